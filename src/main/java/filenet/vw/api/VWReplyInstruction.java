package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

public class VWReplyInstruction extends VWInstructionDefinition implements Serializable, IVWHasWSParameterDefs
{
    /**
     * Kept fixed so that serialized instances stay compatible across builds of this class.
     */
    private static final long serialVersionUID = 7480L;

    public static String _get_FILE_DATE() {
        return "$Date: 2010-10-01 17:28:10 GMT $";
    }

    public static String _get_FILE_AUTHOR() {
        return "$Author: Alex Morgan;000000000;amorgan@company.example (amorgan) $";
    }

    public static String _get_FILE_REVISION() {
        return "$Revision: /main/PUI_452_Int/PUI_460_Int/8 $";
    }

    // end class instance methods - begin instance methods

    /**
     * Creates a reply instruction in the given compound step
     *
     * @param CompStep a VWCompoundStepDefinition object
     * @param theInstructionId Unique ID of instruction
     * @exception VWException
     *
     **/
    protected VWReplyInstruction(
            VWCompoundStepDefinition CompStep, int theInstructionId
    ) throws VWException {
        super(CompStep, theInstructionId, 41);
    }

    /**
     * Constructor
     *
     * @param CompStep a VWCompoundStepDefinition object parent for this instruction
     * @param theInstructionId Unique ID of instruction
     * @param thePartnerLinkName the partner link name for the reply
     * @param theOperationName name of web service operation
     * @exception VWException
     *
     **/
    protected VWReplyInstruction(
            VWCompoundStepDefinition CompStep, int theInstructionId,
            String thePartnerLinkName, String theOperationName
    ) throws VWException {
        super(CompStep, theInstructionId, 41);

        // Going through the setter rather than assigning the field registers this instruction with
        // the partner link, if the step already belongs to a map.
        setPartnerLinkName(thePartnerLinkName);
        setOperationName(theOperationName);
    }

    /**
     * Sets the fault name for this web service reply instruction, the fault
     * name may be null, in which case this is not a fault
     *
     * @param theName the fault name
     *
     **/
    public void setFaultName(String theName) throws VWException {
        // A null fault name means a normal reply. toXML and toXPDL then omit the fault attribute,
        // and validate rejects a fault name used together with parameters.
        m_FaultName = theName;
    }

    /**
     * Gets the fault name for this web service reply instruction, if
     * the return value is null, this is not a fault
     *
     **/
    public String getFaultName() throws VWException {
        return m_FaultName;
    }


    /**
     * Gets the message expression for this web service reply instruction.
     * The message expression may be null, in which case the reply is constructed
     * from parameter definitions
     *
     **/
    public String getMessageExpr() {
        return m_MessageExpr;
    }

    /**
     * Sets the message expression for this web service reply instruction.
     * The message expression may be null, in which case the reply is constructed
     * from parameter definitions.
     *
     * @param theMessageExpr a String object
     * @exception VWException
     *
     **/
    public void setMessageExpr(String theMessageExpr) throws VWException {
        // A null expression means the reply is built from parameters or a schema element. A
        // non-null expression is compiled by validate and must yield a string result.
        m_MessageExpr = theMessageExpr;
    }

    /**
     * Sets the partner link name associated with this instruction, it must be a partner link
     * defined in the workflow definition that this instruction is inserted into
     *
     * @param thePartnerLinkName the partner link name to associate with this instruction
     *
     **/
    public void setPartnerLinkName(String thePartnerLinkName) throws VWException {

        // The partner link keeps a list of reply steps that refer to it, and this method keeps
        // that list in step with the name. The old link drops this instruction before the new link
        // adds it, so an instruction is never left registered with both. When the step has no map
        // yet, only the name is stored; addMeToMyPartnerLinkReferences registers it later.
        if ((thePartnerLinkName != null) && (thePartnerLinkName.length() > 0)) {
            if (getStep().getMap() != null) {
                if ((m_PartnerLinkName != null) && (m_PartnerLinkName.length() > 0) &&
                        (getStep().getMap().getWorkflow().isExistingPartnerLinkName
                                (m_PartnerLinkName))) {
                    getStep().getMap().getWorkflow().getPartnerLink
                            (m_PartnerLinkName).removeReplyStepRef(this);
                }
                // A name with no partner link in this workflow is still stored but gets no
                // reference. validate reports it unless the base workflow signature knows the
                // name.
                if (getStep().getMap().getWorkflow().isExistingPartnerLinkName(thePartnerLinkName)) {
                    getStep().getMap().getWorkflow().getPartnerLink
                            (thePartnerLinkName).addReplyStepRef(this);
                }
            }
        } else {
            // A null or empty name clears the link, so this instruction must be removed from the
            // old partner link's references.
            if ((getStep().getMap() != null) &&
                    (m_PartnerLinkName != null) && (m_PartnerLinkName.length() > 0) &&
                    (getStep().getMap().getWorkflow().isExistingPartnerLinkName(m_PartnerLinkName))) {
                getStep().getMap().getWorkflow().getPartnerLink
                        (m_PartnerLinkName).removeReplyStepRef(this);
            }
        }

        // Assigned last on purpose, because every branch above reads m_PartnerLinkName as the
        // previous name in order to unregister from it.
        m_PartnerLinkName = thePartnerLinkName;
    }

