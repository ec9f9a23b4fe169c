/*
 * Holder that lets a single ConfigInfo travel as a CORBA out or inout parameter. _read, _write and
 * _type pass the value field to ConfigInfoHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ConfigInfoHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    public ConfigInfo value = null;

    public ConfigInfoHolder ()
    {
    }

    public ConfigInfoHolder (ConfigInfo initialValue)
    {
        value = initialValue;
    }

    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = ConfigInfoHelper.read (i);
    }

    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        ConfigInfoHelper.write (o, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        return ConfigInfoHelper.type ();
    }

}
