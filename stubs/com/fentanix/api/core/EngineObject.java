/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * EngineObject: an object of the stand-in's domain, with its properties. Its place in the domain file
 * is its kind and key: lines "kind.key.Property=value".
 */
package com.fentanix.api.core;

import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.meta.ClassDescription;
import com.fentanix.api.property.Properties;
import com.fentanix.standin.DomainStore;

public class EngineObject
{
	private DomainStore store;
	private String kind;
	private String key;
	private Properties props = new Properties();

	/** the stand-in's own: places the object in its domain */
	public void placeInDomain(DomainStore store, String kind, String key)
	{
		this.store = store;
		this.kind = kind;
		this.key = key;
	}

	public DomainStore domainStore()
	{
		return store;
	}

	public String domainKind()
	{
		return kind;
	}

	public String domainKey()
	{
		return key;
	}

	public Properties getProperties()
	{
		return props;
	}

	/** the stand-in's own: the properties as stored, without any made on reading */
	public Properties storedProperties()
	{
		return props;
	}

	public String getClassName()
	{
		return props.isPropertyPresent("ClassName") ? props.getStringValue("ClassName") : getClass().getSimpleName();
	}

	public Connection getConnection()
	{
		return new Connection(store.getURI());
	}

	public ObjectStore getObjectStore()
	{
		if (props.isPropertyPresent("ObjectStore"))
			return (ObjectStore)props.getObjectValue("ObjectStore");
		return store.getDefaultObjectStore();
	}

	public ClassDescription get_ClassDescription()
	{
		return new ClassDescription(getClassName(), props);
	}

	public String get_Name()
	{
		return props.getStringValue("Name");
	}

	protected Object value(String name)
	{
		return props.getObjectValue(name);
	}

	protected void setValue(String name, Object value)
	{
		props.putValue(name, value);
	}

	public static EngineRuntimeException notFound(Object what)
	{
		return new EngineRuntimeException(ExceptionCode.E_OBJECT_NOT_FOUND, new Object[] { what });
	}

	public String toString()
	{
		return getClassName() + " " + key + " " + (props.isPropertyPresent("Id") ? props.getIdValue("Id") : "");
	}
}
