package filenet.ws.utils;

import java.util.Vector;

/**
 * The SOAPAction URI of a workflow operation: the workflow version, the port type and the
 * operation, followed by any extensible items, each encoded and separated by
 * WSConstants.P8BPM_SOAP_ACTION_URI_DELIM.
 */
public class P8BPMSoapActionURI
{
	private String m_vwVersion = null;
	private String m_portType = null;
	private String m_operation = null;
	private Vector m_extensibleItems = new Vector();

	public P8BPMSoapActionURI()
	{
	}

	public void setVWVersion(String vwVersion)
	{
		m_vwVersion = vwVersion;
	}

	public void setPortType(String portType)
	{
		m_portType = portType;
	}

	public void setOperation(String operation)
	{
		m_operation = operation;
	}

	/**
	 * Items are kept in the order they are added.
	 */
	public void addExtensibleItem(String item)
	{
		m_extensibleItems.add(item);
	}

	private static String encode(String s)
	{
		// A null part becomes an empty field and its delimiters remain, e.g. a null port type
		// gives version!!operation in the format of toStringEx.
		if (s == null)
			return "";
		return WSConstants.UTF8Encode(s);
	}

	/**
	 * @return version!portType!operation followed by !item for each extensible item.
	 */
	public String toStringEx()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(encode(m_vwVersion));
		buf.append(WSConstants.P8BPM_SOAP_ACTION_URI_DELIM).append(encode(m_portType));
		buf.append(WSConstants.P8BPM_SOAP_ACTION_URI_DELIM).append(encode(m_operation));
		// Items follow in the order they were added; with none the result ends at the operation.
		// The cast holds because addExtensibleItem only adds strings.
		for (int i = 0; i < m_extensibleItems.size(); i++)
			buf.append(WSConstants.P8BPM_SOAP_ACTION_URI_DELIM).append(encode((String)m_extensibleItems.get(i)));
		return buf.toString();
	}
}
