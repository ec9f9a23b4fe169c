/*
 * Stand-in for the native library vwjava / vwjava_svr of the RMI server (filenet.vw.server.VWServer), which
 * is not here. The JNI library that stubs/vwjava/build.sh builds with gcc turns every native method of
 * VWServer into a call of the static method of the same name here, with the VWServer object first.
 * A logon opens a CORBA session (the client's own ORBSession) on the workflow-server stand-in through the
 * connection point the settings name, so the RMI server reaches the same in-memory state as CORBA clients;
 * the handle given back stands for that session. A native method with no method here is refused by the
 * JNI library (UnsupportedOperationException naming it).
 *
 * Settings (system properties of the VWServer process):
 *   -Dvwjava.connection.point=CP    connection point of the workflow-server stand-in (required)
 *   -Dfilenet.pe.bootstrap.ceuri=U  content-server URI the connection point is looked up at
 *   -Dvwjava.java.version=V         the Java version this server installation is configured for
 *                                   (readJavaVersion); unset, VWServer expects its default version
 *   plus what ORBSession needs (-Dfentanix.domain.file, -Dfilenet.pe.token.key).
 */
package vwjava;

import filenet.pe.peorb.client.ORBSession;
import filenet.vw.api.VWException;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.server.IPECommands;
import filenet.vw.server.VWBootstrapURL;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWField;
import filenet.vw.server.VWLogonCredentials;
import filenet.vw.server.VWLogonHandle;
import filenet.vw.server.VWLogonResult;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWQueueRecord;
import filenet.vw.server.VWRosterRecord;
import filenet.vw.server.VWServer;
import filenet.vw.server.VWSystemConfigInfo;
import filenet.vw.server.VWWorkObjectID;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class VWJava
{
	private static final String[] LEVELS = { "Info", "Warning", "Error", "Critical" };

	/** the open sessions by logon handle */
	private static final Map<Integer, IPECommands> sessions = new ConcurrentHashMap<Integer, IPECommands>();
	private static final AtomicInteger lastHandle = new AtomicInteger();
	private static volatile boolean debug;

	private VWJava()
	{
	}

	static String readJavaVersion(VWServer server)
	{
		return System.getProperty("vwjava.java.version");
	}

	static void messageToLog(VWServer server, boolean toSysLog, int level, String message)
	{
		String l = level >= 0 && level < LEVELS.length ? LEVELS[level] : Integer.toString(level);
		System.err.println("vwjava " + (toSysLog ? "syslog " : "") + l + ": " + message);
	}

	static void libInit(VWServer server, boolean debugOn) throws VWException
	{
		debug = debugOn;
		if (System.getProperty("vwjava.connection.point") == null)
			throw new VWException("vwjava.NoConnectionPoint", "Set -Dvwjava.connection.point to the connection point of the workflow server.");
	}

	static void libExit(VWServer server)
	{
		for (Integer h : sessions.keySet())
		{
			try
			{
				logoff0(server, h, null);
			}
			catch (Exception e)
			{
				messageToLog(server, false, 1, "logoff of handle " + h + " at exit: " + e.getMessage());
			}
		}
	}

	/** a new CORBA session for the user on the connection point, checked to be in the region asked for */
	private static int open(Integer isolatedRegion, String name, String password, String domain) throws Exception
	{
		String url = VWBootstrapURL.GetBootstrapURI(System.getProperty("filenet.pe.bootstrap.ceuri"),
				System.getProperty("vwjava.connection.point"));
		IPECommands s = new ORBSession(url, name, password, domain);
		if (isolatedRegion != null && isolatedRegion.intValue() != s.getIsolatedRegion())
		{
			s.logoff();
			throw new VWException("vwjava.RegionNotServed", "Isolated region {0} is not served here; the connection point serves region {1}.",
					isolatedRegion, Integer.valueOf(s.getIsolatedRegion()));
		}
		int h = lastHandle.incrementAndGet();
		sessions.put(Integer.valueOf(h), s);
		if (debug)
			System.err.println("vwjava: handle " + h + " for " + s.getUserName() + " in region " + s.getIsolatedRegion());
		return h;
	}

	/** the server id VWServer was started with (its serverId field, as a native library reads it) */
	private static int serverId(VWServer server) throws Exception
	{
		Field f = VWServer.class.getDeclaredField("serverId");
		f.setAccessible(true);
		return f.getInt(server);
	}

	private static IPECommands session(Integer handle) throws VWException
	{
		IPECommands s = handle == null ? null : sessions.get(handle);
		if (s == null)
			throw new VWException("vwjava.NoSuchLogon", "Logon handle {0} is not logged on.", handle);
		return s;
	}

	static VWLogonResult rootLogon0(VWServer server, Integer isolatedRegion, String name, String password, String domain, long argFlag)
			throws Exception
	{
		int h = open(isolatedRegion, name, password, domain);
		IPECommands s = sessions.get(Integer.valueOf(h));
		VWLogonCredentials creds = new VWLogonCredentials(s.getUserName(), password, s.getIsolatedRegion());
		return new VWLogonResult(creds, new VWLogonHandle(h, serverId(server)));
	}

	static VWLogonHandle logon0(VWServer server, Integer isolatedRegion, String name, String password, String domain,
			long initTimeStamp, long wsTimeStamp, long argFlag) throws Exception
	{
		return new VWLogonHandle(open(isolatedRegion, name, password, domain), serverId(server));
	}

	static void logoff0(VWServer server, Integer handle, VWConfigInfo[] queueConfigs) throws Exception
	{
		IPECommands s = sessions.remove(handle);
		if (s != null)
			s.logoff();
	}

	static VWConfigResult getConfigInfo0(VWServer server, Integer handle) throws Exception
	{
		return session(handle).getConfigInfo(true);
	}

	static Hashtable getUserNames0(VWServer server, Integer handle) throws Exception
	{
		return session(handle).getUserNames();
	}

	static String[] getQueueNames0(VWServer server, Integer handle, boolean includeSystemQueues, boolean ignoreSecurity) throws Exception
	{
		return session(handle).getQueueNames(includeSystemQueues, ignoreSecurity);
	}

	static String[] getQueueOperations0(VWServer server, Integer handle, String queueName) throws Exception
	{
		return session(handle).getQueueOperations(queueName);
	}

	static String[] getRosterNames0(VWServer server, Integer handle, boolean ignoreSecurity) throws Exception
	{
		return session(handle).getRosterNames(ignoreSecurity);
	}

	static String[] getLogNames0(VWServer server, Integer handle) throws Exception
	{
		return session(handle).getLogNames();
	}

	static String getCurrentVersion0(VWServer server, Integer handle) throws Exception
	{
		return session(handle).getCurrentVersion();
	}

	static VWQueueDefinition getQueueDefinition0(VWServer server, Integer handle, String queueName) throws Exception
	{
		return session(handle).getQueueDefinition(queueName);
	}

	static VWRosterDefinition getRosterDefinition0(VWServer server, Integer handle, String rosterName) throws Exception
	{
		return session(handle).getRosterDefinition(rosterName);
	}

	static VWLogDefinition getLogDefinition0(VWServer server, Integer handle, String logName) throws Exception
	{
		return session(handle).getLogDefinition(logName);
	}

	static int getQueueDepth0(VWServer server, Integer handle, int viewId, boolean userBound) throws Exception
	{
		return session(handle).getQueueDepth(viewId, userBound).intValue();
	}

	static int getRosterCount0(VWServer server, Integer handle, int viewId) throws Exception
	{
		return session(handle).getRosterCount(viewId).intValue();
	}

	static Hashtable getIndexFields0(VWServer server, Integer handle, String name) throws Exception
	{
		return session(handle).getIndexFields(name);
	}

	static String[] getExposedFields0(VWServer server, Integer handle, String name) throws Exception
	{
		return session(handle).getExposedFields(name);
	}

	static VWQueryResults qDoQuery0(VWServer server, Integer handle, int viewId, int resultType, int maxNumToReturn, String indexName,
			Object[] minValues, Object[] maxValues, int queryFlags, String filter, Object[] substitutionVars, VWQueueRecord startRecord,
			double rpUniqueId, boolean userBoundQuery) throws Exception
	{
		return session(handle).fetch(viewId, IPECommands.QUERYTYPE_QUEUE, resultType, maxNumToReturn, indexName, minValues, maxValues,
				queryFlags, filter, substitutionVars, startRecord, rpUniqueId, userBoundQuery, null, 0, null, null);
	}

	static Integer qDoQueryCount0(VWServer server, Integer handle, int viewId, int resultType, String indexName, Object[] minValues,
			Object[] maxValues, int queryFlags, String filter, Object[] substitutionVars, boolean userBoundQuery) throws Exception
	{
		return session(handle).fetchCount(viewId, IPECommands.QUERYTYPE_QUEUE, resultType, indexName, minValues, maxValues, queryFlags,
				filter, substitutionVars, userBoundQuery, null, 0, null, null);
	}

	static VWQueryResults sDoQuery0(VWServer server, Integer handle, int viewId, int resultType, int maxNumToReturn, String indexName,
			Object[] minValues, Object[] maxValues, int queryFlags, String filter, Object[] substitutionVars, VWRosterRecord startRecord,
			double rpUniqueId) throws Exception
	{
		return session(handle).fetch(viewId, IPECommands.QUERYTYPE_ROSTER, resultType, maxNumToReturn, indexName, minValues, maxValues,
				queryFlags, filter, substitutionVars, startRecord, rpUniqueId, false, null, 0, null, null);
	}

	static Integer sDoQueryCount0(VWServer server, Integer handle, int viewId, int resultType, String indexName, Object[] minValues,
			Object[] maxValues, int queryFlags, String filter, Object[] substitutionVars) throws Exception
	{
		return session(handle).fetchCount(viewId, IPECommands.QUERYTYPE_ROSTER, resultType, indexName, minValues, maxValues, queryFlags,
				filter, substitutionVars, false, null, 0, null, null);
	}

	static boolean getLimitApplicationFunctionalityFlag0(VWServer server, Integer handle) throws Exception
	{
		return session(handle).getLimitApplicationFunctionalityFlag().booleanValue();
	}

	static VWEnvironmentData[] fetchUserInfo0(VWServer server, Integer handle, String[] userNames) throws Exception
	{
		return session(handle).fetchUserInfo(userNames);
	}

	static void saveUserInfo0(VWServer server, Integer handle, VWEnvironmentData userInfo) throws Exception
	{
		session(handle).saveUserInfo(userInfo);
	}

	static Long[] convertSecurityNamestoIds0(VWServer server, Integer handle, String[] names, boolean assignId) throws VWException
	{
		return session(handle).convertSecurityNamestoIds(names, assignId);
	}

	static VWParticipant[] convertSecurityIdstoNames0(VWServer server, Integer handle, Long[] ids) throws VWException
	{
		return session(handle).convertSecurityIdstoNames(ids);
	}

	static boolean isMemberOfGroup0(VWServer server, Integer handle, String groupName, String domainName, long argFlag) throws Exception
	{
		return session(handle).isMemberOfGroup(groupName, domainName, argFlag).booleanValue();
	}

	static VWTransferResult transfer0(VWServer server, Integer handle, VWLogonCredentials logonCredentials, VWSystemConfigInfo systemConfigInfo,
			VWWorkflowDefinition wflDefinition, String theWFDocKey, boolean theLinked, boolean theMakeNewWorkSpace, int productId) throws Exception
	{
		return session(handle).transfer(systemConfigInfo, wflDefinition, theWFDocKey, theLinked, theMakeNewWorkSpace, productId);
	}

	static VWField[] getNewStepFromVWVersion0(VWServer server, Integer handle, String vwversion) throws Exception
	{
		return session(handle).getNewStepFromVWVersion(vwversion);
	}

	/** VWServer passes no launch-step initial values (the client's fourth argument) to this native */
	static Object[] saveNewStepElement0(VWServer server, Integer handle, VWField[] fieldValues, String workClassName, int workSpaceId) throws Exception
	{
		return session(handle).saveNewStepElement(fieldValues, workClassName, workSpaceId, null);
	}

	/**
	 * locks a queue work object and returns its fields; VWServer calls it for result types 2 and 5 without saying
	 * which, nor passing userBoundQuery, so the step element's fields (5) are asked for, as a step lock asks
	 */
	static Object qLockInvocation0(VWServer server, Integer handle, int viewId, VWWorkObjectID workObjectId, String msg, boolean overrideLock,
			int queryFlags) throws Exception
	{
		return session(handle).getWorkElementFields(viewId, IPECommands.QUERYTYPE_QUEUE, new VWWorkObjectID[] { workObjectId }, 5, true,
				overrideLock, false, queryFlags, 0)[0];
	}

	/** VWServer passes neither bindAll nor userToBind to this native */
	static Object unlockSave0(VWServer server, Integer handle, int viewId, int queryType, VWWorkObjectID workObjectId, int saveType,
			VWField[] fieldValues, String exception, String exceptionDescription, boolean isExceptionMap, boolean unlockAll, boolean dispatchAll,
			boolean throwException, boolean userBoundQuery) throws Exception
	{
		return session(handle).unlockSave(viewId, queryType, new VWWorkObjectID[] { workObjectId }, saveType,
				fieldValues == null ? null : new VWField[][] { fieldValues }, false, null, exception, exceptionDescription, isExceptionMap,
				unlockAll, dispatchAll, throwException, userBoundQuery)[0];
	}
}
