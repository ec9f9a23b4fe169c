package filenet.vw.api;

import java.io.Serializable;

/**
 * The VWLogDefinition represents the definition for a log. 
 */
public final class VWLogDefinition extends VWTableDefinition implements Serializable, IVWTableDefinition, Cloneable, IVWtoXML
{
	private static final long serialVersionUID = 7494L;


	/**
     * The latest date version string of the source code for the object.
     * 
     * @return The current release level and the revision that matches this
     * release level. The latest date and author of the current revision.
     */
    public static String
    _get_FILE_DATE()
    {
        return "$Date: 2010-06-08 22:21:43 GMT $";
    }

    /**
     * The latest author of the source code for the object.
     * 
     * @return The current release level and the revision that matches this
     * release level. The latest date and author of the current revision.
     */
    public static String
    _get_FILE_AUTHOR()
    {
        return "$Author: Alex Sample;000000000;asample@mail.example (asample) $";
    }

    /**
     * The latest level of the source code for the object.
     * 
     * @return The current release level and the revision that matches this
     * release level. The latest date and author of the current revision.
     */
    public static String
    _get_FILE_REVISION()
    {
        return "$Revision: /main/PUI_460_Int/5 $";
    }

    /**
     * Constructs a new definition. 
     * 
     * @param theName Specifies the unique internal name of the new log.
     * @throws VWException Indicates and error has occurred. 
     */
    protected 
    VWLogDefinition( String theName ) 
    	throws VWException
    {	
    	// The value 3 is the same one optionalSystemFields passes, so both refer to the same kind
    	// of table.
    	super(theName, CONFIG_TYPE_LOG);
    }

    
    /**
     * Creates a new field definition. 
     * 
     * @param theName Specifies a unique name for the field.
     * @param theType Specifies the data type.
     * @param theSize Specifies the length of the field.
     * @return The exposed field created.
     * @throws VWException Indicates that an error has occurred.
     */
    public VWExposedFieldDefinition
    createFieldDefinition( String theName, int theType, int theSize )
    	throws VWException
    {
        return super.createFieldDefinition( theName, theType, theSize );
    }
    
    /**
     * Deletes a created field definition. 
     * 
     * @param theName name of the field
     * @throws VWException Indicates that an error has occurred.
     */
    public void
    deleteFieldDefinition( String theName )
    	throws VWException
    {
        super.deleteFieldDefinition( theName );
    }

    protected void
    createFieldDefinitions( VWExposedFieldDefinition[] theDefs )
    		throws VWException
    {
        super.createFieldDefinitions( theDefs );
    }    

    /**
     * Creates a index definition, returning the index.
     * 
     * @param theName Specifies a unique name for the index.
     * @param theFieldNames Specifies an array of existing fields to include in the index. 
     * @return VWIndexDefinition The index created.
     * @throws VWException Indicates that an error has occurred.
     */
    public VWIndexDefinition
    createIndexDefinition( String theName, String [] theFieldNames )
    		throws VWException
    {
        // Public form; the protected overload adds the systemIndex flag. Both pass this definition
        // to the base.
        return super.createIndexDefinition( theName, theFieldNames, this );
    }
    
    protected VWIndexDefinition
    createIndexDefinition( String theName, String [] theFieldNames, boolean systemIndex )
    		throws VWException
    {
        return super.createIndexDefinition( theName, theFieldNames, systemIndex, this );
    }

    /**
     * Deletes a already created VWIndexDefinition record.
     * 
     * @param theName name of the index
     * @throws VWException
     */
    public void
    deleteIndexDefinition( String theName )
    		throws VWException
    {
    	super.deleteIndexDefinition( theName );
    }

    protected void
    createIndexDefinitions( VWIndexDefinition[] theDefs )
    		throws VWException
    {
        super.createIndexDefinitions( theDefs );
    }
    
    /**
     * Gets a log field information based on the given field name.
     * 
     * @param  name The name of the field to retrieve.
     * @return The field that has been retrieved as an exposed field object.
     * @throws VWException Indicates that an error has occurred.
     */
    public VWExposedFieldDefinition 
    getField( String name )
        	throws VWException
    {
        return( super.getExposedField( name ) );
    }
    
    /**
     * Gets an index information based on the given index name.
     * 
     * @param  name The name of the index to retrieve.
     * @return The VWIndexDefinition object which holds the information as specified for the index.
     * @throws VWException Indicates an error has occurred.
     */
    public VWIndexDefinition 
    getIndex( String name )
        	throws VWException
    {
        return super.getIndex( name );
    }
    
    /**
     * Gets the log's unique name. 
     * 
     * @return The log's unique name.
     */
    public String
    getName()
    {
        return this.name;
    }
    
