/*
 * Wraps a PECallStats array so it can be passed as a CORBA out or inout argument. _read and _write
 * hand the whole array to PECallStatsArrayHelper to decode or encode it, and _type reports that
 * helper's TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PECallStatsArrayHolder
    implements Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    /**
     * Starts null and is replaced as a whole by each _read; _write passes whatever reference is
     * here to the helper unchanged.
     */
    public PECallStats value[] = null;

    public PECallStatsArrayHolder()
    {
    }

    public PECallStatsArrayHolder(PECallStats initialValue[])
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        // Assigns a newly read array instead of filling the current one, so an array given to the
        // constructor is left as it was.
        value = PECallStatsArrayHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        PECallStatsArrayHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return PECallStatsArrayHelper.type();
    }
}
