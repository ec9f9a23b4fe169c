/*
 * Holder that lets a ConfigInfo array travel as a CORBA out or inout parameter. The ORB calls
 * _read and _write, which pass the array to ConfigInfoArrayHelper, and _type reports that helper's
 * TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ConfigInfoArrayHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    public ConfigInfo [] value = null;

    public ConfigInfoArrayHolder ()
    {
    }

    public ConfigInfoArrayHolder (ConfigInfo [] initialValue)
    {
        value = initialValue;
    }

    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = ConfigInfoArrayHelper.read (i);
    }

    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        ConfigInfoArrayHelper.write (o, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        return ConfigInfoArrayHelper.type ();
    }

}
