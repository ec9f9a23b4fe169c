/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * PrincipalSearchType: how a realm search matches its pattern; the numbers are those of the workflow API (VWSession.SEARCH_TYPE_*), EXACT after them.
 */
package com.fentanix.api.constants;

public final class PrincipalSearchType
{
	public static final PrincipalSearchType NONE = new PrincipalSearchType("NONE", 0);
	public static final PrincipalSearchType CUSTOM = new PrincipalSearchType("CUSTOM", 1);
	public static final PrincipalSearchType PREFIX_MATCH = new PrincipalSearchType("PREFIX_MATCH", 2);
	public static final PrincipalSearchType SUFFIX_MATCH = new PrincipalSearchType("SUFFIX_MATCH", 3);
	public static final PrincipalSearchType CONTAINS = new PrincipalSearchType("CONTAINS", 4);
	public static final PrincipalSearchType EXACT = new PrincipalSearchType("EXACT", 5);

	private static final PrincipalSearchType[] ALL = { NONE, CUSTOM, PREFIX_MATCH, SUFFIX_MATCH, CONTAINS, EXACT };
	private final String name;
	private final int value;

	private PrincipalSearchType(String name, int value)
	{
		this.name = name;
		this.value = value;
	}

	public static PrincipalSearchType getInstanceFromInt(int v)
	{
		for (int i = 0; i < ALL.length; i++)
			if (ALL[i].value == v)
				return ALL[i];
		throw new IllegalArgumentException("PrincipalSearchType " + v);
	}

	/** does value match pattern under this search type (case-insensitive, as a directory does) */
	public boolean matches(String value, String pattern)
	{
		if (this == NONE || pattern == null || pattern.length() == 0)
			return true;
		if (value == null)
			return false;
		String v = value.toLowerCase(), p = pattern.toLowerCase();
		if (this == PREFIX_MATCH)
			return v.startsWith(p);
		if (this == SUFFIX_MATCH)
			return v.endsWith(p);
		if (this == CONTAINS)
			return v.contains(p);
		if (this == CUSTOM)
			return v.matches(p.replace(".", "\\.").replace("*", ".*"));
		return v.equals(p);
	}

	public String toString()
	{
		return name;
	}
}
