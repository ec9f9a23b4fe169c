/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * UTF8Helper: UTF-8 bytes to string.
 */
package com.fentanix.apiimpl.util;

import java.nio.charset.StandardCharsets;

public class UTF8Helper
{
	public static String decodeString(byte[] b)
	{
		return new String(b, StandardCharsets.UTF_8);
	}
}
