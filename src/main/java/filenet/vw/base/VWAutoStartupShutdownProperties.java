/*
 * Locates paths under an install home and loads property files: GetAEInstallHome reads the install
 * home from a given properties file, the path helpers append fixed Router suffixes to it, and
 * readTaskmanPropertiesFile loads taskman.properties from that directory. The factory returns a
 * fresh instance on every call, so the path cached by readTaskmanPropertiesFile lives only as long
 * as one instance.
 */
package filenet.vw.base;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class VWAutoStartupShutdownProperties 
{
	private Properties tmProperties = null;
	private Properties defaultProperties = new Properties();

	private java.lang.String tmPropertiesPath = null;

	private String m_aeinstallhomepath = null;
	
	public static final String CUSTOM_SERVICE_CONFIG_URL = "com.ibm.websphere.runtime.CustomService.externalConfigURLKey";
	public static final String CUSTOM_SERVICE_RMI_REGISTRY_IN_PROCESS = "filenet.rmi.registry.inprocess";
	
	private static final String CMAUTOSTART_PROPERTY_AEINSTALLHOME = "aeinstallhome.path";
	
    public static String _get_FILE_DATE()
    {
        return "$Date:   02 Nov 2006 15:21:46  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   mvance  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.5  $";
    }

	private VWAutoStartupShutdownProperties()
	{
	}
	public static VWAutoStartupShutdownProperties getAutoStartupShutdownProperties()
	{
		return new VWAutoStartupShutdownProperties();
	}
	
    private static Object syncObj = new Object();
    private static long P8BPMWSBROKER_PROPERTIES_LAST_MODIFIED = 0;
    /**
     * Get the AEInstallHome path from the given properties file.
     *
     * @throws Exception
     */
    public static StringBuffer GetAEInstallHome(String P8BPMWSBROKER_PROPERTIES_FILENAME) throws Exception
    {
    	VWAutoStartupShutdownProperties autoStStProps = VWAutoStartupShutdownProperties.getAutoStartupShutdownProperties();
    	// A null file name yields an empty buffer, whereas a missing file, a load failure or an
    	// absent property yields null, so callers can tell these cases apart.
    	if (P8BPMWSBROKER_PROPERTIES_FILENAME == null)
    	{
	    	return new StringBuffer(0);
    	}
	    File f = new File(P8BPMWSBROKER_PROPERTIES_FILENAME);
	    if (f.exists())
	    {
	    	FileInputStream inStream = null;
	    	try
	    	{
	    		Properties p = new Properties();
	    		inStream = new FileInputStream( f );
	            p.load( inStream );
	            inStream.close();
	            inStream = null;
		        autoStStProps.m_aeinstallhomepath = p.getProperty(CMAUTOSTART_PROPERTY_AEINSTALLHOME);
	    	}
	    	catch (Exception e)
	    	{
	    		// Load errors are swallowed after closing the stream; the field then stays null
	    		// and the method returns null.
	    		if (inStream != null)
	    			try {inStream.close();}catch(Exception ex1){}
	    	}
	    }
		if(null==autoStStProps.m_aeinstallhomepath)
		{
			return null;
		}
		return new StringBuffer(autoStStProps.m_aeinstallhomepath);
    }

    /**
     * Get the vwtaskman.xml path.
     *
     * @param aeinstallhomepath
     * @throws Exception
     */
	public static StringBuffer GetTaskmanXMLPath (String aeinstallhomepath) throws Exception 
	{
		// A null argument makes the StringBuffer constructor throw; an empty one is returned empty
		// with no suffix, and "/opt/ae" becomes "/opt/ae/Router/vwtaskman.xml".
		StringBuffer buffer = new StringBuffer(aeinstallhomepath);
		if(buffer.length() != 0)
			buffer.append("/Router/vwtaskman.xml");
		return buffer;
	}
	
    /**
     * Get the Taskman properties directory
     *
     * @param aeinstallhomepath
     * @throws Exception
     */
	public StringBuffer getTaskmanPropertiesDirectory (String aeinstallhomepath) throws Exception 
	{
		StringBuffer buffer = new StringBuffer(aeinstallhomepath);
		if(buffer.length() != 0)
			buffer.append("/Router/");
		return buffer;
	
	}
	
    /**
     * Read the Taskman properties file.
     *
     * @param aeinstallhomepath
     * @throws Exception
     */
	public Properties readTaskmanPropertiesFile (String aeinstallhomepath) throws Exception 
	{
		// The path is built only on the first call for this instance; later calls reuse it
		// whatever aeinstallhomepath they pass. An empty home gives the relative path
		// "taskman.properties", resolved against the working directory.
		if (tmPropertiesPath == null)
		{
			tmPropertiesPath = new String(getTaskmanPropertiesDirectory(aeinstallhomepath) + "taskman.properties");
		}
		File propertiesFile = new File(tmPropertiesPath);
		if (!propertiesFile.exists())
		{
			System.out.println("Properties file was not found at " + getTaskmanPropertiesDirectory(aeinstallhomepath) + ".");
			return null;
		}
		FileInputStream is = null;
		try
		{
			is = new FileInputStream(tmPropertiesPath);
			// Each load replaces tmProperties with a new object whose fallback defaults come from
			// defaultProperties, which starts empty.
			tmProperties = new Properties(defaultProperties);
			tmProperties.load(is);
		}
		catch (Exception e)
		{
			// The error is printed and rethrown; the finally block still closes the stream.
			System.err.println(e.getLocalizedMessage());
			throw e;
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
					is = null;
				}
				catch (Exception e)
				{
				}
			}
		}
		return tmProperties;	
	}

}
