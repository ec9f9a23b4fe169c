/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * RefreshMode: whether save() reads the object back.
 */
package com.fentanix.api.constants;

public final class RefreshMode
{
	public static final RefreshMode REFRESH = new RefreshMode();

	private RefreshMode()
	{
	}
}
