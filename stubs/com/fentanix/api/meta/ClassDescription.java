/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * ClassDescription: the class of an object and the descriptions of its properties, taken from the
 * object's own typed properties in the domain file.
 */
package com.fentanix.api.meta;

import com.fentanix.api.collection.PropertyDescriptionList;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.property.Properties;
import com.fentanix.api.property.Property;
import com.fentanix.api.property.PropertyFilter;

import java.util.Iterator;

public class ClassDescription extends EngineObject
{
	private final String className;
	private final PropertyDescriptionList descriptions = new PropertyDescriptionList();

	public ClassDescription(String className, Properties described)
	{
		this.className = className;
		getProperties().putValue("SymbolicName", className);
		for (Iterator it = described.iterator(); it.hasNext();)
			descriptions.add(new PropertyDescription((Property)it.next()));
	}

	public void fetchProperties(PropertyFilter pf)
	{
	}

	public PropertyDescriptionList get_PropertyDescriptions()
	{
		return descriptions;
	}

	public Boolean describedIsOfClass(String name)
	{
		return Boolean.valueOf(className.equals(name));
	}
}
