/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Connection: the URI of a content server.
 */
package com.fentanix.api.core;

public class Connection
{
	private final String uri;

	public Connection(String uri)
	{
		this.uri = uri;
	}

	public String getURI()
	{
		return uri;
	}
}
