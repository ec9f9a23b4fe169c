package filenet.vw.api;

import java.io.Serializable;

/**
 * Represents a definition of roster (queue). This object is used to create a new roster or 
 * to change the schema of an existing roster.
 * 
 */
public final class VWRosterDefinition extends VWTableDefinition implements Serializable, IVWTableDefinition, Cloneable, IVWtoXML
{
	private static final long serialVersionUID = 7509L;
	
	public static String _get_FILE_DATE(){return "$Date: 2011-01-19 23:57:15 GMT $";}

	public static String _get_FILE_AUTHOR(){return "$Author: Jane Doe;0000000;jdoe@mail.example (jdoe) $";}

	public static String _get_FILE_REVISION(){return "$Revision: /main/PUI_452_Int/PUI_460_Int/PUI_460_FP01_Int/1 $";}

	
	/** Store create security  */
	private String[] createSecurity = null; 
	/** Store create security participants */
	private VWParticipant[] createSecurityPx = null; 

	/**
	 * Constructs a new roster definition 
	 * @param theName	roster name
	 * @throws VWException	if any error occurred
	 */
	protected VWRosterDefinition(String theName) throws VWException {
		// Passes 1 to the base class, the same value optionalSystemFields passes for rosters. Both
		// calls must agree.
		super(theName, 1);
	}
	
	/**
	 * Creates a new exposed field by the given name, type and size
	 * @param theName the name of the new field to be created
	 * @param theType the type of the new field to be created
	 * @param theLength the size of the field to be created
	 * @return	the newly created field definition
	 * @exception	VWException is thrown if any errors occurred
	 *   
	 */	
	public VWExposedFieldDefinition createFieldDefinition (
			String theName, int theType, int theLength)
			throws VWException
			{
				return super.createFieldDefinition(theName, theType, theLength);
			}
	
	/**
	 * Deletes an existing exposed field by the given name
	 * @param theName the name of the field to be deleted
	 * @exception VWException is thrown if any errors occurred
	 *   
	 */	
	public void deleteFieldDefinition(String theName)
	throws VWException
	{
		super.deleteFieldDefinition(theName);
	}
	
	/**
	 * Creates multiple new exposed fields by the given array of VWExposedFieldDefinition objects
	 * @param theDefs an array that contains exposed field definitions
	 * @exception	VWException is thrown if any errors occurred
	 *   
	 */	
	public void createFieldDefinitions(VWExposedFieldDefinition[] theDefs)
			throws VWException
			{
				super.createFieldDefinitions(theDefs);
			}
	
	/**
	 * Creates a new index definition by the given index name and the exposed fields it is referencing  
	 * @param theName the name of the index to be created
	 * @param theFieldNames the fields the new index is referencing to
	 * @return	the newly created index definition
	 * @exception	VWException is thrown if any errors occurred
	 *   
	 */	
	public VWIndexDefinition createIndexDefinition (
			String theName, String[] theFieldNames)
			throws VWException
			{
				// Passes this definition so the new index is created against this roster's fields.
				return super.createIndexDefinition(theName, theFieldNames, this);
			}
	
	/**
	 * Creates a new index definition by the given index name and the exposed fields it is referencing  
	 * @param theName the name of the index to be created
	 * @param theFieldNames the fields the new index is referencing to
	 * @return	the newly created index definition
	 * @exception	VWException is thrown if any errors occurred
	 *   
	 */	
	protected VWIndexDefinition createIndexDefinition(String theName, String[] theFieldNames, boolean systemIndex)
	throws VWException {
	    // Protected variant that also carries the systemIndex flag through to the base class.
	    return super.createIndexDefinition(theName, theFieldNames, systemIndex, this);
	}
	
	/**
	 * Deletes an existing index by the given name
	 * @param theName the name of the index to be deleted
	 * @exception VWException is thrown if any errors occurred
	 *   
	 */
	public void deleteIndexDefinition(String theName)
			throws VWException
			{
				super.deleteIndexDefinition(theName);
			}
	
	/**
	 * Creates multiple new index definitions by the given array of VWIndexDefinition objects
	 * @param theDefs an array that contains index definitions
	 * @exception	VWException is thrown if any errors occurred
	 *   
	 */	
	public void createIndexDefinitions(VWIndexDefinition[] theDefs)
			throws VWException
			{
				super.createIndexDefinitions(theDefs);
			}
	
