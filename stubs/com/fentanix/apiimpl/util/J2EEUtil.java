/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * J2EEUtil: runs an action as a subject (pushed onto the thread's UserContext for the call) and tells the
 * subject the thread acts for. doAs passes on what the action throws, as it was thrown.
 */
package com.fentanix.apiimpl.util;

import com.fentanix.api.util.UserContext;

import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

public class J2EEUtil
{
	private static final J2EEUtil INSTANCE = new J2EEUtil();

	public static J2EEUtil getInstance()
	{
		return INSTANCE;
	}

	public Subject getCurrentSubject()
	{
		return UserContext.get().getSubject();
	}

	public Object doAs(Subject subject, PrivilegedExceptionAction action)
	{
		UserContext uc = UserContext.get();
		uc.pushSubject(subject);
		try
		{
			return action.run();
		}
		catch (Exception e)
		{
			throw J2EEUtil.<RuntimeException>passOn(e);
		}
		finally
		{
			if (subject != null)
				uc.popSubject();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Exception> T passOn(Exception e) throws T
	{
		throw (T)e;
	}
}
