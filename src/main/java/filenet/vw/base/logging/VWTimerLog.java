package filenet.vw.base.logging;

/**
 * Times one operation and writes "location\telapsed ms" at FINEST to a timer logger when it is
 * stopped. A VWTimerLog is also a thread-local holder: get() on it gives the calling thread its own
 * VWTimerLog, to be reused with setLocation, start and stop.
 */
public class VWTimerLog extends ThreadLocal
{
	/** Logger written to when no other is named. */
	public static final String DEFAULT_LOGGER_NAME = "filenet.vw.base.logging.timer";

	private final Logger m_logger;
	private String m_initialLocation = null;
	private String m_location = null;
	private long m_start = 0;
	private long m_elapsed = 0;
	private boolean m_running = false;

	/**
	 * A timer that is not started; used as the thread-local holder and per thread.
	 */
	public VWTimerLog()
	{
		m_logger = Logger.getLogger(DEFAULT_LOGGER_NAME);
	}

	/**
	 * Starts timing the named location at once.
	 */
	public VWTimerLog(String location)
	{
		this(location, DEFAULT_LOGGER_NAME);
	}

	/**
	 * Starts timing the named location at once; the time goes to the named logger.
	 */
	public VWTimerLog(String location, String loggerName)
	{
		m_logger = Logger.getLogger(loggerName);
		m_initialLocation = location;
		m_location = location;
		start();
	}

	/**
	 * ThreadLocal calls this once per thread on that thread's first get(), so each thread gets its
	 * own unstarted timer on the default logger.
	 */
	protected Object initialValue()
	{
		return new VWTimerLog();
	}

	public boolean isLoggable()
	{
		return m_logger.isFinest();
	}

	public void setInitialLocation(String location)
	{
		m_initialLocation = location;
		m_location = location;
	}

	public String getInitialLocation()
	{
		return m_initialLocation;
	}

	public void setLocation(String location)
	{
		m_location = location;
	}

	public void start()
	{
		m_start = System.currentTimeMillis();
		m_elapsed = 0;
		m_running = true;
	}

	/**
	 * Stops the timer and logs the elapsed time; a second stop changes nothing.
	 */
	public void stop()
	{
		if (!m_running)
			return;
		m_elapsed = System.currentTimeMillis() - m_start;
		m_running = false;
		// The elapsed time is kept for elapsed() even when FINEST is off; only the log line
		// depends on the level.
		if (m_logger.isFinest())
			m_logger.finest(m_location + "\t" + m_elapsed + " ms");
	}

	/**
	 * Milliseconds between start and stop, or since start while running.
	 */
	public long elapsed()
	{
		// Example: start at 1000 ms and stop at 1250 ms give 250 until the next start; before any
		// start this is 0.
		return m_running ? System.currentTimeMillis() - m_start : m_elapsed;
	}
}
