package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class encapsulates the definition for a fault.
 * <p>
 * An invoke instruction fault definition contains information about one fault that can be
 * returned in response to an invocation of a service.  The fault definition:
 * <ul>
 * <li>
 * contains a name for the fault being defined
 * <li>
 * contains a fault message VWExpr
 * <li>
 * contains the name of the workflow map that is called when the fault occurs.
 * </ul> 
 * @see        VWInvokeInstruction
 */
final public class VWFaultDefinition extends VWMLABase implements Serializable, Cloneable
{
    // Added for serializable
    private static final long serialVersionUID=7448L;

    /**
        <p> Method to return date file last changed.
        @return The date the file was last updated.
    */
    static public String _get_FILE_DATE()
    {
        // Returns a fresh String object on each call, so callers should compare the result by
        // content, not by reference.
        return new String("$Date: 2010-06-19 01:22:30 GMT $");
    }

    /**
     *  Method to return author of file.
     *  @return The author of the file.
     */
    static public String _get_FILE_AUTHOR()
    {
        return "$Author: Jan Roe;0X0000000;jroe@mail.example (jroe) $";
    }

    /**
     *  Method to return revision number of file.
     *  @return The revison number of the file.
     */
    static public String _get_FILE_REVISION()
    {
        return "$Revision: /main/PUI_452_Int/PUI_460_Int/7 $";
    }

    // private instance variables
    private String m_Name = null; 
    private String m_FaultMapName = null; 
    private String m_FaultMessage = null;
    private IVWHasFault myInstruction = null;

    /**
     *  Returns the name of this fault definition.
     *
     *  @return the name of this fault definition.
     */
    public String getName()
    {
        // Returns the stored name passed through translateStr. toXML and toXPDL write the raw
        // field instead.
        return translateStr(m_Name);
    }

    /**
     *  Returns the name of the workflow map that is called.
     *
     *  @return the name of the workflow map that is called.
     */
    public String getFaultMapName()
    {
        return translateStr(m_FaultMapName);
    }

    /**
     *  Returns the VWExpr that describes the message.
     *
     *  @return the VWExpr that describes the message.
     */
    public String getFaultMessage()
    {
        return translateStr(m_FaultMessage);
    }

    /**
     *  Sets the name of this fault definition.
     *  <p>
     *  The name for each fault definition should be unique within the
     *  list of faults.
     *  @param theName   The name of this fault definition.
     * @throws VWException if the name is null or empty, or another fault of the invoke instruction has it.
     */
    public void setName(String theName) throws VWException
    {
        // Rejects null and empty names first. A repeated name equal to the current one then
        // returns early, so it costs no lookup.
        if (theName == null || theName.length()==0)
        {
            throw new VWException("vw.api.VWFaultDefinitionInvalidName", "theName is invalid, (null or zero length).");
        }
        else
            if (theName.equals(m_Name))
            {
                // no change
                return;
            }
            else
            {
                VWFaultDefinition existingFault = null;
                try{
                    // The name lookup runs only when the containing instruction is a
                    // VWInvokeInstruction. Other IVWHasFault holders accept any non-empty name.
                    if (myInstruction instanceof VWInvokeInstruction)
                    {
                        existingFault = myInstruction.getFault(theName);
                    }
                } catch (Exception ge){
                    // no fault of that name: leave it null
                }

                // two faults with the same name in a step keep the connector
                // from finding the original fault to catch
                if (existingFault != null)
                    throw new VWException("vw.api.VWFaultDefinitionNameAlreadyExists", "theName is invalid, (a fault named {0} already exists in this workflow definition).", theName);

                // The old name is replaced with no other bookkeeping.
                m_Name = theName;
            }
    }

    /**
     *  Sets the name of the workflow map that is called by this fault definition.
     *
     *  @param aFaultMapName   The name of the workflow map that is called by this fault definition.
     */
    public void setFaultMapName(String aFaultMapName)
    {
        m_FaultMapName = aFaultMapName;
    }

    /**
     *  Sets the VWExpr that describes the message invoked in this fault definition.
     * 
     *  @param aFaultMessage   A String representing the VWExpr of the fault message.
     */
    public void setFaultMessage(String aFaultMessage)
    {
        m_FaultMessage = aFaultMessage;
    }

