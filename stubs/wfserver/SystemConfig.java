/*
 * Stand-in for the workflow server (see WorkflowServer): the system configuration of an isolated region
 * and the system-wide configuration of the server, as the PERPC configuration calls read and change them
 * (getSystemConfigInfo, transferConfig, get/setSystemWideConfig, the queue/roster/log definition look-ups,
 * initializeRegion, fetchServerConfiguration, verifyDBConnection).
 *
 * The queues, rosters and event logs themselves stay in the Region (its tables, which also make the
 * configuration header and the name lists); they are kept there as the client sent them. The client
 * leaves out of what it sends the mandatory system fields and indexes the server told it of; this
 * class gives every table those back when it answers (the mandatory exposed fields of its kind and
 * the built-in system indexes), so a definition reads the same whether just made by a client or
 * fetched from here. System queues (type 3) are the server's own and left out of the configuration a
 * client fetches (a client makes and imports process and user-centric queues only). A transfer is checked before anything of it is taken: every index must be on
 * fields the table exposes, names must be given and unique within one transfer; a refused transfer
 * answers with the errors and changes nothing.
 *
 * The rest of a region's configuration (limits, logging state, statistics and attachment tracking,
 * region attributes, step processors, application spaces with their roles) is kept here as the last
 * transfer sent it. Application spaces: applicationSpaces(region) gives them to the other parts of the
 * stand-in (roles, work baskets).
 */
package wfserver;

import filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfo;
import filenet.pe.peorb.FileNet_PERPC.DBConnection;
import filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinition;
import filenet.pe.peorb.FileNet_PERPC.IndexDefinition;
import filenet.pe.peorb.FileNet_PERPC.LogDefinition;
import filenet.pe.peorb.FileNet_PERPC.OperationDefinition;
import filenet.pe.peorb.FileNet_PERPC.QueueDefinition;
import filenet.pe.peorb.FileNet_PERPC.RosterDefinition;
import filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo;
import filenet.pe.peorb.FileNet_PERPC.StringAndFValue;
import filenet.pe.peorb.FileNet_PERPC.StringAndString;
import filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo;
import filenet.pe.peorb.FileNet_PERPC.SystemWideConfig;
import filenet.pe.peorb.FileNet_PERPC.TransferResult;
import filenet.pe.peorb.FileNet_PERPC.VWException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;

final class SystemConfig
{
	/** source types of exposed fields: the kind of table (as the client numbers them) */
	static final int ROSTER = 1;
	static final int QUEUE = 2;
	static final int LOG = 3;

	private static final int INT = 1, STRING = 2, FLOAT = 8, TIME = 16;

	/** the mandatory exposed fields of each kind of table: name, type, length */
	private static final Object[][] QUEUE_FIELDS = {
		{ "F_WobNum", STRING, 32 }, { "F_WorkSpaceId", INT, 0 }, { "F_Locked", INT, 0 }, { "F_LockMachine", INT, 0 },
		{ "F_LockUser", INT, 0 }, { "F_LockTime", TIME, 0 }, { "F_BindPending", INT, 0 }, { "F_BoundUser", INT, 0 },
		{ "F_BoundMachine", INT, 0 }, { "F_Tag", STRING, 64 }, { "F_OperationId", INT, 0 }, { "F_WorkClassId", INT, 0 },
		{ "F_QueueWPClassId", INT, 0 }, { "F_EnqueueTime", TIME, 0 }, { "F_CreateTime", TIME, 0 },
		{ "F_InstrSheetId", INT, 0 }, { "F_WorkOrderId", INT, 0 }, { "F_SortOrder", INT, 0 }, { "F_UniqueId", FLOAT, 0 } };
	private static final Object[][] ROSTER_FIELDS = {
		{ "F_WobNum", STRING, 32 }, { "F_WorkClassId", INT, 0 }, { "F_ServerId", INT, 0 }, { "F_Tag", STRING, 64 } };
	private static final Object[][] LOG_FIELDS = {
		{ "F_WobNum", STRING, 32 }, { "F_WorkSpaceId", INT, 0 }, { "F_OperationId", INT, 0 }, { "F_InstrSheetId", INT, 0 },
		{ "F_WorkOrderId", INT, 0 }, { "F_Tag", STRING, 64 }, { "F_ParentWobNum", STRING, 32 }, { "F_WorkClassId", INT, 0 },
		{ "F_WPClassId", INT, 0 }, { "F_TimeStamp", TIME, 0 }, { "F_SeqNumber", INT, 0 }, { "F_UserId", INT, 0 },
		{ "F_BoundUserId", INT, 0 }, { "F_MachineId", INT, 0 }, { "F_EventType", INT, 0 }, { "F_Duration", INT, 0 },
		{ "F_OccurrenceId", INT, 0 }, { "F_Text", STRING, 128 }, { "F_WCRevision", INT, 0 }, { "F_ServerSeqNum", INT, 0 } };

