/*
 * Holds one WorkBasketFilterDefinition in a public value field, which starts as null, as a CORBA
 * Streamable. _read, _write and _type each delegate to WorkBasketFilterDefinitionHelper, so _write
 * needs value set, because the helper reads the fields directly.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class WorkBasketFilterDefinitionHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public WorkBasketFilterDefinition value = null;
	public WorkBasketFilterDefinitionHolder()
	{
	}
	public WorkBasketFilterDefinitionHolder(WorkBasketFilterDefinition initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = WorkBasketFilterDefinitionHelper.read(istream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		WorkBasketFilterDefinitionHelper.write(ostream,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return WorkBasketFilterDefinitionHelper.type();
	}
}
