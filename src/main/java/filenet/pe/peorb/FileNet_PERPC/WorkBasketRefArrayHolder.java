/*
 * Holds a WorkBasketRef array in a public value field, which starts as null, as a CORBA
 * Streamable. Reading, writing and the TypeCode all come from WorkBasketRefArrayHelper, so the
 * array is streamed as one value.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class WorkBasketRefArrayHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public WorkBasketRef[] value = null;
	public WorkBasketRefArrayHolder()
	{
	}
	public WorkBasketRefArrayHolder(WorkBasketRef[] initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = WorkBasketRefArrayHelper.read(istream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		WorkBasketRefArrayHelper.write(ostream,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return WorkBasketRefArrayHelper.type();
	}
}
