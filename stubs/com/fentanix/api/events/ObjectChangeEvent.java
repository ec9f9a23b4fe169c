/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * ObjectChangeEvent: a change of an object of the domain (its class name, e.g. CreationEvent), as the
 * content server hands it to an event action handler. The host builds it from objects of the domain.
 */
package com.fentanix.api.events;

import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.util.Id;

public class ObjectChangeEvent
{
	private final String className;
	private final ObjectStore objectStore;
	private final IndependentObject source;

	public ObjectChangeEvent(String className, IndependentObject source)
	{
		this.className = className;
		this.source = source;
		this.objectStore = source.getObjectStore();
	}

	public String getClassName()
	{
		return className;
	}

	public ObjectStore getObjectStore()
	{
		return objectStore;
	}

	public IndependentObject get_SourceObject()
	{
		return source;
	}

	public Id get_SourceObjectId()
	{
		return source.get_Id();
	}

	public Id get_SourceClassId()
	{
		return Id.fromName("class." + source.getClassName());
	}
}
