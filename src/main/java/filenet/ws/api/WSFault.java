package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import javax.wsdl.Fault;
import javax.wsdl.Message;

/**
 * WSFault is a WebService Fault wrapper Object that wraps a WSDL Fault object.
 */
public class WSFault 
{
	// file version constants...
	public static String _get_FILE_DATE()
	{
		return ("$Date:   10 Sep 2008 10:00:22  $"); 
	}
	public static String _get_FILE_AUTHOR()
	{
		return("$Author:   wsauthor  $"); 
	}
	public static String _get_FILE_REVISION()
	{
		return("$Revision:   1.7  $");
	}
	
	protected static Logger	logger = Logger.getLogger("filenet.ws.api"); // Initialized once per class
	private static String	m_className = "WSFault";
	
	private WSDefinition m_definition = null;
	private Fault m_fault = null;
	private WSMessage m_message = null;
	
	/**
	 * Clears this wrapper and releases the owned WSMessage. The field is nulled before the nested
	 * release so re-entry finds nothing to release. Errors are logged only at finest level.
	 */
	public void releaseReferences(){
		try {
			m_definition = null;
			m_fault = null;
			
			WSMessage message = null;
			
			if (m_message != null) {
				message = m_message;
				m_message = null;
				message.releaseReferences();
				message = null;
			}
		}	//try
		catch (Exception ex) {
			if (logger.isFinest()) {
				logger.throwing(m_className, "releaseReferences", ex);
			}
		}
	}	//releaseReferences
	
	/**
	 * The constructor.
	 * @param definition is a reference to the WSDefinition object that is using this WSFault.
	 * @param fault is the Fault to be wrapped.
	 */
	public WSFault(WSDefinition definition, Fault fault)
	{
		m_definition = definition;
		m_fault = fault;

		// The message wrapper is built eagerly; a fault with no message leaves m_message null.
		if (m_fault != null) {
			Message msg = m_fault.getMessage();
			if (msg != null)
				m_message = new WSMessage(m_definition, msg);
		}
	}

	/**
	 * @return String containing name of the WSFault.
	 */
	public String getName() 
	{
		if (m_fault != null)
			return m_fault.getName();
		return null;
	}
	
	/**
	 * @return Fault - The WSDD fault being wrapped.
	 */
	public Fault getFault() 
	{
		return m_fault;
	}
	
	public String toString()
	{
		return getName();
	}

	/**
	 * @return XML template of the fault message, or an empty string if there is no message.
	 * @throws Exception
	 */
	String getFaultTemplate()
	throws Exception
	{
			// A null argument is passed straight through to the message template builder.
			if (m_message != null)
				return m_message.getXMLMessageTemplate(null);
		
		// When there is no message, an empty string is returned instead of null, so callers can
		// append it unconditionally.
		return new String();
	}
	
}	//WSFault
