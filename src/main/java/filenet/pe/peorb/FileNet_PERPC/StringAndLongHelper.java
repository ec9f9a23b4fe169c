/*
 * Marshals the StringAndLong struct for CORBA as a string s followed by a 32-bit integer l, and
 * builds its struct TypeCode. read and write follow the same s-then-l order as the member list in
 * type(), since the encoded bytes carry no field names. type() builds its TypeCode once and keeps
 * it in a static cache for later callers.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class StringAndLongHelper
{
    private static String  _id = "IDL:FileNet_PERPC/StringAndLong:1.0";

    public static void insert (Any any, StringAndLong that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static StringAndLong extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    /**
     * True only while the struct TypeCode is being built, so that a re-entrant call for this same
     * struct returns a recursive TypeCode by repository ID rather than recursing.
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
                    StructMember[] _members0 = new StructMember [2];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("s",_tcOf_members0,null);
                    // tk_long is CORBA's 32-bit signed integer, which read_long and write_long
                    // carry as a Java int.
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[1] = new StructMember("l",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "StringAndLong", _members0);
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

    public static StringAndLong read(InputStream istream)
    {
        StringAndLong value = new StringAndLong();
        // The string is consumed first; reading l before s would interpret the string's length
        // prefix as the integer.
        value.s = istream.read_string();
        value.l = istream.read_long();
        return value;
    }

    public static void write(OutputStream ostream, StringAndLong value)
    {
        ostream.write_string(value.s);
        ostream.write_long(value.l);
    }
}
