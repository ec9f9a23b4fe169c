package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;
import java.util.Date;

/**
 * This class represents the work object and contains methods for manipulating the object and retrieving
 * information about the object.
 */

public final class VWWorkObject extends VWWorkElement implements Serializable {

	private static final long serialVersionUID = 119077L;
	protected static final int FLAG_CAN_ATTACH = 1; 
	protected static final int FLAG_CAN_RETURN = 2; 
	protected static final int FLAG_CAN_REASSIGN = 4; 
	protected static final int FLAG_CAN_VIEW_STATUS = 8; 
	
    /**
     * Static method to return date of last revision to this file.
     * 
     * @return the date of the last revision to this file
     */
    public static String _get_FILE_DATE() {
        return "$Date: 2010-02-23 21:57:30 GMT $";
    }

    /**
     * Static method to return author of last revision to this file.
     * 
     * @return the user id who did the last revision to this file
     */
    public static String _get_FILE_AUTHOR() {
        return "$Author: Sample Developer;000000000;developer@mail.example (sdev) $";
    }

    /**
     * Static method to return revision of this file.
     * 
     * @return the base specific revision number for this file
     */
    public static String _get_FILE_REVISION() {
        return "$Revision: /main/PUI_452_Int/PUI_460_Int/1 $";
    }

    /**
     * Specifies only user-defined step fields
     */
    public static final int FIELD_USER_DEFINED = 0x01; // 0000000000000001
    /**
     * Specifies only system-defined step fields
     */
    public static final int FIELD_SYSTEM_DEFINED = 0x02; // 0000000000000010
    /**
     * Specifies all user-defined and system-defined step fields
     */
    public static final int FIELD_USER_AND_SYSTEM_DEFINED = (FIELD_USER_DEFINED | FIELD_SYSTEM_DEFINED); // 0000000000000011

    private String workFlowId;

    /*
     * Constructor for internal use only.
     */
    protected VWWorkObject(VWField[] fieldValues, VWWorkObjectID aWorkObjectId, VWQuery theSourceQuery) {
		super(fieldValues, aWorkObjectId, theSourceQuery);
    }

    /**
     * Gets the work object's instruction element
     * <p>
     * @param aLockOption <b>true</b> if step is to be locked, <b>false</b> otherwise.
     * @param anOverrideLockOption <b>true</b> if an override lock should be placed on step, <b>false</b>
     *    otherwise.
     * @return a VWInstructionElement, or null if it could not be fetched
     * @throws VWException if the fetch fails
     */
    public VWInstructionElement fetchInstructionElement(boolean aLockOption, boolean anOverrideLockOption)
            throws VWException { 
        // A step-element view is built over the same work object id and query; no local field
        // values are handed in, they come from the fetch below.
        VWInstructionElement resultObject = new VWInstructionElement(null, workObjectId, sourceQuery);
        resultObject.fetchFields(FIELD_SYSTEM_DEFINED, aLockOption, anOverrideLockOption);
        // The fetch clears workObjectId when the element could not be retrieved, so a null id here
        // is the signal to return null rather than a half-filled element.
        if (null == resultObject.workObjectId) {
			return null;		
        }
        return resultObject;
    }

    /**
     * Refreshes the work object.
     * 
     * @param aLockOption set to true to lock the work object prior to refreshing, and false to leave the work object
     *            unlocked.
     * @param anOverrideLockOption set to true to override an existing lock
     * @throws VWException if the refresh fails
     */
    public void refresh(boolean aLockOption, boolean anOverrideLockOption) throws VWException { 
        // Only user-defined fields are re-fetched; system fields already held stay as they were.
        fetchFields(FIELD_USER_DEFINED, aLockOption, anOverrideLockOption);
    }

    /**
     * Refreshes the work object.
     * 
     * @param aLockOption set to true to lock the work object prior to refreshing, and false to leave the work object
     *            unlocked.
     * @param anOverrideLockOption set to true to override an existing lock
     * @throws VWException if the refresh fails
     */
    public void doRefresh(boolean aLockOption, boolean anOverrideLockOption) throws VWException { 
        fetchFields(FIELD_USER_DEFINED, aLockOption, anOverrideLockOption);
    }

