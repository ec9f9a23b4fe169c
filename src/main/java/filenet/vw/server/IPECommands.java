package filenet.vw.server;

import filenet.vw.api.VWApplicationSpace;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWDBExecuteConnection;
import filenet.vw.api.VWException;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWParticipantList;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueStats;
import filenet.vw.api.VWReturnStackElement;
import filenet.vw.api.VWRole;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWRosterStats;
import filenet.vw.api.VWSecurityDomain;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.CEObjectInfo;

import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 *
 * Contains the commands supported by the PE server. This interface is the
 * base interface for both native and remote PE operation.
 *
 */
public interface IPECommands
{
	
	
    /**
     * Query kinds start at 1, so 0 is not one of them. They share the values 1 to 3 with the
     * RESULTTYPE and SAVETYPE sets, so a bare int does not tell which set it came from.
     */
    public static final int QUERYTYPE_ROSTER = 1;
    public static final int QUERYTYPE_QUEUE = 2;
    public static final int QUERYTYPE_LOG = 3;
    
    /**
     * Result shapes are numbered 1 to 7 with no gaps, so a new shape would take 8. All of them fit
     * in the low byte, below the QUERY_ bits further down.
     */
    public static final int RESULTTYPE_FULLWORKOBJECT = 1;
    public static final int RESULTTYPE_INSTRUCTION = 2;
    public static final int RESULTTYPE_QUEUEELEMENT = 3;
    public static final int RESULTTYPE_ROSTERELEMENT = 4;
    public static final int RESULTTYPE_STEPELEMENT = 5;
    public static final int RESULTTYPE_STEPELEMENTPLUS = 6;
    public static final int RESULTTYPE_LOGELEMENT = 7;

    /**
     * SAVETYPE_NONE is 0, so an int that was never assigned, which Java sets to zero, reads as no
     * save.
     */
    public static final int SAVETYPE_NONE = 0;
    public static final int SAVETYPE_WORKOBJECT = 1;
    public static final int SAVETYPE_INSTRUCTION = 2;
    public static final int SAVETYPE_STEPELEMENT = 3;

    /**
     * These are powers of two, so one int can carry several: DO_RETURN | DO_DELEGATE is 5, and
     * (flags & DO_REASSIGN) != 0 tests one flag. A new flag needs a free bit, with 8 next; 3 would
     * read as RETURN plus REASSIGN.
     */
    public static final int DO_RETURN = 1;
    public static final int DO_REASSIGN = 2;
    public static final int DO_DELEGATE = 4;
    
    /**
     * Bits 8 and 9 sit above every QUERYTYPE and RESULTTYPE value, so either bit can be ORed onto
     * one of those values without overlap. For example, QUERYTYPE_QUEUE | QUERY_GET_SYSTEM_FIELDS
     * is 0x0102, and masking with 0xFF gives back 2. Unmasked, the combined value equals none of
     * the plain constants.
     */
    public static final int QUERY_GET_SYSTEM_FIELDS = 0x0100;
    public static final int QUERY_GET_TRANSLATED_SYSTEM_FIELDS = 0x0200;
    
    
    /**
     * Every method here declares VWException except getIsolatedRegion, getServiceDestination,
     * getSecurityType and isSecurityCaseSensitive, so callers must catch or pass it on for all the
     * others.
     */
    public VWLogonResult logon(VWLogonCredentials logonCreds) throws VWException;
    
    public void logoff() throws VWException;
    
    /**
     * The raw Hashtable gives back keys and values as Object, so callers cast them. Hashtable
     * refuses null keys and values, so null cannot mark an absent entry. The same holds for
     * getIndexFields and fetchServerConfiguration.
     */
    public Hashtable getUserNames() throws VWException;
    
    public VWConfigResult getConfigInfo(boolean includeRosters) throws VWException;
    
    /**
     * The return type is boxed. Auto-unboxing a null result throws NullPointerException, so check
     * for null before using it as a primitive. The same applies to every Boolean and Integer
     * return below.
     */
    public Boolean recoverUser(String userName, String[] privateData) throws VWException;
    
    public String[] getQueueNames(boolean includeSystemQueues, boolean includeUserQueues) throws VWException;
    
    public String[] getRosterNames(boolean includeUserRosters) throws VWException;
    
    public String[] getWorkClassNames(boolean includeInternal, String elementType) throws VWException;
    
    public VWAttributeInfo getAttributes(int filterFlags) throws VWException;
    
    public VWProcess getProcess(int processId, int processVersion, String processSymName) throws VWException;
    
    public String[] getLogNames() throws VWException;
    
