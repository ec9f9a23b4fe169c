package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import javax.wsdl.extensions.mime.MIMEPart;

public class WSMIMEPart 
		extends WSBindingInOutBase 
{
	// file version constants...
	public static String _get_FILE_DATE()
	{
		return ("$Date:   10 Sep 2008 10:00:26  $"); 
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
	private static String	m_className = "WSMIMEPart";
	
	private WSDefinition m_definition = null;
	private MIMEPart m_mimePart = null;
	
	/* (non-Javadoc)
	 * @see WSBindingInOutBase#releaseReferences()
	 */
	public void releaseReferences() 
	{
		// Clears local fields before the base class release; any exception, including one from the
		// base class, is logged only at finest level.
		try {
			m_definition = null;
			m_mimePart = null;
			super.releaseReferences();
		}	//try
		catch (Exception ex) {
			if (logger.isFinest()) {
				logger.throwing(m_className, "releaseReferences", ex);
			}
		}
	}	//releaseReferences
	
	/**
	 * 
	 * @param definition
	 * @param mimePart
	 */
	public WSMIMEPart(WSDefinition definition, MIMEPart mimePart)
	{
		m_definition = definition;
		m_mimePart = mimePart;
		
		if (m_mimePart != null) {
			// The base class is populated from the part's extensibility elements only when a part
			// is given.
			initExtensiveElements(m_mimePart.getExtensibilityElements());
		}
	}	//WSMIMEPart
	
	/**
	 * @return String representation of the WSMIMEPart.
	 */
	public String toString()
	{
		if (m_mimePart != null) 
		{
			return m_mimePart.toString();
		}
		return null;
	}	//toString
	
	/**
	 * @return MIMEPart - The WSDD MIMEPart being wrapped.
	 */
	public MIMEPart getMIMEPart() 
	{
		return m_mimePart;
	}	//getMIMEPart
	
	/**
	 * This function just returns null.
	 */
	public String getName() 
	{
		return null;
	}	//getName
	
	/**
	 * This function just returns null.
	 */
	public String getDisplayName() 
	{
		return null;
	}	//getDisplayName
}	//WSMIMEPart
