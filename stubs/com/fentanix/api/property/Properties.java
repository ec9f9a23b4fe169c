/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Properties: the property cache of an object. The stand-in holds every property of an object, so a
 * property missing here is missing from the object, and asking for it throws API_PROPERTY_NOT_IN_CACHE.
 */
package com.fentanix.api.property;

import com.fentanix.api.collection.StringList;
import com.fentanix.api.constants.Cardinality;
import com.fentanix.api.constants.TypeID;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.util.Id;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Properties
{
	private final Map<String, Property> map = new LinkedHashMap<String, Property>();

	public int size()
	{
		return map.size();
	}

	public Iterator iterator()
	{
		return map.values().iterator();
	}

	public boolean isPropertyPresent(String name)
	{
		return map.containsKey(name);
	}

	public Property get(String name)
	{
		Property p = map.get(name);
		if (p == null)
			throw new EngineRuntimeException(ExceptionCode.API_PROPERTY_NOT_IN_CACHE, new Object[] { name });
		return p;
	}

	public Object getObjectValue(String name)
	{
		return get(name).getObjectValue();
	}

	public String getStringValue(String name)
	{
		return (String)getObjectValue(name);
	}

	public byte[] getBinaryValue(String name)
	{
		return (byte[])getObjectValue(name);
	}

	public Id getIdValue(String name)
	{
		return (Id)getObjectValue(name);
	}

	public StringList getStringListValue(String name)
	{
		return (StringList)getObjectValue(name);
	}

	/** sets a value; its type is the one of the value (a list's of its first element, or the given element type) */
	public void putValue(String name, Object value)
	{
		putValue(name, value, null);
	}

	public void putValue(String name, Object value, TypeID listType)
	{
		if (value instanceof List)
			map.put(name, new Property(name, value, listType != null ? listType : typeOf(((List)value).isEmpty() ? "" : ((List)value).get(0)), Cardinality.LIST));
		else
			map.put(name, new Property(name, value, typeOf(value), Cardinality.SINGLE));
	}

	public void removeValue(String name)
	{
		map.remove(name);
	}

	public static TypeID typeOf(Object v)
	{
		if (v instanceof Boolean)
			return TypeID.BOOLEAN;
		if (v instanceof Integer)
			return TypeID.LONG;
		if (v instanceof Double)
			return TypeID.DOUBLE;
		if (v instanceof Date)
			return TypeID.DATE;
		if (v instanceof Id)
			return TypeID.GUID;
		if (v instanceof EngineObject)
			return TypeID.OBJECT;
		if (v instanceof byte[])
			return TypeID.BINARY;
		return TypeID.STRING;
	}
}
