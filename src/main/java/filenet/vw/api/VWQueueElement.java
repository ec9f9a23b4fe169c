package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;

/**
The VWQueueElement class represents an element within a VWQueue queue. 
VWQueueElement objects supply queue-defined field names and values and the locking status,
and inherit methods from their superclass, VWWorkElement.

@see VWWorkElement
@see VWSession
@see VWQueue
*/
public final class VWQueueElement extends VWWorkElement implements IVWtoXML, Serializable 
{
   // Serialization version string
   private static final long serialVersionUID = 7557L;

   /**
   Indicates that this Queue Element is not locked
    */
   public static final int LOCKED_BY_NONE    = 0;

   /**
   Indicates that this Queue Element is locked by user
    */
   public static final int LOCKED_BY_USER      = 1;

   /**
   Indicates that this Queue Element is locked by system
   */
   public static final int LOCKED_BY_SYSTEM      = 2;
   
   /**
   Status indicates that this Queue Element is not past the Deadline Reminder Date
   */
   public static final int DEADLINE_NOT_REACHED = 0;
   
   /**
   Status indicates that this Queue Element is past the Deadline Reminder Date but
   not the Deadline Date
   */
   public static final int DEADLINE_REMINDER_NOTICE = 1;
   
   /**
   Status indicates that this Queue Element is past the Deadline Date
   */
   public static final int DEADLINE_REACHED = 2;
   
   /**
   Status indicates that this Queue Element has been completed	   
   */
   public static final int COMPLETED = 3;


/**
   Tag data types
    */
   public static final int DTSTRING = 0;
   /**
    * DTDOUBLE and DTTIME are not handled by ConvertTagToName or ConvertNameToTag; both methods
    * throw for them.
    */
   public static final int DTINTEGER = 1;
   public static final int DTBOOLEAN = 2;
   protected static final int DTDOUBLE = 3;
   protected static final int DTTIME = 4;

   public static String _get_FILE_DATE()
   {
      return "$Date: 2010-02-22 22:06:45 GMT $";
   }

   public static String _get_FILE_AUTHOR()
   {
      return "$Author: Alex Sample;000000000;asample@mail.example (asample) $";
   }

   public static String _get_FILE_REVISION()
   {
      return "$Revision: /main/PUI_460_Int/1 $";
   }

   /** 
    Constructor for VWQueueElement. Extends VWWorkElement. 
    */
    protected VWQueueElement(VWField[] fieldValues, 
                              VWWorkObjectID work_object_Id,
                              VWQuery source) 
    {
        super(fieldValues, work_object_Id, source);
    }
	
	/**
	Gets this VWQueueElement Instruction Element, if available.
	
	@param lock Indicates whether to exclusively aquire the lock on the VWInstructionElement.
	@param overrideLock Override the lock on the work object(s) by another user.
	@return A VWInstructionElement object, or null if not found. 
	@exception VWException Thrown if API method fails.
	@see VWInstructionElement
	*/
	public VWInstructionElement fetchInstructionElement(boolean lock, boolean overrideLock)
	throws VWException
	{
	   // A null workObjectId after fetchFields is treated as not found, and null is returned
	   // instead of an empty element.
	   VWInstructionElement resultObject = new VWInstructionElement(null, workObjectId, sourceQuery);
	   resultObject.fetchFields(2, lock, overrideLock);
	   if (null == resultObject.workObjectId)
		 return null;
	   else	
		 return resultObject;
	}
	
   
	/**
	Gets this VWQueueElement Work Object, if available.
	
	@param lock Indicates whether to exclusively aquire the lock on the VWWorkObject.
	@param overrideLock Override the lock on the work object(s) by another user.
	@return A VWWorkObject object, or null if not found. 
	@exception VWException Thrown if API method fails.
	@see VWWorkObject
	*/
	public VWWorkObject fetchWorkObject(boolean lock, boolean overrideLock)
	throws VWException
	{
	   // Same rule as fetchInstructionElement: a null workObjectId after the fetch yields null.
	   VWWorkObject resultObject = new VWWorkObject(null, workObjectId, sourceQuery);
	   resultObject.fetchFields(1, lock, overrideLock);
	   if (null == resultObject.workObjectId)
		 return null;
	   else	
		 return resultObject;
	}
	
