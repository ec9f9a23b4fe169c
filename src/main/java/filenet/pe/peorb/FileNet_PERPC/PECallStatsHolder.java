/*
 * Wraps a single PECallStats so it can be passed as a CORBA out or inout argument, with _read,
 * _write and _type all delegating to PECallStatsHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PECallStatsHolder
    implements Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    /**
     * Starts null; each _read replaces the reference, and _write passes the current reference to
     * the helper as is.
     */
    public PECallStats value = null;

    public PECallStatsHolder()
    {
    }

    public PECallStatsHolder(PECallStats initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        // Replaces the held reference with a freshly decoded object rather than updating the old
        // one in place.
        value = PECallStatsHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        PECallStatsHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return PECallStatsHelper.type();
    }
}
