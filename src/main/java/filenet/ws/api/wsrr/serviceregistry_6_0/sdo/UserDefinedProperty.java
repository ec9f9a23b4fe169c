package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * A name and value that a user attached to a registry object. (client class of the service registry web service)
 */
public class UserDefinedProperty implements java.io.Serializable
{
	/**
	 * Both fields start as null and change only through the setters; neither value is checked.
	 */
	private static final long serialVersionUID = 1L;

	private String m_name;

	public String getName()
	{
		return m_name;
	}

	public void setName(String value)
	{
		m_name = value;
	}

	private String m_value;

	public String getValue()
	{
		return m_value;
	}

	public void setValue(String value)
	{
		m_value = value;
	}
}
