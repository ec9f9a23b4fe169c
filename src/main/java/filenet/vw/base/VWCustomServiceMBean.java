/*
 * Builds paths to the taskman files under the INSTALL_HOME environment value and loads
 * taskman.properties. The static helpers each start from a fresh buffer holding that value and
 * append a fixed suffix; readTaskmanPropertiesFile joins the directory helper with the file name,
 * caches that path on the instance and keeps the last loaded Properties.
 */
package filenet.vw.base;

import filenet.vw.sysutils.GetEnvHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Locates the taskman files under the INSTALL_HOME directory and reads
 * the taskman.properties file.
 */
public class VWCustomServiceMBean
{
    private Properties tmProperties = null;
    private Properties defaultProperties = new Properties();
    /**
     * Resolved on the first read and reused afterwards, so a later INSTALL_HOME change does not
     * move this instance's file.
     */
    private String tmPropertiesPath = null;

    public static final String CUSTOM_SERVICE_CONFIG_URL = "com.ibm.websphere.runtime.CustomService.externalConfigURLKey";
    public static final String CUSTOM_SERVICE_RMI_REGISTRY_IN_PROCESS = "filenet.rmi.registry.inprocess";

    public static String _get_FILE_DATE()
    {
        return "$Date:   25 Jan 2005 08:54:10  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.2  $";
    }

    public static StringBuffer GetAEInstallHome() throws Exception {
    	GetEnvHelper env = new GetEnvHelper();

    	StringBuffer buffer = new StringBuffer();
    	//Set the length to 0
    	buffer.setLength(0);
    	buffer.append(env.getEnv("INSTALL_HOME"));
    	return buffer;
	}

    public static StringBuffer GetTaskmanXMLPath() throws Exception {
    	StringBuffer buffer = GetAEInstallHome();
    	// The suffix is added only to non-empty install-home text; an empty buffer is returned
    	// unchanged.
    	if (buffer.length() != 0)
    	{
	    	buffer.append("/FileNet/Router/vwtaskman.xml");
    	}
    	return buffer;
    }

    public static StringBuffer GetTaskmanPropertiesDirectory() throws Exception {
    	StringBuffer buffer = GetAEInstallHome();
    	if (buffer.length() != 0)
    	{
	    	buffer.append("/FileNet/Router/");
    	}
    	return buffer;
    }

	public Properties readTaskmanPropertiesFile() throws Exception {
			if ( tmPropertiesPath == null ) // else, use the previously read path
				tmPropertiesPath = new String("" + GetTaskmanPropertiesDirectory() + "taskman.properties");
		    File propertiesFile = new File(tmPropertiesPath);
		    // On a missing file nothing is thrown and tmProperties keeps whatever a previous
		    // successful read stored.
		    if (!propertiesFile.exists()) {
		        System.out.println("Properties file was not found at " + GetTaskmanPropertiesDirectory() + ".");
		        return null;
		    }
		    FileInputStream is = null;
			try {
				is = new FileInputStream(tmPropertiesPath);
				tmProperties = new Properties( defaultProperties ) ;
				tmProperties.load(is);
			} catch (Exception e) {
				System.err.println(e.getLocalizedMessage());
				// The failure is printed and rethrown unchanged; the finally block closes the
				// stream in both cases.
				throw e;
			}
			finally
			{
				if ( is != null )
				{
				  try{is.close(); is = null;} catch (Exception e) {}
				}
			}
			return tmProperties;
		}
}
