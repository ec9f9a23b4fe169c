package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class represents a step definition. A step is an activity in a
 * workflow. A step is associated with a single map. A step's forward processing
 * can be customized as well as the assignment and number of participants who
 * can handle a work item on that step.
 */

public final class VWStepDefinition extends VWMapNode implements Serializable, IVWHasParameterDefs, IVWCanCreateParameters, Cloneable
{
	private static final long serialVersionUID = 119072L;

	/**
	 * These accessors return fixed strings and depend on no instance state.
	 */
	public static String _get_FILE_DATE() { return "$Date: 2011-01-06 03:31:08 GMT $"; }
	public static String _get_FILE_AUTHOR() { return "$Author: Alex Sample;0A0000000;asample@mail.example (asample) $"; }
	public static String _get_FILE_REVISION() { return "$Revision: /main/PUI_451_Int/PUI_452_Int/PUI_460_Int/PUI_460_FP01_Int/1 $"; }

	protected boolean canReassign = true;
	protected boolean canViewStatus = true;
	protected boolean canViewHistory = false;
	protected boolean ignoreInvalidUsers = false;
	protected String queueName = null;
	protected String operationName = null;
	protected String[] operationParameters = null;
	protected String requestedInterface;
	/**
	 * Null is the only "no participants" state stored by setParticipants. Entries may be null.
	 */
	private VWParticipant[] participants = null;
	private String[] responses = null;
	private VWParameterDefinition[] parameters = null;
	private VWArrayHandler parametersHandler = new VWArrayHandler();
	/**
	 * This holds either a number of minutes as text or an expression. Null means no deadline.
	 */
	private String deadline = null;
	private String deadlineMap = null;
	/**
	 * Minutes after assignment; never negative when set through setReminder.
	 */
	private long reminder = 0;

	/**
	 * This is the number of columns in each assignment row, matching LVALUE and RVALUE.
	 */
	protected static final int VALUE_ARRAY_SIZE = 2;

	public static final int LVALUE = 0;
	public static final int RVALUE = 1;

	/**
	 * Each row holds the target at index LVALUE (0) and the value at index RVALUE (1). Null means
	 * no assignments.
	 */
	private String[][] preAssignments = (String[][]) null;
	private String[][] postAssignments = (String[][]) null;

	private String postMilestone = null;
	private String preMilestone = null;

	protected VWStepDefinition(VWMapDefinition theMap, String theName, int theStepId) throws VWException
	{
		super(theMap, theName, theStepId);
	}

	protected VWStepDefinition(VWMapDefinition theMap)
	{
		super(theMap);
	}

	protected VWStepDefinition(VWStepPaletteDefinition theStepPalette)
	{
		super(theStepPalette);
	}

	protected VWStepDefinition(int theStepId)
	{
		super(theStepId);
	}

	/**
	 * Create a new step parameter.
	 * 
	 * @param theName
	 *            Parameter name.
	 * @param theMode
	 *            Mode of the parameter, one of the VWParamMode constants.
	 * @param theValue
	 *            Default value of the parameter, can be a constant, a field
	 *            name, or an expression.
	 * @param theType
	 *            Type of the parameter, one of the VWFieldType constants.
	 * @param theIsArray
	 *            Flag indicating whether the parameter is an aggregate type.
	 * @returns The created VWParameterDefinition object.
	 * @throws VWException
	 */
	public VWParameterDefinition createParameter(String theName, int theMode,
			String theValue, int theType, boolean theIsArray)
			throws VWException
	{
		VWParameterDefinition newParameter = new VWParameterDefinition(this,
				theName, theMode, theValue, theType, theIsArray);
		// add it to array handler

		parameters = (VWParameterDefinition[]) parametersHandler
				.addElementToArray(parameters, newParameter);
		return newParameter;
	}

	/**
	 * Delete a parameter from the step.
	 * 
	 * @param theName
	 *            Name of the parameter to delete.
	 * @throws VWException
	 *             Thrown if the parameter name was not found.
	 */
	public void deleteParameter(String theName) throws VWException
	{
		int index = parametersHandler.getIndexFromStringFieldValue(parameters,
				"name", theName);
		// The lookup returns -1 when no parameter has that name, and that case is reported as an
		// exception rather than ignored.
		if (index == -1)
		{
			throw new VWException(
					"vw.api.VWStepDefinitionParameterNotFound",
					"No parameter found with name equal to {0} in step definition.",
					theName);
		}
		parametersHandler.deleteElementFromArray(parameters, index);
	}

	/**
	 * Get the data definition for the specified parameter.
	 * 
	 * @param theName
	 *            Parameter name.
	 * @return Parameter definition.
	 * @throws VWException
	 */
	public VWParameterDefinition getParameterDefinition(String theName)
			throws VWException
	{
		// The lookup is done first on the name exactly as given.
		int index = parametersHandler.getIndexFromStringFieldValue(parameters,
				"name", theName);

		if (index == -1)
		{
			// On a failed lookup, the name is translated to its authored form and tried once more.
			// The second lookup is skipped when the translation is null or gives back the same
			// name.
			String authName = translateToAuthored(theName);
			if (authName != null && authName.compareTo(theName) != 0)
				index = parametersHandler.getIndexFromStringFieldValue(
						parameters, "name", authName);
			if (index == -1)
			{
				throw new VWException(
						"vw.api.VWStepDefinitionParameterNotFound",
						"No parameter found with name equal to {0} in step definition.",
						theName);
			}
		}
		// The index comes from a successful lookup. If both lookups fail, the exception is thrown
		// before this line is reached.
		return parameters[index];
	}

	/**
	 * Get all parameter definitions associated with a step.
	 * 
	 * @return Array of parameter definitions.
	 * @throws VWException
	 */
	public VWParameterDefinition[] getParameterDefinitions() throws VWException
	{
		// The handler decides what form the returned array takes; callers should not assume it is
		// the stored array.
		return (VWParameterDefinition[]) parametersHandler
				.getElements(parameters);
	}

	/**
	 * Get the can reassign step controlling flag.
	 * 
	 * @return Flag indicating whether the step can be reassigned by a
	 *         participant to it.
	 */
	public boolean getCanReassign()
	{
		return canReassign;
	}

	/**
	 * Set the can reassign step controlling flag.
	 * 
	 * @param theFlag
	 *            Flag indicating whether the step can be reassigned by a
	 *            participant to it.
	 */

	public void setCanReassign(boolean theFlag)
	{
		canReassign = theFlag;
	}

	/**
	 * Get the ignore invalid user step controlling flag.
	 * 
	 * @return Flag indicating whether system should ignore invalid users.
	 */
	public boolean getIgnoreInvalidUsers()
	{
		return ignoreInvalidUsers;
	}

	/**
	 * Set the ignore invalid user step controlling flag.
	 * 
	 * @param theFlag
	 *            Flag indicating whether system should ignore invalid users.
	 */

	public void setIgnoreInvalidUsers(boolean theFlag)
	{
		ignoreInvalidUsers = theFlag;
	}

	/**
	 * Get the can view status step controlling flag.
	 * 
	 * @return Flag indicating whether the work item's status can be viewed at
	 *         this step.
	 */
	public boolean getCanViewStatus()
	{
		return canViewStatus;
	}

	/**
	 * Set the can view status step controlling flag.
	 * 
	 * @param theFlag
	 *            Flag indicating whether the work item's status can be viewed
	 *            at this step.
	 */

	public void setCanViewStatus(boolean theFlag)
	{
		canViewStatus = theFlag;
	}

	/**
	 * Get the can view history at step controlling flag.
	 * 
	 * @return Flag indicating whether the work item's history can be viewed at
	 *         this step.
	 */
	public boolean getCanViewHistory()
	{
		return canViewHistory;
	}

	/**
	 * Set the can view history at step controlling flag.
	 * 
	 * @param bFlag
	 *            Flag indicating whether the work item's history can be viewed
	 *            at this step.
	 */

	public void setCanViewHistory(boolean bFlag)
	{
		canViewHistory = bFlag;
	}

	/**
	 * Get string representation of this object, in this case it is the object's
	 * name.
	 * 
	 * @return String representation of this object.
	 */
	public String toString()
	{
		return getName();
	}

