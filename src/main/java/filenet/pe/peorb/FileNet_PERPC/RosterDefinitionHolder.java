/*
 * Mutable box for one RosterDefinition, with reading, writing and TypeCode lookup all delegated to
 * RosterDefinitionHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Generated from IDL definition of struct "RosterDefinition"
 */

final public class RosterDefinitionHolder
    implements Streamable,
	       Serializable
{
    static final public long serialVersionUID = 1L;
 
    /**
     * Null until set; _read assigns the object the helper returns, and _write passes this
     * reference on unchanged.
     */
    public RosterDefinition value = null;

    public RosterDefinitionHolder ()
    {
    }

    public RosterDefinitionHolder (RosterDefinition initialValue)
    {
        value = initialValue;
    }

    public void _read (InputStream i)
    {
	value = RosterDefinitionHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	RosterDefinitionHelper.write (o,value);
    }

    public TypeCode _type ()
    {
        return RosterDefinitionHelper.type ();
    }
}
