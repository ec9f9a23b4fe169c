/*
 * Starts one workflow server and one SOAP router on loopback for the whole class, and the tests
 * log on with an http URL whose router parameter names connection point CPS. The domain file maps
 * CPS to region 3 at the workflow server's port, so a logon reports region 3. stop ends the router
 * before the workflow server and skips whichever was never started.
 */
package filenet.vw.soap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.ceutils.ContentDomainFixture;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import soaprouter.SOAPRouter;
import wfserver.WorkflowServer;

/**
 * SOAP: a VWSession on an http SOAP router URL goes through SOAPClientSession and Axis to the
 * SOAP router stand-in on loopback, which makes the calls on the workflow-server stand-in for the user
 * of the session's token.
 */
public class SOAPSessionTest
{
	@ClassRule
	public static TemporaryFolder tmp = TemporaryFolder.builder().assureDeletion().build();
	private static WorkflowServer wfserver;
	private static SOAPRouter router;

	@BeforeClass
	public static void start() throws Exception
	{
		int wfPort;
		// Binding port 0 gets a free loopback port, which is released again for the workflow
		// server to bind.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			wfPort = s.getLocalPort();
		}
		File dir = tmp.getRoot();
		// Writing the domain with no extra entries gives region 1's password, which region 3
		// reuses.
		String regionPw = ContentDomainFixture.read(ContentDomainFixture.write(dir, "")).getProperty("region.r1.RegionPassword");
		ContentDomainFixture.write(dir, "region.r3.DNSName=localhost\nregion.r3.BrokerPort=long:" + wfPort
				+ "\nregion.r3.IsolatedRegionNumber=long:3\nregion.r3.RegionPassword=" + regionPw + "\ncp.CPS.IsolatedRegion=ref:region.r3\n");
		Properties settings = new Properties();
		settings.setProperty("wfserver.port", Integer.toString(wfPort));
		settings.setProperty("region.queues", "Inbox:2,Claims:1,Conductor:3");
		wfserver = WorkflowServer.start(settings);
		// Port 0 lets the router choose its own port; url() reads it back with getPort.
		router = SOAPRouter.start("127.0.0.1", 0, "/pesoap", ContentDomainFixture.CE_URI);
	}

	@AfterClass
	public static void stop()
	{
		if (router != null)
			router.stop();
		if (wfserver != null)
			wfserver.stop();
	}

	private static String url()
	{
		// An http URL with a router parameter makes VWSession use SOAPClientSession.
		return "http://127.0.0.1:" + router.getPort() + "/pesoap?router=CPS";
	}

	@Test
	public void logonListsQueuesFromTheWorkflowServer() throws Exception
	{
		VWSession session = new VWSession();
		session.logon("alice", "alicepw", url());
		assertEquals(3, session.getIsolatedRegion());
		assertArrayEquals(new String[] { "Inbox(0)", "Claims" }, session.getQueueNames(false));
		session.logoff();
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception
	{
		try
		{
			// Unlike the RMI session, the wrong password is refused by logon itself.
			new VWSession().logon("alice", "wrong", url());
			fail("logged on with a wrong password");
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Failed to log on alice"));
		}
	}
}
