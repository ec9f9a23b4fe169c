/*
 * Streamable holder that carries a byte array through CORBA out and inout parameters, handing
 * reading, writing and the TypeCode to ByteArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ByteArrayHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    /**
     * Stays null until a constructor or _read sets it.
     */
    public byte [] value = null;

    public ByteArrayHolder ()
    {
    }

    public ByteArrayHolder (byte [] initialValue)
    {
        value = initialValue;
    }

    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = ByteArrayHelper.read (i);
    }

    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        ByteArrayHelper.write (o, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        return ByteArrayHelper.type ();
    }

}