    /**
     * Gets the optional log description.
     * 
     * @return A string describing the log.
     */
    public String
    getDescription()
    {
        return super.getDescription();
    }

    /**
     * Sets the log's optional description. 
     * 
     * @param theDescription The new description set for this log.
     */
    public void
    setDescription( String theDescription )
    {
        super.setDescription( theDescription );
    }
    
    /**
     * Returns a string form of this log definition.
     */
    public String
    toString()
    {
        return super.toString();
    }

    public void 
    toXML( StringBuffer buffer ) throws VWException 
    {
        // Public entry point; output starts with no indentation.
        toXML( buffer, null );
    }
    
    protected void
    toXML( StringBuffer buffer, String baseIndent ) throws VWException 
    {
        // Unselected definitions write nothing. This check comes before the null-buffer check, so
        // an unselected definition given a null buffer does not throw.
        if( !this.isSelectedForExport )
        {
            return;
        }

        if( buffer == null )
        {
            throw new VWException("vw.api.VWLogDefinitionNullBuffer", "buffer parameter cannot be null.");
        }
        
        // A null indent counts as none. Children nest one tab per level: with baseIndent "\t",
        // attributes and array elements get "\t\t" and each field or index gets "\t\t\t".
        if( baseIndent == null )
        {
            baseIndent = "";
        }
        
        final String INDENT_0 = baseIndent;
        final String INDENT_1 = INDENT_0 + "\t";
        final String INDENT_2 = INDENT_1 + "\t";

        
        // LogDefinition element
        buffer.append(INDENT_0+"<"+"LogDefinition"+"\n");
        
        // Name and description go through VWXMLHandler.toXMLString before being placed inside the
        // double-quoted attributes.
        buffer.append(INDENT_1+"Name"+"=\""+VWXMLHandler.toXMLString(name)+"\"\n");
        buffer.append(INDENT_1+"Description"+"=\""+VWXMLHandler.toXMLString(super.getDescription())+"\"");
        buffer.append(">\n");

        // ArrayOfExposedFieldDefinition
        VWExposedFieldDefinition [] fieldList = this.getFields();
        
        // The array wrapper elements are always written, even when empty, so the output has the
        // same shape with no fields or indexes.
        buffer.append(INDENT_1+"<"+"ArrayOfExposedFieldDefinition"+">\n");

        if( fieldList != null && fieldList.length > 0 )
        {
            for( int x = 0; x < fieldList.length; x++ )
            {
                fieldList[x].toXML( buffer, INDENT_2 );
            }
        }
        buffer.append(INDENT_1+"</"+"ArrayOfExposedFieldDefinition"+">\n");

        // ArrayOfIndexDefinition
        VWIndexDefinition[] indexList = this.getIndexes();
        
        buffer.append(INDENT_1+"<"+"ArrayOfIndexDefinition"+">\n");

        if( indexList != null && indexList.length > 0 )
        {
            for( int x = 0; x < indexList.length; x++ )
            {
                indexList[x].toXML( buffer, INDENT_2 );
            }
        }
        buffer.append(INDENT_1+"</"+"ArrayOfIndexDefinition"+">\n");
        
        // Close the main element
        buffer.append(INDENT_0+"</"+"LogDefinition"+">\n");
    }
    
	/**
	 * Tells whether this definition has changed.
	 * 
	 * @return true if the object was changed else false.
	 * @throws VWException Identifies that a problem has occurred.
	 */
    public boolean
    hasChanged()
    throws VWException
    {
    	return( super.hasChanged() );
    }

    /**
     * Sets the change flag of this definition.
     * 
     * @param theNewValue New value for the change flag.
     * @throws VWException Identifies that a problem has occurred.
     */
    protected void
    setHasChanged(boolean theNewValue)
    throws VWException
    {
    	super.setHasChanged( theNewValue );
    }
    
    /**
     * Get the optional system field definitions for the log. 
     * 
     * @return Array of optional field definitions for Log.
     * @throws VWException Indicates an error has occurred. 
     */
    public static VWExposedFieldDefinition[]
    optionalSystemFields() throws VWException
    {
        // Uses the same value 3 as the constructor, so the fields returned belong to this table
        // kind.
        return VWTableDefinition.optionalSystemFields( CONFIG_TYPE_LOG );
    }
    
    /**
     * Creates a copy of the given log definition. 
     */
    public Object 
    clone() 
    {
        // Only VWTableDefinition.clone does the copying; this class declares no instance fields of
        // its own that need copying.
        VWLogDefinition logDef = (VWLogDefinition)super.clone();
        return logDef;
    }

}// end class
