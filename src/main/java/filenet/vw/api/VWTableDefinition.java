package filenet.vw.api;

import filenet.vw.server.IPECommands;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*****************************************************************************
 /* VWTableDefinition is the base class for the roster, queue and log
 /* table definitions.
 /*****************************************************************************/
public abstract class VWTableDefinition extends VWMLABase implements IVWTableDefinition, Serializable, Cloneable
{

    public static String _get_FILE_DATE()
    { return "$Date: 2011-01-19 23:56:31 GMT $"; }
    public static String _get_FILE_AUTHOR()
    { return "$Author: Jordan Example;0A0000000;jexample@mail.example (jexample) $"; }
    public static String _get_FILE_REVISION()
    { return "$Revision: /main/PUI_451_Int/PUI_452_Int/PUI_460_Int/PUI_460_FP01_Int/1 $"; } 

   private static final long serialVersionUID = 7570L;
   protected String name = null;               // Definition name
   protected int serverId = -1;                // Server ID, default is all servers
   protected boolean bHasChanged = false;      // Has this object changed
   // exposed field definition objects that are defined by the table definition
   protected VWExposedFieldDefinition[] theFieldDefs = null;// Exposed fields defined by object
   protected VWArrayHandler theFieldsHandler = new VWArrayHandler();
   // index definition objects that are defined by the table definition
   protected VWIndexDefinition[] theIndexDefs = null; // Indexes defined by object
   protected VWArrayHandler theIndexHandler = new VWArrayHandler();
   private String readSecurity[] = null;			// Read Security
   private String writeSecurity[] = null; 			// Write Security
   private VWParticipant [] readSecurityPx = null;    // Read Security new
   private VWParticipant [] writeSecurityPx = null; 	// Write Security new
   protected String description = null;             // Definition description
   protected Hashtable attributes = null; 			// a hashtable maintained by this object

   public static final int LVALUE = 0;
   public static final int RVALUE = 1;
   protected int configType = LVALUE;
   /**
     * Names of the mandatory system exposed fields.
     */
   protected static final String
    MSFBindPending = "F_BindPending",
    MSFBoundMachine = "F_BoundMachine",
    MSFBoundUser = "F_BoundUser",
    MSFBoundUserId = "F_BoundUserId",
    MSFCreateTime = "F_CreateTime",
    MSFDuration = "F_Duration",
    MSFEnqueueTime = "F_EnqueueTime",
    MSFEventType = "F_EventType",
    MSFInstrSheetId = "F_InstrSheetId",
    MSFLocked = "F_Locked",
    MSFLockMachine = "F_LockMachine",
    MSFLockTime = "F_LockTime",
    MSFLockUser = "F_LockUser",
    MSFMachineId = "F_MachineId",
    MSFOccurrenceId = "F_OccurrenceId",
    MSFOperationId = "F_OperationId",
    MSFParentWobNum = "F_ParentWobNum",
    MSFQueueWPClassId = "F_QueueWPClassId",
    MSFSeqNumber = "F_SeqNumber",
    MSFServerId = "F_ServerId",
    MSFServerSeqNum = "F_ServerSeqNum",
    MSFSortOrder = "F_SortOrder",
    MSFTag = "F_Tag",
    MSFText = "F_Text",
    MSFTimeStamp = "F_TimeStamp",
    MSFUserId = "F_UserId",
    MSFWCRevision = "F_WCRevision",
    MSFWobNum = "F_WobNum",
    MSFWorkClassId = "F_WorkClassId",
    MSFWorkOrderId = "F_WorkOrderId",
    MSFWorkSpaceId = "F_WorkSpaceId",
    MSFWPClassId = "F_WPClassId";

   /**
    * Names of the optional system exposed fields and other system field names.
    */

   /**
    * Constant for an exposed queue column defined name.
    */
   public static final String IWFCaseFolder = "F_CaseFolder";

