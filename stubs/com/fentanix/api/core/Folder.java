/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Folder: domain file kind "folder" (Name, Parent=ref:folder.KEY, ObjectStore=ref:store.KEY, own properties).
 */
package com.fentanix.api.core;

public class Folder extends IndependentObject
{
	public Folder get_Parent()
	{
		return (Folder)value("Parent");
	}
}