	/**
	Change a tag value from the format idString (integer contained as a string) to one that makes sense as a
	a proper field value
	@param aTag The tag to be converted
	@param aTagType The tag type (DTBOOLEAN, etc.)
	@return The tag converted to a reasonable field value.
	@exception VWException Thrown if the tag or the tag type is not valid
	*/
	public static String ConvertTagToName(String aTag, int aTagType) throws Exception { 
		Long lresult = null;
		// Only DTSTRING, DTINTEGER and DTBOOLEAN are converted. Other types fall out of the switch
		// to the exception below.
		switch(aTagType) {
		   case DTSTRING:
		      return aTag;
		   case DTINTEGER:
			try {
				lresult = new Long(aTag);
			}
			catch (NumberFormatException e) 
			{ 
				throw new VWException("vw.api.VWQueueElementBadTag",
					"Tag parameter should represent an integer : {0} : {1}",
					aTag, new Integer(aTag.length()));
		    }
			// Integer tags are stored shifted by 2^31: the name is the tag plus Integer.MIN_VALUE.
			// For example, tag "2147483648" gives "0" and tag "0" gives "-2147483648".
			// ConvertNameToTag reverses this exactly.
			Long x = new Long(lresult.longValue() + (long) Integer.MIN_VALUE);
			return x.toString();
		   case DTBOOLEAN:
			String bresult;
			// Only exactly "T" is true. Any other tag, including "t", gives "false".
			if (aTag.equals("T"))
				bresult = "true";
			else
				bresult = "false";
			return bresult;
		}
		throw new VWException("vw.api.QETagTypeInvalid",
			"ConvertNameToTag:Type not found");
	}

	/**
	Change a work object name to its idString representation
	@param aWorkObjectName The work object name to be converted
	@param aTagType The tag type (DTBOOLEAN, etc.)
	@return The work object name converted to the idString (integer encoded as a string) representation.
	@exception VWException Thrown if the name or the tag type is not valid
	*/
	public static String ConvertNameToTag(String aWorkObjectName, int aTagType) throws Exception { 
		Long num = null, lresult = null;
		// The same three types are handled here, mirroring ConvertTagToName.
		switch(aTagType) {
		   case DTSTRING:
		      return aWorkObjectName;
		   case DTINTEGER:
			try {
				num = new Long(aWorkObjectName);
			}
			catch (NumberFormatException e) 
			{ 
				throw new VWException("vw.api.VWQueueElementBadWorkObjectName",
					"WorkObjectName parameter should represent an integer : {0} : {1}",
					aWorkObjectName, new Integer(aWorkObjectName.length()));
			}
			// Subtracting Integer.MIN_VALUE adds 2^31, so name "5" becomes tag "2147483653" and
			// "-2147483648" becomes "0". The arithmetic is done in long, so values at the int
			// limits do not wrap.
			lresult = new Long(num.longValue() - (long) Integer.MIN_VALUE);
			return lresult.toString();
		   case DTBOOLEAN:
			String bresult;
			// Only the exact lowercase "true" gives "T"; "TRUE" and every other value give "F".
			if (aWorkObjectName.equals("true"))
				bresult = "T";
			else
				bresult = "F";
			return bresult;
		}
		throw new VWException("vw.api.QETagTypeInvalid2",
			"ConvertNameToTag:Type not found");
	}
	
	/**
	The array of field names.  The elements in this array can be used with the `getFieldValue` method.
	@return An array of field names.
	*/
    public String[] getFieldNames(){
       return super.getFieldNames();
    }	
    
    
    public String[] getAuthoredFieldNames()
    {
       return super.getAuthoredFieldNames();
    }

	/**
	Returns an array of field names for System fields.
	
	@return The array of System field names.
	*/
	public String[] getSystemDefinedFieldNames()
	{
	   // true selects system fields and false selects user fields, as in getUserDefinedFieldNames.
	   return super.getFilteredFieldNames(true);
	}

	/**
	Returns an array of field names for User fields.
	
	@return The array of User field names.
	*/
	public String[] getUserDefinedFieldNames()
	{
	   return super.getFilteredFieldNames(false);
	}

	
	/**
	This method is used to retrieve a single field value from the queue object. Note the return is an object,
	it is up to the caller to cast it to the correct type.
	
	@return The field's value.
	@exception VWException Thrown if the field value cannot be obtained.
	 */
   public Object getFieldValue(String fieldName) throws VWException {
       return super.getFieldValue(fieldName);
    }
    
    /**
     * Returns true if the given field is a system field.
     * @param fieldName Field to test
     * @return True if system field; false otherwise.
     * @throws VWException
     */
    public boolean isSystemField(String fieldName)
    throws VWException
    {
	   return super.isSystemField(fieldName);
    }