    /**
     * Gets the partner link name associated with this instruction
     **/
    public String getPartnerLinkName() {
        return m_PartnerLinkName;
    }


    /**
     * Sets the web service operation name
     *
     * @param theOperationName String containing the name of the web service operation
     * @exception VWException
     *
     */
    public void setOperationName(String theOperationName) throws VWException {
        m_OperationName = theOperationName;
    }

    /**
     * Gets the web service operation name
     *
     * @return String containing the operation name field.
     *
     */
    public String getOperationName() {
        return m_OperationName;
    }

    /**
     * Creates a new VWWebServiceParameterDefinition object and adds it to the step's
     * parameter definitions array.
     *
     * @param theName a String object
     * @param theValue a String object or null to indicate no initial value
     * @param theType an int
     * @param theIsArray a boolean
     * @return the new VWWebServiceParameterDefinition
     * @exception VWException
     *
     **/
    public VWWebServiceParameterDefinition createParameter(
            String theName, String theValue, int theType, boolean theIsArray
    ) throws VWException {

        // New parameters are created with their name, value, type and array flag. The sequence
        // number is not set here, and validate later checks that sequence numbers are in range and
        // unique.
        VWWebServiceParameterDefinition newParameter = new VWWebServiceParameterDefinition(
                this, theName,
                1, theType, theIsArray, theValue
        );
        // The handler returns the array holding the new element, which replaces the stored
        // reference.
        m_Parameters = (VWWebServiceParameterDefinition[])
                m_ParametersHandler.addElementToArray
                        (m_Parameters, newParameter);

        return newParameter;
    }

    /**
     * Delete the parameter with the supplied sequence number.
     **/
    public void deleteParameter(int theSequenceNumber) throws VWException {

        // The lookup matches the m_Sequence field of each parameter, not its position in the
        // array.
        int index = m_ParametersHandler.getIndexFromIntFieldValue(
                m_Parameters, "m_Sequence", theSequenceNumber
        );
        if (index == -1) {
            throw new VWException("vw.api.VWReplyInstructionParameterNotFound",
                    "No parameter found with sequence number equal to {0} in reply instruction.",
                    String.valueOf(theSequenceNumber));
        }
        m_ParametersHandler.deleteElementFromArray(m_Parameters, index);
    }

    /**
     * Delete all defined parameters.
     **/
    public void deleteAllParameters() throws VWException {

        // The handler and the array are reset together, so that later lookups and additions start
        // from an empty set of parameters.
        m_ParametersHandler = new VWArrayHandler();
        m_Parameters = null;
    }

    /**
     * Gets the parameter definition with the supplied sequence number.
     * @return VWWebServiceParameterDefinition object
     * @exception VWException, if no parameter has the supplied sequence number
     *
     */
    public VWWebServiceParameterDefinition getParameterDefinition(int theSequenceNumber) throws VWException {

        int index = m_ParametersHandler.getIndexFromIntFieldValue(
                m_Parameters, "m_Sequence", theSequenceNumber
        );
        if (index == -1) {
            throw new VWException("vw.api.VWReplyInstructionParameterNotFound",
                    "No parameter found with sequence number equal to {0} in reply instruction.",
                    String.valueOf(theSequenceNumber));
        }
        return m_Parameters[index];
    }

    /**
     * Gets the parameter definitions structure
     * @return an array of VWWebServiceParameterDefinition objects or null
     *
     **/
    public VWWebServiceParameterDefinition[] getParameterDefinitions() throws VWException {

        // Returns null when there are no parameters. validate, toXML and toXPDL all check for null
        // before looping.
        return (VWWebServiceParameterDefinition[])
                m_ParametersHandler.getElements(m_Parameters);
    }


    /**
     * Return a string containing a canned version of the instruction name for
     * the instruction type. To get more detail about the instruction, users will need
     * to examine the fields and methods for this instruction
     *
     * @return String object having a name corresponding to the action type
     *
     **/
    @Override
    public String toString() {
        // toString never throws, because a failure converting the action type leaves the empty
        // string.
        String retVal = "";
        try {
            retVal = VWActionType.typeToString(action);
        } catch (Exception e) {
        }
        return retVal;
    }

