package filenet.vw.api;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the XPDL 2.0 form of a workflow collection (a Package element), as the
 * toXPDL methods of the definitions write it: workflow processes with their
 * fn:WorkflowDefinition header (read with the current XML parser, whose form it
 * shares), data fields, partner links, activity sets (maps), activities (steps
 * and compound steps, with their web service tasks), transitions (routes),
 * artifacts and associations (text annotations). Also writes the XPDL parts
 * the definitions share: node graphics and pools.
 * <p>
 * Element names are matched without their namespace prefix.
 */
class VWXPDL_20_parser
{
	/** Tool id of the graphics written by this API */
	private static final String TOOL_ID = "PE";

	/**
	 * State of one parse: the names of the workflows of the package (by
	 * index), and of the current workflow the maps by activity set id.
	 */
	static class XPDLInfo
	{
		/** Workflow names, indexed as in the Id of the WorkflowProcess elements */
		Hashtable workflowNames = new Hashtable();

		/** Map names of the current workflow, by ActivitySet Id ("Process0.Map1") */
		Hashtable mapNames = new Hashtable();

		/** Maps of the current workflow, by map index (the number after ".Map" in ids) */
		Hashtable mapsByIndex = new Hashtable();

		/** Text annotations read from Artifacts, by artifact Id */
		Hashtable annotations = new Hashtable();

		/** PartnerLinkType elements of the package, by Id */
		Hashtable partnerLinkTypes = new Hashtable();

		XPDLInfo()
		{
		}
	}

	/**
	 * Reads a Package element into a workflow collection.
	 * 
	 * @param pkg
	 *            the Package element
	 * @param namespacePrefix
	 *            the prefix of the XPDL elements ("" or "xpdl:")
	 * @return the workflow collection
	 */
	protected static VWWorkflowCollectionDefinition parseXPDLDocument(Element pkg, String namespacePrefix)
			throws VWException, SAXException
	{
		VWWorkflowCollectionDefinition wfc = new VWWorkflowCollectionDefinition();
		XPDLInfo info = new XPDLInfo();

		if (pkg.getAttributeNode("Name") != null)
			wfc.setName(pkg.getAttribute("Name"));

		// keep the namespace declarations of the package
		NamedNodeMap attrs = pkg.getAttributes();
		// Each xmlns: declaration is stored as a name="value" string with its value XML-escaped;
		// other Package attributes are not kept.
		Vector pa = new Vector();
		for (int i = 0; i < attrs.getLength(); i++)
		{
			Node a = attrs.item(i);
			if (a.getNodeName().startsWith("xmlns:"))
				pa.addElement(a.getNodeName() + "=\"" + VWXMLHandler.toXMLString(a.getNodeValue()) + "\"");
			// When several declarations are fn extension namespaces, the last one read sets the
			// source version.
			if (a.getNodeName().startsWith("xmlns:") && a.getNodeValue() != null
					&& VWWorkflowCollectionDefinition.isFNExtension(a.getNodeValue()))
				wfc.setXpdlSourceVersion(a.getNodeValue());
		}
		String[] paArr = new String[pa.size()];
		pa.copyInto(paArr);
		wfc.setPackageAttributes(paArr);

		Element header = child(pkg, "PackageHeader");
		if (header != null)
		{
			if (header.getAttributeNode("fn:AuthorTool") != null)
				wfc.setAuthorTool(header.getAttribute("fn:AuthorTool"));
			if (header.getAttributeNode("fn:ApplicationSpaceName") != null)
				wfc.setApplicationSpaceName(header.getAttribute("fn:ApplicationSpaceName"));
			Element desc = child(header, "Description");
			if (desc != null)
				wfc.setDescription(text(desc));
		}

		// An absent PartnerLinkTypes gives no elements, since children of null is empty; partner
		// links then find no roles.
		Element[] plts = children(child(pkg, "PartnerLinkTypes"), "PartnerLinkType");
		for (int i = 0; i < plts.length; i++)
			info.partnerLinkTypes.put(plts[i].getAttribute("Id"), plts[i]);

		Element pools = child(pkg, "Pools");
		if (pools != null)
			wfc.setOriginalPoolsNode(pools);

		Element processes = child(pkg, "WorkflowProcesses");
		Element[] wps = children(processes, "WorkflowProcess");
		for (int i = 0; i < wps.length; i++)
			info.workflowNames.put(wps[i].getAttribute("Id"), wps[i].getAttribute("Name"));

		Element artifacts = child(pkg, "Artifacts");
		Element associations = child(pkg, "Associations");
		// mapNames and mapsByIndex hold only the current workflow, since map indexes repeat across
		// workflows. Artifacts are therefore read right after each workflow, while its maps are
		// indexed.
		for (int i = 0; i < wps.length; i++)
		{
			VWWorkflowDefinition wfdef = new VWWorkflowDefinition(true);
			info.mapNames.clear();
			info.mapsByIndex.clear();
			parseXPDLWorkflowProcess(wps[i], wfdef, info);
			wfc.addWorkflow(wfdef);
			// The Artifacts list covers the whole package. Each pass takes the artifacts whose map
			// belongs to this workflow and skips the ones already read.
			parseXPDLArtifacts(artifacts, info);
		}
		// Associations are read once all workflows are done, because only then does
		// info.annotations hold every annotation by its artifact Id.
		parseXPDLAssociations(associations, info);

		for (int i = 0; i < wps.length; i++)
		{
			// a workflow's maps were filled after it was added; recompute the annotation ids
			VWMapDefinition[] maps = wfc.getWorkflows()[i].getMaps();
			// A workflow may have no maps (null).
			if (maps != null)
				for (int m = 0; m < maps.length; m++)
					maps[m].updateNextAnnotationId();
		}

		Node scenarios = childAnyPrefix(pkg, "ScenarioDefinitions");
		if (scenarios != null)
			wfc.setScenarioDefinitionsNode(scenarios);

		wfc.setSource(VWWorkflowCollectionDefinition.WORKFLOW_COLLECTION_SOURCE_XPDL);
		return wfc;
	}