    /**
     * Unlocks and optionally saves multiple work objects.
     * @param workObjects an array of VWWorkObject objects to unlock and optionally save
     * @param doSave set to true to save and unlock the work objects, or set to false to unlock the work objects without
     *            saving
     * @param transactional set to true to enforce transactional behavior.
     * @return an array of VWException objects; a null position means the work object was handled successfully.
     * @throws VWException if the operation fails
     */
    public static VWException[] unlockMany(VWWorkObject[] workObjects, boolean doSave, boolean transactional) 
            throws VWException { 
        // saveType is the numeric save option passed on to unlockSave: 1 saves before unlocking, 0
        // only unlocks.
        int saveType;
        if (doSave) {
			saveType = 1;
		}
        else {
			saveType = 0;		
        }
        // No map name, description or exception flag is sent for a batch, and the unlock argument
        // is true so every object in the array is released.
        return unlockSave(workObjects, saveType, false, null, null, null, false, true, transactional);
    }

    /**
     * Unlocks and optionally saves multiple work objects.
     * @param workObjects an array of VWWorkObject objects to unlock and optionally save
     * @param doSave set to true to save and unlock the work objects, or set to false to unlock the work objects without
     *            saving
     * @param transactional set to true to enforce transactional behavior.
     * @return an array of VWException objects; a null position means the work object was handled successfully.
     * @throws VWException if the operation fails
     */
    public static VWException[] doUnlockMany(VWWorkObject[] workObjects, boolean doSave, boolean transactional) 
            throws VWException { 
        int saveType;
        if (doSave) {
			saveType = 1;
		}
        else {
			saveType = 0;		
        }
        return unlockSave(workObjects, saveType, false, null, null, null, false, true, transactional);
    }

    /**
     * Saves a list of work objects.
     * <p>
     * If a save of a work
     * object fails, the VWException object in the failed position of the VWException array will contain the error
     * information.
     * <p>
     * @param workObjects the work objects to be saved
     * @return returns an array of VWException objects, which contain status information about unsuccessful saves.
     * @throws VWException if the operation fails
     */
    public static VWException[] saveMany(VWWorkObject[] workObjects) 
            throws VWException { 
        // Save option 1 with the unlock argument false, so the work objects stay locked after the
        // save.
        return unlockSave(workObjects, 1, false, null, null, null, false, false, false);
    }

    /**
     * Saves a list of work objects.
     * <p>
     * If a save of a work
     * object fails, the VWException object in the failed position of the VWException array will contain the error
     * information.
     * <p>
     * @param workObjects the work objects to be saved
     * @return returns an array of VWException objects, which contain status information about unsuccessful saves.
     * @throws VWException if the operation fails
     */
    public static VWException[] doSaveMany(VWWorkObject[] workObjects) 
            throws VWException { 
        return unlockSave(workObjects, 1, false, null, null, null, false, false, false);
    }

    /**
     * Unlocks or unlocks and saves a work object.
     * <p>
     * @param aSaveOption set to true to unlock and save the work object, or set to false to just unlock.
     * @param aTransactionalOption set to true to indicate that application transactional behavior is desired.
     * @throws VWException if the unlock fails
     */
    public void unlock(boolean aSaveOption, boolean aTransactionalOption) throws VWException { 
        // When an exception map is set, its name and description go with the unlock; otherwise the
        // call map is sent and no description.
        boolean exception = getIsExceptionMap();
        VWException[] results = unlockSave(new VWWorkObject[] { this }, (aSaveOption) ? 1
                : 0, false, null, (exception) ? getExceptionInstructionSheet() : getCallMap(), (exception) ? getExceptionDescription() : null, exception, true, aTransactionalOption);
        // unlockSave reports failures per position, so with a single-element array position 0 is
        // this object's result; a null entry means success.
        if (results != null && results[0] instanceof VWException) {
            throw results[0];
        }
    }

    /**
     * Specifies an exception instruction sheet name and description.
     * <p>
     * @param aMapName is a string representing the name of the exception map.
     * @param aMessageString is a string representing the message for the exception.
     * @throws VWException if the exception cannot be set
     */
    public void setException(String aMapName, String aMessageString) throws VWException { 
        super.setException(aMapName, aMessageString);
    }

