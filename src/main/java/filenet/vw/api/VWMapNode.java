package filenet.vw.api;

import java.awt.Point;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The VWMapNode class is the base class for steps and subflows in a map.
 * It contains methods for working with data common to them.
 * 
 */
public abstract class VWMapNode extends VWMLABase implements Serializable, Cloneable, IVWPastable
{
	/**
	 * This method returns the version control representation of the date the
	 * file was last checked in.
	 * 
	 */
	public static String _get_FILE_DATE() {
		return "$Date: 2010-06-16 18:58:21 GMT $";
	}

	/**
	 * This method returns the version control representation of the name of
	 * the user who last checked in the file.
	 * 
	 */
	public static String _get_FILE_AUTHOR() {
		return "$Author: Jordan Smith;000000000;jsmith@corp.example (jsmith) $";
	}

	/**
	 * This method returns the version control representation of the revision
	 * number of the file.
	 * 
	 */
	public static String _get_FILE_REVISION() {
		return "$Revision: /main/PUI_451_Int/PUI_452_Int/PUI_460_Int/6 $";
	}

	/**
	 * Serialization version id.
	 */
	private static final long serialVersionUID = 7463L;

	/**
	 * Name of this step or subflow.
	 */
	protected String name;

	/**
	 * Numeric ID of this step or subflow.
	 */
	protected int stepId;

	/**
	 * Verifies that this step or subflow is valid. The method will
	 * throw a VWException with a message describing the error if there
	 * is something wrong with this object.
	 * 
	 * @param theSession Session object this object belongs to.
	 * @param theValidationContext Context in which to do the validation.

	 * @throws VWException
	 */
	public abstract void validate(VWSession theSession, Vector theValidationContext) throws VWException;

	/**
	 * Verifies that this step or subflow is valid. The method will
	 * throw a VWException with a message describing the error if there
	 * is something wrong with this object.
	 * 
	 * @param theContext		context in which to do the validation.
	 * @throws VWException
	 */
	protected abstract void validate(VWValidationContext theContext) throws VWException;

	/**
	 * Writes a XML representation of this node.
	 * 
	 * @param theBuffer Buffer into which to write the XML for this node.
	 * @throws VWException
	 */
	public abstract void toXML(StringBuffer theBuffer) throws VWException;

	/**
	 * Writes a XPDL representation of this node.
	 * 
	 * @param theIndent Indentation to apply before the XPDL for this node.
	 * @param theBuffer Buffer into which to write the XPDL for this node.
	 * @throws VWException
	 */
	public abstract void toXPDL(String theIndent, StringBuffer theBuffer) throws VWException;

	/**
	 * Diagnostic method.
	 * 
	 * @return A short diagnostic description of this object.
	 */
	public abstract String toString();

	/**
	 * Description of this step or subflow.
	 */
	private String description = null;

	/**
	 * Documentation for this step or subflow.
	 */
	private String documentation = null;

	/**
	 * Name of the authoring tool the data came from
	 */
	private String authorTool = null;

	/**
	 * Location of this node.
	 */
	private Point location;

	/**
	 * Type of split when this step completes. 
	 */
	private int splitType = VWSplitType.SPLIT_TYPE_NONE;

	/**
	 * Type of join for this step.
	 */
	private int joinType = VWJoinType.JOIN_TYPE_NONE;

	/**
	 * ID of the step that sets up the join information for this step. 
	 */
	private int joinStepId = -1;

	/**
	 * The map to which the node belongs.
	 */
	private VWMapDefinition myMap;

	/**
	 * The step palette this step belongs to.
	 */
	private VWStepPaletteDefinition myStepPalette;

	/**
	 * Extended attributes for this object.
	 */
	protected VWAttributeInfo attributes = null;

	/**
	 * Integer IDs of routes going out from this step or subflow.
	 */
	protected Integer[] outGoingRoutes = null;

	/**
	 * Handler for the outGoingRoutes array, used to get a modified version of the
	 * array for write operations.
	 */
	protected VWArrayHandler outGoingRoutesHandler = new VWArrayHandler(5, 5);

	/**
	 * Selector for prerule set.
	 */
	public static final int PRE_RULESETS = 0;

	/**
	 * Selector for update rule set.
	 */
	public static final int UPDATE_RULESETS = 1;

