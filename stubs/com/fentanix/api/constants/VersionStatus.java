/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * VersionStatus: the state of a document version (domain file: VersionStatus=long:1 for released).
 */
package com.fentanix.api.constants;

public final class VersionStatus
{
	public static final VersionStatus RELEASED = new VersionStatus("RELEASED", 1);
	public static final VersionStatus IN_PROCESS = new VersionStatus("IN_PROCESS", 2);
	public static final VersionStatus RESERVATION = new VersionStatus("RESERVATION", 3);
	public static final VersionStatus SUPERSEDED = new VersionStatus("SUPERSEDED", 4);

	private final String name;
	private final int value;

	private VersionStatus(String name, int value)
	{
		this.name = name;
		this.value = value;
	}

	public static VersionStatus getInstanceFromInt(int v)
	{
		VersionStatus[] all = { RELEASED, IN_PROCESS, RESERVATION, SUPERSEDED };
		for (int i = 0; i < all.length; i++)
			if (all[i].value == v)
				return all[i];
		throw new IllegalArgumentException("VersionStatus " + v);
	}

	public String toString()
	{
		return name;
	}
}
