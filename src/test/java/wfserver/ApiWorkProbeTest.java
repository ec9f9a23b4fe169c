package wfserver;

import filenet.vw.api.*;
import java.io.File;
import org.junit.Test;

public class ApiWorkProbeTest
{
	@Test
	public void probe() throws Exception
	{
		WorkflowServer server = StandIn.start();
		VWSession alice = new VWSession();
		alice.logon("alice", "alicepw", StandIn.CP);
		try
		{
			File def = new File(WorkJobsTest.class.getResource("Claim.xml").toURI());
			String version = alice.transfer(VWWorkflowDefinition.readFromFile(def.getPath()), null, false, true).getVersion();
			VWStepElement se = alice.createWorkflow(version);
			se.setParameterValue("Title", "p1", true);
			se.setParameterValue("Reviewer", new VWParticipant("alice"), true);
			se.doDispatch();
			try { System.out.println("PROBE launch fetchProcess: " + se.fetchProcess()); } catch (Throwable t) { System.out.println("PROBE launch fetchProcess: " + t); }
			VWQueue q = alice.getQueue("Reviews");
			VWQueueQuery qq = q.createQuery(null, null, null, 0, "Title = :T", new Object[] { "p1" }, VWFetchType.FETCH_TYPE_STEP_ELEMENT);
			VWStepElement st = (VWStepElement) qq.next();
			System.out.println("PROBE responses " + java.util.Arrays.toString(st.getStepResponses()));
			try { StringBuffer b = new StringBuffer(); st.toXML(b); System.out.println("PROBE toXML ok " + b.length()); } catch (Throwable t) { System.out.println("PROBE toXML: " + t); }
			st.doRefresh(false, false);
			System.out.println("PROBE after refresh responses " + java.util.Arrays.toString(st.getStepResponses()));
			try { st.setParameterValue("Title", "x", true); System.out.println("PROBE title set after refresh"); } catch (Throwable t) { System.out.println("PROBE title refused " + t); }
			VWQueueElement qe = (VWQueueElement) q.createQuery(null, null, null, 0, "Title = :T", new Object[] { "p1" }, VWFetchType.FETCH_TYPE_QUEUE_ELEMENT).next();
			VWInstructionElement ie = qe.fetchInstructionElement(false, false);
			for (VWParameter p : ie.getParameterDataFields()) System.out.println("PROBE ie param " + p.getName() + " sys=" + p.isSystemParameter());
			VWWorkObject wo = qe.fetchWorkObject(false, false);
			for (VWDataField d : wo.getDataFields(VWFieldType.ALL_FIELD_TYPES, VWWorkObject.FIELD_USER_AND_SYSTEM_DEFINED)) System.out.println("PROBE wo field " + d.getName() + " sys=" + d.getIsSystemField() + " v=" + d);
			System.out.println("PROBE wo wob " + wo.getWorkObjectNumber()+" qe wob "+qe.getWorkObjectNumber()); System.out.println("PROBE qe step " + qe.fetchStepElement(false,false)); System.out.println("PROBE wo step " + wo.fetchStepElement()); VWWorkObject wo2 = (VWWorkObject) q.createQuery(null, null, null, 0, "Title = :T", new Object[] { "p1" }, VWFetchType.FETCH_TYPE_WORKOBJECT).next(); System.out.println("PROBE wo2 step " + wo2.fetchStepElement());
			VWParticipant px = (VWParticipant) qe.getFieldValue("Reviewer");
			System.out.println("PROBE px group=" + px.isGroup() + " dn=" + px.getDistinguishedName() + " disp=" + px.getDisplayName()+ " id=" + px.getUserId());

			VWStepElement s2 = (VWStepElement) q.createQuery(null, null, null, 0, "Title = :T", new Object[] { "p1" }, VWFetchType.FETCH_TYPE_STEP_ELEMENT).next();
			s2.doLock(false);
			s2.setParameterValue("Notes", null, true);
			System.out.println("PROBE notes null -> " + java.util.Arrays.toString((Object[]) s2.getParameterValue("Notes")));
			s2.setSelectedResponse("Reject");
			System.out.println("PROBE selected " + s2.getSelectedResponse());
			s2.setComment("hello");
			s2.doSave(true);
			VWQueueElement qe3 = (VWQueueElement) q.createQuery(null, null, null, 0, "Title = :T", new Object[] { "p1" }, VWFetchType.FETCH_TYPE_QUEUE_ELEMENT).next();
			System.out.println("PROBE qe3 locked " + qe3.getLockedStatus() + " user=" + qe3.getLockedUser() + " sel=" + qe3.getSelectedResponse());
			VWWorkObject w3 = qe3.fetchWorkObject(true, false);
			System.out.println("PROBE w3 locked user " + w3.getLockedUser() + " comment=" + w3.getComment() + " resp=" + java.util.Arrays.toString(w3.getStepResponses()) + " sel=" + w3.getSelectedResponse());
			w3.setFieldValue("Amount", Integer.valueOf(42));
			w3.save();
			System.out.println("PROBE after wo save " + ((VWQueueElement) q.createQuery(null, null, null, 0, "Title = :T", new Object[] { "p1" }, VWFetchType.FETCH_TYPE_QUEUE_ELEMENT).next()).getFieldValue("Amount"));
			w3.unlock(false, false);
			VWQueueQuery lq = q.createQuery(null, null, null, VWQueue.QUERY_LOCK_OBJECTS, "Title = :T", new Object[] { "p1" }, VWFetchType.FETCH_TYPE_WORKOBJECT);
			VWWorkObject w4 = (VWWorkObject) lq.next();
			System.out.println("PROBE w4 locked " + w4.fetchLockedStatus());
			System.out.println("PROBE stats " + q.fetchStatistics(new java.util.Date(0), new java.util.Date(), VWTimeUnitType.TIME_UNIT_HOURS));
		}
		finally
		{
			alice.logoff();
			server.stop();
		}
	}
}
