/*
 * Holds one WorkBasketColumnDefinition for CORBA out and inout parameters, with _read, _write and
 * _type all delegating to WorkBasketColumnDefinitionHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class WorkBasketColumnDefinitionHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
	public static final long serialVersionUID = 1L;

	/**
	 * Null by default; _read replaces it with a newly built instance rather than filling the old
	 * one.
	 */
	public WorkBasketColumnDefinition value = null;

	public WorkBasketColumnDefinitionHolder ()
	{
	}

	public WorkBasketColumnDefinitionHolder (WorkBasketColumnDefinition initialValue)
	{
		this.value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream i)
	{
		this.value = filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinitionHelper.read (i);
	}

	public void _write (org.omg.CORBA.portable.OutputStream o)
	{
		filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinitionHelper.write (o, this.value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinitionHelper.type ();
	}

}
