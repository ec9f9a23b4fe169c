package filenet.ws.api.wsrr.commonj.sdo;

/**
 * A change of an object in the change summary of a data graph. (client class of the service registry web service)
 */
public class ObjectChangeValueType implements java.io.Serializable
{
	/**
	 * No fields of its own; ChangeSummarySetting extends it and the change summary holds it.
	 */
	private static final long serialVersionUID = 1L;
}
