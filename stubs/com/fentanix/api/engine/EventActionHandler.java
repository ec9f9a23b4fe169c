/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * EventActionHandler: what the content server calls for each event of a subscription.
 */
package com.fentanix.api.engine;

import com.fentanix.api.events.ObjectChangeEvent;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.util.Id;

public interface EventActionHandler
{
	void onEvent(ObjectChangeEvent event, Id subscriptionId) throws EngineRuntimeException;
}
