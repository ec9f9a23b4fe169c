/*
 * Turns a DOM tree of workflow XML into VW definition objects: parseXMLWorkflow takes a
 * WorkFlowDefinition element and parseXMLStepPalette a StepPaletteDefinition element, and each
 * returns null for any other tag. Both walk child nodes by name and pass each known element to a
 * parseXML method. That method asks its parent object to create the child (field, map, step,
 * route, instruction, parameter) and then sets attributes on it. The only state shared between
 * calls is the definition object passed down, so document order decides creation order. Most
 * attributes are tested with getAttributeNode first, so an absent one leaves a default instead of
 * the empty string that getAttribute returns.
 */
package filenet.vw.api;

import java.awt.Color;
import java.awt.Dimension;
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

/**
 * Holds only static parse methods and no fields; each method works on the node and the parent
 * definition it is handed.
 */
class VWXML_CUR_parser {

	/**
	 * Reads the workflow-level attributes onto a new definition, then builds fields, maps,
	 * milestones, partner links, schemas, rule sets, model attributes and the runtime id from the
	 * child elements.
	 */
	protected static VWWorkflowDefinition parseXMLWorkflow(
			Element wfele) throws VWException, SAXException {
		// Any other root tag gives null rather than an exception, so callers must check the result
		// before using it.
		if (!wfele.getTagName().equals("WorkFlowDefinition"))
			return null;

		VWWorkflowDefinition wfdef = new VWWorkflowDefinition(true);

		if (wfele.getAttributeNode("Name") != null)
			wfdef.setName(wfele.getAttribute("Name"));
		if (wfele.getAttributeNode("Subject") != null)
			wfdef.setSubject(wfele.getAttribute("Subject"));
		if (wfele.getAttributeNode("Description") != null)
			wfdef.setDescription(wfele.getAttribute("Description"));
		if (wfele.getAttributeNode("MainAttachment") != null)			
			wfdef.setMainAttachmentNameNoValidate(wfele.getAttribute("MainAttachment"));		
		// Deadline and Reminder must be decimal long text; a value such as 1.5 makes
		// Long.parseLong throw NumberFormatException, which leaves this method.
		if (wfele.getAttributeNode("Deadline") != null)
			wfdef.setDeadline(Long.parseLong(wfele.getAttribute("Deadline")));
		if (wfele.getAttributeNode("Reminder") != null)
			wfdef.setReminder(Long.parseLong(wfele.getAttribute("Reminder")));
		if (wfele.getAttributeNode("DisableEmailNotification") != null)
			wfdef.setDisableEmailNotification(VWXMLHandler
					.stringToBoolean(wfele.getAttribute("DisableEmailNotification")));
		if (wfele.getAttributeNode("BaseWorkClass") != null)
			wfdef.setBaseWorkClassName(wfele.getAttribute("BaseWorkClass"));
		if (wfele.getAttributeNode("Roster") != null)
			wfdef.setRosterName(wfele.getAttribute("Roster"));
		if (wfele.getAttributeNode("EventLog") != null)
			wfdef.setEventLogName(wfele.getAttribute("EventLog"));
		if (wfele.getAttributeNode("Tag") != null)
			wfdef.setTag(wfele.getAttribute("Tag"));
		if (wfele.getAttributeNode("IncomingWSAttachmentFolder") != null)
			wfdef.setIncomingWSAttachmentFolder(wfele.getAttribute("IncomingWSAttachmentFolder"));
		if (wfele.getAttributeNode("AuthorTool") != null)
			wfdef.setAuthorTool(wfele.getAttribute("AuthorTool"));
		if (wfele.getAttributeNode("OtherAuthorTools") != null)
			wfdef.setOtherAuthorTools(wfele.getAttribute("OtherAuthorTools"));
		// versionAgnostic and validateUsingSchema are set to false when absent, while validateFlag
		// and transferFlag below are left untouched when absent.
		if (wfele.getAttributeNode("versionAgnostic") != null)
			wfdef.setVersionAgnostic(VWXMLHandler
					.stringToBoolean(wfele.getAttribute("versionAgnostic")));
		else
			wfdef.setVersionAgnostic(false);

		if (wfele.getAttributeNode("validateUsingSchema") != null)
			wfdef.setValidateUsingSchema(VWXMLHandler
					.stringToBoolean(wfele.getAttribute("validateUsingSchema")));
		else
			wfdef.setValidateUsingSchema(false);
		if (wfele.getAttributeNode("validateFlag") != null)
			wfdef.setValidateFlag(VWXMLHandler
					.stringToBoolean(wfele.getAttribute("validateFlag")));		
		if (wfele.getAttributeNode("transferFlag") != null)
			wfdef.setTransferFlag(VWXMLHandler
					.stringToBoolean(wfele.getAttribute("transferFlag")));		

			
		// Children are dispatched by node name in document order; text, whitespace and comment
		// nodes carry names such as #text, match no branch and are skipped.
		NodeList childNodes = wfele.getChildNodes();
		int numChilds = 0;
		if (childNodes != null)
			numChilds = childNodes.getLength();

		for (int i = 0; i < numChilds; i++) {
			Node aNode = childNodes.item(i);
			if (aNode.getNodeName().equals("Field"))
				parseXMLFieldDefinition(aNode, wfdef);
			else if (aNode.getNodeName().equals("Map"))
				parseXMLMapDefinition(aNode, wfdef);
			else if (aNode.getNodeName().equals("Milestone"))
				parseXMLMilestoneDefinition(aNode, wfdef);
			else if (aNode.getNodeName().equals("partnerLinks"))
				parseXMLPartnerLinks(aNode, wfdef);
			else if (aNode.getNodeName().equals("types"))
				parseXMLSchemas(aNode, wfdef);
			else if (aNode.getNodeName().equals("RuleSet"))
				parseXMLRuleSetDefinition(aNode, wfdef);
			else if (aNode.getNodeName().equals("ModelAttributes")) {
				// The Hashtable maps each attribute name to a value or typed array; it is null
				// when the ModelAttributes element has no children.
				Hashtable attributes = parseXMLModelAttributes(aNode);
				wfdef.setAttributes(attributes);
			}
			else if (aNode.getNodeName().equals("WFRuntimeId"))
				parseXMLRuntimeId(aNode, wfdef);			
		}
		return wfdef;

	}

	/**
	 * Creates one workflow field from a Field element, choosing the create method by name and then
	 * applying the optional settings.
	 */
	protected static void parseXMLFieldDefinition(
			Node aNode, VWWorkflowDefinition wfdef) throws VWException {

		// Non-element nodes are ignored, so the caller may pass any child without checking its
		// type.
		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
		Element ele = (Element) aNode;

		// Name and ValueExpr stay null when absent, unlike Type, IsArray and MergeType below,
		// whose getAttribute calls give an empty string when missing and pass it straight to the
		// converters.
		String nameStr = null;
		String valueStr = null;
		if (ele.getAttributeNode("Name") != null)
			nameStr = ele.getAttribute("Name");
		if (ele.getAttributeNode("ValueExpr") != null)
			valueStr = ele.getAttribute("ValueExpr");
		int typeInt = VWFieldType.stringToType(ele
				.getAttribute("Type"));
		boolean isArrayBool = VWXMLHandler.stringToBoolean(ele
				.getAttribute("IsArray"));
		int mergeInt= VWMergeType.stringToType(ele
				.getAttribute("MergeType"));

		VWFieldDefinition fldDef;
		// Only the exact name F_Trackers goes through createFieldNoValidateName; every other name,
		// null included, goes through createFieldUsingString.
		if (nameStr != null && nameStr.equals("F_Trackers")) {
			fldDef = wfdef.createFieldNoValidateName(nameStr, valueStr,
					 typeInt, isArrayBool);
		} else
			fldDef = wfdef.createFieldUsingString(nameStr, valueStr,
					 typeInt, isArrayBool);

		// The merge type is applied after creation because neither create method takes a merge
		// argument.
		fldDef.setMergeType(mergeInt);
		
		if (ele.getAttributeNode("Description") != null)
			fldDef
					.setDescription(ele
							.getAttribute("Description"));

		if (ele.getAttributeNode("ElementName") != null)
			fldDef
					.setXMLSchemaElement(ele
							.getAttribute("ElementName"));

		if (ele.getAttributeNode("SchemaName") != null)
			fldDef
					.setXMLSchemaName(ele
							.getAttribute("SchemaName"));

		// The RequiredClass text is wrapped in a VWGuid here, so malformed text is dealt with at
		// this point, while the field already exists in the workflow.
		if (ele.getAttributeNode("RequiredClass") != null)
			fldDef
					.setRequiredClass(new VWGuid(ele
							.getAttribute("RequiredClass")));

	}

	protected static void parseXMLMilestoneDefinition(
			Node aNode, VWWorkflowDefinition wfdef) throws VWException {

		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
		Element ele = (Element) aNode;

		String nameStr = null;
		if (ele.getAttributeNode("Name") != null)
			nameStr = ele.getAttribute("Name");

		// The milestone is created by name first, a null name included; Message and Level are set
		// afterwards only when present.
		VWMilestoneDefinition mileStone = wfdef.createMilestone(nameStr);

		if (ele.getAttributeNode("Message") != null)
			mileStone.setMessage(ele.getAttribute("Message"));
		// Level must parse as an int, e.g. 3; text such as high makes NumberFormatException leave
		// the method.
		if (ele.getAttributeNode("Level") != null)
			mileStone.setLevel(Integer.parseInt(ele
					.getAttribute("Level")));

	}

