package wfserver;

import filenet.pe.ceutils.ContentDomainFixture;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Test set-up: a content-server domain (users alice and bob, region 2 with connection point CPW on a
 * free loopback port) and the workflow-server stand-in serving region 2 at that port.
 */
final class StandIn
{
	static final String CP = "peboot:?cp=CPW&ceuri=" + ContentDomainFixture.CE_URI;

	private StandIn()
	{
	}

	static WorkflowServer start() throws Exception
	{
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = free.getLocalPort();
		}
		File dir = Files.createTempDirectory("wfserver").toFile();
		String regionPw = ContentDomainFixture.read(ContentDomainFixture.write(dir, "")).getProperty("region.r1.RegionPassword");
		ContentDomainFixture.write(dir, "region.r2.DNSName=localhost\n"
				+ "region.r2.BrokerPort=long:" + port + "\n"
				+ "region.r2.IsolatedRegionNumber=long:2\n"
				+ "region.r2.RegionPassword=" + regionPw + "\n"
				+ "cp.CPW.IsolatedRegion=ref:region.r2\n"
				+ "user.bob.Realm=ref:realm.Sample\n"
				+ "user.bob.password=bobpw\n");
		Properties settings = new Properties();
		settings.setProperty("wfserver.port", Integer.toString(port));
		settings.setProperty("region.queues", "Inbox:2,Claims:1,Conductor:3");
		settings.setProperty("region.rosters", "DefaultRoster");
		settings.setProperty("region.logs", "DefaultEventLog");
		return WorkflowServer.start(settings);
	}
}
