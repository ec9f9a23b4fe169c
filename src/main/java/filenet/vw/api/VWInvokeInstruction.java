/*
 * Holds the definition of a web service call inside a compound step: the partner link, the
 * operation, the message expressions and names, the time-out, the catch-all handling, two
 * correlation sets, and three growing arrays for incoming parameters, outgoing parameters and
 * faults. Each array has its own VWArrayHandler, which appends to it and finds elements in it. The
 * setters store values as given, except that correlation properties are checked first. validate
 * checks the instruction's own names and expressions against the workflow, then asks each
 * parameter and fault to check itself. toXML and toXPDL write the same state in two formats, and
 * clone gives the copy its own children.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * The invoke instruction of a compound step: calls an operation of a web
 * service through a partner link of the workflow. The request is built from
 * the outgoing parameters (or the input message expression), the answer goes
 * to the incoming parameters (or the output message expression); faults are
 * caught by fault definitions (catch) or by the catch-all map.
 * <p>
 * Created by <code>VWCompoundStepDefinition.createInvokeInstruction</code>;
 * its action is VWActionType.ACTION_TYPE_INVOKE.
 */
public class VWInvokeInstruction extends VWInstructionDefinition implements Serializable, IVWHasWSParameterDefs,
		IVWHasFault
{
	private static final long serialVersionUID = 7463L;

	/** Parameter mode of the parameters sent (the request) */
	private static final int MODE_OUTGOING = 1;

	/** Parameter mode of the parameters received (the answer) */
	private static final int MODE_INCOMING = 2;

	/**
	 * validate accepts this name if the workflow has a partner link with it or the base workflow
	 * signature names it. When it is null, validate reports an error and toXML leaves the
	 * attribute out.
	 */
	private String m_PartnerLinkName = null;
	private String m_OperationName = null;
	/**
	 * The input and output message expressions are compiled by validate when they are not empty.
	 * toXML writes them as inputVariable and outputVariable, and toXPDL writes them as the first
	 * ActualParameter of MessageIn and MessageOut.
	 */
	private String m_InputMsgExpr = null;
	private String m_OutputMsgExpr = null;
	private String m_InputMsgName = null;
	private String m_OutputMsgName = null;
	/**
	 * The time-out expression is compiled like the message expressions. The time-out map name must
	 * be the name of a map of this workflow, or validate records an error.
	 */
	private String m_TimeoutExpr = null;
	private String m_TimeoutMapName = null;
	private boolean m_UseReliableMessaging = false;
	/**
	 * toXML writes a catchAll element and toXPDL writes a WebServiceFaultCatch when either of
	 * these two fields is non-null. validate checks only the map name.
	 */
	private String m_CatchAllMap = null;
	private String m_CatchAllOutput = null;
	private String m_InputCorrelationSetName = null;
	/**
	 * Each row is a name and query pair, a rule the setters enforce. The rows are written only
	 * when the matching correlation set name is non-null.
	 */
	private String[][] m_InputCorrelationSetProperties = null;
	private String m_OutputCorrelationSetName = null;
	private String[][] m_OutputCorrelationSetProperties = null;

	/**
	 * Each of the three arrays starts null and is replaced by the array its handler returns on
	 * each add. Each array has its own handler, and clone copies the handlers so that a copy does
	 * not share them.
	 */
	private VWWebServiceParameterDefinition[] m_InComingParameters = null;
	private VWArrayHandler m_InComingParametersHandler = new VWArrayHandler();
	private VWWebServiceParameterDefinition[] m_OutGoingParameters = null;
	private VWArrayHandler m_OutGoingParametersHandler = new VWArrayHandler();
	private VWFaultDefinition[] m_Faults = null;
	private VWArrayHandler m_FaultsHandler = new VWArrayHandler();

	/**
	 * Creates an invoke instruction in the compound step.
	 * 
	 * @param CompStep
	 *            the owning step
	 * @param theInstructionId
	 *            unique id of the instruction
	 * @param thePartnerLinkName
	 *            partner link of the web service
	 * @param theOperationName
	 *            operation to call
	 * @exception VWException
	 */
	protected VWInvokeInstruction(VWCompoundStepDefinition CompStep, int theInstructionId,
			String thePartnerLinkName, String theOperationName) throws VWException
	{
		// The action is always ACTION_TYPE_INVOKE. Neither name is checked here; validate later
		// reports a partner link that is missing or unknown, and an operation name that is null or
		// empty.
		super(CompStep, theInstructionId, VWActionType.ACTION_TYPE_INVOKE);
		m_PartnerLinkName = thePartnerLinkName;
		m_OperationName = theOperationName;
	}

	public void setInputMsgExpr(String theExpr) throws VWException
	{
		m_InputMsgExpr = theExpr;
	}

	public void setOutputMsgExpr(String theExpr) throws VWException
	{
		m_OutputMsgExpr = theExpr;
	}

	public void setInputMsgName(String theName) throws VWException
	{
		m_InputMsgName = theName;
	}

	public void setOutputMsgName(String theName) throws VWException
	{
		m_OutputMsgName = theName;
	}

	public void setTimeoutExpr(String theExpr) throws VWException
	{
		m_TimeoutExpr = theExpr;
	}

	public void setTimeoutMapName(String theMapName) throws VWException
	{
		m_TimeoutMapName = theMapName;
	}

	public void setUseReliableMessaging(boolean theFlag) throws VWException
	{
		m_UseReliableMessaging = theFlag;
	}

	public void setCatchAllMap(String theMapName) throws VWException
	{
		m_CatchAllMap = theMapName;
	}

	public void setCatchAllOutput(String theOutput) throws VWException
	{
		m_CatchAllOutput = theOutput;
	}

	public void setInputCorrelationSetName(String theName) throws VWException
	{
		m_InputCorrelationSetName = theName;
	}

	public void setInputCorrelationSetProperties(String[][] theProps) throws VWException
	{
		// The check runs before the assignment, so a rejected array leaves the previous properties
		// in place. For example, {{"orderId","/order/id"}} is stored, while {{"orderId"}} throws
		// and names row 0.
		checkCorrelationProperties(theProps);
		m_InputCorrelationSetProperties = theProps;
	}

	public void setOutputCorrelationSetName(String theName) throws VWException
	{
		m_OutputCorrelationSetName = theName;
	}

	public void setOutputCorrelationSetProperties(String[][] theProps) throws VWException
	{
		checkCorrelationProperties(theProps);
		m_OutputCorrelationSetProperties = theProps;
	}

	/**
	 * Creates a parameter of the answer (incoming message).
	 */
	public VWWebServiceParameterDefinition createInComingParameter(String theName, String theValue, int theType,
			boolean theIsArray) throws VWException
	{
		// The new parameter gets this instruction as its owner and MODE_INCOMING, which marks it
		// as part of the answer. The handler's result is assigned back to the field because the
		// field starts null.
		VWWebServiceParameterDefinition newParameter = new VWWebServiceParameterDefinition(this, theName,
				MODE_INCOMING, theType, theIsArray, theValue);
		m_InComingParameters = (VWWebServiceParameterDefinition[]) m_InComingParametersHandler.addElementToArray(
				m_InComingParameters, newParameter);
		return newParameter;
	}

	/**
	 * Creates a parameter of the request (outgoing message).
	 */
	public VWWebServiceParameterDefinition createOutGoingParameter(String theName, String theValue, int theType,
			boolean theIsArray) throws VWException
	{
		VWWebServiceParameterDefinition newParameter = new VWWebServiceParameterDefinition(this, theName,
				MODE_OUTGOING, theType, theIsArray, theValue);
		m_OutGoingParameters = (VWWebServiceParameterDefinition[]) m_OutGoingParametersHandler.addElementToArray(
				m_OutGoingParameters, newParameter);
		return newParameter;
	}

	/**
	 * @return the parameter of the answer with the sequence number
	 * @exception VWException
	 *                when there is none
	 */
	public VWWebServiceParameterDefinition getInComingParameterDefinition(int theSequenceNumber) throws VWException
	{
		// Matches on each element's int field "m_Sequence", looked up by its name. A result of -1
		// means no parameter has that number, and it is turned into a VWException that carries the
		// number.
		int index = m_InComingParametersHandler.getIndexFromIntFieldValue(m_InComingParameters, "m_Sequence",
				theSequenceNumber);
		if (index == -1)
			throw new VWException("vw.api.VWInvokeInstructionParameterNotFound",
					"No parameter found with sequence number equal to {0} in invoke instruction.",
					String.valueOf(theSequenceNumber));
		return m_InComingParameters[index];
	}

	/**
	 * @return the parameter of the request with the sequence number
	 * @exception VWException
	 *                when there is none
	 */
	public VWWebServiceParameterDefinition getOutGoingParameterDefinition(int theSequenceNumber) throws VWException
	{
		int index = m_OutGoingParametersHandler.getIndexFromIntFieldValue(m_OutGoingParameters, "m_Sequence",
				theSequenceNumber);
		if (index == -1)
			throw new VWException("vw.api.VWInvokeInstructionParameterNotFound",
					"No parameter found with sequence number equal to {0} in invoke instruction.",
					String.valueOf(theSequenceNumber));
		return m_OutGoingParameters[index];
	}

	/**
	 * @return the parameters of the answer, or null
	 */
	public VWWebServiceParameterDefinition[] getInComingParameterDefinitions() throws VWException
	{
		// The handler produces the array that is returned; per the comment above, it is null when
		// no incoming parameter was created.
		return (VWWebServiceParameterDefinition[]) m_InComingParametersHandler.getElements(m_InComingParameters);
	}

	/**
	 * @return the parameters of the request, or null
	 */
	public VWWebServiceParameterDefinition[] getOutGoingParameterDefinitions() throws VWException
	{
		return (VWWebServiceParameterDefinition[]) m_OutGoingParametersHandler.getElements(m_OutGoingParameters);
	}

	/**
	 * Creates a fault definition: the fault of the name is caught and its
	 * message goes to the fault message expression, then the fault map runs.
	 */
	public VWFaultDefinition createFault(String theName, String theFaultMessage, String theFaultMapName)
			throws VWException
	{
		// The fault gets this instruction as its owner and is appended the same way as the
		// parameters. getFault finds it again by its "m_Name" field.
		VWFaultDefinition newFault = new VWFaultDefinition(this, theName, theFaultMessage, theFaultMapName);
		m_Faults = (VWFaultDefinition[]) m_FaultsHandler.addElementToArray(m_Faults, newFault);
		return newFault;
	}

	/**
	 * @return the fault of the name
	 * @exception VWException
	 *                when there is none
	 */
	public VWFaultDefinition getFault(String theName) throws VWException
	{
		// A result of -1 means no fault has the name, and a VWException carrying the name is
		// thrown.
		int index = m_FaultsHandler.getIndexFromStringFieldValue(m_Faults, "m_Name", theName);
		if (index == -1)
			throw new VWException("vw.api.VWInvokeInstructionFaultNotFound",
					"No fault found with name equal to {0} in invoke instruction.", theName);
		return m_Faults[index];
	}

	/**
	 * @return the fault definitions, or null
	 */
	public VWFaultDefinition[] getFaults() throws VWException
	{
		return (VWFaultDefinition[]) m_FaultsHandler.getElements(m_Faults);
	}

	public void validate(VWSession theSession, Vector EDefVector, VWCompoundStepDefinition myStep)
			throws VWException
	{
		// The context collects errors from the session and the vector, so validation goes on after
		// a problem instead of stopping at the first one.
		VWValidationContext validationContext = new VWValidationContext(theSession, EDefVector);
		validate(validationContext, myStep);
	}

	protected void validate(VWValidationContext validationContext, VWCompoundStepDefinition myStep)
			throws VWException
	{
		// Both signatures are fetched once: the base signature can supply the partner link, and
		// both are passed to the expression compiler.
		VWWorkflowDefinition wfdef = myStep.getMap().getWorkflow();
		VWWorkflowSignature myWflSignature = wfdef.getWorkflowSignature(validationContext);
		VWWorkflowSignature myBaseWflSignature = wfdef.getBaseWorkflowSignature(validationContext);

		// the partner link must be one of the workflow
		if (m_PartnerLinkName == null
				|| (!wfdef.isExistingPartnerLinkName(m_PartnerLinkName) && (myBaseWflSignature == null || !myBaseWflSignature
						.isPartnerlinkName(m_PartnerLinkName))))
		{
			addError(validationContext, myStep, VWActionType.typeToString(action), new VWString(
					"vw.api.VWInvokeInstructionBadPartnerLinkName",
					"Partner link name, {0}, is not the name of a partner link in this workflow definition.",
					m_PartnerLinkName).toString());
		}

		if (m_OperationName == null || m_OperationName.length() == 0)
		{
			addError(validationContext, myStep, VWActionType.typeToString(action), new VWString(
					"vw.api.VWInvokeInstructionBadOperationName", "Operation name is null or empty").toString());
		}

		// the message and time-out expressions must compile
		String[] exprs = { m_InputMsgExpr, m_OutputMsgExpr, m_TimeoutExpr };
		for (int e = 0; e < exprs.length; e++)
		{
			if (exprs[e] == null || exprs[e].length() == 0)
				continue;
			VWCompiledExpr compRes = new VWCompiledExpr();
			// compRes receives the compiled form, which is not used here; only the returned error
			// strings matter, and null means the expression compiled.
			String[] theErrorStrings = VWExpr.compileVWExpr(exprs[e], myWflSignature, myBaseWflSignature,
					null, null, true, compRes);
			if (theErrorStrings != null)
			{
				for (int i = 0; i < theErrorStrings.length; i++)
					addError(validationContext, myStep, exprs[e], new VWString(
							"vw.api.VWInvokeInstructionSyntaxError", "Syntax error in expression of invoke instruction : {0}",
							theErrorStrings[i]).toString());
			}
		}

		// the maps run on time-out and on faults must be maps of the workflow
		String[] maps = { m_TimeoutMapName, m_CatchAllMap };
		for (int m = 0; m < maps.length; m++)
		{
			if (maps[m] == null || maps[m].length() == 0)
				continue;
			boolean found = true;
			// getMap reports an unknown map name by throwing VWException. The exception is caught
			// so that it becomes a validation error instead of ending validation.
			try
			{
				wfdef.getMap(maps[m]);
			}
			catch (VWException e)
			{
				found = false;
			}
			if (!found)
				addError(validationContext, myStep, maps[m], new VWString("vw.api.VWInvokeInstructionBadMapName",
						"Map name, {0}, is not the name of a map in this workflow definition.", maps[m]).toString());
		}

		// Outgoing parameters are checked before incoming ones. Each parameter adds its own errors
		// to the same context.
		VWWebServiceParameterDefinition[] p = getOutGoingParameterDefinitions();
		if (p != null)
			for (int i = 0; i < p.length; i++)
				p[i].validate(validationContext, myStep);
		p = getInComingParameterDefinitions();
		if (p != null)
			for (int i = 0; i < p.length; i++)
				p[i].validate(validationContext, myStep);

		// Each fault also receives the instruction id and its position in the array, so that its
		// errors can point at it.
		VWFaultDefinition[] f = getFaults();
		if (f != null)
			for (int i = 0; i < f.length; i++)
				f[i].validate(validationContext, myStep, instructionId, i);
	}

	/**
	 * Appends the invoke element of the definition XML (read back by
	 * VWXML_CUR_parser).
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		// The attribute lines are indented one tab deeper than the invoke element.
		String ATTRIB_INDENT = "\t\t\t\t";
		// A null buffer is rejected before anything is appended.
		if (theBuffer == null)
			throw new VWException("vw.api.VWInvokeInstructionNullBuffer", "buffer parameter cannot be null.");

		theBuffer.append("\t\t\t<invoke\n");
		// Id and Action are always written. The other attributes pass through appendAttribute,
		// which skips null values, and useReliableMessaging is written only when it is true.
		theBuffer.append(ATTRIB_INDENT + "Id=\"" + Integer.toString(getInstructionId()) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "Action=\"" + VWActionType.typeToString(getAction()) + "\"\n");
		appendAttribute(theBuffer, ATTRIB_INDENT, "partnerLink", m_PartnerLinkName);
		appendAttribute(theBuffer, ATTRIB_INDENT, "operation", m_OperationName);
		appendAttribute(theBuffer, ATTRIB_INDENT, "inputVariable", m_InputMsgExpr);
		appendAttribute(theBuffer, ATTRIB_INDENT, "outputVariable", m_OutputMsgExpr);
		appendAttribute(theBuffer, ATTRIB_INDENT, "inputVariableName", m_InputMsgName);
		appendAttribute(theBuffer, ATTRIB_INDENT, "outputVariableName", m_OutputMsgName);
		appendAttribute(theBuffer, ATTRIB_INDENT, "timeout", m_TimeoutExpr);
		appendAttribute(theBuffer, ATTRIB_INDENT, "timeoutMap", m_TimeoutMapName);
		if (m_UseReliableMessaging)
			theBuffer.append(ATTRIB_INDENT + "useReliableMessaging=\"true\"\n");
		theBuffer.append(">\n");

		// The children are written in a fixed order: faults, catchAll, incoming parameters,
		// outgoing parameters, then the input and output correlation sets.
		VWFaultDefinition[] f = getFaults();
		if (f != null)
			for (int i = 0; i < f.length; i++)
				f[i].toXML(theBuffer);
		// Each attribute of the catch element appears only when its field is non-null. For
		// example, with only the map set, the element is written as <catch faultMap="..."/>.
		if (m_CatchAllMap != null || m_CatchAllOutput != null)
		{
			theBuffer.append(ATTRIB_INDENT + "<catchAll>\n");
			theBuffer.append(ATTRIB_INDENT + "\t<catch");
			if (m_CatchAllOutput != null)
				theBuffer.append(" faultVariable=\"" + VWXMLHandler.toXMLString(m_CatchAllOutput) + "\"");
			if (m_CatchAllMap != null)
				theBuffer.append(" faultMap=\"" + VWXMLHandler.toXMLString(m_CatchAllMap) + "\"");
			theBuffer.append("/>\n");
			theBuffer.append(ATTRIB_INDENT + "</catchAll>\n");
		}

		// The wrapper elements are written only for a non-null array, so a list that was never
		// created leaves no trace in the XML.
		VWWebServiceParameterDefinition[] p = getInComingParameterDefinitions();
		if (p != null)
		{
			theBuffer.append(ATTRIB_INDENT + "<InComingParameters>\n");
			for (int i = 0; i < p.length; i++)
				p[i].toXML(theBuffer);
			theBuffer.append(ATTRIB_INDENT + "</InComingParameters>\n");
		}
		p = getOutGoingParameterDefinitions();
		if (p != null)
		{
			theBuffer.append(ATTRIB_INDENT + "<OutGoingParameters>\n");
			for (int i = 0; i < p.length; i++)
				p[i].toXML(theBuffer);
			theBuffer.append(ATTRIB_INDENT + "</OutGoingParameters>\n");
		}

		appendCorrelationSet(theBuffer, ATTRIB_INDENT, "inputCorrelationSet", m_InputCorrelationSetName,
				m_InputCorrelationSetProperties);
		appendCorrelationSet(theBuffer, ATTRIB_INDENT, "outputCorrelationSet", m_OutputCorrelationSetName,
				m_OutputCorrelationSetProperties);
		theBuffer.append("\t\t\t</invoke>\n");
	}

	/**
	 * Appends the XPDL form of the instruction (the WebService task of an
	 * activity).
	 */
	public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
	{
		// Three deeper indents are derived from the caller's indent, for the nested levels of the
		// task.
		String indentB = VWXMLHandler.incXMLIndent(indentA);
		String indentC = VWXMLHandler.incXMLIndent(indentB);
		String indentD = VWXMLHandler.incXMLIndent(indentC);

		if (theBuffer == null)
			throw new VWException("vw.api.VWInvokeInstructionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");

		theBuffer.append(indentA + "<TaskService Implementation=\"WebService\" fn:Id=\"" + getInstructionId() + "\"");
		if (m_UseReliableMessaging)
			theBuffer.append(" fn:UseReliableMessaging=\"true\"");
		// The Timeout and TimeoutMap attributes appear only when they are set, and reliable
		// messaging appears only when it is true.
		if (m_TimeoutExpr != null)
			theBuffer.append(" fn:Timeout=\"" + VWXMLHandler.toXMLString(m_TimeoutExpr) + "\"");
		if (m_TimeoutMapName != null)
			theBuffer.append(" fn:TimeoutMap=\"" + VWXMLHandler.toXMLString(m_TimeoutMapName) + "\"");
		theBuffer.append(">\n");

		// MessageIn carries the request, meaning the input message and the outgoing parameters.
		// MessageOut carries the answer, meaning the output message and the incoming parameters.
		appendXPDLMessage(theBuffer, indentB, "MessageIn", m_InputMsgName, m_InputMsgExpr, getOutGoingParameterDefinitions());
		appendXPDLMessage(theBuffer, indentB, "MessageOut", m_OutputMsgName, m_OutputMsgExpr,
				getInComingParameterDefinitions());

		theBuffer.append(indentB + "<WebServiceOperation OperationName=\"" + VWXMLHandler.toXMLString(m_OperationName)
				+ "\">\n");
		theBuffer.append(indentC + "<Partner PartnerLinkId=\"" + VWXMLHandler.toXMLString(m_PartnerLinkName)
				+ "\" RoleType=\"Provider\"/>\n");
		theBuffer.append(indentB + "</WebServiceOperation>\n");

		VWFaultDefinition[] f = getFaults();
		// Each fault writes its own catch at the second indent level and is given the owning step.
		if (f != null)
			for (int i = 0; i < f.length; i++)
				f[i].toXPDL(indentB, theBuffer, false, getStep());
		if (m_CatchAllMap != null || m_CatchAllOutput != null)
		{
			theBuffer.append(indentB + "<WebServiceFaultCatch fn:CatchAll=\"true\">\n");
			if (m_CatchAllOutput != null)
			{
				theBuffer.append(indentC + "<Message Id=\"FaultMessage\">\n");
				theBuffer.append(indentD + "<ActualParameters>\n");
				theBuffer.append(indentD + "\t<ActualParameter>" + VWXMLHandler.toXMLString(m_CatchAllOutput)
						+ "</ActualParameter>\n");
				theBuffer.append(indentD + "</ActualParameters>\n");
				theBuffer.append(indentC + "</Message>\n");
			}
			if (m_CatchAllMap != null)
			{
				// The block reference is built from the workflow's index in its collection and the
				// catch-all map's index in the workflow. For example, workflow index 0 and map
				// index 2 give "Process0.Map2".
				VWWorkflowDefinition wfdef = getStep().getMap().getWorkflow();
				theBuffer.append(indentC + "<BlockActivity ActivitySetId=\"Process"
						+ wfdef.getWorkflowCollection().getWorkflowIndex(wfdef.getName()) + ".Map"
						+ wfdef.getMapIndex(m_CatchAllMap) + "\"/>\n");
			}
			theBuffer.append(indentB + "</WebServiceFaultCatch>\n");
		}
		theBuffer.append(indentA + "</TaskService>\n");
	}

	public String toString()
	{
		String retVal = "";
		try
		{
			// Gives the action's name; if typeToString throws, the empty string is returned
			// instead.
			retVal = VWActionType.typeToString(action);
		}
		catch (Exception e)
		{
		}
		return retVal;
	}

	/**
	 * Points the instruction at another owning step (used when the step is
	 * cloned).
	 */
	protected void setMyStepReference(VWCompoundStepDefinition aCompStep)
	{
		super.setMyStepReference(aCompStep);
	}

	protected Object clone()
	{
		// super.clone may give null, so the copying below is guarded. The copy gets its own
		// handlers and its own parameters and faults, each owned by the copy, so later adds or
		// edits through the copy do not reach this instruction's arrays.
		VWInvokeInstruction copy = (VWInvokeInstruction) super.clone();
		if (copy != null)
		{
			copy.m_InComingParametersHandler = (VWArrayHandler) m_InComingParametersHandler.clone();
			copy.m_OutGoingParametersHandler = (VWArrayHandler) m_OutGoingParametersHandler.clone();
			copy.m_FaultsHandler = (VWArrayHandler) m_FaultsHandler.clone();
			// the copy owns copies of the parameters and faults
			copy.m_InComingParameters = VWWebServiceParameterDefinition.cloneParameters(m_InComingParameters, copy);
			copy.m_OutGoingParameters = VWWebServiceParameterDefinition.cloneParameters(m_OutGoingParameters, copy);
			copy.m_Faults = VWFaultDefinition.cloneFaults(m_Faults, copy);
		}
		return copy;
	}

	private void addError(VWValidationContext validationContext, VWCompoundStepDefinition myStep, String theInfo,
			String theMessage)
	{
		// Every error from this instruction is tagged with the instruction type and error level.
		// It also carries the step name and id, the map name and this instruction's id.
		validationContext.addValidationError(new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), theInfo, theMessage,
				myStep.getMap().getName(), myStep.getStepId(), instructionId));
	}

	private static void appendAttribute(StringBuffer theBuffer, String indent, String name, String value)
	{
		// A null value leaves the attribute out entirely. A non-null value is escaped by
		// toXMLString and ends its own line.
		if (value != null)
			theBuffer.append(indent + name + "=\"" + VWXMLHandler.toXMLString(value) + "\"\n");
	}

	private static void appendCorrelationSet(StringBuffer theBuffer, String indent, String tag, String name,
			String[][] props)
	{
		// Without a set name nothing is written, even when properties were set.
		if (name == null)
			return;
		theBuffer.append(indent + "<" + tag + ">\n");
		theBuffer.append(indent + "\t<correlationSet name=\"" + VWXMLHandler.toXMLString(name) + "\">\n");
		// Column 0 of each row is written as the property name and column 1 as its query; the
		// setters guarantee both are present.
		if (props != null)
			for (int i = 0; i < props.length; i++)
				theBuffer.append(indent + "\t\t<property name=\"" + VWXMLHandler.toXMLString(props[i][0])
						+ "\" query=\"" + VWXMLHandler.toXMLString(props[i][1]) + "\" />\n");
		theBuffer.append(indent + "\t</correlationSet>\n");
		theBuffer.append(indent + "</" + tag + ">\n");
	}

	private static void appendXPDLMessage(StringBuffer theBuffer, String indent, String tag, String name, String expr,
			VWWebServiceParameterDefinition[] params) throws VWException
	{
		// The element is left out only when the name, the expression and the parameters are all
		// null. Its Id is the tag itself, for example Id="MessageIn".
		if (name == null && expr == null && params == null)
			return;
		theBuffer.append(indent + "<" + tag + " Id=\"" + VWXMLHandler.toXMLString(tag) + "\"");
		if (name != null)
			theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(name) + "\"");
		theBuffer.append(">\n");
		String indentB = VWXMLHandler.incXMLIndent(indent);
		theBuffer.append(indentB + "<ActualParameters>\n");
		if (expr != null)
			theBuffer.append(indentB + "\t<ActualParameter>" + VWXMLHandler.toXMLString(expr) + "</ActualParameter>\n");
		// Each parameter writes itself two levels deeper than the message element, inside
		// ActualParameters, after the expression if there is one.
		if (params != null)
			for (int i = 0; i < params.length; i++)
				params[i].toXPDL(VWXMLHandler.incXMLIndent(indentB), theBuffer);
		theBuffer.append(indentB + "</ActualParameters>\n");
		theBuffer.append(indent + "</" + tag + ">\n");
	}

	private static void checkCorrelationProperties(String[][] theProps) throws VWException
	{
		if (theProps == null)
			return;
		for (int i = 0; i < theProps.length; i++)
		{
			// Each row must be non-null, must hold exactly two entries, and both entries must be
			// non-null. The first bad row stops the check and its index goes into the message, so
			// {{"a","q"},{"b"}} fails on row 1.
			if (theProps[i] == null || theProps[i].length != 2 || theProps[i][0] == null || theProps[i][1] == null)
				throw new VWException("vw.api.VWInvokeInstructionBadCorrelationProperties",
						"Correlation set property {0} must hold a name and a query.", String.valueOf(i));
		}
	}
}
