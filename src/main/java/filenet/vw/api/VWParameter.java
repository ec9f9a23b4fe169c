package filenet.vw.api;

import filenet.vw.server.VWFieldUtility;

import java.util.Date;

/**
 * A parameter of a step element or work object.
 * 
 * VWParameter objects encapsulate the name, mode, data type and value
 * of a field, and are always associated with a work element.
 */
public final class VWParameter implements IVWField
{
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 * 
	 * @param theName The name of the Parameter.
	 * @param theMode The mode of the Parameter.
	 * @param theFieldType The data type of the Parameter.
	 * @param array is the field an array?
	 * @param theSystemParameter is the field a system parameter?
	 * @param thePrompt The prompt associated with this field.
	 * @param theWorkElement The work element object that this parameter is associated with.
	 * @exception VWException If error occurs.
	 */	
	protected VWParameter( String theName, int theMode, int theFieldType,
		boolean array, boolean theSystemParameter, String thePrompt,
		VWWorkElement theWorkElement ) throws VWException
	{
		// All four checks run before any field is assigned, so a rejected call never leaves a
		// partly filled parameter. Only an empty name is refused; a name of spaces passes.
		if ( null == theName || theName.length() == 0 )
		{
			throw new VWException(
				"vw.api.VWParameterBadName",
				"Parameter name cannot be null or empty" );
		}
		
		if ( !VWModeType.isValid( theMode ) )
		{
			throw new VWException(
				"vw.api.VWParameterInvalidModeType",
				"theMode is not a valid mode type" );
		}
		
		if ( !VWFieldType.isValid( theFieldType ) )
		{
			throw new VWException(
				"vw.api.VWParameterInvalidFieldType",
				"theFieldType is not a valid field type" );
		}
		
		if ( null == theWorkElement )
		{
			throw new VWException(
				"vw.api.VWParameterInvalidWorkElement",
				"The work element value cannot be null.  This parameter" +
				" must be associated with either a VWStepElement or" +
				" VWWorkObject." );
		}
		// The name is stored exactly as authored. getName and getDescription translate it through
		// the work element on each call, so later edits to the translation show up without
		// rebuilding the parameter.
		name = theName;
		mode = theMode;
		fieldType = theFieldType;
		isArray = array;
		isSystemParameter = theSystemParameter;
		this.description = thePrompt;
		this.workElement = theWorkElement;
	}// constructor

	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Return the field type.
	 * @return The field type.
	 */
	public int getFieldType()
	{
		return fieldType;
	}// getFieldType

	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Return the field name.
	 * @return The field name.
	 */
	public String getName()
	{
		// The constructor refuses a null work element, so this branch only matters for subclasses
		// or code that clears the field.
		if ( workElement != null )
			return workElement.translateStr( name );
		return name;
	}// getName

	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Return the authored field name.
	 * @return The authored field name.
	 */
	public String getAuthoredName() throws VWException
	{
		if ( workElement != null )
			return workElement.authorStr( name );
		return name;
	}// getAuthoredName
	
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Return the mode of the field.
	 * @return The mode of the field.
	 */
	public int getMode()
	{
		return mode;
	}// getMode

	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Return the field description.
	 * @return The field description.
	 */
	public String getDescription() throws VWException
	{
		// Translation runs even when description is null; whatever translateStr does with null is
		// passed through.
		if ( workElement != null )
			return workElement.translateStr( description );
		return description;
	}// getDescription
	