    /***********************************************************************
        Private/Protected Methods
    ***********************************************************************/
    /**
     *  Default and only constructor, constructs a fault definition.
     *  
     *  @param containingInst   The workflow instruction that contains the fault definition.
     *  @param theName   The name of this fault definition.
     *  @param faultMessage   The message that describes the problem for this fault definition.
     *  @param faultMapName   The name of the workflow map that is invoked when this fault is encountered
     * @throws VWException if containingInst is null or the name is invalid.
     */
    protected VWFaultDefinition(IVWHasFault containingInst, String theName, String faultMessage,
                                    String faultMapName) throws VWException
    {
        // A null containing instruction is rejected before any field is set, so no half-built
        // object is returned.
        if (containingInst == null)
        throw new VWException("vw.api.VWFaultDefinitionInvalidWorkflow", "containingInst is invalid, (null).");
        
        // take containing instruction as reference for this fault
        myInstruction = containingInst;

        // myInstruction must be assigned before setName. With it still null, the instanceof test
        // fails and the name lookup is skipped.
        setName(theName);
        
        // Message and map name are stored without checks here. Null and empty values are only
        // reported later by validate.
        setFaultMessage(faultMessage);
        setFaultMapName(faultMapName);
    }

    /**
     *  Entry point for the 'validate' method.
     *  <p>
     *  Validates the fault message expression and the fault map name.
     * 
     *  @param theSession   The VWSession object used for validation.
     *  @param EDefVector   A list of external definitions, used in 
     *         the compilation of the VWExpr values.
     *  @param parentStep  A reference back to the containing step that this 
     *         fault is part of, used to access the workflow signature.
     *  @throws VWException
     */
    public void validate(VWSession theSession, Vector EDefVector, VWCompoundStepDefinition parentStep, int instId, int faultId) 
                          throws VWException
    {
        // Wraps the session and external definitions in a fresh context. Errors collected there
        // are not returned by this overload.
        VWValidationContext valContext = new VWValidationContext(theSession, EDefVector);
        
        this.validate(valContext, parentStep, instId, faultId);
    }

    /***********************************************************************
        VW PW Internal Methods
    ***********************************************************************/

