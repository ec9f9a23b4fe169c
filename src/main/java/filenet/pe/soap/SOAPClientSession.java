/*
 * Implements IPECommands as a client session that forwards each command to a server over SOAP.
 * Almost every public method packs its arguments, in a fixed order, into an Object array and
 * passes it with an RPC name to command. command creates the SOAPCommand on first use, converts
 * the array with SOAPUtility, sends it, and converts the reply back; the caller then casts the
 * reply to its expected type. Some methods answer locally or from per-session caches, such as user
 * name, server name, security id, isolated region, object service id, a five-second user-info
 * cache and a participant cache. Once a client locale is set, translation goes through an XLIFF
 * handler built from the isolated region.
 */
package filenet.pe.soap;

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
import filenet.vw.base.VWParticipantCache;
import filenet.vw.base.VWXLIFFHandler;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.IPECommands;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWEnvironmentDataQueryResults;
import filenet.vw.server.VWField;
import filenet.vw.server.VWInjectInfo;
import filenet.vw.server.VWLogonCredentials;
import filenet.vw.server.VWLogonResult;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWRMIRouterURL;
import filenet.vw.server.VWSecurityQueryResults;
import filenet.vw.server.VWSystemConfigInfo;
import filenet.vw.server.VWSystemWideInfo;
import filenet.vw.server.VWWorkObjectID;
import filenet.vw.server.VWWorkRecord;
import filenet.vw.soap.VWSOAPRouterURL;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Serializable: the token, router URL, connection point name, locale and the cached values are
 * written with the session, while the SOAP command, XLIFF handler and participant cache are
 * transient.
 */
public class SOAPClientSession implements IPECommands, Serializable {
	private static final long serialVersionUID = 464L;