	/**
	 * Return the field's value.
	 * @return Object  The field descriptor's value.
	 */
	public Object getValue() throws VWException
	{
		if ( null == value )
			return null;
			
		// The case labels are field type codes. Each branch returns a value of the matching Java
		// type, and unknown codes fall to the default, which returns null rather than throwing.
		switch ( fieldType )
		{
			case VWFieldType.FIELD_TYPE_INT:

				if ( isArray() )
				{
					// A fresh typed array is returned, so a caller who replaces elements does not
					// change the stored value, although the elements themselves are shared. If any
					// stored element is not an Integer, arraycopy throws ArrayStoreException.
					Integer[] theArray = new Integer[((Object[])value).length];
					System.arraycopy( (Object[])value, 0, theArray, 0,
						theArray.length );
						
					return theArray;
				}
				else
				{
					return (Integer) value;
				}
				
			case VWFieldType.FIELD_TYPE_STRING:

				if ( isArray() )
				{
					String[] theArray = new String[
						((Object[]) value).length ];
					System.arraycopy( (Object[])value, 0, theArray, 0,
						theArray.length );
						
					return theArray;
				}
				else
				{
					return (String) value;
				}

			case VWFieldType.FIELD_TYPE_BOOLEAN:

				if ( isArray() )
				{					
					Boolean[] theArray = new Boolean[
						((Object[]) value).length ];
					System.arraycopy( (Object[])value, 0, theArray, 0,
						theArray.length );
						
					return theArray;
				}
				else
				{
					return (Boolean) value;
				}

			case VWFieldType.FIELD_TYPE_FLOAT:

				if ( isArray() )
				{
					Double[] theArray = new Double[
						((Object[]) value).length ];
					System.arraycopy( (Object[])value, 0, theArray, 0,
						theArray.length );
						
					return theArray;
				}
				else
				{
					return (Double) value;
				}				
				
			// Codes 16 and 256 are both stored and returned as Date.
			case VWFieldType.FIELD_TYPE_TIME:
			case VWFieldType.FIELD_TYPEDEF_TIME64:

				if ( isArray() )
				{
					Date[] theArray = new Date[((Object[]) value).length];
					System.arraycopy( (Object[])value, 0, theArray, 0,
						theArray.length );
						
					return theArray;
				}
				else
				{
					return (Date) value;
				}

			case VWFieldType.FIELD_TYPE_ATTACHMENT:

				// An array already held as VWAttachment[] is returned as is, not copied. An array
				// of strings is wrapped, one attachment per string, each call.
				if ( isArray() )
				{
					// Only return type that matches requested type
					if ( value instanceof VWAttachment[] )
						return value;
						
					Object[] strs = null;
					if ( value instanceof Object[] )
						strs = (Object[])value;
					
					// An empty or non-array value yields null, not an empty array.
					if ( null == strs || strs.length < 1 )
					{
						return null;
					}
					
					VWAttachment[] theArray =
						new VWAttachment[ strs.length ];
						
					for ( int i=0; i<strs.length; i++ )
					{
						// Null entries stay null. A non-String entry throws ClassCastException.
						if ( strs[i] != null )
						{
							theArray[i] = new VWAttachment(
								(String) strs[i] );
						}
						else
						{
							theArray[i] = null;
						}
					}
					
					return theArray;
				}
				else
				{
					// Only return type that matches requested type
					if ( value instanceof VWAttachment )
						return value;
					
					VWAttachment newAttachment = null;
					if ( null != value && value instanceof String )
					{
						newAttachment = new VWAttachment( (String) value );
					}
					
					return newAttachment;
				}

			case VWFieldType.FIELD_TYPE_PARTICIPANT:

				if ( isArray() )
				{
					Object[] arrayOfObject = null;
					VWParticipant[] theArray = null;
					
					if ( value instanceof Object[] )
						arrayOfObject = (Object[])value;
						
					// Unlike attachments, XML data and GUIDs, an empty or missing participant list
					// still returns one element: a participant with an empty name. Callers can
					// therefore always read index 0.
					if ( null == arrayOfObject ||
						 arrayOfObject.length < 1 )
					{
						// Allocate and fill in 1 element
						// although there is no actual list.
						theArray = new VWParticipant[1];
						theArray[0] = new VWParticipant("");
						return theArray;						
					}

					theArray =
						new VWParticipant[ arrayOfObject.length ];
						
					for ( int i=0; i<arrayOfObject.length; i++ )
					{
						if ( arrayOfObject[i] != null )
						{
							// Stored participants are reused as they are. Any other object is
							// turned into a participant from its toString text. Either way the
							// work element's session is attached before the participant is
							// returned.
							if ( arrayOfObject[i] instanceof VWParticipant )
								theArray[i] = (VWParticipant)arrayOfObject[i];
							else
								theArray[i] = new VWParticipant(
									arrayOfObject[i].toString() );
						
							theArray[i].setCommandSession(
								this.workElement.getSession() );
						}
						else
						{
							// A null entry becomes an empty-named participant rather than null, so
							// every slot in the result is non-null.
							theArray[i] = new VWParticipant( "" );
						}
					}				
					
					return theArray;
				}
				else
				{
					// Only return type that matches requested type
					if ( value instanceof VWParticipant )
						return value;
					
					VWParticipant newParticipant = null;
					if ( null != value && value instanceof String )
					{
						newParticipant = new VWParticipant( (String)value );
						newParticipant.setCommandSession(
							this.workElement.getSession() );
					}
					return newParticipant;

				}
				
			case VWFieldType.FIELD_TYPE_XML:

				if ( isArray() )
				{
					// Only return type that matches requested type
					if ( value instanceof VWXMLData[] )
						return value;
						
					Object[] strs = null;
					if ( value instanceof Object[] )
						strs = (Object[])value;
					
					if ( null == strs || strs.length < 1 )
					{
						return null;
					}
					
					VWXMLData[] theArray =
						new VWXMLData[ strs.length ];
						
					for ( int i=0; i<strs.length; i++ )
					{
						if ( strs[i] != null )
						{
							// Each string becomes XML data with the two middle arguments null and
							// the flag true, the same as the single-value path.
							theArray[i] = new VWXMLData(
								(String) strs[i], null, null, true );
						}
						else
						{
							theArray[i] = null;
						}
					}
					
					return theArray;
				}
				else
				{
					// Only return type that matches requested type
					if ( value instanceof VWXMLData )
						return value;
					
					VWXMLData newXML = null;
					if ( null != value && value instanceof String )
					{
						newXML = new VWXMLData( (String)value, null, null, true );
					}
					
					return newXML;

				}
						
			case VWFieldType.FIELD_TYPE_GUID:

				if ( isArray() )
				{
					// Only return type that matches requested type
					if ( value instanceof VWGuid[] )
						return value;
						
					Object[] strs = null;
					if ( value instanceof Object[] )
						strs = (Object[])value;
					
					if ( null == strs || strs.length < 1 )
					{
						return null;
					}
					
					VWGuid[] theArray =
						new VWGuid[ strs.length ];
						
					for ( int i=0; i<strs.length; i++ )
					{
						if ( strs[i] != null )
						{
							theArray[i] = new VWGuid( (String) strs[i] );
						}
						else
						{
							theArray[i] = null;
						}
					}
					
					return theArray;
				}
				else
				{
					// Only return type that matches requested type
					if ( value instanceof VWGuid )
						return value;
					
					VWGuid newGuid = null;
					if ( null != value && value instanceof String )
					{
						newGuid = new VWGuid( (String) value );
					}
					
					return newGuid;
				}
			
			default:

				return null;				
		}
	}
	
