/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Subscription: domain file kind "subscription" (ClassName, IsEnabled=boolean:, IsSynchronous=boolean:,
 * ObjectStore=ref:store.KEY, and for case tasks CmAcmWorkflowName, CmAcmWorkflowConnectionPoint=ref:cp.KEY).
 */
package com.fentanix.api.events;

import com.fentanix.api.core.IndependentObject;

public class Subscription extends IndependentObject
{
	public Boolean get_IsSynchronous()
	{
		return getProperties().isPropertyPresent("IsSynchronous") ? (Boolean)value("IsSynchronous") : Boolean.FALSE;
	}

	public Boolean get_IsEnabled()
	{
		return getProperties().isPropertyPresent("IsEnabled") ? (Boolean)value("IsEnabled") : Boolean.TRUE;
	}
}