    /**
     * Gets the name of the map for exception.
     */
    public String getExceptionInstructionSheet() { 
        return super.getExceptionInstructionSheet();
    }

    /**
     * Gets the message for the exception map.
     */
    public String getExceptionDescription() { 
        return super.getExceptionDescription();
    }

    /**
     * Saves the work object.
     * <p>
     * @throws VWException if the save fails
     */
    public void save() throws VWException { 
        // Reuses the batch save with a one-element array and turns that element's failure into a
        // thrown exception.
        VWException[] results = saveMany(new VWWorkObject[] { this });
        if (results != null && results[0] instanceof VWException) {
            throw results[0];
        }
    }

    /**
     * Locks multiple work objects.
     * <p>
     * @param wobjs the VWWorkObject objects to lock
     * @param anOverrideOption set to true to override locks, and to false otherwise.
     * @return a VWException[] array with information about each work object that couldn't be locked. If the operation
     *         for a parameter succeeded, the VWException at that position will be null.
     * @throws VWException if the operation fails
     */
    public static VWException[] lockMany(
            VWWorkObject[] wobjs, 
            boolean anOverrideOption)
            throws VWException { 
    	// Locking fetches user-defined fields only; system fields are not refreshed by a lock.
    	return lockMany( wobjs, anOverrideOption, FIELD_USER_DEFINED); 
    }

    /**
     * Locks multiple work objects.
     * <p>
     * @param wobjs the VWWorkObject objects to lock
     * @param anOverrideOption set to true to override locks, and to false otherwise.
     * @return a VWException[] array with information about each work object that couldn't be locked. If the operation
     *         for a parameter succeeded, the VWException at that position will be null.
     * @throws VWException if the operation fails
     */
    public static VWException[] doLockMany(
            VWWorkObject[] wobjs, 
            boolean anOverrideOption)
            throws VWException { 
        return lockMany(wobjs, anOverrideOption, FIELD_USER_DEFINED);
    }

    /**
     * Locks the work object.
     * <p>
     * @param anOverrideOption true for forceable lock (override an existing lock) or false for nonforceable lock
     * @throws VWException if the lock fails
     */
    public void lock(boolean anOverrideOption) throws VWException { 
    	super.lock(anOverrideOption, FIELD_USER_DEFINED);
    }

    /**
     * Locks the work object.
     * <p>
     * @param anOverrideOption true for forceable lock (override an existing lock) or false for nonforceable lock
     * @throws VWException if the lock fails
     */    
    public void doLock(boolean anOverrideOption) throws VWException { 
    	super.lock(anOverrideOption, FIELD_USER_DEFINED);
    }
    
    /**
     * Terminates multiple work objects.
     * <p>
     * @param aList the VWWorkObject objects to terminate
     * @return an array of VWException objects, each of which is associated with a failed work object
     * @throws VWException if the operation fails
     */
    public static VWException[] terminateMany(VWWorkObject[] aList) 
            throws VWException { 
        return VWWorkElement.terminateMany(aList);
    }

    /**
     * Terminates multiple work objects.
     * <p>
     * @param aList the VWWorkObject objects to terminate
     * @return an array of VWException objects, each of which is associated with a failed work object
     * @throws VWException if the operation fails
     */
    public static VWException[] doTerminateMany(VWWorkObject[] aList) 
            throws VWException { 
        return VWWorkElement.terminateMany(aList);
    }

    /**
     * Terminates the work object.
     * <p>
     * @throws VWException if the termination fails
     */
    public void terminate() throws VWException {
        super.terminate();
    }

    /**
     * Terminates the work object.
     * <p>
     * @throws VWException if the termination fails
     */
    public void doTerminate() throws VWException {
        super.terminate();
    }

    /**
     * Deletes an array of work objects.
     * <p>
     * @param aList the array of work objects to delete.
     * @param anOverrideOption set to true to override locks, and to false otherwise.
     * @param aForceOptionException set to true to force delete work objects, otherwise set to false.
     * @return an array of VWException objects, each of which is associated with a failed work object
     * @throws VWException if the operation fails
     */
    public static VWException[] doDeleteMany(VWWorkObject[] aList, boolean anOverrideOption, boolean aForceOptionException)
            throws VWException { 
        return VWWorkElement.deleteMany(aList, anOverrideOption, aForceOptionException);
    }

