package filenet.ws.listener.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

/**
 * The stanza jobs of the WSListenerProperties tool (/duplicate, /remove) on a copy of the sample properties file.
 */
public class WSListenerPropertiesTest
{
	private static WSListenerProperties copyOfSample() throws Exception
	{
		File f = File.createTempFile("P8BPMWSBroker", ".properties");
		// The copy, and any .PE.LOCK file the tool creates beside it, are removed when the JVM
		// exits.
		f.deleteOnExit();
		new File(f.getPath() + ".PE.LOCK").deleteOnExit();
		Files.copy(new File("stubs/ws/listener/P8BPMWSBroker.properties").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return WSListenerProperties.instanceFromFileName(f.getPath(), null);
	}

	@Test
	public void duplicatesAStanzaIntoTheFile() throws Exception
	{
		WSListenerProperties props = copyOfSample();
		props.duplicateStanza("CP2", "CP3");
		// Reading the file back checks what was saved rather than the in-memory copy.
		WSListenerProperties reread = WSListenerProperties.instanceFromFileName(props.getFullPath(), "CP3");
		// The new stanza copies CP2's values, URL included; only the router name becomes CP3.
		assertEquals("http://localhost:7002/ws/CP2/", reread.getPropertyNoStanza("listener.base.url.CP3", null));
		assertEquals("CP3", reread.getPropertyNoStanza("cm.router.CP3", null));
	}

	@Test
	public void removingTheDefaultStanzaPromotesAnother() throws Exception
	{
		WSListenerProperties props = copyOfSample();
		// CP1 is the sample's default stanza; removing it makes CP2 the default, with its values
		// under the unsuffixed keys.
		props.cleanupStanza("CP1");
		WSListenerProperties reread = WSListenerProperties.instanceFromFileName(props.getFullPath(), null);
		assertNull(reread.getPropertyNoStanza("listener.base.url.CP1", null));
		assertEquals("CP2", reread.getPropertyNoStanza("cm.router", null));
		assertEquals("http://localhost:7002/ws/CP2/", reread.getPropertyNoStanza("listener.base.url", null));
	}

	@Test
	public void keepsANonAsciiValueAcrossASave() throws Exception
	{
		WSListenerProperties props = WSListenerProperties.instanceFromFileName(copyOfSample().getFullPath(), "CP2");
		// The non-ASCII "é" must come back unchanged after a save and reload.
		props.setProperty("ce.uri", "http://localhost:9081/wsi/Caf\u00e9/");
		WSListenerProperties reread = WSListenerProperties.instanceFromFileName(props.getFullPath(), "CP2");
		assertEquals("http://localhost:9081/wsi/Caf\u00e9/", reread.getPropertyNoStanza("ce.uri.CP2", null));
	}
}