	// ------------------------------------------------------------------------
	/** Get an exposed field definition.
	 * @param name Field's name.
	 * @return Return the exposed field definition.
	 */
	public VWExposedFieldDefinition getField(String name)  throws VWException
	{
		return super.getExposedField(name);
	}

	/**
	 * Get an index definition.
	 * @param name Index's name.
	 * @return Return the index definition.
	 */
	public VWIndexDefinition getIndex(String name) throws VWException
	{
		return super.getIndex(name);
	}

	/**
	 * Get table name
	 * @return	return table name
	 */
	public String getName() {
		// Reads the inherited name field directly instead of calling a base getter.
		return name;
	}

	/**
	 * Get the table's server Id
	 * @return the Id of the server that the table belongs to
	 */
	public int getServerId() {
		return super.getServerId();
	}

	/**
	 * Set the table's server Id. Once a table is created there is no way to move it from one server to another server
	 * @param theNewServerId the new server Id
	 * @exception VWException is thrown if any errors occurred
	 */
	public void setServerId(int theNewServerId) throws VWException {
		super.setServerId(theNewServerId);
	}

	/**
	 * Get the read security for this table definition. Here security refers to access permissions for read activities on this table.
	 * @return	return the read security
	 */
	public String[] getReadSecurity() {
		return super.getReadSecurity();
	}

	/**
	 * Get the read security of this table in participant object form
	 * @return	return the read security as participants
	 * @exception VWException is thrown if any errors occurred
	 */
	public VWParticipant[] getReadSecurityPx() throws VWException {
		return super.getReadSecurityPx();
	}

	/**
	 * Set the read security for this table. Here security refers to access permissions for read activities on this table.
	 * Please note the implication of empty list.
	 * @param theNames participants allowed for reading the table 
	 * @exception VWException is thrown if any errors occurred
	 */
	public void setReadSecurity(String[] theNames) throws VWException {
		super.setReadSecurity(theNames);
	}

	/**
	 * Set the read security of this table. Here security refers to access permissions for read activities on this table.
	 * Please note the implication of empty list.
	 * @param thePxList Participants allowed for reading the table. 
	 * @throws VWException is thrown if any errors occurred
	 */
	public void setReadSecurityPx(VWParticipant[] thePxList) throws VWException {
		super.setReadSecurityPx(thePxList);
	}

	/**
	 * Get the write security for this table definition. Here security refers to access permissions for write activities on this table.
	 * @return	return the write security
	 */
	public String[] getWriteSecurity() {
		return super.getWriteSecurity();
	}

	/**
	 * Get the write security of this table in participant object form
	 * @return	return the write security as participants
	 * @exception VWException is thrown if any errors occurred
	 */
	public VWParticipant[] getWriteSecurityPx() throws VWException {
		return super.getWriteSecurityPx();
	}

	/**
	 * Set the write security for this table definition. Here security refers to access permissions for write activities on this table.
	 * Please note the implication of empty list.
	 * @param theNames participants allowed for writing to the table 
	 * @exception VWException is thrown if any errors occurred
	 */
	public void setWriteSecurity(String[] theNames) throws VWException {
		super.setWriteSecurity(theNames);
	}

	/**
	 * Set the write security of this table. Here security refers to access permissions for write activities on this table.
	 * Please note the implication of empty list.
	 * @param thePxList Participants allowed for writing the table. 
	 * @throws VWException is thrown if any errors occurred
	 */
	public void setWriteSecurityPx(VWParticipant[] thePxList) throws VWException {
		super.setWriteSecurityPx(thePxList);
	}

//	 ------------------------------------------------------------------------
	/** 
	 * Get the create security list.
	 * @return	return the create security
	 */
	public String[] getCreateSecurity()
	{
		// if already got security names then return it   
		if(createSecurity!=null)
			return createSecurity;

		// If no names list but have px list then convert px list to names list
		createSecurity = convertSecurityPxtoSecurity( createSecurityPx );
		
		// Caches the converted names in createSecurity. After this, both forms are non-null until
		// one of the setters clears one of them again.
		return createSecurity;
	}

