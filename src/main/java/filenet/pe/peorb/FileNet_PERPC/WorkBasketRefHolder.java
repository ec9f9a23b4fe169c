/*
 * Holds one WorkBasketRef in a public value field, which starts as null, as a CORBA Streamable.
 * _read replaces value with a newly read object, and _write and _type delegate to
 * WorkBasketRefHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class WorkBasketRefHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public WorkBasketRef value = null;
	public WorkBasketRefHolder()
	{
	}
	public WorkBasketRefHolder(WorkBasketRef initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = WorkBasketRefHelper.read(istream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		WorkBasketRefHelper.write(ostream,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return WorkBasketRefHelper.type();
	}
}