	/**
	 * Reads a WorkflowProcess element into the workflow definition.
	 * 
	 * @param wp
	 *            the WorkflowProcess element
	 * @param wfdef
	 *            the (empty) workflow definition to fill
	 * @param info
	 *            state of the parse
	 */
	protected static void parseXPDLWorkflowProcess(Element wp, VWWorkflowDefinition wfdef, XPDLInfo info)
			throws VWException, SAXException
	{
		if (wp.getAttributeNode("Name") != null)
			wfdef.setName(wp.getAttribute("Name"));

		// header: description and the fn:WorkflowDefinition extension (current XML form)
		Element header = child(wp, "ProcessHeader");
		if (header != null)
		{
			Element desc = child(header, "Description");
			if (desc != null)
				wfdef.setDescription(text(desc));
			Element fnwf = child(header, "WorkflowDefinition");
			if (fnwf != null)
				parseFNWorkflowDefinition(fnwf, wfdef);
		}

		// data fields
		Element[] fields = children(child(wp, "DataFields"), "DataField");
		for (int i = 0; i < fields.length; i++)
			parseXPDLDataField(fields[i], wfdef);

		// partner links, before the maps as in the current XML form
		Element[] links = children(child(wp, "PartnerLinks"), "PartnerLink");
		for (int i = 0; i < links.length; i++)
			parseXPDLPartnerLink(links[i], wfdef, info);

		// name of the main map
		String mainMapName = VWWorkflowDefinition.MAIN_MAP_NAME;
		String mainMapDescription = null;
		int mainMaxStepId = -1;
		Element[] extAttrs = children(child(wp, "ExtendedAttributes"), "ExtendedAttribute");
		// Only these three extended attributes are read; a non-numeric fn:MaxStepId throws
		// NumberFormatException.
		for (int i = 0; i < extAttrs.length; i++)
		{
			String n = extAttrs[i].getAttribute("Name");
			if (n.equals("fn:WorkflowName"))
				mainMapName = extAttrs[i].getAttribute("Value");
			else if (n.equals("fn:MaxStepId"))
				mainMaxStepId = Integer.parseInt(extAttrs[i].getAttribute("Value"));
			else if (n.equals("fn:Description"))
				mainMapDescription = extAttrs[i].getAttribute("Value");
		}

		// create all maps first, in the order of their index, so that calls between maps find
		// them and the maps keep their places
		Element[] sets = children(child(wp, "ActivitySets"), "ActivitySet");
		// setMaps runs parallel to sets, and an entry is null until that set's map is created.
		VWMapDefinition[] setMaps = new VWMapDefinition[sets.length];
		Element fnwf = (header != null) ? child(header, "WorkflowDefinition") : null;
		String mainId = (fnwf != null && fnwf.getAttributeNode("ActivitySetId") != null) ? fnwf
				.getAttribute("ActivitySetId") : null;
		boolean hasMain = child(wp, "Activities") != null;
		int count = sets.length + (hasMain ? 1 : 0);
		VWMapDefinition mainMap = null;
		for (int created = 0; created < count; created++)
		{
			// the lowest map index not yet created
			int next = -1;
			int nextIdx = Integer.MAX_VALUE;
			for (int i = 0; i < sets.length; i++)
			{
				// The "0" prefix makes an id without ".MapN" read as index 0, and "Process0.Map12"
				// as "012", that is 12.
				int idx = Integer.parseInt("0" + mapIndexOf(sets[i].getAttribute("Id")));
				if (setMaps[i] == null && idx < nextIdx)
				{
					next = i;
					nextIdx = idx;
				}
			}
			// Without an ActivitySetId the main map gets MAX_VALUE - 1. That sorts after every set
			// but stays below the MAX_VALUE left once all sets exist, so the main map is created
			// last.
			int mainIdx = (mainId != null) ? Integer.parseInt("0" + mapIndexOf(mainId)) : Integer.MAX_VALUE - 1;
			// The main map wins a tie. Sets Map2 and Map1 with main Map0 are created in the order
			// main, Map1, Map2.
			if (hasMain && mainMap == null && mainIdx <= nextIdx)
			{
				mainMap = wfdef.createEmptyMap(mainMapName);
				if (mainMapDescription != null)
					mainMap.setDescription(mainMapDescription);
				// Without an ActivitySetId the main map is not indexed, so no BlockActivity or
				// artifact can name it.
				if (mainId != null)
				{
					info.mapNames.put(mainId, mainMapName);
					info.mapsByIndex.put(mapIndexOf(mainId), mainMap);
				}
				continue;
			}
			// next is set here: while the main map is pending it loses only to a set with a lower
			// index, so some set remains to be created.
			setMaps[next] = wfdef.createEmptyMap(sets[next].getAttribute("Name"));
			if (sets[next].getAttributeNode("fn:Description") != null)
				setMaps[next].setDescription(sets[next].getAttribute("fn:Description"));
			String id = sets[next].getAttribute("Id");
			info.mapNames.put(id, setMaps[next].getName());
			info.mapsByIndex.put(mapIndexOf(id), setMaps[next]);
		}

		// then their steps and routes
		for (int i = 0; i < sets.length; i++)
		{
			parseXPDLActivities(sets[i], setMaps[i], info);
			finishMap(setMaps[i], sets[i].getAttributeNode("fn:MaxStepId") != null ? Integer.parseInt(sets[i]
					.getAttribute("fn:MaxStepId")) : -1);
		}
		if (mainMap != null)
		{
			// The main map's activities are the WorkflowProcess's own Activities and Transitions.
			parseXPDLActivities(wp, mainMap, info);
			finishMap(mainMap, mainMaxStepId);
		}
	}

	/**
	 * Writes the NodeGraphicsInfos of an activity or artifact: the infos of
	 * other tools kept from the parsed node, then this API's own info with the
	 * current location, size, colour and state.
	 * 
	 * @param location
	 *            position, or null
	 * @param size
	 *            size, or null
	 * @param fillColor
	 *            colour, or null
	 * @param minimized
	 *            true when shown minimized
	 * @param originalNode
	 *            the NodeGraphicsInfos element read from XPDL, or null
	 * @param indent
	 *            indentation of the element
	 * @param theBuffer
	 *            the buffer the XPDL is appended to
	 */
	protected static void writeXPDLNodeGraphicsInfos(Point location, Dimension size, Color fillColor,
			boolean minimized, Object originalNode, String indent, StringBuffer theBuffer)
	{
		String indentB = VWXMLHandler.incXMLIndent(indent);
		String indentC = VWXMLHandler.incXMLIndent(indentB);

		// Nothing at all is written when there is no graphics data and no kept node.
		if (location == null && size == null && fillColor == null && !minimized && originalNode == null)
			return;

		theBuffer.append(indent + "<NodeGraphicsInfos>\n");
		// Kept infos of other tools are written back unchanged; a kept PE info is dropped and
		// replaced by the current values below.
		if (originalNode instanceof Node)
		{
			Node[] infos = elementChildren((Node) originalNode);
			for (int i = 0; i < infos.length; i++)
			{
				if (!TOOL_ID.equals(((Element) infos[i]).getAttribute("ToolId")))
					VWXMLHandler.writeXMLNode(infos[i], indentB, theBuffer);
			}
		}
		theBuffer.append(indentB + "<NodeGraphicsInfo ToolId=\"" + TOOL_ID + "\"");
		if (size != null)
			theBuffer.append(" Height=\"" + size.height + "\" Width=\"" + size.width + "\"");
		if (fillColor != null)
			theBuffer.append(" FillColor=\"" + fillColor.getRed() + "," + fillColor.getGreen() + ","
					+ fillColor.getBlue() + "\"");
		if (minimized)
			theBuffer.append(" fn:Minimized=\"true\"");
		if (location != null)
		{
			theBuffer.append(">\n");
			theBuffer.append(indentC + "<Coordinates XCoordinate=\"" + location.x + "\" YCoordinate=\"" + location.y
					+ "\"/>\n");
			theBuffer.append(indentB + "</NodeGraphicsInfo>\n");
		}
		else
			theBuffer.append("/>\n");
		theBuffer.append(indent + "</NodeGraphicsInfos>\n");
	}

