package filenet.ws.api.wsrr.commonj.sdo;

/**
 * An SDO data graph: the registry objects, the change summary, and the results of a property query. (client class of the service registry web service)
 */
public class DataGraphType implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The registry objects; WSWSRRUtilities.getRootObject reads the root object from here.
	 */
	private filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSRR m_WSRR;

	public filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSRR getWSRR()
	{
		return m_WSRR;
	}

	public void setWSRR(filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSRR value)
	{
		m_WSRR = value;
	}

	private ObjectChangeValueType[][] m_changeSummary;

	public ObjectChangeValueType[][] getChangeSummary()
	{
		return m_changeSummary;
	}

	public void setChangeSummary(ObjectChangeValueType[][] value)
	{
		m_changeSummary = value;
	}

	/**
	 * Results of a PropertyQuery come here as properties rather than as objects under m_WSRR.
	 */
	private filenet.ws.api.wsrr.serviceregistry_6_0.sdo.UserDefinedProperty[] m_propertyQueryResult;

	public filenet.ws.api.wsrr.serviceregistry_6_0.sdo.UserDefinedProperty[] getPropertyQueryResult()
	{
		return m_propertyQueryResult;
	}

	public void setPropertyQueryResult(filenet.ws.api.wsrr.serviceregistry_6_0.sdo.UserDefinedProperty[] value)
	{
		m_propertyQueryResult = value;
	}
}
