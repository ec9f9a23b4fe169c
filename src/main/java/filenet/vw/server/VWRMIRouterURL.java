/*
 * Parses a router location given as a bare name or as an rmi URL into host, port and router name.
 * It also rebuilds a full router name that always carries the "FileNET.VW.VWRouter." prefix
 * exactly once. The constructor does all the parsing. The getters and toString only read the
 * stored results, and main prints sample conversions.
 */
package filenet.vw.server;

import java.net.MalformedURLException;
import java.net.URL;

public class VWRMIRouterURL
{
	private static final long serialVersionUID = 464L;
	private static final String ROUTER_PREFIX = "FileNET.VW.VWRouter.";
	private static final String RMI_PREFIX = "rmi://";

	private String host;
	private int port;
	private String router;
	private String m_fullRouter;

	public static String _get_FILE_DATE()
	{
		return "$Date:   01 Oct 2004 19:57:48  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   cbrown  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.23  $";
	}

	public String getHost () 
	{
		return host;
	}

	public int getPort () 
	{
		return port;
	}

	public String getRouter () 
	{
		return router;
	}

	public String getFullRouter ()
	{
		return m_fullRouter;
	}

	// url is one of:  name
	//                 rmi://host/name
	//                 rmi://host:port/name
	public VWRMIRouterURL(String url) throws MalformedURLException
	{
		String s = url;
		if (url.startsWith(RMI_PREFIX))
			s = url.substring(RMI_PREFIX.length());

		// 1) s has no slash: it is just the router name, on localhost.
		int iSlash = s.indexOf('/');
		// Example: "myRouter" gives localhost, port 1099 and the router "myRouter".
		if (iSlash == -1)
		{
			host = "localhost";
			port = 1099;
			router = s;
		}
		// 2) s has a slash
		else
		{
			// The http scheme lets java.net.URL split the host, port and path. For
			// "myHost:234/zRouter" this gives host myHost, port 234 and path "/zRouter".
			String fakeURL = "http://" + s;
			URL u = new URL(fakeURL);
			host = u.getHost();
			port = u.getPort();
			// URL.getPort returns -1 when no port is written, so the RMI registry default 1099
			// fills the gap.
			if (port == -1)
				port = 1099;
			// Drops the leading slash of the path to leave only the name.
			router = u.getPath().substring(1);
		}

		if (router.startsWith(ROUTER_PREFIX))
			router = router.substring(ROUTER_PREFIX.length());
		m_fullRouter = ROUTER_PREFIX + router;
	}

	@Override
	public String toString()
	{
		return RMI_PREFIX + host + ":" + port + "/" + m_fullRouter;
	}

	/**
	 * With no arguments, converts a built-in list that covers each accepted form. A failing entry
	 * prints its stack trace and the loop moves on.
	 */
	public static void main (String[] args)
	{
		if (args.length==0)
			args = new String[]
			{
				"myRouter",
				"FileNET.VW.VWRouter.xRouter",
				"rmi://myHost/myRouter",
				"rmi://myHOst/FileNET.VW.VWRouter.yRouter",
				"rmi://myHost:234/zRouter",
				"rmi://myHost:777/FileNET.VW.VWRouter.xyzRouter"
			};
		for (int i=0; i<args.length; i++)
		{
			try
			{
				VWRMIRouterURL r = new VWRMIRouterURL(args[i]);
				System.out.println(i+":"+args[i]+"="+r.toString());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
