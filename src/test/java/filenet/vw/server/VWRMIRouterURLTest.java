package filenet.vw.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.MalformedURLException;

import org.junit.Test;

/**
 * The tool VWRMIRouterURL: a router name, with or without host, port and the router prefix, becomes
 * the full RMI URL of the router (defaults localhost and 1099); a port that is not a number is refused.
 */
public class VWRMIRouterURLTest
{
	@Test
	public void namesBecomeFullRouterURLsAndABadPortIsRefused() throws Exception
	{
		// A bare name gets localhost, 1099 and the router prefix.
		assertEquals("rmi://localhost:1099/FileNET.VW.VWRouter.CP1", new VWRMIRouterURL("CP1").toString());
		assertEquals("rmi://pehost:32771/FileNET.VW.VWRouter.CP1", new VWRMIRouterURL("rmi://pehost:32771/CP1").toString());
		// A name that already carries the prefix does not get it twice.
		assertEquals("rmi://myHost:777/FileNET.VW.VWRouter.xyzRouter",
				new VWRMIRouterURL("rmi://myHost:777/FileNET.VW.VWRouter.xyzRouter").toString());
		try
		{
			new VWRMIRouterURL("rmi://pehost:notaport/CP1");
			fail();
		}
		catch (MalformedURLException e)
		{
			// refused
		}
	}
}
