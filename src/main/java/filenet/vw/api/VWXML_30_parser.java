/*
 * Builds in-memory workflow and step-palette definitions from a version 3.0 DOM tree.
 * parseXMLWorkflow and parseXMLStepPalette are the two entry points. Each checks the root tag,
 * copies the root attributes onto a new definition, then walks the child elements once in document
 * order. Each recognised element goes to a static helper that creates the matching sub-object
 * through a factory method on its parent (workflow, map, step, compound step or instruction) and
 * copies its attributes. Maps and palettes share the step parsers, told apart by which of the map
 * or palette arguments is non-null, and both finish by reconciling the next step id with
 * MaxStepId. No state is kept between calls; every result lives in the objects passed down.
 */
package filenet.vw.api;

import java.awt.Point;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

//////////////////////////////////////////////////////////////////
//
// Parser class for version 3.0 XML files
//
//////////////////////////////////////////////////////////////////

class VWXML_30_parser
{
	//	----------------------------------------------------------------
	//	parseXMLWorkflow
	//
	//	Method to build model definition objects from XML file format
	//	based on using the DOM parser
	//
	//	----------------------------------------------------------------
	protected static VWWorkflowDefinition parseXMLWorkflow(Element wfele) throws VWException, SAXException
	{
		// Any other root tag yields null rather than an exception, so callers must check the
		// result before using it.
		if (!wfele.getTagName().equals("WorkFlowDefinition"))
		{
			return null;
		}

        VWWorkflowDefinition wfdef = new VWWorkflowDefinition(true);

		// Both flags are set before any child element is parsed, so every create call below runs
		// after them.
		wfdef.setVersionAgnostic(false);

		// turn off data validations
		wfdef.setValidateUsingSchema(false);

		// workflow attributes
		if (wfele.getAttributeNode("Name") != null)
		{
			wfdef.setName(wfele.getAttribute("Name"));
		}

		if (wfele.getAttributeNode("Subject") != null)
		{
			wfdef.setSubject(wfele.getAttribute("Subject"));
		}

		if (wfele.getAttributeNode("Description") != null)
		{
			wfdef.setDescription(wfele.getAttribute("Description"));
		}

		if (wfele.getAttributeNode("MainAttachment") != null)
		{
			wfdef.setMainAttachmentNameNoValidate(wfele.getAttribute("MainAttachment"));
		}

		// The workflow-level Deadline and Reminder are parsed as whole numbers with
		// Long.parseLong, so non-numeric text throws NumberFormatException out of this method. A
		// step's Deadline, by contrast, is kept as an expression string.
		if (wfele.getAttributeNode("Deadline") != null)
		{
			wfdef.setDeadline(Long.parseLong(wfele.getAttribute("Deadline")));
		}

		if (wfele.getAttributeNode("Reminder") != null)
		{
			wfdef.setReminder(Long.parseLong(wfele.getAttribute("Reminder")));
		}

		if (wfele.getAttributeNode("DisableEmailNotification") != null)
		{
			// Presence is tested first so that an absent flag leaves the definition's own default
			// rather than whatever stringToBoolean would return.
			wfdef.setDisableEmailNotification(VWXMLHandler.stringToBoolean(wfele.getAttribute("DisableEmailNotification")));
		}

		if (wfele.getAttributeNode("BaseWorkClass") != null)
		{
			wfdef.setBaseWorkClassName(wfele.getAttribute("BaseWorkClass"));
		}

		if (wfele.getAttributeNode("Roster") != null)
		{
			wfdef.setRosterName(wfele.getAttribute("Roster"));
		}

		if (wfele.getAttributeNode("EventLog") != null)
		{
			wfdef.setEventLogName(wfele.getAttribute("EventLog"));
		}

		if (wfele.getAttributeNode("Tag") != null)
		{
			wfdef.setTag(wfele.getAttribute("Tag"));
		}

		if (wfele.getAttributeNode("AuthorTool") != null)
		{
			wfdef.setAuthorTool(wfele.getAttribute("AuthorTool"));
		}

		if (wfele.getAttributeNode("OtherAuthorTools") != null)
		{
			wfdef.setOtherAuthorTools(wfele.getAttribute("OtherAuthorTools"));
		}

		// Children are visited once, in document order, and only the element names listed below
		// are acted on; text nodes such as whitespace, and unknown elements, fall through every
		// branch.
		NodeList childNodes = wfele.getChildNodes();
		int numChilds = 0;
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
		}

