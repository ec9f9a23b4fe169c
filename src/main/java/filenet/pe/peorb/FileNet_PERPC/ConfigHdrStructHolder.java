/*
 * Holder that lets a single ConfigHdrStruct travel as a CORBA out or inout parameter. _read,
 * _write and _type all pass the value field to ConfigHdrStructHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ConfigHdrStructHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    public ConfigHdrStruct value = null;

    public ConfigHdrStructHolder ()
    {
    }

    public ConfigHdrStructHolder (ConfigHdrStruct initialValue)
    {
        value = initialValue;
    }

    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = ConfigHdrStructHelper.read (i);
    }

    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        ConfigHdrStructHelper.write (o, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        return ConfigHdrStructHelper.type ();
    }

}
