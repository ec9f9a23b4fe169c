/*
 * Holder that lets a ConfigHdrResult travel as a CORBA out or inout parameter. The ORB calls _read
 * and _write, which pass the value field to ConfigHdrResultHelper, and _type reports that helper's
 * TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ConfigHdrResultHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    public ConfigHdrResult value = null;

    public ConfigHdrResultHolder ()
    {
    }

    public ConfigHdrResultHolder (ConfigHdrResult initialValue)
    {
        value = initialValue;
    }

    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = ConfigHdrResultHelper.read (i);
    }

    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        ConfigHdrResultHelper.write (o, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        return ConfigHdrResultHelper.type ();
    }

}