	/** the built-in indexes of queues and rosters, which every table of the kind has */
	private static final IndexDefinition[] QUEUE_INDEXES = {
		new IndexDefinition("F_WobNum", new String[] { "F_WobNum" }, true, true),
		new IndexDefinition("F_Fifo", new String[] { "F_UniqueId" }, true, true),
		new IndexDefinition("F_SortRule", new String[] { "F_Locked", "F_SortOrder", "F_UniqueId" }, true, true) };
	private static final IndexDefinition[] ROSTER_INDEXES = {
		new IndexDefinition("F_WobNum", new String[] { "F_WobNum" }, true, true),
		new IndexDefinition("F_WobTag", new String[] { "F_Tag", "F_WobNum" }, true, true) };

	private static final Map<Region, SystemConfig> regions = new WeakHashMap<Region, SystemConfig>();
	private static final Map<Object, SystemWideConfig> servers = new WeakHashMap<Object, SystemWideConfig>();

	private int maxDBOperations;
	private int maxInstructions;
	private int loggingState;
	private boolean statsEnabled;
	private boolean trackAttachmentReferences;
	private String defaultLog;
	private StringAndFValue[] regionAttributes = new StringAndFValue[0];
	private final Map<Integer, StepProcessorInfo> stepProcessors = new LinkedHashMap<Integer, StepProcessorInfo>();
	private final Map<String, ApplicationSpaceInfo> applicationSpaces = new LinkedHashMap<String, ApplicationSpaceInfo>();
	private int nextStepProcessorId = 1;
	private int nextAppSpaceId = 1;

	private SystemConfig(Region r)
	{
		defaultLog = r.logs.isEmpty() ? "" : r.logs.keySet().iterator().next();
	}

	/** the configuration of a region, made on first use */
	static SystemConfig of(Region r)
	{
		synchronized (regions)
		{
			SystemConfig c = regions.get(r);
			if (c == null)
			{
				c = new SystemConfig(r);
				regions.put(r, c);
			}
			return c;
		}
	}

	/** empties a region (Region.initialize) and forgets its configuration */
	static void initialize(Region r)
	{
		synchronized (r)
		{
			r.initialize();
			synchronized (regions)
			{
				regions.put(r, new SystemConfig(r));
			}
		}
	}

	/** the application spaces of a region as the last transfer sent them (with their roles), by name */
	static Map<String, ApplicationSpaceInfo> applicationSpaces(Region r)
	{
		synchronized (r)
		{
			return new LinkedHashMap<String, ApplicationSpaceInfo>(of(r).applicationSpaces);
		}
	}

	// ---- the configuration as the client reads it

