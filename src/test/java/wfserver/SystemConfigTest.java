/*
 * Exercises the workflow API's system configuration against one server that the class starts
 * before its tests and stops after them; each test opens and logs off its own sessions. The first
 * test builds a queue, roster and event log, commits them, reads them from a fresh session,
 * exports them to XML and imports that XML into region CPE, checking both copies with
 * assertClaimsConfiguration. The second checks the exact messages of refused changes and that a
 * refused import leaves no queue behind. The third imports administration settings and reads them
 * back from a new session.
 */
package wfserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.IVWtoXML;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWXMLConfiguration;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * System configuration through VWSession against the workflow-server stand-in, for
 * regions 2 (connection point CPW) and 3 (CPE, left empty for the import): fetch, add a queue with
 * exposed fields and an index, a roster and an event log, commit, see them from a new session, export
 * to XML and import into the empty region; and the rules the configuration refuses changes by.
 */
public class SystemConfigTest
{
	/**
	 * Shared by every test, so what one test commits stays on the server for the tests that run
	 * after it.
	 */
	private static WorkflowServer server;

	@BeforeClass
	public static void start() throws Exception
	{
		server = StandIn.start("");
	}

	@AfterClass
	public static void stop()
	{
		// Null when start failed before the assignment; @AfterClass still runs in that case.
		if (server != null)
			server.stop();
	}

	/** the Claims queue, ClaimsRoster and ClaimsLog as a configuration holds them */
	private static void assertClaimsConfiguration(VWSystemConfiguration config) throws Exception
	{
		VWQueueDefinition q = config.getQueueDefinition("Claims");
		assertEquals(VWFieldType.FIELD_TYPE_STRING, q.getField("ClaimNumber").getFieldType());
		assertEquals(20, q.getField("ClaimNumber").getLength());
		assertEquals(VWFieldType.FIELD_TYPE_FLOAT, q.getField("Amount").getFieldType());
		VWIndexDefinition byClaim = null;
		// Keeps the last index named ByClaim; if none matches, byClaim stays null and the next
		// line fails with a NullPointerException instead of an assertion message.
		for (VWIndexDefinition x : q.getIndexes())
			if (x.getName().equals("ByClaim"))
				byClaim = x;
		// assertArrayEquals compares in order, so the index must keep ClaimNumber before Amount as
		// it was created.
		assertArrayEquals(new String[] { "ClaimNumber", "Amount" }, byClaim.getFieldNames());
		assertNotNull(config.getRosterDefinition("ClaimsRoster").getField("ClaimNumber"));
		assertNotNull("log ClaimsLog", config.getLogDefinition("ClaimsLog"));
	}

	@Test
	public void configurationIsCommittedSeenByANewSessionExportedAndImported() throws Exception
	{
		VWSession admin = StandIn.logon("alice", "CPW");
		VWSystemConfiguration config = admin.fetchSystemConfiguration();
		VWQueueDefinition q = config.createQueueDefinition("Claims", VWQueueDefinition.QUEUE_TYPE_PROCESS);
		q.createFieldDefinition("ClaimNumber", VWFieldType.FIELD_TYPE_STRING, 20);
		q.createFieldDefinition("Amount", VWFieldType.FIELD_TYPE_FLOAT, 0);
		q.createIndexDefinition("ByClaim", new String[] { "ClaimNumber", "Amount" });
		VWRosterDefinition r = config.createRosterDefinition("ClaimsRoster");
		r.createFieldDefinition("ClaimNumber", VWFieldType.FIELD_TYPE_STRING, 20);
		config.createLogDefinition("ClaimsLog");
		// commit returns null on success and an array of error texts otherwise; Arrays.toString
		// puts those texts into the failure message.
		String[] errors = config.commit();
		assertNull(Arrays.toString(errors), errors);
		// Logging off before the next logon means the checks below read what the server committed,
		// not this session's configuration object.
		admin.logoff();

		VWSession other = StandIn.logon("alice", "CPW");
		VWSystemConfiguration seen = other.fetchSystemConfiguration();
		assertClaimsConfiguration(seen);

		StringBuffer xml = new StringBuffer();
		// Writes the fetched configuration, not the one built above, so the XML holds what the
		// server returned.
		VWXMLConfiguration.exportConfiguration(new IVWtoXML[] { seen }, xml);
		other.logoff();

		VWSession empty = StandIn.logon("alice", "CPE");
		// The target region starts without Claims, so whatever is found after the import came from
		// the XML.
		assertNull(empty.fetchSystemConfiguration().getQueueDefinition("Claims"));
		// No commit call follows; the import itself commits, as the new session below shows.
		VWXMLConfiguration.importConfiguration(empty, xml.toString(), VWXMLConfiguration.IMPORT_REPLACE);
		empty.logoff();
		VWSession after = StandIn.logon("alice", "CPE");
		assertClaimsConfiguration(after.fetchSystemConfiguration());
		after.logoff();
	}

