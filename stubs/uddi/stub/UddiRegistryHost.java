/*
 * Host of a UDDI registry for the UDDI jobs of filenet.ws.api.uddi: runs the jUDDI registry itself
 * (org.apache.juddi.registry.RegistryEngine of org.apache.juddi:juddi:2.0rc5) on an in-memory H2 database
 * (com.h2database:h2, PostgreSQL mode, tables made from jUDDI's own juddi-sql/postgresql script and its
 * publisher jdoe, named by its id), and serves its UDDI v2 SOAP inquiry and publish APIs over http on loopback.
 * This class is only the http/SOAP front: it hands the body of each request to jUDDI's handlers and engine
 * and sends back what they answer (a UDDI reply, or a SOAP fault carrying jUDDI's dispositionReport).
 *
 * Settings (system properties):
 *   uddistub.port       port to listen on (default 5070), on 127.0.0.1
 *   uddistub.users      publishers file for jUDDI's XMLDocAuthenticator (default stubs/uddi/juddi-users.xml)
 *   uddistub.jdbcUrl    database (default jdbc:h2:mem:juddi;MODE=PostgreSQL;DB_CLOSE_DELAY=-1)
 * URLs: http://localhost:PORT/juddi/inquiry and http://localhost:PORT/juddi/publish
 */
