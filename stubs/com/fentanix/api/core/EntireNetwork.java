/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * EntireNetwork: the realms the content server knows.
 */
package com.fentanix.api.core;

import com.fentanix.api.collection.RealmSet;

public class EntireNetwork extends IndependentObject
{
	public RealmSet get_AllRealms()
	{
		return new RealmSet(domainStore().all("realm"));
	}
}
