package filenet.vw.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.peorb.client.ORBSession;
import filenet.pe.soap.SOAPClientSession;
import filenet.vw.api.VWException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.Test;

/**
 * PECommandsFactory picks the session from the URL: CORBA (ORBSession) for a bootstrap URL and a
 * connection point name, the RMI router session for rmi://, the SOAP session for an http SOAP router
 * URL.
 */
public class PECommandsFactoryTest
{
	@Test
	public void urlPicksTheSession() throws Exception
	{
		assertEquals(PECommandsFactory.SESSION_ORB,
				PECommandsFactory.sessionKind(VWBootstrapURL.GetBootstrapURI("iiop://cehost:2809/FileNet/Engine", "CP1")));
		assertEquals(PECommandsFactory.SESSION_ORB, PECommandsFactory.sessionKind("CP1"));
		assertEquals(PECommandsFactory.SESSION_RMI, PECommandsFactory.sessionKind("rmi://pehost:32771/CP1"));
		assertEquals(PECommandsFactory.SESSION_SOAP, PECommandsFactory.sessionKind("http://wshost:9080/pesoap?router=CP1"));
	}

	@Test
	public void bootstrapURLAndConnectionPointNameGoThroughORBSession() throws Exception
	{
		// No content engine answers here, so the ORB session fails while it looks the connection
		// point up; the failure shows which session the factory made.
		String[] urls = { VWBootstrapURL.GetBootstrapURI("iiop://127.0.0.1:1/FileNet/Engine", "CP1"), "CP1" };
		for (int i = 0; i < urls.length; i++)
		{
			try
			{
				PECommandsFactory.getPECommands(null, "u1", "pw", urls[i]);
				fail(urls[i]);
			}
			catch (VWException e)
			{
				assertTrue(urls[i], madeIn(e, ORBSession.class));
			}
		}
	}

	private static boolean madeIn(Throwable t, Class c)
	{
		for (; t != null; t = t.getCause())
		{
			StackTraceElement[] st = t.getStackTrace();
			for (int i = 0; i < st.length; i++)
				if (st[i].getClassName().equals(c.getName()) && st[i].getMethodName().equals("<init>"))
					return true;
		}
		return false;
	}

	@Test
	public void soapRouterURLMakesASOAPSession() throws Exception
	{
		String url = "http://127.0.0.1:9080/pesoap?router=CP1";
		IPECommands s = PECommandsFactory.getPECommands(null, "a-token", null, url);
		assertTrue(s instanceof SOAPClientSession);
		assertEquals("CP1", s.getConnectionPointName());
	}

	/** A router in this JVM that performs the commands on a command server made of a proxy. */
	public static class Router implements IVWRouter
	{
		private final IVWCommandServer server = (IVWCommandServer) Proxy.newProxyInstance(
				IVWCommandServer.class.getClassLoader(), new Class[] { IVWCommandServer.class }, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method m, Object[] args)
					{
						if (m.getName().equals("logon"))
							return new VWLogonResult((VWLogonCredentials) args[1], new VWLogonHandle(42, 1));
						if (m.getName().equals("getCurrentVersion"))
							return "version for handle " + ((VWLogonHandle) args[0]).getHandle();
						return null;
					}
				});

		public byte[] sendCommand(int rpc, byte[] data, int viewId, byte[][] handles, int[] ids) throws RemoteException, VWException
		{
			try
			{
				return VWServerCommand.fromBytes(data, rpc).perform(rpc, server).toBytes(rpc);
			}
			catch (VWException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new RemoteException("perform failed", e);
			}
		}

		public IVWCommand getSession(String destination) { return this; }
		public int getIsolatedRegion() { return 3; }
		public VWLogonCredentials getAuthorization(String token) { return null; }
		public String getToken(String user, String pw) { return null; }
		public String getServiceURL() { return "router"; }
	}

	@Test
	public void rmiRouterURLMakesACommandSessionThatLogsOnWithItsFirstCommand() throws Exception
	{
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int port;
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		Registry registry = LocateRegistry.createRegistry(port);
		Router router = new Router();
		registry.rebind("FileNET.VW.VWRouter.CP1", UnicastRemoteObject.exportObject(router, 0));
		try
		{
			IPECommands session = PECommandsFactory.getPECommands(null, "u1", "pw", "rmi://127.0.0.1:" + port + "/CP1");
			assertTrue(session instanceof VWCommandSession);
			assertEquals("u1", session.getUserName());
			assertEquals(3, session.getIsolatedRegion());
			assertEquals("version for handle 42", session.getCurrentVersion());
		}
		finally
		{
			UnicastRemoteObject.unexportObject(router, true);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}
}
