/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * IndependentObject: an object that is fetched, refreshed, saved and deleted on its own.
 */
package com.fentanix.api.core;

import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Id;

public class IndependentObject extends EngineObject
{
	private boolean deletePending = false;

	public Id get_Id()
	{
		return getProperties().getIdValue("Id");
	}

	public void refresh()
	{
		domainStore().checkCaller();
	}

	public void refresh(PropertyFilter pf)
	{
		refresh();
	}

	public void refresh(String[] propertyNames)
	{
		refresh();
	}

	public void fetchProperties(PropertyFilter pf)
	{
		refresh();
	}

	public void delete()
	{
		deletePending = true;
	}

	/** writes the object, or its deletion, to the domain file */
	public void save(RefreshMode mode)
	{
		domainStore().checkCaller();
		if (deletePending)
			domainStore().remove(this);
		else
			domainStore().save(this);
	}
}
