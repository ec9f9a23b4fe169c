/*
 * Sets up a domain with document Report filed in folder Inbox, and subscriptions S and Off. Both
 * use WorkflowEventActionHandler and map DocumentTitle to Title and PageCount to Pages, but Off is
 * disabled. The DocReview workflow is started, and a creation event is delivered for each
 * subscription. The single Reviews work item must carry the document's values.
 */
package filenet.pe.ce.wfeventhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentanix.standin.EventHost;

import filenet.pe.ce.WorkflowStandIn;
import filenet.vw.api.VWFetchType;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueElement;
import filenet.vw.api.VWQueueQuery;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The content server's part (EventHost: a document created in a folder, a workflow
 * subscription naming workflow DocReview and mapping properties to fields) calls onEvent, and the
 * workflow launched on the workflow-server stand-in stands in its first queue with the mapped values;
 * a disabled subscription launches nothing.
 */
public class LaunchOnEventTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private WorkflowStandIn wf;

	@After
	public void stop() throws Exception
	{
		if (wf != null)
			wf.stop();
	}

	@Test
	public void createdDocumentLaunchesTheSubscribedWorkflow() throws Exception
	{
		// The map entries read field=property, so Title takes DocumentTitle and Pages takes
		// PageCount.
		String sub = "subscription.S.ObjectStore=ref:store.OS1\n"
				+ "subscription.S.ClassName=ClassWorkflowSubscription\n"
				+ "subscription.S.PropertyMap=string[]:Title=DocumentTitle|Pages=PageCount\n"
				+ "subscription.S.EventActionHandler=filenet.pe.ce.wfeventhandler.WorkflowEventActionHandler\n";
		String domain = "store.OS1.SymbolicName=OS1\n"
				+ "folder.Inbox.ObjectStore=ref:store.OS1\n"
				+ "document.Report.ObjectStore=ref:store.OS1\n"
				+ "document.Report.Name=Report\n"
				+ "document.Report.DocumentTitle=Quarterly report\n"
				+ "document.Report.PageCount=long:12\n"
				+ "document.Report.IsCurrentVersion=boolean:true\n"
				+ "rcr.R.ObjectStore=ref:store.OS1\n"
				+ "rcr.R.Head=ref:folder.Inbox\n"
				+ "rcr.R.Tail=ref:document.Report\n"
				+ sub + sub.replace("subscription.S.", "subscription.Off.") + "subscription.Off.IsEnabled=boolean:false\n";
		wf = WorkflowStandIn.start(tmp.getRoot(), "DocReview.xml", domain);
		// The transferred workflow's version is only known after start, so S gets its VWVersion
		// afterwards.
		WorkflowStandIn.addToDomain("subscription.S.VWVersion=" + wf.version + "\n");

		assertTrue(EventHost.deliver("alice", "alicepw", "CreationEvent", "rcr.R", "S", null));
		assertFalse(EventHost.deliver("alice", "alicepw", "CreationEvent", "rcr.R", "Off", null));

		// No filter is given, so a count of one also shows that delivering to Off launched
		// nothing.
		VWQueueQuery q = wf.session.getQueue("Reviews").createQuery(null, null, null, VWQueue.QUERY_READ_LOCKED, null, null,
				VWFetchType.FETCH_TYPE_QUEUE_ELEMENT);
		assertEquals(1, q.fetchCount());
		VWQueueElement e = (VWQueueElement)q.next();
		assertEquals("Quarterly report", e.getFieldValue("Title"));
		// PageCount is stored as a long 12 in the domain, and the workflow field comes back as
		// Integer 12.
		assertEquals(Integer.valueOf(12), e.getFieldValue("Pages"));
	}
}
