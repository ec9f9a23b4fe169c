/*
 * Mutable box for one Role whose stream reading, writing and TypeCode lookup are delegated to
 * RoleHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Generated from IDL definition of struct "Role"
 */

final public class RoleHolder
    implements Streamable,
	       Serializable
{
    static final public long serialVersionUID = 1L;
 
    /**
     * Null until a constructor, a caller or _read assigns it; _read replaces the reference.
     */
    public Role value = null;

    public RoleHolder ()
    {
    }

    public RoleHolder (Role initialValue)
    {
        value = initialValue;
    }

    public void _read (InputStream i)
    {
	value = RoleHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	RoleHelper.write (o,value);
    }

    public TypeCode _type ()
    {
        return RoleHelper.type ();
    }
}
