/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Id: a GUID of an object, written {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}.
 */
package com.fentanix.api.util;

import java.util.UUID;

public class Id
{
	private final String guid;

	public Id(String s)
	{
		String t = s.trim();
		if (t.startsWith("{") && t.endsWith("}"))
			t = t.substring(1, t.length() - 1);
		guid = "{" + UUID.fromString(t).toString().toUpperCase() + "}";
	}

	public static Id createId()
	{
		return new Id(UUID.randomUUID().toString());
	}

	/** a stable id made from a name, for domain objects whose file gives none */
	public static Id fromName(String name)
	{
		return new Id(UUID.nameUUIDFromBytes(name.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString());
	}

	public boolean equals(Object o)
	{
		return (o instanceof Id) && ((Id)o).guid.equals(guid);
	}

	public int hashCode()
	{
		return guid.hashCode();
	}

	public String toString()
	{
		return guid;
	}
}
