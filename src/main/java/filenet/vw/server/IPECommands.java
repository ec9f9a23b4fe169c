/*
 * Declares every operation a client session can request from the PE server, along with the int
 * codes that some of those operations take. The methods fall into groups: session and identity
 * (logon, logoff, token, locale); listing and querying queues, rosters and logs; reading, locking,
 * saving and dispatching work objects; injecting and creating new work; administration and system
 * configuration; step processors and workflow transfer; and security, role and work basket
 * lookups. Calls that act on work items take a viewId, most of them also a QUERYTYPE code, and
 * several take VWWorkObjectID arrays so that one call covers many items.
 */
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
     * Codes for the queryType argument that many calls take right after viewId: roster, queue or
     * log, numbered 1 to 3.
     */
    public static final int QUERYTYPE_ROSTER = 1;
    public static final int QUERYTYPE_QUEUE = 2;
    public static final int QUERYTYPE_LOG = 3;
    
    /**
     * Codes for resultType, numbered 1 to 7. Both these and the QUERYTYPE codes are plain ints, so
     * a mismatched pair such as QUERYTYPE_LOG with RESULTTYPE_QUEUEELEMENT still compiles.
     */
    public static final int RESULTTYPE_FULLWORKOBJECT = 1;
    public static final int RESULTTYPE_INSTRUCTION = 2;
    public static final int RESULTTYPE_QUEUEELEMENT = 3;
    public static final int RESULTTYPE_ROSTERELEMENT = 4;
    public static final int RESULTTYPE_STEPELEMENT = 5;
    public static final int RESULTTYPE_STEPELEMENTPLUS = 6;
    public static final int RESULTTYPE_LOGELEMENT = 7;

    /**
     * Codes for the saveType argument of unlockSave, doReject, doReassign and doReturn; 0 means
     * none, and the other three run from 1 to 3.
     */
    public static final int SAVETYPE_NONE = 0;
    public static final int SAVETYPE_WORKOBJECT = 1;
    public static final int SAVETYPE_INSTRUCTION = 2;
    public static final int SAVETYPE_STEPELEMENT = 3;

    /**
     * The values 1, 2 and 4 are separate bits, so unlike the other code groups here they combine
     * with bitwise OR without collision: DO_RETURN | DO_DELEGATE is 5, and 5 & DO_REASSIGN is 0.
     */
    public static final int DO_RETURN = 1;
    public static final int DO_REASSIGN = 2;
    public static final int DO_DELEGATE = 4;
    
    /**
     * These sit on bits 8 and 9, clear of the small codes above, so 0x0100 | 0x0200 = 0x0300 keeps
     * both bits.
     */
    public static final int QUERY_GET_SYSTEM_FIELDS = 0x0100;
    public static final int QUERY_GET_TRANSLATED_SYSTEM_FIELDS = 0x0200;
    
    
    /**
     * logoff takes no arguments, so it acts on whatever state the implementing object holds rather
     * than on a handle passed in.
     */
    public VWLogonResult logon(VWLogonCredentials logonCreds) throws VWException;
    
    public void logoff() throws VWException;
    
    /**
     * Returns a raw Hashtable, as getIndexFields and fetchServerConfiguration also do, so keys and
     * values come back as untyped Objects that callers must cast.
     */
    public Hashtable getUserNames() throws VWException;
    
    public VWConfigResult getConfigInfo(boolean refresh) throws VWException;
    
    /**
     * Returns a boxed Boolean, as several calls here do; assigning the result straight to a
     * primitive unboxes it and throws NullPointerException if it is null.
     */
    public Boolean recoverUser(String userName, String[] queueNames) throws VWException;
    
    /**
     * includeSystemQueues comes first and ignoreSecurity second, while getRosterNames and
     * getWorkClassNames take ignoreSecurity as their first argument.
     */
    public String[] getQueueNames(boolean includeSystemQueues, boolean ignoreSecurity) throws VWException;
    
    public String[] getRosterNames(boolean ignoreSecurity) throws VWException;
    
    public String[] getWorkClassNames(boolean ignoreSecurity, String baseWorkClassName) throws VWException;
    
    public VWAttributeInfo getAttributes(int filterFlags) throws VWException;
    
    /**
     * workSpaceId and workClassId are both ints, so swapping them compiles without error.
     */
    public VWProcess getProcess(int workSpaceId, int workClassId, String workflowNumber) throws VWException;
    
    public String[] getLogNames() throws VWException;
    
    public String[] getQueueOperations(String queueName) throws VWException;
    
    public String getCurrentVersion() throws VWException;
    
    public VWField[] getNewWorkObjectFields(String rosterName) throws VWException;
    
    /**
     * Arguments are positional and many share a type: four ints come first, so swapping queryType
     * and resultType, or resultType and maxNumToReturn, still compiles. sortColumn is a single
     * String and filterNames a String[], here as in fetchCount.
     */
    public VWQueryResults fetch(int viewId, int queryType, int resultType, int maxNumToReturn, 
    		String indexName, Object[] minValues, Object[] maxValues, int queryFlags, 
    		String preFilterSQL, Object[] substitutionVarNames, VWWorkRecord startRecord, double rpUniqueId, 
    		boolean userBoundQuery, String logName, int workBasketId, 
    		String sortColumn, String[] filterNames) throws VWException;
    
    /**
     * The parameters are those of fetch without maxNumToReturn, startRecord and rpUniqueId, so from
     * indexName on they sit one place earlier, and from userBoundQuery on three places earlier.
     * Arguments cannot be carried over from a fetch call by position.
     */
    public Integer fetchCount(int viewId, int queryType, int resultType, String indexName, 
    		Object[] minValues, Object[] maxValues, int queryFlags, String preFilterSQL,
    		Object[] substitutionVarNames, boolean userBoundQuery, String logName, int workBasketId,
    		String sortColumn, String[] filterNames) 
    			throws VWException;
    
    /**
     * Unlike fetch, startRecord here is a String, and the row limit maxNumToReturn comes before
     * queryType instead of after it.
     */
    public VWSecurityQueryResults fetchUserList(int maxNumToReturn, int queryType, String startRecord, 
    		String searchPattern, String domain, int searchType, int sortType, long argFlag) throws VWException;
    
    public Integer getQueueDepth(int viewId, boolean userBoundQuery) throws VWException;
    
    public Integer getRosterCount(int viewId) throws VWException;
    
    public Boolean getLoggingState(int viewId, int loggingOption) throws VWException;
    
    public void logMessage(int viewId, int loggingOption, String message) throws VWException;
    
    /**
     * The result is an Object[] whose element type this signature leaves open; throwException and
     * userBoundQuery close the list in the same order as in terminateWorkObject.
     */
    public Object[] getLockStatus(int viewId, int queryType, VWWorkObjectID[] workObjectIds, 
    		boolean throwException, boolean userBoundQuery) throws VWException;
    
    /**
     * There are fourteen parameters, six of them boolean and three adjacent Strings. The
     * compiler cannot catch two of these swapped, so keep the argument order exact.
     */
    public Object[] unlockSave(int viewId, int queryType, VWWorkObjectID[] workObjectIds, 
    		int saveType, VWField[][] fieldValues, boolean bindAll, String userToBind, 
    		String exception, String exceptionDescription, boolean isExceptionMap, boolean unlockAll, 
    		boolean dispatchAll, boolean throwException, boolean userBoundQuery) throws VWException;
    
    /**
     * fieldValues is an array of VWField arrays, the same shape that unlockSave takes, and the
     * String[] rosterNames sits beside the single rosterName.
     */
    public Boolean inject(String rosterName, VWField[][] fieldValues, 
    		String[] rosterNames, String sessionName, String transactionName) throws VWException;
    
    public VWInjectInfo getInjectSessionInfo(String rosterName, String sessionName, 
    		boolean nextName) throws VWException;
    
    public Boolean deleteInjectSession(String rosterName, String sessionName) throws VWException;
    
    /**
     * The VWField[] returned here has the type saveNewStepElement accepts as fieldValues.
     */
    public VWField[] getNewStepElement(String workClassName, boolean returnWobNum) throws VWException;
    
    /**
     * The call takes two VWField[] arguments, fieldValues first and initialFieldValues last, and a
     * swap between them compiles.
     */
    public Object[] saveNewStepElement(VWField[] fieldValues, String workClassName, 
    		int workSpaceId, VWField[] initialFieldValues) throws VWException;
    
    public VWField[] getNewStepFromVWVersion(String vwVersion) throws VWException;
    
    public Boolean checkVWVersion(String vwVersion) throws VWException;
    
    
    /**
     * Reading and locking go in one call. lock and overrideLock are adjacent booleans, and the two
     * ints queryFlags and thecommand that close the list also compile if swapped.
     */
    public Object[] getWorkElementFields(int viewId, int queryType, VWWorkObjectID[] workObjectIds, 
    		int resultType, boolean lock, boolean overrideLock, boolean userBoundQuery, 
    		int queryFlags, int thecommand) throws VWException;
    
    public Hashtable getIndexFields(String queueName) throws VWException;
    
    public String[] getExposedFields(String queueName) throws VWException;
    
    public Object[] terminateWorkObject(int viewId, int queryType, VWWorkObjectID[] workObjectIds, 
    		boolean throwException, boolean userBoundQuery) throws VWException;
    
    /**
     * This adds overrideLock and force ahead of the throwException and userBoundQuery pair that
     * terminateWorkObject ends with.
     */
    public Object[] deleteWorkObject(int viewId, int queryType, VWWorkObjectID[] workObjectIds, 
    		boolean overrideLock, boolean force, boolean throwException, boolean userBoundQuery) throws VWException;
    
    public void initializeAllRegions() throws VWException;
    
    /**
     * emptyIt is a flag and webApp an int; initializeAllRegions and removeDatabase take no
     * arguments at all.
     */
    public void initializeRegion(boolean emptyIt, int webApp) throws VWException;
    
    public void removeDatabase() throws VWException;
    
    /**
     * The setter and the getter below exchange the same VWSystemWideInfo type, so a read, change
     * and write round trip uses one object type.
     */
    public void setSystemWideConfig(VWSystemWideInfo sysWideConfig) throws VWException;
    
    public VWSystemWideInfo getSystemWideConfig() throws VWException;
    
    public Hashtable fetchServerConfiguration(String[] keys) throws VWException;
    
    public VWSecurityDomain[] fetchSecurityDomains() throws VWException;
    
    /**
     * saveUserInfo stores one record, fetchUserInfo returns an array for an array of names, and
     * deleteUserInfo works by a single name.
     */
    public void saveUserInfo(VWEnvironmentData userData) throws VWException;
    
    public VWEnvironmentData[] fetchUserInfo(String[] userNames) throws VWException;
    
    public void deleteUserInfo(String userName) throws VWException;
    
    public VWSystemConfigInfo getSystemConfigInfo(int productId) throws VWException;
    
    /**
     * This call and the one below convert in opposite directions between boxed Long ids and names;
     * only the names-to-ids direction takes the extra assignId flag.
     */
    public VWParticipant[] convertSecurityIdstoNames(Long[] securityIds) throws VWException;
    
    public Long[] convertSecurityNamestoIds(String[] names, boolean assignId) throws VWException;
    
    /**
     * transfer takes a whole VWWorkflowDefinition plus system config, while
     * transferWorkflowCollection takes the collection as a String; both pass wfDocKey, linked and
     * makeNewWorkSpace in the same order.
     */
    public VWTransferResult transfer(VWSystemConfigInfo systemConfigInfo, VWWorkflowDefinition workflowDefinition, 
    		String wfDocKey, boolean linked, boolean makeNewWorkSpace, int productId) 
    			throws VWException;
    
    public VWTransferResult transferWorkflowCollection(String wfCollection, String wfDocKey, 
    		boolean linked, boolean makeNewWorkSpace) throws VWException;
    
    public VWRosterDefinition getRosterDefinition(String rosterName) throws VWException;

    public VWQueueDefinition getQueueDefinition(String queueName) throws VWException;
    
    public VWLogDefinition getLogDefinition(String logName) throws VWException;
    
    /**
     * doReject, doReassign and doReturn each act on a single VWWorkObjectID rather than on an
     * array as unlockSave does.
     */
    public void doReject(int viewId, int queryType, VWWorkObjectID workObjectId, 
    		int saveType) throws VWException;
    
    /**
     * There are fifteen parameters, including four booleans, an adjacent run of Strings and a
     * trailing long. A swap among same-typed arguments compiles without a warning.
     */
    public void doReassign(int viewId, int queryType, VWWorkObjectID workObjectId, 
    		int saveType, String domainName, String participantName, 
    		boolean delegateFlag, String queueName, VWField[] fieldValues, 
    		String exception, String exceptionDescription, boolean isExceptionMap, 
    		boolean throwException, boolean userBoundQuery, long argFlag) throws VWException;
    
    /**
     * The parameters are those of doReassign without domainName, participantName, delegateFlag,
     * queueName and argFlag, with the rest in the same relative order.
     */
    public void doReturn(int viewId, int queryType, VWWorkObjectID workObjectId, 
    		int saveType, VWField[] fieldValues, String exception, 
    		String exceptionDescription, boolean isExceptionMap, boolean throwException, 
    		boolean userBoundQuery) throws VWException;
    
    /**
     * Queue and roster statistics take the same shape: a viewId, a start and an end Date, and an
     * int timeUnits.
     */
    public VWQueueStats getQueueStatistics(int viewId, Date startTime, 
    		Date endTime, int timeUnits) throws VWException;
    
    public VWRosterStats getRosterStatistics(int viewId, Date startTime, 
    		Date endTime, int timeUnits) throws VWException;
    
    /**
     * rpcArgFlag is a long, like argFlag in fetchUserList and doReassign and rpcArgFlag in
     * fetchParticipants.
     */
    public Boolean isMemberOfGroup(String groupName, String domainName, long rpcArgFlag) throws VWException;
    
    public Boolean[] fetchIsGroup(String[] names) throws VWException;
    
    /**
     * This call returns one Boolean per attachment. fetchAttachmentIsReferencedBy instead takes
     * one attachment with an int limit and returns query results.
     */
    public Boolean[] fetchAttachmentIsReferenced(VWAttachment[] attachments) throws VWException;
    
    public VWQueryResults fetchAttachmentIsReferencedBy(VWAttachment attachment, int limit, 
    		int workClassId, String wobNum) throws VWException;
    
    public void removeLinkFlag(String theDocument) throws VWException;
    
    /**
     * Step processors can be found four ways: listed by type, as the launch processor for a
     * workflow, by name, or by int id; each of the four takes productId last.
     */
    public VWStepProcessorInfo[] getStepProcessorList(int processorType, int productId) 
    		throws VWException;
    
    public VWStepProcessorInfo getLaunchStepProcessor(String workflowIdentifier, int productId) 
    		throws VWException;
    
    public VWStepProcessorInfo getStepProcessorByName(String processorName, int productId) 
    		throws VWException;
    
    public VWStepProcessorInfo getStepProcessorById(int processorId, int productId) throws VWException;
    
    public VWWorkflowSignature getWorkflowSignature(String workflowIdentifier) throws VWException;
    
    public VWWorkflowSignature[] getMultipleWorkflowSignatures(int flags) throws VWException;
    
    public String getFileFromServer(String fileName, int fileType) throws VWException;
    
    /**
     * Fields arrive as a String[] of names and an Object[] of values, followed by the workflow
     * identifier and a count, the same leading shape that createLaunchStepElement uses.
     */
    public VWCreateLiveWOResult[] createLiveWorkObject(String[] fieldNames, Object[] fieldValues, 
    		String workflowIdentifier, int numberToCreate) throws VWException;
    
    public String getWorkClassXML(int workSpaceId, String workflowIdentifier, boolean authorForm, boolean convert) 
    		throws VWException;
    
    public VWReturnStackElement[] getReturnStackElements(int viewId, int queryType, 
    		VWWorkObjectID workObjectId, boolean userBoundQuery) throws VWException;

    public VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(int maxBufferSize, 
    		VWEnvironmentData startRecord, boolean throwException) throws VWException;
    
    public VWParticipant[] fetchParticipants(String domainName, String[] userNames, 
    		long rpcArgFlag) throws VWException;
    
    public Boolean getLimitApplicationFunctionalityFlag() throws VWException;
    
    public void ping() throws VWException;
    
    /**
     * This getter and the three after it declare no VWException, unlike every other method in the
     * interface.
     */
    public int getIsolatedRegion();
    
    public String getUserName() throws VWException;
    
    public String getServiceDestination();
    
    public int getSecurityType();
    
    public boolean isSecurityCaseSensitive();
    
    public long getSecurityId() throws VWException;
    
    /**
     * Returns another IPECommands for the named service destination, so a caller can switch
     * destination through this interface alone.
     */
    public IPECommands getIPECommandsForDest(String serviceDestinationName) throws VWException;
    
    public String getServerName() throws VWException;
    
    public VWGuid getObjectServiceId() throws VWException;
    
    public String getDefaultDomain() throws VWException;
    
    public String getToken() throws VWException;
    
    public String getConnectionPointName() throws VWException;
    
    public VWConfigInfo[] getWorkClassIdConfig() throws VWException;
    
    public void setClientLocale(Locale locale) throws VWException;
    
    public Locale getClientLocale() throws VWException;
    
    /**
     * This call and translateToAuthored map in opposite directions, from key to translated text
     * and from translated text back.
     */
    public String translate(String key) throws VWException;
    
    public String translateToAuthored(String translatedToken) throws VWException;
    
    public String[] getAvailableLocales() throws VWException;
    
    public String getServerLocale() throws VWException;
    
    /**
     * roleName comes before appSpaceName here and in fetchRoleParticipantsEx and fetchMyRole, but
     * after it in setRolePartipants; both are Strings, so a swap compiles.
     */
    public VWParticipantList fetchRoleParticipants(String roleName, String appSpaceName) throws VWException;
    
    public VWParticipantList fetchRoleParticipantsEx(String roleName, String appSpaceName, boolean isRuntimeCaller) 
    		throws VWException;
    
    public VWRole fetchMyRole(String roleName, String appSpaceName) throws VWException;
    
    public VWRole[] fetchMyRoles(String shortName, String appSpaceName) 
    		throws VWException;
    
    public String[] fetchMemberOf(String userName) throws VWException;
    
    public InternalVWWorkBasket fetchMyWorkBasket(String roleName, String appSpaceName, 
    		int queueClassId, String workBasketName) throws VWException;
    
    public InternalVWWorkBasket[] fetchMyWorkBaskets(String roleName, String appSpaceName) throws VWException;
    
    public InternalVWWorkBasket[] fetchWorkBasketsForQueue(int queueClassId, String[] workBasketNames) 
    		throws VWException;
    
    public int fetchPrivileges() throws VWException;
    
    public Boolean verifyDBConnection(VWDBExecuteConnection dbConnection) throws VWException;
    
    public String[] fetchAppSpaceNames(boolean ignoreSecurity) throws VWException;
    
    public String[] fetchRoleNames(int accessFlag, String appSpaceName) throws VWException;
    
    public VWRole[] fetchRoles(String appSpaceName, String[] roleNames) 
			throws VWException;
    
    /**
     * Participants to add and participants to remove arrive in separate String arrays of the same
     * type, and swapping them compiles.
     */
    public VWParticipantList setRolePartipants(String appSpaceName, String roleName, String[] addParticipantNames, String[] removeParticipantNames) 
			throws VWException;
    
    public VWField[] createLaunchStepElement(String[] fieldNames, Object[] fieldValues, String workflowIdentifier, int numberToCreate, boolean returnWobNum) 
			throws VWException;
    
    public VWApplicationSpace[] fetchApplicationSpaces(String[] appSpaceNames, int filterFlag) 
			throws VWException;
    
    /**
     * All three arguments are VWGuid, so the compiler cannot catch a misordering of objStoreId,
     * classId and objId.
     */
    public CEObjectInfo fetchCEObjectInfo (VWGuid objStoreId, VWGuid classId, VWGuid objId) 
			throws VWException;
    
    /**
     * This call and fetchObjectStoreId map in opposite directions, from store id to symbolic name
     * and back.
     */
    public String fetchObjectStoreSymbolicName(VWGuid objStoreId) 
			throws VWException;
    
    public VWGuid fetchObjectStoreId(String objStoreSymbolicName) 
			throws VWException;
    
    /**
     * Returns a primitive boolean, unlike the boxed Boolean of verifyDBConnection and
     * checkVWVersion.
     */
    public boolean verifyCreds() 
			throws VWException;
}
