/*
 * Stand-in for a service registry (the host behind filenet.ws.api.wsrr): serves WSRRCoreSDOService over SOAP
 * (rpc/encoded, by Axis' own server engine, with the registry's data graph classes mapped as beans) on the JDK http
 * server, on loopback, at the address the client derives from host and port:
 *   http://localhost:PORT/WSRRCoreSDO/services/WSRRCoreSDOPort   (a GET answers 200: the client probes it first)
 * Setting: -Dwsrrstub.port (default 5080). The documents live in memory while the process runs.
 */
package wsrr.stub;

import filenet.ws.api.wsrr.commonj.sdo.ChangeSummarySetting;
import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;
import filenet.ws.api.wsrr.commonj.sdo.ObjectChangeValueType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.*;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.Module;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.WSRRCoreSDOBindingStub;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.TypeMappingRegistry;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.server.AxisServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs the registry's core SDO port inside the calling process on the JDK HTTP server, on the
 * loopback address only, so no other host can reach it. Each listed data graph class and its array
 * type are registered as SOAP-encoded beans under the binding's namespace. A request other than
 * POST gets a fixed text reply instead of a SOAP answer. start may be given port 0 and returns the
 * port actually bound.
 */
public class ServiceRegistryStub
{
	public static final String PATH = "/WSRRCoreSDO/services/WSRRCoreSDOPort";
	private static final String SERVICE = "WSRRCoreSDOPort";

	private static final Class[] BEANS = {
		BaseObject.class, Document.class, WSDLDocument.class, XSDDocument.class, ComplexTypeDefinition.class,
		Export.class, _import.class, Module.class, WSDLBinding.class, WSDLMessage.class, WSDLPort.class,
		WSDLPortType.class, WSDLService.class, GraphQuery.class, PropertyQuery.class, UserDefinedProperty.class,
		WSRR.class, ObjectChangeValueType.class, ChangeSummarySetting.class, DataGraphType.class };

	private final AxisServer m_engine;
	private HttpServer m_server;

	public ServiceRegistryStub() throws Exception
	{
		SOAPService service = new SOAPService(new RPCProvider());
		service.setName(SERVICE);
		service.setOption("className", WSRRCoreSDOService.class.getName());
		service.setOption("allowedMethods", "*");
		service.setOption("scope", "Application");
		service.setStyle(Style.RPC);
		service.setUse(Use.ENCODED);
		TypeMappingRegistry tmr = service.getTypeMappingRegistry();
		TypeMapping tm = tmr.getOrMakeTypeMapping(Constants.URI_SOAP11_ENC);
		String ns = WSRRCoreSDOBindingStub.NS;
		for (int i = 0; i < BEANS.length; i++)
		{
			String name = BEANS[i].getName();
			QName qname = new QName(ns, name.substring(name.lastIndexOf('.') + 1));
			tm.register(BEANS[i], qname, new BeanSerializerFactory(BEANS[i], qname), new BeanDeserializerFactory(BEANS[i], qname));
			Class arrayClass = java.lang.reflect.Array.newInstance(BEANS[i], 0).getClass();
			tm.register(arrayClass, new QName(ns, "ArrayOf" + qname.getLocalPart()), new ArraySerializerFactory(qname, null),
					new ArrayDeserializerFactory());
		}
		service.getServiceDescription().setDefaultNamespace(ns);
		SimpleProvider config = new SimpleProvider();
		config.deployService(SERVICE, service);
		m_engine = new AxisServer(config);
	}

	public int start(int port) throws Exception
	{
		m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		m_server.createContext(PATH, this::handle);
		m_server.start();
		return m_server.getAddress().getPort();
	}

	public void stop()
	{
		if (m_server != null)
			m_server.stop(0);
	}

	private void handle(HttpExchange ex)
	{
		int status = 200;
		byte[] reply;
		try
		{
			if (!"POST".equals(ex.getRequestMethod()))
			{
				reply = "service registry core SDO port\n".getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/plain");
			}
			else
			{
				MessageContext mc = new MessageContext(m_engine);
				mc.setRequestMessage(new Message(ex.getRequestBody(), false, ex.getRequestHeaders().getFirst("Content-Type"), null));
				mc.setTargetService(SERVICE);
				Message response;
				try
				{
					m_engine.invoke(mc);
					response = mc.getResponseMessage();
				}
				catch (AxisFault fault)
				{
					status = 500;
					response = new Message(fault);
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				if (response != null)
				{
					response.writeTo(bytes);
					ex.getResponseHeaders().set("Content-Type", response.getContentType(mc.getSOAPConstants()));
				}
				reply = bytes.toByteArray();
			}
		}
		catch (Exception e)
		{
			status = 500;
			reply = String.valueOf(e).getBytes();
		}
		try
		{
			ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
			OutputStream os = ex.getResponseBody();
			os.write(reply);
			os.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws Exception
	{
		int port = new ServiceRegistryStub().start(Integer.getInteger("wsrrstub.port", 5080).intValue());
		System.out.println("service registry stand-in on http://localhost:" + port + PATH);
	}
}
