package filenet.vw.base.logging;

/**
 * Counts the sessions open in this JVM: a session calls AddRef when it gets its id and Release
 * when it logs off. The count is traced on the "filenet.vw.base.logging.SessionTracker" logger.
 */
public class SessionTracker
{
	private static final Logger logger = Logger.getLogger("filenet.vw.base.logging.SessionTracker");
	private static final String m_className = "SessionTracker";
	/**
	 * Guarded by the class lock through the synchronized AddRef and Release. Both log and return
	 * the count after their change, so the returned value is never stale for that call.
	 */
	private static int s_count = 0;

	public static synchronized int AddRef()
	{
		s_count++;
		if (logger.isFinest())
			logger.finest(m_className, "AddRef", "sessions=" + s_count);
		return s_count;
	}

	/**
	 * A Release with no session counted leaves the count at 0.
	 */
	public static synchronized int Release()
	{
		if (s_count > 0)
			s_count--;
		if (logger.isFinest())
			logger.finest(m_className, "Release", "sessions=" + s_count);
		return s_count;
	}
}
