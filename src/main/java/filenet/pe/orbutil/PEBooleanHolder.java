package filenet.pe.orbutil;

import java.io.Serializable;

import org.omg.CORBA.BooleanHolder;

public class PEBooleanHolder implements Serializable
{
    private static final long serialVersionUID = 1L;
    public boolean value = false;

    public BooleanHolder getCORBA()
    {
        BooleanHolder res = new BooleanHolder();
        res.value = value;
        return res;
    }

    public static PEBooleanHolder fromCORBA(BooleanHolder holder)
    {
        // A null CORBA holder maps to null rather than to a false flag.
        if (null == holder)
        {
            return null;
        }
        return new PEBooleanHolder(holder.value);
    }

    public PEBooleanHolder()
    {
    }

    public PEBooleanHolder(boolean value)
    {
        this.value = value;
    }
}
