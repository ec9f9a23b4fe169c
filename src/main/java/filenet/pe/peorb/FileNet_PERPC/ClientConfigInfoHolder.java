/*
 * Holder that lets a ClientConfigInfo travel as a CORBA out or inout parameter. The ORB calls
 * _read and _write, which pass the single value field to ClientConfigInfoHelper, and _type reports
 * that helper's TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ClientConfigInfoHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    public ClientConfigInfo value = null;

    public ClientConfigInfoHolder ()
    {
    }

    public ClientConfigInfoHolder (ClientConfigInfo initialValue)
    {
        value = initialValue;
    }

    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = ClientConfigInfoHelper.read (i);
    }

    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        ClientConfigInfoHelper.write (o, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        return ClientConfigInfoHelper.type ();
    }

}
