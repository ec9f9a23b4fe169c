/*
 * Holder for a SingleValue array that lets it travel as a CORBA out or inout argument. Marshalling
 * and the type code come from ArrayValueHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ArrayValueHolder implements Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    public SingleValue[] value = null;

    public ArrayValueHolder()
    {
    }

    public ArrayValueHolder(SingleValue[] initialValue)
    {
        value = initialValue;
    }

    public void _read(final InputStream istream)
    {
        // Replaces the whole array reference rather than filling the existing array.
        value = ArrayValueHelper.read(istream);
    }

    public void _write(final OutputStream ostream)
    {
        ArrayValueHelper.write(ostream,value);
    }

    public TypeCode _type()
    {
        return ArrayValueHelper.type();
    }
}