    /**
     * Deletes a work object from a workflow.
     * <p>
     * @param anOverrideOption set to true to override locks, and to false otherwise.
     * @param aForceOption set to true to force delete the work object, otherwise set to false.
     * @throws VWException if the deletion fails
     */
    public void doDelete(boolean anOverrideOption, boolean aForceOption) throws VWException { 
            super.delete(anOverrideOption, aForceOption);
    }

    /**
     * Fetches the locked status of the work object.
     * <p>
     * @return the lock state of the work object
     * @throws VWException if the status cannot be fetched
     */
    public int fetchLockedStatus() throws VWException { 
        return super.fetchLockedStatus();
    }

    /**
     * Gets a list of all field names of the work object.
     */
    public String[] getFieldNames() { 
        return super.getFieldNames();
    }

    /**
     * Gets a list of all field names of the work object that have been authored in the workflow definition.
     */
    public String[] getAuthoredFieldNames() { 
        return super.getAuthoredFieldNames();
    }

    /**
     * Gets a field by name.
     * <p>
     * @param aFieldName the name of the field to retrieve
     * @throws VWException if the field value cannot be retrieved
     */
    public Object getFieldValue(String aFieldName) throws VWException
    { 
        return super.getFieldValue(aFieldName);
    }

    /**
     * Sets a field by name.
     * <p>
     * @param aFieldName location of for the operation
     * @param anObject value which to write to the field
     * @throws VWException if the field value cannot be set
     */
    public void setFieldValue(String aFieldName, Object anObject)
            throws VWException { 
    	super.setFieldValue(aFieldName, anObject, false);
    }
    
    /**
     * Sets a field by name.
     * <p>
     * @param aFieldName location of for the operation
     * @param anObject value which to write to the field
     * @param anyChangePresent compare the new field value to the previous one
     * @throws VWException if the field value cannot be set
     */
    public void setFieldValue(String aFieldName, Object anObject, boolean anyChangePresent)
            throws VWException { 
        super.setFieldValue(aFieldName, anObject, anyChangePresent);
    }

    /**
     * Indicates that the work object has a specified field.
     * <p>
     * @param aName the name of the field to test
     * @throws VWException if the check fails
     */
    public boolean hasFieldName(String aName) throws VWException {
        return super.hasFieldName(aName);
    }

    /**
     * Indicates that any of the work object's fields have changed.
     */
    public boolean getIsAltered() { 
        return super.getIsAltered();
    }

    /**
     * Tests the FLAG_CAN_RETURN bit (value 2) of the UI flag; for example a flag of 6 sets both
     * the return and reassign bits and yields true.
     */
    protected boolean getCanReturnToSource() throws VWException{ 
		int flag = super.getUIFlag();
        if ((flag & FLAG_CAN_RETURN) == FLAG_CAN_RETURN) {
            return true;
        }
        return false;
    }

    /**
     * Determines if the field has changed.
     * <p>
     * @param aFieldName The field to check for a change
     * @throws VWException if the check fails
     */
    public boolean hasBeenAltered(String aFieldName) throws VWException { 
        return super.hasBeenAltered(aFieldName);
    }

    /**
     * Gets the name of the work object.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public String getWorkObjectName() throws VWException { 
        return super.getWorkObjectName();
    }

    /**
     * Gets the work object number.
     * <p>
     * @return the work object number
     * @throws VWException if the value cannot be retrieved
     */
    public String getWorkObjectNumber() throws VWException { 
        return super.getWorkObjectNumber();
    }

    /**
     * Gets the tag of the work object.
     * <p>
     * @return the tag
     * @throws VWException if the value cannot be retrieved
     */
    public String getTag() throws VWException { 
        return super.getTag();
    }

    /**
     * Gets the work class name.
     * <p>
     * @return the workclass name
     * @throws VWException if the value cannot be retrieved
     */
    public String getWorkClassName() throws VWException { 
        return super.getWorkClassName();
    }

