/*
 * Lets a PEConfig travel as a CORBA out or inout argument, with _read, _write and _type delegating
 * to PEConfigHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PEConfigHolder
    implements Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    /**
     * Starts null; PEConfigHelper.write calls discriminator() on it, so it has to hold a set union
     * before _write.
     */
    public PEConfig value = null;

    public PEConfigHolder()
    {
    }

    public PEConfigHolder(PEConfig initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        // Replaces the held reference with a newly decoded union.
        value = PEConfigHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        PEConfigHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return PEConfigHelper.type();
    }
}
