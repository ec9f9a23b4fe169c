/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * AbstractEngineSet: a set of objects that a fetch returns.
 */
package com.fentanix.apiimpl.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AbstractEngineSet
{
	private final List list;

	public AbstractEngineSet(Collection objects)
	{
		list = new ArrayList(objects);
	}

	public List getList()
	{
		return list;
	}

	public Iterator iterator()
	{
		return list.iterator();
	}
}
