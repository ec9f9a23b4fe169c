package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Defines the information for a route within a step.
 */

public final class VWRouteDefinition extends VWMLABase implements
		Serializable, Cloneable
{
    /**
     * Check-in date of this module.
     * 
     * @return SCCS date string.
     */
    public static String _get_FILE_DATE()
    {
        return "$Date: 2010-06-19 01:21:59 GMT $";
    }

    /**
     * Name of person who checked in this module.
     * @return SCCS author name.
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author: Pat Example;000000000;pexample@mail.example (pexample) $";
    }

    /**
     * Revision number of this module.
     * @return SCCS revision string.
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision: /main/PUI_451_Int/PUI_452_Int/PUI_460_Int/6 $";
    }
	private static final long serialVersionUID = 7505L;

    // The route identifier
    protected int routeId;

    // Condition for this route
    protected String condition = null;

    // Textual description
    protected String description = null;

    // WorkObjectRoute attributes
    protected VWAttributeInfo attributes = null;

    // The source (origin) of this route
    protected int sourceStepId;

    // The destination for this route
    protected int destinationStepId;

    // Name used to (optionally) brand this route
    protected String name = null;

    protected boolean release = false;

    // Used to track a reference to parent nodes for sanity checking
    private VWMapNode myNode = null;

    private Object originalConnectorGraphicsInfosNode = null;

    /**
     * VWRouteDefinition constructor. Source and destination ids are checked
     * against the containing map.
     * 
     * @param theNode
     *            The source node of the source route, given by its id.
     * @param theRouteId
     *            The id of the route.
     * @param theSourceId
     *            The id of the source step.
     * @param theDestinationId
     *            The id of the destination step; must not be 0 or the source id.
     */
    protected VWRouteDefinition(VWMapNode theNode, int theRouteId,
			int theSourceId, int theDestinationId) throws VWException {
        // The node must be set before the setters below, because they look up step ids through
        // getNode() and would fail on a null node.
        if (theNode == null)
            throw new VWException("vw.api.VWRouteDefinitionInvalidNode",
                    "theNode is invalid, (null).");

        myNode = theNode;
        this.routeId = theRouteId;
        // The source id is set before the destination id, so the self-route check in
        // setDestinationStepId compares against the new source rather than the default of 0.
        setSourceStepId(theSourceId);
        // Throws if the destination equals the source, is 0, or is not a step of the map, so a
        // route built here is never left with an unchecked destination.
        setDestinationStepId(theDestinationId);
    }

    /**
     * VWRouteDefinition constructor. Ids are stored without checking.
     * 
     * @param theNode
     *            The source node of the route.
     * @param theRouteId
     *            The id of the route.
     * @param theSourceId
     *            The id of the source step.
     * @param theDestinationId
     *            The id of the destination step.
     * @param theCondition
     *            Condition for route, null for no condition.
     * @param theName
     *            Name given to the route.
     */
    protected VWRouteDefinition(VWMapNode theNode, int theRouteId,
			int theSourceId, int theDestinationId, String theCondition,
			String theName) throws VWException {
        if (theNode == null)
            throw new VWException("vw.api.VWRouteDefinitionInvalidNode",
                    "theNode is invalid, (null).");

        // Unlike the other constructor, the ids are stored as given with no map lookup, so a step
        // id that is not in the map, or a destination of 0 or equal to the source, is accepted
        // here.
        myNode = theNode;
        this.routeId = theRouteId;
        this.sourceStepId = theSourceId;
        this.destinationStepId = theDestinationId;
        this.condition = theCondition;
        this.name = theName;
    }

    /**
     * Get any condition currently set for this route.
     * 
     * @return String Condition specification, null for no condition.
     */
    public String getCondition()
    {
        return condition;
    }

    /**
     * Set a condition for this route. Set null to indicate no condition.
     * 
     * @param theCondition
     *            The condition (expression) string to set.
     */
    public void setCondition(String theCondition)
    {
        // An empty condition is stored as null, so "" and null both mean no condition and no
        // Condition attribute is written.
        if (theCondition != null && theCondition.length() == 0)
            condition = null;
        else
            condition = theCondition;
    }

    /**
     * Get the description string.
     * 
     * @return The current string, null if no description is set.
     */
    public String getDescription()
    {
    	// The stored text is returned through translateStr, so callers may see a translated form
    	// rather than the raw value.
    	return translateStr(description);
    }

    /**
     * Set the description string for the route.
     * 
     * @param theDescription
     *            The string to set, null for no description.
     */
    public void setDescription(String theDescription)
    {
        description = theDescription;
    }

    /**
     * Get an object describing attributes for the route.
     * 
     * @return VWAttributeInfo Object describing attribute information, null for
     *         no attributes.
     * @throws VWException
     *             On invalidation error.
     */
    public VWAttributeInfo getAttributeInfo() throws VWException
    {
        return attributes;
    }

    /**
     * Set the object that describes the attributes to associate with the route.
     * 
     * @param theAttributeInfo
     *            A VWAttributeInfo specifying attributes for the route, null to
     *            indicate no attributes.
     */
    public void setAttributeInfo(VWAttributeInfo theAttributeInfo)
            throws VWException
    {
        attributes = theAttributeInfo;
    }

    /**
     * Get a list of attributes that are set for this route.
     * 
     * @return Hashtable List of attributes currently set, null if no
     *         attribute information has been set.
     * 
     * @throws VWException
     *             On invalidation error.
     */
    protected Hashtable getAttributes() throws VWException
    {
        if (attributes == null)
            return null;
        // This returns the shared table itself, so changes made by the caller show up in this
        // route's attributes.
        return attributes.attributes;
    }

    /**
     * Set a list of attributes for this route.
     * 
     * @param theAttributes
     *            Hashtable of name/value pairs for attributes for the route,
     *            null to indicate no attributes.
     * @throws VWException
     *             On invalidation error.
     */
    protected void setAttributes(Hashtable theAttributes) throws VWException
    {
        // Attribute info is created on first use, so passing null afterwards keeps an empty
        // VWAttributeInfo rather than clearing attributes back to null.
        if (attributes == null)
            attributes = new VWAttributeInfo();
        attributes.attributes = theAttributes;
    }

    /**
     * Get a list of attribute names that are set for this route.
     * 
     * @return String[] List of attribute names currently set, null if no
     *         attribute responses have been set.
     * @throws VWException
     *             On invalidation error.
     */
    protected String[] getAttributeNames() throws VWException
    {
        if (attributes == null)
            return null;
        return VWAttributeInfo.getAttributeNames(attributes.attributes);
    }

    /**
     * Return the source of the route.
     * 
     * @return VWMapNode - The source step for the route.
     * @throws VWException
     *             if internal error.
     */
    public VWMapNode getSourceStep() throws VWException
    {
        // Fails if the route has no node, and the step lookup throws if sourceStepId is not a step
        // of the map.
        return getNode().getMap().getStep(sourceStepId);
    }

    /**
     * Get the id of the source of the route.
     * 
     * @return int - The source step id for the route.
     */
    public int getSourceStepId()
    {
        return sourceStepId;
    }

    /**
     * Specify the id of the source of the route. Checks only that the new value
     * is valid in the containing map.
     * 
     * @param theSourceStepId
     *            The id for the source node for the route.
     */
    public void setSourceStepId(int theSourceStepId) throws VWException
    {
        // if not supplied with a valid node id, the get fails
        // with an exception
        getNode().getMap().getStep(theSourceStepId);
        // The id is only assigned after the lookup above returns, so an invalid id leaves the old
        // source unchanged.
        sourceStepId = theSourceStepId;
    }

    /**
     * Return the destination of the route.
     * 
     * @return VWMapNode - The destination step for the route.
     * @throws VWException
     *             if internal error.
     */
    public VWMapNode getDestinationStep() throws VWException
    {
        return getNode().getMap().getStep(destinationStepId);
    }

    /**
     * Get the id of the destination of the route.
     * 
     * @return int The destination step id of this route.
     */
    public int getDestinationStepId()
    {
        return destinationStepId;
    }

    /**
     * Specify the id of the destination of the route. Checks only that the new
     * value is valid in the containing map, and that the destination is not the
     * source. Destination cannot be the first step of the map.
     * 
     * @param theDestinationStepId
     *            The id of step to set as the destination for this route.
     *            Throws if it cannot be set.
     */
    public void setDestinationStepId(int theDestinationStepId)
            throws VWException
    {
        // This compares against the current source id, so the source must be set first when both
        // are changed.
        if (theDestinationStepId == sourceStepId)
            throw new VWException(
                    "vw.api.VWRouteDefinitionInvalidRouteToSelf",
                    "Attempt to create a route with same source and destination ids: {0}.",
                    String.valueOf(theDestinationStepId));
		// Id 0 is refused as a destination; the message ties it to the launch or a start step.
		if (theDestinationStepId == 0)
			throw new VWException("vw.api.VWRouteDefinitionInvalidDestinationFirstStep",
					"A route cannot have the launch step or a start step as it''s destination.");

        // If not supplied with a valid node id, the get fails
        // with an exception.
        getNode().getMap().getStep(theDestinationStepId);

        // No exception throws, so the id is valid.
        destinationStepId = theDestinationStepId;
    }

    /**
     * Get the route name as a string.
     * 
     * @return String The name for this route, may not be set so may be null.
     */
    public String getName()
    {

        // The name is translated through the session when one is available; any failure in getting
        // the session or translating falls back to the raw name.
        VWSession session = null;
        try {
            session = this.getSession();
        }
        catch(Exception e) {
            // do nothing
        }

        if(session != null) {
            try {
                return(session.translate(this.name)); 
            } 
            catch(Exception e) {
                // do nothing
            }
        }

        return(this.name);
    }

    /**
     * Set the name for this route.
     * 
     * @param theName The name of this route.
     */
    public void setName(String theName)
    {
        name = theName;
    }

    /**
     * Get the release flag for this route.
     * 
     * @return boolean The release flag for this route.
     */
    public boolean getRelease()
    {
        return release;
    }

    /**
     * Set the release flag for this route.
     * 
     * @param theRelease The release flag.
     */
    public void setRelease(boolean theRelease)
    {
        release = theRelease;
    }

    /**
     * Return the id value for the route.
     * 
     * @return int Route identifier.
     */
    public int getRouteId()
    {
        return routeId;
    }

    /**
     * Return a reference to the node to which this route is bound. Used for
     * sanity checking on things like the validity of step ids in routes.
     */
    protected VWMapNode getNode()
    {
        return myNode;
    }

    /**
     * Binds a VWRouteDefinition to a VWMapNode node as its parent.
     * 
     * @param aNode
     *            Node to bind to as a parent.
     */
    protected void setNode(VWMapNode aNode)
    {
        myNode = aNode;
    }

    /**
     * String representation of the route. Typically only useful for an
     * easy-to-identify string in error messages or for debug.
     * 
     * @return The route name with its source and destination step ids.
     */
    @Override
    public String toString()
    {
        // Uses the raw name rather than getName(), so no session lookup is done; a missing name
        // prints as "null", e.g. "null(3->7)".
        return name + "(" + sourceStepId + "->" + destinationStepId + ")";
    }

    /**
     * Add XML to the supplied StringBuffer to serialize the VWRouteDefinition.
     * Currently, this is only the XML Route element construct as defined for
     * workflow specification XML. The format is:
     * 
     * <Route SourceStepId="12411" DestinationStepId="12493" RouteId="1">
     * <Attribute Name="Comment" Val="asdf" /> </Route>
     * 
     * @param theBuffer
     *            StringBuffer to which this method appends XML.
     * @exception VWException
     *                Thrown if any errors adding XML to the StringBuffer.
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        final String ATTRIB_INDENT = "\t\t\t\t"; // attribute indent

        if (theBuffer == null)
            throw new VWException("vw.api.VWRouteDefinitionNullBuffer",
                    "buffer parameter cannot be null.");

        theBuffer.append("\t\t\t<Route\n");

        // write source/dest ids, required items
        theBuffer
                .append(ATTRIB_INDENT
                        + "SourceStepId=\""
                        + VWXMLHandler.toXMLString(Integer
                                .toString(sourceStepId)) + "\"\n");
        theBuffer
                .append(ATTRIB_INDENT
                        + "DestinationStepId=\""
                        + VWXMLHandler.toXMLString(Integer
                                .toString(destinationStepId)) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "RouteId=\""
                + VWXMLHandler.toXMLString(Integer.toString(routeId)) + "\"");

        // write non-required items if they have values
        if (name != null)
            theBuffer.append("\n" + ATTRIB_INDENT + "Name=\""
                    + VWXMLHandler.toXMLString(name) + "\"");
        // Description goes through getDescription() and so may be written translated, whereas
        // toXPDL writes the raw field.
        if (getDescription() != null)
            theBuffer
                    .append("\n"
                            + ATTRIB_INDENT
                            + "Description=\""
                            + VWXMLHandler.toXMLString(getDescription())
                            + "\"");
        if (condition != null)
            theBuffer.append("\n" + ATTRIB_INDENT + "Condition=\""
                    + VWXMLHandler.toXMLString(condition) + "\"");
        // Release is written only when true; a missing Release attribute stands for false.
        if (release != false)
			theBuffer.append("\n" + ATTRIB_INDENT + "Release=\""
					+ VWXMLHandler.booleanToString(release) + "\"");

        // add attributes, and finish element
        if (attributes != null) {
            // With attributes the element gets child content and a closing tag; without them it is
            // closed as an empty element.
            theBuffer.append(">\n");
            attributes.toXML(theBuffer, ATTRIB_INDENT);
            theBuffer.append("\t\t\t</Route>\n");
        }
        else {
            // no attributes, so end with empty elem construct
            theBuffer.append("/>\n");
        }
    }

    /**
     * Add XPDL to the supplied StringBuffer to serialize the VWRouteDefinition.
     * This acts as a helper function to the toXPDL of the containing
     * VWWorkflowDefinition.
     * 
     * @param indentA
     *            Base indentation of the XPDL segment.
     * @param theBuffer
     *            StringBuffer the string to which we append XPDL.
     * @exception VWException
     *                Thrown if any errors adding XPDL to the StringBuffer.
     */
    public void toXPDL(String indentA, StringBuffer theBuffer)
			throws VWException
    {
        String indentB = VWXMLHandler.incXMLIndent(indentA);
        String indentC = VWXMLHandler.incXMLIndent(indentB);

        if (theBuffer == null)
            throw new VWException("vw.api.VWRouteDefinitionXPDLNullBuffer",
                    "toXPDL buffer parameter cannot be null.");

        // Build an id prefix from the workflow index and the map index,
        // "Workflow<n>.Map<m>.", used for the route and its end steps.

        VWWorkflowDefinition wfdef = getSourceStep().getMap()
                .getWorkflow();
        // The Workflow index part of the id prefix needs the containing collection, so without one
        // no XPDL can be built.
        if (wfdef.getWorkflowCollection() == null)
            throw new VWException(
                    "vw.api.VWRouteDefinitionNullWorkflowCollection",
                    "The XPDL string cannot be created for this route definition. The necessary reference to a containing workflow collection definition is null. \nEnsure that the workflow collection definition containing this route definition is specified.");
        // For example workflow index 0 and map index 2 give the prefix "Workflow0.Map2.".
        String idPrefix = "Workflow"
                + wfdef.getWorkflowCollection().getWorkflowIndex(
                        wfdef.getName())
                + ".Map"
                + wfdef.getMapIndex(getSourceStep().getMap()
                        .getName()) + ".";

        theBuffer.append(indentA
				+ "<Transition Id=\""
				+ idPrefix
				+ VWAssociationTargetType.typeToString(VWAssociationTargetType.TARGET_TYPE_ROUTE)
                + Integer.toString(getRouteId()) + "\" ");
        if (name != null)
            theBuffer.append("Name=\"" + VWXMLHandler.toXMLString(name)
                    + "\" ");
        // The From and To ids use a different type string than the Transition id, so step ids and
        // route ids do not collide.
        idPrefix += VWAssociationTargetType
				.typeToString(VWAssociationTargetType.TARGET_TYPE_STEP);
        theBuffer.append("From=\"" + idPrefix + Integer.toString(sourceStepId)
				+ "\" To=\"" + idPrefix + Integer.toString(destinationStepId)
				+ "\"");
        if (release)
			theBuffer.append(" fn:Release=\"" + VWXMLHandler.booleanToString(release) + "\"");
        theBuffer.append(">\n");

        if (condition != null)
            theBuffer.append(indentB + "<Condition Type=\"CONDITION\">"
                    + VWXMLHandler.toXMLString(condition) + "</Condition>\n");

        if (description != null)
            theBuffer.append(indentB + "<Description>"
                    + VWXMLHandler.toXMLString(description)
                    + "</Description>\n");

        // A connector graphics node kept from an earlier read is written back unchanged, so
        // graphics data survives a round trip.
        if (null != originalConnectorGraphicsInfosNode)
            VWXMLHandler.writeXMLNode(this.originalConnectorGraphicsInfosNode,
                    indentB, theBuffer);

        if (attributes != null) {
            theBuffer.append(indentB + "<fn:Route>\n");
            attributes.toXML(theBuffer, indentC);
            theBuffer.append(indentB + "</fn:Route>\n");
        }

        theBuffer.append(indentA + "</Transition>\n");
    }

	/**
	 * Validates that the condition attached to the route, if there is one, is syntactically correct. No
	 * attempt is made to validate field names or other references.
	 * @throws VWException
	 */
	public void validate(Vector EDefVector) throws VWException
	{
		// The context is built around the caller's vector, so errors end up in EDefVector.
		VWValidationContext validationContext = new VWValidationContext(null, EDefVector);

		validate(validationContext);
	}

	/**
	 * Validates that the condition attached to the route, if there is one, is syntactically correct. No
	 * attempt is made to validate field names or other references.
	 * 
	 * @param validationContext
	 *            The context to which validation errors are added.
	 * 
	 * @throws VWException
	 */
	protected void validate(VWValidationContext validationContext) throws VWException
	{
        String serverConditionString = null;
		
        // Convert the client side condition to a server side condition.
        try {
        	// A condition naming a response the source step lacks throws here; it is recorded as a
        	// validation error instead of ending validation.
        	serverConditionString = getConditionAsServerString();
        }
        catch(Exception e) {
        	VWString theMessage = new VWString("vw.api.VWRouteDefinitionErrorConvertClientConditionToServerCondition",
                    "Route condition error converting client condition to server condition, ({0})",
                    e.getMessage());
		    VWValidationError theError = new VWValidationError(2,
															   1,
	                                                           getName(),
	                                                           null,
															   theMessage.toString(),
															   getSourceStep().getMap().getName(),
															   getSourceStepId(),
															   routeId);
		    
		    // Add this error to the validation context.
		    validationContext.addValidationError(theError);
        }

        // A null server string means no condition or a failed conversion; either way there is
        // nothing to compile.
        if (null != serverConditionString)
        {

	        // Setup the information needed to compile the expression.
		    VWWorkflowSignature myWflSignature = myNode.getMap().getWorkflow().getWorkflowSignature(validationContext);
	        VWWorkflowSignature myBaseWflSignature = myNode.getMap().getWorkflow().getBaseWorkflowSignature(validationContext);
	        
			// Create a compiled expression class.
	        VWCompiledExpr compRes = new VWCompiledExpr();
	
	        // Compile the expression to check it.
	        String[] theErrorStrings = VWExpr.compileVWExpr(serverConditionString,           // expression string
	                myWflSignature,                  // Workflow signature
	                myBaseWflSignature,              // base (original) Workflow signature
	                null,                            // milestone name
	                null,                            // responses array
	                true,                            // routing expression, allow step fields.
	                compRes);                        // compile results info
			
	        // A null error array means the compile succeeded; otherwise each string becomes its
	        // own validation error.
	        if (null == theErrorStrings)
	        {
	            // There were no errors, now check to see what the result type is.  If it is not boolean
	            // then its an error in our editor.
	            if (compRes.getResultIsArray() || compRes.getResultType() != VWFieldType.FIELD_TYPE_BOOLEAN)
	            {
	                // A routing condition must compile to a single value of result type 4; an
	                // array or any other type is reported here.
	                VWString theMessage = new VWString("vw.api.VWRouteDefinitionConditionNotBoolean",
	                                                   "Route condition expression must be boolean, found a {0}{1}.",
	                                                   VWFieldType.typeToString(compRes.getResultType()),
	                                                   compRes.getResultIsArray()?"[ ]":"");
				    VWValidationError theError = new VWValidationError(2,
																	   1,
				                                                       getName(),
				                                                       serverConditionString,
																	   theMessage.toString(),
																	   getSourceStep().getMap().getName(),
																	   getSourceStepId(),
																	   routeId);
				    
				    // Add this error to the validation context.
				    validationContext.addValidationError(theError);
	            }
	        }
	        else
	        {
	            // There was an error returned from compileVWExpr.  The messages are ready to
	            // be displayed.
	        	for (int errorCount = theErrorStrings.length, i = 0; i < errorCount; i++)
		        {
		            VWString theMessage = new VWString("vw.api.VWRouteDefinitionSyntaxError",
		                                               "Route condition parsing error, ({0})",
		                                               theErrorStrings[i]);
				    VWValidationError theError = new VWValidationError(2,
																	   1,
				                                                       getName(),
				                                                       serverConditionString,
																	   theMessage.toString(),
																	   getSourceStep().getMap().getName(),
																	   getSourceStepId(),
																	   routeId);
				    
				    // Add this error to the validation context.
				    validationContext.addValidationError(theError);
		        }
	        }
        }
    }
	
	/**
	 * Returns the client-style condition String as a server-style condition String.
	 * 
	 * @return - Server-style condition string.
	 */
	protected String getConditionAsServerString() throws VWException
	{
		String serverString = null;
		int nIndex = -1;
		
		if (condition == null)
		{
			return null;
		}
		
		serverString = condition;
		
		// Each keyword is handled in turn; the search goes on from nIndex + 1, so a word that is
		// not rewritten is stepped over rather than found again.
		nIndex = serverString.indexOf("ALL");
		// serverString is updated with the new string replacements.
		while (nIndex != -1)
		{
			// For example "ALL(Approve)" with Approve as the first response becomes "
			// F_Responses[0]  = F_ResponseCount".
			serverString = replaceResponseString(serverString, nIndex, " = F_ResponseCount");
			
			// Find and process the next ALL in the string.
			nIndex = serverString.indexOf("ALL", nIndex + 1);
		}
		
		nIndex = serverString.indexOf("NONE");
		while (nIndex != -1)
		{
			serverString = replaceResponseString(serverString, nIndex, " = 0");
			
			// Find and process the next NONE in the string.
			nIndex = serverString.indexOf("NONE", nIndex + 1);
		}
		
		nIndex = serverString.indexOf("ANY");
		while (nIndex != -1)
		{
			serverString = replaceResponseString(serverString, nIndex, " > 0");
			
			// Find and process the next ANY in the string.
			nIndex = serverString.indexOf("ANY", nIndex + 1);
		}
		
		nIndex = serverString.indexOf("COUNT");
		while (nIndex != -1)
		{
			// COUNT gets no comparison, so "COUNT(Approve)" turns into just the response array
			// element.
			serverString = replaceResponseString(serverString, nIndex, "");
			
			// Find and process the next COUNT in the string.
			nIndex = serverString.indexOf("COUNT", nIndex + 1);
		}

		
		
		return serverString;
	}
	
	// Replaces the client response string with a server response string in serverString.
	// Returns the updated string.
	private String replaceResponseString(String serverString, int nIndex, String subString) throws VWException
	{
		// Create new storage to build the return string.
		String newServerString = null;
		String response = null;
		
		String oldServerString = serverString;
		
		
		// The text before the keyword is kept as is; the rest is searched from the keyword onward.
		newServerString = serverString.substring(0, nIndex);
		serverString = serverString.substring(nIndex, serverString.length());
		
		// Does the word have parens?
		nIndex = serverString.indexOf("(");
		if (nIndex != -1)
		{
			// A paren is only taken as the keyword's argument if nothing but whitespace lies
			// between them, so a word that only contains the keyword is left alone.
			if (parenGoesWithWord(serverString, nIndex))
			{
				int nIndexEnd = -1;
				
				// Find the closing paren.
				nIndexEnd = serverString.indexOf(")");
				
				// Save the response id.
				response = serverString.substring(nIndex + 1, nIndexEnd);
				
				// Remove any spaces from response.
				response = response.trim();
				
				// nIndex now holds the response index, not a string position.
				nIndex = findResponseIndex(response);
				
				newServerString += " F_Responses[";
				newServerString += nIndex;
				newServerString += "] ";
								
				newServerString += subString;
				
				if (((nIndex + 1) <= serverString.length()))
				{
					// Add any remaining stuff from after the closing paren to the string.
					newServerString += serverString.substring(nIndexEnd + 1);
				}
			}
			else
			{
				// A parenthesis does not follow the word. Mebbe it just has a homonym. Return the original.
				newServerString = oldServerString;
			}
		}
		else
		{
			// A parenthesis does not follow the word. Mebbe it just has a homonym. Return the original.
			newServerString = oldServerString;
		}
		
		return newServerString;
	}
	
	// Gets the index of the response string.
	private int findResponseIndex(String response) throws VWException
	{
		// Look for the response to the passed in string.
		if (myNode instanceof VWStepDefinition)
		{
			String[] responses = ((VWStepDefinition)myNode).getResponses();
			
			// try to find the response 
			if ((response != null) && (responses != null))
			{
				for (int nIndex = 0; nIndex < responses.length; nIndex++)
				{
					if (response.equals(responses[nIndex]))
					{
						// Subscripts are 0-based: the first response maps to F_Responses[0].
						return nIndex;
					}
				}
				
				// The response must match a name exactly, case included, after trimming.
				throw new VWException("vw.api.VWRouteDefinitionInvalidResponses",
                        "Route condition contains a response ({0}), which is not a valid response for the step the route begins at. Perhaps the responses were changed after the route condition was created?",
                        response);
			}
			else
			{
				throw new VWException("vw.api.VWRouteDefinitionNullResponse",
                        "Route condition contains a null response or (more probably) the step contains no responses");
			}
		}
		else
		{
			throw new VWException("vw.api.VWRouteDefinitionNoResponses",
                    "Attempt to find index of a response in a node type which cannot contain responses.");
		}
	}
	
	// Checks that only whitespace lies between the keyword at the start of theString and the paren.
	private boolean parenGoesWithWord(String theString, int parenIndex)
	{
		int endOfWordIndex = 0;
		
		if (theString.startsWith("ANY") || theString.startsWith("ALL"))
		{
			endOfWordIndex += 3;
		}
		else if (theString.startsWith("NONE"))
		{
			endOfWordIndex += 4;
		}
		else if (theString.startsWith("COUNT"))
		{
			endOfWordIndex += 5;
		}
		
		// The keyword length is counted from the start of theString, which replaceResponseString
		// cuts to begin at the keyword.
		String theGap = theString.substring(endOfWordIndex, parenIndex);
		
		for (int i = 0; i < theGap.length(); i++)
		{
			if (!Character.isWhitespace(theGap.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}


    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    protected Object clone()
    {
        try {
            VWRouteDefinition clonedRoute = (VWRouteDefinition)super.clone();
            
            // Forget myNode (too dangerous), just pretend its null
            // because this is the definitional response copy.
            clonedRoute.myNode = null;

            return clonedRoute;
        }
        catch (CloneNotSupportedException ex) {
            return null;
        }
    }
    
    /*
     * @see filenet.vw.api.VWMLABase#getSession()
     */
    @Override
    protected VWSession getSession() throws VWException {
        
    	// Each link may be missing; a detached route has no session and its strings stay
    	// untranslated.
    	if(myNode != null && myNode.getMap() != null && myNode.getMap().getWorkflow() != null)
    		return (((myNode.getMap().getWorkflow()).getSession()));
    	
    	return(null);
    }

    /**
     * Sets the original connectorGraphicsInfos node.
     * @param obj
     */
	protected void setOriginalConnectorGraphicsInfosNode(Object obj)
	{
    	this.originalConnectorGraphicsInfosNode = obj;
    }

	protected Object getOriginalConnectorGraphicsInfosNode()
	{
    	return this.originalConnectorGraphicsInfosNode;
    }

}