	/**
	 * a configuration refuses a queue name it already has and an index on a field the queue does not
	 * expose; an import holding such an index is refused with that message and commits nothing
	 */
	@Test
	public void duplicateQueueNameAndIndexOnAFieldNotExposedAreRefused() throws Exception
	{
		VWSession session = StandIn.logon("alice", "CPW");
		VWSystemConfiguration config = session.fetchSystemConfiguration();
		try
		{
			// Region 2 already has an Inbox queue although this test never creates one; the
			// refusal comes at creation, before any commit.
			config.createQueueDefinition("Inbox", VWQueueDefinition.QUEUE_TYPE_USER_CENTRIC);
			fail("second queue Inbox made");
		}
		catch (VWException e)
		{
			assertEquals("The queue name already exists.", e.getMessage());
		}
		VWQueueDefinition q = config.createQueueDefinition("Orders", VWQueueDefinition.QUEUE_TYPE_PROCESS);
		q.createFieldDefinition("OrderNumber", VWFieldType.FIELD_TYPE_STRING, 20);
		// The fixed text is followed by the name of the field that was not found.
		String notFound = "Field name not found. Field names are case sensitive. Check spelling and case. Customer";
		try
		{
			// OrderNumber is exposed and Customer is not, so the message names Customer.
			q.createIndexDefinition("ByCustomer", new String[] { "OrderNumber", "Customer" });
			fail("index on a field not exposed made");
		}
		catch (VWException e)
		{
			assertEquals(notFound, e.getMessage());
		}

		// Queue Returns exposes only OrderNumber while its ByCustomer index lists Customer, the
		// same fault as above, now reached through an import.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
				+ "<eProcessConfiguration ApiVersion=\"4.0\"><SystemConfiguration><ArrayOfQueueDefinition>\n"
				+ "<QueueDefinition Name=\"Returns\" Type=\"1\"><ArrayOfExposedFieldDefinition>\n"
				+ "<ExposedFieldDefinition Name=\"OrderNumber\" Type=\"string\" Length=\"20\" SourceName=\"Returns\" SourceType=\"2\"/></ArrayOfExposedFieldDefinition>\n"
				+ "<ArrayOfIndexDefinition><IndexDefinition Name=\"ByCustomer\"><FieldNames><Value>Customer</Value></FieldNames>\n"
				+ "</IndexDefinition></ArrayOfIndexDefinition></QueueDefinition>\n"
				+ "</ArrayOfQueueDefinition></SystemConfiguration></eProcessConfiguration>\n";
		try
		{
			VWXMLConfiguration.importConfiguration(session, xml, VWXMLConfiguration.IMPORT_MERGE);
			fail("import with a bad index committed");
		}
		catch (VWException e)
		{
			// Checked with contains, since the import's message may add text around the
			// configuration's message.
			assertTrue(e.getMessage(), e.getMessage().contains(notFound));
		}
		// A fresh fetch shows that Returns was not committed, so the refused import left nothing
		// behind.
		assertNull(session.fetchSystemConfiguration().getQueueDefinition("Returns"));
		session.logoff();
	}

	/** a SystemAdministration element with attributes alone is imported and committed */
	@Test
	public void systemAdministrationWithOnlyAttributesIsImported() throws Exception
	{
		VWSession session = StandIn.logon("alice", "CPE");
		// The element has no children; both settings are carried only as attributes.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
				+ "<eProcessConfiguration ApiVersion=\"4.0\"><SystemAdministration SessionTimeOut=\"7200\" SystemWideFlags=\"2\"/>"
				+ "</eProcessConfiguration>\n";
		VWXMLConfiguration.importConfiguration(session, xml, VWXMLConfiguration.IMPORT_REPLACE);
		session.logoff();
		VWSession after = StandIn.logon("alice", "CPE");
		VWSystemAdministration sysAdmin = after.fetchSystemAdministration();
		// Read from a new session, so these values are the committed ones.
		assertEquals(7200, sysAdmin.getSessionTimeOut());
		assertEquals(2, sysAdmin.getSystemWideFlags());
		after.logoff();
	}
}