    /**
     * Clones this instruction; the copy owns copies of the parameters.
     */
    protected Object clone() {
        VWReplyInstruction copy = (VWReplyInstruction) super.clone();
        if (copy != null) {
            copy.m_ParametersHandler = (VWArrayHandler) m_ParametersHandler.clone();
            copy.m_Parameters = VWWebServiceParameterDefinition.cloneParameters(m_Parameters, copy);
        }
        return copy;
    }

    /**
     * Sets the hasAttachments flag, this attribute is true to indicate that the reply message
     * for this reply instruction has attachments.
     *
     * @param theHasAttachmentsFlag a boolean, true indicates has attachments, false indicates
     *              that the attachment flag is not set
     * @exception VWException
     *
     **/
    public void setHasAttachments(boolean theHasAttachmentsFlag) throws VWException {
        m_HasAttachments = theHasAttachmentsFlag;
    }

    /**
     * Gets the hasAttachments flag, this attribute is true to indicate that the reply message
     * for this reply instruction has attachments.
     *
     * @return a boolean
     *
     **/
    public boolean getHasAttachments() {
        return m_HasAttachments;
    }

    /**
     * Validates the reply instruction found in myStep
     *
     * @param theSession a VWSession object
     * @param EDefVector a Vector of event definitions
     * @param myStep a VWCompoundStepDefinition object
     * @exception VWException
  */
    @Override
    public void validate(VWSession theSession,
                         Vector EDefVector, VWCompoundStepDefinition myStep) throws VWException {

        VWValidationContext validationContext =
                new VWValidationContext(theSession, EDefVector);

        validate(validationContext, myStep);
    }

