package filenet.vw.sysutils;

import java.util.Locale;

/**
 * The operating system this JVM runs on, from the "os.name" system property.
 */
public final class OperatingSystem
{
	public static final int OS_TYPE_OTHER = 0;
	public static final int OS_TYPE_WINDOWS = 1;
	public static final int OS_TYPE_AIX = 2;
	public static final int OS_TYPE_HP = 3;
	public static final int OS_TYPE_SOLARIS = 4;
	public static final int OS_TYPE_LINUX = 5;
	public static final int OS_TYPE_ZOS = 6;
	public static final int OS_TYPE_MAC = 7;

	private OperatingSystem()
	{
	}

	/**
	 * The value of "os.name", for example "Linux"; "" when it cannot be read.
	 */
	public static String getName()
	{
		try
		{
			String s = System.getProperty("os.name");
			return s == null ? "" : s;
		}
		catch (SecurityException e)
		{
			return "";
		}
	}

	/**
	 * One of the OS_TYPE_ constants, from the name of the system.
	 */
	public static int getType()
	{
		return typeOf(getName());
	}

	static int typeOf(String osName)
	{
		// Locale.ENGLISH keeps the match independent of the default locale; under a Turkish locale
		// "AIX" would lowercase with a dotless i and miss "aix".
		String n = osName.toLowerCase(Locale.ENGLISH);
		if (n.startsWith("windows"))
			return OS_TYPE_WINDOWS;
		if (n.startsWith("aix"))
			return OS_TYPE_AIX;
		if (n.startsWith("hp-ux"))
			return OS_TYPE_HP;
		if (n.startsWith("sunos") || n.startsWith("solaris"))
			return OS_TYPE_SOLARIS;
		if (n.startsWith("linux"))
			return OS_TYPE_LINUX;
		if (n.startsWith("z/os") || n.startsWith("os/390"))
			return OS_TYPE_ZOS;
		if (n.startsWith("mac"))
			return OS_TYPE_MAC;
		// An unknown name, or the "" that getName gives when the property cannot be read, maps to
		// OS_TYPE_OTHER.
		return OS_TYPE_OTHER;
	}

	public static boolean isWindows()
	{
		return getType() == OS_TYPE_WINDOWS;
	}
}