    /**
     * Gets the work performer class name.
     * <p>
     * @return the work performer class name
     * @throws VWException if the value cannot be retrieved
     */
    public String getWorkPerformerClassName() throws VWException { 
        return super.getWorkPerformerClassName();
    }

    /**
     * Gets the operation name.
     * <p>
     * @return the operation name
     * @throws VWException if the value cannot be retrieved
     */	
    public String getOperationName() throws VWException { 
        return super.getOperationName();
    }

    /**
     * Gets the step name.
     * <p>
     * @return the step name
     * @throws VWException if the value cannot be retrieved
     */
    public String getStepName() throws VWException
    { 
        return super.getStepName();
    }

    public String getAuthoredStepName() throws VWException
    { 
        return super.getAuthoredStepName();
    }

    /**
     * Returns the name of this work object.
     * <p>
     * @return the work object name, or null if it cannot be retrieved
     */
    public String toString() { 
        String nameStr = null;
        try {
            nameStr = getWorkObjectName();
        } catch (VWException e) {
            // name stays null
        }
        return nameStr;
    }

    /**
     * Unlocks the work object without saving it.
     * <p>
     * @throws VWException if the operation fails
     */
    public void doAbort() throws VWException {
        boolean exceptionFlag = getIsExceptionMap();
        int saveOption = 0;
        // Save option 0 discards pending changes; the object is unlocked and, unlike doDispatch,
        // the transactional argument is false.
        VWException[] results = unlockSave(new VWWorkObject[] { this }, saveOption, false, null, (exceptionFlag) ? getExceptionMap() : getCallMap(), (exceptionFlag) ? getExceptionDescription() : null,
                exceptionFlag, true, false);
        if (results != null && results[0] instanceof VWException) {
            throw results[0];
        }
    }

    /**
     * Saves changes to the work object, unlocks and dispatches it.
     * <p>
     * @throws VWException if the operation fails
     */
    public void doDispatch() throws VWException { 
        boolean exceptionFlag = getIsExceptionMap();
        int saveOption = 1;
        // Save option 1 with unlock and the transactional argument both true: changes are saved,
        // the lock is released and the object moves on.
        VWException[] results = unlockSave(new VWWorkObject[] { this }, saveOption, false, null, (exceptionFlag) ? getExceptionMap() : getCallMap(), (exceptionFlag) ? getExceptionDescription() : null,
                exceptionFlag, true, true);
        if (results != null && results[0] instanceof VWException) {
            throw results[0];
        }
    }

    /**
     * Gets the workflows process object.
     * <p>
     * @return the process object
     * @throws VWException if the process cannot be fetched
     */
    public VWProcess getProcess() throws VWException {
        return fetchProcess();
    }

    /**
     * Fetches the workflows process object.
     * <p>
     * @return the process object
     * @throws VWException if the process cannot be fetched
     */
    public VWProcess fetchProcess() 
            throws VWException { 
    	// The workflow number is read once and cached for later process fetches on this object.
    	if (workFlowId == null) {
			workFlowId = getWorkFlowNumber();
		}
        VWProcess process = fetchProcess(getWorkSpaceId(), getWorkClassId(),
                workFlowId);
        // The returned process is bound to the same service session as the query that produced
        // this work object, so later calls run in that session.
        process.setServiceSession(sourceQuery.querySource.serviceSession);
        return process;
    }

    /**
     * Fetches the work object's step element.
     * <p>
     * @return a VWStepElement object, or null if it could not be fetched
     * @throws VWException if the fetch fails
     */
    public VWStepElement fetchStepElement() 
            throws VWException { 
        VWStepElement resultObject = new VWStepElement(null, workObjectId, sourceQuery);
        // Field source 5 is passed as given; its bits are not one of the FIELD_ constants above.
        resultObject.fetchFields(5, false, false);
		if (null == resultObject.workObjectId) {
			return null;		
		}

        return resultObject;
    }

    /**
     * Gets the date the work object was received by the step.
     * <p>
     * @return the date received
     * @throws VWException if the value cannot be retrieved */ 
    public Date getDateReceived() 
            throws VWException { 
        return super.getDateReceived();
    }

