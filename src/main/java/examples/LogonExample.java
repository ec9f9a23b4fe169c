package examples;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;

/**
 * The library's start: logs on to a workflow server through a connection point with the user and
 * password given on the command line, prints the user name and isolated region the server reports,
 * lists the queue names and logs off. A refused logon prints the server's refusal.
 *
 * Usage: LogonExample user password [connection point, default CP1]
 * The content server comes from -Dfilenet.pe.bootstrap.ceuri (or give a bootstrap URL
 * peboot:?cp=CP&ceuri=URI as the connection point).
 */
public class LogonExample
{
	public static void main(String[] args)
	{
		// The connection point is optional, so only two arguments are required; too few prints
		// usage and ends with status 0.
		if (args.length < 2)
		{
			System.out.println("Usage: LogonExample user password [connection point]");
			return;
		}
		VWSession session = new VWSession();
		try
		{
			// Without a third argument the connection point CP1 is used; arguments past the third
			// are ignored.
			session.logon(args[0], args[1], args.length > 2 ? args[2] : "CP1");
		}
		catch (VWException e)
		{
			System.out.println("Logon refused: " + e.getLocalizedMessage());
			// Ends here so that nothing below runs on a session that never logged on.
			System.exit(1);
		}
		try
		{
			System.out.println("User: " + session.fetchCurrentUserInfo().getName());
			System.out.println("Isolated region: " + session.getIsolatedRegion());
			for (String q : session.getQueueNames(true))
				System.out.println("Queue: " + q);
			// Logoff comes after the listing; a failure above skips it and exits with status 1.
			session.logoff();
			System.out.println("Logged off.");
		}
		catch (VWException e)
		{
			System.out.println("Failed: " + e.getLocalizedMessage());
			System.exit(1);
		}
	}
}
