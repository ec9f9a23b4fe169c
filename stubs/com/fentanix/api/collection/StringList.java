/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * StringList: a list-valued string property (domain file: list:a|b|c).
 */
package com.fentanix.api.collection;

import java.util.ArrayList;

public class StringList extends ArrayList<String>
{
	private static final long serialVersionUID = 1L;
}
