/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * PrincipalSearchAttribute: which name of a user or group a realm search looks at.
 */
package com.fentanix.api.constants;

public final class PrincipalSearchAttribute
{
	public static final PrincipalSearchAttribute NONE = new PrincipalSearchAttribute("NONE");
	public static final PrincipalSearchAttribute SHORT_NAME = new PrincipalSearchAttribute("SHORT_NAME");
	public static final PrincipalSearchAttribute DISPLAY_NAME = new PrincipalSearchAttribute("DISPLAY_NAME");

	private final String name;

	private PrincipalSearchAttribute(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
