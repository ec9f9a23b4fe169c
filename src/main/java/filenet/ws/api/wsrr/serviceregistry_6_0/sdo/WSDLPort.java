package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * A port derived from a WSDL document. (client class of the service registry web service)
 */
public class WSDLPort extends BaseObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The SOAP address is held as a plain BaseObject; null until set.
	 */
	private BaseObject m_SOAPAddress;

	public BaseObject getSOAPAddress()
	{
		return m_SOAPAddress;
	}

	public void setSOAPAddress(BaseObject value)
	{
		m_SOAPAddress = value;
	}
}