	/**
	 * Writes back the Pools element read with the collection.
	 * 
	 * @param wfc
	 *            the collection
	 * @param indent
	 *            indentation of the element
	 * @param theBuffer
	 *            the buffer the XPDL is appended to
	 */
	protected static void writeXPDLPools(VWWorkflowCollectionDefinition wfc, String indent, StringBuffer theBuffer)
	{
		Object pools = wfc.getOriginalPoolsNode();
		if (pools != null)
			VWXMLHandler.writeXMLNode(pools, indent, theBuffer);
	}

	// ---------------------------------------------------------------------
	// workflow parts

	/**
	 * The fn:WorkflowDefinition element holds the workflow's attributes and
	 * its milestones, schemas, rule sets and attributes in the current XML
	 * form.
	 */
	private static void parseFNWorkflowDefinition(Element fnwf, VWWorkflowDefinition wfdef) throws VWException,
			SAXException
	{
		if (fnwf.getAttributeNode("Subject") != null)
			wfdef.setSubject(fnwf.getAttribute("Subject"));
		if (fnwf.getAttributeNode("MainAttachment") != null)
			wfdef.setMainAttachmentNameNoValidate(fnwf.getAttribute("MainAttachment"));
		if (fnwf.getAttributeNode("Deadline") != null)
			wfdef.setDeadline(Long.parseLong(fnwf.getAttribute("Deadline")));
		if (fnwf.getAttributeNode("Reminder") != null)
			wfdef.setReminder(Long.parseLong(fnwf.getAttribute("Reminder")));
		if (fnwf.getAttributeNode("DisableEmailNotification") != null)
			wfdef.setDisableEmailNotification(VWXMLHandler.stringToBoolean(fnwf
					.getAttribute("DisableEmailNotification")));
		if (fnwf.getAttributeNode("BaseWorkClass") != null)
			wfdef.setBaseWorkClassName(fnwf.getAttribute("BaseWorkClass"));
		if (fnwf.getAttributeNode("Roster") != null)
			wfdef.setRosterName(fnwf.getAttribute("Roster"));
		if (fnwf.getAttributeNode("EventLog") != null)
			wfdef.setEventLogName(fnwf.getAttribute("EventLog"));
		if (fnwf.getAttributeNode("Tag") != null)
			wfdef.setTag(fnwf.getAttribute("Tag"));
		if (fnwf.getAttributeNode("IncomingWSAttachmentFolder") != null)
			wfdef.setIncomingWSAttachmentFolder(fnwf.getAttribute("IncomingWSAttachmentFolder"));
		if (fnwf.getAttributeNode("AuthorTool") != null)
			wfdef.setAuthorTool(fnwf.getAttribute("AuthorTool"));
		if (fnwf.getAttributeNode("OtherAuthorTools") != null)
			wfdef.setOtherAuthorTools(fnwf.getAttribute("OtherAuthorTools"));
		// These two are set even when the attribute is absent, in which case getAttribute gives
		// the empty string.
		wfdef.setVersionAgnostic(VWXMLHandler.stringToBoolean(fnwf.getAttribute("versionAgnostic")));
		wfdef.setValidateUsingSchema(VWXMLHandler.stringToBoolean(fnwf.getAttribute("validateUsingSchema")));
		if (fnwf.getAttributeNode("validateFlag") != null)
			wfdef.setValidateFlag(VWXMLHandler.stringToBoolean(fnwf.getAttribute("validateFlag")));
		if (fnwf.getAttributeNode("transferFlag") != null)
			wfdef.setTransferFlag(VWXMLHandler.stringToBoolean(fnwf.getAttribute("transferFlag")));

		// Children here are matched by full node name, prefix included, unlike with child(); other
		// elements are ignored.
		Node[] kids = elementChildren(fnwf);
		for (int i = 0; i < kids.length; i++)
		{
			String n = kids[i].getNodeName();
			if (n.equals("Milestone"))
				VWXML_CUR_parser.parseXMLMilestoneDefinition(kids[i], wfdef);
			else if (n.equals("types"))
				VWXML_CUR_parser.parseXMLSchemas(kids[i], wfdef);
			else if (n.equals("RuleSet"))
				VWXML_CUR_parser.parseXMLRuleSetDefinition(kids[i], wfdef);
			else if (n.equals("ModelAttributes"))
				wfdef.setAttributes(VWXML_CUR_parser.parseXMLModelAttributes(kids[i]));
			else if (n.equals("WFRuntimeId"))
				VWXML_CUR_parser.parseXMLRuntimeId(kids[i], wfdef);
		}
	}

