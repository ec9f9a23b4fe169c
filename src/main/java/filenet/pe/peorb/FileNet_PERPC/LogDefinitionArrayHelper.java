/*
 * Marshals LogDefinition arrays as the LogDefinitionArray sequence. The encoding is a 32-bit count
 * followed by each struct in turn, encoded by LogDefinitionHelper. insert and extract pass the
 * array through an Any by way of write and read. type caches an alias type code built over an
 * unbounded sequence of LogDefinitionHelper's struct code.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class LogDefinitionArrayHelper
{
    private static String  _id = "IDL:FileNet_PERPC/LogDefinitionArray:1.0";

    public static void insert (Any any, LogDefinition[] that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static LogDefinition[] extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // The element type code comes from LogDefinitionHelper.type(), which builds the full
            // five-member struct code on its first call.
            __typeCode = LogDefinitionHelper.type();
            __typeCode = ORB.init().create_sequence_tc(0, __typeCode);
            __typeCode = ORB.init().create_alias_tc(LogDefinitionArrayHelper.id(), "LogDefinitionArray", __typeCode);
        }
        return __typeCode;
    }

    public static String id ()
    {
        return _id;
    }

    public static LogDefinition[] read (InputStream istream)
    {
        int _len0 = istream.read_long ();
        LogDefinition[] value = new LogDefinition[_len0];
        // Each LogDefinitionHelper.read call consumes one whole struct, nested sequences included,
        // before the next element starts.
        for (int _o1 = 0;_o1 < value.length; ++_o1)
            value[_o1] = LogDefinitionHelper.read(istream);
        return value;
    }

    public static void write (OutputStream ostream, LogDefinition[] value)
    {
        // The count goes first so that read can size its array before it decodes any element.
        ostream.write_long (value.length);
        for (int _i0 = 0;_i0 < value.length; ++_i0)
            LogDefinitionHelper.write(ostream, value[_i0]);
    }
}
