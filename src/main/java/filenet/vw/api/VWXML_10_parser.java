/*
 * Builds a VWWorkflowDefinition from the element-based workflow XML, where most values are the
 * text of child elements and a few settings are attributes. parseXMLWorkflow checks the root tag,
 * then hands each FieldDefinition and MapDefinition child to its parser. The map parser passes
 * StepDefinition children on, and the step parser in turn handles ParameterDefinition and
 * RouteDefinition children. Each level creates its object through its parent (workflow, map or
 * step) before filling it in. All methods are static and share no state, and every text value is
 * read through VWXMLHandler.getXMLString.
 */
package filenet.vw.api;

import java.awt.Point;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Decodes the element-based XML grammar, where values are held in child elements.
 */
class VWXML_10_parser
{
    /**
     * Parse and extract a workflow definition from the XML document.
     * 
     * @param wfele
     *            The top-level XML element for the serialized workflow
     *            definition
     * 
     * @return A decoded workflow definition object, or null if there is no
     *         workflow definition
     */
    protected static VWWorkflowDefinition parseXMLWorkflow(Element wfele) throws VWException, SAXException
    {
        // A root with any other tag name yields null, which the @return contract reports as no
        // workflow definition, and nothing is built.
        if (!wfele.getTagName().equals("WorkFlowDefinition"))
            return null;

        VWWorkflowDefinition wfdef = new VWWorkflowDefinition(true);

        // Both flags are cleared before any content is read, so even the early return for a root
        // with no children hands back a definition with them set to false.
        wfdef.setVersionAgnostic(false);
        wfdef.setValidateUsingSchema(false);

        NodeList childNodes = wfele.getChildNodes();
        if (childNodes == null || childNodes.getLength() == 0)
            return wfdef;

        String deadlineStr = null;
        String reminderStr = null;

        // Children are matched by node name, so whitespace text nodes, comments and unknown
        // elements fall through every branch and are skipped. A repeated simple element such as
        // Name overwrites the earlier value, while every FieldDefinition or MapDefinition child
        // gets its own parser call, in document order.
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node aNode = childNodes.item(i);
            if (aNode.getNodeName().equals("Subject"))
                wfdef.setSubject(VWXMLHandler.getXMLString(aNode));
            else if (aNode.getNodeName().equals("Description"))
                wfdef.setDescription(VWXMLHandler.getXMLString(aNode));
            else if (aNode.getNodeName().equals("Name"))
                wfdef.setName(VWXMLHandler.getXMLString(aNode));
            else if (aNode.getNodeName().equals("MainAttachment"))
                wfdef.setMainAttachmentNameNoValidate(VWXMLHandler.getXMLString(aNode));
            else if (aNode.getNodeName().equals("Deadline")) {
                // Deadline text must be a whole number for Long.parseLong, and text such as "3d"
                // throws NumberFormatException out of this method. A null result from getXMLString
                // leaves the deadline unset.
                deadlineStr = VWXMLHandler.getXMLString(aNode);
                if (deadlineStr != null)
                    wfdef.setDeadline(Long.parseLong(deadlineStr));
            }
            else if (aNode.getNodeName().equals("Reminder")) {
                // Same rule as Deadline: null text leaves the reminder unset, and non-numeric text
                // throws NumberFormatException.
                reminderStr = VWXMLHandler.getXMLString(aNode);
                if (reminderStr != null)
                    wfdef.setReminder(Long.parseLong(reminderStr));
            }
            else if (aNode.getNodeName().equals("FieldDefinition"))
                parseXMLFieldDefinition(aNode, wfdef);
            else if (aNode.getNodeName().equals("MapDefinition"))
                parseXMLMapDefinition(aNode, wfdef);
        }

