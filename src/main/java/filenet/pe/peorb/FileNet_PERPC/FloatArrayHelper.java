/*
 * Converts Java float arrays to and from the CORBA FloatArray wire form, which is a 32-bit element
 * count followed by that many floats. write and read define that layout. insert and extract move
 * an array into or out of an Any by going through write and read. type builds the alias type code
 * once and caches it for insert to stamp on the Any.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class FloatArrayHelper
{
    private static String  _id = "IDL:FileNet_PERPC/FloatArray:1.0";

    public static void insert (Any any, float[] that)
    {
        OutputStream out = any.create_output_stream ();
        // The type code is set before the value is copied in, and read_value is given the same
        // code, so the Any ends up tagged as a FloatArray.
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static float[] extract (Any any)
    {
        // No type check is made, so whatever the Any holds is decoded as a count followed by
        // floats.
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            __typeCode = ORB.init().get_primitive_tc(TCKind.tk_float);
            // A sequence bound of 0 means the sequence is unbounded.
            __typeCode = ORB.init().create_sequence_tc(0, __typeCode);
            __typeCode = ORB.init().create_alias_tc(FloatArrayHelper.id(), "FloatArray", __typeCode);
        }
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    public static float[] read (InputStream istream)
    {
        // A count of 0 gives an empty array. A negative count makes the array allocation throw
        // NegativeArraySizeException before any float is read.
        int _len0 = istream.read_long ();
        float[] value = new float[_len0];
        istream.read_float_array (value, 0, _len0);
        return value;
    }

    public static void write (OutputStream ostream, float[] value)
    {
        // For {1.5f, 2.0f} this writes the count 2 and then the two floats, the same order read
        // expects.
        ostream.write_long (value.length);
        ostream.write_float_array (value, 0, value.length);
    }
}