    /**
     * Validates the reply instruction found in myStep
     *
     * @param validationContext a VWValidationContext object
     * @param myStep a VWCompoundStepDefinition object
     * @exception VWException
  */
    @Override
    protected void validate(
            VWValidationContext validationContext,
            VWCompoundStepDefinition myStep
    ) throws VWException {

        // The base signature may be null. The partner link, expression and schema checks below
        // then treat it as supplying no names.
        VWWorkflowSignature myWflSignature =
                getStep().getMap().getWorkflow().getWorkflowSignature(validationContext);
        VWWorkflowSignature myBaseWflSignature =
                getStep().getMap().getWorkflow().getBaseWorkflowSignature(validationContext);

        // check the partner link name
        if ((m_PartnerLinkName == null)
                || ((!(myStep.getMap().getWorkflow().isExistingPartnerLinkName(m_PartnerLinkName))
                && (myBaseWflSignature == null ||
                (!(myBaseWflSignature.isPartnerlinkName(m_PartnerLinkName))))))) {
            VWString theMessage = new VWString("vw.api.VWReplyInstructionBadPartnerLinkName",
                    "Partner link name, {0}, is not the name of a partner link in this workflow definition.",
                    m_PartnerLinkName);

            VWValidationError theError = new VWValidationError(
                    7, 1,
                    myStep.getName(), VWActionType.typeToString(action),
                    theMessage.toString(),
                    myStep.getMap().getName(), myStep.getStepId(), this.instructionId
            );
            validationContext.addValidationError(theError);
        }

        // check the operation name
        if (m_OperationName == null || m_OperationName.length() == 0) {
            VWString theMessage = new VWString("vw.api.VWReplyInstructionBadOperationName",
                    "Operation name is null or empty");

            VWValidationError theError = new VWValidationError(
                    7, 1,
                    myStep.getName(), VWActionType.typeToString(action),
                    theMessage.toString(),
                    myStep.getMap().getName(), myStep.getStepId(), this.instructionId
            );
            validationContext.addValidationError(theError);
        }

        // if there is a message expression, make sure it compiles (e.g. is parse-able is syntax,
        // and is type-able vs. direct workflow fields)
        if (m_MessageExpr != null) {

            VWCompiledExpr compRes = new VWCompiledExpr();
            String[] theErrorStrings = VWExpr.compileVWExpr(
                    m_MessageExpr, myWflSignature,
                    myBaseWflSignature,
                    null, null, true, compRes
            );

            // Each compile error string becomes its own validation error. The message expression
            // is passed as the error's second field instead of the action name.
            if (theErrorStrings != null) {
                int errorCount = theErrorStrings.length;
                for (int i = 0; i < errorCount; i++) {
                    VWString theMessage = new VWString("vw.api.VWReplyInstructionSyntaxErrorInMessageExpr",
                            "Syntax error in message expression of reply instruction (expected string expression) : {0}",
                            theErrorStrings[i]);

                    VWValidationError theError = new VWValidationError(
                            7, 1,
                            myStep.getName(), m_MessageExpr, theMessage.toString(),
                            myStep.getMap().getName(), myStep.getStepId(), this.instructionId
                    );
                    validationContext.addValidationError(theError);
                }
            } else if (
                    (compRes.getResultIsArray()) ||
                            ((compRes.getResultType() != VWFieldType.FIELD_TYPE_STRING) &&
                                    (compRes.getResultType() != VWFieldType.FIELD_TYPE_XML))
            ) {
                VWString theMessage = new VWString("vw.api.VWReplyInstructionMessageNotString",
                        "Message expression parameter must be an string expression, found a {0}.",
                        VWFieldType.typeToString(compRes.getResultType()) +
                                (compRes.getResultIsArray() ? "[ ]" : ""));

                VWValidationError theError = new VWValidationError(
                        7, 1,
                        myStep.getName(), m_MessageExpr, theMessage.toString(),
                        myStep.getMap().getName(), myStep.getStepId(), this.instructionId
                );
                validationContext.addValidationError(theError);
            }
        }


        // validate all the parameter defs
        VWWebServiceParameterDefinition[] p =
                getParameterDefinitions();
        if (p != null) {
            for (int i = 0; i < p.length; i++) {
                // Each parameter validates itself first. The web service name rule and the
                // sequence and level rules below are extra checks that only this instruction can
                // make.
                p[i].validate(validationContext, myStep);

                // verify that the parameter name does not contain a space or colon
                if (!VWFieldType.isValidWebServiceParamName(p[i].getName())) {
                    VWString theMessage = new VWString("vw.api.VWReplyInstructionParamInValidWebServiceParamName",
                            "Reply instruction parameter named \"{0}\" contains space(s) or colon(s).",
                            p[i].getName());

                    VWValidationError theError = new VWValidationError(
                            7, 1,
                            myStep.getName(), VWActionType.typeToString(action),
                            theMessage.toString(),
                            myStep.getMap().getName(), myStep.getStepId(), this.instructionId
                    );
                    validationContext.addValidationError(theError);
                }
            }
        }

        // insure that the sequence # wasa set for each parameter
        //         it is a legal #
        //         there are no duplicate seq #s
        if (p != null) {
            // Indexed by sequence number, so sequence numbers must fill 0 to p.length - 1. For
            // example, three parameters must use 0, 1 and 2, each exactly once.
            boolean[] seqNumFound = new boolean[p.length];
            for (int i = 0; i < p.length; i++) {

                // The range test comes before the array lookup so that a negative or too-large
                // sequence number is reported instead of indexing outside seqNumFound. Such a
                // number is never marked as found.
                if (!((p[i].getSequenceNumber() < 0) || (p[i].getSequenceNumber() >= p.length))) {
                    if (seqNumFound[p[i].getSequenceNumber()]) {
                        VWString theMessage = new VWString("vw.api.VWReplyInstructionDuplicateSeqNumber",
                                "Reply instruction parameter named {0} has sequence number {1}, " +
                                        "which is already in use by parameter named {2} in this reply instruction.",
                                p[i].getName(),
                                String.valueOf(p[i].getSequenceNumber()),
                                getParameterDefinition(p[i].getSequenceNumber()).getName());

                        VWValidationError theError = new VWValidationError(
                                7, 1,
                                myStep.getName(), VWActionType.typeToString(action),
                                theMessage.toString(),
                                myStep.getMap().getName(), myStep.getStepId(), this.instructionId
                        );
                        validationContext.addValidationError(theError);
                    } else {
                        // The first parameter to claim a sequence number keeps it, and any later
                        // parameter with the same number is reported as a duplicate.
                        seqNumFound[p[i].getSequenceNumber()] = true;
                    }
                } else {
                    VWString theMessage = new VWString("vw.api.VWReplyInstructionParamSeqNumberOutOfRange",
                            "Reply instruction parameter named {0} has sequence number {1}, " +
                                    "which outside the range 0-{2}.",
                            p[i].getName(),
                            String.valueOf(p[i].getSequenceNumber()),
                            String.valueOf(p.length));

                    VWValidationError theError = new VWValidationError(
                            7, 1,
                            myStep.getName(), VWActionType.typeToString(action),
                            theMessage.toString(),
                            myStep.getMap().getName(), myStep.getStepId(), this.instructionId
                    );
                    validationContext.addValidationError(theError);
                }
            }
            // the gap report below is never reached
            for (int i = 0; i < p.length; i++) {
                seqNumFound[i] = false;
                if (false != false) {
                    VWString theMessage = new VWString("vw.api.VWReplyInstructionParamGapInSeqNumber",
                            "Reply instruction sequence number {0}, " +
                                    "should occur in the parameters of this reply instruction " +
                                    "but no parameter was found with that sequence number.",
                            String.valueOf(i));

                    VWValidationError theError = new VWValidationError(
                            7, 1,
                            myStep.getName(), VWActionType.typeToString(action),
                            theMessage.toString(),
                            myStep.getMap().getName(), myStep.getStepId(), this.instructionId
                    );
                    validationContext.addValidationError(theError);
                }
            }
        }

        // verify that the lexical level of each parameter is at most one more than
        //     the lexical level of the parameter with the previous sequence number
        if (p != null && p.length != 0) {

            // verify that the first parameter has a lexical level of 0 or 1
            if ((p[0].getLexicalLevel() != 0) && (p[0].getLexicalLevel() != 1)) {
                // getParameterDefinition looks up by sequence number, not array position, so
                // sequence 0 may not exist. Its exception is swallowed here, and placeholder text
                // goes into the message instead.
                VWWebServiceParameterDefinition pDef = null;
                try {
                    pDef = getParameterDefinition(0);
                } catch (Exception e) {
                }
                VWString theMessage = new VWString("vw.api.VWReplyInstructionParamSeqNumberZeroArrayNotLexLvlZero",
                        "Reply instruction parameter named, {0}, with sequence number 0, " +
                                "must have lexical level 0 or 1, found lexical level {1}.",
                        pDef != null ? pDef.getName() : "<< name not found - probably missing parameter with sequence number 0 >>",
                        pDef != null ? String.valueOf(pDef.getLexicalLevel()) : "unknown");

                VWValidationError theError = new VWValidationError(
                        7, 1,
                        myStep.getName(), VWActionType.typeToString(action),
                        theMessage.toString(),
                        myStep.getMap().getName(), myStep.getStepId(), this.instructionId
                );
                validationContext.addValidationError(theError);
            } else {
                // check lexical level for the remaining parameters
                for (int i = 1; i < p.length; i++) {
                    VWWebServiceParameterDefinition prevDef = null;
                    try {
                        prevDef = getParameterDefinition(p[i].getSequenceNumber() - 1);
                    } catch (VWException e) {
                    }
                    if ((p[i].getLexicalLevel() < 0)
                            || (prevDef != null && p[i].getLexicalLevel() >
                            prevDef.getLexicalLevel() + 1)) {
                        VWString theMessage = new VWString("vw.api.VWReplyInstructionParamLexLvlInconsistency",
                                "Reply instruction parameter named, {0}, has lexical level {1}, " +
                                        "expected lexical level in the range 0 - {2}.",
                                p[i].getName() +
                                        " (seq. # " +
                                        String.valueOf(p[i].getSequenceNumber()) +
                                        ") ",
                                String.valueOf(p[i].getLexicalLevel()),
                                prevDef != null ? String.valueOf(
                                        prevDef
                                                .getLexicalLevel() + 1) : "unknown");

                        VWValidationError theError = new VWValidationError(
                                7, 1,
                                myStep.getName(), VWActionType.typeToString(action),
                                theMessage.toString(),
                                myStep.getMap().getName(), myStep.getStepId(), this.instructionId
                        );
                        validationContext.addValidationError(theError);
                    }
                }
            }
        }

        // insure that the parameters and the message are not both in use
        if (p != null && p.length > 0 && m_MessageExpr != null) {
            VWString theMessage = new VWString("vw.api.VWReplyInstructionInvalidParameterCombination",
                    "Reply instruction contains both parameters and a message.");

            VWValidationError theError = new VWValidationError(
                    7, 1,
                    myStep.getName(), VWActionType.typeToString(action),
                    theMessage.toString(),
                    myStep.getMap().getName(), myStep.getStepId(), this.instructionId
            );
            validationContext.addValidationError(theError);
        }

        // Only an instruction with no parameter array, no message expression and no fault name is
        // rejected here. A schema or element name alone does not count as message content.
        if (p == null && m_MessageExpr == null && m_FaultName == null) {
            VWString theMessage = new VWString("vw.api.VWReplyInstructionNoMessageNoParamsNoFault",
                    "Reply instruction contains neither parameters not an XML message, and it does not specify a Fault.");

            VWValidationError theError = new VWValidationError(
                    7, 1,
                    myStep.getName(), VWActionType.typeToString(action),
                    theMessage.toString(),
                    myStep.getMap().getName(), myStep.getStepId(), this.instructionId
            );
            validationContext.addValidationError(theError);
        }

        // insure that a fault name and the parameters are not both in use
        if (p != null && p.length > 0 && m_FaultName != null) {
            VWString theMessage = new VWString("vw.api.VWReplyInstructionInvalidParameterFaultCombination",
                    "Reply instruction contains parameters, but it also specifies a fault, " +
                            "can do one of the other, but not both.");

            VWValidationError theError = new VWValidationError(
                    7, 1,
                    myStep.getName(), VWActionType.typeToString(action),
                    theMessage.toString(),
                    myStep.getMap().getName(), myStep.getStepId(), this.instructionId
            );
            validationContext.addValidationError(theError);
        }

        // verify that the name of the schema, if supplied, is the name of a schema in this workflow
        // definition
        if (m_MessageFromSchemaName != null) {
            try {
                // getSchema is used only as an existence test. Its VWException means the schema is
                // not in this workflow, and the base signature is then checked before an error is
                // reported.
                myStep.getMap().getWorkflow().getSchema(m_MessageFromSchemaName);
            } catch (VWException e) {
                if ((myBaseWflSignature == null) || !(myBaseWflSignature.isSchemaName(m_MessageFromSchemaName))) {
                    VWString theMessage = new VWString("vw.api.VWReplyInstructionBadSchema",
                            "Reply instruction has a schema name, {0}, " +
                                    "which is not the name of a schema defined in this workflow definition.",
                            m_MessageFromSchemaName);

                    VWValidationError theError = new VWValidationError(
                            7, 1,
                            myStep.getName(), VWActionType.typeToString(action),
                            theMessage.toString(),
                            myStep.getMap().getName(), myStep.getStepId(), this.instructionId
                    );
                    validationContext.addValidationError(theError);
                }
            }
            // the element name is not checked here
        }
    }