        return wfdef;
    }

    /**
     * Parse and extract the field definition
     * 
     * @param aNode
     *            The XML element in which the field definition is contained
     * @param wfdef
     *            The workflow definition in which to add the field
     */
    protected static void parseXMLFieldDefinition(Node aNode, VWWorkflowDefinition wfdef) throws VWException
    {
        // The child list is read before the node type is checked, but it is only used after that
        // check, so a non-element node returns without creating a field.
        NodeList childNodes = aNode.getChildNodes();
        if (childNodes == null)
            return;

        if (aNode.getNodeType() != Node.ELEMENT_NODE)
            return;

        String nameStr = null;
        String descStr = null;

        // Name and Description come from child elements, while ValueExpr, Type, IsArray and
        // MergeType are read from attributes further down, so fields mix both styles in this
        // grammar.
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("Name"))
                nameStr = VWXMLHandler.getXMLString(childNode);
            else if (childNode.getNodeName().equals("Description"))
                descStr = VWXMLHandler.getXMLString(childNode);
        }

        // A FieldDefinition without a Name child, or whose Name text comes back null, is dropped
        // without creating a field or raising an error.
        if (nameStr == null)
            return;

        // The cast is only reached after the ELEMENT_NODE check above. The attribute values are
        // passed to the converters without presence checks.
        Element ele = (Element) aNode;
        String valueStr = ele.getAttribute("ValueExpr");

        String typeStr = ele.getAttribute("Type");
        int typeInt = VWFieldType.stringToType(typeStr);

        String isArrayStr = ele.getAttribute("IsArray");
        boolean isArrayBool = VWXMLHandler.stringToBoolean(isArrayStr);

        String mergeTypeStr = ele.getAttribute("MergeType");
        int mergeInt = VWMergeType.stringToType(mergeTypeStr);

        VWFieldDefinition fldDef;
        
        // F_Trackers is created without validating its name
        if (nameStr.equals("F_Trackers"))
            fldDef = wfdef.createFieldNoValidateName(nameStr, valueStr, typeInt, isArrayBool);
        else
            fldDef = wfdef.createFieldUsingString(nameStr, valueStr, typeInt, isArrayBool);

        // The merge type is applied only when VWMergeType.isValid accepts the converted value.
        // Otherwise the field keeps the merge type it got when it was created.
        if (VWMergeType.isValid(mergeInt))
            fldDef.setMergeType(mergeInt);

        // The description is set even when it is still null because no Description child was
        // present.
        fldDef.setDescription(descStr);
    }

    /**
     * Parse and extract the map definition
     * 
     * @param aNode
     *            The XML element in which the map definition is contained
     * @param wfdef
     *            The workflow definition in which to add the map
     */
    protected static void parseXMLMapDefinition(Node aNode, VWWorkflowDefinition wfdef) throws VWException, SAXException,
            NumberFormatException
    {
        // Children are scanned twice. This first pass collects the map's own Name, Description and
        // MaxStepId, and the second pass parses steps only once the map exists to hold them.
        NodeList childNodes = aNode.getChildNodes();

        String nameStr = null;
        String descStr = null;
        String stepIdStr = null;

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("Name"))
                nameStr = VWXMLHandler.getXMLString(childNode);
            else if (childNode.getNodeName().equals("Description"))
                descStr = VWXMLHandler.getXMLString(childNode);
            else if (childNode.getNodeName().equals("MaxStepId"))
                stepIdStr = VWXMLHandler.getXMLString(childNode);
        }

        // Without a Name, the map and all of its StepDefinition children are skipped.
        if (nameStr == null)
            return;

        VWMapDefinition map = wfdef.createEmptyMap(nameStr);
        map.setDescription(descStr);

        // Steps are created in document order. Routes nested in a step are parsed during that
        // step's call, before any later StepDefinition siblings have been read.
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("StepDefinition"))
                parseXMLStepDefinition(childNode, map);
        }
        // The id generator is set only after all steps are parsed. When MaxStepId is given, the
        // generator is seeded with it and one id is then drawn; a non-numeric value throws
        // NumberFormatException. Without it, the map's updateNextStepId is called instead.
        if (stepIdStr != null) {
            map.getStepIdGenerator().setNextId(Integer.parseInt(stepIdStr));
            map.getStepIdGenerator().getNextId();
        }
        else {
            map.updateNextStepId();
        }
    }

    /**
     * Parse and extract the step definition
     * 
     * @param aNode
     *            The XML element in which the step definition is contained
     * @param map
     *            The map in which to add the step
     */
    protected static void parseXMLStepDefinition(Node aNode, VWMapDefinition map) throws VWException, SAXException
    {
        // The step is created on the map before its children are read, and every setter below
        // fills it in place.
        VWStepDefinition step = map.createEmptyStep();

        String xcoord = null;
        String ycoord = null;
        String deadlineStr = null;
        String reminderStr = null;
        String joinStepIdStr = null;

        // One handler serves each array kind. Each Participant or Response child passes the step's
        // current array and stores the returned array back, so entries keep document order.
        VWArrayHandler partHandler = new VWArrayHandler(1, 1);
        VWArrayHandler responseHandler = new VWArrayHandler(1, 1);

        NodeList childNodes = aNode.getChildNodes();

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);

            // StepId text is parsed without a null check, so StepId text that comes back null, or
            // that is not numeric, throws NumberFormatException.
            if (childNode.getNodeName().equals("Name"))
                step.setName(VWXMLHandler.getXMLString(childNode));
            else if (childNode.getNodeName().equals("StepId"))
                step.setStepId(Integer.parseInt(VWXMLHandler.getXMLString(childNode)));
            else if (childNode.getNodeName().equals("Description"))
                step.setDescription(VWXMLHandler.getXMLString(childNode));
            else if (childNode.getNodeName().equals("XCoordinate")) {
                // The location needs both coordinates, and either may come first: whichever of the
                // two is read second sets it. For example, X 40 then Y 80 sets Point(40, 80) when
                // Y is read. A lone coordinate leaves the location unset.
                xcoord = VWXMLHandler.getXMLString(childNode);
                if (xcoord != null && ycoord != null)
                    step.setLocation(new Point(Integer.parseInt(xcoord), Integer.parseInt(ycoord)));
            }
            else if (childNode.getNodeName().equals("YCoordinate")) {
                ycoord = VWXMLHandler.getXMLString(childNode);
                if (xcoord != null && ycoord != null)
                    step.setLocation(new Point(Integer.parseInt(xcoord), Integer.parseInt(ycoord)));
            }
            else if (childNode.getNodeName().equals("Deadline")) {
                deadlineStr = VWXMLHandler.getXMLString(childNode);
                if (deadlineStr != null)
                    step.setDeadline(Long.parseLong(deadlineStr));
            }
            else if (childNode.getNodeName().equals("Reminder")) {
                reminderStr = VWXMLHandler.getXMLString(childNode);
                if (reminderStr != null)
                    step.setReminder(Long.parseLong(reminderStr));
            }
            else if (childNode.getNodeName().equals("JoinStepId")) {
                // JoinStepId follows the Deadline pattern: null text leaves it unset, and
                // non-numeric text throws NumberFormatException.
                joinStepIdStr = VWXMLHandler.getXMLString(childNode);
                if (joinStepIdStr != null)
                    step.setJoinStepId(Integer.parseInt(joinStepIdStr));
            }
            else if (childNode.getNodeName().equals("RequestedInterface"))
                step.setRequestedInterface(VWXMLHandler.getXMLString(childNode));
            else if (childNode.getNodeName().equals("QueueName"))
                step.setQueueName(VWXMLHandler.getXMLString(childNode));
            else if (childNode.getNodeName().equals("Participant")) {
                // Each Participant element becomes a new VWParticipant whose name is the element's
                // text.
                VWParticipant newPart = new VWParticipant();
                newPart.setParticipantName(VWXMLHandler.getXMLString(childNode));
                step.setParticipants((VWParticipant[]) partHandler.addElementToArray(step.getParticipants(), newPart));
            }
            else if (childNode.getNodeName().equals("Response"))
                step.setResponses((String[]) responseHandler.addElementToArray(step.getResponses(),
                        VWXMLHandler.getXMLString(childNode)));
            else if (childNode.getNodeName().equals("ParameterDefinition"))
                parseXMLParameterDefinition(childNode, step);
            else if (childNode.getNodeName().equals("RouteDefinition"))
                parseXMLRouteDefinition(childNode, map);
        }

        // Join, split and permission settings come from attributes after all children are read.
        // Unlike the optional child elements, they are always applied, even when the attribute is
        // absent.
        Element ele = (Element) aNode;
        String joinTypeStr = ele.getAttribute("JoinType");
        step.setJoinType(VWJoinType.stringToType(joinTypeStr));

        String splitTypeStr = ele.getAttribute("SplitType");
        step.setSplitType(VWSplitType.stringToType(splitTypeStr));

        String canReassign = ele.getAttribute("CanReassign");
        step.setCanReassign(VWXMLHandler.stringToBoolean(canReassign));

        String canViewStatus = ele.getAttribute("CanViewStatus");
        step.setCanViewStatus(VWXMLHandler.stringToBoolean(canViewStatus));
    }

    /**
     * Parse and extract the route definition
     * 
     * @param aNode
     *            The XML element in which the route definition is contained
     * @param map
     *            The map in which to add the route
     */
    protected static void parseXMLRouteDefinition(Node aNode, VWMapDefinition map) throws VWException, SAXException,
            NumberFormatException
    {
        // Only the four known children are kept, and a later duplicate overwrites an earlier one.
        NodeList childNodes = aNode.getChildNodes();

        String name = null;
        String destStep = null;
        String sourceStep = null;
        String condition = null;

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("Name"))
                name = VWXMLHandler.getXMLString(childNode);
            else if (childNode.getNodeName().equals("SourceStepId"))
                sourceStep = VWXMLHandler.getXMLString(childNode);
            else if (childNode.getNodeName().equals("DestinationStepId"))
                destStep = VWXMLHandler.getXMLString(childNode);
            else if (childNode.getNodeName().equals("Condition"))
                condition = VWXMLHandler.getXMLString(childNode);
        }
        
        // Use the source step to find the start of the route
        VWMapNode step = map.getStep(Integer.parseInt(sourceStep));
        // DestinationStepId is parsed without a null check, so a missing child makes
        // Integer.parseInt throw NumberFormatException. Condition and name are passed through as
        // null when their children are absent.
        VWRouteDefinition aRoute = step.createRoute(Integer.parseInt(destStep), condition, name);

        // Release comes from an attribute and is set on every route, whether or not the attribute
        // is present.
        Element ele = (Element) aNode;
        String release = ele.getAttribute("Release");
        aRoute.setRelease(VWXMLHandler.stringToBoolean(release));
    }

    /**
     * Parse and extract the parameter definition
     * 
     * @param aNode
     *            The XML element in which the parameter definition is contained
     * @param step
     *            The step in which to add the parameter
     */
    protected static void parseXMLParameterDefinition(Node aNode, VWStepDefinition step) throws VWException, SAXException,
            NumberFormatException
    {
        // Name and Description come from child elements, while Type, IsArray, Mode and ValueExpr
        // are attributes.
        NodeList childNodes = aNode.getChildNodes();

        String name = null;
        String desc = null;

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("Name"))
                name = VWXMLHandler.getXMLString(childNode);
            else if (childNode.getNodeName().equals("Description"))
                desc = VWXMLHandler.getXMLString(childNode);
        }

        Element ele = (Element) aNode;
        String typeStr = ele.getAttribute("Type");
        int type = VWFieldType.stringToType(typeStr);
        String isArrayStr = ele.getAttribute("IsArray");
        boolean isArray = VWXMLHandler.stringToBoolean(isArrayStr);
        String modeStr = ele.getAttribute("Mode");
        int mode = VWModeType.stringToType(modeStr);
        String valueStr = ele.getAttribute("ValueExpr");

        // name may be null here when no Name child is present, since parameters, unlike fields and
        // maps, are created without a name check.
        VWParameterDefinition param = step.createParameter(name, mode, valueStr, type, isArray);
        param.setDescription(desc);
    }
}
