package wfserver;

import filenet.pe.ceutils.ContentDomainFixture;
import filenet.vw.api.VWFetchType;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.rules.TemporaryFolder;

/**
 * Test set-up: a content-server domain (users alice and bob; regions 2 and 3 with connection points
 * CPW and CPE on a free loopback port; what a test adds) and the workflow-server stand-in serving them
 * at that port; log-on and the transfer of src/test/resources/wfserver/Claim.xml. A test class that
 * extends it runs against a stand-in with alice and bob logged on through CPW and Claim.xml transferred.
 */
class StandIn
{
	/**
	 * These fields are shared by every test of a subclass, so its tests share one server and
	 * whatever earlier tests left in it.
	 */
	static WorkflowServer server;
	static VWSession alice;
	static VWSession bob;
	static String version;

	@BeforeClass
	public static void startClaim() throws Exception
	{
		server = start("");
		alice = logon("alice", "CPW");
		bob = logon("bob", "CPW");
		version = transferClaim(alice);
	}

	@AfterClass
	public static void stopClaim() throws Exception
	{
		if (alice != null)
			alice.logoff();
		if (bob != null)
			bob.logoff();
		if (server != null)
			server.stop();
	}

	static WorkflowServer start(String moreDomain) throws Exception
	{
		int port;
		// Port 0 lets the system choose a free loopback port; the socket is closed before the
		// server starts so the server can bind that port.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = free.getLocalPort();
		}
		TemporaryFolder tmp = TemporaryFolder.builder().assureDeletion().build();
		tmp.create();
		// deleted as the JVM ends: tests that do not extend StandIn stop the server themselves
		Runtime.getRuntime().addShutdownHook(new Thread(tmp::delete));
		File dir = tmp.getRoot();
		// Writing a domain with no extra lines gives the default region r1, whose password regions
		// 2 and 3 reuse.
		String regionPw = ContentDomainFixture.read(ContentDomainFixture.write(dir, "")).getProperty("region.r1.RegionPassword");
		StringBuilder more = new StringBuilder();
		// Both regions point at the same chosen port and carry their own isolated region numbers,
		// 2 for CPW and 3 for CPE.
		for (int n = 2; n <= 3; n++)
			more.append("region.r" + n + ".DNSName=localhost\n")
				.append("region.r" + n + ".BrokerPort=long:" + port + "\n")
				.append("region.r" + n + ".IsolatedRegionNumber=long:" + n + "\n")
				.append("region.r" + n + ".RegionPassword=" + regionPw + "\n");
		// bob gets password bobpw to match logon's name + "pw" rule; a test's own lines are
		// appended after the base ones.
		ContentDomainFixture.write(dir, more + "cp.CPW.IsolatedRegion=ref:region.r2\ncp.CPE.IsolatedRegion=ref:region.r3\n"
				+ "user.bob.Realm=ref:realm.Sample\nuser.bob.password=bobpw\n" + moreDomain);
		Properties settings = new Properties();
		settings.setProperty("wfserver.port", Integer.toString(port));
		settings.setProperty("region.queues", "Inbox:2,Conductor:3");
		settings.setProperty("region.rosters", "DefaultRoster");
		settings.setProperty("region.logs", "DefaultEventLog");
		return WorkflowServer.start(settings);
	}

	static String url(String cp)
	{
		return "peboot:?cp=" + cp + "&ceuri=" + ContentDomainFixture.CE_URI;
	}

	/** a session of alice or bob (password: name + "pw") through connection point CPW or CPE */
	static VWSession logon(String user, String cp) throws Exception
	{
		VWSession s = new VWSession();
		s.logon(user, user + "pw", url(cp));
		return s;
	}

	/** the locked-elements query of a queue for the work objects titled title */
	static VWQueueQuery query(VWSession s, String queue, String title, int fetchType) throws Exception
	{
		// QUERY_READ_LOCKED also returns locked elements, so a test can find a step it has locked.
		return s.getQueue(queue).createQuery(null, null, null, VWQueue.QUERY_READ_LOCKED, "Title = :T", new Object[] { title }, fetchType);
	}

	static VWStepElement step(VWSession s, String queue, String title) throws Exception
	{
		// Takes the first match only, so each test launches under its own title.
		return (VWStepElement)query(s, queue, title, VWFetchType.FETCH_TYPE_STEP_ELEMENT).next();
	}

	/** transfers Claim.xml (launch step, Review in queue Reviews, Pay in queue Payments); returns its version */
	static String transferClaim(VWSession s) throws Exception
	{
		File def = new File(StandIn.class.getResource("Claim.xml").toURI());
		// The returned version is what createWorkflow launches.
		return s.transfer(VWWorkflowDefinition.readFromFile(def.getPath()), null, false, true).getVersion();
	}
}
