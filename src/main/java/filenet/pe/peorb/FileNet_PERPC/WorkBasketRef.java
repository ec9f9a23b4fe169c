package filenet.pe.peorb.FileNet_PERPC;

/**
 * IDL:FileNet_PERPC/WorkBasketRef:1.0
 * <pre>
 * Workbasket reference.
 * Members
 * queueName :           eventStore name
 * workBasketName :      workBasket name
 * </pre>
 **/
public final class WorkBasketRef implements org.omg.CORBA.portable.IDLEntity, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public String queueName = null;
	public String workBasketName = null;
	public WorkBasketRef()
	{
	}
	public WorkBasketRef(String _queueName, String _workBasketName)
	{
		queueName = _queueName;
		workBasketName = _workBasketName;
	}
}
