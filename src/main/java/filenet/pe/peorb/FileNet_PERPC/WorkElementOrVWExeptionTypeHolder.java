/*
 * Holds one WorkElementOrVWExeptionType in a public value field, which starts as null, as a CORBA
 * Streamable. _read, _write and _type each delegate to WorkElementOrVWExeptionTypeHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class WorkElementOrVWExeptionTypeHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public WorkElementOrVWExeptionType value = null;
	public WorkElementOrVWExeptionTypeHolder()
	{
	}
	public WorkElementOrVWExeptionTypeHolder(WorkElementOrVWExeptionType initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = WorkElementOrVWExeptionTypeHelper.read(istream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		WorkElementOrVWExeptionTypeHelper.write(ostream,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return WorkElementOrVWExeptionTypeHelper.type();
	}
}