	/** the whole configuration of the region (getSystemConfigInfo) */
	static SystemConfigInfo info(Region r)
	{
		synchronized (r)
		{
			SystemConfig c = of(r);
			SystemConfigInfo s = new SystemConfigInfo();
			s.MaxDBOperations = c.maxDBOperations;
			s.MaxInstructions = c.maxInstructions;
			s.LoggingState = c.loggingState;
			s.callStats = new byte[0];
			s.statsEnabled = c.statsEnabled;
			s.TrackAttachmentReferences = c.trackAttachmentReferences;
			Region.Table dl = r.logs.get(c.defaultLog);
			s.DefaultLog = dl == null ? Region.logDefinition("") : log((LogDefinition)dl.definition);
			List<LogDefinition> logs = new ArrayList<LogDefinition>();
			for (Region.Table t : r.logs.values())
				logs.add(log((LogDefinition)t.definition));
			s.logDefinitions = logs.toArray(new LogDefinition[0]);
			List<QueueDefinition> queues = new ArrayList<QueueDefinition>();
			// system queues (type 3) are the server's own: no client configures them
			for (Region.Table t : r.queues.values())
				if (t.type != 3)
					queues.add(queue((QueueDefinition)t.definition));
			s.queueDefinitions = queues.toArray(new QueueDefinition[0]);
			List<RosterDefinition> rosters = new ArrayList<RosterDefinition>();
			for (Region.Table t : r.rosters.values())
				rosters.add(roster((RosterDefinition)t.definition));
			s.rosterDefinitions = rosters.toArray(new RosterDefinition[0]);
			s.applicationSpaces = c.applicationSpaces.values().toArray(new ApplicationSpaceInfo[0]);
			s.RegionAttrs = c.regionAttributes;
			s.StepProcessorInfoDefs = c.stepProcessors.values().toArray(new StepProcessorInfo[0]);
			s.deletedStepProcessorDefs = new StepProcessorInfo[0];
			// the client adds its own built-in indexes for queues and rosters; logs have none built in
			s.mandatoryQIndexes = new IndexDefinition[0];
			s.mandatoryQExpFields = fields(QUEUE_FIELDS, "ALL", QUEUE);
			s.mandatoryRIndexes = new IndexDefinition[0];
			s.mandatoryRExpFields = fields(ROSTER_FIELDS, "ALL", ROSTER);
			s.mandatoryLIndexes = new IndexDefinition[0];
			s.mandatoryLExpFields = fields(LOG_FIELDS, "ALL", LOG);
			return s;
		}
	}

	/** a queue definition as the client reads it: with the mandatory fields and built-in indexes */
	static QueueDefinition queue(QueueDefinition d)
	{
		return new QueueDefinition(d.name, d.description, join(fields(QUEUE_FIELDS, d.name, QUEUE), d.exposedFields, d.name, QUEUE),
				join(QUEUE_INDEXES, d.indexes), d.attributes, d.readSecurityPx, d.writeSecurityPx, d.queueType, d.isConnectorQueue,
				d.logicalName, d.operations, d.serverid, d.workBaskets);
	}

	static RosterDefinition roster(RosterDefinition d)
	{
		return new RosterDefinition(d.name, d.description, join(fields(ROSTER_FIELDS, d.name, ROSTER), d.exposedFields, d.name, ROSTER),
				join(ROSTER_INDEXES, d.indexes), d.attributes, d.readSecurityPx, d.writeSecurityPx, d.createSecurityPx, d.serverid);
	}

	static LogDefinition log(LogDefinition d)
	{
		return new LogDefinition(d.name, d.description, join(fields(LOG_FIELDS, d.name, LOG), d.exposedFields, d.name, LOG),
				join(new IndexDefinition[0], d.indexes), d.attributes);
	}

	/** the stored definition of a queue, by its name as the client sends it */
	static QueueDefinition queueOf(Region r, String name) throws VWException
	{
		Region.Table t = r.queue(name);
		if (t == null)
			throw Errors.notFound("Queue " + name);
		return (QueueDefinition)t.definition;
	}

	/** the names of the exposed fields of a queue (getExposedFields) */
	static String[] exposedFieldNames(QueueDefinition d)
	{
		ExposedFieldDefinition[] f = queue(d).exposedFields;
		String[] res = new String[f.length];
		for (int i = 0; i < f.length; i++)
			res[i] = f[i].fieldName;
		return res;
	}

	/** the operation names of a queue (getQueueOperations) */
	static String[] operationNames(QueueDefinition d)
	{
		OperationDefinition[] ops = d.operations == null ? new OperationDefinition[0] : d.operations;
		String[] res = new String[ops.length];
		for (int i = 0; i < ops.length; i++)
			res[i] = ops[i].name;
		return res;
	}

	private static ExposedFieldDefinition[] fields(Object[][] table, String source, int sourceType)
	{
		ExposedFieldDefinition[] res = new ExposedFieldDefinition[table.length];
		for (int i = 0; i < table.length; i++)
			res[i] = new ExposedFieldDefinition((String)table[i][0], (Integer)table[i][1], (Integer)table[i][2], true, true,
					source, sourceType, "");
		return res;
	}

