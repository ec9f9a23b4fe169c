/*
 * Stand-in for the workflow server, which is not here: a servant on the project's own PERPCPOA that
 * WorkflowServer starts on loopback. Every call with an RPC header is checked first (enter): the isolated
 * region must be one of the content-server stand-in's domain file served at this server's port, and the
 * identity token in the header must be the one the domain made for that user with the region password
 * (Directory.checkToken), so only a user who logged on with the right password is served. The header
 * goes back with the user's security id, the session's logon time and, when the client's configuration
 * time stamp is not the region's, the region's configuration header. The header's signature
 * (syncVersion) must be the one the client computes over the call with the region password
 * (Directory.checkSignature); a call signed otherwise is refused. Calls are answered from the state of
 * the region (Region), which is filled only from what clients sent: transferred workflows (Workflow)
 * are launched into work items (WorkItem) that move along the routes of their definition as clients
 * dispatch them; queries of queues, rosters and event logs select with Query; every change to a work
 * item is recorded in the region's event log, from which the statistics are counted (Statistics). The
 * system configuration (SystemConfig) and roles, work baskets and application spaces (Participants)
 * have classes of their own. A call it does not serve raises VWException saying so (the two calls whose
 * IDL declares no exception, orb_rpc_getCallStatistics and an orb_rpc_shutdown it cannot do, as an
 * exception reply).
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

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

	/** event types of the event log, as the client names them (VWLoggingOptionType) */
	static final int EV_MILESTONE = 125;
	static final int EV_CREATED = 140;
	static final int EV_TERMINATED = 160;
	static final int EV_LOCKED = 350;
	static final int EV_QUEUED = 352;
	static final int EV_DISPATCHED = 360;
	static final int EV_SAVED = 365;
	static final int EV_DELEGATED = 382;
	static final int EV_REASSIGNED = 384;
	static final int EV_RETURNED = 386;
	static final int EV_ABORTED = 390;
	static final int EV_FORCED_TERMINATE = 190;
	static final int EV_FORCED_DELETE = 200;

	private final Directory directory;
	private final Properties settings;
	private final String serverName;
	private final String version;
	private final String service;
	private final Map<Integer, Region> regions = new HashMap<Integer, Region>();
	private Runnable onShutdown;
	/** the operation of the call this thread serves: the signature of its header names it */
	private final ThreadLocal<String> operation = new ThreadLocal<String>();

	PERPCServant(Directory directory, Properties settings, String serverName)
	{
		this.directory = directory;
		this.settings = settings;
		this.serverName = serverName;
		this.version = settings.getProperty("server.version", "wfserver-1");
		this.service = "VWService:" + serverName.substring(serverName.indexOf(' ') + 1);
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
		directory.checkSignature(ir, in, operation.get());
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

	/** a VWException out of a call whose IDL declares none: _invoke replies with it */
	private static final class NotServed extends RuntimeException
	{
		final VWException reply;

		NotServed(VWException reply)
		{
			this.reply = reply;
		}
	}

	public OutputStream _invoke(String method, InputStream in, ResponseHandler responseHandler)
	{
		operation.set(method);
		try
		{
			return super._invoke(method, in, responseHandler);
		}
		catch (NotServed e)
		{
			OutputStream out = responseHandler.createExceptionReply();
			VWExceptionHelper.write(out, e.reply);
			return out;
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
			throw new NotServed(Errors.notServed("orb_rpc_shutdown"));
		onShutdown.run();
	}

	// ---- queries

	/** the values a queue query compares: the item's data fields and its system values */
	static Map<String, Object> record(WorkItem item)
	{
		Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
		for (Field f : item.data.values())
			m.put(f.name, Values.value(f.value));
		m.put("F_WobNum", item.wobNumber);
		m.put("F_WorkFlowNumber", item.workflowNumber);
		m.put("F_StepName", item.step.name);
		m.put("F_EnqueueTime", Long.valueOf(item.enqueueTime));
		m.put("F_StartTime", Long.valueOf(item.launchTime));
		m.put("F_Locked", Integer.valueOf(item.lockedBy == null ? 0 : 1));
		m.put("F_BoundUser", item.participant == null ? "" : item.participant);
		m.put("F_Class", item.workflow.name);
		return m;
	}

	/** the fields of a work object or queue element: system fields, then every data field */
	static List<Field> itemFields(WorkItem item)
	{
		List<Field> l = new ArrayList<Field>();
		l.add(Values.field("*F_WorkClass", 2, item.workflow.name, true, Values.MODE_IN));
		l.add(Values.field("*F_WorkClassId", 1, Integer.valueOf(item.workflow.workClassId), true, Values.MODE_IN));
		l.add(Values.field("*F_WorkSpaceId", 1, Integer.valueOf(item.workflow.workSpaceId), true, Values.MODE_IN));
		l.add(Values.field("*F_WorkObjectNumber", 2, item.wobNumber, true, Values.MODE_IN));
		l.add(Values.field("F_WorkFlowNumber", 2, item.workflowNumber, true, Values.MODE_IN));
		l.add(Values.field("F_StepName", 2, item.step.name, true, Values.MODE_IN));
		l.add(Values.field("*F_CurrentQueue", 2, item.queue, true, Values.MODE_IN));
		l.add(Values.field("*F_LockedUserName", 2, item.lockedBy == null ? "" : item.lockedBy, true, Values.MODE_IN));
		l.add(Values.field("F_Locked", 1, Integer.valueOf(item.lockedBy == null ? 0 : 1), true, Values.MODE_IN));
		l.add(Values.field("F_EnqueueTime", 16, Long.valueOf(item.enqueueTime), true, Values.MODE_IN));
		l.add(Values.field("F_StartTime", 16, Long.valueOf(item.launchTime), true, Values.MODE_IN));
		l.add(Values.field("F_Comment", 2, item.comment, false, Values.MODE_INOUT));
		responses(l, item.step, item);
		for (Field f : item.data.values())
			l.add(Values.with(f, f.value, Values.MODE_INOUT));
		return l;
	}

	static WorkObjectId idOf(WorkItem item, int queueId)
	{
		return new WorkObjectId(item.uniqueId, item.wobBytes(), queueId);
	}

	/** the queue of a view id */
	private static Region.Table queueById(Region r, int viewId) throws VWException
	{
		synchronized (r)
		{
			for (Region.Table t : r.queues.values())
				if (t.id == viewId)
					return t;
		}
		throw Errors.notFound("Queue " + viewId);
	}

	/** the index fields of a query: F_WobNum, F_Fifo and F_SortRule are built in, else an index of the queue definition */
	private static String[] indexFields(Region.Table q, String index) throws VWException
	{
		if (index == null || index.length() == 0 || index.equals("F_Fifo") || index.equals("F_SortRule"))
			return new String[0];
		if (index.equals("F_WobNum"))
			return new String[] { "F_WobNum" };
		for (IndexDefinition d : ((QueueDefinition)q.definition).indexes)
			if (d.indexName.equals(index))
				return d.fieldNames;
		throw Errors.notFound("Index " + index + " of queue " + q.name);
	}

	/**
	 * The items of a queue a query selects, in the order of its index: items locked by another user
	 * only with QUERY_READ_LOCKED (0x01); a user-bound query of a user-centric queue only the items
	 * bound to the caller (the client marks every query of a queue opened without subscript as
	 * user-bound).
	 */
	private List<WorkItem> select(Call c, Region.Table q, String index, FValue first, FValue last, int flags, String filter,
			FValue subs, boolean userBound) throws VWException
	{
		final String[] fields = indexFields(q, index);
		Query query;
		try
		{
			query = new Query(filter, Values.values(subs), fields, Values.values(first), Values.values(last), flags);
		}
		catch (IllegalArgumentException e)
		{
			throw Errors.badArgument(e.getMessage());
		}
		List<WorkItem> l = new ArrayList<WorkItem>();
		for (WorkItem i : c.region.inQueue(q.name))
		{
			if (i.lockedBy != null && !i.lockedBy.equals(c.user) && (flags & 0x01) == 0)
				continue;
			if (userBound && q.type == 2 && !c.user.equalsIgnoreCase(String.valueOf(i.participant)))
				continue;
			if (query.matches(record(i)))
				l.add(i);
		}
		if (fields.length > 0)
			l.sort((a, b) -> {
							Map<String, Object> ra = record(a), rb = record(b);
							for (String f : fields)
				{
								Integer cmp = Query.compare(ra.get(f), rb.get(f));
								if (cmp != null && cmp != 0)
								return cmp;
				}
							return Double.compare(a.uniqueId, b.uniqueId);
			});
		if ((flags & 0x4000) != 0)
			java.util.Collections.reverse(l);
		return l;
	}

	// ---- rosters and event logs

	/** one record a query selects: its place for paging, and the work item or log event it shows */
	static final class Rec
	{
		final double id;
		final WorkItem item;
		final Region.Event event;
		final WorkObjectId wobId;

		Rec(double id, WorkItem item, Region.Event event, WorkObjectId wobId)
		{
			this.id = id;
			this.item = item;
			this.event = event;
			this.wobId = wobId;
		}
	}

	/** the values a log query compares: the event's own values and the data fields of its work item */
	static Map<String, Object> record(Region.Event e)
	{
		Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
		for (Field f : e.data)
			m.put(f.name, Values.value(f.value));
		m.put("F_EventType", Integer.valueOf(e.type));
		m.put("F_TimeStamp", Long.valueOf(e.time));
		m.put("F_SeqNumber", Integer.valueOf(e.seq));
		m.put("F_UserId", Integer.valueOf(e.userId));
		m.put("F_QueueName", e.queue);
		m.put("F_StepName", e.step);
		m.put("F_WobNum", e.wobNumber);
		m.put("F_WorkFlowNumber", e.workflowNumber);
		m.put("F_Class", e.workClass);
		m.put("F_Text", e.text);
		m.put("F_LogTime", Long.valueOf(e.time));
		m.put("F_InstrSheetId", Integer.valueOf(0));
		m.put("F_WorkOrderId", Integer.valueOf(e.stepId));
		m.put("F_OperationId", Integer.valueOf(e.operationId));
		m.put("F_MachineId", Integer.valueOf(e.machineId));
		m.put("F_WorkSpaceId", Integer.valueOf(e.workSpaceId));
		m.put("F_WPClassId", Integer.valueOf(e.queueId));
		m.put("F_OccurrenceId", Integer.valueOf(e.occurrence));
		return m;
	}

	static List<Field> eventFields(Region.Event e)
	{
		List<Field> l = new ArrayList<Field>();
		l.add(Values.field("F_EventType", 1, Integer.valueOf(e.type), true, Values.MODE_IN));
		l.add(Values.field("F_TimeStamp", 16, Long.valueOf(e.time), true, Values.MODE_IN));
		l.add(Values.field("F_UniqueId", 8, Double.valueOf(e.seq), true, Values.MODE_IN));
		l.add(Values.field("F_SeqNumber", 1, Integer.valueOf(e.seq), true, Values.MODE_IN));
		l.add(Values.field("F_UserId", 1, Integer.valueOf(e.userId), true, Values.MODE_IN));
		l.add(Values.field("F_QueueName", 2, e.queue, true, Values.MODE_IN));
		l.add(Values.field("F_Text", 2, e.text, true, Values.MODE_IN));
		l.add(Values.field("F_BoundUserId", 1, Integer.valueOf(0), true, Values.MODE_IN));
		l.add(Values.field("F_StepName", 2, e.step, true, Values.MODE_IN));
		l.add(Values.field("*F_WorkClass", 2, e.workClass, true, Values.MODE_IN));
		l.add(Values.field("*F_WorkObjectNumber", 2, e.wobNumber, true, Values.MODE_IN));
		l.add(Values.field("F_WorkFlowNumber", 2, e.workflowNumber, true, Values.MODE_IN));
		l.add(Values.field("F_InstrSheetId", 1, Integer.valueOf(0), true, Values.MODE_IN));
		l.add(Values.field("F_WorkOrderId", 1, Integer.valueOf(e.stepId), true, Values.MODE_IN));
		l.add(Values.field("F_OperationId", 1, Integer.valueOf(e.operationId), true, Values.MODE_IN));
		l.add(Values.field("F_MachineId", 1, Integer.valueOf(e.machineId), true, Values.MODE_IN));
		l.add(Values.field("F_WorkSpaceId", 1, Integer.valueOf(e.workSpaceId), true, Values.MODE_IN));
		l.add(Values.field("F_WPClassId", 1, Integer.valueOf(e.queueId), true, Values.MODE_IN));
		l.add(Values.field("F_OccurrenceId", 1, Integer.valueOf(e.occurrence), true, Values.MODE_IN));
		l.add(Values.field("F_Originator", 1, Integer.valueOf(e.originator), true, Values.MODE_IN));
		l.add(Values.field("F_Comment", 2, e.comment, true, Values.MODE_IN));
		l.add(Values.field("F_Response", 2, e.response, true, Values.MODE_IN));
		for (Field f : e.data)
			l.add(Values.with(f, f.value, Values.MODE_IN));
		return l;
	}

	/** the fields of a roster element: those of its work item, with the roster, launch date and originator */
	static List<Field> rosterFields(WorkItem item, String roster)
	{
		List<Field> l = itemFields(item);
		l.add(Values.field("*F_RosterName", 2, roster, true, Values.MODE_IN));
		l.add(Values.field("*F_StartTime", 16, Long.valueOf(item.launchTime), true, Values.MODE_IN));
		l.add(Values.field("*F_Originator", 64, item.launchedBy, true, Values.MODE_IN));
		return l;
	}

	/** a roster or log by its view id, else by its name (the client knows no view id of an event log) */
	private static Region.Table byId(Map<String, Region.Table> tables, int viewId, String name, String kind) throws VWException
	{
		for (Region.Table t : tables.values())
			if (t.id == viewId)
				return t;
		if (name != null && tables.containsKey(name))
			return tables.get(name);
		throw Errors.notFound(kind + " " + (name == null || name.length() == 0 ? String.valueOf(viewId) : name));
	}

	/**
	 * The records of a query of a queue (type 2), roster (1) or event log (3): a roster holds the work
	 * items of the workflows launched into it that have not ended; a log the events recorded in it, in
	 * order. Filter and first/last values as for queues (Query); a log's index is F_TimeStamp (or
	 * F_LogTime), F_SeqNumber or F_WorkFlowNumber, a roster's F_WobNum.
	 */
	private List<Rec> records(Call c, int queryType, int viewId, String name, String index, FValue first, FValue last, int flags,
			String filter, FValue subs, boolean userBound) throws VWException
	{
		Region r = c.region;
		List<Rec> l = new ArrayList<Rec>();
		if (queryType == 2)
		{
			Region.Table q = queueById(r, viewId);
			for (WorkItem i : select(c, q, index, first, last, flags, filter, subs, userBound))
				l.add(new Rec(i.uniqueId, i, null, idOf(i, q.id)));
			return l;
		}
		if (queryType != 1 && queryType != 3)
			throw Errors.notServed("orb_rpc_fetchQuery of query type " + queryType);
		Region.Table t = byId(queryType == 1 ? r.rosters : r.logs, viewId, name, queryType == 1 ? "Roster" : "Event log");
		String[] fields = index == null || index.length() == 0 ? new String[0]
				: queryType == 1 && index.equals("F_WobNum") ? new String[] { "F_WobNum" }
				: queryType == 3 && (index.equals("F_TimeStamp") || index.equals("F_LogTime") || index.equals("F_SeqNumber")
					|| index.equals("F_WorkFlowNumber")) ? new String[] { index }
			: null;
		if (fields == null)
			throw Errors.notFound("Index " + index + " of " + t.name);
		Query query;
		try
		{
			query = new Query(filter, Values.values(subs), fields, Values.values(first), Values.values(last), flags);
		}
		catch (IllegalArgumentException e)
		{
			throw Errors.badArgument(e.getMessage());
		}
		if (queryType == 1)
		{
			for (WorkItem i : r.items)
				if (r.rosterOf(i.workflow).equals(t.name) && query.matches(record(i)))
					l.add(new Rec(i.uniqueId, i, null, idOf(i, t.id)));
		}
		else
			for (Region.Event e : r.events)
				if (e.log.equals(t.name) && query.matches(record(e)))
					l.add(new Rec(e.seq, null, e, new WorkObjectId(e.seq, WorkItem.bytes(e.wobNumber), t.id)));
		if ((flags & 0x4000) != 0)
			java.util.Collections.reverse(l);
		return l;
	}

	// ---- work: launch steps, launching, work items

	/**
	 * the signature of a transferred workflow: its fields with their initial value expressions (first the
	 * system field F_Subject with the definition's subject), roster, log, maps, milestones
	 */
	private WorkfloSignature signature(Region r, Workflow w)
	{
		Field[] fields = new Field[w.fields.size() + 1];
		fields[0] = Values.field("F_Subject", 2, false, Values.of(2, w.subject), true, Values.MODE_INOUT);
		int i = 1;
		for (Workflow.FieldDef d : w.fields.values())
			fields[i++] = Values.field(d.name, d.type, d.isArray, Values.of(2, d.valueExpr == null ? "" : d.valueExpr), false, Values.MODE_INOUT);
		String[] milestones = new String[w.milestones.size()];
		for (i = 0; i < milestones.length; i++)
			milestones[i] = w.milestones.get(i)[0];
		ParticipantStruct by = directory.participant(w.transferredById);
		if (by == null)
			by = new ParticipantStruct("", "", w.transferredById, "", false, "");
		return new WorkfloSignature(w.transferTime, "", 0, r.rosterOf(w), r.logs.isEmpty() ? "" : r.logs.keySet().iterator().next(), "", w.name,
				w.workSpaceId, w.transferredById, false, "", false, by, fields, new StringAndLong[] { new StringAndLong("Workflow", 0) },
				milestones, new String[0], new String[0], new String[0]);
	}

	/** the item of a work object id the client sent, else null */
	static WorkItem item(Region r, WorkObjectId id)
	{
		String wob = id == null || id.wobNumber == null ? "" : WorkItem.hex(id.wobNumber);
		synchronized (r)
		{
			for (WorkItem i : r.items)
				if (i.wobNumber.equals(wob))
					return i;
		}
		return null;
	}

	/** the queue an item stands in */
	private static Region.Table queueOf(Region r, WorkItem item)
	{
		return r.queue(item.queue);
	}

	/** the response of an item after a save of these fields: the one their response selection picks, else the item's */
	static String response(WorkItem item, Field[] fields)
	{
		String response = item.response;
		for (Field f : fields == null ? new Field[0] : fields)
			if (f.name.equals("F_Responses"))
			{
				Object[] flags = Values.values(f.value);
				for (int i = 0; i < flags.length && i < item.step.responses.size(); i++)
					if (Integer.valueOf(1).equals(flags[i]))
						response = item.step.responses.get(i);
			}
		return response;
	}

	/** takes the values the client saved: subject, comment, response and the workflow's data fields */
	static void save(WorkItem item, Field[] fields) throws VWException
	{
		item.response = response(item, fields);
		for (Field f : fields == null ? new Field[0] : fields)
		{
			if (f.name.equals("F_Comment"))
				item.comment = String.valueOf(Values.value(f.value));
			else if (item.data.containsKey(f.name))
				item.data.put(f.name, Values.with(f, f.value, Values.MODE_INOUT));
			else if (!f.name.startsWith("F_") && !f.name.startsWith("*"))
				throw Errors.badArgument("Workflow " + item.workflow.name + " has no field " + f.name + ".");
		}
	}

	/**
	 * Moves a dispatched item along the routes of its step: to each next step (a copy of the item for
	 * every step after the first); an item whose step has no route leaves the region's queues.
	 * Returns the items at their new steps (none when the item left). The caller has checked the
	 * response (unlockSaveAndRedirect).
	 */
	static List<WorkItem> dispatch(Region r, WorkItem item)
	{
		List<Integer> next = item.step.next();
		item.returnQueue = null;
		item.returnParticipant = null;
		List<WorkItem> moved = new ArrayList<WorkItem>();
		if (next.isEmpty())
		{
			r.items.remove(item);
			return moved;
		}
		for (int k = 1; k < next.size(); k++)
		{
			WorkItem c = item.copy(r.nextUniqueId());
			moveTo(c, item.workflow.steps.get(next.get(k)));
			r.items.add(c);
			moved.add(c);
		}
		moveTo(item, item.workflow.steps.get(next.get(0)));
		moved.add(0, item);
		return moved;
	}

	/** records that an item reached a milestone of its workflow (a step's pre- or post-milestone), if one is named */
	static void milestone(Call c, WorkItem item, String name)
	{
		for (int i = 0; name != null && i < item.workflow.milestones.size(); i++)
		{
			String[] m = item.workflow.milestones.get(i);
			if (!m[0].equals(name))
				continue;
			Object text = Workflow.literal(new Workflow.FieldDef(m[0], 2, false, m[2], Values.MODE_IN));
			Region.Event e = c.region.log(EV_MILESTONE, c.user, c.userId, item, text == null ? m[2] : text.toString());
			if (e != null)
			{
				e.operationId = i;
				e.machineId = m[1].length() == 0 ? 0 : Integer.parseInt(m[1]);
			}
			return;
		}
	}

	/**
	 * The fields of a step element: the system fields the client reads (work class, its id and work
	 * space, step name, roster, available responses, work object number and workflow number once launched),
	 * subject, comment and response selection (which the client sets as parameters), then the step's
	 * parameters with the item's values (for the launch step the literal initial values of the
	 * definition).
	 */
	static List<Field> stepFields(Region r, Workflow w, Workflow.Step st, WorkItem item)
	{
		List<Field> l = new ArrayList<Field>();
		l.add(Values.field("*F_WorkClass", 2, w.name, true, Values.MODE_IN));
		l.add(Values.field("*F_WorkClassId", 1, Integer.valueOf(w.workClassId), true, Values.MODE_IN));
		l.add(Values.field("*F_WorkSpaceId", 1, Integer.valueOf(w.workSpaceId), true, Values.MODE_IN));
		l.add(Values.field("F_StepName", 2, st.name, true, Values.MODE_IN));
		l.add(Values.field("*F_RosterName", 2, r.rosterOf(w), true, Values.MODE_IN));
		l.add(Values.field("*F_UIFlag", 1, Integer.valueOf((st.canReassign ? 4 : 0) | (item != null && item.returnQueue != null ? 2 : 0)), true,
				Values.MODE_IN));
		responses(l, st, item);
		Field subject = item == null ? null : item.data.get("F_Subject");
		l.add(subject != null ? Values.with(subject, subject.value, Values.MODE_INOUT)
				: Values.field("F_Subject", 2, subjectOf(w), false, Values.MODE_INOUT));
		l.add(Values.field("F_Comment", 2, item == null ? "" : item.comment, false, Values.MODE_INOUT));
		if (item != null)
		{
			l.add(Values.field("*F_WPClassName", 2, item.queue, true, Values.MODE_IN));
			l.add(Values.field("*F_ParticipantName", 64, item.participant, true, Values.MODE_IN));
			l.add(Values.field("*F_Originator", 64, item.launchedBy, true, Values.MODE_IN));
			l.add(Values.field("*F_WorkObjectNumber", 2, item.wobNumber, true, Values.MODE_IN));
			l.add(Values.field("F_WorkFlowNumber", 2, item.workflowNumber, true, Values.MODE_IN));
			l.add(Values.field("*F_CurrentQueue", 2, item.queue, true, Values.MODE_IN));
			l.add(Values.field("*F_LockedUserName", 2, item.lockedBy == null ? "" : item.lockedBy, true, Values.MODE_IN));
			l.add(Values.field("F_Locked", 1, Integer.valueOf(item.lockedBy == null ? 0 : 1), true, Values.MODE_IN));
			l.add(Values.field("F_EnqueueTime", 16, Long.valueOf(item.enqueueTime), true, Values.MODE_IN));
			l.add(Values.field("F_StartTime", 16, Long.valueOf(item.launchTime), true, Values.MODE_IN));
		}
		for (Workflow.FieldDef p : st.parameters)
		{
			Field v = item == null ? null : item.data.get(p.name);
			Workflow.FieldDef def = w.fields.containsKey(p.name) ? w.fields.get(p.name) : p;
			l.add(v != null ? Values.with(v, v.value, p.mode)
					: Values.field(p.name, p.type, p.isArray, Values.of(p.type, Workflow.literal(def)), false, p.mode));
		}
		return l;
	}

	/** the responses of a step and the item's selection of them (which the client sets), when the step has responses */
	static void responses(List<Field> l, Workflow.Step st, WorkItem item)
	{
		if (st.responses.isEmpty())
			return;
		l.add(Values.field("*F_StepResponses", 2, true, strings(st.responses), true, Values.MODE_IN));
		l.add(Values.field("F_Responses", 1, true, selection(st.responses, item == null ? "" : item.response), false, Values.MODE_INOUT));
	}

	/** the client's response selection: one flag a response, 1 for the selected one */
	static FValue selection(List<String> responses, String selected)
	{
		SingleValue[] a = new SingleValue[responses.size()];
		for (int i = 0; i < a.length; i++)
		{
			a[i] = new SingleValue();
			a[i].t(responses.get(i).equals(selected) ? 1 : 0);
		}
		FValue f = new FValue();
		f.av(FieldType.INTEGER_ARRAY_TYPE, a);
		return f;
	}

	static FValue strings(List<String> l)
	{
		SingleValue[] a = new SingleValue[l.size()];
		for (int i = 0; i < a.length; i++)
		{
			a[i] = new SingleValue();
			a[i].s(l.get(i));
		}
		FValue f = new FValue();
		f.av(FieldType.STRING_ARRAY_TYPE, a);
		return f;
	}

	static String subjectOf(Workflow w)
	{
		Object s = Workflow.literal(new Workflow.FieldDef("F_Subject", 2, false, w.subject, Values.MODE_INOUT));
		return s == null ? w.name : s.toString();
	}

	private Workflow workflow(Region r, String nameOrVersion) throws VWException
	{
		Workflow w = r.workflow(nameOrVersion);
		if (w == null)
			throw Errors.notFound("Workflow " + nameOrVersion);
		return w;
	}

	/**
	 * Launches a workflow: its data fields get the literal initial values of the definition, then the
	 * initial values the client created the launch step with (more), then the values of the launch
	 * step it sent (fields the workflow does not define are refused); the new work items go to the
	 * steps the launch step routes to. Returns the workflow number.
	 */
	String launch(Call c, Workflow w, Field[] sent, Field[] more) throws VWException
	{
		Map<String, Field> data = new java.util.LinkedHashMap<String, Field>();
		data.put("F_Subject", Values.field("F_Subject", 2, subjectOf(w), false, Values.MODE_INOUT));
		for (Workflow.FieldDef d : w.fields.values())
			data.put(d.name, Values.field(d.name, d.type, d.isArray, Values.of(d.type, Workflow.literal(d)), false, Values.MODE_INOUT));
		String comment = "";
		for (Field[] fs : new Field[][] { more, sent })
			for (Field f : fs == null ? new Field[0] : fs)
		{
			if (f == null || f.name.startsWith("*") || f.name.startsWith("~"))
				continue;
			if (f.name.equals("F_Comment"))
				comment = String.valueOf(Values.value(f.value));
			else if (data.containsKey(f.name))
				data.put(f.name, f);
			else if (!f.isSystemField && !f.name.startsWith("F_"))
				throw Errors.badArgument("Workflow " + w.name + " has no field " + f.name + ".");
		}
		String number = WorkItem.hex(java.util.UUID.randomUUID());
		Region r = c.region;
		synchronized (r)
		{
			for (Integer next : w.launchStep().next())
			{
				WorkItem item = new WorkItem(w, number, r.nextUniqueId(), c.user);
				item.launchedById = c.userId;
				item.data.putAll(data);
				item.comment = comment;
				moveTo(item, w.steps.get(next));
				r.items.add(item);
				r.log(EV_CREATED, c.user, c.userId, item, w.version);
				r.log(EV_QUEUED, c.user, c.userId, item, null);
				milestone(c, item, item.step.preMilestone);
			}
		}
		return number;
	}

	/** puts an item at a step: in the step's queue, for the participant the step names (a field of the item) */
	static void moveTo(WorkItem item, Workflow.Step st)
	{
		item.step = st;
		item.visits.merge(Integer.valueOf(st.id), Integer.valueOf(1), Integer::sum);
		item.queue = st.queue.length() > 0 ? st.queue : "Inbox";
		item.enqueueTime = Region.now();
		item.lockedBy = null;
		item.response = "";
		Field p = st.participant.length() > 0 ? item.data.get(st.participant) : null;
		Object who = p == null ? null : Values.value(p.value);
		item.participant = who == null ? null : who.toString();
	}

	// ---- the operations of PERPC, in the order of PERPCOperations

	public PECallStats[] orb_rpc_getCallStatistics()
	{
		throw new NotServed(Errors.notServed("orb_rpc_getCallStatistics"));
	}

	public CreateResult[] orb_rpc_createLiveWorkObject(RPCHeaderHolder headerIO, String workClassName, Field fields[], int numberToCreate) throws VWException
	{
		Call c = enter(headerIO);
		Workflow w = workflow(c.region, workClassName);
		CreateResult[] res = new CreateResult[Math.max(numberToCreate, 1)];
		for (int i = 0; i < res.length; i++)
			res[i] = new CreateResult(c.region.rosterOf(w), launch(c, w, fields, null), "");
		return res;
	}

	public boolean orb_rpc_checkVWVersion(RPCHeaderHolder headerIO, String vwVersion) throws VWException
	{
		return enter(headerIO).region.workflow(vwVersion) != null;
	}

	public boolean orb_rpc_deleteInjectSession(RPCHeaderHolder headerIO, String rosterName, String sessionName) throws VWException
	{
		throw Errors.notServed("orb_rpc_deleteInjectSession");
	}

	public void orb_rpc_deleteUserInfo(RPCHeaderHolder headerO, String userName) throws VWException
	{
		Call c = enter(headerO);
		synchronized (c.region)
		{
			if (c.region.userInfo.remove(userName == null ? "" : userName.toLowerCase()) == null)
				throw Errors.notFound("User information of " + userName);
		}
	}

	public String orb_rpc_getCurrentVersion(RPCHeaderHolder headerO) throws VWException
	{
		enter(headerO);
		// The version reported is the server.version setting, or the fixed "wfserver-1" when that
		// setting is absent, not the version of a running workflow server.
		return version;
	}

	public String orb_rpc_getFileFromServer(RPCHeaderHolder headerO, String fileName, int fileType) throws VWException
	{
		throw Errors.notServed("orb_rpc_getFileFromServer");
	}

	public boolean orb_rpc_getLimitApplicationFunctionalityFlag(RPCHeaderHolder headerO) throws VWException
	{
		enter(headerO);
		return Boolean.parseBoolean(settings.getProperty("region.limitApplicationFunctionality", "false"));
	}

	public int orb_rpc_getQueueDepth(RPCHeaderHolder headerO, int viewId, boolean userBoundQuery) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			for (Region.Table t : r.queues.values())
				if (t.id == viewId)
					return r.inQueue(t.name).size();
		}
		throw Errors.notFound("Queue " + viewId);
	}

	public int orb_rpc_getRosterCount(RPCHeaderHolder headerO, int viewId) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			Region.Table t = byId(r.rosters, viewId, null, "Roster");
			int n = 0;
			for (WorkItem i : r.items)
				if (r.rosterOf(i.workflow).equals(t.name))
					n++;
			return n;
		}
	}

	public String orb_rpc_getWorkClassXML(RPCHeaderHolder headerO, int workSpaceId, String workflowIdentifier, boolean authorForm, boolean convert) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			Workflow w = r.workflow(workflowIdentifier);
			if (w == null || (workSpaceId > 0 && w.workSpaceId != workSpaceId))
				throw Errors.notFound("Work class " + workflowIdentifier + " of work space " + workSpaceId);
			return withRuntimeId(w.xml, r, w);
		}
	}

	/**
	 * The definition as a server sends it: the runtime id of the transferred workflow (service, region, work
	 * class, work space; WCRevision the transfer time, Id the version string) right after the WorkFlowDefinition
	 * start tag, in place of a runtime id the client sent.
	 */
	private String withRuntimeId(String xml, Region r, Workflow w)
	{
		String tag = "<WorkFlowDefinition\\b(?:[^>\"']|\"[^\"]*\"|'[^']*')*>";
		String id = "\n\t<WFRuntimeId ServiceName=\"" + attribute(service) + "\" IsolatedRegion=\"" + r.number + "\" WorkClassId=\"" + w.workClassId
				+ "\" WCRevision=\"" + w.transferTime + "\" Id=\"" + attribute(w.version) + "\" WorkSpaceId=\"" + w.workSpaceId + "\"/>";
		xml = xml.replaceFirst("\\s*<WFRuntimeId\\b(?:[^>\"']|\"[^\"]*\"|'[^']*')*>(?:\\s*</WFRuntimeId>)?", "");
		Matcher m = Pattern.compile(tag).matcher(xml);
		return m.find() ? xml.substring(0, m.end()) + id + xml.substring(m.end()) : xml;
	}

	/** an attribute value: markup characters and the version string's TABs as references */
	private static String attribute(String v)
	{
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\t", "&#9;");
	}

	public void orb_rpc_initializeAllRegions(RPCHeaderHolder headerO) throws VWException
	{
		enter(headerO);
		synchronized (this)
		{
			for (Region r : regions.values())
				SystemConfig.initialize(r);
		}
	}

	public void orb_rpc_initializeRegion(RPCHeaderHolder headerO, boolean emptyIt, int webApp) throws VWException
	{
		SystemConfig.initialize(enter(headerO).region);
	}

	public void orb_rpc_logMessage(RPCHeaderHolder headerO, int viewId, int loggingOption, String message) throws VWException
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

	public String[] orb_rpc_getQueueNames(RPCHeaderHolder headerO, boolean includeSystemQueues, boolean ignoreSecurity) throws VWException
	{
		// The ignoreSecurity flag is ignored here, so every queue name comes back whatever the
		// caller may access; the workflow server, when the flag is false, returns only the queues
		// the caller has rights to.
		return enter(headerO).region.queueNames(includeSystemQueues);
	}

	public String[] orb_rpc_getLogNames(RPCHeaderHolder headerO) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			return r.logs.keySet().toArray(new String[0]);
		}
	}

	public String[] orb_rpc_getRosterNames(RPCHeaderHolder headerO, boolean ignoreSecurity) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			return r.rosters.keySet().toArray(new String[0]);
		}
	}

	public StringAndLong[] orb_rpc_getWorkClassNames(RPCHeaderHolder headerO, boolean ignoreSecurity, String baseWorkClassName) throws VWException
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

	public int[] orb_rpc_convertSecurityNamestoIds(RPCHeaderHolder headerO, String names[], boolean assignId) throws VWException
	{
		enter(headerO);
		int[] res = new int[names == null ? 0 : names.length];
		for (int i = 0; i < res.length; i++)
			res[i] = directory.idOf(names[i], assignId);
		return res;
	}

	public boolean orb_rpc_recoverUser(RPCHeaderHolder headerIO, String userName, String queueNames[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_recoverUser");
	}

	public String[] orb_rpc_getExposedFields(RPCHeaderHolder headerO, String queueName) throws VWException
	{
		return SystemConfig.exposedFieldNames(SystemConfig.queueOf(enter(headerO).region, queueName));
	}

	public String[] orb_rpc_getQueueOperations(RPCHeaderHolder headerO, String queueName) throws VWException
	{
		return SystemConfig.operationNames(SystemConfig.queueOf(enter(headerO).region, queueName));
	}

	public LogDefinition orb_rpc_getLogDefinition(RPCHeaderHolder headerO, String logName) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			Region.Table t = r.logs.get(logName);
			if (t == null)
				throw Errors.notFound("Event log " + logName);
			return SystemConfig.log((LogDefinition)t.definition);
		}
	}

	public RosterDefinition orb_rpc_getRosterDefinition(RPCHeaderHolder headerO, String rosterName) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			Region.Table t = r.rosters.get(rosterName);
			if (t == null)
				throw Errors.notFound("Roster " + rosterName);
			return SystemConfig.roster((RosterDefinition)t.definition);
		}
	}

	public QueueDefinition orb_rpc_getQueueDefinition(RPCHeaderHolder headerO, String queueName) throws VWException
	{
		Region.Table t = enter(headerO).region.queue(queueName);
		if (t == null)
			throw Errors.notFound("Queue " + queueName);
		return SystemConfig.queue((QueueDefinition)t.definition);
	}

	public int orb_rpc_fetchCount(RPCHeaderHolder headerIO, int viewId, int queryType, int resultType, String indexName, FValue minValues, FValue maxValues, int queryFlags, String preFilterSQL, FValue substitutionVarNames, boolean userBoundQuery, String name, int workBasketId, String sortColumn, String wbFilterNames[]) throws VWException
	{
		Call c = enter(headerIO);
		synchronized (c.region)
		{
			String filter = queryType == 2 ? Participants.basketFilter(c.region, queueById(c.region, viewId), workBasketId, wbFilterNames, preFilterSQL) : preFilterSQL;
			return records(c, queryType, viewId, name, indexName, minValues, maxValues, queryFlags, filter, substitutionVarNames, userBoundQuery).size();
		}
	}

	public QueryResult orb_rpc_fetchQuery(RPCHeaderHolder headerIO, int viewId, int queryType, int resultType, int maxNumToReturn, String indexName, FValue minValues, FValue maxValues, int queryFlags, String preFilterSQL, FValue substitutionVarNames, WorkElement startRecord, double rpUniqueId, boolean userBoundQuery, String name, int workBasketId, String sortColumn, String wbFilterNames[]) throws VWException
	{
		Call c = enter(headerIO);
		if (resultType == 2)
			throw Errors.notServed("orb_rpc_fetchQuery of instruction elements");
		synchronized (c.region)
		{
			String filter = queryType == 2 ? Participants.basketFilter(c.region, queueById(c.region, viewId), workBasketId, wbFilterNames, preFilterSQL) : preFilterSQL;
			List<Rec> all = records(c, queryType, viewId, name, indexName, minValues, maxValues, queryFlags, filter, substitutionVarNames, userBoundQuery);
			int from = 0;
			if (rpUniqueId != 0)
				for (int i = 0; i < all.size(); i++)
					if (all.get(i).id == rpUniqueId)
						from = i + 1;
			int to = maxNumToReturn > 0 ? Math.min(all.size(), from + maxNumToReturn) : all.size();
			WorkElement[] res = new WorkElement[Math.max(0, to - from)];
			for (int i = from; i < to; i++)
			{
				Rec rec = all.get(i);
				WorkItem item = rec.item;
				if (queryType == 2 && (queryFlags & 0x10) != 0 && !c.user.equals(item.lockedBy))
				{
					item.lockedBy = c.user;
					c.region.log(EV_LOCKED, c.user, c.userId, item, null);
				}
				List<Field> f = rec.event != null ? eventFields(rec.event) : resultType == 5 ? stepFields(c.region, item.workflow, item.step, item)
						: queryType == 1 ? rosterFields(item, c.region.rosterOf(item.workflow)) : itemFields(item);
				res[i - from] = new WorkElement(f.toArray(new Field[0]), rec.wobId);
			}
			double cursor = res.length == 0 ? rpUniqueId : all.get(to - 1).id;
			return new QueryResult(res, new WorkElement(new Field[0], new WorkObjectId(0, new byte[0], -999)), cursor, to >= all.size());
		}
	}

	public Field[] orb_rpc_getNewStepElement(RPCHeaderHolder headerO, String nameOrVersion, boolean isVersion, boolean returnWobNum) throws VWException
	{
		Region r = enter(headerO).region;
		Workflow w = workflow(r, nameOrVersion);
		return stepFields(r, w, w.launchStep(), null).toArray(new Field[0]);
	}

	public StepProcessorInfo orb_rpc_getLaunchStepProcessor(RPCHeaderHolder headerO, String vwVersion, int productId) throws VWException
	{
		throw Errors.notServed("orb_rpc_getLaunchStepProcessor");
	}

	public StepProcessorInfo orb_rpc_getStepProcessorById(RPCHeaderHolder headerO, int processorId, int productId) throws VWException
	{
		throw Errors.notServed("orb_rpc_getStepProcessorById");
	}

	public StepProcessorInfo orb_rpc_getStepProcessorByName(RPCHeaderHolder headerO, String processorName, int productId) throws VWException
	{
		throw Errors.notServed("orb_rpc_getStepProcessorByName");
	}

	public StepProcessorInfo[] orb_rpc_getStepProcessorList(RPCHeaderHolder headerO, int processorType, int productId) throws VWException
	{
		throw Errors.notServed("orb_rpc_getStepProcessorList");
	}

	public WorkfloSignature orb_rpc_getWorkflowSignature(RPCHeaderHolder headerO, String workflowIdentifier) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			return signature(r, workflow(r, workflowIdentifier));
		}
	}

	public WorkfloSignature[] orb_rpc_getMultipleWorkflowSignatures(RPCHeaderHolder headerO, int flags) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			List<WorkfloSignature> l = new ArrayList<WorkfloSignature>();
			for (Region.Table t : r.workClasses.values())
				l.add(signature(r, (Workflow)t.definition));
			return l.toArray(new WorkfloSignature[0]);
		}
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

	public EnvironmentData[] orb_rpc_fetchUserInfo(RPCHeaderHolder headerIO, String userNames[]) throws VWException
	{
		Call c = enter(headerIO);
		EnvironmentData[] res = new EnvironmentData[userNames == null ? 0 : userNames.length];
		synchronized (c.region)
		{
			for (int i = 0; i < res.length; i++)
			{
				Principal p = Directory.principal(userNames[i]);
				if (p == null)
					throw Errors.notFound("User " + userNames[i]);
				res[i] = c.region.userInfo.get(p.get_ShortName().toLowerCase());
				if (res[i] == null)
					res[i] = new EnvironmentData(p.get_ShortName(), directory.idOf(p.get_ShortName(), true), new StringAndFValue[0], 0);
			}
		}
		return res;
	}

	public SystemConfigInfo orb_rpc_getSystemConfigInfo(RPCHeaderHolder headerO, int productId) throws VWException
	{
		return SystemConfig.info(enter(headerO).region);
	}

	public TransferResult orb_rpc_transferWorkflow(RPCHeaderHolder headerIO, byte data[], String wfDocKey, boolean linked, boolean makeNewWorkSpace, String connectionPoint) throws VWException
	{
		Call c = enter(headerIO);
		Workflow w;
		try
		{
			w = Workflow.parse(data);
		}
		catch (Exception e)
		{
			TransferResult res = new TransferResult();
			res.errors(new String[] { "The workflow definition cannot be read: " + e.getMessage() });
			return res;
		}
		w.transferredById = c.userId;
		TransferResult res = new TransferResult();
		res.version(c.region.transfer(w, connectionPoint == null ? "" : connectionPoint, service, makeNewWorkSpace));
		return res;
	}

	public TransferResult orb_rpc_transferWorkflowCollection(RPCHeaderHolder headerIO, byte data[], String wfDocKey, boolean linked, boolean makeNewWorkSpace, String connectionPoint) throws VWException
	{
		throw Errors.notServed("orb_rpc_transferWorkflowCollection");
	}

	public TransferResult orb_rpc_transferConfig(RPCHeaderHolder headerIO, SystemConfigInfo systemConfigInfo, boolean makeNewWorkSpace) throws VWException
	{
		return SystemConfig.transfer(enter(headerIO).region, systemConfigInfo);
	}

	public EnvironmentData[] orb_rpc_fetchUserEnvironmentRecords(RPCHeaderHolder headerIO, int maxNumToReturn, String startName, BooleanHolder done, boolean stopOnError) throws VWException
	{
		Call c = enter(headerIO);
		synchronized (c.region)
		{
			// the saved user records in the order they were first saved, after the one the client names
			List<EnvironmentData> all = new ArrayList<EnvironmentData>(c.region.userInfo.values());
			int from = 0;
			for (int i = 0; startName != null && startName.length() > 0 && i < all.size(); i++)
				if (all.get(i).shortName.equalsIgnoreCase(startName))
					from = i + 1;
			int to = maxNumToReturn > 0 ? Math.min(all.size(), from + maxNumToReturn) : all.size();
			done.value = to >= all.size();
			return all.subList(Math.min(from, to), to).toArray(new EnvironmentData[0]);
		}
	}

	public StringAndLong orb_rpc_saveNewStepElement(RPCHeaderHolder headerO, Field fields[], String workClassName, int workSpaceId, Field initialFieldValues[]) throws VWException
	{
		Call c = enter(headerO);
		Workflow w = workflow(c.region, workClassName);
		return new StringAndLong(launch(c, w, fields, initialFieldValues), w.workSpaceId);
	}

	public StringAndFValue[] orb_rpc_getAttributes(RPCHeaderHolder headerIO, int flag) throws VWException
	{
		throw Errors.notServed("orb_rpc_getAttributes");
	}

	public Process orb_rpc_getProcess(RPCHeaderHolder headerO, int workSpaceId, int workClassId, String workflowNumber) throws VWException
	{
		Region r = enter(headerO).region;
		synchronized (r)
		{
			Workflow w = r.workflow(workSpaceId, workClassId);
			if (w == null)
				throw Errors.notFound("Work class " + workClassId + " of work space " + workSpaceId);
			MileStoneDefinition[] ms = new MileStoneDefinition[w.milestones.size()];
			for (int i = 0; i < ms.length; i++)
			{
				String[] m = w.milestones.get(i);
				ms[i] = new MileStoneDefinition(m[0], m[1].length() == 0 ? 0 : Integer.parseInt(m[1]), m[2]);
			}
			return new Process(r.rosterOf(w), r.logs.isEmpty() ? "" : r.logs.keySet().iterator().next(), w.name, workflowNumber == null ? "" : workflowNumber, ms,
					w.workSpaceId, w.workClassId);
		}
	}

	public boolean[] orb_rpc_fetchAttachmentIsReferenced(RPCHeaderHolder headerO, Attachment attachments[]) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchAttachmentIsReferenced");
	}

	public QueueStatistics orb_rpc_getQueueStatistics(RPCHeaderHolder headerO, int viewId, int startTime, int endTime, int timeUnits) throws VWException
	{
		Region r = enter(headerO).region;
		return Statistics.queue(r, queueById(r, viewId), startTime, endTime, timeUnits);
	}

	public RosterStatistics orb_rpc_getRosterStatistics(RPCHeaderHolder headerO, int viewId, int startTime, int endTime, int timeUnits) throws VWException
	{
		Region r = enter(headerO).region;
		Region.Table t;
		synchronized (r)
		{
			t = byId(r.rosters, viewId, null, "Roster");
		}
		return Statistics.roster(r, t, startTime, endTime, timeUnits);
	}

	public longOrVWExeption[] orb_rpc_getLockStatus(RPCHeaderHolder headerO, WorkObjectId workObjectIds[], int viewId, int queryType, boolean userBoundQuery) throws VWException
	{
		Call c = enter(headerO);
		longOrVWExeption[] res = new longOrVWExeption[workObjectIds == null ? 0 : workObjectIds.length];
		synchronized (c.region)
		{
			for (int i = 0; i < res.length; i++)
			{
				res[i] = new longOrVWExeption();
				WorkItem item = item(c.region, workObjectIds[i]);
				if (item == null)
					res[i].err(new VWExceptionStruct(Errors.NOT_FOUND, "Work object was not found.", new byte[0]));
				else
					res[i].value(item.lockedBy == null ? 0 : 1); // LOCKED_BY_NONE, LOCKED_BY_USER
			}
		}
		return res;
	}

	public IndexDefinition[] orb_rpc_getIndexFields(RPCHeaderHolder headerO, String queueName) throws VWException
	{
		return SystemConfig.queue(SystemConfig.queueOf(enter(headerO).region, queueName)).indexes;
	}

	public boolOrVWExeption[] orb_rpc_deleteWorkObject(RPCHeaderHolder headerIO, WorkObjectId workObjectIds[], int viewId, int queryType, boolean terminate, boolean overrideLock, boolean throwException, boolean userBoundQuery) throws VWException
	{
		Call c = enter(headerIO);
		boolOrVWExeption[] res = new boolOrVWExeption[workObjectIds == null ? 0 : workObjectIds.length];
		synchronized (c.region)
		{
			for (int i = 0; i < res.length; i++)
			{
				res[i] = new boolOrVWExeption();
				WorkItem item = item(c.region, workObjectIds[i]);
				if (item == null)
					res[i].err(new VWExceptionStruct(Errors.NOT_FOUND, "Work object was not found.", new byte[0]));
				else if (item.lockedBy != null && !item.lockedBy.equals(c.user) && (terminate || !overrideLock))
					res[i].err(new VWExceptionStruct(Errors.REFUSED, "Work object " + item.wobNumber + " is locked by " + item.lockedBy + ".", new byte[0]));
				else
				{
					c.region.items.remove(item);
					c.region.log(terminate ? EV_FORCED_TERMINATE : EV_FORCED_DELETE, c.user, c.userId, item, null);
					if (!c.region.hasWorkflow(item.workflowNumber))
						c.region.log(EV_TERMINATED, c.user, c.userId, item, null);
					res[i].b(true);
				}
			}
		}
		return res;
	}

	public QueryResult orb_rpc_fetchAttachmentIsReferencedBy(RPCHeaderHolder headerO, Attachment attachment, int limit, int startingWorkClassId, String startingWobNum) throws VWException
	{
		throw Errors.notServed("orb_rpc_fetchAttachmentIsReferencedBy");
	}

	public StackElement[] orb_rpc_RosterOrQueueGetReturnStackElements(RPCHeaderHolder headerIO, TableType tableType, int viewId, WorkObjectId workObjectId, boolean userBoundQuery) throws VWException
	{
		throw Errors.notServed("orb_rpc_RosterOrQueueGetReturnStackElements");
	}

	public SystemWideConfig orb_rpc_getSystemWideConfig(RPCHeaderHolder headerO) throws VWException
	{
		enter(headerO);
		return SystemConfig.systemWide(this, settings);
	}

	public void orb_rpc_setSystemWideConfig(RPCHeaderHolder headerIO, SystemWideConfig systemWideConfig) throws VWException
	{
		enter(headerIO);
		SystemConfig.setSystemWide(this, settings, systemWideConfig);
	}

	public StringAndString[] orb_rpc_fetchServerConfiguration(RPCHeaderHolder headerIO, String keys[]) throws VWException
	{
		enter(headerIO);
		return SystemConfig.serverConfiguration(settings, keys);
	}

	public WorkElementUnion[] orb_rpc_getWorkElementFields(RPCHeaderHolder headerO, int viewId, TableType tableType, WorkObjectId workObjectIds[], int resultType, String msg, boolean lock, boolean overrideLock, boolean userBoundQuery, int queryFlags, int command) throws VWException
	{
		Call c = enter(headerO);
		if (tableType.value() == TableType._LOGTYPE)
			throw Errors.notServed("orb_rpc_getWorkElementFields of event logs");
		WorkElementUnion[] res = new WorkElementUnion[workObjectIds == null ? 0 : workObjectIds.length];
		synchronized (c.region)
		{
			for (int i = 0; i < res.length; i++)
			{
				res[i] = new WorkElementUnion();
				WorkItem item = item(c.region, workObjectIds[i]);
				if (item == null)
				{
					res[i].we(new WorkElement(new Field[0], new WorkObjectId(0, new byte[0], -999)));
					continue;
				}
				if (lock && item.lockedBy != null && !item.lockedBy.equals(c.user) && !overrideLock)
				{
					res[i].err(new VWExceptionStruct(Errors.REFUSED, "Work object " + item.wobNumber + " is locked by " + item.lockedBy + ".", new byte[0]));
					continue;
				}
				if (lock && !c.user.equals(item.lockedBy))
				{
					item.lockedBy = c.user;
					c.region.log(EV_LOCKED, c.user, c.userId, item, null);
				}
				List<Field> f = resultType == 5 ? stepFields(c.region, item.workflow, item.step, item) : itemFields(item);
				Region.Table q = queueOf(c.region, item);
				res[i].we(new WorkElement(f.toArray(new Field[0]), idOf(item, q == null ? -1 : q.id)));
			}
		}
		return res;
	}

	public WorkObjectIdOrVWExeption[] orb_rpc_unlockSaveAndRedirect(RPCHeaderHolder headerIO, int viewId, int queryType, int saveType, WorkElement workElements[], String mapName, String queueName, String exceptionDescription, boolean isExceptionMap, boolean unlockAll, boolean dispatchAll, boolean userBoundQuery, String realmName, String participantName, RedirectType redirectType) throws VWException
	{
		Call c = enter(headerIO);
		WorkObjectIdOrVWExeption[] res = new WorkObjectIdOrVWExeption[workElements == null ? 0 : workElements.length];
		synchronized (c.region)
		{
			for (int i = 0; i < res.length; i++)
			{
				res[i] = new WorkObjectIdOrVWExeption();
				WorkItem item = item(c.region, workElements[i].wobId);
				try
				{
					if (item == null)
						throw Errors.notFound("Work object");
					boolean redirect = redirectType.value() != RedirectType._UNLOCKSAVE_TYPE;
					if (item.lockedBy == null ? !redirect : !item.lockedBy.equals(c.user))
						throw Errors.refused("Work object " + item.wobNumber + " is not locked by " + c.user + ".");
					// a dispatch without one of the step's responses is refused before anything is saved or logged
					String response = response(item, saveType != 0 ? workElements[i].fields : null);
					if (!redirect && dispatchAll && !item.step.responses.isEmpty() && !item.step.responses.contains(response))
						throw Errors.refused("Step " + item.step.name + " needs one of the responses " + item.step.responses + ".");
					if (saveType != 0)
						save(item, workElements[i].fields);
					switch (redirectType.value())
					{
						case RedirectType._RETURN_TYPE:
							if (item.returnQueue == null)
								throw Errors.refused("Work object " + item.wobNumber + " was not reassigned; it cannot be returned.");
							item.queue = item.returnQueue;
							item.participant = item.returnParticipant;
							item.returnQueue = null;
							item.returnParticipant = null;
							item.lockedBy = null;
							c.region.log(EV_RETURNED, c.user, c.userId, item, null);
							break;
						case RedirectType._REASSIGN_TYPE:
						case RedirectType._DELEGATE_TYPE:
							if (!item.step.canReassign)
								throw Errors.refused("Step " + item.step.name + " cannot be reassigned.");
							if (Directory.principal(participantName) == null)
								throw Errors.notFound("Participant " + participantName);
							if (redirectType.value() == RedirectType._DELEGATE_TYPE)
							{
								item.returnQueue = item.queue;
								item.returnParticipant = item.participant;
							}
							if (queueName != null && queueName.length() > 0)
							{
								Region.Table q = c.region.queue(queueName);
								if (q == null)
									throw Errors.notFound("Queue " + queueName);
								item.queue = q.name;
							}
							item.participant = Directory.principal(participantName).get_ShortName();
							item.lockedBy = null;
							c.region.log(redirectType.value() == RedirectType._DELEGATE_TYPE ? EV_DELEGATED : EV_REASSIGNED, c.user, c.userId, item, null);
							break;
						default:
							if (dispatchAll)
							{
								c.region.log(EV_DISPATCHED, c.user, c.userId, item, item.response);
								milestone(c, item, item.step.postMilestone);
								List<WorkItem> moved = dispatch(c.region, item);
								for (WorkItem m : moved)
								{
									c.region.log(EV_QUEUED, c.user, c.userId, m, null);
									milestone(c, m, m.step.preMilestone);
								}
								if (moved.isEmpty() && !c.region.hasWorkflow(item.workflowNumber))
									c.region.log(EV_TERMINATED, c.user, c.userId, item, null);
							}
							else
							{
								if (unlockAll || saveType == 0)
									item.lockedBy = null;
								c.region.log(saveType == 0 ? EV_ABORTED : EV_SAVED, c.user, c.userId, item, null);
							}
							break;
					}
					Region.Table q = queueOf(c.region, item);
					res[i].wobid(idOf(item, q == null ? -1 : q.id));
				}
				catch (VWException e)
				{
					res[i].err(new VWExceptionStruct(e.errorTuple, e.errorTxt, e.errorCause));
				}
			}
		}
		return res;
	}

	public String[] orb_rpc_getAvailableLocales(RPCHeaderHolder headerO) throws VWException
	{
		enter(headerO);
		// The locales come from the server.locales setting, "en" alone when it is absent, not from
		// the locales a workflow server has installed.
		return settings.getProperty("server.locales", "en").split("\\s*,\\s*");
	}

	public ParticipantStruct[] orb_rpc_fetchRoleParticipants(RPCHeaderHolder headerIO, String appSpaceName, String roleName, String groupMembership[], boolean runtimeCaller) throws VWException
	{
		return new Participants(enter(headerIO), directory, settings, groupMembership).roleParticipants(appSpaceName, roleName);
	}

	public Role orb_rpc_fetchMyRole(RPCHeaderHolder headerO, String roleName, String appSpaceName, String groupMembership[]) throws VWException
	{
		return new Participants(enter(headerO), directory, settings, groupMembership).myRole(roleName, appSpaceName);
	}

	public Role[] orb_rpc_fetchMyRoles(RPCHeaderHolder headerO, String appSpaceName, String groupMembership[]) throws VWException
	{
		return new Participants(enter(headerO), directory, settings, groupMembership).myRoles(appSpaceName);
	}

	public WorkBasket orb_rpc_fetchMyWorkBasket(RPCHeaderHolder headerIO, String appSpaceName, String roleName, int queueId, String workBasketName, String groupMembership[]) throws VWException
	{
		return new Participants(enter(headerIO), directory, settings, groupMembership).myWorkBasket(appSpaceName, roleName, queueId, workBasketName);
	}

	public WorkBasket[] orb_rpc_fetchMyWorkBaskets(RPCHeaderHolder headerO, String appSpaceName, String roleName, String groupMembership[]) throws VWException
	{
		return new Participants(enter(headerO), directory, settings, groupMembership).myWorkBaskets(appSpaceName, roleName);
	}

	public WorkBasket[] orb_rpc_fetchWorkBasketsFromQueue(RPCHeaderHolder headerIO, int queueId, String workBasketNames[]) throws VWException
	{
		return new Participants(enter(headerIO), directory, settings, null).workBasketsOfQueue(queueId, workBasketNames);
	}

	public int orb_rpc_fetchPrivileges(RPCHeaderHolder headerIO) throws VWException
	{
		return new Participants(enter(headerIO), directory, settings, null).privileges();
	}

	public boolean orb_rpc_verifyDBConnection(RPCHeaderHolder headerO, DBConnection dbConnection) throws VWException
	{
		enter(headerO);
		return SystemConfig.verify(dbConnection);
	}

	public String[] orb_rpc_fetchAppSpaceNames(RPCHeaderHolder headerO, AppSpaceAccessLevel accessLevel, String groupMembership[]) throws VWException
	{
		return new Participants(enter(headerO), directory, settings, groupMembership).appSpaceNames(accessLevel);
	}

	public RoleDefinitionInfo[] orb_rpc_fetchRoles(RPCHeaderHolder headerIO, String appSpaceName, String roleNames[], String groupMembership[]) throws VWException
	{
		return new Participants(enter(headerIO), directory, settings, groupMembership).roles(appSpaceName, roleNames);
	}

	public String[] orb_rpc_fetchRoleNames(RPCHeaderHolder headerIO, AppSpaceAccessLevel accessLevel, String appSpaceName, String groupMembership[]) throws VWException
	{
		return new Participants(enter(headerIO), directory, settings, groupMembership).roleNames(accessLevel, appSpaceName);
	}

	public ParticipantStruct[] orb_rpc_setRolePartipants(RPCHeaderHolder headerIO, String appSpaceName, String roleName, String groupMembership[], String addParticipantNames[], String removeParticipantNames[]) throws VWException
	{
		return new Participants(enter(headerIO), directory, settings, groupMembership).setRoleParticipants(appSpaceName, roleName, addParticipantNames, removeParticipantNames);
	}

	public Field[] orb_rpc_createLaunchStepElement(RPCHeaderHolder headerIO, String workClassName, Field fields[], boolean returnWobNum) throws VWException
	{
		Region r = enter(headerIO).region;
		Workflow w = workflow(r, workClassName);
		List<Field> l = stepFields(r, w, w.launchStep(), null);
		for (Field f : fields == null ? new Field[0] : fields)
			for (int i = 0; i < l.size(); i++)
				if (l.get(i).name.equals(f.name))
		{
			if (l.get(i).mode == Values.MODE_IN)
				throw Errors.badArgument("Field " + f.name + " of the launch step cannot be set.");
			l.set(i, Values.with(l.get(i), f.value, l.get(i).mode));
		}
		return l.toArray(new Field[0]);
	}

	public ApplicationSpaceInfo[] orb_rpc_fetchApplicationSpaces(RPCHeaderHolder headerIO, String groupMembership[], String appSpaceNames[], int filterFlag) throws VWException
	{
		return new Participants(enter(headerIO), directory, settings, groupMembership).applicationSpaces(appSpaceNames, filterFlag);
	}
}
