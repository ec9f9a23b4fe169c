/*
 * Holder that lets a ConfigHdrStruct array travel as a CORBA out or inout parameter. Reading,
 * writing and the TypeCode come from ConfigHdrStructArrayHelper, which is the same helper
 * ConfigHdrResultHelper uses for its dbConfigs field.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ConfigHdrStructArrayHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    public ConfigHdrStruct [] value = null;

    public ConfigHdrStructArrayHolder ()
    {
    }

    public ConfigHdrStructArrayHolder (ConfigHdrStruct [] initialValue)
    {
        value = initialValue;
    }

    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = ConfigHdrStructArrayHelper.read (i);
    }

    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        ConfigHdrStructArrayHelper.write (o, value);
    }

    public org.omg.CORBA.TypeCode _type ()
    {
        return ConfigHdrStructArrayHelper.type ();
    }

}
