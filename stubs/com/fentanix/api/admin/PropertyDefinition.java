/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * PropertyDefinition: a property of a class definition, with its default value (PropertyDefaultObject
 * for an object-valued one, PropertyDefaultString etc. otherwise).
 */
package com.fentanix.api.admin;

import com.fentanix.api.constants.TypeID;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.property.Property;

public class PropertyDefinition extends EngineObject
{
	public PropertyDefinition(Property defined)
	{
		getProperties().putValue("SymbolicName", defined.getPropertyName());
		getProperties().putValue(defined.getDataType() == TypeID.OBJECT ? "PropertyDefaultObject" : "PropertyDefault" + defined.getDataType(), defined.getObjectValue());
	}

	public String get_SymbolicName()
	{
		return (String)value("SymbolicName");
	}
}
