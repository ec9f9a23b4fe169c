package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * A complex type derived from a schema document. (client class of the service registry web service)
 */
public class ComplexTypeDefinition extends BaseObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Attributes are typed BaseObject, so reading a specific kind needs a runtime type check.
	 */
	private BaseObject[] m_localAttributes;

	public BaseObject[] getLocalAttributes()
	{
		return m_localAttributes;
	}

	public void setLocalAttributes(BaseObject[] value)
	{
		m_localAttributes = value;
	}
}