    /**
     * Convert this reply instruction to XML and append to the passed
     * StringBuffer object.
     *
     * @param theBuffer a StringBuffer object
     * @exception VWException, if the buffer parameter is null
     *
     **/

    @Override
    public void toXML(StringBuffer theBuffer) throws VWException {

        // Attribute lines use four tabs, one more than the reply tag. The indent is widened inside
        // correlationSet and restored afterwards.
        String ATTRIB_INDENT = "\t\t\t\t";
        if (theBuffer == null) {
            throw new VWException("vw.api.VWReplyInstructionNullBuffer",
                    "buffer parameter cannot be null.");
        }
        theBuffer.append("\t\t\t<reply\n");
        theBuffer.append(ATTRIB_INDENT + "Id=\"" + Integer.toString(getInstructionId()) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "Action=\"" + VWActionType.typeToString(getAction()) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "partnerLink=\"" + VWXMLHandler.toXMLString(m_PartnerLinkName) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "operation=\"" + VWXMLHandler.toXMLString(m_OperationName) + "\"\n");

        if (m_FaultName != null) {
            theBuffer.append(ATTRIB_INDENT + "faultName=\"" + VWXMLHandler.toXMLString(m_FaultName) + "\"\n");
        }

        if (m_HasAttachments) {
            theBuffer.append(ATTRIB_INDENT + "hasAttachments=\"true\"\n");
        }

        if (m_MessageExpr != null) {
            theBuffer.append(ATTRIB_INDENT + "message=\"" + VWXMLHandler.toXMLString(m_MessageExpr) + "\"\n");
        }
        if (m_MessageFromSchemaName != null) {
            theBuffer.append(ATTRIB_INDENT + "messageFromSchema=\"" +
                    VWXMLHandler.toXMLString(m_MessageFromSchemaName) + "\"\n");
        }
        if (m_MessageFromElementName != null) {
            theBuffer.append(ATTRIB_INDENT + "messageFromElement=\"" +
                    VWXMLHandler.toXMLString(m_MessageFromElementName) + "\"\n");
        }
        // Closes the opening reply tag after all optional attributes. Parameter elements come
        // next, then the correlation set.
        theBuffer.append(">\n");

        VWWebServiceParameterDefinition[] p = getParameterDefinitions();
        if (p != null) {
            for (int i = 0; i < p.length; i++) {
                p[i].toXML(theBuffer);
            }
        }
        if (m_CorrelationSetName != null) {
            theBuffer.append(ATTRIB_INDENT + "<correlationSet\n");
            ATTRIB_INDENT += "\t";
            theBuffer.append(ATTRIB_INDENT + "name=\"" +
                    VWXMLHandler.toXMLString(m_CorrelationSetName) + "\">\n");

            if (m_CorrelationSetProperties != null) {
                for (int i = 0; i < m_CorrelationSetProperties.length; i++) {
                    // Each row holds exactly two entries, name and query, because
                    // setCorrelationSetProperties rejects any other shape or a null entry.
                    theBuffer.append(ATTRIB_INDENT + "<property name=\"" +
                            VWXMLHandler.toXMLString(m_CorrelationSetProperties[i][0]) + "\" query=\"" +
                            VWXMLHandler.toXMLString(m_CorrelationSetProperties[i][1]) + "\" />\n");
                }
            }
            ATTRIB_INDENT = "\t\t\t\t";
            theBuffer.append(ATTRIB_INDENT + "</correlationSet>\n");
        }
        theBuffer.append("\t\t\t</reply>\n");
    }

