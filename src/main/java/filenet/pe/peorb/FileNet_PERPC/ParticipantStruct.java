/*
 * Plain data record with six public fields and no behaviour; both constructors reset every field
 * to null, 0 or false before anything else.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

public final class ParticipantStruct
    implements IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    public String shortName;
    public String displayName;
    public int usrId;
    public String realm;
    public boolean objectClass;
    public String dn;

    /**
     * Strings start as null rather than empty, so code reading an instance that was never filled
     * must handle null.
     */
    public ParticipantStruct()
    {
        shortName = null;
        displayName = null;
        usrId = 0;
        realm = null;
        objectClass = false;
        dn = null;
    }

    public ParticipantStruct(String _shortName, String _displayName, int _usrId, String _realm, boolean _objectClass, String _dn)
    {
        // These resets are overwritten at once by the arguments, so after construction each field
        // equals its argument, null strings included.
        shortName = null;
        displayName = null;
        usrId = 0;
        realm = null;
        objectClass = false;
        dn = null;
        shortName = _shortName;
        displayName = _displayName;
        usrId = _usrId;
        realm = _realm;
        objectClass = _objectClass;
        dn = _dn;
    }
}
