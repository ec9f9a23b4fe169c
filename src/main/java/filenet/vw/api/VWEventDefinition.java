package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * This holds one event of a wait-for-condition instruction: a work class, a comparison operator, a
 * value expression, an optional map to call, and optional field assignments. Instances built with
 * the no-arg constructor have every field null.
 */
public final class VWEventDefinition extends VWMLABase implements Serializable
{
	/**
	 * Keep this value fixed so that previously serialized instances stay readable.
	 */
	private static final long serialVersionUID = 7458L;

	static public String _get_FILE_DATE()
	{
		return "$Date: 2010-12-11 00:35:32 GMT $";
	}

	static public String _get_FILE_AUTHOR()
	{
		return "$Author: Jane Doe;0000000;jdoe@mail.example (jdoe) $";
	}

	static public String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_452_Int/PUI_460_Int/PUI_460_FP01_Int/1 $";
	}

	private String[][] assignments = null;

	/**
	 * These are the column indices within each assignment row: left side, then right side.
	 */
	public static final int LVALUE = 0;
	public static final int RVALUE = 1;
	private String workClassName = null;
	private String callIS = null;
	private String op = null;
	private String val = null;
	private VWWFEInstruction myWFEInstruction = null;

	/**
	 * The class constructor is protected, it should not be called by
	 * application clients. Instances of VWEventDefinition objects are not
	 * created by application clients.
	 */
	protected VWEventDefinition()
	{
	}

	/**
	 * The class constructor is protected, it should not be called by
	 * application clients. Instances of VWEventDefinition objects are not
	 * created by application clients.
	 * 
	 * @param wfe
	 *            The VWWFEInstruction object that contains this event.
	 * @param theWorkClassName
	 *            The work class associated with this event.
	 * @param theOperator
	 *            The comparison operator for event.
	 * @param theValue
	 *            The event comparison value.
	 */
	protected VWEventDefinition(VWWFEInstruction wfe, String theWorkClassName, String theOperator, String theValue) throws VWException
	{
		// The setters run before the instruction is stored. If any argument is rejected, the
		// constructor throws and no object is produced. The call-IS name and the assignments start
		// out null.
		setWorkClassName(theWorkClassName);
		setComparisonOperator(theOperator);
		setValue(theValue);
		myWFEInstruction = wfe;
	}

	/**
	 * Returns the name of the work class associated with this event.
	 * 
	 * @return A string specifying the name of the work class associated with
	 *         this event.
	 */
	public String getWorkClassName()
	{
		// The work class name and the call-IS name are returned through translateStr. The operator
		// and the value are returned exactly as stored.
		return translateStr(workClassName);
	}

	/**
	 * Specifies the name of the work class associated with this event.
	 * 
	 * @param theWorkClassName
	 *            A string specifying the name of the work class associated with
	 *            this event.
	 */
	public void setWorkClassName(String theWorkClassName) throws VWException
	{
		if (theWorkClassName == null)
			throw new VWException("vw.api.VWEventdefinitionNullWCName", "theWorkClassName parameter cannot be null.");
		workClassName = theWorkClassName;
	}

	/**
	 * Returns the event comparison value.
	 * 
	 * @return A string specifying the event comparison value.
	 */
	public String getValue()
	{
		return val;
	}

	/**
	 * Specifies the comparison value for the event.
	 * 
	 * @param theValue
	 *            A string specifying the event comparison value.
	 */
	public void setValue(String theValue) throws VWException
	{
		if (theValue == null)
			throw new VWException("vw.api.VWEventdefinitionNullValue", "theValue parameter cannot be null.");
		val = theValue;
	}

	/**
	 * Returns the name of the instruction sheet to call when the event occurs.
	 * 
	 * @return A string specifying the name of the instruction sheet to call
	 *         when the event occurs.
	 */
	public String getCallISName()
	{
		return translateStr(callIS);
	}

	/**
	 * Specifies the name of the instruction sheet to call when the event
	 * occurs.
	 * 
	 * @param theCallISName
	 *            A string specifying the name of the instruction sheet to call
	 *            when the event occurs.
	 */
	public void setCallISName(String theCallISName) throws VWException
	{
		callIS = theCallISName;
	}

	/**
	 * Returns the comparison operator for the event.
	 * 
	 * @return A string specifying the comparison operator for the event.
	 */
	public String getComparisonOperator()
	{
		return op;
	}

	/**
	 * Specifies the comparison operator for the event.
	 * 
	 * @param theOperator
	 *            A string specifying the comparison operator for the event.
	 */
	public void setComparisonOperator(String theOperator) throws VWException
	{
		if (theOperator == null)
			throw new VWException("vw.api.VWEventdefinitionNullOperator", "theOperator parameter cannot be null.");
		// Exactly these six strings are accepted, compared literally, so " =" or "==" is rejected.
		if (!theOperator.equals("=") && !theOperator.equals(">") && !theOperator.equals("<") && !theOperator.equals("<>") && !theOperator.equals("<=") && !theOperator.equals(">="))
			throw new VWException("vw.api.VWEventdefinitionInvalidOperator", "theOperator parameter {0}, is invalid, should be one of these: =, >, <, <>, <=, or >=.",
					theOperator);
		op = theOperator;
	}

	/**
	 * Returns the collection of assignments made when the event occurs.
	 * 
	 * @return A string array specifying the array of assignments made when the
	 *         event occurs. Each row of the array is assignment statement. Each
	 *         assignment statement is a pair of strings, representing the
	 *         left-hand and right-hand side of the assignment.
	 */
	public String[][] getAssignments()
	{
		return assignments;
	}

	/**
	 * Specifies the collection of assignments made when the event occurs.
	 * 
	 * 
	 * @param theAssignments
	 *            A string array specifying the array of assignments made when
	 *            the event occurs. Each row of the array is assignment
	 *            statement. Each assignment statement is a pair of strings,
	 *            representing the left-hand and right-hand side of the
	 *            assignment.
	 */
	public void setAssignments(String[][] theAssignments) throws VWException
	{
		// Null clears the assignments, and an empty array is accepted as is. Every row must have
		// exactly two non-null entries, indexed by LVALUE and RVALUE.
		if (theAssignments != null) {
			for (int i = 0; i < theAssignments.length; i++) {
				if (theAssignments[i].length != 2)
					throw new VWException("vw.api.VWEventDefinitionAssignmentArrayWrongDimension",
							"Assignment array wrong dimension, row {0} has {1} elements, should have 2 (representing the left and right values of the assignment)", String
									.valueOf(i), String.valueOf(theAssignments[i].length));
				if (theAssignments[i][LVALUE] == null || theAssignments[i][RVALUE] == null)
					throw new VWException("vw.api.VWEventDefinitionAssignmentArrayNullElement", "Assignment array contains a null entry in row {0}", String.valueOf(i));
			}
		}
		// The array is stored as passed. Changes the caller makes to it later are seen by
		// getAssignments, toXML and validate.
		assignments = theAssignments;
	}

	/**
	 * Writes information about the event to a string buffer in XML format.
	 * 
	 * @param theBuffer
	 *            The string buffer to write to.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		String ATTRIB_INDENT = "\t\t\t\t\t";
		if (theBuffer == null)
			throw new VWException("vw.api.VWWFEInstructionNullBuffer", "buffer parameter cannot be null.");
		// Each attribute is written only when its field is non-null. WCName has no leading newline
		// but the others do. The Assign rows follow the opening tag in array order.
		theBuffer.append("\t\t\t\t<Event\n");
		if (workClassName != null)
			theBuffer.append(ATTRIB_INDENT + "WCName=\"" + VWXMLHandler.toXMLString(workClassName) + "\"");
		if (op != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "Operator=\"" + VWXMLHandler.toXMLString(op) + "\"");
		if (val != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "Value=\"" + VWXMLHandler.toXMLString(val) + "\"");
		if (callIS != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "CallIS=\"" + VWXMLHandler.toXMLString(callIS) + "\"");

		theBuffer.append(">\n");

		if (assignments != null) {
			for (int i = 0; i < assignments.length; i++) {
				theBuffer.append(ATTRIB_INDENT + "<Assign LVal=\"" + VWXMLHandler.toXMLString(assignments[i][LVALUE]) + "\" RVal=\""
						+ VWXMLHandler.toXMLString(assignments[i][RVALUE]) + "\"/>\n");
			}
		}
		theBuffer.append("\t\t\t\t</Event>\n");
	}

	/**
	 * Writes information about the event to a string buffer in XPDL format.
	 * 
	 * @param indentA
	 *            The indentation of the event element.
	 * @param theBuffer
	 *            The string buffer to write to.
	 */
	public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
	{
		// The attribute lines and the Assign rows both use one indent level deeper than the
		// element.
		String indentB = VWXMLHandler.incXMLIndent(indentA);

		if (theBuffer == null)
			throw new VWException("vw.api.VWWFEInstructionNullBuffer", "buffer parameter cannot be null.");
		theBuffer.append(indentA + "<fn:Event\n");
		if (workClassName != null)
			theBuffer.append(indentB + "WCName=\"" + VWXMLHandler.toXMLString(workClassName) + "\"");
		if (op != null)
			theBuffer.append("\n" + indentB + "Operator=\"" + VWXMLHandler.toXMLString(op) + "\"");
		if (val != null)
			theBuffer.append("\n" + indentB + "Value=\"" + VWXMLHandler.toXMLString(val) + "\"");
		if (callIS != null)
			theBuffer.append("\n" + indentB + "CallIS=\"" + VWXMLHandler.toXMLString(callIS) + "\"");

		theBuffer.append(">\n");

		if (assignments != null) {
			for (int i = 0; i < assignments.length; i++) {
				theBuffer.append(indentB + "<Assign LVal=\"" + VWXMLHandler.toXMLString(assignments[i][LVALUE]) + "\" RVal=\"" + VWXMLHandler.toXMLString(assignments[i][RVALUE])
						+ "\"/>\n");
			}
		}
		theBuffer.append(indentA + "</fn:Event>\n");
	}

	/**
	 * Validates the event definition.
	 * 
	 * @param theSession
	 *            A pointer to a VWSession object.
	 * @param theWorkflow
	 *            A pointer to a VWWorkflowDefinition object.
	 * @param EDefVector
	 *            A vector passed on to the validation context.
	 * @param myStep
	 *            A pointer to a VWCompoundStepDefinition object.
	 * @param instId
	 *            An int specifying the index of the instruction in which the
	 *            event belongs to.
	 * @param eventId
	 *            An int specifying the index of the event within the "events"
	 *            element of the parent VWWFEInstruction object.
	 */
	public void validate(VWSession theSession, VWWorkflowDefinition theWorkflow, Vector EDefVector, VWCompoundStepDefinition myStep, int instId, int eventId)
			throws VWException
	{
		// This wraps the session and the vector in a new validation context. Errors go into that
		// context rather than being thrown.
		VWValidationContext validationContext = new VWValidationContext(theSession, EDefVector);
		validate(validationContext, myStep, instId, eventId);
	}

	/**
	 * Validates the event definition.
	 */
	protected void validate(VWValidationContext validationContext, VWCompoundStepDefinition myStep, int instId, int eventId) throws VWException
	{
		boolean WCFound = false;
		VWWorkflowSignature theWaitedForClassSig = null;
		VWWorkflowSignature theWaitedForBaseClassSig = null;
		// The collection may be null. Every later use of myColl is guarded for that.
		VWWorkflowCollectionDefinition myColl = myStep.getMap().getWorkflow().getWorkflowCollection();
		boolean usingLocalWC = false;

		// These signatures are fetched once and reused for every expression compiled below.
		VWWorkflowSignature myWflSignature = myStep.getMap().getWorkflow().getWorkflowSignature(validationContext);
		VWWorkflowSignature myBaseWflSignature = myStep.getMap().getWorkflow().getBaseWorkflowSignature(validationContext);

		// This makes the event number 1-based in messages. Assignment messages below still report
		// the zero-based row index.
		eventId++;

		/////////////////////////////////////////
		// Check WC name

		if (workClassName != null && workClassName.compareTo("") != 0) {
			// A local definition is preferred, but only if it exists in the collection and is
			// marked for transfer. Only this path sets the base class signature, which the
			// assignment checks pass on.
			if (myColl != null && myColl.isExistingWorkflowName(workClassName, true) && myColl.getWorkflow(workClassName, true).getTransferFlag()) {
				theWaitedForClassSig = myColl.getWorkflow(workClassName, true).getWorkflowSignature(validationContext);
				usingLocalWC = true;
				theWaitedForBaseClassSig = myColl.getWorkflow(workClassName, true).getBaseWorkflowSignature(validationContext);
				WCFound = true;

			}
			else {
				// With no session, the server cannot be searched. WCFound stays false and the
				// not-found error follows.
				if (validationContext.getVWSession() != null) {
					VWSession theSession = validationContext.getVWSession();
					String[] WCNames = theSession.fetchWorkClassNames(true);
					for (int i = 0; i < WCNames.length; i++) {
						// The name match is exact and case-sensitive.
						if (workClassName.compareTo(WCNames[i]) == 0) {
							WCFound = true;
							theWaitedForClassSig = theSession.fetchWorkflowSignature(workClassName);
							break;
						}
					}
				}
			}

			if (!WCFound) {
				VWString theMessage = new VWString("vw.api.VWEventDefinitionWCNameDoesntexist",
						"WaitForCondition instruction references work class, {0}, but no work class of that name was found with the transfer flag set in the workflow collection or on the server.",
						workClassName);
				VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(),
						VWActionType.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
				validationContext.addValidationError(theError);

			}
		}
		else {
			VWString theMessage = new VWString("vw.api.VWEventDefinitionWCNameIsNull", "Event number {0}, workclass name  value is null or empty", String.valueOf(eventId));
			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(),
					VWActionType.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
			validationContext.addValidationError(theError);
		}

		// if we are not using a local WC that is marked for transfer the
		// author should know that
		if (!usingLocalWC) {
			VWString theMessage = new VWString("vw.api.VWVWEventDefinitionWCnotInCollection", "WaitForCondition instruction references work class, {0}, but no work class of that  "
					+ "name was found with the transfer flag set in the workflow collection. Using the "
					+ "definition previously  transferred to the server.", workClassName);
			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_WARNING, myStep.getName(),
					VWActionType.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
			validationContext.addValidationError(theError);
		}
		// if we are not using a local WC but we do have a WC by that name in
		// the collection that is not marked for transfer the author should
		// know that
		if (!usingLocalWC && myColl != null && myColl.isExistingWorkflowName(workClassName, true) && !myColl.getWorkflow(workClassName, true).getTransferFlag()) {
			VWString theMessage = new VWString("vw.api.VWVWEventDefinitionWCnotInCollection", "Wait for event is waiting for a work object whose WorkClass, {0}, exists in the "
					+ "workflow collection but it does not have the transfer flag set, using the definition "
					+ "previously transferred to the server.", workClassName);
			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_WARNING, myStep.getName(),
					VWActionType.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
			validationContext.addValidationError(theError);
		}

		/////////////////////////////////////////
		// Check comparison operator

		if (op != null && op.compareTo("") != 0) {
			// These checks repeat the setter's rules because fields can still be null or unchecked
			// here. The protected no-arg constructor sets nothing, and deserialization does not go
			// through the setters.
			if (!op.equals("=") && !op.equals(">") && !op.equals("<") && !op.equals("<>") && !op.equals("<=") && !op.equals(">=")) {
				VWString theMessage = new VWString("vw.api.VWEventDefinitionOpIsInvalid", "Event number {0}, operator value, {1}, is not a valid operator", String.valueOf(eventId),
						op);
				VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(),
						VWActionType.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
				validationContext.addValidationError(theError);
			}
		}
		else {
			VWString theMessage = new VWString("vw.api.VWEventDefinitionOpIsNull", "Event number {0}, operator value is null or empty", String.valueOf(eventId));
			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(),
					VWActionType.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
			validationContext.addValidationError(theError);
		}

		/////////////////////////////////////////
		// Check condition value

		if (val != null && val.compareTo("") != 0) {
			// The value is compiled only when the work class was resolved. If it was not, no
			// expression error is reported beyond the missing-class error. The expression is
			// compiled against this workflow's signatures, and its result type is then compared
			// with the waited-for class's F tag type.
			if (WCFound) {
				VWCompiledExpr compRes = new VWCompiledExpr();
				String theErrorStrings[] = VWExpr.compileVWExpr(val, myWflSignature, myBaseWflSignature, null, null, true, compRes);
				if (theErrorStrings != null) {
					for (int i = 0; i < theErrorStrings.length; i++) {
						VWString theMessage = new VWString("vw.api.VWEventDefinitionValueSyntaxErrors", "Event number {0}, Syntax error in event value expression: {1}", String
								.valueOf(eventId), theErrorStrings[i]);
						VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType
								.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
						validationContext.addValidationError(theError);
					}
				}
				else {
					// The type check is skipped when no signature was obtained for the waited-for
					// class. This can happen when the class was matched by name on the server.
					if (theWaitedForClassSig != null && !VWFieldType.isCompatibleType(theWaitedForClassSig.getFTagType(), compRes.getResultType())) {
						VWString theMessage = new VWString("vw.api.VWEventDefinitionIncompatibleExpressionType", "Event number {0}, event value expression type found {1}, expected {2}",
								String.valueOf(eventId), VWFieldType.typeToString(compRes.getResultType()), VWFieldType.typeToString(theWaitedForClassSig.getFTagType()));
						VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType
								.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
						validationContext.addValidationError(theError);
					}
					if (compRes.getResultIsArray()) {
						VWString theMessage = new VWString("vw.api.VWEventDefinitionMisMatchedArrayType", "Event number {0}, event value expression cannot be an array.", String
								.valueOf(eventId));
						VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType
								.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
						validationContext.addValidationError(theError);
					}

				}
			}
		}
		else {
			VWString theMessage = new VWString("vw.api.VWEventDefinitionValueIsNull", "Event number {0}, value is null or empty", String.valueOf(eventId));
			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType
					.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
			validationContext.addValidationError(theError);
		}

		/////////////////////////////////////////
		// Check event assignments

		if (assignments != null) {
			for (int i = 0; i < assignments.length; i++) {
				// Check to see if LHS is a compatible L-value
				VWCompiledRefExpr lCompRes = new VWCompiledRefExpr();
				// The left side is compiled with ":=" in front, into a reference expression, so
				// that it is checked as an assignment target. This workflow's signatures are
				// passed first and the waited-for class's second. Its result type and array flag
				// become what the right side must match.
				String theErrorStrings[] = VWExpr.compileVWExpr(":=" + assignments[i][LVALUE], myWflSignature, myBaseWflSignature, theWaitedForClassSig, theWaitedForBaseClassSig, true,
						lCompRes);
				if (theErrorStrings != null) {
					int errorCount = theErrorStrings.length;
					for (int k = 0; k < errorCount; k++) {
						VWString theMessage = new VWString("vw.api.VWEventDefinitionAsgnBadLValue",
								"Event Assignment[{0}], the Left side of assignment, {1}, is not a valid LValue, Syntax Error {2}", String.valueOf(i), assignments[i][LVALUE],
								theErrorStrings[k]);
						VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType
								.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
						validationContext.addValidationError(theError);
					}
				}
				else {
					// These are kept only to describe the expected type in right-side syntax error
					// messages.
					int expectedRValueType = lCompRes.getResultType();
					boolean expectedRValueIsArray = lCompRes.getResultIsArray();

					// Check to see if RHS is a valid expression
					VWCompiledExpr rCompRes = new VWCompiledExpr();

					// The right side gets the same signatures as the left side but in the opposite
					// order, with the waited-for class first. Keep the two calls' argument orders
					// as they are.
					theErrorStrings = VWExpr.compileVWExpr(assignments[i][RVALUE], theWaitedForClassSig, theWaitedForBaseClassSig, myWflSignature, myBaseWflSignature, true, rCompRes);
					if (theErrorStrings != null) {
						int errorCount = theErrorStrings.length;
						for (int j = 0; j < errorCount; j++) {
							VWString theMessage = new VWString("vw.api.VWEventDefinitionAsgnRValSyntaxError", "Event Assignment[{0}], RValue (expected type is {1}), syntax error: {2}",
									String.valueOf(i), VWFieldType.typeToString(expectedRValueType) + (expectedRValueIsArray ? " array " : ""), theErrorStrings[j]);
							VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType
									.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
							validationContext.addValidationError(theError);
						}
					}
					else {
						// Check to see if LHS and RHS expression types are
						// compatible
						if (!VWFieldType.isCompatibleType(lCompRes.getResultType(), rCompRes.getResultType()) || lCompRes.getResultIsArray() != rCompRes.getResultIsArray()) {
							VWString theMessage = new VWString("VWEventDefinitionAsgnTypeMismatch", "Event Assignment[{0}],  Incompatible type, expected {1}, found {2}.",
									String.valueOf(i), VWFieldType.typeToString(lCompRes.getResultType()) + (lCompRes.getResultIsArray() ? "[ ]" : ""), VWFieldType
											.typeToString(rCompRes.getResultType())
											+ (rCompRes.getResultIsArray() ? "[ ]" : ""));
							VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType
									.getLocalizedString(VWActionType.ACTION_TYPE_WAIT_FOR_EVENT), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
							validationContext.addValidationError(theError);
						}

					}
				}
			}
		}

		/////////////////////////////////////////
		// Check to see if call-IS map ID is specified and valid
		if (callIS != null && VWMapDefinition.mapNameToId(callIS) == 0) {
			try {
				myStep.getMap().getWorkflow().getMap(callIS);
			}
			catch (Exception e) {
				if (myBaseWflSignature == null || !myBaseWflSignature.isInstructionSheetName(callIS)) {

					VWString theMessage = new VWString("vw.api.VWEventDefinitionMapNotFound",
							"Event number {0}, The map to be called by the event, {1}, was not found in this or the parent workflow definition.", String.valueOf(eventId), callIS);
					// This error passes the map name where the other errors pass the localized
					// action string.
					VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), callIS,
							theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instId);
					validationContext.addValidationError(theError);
				}
			}
		}
	}

	@Override
	public VWSession getSession() throws VWException
	{
		// A missing link anywhere in the chain, including an event with no instruction, yields
		// null instead of an exception.
		if (myWFEInstruction == null || myWFEInstruction.getStep() == null || myWFEInstruction.getStep().getMap() == null || myWFEInstruction.getStep().getMap().getWorkflow() == null)
			return null;
		return myWFEInstruction.getStep().getMap().getWorkflow().getSession();
	}

}
