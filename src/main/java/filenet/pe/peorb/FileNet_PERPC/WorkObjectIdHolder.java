/*
 * Holds one WorkObjectId in a public value field, which starts as null, as a CORBA Streamable.
 * _read replaces value with a newly read object, and _write and _type delegate to
 * WorkObjectIdHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class WorkObjectIdHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public WorkObjectId value = null;
	public WorkObjectIdHolder()
	{
	}
	public WorkObjectIdHolder(WorkObjectId initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream istream)
	{
		value = WorkObjectIdHelper.read(istream);
	}
	public void _write(org.omg.CORBA.portable.OutputStream ostream)
	{
		WorkObjectIdHelper.write(ostream,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return WorkObjectIdHelper.type();
	}
}