	/**
	 * Internally set the field's value.
	 * @param newValue The value to be set.
	 */
	protected void internalSetValue( Object newValue ) throws VWException
	{
		this.value = newValue;
	}
	
	/**
	 * Return true if the field is an array, false otherwise.
	 * @return boolean True if the field is an array, false otherwise.
	 */
	public boolean isArray()
	{
		return isArray;
	}

	/**
	 * Return true if the parameter is a system parameter variable, false otherwise.
	 * @return boolean True if the parameter is a system parameter, false otherwise.
	 */
	public boolean isSystemParameter()
	{
		return isSystemParameter;
	}

	/**
	 * Replace the field's value.  The new value is converted to the
	 * field's type; parameters with mode IN cannot be set.
	 * @param theValue The value to be set.
	 * @exception VWException
	 */
	public void setValue( Object theValue ) throws VWException
	{
		// Mode 1 is IN. The mode is checked before conversion, so an IN parameter is refused even
		// when the value is invalid.
		if ( mode == VWModeType.MODE_TYPE_IN )
		{
			throw new VWException( "vw.api.VWParameterCannotSetIn",
				"Cannot set this value.  The mode for this parameter is set to IN." );
		}

		// The value is converted to the field's type and array shape before it is stored. A value
		// that cannot be converted is expected to fail here, leaving the old value in place.
		theValue = VWFieldUtility.convertFieldValue( theValue, fieldType, name, isArray );
		internalSetValue( theValue );
	}
	
	/**
	 * Return the string value of the field.
	 * @return The string value of the field.
	 */
	public String getStringValue()
	{
		return toString();
	}// getStringValue 

