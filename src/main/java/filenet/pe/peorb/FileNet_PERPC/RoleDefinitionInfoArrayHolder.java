/*
 * Mutable container for a RoleDefinitionInfo array, delegating stream reading, writing and
 * TypeCode lookup to RoleDefinitionInfoArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Generated from IDL definition of alias "RoleDefinitionInfoArray"
 */

final public class RoleDefinitionInfoArrayHolder
    implements Streamable,
	       Serializable
{
    static final public long serialVersionUID = 1L;
 
    /**
     * Null until assigned; _read replaces this reference with the helper's result instead of
     * filling the current array.
     */
    public RoleDefinitionInfo[] value = null;

    public RoleDefinitionInfoArrayHolder ()
    {
    }

    public RoleDefinitionInfoArrayHolder (RoleDefinitionInfo[] initialValue)
    {
        value = initialValue;
    }

    public void _read (InputStream i)
    {
	value = RoleDefinitionInfoArrayHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	RoleDefinitionInfoArrayHelper.write (o,value);
    }

    public TypeCode _type ()
    {
        return RoleDefinitionInfoArrayHelper.type ();
    }
}
