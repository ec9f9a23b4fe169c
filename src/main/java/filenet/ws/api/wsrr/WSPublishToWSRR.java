package filenet.ws.api.wsrr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinition;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSWorkflowWSDLGenerator;

import org.w3c.dom.Document;

/**
 * Publishes the WSDL of a workflow (by work class name or signature) to a service registry: the
 * workflow definition is fetched through the session, its runtime WSDL is generated at the address
 * the web services listener serves it at, and the document is created in the registry with the
 * server, isolated region and connection point of the session as its properties.
 */
public class WSPublishToWSRR
{
	protected static Logger logger = Logger.getLogger("filenet.ws.api.wsrr");
	private static String m_className = "WSPublishToWSRR";

	private VWSession m_session = null;
	private String m_workClassName = null;
	private VWWorkflowSignature m_signature = null;

	public WSPublishToWSRR(VWSession session, String workClassName)
	{
		m_session = session;
		m_workClassName = workClassName;
	}

	public WSPublishToWSRR(VWSession session, VWWorkflowSignature signature)
	{
		m_session = session;
		m_signature = signature;
	}

	/**
	 * The listener's base URL comes from its properties file (P8BPMWSBroker.properties, found as
	 * WSListenerProperties finds it) for the session's connection point.
	 *
	 * @return the number of documents published.
	 * @throws VWException without a session, or when the definition, the listener settings, the
	 *         WSDL or the registry fail.
	 */
	public int publish(WSWSRRRegistry registry) throws VWException
	{
		final String m_method = "publish";
		String workClassName = m_signature != null ? m_signature.getName() : m_workClassName;
		int workSpaceId = m_signature != null ? m_signature.getWorkspaceId() : -1;
		if (m_session == null)
			throw new VWException("filenet.ws.api.wsrr.noSession", "A session is needed to publish the workflow {0}", workClassName);

		WSWorkflowWSDLGenerator generator = null;
		try
		{
			VWWorkflowDefinition def = m_session.fetchWorkflowDefinition(workSpaceId, workClassName, false);
			if (workSpaceId == -1)
				workSpaceId = def.getRuntimeId().getWorkSpaceId();

			// the address the listener serves the workflow at, built as WSDLManager builds it
			String cpName = m_session.getConnectionPointName();
			WSListenerProperties listener = WSListenerProperties.instance(null, cpName);
			String soapAddress = listener.getProperty("listener.base.url")
					+ (cpName == null || cpName.length() == 0 ? "" : WSConstants.UTF8Encode(cpName) + "/")
					+ WSConstants.UTF8Encode(workClassName);
			if (!def.getVersionAgnostic())
				soapAddress += "/" + Integer.toString(workSpaceId);

			generator = new WSWorkflowWSDLGenerator(m_session, def, soapAddress);
			WSDefinition wsDefinition = generator.getWSDefinition();
			Document doc = wsDefinition.getDocument();
			String namespace = doc.getDocumentElement().getAttribute("targetNamespace");
			String[] properties = new String[] {
					"PEServer", m_session.getServerName(),
					"IsolatedRegion", Integer.toString(m_session.getIsolatedRegion()),
					"ConnectionPoint", cpName };
			registry.createWSDLDocument(soapAddress + "?wsdl", workClassName + ".wsdl", namespace, doc,
					Integer.toString(workSpaceId), def.getDescription(), "UTF-8", properties);
			return 1;
		}
		catch (VWException ex)
		{
			logger.throwing(m_className, m_method, ex);
			throw ex;
		}
		catch (Exception ex)
		{
			VWException vwex = new VWException(ex);
			logger.throwing(m_className, m_method, vwex);
			throw vwex;
		}
		finally
		{
			if (generator != null)
				generator.releaseReferences();
		}
	}
}
