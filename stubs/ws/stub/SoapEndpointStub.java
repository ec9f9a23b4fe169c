/*
 * Stand-in for a web service to invoke (no real one is here): a small SOAP 1.1 endpoint on the
 * JDK HTTP server and SAAJ (Axis' implementation), serving the WSDL stubs/ws/wsstub.wsdl and
 * computing the replies of its operations from the requests:
 *   CalculatorPort (document/literal)   add, divide (SOAP fault with a DivideFault detail when the
 *                                       divisor is 0), calc (sum/min/max/avg of a number array)
 *   EchoPort (rpc/encoded)              concat, sumArray (SOAP encoded int array)
 *   MIMEService AttachmentsPort         compress / decompress: gzip / gunzip of the attached bytes,
 *                                       returned as a MIME attachment
 * It listens on the loopback address only. Settings (system properties):
 *   wsstub.port  port to listen on (default 5050)
 *   wsstub.wsdl  path of the WSDL file (default stubs/ws/wsstub.wsdl, from the project root)
 * The WSDL is served at http://localhost:<port>/wsstub?wsdl and at
 * http://localhost:<port>/demo/advanced/MIMEService/wsdl, with its addresses set to this endpoint.
 * Start: java -cp $CP ws.stub.SoapEndpointStub [-Dwsstub.port=5050]
 */
package ws.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.Detail;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

public class SoapEndpointStub
{
	static final String TYPES_NS = "urn:wsstub:types";
	static final String ECHO_NS = "urn:wsstub:echo";
	static final String SOAPENC_NS = "http://schemas.xmlsoap.org/soap/encoding/";
	static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

	private final HttpServer m_server;
	private final String m_wsdl;
	private final MessageFactory m_messageFactory;

	/**
	 * Starts the endpoint on the loopback address.
	 * @param port the port, 0 for any free one.
	 * @param wsdlPath the path of the WSDL template.
	 */
	public SoapEndpointStub(int port, String wsdlPath) throws Exception
	{
		m_messageFactory = MessageFactory.newInstance();
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String wsdl = new String(Files.readAllBytes(Paths.get(wsdlPath)), StandardCharsets.UTF_8);
		m_wsdl = wsdl.replace("LOCATION", "http://localhost:" + m_server.getAddress().getPort());
		m_server.createContext("/", this::handle);
		m_server.start();
	}

	public int getPort()
	{
		return m_server.getAddress().getPort();
	}

	/**
	 * @return the URL of the WSDL.
	 */
	public String getWsdlURL()
	{
		return "http://localhost:" + getPort() + "/wsstub?wsdl";
	}

