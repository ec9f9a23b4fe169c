/*
 * Holds one WorkElement in a public value field, which starts as null, as a CORBA Streamable.
 * Streaming and the TypeCode are delegated entirely to WorkElementHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class WorkElementHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public WorkElement value = null;
	public WorkElementHolder()
	{
	}
	public WorkElementHolder(WorkElement initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = WorkElementHelper.read(istream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		WorkElementHelper.write(ostream,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return WorkElementHelper.type();
	}
}
