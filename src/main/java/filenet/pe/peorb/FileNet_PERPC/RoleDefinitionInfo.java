/*
 * Carries a role definition as public fields: three strings, attribute, work-basket and
 * participant arrays, a participantsModified flag, and revision and objId ints. The field order
 * here matches the order RoleDefinitionInfoHelper reads and writes them.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Generated from IDL definition of struct "RoleDefinitionInfo"
 */

final public class RoleDefinitionInfo
	implements IDLEntity, Serializable
{
    static final public long serialVersionUID = 1L;
 
    public java.lang.String name = null;
    public java.lang.String description = null;
    public java.lang.String homePageURL = null;
    public StringAndFValue[] attributes = null;
    public WorkBasketRef[] workBaskets = null;
    /**
     * False by default; nothing in this class ties it to the participants array, so callers must
     * set both consistently.
     */
    public boolean participantsModified = false;
    public ParticipantStruct[] participants = null;
    public int revision = 0;
    public int objId = 0;

    public RoleDefinitionInfo ()
    {
    }

    /**
     * Stores each argument directly, so the three arrays are shared with the caller rather than
     * copied.
     */
    public RoleDefinitionInfo (java.lang.String _name, java.lang.String _description, java.lang.String _homePageURL, StringAndFValue[] _attributes, WorkBasketRef[] _workBaskets, boolean _participantsModified, ParticipantStruct[] _participants, int _revision, int _objId)
    {
        name = _name;
        description = _description;
        homePageURL = _homePageURL;
        attributes = _attributes;
        workBaskets = _workBaskets;
        participantsModified = _participantsModified;
        participants = _participants;
        revision = _revision;
        objId = _objId;
    }
}
