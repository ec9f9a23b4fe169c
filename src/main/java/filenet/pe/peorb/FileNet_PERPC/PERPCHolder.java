package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holds a PERPC reference for CORBA out or inout arguments and marshals it through PERPCHelper.
 * Unlike the data holders in this package, it does not implement Serializable.
 */
public final class PERPCHolder
    implements Streamable
{
    public PERPC value = null;

    public PERPCHolder()
    {
    }

    public PERPCHolder(PERPC initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        // The decoded reference has already gone through PERPCHelper.narrow, so it is a PERPC or
        // null.
        value = PERPCHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        PERPCHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return PERPCHelper.type();
    }
}