    public String[] getQueueOperations(String queueSpecifier) throws VWException;
    
    public String getCurrentVersion() throws VWException;
    
    public VWField[] getNewWorkObjectFields(String workClass) throws VWException;
    
    /**
     * Arguments are positional and many share a type: four ints come first, so swapping queryType
     * and returnType, or position and maxSize, still compiles. docsOnlyWhereClause is a String[]
     * here but a single String in fetchCount.
     */
    public VWQueryResults fetch(int destinationId, int queryType, int returnType, int position, 
    		String queueSpecifier, Object[] filters, Object[] sortCriteria, int maxSize, 
    		String orderByClause, Object[] fieldNames, VWWorkRecord workRecord, double maxVersion, 
    		boolean includeLaunchable, String queueListSpecifer, int recordStatus, 
    		String idsOnlyWhereClause, String[] docsOnlyWhereClause) throws VWException;
    
    /**
     * The parameter order differs from fetch: maxSize is third, includeLaunchable is an int rather
     * than a boolean, and fieldNames follows queueListSpecifier. Arguments cannot be carried over
     * from a fetch call by position.
     */
    public Integer fetchCount(int destinationId, int queryType, int maxSize, String queueSpecifier, 
    		Object[] filters, Object[] sortCriteria, int includeLaunchable, String queueListSpecifier,
    		Object[] fieldNames, boolean exactQueueSort, String idsOnlyWhereClause, int recordStatus,
    		String docsOnlyWhereClause, String[] additionalSpecifiers) 
    			throws VWException;
    
    public VWSecurityQueryResults fetchUserList(int securityType, int destinationId, String group, 
    		String initials, String domain, int position, int maxSize, long timeout) throws VWException;
    
    public Integer getQueueDepth(int destinationId, boolean lockedOnly) throws VWException;
    
    public Integer getRosterCount(int destinationId) throws VWException;
    
    public Boolean getLoggingState(int logId, int destinationId) throws VWException;
    
    public void logMessage(int logId, int logVersion, String msg) throws VWException;
    
    /**
     * The Object[] result fixes no element type, so each caller has to cast to whatever the
     * implementation puts in it.
     */
    public Object[] getLockStatus(int destinationId, int returnType, VWWorkObjectID[] fetchIds, 
    		boolean originalTimestamp, boolean isRetry) throws VWException;
    
    /**
     * There are fourteen parameters, eight of them boolean and three adjacent Strings. The
     * compiler cannot catch two of these swapped, so keep the argument order exact.
     */
    public Object[] unlockSave(int destinationId, int returnType, VWWorkObjectID[] fetchIds, 
    		int indexValueFieldCount, VWField[][] restrictionFields, boolean unlockOnly, String mayAccessReason, 
    		String reason, String destinationQueue, boolean keepLock, boolean requireLock, 
    		boolean originalTimestamp, boolean isRetry, boolean isMultiSelect) throws VWException;
    
    public Boolean inject(String injectSessionName, VWField[][] transferredFields, 
    		String[] groupNames, String flags, String filenetUserId) throws VWException;
    
    public VWInjectInfo getInjectSessionInfo(String injectSessionName, String flags, 
    		boolean injectInfoExists) throws VWException;
    
    public Boolean deleteInjectSession(String injectSessionName, String reason) throws VWException;
    
    public VWField[] getNewStepElement(String rosterName, boolean initializeElement) throws VWException;
    
    public Object[] saveNewStepElement(VWField[] stepElementFields, String stepObjectId, 
    		int securityHandling, VWField[] launchableFieldSpecs) throws VWException;
    
    public VWField[] getNewStepFromVWVersion(String targetVWVersion) throws VWException;
    
    public Boolean checkVWVersion(String targetVWVersion) throws VWException;
    
    
    public Object[] getWorkElementFields(int destinationId, int returnType, VWWorkObjectID[] workObjectIds, 
    		int sortCriteria, boolean returnTypeObjects, boolean addToLauncher, boolean includeUserFields, 
    		int dfltBasketId, int dfltQueueTypeIndex) throws VWException;
    
    public Hashtable getIndexFields(String workClass) throws VWException;
    
    public String[] getExposedFields(String workClass) throws VWException;
    
    public Object[] terminateWorkObject(int destinationId, int securityType, VWWorkObjectID[] workObjectIds, 
    		boolean disableErrors, boolean crossRegionTerminate) throws VWException;
    
    public Object[] deleteWorkObject(int destinationId, int returnType, VWWorkObjectID[] workObjectIds, 
    		boolean obsoleteParam, boolean bool1, boolean bool2, boolean bool3) throws VWException;
    
