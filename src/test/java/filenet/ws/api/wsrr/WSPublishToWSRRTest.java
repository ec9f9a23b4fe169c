package filenet.ws.api.wsrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.pe.ceutils.ContentDomainFixture;
import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.WSRRCoreSDOServiceLocator;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wfserver.WorkflowServer;
import ws.stub.SoapEndpointStub;
import wsrr.stub.ServiceRegistryStub;

/**
 * Publishing a workflow to the service registry: its definition is fetched through the session (workflow-server
 * stand-in), its runtime WSDL generated at the listener's address (P8BPMWSBroker.properties) and created in the
 * registry stand-in with the session's server, region and connection point; then read back as a WSDefinition.
 */
public class WSPublishToWSRRTest
{
	private static ServiceRegistryStub s_stub;
	private static int s_port;
	private static SoapEndpointStub s_endpoint;
	@Rule
	public TemporaryFolder tmp = TemporaryFolder.builder().assureDeletion().build();

	@BeforeClass
	public static void start() throws Exception
	{
		s_stub = new ServiceRegistryStub();
		s_port = s_stub.start(0);
		s_endpoint = new SoapEndpointStub(0, "stubs/ws/wsstub.wsdl");
	}

	@AfterClass
	public static void stop()
	{
		s_stub.stop();
		s_endpoint.stop();
	}

	@Test
	public void publishesTheRuntimeWSDLOfAWorkflow() throws Exception
	{
		// the content domain with connection point CPW, the workflow server stand-in behind it, the listener's settings
		File dir = tmp.getRoot();
		int port;
		// Binding port 0 yields a free loopback port. try-with-resources closes the socket at once
		// so WorkflowServer can take the same port, which is also written as region r2's
		// BrokerPort.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			port = free.getLocalPort();
		}
		// Writing with no extra lines and reading the result back gives region r1's password,
		// which is reused for region r2.
		String regionPw = ContentDomainFixture.read(ContentDomainFixture.write(dir, "")).getProperty("region.r1.RegionPassword");
		// Adds region r2 on localhost at the free port and points connection point CPW at it.
		ContentDomainFixture.write(dir, "region.r2.DNSName=localhost\nregion.r2.BrokerPort=long:" + port
				+ "\nregion.r2.IsolatedRegionNumber=long:2\nregion.r2.RegionPassword=" + regionPw + "\ncp.CPW.IsolatedRegion=ref:region.r2\n");
		Properties settings = new Properties();
		settings.setProperty("wfserver.port", Integer.toString(port));
		WorkflowServer server = WorkflowServer.start(settings);
		// Backslashes become forward slashes because a backslash is an escape character in a
		// properties file.
		Files.write(new File(dir, "P8BPMWSBroker.properties").toPath(), ("router.path=" + dir.getPath().replace('\\', '/')
				+ "\ncm.router=CPW\nlistener.base.url.CPW=http://localhost:7001/ws/\n").getBytes("UTF-8"));
		// Tells the listener code where to find P8BPMWSBroker.properties; it is cleared in finally
		// so later tests do not read this folder.
		System.setProperty("filenet.ws.listener.properties.location", dir.getPath());
		VWSession session = new VWSession();
		try
		{
			session.logon("alice", "alicepw", "peboot:?cp=CPW&ceuri=" + ContentDomainFixture.CE_URI);
			VWWorkflowDefinition claim = VWWorkflowDefinition.readFromFile(new File(getClass().getResource("/wfserver/Claim.xml").toURI()).getPath());
			// The partner link gives the workflow a CalculatorPortType port backed by the
			// endpoint's WSDL; that port's address is checked below.
			VWPartnerLinkDefinition link = claim.createPartnerLink("calc");
			link.setMyPortType("CalculatorPortType");
			link.setWSDLRef(s_endpoint.getWsdlURL());
			session.transfer(claim, null, false, true);

			WSWSRRRegistry registry = WSWSRRRegistry.newWSRRRegistry(session, "localhost", s_port);
			// Publishing Claim must report 1, and the region then holds exactly one WSDL document.
			assertEquals(1, registry.publish("Claim"));
			assertEquals(1, registry.retrieveRegionWSDLDocuments().length);
			// Looks up the published document by its name, Claim.wsdl, to get its bsrURI.
			String[] bsrURIs = WSWSRRUtilities.queryMatchingURIs(new WSRRCoreSDOServiceLocator().getWSRRCoreSDOPort(
					new URL(registry.getRegistryURL())), "/WSRR/WSDLDocument[@name='Claim.wsdl']");
			WSDefinition definition = WSWSRRDefinition.getWSDefinition(null, "wsrr://localhost:" + s_port + "/" + bsrURIs[0]);
			String address = definition.getDefaultPort("CalculatorPortType").getSoapAddress().getLocationURI();
			// The address is the listener base URL, then the connection point, then "/Claim/", as
			// set in the properties written above.
			assertTrue(address, address.startsWith("http://localhost:7001/ws/CPW/Claim/"));
			// Deleted so the registry shared with the other tests does not keep it.
			registry.deleteWSDLDocument(bsrURIs[0]);
		}
		finally
		{
			// The session logs off before the server it talks to is stopped.
			session.logoff();
			server.stop();
			System.clearProperty("filenet.ws.listener.properties.location");
		}
	}
}
