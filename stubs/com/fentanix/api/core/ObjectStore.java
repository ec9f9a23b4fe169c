/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * ObjectStore: domain file kind "store" (Name, SymbolicName); objects name theirs with ObjectStore=ref:store.KEY.
 */
package com.fentanix.api.core;

import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Id;

public class ObjectStore extends IndependentObject
{
	public com.fentanix.api.core.Domain get_Domain()
	{
		return domainStore().getDomain();
	}

	public String get_SymbolicName()
	{
		return getProperties().isPropertyPresent("SymbolicName") ? (String)value("SymbolicName") : get_Name();
	}

	/**
	 * fetches an object of this store by its id; classId names the class it must be of
	 */
	public IndependentObject fetchObject(String classId, String objectId, PropertyFilter pf)
	{
		domainStore().checkCaller();
		EngineObject o = domainStore().findById(new Id(objectId));
		if (!(o instanceof IndependentObject) || o.getObjectStore() != this
				|| !domainStore().isOfClass(o, new Id(classId)))
			throw notFound(objectId);
		return (IndependentObject)o;
	}
}
