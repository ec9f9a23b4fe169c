/*
 * Represents one step of a workflow, built on the field storage and server operations inherited
 * from VWWorkElement. A step exists in one of two forms. A queried step carries a work object id
 * and its source query. A launch step has no id and instead holds the session it was created with,
 * plus parallel arrays of initial field names and values. Abort, dispatch, save, reassign and
 * return each wrap this step in a one-element array and hand it to an inherited batch operation.
 * Dispatching a launch step sends it through the command session and records the new workflow
 * number and workspace id, which getWorkflowNumber, getWorkSpaceId and fetchProcess rely on
 * afterwards.
 */
package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWFieldUtility;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;
import java.util.Date;

/**
 * Work step of a workflow.  A step element without a work object id is a launch step,
 * which is launched as a new workflow when it is dispatched.
 */
public final class VWStepElement extends VWWorkElement implements Serializable, IVWtoXML
{
  /**
	 * the serial version
	 */
	private static final long serialVersionUID = 119106L;

	/**
	 * Returns a fixed marker string; no other member of this class calls it or its two siblings
	 * below.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date: 2010-07-19 23:46:48 GMT $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author: Alex Sample;0A0000000;asample@mail.example (asample) $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_451_Int/PUI_460_Int/10 $";
	}

  /**
   * Field is defined by the user
   */
  public static final int FIELD_USER_DEFINED = 0x01;	
  
  /**
   * Field is defined by the system
   */
  public static final int FIELD_SYSTEM_DEFINED = 0x02;
  
  /**
   * Both a user and system defined field
   */
  public static final int FIELD_USER_AND_SYSTEM_DEFINED = FIELD_USER_DEFINED | FIELD_SYSTEM_DEFINED;	
    

  /**
   * Bit masks tested against the value from super.getUIFlag(). Each is a distinct power of two, so
   * one flag value can hold several permissions; for example 0x14 sets both FLAG_CAN_REASSIGN and
   * FLAG_CAN_VIEW_HISTORY but not FLAG_CAN_RETURN.
   */
  protected final static int FLAG_CAN_ATTACH = 0x01;
  protected final static int FLAG_CAN_RETURN = 0x02;
  protected final static int FLAG_CAN_REASSIGN = 0x04;
  protected final static int FLAG_CAN_VIEW_STATUS = 0x08;
  protected final static int FLAG_CAN_VIEW_HISTORY = 0x10;
    
  /**
   * Cached copy of the step comment. getComment refreshes it from the superclass on every call,
   * and setComment overwrites it.
   */
  protected String comment = null;
  protected Date dateReceived;
  protected Date launchDate;
  private VWStepDefinition myStepDef;
  /**
   * Parallel arrays from the launch-step constructor: the name at index i pairs with the value at
   * index i. doDispatch reads both when it builds the initial fields, so they must be the same
   * length.
   */
  private String[] launchStepInitialFieldNames = null;
  private Object[] launchStepInitialFieldValues = null;
  private String processId;
  /**
   * Stays null until a launch step is dispatched and the server returns a workflow number.
   * getWorkflowNumber returns it while there is no work object id.
   */
  protected String NewWorkflowNumber = null;
  /**
   * Stays 0 until dispatch stores the workspace id returned by the server. fetchProcess treats 0
   * as "not launched yet" for a step without a work object id.
   */
  protected int NewWorkSpaceId = 0;

  /**
   * Set only by the launch-step constructor. When it is non-null, fetchStepProcessorInfo asks the
   * command session directly, and fetchProcess uses it when there is no source query.
   */
  protected VWSession serviceSession = null;

  
  // This contructor is used by the query to instantiate this object.
  protected VWStepElement(VWField[] fieldValues, VWWorkObjectID work_object_Id, VWQuery source)
  {
    // Fields, id and query all go to the superclass. serviceSession stays null, so
    // fetchStepProcessorInfo takes the superclass path for steps built here.
    super(fieldValues,work_object_Id,source);
  }
 
  /***************************************************************/
  /* This constuctor creates a new step element that has not yet */
  /* been launched.  It is launched when it is dispatched.       */
  /***************************************************************/
  protected VWStepElement(VWField[] fieldValues,
                          VWSession source,
                          boolean returnWobNum,
                          String[] fieldNames,
                          Object[] initialFieldValues) throws VWException
  {
    // A null work object id and null query are what mark this object as a launch step for
    // getIsLaunchStep, doDispatch and the other id checks.
    super(fieldValues, null, null);
    this.serviceSession = source;
    // doDispatch calls saveNewStepElement on the inherited command session, so it has to be set
    // here because there is no query to supply it.
    theCmdSession = source.getCmdSession();
    // Both arrays are stored as given, not copied. Any change the caller makes to them before
    // dispatch is therefore seen by doDispatch.
    this.launchStepInitialFieldNames = fieldNames;
    this.launchStepInitialFieldValues = initialFieldValues;
  }
   
  /*
	 * (non-Javadoc)
	 * @see filenet.vw.api.VWWorkElement#doAbort()
	 */
  public void doAbort() throws VWException
  {
    boolean isExceptionMap = getIsExceptionMap();

  	// aborts bookmark...
  	int saveType = 0; // no bookmark save in this case
  	// In an exception map, the exception map name and description are passed; otherwise the call
  	// map is passed with a null description. Compared with doUnlockMany, the final two flags ask
  	// for an unlock without a dispatch.
  	VWException[] results = unlockSave(new VWStepElement[] { this }, saveType, false, null, isExceptionMap ? getExceptionMap() : getCallMap(), isExceptionMap ? getExceptionDescription() : null, isExceptionMap, true, false);

		// One result slot per element, so only index 0 matters. A null array or a null slot means
		// the call succeeded. Otherwise the exception is thrown to the caller rather than
		// returned.
		if (results != null && results[0] instanceof VWException)
			throw (results[0]);
  }

