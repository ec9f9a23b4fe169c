package filenet.vw.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.ceutils.ContentDomainFixture;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFetchType;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vwrouter.VWRouter;
import wfserver.WorkflowServer;

/**
 * RMI: a VWSession on an rmi:// router URL goes through VWCommandSession and the router to
 * VWServer, started by its own main in another process with the vwjava stand-in built by gcc; the
 * native calls reach the workflow-server stand-in, so logon, queue listing and the work on a launched
 * workflow's step answer from its state.
 */
public class VWServerRMISessionTest
{
	/**
	 * The connection point name is used in the domain entry, the router binding, the VWServer
	 * binding name and every logon URL, so all four have to agree.
	 */
	private static final String CP = "CPR";
	/**
	 * Holds the domain file, the built native library and the server log; with assureDeletion,
	 * JUnit fails the class if the folder cannot be removed afterwards.
	 */
	@ClassRule
	public static TemporaryFolder tmp = TemporaryFolder.builder().assureDeletion().build();
	private static WorkflowServer wfserver;
	private static Registry registry;
	private static VWRouter router;
	/**
	 * Stays null until start launches the child JVM; stop reads it to decide whether there is a
	 * process to end.
	 */
	private static Process server;
	private static int registryPort;

	private static int freePort() throws Exception
	{
		// Binding port 0 makes the system pick a free loopback port, and closing the socket frees
		// that port so the server can bind it later.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void start() throws Exception
	{
		int wfPort = freePort();
		registryPort = freePort();
		File dir = tmp.getRoot();
		// The domain is written once with no extra entries only to read region 1's password, which
		// the region 2 entries below reuse.
		String regionPw = ContentDomainFixture.read(ContentDomainFixture.write(dir, "")).getProperty("region.r1.RegionPassword");
		// Region 2 points at the workflow server's port on localhost, and CPR is mapped to region
		// 2, so a logon through CPR reports isolated region 2.
		File domain = ContentDomainFixture.write(dir, "region.r2.DNSName=localhost\nregion.r2.BrokerPort=long:" + wfPort
				+ "\nregion.r2.IsolatedRegionNumber=long:2\nregion.r2.RegionPassword=" + regionPw
				+ "\ncp." + CP + ".IsolatedRegion=ref:region.r2\n");
		Properties settings = new Properties();
		settings.setProperty("wfserver.port", Integer.toString(wfPort));
		// Of these three queues, the logon test expects only Inbox(0) and Claims back from
		// getQueueNames(false).
		settings.setProperty("region.queues", "Inbox:2,Claims:1,Conductor:3");
		settings.setProperty("region.rosters", "DefaultRoster");
		wfserver = WorkflowServer.start(settings);

		// This is set before the registry and router are exported, so their remote references
		// carry the loopback address; the child JVM gets the same value through -D.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		System.setProperty("filenet.pe.bootstrap.ceuri", ContentDomainFixture.CE_URI);
		System.setProperty("filenet.vw.api.rpc.timeout", "5000");
		registry = LocateRegistry.createRegistry(registryPort);
		router = new VWRouter(registry, CP, 2, "rmi://127.0.0.1:" + registryPort + "/" + VWRouter.ROUTER_PREFIX + CP);
		// The router is exported on an anonymous port and bound under the router prefix plus CP,
		// which is the same name it was constructed with above.
		registry.rebind(VWRouter.ROUTER_PREFIX + CP, UnicastRemoteObject.exportObject(router, 0));

		// the native library stand-in, built from stubs/vwjava for the compiled VWServer
		File classes = new File(VWServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// The script receives the compiled classes directory and the temporary folder, and that
		// folder is also the child JVM's java.library.path; inheritIO shows the build output in
		// the test log.
		Process build = new ProcessBuilder("bash", "stubs/vwjava/build.sh", classes.getPath(), dir.getPath()).inheritIO().start();
		// A nonzero exit stops the class here, before any server process is launched.
		assertEquals("stubs/vwjava/build.sh", 0, build.waitFor());

		// The child runs on the test's own JVM and class path, so it loads the same compiled
		// VWServer classes.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "-Djava.library.path=" + dir.getPath(), "-Djava.rmi.server.hostname=127.0.0.1",
				"-Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true", "-Dvwjava.connection.point=" + CP,
				"-Dvwjava.java.version=" + System.getProperty("java.specification.version"),
				"-Dfilenet.pe.bootstrap.ceuri=" + ContentDomainFixture.CE_URI, "-Dfentanix.domain.file=" + domain.getPath(),
				"-Dfilenet.pe.token.key=" + ContentDomainFixture.KEY_HEX, "-cp", System.getProperty("java.class.path"),
				"filenet.vw.server.VWServer", VWServer.FNVW_prefix + CP + ".1", Integer.toString(registryPort), "-t" + dir.getPath())
				.redirectErrorStream(true).redirectOutput(new File(dir, "vwserver.out")).start();
		// Polls the registry for the name passed as VWServer's first argument, up to 300 tries of
		// 100 ms each (about 30 s); if the loop runs out while the process is still alive, start
		// returns and the failure shows up in the tests.
		for (int i = 0; i < 300 && !Arrays.asList(registry.list()).contains(VWServer.FNVW_prefix + CP + ".1"); i++)
		{
			// A server that has already exited fails the class here, instead of the loop waiting
			// out its full 30 s.
			assertTrue("VWServer ended; see " + dir + "/vwserver.out", server.isAlive());
			Thread.sleep(100);
		}
	}

	@AfterClass
	public static void stop() throws Exception
	{
		// Ends the server, then the router, the registry and the workflow server, which is the
		// reverse of the order start created them in.
		if (server != null)
		{
			try
			{
				// the server's own way to stop: it unbinds itself and exits
				((IVWTerminateServer) registry.lookup(VWServer.FNVW_prefix + CP + ".1")).terminateServer(true);
			}
			catch (Exception e)
			{
				// not bound: it did not start
			}
			// Gives the server 20 s to exit after terminateServer before it is killed.
			if (!server.waitFor(20, TimeUnit.SECONDS))
				server.destroyForcibly();
		}
		// Passing true unexports the object even while calls are still in progress, so the test
		// JVM's RMI threads are released.
		if (router != null)
			UnicastRemoteObject.unexportObject(router, true);
		if (registry != null)
			UnicastRemoteObject.unexportObject(registry, true);
		if (wfserver != null)
			wfserver.stop();
	}

	@Test
	public void logonListsQueuesThenLaunchesAndWorksOnAStep() throws Exception
	{
		VWSession session = new VWSession();
		// The URL names only the registry and the bare connection point; the router is found under
		// its prefixed name.
		session.logon("alice", "alicepw", "rmi://127.0.0.1:" + registryPort + "/" + CP);
		assertEquals(2, session.getIsolatedRegion());
		assertArrayEquals(new String[] { "Inbox(0)", "Claims" }, session.getQueueNames(false));

		// the work path of examples.WorkExample: transfer, launch, lock, save and dispatch the step
		String version = session.transfer(VWWorkflowDefinition.readFromFile("src/test/resources/wfserver/Claim.xml"), null, false, false)
				.getVersion();
		// The version string returned by transfer selects the definition that createWorkflow
		// launches.
		VWStepElement launch = session.createWorkflow(version);
		launch.setParameterValue("Amount", Integer.valueOf(120), true);
		launch.doDispatch();
		// The first element of the query on Reviews is the work that the dispatch above created.
		VWStepElement step = (VWStepElement)session.getQueue("Reviews").createQuery(null, null, null, 0, null, null,
				VWFetchType.FETCH_TYPE_STEP_ELEMENT).next();
		// The step is locked before it is saved and dispatched.
		step.doLock(false);
		step.setParameterValue("Amount", Integer.valueOf(121), true);
		step.doSave(false);
		step.setSelectedResponse("Approve");
		step.doDispatch();
		// After dispatch the step has left Reviews, and the Payments step carries 121, the value
		// saved on the step, rather than the 120 set at launch.
		assertEquals(0, session.getQueue("Reviews").fetchCount());
		VWStepElement pay = (VWStepElement)session.getQueue("Payments").createQuery(null, null, null, 0, null, null,
				VWFetchType.FETCH_TYPE_STEP_ELEMENT).next();
		assertEquals(Integer.valueOf(121), pay.getParameterValue("Amount"));
		session.logoff();
	}

	/** sessions that call at the same time each get the answer to their own call */
	@Test
	public void callsAtTheSameTimeEachGetTheirOwnAnswer() throws Exception
	{
		VWSession first = new VWSession();
		first.logon("alice", "alicepw", "rmi://127.0.0.1:" + registryPort + "/" + CP);
		// The expected answers come from a single session first, before any calls run at the same
		// time.
		String[][] answers = { first.getQueueNames(false), first.getRosterNames() };
		first.logoff();
		ExecutorService pool = Executors.newFixedThreadPool(4);
		try
		{
			Future<?>[] calls = new Future<?>[4];
			for (int t = 0; t < calls.length; t++)
			{
				// Even-numbered tasks ask for queues and odd-numbered ones for rosters, so replies
				// to different calls interleave; a reply delivered to the wrong session fails the
				// array compare.
				boolean queues = t % 2 == 0;
				// Returning null makes the lambda a Callable, so an assertion error inside it
				// reaches get instead of being lost.
				calls[t] = pool.submit(() -> {
					VWSession session = new VWSession();
					session.logon("alice", "alicepw", "rmi://127.0.0.1:" + registryPort + "/" + CP);
					for (int i = 0; i < 20; i++)
						assertArrayEquals(answers[queues ? 0 : 1], queues ? session.getQueueNames(false) : session.getRosterNames());
					session.logoff();
					return null;
				});
			}
			// get rethrows a task's failure wrapped in ExecutionException, and throws
			// TimeoutException after 30 s.
			for (Future<?> call : calls)
				call.get(30, TimeUnit.SECONDS);
		}
		finally
		{
			// Interrupts any task still running when an earlier one has failed.
			pool.shutdownNow();
		}
	}

	@Test
	public void wrongPasswordIsRefusedByTheServer() throws Exception
	{
		VWSession session = new VWSession();
		// Logon itself does not throw here; the refusal only shows on the first call to the
		// server.
		session.logon("alice", "wrong", "rmi://127.0.0.1:" + registryPort + "/" + CP);
		try
		{
			session.getQueueNames(false);
			fail("logged on with a wrong password");
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Failed to log on alice"));
		}
	}
}
