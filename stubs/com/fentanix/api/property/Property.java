/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Property: one named, typed value of an object.
 */
package com.fentanix.api.property;

import com.fentanix.api.constants.Cardinality;
import com.fentanix.api.constants.TypeID;
import com.fentanix.api.core.EngineObject;

public class Property
{
	private final String name;
	private final Object value;
	private final TypeID type;
	private final Cardinality cardinality;

	public Property(String name, Object value, TypeID type, Cardinality cardinality)
	{
		this.name = name;
		this.value = value;
		this.type = type;
		this.cardinality = cardinality;
	}

	public String getPropertyName()
	{
		return name;
	}

	public Object getObjectValue()
	{
		return value;
	}

	public EngineObject getEngineObjectValue()
	{
		return (EngineObject)value;
	}

	public TypeID getDataType()
	{
		return type;
	}

	public Cardinality getCardinality()
	{
		return cardinality;
	}
}
