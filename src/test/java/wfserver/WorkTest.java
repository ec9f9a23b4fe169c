package wfserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.ceutils.ConnectionPoints;
import filenet.pe.ceutils.IdTypeFlags;
import filenet.pe.peorb.FileNet_PERPC.PEConfig;
import filenet.pe.peorb.FileNet_PERPC.PERPC;
import filenet.pe.peorb.FileNet_PERPC.PERPCHelper;
import filenet.pe.peorb.FileNet_PERPC.RPCHeader;
import filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder;
import filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper;
import filenet.pe.peorb.client.IdTypeFlagsHolder;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFetchType;
import filenet.vw.api.VWLog;
import filenet.vw.api.VWLogElement;
import filenet.vw.api.VWLogQuery;
import filenet.vw.api.VWMilestoneElement;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueElement;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWQueueStats;
import filenet.vw.api.VWRoster;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWRosterElement;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.api.VWRosterStats;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWStepHistory;
import filenet.vw.api.VWStepWorkObjectHistory;
import filenet.vw.api.VWTimeUnitType;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowHistory;
import filenet.vw.api.VWWorkflowMilestones;
import filenet.vw.api.VWWorkObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;

/**
 * A user's work through VWSession against the workflow-server stand-in: log on by URL with a password
 * or a token; a transferred definition (src/test/resources/wfserver/Claim.xml: launch step, Review in
 * queue Reviews, Pay in queue Payments) is launched, queried, locked, saved, dispatched, reassigned,
 * returned and aborted; the roster shows the workflows that have not ended, the event log what was
 * done to them, the process of a work object its roster, log, definition (with its runtime id),
 * milestones and history. And the rules of step and work elements this work rests on.
 */
public class WorkTest extends StandIn
{
	/** launches Claim with a title, an amount and a reviewer; returns the dispatched launch step */
	private static VWStepElement launch(String title, int amount, String reviewer) throws Exception
	{
		VWStepElement se = alice.createWorkflow(version);
		se.setParameterValue("Title", title, true);
		se.setParameterValue("Amount", Integer.valueOf(amount), true);
		se.setParameterValue("Reviewer", new VWParticipant(reviewer), true);
		se.doDispatch();
		return se;
	}