	/**
	 * A DataField: Id is the field name; the type is a BasicType (STRING,
	 * INTEGER, DATETIME...) or a DeclaredType (attachment, participant, xml,
	 * ceobject).
	 */
	private static void parseXPDLDataField(Element df, VWWorkflowDefinition wfdef) throws VWException
	{
		String name = df.getAttribute("Id");
		boolean isArray = VWXMLHandler.stringToBoolean(df.getAttribute("IsArray"));
		// A DataField without a DataType, or with neither BasicType nor DeclaredType, becomes a
		// string field.
		int type = VWFieldType.FIELD_TYPE_STRING;
		Element dataType = child(df, "DataType");
		if (dataType != null)
		{
			Element basic = child(dataType, "BasicType");
			Element declared = child(dataType, "DeclaredType");
			if (declared != null)
				type = VWFieldType.stringToType(declared.getAttribute("Id"));
			else if (basic != null)
			{
				// XPDL basic types are mapped to field type names: "INTEGER" to "int" and
				// "DATETIME" to "time", while others are only lowercased, so "STRING" gives
				// "string".
				String t = basic.getAttribute("Type").toLowerCase();
				if (t.equals("integer"))
					t = "int";
				else if (t.equals("datetime"))
					t = "time";
				type = VWFieldType.stringToType(t);
			}
		}
		Element initial = child(df, "InitialValue");
		// an empty InitialValue (a field written with the empty value) reads back as ""
		String value = (initial != null) ? (text(initial) != null ? text(initial) : "") : null;

		VWFieldDefinition fldDef;
		if ("F_Trackers".equals(name))
			fldDef = wfdef.createFieldNoValidateName(name, value, type, isArray);
		else
			fldDef = wfdef.createFieldUsingString(name, value, type, isArray);

		Element desc = child(df, "Description");
		if (desc != null)
			fldDef.setDescription(text(desc));
		Element fnField = child(df, "Field");
		if (fnField != null)
		{
			if (fnField.getAttributeNode("MergeType") != null)
				fldDef.setMergeType(VWMergeType.stringToType(fnField.getAttribute("MergeType")));
			if (fnField.getAttributeNode("SchemaName") != null)
				fldDef.setXMLSchemaName(fnField.getAttribute("SchemaName"));
			if (fnField.getAttributeNode("ElementName") != null)
				fldDef.setXMLSchemaElement(fnField.getAttribute("ElementName"));
			if (fnField.getAttributeNode("RequiredClass") != null)
				fldDef.setRequiredClass(new VWGuid(fnField.getAttribute("RequiredClass")));
		}
	}

	/**
	 * A PartnerLink. Its port types and roles are the Roles of the package's
	 * PartnerLinkType that its PartnerLinkTypeId names: the link's own role
	 * first, then the partner's; a lone Role is the partner's when the link has
	 * a PartnerRole (written for a partner end point), else its own. Unset
	 * port types, roles and references are written empty.
	 */
	private static void parseXPDLPartnerLink(Element pl, VWWorkflowDefinition wfdef, XPDLInfo info)
			throws VWException
	{
		VWPartnerLinkDefinition link = wfdef.createPartnerLink(pl.getAttribute("name"));
		if (pl.getAttribute("fn:PartnerLinkRef").length() > 0)
			link.setPartnerLinkRef(pl.getAttribute("fn:PartnerLinkRef"));
		Element partner = child(pl, "PartnerRole");
		// An unknown or missing PartnerLinkTypeId finds null, and children of null gives no roles.
		Element[] roles = children((Element) info.partnerLinkTypes.get(pl.getAttribute("PartnerLinkTypeId")), "Role");
		for (int i = 0; i < roles.length; i++)
		{
			String portType = roles[i].getAttribute("portType");
			String role = roles[i].getAttribute("Name");
			boolean mine = (i == 0 && (roles.length > 1 || partner == null));
			if (portType.length() > 0 && mine)
				link.setMyPortType(portType);
			else if (portType.length() > 0)
				link.setPartnerPortType(portType);
			if (role.length() > 0 && mine)
				link.setMyRole(role);
			else if (role.length() > 0)
				link.setPartnerRole(role);
		}
		// child(null, ...) is null, so a link without a PartnerRole has no end point.
		Element endPoint = child(partner, "EndPoint");
		if (endPoint != null)
		{
			// An EndPoint must hold an ExternalReference, whose location attribute becomes the end
			// point.
			link.setPartnerEndPoint(child(endPoint, "ExternalReference").getAttribute("location"));
			if (endPoint.getAttributeNode("fn:WSDLRef") != null)
				link.setWSDLRef(endPoint.getAttribute("fn:WSDLRef"));
		}
	}

	/**
	 * Reads the Activities and Transitions children of an ActivitySet or a
	 * WorkflowProcess into the map.
	 */
	private static void parseXPDLActivities(Element owner, VWMapDefinition map, XPDLInfo info) throws VWException,
			SAXException
	{
		Element[] acts = children(child(owner, "Activities"), "Activity");
		for (int i = 0; i < acts.length; i++)
		{
			// Either marker makes a compound step: an fn:CompoundStep attribute equal to "true",
			// or a CompoundStep child element.
			if ("true".equals(acts[i].getAttribute("fn:CompoundStep")) || child(acts[i], "CompoundStep") != null)
				parseXPDLCompoundStep(acts[i], map, info);
			else
				parseXPDLStep(acts[i], map);
		}
		Element[] trans = children(child(owner, "Transitions"), "Transition");
		for (int i = 0; i < trans.length; i++)
			parseXPDLTransition(trans[i], map);
	}

