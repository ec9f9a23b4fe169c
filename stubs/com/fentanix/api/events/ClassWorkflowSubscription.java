/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * ClassWorkflowSubscription: a subscription that launches a workflow (ClassName=ClassWorkflowSubscription, VWVersion naming the
 * workflow, PropertyMap=list:Field=Property|...).
 */
package com.fentanix.api.events;

import com.fentanix.api.collection.StringList;

public class ClassWorkflowSubscription extends Subscription
{
	public StringList get_PropertyMap()
	{
		return getProperties().isPropertyPresent("PropertyMap") ? (StringList)value("PropertyMap") : null;
	}

	public String get_VWVersion()
	{
		return (String)value("VWVersion");
	}
}
