/*
 * Holds one WorkBasketDefinition so CORBA out and inout parameters can carry it, with reading,
 * writing and the type code delegated to WorkBasketDefinitionHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class WorkBasketDefinitionHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
	public static final long serialVersionUID = 1L;

	/**
	 * Starts null; _read swaps in a freshly built definition.
	 */
	public WorkBasketDefinition value = null;

	public WorkBasketDefinitionHolder ()
	{
	}

	public WorkBasketDefinitionHolder (WorkBasketDefinition initialValue)
	{
		this.value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream i)
	{
		this.value = filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionHelper.read (i);
	}

	public void _write (org.omg.CORBA.portable.OutputStream o)
	{
		filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionHelper.write (o, this.value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionHelper.type ();
	}

}
