/*
 * Marshals the WorkElementOrVWExeptionType enumeration as a 32-bit integer and describes it with
 * an enum TypeCode listing three labels. write sends value(); read passes the received integer to
 * from_int to get the Java constant back.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class WorkElementOrVWExeptionTypeHelper
{
    private static String  _id = "IDL:FileNet_PERPC/WorkElementOrVWExeptionType:1.0";

    public static void insert (Any any, WorkElementOrVWExeptionType that)
    {
        // The enum's integer is written into the Any's stream, then read_value stores it with the
        // enum TypeCode.
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static WorkElementOrVWExeptionType extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    public static synchronized TypeCode type ()
    {
        // Built on first call and cached under the method lock.
        if (__typeCode == null)
        {
            // Label positions set the ordinals in the TypeCode: WORKELEMENT_TYPE 0,
            // EXCEPTION_TYPE3 1, EMPTY_TYPE2 2, so reordering this list changes what each number
            // means.
            __typeCode = ORB.init().create_enum_tc (WorkElementOrVWExeptionTypeHelper.id (), "WorkElementOrVWExeptionType", new String[]
            {
                "WORKELEMENT_TYPE", "EXCEPTION_TYPE3", "EMPTY_TYPE2"
            } );
        }
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    public static WorkElementOrVWExeptionType read (InputStream istream)
    {
        // How an out-of-range integer is handled is left to from_int.
        return WorkElementOrVWExeptionType.from_int (istream.read_long ());
    }

    public static void write (OutputStream ostream, WorkElementOrVWExeptionType value)
    {
        // Writes a 32-bit integer, the same width read() consumes.
        ostream.write_long (value.value ());
    }
}
