/*
 * Wraps one RedirectType in a mutable box that streaming code can fill or drain, handing reading,
 * writing and type lookup to RedirectTypeHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Generated from IDL definition of enum "RedirectType"
 */

final public class RedirectTypeHolder
    implements Streamable,
	       Serializable
{
    static final public long serialVersionUID = 1L;
 
    /**
     * Null until a constructor, a caller or _read sets it; _read replaces the reference with
     * whatever the helper returns.
     */
    public RedirectType value = null;

    public RedirectTypeHolder ()
    {
    }

    public RedirectTypeHolder (RedirectType initialValue)
    {
        value = initialValue;
    }

    public void _read (InputStream i)
    {
	value = RedirectTypeHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	RedirectTypeHelper.write (o,value);
    }

    public TypeCode _type ()
    {
        return RedirectTypeHelper.type ();
    }
}
