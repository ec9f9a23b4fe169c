package filenet.vw.base;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Reads system properties inside doPrivileged, so that the library can read its settings under a
 * security manager that grants them to its own code only.
 */
public class JVMSystemConstants
{
	/**
	 * The system property of that name, or null when it is not set or may not be read.
	 */
	public static String GetPrivilegedSystemProperty(final String name)
	{
		try
		{
			// doPrivileged checks only this class's own permissions, so callers that lack property
			// permission still get the value.
			return (String) AccessController.doPrivileged(new PrivilegedAction()
			{
				public Object run()
				{
					return System.getProperty(name);
				}
			});
		}
		catch (SecurityException e)
		{
			// A denied read counts as unset, so callers fall back to their defaults.
			return null;
		}
	}

	/**
	 * The system property of that name, or defaultValue when it is not set.
	 */
	public static String GetPrivilegedSystemPropertyWithDefault(String name, String defaultValue)
	{
		String s = GetPrivilegedSystemProperty(name);
		return s == null ? defaultValue : s;
	}

	/**
	 * The system property of that name as a long, or defaultValue when it is not set or is not a
	 * number.
	 */
	public static long GetLongPrivilegedSystemPropertyWithDefault(String name, long defaultValue)
	{
		String s = GetPrivilegedSystemProperty(name);
		if (s == null)
			return defaultValue;
		try
		{
			// Blanks are trimmed, so " 42 " gives 42; values beyond the long range also give the
			// default.
			return Long.parseLong(s.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}
}
