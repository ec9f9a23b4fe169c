/*
 * Mutable container for a Role array that reads, writes and reports its type by handing off to
 * RoleArrayHelper, so streaming code can replace the held array.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Generated from IDL definition of alias "RoleArray"
 */

final public class RoleArrayHolder
    implements Streamable,
	       Serializable
{
    static final public long serialVersionUID = 1L;
 
    /**
     * Null until assigned; _read swaps in the array the helper returns rather than filling this
     * one.
     */
    public Role[] value = null;

    public RoleArrayHolder ()
    {
    }

    public RoleArrayHolder (Role[] initialValue)
    {
        value = initialValue;
    }

    public void _read (InputStream i)
    {
	value = RoleArrayHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	RoleArrayHelper.write (o,value);
    }

    public TypeCode _type ()
    {
        return RoleArrayHelper.type ();
    }
}