   public static final String IWFCaseTask = "F_CaseTask";
   protected static final String IWFClass = "F_Class";
   protected static final String IWFComment = "F_Comment";
   protected static final String IWFDeadline = "F_Deadline";
   protected static final String IWFWFDeadline = "F_WFDeadline";
   protected static final String IWFEnqueueTime = "F_EnqueueTime";
   protected static final String IWFInstrSheetName = "F_InstrSheetName";
   protected static final String IWFLastErrorNumber = "F_LastErrorNumber";
   protected static final String IWFLastErrorText = "F_LastErrorText";
   protected static final String IWFMaxMilestone = "F_MaxMilestone";
   protected static final String IWFMinMilestone = "F_MinMilestone";
   protected static final String IWFOperation = "F_Operation";
   protected static final String IWFOriginator = "F_Originator";
   protected static final String IWFOverdue = "F_Overdue";
   protected static final String IWFResponse = "F_Response";
   protected static final String IWFResponseCount = "F_ResponseCount";
   protected static final String IWFSourceDoc = "F_SourceDoc";
   protected static final String IWFStepDescription = "F_StepDescription";
   protected static final String IWFStepProcId = "F_StepProcId";
   protected static final String IWFStartTime = "F_StartTime";
   protected static final String IWFStepName = "F_StepName";
   protected static final String IWFStepStatus = "F_StepStatus";
   protected static final String IWFSubject = "F_Subject";
   protected static final String IWFTimeOut = "F_TimeOut";
   protected static final String IWFTrackerStatus = "F_TrackerStatus";
   protected static final String IWFUniqueId = "F_UniqueId";
   protected static final String IWFWorkFlowNum = "F_WorkFlowNumber";
   protected static final String WOFOccurrence = "F_Occurrence";
   protected static final String WOFReminder = "F_Reminder";
   protected static final String WOFResponses = "F_Responses";
   protected static final String WOFSplitLeg = "F_SplitLeg";
   protected static final String WOFTrackers = "F_Trackers";
   protected static final String WOFTransferUser = "F_TransferUser";
   protected static final String WOFWFDeadline = "F_WFDeadline";
   protected static final String WOFWFReminder = "F_WFReminder";
   protected static final String WOFWorkClassRevision = "F_WorkClassRevision";
   protected static final String WOFWorkFlowNumber = "F_WorkFlowNumber";
   protected static final String WOFWsCorrelation = "F_WsCorrelation";
   protected static final String WOFWsOperation = "F_WsOperation";
   protected static final String WOFWsPortType = "F_WsPortType";
   /**
    * Constant array containing the name of the system fields that must be present for a queue 
    * config type. These fields cannot be deleted.
    */
   static final String[] MANDATORY_QUEUE_FIELDS = {
      MSFWobNum, MSFWorkSpaceId, MSFLocked, MSFLockMachine, MSFLockUser, MSFLockTime,
      MSFBindPending, MSFBoundUser, MSFBoundMachine, MSFTag, MSFOperationId, MSFWorkClassId,
      MSFQueueWPClassId, MSFEnqueueTime, MSFCreateTime, MSFInstrSheetId, MSFWorkOrderId,
      MSFSortOrder,};
   /**
    * Constant array containing the name of the system fields that must be present for a roster 
    * config type. These fields cannot be deleted.
    */
   static final String[] MANDATORY_ROSTER_FIELDS = {
      MSFWobNum, MSFWorkClassId, MSFServerId, MSFTag,};
   static final String[] MANDATORY_LOG_FIELDS = {
      MSFWobNum, MSFWorkSpaceId, MSFOperationId, MSFInstrSheetId, MSFWorkOrderId,
      MSFTag, MSFParentWobNum, MSFWorkClassId, MSFWPClassId, MSFTimeStamp, MSFSeqNumber,
      MSFUserId, MSFBoundUserId, MSFMachineId, MSFEventType, MSFDuration, MSFOccurrenceId,
      MSFText, MSFWCRevision, MSFServerSeqNum,};
   /**
    * Constant array containing the name of the optional system fields for a queue
    * config type. These fields can be deleted.
    */
   static final String[] OPTIONAL_QUEUE_FIELDS = {
      IWFClass, IWFOperation, IWFOriginator, IWFWorkFlowNum, IWFTimeOut, IWFStartTime,
      IWFSubject, IWFComment, IWFResponse, IWFTrackerStatus, IWFOverdue, IWFResponseCount,
      IWFStepName, IWFSourceDoc, IWFStepDescription, IWFInstrSheetName, IWFLastErrorNumber,
      IWFLastErrorText, IWFCaseFolder, IWFCaseTask, IWFDeadline,};
   static final String[] OPTIONAL_ROSTER_FIELDS = {
      IWFClass, IWFOriginator, IWFWorkFlowNum, IWFStartTime, IWFSubject, IWFTrackerStatus,
      IWFOverdue, IWFStepName, IWFSourceDoc, IWFMinMilestone, IWFCaseFolder, IWFCaseTask,};
   static final String[] OPTIONAL_LOG_FIELDS = {
      IWFClass, IWFOperation, IWFOriginator, IWFWorkFlowNum, IWFTimeOut, IWFStartTime,
      IWFSubject, IWFComment, IWFResponse, IWFTrackerStatus, IWFOverdue, IWFResponseCount,
      IWFWFDeadline, IWFEnqueueTime, IWFUniqueId, IWFStepStatus, IWFStepName, IWFStepProcId,
      IWFSourceDoc, IWFStepDescription, IWFInstrSheetName, IWFLastErrorNumber, IWFLastErrorText,
      IWFCaseFolder, IWFCaseTask,};
   private static final int MIN_CONFIG_TYPE = 1;
   public static final int
    CONFIG_TYPE_ROSTER = 1,
    CONFIG_TYPE_QUEUE = 2,
    CONFIG_TYPE_LOG = 3;
   private static final int MAX_CONFIG_TYPE = 3;
   private static String[] LocalizedStrings ={
      (new filenet.vw.base.VWString(
       "VW.api.VWConfigTypeRoster",
       "Roster")).toString(),
      (new filenet.vw.base.VWString(
       "VW.api.VWConfigTypeQueue",
       "Queue")).toString(),
      (new filenet.vw.base.VWString(
       "VW.api.VWConfigTypeLog",
       "Log")).toString(),};
   /**
    * Server id value that is accepted and mapped to -1 (all servers) instead of being
    * rejected as negative.
    */
   private int ALLOW_ORB_TO_SET_SERVERID_TO_ALL_SERVERS = -99;

/**
 * Constructor for tables used for construction of tables dynamically. Derived classes must
 * call this method or the other constructor with the configType parameter.
 * @param theName Name of Table
 */
    protected VWTableDefinition(String theName)
	throws VWException
    {
	// argument validation
	if (theName == null || theName.length() == 0)
	    throw new VWException("vw.api.VWTableDefBadName", "Names cannot be null or empty.");
	// The single-argument constructor leaves configType as LVALUE (0), which isValid rejects, so
	// the system field lookups match nothing for such tables.
	name = theName;
	bHasChanged = true;
    }