	/**
	 * Selector for post rule set.
	 */
	public static final int POST_RULESETS = 2;

	/**
	 * Names of rule sets used by this step or sub-flow.
	 */
	protected String ruleSets[][] = new String[3][];

	/**
	 * Reference to the original graphics information node of this node.
	 */
	private Object originalNodeGraphicsInfosNode = null;

	/**
	 * Constructs a map node object belonging to the given map.
	 * 
	 * @param theMap Map that will contain this map node.
	 * @param theName Name of this map node.
	 * @param theStepId Numeric ID of this map node.
	 * @throws VWException if the map is null or already contains a step with the given ID.
	 */
	protected VWMapNode(VWMapDefinition theMap, String theName, int theStepId) throws VWException
	{
		if (theMap == null)
			throw new VWException("vw.api.VWStepDefinitionInvalidMap", "theMap is invalid, (null).");

		// The lookup failure is swallowed on purpose: an exception from getStep is treated as "no
		// such step", so only a step actually found with this ID blocks construction.
		VWMapNode existingStep = null;
		try {
			existingStep = theMap.getStep(theStepId);
		}
		catch(VWException e) {
		}

		if (existingStep != null)
			throw new VWException("vw.api.VWStepDefinitionStepIdAlreadyExists",
				"theStepId is invalid, (a step with ID {0} already exists in this workflow definition).",
				String.valueOf(theStepId));

		// The map is set before the ID and name so that any override of setStepId or setName
		// already sees the owning map.
		setMap(theMap);
		setStepId(theStepId);
		setName(theName);
	}

	/**
	 * Constructs a map node object.
	 * 
	 * @param theMap Map this node belongs to.
	 */
	protected VWMapNode(VWMapDefinition theMap)
	{
		// This constructor takes no ID; -1 marks the node as not yet numbered, and a null map is
		// accepted here, unlike the three-argument constructor.
		setMap(theMap);
		setStepId(-1);
	}

	/**
	 * Constructs a map node object belonging to the given step palette.
	 * 
	 * @param theStepPalette Step palette this node belongs to.
	 */
	protected VWMapNode(VWStepPaletteDefinition theStepPalette)
	{
		// A palette node has no map, so getMap returns null and the route methods that call
		// getMap().createRoute or getRoutesBySourceStep fail with a NullPointerException on it;
		// getNextAvailableId falls back to the palette's generator instead.
		myStepPalette = theStepPalette;
		setStepId(-1);
	}

	/**
	 * Constructs a map node using the given step id
	 * @param theStepId
	 */
	protected VWMapNode(int theStepId)
	{
		// Neither map nor palette is set, so getNextAvailableId throws for a node built this way
		// until setMap is called.
		setStepId(theStepId);
	}

	/**
	 * Returns the unmodified name of this node.
	 * 
	 * @return The name of this node, unmodified. When the string is to be
	 * used for display purposes, the getName method can be used to get the
	 * translated string. This method will return exactly what was set using
	 * the setName method.
	 */
	public String getAuthoredName()
	{
		return name;
	}

	/**
	 * Returns the name of this node.
	 * 
	 * @return The name of this node, passed through translateStr.
	 * See getAuthoredName for a method to get the unmodified name for
	 * this node.
	 */
	public String getName()
	{
		// Display form of the name; getAuthoredName returns the stored value, and setName stores
		// its argument as given, without translation.
		return translateStr(name);
	}

	/**
	 * Sets the name of this node.
	 * 
	 * @param theName New name for this node.
	 * @throws VWException
	 */
	public void setName(String theName) throws VWException
	{
		name = theName;
	}

	/**
	 * Returns the description of this node.
	 * 
	 * @return Node description, passed through translateStr.
	 */
	public String getDescription()
	{
		return translateStr(description);
	}

	/**
	 * Sets the description of this node.
	 * 
	 * @param theDescription new description for this node, potentially a localized key string.
	 */
	public void setDescription(String theDescription)
	{
		description = theDescription;
	}

	/**
	 * Sets the documentation of this node.
	 * 
	 * @param theDocumentation documentation of this node
	 */
	public void setDocumentation(String theDocumentation)
	{
		documentation = theDocumentation;
	}

	/**
	 * Returns the documentation of this node. If the documentation 
	 * string is not set, this value will return null.
	 * 
	 * @return node documentation
	 */
	public String getDocumentation()
	{
		return documentation;
	}