  /*
	 * (non-Javadoc)
	 * @see filenet.vw.api.VWWorkElement#doDispatch()
	 */
  public void doDispatch() throws VWException
  {
  	// A step with an id already exists on the server and is saved and dispatched through
  	// unlockSave. A launch step has no server object yet and is created through the command
  	// session instead.
  	if (this.workObjectId != null)
  	{
  		// dispatches bookmark...
  		int saveType = 3;
  		// Uses the same save type as doSave, but with both the unlock and dispatch flags set, so
  		// the step is saved, unlocked and moved on in a single call.
  		VWException[] results = unlockSave(new VWStepElement[] { this }, saveType, false, null, isExceptionMap ? getExceptionMap() : getCallMap(), isExceptionMap ? getExceptionDescription() : null, isExceptionMap, true, true);

  		if (results != null && results[0] instanceof VWException)
  			throw (results[0]);
  	}
  	else
  	{
  		// work objects dispatching follows a different path.
  		VWField[] initialFieldValues = null;
  		// The array is sized to the number of supplied names. Any slot whose value cannot be
  		// converted is left null and passed on as null.
  		int size = 0;

  		// With no names, initialFieldValues stays null and null is what reaches
  		// saveNewStepElement.
  		if (launchStepInitialFieldNames != null)
  		{
  			size += launchStepInitialFieldNames.length;
  			initialFieldValues = new VWField[size];

  			for (int i = 0; i < launchStepInitialFieldNames.length; i++)
  			{
  				// The work object number field is treated specially only when it is the first
  				// name. Its value comes from this step's own work object number, not from the
  				// supplied values array; at any other index it goes through the generic
  				// conversion.
  				if (launchStepInitialFieldNames[i].equals("~F_WobNum") && i == 0)
  				{
  					initialFieldValues[0] = new VWField("~F_WobNum", 3, this.getWorkObjectNumber(), true, 2, false, "");
  				}
  				else
  				{
  					// Array-ness is read from the runtime class of the value. A null value
  					// therefore counts as non-array.
  					boolean isArray = false;
  					if (launchStepInitialFieldValues[i] != null)
  						isArray = launchStepInitialFieldValues[i].getClass().isArray();
  					
  					// The field type is inferred from the Java value itself. The converter then
  					// coerces the raw value into the representation that type expects.
  					int fieldType = VWFieldType.getVWFieldType(launchStepInitialFieldValues[i]);
  					Object fieldValue = VWFieldUtility.convertFieldValue(launchStepInitialFieldValues[i], fieldType, launchStepInitialFieldNames[i], isArray);
  					
  					// When conversion yields null, no VWField is created, so slot i stays null in
  					// the array sent to the server.
  					if (fieldValue != null)
  					{
  						// todo: If there is no field value passed, we don't know if this field is an array type or not.
  						initialFieldValues[i] = new VWField(launchStepInitialFieldNames[i], 3, launchStepInitialFieldValues[i], false, fieldType, isArray, "");
  						// The constructor receives the raw value. setValue then replaces it with
  						// the converted one, so the converted form is what gets sent.
  						initialFieldValues[i].setValue(fieldValue, false);
  					}
  				}
  			}
  		}

  		// The workspace id comes from the superclass method directly. This class's override would
  		// return NewWorkSpaceId, which is still 0 before the first dispatch.
  		Object[] test = theCmdSession.saveNewStepElement(fields, this.getAuthoredWorkClassName(), super.getWorkSpaceId(), initialFieldValues);
  		
  		// Slot 0 is expected to hold the new workflow number as a String and slot 1 the workspace
  		// id as an Integer. A missing or differently typed entry leaves the matching field
  		// unchanged.
  		if (test != null)
  		{
  			if (test[0] != null && test[0] instanceof String)
  				NewWorkflowNumber = test[0].toString();
  			
  			if (test[1] != null && test[1] instanceof Integer)
  				NewWorkSpaceId = ((Integer)test[1]).intValue();
  		}
  	}
  }

  /*
   * @see filenet.vw.api.VWWorkElement#fetchWorkObject(boolean, boolean)
   */
  public VWWorkObject fetchWorkObject(boolean lock, boolean overrideLock) throws VWException
  {
  	// A launch step has no server work object to read, even after dispatch, because dispatch never
  	// assigns workObjectId.
  	if (this.workObjectId == null)
      throw new VWException("vw.api.VWNewStepElement", "Cannot fetchWorkObject from a new StepElement.");
  	
    // A new work object is built from this step's id and query, then filled from the server. Lock
    // and overrideLock are passed through unchanged.
    VWWorkObject resultObject = new VWWorkObject(null, workObjectId, sourceQuery);
    resultObject.fetchFields(1, lock, overrideLock);
    // If fetching leaves the result without an id, the caller gets null instead of an empty
    // object.
    if (null == resultObject.workObjectId)
      return null;
    return resultObject;
  }

  /**
   * Fetches the VWProcess instance for this step element.
   * 
   * @return VWProcess 
   * @throws VWException
   */
  public VWProcess fetchProcess() throws VWException
  {
  	// A launch step may fetch its process only after doDispatch has stored both a non-zero
  	// workspace id and a workflow number.
  	if (this.workObjectId == null && (this.NewWorkSpaceId == 0 || this.NewWorkflowNumber == null))
      throw new VWException("vw.api.VWNewStepElement", "Cannot fetchWorkObject from a new StepElement.");
  	  	
  	// For a launch step, the overridden getWorkSpaceId and getWorkflowNumber return the values
  	// recorded at dispatch. For a queried step they return the server values.
  	VWProcess process = super.fetchProcess(this.getWorkSpaceId(), this.getWorkClassId() ,this.getWorkflowNumber());
  	// A launch step has no source query; it holds the service session it was made with.
  	process.setServiceSession(sourceQuery != null ? sourceQuery.querySource.serviceSession : serviceSession);
  	return process;
  }
  
  public boolean getIsTracker() throws VWException
  {
    return super.getIsTracker();
  }
  
