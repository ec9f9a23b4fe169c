package filenet.vw.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWConsole;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWLogger;
import filenet.vw.base.VWLogger_Stub;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Level;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Remote logger: a VWLogger bound in an RMI registry is reached through its VWLogger_Stub; a
 * console registered through the stub at a level receives the records logged at that level and above,
 * and a level changed through the stub takes effect. A client whose logger is never handed out ends
 * when its main returns.
 */
public class RemoteLoggerTest
{
	/** a client's console: keeps what the logger sends it */
	public static class Console extends VWUnicastRemoteObject implements IVWConsole
	{
		private static final long serialVersionUID = 1L;
		final List<String> lines = new ArrayList<String>();

		public Console() throws RemoteException
		{
		}

		public void writeException(Exception excp, String msg)
		{
			lines.add("exception " + msg);
		}

		public void writeMessage(Level lvl, String msg)
		{
			// Written as level then message; logError arrives as SEVERE.
			lines.add(lvl + " " + msg);
		}

		public String getConsoleName()
		{
			return "test console";
		}
	}

	/** a client program: logs through VWDebug, which makes a VWLogger, and returns */
	public static class Client
	{
		public static void main(String[] args)
		{
			VWDebug.logError("client done");
		}
	}

	@Test
	public void clientWithAnUnexportedLoggerEnds() throws Exception
	{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// A separate JVM on the same class path, so anything that keeps the client alive after
		// main returns shows up as a timeout.
		Process client = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Client.class.getName()).inheritIO().start();
		boolean ended = client.waitFor(30, TimeUnit.SECONDS);
		// Ends a client that is still running, so it does not outlive the test.
		client.destroyForcibly();
		assertTrue("the client did not end when its main returned", ended);
	}

	@Test
	public void consoleGetsTheRecordsAtItsLevel() throws Exception
	{
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int port;
		// A port free at the time of the check; the socket is closed so the registry can bind it.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = s.getLocalPort();
		}
		Registry registry = LocateRegistry.createRegistry(port);
		VWLogger logger = new VWLogger();
		Console console = new Console();
		try
		{
			registry.rebind("VWLogger", logger);
			IVWConsoleHandler remote = (IVWConsoleHandler) LocateRegistry.getRegistry("127.0.0.1", port).lookup("VWLogger");
			// The lookup yields the stub, so the console calls below go over RMI.
			assertTrue(remote instanceof VWLogger_Stub);

			remote.addConsole(console, VWLogger.WARNING);
			// Information is below the WARNING level the console was added at, so nothing is sent.
			logger.logInfo("not sent");
			logger.logError("disk full");
			assertEquals(1, console.lines.size());
			// An error is written as SEVERE with the ERROR code in angle brackets.
			assertTrue(console.lines.get(0), console.lines.get(0).matches("SEVERE .* <" + VWLogger.ERROR + "> \\[.*\\] - disk full"));

			remote.setConsoleLevel(console, VWLogger.INFORMATION);
			logger.logInfo("started");
			assertEquals(2, console.lines.size());
			assertTrue(console.lines.get(1), console.lines.get(1).endsWith("- started"));

			remote.removeConsole(console);
			logger.logError("after removal");
			assertEquals(2, console.lines.size());
		}
		finally
		{
			// Forced unexport, so exported objects and the registry port do not outlive the test.
			UnicastRemoteObject.unexportObject(console, true);
			UnicastRemoteObject.unexportObject(logger, true);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}
}