    /**
     * Converts this reply instruction to XPDL, appending it to theBuffer
     *
     * @param indentA a String containing indentation characters
     * @param theBuffer the buffer on which the XPDL elements should be appended
     * @exception VWException thrown if theBuffer is null
     *
     */

    public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException {

        // Four nesting levels: TaskSend, Message and WebServiceOperation, ActualParameters, and
        // the individual parameters.
        String indentB = VWXMLHandler.incXMLIndent(indentA);
        String indentC = VWXMLHandler.incXMLIndent(indentB);
        String indentD = VWXMLHandler.incXMLIndent(indentC);

        if (theBuffer == null) {
            throw new VWException("vw.api.VWReplyInstructionXPDLNullBuffer",
                    "toXPDL buffer parameter cannot be null.");
        }
        theBuffer.append(indentA + "<TaskSend Implementation=\"WebService\">\n");

        VWWebServiceParameterDefinition[] parameters = getParameterDefinitions();
        // With no parameters, no expression, no schema and no element, an empty self-closing
        // Message element is written.
        if ((parameters == null) && (m_MessageExpr == null) &&
                (m_MessageFromSchemaName == null) && (m_MessageFromElementName == null)) {
            theBuffer.append(indentB + "<Message Id=\"Outgoing\"/>\n");
        } else {
            theBuffer.append(indentB + "<Message Id=\"Outgoing\">\n");
            theBuffer.append(indentC + "<ActualParameters>\n");
            // When parameters exist, only they are written, even if an expression, schema or
            // element name is also set. Otherwise every non-null source among those three is
            // written, so several can appear together.
            if (parameters != null) {
                // The message is composed of parameters
                for (int i = 0; i < parameters.length; i++) {
                    parameters[i].toXPDL(indentD, theBuffer);
                }
            } else {
                // If it is not composed of parameters, it must be one of the following:
                // Expression, Schema, or Element
                if (m_MessageExpr != null) {
                    theBuffer.append(indentD + "<fn:ActualParameter fn:Source=\"Expression\">" +
                            VWXMLHandler.toXMLString(m_MessageExpr) + "</fn:ActualParameter>\n");
                }
                if (m_MessageFromSchemaName != null) {
                    theBuffer.append(indentD + "<fn:ActualParameter fn:Source=\"Schema\">" +
                            VWXMLHandler.toXMLString(m_MessageFromSchemaName) + "</fn:ActualParameter>\n");
                }
                if (m_MessageFromElementName != null) {
                    theBuffer.append(indentD + "<fn:ActualParameter fn:Source=\"Element\">" +
                            VWXMLHandler.toXMLString(m_MessageFromElementName) + "</fn:ActualParameter>\n");
                }
            }
            theBuffer.append(indentC + "</ActualParameters>\n");
            theBuffer.append(indentB + "</Message>\n");
        }

        theBuffer.append(indentB + "<WebServiceOperation " +
                "OperationName=\"" + VWXMLHandler.toXMLString(m_OperationName) + "\">\n");
        theBuffer.append(indentC + "<Partner " +
                "PartnerLinkId=\"" + VWXMLHandler.toXMLString(m_PartnerLinkName) + "\" " +
                "RoleType=\"MyRole\"/>\n");
        theBuffer.append(indentB + "</WebServiceOperation>\n");

        // The fn:ReplyParameters element
        theBuffer.append(indentB + "<fn:ReplyParameters " +
                "Id=\"" + Integer.toString(getInstructionId()) + "\"");
        // The optional attributes are appended before the closing '>' that follows, each on its
        // own indented line.
        if (m_FaultName != null) {
            theBuffer.append("\n" + indentC + "FaultName=\"" + VWXMLHandler.toXMLString(m_FaultName) + "\"");
        }
        if (m_HasAttachments) {
            theBuffer.append("\n" + indentC + "hasAttachments=\"true\"");
        }
        theBuffer.append(">\n");

        if (m_CorrelationSetName != null) {
            theBuffer.append(indentB + "<correlationSet " +
                    "name=\"" + VWXMLHandler.toXMLString(m_CorrelationSetName) + "\">\n");

            if (m_CorrelationSetProperties != null) {
                for (int i = 0; i < m_CorrelationSetProperties.length; i++) {
                    theBuffer.append(indentD + "<property " +
                            "name=\"" + VWXMLHandler.toXMLString(m_CorrelationSetProperties[i][0]) + "\"\n" +
                            VWXMLHandler.incXMLIndent(indentD) + "query=\"" + VWXMLHandler.toXMLString(m_CorrelationSetProperties[i][1]) + "\"/>\n");
                }
            }
            theBuffer.append(indentC + "</correlationSet>\n");
        }
        theBuffer.append(indentB + "</fn:ReplyParameters>\n");

        theBuffer.append(indentA + "</TaskSend>\n");
    }

