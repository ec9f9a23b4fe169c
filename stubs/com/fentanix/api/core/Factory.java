/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Factory: gets, fetches and creates the objects of the domain. Each fetch checks the connection
 * (a URI the domain serves) and the caller (a user that logged on through UserContext).
 */
package com.fentanix.api.core;

import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Id;
import com.fentanix.standin.DomainStore;

public class Factory
{
	public static class Connection
	{
		public static com.fentanix.api.core.Connection getConnection(String uri)
		{
			return new com.fentanix.api.core.Connection(uri);
		}
	}

	public static class Domain
	{
		public static com.fentanix.api.core.Domain fetchInstance(com.fentanix.api.core.Connection conn, String name, PropertyFilter pf)
		{
			DomainStore s = DomainStore.open(conn);
			s.checkCaller();
			com.fentanix.api.core.Domain d = s.getDomain();
			if (name != null && !name.equals(d.get_Name()))
				throw EngineObject.notFound(name);
			return d;
		}
	}

	public static class EntireNetwork
	{
		public static com.fentanix.api.core.EntireNetwork fetchInstance(com.fentanix.api.core.Connection conn, PropertyFilter pf)
		{
			DomainStore s = DomainStore.open(conn);
			s.checkCaller();
			com.fentanix.api.core.EntireNetwork n = new com.fentanix.api.core.EntireNetwork();
			n.placeInDomain(s, "network", "");
			return n;
		}
	}

	public static class User
	{
		/** a user by short name or distinguished name */
		public static com.fentanix.api.security.User fetchInstance(com.fentanix.api.core.Connection conn, String name, PropertyFilter pf)
		{
			DomainStore s = DomainStore.open(conn);
			s.checkCaller();
			com.fentanix.api.security.User u = s.findUser(name);
			if (u == null)
				throw EngineObject.notFound(name);
			return u;
		}

		/** the user the calling thread acts for */
		public static com.fentanix.api.security.User fetchCurrent(com.fentanix.api.core.Connection conn, PropertyFilter pf)
		{
			DomainStore s = DomainStore.open(conn);
			s.checkCaller();
			return s.findUser(s.callerName());
		}
	}

	public static class IsolatedRegion
	{
		public static com.fentanix.api.admin.IsolatedRegion createInstance(com.fentanix.api.core.Domain domain, Id id)
		{
			com.fentanix.api.admin.IsolatedRegion r = new com.fentanix.api.admin.IsolatedRegion();
			r.placeInDomain(domain.domainStore(), "region", null);
			r.getProperties().putValue("Id", id);
			return r;
		}
	}

	public static class PEConnectionPoint
	{
		public static com.fentanix.api.admin.PEConnectionPoint createInstance(com.fentanix.api.core.Domain domain, Id id)
		{
			com.fentanix.api.admin.PEConnectionPoint p = new com.fentanix.api.admin.PEConnectionPoint();
			p.placeInDomain(domain.domainStore(), "cp", null);
			p.getProperties().putValue("Id", id);
			return p;
		}
	}

	public static class ClassDefinition
	{
		public static com.fentanix.api.admin.ClassDefinition fetchInstance(ObjectStore os, String name, PropertyFilter pf)
		{
			os.domainStore().checkCaller();
			EngineObject o = os.domainStore().find("classdef", name);
			if (o == null)
				throw EngineObject.notFound(name);
			return (com.fentanix.api.admin.ClassDefinition)o;
		}
	}
}
