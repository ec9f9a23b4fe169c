/*
 * Exercises UDDI publishing and inquiry through WSUDDIRegistry against a jUDDI host backed by an
 * in-memory H2 database. The tModels it publishes point at the WSDL of a SoapEndpointStub. start()
 * starts both servers once and builds the inquiry and publish URLs from the host's port, and
 * stop() stops them after all tests. Each test makes its own WSUDDIRegistry and calls setUserInfo
 * before publishing. Because one database serves every test, each test publishes under its own
 * business and tModel names, so that lookups by name and the counts asserted on them see only that
 * test's entries.
 */
package filenet.ws.api.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWUDDIRegistryList;
import filenet.ws.api.WSDefinition;

import java.util.Vector;

import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.error.RegistryException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import uddi.stub.UddiRegistryHost;
import ws.stub.SoapEndpointStub;

/**
 * The UDDI jobs against the jUDDI registry (stubs/uddi host): publish a business whose service binding points at the
 * WSDL of the SOAP endpoint stand-in, find it, read its details and tModels, delete it; WSUDDIPublish deletes a tModel it
 * published twice; a wrong password is refused.
 */
public class WSUDDIRegistryTest
{
	/**
	 * Owns the registry's HTTP endpoints and database for the whole class.
	 */
	private static UddiRegistryHost s_host;
	private static SoapEndpointStub s_endpoint;
	private static String s_inquiry;
	private static String s_publish;

	@BeforeClass
	public static void start() throws Exception
	{
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive until the JVM exits instead of
		// dropping it when its last connection closes, and MODE=PostgreSQL makes H2 accept
		// PostgreSQL syntax.
		s_host = new UddiRegistryHost("jdbc:h2:mem:uddi-test;MODE=PostgreSQL;DB_CLOSE_DELAY=-1", "stubs/uddi/juddi-users.xml");
		// start(0) returns the port in use, and both service URLs are built from it.
		int port = s_host.start(0);
		s_inquiry = "http://localhost:" + port + "/juddi/inquiry";
		s_publish = "http://localhost:" + port + "/juddi/publish";
		s_endpoint = new SoapEndpointStub(0, "stubs/ws/wsstub.wsdl");
	}

	@AfterClass
	public static void stop()
	{
		s_endpoint.stop();
		s_host.stop();
	}

	@Test
	public void publishesFindsReadsAndDeletesABusiness() throws Exception
	{
		WSUDDIRegistry registry = new WSUDDIRegistry("local", s_inquiry, s_publish, true);
		registry.setUserInfo("jdoe", "jdoe-secret");
		WSUDDIPublishingRegistry publisher = new WSUDDIPublishingRegistry(registry);
		String wsdl = s_endpoint.getWsdlURL();
		// The returned tModel key is kept so the service binding published below can refer to this
		// tModel.
		String tModelKey = publisher.publishTModel("CalculatorPortType", "calculator", wsdl);
		publisher.publishBusinessEntity(WSUDDIPublishingRegistry.newBussinessEntity("Stub Business", "hosts the calculator"));
		WSBusinessEntity[] found = registry.findBusinessByName("Stub Business");
		assertEquals(1, found.length);
		// The four one-element arrays line up by index. The access point is the WSDL URL cut at
		// its first '?', so ".../x?wsdl" becomes ".../x"; a URL without '?' makes indexOf return
		// -1, and substring then throws.
		publisher.publishBusinessService(found[0], "Calculator", "calculator service", new String[] {"CalculatorPortType"},
				new String[] {"SOAP binding"}, new String[] {wsdl.substring(0, wsdl.indexOf('?'))}, new String[] {tModelKey});

		// Read again with both flags true; the asserts below rely on this result carrying the
		// jUDDI BusinessEntity and the business's services.
		WSBusinessEntity business = registry.findBusinessByName("Stub Business", true, true)[0];
		BusinessEntity detail = business.getBusinessEntity();
		// The entity's names come back as jUDDI Name objects in an untyped Vector, hence the cast.
		assertEquals("Stub Business", ((org.apache.juddi.datatype.Name) detail.getNameVector().get(0)).getValue());
		Vector services = business.getBusinessServices();
		assertEquals(1, services.size());
		WSTModel[] tModels = ((WSBusinessService) services.get(0)).getTModels();
		assertEquals(1, tModels.length);
		assertEquals("CalculatorPortType", tModels[0].getName());
		// the WSDL found through the registry is the endpoint's
		WSDefinition definition = new WSDefinition(tModels[0].getOverviewDocURL());
		assertEquals("CalculatorPort", definition.getDefaultPort("CalculatorPortType").getName());

		// deleteBusinessEntity reports success as true.
		assertTrue(registry.deleteBusinessEntity(business));
		// After the delete, lookups return null rather than an empty array. The tModel the service
		// referred to must be gone as well, though only the business was deleted.
		assertNull(registry.findBusinessByName("Stub Business"));
		assertNull(registry.findTModel("CalculatorPortType", true, true));
	}

