/*
 * An exception whose text is resolved late: constructors only store a message key, a fallback
 * string and format arguments, and getLocalizedMessage, which getMessage and toString both call,
 * looks the key up in a properties bundle and formats it with MessageFormat. The bundle is found
 * from java.home and the default locale, then loaded once into a static field that all instances
 * share. Any lookup or formatting failure falls back to the default string, or to the key when
 * that is null.
 */
package filenet.vw.base;

import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.PropertyResourceBundle;

/**
 * Exception whose message is looked up by key in a localized VWErrors
 * properties file and formatted with the given arguments.
 * 
 */
public class VWError extends Exception
{

    protected String key;

    private String defaultString;

    /**
     * Loaded on first use; if loading fails it stays null and the next message request tries
     * again.
     */
    protected static PropertyResourceBundle prb;

    protected Object [] args;

    public static String _get_FILE_DATE()
    {
        return "$Date:   25 Jan 2005 08:54:12  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.1  $";
    }

    public VWError(String aKey, String defaultString)
    {
        super();

        try
        {

            key = aKey;
            this.defaultString = defaultString;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public VWError(String aKey, String defaultString, Object arg0)
    {
        super();

        try
        {
            // A null argument becomes an empty string so its placeholder formats as empty text
            // rather than "null".
            if (arg0 == null)
                arg0 = new String();

            key = aKey;
            this.defaultString = defaultString;
            args = new Object[1];
            args[0] = arg0;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public VWError(String aKey, String defaultString, Object arg0, Object arg1)
    {
        super();

        try
        {

            if (arg0 == null)
                arg0 = new String();
            if (arg1 == null)
                arg1 = new String();

            key = aKey;
            this.defaultString = defaultString;
            args = new Object[2];
            args[0] = arg0;
            args[1] = arg1;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public VWError(String aKey, String defaultString, Object arg0, Object arg1,
            Object arg2)
    {
        super();

        try
        {

            if (arg0 == null)
                arg0 = new String();
            if (arg1 == null)
                arg1 = new String();
            if (arg2 == null)
                arg2 = new String();

            key = aKey;
            this.defaultString = defaultString;
            args = new Object[3];
            args[0] = arg0;
            args[1] = arg1;
            args[2] = arg2;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public VWError(String aKey, String defaultString, Object[] arguments)
    {
        super();

        try
        {
            // Null entries are replaced in the caller's own array, since args keeps that same
            // array rather than a copy.
            for (int i = 0; i < arguments.length; i++)
            {
                if (arguments[i] == null)
                    arguments[i] = new String();
            }

            key = aKey;
            this.defaultString = defaultString;
            args = arguments;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public String getLocalizedMessage()
    {
        try
        {
            if (prb == null)
            {
                prb = getResourceBundle();
            }
            // A missing bundle, a missing key or a bad pattern all throw here and reach the
            // fallback below.
            return MessageFormat.format(prb.getString(key), args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Example: key "E1" with default "Save failed" yields "Save failed"; with a null
            // default, "E1" itself is returned.
            return defaultString != null ? defaultString : key;
        }
    }

    public String getMessage()
    {
        return getLocalizedMessage();
    }

    public String toString()
    {
        try
        {
            return getLocalizedMessage();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return key;
        }
    }

    public String getKey()
    {
        try
        {
            return key;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return key;
        }
    }

    private PropertyResourceBundle getResourceBundle()
    {
        try
        {
            File theFile = new File(".");
            String[] files = theFile.list();
            Locale locale = Locale.getDefault();

            // If java.home contains "bin" plus a separator, everything from there on is cut;
            // otherwise a trailing separator is ensured. Example: "/opt/jre" becomes
            // "/opt/jre/lib/filenet/vw/".
            String path = System.getProperties().getProperty("java.home");
            int index = path.lastIndexOf("bin" + File.separator);
            if (index >= 0)
                path = path.substring(0, index);
            else if (!path.endsWith(File.separator))
                path += File.separator;
            path += "lib" + File.separator + "filenet" + File.separator + "vw" + File.separator;
            files = new File(path).list();

            // Candidates have no extension and are tried most specific first; for locale en_US
            // they are VWErrorsenUS, VWErrorsen, then VWErrors.
            String choice1 = path + "VWErrors" + locale.getLanguage()
                    + locale.getCountry();
            String choice2 = path + "VWErrors" + locale.getLanguage();
            String choice3 = path + "VWErrors";

            String filename = null;
            // Candidates are matched against the directory's real listing; if the directory is
            // absent the listing is null, this loop throws and null is returned.
            for (int i = 0; i < files.length; i++)
            {
                if ((path + files[i]).equals(choice1))
                    filename = choice1;
            }
            if (filename == null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    if ((path + files[i]).equals(choice2))
                        filename = choice2;
                }
            }
            // The plain name is used without checking that it exists; if absent, opening it fails
            // and null is returned.
            if (filename == null)
            {
                filename = choice3;
            }

            return new PropertyResourceBundle(new FileInputStream(filename));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
