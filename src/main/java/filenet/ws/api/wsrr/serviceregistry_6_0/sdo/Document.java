package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * A document kept in the service registry, with its content. (client class of the service registry web service)
 */
public class Document extends BaseObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The raw bytes of the document; m_encoding, when set, names the charset to read them with.
	 */
	private byte[] m_content;

	public byte[] getContent()
	{
		return m_content;
	}

	public void setContent(byte[] value)
	{
		m_content = value;
	}

	private String m_location;

	public String getLocation()
	{
		return m_location;
	}

	public void setLocation(String value)
	{
		m_location = value;
	}

	private String m_encoding;

	public String getEncoding()
	{
		return m_encoding;
	}

	public void setEncoding(String value)
	{
		m_encoding = value;
	}
}
