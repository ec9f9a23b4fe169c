package filenet.vw.api;

import filenet.vw.base.UserContextInfo;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;

/**
 * Exception whose text is looked up by key in a per-locale VWExceptions resource file and filled
 * in with MessageFormat arguments; when it only wraps another Throwable, the wrapped message is
 * used instead.
 */
public class VWException
extends Exception
implements Serializable
{
	/**
	 * Filenet CVS info
	*/
	public static String _get_FILE_DATE(){ return "$Date: 2010-07-22 00:14:05 GMT $"; }
	public static String _get_FILE_AUTHOR(){ return "$Author: Pat Sample;000000001;psample@corp.example (psample) $"; }
	public static String _get_FILE_REVISION(){ return "$Revision: /main/PUI_452_Int/PUI_460_Int/7 $"; }
	/**
	 serialVersionUID of this exception.
	*/
	private static final long serialVersionUID = 7479L;
	/**
	 Logger of the filenet.vw.api package.
	*/
	private static Logger logger = Logger.getLogger("filenet.vw.api");

	private static String m_className = VWException.class.getName();

	protected String key=null;
	protected Object[] args=null;
	
	protected static Object synchObject = new Object();
	protected static Hashtable propBundleHashTable = new Hashtable(3);

	/**
	 * Marks the exception as wrapped, so toString skips the key lookup and returns the plain Java
	 * message; key stays null.
	 */
	public VWException( Throwable cause )
	{
		super( cause );
		m_bWrappedException = true;
		if (cause != null)
		{
			m_causeDescription = cause.getLocalizedMessage();
			m_causeClassName = cause.getClass().getName();
		}
	}
	
	/**
	 * The cause != this test keeps the description from being taken from this exception itself;
	 * initCause still runs first, so a second call or a self cause throws before the fields
	 * change.
	 */
	public void setCause(Throwable cause)
	{
		initCause(cause);
		if (cause != null && cause != this)
		{
			m_causeDescription = cause.getLocalizedMessage();
			m_causeClassName = cause.getClass().getName();
		}
	}
	
	public Throwable getRootCause()
	{
		return getRealCause(this);
	}
	
	public String getCauseClassName()
	{
		return m_causeClassName;
	}

	public String getCauseDescription()
	{
		return m_causeDescription;
	}

	public VWException(String aKey, String defaultMessage)
	{
		super(defaultMessage);
		key=aKey;
	}

	public VWException(String aKey, String defaultMessage, Object arg0)
	{
		super(defaultMessage);
		key=aKey;
		args=new Object[1];
		args[0]=arg0;
	}

	public VWException(String aKey, String defaultMessage, Object arg0, Object arg1)
	{
		super(defaultMessage);
		key=aKey;
		args=new Object[2];
		args[0]=arg0;
		args[1]=arg1;
	}

	public VWException(String aKey, String defaultMessage, Object arg0, Object arg1, Object arg2)
	{
		super(defaultMessage);
		key=aKey;
		args=new Object[3];
		args[0]=arg0;
		args[1]=arg1;
		args[2]=arg2;
	}

	public VWException(String aKey, String defaultMessage, Object arguments[])
	{
		super(defaultMessage);
		key=aKey;
		args=arguments;
	}

	public String toString()
	{
		String result=null;

		// If this exception just wraps another exception, just return the Java exception 
		// description and ignore the VW-specific exception data.
		if (m_bWrappedException)
			return super.getMessage();
		
		// Any lookup failure, including a null bundle or a missing key, is swallowed and leaves
		// result null so the fallbacks below apply.
		try
		{
			PropertyResourceBundle prb=getResourceBundle(getClass());
			result=prb.getString(key);
		}
		catch(Exception e)
		{}

		// The default message passed to the constructor is the fallback pattern; with args null,
		// MessageFormat still formats the pattern, so quotes and braces in it are processed either
		// way.
		try
		{
			if (result==null)
				result=super.getMessage();
			result=MessageFormat.format(result,args);
		}
		catch(Exception e)
		{}
		
		// Only reached when both the bundle text and the message were null, or formatting failed.
		if (result==null)
			result=UnknownExceptionString;
		
		// The root cause text is appended on a new line unless it is identical to the text already
		// built, which avoids printing the same message twice.
		Throwable t = getRealCause(this);
		if (t != null && t != this && result.compareTo(t.toString()) != 0)
		{
			result += "\n" + t.toString();
		}

		return result;
	}

	/**
	 * Both getMessage and getLocalizedMessage route through toString, so every message path gets
	 * the localized, formatted text.
	 */
	public String getMessage()
	{
		return toString();
	}

	public String getKey()
	{
		return key;
	}

	/**
	 * Always looks in the VWException bundle, not a subclass bundle, and returns an empty string
	 * rather than null when the key is missing.
	 */
	public static String getStringFromKey(String theKey)
	{
		String result = null;
		PropertyResourceBundle localPrb;
		try
		{
			localPrb=getResourceBundle(VWException.class);
			if (localPrb != null)
				result = localPrb.getString(theKey);
			localPrb = null;
		}
		catch(Exception e)
		{}
		
		if (result == null)
			result = "";
		return result;
	}
	
	protected static boolean warned = false;
	
	/**
	 Default number of stack frames included in an error message.  
	 This value can be overridden with a system property.
	*/
	private static int MAX_STACK_FRAMES = 10;
	
	/**
	 * A non-numeric property value leaves the default of 10 in place.
	 */
	static
	{
		try
		{
			String s = System.getProperty("filenet.base.logging.Logger.maxStackFrames", "10");
			MAX_STACK_FRAMES = Integer.parseInt(s);
		}
		catch(Exception e)
		{
		}
	}
	
	private static String UnknownExceptionString = (new VWString("ex.unknownException","Unknown Exception")).toString();
	private static String rootCauseString = (new VWString("ex.rootcause","Root Cause:")).toString();
	private static String stackFrameAtString = (new VWString("ex.stackFrameAt","\tat ")).toString();

	/**
	 Get the resource URL of the exception strings for the given class and locale,
	 trying language and country first, then the language alone, then en_US.

	@param thisClass class used to look up the resource.
	@param locale Java Locale type.
	@return URL to the resource (null if not found).
	*/
	private static URL getResourceURL(Class thisClass, Locale locale)
	{
		// Lookup order: language_country, then either nb_NO for "nb" or "no" or the bare language,
		// then en_US; null only if all are absent.
		String method = "getResourceURL";
		String userLang = locale.getLanguage();

		if (logger.isFinest())
		{
			logger.finest(m_className, 
			                             method, 
			                             "[INFO] " + thisClass.getName() + ":  Locale= " + locale + 
			                             " Locale language= " + userLang + ", Locale country= " + locale.getCountry());
		}
		
		/* Map the legacy Hebrew language code "iw" to "he".
		 */
		if (userLang != null && userLang.equalsIgnoreCase("iw"))
		{
			userLang = "he";
		}
		
		if (logger.isFinest())
		{
			logger.finest(m_className, 
			                             method, 
			                             "[INFO] " + thisClass.getName() + ":  Try to find resource file= " + 
												"VWExceptions_" + userLang + "_" + locale.getCountry());
		}
		
		URL choice = thisClass.getResource("VWExceptions_" + userLang + "_" + locale.getCountry());
		
		if (choice == null)
		{
			if (logger.isFinest())
			{
				logger.finest(m_className, 
				                             method, 
				                             "[WARNING] " + thisClass.getName() + ":  Cannot find resource file= " + 
													"VWExceptions_" + userLang + "_" + locale.getCountry());
			}
			
			/* Norwegian Bokmal may be reported as "nb" or "no";
			 * both use the nb_NO resource file.
			 */
			if (userLang != null && userLang.equalsIgnoreCase("nb") || userLang != null && userLang.equalsIgnoreCase("NO"))
			{
				if (logger.isFinest())
				{
					logger.finest(m_className, 
					                             method, 
					                             "[INFO] " + thisClass.getName() + ":  Try to find resource file= " + 
														"VWExceptions_nb_NO");
				}
				
				choice = thisClass.getResource("VWExceptions_nb_NO");
				
				if (choice == null)
				{
					if (logger.isFinest())
					{
						logger.finest(m_className, 
						                             method, 
						                             "[WARNING] " + thisClass.getName() + ":  Cannot find resource file= " + 
															"VWExceptions_" + "nb_NO");
					}
				}
			}
			else
			{
				/* Try just the language portion of the locale.
				 */
				if (logger.isFinest())
				{
					logger.finest(m_className, 
					                             method, 
					                             "[INFO] " + thisClass.getName() + ":  Try to find resource file= " + 
														"VWExceptions_" + userLang);
				}
				choice = thisClass.getResource("VWExceptions_" + userLang);
			}

		}
		
		if (choice == null)
		{
			/* Then just get the default.
			 */
			if (logger.isFinest())
			{
				logger.finest(m_className, 
				                             method, 
				                             "[INFO] " + thisClass.getName() + ":  Try to find resource file= " + 
													"VWExceptions_en_US");
			}
			choice = thisClass.getResource("VWExceptions_en_US");
		}
		
		if (logger.isFinest())
		{
			if (choice != null)
			{
				logger.finest(m_className, method, "[INFO]Resource file for " + thisClass.getName() + " = " + choice.toString());
			}
			else
			{
				logger.finest(m_className, 
				                             method, 
				                             "[WARNING] " + thisClass.getName() + ":  Could not find resource file! " + 
													"Locale=" + locale);
			}
		}
	
		return choice;
	}
	
	/**
	 Make a key name for locale property hashtable.
	 
	@param theClass class for which you want to get the resource bundle going
	@param theLocale locale for which you want to get the resource bundle going 
	@return key name for the hashtable.
	*/
	private static String getKeyName(Class theClass, Locale theLocale)
	{
		// Locale first, e.g. "en_US:filenet.vw.api.VWException", so each class gets its own cached
		// bundle per locale.
		return theLocale.toString() + ":" + theClass.getName();
	}

	/**
	 Get the resource bundle for the current locale.  The locale is taken from
	 the UserContextInfo object, or the default locale if there is none.
	 
	@param theClass class for which you want to get the resource bundle going
	@return resource bundle (null if not found).
	*/
	protected static PropertyResourceBundle getResourceBundle(Class theClass) throws IOException
	{
		// Locale comes from the per-thread UserContextInfo when present, so two threads can
		// receive bundles for different locales; the lock guards the shared cache.
		if (theClass == null)
			return null;
			
		synchronized(synchObject)
		{
			UserContextInfo userContext = UserContextInfo.get();
			Locale locale = userContext == null?Locale.getDefault():userContext.getLocale();
			String key = getKeyName(theClass, locale);
			PropertyResourceBundle prb = (PropertyResourceBundle)propBundleHashTable.get(key);
			
			if ( prb == null )
			{
				boolean fromVWException = false;
				URL choice = getResourceURL(theClass, locale);
	
				if (choice == null)
				{
					// A subclass with no resource file of its own falls back to the VWException
					// bundle, taken from the cache or loaded and then cached under both keys.
					if (theClass != VWException.class)
					{
						prb = (PropertyResourceBundle)propBundleHashTable.get(getKeyName(VWException.class, locale));
						if (prb == null)
						{
							choice = getResourceURL(VWException.class, locale);
							fromVWException = true;
						}
					}
				}

				// Load failures are swallowed and nothing is cached, so the next call tries again;
				// the stream is always closed.
				if ( choice != null )
				{
					InputStream in = null;
					try
					{
						in = choice.openStream();
						prb = new PropertyResourceBundle(in);
						propBundleHashTable.put(key, prb);
						if (fromVWException)
							propBundleHashTable.put(getKeyName(VWException.class, locale), prb);
					}
					catch(Exception e)
					{
					}
					finally
					{
						try
						{
							if (in != null)
								in.close();
							in = null;
						}
						catch(Exception e)
						{
						}
					}
				}
			}
			return prb;
		}
	}

	/**
	 Get the String message that should describe this
	 Exception, but traps any error trying to generate it
	 and returns default info instead.
	*/
    public String getLocalizedMessage()
    {
		return toString();
    }
    
	/**
	 Get the root cause for this Throwable.
	*/
	public static Throwable getRealCause(Throwable t)
	{
		// Follows getCause until it is null or points to itself; a cycle longer than one link
		// would recurse without end. Returns t itself when it has no cause, and null for null.
		Throwable c = (t==null)?null:t.getCause();
		
		if (c == null || c == t)
			return t;
		else
			return getRealCause(c);
	}

	/**
	 Return a description of the Throwable and its root cause.

	@param t Throwable 
	*/
	public static String DescribeThrowableAndItsCause(Throwable t)
	{
		StringWriter sWriter = new StringWriter(1024);
		PrintWriter out = new PrintWriter(sWriter);

		out.println(t.getLocalizedMessage());

		// A NullPointerException often has no message, so its stack frames are included to make
		// the output useful.
		if (t instanceof NullPointerException)
		{
			return DescribeThrowableAndItsCauseWithStackFrames(t, 0);
		}
		
		Throwable realCause = getRealCause(t);
		
		if (realCause != null && realCause != t)
		{
			out.println(rootCauseString);
			out.println(realCause.getLocalizedMessage());
		}

		return sWriter.getBuffer().toString();
	}

	/**
	 Return the complete stack trace of the Throwable, including its causes.

	@param t Throwable 
	*/
	public static String DescribeThrowableCompletely(Throwable t)
	{
		StringWriter sWriter = new StringWriter(1024);
		PrintWriter out = new PrintWriter(sWriter);
		t.printStackTrace(out);

		return sWriter.getBuffer().toString();
	}

	/**
	 Return a description of the Throwable and its root cause.

	@param t Throwable 
	@param maxFrames number of stack frames to write out; at least MAX_STACK_FRAMES are written when available
	*/
	public static String DescribeThrowableAndItsCauseWithStackFrames(Throwable t, int maxFrames)
	{
		StringWriter sWriter = new StringWriter(1024);
		PrintWriter out = new PrintWriter(sWriter);

		out.println(t.getLocalizedMessage());
		StackTraceElement[] trace = t.getStackTrace();
		// At least MAX_STACK_FRAMES frames, capped by the trace length; e.g. maxFrames 0 with a
		// 25-frame trace prints 10, and with a 4-frame trace prints 4.
		int printMaxFrames = Math.min(Math.max(maxFrames,MAX_STACK_FRAMES),(trace==null?0:trace.length));
		
		for (int i = 0; i < printMaxFrames; i++)
		{
			out.println(stackFrameAtString + trace[i]);
		}
		
		Throwable realCause = getRealCause(t);
		
		if (realCause != null && realCause != t)
		{
			out.println(rootCauseString);
			out.println(realCause.getLocalizedMessage());
			trace = realCause.getStackTrace();
            printMaxFrames = Math.min(Math.max(maxFrames,MAX_STACK_FRAMES),(trace==null?0:trace.length));

			for (int i = 0; i < printMaxFrames; i++)
			{
				out.println(stackFrameAtString + trace[i]);
			}
		}

		return sWriter.getBuffer().toString();
	}

	/**
	 Indicates whether this exception just wraps another exception, just return the Java exception 
	 description and ignore the VW-specific exception data.
	*/
	protected boolean m_bWrappedException = false;
	
	/**
	 Java description of the exception being wrapped.
	*/
	protected String m_causeDescription = null;
	
	/**
	 Java class of the exception being wrapped.
	*/
	protected String m_causeClassName = null;
}
