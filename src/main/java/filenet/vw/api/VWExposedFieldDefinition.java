package filenet.vw.api;

import java.io.Serializable;

/**
 * Describes one exposed field: its name, field type, string length and the source it is
 * initialized from. Names and prompts pass through translateStr when read.
 */
public final class VWExposedFieldDefinition
extends VWMLABase
implements Serializable, Cloneable
{
	/**
	 * Filenet CVS info
	*/
	public static String _get_FILE_DATE(){ return "$Date: 2010-06-08 22:20:12 GMT $"; }
	public static String _get_FILE_AUTHOR(){ return "$Author: Chris Tester;000000002;ctester@corp.example (ctester) $"; }
	public static String _get_FILE_REVISION(){ return "$Revision: /main/PUI_460_Int/5 $"; }
	/**
	 serialVersionUID of this class.
	*/
	private static final long serialVersionUID = 7504L;
	protected int type;
	protected int length = 0;
	protected String name;
	protected String prompt;
	protected boolean systemField = false;
	protected boolean bHasChanged = false;
	protected boolean mandatorySystemField = false;
	protected String sourceName;
	protected int sourceType;

	/**
	 * Both constructors apply the same checks, and a length of zero is accepted; this one leaves
	 * the session unset.
	 */
	protected VWExposedFieldDefinition(String theName, int theFieldType, int theLength, boolean isSystemField, String theSourceName, int theSourceType)
	throws VWException
	{
		if (theName == null || theName.length() == 0)
			throw new VWException("vw.api.VWExpFieldDefNullOrEmptyName","Exposed field names cannot be null or empty.");
		if (!VWFieldType.isValid(theFieldType))
			throw new VWException("vw.api.VWExpFieldDefInvalidFieldType","theFieldType is not a valid field type value.");
		// Zero passes this check even though the message says positive.
		if (theLength < 0)
			throw new VWException("vw.api.VWExpFieldDefNotPositive","The length must be positive.");
		if (theSourceName == null || theSourceName.length() == 0)
			throw new VWException("vw.api.VWExpFieldDefBadSourceName","Exposed field source names cannot be null or empty.");
		if (!VWTableDefinition.isValid(theSourceType))
			throw new VWException("vw.api.VWExpFieldDefInvalidSourceFieldType","theSourceFieldType is not a valid source field type value: {0}.", Integer.toString(theSourceType));

		name = theName;
		type = theFieldType;
		length = theLength;
		systemField = isSystemField;
		bHasChanged = false;
		sourceName = theSourceName;
		sourceType = theSourceType;
	}
	
	protected VWExposedFieldDefinition(String theName, int theFieldType, int theLength, boolean isSystemField, String theSourceName, int theSourceType, VWSession theSession)
	throws VWException
	{
		if (theName == null || theName.length() == 0)
			throw new VWException("vw.api.VWExpFieldDefNullOrEmptyName","Exposed field names cannot be null or empty.");
		if (!VWFieldType.isValid(theFieldType))
			throw new VWException("vw.api.VWExpFieldDefInvalidFieldType","theFieldType is not a valid field type value.");
		if (theLength < 0)
			throw new VWException("vw.api.VWExpFieldDefNotPositive","The length must be positive.");
		if (theSourceName == null || theSourceName.length() == 0)
			throw new VWException("vw.api.VWExpFieldDefBadSourceName","Exposed field source names cannot be null or empty.");
		if (!VWTableDefinition.isValid(theSourceType))
			throw new VWException("vw.api.VWExpFieldDefInvalidSourceFieldType","theSourceFieldType is not a valid source field type value: {0}.", Integer.toString(theSourceType));

		name = theName;
		type = theFieldType;
		length = theLength;
		systemField = isSystemField;
		bHasChanged = false;
		sourceName = theSourceName;
		sourceType = theSourceType;
		setSession(theSession);
	}
	
	/**
	 * Gets the type of the field.
	 * @return type of the field.
	 * @see VWFieldType
	 */
	public int getFieldType()
	{
		return type;
	}

	/**
	 * Gets the length of the field. Has a value only for string types.
	 * @return length of the field.
	 */
	public int getLength()
	{
		// A length can be stored for non-string types but is reported as 0; getRealLength and
		// toXML expose the stored value.
		if (getFieldType() == VWFieldType.FIELD_TYPE_STRING)
			return length;
		else
			return 0;
	}

	/**
	 * Gets the stored length of the field, whatever its type.
	 * @return length of the field.
	 */
	protected int getRealLength()
	{
		return length;
	}

	/**
	 * Sets the length of the field. Can be set only on string types.
	 * @param theLength length of the field.
	 * @exception VWException thrown if unable to complete operation.
	 */
	public void setLength( int theLength )
	throws VWException
	{
		// Mandatory system fields are checked first, so they are rejected even when they are
		// strings; only a successful set marks the field changed.
		if (mandatorySystemField)
			throw new VWException("vw.api.VWExposedFieldDefCantSetLength","System fields cannot be changed.");
		else if (type != VWFieldType.FIELD_TYPE_STRING)
			throw new VWException("vw.api.VWExposedFieldDefMustBeString","Lengths may only be set for string types.");
		else if (theLength < 0)
			throw new VWException("vw.api.VWExpFieldDefNotPositive","The length must be positive.");
		else
		{
			length = theLength;
			bHasChanged = true;
		}
	}

	/**
	 * Gets the name of the field.
	 * @return name of the field.
	 */
	public String getName()
	{
		return translateStr(name);
	}

	/**
	 * Returns a string that describes this object.
	 * This is the same as getName(), and included for convenience.
	 * @return name of the field.
	 */
	public String toString()
	{
		return getName();
	}

	/**
	 * Gets the authored name  of the field.
	 * @return authored name  of the field.
	 */
	public String getAuthoredName()
	throws VWException
	{
		// Unlike getName, this may throw a VWException from the translation.
		return translateToAuthored(name);
	}

	/**
	 * Returns true if this is a system field, otherwise false.
	 * @return true if system field.
	 */
	public boolean isSystemField()
	{
		return systemField;		
	}

	/**
	 * Sets internal property to indicate this is a system field.
	 */
	protected void setSystemField( boolean theValue )
	{
		systemField = theValue;		
	}

	/**
	 * True indicates this field is a mandatory VW system field.
	 * @return true when the field is a mandatory system field.
	 */
	public boolean isMandatorySystemField()
	{
		return mandatorySystemField;
	}

	/**
	 * Sets the value of whether or not this is a mandatory system field.
	 * @param theValue true when field is mandatory.
	 */
	protected void setMandatorySystemField( boolean theValue )
	{
		// Mandatory implies system: setting true also sets systemField, but setting false leaves
		// systemField as it was.
		mandatorySystemField = theValue;
		if (mandatorySystemField)
			systemField = true;
	}

	/**
	 * True indicates this instance has been changed on the client, but not
	 * yet saved on the server.
	 * @return true when instance has changed.
	 */
	public boolean hasChanged()
	{
		return bHasChanged;
	}

	/**
	 * Sets the new state of whether or not this class has changed.
	 * @param theNewValue true when the class has changed.
	 */
	protected void setHasChanged(boolean theNewValue)		 
	{
		bHasChanged = theNewValue;
	}

	/**
	 * Gets the source field type.
	 * @return the source field type.
	 * @see VWTableDefinition
	 */
	public int getFieldSourceType() 
	{
		return sourceType;
	}

	/**
	 * Gets the initialization source field name.
	 * @return the name of the initialization source field name.
	 */
	public String getSourceName()
	{
		return sourceName;
	}

	/**
	 * Shallow clones this object.
	 * @return shallow clone of this object.
	 */
    protected Object clone()
    {
        Object o = null;
        try
		{
            // Shallow: the clone shares the string fields, which are immutable, and the session
            // reference held by the base class.
            o = super.clone();
        }
		catch( CloneNotSupportedException ex )
		{
			o = null;
        }
        return (VWExposedFieldDefinition)o;
    }

	/**
	 * Writes the object out as XML.
	 * @param theBuffer string buffer to write the XML to.
	 * @throws VWException thrown when theBuffer is null.
	 */
	public void toXML(StringBuffer theBuffer)
	throws VWException
	{
		toXML(theBuffer, null);
	}
	
	/**
	 * Write the object out as XML
	 * @param theBuffer string buffer to write the XML to
	 * @param theINDENT_0 leading blanks to indent first level XML
	 * @throws VWException thrown when theBuffer is null.
	 */
	protected void toXML(StringBuffer theBuffer, String theINDENT_0) throws VWException
	{
		if (theBuffer == null)
			throw new VWException("vw.api.VWExposedFieldDefinitionNullBuffer", "buffer parameter cannot be null.");

		if (theINDENT_0 == null)
			theINDENT_0 = "";
		final String INDENT_0 = theINDENT_0;
		final String INDENT_1 = INDENT_0 + "\t";

		theBuffer.append(INDENT_0 + "<" + "ExposedFieldDefinition" + "\n");
		// Name and SourceName are escaped; the other attributes are numbers, booleans or type
		// names. The untranslated name is written, not getName. The prompt is not written.
		theBuffer.append(INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
		theBuffer.append(INDENT_1 + "Type" + "=\"" + VWFieldType.typeToString(type) + "\"\n");
		// The stored length is written for every type, not the 0 that getLength reports for
		// non-strings.
		theBuffer.append(INDENT_1 + "Length" + "=\"" + length + "\"\n");
		theBuffer.append(INDENT_1 + "SourceName" + "=\"" + VWXMLHandler.toXMLString(sourceName) + "\"\n");
		theBuffer.append(INDENT_1 + "SourceType" + "=\"" + sourceType + "\"\n");
		theBuffer.append(INDENT_1 + "IsSystemField" + "=\"" + systemField + "\"\n");
		theBuffer.append(INDENT_1 + "IsMandatorySystemField" + "=\"" + mandatorySystemField + "\"");
		theBuffer.append("/>\n");
	}

	/**
	 * Gets field prompt for UI applications.
	 * @return field prompt for UI applications.
	 */
	public String getPrompt()
	{
		return translateStr(prompt);
	}

	/**
	 * Sets the field prompt.
	 * @param thePrompt Set the field prompt.
	 */
	public void setPrompt(String thePrompt)
	{
		prompt = thePrompt;
	}
}
