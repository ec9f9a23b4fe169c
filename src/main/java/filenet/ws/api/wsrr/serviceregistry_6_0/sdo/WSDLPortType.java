package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * A port type derived from a WSDL document. (client class of the service registry web service)
 */
public class WSDLPortType extends BaseObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Operations are held as plain BaseObjects; the setter keeps the given array, null until set.
	 */
	private BaseObject[] m_operations;

	public BaseObject[] getOperations()
	{
		return m_operations;
	}

	public void setOperations(BaseObject[] value)
	{
		m_operations = value;
	}
}