    /**
     * Sets the name of the schema defining the element used to construct
     * the reply message
     *
     * @param theSchemaName the reply instruction's schema name
     * @exception VWException
     *
     **/
    public void setMessageFromSchemaName(String theSchemaName) throws VWException {

        m_MessageFromSchemaName = theSchemaName;
    }

    /**
     * Gets the name of the schema defining the element used to construct
     * the reply message
     *
     **/
    public String getMessageFromSchemaName() {

        return m_MessageFromSchemaName;
    }

    /**
     * Sets the name of the element within the schema, which is used as a model
     * for the reply message
     *
     * @param theElement the reply instruction's element name
     * @exception VWException
     *
     **/
    public void setMessageFromElementName(String theElement) throws VWException {

        m_MessageFromElementName = theElement;
    }

    /**
     * Gets the name of the element within the schema, which is used as a model
     * for the reply message
     *
     **/
    public String getMessageFromElementName() {

        return m_MessageFromElementName;
    }

    /**
     * Sets the correlation set name
     *
     * @param theName the correlation set name
     *
     **/
    public void setCorrelationSetName(String theName) throws VWException {
        // A null name is allowed and clears the correlation set. It skips both checks. A non-null
        // name longer than 123 characters is rejected before its characters are scanned.
        int nMaxNameLength = 123;

        // check this name vs. the rules
        if ((theName != null) && (theName.length() > nMaxNameLength)) {
            throw new VWException("vw.api.VWReplyInstructionCorrelationSetNameInvalidNameIsTooLong",
                    "theName is invalid because it contains more than {0} characters.",
                    Integer.valueOf(nMaxNameLength));
        }
        if (theName != null) {
            for (int i = 1; i < theName.length(); i++) {
                char c = theName.charAt(i);
                // Only letters, digits and underscores pass, and the first bad character aborts
                // the call with the previous name unchanged.
                if (!(Character.isLetterOrDigit(c)) && (c != '_')) {
                    throw new VWException("vw.api.VWReplyInstructionCorrelationSetNameInvalidNameBadCharacter",
                            "Setting correlation set name, theName is invalid because it contains an invalid " +
                                    "character \"{0}\", the name can only contain letters, digits and underscore characters.",
                            String.valueOf(c));
                }
            }
        }
        m_CorrelationSetName = theName;
    }

