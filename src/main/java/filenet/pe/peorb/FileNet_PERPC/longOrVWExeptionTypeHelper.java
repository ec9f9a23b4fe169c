/*
 * Marshals the two-member enum longOrVWExeptionType as an IDL long, to and from streams and,
 * through insert and extract, Any values. type() creates the enum typecode once and hands back the
 * same object afterwards.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class longOrVWExeptionTypeHelper
{
    private static String  _id = "IDL:FileNet_PERPC/longOrVWExeptionType:1.0";

    public static void insert (Any any, longOrVWExeptionType that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static longOrVWExeptionType extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // The member order sets the ordinals: LONG_TYPE2 is 0 and EXCEPTION_TYPE2 is 1.
            __typeCode = ORB.init().create_enum_tc (longOrVWExeptionTypeHelper.id (), "longOrVWExeptionType", new String[]
            {
                "LONG_TYPE2", "EXCEPTION_TYPE2"
            } );
        }
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    public static longOrVWExeptionType read (InputStream istream)
    {
        return longOrVWExeptionType.from_int (istream.read_long ());
    }

    public static void write (OutputStream ostream, longOrVWExeptionType value)
    {
        // Only the int from value() goes on the wire; read turns it back through from_int.
        ostream.write_long (value.value ());
    }
}
