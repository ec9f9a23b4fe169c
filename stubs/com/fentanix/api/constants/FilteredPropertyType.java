/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * FilteredPropertyType: kinds of property a PropertyFilter can include.
 */
package com.fentanix.api.constants;

public final class FilteredPropertyType
{
	public static final FilteredPropertyType ANY = new FilteredPropertyType("ANY");
	public static final FilteredPropertyType ANY_LIST = new FilteredPropertyType("ANY_LIST");
	public static final FilteredPropertyType ANY_SINGLETON = new FilteredPropertyType("ANY_SINGLETON");

	private final String name;

	private FilteredPropertyType(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