	/**
	 * Set the name of the authoring tool used to create this node
	 * 
	 * @param theAuthorTool name of the authoring tool
	 */
	public void setAuthorTool(String theAuthorTool)
	{
		authorTool = theAuthorTool;
	}

	/**
	 * Returns the name of the authoring tool used to create this node
	 * 
	 * @return authoring tool name
	 */
	public String getAuthorTool()
	{
		return authorTool;
	}

	/**
	 * Returns the numeric id of this node.
	 * 
	 * @return The numeric id of the node.
	 */
	public int getStepId()
	{
		return stepId;
	}

	/**
	 * Sets the numeric id of this node.
	 * @param theStepId new ID for this node.
	 */
	protected void setStepId(int theStepId)
	{
		stepId = theStepId;
	}

	/**
	 * Returns the location of this node.
	 * 
	 * @return AWT coordinates of this node.
	 */
	public Point getLocation()
	{
		return location;
	}

	/**
	 * Sets the location of this node.
	 * 
	 * @param theLocation new location for this node.
	 */
	public void setLocation(Point theLocation)
	{
		location = theLocation;
	}

	/**
	 * Returns the split type for this step.
	 * 
	 * @return Split type for this step.
	 */
	public int getSplitType()
	{
		return splitType;
	}

	/**
	 * Sets the split type for this step.
	 * @param theSplitType new split type for this node.
	 * @see VWSplitType for a complete list of possible split types.
	 * @throws VWException
	 */
	public void setSplitType(int theSplitType) throws VWException
	{
		// The split type is checked against VWSplitType before assignment, so an invalid value
		// leaves the previous split type in place.
		if (!VWSplitType.isValid(theSplitType))
			throw new VWException("vw.api.VWStepDefinitionInvalidSplitType", "theSplitType is invalid.");

		splitType = theSplitType;
	}

	/**
	 * Returns the join type for this step.
	 * 
	 * @return Join type for this step.
	 */
	public int getJoinType()
	{
		return joinType;
	}

	/**
	 * Sets the join type for this step.
	 * 
	 * @param theJoinType new join type for this node.
	 * @see VWJoinType for a complete list of possible join types.
	 * @throws VWException
	 */
	public void setJoinType(int theJoinType) throws VWException
	{
		// As with the split type, a rejected value leaves the join type unchanged.
		if (!VWJoinType.isValid(theJoinType))
			throw new VWException("vw.api.VWStepDefinitionInvalidJoinType", "theJoinType is invalid.");

		joinType = theJoinType;
	}

	/**
	 * Sets the step id that will be able to update the join information for this step. 
	 * 
	 * @param theStepId a valid step map ID.
	 */
	protected void setJoinStepId(int theStepId)
	{
		joinStepId = theStepId;
	}

	/**
	 * Gets the step id of the step that will be able to update the join information for this step.
	 * 
	 * @return The step id of the step that will be able to update the join information for this step.
	 */

	protected int getJoinStepId()
	{
		return joinStepId;
	}

	/**
	 * Retrieve the attributes for this step.
	 * 
	 * @return VWAttributeInfo object, the base of the attribute data structure.
	 */
	public VWAttributeInfo getAttributeInfo() throws VWException
	{
		return attributes;
	}

	/**
	 * Sets the attributes for this step.
	 * 
	 * @param theAttributeInfo map attribute information structure.
	 */
	public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
	{
		attributes = theAttributeInfo;
	}

	/**
	 * Retrieve the attributes for this step or procedure.
	 * 
	 * @return Hashtable of attributes, or null if there
	 * is no attribute information.
	 */
	protected Hashtable getAttributes() throws VWException
	{
		if (attributes == null)
			return null;
		return attributes.attributes;
	}

	/**
	 * Sets the attributes for this step or procedure.
	 * 
	 * theAttributes Hashtable of attributes.
	 */
	protected void setAttributes(Hashtable theAttributes) throws VWException
	{
		// The info holder is created on demand so that setting a table on a node with no attribute
		// info still works; passing null keeps the holder but clears its table.
		if (attributes == null)
			attributes = new VWAttributeInfo();

		attributes.attributes = theAttributes;
	}

