package filenet.vw.soap;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.util.Base64;
import filenet.vw.server.IVWCommand;
import filenet.vw.soap.util.VWSOAPUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.rmi.ConnectException;
import java.rmi.RemoteException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The command interface of a session that reaches its router through a SOAP endpoint instead of RMI.
 * Each command goes as one SOAP request, sendCommand, to the endpoint of the router URL: the
 * session's token, the router name, the RPC number and view id, and the command bytes, logon
 * handles and server ids in Base64. The reply carries the result bytes in Base64 in "return"; a
 * SOAP fault carries the server's exception, serialized, in "exception" of its detail.
 *
 * A connection that cannot be made is reported as java.rmi.ConnectException and any other transport
 * failure as RemoteException, the same as an RMI command interface, so the session retries and
 * reconnects the same way.
 */
public class VWSOAPCommand implements IVWCommand
{
	public static final String NAMESPACE = "urn:filenet:vw:soap";
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private static Logger logger = Logger.getLogger("filenet.vw.soap");
	private static final String m_className = "VWSOAPCommand";

	private final VWSOAPRouterURL m_routerURL;
	private final String m_token;

	public VWSOAPCommand(VWSOAPRouterURL routerURL, String token)
	{
		m_routerURL = routerURL;
		m_token = token;
	}

	public byte[] sendCommand(int procedureNumber, byte[] data, int viewId, byte[][] logonHandles, int[] serverIds)
			throws RemoteException, VWException
	{
		// Holds the RPC number so the fault log line shows which command failed.
		String m_method = "sendCommand RPC=" + procedureNumber;
		StringBuffer body = new StringBuffer();
		body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
			.append("<soapenv:Envelope xmlns:soapenv=\"").append(SOAP_ENV).append("\"><soapenv:Body>")
			.append("<sendCommand xmlns=\"").append(NAMESPACE).append("\">");
		// element skips null values, so a null token, data, handles or ids leaves that element out
		// of the request instead of sending it empty.
		element(body, "token", m_token);
		element(body, "router", m_routerURL.getRouterName());
		element(body, "rpc", String.valueOf(procedureNumber));
		element(body, "viewId", String.valueOf(viewId));
		element(body, "data", data == null ? null : Base64.encode(data));
		// Handles and ids travel as serialized Java arrays, so the endpoint has to deserialize
		// them with the same classes.
		element(body, "handles", logonHandles == null ? null : VWSOAPUtils.base64ObjectSerializer(logonHandles));
		element(body, "ids", serverIds == null ? null : VWSOAPUtils.base64ObjectSerializer(serverIds));
		body.append("</sendCommand></soapenv:Body></soapenv:Envelope>");

		HttpURLConnection conn = null;
		byte[] reply;
		int status;
		try
		{
			conn = (HttpURLConnection) m_routerURL.getEndpoint().openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			conn.setRequestProperty("SOAPAction", "\"" + NAMESPACE + "#sendCommand\"");
			OutputStream out = conn.getOutputStream();
			// Encoded as UTF-8 to match both the XML declaration and the Content-Type charset.
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			status = conn.getResponseCode();
			// With an HTTP error status getInputStream throws, and a SOAP fault comes with status
			// 500, so its body is read from the error stream.
			InputStream in = (status >= 400) ? conn.getErrorStream() : conn.getInputStream();
			reply = readAll(in);
		}
		catch (java.net.ConnectException e)
		{
			// Caught before IOException, of which java.net.ConnectException is a subclass; it is
			// turned into the RMI ConnectException so the session handles it like a failed RMI
			// connection.
			throw new ConnectException("Cannot connect to " + m_routerURL.getEndpoint(), e);
		}
		catch (IOException e)
		{
			throw new RemoteException("SOAP request to " + m_routerURL.getEndpoint() + " failed", e);
		}
		finally
		{
			// Each command opens and drops its own connection.
			if (conn != null)
				conn.disconnect();
		}

		Document doc;
		try
		{
			// A reply with status 400 or more is parsed too, because a fault body carries the
			// server's exception.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
		}
		catch (Exception e)
		{
			throw new RemoteException("Bad SOAP reply from " + m_routerURL.getEndpoint() + " (HTTP " + status + ")", e);
		}

		// A Fault is looked for only in the SOAP envelope namespace, so an element named Fault in
		// another namespace does not make a normal reply a fault.
		if (doc.getElementsByTagNameNS(SOAP_ENV, "Fault").getLength() > 0)
		{
			String exception = text(doc, "exception");
			if (exception != null)
			{
				Object o = VWSOAPUtils.base64ObjectDeserializer(exception);
				// A serialized object of any other type falls through to the generic fault below.
				if (o instanceof VWException)
					throw (VWException) o;
				if (o instanceof RemoteException)
					throw (RemoteException) o;
			}
			// faultString is null when the fault has no faultstring element.
			String faultString = text(doc, "faultstring");
			logger.finest(m_className, m_method, "fault: " + faultString);
			throw new VWException("vw.soap.VWSOAPCommandFault", "The SOAP router reported: {0}", faultString);
		}
		String result = text(doc, "return");
		// A reply without a "return" element gives null, not an empty array.
		return (result == null) ? null : Base64.decode(result);
	}

	/**
	 * Escapes only <, > and &, which is enough for element text; no value here is ever placed in
	 * an attribute.
	 */
	private static void element(StringBuffer buf, String name, String value)
	{
		if (value == null)
			return;
		buf.append('<').append(name).append('>');
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				default: buf.append(c);
			}
		}
		buf.append("</").append(name).append('>');
	}

	private static String text(Document doc, String localName)
	{
		// Only the first match counts, with surrounding whitespace trimmed.
		NodeList nodes = doc.getElementsByTagNameNS("*", localName);
		if (nodes.getLength() == 0)
			nodes = doc.getElementsByTagName(localName);
		return (nodes.getLength() == 0) ? null : nodes.item(0).getTextContent().trim();
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// No body, which getErrorStream can give, yields an empty array, and the XML parse then
		// reports a bad reply.
		if (in == null)
			return buf.toByteArray();
		byte[] b = new byte[4096];
		int n;
		// read gives -1 at the end of the stream; 0 cannot occur because the buffer is not empty.
		while ((n = in.read(b)) > 0)
			buf.write(b, 0, n);
		in.close();
		return buf.toByteArray();
	}
}
