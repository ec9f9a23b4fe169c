package filenet.pe.peorb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.ceutils.ContentDomainFixture;
import filenet.vw.api.VWException;
import filenet.vw.server.VWBootstrapURL;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ORBSession finds its workflow server through a connection point of the content server: the
 * domain file names connection point CPT with a region on a broker port of this machine, where a
 * plain socket stands in for the broker and records what arrives.
 */
public class ORBSessionConnectionPointTest
{
	private static ServerSocket broker;
	private static int port;
	private static String url;

	@BeforeClass
	public static void domain() throws Exception
	{
		broker = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		port = broker.getLocalPort();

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
	public static void close() throws Exception
	{
		broker.close();
	}

	/** the logon resolves CPT and calls the broker at the host, port and region the domain names */
	@Test
	public void logonReachesTheBrokerOfTheConnectionPoint() throws Exception
	{
		final byte[] first = new byte[4];
		Thread t = new Thread() {
			public void run()
			{
				// every connection is read from and dropped; the first one's bytes are kept
				for (boolean firstOne = true; !broker.isClosed(); firstOne = false)
				{
					try (Socket s = broker.accept())
					{
						byte[] b = new byte[4];
						new DataInputStream(s.getInputStream()).readFully(b);
						if (firstOne)
							System.arraycopy(b, 0, first, 0, 4);
					}
					catch (Exception e)
					{
						// dropped or closed
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();

		try
		{
			new ORBSession(url, "alice", "alicepw", null);
			fail("no broker answers");
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("CPT=localhost:" + port + "/7"));
		}
		assertEquals("GIOP", new String(first, StandardCharsets.US_ASCII));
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
