/*
 * Converts PERPC object references to and from CORBA streams and Any values, and narrows generic
 * CORBA objects to PERPC. read unmarshals a reference as a _PERPCStub and passes it through
 * narrow. narrow and unchecked_narrow wrap a foreign reference's delegate in a new _PERPCStub;
 * only narrow first makes an _is_a check against the repository id.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class PERPCHelper
{
    public PERPCHelper()
    {
    }

    /**
     * Round-trips the reference through an output stream, so the Any ends up holding it under the
     * interface TypeCode.
     */
    public static void insert(Any any, PERPC that)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        any.type(type());
        write(out, that);
        any.read_value(out.create_input_stream(), type());
    }

    public static PERPC extract(Any any)
    {
        return read(any.create_input_stream());
    }

    /**
     * Builds the interface TypeCode once and caches it; it is synchronized so that first calls
     * don't race.
     */
    public static synchronized TypeCode type()
    {
        if(__typeCode == null)
            __typeCode = ORB.init().create_interface_tc(id(), "PERPC");
        return __typeCode;
    }

    public static String id()
    {
        return _id;
    }

    public static PERPC read(InputStream istream)
    {
        // Asks the stream for a _PERPCStub; narrow then returns null for a null reference and
        // passes a PERPC instance through unchanged.
        return narrow(istream.read_Object(filenet.pe.peorb.FileNet_PERPC._PERPCStub.class));
    }

    public static void write(OutputStream ostream, PERPC value)
    {
        ostream.write_Object(value);
    }

    /**
     * A null argument returns null, and an object that already implements PERPC is returned as is.
     * Otherwise _is_a checks the target against the PERPC id, and BAD_PARAM is thrown if it does
     * not match.
     */
    public static PERPC narrow(org.omg.CORBA.Object obj)
    {
        if(obj == null)
            return null;
        if(obj instanceof PERPC)
            return (PERPC)obj;
        if(!obj._is_a(id()))
            throw new BAD_PARAM();
        // The cast assumes an ObjectImpl; the new stub shares that object's delegate, so both
        // references reach the same target.
        Delegate delegate = ((ObjectImpl)obj)._get_delegate();
        _PERPCStub stub = new _PERPCStub();
        stub._set_delegate(delegate);
        return stub;
    }

    /**
     * Same as narrow but without the _is_a check, so it accepts any reference without asking the
     * target about its type.
     */
    public static PERPC unchecked_narrow(org.omg.CORBA.Object obj)
    {
        if(obj == null)
            return null;
        if(obj instanceof PERPC)
            return (PERPC)obj;
        // The cast to ObjectImpl is unguarded here too; a non-ObjectImpl argument would fail with
        // ClassCastException.
        Delegate delegate = ((ObjectImpl)obj)._get_delegate();
        _PERPCStub stub = new _PERPCStub();
        stub._set_delegate(delegate);
        return stub;
    }

    private static String _id = "IDL:FileNet_PERPC/PERPC:1.0";
    private static TypeCode __typeCode = null;

}