	/**
	 * Gets the create security in participant object format.
	 * @return the create security in participant object format
	 * @throws VWException
	 */
	public VWParticipant[] getCreateSecurityPx() throws VWException
	{
		// no participant list && no names list 
		// => create security NOT set so return null
		if( createSecurityPx == null )
		{
			// check case of setting security via old style methods then getting via new methods
			if( createSecurity != null )
				throw new VWException("vw.api.VWTableDefGetSecurityPxFailure","Old security methods and new security methods can not be mixed.");

			// return null will imply create security unsettable (=> all create enabled)
			return null;
		}

		// check participant list could be out of sync with security names
		// if security names overwritten or files read from old xml
		// In general detecting out of sync lists is complex
		// Here only case of both names and px not null is tested
		// and in that case lists must be EXACTLY the same
		checkSecurityCommandSession( createSecurityPx );

		// Returns the stored array itself, so changes made by the caller change this definition.
		return createSecurityPx;
	}

	/**
	 * Set the create security list. Users specified in the security list will be allowed to create roster items
	 * @param theNames user names 
	 * @throws VWException
	 */
	public void setCreateSecurity(String[] theNames) throws VWException
	{
		// Setting the names drops the participant list. Only one form is authoritative, and
		// getCreateSecurityPx throws while only names are set.
		createSecurity = theNames;
		createSecurityPx = null;
		// Marks the definition changed, because create security is kept only in this class and not
		// in the base class.
		bHasChanged = true;
	}

	/**
	 * Set security in participant object format
	 * @param thePxList, set of security in participant object format
	 * @throws VWException
	 */
	public void setCreateSecurityPx( VWParticipant[] thePxList ) throws VWException
	{
		// Setting participants clears any names, including names cached by getCreateSecurity, so
		// stale names are never returned.
		createSecurity = null;
		createSecurityPx = thePxList;
		bHasChanged = true;
	}

	/**
	 * Get the create security as list of names without duplicates after converting if 
	 * the security is in participant object
	 * @return	the security names as list
	 */
	protected String[] getCreateSecurityList()
	{
		String[] securityList = null;
		
		// Prefers the participant list and converts it fresh on every call. Unlike
		// getCreateSecurity, this stores nothing.
		if( createSecurityPx != null )
			securityList = convertSecurityPxtoSecurity(createSecurityPx );
		else if( createSecurity != null )
			securityList = createSecurity;

		return securityList;
	}
	
	/**
	 * Gets the description for this table
	 * 
	 * @return the table's description
	 */
	public String getDescription()
	{
	    return super.getDescription();
	}

	/**
	 * Sets the description for this table
	 * 
	 * @param theDescription description
	 */
	public void setDescription(String theDescription)
	{
	    super.setDescription(theDescription);
	}

	/**
	 * Returns the string form of the base table definition.
	 */
	public String toString()
	{
		return super.toString();
	}
	
