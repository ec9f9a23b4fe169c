/*
 * Converts ConfigInfo to and from CORBA streams and Any values, and builds its struct TypeCode.
 * read and write handle the six fields in one fixed order, which also fixes the TypeCode member
 * order. The TypeCode is built once and cached in static fields that every caller shares.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ConfigInfoHelper
{
    public ConfigInfoHelper()
    {
    }

    public static void insert(Any a, ConfigInfo t)
    {
        // Writes t into a stream taken from the Any, then makes the Any read those bytes back
        // under this TypeCode. Writing must come before create_input_stream.
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, t);
        a.read_value(out.create_input_stream(), type());
    }

    public static ConfigInfo extract(Any a)
    {
        // Decodes with read from the Any's stream, and does not compare the Any's TypeCode with
        // type().
        return read(a.create_input_stream());
    }

    public static synchronized TypeCode type()
    {
        // Double-checked: the cached value is tested before and after taking the TypeCode.class
        // lock.
        if(__typeCode == null)                 
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if(__typeCode == null)         
                    if(__active)
                    {
                        // Reached only when this thread re-enters type() during its own build. It
                        // returns a recursive reference by repository id instead of building
                        // again.
                        return ORB.init().create_recursive_tc(_id);
                    } else
                    {
                        __active = true;
                        StructMember _members[] = new StructMember[6];
                        org.omg.CORBA.TypeCode _tcOf_members = null;
                        _tcOf_members = ORB.init().create_string_tc(0);
                        _members[0] = new StructMember("name", _tcOf_members, null);
                        _tcOf_members = ORB.init().get_primitive_tc(TCKind.tk_long);
                        _members[1] = new StructMember("viewId", _tcOf_members, null);
                        _tcOf_members = ORB.init().get_primitive_tc(TCKind.tk_long);
                        _members[2] = new StructMember("classId", _tcOf_members, null);
                        _tcOf_members = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                        _members[3] = new StructMember("isQueue", _tcOf_members, null);
                        _tcOf_members = ORB.init().get_primitive_tc(TCKind.tk_long);
                        _members[4] = new StructMember("qType", _tcOf_members, null);
                        _tcOf_members = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                        _members[5] = new StructMember("isConnectorQueue", _tcOf_members, null);
                        // Members 0 to 5 follow read and write order. The result is cached and the
                        // flag cleared so later calls skip the build.
                        __typeCode = ORB.init().create_struct_tc(id(), "ConfigInfo", _members);
                        __active = false;
                    }
            }
        return __typeCode;
    }

    public static String id()
    {
        return _id;
    }

    public static ConfigInfo read(InputStream istream)
    {
        // The stream has no field tags, so this order must stay identical to write: string, two
        // longs, boolean, long, boolean.
        ConfigInfo value = new ConfigInfo();
        value.name = istream.read_string();
        value.viewId = istream.read_long();
        value.classId = istream.read_long();
        value.isQueue = istream.read_boolean();
        value.qType = istream.read_long();
        value.isConnectorQueue = istream.read_boolean();
        return value;
    }

    public static void write(OutputStream ostream, ConfigInfo value)
    {
        ostream.write_string(value.name);
        ostream.write_long(value.viewId);
        ostream.write_long(value.classId);
        ostream.write_boolean(value.isQueue);
        ostream.write_long(value.qType);
        ostream.write_boolean(value.isConnectorQueue);
    }

    /**
     * Repository id that names the struct TypeCode and any recursive references.
     */
    private static String _id = "IDL:FileNet_PERPC/ConfigInfo:1.0";
    private static TypeCode __typeCode = null;
    private static boolean __active = false;

}
