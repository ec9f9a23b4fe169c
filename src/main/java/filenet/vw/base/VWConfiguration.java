/*
 * Loads a properties bundle for a base name, preferring a file on disk and falling back to the
 * classpath, then answers lookups where an application-specific key overrides the plain one.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * This class is a support class for a property resource bundle with additional help in searching
 * for the property file.
 */
public class VWConfiguration
{
    public static String _get_FILE_DATE()
    {
        return "$Date:   25 Jan 2005 08:54:06  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   rgale  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.4  $";
    }

    private static final String SEP = "/";

    /**
     * VWConfiguration Constructor.
     */
    public VWConfiguration(String basename)
    {
        this.basename = basename;
		FileInputStream in = null;
		try
		{
        	in = openPropertiesFile(basename + ".properties");
        	properties = new PropertyResourceBundle(in);
		}
		catch (Exception e)
		{
			properties = (PropertyResourceBundle)ResourceBundle.getBundle(basename);
		}
		finally
		{
			if (in != null)
				try{in.close();}catch(Exception e){}
		}
    }

    /**
     * Private method to open the configuration file.
     */
    private FileInputStream openPropertiesFile(String basename)
    throws Exception
    {
		// When this system property is set and non-empty it names the whole file path, the
		// basename is not appended, and failure to open it throws without trying the directories
		// below.
		String fnProp = System.getProperty("filenet.eprocessconfig");
		if (null != fnProp && fnProp.length() > 0)
		{
			File fnPath = new File(fnProp);
			try {return new FileInputStream(fnPath);}
			catch (IOException e){throw new VWException("filenet.vw.base.vwconfigration.openprb1", "Cannot locate or cannot read configuration file {0}.", basename);}
		}

		// Otherwise the working directory, the user's home and the Java home are tried in that
		// order, and the first readable file wins.
		File curdir = new File(System.getProperty("user.dir"), basename);
		File homedir = new File(System.getProperty("user.home"), basename);
		File javadir = new File(System.getProperty("java.home"), basename);

        try
        {
            if (curdir.canRead())
		    	return new FileInputStream(curdir);
            else if (homedir.canRead())
                return new FileInputStream(homedir);
            else if (javadir.canRead())
                return new FileInputStream(javadir);
            else
                throw new VWException("filenet.vw.base.vwconfigration.openprb1", "Cannot locate or cannot read configuration file {0}.", basename);
        }
        catch (IOException e)
        {
            throw new VWException("filenet.vw.base.vwconfigration.openprb1", "Cannot locate or cannot read configuration file {0}.", basename);
		}
    }

    /**
     * getItemValue - Get the configuration value for the given item.
     */
    public String getItemValue(String item, String appId)
    throws VWException
    {
    	// Looks up "item/appId" first and then plain item, so item "host" with appId "a1" tries
    	// "host/a1" before "host"; a null or empty appId tries only the plain key.
    	String value, pName = item;
    	if (appId != null && appId.length() > 0)
    		pName = pName + SEP + appId;

    	try {
    		value = properties.getString(pName);
    	}
    	catch (MissingResourceException m1) {
    		try {
    			value = properties.getString(item);
    		}
    		catch (MissingResourceException m2) {
   				throw new VWException("filenet.vw.base.vwconfigration.getItemValue", "No value was found for item {0} in configuration file {1}.", item, basename);
    		}
    	}
        return value;
    }

    /**
     * Set once by the constructor and read by getItemValue.
     */
    private PropertyResourceBundle properties = null;
    private String basename = null;
}
