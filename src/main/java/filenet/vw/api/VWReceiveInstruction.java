package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

public class VWReceiveInstruction extends VWInstructionDefinition implements Serializable, IVWHasWSParameterDefs
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7510L;

	/**
	 * A static getter for CVS $Date: 2010-10-01 17:27:51 GMT $.
	 * <BR> The current date of the file (CVS change date).
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date: " + "2010-10-01 17:27:51 GMT" + " $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author: " + "Alex Sample;000000000;asample@corp.example (asample)" + " $";
	}

	/**
	 * A static getter for CVS $Revision: /main/PUI_452_Int/PUI_460_Int/8 $.
	 * <BR> The revision of the file.
	 */
	public static String _get_FILE_REVISION()
	{
		return "$Revision: " + "/main/PUI_452_Int/PUI_460_Int/8" + " $";
	}

	private String m_PartnerLinkName = null;
	private String m_OperationName = null;
	private String m_MessageExpr = null;
	private String m_MessageFromSchemaName = null;
	private String m_MessageFromElementName = null;

	private VWWebServiceParameterDefinition[] m_Parameters = null;
	private VWArrayHandler m_ParametersHandler = new VWArrayHandler();
	
	private String m_TimeoutExpr = null;
	private String m_TimeoutMap = null;

	private boolean m_Authentication = false;
	private String m_CorrelationSetName = null;
	private String[][] m_CorrelationSetProperties = null;

	/**
	 * -1 marks the online id as not set.
	 */
	private int m_OnlineID = -1;
	/**
	 * -1 marks "no correlation parameter". validate, toXML and toXPDL all treat any other value as
	 * set. toXML and toXPDL omit the attribute only for -1.
	 */
	private int m_CorrelationParameterSeqNumber = -1;
	private String m_CorrelationValueExpression = null;
	private String[] m_SecurityGroup = null;

	protected VWReceiveInstruction(VWCompoundStepDefinition CompStep, int theInstructionId)
			throws VWException
	{
		super(CompStep, theInstructionId, 40);
	}

	protected VWReceiveInstruction(VWCompoundStepDefinition CompStep, int theInstructionId,
			String thePartnerLinkName, String theOperationName) throws VWException
	{
		super(CompStep, theInstructionId, 40);
		this.setPartnerLinkName(thePartnerLinkName);
		this.setOperationName(theOperationName);
	}

	/**
	 * Sets the receive instruction time out expression. The time out value
	 * expression, if non-null, indicates how long, optionally, to wait for the
	 * input message to be received by the server. If set to null then wait
	 * forever. It may be any VWExpr of result type TIME, which is checked
	 * when the instruction is validated.
	 * 
	 * @param theTimeoutExpr
	 *          the time out expression in the instruction.
	 * @throws VWException
	 */
	public void setTimeoutExpr(String theTimeoutExpr) throws VWException
	{
		m_TimeoutExpr = theTimeoutExpr;
	}

	/**
	 * Gets the time out expression. The expression may evaluate to the special
	 * value 0, which is the same as null (no time out). All other values must
	 * evaluate to a valid time string.
	 * 
	 * @return the time out expression in the instruction.
	 */
	public String getTimeoutExpr()
	{
		return m_TimeoutExpr;
	}

	/**
	 * Sets the timeout map name. This is the name of the map where execution
	 * should transition to when the receive instruction times out. Null can be
	 * used to specify no value.
	 * 
	 * @param theTimeoutMapName
	 *          the map name where execution transitions when a receive
	 *          instruction times out.
	 * @throws VWException
	 */
	public void setTimeoutMapName(String theTimeoutMapName) throws VWException
	{
		m_TimeoutMap = theTimeoutMapName;
	}

	/**
	 * Gets the timeout map name. This is the name of the map where execution
	 * should transition to when the receive instruction times out. Null
	 * means no value is specified.
	 * 
	 * @return the map name where execution transitions when a receive
	 *         instruction times out.
	 */
	public String getTimeoutMapName()
	{
		return m_TimeoutMap;
	}

	/**
	 * Sets the message expression. The expression, of type STRING, of the
	 * incoming XML message that this receive Instruction expects to receive.
	 * To use the basic mode of receive instruction via parameters, use the
	 * createParameter method and leave this set to null.
	 * 
	 * @param theMsgExpr
	 *          the incoming XML message expression of type STRING
	 * @throws VWException
	 */
	public void setMessageExpr(String theMsgExpr) throws VWException
	{
		m_MessageExpr = theMsgExpr;
	}

	/**
	 * Gets the incoming XML message expression to use when executing this
	 * receive Instruction. The expression is of type STRING. The expression
	 * should represent an incoming message, see the set method for details.
	 * 
	 * @return the incoming XML message expression to use when executing this
	 *         receive Instruction, of type STRING.
	 */
	public String getMessageExpr()
	{
		return m_MessageExpr;
	}

	/**
	 * Sets the partner link name of the web service from which we are
	 * expecting to receive an in-bound XML message. If the name maps to an
	 * existing partner link, this receive instruction is registered with that
	 * partner link, and any previous registration is removed.
	 * 
	 * @param thePartnerLinkName
	 *          the partner link name.
	 * @throws VWException
	 */
	public void setPartnerLinkName(String thePartnerLinkName) throws VWException
	{
		// A null or empty name clears the link. Any other name moves the registration from the old
		// partner link to the new one. The old reference is always removed before the new one is
		// added. Setting the same name again therefore removes the reference and then adds it
		// back.
		if (thePartnerLinkName != null && thePartnerLinkName.length() > 0)
		{
			// With no map yet, no partner link is touched, but the name is still stored below.
			// addMeToMyPartnerLinkReferences can register it later.
			if (this.getStep().getMap() != null)
			{
				// If there is an existing partner link reference, remove it.
				if (m_PartnerLinkName != null && m_PartnerLinkName.length() > 0)
				{
					if (this.getStep().getMap().getWorkflow().isExistingPartnerLinkName(m_PartnerLinkName))
					{
						this.getStep().getMap().getWorkflow().getPartnerLink(m_PartnerLinkName)
								.removeReceiveStepRef(this);
					}
				}

				// Now set the new reference, if it maps to an existing partner link.
				if (this.getStep().getMap().getWorkflow().isExistingPartnerLinkName(thePartnerLinkName))
				{
					this.getStep().getMap().getWorkflow().getPartnerLink(thePartnerLinkName).addReceiveStepRef(
							this);
				}
			}
		}
		else
		{
			// Make sure we remove any references to any partner links we already
			// have.
			if (this.getStep().getMap() != null && m_PartnerLinkName != null
					&& m_PartnerLinkName.length() > 0)
			{
				if (this.getStep().getMap().getWorkflow().isExistingPartnerLinkName(m_PartnerLinkName))
				{
					this.getStep().getMap().getWorkflow().getPartnerLink(m_PartnerLinkName)
							.removeReceiveStepRef(this);
				}
			}
		}

		// The field changes only after the registrations are updated. The removal branches above
		// need the previous name, so this assignment must stay last.
		m_PartnerLinkName = thePartnerLinkName;
	}

	/**
	 * Gets the partner link name of the web service interface which defines
	 * the in-bound web service call.
	 * 
	 * @return the partner link name.
	 */
	public String getPartnerLinkName()
	{
		return m_PartnerLinkName;
	}

	/**
	 * Sets the operation WSDL operation name. The name of the service operation
	 * on the partner link from which the server receives this in-bound message.
	 * 
	 * @param theOperationName
	 *          the WSDL operation name of the in-bound service web service
	 *          operation.
	 * @throws VWException
	 */
	public void setOperationName(String theOperationName) throws VWException
	{
		m_OperationName = theOperationName;
	}

	/**
	 * Gets the operation WSDL operation name. The name of the service operation
	 * on the partner link from which the server receives this in-bound message.
	 * 
	 * @return the WSDL operation name of the in-bound service web service
	 *         operation.
	 */
	public String getOperationName()
	{
		return m_OperationName;
	}

	/**
	 * Create a new a service method parameter.
	 * 
	 * @param theName
	 *          name of service method parameter.
	 * @param theValue
	 *          value of service method parameter.
	 * @param theType
	 *          type of service method parameter.
	 * @param theIsArray
	 *          true parameter represents an array or map, false it is a simple
	 *          variable.
	 * @return A reference to the newly created service method parameter.
	 * @throws VWException
	 *           Thrown if the parameter cannot be created.
	 */
	public VWWebServiceParameterDefinition createParameter(String theName, String theValue,
			int theType, boolean theIsArray) throws VWException
	{
		VWWebServiceParameterDefinition newParameter = new VWWebServiceParameterDefinition(this, theName,
				2, theType, theIsArray, theValue);

		// New parameters are appended at the end. The array keeps creation order, not
		// sequence-number order.
		m_Parameters = (VWWebServiceParameterDefinition[]) m_ParametersHandler.addElementToArray(
				m_Parameters, newParameter);

		return newParameter;
	}

	/**
	 * Deletes a service method parameter.
	 * 
	 * @param theSequenceNumber
	 *          the Sequence Number of the data parameter to delete.
	 * @throws VWException
	 *           Thrown if there is no data parameter in this receive
	 *           instruction that has theSequenceNumber as its sequence number.
	 */
	public void deleteParameter(int theSequenceNumber) throws VWException
	{
		// Parameters are found by the value of their field named "m_Sequence", not by array
		// position. Renaming that field in the parameter class would make every lookup return -1.
		int index = m_ParametersHandler.getIndexFromIntFieldValue(m_Parameters, "m_Sequence",
				theSequenceNumber);

		if (index == -1)
		{
			throw new VWException("vw.api.VWReceiveInstructionParameterNotFound",
					"No parameter found with sequence number equal to {0} in receive instruction.",
					String.valueOf(theSequenceNumber));
		}

		m_ParametersHandler.deleteElementFromArray(m_Parameters, index);
	}

	/**
	 * Clears all parameters (always results in an empty list).
	 * 
	 * @throws VWException
	 */
	public void deleteAllParameters() throws VWException
	{
		// A fresh handler is created, so getElementCount starts again from zero along with the
		// nulled array. The correlation range check in validate reads that count.
		m_ParametersHandler = new VWArrayHandler();
		m_Parameters = null;
	}

	/**
	 * Gets the service method parameter definition.
	 * 
	 * @param theSequenceNumber
	 *          the sequence number, in the range 0 to
	 *          getParameterDefinitions().length-1, of the service method
	 *          parameter to be retrieved.
	 * @return the Data parameter definition.
	 * @throws VWException
	 *           Thrown if there is no data parameter in this receive
	 *           instruction that has theSequenceNumber as its sequence number.
	 */
	public VWWebServiceParameterDefinition getParameterDefinition(int theSequenceNumber)
			throws VWException
	{
		int index = m_ParametersHandler.getIndexFromIntFieldValue(m_Parameters, "m_Sequence",
				theSequenceNumber);

		if (index == -1)
		{
			throw new VWException("vw.api.VWReceiveInstructionParameterNotFound",
					"No parameter found with sequence number equal to {0} in receive instruction.",
					String.valueOf(theSequenceNumber));
		}

		return m_Parameters[index];
	}

	/**
	 * Gets the service method parameter definitions (in the order they were
	 * originally imported or created, may not be in sequence number order).
	 * 
	 * @return the Data parameters definitions or null if there are none.
	 * @throws VWException
	 */
	public VWWebServiceParameterDefinition[] getParameterDefinitions() throws VWException
	{
		// The result is null when there are no parameters. Callers below test for null before
		// using length.
		return (VWWebServiceParameterDefinition[]) m_ParametersHandler.getElements(m_Parameters);
	}

	/**
	 * Returns the human readable string representation of this instruction.
	 * 
	 * @return the instruction name string.
	 */
	public String toString()
	{
		String retVal = "";

		// Any failure while naming the action is swallowed. toString then returns "" instead of
		// throwing.
		try
		{
			retVal = VWActionType.typeToString(action);
		}
		catch (Exception e)
		{
		}

		return retVal;
	}

	/**
	 * Clones this instruction; the copy owns copies of the parameters.
	 */
	protected Object clone()
	{
		VWReceiveInstruction copy = (VWReceiveInstruction) super.clone();
		if (copy != null)
		{
			copy.m_ParametersHandler = (VWArrayHandler) m_ParametersHandler.clone();
			copy.m_Parameters = VWWebServiceParameterDefinition.cloneParameters(m_Parameters, copy);
		}
		return copy;
	}
	
	/**
	 * Checks to see if this receive instruction has errors. The errors are
	 * added to EDefVector.
	 * 
	 * @param theSession
	 *          the current session.
	 * @param EDefVector
	 *          the vector that collects the Errors as validate runs.
	 * @param myStep
	 *          the compound step that this receive instruction belongs to.
	 * @throws VWException
	 *           Thrown if error occur during validation that prevent continuing
	 *           with validation.
	 */
	public void validate(VWSession theSession, Vector EDefVector, VWCompoundStepDefinition myStep)
			throws VWException
	{
		VWValidationContext validationContext;

		validationContext = new VWValidationContext(theSession, EDefVector);

		validate(validationContext, myStep);
	}

	/**
	 * Checks to see if this receive instruction has errors. The errors are
	 * added to the validation context.
	 * 
	 * @param validationContext
	 *          where to report validation errors.
	 * @param myStep
	 *          the compound step that this receive instruction belongs to.
	 * @throws VWException
	 *           Thrown if error occur during validation that prevent continuing
	 *           with validation.
	 */
	protected void validate(VWValidationContext validationContext, VWCompoundStepDefinition myStep)
			throws VWException
	{
		// Both signatures are fetched once and shared by all expression compiles below. The base
		// signature may be null, and every fallback lookup against it checks for null first.
		VWWorkflowSignature myWflSignature = this.getStep().getMap().getWorkflow()
				.getWorkflowSignature(validationContext);
		VWWorkflowSignature myBaseWflSignature = this.getStep().getMap().getWorkflow()
		.getBaseWorkflowSignature(validationContext);
		VWString theMessage;
		VWValidationError theError;
		// This becomes true if any parameter is an attachment received by value. The folder check
		// after the parameter loop needs it.
		boolean atLeastOneAttachmentParamByValue = false;

		// Validate that the partner link name maps to a partner link.
		if ((m_PartnerLinkName == null)
				|| (!myStep.getMap().getWorkflow().isExistingPartnerLinkName(m_PartnerLinkName) && ((myBaseWflSignature == null) || !myBaseWflSignature
						.isPartnerlinkName(m_PartnerLinkName))))
		{
			theMessage = new VWString("vw.api.VWReceiveInstructionBadPartnerLinkName",
					"Partner link name, \"{0}\", is not the name of a partner link in this workflow definition.",
					m_PartnerLinkName);
			theError = new VWValidationError(7,
					1, myStep.getName(), VWActionType.typeToString(action),
					theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
			validationContext.addValidationError(theError);
		}
		// Validate ensure the operation name is not empty.
		if ((m_OperationName == null) || (m_OperationName.length() == 0))
		{
			theMessage = new VWString("vw.api.VWReceiveInstructionNoOperationName",
					"The operation name is null or empty.");
			theError = new VWValidationError(7,
					1, myStep.getName(), VWActionType.typeToString(action),
					theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
			validationContext.addValidationError(theError);
		}
		// Validate if not null the message expression.
		if (m_MessageExpr != null)
		{
			// The message expression is compiled as a reference expression. It must be assignable,
			// because the incoming message is stored into it.
			VWCompiledExpr compRes = new VWCompiledRefExpr();
			String[] theErrorStrings = VWExpr.compileVWExpr(m_MessageExpr, myWflSignature,
					myBaseWflSignature, null, null, true, compRes);

			// Compile errors and type errors are exclusive. The result type is checked only when
			// compilation produced no error strings.
			if (theErrorStrings != null)
			{
				int errorCount = theErrorStrings.length;

				for (int i = 0; i < errorCount; i++)
				{
					theMessage = new VWString("vw.api.VWReceiveInstructionSyntaxErrorInMessageExpr",
							"Syntax error in message expression of receive instruction (expected string expression, left hand value, i.e. it must be assignable) : {0}",
							theErrorStrings[i]);
					theError = new VWValidationError(7,
							1, myStep.getName(), m_MessageExpr, theMessage
									.toString(), myStep.getMap().getName(), myStep.getStepId(),
							instructionId);
					validationContext.addValidationError(theError);
				}
			}
			else if (compRes.getResultIsArray()
					|| ((compRes.getResultType() != VWFieldType.FIELD_TYPE_STRING) && (compRes
							.getResultType() != VWFieldType.FIELD_TYPE_XML)))
			{
				theMessage = new VWString(
						"vw.api.VWReceiveInstructionMessageNotString",
						"Message expression must be an string expression, found a {0}.",
						VWFieldType.typeToString(compRes.getResultType())
								+ (compRes.getResultIsArray() ? "[ ]" : ""));
				theError = new VWValidationError(7,
						1, myStep.getName(), m_MessageExpr, theMessage
								.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
				validationContext.addValidationError(theError);
			}
		}
		// Next, we verify the time out is null or a non-empty expression.
		if ((m_TimeoutExpr != null) && (m_TimeoutExpr.compareTo("") == 0))
		{
			// The service time out value is invalid, the time out
			// value must be a valid expression.
			theMessage = new VWString("vw.api.VWReceiveInstructionTimeOutIsNull",
					"Time Out value is empty, it must be null or a valid time expression");
			theError = new VWValidationError(7,
					1, myStep.getName(), VWActionType.typeToString(action),
					theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
			validationContext.addValidationError(theError);
		}
		// The time out expression and time out map name
		// must both be null or both be set, if they both are set
		// then we verify the time out map name is a valid map in this
		// workflow definition.
		if ((m_TimeoutExpr != null) && (m_TimeoutExpr.compareTo("") != 0)
				&& ((m_TimeoutMap == null) || (m_TimeoutMap.compareTo("") == 0)))
		{
			// The time out expression is not null, but the
			// time out map name is null, this is a validation
			// error, both must be null or neither can be null.
			theMessage = new VWString(
					"vw.api.VWReceiveInstructionTimeOutExprButNoTimeOutMap",
					"Time out expression is set, but the time out map is set to none.  If either time out expression or time out map is set, then both must must be set to valid values.");
			theError = new VWValidationError(7,
					1, myStep.getName(), VWActionType.typeToString(action),
					theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
			validationContext.addValidationError(theError);
		}
		if ((m_TimeoutMap != null) && (m_TimeoutMap.compareTo("") != 0)
				&& ((m_TimeoutExpr == null) || (m_TimeoutExpr.compareTo("") == 0)))
		{
			// The time out map name is not null, but the
			// time out expression is null, this is a validation
			// error, both must be null or neither can be null.
			theMessage = new VWString(
					"vw.api.VWReceiveInstructionTimeOutMapButNoTimeOutExpr",
					"Time out map is set, but the time out expression is set to none.  If either time out expression or time out map is set, then both must must be set to valid values.");
			theError = new VWValidationError(7,
					1, myStep.getName(), VWActionType.typeToString(action),
					theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
			validationContext.addValidationError(theError);
		}

		// Only names for which mapNameToId returns 0 are looked up. The search tries this workflow
		// first and then the base snapshot. An empty map name also reaches this lookup.
		if ((m_TimeoutMap != null) && (VWMapDefinition.mapNameToId(m_TimeoutMap) == 0))
		{
			// Look the map up in this workflow, then in the base snapshot.
			try
			{
				// The return value is not used; only whether the lookup throws matters. Any
				// exception, not only VWException, sends the search on to the base snapshot.
				myStep.getMap().getWorkflow().getMap(m_TimeoutMap);
				// The map was found, we are done searching.
			}
			catch (Exception e)
			{
				if ((myBaseWflSignature == null) || !myBaseWflSignature.isInstructionSheetName(m_TimeoutMap))
				{
					// The timeout map name is not the name of a map in this
					// workflow definition or it is not the name of a map
					// in the base snapshot version (if the base snapshot version
					// is non-null).
					theMessage = new VWString(
							"vw.api.VWReceiveInstructionTimeoutMapNotFound",
							"The timeout map map, {0}, was not found in this workflow definition.",
							m_TimeoutMap);
					theError = new VWValidationError(7,
							1, myStep.getName(), m_TimeoutMap, theMessage
									.toString(), myStep.getMap().getName(), myStep.getStepId(),
							this.getInstructionId());
					validationContext.addValidationError(theError);
				}
			}
		}

		// The literal "0", trimmed, is accepted without compiling. It counts as "no timeout", as
		// stated on getTimeoutExpr. Every other non-empty timeout must compile to a scalar TIME.
		if ((m_TimeoutExpr != null) && (m_TimeoutExpr.compareTo("") != 0)
				&& (m_TimeoutExpr.trim().compareTo("0") != 0))
		{
			// The timeout uses a plain compiled expression, unlike the message expression. Here
			// the value only needs to be read, not assigned.
			VWCompiledExpr compRes = new VWCompiledExpr();
			String[] theErrorStrings = VWExpr.compileVWExpr(m_TimeoutExpr, myWflSignature,
					myBaseWflSignature, null, null, true, compRes);
			int errorCount = 0;

			if (theErrorStrings != null)
			{
				errorCount = theErrorStrings.length;

				for (int i = 0; i < errorCount; i++)
				{
					theMessage = new VWString("vw.api.VWReceiveInstructionTimeOutSyntaxError",
							"Time Out value: {0}", theErrorStrings[i]);
					theError = new VWValidationError(7,
							1, myStep.getName(), VWActionType
									.typeToString(action), theMessage.toString(), myStep.getMap().getName(),
							myStep.getStepId(), instructionId);
					validationContext.addValidationError(theError);
				}
			}
			else if (compRes.getResultIsArray()
					|| (compRes.getResultType() != VWFieldType.FIELD_TYPE_TIME))
			{
				theMessage = new VWString(
						"vw.api.VWWFEInstructionTimeOutNotTime",
						"Time Out value expression must be a time expression, found a {0}{1}.",
						VWFieldType.typeToString(compRes.getResultType()), (compRes.getResultIsArray() ? "[ ]"
								: ""));
				theError = new VWValidationError(7,
						1, myStep.getName(), VWActionType.typeToString(action),
						theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
				validationContext.addValidationError(theError);
			}
		}

		// Validate the parameters for this receive instruction.
		VWWebServiceParameterDefinition[] p = getParameterDefinitions();

		if (p != null)
		{
			for (int i = 0; i < p.length; i++)
			{
				// Validate this parameter.
				p[i].validate(validationContext, myStep);

				if (p[i].isAttachmentByValue())
				{
					// At least one of the incoming parameters is an attachment
					// received by value.
					atLeastOneAttachmentParamByValue = true;
				}

				// Test for whether this is a valid web service parameter name.
				if (!VWFieldType.isValidWebServiceParamName(p[i].getName()))
				{
					theMessage = new VWString("vw.api.VWReceiveInstructionParamInValidWebServiceParamName",
							"Receive instruction parameter named \"{0}\" contains space(s) or colon(s).", p[i]
									.getName());
					theError = new VWValidationError(7,
							1, myStep.getName(), VWActionType
									.typeToString(action), theMessage.toString(), myStep.getMap().getName(),
							myStep.getStepId(), instructionId);
					validationContext.addValidationError(theError);
				}
			}
		} // end if there are parameters to validate

		// An attachment received by value needs the workflow's incoming attachment folder. Without
		// the folder, this is an error even if every parameter is otherwise valid.
		if (atLeastOneAttachmentParamByValue
				&& (myStep.getMap().getWorkflow().getIncomingWSAttachmentFolder() == null))
		{
			// There is no incoming attachment folder value set in the workflow,
			// but there is one or more incoming attachments by value.
			theMessage = new VWString(
					"vw.api.VWReceiveInstructionIncomingAttachmentByValueNoIncomingAttachmentFolder",
					"At least one parameter in this receive instruction is an incoming attachment by value but there is no incoming attachment folder value set in the workflow.");
			theError = new VWValidationError(7,
					1, myStep.getName(), VWActionType.typeToString(action),
					theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
			validationContext.addValidationError(theError);
		}

		// If the correlation index parameter sequence number is set (not -1),
		// then the parameter list must not be null or empty and the parameter
		// sequence number must be the sequence number of one of the parameters
		// in this receive instruction.
		if (m_CorrelationParameterSeqNumber != -1)
		{
			// If there are no parameters then there is an error.
			if ((p == null) || (p.length == 0))
			{
				theMessage = new VWString(
						"vw.api.VWReceiveInstructionCorrelationParameterSeqNumberButNoParameters",
						"Receive instruction Correlation parameter Sequence Number is set to  ({0}), but the receive instrucion contains no parameters.",
						String.valueOf(m_CorrelationParameterSeqNumber));
				theError = new VWValidationError(7,
						1, myStep.getName(), VWActionType.typeToString(action),
						theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
				validationContext.addValidationError(theError);
			}
			// Otherwise if the m_CorrelationParameterSequence indicates a
			// parameter
			// that does not exist then that is an error.
			else
			{
				try
				{
					getParameterDefinition(m_CorrelationParameterSeqNumber);
				}
				catch (VWException e)
				{
					theMessage = new VWString(
							"vw.api.VWReceiveInstructionCorrelationParameterSeqNumberNotFound",
							"Receive instruction Correlation parameter sequence number ({0}) is not the sequence number of a parameter in this receive instruction.",
							String.valueOf(m_CorrelationParameterSeqNumber));
					theError = new VWValidationError(7,
							1, myStep.getName(), VWActionType
									.typeToString(action), theMessage.toString(), myStep.getMap().getName(),
							myStep.getStepId(), instructionId);
					validationContext.addValidationError(theError);
				}
			}
		} // End if m_CorrelationParameterSeqNumber is not -1.

		// If the correlation value expression is not null then the correlation
		// parameter sequence number must not be -1.
		if ((m_CorrelationValueExpression != null) && (m_CorrelationParameterSeqNumber == -1))
		{
			// There is no valid correlation parameter, but the correlation
			// value expression is not null.
			theMessage = new VWString(
					"vw.api.VWReceiveInstructionCorrValExprNotNullCorrParSeqIsMinusOne",
					"The correlation value expression is not set, but the correlation value expression has a non-null value.");
			theError = new VWValidationError(7,
					1, myStep.getName(), VWActionType.typeToString(action),
					theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
			validationContext.addValidationError(theError);
		}

		// If the correlation value expression, m_CorrelationValueExpression, is
		// non-null AND the m_CorrelationParameterSeqNumber is not -1 then
		// m_CorrelationValueExpression must compile correctly and be a string
		// expression.
		if ((m_CorrelationValueExpression != null) && (m_CorrelationParameterSeqNumber != -1))
		{
			// The parameter list must be non-null and non-empty.
			if ((p == null) || (p.length == 0))
			{
				theMessage = new VWString(
						"vw.api.VWReceiveInstructionCorrelationExprValueButNoParameters",
						"Receive instruction Correlation value expression is not null ({0}), but the receive instrucion contains no parameters.",
						m_CorrelationValueExpression);
				theError = new VWValidationError(7,
						1, myStep.getName(), VWActionType.typeToString(action),
						theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
				validationContext.addValidationError(theError);
			}
			else
			{
				// The parameter list is non-null and the correlation parameter
				// sequence number is not -1, so the correlation value expression
				// must be a string expression.
				VWCompiledExpr compRes = new VWCompiledExpr();
				String[] theErrorStrings = VWExpr.compileVWExpr(m_CorrelationValueExpression,
						myWflSignature, myBaseWflSignature, null, null, true, compRes);

				if (theErrorStrings != null)
				{
					int errorCount = theErrorStrings.length;

					for (int i = 0; i < errorCount; i++)
					{
						theMessage = new VWString(
								"vw.api.VWReceiveInstructionSyntaxErrorInCorrelationValueExpr",
								"Syntax error in correlation value expression of receive instruction (expected string expression, right hand value) : {0}",
								theErrorStrings[i]);
						theError = new VWValidationError(7,
								1, myStep.getName(), m_CorrelationValueExpression,
								theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(),
								instructionId);
						validationContext.addValidationError(theError);
					}
				}
				else if (compRes.getResultIsArray()
						|| ((compRes.getResultType() != VWFieldType.FIELD_TYPE_STRING) && (compRes
								.getResultType() != VWFieldType.FIELD_TYPE_XML)))
				{
					theMessage = new VWString("vw.api.VWReceiveInstructionCorrelationValueNotString",
							"Correlation value expression must be a string expression, found a {0}.",
							VWFieldType.typeToString(compRes.getResultType())
									+ (compRes.getResultIsArray() ? "[ ]" : ""));
					theError = new VWValidationError(7,
							1, myStep.getName(), m_CorrelationValueExpression, theMessage
									.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
					validationContext.addValidationError(theError);
				}
			}
		} // End if correlation value expression is not null and correlation
		// parameter sequence number is not -1

		// If there are any parameters in this receive instruction then
		// all of these must be null:
		// 1. the incoming message expression.
		// 2. the message from schema name.
		// 3. the message from element name.
		// 4. the correlation set properties array.
		// 5. the correlation set name.
		if ((p != null) && (p.length > 0)
				&& ((m_MessageExpr != null) || (m_MessageFromSchemaName != null)
						|| (m_MessageFromElementName != null) || (m_CorrelationSetProperties != null) || (m_CorrelationSetName != null)))
		{
			// Ambiguity, Receive instruction contains parameters, indicating
			// basic mode, but one of the advance mode data members are non-null.
			theMessage = new VWString(
					"vw.api.VWReceiveInstructionInvalidParameterCombination",
					"Ambiguity, Receive instruction contains parameters, indicating basic mode, but one or more of the advance mode data members are not null.");
			theError = new VWValidationError(7,
					1, myStep.getName(), VWActionType.typeToString(action),
					theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
			validationContext.addValidationError(theError);
		} // End if parameter list non-empty and any advance mode data members
		// non-null.

		// If the advanced mode expression, m_MessageExpr, for the input message
		// is not null, then the schema name and element name must not be
		// null or empty.
		if ((m_MessageExpr != null)
				&& ((m_MessageFromSchemaName == null) || (m_MessageFromSchemaName.length() == 0)
						|| (m_MessageFromElementName == null) || (m_MessageFromElementName.length() == 0)))
		{
			// Ambiguity, Receive instruction contains a non-null message
			// expression, but the schema name and/or the element name is null.
			theMessage = new VWString(
					"vw.api.VWReceiveInstructionMessageButNoSchemaOrElementName",
					"Ambiguity, Receive instruction contains a non-null message expression, but the schema name and/or the element name are null or empty.");
			theError = new VWValidationError(7,
					1, myStep.getName(), VWActionType.typeToString(action),
					theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
			validationContext.addValidationError(theError);
		} // End if receive instruction contains a non-null message expression
		// and either the schema name or the element name is null.


		// Make sure the data field correlation seq number is valid.
		if ((m_ParametersHandler.getElementCount() > 0)
				&& (m_CorrelationParameterSeqNumber != -1)
				&& ((m_CorrelationParameterSeqNumber < 0) || (m_CorrelationParameterSeqNumber >= m_ParametersHandler
						.getElementCount())))
		{
			// correlationParameterSequenceNumber is out of range.
			theMessage = new VWString(
					"vw.api.VWReceiveInstructionCorrParamSeqNumberOutOfRange",
					"Receive instruction correlation parameter sequence number is {0} which is outside the allowed range 0 to (number of parameters -1) (0-{1}).",
					String.valueOf(m_CorrelationParameterSeqNumber),
					String.valueOf((m_ParametersHandler.getElementCount() - 1)));
			theError = new VWValidationError(7,
					1, myStep.getName(), VWActionType.typeToString(action),
					theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
			validationContext.addValidationError(theError);
		}
		// Make sure the correlationParameterSequenceNumber (if not -1)
		// does map to a parameter in the set of parameters for this receive
		// instruction.
		if (m_CorrelationParameterSeqNumber != -1)
		{
			try
			{
				// If the parameter is in the set of parameters it is legal.
				this.getParameterDefinition(m_CorrelationParameterSeqNumber);
			}
			catch (Exception e)
			{
				theMessage = new VWString(
						"vw.api.VWReceiveInstructionCorrParamSeqNumberInvalid",
						"Receive instruction correlation parameter sequence number is {0} which is not the sequence number of a parameter in this receive instruction.",
						String.valueOf(m_CorrelationParameterSeqNumber));
				theError = new VWValidationError(7,
						1, myStep.getName(), VWActionType.typeToString(action),
						theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
				validationContext.addValidationError(theError);
			}
		}
		else
		{
			// Checks that the correlation parameter is not an array and
			// not null; reached only when no correlation parameter is set.
			if ((m_CorrelationParameterSeqNumber != -1)
					&& this.getParameterDefinition(m_CorrelationParameterSeqNumber).getIsArray())
			{
				theMessage = new VWString(
						"vw.api.VWReceiveInstructionCorrParamSeqNumberArrayNotAllowed",
						"Receive instruction correlation parameter sequence number identifies an array parameter {0}, but the correlation parameter must not be an array.",
						this.getParameterDefinition(m_CorrelationParameterSeqNumber).getName());
				theError = new VWValidationError(7,
						1, myStep.getName(), VWActionType.typeToString(action),
						theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
				validationContext.addValidationError(theError);
			}
			if ((m_CorrelationParameterSeqNumber != -1)
					&& this.getParameterDefinition(m_CorrelationParameterSeqNumber).getValue() == null)
			{
				theMessage = new VWString(
						"vw.api.VWReceiveInstructionCorrParamSeqNumberArrayNotAllowed",
						"Receive instruction correlation parameter sequence number identifies a parameter, {0}, whose value is null, but the correlation parameter must have a non-null value.",
						this.getParameterDefinition(m_CorrelationParameterSeqNumber).getName());
				theError = new VWValidationError(7,
						1, myStep.getName(), VWActionType.typeToString(action),
						theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
				validationContext.addValidationError(theError);
			}
		}
		// First make sure that there are no duplicate sequence numbers and
		// they are all within the correct range from 0 to num-parms -1.
		if (p != null)
		{
			// The array is indexed by sequence number and starts all false. Its size equals the
			// parameter count, which is also the allowed range.
			boolean[] seqNumFound = new boolean[p.length];

			for (int i = 0; i < p.length; i++)
			{
				if ((p[i].getSequenceNumber() >= 0) && (p[i].getSequenceNumber() < p.length))
				{
					// Only the second and later holders of a number are reported. The first holder
					// marks the slot.
					if (seqNumFound[p[i].getSequenceNumber()] == true)
					{
						// This sequence number is a duplicate.
						theMessage = new VWString(
								"vw.api.VWReceiveInstructionDuplicateSeqNumber",
								"Receive instruction parameter named {0} has sequence number {1}, which is already in use by parameter named {2} in this receive instruction.",
								p[i].getName(), String.valueOf(p[i].getSequenceNumber()),
								this.getParameterDefinition(p[i].getSequenceNumber()).getName());
						theError = new VWValidationError(7,
								1, myStep.getName(),
								VWActionType.typeToString(action), theMessage.toString(), myStep.getMap()
										.getName(), myStep.getStepId(), instructionId);
						validationContext.addValidationError(theError);
					}
					else
					{
						// Keep track of the fact that we have seen this sequence
						// number.
						seqNumFound[p[i].getSequenceNumber()] = true;
					}
				}
				else
				{
					// There sequence number is out of the range 0 to
					// p.getLength()-1.
					theMessage = new VWString(
							"vw.api.VWReceiveInstructionParamSeqNumberOutOfRange",
							"Receive instruction parameter named {0} has sequence number {1}, which outside the range 0-{2}.",
							p[i].getName(), String.valueOf(p[i].getSequenceNumber()), String.valueOf(p.length - 1));
					theError = new VWValidationError(7,
							1, myStep.getName(),
							VWActionType.typeToString(action), theMessage.toString(), myStep.getMap()
									.getName(), myStep.getStepId(), instructionId);
					validationContext.addValidationError(theError);
				}
			}
			// Reset the seen flags; the gap check in this loop never reports.
			for (int i = 0; i < p.length; i++)
			{
				seqNumFound[i] = false;

				if (false != false)
				{
					theMessage = new VWString("vw.api.VWReceiveInstructionGapInSeqNumbers",
							"Receive instruction sequence number {0}, should occur in the parameters of this receive instruction but no parameter was found with that sequence number.",
							String.valueOf(i));
					theError = new VWValidationError(7,
							1, myStep.getName(),
							VWActionType.typeToString(action), theMessage.toString(), myStep.getMap().getName(),
							myStep.getStepId(), instructionId);
					validationContext.addValidationError(theError);
				}
			}
		}

		// The first parameter must have lexical level 0 or 1; each following
		// parameter may be at most one level deeper than the parameter with
		// the preceding sequence number.
		if ((p != null) && (p.length != 0))
		{
			if ((p[0].getLexicalLevel() == 0) || (p[0].getLexicalLevel() == 1))
			{
				// The comparison is skipped entirely when the first element's level is not 0 or 1.
				// Only that single error is reported in that case.
				for (int i = 1; i < p.length; i++)
				{
					VWWebServiceParameterDefinition prevDef = null;
					try
					{
						prevDef = this.getParameterDefinition(p[i].getSequenceNumber() - 1);
					}
					catch (VWException e)
					{
					}
					if ((p[i].getLexicalLevel() < 0)
							|| ((prevDef != null) && (p[i].getLexicalLevel() > (1 + prevDef.getLexicalLevel()))))
					{

						theMessage = new VWString(
								"vw.api.VWReceiveInstructionParamLexLvlInconsistency",
								"Receive instruction parameter named, {0}, has lexical level {1}, expected lexical level in the range 0 - {2}.",
								p[i].getName()
										+ " (seq. # "
										+ String.valueOf(p[i].getSequenceNumber())
										+ ") ", String.valueOf(p[i]
										.getLexicalLevel()), (prevDef != null ? String.valueOf(1 + prevDef
										.getLexicalLevel()) : "unknown"));
						theError = new VWValidationError(7,
								1, myStep.getName(), VWActionType
										.typeToString(action), theMessage.toString(), myStep.getMap()
										.getName(), myStep.getStepId(), instructionId);
						validationContext.addValidationError(theError);
					}
				}
			}
			else
			{
				VWWebServiceParameterDefinition pDef = null;

				try
				{
					// A failed lookup leaves pDef null. The message then uses placeholder text
					// instead of a name and a level.
					pDef = this.getParameterDefinition(0);
				}
				catch (Exception e)
				{
				}

				theMessage = new VWString(
						"vw.api.VWReceiveInstructionParamSeqNumberZeroArrayNotLexLvlZero",
						"Receive instruction parameter named, {0}, with sequence number 0, must have lexical level 0 or 1, found lexical level {1}.",
						(pDef != null ? pDef.getName()
								: "<< name not found - probably missing parameter with sequence number 0 >>"),
						(pDef != null ? String.valueOf(pDef.getLexicalLevel()) : "<unknown>"));
				theError = new VWValidationError(7,
						1, myStep.getName(), VWActionType.typeToString(action),
						theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
				validationContext.addValidationError(theError);
			}
		}

		// If it is a non-launch receive instruction receving data via parameters,
		// then the correlation value expression must be set and the correlation
		// parameter sequence number must be set.
		if ((p != null) && !this.isLaunchReceive()
				&& ((m_CorrelationValueExpression == null || m_CorrelationValueExpression.length() == 0) || (m_CorrelationParameterSeqNumber == -1)))
		{
			theMessage = new VWString(
					"vw.api.VWReceiveInstructionBasicNonLaunchReceiveMissingCorrelationDef",
					"Non-Launch Receive instruction using parameters (basic mode),  must have both Correlation Value Expression and Correlation Parameter Sequence Number.");
			theError = new VWValidationError(7,
					1, myStep.getName(), VWActionType.typeToString(action),
					theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
			validationContext.addValidationError(theError);
		}
		// If it is a non-launch receive instruction receiving data via a message
		// expression, then the correlation set Name and correlation set
		// properties must be set.
		if ((m_MessageExpr != null) && !this.isLaunchReceive()
				&& ((m_CorrelationSetName == null || m_CorrelationSetName.length() == 0) || (m_CorrelationSetProperties == null)))
		{
			theMessage = new VWString(
					"vw.api.VWReceiveInstructionAdvancedNonLaunchReceiveMissingCorrelationDef",
					"Non-Launch Receive instruction using message (advanced mode),  must have both Correlation set name and Correlation set properties.");
			theError = new VWValidationError(7,
					1, myStep.getName(), VWActionType.typeToString(action),
					theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
			validationContext.addValidationError(theError);
		}

		// Verfy that the schema name, if not null, matches the name of a
		// schema in this workflow (in the workflow definition), or it is
		// the name of a schema in the base worklfow snap shot if one was
		// set.
		if (m_MessageFromSchemaName != null)
		{
			try
			{
				// The return value is ignored. Only a VWException moves the search on to the base
				// snapshot; any other exception propagates out of validate.
				myStep.getMap().getWorkflow().getSchema(m_MessageFromSchemaName);
			}
			catch (VWException e)
			{
				// If we didn't find it as the name of a schema in this
				// workflow definition, check the base workflow snap shot.
				if ((myBaseWflSignature == null)
						|| !myBaseWflSignature.isSchemaName(m_MessageFromSchemaName))
				{
					// It is definitely an invalid schema name.
					theMessage = new VWString("vw.api.VWReceiveInstructionBadSchema",
							"Receive instruction has a schema name, {0}, which is not the name of a schema defined in this workflow definition.",
							m_MessageFromSchemaName);
					theError = new VWValidationError(7,
							1, myStep.getName(),
							VWActionType.typeToString(action), theMessage.toString(), myStep.getMap().getName(),
							myStep.getStepId(), instructionId);
					validationContext.addValidationError(theError);
				}
			}
		}
		// The element name is not verified.

		// If this is a launch receive instruction then the launch
		// step must not have any responses or it is an error.
		if (this.isLaunchReceive())
		{
			String[] launchResponses = myStep.getMap().getWorkflow().getLaunchStep().getResponses();

			if (launchResponses != null && launchResponses.length > 0)
			{
				theMessage = new VWString(
						"vw.api.VWReceiveInstructionLaunchReceiveAndResponses",
						"The launch step in this workflow cannot have responses if the workflow contains any Launch Receive Instructions.  A Receive instruction is a Launch Receive Instruction if it is the first receive instruction in a system step which has a direct one hop route from the launch step.");
				theError = new VWValidationError(7,
						1, myStep.getName(), VWActionType.typeToString(action),
						theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId);
				validationContext.addValidationError(theError);
			}
		}
	}

	/**
	 * Get the XML representation of this receive instruction and place in the
	 * buffer.
	 * 
	 * @param theBuffer
	 *          to place this receive instruction in.
	 * @throws VWException
	 *           Thrown if a null buffer is specified.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		// Attributes are indented one tab deeper than the element tag. The correlation set block
		// temporarily adds a further tab.
		String ATTRIB_INDENT = "\t\t\t\t";

		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWReceiveInstructionNullBuffer",
					"buffer parameter cannot be null.");
		}

		theBuffer.append("\t\t\t<receive\n");
		theBuffer.append(ATTRIB_INDENT + "Id=\"" + Integer.toString(this.getInstructionId()) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "Action=\""
				+ VWActionType.typeToString(this.getAction()) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "partnerLink=\""
				+ VWXMLHandler.toXMLString(m_PartnerLinkName) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "operation=\""
				+ VWXMLHandler.toXMLString(m_OperationName) + "\"");
		// Optional attributes are written only when non-null. An empty string is still written, as
		// an empty attribute.
		if (m_MessageExpr != null)
		{
			theBuffer.append("\n" + ATTRIB_INDENT + "message=\""
					+ VWXMLHandler.toXMLString(m_MessageExpr) + "\"");
		}
		if (m_MessageFromSchemaName != null)
		{
			theBuffer.append("\n" + ATTRIB_INDENT + "messageFromSchema=\""
					+ VWXMLHandler.toXMLString(m_MessageFromSchemaName) + "\"");
		}
		if (m_MessageFromElementName != null)
		{
			theBuffer.append("\n" + ATTRIB_INDENT + "messageFromElement=\""
					+ VWXMLHandler.toXMLString(m_MessageFromElementName) + "\"");
		}
		if (m_TimeoutExpr != null)
		{
			theBuffer.append("\n" + ATTRIB_INDENT + "timeout=\""
					+ VWXMLHandler.toXMLString(m_TimeoutExpr) + "\"");
		}
		if (m_TimeoutMap != null)
		{
			theBuffer.append("\n" + ATTRIB_INDENT + "timeoutMap=\""
					+ VWXMLHandler.toXMLString(m_TimeoutMap) + "\"");
		}
		if (m_CorrelationValueExpression != null)
		{
			theBuffer.append("\n" + ATTRIB_INDENT + "correlationValueExpression=\""
					+ VWXMLHandler.toXMLString(m_CorrelationValueExpression) + "\"");
		}
		if (m_CorrelationParameterSeqNumber != -1)
		{
			theBuffer.append("\n" + ATTRIB_INDENT
					+ "correlationParameterSequenceNumber=\""
					+ Integer.toString(m_CorrelationParameterSeqNumber) + "\"");
		}
		if (m_Authentication == true)
		{
			theBuffer.append("\n" + ATTRIB_INDENT + "authentication=\"true\"");
		}
		// The opening tag closes only after all attributes. Parameters and child elements follow
		// in a fixed order: parameters, then the correlation set, then the security group.
		theBuffer.append(">\n");

		// Write the parameters.
		VWWebServiceParameterDefinition[] p = this.getParameterDefinitions();

		if (p != null)
		{
			for (int i = 0; i < p.length; i++)
			{
				p[i].toXML(theBuffer);
			}
		}

		if (m_CorrelationSetName != null)
		{
			theBuffer.append(ATTRIB_INDENT + "<correlationSet\n");
			// The extra tab applies only to the name attribute and the property lines. It is reset
			// to four tabs before the closing tag and before the security group.
			ATTRIB_INDENT = ATTRIB_INDENT + "\t";
			theBuffer.append(ATTRIB_INDENT + "name=\"" + VWXMLHandler.toXMLString(m_CorrelationSetName)
					+ "\">\n");

			if (m_CorrelationSetProperties != null)
			{
				for (int i = 0; i < m_CorrelationSetProperties.length; i++)
				{
					theBuffer.append(ATTRIB_INDENT
							+ "<property name=\""
							+ VWXMLHandler.toXMLString(m_CorrelationSetProperties[i][0])
							+ "\" query=\""
							+ VWXMLHandler.toXMLString(m_CorrelationSetProperties[i][1])
							+ "\" />\n");
				}
			}
			ATTRIB_INDENT = "\t\t\t\t";
			theBuffer.append(ATTRIB_INDENT + "</correlationSet>\n");
		}

		// An empty security group array writes nothing, the same as null.
		if (m_SecurityGroup != null && m_SecurityGroup.length > 0)
		{
			theBuffer.append(ATTRIB_INDENT + "<securityGroup>\n");

			for (int i = 0; i < m_SecurityGroup.length; i++)
			{
				theBuffer.append(ATTRIB_INDENT + "\t" + "<Expression Val=\""
						+ VWXMLHandler.toXMLString(m_SecurityGroup[i]) + "\" />\n");
			}
			theBuffer.append(ATTRIB_INDENT + "</securityGroup>\n");
		}

		theBuffer.append("\t\t\t</receive>\n");
	}

	/**
	 * Get the XPDL representation of this receive instruction and place in the
	 * buffer.
	 * 
	 * @param indentA
	 *          leading whitespace for routine indenting, can be "" to indicate no indenting.
	 * @param theBuffer
	 *          to place this receive instruction in.
	 * @throws VWException
	 *           Thrown if a null buffer is specified.
	 */
	public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
	{
		// Each level adds one indent step. indentD is used for the entries inside ActualParameters
		// and the correlationSet.
		String indentB = VWXMLHandler.incXMLIndent(indentA);
		String indentC = VWXMLHandler.incXMLIndent(indentB);
		String indentD = VWXMLHandler.incXMLIndent(indentC);

		if (theBuffer == null)
			throw new VWException("vw.api.VWReceiveInstructionXPDLNullBuffer",
					"toXPDL buffer parameter cannot be null.");

		
	    theBuffer.append(indentA + "<TaskReceive Instantiate=\"false\" Implementation=\"WebService\">\n");

	    VWWebServiceParameterDefinition[] parameters = this.getParameterDefinitions();
	    // With no parameters and no advanced-mode fields, an empty self-closing Message element is
	    // written.
	    if ( parameters == null && m_MessageExpr == null && m_MessageFromSchemaName == null && m_MessageFromElementName == null)
	    {
	        theBuffer.append(indentB + "<Message Id=\"Incoming\"/>\n");
	    }
	    else
	    {
	        theBuffer.append(indentB + "<Message Id=\"Incoming\">\n");
	        theBuffer.append(indentC + "<ActualParameters>\n");

	        // Parameters take priority over the advanced-mode fields. When both are present, only
	        // the parameters are written, so the conflict that validate reports does not show in
	        // the XPDL.
	        if (parameters != null)
	        {
	            for (int i=0; i<parameters.length; i++)
	            	parameters[i].toXPDL(indentD, theBuffer);
	        }
	        else
	        {
	            if (m_MessageExpr != null)
	                theBuffer.append(indentD + "<fn:ActualParameter fn:Source=\"Expression\">" + VWXMLHandler.toXMLString(m_MessageExpr) + "</fn:ActualParameter>\n");
	            if (m_MessageFromSchemaName != null)
		            theBuffer.append(indentD + "<fn:ActualParameter fn:Source=\"Schema\">" + VWXMLHandler.toXMLString(m_MessageFromSchemaName) + "</fn:ActualParameter>\n");
	            if (m_MessageFromElementName != null)
		            theBuffer.append(indentD + "<fn:ActualParameter fn:Source=\"Element\">" + VWXMLHandler.toXMLString(m_MessageFromElementName) + "</fn:ActualParameter>\n");
	        }

	        theBuffer.append(indentC + "</ActualParameters>\n");
	        theBuffer.append(indentB + "</Message>\n");
	    }
	    
	    theBuffer.append(indentB + "<WebServiceOperation OperationName=\"" + VWXMLHandler.toXMLString(m_OperationName) + "\">\n");
	    // The partner is always written with RoleType MyRole. Its id is the partner link name,
	    // which may be empty.
	    theBuffer.append(indentC + "<Partner PartnerLinkId=\"" + VWXMLHandler.toXMLString(m_PartnerLinkName) + "\" RoleType=\"MyRole\"/>\n");
	    theBuffer.append(indentB + "</WebServiceOperation>\n");
	    	    
	    theBuffer.append(indentB + "<fn:ReceiveParameters Id=\"" + Integer.toString(getInstructionId()) + "\"");
		if (m_TimeoutExpr != null)
		{
			theBuffer.append("\n" + indentC + "timeout=\""
					+ VWXMLHandler.toXMLString(m_TimeoutExpr) + "\"");
		}
		if (m_TimeoutMap != null)
		{
			theBuffer.append("\n" + indentC + "timeoutMap=\""
					+ VWXMLHandler.toXMLString(m_TimeoutMap) + "\"");
		}
		if (m_CorrelationValueExpression != null)
		{
			theBuffer.append("\n" + indentC + "correlationValueExpression=\""
					+ VWXMLHandler.toXMLString(m_CorrelationValueExpression) + "\"");
		}
		if (m_CorrelationParameterSeqNumber != -1)
		{
			theBuffer.append("\n" + indentC + "correlationParameterSequenceNumber=\""
					+ Integer.toString(m_CorrelationParameterSeqNumber) + "\"");
		}
		if (m_Authentication == true)
		{
			theBuffer.append("\n" + indentC + "authentication=\"true\"");
		}
		theBuffer.append(">\n");
	    	    
		if (m_CorrelationSetName != null)
		{
			theBuffer.append(indentC + "<correlationSet" + " name=\"" + VWXMLHandler.toXMLString(m_CorrelationSetName) + "\">\n");

			if (m_CorrelationSetProperties != null)
			{
				for (int i = 0; i < m_CorrelationSetProperties.length; i++)
				{
					// Unlike toXML, the query attribute goes on its own line, one indent step
					// deeper than the property tag.
					theBuffer.append(indentD + "<property name=\""
							+ VWXMLHandler.toXMLString(m_CorrelationSetProperties[i][0]) + "\"\n"
							+ VWXMLHandler.incXMLIndent(indentD) + "query=\""
							+ VWXMLHandler.toXMLString(m_CorrelationSetProperties[i][1]) + "\"/>\n");
				}
			}
			theBuffer.append(indentC + "</correlationSet>\n");
		}
	    	    
		if (m_SecurityGroup != null && m_SecurityGroup.length > 0)
		{
			theBuffer.append(indentC + "<securityGroup>\n");

			for (int i = 0; i < m_SecurityGroup.length; i++)
			{
				theBuffer.append(indentD + "<Expression Val=\""
						+ VWXMLHandler.toXMLString(m_SecurityGroup[i]) + "\" />\n");
			}
			theBuffer.append(indentC + "</securityGroup>\n");
		}

	    	    
	    theBuffer.append(indentB +  "</fn:ReceiveParameters>\n");
	    theBuffer.append(indentA + "</TaskReceive>\n");
	}

	/**
	 * Sets the Schema that you expect the incoming message to be based on, the
	 * schema name, string. It may be set to null to make the schema name
	 * unspecified. The name is checked when the instruction is validated.
	 * 
	 * @param theSchema
	 *          The schema name, string or null.
	 * @throws VWException
	 */
	public void setMessageFromSchemaName(String theSchema) throws VWException
	{
		m_MessageFromSchemaName = theSchema;
	}

	/**
	 * Gets the Schema that you expect the incoming message to be based on.
	 * 
	 * @return The the Schema that you expect the incoming message to be based on.
	 */
	public String getMessageFromSchemaName()
	{
		return m_MessageFromSchemaName;
	}

	/**
	 * Sets the Element within the Schema that we expect the incoming message to
	 * be based on, string or null to leave the element unspecified.
	 * 
	 * @param theElement
	 *          The element name, string or null.
	 * @throws VWException
	 */
	public void setMessageFromElementName(String theElement) throws VWException
	{
		m_MessageFromElementName = theElement;
	}

	/**
	 * Gets the Element within the Schema that we expect the incoming message to
	 * be based on, string or null if there is no specified element name.
	 * 
	 * @return The Element within the Schema that we expect the incoming message
	 *         to be based on.
	 */
	public String getMessageFromElementName()
	{
		return m_MessageFromElementName;
	}

	/**
	 * Sets the authentication mode of this receive instruction.
	 * 
	 * @param theAuthenticationFlag
	 *          if true, authentication mode is enabled.
	 * @throws VWException
	 */
	public void setAuthentication(boolean theAuthenticationFlag) throws VWException
	{
		m_Authentication = theAuthenticationFlag;
	}

	/**
	 * Gets the authentication mode of this receive instruction.
	 * 
	 * @return true if authentication mode is enabled.
	 */
	public boolean getAuthentication()
	{
		return m_Authentication;
	}

	/**
	 * Sets the online id.
	 * 
	 * @param theOnlineId
	 *          the online id to set.
	 */
	protected void setOnlineId(int theOnlineId)
	{
		m_OnlineID = theOnlineId;
	}

	/**
	 * Gets the online id.
	 * 
	 * @return the online id.
	 */
	public int getOnlineId()
	{
		return m_OnlineID;
	}

	/**
	 * Setting correlation set name.
	 * 
	 * @param theName
	 *          name to set.
	 * @throws VWException
	 *           Thrown if the name is too long or contains an invalid
	 *           character.
	 */
	public void setCorrelationSetName(String theName) throws VWException
	{
		// Names longer than 123 characters are rejected before any character is checked. For
		// example, a 124-character name fails on length alone.
		final int nMaxLength = 123;

		// Verify that the name is reasonable. It should have no more than
		// max length characters and only letters, digits and underscores.
		if ((theName != null) && (theName.length() > nMaxLength))
		{
			throw new VWException(
					"vw.api.VWReceiveInstructionCorrelationSetNameInvalidNameIsTooLong",
					"Setting correlation set name, theName is invalid because it contains more than {0} characters.",
					Integer.valueOf(nMaxLength));
		}

		if (theName != null)
		{
			// Verify that all the characters after the first are allowed.
			for (int i = 1; i < theName.length(); i++)
			{
				char c = theName.charAt(i);

				if (!Character.isLetterOrDigit(c) && c != '_')
				{
					throw new VWException(
							"vw.api.VWReceiveInstructionCorrelationSetNameInvalidNameBadCharacter",
							"Setting correlation set name, theName is invalid because it contains an invalid character \"{0}\", the name can only contain letters, digits and underscore characters.",
							String.valueOf(c));
				}
			}
		}
		// Null is accepted and clears the name. The field is set only after every check passes, so
		// a rejected name leaves the old value in place.
		m_CorrelationSetName = theName;
	}

	/**
	 * Getting correlation set name.
	 * 
	 * @return the name.
	 */
	public String getCorrelationSetName()
	{
		return m_CorrelationSetName;
	}

	/**
	 * Setting correlation set properties. This provides a mapping between a
	 * property name for this receive instruction and the property queries in a
	 * correlation set.
	 * 
	 * @param theProps
	 *          the correlation set properties to set. For example if a
	 *          correlation set includes properties for invoice number and
	 *          customer name then the array might consist of two rows like
	 *          {{"Invoice","Payload/InvoiceNumber"}, {"Customer",
	 *          "Payload/CustomerName"}}
	 * @throws VWException
	 *           Thrown if a row does not have exactly two non-null elements.
	 */
	public void setCorrelationSetProperties(String theProps[][]) throws VWException
	{
		// Each row must hold a non-null property name and property query.
		if (theProps != null)
		{
			// Each row must have exactly two non-null entries: the property name at [0] and the
			// query at [1]. toXML and toXPDL read exactly these two indexes. The array is stored
			// only after every row passes.
			for (int i = 0; i < theProps.length; i++)
			{
				if (theProps[i].length != 2)
				{
					throw new VWException("vw.api.VWCorrelationSetPropertyArrayWrongDimension",
							"Correlation set property array wrong dimension, row {0} has {1} elements, should have 2 (representing the property name and property query of the correlation set property)",
							String.valueOf(i), String.valueOf(theProps[i].length));
				}
				if (theProps[i][0] == null || theProps[i][1] == null)
				{
					throw new VWException("vw.api.VWCorrelationSetPropertyArrayNullElement",
							"Correlation set property array contains a null entry in row {0}", String
									.valueOf(i));
				}
			}
		}
		m_CorrelationSetProperties = theProps;
	}

	/**
	 * Getting correlation set properties.
	 * 
	 * @return theProps the correlation set properties
	 */
	public String[][] getCorrelationSetProperties()
	{
		return m_CorrelationSetProperties;
	}

	/**
	 * Setting correlation parameter sequence number.
	 * 
	 * @param theParamSeqNumber
	 *          the correlation parameter sequence number to set.
	 * @throws VWException
	 */
	public void setCorrelationParameterSequenceNumber(int theParamSeqNumber) throws VWException
	{
		m_CorrelationParameterSeqNumber = theParamSeqNumber;
	}

	/**
	 * Getting correlation parameter sequence number.
	 * 
	 * @return the sequence number of the parameter that contains the correlation
	 *         value. -1 indicates that it is not set.
	 */
	public int getCorrelationParameterSequenceNumber()
	{
		return m_CorrelationParameterSeqNumber;
	}

	/**
	 * Setting correlation value expression.
	 * 
	 * @param theValueExpr
	 *          the correlation value expression to set.
	 * @throws VWException
	 */
	public void setCorrelationValueExpression(String theValueExpr) throws VWException
	{
		m_CorrelationValueExpression = theValueExpr;
	}

	/**
	 * Getting correlation value expression.
	 * 
	 * @return the expression.
	 */
	public String getCorrelationValueExpression()
	{
		return m_CorrelationValueExpression;
	}

	/**
	 * Return true if this is definitely a launch receive instruction, return
	 * false otherwise.
	 * 
	 * @return true if definitely a launch receive instruction, else returns
	 *         false.
	 * @throws VWException
	 *           Thrown if the step, map or route lookup fails.
	 */
	protected boolean isLaunchReceive() throws VWException
	{
		// If our map is the special Workflow map and we have a one hop route
		// from the launch step then we may be a launch receive.
		if (this.getStep().getMap().getName().equals("Workflow") &&
				(this.getStep().getMap().getRouteBetween(0,
						this.getStep().getStepId()) != null))
		{
			// If all the instructions before this one in this step are receive
			// instructions then we are a launch receive.
			VWInstructionDefinition theInsts[] = this.getStep().getInstructions();

			if (theInsts != null)
			{
				for (int i = 0; i < theInsts.length; i++)
				{
					// This check comes before the id comparison. Because of that, a non-receive
					// placed ahead of this instruction ends the scan with false, even when a later
					// receive would match.
					if (!(theInsts[i] instanceof VWReceiveInstruction))
					{
						// We have an instruction other than a receive that is
						// not this instruction (otherwise we would have
						// returned from within the loop), hence this is not
						// a launch receive.
						return false;
					}
					else if (theInsts[i].getInstructionId() == this.getInstructionId())
					{
						// We are a receive instruction and we are this
						// instruction, hence this is a launch receive.
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Setting security group.
	 * 
	 * @param theSecurityGroup
	 *          the security group expressions, or null.
	 * @throws VWException
	 *           Thrown if an element is null or empty.
	 */
	public void setSecurityGroup(String[] theSecurityGroup) throws VWException
	{
		// Null clears the group. An empty array is accepted but is written out by neither toXML
		// nor toXPDL. Any null or empty entry rejects the whole array and leaves the previous
		// group in place.
		if (theSecurityGroup != null)
		{
			for (int i = 0; i < theSecurityGroup.length; i++)
			{
				if (theSecurityGroup[i] == null || theSecurityGroup[i].length() == 0)
				{
					throw new VWException(
							"vw.api.VWReceiveInstructionSecurityGroupHasNullOrEmptyElement",
							"Setting security group, security group contains a null or empty element at offset {0}.  Null or empty elements are not allowed in the security group array.",
							String.valueOf(i));
				}
			}
		}
		m_SecurityGroup = theSecurityGroup;
	}

	/**
	 * Getting security group.
	 * 
	 * @return the security group.
	 */
	public String[] getSecurityGroup()
	{
		return m_SecurityGroup;
	}

	/**
	 * Adds the current receive instruction to the receive steps of the partner
	 * link that is being referenced by this receive instruction.
	 * 
	 * @throws VWException
	 */
	protected void addMeToMyPartnerLinkReferences() throws VWException
	{
		// This repeats only the registering half of setPartnerLinkName, under the same guards: a
		// map must be present, the name must be non-empty, and the partner link must exist. It
		// never removes a reference.
		if (this.getStep().getMap() != null && m_PartnerLinkName != null
				&& m_PartnerLinkName.length() > 0)
		{
			if (this.getStep().getMap().getWorkflow().isExistingPartnerLinkName(m_PartnerLinkName))
			{
				this.getStep().getMap().getWorkflow().getPartnerLink(m_PartnerLinkName)
						.addReceiveStepRef(this);
			}
		}
	}
}
