package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

/**
 * Job 10: workflow definition files, read and written through VWWorkflowDefinition and
 * VWWorkflowCollectionDefinition with the parsers of the API (current XML form and XPDL).
 */
public class VWWorkflowDefinitionXMLTest
{
	private static VWWorkflowDefinition readExpense() throws Exception
	{
		InputStream in = VWWorkflowDefinitionXMLTest.class.getResourceAsStream("Expense.xml");
		assertNotNull("test resource Expense.xml", in);
		try
		{
			return VWWorkflowDefinition.read(in);
		}
		finally
		{
			in.close();
		}
	}

	private static String write(VWWorkflowDefinition wf) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wf.write(out);
		return out.toString("UTF-8");
	}

	private static VWWorkflowDefinition read(String xml) throws Exception
	{
		return VWWorkflowDefinition.read(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void readsCurrentFormatFileAndWritesItBack() throws Exception
	{
		VWWorkflowDefinition wf = readExpense();

		assertEquals("Expense", wf.getName());
		assertEquals("\"Expense claim\"", wf.getSubject());
		// transferFlag and validateFlag are two settings
		assertFalse(wf.getTransferFlag());
		assertTrue(wf.getValidateFlag());
		assertEquals(VWFieldType.FIELD_TYPE_INT, wf.getField("Amount").getFieldType());

		VWMapDefinition map = wf.getMainMap();
		VWStepDefinition approve = (VWStepDefinition) map.getStep(1);
		assertEquals("Approve", approve.getName());
		assertEquals("Approver", approve.getParticipants()[0].getParticipantName());
		assertEquals(2, approve.getResponses().length);
		assertEquals("Amount", approve.getParameterDefinition("Amount").getValue());
		// an int model attribute is read as an Integer
		assertEquals(Integer.valueOf(3), approve.getAttributeInfo().getFieldValue("Priority"));
		assertEquals("Amount > 10", approve.getNextRoutes()[0].getCondition());

		VWInstructionDefinition[] ins = ((VWCompoundStepDefinition) map.getStep(2)).getInstructions();
		assertEquals(2, ins.length);
		assertEquals(VWActionType.ACTION_TYPE_ASSIGN, ins[0].getAction());
		assertEquals(VWActionType.ACTION_TYPE_TERMINATE_BRANCH, ins[1].getAction());

		VWAssociationDefinition assn = map.getTextAnnotations()[0].getAllAssociations()[0];
		assertEquals(1, assn.getTargetId());
		assertEquals(VWAssociationTargetType.TARGET_TYPE_STEP, assn.getTargetType());

		// written back and read again, the definition writes the same XML
		String written = write(wf);
		assertTrue(written.contains("transferFlag=\"false\""));
		assertTrue(written.contains("Action=\"TerminateBranch\""));
		assertTrue(written.contains("<Association TargetId=\"1\" TargetType=\"Step\"/>"));
		assertEquals(written, write(read(written)));
	}

	@Test
	public void writesXPDLAndReadsItBack() throws Exception
	{
		VWWorkflowDefinition wf = readExpense();
		wf.createMap("Review");
		((VWCompoundStepDefinition) wf.getMainMap().getStep(2)).createCallInstruction("Review");
		VWWorkflowCollectionDefinition wfc = new VWWorkflowCollectionDefinition();
		wfc.addWorkflow(wf);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wfc.write(out);
		String xpdl = out.toString("UTF-8");

		VWWorkflowCollectionDefinition back = VWWorkflowCollectionDefinition.read(new ByteArrayInputStream(out
				.toByteArray()));
		assertEquals(VWWorkflowCollectionDefinition.WORKFLOW_COLLECTION_SOURCE_XPDL, back.getSource());
		VWWorkflowDefinition wf2 = back.getWorkflows()[0];
		assertEquals("Expense", wf2.getName());
		assertEquals(2, wf2.getMaps().length);
		assertEquals("Workflow", wf2.getMaps()[0].getName());
		assertEquals("Review", wf2.getMaps()[1].getName());
		VWMapDefinition map = wf2.getMainMap();
		assertEquals("Approver", ((VWStepDefinition) map.getStep(1)).getParticipants()[0].getParticipantName());
		assertEquals("Amount > 10", map.getStep(1).getNextRoutes()[0].getCondition());
		VWInstructionDefinition[] ins = ((VWCompoundStepDefinition) map.getStep(2)).getInstructions();
		assertEquals(3, ins.length);
		assertEquals("Review", ((VWSimpleInstruction) ins[2]).getParams()[0]);
		assertEquals(1, map.getTextAnnotations()[0].getAllAssociations()[0].getTargetId());

		ByteArrayOutputStream out2 = new ByteArrayOutputStream();
		back.write(out2);
		String created = "<Created>[^<]*</Created>";
		assertEquals(xpdl.replaceAll(created, ""), out2.toString("UTF-8").replaceAll(created, ""));
	}

	@Test
	public void rejectsUnknownVersionAndUnknownAction() throws Exception
	{
		String xml = write(readExpense());
		try
		{
			read(xml.replace("ApiVersion=\"4.0\"", "ApiVersion=\"9.9\""));
			fail("an unknown ApiVersion must be rejected");
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("9.9"));
		}
		try
		{
			read(xml.replace("Action=\"TerminateBranch\"", "Action=\"Explode\""));
			fail("an unknown instruction action must be rejected");
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Explode"));
		}
	}
}
