package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * A definition file in every format the parsers take (ApiVersion 1.0, 2.0, 3.0a, 4.0 and
 * XPDL 2.0) is read, validated without a server (expressions compiled by the expression compiler)
 * and written back in the current format, and as XPDL; and the errors reading and validation report.
 */
public class VWDefinitionFormatsTest
{
	/** Each sample holds the same workflow: launch step, Approve (participant step), Book. */
	private static final String[] SAMPLES = { "Expense10.xml", "Expense20.xml", "Expense30.xml", "Expense.xml",
			"Expense.xpdl" };

	private static VWWorkflowCollectionDefinition readCollection(String resource) throws Exception
	{
		InputStream in = VWDefinitionFormatsTest.class.getResourceAsStream(resource);
		assertNotNull("test resource " + resource, in);
		try
		{
			return VWWorkflowCollectionDefinition.read(in);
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

	/** validation against a configuration built here (queue Inbox), no session */
	private static VWValidationError[] validate(VWWorkflowDefinition wf) throws Exception
	{
		return wf.validate(null, new VWSystemConfiguration(), null);
	}

	@Test
	public void readsEveryFormatValidatesAndWritesCurrent() throws Exception
	{
		for (String sample : SAMPLES)
		{
			VWWorkflowCollectionDefinition wfc = readCollection(sample);
			assertEquals(sample, sample.endsWith(".xpdl") ? VWWorkflowCollectionDefinition.WORKFLOW_COLLECTION_SOURCE_XPDL
					: VWWorkflowCollectionDefinition.WORKFLOW_COLLECTION_SOURCE_PEP, wfc.getSource());
			VWWorkflowDefinition wf = wfc.getWorkflows()[0];

			assertEquals(sample, "Expense", wf.getName());
			assertEquals(sample, "\"Expense claim\"", wf.getSubject());
			assertEquals(sample, VWFieldType.FIELD_TYPE_INT, wf.getField("Amount").getFieldType());
			assertEquals(sample, VWFieldType.FIELD_TYPE_PARTICIPANT, wf.getField("Approver").getFieldType());
			VWMapDefinition map = wf.getMainMap();
			VWStepDefinition approve = (VWStepDefinition) map.getStep(1);
			assertEquals(sample, "Approve", approve.getName());
			assertEquals(sample, "Approver", approve.getParticipants()[0].getParticipantName());
			assertEquals(sample, Arrays.asList("Yes", "No"), Arrays.asList(approve.getResponses()));
			assertEquals(sample, "Amount", approve.getParameterDefinition("Amount").getValue());
			assertEquals(sample, 2, approve.getNextRoutes()[0].getDestinationStepId());
			assertEquals(sample, "Amount > 10", approve.getNextRoutes()[0].getCondition());

			// written in the current format; read again, it writes the same XML
			String written = write(wf);
			assertTrue(sample, written.contains("<WorkFlowDefinition ApiVersion=\"4.0\""));
			assertEquals(sample, written, write(read(written)));

			VWValidationError[] errors = validate(wf);
			assertNull(sample + ": " + Arrays.toString(errors), errors);
		}
	}

	@Test
	public void readsWhatOnlyOneFormatHolds() throws Exception
	{
		// 1.0: values in child elements
		assertEquals("ApiVersion 1.0: values in child elements", readCollection("Expense10.xml").getWorkflows()[0]
				.getDescription());
		// 4.0: transferFlag and validateFlag are two settings; an int model attribute is read as an Integer
		VWWorkflowDefinition wf40 = readCollection("Expense.xml").getWorkflows()[0];
		assertFalse(wf40.getTransferFlag());
		assertTrue(wf40.getValidateFlag());
		assertEquals(Integer.valueOf(3), ((VWStepDefinition) wf40.getMainMap().getStep(1)).getAttributeInfo().getFieldValue("Priority"));
		// 3.0a: a rule index in a step rule list names the workflow's rule set
		VWWorkflowDefinition wf30 = readCollection("Expense30.xml").getWorkflows()[0];
		VWStepDefinition approve = (VWStepDefinition) wf30.getMainMap().getStep(1);
		assertEquals("ExpenseRules", approve.getRuleSetNames(0)[0]);
		assertEquals("Booked", approve.getPostMilestone());
		assertEquals("Amount * 2", approve.getPreAssignments()[0][1]);
		// XPDL: the compound step's assignment and end event become instructions
		VWWorkflowDefinition wfx = readCollection("Expense.xpdl").getWorkflows()[0];
		VWInstructionDefinition[] ins = ((VWCompoundStepDefinition) wfx.getMainMap().getStep(2)).getInstructions();
		assertEquals(VWActionType.ACTION_TYPE_ASSIGN, ins[0].getAction());
		assertEquals("Amount+1", ((VWSimpleInstruction) ins[0]).getParams()[1]);
		assertEquals(VWActionType.ACTION_TYPE_TERMINATE_BRANCH, ins[1].getAction());
	}

	/** a model attribute without values, after one with a value, reads as an empty array */
	@Test
	public void modelAttributeWithoutValuesReadsEmpty() throws Exception
	{
		String xml = write(readCollection("Expense.xml").getWorkflows()[0]);
		String priority = "<Value Val=\"3\"/>\n\t\t\t\t</ModelAttribute>";
		assertTrue(xml, xml.contains(priority));
		VWWorkflowDefinition wf = read(xml.replace(priority,
				priority + "\n\t\t\t\t<ModelAttribute Name=\"Levels\" Type=\"int\" IsArray=\"true\"/>"));
		VWAttributeInfo attributes = ((VWStepDefinition) wf.getMainMap().getStep(1)).getAttributeInfo();
		assertEquals(Integer.valueOf(3), attributes.getFieldValue("Priority"));
		assertEquals(0, ((Object[]) attributes.getFieldValue("Levels")).length);
	}

	/**
	 * instructions added to a copy of a compound step that had none, and steps added to a copy of a
	 * map that had none, stay with the copy
	 */
	@Test
	public void copiesOfAStepWithoutInstructionsAndAMapWithoutStepsKeepWhatIsAddedToThem() throws Exception
	{
		VWWorkflowDefinition wf = readCollection("Expense.xml").getWorkflows()[0];
		VWCompoundStepDefinition step = wf.getMainMap().createCompoundStep("Notify");
		VWMapDefinition map = wf.createEmptyMap("Empty");
		VWWorkflowDefinition wfCopy = (VWWorkflowDefinition) wf.clone();
		VWCompoundStepDefinition copy = (VWCompoundStepDefinition) wfCopy.getMainMap().getStep(step.getStepId());
		copy.createNoOpInstruction();
		copy.createNoOpInstruction();
		step.createNoOpInstruction();
		assertEquals(2, copy.getInstructions().length);
		assertEquals(1, step.getInstructions().length);
		wfCopy.getMap("Empty").createStep("A");
		wfCopy.getMap("Empty").createStep("B");
		map.createStep("C");
		assertEquals(2, wfCopy.getMap("Empty").getSteps().length);
		assertEquals(1, map.getSteps().length);
	}

	/** editing a parameter or fault of a copied invoke, receive or reply step leaves the original as it was */
	@Test
	public void editsOfACopiedWebServiceStepLeaveTheOriginal() throws Exception
	{
		VWWorkflowDefinition wf = readCollection("ExpenseWS.xml").getWorkflows()[0];
		String before = write(wf);
		VWMapDefinition copy = ((VWWorkflowDefinition) wf.clone()).getMainMap();
		VWInvokeInstruction invoke = (VWInvokeInstruction) ((VWCompoundStepDefinition) copy.getStep(2)).getInstructions()[0];
		invoke.getInComingParameterDefinitions()[0].setValue("Claimant");
		invoke.getOutGoingParameterDefinitions()[0].setValue("Amount * 2");
		invoke.getFaults()[0].setFaultMapName("Workflow");
		VWReceiveInstruction receive = (VWReceiveInstruction) ((VWCompoundStepDefinition) copy.getStep(1)).getInstructions()[0];
		receive.getParameterDefinitions()[0].setValue("BookingId");
		VWReplyInstruction reply = (VWReplyInstruction) ((VWCompoundStepDefinition) copy.getStep(3)).getInstructions()[0];
		reply.getParameterDefinitions()[0].setValue("Claimant");
		assertEquals(before, write(wf));
	}

	/** a fault of an invoke step cannot take the name of another fault of the step */
	@Test
	public void faultNameInUseIsRefused() throws Exception
	{
		VWWorkflowDefinition wf = readCollection("ExpenseWS.xml").getWorkflows()[0];
		VWInvokeInstruction invoke = (VWInvokeInstruction) ((VWCompoundStepDefinition) wf.getMainMap().getStep(2)).getInstructions()[0];
		VWFaultDefinition late = invoke.createFault("Late", "Claimant", "Refused");
		try
		{
			late.setName("Refused");
			fail("a second fault named Refused must be refused");
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("a fault named Refused already exists"));
		}
		assertEquals("Late", late.getName());
	}

	/** validating a workflow based on CaseWorkObject, without a server, leaves its fields as they were */
	@Test
	public void validationAddsNoCaseFieldsToTheWorkflow() throws Exception
	{
		VWWorkflowDefinition wf = readCollection("Expense.xml").getWorkflows()[0];
		wf.setBaseWorkClassName("CaseWorkObject");
		int fields = wf.getFields().length;
		validate(wf);
		assertEquals(fields, wf.getFields().length);
	}

	/** the collection written as XPDL (a second map called from the compound step) reads back and writes the same XPDL */
	@Test
	public void writesXPDLAndReadsItBack() throws Exception
	{
		VWWorkflowDefinition wf = readCollection("Expense.xml").getWorkflows()[0];
		wf.createMap("Review");
		((VWCompoundStepDefinition) wf.getMainMap().getStep(2)).createCallInstruction("Review");
		VWWorkflowCollectionDefinition wfc = new VWWorkflowCollectionDefinition();
		wfc.addWorkflow(wf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wfc.write(out);

		VWWorkflowCollectionDefinition back = VWWorkflowCollectionDefinition.read(new ByteArrayInputStream(out.toByteArray()));
		VWWorkflowDefinition wf2 = back.getWorkflows()[0];
		assertEquals("Review", wf2.getMaps()[1].getName());
		VWInstructionDefinition[] ins = ((VWCompoundStepDefinition) wf2.getMainMap().getStep(2)).getInstructions();
		assertEquals(3, ins.length);
		assertEquals("Review", ((VWSimpleInstruction) ins[2]).getParams()[0]);
		ByteArrayOutputStream out2 = new ByteArrayOutputStream();
		back.write(out2);
		String created = "<Created>[^<]*</Created>";
		assertEquals(out.toString("UTF-8").replaceAll(created, ""), out2.toString("UTF-8").replaceAll(created, ""));
	}

	/**
	 * partner links and receive, invoke and reply steps written as XPDL read back: the definition
	 * validates and writes the same XML
	 */
	@Test
	public void webServiceStepsAndPartnerLinksReadBackFromXPDL() throws Exception
	{
		VWWorkflowDefinition wf = readCollection("ExpenseWS.xml").getWorkflows()[0];
		VWWorkflowCollectionDefinition wfc = new VWWorkflowCollectionDefinition();
		wfc.addWorkflow(wf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wfc.write(out);

		VWWorkflowDefinition back = VWWorkflowCollectionDefinition.read(new ByteArrayInputStream(out.toByteArray())).getWorkflows()[0];
		VWValidationError[] errors = validate(back);
		assertNull(Arrays.toString(errors), errors);
		assertEquals(write(wf), write(back));
	}

	/** two parameters of a receive, and of a reply, with the same sequence number are reported */
	@Test
	public void duplicateSequenceNumbersOfWebServiceParametersAreReported() throws Exception
	{
		String xml = new String(VWDefinitionFormatsTest.class.getResourceAsStream("ExpenseWS.xml").readAllBytes(), "UTF-8");
		String booking = "<WSParameter Name=\"bookingId\" ValueExpr=\"BookingId\" Type=\"string\" IsArray=\"false\" Mode=\"in\" LexicalLevel=\"1\" Sequence=\"0\"/>";
		VWValidationError[] errors = validate(read(xml.replace("Sequence=\"1\"", "Sequence=\"0\"")
				.replace(booking, booking + booking.replace("bookingId", "note"))));
		assertNotNull(errors);
		assertEquals(Arrays.toString(errors), 2, errors.length);
		assertTrue(errors[0].toString(), errors[0].toString().contains("amount has sequence number 0, which is already in use by parameter named claimant"));
		assertTrue(errors[1].toString(), errors[1].toString().contains("note has sequence number 0, which is already in use by parameter named bookingId"));
	}

	@Test
	public void unknownVersionRouteToMissingStepAndBadExpressionsAreReported() throws Exception
	{
		String xml = write(readCollection("Expense.xml").getWorkflows()[0]);
		try
		{
			read(xml.replace("ApiVersion=\"4.0\"", "ApiVersion=\"9.9\""));
			fail("an unknown ApiVersion must be rejected");
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("9.9"));
		}

		// a route to a step the map does not hold stops validation with the map's message
		VWWorkflowDefinition missing = read(xml.replace("DestinationStepId=\"2\"", "DestinationStepId=\"9\""));
		try
		{
			validate(missing);
			fail("a route to a missing step must be reported");
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("No Step found with stepID 9 in Workflow map"));
		}

		// an unfinished route condition and a string assigned to an int field
		VWWorkflowDefinition bad = read(xml.replace("Condition=\"Amount &gt; 10\"", "Condition=\"Amount &gt; \"")
				.replace("<Expression Val=\"Amount+1\" />", "<Expression Val=\"Amount + &quot;x&quot;\" />"));
		VWValidationError[] errors = validate(bad);
		assertNotNull(errors);
		assertEquals(Arrays.toString(errors), 2, errors.length);
		assertEquals(VWValidationError.VALIDATION_TYPE_INSTRUCTION, errors[0].getErrorType());
		assertTrue(errors[0].toString(), errors[0].toString().contains("Got a bad type for operand(s)"));
		assertEquals(VWValidationError.VALIDATION_TYPE_ROUTE, errors[1].getErrorType());
		assertTrue(errors[1].toString(), errors[1].toString().contains(
				"Route condition parsing error, (Syntax error: unexpected end of the expression."));
	}
}
