/*
 * Marshals the ApplicationSpaceInfo struct to and from CORBA streams and Any values. read and
 * write handle its nine members in one fixed order: name, description, the read and write
 * participant lists, roles, deleted roles, attributes, revision and objId. Each list is handed to
 * its array helper, and type() describes the same members in the same order. The stream carries no
 * field names, so these three must stay in step: a change in one order misaligns every later
 * field.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ApplicationSpaceInfoHelper
{
    private static String  _id = "IDL:FileNet_PERPC/ApplicationSpaceInfo:1.0";

    /**
     * Sets the Any's TypeCode, marshals the struct into a fresh output stream, then reads those
     * bytes back into the Any so that it holds the encoded value.
     */
    public static void insert (Any any, ApplicationSpaceInfo that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static ApplicationSpaceInfo extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    /**
     * True only while type() is building the struct TypeCode. A nested call for this same type
     * sees it and returns a recursive reference instead of building again.
     */
    private static boolean __active = false;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // The lock on TypeCode.class is shared with the other struct helpers, so their
            // TypeCodes are built one at a time. The null test is repeated once the lock is held.
            synchronized (TypeCode.class)
            {
                if (__typeCode == null)
                {
                    // If type() is entered again during construction, for example when a member
                    // type refers back to ApplicationSpaceInfo, it returns a recursive TypeCode
                    // for this id instead of looping.
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember [9];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("name",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[1] = new StructMember("description",_tcOf_members0,null);
                    _tcOf_members0 = ParticipantStructHelper.type();
                    // Each list member is an unbounded sequence wrapped in the alias id and name
                    // its array helper uses. This keeps the member type in line with what those
                    // helpers write.
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(ParticipantStructArrayHelper.id(), "ParticipantStructArray", _tcOf_members0);
                    _members0[2] = new StructMember("readSecurityPx",_tcOf_members0,null);
                    _tcOf_members0 = ParticipantStructHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(ParticipantStructArrayHelper.id(), "ParticipantStructArray", _tcOf_members0);
                    _members0[3] = new StructMember("writeSecurityPx",_tcOf_members0,null);
                    _tcOf_members0 = RoleDefinitionInfoHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(RoleDefinitionInfoArrayHelper.id(), "RoleDefinitionInfoArray", _tcOf_members0);
                    _members0[4] = new StructMember("roles",_tcOf_members0,null);
                    _tcOf_members0 = RoleDefinitionInfoHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(RoleDefinitionInfoArrayHelper.id(), "RoleDefinitionInfoArray", _tcOf_members0);
                    _members0[5] = new StructMember("deletedRoles",_tcOf_members0,null);
                    _tcOf_members0 = StringAndFValueHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(StringAndFValueArrayHelper.id(), "StringAndFValueArray", _tcOf_members0);
                    _members0[6] = new StructMember("attributes",_tcOf_members0,null);
                    // revision and objId are IDL long, a 32-bit signed value on the wire, matching
                    // read_long and write_long below.
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[7] = new StructMember("revision",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[8] = new StructMember("objId",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "ApplicationSpaceInfo", _members0);
                    // Clears the guard once the TypeCode is stored. Later calls return the cached
                    // value at the first null test.
                    __active = false;
                }
            }
        }
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    /**
     * Fills a new struct in declaration order. Each list member is a count followed by its
     * elements, so a wrong count shifts every field read after it.
     */
    public static ApplicationSpaceInfo read(InputStream istream)
    {
        ApplicationSpaceInfo value = new ApplicationSpaceInfo();
        value.name = istream.read_string();
        value.description = istream.read_string();
        value.readSecurityPx = ParticipantStructArrayHelper.read(istream);
        value.writeSecurityPx = ParticipantStructArrayHelper.read(istream);
        value.roles = RoleDefinitionInfoArrayHelper.read(istream);
        value.deletedRoles = RoleDefinitionInfoArrayHelper.read(istream);
        value.attributes = StringAndFValueArrayHelper.read(istream);
        value.revision = istream.read_long();
        value.objId = istream.read_long();
        return value;
    }

    /**
     * Writes in exactly the order read expects. A null list member fails at value.length inside
     * its array helper.
     */
    public static void write(OutputStream ostream, ApplicationSpaceInfo value)
    {
        ostream.write_string(value.name);
        ostream.write_string(value.description);
        ParticipantStructArrayHelper.write(ostream, value.readSecurityPx);
        ParticipantStructArrayHelper.write(ostream, value.writeSecurityPx);
        RoleDefinitionInfoArrayHelper.write(ostream, value.roles);
        RoleDefinitionInfoArrayHelper.write(ostream, value.deletedRoles);
        StringAndFValueArrayHelper.write(ostream, value.attributes);
        ostream.write_long(value.revision);
        ostream.write_long(value.objId);
    }
}