    /**
     * Entry point for the 'validate' method.
     * <p>
     * Validates the fault message expression and the fault map name and
     * adds the errors found to the validation context.
     * 
     * @param valContext
     *            A structure that is filled with validation errors.
     * @param containingStep
     *            A reference back to the containing step, used to access the
     *            workflow signature.
     * @throws VWException
     */
    protected void validate(VWValidationContext valContext, VWCompoundStepDefinition containingStep, int instId, int faultId)
        throws VWException
    {
        // obtain the workflow signatures used to compile the fault message
        VWWorkflowSignature doMapSig = containingStep.getMap().getWorkflow().getWorkflowSignature(valContext);
        // The base signature may be null. The map-name check below tests for that before using it.
        VWWorkflowSignature instDefSig = containingStep.getMap().getWorkflow().getBaseWorkflowSignature(valContext);
        

        // A null or empty message is skipped entirely. That is not a validation error.
        if (m_FaultMessage != null && m_FaultMessage.compareTo("") != 0)
        {
            // compile the fault message expression
            VWCompiledExpr compRes = new VWCompiledRefExpr();
                    
            // A non-null result means compilation failed. compRes then holds no type to check, so
            // the type test is in the else branch.
            String[] theErrorStrings = VWExpr.compileVWExpr(m_FaultMessage, 
                doMapSig, instDefSig,
                null, null, true, compRes);
            if (theErrorStrings != null)
            {
                int errorCount = theErrorStrings.length;
                for (int i = 0; i < errorCount; i++)
                {
                    // The compiler text is appended straight after the key with no separator. Each
                    // string becomes its own validation error.
                    String theMessage = "vw.api.VWFaultDefinitionSyntaxError" + theErrorStrings[i];
                    VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION,
                                                                   VWValidationError.VALIDATION_LEVEL_ERROR,
                                                                   containingStep.getName(),
                                                                   m_FaultMessage,
                                                                   theMessage, 
                                                                   containingStep.getMap().getName(), 
                                                                   containingStep.getStepId(), instId);
                    valContext.addValidationError(theError);
                }
            }
            else
            {
                // && binds tighter than ||. Any array result fails, and so does a scalar whose
                // type is neither a string nor XML.
                if (compRes.getResultIsArray() || 
                    compRes.getResultType()!= VWFieldType.FIELD_TYPE_STRING && 
                    compRes.getResultType()!= VWFieldType.FIELD_TYPE_XML)
                {
                    VWString theMessage = new VWString("vw.api.VWFaultDefinitionMessageNotString", "Fault message expression must be a string, found a {0}{1}.",
                            VWFieldType.typeToString(compRes.getResultType()), compRes.getResultIsArray()?"[ ]":"");

                    VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, 
                            VWValidationError.VALIDATION_LEVEL_ERROR, 
                            containingStep.getName(),
                            m_FaultMessage,
                            theMessage.toString(),
                            containingStep.getMap().getName(),
                            containingStep.getStepId(),
                            instId);
                    valContext.addValidationError(theError);
                }
            }
        }
        if (m_FaultMapName != null)
        {
            // Only names that mapNameToId turns into 0 are looked up. Any nonzero id is accepted
            // without a lookup.
            if (VWMapDefinition.mapNameToId(m_FaultMapName) == 0)
            {
                try
                {
                    // A missing map shows up as an exception from getMap. The catch then falls
                    // back to the parent signature's instruction sheet names.
                    containingStep.getMap().getWorkflow().getMap(m_FaultMapName);
                }
                catch (Exception ge)
                {
                    // map neither in this nor in the parent workflow definition: error
                    if ((instDefSig==null)||!instDefSig.isInstructionSheetName(m_FaultMapName))
                    {
                        VWString theMessage = new VWString("vw.api.VWFaultDefinitionMapNotFound", "{0}, The map to be called by the fault, {1}, was not found in this or the parent workflow definition.", 
                                m_Name, m_FaultMapName);

                        VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, 
                            VWValidationError.VALIDATION_LEVEL_ERROR, 
                            containingStep.getName(),
                            m_FaultMapName,
                            theMessage.toString(),
                            containingStep.getMap().getName(),
                            containingStep.getStepId(),
                            instId);
                        valContext.addValidationError(theError);
                    }
                }
            }
            
        }
        else
        {
            // Only a null map name gets this error. An empty string goes through the lookup path
            // above.
            VWString theMessage = new VWString("vw.api.VWFaultDefinitionMapIsNull", "{0}, The map to be called by the fault is set to none, it must be a valid map name.",
                    m_Name);

            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, 
                VWValidationError.VALIDATION_LEVEL_ERROR, 
                containingStep.getName(),
                m_FaultMapName,
                theMessage.toString(),
                containingStep.getMap().getName(),
                containingStep.getStepId(),
                instId);
            valContext.addValidationError(theError);
        }
    }

    /**
     * Creates an XML representation of the fault definition.
     * 
     * xml mapping example
     * <Instruction>
     *  <action>
     *    <reply />
     *  </action>
     *  <actionExpr />
     *  <preAssignments / >
     *  <postAssignments / >
     *  <faults>
     *    <catch faultName="" faultVariable="" faultMap="" />
     *  </faults>
     *  <esStatement />
     * </Instruction>
     *  
     * @param theBuffer 
     *            the buffer to which the xml is to be appended.
     * @throws VWException
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        // Attributes go one tab deeper than the four-tab catch element, one per line.
        final String ATTRIB_INDENT = "\t\t\t\t\t";

        if (theBuffer == null)
        {
            throw new VWException("vw.api.VWFaultDefinitionNullBuffer", "buffer parameter cannot be null.");
        }

        theBuffer.append("\t\t\t\t" + "<catch");

        // Null fields are left out as attributes rather than written as empty strings.
        if (m_Name != null)
        {
            theBuffer.append("\n" + ATTRIB_INDENT + "faultName=\"" + VWXMLHandler.toXMLString(m_Name) + "\"");
        }
        if (m_FaultMessage != null)
        {
            theBuffer.append("\n" + ATTRIB_INDENT + "faultVariable=\"" + VWXMLHandler.toXMLString(m_FaultMessage) + "\"");
        }

        if (m_FaultMapName != null)
        {
            theBuffer.append("\n" + ATTRIB_INDENT + "faultMap=\"" + VWXMLHandler.toXMLString(m_FaultMapName) + "\"");
        }

        // Closes the element in self-closing form, with no child content.
        theBuffer.append("/>\n");
    }
    
    
    public void toXPDL(String indentDepth, StringBuffer theBuffer, boolean bCatchAll, VWCompoundStepDefinition parentStep) throws VWException
    {
        final String indentPlus1 = VWXMLHandler.incXMLIndent(indentDepth);
        final String indentPlus2 = VWXMLHandler.incXMLIndent(indentPlus1);
        final String indentPlus3 = VWXMLHandler.incXMLIndent(indentPlus2);

        if (theBuffer == null)
            throw new VWException("vw.api.VWFaultDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");

        /* 
  <WebServiceFaultCatch FaultName="SomeFault" fn:CatchAll="true">
    <Message Id="FaultMessage">
      <ActualParameters>
        <ActualParameter>FAULTVARIABLE</ActualParameter>
      </ActualParameters>
    </Message>
    <BlockActivity ActivitySetId="Process0.Map1"/>
  </WebServiceFaultCatch> 
        */
         theBuffer.append(indentDepth + "<WebServiceFaultCatch");
        
        if (m_Name != null)
        {
            theBuffer.append(" FaultName=\"" + VWXMLHandler.toXMLString(m_Name) + "\"");
        }
        // The CatchAll attribute is written only for true and is left out otherwise.
        if (bCatchAll != false)
        {
            theBuffer.append(" fn:CatchAll=\"true\"");
        }
        theBuffer.append(">\n");
        
        // The Message block is left out when the message is null. An empty message still produces
        // an empty ActualParameter.
        if (m_FaultMessage != null)
        {
            theBuffer.append(indentPlus1 + "<Message Id=\"FaultMessage\">\n");
            theBuffer.append(indentPlus2 + "<ActualParameters>\n");
            theBuffer.append(indentPlus3 + "<ActualParameter>" + VWXMLHandler.toXMLString(m_FaultMessage) + "</ActualParameter>\n");
            theBuffer.append(indentPlus2 + "</ActualParameters>\n");
            theBuffer.append(indentPlus1 + "</Message>\n");
        }

        if (m_FaultMapName != null)
        {
            // look up the process from the parentStep
            VWWorkflowDefinition wfdef = parentStep.getMap().getWorkflow();
            
            // Checked after the opening tag and Message block are already appended. On this
            // exception the buffer holds a partial element.
            if (wfdef.getWorkflowCollection()==null)
               throw new VWException("vw.api.VWFaultDefinitionNullWorkflowCollection", "The XPDL string cannot be created for this fault definition. The necessary reference to a containing workflow collection definition is null. \nEnsure that the workflow collection definition containing this fault definition is specified.");
            
            
            // With workflow index 0 and map index 1 this writes ActivitySetId="Process0.Map1".
            theBuffer.append(indentPlus1 + "<BlockActivity ActivitySetId=\"Process" + wfdef.getWorkflowCollection().getWorkflowIndex(wfdef.getName()) + ".Map" + wfdef.getMapIndex(m_FaultMapName) + "\"/>\n");
        }
        theBuffer.append(indentDepth + "</WebServiceFaultCatch>\n");
    }
    
    
    /**
     * Copies the faults of an invoke instruction for its clone: each fault is cloned and
     * references the clone as its instruction.
     *
     * @param theFaults   The faults of the original instruction, or null.
     * @param theInstruction   The clone.
     * @return the copied faults, or null for null.
     */
    protected static VWFaultDefinition[] cloneFaults(VWFaultDefinition[] theFaults, IVWHasFault theInstruction)
    {
        if (theFaults == null)
            return null;
        VWFaultDefinition[] copies = theFaults.clone();
        try
        {
            for (int i = 0; i < copies.length; i++)
            {
                if (copies[i] != null)
                {
                    copies[i] = (VWFaultDefinition) copies[i].clone();
                    copies[i].myInstruction = theInstruction;
                }
            }
        }
        catch (CloneNotSupportedException ex)
        {
            // cannot happen, this class is Cloneable
        }
        return copies;
    }

    /**
     * Returns the current VWSession for this object.
     * 
     * @return The session of the workflow definition that contains the
     *         instruction of this fault, or null if the instruction is not
     *         connected to a step, map and workflow definition.
     */
    @Override
    public VWSession getSession() throws VWException
    {
        // Every link of the chain is checked for null. A fault with no attached step, map or
        // workflow yields null instead of an exception.
        if (myInstruction!=null && myInstruction.getStep()!=null && myInstruction.getStep().getMap()!=null &&
            myInstruction.getStep().getMap().getWorkflow()!=null) {
            // return the session used to create this object
            return myInstruction.getStep().getMap().getWorkflow().getSession();
        }
        else // detached model object
            return null;
    }
}
