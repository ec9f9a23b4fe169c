/*
 * Stand-in for the workflow server, which is not here: a servant on the project's own PERPCPOA that
 * WorkflowServer starts on loopback. Every call with an RPC header is checked first (enter): the isolated
 * region must be one of the content-server stand-in's domain file served at this server's port, and the
 * identity token in the header must be the one the domain made for that user with the region password
 * (Directory.checkToken), so only a user who logged on with the right password is served. The header
 * goes back with the user's security id, the session's logon time and, when the client's configuration
 * time stamp is not the region's, the region's configuration header. The header's signature
 * (syncVersion) is not checked. Calls are answered from the state of the region (Region), which is
 * filled only from what clients sent; a call it does not serve raises VWException saying so.
 */
package wfserver;

import com.fentanix.api.admin.IsolatedRegion;
import com.fentanix.api.security.Principal;
import com.fentanix.api.security.User;

import filenet.pe.peorb.FileNet_PERPC.*;
import filenet.pe.peorb.FileNet_PERPC.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.NO_IMPLEMENT;

final class PERPCServant extends PERPCPOA
{
	/** the caller of one RPC: its region, user and session */
	static final class Call
	{
		final Region region;
		final String user;
		final int userId;
		final Region.Session session;

		Call(Region region, String user, int userId, Region.Session session)
		{
			this.region = region;
			this.user = user;
			this.userId = userId;
			this.session = session;
		}
	}

	private final Directory directory;
	private final Properties settings;
	private final String serverName;
	private final String version;
	private final Map<Integer, Region> regions = new HashMap<Integer, Region>();
	private Runnable onShutdown;

	PERPCServant(Directory directory, Properties settings, String serverName)
	{
		this.directory = directory;
		this.settings = settings;
		this.serverName = serverName;
		this.version = settings.getProperty("server.version", "wfserver-1");
	}

	void onShutdown(Runnable r)
	{
		onShutdown = r;
	}

	/** the region of this number, made on first use */
	synchronized Region region(int number)
	{
		Region r = regions.get(Integer.valueOf(number));
		if (r == null)
		{
			r = new Region(number, settings);
			regions.put(Integer.valueOf(number), r);
		}
		return r;
	}

	/**
	 * Checks the header of a call and sets the header that goes back; returns the caller.
	 */
	Call enter(RPCHeaderHolder h) throws VWException
	{
		RPCHeader in = h.value;
		if (in == null)
			throw Errors.badArgument("No RPC header.");
		IsolatedRegion ir = directory.region(in.regionId);
		if (ir == null)
			throw Errors.refused("Isolated region " + in.regionId + " is not served by " + serverName + ".");
		User u = directory.checkToken(ir, in.userName, in.typeFlags);
		String user = u.get_ShortName();
		int userId = directory.idOf(user, true);
		Region r = region(in.regionId);
		synchronized (r)
		{
			int now = Region.now();
			Region.Session s = r.sessions.get(in.client);
			if (s == null || !s.user.equals(user))
			{
				s = new Region.Session(user, now);
				r.sessions.put(in.client, s);
			}
			s.lastCall = now;
			if (in.cVal.discriminator() == 2)
			{
				s.machine = in.cVal.u().machine;
				s.apiVersion = in.cVal.u().APIversion;
			}
			PEConfig c = new PEConfig();
			int stamp = in.wsTimeStamp;
			if (in.cVal.discriminator() == 2 || stamp != r.configStamp)
			{
				c.c(r.configHeader(serverName, version));
				stamp = r.configStamp;
			}
			else
				c.n(false);
			h.value = new RPCHeader(in.client, in.userName, userId, in.realm, stamp, s.logonTime, in.regionId, c,
					in.rpcTimeStamp, in.syncVersion == null ? new byte[0] : in.syncVersion,
					in.typeFlags == null ? new byte[0] : in.typeFlags, 0);
			return new Call(r, user, userId, s);
		}
	}

	// ---- calls without a header

	public String orb_rpc_ping(String message)
	{
		return message;
	}

	public String orb_rpc_getCEMPuri() throws VWException
	{
		return Directory.store().getURI();
	}

	public void orb_rpc_shutdown()
	{
		if (onShutdown == null)
			throw new NO_IMPLEMENT("The workflow-server stand-in does not serve orb_rpc_shutdown.");
		onShutdown.run();
	}

	// ---- the region, its configuration and its users

	// ---- calls not served

