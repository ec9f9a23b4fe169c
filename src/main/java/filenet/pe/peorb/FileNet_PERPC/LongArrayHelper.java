/*
 * Converts Java int arrays to and from the CORBA LongArray wire form. An IDL long is 32 bits, so
 * it maps to int, and the form is a count followed by the values. write and read set the layout,
 * insert and extract reuse them to fill or read an Any, and type caches the alias type code.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class LongArrayHelper
{
    private static String  _id = "IDL:FileNet_PERPC/LongArray:1.0";

    public static void insert (Any any, int[] that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static int[] extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // tk_long is the 32-bit integer kind, which matches the Java int elements read and
            // written below.
            __typeCode = ORB.init().get_primitive_tc(TCKind.tk_long);
            __typeCode = ORB.init().create_sequence_tc(0, __typeCode);
            __typeCode = ORB.init().create_alias_tc(LongArrayHelper.id(), "LongArray", __typeCode);
        }
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    public static int[] read (InputStream istream)
    {
        // A count of 0 gives an empty array, and a negative count fails at the allocation below.
        // For {7, -1} the stream holds three 32-bit values: 2, 7 and -1.
        int _len0 = istream.read_long ();
        int[] value = new int[_len0];
        istream.read_long_array (value, 0, _len0);
        return value;
    }

    public static void write (OutputStream ostream, int[] value)
    {
        ostream.write_long (value.length);
        // The whole array goes out in one bulk call, so element order in the stream matches index
        // order.
        ostream.write_long_array (value, 0, value.length);
    }
}
