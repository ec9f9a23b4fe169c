package filenet.vw.integrator.adaptors.webservices;

import filenet.vw.api.VWSession;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSPort;
import filenet.ws.listener.axis.SOAPMessageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Iterator;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

/**
 * Invokes one operation of a web service described by a WSDL: it finds the SOAP binding
 * operation of the port type, wraps the input parameters in a SOAP envelope (an RPC operation
 * element with the binding information of the input template, or the document as it is), posts
 * it to the address of the port with the operation's SOAPAction and reports the reply or the
 * fault.
 */
public class WSInvokeOperation
{
	protected static Logger logger = Logger.getLogger("filenet.vw.integrator.adaptors.webservices");
	private static final String m_className = "WSInvokeOperation";

	/** authType for HTTP basic authentication with the user name and password. */
	public static final int AUTH_HTTP_BASIC = 1;

	private static final String SOAPENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String SOAPENC_NS = "http://schemas.xmlsoap.org/soap/encoding/";

	private VWSession m_session;
	private int m_timeout;
	private boolean m_bTrace;
	private int m_authType;
	private String m_user;
	private String m_password;

	/**
	 * @param session the workflow session used to read a WSDL kept in the service registry; may be null.
	 * @param wsdlRef the inline WSDL used when the WSDL address cannot be read; may be null.
	 * @param timeout the call timeout, in milliseconds.
	 * @param bTrace true to print the request that is sent.
	 * @param proxyHost the HTTP proxy host, or null for none.
	 * @param proxyPort the HTTP proxy port.
	 * @param retryCount not used by a single invocation.
	 * @param trustStore not used by a single invocation.
	 * @param bValidateServerCert not used by a single invocation.
	 * @param authType AUTH_HTTP_BASIC to send the user name and password.
	 * @param user the user name.
	 * @param password the password.
	 */
	public WSInvokeOperation(VWSession session, String wsdlRef, int timeout, boolean bTrace, String proxyHost,
			int proxyPort, int retryCount, String trustStore, boolean bValidateServerCert, int authType,
			String user, String password)
	{
		m_session = session;
		m_timeout = timeout;
		m_bTrace = bTrace;
		m_authType = authType;
		m_user = user;
		m_password = password;
		// System properties are JVM-wide: every HTTP connection in this JVM then uses this proxy,
		// and a later instance with a proxy replaces it.
		if (proxyHost != null && proxyHost.length() > 0)
		{
			System.setProperty("http.proxyHost", proxyHost);
			System.setProperty("http.proxyPort", Integer.toString(proxyPort));
		}
	}

