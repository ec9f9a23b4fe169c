/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * PropertyFilter: which properties a fetch returns. The stand-in holds every object whole, so a
 * filter only records what was asked for.
 */
package com.fentanix.api.property;

import com.fentanix.api.constants.FilteredPropertyType;

import java.util.ArrayList;
import java.util.List;

public class PropertyFilter
{
	private final List<String> includes = new ArrayList<String>();
	private final List<String> excludes = new ArrayList<String>();

	public void addIncludeProperty(int maxRecursion, Long maxSize, Boolean levelDependents, String value, Integer pageSize)
	{
		includes.add(value);
	}

	public void addIncludeProperty(int maxRecursion, Long maxSize, Boolean levelDependents, String value)
	{
		includes.add(value);
	}

	public void addIncludeType(int maxRecursion, Long maxSize, Boolean levelDependents, FilteredPropertyType type)
	{
		includes.add(type.toString());
	}

	public void addExcludeProperty(String value)
	{
		excludes.add(value);
	}

	public String toString()
	{
		return "include " + includes + " exclude " + excludes;
	}
}
