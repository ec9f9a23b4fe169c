/*
 * Builds a VWWorkflowDefinition from the attribute-based workflow XML, where each object's scalar
 * properties are attributes of its own element and only nested objects are child elements.
 * parseXMLWorkflow reads the root's attributes and hands Field and Map children to their parsers.
 * The map parser passes Step children on, and the step parser handles Parameter and Route children
 * plus Participant and Response elements that carry their value in a Val attribute. Every object
 * is created through its parent before it is filled, and most optional attributes are tested with
 * getAttributeNode, so an absent one leaves its setter uncalled.
 */
package filenet.vw.api;

import java.awt.Point;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Decodes the attribute-based XML grammar, where values are held in attributes.
 */
class VWXML_20_parser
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
        // A root with any other tag name yields null without building anything.
        if (!wfele.getTagName().equals("WorkFlowDefinition"))
            return null;

        VWWorkflowDefinition wfdef = new VWWorkflowDefinition(true);

        wfdef.setVersionAgnostic(false);
        wfdef.setValidateUsingSchema(false);

        // Each root attribute is applied only when present. BaseWorkClass, Roster and EventLog are
        // read only by this parser, not by the element-based one.
        if (wfele.getAttributeNode("Name") != null)
            wfdef.setName(wfele.getAttribute("Name"));
        if (wfele.getAttributeNode("Subject") != null)
            wfdef.setSubject(wfele.getAttribute("Subject"));
        if (wfele.getAttributeNode("Description") != null)
            wfdef.setDescription(wfele.getAttribute("Description"));
        if (wfele.getAttributeNode("MainAttachment") != null)
            wfdef.setMainAttachmentNameNoValidate(wfele.getAttribute("MainAttachment"));
        // Deadline and Reminder must be whole numbers, and a present but non-numeric value throws
        // NumberFormatException out of this method.
        if (wfele.getAttributeNode("Deadline") != null)
            wfdef.setDeadline(Long.parseLong(wfele.getAttribute("Deadline")));
        if (wfele.getAttributeNode("Reminder") != null)
            wfdef.setReminder(Long.parseLong(wfele.getAttribute("Reminder")));

        if (wfele.getAttributeNode("BaseWorkClass") != null)
            wfdef.setBaseWorkClassName(wfele.getAttribute("BaseWorkClass"));
        if (wfele.getAttributeNode("Roster") != null)
            wfdef.setRosterName(wfele.getAttribute("Roster"));
        if (wfele.getAttributeNode("EventLog") != null)
            wfdef.setEventLogName(wfele.getAttribute("EventLog"));

        // Children are matched by node name, so text nodes and unknown elements are skipped. Each
        // Field or Map element gets its own parser call, in document order.
        NodeList childNodes = wfele.getChildNodes();
        if (childNodes == null || childNodes.getLength() == 0)
            return wfdef;

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node aNode = childNodes.item(i);
            if (aNode.getNodeName().equals("Field"))
                parseXMLFieldDefinition(aNode, wfdef);
            else if (aNode.getNodeName().equals("Map"))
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
        // Non-element nodes return here, before the cast below.
        if (aNode.getNodeType() != Node.ELEMENT_NODE)
            return;

        Element ele = (Element) aNode;

        String nameStr = null;
        String valueStr = null;

        // Name and ValueExpr stay null when their attributes are absent, while Type, IsArray and
        // MergeType are converted whether present or not.
        if (ele.getAttributeNode("Name") != null)
            nameStr = ele.getAttribute("Name");
        if (ele.getAttributeNode("ValueExpr") != null)
            valueStr = ele.getAttribute("ValueExpr");

        int typeInt = VWFieldType.stringToType(ele.getAttribute("Type"));
        boolean isArrayBool = VWXMLHandler.stringToBoolean(ele.getAttribute("IsArray"));
        int mergeInt = VWMergeType.stringToType(ele.getAttribute("MergeType"));

        VWFieldDefinition fldDef;
        
        // F_Trackers is created without validating its name
        if (nameStr != null && nameStr.equals("F_Trackers"))
            fldDef = wfdef.createFieldNoValidateName(nameStr, valueStr, typeInt, isArrayBool);
        else
            fldDef = wfdef.createFieldUsingString(nameStr, valueStr, typeInt, isArrayBool);

        // Unlike the element-based parser, this sets the converted merge type without a
        // VWMergeType.isValid check.
        fldDef.setMergeType(mergeInt);
        if (ele.getAttributeNode("Description") != null)
            fldDef.setDescription(ele.getAttribute("Description"));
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
        // The node is cast without a type check. parseXMLWorkflow only passes nodes whose name
        // matched Map, and those are element nodes.
        Element ele = (Element) aNode;

        NodeList childNodes = aNode.getChildNodes();

        // Name is read without a presence check and passed straight to createEmptyMap.
        String nameStr = ele.getAttribute("Name");

        VWMapDefinition map = wfdef.createEmptyMap(nameStr);

        if (ele.getAttributeNode("Description") != null)
            map.setDescription(ele.getAttribute("Description"));

        // Steps are parsed first, so the id calculation below runs only after every Step child has
        // been added to the map.
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("Step"))
                parseXMLStepDefinition(childNode, map);
        }

        // Set the next step id
        if (ele.getAttributeNode("MaxStepId") != null) {
            // MaxStepId is used only if it is not below the highest step id found. With MaxStepId
            // 10 and steps up to 7, the next id becomes 11; with MaxStepId 5 and a step 7, it
            // falls back to updateNextStepId. A missing attribute takes the same fallback, and a
            // non-numeric one throws NumberFormatException.
            int maxStepId = Integer.parseInt(ele.getAttribute("MaxStepId"));
            if (maxStepId >= map.findHighestStepId()) {
                map.getStepIdGenerator().setNextId(maxStepId + 1);
            }
            else {
                map.updateNextStepId();
            }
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
        // The step is created on the map first. All attributes, StepId included, are applied
        // before the child loop, so the step already carries its id when a nested Route is parsed.
        VWStepDefinition step = map.createEmptyStep();

        VWArrayHandler partHandler = new VWArrayHandler(1, 1);
        VWArrayHandler responseHandler = new VWArrayHandler(1, 1);

        Element ele = (Element) aNode;

        if (ele.getAttributeNode("Name") != null)
            step.setName(ele.getAttribute("Name"));
        if (ele.getAttributeNode("StepId") != null)
            step.setStepId(Integer.parseInt(ele.getAttribute("StepId")));
        if (ele.getAttributeNode("Description") != null)
            step.setDescription(ele.getAttribute("Description"));
        if (ele.getAttributeNode("QueueName") != null)
            step.setQueueName(ele.getAttribute("QueueName"));
        if (ele.getAttributeNode("RequestedInterface") != null)
            step.setRequestedInterface(ele.getAttribute("RequestedInterface"));
        if (ele.getAttributeNode("JoinStepId") != null)
            step.setJoinStepId(Integer.parseInt(ele.getAttribute("JoinStepId")));
        if (ele.getAttributeNode("JoinType") != null)
            step.setJoinType(VWJoinType.stringToType(ele.getAttribute("JoinType")));
        if (ele.getAttributeNode("SplitType") != null)
            step.setSplitType(VWSplitType.stringToType(ele.getAttribute("SplitType")));
        if (ele.getAttributeNode("CanReassign") != null)
            step.setCanReassign(VWXMLHandler.stringToBoolean(ele.getAttribute("CanReassign")));
        if (ele.getAttributeNode("CanViewStatus") != null)
            step.setCanViewStatus(VWXMLHandler.stringToBoolean(ele.getAttribute("CanViewStatus")));

        if (ele.getAttributeNode("Deadline") != null)
            step.setDeadline(Long.parseLong(ele.getAttribute("Deadline")));

        if (ele.getAttributeNode("Reminder") != null)
            step.setReminder(Long.parseLong(ele.getAttribute("Reminder")));

        // The location is set only when both coordinates are present. For example, XCoordinate 40
        // and YCoordinate 80 give Point(40, 80), while either one alone leaves the location unset.
        String xcoordStr = null;
        String ycoordStr = null;
        if (ele.getAttributeNode("XCoordinate") != null)
            xcoordStr = ele.getAttribute("XCoordinate");
        if (ele.getAttributeNode("YCoordinate") != null)
            ycoordStr = ele.getAttribute("YCoordinate");
        if (xcoordStr != null && ycoordStr != null)
            step.setLocation(new Point(Integer.parseInt(xcoordStr), Integer.parseInt(ycoordStr)));

        // Participant and Response values come from each child's Val attribute and are appended
        // through the handlers, so the arrays keep document order.
        NodeList childNodes = aNode.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);

            if (childNode.getNodeName().equals("Participant")) {
                step.setParticipants((VWParticipant[]) partHandler.addElementToArray(step.getParticipants(), new VWParticipant(
                        ((Element) childNode).getAttribute("Val"))));
            }
            else if (childNode.getNodeName().equals("Response"))
                step.setResponses((String[]) responseHandler.addElementToArray(step.getResponses(),
                        ((Element) childNode).getAttribute("Val")));
            else if (childNode.getNodeName().equals("Parameter"))
                parseXMLParameterDefinition(childNode, step);
            else if (childNode.getNodeName().equals("Route"))
                parseXMLRouteDefinition(childNode, map);
        }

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
        // Name and Condition stay null when absent. SourceStepId and DestinationStepId are parsed
        // without presence checks, so a missing or non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        String name = null;
        String condition = null;

        Element ele = (Element) aNode;

        if (ele.getAttributeNode("Name") != null)
            name = ele.getAttribute("Name");
        if (ele.getAttributeNode("Condition") != null)
            condition = ele.getAttribute("Condition");

        // The route is created on the step looked up by SourceStepId and refers to its destination
        // by id.
        VWMapNode step = map.getStep(Integer.parseInt(ele.getAttribute("SourceStepId")));
        VWRouteDefinition aRoute = step.createRoute(Integer.parseInt(ele.getAttribute("DestinationStepId")),
                condition, name);

        // Release is always set, whether or not the attribute is present.
        aRoute.setRelease(VWXMLHandler.stringToBoolean(ele.getAttribute("Release")));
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
        // Name and ValueExpr stay null when absent, while Mode, Type and IsArray are converted
        // unconditionally inside the createParameter call.
        String name = null;
        String valueStr = null;

        Element ele = (Element) aNode;

        if (ele.getAttributeNode("Name") != null)
            name = ele.getAttribute("Name");
        if (ele.getAttributeNode("ValueExpr") != null)
            valueStr = ele.getAttribute("ValueExpr");

        VWParameterDefinition param = step.createParameter(name, VWModeType.stringToType(ele
                .getAttribute("Mode")), valueStr, VWFieldType.stringToType(ele
                .getAttribute("Type")), VWXMLHandler.stringToBoolean(ele
                .getAttribute("IsArray")));
        // The description is applied only when present, after the parameter has been created on
        // the step.
        if (ele.getAttributeNode("Description") != null)
            param.setDescription(ele.getAttribute("Description"));
    }
}