	/**
	 * Retrieves the array of attribute names on this node.
	 * @return An array of names of the attributes on this node. 
	 * @throws VWException
	 */
	protected String[] getAttributeNames() throws VWException
	{
		if (attributes == null)
			return null;
		// Returns null both when no attribute info exists and whatever getAttributeNames yields
		// for a null table.
		return VWAttributeInfo.getAttributeNames(attributes.attributes);
	}

	/**
	 * Deletes the route specified in the parameter list from the list of out
	 * going routes for this step or subflow. This method also makes the 
	 * corresponding change in the parent map for this step or subflow.
	 * 
	 * @param theRouteId ID of the route to be deleted.
	 * @throws VWException
	 */
	public void deleteRoute(int theRouteId) throws VWException
	{
		// With no map only the local list is updated; with a map the route must start at this
		// node, otherwise it is rejected before either side is changed.
		if (getMap() != null) {
			VWRouteDefinition route = getMap().getRoute(theRouteId);
			if (route.getSourceStepId() != stepId)
				throw new VWException("vw.api.VWStepDefinitionInvalidRouteToDelete",
					"Attempt to delete route not originating at step used to invoke deletion.");

			// The map entry is removed first; if the map throws, the local list is left untouched
			// and both stay consistent.
			getMap().deleteRoute(theRouteId);
		}

		// Remove route from node, must be done in all cases!!!
		for (int i=0; i<outGoingRoutesHandler.getElementCount(); i++) {
			// Only the first matching ID is removed; IDs are expected to be unique in the list, so
			// the loop stops there.
			if (outGoingRoutes[i].intValue() == theRouteId) {
				outGoingRoutesHandler.deleteElementFromArray(outGoingRoutes, i);
				break;
			}
		}
	}

	/**
	 * Creates a new out-going route definition starting at the step or subflow
	 * represented by this object. This method updates both the object and
	 * the map referenced by this object.
	 * 
	 * @param theDestinationId ID of the destination step.
	 * @return VWRouteDefinition instance corresponding to the new route.
	 * @throws VWException
	 */
	public VWRouteDefinition createRoute(int theDestinationId) throws VWException
	{
		// The map assigns the route ID, and that ID is appended to the local list, keeping the
		// local count equal to the map's count of routes starting here, which getNextRoutes
		// checks.
		VWRouteDefinition newRoute = getMap().createRoute(stepId, theDestinationId);
		outGoingRoutes = (Integer [])outGoingRoutesHandler.addElementToArray(outGoingRoutes, newRoute.getRouteId());
		return newRoute;
	}

	/**
	 * Creates a new out-going route definition starting at the step or subflow
	 * represented by this object. This method updates both this object and the
	 * map associated with the object.
	 * @param theDestinationId ID of the destination step.
	 * @param theCondition Navigation condition to determine when the navigation from this node is valid.
	 * @param theName Name of the route.
	 * @return VWRouteDefinition instance corresponding to the new route.
	 * @throws VWException
	 */
	protected VWRouteDefinition createRoute(int theDestinationId, String theCondition, String theName) throws VWException
	{
		VWRouteDefinition newRoute = getMap().createRoute(stepId, theDestinationId, theCondition, theName);
		outGoingRoutes = (Integer [])outGoingRoutesHandler.addElementToArray(outGoingRoutes, newRoute.getRouteId());
		return newRoute;
	}

	/**
	 * Create a new route with the route ID preset to the value given.
	 * @param routeId
	 * @param theDestinationId
	 * @param theCondition
	 * @param theName
	 * @return The created route.
	 * @throws VWException
	 */
	protected VWRouteDefinition createRoute(int routeId, int theDestinationId, String theCondition, String theName)
		throws VWException
	{
		// Same as the other overloads, but the caller chooses the route ID.
		VWRouteDefinition newRoute = getMap().createRoute(routeId, stepId, theDestinationId, theCondition, theName);
		outGoingRoutes = (Integer [])outGoingRoutesHandler.addElementToArray(outGoingRoutes, newRoute.getRouteId());
		return newRoute;
	}

