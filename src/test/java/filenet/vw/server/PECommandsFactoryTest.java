package filenet.vw.server;

import static org.junit.Assert.*;

import filenet.pe.soap.SOAPClientSession;

import org.junit.Test;

/**
 * PECommandsFactory picks the session from the URL that VWSession hands it (a bootstrap URL or a connection
 * point name: CORBA; rmi://: the RMI router session; http with a router: SOAP), and the bootstrap and CORBA URL
 * forms that VWSession, ConnectionPoints and the content handlers build parse back into their parts.
 */
public class PECommandsFactoryTest
{
	private static final String CE = "iiop://cehost:2809/FileNet/Engine";

	@Test
	public void urlPicksTheSession() throws Exception
	{
		assertEquals(PECommandsFactory.SESSION_ORB, PECommandsFactory.sessionKind(VWBootstrapURL.GetBootstrapURI(CE, "CP1")));
		assertEquals(PECommandsFactory.SESSION_ORB, PECommandsFactory.sessionKind("CP1"));
		assertEquals(PECommandsFactory.SESSION_RMI, PECommandsFactory.sessionKind("rmi://pehost:32771/CP1"));
		// VWSession wraps every URL it is given in a bootstrap URL
		assertEquals(PECommandsFactory.SESSION_RMI,
				PECommandsFactory.sessionKind(VWBootstrapURL.GetBootstrapURI(CE, "rmi://pehost:32771/CP1")));
		// An http URL with a router parameter gives a SOAP session whose connection point is the
		// router value.
		IPECommands soap = PECommandsFactory.getPECommands(null, "a-token", null, "http://127.0.0.1:9080/pesoap?router=CP1");
		assertTrue(soap instanceof SOAPClientSession);
		assertEquals("CP1", soap.getConnectionPointName());
	}

	@Test
	public void bootstrapAndCorbaURLsParseBack() throws Exception
	{
		// The CORBA form with its trailing # has to survive a round trip through the bootstrap
		// URL.
		String url = VWBootstrapURL.GetBootstrapURI(CE, "corba://pehost:32777/3#");
		VWBootstrapURL parsed = new VWBootstrapURL(url);
		assertEquals(CE, parsed.getCEURI().toString());
		assertEquals("corba://pehost:32777/3#", parsed.getCPURI().toString());
		assertEquals(url, parsed.toString());
		// A bootstrap URL built without a content server URI gives null for it.
		assertNull(new VWBootstrapURL(VWBootstrapURL.GetBootstrapURI(null, "CP1")).getCEURI());

		VWCORBANameURL corba = new VWCORBANameURL("corba://pehost:32777/3");
		assertEquals("pehost", corba.getHost());
		assertEquals(32777, corba.getPort());
		assertEquals(3, corba.getRegion());
		// toString appends a # that the input lacked.
		assertEquals("corba://pehost:32777/3#", corba.toString());
		// Each is refused: a bare name, an rmi URL, and a corba URL without a port.
		for (String notOne : new String[] { "CP1", "rmi://pehost:32771/CP1", "corba://pehost/3#" })
		{
			try
			{
				new VWCORBANameURL(notOne);
				fail(notOne);
			}
			catch (java.net.MalformedURLException expected)
			{
			}
		}
	}
}
