package filenet.vw.api;

import filenet.vw.server.VWFieldUtility;

import java.util.Date;

/**
 * VWDataField is a class that represents a data field object and the methods
 * that interact with it. This object provides public access to the data field
 * object's name, value and type. There are also two public access methods that
 * allow whether or not the data field is a system field and whether or not the
 * data field is writable.
 */
public final class VWDataField implements IVWField
{

	public static String _get_FILE_DATE()
	{
		return "$Date: 2010-06-04 00:20:27 GMT $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author: Alex Sample;000000001;asample@corp.example (asample) $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_451_Int/PUI_460_Int/4 $";
	}

	protected int fieldType;
	protected boolean isSystemField;
	protected String name;
	protected Object value;
	protected boolean isArray = false;
	protected int mode = 0;
	protected boolean locked = true;
	protected VWWorkElement workElement = null;

	/**
	 * Checks run before any field is assigned, so a rejected name or type leaves no half-built
	 * field. An empty name is refused just like null.
	 */
	protected VWDataField(String fName, int fType, boolean systemField,
		boolean array, int theMode, VWWorkElement we) throws VWException
	{

		if (fName == null || fName.length() == 0)
		{
			throw new VWException("vw.api.DFNullName",
				"Data field name can not be null.");
		}
		if (VWFieldType.isValid(fType) == false)
		{
			throw new VWException("vw.api.DFInvalidFieldType",
				"The field type is not a valid field type.");
		}

		this.name = fName;
		this.fieldType = fType;
		this.isSystemField = systemField;
		this.isArray = array;
		this.mode = theMode;
		this.workElement = we;
	}

	/***********************************************************************
	 * Private methods used to get and set the value of the data field
	 ***********************************************************************/

	protected void internalSetValue(Object newValue) throws VWException
	{
		// Assume we have already validated newValue.
		value = newValue;
	}

	/***********************************************************************
	 * Public methods used to get the type, locking and system field all that are
	 * locked into the data field
	 ***********************************************************************/

	/**
	 * This method returns the type of the data field.
	 * 
	 * @return Returns the fields data type.
	 */
	public int getFieldType()
	{
		return fieldType;
	}

	/**
	 * This method returns whether or not the data field is a system field.
	 * 
	 * @return True if the data field is a system field.
	 */
	public boolean getIsSystemField()
	{
		return isSystemField;
	}

	/**
	 * This method returns whether or not the data field is writable.
	 * 
	 * @return Returns true if the data field is writable.
	 */
	public boolean getIsWritable()
	{
		// Only mode 1 means read-only; every other mode value, including the default 0, counts as
		// writable.
		boolean isWritable = false;
		// Mode 1 is the read-only mode.
		if (mode != VWModeType.MODE_TYPE_IN)
		{
			isWritable = true;
		}
		return isWritable;
	}

	/**
	 * This method returns value of the data field's name.
	 * 
	 * @return Returns the fields name.
	 */
	public String getName()
	{

		// With a work element the name passes through its translation; without one the stored
		// internal name is returned as is.
		if (workElement != null)
		{
			// Translate the internal field name to the external name.
			return workElement.translateStr(name);
		}
		else
		{
			return name;
		}
	}

	/**
	 * This method returns value of the data field's authored name.
	 * 
	 * @return Returns the fields name.
	 */
	public String getAuthoredName() throws VWException
	{

		// As in getName, the authored form is only available through a work element; otherwise the
		// internal name is returned.
		if (workElement != null)
		{
			// Translate the internal field name to the authored name.
			return workElement.authorStr(name);
		}
		else
		{
			return name;
		}
	}