	protected static void parseXMLPartnerLinks(
			Node aNode, VWWorkflowDefinition wfdef) throws VWException {
		if (aNode.hasChildNodes()) {
			NodeList attribNodes = aNode.getChildNodes();
			int childNodeCount = attribNodes.getLength();
			for (int j = 0; j < childNodeCount; j++) {
				Node asNode = attribNodes.item(j);
				// Only element children named partnerLink are parsed; other elements and text
				// nodes are skipped.
				if (attribNodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
					if (attribNodes.item(j).getNodeName().equals("partnerLink"))
						parseXMLPartnerLinkDefinition(asNode, wfdef);
				}
			}
		}
	}
	

	protected static void parseXMLSchemas(
			Node aNode, VWWorkflowDefinition wfdef) throws VWException {
		if (aNode.hasChildNodes()) {
			String nodeName;
			NodeList attribNodes = aNode.getChildNodes();
			
			for (int i = 0; i < attribNodes.getLength(); i++) {
				Node asNode = attribNodes.item(i);
				if (attribNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
					// getLocalName drops any prefix, so both schema and xsd:schema match; it is
					// null for nodes built without namespace support, and the null check skips
					// those.
					nodeName = attribNodes.item(i).getLocalName();
					if (nodeName != null)  {
						if (nodeName.equals("schema")) 
							parseXMLSchema(asNode, wfdef);
					}
				}
			}
		}
	}

	protected static void parseXMLPartnerLinkDefinition(
			Node aNode, VWWorkflowDefinition wfdef) throws VWException {

		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
		Element ele = (Element) aNode;

		// This element uses a lowercase name attribute, unlike the capitalised Name read by most
		// other elements here.
		String nameStr = null;
		if (ele.getAttributeNode("name") != null)
			nameStr = ele.getAttribute("name");

		VWPartnerLinkDefinition partnerLink = wfdef
				.createPartnerLink(nameStr);

		if (ele.getAttributeNode("myPortType") != null)
			partnerLink.setMyPortType(ele.getAttribute("myPortType"));
		if (ele.getAttributeNode("myRole") != null)
			partnerLink.setMyRole(ele.getAttribute("myRole"));
		if (ele.getAttributeNode("partnerEndPoint") != null)
			partnerLink.setPartnerEndPoint(ele.getAttribute("partnerEndPoint"));
		if (ele.getAttributeNode("partnerPortType") != null)
			partnerLink.setPartnerPortType(ele.getAttribute("partnerPortType"));
		if (ele.getAttributeNode("partnerRole") != null)
			partnerLink.setPartnerRole(ele.getAttribute("partnerRole"));
		// The partnerWSDLRef attribute is stored through setWSDLRef, whose name differs from the
		// attribute.
		if (ele.getAttributeNode("partnerWSDLRef") != null)
			partnerLink.setWSDLRef(ele.getAttribute("partnerWSDLRef"));
		if (ele.getAttributeNode("partnerLinkRef") != null)
			partnerLink.setPartnerLinkRef(ele.getAttribute("partnerLinkRef"));

	}

	protected static void parseXMLSchema(
			Node aNode, VWWorkflowDefinition wfdef) throws VWException {

		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
		Element ele = (Element) aNode;

		String nameStr = null;
		if (ele.getAttributeNode("name") != null)
			nameStr = ele.getAttribute("name");

		// The schema object is created by name, possibly null; the schema text and the file name
		// are both optional.
		VWSchema newSchema = wfdef.createSchema(nameStr);

		if (ele.getAttributeNode("schema") != null)
			newSchema.setSchema(ele.getAttribute("schema"));
		if (ele.getAttributeNode("file") != null)
			newSchema.setFileName(ele.getAttribute("file"));

	}

	protected static void parseXMLRuleSetDefinition(
			Node aNode, VWWorkflowDefinition wfdef) throws VWException {

		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
		Element ele = (Element) aNode;

		String valueStr = null;
		if (ele.getAttributeNode("Val") != null)
			valueStr = ele.getAttribute("Val");

		// Val supplies the argument to createRuleSet and stays null when the attribute is absent.
		VWRuleSetDefinition ruleSet = wfdef.createRuleSet(valueStr);
		if (ele.getAttribute("Expensive") != null)
			ruleSet.setExpensive(VWXMLHandler.stringToBoolean(ele
					.getAttribute("Expensive")));

	}

