/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * ClassDefinition: domain file kind "classdef", keyed by the class name; each line "classdef.CLASS.Sym=value"
 * defines property Sym with that default value.
 */
package com.fentanix.api.admin;

import com.fentanix.api.collection.PropertyDefinitionList;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.property.Property;

import java.util.Iterator;

public class ClassDefinition extends IndependentObject
{
	public PropertyDefinitionList get_PropertyDefinitions()
	{
		PropertyDefinitionList l = new PropertyDefinitionList();
		for (Iterator it = getProperties().iterator(); it.hasNext();)
		{
			Property p = (Property)it.next();
			if (!p.getPropertyName().equals("Id"))
				l.add(new PropertyDefinition(p));
		}
		return l;
	}
}
