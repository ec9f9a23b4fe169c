package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEMimeXml;
import javax.wsdl.extensions.mime.MIMEMultipartRelated;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;

/**
 * Base of the wrappers of a binding input, a binding output and a MIME part: it sorts their
 * extensibility elements into the SOAP body, the SOAP headers, the MIME parts of a
 * multipart/related content and the other MIME elements (mime:content, mime:mimeXml).
 */
public abstract class WSBindingInOutBase
{
	protected static Logger	logger = Logger.getLogger("filenet.ws.api"); // Initialized once per class
	private static String	m_className = "WSBindingInOutBase";
	
	protected WSDefinition m_definition = null;
	
	private SOAPBody m_soapBody = null;
	private WSSoapHeader[] m_soapHeaders = null;
	private WSMIMEPart[] m_mimeParts = null;
	private Object[] m_mimeElements = null;
	
	/**
	 * Each array field is set to null before its wrappers are released, so a release that leads
	 * back here finds nothing left. Exceptions are only logged at finest level and never thrown.
	 */
	public void releaseReferences()
	{
		try
		{
			m_definition = null;
			m_soapBody = null;
			if (m_soapHeaders != null)
			{
				WSSoapHeader[] headers = m_soapHeaders;
				m_soapHeaders = null;
				for (int i = 0; i < headers.length; i++)
				{
					if (headers[i] != null)
					{
						headers[i].releaseReferences();
						headers[i] = null;
					}
				}
			}
			if (m_mimeParts != null)
			{
				WSMIMEPart[] parts = m_mimeParts;
				m_mimeParts = null;
				for (int i = 0; i < parts.length; i++)
				{
					if (parts[i] != null)
					{
						parts[i].releaseReferences();
						parts[i] = null;
					}
				}
			}
			m_mimeElements = null;
		}
		catch (Exception ex)
		{
			if (logger.isFinest()) {
				logger.throwing(m_className, "releaseReferences", ex);
			}
		}
	}
	
	/**
	 * Sorts the extensibility elements. Called once by the subclass constructor, after
	 * m_definition is set.
	 * @param extensibilityElements the elements of the wrapped WSDL object.
	 */
	protected void initExtensiveElements(List extensibilityElements)
	{
		// A null list leaves every group null. A group with no members also stays null, so the
		// getters return null, never an empty array.
		if (extensibilityElements == null)
			return;
		Vector headers = new Vector();
		Vector parts = new Vector();
		Vector mimeElements = new Vector();
		Iterator it = extensibilityElements.iterator();
		while (it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof SOAPBody)
			{
				// If there are several soap:body elements, the last one is kept.
				m_soapBody = (SOAPBody)obj;
			}
			else if (obj instanceof SOAPHeader)
			{
				// m_definition must already be set, because each wrapper keeps the definition
				// passed here.
				headers.add(new WSSoapHeader(m_definition, (SOAPHeader)obj));
			}
			else if (obj instanceof MIMEMultipartRelated)
			{
				List mimeParts = ((MIMEMultipartRelated)obj).getMIMEParts();
				if (mimeParts != null)
				{
					for (int i = 0; i < mimeParts.size(); i++)
					{
						// Entries that are not a MIMEPart are skipped.
						if (mimeParts.get(i) instanceof MIMEPart)
							parts.add(new WSMIMEPart(m_definition, (MIMEPart)mimeParts.get(i)));
					}
				}
			}
			else if (obj instanceof MIMEContent || obj instanceof MIMEMimeXml)
			{
				// Any other kind of extensibility element is ignored.
				mimeElements.add(obj);
			}
		}
		if (headers.size() > 0)
		{
			m_soapHeaders = new WSSoapHeader[headers.size()];
			headers.toArray(m_soapHeaders);
		}
		if (parts.size() > 0)
		{
			m_mimeParts = new WSMIMEPart[parts.size()];
			parts.toArray(m_mimeParts);
		}
		if (mimeElements.size() > 0)
		{
			m_mimeElements = mimeElements.toArray();
		}
	}
	
	/**
	 * @return the soap:body of this element, or else the one of its first MIME part that has one.
	 */
	private SOAPBody getSoapBody()
	{
		// A body directly on this element hides those of its MIME parts. The parts are searched in
		// order and recursively, since each WSMIMEPart is itself a WSBindingInOutBase.
		if (m_soapBody != null)
			return m_soapBody;
		if (m_mimeParts != null)
		{
			for (int i = 0; i < m_mimeParts.length; i++)
			{
				if (m_mimeParts[i] != null && ((WSBindingInOutBase)m_mimeParts[i]).getSoapBody() != null)
					return ((WSBindingInOutBase)m_mimeParts[i]).getSoapBody();
			}
		}
		return null;
	}
	
	/**
	 * These three return null when neither this element nor any of its MIME parts has a soap:body.
	 */
	public String getSoapBodyNamespace()
	{
		SOAPBody body = getSoapBody();
		if (body != null)
			return body.getNamespaceURI();
		return null;
	}
	
	public List getSoapBodyEncodingStyles()
	{
		SOAPBody body = getSoapBody();
		if (body != null)
			return body.getEncodingStyles();
		return null;
	}
	
	public List getSoapBodyParts()
	{
		SOAPBody body = getSoapBody();
		if (body != null)
			return body.getParts();
		return null;
	}
	
	public WSSoapHeader[] getSoapHeaders()
	{
		return m_soapHeaders;
	}
	
	public WSMIMEPart[] getMimeParts()
	{
		return m_mimeParts;
	}
	
	/**
	 * @return the mime:content and mime:mimeXml elements (javax.wsdl.extensions.mime objects).
	 */
	public Object[] getMimeElements()
	{
		return m_mimeElements;
	}
	
	public abstract String getName();
	
	public abstract String getDisplayName();
}
