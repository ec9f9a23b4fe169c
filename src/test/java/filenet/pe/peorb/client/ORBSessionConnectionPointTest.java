package filenet.pe.peorb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.ceutils.ContentDomainFixture;
import filenet.pe.peorb.FileNet_PERPC.PEConfig;
import filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder;
import filenet.pe.peorb.FileNet_PERPC.UnimplementedPERPCServant;
import filenet.vw.api.VWException;
import filenet.vw.server.VWBootstrapURL;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HexFormat;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * ORBSession finds its workflow server through a connection point of the content server: the
 * domain file names connection point CPT with region 7 on a broker port of this machine, where a
 * PERPC servant listens under the object key the session looks up.
 */
public class ORBSessionConnectionPointTest
{
	private static ORB server;
	private static String url;
	private static String pinged;
	private static int headerRegion = -1;

	@BeforeClass
	public static void brokerAndDomain() throws Exception
	{
		System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = free.getLocalPort();
		}
		Properties p = new Properties();
		p.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
		p.setProperty("com.sun.corba.ee.ORBServerPort", Integer.toString(port));
		server = ORB.init(new String[0], p);
		POA root = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
		root.the_POAManager().activate();
		org.omg.CORBA.Object ref = root.servant_to_reference(new UnimplementedPERPCServant()
		{
			public String orb_rpc_ping(String message)
			{
				pinged = message;
				return "";
			}

			public String orb_rpc_getCurrentVersion(RPCHeaderHolder header)
			{
				headerRegion = header.value.regionId;
				header.value.cVal = new PEConfig();
				header.value.cVal.n(false);
				return "5.0";
			}
		});
		((com.sun.corba.ee.spi.orb.ORB) server).register_initial_reference(ORBServiceHelper.DEFAULT_OBJECT_KEY, ref);

		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex(ContentDomainFixture.KEY_HEX), "AES"));
		String regionPw = HexFormat.of().formatHex(c.doFinal("regionpw7".getBytes(StandardCharsets.UTF_8)));

		File dir = Files.createTempDirectory("orbsession").toFile();
		ContentDomainFixture.write(dir,
			"region.r7.DNSName=localhost\n"
			+ "region.r7.BrokerPort=long:" + port + "\n"
			+ "region.r7.IsolatedRegionNumber=long:7\n"
			+ "region.r7.RegionPassword=binary:" + regionPw + "\n"
			+ "cp.CPT.IsolatedRegion=ref:region.r7\n");
		url = VWBootstrapURL.GetBootstrapURI(ContentDomainFixture.CE_URI, "CPT");
	}

	@AfterClass
	public static void stopBroker()
	{
		if (server != null)
			server.destroy();
	}

	/** the logon resolves CPT and calls the broker at its host and port, for its region */
	@Test
	public void logonReachesTheBrokerOfTheConnectionPoint() throws Exception
	{
		ORBSession s = new ORBSession(url, "alice", "alicepw", null);
		try
		{
			assertTrue(pinged, pinged.startsWith("alice,"));
			assertEquals(7, s.getIsolatedRegion());
			assertEquals("5.0", s.getCurrentVersion());
			assertEquals(7, headerRegion);
		}
		finally
		{
			s.logoff();
		}
	}

	/** a wrong password is refused by the content server before any broker is called */
	@Test
	public void wrongPasswordIsRefused()
	{
		try
		{
			new ORBSession(url, "alice", "wrong", null);
			fail("logged on with a wrong password");
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Failed to log on alice"));
		}
	}
}