		if (numChilds != 0)
		{
			for (int i = 0; i < numChilds; i++)
			{
				Node aNode = childNodes.item(i);

				// we want to process the Field Definitions
				if (aNode.getNodeName().equals("Field"))
				{
					// send the Definition Node & wfdef
					parseXMLFieldDefinition(aNode, wfdef);
				}
				else if (aNode.getNodeName().equals("Map"))
				{
					// send the Definition Node & wfdef
					parseXMLMapDefinition(aNode, wfdef);
				}
				else if (aNode.getNodeName().equals("Milestone"))
				{
					parseXMLMilestoneDefinition(aNode, wfdef);
				}
				else if (aNode.getNodeName().equals("RuleSet"))
				{
					parseXMLRuleSetDefinition(aNode, wfdef);
				}
				else if (aNode.getNodeName().equals("ModelAttributes"))
				{
					// ModelAttributes replaces the workflow's attribute table;
					// parseXMLModelAttributes returns null for an element with no children, and
					// that null is passed on unchanged.
					Hashtable attributes = parseXMLModelAttributes(aNode);
					wfdef.setAttributes(attributes);
				}
				else if (aNode.getNodeName().equals("WFRuntimeId"))
				{
					parseXMLRuntimeId(aNode, wfdef);
				}
			}
		}
		return wfdef;
	}

	//	----------------------------------------------------------------
	//	parseXMLFieldDefinition
	//
	//	----------------------------------------------------------------
	protected static void parseXMLFieldDefinition(Node aNode, VWWorkflowDefinition wfdef) throws VWException
	{
		// Null and non-element nodes are ignored silently, so a stray text node never creates a
		// field.
		if (aNode == null)
		{
			return;
		}

		if (aNode.getNodeType() != Node.ELEMENT_NODE)
		{
			return;
		}

		Element ele = (Element) aNode;

		String nameStr = null;
		String valueStr = null;

		if (ele.getAttributeNode("Name") != null)
		{
			nameStr = ele.getAttribute("Name");
		}

		if (ele.getAttributeNode("ValueExpr") != null)
		{
			valueStr = ele.getAttribute("ValueExpr");
		}

		// Type, IsArray and MergeType are read without a presence check, so an absent attribute
		// reaches the converters as whatever getAttribute yields for it.
		int typeInt = VWFieldType.stringToType(ele.getAttribute("Type"));
		boolean isArrayBool = VWXMLHandler.stringToBoolean(ele.getAttribute("IsArray"));
		int mergeInt = VWMergeType.stringToType(ele.getAttribute("MergeType"));

		//*********************************
		//*
		//*		NOTE:  Special case for the F_Trackers field:
		//*			it is created without validating its name.
		//*
		//*********************************

		VWFieldDefinition fldDef;

		// create field definition
		if ((nameStr != null) && (nameStr.equals("F_Trackers")))
		{
			fldDef = wfdef.createFieldNoValidateName(nameStr, valueStr, typeInt, isArrayBool);
		}
		else
		{
			fldDef = wfdef.createFieldUsingString(nameStr, valueStr, typeInt, isArrayBool);
		}

		// Merge type and description are applied after creation because the create methods take
		// only the name, value expression, type and array flag.
		fldDef.setMergeType(mergeInt);

		if (ele.getAttributeNode("Description") != null)
		{
			fldDef.setDescription(ele.getAttribute("Description"));
		}
	}

	//	----------------------------------------------------------------
	//	parseXMLMilestoneDefinition
	//
	//	----------------------------------------------------------------
	protected static void parseXMLMilestoneDefinition(Node aNode, VWWorkflowDefinition wfdef) throws VWException
	{
		// aNode must be non-null here; only element nodes create a milestone.
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
		{
			return;
		}

		Element ele = (Element) aNode;

		String nameStr = null;

		if (ele.getAttributeNode("Name") != null)
		{
			nameStr = ele.getAttribute("Name");
		}

		// get a milestone object
		VWMilestoneDefinition mileStone = wfdef.createMilestone(nameStr);

		if (ele.getAttributeNode("Message") != null)
		{
			mileStone.setMessage(ele.getAttribute("Message"));
		}

		if (ele.getAttributeNode("Level") != null)
		{
			// Level must be decimal integer text, e.g. "2"; anything else throws
			// NumberFormatException.
			mileStone.setLevel(Integer.parseInt(ele.getAttribute("Level")));
		}
	}

	//	----------------------------------------------------------------
	//	parseXMLRuleSetDefinition
	//
	//	----------------------------------------------------------------
	protected static void parseXMLRuleSetDefinition(Node aNode, VWWorkflowDefinition wfdef) throws VWException
	{
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
		{
			return;
		}

		Element ele = (Element) aNode;

		String valueStr = null;

		if (ele.getAttributeNode("Val") != null)
		{
			valueStr = ele.getAttribute("Val");
		}

		// Each RuleSet element creates one rule set from its Val text, or from null when Val is
		// absent.
		wfdef.createRuleSet(valueStr);

	}

	//	----------------------------------------------------------------
	//	parseXMLMapDefinition
	//
	//	----------------------------------------------------------------
	protected static void parseXMLMapDefinition(Node aNode, VWWorkflowDefinition wfdef) throws VWException, SAXException,
																							   NumberFormatException
	{
		// The node is cast to Element without a type check; the only caller shown passes nodes
		// named Map, which are elements.
		Element ele = (Element) aNode;

		NodeList childNodes = aNode.getChildNodes();

		String nameStr = ele.getAttribute("Name");
		// The map is created empty and filled by the step loop below; Name is read without a
		// presence check.
		VWMapDefinition map = wfdef.createEmptyMap(nameStr);

		if (ele.getAttributeNode("Description") != null)
		{
			map.setDescription(ele.getAttribute("Description"));
		}

		if (ele.getAttributeNode("MapId") != null)
		{
			map.setMapId(Integer.parseInt(ele.getAttribute("MapId")));
		}

		int numChilds = 0;
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
		}

		int i;

		// Step and CompoundStep children are parsed with this map and a null palette, so they get
		// the map-only features: milestones, routes and rule lists.
		for (i = 0; i < numChilds; i++)
		{
			Node childNode = childNodes.item(i);

			if (childNode.getNodeName().equals("Step"))
			{
				parseXMLStepDefinition(childNode, map, null);
			}

			if (childNode.getNodeName().equals("CompoundStep"))
			{
				parseXMLCompoundStepDefinition(childNode, map, null);
			}
		}

		// Next-id reconciliation runs after every step is created so that findHighestStepId sees
		// them all. For example, MaxStepId 12 with a highest step id of 9 sets the next id to 13.
		// MaxStepId 5 with a highest id of 9 defers to updateNextStepId, as does an absent
		// MaxStepId.
		if (ele.getAttributeNode("MaxStepId") != null)
		{
			int maxStepId = Integer.parseInt(ele.getAttribute("MaxStepId"));

			if (maxStepId >= map.findHighestStepId())
			{
				map.getStepIdGenerator().setNextId(maxStepId + 1);
			}
			else
			{
				map.updateNextStepId();
			}
		}
		else
		{
			map.updateNextStepId();
		}

	}

	//	----------------------------------------------------------------
	//	parseXMLStepDefinition
	//
	//	----------------------------------------------------------------
	protected static void parseXMLStepDefinition(Node aNode, VWMapDefinition map, VWStepPaletteDefinition spDef) throws VWException, SAXException
	{
		// Shared by maps and palettes: callers pass either a map or a palette, and the map wins
		// when both are set.
		VWStepDefinition step = null;

		// These handlers grow the participant and response arrays by one entry per matching child
		// element.
		VWArrayHandler partHandler = new VWArrayHandler(1, 1);
		VWArrayHandler responseHandler = new VWArrayHandler(1, 1);

		Element ele = (Element) aNode;

		if (map != null)
		{
			// create the empty step instance only
			step = map.createEmptyStep();
		}
		else if (spDef != null)
		{
			// create the empty step instance only
			step = spDef.createEmptyStep();
		}

		if (ele.getAttributeNode("Name") != null)
		{
			step.setName(ele.getAttribute("Name"));
		}

		if (ele.getAttributeNode("StepId") != null)
		{
			// The file's StepId is set on the step here, which is why callers reconcile the next
			// step id only after all steps are parsed.
			step.setStepId(Integer.parseInt(ele.getAttribute("StepId")));
		}

		if (ele.getAttributeNode("Description") != null)
		{
			step.setDescription(ele.getAttribute("Description"));
		}

		if (ele.getAttributeNode("QueueName") != null)
		{
			step.setQueueName(ele.getAttribute("QueueName"));
		}

		if (ele.getAttributeNode("OperationName") != null)
		{
			step.setOperationName(ele.getAttribute("OperationName"));
		}

		// Milestones are attached only for map steps; a palette step ignores PreMilestone and
		// PostMilestone.
		if (ele.getAttributeNode("PreMilestone") != null && map != null)
		{
			step.setPreMilestone(ele.getAttribute("PreMilestone"));
		}

		if (ele.getAttributeNode("PostMilestone") != null && map != null)
		{
			step.setPostMilestone(ele.getAttribute("PostMilestone"));
		}

		if (ele.getAttributeNode("RequestedInterface") != null)
		{
			step.setRequestedInterface(ele.getAttribute("RequestedInterface"));
		}

		if (ele.getAttributeNode("JoinStepId") != null)
		{
			step.setJoinStepId(Integer.parseInt(ele.getAttribute("JoinStepId")));
		}

		if (ele.getAttributeNode("JoinType") != null)
		{
			step.setJoinType(VWJoinType.stringToType(ele.getAttribute("JoinType")));
		}

		if (ele.getAttributeNode("SplitType") != null)
		{
			step.setSplitType(VWSplitType.stringToType(ele.getAttribute("SplitType")));
		}

		if (ele.getAttributeNode("CanReassign") != null)
		{
			step.setCanReassign(VWXMLHandler.stringToBoolean(ele.getAttribute("CanReassign")));
		}

		if (ele.getAttributeNode("CanViewStatus") != null)
		{
			step.setCanViewStatus(VWXMLHandler.stringToBoolean(ele.getAttribute("CanViewStatus")));
		}

		if (ele.getAttributeNode("CanViewHistory") != null)
		{
			step.setCanViewHistory(VWXMLHandler.stringToBoolean(ele.getAttribute("CanViewHistory")));
		}

		if (ele.getAttributeNode("IgnoreInvalidUsers") != null)
		{
			step.setIgnoreInvalidUsers(VWXMLHandler.stringToBoolean(ele.getAttribute("IgnoreInvalidUsers")));
		}

		if (ele.getAttributeNode("Deadline") != null)
		{
					// The step Deadline is stored as an expression string, not parsed as a number
					// like the workflow-level one, while the Reminder below is still parsed as a
					// long.
					step.setDeadlineExpr(ele.getAttribute("Deadline"));
		}

		if (ele.getAttributeNode("DeadlineMap") != null)
		{
					step.setDeadlineMap(ele.getAttribute("DeadlineMap"));
		}

		if (ele.getAttributeNode("Reminder") != null)
		{
			step.setReminder(Long.parseLong(ele.getAttribute("Reminder")));
		}

		String xcoordStr = null;
		String ycoordStr = null;
		if (ele.getAttributeNode("XCoordinate") != null)
		{
			xcoordStr = ele.getAttribute("XCoordinate");
		}
		if (ele.getAttributeNode("YCoordinate") != null)
		{
			ycoordStr = ele.getAttribute("YCoordinate");
		}
		// Location is set only when both coordinates are present. For example, XCoordinate 40 and
		// YCoordinate 25 give Point(40, 25), while a lone XCoordinate is ignored.
		if ((xcoordStr != null) && (ycoordStr != null))
		{
			step.setLocation(new Point(Integer.parseInt(xcoordStr), Integer.parseInt(ycoordStr)));
		}

		NodeList childNodes = aNode.getChildNodes();
		int numChilds = 0;
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
		}

		// Child elements are handled after all the attributes, so a StepOperation child's Name
		// replaces an OperationName attribute read above.
		for (int i = 0; i < numChilds; i++)
		{
			Node childNode = childNodes.item(i);
			String childNodeName = childNode.getNodeName();

			if (childNodeName.equals("Participant"))
			{
				// Each Participant element passes the step's current participant array, plus a new
				// VWParticipant built from its Val, to addElementToArray, and the returned array
				// is set back on the step.
				step.setParticipants((VWParticipant[]) partHandler.addElementToArray
						(
								step.getParticipants(),
								new VWParticipant(((Element) childNode).getAttribute("Val"))
						)
				);
			}
			else if (childNodeName.equals("Response"))
			{
				step.setResponses((String[]) responseHandler.addElementToArray
						(
								step.getResponses(),
								((Element) childNode).getAttribute("Val")
						)
				);
			}
			else if (childNodeName.equals("PreAssignments") || childNodeName.equals("PostAssignments"))
			{
				// An assignments element with no children leaves the step's assignments untouched.
				if (childNode.hasChildNodes())
				{
					NodeList assignNodes = childNode.getChildNodes();

					int childNodeCount = assignNodes.getLength();
					int AssignCount = 0;

					// The first pass counts element children to size the array, skipping
					// whitespace text nodes. For example, three Assign elements separated by line
					// breaks give a 3-by-2 array.
					for (int k = 0; k < childNodeCount; k++)
					{
						if (assignNodes.item(k).getNodeType() == Node.ELEMENT_NODE)
						{
							AssignCount++;
						}
					}

					String[][] Assignments = new String[AssignCount][2];

					int assignIndex = 0;
					for (int j = 0; j < childNodeCount; j++)
					{
						Node asNode = assignNodes.item(j);

						// The second pass fills the rows in document order, with LVal in column 0
						// and RVal in column 1.
						if ((assignNodes.item(j).getNodeType() == Node.ELEMENT_NODE) && "Assign".equals(assignNodes.item(j).getNodeName()))
						{
							Assignments[assignIndex][0] = ((Element) asNode).getAttribute("LVal");
							Assignments[assignIndex][1] = ((Element) asNode).getAttribute("RVal");
							++assignIndex;
						}
					}

					// The same parsing serves both pre- and post-assignments; only the setter
					// differs.
					if (childNodeName.equals("PreAssignments"))
					{
						step.setPreAssignments(Assignments);
					}
					else
					{
						step.setPostAssignments(Assignments);
					}
				}
			}
			else if (childNodeName.equals("ModelAttributes"))
			{
				Hashtable attributes = parseXMLModelAttributes(childNode);
				step.setAttributes(attributes);
			}
			else if (childNodeName.equals("Parameter"))
			{
				// Parameter children create step parameters for map and palette steps alike.
				parseXMLParameterDefinition(childNode, step);
			}
			else if (childNodeName.equals("Route") && map != null)
			{
				// Routes are attached through the map by their own SourceStepId, not to this step
				// directly, and are skipped for palette steps.
				parseXMLRouteDefinition(childNode, map);
			}
			else if (childNodeName.equals("StepOperation"))
			{
				Element opEle = (Element) childNode;

				step.setOperationName(opEle.getAttribute("Name"));

				if (childNode.hasChildNodes())
				{
					NodeList opChildNodes = childNode.getChildNodes();

					int childNodeCount = opChildNodes.getLength();
					int opParamCount = 0;

					// Every element child counts as an operation parameter, whatever its tag name,
					// and contributes its Val attribute in order.
					for (int n = 0; n < childNodeCount; n++)
					{
						if (opChildNodes.item(n).getNodeType() == Node.ELEMENT_NODE)
						{
							opParamCount++;
						}
					}

					String[] opParams = new String[opParamCount];
					int paramIndex = 0;

					for (int k = 0; k < opChildNodes.getLength(); k++)
					{
						Node opParamChildNode = opChildNodes.item(k);

						if (opParamChildNode.getNodeType() == Node.ELEMENT_NODE)
						{
							opParams[paramIndex] = ((Element) opParamChildNode).getAttribute("Val");
							paramIndex++;
						}
					}

					step.setOperationParameters(opParams);
				}
			}
			else if (childNode.getNodeName().equals("PreRule") && map != null)
			{
				// Rule lists use selector 0 for PreRule, 1 for UpdateRule and 2 for PostRule, and
				// are read only for map steps.
				parseXMLStepRulesList(childNode, step, 0);
			}
			else if (childNode.getNodeName().equals("UpdateRule") && map != null)
			{
				parseXMLStepRulesList(childNode, step, 1);
			}
			else if (childNode.getNodeName().equals("PostRule") && map != null)
			{
				parseXMLStepRulesList(childNode, step, 2);
			}
		}
	}

	//	----------------------------------------------------------------
	//	parseXMLCompoundStepDefinition
	//
	//	----------------------------------------------------------------
	protected static void parseXMLCompoundStepDefinition(Node aNode, VWMapDefinition map, VWStepPaletteDefinition spDef) throws VWException, SAXException
	{
		// Mirrors parseXMLStepDefinition: the map argument wins over the palette, and map-only
		// children are skipped when map is null.
		VWCompoundStepDefinition compStep = null;

		Element ele = (Element) aNode;

		if (map != null)
		{
			// create the empty compound step instance only
			compStep = map.createEmptyCompoundStep();
		}
		else if (spDef != null)
		{
			// create the empty compound step instance only
			compStep = spDef.createEmptyCompoundStep();
		}

		if (ele.getAttributeNode("Name") != null)
		{
			compStep.setName(ele.getAttribute("Name"));
		}

		if (ele.getAttributeNode("StepId") != null)
		{
			compStep.setStepId(Integer.parseInt(ele.getAttribute("StepId")));
		}

		if (ele.getAttributeNode("Description") != null)
		{
			compStep.setDescription(ele.getAttribute("Description"));
		}

		String xcoordStr = null;
		String ycoordStr = null;

		if (ele.getAttributeNode("XCoordinate") != null)
		{
			xcoordStr = ele.getAttribute("XCoordinate");
		}

		if (ele.getAttributeNode("YCoordinate") != null)
		{
			ycoordStr = ele.getAttribute("YCoordinate");
		}

		if ((xcoordStr != null) && (ycoordStr != null))
		{
			compStep.setLocation(new Point(Integer.parseInt(xcoordStr), Integer.parseInt(ycoordStr)));
		}

		if (ele.getAttributeNode("JoinStepId") != null)
		{
			compStep.setJoinStepId(Integer.parseInt(ele.getAttribute("JoinStepId")));
		}

		if (ele.getAttributeNode("JoinType") != null)
		{
			compStep.setJoinType(VWJoinType.stringToType(ele.getAttribute("JoinType")));
		}

		if (ele.getAttributeNode("SplitType") != null)
		{
			compStep.setSplitType(VWSplitType.stringToType(ele.getAttribute("SplitType")));
		}

		NodeList childNodes = aNode.getChildNodes();

		int i;

		// The branches are separate if tests rather than else-if, but the names are distinct, so
		// each child matches at most one branch.
		for (i = 0; i < childNodes.getLength(); i++)
		{
			Node childNode = childNodes.item(i);

			if (childNode.getNodeName().equals("Instruction"))
			{
				// Instructions are added in document order by three parsers, keyed on Instruction,
				// RBInstruction and WFEInstruction.
				parseXMLSimpleInstructionDefinition(childNode, compStep);
			}

			if (childNode.getNodeName().equals("RBInstruction"))
			{
				parseXMLRBInstructionDefinition(childNode, compStep);
			}

			if (childNode.getNodeName().equals("WFEInstruction"))
			{
				parseXMLWFEInstructionDefinition(childNode, compStep);
			}
			
			if (childNode.getNodeName().equals("Route") && map != null)
			{
				parseXMLRouteDefinition(childNode, map);
			}
			
			// Compound steps read only PreRule and PostRule lists, with selectors 0 and 2.
			if (childNode.getNodeName().equals("PreRule") && map != null)
			{
				parseXMLStepRulesList(childNode, compStep, 0);
			}
			
			if (childNode.getNodeName().equals("PostRule") && map != null)
			{
				parseXMLStepRulesList(childNode, compStep, 2);
			}

			if (childNode.getNodeName().equals("ModelAttributes"))
			{
				Hashtable attributes = parseXMLModelAttributes(childNode);
				compStep.setAttributes(attributes);
			}
		}
	}

	//	----------------------------------------------------------------
	//	parseXMLSimpleInstructionDefinition
	//
	//	----------------------------------------------------------------
	protected static void parseXMLSimpleInstructionDefinition(Node aNode, VWCompoundStepDefinition compStep) throws VWException, SAXException
	{
		VWArrayHandler paramHandler = new VWArrayHandler(1, 1);

		String[] params = null;

		Element ele = (Element) aNode;

		// empty instruction instance
		VWInstructionDefinition newIns = compStep.createEmptyInstruction();

		// Id and Action are optional; without them the instruction keeps whatever
		// createEmptyInstruction gave it.
		if (ele.getAttributeNode("Id") != null)
		{
			newIns.setInstructionId(Integer.parseInt(ele.getAttribute("Id")));
		}

		if (ele.getAttributeNode("Action") != null)
		{
			newIns.setAction(VWActionType.stringToType(ele.getAttribute("Action")));
		}

		NodeList childNodes = aNode.getChildNodes();
		int i;

		// Each Expression child appends its Val to params; other children, including whitespace,
		// are ignored.
		for (i = 0; i < childNodes.getLength(); i++)
		{
			Node childNode = childNodes.item(i);

			if (childNode.getNodeName().equals("Expression"))
			{
				params = (String[]) paramHandler.addElementToArray
						(
								params,
								((Element) childNode).getAttribute("Val")
					);
			}

		}

		// setParams is called only when at least one Expression was found, and the cast assumes
		// createEmptyInstruction returned a VWSimpleInstruction.
		if (params != null)
		{
			((VWSimpleInstruction) newIns).setParams((String[]) paramHandler.getElements(params));
		}
	}

	//	----------------------------------------------------------------
	//	parseXMLRBInstructionDefinition
	//
	//	----------------------------------------------------------------
	protected static void parseXMLRBInstructionDefinition(Node aNode, VWCompoundStepDefinition compStep) throws VWException, SAXException
	{
		VWArrayHandler paramHandler = new VWArrayHandler(1, 1);

		String[] params = null;

		String compCallStr = null;

		// Id defaults to -1 when absent, and that -1 is still passed to setInstructionId.
		int instId = -1;
		String reDoExprStr = null;

		Element ele = (Element) aNode;

		if (ele.getAttributeNode("Id") != null)
		{
			instId = Integer.parseInt(ele.getAttribute("Id"));
		}

		if (ele.getAttributeNode("CompCall") != null)
		{
			compCallStr = ele.getAttribute("CompCall");
		}

		if (ele.getAttributeNode("ReDo") != null)
		{
			reDoExprStr = ele.getAttribute("ReDo");
		}

		// All Expression children are collected before creation because
		// createRollbackCheckpointInstruction takes the parameter array; params stays null when
		// there are none.
		NodeList childNodes = aNode.getChildNodes();
		int i;

		for (i = 0; i < childNodes.getLength(); i++)
		{
			Node childNode = childNodes.item(i);

			if (childNode.getNodeName().equals("Expression"))
			{
				params = (String[]) paramHandler.addElementToArray
						(
								params,
								((Element) childNode).getAttribute("Val")
					);
			}
		}

		VWInstructionDefinition newIns = compStep.createRollbackCheckpointInstruction(reDoExprStr, compCallStr, params);
		newIns.setInstructionId(instId);

	}

	//	----------------------------------------------------------------
	//	parseXMLWFEInstructionDefinition
	//
	//	----------------------------------------------------------------
	protected static void parseXMLWFEInstructionDefinition(Node aNode,VWCompoundStepDefinition compStep) throws VWException, SAXException
	{
		String timeOutExprStr = null;
		int instId = -1;
		String eventNumLocLValueStr = null;

		Element ele = (Element) aNode;

		if (ele.getAttributeNode("Id") != null)
		{
			instId = Integer.parseInt(ele.getAttribute("Id"));
		}

		if (ele.getAttributeNode("TimeOut") != null)
		{
			timeOutExprStr = ele.getAttribute("TimeOut");
		}

		if (ele.getAttributeNode("EventNumLoc") != null)
		{
			eventNumLocLValueStr = ele.getAttribute("EventNumLoc");
		}

		// Unlike the rollback case, the instruction is created before its children are read
		// because Event children are added to it.
		VWInstructionDefinition newIns = compStep.createWFEInstruction(timeOutExprStr, eventNumLocLValueStr);
		newIns.setInstructionId(instId);

		NodeList childNodes = aNode.getChildNodes();
		int i;

		for (i = 0; i < childNodes.getLength(); i++)
		{
			Node childNode = childNodes.item(i);

			if (childNode.getNodeName().equals("Event"))
			{
				// The cast assumes createWFEInstruction returns a VWWFEInstruction.
				parseXMLEventDefinition(childNode, (VWWFEInstruction) newIns);
			}

		}
	}

	//	----------------------------------------------------------------
	//	parseXMLEventDefinition
	//
	//	----------------------------------------------------------------
	protected static void parseXMLEventDefinition(Node aNode, VWWFEInstruction theWFEInst)
															throws VWException, SAXException,
																   NumberFormatException
	{
		String wcNameStr = null;
		String opStr = null;
		String valueStr = null;
		String callISStr = null;

		Element ele = (Element) aNode;

		if (ele.getAttributeNode("WCName") != null)
		{
			wcNameStr = ele.getAttribute("WCName");
		}

		if (ele.getAttributeNode("Operator") != null)
		{
			opStr = ele.getAttribute("Operator");
		}

		if (ele.getAttributeNode("Value") != null)
		{
			valueStr = ele.getAttribute("Value");
		}

		if (ele.getAttributeNode("CallIS") != null)
		{
			callISStr = ele.getAttribute("CallIS");
		}

		// All four setters are called even for absent attributes, so each missing one is
		// explicitly set to null.
		VWEventDefinition newEvent = theWFEInst.createEvent();
		newEvent.setWorkClassName(wcNameStr);
		newEvent.setComparisonOperator(opStr);
		newEvent.setValue(valueStr);
		newEvent.setCallISName(callISStr);

		NodeList childNodes = aNode.getChildNodes();
		// Assignments are set only when the Event element has child nodes. Children that are all
		// non-Assign nodes, such as whitespace, still set an empty array.
		if (childNodes.getLength() > 0)
		{
			Vector assignsFromXML_vect = new Vector();
			int i;
			for (i = 0; i < childNodes.getLength(); i++)
			{
				Node childNode = childNodes.item(i);

				if (childNode.getNodeName().equals("Assign"))
				{
					String[] tmpA = new String[2];

					// ele is reused for the Assign child, so the event element's own attributes
					// must be read before this loop, as they are above.
					ele = (Element) childNode;

					if (ele.getAttributeNode("LVal") != null)
					{
						tmpA[0] = ele.getAttribute("LVal");
					}

					if (ele.getAttributeNode("RVal") != null)
					{
						tmpA[1] = ele.getAttribute("RVal");
					}

					// An Assign missing LVal or RVal keeps null in that slot.
					assignsFromXML_vect.addElement(tmpA);
				}
			}
			// Vector.copyInto needs a target array at least as long as the vector, which sizing by
			// size() guarantees.
			String[][] tmpAssignArray = new String[assignsFromXML_vect.size()][2];
			assignsFromXML_vect.copyInto(tmpAssignArray);
			newEvent.setAssignments(tmpAssignArray);
		}

	}

	//	----------------------------------------------------------------
	//	parseXMLRouteDefinition
	//
	//	----------------------------------------------------------------
	protected static void parseXMLRouteDefinition(Node aNode, VWMapDefinition map) throws VWException, SAXException, NumberFormatException
	{
		String name = null;
		String condition = null;
		Element ele = (Element) aNode;

		if (ele.getAttributeNode("Name") != null)
		{
			name = ele.getAttribute("Name");
		}

		if (ele.getAttributeNode("Condition") != null)
		{
			condition = ele.getAttribute("Condition");
		}

		// Both step ids must be integer text; non-numeric text throws NumberFormatException. The
		// source step must already be in the map when the route is read.
		VWMapNode step = map.getStep(Integer.parseInt(ele.getAttribute("SourceStepId")));

		VWRouteDefinition aRoute = step.createRoute
				(
						Integer.parseInt(ele.getAttribute("DestinationStepId")),
						condition,
						name
			);

		// Release is read without a presence check and converted by stringToBoolean.
		aRoute.setRelease(VWXMLHandler.stringToBoolean(ele.getAttribute("Release")));
	}

	//	----------------------------------------------------------------
	//	parseXMLParameterDefinition
	//
	//	----------------------------------------------------------------
	protected static void parseXMLParameterDefinition(Node aNode, VWStepDefinition step) throws VWException, SAXException, NumberFormatException
	{
		String name = null;
		String valueStr = null;

		Element ele = (Element) aNode;

		if (ele.getAttributeNode("Name") != null)
		{
			name = ele.getAttribute("Name");
		}

		if (ele.getAttributeNode("ValueExpr") != null)
		{
			valueStr = ele.getAttribute("ValueExpr");
		}

		// Mode, Type and IsArray are converted inline with no presence checks, while Name and
		// ValueExpr may be null.
		VWParameterDefinition param = step.createParameter
				(
						name,
						VWModeType.stringToType(ele.getAttribute("Mode")),
						valueStr,
						VWFieldType.stringToType(ele.getAttribute("Type")),
						VWXMLHandler.stringToBoolean(ele.getAttribute("IsArray"))
			);

		if (ele.getAttributeNode("Description") != null)
		{
			param.setDescription(ele.getAttribute("Description"));
		}

	}

	//	----------------------------------------------------------------
	//	parseXMLModelAttributes
	//
	//	----------------------------------------------------------------
	protected static Hashtable parseXMLModelAttributes(Node aNode) throws VWException, SAXException, NumberFormatException
	{
		Hashtable ModelAttributes = null;

		// Returns null, not an empty table, when the node has no children; with children but no
		// Assign elements, the table is empty.
		if (aNode.hasChildNodes())
		{
			NodeList assignNodes = aNode.getChildNodes();

			int childNodeCount = assignNodes.getLength();

			ModelAttributes = new Hashtable();

			String keyValue = null;
			String val = null;

			for (int j = 0; j < childNodeCount; j++)
			{
				Node asNode = assignNodes.item(j);

				if ((assignNodes.item(j).getNodeType() == Node.ELEMENT_NODE) && "Assign".equals(assignNodes.item(j).getNodeName()))
				{
					keyValue = ((Element) asNode).getAttribute("LVal");
					val = ((Element) asNode).getAttribute("RVal");
					// For duplicate LVal keys only the last RVal is kept, since Hashtable.put
					// replaces the earlier entry.
					ModelAttributes.put(keyValue, val);
				}
			}
		}
		return ModelAttributes;
	}

	//	----------------------------------------------------------------
	//	parseXMLRuntimeId
	//
	//	Method to build workflow runtime Id from XML format
	//
	//	----------------------------------------------------------------
	protected static void parseXMLRuntimeId(Node aNode, VWWorkflowDefinition wfdef) throws VWException
	{
		// Non-element nodes leave the workflow's runtime id unchanged.
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
		{
			return;
		}

		Element ele = (Element) aNode;

		String serviceName = null;
		String id=null;
		Date timeStamp = null;
		// Numeric parts default to -1 and the others to null, so a partial WFRuntimeId element
		// still builds an id with those defaults.
		int region = -1;
		int wcId = -1;
		int wcRevision = -1;

		if (ele.getAttributeNode("ServiceName") != null)
		{
			serviceName = ele.getAttribute("ServiceName");
		}

		if (ele.getAttributeNode("IsolatedRegion") != null)
		{
			region = Integer.parseInt(ele.getAttribute("IsolatedRegion"));
		}

		if (ele.getAttributeNode("IRTimeStamp") != null)
		{
			try
			{
				// The timestamp is parsed in the default time zone with a 24-hour hour field, as
				// VWWorkflowRuntimeId writes it. Unparseable text leaves timeStamp null.
				SimpleDateFormat dateFormatter = new SimpleDateFormat(VWWorkflowRuntimeId.DATE_FORMAT);
				timeStamp = dateFormatter.parse(ele.getAttribute("IRTimeStamp"));
			}
			catch(ParseException pe)
			{
				// leave the timestamp unset
			}
		}

		// Integer parts must be decimal text; bad text throws NumberFormatException, unlike a bad
		// timestamp, which is swallowed.
		if (ele.getAttributeNode("WorkClassId") != null)
		{
			wcId = Integer.parseInt(ele.getAttribute("WorkClassId"));
		}

		if (ele.getAttributeNode("WCRevision") != null)
		{
			wcRevision = Integer.parseInt(ele.getAttribute("WCRevision"));
		}

		if (ele.getAttributeNode("Id") != null)
		{
			id = ele.getAttribute("Id");
		}

		wfdef.setRuntimeId(new VWWorkflowRuntimeId(serviceName,region,timeStamp,wcId,wcRevision,id));
	}

	//	----------------------------------------------------------------
	//	parseXMLStepRulesList
	//
	//	----------------------------------------------------------------
	protected static void parseXMLStepRulesList(Node aNode, VWMapNode aStep, int RuleSetSelector) throws VWException
	{

		// RuleSetSelector picks which list on aStep is replaced; callers pass 0 for pre, 1 for
		// update and 2 for post rules.
		NodeList childNodes = aNode.getChildNodes();

		if (childNodes.getLength() > 0)
		{
			Vector ruleVector = new Vector();

			// collect the rule set names
			for (int i = 0; i < childNodes.getLength(); i++)
			{
				Node childNode = childNodes.item(i);

				if (childNode.getNodeName().equals("Expression"))
				{
					Element ele = (Element) childNode;

					String rsName = null;

					// get the name value
					if (ele.getAttributeNode("Val") != null)
					{
						rsName = ele.getAttribute("Val");
					}

					int idx = -1;
					try
					{
						// Each Expression Val that parses as an integer is treated as a rule-set
						// index and resolved to a name through the workflow. For example, "3"
						// becomes whatever getRuleSetNameFromIndex(3) returns, while "Approve"
						// stays as it is.
						if (rsName != null)
						{
							idx = Integer.parseInt(rsName);
						}
					}
					catch (Exception e)
					{
						// not an integer, do nothing
					}

					// -1 is the not-a-number sentinel, so a Val of "-1" is kept as the text "-1"
					// and never looked up.
					if (idx != -1)
					{
						try
						{
							rsName = aStep.getMap().getWorkflow().getRuleSetNameFromIndex(idx);
						}
						catch (Exception e)
						{
							// keep the value as read
						}
					}

					// An Expression without Val adds a null entry.
					ruleVector.add(rsName);

				}
			}

			// The list is replaced only when the rule element has child nodes; an empty element
			// leaves the step's current list.
			aStep.setRuleSets(RuleSetSelector, (String[]) ruleVector.toArray(new String[0]));

		}
	}

	//	----------------------------------------------------------------
	//	parseXMLStepPalette
	//
	//	Method to build step palette definition objects from XML file format
	//	based on using the DOM parser
	//
	//	----------------------------------------------------------------
	protected static VWStepPaletteDefinition parseXMLStepPalette(Element spele) throws VWException, SAXException
	{
		// Same root-tag check as parseXMLWorkflow: a wrong tag returns null.
		if (!spele.getTagName().equals("StepPaletteDefinition"))
		{
			return null;
		}

		VWStepPaletteDefinition spdef = new VWStepPaletteDefinition();

		// step palette attributes
		if ( spele.getAttributeNode("Name") != null)
		{
			spdef.setName( spele.getAttribute("Name") );
		}

		if ( spele.getAttributeNode("Description") != null)
		{
			spdef.setDescription( spele.getAttribute("Description") );
		}

		NodeList childNodes = spele.getChildNodes();
		int numChilds = 0;
		if (childNodes != null)
		{
			numChilds = childNodes.getLength();
		}

		// Palette steps pass a null map, so any milestones, routes and rule lists in them are
		// ignored.
		for (int i = 0; i < numChilds; i++)
		{
			Node childNode = childNodes.item(i);

			if (childNode.getNodeName().equals("Step"))
			{
				parseXMLStepDefinition(childNode, null, spdef);
			}

			if (childNode.getNodeName().equals("CompoundStep"))
			{
				parseXMLCompoundStepDefinition(childNode, null, spdef);
			}
		}

		// Same next-id rule as maps. For example, MaxStepId 20 with a highest id of 20 sets the
		// next id to 21; a lower or absent MaxStepId defers to updateNextStepId.
		if (spele.getAttributeNode("MaxStepId") != null)
		{
			int maxStepId =  Integer.parseInt( spele.getAttribute("MaxStepId") );

			if ( maxStepId >= spdef.findHighestStepId() )
			{
				spdef.getStepIdGenerator().setNextId(maxStepId+1);
			}
			else
			{
				spdef.updateNextStepId();
			}
		}
		else
		{
			spdef.updateNextStepId();
		}

		return spdef;
	}
}
