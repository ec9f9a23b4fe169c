package filenet.vw.api;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Filter on one exposed queue field with a comparison operator. As with columns, the field may
 * exist only as a name until initSearchFieldFromORB runs.
 */
public class VWWorkBasketFilterDefinition extends VWMLABase
                                          implements Serializable, Cloneable, IVWtoXML
{
    /**
     * The operator codes below are emitted as integers in the XML, so their values must not
     * change. 8 and 9 are protected, and validateOperator never accepts them.
     */
    private static final long serialVersionUID = 7449L;

    /**
     * Operators
     */
    public final static int OPERATOR_EQUAL = 0;
    public final static int OPERATOR_NOT_EQUAL = 1;
    public final static int OPERATOR_GREATER_THAN = 2;
    public final static int OPERATOR_GREATER_THAN_OR_EQUAL = 3;
    public final static int OPERATOR_LESS_THAN = 4;
    public final static int OPERATOR_LESS_THAN_OR_EQUAL = 5;
    public final static int OPERATOR_LIKE = 6;
    public final static int OPERATOR_NOT_LIKE = 7;
    protected final static int OPERATOR_NULL = 8;
    protected final static int OPERATOR_NOT_NULL = 9;


    /**
     * Returns the file date.
     */    
    public static String _get_FILE_DATE()
    {
        return "$Date: 2010-06-08 22:22:06 GMT $";
    }

    /**
     * Returns the author of the file.
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author: Jane Roe;000000000;jroe@mail.example (jroe) $";
    }

    /**
     * Returns the file revision number.
     */    
    public static String _get_FILE_REVISION()
    {
        return "$Revision: /main/PUI_451_Int/PUI_460_Int/4 $";
    }
    /*
     * Member data.
     */ 
    // Reference to parent work basket definition.  Note that this does not get serialized.
    protected transient VWWorkBasketDefinition m_myWorkBasketDef = null;
    // Name (ID) of the filter.
    protected String m_name = null;
    // Description of the filter.
    private String m_description = null;
    // Display prompt of the filter.
    private String m_prompt = null;
    // Field used to do the comparison.
    private VWExposedFieldDefinition m_searchField = null;
    // Operator used to do the comparison.
    private int m_operator = OPERATOR_EQUAL;
    // Name of the field used to do the comparison.
    private String m_orbFieldName = null;
    // Data type of the filter, or -1 if not set.
    private int m_type = -1;
    // Attributes collection.
    protected Hashtable m_attributes = null;


    /**
     * Creates a work basket filter definition object.
     * @param name
     *            Name of the in-basket filter.
     * @param workBasketDef
     *            work basket definition which owns the filter.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    protected VWWorkBasketFilterDefinition(String name, VWWorkBasketDefinition workBasketDef) throws VWException
    {
        // Ensure the work basket definition is not null.
        if (workBasketDef == null)
        {
            throw new VWException("vw.api.VWWorkBasketFilterDefErr",
                "The in-basket definition object can not be null");
        }

        // Ensure that the name is not null or of zero length.
        if ((name == null) || (name.trim().length() == 0))
        {
            throw new VWException("vw.api.VWWorkBasketFilterDefNameErr",
                "The in-basket name can not be null or empty");
        }
        
        // Now that the work basket definition has been verified to be valid, we can set it.
        setMyWorkBasketDefinition(workBasketDef);

        // Finally, set the name.
        setName(name);

        // Notify owning work basket definition that object has changed.
        setHasChanged(true);
    }

    /**
     * Constructor used to initialize the filter when retrieving it from the ORB.
     */
    protected VWWorkBasketFilterDefinition(String name, String description,
                                           String prompt, String searchFieldName,
                                           int _operator, VWAttributeInfo attributes)
                                           throws VWException
    {
        // Values are stored raw with no trimming, length or uniqueness checks. Those checks live
        // only in setName.
        m_name = name;
        m_description = description;
        m_prompt = prompt;
        m_orbFieldName = searchFieldName;
        m_operator = _operator;
        // No owner is set yet, so this change notification goes nowhere.
        setAttributeInfo(attributes);
    }

    /**
     * Set the work basket definition object to which this filter belongs.
     * @param wbDef
     * @throws VWException
     */
    protected void setMyWorkBasketDefinition(VWWorkBasketDefinition wbDef) throws VWException
    {
        // A null owner is accepted and only detaches the filter. The session is copied from the
        // owner only when one is given.
        m_myWorkBasketDef = wbDef;
        if (wbDef != null)
        {
            super.setSession(wbDef.getSession());
        }
    }

    /**
     * Returns the name of the filter.
     * @return String The filter name.
     * @exception VWException Various exceptions may be thrown by this method.
     */
    public String getName() throws VWException
    {
        // This may be null only for a filter built by the ORB constructor with a null name.
        return translateStr(m_name);
    }

    /**
     * Returns the name when translated to the authoring locale.
     */    
    public String getAuthoredName() throws VWException
    {
        return translateToAuthored(m_name);
    }

    /**
     * Sets the name of the filter.
     * @param theName The new name of the filter.
     * @exception VWException Various exceptions may be thrown by this method.
     */
    public void setName(String theName) throws VWException
    {
        // Trim the new name.
        if (theName != null)
        {
            // Validation order: trim, then empty, then unchanged, then length, then "~", then
            // uniqueness. An unchanged name returns before the duplicate lookup would find the
            // filter itself.
            theName = theName.trim();
        }

        // Ensure that the name is not null or of zero length.
        if ((theName == null) || (theName.length() == 0))
        {
            // Trimming comes first, so a whitespace-only name is rejected as empty.
            throw new VWException("vw.api.VWWorkBasketFilterDefinitionInvalidName",
                    "The in-basket filter name is invalid, (null or zero length).");
        }
        
        // Compare the new value to the old value and return immediately if no change is required.
        if (theName.equals(m_name))
        {
            return;
        }

        // Ensure that the name is not too long.
        if (theName.length() > 128)
        {
            // The limit applies after trimming. For example, 130 characters with two surrounding
            // spaces gives 128 and is accepted.
            throw new VWException("vw.api.VWWorkBasketFilterDefinitionNameTooLong",
                "The in-basket filter name can not exceed 128 characters).");
        }

        // Check for name starting with "~".
        if (theName.startsWith("~"))
        {
            // The check applies to the first character after trimming.
            throw new VWException("vw.api.VWWorkBasketFilterDefinitionName.InvalidSartChar",
                "The in-basket filter name can not start with ''~''.");
        }

        // Make sure a workbasketFilter with the specified name does not already exist.
        VWWorkBasketFilterDefinition wbFilterDef = m_myWorkBasketDef.getWorkBasketFilterDefinition(theName);
        if (wbFilterDef != null)
        {
            // The lookup is done through the owner, so names must be unique within one work basket
            // definition.
            throw new VWException("vw.api.VWWorkBasketFilterDefinition.workbasketFilterAlreadyExists",
                "An in-basket filter definition with that name already exists.");
        }

        // Record new filter name.
        m_name = theName;

        // Notify owning work basket definition that object has changed.
        setHasChanged(true);
    }

    /**
     * Returns the description of the work basket filter.
     * @return String description of the work basket filter.
     * @exception VWException Various exceptions may be thrown by this method.
     */
    public String getDescription() throws VWException
    {
        if (m_description != null)
        {
            return translateStr(m_description);
        }
        
        return null;
    }

    /**
     * Sets the description of the work basket filter.
     * @param description The new description of the work basket filter.
     * @exception VWException Various exceptions may be thrown by this method.
     */
    public void setDescription(String description) throws VWException
    {
        // Any value is accepted, including null or blank.
        m_description = description;

        // Notify owning object that we have changed.
        setHasChanged(true);
    }

    /**
     * Returns the display prompt (PE alias) of the filter.
     * @return String The prompt string of the filter.
     * @exception VWException Various exceptions may be thrown by this method.
     */
    public String getPrompt() throws VWException
    {
        // A null prompt stays null. There is no fallback to the name.
        if (m_prompt != null)
        {
            return translateStr(m_prompt);
        }
        
        return null;
    }

    /**
     * Sets the prompt (or PE Alias) of the in-basket filter.
     * @param label
     *            The new filter prompt.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public void setPrompt(String label) throws VWException
    {
        // Unlike the column prompt, this prompt is stored untrimmed and may be null or empty.
        m_prompt = label;

        // Notify owning object that we have changed.
        setHasChanged(true);
    }

    /**
     * Returns the data type of the work basket filter.
     * @return int filter data type.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public int getType() throws VWException
    {
        // -1 means "not set". A type given through setType overrides the search field's type.
        if (m_type != -1)
        {
            return m_type;
        }
        else if (m_searchField != null)
        {
            return m_searchField.getFieldType();
        }

        return -1;
    }

    /**
     * Returns the column definition object used for filtering.
     * @return VWExposedFieldDefinition field definition object used for filtering
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public VWExposedFieldDefinition getSearchField() throws VWException
    {
        return m_searchField;
    }

    /**
     * Set the exposed search field used by the query
     * @param field
     *            The new filter field
     * @param operator
     *            The filter field operator
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public void setSearchField(VWExposedFieldDefinition field, int operator) throws VWException
    {
        // A null field resets the filter: the operator returns to OPERATOR_EQUAL (0) and the type
        // to unset.
        if (field == null)
        {
            m_searchField = null;
            m_operator = 0;
            m_type = -1;
        }
        else if (VWWorkBasketFilterDefinition.validateOperator(field.getFieldType(), operator))
        {
            m_searchField = field;
            m_operator = operator;
            // The cached type is taken from the new field, replacing any value given to setType.
            m_type = m_searchField.getFieldType();
        }
        else
            return;

        // Notify owning object that we have changed.
        setHasChanged(true);
    }

    /**
     * Return the operation used for filtering
     * @return operator
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public int getOperator() throws VWException
    {
        return m_operator;
    }

    /**
     * Set the operation used for filtering
     * @param op
     *            The filter operation
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public void setOperator(int op) throws VWException
    {
        // Validate the current search field.
        if (m_searchField == null)
        {
            // An operator cannot be checked without a field type, so a search field must be set
            // first.
            throw new VWException("vw.api.VWWorkBasketFilterDefinition.CantSetOperator.searchFieldIsNull",
                "Failed to set the operator - the current search field is null");
        }

        // Ensure that the operator is valid for the current field type.
        if (VWWorkBasketFilterDefinition.validateOperator(m_searchField.getFieldType(), op))
        {
            // This is reached only for a valid pair. An invalid pair makes validateOperator throw,
            // and m_operator is kept.
            m_operator = op;

            // Notify owning object that we have changed.
            setHasChanged(true);
        }
    }

    /**
     * Returns the attributes for the work basket filter.
     * @return VWAttributeInfo attributes for the work basket filter.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public VWAttributeInfo getAttributeInfo() throws VWException
    {
        // A new wrapper is built on each call around the same hashtable held in m_attributes.
        return new VWAttributeInfo(m_attributes);
    }

    /**
     * Sets the attributes for the work basket filter.
     * @param theAttributeInfo
     *            attributes for the filter.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
    {
        if (theAttributeInfo != null)
        {
            // Extract new attributes hashtable from theAttributeInfo object and assign it to our member data.
            Hashtable theAttributes = theAttributeInfo.attributes;
            // The hashtable from the argument is stored as it is. It is shared with the passed
            // VWAttributeInfo, not copied.
            m_attributes = theAttributes;
        }
        else
        {
            // Attribute info of null specified, reset to empty.
            m_attributes = null;
        }

        // Notify owning object that we have changed.
        setHasChanged(true);
    }

    /*
     * Sets the attributes directly.
     */
    protected void setAttributes(Hashtable theAttributes) throws VWException
    {
        // Unlike setAttributeInfo, this does not signal a change.
        m_attributes = theAttributes;
    }


    /**
     * Returns the filter name for the specified object.
     * @return String
     */
    public String toString()
    {
        // The raw, untranslated name. It may be null.
        return m_name;
    }

    /**
     * Generate an XML representation of this work basket filter definition
     * @param theBuffer
     *                The StringBuffer to use for generating the XML string into
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        // A null indent makes the output start at column zero.
        toXML(theBuffer, null);
    }
    
    /**
     * Notify parent work basket definition object that it has changed.
     * @param theNewValue
     * @throws VWException
     */
    protected void setHasChanged(boolean theNewValue) throws VWException
    {
        // A detached filter, or one just deserialized with its transient owner gone, silently
        // drops change notifications.
        if (m_myWorkBasketDef != null)
        {
            m_myWorkBasketDef.setHasChanged(theNewValue);
        }
    }
    
    /*
     * Shallow clone does not clone the parent workbasket definition or the
     * exposed field definition, but clones the attributes collection.
     */
    protected Object clone()
    {
        // Object.clone copies every field. Only the attributes hashtable is copied again, so the
        // clone shares its owner and search field with the original.
        try
        {
            // First, perform the activities common to the base class that we are derived from.
            VWWorkBasketFilterDefinition workBasketFilterDef = (VWWorkBasketFilterDefinition)super.clone();

            // Clone the hashtables.
            if (m_attributes != null)
            {
                workBasketFilterDef.m_attributes = (Hashtable)m_attributes.clone();
            }

            return workBasketFilterDef;
        }
        catch (CloneNotSupportedException ex)
        {
            // Reached only if the superclass refuses cloning. Callers then receive null.
            return null;
        }
    }

    /**
     * This requires both an owner and a queue definition, because both are dereferenced
     * unconditionally.
     */
    protected void initSearchFieldFromORB() throws VWException
    {
        if (m_orbFieldName != null && m_orbFieldName.length() > 0)
        {
            // The name is cleared after the lookup whether or not a field was found, so a second
            // call does nothing.
            m_searchField = m_myWorkBasketDef.m_myQueueDef.getExposedField(m_orbFieldName);
            m_orbFieldName = null;
        }
    }

    /**
     * Generate an XML representation of this work basket filter definition
     * @param theBuffer
     *                The StringBuffer to use for generating the XML string into
     * @param baseIndent
     *                String representation of the base indentation.  May be NULL.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
    {
        // Validate parameters.
        if (theBuffer == null)
        {
            throw new VWException("vw.api.VWWorkBasketFilterDefinitionNullBuffer",
                "buffer parameter cannot be null.");
        }

        // Make sure that a base indent was specified.
        if (baseIndent == null)
        {
            baseIndent = "";
        }

        // Set up indentation strings.
        final String INDENT_0 = baseIndent;
        final String INDENT_1 = INDENT_0 + "\t";

        // Generate the XML.
        theBuffer.append(INDENT_0 + '<' + "InBasketFilterDefinition" + '\n');
        // Name is always written. Description, prompt and search field are written only when set,
        // and Operator is always written as its integer code.
        theBuffer.append(INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(m_name) + "\"\n");
        if (m_description != null)
        {
            theBuffer.append(INDENT_1 + "Description" + "=\"" + VWXMLHandler.toXMLString(m_description) + "\"\n");
        }
        if (m_prompt != null)
        {
            theBuffer.append(INDENT_1 + "Prompt" + "=\"" + VWXMLHandler.toXMLString(m_prompt) + "\"\n");
        }
        if (m_searchField != null)
        {
            theBuffer.append(INDENT_1 + "SearchField" + "=\"" + VWXMLHandler.toXMLString(m_searchField.getName()) + "\"\n");
        }
        // The last attribute carries no newline, so ">" closes the start tag on the same line.
        theBuffer.append(INDENT_1 + "Operator" + "=\"" + getOperator() + "\"");
        theBuffer.append(">\n");

        // Write out attributes.
        VWAttributeInfo theAttributeInfo = getAttributeInfo();

        // getAttributeInfo always returns a new object, so this check always passes.
        if (theAttributeInfo != null)
        {
            theAttributeInfo.toXML(theBuffer, INDENT_1);
        }

        // Close the element.
        theBuffer.append(INDENT_0 + "</" + "InBasketFilterDefinition" + ">\n");
    }

    /*
     * Remove all circular and non-serializable references.
     */
    protected void removeReferences()
    {
        // This leaves the object unusable. The name becomes null, and the transient owner is
        // dropped as well.
        m_name = null;
        m_description = null;
        m_myWorkBasketDef = null;
        m_prompt = null;
        m_searchField = null;
        if (m_attributes != null)
        {
            // The shared hashtable is emptied, not just dropped. Any other holder of the same
            // table sees it empty too.
            m_attributes.clear();
        }
        m_attributes = null;
    }

    /*
     * Validates that the specified field type / operator combination is valid.
     */
    protected static boolean validateOperator(int fieldType, int operator) throws VWException
    {
        // Allowed operators by field type. Type 2 accepts all eight comparisons including LIKE and
        // NOT LIKE. Type 4 accepts only EQUAL and NOT EQUAL. Every other type accepts the six
        // ordering comparisons. NULL and NOT NULL pass for no type.
        boolean bValid = false;
        
        // Determine what is valid based upon the field type.
        switch (fieldType)
        {
            case 2:
                switch(operator)
                {
                    case VWWorkBasketFilterDefinition.OPERATOR_EQUAL:
                    case VWWorkBasketFilterDefinition.OPERATOR_NOT_EQUAL:
                    case VWWorkBasketFilterDefinition.OPERATOR_GREATER_THAN:
                    case VWWorkBasketFilterDefinition.OPERATOR_GREATER_THAN_OR_EQUAL:
                    case VWWorkBasketFilterDefinition.OPERATOR_LESS_THAN:
                    case VWWorkBasketFilterDefinition.OPERATOR_LESS_THAN_OR_EQUAL:
                    case VWWorkBasketFilterDefinition.OPERATOR_LIKE:
                    case VWWorkBasketFilterDefinition.OPERATOR_NOT_LIKE:
                        bValid = true;
                        break;
                }
                break;
            case 4:
                switch(operator)
                {
                    case VWWorkBasketFilterDefinition.OPERATOR_EQUAL:
                    case VWWorkBasketFilterDefinition.OPERATOR_NOT_EQUAL:
                        bValid = true;
                        break;
                }
                break;
            default:
                switch(operator)
                {
                    case VWWorkBasketFilterDefinition.OPERATOR_EQUAL:
                    case VWWorkBasketFilterDefinition.OPERATOR_NOT_EQUAL:
                    case VWWorkBasketFilterDefinition.OPERATOR_GREATER_THAN:
                    case VWWorkBasketFilterDefinition.OPERATOR_GREATER_THAN_OR_EQUAL:
                    case VWWorkBasketFilterDefinition.OPERATOR_LESS_THAN:
                    case VWWorkBasketFilterDefinition.OPERATOR_LESS_THAN_OR_EQUAL:
                        bValid = true;
                        break;
                }
                break;
        }
        
        // An invalid pair never returns false. It always throws, so callers' false branches are
        // not reached.
        if (bValid == false)
        {
            // Determine the name of the field type to include in the exception message.
            String typeName = VWFieldType.getLocalizedString(fieldType);
            
            // Throw the exception.
            throw new VWException("vw.api.VWWorkBasketFilterDefinition.InvalidOperator",
                "Operator ({0}) is not valid for field type {1}",
                Integer.toString(operator), typeName);
        }
        
        return bValid;
    }

    /*
     * Set the type directly.  When set, it takes precedence over the search field's type.
     */
    protected void setType(int type)
    {
        // Passing -1 restores the fallback to the search field's type. setSearchField later
        // overwrites this value.
        m_type = type;
    }

}
