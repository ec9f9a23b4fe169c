package filenet.ws.api.wsrr;

import filenet.vw.api.VWException;
import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.BaseObject;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.Document;

/**
 * A WSDL document of a service registry, from a data graph the registry returned or from its id.
 */
public class WSWSRRWsdlDocument
{
	private WSWSRRRegistry m_registry = null;
	private String m_bsrURI = null;
	private Document m_document = null;

	public WSWSRRWsdlDocument(WSWSRRRegistry registry, DataGraphType dataGraph)
	{
		m_registry = registry;
		BaseObject root = WSWSRRUtilities.getRootObject(dataGraph);
		// If the root is not a Document both fields stay null, and getNamespace then returns null
		// without asking the registry.
		if (root instanceof Document)
		{
			m_document = (Document)root;
			m_bsrURI = m_document.getBsrURI();
		}
	}

	public WSWSRRWsdlDocument(WSWSRRRegistry registry, String bsrURI)
	{
		m_registry = registry;
		m_bsrURI = bsrURI;
	}

	private Document getDocument() throws VWException
	{
		// Fetched by id on first use and cached; a null result is not cached, so the next call
		// asks again.
		if (m_document == null && m_registry != null && m_bsrURI != null)
			m_document = m_registry.retriveDocumentByBsrURI(m_bsrURI);
		return m_document;
	}

	/**
	 * @return the target namespace of the WSDL document, or null.
	 */
	public String getNamespace() throws VWException
	{
		Document doc = getDocument();
		return doc != null ? doc.getNamespace() : null;
	}
}
