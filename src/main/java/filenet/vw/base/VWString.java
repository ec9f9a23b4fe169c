package filenet.vw.base;

import filenet.vw.base.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;

/**
 * This class is used to store strings for later just-in-time resolution
 * (internationalization usage).
 */
public class VWString
{
	// ////////////////////////////////////////////////////////
	// Static Variables
	// ////////////////////////////////////////////////////////
	private static Logger logger = Logger.getLogger("filenet.vw.base");
	private static String m_className = VWString.class.getName();

	// ////////////////////////////////////////////////////////
	// Data Members
	// ////////////////////////////////////////////////////////
	protected String key = null;
	protected String defaultString = null;
	protected Object args[] = null;

	public static Object synchObject = new Object();
	protected static Hashtable propBundleHashTable = new Hashtable(3);

	private static boolean warned = false;
	private static Locale resourceBundleLocale = null;

	/** Current language code for Hebrew. */
	public static final String CURRENT_HEBREW_CODE = "he";

	/** Former language code for Hebrew. */
	public static final String FORMER_HEBREW_CODE = "iw";

	/** Constants used for Norwegian users. */
	public static final String NORWEGIAN_CODE = "nb";
	public static final String NORWEGIAN_LOCALE = "nb_NO";

	// ////////////////////////////////////////////////////////
	// Methods
	// ////////////////////////////////////////////////////////

	/**
	 * Return the file date, author, and revision
	 */
	public static String _get_FILE_DATE()
	{
		return ("$Date:   09 Sep 2008 01:12:42  $");
	}

	public static String _get_FILE_AUTHOR()
	{
		return ("$Author:   jdoe  $");
	}

	public static String _get_FILE_REVISION()
	{
		return ("$Revision:   1.25  $");
	}

	/**
	 * Constructor.
	 *
	 * @param aKey  The key into a file of strings.
	 * @param engString The English string.
	 *
	 */
	public VWString(String aKey, String engString)
	{
		key = aKey;
		defaultString = engString;
	}


	/**
	 * Constructor.
	 *
	 * @param aKey
	 * @param engString The English String.
	 * @param arg0
	 */
    public VWString(String aKey, String engString, Object arg0)
    {
        key = aKey;
        defaultString = engString;
        args = new Object[1];
        args[0] = arg0;
    }


	/**
	 * Constructor
	 *
	 * @param aKey
	 * @param engString The English String.
	 * @param arg0
	 * @param arg1
	 */
    public VWString(String aKey, String engString, Object arg0, Object arg1)
    {
        key = aKey;
        defaultString = engString;
        args = new Object[2];
        args[0] = arg0;
        args[1] = arg1;
    }
    
	
	/**
	 * Constructor.
	 *
	 * @param aKey
	 * @param engString The English String.
	 * @param arg0
	 * @param arg1
	 * @param arg2
	 */
	public VWString(String aKey, String engString, Object arg0,
		Object arg1, Object arg2)
	{
		key = aKey;
		defaultString = engString;
		args = new Object[3];
		args[0] = arg0;
		args[1] = arg1;
		args[2] = arg2;
	}

	/**
	 * Constructor.
	 *
	 * @param aKey
	 * @param engString The English String.
	 * @param arguments
	 */
	public VWString(String aKey, String engString, Object[] arguments)
	{
		key = aKey;
		defaultString = engString;
		args = arguments;
	}

	/**
	 * Convert this object to a String. The user's locale is consulted to
	 * resolve the correct string based on the resource keys.
	 *
	 * @return The 'normalized' string in the proper locale.
	 */
	public String toString()
	{
		return toString(args);
	}

	/**
	 * Convert this object to a string. The user's locale is consulted to
	 * resolve the correct string based on the resource keys.
	 *
	 * @param arg0 Arguments as needed/specified.
	 * @return The 'normalized' string in the proper locale.
	 */
	public String toString(Object arg0)
	{
		Object args[] = new Object[1];
		args[0] = arg0;
		return toString(args);
	}

	/**
	 * Convert this object to a string. The user's locale is consulted to
	 * resolve the correct string based on the resource keys.
	 *
	 * @param arg0 Arguments as needed/specified.
	 * @param arg1 Arguments as needed/specified.
	 * @return The 'normalized' string in the proper locale.
	 */
	public String toString(Object arg0, Object arg1)
	{
		Object args[] = new Object[2];
		args[0] = arg0;
		args[1] = arg1;
		return toString(args);
	}

