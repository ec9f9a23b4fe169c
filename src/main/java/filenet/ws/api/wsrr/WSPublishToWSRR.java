package filenet.ws.api.wsrr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowSignature;

/**
 * Publishes the WSDL of a workflow (by work class name or signature) to a service registry.
 */
public class WSPublishToWSRR
{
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
	 * @return the number of documents published.
	 * @throws VWException while the workflow WSDL generation it needs is not available.
	 */
	public int publish(WSWSRRRegistry registry) throws VWException
	{
		String name = m_signature != null ? m_signature.getName() : m_workClassName;
		throw new VWException("filenet.ws.api.wsrr.noWorkflowWSDL", "No WSDL can be generated for the workflow {0}", name);
	}
}