	/**
	 * This method returns the value of the data field. Arrays of attachments,
	 * XML data and GUIDs that are already stored as such are returned as they
	 * are; arrays of the simple types (eg String []) are returned as copies.
	 * 
	 * @return Returns the value of the data field.
	 */
	public Object getValue() throws VWException
	{
		// Simple-type arrays come back as new arrays, so callers can reorder or replace elements
		// without touching the stored value. The elements themselves are shared, not copied.
		Object array[];

		// Determine if the value is null.
		if (value == null)
		{
			return null;
		}

		// Switch on the type of the data field.
		switch (fieldType)
		{
			// If the value is an integer, clone the array and return the new
			// object.
		case VWFieldType.FIELD_TYPE_INT:
			if (isArray)
			{
				// Stored arrays may be plain Object[] rather than the typed array. Each element is
				// cast, so an element of the wrong type throws ClassCastException here.
				if (value instanceof Object[])
				{
					Object valArray[] = (Object[]) value;
					array = new Integer[valArray.length];
					for (int i = 0; i < valArray.length; i++)
					{
						array[i] = (Integer) valArray[i];
					}
					return array;
				}
				else
				{
					array = new Integer[((Integer[]) value).length];
					System.arraycopy((Integer[]) value, 0, array, 0, array.length);
					return array;
				}
			}
			else
			{
				return (Integer) value;
			}

			// If the value is a string, clone the array and return the new
			// object.
		case VWFieldType.FIELD_TYPE_STRING:
			if (isArray)
			{
				if (value instanceof Object[])
				{
					Object valArray[] = (Object[]) value;
					array = new String[valArray.length];
					for (int i = 0; i < valArray.length; i++)
					{
						array[i] = (String) valArray[i];
					}
					return array;
				}
				else
				{
					array = new String[((String[]) value).length];
					System.arraycopy((String[]) value, 0, array, 0, array.length);
					return array;
				}
			}
			else
			{
				// A non-array string field returns toString() of whatever is stored, so a
				// non-String value still yields text.
				return value.toString();
			}

			// If the value is a boolean, clone the array and return the new
			// object.
		case VWFieldType.FIELD_TYPE_BOOLEAN:
			if (isArray)
			{
				if (value instanceof Object[])
				{
					Object valArray[] = (Object[]) value;
					array = new Boolean[valArray.length];
					for (int i = 0; i < valArray.length; i++)
					{
						array[i] = (Boolean) valArray[i];
					}
					return array;
				}
				else
				{
					array = new Boolean[((Boolean[]) value).length];
					System.arraycopy((Boolean[]) value, 0, array, 0, array.length);
					return array;
				}
			}
			else
			{
				return (Boolean) value;
			}

			// If the value is a double, clone the array and return the new
			// object.
		case VWFieldType.FIELD_TYPE_FLOAT:
			if (isArray)
			{
				if (value instanceof Object[])
				{
					Object valArray[] = (Object[]) value;
					array = new Double[valArray.length];
					for (int i = 0; i < valArray.length; i++)
					{
						array[i] = (Double) valArray[i];
					}
					return array;
				}
				else
				{
					array = new Double[((Double[]) value).length];
					System.arraycopy((Double[]) value, 0, array, 0, array.length);
					return array;
				}
			}
			else
			{
				return (Double) value;
			}

			// Both date/time field types are returned as Date values.
		case VWFieldType.FIELD_TYPE_TIME:
		// Both date/time field types store java.util.Date and are read back the same way.
		case VWFieldType.FIELD_TYPEDEF_TIME64:
			if (isArray)
			{
				if (value instanceof Object[])
				{
					Object valArray[] = (Object[]) value;
					array = new Date[valArray.length];
					for (int i = 0; i < valArray.length; i++)
					{
						array[i] = (Date) valArray[i];
					}
					return array;
				}
				else
				{
					array = new Date[((Date[]) value).length];
					System.arraycopy((Date[]) value, 0, array, 0, array.length);
					return array;
				}
			}
			else
			{
				return (Date) value;
			}

			// If the value is a attachment, return a VWAttachment object.
		case VWFieldType.FIELD_TYPE_ATTACHMENT:
			if (isArray)
			{
				// An already-typed attachment array is returned as stored, not copied, so changes
				// by the caller reach this field.
				if (value instanceof VWAttachment[])
				{
					return value;
				}
				else
				{
					Object strs[] = null;
					if (value instanceof Object[])
					{
						strs = (Object[]) value;
					}
					// A value that is not an Object[] or is an empty array reads as null, not as
					// an empty array.
					if (strs == null || 1 > strs.length)
					{
						return null;
					}
					else
					{
						VWAttachment theArray[] = new VWAttachment[strs.length];
						for (int i = 0; i < strs.length; i++)
						{
							// Null entries stay null, so positions match the stored array.
							if (strs[i] != null)
							{
								theArray[i] = new VWAttachment((String) strs[i]);
							}
							else
							{
								theArray[i] = null;
							}
						}

						return theArray;
					}
				}
			}
			else
			{
				if (value instanceof VWAttachment)
				{
					return value;
				}
				else
				{
					VWAttachment newAttachment = null;
					// A scalar of any type other than VWAttachment or String reads as null.
					if (value != null && value instanceof String)
					{
						newAttachment = new VWAttachment((String) value);
					}
					return newAttachment;
				}
			}

			// If the value is XML data, return a VWXMLData object.
		case VWFieldType.FIELD_TYPE_XML:
			if (isArray)
			{
				if (value instanceof VWXMLData[])
				{
					return value;
				}
				else
				{
					Object strs[] = null;
					if (value instanceof Object[])
					{
						strs = (Object[]) value;
					}
					if (strs == null || 1 > strs.length)
					{
						return null;
					}
					else
					{
						VWXMLData theArray[] = new VWXMLData[strs.length];
						for (int i = 0; i < strs.length; i++)
						{
							if (strs[i] != null)
							{
								// Each string becomes its own VWXMLData, built with the same fixed
								// extra arguments as the scalar case below.
								theArray[i] = new VWXMLData((String) strs[i], null, null, true);
							}
							else
							{
								theArray[i] = null;
							}
						}

						return theArray;
					}
				}
			}
			else
			{

				if (value instanceof VWXMLData)
				{
					return value;
				}
				else
				{
					VWXMLData newXML = null;
					if (value != null && value instanceof String)
					{
						newXML = new VWXMLData((String) value, null, null, true);
					}
					return newXML;
				}
			}

			// Fetch the values out of the string array and return a GUID.
		case VWFieldType.FIELD_TYPE_GUID:
			if (isArray)
			{

				if (value instanceof VWGuid[])
				{
					return value;
				}
				else
				{
					Object strs[] = null;
					if (value instanceof Object[])
					{
						strs = (Object[]) value;
					}
					// As with attachments, an empty or non-Object[] GUID array reads as null.
					if (strs == null || 1 > strs.length)
					{
						return null;
					}
					else
					{
						VWGuid theArray[] = new VWGuid[strs.length];
						for (int i = 0; i < strs.length; i++)
						{
							if (strs[i] != null)
							{
								theArray[i] = new VWGuid((String) strs[i]);
							}
							else
							{
								theArray[i] = null;
							}
						}
						return theArray;
					}
				}
			}
			else
			{
				if (value instanceof VWGuid)
				{
					return value;
				}
				else
				{
					VWGuid newGuid = null;
					if (value != null && value instanceof String)
					{
						newGuid = new VWGuid((String) value);
					}
					return newGuid;
				}
			}

			// Fetch the values out of the string array and return a
			// VWParticipant object.
		case VWFieldType.FIELD_TYPE_PARTICIPANT:
			if (isArray)
			{
				VWParticipant theArray[] = null;
				Object arrayOfObject[] = null;
				if (value instanceof Object[])
				{
					arrayOfObject = (Object[]) value;
				}

				// Participant arrays never read as null: a missing or empty array yields one
				// participant with an empty name.
				if (arrayOfObject == null || 1 > arrayOfObject.length)
				{
					theArray = new VWParticipant[1];
					theArray[0] = new VWParticipant("");
					return theArray;
				}
				else
				{
					theArray = new VWParticipant[arrayOfObject.length];
					for (int i = 0; i < arrayOfObject.length; i++)
					{
						// Null entries become empty-name participants and non-participant entries
						// are rebuilt from their toString(), so every slot holds a VWParticipant.
						if (arrayOfObject[i] != null)
						{
							if (arrayOfObject[i] instanceof VWParticipant)
							{
								theArray[i] = (VWParticipant) arrayOfObject[i];
							}
							else
							{
								String tempString = arrayOfObject[i].toString();
								theArray[i] = new VWParticipant(tempString);
							}
						}
						else
						{
							theArray[i] = new VWParticipant("");
						}
					}

					return theArray;
				}
			}
			else
			{
				if (value instanceof VWParticipant)
				{
					return value;
				}
				else
				{
					VWParticipant newParticipant = null;
					if (value != null && value instanceof String)
					{
						newParticipant = new VWParticipant((String) value);
					}
					return newParticipant;
				}
			}

			// If we have any other data type, return null.
		default:
			// Field types not listed above read as null even when a value is stored.
			return null;
		}
	}

