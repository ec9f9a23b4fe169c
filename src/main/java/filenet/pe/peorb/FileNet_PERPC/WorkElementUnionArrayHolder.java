/*
 * Holds a WorkElementUnion array in a public value field, which starts as null, as a CORBA
 * Streamable. Reading, writing and the TypeCode all go through WorkElementUnionArrayHelper, which
 * handles the whole array.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class WorkElementUnionArrayHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public WorkElementUnion[] value = null;
	public WorkElementUnionArrayHolder()
	{
	}
	public WorkElementUnionArrayHolder(WorkElementUnion[] initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = WorkElementUnionArrayHelper.read(istream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		WorkElementUnionArrayHelper.write(ostream,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return WorkElementUnionArrayHelper.type();
	}
}
