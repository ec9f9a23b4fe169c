package filenet.ws.api.wsrr.serviceregistry_6_0.sdo;

/**
 * The registry content of a data graph: the objects and the id of the root one. (client class of the service registry web service)
 */
public class WSRR implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	private BaseObject[] m_artefacts;

	public BaseObject[] getArtefacts()
	{
		return m_artefacts;
	}

	public void setArtefacts(BaseObject[] value)
	{
		m_artefacts = value;
	}

	/**
	 * Id of the root artefact as a string, not a reference to one of the artefacts objects.
	 */
	private String m_root;

	public String getRoot()
	{
		return m_root;
	}

	public void setRoot(String value)
	{
		m_root = value;
	}
}