	/** the library's start (examples.LogonExample): alice logged on by URL and password; a token logs her on again, then off */
	@Test
	public void logonByTokenListsQueuesAndLogsOff() throws Exception
	{
		VWSession byToken = new VWSession();
		byToken.logonWithToken(alice.getToken(), StandIn.url("CPW"));
		assertEquals("alice", byToken.fetchCurrentUserInfo().getName());
		assertEquals(2, byToken.getIsolatedRegion());
		assertArrayEquals(new String[] { "Inbox(0)", "Conductor", "Reviews", "Payments" }, byToken.getQueueNames(true));
		try
		{
			// a refusal raised by the server (the PERPC VWException) reaches the caller with its text
			byToken.fetchStepProcessors(VWStepProcessorInfo.PROCESSOR_STEP);
			fail();
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("orb_rpc_getStepProcessorList"));
		}
		byToken.logoff();
		assertFalse(byToken.isLoggedOn());
	}

	/** a call whose signature is not the one of its header under the region password is refused */
	@Test
	public void callSignedOtherwiseIsRefused() throws Exception
	{
		IdTypeFlagsHolder token = new IdTypeFlagsHolder();
		IdTypeFlags.extract(ConnectionPoints.GetConnectionPointFromBootstrapURI(url("CPW"), "alice", "alicepw").IdentityToken, token);
		PEConfig config = new PEConfig();
		config.n(false);
		RPCHeaderHolder h = new RPCHeaderHolder(new RPCHeader("test", "alice", 0, "", 0, 0, 2, config, 0, new byte[20], token.token, 0));
		ORB orb = ORB.init(new String[0], null);
		PERPC perpc = PERPCHelper.narrow(orb.string_to_object(server.getURL()));
		try
		{
			perpc.orb_rpc_getCurrentVersion(h);
			fail();
		}
		catch (filenet.pe.peorb.FileNet_PERPC.VWException e)
		{
			assertTrue(e.errorTxt, e.errorTxt.contains("signature"));
		}
		try
		{
			perpc.orb_rpc_getCallStatistics(); // not served, and its IDL declares no exception: the stub reads the VWException reply as MARSHAL
			fail();
		}
		catch (MARSHAL e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains(VWExceptionHelper.id()));
		}
		orb.destroy();
	}

	/** a launch from the transferred definition stands in the first queue with the values set */
	@Test
	public void launchPutsTheWorkObjectInTheFirstQueueWithItsValues() throws Exception
	{
		VWStepElement se = alice.createWorkflow(version);
		se.setParameterValue("Title", "launch", true);
		se.setParameterValue("Amount", Integer.valueOf(70), true);
		se.setParameterValue("Urgent", Boolean.TRUE, true);
		se.setParameterValue("Notes", new String[] { "a", "b" }, true);
		se.setParameterValue("Report", new VWAttachment("Report|claim report|3|3|OS1|{0001}|1"), true);
		se.setParameterValue("Reviewer", new VWParticipant("bob"), true);
		assertEquals("DefaultRoster", se.getRosterName());
		se.doDispatch();

		VWQueueElement e = (VWQueueElement)query(alice, "Reviews", "launch", VWFetchType.FETCH_TYPE_QUEUE_ELEMENT).next();
		assertEquals("Review", e.getStepName());
		assertEquals(Integer.valueOf(70), e.getFieldValue("Amount"));
		assertEquals(Boolean.TRUE, e.getFieldValue("Urgent"));
		assertArrayEquals(new Object[] { "a", "b" }, (Object[])e.getFieldValue("Notes"));
		assertEquals("{0001}", ((VWAttachment)e.getFieldValue("Report")).getId());
		assertEquals("bob", ((VWParticipant)e.getFieldValue("Reviewer")).getParticipantName());
		assertEquals(Double.valueOf(1.5), e.getFieldValue("Rate")); // the definition's initial value
	}

	/** a work object with one participant (Reviewer) is written as XML, as queue element and as step element */
	@Test
	public void elementsWithOneParticipantAreWrittenAsXML() throws Exception
	{
		launch("xml", 8, "bob");
		StringBuffer queued = new StringBuffer();
		((VWQueueElement)query(alice, "Reviews", "xml", VWFetchType.FETCH_TYPE_QUEUE_ELEMENT).next()).toXML(queued);
		assertTrue(queued.toString(), queued.toString().contains("<Value>bob</Value>"));
		StringBuffer stepped = new StringBuffer();
		step(alice, "Reviews", "xml").toXML(stepped);
		String parameters = stepped.substring(stepped.indexOf("<Parameters>"));
		assertTrue(parameters, parameters.contains(">bob</Value>"));
	}

	/** queue depth, and a query with a filter on a field, an index range and a limit */
	@Test
	public void queueQueryTakesFilterIndexAndLimit() throws Exception
	{
		VWQueue reviews = alice.getQueue("Reviews");
		int depth = reviews.fetchCount();
		launch("query", 10, "alice");
		launch("query", 20, "alice");
		launch("query", 30, "alice");
		assertEquals(depth + 3, reviews.fetchCount());

		VWQueueQuery q = reviews.createQuery(null, null, null, 0, "Title = :T and Amount >= :A", new Object[] { "query", Integer.valueOf(20) },
				VWFetchType.FETCH_TYPE_QUEUE_ELEMENT);
		assertEquals(2, q.fetchCount());
		q.setBufferSize(1); // one element a call to the server: the rest comes page by page
		assertEquals(Integer.valueOf(20), ((VWQueueElement)q.next()).getFieldValue("Amount"));
		assertEquals(Integer.valueOf(30), ((VWQueueElement)q.next()).getFieldValue("Amount"));
		assertEquals(false, q.hasNext());

		String wob = ((VWQueueElement)query(alice, "Reviews", "query", VWFetchType.FETCH_TYPE_QUEUE_ELEMENT).next()).getWorkObjectNumber();
		VWQueueQuery byIndex = reviews.createQuery("F_WobNum", new Object[] { wob }, new Object[] { wob },
				VWQueue.QUERY_MIN_VALUES_INCLUSIVE | VWQueue.QUERY_MAX_VALUES_INCLUSIVE, null, null, VWFetchType.FETCH_TYPE_QUEUE_ELEMENT);
		assertEquals(1, byIndex.fetchCount());
		assertEquals(wob, ((VWQueueElement)byIndex.next()).getWorkObjectNumber());

		// statistics of the last minute count what the log recorded: three more queued, none dispatched
		VWQueueStats stats = reviews.fetchStatistics(new Date(System.currentTimeMillis() - 60000), new Date(), VWTimeUnitType.TIME_UNIT_MINUTES);
		assertTrue(stats.getTotalWOQueued().doubleValue() >= 3);
		assertEquals(reviews.fetchCount(), stats.getCurrentQueueDepth().intValue());
	}

	/** lock, the lock seen by a second user, fields checked by the API, save, dispatch to the next queue */
	@Test
	public void stepIsLockedSavedAndDispatched() throws Exception
	{
		launch("step", 5, "alice");
		VWStepElement st = step(alice, "Reviews", "step");
		st.doLock(false);
		assertEquals(VWQueueElement.LOCKED_BY_USER, ((VWQueueElement)query(bob, "Reviews", "step", VWFetchType.FETCH_TYPE_QUEUE_ELEMENT).next())
				.fetchWorkObject(false, false).fetchLockedStatus());
		try
		{
			st.setParameterValue("Rate", Double.valueOf(2), true);
			fail("set a field the step does not expose");
		}
		catch (VWException expected)
		{
		}
		st.setParameterValue("Amount", Integer.valueOf(500), true);
		st.setParameterValue("Notes", new String[] { "checked" }, true);
		st.doSave(false);
		assertEquals(Integer.valueOf(500), step(alice, "Reviews", "step").getParameterValue("Amount"));
		assertEquals("DefaultRoster", st.getRosterName());

		st.setParameterValue("Amount", Integer.valueOf(600), true);
		try
		{
			st.doDispatch(); // no response selected: refused, and nothing of it is saved
			fail();
		}
		catch (VWException expected)
		{
		}
		assertEquals(Integer.valueOf(500), step(alice, "Reviews", "step").getParameterValue("Amount"));
		st.setSelectedResponse("Approve");
		st.doDispatch();
		VWStepElement pay = step(alice, "Payments", "step");
		assertEquals("Pay", pay.getStepName());
		assertEquals(Integer.valueOf(600), pay.getParameterValue("Amount"));
	}

	/** delegate to another user and return to the sender; abort drops changes and the lock; a work object is dispatched with a response */
	@Test
	public void stepIsReassignedReturnedAndAborted() throws Exception
	{
		launch("redirect", 7, "alice");
		step(alice, "Reviews", "redirect").doReassign("bob", true, null);
		VWStepElement atBob = step(bob, "Reviews", "redirect");
		assertEquals("bob", atBob.getParticipantName());
		atBob.doReturnToSource();
		VWStepElement st = step(alice, "Reviews", "redirect");
		assertEquals("alice", st.getParticipantName());

		st.doLock(false);
		st.setParameterValue("Amount", Integer.valueOf(99), true);
		st.doAbort();
		VWStepElement again = step(bob, "Reviews", "redirect");
		again.doLock(false); // the abort released the lock
		assertEquals(Integer.valueOf(7), again.getParameterValue("Amount"));
		again.doAbort();

		VWWorkObject wob = (VWWorkObject)query(alice, "Reviews", "redirect", VWFetchType.FETCH_TYPE_WORKOBJECT).next();
		wob.doLock(false);
		wob.setSelectedResponse("Reject");
		wob.doDispatch();
		assertEquals("Pay", step(alice, "Payments", "redirect").getStepName());
	}

	/** a refreshed step element keeps the step's view: its responses and its IN parameters */
	@Test
	public void refreshedStepKeepsTheStepView() throws Exception
	{
		launch("refresh", 1, "alice");
		VWStepElement st = step(alice, "Reviews", "refresh");
		st.doRefresh(true, false);
		assertArrayEquals(new String[] { "Approve", "Reject" }, st.getStepResponses());
		try
		{
			st.setParameterValue("Title", "other", true);
			fail("set an IN parameter of the refreshed step");
		}
		catch (VWException expected)
		{
		}
	}

	/** the data fields of an instruction element are user fields, not system parameters */
	@Test
	public void instructionElementDataFieldsAreUserParameters() throws Exception
	{
		launch("instruction", 1, "alice");
		VWParameter[] params = ((VWQueueElement)query(alice, "Reviews", "instruction", VWFetchType.FETCH_TYPE_QUEUE_ELEMENT).next())
				.fetchInstructionElement(false, false).getParameterDataFields();
		assertTrue(params.length > 0);
		for (VWParameter p : params)
			assertFalse(p.getName(), p.isSystemParameter());
	}

	/** the roster holds a launched workflow until it is terminated; the statistics count the end */
	@Test
	public void rosterQueryStatisticsAndTermination() throws Exception
	{
		VWRoster roster = alice.getRoster("DefaultRoster");
		launch("roster", 1, "alice");
		int count = roster.fetchCount();
		VWRosterQuery q = roster.createQuery(null, null, null, 0, "Title = :T", new Object[] { "roster" }, VWFetchType.FETCH_TYPE_ROSTER_ELEMENT);
		assertEquals(1, q.fetchCount());
		VWRosterElement e = (VWRosterElement)q.next();
		assertEquals(Integer.valueOf(1), e.getFieldValue("Amount"));
		assertEquals("alice", e.getOriginator());
		assertEquals("Review", e.getStepName());

		e.fetchWorkObject(false, false).doTerminate();
		assertEquals(count - 1, roster.fetchCount());
		VWRosterStats stats = roster.fetchStatistics(new Date(System.currentTimeMillis() - 60000), new Date(), VWTimeUnitType.TIME_UNIT_MINUTES);
		assertTrue(stats.getTotalNumberOfTerminatedWO().doubleValue() >= 1);
	}

	/** the launch, the save and the dispatch of a work object come back as events, in order */
	@Test
	public void eventLogRecordsWhatWasDoneInOrder() throws Exception
	{
		Date from = new Date(System.currentTimeMillis() - 1000);
		launch("logged", 3, "alice");
		VWStepElement st = step(alice, "Reviews", "logged");
		st.doLock(false);
		st.setParameterValue("Amount", Integer.valueOf(4), true);
		st.doSave(false);
		st.setSelectedResponse("Reject");
		st.doDispatch();
		Date to = new Date(System.currentTimeMillis() + 1000);

		VWLogQuery q = alice.fetchEventLog("DefaultEventLog").startQuery("F_TimeStamp", new Object[] { from }, new Object[] { to },
				VWLog.QUERY_MIN_VALUES_INCLUSIVE | VWLog.QUERY_MAX_VALUES_INCLUSIVE, "F_WobNum = :W", new Object[] { st.getWorkObjectNumber() });
		List<Integer> types = new ArrayList<Integer>();
		VWLogElement e = null;
		while (q.hasNext())
		{
			e = q.next();
			types.add(Integer.valueOf(e.getEventType()));
		}
		// launched, queued at Review, locked, saved, dispatched, queued at Pay, Pay's pre-milestone reached
		assertEquals(Arrays.asList(140, 352, 350, 365, 360, 352, 125), types);
		assertEquals(Integer.valueOf(4), e.getFieldValue("Amount"));
	}

	/**
	 * the process of a work object (fetched from its dispatched launch step), its definition and
	 * milestones, its history step by step, the milestones reached
	 */
	@Test
	public void processAndHistoryOfAWorkObject() throws Exception
	{
		VWStepElement se = launch("history", 9, "alice");
		VWStepElement st = step(alice, "Reviews", "history");
		st.doLock(false);
		st.setSelectedResponse("Approve");
		st.doDispatch();
		VWProcess p = se.fetchProcess();
		assertEquals("DefaultRoster", p.getRosterName());
		assertEquals("DefaultEventLog", p.getEventLogName());
		assertEquals("Paid", p.getMilestoneDefinitions()[0].getName());
		VWWorkflowDefinition def = p.fetchWorkflowDefinition();
		assertEquals("Claim", def.getName());
		assertEquals(version, def.getRuntimeId().toString()); // the runtime id of the transfer, as a server sends it
		assertEquals(Integer.parseInt(version.split("\t")[4]), def.getRuntimeId().getWorkSpaceId());

		VWWorkflowHistory h = p.fetchWorkflowHistory(0);
		assertEquals("Claim", h.getWorkClassName());
		VWStepHistory review = h.next();
		assertEquals("Review", review.getStepName());
		VWStepWorkObjectHistory done = review.next().next();
		assertTrue(done.getIsCompleted());
		assertEquals("alice", done.next().getCompletionUser());
		VWStepHistory pay = h.next();
		assertEquals("Pay", pay.getStepName());
		assertEquals(false, pay.next().next().getIsCompleted());
		assertEquals(false, h.hasNext());

		VWWorkflowMilestones reached = p.fetchReachedWorkflowMilestones(1); // Pay's pre-milestone
		VWMilestoneElement paid = reached.next();
		assertEquals("Paid", paid.getName());
		assertEquals("paid", paid.getMessage());
		assertEquals(false, reached.hasNext());
		// a negative level asks for the milestones of all levels
		VWMilestoneElement[] all = p.fetchFilteredWorkflowMilestones(-1, true, true);
		assertEquals(1, all.length);
		assertEquals("Paid", all[0].getName());
	}

	/** a definition's runtime id with a noon or evening region time stamp is written and read back at that time */
	@Test
	public void runtimeIdTimeStampInTheEveningIsReadBackAsWritten() throws Exception
	{
		for (int hour : new int[] {12, 21})
		{
			String xml = new String(StandIn.class.getResourceAsStream("Claim.xml").readAllBytes(), StandardCharsets.UTF_8)
					.replace("transferFlag=\"false\">", "transferFlag=\"false\">\n\t<WFRuntimeId ServiceName=\"S\" IsolatedRegion=\"2\""
							+ " IRTimeStamp=\"01/02/2003 " + hour + ":00:00\" WorkClassId=\"1\" WCRevision=\"1\" Id=\"w1\" WorkSpaceId=\"1\"/>");
			VWWorkflowDefinition def = VWWorkflowDefinition.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			Date stamp = new GregorianCalendar(2003, 0, 2, hour, 0).getTime();
			assertEquals(stamp, def.getRuntimeId().getRegionTimeStamp());
			StringBuffer written = new StringBuffer();
			def.toXML(written);
			VWWorkflowDefinition back = VWWorkflowDefinition.read(new ByteArrayInputStream(written.toString().getBytes(StandardCharsets.UTF_8)));
			assertEquals(stamp, back.getRuntimeId().getRegionTimeStamp());
		}
	}
}
