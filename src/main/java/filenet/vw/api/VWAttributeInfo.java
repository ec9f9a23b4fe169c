/*
 * Holds a name-to-value map of model attributes whose values must be basic field types, or
 * non-empty arrays of them with no null elements, and writes the map out as a ModelAttributes XML
 * block. setFieldValue is the one place that checks values, rejects a change of type for an
 * existing name and removes a name when given null; deleteField goes through it. The getters read
 * the same lazily created Hashtable, and toXML relies on what setFieldValue enforces, such as
 * non-null values and Object arrays, when it formats each entry.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public final class VWAttributeInfo implements Serializable
{
	private static final long serialVersionUID = 7448L;

	public static String _get_FILE_DATE() { return "$Date: 2010-07-28 20:25:42 GMT $"; }
	public static String _get_FILE_AUTHOR() { return "$Author: Alex Sample;000000000;asample@mail.example (asample) $"; }
	public static String _get_FILE_REVISION() { return "$Revision: /main/PUI_460_Int/3 $"; }

	// Hashtable of attributes.
	protected Hashtable attributes = null;

	public VWAttributeInfo() throws VWException 
	{
	}

	/**
	 * Keeps the caller's table itself rather than a copy, so later changes through either
	 * reference are seen by both.
	 */
	protected VWAttributeInfo(Hashtable theAttributes)
	{
		attributes = theAttributes;
	}

	public void setFieldValue(String fieldName, Object fieldValue) throws VWException
    {
    	Object		existingValue = null;
    	
    	// The type code is checked against the mask below: it passes only when all of its bits
    	// fall inside the mask, and a null value skips the check so that it can mean deletion.
    	int			newType = VWFieldType.getVWFieldType(fieldValue);
    	
    	// 0x21f is the mask of the basic field types allowed as attribute values.
    	if (fieldValue != null && (0x21f & newType) != newType)
    	{
    		throw new VWException("vw.api.VWAttributeInfoInvalidFieldType","Invalid field type {0}. Attribute field value should be of a basic field type.", new Integer(newType));
    	}
    	
    	// Arrays are handled as Object[]; each must have at least one element and no null element,
    	// so toXML can later format every element without a null check.
    	if (fieldValue != null && fieldValue.getClass().isArray())
    	{
    		int len = ((Object[])fieldValue).length;
    		
    		if (len == 0)
    		{
    			throw new VWException("vw.api.VWAttributeInfoArrayZeroLength","Invalid attribute array value. Array value must have a length greater than zero.");
    		}
    		
    		for (int i=0; i<len; i++)
    		{
    			if (((Object[])fieldValue)[i] == null)
    			{
    				throw new VWException("vw.api.VWAttributeInfoArrayValueContainsNull","Invalid attribute array value. Array value cannot contain null elements.");
    			}
    		}
    	}
    	
		if (fieldName != null)
		{
			// For a name already present, a non-null new value must have the same type code as the
			// stored one, and a null new value removes the entry and returns at once.
			if (attributes != null && attributes.containsKey(fieldName))
			{
				existingValue = attributes.get(fieldName);
				
				if (existingValue != null && fieldValue != null)
				{
					int existingType = VWFieldType.getVWFieldType(existingValue);
					
					if (existingType != newType)
					{
						throw new VWException("vw.api.VWAttributeInfoSetFieldValueBadValueType","Field value {0} should be of type {1}", fieldValue, new Integer(existingType));
					}				
				}
				else if (fieldValue == null)
				{
					attributes.remove(fieldName);
					return;
				}				
			}
		
			// Initialize a new hashtable of attributes.
			if (attributes == null)
			{
				// This is also reached for a null value on an unknown name, so the table can be
				// created and left empty.
				attributes = new Hashtable(1);
			}
			
			// A null value is never stored, so a null for an absent name changes nothing in the
			// table.
			if (fieldValue != null)
			{				
				attributes.put(fieldName, fieldValue);
			}
		}
		else
		{
			throw new VWException("vw.api.VWAttributeInfoNullFieldName","Field name can not be null.");
		}
    }
	
	/**
	 * Returns null both for an absent name and when no table exists; only a null name throws.
	 */
	public Object getFieldValue(String fieldName) throws VWException
	{
		Object result = null;
		
		if (fieldName != null)
		{
			if (attributes != null && attributes.containsKey(fieldName))
			{
				result = attributes.get(fieldName);
			}			
		}
		else
		{
			throw new VWException("vw.api.VWAttributeInfoNullFieldName", "Field name can not be null.");
		}
		
		return result;
	}
	
	public int getFieldType(String fieldName) throws VWException
	{
		return VWFieldType.getVWFieldType(getFieldValue(fieldName));
	}
	
	public boolean isFieldArray(String fieldName) throws VWException
	{
		boolean result = false;
		Object	value = null;
		
		value = getFieldValue(fieldName);
		
		// Only Object[] counts as an array, matching the cast used when the value was checked in
		// setFieldValue.
		if (value != null && value instanceof Object[])
		{
			result = true;
		}
		
		return result;
	}
	
	public void deleteField(String fieldName) throws VWException
	{
		if (fieldName != null)
		{
			// Routes through setFieldValue with null, which removes the entry if present; a null
			// name is ignored here instead of throwing.
			setFieldValue(fieldName, null);
		}
	}
    
	public String[] getAttributeNames() throws VWException
	{
		return getAttributeNames(attributes);
	}

	static protected String[] getAttributeNames(Hashtable theAttributes) throws VWException
	{
		String[]		result = null;
		
		if (theAttributes != null)
		{
			Enumeration		theKeys = theAttributes.keys();
			String			aKey = null;
			Object			aValue = null;
	
			// The array is sized from the table at this point, so an empty table gives a
			// zero-length array while a null table gives null; names come in Hashtable enumeration
			// order, not insertion order.
			result = new String[theAttributes.size()];
			
			for (int i=0; i<theAttributes.size(); i++)
			{
				if (theKeys.hasMoreElements())
				{
					aKey = (String)theKeys.nextElement();
					result[i] = aKey;
				}
			}
		}
		
		return result;
	}

	public void toXML(StringBuffer theBuffer) throws VWException
	{	
		toXML( theBuffer, null );
	}	

	protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
	{	
		// A null buffer throws even when there is nothing to write; a missing or empty table
		// writes nothing, not even the ModelAttributes wrapper.
		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWAttributeInfoNullBuffer","buffer parameter cannot be null.");
		}
		else if (attributes == null || attributes.size() == 0)
		{
			return;
		}
		
		if (baseIndent == null)
		{
			baseIndent = "";
		}
		
		final String INDENT_0 = baseIndent;
		final String INDENT_1 = INDENT_0 + "\t";
		final String INDENT_2 = INDENT_1 + "\t";
		final String INDENT_3 = INDENT_2 + "\t";
		
		theBuffer.append(INDENT_0 + "<" + "ModelAttributes" + ">\n");
	
		Enumeration 	theKeys = attributes.keys();
		String			nextKey = null;
		Object			nextValue = null;
		
		while (theKeys.hasMoreElements())
		{
			nextKey = (String)theKeys.nextElement();
			
			nextValue = attributes.get(nextKey);
			
			// Example: name Count holding Integer 5 gives a ModelAttribute element with Name, Type
			// from typeToString and IsArray false, then one Value element with Val="5", then the
			// closing tag.
			theBuffer.append( INDENT_1 + "<" + "ModelAttribute" + "\n");
			theBuffer.append( INDENT_2 + "Name" + "=\"" + VWXMLHandler.toXMLString(nextKey) + "\"\n");
			theBuffer.append( INDENT_2 + "Type" + "=\"" + VWFieldType.typeToString(getFieldType(nextKey)) + "\"\n");
			theBuffer.append( INDENT_2 + "IsArray" + "=\"" + VWXMLHandler.booleanToString(isFieldArray(nextKey)) + "\">");
			
			if (!isFieldArray(nextKey))
			{
				// Dates are written as UTC strings from VWXMLUtil, every other value through its
				// toString, and both pass through toXMLString.
				if (nextValue instanceof Date)
				{
					theBuffer.append("\n" + INDENT_3 + "<" + "Value" + " Val=\"" + VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString((Date)nextValue)) + "\"/>");
				}
				else
				{
					theBuffer.append("\n" + INDENT_3 + "<" + "Value" + " Val=\"" + VWXMLHandler.toXMLString(nextValue.toString()) + "\"/>");
				}
			}
			else
			{
				// An array writes one Value element per element, in array order, inside the same
				// ModelAttribute.
				int arrayCount = ((Object[])nextValue).length;
				
				for (int i=0; i<arrayCount; i++)
				{
					if (((Object[])nextValue)[i] instanceof Date)
					{
						theBuffer.append("\n" + INDENT_3 + "<" + "Value" + " Val=\"" + VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString((Date)((Object[])nextValue)[i])) + "\"/>");
					}
					else
					{
						theBuffer.append("\n" + INDENT_3 + "<" + "Value" + " Val=\"" + VWXMLHandler.toXMLString(((Object[])nextValue)[i].toString()) + "\"/>");
					}
				}
			}

			theBuffer.append("\n" + INDENT_1 + "</" + "ModelAttribute" + ">\n");			
		}
		
		theBuffer.append(INDENT_0 + "</" + "ModelAttributes" + ">\n");
	}
}