	/** mandatory fields, then the table's own (system fields are those named F_...) */
	private static ExposedFieldDefinition[] join(ExposedFieldDefinition[] mandatory, ExposedFieldDefinition[] own, String source, int sourceType)
	{
		List<ExposedFieldDefinition> l = new ArrayList<ExposedFieldDefinition>();
		Set<String> names = new HashSet<String>();
		for (ExposedFieldDefinition f : mandatory)
			if (names.add(f.fieldName))
				l.add(f);
		for (ExposedFieldDefinition f : own == null ? new ExposedFieldDefinition[0] : own)
			if (names.add(f.fieldName))
				l.add(new ExposedFieldDefinition(f.fieldName, f.type, f.length, f.fieldName.startsWith("F_"), false,
						source, sourceType, f.prompt == null ? "" : f.prompt));
		return l.toArray(new ExposedFieldDefinition[0]);
	}

	/** built-in indexes, then the table's own (system indexes are those named F_...) */
	private static IndexDefinition[] join(IndexDefinition[] builtIn, IndexDefinition[] own)
	{
		List<IndexDefinition> l = new ArrayList<IndexDefinition>();
		Set<String> names = new HashSet<String>();
		for (IndexDefinition d : builtIn)
			if (names.add(d.indexName))
				l.add(d);
		for (IndexDefinition d : own == null ? new IndexDefinition[0] : own)
			if (names.add(d.indexName))
				l.add(new IndexDefinition(d.indexName, d.fieldNames, d.indexName.startsWith("F_"), false));
		return l.toArray(new IndexDefinition[0]);
	}

	// ---- a transfer

	/**
	 * Takes a transferred configuration (transferConfig): checks it whole, then stores the queues,
	 * rosters and logs it holds (new ones are added, the others replaced), the settings, the step
	 * processors (new ones get an id) and application spaces, and removes the step processors it
	 * names as deleted. Returns the errors, or the region's new configuration stamp as version.
	 */
	static TransferResult transfer(Region r, SystemConfigInfo in)
	{
		TransferResult res = new TransferResult();
		synchronized (r)
		{
			List<String> errors = check(in);
			if (!errors.isEmpty())
			{
				res.errors(errors.toArray(new String[0]));
				return res;
			}
			SystemConfig c = of(r);
			for (QueueDefinition d : list(in.queueDefinitions))
			{
				// -1 (all servers) is this server here, the only one
				d.serverid = Math.max(d.serverid, 0);
				r.addQueue(d);
			}
			for (RosterDefinition d : list(in.rosterDefinitions))
				r.addRoster(d);
			for (LogDefinition d : list(in.logDefinitions))
				r.addLog(d);
			if (in.DefaultLog != null && in.DefaultLog.name != null && in.DefaultLog.name.length() > 0)
			{
				if (!r.logs.containsKey(in.DefaultLog.name))
					r.addLog(in.DefaultLog);
				c.defaultLog = in.DefaultLog.name;
			}
			else if (!r.logs.containsKey(c.defaultLog) && !r.logs.isEmpty())
				c.defaultLog = r.logs.keySet().iterator().next();
			c.maxDBOperations = in.MaxDBOperations;
			c.maxInstructions = in.MaxInstructions;
			c.loggingState = in.LoggingState;
			c.statsEnabled = in.statsEnabled;
			c.trackAttachmentReferences = in.TrackAttachmentReferences;
			if (in.RegionAttrs != null)
				c.regionAttributes = in.RegionAttrs;
			for (StepProcessorInfo p : list(in.deletedStepProcessorDefs))
				c.stepProcessors.remove(Integer.valueOf(p.id));
			for (StepProcessorInfo p : list(in.StepProcessorInfoDefs))
			{
				if (p.id <= 0 || !c.stepProcessors.containsKey(Integer.valueOf(p.id)))
					p.id = p.id > 0 ? p.id : c.nextStepProcessorId;
				c.nextStepProcessorId = Math.max(c.nextStepProcessorId, p.id + 1);
				c.stepProcessors.put(Integer.valueOf(p.id), p);
			}
			for (ApplicationSpaceInfo a : list(in.applicationSpaces))
			{
				ApplicationSpaceInfo old = c.applicationSpaces.get(a.name);
				a.objId = old != null ? old.objId : a.objId > 0 ? a.objId : c.nextAppSpaceId++;
				a.revision = old == null ? 1 : old.revision + 1;
				c.applicationSpaces.put(a.name, a);
			}
			r.changed();
			res.version(Integer.toString(r.configStamp));
			return res;
		}
	}

