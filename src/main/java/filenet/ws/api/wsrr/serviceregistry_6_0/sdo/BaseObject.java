/*
 * Plain serializable bean that holds the fields common to every registry object, each with a
 * getter and setter, and that the registry object classes, such as Document, extend. Every field
 * starts null, and each getter returns the stored reference unchanged.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * An object of the service registry: its id (bsrURI), name, namespace, version, description and user defined properties. (client class of the service registry web service)
 */
public class BaseObject implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The registry id of the object; WSWSRRWsdlDocument reads it from a Document and hands it back
	 * to the registry to fetch that document again.
	 */
	private String m_bsrURI;

	public String getBsrURI()
	{
		return m_bsrURI;
	}

	public void setBsrURI(String value)
	{
		m_bsrURI = value;
	}

	private String m_name;

	public String getName()
	{
		return m_name;
	}

	public void setName(String value)
	{
		m_name = value;
	}

	private String m_namespace;

	public String getNamespace()
	{
		return m_namespace;
	}

	public void setNamespace(String value)
	{
		m_namespace = value;
	}

	private String m_version;

	public String getVersion()
	{
		return m_version;
	}

	public void setVersion(String value)
	{
		m_version = value;
	}

	private String m_description;

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String value)
	{
		m_description = value;
	}

	private String m_owner;

	public String getOwner()
	{
		return m_owner;
	}

	public void setOwner(String value)
	{
		m_owner = value;
	}

	/**
	 * The getter returns this same array, not a copy, so changes to its elements show through the
	 * object; it is null until set.
	 */
	private UserDefinedProperty[] m_userDefinedProperties;

	public UserDefinedProperty[] getUserDefinedProperties()
	{
		return m_userDefinedProperties;
	}

	public void setUserDefinedProperties(UserDefinedProperty[] value)
	{
		m_userDefinedProperties = value;
	}
}