	/**
	 * Returns a fixed source-control keyword string and reads no session state; the two methods
	 * below do the same.
	 */
	public static String _get_FILE_DATE() {
		return "$Date:   11 Sep 2008 13:28:02  $";
	}
	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.33  $";
	}


    /**
     * One logger is shared by every session; command writes its RPC parameters to it only at the
     * finest level.
     */
    private static Logger logger = Logger.getLogger("filenet.pe.soap");

	/**
	 * Used as the class tag in each logger call made by this session.
	 */
	private String m_className = "SOAPClientSession";

	/**
	 * Token passed to each SOAPCommand this session creates; the two-argument constructor replaces
	 * a null token before storing it.
	 */
	private String m_token = null;

	/**
	 * Set once in the constructor from the router name and returned as is by
	 * getConnectionPointName.
	 */
	private String m_cpName = null;
	
	/**
	 * Source of the SOAPCommand endpoint and of the string getServiceDestination returns.
	 */
	private VWSOAPRouterURL m_vwSoapRouterURL = null;
	
	/**
	 * Transient, so it is null after construction and after deserialization; getSOAPCommand fills
	 * it before each use in command.
	 */
	protected transient IPESOAPCommand soapCmd = null;
	
	/**
	 * A null locale disables translation: translate and translateToAuthored then return their
	 * input unchanged.
	 */
	private Locale clientLocale = null;
	
	/**
	 * Transient and built on demand from the isolated region; setClientLocale clears it when the
	 * locale is set to null.
	 */
	private transient VWXLIFFHandler myXliff = null;

	public SOAPClientSession() {
	}


	/**
	 * Parses cpName as a stringified RMI router URL and returns its router part. If the
	 * constructor or getRouter throws any exception, the input string is returned unchanged, so a
	 * plain connection point name passes straight through.
	 */
	private String extractRealConnectionPointName(String cpName) {
		/* P8 WS: trying to extract the real connection point name from the router URL string */
		/* in case of the string being a stringified router URL */
		try {
			VWRMIRouterURL clientRmiRouterURL = new VWRMIRouterURL(cpName);
			return clientRmiRouterURL.getRouter();
		} catch (Exception e) {
			return cpName;
		}
	}
	
	/**
	 * vwSoapRouterURL must not be null, because its router name is read here to derive the
	 * connection point name.
	 */
	public SOAPClientSession(String token, VWSOAPRouterURL vwSoapRouterURL) throws VWException {
		if (token == null) {
			token = "";
		}

		m_token = token;

		m_vwSoapRouterURL = vwSoapRouterURL;
		
		// Runs after the token and URL are stored; the router name is reduced to its router part
		// when it parses as an RMI router URL.
		m_cpName = extractRealConnectionPointName(m_vwSoapRouterURL.getRouterName());
	}

	/**
	 * Creates the SOAPCommand only once per session. It is called only from command, which holds
	 * the session lock, so two threads cannot both create one.
	 */
	private void getSOAPCommand() {
		if (soapCmd == null) {
			soapCmd = new SOAPCommand(m_vwSoapRouterURL, m_token);
		}
	}

	/**
	 * Every remote call goes through this method. It is synchronized, so each session sends one
	 * RPC at a time and later calls wait for earlier ones. The reply bytes are converted back with
	 * the same RPC name that was used to convert the request, and any VWException from sending
	 * propagates to the caller.
	 */
	protected synchronized Object command(String rpc, Object[] params)
			throws VWException {
		// Including the RPC name in the method label lets log lines show which command they belong
		// to.
		String m_method = "command RPC=" + rpc;
		// The timer is stopped in the finally block, so calls that throw are timed too.
		VWTimerLog timer = new VWTimerLog(rpc);
		try {
			// Parameters are formatted only when finest logging is on and there is at least one
			// parameter, so calls with empty arrays, such as getUserNames, log nothing.
			if (logger.isFinest() && (params !=null) && (params.length > 0)) {
				logger.finest(m_className, m_method, Logger.asString(params));
			}

			getSOAPCommand();
			// soapCmd is non-null here because getSOAPCommand ran just before.
			Object res = SOAPUtility.BytesToObject(rpc, soapCmd.sendCommand(rpc,
					SOAPUtility.ObjectToBytes(rpc, params)));

			return res;
		} finally {
			timer.stop();
		}
	}

	/**
	 * Always fails; a session of this class is built from an existing token rather than by logging
	 * on.
	 */
	public VWLogonResult logon(VWLogonCredentials credentials)
			throws VWException {
		throw new VWException("orb.session.notImplementedYet",
				"NOT IMPLEMENTED YET");
	}

	/**
	 * Does nothing; no logoff request is sent to the server.
	 */
	public void logoff() throws VWException {

	}

	public Hashtable getUserNames() throws VWException {
		return (Hashtable) command("getUserNames", new Object[] {});
	}

	public VWSecurityQueryResults fetchUserList(int maxNumToReturn,
			int queryType, String startRecord, String searchPattern,
			String domain, int searchType, int sortType, long argFlag)
			throws VWException {
		// The int arguments are autoboxed to Integer, while argFlag is boxed explicitly as a Long,
		// so the server receives eight values with the flag last. For example, argFlag 3 arrives
		// as Long 3, not Integer 3.
		VWSecurityQueryResults results = (VWSecurityQueryResults) command(
				"fetchUserList", new Object[] { maxNumToReturn,
						queryType, startRecord, searchPattern, domain,
						searchType, sortType, new Long(argFlag) });
		return results;
	}

	/**
	 * The refresh flag is autoboxed to Boolean; the reply is cast to VWConfigResult, and a reply
	 * of another type fails with a ClassCastException.
	 */
	public VWConfigResult getConfigInfo(boolean refresh) throws VWException {
		VWConfigResult result = (VWConfigResult) command("getConfigInfo",
				new Object[] { refresh });
		return result;
	}

	public Boolean recoverUser(String userName, String[] recoverList)
			throws VWException {
		Boolean result = (Boolean) command("recoverUser", new Object[] {
				userName, recoverList });
		return result;
	}

	public String[] getQueueOperations(String queueName) throws VWException {
		String[] results = (String[]) command("getQueueOperations",
				new Object[] { queueName });
		return results;
	}

	public String[] getQueueNames(boolean includeSystemQueues, boolean ignoreSecurity)
			throws VWException {
		String[] results = (String[]) command("getQueueNames", new Object[] {
				includeSystemQueues, ignoreSecurity });
		return results;
	}

	public String[] getRosterNames(boolean ignoreSecurity) throws VWException {
		String[] results = (String[]) command("getRosterNames",
				new Object[] { ignoreSecurity });
		return results;
	}

	public String[] getWorkClassNames(boolean ignoreSecurity,
			String baseWorkClassName) throws VWException {
		String[] results = (String[]) command("getWorkClassNames",
				new Object[] { ignoreSecurity, baseWorkClassName });
		return results;
	}

	public VWConfigInfo[] getWorkClassIdConfig() throws VWException {
		VWConfigInfo[] results = (VWConfigInfo[]) command(
				"getWorkClassIdConfig", new Object[] {});
		return results;
	}

	public VWAttributeInfo getAttributes(int queryFlag) throws VWException {
		VWAttributeInfo results = (VWAttributeInfo) command("getAttributes",
				new Object[] { queryFlag });
		return results;
	}

	/**
	 * Sends the workspace and work class ids as Integer and the workflow number as a string, in
	 * that order.
	 */
	public VWProcess getProcess(int workSpaceId, int workClassId,
			String workFlowNumber) throws VWException {
		VWProcess results = (VWProcess) command("getProcess", new Object[] {
				workSpaceId, workClassId, workFlowNumber });
		return results;
	}

	public String[] getLogNames() throws VWException {
		return (String[]) command("getLogNames", new Object[] {});
	}

	public String getCurrentVersion() throws VWException {
		return (String) command("getCurrentVersion", new Object[] {});
	}

	public VWField[] getNewWorkObjectFields(String rosterName)
			throws VWException {
		VWField[] results = (VWField[]) command("getNewWorkObjectFields",
				new Object[] { rosterName });
		return results;
	}

	/**
	 * Sends all 17 arguments in exactly this order. The ints become Integer, rpUniqueId becomes
	 * Double and the two flags become Boolean, and the value arrays and startRecord are passed as
	 * objects.
	 */
	public VWQueryResults fetch(int viewId, int queryType,
			int resultType, int maxNumToReturn,
			String indexName, Object[] minValues,
			Object[] maxValues, int queryFlags, String preFilterSQL,
			Object[] substitutionVarNames, VWWorkRecord startRecord,
			double rpUniqueId, boolean userBoundQuery,
			String logName, int workBasketId, String sortColumn,
			String[] filterNames) throws VWException {
		VWQueryResults results = (VWQueryResults) command(
				"fetch",
				new Object[] { viewId, queryType, resultType,
						maxNumToReturn, indexName, minValues,
						maxValues, queryFlags, preFilterSQL, substitutionVarNames,
						startRecord, rpUniqueId,
						userBoundQuery, logName, workBasketId, sortColumn,
						filterNames });
		return results;
	}

	/**
	 * Takes the same query arguments as fetch, minus maxNumToReturn, startRecord and rpUniqueId,
	 * and receives the count as an Integer.
	 */
	public Integer fetchCount(int viewId, int queryType,
			int resultType,
			String indexName, Object[] minValues,
			Object[] maxValues, int queryFlags, String preFilterSQL,
			Object[] substitutionVarNames, boolean userBoundQuery, String logName,
			int workBasketId, String sortColumn, String[] filterNames)
			throws VWException {
		Integer results = (Integer) command("fetchCount", new Object[] {
				viewId, queryType, resultType,
				indexName, minValues, maxValues,
				queryFlags, preFilterSQL, substitutionVarNames, userBoundQuery,
				logName, workBasketId, sortColumn, filterNames });
		return results;

	}

	public Integer getQueueDepth(int viewId, boolean userBoundQuery)
			throws VWException {
		Integer result = (Integer) command("getQueueDepth", new Object[] {
				viewId, userBoundQuery });
		return result;
	}

	public Integer getRosterCount(int viewId) throws VWException {
		Integer result = (Integer) command("getRosterCount", new Object[] {
				viewId });
		return result;
	}

	public Boolean getLoggingState(int viewId, int loggingOption)
			throws VWException {
		Boolean result = (Boolean) command("getLoggingState", new Object[] {
				viewId, loggingOption });
		return result;
	}

	public void logMessage(int viewId, int loggingOption, String logMsg)
			throws VWException {
		command("logMessage", new Object[] { viewId, loggingOption, logMsg });
	}

	public Object[] getLockStatus(int viewId, int queryType,
			VWWorkObjectID[] workObjectIds, boolean throwException,
			boolean userBoundQuery) throws VWException {
		// The reply is an untyped Object array, and its element types are whatever the server
		// sends back.
		Object[] results = (Object[]) command("getLockStatus", new Object[] {
				viewId, queryType, workObjectIds, throwException, userBoundQuery });
		return results;
	}

	public Object[] unlockSave(int viewId, int queryType,
			VWWorkObjectID[] workObjectIds, int saveType,
			VWField[][] fieldValues, boolean bindAll, String userToBind,
			String exception, String exceptionDescription, boolean isExceptionMap,
			boolean unlockAll, boolean dispatchAll, boolean throwException,
			boolean userBoundQuery) throws VWException {
		// The fourteen arguments go in declared order, with fieldValues as a two-dimensional array
		// of VWField, presumably one row for each work object id.
		Object[] results = (Object[]) command("unlockSave", new Object[] {
				viewId, queryType, workObjectIds, saveType, fieldValues,
				bindAll, userToBind, exception, exceptionDescription, isExceptionMap,
				unlockAll, dispatchAll, throwException, userBoundQuery });
		return results;

	}

	public Boolean inject(String rosterName, VWField[][] fieldValues,
			String[] rosterNames, String sessionName,
			String transactionName) throws VWException {
		// Sends the roster name, the field rows, the roster names and the session and transaction
		// names; the server's answer is returned as a Boolean.
		Boolean result = (Boolean) command("inject", new Object[] { rosterName,
				fieldValues, rosterNames, sessionName, transactionName });
		return result;
	}

	public VWInjectInfo getInjectSessionInfo(String rosterName,
			String sessionName, boolean nextName) throws VWException {
		VWInjectInfo result = (VWInjectInfo) command("getInjectSessionInfo",
				new Object[] { rosterName, sessionName, nextName });
		return result;
	}

	public Boolean deleteInjectSession(String rosterName, String sessionName)
			throws VWException {
		Boolean result = (Boolean) command("deleteInjectSession", new Object[] {
				rosterName, sessionName });
		return result;
	}

	public Object[] getWorkElementFields(int viewId, int queryType,
			VWWorkObjectID[] workObjectIds, int resultType,
			boolean lock, boolean overrideLock,
			boolean userBoundQuery, int queryFlags, int thecommand)
			throws VWException {
		Object[] results = null;
		// Only query types 1 and 2 are accepted. Any other value is rejected here, before any
		// server call is made.
		if (queryType != 2 && queryType != 1) {
			throw new VWException(
					"vw.server.VWCommandSessiongetWorkElementFieldsBadQType",
					"Bad Query Type{0}", new Integer(queryType).toString());
		}

		// Reached only for query type 1 or 2; the remaining arguments go to the server unchanged,
		// with thecommand last.
		results = (Object[]) command("getWorkElementFields", new Object[] {
				viewId, queryType, workObjectIds, resultType,
				lock, overrideLock, userBoundQuery,
				queryFlags, thecommand });
		return results;
	}

	public Hashtable getIndexFields(String queueName) throws VWException {
		Hashtable results = (Hashtable) command("getIndexFields",
				new Object[] { queueName });
		return results;
	}

	public String[] getExposedFields(String queueName) throws VWException {
		String[] results = (String[]) command("getExposedFields",
				new Object[] { queueName });
		return results;
	}

	public Object[] terminateWorkObject(int viewId, int queryType,
			VWWorkObjectID[] workObjectIds, boolean throwException, boolean userBoundQuery)
			throws VWException {
		Object[] results = (Object[]) command("terminateWorkObject",
				new Object[] { viewId, queryType, workObjectIds, throwException,
						userBoundQuery });
		return results;
	}

	public Object[] deleteWorkObject(int viewId, int queryType,
			VWWorkObjectID[] workObjectIds, boolean overrideLock, boolean force,
			boolean throwException, boolean userBoundQuery) throws VWException {
		Object[] results = (Object[]) command("deleteWorkObject", new Object[] {
				viewId, queryType, workObjectIds, overrideLock, force, throwException,
				userBoundQuery });
		return results;
	}

	public void initializeAllRegions() throws VWException {
		// Takes no arguments; like the other void wrappers, it ignores the server reply and only
		// passes on exceptions.
		command("initializeAllRegions", new Object[] {});
	}

	public void initializeRegion(boolean emptyIt, int webApp)
			throws VWException {
		command("initializeRegion", new Object[] { emptyIt, webApp });
	}

	public void removeDatabase() throws VWException {
		command("removeDatabase", new Object[] {});
	}

	public VWSystemWideInfo getSystemWideConfig() throws VWException {
		VWSystemWideInfo results = (VWSystemWideInfo) command(
				"getSystemWideConfig", new Object[] {});
		return results;
	}

	public void setSystemWideConfig(VWSystemWideInfo sysInfo)
			throws VWException {
		command("setSystemWideConfig", new Object[] { sysInfo });
	}

	public Hashtable fetchServerConfiguration(String[] configKeys)
			throws VWException {
		Hashtable results = (Hashtable) command("fetchServerConfiguration",
				new Object[] { configKeys });
		return results;
	}

	/**
	 * Maps a single user name to its fetched VWEnvironmentData array; only lookups of exactly one
	 * name are stored here.
	 */
	private Hashtable userInfoCache = new Hashtable(1);

	/**
	 * One timestamp covers the whole cache, so storing any user restarts the five-second window
	 * for every entry.
	 */
	private long storeTime = System.currentTimeMillis();

	/**
	 * Returns null, which means the caller must query the server, for a null list or a list whose
	 * length is not exactly one. When more than 5000 ms have passed since the last store, the
	 * requested entry is removed and null is returned. For example, a lookup 6000 ms after the
	 * store drops that name and goes to the server.
	 */
	private VWEnvironmentData[] getUserInfoFromCache(String[] theUserNameList) {
		if ((theUserNameList == null) || (theUserNameList.length != 1))
			return null;
		if ((System.currentTimeMillis() - this.storeTime) > 5000L) {
			this.userInfoCache.remove(theUserNameList[0]);
			return null;
		}
		VWEnvironmentData[] theResults = (VWEnvironmentData[]) this.userInfoCache
				.get(theUserNameList[0]);
		return theResults;
	}

	/**
	 * Checks the cache first; on a miss it asks the server with the full list and caches the reply
	 * only for one-name lookups. A two-name request therefore always goes to the server.
	 */
	public VWEnvironmentData[] fetchUserInfo(String[] theUserNameList)
			throws VWException {
		VWEnvironmentData[] theResults = getUserInfoFromCache(theUserNameList);

		if (theResults == null) {
			theResults = (VWEnvironmentData[]) command("fetchUserInfo",
					new Object[] { theUserNameList });

			if ((theUserNameList != null) && (theUserNameList.length == 1)) {
				this.userInfoCache.put(theUserNameList[0], theResults);
				// Refreshing the timestamp here also extends the life of older entries for other
				// names.
				this.storeTime = System.currentTimeMillis();
			}
		}

		return theResults;
	}

	public void saveUserInfo(VWEnvironmentData theUserInfo) throws VWException {
		command("saveUserInfo", new Object[] { theUserInfo });
	}

	public void deleteUserInfo(String theUserName) throws VWException {
		command("deleteUserInfo", new Object[] { theUserName });
	}

	public VWSystemConfigInfo getSystemConfigInfo(int productId)
			throws VWException {
		VWSystemConfigInfo theResults = (VWSystemConfigInfo) command(
				"getSystemConfigInfo", new Object[] { productId });
		return theResults;
	}

	public VWTransferResult transfer(VWSystemConfigInfo systemConfigInfo,
			VWWorkflowDefinition workflowDefinition, String wfDocKey,
			boolean linked, boolean makeNewWorkSpace, int productId)
			throws VWException {
		// Six arguments go in order, with linked and makeNewWorkSpace as Boolean and productId as
		// Integer, and the outcome comes back as a VWTransferResult.
		VWTransferResult results = (VWTransferResult) command("transfer",
				new Object[] { systemConfigInfo, workflowDefinition, wfDocKey, linked, makeNewWorkSpace, productId });
		return results;
	}

	public VWTransferResult transferWorkflowCollection(
			String wfCollection, String wfDocKey,
			boolean linked, boolean makeNewWorkSpace)
			throws VWException {
		VWTransferResult results = (VWTransferResult) command(
				"transferWorkflowCollection", new Object[] {
						wfCollection, wfDocKey,
						linked, makeNewWorkSpace });
		return results;
	}

	public VWRosterDefinition getRosterDefinition(String rosterName)
			throws VWException {
		VWRosterDefinition theResults = (VWRosterDefinition) command(
				"getRosterDefinition", new Object[] { rosterName });
		return theResults;
	}

	public VWQueueDefinition getQueueDefinition(String queueName)
			throws VWException {
		VWQueueDefinition theResults = (VWQueueDefinition) command(
				"getQueueDefinition", new Object[] { queueName });
		return theResults;
	}

	public VWLogDefinition getLogDefinition(String logName) throws VWException {
		VWLogDefinition theResults = (VWLogDefinition) command(
				"getLogDefinition", new Object[] { logName });
		return theResults;
	}

	public void doReject(int viewId, int queryType,
			VWWorkObjectID workObjectId, int saveType) throws VWException {
		// Sends the view, query type, single work object id and save type; nothing is returned.
		command("doReject", new Object[] { viewId, queryType,
				workObjectId, saveType });
	}

	public void doReassign(int viewId, int queryType,
			VWWorkObjectID workObjectId, int saveType, String domainName,
			String participantName, boolean delegateFlag, String queueName,
			VWField[] fieldValues, String exception, String exceptionDescription,
			boolean isExceptionMap, boolean throwException, boolean userBoundQuery,
			long argFlag) throws VWException {
		// The argument order must match what the server expects for "doReassign". The long argFlag
		// is boxed explicitly as a Long.
		command("doReassign", new Object[] { viewId, queryType,
				workObjectId, saveType, domainName, participantName,
				delegateFlag, queueName, fieldValues, exception,
				exceptionDescription, isExceptionMap, throwException, userBoundQuery,
				new Long(argFlag) });
	}

	public void doReturn(int viewId, int queryType,
			VWWorkObjectID workObjectId, int saveType, VWField[] fieldValues,
			String exception, String exceptionDescription, boolean isExceptionMap,
			boolean throwException, boolean userBoundQuery) throws VWException {
		// Same shape as doReassign without the reassignment target and argFlag; the exception
		// fields and flags follow fieldValues in this order.
		command("doReturn", new Object[] { viewId, queryType,
				workObjectId, saveType, fieldValues, exception,
				exceptionDescription, isExceptionMap, throwException, userBoundQuery });
	}

	public VWQueueStats getQueueStatistics(int viewId, Date startDate,
			Date endDate, int timeUnits) throws VWException {
		// The dates are sent as Date objects and timeUnits as Integer; the server reply is cast to
		// VWQueueStats.
		VWQueueStats result = (VWQueueStats) command("getQueueStatistics",
				new Object[] { viewId, startDate, endDate,
						timeUnits });
		return result;
	}

	public VWRosterStats getRosterStatistics(int viewId, Date startDate,
			Date endDate, int timeUnits) throws VWException {
		VWRosterStats result = (VWRosterStats) command("getRosterStatistics",
				new Object[] { viewId, startDate, endDate,
						timeUnits });
		return result;
	}

	public Boolean isMemberOfGroup(String groupName, String domainName,
			long rpcArgFlag) throws VWException {
		// rpcArgFlag is boxed as a Long, matching the flag handling in fetchUserList and
		// doReassign.
		Boolean result = (Boolean) command("isMemberOfGroup", new Object[] {
				groupName, domainName, new Long(rpcArgFlag) });
		return result;
	}

	public Boolean[] fetchIsGroup(String[] namesToCheck) throws VWException {
		Boolean[] results = (Boolean[]) command("fetchIsGroup",
				new Object[] { namesToCheck });
		return results;
	}

    public Boolean[] fetchAttachmentIsReferenced(VWAttachment[] theAttachments) throws VWException
    {
   		// Takes an array of attachments and returns one Boolean for each, in the server's order.
   		return (Boolean[]) command("fetchAttachmentIsReferenced", new Object[] {theAttachments});
    }

    public VWQueryResults fetchAttachmentIsReferencedBy(VWAttachment theAttachment, int theLimit, int workClassId, String wobNum) throws VWException 
    {
   		return (VWQueryResults) command("fetchAttachmentIsReferencedBy", new Object[] { theAttachment, theLimit, workClassId, wobNum });
    }

	public VWField[] getNewStepElement(String workClassName,
			boolean returnWobNum) throws VWException {
		VWField[] results = (VWField[]) command("getNewStepElement",
				new Object[] { workClassName, returnWobNum });
		return results;
	}

	public Object[] saveNewStepElement(VWField[] mappedFields,
			String workClassName, int workSpaceId,
			VWField[] initialFieldValues) throws VWException {
		// The mapped fields and the initial field values are sent as two separate VWField arrays,
		// with the work class name and workspace id between them.
		Object[] results = (Object[]) command(
				"saveNewStepElement",
				new Object[] { mappedFields, workClassName, workSpaceId,
						initialFieldValues });
		return results;
	}

	public VWField[] getNewStepFromVWVersion(String vwVersion)
			throws VWException {
		VWField[] results = (VWField[]) command("getNewStepFromVWVersion",
				new Object[] { vwVersion });
		return results;
	}

	public Boolean checkVWVersion(String vwVersion) throws VWException {
		Boolean results = (Boolean) command("checkVWVersion",
				new Object[] { vwVersion });
		return results;
	}

	/**
	 * Cached user name; null means not yet fetched.
	 */
	private String m_userName = null;

	/**
	 * Asks the server only while the cached value is null, so a null reply causes a new request on
	 * the next call.
	 */
	public String getUserName() throws VWException {
		if (m_userName == null) {
			m_userName = (String) command("getUserName", new Object[] {});
		}

		return m_userName;
	}

	public String getToken() throws VWException {
		// Unlike getUserName this is never cached; each call is a round trip.
		return (String) command("getToken", new Object[] {});
	}

	public void removeLinkFlag(String theDocument) throws VWException {
		command("removeLinkFlag", new Object[] { theDocument });
	}

	public VWStepProcessorInfo[] getStepProcessorList(int processorType,
			int productId) throws VWException {
		VWStepProcessorInfo[] results = (VWStepProcessorInfo[]) command(
				"getStepProcessorList", new Object[] { processorType,
						productId });
		return results;
	}

	public VWStepProcessorInfo getLaunchStepProcessor(
			String workflowIdentifier, int productId) throws VWException {
		VWStepProcessorInfo results = (VWStepProcessorInfo) command(
				"getLaunchStepProcessor", new Object[] { workflowIdentifier,
						productId });
		return results;
	}

	public VWStepProcessorInfo getStepProcessorByName(String processorName,
			int productId) throws VWException {

		VWStepProcessorInfo results = (VWStepProcessorInfo) command(
				"getStepProcessorByName", new Object[] { processorName,
						productId });
		return results;
	}

	public VWStepProcessorInfo getStepProcessorById(int stepProcessorID,
			int productId) throws VWException {
		VWStepProcessorInfo results = (VWStepProcessorInfo) command(
				"getStepProcessorById", new Object[] { stepProcessorID,
						productId });
		return results;
	}

	public VWCreateLiveWOResult[] createLiveWorkObject(String[] fieldNames,
			Object[] fieldValues, String workflowIdentifier, int numberToCreate)
			throws VWException {
		// numberToCreate is sent as an Integer after the workflow identifier, and the reply holds
		// VWCreateLiveWOResult entries.
		return (VWCreateLiveWOResult[]) command("createLiveWorkObject",
				new Object[] { fieldNames, fieldValues, workflowIdentifier,
						numberToCreate });
	}

	public VWWorkflowSignature getWorkflowSignature(String workflowIdentifier)
			throws VWException {
		VWWorkflowSignature result = (VWWorkflowSignature) command(
				"getWorkflowSignature", new Object[] { workflowIdentifier });
		return result;
	}

	public VWWorkflowSignature[] getMultipleWorkflowSignatures(int propFlags)
			throws VWException {
		VWWorkflowSignature[] result = (VWWorkflowSignature[]) command(
				"getMultipleWorkflowSignatures", new Object[] { propFlags });
		return result;
	}

	public String getFileFromServer(String logicalFileName, 
				int fileType) throws VWException {
		String result = (String) command("getFileFromServer", new Object[] {
				logicalFileName, fileType });
		return result;
	}

	public Boolean getLimitApplicationFunctionalityFlag() throws VWException {
		Boolean result = (Boolean) command(
				"getLimitApplicationFunctionalityFlag", new Object[] {});
		return result;
	}

	public String getWorkClassXML(int workspaceId, String workflowIdentifier,
			boolean authorForm, boolean convert)
			throws VWException {
		String results = (String) command(
				"getWorkClassXML",
				new Object[] { workspaceId, workflowIdentifier,
						authorForm, convert });
		return results;
	}

	/**
	 * Cached server name, stored after any "||" suffix has been removed.
	 */
	private String m_serverName = null;

	/**
	 * Fetches the name once, then cuts it at the first "||". For example, a reply of "alpha||beta"
	 * is stored and returned as "alpha", and later calls find no separator and return it directly.
	 */
	public String getServerName() throws VWException {
		if (m_serverName==null){
			m_serverName = (String) command("getServerName",
					new Object[] {});
		}
		String servername=m_serverName;
		int inx=servername.indexOf("||");
		if (inx!=-1)
		{
			/* keep only the part before the "||" separator */
			m_serverName=servername.substring(0,inx);
		}		
		return m_serverName;
	}

	public VWParticipant[] convertSecurityIdstoNames(Long[] securityIds) throws VWException {
		return (VWParticipant[]) command("convertSecurityIdstoNames", new Object[] {securityIds});
	}

	public Long[] convertSecurityNamestoIds(String[] names, boolean createIds) throws VWException {
		return (Long[]) command("convertSecurityNamestoIds", new Object[] {names, createIds});
	}

	/**
	 * Fixed locally without a server call; the next two methods also answer from constants.
	 */
	public int getSecurityType() {
		return 1;
	}

	public boolean isSecurityCaseSensitive() {
		return false;
	}

	/**
	 * -1 means not yet fetched.
	 */
	private long m_securityId = -1;

	/**
	 * Fetches the id once and unboxes the Long reply; if the server returns -1, the id is
	 * requested again on every call.
	 */
	public long getSecurityId() throws VWException {
		if (m_securityId == -1) {
			m_securityId = ((Long) command("getSecurityId", new Object[] {})).longValue();
		}
		
		return m_securityId;
	}

	public String getDefaultDomain() throws VWException {
		return "";
	}

	public VWReturnStackElement[] getReturnStackElements(int viewId, int queryType, VWWorkObjectID workObjectId, boolean userBoundQuery) throws VWException {
		// Applies the same query type rule as getWorkElementFields: only 1 or 2 is accepted, and
		// any other value fails without contacting the server.
		if (queryType != 2 && queryType != 1) {
			throw new VWException("vw.server.VWCommandSessiongetReturnStackElementsBadQType", "Bad Query Type{0}", new Integer(queryType).toString());
		}

		// Sends a single work object id, not an array, after the query type check.
		return (VWReturnStackElement[]) command("getReturnStackElements", new Object[] {
				viewId, queryType, workObjectId, userBoundQuery });
	}

	public VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(int fetchCount, VWEnvironmentData startRecord, boolean throwException)
			throws VWException {
		// fetchCount is sent as an Integer before startRecord, which marks where the server should
		// continue.
		return (VWEnvironmentDataQueryResults) command("fetchUserEnvironmentRecords", new Object[] { fetchCount, startRecord, throwException });
	}
	
	public VWSecurityDomain[] fetchSecurityDomains() throws VWException {
		VWSecurityDomain[] results = null;
		results = (VWSecurityDomain[]) command("fetchSecurityDomains", new Object[] {});
		return results;
	}
	
	/**
	 * Per-session participant cache, keyed by domain and name through its put and checkNames
	 * calls.
	 */
	private transient VWParticipantCache TheParticipantCache = new VWParticipantCache();

	/**
	 * Returns null without a server call when the name list is null or empty. Otherwise checkNames
	 * gets the empty result array and a list to fill. Only the names placed in that list are sent
	 * to the server, and the reply fills, in order, each result slot still null.
	 */
	public VWParticipant[] fetchParticipants(String domainName, String[] theUserNameList, long rpcArgFlag) throws VWException {
		final String m_method = "fetchParticipants";
		int nItems = theUserNameList == null ? 0 : theUserNameList.length;
		if (nItems == 0)
			return null;

		VWParticipant results[] = new VWParticipant[nItems];

		java.util.Vector listToFetch = new java.util.Vector(nItems);

		// The merge below relies on the queued names being in the same order as the null slots
		// that remain in results.
		TheParticipantCache.checkNames(domainName, theUserNameList, results, listToFetch);

		/* Any not fetched, fetch now */
		if (listToFetch.size() > 0) {
			String[] realList = (String[]) listToFetch.toArray(new String[0]);

			// The rpcArgFlag is sent as a Long. Only the names that missed the cache are sent.
			VWParticipant[] realListParticipant = (VWParticipant[]) command("fetchParticipants", new Object[] { domainName, realList, new Long(rpcArgFlag)});

			int nNewItems = realListParticipant == null ? 0 : realListParticipant.length;

			// When the reply size does not match the request, the error is logged, nothing is
			// cached, and the slots for the uncached names stay null in the returned array.
			if (nNewItems != realList.length) {
				logger.severe(m_className, m_method, "Mistmatched participant List");
			} else {
				int j = 0;
				// Example: with three names where checkNames has filled slot 1 and queued the
				// other two, the reply [P0, P2] fills slot 0 with j=0 and slot 2 with j=1, and
				// caches both under their names.
				for (int i = 0; i < nItems; i++) {
					if (results[i] == null) {
						VWParticipant newParticipant = realListParticipant[j];
						results[i] = newParticipant;

						TheParticipantCache.put(domainName, realList[j], newParticipant);
						j++;
					}
				}
			}
		}

		return results;
	}	

	/**
	 * Cached region number; -1 means not yet fetched.
	 */
	private int m_isolatedRegion = -1;
	
	/**
	 * Declared without checked exceptions. Any failure, including a failed cast or null reply,
	 * sets the region to 1, and that fallback is cached for the life of the session.
	 */
	public int getIsolatedRegion() {
		if (m_isolatedRegion == -1) {
			try {
				m_isolatedRegion = ((Integer) command("getIsolatedRegion", new Object[] {})).intValue();
			} catch (Exception e) {
				//If we get an error, the only expectation is that there is only 1 region.
				m_isolatedRegion = 1;
			}
		}

		return m_isolatedRegion;
	}

	/**
	 * @see filenet.vw.server.IPECommands#ping()
	 */
	public void ping() throws VWException {
		
	}

	/**
	 * @see filenet.vw.server.IPECommands#getIPECommandsForDest(java.lang.String)
	 */
	public IPECommands getIPECommandsForDest(String destination) throws VWException {
		// Every destination resolves to this same session, so all commands go to one router URL.
		return this;
	}

	public String getServiceDestination() {
		// Uses the router URL's string form as the destination.
		return m_vwSoapRouterURL.toString();
	}

	public String getConnectionPointName() throws VWException {
		// Returns the value derived in the constructor, not the raw router name.
		return m_cpName;
	}

	/**
	 * With no locale, returns inStr unchanged. Otherwise it builds the XLIFF handler if needed,
	 * which may trigger getIsolatedRegion's server call, and returns the localized string, or
	 * inStr when the handler has no match (null).
	 */
	public String translate(String inStr) throws VWException {
		if (clientLocale != null) {
			if (myXliff==null) {
				int myReg = getIsolatedRegion();
				myXliff = new VWXLIFFHandler(myReg);
			}
			String outStr = myXliff.getLocalizedString(clientLocale, inStr);
			if (outStr != null) {
				return outStr;
			}
		}
		return inStr;
	}
	/**
	 * The reverse lookup: maps a localized string back to its authored form under the same locale
	 * and fallback rules as translate.
	 */
	public String translateToAuthored(String inStr) throws VWException {
		if (clientLocale != null) {
			if (myXliff==null) {
				int myReg = getIsolatedRegion();
				myXliff = new VWXLIFFHandler(myReg);
			}
			String outStr = myXliff.getAuthoredString(clientLocale, inStr);
			if (outStr != null) {
				return outStr;
			}
		}
		return inStr;
	}
	
	/**
	 * A null locale drops the handler; a non-null one builds it right away if absent, so the
	 * region lookup happens here rather than on the first translation.
	 */
	public void setClientLocale(Locale myLocale) throws VWException {
		clientLocale = myLocale;
		if (clientLocale == null) {
			myXliff = null;
		} else if (myXliff==null) {
			int myReg = getIsolatedRegion();
			myXliff = new VWXLIFFHandler(myReg);
		}
	}

	public Locale getClientLocale() throws VWException {
		return clientLocale;
	}

	public String[] getAvailableLocales() throws VWException {
		String[] results = null;
		results = (String[]) command("getAvailableLocales", new Object[] {});
		return results;
	}

	public String getServerLocale() throws VWException {
		String result = null;
		result = (String) command("getServerLocale", new Object[] {});
		return result;
	}

	public VWParticipantList fetchRoleParticipants(String roleName, String appSpaceName) throws VWException {
		return (VWParticipantList) command("fetchRoleParticipants", new Object[] { roleName, appSpaceName });
	}
	
	public VWParticipantList fetchRoleParticipantsEx(String roleName, String appSpaceName, boolean isRuntimeCaller) throws VWException {
		return (VWParticipantList)command("fetchRoleParticipantsEx",new Object[] { roleName, appSpaceName, new Boolean(isRuntimeCaller) });
	}
	public VWRole fetchMyRole(String roleName, String appSpaceName) throws VWException {
		return (VWRole) command("fetchMyRole", new Object[] { roleName, appSpaceName });
	}
	public VWRole[] fetchMyRoles(String shortName, String appSpaceName)
			throws VWException {
		return (VWRole[]) command("fetchMyRoles", new Object[] { shortName, appSpaceName });
	}
	public String[] fetchMemberOf(String userName) throws VWException {
		return (String[]) command("fetchMemberOf", new Object[] { userName });
	}
	public InternalVWWorkBasket fetchMyWorkBasket(String roleName, String appSpaceName, int queueClassId, String workBasketName)
			throws VWException {
		return (InternalVWWorkBasket) command("fetchMyWorkBasket", new Object[] {
				roleName, appSpaceName, new Integer(queueClassId), workBasketName });
	}
	public InternalVWWorkBasket[] fetchMyWorkBaskets(String roleName, String appSpaceName)
			throws VWException {
		return (InternalVWWorkBasket[]) command("fetchMyWorkBaskets", new Object[] {
				roleName, appSpaceName });
	}
	public InternalVWWorkBasket[] fetchWorkBasketsForQueue(int queueClassId, String[] workBasketNames)
			throws VWException {
		return (InternalVWWorkBasket[]) command("fetchWorkBasketsForQueue", new Object[] {
				new Integer(queueClassId), workBasketNames });
	}

	public int fetchPrivileges() throws VWException {
		// A null reply is read as no privileges and returns 0.
		Integer flags = (Integer)command("fetchPrivileges", new Object[] { });
		if(flags != null) {
			return flags.intValue();
		}
		return 0;
	}

	public Boolean verifyDBConnection(VWDBExecuteConnection params) throws VWException {
		return (Boolean) command("verifyDBConnection", new Object[] {params});
	}

	public String[] fetchAppSpaceNames( boolean ignoreSecurity) throws VWException
	{
		// The flag is boxed explicitly as a Boolean; the server returns the matching application
		// space names.
		return (String[]) command( "fetchAppSpaceNames", 
				new Object[] { new Boolean( ignoreSecurity) } );
	}

	public String[] fetchRoleNames( int accessFlag, String orbInAppSpaceName) throws VWException
	{
		return (String[]) command( "fetchRoleNames", 
				new Object[] { new Integer( accessFlag), orbInAppSpaceName } );
	}

	public VWRole[] fetchRoles( String orbInAppSpaceName, String[] orbInRoleNames) throws VWException
	{
		return (VWRole[]) command( "fetchRoles", 
				new Object[] { orbInAppSpaceName, orbInRoleNames } );
	}

	public VWParticipantList setRolePartipants( String orbInAppSpaceName, String orbInRoleName, 
			String[] addParticipantNames, String[] removeParticipantNames) throws VWException
	{
		// Sends the lists of names to add and to remove in one call, and returns the participant
		// list the server sends back.
		return (VWParticipantList) command( "setRolePartipants", 
				new Object[] { orbInAppSpaceName, orbInRoleName, addParticipantNames, removeParticipantNames} );
	}
	
	public VWField[] createLaunchStepElement(String[] fieldNames, Object[] fieldValues, 
			String workflowIdentifier, int numberToCreate, boolean returnWobNum) throws VWException
	{
		// numberToCreate and returnWobNum are boxed explicitly as Integer and Boolean after the
		// field names, values and workflow identifier.
		return (VWField[]) command( "createLaunchStepElement", 
				new Object[] { fieldNames, fieldValues, workflowIdentifier, new Integer(numberToCreate), new Boolean(returnWobNum) } );
	}

	public VWApplicationSpace[] fetchApplicationSpaces( String[] orbInAppSpaceNames, int orbInFilterFlag)
		throws VWException
	{
		return (VWApplicationSpace[]) command(
				"fetchApplicationSpaces", 
				new Object[]{ orbInAppSpaceNames, new Integer(orbInFilterFlag) } );
	}

	public CEObjectInfo fetchCEObjectInfo(VWGuid p8OSId, VWGuid classId, VWGuid objId) throws VWException {
		// Sends the three VWGuid values in object store, class, object order.
		return (CEObjectInfo)command("fetchCEObjectInfo", new Object[] { p8OSId, classId, objId });
	}

	public String fetchObjectStoreSymbolicName(VWGuid p8OSId) throws VWException {
		return (String)command("fetchObjectStoreSymbolicName", new Object[] { p8OSId });
	}

	public VWGuid fetchObjectStoreId(String p8OS) throws VWException {
		return (VWGuid)command("fetchObjectStoreId", new Object[] { p8OS });
	}

	public boolean verifyCreds() throws VWException {
		// Answers true locally without contacting the server.
		return true;
	}


	private VWGuid m_objectServiceId = null;
	/**
	 * Fetched once and cached; a null reply leaves the field null, so the next call asks again.
	 */
	public VWGuid getObjectServiceId() throws VWException {
		if (m_objectServiceId == null)
			m_objectServiceId = (VWGuid)command("getObjectServiceId", new Object[] {});
		return m_objectServiceId;
	}
}