    /**
     * Gets the name of the map for exception.
     */
    public String getExceptionMap() { 
        return super.getExceptionInstructionSheet();
    }

    /**
     * Gets the work object's data fields that match the given field type and field source flags.
     * <p>
     * @param aFieldType a bit mask of the field types to include
     * @param aFieldSource a bit mask of the field sources to include (FIELD_USER_DEFINED, FIELD_SYSTEM_DEFINED)
     * @return an array of VWDataField objects that match the query parameters
     * @throws VWException if the fields cannot be retrieved
     */
    public VWDataField[] getDataFields(int aFieldType, int aFieldSource) 
            throws VWException { 
        int fType;
        int dFieldSource;
        VWDataField[] dFields = null;
        // Each field is kept only when both masks fully cover it: its source bit is in
        // aFieldSource and every bit of its type is in aFieldType.
        VWDataField[] dFieldArray = super.getDataFields();
		if (dFieldArray != null && dFieldArray.length > 0) { 
	        VWArrayHandler dfHandler = new VWArrayHandler(20, 10);
			for ( int i = 0; i < dFieldArray.length; i++) {
				fType = dFieldArray[i].getFieldType();
				if (dFieldArray[i].getIsSystemField()) {
					dFieldSource = FIELD_SYSTEM_DEFINED;
				} 
				else {
					dFieldSource = FIELD_USER_DEFINED;
				}
				// For example aFieldSource FIELD_USER_DEFINED (1) keeps a user field (source 1)
				// but drops a system field (source 2, and 1 & 2 is 0).
				if ((aFieldSource & dFieldSource) == dFieldSource && (aFieldType & fType) == fType) {
					dFields = (VWDataField[]) dfHandler.addElementToArray(dFields, dFieldArray[i]); 
				}
			}
	        // Arrays are grown through the handler; the result may be empty when no field matches.
	        return (VWDataField[]) dfHandler.getElements(dFields); 
		}
        // An object with no data fields yields an empty array, never null.
        return new VWDataField[0]; 
    }

    /**
     * Gets a work objects named data field.
     * <p>
     * @param aFieldName the name of the data field
     * @return a VWDataField
     * @throws VWException if the field cannot be retrieved
     */
    public VWDataField getDataField(String aFieldName) 
            throws VWException { 
        return super.getDataField(aFieldName);
    }

    /**
     * Gets the date the work object was launched.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public Date getLaunchDate() throws VWException
    {
        return super.getLaunchDate();
    }

    /**
     * Gets the originator of the work object.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public String getOriginator() throws VWException { 
    	return super.getOriginator();
    }

    /**
     * Gets the work objects originator.
     * <p>
     * @return the originator
     * @throws VWException if the value cannot be retrieved
     */
    public VWParticipant getOriginatorPx() throws VWException
    {
        return super.getOriginatorPx();
    }

    /**
     * Gets the username of the user to whom the work object was sent.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public String getParticipantName() throws VWException { 	
    	return super.getParticipantName();
    }
    
    public VWParticipant getParticipantNamePx() throws VWException
    { 
        return super.getParticipantNamePx();
    }

    /**
     * Forwards the work object to a specified participant.
     * <p>
     * @param aParticipantName the name of the user or role to which the step is forwarded
     * @param anIsPrivateLabelFlag the delegate flag passed on with the reassignment
     * @param aQueueName the queue name where the step is forwarded
     * @throws VWException if the reassignment fails
     */
    public void doReassign(String aParticipantName, boolean anIsPrivateLabelFlag, String aQueueName)
        throws VWException { 
        boolean exception = getIsExceptionMap();
        // The final 0L is the option value for a plain reassignment; compare the domain variant,
        // which passes 65537L.
        super.doReassign(new VWWorkObject[] { this }, 1, null, aParticipantName, anIsPrivateLabelFlag,
            aQueueName, (exception) ? getExceptionMap() : getCallMap(), (exception) ? getExceptionDescription() : null, exception,
            0L);
    }

