/*
 * Holds one workflow instruction whose meaning is carried by its action type and an ordered array
 * of string parameters, and checks, serializes and prints it. The constructor passes step, id and
 * action to the superclass, rejects two action types, and stores parameters through setParams,
 * which checks the array length against VWActionType.numberOfParameters. Validation runs in two
 * passes. The first switch checks parameter counts per action and a loop flags null or empty
 * entries. The second switch compiles expressions against the owning workflow's signatures and
 * checks their result types. Problems are added to a VWValidationContext. toXML and toString
 * render the parameters in order.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class represents an instruction definition that represents a
 * simple instruction.
 */
public final class VWSimpleInstruction extends VWInstructionDefinition
		implements Serializable {
	/**
	 * Fixed serial version for Java serialization: changing it makes instances serialized with the
	 * old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7473L;

	/**
	 * This method returns the date when this file was checked-in, This is for
	 * internal use only and should not be called.
	 * 
	 * @return String
	 */
	public static String _get_FILE_DATE() {
		return "$Date: 2010-12-11 00:35:29 GMT $";
	}

	/**
	 * This method returns the Author, This is for internal use only and should
	 * not be called.
	 * 
	 * @return String
	 */
	public static String _get_FILE_AUTHOR() {
		return "$Author: Pat Sample;0A0000000;psample@mail.example (psample) $";
	}

	/**
	 * This method returns the revision level of this file, This is for internal
	 * use only and should not be called.
	 * 
	 * @return String
	 */
	public static String _get_FILE_REVISION() {
		return "$Revision: /main/PUI_452_Int/PUI_460_Int/PUI_460_FP01_Int/1 $";
	}

	/**
	 * Parameter array for the instruction, or null when there are none. The meaning of each slot
	 * depends on the action. For the timer action, slot 0 is the timer name, 1 the expiration
	 * time, 2 the map to call and 3 the optional preemptive time. setParams stores the caller's
	 * array reference, and getParams hands back the same reference, so no copy is made in either
	 * direction.
	 */
	private String[] params = null;

	/**
	 * This constructor is protected so it is only callable by objects with the
	 * same API package name
	 */
	protected VWSimpleInstruction() throws VWException {
	}

	/**
	 * Constructor for a simple instruction object.
	 * 
	 * @param aStep
	 *            the compound step definition class (VWCompoundStepDefinition)
	 *            that owns this instruction.
	 * @param theInstructionId
	 *            the id of this instruction
	 * @param theInstructionType
	 *            Action type specified by enumeration (see enum VWActionType)
	 * @param theParameters
	 *            parameters for the instruction
	 * @exception VWException
	 *                Thrown if action type is not one of the simple action
	 *                types.
	 */
	protected VWSimpleInstruction(VWCompoundStepDefinition aStep,
			int theInstructionId, int theInstructionType,
			String theParameters[]) throws VWException {
		// setParams below reads the inherited action field, so it runs only after this superclass
		// call has taken the action type.
		super(aStep, theInstructionId, theInstructionType);

		// Action types 29 and 19 are refused before any parameter is stored. The exception message
		// shows the type through VWActionType.typeToString rather than as a raw number.
		if (theInstructionType == 29 || theInstructionType == 19) {
			throw new VWException(
					"vw.api.VWSimpleInstructonBadActionType", "The instruction type {0} is not a valid instruction for a VWSimpleInstruction object", VWActionType.typeToString(theInstructionType));
		}

		// The same count check used by later edits applies here, so an array of the wrong length
		// makes construction itself fail with a VWException.
		setParams(theParameters);
	}

	/**
	 * This method gets the simple instruction parameters depending on
	 * instruction type.
	 * 
	 * @return String[] - the parameter list
	 */
	public String[] getParams() {
		// Returns the stored array itself, or null when no parameters were set; callers that
		// change its elements change this instruction.
		return params;
	}

	/**
	 * Bounds-tolerant lookup used only to build messages: it yields null instead of throwing when
	 * params is null or the index is past the end. For example, with params of length 1,
	 * paramAt(1) is null, so the operation-not-found message can still be built.
	 */
	private String paramAt(int index) {
		return (params != null && index < params.length) ? params[index] : null;
	}

	/**
	 * This method sets the simple instruction parameters.
	 * 
	 * @param theParams
	 *            The simple instruction parameters.
	 * @exception VWException
	 *                Thrown if the number of parameters does not match the
	 *                expected number for the instruction type.
	 */
	public void setParams(String[] theParams) throws VWException {
		// Expected count for the current action. The value 999 is handled below as "any count".
		int requiredParamCount = VWActionType.numberOfParameters(action);

		int newCount = 0;
		// A null array is counted as zero parameters. It therefore passes for actions that need
		// none or take a variable count, and is stored as null.
		if (theParams == null) {
			newCount = 0;
		} else {
			newCount = theParams.length;
		}

		// 999 means a variable parameter count; a timer may also omit its
		// fourth parameter
		if (requiredParamCount != 999
				&& newCount != requiredParamCount
				&& !(action == 1 && newCount == 3)) {

			// The throw happens before the assignment, so a rejected array leaves the previous
			// params untouched. Example: an action whose required count is 2 given a 3-element
			// array reports length 3, expected 2. The timer action alone also accepts 3 elements
			// whatever the required count is.
			throw new VWException(
					"vw.api.VWSimpleInstructionBadParamCount",
					"Length of the params array is {0}, expected length for action {1} should be {2}",
					String.valueOf(newCount),
					VWActionType.typeToString(action),
					String.valueOf(requiredParamCount));
		}

		// Stores the reference as passed; a null here means "no parameters" for validate, toXML
		// and toString.
		params = theParams;
	}

	/**
	 * validate this simple instruction using a new validation context.
	 * 
	 * @param theSession
	 *            session used during validation
	 * @param EDefVector
	 *            vector handed to the validation context
	 * @param myStep
	 *            compound step definition owning this instruction
	 * @exception VWException
	 *                thrown for any fatal errors
	 */
	@Override
	public void validate(VWSession theSession, Vector EDefVector,
			VWCompoundStepDefinition myStep) throws VWException {
		// Builds a fresh context from the session and the vector, then delegates to the
		// context-based overload. All errors go into that context; this method itself returns
		// nothing.
		VWValidationContext validationContext = new VWValidationContext(theSession,
				EDefVector);
		validate(validationContext, myStep);
	}

	/**
	 * validate this simple instruction, errors are accumulated in the
	 * validation context.
	 * 
	 * @param validationContext
	 *            context used during the validation process
	 * @param myStep
	 *            compound step definition owning this instruction
	 * @exception VWException
	 *                (thrown for any fatal errors, non-fatals are added to
	 *                validationContext)
	 */
	@Override
	protected void validate(VWValidationContext validationContext,
			VWCompoundStepDefinition myStep) throws VWException {
		// Null params count as zero, so every count check in the first switch treats null and an
		// empty array alike.
		int paramCount = 0;
		if (params == null) {
			paramCount = 0;
		} else {
			paramCount = params.length;
		}

		// First pass: parameter counts only. A mismatch adds one error of severity 1 and
		// validation goes on; only an unknown action ends it with an exception.
		switch (action) {
		case 8:
		case 17:
		case 24:
		case 27:
		case 28:
		// Actions in this group take no parameters at all, and none of them has an expression
		// check in the second pass.
		case 42: // 0 params
		{
			// Any non-zero count, including a single empty string, is an error for these actions.
			if (paramCount != 0) {
				VWString theMessage = new VWString(
						"vw.api.VWSimpleInstructionexpectedZeroParams",
						"expected 0 parameters, for action {0}, actual count is {1}.", VWActionType.typeToString(action), String.valueOf(paramCount));
				VWValidationError theError = new VWValidationError(
						7,
						1, // error
						myStep.getName(), // stepName
						VWActionType.typeToString(action), theMessage.toString(), myStep
						.getMap().getName(), // mapName
						myStep.getStepId(),
						instructionId);

				validationContext.addValidationError(theError);
			}
			break;
		}
		case 5:
		case 7:
		case 9:
		case 13:
		case 14:
		// Each action in this group takes exactly one expression. The second switch then compiles
		// that expression for 5, 7, 9, 13, 14 and 16.
		case 16: // 1 expression
		{
			if (paramCount != 1) {
				VWString theMessage = new VWString(
						"vw.api.VWSimpleInstructionexpectedOneParam",
						"expected 1 parameter for action {0}, actual count is {1}.",
						VWActionType.typeToString(action), String.valueOf(paramCount));
				VWValidationError theError = new VWValidationError(
						7,
						1, // error
						myStep.getName(), // stepName
						VWActionType.typeToString(action), theMessage.toString(), myStep
						.getMap().getName(),// mapName
						myStep.getStepId(),
						instructionId);

				validationContext.addValidationError(theError);
			}
			break;
		}
		// No count rule for create here; the work class name and assignment pairs are examined in
		// the second switch.
		case 6: // create, parameters are checked below
		{
			break;
		}
		case 0: // assignment: non-zero, even
		{
			// Assignments come in left/right pairs, so the count must be non-zero and even.
			// Example: 4 parameters mean two assignments; 3 gives the even-count error; 0 gives
			// the "no assignments" error instead. The two messages are exclusive.
			if (paramCount == 0) {
				VWString theMessage = new VWString(
						"vw.api.VWSimpleInstructionAssignmentInsHasNoParams",
						"Assignment instruction contains no assignments.");
				VWValidationError theError = new VWValidationError(
						7,
						1, // error
						myStep.getName(), // stepName
						VWActionType.typeToString(action), theMessage.toString(), myStep
						.getMap().getName(),// mapName
						myStep.getStepId(),
						instructionId);

				validationContext.addValidationError(theError);
			} else if (paramCount % 2 != 0) {
				VWString theMessage = new VWString(
						"vw.api.VWSimpleInstructionExpectedEvenNumParams",
						"expected even number of parameters for action {0}, actual count is {1}.",
						VWActionType.typeToString(action), String.valueOf(paramCount));
				VWValidationError theError = new VWValidationError(
						7,
						1, // error
						myStep.getName(), // stepName
						VWActionType.typeToString(action), theMessage.toString(), myStep
						.getMap().getName(),// mapName
						myStep.getStepId(),
						instructionId);

				validationContext.addValidationError(theError);
			}

			break;
		}
		case 1: // timer: 3 or 4 params
		{
			// The timer takes 3 or 4 parameters; the fourth, the preemptive time, is optional.
			// This matches the relaxed rule in setParams.
			if (paramCount != 3 && paramCount != 4) {
				VWString theMessage = new VWString(
						"vw.api.VWSimpleInstructionexpectedFourParams",
						"expected 3 or 4 parameters for action {0}, actual count is {1}.",
						VWActionType.typeToString(action), String.valueOf(paramCount));
				VWValidationError theError = new VWValidationError(
						7,
						1, // error
						myStep.getName(), // stepName
						VWActionType.typeToString(action), theMessage.toString(), myStep
						.getMap().getName(),// mapName
						myStep.getStepId(),
						instructionId);

				validationContext.addValidationError(theError);
			}

			break;
		}
		case 23:
		case 37: // at least 2 params
		{
			// Both actions need a name pair at slots 0 and 1; anything after that is an argument
			// list of any length.
			if (paramCount < 2) {
				VWString theMessage = new VWString(
						"vw.api.VWSimpleInstructionexpectedAtLeastTwoParams",
						"expected 2 or more parameters for action {0}, actual count is {1}.",
						VWActionType.typeToString(action), String.valueOf(paramCount));
				VWValidationError theError = new VWValidationError(
						7,
						1, // error
						myStep.getName(), // stepName
						VWActionType.typeToString(action), theMessage.toString(), myStep
						.getMap().getName(),// mapName
						myStep.getStepId(),
						instructionId);

				validationContext.addValidationError(theError);
			}

			break;
		}
		case 38: // log
		{
			// The log action needs exactly two parameters: the event type and the event text.
			if (paramCount != 2) {
				VWString theMessage = new VWString(
						"vw.api.VWSimpleInstructionexpectedTwoParams",
						"expected 2 parameters for action {0}, actual count is {1}.",
						VWActionType.typeToString(action), String.valueOf(paramCount));
				VWValidationError theError = new VWValidationError(
						7,
						1, // error
						myStep.getName(), // stepName
						VWActionType.typeToString(action), theMessage.toString(), myStep
						.getMap().getName(),// mapName
						myStep.getStepId(),
						instructionId);

				validationContext.addValidationError(theError);
			}

			break;
		}
		default:
			// An action with no case here is fatal. The exception leaves this method, so the
			// empty-parameter loop and all expression checks are skipped for it.
			throw new VWException(
					"vw.api.VWInstructonDefinitionBadAction",
					"Validating simple instruction, found unexpected action type value: {0}",
					String.valueOf(action));
		}

		// Test the parameter list for NON-empty or NULL values; the fourth
		// timer parameter may be empty
		for (int i = 0; i < paramCount; i++) {
			// Each null or empty slot gives its own error, named by its zero-based index. Example:
			// ["a", "", null] gives errors for parameters 1 and 2. Slot 3 of the timer is exempt
			// because an empty preemptive time is allowed.
			if ((params[i] == null || params[i].compareTo("") == 0)
					&& !(action == 1 && i == 3)) {
				VWString theMessage = new VWString(
						"vw.api.VWSimpleInstructionNullParameter",
						"parameter {0} is null or empty, it must have a non-null/non-empty value.", String.valueOf(i));
				VWValidationError theError = new VWValidationError(
						7,
						1, // error
						myStep.getName(), // stepName
						VWActionType.typeToString(action), theMessage.toString(), myStep
						.getMap().getName(),// mapName
						myStep.getStepId(),
						instructionId);

				validationContext.addValidationError(theError);
			}
		}

		// Test the syntax of expressions and perform some data type tests
		VWWorkflowSignature myWflSignature = myStep.getMap().getWorkflow()
				.getWorkflowSignature(validationContext);
		// The base signature is the parent workflow's. Map and instruction-sheet checks fall back
		// to it when a name is not found in this workflow.
		VWWorkflowSignature myBaseWflSignature = myStep.getMap().getWorkflow()
				.getBaseWorkflowSignature(validationContext);

		// Second pass: compile expressions and check result types. A missing or empty slot is
		// skipped here because it was already reported above.
		switch (action) {
		case 1: // timer
		{
			// The timer name must compile to a single string value.
			if (params != null && params[0] != null && params[0].length() != 0) {
				VWCompiledExpr compRes = new VWCompiledExpr();
				// compileVWExpr returns null on success, in which case compRes holds the result
				// type and array flag. Otherwise it returns one message per syntax problem, and
				// each becomes its own error.
				String errStrs[] = VWExpr.compileVWExpr(params[0],
						myWflSignature, myBaseWflSignature, null, null, true,
						compRes);

				if (errStrs != null) {
					int errCount = errStrs.length;

					for (int i = 0; i < errCount; i++) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionSyntaxErrorInTimerName",
								"Syntax error in timer name string expression : {0}", errStrs[i]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				} else {
					// An array of any type, or a non-string scalar, is rejected. The message
					// appends "[ ]" for arrays, so an integer array is shown as the integer type
					// name followed by "[ ]".
					if (compRes.getResultIsArray()
							|| compRes.getResultType() != VWFieldType.FIELD_TYPE_STRING) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionTimerNameNotString",
								"Timer name parameter must be a string expression, found a {0}.", VWFieldType
								.typeToString(compRes.getResultType())
								+ (compRes.getResultIsArray() ? "[ ]" : ""));
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0], theMessage.toString(), myStep
								.getMap().getName(), // mapName
								myStep.getStepId(), instructionId);

						validationContext.addValidationError(theError);
					}
				}
			}

			// The expiration time must compile to a single time value, checked the same way as the
			// timer name.
			if (params != null && params[1] != null && params[1].length() != 0) {
				VWCompiledExpr compRes = new VWCompiledExpr();
				String errStrs[] = VWExpr.compileVWExpr(params[1],
						myWflSignature, myBaseWflSignature, null, null, true,
						compRes);

				if (errStrs != null) {
					int errCount = errStrs.length;

					for (int i = 0; i < errCount; i++) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionSyntaxErrorInExpirationTime",
								"Syntax error in expiration time expression : {0}", errStrs[i]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[1],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				} else {
					if (compRes.getResultIsArray()
							|| compRes.getResultType() != VWFieldType.FIELD_TYPE_TIME) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionExpirationTimeNotTime",
								"Expiration time expression parameter must be a time expression, found a {0}.",
								VWFieldType.typeToString(compRes.getResultType())
										+ (compRes.getResultIsArray() ? "[ ]"
												: ""));
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[1], theMessage.toString(), myStep
								.getMap().getName(), // mapName
								myStep.getStepId(), instructionId);

						validationContext.addValidationError(theError);
					}
				}
			}

			// The third timer slot names the map to run when the timer expires. A non-zero id from
			// mapNameToId is accepted with no lookup; only a zero result goes on to search the
			// workflow's maps.
			if (params != null && params[2] != null) { // map to be called
				int mapNumber = VWMapDefinition.mapNameToId(params[2]);
				if (mapNumber == 0) {
					try {
						// This call serves only as an existence test. Its result is discarded, and
						// any exception it throws is taken to mean the map is not in this
						// workflow.
						myStep.getMap().getWorkflow().getMap(params[2]);
					} catch (Exception e) {
						// an instruction sheet name of the parent workflow is
						// also accepted
						if (myBaseWflSignature == null
								|| !myBaseWflSignature
										.isInstructionSheetName(params[2])) {
							// This point is reached only when the map is absent locally and the
							// base signature is missing or does not know the name as an
							// instruction sheet.
							VWString theMessage = new VWString(
									"vw.api.VWSimpleInstructionTimerMapNotFound",
									"The map, {0}, to be called when the timer expires was not found in this or the parent workflow definition.", params[2]);
							VWValidationError theError = new VWValidationError(
									7,
									1, // error
									myStep.getName(), // stepName
									params[2],
									theMessage.toString(),
									myStep.getMap().getName(), // mapName
									myStep.getStepId(),
									instructionId);

							validationContext.addValidationError(theError);
						}
					}
				}
			}

			// The preemptive time is checked only when a fourth slot exists and is non-empty; an
			// empty fourth slot passes, as in the empty-parameter loop.
			if (params != null && params.length == 4 && params[3] != null
					&& params[3].length() != 0) { // preemptive time
				VWCompiledExpr compRes = new VWCompiledExpr();
				String errStrs[] = VWExpr.compileVWExpr(params[3],
						myWflSignature, myBaseWflSignature, null, null, true,
						compRes);

				if (errStrs != null) {
					int errCount = errStrs.length;

					for (int i = 0; i < errCount; i++) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionSyntaxErrorInPreemptiveTime",
								"Syntax error in preemptive time expression : {0}", errStrs[i]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[3],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				} else {
					if (compRes.getResultIsArray()
							|| compRes.getResultType() != VWFieldType.FIELD_TYPE_TIME) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionDelayPreemptiveTimeNotTime",
								"Preemptive time parameter must be a time expression, found a {0}.", VWFieldType
								.typeToString(compRes.getResultType())
								+ (compRes.getResultIsArray() ? "[ ]" : ""));
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[3], theMessage.toString(), myStep
								.getMap().getName(), // mapName
								myStep.getStepId(), instructionId);

						validationContext.addValidationError(theError);
					}
				}
			}

			break;
		}
		case 5: // map being called
		{
			// Same lookup rule as the timer's map slot: only names for which mapNameToId gives 0
			// are searched, first in this workflow, then as a parent instruction sheet.
			if (params != null && params[0] != null
					&& VWMapDefinition.mapNameToId(params[0]) == 0) {
				try {
					myStep.getMap().getWorkflow().getMap(params[0]);
				} catch (Exception e) {
					// an instruction sheet name of the parent workflow is
					// also accepted
					if (myBaseWflSignature == null
							|| !myBaseWflSignature
									.isInstructionSheetName(params[0])) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionMapNotFound",
								"The map being called, {0}, was not found in this workflow definition or the parent workflow defintion.", params[0]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				}
			}

			break;
		}
		// Assignment pairs sit at even (left) and odd (right) indexes. Example: ["A", "B+1"]
		// compiles ":=A" as a reference to get the target type, then compiles "B+1" and compares
		// the two. Messages number pairs as i / 2, so the pair at index 2 is Assignment[1].
		case 0: {
			// Left side must be field, all else expression.
			if (params != null) {
				// An odd count is skipped entirely, since params[i + 1] would run past the end;
				// the count error was already added in the first pass.
				if (paramCount % 2 == 0) { // make sure all are present
					for (int i = 0; i < params.length; i += 2) {
						VWCompiledRefExpr lCompRes = new VWCompiledRefExpr();
						// The ":=" prefix makes the compiler treat the text as an assignment
						// target, so a non-assignable expression fails here with the compiler's
						// messages.
						String errStrs[] = VWExpr.compileVWExpr(":="
								+ params[i], myWflSignature, myBaseWflSignature,
								null, null, true, lCompRes);

						if (errStrs != null) {
							int errCount = errStrs.length;

							for (int k = 0; k < errCount; k++) {
								VWString theMessage = new VWString(
										"vw.api.VWSimpleInstructionAsgnBadLValue",
										"Assignment, the Left side of the assignment, {0}, is not a valid LValue, Syntax Error {1}", params[i], errStrs[k]);
								VWValidationError theError = new VWValidationError(
										7,
										1, // error
										myStep.getName(), // stepName
										params[i],
										theMessage.toString(),
										myStep.getMap().getName(), // mapName
										myStep.getStepId(),
										instructionId);

								validationContext.addValidationError(theError);
							}
						} else {
							// The right side is compiled only when the left side compiled. A bad
							// left side therefore hides any problems on its right side until it is
							// corrected.
							int expectedRValueType = lCompRes.getResultType();
							boolean expectedRValueIsArray = lCompRes
									.getResultIsArray();

							VWCompiledExpr rCompRes = new VWCompiledExpr();
							errStrs = VWExpr.compileVWExpr(params[i + 1],
									myWflSignature, myBaseWflSignature, null,
									null, true, rCompRes);

							if (errStrs != null) {
								int errCount = errStrs.length;

								for (int j = 0; j < errCount; j++) {
									VWString theMessage = new VWString(
											"vw.api.VWSimpleInstructionAsgnRValSyntaxError",
											"Assignment[{0}], RValue (expected type is {1}) syntax error: {2}", String.valueOf(i / 2), VWFieldType
											.typeToString(expectedRValueType)
											+ (expectedRValueIsArray ? " array "
													: ""), errStrs[j]);
									VWValidationError theError = new VWValidationError(
											7,
											1, // error
											myStep.getName(), // stepName
											params[i + 1],
											theMessage.toString(),
											myStep.getMap().getName(), // mapName
											myStep.getStepId(),
											instructionId);

									validationContext
											.addValidationError(theError);
								}
							} else {
								// validate compatibility
								if (!VWFieldType
										.isCompatibleType(
												lCompRes.getResultType(),
												rCompRes.getResultType())
										|| lCompRes.getResultIsArray() != rCompRes
												.getResultIsArray()) {
									// A mismatch is reported when isCompatibleType rejects the
									// pair or when exactly one side is an array. Both types are
									// shown, with "[ ]" on array sides.
									VWString theMessage = new VWString(
											"vw.api.VWSimpleInstructionAsgnTypeMismatch",
											"Assignment[{0}], Incompatible type, expected {1}, found {2}.", String.valueOf(i / 2), VWFieldType
											.typeToString(lCompRes
													.getResultType())
													+ (lCompRes
															.getResultIsArray() ? "[ ]"
															: ""), VWFieldType
															.typeToString(rCompRes
																	.getResultType())
																	+ (rCompRes
																			.getResultIsArray() ? "[ ]"
																					: ""));
									VWValidationError theError = new VWValidationError(
											7,
											1, // error
											myStep.getName(), // stepName
											params[i + 1],
											theMessage.toString(),
											myStep.getMap().getName(), // mapName
											myStep.getStepId(),
											instructionId);

									validationContext
											.addValidationError(theError);
								}
							}
						}
					}
				}
			}
			break;
		}

		// Create: slot 0 names the work class, and the following slots are left/right assignment
		// pairs whose left sides are fields of the created work class.
		case 6: {
			VWWorkflowCollectionDefinition myColl = myStep.getMap()
					.getWorkflow().getWorkflowCollection();

			// Set to true only when the class is taken from the local collection with its transfer
			// flag on; every warning below depends on it.
			boolean usingLocalWC = false; // If T, WC is in workflow collection,
											// F, WC is used on server.
			if (params != null && params[0] != null
					&& (params[0].equals("WorkObject") || params[0]
							.equals("WorkObjectEx"))) {
				// The two reserved class names are refused, but checking goes on, so further
				// messages may follow for the same name.
				VWString theMessage = new VWString(
						"vw.api.VWSimpleInstructionCreateIllegalWC",
						"Create instruction not allowed to create a work object whose WorkClass is {0}.", params[0]);
				VWValidationError theError = new VWValidationError(
						7,
						1, // error
						myStep.getName(), // stepName
						VWActionType.typeToString(action),
						theMessage.toString(), myStep.getMap().getName(),// mapName
						myStep.getStepId(),
						instructionId);

				validationContext.addValidationError(theError);
			}

			VWSession theSession = validationContext.getVWSession();
			// Without a session in the context, all remaining create checks are skipped, including
			// the "no parameters" error at the end.
			if (null != theSession) {
				VWWorkflowSignature createWC = null;
				VWWorkflowSignature createBaseWC = null;

				if (params != null && params[0] != null) {
					// The local definition is used only when the collection exists, contains the
					// name, and that workflow has its transfer flag set. The same workflow is
					// fetched from the collection several times, once per needed property.
					if ((myColl != null)
							&& (myColl.isExistingWorkflowName(params[0], true))
							&& (myColl.getWorkflow(params[0], true)
									.getTransferFlag())) {
						createWC = myColl.getWorkflow(params[0], true)
								.getWorkflowSignature(validationContext);
						usingLocalWC = true;
						createBaseWC = myColl.getWorkflow(params[0], true)
								.getBaseWorkflowSignature(validationContext);
					} else // Else check server for WC.
					{
						try {
							// Server fallback. Any exception is swallowed, leaving createWC null,
							// so a failed fetch is reported by the next check as "not found".
							createWC = theSession.fetchWorkflowSignature(params[0]);
						} catch (Exception e) {
						}
					}

					// One error when neither the collection nor the server provided a signature.
					if (createWC == null) // If no WC found locally or on the
											// server, report error.
					{
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionCreateNotExistWC",
								"Create instruction references work class, {0}, but no work class of that name was found with the transfer flag set in the workflow collection or on the server.", params[0]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								VWActionType.typeToString(action),
								theMessage.toString(), myStep.getMap().getName(),// mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}

					// A warning of severity 2 is added whenever the local definition was not used,
					// even alongside the not-found error. So a class missing everywhere yields one
					// error and one warning.
					if ((usingLocalWC == false)) // no transfer flag on or not
													// in collection
					{
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionCreateWCnotInCollection",
								"Create instruction references work class, {0}, but no work class of that name was found with the transfer flag set in the workflow collection. Using the definition previously  transferred to the server.", params[0]);
						VWValidationError theError = new VWValidationError(
								7,
								2, // warning
								myStep.getName(), // stepName
								VWActionType.typeToString(action),
								theMessage.toString(), myStep.getMap().getName(),// mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}

					// Adds a second warning when the class is in the collection without its
					// transfer flag. Traced: a local class with the flag off that the server does
					// know gives two warnings and no error.
					if ((usingLocalWC == false) && (myColl != null)
							&& (myColl.isExistingWorkflowName(params[0], true))
							&& (myColl.getWorkflow(params[0], true)
									.getTransferFlag() == false)) // no transfer
																	// flag on
																	// WC in
																	// collection
					{
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionCreateWCnotInCollection",
								"Create instruction is creating a work object whose WorkClass, {0}, exists in the workflow collection but it does not have the transfer flag set, using the definition previously transferred to the server.", params[0]);
						VWValidationError theError = new VWValidationError(
								7,
								2, // warning
								myStep.getName(), // stepName
								VWActionType.typeToString(action),
								theMessage.toString(), myStep.getMap().getName(),// mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}

					if (params.length > 1) // assignments exist
					{
						// Pairs start at index 1, and the condition i + 1 < length drops a
						// trailing unpaired name. Example: ["WC", "F1", "x", "F2"] checks only
						// (F1, x). Messages number pairs as (i + 1) / 2, so the first pair is 1,
						// unlike the zero-based plain assignment.
						for (int i = 1; i + 1 < params.length; i += 2) {
							VWCompiledRefExpr lCompRes = new VWCompiledRefExpr();
							// left side refers to a field of the created work
							// class
							String errStrs[] = VWExpr.compileVWExpr(":="
									+ params[i], createWC, createBaseWC,
									myWflSignature, myBaseWflSignature,
									true, lCompRes);

							if (errStrs != null) {
								int errCount = errStrs.length;

								for (int k = 0; k < errCount; k++) {
									VWString theMessage = new VWString(
											"vw.api.VWSimpleInstructionCreateAsgnBadLValue",
											"Create Instruction, Assignment, the Left side of the assignment, {0}, is not a valid LValue. Syntax Error: {1}", params[i], errStrs[k]);
									VWValidationError theError = new VWValidationError(
											7,
											1, // error
											myStep.getName(), // stepName
											params[i],
											theMessage.toString(),
											myStep.getMap().getName(), // mapName
											myStep.getStepId(),
											instructionId);

									validationContext
											.addValidationError(theError);
								}
							} else {
								int expectedRValueType = lCompRes
										.getResultType();
								boolean expectedRValueIsArray = lCompRes
										.getResultIsArray();

								VWCompiledExpr rCompRes = new VWCompiledExpr();
								// The right side is compiled only after its left side compiled;
								// its type and array flag must then match the target field's, as
								// in plain assignment.
								errStrs = VWExpr.compileVWExpr(params[i + 1],
										myWflSignature, myBaseWflSignature,
										createWC, createBaseWC, true, rCompRes);

								if (errStrs != null) {
									int errCount = errStrs.length;

									for (int j = 0; j < errCount; j++) {
										VWString theMessage = new VWString(
												"vw.api.VWSimpleInstructionCreateAsgnRValSyntaxError",
												"Create Instruction, Assignment[{0}], RValue (expected type is {1}). Syntax error: {2}", String.valueOf((i + 1) / 2), VWFieldType.typeToString(expectedRValueType)
												+ (expectedRValueIsArray ? " array "
														: ""), errStrs[j]);

										VWValidationError theError = new VWValidationError(
												7,
												1, // error
												myStep.getName(), // stepName
												params[i + 1],
												theMessage.toString(),
												myStep.getMap().getName(), // mapName
												myStep.getStepId(),
												instructionId);

										validationContext
												.addValidationError(theError);
									}
								} else {
									// validate compatibility
									if (!VWFieldType
											.isCompatibleType(lCompRes
													.getResultType(), rCompRes
													.getResultType())
											|| lCompRes.getResultIsArray() != rCompRes
													.getResultIsArray()) {
										VWString theMessage = new VWString(
												"vw.api.VWSimpleInstructionCreateAsgnTypeMismatch",
												"Create Instruction, Assignment[{0}], Incompatible type, expected {1}, found {2}.", String.valueOf((i + 1) / 2), VWFieldType
												.typeToString(lCompRes
														.getResultType())
														+ (lCompRes
																.getResultIsArray() ? "[ ]"
																		: ""), VWFieldType
																		.typeToString(rCompRes
																				.getResultType())
																				+ (rCompRes
																						.getResultIsArray() ? "[ ]"
																								: ""));
										VWValidationError theError = new VWValidationError(
												7,
												1, // error
												myStep.getName(), // stepName
												params[i + 1],
												theMessage.toString(),
												myStep.getMap().getName(), // mapName
												myStep.getStepId(),
												instructionId);

										validationContext
												.addValidationError(theError);
									}
								}
							}
						}
					}
				} else {
					// Reached when params is null or slot 0 is null, with a session present.
					VWString theMessage = new VWString(
							"vw.api.VWSimpleInstructionCreateNoParams",
							"Create instruction has no parameters defined.");
					VWValidationError theError = new VWValidationError(
							7,
							1, // error
							myStep.getName(), // stepName
							VWActionType.typeToString(action),
							theMessage.toString(), myStep.getMap().getName(),// mapName
							myStep.getStepId(),
							instructionId);

					validationContext.addValidationError(theError);
				}
			}

			break;
		}
		case 7: { // delay time
			// The delay expression must compile to a single time value; syntax messages and type
			// mismatch are reported separately.
			if (params != null && params[0] != null && params[0].length() != 0) {
				VWCompiledExpr compRes = new VWCompiledExpr();
				String errStrs[] = VWExpr.compileVWExpr(params[0],
						myWflSignature, myBaseWflSignature, null, null, true,
						compRes);

				if (errStrs != null) {
					int errCount = errStrs.length;

					for (int i = 0; i < errCount; i++) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionSyntaxErrorInDelayTime",
								"Syntax error in delay time expression : {0}", errStrs[i]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				} else {
					if (compRes.getResultIsArray()
							|| compRes.getResultType() != VWFieldType.FIELD_TYPE_TIME) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionDelayNotTime",
								"Delay parameter must be a time expression, found a {0}{1}.", VWFieldType
								.typeToString(compRes.getResultType())
								+ (compRes.getResultIsArray() ? "[ ]" : ""));
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0], theMessage.toString(), myStep
								.getMap().getName(), // mapName
								myStep.getStepId(), instructionId);

						validationContext.addValidationError(theError);
					}
				}
			}

			break;
		}
		case 9:
		case 13:
		// For these three actions, slot 0 is a timer name and must compile to a single string,
		// just like the timer action's first slot.
		case 16: { // timer name
			if (params != null && params[0] != null && params[0].length() != 0) {
				VWCompiledExpr compRes = new VWCompiledExpr();
				String errStrs[] = VWExpr.compileVWExpr(params[0],
						myWflSignature, myBaseWflSignature, null, null, true,
						compRes);

				if (errStrs != null) {
					int errCount = errStrs.length;

					for (int i = 0; i < errCount; i++) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionSyntaxErrorInTimerName",
								"Syntax error in timer name string expression : {0}", errStrs[i]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				} else {
					if (compRes.getResultIsArray()
							|| compRes.getResultType() != VWFieldType.FIELD_TYPE_STRING) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionTimerNameNotStringA",
								"Timer name parameter must be a string expression, found a {0}.", VWFieldType
								.typeToString(compRes.getResultType())
								+ (compRes.getResultIsArray() ? "[ ]" : ""));
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0], theMessage.toString(), myStep
								.getMap().getName(), // mapName
								myStep.getStepId(), instructionId);

						validationContext.addValidationError(theError);
					}
				}
			}

			break;
		}
		case 14: { // retry option
			// The retry option must compile to a single boolean value.
			if (params != null && params[0] != null && params[0].length() != 0) {
				VWCompiledExpr compRes = new VWCompiledExpr();
				String errStrs[] = VWExpr.compileVWExpr(params[0],
						myWflSignature, myBaseWflSignature, null, null, true,
						compRes);

				if (errStrs != null) {
					int errCount = errStrs.length;

					for (int i = 0; i < errCount; i++) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionSyntaxErrorInRetryOption",
								"Syntax error in retry option of return instruction (boolean expression) : {0}", errStrs[i]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				} else {
					if (compRes.getResultIsArray()
							|| compRes.getResultType() != VWFieldType.FIELD_TYPE_BOOLEAN) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionTimerRetryNotBoolean",
								"Retry option parameter must be a boolean expression, found a {0}.", VWFieldType
								.typeToString(compRes.getResultType())
								+ (compRes.getResultIsArray() ? "[ ]" : ""));
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0], theMessage.toString(), myStep
										.getMap().getName(), // mapName
								myStep.getStepId(), instructionId);

						validationContext.addValidationError(theError);
					}
				}
			}

			break;
		}
		// Slot 0 is the queue, slot 1 the operation, and slots 2 onward are its arguments in the
		// order of the operation's parameter definitions.
		case 23: { // queue name, operation name and operation arguments
			VWQueueDefinition theQueueDef = null;
			VWOperationDefinition theOpDef = null;
			VWParameterDefinition theParamDefs[] = null;
			int defParamCount;
			defParamCount = 0;

			if (params != null && params[0] != null) {
				try {
					// A VWException from the queue lookup becomes a validation error carrying its
					// message plus the queue name, and theQueueDef stays null.
					theQueueDef = validationContext
							.getQueueDefinition(params[0]);
				} catch (VWException e) {
					VWValidationError theError = new VWValidationError(
							7,
							1, // error
							myStep.getName(), // stepName
							params[0],
							e.getMessage() + " (" + params[0] + ")",
							myStep.getMap().getName(), // mapName
							myStep.getStepId(),
							instructionId);

					validationContext.addValidationError(theError);
				}
			}

			String sParamName;
			// The operation is looked up only after the queue was found. Any failure is swallowed
			// here and shows up through the null theOpDef check below.
			if (params != null && params.length > 1 && params[1] != null && theQueueDef != null) {
				try {
					theOpDef = theQueueDef.getOperation(params[1]);
					theParamDefs = theOpDef.getParameterDefinitions();
					if (theParamDefs != null) {
						defParamCount = theParamDefs.length;
					}
				} catch (Exception e) {
					// operation not found, reported below
				}
			}

			// One error covers both a missing queue and a missing operation. Slot values are read
			// through paramAt, so short arrays do not throw here.
			if (theOpDef == null) {
				VWString theMessage = new VWString(
						"vw.api.VWSimpleInstructionInvalidOperationForQueue",
						"Execute instruction uses operation, {0}, which is not defined for queue {1}.", paramAt(1), paramAt(0));
				VWValidationError theError = new VWValidationError(
						7,
						1, // error
						myStep.getName(), // stepName
						paramAt(1),
						theMessage.toString(),
						myStep.getMap().getName(), // mapName
						myStep.getStepId(),
						instructionId);

				validationContext.addValidationError(theError);
			} else if (params.length - 2 != defParamCount) {
				VWString theMessage = new VWString(
						"vw.api.VWSimpleInstructionExecuteWrongNumberOfParameters",
						"Execute instruction for operation, {0}, requires {1} parameters, found {2}.", (params[0] + "." + params[1]), String.valueOf(defParamCount), String
								.valueOf(params.length - 2));
				VWValidationError theError = new VWValidationError(
						7,
						1, // error
						myStep.getName(), // stepName
						null,
						theMessage.toString(),
						myStep.getMap().getName(), // mapName
						myStep.getStepId(),
						instructionId);

				validationContext.addValidationError(theError);
			} else if (defParamCount > 0) {
				// param[0] = queue name, param[1] = operation,
				// param[2....params.length-1] align with theParamDefs

				for (int i = 2; i < params.length; i++) {
					sParamName = theParamDefs[i - 2].getName();
					// A definition without a name is shown as an empty string in messages and in
					// the error's item field.
					if (sParamName == null)
						sParamName = "";

					if (params[i] == null || params[i].compareTo("") == 0) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionExecuteOpParamIsNull",
								"Execute instruction, operation parameter {0} is null or empty", String.valueOf(i) + " - (" + sParamName + ")");
						VWValidationError theError = new VWValidationError(
								1,
								1, // error
								myStep.getName(), // stepName
								sParamName,
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					} else {
						VWCompiledExpr compRes = null;
						String[] errStrs = null;

						// Out and in-out parameters receive values, so the argument must be
						// assignable and is compiled with the ":=" prefix.
						if (theParamDefs[i - 2].getMode() == VWModeType.MODE_TYPE_IN_OUT
								|| theParamDefs[i - 2].getMode() == VWModeType.MODE_TYPE_OUT) {
							// parameter must be an lvalue
							compRes = new VWCompiledRefExpr();
							errStrs = VWExpr.compileVWExpr(":=" + params[i],
									myWflSignature, myBaseWflSignature, null,
									null, true, compRes);

							// When the ":=" form fails but the plain expression compiles, the
							// extra "must be an LValue" error is added. The ":=" syntax messages
							// are still reported below, so an expression such as A+1 gets both
							// kinds of message.
							if (errStrs != null) {
								// a valid expression that is no lvalue gets
								// an extra message
								VWCompiledExpr tmpRes;
								tmpRes = new VWCompiledExpr();
								if (VWExpr.compileVWExpr(params[i],
										myWflSignature, myBaseWflSignature,
										null, null, true, tmpRes) == null) {
									VWString theMessage = new VWString(
											"vw.api.VWSimpleInstructionlValueRequired",
											"Execute instruction for operation, {0}, parameter[{1}], the parameter expression must be an LValue (suitable for the LHS of an assignment)", ("\"" + params[0]
													+ "." + params[1] + "\""), String
													.valueOf(i - 1)
													+ " - (" + sParamName + ")");
									VWValidationError theError = new VWValidationError(
											7,
											1, // error
											myStep.getName(), // stepName
											sParamName,
											theMessage.toString(),
											myStep.getMap().getName(), // mapName
											myStep.getStepId(),
											instructionId);

									validationContext
											.addValidationError(theError);
								}
							}
						} else {
							// In-only arguments may be any expression and are compiled as ordinary
							// values.
							compRes = new VWCompiledExpr();
							errStrs = VWExpr.compileVWExpr(params[i],
									myWflSignature, myBaseWflSignature, null,
									null, true, compRes);
						}

						if (errStrs != null) {
							int errCount = errStrs.length;
							for (int j = 0; j < errCount; j++) {
								VWString theMessage = new VWString(
										"vw.api.VWSimpleInstructionExecuteOpParamSyntaxError",
										"Execute instruction for operation, {0}, parameter[{1}] syntax error: {2}", ("\"" + params[0] + "." + params[1]
												+ "\""), String.valueOf(i - 1)
												+ " - (" + sParamName + ")",
										errStrs[j]);
								VWValidationError theError = new VWValidationError(
										7,
										1, // error
										myStep.getName(), // stepName
										sParamName,
										theMessage.toString(),
										myStep.getMap().getName(), // mapName
										myStep.getStepId(),
										instructionId);

								validationContext
										.addValidationError(theError);
							}
						} else {
							// Array-ness is compared first, and the type compatibility check runs
							// only when it matches, so each argument gets at most one type error.
							if (theParamDefs[i - 2].getIsArray() != compRes
									.getResultIsArray()) {
								VWString theMessage = new VWString(
										"vw.api.VWSimpleInstructionExecuteOpParamArrayTypeMismatch",
										"Execute instruction parameter[{0}], whose value is ({1}), Array v. non-array mismatch", String.valueOf(i - 1)
												+ " (" + sParamName + ")", params[i]);
								VWValidationError theError = new VWValidationError(
										7,
										1, // error
										myStep.getName(), // stepName
										sParamName,
										theMessage.toString(),
										myStep.getMap().getName(), // mapName
										myStep.getStepId(),
										instructionId);

								validationContext
										.addValidationError(theError);
							} else if (!VWFieldType
									.isCompatibleType(theParamDefs[i - 2]
											.getDataType(), compRes
											.getResultType())) {
								VWString theMessage = new VWString(
										"vw.api.VWSimpleInstructionExecuteOpParamIncompatibleExpressionType",
										"Execute operation parameter[{0}], value type found {1}, expected {2}", String.valueOf(i - 1) + " - ("
												+ sParamName + ")",
												VWFieldType
														.typeToString(compRes
																.getResultType()), VWFieldType
																.typeToString(theParamDefs[i - 2]
																		.getDataType()));
								VWValidationError theError = new VWValidationError(
										7,
										1, // error
										myStep.getName(), // stepName
										sParamName,
										theMessage.toString(),
										myStep.getMap().getName(), // mapName
										myStep.getStepId(),
										instructionId);

								validationContext
										.addValidationError(theError);
							}
						}
					}
				}
			}

			break;
		}
		// Slot 0 is the database name and slot 1 the stored procedure name. Both must be string
		// literals; the remaining slots are output targets.
		case 37: { // database name, stored procedure name and params
			if (params != null && params[0] != null) { // database name
				VWCompiledExpr compRes = new VWCompiledExpr();
				String errStrs[] = VWExpr.compileVWExpr(params[0],
						myWflSignature, myBaseWflSignature, null, null, true,
						compRes);

				if (errStrs != null) {
					int errCount = errStrs.length;

					for (int i = 0; i < errCount; i++) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionSyntaxErrorDatabaseName",
								"Syntax error in database name of DB execute instruction (string expression) : {0}", errStrs[i]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				} else {
					if (compRes.getResultIsArray()
							|| compRes.getResultType() != VWFieldType.FIELD_TYPE_STRING) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionDBNameNotString",
								"Database name must be a string literal, found a {0}.", VWFieldType
								.typeToString(compRes.getResultType())
								+ (compRes.getResultIsArray() ? "[ ]" : ""));
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0], theMessage.toString(), myStep
								.getMap().getName(), // mapName
								myStep.getStepId(), instructionId);

						validationContext.addValidationError(theError);
					} else {
						// literal must be inside of quotes.
						if ((params[0].trim().charAt(0) != '\"')
								&& (params[0].trim().charAt(0) != '\'')) {
							VWString theMessage = new VWString(
									"vw.api.VWSimpleInstructionDBNameNotStringLiteral",
									"Database name must be a quoted string literal.");
							VWValidationError theError = new VWValidationError(
									7,
									1, // error
									myStep.getName(), // stepName
									params[0],
									theMessage.toString(),
									myStep.getMap().getName(), // mapName
									myStep.getStepId(),
									instructionId);

							validationContext.addValidationError(theError);
						}
					}
				}
			}

			if (params != null && params.length > 1 && params[1] != null) { // stored procedure name
				VWCompiledExpr compRes = new VWCompiledExpr();
				String errStrs[] = VWExpr.compileVWExpr(params[1],
						myWflSignature, myBaseWflSignature, null, null, true,
						compRes);

				if (errStrs != null) {
					int errCount = errStrs.length;

					for (int i = 0; i < errCount; i++) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionSyntaxErrorStoredProcedureName",
								"Syntax error in stored procedure name of Database execute instruction (string expression) : {0}", errStrs[i]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[1],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				} else {
					if (compRes.getResultIsArray()
							|| compRes.getResultType() != VWFieldType.FIELD_TYPE_STRING) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionSPNameNotString",
								"Stored procedure name in database execute instruction must be a string literal, found a {0}.", VWFieldType
								.typeToString(compRes.getResultType())
								+ (compRes.getResultIsArray() ? "[ ]" : ""));
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[1], theMessage.toString(), myStep
								.getMap().getName(), // mapName
								myStep.getStepId(), instructionId);

						validationContext.addValidationError(theError);
					} else {
						// literal must be inside of quotes.
						if ((params[1].trim().charAt(0) != '\"')
								&& (params[1].trim().charAt(0) != '\'')) {
							VWString theMessage = new VWString(
									"vw.api.VWSimpleInstructionSPNameNotStringLiteral",
									"Stored procedure name in database execute instruction must be a quoted string literal.");
							VWValidationError theError = new VWValidationError(
									7,
									1, // error
									myStep.getName(), // stepName
									params[1],
									theMessage.toString(),
									myStep.getMap().getName(), // mapName
									myStep.getStepId(),
									instructionId);

							validationContext.addValidationError(theError);
						}
					}
				}
			}

			// Every slot from index 2 must be assignable, compiled with ":=", and must not be an
			// array. The element type itself is not checked against the procedure.
			for (int i = 2; i < paramCount; i++) {
				VWCompiledRefExpr lCompRes = new VWCompiledRefExpr();

				String errStrs[] = VWExpr.compileVWExpr(":=" + params[i],
						myWflSignature, myBaseWflSignature, null, null, true,
						lCompRes);

				if (errStrs != null) {
					int errCount = errStrs.length;

					for (int k = 0; k < errCount; k++) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionDBExecuteBadLValue",
								"DB Execute, the stored procedure parameter, {0}, is not a valid LValue, Syntax Error {1}", params[i], errStrs[k]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[i],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				} else {
					if (lCompRes.getResultIsArray()) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionDBExecuteNoArrayParams",
								"DB Execute, bad parameter, the stored procedure parameter, {0}, is an array, parameters cannot be arrays.", params[i]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[i],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				}
			}

			break;
		}
		case 38: // log
		{
			// Log event type: it must compile to a single integer value.
			if (params != null && params[0] != null) { // event type
				VWCompiledExpr compRes = new VWCompiledExpr();
				String errStrs[] = VWExpr.compileVWExpr(params[0],
						myWflSignature, myBaseWflSignature, null, null, true,
						compRes);

				if (errStrs != null) {
					int errCount = errStrs.length;

					for (int i = 0; i < errCount; i++) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionSyntaxErrorInEventType",
								"Syntax error in Event Type of log instruction (string expression) : {0}", errStrs[i]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				} else {
					if (compRes.getResultIsArray()
							|| compRes.getResultType() != VWFieldType.FIELD_TYPE_INT) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionEventTypeNotInteger",
								"Event Type parameter must be an integer expression, found a {0}.", VWFieldType
								.typeToString(compRes.getResultType())
								+ (compRes.getResultIsArray() ? "[ ]" : ""));
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[0], theMessage.toString(), myStep
								.getMap().getName(), // mapName
								myStep.getStepId(), instructionId);

						validationContext.addValidationError(theError);
					}
				}
			}

			// Log event text: it must compile to a single string value.
			if (params != null && params[1] != null) { // event text
				VWCompiledExpr compRes = new VWCompiledExpr();
				String errStrs[] = VWExpr.compileVWExpr(params[1],
						myWflSignature, myBaseWflSignature, null, null, true,
						compRes);

				if (errStrs != null) {
					int errCount = errStrs.length;

					for (int i = 0; i < errCount; i++) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionSyntaxErrorInEventText",
								"Syntax error in Event Text of log instruction (string expression) : {0}", errStrs[i]);
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[1],
								theMessage.toString(),
								myStep.getMap().getName(), // mapName
								myStep.getStepId(),
								instructionId);

						validationContext.addValidationError(theError);
					}
				} else {
					if (compRes.getResultIsArray()
							|| compRes.getResultType() != VWFieldType.FIELD_TYPE_STRING) {
						VWString theMessage = new VWString(
								"vw.api.VWSimpleInstructionEventTextNotString",
								"Log message parameter must be a string expression, found a {0}.", VWFieldType
								.typeToString(compRes.getResultType())
								+ (compRes.getResultIsArray() ? "[ ]" : ""));
						VWValidationError theError = new VWValidationError(
								7,
								1, // error
								myStep.getName(), // stepName
								params[1], theMessage.toString(), myStep
								.getMap().getName(), // mapName
								myStep.getStepId(), instructionId);

						validationContext.addValidationError(theError);
					}
				}
			}

			break;
		}
		// Actions with only a count rule, such as the zero-parameter group, end up here with
		// nothing further to check.
		default:
			break;
		}
	}

	/**
	 * toXML method translate the simple instruction to XML text
	 * 
	 * @param theBuffer
	 *            string buffer to put XML text into
	 * @exception VWException
	 *                Thrown on all errors.
	 */
	@Override
	public void toXML(StringBuffer theBuffer) throws VWException {
		// Attribute and child lines are indented one tab deeper than the element's own three-tab
		// lines.
		String ATTRIB_INDENT = "\t\t\t\t";

		// A null buffer throws before anything is appended, so the buffer is never left with a
		// partial element.
		if (theBuffer == null) {
			throw new VWException(
					"vw.api.VWCompoundStepDefinitionNullBuffer",
					"buffer parameter cannot be null.");
		}

		// Writes an Instruction element with Id and Action attributes on separate lines, then one
		// Expression child per parameter. Example: a delay with id 3 gives Id="3", Action set to
		// the delay type's name, and a single Expression.
		theBuffer.append("\t\t\t<Instruction\n");
		theBuffer.append(ATTRIB_INDENT + "Id=\""
				+ Integer.toString(getInstructionId()) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "Action=\""
				+ VWActionType.typeToString(getAction()) + "\"");
		theBuffer.append(">\n");

		// generate the expressions
		if (params != null) {
			// Values are escaped by VWXMLHandler.toXMLString. Null entries are left out, so the
			// number of Expression elements can be lower than params.length.
			for (int i = 0; i < params.length; i++) {
				if (params[i] != null) {
					theBuffer.append(ATTRIB_INDENT + "<Expression Val=\""
							+ VWXMLHandler.toXMLString(params[i]) + "\" />\n");
				}
			}
		}

		// The closing tag is written even when there are no parameters, giving an element with no
		// Expression children.
		theBuffer.append("\t\t\t</Instruction>\n");
	}

	// *********************** override methods ******************************

	/**
	 * This method returns a string representation of this instruction.
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		// Builds text such as "name( <a>  <b> )", wrapping each parameter in angle brackets.
		String retVal = "";

		// Any exception thrown while building, such as from null params, is swallowed. The text
		// built up to that point is returned instead.
		try {
			retVal = VWActionType.typeToString(action) + "(";
			for (int i = 0; i < params.length; i++) {
				retVal += " <" + params[i] + "> ";
			}
			retVal += ")";
		} catch (Exception e) {
		}

		return (retVal);
	}
}