    public void initializeAllRegions() throws VWException;
    
    public void initializeRegion(boolean reInit, int destinationId) throws VWException;
    
    public void removeDatabase() throws VWException;
    
    public void setSystemWideConfig(VWSystemWideInfo sysWideConfig) throws VWException;
    
    public VWSystemWideInfo getSystemWideConfig() throws VWException;
    
    public Hashtable fetchServerConfiguration(String[] keys) throws VWException;
    
    public VWSecurityDomain[] fetchSecurityDomains() throws VWException;
    
    public void saveUserInfo(VWEnvironmentData userData) throws VWException;
    
    public VWEnvironmentData[] fetchUserInfo(String[] userIds) throws VWException;
    
    public void deleteUserInfo(String userId) throws VWException;
    
    public VWSystemConfigInfo getSystemConfigInfo(int destinationId) throws VWException;
    
    public VWParticipant[] convertSecurityIdstoNames(Long[] securityIds) throws VWException;
    
    public Long[] convertSecurityNamestoIds(String[] userIds, boolean identifiersOK) throws VWException;
    
    public VWTransferResult transfer(VWSystemConfigInfo config, VWWorkflowDefinition prevVWWorkflowDef, 
    		String copyName, boolean replaceDestContainer, boolean replaceWorkflow, int destinationId) 
    			throws VWException;
    
    public VWTransferResult transferWorkflowCollection(String filenetFolderId, String copyName, 
    		boolean replaceWorkflow, boolean replaceContainer) throws VWException;
    
    public VWRosterDefinition getRosterDefinition(String rosterSpecifier) throws VWException;

    public VWQueueDefinition getQueueDefinition(String queueSpecifier) throws VWException;
    
    public VWLogDefinition getLogDefinition(String logName) throws VWException;
    
    public void doReject(int destinationId, int queueFilterOp, VWWorkObjectID workObjectID, 
    		int queueFlags) throws VWException;
    
    /**
     * There are sixteen parameters, including six booleans, an adjacent run of Strings and a
     * trailing long. A swap among same-typed arguments compiles without a warning.
     */
    public void doReassign(int destinationId, int queueFilterOp, VWWorkObjectID workObjectID, 
    		int queueFlags, String stringVersionTime, String uuidWindowsStepIdentifier, 
    		boolean throwUnexpectedErrors, String windowsUserAuthToken, VWField[] newFields, 
    		String rejectCommentText, String rejectStepSymName, boolean newLockRequired, 
    		boolean forceNewLock, boolean queueTypeIndex, long requestProcessingMS) throws VWException;
    
    /**
     * The ten parameters end with three booleans, in the same relative order as the last booleans
     * of doReassign.
     */
    public void doReturn(int destinationId, int queueFilterOp, VWWorkObjectID workObjectID, 
    		int returnOperationFlags, VWField[] newFields, String gCheckinAuthToken, 
    		String returnOperationName, boolean newLockRequired, boolean forceNewLock, 
    		boolean queueTypeIndex) throws VWException;
    
    public VWQueueStats getQueueStatistics(int intervalUnitsOfWork, Date rollbackTimeFrame, 
    		Date fetchTimeFrame, int rollbackType) throws VWException;
    
    public VWRosterStats getRosterStatistics(int minutesUnitsOfWork, Date rollbackTimeFrame, 
    		Date fetchTimeFrame, int rollbackType) throws VWException;
    
    public Boolean isMemberOfGroup(String gName, String uName, long timeout) throws VWException;
    
    public Boolean[] fetchIsGroup(String[] names) throws VWException;
    
    public Boolean[] fetchAttachmentIsReferenced(VWAttachment[] attachments) throws VWException;
    
    public VWQueryResults fetchAttachmentIsReferencedBy(VWAttachment attachment, int queryType, 
    		int position, String whereClause) throws VWException;
    
    public void removeLinkFlag(String mimetype) throws VWException;
    
    public VWStepProcessorInfo[] getStepProcessorList(int stepCount, int stepProcessorType) 
    		throws VWException;
    
    public VWStepProcessorInfo getLaunchStepProcessor(String rosterSpecifier, int stepCount) 
    		throws VWException;
    
    public VWStepProcessorInfo getStepProcessorByName(String stepProcessorSymName, int stepProcId) 
    		throws VWException;
    
    public VWStepProcessorInfo getStepProcessorById(int stepId, int launchMode) throws VWException;
    
    public VWWorkflowSignature getWorkflowSignature(String processSymName) throws VWException;
    