    /**
     * Constructor for tables used for construction of tables dynamically. This method
     * is the preferred constructor method to be called by derived classes.
     * @param theName Name of Table
     * @param theConfigType Type of Configuration (use constants defined in this class)
     */
    protected VWTableDefinition(String theName, int theConfigType)
	throws VWException
    {
	// argument validation
	if (theName == null || theName.length() == 0)
	    throw new VWException("vw.api.VWTableDefBadName", "Names cannot be null or empty.");
	// The config type is checked here because field creation and the mandatory and optional
	// lookups depend on it being 1 to 3.
	if (!isValid(theConfigType))
	    throw new VWException("vw.api.VWTableDefBadConfigType",
		    "Invalid config type value {0}.", String.valueOf(theConfigType));
	name = theName;
	configType = theConfigType;
	bHasChanged = true;
    }

/**
 * Create a new exposed field definition named theName based on the type and length
 * specified.
 * @param theName Name of new Exposed Field Definition
 * @param theType Type of field to be defined
 * @param theLength Length of string field
 * @return VWExposedFieldDefinition object for new exposed field
 */
    public VWExposedFieldDefinition createFieldDefinition(String theName,
	    int theType, int theLength)
	throws VWException
    {
	VWExposedFieldDefinition theFieldDef;
	// argument validation
	if (theName == null)
	    throw new VWException("vw.api.VWParameterBadName", "Parameter name cannot be null or empty");
	int theIndex;
	// determine whether the name is a system field for this config type
	boolean isOptionalField = VWTableDefinition.
		isOptionalSystemField(theName, configType);
	boolean isMandatoryField = VWTableDefinition.
		isMandatorySystemField(theName, configType);
	// check for errors using for full or reserved checking based on the field type
	if (!VWFieldType.isValidName(theName, (!(isOptionalField || isMandatoryField))))
	    throw new VWException("vw.api.VWExpFieldDefInvalidName", "Syntax error encountered for the exposed field name: {0}.  The field name must be a unique name that begins with a letter and contains letters, numbers, and underscores only. The field name cannot exceed 128 characters, cannot be a reserved word, nor begin with F_ or VWV as the first characters.", theName);
	VWExposedFieldDefinition[] theElements = (VWExposedFieldDefinition[]) theFieldsHandler.getElements(theFieldDefs);
	theIndex = theFieldsHandler.getIndexFromStringFieldValue(theElements, "name", theName);
	if (theIndex != -1)
	    throw new VWException("vw.api.VWTableDefintionFieldExists", "The field name already exists.");
	// field length needs to be zero if field type is not string
	if ((theType != VWFieldType.FIELD_TYPE_STRING) && (theLength != 0))
	    throw new VWException("vw.api.VWTableDefinitionInvalidFieldLength", "The field length needs to be zero for field type other than string.");
	theFieldDef = new VWExposedFieldDefinition(theName,
		theType, theLength, isOptionalField, name, configType, getSession());
	// A new field is marked changed so it is saved even if the table flag is cleared later.
	theFieldDef.setHasChanged(true);
	// Add the field definition to the table
	theFieldDefs = (VWExposedFieldDefinition[]) theFieldsHandler.
		addElementToArray(
		theFieldDefs,
		theFieldDef);
	bHasChanged = true;
	return theFieldDef;
    }

/**
 * Create a new exposed field definition named theName based on the type and length
 * specified. The field is marked as a system field if the isSystemField boolean
 * is true or the name begins with F_.
 * @param theName Name of new Exposed Field Definition
 * @param theType Type of field to be defined based on int values in IVWField
 * @param theLength Length of string field
 * @param isSystemField Flag to indicate if the field is a system field
 * @param isMandatorySystemField True if field is a system field but cannot be deleted
 * @return VWExposedFieldDefinition object for new exposed field definition
 */
    protected VWExposedFieldDefinition createFieldDefinition(String theName,
	    int theType, int theLength, boolean isSystemField,
	    boolean isMandatorySystemField)
	throws VWException
    {
	VWExposedFieldDefinition theFieldDef;
	// check name length
	if (theName.length() > 128)
	    throw new VWException("vw.api.VWTableDefFieldTooLong",
		    "Field name is too long. {0}", theName);
	// if name begins with F_ override any value passed for isSystemField
	if (theName.startsWith("F_"))
	    isSystemField = true;
	theFieldDef = new VWExposedFieldDefinition(theName,
		theType, theLength, isSystemField, name, configType, getSession());
	theFieldDef.setMandatorySystemField(isMandatorySystemField);
	theFieldDefs = (VWExposedFieldDefinition[]) theFieldsHandler.
		addElementToArray(
		theFieldDefs,
		theFieldDef);
	bHasChanged = true;
	return theFieldDef;
    }

/**
 * Remove an exposed field definition named theName. If the field is a mandatory
 * system field or is used by an index definition an exception is thrown.
 * @param theName Name of Exposed Field definition to be deleted
 */
    public void deleteFieldDefinition(String theName)
	throws VWException
    {
	VWIndexDefinition[] theIndexDefs;

	// argument validation
	if (theName == null)
	    throw new VWException("vw.api.VWTableDefFieldNameBad", "Field name parameter is null.");
	// find the field definition object to see if it exists
	int theIndex = theFieldsHandler.getIndexFromStringFieldValue(theFieldDefs, "name", theName);
	if (theIndex == -1)
	    throw new VWException("vw.api.VWTableDefFieldNameNotFound",
		    "Field name not found. Field names are case sensitive. Check spelling and case." + "{0}", theName);
	// don't allow mandatory fields to be deleted
	if (theFieldDefs[theIndex].isMandatorySystemField())
	    throw new VWException("vw.api.VWTableDefMandatoryField",
		    "{0} is a mandatory system field.  "
		    + "It cannot be deleted.", theName);
	// make sure no indexes reference this field before continuing
	theIndexDefs = getIndexes();
	int count = 0;
	if (theIndexDefs != null)
	    count = theIndexDefs.length;
	// A field used by any index cannot be removed, so a caller has to remove the field from the
	// index before deleting it here.
	for (int loop = 0; loop < count; loop++)
	    if (theIndexDefs[loop].isIn(theName))
		throw new VWException("vw.api.VWTableDefFieldInUse",
			"The field {0} is in use by the index {1} and may not be deleted.  "
			+ "Remove the field from the index and try deleting again.",
			theName, theIndexDefs[loop].getName());
	// delete the field from the definition object array
	theFieldsHandler.deleteElementFromArray(theFieldDefs, theIndex);
	bHasChanged = true;
    }

/**
 * Adds multiple VWExposedFieldDefinition objects to this table definition.
 *  Ignores errors and tries to create as many fields as possible.
 * @param theDefs VWExposedFieldDefinition array
 */
    protected void createFieldDefinitions(VWExposedFieldDefinition[] theDefs)
    throws VWException
    {
	if (theDefs == null)
	    return;
	int length = theDefs.length;
	for (int i = 0; i < length; i++)
	    try
	    {
	    createFieldDefinition(theDefs[i].getName(),
		    theDefs[i].getFieldType(),
		    theDefs[i].getRealLength(),
		    theDefs[i].isSystemField(),
		    theDefs[i].isMandatorySystemField());
	    // The flag is reset after each add because the field-adding call marks the table as
	    // changed; a bulk load from existing definitions should leave the table looking unchanged.
	    bHasChanged = false;
	}
	catch (VWException e)
	{
	}
    }

/**
 * Create a new, non-system index definition with the fields listed in
 * <B>theFieldNames</B>.
 * @param theName Name of new Index Definition
 * @param theFieldNames List of fields to add to index
 * @param theTableDefinition VWTableDefinition object to serve as parent definition
 * @return VWIndexDefinition object for new index definition
 */
    protected VWIndexDefinition createIndexDefinition(String theName,
	    String[] theFieldNames,
	    VWTableDefinition theTableDefinition)
	throws VWException
    {
	// first see if the table definition already has this index name
	VWIndexDefinition[] theElements = (VWIndexDefinition[]) theIndexHandler.
		getElements(theIndexDefs);
	int theIndex = theIndexHandler.getIndexFromStringFieldValue(
		theElements,
		"name",
		theName);
	if (theIndex != -1)
	    throw new VWException("vw.api.VWTableDefintionIndexExists", "The index name already exists.");
	VWIndexDefinition theIndexDef = new VWIndexDefinition(theName,
		theFieldNames,
		false,
		theTableDefinition,
		getSession());
	theIndexDef.setHasChanged(true);
     // Add the index definition to the table
	theIndexDefs = (VWIndexDefinition[]) theIndexHandler.
		addElementToArray(
		theIndexDefs,
		theIndexDef);
	bHasChanged = true;
	return theIndexDef;
    }

/**
 * Subclasses should override this method.  It is not implemented in this class
 * and returns null.
 */
    public VWIndexDefinition createIndexDefinition(String theName, String[] theFieldNames)
    throws VWException
    {
	// This base version creates nothing and returns null; config-specific subclasses supply the
	// real behaviour.
	return null;
    }

/**
 * Create a new index definition with the fields listed in <B>theFieldNames</B>.
 * <B>isSystemIndex</B> marks the index as a pre-defined system index.
 * @param theName Name of new Index Definition
 * @param theFieldNames List of fields to add to index
 * @param isSystemIndex True if index is a system index
 * @param theTableDef VWTableDefinition object to serve as parent definition
 * @return VWIndexDefinition object for new index definition
 */
    protected VWIndexDefinition createIndexDefinition(String theName,
	    String[] theFieldNames, boolean isSystemIndex,
	    VWTableDefinition theTableDef)
	throws VWException
    {
	VWIndexDefinition theIndexDef;
	int theIndex;
	// first see if the index definition already has this index name
	theIndexHandler.getElements(theIndexDefs);
	theIndex = theIndexHandler.getIndexFromStringFieldValue(theIndexDefs, "name", theName);
	if (theIndex != -1)
	    throw new VWException("vw.api.VWTableDefintionIndexExists", "The index name already exists.");
	if (theName.length() > 128)
	    throw new VWException("vw.api.VWTableDefIndexTooLong",
		    "Index name is too long. {0}", theName);
	theIndexDef = new VWIndexDefinition(theName,
		theFieldNames, isSystemIndex, theTableDef, getSession());
	theIndexDef.setHasChanged(true);
	// index definition to the table
	theIndexDefs = (VWIndexDefinition[]) theIndexHandler.
		addElementToArray(
		theIndexDefs,
		theIndexDef);
	bHasChanged = true;
	return theIndexDef;
    }

/**
 * Adds multiple VWIndexDefinition objects to this table definition. Ignores
 * errors and tries to create as many indexes as possible.
 * @param theDefs VWIndexDefinition array
 */
    protected void createIndexDefinitions(VWIndexDefinition[] theDefs)
    throws VWException
    {
	VWIndexDefinition theIndexDef;

	if (theDefs == null)
	    return;
	int length = theDefs.length;
	for (int i = 0; i < length; i++)
	    try
	    {
	    theIndexDef = new VWIndexDefinition(theDefs[i].
		    getName(),
		    theDefs[i].getAuthoredFieldNames(
		    true),
		    theDefs[i].isSystemIndex(),
		    theDefs[i].tableDefinition,
		    true, getSession());
	    theIndexDef.setMandatorySystemIndex(theDefs[i].isMandatorySystemIndex());
	    // Add the index definition to the table
	    theIndexDefs = (VWIndexDefinition[]) theIndexHandler.
		    addElementToArray(
		    theIndexDefs,
		    theIndexDef);
	    // Reset so loading existing indexes does not mark the table as changed; an index that
	    // fails to build is skipped and leaves the flag as it was.
	    bHasChanged = false;
	}
	catch (VWException e)
	{
	 // consume and continue with the next index
	}
    }

/**
 * Delete the index definition based on the parameter <B>theName</B>. If the index
 * is a mandatory system index an exception is thrown.
 * @param theName Name of VWIndexDefinition object to be deleted
 */
    public void deleteIndexDefinition(String theName)
	throws VWException
    {
	// make sure everything is set to properly delete the object
	if (theName == null)
	    throw new VWException("vw.api.VWTableDefIndexNameBad", "Index field name parameter is null.");
	// find the index definition object to see if it exists
	int theIndex = theIndexHandler.getIndexFromStringFieldValue(theIndexDefs, "name", theName);
	if (theIndex == -1)
	    throw new VWException("vw.api.VWTableDefIndexNameNotFound",
		    "Index name not found. Index names are case sensitive. "
		    + "Check spelling and case.{0}", theName);
	// don't allow mandatory indexes to be deleted
	if (theIndexDefs[theIndex].isMandatorySystemIndex())
	    throw new VWException("vw.api.VWTableDefMandatoryIndex",
		    "{0} is a mandatory system index."
		    + "  It cannot be deleted.", theName);
	// delete the index from the definition object array
	theIndexHandler.deleteElementFromArray(
		theIndexDefs,
		theIndex);
	bHasChanged = true;
    }

/**
 * Retrieves the table definition's field definition objects that describe the
 * exposed fields that are defined.
 * @return VWExposedFieldDefinition array of current field definitions for the table
 */
    public VWExposedFieldDefinition[] getFields()
	throws VWException
    {
	// The handler is cloned because the F_UniqueId removal below trims the returned copy; deleting
	// through theFieldsHandler would drop the field from this definition's own array and element
	// count.
	VWArrayHandler fieldsHandler = (VWArrayHandler) theFieldsHandler.clone();
	VWExposedFieldDefinition[] fields =
		(VWExposedFieldDefinition[]) theFieldsHandler.getElements(theFieldDefs);
	// remove the F_UniqueId field if this is a queue config type
	if (configType == CONFIG_TYPE_QUEUE)
	{
	    int index = fieldsHandler.getIndexFromStringFieldValue(
		    fields, "name", VWTableDefinition.IWFUniqueId);
	    if (index != -1)
		fieldsHandler.deleteElementFromArray(fields, index);
	}
	// The loop is bounded by the handler's count rather than the array length, since the array can
	// have spare slots past the used elements.
	if (fields != null)
	    for (int i = 0; i < fieldsHandler.getElementCount(); i++)
		if (fields[i] != null)
		    fields[i].setSession(getSession());
	return (VWExposedFieldDefinition[]) (fieldsHandler.
		getElements(fields));
    }

/**
 * Retrieves the table definition's index definition objects. The index
 * definition objects define the indexes that act on the fields
 * defined on the field definition objects.
 * @return VWIndexDefinition array of index definitions for this table
 */
    public VWIndexDefinition[] getIndexes()
	throws VWException
    {
	if (theIndexDefs != null)
	    for (int i = 0; i < theIndexHandler.getElementCount(); i++)
		if (theIndexDefs[i] != null)
		    theIndexDefs[i].setSession(getSession());
	return (VWIndexDefinition[]) theIndexHandler.getElements(theIndexDefs);
    }

