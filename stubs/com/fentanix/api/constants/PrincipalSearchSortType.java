/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * PrincipalSearchSortType: the order of a realm search result; numbers as the workflow API's VWSession.SORT_TYPE_*.
 */
package com.fentanix.api.constants;

public final class PrincipalSearchSortType
{
	public static final PrincipalSearchSortType NONE = new PrincipalSearchSortType("NONE", 0);
	public static final PrincipalSearchSortType ASCENDING = new PrincipalSearchSortType("ASCENDING", 1);
	public static final PrincipalSearchSortType DESCENDING = new PrincipalSearchSortType("DESCENDING", 2);

	private final String name;
	private final int value;

	private PrincipalSearchSortType(String name, int value)
	{
		this.name = name;
		this.value = value;
	}

	public static PrincipalSearchSortType getInstanceFromInt(int v)
	{
		if (v == 1)
			return ASCENDING;
		if (v == 2)
			return DESCENDING;
		if (v == 0)
			return NONE;
		throw new IllegalArgumentException("PrincipalSearchSortType " + v);
	}

	public String toString()
	{
		return name;
	}
}
