package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * An export of an SCA module. (client class of the service registry web service)
 */
public class Export extends BaseObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The binding and the interfaces are typed BaseObject, so callers check the runtime type.
	 */
	private BaseObject m_exportBinding;

	public BaseObject getExportBinding()
	{
		return m_exportBinding;
	}

	public void setExportBinding(BaseObject value)
	{
		m_exportBinding = value;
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
