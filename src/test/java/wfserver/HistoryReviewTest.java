package wfserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWParticipantHistory;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWStepHistory;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkflowHistory;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Process and workflow history rules through VWSession against the workflow-server stand-in (definition
 * src/test/resources/wfserver/Claim.xml): what a filtered workflow history keeps of a step, and the
 * history read from an event log that has no F_WorkFlowNumber index (run last: it drops that index).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HistoryReviewTest extends StandIn
{
	/**
	 * This starts a workflow with the given title, the calling user as reviewer, and dispatches
	 * its first step.
	 */
	private static void launch(String title) throws Exception
	{
		VWStepElement se = alice.createWorkflow(version);
		se.setParameterValue("Title", title, true);
		se.setParameterValue("Reviewer", new VWParticipant("alice"), true);
		se.doDispatch();
	}

	private static VWParticipantHistory firstParticipantOfFirstStep(VWWorkflowHistory h) throws Exception
	{
		// Each next goes one level down, from the workflow history to the first participant of the
		// first step.
		return h.next().next().next().next();
	}

	/**
	 * a step reassigned by alice and completed by bob: the full history ends alice's turn with the
	 * reassignment; the history filtered to completed steps keeps only the completion (bob's dispatch)
	 */
	@Test
	public void filteredHistoryKeepsOnlyCompletions() throws Exception
	{
		launch("filtered");
		// The first holder reassigns the step rather than completing it, and the second user then
		// locks it, chooses Approve and dispatches.
		step(alice, "Reviews", "filtered").doReassign("bob", false, null);
		VWStepElement atBob = step(bob, "Reviews", "filtered");
		atBob.doLock(false);
		atBob.setSelectedResponse("Approve");
		atBob.doDispatch();
		// After the review the workflow reaches Payments, and the process is fetched from that
		// step.
		VWProcess p = step(alice, "Payments", "filtered").fetchProcess();

		VWParticipantHistory all = firstParticipantOfFirstStep(p.fetchWorkflowHistory(0));
		assertEquals(VWParticipantHistory.STATUS_REASSIGNED, all.getStepStatus());

		// The filter drops the reassignment, so the first participant seen is the one who
		// completed the step.
		VWParticipantHistory completed = firstParticipantOfFirstStep(p.fetchFilteredWorkflowHistory(0, VWProcess.FILTER_COMPLETED_STEP_HISTORY));
		assertEquals(VWParticipantHistory.STATUS_COMPLETED_NORMAL, completed.getStepStatus());
		assertEquals("bob", completed.getCompletionUser());
		assertEquals("Approve", completed.getResponse());
	}

	/** without an F_WorkFlowNumber index the history reads the log by F_LogTime with the workflow number in the filter */
	@Test
	public void historyOfALogWithoutWorkflowNumberIndex() throws Exception
	{
		VWSystemConfiguration config = alice.fetchSystemConfiguration();
		// This drops the index for the rest of the class; name order runs this test last, so a
		// test named later would see the log without it.
		config.getLogDefinition("DefaultEventLog").deleteIndexDefinition("F_WorkFlowNumber");
		config.commit();
		// With its only index gone, getIndexes gives null, not an empty array.
		assertNull(alice.fetchSystemConfiguration().getLogDefinition("DefaultEventLog").getIndexes());

		launch("unindexed");
		VWWorkflowHistory h = step(alice, "Reviews", "unindexed").fetchProcess().fetchWorkflowHistory(0);
		VWStepHistory review = h.next();
		assertEquals("Review", review.getStepName());
		// The review step is still open, so it is not completed.
		assertEquals(false, review.next().next().getIsCompleted());
		// So far the history holds the review step only.
		assertEquals(false, h.hasNext());
	}
}
