/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Cardinality: whether a property holds one value or a list.
 */
package com.fentanix.api.constants;

public final class Cardinality
{
	public static final Cardinality SINGLE = new Cardinality("SINGLE");
	public static final Cardinality LIST = new Cardinality("LIST");

	private final String name;

	private Cardinality(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
