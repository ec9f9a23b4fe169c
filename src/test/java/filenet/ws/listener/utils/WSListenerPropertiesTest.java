/*
 * Checks two parts of the web service listener. WSListenerProperties duplicates, removes and sets
 * stanzas in a P8BPMWSBroker.properties file, and each check opens a fresh instance on the same
 * path to show that the change reached the file. WSDLManager builds WSDL and definition XML for
 * connection point CPW from a WorkflowStandIn session and a file written by listenerOfCPW. Its
 * caches are static, so tests clear them first, and one test shifts the cache time stamp by
 * reflection to force a reload.
 */
package filenet.ws.listener.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.ce.WorkflowStandIn;
import filenet.vw.api.VWException;
import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ws.stub.SoapEndpointStub;

/**
 * The stanza jobs of the WSListenerProperties tool (/duplicate, /remove) on a copy of the sample properties file;
 * the WSDL and definitions that WSDLManager serves for connection point CPW of the workflow server stand-in.
 */
public class WSListenerPropertiesTest
{
	@Rule
	public TemporaryFolder tmp = TemporaryFolder.builder().assureDeletion().build();

	private static WSListenerProperties copyOfSample() throws Exception
	{
		File f = File.createTempFile("P8BPMWSBroker", ".properties");
		f.deleteOnExit();
		// The lock file next to the copy is registered for deletion too, so one left by a save
		// does not outlast the JVM.
		new File(f.getPath() + ".PE.LOCK").deleteOnExit();
		// createTempFile has already made an empty file, so without REPLACE_EXISTING Files.copy
		// would throw FileAlreadyExistsException.
		Files.copy(new File("stubs/ws/listener/P8BPMWSBroker.properties").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return WSListenerProperties.instanceFromFileName(f.getPath(), null);
	}

	@Test
	public void duplicatesAStanzaIntoTheFile() throws Exception
	{
		WSListenerProperties props = copyOfSample();
		// CP2's stanza is copied as CP3: the router entry is renamed to CP3, while the base URL
		// keeps CP2's value, path and all.
		props.duplicateStanza("CP2", "CP3");
		WSListenerProperties reread = WSListenerProperties.instanceFromFileName(props.getFullPath(), "CP3");
		assertEquals("http://localhost:7002/ws/CP2/", reread.getPropertyNoStanza("listener.base.url.CP3", null));
		assertEquals("CP3", reread.getPropertyNoStanza("cm.router.CP3", null));
	}

	@Test
	public void removingTheDefaultStanzaPromotesAnother() throws Exception
	{
		WSListenerProperties props = copyOfSample();
		// Once CP1 is removed, the un-suffixed cm.router and listener.base.url take CP2's values.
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
		// The instance was opened on stanza CP2, so ce.uri is stored as ce.uri.CP2, and é (U+00E9)
		// must come back from the file as the same character.
		props.setProperty("ce.uri", "http://localhost:9081/wsi/Caf\u00e9/");
		WSListenerProperties reread = WSListenerProperties.instanceFromFileName(props.getFullPath(), "CP2");
		assertEquals("http://localhost:9081/wsi/Caf\u00e9/", reread.getPropertyNoStanza("ce.uri.CP2", null));
	}

	/** the listener's settings in dir: connection point CPW, served at http://localhost:7001/ws/ */
	private static WSListenerProperties listenerOfCPW(File dir, String more) throws Exception
	{
		File f = new File(dir, "P8BPMWSBroker.properties");
		// Any lines passed in more are appended as they are, so each must end with a newline.
		Files.write(f.toPath(), ("router.path=" + dir.getPath().replace('\\', '/') + "\ncm.router=CPW\ncm.router.CPW=CPW\n"
				+ "listener.base.url.CPW=http://localhost:7001/ws/\n" + more).getBytes("UTF-8"));
		return WSListenerProperties.instanceFromFileName(f.getPath(), "CPW");
	}

	private VWWorkflowDefinition claim() throws Exception
	{
		// new File(URI) needs a file: URI, so Claim.xml must be on the class path as a plain file,
		// not inside a jar.
		return VWWorkflowDefinition.readFromFile(new File(getClass().getResource("/wfserver/Claim.xml").toURI()).getPath());
	}

	@Test
	public void servesTheWSDLAtTheConnectionPointAndWorkClassPath() throws Throwable
	{
		WorkflowStandIn s = WorkflowStandIn.start(tmp.getRoot(), "/wfserver/Claim.xml", "");
		SoapEndpointStub endpoint = new SoapEndpointStub(0, "stubs/ws/wsstub.wsdl");
		try
		{
			VWWorkflowDefinition claim = claim();
			VWPartnerLinkDefinition link = claim.createPartnerLink("calc");
			link.setMyPortType("CalculatorPortType");
			link.setWSDLRef(endpoint.getWsdlURL());
			s.session.transfer(claim, null, false, true);
			// The work space id of the transferred Claim becomes the last path segment of the
			// service address checked below.
			int workSpaceId = s.session.fetchWorkflowDefinition(-1, "Claim", false).getRuntimeId().getWorkSpaceId();
			// WSDLManager's caches are static and outlive single tests, so they are cleared before
			// building.
			WSDLManager.ClearCaches();
			String wsdl = WSDLManager.genWorkClassWSDLorWF("Claim", workSpaceId, listenerOfCPW(tmp.getRoot(), ""), false, "CPW", s.session);
			// The address is the base URL, then CPW, then "/Claim/" and the work space id.
			assertTrue(wsdl, wsdl.contains("location=\"http://localhost:7001/ws/CPW/Claim/" + workSpaceId + "\""));
		}
		finally
		{
			endpoint.stop();
			s.stop();
		}
	}

	@Test
	public void theLatestVersionIsServedAfterANewOneIsTransferred() throws Throwable
	{
		WorkflowStandIn s = WorkflowStandIn.start(tmp.getRoot(), "/wfserver/Claim.xml", "");
		try
		{
			WSListenerProperties listener = listenerOfCPW(tmp.getRoot(), "");
			WSDLManager.ClearCaches();
			// The first call fills the caches; the second, with the same arguments, must still see
			// the description of the version transferred in between.
			WSDLManager.genWorkClassWSDLorWF("Claim", -1, listener, true, "CPW", s.session);
			VWWorkflowDefinition claim = claim();
			claim.setDescription("Second version");
			s.session.transfer(claim, null, false, true);
			String xml = WSDLManager.genWorkClassWSDLorWF("Claim", -1, listener, true, "CPW", s.session);
			assertTrue(xml, xml.contains("Second version"));
		}
		finally
		{
			s.stop();
		}
	}

	@Test
	public void aDefinitionIsReloadedOnceTheCacheTimesOut() throws Throwable
	{
		WorkflowStandIn s = WorkflowStandIn.start(tmp.getRoot(), "/wfserver/Claim.xml", "");
		try
		{
			WSListenerProperties listener = listenerOfCPW(tmp.getRoot(), "filenet.ws.listener.cache.timeout.CPW=1\n");
			int workSpaceId = s.session.fetchWorkflowDefinition(-1, "Claim", false).getRuntimeId().getWorkSpaceId();
			WSDLManager.ClearCaches();
			WSDLManager.genWorkClassWSDLorWF("Claim", workSpaceId, listener, true, "CPW", s.session);
			// the caches' time moved back, as if they had been filled 59 minutes ago, then asked again, then 2 minutes passed
			Field filled = WSDLManager.class.getDeclaredField("gCaches_TimeStamp");
			filled.setAccessible(true);
			filled.setLong(null, filled.getLong(null) - 59 * 60000L);
			WSDLManager.genWorkClassWSDLorWF("Claim", workSpaceId, listener, true, "CPW", s.session);
			// Each shift starts from the field's current value, so this one builds on whatever
			// stamp the call just above left.
			filled.setLong(null, filled.getLong(null) - 2 * 60000L);
			VWWorkflowDefinition claim = claim();
			claim.setDescription("Second version");
			s.session.transfer(claim, null, false, false);
			// This call can only return "Second version" if the shifted stamp made WSDLManager
			// reload the definition instead of using its cache.
			String xml = WSDLManager.genWorkClassWSDLorWF("Claim", workSpaceId, listener, true, "CPW", s.session);
			assertTrue(xml, xml.contains("Second version"));
		}
		finally
		{
			s.stop();
		}
	}

	@Test
	public void settingOptionsInAFileThatCannotBeWrittenFails() throws Exception
	{
		File dir = tmp.newFolder("listener");
		WSListenerProperties props = listenerOfCPW(dir, "");
		// the file cannot be written: it is gone with its folder
		new File(props.getFullPath()).delete();
		dir.delete();
		try
		{
			// Any VWException passes; fail's AssertionError is not one and escapes the empty
			// catch.
			props.WSRMSetProperties("32768", "600000", "3000", "200");
			fail("the options were not stored, and no error was given");
		}
		catch (VWException expected)
		{
		}
	}
}