	private static void parseXPDLStep(Element act, VWMapDefinition map) throws VWException, SAXException
	{
		VWStepDefinition step = map.createEmptyStep();
		// The step id is the trailing number of the Activity Id, so "Workflow0.Map1.Step3" gives 3
		// and transitions can find the step by that number.
		step.setStepId(idNumber(act.getAttribute("Id")));
		if (act.getAttributeNode("Name") != null)
			step.setName(act.getAttribute("Name"));
		Element desc = child(act, "Description");
		if (desc != null)
			step.setDescription(text(desc));
		readGraphics(act, step);
		readTransitionRestrictions(act, step);

		// parameters
		Element impl = child(act, "Implementation");
		Element task = (impl != null) ? child(impl, "Task") : null;
		Element taskApp = (task != null) ? child(task, "TaskApplication") : null;
		Element[] mappings = children((taskApp != null) ? child(taskApp, "DataMappings") : null, "DataMapping");
		for (int i = 0; i < mappings.length; i++)
		{
			String formal = mappings[i].getAttribute("Formal");
			Element actual = child(mappings[i], "Actual");
			// A mapping without Actual uses the formal name as its value. Without an fn:Parameter,
			// the type defaults to string and the array flag to false.
			String value = (actual != null) ? text(actual) : formal;
			Element fnParam = child(mappings[i], "Parameter");
			int type = VWFieldType.stringToType((fnParam != null) ? fnParam.getAttribute("Type") : "string");
			boolean isArray = (fnParam != null) && VWXMLHandler.stringToBoolean(fnParam.getAttribute("IsArray"));
			// Direction is lowercased before the lookup, so "IN" is read as "in".
			VWParameterDefinition p = step.createParameter(formal, VWModeType.stringToType(mappings[i].getAttribute(
					"Direction").toLowerCase()), value, type, isArray);
			if (fnParam != null && fnParam.getAttributeNode("Description") != null)
				p.setDescription(fnParam.getAttribute("Description"));
		}

		// participants
		Element[] performers = children(child(act, "Performers"), "Performer");
		if (performers.length > 0)
		{
			VWParticipant[] parts = new VWParticipant[performers.length];
			for (int i = 0; i < performers.length; i++)
				parts[i] = new VWParticipant(text(performers[i]));
			step.setParticipants(parts);
		}

		// deadline
		Element deadline = child(act, "Deadline");
		if (deadline != null)
		{
			Element dur = child(deadline, "DeadlineDuration");
			if (dur != null)
			{
				String expr = text(dur);
				// The unit suffix is stripped, so "30 Minutes" gives "30"; any other text is kept
				// whole.
				if (expr != null && expr.endsWith(" Minutes"))
					expr = expr.substring(0, expr.length() - " Minutes".length());
				step.setDeadlineExpr(expr);
			}
			Element exc = child(deadline, "ExceptionName");
			if (exc != null)
				step.setDeadlineMap(text(exc));
		}

		// assignments
		String[][][] assigns = readAssignments(act);
		// Empty lists leave the step's assignments unset.
		if (assigns[0].length > 0)
			step.setPreAssignments(assigns[0]);
		if (assigns[1].length > 0)
			step.setPostAssignments(assigns[1]);

		// fn:Step extension
		Element fnStep = child(act, "Step");
		if (fnStep != null)
		{
			if (fnStep.getAttributeNode("Documentation") != null)
				step.setDocumentation(fnStep.getAttribute("Documentation"));
			if (fnStep.getAttributeNode("RequestedInterface") != null)
				step.setRequestedInterface(fnStep.getAttribute("RequestedInterface"));
			if (fnStep.getAttributeNode("AuthorTool") != null)
				step.setAuthorTool(fnStep.getAttribute("AuthorTool"));
			if (fnStep.getAttributeNode("QueueName") != null)
				step.setQueueName(fnStep.getAttribute("QueueName"));
			if (fnStep.getAttributeNode("PreMilestone") != null)
				step.setPreMilestone(fnStep.getAttribute("PreMilestone"));
			if (fnStep.getAttributeNode("PostMilestone") != null)
				step.setPostMilestone(fnStep.getAttribute("PostMilestone"));
			if (fnStep.getAttributeNode("Reminder") != null)
				step.setReminder(Long.parseLong(fnStep.getAttribute("Reminder")));
			if (fnStep.getAttributeNode("CanReassign") != null)
				step.setCanReassign(VWXMLHandler.stringToBoolean(fnStep.getAttribute("CanReassign")));
			if (fnStep.getAttributeNode("CanViewStatus") != null)
				step.setCanViewStatus(VWXMLHandler.stringToBoolean(fnStep.getAttribute("CanViewStatus")));
			if (fnStep.getAttributeNode("CanViewHistory") != null)
				step.setCanViewHistory(VWXMLHandler.stringToBoolean(fnStep.getAttribute("CanViewHistory")));
			if (fnStep.getAttributeNode("IgnoreInvalidUsers") != null)
				step.setIgnoreInvalidUsers(VWXMLHandler.stringToBoolean(fnStep.getAttribute("IgnoreInvalidUsers")));

			Node[] kids = elementChildren(fnStep);
			Vector responses = new Vector();
			for (int i = 0; i < kids.length; i++)
			{
				// Names match in full, prefix included. The last argument of parseXMLStepRulesList
				// is 0 for PreRule, 1 for UpdateRule and 2 for PostRule.
				String n = kids[i].getNodeName();
				if (n.equals("Response"))
					responses.addElement(((Element) kids[i]).getAttribute("Val"));
				else if (n.equals("StepOperation"))
					VWXML_CUR_parser.parseXMLStepOperation(kids[i], step);
				else if (n.equals("PreRule"))
					VWXML_CUR_parser.parseXMLStepRulesList(kids[i], step, 0);
				else if (n.equals("UpdateRule"))
					VWXML_CUR_parser.parseXMLStepRulesList(kids[i], step, 1);
				else if (n.equals("PostRule"))
					VWXML_CUR_parser.parseXMLStepRulesList(kids[i], step, 2);
				else if (n.equals("ModelAttributes"))
					step.setAttributes(VWXML_CUR_parser.parseXMLModelAttributes(kids[i]));
			}
			if (responses.size() > 0)
			{
				String[] resps = new String[responses.size()];
				responses.copyInto(resps);
				step.setResponses(resps);
			}
		}
	}

	private static void parseXPDLCompoundStep(Element act, VWMapDefinition map, XPDLInfo info) throws VWException,
			SAXException
	{
		VWCompoundStepDefinition compStep = map.createEmptyCompoundStep();
		compStep.setStepId(idNumber(act.getAttribute("Id")));
		if (act.getAttributeNode("Name") != null)
			compStep.setName(act.getAttribute("Name"));
		if (act.getAttributeNode("fn:AuthorTool") != null)
			compStep.setAuthorTool(act.getAttribute("fn:AuthorTool"));
		Element desc = child(act, "Description");
		if (desc != null)
			compStep.setDescription(text(desc));
		readGraphics(act, compStep);
		readTransitionRestrictions(act, compStep);

		// Instructions are created in this order: start assignments, call, terminate, create,
		// task, end assignments, and then those of the CompoundStep extension.
		String[][][] assigns = readAssignments(act);
		if (assigns[0].length > 0)
			compStep.createAssignInstruction(assigns[0]);

		// the one special instruction written in XPDL form
		Element block = child(act, "BlockActivity");
		if (block != null)
		{
			// An unknown ActivitySetId gives a null map name.
			String mapName = (String) info.mapNames.get(block.getAttribute("ActivitySetId"));
			compStep.createCallInstruction(mapName);
		}
		Element event = child(act, "Event");
		if (event != null && child(event, "EndEvent") != null)
			compStep.createTerminateInstruction();
		Element impl = child(act, "Implementation");
		Element subFlow = (impl != null) ? child(impl, "SubFlow") : null;
		if (subFlow != null)
		{
			// The SubFlow Id is a WorkflowProcess Id; an unknown one gives a null workflow name.
			String wfName = (String) info.workflowNames.get(subFlow.getAttribute("Id"));
			compStep.createCreateInstruction(wfName, null);
		}
		Element task = (impl != null) ? child(impl, "Task") : null;
		if (task != null)
			parseXPDLTask(task, compStep, info);

		if (assigns[1].length > 0)
			compStep.createAssignInstruction(assigns[1]);

		// fn:CompoundStep extension: the instructions in the current XML form
		Element fnComp = child(act, "CompoundStep");
		if (fnComp != null)
		{
			if (fnComp.getAttributeNode("Documentation") != null)
				compStep.setDocumentation(fnComp.getAttribute("Documentation"));
			Node[] kids = elementChildren(fnComp);
			for (int i = 0; i < kids.length; i++)
			{
				String n = kids[i].getNodeName();
				if (n.equals("Instruction"))
					VWXML_CUR_parser.parseXMLSimpleInstructionDefinition(kids[i], compStep);
				else if (n.equals("RBInstruction"))
					VWXML_CUR_parser.parseXMLRBInstructionDefinition(kids[i], compStep);
				else if (n.equals("WFEInstruction"))
					VWXML_CUR_parser.parseXMLWFEInstructionDefinition(kids[i], compStep);
				else if (n.equals("invoke"))
					VWXML_CUR_parser.parseXMLInvokeInstructionDefinition(kids[i], compStep);
				else if (n.equals("receive"))
					VWXML_CUR_parser.parseXMLReceiveInstructionDefinition(kids[i], compStep);
				else if (n.equals("reply"))
					VWXML_CUR_parser.parseXMLReplyInstructionDefinition(kids[i], compStep);
				else if (n.equals("PreRule"))
					VWXML_CUR_parser.parseXMLStepRulesList(kids[i], compStep, 0);
				else if (n.equals("PostRule"))
					VWXML_CUR_parser.parseXMLStepRulesList(kids[i], compStep, 2);
				else if (n.equals("ModelAttributes"))
					compStep.setAttributes(VWXML_CUR_parser.parseXMLModelAttributes(kids[i]));
			}
		}
	}