     /**
     * Returns true if the field name is in the set of fields retrieved
     * from the query.
     * @param fieldName field name to find in the set
     * @return true if the field name could be found.
     * @throws VWException
      */
    public boolean hasFieldName(String fieldName)
    throws VWException
	{
        return super.hasFieldName(fieldName);
    }
       
	
	/**
	Gets the name of the work object.
	
	@return A String that names the work object.
	@exception VWException Thrown if API method fails.
	*/
	public String getWorkObjectName()
	throws VWException
	{
        return super.getWorkObjectName();
	}

	/**
	Gets the number of the work object.
	
	@return A String that is the number for the work object.
	@exception VWException Thrown if API method fails.
	*/
	public String getWorkObjectNumber()
	throws VWException
	{
		return super.getWorkObjectNumber();
	}

	
	/**
	A String specifying the tag. 
	
	@return A string.
	@exception VWException Thrown if API method fails.
	 */
	public String getTag()
	throws VWException
   {
       return super.getTag();
   }

	/**
	This method returns the name of the workflow class.
	
	@return A String containing the workflow class name.
	@exception VWException Thrown if API method fails.
	 */
	public String getWorkClassName()
	throws VWException
   {
        return super.getWorkClassName();
   }

	/**
	This method returns the name of the workflow.
	
	@return A String containing the workflow name.
	@exception VWException Thrown if API method fails.
	 */
	public String getWorkflowName()
	throws VWException
   {
        return super.getWorkClassName();
   }

	/**
	Returns the name of the work performer class.
	@return A String containing the work performer class name.
	@exception VWException Thrown if API method fails.
	*/
	public String getWorkPerformerClassName()
	throws VWException
   {
        return super.getWorkPerformerClassName();
   }

	/**
	Returns the name of the Queue of this element.
	@return A String containing the Queue name.
	@exception VWException Thrown if API method fails.
	*/
	public String getQueueName()
	throws VWException
   {
        return super.getWorkPerformerClassName();
   }

	/**
	Gets the name of the operation.
	
	@return A String.
	@exception VWException Thrown if API method fails.
	 */
	public String getOperationName()
	throws VWException
   {
       return super.getOperationName();
   }

	/**
	Returns the current subject.
	@return A String containing the subject.
	@exception VWException Thrown if API method fails.
	 */
	public String getSubject()
	throws VWException
	{
        return super.getSubject();
	}

/**
	Gets the name of the active step.
	@return A String containing the name of the active step.
	@exception VWException Thrown if API method fails.
	*/
	public String getStepName()
	throws VWException
   {
       return super.getStepName();
   }
   
   /**
	Gets the authored name of the active step.
	@return A String containing the authored name of the active step.
	@exception VWException Thrown if API method fails.
	*/
	public String getAuthoredStepName()
   throws VWException
   {
       return super.getAuthoredStepName();
   }
   
   public String getInstructionSheetName()
   throws VWException
   {
       return super.getInstructionSheetName();
   }
   
	/**
	Gets the name of the owner of the lock.
	@see filenet.vw.api.VWQueueElement#getLockedStatus
	@return A String containing the lock owner name.
	@exception VWException Thrown if API method fails.
	 */
	public String getLockedUser()
	throws VWException
    {
        return super.getLockedUser();
    }
	
	/**
	Gets the owner of the lock as a participant.
	@return A VWParticipant object containing the Participant information.
	@exception VWException Thrown if API method fails.
	 */
	public VWParticipant getLockedUserPx()
	throws VWException
    {
        return super.getLockedUserPx();
    }

	/**
	Gets the locked status. 
	<ul>
	<li><code>VWQueueElement.LOCKED_BY_SYSTEM</code></li>
	<li><code>VWQueueElement.LOCKED_BY_USER</code></li>
	<li><code>VWQueueElement.LOCKED_BY_NONE</code></li>
	</ul>
	@return Integer value from list above, or NO_INTEGER if not available.
	@exception VWException Thrown if fetch method fails.
	@see filenet.vw.api.VWQueueElement#getLockedUser
	*/
	public int getLockedStatus() throws VWException
	{
		// NO_INTEGER is returned when the field is absent or does not hold an Integer.
		Object tmpval = getFieldValue("F_Locked", true);
		if (tmpval instanceof Integer) {
			return ((Integer)tmpval).intValue();
		}
		return NO_INTEGER;
	}
	
   /**
	Returns the Machine Id who locked the queue element.
	
	@return The Machine Id, or NO_INTEGER if not available.
	*/
	public int getLockedMachine() throws VWException
    {
        // Same rule as getLockedStatus: a missing or non-Integer value gives NO_INTEGER.
        Object tmpval = getFieldValue("F_LockMachine", true);
        if (tmpval instanceof Integer) {
            return ((Integer)tmpval).intValue();
        }
        return NO_INTEGER;
    }
    