    /**
     * Retrieves the table definition name.
     * @return Name of table
     */
    public String getName()
    {
	// The name passes through translateStr, so the value returned may differ from the stored name
	// that toString returns.
	return translateStr(name);
    }

/**
 * getReadSecurity - get the read security. Will return the current
 * information that is contained in this Java Security or null if none exists.
 * If either method (old or new) has been used for set security this method
 * will return a result.
 * @param none
 * @return names is a String array with the names of the user and groups
 * involved.
 */
    public String[] getReadSecurity()
    {
	if (readSecurity != null)
	    return readSecurity;
	// The participant list is converted once and cached in readSecurity, so later calls return the
	// cached names even if the participants change, until a setter replaces both fields.
	readSecurity = this.convertSecurityPxtoSecurity(readSecurityPx);
	return readSecurity;
    }

/**
 * Retrieves the read security participant objects.  The security objects define the
 * users and/or groups objects that have access to the data stored in the table.  If
 * the null read security participant object array is returned then no
 * security has been specified for this table.
 * <br>
 * If setReadSecurity method is used this method will throw an error.<br>
 * To get read security in one method use getReadSecurityList() which will
 * work on sessions using either security method for read security.<br>
 * @param none
 * @return VWParticipant array of read securities for this table definition
 */
    public VWParticipant[] getReadSecurityPx()
	throws VWException
    {
	// if old method of security was used
	if (readSecurityPx == null)
	    if (readSecurity == null)
		return null; // no security
	    else
		throw new
		    VWException("vw.api.VWTableDefGetSecurityPxFailure", "Old security methods and new security methods can not be mixed.");
	// make sure the participants have a command session
	checkSecurityCommandSession(readSecurityPx);
	return readSecurityPx;
    }

/**
 * getReadSecurityList - used to get security without having to know which
 * method (new or old) was used for setting security.
 * @param none
 * @return String[] names - contains the list of names associated with this
 * security policy if any.
 */
    protected String[] getReadSecurityList()
    {
	String[] securityList = null;

	if (readSecurityPx != null)
	    securityList = this.convertSecurityPxtoSecurity(readSecurityPx);
	else if (readSecurity != null)
	    securityList = readSecurity;
	return securityList;
    }

/**
 * setReadSecurity - Set the read security to the names in the String array.
 * This method will clear any previous security (new or old methods) and put
 * the current names in their place.
 * @param theNames String[] - name of the users and groups associated
 * with the security policy
 */

