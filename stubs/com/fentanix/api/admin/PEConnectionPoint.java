/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * PEConnectionPoint: domain file kind "cp", keyed by its name (IsolatedRegion=ref:region.KEY, DescriptiveText).
 */
package com.fentanix.api.admin;

import com.fentanix.api.core.IndependentObject;

public class PEConnectionPoint extends IndependentObject
{
	public IsolatedRegion get_IsolatedRegion()
	{
		return (IsolatedRegion)value("IsolatedRegion");
	}

	public void set_Name(String v)
	{
		setValue("Name", v);
	}

	public void set_DescriptiveText(String v)
	{
		setValue("DescriptiveText", v);
	}

	public void set_IsolatedRegion(IsolatedRegion v)
	{
		setValue("IsolatedRegion", v);
	}
}
