/*
 * Plain data structure for an application space that mirrors an IDL struct. It holds a name and
 * description, read and write security participant lists, current and deleted role definitions,
 * attribute name-value pairs, a revision number and an object id.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

public final class ApplicationSpaceInfo implements IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    public String name = null;
    public String description = null;
    public ParticipantStruct[] readSecurityPx = null;
    public ParticipantStruct[] writeSecurityPx = null;
    public RoleDefinitionInfo[] roles = null;
    public RoleDefinitionInfo[] deletedRoles = null;
    public StringAndFValue[] attributes = null;
    public int revision = 0;
    public int objId = 0;

    public ApplicationSpaceInfo()
    {
    }

    /**
     * Assigns each argument to its field as given. Arrays are stored by reference, so later
     * changes to the caller's arrays show through this object.
     */
    public ApplicationSpaceInfo(String _name, String _description, ParticipantStruct[] _readSecurityPx,
        ParticipantStruct[] _writeSecurityPx, RoleDefinitionInfo[] _roles, RoleDefinitionInfo[] _deletedRoles,
        StringAndFValue[] _attributes, int _revision, int _objId)
    {
        name = _name;
        description = _description;
        readSecurityPx = _readSecurityPx;
        writeSecurityPx = _writeSecurityPx;
        roles = _roles;
        deletedRoles = _deletedRoles;
        attributes = _attributes;
        revision = _revision;
        objId = _objId;
    }
} // class ApplicationSpaceInfo