	@Test
	public void deletesATModelPublishedTwice() throws Exception
	{
		WSUDDIRegistry registry = new WSUDDIRegistry("local", s_inquiry, s_publish, true);
		registry.setUserInfo("jdoe", "jdoe-secret");
		WSUDDIPublish publish = new WSUDDIPublish(new WSUDDIRegistry[] {registry});
		publish.publishTModel("EchoPortType", "echo", s_endpoint.getWsdlURL());
		// The same name is published twice; deleteTModels by name must remove both, since
		// findTModel finds none afterwards.
		publish.publishTModel("EchoPortType", "echo", s_endpoint.getWsdlURL());
		publish.deleteTModels(new String[] {"EchoPortType"});
		assertNull(registry.findTModel("EchoPortType", true, true));
	}

	@Test
	public void republishingAServiceReplacesIt() throws Exception
	{
		WSUDDIRegistry registry = new WSUDDIRegistry("local", s_inquiry, s_publish, true);
		registry.setUserInfo("jdoe", "jdoe-secret");
		WSUDDIPublish publish = new WSUDDIPublish(new WSUDDIRegistry[] {registry});
		String wsdl = s_endpoint.getWsdlURL();
		publish.publishTModel("RepeatPortType", "repeat", wsdl);
		publish.publishBusinessEntity(publish.newBussinessEntity("Repeat Business", "publishes a service twice"));
		String[] accessPoints = new String[] {wsdl.substring(0, wsdl.indexOf('?'))};
		publish.publishBussinessService("Repeat", "first", new String[] {"RepeatPortType"}, new String[] {"SOAP binding"}, accessPoints);
		// The same service name "Repeat" is published again with another description; the second
		// must replace the first, leaving one service.
		publish.publishBussinessService("Repeat", "second", new String[] {"RepeatPortType"}, new String[] {"SOAP binding"}, accessPoints);
		WSBusinessEntity business = registry.findBusinessByName("Repeat Business", true, true)[0];
		assertEquals(1, business.getBusinessServices().size());
		// Cleans up the business and tModel so they do not stay in the shared database.
		assertTrue(registry.deleteBusinessEntity(business));
		publish.deleteTModels(new String[] {"RepeatPortType"});
	}

	@Test
	public void republishingAServiceThroughThePublishingRegistryReplacesIt() throws Exception
	{
		WSUDDIRegistry registry = new WSUDDIRegistry("local", s_inquiry, s_publish, true);
		registry.setUserInfo("jdoe", "jdoe-secret");
		WSUDDIPublishingRegistry publisher = new WSUDDIPublishingRegistry(registry);
		String wsdl = s_endpoint.getWsdlURL();
		String[] tModelKeys = new String[] {publisher.publishTModel("AgainPortType", "again", wsdl)};
		publisher.publishBusinessEntity(WSUDDIPublishingRegistry.newBussinessEntity("Again Business", "publishes a service twice"));
		// A plain lookup is enough here, since only the entity is passed on to
		// publishBusinessService.
		WSBusinessEntity found = registry.findBusinessByName("Again Business")[0];
		String[] accessPoints = new String[] {wsdl.substring(0, wsdl.indexOf('?'))};
		publisher.publishBusinessService(found, "Again", "first", new String[] {"AgainPortType"}, new String[] {"SOAP binding"}, accessPoints, tModelKeys);
		// The same replacement rule, this time through WSUDDIPublishingRegistry, which takes the
		// found entity and the tModel keys directly.
		publisher.publishBusinessService(found, "Again", "second", new String[] {"AgainPortType"}, new String[] {"SOAP binding"}, accessPoints, tModelKeys);
		WSBusinessEntity business = registry.findBusinessByName("Again Business", true, true)[0];
		assertEquals(1, business.getBusinessServices().size());
		assertTrue(registry.deleteBusinessEntity(business));
	}

	@Test
	public void aTModelMadeFromItsKeyGivesThatKey()
	{
		// The first argument is null; the key alone is enough for getTModelKey.
		assertEquals("uuid:calculator", new WSTModel(null, "uuid:calculator").getTModelKey());
	}

	@Test
	public void committingTheRegistryListWithoutALoggedOnSessionFails()
	{
		try
		{
			// A new VWSession has not logged on, so saveAndCommit must throw. fail throws
			// AssertionError, which is not an Exception, so it is not swallowed by the catch
			// below.
			new VWUDDIRegistryList((VWSession) null).saveAndCommit(new VWSession());
			fail("the registry list was taken as committed");
		}
		catch (Exception expected)
		{
			assertTrue(expected.getMessage(), expected.getMessage().contains("No logged-on session"));
		}
	}

	@Test
	public void refusesAWrongPublisherPassword() throws Exception
	{
		WSUDDIRegistry registry = new WSUDDIRegistry("local", s_inquiry, s_publish, true);
		try
		{
			// A wrong password makes setUserInfo throw a RegistryException whose message names
			// E_unknownUser; fail's AssertionError is not a RegistryException and escapes the
			// catch.
			registry.setUserInfo("jdoe", "not-the-password");
			fail("a wrong password was accepted");
		}
		catch (RegistryException expected)
		{
			assertTrue(expected.getMessage(), expected.getMessage().contains("E_unknownUser"));
		}
		// A refused logon must leave the registry unauthenticated.
		assertTrue(!registry.isAuthenticated());
	}
}
