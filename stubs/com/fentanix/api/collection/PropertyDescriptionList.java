/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * PropertyDescriptionList: the property descriptions of a class description.
 */
package com.fentanix.api.collection;

import com.fentanix.api.meta.PropertyDescription;

import java.util.ArrayList;

public class PropertyDescriptionList extends ArrayList<PropertyDescription>
{
	private static final long serialVersionUID = 1L;
}