  /**
   * Returns the inherited parameters filtered by two bit masks: fieldTypeFlag selects by field
   * type, and fieldCreatorFlag selects by user or system origin.
   */
  public VWParameter[] getParameters(int fieldTypeFlag, int fieldCreatorFlag) throws VWException
  {
  	int fType = 0;
  	VWParameter[] fieldTypeParams = null;
  	VWParameter[] parameters = super.getParameters();
  	int systemField = VWStepElement.FIELD_USER_DEFINED;

    // When there are no parameters at all, an empty array is returned, never null.
    if (parameters!=null && parameters.length>0 )
    {
    	VWArrayHandler psHandler = new VWArrayHandler(20, 10);

      for(int i=0; i<parameters.length; i++ )
      {
        fType = parameters[i].getFieldType();
        
        // Each parameter is classed as exactly one of FIELD_SYSTEM_DEFINED or FIELD_USER_DEFINED.
        // This is reset on each pass, so one parameter's class never carries over to the next.
        if (parameters[i].isSystemParameter()) { 
        	systemField = VWStepElement.FIELD_SYSTEM_DEFINED;
        } else { 
        	systemField = VWStepElement.FIELD_USER_DEFINED;
        }

        // The creator mask must contain the parameter's class bit, and the type mask must contain
        // every bit of its type. Example: creator flag 1 with a system parameter (2) gives 1 & 2 =
        // 0, which is not 2, so it is excluded; flag 3 admits both kinds. A type of 0 always
        // passes the type test.
        if (((fieldCreatorFlag & (systemField)) == (systemField)) && 
        		((fieldTypeFlag & (fType)) == fType))
        {
        	fieldTypeParams = (VWParameter[])psHandler.addElementToArray(fieldTypeParams, parameters[i]);
        }
      }
      
			// Matches are added in source order, so the result keeps the inherited parameter
			// order.
			return (VWParameter[])psHandler.getElements(fieldTypeParams);    	
    }
    else
    	return new VWParameter[0];
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getParameter(java.lang.String)
   */
  public VWParameter getParameter(String name) throws VWException
  {
    return super.getParameter(name);
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getComment()
   */
  public String getComment() throws VWException 
  { 
    // Each call reads the current value from the superclass and overwrites the cached field. The
    // cache therefore reflects the last read or set.
    comment = super.getComment();
    return comment; 
  }

  /******************************************************************************/
  /* Sets the comment associated with this work step                            */
  /* @param comment Comment associated with this work step                      */
  /* @exception VWException VWException is thrown if the comment field is not   */
  /* found or cannot be modified.                                               */
  /******************************************************************************/
  public void setComment(String comment)  throws VWException
  {
    // The cache is updated before the write, so it already holds the new text even if the write
    // below throws.
    this.comment = comment;
    // The write goes through the internal setter, so the call throws when F_Comment is missing or
    // is an input-only field.
    internalSetParameterValue("F_Comment", this.comment, false);
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getDateReceived()
   */
  public Date getDateReceived() throws VWException
  {
    return super.getDateReceived();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getExceptionDescription()
   */
  public String getExceptionDescription()
  {
    return super.getExceptionDescription();
  }

  /**
   * 
   * Gets the name of the current exception map.
   * @see filenet.vw.api.VWWorkElement#getExceptionInstructionSheet()
   */
  public String getExceptionMap()
  {
    // Exception map is this class's name for the inherited exception instruction sheet.
    return super.getExceptionInstructionSheet();
  }
  
  /**
   * Sets the exception handling for this work element.
   * Note: There is no validation in this class for the setException method.
   * @throws VWException 
   *
   */
  public void setException(String workflowMapName, String description) throws VWException
  {
    super.setException(workflowMapName, description);
  }
  
  /*
   * @see filenet.vw.api.VWWorkElement#getLaunchDate()
   */
  public Date getLaunchDate() throws VWException 
  { 
    return super.getLaunchDate();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getOriginator()
   */
  public String getOriginator() throws VWException
  {
    return super.getOriginator();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getOriginatorPx()
   */
  public VWParticipant getOriginatorPx() throws VWException 
  { 
    return super.getOriginatorPx();
  }
  
  /*
   * @see filenet.vw.api.VWWorkElement#getParticipantName()
   */
  public String getParticipantName() throws VWException 
  { 
    return super.getParticipantName();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getParticipantNamePx()
   */
  public VWParticipant getParticipantNamePx() throws VWException 
  { 
    return super.getParticipantNamePx();
  }
  
  /*
   * @see filenet.vw.api.VWWorkElement#getStepResponses()
   */
  public String[] getStepResponses()  throws VWException
  {
    return super.getStepResponses();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getSelectedResponse()
   */
  public String getSelectedResponse() throws VWException
  {
    return super.getSelectedResponse();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#setSelectedResponse(java.lang.String)
   */
  public void setSelectedResponse(String response)  throws VWException
  {
    super.setSelectedResponse(response);
  }

  /*
   * @see filenet.vw.api.VWWorkElement#doLock(boolean)
   */
  public void doLock(boolean overrideLock) throws VWException
  {
    // doRefresh passes the same code value to fetchFields, keeping locking and refreshing
    // consistent for step elements.
    super.lock(overrideLock, 5);
  }

  /*
   * @see filenet.vw.api.VWWorkElement#doReturnToSource()
   */
  public void doReturnToSource() throws VWException
  {
    // Checked here, before any server call: the step may be returned only when its UI flag has the
    // FLAG_CAN_RETURN bit.
    if (!this.getCanReturnToSource())
      throw new VWException("vw.api.VWSEInvalidDoReturnToSource","Can not return to source.");
    boolean isExceptionMap = getIsExceptionMap();
    // Selects the exception map and description, or the call map with no description, by the same
    // rule as doAbort.
    super.doReturn(new VWStepElement[] { this }, 3, isExceptionMap ? getExceptionMap() : getCallMap(), isExceptionMap ? getExceptionDescription() : null, isExceptionMap);
  }
  
  /**
   * Refreshes the contents of this step element.
   * @param lock Specifies whether the step should be locked after a refresh.
   * @param overrideLock Specifies whether to override a lock if it is held.
   * @throws VWException
   */
  public void doRefresh(boolean lock, boolean overrideLock) throws VWException
  {
    fetchFields(5, lock, overrideLock);
  }
  
  /*
   * @see filenet.vw.api.VWWorkElement#doReassign(java.lang.String, boolean, java.lang.String)
   */
  public void doReassign(String participant, boolean delegateFlag, String queueName)  throws VWException
  {
    boolean isExceptionMap = getIsExceptionMap();
    // Passes no domain name and a trailing value of 0L. This is the only difference from
    // doReassignByDomain below.
    super.doReassign(new VWStepElement[] { this }, 3, null, participant, delegateFlag, queueName, isExceptionMap ? getExceptionMap() : getCallMap(), isExceptionMap ? getExceptionDescription() : null, isExceptionMap, 0L);
  }

  /*
   * @see filenet.vw.api.VWWorkElement#doReassignByDomain(java.lang.String, java.lang.String, boolean, java.lang.String)
   */
  public void doReassignByDomain(String theDomainName, String participant, boolean delegateFlag, String queueName)  throws VWException
  {
    boolean isExceptionMap = getIsExceptionMap();
    // Same call as doReassign, except that the domain name is supplied and a different trailing
    // value is passed.
    super.doReassign(new VWStepElement[] { this }, 3, theDomainName, participant, delegateFlag, queueName, isExceptionMap ? getExceptionMap() : getCallMap(), isExceptionMap ? getExceptionDescription() : null, isExceptionMap, 65537L);
  }
  
  /**
   * Saves the step and optionally unlocks it.
   * @param unlock Specifies whether the step should be unlocked after the save.
   * @throws VWException
   */
  public void doSave(boolean unlock) throws VWException
  {
    boolean isExceptionMap = getIsExceptionMap();

    // Same save type that doDispatch uses for an existing step, so a save persists the fields the
    // same way without dispatching.
    final int saveType = 3;
    VWException[] results = null;

    // Map names and the description are sent only when the save also unlocks. Saving while keeping
    // the lock passes null for both. The call-map branch never sends a description.
    if(isExceptionMap)
    {
      results = unlockSave(new VWStepElement[] { this }, saveType, false, null,
                           (unlock ? getExceptionMap() : null), 
                           (unlock ? getExceptionDescription() : null), 
                           isExceptionMap, unlock, false);
    }
    else
    {
      results = unlockSave(new VWStepElement[] { this }, saveType, false, null, 
                           (unlock ? getCallMap() : null), null, 
                           isExceptionMap, unlock, false);
    }

    // Same single-slot convention as doAbort: any exception in slot 0 is rethrown.
    if (results != null && results[0] instanceof VWException)
      throw results[0];
  }
                
  /**
   * Unlocks a batch of steps in one call. Per-element results are returned rather than thrown, so
   * the caller can see which steps failed.
   */
  public static VWException[] doUnlockMany(VWStepElement[] stepElements, boolean save, boolean dispatch)  throws VWException
  {
  	// Without save this uses type 0, the no-save type that doAbort uses. With save it uses type 3,
  	// as doSave does.
  	int saveType = 0;
  	if (save) saveType = 3;
  	
		// No map names are sent and the exception flag is false, so the batch never sends
		// exception map or call map names. Every element is unlocked.
		return(unlockSave(stepElements, saveType, false, null, null, null, false, true, dispatch));
  }
  
  /*
   * @see filenet.vw.api.VWWorkElement#getWorkObjectNumber()
   */
  public String getWorkObjectNumber() throws VWException
  {
    return super.getWorkObjectNumber();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getWorkObjectName()
   */
  public String getWorkObjectName() throws VWException
  {
    return super.getWorkObjectName();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getTag()
   */
  public String getTag() throws VWException
  {
    return super.getTag();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getWorkClassName()
   */
  public String getWorkClassName()  throws VWException
  {
    return super.getWorkClassName();
  }

  /**
   * The queue name reported here is the work performer class name from the superclass.
   */
  public String getQueueName()  throws VWException
  {
    return super.getWorkPerformerClassName();
  }

  public String getOperationName()  throws VWException
  {
    return super.getOperationName();
  }
  
  public String getStepName()  throws VWException
  {
    return super.getStepName();
  }
  
  public String getAuthoredStepName()  throws VWException
  {
    return super.getAuthoredStepName();
  }
    
  /**
   * When the name cannot be read, the exception is swallowed and toString returns null.
   */
  public String toString()  
  { 
  	String name = null;
    try
    {
    	name = getWorkObjectName();
    }
    catch (VWException e)
    {
      // Default return value is null.    	
    }
    
    return name; 
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getDeadline()
   */
  public Date getDeadline() throws VWException
  {
    return super.getDeadline();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getReminder()
   */
  public Date getReminder() throws VWException
  {
    return super.getReminder();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getSubject()
   */
  public String getSubject() throws VWException
  {
    return super.getSubject();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getWorkflowName()
   */
  public String getWorkflowName()  throws VWException
  {
    // The workflow name is the work class name, so this returns the same value as
    // getWorkClassName.
    return super.getWorkClassName();
  }

  /**
    * Sets the values of the given parameters.
    * 
    * @param parameters
    * @param compareValues
    * @exception VWException
    */
    public void setParameters(VWParameter[] parameters,
                                boolean compareValues)
                                throws VWException
    {
      String parameterName = null;
      Object parameterValue = null;
      
      // A null array is rejected, while an empty array does nothing. A null entry inside the array
      // is skipped.
      if (parameters == null) {
          throw new VWException("vw.api.SESetParametersNull", "The parameter ''parameters'' is null.");
      }
      if (parameters != null && parameters.length > 0) {
          for (int i = 0; i < parameters.length; i++) {
            if (parameters[i]!=null) {
                parameterName = parameters[i].getName();
                // Entries are applied one by one. A null name or an input-only parameter throws
                // partway through, and entries already set stay set.
                if (parameterName == null)
                    throw new VWException("vw.api.SESetParametersNameIsNull", "The parameter name is null.");

                    
                // The mode is checked on the supplied VWParameter object. setParameterValue then
                // checks it again on the stored field.
                if (parameters[i].getMode() == VWModeType.MODE_TYPE_IN)
                {
                  throw new VWException("vw.api.SESetParametersModeIsIN",
                      "Cannot set the value for parameter {0}.  The mode for this parameter is set to IN.",parameterName);
                }

                // Each value goes through setParameterValue, so null values for array fields
                // become empty arrays there.
                parameterValue = parameters[i].getValue();
                if (parameterName != null)
                    setParameterValue(parameterName, parameterValue, compareValues);
            }
          }
      }
    }
    
  /*
   * @see filenet.vw.api.VWWorkElement#getRosterName()
   */
  public String getRosterName() throws VWException
  {
    return super.getRosterName();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getWorkFlowNumber()
   */
  public String getWorkFlowNumber() throws VWException
  {
    return super.getWorkFlowNumber();
  }

  /**
   * Unlike getWorkFlowNumber, this also handles launch steps. It returns NewWorkflowNumber, which
   * is null until doDispatch receives a number from the server.
   */
  public String getWorkflowNumber() throws VWException
  {
  	if (this.workObjectId == null)
  	{
  		return NewWorkflowNumber;
  	}
  	else
  	{
  		return super.getWorkFlowNumber();
  	}
  }

  /**
   * 
   * @param parameterName
   * @return boolean indicating if this step has a parameter with the name specified in parameterName.
   * @throws VWException 
   * @see filenet.vw.api.VWWorkElement#hasFieldName(java.lang.String)
   */
  public boolean hasParameterName(String parameterName) throws VWException
  {
    return super.hasFieldName(parameterName);
  }

  public String getStepDescription() throws VWException
  {
    return super.getStepDescription();
  }

  /**
   * 
   * @return String array of all parameter names.
   * @see filenet.vw.api.VWWorkElement#getFieldNames()
   */
  public String[] getParameterNames()
  {
    return super.getFieldNames();
  }

  /**
   * 
   * @param parameterName
   * @return Object - Value of the specified parameter.
   * @throws VWException
   * @see filenet.vw.api.VWWorkElement#getFieldValue()
   */
  public Object getParameterValue(String parameterName) throws VWException
  {
     return super.getFieldValue(parameterName);
  }

  /** 
   * Sets the value of the specified parameter name.
   * 
   * @param parameterName
   * @param parameterValue
   * @param compareValue
   * @throws VWException
   * @see filenet.vw.api.VWWorkElement#setFieldValue()
   */
  public void setParameterValue(String parameterName,
                                   java.lang.Object parameterValue,
                                   boolean compareValue)
                               throws VWException
  {
     // The field must already exist; this method never creates one.
     VWField field = getField(parameterName);
     if (field == null)
         throw new VWException("vw.api.SEParameterNotFound",
                             "setParameterValue:parameter name not found.");
     if (field.getMode() == VWModeType.MODE_TYPE_IN)
     {
          throw new VWException("vw.api.SEParameterNotWritable",
                             "setParameterValue:parameter cannot be modified since it is MODE_TYPE_IN.");
     }

     field.getMode();
     if (field.getMode() == VWModeType.MODE_TYPE_IN)
     {
          throw new VWException("vw.api.SEFieldNotWritable",
                             "setParameterValue:field cannot be modified since it is MODE_IN.");
     }
     
     // Null is allowed only for array fields, and it is turned into an empty array of the field's
     // element type. Example: an array field of type 2 given null is stored as new String[0].
     if (parameterValue == null)
     {
       if (!field.isArray())
       {
         throw new VWException("vw.api.SEParameterValueNull",
                             "setparameterValue:parameter value cannot be null.");
       }
       else
       {
         // use an empty array of the field's type.
         switch(field.getType())
         {
           case 1:
             parameterValue = new Integer[0];
             break;
             
           case 2:
             parameterValue = new String[0];
             break;
             
           case 4:
             parameterValue = new Boolean[0];
             break;
             
           case 8:
             parameterValue = new Double[0];
             break;
             
           case 16:
             parameterValue = new java.util.Date[0];
             break;
             
           case 32:
             parameterValue = new VWAttachment[0];
             break;
             
           case 64:
             parameterValue = new VWParticipant[0];
             break;
             
           // Any other type code has no empty-array mapping, so an array field of that type cannot
           // be cleared with null.
           default:
             throw new VWException("vw.api.SEParameterUndefined", "setparameterValue:parameter type is undefined.");           
         }
       }
     }
     super.setFieldValue(parameterName, parameterValue, compareValue);
   }

    /*************************************************************************/
    /* Internal Use Only. */
    /* Deliberate use of this function causes VWExceptions to be thrown */
    /* for all write attempts to fields that are marked MODE_TYPE_IN. */
    /* The super class method is used for sending data to the server. */
    /*************************************************************************/
    protected void internalSetParameterValue(String parameterName,
                                     java.lang.Object parameterValue,
                                     boolean compareValue)
                                  throws VWException
    {
        // Applies the same lookup and input-mode checks as setParameterValue, but without the
        // null-to-empty-array step, so a null value reaches the superclass as given.
        VWField field = getField(parameterName);
        if (field == null)
            throw new VWException("vw.api.SEParameterNotFound", "internalSetParameterValue:parameter name not found.");
        if (field.getMode() == VWModeType.MODE_TYPE_IN)
        {
            throw new VWException("vw.api.SEParameterNotWritable",
                       "internalSetParameterValue:parameter cannot be modified since it is MODE_TYPE_IN.");
        }
        super.setFieldValue(parameterName, parameterValue, compareValue);
    }
    
  /**
   * Gets a flag that indicates if the user is allowed to reassign the step.
   * @throws VWException 
   * @return boolean
   */
  public boolean getCanReassign() throws VWException
  {
    int flag = super.getUIFlag();
    // Example: a UI flag of 0x0C has the 0x04 bit, so this returns true; getCanReturnToSource
    // returns false for the same value because 0x02 is not set.
    if ((flag & FLAG_CAN_REASSIGN) == FLAG_CAN_REASSIGN)
      return true;
    return false;
  }

  /**
   * Returns flag indicating if the process is allowed to return to the source
   * queue of the step.
   * 
   * @throws VWException 
   * @return boolean
   */
  public boolean getCanReturnToSource() throws VWException
  {
    // doReturnToSource uses this check to refuse a return before contacting the server.
    int flag = super.getUIFlag();
    if ((flag & FLAG_CAN_RETURN) == FLAG_CAN_RETURN)
      return true;
    return false;
  }

  /**
   * Returns flag indicating that the Status tab should be presented.
   *
   * @throws VWException
   * @return boolean
   */
  public boolean getCanViewStatus() throws VWException
  {
    int flag = super.getUIFlag();
    if ((flag & FLAG_CAN_VIEW_STATUS) == FLAG_CAN_VIEW_STATUS)
      return true;
    return false;
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getCurrentQueueName()
   */
  public String getCurrentQueueName() throws VWException
  {
    return super.getCurrentQueueName();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getOverdue()
   */
  public int getOverdue() throws VWException
  {
    return super.getOverdue();
  }
  
  /*
   * @see filenet.vw.api.VWWorkElement#getWorkOrderId()
   */
  public int getWorkOrderId() throws VWException
  {
    return super.getWorkOrderId();
  }

  /*
   * @see filenet.vw.api.VWWorkElement#getSourceDoc()
   */
  public String getSourceDoc() throws VWException
  {
    return super.getSourceDoc();
  }
  
	/*
	 * @see filenet.vw.api.VWWorkElement#toXML(java.lang.StringBuffer)
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		// A null indent makes the element start at column zero.
		this.toXML(theBuffer, null);
	}

	/*
	 * (non-Javadoc)
	 * @see filenet.vw.api.VWWorkElement#toXML(java.lang.StringBuffer, java.lang.String)
	 */
	protected void toXML(StringBuffer theBuffer, String base_indent) throws VWException
	{
    String INDENT_0;
    String INDENT_1;
    String INDENT_2;
    String INDENT_3;
    String INDENT_4;

    
    // The null check runs before anything is appended, so a failure leaves nothing half written.
    if (theBuffer == null)
    {
			throw new VWException("vw.api.VWAttributeInfoNullBuffer", "buffer parameter cannot be null.");
    }


    if (base_indent == null)
      base_indent = "";

    // Each level adds one tab to the one before. With base indent "\t", attributes are written
    // after "\t\t" and nested child content after "\t\t\t".
    INDENT_0 = base_indent;
    INDENT_1 = INDENT_0 + "\t";
    INDENT_2 = INDENT_1 + "\t";
    INDENT_3 = INDENT_2 + "\t";
    INDENT_4 = INDENT_3 + "\t";

    // The start tag is left open so that the attributes below can follow, one per line. It is
    // closed only after CanReturnToSource.
    theBuffer
      .append(INDENT_0)
      .append("<")
      .append("StepElement")
      .append("\n");
  
    // The originator is read once and reused later for the Originator child element. The display
    // name is preferred, and the participant name is used when it is null.
    VWParticipant originatorPx = getOriginatorPx();
    if (originatorPx != null)
    {
      if (originatorPx.getDisplayName() != null)
      {
        theBuffer
          .append(INDENT_1)
          .append("LaunchedBy")
          .append("=\"")
          .append(VWXMLHandler.toXMLString(originatorPx.getDisplayName())).append("\"\n");                     
      }
      else
      {
        theBuffer
          .append(INDENT_1)
          .append("LaunchedBy")
          .append("=\"")
          .append(VWXMLHandler.toXMLString(originatorPx.getParticipantName())).append("\"\n");          
      }
    }
    // Dates are written as UTC strings. Each of the four date attributes is left out when its
    // value is null.
    Date tmpD = getLaunchDate();
    if (tmpD != null)
    {
      theBuffer
        .append(INDENT_1)
        .append("LaunchedOn")
        .append("=\"")
        .append(VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString(tmpD))).append("\"\n");
    }
    
    tmpD = getDateReceived();
    if (tmpD != null)
    {
      theBuffer
      .append(INDENT_1)
      .append("ReceivedOn")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString(tmpD))).append("\"\n");
    }
    
    tmpD = getDeadline();
    if (tmpD != null)
    {
      theBuffer              
        .append(INDENT_1)
        .append("Deadline")
        .append("=\"")
        .append(VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString(tmpD))).append("\"\n");
    }
  
    tmpD = getReminder();
    if (tmpD != null)
    {
      theBuffer              
        .append(INDENT_1)
        .append("Reminder")
        .append("=\"")
        .append(VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString(tmpD))).append("\"\n");
    }
          
    String tmpS = getSubject();
    if (tmpS != null)
    {
      theBuffer              
        .append(INDENT_1)
        .append("Subject")
        .append("=\"")
        .append(VWXMLHandler.toXMLString(tmpS)).append("\"\n");
    }

    tmpS = getStepDescription();
    if (tmpS != null)
    {
      theBuffer              
        .append(INDENT_1)
        .append("Description")
        .append("=\"")
        .append(VWXMLHandler.toXMLString(tmpS)).append("\"\n");
    }

    tmpS = getStepName();
    if (tmpS != null)
    {
      theBuffer              
        .append(INDENT_1)
        .append("StepName")
        .append("=\"")
        .append(VWXMLHandler.toXMLString(tmpS)).append("\"\n");
    }

    tmpS = getAuthoredStepName();
    if (tmpS != null)
    {
      theBuffer              
        .append(INDENT_1)
        .append("AuthoredStepName")
        .append("=\"")
        .append(VWXMLHandler.toXMLString(tmpS)).append("\"\n");
    }

    // From here to CurrentQueueName, each attribute is written unconditionally, whatever the
    // getter returns.
    theBuffer              
      .append(INDENT_1)
      .append("WOBName")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getWorkObjectName())).append("\"\n");
      
    theBuffer              
      .append(INDENT_1)
      .append("WOBNumber")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getWorkObjectNumber())).append("\"\n");
      
    theBuffer              
      .append(INDENT_1)
      .append("WorkflowName")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getWorkflowName())).append("\"\n");

    theBuffer              
      .append(INDENT_1)
      .append("WorkflowNumber")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getWorkflowNumber())).append("\"\n");

    theBuffer              
      .append(INDENT_1)
      .append("WorkClassName")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getWorkClassName())).append("\"\n");

    theBuffer                        
      .append(INDENT_1)
      .append("Tag")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getTag())).append("\"\n");

    theBuffer              
      .append(INDENT_1)
      .append("RosterName")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getRosterName())).append("\"\n");

    theBuffer              
      .append(INDENT_1)
      .append("QueueName")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getQueueName())).append("\"\n");

    theBuffer              
      .append(INDENT_1)
      .append("CurrentQueueName")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getCurrentQueueName())).append("\"\n");

    // The same display-name-first rule as LaunchedBy applies. The participant is kept for the
    // BoundUser child.
    VWParticipant participantPx = getParticipantNamePx();
    if (participantPx != null)
    {
      if (participantPx.getDisplayName() != null)
      {
        theBuffer
          .append(INDENT_1)
          .append("ParticipantName")
          .append("=\"")
          .append(VWXMLHandler.toXMLString(participantPx.getDisplayName())).append("\"\n");                     
      }
      else
      {
        theBuffer
          .append(INDENT_1)
          .append("ParticipantName")
          .append("=\"")
          .append(VWXMLHandler.toXMLString(participantPx.getParticipantName())).append("\"\n");
          
      }
    }

    theBuffer              
      .append(INDENT_1)
      .append("OperationName")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getOperationName())).append("\"\n");

    theBuffer              
      .append(INDENT_1)
      .append("CurrentMapName")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getCurrentMapName())).append("\"\n");

    theBuffer              
      .append(INDENT_1)
      .append("ExceptionMapName")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getExceptionMap())).append("\"\n");

    theBuffer              
      .append(INDENT_1)
      .append("ExceptionDescription")
      .append("=\"")
      .append(VWXMLHandler.toXMLString(getExceptionDescription())).append("\"\n");

    theBuffer              
      .append(INDENT_1)
      .append("IsTracker")
      .append("=\"")
      .append(VWXMLHandler.booleanToString(getIsTracker())).append("\"\n");

    int overD = getOverdue();
    theBuffer              
      .append(INDENT_1)
      .append("Overdue")
      .append("=");

    // The numeric overdue state is written as a word. Example: 2 gives "DeadlinePast"; any value
    // outside 0 to 2 gives "InvalidOverdueValue".
    switch ( overD )
    {
      case 0:
        theBuffer.append("\"NotOverdue\"\n");
        break;
        
      case 1:
        theBuffer.append("\"ReminderPast\"\n");
        break;
        
      case 2:
        theBuffer.append("\"DeadlinePast\"\n");
        break;
        
      default:
         theBuffer.append("\"InvalidOverdueValue\"\n");
    }
      
    // getComment also refreshes the cached comment field as a side effect of serializing.
    tmpS = getComment();
    if (tmpS != null)
    {
      theBuffer              
        .append(INDENT_1)
        .append("Comment")
        .append("=\"")
        .append(VWXMLHandler.toXMLString(tmpS)).append("\"\n");
    }
 
   theBuffer              
        .append(INDENT_1)
        .append("CanReassign")
        .append("=\"")
        .append(VWXMLHandler.booleanToString(getCanReassign())).append("\"\n");
 
   theBuffer              
        .append(INDENT_1)
        .append("CanViewStatus")
        .append("=\"")
        .append(VWXMLHandler.booleanToString(getCanViewStatus())).append("\"\n");
 
   theBuffer              
        .append(INDENT_1)
        .append("CanViewHistory")
        .append("=\"")
        .append(VWXMLHandler.booleanToString(getCanViewHistory())).append("\"\n");
 
   // The last attribute has no trailing newline, so the closing ">" of the start tag ends up on
   // the same line.
   theBuffer              
        .append(INDENT_1)
        .append("CanReturnToSource")
        .append("=\"")
        .append(VWXMLHandler.booleanToString(getCanReturnToSource())).append("\"");
    
    theBuffer.append(">\n");
    
    // Child elements open at INDENT_1, and the participant serializes itself one level deeper at
    // INDENT_2.
    if (originatorPx != null)
    { 
      theBuffer                  
          .append(INDENT_1)
          .append("<")
          .append("Originator")
          .append(">\n");
	          
      originatorPx.toXML(theBuffer, INDENT_2);
	
	    theBuffer                  
	        .append(INDENT_1)
	        .append("</")
	        .append("Originator")
	        .append(">\n");                         
    }
      
   if (participantPx != null)
   { 
     theBuffer                  
         .append(INDENT_1)
         .append("<")
         .append("BoundUser")
         .append(">\n");
	          
     participantPx.toXML(theBuffer, INDENT_2);
	
	    theBuffer                  
	        .append(INDENT_1)
	        .append("</")
	        .append("BoundUser")
	        .append(">\n");                         
   }
    

    // The Responses tag is left open so it can end either with a Selected attribute and children
    // or as a self-closing element. Selected is written only when responses exist.
    theBuffer                  
      .append(INDENT_1)
      .append("<")
      .append("Responses");
        
    String[] resps = getStepResponses();
    if (resps != null)
    {
      tmpS = getSelectedResponse();
      if (tmpS != null)
        theBuffer.append(" Selected=\"" + VWXMLHandler.toXMLString(tmpS) + "\"");
        
      theBuffer.append(">\n");
        
      for (int i=0; i<resps.length; i++)
      {
        theBuffer                  
          .append(INDENT_2)
          .append("<")
          .append("Response")
          .append(">")
          .append(VWXMLHandler.toXMLString(resps[i]))
          .append("</")
          .append("Response")
          .append(">\n");        
      }
      
      theBuffer                  
        .append(INDENT_1)
        .append("</")
        .append("Responses")
        .append(">\n");
    }
    else
      theBuffer.append("/>\n");
    
    theBuffer                  
      .append(INDENT_1)
      .append("<")
      .append("Parameters");
        
    // Creator mask 3 equals FIELD_USER_AND_SYSTEM_DEFINED, so both user and system parameters are
    // included. When getParameters returns an empty array, an open and close pair with no children
    // is written; only a null result gives the self-closing form.
    VWParameter[] pars = getParameters(767, 3);
    if (pars != null)
    {
      theBuffer.append(">\n");

      int arrayCount = pars.length;
      for(int i=0; i< arrayCount; i++)
      {
        // Each parameter writes its own XML without an indent argument, so it is not aligned with
        // the surrounding indent levels.
        pars[i].toXML(theBuffer);
      }

      theBuffer                  
        .append(INDENT_1)
        .append("</")
        .append("Parameters")
        .append(">\n");
    }
    else
      theBuffer.append("/>\n");
    
      
    // This may ask the command session for processor details. When none are found, the element
    // simply ends without them.
    VWStepProcessorInfo spInfo = fetchStepProcessorInfo();
    if (spInfo != null)
      spInfo.toXML(theBuffer);

    theBuffer
      .append(INDENT_0)
      .append("</")
      .append("StepElement")
      .append(">\n");
	}

  /**
   * True whenever there is no work object id. doDispatch never assigns one, so a dispatched launch
   * step still reports true.
   */
  public boolean getIsLaunchStep()
  {
  	if (this.workObjectId == null)
  	{
  		return true;
  	}
  	
  	return false;
  }
  	
  /**
   * Sets the call map name of the step.
   * @param aMapName the map name; must not be null.
   */
  public void setCallMap(String aMapName) throws VWException
  {
  	// We need to make sure the caller provides a map name
  	if (aMapName == null)
        throw new VWException("vw.api.VWSetCallMapNameNull","null is not a valid map name.");
  	
  	// The null check above runs first, so the superclass never receives a null map name from this
  	// method.
  	super.setCallMap(aMapName);
  }
  
  public String getCallMap()
  {
  	return super.getCallMap();
  }
  
  /*
   * @see filenet.vw.api.VWAttributable#getWorkSpaceId()
   */
	public int getWorkSpaceId() throws VWException 
	{
		// For a launch step this is 0 before dispatch and the server-assigned id afterwards.
		if (this.workObjectId == null)
		{
			return this.NewWorkSpaceId;
		}
		
		return super.getWorkSpaceId();
	}

  /**
   * 
   * @return int workclass Id
   */
  public int getWorkClassId() throws VWException 
  { 
    return super.getWorkClassId(); 
  }

  /**
   * Gets a flag indicating if the History tab should be presented on the work performer page.
   * @return boolean flag indicating whether to show the History tab on the work 
   * performer page.
   * @throws VWException
   */
  public boolean getCanViewHistory() throws VWException
  {
    int flag = super.getUIFlag();
    if ((flag & FLAG_CAN_VIEW_HISTORY) == FLAG_CAN_VIEW_HISTORY)
      return true;
    return false;
  }

  /**
   * Returns the name of the authored current map name
   * 
   * @return String
   * @throws VWException
   */
  public String getAuthoredCurrentMapName() throws VWException
  {
  	return super.getAuthoredInstructionSheetName();
  }
  
  public String getCurrentMapName() throws VWException
  {
  	// The current map is the inherited instruction sheet name; getAuthoredCurrentMapName returns
  	// its authored counterpart.
  	return super.getInstructionSheetName();
  }
  
  
  /*
   * (non-Javadoc)
   * @see filenet.vw.api.VWWorkElement#getLockedUserPx()
   */
  public VWParticipant getLockedUserPx() throws VWException
  {
  	return super.getLockedUserPx();
  }
  
  /*
   * (non-Javadoc)
   * @see filenet.vw.api.VWWorkElement#getProcessorId()
   */
  protected int getProcessorId() throws VWException
  {
  	return super.getProcessorId();
  }
  
  /*
   * (non-Javadoc)
   * @see filenet.vw.api.VWWorkElement#fetchStepProcessorInfo()
   */
  public VWStepProcessorInfo fetchStepProcessorInfo() throws VWException
  {
  	VWStepProcessorInfo result = null;
  	// Steps created from a session, such as launch steps, look up the processor through the
  	// command session. Steps from a query defer to the superclass.
  	if (this.serviceSession != null)
  	{
  		int processorId = this.getProcessorId();
  		// A processor id of -1 skips the lookup, leaving the result null.
  		if (processorId != -1)
  		{
  			result = theCmdSession.getStepProcessorById(processorId, this.serviceSession.webAppId);
  		}
  		
  		if (result != null)
  		{
  			// Copies the session's default and isolated-region web application ids onto the
  			// result, which the lookup above did not set.
  			result.setDefaultWebAppId(this.serviceSession.getDefaultWebApplication());
  			result.setIsolatedRegionWebAppId(this.serviceSession.getIsolatedRegionWebApp());
  		}
  	}
  	else
  	{
  		result = super.fetchStepProcessorInfo();
  	}
  	
  	return result;
  }
  
	/*
	 * (non-Javadoc)
	 * @see filenet.vw.api.VWParameterContainer#getProperty(java.lang.String)
	 */
	public Object getProperty(String propertyName) throws VWException
  {
	  // The property name is passed through authorStr and then prefixed with "*". The result is
	  // read as an ordinary field, with false as the second argument.
	  String authFieldName = super.authorStr(propertyName);
	  
	  return super.getFieldValue("*" + authFieldName, false);
  }
}
