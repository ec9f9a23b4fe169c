/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Document: domain file kind "document" (Name, IsCurrentVersion=boolean:, VersionStatus=long:1..4,
 * VersionSeries=ref:series.KEY, own properties). A document without a VersionSeries is a series of its own.
 */
package com.fentanix.api.core;

import com.fentanix.api.constants.VersionStatus;
import com.fentanix.api.util.Id;

public class Document extends IndependentObject
{
	public Boolean get_IsCurrentVersion()
	{
		return (Boolean)value("IsCurrentVersion");
	}

	public VersionStatus get_VersionStatus()
	{
		return VersionStatus.getInstanceFromInt(((Integer)value("VersionStatus")).intValue());
	}

	public VersionSeries get_VersionSeries()
	{
		if (getProperties().isPropertyPresent("VersionSeries"))
			return (VersionSeries)value("VersionSeries");
		VersionSeries vs = new VersionSeries();
		vs.placeInDomain(domainStore(), "series", domainKey());
		vs.getProperties().putValue("Id", Id.fromName("series." + domainKey()));
		return vs;
	}
}