	/**
	 * A web service task: an invoke (TaskService), a receive (TaskReceive) or
	 * a reply (TaskSend). The task is turned back into the element of the
	 * current XML form, which the current XML parser reads into the
	 * instruction.
	 */
	private static void parseXPDLTask(Element task, VWCompoundStepDefinition compStep, XPDLInfo info)
			throws VWException, SAXException
	{
		Element service = child(task, "TaskService");
		Element receive = child(task, "TaskReceive");
		// One of the three task kinds must be present; TaskSend is taken when neither of the
		// others is.
		Element t = (service != null) ? service : (receive != null) ? receive : child(task, "TaskSend");
		org.w3c.dom.Document doc = t.getOwnerDocument();
		// The element is created in the parsed document, so the children cloned and appended below
		// belong to the same document.
		Element x = doc.createElement((service != null) ? "invoke" : (receive != null) ? "receive" : "reply");
		Element op = child(t, "WebServiceOperation");
		copyAttribute(op, "OperationName", x, "operation");
		copyAttribute(child(op, "Partner"), "PartnerLinkId", x, "partnerLink");

		if (service == null)
		{
			// fn:ReceiveParameters and fn:ReplyParameters hold the attributes and children of the
			// XML form (the reply's fault name capitalized)
			Element params = child(t, (receive != null) ? "ReceiveParameters" : "ReplyParameters");
			// The parameters element must be present. Its attributes are copied under the names
			// they are written with, and FaultName is then copied again as faultName, so both end
			// up on x.
			NamedNodeMap attrs = params.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++)
				x.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
			copyAttribute(params, "FaultName", x, "faultName");
			Node[] kids = elementChildren(params);
			for (int i = 0; i < kids.length; i++)
				x.appendChild(kids[i].cloneNode(true));
			readXPDLMessage(child(t, "Message"), x, "message", x);
			if (receive != null)
				VWXML_CUR_parser.parseXMLReceiveInstructionDefinition(x, compStep);
			else
				VWXML_CUR_parser.parseXMLReplyInstructionDefinition(x, compStep);
			return;
		}