	/**
	 * Invokes the operation and prints the reply (or the fault) to System.out.
	 * @param wsdlURI the address of the WSDL.
	 * @param portType the port type name.
	 * @param operation the operation name.
	 * @param inputMessage the XML of the input parameters.
	 * @return the reply body as a string.
	 * @throws Exception when the operation cannot be found or the call fails.
	 */
	public String invokeTest(String wsdlURI, String portType, String operation, String inputMessage)
	throws Exception
	{
		final String m_method = "invokeTest";
		WSDefinition definition = WSDefinition.getWSDefinition(m_session, wsdlURI);
		WSPort port = definition.getDefaultPort(portType);
		if (port == null)
			throw new Exception("No port supports the port type " + portType + " in " + wsdlURI);
		WSBindingOperation bindingOperation = port.getBindingOperation(operation);
		if (bindingOperation == null || !bindingOperation.isSoapBinding())
			throw new Exception("No SOAP binding operation " + operation + " for port " + port.getName());
		// A port without a soap:address gives null here, so the guard must come before
		// getLocationURI.
		String address = port.getSoapAddress() != null ? port.getSoapAddress().getLocationURI() : null;
		if (address == null)
			throw new Exception("Port " + port.getName() + " has no SOAP address");

		SOAPMessage request = createRequest(definition, bindingOperation, inputMessage);
		String soapAction = bindingOperation.getSoapAction();
		// SOAP 1.1 sends SOAPAction as a quoted string; when the binding names no action an empty
		// quoted value is sent.
		request.getMimeHeaders().setHeader("SOAPAction", "\"" + (soapAction != null ? soapAction : "") + "\"");
		if (m_authType == AUTH_HTTP_BASIC && m_user != null)
		{
			// A missing password is sent as empty, giving "user:".
			String credentials = m_user + ":" + (m_password != null ? m_password : "");
			request.getMimeHeaders().setHeader("Authorization",
					"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8")));
		}
		// Commits the header changes to the message before it is traced or sent.
		request.saveChanges();
		if (m_bTrace)
		{
			System.out.println("Request to " + address + " (SOAPAction " + soapAction + "):");
			request.writeTo(System.out);
			System.out.println();
		}

		// A new connection for each invocation; it is closed below whatever the outcome.
		SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
		// Only the Axis connection takes a timeout; with another SAAJ implementation m_timeout has
		// no effect.
		if (connection instanceof org.apache.axis.soap.SOAPConnectionImpl)
			((org.apache.axis.soap.SOAPConnectionImpl)connection).setTimeout(Integer.valueOf(m_timeout));
		SOAPMessage response = null;
		try
		{
			response = connection.call(request, address);
		}
		finally
		{
			// Runs even when call throws; the exception then reaches the caller and no reply is
			// read.
			connection.close();
		}

		SOAPBody body = response.getSOAPPart().getEnvelope().getBody();
		String result;
		// A fault reply is returned and printed as text rather than thrown, so callers get either
		// the reply body or the fault description.
		if (body.hasFault())
		{
			SOAPFault fault = body.getFault();
			StringBuffer buf = new StringBuffer();
			buf.append("Fault: code=").append(fault.getFaultCode()).append(", string=").append(fault.getFaultString());
			// Axis gives no Detail for a fault it parsed; the detail element is a child of the fault
			Iterator details = fault.getChildElements(response.getSOAPPart().getEnvelope().createName("detail"));
			if (details.hasNext())
			{
				Iterator it = ((SOAPElement)details.next()).getChildElements();
				while (it.hasNext())
				{
					Object o = it.next();
					// Text nodes among the detail's children, such as whitespace between elements,
					// are skipped.
					if (o instanceof SOAPElement)
						buf.append("\ndetail: ").append(SOAPMessageUtils.getSOAPElementAsString((SOAPElement)o));
				}
			}
			result = buf.toString();
		}
		else
			result = SOAPMessageUtils.getBodyChildElementsAsString(body);
		// Printed on every call, not only with trace on; the log copy is written only at FINEST.
		System.out.println("Reply of " + operation + ":");
		System.out.println(result);
		if (logger.isFinest())
			logger.finest(m_className, m_method, result);
		return result;
	}

	/**
	 * Builds the request envelope: for an RPC operation the parameters (with the binding
	 * information of the input template added) go into an element named after the operation, in
	 * the namespace of the soap:body; for a document operation the input is the body content.
	 */
	private SOAPMessage createRequest(WSDefinition definition, WSBindingOperation bindingOperation, String inputMessage)
	throws Exception
	{
		String input = inputMessage != null ? inputMessage.trim() : "";
		// The envelope carries its own UTF-8 declaration, and a second declaration inside the body
		// would not be well-formed XML, so the input's is dropped.
		if (input.startsWith("<?xml"))
			input = input.substring(input.indexOf("?>") + 2);
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buf.append("<soapenv:Envelope xmlns:soapenv=\"").append(SOAPENV_NS).append("\"");
		buf.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
		buf.append(" xmlns:soapenc=\"").append(SOAPENC_NS).append("\"");
		// Each namespace of the WSDL is declared on the envelope with the WSDL's prefix, so
		// prefixed names in the input parameters resolve.
		String[] prefixes = definition.getNameSpaces();
		if (prefixes != null)
		{
			for (int i = 0; i < prefixes.length; i++)
			{
				String prefix = definition.getNamespacePrefix(prefixes[i]);
				// Prefixes the envelope already binds, and the reserved xml, are skipped so no
				// attribute is declared twice.
				if (prefix != null && prefix.length() > 0 && !prefix.equals("xsd") && !prefix.equals("xsi")
						&& !prefix.equals("soapenc") && !prefix.equals("soapenv") && !prefix.equals("xml"))
					buf.append(" xmlns:").append(prefix).append("=\"").append(prefixes[i]).append("\"");
			}
		}
		buf.append("><soapenv:Body>");
		if (bindingOperation.isSoapRPC())
		{
			String params = bindingOperation.addedBindingInfoToInParam(input);
			String namespace = bindingOperation.getBindingInput() != null
					? bindingOperation.getBindingInput().getSoapBodyNamespace() : null;
			// The fixed rpcop prefix puts the operation element in the soap:body namespace
			// whatever prefixes the WSDL itself uses.
			buf.append("<rpcop:").append(bindingOperation.getName());
			buf.append(" xmlns:rpcop=\"").append(namespace != null ? namespace : "").append("\"");
			buf.append(" soapenv:encodingStyle=\"").append(SOAPENC_NS).append("\">");
			// With no parameters the operation element is sent empty.
			if (params != null)
				buf.append(params);
			buf.append("</rpcop:").append(bindingOperation.getName()).append(">");
		}
		else
			buf.append(input);
		buf.append("</soapenv:Body></soapenv:Envelope>");
		MimeHeaders headers = new MimeHeaders();
		// The bytes passed below are UTF-8, matching this charset and the XML declaration written
		// first.
		headers.addHeader("Content-Type", "text/xml; charset=utf-8");
		return MessageFactory.newInstance().createMessage(headers, new ByteArrayInputStream(buf.toString().getBytes("UTF-8")));
	}
}