	/**
	 * Builds one map with its steps, compound steps and text annotations, then settles the step
	 * and annotation id counters.
	 */
	protected static void parseXMLMapDefinition(
			Node aNode, VWWorkflowDefinition wfdef) throws VWException,
			SAXException, NumberFormatException {

		// The node is cast without a type check, so the caller must pass an element; Name is read
		// with getAttribute and so is an empty string when missing.
		Element ele = (Element) aNode;
		NodeList childNodes = aNode.getChildNodes();

		String nameStr = ele.getAttribute("Name");

		VWMapDefinition map = wfdef.createEmptyMap(nameStr);

		if (ele.getAttributeNode("Description") != null)
			map
					.setDescription(ele.getAttribute("Description"));

		// MapId must be an int when present, otherwise NumberFormatException is thrown.
		if (ele.getAttributeNode("MapId") != null)
			map.setMapId(Integer.parseInt(ele.getAttribute("MapId")));

		int numChilds = 0;
		if (childNodes != null)
			numChilds = childNodes.getLength();
		// Children are created in document order; spDef is passed as null so every step attaches
		// to this map.
		for (int i = 0; i < numChilds; i++) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeName().equals("Step"))
				parseXMLStepDefinition(childNode, map, null);
			if (childNode.getNodeName().equals("CompoundStep"))
				parseXMLCompoundStepDefinition(childNode, map, null);
			if (childNode.getNodeName().equals("TextAnnotation"))
				parseXMLTextAnnotationDefinition(childNode, map);
		}

		// Runs after the child loop so findHighestStepId sees every parsed step. Example:
		// MaxStepId 10 with highest step id 7 sets the next id to 11, while MaxStepId 5 with
		// highest 7 falls back to updateNextStepId, as does a missing MaxStepId.
		if (ele.getAttributeNode("MaxStepId") != null) {
			int maxStepId = Integer.parseInt(ele.getAttribute("MaxStepId"));
			if (maxStepId >= map.findHighestStepId())
				map.getStepIdGenerator().setNextId(maxStepId + 1);
			else
				map.updateNextStepId();
		} else
			map.updateNextStepId();
		// Annotation ids are refreshed only after every TextAnnotation child exists.
		map.updateNextAnnotationId();

	}

	/**
	 * Builds one text annotation on the map, sets its placement, colour and state, then adds its
	 * associations.
	 */
	protected static void parseXMLTextAnnotationDefinition(
			Node aNode, VWMapDefinition map) throws VWException,
			SAXException, NumberFormatException {

		Element ele = (Element) aNode;
		NodeList childNodes = aNode.getChildNodes();

		// These stay null unless their attribute exists; location, size and colour are each
		// applied only when all of their parts are present.
		int annotationId = -1;
		String msg = null;
		String xcoordStr = null;
		String ycoordStr = null;
		String hStr = null;
		String wStr = null;
		String redStr = null;
		String greenStr = null;
		String blueStr = null;

		if (ele.getAttributeNode("Message") != null)
			msg = ele.getAttribute("Message");

		// Message is the only creation argument; every other setting is applied to the new
		// annotation afterwards.
		VWTextAnnotationDefinition theAnnotation = map
				.createTextAnnotation(msg);

		if (ele.getAttributeNode("Name") != null)
			theAnnotation
					.setName(ele.getAttribute("Name"));

		if (ele.getAttributeNode("XCoordinate") != null)
			xcoordStr = ele.getAttribute("XCoordinate");
		if (ele.getAttributeNode("YCoordinate") != null)
			ycoordStr = ele.getAttribute("YCoordinate");
		// Both coordinates are needed, so XCoordinate alone leaves the location unset. Example:
		// XCoordinate 40 and YCoordinate 25 give Point(40, 25).
		if (xcoordStr != null && ycoordStr != null)
			theAnnotation.setLocation(new Point(Integer.parseInt(xcoordStr),
					Integer.parseInt(ycoordStr)));

		if (ele.getAttributeNode("Height") != null)
			hStr = ele.getAttribute("Height");
		if (ele.getAttributeNode("Width") != null)
			wStr = ele.getAttribute("Width");
		// Dimension takes width first, so Width 200 and Height 80 become Dimension(200, 80) even
		// though Height is read first.
		if (hStr != null && wStr != null)
			theAnnotation.setDimension(new Dimension(Integer
					.parseInt(wStr), Integer.parseInt(hStr)));

		if (ele.getAttributeNode("colorRed") != null)
			redStr = ele.getAttribute("colorRed");
		if (ele.getAttributeNode("colorGreen") != null)
			greenStr = ele.getAttribute("colorGreen");
		if (ele.getAttributeNode("colorBlue") != null)
			blueStr = ele.getAttribute("colorBlue");
		// java.awt.Color rejects components outside 0 to 255 with IllegalArgumentException, so
		// colorRed 300 fails here.
		if (redStr != null && greenStr != null && blueStr != null)
			theAnnotation
					.setBgColor(new Color(Integer.parseInt(redStr),
							Integer.parseInt(greenStr), Integer
									.parseInt(blueStr)));

		if (ele.getAttributeNode("Minimized") != null)
			theAnnotation.setMinimized(VWXMLHandler
					.stringToBoolean(ele
							.getAttribute("Minimized")));

		// An explicit Id replaces whatever id the annotation received at creation.
		if (ele.getAttributeNode("Id") != null) {
			annotationId = Integer.parseInt(ele.getAttribute("Id"));
			theAnnotation
					.setId(annotationId);
		}

		int numChilds = 0;
		if (childNodes != null)
			numChilds = childNodes.getLength();
		// Association children are attached only after the annotation's own settings are in place.
		for (int i = 0; i < numChilds; i++) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeName().equals("Association"))
				parseXMLAssociationDefinition(childNode, theAnnotation);
		}

	}

	protected static void parseXMLAssociationDefinition(
			Node aNode, VWTextAnnotationDefinition annotation)
			throws VWException, SAXException, NumberFormatException {

		Element ele = (Element) aNode;

		// A missing TargetId or TargetType passes -1 to internalCreateAssociation.
		int targId = -1;
		int targType = -1;
		if (ele.getAttributeNode("TargetId") != null)
			targId = Integer.parseInt(ele.getAttribute("TargetId"));
		if (ele.getAttributeNode("TargetType") != null)
			targType = VWAssociationTargetType.stringToType(ele
					.getAttribute("TargetType"));

		VWAssociationDefinition theAssociation = annotation
				.internalCreateAssociation(targId, targType);

		if (ele.getAttributeNode("Name") != null)
			theAssociation.setName(ele.getAttribute("Name"));

	}

	/**
	 * Builds one step for a map or for a step palette, copies its attributes, then walks its
	 * children for participants, responses, assignments, parameters, routes, operations and rule
	 * lists.
	 */
	protected static void parseXMLStepDefinition(
			Node aNode, VWMapDefinition map,
			VWStepPaletteDefinition spDef) throws VWException,
			SAXException {

		VWStepDefinition step = null;
		// Two growth helpers collect Participant and Response values across the child loop; both
		// are local to this call.
		VWArrayHandler partHandler = new VWArrayHandler(1, 1);
		VWArrayHandler responseHandler = new VWArrayHandler(1, 1);
		Element ele = (Element) aNode;

		// The step belongs to the map when one is given, otherwise to the palette; the map wins if
		// both are passed.
		if (map != null)
			step = map.createEmptyStep();
		else if (spDef != null)
			step = spDef.createEmptyStep();

		if (ele.getAttributeNode("Name") != null)
			step.setName(ele.getAttribute("Name"));

		if (ele.getAttributeNode("StepId") != null)
			step
					.setStepId(Integer.parseInt(ele.getAttribute("StepId")));

		if (ele.getAttributeNode("Description") != null)
			step.setDescription(ele.getAttribute("Description"));

		if (ele.getAttributeNode("Documentation") != null)
			step.setDocumentation(ele.getAttribute("Documentation"));

		if (ele.getAttributeNode("QueueName") != null)
			step.setQueueName(ele.getAttribute("QueueName"));

		if (ele.getAttributeNode("OperationName") != null)
			step.setOperationName(ele.getAttribute("OperationName"));

		// Milestones, routes and rule lists apply only inside a map; palette steps, where map is
		// null, skip them.
		if (ele.getAttributeNode("PreMilestone") != null && map != null)
			step.setPreMilestone(ele.getAttribute("PreMilestone"));

		if (ele.getAttributeNode("PostMilestone") != null && map != null)
			step.setPostMilestone(ele.getAttribute("PostMilestone"));

		if (ele.getAttributeNode("RequestedInterface") != null)
			step.setRequestedInterface(ele
					.getAttribute("RequestedInterface"));

		if (ele.getAttributeNode("JoinStepId") != null)
			step.setJoinStepId(Integer.parseInt(ele
					.getAttribute("JoinStepId")));

		if (ele.getAttributeNode("JoinType") != null)
			step.setJoinType(VWJoinType.stringToType(ele
					.getAttribute("JoinType")));
		if (ele.getAttributeNode("SplitType") != null)
			step.setSplitType(VWSplitType.stringToType(ele
					.getAttribute("SplitType")));
		if (ele.getAttributeNode("CanReassign") != null)
			step.setCanReassign(VWXMLHandler.stringToBoolean(ele
					.getAttribute("CanReassign")));

		if (ele.getAttributeNode("CanViewStatus") != null)
			step.setCanViewStatus(VWXMLHandler
					.stringToBoolean(ele
							.getAttribute("CanViewStatus")));

		if (ele.getAttributeNode("CanViewHistory") != null)
			step.setCanViewHistory(VWXMLHandler
					.stringToBoolean(ele
							.getAttribute("CanViewHistory")));

		if (ele.getAttributeNode("IgnoreInvalidUsers") != null)
			step.setIgnoreInvalidUsers(VWXMLHandler.stringToBoolean(ele
					.getAttribute("IgnoreInvalidUsers")));

		// Deadline is kept as an expression string, while Reminder below must parse as a long.
		if (ele.getAttributeNode("Deadline") != null)
			step.setDeadlineExpr(ele.getAttribute("Deadline"));

		if (ele.getAttributeNode("DeadlineMap") != null)
			step.setDeadlineMap(ele.getAttribute("DeadlineMap"));

		if (ele.getAttributeNode("Reminder") != null)
			step.setReminder(Long.parseLong(ele
					.getAttribute("Reminder")));

		String xcoordStr = null;
		String ycoordStr = null;
		if (ele.getAttributeNode("XCoordinate") != null)
			xcoordStr = ele.getAttribute("XCoordinate");
		if (ele.getAttributeNode("YCoordinate") != null)
			ycoordStr = ele.getAttribute("YCoordinate");
		// As for annotations, the location is set only when both coordinates are present.
		if (xcoordStr != null && ycoordStr != null)
			step.setLocation(new Point(Integer.parseInt(xcoordStr),
					Integer.parseInt(ycoordStr)));

		NodeList childNodes = aNode.getChildNodes();

		int numChilds = 0;
		if (childNodes != null)
			numChilds = childNodes.getLength();

		// One else-if chain matches each child by name, so unknown names and text nodes fall
		// through; PreRule, UpdateRule and PostRule pass selectors 0, 1 and 2 to
		// parseXMLStepRulesList.
		for (int i = 0; i < numChilds; i++) {
			Node childNode = childNodes.item(i);
			String childNodeName = childNode.getNodeName();
			// The step's current array and a new element (a VWParticipant built from Val, or the
			// Response Val text) go to addElementToArray, whose result is stored back, so each
			// matching child adds one entry.
			if (childNodeName.equals("Participant"))
				step.setParticipants((VWParticipant[]) partHandler
						.addElementToArray(step.getParticipants(),
								new VWParticipant(((Element) childNode)
										.getAttribute("Val"))));
			else if (childNodeName.equals("Response"))
				step
						.setResponses((String[]) responseHandler
								.addElementToArray(
										step.getResponses(),
										((Element) childNode)
												.getAttribute("Val")));
			else if (childNodeName.equals("PreAssignments") ||
			         childNodeName.equals("PostAssignments"))				
			{
				 // Pre and post assignments share this parsing and differ only in the setter that
				 // receives the result; an element without children sets nothing.
				 if (childNode.hasChildNodes()) {
						NodeList assignNodes = childNode.getChildNodes();
						int childNodeCount = assignNodes.getLength();
						// The first pass counts element children to size the array; the second
						// fills one row per Assign element, LVal in column 0 and RVal in column 1.
						// Example: two Assign elements give a 2 by 2 array.
						int AssignCount=0;
						for (int k = 0; k < childNodeCount; k++)
							if (assignNodes.item(k).getNodeType() == Node.ELEMENT_NODE) 					  
					 		 	AssignCount++;
						String Assignments[][]= new String[AssignCount][2];
						int assignIndex = 0;
						for (int j = 0; j < childNodeCount; j++) {
							Node asNode = assignNodes.item(j);
							if (assignNodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
								if (assignNodes.item(j).getNodeName().equals(
										"Assign")) {
									Assignments[assignIndex][0] = ((Element) asNode)
											.getAttribute("LVal");
									Assignments[assignIndex][1] = ((Element) asNode)
											.getAttribute("RVal");
									assignIndex++;
								}
							}
						}
						// The tag name matched above decides which setter receives the rows.
						if (childNodeName.equals("PreAssignments")) 	  
					       step.setPreAssignments(Assignments); 
				        else 					  
					       step.setPostAssignments(Assignments);
					}
			}
			else if (childNodeName.equals("ModelAttributes")) {
				// Model attributes replace the step's attribute table with the parsed Hashtable,
				// which can be null for an empty element.
				Hashtable attributes = parseXMLModelAttributes(childNode);
				step.setAttributes(attributes);
			}
			else if (childNodeName.equals("Parameter"))
				parseXMLParameterDefinition(childNode, step);
			else if (childNodeName.equals("Route") && map != null)
				parseXMLRouteDefinition(childNode, map);
			else if (childNodeName.equals("StepOperation"))
				parseXMLStepOperation(childNode, step);			
			else if (childNode.getNodeName().equals("PreRule") && map != null)
				parseXMLStepRulesList(childNode, step, 0);					  
			else if (childNode.getNodeName().equals("UpdateRule") && map != null)
				parseXMLStepRulesList(childNode, step, 1);					  
			else if (childNode.getNodeName().equals("PostRule") && map != null)
				parseXMLStepRulesList(childNode, step, 2);					  
			
		}

	}
	
	/**
	 * Reads a StepOperation element into the step's operation name and its ordered parameter list.
	 */
	static void parseXMLStepOperation(
			Node childNode, VWStepDefinition step) throws VWException {

		Element opEle = (Element) childNode;
		// Name is always written, so a missing Name attribute stores an empty string and replaces
		// any OperationName attribute set earlier on the step.
		step.setOperationName(opEle.getAttribute("Name"));
		// Without child nodes the operation parameters are left untouched.
		if (childNode.hasChildNodes()) {
			NodeList opChildNodes = childNode.getChildNodes();
			int childNodeCount = opChildNodes.getLength();
			int opParamCount = 0;
			// Counting element children first sizes opParams exactly; each element child then
			// contributes its Val whatever its tag. Example: three element children give a
			// three-item array in document order.
			for (int n=0; n<childNodeCount;n++) {
				if (opChildNodes.item(n).getNodeType() == Node.ELEMENT_NODE) {
					opParamCount++;
				}	
			}
			String opParams[]=new String[opParamCount];
			int paramIndex=0;
			for (int k = 0; k < opChildNodes.getLength(); k++) {
				Node opParamChildNode = opChildNodes.item(k);
				if (opParamChildNode.getNodeType() == Node.ELEMENT_NODE) {
					opParams[paramIndex]=((Element) opParamChildNode).getAttribute("Val");
					paramIndex++;
				}
			}
			step.setOperationParameters(opParams);
	    }			
	}

	/**
	 * Builds one compound step for a map or palette and creates its instructions in document
	 * order.
	 */
	protected static void parseXMLCompoundStepDefinition(
			Node aNode, VWMapDefinition map,
			VWStepPaletteDefinition spDef) throws VWException,
			SAXException {

		VWCompoundStepDefinition compStep = null;
		Element ele = (Element) aNode;

		// As for simple steps, the map is used when given, otherwise the palette.
		if (map != null)
			compStep = map.createEmptyCompoundStep();
		else if (spDef != null)
			compStep = spDef.createEmptyCompoundStep();

		if (ele.getAttributeNode("Name") != null)
			compStep.setName(ele.getAttribute("Name"));

		if (ele.getAttributeNode("StepId") != null)
			compStep
					.setStepId(Integer.parseInt(ele.getAttribute("StepId")));

		if (ele.getAttributeNode("Description") != null)
			compStep.setDescription(ele
					.getAttribute("Description"));

		if (ele.getAttributeNode("Documentation") != null)
			compStep.setDocumentation(ele
					.getAttribute("Documentation"));

		String xcoordStr = null;
		String ycoordStr = null;
		if (ele.getAttributeNode("XCoordinate") != null)
			xcoordStr = ele.getAttribute("XCoordinate");
		if (ele.getAttributeNode("YCoordinate") != null)
			ycoordStr = ele.getAttribute("YCoordinate");
		if (xcoordStr != null && ycoordStr != null)
			compStep.setLocation(new Point(Integer.parseInt(xcoordStr),
					Integer.parseInt(ycoordStr)));

		if (ele.getAttributeNode("JoinStepId") != null)
			compStep.setJoinStepId(Integer.parseInt(ele
					.getAttribute("JoinStepId")));

		if (ele.getAttributeNode("JoinType") != null)
			compStep.setJoinType(VWJoinType.stringToType(ele
					.getAttribute("JoinType")));
		if (ele.getAttributeNode("SplitType") != null)
			compStep.setSplitType(VWSplitType.stringToType(ele
					.getAttribute("SplitType")));

		NodeList childNodes = aNode.getChildNodes();

		// Instruction kinds are created in document order; Route, PreRule and PostRule apply only
		// inside a map, and this chain reads no UpdateRule.
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeName().equals("Instruction"))
				parseXMLSimpleInstructionDefinition(childNode, compStep);	
			else if (childNode.getNodeName().equals("RBInstruction"))
				parseXMLRBInstructionDefinition(childNode, compStep);
			else if (childNode.getNodeName().equals("WFEInstruction"))
				parseXMLWFEInstructionDefinition(childNode,
						compStep);
			else if (childNode.getNodeName().equals("invoke"))
				parseXMLInvokeInstructionDefinition(childNode,
						compStep);
			else if (childNode.getNodeName().equals("receive"))
				parseXMLReceiveInstructionDefinition(childNode,
						compStep);
			else if (childNode.getNodeName().equals("reply"))
				parseXMLReplyInstructionDefinition(childNode,
						compStep);
			else if (childNode.getNodeName().equals("Route")
					&& map != null)
				parseXMLRouteDefinition(childNode, map);
			else if (childNode.getNodeName().equals("PreRule")
					&& map != null)
				parseXMLStepRulesList(childNode, compStep, 0);
			else if (childNode.getNodeName().equals("PostRule")
					&& map != null)
				parseXMLStepRulesList(childNode, compStep, 2);
			else if (childNode.getNodeName().equals("ModelAttributes")) {
				Hashtable attributes = parseXMLModelAttributes(childNode);
				compStep.setAttributes(attributes);
			}
		}

	}



	/**
	 * Adds a plain instruction with an action and the expression list taken from its children.
	 */
	protected static void parseXMLSimpleInstructionDefinition(
			Node aNode, VWCompoundStepDefinition compStep)
			throws VWException, SAXException {
		// params starts null and becomes an array only once an Expression or fn:Expression child
		// is seen; setParams is skipped otherwise.
		VWArrayHandler paramHandler = new VWArrayHandler(1, 1);

		String[] params = null;
		Element ele = (Element) aNode;
		VWInstructionDefinition newIns = compStep
				.createEmptyInstruction();
		
		// Id must be an int when present.
		if (ele.getAttributeNode("Id") != null)
			newIns
					.setInstructionId(Integer.parseInt(ele.getAttribute("Id")));
		
		if (ele.getAttributeNode("Action") != null)
			newIns
					.setAction(VWActionType.stringToType(
							ele.getAttribute("Action")));

		NodeList childNodes = aNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			String childNodeName = childNode.getNodeName();
			if (childNodeName.equals("Expression")
					|| childNodeName
							.equals("fn:Expression"))
				params = (String[]) paramHandler.addElementToArray(params,
						((Element) childNode).getAttribute("Val"));
		}
		// getElements produces the array handed to setParams; the cast throws ClassCastException
		// unless createEmptyInstruction returned a VWSimpleInstruction.
		if (params != null)
			((VWSimpleInstruction) newIns)
					.setParams((String[]) paramHandler.getElements(params));

	}

	protected static void parseXMLRBInstructionDefinition(Node aNode, 
			VWCompoundStepDefinition compStep) throws VWException,
			SAXException {
		VWArrayHandler paramHandler = new VWArrayHandler(1, 1);
		String[] params = null;
		String compCallStr = null;
		// Defaults are -1 for the id and null for CompCall, ReDo and params; everything is
		// gathered first because createRollbackCheckpointInstruction takes these values as
		// arguments.
		int instId = -1;
		String reDoExprStr = null;
		
		Element ele = (Element) aNode;

		if (ele.getAttributeNode("Id") != null)
			instId = Integer.parseInt(ele.getAttribute("Id"));
		if (ele.getAttributeNode("CompCall") != null)
			compCallStr = ele.getAttribute("CompCall");	
		if (ele.getAttributeNode("ReDo") != null)
			reDoExprStr = ele.getAttribute("ReDo");
		
			
		NodeList childNodes = aNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);					
			// Only unprefixed Expression children count here, unlike simple instructions, which
			// also accept fn:Expression.
			if (childNode.getNodeName().equals("Expression")) 
				params = (String[]) paramHandler.addElementToArray(params,
						((Element) childNode).getAttribute("Val"));
		}
		
		VWInstructionDefinition newIns = compStep.createRollbackCheckpointInstruction(reDoExprStr,compCallStr,params);			 	
		// The id is set even when the attribute is absent, so -1 is stored in that case.
		newIns.setInstructionId(instId);

	}
	
	protected static void parseXMLWFEInstructionDefinition(
			Node aNode, VWCompoundStepDefinition compStep)
			throws VWException, SAXException {

		String timeOutExprStr = null;
		int instId = -1;
		String eventNumLocLValueStr = null;
		Element ele = (Element) aNode;

		if (ele.getAttributeNode("Id") != null)
			instId = Integer.parseInt(ele.getAttribute("Id"));
		if (ele.getAttributeNode("TimeOut") != null)
			timeOutExprStr = ele.getAttribute("TimeOut");
		if (ele.getAttributeNode("EventNumLoc") != null)
			eventNumLocLValueStr = ele.getAttribute("EventNumLoc");

		// The instruction is created before its events because each Event is added through
		// createEvent on it.
		VWInstructionDefinition newIns = compStep.createWFEInstruction(timeOutExprStr,eventNumLocLValueStr);			 	
		newIns.setInstructionId(instId);
		
		NodeList childNodes = aNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			// Both Event and fn:Event children are accepted.
			if (childNode.getNodeName().equals("Event")
					|| childNode
							.getNodeName()
							.equals("fn:Event")) 
				parseXMLEventDefinition(childNode, (VWWFEInstruction) newIns);
		
		}


	}


	/**
	 * Builds an invoke instruction, then reads its fault handlers, incoming and outgoing web
	 * service parameters, and input and output correlation sets from the children.
	 */
	protected static void parseXMLInvokeInstructionDefinition(
			Node aNode, VWCompoundStepDefinition compStep)
			throws VWException, SAXException {

			String partnerLinkNameStr = null;
			int instId = -1;
			String operationNameStr = null;
			String inputVariableExprStr = null;
			String outputVariableExprStr = null;
			String inputVariableNameStr = null;
			String outputVariableNameStr = null;
			String timeOutExprStr = null;
			String timeOutMapStr = null;
			// Each value defaults to null, -1 or false and is copied onto the instruction whether
			// or not its attribute was present.
			boolean useRelMess = false;
			Element ele = (Element) aNode;
	
			if (ele.getAttributeNode("Id") != null)
				instId = Integer.parseInt(ele.getAttribute("Id"));
			if (ele.getAttributeNode("partnerLink") != null)
				partnerLinkNameStr = ele.getAttribute("partnerLink");	
			if (ele.getAttributeNode("operation") != null)
				operationNameStr = ele.getAttribute("operation");	
			if (ele.getAttributeNode("inputVariable") != null)
				inputVariableExprStr = ele.getAttribute("inputVariable");	
			if (ele.getAttributeNode("outputVariable") != null)
				outputVariableExprStr = ele.getAttribute("outputVariable");	
			if (ele.getAttributeNode("inputVariableName") != null)
				inputVariableNameStr = ele.getAttribute("inputVariableName");	
			if (ele.getAttributeNode("outputVariableName") != null)
				outputVariableNameStr = ele.getAttribute("outputVariableName");	
			if (ele.getAttributeNode("timeout") != null)
				timeOutExprStr = ele.getAttribute("timeout");	
			if (ele.getAttributeNode("timeoutMap") != null)
				timeOutMapStr = ele.getAttribute("timeoutMap");	
			if (ele.getAttributeNode("useReliableMessaging") != null)
				useRelMess = VWXMLHandler.stringToBoolean(ele
						.getAttribute("useReliableMessaging"));
			
			// Created from the partner link and operation names; the casts below throw
			// ClassCastException unless createInvokeInstruction returned a VWInvokeInstruction.
			VWInstructionDefinition newIns = compStep.createInvokeInstruction(partnerLinkNameStr,operationNameStr);			 	
			newIns.setInstructionId(instId);
			((VWInvokeInstruction) newIns).setInputMsgExpr(inputVariableExprStr);
			((VWInvokeInstruction) newIns).setOutputMsgExpr(outputVariableExprStr);
			((VWInvokeInstruction) newIns).setInputMsgName(inputVariableNameStr);
			((VWInvokeInstruction) newIns).setOutputMsgName(outputVariableNameStr);
			((VWInvokeInstruction) newIns).setTimeoutExpr(timeOutExprStr);
			((VWInvokeInstruction) newIns).setTimeoutMapName(timeOutMapStr);
			((VWInvokeInstruction) newIns).setUseReliableMessaging(useRelMess);
			
			NodeList childNodes = aNode.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node childNode = childNodes.item(i);
				// A direct catch child creates a named fault with catchall false; the checks below
				// are separate ifs, but a node name can match only one of them.
				if (childNode.getNodeName().equals("catch"))
					parseXMLFaultDefinition(childNode, (VWInvokeInstruction) newIns, false);
				// Inside catchAll, each catch element is passed with catchall true, which sets the
				// catch-all map and output rather than creating a fault.
				if (childNode.getNodeName().equals("catchAll"))
				{
					if (childNode.hasChildNodes()) {
					NodeList attribNodes = childNode.getChildNodes();
					int childNodeCount = attribNodes.getLength();
					for (int j = 0; j < childNodeCount; j++) {
						Node asNode = attribNodes.item(j);
						if (asNode.getNodeType() == Node.ELEMENT_NODE) {
							if (asNode.getNodeName().equals(
									"catch")) 
								parseXMLFaultDefinition(asNode, (VWInvokeInstruction) newIns, true);
						}
				    }
					}
				}
				// Indicator 1 routes WSParameter children to incoming parameters;
				// OutGoingParameters below passes 2 for outgoing ones.
				if (childNode.getNodeName().equals("InComingParameters"))
				{
					NodeList subNodes = childNode.getChildNodes();
					for (int j = 0; j < subNodes.getLength(); j++) {
						Node subNode = subNodes.item(j);
						if (subNode.getNodeName().equals("WSParameter")) 
							parseXMLWebServiceParameterDefinition(subNode, (IVWHasWSParameterDefs) newIns,1);				 	
					}	
				}
				if (childNode.getNodeName().equals("OutGoingParameters"))
				{
					NodeList subNodes = childNode.getChildNodes();
					for (int j = 0; j < subNodes.getLength(); j++) {
						Node subNode = subNodes.item(j);
						if (subNode.getNodeName().equals("WSParameter")) 
							parseXMLWebServiceParameterDefinition(subNode, (IVWHasWSParameterDefs) newIns,2);				 	
					}	
				}
				// The name and property lists of the correlationSet child go to the input side;
				// outputCorrelationSet below does the same for the output side.
				if (childNode.getNodeName().equals("inputCorrelationSet"))
				{
					NodeList subNodes = childNode.getChildNodes();
					for (int j = 0; j < subNodes.getLength(); j++) {
						Node subNode = subNodes.item(j);
						if (subNode.getNodeName().equals("correlationSet")) {
							CorrSet cs = parseXMLCorrelationSet(subNode);				 	
							if (cs!=null) {
								((VWInvokeInstruction) newIns).setInputCorrelationSetName(cs.getName());
								((VWInvokeInstruction) newIns).setInputCorrelationSetProperties(cs.getProperties());
							}
						}
					}	
				}
				if (childNode.getNodeName().equals("outputCorrelationSet"))
				{
					NodeList subNodes = childNode.getChildNodes();
					for (int j = 0; j < subNodes.getLength(); j++) {
						Node subNode = subNodes.item(j);
						if (subNode.getNodeName().equals("correlationSet")) {
							CorrSet cs = parseXMLCorrelationSet(subNode);				 	
							if (cs!=null) {
								((VWInvokeInstruction) newIns).setOutputCorrelationSetName(cs.getName());
								((VWInvokeInstruction) newIns).setOutputCorrelationSetProperties(cs.getProperties());
							}
						}
					}	
				}
			}
			
	}
	
	/**
	 * Builds a receive instruction with its message, timeout, authentication and correlation
	 * settings, then its parameters, correlation set and security group.
	 */
	protected static void parseXMLReceiveInstructionDefinition(
			Node aNode, VWCompoundStepDefinition compStep)
			throws VWException, SAXException {

		String partnerLinkNameStr = null;
		int instId = -1;
		// OnlineId and correlationParameterSequenceNumber default to -1, and both must parse as
		// ints when present.
		int onlineId = -1;
		String operationNameStr = null;
		String messageExprStr = null;
		String messageFromSchemaStr = null;
		String messageFromElementStr = null;
		String timeOutExprStr = null;
		String timeOutMapStr = null;
		boolean authenticationFlag = false;
		int CorrSetParamSequenceNumber = -1;
		String CorrSetValueExprStr = null;
		Element ele = (Element) aNode;

		if (ele.getAttributeNode("Id") != null)
			instId = Integer.parseInt(ele.getAttribute("Id"));
		if (ele.getAttributeNode("OnlineId") != null)
			onlineId = Integer.parseInt(ele.getAttribute("OnlineId"));
		if (ele.getAttributeNode("partnerLink") != null)
			partnerLinkNameStr = ele.getAttribute("partnerLink");	
		if (ele.getAttributeNode("operation") != null)
			operationNameStr = ele.getAttribute("operation");	
		if (ele.getAttributeNode("message") != null)
			messageExprStr = ele.getAttribute("message");	
		if (ele.getAttributeNode("messageFromSchema") != null)
			messageFromSchemaStr = ele.getAttribute("messageFromSchema");	
		if (ele.getAttributeNode("messageFromElement") != null)
			messageFromElementStr = ele.getAttribute("messageFromElement");	
		if (ele.getAttributeNode("timeout") != null)
			timeOutExprStr = ele.getAttribute("timeout");	
		if (ele.getAttributeNode("timeoutMap") != null)
			timeOutMapStr = ele.getAttribute("timeoutMap");
		if (ele.getAttributeNode("authentication") != null)
			authenticationFlag = VWXMLHandler.stringToBoolean(ele
					.getAttribute("authentication"));
		if (ele.getAttributeNode("correlationParameterSequenceNumber") != null)
			CorrSetParamSequenceNumber = Integer.parseInt(ele.getAttribute("correlationParameterSequenceNumber"));				
		if (ele.getAttributeNode("correlationValueExpression") != null)
			CorrSetValueExprStr = ele.getAttribute("correlationValueExpression");	
		
		// As with invoke, every gathered value is copied on even when absent, through casts that
		// assume a VWReceiveInstruction.
		VWInstructionDefinition newIns = compStep.createReceiveInstruction(partnerLinkNameStr,operationNameStr);			 	
		newIns.setInstructionId(instId);
		((VWReceiveInstruction) newIns).setOnlineId(onlineId);
		((VWReceiveInstruction) newIns).setMessageExpr(messageExprStr);
		((VWReceiveInstruction) newIns).setMessageFromSchemaName(messageFromSchemaStr);
		((VWReceiveInstruction) newIns).setMessageFromElementName(messageFromElementStr);
		((VWReceiveInstruction) newIns).setTimeoutExpr(timeOutExprStr);
		((VWReceiveInstruction) newIns).setTimeoutMapName(timeOutMapStr);
		((VWReceiveInstruction) newIns).setAuthentication(authenticationFlag);
		((VWReceiveInstruction) newIns).setCorrelationParameterSequenceNumber(CorrSetParamSequenceNumber);
		((VWReceiveInstruction) newIns).setCorrelationValueExpression(CorrSetValueExprStr);

		NodeList childNodes = aNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			// Indicator 0 is passed; only invoke instructions look at the indicator.
			if (childNode.getNodeName().equals("WSParameter"))
				parseXMLWebServiceParameterDefinition(childNode, (IVWHasWSParameterDefs) newIns,0);				 	
			if (childNode.getNodeName().equals("correlationSet")) {
				CorrSet cs=parseXMLCorrelationSet(childNode);
				if (cs!=null) {
					((VWReceiveInstruction) newIns).setCorrelationSetName(cs.getName());
				    ((VWReceiveInstruction) newIns).setCorrelationSetProperties(cs.getProperties());
				}
			}
  		    // Each Expression child with a Val adds one entry; the group is set only when
  		    // securityGroup has child nodes, and it is an empty array if none of them is an
  		    // Expression.
  		    if (childNode.getNodeName().equals("securityGroup")) {
			  NodeList childNodesSG = childNode.getChildNodes();
			    if (childNodesSG.getLength() > 0) {
			    	Vector secGrpVector = new Vector();
			    	for (int j = 0; j < childNodesSG.getLength(); j++) {
				        Node childNodeSG = childNodesSG.item(j);
				        if (childNodeSG.getNodeName().equals("Expression")) {	
				           Element eleSG = (Element) childNodeSG;
				           String sgExpr = null;
				           if (eleSG.getAttributeNode("Val") != null)
							sgExpr = eleSG.getAttribute("Val");	
				           if (sgExpr!=null)	   
				        	secGrpVector.add(sgExpr);
				        }
			    	}
			        ((VWReceiveInstruction) newIns).setSecurityGroup((String[])secGrpVector.toArray(new String[0]));
			    }
		    }
		}
	}

	protected static void parseXMLReplyInstructionDefinition(
			Node aNode, VWCompoundStepDefinition compStep)
			throws VWException, SAXException {


		String partnerLinkNameStr = null;
		int instId = -1;
		String operationNameStr = null;
		String faultNameStr = null;
		String messageExprStr = null;
		String messageFromSchemaStr = null;
		String messageFromElementStr = null;
		boolean hasAttachmentsFlag = false;
		Element ele = (Element) aNode;

		if (ele.getAttributeNode("Id") != null)
			instId = Integer.parseInt(ele.getAttribute("Id"));
		if (ele.getAttributeNode("partnerLink") != null)
			partnerLinkNameStr = ele.getAttribute("partnerLink");	
		if (ele.getAttributeNode("operation") != null)
			operationNameStr = ele.getAttribute("operation");	
		if (ele.getAttributeNode("message") != null)
			messageExprStr = ele.getAttribute("message");	
		if (ele.getAttributeNode("messageFromSchema") != null)
			messageFromSchemaStr = ele.getAttribute("messageFromSchema");	
		if (ele.getAttributeNode("messageFromElement") != null)
			messageFromElementStr = ele.getAttribute("messageFromElement");	
		if (ele.getAttributeNode("faultName") != null)
			faultNameStr = ele.getAttribute("faultName");	
		if (ele.getAttributeNode("hasAttachments") != null)
			hasAttachmentsFlag = VWXMLHandler.stringToBoolean(ele
					.getAttribute("hasAttachments"));
		
		// Created from the partner link and operation; fault name and attachment flag are copied
		// even when absent, as null and false.
		VWInstructionDefinition newIns = compStep.createReplyInstruction(partnerLinkNameStr,operationNameStr);			 	
		newIns.setInstructionId(instId);
		((VWReplyInstruction) newIns).setMessageExpr(messageExprStr);
		((VWReplyInstruction) newIns).setMessageFromSchemaName(messageFromSchemaStr);
		((VWReplyInstruction) newIns).setMessageFromElementName(messageFromElementStr);
		((VWReplyInstruction) newIns).setFaultName(faultNameStr);
		((VWReplyInstruction) newIns).setHasAttachments(hasAttachmentsFlag);
		NodeList childNodes = aNode.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeName().equals("WSParameter"))
				parseXMLWebServiceParameterDefinition(childNode, (IVWHasWSParameterDefs) newIns, 0);				 	
			if (childNode.getNodeName().equals("correlationSet")) {
				CorrSet cs=parseXMLCorrelationSet(childNode);
				if (cs!=null) {
					((VWReplyInstruction) newIns).setCorrelationSetName(cs.getName());
				    ((VWReplyInstruction) newIns).setCorrelationSetProperties(cs.getProperties());
				}
			}
		}
	}

	
	/**
	 * Reads a correlationSet element into a CorrSet holding its name and the names and queries of
	 * its property children.
	 */
	protected static CorrSet parseXMLCorrelationSet(Node aNode)
	        throws VWException, SAXException, NumberFormatException {
		
		// A new CorrSet is returned on every call, with the name unset when the attribute is
		// absent.
		CorrSet retCorrSet= new CorrSet();
		Element ele = (Element) aNode;
		if (ele.getAttributeNode(
				"name") != null)
			retCorrSet.setName(ele.getAttribute("name"));
		
		NodeList childNodes = aNode.getChildNodes();
		    for (int i = 0; i < childNodes.getLength(); i++) {
		    	Node childNode = childNodes.item(i);
		        // Name and query are added by separate calls, each only when its own attribute
		        // exists.
		        if (childNode.getNodeName().equals("property")) {
		          Element childEle = (Element) childNode;
		          if (childEle.getAttributeNode("name") !=null)
		        	  retCorrSet.addPropName(childEle.getAttribute("name"));
		          if (childEle.getAttributeNode("query") !=null)
		        	  retCorrSet.addPropQuery(childEle.getAttribute("query"));
		        }
		    }	   
	    return retCorrSet;
    }
	
	protected static void parseXMLEventDefinition(
			Node aNode, VWWFEInstruction theWFEInst)
			throws VWException, SAXException, NumberFormatException {
				
			String wcNameStr = null;
			String opStr = null;
			String valueStr = null;
			String callISStr = null;

			Element ele = (Element) aNode;
	
			if (ele.getAttributeNode("WCName") != null)
				wcNameStr = ele.getAttribute("WCName");
			if (ele.getAttributeNode("Operator") != null)
				opStr = ele.getAttribute("Operator");
			if (ele.getAttributeNode("Value") != null)
				valueStr = ele.getAttribute("Value");
			if (ele.getAttributeNode("CallIS") != null)
				callISStr = ele.getAttribute("CallIS");

			VWEventDefinition newEvent = theWFEInst		
				.createEvent();

			// All four values are set, with null where the attribute was absent.
			newEvent.setWorkClassName(wcNameStr);
			newEvent.setComparisonOperator(opStr);
			newEvent.setValue(valueStr);
			newEvent.setCallISName(callISStr);
			
			NodeList childNodes = aNode.getChildNodes();

			// Assignments are set whenever the event has any child node, whitespace included, so
			// an Event with only text gets an empty array.
			if (childNodes.getLength() > 0) {
				Vector assignsFromXML_vect = new Vector();
				
				for (int i = 0; i < childNodes.getLength(); i++) {
					Node childNode = childNodes.item(i);
					if (childNode.getNodeName().equals("Assign")
							|| childNode.getNodeName().equals("fn:Assign")) {
						// A row keeps null for a missing LVal or RVal.
						String[] tmpA= new String[2];
						// ele is reused for the child; the event's own attributes were already
						// read above.
						ele=(Element) childNode;
						if (ele.getAttributeNode("LVal") != null)
							tmpA[0] =ele.getAttribute("LVal");	
						if (ele.getAttributeNode("RVal") != null)
							tmpA[1] =ele.getAttribute("RVal");
						assignsFromXML_vect.addElement(tmpA);
						}
					}
					// copyInto moves the collected rows into the array in document order.
					String[][] tmpAssignArray= new String[assignsFromXML_vect.size()][2];
					assignsFromXML_vect.copyInto(tmpAssignArray);
					newEvent.setAssignments(tmpAssignArray);	
				}
		}
	
	protected static void parseXMLFaultDefinition(
			Node aNode, VWInvokeInstruction theInvokeInst, boolean catchall)
			throws VWException, SAXException, NumberFormatException {
			
		String nameStr = null;
		String faultMapNameStr = null;
		String faultMessageStr = null;
		Element ele = (Element) aNode;

		if (ele.getAttributeNode("faultName") != null)
			nameStr = ele.getAttribute("faultName");
		if (ele.getAttributeNode("faultMap") != null)
			faultMapNameStr = ele.getAttribute("faultMap");	
		if (ele.getAttributeNode("faultVariable") != null)
			faultMessageStr = ele.getAttribute("faultVariable");
		// With catchall true the instruction's catch-all map and output are set and faultName is
		// ignored; otherwise a named fault is created from name, variable and map.
		if (catchall) {
			theInvokeInst.setCatchAllMap(faultMapNameStr);
			theInvokeInst.setCatchAllOutput(faultMessageStr);
		}
		else 
		    theInvokeInst.createFault(nameStr,faultMessageStr, faultMapNameStr);
	}
	

	/**
	 * Creates one route on its source step from a Route element, with an optional fixed id, then
	 * applies release, description and model attributes.
	 */
	protected static void parseXMLRouteDefinition(
			Node aNode, VWMapDefinition map) throws VWException,
			SAXException, NumberFormatException {

		String name = null;
		String condition = null;
		int routeid = -1;
		Element ele = (Element) aNode;

		if (ele.getAttributeNode("Name") != null)
			name = ele.getAttribute("Name");
		if (ele.getAttributeNode("Condition") != null)
			condition = ele.getAttribute("Condition");

		// SourceStepId is required: when absent getAttribute yields an empty string and
		// Integer.parseInt throws NumberFormatException.
		VWMapNode step = map.getStep(Integer.parseInt(ele
				.getAttribute("SourceStepId")));
		VWRouteDefinition aRoute = null;
		// With RouteId the route keeps that id, otherwise the shorter createRoute overload is
		// used; DestinationStepId is required either way.
		if (ele.getAttributeNode("RouteId") != null) {
			routeid = Integer.parseInt(ele.getAttribute("RouteId"));
			aRoute = step
					.createRoute(
							routeid,
							Integer
									.parseInt(ele
											.getAttribute("DestinationStepId")),
							condition, name);
		} else {
			aRoute = step
					.createRoute(
							Integer
									.parseInt(ele
											.getAttribute("DestinationStepId")),
							condition, name);
		}

		if (ele.getAttributeNode("Release") != null)
			aRoute.setRelease(VWXMLHandler.stringToBoolean(ele
					.getAttribute("Release")));
		if (ele.getAttributeNode("Description") != null)
			aRoute.setDescription(ele.getAttribute("Description"));

		
		NodeList childNodes = aNode.getChildNodes();

		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			String childNodeName = childNode.getNodeName();
		    // Only ModelAttributes children are read; any other child of a route is ignored.
		    if (childNodeName.equals("ModelAttributes")) {
				Hashtable attributes = parseXMLModelAttributes(childNode);
				aRoute.setAttributes(attributes);
			}
		}
		
	}

	protected static void parseXMLParameterDefinition(
			Node aNode, IVWCanCreateParameters step)
			throws VWException, SAXException, NumberFormatException {

		String name = null;
		String valueStr = null;
		Element ele = (Element) aNode;

		if (ele.getAttributeNode("Name") != null)
			name = ele.getAttribute("Name");
		if (ele.getAttributeNode("ValueExpr") != null)
			valueStr = ele.getAttribute("ValueExpr");

		// Mode, Type and IsArray are read with getAttribute, so missing ones reach the converters
		// as empty strings, while Name and ValueExpr stay null.
		VWParameterDefinition param = step
				.createParameter(
						name,
						VWModeType.stringToType(ele.getAttribute("Mode")),
						valueStr,
						VWFieldType.stringToType(ele
								.getAttribute("Type")),
						VWXMLHandler.stringToBoolean(ele
								.getAttribute("IsArray")));
		if (ele.getAttributeNode("Description") != null)
			param.setDescription(ele.getAttribute("Description"));
	
	}
	
	protected static void parseXMLWebServiceParameterDefinition(
			Node aNode, IVWHasWSParameterDefs inst, int indicator)
			throws VWException, SAXException, NumberFormatException {

		String name = null;
		String valueStr = null;
		VWWebServiceParameterDefinition param = null;
		Element ele = (Element) aNode;

		if (ele.getAttributeNode("Name") != null)
			name = ele.getAttribute("Name");
		if (ele.getAttributeNode("ValueExpr") != null)
			valueStr = ele.getAttribute("ValueExpr");

		// The instruction's class picks the factory: receive and reply use createParameter, and
		// invoke uses createInComingParameter when indicator is 1 and createOutGoingParameter for
		// any other value.
		if (inst instanceof VWReceiveInstruction) {
			param = ((VWReceiveInstruction) inst)
						  .createParameter(
								name,
								valueStr,
								VWFieldType.stringToType(ele
										.getAttribute("Type")),
								VWXMLHandler.stringToBoolean(ele
										.getAttribute("IsArray")));
		} else if (inst instanceof VWReplyInstruction) {
				param = ((VWReplyInstruction) inst)
			      	      .createParameter(
							name,
							valueStr,
							VWFieldType.stringToType(ele
									.getAttribute("Type")),
							VWXMLHandler.stringToBoolean(ele
									.getAttribute("IsArray")));		    
		} else if (inst instanceof VWInvokeInstruction)
			if (indicator==1)
			    param = ((VWInvokeInstruction) inst)
					     .createInComingParameter(
							name,
							valueStr,
							VWFieldType.stringToType(ele
									.getAttribute("Type")),
							VWXMLHandler.stringToBoolean(ele
									.getAttribute("IsArray")));		    
			else
				param = ((VWInvokeInstruction) inst)
                          .createOutGoingParameter(
						name,
						valueStr,
						VWFieldType.stringToType(ele
								.getAttribute("Type")),
						VWXMLHandler.stringToBoolean(ele
								.getAttribute("IsArray")));		    
			
		
		// The optional settings are read through getAttributeNode().getValue() after creation;
		// LexicalLevel and Sequence must be ints.
		if (ele.getAttributeNode("NameSpace") != null)
			param.setNameSpace(ele.getAttributeNode("NameSpace").getValue());
		if (ele.getAttributeNode("Attributes") != null)
			param.setAttributes(ele.getAttributeNode("Attributes").getValue());
		if (ele.getAttributeNode("ArrayTag") != null)
			param.setArrayTag(ele.getAttributeNode("ArrayTag").getValue());
		if (ele.getAttributeNode("ArrayNameSpace") != null)
			param.setArrayNameSpace(ele.getAttributeNode("ArrayNameSpace").getValue());
		if (ele.getAttributeNode("ArrayAttributes") != null)
			param.setArrayAttributes(ele.getAttributeNode("ArrayAttributes").getValue());
		if (ele.getAttributeNode("LexicalLevel") != null)
			param.setLexicalLevel(Integer.parseInt(ele.getAttributeNode("LexicalLevel").getValue()));
		if (ele.getAttributeNode("Sequence") != null)
			param.setSequenceNumber(Integer.parseInt(ele.getAttributeNode("Sequence").getValue()));
		if (ele.getAttributeNode("AttachmentByValue") != null)
			param.setAttachmentByValue(VWXMLHandler.stringToBoolean(ele.getAttributeNode("AttachmentByValue").getValue()));
		if (ele.getAttributeNode("SchemaSubType") != null)
			param.setSchemaSubType(VWXMLSchemaSubType.stringToType(ele.getAttributeNode("SchemaSubType").getValue()));	
	
	}
	
    /**
     * Converts ModelAttribute children into a Hashtable from name to a single typed value or a
     * typed array, depending on IsArray.
     */
    protected static Hashtable parseXMLModelAttributes(Node aNode)
	    throws VWException, SAXException, NumberFormatException {
	
	    // Stays null when the node has no children; otherwise a Hashtable is returned, empty if no
	    // ModelAttribute element is found.
	    Hashtable ModelAttributes=null;
	    Vector arrayElementsFromXML_vect = null;
	
	    if (aNode.hasChildNodes()) {
	        NodeList attribNodes = aNode.getChildNodes();
	        int childNodeCount = attribNodes.getLength();
	        ModelAttributes = new Hashtable();
	
	        String keyValue = null;
	        boolean isArray = false;
	        for (int j = 0; j < childNodeCount; j++) {
	            Node asNode = attribNodes.item(j);
	            if (attribNodes.item(j).getNodeType() == Node.ELEMENT_NODE 
		    		  && attribNodes.item(j).getNodeName().equals("ModelAttribute"))  {
	            	  // Name, IsArray and Type are read with getAttribute, so missing ones are
	            	  // empty strings; Type decides how every Value text under this attribute is
	            	  // converted.
	            	  keyValue=((Element) asNode).getAttribute("Name");
	            	  isArray=VWXMLHandler.stringToBoolean(
	            			  ((Element) asNode).getAttribute("IsArray"));
	            	  String typeString = ((Element) asNode).getAttribute("Type");
	            	  int typeInt = VWFieldType.stringToType(typeString);
	    
	            	  NodeList valChildNodes = asNode.getChildNodes();
	            	  // Each attribute starts with an empty vector, so an attribute without
	            	  // children has no values.
	            	  arrayElementsFromXML_vect = new Vector();
	            	  if (valChildNodes.getLength() > 0) {
              			    for (int i = 0; i < valChildNodes.getLength(); i++) {
              			    	Node childNode = valChildNodes.item(i);
              			    	// Each Value child's Val is converted by Type: string kept,
              			    	// boolean via Boolean.valueOf (true only for true in any case),
              			    	// time via VWXMLUtil.convertUTCStringToDate, guid via VWGuid; an
              			    	// unknown type throws VWException on the first value.
              			    	if (childNode.getNodeName().equals("Value")) {
              			    		Element ele = (Element) childNode;
              			    		String valueStr = ele.getAttribute(
              			    				"Val");
              			    		Object val= null;
              			    		switch (typeInt) {
	      			                  case VWFieldType.FIELD_TYPE_STRING:
	      			                	if (valueStr != null) 
	      			                	 	val = valueStr;
	      			                	else  
	      			                		val =null;
	      			                	break;
	      			                  case VWFieldType.FIELD_TYPE_INT:
	      				                // Example: Val 42 becomes Integer 42, while Val 4.2 throws
	      				                // NumberFormatException; the float case below uses Double
	      				                // and accepts 4.2.
	      				                val = new Integer(valueStr);
	      				                break;
	      			                  case VWFieldType.FIELD_TYPE_BOOLEAN:
	          				            val = Boolean.valueOf(valueStr);
	          				            break;
	      			                  case VWFieldType.FIELD_TYPE_FLOAT:
	      			                	val = new Double(valueStr);
	      				                break;
	      			                  case VWFieldType.FIELD_TYPE_TIME:
	      			                	val = VWXMLUtil.convertUTCStringToDate(valueStr);
	      			                  	break;
	      			                  case VWFieldType.FIELD_TYPE_GUID:
	      			                	val = new VWGuid(valueStr);
	      			                  	break;
	      			                  default:
	      				            	throw new VWException("vw.api.VWXMLHandlerAttributeBadType","integer form of the field type is invalid: {0}",String.valueOf(typeInt));
	      			                  
              			    		}
              			    		arrayElementsFromXML_vect.addElement(val);
              			    	}
              			    }
	            	  }	

	            	  // A non-array attribute needs exactly one Value, so zero or two values throw
	            	  // VWException with the count. Example: two Value children under a non-array
	            	  // string attribute report 2.
	            	  if (!isArray) {
	            		
	            		if (arrayElementsFromXML_vect.size()!=1) {
	        			  throw new VWException("vw.api.VWSimpleTypeMultipleValues","Non-array attribute should only have one value, found {0}",String.valueOf(arrayElementsFromXML_vect.size()));
	        			} else
	        	    		ModelAttributes.put(keyValue,arrayElementsFromXML_vect.elementAt(0));
	            	  }
	            	   else { // arrays
	            		// Arrays get a component type that matches Type, so Type INT with values 1
	            		// and 2 stores Integer[]{1, 2}; an unknown type throws here even when
	            		// there are no values.
	            		Object[] tmpArray=null;  			
	            		switch (typeInt) {
			                  case VWFieldType.FIELD_TYPE_STRING:
			                	  tmpArray = new String[arrayElementsFromXML_vect.size()];      
			                	break;
			                  case VWFieldType.FIELD_TYPE_INT:
				                  tmpArray = new Integer[arrayElementsFromXML_vect.size()];
				                  break;
			                  case VWFieldType.FIELD_TYPE_BOOLEAN:
				                  tmpArray = new Boolean[arrayElementsFromXML_vect.size()];
				                  break;
			                  case VWFieldType.FIELD_TYPE_FLOAT:
				                  tmpArray = new Double[arrayElementsFromXML_vect.size()];
				                  break;
			                  case VWFieldType.FIELD_TYPE_TIME:
			                	  tmpArray = new Date[arrayElementsFromXML_vect.size()];
			                	  break;
			                  case VWFieldType.FIELD_TYPE_GUID:
			                	  tmpArray = new VWGuid[arrayElementsFromXML_vect.size()];
			                	  break;
			                  default:
						       throw new VWException("vw.api.VWXMLHandlerAttributeBadTypeForArray","integer form of the field type is invalid: {0}",String.valueOf(typeInt));
			                  
		            		}
	            		// copyInto fills the array in document order and needs each stored value
	            		// to fit the chosen component type.
	            		arrayElementsFromXML_vect.copyInto(tmpArray);
	            		// A repeated Name replaces the earlier entry, since Hashtable.put
	            		// overwrites.
	            		ModelAttributes.put(keyValue,tmpArray);
	            	}
	              
	            }  
	       }
	   }
	return ModelAttributes;		
}
    /**
     * Builds the workflow's runtime id from a WFRuntimeId element and stores it on the definition.
     */
    protected static void parseXMLRuntimeId(
			Node aNode, VWWorkflowDefinition wfdef) throws VWException {

		if (aNode.getNodeType() != Node.ELEMENT_NODE)
			return;
		Element ele = (Element) aNode;
		String serviceName = null;
		String id = null;
		// When attributes are absent, VWWorkflowRuntimeId receives -1 for the numeric ids, 0 for
		// WSDLVersion and null for the strings and the time stamp.
		Date timeStamp = null;
		int region = -1;
		int wcId = -1;
		int wcRevision = -1;
		int wsId = -1;
		int WSDLVersion = 0;

		if (ele.getAttributeNode("ServiceName") != null)
			serviceName = ele.getAttribute("ServiceName");
		if (ele.getAttributeNode("IsolatedRegion") != null)
			region = Integer
					.parseInt(ele
							.getAttribute("IsolatedRegion"));
		if (ele.getAttributeNode("IRTimeStamp") != null) {
		  // A time stamp that does not match VWWorkflowRuntimeId.DATE_FORMAT is dropped, leaving
		  // null, rather than failing the parse; a new SimpleDateFormat is built on each call.
		  try {
                SimpleDateFormat dateFormatter = new SimpleDateFormat(VWWorkflowRuntimeId.DATE_FORMAT);
                timeStamp =dateFormatter.parse(ele
							.getAttribute("IRTimeStamp"));
             } catch (ParseException pe) {}
		}
		// WorkClassId, WCRevision, WorkSpaceId and WSDLVersion must parse as ints, or
		// NumberFormatException leaves the method.
		if (ele.getAttributeNode("WorkClassId") != null)
			wcId = Integer
					.parseInt(ele
							.getAttribute("WorkClassId"));
		if (ele.getAttributeNode("WCRevision") != null)
			wcRevision = Integer
					.parseInt(ele
							.getAttribute("WCRevision"));
		if (ele.getAttributeNode("Id") != null)
			id = ele.getAttribute("Id");
		if (ele.getAttributeNode("WorkSpaceId") != null)
			wsId = Integer
					.parseInt(ele
							.getAttribute("WorkSpaceId"));
		if (ele.getAttributeNode("WSDLVersion") != null) {
			WSDLVersion = Integer.parseInt(ele
					.getAttribute("WSDLVersion"));			
		}
			
		wfdef.setRuntimeId(new VWWorkflowRuntimeId(serviceName, region, timeStamp,
				wcId, wcRevision, id, wsId,WSDLVersion));	

	}
 
	
    protected static void parseXMLStepRulesList(
			Node aNode, VWMapNode aStep, int RuleSetSelector) throws VWException {
    	
	    NodeList childNodes = aNode.getChildNodes();
	    
 	    // With no child nodes the step's rule sets for this selector are left as they were;
 	    // otherwise they are replaced by the collected list, which may be empty.
 	    if (childNodes.getLength() > 0) {
 	     
 	       Vector ruleVector = new Vector();
 		   for (int i = 0; i < childNodes.getLength(); i++) {
 			 Node childNode = childNodes.item(i);
		       if (childNode.getNodeName().equals("Expression")) { 
 	             Element ele = (Element) childNode;
 	            String rsName = null;
 	            if (ele.getAttributeNode("Val") != null)
 	              rsName = ele.getAttribute("Val");
 	            // a numeric value is an index into the workflow's rule sets
 	            int idx=-1;
 	            // Non-numeric text, e.g. ApproveRules, fails to parse, leaves idx at -1 and is
 	            // kept as a name.
 	            try {
 	               if (rsName!=null)
 	                  idx = Integer.parseInt(rsName);
 	            }catch (Exception e) {}
 	            // A Val such as 2 is replaced by the name the workflow returns for index 2; if
 	            // that lookup throws, the text 2 is kept, and a Val of -1 is kept as text because
 	            // -1 means no index.
 	            if (idx!=-1) {		
 	               try {
 	                 rsName=aStep.getMap().getWorkflow().getRuleSetNameFromIndex(idx);
 	               }catch(Exception e) {}
 	            }
 	            // Expression children without a Val add nothing to the list.
 	            if (rsName!=null)
 	            	ruleVector.add(rsName);
 	         }
	       }
 		   // RuleSetSelector comes from the caller: 0 for PreRule, 1 for UpdateRule and 2 for
 		   // PostRule.
 		   aStep.setRuleSets(RuleSetSelector,(String[])ruleVector.toArray(new String[0]));
       }
     
    }
 
    
	/**
	 * Entry point for a step palette document; returns null for any root tag other than
	 * StepPaletteDefinition.
	 */
	protected static VWStepPaletteDefinition parseXMLStepPalette(
			Element spele) throws VWException, SAXException {
		if (!spele.getTagName().equals("StepPaletteDefinition"))
			return null;

		VWStepPaletteDefinition spdef = new VWStepPaletteDefinition();

		if (spele.getAttributeNode("Name") != null)
			spdef.setName(spele.getAttribute("Name"));
		if (spele.getAttributeNode("Description") != null)
			spdef.setDescription(spele.getAttribute("Description"));

		NodeList childNodes = spele.getChildNodes();
		int numChilds = 0;
		if (childNodes != null)
			numChilds = childNodes.getLength();

		// Only Step and CompoundStep are read, with map null, so step-level milestones, routes and
		// rule lists are skipped.
		for (int i = 0; i < numChilds; i++) {
			Node childNode = childNodes.item(i);
			if (childNode.getNodeName().equals("Step"))
				parseXMLStepDefinition(childNode, null, spdef);
			else if (childNode.getNodeName().equals("CompoundStep"))
				parseXMLCompoundStepDefinition(childNode, null, spdef);
		}

		// The next-id rule is the same as for maps: MaxStepId 12 with highest step id 9 gives a
		// next id of 13, and otherwise updateNextStepId decides.
		if (spele.getAttributeNode("MaxStepId") != null) {
			int maxStepId = Integer.parseInt(spele.getAttribute("MaxStepId"));
			if (maxStepId >= spdef.findHighestStepId()) 
				spdef.getStepIdGenerator().setNextId(maxStepId + 1);
			else
				spdef.updateNextStepId();
		} else
			spdef.updateNextStepId();

		return spdef;
	}
 
 	

}