	public PECallStats[] orb_rpc_getCallStatistics()
	{
		throw new NO_IMPLEMENT("The workflow-server stand-in does not serve orb_rpc_getCallStatistics.");
	}

	public CreateResult[] orb_rpc_createLiveWorkObject(RPCHeaderHolder headerIO, String text, Field fields[], int number) throws VWException
	{
		throw Errors.notServed("orb_rpc_createLiveWorkObject");
	}

	public boolean orb_rpc_checkVWVersion(RPCHeaderHolder headerIO, String version) throws VWException
	{
		throw Errors.notServed("orb_rpc_checkVWVersion");
	}

	public boolean orb_rpc_deleteInjectSession(RPCHeaderHolder headerIO, String text, String text2) throws VWException
	{
		throw Errors.notServed("orb_rpc_deleteInjectSession");
	}

	public void orb_rpc_deleteUserInfo(RPCHeaderHolder headerO, String text) throws VWException
	{
		Call c = enter(headerO);
		synchronized (c.region)
		{
			if (c.region.userInfo.remove(text == null ? "" : text.toLowerCase()) == null)
				throw Errors.notFound("User information of " + text);
		}
	}

	public String orb_rpc_getCurrentVersion(RPCHeaderHolder headerO) throws VWException
	{
		enter(headerO);
		return version;
	}

	public String orb_rpc_getFileFromServer(RPCHeaderHolder headerO, String fileName, int number) throws VWException
	{
		throw Errors.notServed("orb_rpc_getFileFromServer");
	}

	public boolean orb_rpc_getLimitApplicationFunctionalityFlag(RPCHeaderHolder headerO) throws VWException
	{
		enter(headerO);
		return Boolean.parseBoolean(settings.getProperty("region.limitApplicationFunctionality", "false"));
	}

	public int orb_rpc_getQueueDepth(RPCHeaderHolder headerO, int number, boolean option) throws VWException
	{
		throw Errors.notServed("orb_rpc_getQueueDepth");
	}

	public int orb_rpc_getRosterCount(RPCHeaderHolder headerO, int number) throws VWException
	{
		throw Errors.notServed("orb_rpc_getRosterCount");
	}

	public String orb_rpc_getWorkClassXML(RPCHeaderHolder headerO, int number, String text, boolean option, boolean option2) throws VWException
	{
		throw Errors.notServed("orb_rpc_getWorkClassXML");
	}

	public void orb_rpc_initializeAllRegions(RPCHeaderHolder headerO) throws VWException
	{
		throw Errors.notServed("orb_rpc_initializeAllRegions");
	}

	public void orb_rpc_initializeRegion(RPCHeaderHolder headerO, boolean option, int number) throws VWException
	{
		enter(headerO).region.initialize();
	}

	public void orb_rpc_logMessage(RPCHeaderHolder headerO, int number, int number2, String message) throws VWException
	{
		throw Errors.notServed("orb_rpc_logMessage");
	}

	public void orb_rpc_removeDatabase(RPCHeaderHolder headerO) throws VWException
	{
		throw Errors.notServed("orb_rpc_removeDatabase");
	}

	public ConfigResult orb_rpc_getConfigInfo(RPCHeaderHolder headerO) throws VWException
	{
		throw Errors.notServed("orb_rpc_getConfigInfo");
	}

	public String[] orb_rpc_getQueueNames(RPCHeaderHolder headerO, boolean option, boolean option2) throws VWException
	{
		return enter(headerO).region.queueNames(option);
	}

