/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * ReferentialContainmentRelationship: domain file kind "rcr", the filing of Tail=ref:... in Head=ref:folder.KEY.
 */
package com.fentanix.api.core;

public class ReferentialContainmentRelationship extends IndependentObject
{
	public IndependentObject get_Tail()
	{
		return (IndependentObject)value("Tail");
	}
}