	/**
	 * Returns the next routes defined for this map node.
	 * 
	 * @return Array of route definitions following this map node. If there are no
	 * next routes, the method returns null value.
	 * @throws VWException
	 */
	public VWRouteDefinition[] getNextRoutes() throws VWException
	{
		// The count is read from the handler, not outGoingRoutes.length, because the handler keeps
		// spare slots: the array can be longer than the number of routes in use.
		int numRoutes = outGoingRoutesHandler.getElementCount();
		if (getMap() == null)
			return null;

		// Find all the routes in the map whose source step id matches this step. 
		VWRouteDefinition[] routesStartingHere = getMap().getRoutesBySourceStep(stepId);
		// A null from the map is treated as no outgoing routes, even if the local list still
		// records some.
		if (routesStartingHere == null) {
			return null;
		}

		// A mismatch usually means a route was deleted from the map
		// without using the deleteRoute method.
		if (numRoutes != routesStartingHere.length) {
			// Both counts appear in the message, e.g. found 2, recorded 3 when a route was removed
			// through the map directly, leaving a stale ID here.
			throw new VWException("vw.api.VWStepDefinitionBadNextRoutes",
				"Inconsistent values for number of out-going routes, found {0}, recorded {1}, step id {2}.",
				String.valueOf(routesStartingHere.length),
				String.valueOf(numRoutes),
				String.valueOf(stepId));
		}

		if (numRoutes != 0) {
			VWRouteDefinition[] retRoutes = new VWRouteDefinition[numRoutes];
			for (int i=0; i<numRoutes; i++)
				retRoutes[i] = getMap().getRoute(outGoingRoutes[i].intValue());
			return retRoutes;
		} else
			return null;
	}

	/**
	 * Returns the route with the given Id
	 * 
	 * @param theRouteId
	 * @return VWRouteDefinition
	 */
	public VWRouteDefinition getRoute(int theRouteId) throws VWException
	{
		return getMap().getRoute(theRouteId);
	}

	/**
	 * Returns the IDs of the next routes defined for this map node as Integers.
	 * 
	 * @return Array of route IDs following this map node.
	 * @throws VWException
	 */
	protected Integer[] getNextRoutesAsInteger() throws VWException
	{
		int numRoutes = outGoingRoutesHandler.getElementCount();
		// Find all the routes in the map whose source step id matches this step. 
		VWRouteDefinition[] routesStartingHere = getMap().getRoutesBySourceStep(getStepId());
		if (routesStartingHere == null) {
			return null;
		}

		// A mismatch usually means a route was deleted from the map
		// without using the deleteRoute method.
		if (numRoutes != routesStartingHere.length) {
			throw new VWException("vw.api.VWStepDefinitionBadNextRoutes",
				"Inconsistent values for number of out-going routes, found {0}, recorded {1}, step id {2}.",
				String.valueOf(routesStartingHere.length),
				String.valueOf(numRoutes),
				String.valueOf(getStepId()));
		}

		if (numRoutes != 0)
			return (Integer [])outGoingRoutesHandler.getElements(outGoingRoutes);
		else
			return null;
	}

	/**
	 * Returns the previous routes defined for this map node.
	 * 
	 * @return Array of route definitions ending at this map node.
	 * @throws VWException
	 */
	public VWRouteDefinition[] getPreviousRoutes() throws VWException
	{
		return getMap().getRoutesByDestinationStep(getStepId());
	}

	/**
	 * Returns the route from the given step to this
	 * step or sub-flow.
	 * @param  theSourceStepId map step id on which to base the route selection.
	 * @return VWRouteDefinition found.
	 * @throws VWException when errors occur.
	 */
	public VWRouteDefinition getRouteFrom(int theSourceStepId) throws VWException
	{
		return getMap().getRouteBetween(theSourceStepId, getStepId());
	}

	/**
	 * Returns the route from this step or sub-flow to the
	 * given step.
	 * @param  theDestinationStepId map step id on which to base the route selection.
	 * @return VWRouteDefinition found.
	 * @throws VWException when errors occur.
	 */
	public VWRouteDefinition getRouteTo(int theDestinationStepId) throws VWException
	{
		return getMap().getRouteBetween(getStepId(), theDestinationStepId);
	}