	/**
	 * Convert the field's value to a string.
	 * @return The string representation of this field's value, or null if there is no value.
	 */
	public String toString()
	{
		if ( value != null )
		{
			// A failed array conversion returns a fixed message instead of throwing, because
			// toString cannot throw checked exceptions. Callers of getStringValue cannot tell this
			// message from real data.
			if ( isArray )
			{
				try
				{
					return VWArrayHandler.runtimeConvertArrayToString( value );
				}
				catch ( Exception ex )
				{
					return "Error converting array value to string";
				}
			}
			
			return value.toString();
		}

		return null;
	}
	
	public void toXML( StringBuffer theBuffer ) throws VWException
	{
		final String INDENT_0 = "\t";
		final String INDENT_1 = INDENT_0 + "\t";
		final String INDENT_2 = INDENT_1 + "\t";
		
		// The buffer is checked before anything is written, so a null buffer never produces
		// partial output.
		if ( null == theBuffer )
		{
			throw new VWException( "vw.api.VWParameterNullBuffer", 
				"buffer parameter cannot be null." );
		}
		
		theBuffer.append( INDENT_0 + "<" + "Parameter" + "\n" );
		// Name carries the translated name and AuthoredName the raw stored name, so both survive a
		// round trip.
		theBuffer.append( INDENT_1 + "Name" + "=" +
			"\"" + VWXMLHandler.toXMLString( this.getName() ) + "\"" + "\n" );
		theBuffer.append( INDENT_1 + "AuthoredName" + "=" +
			"\"" + VWXMLHandler.toXMLString( name ) + "\"" + "\n" );
		// The attribute is left out entirely when there is no prompt, rather than written as an
		// empty string.
		if ( null != description )
		{
			theBuffer.append( INDENT_1 + "Description" + "=" +
				"\"" + VWXMLHandler.toXMLString( this.getDescription() ) + "\"" + "\n" );
		}
		theBuffer.append( INDENT_1 + "Type" + "=" +
			"\"" + VWFieldType.typeToString( fieldType ) + "\"" + "\n" );
		theBuffer.append( INDENT_1 + "IsSystemParameter" + "=" +
			"\"" + VWXMLHandler.booleanToString( isSystemParameter ) + "\"" + "\n" );
		theBuffer.append( INDENT_1 + "Mode" + "=" +
			"\"" + VWModeType.typeToString( mode ) + "\"" + "\n" );
		theBuffer.append( INDENT_1 + "IsArray" + "=" +
			"\"" + VWXMLHandler.booleanToString( isArray ) + "\"" );
		// The opening tag is closed here. Each branch below then writes either a child element or
		// a self-closing "/>" for a null value.
		theBuffer.append( ">" );
		
		switch ( fieldType )
		{
			case VWFieldType.FIELD_TYPE_ATTACHMENT:
			
				theBuffer.append( "\n" + INDENT_1 + "<" + "Attachments" );
			
				if ( value != null )
				{
					theBuffer.append( ">" + "\n" );
					VWAttachment tmpA = null;
					if ( !isArray )
					{
						// A single string value is wrapped in a temporary attachment so that it
						// uses the same XML form as a stored VWAttachment.
						if ( value instanceof VWAttachment )
							((VWAttachment)value).toXML( theBuffer );
						else
						{
							tmpA = new VWAttachment();
							tmpA.setValue( (String) value );
							tmpA.toXML( theBuffer );
						}
					}
					else
					{
						int arrayCount =
							((Object[])value).length;
						
						if ( value instanceof VWAttachment[] )
						{
							for ( int i=0; i<arrayCount; i++ )
								( ( VWAttachment[] ) value )[i].toXML( theBuffer );
						}
						else
						{
							for ( int i=0; i<arrayCount; i++ )
							{
								tmpA = new VWAttachment();
								tmpA.setValue( (String)
									(( (Object[]) value ) [i]) );
								tmpA.toXML( theBuffer );
							}
						}					
					}
					
					theBuffer.append(
						INDENT_1 + "</" + "Attachments" + ">" );	
				}
				else
				{
					theBuffer.append( "/>" );
				}
				break;							

			case VWFieldType.FIELD_TYPE_PARTICIPANT:

				theBuffer.append( "\n" + INDENT_1 + "<" + "Values" );

				if ( value != null )
				{
					theBuffer.append( ">" );
					// A single participant value is written as a one-element list.
					Object value = isArray ? this.value : new Object[]{ this.value };
					int arrayCount =
						((Object[])value).length;
										
					for ( int i=0; i<arrayCount; i++ )
					{
						theBuffer.append( "\n" );
						// A null entry is written as an empty Value element, so the number of
						// Value elements always equals the array length.
						if ( ( ( Object[] ) value) [i] != null )
						{
							if ( ( ( Object[] ) value )[i]
							instanceof VWParticipant )
							{
								VWParticipant tmpPar =
									(VWParticipant)(((Object[])value)[i]);
								tmpPar.setCommandSession(
									this.workElement.getSession() );
								tmpPar.toXML( theBuffer, INDENT_2 );
							}
							else
							{
								theBuffer.append( 
									INDENT_2 + "<" + "Value" + ">" +
									VWXMLHandler.toXMLString( ( (Object[]) value) [i].toString() ) +
									"</" + "Value" + ">" + "\n" );
							}
						}
						else
						{
							theBuffer.append(
								INDENT_2 + "<" + "Value" + "/>" + "\n" );
						}
					}

					theBuffer.append(
						"\n" + INDENT_1 + "</" + "Values" + ">" );
				}
				else
				{
					theBuffer.append( "/>" );
				}
				break;						

			default:

				theBuffer.append( "\n" + INDENT_1 + "<" + "Values" );
				if ( value != null )
				{
					theBuffer.append( ">" );
					
					int arrayCount = 1;
					if ( isArray )
						arrayCount = ((Object[])value).length;
						
					if ( !isArray )
					{
						// Dates are written as UTC strings rather than through Date.toString,
						// which would depend on the local time zone. Every other type uses its
						// toString text, escaped for XML.
						if ( value instanceof Date )
						{
							theBuffer.append(
								"\n" + INDENT_2 + "<" + "Value" + ">" +
								VWXMLHandler.toXMLString( VWXMLUtil.convertDateToUTCString( (Date)value ) ) +
								"</" + "Value" + ">" );
						}
						else
						{
							theBuffer.append(
								"\n" + INDENT_2 + "<" + "Value" + ">" +
								VWXMLHandler.toXMLString( value.toString() ) +
								"</" + "Value" + ">" );
						}
					}
					else
					{
						for ( int i=0; i<arrayCount; i++ )
						{
							// The Date check is made per element, so an array of mixed types still
							// writes each date in UTC form.
							if ( ( (Object[]) value )[i] instanceof Date )
							{
								theBuffer.append(
									"\n" + INDENT_2 + "<" + "Value" + ">" + 
									VWXMLHandler.toXMLString( VWXMLUtil.convertDateToUTCString( (Date)(((Object[])value)[i]) ) ) +
									"</" + "Value" + ">" );
							}
							else
							{
								theBuffer.append(
									"\n" + INDENT_2 + "<" + "Value" + ">" +
									VWXMLHandler.toXMLString( ( (Object[]) value) [i] .toString() ) +
									"</" + "Value" + ">" );
							}
						}
					}
					
					theBuffer.append(
						"\n" + INDENT_1 + "</" + "Values" + ">" );
				}
				else
				{
					theBuffer.append( "/>" );
				}
				break;	
		}
		
		theBuffer.append( "\n" + INDENT_0 + "</" + "Parameter" + ">" +
			"\n" );
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Member variable declarations
	////////////////////////////////////////////////////////////////////////////////////
	// Field type
	protected int fieldType = 0;
	// Field name
	protected String name = null;
	// Prompt supplied when the parameter was created
	protected String description = null;
	// Mode
	protected int mode = 0;
	// The value of this field
	protected Object value = null;
	// Boolean is set to true to indicate that the field represents an array
	protected boolean isArray = false;
	// System parameters are parameters that have values supplied by the system.
	protected boolean isSystemParameter = false;
	// This work element object that is associated with this parameter.
	protected VWWorkElement workElement = null;

	static public String _get_FILE_DATE()
	{ return "$Date: 2010-06-04 00:20:14 GMT $"; }
	static public String _get_FILE_AUTHOR()
	{ return "$Author: Alex Sample;0000000;asample@mail.example (asample) $"; }
	static public String _get_FILE_REVISION()
	{ return "$Revision: /main/PUI_460_Int/4 $"; }
}