		copyAttribute(t, "fn:Timeout", x, "timeout");
		copyAttribute(t, "fn:TimeoutMap", x, "timeoutMap");
		copyAttribute(t, "fn:UseReliableMessaging", x, "useReliableMessaging");
		// the input message carries the outgoing parameters, the output message the incoming ones
		readXPDLMessage(child(t, "MessageIn"), x, "inputVariable", x.appendChild(doc.createElement("OutGoingParameters")));
		readXPDLMessage(child(t, "MessageOut"), x, "outputVariable", x.appendChild(doc.createElement("InComingParameters")));
		// Each WebServiceFaultCatch becomes a catch element; with fn:CatchAll set to "true" it is
		// wrapped in a catchAll element.
		Element[] catches = children(t, "WebServiceFaultCatch");
		for (int i = 0; i < catches.length; i++)
		{
			Element c = doc.createElement("catch");
			copyAttribute(catches[i], "FaultName", c, "faultName");
			readXPDLMessage(child(catches[i], "Message"), c, "faultVariable", null);
			Element block = child(catches[i], "BlockActivity");
			if (block != null)
				c.setAttribute("faultMap", (String) info.mapNames.get(block.getAttribute("ActivitySetId")));
			if ("true".equals(catches[i].getAttribute("fn:CatchAll")))
				x.appendChild(doc.createElement("catchAll")).appendChild(c);
			else
				x.appendChild(c);
		}
		copyAttribute(t, "fn:Id", x, "Id");
		VWXML_CUR_parser.parseXMLInvokeInstructionDefinition(x, compStep);
	}

	/**
	 * Reads a task's message into the XML form element x: its Name into the
	 * attribute exprName + "Name"; each fn:ActualParameter with an fn:Name
	 * becomes a WSParameter child of params (the fn: attributes without
	 * prefix, the text as ValueExpr); an fn:Source of Schema or Element sets
	 * messageFromSchema or messageFromElement, any other ActualParameter the
	 * attribute exprName.
	 */
	private static void readXPDLMessage(Element message, Element x, String exprName, Node params)
	{
		if (message == null)
			return;
		copyAttribute(message, "Name", x, exprName + "Name");
		Element[] aps = children(child(message, "ActualParameters"), "ActualParameter");
		for (int i = 0; i < aps.length; i++)
		{
			// An empty ActualParameter gives "", for example an empty messageFromSchema.
			String value = (text(aps[i]) != null) ? text(aps[i]) : "";
			String source = aps[i].getAttribute("fn:Source");
			// fn:Name takes precedence over fn:Source. Each ActualParameter with neither sets the
			// exprName attribute, so the last one wins.
			if (aps[i].getAttributeNode("fn:Name") != null)
			{
				Element p = x.getOwnerDocument().createElement("WSParameter");
				NamedNodeMap attrs = aps[i].getAttributes();
				for (int a = 0; a < attrs.getLength(); a++)
					p.setAttribute(localName(attrs.item(a)), attrs.item(a).getNodeValue());
				if (text(aps[i]) != null)
					p.setAttribute("ValueExpr", value);
				params.appendChild(p);
			}
			else if (source.equals("Schema"))
				x.setAttribute("messageFromSchema", value);
			else if (source.equals("Element"))
				x.setAttribute("messageFromElement", value);
			else
				x.setAttribute(exprName, value);
		}
	}

	private static void parseXPDLTransition(Element tr, VWMapDefinition map) throws VWException, SAXException
	{
		// All three ids are trailing numbers; a From of "Workflow0.Map1.Step3" gives step 3.
		int routeId = idNumber(tr.getAttribute("Id"));
		int from = idNumber(tr.getAttribute("From"));
		int to = idNumber(tr.getAttribute("To"));
		Element cond = child(tr, "Condition");
		String condition = (cond != null) ? text(cond) : null;
		String name = (tr.getAttributeNode("Name") != null) ? tr.getAttribute("Name") : null;

		// The From step must already exist in the map, which is why transitions are read after all
		// activities of the owner.
		VWRouteDefinition route = map.getStep(from).createRoute(routeId, to, condition, name);
		if (tr.getAttributeNode("fn:Release") != null)
			route.setRelease(VWXMLHandler.stringToBoolean(tr.getAttribute("fn:Release")));
		Element desc = child(tr, "Description");
		if (desc != null)
			route.setDescription(text(desc));
		Element graphics = child(tr, "ConnectorGraphicsInfos");
		// The connector graphics are kept as the parsed node, for writing back.
		if (graphics != null)
			route.setOriginalConnectorGraphicsInfosNode(graphics);
		Element fnRoute = child(tr, "Route");
		if (fnRoute != null)
		{
			Element attrs = child(fnRoute, "ModelAttributes");
			if (attrs != null)
				route.setAttributes(VWXML_CUR_parser.parseXMLModelAttributes(attrs));
		}
	}

	/**
	 * Artifacts of type Annotation become text annotations of the map their
	 * Id names ("Workflow0.Map1.Annotation2"), for the workflow being read.
	 */
	private static void parseXPDLArtifacts(Element artifacts, XPDLInfo info) throws VWException
	{
		Element[] arts = children(artifacts, "Artifact");
		for (int i = 0; i < arts.length; i++)
		{
			String id = arts[i].getAttribute("Id");
			// Skips artifacts already read in an earlier workflow's pass.
			if (info.annotations.get(id) != null)
				continue;
			VWMapDefinition map = (VWMapDefinition) info.mapsByIndex.get(mapIndexOf(id));
			// For "Workflow1.Map0.Annotation2", map index "0" must be indexed and workflowPartOf
			// must give "Workflow1" from a set id such as "Process1.Map0". Otherwise the artifact
			// belongs to another workflow and is left for that workflow's pass.
			if (map == null || !("Workflow" + workflowIndexOf(id)).equals(workflowPartOf(id, info)))
				continue;
			Point location = null;
			Dimension dim = null;
			Color color = null;
			boolean minimized = false;
			Element ngis = child(arts[i], "NodeGraphicsInfos");
			Element[] ngi = children(ngis, "NodeGraphicsInfo");
			for (int g = 0; g < ngi.length; g++)
			{
				// Only PE infos are read. When there are several, the last one wins, and it also
				// resets minimized and location.
				if (!TOOL_ID.equals(ngi[g].getAttribute("ToolId")))
					continue;
				if (ngi[g].getAttributeNode("Height") != null && ngi[g].getAttributeNode("Width") != null)
					dim = new Dimension(Integer.parseInt(ngi[g].getAttribute("Width")), Integer.parseInt(ngi[g]
							.getAttribute("Height")));
				if (ngi[g].getAttributeNode("FillColor") != null)
				{
					// "10, 20, 30" gives red 10, green 20 and blue 30, and any count other than
					// three leaves no colour. Values outside 0 to 255 make the Color constructor
					// throw IllegalArgumentException.
					String[] rgb = ngi[g].getAttribute("FillColor").split(",");
					if (rgb.length == 3)
						color = new Color(Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()), Integer
								.parseInt(rgb[2].trim()));
				}
				minimized = "true".equals(ngi[g].getAttribute("fn:Minimized"));
				location = readCoordinates(ngi[g]);
			}
			VWTextAnnotationDefinition ta = map.createTextAnnotation(arts[i].getAttribute("TextAnnotation"), location,
					dim, minimized);
			// The read id replaces the one createTextAnnotation assigned; each map's next
			// annotation id is recomputed afterwards in parseXPDLDocument.
			ta.setId(idNumber(id));
			if (arts[i].getAttributeNode("Name") != null)
				ta.setName(arts[i].getAttribute("Name"));
			if (color != null)
				ta.setBgColor(color);
			info.annotations.put(id, ta);
		}
	}

	private static void parseXPDLAssociations(Element associations, XPDLInfo info) throws VWException
	{
		Element[] assns = children(associations, "Association");
		for (int i = 0; i < assns.length; i++)
		{
			VWTextAnnotationDefinition ta = (VWTextAnnotationDefinition) info.annotations.get(assns[i]
					.getAttribute("Source"));
			// An Association whose Source is not a read annotation is ignored.
			if (ta == null)
				continue;
			String target = assns[i].getAttribute("Target");
			// Only the segment after the last '.' is tested: if it starts with the route type's
			// string the target is a route, otherwise a step. idNumber takes the trailing number
			// of the whole target.
			String last = target.substring(target.lastIndexOf('.') + 1);
			int type = last.startsWith(VWAssociationTargetType.typeToString(VWAssociationTargetType.TARGET_TYPE_ROUTE)) ? VWAssociationTargetType.TARGET_TYPE_ROUTE
					: VWAssociationTargetType.TARGET_TYPE_STEP;
			// Creation is unchecked, so duplicates and unknown targets are kept as read; validate
			// reports missing targets later.
			VWAssociationDefinition a = ta.internalCreateAssociation(idNumber(target), type);
			if (assns[i].getAttributeNode("Name") != null)
				a.setName(assns[i].getAttribute("Name"));
		}
	}

	// ---------------------------------------------------------------------
	// helpers

	private static void finishMap(VWMapDefinition map, int maxStepId) throws VWException
	{
		// A recorded maximum at or above the highest step id puts the next id just past it, so
		// MaxStepId 10 with steps up to 7 gives 11. Otherwise the next id is derived from the
		// steps.
		if (maxStepId >= 0 && maxStepId >= map.findHighestStepId())
			map.getStepIdGenerator().setNextId(maxStepId + 1);
		else
			map.updateNextStepId();
		map.updateNextAnnotationId();
	}

	private static void readGraphics(Element act, VWMapNode node)
	{
		Element ngis = child(act, "NodeGraphicsInfos");
		if (ngis == null)
			return;
		node.setOriginalNodeGraphicsInfosNode(ngis);
		Element[] ngi = children(ngis, "NodeGraphicsInfo");
		for (int i = 0; i < ngi.length; i++)
		{
			Point p = readCoordinates(ngi[i]);
			// PE coordinates always win. Another tool's coordinates are used only while no
			// location is set, so the first such one holds until a PE one is found.
			if (p != null && (TOOL_ID.equals(ngi[i].getAttribute("ToolId")) || node.getLocation() == null))
				node.setLocation(p);
		}
	}

	private static Point readCoordinates(Element ngi)
	{
		Element c = child(ngi, "Coordinates");
		if (c == null || c.getAttributeNode("XCoordinate") == null || c.getAttributeNode("YCoordinate") == null)
			return null;
		// Coordinates may be decimal and are truncated toward zero, so "12.7" gives 12 and "-3.5"
		// gives -3.
		return new Point((int) Double.parseDouble(c.getAttribute("XCoordinate")), (int) Double.parseDouble(c
				.getAttribute("YCoordinate")));
	}

	private static void readTransitionRestrictions(Element act, VWMapNode node) throws VWException
	{
		Element trs = child(act, "TransitionRestrictions");
		Element[] tr = children(trs, "TransitionRestriction");
		// The value 3 stays when no Join or Split is read. AND gives 1 and any other Type gives 2,
		// and a later restriction overrides an earlier one.
		int join = 3;
		int split = 3;
		for (int i = 0; i < tr.length; i++)
		{
			Element j = child(tr[i], "Join");
			Element s = child(tr[i], "Split");
			if (j != null)
				join = "AND".equals(j.getAttribute("Type")) ? 1 : 2;
			if (s != null)
				split = "AND".equals(s.getAttribute("Type")) ? 1 : 2;
		}
		node.setJoinType(join);
		node.setSplitType(split);
	}

	/**
	 * @return {start assignments, end assignments}, each rows of {target,
	 *         expression}
	 */
	private static String[][][] readAssignments(Element act)
	{
		Element[] as = children(child(act, "Assignments"), "Assignment");
		Vector start = new Vector();
		Vector end = new Vector();
		for (int i = 0; i < as.length; i++)
		{
			Element t = child(as[i], "Target");
			Element e = child(as[i], "Expression");
			String[] pair = { (t != null) ? text(t) : "", (e != null) ? text(e) : "" };
			// Only AssignTime "End" makes an end assignment; an absent or any other value counts
			// as a start assignment.
			if ("End".equals(as[i].getAttribute("AssignTime")))
				end.addElement(pair);
			else
				start.addElement(pair);
		}
		String[][] s = new String[start.size()][];
		start.copyInto(s);
		String[][] e = new String[end.size()][];
		end.copyInto(e);
		return new String[][][] { s, e };
	}

	private static void copyAttribute(Element from, String name, Element to, String toName)
	{
		// from must be non-null; an attribute missing on it is skipped rather than copied empty.
		if (from.getAttributeNode(name) != null)
			to.setAttribute(toName, from.getAttribute(name));
	}

	/** The number at the end of an id ("Workflow0.Map1.Step3" gives 3) */
	private static int idNumber(String id)
	{
		int end = id.length();
		int start = end;
		// Scans back over digits only. An id with no trailing digits makes parseInt("") throw
		// NumberFormatException, and so does a number beyond int range.
		while (start > 0 && Character.isDigit(id.charAt(start - 1)))
			start--;
		return Integer.parseInt(id.substring(start, end));
	}

	/** The map index of an id ("Process0.Map1" or "Workflow0.Map1.Step3" give "1") */
	private static String mapIndexOf(String id)
	{
		int m = id.indexOf(".Map");
		if (m < 0)
			return "";
		// 4 is the length of ".Map". "Process0.Map12.Step3" gives "12" and "Process0" gives "".
		int s = m + 4;
		int e = s;
		while (e < id.length() && Character.isDigit(id.charAt(e)))
			e++;
		return id.substring(s, e);
	}

	/** The workflow index of an id ("Workflow0.Map1.Annotation2" gives "0") */
	private static String workflowIndexOf(String id)
	{
		int e = 0;
		// Takes the first run of digits, so "Process3.Map1" gives "3" and Process and Workflow ids
		// with the same number match.
		while (e < id.length() && !Character.isDigit(id.charAt(e)))
			e++;
		int s = e;
		while (e < id.length() && Character.isDigit(id.charAt(e)))
			e++;
		return id.substring(s, e);
	}

	/** "Workflow" + the index of the workflow being read, found from its maps */
	private static String workflowPartOf(String id, XPDLInfo info)
	{
		java.util.Enumeration keys = info.mapNames.keys();
		while (keys.hasMoreElements())
		{
			String setId = (String) keys.nextElement();
			// Any set id of the current workflow with the same map index gives the workflow index;
			// the result is null when none shares the map index.
			if (mapIndexOf(setId).equals(mapIndexOf(id)))
				return "Workflow" + workflowIndexOf(setId);
		}
		return null;
	}

	/** Local part of a node name (without its prefix) */
	private static String localName(Node n)
	{
		String name = n.getNodeName();
		int c = name.indexOf(':');
		// "fn:Name" gives "Name".
		return (c < 0) ? name : name.substring(c + 1);
	}

	private static Node[] elementChildren(Node parent)
	{
		Vector v = new Vector();
		if (parent != null)
		{
			NodeList nl = parent.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++)
				if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
					v.addElement(nl.item(i));
		}
		Node[] result = new Node[v.size()];
		v.copyInto(result);
		return result;
	}

	/** The first element child of the local name, or null */
	private static Element child(Node parent, String name)
	{
		Node[] kids = elementChildren(parent);
		for (int i = 0; i < kids.length; i++)
			if (localName(kids[i]).equals(name))
				return (Element) kids[i];
		return null;
	}

	private static Node childAnyPrefix(Node parent, String name)
	{
		// Same as child, which already ignores prefixes.
		return child(parent, name);
	}

	/** The element children of the local name (none when parent is null) */
	private static Element[] children(Node parent, String name)
	{
		Vector v = new Vector();
		Node[] kids = elementChildren(parent);
		for (int i = 0; i < kids.length; i++)
			if (localName(kids[i]).equals(name))
				v.addElement(kids[i]);
		Element[] result = new Element[v.size()];
		v.copyInto(result);
		return result;
	}

	private static String text(Element e)
	{
		return VWXMLHandler.getXMLString(e);
	}
}
