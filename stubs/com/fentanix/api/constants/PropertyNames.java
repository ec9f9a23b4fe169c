/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * PropertyNames: names of system properties.
 */
package com.fentanix.api.constants;

public final class PropertyNames
{
	public static final String ID = "Id";
	public static final String NAME = "Name";

	private PropertyNames()
	{
	}
}
