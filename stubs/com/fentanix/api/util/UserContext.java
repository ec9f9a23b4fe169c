/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * UserContext: the subjects the current thread acts for (the top one counts), and the log-on that
 * makes a subject from a user name and password of the domain; a wrong password is refused.
 */
package com.fentanix.api.util;

import com.fentanix.api.core.Connection;
import com.fentanix.standin.DomainStore;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.security.auth.Subject;

public class UserContext
{
	private static final ThreadLocal<UserContext> CURRENT = ThreadLocal.withInitial(UserContext::new);
	private final Deque<Subject> subjects = new ArrayDeque<Subject>();

	public static UserContext get()
	{
		return CURRENT.get();
	}

	public static void set(UserContext uc)
	{
		if (uc == null)
			CURRENT.remove();
		else
			CURRENT.set(uc);
	}

	public void pushSubject(Subject s)
	{
		if (s != null)
			subjects.push(s);
	}

	public Subject popSubject()
	{
		return subjects.poll();
	}

	public Subject getSubject()
	{
		return subjects.peek();
	}

	/** logs on to the content server at the connection's URI; throws E_NOT_AUTHENTICATED for a wrong user or password */
	public static Subject createSubject(Connection conn, String user, String password, String stanza)
	{
		return DomainStore.open(conn).logon(user, password);
	}
}
