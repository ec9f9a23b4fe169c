package wfserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.ceutils.ContentDomainFixture;
import filenet.vw.api.IVWtoXML;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWXMLConfiguration;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * System configuration (PLAN job 9) through VWSession against the workflow-server stand-in, started
 * here on a free loopback port for regions 2 (connection point CPW) and 3 (CPE, left empty for the
 * import): fetch, add a queue with exposed fields and an index, a roster and an event log, commit,
 * see them from a new session, export to XML and import into the empty region; and the rules the
 * configuration refuses changes by.
 */
public class SystemConfigJobTest
{
	private static WorkflowServer server;

	@BeforeClass
	public static void start() throws Exception
	{
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = free.getLocalPort();
		}
		File dir = Files.createTempDirectory("sysconfig").toFile();
		String regionPw = ContentDomainFixture.read(ContentDomainFixture.write(dir, "")).getProperty("region.r1.RegionPassword");
		StringBuilder more = new StringBuilder();
		for (int n = 2; n <= 3; n++)
			more.append("region.r" + n + ".DNSName=localhost\n")
				.append("region.r" + n + ".BrokerPort=long:" + port + "\n")
				.append("region.r" + n + ".IsolatedRegionNumber=long:" + n + "\n")
				.append("region.r" + n + ".RegionPassword=" + regionPw + "\n");
		ContentDomainFixture.write(dir, more + "cp.CPW.IsolatedRegion=ref:region.r2\ncp.CPE.IsolatedRegion=ref:region.r3\n");
		Properties settings = new Properties();
		settings.setProperty("wfserver.port", Integer.toString(port));
		settings.setProperty("region.queues", "Inbox:2,Conductor:3");
		settings.setProperty("region.rosters", "DefaultRoster");
		settings.setProperty("region.logs", "DefaultEventLog");
		server = WorkflowServer.start(settings);
	}

	@AfterClass
	public static void stop()
	{
		if (server != null)
			server.stop();
	}

	private static VWSession logon(String cp) throws Exception
	{
		VWSession session = new VWSession();
		session.logon("alice", "alicepw", "peboot:?cp=" + cp + "&ceuri=" + ContentDomainFixture.CE_URI);
		return session;
	}

	/** the Claims queue, ClaimsRoster and ClaimsLog as a configuration holds them */
	private static void assertClaimsConfiguration(VWSystemConfiguration config) throws Exception
	{
		VWQueueDefinition q = config.getQueueDefinition("Claims");
		assertNotNull("queue Claims", q);
		assertEquals(VWFieldType.FIELD_TYPE_STRING, q.getField("ClaimNumber").getFieldType());
		assertEquals(20, q.getField("ClaimNumber").getLength());
		assertEquals(VWFieldType.FIELD_TYPE_FLOAT, q.getField("Amount").getFieldType());
		VWIndexDefinition byClaim = null;
		for (VWIndexDefinition x : q.getIndexes())
			if (x.getName().equals("ByClaim"))
				byClaim = x;
		assertNotNull("index ByClaim", byClaim);
		assertArrayEquals(new String[] { "ClaimNumber", "Amount" }, byClaim.getFieldNames());
		assertNotNull("roster ClaimsRoster", config.getRosterDefinition("ClaimsRoster"));
		assertNotNull(config.getRosterDefinition("ClaimsRoster").getField("ClaimNumber"));
		assertNotNull("log ClaimsLog", config.getLogDefinition("ClaimsLog"));
	}

	@Test
	public void configurationIsCommittedSeenByANewSessionExportedAndImported() throws Exception
	{
		VWSession admin = logon("CPW");
		VWSystemConfiguration config = admin.fetchSystemConfiguration();
		assertTrue(config.getIsRetrievedFromServer());
		VWQueueDefinition q = config.createQueueDefinition("Claims", VWQueueDefinition.QUEUE_TYPE_PROCESS);
		q.createFieldDefinition("ClaimNumber", VWFieldType.FIELD_TYPE_STRING, 20);
		q.createFieldDefinition("Amount", VWFieldType.FIELD_TYPE_FLOAT, 0);
		q.createIndexDefinition("ByClaim", new String[] { "ClaimNumber", "Amount" });
		VWRosterDefinition r = config.createRosterDefinition("ClaimsRoster");
		r.createFieldDefinition("ClaimNumber", VWFieldType.FIELD_TYPE_STRING, 20);
		config.createLogDefinition("ClaimsLog");
		assertNull(Arrays.toString(config.commit()), config.commit());
		admin.logoff();

		VWSession other = logon("CPW");
		List<String> queues = Arrays.asList(other.getQueueNames(false));
		assertTrue(queues.toString(), queues.contains("Claims"));
		assertTrue(Arrays.asList(other.fetchRosterNames(true)).contains("ClaimsRoster"));
		assertTrue(Arrays.asList(other.fetchEventLogNames()).contains("ClaimsLog"));
		VWSystemConfiguration seen = other.fetchSystemConfiguration();
		assertClaimsConfiguration(seen);

		StringBuffer xml = new StringBuffer();
		VWXMLConfiguration.exportConfiguration(new IVWtoXML[] { seen }, xml);
		other.logoff();
		assertTrue(xml.toString(), xml.indexOf("ByClaim") > 0);

		VWSession empty = logon("CPE");
		assertEquals(3, empty.getIsolatedRegion());
		assertNull(empty.fetchSystemConfiguration().getQueueDefinition("Claims"));
		VWXMLConfiguration.importConfiguration(empty, xml.toString(), VWXMLConfiguration.IMPORT_REPLACE);
		empty.logoff();
		VWSession after = logon("CPE");
		assertClaimsConfiguration(after.fetchSystemConfiguration());
		after.logoff();
	}

	/** a fetched configuration refuses a queue name it already has and an index on a field the queue does not expose */
	@Test
	public void duplicateQueueNameAndIndexOnAFieldNotExposedAreRefused() throws Exception
	{
		VWSession session = logon("CPW");
		VWSystemConfiguration config = session.fetchSystemConfiguration();
		try
		{
			config.createQueueDefinition("Inbox", VWQueueDefinition.QUEUE_TYPE_USER_CENTRIC);
			fail("second queue Inbox made");
		}
		catch (VWException e)
		{
			assertEquals("The queue name already exists.", e.getMessage());
		}
		VWQueueDefinition q = config.createQueueDefinition("Orders", VWQueueDefinition.QUEUE_TYPE_PROCESS);
		q.createFieldDefinition("OrderNumber", VWFieldType.FIELD_TYPE_STRING, 20);
		try
		{
			q.createIndexDefinition("ByCustomer", new String[] { "OrderNumber", "Customer" });
			fail("index on a field not exposed made");
		}
		catch (VWException e)
		{
			assertEquals("Field name not found. Field names are case sensitive. Check spelling and case. Customer", e.getMessage());
		}
		session.logoff();
	}

	/** an import whose queue has an index on a field it does not expose is refused with that message, and nothing of it is committed */
	@Test
	public void importWithAnIndexOnAFieldNotExposedCommitsNothing() throws Exception
	{
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
				+ "<eProcessConfiguration ApiVersion=\"4.0\"><SystemConfiguration><ArrayOfQueueDefinition>\n"
				+ "<QueueDefinition Name=\"Returns\" Type=\"1\"><ArrayOfExposedFieldDefinition>\n"
				+ "<ExposedFieldDefinition Name=\"OrderNumber\" Type=\"string\" Length=\"20\" SourceName=\"Returns\" SourceType=\"2\"/></ArrayOfExposedFieldDefinition>\n"
				+ "<ArrayOfIndexDefinition><IndexDefinition Name=\"ByCustomer\"><FieldNames><Value>Customer</Value></FieldNames>\n"
				+ "</IndexDefinition></ArrayOfIndexDefinition></QueueDefinition>\n"
				+ "</ArrayOfQueueDefinition></SystemConfiguration></eProcessConfiguration>\n";
		VWSession session = logon("CPW");
		try
		{
			VWXMLConfiguration.importConfiguration(session, xml, VWXMLConfiguration.IMPORT_MERGE);
			fail("import with a bad index committed");
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Field name not found. Field names are case sensitive. Check spelling and case. Customer"));
		}
		assertNull(session.fetchSystemConfiguration().getQueueDefinition("Returns"));
		assertTrue(Arrays.asList(session.getQueueNames(false)).indexOf("Returns") < 0);
		session.logoff();
	}
}
