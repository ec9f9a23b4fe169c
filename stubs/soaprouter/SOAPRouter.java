/*
 * Stand-in for the SOAP router of the workflow server, which is not here: an HTTP endpoint on this machine
 * that answers the one operation a SOAP session (filenet.pe.soap.SOAPClientSession over SOAPCommand) sends,
 * {urn:filenet.pe.soap}sendCommand(token: string, rpc: string, params: base64Binary) -> base64Binary.
 * The token is the client's VWTokenHelper token (user, password, connection point); the router logs that
 * user on to the workflow-server stand-in with a CORBA session (ORBSession) through the connection point
 * and keeps the session for the token. params is the Java-serialized Object[] of the call's arguments; the
 * call named rpc is made on the session (an IPECommands method of that name taking those arguments) and the
 * reply is its Java-serialized result, or the exception it threw.
 *
 * Settings (system properties): -Dsoaprouter.port=P (default 9080), -Dsoaprouter.host=H (default
 * 127.0.0.1), -Dsoaprouter.path=/path (default /pesoap), -Dfilenet.pe.bootstrap.ceuri=URI (content server
 * the connection point is looked up at), plus what ORBSession needs (-Dfentanix.domain.file,
 * -Dfilenet.pe.token.key). Clients use http://H:P/path?router=<connection point>.
 * Start: java -cp CP soaprouter.SOAPRouter
 */
package soaprouter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import filenet.pe.peorb.client.ORBSession;
import filenet.vw.api.VWException;
import filenet.vw.base.VWTokenHelper;
import filenet.vw.server.IPECommands;
import filenet.vw.server.VWBootstrapURL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SOAPRouter
{
	public static final String NAMESPACE = "urn:filenet.pe.soap";

	private final HttpServer http;
	private final String ceURI;
	private final Map<String, IPECommands> sessions = new ConcurrentHashMap<String, IPECommands>();

	private SOAPRouter(HttpServer http, String ceURI)
	{
		this.http = http;
		this.ceURI = ceURI;
	}

	/** serves the router at http://host:port/path until stop() */
	public static SOAPRouter start(String host, int port, String path, String ceURI) throws IOException
	{
		HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
		final SOAPRouter router = new SOAPRouter(http, ceURI);
		http.createContext(path, ex -> router.handle(ex));
		http.start();
		return router;
	}

	public int getPort()
	{
		return http.getAddress().getPort();
	}

	public void stop()
	{
		http.stop(0);
		for (IPECommands s : sessions.values())
		{
			try
			{
				s.logoff();
			}
			catch (Exception e)
			{
				// the server may be gone already
			}
		}
		sessions.clear();
	}

	private void handle(HttpExchange ex) throws IOException
	{
		byte[] reply;
		int status = 200;
		try
		{
			if (!"POST".equals(ex.getRequestMethod()))
				throw new IllegalArgumentException("Only POST is served.");
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
			Element op = (Element) doc.getElementsByTagNameNS(NAMESPACE, "sendCommand").item(0);
			if (op == null)
				throw new IllegalArgumentException("No {" + NAMESPACE + "}sendCommand in the request.");
			String token = child(op, "token");
			String rpc = child(op, "rpc");
			String params = child(op, "params");
			Object[] args = params == null || params.isEmpty() ? new Object[0]
					: (Object[]) read(Base64.getMimeDecoder().decode(params));
			reply = envelope("<ns1:sendCommandResponse xmlns:ns1=\"" + NAMESPACE + "\"><sendCommandReturn xsi:type=\"xsd:base64Binary\">"
					+ Base64.getEncoder().encodeToString(reply(call(token, rpc, args))) + "</sendCommandReturn></ns1:sendCommandResponse>");
		}
		catch (Exception e)
		{
			status = 500;
			reply = envelope("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soapenv:Fault>");
		}
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, reply.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(reply);
		}
	}

	/** the result of the call, or the exception it threw (sent back as the reply) */
	private Object call(String token, String rpc, Object[] args) throws Exception
	{
		IPECommands session;
		try
		{
			session = session(token);
		}
		catch (Exception e)
		{
			return e;
		}
		for (Method m : IPECommands.class.getMethods())
		{
			if (!m.getName().equals(rpc) || m.getParameterCount() != args.length)
				continue;
			try
			{
				return m.invoke(session, args);
			}
			catch (IllegalArgumentException e)
			{
				continue; // another method of that name
			}
			catch (InvocationTargetException e)
			{
				return e.getCause();
			}
		}
		return new UnsupportedOperationException("The SOAP router does not serve " + rpc + " with " + args.length + " arguments.");
	}

	private IPECommands session(String token) throws Exception
	{
		IPECommands s = sessions.get(token);
		if (s == null)
		{
			VWTokenHelper t = VWTokenHelper.GetToken(token);
			String ce = t.getCeURI() != null ? t.getCeURI() : ceURI;
			s = new ORBSession(VWBootstrapURL.GetBootstrapURI(ce, t.getCp()), t.getName(), t.getPw(), null);
			sessions.put(token, s);
		}
		return s;
	}

	private static String child(Element op, String name)
	{
		for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && name.equals(n.getLocalName()))
				return n.getTextContent();
		return null;
	}

	private static Object read(byte[] b) throws Exception
	{
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b)))
		{
			return in.readObject();
		}
	}

	/** the serialized result; an exception that does not serialize (a cause from outside code) goes back by its text */
	private static byte[] reply(Object result) throws IOException
	{
		try
		{
			return write(result);
		}
		catch (NotSerializableException e)
		{
			if (!(result instanceof Throwable))
				throw e;
			return write(new VWException("soaprouter.CallFailed", "{0}", ((Throwable) result).getMessage()));
		}
	}

	private static byte[] write(Object o) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bos))
		{
			out.writeObject(o);
		}
		return bos.toByteArray();
	}

	private static byte[] envelope(String body)
	{
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>"
				+ body + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws Exception
	{
		String host = System.getProperty("soaprouter.host", "127.0.0.1");
		int port = Integer.getInteger("soaprouter.port", 9080).intValue();
		String path = System.getProperty("soaprouter.path", "/pesoap");
		SOAPRouter r = start(host, port, path, System.getProperty("filenet.pe.bootstrap.ceuri"));
		System.out.println("soaprouter: http://" + host + ":" + r.getPort() + path + "?router=<connection point>");
	}
}
