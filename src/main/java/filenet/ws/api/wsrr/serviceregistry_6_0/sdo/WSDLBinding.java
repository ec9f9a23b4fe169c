package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * A binding derived from a WSDL document. (client class of the service registry web service)
 */
public class WSDLBinding extends BaseObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Held as a plain BaseObject, not a specific binding class; null until set.
	 */
	private BaseObject m_SOAPBinding;

	public BaseObject getSOAPBinding()
	{
		return m_SOAPBinding;
	}

	public void setSOAPBinding(BaseObject value)
	{
		m_SOAPBinding = value;
	}
}
