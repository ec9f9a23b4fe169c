/*
 * Holds a WorkElement array in a public value field, which starts as null, as a CORBA Streamable.
 * Reading, writing and the TypeCode all go through WorkElementArrayHelper, which handles the whole
 * array.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class WorkElementArrayHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public WorkElement[] value = null;
	public WorkElementArrayHolder()
	{
	}
	public WorkElementArrayHolder(WorkElement[] initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = WorkElementArrayHelper.read(istream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		WorkElementArrayHelper.write(ostream,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return WorkElementArrayHelper.type();
	}
}