	/** what a transfer breaks: tables without a name or named twice, indexes on fields the table does not expose */
	private static List<String> check(SystemConfigInfo in)
	{
		List<String> errors = new ArrayList<String>();
		Set<String> queues = new HashSet<String>(), rosters = new HashSet<String>(), logs = new HashSet<String>();
		for (QueueDefinition d : list(in.queueDefinitions))
			check("Queue", d.name, queues, d.exposedFields, QUEUE_FIELDS, d.indexes, errors);
		for (RosterDefinition d : list(in.rosterDefinitions))
			check("Roster", d.name, rosters, d.exposedFields, ROSTER_FIELDS, d.indexes, errors);
		for (LogDefinition d : list(in.logDefinitions))
			check("Event log", d.name, logs, d.exposedFields, LOG_FIELDS, d.indexes, errors);
		return errors;
	}

	private static void check(String kind, String name, Set<String> seen, ExposedFieldDefinition[] fields, Object[][] mandatory,
			IndexDefinition[] indexes, List<String> errors)
	{
		if (name == null || name.length() == 0)
		{
			errors.add(kind + " definition without a name.");
			return;
		}
		if (!seen.add(name))
			errors.add(kind + " " + name + " is defined twice.");
		Set<String> exposed = new HashSet<String>();
		for (Object[] m : mandatory)
			exposed.add((String)m[0]);
		for (ExposedFieldDefinition f : fields == null ? new ExposedFieldDefinition[0] : fields)
			exposed.add(f.fieldName);
		for (IndexDefinition x : indexes == null ? new IndexDefinition[0] : indexes)
			for (String f : x.fieldNames == null ? new String[0] : x.fieldNames)
				if (!exposed.contains(f))
					errors.add(kind + " " + name + ": index " + x.indexName + " is on " + f + ", which is not an exposed field.");
	}

	private static <T> List<T> list(T[] a)
	{
		List<T> l = new ArrayList<T>();
		if (a != null)
			for (T t : a)
				if (t != null)
					l.add(t);
		return l;
	}

	// ---- the server's system-wide configuration

	/** the system-wide configuration of a server (one per servant), made from its settings on first use */
	static SystemWideConfig systemWide(Object server, Properties settings)
	{
		synchronized (servers)
		{
			SystemWideConfig c = servers.get(server);
			if (c == null)
			{
				c = new SystemWideConfig(new StringAndFValue[0], Integer.parseInt(settings.getProperty("region.sessionTimeOut", "3600")),
						Integer.parseInt(settings.getProperty("server.statisticsInterval", "0")), 0, new DBConnection[0]);
				servers.put(server, c);
			}
			return c;
		}
	}

	/** replaces the system-wide configuration; a database connection sent without its password keeps the stored one */
	static void setSystemWide(Object server, Properties settings, SystemWideConfig in)
	{
		synchronized (servers)
		{
			SystemWideConfig old = systemWide(server, settings);
			DBConnection[] dbs = in.dbConnectionArray == null ? new DBConnection[0] : in.dbConnectionArray;
			for (DBConnection d : dbs)
				if (d.dbPassWd == null || d.dbPassWd.length() == 0)
					for (DBConnection o : old.dbConnectionArray)
						if (o.name.equals(d.name))
							d.dbPassWd = o.dbPassWd;
			servers.put(server, new SystemWideConfig(in.attributes == null ? new StringAndFValue[0] : in.attributes,
					in.sessionTimeOut, in.statisticsConsolidationInterval, in.systemWideFlags, dbs));
		}
	}

	/** the server settings the client asks for by key (fetchServerConfiguration): "server.<key>" of the settings */
	static StringAndString[] serverConfiguration(Properties settings, String[] keys)
	{
		List<StringAndString> l = new ArrayList<StringAndString>();
		for (String k : keys == null ? new String[0] : keys)
		{
			String v = settings.getProperty("server." + k);
			if (v != null)
				l.add(new StringAndString(k, v));
		}
		return l.toArray(new StringAndString[0]);
	}

	/** opens the database connection a client describes (by its JDBC URL) and says whether it could */
	static boolean verify(DBConnection d) throws VWException
	{
		if (d == null || d.connectionURL == null || d.connectionURL.length() == 0)
			throw Errors.badArgument("The database connection has no URL.");
		try (Connection c = DriverManager.getConnection(d.connectionURL, d.dbUserName, d.dbPassWd))
		{
			return c.isValid(5);
		}
		catch (java.sql.SQLException e)
		{
			return false;
		}
	}
}
