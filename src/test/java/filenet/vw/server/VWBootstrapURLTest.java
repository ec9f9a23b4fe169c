package filenet.vw.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.net.MalformedURLException;

import org.junit.Test;

/**
 * The bootstrap and CORBA URL forms that VWSession, ConnectionPoints and the content handlers build
 * are parsed back into their parts and printed back unchanged.
 */
public class VWBootstrapURLTest
{
	@Test
	public void bootstrapURLOfTheCallersParsesBackIntoItsParts() throws Exception
	{
		// VWSession.formulateURLForBootstrap, WorkflowEventActionHandler and CaseWorkflowLauncher
		String[][] built = {
				{ "iiop://cehost:2809/FileNet/Engine", "CP1" },
				{ "/FileNet/Local/Engine", "My CP" },
				{ "http://cehost:9080/wsi/FNCEWS40MTOM/", "corba://pehost:32777/3#" },
				{ "iiop://cehost:2809/FileNet/Engine", "rmi://pehost:32771/FileNET.VW.VWRouter.CP1" } };
		for (int i = 0; i < built.length; i++)
		{
			String url = VWBootstrapURL.GetBootstrapURI(built[i][0], built[i][1]);
			assertEquals(url, new VWBootstrapURL(built[i][0], built[i][1]).toString());
			VWBootstrapURL parsed = new VWBootstrapURL(url);
			assertEquals(built[i][0], parsed.getCEURI().toString());
			assertEquals(built[i][1], parsed.getCPURI().toString());
			assertEquals(url, parsed.toString());
		}
	}

	@Test
	public void bootstrapURLWithoutContentEngine() throws Exception
	{
		// formulateURLForBootstrap with filenet.pe.bypass.ceuri set passes no CE URI
		VWBootstrapURL parsed = new VWBootstrapURL(VWBootstrapURL.GetBootstrapURI(null, "CP1"));
		assertNull(parsed.getCEURI());
		assertEquals("CP1", parsed.getCPURI().toString());
	}

	@Test
	public void connectionPointNamesAreNoBootstrapURLs()
	{
		// formulateURLForBootstrap wraps exactly the strings that do not parse
		String[] notBootstrap = { "CP1", "rmi://pehost/CP1", "http://host:9080/pesoap?router=CP1", "peboot:?ceuri=x" };
		for (int i = 0; i < notBootstrap.length; i++)
		{
			try
			{
				new VWBootstrapURL(notBootstrap[i]);
				fail(notBootstrap[i]);
			}
			catch (MalformedURLException expected)
			{
			}
		}
	}

	@Test
	public void corbaURLOfConnectionPoints() throws Exception
	{
		VWCORBANameURL u = new VWCORBANameURL("corba://pehost.example:32777/3#");
		assertEquals("pehost.example", u.getHost());
		assertEquals(32777, u.getPort());
		assertEquals(3, u.getRegion());
		assertEquals("corba://pehost.example:32777/3#", u.toString());
		assertEquals("corba://pehost.example:32777/3#", new VWCORBANameURL("corba://pehost.example:32777/3").toString());
	}

	@Test
	public void namesAndRouterURLsAreNoCorbaURLs()
	{
		// ConnectionPoints falls back to a connection point name or an RMI router URL on failure
		String[] notCorba = { "CP1", "rmi://pehost:32771/CP1", "corba://pehost/3#", "corba://pehost:port/3#" };
		for (int i = 0; i < notCorba.length; i++)
		{
			try
			{
				new VWCORBANameURL(notCorba[i]);
				fail(notCorba[i]);
			}
			catch (MalformedURLException expected)
			{
			}
		}
	}
}
