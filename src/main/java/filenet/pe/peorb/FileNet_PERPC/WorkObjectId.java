package filenet.pe.peorb.FileNet_PERPC;

/**
 * IDL:FileNet_PERPC/WorkObjectId:1.0
 * <pre>
 * Unique identifier for a WorkObject.
 *  Members
 * uniqueID :  unique identifier that is associated with the object
 * wobNumber :   object identifier
 * queueId :  eventStore identifier
 * </pre>
 **/
public final class WorkObjectId implements org.omg.CORBA.portable.IDLEntity, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public double uniqueID = 0.0;
	public byte[] wobNumber = null;
	public int queueId = 0;
	public WorkObjectId()
	{
	}
	public WorkObjectId(double _uniqueID, byte[] _wobNumber, int _queueId)
	{
		uniqueID = _uniqueID;
		wobNumber = _wobNumber;
		queueId = _queueId;
	}
}
