package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * A query whose results are the named properties of the objects that match. (client class of the service registry web service)
 */
public class PropertyQuery extends BaseObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Its results come back in the property query result of DataGraphType, not as objects.
	 */
	private String m_queryExpression;

	public String getQueryExpression()
	{
		return m_queryExpression;
	}

	public void setQueryExpression(String value)
	{
		m_queryExpression = value;
	}
}
