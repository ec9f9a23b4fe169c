/*
 * Launches the CaseReview workflow through CaseWorkflowLauncher and reads the launched work items
 * back from the Reviews queue of one shared workflow server. The domain gives case Case1 the
 * properties ClaimNumber C-1 and ClaimAmount 12.5. Task Mapped carries a property map through
 * custom.Params, and task ByName has none. The server and logon are set up once per class, so
 * launches from both tests pile up in the same queue.
 */
package filenet.pe.ce.casehandlers;

import static org.junit.Assert.assertEquals;

import com.fentanix.api.core.CmTask;
import com.fentanix.api.core.Folder;
import com.fentanix.api.events.Subscription;
import com.fentanix.api.util.UserContext;
import com.fentanix.standin.DomainStore;

import filenet.pe.ce.WorkflowStandIn;
import filenet.vw.api.VWFetchType;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueElement;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWStepElement;

import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Case workflows launched on the workflow-server stand-in (workflow CaseReview, connection
 * point CPW), automatically for a task and a subscription, and by hand through a launch step and
 * StepElementData; each launch is then found in the queue of the workflow's first step.
 */
public class CaseLaunchTest
{
	private static final TemporaryFolder tmp = new TemporaryFolder();
	private static WorkflowStandIn wf;

	@BeforeClass
	public static void start() throws Exception
	{
		tmp.create();
		wf = WorkflowStandIn.start(tmp.getRoot(), "CaseReview.xml",
				"store.OS1.SymbolicName=OS1\n"
				+ "folder.Case1.ObjectStore=ref:store.OS1\n"
				+ "folder.Case1.Title=Case one\n"
				+ "folder.Case1.ClaimNumber=C-1\n"
				+ "folder.Case1.ClaimAmount=double:12.5\n"
				+ "custom.Params.ObjectStore=ref:store.OS1\n"
				+ "custom.Params.CmAcmPropertyMap=string[]:ClaimNo=ClaimNumber|Amount = ClaimAmount\n"
				+ "task.Mapped.ObjectStore=ref:store.OS1\n"
				+ "task.Mapped.Coordinator=ref:folder.Case1\n"
				+ "task.Mapped.CmAcmWorkflowParameters=ref:custom.Params\n"
				+ "task.ByName.ObjectStore=ref:store.OS1\n"
				+ "task.ByName.Coordinator=ref:folder.Case1\n"
				+ "subscription.Case.ObjectStore=ref:store.OS1\n"
				+ "subscription.Case.CmAcmWorkflowName=CaseReview\n"
				+ "subscription.Case.CmAcmWorkflowConnectionPoint=ref:cp.CPW\n");
		// Makes alice the current subject, so the launcher's domain lookups run as her.
		UserContext.get().pushSubject(DomainStore.get().logon("alice", "alicepw"));
	}

	@AfterClass
	public static void stop() throws Exception
	{
		UserContext.set(null);
		if (wf != null)
			wf.stop();
		tmp.delete();
	}

	/**
	 * Fetches the single Reviews work item whose field equals value and returns its other field.
	 * The exact count of one means each lookup value ("none", "Case one", "by hand") must pick out
	 * one launch among all those in the shared queue.
	 */
	private static Object queued(String field, Object value, String other) throws Exception
	{
		VWQueueQuery q = wf.session.getQueue("Reviews").createQuery(null, null, null, VWQueue.QUERY_READ_LOCKED,
				field + " = :V", new Object[] { value }, VWFetchType.FETCH_TYPE_QUEUE_ELEMENT);
		assertEquals(1, q.fetchCount());
		return ((VWQueueElement)q.next()).getFieldValue(other);
	}

	@Test
	public void autoLaunchMapsTaskParametersOrMatchesCaseProperties() throws Exception
	{
		DomainStore s = DomainStore.get();
		// the task's map entry "Amount = ClaimAmount" names the case property ClaimAmount, spaces around '=' aside
		new CaseWorkflowLauncher().autoLaunch((CmTask)s.find("task", "Mapped"), (Subscription)s.find("subscription", "Case"));
		// Through the subscription, task Mapped's map turns case property ClaimAmount 12.5 into
		// the workflow field Amount.
		assertEquals(Double.valueOf(12.5), queued("Title", "none", "Amount"));

		new CaseWorkflowLauncher().autoLaunch((CmTask)s.find("task", "ByName"), "CaseReview", "CPW");
		// Without a map, fields are filled from case properties of the same name. Title gets "Case
		// one", but ClaimNo finds no property named ClaimNo (the case has ClaimNumber), so it
		// stays empty.
		assertEquals("", queued("Title", "Case one", "ClaimNo"));
		assertEquals("ByName", queued("Title", "Case one", "F_Subject")); // the definition's subject is empty: the task's name
	}

	@Test
	public void launchStepAndManualLaunchWithStepData() throws Exception
	{
		DomainStore s = DomainStore.get();
		VWStepElement step = new CaseWorkflowLauncher().getLaunchStep((Folder)s.find("folder", "Case1"), "CaseReview", wf.session);
		// The launch step's Title parameter is already filled from the case folder's Title.
		assertEquals("Case one", step.getParameterValue("Title"));

		// F_WorkflowName and F_WobNum tie the step data to the launch step just fetched.
		HashMap fields = new HashMap();
		fields.put("F_WorkflowName", new TypeValue("CaseReview"));
		fields.put("F_WobNum", new TypeValue(step.getWorkObjectNumber()));
		HashMap params = new HashMap();
		params.put("Title", new TypeValue("by hand"));
		params.put("ClaimNo", new TypeValue("C-2")); // set on the launch step: wins over the task's mapped C-1
		StepElementData data = new StepElementData();
		data.setDataFieldsMap(fields);
		data.setParametersMap(params);
		new CaseWorkflowLauncher().manualLaunch((CmTask)s.find("task", "Mapped"), data, wf.session);

		assertEquals("C-2", queued("Title", "by hand", "ClaimNo"));
	}
}
