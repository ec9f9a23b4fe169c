/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * PropertyDescription: name, data type and cardinality of one property of a class.
 */
package com.fentanix.api.meta;

import com.fentanix.api.constants.Cardinality;
import com.fentanix.api.constants.TypeID;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.property.Property;

public class PropertyDescription extends EngineObject
{
	private final Property described;

	public PropertyDescription(Property described)
	{
		this.described = described;
		getProperties().putValue("SymbolicName", described.getPropertyName());
		getProperties().putValue("Name", described.getPropertyName());
	}

	public String get_SymbolicName()
	{
		return (String)value("SymbolicName");
	}

	public Cardinality get_Cardinality()
	{
		return described.getCardinality();
	}

	public TypeID get_DataType()
	{
		return described.getDataType();
	}
}
