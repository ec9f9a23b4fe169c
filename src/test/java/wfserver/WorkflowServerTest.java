package wfserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.pe.ceutils.ContentDomainFixture;
import filenet.pe.ceutils.IdTypeFlags;
import filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo;
import filenet.pe.peorb.FileNet_PERPC.PEConfig;
import filenet.pe.peorb.FileNet_PERPC.PERPC;
import filenet.pe.peorb.FileNet_PERPC.PERPCHelper;
import filenet.pe.peorb.FileNet_PERPC.RPCHeader;
import filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder;
import filenet.pe.peorb.FileNet_PERPC.VWException;
import filenet.pe.peorb.client.IdTypeFlagsHolder;
import filenet.vw.api.VWSession;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * The workflow-server stand-in, started here on a free loopback port for region 2 of a test domain:
 * a VWSession logs on through connection point CPW and lists the queues of the region; over PERPC
 * directly, a forged identity token and a call the stand-in does not serve are refused.
 */
public class WorkflowServerTest
{
	private static WorkflowServer server;
	private static ORB client;
	private static PERPC perpc;
	private static byte[] token;

	@BeforeClass
	public static void start() throws Exception
	{
		server = StandIn.start();
		client = ORB.init(new String[0], new Properties());
		perpc = PERPCHelper.narrow(client.string_to_object(server.getURL()));
		ConnectionPoint cp = ConnectionPoints.GetAConnectionPointFromACPName("CPW", ContentDomainFixture.CE_URI, "alice", "alicepw")[0];
		IdTypeFlagsHolder h = new IdTypeFlagsHolder();
		IdTypeFlags.extract(cp.IdentityToken, h);
		token = h.token;
	}

	@AfterClass
	public static void stop()
	{
		if (client != null)
			client.destroy();
		if (server != null)
			server.stop();
	}

	private static RPCHeaderHolder firstHeader(byte[] typeFlags)
	{
		PEConfig c = new PEConfig();
		c.u(new ClientConfigInfo("host1", "api", ""));
		return new RPCHeaderHolder(new RPCHeader("client:1", "alice", 0, "", 0, 0, 2, c, 1, new byte[0], typeFlags, 0));
	}

	/** the library's start (examples.LogonExample) against the stand-in: log on, user and region, queues, log off */
	@Test
	public void logonThroughVWSessionListsQueuesAndLogsOff() throws Exception
	{
		VWSession session = new VWSession();
		session.logon("alice", "alicepw", StandIn.CP);
		assertEquals("alice", session.fetchCurrentUserInfo().getName());
		assertEquals(2, session.getIsolatedRegion());
		assertArrayEquals(new String[] { "Inbox(0)", "Claims", "Conductor" }, session.getQueueNames(true));
		assertArrayEquals(new String[] { "Inbox(0)", "Claims" }, session.getQueueNames(false));

		// a second session logs on with the first one's token
		VWSession byToken = new VWSession();
		byToken.logonWithToken(session.getToken(), StandIn.CP);
		assertEquals("alice", byToken.fetchCurrentUserInfo().getName());
		byToken.logoff();
		session.logoff();
		assertFalse(session.isLoggedOn());
	}

	@Test
	public void forgedTokenAndUnservedCallsAreRefused() throws Exception
	{
		byte[] forged = token.clone();
		forged[forged.length - 1] = (byte)(forged[forged.length - 1] == '0' ? '1' : '0');
		try
		{
			perpc.orb_rpc_getQueueNames(firstHeader(forged), true, false);
			fail("forged token accepted");
		}
		catch (VWException e)
		{
			assertEquals(Errors.INVALID_TOKEN, e.errorTuple);
		}
		try
		{
			perpc.orb_rpc_getFileFromServer(firstHeader(token), "x", 0);
			fail("unserved call answered");
		}
		catch (VWException e)
		{
			assertTrue(e.errorTxt, e.errorTxt.contains("does not serve orb_rpc_getFileFromServer"));
		}
	}
}
