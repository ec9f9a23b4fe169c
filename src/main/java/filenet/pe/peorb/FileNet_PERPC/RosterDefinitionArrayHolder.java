/*
 * Mutable container for a RosterDefinition array, delegating stream reading, writing and TypeCode
 * lookup to RosterDefinitionArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Generated from IDL definition of alias "RosterDefinitionArray"
 */

final public class RosterDefinitionArrayHolder
    implements Streamable,
	       Serializable
{
    static final public long serialVersionUID = 1L;
 
    /**
     * Null until assigned; _read replaces this reference with the helper's result instead of
     * filling the current array.
     */
    public RosterDefinition[] value = null;

    public RosterDefinitionArrayHolder ()
    {
    }

    public RosterDefinitionArrayHolder (RosterDefinition[] initialValue)
    {
        value = initialValue;
    }

    public void _read (InputStream i)
    {
	value = RosterDefinitionArrayHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	RosterDefinitionArrayHelper.write (o,value);
    }

    public TypeCode _type ()
    {
        return RosterDefinitionArrayHelper.type ();
    }
}
