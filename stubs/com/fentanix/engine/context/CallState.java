/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * CallState: the call context of the current thread; it counts the suspensions of its transaction.
 */
package com.fentanix.engine.context;

public class CallState
{
	private static final ThreadLocal<CallState> CURRENT = ThreadLocal.withInitial(CallState::new);
	private int suspended = 0;

	public static CallState getCallContext()
	{
		return CURRENT.get();
	}

	public void suspendTransaction()
	{
		suspended++;
	}

	public void resumeTransaction()
	{
		if (suspended == 0)
			throw new IllegalStateException("no suspended transaction to resume");
		suspended--;
	}
}
