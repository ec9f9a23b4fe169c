/*
 * Converts ConfigHdrResult to and from CORBA streams and Any values, and builds its TypeCode.
 * write and read walk the eleven fields in one fixed order, which is also the member order in
 * type(). insert and extract wrap write and read for Any values. The TypeCode is built once and
 * cached in static state that all callers share, and it is guarded by locks and a re-entry flag.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ConfigHdrResultHelper
{
    public ConfigHdrResultHelper()
    {
    }

    public static void insert(Any a, ConfigHdrResult t)
    {
        // Writes t into a stream taken from the Any, then has the Any load those bytes under this
        // struct's TypeCode. The Any receives only what was written before create_input_stream is
        // called.
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, t);
        a.read_value(out.create_input_stream(), type());
    }

    public static ConfigHdrResult extract(Any a)
    {
        // Decodes with read from the Any's own stream, and does not compare the Any's TypeCode
        // with type() first.
        return read(a.create_input_stream());
    }

    public static synchronized TypeCode type()
    {
        // The outer check skips the TypeCode.class lock once the cache is filled, and the inner
        // check repeats the test after locking.
        if(__typeCode == null)                 
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if(__typeCode == null)         
                    if(__active)
                    {
                        // __active is true only while this same thread is already building the
                        // TypeCode further down the stack. A nested call therefore gets a
                        // recursive reference by repository id instead of starting the build
                        // again.
                        return ORB.init().create_recursive_tc(_id);
                    } else
                    {
                        __active = true;
                        StructMember _members[] = new StructMember[11];
                        org.omg.CORBA.TypeCode _tcOf_members = null;
                        _tcOf_members = ConfigHdrStructHelper.type();
                        // The ConfigHdrStruct element TypeCode is wrapped as a sequence with bound
                        // 0 (unbounded), then aliased under ConfigHdrStructArray's id to form the
                        // dbConfigs member.
                        _tcOf_members = ORB.init().create_sequence_tc(0, _tcOf_members);
                        _tcOf_members = ORB.init().create_alias_tc(ConfigHdrStructArrayHelper.id(), "ConfigHdrStructArray", _tcOf_members);
                        _members[0] = new StructMember("dbConfigs", _tcOf_members, null);
                        // A bound of 0 gives an unbounded string.
                        _tcOf_members = ORB.init().create_string_tc(0);
                        _members[1] = new StructMember("NCHServerName", _tcOf_members, null);
                        _tcOf_members = ORB.init().create_string_tc(0);
                        _members[2] = new StructMember("buildVersion", _tcOf_members, null);
                        // tk_long is the 32-bit IDL integer that matches Java int and
                        // read_long/write_long.
                        _tcOf_members = ORB.init().get_primitive_tc(TCKind.tk_long);
                        _members[3] = new StructMember("dbType", _tcOf_members, null);
                        _tcOf_members = ORB.init().get_primitive_tc(TCKind.tk_long);
                        _members[4] = new StructMember("webAppDefault", _tcOf_members, null);
                        _tcOf_members = ORB.init().get_primitive_tc(TCKind.tk_long);
                        _members[5] = new StructMember("systemWideFlag", _tcOf_members, null);
                        _tcOf_members = ORB.init().get_primitive_tc(TCKind.tk_long);
                        _members[6] = new StructMember("sessionTimeOut", _tcOf_members, null);
                        _tcOf_members = ORB.init().get_primitive_tc(TCKind.tk_long);
                        _members[7] = new StructMember("appFlags", _tcOf_members, null);
                        _tcOf_members = ORB.init().create_string_tc(0);
                        _members[8] = new StructMember("mappedSysAdminG", _tcOf_members, null);
                        _tcOf_members = ORB.init().create_string_tc(0);
                        _members[9] = new StructMember("mappedSysConfigG", _tcOf_members, null);
                        _tcOf_members = ORB.init().create_string_tc(0);
                        _members[10] = new StructMember("serverLanguage", _tcOf_members, null);
                        // Members 0 to 10 must keep the order used by read and write. The result
                        // is cached and the flag cleared so that later calls skip the build.
                        __typeCode = ORB.init().create_struct_tc(id(), "ConfigHdrResult", _members);
                        __active = false;
                    }
            }
        return __typeCode;
    }

    public static String id()
    {
        return _id;
    }

    public static ConfigHdrResult read(InputStream istream)
    {
        // The stream carries no field names, so fields must be read in exactly the order write
        // emits them. Any mismatch would shift every later value.
        ConfigHdrResult value = new ConfigHdrResult();
        value.dbConfigs = ConfigHdrStructArrayHelper.read(istream);
        value.NCHServerName = istream.read_string();
        value.buildVersion = istream.read_string();
        value.dbType = istream.read_long();
        value.webAppDefault = istream.read_long();
        value.systemWideFlag = istream.read_long();
        value.sessionTimeOut = istream.read_long();
        value.appFlags = istream.read_long();
        value.mappedSysAdminG = istream.read_string();
        value.mappedSysConfigG = istream.read_string();
        value.serverLanguage = istream.read_string();
        return value;
    }

    public static void write(OutputStream ostream, ConfigHdrResult value)
    {
        // The order matches read and the TypeCode: one sequence, two strings, five ints, then
        // three strings.
        ConfigHdrStructArrayHelper.write(ostream, value.dbConfigs);
        ostream.write_string(value.NCHServerName);
        ostream.write_string(value.buildVersion);
        ostream.write_long(value.dbType);
        ostream.write_long(value.webAppDefault);
        ostream.write_long(value.systemWideFlag);
        ostream.write_long(value.sessionTimeOut);
        ostream.write_long(value.appFlags);
        ostream.write_string(value.mappedSysAdminG);
        ostream.write_string(value.mappedSysConfigG);
        ostream.write_string(value.serverLanguage);
    }

    /**
     * Repository id used for the struct TypeCode and for recursive references.
     */
    private static String _id = "IDL:FileNet_PERPC/ConfigHdrResult:1.0";
    private static TypeCode __typeCode = null;
    private static boolean __active = false;

}