	/**
	 * Get the array of participants associated with the step. This array will
	 * return null if no participants have been specified.
	 * 
	 * @return Array of participants, may be null.
	 */
	public VWParticipant[] getParticipants()
	{
		// The getter returns copies of the participants, so a caller cannot change the stored
		// ones. A null or empty array is returned as null, and null slots stay null in the copy.
		if (participants != null && participants.length > 0)
		{
			// Each copied slot is a separate clone, so later changes to the returned array do not
			// reach this step.
			VWParticipant[] participantArray = new VWParticipant[participants.length];
			for (int i = 0; i < participants.length; i++)
			{
				if (participants[i] != null)
					participantArray[i] = (VWParticipant) participants[i]
							.clone();
			}
			return participantArray;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Set the array of participants associated with the step. Specifying an
	 * array of length 0 or null will indicate there are no participants.
	 * 
	 * @param theParticipants
	 *            Array of participants, may be of length 0 or null.
	 */
	public void setParticipants(VWParticipant[] theParticipants)
	{
		VWParticipant[] newParticipantArray = null;
		// Null and zero-length input are both stored as null, which is the single "no
		// participants" state that the rest of the class tests for.
		if (theParticipants != null && theParticipants.length > 0)
		{
			newParticipantArray = new VWParticipant[theParticipants.length];
			for (int i = 0; i < theParticipants.length; i++)
			{
				if (theParticipants[i] != null)
					newParticipantArray[i] = (VWParticipant) theParticipants[i]
							.clone();
			}
		}
		// The field is replaced only after the full copy has been built.
		participants = newParticipantArray;
	}

	/**
	 * Get the step's queue name.
	 * 
	 * @return Step's queue name, may return null.
	 */
	public String getQueueName()
	{
		return translateStr(queueName);
	}

	/**
	 * Set the step's queue name. Set this value to null to indicate that no
	 * queue is associated with the step.
	 * 
	 * @param theName
	 *            Step's queue name, may be null.
	 */
	public void setQueueName(String theName)
	{
		queueName = theName;
	}

	/**
	 * Get the step's operation name.
	 * 
	 * @return Step's operation name, may return null.
	 */
	public String getOperationName()
	{
		return translateStr(operationName);
	}

	/**
	 * Set the step's operation name. Set this value to null to indicate that no
	 * operation is associated with the step.
	 * 
	 * @param theName
	 *            Step's operation name, may be null.
	 */
	public void setOperationName(String theName)
	{
		operationName = theName;
	}

	/**
	 * Get the step's operation parameters. Returns null if no operation
	 * parameters are specified.
	 * 
	 * @return Step's operation parameter values in the form of an array of
	 *         Strings.
	 */
	public String[] getOperationParameters()
	{
		// Callers receive a copy of the parameter values, or null when there are none. They never
		// receive an empty array.
		if (operationParameters != null && operationParameters.length > 0)
		{
			String[] paramArray = new String[operationParameters.length];
			System.arraycopy(operationParameters, 0, paramArray, 0,
					operationParameters.length);
			return paramArray;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Set the step's operation parameters. Set the array to null to indicate
	 * that there are no operation parameters.
	 * 
	 * @param theParams
	 *            Step's operation parameter values in the form of an array of
	 *            Strings, may be null.
	 */
	public void setOperationParameters(String[] theParams)
	{
		String[] newParamArray = null;
		// An empty array is stored as null, the same as passing null.
		if (theParams != null && theParams.length > 0)
		{
			newParamArray = new String[theParams.length];
			System.arraycopy(theParams, 0, newParamArray, 0, theParams.length);
		}
		// The field is replaced only after the copy has been made.
		operationParameters = newParamArray;
	}

	/**
	 * Get the Step's Requested Interface.
	 * 
	 * @return Step's Requested Interface, may be null.
	 */
	public String getRequestedInterface()
	{
		return requestedInterface;
	}

	/**
	 * Set the Step's Requested Interface. Set to null to indicate that there is
	 * no Requested Interface.
	 * 
	 * @param theInterface
	 *            Step's Requested Interface, may be null.
	 */
	public void setRequestedInterface(String theInterface)
	{
		requestedInterface = theInterface;
	}

	/**
	 * Get the array of responses associated with the step. These strings define
	 * the possible values for a step's completion status.
	 * 
	 * @return Array of captioned button responses, may return null.
	 */
	public String[] getResponses()
	{
		return translateStrArray(responses);
	}

	/**
	 * Set the array of responses associated with the step. These strings define
	 * the possible values for a step's completion status. Each response is
	 * trimmed. Specify null to indicate no responses are defined for the step.
	 * 
	 * @param theResponses
	 *            Array of captioned button responses, may be null.
	 */
	public void setResponses(String[] theResponses)
	{
		String[] newResponses = null;
		// Unlike the other setters, an empty array is kept as an empty array. Each element is
		// trimmed, so a null element throws a NullPointerException.
		if (theResponses != null)
		{
			newResponses = new String[theResponses.length];
			for (int i = 0; i < theResponses.length; i++)
			{
				newResponses[i] = theResponses[i].trim();
			}
		}
		// The field is replaced only after every element has been trimmed.
		responses = newResponses;
	}

	/**
	 * Return the deadline duration for the step in minutes. If the returned
	 * value is 0, no deadline is associated with the step. If the returned
	 * value is -1, the deadline was specified as an expression.
	 * 
	 * @return Deadline value.
	 */
	public long getDeadline()
	{
		// The return value has three meanings: 0 means no deadline, -1 means the deadline is an
		// expression, and any other value is minutes. An expression that happens to parse as a
		// number is reported as that number.
		if (deadline == null)
		{
			return 0;
		}

		try
		{
			return Long.parseLong(deadline);
		}
		catch (NumberFormatException e)
		{
		}

		// Assume the deadline is an expression:

		return -1;
	}

	/**
	 * Set a deadline period for the step in minutes which is the amount of time
	 * after assignment to this step that a deadline expiration should occur. A
	 * value of 0 indicates no deadline will be used. On the home step of the
	 * Workflow map the deadline is cleared instead.
	 * 
	 * @param theDeadline
	 *            Deadline value.
	 * @throws VWException
	 *             Thrown if the deadline value is negative.
	 */
	public void setDeadline(long theDeadline) throws VWException
	{
		if (theDeadline < 0)
		{
			throw new VWException(
					"vw.api.VWStepDefinitionNegativeDeadline",
					"Negative deadline value {0} not allowed",
					String.valueOf(theDeadline));
		}
		// On step 0 of the map named "Workflow", any deadline is discarded and stored as null.
		// Step 0 is the step that toXPDL marks as the start activity. If getMap() returns null,
		// the deadline is stored normally.
		if ((stepId == 0)
				&& (getMap() != null) // Home step belonging to the Workflow Map
				&& (getMap().mapId == VWMapDefinition
						.mapNameToId("Workflow")))
		{
			// The value is cleared here, not kept, so this step always renders without a Deadline
			// attribute.
			deadline = null;
		}
		else
		{
			deadline = String.valueOf(theDeadline);
		}
	}

	/**
	 * Get the step's deadline expression.
	 * 
	 * @return Deadline expression.
	 * @throws VWException
	 */
	public String getDeadlineExpr() throws VWException
	{
		return deadline;
	}

	/**
	 * Set the step's deadline expression.
	 * 
	 * @param theDeadlineExpr
	 *            Dead line expression.
	 */
	public void setDeadlineExpr(String theDeadlineExpr) throws VWException
	{
		// The same home-step rule as setDeadline applies, so an expression set on this step is
		// dropped as well.
		if ((stepId == 0)
				&& (getMap() != null) // Home step belonging to the Workflow Map
				&& (getMap().mapId == VWMapDefinition
						.mapNameToId("Workflow")))
			deadline = null;
		else
			deadline = theDeadlineExpr;
	}

	/**
	 * Get the name of the map invoked / spawned when the deadline period has
	 * expired.
	 * 
	 * @return Map name, may return null.
	 */
	public String getDeadlineMap()
	{
		return translateStr(deadlineMap);
	}

	/**
	 * Set the name of the map invoked / spawned when the deadline period has
	 * expired. Specify null to indicate that there is no deadline map to be
	 * executed.
	 * 
	 * @param theDeadlineMap
	 *            Map name, may be null.
	 */
	public void setDeadlineMap(String theDeadlineMap)
	{
		deadlineMap = theDeadlineMap;
	}

	/**
	 * Get the reminder period for the step in minutes which is the amount of
	 * time after assignment to this step that a reminder message should occur.
	 * A value of 0 indicates no reminder will be sent
	 * 
	 * @return Reminder value.
	 */
	public long getReminder()
	{
		return reminder;
	}

	/**
	 * Get the post milestone name associated with this step. A milestone is a
	 * symbolic name defined in the workflow.
	 * 
	 * @returns String milestoneName
	 */

	public String getPostMilestone()
	{
		return translateStr(postMilestone);
	}

	/**
	 * Sets the post milestone for this step. A milestone is a symbolic name
	 * defined in the workflow.
	 * 
	 * @param mileStoneName
	 *            String value
	 * @throws VWException
	 */
	public void setPostMilestone(String mileStoneName) throws VWException
	{
		// Both branches store the argument as given. Null means no milestone.
		if (mileStoneName == null)
			postMilestone = null;
		else
			postMilestone = mileStoneName;
	}

	/**
	 * Sets the pre milestone for this step. A milestone is a symbolic name
	 * defined in the workflow.
	 * 
	 * @param mileStoneName
	 *            String value
	 * @throws VWException
	 */
	public void setPreMilestone(String mileStoneName) throws VWException
	{
		if (mileStoneName == null)
			preMilestone = null;
		else
			preMilestone = mileStoneName;
	}

	/**
	 * Get the pre milestone name associated with this step. A milestone is a
	 * symbolic name defined in the workflow.
	 * 
	 * @return String milestonename
	 */

	public String getPreMilestone()
	{
		return translateStr(preMilestone);
	}

	/**
	 * Set a reminder period for the step in minutes which is the amount of time
	 * after assignment to this step that a reminder message should occur. A
	 * value of 0 indicates no reminder will be sent.
	 * 
	 * @param theReminder
	 *            Reminder value.
	 * @throws VWException
	 *             Thrown if the reminder value is negative.
	 */
	public void setReminder(long theReminder) throws VWException
	{
		// Zero is allowed and means no reminder. Only values above zero are written to XML.
		if (theReminder < 0)
		{
			throw new VWException(
					"vw.api.VWStepDefinitionNegativeReminder",
					"Negative reminder value {0} not allowed",
					String.valueOf(theReminder));
		}
		reminder = theReminder;
	}

	/**
	 * Get a copy of the pre assignments associated with the step. Each row holds
	 * the left value (target field) at index 0 and the right value (expression
	 * or value being assigned) at index 1.
	 * 
	 * @return Array of assignments, may return null.
	 */
	public String[][] getPreAssignments()
	{
		if (preAssignments != null && preAssignments.length > 0)
		{
			// The copy is made one row at a time, so a caller cannot change stored rows through
			// the returned array. Every row has exactly 2 elements because the setter enforces it.
			String[][] assignmentsArray = new String[preAssignments.length][2];
			for (int i = 0; i < preAssignments.length; i++)
			{
				System.arraycopy(preAssignments[i], 0, assignmentsArray[i], 0, 2);
			}
			return assignmentsArray;
		}
		else
		{
			return (String[][])null;
		}
	}

	/**
	 * Set the pre assignments associated with the step. Specifying an array of
	 * length 0 or null will indicate there are no assignments.
	 * 
	 * @param thePreAssignments
	 *            Array of rows where [row][0] is the target field and [row][1]
	 *            the expression or value being assigned, may be of length 0
	 *            or null.
	 * @throws VWException
	 *             Thrown if a row does not have 2 elements or contains a null
	 *             entry.
	 */
	public void setPreAssignments(String[][] thePreAssignments)
			throws VWException
	{
		String[][] newAssignmentsArray = (String[][])null;
		if (thePreAssignments != null && thePreAssignments.length > 0)
		{
			newAssignmentsArray = new String[thePreAssignments.length][2];
			for (int i = 0; i < thePreAssignments.length; i++)
			{
				// Each row must be exactly [left, right]. A row of any other length is rejected
				// with its row index and length. A null row throws a NullPointerException instead.
				if (thePreAssignments[i].length != 2)
				{
					throw new VWException(
							"vw.api.VWStepDefinitionAssignmentArrayWrongDimension",
							"Assignment array wrong dimension, row {0} has {1} elements, should have 2 (representing the left and right values of the assignment)",
							String.valueOf(i),
							String.valueOf(thePreAssignments[i].length));
				}
				// Null values are rejected here so that later rendering and compiling never meet a
				// null side.
				if (thePreAssignments[i][0] == null
						|| thePreAssignments[i][1] == null)
				{
					throw new VWException(
							"vw.api.VWStepDefinitionAssignmentArrayNullElement",
							"Assignment array contains a null entry in row {0}",
							String.valueOf(i));
				}
				newAssignmentsArray[i] = new String[2];
				// copy the left value, then copy the right value
				System.arraycopy(thePreAssignments[i], 0,
						newAssignmentsArray[i], 0, 2);
			}
		}
		// The field is assigned only after every row has passed. A failure partway through leaves
		// the previous assignments unchanged.
		preAssignments = newAssignmentsArray;
	}

	/**
	 * Get a copy of the post assignments associated with the step. Each row
	 * holds the left value (target field) at index 0 and the right value
	 * (expression or value being assigned) at index 1.
	 * 
	 * @return Array of assignments, may return null.
	 */
	public String[][] getPostAssignments()
	{
		if (postAssignments != null && postAssignments.length > 0)
		{
			String[][] assignmentsArray = new String[postAssignments.length][2];
			for (int i = 0; i < postAssignments.length; i++)
			{
				System.arraycopy(postAssignments[i], 0, assignmentsArray[i], 0, 2);
			}
			return assignmentsArray;
		}
		else
		{
			return (String[][])null;
		}
	}

	/**
	 * Set the post assignments associated with the step. Specifying an array of
	 * length 0 or null will indicate there are no assignments.
	 * 
	 * @param thePostAssignments
	 *            Array of rows where [row][0] is the target field and [row][1]
	 *            the expression or value being assigned, may be of length 0
	 *            or null.
	 * @throws VWException
	 *             Thrown if a row does not have 2 elements or contains a null
	 *             entry.
	 */
	public void setPostAssignments(String[][] thePostAssignments)
			throws VWException
	{
		String[][] newAssignmentsArray = (String[][])null;
		if (thePostAssignments != null && thePostAssignments.length > 0)
		{
			newAssignmentsArray = new String[thePostAssignments.length][2];
			for (int i = 0; i < thePostAssignments.length; i++)
			{
				// The rule is the same as for pre assignments: exactly two non-null entries per
				// row.
				if (thePostAssignments[i].length != 2)
				{
					throw new VWException(
							"vw.api.VWStepDefinitionAssignmentArrayWrongDimension",
							"Assignment array wrong dimension, row {0} has {1} elements, should have 2 (representing the left and right values of the assignment)",
							String.valueOf(i),
							String.valueOf(thePostAssignments[i].length));
				}
				if (thePostAssignments[i][0] == null
						|| thePostAssignments[i][1] == null)
				{
					throw new VWException(
							"vw.api.VWStepDefinitionAssignmentArrayNullElement",
							"Assignment array contains a null entry in row {0}",
							String.valueOf(i));
				}
				newAssignmentsArray[i] = new String[2];
				// copy the left value, then copy the right value
				System.arraycopy(thePostAssignments[i], 0,
						newAssignmentsArray[i], 0, 2);
			}
		}
		// As with pre assignments, a rejected array leaves the stored value untouched.
		postAssignments = newAssignmentsArray;
	}

	/**
	 * Render the step definition and associated objects using XML.
	 * 
	 * @param theBuffer
	 *            StringBuffer into which the information is rendered.
	 * @throws VWException
	 *             May come from a nested rendering call.
	 */
	@Override
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		// Every Step attribute and child element is indented with three tabs.
		final String ATTRIB_INDENT = "\t\t\t";

		// The buffer is checked before anything is appended, so a null buffer throws before any
		// output is produced.
		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWStepDefinitionNullBuffer",
					"buffer parameter cannot be null.");
		}
		theBuffer.append("\t\t<Step\n");

		theBuffer.append(ATTRIB_INDENT
				+ "StepId=\""
				+ Integer.toString(getStepId())
				+ "\"\n");
		if (getName() != null)
		{
			theBuffer.append(ATTRIB_INDENT + "Name=\""
					+ VWXMLHandler.toXMLString(getName()) + "\"\n");
		}
		if (getDescription() != null)
		{
			theBuffer.append(ATTRIB_INDENT + "Description=\""
					+ VWXMLHandler.toXMLString(getDescription()) + "\"\n");
		}
		if (getDocumentation() != null)
		{
			theBuffer.append(ATTRIB_INDENT + "Documentation=\""
					+ VWXMLHandler.toXMLString(getDocumentation()) + "\"\n");
		}
		if (getLocation() != null)
		{
			theBuffer.append(ATTRIB_INDENT + "XCoordinate=\""
					+ Integer.toString(getLocation().x) + "\"\n");
			theBuffer.append(ATTRIB_INDENT + "YCoordinate=\""
					+ Integer.toString(getLocation().y) + "\"\n");
		}
		if (requestedInterface != null)
		{
			theBuffer.append(ATTRIB_INDENT + "RequestedInterface=\""
					+ VWXMLHandler.toXMLString(requestedInterface) + "\"\n");
		}
		if (getAuthorTool() != null)
		{
			theBuffer.append(ATTRIB_INDENT + "AuthorTool=\""
					+ VWXMLHandler.toXMLString(getAuthorTool()) + "\"\n");
		}

		if (queueName != null)
		{
			theBuffer.append(ATTRIB_INDENT + "QueueName=\""
					+ VWXMLHandler.toXMLString(queueName) + "\"\n");
		}
		if (preMilestone != null)
		{
			theBuffer.append(ATTRIB_INDENT + "PreMilestone=\""
					+ VWXMLHandler.toXMLString(preMilestone) + "\"\n");
		}
		if (postMilestone != null)
		{
			theBuffer.append(ATTRIB_INDENT + "PostMilestone=\""
					+ VWXMLHandler.toXMLString(postMilestone) + "\"\n");
		}
		if (deadline != null)
		{
			// The raw stored text is written, so a numeric deadline and an expression are both
			// kept exactly as set.
			theBuffer.append(ATTRIB_INDENT + "Deadline=\""
					+ VWXMLHandler.toXMLString(getDeadlineExpr()) + "\"\n");
		}
		if (deadlineMap != null)
		{
			theBuffer.append(ATTRIB_INDENT + "DeadlineMap=\""
					+ VWXMLHandler.toXMLString(getDeadlineMap()) + "\"\n");
		}
		if (reminder > 0)
		{
			theBuffer.append(ATTRIB_INDENT + "Reminder=\""
					+ Long.toString(reminder) + "\"\n");
		}
		if (getJoinStepId() != -1)
		{
			theBuffer.append(ATTRIB_INDENT + "JoinStepId=\""
					+ Integer.toString(getJoinStepId()) + "\"\n");
		}
		theBuffer.append(ATTRIB_INDENT
				+ "JoinType=\""
				+ VWJoinType.typeToString(getJoinType())
				+ "\"\n");
		theBuffer.append(ATTRIB_INDENT
				+ "SplitType=\""
				+ VWSplitType.typeToString(getSplitType())
				+ "\"\n");
		theBuffer.append(ATTRIB_INDENT + "CanReassign=\""
				+ VWXMLHandler.booleanToString(canReassign) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "CanViewStatus=\""
				+ VWXMLHandler.booleanToString(canViewStatus) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "CanViewHistory=\""
				+ VWXMLHandler.booleanToString(canViewHistory) + "\"\n");
		// This attribute ends the opening Step tag. Elements appended after it are children of
		// Step.
		theBuffer.append(ATTRIB_INDENT + "IgnoreInvalidUsers=\""
				+ VWXMLHandler.booleanToString(ignoreInvalidUsers) + "\">\n");

		// Render pre Assignments:
		if (preAssignments != null)
		{
			theBuffer.append(ATTRIB_INDENT + "<PreAssignments>\n");
			for (int i = 0; i < preAssignments.length; i++)
			{
				theBuffer.append(ATTRIB_INDENT + "<Assign LVal=\""
						+ VWXMLHandler.toXMLString(preAssignments[i][0]) + "\" RVal=\""
						+ VWXMLHandler.toXMLString(preAssignments[i][1]) + "\" />\n");
			}
			theBuffer.append(ATTRIB_INDENT + "</PreAssignments>\n");
		}

		// Render Participant(s):
		if (participants != null)
		{
			for (int i = 0; i < participants.length; i++)
			{
				if (participants[i] == null)
					continue;
				theBuffer
						.append(ATTRIB_INDENT
								+ "<Participant Val=\""
								+ VWXMLHandler.toXMLString(participants[i].toString())
								+ "\" />\n");
			}
		}

		// Render Response(s):
		if (responses != null)
		{
			for (int i = 0; i < responses.length; i++)
			{
				theBuffer.append(ATTRIB_INDENT + "<Response Val=\""
						+ VWXMLHandler.toXMLString(responses[i]) + "\" />\n");
			}
		}

		// Render Parameter(s):
		final VWParameterDefinition[] p = getParameterDefinitions();
		if (p != null)
		{
			for (int i = 0; i < p.length; i++)
				p[i].toXML(theBuffer, ATTRIB_INDENT);
		}

		// Render operation:
		if (operationName != null)
		{
			theBuffer.append(ATTRIB_INDENT + "<StepOperation Name=\""
					+ VWXMLHandler.toXMLString(operationName) + "\"");
			// Parameter values are written as child elements. With no values, the element is
			// closed inline with "/>".
			if (operationParameters != null)
			{
				theBuffer.append(">\n");

				for (int i = 0; i < operationParameters.length; i++)
				{
					theBuffer.append(ATTRIB_INDENT + "\t"
							+ "<Expression Val=\""
							+ VWXMLHandler.toXMLString(operationParameters[i]) + "\" />\n");
				}

				theBuffer.append(ATTRIB_INDENT + "</StepOperation>\n");
			}
			else
			{
				theBuffer.append("/>\n");
			}
		}

		// Render Route(s):
		final VWRouteDefinition[] r = getNextRoutes();
		if (r != null)
		{
			for (int j = 0; j < r.length; j++)
				r[j].toXML(theBuffer);
		}

		// Render post Assignments:
		if (postAssignments != null)
		{
			theBuffer.append(ATTRIB_INDENT + "<PostAssignments>\n");
			for (int i = 0; i < postAssignments.length; i++)
			{
				theBuffer.append(ATTRIB_INDENT + "<Assign LVal=\""
						+ VWXMLHandler.toXMLString(postAssignments[i][0]) + "\" RVal=\""
						+ VWXMLHandler.toXMLString(postAssignments[i][1]) + "\" />\n");
			}
			theBuffer.append(ATTRIB_INDENT + "</PostAssignments>\n");
		}

		// Render Rule(s):
		for (int i = 0; i < 3; i++)
		{
			// The rule set indexes map to tags in order: 0 to PreRule, 1 to UpdateRule and 2 to
			// PostRule. Empty or null sets produce no tags at all.
			if (ruleSets[i] != null && ruleSets[i].length > 0)
			{
				// Render Rule Demarc
				switch (i)
				{
				case 0:
					theBuffer.append(ATTRIB_INDENT + "<PreRule>\n");
					break;
				case 1:
					theBuffer.append(ATTRIB_INDENT + "<UpdateRule>\n");
					break;
				case 2:
					theBuffer.append(ATTRIB_INDENT + "<PostRule>\n");
					break;
				default:
					break;
				}

				for (int j = 0; j < ruleSets[i].length; j++)
				{
					theBuffer.append(ATTRIB_INDENT + "\t"
							+ "<Expression Val=\""
							+ VWXMLHandler.toXMLString(ruleSets[i][j]) + "\" />\n");
				}

				// Render Rule Demarc
				switch (i)
				{
				case 0:
					theBuffer.append(ATTRIB_INDENT + "</PreRule>\n");
					break;
				case 1:
					theBuffer.append(ATTRIB_INDENT + "</UpdateRule>\n");
					break;
				case 2:
					theBuffer.append(ATTRIB_INDENT + "</PostRule>\n");
					break;
				default:
					break;
				}
			}
		}

		// Render attributes:
		if (attributes != null)
			attributes.toXML(theBuffer, ATTRIB_INDENT);

		// This closes the element opened with "<Step".
		theBuffer.append("\t\t</Step>\n");
	}

	/**
	 * Render the step XPDL definition and associated objects using XML.
	 * 
	 * @param indentA
	 *            the indentation string start
	 * 
	 * @param theBuffer
	 *            StringBuffer into which the information is rendered.
	 * @throws VWException
	 *             May come from a nested rendering call.
	 */
	@Override
	public void toXPDL(String indentA, StringBuffer theBuffer)
			throws VWException
	{
		// The indents are derived from the caller's, each one level deeper than the last.
		final String indentB = VWXMLHandler.incXMLIndent(indentA);
		final String indentC = VWXMLHandler.incXMLIndent(indentB);
		final String indentD = VWXMLHandler.incXMLIndent(indentC);

		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWStepDefinitionXPDLNullBuffer",
					"toXPDL buffer parameter cannot be null.");
		}

