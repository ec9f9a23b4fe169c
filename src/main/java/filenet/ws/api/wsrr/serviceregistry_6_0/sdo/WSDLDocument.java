package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * A WSDL document of the service registry; the ids of the documents it imports and includes. (client class of the service registry web service)
 */
public class WSDLDocument extends Document implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Each array holds registry ids as strings, not the documents themselves; null until set, and
	 * the setters keep the caller's array rather than a copy.
	 */
	private String[] m_importedWSDLs;

	public String[] getImportedWSDLs()
	{
		return m_importedWSDLs;
	}

	public void setImportedWSDLs(String[] value)
	{
		m_importedWSDLs = value;
	}

	private String[] m_importedXSDs;

	public String[] getImportedXSDs()
	{
		return m_importedXSDs;
	}

	public void setImportedXSDs(String[] value)
	{
		m_importedXSDs = value;
	}

	private String[] m_includedXSDs;

	public String[] getIncludedXSDs()
	{
		return m_includedXSDs;
	}

	public void setIncludedXSDs(String[] value)
	{
		m_includedXSDs = value;
	}
}
