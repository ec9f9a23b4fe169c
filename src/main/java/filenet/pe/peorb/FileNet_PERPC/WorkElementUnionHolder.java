/*
 * Holds one WorkElementUnion in a public value field, which starts as null, as a CORBA Streamable.
 * _read, _write and _type delegate to WorkElementUnionHelper, whose write needs value set with a
 * branch chosen.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class WorkElementUnionHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public WorkElementUnion value = null;
	public WorkElementUnionHolder()
	{
	}
	public WorkElementUnionHolder(WorkElementUnion initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = WorkElementUnionHelper.read(istream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		WorkElementUnionHelper.write(ostream,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return WorkElementUnionHelper.type();
	}
}