	/**
	 * Convert this object to a string. The user's locale is consulted to
	 * resolve the correct string based on the resource keys.
	 *
	 * @param arg0 Arguments as needed/specified.
	 * @param arg1 Arguments as needed/specified.
	 * @param arg2 Arguments as needed/specified.
	 * @return The 'normalized' string in the proper locale.
	 */
	public String toString(Object arg0, Object arg1, Object arg2)
	{
		Object args[] = new Object[3];
		args[0] = arg0;
		args[1] = arg1;
		args[2] = arg2;
		return toString(args);
	}

	/**
	 * Convert this object to a string. The user's locale is consulted to
	 * resolve the correct string based on the resource keys.
	 *
	 * @param arg Arguments as needed/specified.
	 * @return The 'normalized' string in the proper locale.
	 */
	public String toString(Object arg[])
	{
		String result = null;

		try
		{
			PropertyResourceBundle prb = getResourceBundle(getClass());
			// A missing bundle, a null bundle or a missing key all end up with result left null,
			// so the default is used below.
			result = prb.getString(key);
		}
		catch (Exception e)
		{}

		try
		{


			if (result == null)
			{
				result = defaultString;
			}

			// When arg is null, the pattern is still run through MessageFormat. Quotes and braces
			// in the text are therefore interpreted, and a malformed pattern falls back to the raw
			// default.
			return(MessageFormat.format(result, arg));
		}
		catch (Exception e)
		{
			return(defaultString);
		}
	}

	/**
	 * Return the key to this VWString.
	 *
	 * @return The key.
	 */
	public String getKey()
	{
		return(key);
	}

	/**
	 * Return the localized string associated with the given key.
	 *
	 * @param theKey The key to look for.
	 */
	public static String getStringFromKey(String theKey)
	{
		String result = null;

		try
		{
			PropertyResourceBundle prb = getResourceBundle(VWString.class);
			result = prb.getString(theKey);
		}
		catch (Exception e)
		{}
		// Lookup failures give "" instead of null.
		if (result == null)
			result = "";
		return result;
	}

	/**
	 * Get the locale for the propertyResourceBundle we are using.
	 *
	 * @return The most recently used locale if it exists; null otherwise.
	 */
	public static Locale getResourceBundleLocale()
	{
		return(resourceBundleLocale);
	}

	/**
	 * Resolve the key to its hash table entry (composed of the locale +
	 * class name).
	 */
	private static String getKeyName(Class theClass, Locale theLocale)
	{
		return theLocale.toString() + ":" + theClass.getName();
	}

	/**
	 * Resolve the resource bundle for the given class and locale. First, we
	 * attempt to look in the hash table for the current locale. If found,
	 * return it. Otherwise, ask the class to load the resource bundle. Add
	 * the resource bundle to the hash table.
	 */
	protected static PropertyResourceBundle 
                    getResourceBundle(Class theClass) throws IOException
	{
        if (theClass == null) return null;
        // A single global lock covers both the cache and the static resourceBundleLocale and
        // warned fields that getResourceURL writes.
        synchronized (synchObject)
        {
	        PropertyResourceBundle prb = null;
			URL choice = null;
			
			UserContextInfo userContext = UserContextInfo.get();
	        Locale locale = (userContext == null) ?
                Locale.getDefault()
                : userContext.getLocale();
	
	        // The cache key is locale plus class, for example "fr_FR:filenet.vw.base.VWString".
	        String key = getKeyName(theClass, locale);
	       
	        prb = (PropertyResourceBundle)propBundleHashTable.get(key);
	
	        // If we didn't find the resource bundle, then get the URL and load if
	        // necessary.
			boolean fromVWString = false;
	        if (prb == null)
	        {
	            choice = getResourceURL(theClass, locale);
				
				// If we still don't have a URL, and we weren't looking for
				// VWString, then try it.
				if (((choice == null) && (theClass != VWString.class)))
				{
					// Look for VWString resource bundle.
					prb = (PropertyResourceBundle)propBundleHashTable.get(
						getKeyName(VWString.class, locale));
					if (prb == null)
					{
						choice = getResourceURL(VWString.class, locale);
						fromVWString = true;
					}
				}
	
	            if (choice != null)
	            {
	                InputStream in = null;
	                try 
					{
					    in = choice.openStream();
					    // A bundle that fails to load is not cached, so the next call tries again
					    // and returns null meanwhile.
					    prb = new PropertyResourceBundle(in);
					    propBundleHashTable.put(key, prb);
						if (fromVWString)
							propBundleHashTable.put(getKeyName(VWString.class, locale), prb);
					}
					catch(Exception e){}
					finally
					{
						 try
						{
							// Only in.close() is guarded by the if; in = null always runs.
							if( in != null) in.close(); in = null;
						}
						catch(Exception e){}
					}
	
	            }
	       }
	       return prb;  
        }
	}