    protected void setReadSecurity(String[] theNames)
	throws VWException
    {
	// Setting either form clears the other, which keeps the invariant that at most one of
	// readSecurity and readSecurityPx is non-null.
	readSecurity = theNames;
	readSecurityPx = null;
	bHasChanged = true;
    }

/**
 * Sets the read security participant objects.  The security objects define the
 * users and/or groups objects that have access to the data stored in this object.
 * Passing a null read security participant object array will indicate that no
 * security should be used.
 * @param thePxList VWParticipant array of read securities for this table definition
 */
    protected void setReadSecurityPx(VWParticipant[] thePxList)
	throws VWException
    {
	readSecurityPx = thePxList;
	readSecurity = null;
	bHasChanged = true;
    }

    /**
     *  getServerId - get the server id; -1 means all servers.
    @param none
    @return the server id
     */
    public int getServerId()
    {
	return serverId;
    }

/**
 * Sets the server id. The all-servers value is stored as -1; other negative
 * values are rejected.
 * @param theNewServerId the new server id
 */
    public void setServerId(int theNewServerId)
	throws VWException
    {
	// -99 is accepted and stored as -1 (all servers); any other negative value is rejected, so -1
	// itself cannot be passed in directly.
	if (theNewServerId == ALLOW_ORB_TO_SET_SERVERID_TO_ALL_SERVERS)
	    theNewServerId = -1;
	else if (theNewServerId < 0)
	    throw new VWException("vw.api.VWTableDefServerIdErr", "The server id can not be a negative value.");
	serverId = theNewServerId;
	bHasChanged = true;
    }

/**
 * getWriteSecurity - get the write security. These names can be null indicating no security
 * code is currently being used. Will return the current
 * information that is contained in this Java Security. If either method (old
 * or new) has been used for set security this method will return a result.
 * @return names is a String array with the names of the user and groups
 * involved.  Can be null if no security is being used.
 */
    public String[] getWriteSecurity()
    {
	if (writeSecurity != null)
	    return writeSecurity;
	// Cached the same way as read security: the first call fills writeSecurity from the
	// participants and later calls return that copy.
	writeSecurity = this.convertSecurityPxtoSecurity(writeSecurityPx);
	return writeSecurity;
    }

/**
 * getWriteSecurityPx - Used to get the write security participant objects. The
 * security objects define the users and/or groups objects that have access to
 * the data stored in the table.
 * <br>
 * If setWriteSecurity method is used this method will throw an error.<br>
 * To get write security in one method use getWriteSecurityList() which will
 * work on sessions using either security method for write security.<br>
 * @param none
 * @return VWParticipant objects
 */
    public VWParticipant[] getWriteSecurityPx()
	throws VWException
    {
	// if old security method was used
	if (writeSecurityPx == null)
	    if (writeSecurity == null)
		return null; // no security
	    else
		throw new
		    VWException("vw.api.VWTableDefGetSecurityPxFailure", "Old security methods and new security methods can not be mixed.");
	// make sure the participants have a command session
	checkSecurityCommandSession(writeSecurityPx);
	return writeSecurityPx;
    }

/**
 * getWriteSecurityList - get the write security independent of how the
 * security has been set.
 * @param none
 * @return String[] names - contains a list of names associated with this
 * security policy if any.
 */
    protected String[] getWriteSecurityList()
    {
	String[] securityList = null;

	if (writeSecurityPx != null)
	    securityList = this.convertSecurityPxtoSecurity(writeSecurityPx);
	else if (writeSecurity != null)
	    securityList = writeSecurity;
	return securityList;
    }

/**
 * Set the write security to the names in the String array.
 * @param theNames String[] names of the users or groups who can write.
 */
    protected void setWriteSecurity(String[] theNames)
	throws VWException
    {
	writeSecurity = theNames;
	writeSecurityPx = null;
	bHasChanged = true;
    }

/**
 * setWriteSecurityPx - Used to set the write security participant objects. The security
 * objects define the users and/or groups objects that have access to the data
 * stored in this object. Passing a null array will indicate that no
 * security should be used.
 * @param thePxList - VWParticipant[] the security participants
 */
    protected void setWriteSecurityPx(VWParticipant[] thePxList)
	throws VWException
    {
	// Clearing the names first keeps at most one of writeSecurity and writeSecurityPx non-null.
	writeSecurity = null;
	writeSecurityPx = thePxList;
	bHasChanged = true;
    }

/**
 * Retrieves the table definition description.
 * @return Language-specific description information
 */
    public String getDescription()
    {
	return translateStr(description);
    }

/**
 * Sets the table definition description.
 * @param theDescription Table Description
 */
    public void setDescription(String theDescription)
    {
	description = theDescription;
	bHasChanged = true;
    }

/**
 * Returns a string representation of the table definition
 * @return String representation of the table definition
 */
    @Override
    public String toString()
    {
	return name;
    }

/**
 * Used to determine if the state of this object has changed since it was
 * retrieved or created and whether it should be persisted or returned.
 * @return true if object has changed
 */
    protected boolean hasChanged()
	throws VWException
    {
	// Child fields and indexes are checked only while the table's own flag is clear; the first
	// changed child latches the table flag to true.
	if (!bHasChanged)
	{
	    // check the field definitions for changes
	    VWExposedFieldDefinition[] theFields = this.getFields();
	    if (theFields != null)
		for (int i = 0; i < theFields.length && bHasChanged == false; i++)
		    if (theFields[i].hasChanged())
		    {
			bHasChanged = true;
			return true;
		    }
	}
	if (!bHasChanged)
	{
	    // check the index definitions for changes
	    VWIndexDefinition[] theIndexes = this.getIndexes();
	    if (theIndexes != null)
		for (int i = 0; i < theIndexes.length; i++)
		    if (theIndexes[i].hasChanged())
		    {
			bHasChanged = true;
			return true;
		    }
	}
	return bHasChanged;
    }

/**
 * Used to set the hasChanged flag.
 * @return void
 */
    protected void setHasChanged(boolean theNewValue)
	throws VWException
    {
	// The flag is pushed down to every field and index, so clearing it here also clears every
	// child's change state.
	bHasChanged = theNewValue;
    // recursively set changed for all owned objects
	VWExposedFieldDefinition[] theFields = getFields();
	if (theFields != null)
	    for (int i = 0; i < theFields.length; i++)
		theFields[i].setHasChanged(theNewValue);
	VWIndexDefinition[] theIndexes = getIndexes();
	if (theIndexes != null)
	    for (int i = 0; i < theIndexes.length; i++)
		theIndexes[i].setHasChanged(theNewValue);
    }

/**
 * Determines if a field is a mandatory system field by performing a lookup
 * in a table of internal systems field names. If the field is found in the
 * array of system field names true is returned.
 * @param theFieldName Exposed field name
 * @param type Table type to check
 * @return true if mandatory system exposed field
 */
    protected static boolean isMandatorySystemField(String theFieldName, int type)
    {
	// An unknown type matches no case and returns false, so every name counts as non-mandatory.
	switch (type)
	{
	case CONFIG_TYPE_ROSTER:
	    for (int i = 0; i < MANDATORY_ROSTER_FIELDS.length; i++)
		if (theFieldName.compareTo(MANDATORY_ROSTER_FIELDS[i]) == 0)
		    return true;
	    break;
	case CONFIG_TYPE_QUEUE:
	    for (int i = 0; i < MANDATORY_QUEUE_FIELDS.length; i++)
		if (theFieldName.compareTo(MANDATORY_QUEUE_FIELDS[i]) == 0)
		    return true;
	    break;
	case CONFIG_TYPE_LOG:
	    for (int i = 0; i < MANDATORY_LOG_FIELDS.length; i++)
		if (theFieldName.compareTo(MANDATORY_LOG_FIELDS[i]) == 0)
		    return true;
	    break;
	}
     // field is not found so it is not a system field
	return false;
    }

/**
 * Determines if a field is an optional system field by performing a lookup
 * in a table of internal systems field names. If the field is found in the
 * array of system field names true is returned.
 * @param theFieldName Exposed field name
 * @param type Table type to check
 * @return true if optional system exposed field
 */
    protected static boolean isOptionalSystemField(String theFieldName,
	    int type)
    {
	// An unknown type matches no case and returns false, so no name is treated as an optional
	// system field.
	switch (type)
	{
	case CONFIG_TYPE_ROSTER:
	    for (int i = 0; i < OPTIONAL_ROSTER_FIELDS.length; i++)
		if (theFieldName.compareTo(OPTIONAL_ROSTER_FIELDS[i]) == 0)
		    return true;
	    break;
	case CONFIG_TYPE_QUEUE:
	    for (int i = 0; i < OPTIONAL_QUEUE_FIELDS.length; i++)
		if (theFieldName.compareTo(OPTIONAL_QUEUE_FIELDS[i]) == 0)
		    return true;
	    break;
	case CONFIG_TYPE_LOG:
	    for (int i = 0; i < OPTIONAL_LOG_FIELDS.length; i++)
		if (theFieldName.compareTo(OPTIONAL_LOG_FIELDS[i]) == 0)
		    return true;
	    break;
	}
     // field is not found so it is not a system field
	return false;
    }

/**
 * Initializes and returns an array of exposed field definition objects
 * associated with optional system fields.
 * @param theType Must be one of the roster, queue or log config types
 * @return VWExposedFieldDefinition array containing system field definitions
 */
    public static VWExposedFieldDefinition[] optionalSystemFields(int theType)
	throws VWException
    {

	// The type is checked before any definitions are built so an invalid type never yields a
	// partial array.
	if ((theType != CONFIG_TYPE_LOG) &&
	    (theType != CONFIG_TYPE_QUEUE) &&
	    (theType != CONFIG_TYPE_ROSTER))
	{
	    throw new VWException("vw.api.VWTableDefInvalidType", "Type must specify Queue, Log or Roster.");
	}
	// The arguments are name, field type, length, system flag, table name and config type; only
	// type 2 fields carry a length here, and the type 512 fields carry one as well.
	VWExposedFieldDefinition EFClass =
		new VWExposedFieldDefinition(IWFClass,
		2,
		80,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFOperation =
		new VWExposedFieldDefinition(IWFOperation,
		2,
		80,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFOriginator =
		new VWExposedFieldDefinition(IWFOriginator,
		1,
		0,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFWorkFlowNum =
		new VWExposedFieldDefinition(IWFWorkFlowNum,
		2,
		16,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFTimeout =
		new VWExposedFieldDefinition(IWFTimeOut,
		16,
		0,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFStartTime =
		new VWExposedFieldDefinition(IWFStartTime,
		16,
		0,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFSubject =
		new VWExposedFieldDefinition(IWFSubject,
		2,
		255,true, "ALL",
		theType);
	VWExposedFieldDefinition EFComment =
		new VWExposedFieldDefinition(IWFComment,
		2,
		80, true, "ALL",
		theType);
	VWExposedFieldDefinition EFResponse =
		new VWExposedFieldDefinition(IWFResponse,
		2,
		80, true, "ALL",
		theType);
	VWExposedFieldDefinition EFTrackerStatus =
		new VWExposedFieldDefinition(IWFTrackerStatus,
		1,
		0, true, "ALL",
		theType);
	VWExposedFieldDefinition EFOverdue =
		new VWExposedFieldDefinition(IWFOverdue,
		1,
		0,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFResponseCount =
		new VWExposedFieldDefinition(IWFResponseCount,
		1,
		0,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFMinMilestone =
		new VWExposedFieldDefinition(IWFMinMilestone,
		1,
		0,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFWFDeadline =
		new VWExposedFieldDefinition(IWFWFDeadline,
		1,
		0,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFEnqueueTime =
		new VWExposedFieldDefinition(IWFEnqueueTime,
		16,
		0,
		true, "ALL",
		theType);
	// F_UniqueId is built for every type but only placed into the log array; queue tables also
	// hide it in getFields.
	VWExposedFieldDefinition EFUniqueueId =
		new VWExposedFieldDefinition(IWFUniqueId,
		8,
		0,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFStepName =
		new VWExposedFieldDefinition(IWFStepName,
		2,
		64,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFStepStatus =
		new VWExposedFieldDefinition(IWFStepStatus,
		1,
		0,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFStepDescription =
		new VWExposedFieldDefinition(IWFStepDescription,
		2,
		128,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFInstructionSheetName =
		new VWExposedFieldDefinition(IWFInstrSheetName,
		2,
		32,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFLastErrorNumber =
		new VWExposedFieldDefinition(IWFLastErrorNumber,
		1,
		0,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFLastErrorText =
		new VWExposedFieldDefinition(IWFLastErrorText,
		2,
		128,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFStepProcId =
		new VWExposedFieldDefinition(IWFStepProcId,
		1,
		0,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFSourceDoc =
		new VWExposedFieldDefinition(IWFSourceDoc,
		2,
		128,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFCaseFolder =
		new VWExposedFieldDefinition(IWFCaseFolder,
		512,
		40,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFCaseTask =
		new VWExposedFieldDefinition(IWFCaseTask,
		512,
		40,
		true, "ALL",
		theType);
	VWExposedFieldDefinition EFDeadline =
		new VWExposedFieldDefinition(IWFDeadline,
		16,
		0,
		true, "ALL",
		theType);
	// Each array below follows the same order as the matching OPTIONAL_*_FIELDS list, so positions
	// match between the name lists and these definitions.
	if (theType == CONFIG_TYPE_ROSTER)
	{
	    VWExposedFieldDefinition[] optionalFields =
	    {
		EFClass,
		EFOriginator,
		EFWorkFlowNum,
		EFStartTime,
		EFSubject,
		EFTrackerStatus,
		EFOverdue,
		EFStepName,
		EFSourceDoc,
		EFMinMilestone,
		EFCaseFolder,
		EFCaseTask,
	    };
	    return optionalFields;
	}
	else if (theType == CONFIG_TYPE_QUEUE)
	{
	    VWExposedFieldDefinition[] optionalFields =
	    {
		EFClass,
		EFOperation,
		EFOriginator,
		EFWorkFlowNum,
		EFTimeout,
		EFStartTime,
		EFSubject,
		EFComment,
		EFResponse,
		EFTrackerStatus,
		EFOverdue,
		EFResponseCount,
		EFStepName,
		EFSourceDoc,
		EFStepDescription,
		EFInstructionSheetName,
		EFLastErrorNumber,
		EFLastErrorText,
		EFCaseFolder,
		EFCaseTask,
		EFDeadline,
	    };
	    return optionalFields;
	}
	else
	{
	    VWExposedFieldDefinition[] optionalFields =
	    {
		EFClass,
		EFOperation,
		EFOriginator,
		EFWorkFlowNum,
		EFTimeout,
		EFStartTime,
		EFSubject,
		EFComment,
		EFResponse,
		EFTrackerStatus,
		EFOverdue,
		EFResponseCount,
		EFWFDeadline,
		EFEnqueueTime,
		EFUniqueueId,
		EFStepStatus,
		EFStepName,
		EFStepProcId,
		EFSourceDoc,
		EFStepDescription,
		EFInstructionSheetName,
		EFLastErrorNumber,
		EFLastErrorText,
		EFCaseFolder,
		EFCaseTask,
	    };
	    return optionalFields;
	}
    }

/**
 * Check if the fieldName is contained with this table def
 * @param fieldName String field that is being checked
 * @return boolean true if field is found - false otherwise
 */
    public boolean hasFieldName(String fieldName)
	throws VWException
    {
	// Matches on the exact, case-sensitive name only; use getExposedField to also match the
	// authored name.
	if (theFieldDefs != null)
	    for (int i = 0; i < theFieldDefs.length; i++)
		if (theFieldDefs[i] != null)
		{
		String fieldDefName = theFieldDefs[i].getName();
		if (fieldDefName.equals(fieldName))
		    return true;
	    }
	return false;
    }

/**
 * protected method strips the part after the first ':' from each name
 * @param names String[]
 * @return String[] names
 */
    protected String[] stripDomain(String[] names)
	throws VWException
    {
	String DELIM = String.valueOf(':');
	StringTokenizer stmp = null;
	String[] result = null;

	if (names != null)
	{
	    // The result has the same length as the input, and null or empty entries are copied
	    // through as they are.
	    result = new String[names.length];
	    for (int i = 0; i < names.length; i++)
		if ((names[i] != null) && (names[i].length() != 0))
		{
		    // Only the text before the first ':' is kept, for example "user:domain" becomes
		    // "user"; a name made only of colons has no tokens and is kept unchanged.
		    stmp = new StringTokenizer(names[i], DELIM, false);
		    if (stmp.hasMoreTokens())
			result[i] = stmp.nextToken();
		    else
			result[i] = names[i];
		}
		else
		    result[i] = names[i];
	}
	return result;
    }

/**
 * getIndex return the index object associated with the parameter name. It is
 * the responsibility of the client to assure that the correct name is
 * provided. It will return null if the name cannot be found.
 * @param name String
 * @return VWIndexDefinition
 */
    protected VWIndexDefinition getIndex(String name)
	throws VWException
    {
	VWIndexDefinition result = null;
	String tmpdefName = null, tmpdefAuthoredName = null;

	if ((theIndexDefs != null) && (name != null))
	    for (int i = 0; i < theIndexDefs.length; i++)
		if (theIndexDefs[i] != null)
		{
		tmpdefName = theIndexDefs[i].getName();
		tmpdefAuthoredName = theIndexDefs[i].getAuthoredName();
		// A match on either the internal name or the authored name is accepted, and the first such
		// index wins.
		if (
		    ((tmpdefName != null) && name.equals(tmpdefName))
		    || ((tmpdefAuthoredName != null) && name.
		    equals(tmpdefAuthoredName))
		    )
		{
		    result = theIndexDefs[i];
		    break;
		}
	    }
	return result;
    }

/**
 * getExposedField return the exposed field object associated with the
 * parameter name. It is the responsibility of the client
 * to assure that the correct name is provided. It will return null if the name
 * cannot be found.
 * @param name String
 * @return VWExposedFieldDefinition
 */
    protected VWExposedFieldDefinition getExposedField(String name)
	throws VWException
    {
	VWExposedFieldDefinition result = null;
	String tmpdefName = null, tmpdefAuthoredName = null;

	if ((theFieldDefs != null) && (name != null))
	    for (int i = 0; i < theFieldDefs.length; i++)
		if (theFieldDefs[i] != null)
		{
		tmpdefName = theFieldDefs[i].getName();
		tmpdefAuthoredName = theFieldDefs[i].getAuthoredName();
		// A match on either the internal name or the authored name is accepted, and the first such
		// field wins.
		if (
		    ((tmpdefName != null) && name.equals(tmpdefName))
		    || ((tmpdefAuthoredName != null) && name.
		    equals(tmpdefAuthoredName))
		    )
		{
		    result = theFieldDefs[i];
		    break;
		}
	    }
	return result;
    }

    @Override
    public Object clone()
    {
	try
	{
	    VWTableDefinition tableDef = (VWTableDefinition) super.clone();
	    if (theFieldDefs != null)
	    {
		tableDef.theFieldDefs =
			    new VWExposedFieldDefinition[theFieldDefs.length];
		for (int i = 0; i < theFieldDefs.length; i++)
		    if (theFieldDefs[i] != null)
			tableDef.theFieldDefs[i] = (VWExposedFieldDefinition) theFieldDefs[i].clone();
	    }
	    // The handlers are cloned along with the arrays so the copy keeps its own element count;
	    // sharing one handler would let changes on either object alter the other's view of its
	    // elements.
	    tableDef.theFieldsHandler =
		    (VWArrayHandler) theFieldsHandler.clone();
	    if (theIndexDefs != null)
	    {
		tableDef.theIndexDefs =
			    new VWIndexDefinition[theIndexDefs.length];
		for (int i = 0; i < theIndexDefs.length; i++)
		    if (theIndexDefs[i] != null)
		    {
			tableDef.theIndexDefs[i] = (VWIndexDefinition) theIndexDefs[i].clone();
			// Each cloned index is re-parented to the new table definition so that it does not
			// keep referring to the original.
			tableDef.theIndexDefs[i].tableDefinition = tableDef;
		    }
	    }
	    tableDef.theIndexHandler =
		    (VWArrayHandler) theIndexHandler.clone();

	    return tableDef;
	}
	catch (CloneNotSupportedException ex)
	{
	}
	// Reached only when super.clone fails, which cannot happen here because the class implements
	// Cloneable.
	return null;
    }

/**
 * Returns a localized string for the given table config type.
 * @param theConfigType the table configuration type
 * @see filenet.vw.api.VWTableDefinition#CONFIG_TYPE_ROSTER CONFIG_TYPE_ROSTER
 *      @see filenet.vw.api.VWTableDefinition#CONFIG_TYPE_QUEUE CONFIG_TYPE_QUEUE
 *  @see filenet.vw.api.VWTableDefinition#CONFIG_TYPE_LOG CONFIG_TYPE_LOG
 * @return a localized string for the configuration type
 * @throws VWException
 */
    public static String getLocalizedString(int theConfigType)
	throws VWException
    {
	if (isValid(theConfigType))
	    return LocalizedStrings[theConfigType - MIN_CONFIG_TYPE];
	else
	    throw new VWException("vw.api.VWTableDefTypeBadInteger",
		    "Integer form of the config type is invalid: {0}",
		    String.valueOf(theConfigType));
    }

/**
 * Checks the status of a configuration type.
 * @param theConfigType The configuration type
 * @return true if valid configuration type
 * @see filenet.vw.api.VWTableDefinition#CONFIG_TYPE_ROSTER CONFIG_TYPE_ROSTER
 *      @see filenet.vw.api.VWTableDefinition#CONFIG_TYPE_QUEUE CONFIG_TYPE_QUEUE
 *  @see filenet.vw.api.VWTableDefinition#CONFIG_TYPE_LOG CONFIG_TYPE_LOG
 */
    public static boolean isValid(int theConfigType)
    {
	if (theConfigType < MIN_CONFIG_TYPE
		|| theConfigType > MAX_CONFIG_TYPE)
	    return false;
	return true;
    }

/**
 * protected method to get table name from VWTableDefinition for comparisons.
 *
 * @param tableDef The table definition.
 */
    protected static String getTableName(VWTableDefinition tableDef)
    {
	return tableDef.getName();
    }

/**
 * Sets the attributes into the object
 * @param theAttributeInfo a VWAttributeInfo object containing the attributes to be set into this object
 * @throws VWException if parameter is invalid or an unexpected error happens
 */
    @SuppressWarnings("unchecked")
    protected void setAttributeInfo(VWAttributeInfo theAttributeInfo)
	throws VWException
    {
	if(theAttributeInfo != null) {
	Hashtable theAttributes = theAttributeInfo.attributes;
	// The table is kept by reference, so later changes made through the attribute info are seen by
	// this definition.
	attributes = theAttributes;
	} else
	    attributes = null;
	bHasChanged = true;
    }

/**
 * Gets the attributes from the object
 * @return a VWAttributeInfo object containing the attributes that were set in this object
 */
    @SuppressWarnings("unchecked")
    protected VWAttributeInfo getAttributeInfo()
	throws VWException
    {
	return new VWAttributeInfo(attributes);
    }

/**
 * Gets the attributes from the object
 * @return a Hashtable containing the attributes that were set in this object
 */
    protected Hashtable getAttributes()
	throws VWException
    {
	return attributes;
    }

/**
 *  Sets the attributes into the object
 * @param theAttributes a Hashtable containing the attributes to be set into this object
 */
     @SuppressWarnings("unchecked")
    protected void setAttributes(Hashtable theAttributes)
	throws VWException
    {
	    // Unlike setAttributeInfo, this does not mark the definition as changed.
	    attributes = theAttributes;  
    }

/**
 * Gets the attribute names from the object
 * @return a String[] parameter containing attribute names
 */
    protected String[] getAttributeNames()
	throws VWException
    {
	return VWAttributeInfo.getAttributeNames(attributes);
    }

/**
 * Convert the VWParticipant classes to their string representations for
 * storage on the server.
 * @param securityPx - VWParticipant[]
 * @return String[] security
 */
    protected String[] convertSecurityPxtoSecurity(VWParticipant[] securityPx)
    {
	int sz = 0;
	String[] security = null;

	if (securityPx != null)
	{
	    sz = securityPx.length;
	    if (sz > 0)
	    {
		// Null participants are skipped, so the result can be shorter than the input; if none
		// remain the result is null rather than an empty array.
		Vector securityCol = new Vector();
		for (int i = 0; i < sz; i++)
		    if (securityPx[i] != null)
			securityCol.add(securityPx[i].getParticipantName());
		if (securityCol.size() > 0)
		{
		    security = new String[securityCol.size()];
		    securityCol.copyInto(security);
		}
	    }
	}
	return security;
    }

/**
 * checkSecurityCommandSession - convenience routine for this class to make
 * sure every security participant has a command session.
 * @param securityPx VWParticipant[]
 * @return void
 */
    protected void checkSecurityCommandSession(VWParticipant[] securityPx)
	throws VWException
    {
	int sz = 0;
	IPECommands cmdSession;

	if (securityPx != null)
	{
	    sz = securityPx.length;
	    // Only the first participant is checked: if it already has a command session the rest are
	    // assumed to have one, and an empty array skips to the else branch where the loop runs
	    // zero times.
	    if ((sz > 0) && (securityPx[0].getCommandSession() != null))
	    {
		// do nothing - the first participant having a command session
		// is taken to mean all of them have one.
	    }
	    else
	    {
		// With no session nothing is set and the participants keep whatever command session they
		// had, so callers cannot rely on one being present afterwards.
		Object cmdSession1 = getSession();
		if (cmdSession1 != null)
		    cmdSession1 = getSession().cmdSession;
		else if (cmdSession1 == null)
		    return; // can't do anything since nobody is connected.

		cmdSession = (IPECommands) cmdSession1;
		for (int i = 0; i < sz; i++)
		    securityPx[i].setCommandSession(cmdSession);
	    }
	}
    }

    protected boolean isSelectedForExport = true;

    protected void setIsSelectedForExport(boolean selectIt)
    {
	isSelectedForExport = selectIt;
    }

    protected boolean getIsSelectedForExport()
    {
	return isSelectedForExport;
    }
}
