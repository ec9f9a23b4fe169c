package filenet.vw.api;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Column of a work basket definition. It is backed either by an exposed field definition or, until
 * initColumnFromOrb resolves it, by a bare searchable queue column name. The parent reference is
 * transient, so it is null after deserialization until setMyWorkBasketDefinition runs again.
 */
public final class VWWorkBasketColumnDefinition extends VWMLABase
                                                implements Serializable, Cloneable, IVWtoXML
{
    private static final long serialVersionUID = 7440L;

    /**
     * Returns the file date.
     */    
    public static String _get_FILE_DATE()
    {
        return "$Date: 2010-06-08 22:20:42 GMT $";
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
        return "$Revision: /main/PUI_452_Int/PUI_460_Int/3 $";
    }
    
    // Reference to parent work basket definition.  Note that this does not get serialized.
    protected transient VWWorkBasketDefinition m_myWorkBasketDef = null;
    // Alias used to represent the column in the in-basket.
    protected String m_prompt = null;
    // Field definition object for this column.
    private VWExposedFieldDefinition m_column = null;
    // Indicates whether or not the in-basket column is sortable.
    private boolean m_bIsSortable = false;
    // The name of the index that satisfies the sort criterion for the queue on which this 
    // column appears.
    private String m_indexName = null;
    // Name of the searchable queue column on which this in-basket column has been based.
    private String m_ORBColumnName = null;
    // The data type of this column.
    private int m_fieldType = -1;
    // Attributes collection.
    protected Hashtable m_attributes = null;
   

    /**
     * Creates a work basket column definition object.
     * @param prompt
     *            Prompt of the column in the work basket.
     * @param column
     *            Exposed field definition for the in-basket column.
     * @param workBasketDef
     *            work basket definition which owns the column.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    protected VWWorkBasketColumnDefinition(String prompt, VWExposedFieldDefinition column, VWWorkBasketDefinition workBasketDef)
                                                                                                           throws VWException
    {
        // A blank or whitespace-only prompt is stored as null, so getPrompt falls back to the
        // field's own prompt or name.
        internalSetPrompt(prompt);

        // The owner is checked and set before the column, so the session is already taken from the
        // owner before any later step.
        if (workBasketDef == null)
        {
            throw new VWException("vw.api.VWWorkBasketColumnDefErr",
                "The in-basket definition object can not be null");
        }
        setMyWorkBasketDefinition(workBasketDef);

        if (column == null)
        {
            throw new VWException("vw.api.VWWorkBasketColumnDefErr",
                "The field definition object for column can not be null");
        }
        // The owner is set by now, so the change flag below reaches it. The two ORB constructors
        // set no owner, so their setHasChanged calls notify nothing.
        m_column = column;

        // Notify owning work basket definition that object has changed.
        setHasChanged(true);
    }

    /**
     * @param prompt
     * @param field
     * @param bIsSortable
     * @param indexName
     * @param attributes
     * @throws VWException
     */
    protected VWWorkBasketColumnDefinition(String prompt, VWExposedFieldDefinition field,
                                           boolean bIsSortable, String indexName,
                                           VWAttributeInfo attributes) throws VWException
    {
        // Initialize member data.
        internalSetPrompt(prompt);
        // No null check here, unlike the public-facing constructor. The field may be null, and the
        // name, prompt and type getters then fall back to m_ORBColumnName, -1 or null.
        m_column = field;
        m_bIsSortable = bIsSortable;
        m_indexName = indexName;
        // This runs while m_myWorkBasketDef is still null, so the change notification it raises is
        // dropped.
        setAttributeInfo(attributes);
    }

    /**
     * @param prompt
     * @param orbColumnName
     * @param bIsSortable
     * @param indexName
     * @param attributes
     * @throws VWException
     */
    protected VWWorkBasketColumnDefinition(String prompt, String orbColumnName,
                                           boolean bIsSortable, String indexName,
                                           VWAttributeInfo attributes) throws VWException
    {
        internalSetPrompt(prompt);
        // The column stays name-only until initColumnFromOrb looks the name up in the queue
        // definition and swaps it for a field definition.
        m_ORBColumnName = orbColumnName;
        m_bIsSortable = bIsSortable;
        m_indexName = indexName;
        setAttributeInfo(attributes);
    }

    /**
     * Set the work basket definition object to which this column belongs.
     * @param wbDef
     * @throws VWException
     */
    protected void setMyWorkBasketDefinition(VWWorkBasketDefinition wbDef) throws VWException
    {
        // A null owner is accepted and only detaches the column. The session is copied from the
        // owner only when one is given.
        m_myWorkBasketDef = wbDef;
        if (wbDef != null)
        {
            super.setSession(wbDef.getSession());
        }
    }

    /**
     * Returns the name of the column.
     * @return String
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public String getName() throws VWException
    {
        // A resolved field definition takes precedence over the queue column name.
        if (m_column != null)
        {
            return m_column.getName();
        }

        // Reached only while the column is still unresolved. The result is null if no queue column
        // name was given either.
        return translateStr(m_ORBColumnName);
    }

    /**
     * Returns the name when translated to the authoring locale.
     */    
    public String getAuthoredName() throws VWException
    {
        if (m_column != null)
        {
            return m_column.getAuthoredName();
        }

        // Same fallback as getName, but translated to the authoring locale instead of the current
        // one.
        return translateToAuthored(m_ORBColumnName);
    }

    /**
     * Returns the prompt (alias) of the column.
     * @return String
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public String getPrompt() throws VWException
    {
        // Prompt lookup order: the explicit alias, then the field's prompt, then the field's name.
        // The result is null only when there is no alias and no field.
        String prompt = null;

        if (m_prompt != null)
        {
            prompt = m_prompt;
        }
        else if (m_column != null)
        {
            prompt = m_column.getPrompt();

            if (prompt == null)
            {
                prompt = m_column.getName();
            }
        }

        // Only a non-null prompt is translated. An unresolved column with no alias returns null
        // rather than the queue column name.
        if (prompt != null)
        {
            return translateStr(prompt);
        }

        return null;
    }

    /**
     * Sets the prompt (alias) of the column.
     * @param thePrompt
     *            The new prompt; may not be null or empty.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public void setPrompt(String thePrompt) throws VWException
    {
        // Trim the new prompt.
        if (thePrompt != null)
        {
            // Trimming happens before the empty check, so "   " is rejected just like "".
            thePrompt = thePrompt.trim();
        }

        // Ensure that the prompt is not null or of zero length.
        if ((thePrompt == null) || (thePrompt.length() == 0))
        {
            throw new VWException("vw.api.VWWorkBasketColumnDefinitionInvalidPrompt",
                    "Failed to set the in-basket column prompt - it can not be null or empty");
        }

        // Compare the new prompt value to the old value and return immediately if no change is required.
        if (thePrompt.equals(m_prompt))
        {
            // An unchanged value returns here, so the owner is not marked changed.
            return;
        }

        // Record new prompt string.
        m_prompt = thePrompt;

        // Notify owning work basket definition that object has changed.
        setHasChanged(true);
    }

    /**
     * Internal method to set the prompt (or PE alias) for the work basket column.  A prompt value of null is allowed
     * and indicates that the prompt is the same as the underlying field name.
     * @param  thePrompt the new prompt string.  Must NOT have already been trim()ed.
     */
    private void internalSetPrompt(String thePrompt)
    {
        // If a valid string has been passed, trim it before we store it.
        if (thePrompt != null)
        {
            // Unlike setPrompt, this never throws. Blank input becomes null, which means "use the
            // field's prompt or name".
            thePrompt = thePrompt.trim();

            // If the trimmed string is zero length, set it to null.
            if (thePrompt.length() == 0)
                thePrompt = null;
        }
        
        // Store the value that was passed in.
        m_prompt = thePrompt;
    }
    
    /**
     * Returns whether the work basket column is sortable in the work basket definition.
     * @return boolean
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public boolean isSortable() throws VWException
    {
        // This is the stored flag only. Nothing here checks it against m_indexName.
        return m_bIsSortable;
    }

    /**
     * Sets whether the work basket column is sortable in the work basket definition.
     */
    public void setSortable(boolean bIsSortable)
    {
        // This setter does not call setHasChanged, so the owning definition is not marked dirty by
        // a sortability change.
        m_bIsSortable = bIsSortable;
    }

    /**
     * Returns the type of the work basket column.
     * @return int data type of the in-basket column as the value of one of the VWFieldType constants.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public int getType() throws VWException
    {
        // -1 means "not set". A type given through setType overrides the field's own type. -1 is
        // also returned when neither source exists.
        if (m_fieldType != -1)
        {
            return m_fieldType;
        }
        else if (m_column != null)
        {
            return m_column.getFieldType();
        }

        return -1;
    }

    /**
     * Returns the column field definition object.
     * @return VWExposedFieldDefinition field definition object for this column.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public VWExposedFieldDefinition getColumn() throws VWException
    {
        // This may be null for a column built from a queue column name that has not been resolved
        // yet.
        return m_column;
    }

    /**
     * Sets the column field definition object.
     * @param column
     *            The column definition object.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public void setColumn(VWExposedFieldDefinition column) throws VWException
    {
        // Ensure that the column is not re-set to a null value.
        if (column == null)
        {
            // A column can never be cleared through this setter. Only removeReferences nulls it.
            throw new VWException("vw.api.VWWorkBasketColumnDefNullColumn",
                "The field definition object for in-basket column can not be null");
        }

        // Set the new field definition object into our member data and notify owning object that we have changed.
        m_column = column;
        setHasChanged(true);
    }

    /**
     * Returns the name of the index associated with this column.
     * @return String the name of the index associated with this field.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public String getIndexName() throws VWException
    {
        // A stored blank index name is reported as null instead of being translated.
        if ((m_indexName != null) && (m_indexName.trim().length() == 0))
        {
            return null;
        }
        
        // When m_indexName is null, this passes null to translateStr.
        return translateStr(m_indexName);
    }

    /**
     * Sets the name of the index associated with this column.  The index must exist in the queue.
     * @param indexName
     *            The index name.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public void setIndexName(String indexName) throws VWException
    {
    	// A null or blank name clears the index without needing an owner or queue. A non-blank
    	// name must already exist as an index on the owner's queue.
    	if (indexName != null)
    	{
    		// Trim the index name and set it to null if it's empty.
    		indexName = indexName.trim();        		
    		
    		if (indexName.length() == 0)
    		{
    			indexName = null;
    		}
    		else
    		{
    			// Make sure a work basket definition and queue definition are actually set
    			if ((m_myWorkBasketDef == null) || (m_myWorkBasketDef.m_myQueueDef == null))
    			{
    				// A non-blank name is verified against the owner's queue definition, so
    				// setting one requires that both are attached.
    				throw new VWException("vw.api.VWWorkBasketColumnDefinition.nullQueueOrWorkBasket",
    									  "Failed to set the index name - the in-basket definition object and the queue " +
    									  "definition objects can not be null");
    			}

    			// Get the index with the specified name.
    			if (m_myWorkBasketDef.m_myQueueDef.getIndex(indexName) == null)
    			{
    				// An unknown index is rejected, and the old m_indexName is kept.
    				throw new VWException("vw.api.VWWorkBasketColumnDefinition.IndexDoesNotExist",
    									  "Failed to set the index name - the index does not exist in the queue.");
    			}
    		}
    	}
        
    	// OK, store the string that was passed in.
        m_indexName = indexName;
    }

    /**
     * Returns the attributes for the work basket column.
     * @return VWAttributeInfo attributes for the work basket column.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public VWAttributeInfo getAttributeInfo() throws VWException
    {
        // A new wrapper is built on each call around the same hashtable held in m_attributes.
        return new VWAttributeInfo(m_attributes);
    }

    /**
     * Sets the attributes for the work basket column.
     * @param theAttributeInfo
     *            attributes for the column.
     * @exception VWException
     *                Various exceptions may be thrown by this method.
     */
    public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
    {
        // The hashtable from the argument is stored as it is. Later changes made through the
        // passed VWAttributeInfo reach this column.
        if (theAttributeInfo != null)
        {
            // Extract new attributes hashtable from theAttributeInfo object and assign it to our member data.
            Hashtable theAttributes = theAttributeInfo.attributes;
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
     * Returns the column name for the specified object.
     * @return String
     */
    public String toString()
    {
        // Display text order: field name, then prompt, then "". It never returns null and never
        // translates.
        if (m_column != null)
        {
            return m_column.getName();
        }
        else if (m_prompt != null)
        {
            return m_prompt;
        }

        return "";
    }

    /**
     * Generate an XML representation of this work basket column definition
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
        // A detached column, or one just deserialized with its transient owner gone, silently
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
        // clone shares its owner and field definition with the original.
        try
        {
            // First, perform the activities common to the base class that we are derived from.
            VWWorkBasketColumnDefinition workBasketColumnDef = (VWWorkBasketColumnDefinition)super.clone();

            // Clone the hashtables.
            if (m_attributes != null)
            {
                // Hashtable.clone is shallow: the two copies have separate tables but the same
                // keys and values.
                workBasketColumnDef.m_attributes = (Hashtable)m_attributes.clone();
            }

            return workBasketColumnDef;
        }
        catch (CloneNotSupportedException ex)
        {
            // Reached only if the superclass refuses cloning. Callers then receive null.
            return null;
        }
    }

    /**
     * This needs an owner to be set, because m_myWorkBasketDef is dereferenced before the queue
     * check.
     */
    protected void initColumnFromOrb() throws VWException
    {
        // This does nothing without a queue definition or a non-empty column name, so the name is
        // kept for a later attempt.
        if (m_myWorkBasketDef.m_myQueueDef != null && m_ORBColumnName != null && m_ORBColumnName.length() > 0)
        {
            // The name is cleared after the lookup even if getExposedField found nothing. After
            // that, getName has no fallback left.
            m_column = m_myWorkBasketDef.m_myQueueDef.getExposedField(m_ORBColumnName);
            m_ORBColumnName = null;
        }
    }

    /**
     * Generate an XML representation of this work basket column definition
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
            throw new VWException("vw.api.VWWorkBasketColumnDefinitionNullBuffer",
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
        theBuffer.append(INDENT_0 + '<' + "InBasketColumnDefinition" + '\n');
        // The raw m_prompt is written, not getPrompt(). A prompt that falls back to the field name
        // is emitted as null input to toXMLString.
        theBuffer.append(INDENT_1 + "Prompt" + "=\"" + VWXMLHandler.toXMLString(m_prompt) + "\"\n");
        theBuffer.append(INDENT_1 + "IndexName" + "=\"" + VWXMLHandler.toXMLString(m_indexName) + "\"\n");
        
        if (m_column != null)
        {
            // Only a resolved column is written. An unresolved queue column name is left out of
            // the XML.
            theBuffer.append(INDENT_1 + "Column" + "=\"" + VWXMLHandler.toXMLString(m_column.getName()) + "\"\n");
        }
        
        // The last attribute carries no newline, so ">" closes the start tag on the same line.
        theBuffer.append(INDENT_1 + "Sortable" + "=\"" + m_bIsSortable + "\"");
        theBuffer.append(">\n");

        // Write out attributes.
        VWAttributeInfo theAttributeInfo = getAttributeInfo();
        // Child elements go one tab deeper than the start tag. getAttributeInfo never returns null
        // here.
        theAttributeInfo.toXML(theBuffer, INDENT_1);

        // Close the element.
        theBuffer.append(INDENT_0 + "</" + "InBasketColumnDefinition" + ">\n");
    }


    /*
     * Remove all circular and non-serializable references.
     */
    protected void removeReferences()
    {
        // This leaves the object unusable: getName, getPrompt and toString fall back to their
        // empty results afterwards.
        m_prompt = null;
        m_myWorkBasketDef = null;
        m_column = null;
        m_indexName = null;
        if (m_attributes != null)
        {
            // The shared hashtable is emptied, not just dropped. Any other holder of the same
            // table, such as the VWAttributeInfo it came from, sees it empty too.
            m_attributes.clear();
        }
        m_attributes = null;
    }

    /*
     * Set the type information directly.  When set, it takes precedence over the column's field type.
     */
    protected void setType(int fieldType)
    {
        // Passing -1 restores the fallback to the column's field type.
        m_fieldType = fieldType;
    }
}
