/*
 * Marshals the TableType enumeration for CORBA as a single 32-bit integer, and builds its enum
 * TypeCode. write sends value(), and read turns the integer back into a constant through
 * TableType.from_int. type() builds and caches the TypeCode once.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class TableTypeHelper
{
    private static String  _id = "IDL:FileNet_PERPC/TableType:1.0";

    public static void insert (Any any, TableType that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static TableType extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // Label order sets each member's position in the enum TypeCode: QUEUE_TYPE is 0,
            // ROSTER_TYPE is 1 and LOGTYPE is 2. These positions must agree with the integers that
            // value() produces and from_int accepts.
            __typeCode = ORB.init().create_enum_tc (TableTypeHelper.id (), "TableType", new String[]
            {
                "QUEUE_TYPE", "ROSTER_TYPE", "LOGTYPE"
            } );
        }
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    public static TableType read (InputStream istream)
    {
        return TableType.from_int (istream.read_long ());
    }

    public static void write (OutputStream ostream, TableType value)
    {
        ostream.write_long (value.value ());
    }
}