	/**
	 * Resets the order of the outgoing routes.
	 * 
	 * @param theRouteOrder Array containing the new ordering of the routes.
	 * The expected length is identical to the number of out-going routes.
	 * @throws VWException
	 */
	public void reorderRoutes(int[] theRouteOrder) throws VWException {

		// Parameter must be non-null.
		if (theRouteOrder == null) {
			throw new VWException("vw.api.VWStepDefinitionNullRouteOrderArray", "Parameter theRouteOrder cannot be null.");
		}

		// Length of parameter must match number of out-going routes.
		if (theRouteOrder.length != outGoingRoutesHandler.getElementCount()) {
			throw new VWException("vw.api.VWStepDefinitionReorderArrayLength",
				"Parameter theRouteOrder actual length is {0}, expected length should be {1}.",
				String.valueOf(theRouteOrder.length),
				String.valueOf(outGoingRoutesHandler.getElementCount()));
		}

		// No need to do more, there is only one route or fewer in the array.
		if (theRouteOrder.length < 2) {
			return;
		}

		// There are no duplicates in the array.
		// Each entry in the array actually corresponds to a route in outGoingRoutes.
		for (int i=0; i<theRouteOrder.length; i++) {
			// Pairwise duplicate check, quadratic in the route count; the count equals the number
			// of outgoing routes and is usually small.
			for (int j=0; j<theRouteOrder.length; j++) {
				if (j!=i && theRouteOrder[i]==theRouteOrder[j]) {
					throw new VWException("vw.api.VWStepDefinitionReorderArrayDuplicateEntry",
						"Parameter theRouteOrder, route id {0} occurs more than once in the array.",
						String.valueOf(theRouteOrder[i]));
				}
			}

			// Verify that the current entry in 'i' matches something in outGoingRoutes.
			int j;
			// The bound is theRouteOrder.length, which equals the element count checked above, so
			// only used slots of outGoingRoutes are searched.
			for (j=0; j<theRouteOrder.length; j++) {
				if (theRouteOrder[i] == outGoingRoutes[j].intValue())
					break;
			}

			// Reaching the end means no match; since there are no duplicates and every entry
			// matches, the new order is a permutation of the current IDs.
			if (j == theRouteOrder.length) {
				throw new VWException("vw.api.VWStepDefinitionReorderArrayInvalidRoute",
					"Parameter theRouteOrder contains route id  {0}, " +
					"which was not found in the out-going routes for this step.",
					String.valueOf(theRouteOrder[i]));
			}
		}

		// Looks good, apply the data.
		for (int i=0; i<theRouteOrder.length; i++)
			outGoingRoutes[i] = theRouteOrder[i];
	}

	/**
	 * Returns the map to which this object belongs.
	 * @return VWMapDefinition object belonging to this node.
	 */
	protected VWMapDefinition getMap()
	{
		return myMap;
	}

	/**
	 * Sets the map to which this node belongs.
	 * @param theMap a map definition.
	 */
	protected void setMap(VWMapDefinition theMap)
	{
		myMap = theMap;
	}

	/**Returns the next available ID for a node
	 * 
	 */
	protected int getNextAvailableId() throws VWException
	{
		// A map's generator wins over a palette's; with neither, no ID can be produced.
		if (myMap != null) {
			return myMap.stepIdGenerator.getNextId();
		}
		else if (myStepPalette != null) {
			return myStepPalette.getStepIdGenerator().getNextId();
		}

		throw new VWException("vw.api.VWMapNodeUnableToReturnId", "Unable to return a valid id.");
	}

	/**Returns the node type of this node
	 * 
	 */
	public int getNodeType()
	{
		// Step ID 0 is special: its type depends on whether the owning map is named "Workflow" (1)
		// or not (2); every other ID gives 3. A node with ID 0 and no map throws a
		// NullPointerException here.
		if (stepId == VWMapDefinition.FIRST_STEP_ID) {
			if (getMap().getName().equals("Workflow"))
				return VWNodeType.NODE_TYPE_LAUNCH;
			else
				return VWNodeType.NODE_TYPE_START;
		}
		return VWNodeType.NODE_TYPE_OTHER;
	}

