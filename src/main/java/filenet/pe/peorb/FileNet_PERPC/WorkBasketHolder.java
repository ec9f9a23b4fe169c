/*
 * Holds one WorkBasket in a public value field, which starts as null, as a CORBA Streamable.
 * Streaming and the TypeCode are delegated entirely to WorkBasketHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class WorkBasketHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public WorkBasket value = null;
	public WorkBasketHolder()
	{
	}
	public WorkBasketHolder(WorkBasket initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = WorkBasketHelper.read(istream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		WorkBasketHelper.write(ostream,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return WorkBasketHelper.type();
	}
}
