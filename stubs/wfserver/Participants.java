/*
 * Stand-in for the workflow server (see WorkflowServer): roles, work baskets and application spaces, as
 * the PERPC calls fetchRoleParticipants, fetchMyRole(s), fetchMyWorkBasket(s), fetchWorkBasketsFromQueue,
 * fetchPrivileges, fetchAppSpaceNames, fetchRoles, fetchRoleNames, setRolePartipants and
 * fetchApplicationSpaces read and change them.
 *
 * The application spaces with their roles are the ones the last configuration transfer sent
 * (SystemConfig.applicationSpaces); work baskets are those of the queue definitions of the region. Beside
 * them a region keeps here: the participants of each role (taken from a transferred role whose
 * participants the client marked as changed, kept through a transfer that did not change them, changed
 * by setRolePartipants) and the ids of roles and work baskets (handed out on first sight).
 *
 * The caller is the user of the RPC header with his groups: those the client sent (its fetchMemberOf)
 * and those the content-server stand-in's domain names for him, each with the groups it belongs to in
 * turn. Rules: a user has the administrator privilege (1) when he or one of his groups is the group
 * that the setting region.sysAdminGroup names, the configuration privilege (2) likewise with
 * region.sysConfigGroup. He may change an application space (WRITE) when he has one of these privileges
 * or is named in its write security; he may read it when he may change it or its read security is empty
 * or names him. Ignoring security (IGNORESECURITY) needs one of the privileges. A role is his when its
 * participants name him or one of his groups.
 */
package wfserver;

import com.fentanix.api.security.Group;
import com.fentanix.api.security.Principal;

import filenet.pe.peorb.FileNet_PERPC.AppSpaceAccessLevel;
import filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfo;
import filenet.pe.peorb.FileNet_PERPC.ParticipantStruct;
import filenet.pe.peorb.FileNet_PERPC.QueueDefinition;
import filenet.pe.peorb.FileNet_PERPC.Role;
import filenet.pe.peorb.FileNet_PERPC.RoleDefinitionInfo;
import filenet.pe.peorb.FileNet_PERPC.VWException;
import filenet.pe.peorb.FileNet_PERPC.WorkBasket;
import filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition;
import filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinition;
import filenet.pe.peorb.FileNet_PERPC.WorkBasketRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;

final class Participants
{
	/** privileges of fetchPrivileges, as the client numbers them */
	static final int ADMINISTRATOR = 0x0001;
	static final int CONFIGURATION = 0x0002;

	/** what a region keeps beside its application spaces and queues */
	private static final class State
	{
		/** the application spaces as last seen, to notice a new transfer */
		Map<String, ApplicationSpaceInfo> seen = new HashMap<String, ApplicationSpaceInfo>();
		/** participants (short names) by application space TAB role */
		final Map<String, List<String>> participants = new HashMap<String, List<String>>();
		final Map<String, Integer> roleIds = new HashMap<String, Integer>();
		/** ids of work baskets by queue TAB basket */
		final Map<String, Integer> basketIds = new HashMap<String, Integer>();
	}

	private static final Map<Region, State> states = new WeakHashMap<Region, State>();

	private final PERPCServant.Call call;
	private final Directory directory;
	private final Region region;
	private final State state;
	private final String user;
	private final Set<String> groups = new HashSet<String>();
	private final int privileges;

	/** the caller of one RPC with the group names the client sent for him (may be null) */
	Participants(PERPCServant.Call call, Directory directory, Properties settings, String[] sentGroups)
	{
		this.call = call;
		this.directory = directory;
		this.region = call.region;
		this.state = state(region);
		this.user = call.user;
		List<String> todo = new ArrayList<String>();
		for (String g : sentGroups == null ? new String[0] : sentGroups)
			if (g != null && g.length() > 0)
				todo.add(g);
		Principal me = Directory.principal(user);
		if (me != null)
			for (Iterator<?> i = me.get_MemberOfGroups().iterator(); i.hasNext();)
				todo.add(((Group)i.next()).get_ShortName());
		while (!todo.isEmpty())
		{
			String g = todo.remove(todo.size() - 1);
			if (!groups.add(g.toLowerCase()))
				continue;
			Principal p = Directory.principal(g);
			if (p instanceof Group)
				for (Iterator<?> i = p.get_MemberOfGroups().iterator(); i.hasNext();)
					todo.add(((Group)i.next()).get_ShortName());
		}
		int priv = 0;
		if (named(settings.getProperty("region.sysAdminGroup", "")))
			priv |= ADMINISTRATOR;
		if (named(settings.getProperty("region.sysConfigGroup", "")))
			priv |= CONFIGURATION;
		this.privileges = priv;
	}

