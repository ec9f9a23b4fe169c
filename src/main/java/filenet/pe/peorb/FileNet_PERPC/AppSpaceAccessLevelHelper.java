/*
 * Converts the AppSpaceAccessLevel enum to and from CORBA streams and Any values by writing it as
 * its 32-bit ordinal. insert sets the Any's type from type() and copies the written bytes in,
 * while extract and read rebuild the value through AppSpaceAccessLevel.from_int.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class AppSpaceAccessLevelHelper
{
    private static String  _id = "IDL:FileNet_PERPC/AppSpaceAccessLevel:1.0";

    public static void insert (Any any, AppSpaceAccessLevel that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static AppSpaceAccessLevel extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    /**
     * The enum TypeCode lists the three labels in order, so the label at index n names ordinal n
     * as write sends it. It is built once and then cached.
     */
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            __typeCode = ORB.init().create_enum_tc (AppSpaceAccessLevelHelper.id (), "AppSpaceAccessLevel", new String[]
            {
                "READ", "WRITE", "IGNORESECURITY"
            } );
        }
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    public static AppSpaceAccessLevel read (InputStream istream)
    {
        return AppSpaceAccessLevel.from_int (istream.read_long ());
    }

    public static void write (OutputStream ostream, AppSpaceAccessLevel value)
    {
        ostream.write_long (value.value ());
    }
}