package uddi.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.juddi.datatype.RegistryObject;
import org.apache.juddi.datatype.request.Inquiry;
import org.apache.juddi.datatype.request.Publish;
import org.apache.juddi.datatype.request.SecurityPolicy;
import org.apache.juddi.error.RegistryException;
import org.apache.juddi.error.UnsupportedException;
import org.apache.juddi.handler.HandlerMaker;
import org.apache.juddi.handler.IHandler;
import org.apache.juddi.registry.RegistryEngine;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UddiRegistryHost
{
	private static final String SOAP_ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String UDDI_V2_NS = "urn:uddi-org:api_v2";

	private final RegistryEngine m_engine;
	private HttpServer m_server;

	public UddiRegistryHost(String jdbcUrl, String usersFile) throws Exception
	{
		Properties p = new Properties();
		p.setProperty("juddi.operatorName", "localhost");
		p.setProperty("juddi.isUseDataSource", "false");
		p.setProperty("juddi.jdbcDriver", "org.h2.Driver");
		p.setProperty("juddi.jdbcUrl", jdbcUrl);     // read by the connection code
		p.setProperty("juddi.jdbcURL", jdbcUrl);     // read by the engine when it creates the tables
		p.setProperty("juddi.jdbcUsername", "sa");
		p.setProperty("juddi.jdbcUser", "sa");
		p.setProperty("juddi.jdbcPassword", "");
		p.setProperty("juddi.isCreateDatabase", "true");
		p.setProperty("juddi.sqlFiles", "juddi-sql/postgresql/create_database.sql,juddi-sql/insert_publishers.sql");
		p.setProperty("juddi.tablePrefix", "");
		p.setProperty("juddi.auth", "org.apache.juddi.auth.XMLDocAuthenticator");
		p.setProperty("juddi.users", new File(usersFile).getAbsolutePath());
		m_engine = new RegistryEngine(p);
		m_engine.init();
		if (!m_engine.isAvailable())
			throw new IllegalStateException("the jUDDI registry did not start");
		// A registry gives what a publisher saves the publisher's user id as its authorized name; jUDDI's sample
		// publisher jdoe is named "John Doe", so each publisher is named by its id
		try (Connection c = DriverManager.getConnection(jdbcUrl, "sa", ""); Statement s = c.createStatement())
		{
			s.executeUpdate("UPDATE PUBLISHER SET PUBLISHER_NAME = PUBLISHER_ID");
		}
	}

	public int start(int port) throws Exception
	{
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		m_server.createContext("/juddi/inquiry", ex -> handle(ex, true));
		m_server.createContext("/juddi/publish", ex -> handle(ex, false));
		m_server.start();
		return m_server.getAddress().getPort();
	}

	public void stop()
	{
		if (m_server != null)
			m_server.stop(0);
	}

	private void handle(HttpExchange ex, boolean inquiry)
	{
		int status = 200;
		byte[] reply;
		try
		{
			Document envDoc = newBuilder().parse(ex.getRequestBody());
			Element request = firstChildElement(firstChildElement(envDoc.getDocumentElement(), "Body"), null);
			Document out = newBuilder().newDocument();
			try
			{
				if (request == null)
					throw new UnsupportedException("The SOAP body holds no UDDI request.");
				String operation = request.getLocalName();
				IHandler requestHandler = HandlerMaker.getInstance().lookup(operation.toLowerCase());
				if (requestHandler == null)
					throw new UnsupportedException("The UDDI operation is unknown or unsupported: " + operation);
				RegistryObject uddiRequest = requestHandler.unmarshal(request);
				boolean isPublish = (uddiRequest instanceof Publish) || (uddiRequest instanceof SecurityPolicy);
				if (inquiry ? !(uddiRequest instanceof Inquiry) : !isPublish)
					throw new UnsupportedException(operation + " is not an operation of the " + (inquiry ? "inquiry" : "publish") + " API.");
				RegistryObject uddiReply = m_engine.execute(uddiRequest);
				Element temp = out.createElement("temp");
				HandlerMaker.getInstance().lookup(uddiReply.getClass().getName()).marshal(uddiReply, temp);
				Element replyElem = (Element) temp.getFirstChild();
				replyElem.setAttribute("generic", "2.0");
				replyElem.setAttribute("operator", "localhost");
				replyElem.setAttribute("xmlns", UDDI_V2_NS);
				reply = envelope(out, replyElem);
			}
			catch (RegistryException rex)
			{
				status = 500;
				reply = envelope(out, fault(out, rex));
			}
		}
		catch (Exception e)
		{
			status = 500;
			String msg = String.valueOf(e.getMessage()).replace("&", "&amp;").replace("<", "&lt;");
			reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV_NS + "\"><SOAP-ENV:Body><SOAP-ENV:Fault>"
					+ "<faultcode>SOAP-ENV:Server</faultcode><faultstring>" + msg + "</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>")
					.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		}
		try
		{
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			ex.sendResponseHeaders(status, reply.length);
			OutputStream os = ex.getResponseBody();
			os.write(reply);
			os.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** jUDDI's fault handler writes faultcode, faultstring, faultactor and detail/dispositionReport; they go into a SOAP Fault. */
	private static Element fault(Document out, RegistryException rex) throws Exception
	{
		Element temp = out.createElement("temp");
		HandlerMaker.getInstance().lookup("fault").marshal(rex, temp);
		Element juddiFault = (Element) temp.getFirstChild();
		Element fault = out.createElementNS(SOAP_ENV_NS, "SOAP-ENV:Fault");
		while (juddiFault.getFirstChild() != null)
			fault.appendChild(juddiFault.getFirstChild());
		return fault;
	}

	private static byte[] envelope(Document out, Element content) throws Exception
	{
		Element env = out.createElementNS(SOAP_ENV_NS, "SOAP-ENV:Envelope");
		env.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:SOAP-ENV", SOAP_ENV_NS);
		Element body = out.createElementNS(SOAP_ENV_NS, "SOAP-ENV:Body");
		env.appendChild(body);
		body.appendChild(content);
		out.appendChild(env);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.transform(new DOMSource(out), new StreamResult(bytes));
		return bytes.toByteArray();
	}

	private static DocumentBuilder newBuilder() throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder();
	}

	private static Element firstChildElement(Element parent, String localName)
	{
		if (parent == null)
			return null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName())))
				return (Element) n;
		}
		return null;
	}

	public static void main(String[] args) throws Exception
	{
		int port = Integer.getInteger("uddistub.port", 5070).intValue();
		String users = System.getProperty("uddistub.users", "stubs/uddi/juddi-users.xml");
		String jdbcUrl = System.getProperty("uddistub.jdbcUrl", "jdbc:h2:mem:juddi;MODE=PostgreSQL;DB_CLOSE_DELAY=-1");
		UddiRegistryHost host = new UddiRegistryHost(jdbcUrl, users);
		port = host.start(port);
		System.out.println("UDDI registry (jUDDI) on http://localhost:" + port + "/juddi/inquiry and /juddi/publish");
	}
}
