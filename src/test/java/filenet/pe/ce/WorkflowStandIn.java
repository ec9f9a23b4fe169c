package filenet.pe.ce;

import filenet.pe.ceutils.ContentDomainFixture;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import wfserver.WorkflowServer;

/**
 * Test set-up of the event handler and case workflow tests: a content-server domain with connection point CPW of region 2 on a
 * free loopback port (and what the test adds), the workflow-server stand-in serving region 2 there,
 * and a workflow definition of src/test/resources transferred to it by alice.
 */
public final class WorkflowStandIn
{
	public WorkflowServer server;
	public VWSession session;
	public String version;

	public static WorkflowStandIn start(File dir, String definition, String domain) throws Exception
	{
		WorkflowStandIn s = new WorkflowStandIn();
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = free.getLocalPort();
		}
		// A first write of the base domain yields region r1's encrypted password, copied as it is
		// to region 2.
		String regionPw = ContentDomainFixture.read(ContentDomainFixture.write(dir, "")).getProperty("region.r1.RegionPassword");
		// Rewrites the whole file: base domain, region 2 on the free port, CPW in region 2, then
		// the test's own lines last.
		ContentDomainFixture.write(dir, "region.r2.DNSName=localhost\n"
				+ "region.r2.BrokerPort=long:" + port + "\n"
				+ "region.r2.IsolatedRegionNumber=long:2\n"
				+ "region.r2.RegionPassword=" + regionPw + "\n"
				+ "cp.CPW.IsolatedRegion=ref:region.r2\n" + domain);
		Properties settings = new Properties();
		settings.setProperty("wfserver.port", Integer.toString(port));
		settings.setProperty("region.queues", "Inbox:2,Conductor:3");
		settings.setProperty("region.rosters", "DefaultRoster");
		s.server = WorkflowServer.start(settings);
		s.session = new VWSession();
		s.session.logon("alice", "alicepw", "peboot:?cp=CPW&ceuri=" + ContentDomainFixture.CE_URI);
		File def = new File(WorkflowStandIn.class.getResource(definition).toURI());
		s.version = s.session.transfer(VWWorkflowDefinition.readFromFile(def.getPath()), null, false, true).getVersion();
		return s;
	}

	/** adds lines to the domain file (e.g. what names the transferred workflow's version); tabs are written as \\t */
	public static void addToDomain(String lines) throws Exception
	{
		// Appends to the file last written by ContentDomainFixture.write in this JVM; without one
		// the property is null and no file can be named.
		Files.write(new File(System.getProperty("fentanix.domain.file")).toPath(), lines.replace("\t", "\\t").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.APPEND);
	}

	public void stop() throws Exception
	{
		// The session logs off before the server it talks to stops.
		if (session != null)
			session.logoff();
		if (server != null)
			server.stop();
	}
}