    public VWWorkflowSignature[] getMultipleWorkflowSignatures(int processVersion) throws VWException;
    
    public String getFileFromServer(String workClass, int securityType) throws VWException;
    
    public VWCreateLiveWOResult[] createLiveWorkObject(String[] workClassNames, Object[] workObjectFieldDefs, 
    		String addType, int redundantEntries) throws VWException;
    
    public String getWorkClassXML(int mask, String elementType, boolean includeXSDHeader, boolean expandAll) 
    		throws VWException;
    
    public VWReturnStackElement[] getReturnStackElements(int destinationId, int userCount, 
    		VWWorkObjectID workObjectID, boolean highestOrLowest) throws VWException;

    public VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(int destinationId, 
    		VWEnvironmentData userData, boolean inactiveOnly) throws VWException;
    
    public VWParticipant[] fetchParticipants(String groupMembershipFilters, String[] domainName, 
    		long window) throws VWException;
    
    public Boolean getLimitApplicationFunctionalityFlag() throws VWException;
    
    public void ping() throws VWException;
    
    /**
     * This accessor and the three after it declare no checked exception, so an implementation
     * cannot throw VWException from them.
     */
    public int getIsolatedRegion();
    
    public String getUserName() throws VWException;
    
    public String getServiceDestination();
    
    public int getSecurityType();
    
    public boolean isSecurityCaseSensitive();
    
    public long getSecurityId() throws VWException;
    
    public IPECommands getIPECommandsForDest(String serviceDestinationName) throws VWException;
    
    public String getServerName() throws VWException;
    
    public VWGuid getObjectServiceId() throws VWException;
    
    public String getDefaultDomain() throws VWException;
    
    public String getToken() throws VWException;
    
    public String getConnectionPointName() throws VWException;
    
    public VWConfigInfo[] getWorkClassIdConfig() throws VWException;
    
    public void setClientLocale(Locale locale) throws VWException;
    
    public Locale getClientLocale() throws VWException;
    
    public String translate(String key) throws VWException;
    
    public String translateToAuthored(String translatedToken) throws VWException;
    
    public String[] getAvailableLocales() throws VWException;
    
    public String getServerLocale() throws VWException;
    
    public VWParticipantList fetchRoleParticipants(String roleName, String flags) throws VWException;
    
    public VWParticipantList fetchRoleParticipantsEx(String flags, String roleName, boolean recursiveSearch) 
    		throws VWException;
    
    public VWRole fetchMyRole(String roleIdentifier, String userName) throws VWException;
    
    public VWRole[] fetchMyRoles(String entityIdentifier, String entitySecurityId) 
    		throws VWException;
    
    public String[] fetchMemberOf(String userName) throws VWException;
    
    public InternalVWWorkBasket fetchMyWorkBasket(String queueSpecifier, String userName, 
    		int initWorkBasketFunctionality, String gCheckinAuthToken) throws VWException;
    
    public InternalVWWorkBasket[] fetchMyWorkBaskets(String queueListSpecifier, String gCheckinAuthToken) throws VWException;
    
    public InternalVWWorkBasket[] fetchWorkBasketsForQueue(int checkPermissions, String[] queueSpecifier) 
    		throws VWException;
    
    public int fetchPrivileges() throws VWException;
    
    public Boolean verifyDBConnection(VWDBExecuteConnection dbConnection) throws VWException;
    
    public String[] fetchAppSpaceNames(boolean includeSystemSpaces) throws VWException;
    
    public String[] fetchRoleNames(int securityId, String roleIdentifier) throws VWException;
    
    public VWRole[] fetchRoles(String roleIdentifier, String[] window) 
			throws VWException;
    
    public VWParticipantList setRolePartipants(String groupMembershipFilters, String sid, String[] trusteeName, String[] commaDelimitedRoles) 
			throws VWException;
    
    public VWField[] createLaunchStepElement(String[] fieldNames, Object[] fieldValuePairs, String addType, int redundantEntries, boolean useLatestWFVersion) 
			throws VWException;
    
    public VWApplicationSpace[] fetchApplicationSpaces(String[] queueSpecifier, int loginExpire) 
			throws VWException;
    
    public CEObjectInfo fetchCEObjectInfo (VWGuid objStoreId, VWGuid objId, VWGuid folderId) 
			throws VWException;
    
    public String fetchObjectStoreSymbolicName(VWGuid objStoreId) 
			throws VWException;
    
    public VWGuid fetchObjectStoreId(String objStoreSymbolicName) 
			throws VWException;
    
    public boolean verifyCreds() 
			throws VWException;
}
