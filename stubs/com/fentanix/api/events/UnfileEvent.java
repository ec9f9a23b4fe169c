/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * UnfileEvent: the Unfile of an object in a folder (its source is the folder).
 */
package com.fentanix.api.events;

import com.fentanix.api.core.IndependentObject;

public class UnfileEvent extends ObjectChangeEvent
{
	public UnfileEvent(IndependentObject source)
	{
		super("UnfileEvent", source);
	}
}