	public void stop()
	{
		m_server.stop(0);
	}

	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(System.getProperty("wsstub.port", "5050"));
		String wsdl = System.getProperty("wsstub.wsdl", "stubs/ws/wsstub.wsdl");
		SoapEndpointStub stub = new SoapEndpointStub(port, wsdl);
		System.out.println("SOAP endpoint stand-in listening; WSDL at " + stub.getWsdlURL());
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getQuery();
			if ("GET".equals(exchange.getRequestMethod()))
			{
				if ((query != null && query.equalsIgnoreCase("wsdl")) || path.endsWith("/wsdl"))
				{
					byte[] b = m_wsdl.getBytes(StandardCharsets.UTF_8);
					exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
					exchange.sendResponseHeaders(200, b.length);
					exchange.getResponseBody().write(b);
				}
				else
					exchange.sendResponseHeaders(404, -1);
				return;
			}
			MimeHeaders headers = new MimeHeaders();
			for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet())
				for (String v : e.getValue())
					headers.addHeader(e.getKey(), v);
			byte[] requestBytes = exchange.getRequestBody().readAllBytes();
			SOAPMessage request = m_messageFactory.createMessage(headers, new ByteArrayInputStream(requestBytes));
			SOAPMessage response = m_messageFactory.createMessage();
			boolean fault = dispatch(request, response);
			response.saveChanges();
			String[] contentType = response.getMimeHeaders().getHeader("Content-Type");
			exchange.getResponseHeaders().add("Content-Type", contentType != null ? contentType[0] : "text/xml; charset=utf-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			response.writeTo(out);
			exchange.sendResponseHeaders(fault ? 500 : 200, out.size());
			exchange.getResponseBody().write(out.toByteArray());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			byte[] b = ("<?xml version=\"1.0\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>"
					+ escape(String.valueOf(ex)) + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(500, b.length);
			exchange.getResponseBody().write(b);
		}
		finally
		{
			exchange.close();
		}
	}

	private static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Computes the reply of the operation named by the first body element.
	 * @return true when the reply is a fault.
	 */
	boolean dispatch(SOAPMessage request, SOAPMessage response) throws Exception
	{
		SOAPBody body = request.getSOAPPart().getEnvelope().getBody();
		SOAPElement op = firstChild(body);
		SOAPEnvelope env = response.getSOAPPart().getEnvelope();
		SOAPBody out = env.getBody();
		if (op == null)
			return fault(out, "Client", "empty SOAP body", null);
		String name = op.getElementName().getLocalName();
		switch (name)
		{
			case "Add":
			{
				int sum = Integer.parseInt(text(op, "a")) + Integer.parseInt(text(op, "b"));
				SOAPElement r = out.addBodyElement(env.createName("AddResponse", "t", TYPES_NS));
				r.addChildElement("sum", "t").addTextNode(Integer.toString(sum));
				return false;
			}
			case "Divide":
			{
				double dividend = Double.parseDouble(text(op, "dividend"));
				double divisor = Double.parseDouble(text(op, "divisor"));
				if (divisor == 0)
					return fault(out, "Server", "division by zero", new String[] { "division by zero", Double.toString(dividend) });
				SOAPElement r = out.addBodyElement(env.createName("DivideResponse", "t", TYPES_NS));
				r.addChildElement("quotient", "t").addTextNode(Double.toString(dividend / divisor));
				return false;
			}
			case "Calc":
			{
				String mode = text(op, "mode").trim();
				List<Double> numbers = new ArrayList<Double>();
				SOAPElement list = child(op, "numbers");
				if (list != null)
					for (SOAPElement n : children(list))
						numbers.add(Double.valueOf(n.getValue().trim()));
				if (numbers.isEmpty())
					return fault(out, "Client", "no numbers", null);
				double result = numbers.get(0);
				double total = 0;
				for (double d : numbers)
				{
					total += d;
					if (mode.equals("min"))
						result = Math.min(result, d);
					else if (mode.equals("max"))
						result = Math.max(result, d);
				}
				if (mode.equals("sum"))
					result = total;
				else if (mode.equals("avg"))
					result = total / numbers.size();
				else if (!mode.equals("min") && !mode.equals("max"))
					return fault(out, "Client", "unknown mode " + mode, null);
				SOAPElement r = out.addBodyElement(env.createName("CalcResponse", "t", TYPES_NS));
				r.addChildElement("result", "t").addTextNode(Double.toString(result));
				r.addChildElement("count", "t").addTextNode(Integer.toString(numbers.size()));
				return false;
			}
			case "concat":
			{
				String s = text(op, "a") + text(op, "b");
				rpcReturn(env, out, "concatResponse", "xsd:string", s);
				return false;
			}
			case "sumArray":
			{
				SOAPElement values = child(op, "values");
				int sum = 0;
				if (values != null)
					for (SOAPElement item : children(values))
						sum += Integer.parseInt(item.getValue().trim());
				rpcReturn(env, out, "sumArrayResponse", "xsd:int", Integer.toString(sum));
				return false;
			}
			case "p0":
			{
				// the MIME service: compress or decompress, told apart by the SOAPAction
				String[] action = request.getMimeHeaders().getHeader("SOAPAction");
				boolean decompress = action != null && action[0].indexOf("decompress") != -1;
				AttachmentPart att = findAttachment(request, op.getAttributeValue(env.createName("href")));
				if (att == null)
					return fault(out, "Client", "no attachment", null);
				byte[] data = att.getDataHandler().getInputStream().readAllBytes();
				byte[] result = decompress ? gunzip(data) : gzip(data);
				String cid = "result-" + Integer.toHexString(result.length);
				SOAPElement r = out.addBodyElement(env.createName(decompress ? "decompressResponse" : "compressResponse", "m", TYPES_NS));
				r.addChildElement("response", "m").addAttribute(env.createName("href"), "cid:" + cid);
				AttachmentPart ap = response.createAttachmentPart(new DataHandler(new BytesSource(result,
						decompress ? "application/binary" : "application/x-gzip")));
				ap.setContentId(cid);
				response.addAttachmentPart(ap);
				return false;
			}
			default:
				return fault(out, "Client", "unknown operation " + name, null);
		}
	}

	private static void rpcReturn(SOAPEnvelope env, SOAPBody out, String name, String xsiType, String value) throws Exception
	{
		env.addNamespaceDeclaration("xsd", "http://www.w3.org/2001/XMLSchema");
		env.addNamespaceDeclaration("xsi", XSI_NS);
		SOAPElement r = out.addBodyElement(env.createName(name, "ns", ECHO_NS));
		r.setEncodingStyle(SOAPENC_NS);
		SOAPElement ret = r.addChildElement("return");
		ret.addAttribute(env.createName("type", "xsi", XSI_NS), xsiType);
		ret.addTextNode(value);
	}

	private static boolean fault(SOAPBody out, String code, String reason, String[] divideDetail) throws Exception
	{
		SOAPFault f = out.addFault();
		f.setFaultCode("soapenv:" + code);
		f.setFaultString(reason);
		if (divideDetail != null)
		{
			Detail d = f.addDetail();
			SOAPElement e = d.addDetailEntry(javax.xml.soap.SOAPFactory.newInstance().createName("DivideFault", "t", TYPES_NS));
			e.addChildElement("reason", "t").addTextNode(divideDetail[0]);
			e.addChildElement("dividend", "t").addTextNode(divideDetail[1]);
		}
		return true;
	}

	private static AttachmentPart findAttachment(SOAPMessage request, String href)
	{
		String cid = href != null && href.startsWith("cid:") ? href.substring(4) : href;
		AttachmentPart first = null;
		Iterator it = request.getAttachments();
		while (it.hasNext())
		{
			AttachmentPart att = (AttachmentPart)it.next();
			if (first == null)
				first = att;
			String id = att.getContentId();
			if (id != null && cid != null && id.replace("<", "").replace(">", "").equals(cid))
				return att;
		}
		return first;
	}

	private static byte[] gzip(byte[] data) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(bos);
		gz.write(data);
		gz.close();
		return bos.toByteArray();
	}

	private static byte[] gunzip(byte[] data) throws IOException
	{
		return new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes();
	}

	private static List<SOAPElement> children(SOAPElement el)
	{
		List<SOAPElement> list = new ArrayList<SOAPElement>();
		Iterator it = el.getChildElements();
		while (it.hasNext())
		{
			Object o = it.next();
			if (o instanceof SOAPElement)
				list.add((SOAPElement)o);
		}
		return list;
	}

	private static SOAPElement firstChild(SOAPElement el)
	{
		List<SOAPElement> list = children(el);
		return list.isEmpty() ? null : list.get(0);
	}

	private static SOAPElement child(SOAPElement el, String localName)
	{
		for (SOAPElement c : children(el))
			if (localName.equals(c.getElementName().getLocalName()))
				return c;
		return null;
	}

	private static String text(SOAPElement el, String localName)
	{
		SOAPElement c = child(el, localName);
		if (c == null)
			throw new IllegalArgumentException("missing element " + localName);
		String v = c.getValue();
		return v == null ? "" : v;
	}

	/** The bytes of an attachment. */
	static class BytesSource implements DataSource
	{
		private final byte[] m_data;
		private final String m_type;

		BytesSource(byte[] data, String type)
		{
			m_data = data;
			m_type = type;
		}

		public String getContentType()
		{
			return m_type;
		}

		public InputStream getInputStream()
		{
			return new ByteArrayInputStream(m_data);
		}

		public String getName()
		{
			return "attachment";
		}

		public OutputStream getOutputStream() throws IOException
		{
			throw new IOException("read-only");
		}
	}
}
