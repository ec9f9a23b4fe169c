/*
 * Wraps one RPCHeader so it can be passed as a CORBA out or inout argument: the ORB calls _read to
 * replace value from the stream and _write to send it, both through RPCHeaderHelper, and _type
 * reports that helper's type code.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class RPCHeaderHolder implements Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    public RPCHeader value = null;

    public RPCHeaderHolder()
    {
    }

    public RPCHeaderHolder(RPCHeader initialValue)
    {
        value = initialValue;
    }

    public void _read(final InputStream istream)
    {
        value = RPCHeaderHelper.read(istream);
    }

    public void _write(final OutputStream ostream)
    {
        RPCHeaderHelper.write(ostream,value);
    }

    public TypeCode _type()
    {
        return RPCHeaderHelper.type();
    }
}
