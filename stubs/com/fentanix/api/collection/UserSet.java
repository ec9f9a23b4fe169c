/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * UserSet: a set of User objects.
 */
package com.fentanix.api.collection;

import com.fentanix.apiimpl.collection.AbstractEngineSet;

import java.util.Collection;

public class UserSet extends AbstractEngineSet
{
	public UserSet(Collection objects)
	{
		super(objects);
	}
}
