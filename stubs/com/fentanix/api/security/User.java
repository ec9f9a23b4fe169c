/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * User: domain file kind "user", keyed by short name; its password line (user.KEY.password) is read
 * by the stand-in's log-on only and is no property.
 */
package com.fentanix.api.security;

public class User extends Principal
{
}