    /**
     * Reassigns the work object to a participant within the given domain.
     * <p>
     * @param theDomainName the domain name string
     * @param participant the participant name
     * @param delegateOption the delegate flag passed on with the reassignment
     * @param queueName the queue name where the step is forwarded
     * @throws VWException if the reassignment fails
     */
    public void doReassignByDomain(String theDomainName, String participant, boolean delegateOption, String queueName)
       throws VWException { 

    	boolean bool_exception = getIsExceptionMap(); 
        super.doReassign(new VWWorkObject[] { this }, 1, theDomainName, participant, delegateOption, queueName,
        		(bool_exception) ? getExceptionMap() : getCallMap(), (bool_exception) ? getExceptionDescription() : null, bool_exception,
        		65537L ); 
    }
    
    /**
     * Return the work object to the source that sent it
     * <p>
     * @throws VWException if the work object cannot be returned to its source
     */
    public void doReturnToSource() 
            throws VWException { 
		// Returning is refused up front unless the UI flag carries the return bit, so no server
		// call is made in that case.
		if ( !getCanReturnToSource()) {
			throw new VWException("vw.api.VWWOInvalidDoReturnToSource","Can not return to source.");
		}
        boolean exception = getIsExceptionMap();
        super.doReturn(new VWWorkObject[] { this }, 1, (exception) ? getExceptionMap() : getCallMap(), (exception) ? getExceptionDescription() : null, exception);
    }

    /**
     * Saves the work object and optionally unlocks it.
     * <p>
     * The exception map or call map is only passed on if the object is unlocked as a result of calling this method.
     * <p>
     * @param doUnlock true if the object should be unlocked as the result of this call
     * @throws VWException if the save fails
     */
    public void doSave(boolean doUnlock) throws VWException { 
        boolean bool_exception = getIsExceptionMap(); 
        VWException[] results    = null;
        // The map name and, for exception maps, the description are only sent when the object is
        // also unlocked; a save that keeps the lock sends none.
        if (bool_exception) {
            results = unlockSave(new VWWorkObject[] { this }, 1, false, null, (doUnlock) ? getExceptionMap() : null,
            		(doUnlock) ? getExceptionDescription() : null, bool_exception, doUnlock, false); 
        }
        else {
            results = unlockSave(new VWWorkObject[] { this }, 1, false, null, (doUnlock) ? getCallMap() : null,
            		null, bool_exception, doUnlock, false); 
        }
        if (results != null && results[0] instanceof VWException) {
            throw results[0];
        }
    }

    /**
     * Gets the workflow name, which is the work class name.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public String getWorkflowName() throws VWException { 
        return super.getWorkClassName();
    }

    /**
     * Gets the lock owner of the work object.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public String getLockedUser() throws VWException { 
        return super.getLockedUser();
    }

    public VWParticipant getLockedUserPx() throws VWException
    { 
        return super.getLockedUserPx();
    }

    /**
     * Updates workflow data field values.
     * <p>
     * @param dataFields the VWDataField objects to set; entries or names that are null are skipped
     * @param anyChangePresent compare the new field values to the previous ones
     * @throws VWException if dataFields is null or a field cannot be set
     */
    public void setDataFields(VWDataField[] dataFields, boolean anyChangePresent) 
            throws VWException { 
		String dataFieldName;
		Object dataFieldValue;
		// A null array is rejected, while null entries and entries with a null name are skipped
		// silently; an empty array does nothing.
		if ( null == dataFields ) {
			throw new VWException("vw.api.WOSetDataFieldsNull","Data fields parameter is null.");
		}
		if (dataFields != null && dataFields.length > 0) { 
			for ( int i = 0; i < dataFields.length; i++) {
				if ( null != dataFields[i] ) {
					dataFieldName = dataFields[i].getName();
					if ( null != dataFieldName ) {
						dataFieldValue = dataFields[i].getValue();
				        // Fields are set one at a time, so if one fails the ones before it have
				        // already been changed.
				        setFieldValue(dataFieldName, dataFieldValue, anyChangePresent);
						}
					}
				}
			}
    }

    public boolean getIsTracker() throws VWException{ 
        return super.getIsTracker();
    }

