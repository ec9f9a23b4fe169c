package filenet.vw.base.logging;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

/**
 * Logger of the workflow client. Each named Logger writes through the java.util.logging logger of
 * the same name, so the levels and handlers are set up the JDK way (logging.properties,
 * -Djava.util.logging.config.file). The static helpers format arrays and collections for trace
 * messages.
 */
public class Logger
{
	private final java.util.logging.Logger m_logger;
	private final String m_name;

	protected Logger(String name)
	{
		m_name = name;
		m_logger = java.util.logging.Logger.getLogger(name);
	}

	/**
	 * Returns a Logger that writes through the JDK logger of the given name.
	 */
	public static Logger getLogger(String name)
	{
		// A new wrapper is made on every call, but the JDK logger below is shared by name, so all
		// wrappers of one name share its level and handlers.
		return new Logger(name);
	}

	public boolean isLoggable(java.util.logging.Level level)
	{
		return m_logger.isLoggable(level);
	}

	public boolean isFinest()
	{
		// The JDK logger's effective level counts here, which may be inherited from a parent
		// logger.
		return m_logger.isLoggable(Level.FINEST);
	}

	/**
	 * Value of a parameter of this logger, read from the logging configuration as
	 * "&lt;logger name&gt;.&lt;parameter&gt;"; null when it is not set.
	 */
	public String getParameterValue(String parameter)
	{
		// For example, logger "a.b" and parameter "file" read the property "a.b.file".
		return LogManager.getLogManager().getProperty(m_name + "." + parameter);
	}

	public void log(java.util.logging.Level level, String msg, Throwable t)
	{
		m_logger.log(level, msg, t);
	}

	public void log(java.util.logging.Level level, String sourceClass, String sourceMethod, String msg, Throwable t)
	{
		m_logger.logp(level, sourceClass, sourceMethod, msg, t);
	}

	public void severe(String sourceClass, String sourceMethod, String msg)
	{
		m_logger.logp(Level.SEVERE, sourceClass, sourceMethod, msg);
	}

	public void warning(String sourceClass, String sourceMethod, String msg)
	{
		m_logger.logp(Level.WARNING, sourceClass, sourceMethod, msg);
	}

	public void info(String sourceClass, String sourceMethod, String msg)
	{
		m_logger.logp(Level.INFO, sourceClass, sourceMethod, msg);
	}

	public void fine(String msg)
	{
		m_logger.log(Level.FINE, msg);
	}

	public void fine(String sourceClass, String sourceMethod, String msg)
	{
		m_logger.logp(Level.FINE, sourceClass, sourceMethod, msg);
	}

	public void finer(String sourceClass, String sourceMethod, String msg)
	{
		m_logger.logp(Level.FINER, sourceClass, sourceMethod, msg);
	}

	public void finest(String msg)
	{
		m_logger.log(Level.FINEST, msg);
	}

	public void finest(String sourceClass, String sourceMethod, String msg)
	{
		m_logger.logp(Level.FINEST, sourceClass, sourceMethod, msg);
	}

	/**
	 * Logs an error (SEVERE) with the throwable attached.
	 */
	public void error(String sourceClass, String sourceMethod, Throwable t)
	{
		// A null throwable logs an empty message; a throwable without a message logs the text
		// "null".
		m_logger.logp(Level.SEVERE, sourceClass, sourceMethod, t == null ? "" : String.valueOf(t.getMessage()), t);
	}

	/**
	 * Logs a labelled value at FINEST, arrays and collections element by element.
	 */
	public void logObject(String sourceClass, String sourceMethod, String label, Object value)
	{
		// The check keeps large values from being formatted when FINEST is off.
		if (m_logger.isLoggable(Level.FINEST))
			m_logger.logp(Level.FINEST, sourceClass, sourceMethod, label + " = " + asString(value));
	}

	public void entering(String sourceClass, String sourceMethod)
	{
		m_logger.entering(sourceClass, sourceMethod);
	}

	public void entering(String sourceClass, String sourceMethod, Object[] params)
	{
		m_logger.entering(sourceClass, sourceMethod, params);
	}

	public void exiting(String sourceClass, String sourceMethod)
	{
		m_logger.exiting(sourceClass, sourceMethod);
	}

	public void exiting(String sourceClass, String sourceMethod, Object result)
	{
		m_logger.exiting(sourceClass, sourceMethod, result);
	}

	public void throwing(String sourceClass, String sourceMethod, Throwable t)
	{
		m_logger.throwing(sourceClass, sourceMethod, t);
	}

	/**
	 * Text of a value for a trace message: null as "null", arrays (primitive or not) and
	 * collections as "[a, b, c]", nested ones the same way, maps as "{k=v, ...}".
	 */
	public static String asString(Object obj)
	{
		StringBuilder b = new StringBuilder();
		append(b, obj);
		return b.toString();
	}

	private static void append(StringBuilder b, Object obj)
	{
		if (obj == null)
		{
			b.append("null");
		}
		else if (obj.getClass().isArray())
		{
			int len = Array.getLength(obj);
			b.append('[');
			for (int i = 0; i < len; i++)
			{
				if (i > 0)
					b.append(", ");
				// Nested values recurse, so new int[][]{{1,2},{3}} gives "[[1, 2], [3]]".
				append(b, Array.get(obj, i));
			}
			b.append(']');
		}
		else if (obj instanceof Collection)
		{
			b.append('[');
			Iterator it = ((Collection) obj).iterator();
			while (it.hasNext())
			{
				append(b, it.next());
				if (it.hasNext())
					b.append(", ");
			}
			b.append(']');
		}
		else if (obj instanceof Map)
		{
			b.append('{');
			Iterator it = ((Map) obj).entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry e = (Map.Entry) it.next();
				append(b, e.getKey());
				b.append('=');
				append(b, e.getValue());
				if (it.hasNext())
					b.append(", ");
			}
			b.append('}');
		}
		else
		{
			// Anything else is appended through its toString.
			b.append(obj);
		}
	}

	/**
	 * Number of elements of an array, collection or map; 0 for null, 1 for any other object.
	 */
	public static int count(Object obj)
	{
		if (obj == null)
			return 0;
		if (obj.getClass().isArray())
			return Array.getLength(obj);
		if (obj instanceof Collection)
			return ((Collection) obj).size();
		if (obj instanceof Map)
			return ((Map) obj).size();
		// A String counts as 1 here, not as its length.
		return 1;
	}

	/**
	 * The Java runtime and the system properties, one "name=value" a line, sorted by name, for a
	 * failure report.
	 */
	public static String traceSystem()
	{
		StringBuilder b = new StringBuilder();
		Runtime rt = Runtime.getRuntime();
		b.append("Java runtime: free memory=").append(rt.freeMemory()).append(", total memory=").append(rt.totalMemory())
				.append(", max memory=").append(rt.maxMemory()).append(", processors=").append(rt.availableProcessors());
		try
		{
			Properties p = System.getProperties();
			// The keys are copied into a TreeSet so the lines come out sorted by name.
			for (Object name : new TreeSet(p.keySet()))
				b.append('\n').append(name).append('=').append(p.get(name));
		}
		catch (SecurityException e)
		{
			b.append("\nSystem properties not readable: ").append(e.getMessage());
		}
		return b.toString();
	}
}
