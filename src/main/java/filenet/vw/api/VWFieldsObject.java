package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWFieldUtility;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/** Internal base class holding a set of fields and the common accessors for them. The fields are given no meaning here; classes that extend this one determine what the fields mean. */
abstract class VWFieldsObject implements Serializable
{
	private static final long serialVersionUID = 119062L;

		/** @return the internal FileNet archived file date.  */
	static public String _get_FILE_DATE()
	{
		return "$Date: 2010-06-04 00:20:24 GMT $";
	}
		/** @return the internal FileNet archived file author. */
	static public String _get_FILE_AUTHOR()
	{
		return "$Author: Alex Sample;0X0000000;asample@mail.example (asample) $";
	}
		/** @return the internal FileNet archived file revision. */
	static public String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_451_Int/PUI_460_Int/2 $";	
	}
	
    /** An array of VWField objects that represent the fields in the work object */
	protected VWField[] fields = null;

    /** System field prefix for special properties */
	protected static final java.lang.String HiddenFields = "*";
    /** Hidden system field: work object name */
	protected static final java.lang.String VWWorkObjectName = "*F_WorkObjectName";
    /** Hidden system field: work object tag */
	protected static final java.lang.String VWTag = "*F_Tag";
    /** Hidden system field: work object number */
	protected static final java.lang.String VWWobNum = "*F_WorkObjectNumber";
    /** Hidden system field: work class */
	protected static final java.lang.String VWWorkClassName = "*F_WorkClass";
    /** Hidden system field: work performer class */
    protected static final java.lang.String VWWorkPerformerClassName = "*F_WPClassName";
    /** Hidden system field: operation name */
	protected static final java.lang.String VWOperationName = "*F_Operation";
    /** Hidden system field: instruction sheet name */
	protected static final java.lang.String VWInstructionSheetName = "*F_ISheetName";
    /** Hidden system field: locked by user name */
	protected static final java.lang.String VWLockedUserName = "*F_LockedUserName";
    /** Hidden system field: work order ID */
	protected static final java.lang.String VWWorkOrderId = "*F_WorkOrderId";
    /** Hidden system field: current queue */
	protected static final java.lang.String VWCurrentQueue = "*F_CurrentQueue";
    /** Hidden system field: workspace ID */
	protected static final java.lang.String VWWorkSpaceId = "*F_WorkSpaceId";
    /** Hidden system field: work class ID */
	protected static final java.lang.String VWWorkClassId = "*F_WorkClassId";

    /** System field name for object number */
	protected static final String FWobNum = "F_WobNum";
    /** System field name for tag */
	protected static final String FTag = "F_Tag";
    /** System field name for if step is locked */
	protected static final String FLocked = "F_Locked";
    /** System field name for server id */
	protected static final String FServerId = "F_ServerId";
    /** System field name for lock machine id */
	protected static final String FLockedMachineId = "F_LockMachine";
    /** System field name for WorkOrderId */
	protected static final String FWorkOrderId = "F_WorkOrderId";
    /** System field name for step name */
	protected static final String FStepName = "F_StepName";
    /** System field name for start time */
	protected static final String FStartTime = "F_StartTime";
    /** System field name for enqueue time */
	protected static final String FEnqueueTime = "F_EnqueueTime";
    /** System field name for trackers */
	protected static final String FTrackers = "F_Trackers";
    /** System field name for OperationId */
	protected static final String FOperationId = "F_OperationId";
    /** System field name for work flow # */
	protected static final String FWorkflowNumber = "F_WorkFlowNumber";
    /** System field name for Overdue */
	protected static final String FOverdue = "F_Overdue";
    /** System field name for TrackerStatus */
	protected static final String FIsTracker = "F_TrackerStatus";
    /** System field name for Responses */
	protected static final String FResponses = "F_Responses";
    /** System field name for workspace Id */
	protected static final String FWorkSpaceId = "F_WorkSpaceId";
    /** System field name for workclass Id */
	protected static final String FWorkClassId = "F_WorkClassId";
    /** System field name for last error number */
	protected static final String FLastErrorNumber = "F_LastErrorNumber";
    /** System field name for last error text */
	protected static final String FLastErrorText = "F_LastErrorText";
    /** System field name for ws status */
	protected static final String FWSStatus = "F_WsStatus";
	
    /** System field name for step description */
	protected static final String FStepDescription = "F_StepDescription";
    /** System field name for comment */
	protected static final String FComment = "F_Comment";
    /** System field name for response */
	protected static final String FResponse = "F_Response";
    /** System field name for subject */
	protected static final String FSubject = "F_Subject";
    /** System field name for workflow name */
	protected static final String FWorkflowName = "F_WorkflowName";

    /** System field name for Inbasket roster name */
	protected static final String IWRosterName = "*F_RosterName";
    /** System field name for Inbasket step received date */
	protected static final java.lang.String IWDateReceived = "*F_StepReceived";
    /** System field name for Inbasket originator */
	protected static final java.lang.String IWOriginator = "*F_Originator";
    /** System field name for Inbasket trackers */
	protected static final java.lang.String IWTrackers = "*F_Trackers";
    /** System field name for Inbasket launch date */
	protected static final java.lang.String IWLaunchDate = "*F_StartTime";
    /** System field name for Inbasket participant name */
	protected static final java.lang.String IWParticipantName = "*F_ParticipantName";
    /** System field name for Inbasket deadline date */
	protected static final java.lang.String IWDeadline = "*F_Deadline";
    /** System field name for Inbasket reminder date */
	protected static final java.lang.String IWReminder = "*F_Reminder";
    /** System field name for Inbasket overdue value */
	protected static final java.lang.String IWOverdue = "*F_Overdue";
    /** System field name for Inbasket tracker status */
	protected static final String IWIsTracker = "*F_TrackerStatus";
    /** System field name for Inbasket workflow number */
	protected static final String IWWorkflowNumber = "*F_WorkFlowNumber";
    /** System field name for Inbasket Operation Id */
	protected static final String IWOperationId = "*F_OperationId";
    /** System field name for Inbasket operation type */
	protected static final String IWOperationType = "*F_OperationType";
    /** System field name for Inbasket uiflag value */
	protected static final java.lang.String IWUIFlag = "*F_UIFlag";
    /** System field name for Inbasket step name */
	protected static final java.lang.String IWStepName = "*F_StepName";
    /** System field name for Inbasket step processor id */
	protected static final String IWStepProcId = "*F_StepProcId";
    /** System field name for Inbasket source document */
	protected static final String IWSourceDoc = "*F_SourceDoc";
    /** System field name for Inbasket step description */
	protected static final String IWStepDescription = "*F_StepDescription";
    /** System field name for Inbasket step responses */
	protected static final String IWStepResponses = "*F_StepResponses";

	protected Long NO_DATE = new Long("-2000000000000");
	protected int NO_INTEGER = 0;
	protected boolean NO_BOOLEAN = false;
	
	protected static final int BASEOPERATION = 10000;
	
	/** Get the field names filtered by whether they are system fields. Names beginning with HiddenFields "*" are not exposed.
	 * @param getSystemFields if true return system defined fields only
	 * @return array of field names */
	protected String[] getFieldNames(boolean getSystemFields)
	{
		// Return an array of field names.
		String[] f;
		String[] results;
		int i, j = 0;
		if (fields == null || fields.length <= 0)
			return new String[0];
		
		f = getFieldNames();
		results = new String[f.length];
		
		// isSystemField throws for a name it cannot find; collection stops at the first failure
		// and only the names gathered so far are returned.
		try {
			for (i = 0; i < f.length; i++)
			{
				if (isSystemField(f[i]) == getSystemFields)
				{
					if (f[i] != null)
					{
						results[j] = f[i];
						j += 1;
					}
				}
			}
		} catch (VWException e) {
			// stop collecting on the first lookup failure
		}
		
		// f is returned as is only when every name matched; otherwise the first j collected names
		// are copied into an array of exactly that size.
		if (f.length == j)
			return f;
		
		String[] a = new String[j];
		for (i = 0; i < j; i++)
		{
			if (results[i] != null)
				a[i] = results[i];
		}
		
		return a;
	}

			/** Gets all field names. Fields names that begin with the special character asterisk are stripped here.
		 * @return array containing all of the available field names */
	protected String[] getFieldNames()
	{
		// Return an array of field names.
		String[] f;
		String[] results;
		int i, j;
		
		if (fields == null || fields.length <= 0)
			return new String[0];
		
		f = new String[fields.length];
		
		for (i = 0, j = 0; i < fields.length; i++)
		{
			String name = null;
			if (fields[i] != null)
			{
				name = fields[i].getName();
				// Names starting with "*" are hidden and skipped, so the result can be shorter
				// than fields; null entries are skipped too.
				if (!name.startsWith(HiddenFields))
				{
					f[j] = name;
					j += 1;
				}
			}
		}
		
		// see if we can return f
		if (fields.length == j)
			return f;
		
		results = new String[j];
		for (i = 0; i < j; i++)
		{
			if (f[i] != null)
				results[i] = f[i];
		}
		return results;
	}


			/** Get filtered array of field names.
		*
		* @param getSystemDefinedFields true to get names beginning with "F_", false to get the others
		* @return the matching field names */
	protected String[] getFilteredFieldNames(boolean getSystemDefinedFields)
	{
		// Return an array of field names.
		String[] x = getFieldNames();
		String[] f = new String[x.length];
		int j = 0;
		int i;
				
		for (i = 0, j = 0; i < x.length; i++)
		{
			String name = null;
			name = x[i];
			// Every name comes from getFieldNames, which never returns nulls, so startsWith is
			// called on a non-null value.
			if (name.startsWith("F_") == getSystemDefinedFields)
			{
				f[j] = name;
				j += 1;
			}
		}
		
		// see if we can return x
		if (x.length == j)
			return x;

		String[] a = new String[j];		
		for (i = 0; i < j; i++)
		{
			a[i] = f[i];
		}
		return a;
	}


	/** Get the field with a specified name.
	 * @param fieldName The name of the field.
	 * @return Field with specified name, else null. */
	protected VWField getField(String fieldName)
	{
		if (fields != null)
		{
			for (int i = 0; i < fields.length; i++)
			{
				if (fields[i] != null && fields[i].getName().equals(fieldName))
					return fields[i];
			}
		}
		return null;
	}

	/** See if the field exists.
	 * @param fieldName The name of the field to check. */
	protected boolean hasFieldName(String fieldName) throws VWException
	{
		if (fieldName == null)
			throw new VWException("vw.api.FOHasFieldNameNull", "Field name parameter null."  );

		if (fields != null)
		{
			for (int i = 0; i < fields.length; i++)
			{
				if (fields[i] != null && fields[i].getName().equals(fieldName))
					return true;
			}
		}
		else
			throw new VWException("vw.api.FOHasFieldNameFieldsNull", "Fields are null." );

		return false;
	}

	/** Get the value of the field with a specified fieldName.
	 * @param fieldName Field name to get value.
	 * @return Value of the field. */
	protected Object getFieldValue(String fieldName) throws VWException
	{
		return getFieldValue(fieldName, false);
	}

	/** Gets the value of a field, letting the caller choose whether problems throw an exception.
	* @param fieldName The name of the field
	* @param dontThrow When true, do not throw exception, return the value obtained so far.
	* @return object value of field. May be null if dontThrow is true
	* @exception VWException
	* */
	protected Object getFieldValue(String fieldName, boolean dontThrow) throws VWException
	{
		
		Object value = null;
		try
		{
			if (fieldName == null)
				if (dontThrow)
					return value;
				else
				throw new VWException("vw.api.FOGetFieldValueFieldNameNull", "getFieldValue:Error field parameter is null." );

			VWField field = getField(fieldName);
			if (field == null)
				if (dontThrow)
					return value;
				else
				throw new VWException("vw.api.FOGetFieldValueFieldNotFound", "getFieldValue:Error field not found. {0}", fieldName );

			value = field.getValue();
			// Only types 32, 64, 128 and 512 are converted into wrapper objects; every other type
			// returns the raw stored value.
			switch (field.getType())
			{
				case VWFieldType.FIELD_TYPE_ATTACHMENT:
				{
					// A non-array stored value gives len 0, so the result is an empty array.
					// Elements that are neither VWAttachment nor String are left null.
					if (field.isArray())
					{
						// we have to force this to an array
						int len = 0;			
						Object[] strs = null;			
						if (value instanceof java.lang.Object[])
						{
							len = ((Object[])value).length;
							strs = (Object[])value;
						}

						VWAttachment[] theArray = new VWAttachment[len];
						for (int i = 0; i < len; i++)
						{
							if (strs[i] != null && strs[i] instanceof VWAttachment)
							{
								theArray[i] = (VWAttachment)strs[i];
							}
							else if (strs[i] != null && strs[i] instanceof java.lang.String)
								theArray[i] = new VWAttachment((String)strs[i]);
						}
						return (Object)theArray;
					}
					else
					{
						VWAttachment newattach = null;

						if (value != null && value instanceof VWAttachment)
						{
							newattach = (VWAttachment)value;
							return newattach;
						}
						if (value != null && value instanceof java.lang.String)
							newattach = new VWAttachment((String)value);
						return newattach;						
					}
				}
				case VWFieldType.FIELD_TYPE_PARTICIPANT:
				{
					if (field.isArray())
					{
						// we have to force this to an array
						VWParticipant[] theArray = null;

						Object[] arrayOfObject = null;

						if (value instanceof java.lang.Object[])
							arrayOfObject = (Object[]) value;

						// A missing or empty participant array becomes a one-element array holding
						// a participant with an empty name, never an empty array. Null elements
						// also become empty-name participants.
						if (arrayOfObject == null || arrayOfObject.length < 1)
						{
							theArray = new VWParticipant[1];
							theArray[0] = new VWParticipant("");
							return theArray;						
						}
						
						theArray = new VWParticipant[arrayOfObject.length];
						for (int i = 0; i < arrayOfObject.length; i++)
						{
							if (arrayOfObject[i] != null)
							{
								if (arrayOfObject[i] instanceof VWParticipant)
									theArray[i] = (VWParticipant)arrayOfObject[i];
								else
									theArray[i] = new VWParticipant(arrayOfObject[i].toString());
							}
							else
								theArray[i] = new VWParticipant("");
						}
						return (Object)theArray;
					}
					else
					{
						if (value instanceof VWParticipant)
							return value;
					
						VWParticipant newParticipant = null;
						if (value != null && value instanceof java.lang.String)
							newParticipant= new VWParticipant((String)value);
						return newParticipant;
					}
				}
				case VWFieldType.FIELD_TYPE_XML:
				{
					if (field.isArray())
					{
						// we have to force this to an array
						int len = 0;			
						Object[] strs = null;			
						if (value instanceof java.lang.Object[])
						{
							len = ((Object[])value).length;
							strs = (Object[])value;
						}

						// String elements are wrapped as VWXMLData; anything else is left null.
						VWXMLData[] theArray = new VWXMLData[len];
						for (int i = 0; i < len; i++)
						{
							if (strs[i] != null && strs[i] instanceof VWXMLData)
							{
								theArray[i] = (VWXMLData)strs[i];
							}
							else if (strs[i] != null && strs[i] instanceof java.lang.String)
								theArray[i] = new VWXMLData((String)strs[i], null, null, true);
						}
						return (Object)theArray;
					}
					else
					{
						VWXMLData newXML = null;

						if (value != null && value instanceof VWXMLData)
						{
							newXML = (VWXMLData)value;
							return newXML;
						}
						if (value != null && value instanceof java.lang.String)
							newXML = new VWXMLData((String)value, null, null, true);
						return newXML;						
					}
				}
				case VWFieldType.FIELD_TYPE_GUID:
				{
					if (field.isArray())
					{
						// we have to force this to an array
						int len = 0;			
						Object[] strs = null;			
						if (value instanceof java.lang.Object[])
						{
							strs = (Object[])value;
							len = strs.length;				
						}
						// create an array of VWGuids
						VWGuid[] theArray = new VWGuid[len];
						for (int i = 0; i < len; i++)
						{
							if (strs[i] != null)
							{
								if (strs[i] instanceof VWGuid)
								{
									theArray[i] = (VWGuid)strs[i];									
								}
								else if (strs[i] instanceof java.lang.String)
								{
									theArray[i] = new VWGuid((String)strs[i]);
								}
							}
						}
						return (Object)theArray;
					}
					else
					{
						VWGuid newGuid = null;
						if (value != null)
						{
							if (value instanceof VWGuid)
								newGuid = (VWGuid)value;
							else if (value instanceof java.lang.String)
								newGuid = new VWGuid((String)value);
						}
						return newGuid;						
					}
				}
			}
			
		}
		catch (VWException e)
		{
			if (dontThrow)
				return value;
			else
				throw e;
		}
		
		return value;
	}

	/**
	 * Checks run in order: null name, unknown name, system field. This way a missing field gets
	 * the not-found error rather than a lookup failure from isSystemField.
	 */
	protected void setFieldValue(String fieldName, Object fieldValue, boolean compareValue) throws VWException
	{
		if (fieldName == null)
			throw new VWException("vw.api.FOSetFieldValueFieldNameNull", "Field name parameter is null." );

		if (!hasFieldName(fieldName))
			throw new VWException("vw.api.FOSetFieldValueFieldNameNotFound", "Field name parameter is not found. {0}", fieldName );

		if (isSystemField(fieldName))
			throw new VWException("vw.api.FOSetFieldValueSystemField",  "System Fields cannot be set. {0}", fieldName );

		if (fields != null)
		{
			for (int i = 0; i < fields.length; i++)
			{
				if (fields[i] != null && fields[i].getName().equals(fieldName))
				{
					// convert to right Java Data Type
					fieldValue = VWFieldUtility.convertFieldValue(fieldValue, fields[i].getType(), fields[i].getName(), fields[i].isArray());					

					fields[i].setValue(fieldValue, compareValue);
					return;
				}
			}
		}

		throw new VWException("vw.api.FOSetFieldValueFieldNameNotFound", "Field to set not found. {0} ", fieldName );
	}

	/** Has the field with the specified fieldName been altered?
	 * @param fieldName Field name to get value
	 * @return True if the field has been altered. */
	protected boolean hasBeenAltered(String fieldName) throws VWException
	{
		if (fieldName == null)
			throw new VWException("vw.api.FOHasBeenAlteredNameNull", "Field name parameter null." );

		VWField f = getField(fieldName);
		if (f == null)
			throw new VWException("vw.api.FOhasBAlteredFieldNotFound", "hasBeenAltered:field name not found." );

		return f.hasBeenAltered();
	}

	/** Is this a system field?
	 * @param fieldName Field name to get value.
	 * @return True if this is System defined field. */
	protected boolean isSystemField(String fieldName) throws VWException
	{
		if (fieldName == null)
			throw new VWException("vw.api.FOIsSystemFieldNameNull", "Field name parameter null." );

		VWField f = getField(fieldName);
		if (f == null)
			throw new VWException("vw.api.FOisSystemFieldNotFound", "isSystemField:field name not found. {0}", fieldName );

		return f.isSystemField();
	}

	// See if any fields have been altered.
	protected boolean getIsAltered()
	{
		// Unlike the other accessors, this does not check fields for null and throws
		// NullPointerException when it is unset.
		for (int i = 0; i < fields.length; i++)
		{
			if (fields[i] != null && fields[i].hasBeenAltered())
				return true;
		}
		return false;
	}

	/** Get field mode, a field can be in IN, OUT or INOUT mode.
	 * @param fieldName
	 * @return the field mode */
	protected int getFieldMode(String fieldName) throws VWException
	{
		if (fieldName == null)
			throw new VWException("vw.api.FOgetFieldMode", "Field name parameter null." );

		VWField f = getField(fieldName);
		if (f == null)
			throw new VWException("vw.api.FOGetFieldModeFieldNotFound", "Field name parameter is not found. {0}", fieldName );

		return f.getMode();
	}

	/** Get all non-system fields that have been altered
	 * @return array of altered fields */
	protected VWField[] getUpdateFields()
	{
		VWField[] theFields = getNonSystemFields();
		Vector alteredFields = new Vector(theFields.length);
		
		for (int i = 0; i < theFields.length; i++)
		{
			if (theFields[i] != null && theFields[i].hasBeenAltered())
				alteredFields.addElement(theFields[i]);				
		}

		alteredFields.trimToSize();
		VWField[] f = new VWField[alteredFields.size()];
		alteredFields.copyInto((Object[])f);
		return f;
	}

		/** Get nonsystem fields
	 * @return all the fields with system define fields stripped out */
	protected VWField[] getNonSystemFields()
	{
		if (fields == null)
			return new VWField[0];
			
		Vector nonsysFields = new Vector(fields.length);
		
		for (int i = 0; i < fields.length; i++)
		{
			if (fields[i] != null && !fields[i].isSystemField())
				nonsysFields.addElement(fields[i]);				
		}

		VWField[] f = new VWField[nonsysFields.size()];
		nonsysFields.copyInto(f);
		return f;
	}

	/** Reset the update hasBeenAltered flag to indicate the fields have been updated. */
	protected void resetAlteredFieldsFlag()
	{
		if (fields == null)
			return;
		
		for (int i = 0; i < fields.length; i++)
		{
			if (fields[i] != null && !fields[i].isSystemField())
				fields[i].resetAlteredFlag();
		}
	}

	//
	// The following are internal methods to be used by internal program.
	//
	
	/** Various methods unwraps the field
	 * @return String if it exists
	 * @exception VWException
	 */
	protected String getWorkObjectNumber() throws VWException
	{
		String value = null;

		Object tmpval = null;
		
		// check the new field name first.
		if (hasFieldName(VWWobNum))
			tmpval = getFieldValue(VWWobNum);
		else
			tmpval = getFieldValue(FWobNum, true);
			
		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}

			/** Various methods unwraps the field
	 * @return String if it exists
	 * @exception VWException
	 */
	protected String getWorkObjectName() throws VWException
	{
		String value = null;

		Object tmpval = getFieldValue(VWWorkObjectName, true);				
		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}

	protected String getTag() throws VWException
	{
		String value = null;

		Object tmpval = null;
		
		// check the new field name first.
		if (hasFieldName(VWTag))
			tmpval = getFieldValue(VWTag);
		else
			tmpval = getFieldValue(FTag, true);
			
		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}

	protected String getWorkClassName() throws VWException
	{
		String value = null;

		Object tmpval = getFieldValue(VWWorkClassName, true);				
		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}




	/** Gets wrapped string attribute value, returns null if doesn't exist 
	* @return String if it exists
	* @exception VWException
	*/
	protected String getWorkPerformerClassName() throws VWException
	{
		String value = null;

		Object tmpval = getFieldValue(VWWorkPerformerClassName, true);				
		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}

	protected String getCurrentQueueName() throws VWException
	{
		String value = null;

		Object tmpval = getFieldValue(VWCurrentQueue, true);				
		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}

		/** Gets wrapped string attribute value, returns null if doesn't exist 
	* @return String if it exists
	* @exception VWException
	*/

	protected String getOperationName() throws VWException
	{
		String value = null;

		Object tmpval = getFieldValue(VWOperationName, true);				
		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}

	/** Gets wrapped string attribute value, returns null if doesn't exist 
	* @return String if it exists
	* @exception VWException
	*/
	protected String getInstructionSheetName() throws VWException
	{
		String value = null;

		Object tmpval = getFieldValue(VWInstructionSheetName, true);				
		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}

	/** Return the error number of a method that failed */
	protected String getLastErrorNumber() throws VWException
	{
		String value = null;

		Object tmpval =  getFieldValue(FLastErrorNumber, true);
		// Falls back to F_WsStatus when F_LastErrorNumber is missing or zero, but only if the
		// status is an Integer above 1. The result is hex text, e.g. 4097 becomes "1001".
		if (null == tmpval || (tmpval instanceof java.lang.Integer && ((Integer)tmpval).intValue() == 0))
		{
			Object status = getFieldValue(FWSStatus, true);
			if (null != status && status instanceof java.lang.Integer && ((Integer)status).intValue() > 1)
				tmpval = status;
		}
		if (tmpval != null && tmpval instanceof Integer)
			value = Integer.toHexString(((Integer)tmpval).intValue());

		return value;
	}

	/** Return the error message of a method that failed */
	protected String getLastErrorText() throws VWException
	{
		String value = null;

		Object tmpval = getFieldValue(FLastErrorText, true);				
		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}


	/** Gets all fields
	 * @return array of all parameters */
	protected VWParameter[] getParameters()
		throws VWException, ArrayStoreException, ArrayIndexOutOfBoundsException
	{
		if (fields == null || fields.length <= 0)
			return new VWParameter[0];
		
		// Return an array of wrapped fields.
		VWParameter[] x = new VWParameter[fields.length];
		VWParameter[] results = null;
		int j = 0;
				
		String name = null;
		boolean systemFld = false;
		for (int i = 0; i < fields.length; i++)
		{
			if (fields[i] != null)
			{
				systemFld = false;
				name = fields[i].getName();
				// Hidden "*" fields are left out of the result; names starting with "F_" are
				// marked as system parameters.
				if (!name.startsWith(HiddenFields))
				{
					if (name.startsWith("F_"))
						systemFld = true;
					// The cast requires the concrete object to be a VWWorkElement, otherwise
					// ClassCastException is thrown.
					x[j] = new VWParameter(name, fields[i].getMode(), fields[i].getType(), fields[i].isArray(), systemFld, fields[i].getDescription(), (VWWorkElement)this);
					x[j].internalSetValue(fields[i].getValue());
					j += 1;
				}
			}
		}
		
		// quick check to see if we can return the original
		if (fields.length == j)
			return x;

		results = new VWParameter[j];
		System.arraycopy(x, 0, results, 0, j);
		return results;
	}

	protected VWParameter getParameter(String name) throws VWException
	{

		VWParameter tmpParameter = null;
		String tmpstr;

		if (fields == null)
			return null;

		for (int i = 0; i < fields.length; i++)
		{
			// Unlike getDataField, a hidden "*" name is not filtered here, so it can be returned
			// as a parameter.
			if (fields[i] == null || !fields[i].getName().equals(name))
				continue;
			
			boolean systemFld = false;
			tmpstr = fields[i].getName();
				
			if (tmpstr.startsWith("F_"))
				systemFld = true;
			tmpParameter = new VWParameter(tmpstr, fields[i].getMode(), fields[i].getType(), fields[i].isArray(), systemFld, fields[i].getDescription(), (VWWorkElement)this);
			tmpParameter.internalSetValue(fields[i].getValue());
			break;
		}
		return tmpParameter;
	}



	
	/** Gets filtered system fields or user fields
	 * @param getSystemDefinedFields - true to get system name fields
	 * @return Array of fields that match the filter
	 */	
	protected VWParameter[] getFilteredParameters(boolean getSystemDefinedFields)
		throws VWException, ArrayStoreException, ArrayIndexOutOfBoundsException
	{
		if (fields == null || fields.length <= 0)
			return  new VWParameter[0];
		
		// Return an array of field names.
		VWParameter[] x = new VWParameter[fields.length];
		VWParameter[] results = null;
		int j = 0;
		String name = null;
		
		
		boolean systemFld = false; 
		for (int i = 0; i < fields.length; i++)
		{
			if (fields[i] != null)
			{
				systemFld = false;
				name = fields[i].getName();
				
				// Keeps visible fields whose "F_" prefix matches the request.
				if (!name.startsWith(HiddenFields) &&
					name.startsWith("F_") == getSystemDefinedFields)
				{
					systemFld = getSystemDefinedFields;
					x[j] = new VWParameter(name, fields[i].getMode(), fields[i].getType(), fields[i].isArray(), systemFld, fields[i].getDescription(), (VWWorkElement)this);
					x[j].internalSetValue(fields[i].getValue());
					j += 1;
				}
			}
		}
		// see if we can return x
		if (fields.length == j)
			return x;
		
		results = new VWParameter[j];
		System.arraycopy(x, 0, results, 0, j);
		return results;
	}

	protected VWDataField[] getDataFields()
		throws VWException, ArrayStoreException, ArrayIndexOutOfBoundsException
	{
		if (fields == null || fields.length <= 0)
			return new VWDataField[0];
		
		// Return an array of wrapped fields.
		VWDataField[] x = new VWDataField[fields.length];
		VWDataField[] results = null;
		int j = 0;
		String name = null;
	
		
		boolean systemFld = false;
		for (int i = 0; i < fields.length; i++)
		{
			if (fields[i] != null)
			{
				systemFld = false;
				name = fields[i].getName();

				if (name != null && !name.startsWith(HiddenFields))
				{
					if (name.startsWith("F_"))
						systemFld = true;
					x[j] = new VWDataField(name, fields[i].getType(), systemFld, fields[i].isArray(), fields[i].getMode(), (VWWorkElement)this);
					x[j].internalSetValue(fields[i].getValue());
					j += 1;
				}
			}
		}

		// see if we can skip the copies
		if (fields.length == j)
			return x;
		
		results = new VWDataField[j];
		System.arraycopy(x, 0, results, 0, j);
		return results;
	}

	// Gets a quick field
	protected VWDataField getDataField(String name) throws VWException
	{
		VWDataField tmpDataField = null;
		String tmpstr;

		if (fields == null)
			return null;

		for (int i = 0; i < fields.length; i++)
		{
			// Only the first field with a matching name is considered; if that one is hidden the
			// loop still stops and null is returned.
			if (fields[i] == null || !fields[i].getName().equals(name))
				continue;
			

			tmpstr = fields[i].getName();
			if (tmpstr != null && !tmpstr.startsWith(HiddenFields))
			{
				boolean systemFld = false;				
				if (tmpstr.startsWith("F_"))
				    systemFld = true;
				tmpDataField = new VWDataField(tmpstr, fields[i].getType(), systemFld, fields[i].isArray(), fields[i].getMode(), (VWWorkElement)this);
				tmpDataField.internalSetValue(fields[i].getValue());
			}
			break;
		}
		
		return tmpDataField;
	}
	
	/** Gets filtered system fields or user fields 
	* @param getSystemDefinedFields when true return system defined fields only
	* @return array of fields
	*/
	protected VWDataField[] getFilteredDataFields(boolean getSystemDefinedFields)
		throws VWException, ArrayStoreException, ArrayIndexOutOfBoundsException
	{
		if (fields == null || fields.length <= 0)
			return new VWDataField[0];
		
		// Return an array of wrapped fields.
		VWDataField[] x = new VWDataField[fields.length];
		VWDataField[] results = null;		
		int j = 0;
		String name = null;
		
		boolean systemFld = false;
		for (int i = 0; i < fields.length; i++)
		{
			if (fields[i] != null)
			{
				systemFld = false;
				name = fields[i].getName();
				// Here systemFld is set from the name itself.
				if (name.startsWith("F_"))
					systemFld = true;
						
				if (!name.startsWith(HiddenFields) &&
					name.startsWith("F_") == getSystemDefinedFields)
				{
					x[j] = new VWDataField(name, fields[i].getType(), systemFld, fields[i].isArray(), fields[i].getMode(), (VWWorkElement)this);
					x[j].internalSetValue(fields[i].getValue());
					j += 1;
				}
			}
		}
		// see if we can return x
		if (fields.length == j)
			return x;
		
		results = new VWDataField[j];
		System.arraycopy(x, 0, results, 0, j);
		return results;
	}
		
	/** Gets wrapped string attribute value, returns null if doesn't exist 
	* @return comment string
	* @exception VWException
	*/
	protected String getComment() throws VWException
	{
		String value = null;
		Object tmpval = null;
		tmpval = getFieldValue(FComment, true);

		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}

	/** Gets wrapped date attribute value, returns null if doesn't exist 
	* @return Enqueue date
	* @exception VWException Bad Date conversion
	*/
	protected Date getDateReceived() throws VWException
	{
		Object value = null;
		Date result = null;
		
		try
		{
			if (hasFieldName(IWDateReceived))
				value = getFieldValue(IWDateReceived);
			else
				value = getFieldValue(FEnqueueTime, true);

			// The cast to Date throws ClassCastException for a non-Date value; the catch below
			// turns that, and any lookup failure, into a VWException.
			if (value != null && NO_DATE.longValue() != ((Date)value).getTime())
				result = (Date)value;
		}
		catch (Exception e)
		{
			throw new VWException("vw.api.FOBadEnqueueDate", "Enqueue Date format error. {0} ", e.getMessage() );
		}		
		
		return result;
	}




	/** Gets wrapped string attribute value, returns null if doesn't exist 
	* @return originator user name string
	* @exception VWException
	*/
	protected String getOriginator() throws VWException
	{
		String result = null;		
		Object value = getFieldValue(IWOriginator, true);
		if (value != null && value instanceof VWParticipant)
			result = ((VWParticipant)value).getParticipantName();

		return result;
	}

	/** Gets wrapped participant attribute value, returns null if doesn't exist 
	* @return originator user name Participant
	* @exception VWException
	*/
	protected VWParticipant getOriginatorPx() throws VWException
	{
		VWParticipant aParticipant = null;
		Object value = getFieldValue(IWOriginator, true);
		if (value != null && value instanceof VWParticipant)
			aParticipant = (VWParticipant)value;
		return aParticipant;
	}

	/** Gets wrapped string attribute value, returns null if doesn't exist 
	* @return trackers string array
	* @exception VWException
	*/
	protected String[] getTrackers() throws VWException
	{
		VWParticipant[] pxList = null;
		String[] trackers = null;

		// call underlying method to get Px
		pxList = getTrackersPx();
		if (pxList != null)
		{
			// create the the string array
			trackers = new String[pxList.length];

			for (int i = 0; i < pxList.length; i++)
				trackers[i] = pxList[i].getParticipantName();
		}
		
		return trackers;
	}

	/** Gets wrapped participant array attribute value, returns null if doesn't exist 
	* @return trackers Participant array
	* @exception VWException
	*/
	
	protected VWParticipant[] getTrackersPx() throws VWException
	{
		Object[] value = null;
		VWParticipant[] trackers = null;

		if (hasFieldName(IWTrackers))
			value = (Object[])getFieldValue(IWTrackers);
		else
			value = (Object[])getFieldValue(FTrackers, true);
			
		
		if (value != null && value instanceof VWParticipant[])
			trackers = (VWParticipant[])value;
		
		return trackers;
	}

		/** Gets wrapped date attribute value, returns null if doesn't exist 
	* @return Launch date
	* @exception VWException Bad Date conversion
	*/
		protected Date getLaunchDate() throws VWException
	{
		Object value = null;
		Date result = null;
		try
		{
			if (hasFieldName(IWLaunchDate))
				value = getFieldValue(IWLaunchDate);
			else
				value = getFieldValue(FStartTime, true);

			// Same sentinel check as getDateReceived; a non-Date value is reported as a start date
			// format error.
			if (value != null && NO_DATE.longValue() != ((Date)value).getTime())
				result = (Date)value;
		}
		catch (Exception e)
		{
			throw new VWException("vw.api.FOBadStartDateFormat", "Start Date format error. {0} ", e.getMessage() );
		}
		
		return result;
	}




	/** Gets wrapped string attribute value, returns null if doesn't exist 
	* @return locked user string
	* @exception VWException
	*/
	protected String getLockedUser() throws VWException
	{
		String result = null;		
		Object value = getFieldValue(VWLockedUserName, true);
		
		// The locked user may be stored either as a participant or as a plain string; both are
		// returned as a name.
		if (value != null)
		{
				if (value instanceof VWParticipant)
					result = ((VWParticipant)value).getParticipantName();
				else if (value instanceof String)					
					result = (String)value;
		}

		return result;
	}
	
	/** Gets wrapped participant attribute value, returns null if doesn't exist 
	* @return locked user Participant
	* @exception VWException
	*/
	protected VWParticipant getLockedUserPx() throws VWException
	{
		VWParticipant result = null;		
		Object value = getFieldValue(VWLockedUserName, true);
		
		if (value  != null && value instanceof VWParticipant)
			result = (VWParticipant)value;

		return result;
	}



		/** Gets wrapped string attribute value, returns null if doesn't exist 
	* @return Participant user name
	* @exception VWException
	*/
	protected String getParticipantName() throws VWException
	{
		String result = null;		
		Object value = getFieldValue(IWParticipantName, true);
		if (value != null && value instanceof VWParticipant)
			result = ((VWParticipant)value).getParticipantName();

		return result;
	}

	/** Gets wrapped participant attribute value, returns null if doesn't exist 
	* @return the Participant
	* @exception VWException
	*/	
	protected VWParticipant getParticipantNamePx() throws VWException
	{
		VWParticipant result = null;		
		Object value = getFieldValue(IWParticipantName, true);
		if (value != null && value instanceof VWParticipant)
			result = (VWParticipant)value;
		return result;
	}





	/** Gets wrapped date attribute value, returns null if doesn't exist 
	* @return deadline date
	* @exception VWException
	*/
	protected Date getDeadline() throws VWException
	{
		Object value = null;
		Date result = null;

		value = getFieldValue(IWDeadline, true);
		// No try/catch here, so a non-Date value escapes as ClassCastException rather than
		// VWException.
		if (value != null && NO_DATE.longValue() != ((Date)value).getTime())
			result = (Date)value;

		return result;
	}

	/** Gets wrapped int attribute value, returns 0 if doesn't exist 
	* @return UIFlag value
	* @exception VWException
	*/
	protected int getUIFlag() throws VWException
	{	
		Object value = null;
		
		value = getFieldValue(IWUIFlag, true);
		if (value == null)
			return NO_INTEGER;

		// A non-Integer value throws ClassCastException; only a missing value maps to 0.
		return ((Integer)value).intValue();
	}

	/** Gets wrapped int attribute value, returns 0 if doesn't exist 
	* @return overdue value
	* @exception VWException
	*/
	protected int getOverdue() throws VWException
	{
		Object value = null;
		int result = 0;

		if (hasFieldName(IWOverdue))
			value = getFieldValue(IWOverdue);
		else
			value = getFieldValue(FOverdue, true);

		if (value != null)
			result = ((Integer)value).intValue();

		return result;
	}

	// Return the OperationType
	protected int getOperationType() throws VWException
	{
		Object value = null;
		int result = 0;

		if (hasFieldName(IWOperationId))
			value = getFieldValue(IWOperationId);
		else
			value = getFieldValue(FOperationId, true);

		if (value != null)
		{
			result = ((Integer)value).intValue();
			// Operation ids above 9999 (BASEOPERATION and up) are all reported as type 33 rather
			// than their raw value; ids 0 to 9999 pass through unchanged.
			if (result > 9999)
				result = 33;
		}

		return result;
	}



	// processor id
	protected int getProcessorId() throws VWException
	{
		Object value = null;
		// -1 is returned when the field is absent or null, so callers can tell it apart from a
		// real id 0.
		if (hasFieldName(IWStepProcId))
			value = getFieldValue(IWStepProcId);
		if (value == null)
			return -1;

		return ((Integer)value).intValue();
	}



		/** Gets wrapped date attribute value, returns null if doesn't exist 
	* @return reminder date
	* @exception VWException
	*/
	protected Date getReminder() throws VWException
	{
		Object value = null;
		Date result = null;
		
		value = getFieldValue(IWReminder, true);
		// As in getDeadline, a non-Date value escapes as ClassCastException.
		if (value != null && NO_DATE.longValue() != ((Date)value).getTime())
			result = (Date)value;
		
		return result;
	}




	protected String getResponse() throws VWException
	{
		String value = null;

		Object tmpval = getFieldValue(FResponse, true);				
		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}

	protected String getSubject() throws VWException
	{
		Object tmpval = null;
		String value = null;
		tmpval = getFieldValue(FSubject, true);

		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}

	protected String getWorkflowName() throws VWException
	{
		Object tmpval = null;
		String value = null;
		tmpval = getFieldValue(FWorkflowName, true);

		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}

	protected boolean getIsTracker() throws VWException
	{		
		Object value = null;
		boolean result = false;

		// The hidden field holds a Boolean while F_TrackerStatus holds an Integer where any
		// non-zero value means true, so the two branches must cast differently.
		if (hasFieldName(IWIsTracker))
		{
			value = getFieldValue(IWIsTracker);
			result = ((Boolean)value).booleanValue();	
		}
		else
		{
			value = getFieldValue(FIsTracker, true);
			if (value != null && ((Integer)value).intValue() != 0)
				result = true;
		}
			
		return result;
	}

	protected String getRosterName() throws VWException
	{
		String value = null;
		Object tmpval = getFieldValue(IWRosterName, true);
		
		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;
		return value;
	}


	/** Returns the work order id or Queue Element Id associated with the step
	 * @return work order id  
	 */
	protected int getWorkOrderId() throws VWException
	{
		Object value = null; 
		
		if (hasFieldName(VWWorkOrderId))
			value = getFieldValue(VWWorkOrderId);
		else
			value = getFieldValue(FWorkOrderId, true);
		
		if (value == null)
			return NO_INTEGER;
		return ((Integer)value).intValue();
	}

	/** Return the Work Flow Source Document associated with this workflow
	 * @return String equivalent to source doc
	 */
	protected String getSourceDoc() throws VWException
	{
		String value = null;
		Object tmpval = null;

		// There is no F_ fallback; without the hidden field the result is null.
		if (hasFieldName(IWSourceDoc))
			tmpval = getFieldValue(IWSourceDoc);

		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}
	
	protected int getWorkSpaceId() throws VWException 
	{
		Object value = null;
		
		if (hasFieldName(VWWorkSpaceId))
			value = getFieldValue(VWWorkSpaceId);
		else
			value = getFieldValue(FWorkSpaceId, true);
		if (value == null)
			return NO_INTEGER;
		return ((Integer)value).intValue();
	}
	
	protected int getWorkClassId()  throws VWException
	{
		Object value = null;
		
		if (hasFieldName(VWWorkClassId))
			value = getFieldValue(VWWorkClassId);
		else
			value = getFieldValue(FWorkClassId, true);
		if (value == null)
			return NO_INTEGER;
		return ((Integer)value).intValue();
	}
	
	/** Checks whether an old-style field type descriptor denotes an array
	*
	* @return true if the descriptor begins with '['
	 * @exception VWException if the descriptor is null
	*/
	private boolean fieldIsArray(byte[] oldFieldType) throws VWException
	{		
		if (oldFieldType == null)
			throw new VWException("vw.api.FOInvalidFieldType", "Field type cannot be null.");
		
		// get the first character
		short ch = (short)oldFieldType[0];
		return ch == '[';
	}


	/** Gets wrapped string attribute value, returns null if doesn't exist 
	* @return String
	* @exception VWException
	*/
	public String getWorkFlowNumber() throws VWException
	{		
		String value = null;
		Object tmpval = null;
		if (hasFieldName(IWWorkflowNumber))
			tmpval = getFieldValue(IWWorkflowNumber);
		else
			tmpval = getFieldValue(FWorkflowNumber, true);
			
		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}

	protected String getStepName() throws VWException
	{
		String value = null;
		Object tmpval = null;
		if (hasFieldName(IWStepName))
			tmpval = getFieldValue(IWStepName);
		else
			tmpval = getFieldValue(FStepName, true);

		if (tmpval != null && tmpval instanceof String)
			value = (String)tmpval;

		return value;
	}
	
	public int getServerLocation()  throws VWException
	{	
		// Returns 0 when the field is missing or not an Integer.
		Object tmpval = getFieldValue(FServerId, true);
		if (tmpval != null && tmpval instanceof Integer)
			return ((Integer)tmpval).intValue();
		
		return NO_INTEGER;
	}

}
