/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Constants: ids of system classes (the stand-in makes a class id from the class name).
 */
package com.fentanix.apiimpl.constants;

import com.fentanix.api.util.Id;

public final class Constants
{
	public static final Id Class_Subscription = Id.fromName("class.Subscription");

	private Constants()
	{
	}
}
