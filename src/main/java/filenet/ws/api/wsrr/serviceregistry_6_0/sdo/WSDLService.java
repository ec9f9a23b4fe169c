package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * A service derived from a WSDL document. (client class of the service registry web service)
 */
public class WSDLService extends BaseObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Ports are held as plain BaseObjects; the setter keeps the given array.
	 */
	private BaseObject[] m_ports;

	public BaseObject[] getPorts()
	{
		return m_ports;
	}

	public void setPorts(BaseObject[] value)
	{
		m_ports = value;
	}
}