	private static State state(Region r)
	{
		synchronized (states)
		{
			State s = states.get(r);
			if (s == null)
			{
				s = new State();
				states.put(r, s);
			}
			return s;
		}
	}

	/** whether a participant name is the caller or one of his groups */
	private boolean named(String name)
	{
		return name != null && name.length() > 0 && (name.equalsIgnoreCase(user) || groups.contains(name.toLowerCase()));
	}

	private boolean namesMe(List<String> names)
	{
		for (String n : names)
			if (named(n))
				return true;
		return false;
	}

	private boolean namesMe(ParticipantStruct[] ps)
	{
		for (ParticipantStruct p : ps == null ? new ParticipantStruct[0] : ps)
			if (p != null && named(p.shortName))
				return true;
		return false;
	}

	private static String key(String a, String b)
	{
		return a + "\t" + b;
	}

	// ---- the application spaces of the last transfer, with the participants kept here

	/**
	 * The application spaces by name, after taking over what a new transfer sent: the participants of
	 * a role whose participants the client changed; a role that is gone loses its participants.
	 */
	private Map<String, ApplicationSpaceInfo> spaces()
	{
		Map<String, ApplicationSpaceInfo> now = SystemConfig.applicationSpaces(region);
		synchronized (state)
		{
			Set<String> keep = new HashSet<String>();
			for (ApplicationSpaceInfo a : now.values())
			{
				boolean fresh = state.seen.get(a.name) != a;
				for (RoleDefinitionInfo r : a.roles == null ? new RoleDefinitionInfo[0] : a.roles)
				{
					String k = key(a.name, r.name);
					keep.add(k);
					if (fresh && (r.participantsModified || !state.participants.containsKey(k)))
					{
						List<String> l = new ArrayList<String>();
						for (ParticipantStruct p : r.participants == null ? new ParticipantStruct[0] : r.participants)
							if (p != null && p.shortName != null && p.shortName.length() > 0)
								l.add(p.shortName);
						state.participants.put(k, l);
					}
				}
			}
			state.participants.keySet().retainAll(keep);
			state.seen = now;
		}
		return now;
	}

	private ApplicationSpaceInfo space(String name) throws VWException
	{
		ApplicationSpaceInfo a = spaces().get(name);
		if (a == null)
			throw Errors.notFound("Application space " + name);
		return a;
	}

	private static RoleDefinitionInfo roleOf(ApplicationSpaceInfo a, String name)
	{
		for (RoleDefinitionInfo r : a.roles == null ? new RoleDefinitionInfo[0] : a.roles)
			if (r.name.equals(name))
				return r;
		return null;
	}

	private RoleDefinitionInfo role(ApplicationSpaceInfo a, String name) throws VWException
	{
		RoleDefinitionInfo r = roleOf(a, name);
		if (r == null)
			throw Errors.notFound("Role " + name + " of application space " + a.name);
		return r;
	}

	private List<String> participantNames(ApplicationSpaceInfo a, RoleDefinitionInfo r)
	{
		synchronized (state)
		{
			List<String> l = state.participants.get(key(a.name, r.name));
			return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
		}
	}

	private boolean isMine(ApplicationSpaceInfo a, RoleDefinitionInfo r)
	{
		return namesMe(participantNames(a, r));
	}

	private int roleId(ApplicationSpaceInfo a, RoleDefinitionInfo r)
	{
		synchronized (state)
		{
			String k = key(a.name, r.name);
			Integer id = state.roleIds.get(k);
			if (id == null)
			{
				id = Integer.valueOf(state.roleIds.size() + 1);
				state.roleIds.put(k, id);
			}
			return id.intValue();
		}
	}

	// ---- access

	private boolean mayWrite(ApplicationSpaceInfo a)
	{
		return privileges != 0 || namesMe(a.writeSecurityPx);
	}