	/**
	 * Returns rule sets used by this step or subflow.
	 * 
	 * @param ruleSetSelector number designating which rule set to return, 
	 * may be PRE_RULESETS, UPDATE_RULESETS, or POST_RULESETS.
	 * @return Array of rule set definitions built from the rule set names used by
	 * this step or subflow, or null if no rules are used. The
	 * translateStr method is not used on the names.
	 * @see #PRE_RULESETS
	 * @see #UPDATE_RULESETS
	 * @see #POST_RULESETS
	 * @throws VWException is thrown if the selector is invalid.
	 */
	public VWRuleSetDefinition[] getRuleSets(int ruleSetSelector) throws VWException
	{
		switch (ruleSetSelector) {
			case PRE_RULESETS:
			case UPDATE_RULESETS:
			case POST_RULESETS:
				VWRuleSetDefinition[] retRS = null;
				// A null or empty slot gives null rather than an empty array.
				if (ruleSets[ruleSetSelector] != null && ruleSets[ruleSetSelector].length > 0) {
					retRS = new VWRuleSetDefinition[ruleSets[ruleSetSelector].length];
					for (int i = 0; i < ruleSets[ruleSetSelector].length; i++)
						retRS[i] = new VWRuleSetDefinition(null, ruleSets[ruleSetSelector][i]);
				}
				return retRS;

			default:
				throw new VWException("vw.api.VWStepDefinitionInvalidRuleSetSelector",
					"The parameter ruleSetSelector {0} is invalid.",
					String.valueOf(ruleSetSelector));
		}
	}

	/**
	 * Returns names of rules used by this step or subflow.
	 * @param ruleSetSelector
	 * @see #PRE_RULESETS
	 * @see #UPDATE_RULESETS
	 * @see #POST_RULESETS
	 * @return array of rule set names for the indicated set.
	 * @throws VWException
	 */
	public String[] getRuleSetNames(int ruleSetSelector) throws VWException
	{
		switch (ruleSetSelector) {
			case PRE_RULESETS:
			case UPDATE_RULESETS:
			case POST_RULESETS:
				// Unlike getRuleSets, the names here pass through translateStrArray, so they must
				// not be passed back to setRuleSets directly.
				return translateStrArray(ruleSets[ruleSetSelector]);

			default:
				throw new VWException("vw.api.VWStepDefinitionInvalidRuleSetSelector",
					"The parameter ruleSetSelector {0} is invalid.",
					String.valueOf(ruleSetSelector));
		}
	}

	/**
	 * Sets data for rules nodes.
	 * 
	 * @param theRules Array of rule set definitions whose names are
	 * to be used by this step or procedure.
	 * @param ruleSetSelector designates which set if rules to set (pre, post, update).
	 * @see #PRE_RULESETS
	 * @see #UPDATE_RULESETS
	 * @see #POST_RULESETS
	 * @throws VWException
	 */
	public void setRuleSets(int ruleSetSelector, VWRuleSetDefinition[] theRules) throws VWException
	{
		switch (ruleSetSelector) {
			case PRE_RULESETS:
			case UPDATE_RULESETS:
			case POST_RULESETS:
				// Null and empty are both stored as null, so readers only need to test for null.
				if (theRules == null || theRules.length == 0) {
					ruleSets[ruleSetSelector] = null;
				} else {
					String[] RSNames = new String[theRules.length];
					for (int i = 0; i < theRules.length; i++)
						RSNames[i] = theRules[i].getName();

					//Replace the prior rule list
					ruleSets[ruleSetSelector] = RSNames;
				}
				break;

			default:
				throw new VWException("vw.api.VWMapNodeInvalidRuleSetSelector",
					"The parameter ruleSetSelector {0} is invalid.",
					String.valueOf(ruleSetSelector));
		}
	}

	/**
	 * Sets data for rules nodes.
	 * 
	 * @param theStringRules Array of strings that represent names of rules
	 * to be used by this step or procedure. Do not use the
	 * translateStr method between calling getRuleSetNames and setRuleSets!
	 * @param ruleSetSelector designates which set if rules to set (pre, post, update).
	 * @see #PRE_RULESETS
	 * @see #UPDATE_RULESETS
	 * @see #POST_RULESETS
	 * @throws VWException
	 */
	public void setRuleSets(int ruleSetSelector, String[] theStringRules) throws VWException
	{
		switch (ruleSetSelector) {
			case PRE_RULESETS:
			case UPDATE_RULESETS:
			case POST_RULESETS:
				if (theStringRules == null || theStringRules.length == 0)
					ruleSets[ruleSetSelector] = null;
				else {
					//Replace the prior rule list
					ruleSets[ruleSetSelector] = theStringRules;
				}
				break;

			default:
				throw new VWException("vw.api.VWMapNodeInvalidRuleSetSelector",
					"The parameter ruleSetSelector {0} is invalid.",
					String.valueOf(ruleSetSelector));
		}
	}