	public String[] orb_rpc_getLogNames(RPCHeaderHolder headerO) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			return r.logs.keySet().toArray(new String[0]);
		}
	}

	public String[] orb_rpc_getRosterNames(RPCHeaderHolder headerO, boolean option) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			return r.rosters.keySet().toArray(new String[0]);
		}
	}

	public StringAndLong[] orb_rpc_getWorkClassNames(RPCHeaderHolder headerO, boolean option, String text) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			List<StringAndLong> l = new ArrayList<StringAndLong>();
			for (Region.Table t : r.workClasses.values())
				l.add(new StringAndLong(t.name, t.id));
			return l.toArray(new StringAndLong[0]);
		}
	}

	public ParticipantStruct[] orb_rpc_convertSecurityIdstoNames(RPCHeaderHolder headerO, int ids[]) throws VWException
	{
		enter(headerO);
		ParticipantStruct[] res = new ParticipantStruct[ids == null ? 0 : ids.length];
		for (int i = 0; i < res.length; i++)
		{
			res[i] = directory.participant(ids[i]);
			if (res[i] == null)
				res[i] = new ParticipantStruct("", "", ids[i], "", false, "");
		}
		return res;
	}

	public int[] orb_rpc_convertSecurityNamestoIds(RPCHeaderHolder headerO, String names[], boolean option) throws VWException
	{
		enter(headerO);
		int[] res = new int[names == null ? 0 : names.length];
		for (int i = 0; i < res.length; i++)
			res[i] = directory.idOf(names[i], option);
		return res;
	}

	public boolean orb_rpc_recoverUser(RPCHeaderHolder headerIO, String text, String names[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_recoverUser");
	}

	public String[] orb_rpc_getExposedFields(RPCHeaderHolder headerO, String text) throws VWException
	{
		throw Errors.notServed("orb_rpc_getExposedFields");
	}

	public String[] orb_rpc_getQueueOperations(RPCHeaderHolder headerO, String text) throws VWException
	{
		throw Errors.notServed("orb_rpc_getQueueOperations");
	}

	public LogDefinition orb_rpc_getLogDefinition(RPCHeaderHolder headerO, String text) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			Region.Table t = r.logs.get(text);
			if (t == null)
				throw Errors.notFound("Event log " + text);
			return (LogDefinition)t.definition;
		}
	}

	public RosterDefinition orb_rpc_getRosterDefinition(RPCHeaderHolder headerO, String text) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			Region.Table t = r.rosters.get(text);
			if (t == null)
				throw Errors.notFound("Roster " + text);
			return (RosterDefinition)t.definition;
		}
	}

	public QueueDefinition orb_rpc_getQueueDefinition(RPCHeaderHolder headerO, String text) throws VWException
	{
		Region.Table t = enter(headerO).region.queue(text);
		if (t == null)
			throw Errors.notFound("Queue " + text);
		return (QueueDefinition)t.definition;
	}

	public int orb_rpc_fetchCount(RPCHeaderHolder headerIO, int number, int number2, int number3, String text, FValue fieldValue, FValue fieldValue2, int number4, String text2, FValue fieldValue3, boolean option, String text3, int number5, String text4, String names[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchCount");
	}

	public QueryResult orb_rpc_fetchQuery(RPCHeaderHolder headerIO, int number, int number2, int number3, int number4, String text, FValue fieldValue, FValue fieldValue2, int number5, String text2, FValue fieldValue3, WorkElement workElement, double amount, boolean option, String text3, int number6, String text4, String names[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchQuery");
	}

	public Field[] orb_rpc_getNewStepElement(RPCHeaderHolder headerO, String text, boolean option, boolean option2) throws VWException
	{
		throw Errors.notServed("orb_rpc_getNewStepElement");
	}

	public StepProcessorInfo orb_rpc_getLaunchStepProcessor(RPCHeaderHolder headerO, String text, int number) throws VWException
	{
		throw Errors.notServed("orb_rpc_getLaunchStepProcessor");
	}

	public StepProcessorInfo orb_rpc_getStepProcessorById(RPCHeaderHolder headerO, int number, int number2) throws VWException
	{
		throw Errors.notServed("orb_rpc_getStepProcessorById");
	}

	public StepProcessorInfo orb_rpc_getStepProcessorByName(RPCHeaderHolder headerO, String text, int number) throws VWException
	{
		throw Errors.notServed("orb_rpc_getStepProcessorByName");
	}

	public StepProcessorInfo[] orb_rpc_getStepProcessorList(RPCHeaderHolder headerO, int number, int number2) throws VWException
	{
		throw Errors.notServed("orb_rpc_getStepProcessorList");
	}

	public WorkfloSignature orb_rpc_getWorkflowSignature(RPCHeaderHolder headerO, String text) throws VWException
	{
		throw Errors.notServed("orb_rpc_getWorkflowSignature");
	}

	public WorkfloSignature[] orb_rpc_getMultipleWorkflowSignatures(RPCHeaderHolder headerO, int number) throws VWException
	{
		throw Errors.notServed("orb_rpc_getMultipleWorkflowSignatures");
	}

	public void orb_rpc_saveUserInfo(RPCHeaderHolder headerIO, EnvironmentData environmentData) throws VWException
	{
		Call c = enter(headerIO);
		Principal p = Directory.principal(environmentData.shortName);
		if (p == null)
			throw Errors.notFound("User " + environmentData.shortName);
		synchronized (c.region)
		{
			c.region.userInfo.put(p.get_ShortName().toLowerCase(), new EnvironmentData(p.get_ShortName(), directory.idOf(p.get_ShortName(), true),
					environmentData.fields == null ? new StringAndFValue[0] : environmentData.fields, Region.now()));
		}
	}

	public EnvironmentData[] orb_rpc_fetchUserInfo(RPCHeaderHolder headerIO, String names[]) throws VWException
	{
		Call c = enter(headerIO);
		EnvironmentData[] res = new EnvironmentData[names == null ? 0 : names.length];
		synchronized (c.region)
		{
			for (int i = 0; i < res.length; i++)
			{
				Principal p = Directory.principal(names[i]);
				if (p == null)
					throw Errors.notFound("User " + names[i]);
				res[i] = c.region.userInfo.get(p.get_ShortName().toLowerCase());
				if (res[i] == null)
					res[i] = new EnvironmentData(p.get_ShortName(), directory.idOf(p.get_ShortName(), true), new StringAndFValue[0], 0);
			}
		}
		return res;
	}

	public SystemConfigInfo orb_rpc_getSystemConfigInfo(RPCHeaderHolder headerO, int number) throws VWException
	{
		throw Errors.notServed("orb_rpc_getSystemConfigInfo");
	}

	public TransferResult orb_rpc_transferWorkflow(RPCHeaderHolder headerIO, byte data[], String text, boolean option, boolean option2, String text2) throws VWException
	{
		throw Errors.notServed("orb_rpc_transferWorkflow");
	}

	public TransferResult orb_rpc_transferWorkflowCollection(RPCHeaderHolder headerIO, byte data[], String text, boolean option, boolean option2, String text2) throws VWException
	{
		throw Errors.notServed("orb_rpc_transferWorkflowCollection");
	}

	public TransferResult orb_rpc_transferConfig(RPCHeaderHolder headerIO, SystemConfigInfo systemConfigInfo, boolean option) throws VWException
	{
		throw Errors.notServed("orb_rpc_transferConfig");
	}

	public EnvironmentData[] orb_rpc_fetchUserEnvironmentRecords(RPCHeaderHolder headerIO, int number, String text, BooleanHolder booleanHolder, boolean option) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchUserEnvironmentRecords");
	}

	public StringAndLong orb_rpc_saveNewStepElement(RPCHeaderHolder headerO, Field fields[], String text, int number, Field fields2[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_saveNewStepElement");
	}

	public StringAndFValue[] orb_rpc_getAttributes(RPCHeaderHolder headerIO, int number) throws VWException
	{
		throw Errors.notServed("orb_rpc_getAttributes");
	}

	public Process orb_rpc_getProcess(RPCHeaderHolder headerO, int number, int number2, String text) throws VWException
	{
		throw Errors.notServed("orb_rpc_getProcess");
	}

	public boolean[] orb_rpc_fetchAttachmentIsReferenced(RPCHeaderHolder headerO, Attachment attachments[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchAttachmentIsReferenced");
	}

	public QueueStatistics orb_rpc_getQueueStatistics(RPCHeaderHolder headerO, int number, int number2, int number3, int number4) throws VWException
	{
		throw Errors.notServed("orb_rpc_getQueueStatistics");
	}

	public RosterStatistics orb_rpc_getRosterStatistics(RPCHeaderHolder headerO, int number, int number2, int number3, int number4) throws VWException
	{
		throw Errors.notServed("orb_rpc_getRosterStatistics");
	}

	public longOrVWExeption[] orb_rpc_getLockStatus(RPCHeaderHolder headerO, WorkObjectId workObjectIds[], int number, int number2, boolean option) throws VWException
	{
		throw Errors.notServed("orb_rpc_getLockStatus");
	}

	public IndexDefinition[] orb_rpc_getIndexFields(RPCHeaderHolder headerO, String text) throws VWException
	{
		throw Errors.notServed("orb_rpc_getIndexFields");
	}

	public boolOrVWExeption[] orb_rpc_deleteWorkObject(RPCHeaderHolder headerIO, WorkObjectId workObjectIds[], int number, int number2, boolean option, boolean option2, boolean option3, boolean option4) throws VWException
	{
		throw Errors.notServed("orb_rpc_deleteWorkObject");
	}

	public QueryResult orb_rpc_fetchAttachmentIsReferencedBy(RPCHeaderHolder headerO, Attachment attachment, int number, int number2, String text) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchAttachmentIsReferencedBy");
	}

	public StackElement[] orb_rpc_RosterOrQueueGetReturnStackElements(RPCHeaderHolder headerIO, TableType tableType, int number, WorkObjectId workObjectId, boolean option) throws VWException
	{
		throw Errors.notServed("orb_rpc_RosterOrQueueGetReturnStackElements");
	}

	public SystemWideConfig orb_rpc_getSystemWideConfig(RPCHeaderHolder headerO) throws VWException
	{
		throw Errors.notServed("orb_rpc_getSystemWideConfig");
	}

	public void orb_rpc_setSystemWideConfig(RPCHeaderHolder headerIO, SystemWideConfig systemWideConfig) throws VWException
	{
		throw Errors.notServed("orb_rpc_setSystemWideConfig");
	}

	public StringAndString[] orb_rpc_fetchServerConfiguration(RPCHeaderHolder headerIO, String names[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchServerConfiguration");
	}

	public WorkElementUnion[] orb_rpc_getWorkElementFields(RPCHeaderHolder headerO, int number, TableType tableType, WorkObjectId workObjectIds[], int number2, String text, boolean option, boolean option2, boolean option3, int number3, int number4) throws VWException
	{
		throw Errors.notServed("orb_rpc_getWorkElementFields");
	}

	public WorkObjectIdOrVWExeption[] orb_rpc_unlockSaveAndRedirect(RPCHeaderHolder headerIO, int number, int number2, int number3, WorkElement workElements[], String text, String text2, String text3, boolean option, boolean option2, boolean option3, boolean option4, String text4, String text5, RedirectType redirectType) throws VWException
	{
		throw Errors.notServed("orb_rpc_unlockSaveAndRedirect");
	}

	public String[] orb_rpc_getAvailableLocales(RPCHeaderHolder headerO) throws VWException
	{
		enter(headerO);
		return settings.getProperty("server.locales", "en").split("\\s*,\\s*");
	}

	public ParticipantStruct[] orb_rpc_fetchRoleParticipants(RPCHeaderHolder headerIO, String text, String text2, String names[], boolean option) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchRoleParticipants");
	}

	public Role orb_rpc_fetchMyRole(RPCHeaderHolder headerO, String text, String text2, String names[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchMyRole");
	}

	public Role[] orb_rpc_fetchMyRoles(RPCHeaderHolder headerO, String text, String names[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchMyRoles");
	}

	public WorkBasket orb_rpc_fetchMyWorkBasket(RPCHeaderHolder headerIO, String text, String text2, int number, String text3, String names[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchMyWorkBasket");
	}

	public WorkBasket[] orb_rpc_fetchMyWorkBaskets(RPCHeaderHolder headerO, String text, String text2, String names[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchMyWorkBaskets");
	}

	public WorkBasket[] orb_rpc_fetchWorkBasketsFromQueue(RPCHeaderHolder headerIO, int number, String names[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchWorkBasketsFromQueue");
	}

	public int orb_rpc_fetchPrivileges(RPCHeaderHolder headerIO) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchPrivileges");
	}

	public boolean orb_rpc_verifyDBConnection(RPCHeaderHolder headerO, DBConnection dbConnection) throws VWException
	{
		throw Errors.notServed("orb_rpc_verifyDBConnection");
	}

	public String[] orb_rpc_fetchAppSpaceNames(RPCHeaderHolder headerO, AppSpaceAccessLevel accessLevel, String names[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchAppSpaceNames");
	}

	public RoleDefinitionInfo[] orb_rpc_fetchRoles(RPCHeaderHolder headerIO, String text, String names[], String names2[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchRoles");
	}

	public String[] orb_rpc_fetchRoleNames(RPCHeaderHolder headerIO, AppSpaceAccessLevel accessLevel, String text, String names[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchRoleNames");
	}

	public ParticipantStruct[] orb_rpc_setRolePartipants(RPCHeaderHolder headerIO, String text, String text2, String names[], String names2[], String names3[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_setRolePartipants");
	}

	public Field[] orb_rpc_createLaunchStepElement(RPCHeaderHolder headerIO, String text, Field fields[], boolean option) throws VWException
	{
		throw Errors.notServed("orb_rpc_createLaunchStepElement");
	}

	public ApplicationSpaceInfo[] orb_rpc_fetchApplicationSpaces(RPCHeaderHolder headerIO, String names[], String names2[], int number) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchApplicationSpaces");
	}
}
