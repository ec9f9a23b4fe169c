/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * CmTask: domain file kind "task", a case task (Name, Coordinator=ref:folder.KEY, CmAcmInitiatingDocument,
 * CmAcmWorkflowParameters=ref:custom.KEY).
 */
package com.fentanix.api.core;

public class CmTask extends IndependentObject
{
	public IndependentObject get_Coordinator()
	{
		return (IndependentObject)value("Coordinator");
	}
}
