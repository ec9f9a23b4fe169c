/*
 * Drives WSWSRRRegistry's WSDL document calls against a ServiceRegistryStub started once for the
 * class, using the WSDL served by a SoapEndpointStub. The main test creates one document, finds it
 * by name, by property and by name plus namespace, reads it back as a WSDefinition and deletes it.
 * Two checks need no server: the change summary built for a version change, and the failure when
 * saving a registry list with no logged-on session.
 */
package filenet.ws.api.wsrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWWSRRRegistryList;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.wsrr.commonj.sdo.ChangeSummarySetting;
import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.BaseObject;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLDocument;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.WSRRCoreSDOServiceLocator;

import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ws.stub.SoapEndpointStub;
import wsrr.stub.ServiceRegistryStub;

/**
 * The service registry job: publish a WSDL document, find it by name and by property, read its ports and operations
 * into a WSDefinition through its wsrr:// address, delete it. Against the stand-in registry of stubs/wsrr, with the
 * WSDL of the SOAP endpoint stand-in.
 */
public class WSWSRRRegistryTest
{
	private static ServiceRegistryStub s_stub;
	private static int s_port;
	private static SoapEndpointStub s_endpoint;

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
	public void publishesFindsReadsAndDeletesAWSDLDocument() throws Exception
	{
		// No session is given; the registry is reached by host and port alone.
		WSWSRRRegistry registry = WSWSRRRegistry.newWSRRRegistry(null, "localhost", s_port);
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// Namespace-aware parsing keeps the element namespaces in the DOM handed to the registry.
		f.setNamespaceAware(true);
		org.w3c.dom.Document wsdl = f.newDocumentBuilder().parse(s_endpoint.getWsdlURL());
		String ns = wsdl.getDocumentElement().getAttribute("targetNamespace");
		// The last array alternates property names and values, PEServer=localhost and
		// IsolatedRegion=7, which the property searches below match.
		registry.createWSDLDocument("wsstub.wsdl", "wsstub.wsdl", ns, wsdl, "1.0", "calculator and echo", "UTF-8",
				new String[] {"PEServer", "localhost", "IsolatedRegion", "7"});

		// The pattern is upper case while the stored name is lower case: with false it finds one
		// document, and with true it finds none, reported as null rather than an empty array.
		assertEquals(1, registry.retrieveWSDLDocuments("WSSTUB*", false).length);
		assertNull(registry.retrieveWSDLDocuments("WSSTUB*", true));
		// Matching by property: IsolatedRegion 7 finds the document, while 8 gives null.
		assertEquals(1, registry.retrieveWSDLDocumentWithParameters(new String[] {"IsolatedRegion", "7"}).length);
		assertNull(registry.retrieveWSDLDocumentWithParameters(new String[] {"IsolatedRegion", "8"}));
		assertEquals(ns, registry.retrieveWSDLDocumentByNameAndNamespace("wsstub.wsdl", ns)[0].getNamespace());

		String[] bsrURIs = WSWSRRUtilities.queryMatchingURIs(new WSRRCoreSDOServiceLocator().getWSRRCoreSDOPort(
				new URL(registry.getRegistryURL())), "/WSRR/WSDLDocument[@name='wsstub.wsdl']");
		assertEquals(1, bsrURIs.length);
		WSDefinition definition = WSWSRRDefinition.getWSDefinition(null, "wsrr://localhost:" + s_port + "/" + bsrURIs[0]);
		assertEquals("CalculatorPort", definition.getDefaultPort("CalculatorPortType").getName());

		registry.deleteWSDLDocument(bsrURIs[0]);
		// Once deleted, the document is not found by name.
		assertNull(registry.retrieveWSDLDocumentsByName("wsstub.wsdl", true));
	}

	@Test
	public void aVersionChangeCarriesTheNewVersion()
	{
		WSDLDocument doc = new WSDLDocument();
		doc.setBsrURI("_1");
		doc.setVersion("2.0");
		doc.setContent("<definitions/>".getBytes());
		// The root passed to createDataGraph, "_1", is the document's own bsrURI, so this document
		// is the graph's root.
		DataGraphType dg = WSWSRRUtilities.createDataGraph(new BaseObject[] {doc}, "_1");
		WSWSRRUtilities.declareRootDocumentVersionChanged(dg);
		// The first setting of the first change summary entry must name the feature "version" and
		// hold the new value "2.0" as bytes.
		ChangeSummarySetting setting = (ChangeSummarySetting)dg.getChangeSummary()[0][0];
		assertEquals("version", setting.getFeatureName());
		assertEquals("2.0", new String(setting.getDataValue()));
	}

	@Test
	public void savingTheRegistryListWithoutALoggedOnSessionFails()
	{
		try
		{
			// A new VWSession has not logged on, so save must throw; fail's AssertionError is not
			// an Exception and escapes the catch.
			new VWWSRRRegistryList((VWSession) null).save(new VWSession());
			fail("the registry list was taken as saved");
		}
		catch (Exception expected)
		{
			assertTrue(expected.getMessage(), expected.getMessage().contains("No logged-on session"));
		}
	}
}
