/*
 * Holds a roster definition as public fields: name and description, exposed field and index
 * definitions, attributes, three participant arrays for read, write and create security, and an
 * int serverid. No method here checks or links these values.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Generated from IDL definition of struct "RosterDefinition"
 */

final public class RosterDefinition
	implements IDLEntity, Serializable
{
    static final public long serialVersionUID = 1L;
 
    public java.lang.String name = null;
    public java.lang.String description = null;
    public ExposedFieldDefinition[] exposedFields = null;
    public IndexDefinition[] indexes = null;
    public StringAndFValue[] attributes = null;
    public ParticipantStruct[] readSecurityPx = null;
    public ParticipantStruct[] writeSecurityPx = null;
    public ParticipantStruct[] createSecurityPx = null;
    /**
     * Zero by default, so an object built with the no-argument constructor carries serverid 0
     * until it is set.
     */
    public int serverid = 0;

    public RosterDefinition ()
    {
    }

    /**
     * Arguments are stored as given; the three ParticipantStruct arrays share one type, so passing
     * them in the wrong order compiles and silently swaps the security lists.
     */
    public RosterDefinition (java.lang.String _name, java.lang.String _description, ExposedFieldDefinition[] _exposedFields, IndexDefinition[] _indexes, StringAndFValue[] _attributes, ParticipantStruct[] _readSecurityPx, ParticipantStruct[] _writeSecurityPx, ParticipantStruct[] _createSecurityPx, int _serverid)
    {
        name = _name;
        description = _description;
        exposedFields = _exposedFields;
        indexes = _indexes;
        attributes = _attributes;
        readSecurityPx = _readSecurityPx;
        writeSecurityPx = _writeSecurityPx;
        createSecurityPx = _createSecurityPx;
        serverid = _serverid;
    }
}
