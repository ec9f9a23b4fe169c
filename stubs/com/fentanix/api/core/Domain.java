/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Domain: the stand-in's domain (lines "domain.Name", "domain.uri"), holding connection points and regions.
 */
package com.fentanix.api.core;

import com.fentanix.api.collection.IsolatedRegionSet;
import com.fentanix.api.collection.ObjectStoreSet;
import com.fentanix.api.collection.PEConnectionPointSet;

public class Domain extends IndependentObject
{
	public PEConnectionPointSet get_PEConnectionPoints()
	{
		return new PEConnectionPointSet(domainStore().all("cp"));
	}

	public ObjectStoreSet get_ObjectStores()
	{
		return new ObjectStoreSet(domainStore().all("store"));
	}

	public IsolatedRegionSet get_IsolatedRegions()
	{
		return new IsolatedRegionSet(domainStore().all("region"));
	}
}
