/*
 * Holds a WorkObjectId array in a public value field, which starts as null, as a CORBA Streamable.
 * Reading, writing and the TypeCode all go through WorkObjectIdArrayHelper, which handles the
 * whole array.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class WorkObjectIdArrayHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public WorkObjectId[] value = null;
	public WorkObjectIdArrayHolder()
	{
	}
	public WorkObjectIdArrayHolder(WorkObjectId[] initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = WorkObjectIdArrayHelper.read(istream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		WorkObjectIdArrayHelper.write(ostream,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return WorkObjectIdArrayHelper.type();
	}
}
