package filenet.vw.base;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Wrapper class that performs calls to get java properties and class loaders
 * via AccessController.doPrivileged().
 */
class VWPrivilegedActionHelper
		implements
			PrivilegedAction
{
	public static final int TYPE_JAVA_PROPERTY = 0;
	public static final int TYPE_CLASS_LOADER = 1;
	public static final int TYPE_SYSTEM_CLASS_LOADER = 2;
	public static final int TYPE_THREAD_CLASS_LOADER = 3;

	private int m_nType = -1;
	private String m_propertyName = null;
	private Class m_class = null;
	private URL m_url = null;

	/**
	 * Constructor.
	 *  
	 */
	protected VWPrivilegedActionHelper(int nType, String propertyName)
	{
		m_nType = nType;
		m_propertyName = propertyName;
	}

	/**
	 * Constructor.
	 *  
	 */
	protected VWPrivilegedActionHelper(int nType, Class cls, URL url)
	{
		m_nType = nType;
		m_class = cls;
		m_url = url;
	}

	/**
	 * Return the privileged Java property
	 */
	protected static final String getPrivilegedJavaProperty(String propertyName)
	{
		// The doPrivileged call lets the property read or the loader lookup succeed under a
		// security manager, using this class's permissions instead of the callers'.
		Object obj = AccessController.doPrivileged(new VWPrivilegedActionHelper(
				TYPE_JAVA_PROPERTY, propertyName));
		return ((String) obj);
	}

	/**
	 * Return the privileged class loader given the specified class.
	 */
	protected static final ClassLoader getPrivilegedClassLoader(Class cls,
			URL url)
	{
		Object obj = AccessController.doPrivileged(new VWPrivilegedActionHelper(
				TYPE_CLASS_LOADER, cls, url));
		return ((ClassLoader) obj);
	}

	/**
	 * Return the privileged system class loader.
	 */
	protected static final ClassLoader getPrivilegedSystemClassLoader(URL url)
	{
		Object obj = AccessController.doPrivileged(new VWPrivilegedActionHelper(
				TYPE_SYSTEM_CLASS_LOADER, null, url));
		return ((ClassLoader) obj);
	}

	/**
	 * Return the privileged thread's context class loader.
	 */
	protected static final ClassLoader getPrivilegedThreadClassLoader(URL url)
	{
		Object obj = AccessController.doPrivileged(new VWPrivilegedActionHelper(
				TYPE_THREAD_CLASS_LOADER, null, url));
		return ((ClassLoader) obj);
	}

	/**
	 * Return the file date, author, and revision
	 */
	protected static String _get_FILE_DATE()
	{
		return ("$Date:   12 Sep 2006 14:25:20  $");
	}

	protected static String _get_FILE_AUTHOR()
	{
		return ("$Author:   rroe  $");
	}

	protected static String _get_FILE_REVISION()
	{
		return ("$Revision:   1.1  $");
	}

	/**
	 * The method called by AccessController.doPrivileged to perform the
	 * operation.
	 */
	public Object run()
	{
		// The constructor arguments must match the type. TYPE_CLASS_LOADER needs a non-null class,
		// or getClassLoader throws here. Unknown types return null.
		switch (m_nType)
		{
			case TYPE_JAVA_PROPERTY :
				return (System.getProperty(m_propertyName));

			case TYPE_CLASS_LOADER :
				return (getExtendedClassLoader(
						m_class.getClassLoader(), m_url));

			case TYPE_SYSTEM_CLASS_LOADER :
				return (getExtendedClassLoader(
						ClassLoader.getSystemClassLoader(), m_url));

			case TYPE_THREAD_CLASS_LOADER :
				return (getExtendedClassLoader(
						Thread.currentThread().getContextClassLoader(), m_url));

			default :
				return (null);
		}
	}

	/**
	 * Return an extended URLClassLoader based on the passed-in ClassLoader. If
	 * no URL is supplied, return the passed-in ClassLoader.
	 */
	private ClassLoader getExtendedClassLoader(ClassLoader classLoader, URL url)
	{
		// A null parent loader, such as the bootstrap loader from getClassLoader, is returned as
		// is and is never wrapped, even when a URL is given.
		if ((url == null) || (classLoader == null))
		{
			return (classLoader);
		}

		URL[] urls = new URL[]
		{url};
		// A new loader is created on every call, with nothing cached, and the parent is searched
		// first.
		return (new URLClassLoader(urls, classLoader));
	}
}
