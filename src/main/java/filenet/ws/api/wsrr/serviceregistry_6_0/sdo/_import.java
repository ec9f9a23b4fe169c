package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * An import of an SCA module. (client class of the service registry web service)
 */
public class _import extends BaseObject implements java.io.Serializable
{
	/**
	 * Named with a leading underscore because import is a Java keyword; the stub maps it to the
	 * XML type name _import.
	 */
	private static final long serialVersionUID = 1L;

	private BaseObject m_importBinding;

	public BaseObject getImportBinding()
	{
		return m_importBinding;
	}

	public void setImportBinding(BaseObject value)
	{
		m_importBinding = value;
	}

	private BaseObject[] m_interfaces;

	public BaseObject[] getInterfaces()
	{
		return m_interfaces;
	}

	public void setInterfaces(BaseObject[] value)
	{
		m_interfaces = value;
	}
}
