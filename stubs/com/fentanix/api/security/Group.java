/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Group: domain file kind "group", keyed by short name.
 */
package com.fentanix.api.security;

public class Group extends Principal
{
}