	/**Deletes a rule from the current map nodes ruleList
	 * 
	 * 
	 * @param ruleSetSelector
	 * @param theDeleteRuleSetName
	 * @throws VWException
	 */
	protected void deleteRuleFromRuleList(int ruleSetSelector, String theDeleteRuleSetName)
		throws VWException
	{
		switch (ruleSetSelector) {
			case PRE_RULESETS:
			case UPDATE_RULESETS:
			case POST_RULESETS:
				if (ruleSets[ruleSetSelector] != null) {
					// The null test in the loop condition matters: removing the last name sets the
					// slot to null inside the loop.
					for (int i = 0; ruleSets[ruleSetSelector] != null && i < ruleSets[ruleSetSelector].length; i++)
						if (ruleSets[ruleSetSelector][i].equals(theDeleteRuleSetName)) {
							// Removing one name from, e.g., 3 names gives a new array of 2:
							// elements before i keep their index, those after move down by one.
							String[] updatedRuleNameArray = new String[ruleSets[ruleSetSelector].length - 1];

							for (int j = 0; j < i; j++) {
								updatedRuleNameArray[j] = ruleSets[ruleSetSelector][j];
							}

							for (int k = i + 1; k < ruleSets[ruleSetSelector].length; k++) {
								updatedRuleNameArray[k - 1] = ruleSets[ruleSetSelector][k];
							}

							//Update the ruleSet array with the correct values
							if (updatedRuleNameArray == null || updatedRuleNameArray.length == 0)
								ruleSets[ruleSetSelector] = null;
							else
								ruleSets[ruleSetSelector] = updatedRuleNameArray;
						}
				}
				break;

			default:
				throw new VWException("vw.api.VWMapNodeInvalidRuleSetSelector",
					"The parameter ruleSetSelector {0} is invalid.",
					String.valueOf(ruleSetSelector));
		}
	}

	/**Always throws; rule set ids on a step cannot be calculated on the client.
	 * 
	 * @throws VWException
	 */
	protected int[] getRuleSetsAsIntArray(int ruleSetSelector) throws VWException
	{
		throw new VWException("vw.api.VWStepDefinitionInvalidRuleSMethodCall", "The getRuleSetsAsIntArray(int) method must be reimplemented, ruleset ids on a step cannot be calculated on the client, they must be calculated on the server after flattening. You probably need to update your PE serever to match recent changes in the API to support inherited rulesets.");
	}

	/**
	 * Clones this node instance. The location, the out-going route array,
	 * its handler and the outer rule set array are copied.
	 * 
	 * @return Returns a copy of this node, or null if cloning is not supported.
	 */
	protected Object clone()
	{
		try {
			// super.clone copies fields shallowly; the steps below give the clone its own copies
			// of the mutable parts it changes.
			VWMapNode clonedNode = (VWMapNode) super.clone();

			if (location != null)
				clonedNode.location = new Point(location);

			if (outGoingRoutes != null)
				clonedNode.outGoingRoutes = outGoingRoutes.clone();

			if (outGoingRoutesHandler != null)
				clonedNode.outGoingRoutesHandler = (VWArrayHandler) outGoingRoutesHandler.clone();

			if (ruleSets != null)
				clonedNode.ruleSets = ruleSets.clone();

			return clonedNode;
		}
		catch(CloneNotSupportedException ex) {
			// Cannot normally happen, as this class implements Cloneable; null is returned instead
			// of a checked exception.
			return null;
		}
	}

	/**
	 * Gets the session for this map.
	 * 
	 * @return VWSession object of the workflow this map belongs to, or null.
	 */
	public VWSession getSession() throws VWException
	{
		if (myMap != null) {
			// Null is returned when either the map or its workflow is missing, not an exception.
			if (myMap.getWorkflow() != null)
				return myMap.getWorkflow().getSession();
		}
		return null;
	}

	/**
	 * Sets the graphics information node corresponding to this node.
	 * @param theNode graphics information node.
	 */
	protected void setOriginalNodeGraphicsInfosNode(Object theNode)
	{
		originalNodeGraphicsInfosNode = theNode;
	}

	/**
	 * Gets the previously set graphics information node.
	 * @return graphics information node.
	 */
	protected Object getOriginalNodeGraphicsInfosNode()
	{
		return originalNodeGraphicsInfosNode;
	}
}