	private boolean mayRead(ApplicationSpaceInfo a)
	{
		return mayWrite(a) || a.readSecurityPx == null || a.readSecurityPx.length == 0 || namesMe(a.readSecurityPx);
	}

	private boolean may(ApplicationSpaceInfo a, AppSpaceAccessLevel level) throws VWException
	{
		switch (level == null ? AppSpaceAccessLevel._READ : level.value())
		{
			case AppSpaceAccessLevel._IGNORESECURITY:
				if (privileges == 0)
					throw Errors.refused("User " + user + " may not ignore the security of application spaces.");
				return true;
			case AppSpaceAccessLevel._WRITE:
				return mayWrite(a);
			default:
				return mayRead(a);
		}
	}

	/** the application spaces the caller may read: the one named, or all when the name is empty */
	private List<ApplicationSpaceInfo> readable(String name) throws VWException
	{
		List<ApplicationSpaceInfo> l = new ArrayList<ApplicationSpaceInfo>();
		if (name != null && name.length() > 0)
		{
			ApplicationSpaceInfo a = space(name);
			if (!mayRead(a))
				throw Errors.refused("User " + user + " may not read application space " + name + ".");
			l.add(a);
		}
		else
			for (ApplicationSpaceInfo a : spaces().values())
				if (mayRead(a))
					l.add(a);
		return l;
	}

	// ---- what goes back

	/** a participant as the domain knows it (with its security id), else with the name only */
	private ParticipantStruct participant(String name)
	{
		Principal p = Directory.principal(name);
		ParticipantStruct s = p == null ? null : directory.participant(directory.idOf(p.get_ShortName(), true));
		return s != null ? s : new ParticipantStruct(name, name, 0, "", false, "");
	}

