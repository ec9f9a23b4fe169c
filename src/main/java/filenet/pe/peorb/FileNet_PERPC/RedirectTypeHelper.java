/*
 * Marshals the RedirectType enum as a 32-bit integer and describes it as an IDL enum type code
 * with four labels; insert and extract go through write and read as in the other helpers.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class RedirectTypeHelper
{
    private static String  _id = "IDL:FileNet_PERPC/RedirectType:1.0";

    public static void insert (Any any, RedirectType that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static RedirectType extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // In an IDL enum type code a label's position is its value, so UNLOCKSAVE_TYPE is 0
            // and DELEGATE_TYPE is 3 on the wire.
            __typeCode = ORB.init().create_enum_tc (RedirectTypeHelper.id (), "RedirectType", new String[]
            {
                "UNLOCKSAVE_TYPE", "RETURN_TYPE", "REASSIGN_TYPE", "DELEGATE_TYPE"
            } );
        }
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    public static RedirectType read (InputStream istream)
    {
        // Hands the raw integer to RedirectType.from_int, which decides what happens for a number
        // outside 0 to 3.
        return RedirectType.from_int (istream.read_long ());
    }

    public static void write (OutputStream ostream, RedirectType value)
    {
        ostream.write_long (value.value ());
    }
}
