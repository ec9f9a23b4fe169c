/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Realm: domain file kind "realm" (Name); users and groups name theirs with Realm=ref:realm.KEY.
 */
package com.fentanix.api.security;

import com.fentanix.api.collection.GroupSet;
import com.fentanix.api.collection.UserSet;
import com.fentanix.api.constants.PrincipalSearchAttribute;
import com.fentanix.api.constants.PrincipalSearchSortType;
import com.fentanix.api.constants.PrincipalSearchType;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.property.PropertyFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Realm extends EngineObject
{
	public UserSet findUsers(String pattern, PrincipalSearchType type, PrincipalSearchAttribute attr, PrincipalSearchSortType sort, Integer max, PropertyFilter pf)
	{
		return new UserSet(find("user", pattern, type, attr, sort, max));
	}

	public GroupSet findGroups(String pattern, PrincipalSearchType type, PrincipalSearchAttribute attr, PrincipalSearchSortType sort, Integer max, PropertyFilter pf)
	{
		return new GroupSet(find("group", pattern, type, attr, sort, max));
	}

	private List find(String kind, String pattern, PrincipalSearchType type, PrincipalSearchAttribute attr, PrincipalSearchSortType sort, Integer max)
	{
		domainStore().checkCaller();
		List<Principal> found = new ArrayList<Principal>();
		for (Object o : domainStore().all(kind))
		{
			Principal p = (Principal)o;
			if (p.get_Realm() != this)
				continue;
			String v = (attr == PrincipalSearchAttribute.DISPLAY_NAME) ? p.get_DisplayName() : p.get_ShortName();
			if (attr == PrincipalSearchAttribute.NONE || type.matches(v, pattern))
				found.add(p);
		}
		if (sort != PrincipalSearchSortType.NONE)
		{
			Comparator<Principal> byName = Comparator.comparing(p -> p.get_ShortName().toLowerCase());
			Collections.sort(found, sort == PrincipalSearchSortType.DESCENDING ? byName.reversed() : byName);
		}
		if (max != null && max.intValue() > 0 && found.size() > max.intValue())
			return found.subList(0, max.intValue());
		return found;
	}
}
