/*
 * Converts the three-member enum WorkObjectIdOrVWExeptionType to and from CORBA streams and Any
 * values. write and read carry the value as a single IDL long. insert and extract go through them,
 * and type() builds the enum typecode once and caches it.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class WorkObjectIdOrVWExeptionTypeHelper
{
    private static String  _id = "IDL:FileNet_PERPC/WorkObjectIdOrVWExeptionType:1.0";

    public static void insert (Any any, WorkObjectIdOrVWExeptionType that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static WorkObjectIdOrVWExeptionType extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    /**
     * Set on the first call to type() and reused after that; the synchronized method gives
     * concurrent first callers one instance.
     */
    private static TypeCode __typeCode = null;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // The names are listed in ordinal order, so WORKOBJECTId_TYPE is 0, EXCEPTION_TYPE is
            // 1 and EMPTY_TYPE is 2 in the typecode.
            __typeCode = ORB.init().create_enum_tc (WorkObjectIdOrVWExeptionTypeHelper.id (), "WorkObjectIdOrVWExeptionType", new String[]
            {
                "WORKOBJECTId_TYPE", "EXCEPTION_TYPE", "EMPTY_TYPE"
            } );
        }
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    public static WorkObjectIdOrVWExeptionType read (InputStream istream)
    {
        return WorkObjectIdOrVWExeptionType.from_int (istream.read_long ());
    }

    public static void write (OutputStream ostream, WorkObjectIdOrVWExeptionType value)
    {
        ostream.write_long (value.value ());
    }
}
