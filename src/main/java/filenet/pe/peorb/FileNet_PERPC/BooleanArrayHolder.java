/*
 * Holder for a boolean array used as a CORBA out or inout argument. Reading, writing and the type
 * code are delegated to BooleanArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class BooleanArrayHolder implements Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    /**
     * Stays null until a constructor or _read assigns an array.
     */
    public boolean[] value = null;

    public BooleanArrayHolder()
    {
    }

    public BooleanArrayHolder(boolean[] initialValue)
    {
        value = initialValue;
    }

    public void _read(final InputStream istream)
    {
        value = BooleanArrayHelper.read(istream);
    }

    public void _write(final OutputStream ostream)
    {
        BooleanArrayHelper.write(ostream,value);
    }

    public TypeCode _type()
    {
        return BooleanArrayHelper.type();
    }
}
