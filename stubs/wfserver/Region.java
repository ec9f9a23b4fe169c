/*
 * Stand-in for the workflow server (see WorkflowServer): the in-memory state of one isolated region.
 * A region starts with the queues, rosters and event logs that the stand-in's settings name for a new
 * region (wfserver.properties: region.queues, region.rosters, region.logs) and is then changed only by
 * what clients send: transferred configuration and workflows, the work items launched from them,
 * user information, the sessions that called, and the events of the event log. Its
 * configuration carries a time stamp (seconds) that changes with every change; a client whose header
 * carries another stamp gets the configuration header again.
 */
package wfserver;

import filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult;
import filenet.pe.peorb.FileNet_PERPC.ConfigHdrStruct;
import filenet.pe.peorb.FileNet_PERPC.EnvironmentData;
import filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinition;
import filenet.pe.peorb.FileNet_PERPC.Field;
import filenet.pe.peorb.FileNet_PERPC.IndexDefinition;
import filenet.pe.peorb.FileNet_PERPC.LogDefinition;
import filenet.pe.peorb.FileNet_PERPC.OperationDefinition;
import filenet.pe.peorb.FileNet_PERPC.ParticipantStruct;
import filenet.pe.peorb.FileNet_PERPC.QueueDefinition;
import filenet.pe.peorb.FileNet_PERPC.RosterDefinition;
import filenet.pe.peorb.FileNet_PERPC.StringAndFValue;
import filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class Region
{
	/** qType of a roster and of an event log in the configuration header (queues carry their queue type 1..3) */
	static final int ROSTER = 5;
	static final int LOG = 6;

	/** a queue, roster or event log of the region, with the view id the client addresses it by */
	static final class Table
	{
		final String name;
		final int type;
		final int id;
		Object definition;

		Table(String name, int type, int id, Object definition)
		{
			this.name = name;
			this.type = type;
			this.id = id;
			this.definition = definition;
		}
	}

	/** a client session as the region saw it: first and last call, machine and API version sent */
	static final class Session
	{
		final String user;
		final int logonTime;
		int lastCall;
		String machine;
		String apiVersion;

		Session(String user, int now)
		{
			this.user = user;
			this.logonTime = now;
			this.lastCall = now;
		}
	}

	/** an event of the region's event log, recorded as a client's call changes a work item */
	static final class Event
	{
		final int seq;
		final int time;
		final int type;
		final String user;
		final int userId;
		final String log;
		final String wobNumber;
		final String workflowNumber;
		final String workClass;
		final String step;
		final int stepId;
		final int occurrence;
		final int workSpaceId;
		final String queue;
		final int originator;
		final String comment;
		final String response;
		final String text;
		int queueId;
		/** the milestone's index for a milestone event (125), else -1; its level */
		int operationId = -1;
		int machineId;
		final List<Field> data = new ArrayList<Field>();

		Event(int seq, int type, String user, int userId, String log, WorkItem item, String text)
		{
			this.seq = seq;
			this.time = now();
			this.type = type;
			this.user = user;
			this.userId = userId;
			this.log = log;
			this.wobNumber = item.wobNumber;
			this.workflowNumber = item.workflowNumber;
			this.workClass = item.workflow.name;
			this.step = item.step == null ? "" : item.step.name;
			this.stepId = item.step == null ? 0 : item.step.id;
			Integer visits = item.step == null ? null : item.visits.get(Integer.valueOf(item.step.id));
			this.occurrence = visits == null ? 0 : visits.intValue();
			this.workSpaceId = item.workflow.workSpaceId;
			this.originator = item.launchedById;
			this.comment = item.comment;
			this.response = item.response;
			this.queue = item.queue == null ? "" : item.queue;
			this.text = text == null ? "" : text;
			data.addAll(item.data.values());
		}
	}

	final int number;
	private final Properties settings;
	int configStamp;
	private int nextId = 1;
	final Map<String, Table> queues = new LinkedHashMap<String, Table>();
	final Map<String, Table> rosters = new LinkedHashMap<String, Table>();
	final Map<String, Table> logs = new LinkedHashMap<String, Table>();
	final Map<String, Table> workClasses = new LinkedHashMap<String, Table>();
	final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	final Map<String, EnvironmentData> userInfo = new LinkedHashMap<String, EnvironmentData>();
	/** transferred workflows by version string; the work classes above hold the latest of each name */
	final Map<String, Workflow> versions = new LinkedHashMap<String, Workflow>();
	/** work items that stand in a queue, oldest first */
	final List<WorkItem> items = new ArrayList<WorkItem>();
	final List<Event> events = new ArrayList<Event>();
	private int nextWorkClassId = 1;
	private int nextWorkSpaceId = 1;
	private double nextUniqueId = 1;

	Region(int number, Properties settings)
	{
		this.number = number;
		this.settings = settings;
		initialize();
	}

	static int now()
	{
		return (int)(System.currentTimeMillis() / 1000);
	}

	/** empties the region and gives it the queues, rosters and logs of a new region */
	synchronized void initialize()
	{
		queues.clear();
		rosters.clear();
		logs.clear();
		workClasses.clear();
		userInfo.clear();
		versions.clear();
		items.clear();
		events.clear();
		for (String q : list("region.queues"))
		{
			String[] nt = q.split(":");
			addQueue(queueDefinition(nt[0], nt.length > 1 ? Integer.parseInt(nt[1].trim()) : 1));
		}
		for (String r : list("region.rosters"))
			addRoster(rosterDefinition(r));
		for (String l : list("region.logs"))
			addLog(logDefinition(l));
		changed();
	}

	private List<String> list(String key)
	{
		List<String> l = new ArrayList<String>();
		for (String s : settings.getProperty(key, "").split(","))
			if (s.trim().length() > 0)
				l.add(s.trim());
		return l;
	}

	synchronized void changed()
	{
		int t = now();
		configStamp = t > configStamp ? t : configStamp + 1;
	}

	synchronized void addQueue(QueueDefinition d)
	{
		Table old = queues.get(d.name);
		queues.put(d.name, new Table(d.name, d.queueType, old == null ? nextId++ : old.id, d));
	}

	synchronized void addRoster(RosterDefinition d)
	{
		Table old = rosters.get(d.name);
		rosters.put(d.name, new Table(d.name, ROSTER, old == null ? nextId++ : old.id, d));
	}

	synchronized void addLog(LogDefinition d)
	{
		Table old = logs.get(d.name);
		logs.put(d.name, new Table(d.name, LOG, old == null ? nextId++ : old.id, d));
	}

	/**
	 * Takes a transferred workflow: it becomes the current version of its work class (in the same work
	 * space unless a new one is asked for), and the queues its steps name are made as process queues
	 * where the region has none of that name. Returns the version string (VWVersion form 3).
	 */
	synchronized String transfer(Workflow w, String connectionPoint, String service, boolean newWorkSpace)
	{
		Table old = workClasses.get(w.name);
		Workflow prev = old == null ? null : (Workflow)old.definition;
		w.workClassId = prev == null ? nextWorkClassId++ : prev.workClassId;
		w.workSpaceId = prev == null || newWorkSpace ? nextWorkSpaceId++ : prev.workSpaceId;
		int t = now();
		if (prev != null && prev.version.endsWith("\t" + t))
			t++;
		w.transferTime = t;
		w.version = "~~3\t" + connectionPoint + "\t" + service + "\t" + number + "\t" + w.workSpaceId + "\t" + w.workClassId + "\t" + t;
		workClasses.put(w.name, new Table(w.name, 0, w.workClassId, w));
		versions.put(w.version, w);
		for (Workflow.Step st : w.steps.values())
			if (st.queue.length() > 0 && queue(st.queue) == null)
				addQueue(queueDefinition(st.queue, 1));
		changed();
		return w.version;
	}

	/** the current workflow of a work class id in a work space, else null */
	synchronized Workflow workflow(int workSpaceId, int workClassId)
	{
		Workflow found = null;
		for (Workflow w : versions.values())
			if (w.workSpaceId == workSpaceId && w.workClassId == workClassId)
				found = w;
		return found;
	}

	/** the workflow of a version string (any connection point and service name) or of a work class name */
	synchronized Workflow workflow(String nameOrVersion)
	{
		if (nameOrVersion != null && nameOrVersion.startsWith("~~"))
		{
			String[] p = nameOrVersion.split("\t");
			for (Workflow w : versions.values())
			{
				String[] q = w.version.split("\t");
				if (p.length == q.length && p[p.length - 4].equals(q[q.length - 4]) && p[p.length - 3].equals(q[q.length - 3])
						&& p[p.length - 2].equals(q[q.length - 2]) && p[p.length - 1].equals(q[q.length - 1]))
					return w;
			}
			return null;
		}
		Table t = workClasses.get(nameOrVersion);
		return t == null ? null : (Workflow)t.definition;
	}

	/** records an event of a work item in the region's event log (its first log; none when it has no log) */
	synchronized Event log(int type, String user, int userId, WorkItem item, String text)
	{
		if (logs.isEmpty())
			return null;
		Event e = new Event(events.size() + 1, type, user, userId, logs.keySet().iterator().next(), item, text);
		Table q = queue(e.queue);
		e.queueId = q == null ? 0 : q.id;
		events.add(e);
		return e;
	}

	/** whether a work item of this workflow stands in the region */
	synchronized boolean hasWorkflow(String workflowNumber)
	{
		for (WorkItem i : items)
			if (i.workflowNumber.equals(workflowNumber))
				return true;
		return false;
	}

	/** the roster that holds the workflows of a work class: the region's first roster */
	synchronized String rosterOf(Workflow w)
	{
		return rosters.isEmpty() ? "" : rosters.keySet().iterator().next();
	}

	synchronized double nextUniqueId()
	{
		return nextUniqueId++;
	}

	/** the items standing in a queue */
	synchronized List<WorkItem> inQueue(String queue)
	{
		List<WorkItem> l = new ArrayList<WorkItem>();
		for (WorkItem i : items)
			if (i.queue.equals(queue))
				l.add(i);
		return l;
	}

	/** the configuration header a client gets when its time stamp is not the region's */
	synchronized ConfigHdrResult configHeader(String serverName, String version)
	{
		List<ConfigHdrStruct> l = new ArrayList<ConfigHdrStruct>();
		for (Table t : queues.values())
			l.add(new ConfigHdrStruct(t.name, t.id, t.id, t.type));
		for (Table t : rosters.values())
			l.add(new ConfigHdrStruct(t.name, t.id, t.id, ROSTER));
		for (Table t : logs.values())
			l.add(new ConfigHdrStruct(t.name, t.id, t.id, LOG));
		return new ConfigHdrResult(l.toArray(new ConfigHdrStruct[0]), serverName, version,
				Integer.parseInt(settings.getProperty("region.dbType", "0")), 0, 0,
				Integer.parseInt(settings.getProperty("region.sessionTimeOut", "3600")), 0,
				settings.getProperty("region.sysAdminGroup", ""), settings.getProperty("region.sysConfigGroup", ""),
				settings.getProperty("region.language", "en"));
	}

	/**
	 * Names of the queues: user-centric queues (type 2) carry the subscript of their server, 0 here,
	 * as "Inbox(0)"; system queues (type 3) only when asked for.
	 */
	synchronized String[] queueNames(boolean includeSystem)
	{
		List<String> l = new ArrayList<String>();
		for (Table t : queues.values())
		{
			if (t.type == 3 && !includeSystem)
				continue;
			l.add(t.type == 2 ? t.name + "(0)" : t.name);
		}
		return l.toArray(new String[0]);
	}

	/** the queue of a name as the client sends it, with or without the server subscript */
	synchronized Table queue(String name)
	{
		Table t = queues.get(name);
		if (t == null && name != null && name.endsWith(")") && name.indexOf('(') > 0)
			t = queues.get(name.substring(0, name.indexOf('(')));
		return t;
	}

	static QueueDefinition queueDefinition(String name, int type)
	{
		return new QueueDefinition(name, "", new ExposedFieldDefinition[0], new IndexDefinition[0], new StringAndFValue[0],
				new ParticipantStruct[0], new ParticipantStruct[0], type, false, name, new OperationDefinition[0], 0,
				new WorkBasketDefinition[0]);
	}

	static RosterDefinition rosterDefinition(String name)
	{
		return new RosterDefinition(name, "", new ExposedFieldDefinition[0], new IndexDefinition[0], new StringAndFValue[0],
				new ParticipantStruct[0], new ParticipantStruct[0], new ParticipantStruct[0], 0);
	}

	/**
	 * a new event log: it exposes the workflow number and finds its events by it (the client's workflow
	 * history needs such an index)
	 */
	static LogDefinition logDefinition(String name)
	{
		return new LogDefinition(name, "",
				new ExposedFieldDefinition[] { new ExposedFieldDefinition("F_WorkFlowNumber", 2, 32, false, false, "", 0, "") },
				new IndexDefinition[] { new IndexDefinition("F_WorkFlowNumber", new String[] { "F_WorkFlowNumber" }, true, true) },
				new StringAndFValue[0]);
	}
}
