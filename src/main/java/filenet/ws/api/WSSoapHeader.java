package filenet.ws.api;

import javax.wsdl.Message;
import javax.wsdl.extensions.soap.SOAPHeader;

/**
 * A WSSoapHeader wraps a soap:header element of a binding input or output: the message part
 * carried in the SOAP header.
 */
public class WSSoapHeader
{
	private WSDefinition m_definition = null;
	private SOAPHeader m_soapHeader = null;
	
	public void releaseReferences()
	{
		m_definition = null;
		m_soapHeader = null;
	}
	
	public WSSoapHeader(WSDefinition definition, SOAPHeader soapHeader)
	{
		m_definition = definition;
		m_soapHeader = soapHeader;
	}
	
	/**
	 * @return String containing the name of the message part carried in the header.
	 */
	public String getPart()
	{
		if (m_soapHeader != null)
			return m_soapHeader.getPart();
		return null;
	}
	
	private WSMessage getMessage()
	{
		// Resolved through the definition from the message QName of the header. Returns null after
		// release or when the header names no message.
		if (m_soapHeader != null && m_definition != null && m_soapHeader.getMessage() != null)
			return m_definition.getMessage(m_soapHeader.getMessage());
		return null;
	}
	
	/**
	 * @return the XML template of the header message, with the header part first.
	 * @throws Exception
	 */
	public String getTemplate()
	throws Exception
	{
		WSMessage message = getMessage();
		if (message != null)
			return message.getXMLMessageTemplate(new String[] { getPart() });
		return null;
	}
	
	/**
	 * @return the namespaces that the header message uses.
	 */
	public String[] getMessageNamespaces()
	{
		// Null when the header message cannot be resolved.
		WSMessage message = getMessage();
		if (message != null)
			return message.getNameSpaces();
		return null;
	}
	
	public String toString()
	{
		if (m_soapHeader != null)
			return m_soapHeader.toString();
		return null;
	}
}