	private ParticipantStruct[] participants(List<String> names)
	{
		ParticipantStruct[] res = new ParticipantStruct[names.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = participant(names.get(i));
		return res;
	}

	private static WorkBasketRef[] refs(RoleDefinitionInfo r)
	{
		return r.workBaskets == null ? new WorkBasketRef[0] : r.workBaskets;
	}

	private Role roleStruct(ApplicationSpaceInfo a, RoleDefinitionInfo r)
	{
		return new Role(r.name, r.description, r.homePageURL, r.attributes, r.revision, a.name, roleId(a, r), refs(r));
	}

	private RoleDefinitionInfo roleDefinition(ApplicationSpaceInfo a, RoleDefinitionInfo r, boolean withParticipants)
	{
		return new RoleDefinitionInfo(r.name, r.description, r.homePageURL, r.attributes, refs(r), false,
				withParticipants ? participants(participantNames(a, r)) : new ParticipantStruct[0], r.revision, roleId(a, r));
	}

	// ---- the calls

	ParticipantStruct[] roleParticipants(String appSpace, String roleName) throws VWException
	{
		ApplicationSpaceInfo a = space(appSpace);
		return participants(participantNames(a, role(a, roleName)));
	}

	/** the caller's role of this name, in the application space named or, when none is named, in any he may read */
	Role myRole(String roleName, String appSpace) throws VWException
	{
		for (ApplicationSpaceInfo a : readable(appSpace))
		{
			RoleDefinitionInfo r = roleOf(a, roleName);
			if (r == null)
				continue;
			if (!isMine(a, r))
				throw Errors.refused("User " + user + " is not a participant of role " + roleName + ".");
			return roleStruct(a, r);
		}
		throw Errors.notFound("Role " + roleName);
	}

	Role[] myRoles(String appSpace) throws VWException
	{
		List<Role> l = new ArrayList<Role>();
		for (ApplicationSpaceInfo a : readable(appSpace))
			for (RoleDefinitionInfo r : a.roles == null ? new RoleDefinitionInfo[0] : a.roles)
				if (isMine(a, r))
					l.add(roleStruct(a, r));
		return l.toArray(new Role[0]);
	}

	/** the work baskets of the caller's role (work basket references of the role that name a basket of a queue) */
	WorkBasket[] myWorkBaskets(String appSpace, String roleName) throws VWException
	{
		Role r = myRole(roleName, appSpace);
		List<WorkBasket> l = new ArrayList<WorkBasket>();
		for (WorkBasketRef ref : r.workBaskets)
		{
			Region.Table q = region.queue(ref.queueName);
			WorkBasket b = q == null ? null : basket(q, ref.workBasketName);
			if (b != null)
				l.add(b);
		}
		return l.toArray(new WorkBasket[0]);
	}

	WorkBasket myWorkBasket(String appSpace, String roleName, int queueId, String basketName) throws VWException
	{
		Role r = myRole(roleName, appSpace);
		Region.Table q = queueById(queueId);
		for (WorkBasketRef ref : r.workBaskets)
			if (region.queue(ref.queueName) == q && ref.workBasketName.equals(basketName))
			{
				WorkBasket b = basket(q, basketName);
				if (b != null)
					return b;
			}
		throw Errors.notFound("Work basket " + basketName + " of role " + roleName + " on queue " + q.name);
	}

	/** the work baskets of a queue by name; all of them when no name is given */
	WorkBasket[] workBasketsOfQueue(int queueId, String[] names) throws VWException
	{
		Region.Table q = queueById(queueId);
		List<WorkBasket> l = new ArrayList<WorkBasket>();
		if (names == null || names.length == 0)
		{
			for (WorkBasketDefinition d : baskets(q))
				l.add(basket(q, d.name));
		}
		else
			for (String n : names)
			{
				WorkBasket b = basket(q, n);
				if (b == null)
					throw Errors.notFound("Work basket " + n + " of queue " + q.name);
				l.add(b);
			}
		return l.toArray(new WorkBasket[0]);
	}

	int privileges()
	{
		return privileges;
	}

	String[] appSpaceNames(AppSpaceAccessLevel level) throws VWException
	{
		List<String> l = new ArrayList<String>();
		for (ApplicationSpaceInfo a : spaces().values())
			if (may(a, level))
				l.add(a.name);
		return l.toArray(new String[0]);
	}

	/** the role definitions (with participants) of an application space the caller may read: those named, or all */
	RoleDefinitionInfo[] roles(String appSpace, String[] roleNames) throws VWException
	{
		List<RoleDefinitionInfo> l = new ArrayList<RoleDefinitionInfo>();
		for (ApplicationSpaceInfo a : readable(appSpace))
			for (RoleDefinitionInfo r : a.roles == null ? new RoleDefinitionInfo[0] : a.roles)
				if (roleNames == null || roleNames.length == 0 || java.util.Arrays.asList(roleNames).contains(r.name))
					l.add(roleDefinition(a, r, true));
		return l.toArray(new RoleDefinitionInfo[0]);
	}

	/** the names of the roles of the application spaces (the one named, or all) the caller may use at this level */
	String[] roleNames(AppSpaceAccessLevel level, String appSpace) throws VWException
	{
		List<String> l = new ArrayList<String>();
		for (ApplicationSpaceInfo a : appSpace == null || appSpace.length() == 0 ? spaces().values()
				: java.util.Collections.singletonList(space(appSpace)))
			if (may(a, level))
				for (RoleDefinitionInfo r : a.roles == null ? new RoleDefinitionInfo[0] : a.roles)
					l.add(r.name);
		return l.toArray(new String[0]);
	}

	/** adds and removes participants of a role of an application space the caller may change; returns them all */
	ParticipantStruct[] setRoleParticipants(String appSpace, String roleName, String[] add, String[] remove) throws VWException
	{
		ApplicationSpaceInfo a = space(appSpace);
		RoleDefinitionInfo r = role(a, roleName);
		if (!mayWrite(a))
			throw Errors.refused("User " + user + " may not change application space " + appSpace + ".");
		List<String> l = participantNames(a, r);
		for (String n : remove == null ? new String[0] : remove)
			for (Iterator<String> i = l.iterator(); i.hasNext();)
				if (i.next().equalsIgnoreCase(n))
					i.remove();
		for (String n : add == null ? new String[0] : add)
		{
			Principal p = Directory.principal(n);
			if (p == null)
				throw Errors.badArgument("Participant " + n + " is not known to the domain.");
			boolean there = false;
			for (String o : l)
				there |= o.equalsIgnoreCase(p.get_ShortName());
			if (!there)
				l.add(p.get_ShortName());
		}
		synchronized (state)
		{
			state.participants.put(key(a.name, r.name), l);
		}
		return participants(l);
	}

	/**
	 * The application spaces the caller may read: those named (each must be there), or all when none is
	 * named; flag 0 without roles, 1 with roles, 2 with roles and their participants.
	 */
	ApplicationSpaceInfo[] applicationSpaces(String[] names, int flag) throws VWException
	{
		List<ApplicationSpaceInfo> l = new ArrayList<ApplicationSpaceInfo>();
		if (names == null || names.length == 0)
			l.addAll(readable(""));
		else
			for (String n : names)
				l.addAll(readable(n));
		ApplicationSpaceInfo[] res = new ApplicationSpaceInfo[l.size()];
		for (int i = 0; i < res.length; i++)
		{
			ApplicationSpaceInfo a = l.get(i);
			List<RoleDefinitionInfo> roles = new ArrayList<RoleDefinitionInfo>();
			if (flag >= 1)
				for (RoleDefinitionInfo r : a.roles == null ? new RoleDefinitionInfo[0] : a.roles)
					roles.add(roleDefinition(a, r, flag >= 2));
			res[i] = new ApplicationSpaceInfo(a.name, a.description, a.readSecurityPx, a.writeSecurityPx,
					roles.toArray(new RoleDefinitionInfo[0]), new RoleDefinitionInfo[0], a.attributes, a.revision, a.objId);
		}
		return res;
	}

	// ---- work baskets

	private Region.Table queueById(int id) throws VWException
	{
		synchronized (region)
		{
			for (Region.Table t : region.queues.values())
				if (t.id == id)
					return t;
		}
		throw Errors.notFound("Queue " + id);
	}

	private static WorkBasketDefinition[] baskets(Region.Table q)
	{
		WorkBasketDefinition[] b = ((QueueDefinition)q.definition).workBaskets;
		return b == null ? new WorkBasketDefinition[0] : b;
	}

	private static int basketId(State s, String queue, String basket)
	{
		synchronized (s)
		{
			String k = key(queue, basket);
			Integer id = s.basketIds.get(k);
			if (id == null)
			{
				id = Integer.valueOf(s.basketIds.size() + 1);
				s.basketIds.put(k, id);
			}
			return id.intValue();
		}
	}

	/** a work basket of a queue as the client gets it: with the queue's name and the basket's id; null when there is none */
	private WorkBasket basket(Region.Table q, String name)
	{
		for (WorkBasketDefinition d : baskets(q))
			if (d.name.equals(name))
				return new WorkBasket(new WorkBasketDefinition(d.name, d.description, d.indexName, d.queueQueryFilter, d.columns,
						d.adHocFilters, d.attributes, d.revision, q.name, basketId(state, q.name, d.name)));
		return null;
	}

	/** comparison of the filter operators 0..5 of a work basket's ad-hoc filters */
	private static final String[] OPERATORS = { "=", "<>", ">", ">=", "<", "<=" };

	/**
	 * The filter of a query of a queue: for a work basket query (a basket id above 0) the basket's filter
	 * as the client sent it, joined by AND with a comparison of each ad-hoc filter it names, whose value
	 * is the next substitution value. Returns the filter unchanged for other queries.
	 */
	static String basketFilter(Region r, Region.Table q, int basketId, String[] filterNames, String filter) throws VWException
	{
		if (basketId <= 0)
			return filter;
		State s = state(r);
		WorkBasketDefinition b = null;
		for (WorkBasketDefinition d : baskets(q))
			if (basketId(s, q.name, d.name) == basketId)
				b = d;
		if (b == null)
			throw Errors.notFound("Work basket " + basketId + " of queue " + q.name);
		StringBuilder f = new StringBuilder(filter == null ? "" : filter.trim());
		int n = 0;
		for (String name : filterNames == null ? new String[0] : filterNames)
		{
			WorkBasketFilterDefinition d = null;
			for (WorkBasketFilterDefinition x : b.adHocFilters == null ? new WorkBasketFilterDefinition[0] : b.adHocFilters)
				if (x.name.equals(name))
					d = x;
			if (d == null)
				throw Errors.badArgument("Work basket " + b.name + " has no filter " + name + ".");
			if (d._operator < 0 || d._operator >= OPERATORS.length)
				throw Errors.badArgument("The workflow-server stand-in does not serve operator " + d._operator + " of filter " + name + ".");
			if (f.length() > 0)
				f.append(" AND ");
			f.append(d.searchField.fieldName).append(' ').append(OPERATORS[d._operator]).append(" :f").append(n++);
		}
		return f.toString();
	}
}
