package filenet.vw.server;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The tool Configuration: the content server URI is read from the RemoteServerUrl entry of the
 * settings file that -Dfilenet.wcmapiconfig names (key case ignored, "cemp:" prefix dropped).
 */
public class ConfigurationTest
{
	@Test
	public void findsContentServerUriInNamedSettingsFile() throws Exception
	{
		File f = File.createTempFile("WcmApiConfig", ".properties");
		f.deleteOnExit();
		try (Writer w = new FileWriter(f))
		{
			// The key's case differs from RemoteServerUrl and the value carries the cemp: prefix,
			// so both rules are checked.
			w.write("RemoteServerURL=cemp:iiop://127.0.0.1:2809/FileNet/Engine\n");
		}

		// the configuration is read once per JVM: start from none and put back what was there
		Field global = Configuration.class.getDeclaredField("G_CONFIGURATION");
		global.setAccessible(true);
		Object before = global.get(null);
		String property = System.getProperty("filenet.wcmapiconfig");
		// Cleared so the lookup below reads the file named next rather than a configuration
		// already loaded.
		global.set(null, null);
		System.setProperty("filenet.wcmapiconfig", f.getPath());
		try
		{
			assertEquals("iiop://127.0.0.1:2809/FileNet/Engine", Configuration.GetCEURI(null, null));
			// The path is reported absolute.
			assertEquals(f.getAbsolutePath(), Configuration.GetGlobalConfigurationPath(null, null));
		}
		finally
		{
			// Restored in finally so later tests in this JVM see the earlier configuration.
			global.set(null, before);
			if (property == null)
				System.clearProperty("filenet.wcmapiconfig");
			else
				System.setProperty("filenet.wcmapiconfig", property);
		}
	}
}
