/*
 * Marshals the two-member enum boolOrVWExeptionType as an IDL long, to and from streams and,
 * through insert and extract, Any values. type() creates the enum typecode on first use and keeps
 * it for later calls.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class boolOrVWExeptionTypeHelper
{
    private static String  _id = "IDL:FileNet_PERPC/boolOrVWExeptionType:1.0";

    public static void insert (Any any, boolOrVWExeptionType that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static boolOrVWExeptionType extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // The listed order fixes the ordinals: BOOL_TYPE1 is 0 and EXCEPTION_TYPE1 is 1.
            __typeCode = ORB.init().create_enum_tc (boolOrVWExeptionTypeHelper.id (), "boolOrVWExeptionType", new String[]
            {
                "BOOL_TYPE1", "EXCEPTION_TYPE1"
            } );
        }
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    public static boolOrVWExeptionType read (InputStream istream)
    {
        // The long read here goes to from_int, the counterpart of the value() that write sends.
        return boolOrVWExeptionType.from_int (istream.read_long ());
    }

    public static void write (OutputStream ostream, boolOrVWExeptionType value)
    {
        ostream.write_long (value.value ());
    }
}