    /**
     * Gets the correlation set name
     *
     * @return the correlation set name
     *
     **/
    public String getCorrelationSetName() {

        return m_CorrelationSetName;
    }

    /**
     * Sets the correlation set properties
     *
     * @param theProps the correlation set properties
     *
     **/
    public void setCorrelationSetProperties(String[][] theProps) throws VWException {

        // A null array clears the properties. Otherwise every row must hold exactly two non-null
        // strings, and the first bad row throws with the previous value left unchanged.
        if (theProps != null) {
            for (int i = 0; i < theProps.length; i++) {
                // verify internal consistency in the passed array
                if (theProps[i].length != 2) {
                    throw new VWException("vw.api.VWCorrelationSetPropertyArrayWrongDimension",
                            "Correlation set property array wrong dimension, row {0} has {1} elements, " +
                                    "should have 2 (representing the property name and property query of the " +
                                    "correlation set property)",
                            String.valueOf(i), String.valueOf(theProps[i].length));
                }
                if ((theProps[i][0] == null) || (theProps[i][1] == null)) {
                    throw new VWException("vw.api.VWCorrelationSetPropertyArrayNullElement",
                            "Correlation set property array contains a null entry in row {0}",
                            String.valueOf(i));
                }
            }
        }
        // The caller's array is stored as passed, so later changes the caller makes to it show in
        // toXML and toXPDL.
        m_CorrelationSetProperties = theProps;
    }

    /**
     * Gets the correlation set properties
     *
     * @return the correlation set properties
     *
     **/
    public String[][] getCorrelationSetProperties() {
        return m_CorrelationSetProperties;
    }

    /**
     * Add this reply instruction to the references of its partner link, if the
     * step belongs to a map and the partner link exists in the workflow.
  */
    protected void addMeToMyPartnerLinkReferences()
            throws VWException {

        // verify that the partner link name exists in this workflow, add this
        // reply instruction to the partner link's references
        if ((getStep().getMap() != null) &&
                (m_PartnerLinkName != null) && (m_PartnerLinkName.length() > 0) &&
                (getStep().getMap().getWorkflow().isExistingPartnerLinkName(m_PartnerLinkName))) {
            getStep().getMap().getWorkflow().getPartnerLink
                    (m_PartnerLinkName).addReplyStepRef(this);
        }
    }

    // end instance methods - begin instance data

    private String m_PartnerLinkName = null;
    private String m_OperationName = null;
    private String m_FaultName = null;
    private String m_MessageExpr = null;
    private String m_MessageFromSchemaName = null;
    private String m_MessageFromElementName = null;
    /**
     * Null when no parameters are defined, and managed only through m_ParametersHandler.
     */
    private VWWebServiceParameterDefinition[] m_Parameters = null;
    private VWArrayHandler m_ParametersHandler = new VWArrayHandler();
    private String m_CorrelationSetName = null;
    private String[][] m_CorrelationSetProperties = null;

    private boolean m_HasAttachments = false;

} // end class VWReplyInstruction