    /**
     * @see java.lang.Object#toString()
     * Returns the name of this VWQueueElement.
     */
   	public String toString()
   	{
   			// Returns null instead of throwing if the work object name cannot be read.
   			String name = null;
   			try {
   				name = getWorkObjectName();
   			} catch(VWException e) { };
   			return name;
   	}
	
	
	/**
	Retrieves the step element for this queue element.
	
	@param lock Indicates whether to exclusively aquire the lock on the VWStepElement.
	@param overrideLock Override the lock on the VWStepElement by another user.
	@return A VWStepElement object, or null if not found.
	@exception VWException Thrown if API method fails.
	*/
	public VWStepElement fetchStepElement(boolean lock, boolean overrideLock)
	throws VWException
	{
	   // Same not-found rule as the other element fetches: a null workObjectId yields null.
	   VWStepElement resultObject = new VWStepElement(null, workObjectId, sourceQuery);
	   resultObject.fetchFields(5, lock, overrideLock);
	   if (null == resultObject.workObjectId)
		 return null;
	   else	
		 return resultObject;
	}
	
	public String getMapName()
	throws VWException
	{
	    return super.getInstructionSheetName();
	}
	
	public VWDataField[] getDataFields()
   throws VWException
    {
       // Null entries are dropped and order is kept, so [a, null, b] becomes [a, b]. If nothing is
       // null, the inherited array itself is returned; a null array stays null.
       VWDataField[] names = super.getDataFields();
       VWDataField[] results = null;
       int cnt = 0;
       if (null != names) {
          for (int i = 0; i < names.length; i++) {
             if (null != names[i])
                cnt++;
          } 
          if (names.length != cnt) {
             results = new VWDataField[cnt];
             int j = 0;
             for (int i = 0; i < names.length; i++) {
                if (null != names[i]) {
                   results[j] = names[i];
                   j++;
                }
             } 
          }
          else {
             results = names;
          }
       } 
       return results;
    }
    
   public VWDataField getDataField(String name)
   throws VWException
    {
       return super.getDataField(name);
    }
    
   public String getSelectedResponse()
   throws VWException
    {
       // The response value takes precedence; the selected response is read only when it is null.
       String value = super.getResponse();
       if (value != null)
          return value;
          
       return super.getSelectedResponse();
    }

	public int getStepDeadlineStatus() throws VWException
	{
		return super.getOverdue();
	}
	
	public int getProcessorId() throws VWException
	{
		return super.getProcessorId();
	}
	
	public VWStepProcessorInfo fetchStepProcessorInfo() throws VWException
	{
	   return super.fetchStepProcessorInfo();
	}
	   
	/**
	 * Writes a QueueElement element with its step attributes, then the data fields, then any step
	 * processor info.
	 */
	public void toXML(StringBuffer theBuffer)
	throws VWException
	{
		final String ATTRIB_INDENT = "\t\t";
		// A null buffer is rejected before any field is read.
		if (theBuffer == null)
			throw new VWException("vw.api.VWQueueElementNullBuffer",
				"buffer parameter cannot be null.");

		theBuffer.append("<QueueElement");
		int opId = getProcessorId();
		// StepProcessorId is written only for ids of 0 or above.
		if (opId > -1)
			theBuffer.append("\n" + ATTRIB_INDENT + "StepProcessorId=\"" + String.valueOf(opId) + "\"");
		String mapName = getMapName();
		theBuffer.append("\n" + ATTRIB_INDENT + "MapName=\""
			+ (mapName != null ? VWXMLHandler.toXMLString(mapName) : null) + "\"");
		String tmpS = getStepName();
		if (tmpS != null)
			theBuffer.append (ATTRIB_INDENT + "StepName=\"" + VWXMLHandler.toXMLString(tmpS) + "\"\n");
		theBuffer.append(">\n");

		// A null field array gives a self-closing Fields tag. An empty array gives an open and
		// close pair with nothing between. Entries are never null here, because getDataFields
		// drops them.
		theBuffer.append("<Fields");
		VWDataField[] df = getDataFields(); // get all the fields.
		if (df != null) {
			theBuffer.append(">\n");
			for (int i = 0, arrayCount = df.length; i < arrayCount; i++)
				df[i].toXML(theBuffer);

			theBuffer.append("</Fields>\n");
		}
		else
			theBuffer.append("/>\n");

		// Step processor info is fetched last, and its XML, if any, goes after the fields inside
		// the element.
		VWStepProcessorInfo spInfo = fetchStepProcessorInfo();
		if (spInfo != null) {
			spInfo.toXML(theBuffer);
		}
		theBuffer.append("</QueueElement>\n");
	}
      
}
