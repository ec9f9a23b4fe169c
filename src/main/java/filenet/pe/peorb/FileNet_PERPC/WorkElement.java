package filenet.pe.peorb.FileNet_PERPC;

/**
 * IDL:FileNet_PERPC/WorkElement:1.0
 * <pre>
 * Member
 * fields :        contains fields that are listed in the query selection.
 * wobId  : object identifier for workflow
 * </pre>
 **/
public final class WorkElement implements org.omg.CORBA.portable.IDLEntity, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public Field[] fields = null;
	public WorkObjectId wobId = null;
	public WorkElement()
	{
	}
	public WorkElement(Field[] _fields, WorkObjectId _wobId)
	{
		fields = _fields;
		wobId = _wobId;
	}
}
