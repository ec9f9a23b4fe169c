/*
 * Marshals ConfigResult values to and from CORBA CDR streams and Any containers, and builds the
 * struct TypeCode that describes them. write and read walk the nine fields in one fixed order:
 * three ConfigInfo sequences, one string, then five 32-bit longs. That order must match the member
 * order built in type() so both ends agree on the layout. insert and extract route through write
 * and read. type() keeps its result in a static field that every caller shares.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ConfigResultHelper
{
    /**
     * Repository id used both for the struct TypeCode and for the recursive placeholder that
     * type() returns on re-entry.
     */
    private static String  _id = "IDL:FileNet_PERPC/ConfigResult:1.0";

    public static void insert (Any any, ConfigResult that)
    {
        // The Any's type is set before writing. read_value then loads the written bytes back into
        // the Any, which leaves it holding the encoded struct tagged with this TypeCode.
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static ConfigResult extract (Any any)
    {
        // Reads straight from the Any's stream without checking its TypeCode, so the Any must
        // already hold a ConfigResult.
        return read (any.create_input_stream ());
    }

    /**
     * Caches the built TypeCode; once set, later calls return it without rebuilding.
     */
    private static TypeCode __typeCode = null;
    /**
     * True only while type() is building the TypeCode, so a nested call can be detected.
     */
    private static boolean __active = false;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            synchronized (TypeCode.class)
            {
                if (__typeCode == null)
                {
                    // A same-thread re-entry during the build, through a member type that leads
                    // back here, finds __active set. It gets a recursive TypeCode by id instead of
                    // recursing forever. Java locks are reentrant, so the synchronized blocks do
                    // not stop such a call.
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember [9];
                    TypeCode _tcOf_members0 = null;
                    // Each of the three sequence members is built as an unbounded sequence (bound
                    // 0) of ConfigInfo aliased under ConfigInfoArray's id. It is rebuilt
                    // separately for each member rather than shared.
                    _tcOf_members0 = ConfigInfoHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(ConfigInfoArrayHelper.id(), "ConfigInfoArray", _tcOf_members0);
                    _members0[0] = new StructMember("rosterConfigs",_tcOf_members0,null);
                    _tcOf_members0 = ConfigInfoHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(ConfigInfoArrayHelper.id(), "ConfigInfoArray", _tcOf_members0);
                    _members0[1] = new StructMember("queueConfigs",_tcOf_members0,null);
                    _tcOf_members0 = ConfigInfoHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(ConfigInfoArrayHelper.id(), "ConfigInfoArray", _tcOf_members0);
                    _members0[2] = new StructMember("workClassConfigs",_tcOf_members0,null);
                    // Bound 0 makes the string unbounded.
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[3] = new StructMember("NCHServerName",_tcOf_members0,null);
                    // A CORBA long is 32 bits and maps to Java int, which matches read_long and
                    // write_long below.
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[4] = new StructMember("dbType",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[5] = new StructMember("webAppDefault",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[6] = new StructMember("systemWideFlag",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[7] = new StructMember("sessionTimeOut",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[8] = new StructMember("appFlags",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "ConfigResult", _members0);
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
     * Fields come off the stream in exactly the order write puts them on. Reading one out of order
     * would misalign every later field.
     */
    public static ConfigResult read(InputStream istream)
    {
        ConfigResult value = new ConfigResult();
        value.rosterConfigs = ConfigInfoArrayHelper.read(istream);
        value.queueConfigs = ConfigInfoArrayHelper.read(istream);
        value.workClassConfigs = ConfigInfoArrayHelper.read(istream);
        value.NCHServerName = istream.read_string();
        value.dbType = istream.read_long();
        value.webAppDefault = istream.read_long();
        value.systemWideFlag = istream.read_long();
        value.sessionTimeOut = istream.read_long();
        value.appFlags = istream.read_long();
        return value;
    }

    /**
     * Each field goes out in the same order as the TypeCode members. NCHServerName needs a value
     * because CDR strings have no null form. The arrays go to ConfigInfoArrayHelper.write as they
     * are.
     */
    public static void write(OutputStream ostream, ConfigResult value)
    {
        ConfigInfoArrayHelper.write(ostream, value.rosterConfigs);
        ConfigInfoArrayHelper.write(ostream, value.queueConfigs);
        ConfigInfoArrayHelper.write(ostream, value.workClassConfigs);
        ostream.write_string(value.NCHServerName);
        ostream.write_long(value.dbType);
        ostream.write_long(value.webAppDefault);
        ostream.write_long(value.systemWideFlag);
        ostream.write_long(value.sessionTimeOut);
        ostream.write_long(value.appFlags);
    }
}
