/*
 * Mutable box for one RoleDefinitionInfo that streaming code can fill or drain, with reading,
 * writing and TypeCode lookup all delegated to RoleDefinitionInfoHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Generated from IDL definition of struct "RoleDefinitionInfo"
 */

final public class RoleDefinitionInfoHolder
    implements Streamable,
	       Serializable
{
    static final public long serialVersionUID = 1L;
 
    /**
     * Null until set; _read assigns the new object read returns, and _write passes this reference
     * on unchanged.
     */
    public RoleDefinitionInfo value = null;

    public RoleDefinitionInfoHolder ()
    {
    }

    public RoleDefinitionInfoHolder (RoleDefinitionInfo initialValue)
    {
        value = initialValue;
    }

    public void _read (InputStream i)
    {
	value = RoleDefinitionInfoHelper.read (i);
    }

    public void _write (OutputStream o)
    {
	RoleDefinitionInfoHelper.write (o,value);
    }

    public TypeCode _type ()
    {
        return RoleDefinitionInfoHelper.type ();
    }
}