    /**
     * Gets the roster name.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public String getRosterName() throws VWException { 
		return super.getRosterName();
    }

    /**
     * Gets the workflow number.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public String getWorkFlowNumber() throws VWException { 
        return super.getWorkFlowNumber();
    }

	public String getWorkflowNumber() throws VWException{
		return super.getWorkFlowNumber();
	}
	
	/**
	 * Gets an array of tracker strings
	 */
	public String[] getTrackers() throws VWException { 
		return super.getTrackers();
	}
	
    public VWParticipant[] getTrackersPx() throws VWException
    { 
        return super.getTrackersPx();
    }

	
    /**
     * Gets the work order id.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public int getWorkOrderId() 
            throws VWException { 
		return super.getWorkOrderId();
    }

    /**
     * Gets the work objects deadline.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
	public Date getDeadline() throws VWException
	{ 
		return super.getDeadline();
	}

    /**
     * Gets the reminder date of the work object.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
	public Date getReminder() throws VWException
	{
		return super.getReminder();
	}

    /**
     * Gets the overdue status of the work object.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
	public int getOverdue() throws VWException
	{
		return super.getOverdue();
	}

    /**
     * Gets the operation type.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public int getOperationType() throws VWException 
    {
        return super.getOperationType();
    }

    /**
     * Gets the current queue name.
     * @throws VWException if there is a problem retrieving the value.
     */
	public String getCurrentQueueName() throws VWException
	{
		return super.getCurrentQueueName();
	}
	
    /**
     * Gets the work objects step processor information.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public VWStepProcessorInfo fetchStepProcessorInfo() throws VWException
    {
        return super.fetchStepProcessorInfo();
    }

    /**
     * Gets the comment from the work object.
     * <p>
     * @throws VWException if a problem exists with the value retrieved.
     */
    public String getComment() throws VWException 
    {
        return super.getComment();
    }

    /**
     * Gets the subject of the work object.
     * <p>
     * @throws VWException if a problem exists with the value retrieved.
     */
    public String getSubject() 
    	throws VWException
    {
        return super.getSubject();
    }

    /**
     * Gets the instruction sheet name.
     * <p>
     * @throws VWException if there is a problem retrieving the value.
     */
    public String getInstructionSheetName() 
    	throws VWException
    {
        return super.getInstructionSheetName();
    }

    /**
     * Gets the responses from the current step.
     * <p>
     * @throws VWException if there is a problem retrieving the responses.
     */
	public String[] getStepResponses() throws VWException
	{
		return super.getStepResponses();
	}

    /**
     * Gets the step response.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public String getSelectedResponse() 
    	throws VWException
    {
        return super.getSelectedResponse();
    }

    /**
     * Sets the work objects response.
     * <p>
     * @throws VWException if the response cannot be set
     */
	public void setSelectedResponse(String aResponse) throws VWException
	{
		super.setSelectedResponse(aResponse);
	}
	
    /**
     * Gets the step description.
     * <p>
     * @return String value - the description of the step.
     * @throws VWException if the value cannot be retrieved
     */
	public String getStepDescription() throws VWException
	{
		return super.getStepDescription();
	}
	
    /**
     * Sets the name of the instruction sheet to be called for the step.
     * <p>
     * @param aMapName the name of the instruction sheet
     * @throws VWException if aMapName is null
     */
	public void setCallMap(String aMapName) throws VWException
	{
		// A null map name is rejected here instead of being passed on.
		if ( aMapName != null ) {
			super.setCallMap(aMapName);
		}
		else {
			throw new VWException("vw.api.VWSetCallMapNameNull","null is not a valid map name.");
		}
	}

    /**
     * Gets the name of the selected instruction map for the step.
     * <p>
     * @return name of the instruction sheet
     */
	public String getCallMap() 
	{
        return super.getCallMap();
	}

    /**
     * Gets an array of the return stack elements.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public VWReturnStackElement[] fetchReturnStackElements() 
    	throws VWException
    {
        return super.fetchReturnStackElements();
    }

    /**
     * Gets the error number of the last operation.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public String getLastErrorNumber() throws VWException
    {
        return super.getLastErrorNumber();
    }

    /**
     * Gets the error text of the last operation.
     * <p>
     * @throws VWException if the value cannot be retrieved
     */
    public String getLastErrorText() throws VWException
    {
        return super.getLastErrorText();
    }
	
}