	/**
	 * Writes this roster definition as XML to the buffer.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		// The null indent is turned into "" by the overload below.
		toXML(theBuffer, null);
	}

	/**
	 * Writes this roster definition as XML to the buffer, indented by the given base indent.
	 */
	protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
	{
		// This return comes before the null buffer check, so an unselected definition accepts a
		// null buffer without error.
		if (!isSelectedForExport)
			return; // this object has not been selected for export so return with nothing exported

		if (theBuffer == null)
			throw new VWException("vw.api.VWRosterDefinitionNullBuffer", "buffer parameter cannot be null.");
		
		if (baseIndent == null)
			baseIndent = "";
		
		// Each level adds one tab. For example, baseIndent "\t" gives INDENT_1 "\t\t" and INDENT_2
		// "\t\t\t".
		final String INDENT_0 = baseIndent;
		final String INDENT_1 = INDENT_0 + "\t";
		final String INDENT_2 = INDENT_1 + "\t";

		theBuffer.append( INDENT_0 + "<" + "RosterDefinition" + "\n" );
		theBuffer.append( INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(name) + "\"\n" );
		theBuffer.append( INDENT_1 + "Description" + "=\"" + VWXMLHandler.toXMLString(getDescription()) + "\"\n" );
		int nServerId = getServerId();
		// ServerId is written only when it is 0 or more. There is no trailing newline, so ">"
		// follows on the same line.
		if( nServerId >= 0 )
			theBuffer.append( INDENT_1 + "ServerId" + "=\"" + nServerId + "\"" );
		theBuffer.append(">\n");

		// Export VWExposedFieldDefinition items...
		theBuffer.append( INDENT_1 + "<" + "ArrayOfExposedFieldDefinition" + ">\n" );
		VWExposedFieldDefinition[] fieldList = getFields();
		// The wrapper elements are written even when there are no fields, giving an empty pair.
		if( fieldList != null && fieldList.length > 0 )
		{
			for( int i = 0; i < fieldList.length; i++ )
			{
				// Each child writes itself at INDENT_2, one level deeper than its wrapper.
				fieldList[i].toXML( theBuffer, INDENT_2 );
			}
		}
		theBuffer.append( INDENT_1 + "</" + "ArrayOfExposedFieldDefinition" + ">\n" );

		// Export VWIndexDefinition items...
		theBuffer.append( INDENT_1 + "<" + "ArrayOfIndexDefinition" + ">\n" );
		VWIndexDefinition[] indexList = getIndexes();
		if( indexList != null && indexList.length > 0 )
		{
			for( int i = 0; i < indexList.length; i++ )
			{
				indexList[i].toXML( theBuffer, INDENT_2 );
			}
		}
		theBuffer.append( INDENT_1 + "</" + "ArrayOfIndexDefinition" + ">\n" );
		
		theBuffer.append( INDENT_1 + "<" + "ReadSecurity" + ">\n" );
		String[] rSecurityList = getReadSecurity();
		// A null list and an empty list both export as an empty element, so the XML does not tell
		// them apart.
		if( rSecurityList != null && rSecurityList.length > 0 )
		{
			for( int i = 0; i < rSecurityList.length; i++ )
			{
				theBuffer.append( INDENT_2 + "<" + "Value" + ">" + 
						VWXMLHandler.toXMLString( rSecurityList[i] ) + "</" + "Value" + ">" + "\n" );
			}
		}
		theBuffer.append( INDENT_1 + "</" + "ReadSecurity" + ">\n" );

		theBuffer.append( INDENT_1 + "<" + "WriteSecurity" + ">\n" );
		String[] wSecurityList = getWriteSecurity();
		if( wSecurityList != null && wSecurityList.length > 0 )
		{
			for( int i = 0; i < wSecurityList.length; i++ )
			{
				theBuffer.append( INDENT_2 + "<" + "Value" + ">" + 
						VWXMLHandler.toXMLString( wSecurityList[i] ) + "</" + "Value" + ">" + "\n" );
			}
		}
		theBuffer.append( INDENT_1 + "</" + "WriteSecurity" + ">\n" );

		theBuffer.append( INDENT_1 + "<" + "CreateSecurity" + ">\n" );
		// This goes through getCreateSecurity, so exporting can cache converted names and leave
		// both create security forms set.
		String[] cSecurityList = getCreateSecurity();
		if( cSecurityList != null && cSecurityList.length > 0 )
		{
			for( int i = 0; i < cSecurityList.length; i++ )
			{
				theBuffer.append( INDENT_2 + "<" + "Value" + ">" + 
						VWXMLHandler.toXMLString( cSecurityList[i] ) + "</" + "Value" + ">" + "\n" );
			}
		}
		theBuffer.append( INDENT_1 + "</" + "CreateSecurity" + ">\n" );

		theBuffer.append( INDENT_0 + "</" + "RosterDefinition" + ">\n" );
	}

	// --------------------------------------------------------------------------
	/**
	 * Tells whether this table definition has been changed. 
	 * @return true if the this table definition has been changed otherwise false
	 */
	public boolean hasChanged() throws VWException
	{
	   return super.hasChanged();
	}
	// --------------------------------------------------------------------------
	/** 
	 * Sets whether this table definition is marked as changed.
	 */
	protected void setHasChanged( boolean theNewValue ) throws VWException
	{
	   super.setHasChanged( theNewValue );
	}

	// -----------------------------------------------------------------------------
	/** Returns an array of the optional system fields that can be added to the roster
	 * @return Array for adds
	 * @throws VWException 
	 */
	public static VWExposedFieldDefinition[] optionalSystemFields() throws VWException
	{
		// Static. It passes the same 1 that the constructor gives the base class.
		return VWTableDefinition.optionalSystemFields(1);
	}
	
	/**
	 * Returns a clone of this roster definition.
	 */
	public Object clone()
	{
		// The cast assumes the base clone returns a VWRosterDefinition.
		VWRosterDefinition rosterDef = (VWRosterDefinition) super.clone();

		return rosterDef;
	}
}