		// getMap() and getWorkflow() are used without a null check. The workflow collection is
		// required because the Activity id is built from the workflow's index in it.
		final VWWorkflowDefinition wfdef = getMap().getWorkflow();
		if (wfdef.getWorkflowCollection() == null)
		{
			throw new VWException(
					"vw.api.VWStepDefinitionNullWorkflowCollection",
					"The XPDL string cannot be created for this step definition. "
							+ "The necessary reference to a containing workflow collection "
							+ "definition is null. \nEnsure that the workflow collection "
							+ "definition containing this step definition is specified.");
		}

		// create XPDL unique ID string from the workflow index within the
		// collection, the map index within the workflow, the target type
		// string and the step id
		String idStr = "Workflow"
				+ wfdef.getWorkflowCollection().getWorkflowIndex(
						wfdef.getName())
				+ ".Map"
				+ wfdef.getMapIndex(getMap().getName())
				+ "."
				+ VWAssociationTargetType
						.typeToString(VWAssociationTargetType.TARGET_TYPE_STEP)
				+ Integer.toString(getStepId());

		// render the XPDL Activity section that corresponds to the VWStep
		theBuffer.append(indentA + "<Activity Id=\"" + idStr + "\"");
		if (getName() != null)
		{
			theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(getName())
					+ "\"");
		}

		// Step 0 is marked as the start activity of the process.
		if (stepId == 0) // home step
			theBuffer.append(" StartActivity=\"true\"");

		theBuffer.append(">\n");

		if (getDescription() != null)
		{
			theBuffer.append(indentB + "<Description>"
					+ VWXMLHandler.toXMLString(getDescription()) + "</Description>\n");
		}

		// params
		final VWParameterDefinition[] parameters = getParameterDefinitions();
		if (parameters != null)
		{
			final String indentE = VWXMLHandler.incXMLIndent(indentD);
			final String indentF = VWXMLHandler.incXMLIndent(indentE);

			theBuffer.append(indentB + "<Implementation>\n");
			theBuffer.append(indentC + "<Task>\n");
			theBuffer.append(indentD + "<TaskApplication Id=\"" + idStr
					+ ".Parameters\">\n");

			// XPDL data mappings
			theBuffer.append(indentE + "<DataMappings>\n");
			// Each parameter writes its own data mapping at the deeper indent.
			for (int i = 0; i < parameters.length; i++)
			{
				parameters[i].toXPDL(indentF, theBuffer);
			}
			theBuffer.append(indentE + "</DataMappings>\n");

			theBuffer.append(indentD + "</TaskApplication>\n");
			theBuffer.append(indentC + "</Task>\n");
			theBuffer.append(indentB + "</Implementation>\n");
		}

		// participants
		if (participants != null)
		{
			theBuffer.append(indentB + "<Performers>\n");
			for (int i = 0; i < participants.length; i++)
			{
				if (participants[i] == null)
					continue;
				theBuffer.append(indentC
						+ "<Performer>"
						+ VWXMLHandler.toXMLString(participants[i].toString())
						+ "</Performer>\n");
			}
			theBuffer.append(indentB + "</Performers>\n");
		}

		// deadline
		if (deadline != null || deadlineMap != null)
		{
			theBuffer.append(indentB + "<Deadline Execution=\"SYNCHR\">\n");
			if (deadline != null)
			{
				final long lDeadline = getDeadline();
				// A numeric deadline gets a " Minutes" suffix. For example, "30" is written as "30
				// Minutes". An expression is written as it is.
				if (lDeadline != -1)
				{
					theBuffer.append(indentC
							+ "<DeadlineDuration>"
							+ VWXMLHandler.toXMLString(getDeadlineExpr())
							+ " Minutes</DeadlineDuration>\n");
				}
				else
				{
					theBuffer.append(indentC
							+ "<DeadlineDuration>"
							+ VWXMLHandler.toXMLString(getDeadlineExpr())
							+ "</DeadlineDuration>\n");
				}
			}
			if (deadlineMap != null)
			{
				theBuffer.append(indentC
						+ "<ExceptionName>"
						+ VWXMLHandler.toXMLString(getDeadlineMap())
						+ "</ExceptionName>\n");
			}
			theBuffer.append(indentB + "</Deadline>\n");
		}

		// Type 3 on both join and split writes no TransitionRestrictions. If only one of them is
		// other than 3, the block is written, and a type other than 1 or 2 adds no Join or Split
		// line inside it.
		if (getJoinType() != 3
				|| getSplitType() != 3)
		{
			theBuffer.append(indentB + "<TransitionRestrictions>\n");
			theBuffer.append(indentC + "<TransitionRestriction>\n");
			if (getJoinType() == 1)
				theBuffer.append(indentD + "<Join Type=\"AND\"/>\n");
			else if (getJoinType() == 2)
				theBuffer.append(indentD + "<Join Type=\"XOR\"/>\n");
			if (getSplitType() == 1)
				theBuffer.append(indentD + "<Split Type=\"AND\"/>\n");
			else if (getSplitType() == 2)
				theBuffer.append(indentD + "<Split Type=\"XOR\"/>\n");
			theBuffer.append(indentC + "</TransitionRestriction>\n");
			theBuffer.append(indentB + "</TransitionRestrictions>\n");
		}

		// assignments
		if ((preAssignments != null && preAssignments.length > 0)
				|| (postAssignments != null && postAssignments.length > 0))
		{
			theBuffer.append(indentB + "<Assignments>\n");
			if (preAssignments != null)
			{
				for (int i = 0; i < preAssignments.length; i++)
				{
					theBuffer.append(indentC + "<Assignment AssignTime=\"Start\">\n");
					theBuffer.append(indentD
							+ "<Target>"
							+ VWXMLHandler.toXMLString(preAssignments[i][0])
							+ "</Target>\n");
					theBuffer.append(indentD
							+ "<Expression>"
							+ VWXMLHandler.toXMLString(preAssignments[i][1])
							+ "</Expression>\n");
					theBuffer.append(indentC + "</Assignment>\n");
				}
			}

			if (postAssignments != null)
			{
				for (int i = 0; i < postAssignments.length; i++)
				{
					theBuffer.append(indentC + "<Assignment AssignTime=\"End\">\n");
					theBuffer.append(indentD
							+ "<Target>"
							+ VWXMLHandler.toXMLString(postAssignments[i][0])
							+ "</Target>\n");
					theBuffer.append(indentD
							+ "<Expression>"
							+ VWXMLHandler.toXMLString(postAssignments[i][1])
							+ "</Expression>\n");
					theBuffer.append(indentC + "</Assignment>\n");
				}
			}
			theBuffer.append(indentB + "</Assignments>\n");
		}

		// The step location and the stored graphics node are written through the shared XPDL
		// helper.
		VWXPDL_20_parser.writeXPDLNodeGraphicsInfos(getLocation(), null, null, false,
				getOriginalNodeGraphicsInfosNode(), indentB, theBuffer);

		// extended attributes
		theBuffer.append(indentB + "<Extensions/>\n");

		// Filenet-extension attributes of the Activity element...
		// (render attributes that are specific only to VW Step objects, the
		// Extended Attributes are rendered directly below this).
		// ex., Documentation, Reminder, CanViewStatus, etc.
		theBuffer.append(indentB + "<fn:Step\n");

		if (getDocumentation() != null)
		{
			theBuffer.append(indentC + "Documentation=\""
					+ VWXMLHandler.toXMLString(getDocumentation()) + "\"\n");
		}
		if (requestedInterface != null)
		{
			theBuffer.append(indentC + "RequestedInterface=\""
					+ VWXMLHandler.toXMLString(requestedInterface) + "\"\n");
		}
		if (getAuthorTool() != null)
		{
			theBuffer.append(indentC + "AuthorTool=\""
					+ VWXMLHandler.toXMLString(getAuthorTool()) + "\"\n");
		}
		if (queueName != null)
		{
			theBuffer.append(indentC + "QueueName=\""
					+ VWXMLHandler.toXMLString(queueName) + "\"\n");
		}
		if (preMilestone != null)
		{
			theBuffer.append(indentC + "PreMilestone=\""
					+ VWXMLHandler.toXMLString(preMilestone) + "\"\n");
		}
		if (postMilestone != null)
		{
			theBuffer.append(indentC + "PostMilestone=\""
					+ VWXMLHandler.toXMLString(postMilestone) + "\"\n");
		}
		if (reminder > 0)
		{
			theBuffer.append(indentC + "Reminder=\""
					+ Long.toString(reminder) + "\"\n");
		}
		theBuffer.append(indentC + "CanReassign=\""
				+ VWXMLHandler.booleanToString(canReassign) + "\"\n");
		theBuffer.append(indentC + "CanViewStatus=\""
				+ VWXMLHandler.booleanToString(canViewStatus) + "\"\n");
		theBuffer.append(indentC + "CanViewHistory=\""
				+ VWXMLHandler.booleanToString(canViewHistory) + "\"\n");
		// This attribute ends the opening fn:Step tag, so responses, operation, rules and
		// attributes below are its children.
		theBuffer.append(indentC + "IgnoreInvalidUsers=\"" + VWXMLHandler.booleanToString(ignoreInvalidUsers)
				+ "\">\n");

		// step responses
		if (responses != null)
		{
			for (int i = 0; i < responses.length; i++)
			{
				theBuffer.append(indentC
						+ "<Response Val=\""
						+ VWXMLHandler.toXMLString(responses[i])
						+ "\" />\n");
			}
		}

		// operation
		if (operationName != null)
		{
			// Unlike toXML, the operation element here is always written with an explicit closing
			// tag, even when it has no parameter values.
			theBuffer.append(indentC + "<StepOperation Name=\""
					+ VWXMLHandler.toXMLString(operationName) + "\">\n");
			if (operationParameters != null)
			{
				for (int i = 0; i < operationParameters.length; i++)
				{
					theBuffer.append(indentD
							+ "<Expression Val=\""
							+ VWXMLHandler.toXMLString(operationParameters[i])
							+ "\"/>\n");
				}
			}
			theBuffer.append(indentC + "</StepOperation>\n");
		}

		// rules
		for (int i = 0; i < 3; i++)
		{
			if (ruleSets[i] != null && ruleSets[i].length > 0)
			{
				// Render Rule Demarc
				switch (i)
				{
				case 0:
					theBuffer.append(indentC + "<PreRule>\n");
					break;
				case 1:
					theBuffer.append(indentC + "<UpdateRule>\n");
					break;
				case 2:
					theBuffer.append(indentC + "<PostRule>\n");
					break;
				default:
					break;
				}

				for (int j = 0; j < ruleSets[i].length; j++)
				{
					theBuffer.append(indentD
							+ "<Expression Val=\""
							+ VWXMLHandler.toXMLString(ruleSets[i][j])
							+ "\" />\n");
				}

				// Render Rule Demarc
				switch (i)
				{
				case 0:
					theBuffer.append(indentC + "</PreRule>\n");
					break;
				case 1:
					theBuffer.append(indentC + "</UpdateRule>\n");
					break;
				case 2:
					theBuffer.append(indentC + "</PostRule>\n");
					break;
				default:
					break;
				}
			}
		}

		// attributes
		if (attributes != null)
			attributes.toXML(theBuffer, indentC);

		theBuffer.append(indentB + "</fn:Step>\n");
		// This closes the Activity element opened at the start of the method.
		theBuffer.append(indentA + "</Activity>\n");
	}

	/**
	 * Validate the state of the step definition and its attached objects.
	 * 
	 * @param theSession
	 *            Current logon session.
	 * @param EDefVector
	 *            Container for error definitions returned from this method.
	 * @throws VWException
	 */
	@Override
	public void validate(VWSession theSession, Vector EDefVector)
			throws VWException
	{
		// The session and the error container are wrapped in one context, and the rules are
		// applied by the overload below.
		VWValidationContext validationContext = new VWValidationContext(
				theSession, EDefVector);
		validate(validationContext);
	}

	/**
	 * Works on a shared context so that each check below appends to the same error list. Every
	 * check runs even after an earlier one has failed, so one call reports all problems at once.
	 */
	@Override
	protected void validate(VWValidationContext validationContext)
			throws VWException
	{
		// Both signatures are fetched once and reused by every expression compile below. The base
		// signature may be null; each use that depends on it tests for null first, so with no base
		// workflow only local names count.
		VWWorkflowSignature myWflSignature = getMap().getWorkflow()
				.getWorkflowSignature(validationContext);
		VWWorkflowSignature myBaseWflSignature = getMap().getWorkflow()
				.getBaseWorkflowSignature(validationContext);

		// 1. Deadline must evaluate to a time:
		if (deadline != null)
		{
			// See if deadline contains a number:
			try
			{
				// A deadline that parses as a whole number is taken as minutes and needs no
				// further check. Any other text, for example "60 + 5", falls through and is
				// compiled as an expression.
				Long.parseLong(deadline);
			}
			catch (NumberFormatException e)
			{
				// Assume the deadline expression is an expression
				VWCompiledExpr compRes = new VWCompiledExpr();
				String[] theErrorStrings = VWExpr.compileVWExpr(deadline,
						myWflSignature, myBaseWflSignature, null, null, true, compRes);
				// A non-null result from the compiler means the expression failed. One validation
				// error is added for each returned message, so three syntax errors give three
				// entries.
				if (theErrorStrings != null)
				{
					int errorCount = theErrorStrings.length;
					for (int i = 0; i < errorCount; i++)
					{
						VWString theMessage = new VWString(
								"vw.api.VWStepDefinitionDeadlineSyntaxError",
								"Syntax error in deadline expression : {0}",
								theErrorStrings[i]);
						VWValidationError theError = new VWValidationError(
								1, 1,
								name, deadline, theMessage.toString(), getMap()
										.getName(), getStepId());
						validationContext.addValidationError(theError);
					}
				}
				else if (compRes.getResultIsArray()
						|| (compRes.getResultType() != VWFieldType.FIELD_TYPE_TIME))
				{
					VWString theMessage = new VWString(
							"vw.api.VWStepDefinitionErrorInDeadlineTimeExpr",
							"deadline must be a time expression and it cannot be an array.");
					VWValidationError theError = new VWValidationError(
							1, 1,
							deadline, null, theMessage.toString(), getMap()
									.getName(), getStepId());
					validationContext.addValidationError(theError);
				}
			}
		}

		// 2. Deadline must be set if deadline map is not null:
		if (deadline == null && deadlineMap != null)
		{
			VWString theMessage = new VWString(
					"vw.api.VWStepDefinitionDeadlineMapButNoDeadline",
					"The step contains a deadline map, but no deadline expiration has been specified.");
			VWValidationError theError = new VWValidationError(
					1, 2, name, deadlineMap,
					theMessage.toString(), getMap().getName(), getStepId());
			validationContext.addValidationError(theError);

		}

		// 3. If there is a deadline map, is it valid?
		if (deadlineMap != null && VWMapDefinition.mapNameToId(deadlineMap) == 0)
		{
			// This could be the name of a dynamic map
			try
			{
				// Only the exception matters here; the returned map is not used. Any failure of
				// the lookup leads to the base-workflow check.
				getMap().getWorkflow().getMap(deadlineMap);
			}
			catch (Exception e)
			{
				// If not a dynamic map, is this a valid inline map in the base
				// workflow?
				if (myBaseWflSignature == null
						|| !myBaseWflSignature.isInstructionSheetName(deadlineMap))
				{
					VWString theMessage = new VWString(
							"vw.api.VWWorkflowDefinitionDeadlineMapNotFound",
							"The map to be called on workflow deadline expiration, {0}, "
									+ "was not found in this or the parent workflow definition.",
							deadlineMap);
					VWValidationError theError = new VWValidationError(
							1, 1, name,
							deadlineMap, theMessage.toString(), getMap()
									.getName(), getStepId());
					validationContext.addValidationError(theError);
				}
			}
		}

		// 4. Reminder period: nothing is checked.
		if (reminder > 0)
		{
		}

		// 5. A non-empty requested interface must match the ID or the name of
		// a step processor definition known to the validation context.
		if (requestedInterface != null)
		{
			// An empty string is different from null here. Null skips this whole check and goes to
			// the queue warning below, while "" is reported as an error.
			if (requestedInterface.length() == 0)
			{
				VWString theMessage = new VWString(
						"vw.api.VWStepDefinitionEmptyRequestedInterface",
						"The Requested Interface value for the step is an empty string.");
				VWValidationError theError = new VWValidationError(
						1, 1, getName(), null,
						theMessage.toString(), getMap().getName(), getStepId());
				validationContext.addValidationError(theError);
			}
			else
			{
				// Let's see if we can retrieve the step processors with this ID
				// value from the server.
				int stepProcId = -1;
				boolean errorParsingInt = false;
				boolean foundStepProc = false;
				try
				{
					// A numeric string such as "12" is matched against step processor ids. Any
					// text that does not parse, such as "MyProc", is matched by name instead. A
					// numeric name is therefore never matched by name.
					stepProcId = Integer.parseInt(requestedInterface);
				}
				catch (Exception e)
				{
					errorParsingInt = true;
				}

				final VWStepProcessorInfoDefinition[] stepProcs = validationContext
						.getStepProcessorDefinitions();
				// With no step processor list in the context, nothing can be compared, so no error
				// is reported for the requested interface.
				if (stepProcs != null)
				{
					if (!errorParsingInt)
					{
						for (int i = 0; i < stepProcs.length; i++)
						{
							if (stepProcs[i].getId() == stepProcId)
							{
								foundStepProc = true;
								break;
							}
						}

					}
					else
					// error parsing the string into an int
					{
						// in which case, match by step processor name
						for (int i = 0; i < stepProcs.length; i++)
						{
							if (stepProcs[i].getName().equals(requestedInterface))
							{
								foundStepProc = true;
								break;
							}
						}
					}

					// No matching step processor definition was found.
					if (!foundStepProc)
					{
						VWString theMessage = new VWString(
								"vw.api.VWStepDefinitionInvalidRequestedInterface",
								"The Requested Interface value, {0}, is invalid, "
										+ "no such step processor definition exists on the server.",
								requestedInterface);
						VWValidationError theError = new VWValidationError(
								1, 1,
								getName(), null, theMessage.toString(),
								getMap().getName(), getStepId());
						validationContext.addValidationError(theError);
					}
				}
			}
		}
		else
		// requested interface is null
		{
			// 6. If there is no requested interface, there should be no queue
			// name (Warning):
			if (queueName != null && queueName.length() > 0)
			{
				VWString theMessage = new VWString(
						"vw.api.VWStepDefinitionNoRequestedInterface",
						"A step with a queue assigned to it should have a valid requested interface.");
				VWValidationError theError = new VWValidationError(
						1, 2, getName(),
						null, theMessage.toString(), getMap().getName(),
						getStepId());
				validationContext.addValidationError(theError);
			}
		}

		// 7. Queue name validation:
		// The queue must exist and be valid for this session:
		if (queueName != null)
		{
			VWQueueDefinition theQueueDef = null;
			try
			{
				// Any failure while fetching the queue is treated the same as a missing queue.
				// Both cases lead to the "queue not found" error below.
				theQueueDef = validationContext.getQueueDefinition(queueName);
			}
			catch (Exception e)
			{
			}
			if (theQueueDef == null)
			{
				VWString theMessage = new VWString(
						"vw.api.VWStepDefinitionQueueNotFound",
						"Either the queue, {0}, does not exist, or it is not valid for "
								+ "this logon session.  Select a different queue, or use the "
								+ "configuration tool to create the queue, or give the user "
								+ "permission to use the queue.", queueName);
				VWValidationError theError = new VWValidationError(
						1, 1, getName(),
						queueName, theMessage.toString(), getMap().getName(),
						getStepId());
				validationContext.addValidationError(theError);
			}
			// 7A. If the queue is valid, then participant(s) must be specified
			// if the queue type
			// is user-centric.
			else if (theQueueDef.getQueueType() == 2)
			{
				// Participant:
				// There must be at least ONE participant for a user-centric
				// queue.
				if (participants == null || participants.length == 0)
				{
					VWString theMessage = new VWString(
							"vw.api.VWStepDefinitionNoParticipant",
							"The step refers to the user-centric queue \"{0}\" and needs to have "
									+ "at least ONE participant.", queueName);
					VWValidationError theError = new VWValidationError(
							1, 1,
							getName(), queueName, theMessage.toString(),
							getMap().getName(), getStepId());
					validationContext.addValidationError(theError);
				}
			}
			// 7B. If there is a valid queue and if the queue is not
			// user-centric,
			// then NO participant(s) must be specified.
			else if (participants != null
					|| (participants != null && participants.length != 0))
			{
				VWString theMessage = new VWString(
						"vw.api.VWStepDefinitionRemoveParticipants",
						"The step does not refer to a user-centric queue (\"{0}\") "
								+ "and must not have any participants assigned to it.",
						queueName);
				VWValidationError theError = new VWValidationError(
						1, 1,
						getName(), queueName, theMessage.toString(),
						getMap().getName(), getStepId());
				validationContext.addValidationError(theError);
			}
		}

		// 8. A queue must be present if there is an operation
		if (operationName != null && (queueName == null || queueName.length() == 0))
		{
			// The step has an operation but no queue
			VWString theMessage = new VWString(
					"vw.api.VWStepDefinitionHasOperationButNoQueue",
					"The step contains an operation name (\"{0}\") but no queue name.",
					operationName);
			VWValidationError theError = new VWValidationError(
					1, 1, getName(),
					operationName, theMessage.toString(), getMap().getName(),
					getStepId());
			validationContext.addValidationError(theError);
		}

		// 9. The operation must exist if it is specified:
		if (operationName != null && queueName != null)
		{
			// Get the queue definition and then look for the operation
			VWQueueDefinition theQueueDef = null;
			VWOperationDefinition theOpDef = null;
			VWParameterDefinition[] theParamDefs = null;
			// The three lookups are chained, so a failure at any stage leaves the later values
			// null. theOpDef is null both when the queue is missing and when the operation is
			// missing. Both cases produce the single "operation not found" error.
			try
			{
				theQueueDef = validationContext.getQueueDefinition(queueName);
				theOpDef = theQueueDef.getOperation(operationName);
				theParamDefs = theOpDef.getParameterDefinitions();
			}
			catch (Exception e)
			{
			}

			if (theOpDef == null)
			{
				// The step uses an operation which is not defined on the server
				VWString theMessage = new VWString(
						"vw.api.VWStepDefinitionOperationNotFound",
						"The step uses an operation {0}.{1} which is not defined on the server.",
						queueName, operationName);
				VWValidationError theError = new VWValidationError(
						1, 1,
						getName(), queueName, theMessage.toString(),
						getMap().getName(), getStepId());
				validationContext.addValidationError(theError);
			}

			// 9A. If the operation has parameters, the step must also have them
			if (operationParameters == null && theParamDefs != null &&
					theParamDefs.length != 0)
			{
				//	The step has no operation parameter values, but the operation is defined to have parameters
				VWString theMessage = new VWString(
						"vw.api.VWStepDefinitionMissingOperationParameters",
						"The step has no operation parameter values, but the operation {0}." +
						"{1} is defined to require {2} parameter(s).",
						queueName, operationName, String.valueOf(theParamDefs.length));
				VWValidationError theError = new VWValidationError(
						1, 1,
						getName(), queueName, theMessage.toString(),
						getMap().getName(), getStepId());
				validationContext.addValidationError(theError);
			}

			// 9B. If the operation does not have parameters, the step cannot have them
			if (operationParameters != null && operationParameters.length != 0 &&
					theOpDef != null && (theParamDefs == null || theParamDefs.length == 0))
			{
				//	The step has operation parameter values, but the operation is defined to NOT have parameters
				VWString theMessage = new VWString(
						"vw.api.VWStepDefinitionMissingOperationParameters",
						"The step has operation parameter values, but the operation {0}.{1} is " +
						"defined to require no parameters.",
						queueName, operationName);
				VWValidationError theError = new VWValidationError(
						1, 1,
						getName(), queueName, theMessage.toString(),
						getMap().getName(), getStepId());
				validationContext.addValidationError(theError);
			}

			// 9C.  Check the expressions in the operation parameters
			if (theQueueDef != null &&
					theOpDef != null &&
					operationParameters != null)
			{
				if (theParamDefs != null)
				{
					// A count mismatch is reported once here. The per-parameter type checks below
					// are then skipped, but the null-or-empty check still runs for each value.
					if (operationParameters.length != theParamDefs.length)
					{
						//	The step's parameter count differs from the operation's
						VWString theMessage = new VWString(
								"vw.api.VWStepDefinitionWrongOperationParameterCount",
								"The step has {0} operation parameter(s), but the operation {1} is defined" +
								" to require {2} parameters.",
								String.valueOf(operationParameters.length), queueName + "." + operationName,
								String.valueOf(theParamDefs.length));
						VWValidationError theError = new VWValidationError(
								1, 1,
								getName(), queueName, theMessage.toString(),
								getMap().getName(), getStepId());
						validationContext.addValidationError(theError);
					}
				}

				for (int i = 0; i < operationParameters.length; i++)
				{
					String sParamName = "";
					// sParamName is only used in messages. It falls back to "" whenever the
					// definitions are shorter than the values, or when the definition or its name
					// is null.
					if (theParamDefs != null && i < theParamDefs.length && theParamDefs[i] != null)
						sParamName = theParamDefs[i].getName();
					if (sParamName == null)
						sParamName = "";

					if (operationParameters[i] == null ||
							operationParameters[i].compareTo("") == 0)
					{
						// Null value is invalid
						VWString theMessage = new VWString(
								"vw.api.VWStepDefinitionOpParamIsNull",
								"Step operation parameter {0} is null or empty",
								sParamName);
						VWValidationError theError = new VWValidationError(
								1, 1,
								getName(), sParamName, theMessage.toString(),
								getMap().getName(), getStepId());
						validationContext.addValidationError(theError);
					}
					else
					{
						// If the parameter counts do not match up, don't bother to check for errors in this
						// we already captured it earlier
						if (theParamDefs != null && theParamDefs.length == operationParameters.length)
						{
							VWCompiledExpr compRes = null;
							String[] theErrorStrings = null;
							// If it is an IN_OUT or OUT parameter,
							// then we're expecting the right side to be
							// a reference to an LValue that can be
							// updated/filled in at runtime.
							if ((theParamDefs[i].getMode() == VWModeType.MODE_TYPE_IN_OUT) ||
									(theParamDefs[i].getMode() == VWModeType.MODE_TYPE_OUT))
							{
								// Reference expression:
								compRes = new VWCompiledRefExpr();
								theErrorStrings = VWExpr.compileVWExpr(
										":=" + operationParameters[i], myWflSignature,
										myBaseWflSignature, null, null, true, compRes);
							}
							else
							{
								compRes = new VWCompiledExpr();
								theErrorStrings = VWExpr
										.compileVWExpr(operationParameters[i],
												myWflSignature, myBaseWflSignature,
												null, null, true, compRes);
							}
							if (theErrorStrings != null)
							{
								final int errorCount = theErrorStrings.length;
								for (int j = 0; j < errorCount; j++)
								{
									VWString theMessage = new VWString(
											"vw.api.VWStepDefinitionOpParamSyntaxError",
											"Step operation parameter [{0}] syntax error: {1}",
											sParamName,
											theErrorStrings[j]);
									VWValidationError theError = new VWValidationError(
											1, 1,
											getName(), sParamName, theMessage.toString(),
											getMap().getName(), getStepId());
									validationContext.addValidationError(theError);
								}
							}
							else
							{
								// Compare array attribute:
								if (theParamDefs[i].getIsArray() != compRes.getResultIsArray())
								{
									VWString theMessage = new VWString(
											"vw.api.VWStepDefinitionOpParamArrayTypeMismatch",
											"Step operation parameter [{0}], whose value is ({1}), Array v. non-array mismatch",
											sParamName,
											operationParameters[i]);
									VWValidationError theError = new VWValidationError(
											1, 1,
											getName(), sParamName, theMessage.toString(),
											getMap().getName(), getStepId());
									validationContext.addValidationError(theError);
								}
							}
							// Compare type attribute:
							if (VWFieldType.isValid(compRes.getResultType()) &&
									VWFieldType.isValid(theParamDefs[i].getDataType()))
							{
								if (!VWFieldType.isCompatibleType(theParamDefs[i].getDataType(),
										compRes.getResultType()))
								{
									VWString theMessage = new VWString(
											"vw.api.VWStepDefinitionOpParamIncompatibleExpressionType",
											"Step operation parameter [{0}], value type found {1}, expected {2}",
											sParamName,
											VWFieldType.typeToString(compRes.getResultType()),
											VWFieldType.typeToString(theParamDefs[i].getDataType()));
									VWValidationError theError = new VWValidationError(
											1, 1,
											getName(), sParamName, theMessage.toString(),
											getMap().getName(), getStepId());
									validationContext.addValidationError(theError);
								}
							}
						}
					}
				}
			}
		}

		// Parameter values with no operation name or no queue name are a warning (second severity
		// level), not an error.
		if (operationParameters != null && (operationName == null || queueName == null))
		{
			// The step contains operation parameters but not both queue and op
			VWString theMessage = new VWString(
					"vw.api.VWStepDefinitionOpParamNoOperation",
					"Step has operation parameters but either the operation name or queue name is null"
					);
			VWValidationError theError = new VWValidationError(
					1, 2, getName(), null, theMessage.toString(),
					getMap().getName(), getStepId());
			validationContext.addValidationError(theError);
		}

		// 10. Validate parameters if any. Note that specifying any parameters at all
		// requires that no operation be specified.
		final VWParameterDefinition[] p = getParameterDefinitions();
		if (p != null)
		{
			// A step may carry its own parameter definitions or an operation, but not both.
			// Parameters are validated individually only when no operation is set.
			if (operationName == null)
			{
				// Parameters, no operation. Validate parameters:
				for (int i = 0; i < p.length; i++)
				{
					p[i].validate(validationContext);
				}
			}
			else
			{
				// There are both parameter definitions and an operation.  This is illegal.
				VWString theMessage = new VWString(
						"vw.api.VWStepDefinitionParamsAndOperationIllegal",
						"The step contains both parameter definitions and a reference to an operation (\"{0}.{1}\")",
						queueName, operationName);
				VWValidationError theError = new VWValidationError(
						1, 1,
						getName(), queueName, theMessage.toString(),
						getMap().getName(), getStepId());
				validationContext.addValidationError(theError);
			}
		}

		// 11. Validate field value assignments. Validate LValue and then RValue:
		String[][] a = getPreAssignments();
		if (a != null)
		{
			for (int i = 0; i < a.length; i++)
			{
				// Compile Lvalue reference expression:
				VWCompiledRefExpr lCompRes = new VWCompiledRefExpr();
				// The left side is compiled as an assignment target using the ":=" prefix. If it
				// fails, the right side is never compiled, and only left-side errors appear for
				// that row.
				String[] theErrorStrings = VWExpr.compileVWExpr(":=" + a[i][LVALUE],
						myWflSignature, myBaseWflSignature, null, null, true,
						lCompRes);
				if (theErrorStrings != null)
				{
					final int errorCount = theErrorStrings.length;
					for (int k = 0; k < errorCount; k++)
					{
						VWString theMessage = new VWString(
								"vw.api.VWStepDefinitionPreAsgnBadLValue",
								"Step pre-Assignment[{0}], the Left side of assignment, {1}, is not a valid LValue, Syntax Error {2}",
								String.valueOf(i), a[i][LVALUE],
								theErrorStrings[k]);
						VWValidationError theError = new VWValidationError(
								1, 1,
								getName(), a[i][LVALUE], theMessage.toString(),
								getMap().getName(), getStepId());
						validationContext.addValidationError(theError);
					}
				}
				else
				{
					// The left side's type and array flag are kept so that a right-side syntax
					// error can name the type it was expected to produce. For example, the message
					// might read "expected type is integer array".
					int expectedRValueType = lCompRes.getResultType();
					boolean expectedRValueIsArray = lCompRes.getResultIsArray();
					// Compile Rvalue expression:
					VWCompiledExpr rCompRes = new VWCompiledExpr();
					theErrorStrings = VWExpr.compileVWExpr(a[i][RVALUE], myWflSignature,
							myBaseWflSignature, null, null, true, rCompRes);
					if (theErrorStrings != null)
					{
						final int errorCount = theErrorStrings.length;
						for (int j = 0; j < errorCount; j++)
						{
							VWString theMessage = new VWString(
									"vw.api.VWStepDefinitionPreAsgnRValSyntaxError",
									"Step Pre-Assignment[{0}], RValue (expected type is {1}), syntax error: {2}",
									String.valueOf(i),
									VWFieldType.typeToString(expectedRValueType)
											+ (expectedRValueIsArray ? " array " : ""),
									theErrorStrings[j]);
							VWValidationError theError = new VWValidationError(
									1, 1,
									getName(), a[i][LVALUE], theMessage.toString(),
									getMap().getName(), getStepId());
							validationContext.addValidationError(theError);
						}
					}
					else
					{
						// Compare LValue type and RValue type:
						if (!VWFieldType.isCompatibleType(lCompRes.getResultType(),
								rCompRes.getResultType())
								|| (lCompRes.getResultIsArray() != rCompRes
										.getResultIsArray())
						)
						{
							VWString theMessage = new VWString(
									"VWStepDefinitionPreAsgnTypeMismatch",
									"Step Pre-Assignment[{0}],  Incompatible type, expected {1}, found {2}.",
									String.valueOf(i),
									VWFieldType.typeToString(lCompRes.getResultType())
											+ (lCompRes.getResultIsArray() ? "[ ]"
													: ""), VWFieldType
											.typeToString(rCompRes.getResultType())
											+ (rCompRes.getResultIsArray() ? "[ ]"
													: ""));
							VWValidationError theError = new VWValidationError(
									1, 1,
									getName(), a[i][LVALUE], theMessage.toString(),
									getMap().getName(), getStepId());
							validationContext.addValidationError(theError);
						}
					}
				}
			}
		}
		// Post assignments get the same left-then-right checks as pre assignments. They differ
		// only in message keys and wording.
		a = getPostAssignments();
		if (a != null)
		{
			for (int i = 0; i < a.length; i++)
			{
				// Compile Lvalue reference expression:
				VWCompiledRefExpr lCompRes = new VWCompiledRefExpr();
				String[] theErrorStrings = VWExpr.compileVWExpr(":=" + a[i][LVALUE],
						myWflSignature, myBaseWflSignature, null, null, true,
						lCompRes);
				if (theErrorStrings != null)
				{
					final int errorCount = theErrorStrings.length;
					for (int k = 0; k < errorCount; k++)
					{
						VWString theMessage = new VWString(
								"vw.api.VWStepDefinitionPostAsgnBadLValue",
								"Step post-Assignment[{0}], the Left side of assignment, {1}, is not a valid LValue, Syntax Error {2}",
								String.valueOf(i), a[i][LVALUE],
								theErrorStrings[k]);
						VWValidationError theError = new VWValidationError(
								1, 1,
								getName(), a[i][LVALUE], theMessage.toString(),
								getMap().getName(), getStepId());
						validationContext.addValidationError(theError);
					}
				}
				else
				{
					int expectedRValueType = lCompRes.getResultType();
					boolean expectedRValueIsArray = lCompRes.getResultIsArray();
					// Compile Rvalue expression:
					VWCompiledExpr rCompRes = new VWCompiledExpr();
					theErrorStrings = VWExpr.compileVWExpr(a[i][RVALUE], myWflSignature,
							myBaseWflSignature, null, null, true, rCompRes);
					if (theErrorStrings != null)
					{
						final int errorCount = theErrorStrings.length;
						for (int j = 0; j < errorCount; j++)
						{
							VWString theMessage = new VWString(
									"vw.api.VWStepDefinitionPostAsgnRValSyntaxError",
									"Step Post-Assignment[{0}], RValue (expected type is {1}), syntax error: {2}",
									String.valueOf(i),
									VWFieldType.typeToString(expectedRValueType)
											+ (expectedRValueIsArray ? " array " : ""),
									theErrorStrings[j]);
							VWValidationError theError = new VWValidationError(
									1, 1,
									getName(), a[i][LVALUE], theMessage.toString(),
									getMap().getName(), getStepId());
							validationContext.addValidationError(theError);
						}
					}
					else
					{
						// Compare LValue type and RValue type:
						if (!VWFieldType.isCompatibleType(lCompRes.getResultType(),
								rCompRes.getResultType())
								|| (lCompRes.getResultIsArray() != rCompRes
										.getResultIsArray())
						)
						{
							VWString theMessage = new VWString(
									"VWStepDefinitionPostAsgnTypeMismatch",
									"Step Post-Assignment[{0}],  Incompatible type, expected {1}, found {2}.",
									String.valueOf(i),
									VWFieldType.typeToString(lCompRes.getResultType())
											+ (lCompRes.getResultIsArray() ? "[ ]"
													: ""), VWFieldType
											.typeToString(rCompRes.getResultType())
											+ (rCompRes.getResultIsArray() ? "[ ]"
													: ""));
							VWValidationError theError = new VWValidationError(
									1, 1,
									getName(), a[i][LVALUE], theMessage.toString(),
									getMap().getName(), getStepId());
							validationContext.addValidationError(theError);
						}
					}
				}
			}
		}

		if (preMilestone != null)
		{
			// A milestone passes if it exists in this workflow, or, when a base signature exists,
			// in the base workflow.
			if (!getMap().getWorkflow().isExistingMilestoneName(preMilestone)
					&& (myBaseWflSignature == null || !myBaseWflSignature
							.isMilestoneName(preMilestone)))
			{
				VWString theMessage = new VWString(
						"vw.api.VWStepDefinitionPreMilestoneNonExist",
						"The step pre-milestone refers to a non-existent milestone (\"{0}\").",
						preMilestone);
				VWValidationError theError = new VWValidationError(
						1, 1, getName(),
						preMilestone, theMessage.toString(), getMap().getName(),
						getStepId());
				validationContext.addValidationError(theError);
			}
		}
		if (postMilestone != null)
		{
			if (!getMap().getWorkflow().isExistingMilestoneName(postMilestone)
					&& (myBaseWflSignature == null || !myBaseWflSignature
							.isMilestoneName(postMilestone)))
			{
				VWString theMessage = new VWString(
						"vw.api.VWStepDefinitionPostMilestoneNonExist",
						"The step post-milestone refers to a non-existent milestone (\"{0}\").",
						postMilestone);
				VWValidationError theError = new VWValidationError(
						1, 1, getName(),
						postMilestone, theMessage.toString(), getMap().getName(),
						getStepId());
				validationContext.addValidationError(theError);
			}
		}

		// 12. Responses:
		if (responses != null && (responses.length > 0))
		{
			// Unless the node type is 1, a step without queue and participants
			// cannot have responses.
			if (super.getNodeType() != 1
					&& ((participants == null) || (participants.length == 0))
					&& ((queueName == null) || queueName.length() == 0))
			{
				VWString theMessage = new VWString(
						"vw.api.VWStepDefinitionDummyNoResponses",
						"A step with no queue and no participants assigned to it cannot contain responses.");
				VWValidationError theError = new VWValidationError(
						1, 1, getName(),
						null, theMessage.toString(), getMap().getName(),
						getStepId());
				validationContext.addValidationError(theError);
			}
			for (int i = 0; i < responses.length; i++)
			{
				// An empty response is only a warning (second severity level). setResponses trims
				// its input, so a response of blanks only is stored as "" and reaches this check.
				if (responses[i] == null || responses[i].length() == 0)
				{
					VWString theMessage = new VWString(
							"vw.api.VWStepDefinitionEmptyResponse",
							"A response should not be an empty string.");
					VWValidationError theError = new VWValidationError(
							1, 2,
							getName(), null, theMessage.toString(), getMap()
									.getName(), getStepId());
					validationContext.addValidationError(theError);
				}
			}
		}

		// 13. If this step contains participants, then it should have a queue
		// name assigned to it.
		// Additionally, each participant expression must compile and be of a
		// participant-compatible type.
		if (participants != null && participants.length > 0)
		{
			if ((queueName == null) || queueName.length() == 0)
			{
				VWString theMessage = new VWString(
						"vw.api.VWStepDefinitionParticipantsNoQueue",
						"The step contains participants but the queue name is not defined.");
				VWValidationError theError = new VWValidationError(
						1, 1,
						getName(), "", theMessage.toString(), getMap()
								.getName(), getStepId());
				validationContext.addValidationError(theError);
			}
			for (int i = 0; i < participants.length; i++)
			{
				if (participants[i] == null)
					continue;
				// The participant name is trimmed before compiling, so surrounding blanks never
				// cause a syntax error. The same trimmed text is used in any message.
				String parName = participants[i].getParticipantName().trim();
				VWCompiledExpr compRes = new VWCompiledExpr();
				String[] theErrorStrings = VWExpr.compileVWExpr(parName,
						myWflSignature, myBaseWflSignature, null, null, true, compRes);
				if (theErrorStrings != null)
				{
					final int errorCount = theErrorStrings.length;
					for (int j = 0; j < errorCount; j++)
					{
						VWString theMessage = new VWString(
								"vw.api.VWStepDefinitionParticipantSyntaxError",
								"Participant, {0}, syntax error: {1}", parName,
								theErrorStrings[j]);
						VWValidationError theError = new VWValidationError(
								1, 1,
								getName(), parName,
								theMessage.toString(), getMap().getName(),
								getStepId());
						validationContext.addValidationError(theError);
					}
				}
				// The result type must be compatible with type 64, or be type 1:
				else if (VWFieldType.isCompatibleType(
						VWFieldType.FIELD_TYPE_PARTICIPANT, compRes.getResultType())
						|| compRes.getResultType() == VWFieldType.FIELD_TYPE_INT
						)
				{
					// Accept valid participant.
				}
				else
				{
					VWString theMessage = new VWString(
							"vw.api.VWStepDefinitionBadParticipantField",
							"Participant {0} is not a valid participant, it may be a field of the wrong type.",
							parName);
					VWValidationError theError = new VWValidationError(
							1, 1,
							getName(), parName, theMessage.toString(), getMap()
									.getName(), getStepId());
					validationContext.addValidationError(theError);
				}
			}
		}

		// 14. If the step contains no participants and no queue and the save rules EventType list is not null,
		// we will display a warning:
		if (((participants == null) || (participants.length == 0)) &&
				((queueName == null) || queueName.length() == 0) &&
				(getRuleSets(1) != null))
		{
			VWString theMessage = new VWString(
					"vw.api.VWStepDefinitionDummyStepNoSaveRule",
					"A Dummy step, (no participant or queue), should not have any save rules.");
			VWValidationError theError = new VWValidationError(
					1, 2, getName(), null,
					theMessage.toString(), getMap().getName(), getStepId());
			validationContext.addValidationError(theError);
		}

		// 15. If the step contains any rules, validate the associated ruleNames for ruleset
		// existence. If the ruleset does not exist then we will display an error:
		boolean noInvalidRules = true;
		// The three rule sets are checked in index order, 0 to 2.
		for (int i = 0; i < 3; i++)
		{
			if (ruleSets[i] != null && ruleSets[i].length > 0)
			{
				for (int j = 0; j < ruleSets[i].length; j++)
				{
					// A rule set name passes if it exists in this workflow or in the base
					// signature. Each unknown name adds one error and turns off the
					// asynchronous-rule check that follows.
					if (!getMap().getWorkflow().isExistingRuleSet(ruleSets[i][j]) &&
							(myBaseWflSignature == null ||
							!myBaseWflSignature.isRulesetName(ruleSets[i][j])))
					{
						VWString theMessage = new VWString(
								"vw.api.VWStepDefinitionRuleSetNotExist",
								"The step rule refers to a non-existent ruleset (\"{0}\").",
								ruleSets[i][j]);
						VWValidationError theError = new VWValidationError(
								1, 1, getName(),
								ruleSets[i][j], theMessage.toString(), getMap()
										.getName(), getStepId());
						validationContext.addValidationError(theError);
						noInvalidRules = false;
					}
				}
			}
		}

		// 16. If there are no invalid rules and on save rules exist: check if any
		// of the on save rules are expensive (asynchronous). If one is found,
		// then warn the user.
		if (noInvalidRules)
		{
			boolean bFoundExpensiveSaveRule = false;
			// Only the names of the save rule set, index 1, are checked for asynchronous rules.
			String[] saveRuleArr = getRuleSetNames(1);
			VWWorkflowDefinition baseWFDef = null;

			if (saveRuleArr != null)
			{
				for (int i = 0; i < saveRuleArr.length; i++)
				{
					// Local rule sets are checked before inherited ones. A name defined in both
					// places is therefore judged by the local definition.
					if (getMap().getWorkflow().isExistingRuleSet(saveRuleArr[i]))
					{
						if (getMap().getWorkflow()
								.getRuleSetByName(saveRuleArr[i]).getExpensive())
						{
							VWString theMessage = new VWString(
									"vw.api.VWStepDefinitionExpensiveSaveRule",
									"The on save rules for the step contain at least one asynchronous rule, {0}.  "
											+ "When asynchronous rules are executed, locked work items will be unlocked, "
											+ "this can cause unexpected behavior in some applications.  "
											+ "Please see documentation for more details.",
									saveRuleArr[i]);
							VWValidationError theError = new VWValidationError(
									1, 2, getName(),
									saveRuleArr[i], theMessage.toString(), getMap()
											.getName(), getStepId());
							validationContext.addValidationError(theError);
							// The break stops the scan at the first asynchronous save rule, so at
							// most one such warning is added per step.
							bFoundExpensiveSaveRule = true; // always add just
															// one error
							break;
						}
					}
					else if (myBaseWflSignature != null &&
							myBaseWflSignature.isRulesetName(saveRuleArr[i]))
					{
						// The base workflow definition is loaded lazily, and at most once per
						// validation. It is loaded only when an inherited save rule is actually
						// met.
						if (baseWFDef == null)
							baseWFDef = getMap().getWorkflow()
									.getBaseWorkflowDefinition(validationContext);
						if (baseWFDef != null)
						{
							if (baseWFDef.getRuleSetByName(saveRuleArr[i]).getExpensive())
							{
								VWString theMessage = new VWString(
										"vw.api.VWStepDefinitionInheritedExpensiveSaveRule",
										"The on save rules for the step contain at least one inherited asynchronous rule, {0}.  "
												+ "When asynchronous rules are executed, locked work items will be unlocked, "
												+ "this can cause unexpected behavior in some applications.  "
												+ "Please see documentation for more details.",
										saveRuleArr[i]);
								VWValidationError theError = new VWValidationError(
										1, 2, getName(),
										saveRuleArr[i], theMessage.toString(), getMap()
												.getName(), getStepId());
								validationContext.addValidationError(theError);
								bFoundExpensiveSaveRule = true; // always add just
																// one error
								break;
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected Object clone()
	{
		// The inherited clone copies fields shallowly. The setters below then replace the shared
		// arrays with copies owned by the new step. Cloned participants are copied one by one, and
		// responses are trimmed again on the way.
		VWStepDefinition stepDef = (VWStepDefinition) super.clone();

		// The setters copy the arrays, so the clone does not share them with the original.
		stepDef.setOperationParameters(operationParameters);
		stepDef.setParticipants(participants);
		stepDef.setResponses(responses);
		if (parameters != null)
		{
			// Each parameter is cloned and pointed back at the new step, so edits through the copy
			// do not reach the original's parameters.
			stepDef.parameters = parameters.clone();
			for (int i = 0; i < parameters.length; i++)
			{
				if (parameters[i] != null)
				{
					stepDef.parameters[i] = (VWParameterDefinition) parameters[i]
							.clone();
					// The container reference must point at the new step, otherwise the cloned
					// parameters would report the original step as their owner.
					stepDef.parameters[i].myContainer = stepDef;
				}
			}
		}
		// The handler is cloned so that the two steps do not share it.
		if (parametersHandler != null)
		{
			stepDef.parametersHandler = (VWArrayHandler) parametersHandler
					.clone();
		}
		// Both assignment arrays already passed the setters' checks when they were stored. An
		// exception from the setters is ignored, and the clone keeps the arrays from the shallow
		// copy.
		try
		{
			stepDef.setPreAssignments(preAssignments);
			stepDef.setPostAssignments(postAssignments);
		}
		catch (Exception ex)
		{
		}

		// The clone is returned even if copying the assignments failed.
		return stepDef;
	}
}
