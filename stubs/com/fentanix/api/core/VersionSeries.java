/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * VersionSeries: domain file kind "series", the versions of one document.
 */
package com.fentanix.api.core;

public class VersionSeries extends IndependentObject
{
}