	public boolean isArray()
	{
		return isArray;
	}

	/**
	 * This method sets the value of the data field. You cannot set the value of
	 * a system field.
	 * 
	 * @param newValue
	 *            Pass the method the new value of the data field.
	 */
	public void setValue(Object newValue) throws VWException
	{

		// System fields are rejected before conversion, so no conversion is attempted for them.
		if (isSystemField)
		{
			throw new VWException("vw.api.FOSetFieldValueSystemField",
				"System Fields cannot be set. {0}", name);
		}
		// The converted result, not the caller's object, is what gets stored; it may be a
		// different object or type.
		newValue = VWFieldUtility.convertFieldValue(newValue, fieldType, name,
			isArray);

		// Assume we have already validated newValue.
		internalSetValue(newValue);
	}

	/**
	 * This method returns the value of the data field as a string.
	 * 
	 * @return Returns the fields value as a string.
	 */
	public String toString()
	{
		// If we have a null data field, return null.
		if (value != null)
		{
			// Otherwise, determine if the data field is an array.
			if (isArray)
			{
				// Array-to-string failures are turned into a fixed message so that toString()
				// itself never throws here.
				try
				{
					return VWArrayHandler.runtimeConvertArrayToString(this.value);
				}
				catch (Exception ex)
				{
					return "Error converting array value to string";
				}
			}
			else
			{
				// Otherwise, switch on based on the field type
				switch (fieldType)
				{
				// Dates go through the field utility's formatting instead of Date.toString().
				case VWFieldType.FIELD_TYPE_TIME:
				case VWFieldType.FIELD_TYPEDEF_TIME64:
					return VWFieldUtility.convertDateToString(value);
				default:
					return value.toString();
				}
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * This method returns the value of the data field as a string.
	 * 
	 * @return Returns the fields value as a string.
	 */
	public String getStringValue()
	{
		return toString();
	}

	/**
	 * This method returns the mode for the data field.
	 * 
	 * @return Returns data field mode.
	 */

	public int getMode()
	{
		return mode;
	}

	/**
	 * This method produce XML string based on contents of this object.
	 * 
	 * @param theBuffer
	 *            StringBuffer passed in to the function and appended to.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{

		final String ATTRIB_INDENT = "\t\t";
		final String ATTRIB_INDENT2 = ATTRIB_INDENT + "\t";

		// Checked before anything is appended, so a null buffer throws instead of leaving partial
		// output.
		if (theBuffer == null)
			throw new VWException("vw.api.VWDataFieldNullBuffer",
				"buffer parameter cannot be null.");

		theBuffer.append("\t<Field\n");

		theBuffer
			.append(ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(getName()) + "\"\n");
		// Attribute values are each closed with a quote and newline; only IsArray is followed
		// directly by the closing ">".
		theBuffer.append(ATTRIB_INDENT + "Type=\"" + VWFieldType.typeToString(fieldType) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "IsSystemField=\""
			+ VWXMLHandler.booleanToString(isSystemField) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "Mode=\"" + VWModeType.typeToString(mode) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "IsArray=\"" + VWXMLHandler.booleanToString(isArray) + "\"");
		theBuffer.append(">");

		switch (fieldType)
		{
		case VWFieldType.FIELD_TYPE_ATTACHMENT:
			theBuffer.append("\n<Attachments");

			// A null value gives an empty self-closing element, "<Attachments/>".
			if (value != null)
			{
				theBuffer.append(">");

				theBuffer.append("\n" + ATTRIB_INDENT);

				VWAttachment tmpA = null;
				if (!isArray)
				{
					if (value instanceof VWAttachment)
					{
						((VWAttachment) value).toXML(theBuffer);
					}
					else
					{
						// String-backed attachments are wrapped in a temporary VWAttachment so
						// they serialize in the same form as stored attachments.
						tmpA = new VWAttachment();
						tmpA.setValue((String) value);
						tmpA.toXML(theBuffer);
					}
				}
				else
				{
					// The length is read through Object[], which covers both VWAttachment[] and
					// plain Object[] storage.
					int arrayCount = ((Object[]) value).length;
					if (value instanceof VWAttachment[])
					{
						for (int i = 0; i < arrayCount; i++)
						{
							((VWAttachment[]) value)[i].toXML(theBuffer);
						}
					}
					else
					{
						for (int i = 0; i < arrayCount; i++)
						{
							tmpA = new VWAttachment();
							tmpA.setValue((String) ((Object[]) value)[i]);
							tmpA.toXML(theBuffer);
						}
					}
				}

				theBuffer.append("</Attachments>");
			}
			else
			{
				theBuffer.append("/>");
			}
			break;

		case VWFieldType.FIELD_TYPE_PARTICIPANT:
			theBuffer.append("\n" + ATTRIB_INDENT + "<Values");

			if (value != null)
			{
				theBuffer.append(">");

				Object parValues[] = (value instanceof Object[]) ? (Object[]) value
					: new Object[] { value };
				int arrayCount = parValues.length;

				for (int i = 0; i < arrayCount; i++)
				{
					if (parValues[i] instanceof VWParticipant)
					{
						VWParticipant tmpPar = (VWParticipant) parValues[i];
						tmpPar.toXML(theBuffer);
					}
					else
					{
						theBuffer.append("\n"
							+ ATTRIB_INDENT2
							+ "<Value>"
							+ VWXMLHandler.toXMLString(parValues[i] == null ? "" : parValues[i].toString())
							+ "</Value>");
					}
				}

				theBuffer.append("\n" + ATTRIB_INDENT + "</Values>");
			}
			else
			{
				theBuffer.append("/>");
			}

			break;

		default:
			theBuffer.append("\n" + ATTRIB_INDENT + "<Values");

			if (value != null)
			{
				theBuffer.append(">");

				if (!isArray)
				{
					// Dates are written as UTC strings so the XML does not depend on the local
					// time zone.
					if (value instanceof Date)
					{
						theBuffer.append("\n"
							+ ATTRIB_INDENT2
							+ "<Value>"
							+ VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString((Date) value))
							+ "</Value>");
					}
					else
					{
						theBuffer.append("\n" + ATTRIB_INDENT2 + "<Value>"
							+ VWXMLHandler.toXMLString(value.toString()) + "</Value>");
					}
				}
				else
				{
					int arrayCount = ((Object[]) value).length;
					for (int i = 0; i < arrayCount; i++)
					{
						// The type of each element is checked on its own, so an array may mix Date
						// and non-Date values.
						if (((Object[]) value)[i] instanceof Date)
						{
							theBuffer.append("\n"
								+ ATTRIB_INDENT2
								+ "<Value>"
								+ VWXMLHandler.toXMLString(VWXMLUtil
									.convertDateToUTCString((Date) ((Object[]) value)[i]))
								+ "</Value>");
						}
						else
						{
							theBuffer.append("\n" + ATTRIB_INDENT2 + "<Value>"
								+ VWXMLHandler.toXMLString(((Object[]) value)[i].toString())
								+ "</Value>");
						}
					}
				}

				theBuffer.append("\n" + ATTRIB_INDENT + "</Values>");
			}
			else
			{
				theBuffer.append("/>");
			}

			break;
		}

		// Every field, whatever its type, ends with the same closing tag, so fields can be
		// appended one after another.
		theBuffer.append("\n\t</Field>\n");
	}

}
