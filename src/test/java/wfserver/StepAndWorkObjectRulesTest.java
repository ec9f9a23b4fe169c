package wfserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFetchType;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWQueueElement;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules of step elements and work elements the jobs rest on, through VWSession against the
 * workflow-server stand-in (definition src/test/resources/wfserver/Claim.xml): a refreshed step stays a
 * step, the data fields of an instruction element are user parameters, a dispatched launch step
 * fetches its process.
 */
public class StepAndWorkObjectRulesTest
{
	private static WorkflowServer server;
	private static VWSession alice;
	private static String version;

	@BeforeClass
	public static void start() throws Exception
	{
		server = StandIn.start();
		alice = new VWSession();
		alice.logon("alice", "alicepw", StandIn.CP);
		File def = new File(StepAndWorkObjectRulesTest.class.getResource("Claim.xml").toURI());
		version = alice.transfer(VWWorkflowDefinition.readFromFile(def.getPath()), null, false, true).getVersion();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		if (alice != null)
			alice.logoff();
		if (server != null)
			server.stop();
	}

	private static VWStepElement launch(String title) throws Exception
	{
		VWStepElement se = alice.createWorkflow(version);
		se.setParameterValue("Title", title, true);
		se.setParameterValue("Reviewer", new VWParticipant("alice"), true);
		se.doDispatch();
		return se;
	}

	private static Object next(String title, int fetchType) throws Exception
	{
		return alice.getQueue("Reviews").createQuery(null, null, null, 0, "Title = :T", new Object[] { title }, fetchType).next();
	}

	/** a refreshed step element keeps the step's view: its responses and its IN parameters */
	@Test
	public void refreshedStepKeepsTheStepView() throws Exception
	{
		launch("refresh");
		VWStepElement st = (VWStepElement)next("refresh", VWFetchType.FETCH_TYPE_STEP_ELEMENT);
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
		st.doAbort();
	}

	/** the data fields of an instruction element are user fields, not system parameters */
	@Test
	public void instructionElementDataFieldsAreUserParameters() throws Exception
	{
		launch("instruction");
		VWParameter[] params = ((VWQueueElement)next("instruction", VWFetchType.FETCH_TYPE_QUEUE_ELEMENT))
				.fetchInstructionElement(false, false).getParameterDataFields();
		assertTrue(params.length > 0);
		for (VWParameter p : params)
			assertFalse(p.getName(), p.isSystemParameter());
	}

	/** a launch step, once dispatched, fetches the process of the workflow it launched */
	@Test
	public void dispatchedLaunchStepFetchesItsProcess() throws Exception
	{
		VWStepElement se = launch("process");
		assertEquals("Claim", se.fetchProcess().getWorkClassName());
	}
}
