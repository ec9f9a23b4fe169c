package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * An SCA module. (client class of the service registry web service)
 */
public class Module extends BaseObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Imports and exports are typed BaseObject, so callers check the runtime type.
	 */
	private BaseObject[] m_imports;

	public BaseObject[] getImports()
	{
		return m_imports;
	}

	public void setImports(BaseObject[] value)
	{
		m_imports = value;
	}

	private BaseObject[] m_exports;

	public BaseObject[] getExports()
	{
		return m_exports;
	}

	public void setExports(BaseObject[] value)
	{
		m_exports = value;
	}
}
