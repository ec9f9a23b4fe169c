package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;
import java.util.Vector;

/**
 * RuleSet definition information. Because they are so simple we
 * exposed the properties of m_Name and m_Expensive
 * 
 */
public final class VWRuleSetDefinition extends VWMLABase implements
			Serializable, Cloneable
{
    /**
     * Check-in date of this module.
     * 
     * @return SCCS date string.
     */
    public static String _get_FILE_DATE()
    {
        return "$Date: 2010-06-08 22:22:10 GMT $";
    }

    /**
     * Name of person who checked in this module.
     * @return SCCS author name.
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author: Sam Sample;000000000;ssample@mail.example (ssample) $";
    }

    /**
     * Revision number of this module.
     * @return SCCS revision string.
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision: /main/PUI_451_Int/PUI_452_Int/PUI_460_Int/4 $";
    }
	private static final long serialVersionUID = 7448L;

    // Rule set name
    protected String m_Name = null;

    // Flag marking this rule set as expensive
    protected boolean m_Expensive = false;

    // Workflow Definition that this ruleset belongs to
    private VWWorkflowDefinition myWorkflow;

    /**
     * Construct a VWRuleSetDefinition object
     * 
     * @param theWorkflow
     *            Contained reference to the workflow definition object this
     *            VWRuleSetDefinition belongs to
     * @param theName
     *            Name of the VWRuleSetDefinition
     * @exception VWException
     */
    protected VWRuleSetDefinition(VWWorkflowDefinition theWorkflow,
			String theName) throws VWException
    {
        // The workflow is set before setName, so the duplicate-name check runs against it.
        myWorkflow = theWorkflow;
        setName(theName);
    }

    /**
     * Get name of the VWRuleSetDefinition
     * 
     * @return Name of the VWRuleSetDefinition
     */
    public String getValue()
    {
        return getName();
    }

    /**
     * Get name of the VWRuleSetDefinition
     * 
     * @return Name of the VWRuleSetDefinition
     */
    public String getName()
    {
        return translateStr(m_Name);
    }

    /**
     * Set name of the VWRuleSetDefinition
     * 
     * @param theValue
     *            Name of the VWRuleSetDefinition
     * @exception VWException
     */
    public void setValue(String theValue) throws VWException
    {
        setName(theValue);
    }

    /**
     * Set name of the ruleset definition.
     * 
     * @param theName
     *            New name.
     * @exception VWException
     */
    public void setName(String theName) throws VWException
    {
        // Null or empty names are rejected before the name syntax check.
        if (theName == null || theName.length() == 0)
            throw new VWException(
                    "vw.api.VWRuleSetDefinitionNullOrEmptyName",
                    "The name of a rule set cannot be null or empty.");
        if (!VWFieldType.isValidName(theName))
            throw new VWException(
                    "vw.api.VWRuleSetInvalidRuleSetName",
                    "The name, \"{0}\", is invalid, it must begin with a letter, contain only letters, numbers or underscores, length <= {1} and cannot be a name reserved for FileNet internal use (like a name beginning with F_, or be a language keyword such as ''if'', or a function name such as ''userid'' or ''addminutes'').",
                    theName, Integer.valueOf(128));
        // When there is no workflow the duplicate check is skipped, so a name can only clash once
        // the rule set is attached to a workflow.
        if (myWorkflow != null && myWorkflow.isExistingRuleSet(theName))
            throw new VWException(
                    "vw.api.VWRuleSetDefinitionNameAlreadyExists",
                    "The name is invalid, (a RuleSet with name {0} already exists in this workflow definition).",
                    theName);
        // The name is assigned only when all checks pass, so an invalid name leaves the old name
        // in place.
        m_Name = theName;
    }

    //
    // Serialize output to the supplied StringBuffer.
    //
    // format is:
    // '\t<RuleSet Val="count" Expensive="true"/>\n'
    //
    /**
     * Convert VWRuleSetDefinition to XML.
     * 
     * @param theBuffer
     *            The buffer to hold the output XML.
     * @exception VWException
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        toXML(theBuffer, "\t");
    }

    //
    // Serialize output to the supplied StringBuffer.
    //
    /**
     * Wrapper of the toXML() method to include level indent. Convert
     * VWRuleSetDefinition to XML.
     * 
     * @param theBuffer
     *            The buffer to hold the output XML.
     * @param baseIndent
     *            The base indentation of the xml segment.
     * @exception VWException
     */
    protected void toXML(StringBuffer theBuffer, String baseIndent)
			throws VWException
    {
        String indentB = VWXMLHandler.incXMLIndent(baseIndent);

        if (theBuffer == null)
            throw new VWException("vw.api.VWRuleSetDefinitionNullBuffer",
                    "buffer parameter cannot be null.");
        theBuffer.append(baseIndent + "<RuleSet Val=\""
                + VWXMLHandler.toXMLString(m_Name) + "\"");

        // write expensive tag if we have a value
        if (m_Expensive != false) {
            // Expensive is written only when true; a missing attribute stands for false.
            theBuffer.append("\n" + indentB + "Expensive=\"" + m_Expensive
                    + "\"");
        }
        // A rule set is always written as an empty element with no child content.
        theBuffer.append("/>\n");
    }

    //
    // Check if we are a valid RuleSet definition.
    //
    /**
     * Checks if the ruleset definition is valid.
     * 
     * @param theSession
     *            An open connection to the Process Engine server to which the
     *            workflow definition will be saved.
     * @param EDefVector
     *            Vector to which validation errors are added. If null, a new
     *            vector is used.
     * @exception VWException
     *                if there is no containing workflow definition
     */
    public void validate(VWSession theSession, Vector EDefVector)
			throws VWException
    {
        // make certain vector is initialized
        if (EDefVector == null)
            EDefVector = new Vector();

        // sanity check
        if (myWorkflow == null)
            throw new VWException(
                    "vw.api.VWRuleSetDefinitionNullWorkflowRef",
                    "No reference to containing workflow definition, runtime milestone definition, cannot validate.");

        // error if the rule set name is not set
        if (m_Name == null || m_Name.length() == 0) {
            VWString theMessage = new VWString(
                    "vw.api.VWRuleSetDefinitionValidationNullOrEmptyName",
                    "Ruleset name for a rule set cannot be null or empty.");
            VWValidationError theError = new VWValidationError(
					9,
					1, null, null,
                    theMessage.toString(), null);
            EDefVector.addElement(theError);
        }

        // error if the rule set name is invalid
        if (!VWFieldType.isValidName(m_Name)) {
            VWString theMessage = new VWString(
                    "vw.api.VWRuleSetValidationInvalidRuleSetName",
                    "Ruleset name, \"{0}\", is invalid, it must begin with a letter, contain only letters, numbers or underscores, length <= {1} and cannot be a name reserved for FileNet internal use (like a name beginning with F_, or be a language keyword such as ''if'', or a function name such as ''userid'' or ''addminutes'').",
                    m_Name, Integer.valueOf(128));
            VWValidationError theError = new VWValidationError(
					9,
					1, m_Name, null,
                    theMessage.toString(), null);
            EDefVector.addElement(theError);
        }

        // Error if the name of the VWRuleSetDefinition already exists
        // in the workflow definition
        if (getWorkflowDefinition().isExistingRuleSet(m_Name)) {
            VWString theMessage = new VWString(
                    "vw.api.VWRuleSetDefinitionNameAlreadyExists",
                    "Ruleset name is invalid, (a RuleSet with name {0} already exists in this workflow definition).",
                    m_Name);
            VWValidationError theError = new VWValidationError(
					9,
					1, m_Name, null,
                    theMessage.toString(), null);
            EDefVector.addElement(theError);
        }
        return;
    }

    //
    // Attribute :: Expensive
    //
    /**
     * Sets the expensive property for this business rule.
     * 
     * @param expensive
     * @exception VWException
     */
    public void setExpensive(boolean expensive) throws VWException
    {
        m_Expensive = expensive;
    }

    /**
     * Retrieves the expensive property for this business rule
     * 
     * @return Boolean flag to indicate if this rule is marked expensive
     * @exception VWException
     */
    public boolean getExpensive() throws VWException
    {
        return m_Expensive;
    }

    /*---------------------------- methods --------------------------*/

    /**
     * Return the containing VWWorkflowDefinition, the workflow definition which
     * the VWRuleSetDefinition is part of.
     * 
     * @return VWWorkflowDefinition The containing workflow definition object.
     */
    protected VWWorkflowDefinition getWorkflowDefinition()
    {
        return (myWorkflow);
    }

    /**
     * Binds a VWRuleSetDefinition to a VWWorkflowDefinition as its parent.
     * 
     * @param theWorkflow
     *            The workflow definition object to bind to as a parent.
     */
    protected void setWorkflow(VWWorkflowDefinition theWorkflow)
    {
        myWorkflow = theWorkflow;
    }

    /**
     * String representation of the rule set. Typically only useful for an
     * easy-to-identify string in error messages or for debug.
     * 
     * @return The rule set name as a string.
     */
    @Override
    public String toString()
    {
        if (m_Name != null)
            return m_Name;
        else
            return "";
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone()
    {
        try {
            // This is a shallow copy, so the clone keeps the same workflow reference.
            VWRuleSetDefinition rx = (VWRuleSetDefinition)super.clone();
            return rx;
        }
        catch (CloneNotSupportedException ex) {
            return null;
        }
    }
    
    /*
	 * (non-Javadoc)
	 * @see filenet.vw.api.VWMLABase#getSession()
	 */
	@Override
	protected VWSession getSession() throws VWException {
        
    	if(myWorkflow != null)
    		return (myWorkflow.getSession());

    	// No exception here; this method may be called without an associated session.
    	return(null);
    }

}
