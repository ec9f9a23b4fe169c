package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * A query (an XPath expression over the registry objects) whose results are whole objects. (client class of the service registry web service)
 */
public class GraphQuery extends BaseObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The XPath expression over registry objects; its results come back as whole objects in the
	 * data graph.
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
