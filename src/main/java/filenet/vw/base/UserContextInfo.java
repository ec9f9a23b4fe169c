package filenet.vw.base;

import java.util.Locale;

/**
 * Per-thread context of the calling user: the locale that messages and resource strings are given
 * in. get() returns the calling thread's context, created on first use.
 */
public class UserContextInfo
{
	/**
	 * Each thread gets its own instance, so a locale set on one thread never affects another.
	 */
	private static final ThreadLocal s_context = new ThreadLocal()
	{
		protected Object initialValue()
		{
			return new UserContextInfo();
		}
	};

	private Locale m_locale = null;

	/**
	 * The context of the calling thread.
	 */
	public static UserContextInfo get()
	{
		return (UserContextInfo) s_context.get();
	}

	/**
	 * The locale set for this thread, or the default locale when none (or null) was set.
	 */
	public Locale getLocale()
	{
		// Read on every call, so threads without a locale follow later changes of the default.
		return m_locale == null ? Locale.getDefault() : m_locale;
	}

	/**
	 * Sets the locale of this thread; null goes back to the default locale.
	 */
	public void setLocale(Locale locale)
	{
		m_locale = locale;
	}
}
