/*
 * Marshals the SystemWideConfig struct for CORBA and builds its struct TypeCode. On the wire it is
 * an attribute sequence of string/value pairs, then three 32-bit integers, then a sequence of
 * DBConnection records. read and write delegate the two sequences to their array helpers and
 * handle the integers directly. Both use the member order declared in type(), since the bytes
 * carry no names. type() caches its TypeCode in a static field after the first build.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class SystemWideConfigHelper
{
    private static String  _id = "IDL:FileNet_PERPC/SystemWideConfig:1.0";

    public static void insert (Any any, SystemWideConfig that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static SystemWideConfig extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    /**
     * True only while type() is building this struct's TypeCode. If building a member type
     * (StringAndFValue or DBConnection) leads back here, the nested call returns a recursive
     * TypeCode by repository ID instead of looping forever.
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
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    // Five members, in the layout order read and write follow: attributes,
                    // sessionTimeOut, statisticsConsolidationInterval, systemWideFlags,
                    // dbConnectionArray.
                    StructMember[] _members0 = new StructMember [5];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = StringAndFValueHelper.type();
                    // Each sequence member is built as an unbounded sequence of the element type
                    // and then aliased with the array helper's repository ID and name, so the
                    // member is typed as that named array type rather than an anonymous sequence.
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(StringAndFValueArrayHelper.id(), "StringAndFValueArray", _tcOf_members0);
                    _members0[0] = new StructMember("attributes",_tcOf_members0,null);
                    // The three integer members all use tk_long, CORBA's 32-bit signed integer,
                    // carried as a Java int by read_long and write_long.
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[1] = new StructMember("sessionTimeOut",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[2] = new StructMember("statisticsConsolidationInterval",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[3] = new StructMember("systemWideFlags",_tcOf_members0,null);
                    _tcOf_members0 = DBConnectionHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(DBConnectionArrayHelper.id(), "DBConnectionArray", _tcOf_members0);
                    _members0[4] = new StructMember("dbConnectionArray",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "SystemWideConfig", _members0);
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

    public static SystemWideConfig read(InputStream istream)
    {
        SystemWideConfig value = new SystemWideConfig();
        // The attribute sequence must be consumed in full before the integers, because its element
        // count decides how many pairs StringAndFValueArrayHelper reads.
        value.attributes = StringAndFValueArrayHelper.read(istream);
        value.sessionTimeOut = istream.read_long();
        value.statisticsConsolidationInterval = istream.read_long();
        value.systemWideFlags = istream.read_long();
        value.dbConnectionArray = DBConnectionArrayHelper.read(istream);
        return value;
    }

    public static void write(OutputStream ostream, SystemWideConfig value)
    {
        // A null attributes array makes StringAndFValueArrayHelper.write throw
        // NullPointerException on value.length, before any of the integers are written.
        StringAndFValueArrayHelper.write(ostream, value.attributes);
        ostream.write_long(value.sessionTimeOut);
        ostream.write_long(value.statisticsConsolidationInterval);
        ostream.write_long(value.systemWideFlags);
        DBConnectionArrayHelper.write(ostream, value.dbConnectionArray);
    }
}
