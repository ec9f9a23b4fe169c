/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * J2EEUtilWS: the J2EEUtil of a server reached over web services, where asynchronous event handlers
 * run outside the caller's transaction. The stand-in runs as the plain J2EEUtil.
 */
package com.fentanix.apiimpl.util;

public class J2EEUtilWS extends J2EEUtil
{
}
