/*
 * Declares the server-side operations behind commands: logging a session on and off, reading and
 * changing region configuration, looking up users, groups and security names, reading queue,
 * roster and log definitions, querying and counting work records, and acting on work objects.
 * Methods that act on work objects share viewId, queryType and one or more VWWorkObjectID values,
 * and most of them also take throwException and userBoundQuery. Every method declares VWException
 * as its only checked exception.
 */
package filenet.vw.server;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueStats;
import filenet.vw.api.VWReturnStackElement;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWRosterStats;
import filenet.vw.api.VWSecurityDomain;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;

import java.util.Date;
import java.util.Hashtable;

/**
 * The commands a server performs for a VWServerCommand, one method per RPC number of
 * IVWCommandRPC. Each takes the logon handle of the session it runs for first.
 */
public interface IVWCommandServer
{
	/**
	 * logon and transfer are the only methods here that take VWLogonCredentials; the VWLogonResult
	 * returned is the type VWCommandResult carries in its logonResult field.
	 */
	public VWLogonResult logon(VWLogonHandle logonHandle, VWLogonCredentials logonCredentials) throws VWException;
	public void logoff(VWLogonHandle logonHandle) throws VWException;
	/**
	 * The VWConfigResult returned holds roster, queue and work class configurations as
	 * VWConfigInfo arrays, any of which may be null, since VWConfigResult stores them unchecked.
	 */
	public VWConfigResult getConfigInfo(VWLogonHandle logonHandle) throws VWException;
	/**
	 * Raw Hashtable: the signature fixes no key or value types, so callers cast what they read, as
	 * with getUserNames, fetchServerConfiguration and getIndexFields.
	 */
	public Hashtable getAllServers(VWLogonHandle logonHandle) throws VWException;
	public Hashtable getUserNames(VWLogonHandle logonHandle) throws VWException;
	/**
	 * startRecord is a String here, whereas fetch takes a VWWorkRecord and
	 * fetchUserEnvironmentRecords a VWEnvironmentData as their startRecord; rpcArgFlag is also a
	 * long argument of isMemberOfGroup and fetchParticipants.
	 */
	public VWSecurityQueryResults fetchUserList(VWLogonHandle logonHandle, int maxNumToReturn, int queryType, String startRecord, String searchPattern, String domain, int searchType, int sortType,long rpcArgFlag) throws VWException;
	/**
	 * Boolean and Integer results are boxed, so each fits the Object field commandResult of
	 * VWCommandResult.
	 */
	public Boolean recoverUser(VWLogonHandle logonHandle, String userName, String[] queueNames) throws VWException;
	/**
	 * getQueueNames takes includeSystemQueues and ignoreSecurity; getRosterNames takes only
	 * ignoreSecurity, and getWorkClassNames adds a baseWCName.
	 */
	public String[] getQueueNames(VWLogonHandle logonHandle, boolean includeSystemQueues, boolean ignoreSecurity) throws VWException;
	public String[] getQueueOperations(VWLogonHandle logonHandle, String queueName) throws VWException;
	public String[] getLogNames(VWLogonHandle logonHandle) throws VWException;
	public String getCurrentVersion(VWLogonHandle logonHandle) throws VWException;
	public void initializeAllRegions(VWLogonHandle logonHandle) throws VWException;
	/**
	 * Unlike initializeAllRegions, which takes only the handle, this takes emptyIt and an int
	 * webApp.
	 */
	public void initializeRegion(VWLogonHandle logonHandle, boolean emptyIt, int webApp) throws VWException;
	public void removeDatabase(VWLogonHandle logonHandle) throws VWException;
	public void setSystemWideConfig(VWLogonHandle logonHandle, VWSystemWideInfo sysInfo) throws VWException;
	public VWSystemWideInfo getSystemWideConfig(VWLogonHandle logonHandle) throws VWException;
	public Hashtable fetchServerConfiguration(VWLogonHandle logonHandle, String[] keyList) throws VWException;
	/**
	 * fetchUserInfo takes an array of user names and returns an array of VWEnvironmentData;
	 * saveUserInfo takes a single record and deleteUserInfo a single user name.
	 */
	public VWEnvironmentData[] fetchUserInfo(VWLogonHandle logonHandle, String[] theUserNameList) throws VWException;
	public void saveUserInfo(VWLogonHandle logonHandle, VWEnvironmentData theUserInfo) throws VWException;
	public void deleteUserInfo(VWLogonHandle logonHandle, String theUserName) throws VWException;
	public VWSystemConfigInfo getSystemConfigInfo(VWLogonHandle logonHandle, int productId) throws VWException;
	/**
	 * systemConfigInfo is of the type getSystemConfigInfo returns, and both take a productId;
	 * transfer also takes credentials and the workflow definition with its document key and two
	 * flags.
	 */
	public VWTransferResult transfer(VWLogonHandle logonHandle, VWLogonCredentials logonCredentials, VWSystemConfigInfo systemConfigInfo, VWWorkflowDefinition wflDefinition, String theWFDocKey, boolean theLinked, boolean theMakeNewWorkSpace, int productId) throws VWException;
	public VWRosterDefinition getRosterDefinition(VWLogonHandle logonHandle, String rosterName) throws VWException;
	public VWQueueDefinition getQueueDefinition(VWLogonHandle logonHandle, String queueName) throws VWException;
	public VWLogDefinition getLogDefinition(VWLogonHandle logonHandle, String logName) throws VWException;
	/**
	 * fetch and fetchCount take the same filter arguments (indexName, minValues, maxValues,
	 * queryFlags, preFilterSQL, substitutionVarNames, userBoundQuery, logName); fetch adds
	 * maxNumToReturn, startRecord and rpUniqueId, while fetchCount returns only an Integer.
	 */
	public VWQueryResults fetch(VWLogonHandle logonHandle, int viewId, int queryType, int resultType, int maxNumToReturn, String indexName, Object[] minValues, Object[] maxValues, int queryFlags, String preFilterSQL, Object[] substitutionVarNames, VWWorkRecord startRecord, double rpUniqueId, boolean userBoundQuery, String logName) throws VWException;
	public Integer fetchCount(VWLogonHandle logonHandle, int viewId, int queryType, int resultType, String indexName, Object[] minValues, Object[] maxValues, int queryFlags, String preFilterSQL, Object[] substitutionVarNames,boolean userBoundQuery, String logName) throws VWException;
	public Integer getQueueDepth(VWLogonHandle logonHandle, int viewId, boolean userBoundQueueQuery) throws VWException;
	public Boolean getLoggingState(VWLogonHandle logonHandle, int viewId, int loggingOption) throws VWException;
	public void logMessage(VWLogonHandle logonHandle, int viewId, int loggingOption,String message) throws VWException;
	/**
	 * Takes both lock and overrideLock, plus queryFlags and a trailing int named thecommand; the
	 * signature does not fix the element type of the Object[] result.
	 */
	public Object[] getWorkElementFields(VWLogonHandle logonHandle, int viewId, int queryType, VWWorkObjectID[] workObjectIds, int resultType, boolean lock, boolean overrideLock, boolean userBoundQuery, int queryFlags, int thecommand) throws VWException;
	public Hashtable getIndexFields(VWLogonHandle logonHandle, String queueName) throws VWException;
	public String[] getExposedFields(VWLogonHandle logonHandle, String queueName) throws VWException;
	public VWField[] getNewWorkObjectFields(VWLogonHandle logonHandle, String rosterName) throws VWException;
	/**
	 * terminateWorkObject, deleteWorkObject, getLockStatus and unlockSave all take an array of
	 * VWWorkObjectID and return Object[]; deleteWorkObject alone adds overrideLock and force.
	 */
	public Object[] terminateWorkObject(VWLogonHandle logonHandle, int viewId, int queryType, VWWorkObjectID[] workObjectIds, boolean throwException, boolean userBoundQuery) throws VWException;
	public Object[] deleteWorkObject(VWLogonHandle logonHandle, int viewId, int queryType, VWWorkObjectID[] workObjectIds, boolean overrideLock, boolean force, boolean throwException, boolean userBoundQuery) throws VWException;
	public String[] getRosterNames(VWLogonHandle logonHandle, boolean ignoreSecurity) throws VWException;
	public String[] getWorkClassNames(VWLogonHandle logonHandle, boolean ignoreSecurity, String baseWCName) throws VWException;
	public VWAttributeInfo getAttributes(VWLogonHandle logonHandle, int nFlag) throws VWException;
	public VWProcess getProcess(VWLogonHandle logonHandle, int workSpaceId, int workClassId, String workflowNumber) throws VWException;
	public Integer getRosterCount(VWLogonHandle logonHandle, int viewId) throws VWException;
	/**
	 * inject takes both a rosterName and a rosterNames array, with fieldValues two-dimensional as
	 * in unlockSave; getInjectSessionInfo and deleteInjectSession also take a rosterName and a
	 * sessionName.
	 */
	public Boolean inject(VWLogonHandle logonHandle, String rosterName, VWField[][] fieldValues, String[] rosterNames, String sessionName, String transactionName) throws VWException;
	public VWInjectInfo getInjectSessionInfo(VWLogonHandle logonHandle, String rosterName, String sessionName, boolean nextName) throws VWException;
	public Boolean deleteInjectSession(VWLogonHandle logonHandle, String rosterName, String sessionName) throws VWException;
	public Object[] getLockStatus(VWLogonHandle logonHandle, int viewId, int queryType, VWWorkObjectID[] workObjectIds, boolean throwException, boolean userBoundQuery) throws VWException;
	public Object[] unlockSave(VWLogonHandle logonHandle, int viewId, int queryType, VWWorkObjectID[] workObjectIds, int saveType, VWField[][] fieldValues, boolean bindAll, String userToBind, String exception, String exceptionDescription, boolean isExceptionMap, boolean unlockAll, boolean dispatchAll, boolean throwException, boolean userBoundQuery) throws VWException;
	/**
	 * doReject, doReassign and doReturn each take a single VWWorkObjectID and return void, so the
	 * caller sees only a normal return or a VWException; doReject takes no field values and no
	 * boolean flags.
	 */
	public void doReject(VWLogonHandle logonHandle, int viewId, int queryType, VWWorkObjectID workObjectId, int saveType) throws VWException;
	public void doReassign(VWLogonHandle logonHandle, int viewId, int queryType, VWWorkObjectID workObjectId, int saveType, String domainName, String participantName, boolean delegateFlag, String queueName, VWField[] fieldValues, String exception, String exceptionDescription, boolean isExceptionMap, boolean throwException, boolean userBoundQuery,long argFlag) throws VWException;
	public void doReturn(VWLogonHandle logonHandle, int viewId, int queryType, VWWorkObjectID workObjectId, int saveType, VWField[] fieldValues, String exception, String exceptionDescription, boolean isExceptionMap, boolean throwException, boolean userBoundQuery) throws VWException;
	/**
	 * getNewStepElement returns VWField[] for a work class name, the same array type
	 * saveNewStepElement takes with that name and a workSpaceId; getNewStepFromVWVersion returns
	 * it from a version string instead.
	 */
	public VWField[] getNewStepElement(VWLogonHandle logonHandle, String workClassName) throws VWException;
	public Object[] saveNewStepElement(VWLogonHandle logonHandle, VWField[] fieldValues, String workClassName, int workSpaceId) throws VWException;
	public VWField[] getNewStepFromVWVersion(VWLogonHandle logonHandle, String vwversion) throws VWException;
	public Boolean checkVWVersion(VWLogonHandle logonHandle, String vwversion) throws VWException;
	public VWQueueStats getQueueStatistics(VWLogonHandle logonHandle, int viewId, Date startTime, Date endTime, int timeUnits) throws VWException;
	public VWRosterStats getRosterStatistics(VWLogonHandle logonHandle, int viewId, Date startTime, Date endTime, int timeUnits) throws VWException;
	public Boolean isMemberOfGroup(VWLogonHandle logonHandle, String groupName, String domainName, long rpcArgFlag) throws VWException;
	public Boolean[] fetchIsGroup(VWLogonHandle logonHandle, String[] names) throws VWException;
	/**
	 * fetchAttachmentIsReferenced returns Boolean[] for an array of attachments;
	 * fetchAttachmentIsReferencedBy takes one attachment with theLimit, workClassId and wobNum and
	 * returns VWQueryResults.
	 */
	public Boolean[] fetchAttachmentIsReferenced(VWLogonHandle logonHandle, VWAttachment[] theAttachments) throws VWException;
	public VWQueryResults fetchAttachmentIsReferencedBy(VWLogonHandle logonHandle, VWAttachment theAttachment, int theLimit, int workClassId, String wobNum) throws VWException;
	public void removeLinkFlag(VWLogonHandle logonHandle, String theDocument) throws VWException;
	/**
	 * All four step processor lookups take a productId; getStepProcessorList returns an array for
	 * a processorType, and the others return one VWStepProcessorInfo by identifier, name or
	 * numeric id.
	 */
	public VWStepProcessorInfo[] getStepProcessorList(VWLogonHandle logonHandle, int processorType, int productId) throws VWException;
	public VWStepProcessorInfo getLaunchStepProcessor(VWLogonHandle logonHandle, String processorIdentifier, int productId) throws VWException;
	public VWStepProcessorInfo getStepProcessorByName(VWLogonHandle logonHandle, String processorName, int productId) throws VWException;
	public VWStepProcessorInfo getStepProcessorById(VWLogonHandle logonHandle, int processorID, int productId) throws VWException;
	public VWCreateLiveWOResult[] createLiveWorkObject(VWLogonHandle logonHandle, VWField[] fieldValues, String workflowIdentifier, int numberToCreate) throws VWException;
	public String getWorkClassXML(VWLogonHandle logonHandle, int workSpaceId, String workflowIdentifier, boolean bAuthorForm, boolean bConvert) throws VWException;
	public VWWorkflowSignature getWorkflowSignature(VWLogonHandle logonHandle, String workflowIdentifier) throws VWException;
	public String getFileFromServer(VWLogonHandle logonHandle, String fileName, int fileType) throws VWException;
	public Boolean getLimitApplicationFunctionalityFlag(VWLogonHandle logonHandle) throws VWException;
	public VWReturnStackElement[] getReturnStackElements(VWLogonHandle logonHandle, int viewId, int queryType, VWWorkObjectID workObjectId, boolean userBoundQuery) throws VWException;
	/**
	 * convertSecurityIdstoNames and convertSecurityNamestoIds go between Long ids and names in
	 * opposite directions; only the second takes assignId.
	 */
	public VWParticipant[] convertSecurityIdstoNames(VWLogonHandle logonHandle, Long[] ids) throws VWException;
	public Long[] convertSecurityNamestoIds(VWLogonHandle logonHandle, String[] names, boolean assignId) throws VWException;
	public VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(VWLogonHandle logonHandle, int maxBufferSize, VWEnvironmentData startRecord, boolean throwException) throws VWException;
	public VWSecurityDomain[] fetchSecurityDomains(VWLogonHandle logonHandle) throws VWException;
	/**
	 * Takes a domainName and user names with a long rpcArgFlag, and returns VWParticipant entries,
	 * the type convertSecurityIdstoNames also returns.
	 */
	public VWParticipant[] fetchParticipants(VWLogonHandle logonHandle, String domainName, String[] theUserNameList, long rpcArgFlag) throws VWException;
}
