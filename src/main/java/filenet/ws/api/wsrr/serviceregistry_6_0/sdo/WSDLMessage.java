package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * A message derived from a WSDL document. (client class of the service registry web service)
 */
public class WSDLMessage extends BaseObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Parts are held as plain BaseObjects; the setter keeps the given array, null until set.
	 */
	private BaseObject[] m_messageParts;

	public BaseObject[] getMessageParts()
	{
		return m_messageParts;
	}

	public void setMessageParts(BaseObject[] value)
	{
		m_messageParts = value;
	}
}
