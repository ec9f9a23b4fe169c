/*
 * Carries UDDI requests to a registry endpoint as SOAP 1.1 over HTTP. The element form of send
 * wraps a copy of the request in an envelope, serializes it as UTF-8 and posts it through post. It
 * then parses the reply with the same builder and returns the first element inside the SOAP Body.
 * The string form parses the request text, goes through the element form and turns the reply back
 * into text. Failures other than RegistryException are wrapped in one, and the element form also
 * logs them.
 */
package filenet.ws.api.uddi;

import filenet.vw.base.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.juddi.error.RegistryException;
import org.apache.juddi.proxy.Transport;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The SOAP transport of the registry proxy (WSUDDIRegistry names it by its class name): wraps a UDDI request in a
 * SOAP 1.1 envelope, posts it over http(s) to the inquiry or publish URL and gives back the first element of the
 * reply's body, which is the UDDI reply or the SOAP fault (the proxy turns a fault into a RegistryException).
 */
public class ApacheSOAPTransport implements Transport
{
	protected static Logger logger = Logger.getLogger("filenet.ws.api.uddi");
	private static final String m_className = "ApacheSOAPTransport";

	private static final String SOAP_ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	public ApacheSOAPTransport()
	{
	}

	public Element send(Element request, URL endpointURL) throws RegistryException
	{
		final String m_method = "send";
		try
		{
			DocumentBuilder builder = newBuilder();
			Document envDoc = builder.newDocument();
			Element envelope = envDoc.createElementNS(SOAP_ENV_NS, "SOAP-ENV:Envelope");
			// Declares the SOAP-ENV prefix explicitly so the serializer writes its xmlns attribute
			// on the root element.
			envelope.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:SOAP-ENV", SOAP_ENV_NS);
			envDoc.appendChild(envelope);
			Element body = envDoc.createElementNS(SOAP_ENV_NS, "SOAP-ENV:Body");
			envelope.appendChild(body);
			// importNode deep-copies the request into the envelope document; appending the
			// caller's node directly would fail because it belongs to another document.
			body.appendChild(envDoc.importNode(request, true));

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.transform(new DOMSource(envDoc), new StreamResult(bytes));
			if (logger.isFinest())
				logger.finest(m_className, m_method, "Request to " + endpointURL + ": " + bytes.toString("UTF-8"));

			byte[] reply = post(bytes.toByteArray(), endpointURL);
			if (logger.isFinest())
				logger.finest(m_className, m_method, "Response: " + new String(reply, "UTF-8"));

			Document replyDoc = builder.parse(new ByteArrayInputStream(reply));
			// Matches Body by local name only, so a Header before it is skipped and any prefix is
			// accepted; this relies on the namespace-aware builder, since local names are null
			// otherwise.
			Element replyBody = firstChildElement(replyDoc.getDocumentElement(), "Body");
			Element result = (replyBody != null) ? firstChildElement(replyBody, null) : null;
			// A reply with no Body, or with a Body that holds no element, becomes an exception
			// instead of a null result.
			if (result == null)
				throw new RegistryException("The reply of " + endpointURL + " has no SOAP body content.");
			return result;
		}
		catch (RegistryException e)
		{
			// Rethrown as is, so messages built here are not wrapped a second time by the generic
			// catch below.
			throw e;
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw new RegistryException(e);
		}
	}

	public String send(String request, URL endpointURL) throws RegistryException
	{
		try
		{
			Document doc = newBuilder().parse(new ByteArrayInputStream(request.getBytes("UTF-8")));
			Element reply = send(doc.getDocumentElement(), endpointURL);
			StringWriter out = new StringWriter();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// Without the XML declaration, the returned string is just the reply element's markup.
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(reply), new StreamResult(out));
			return out.toString();
		}
		catch (RegistryException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RegistryException(e);
		}
	}

	private static DocumentBuilder newBuilder() throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// Any DOCTYPE in the request or reply text makes parse throw, and send turns that into a
		// RegistryException.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory.newDocumentBuilder();
	}

	private static Element firstChildElement(Element parent, String localName)
	{
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			// A null localName matches the first child element of any name; only direct children
			// are searched, not deeper descendants.
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName())))
				return (Element) n;
		}
		return null;
	}

	/**
	 * Posts the envelope; a SOAP fault comes with an http error status and is read from the error stream.
	 */
	private static byte[] post(byte[] envelope, URL endpointURL) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) endpointURL.openConnection();
		try
		{
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"\"");
			OutputStream out = conn.getOutputStream();
			out.write(envelope);
			out.close();

			int status = conn.getResponseCode();
			// Error statuses carry their body on the error stream; a 500 with a fault in it
			// returns the fault bytes, which send parses like a normal reply.
			InputStream in = (status >= 400) ? conn.getErrorStream() : conn.getInputStream();
			if (in == null)
				throw new RegistryException("HTTP " + status + " " + conn.getResponseMessage() + " from " + endpointURL);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				bytes.write(buf, 0, n);
			in.close();
			// An error status with an empty body leaves nothing to parse, so it becomes an
			// exception naming the status and message.
			if (status >= 400 && bytes.size() == 0)
				throw new RegistryException("HTTP " + status + " " + conn.getResponseMessage() + " from " + endpointURL);
			return bytes.toByteArray();
		}
		finally
		{
			// Runs on every path, including the exceptions thrown above.
			conn.disconnect();
		}
	}
}
