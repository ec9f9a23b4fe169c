package filenet.vw.toolkit.utils.wfdefinition;

import filenet.vw.api.VWSession;

/**
 * Holds the session that the tool kit's helpers use when they are given none.
 */
public class VWDefaultSessionProxy
{
	/**
	 * Read only under the class lock, as in getSession.
	 */
	private static VWSession s_session = null;

	/**
	 * The default session, or null when none is set.
	 */
	public static synchronized VWSession getSession()
	{
		// Synchronized on the class, so it sees a session stored under the same lock.
		return s_session;
	}
}
