/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * TypeID: the data type of a property; the stand-in gives each value of its domain file one.
 */
package com.fentanix.api.constants;

public final class TypeID
{
	public static final TypeID BINARY = new TypeID("BINARY", 1);
	public static final TypeID BOOLEAN = new TypeID("BOOLEAN", 2);
	public static final TypeID DATE = new TypeID("DATE", 3);
	public static final TypeID DOUBLE = new TypeID("DOUBLE", 4);
	public static final TypeID GUID = new TypeID("GUID", 5);
	public static final TypeID LONG = new TypeID("LONG", 6);
	public static final TypeID OBJECT = new TypeID("OBJECT", 7);
	public static final TypeID STRING = new TypeID("STRING", 8);

	private final String name;
	private final int value;

	private TypeID(String name, int value)
	{
		this.name = name;
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public String toString()
	{
		return name;
	}
}
