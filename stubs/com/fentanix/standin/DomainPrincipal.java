/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project.
 * DomainPrincipal: the user a subject stands for, after DomainStore.logon checked the password.
 */
package com.fentanix.standin;

public final class DomainPrincipal implements java.security.Principal, java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private final String name;

	public DomainPrincipal(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public boolean equals(Object o)
	{
		return (o instanceof DomainPrincipal) && ((DomainPrincipal)o).name.equals(name);
	}

	public int hashCode()
	{
		return name.hashCode();
	}

	public String toString()
	{
		return "DomainPrincipal[" + name + "]";
	}
}