	/**
	 * Try to find a java.util.PropertyResourceBundle for the passed in
	 * locale using the class loader. First check the locale itself. If we
	 * don't find the bundle, then try to find the default for the language
	 * (not locale). If we still don't find the bundle, then default to US
	 * English via a fixed file name, so that the user will have English
	 * (phonetic) strings.
	 */
	private static URL getResourceURL(Class thisClass, Locale locale)
	{
        final String method = "getResourceURL";
	
	    URL choice = null;
		
		String userLang = locale.getLanguage();
	
		if (logger.isFinest())
		{
            logger.finest(
                m_className, method, 
                "[INFO] " + thisClass.getName() + ":  Locale= " +
                    locale + " Locale language= " + userLang +
                    ", Locale country= " + locale.getCountry());
		}

		// Hebrew support.
		if (userLang != null && userLang.equalsIgnoreCase(FORMER_HEBREW_CODE))
			userLang = CURRENT_HEBREW_CODE;
	
		if (logger.isFinest())
		{
            logger.finest(
                m_className, method, 
                "[INFO] " + thisClass.getName() +
                    ":  Try to find resource file= " +
                    "VWStrings_" + userLang + "_" + locale.getCountry());
		}
	    // The lookup order is language_country, then the language alone (or nb_NO for Norwegian),
	    // then en_US, and null after that.
	    choice = tryResourceURL(thisClass, "VWStrings_" + userLang + "_" + locale.getCountry());
		if (choice != null)
		{
			resourceBundleLocale = locale;
		    return choice;
		}
        
		if (logger.isFinest())
		{
            logger.finest(
                m_className, method, 
                "[WARNING] " + thisClass.getName() +
                    ":  Cannot find resource file= " +
                    "VWStrings_" + userLang + "_" + locale.getCountry());
		}
	
		// Norway support.
		if (userLang != null && userLang.equalsIgnoreCase(NORWEGIAN_CODE)
			|| userLang != null && userLang.equalsIgnoreCase("NO"))
		{
            if (logger.isFinest())
            {
                logger.finest(
                    m_className, method, 
                    "[INFO] " + thisClass.getName() +
                        ":  Try to find resource file= " +
                        "VWStrings_" + NORWEGIAN_LOCALE);
            }
			choice = tryResourceURL(thisClass, "VWStrings_" + NORWEGIAN_LOCALE);
			if ((choice == null) && logger.isFinest())
			{
                logger.finest(
                    m_className, method, 
                    "[WARNING] " + thisClass.getName() +
                        ":  Cannot find resource file= " +
                        "VWStrings_" + NORWEGIAN_LOCALE);
			}
		}
		else
		{
            if (logger.isFinest())
            {
                logger.finest(
                    m_className, method, 
                    "[INFO] " + thisClass.getName() +
                        ":  Try to find resource file= " +
                        "VWStrings_" + userLang);
            }
				
		    choice = tryResourceURL(thisClass, "VWStrings_" + userLang);
			
			if ((choice == null) && logger.isFinest())
			{
                logger.finest(
                    m_className, method, 
                    "[WARNING] " + thisClass.getName() +
                        ":  Cannot find resource file= " +
                        "VWStrings_" + userLang);
			}
		}
		if (choice != null)
		{
			resourceBundleLocale = locale;
		    return choice;
		}
		if (logger.isFinest())
		{
            logger.finest(
                m_className, method, 
                "[INFO] " + thisClass.getName() +
                    ":  Try to find resource file= " +
                    "VWStrings_en_US");
		}
		choice = tryResourceURL(thisClass, "VWStrings_en_US");
		if (choice != null)
		{
			// The recorded locale reflects the file actually found, not the user's locale.
			resourceBundleLocale = new Locale("en", "US");
		    return choice;
		}
	    
	  
	
	    // The not-found warning is logged once per JVM, whatever the class or locale.
	    if (!warned)
	    {
            logger.fine(
                m_className, method, 
                "[WARNING] " + thisClass.getName() + 
                ":  Could not find resource file! Locale=" + locale);
	        warned = true;
	    }
		return(null);
	}
	
	/**
	 * Look up the named resource relative to the given class.
	 *
	 * @return The resource URL, or null if it cannot be found.
	 */
	protected static URL tryResourceURL(Class thisClass, String resourceURL)
	{
        final String method = "tryResourceURL";

	    // The name has no extension, so the file must be named exactly this, relative to the
	    // class's package.
	    URL choice = thisClass.getResource(resourceURL);
		if (choice != null)
	    {
            logger.fine(
                m_className, method, 
                "Resource file for " + 
                    thisClass.getName() + " = " + choice.toString());
	        return choice;
	    }
		return(null); 
	}
}
