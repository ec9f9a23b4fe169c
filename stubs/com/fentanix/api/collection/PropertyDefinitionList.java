/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * PropertyDefinitionList: the property definitions of a class definition.
 */
package com.fentanix.api.collection;

import com.fentanix.api.admin.PropertyDefinition;

import java.util.ArrayList;

public class PropertyDefinitionList extends ArrayList<PropertyDefinition>
{
	private static final long serialVersionUID = 1L;
}
