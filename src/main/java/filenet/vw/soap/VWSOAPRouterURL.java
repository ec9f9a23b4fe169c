package filenet.vw.soap;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Parsed location of a SOAP router: the http or https address of the SOAP endpoint, and in its
 * query, after "router=", the router (connection point) the endpoint passes the commands to. The
 * router may be a plain name or a stringified RMI router URL, encoded as in a URL query:
 *
 *     http://host:9080/pesoap?router=CP1
 *     https://host:9443/pesoap?router=rmi%3A%2F%2Fpehost%3A32771%2FFileNET.VW.VWRouter.CP1
 *
 * Anything else, a bare connection point name among them, is not a SOAP router URL.
 */
public class VWSOAPRouterURL
{
	private static final String ROUTER_PARAM = "router=";

	private final String m_url;
	private final URL m_endpoint;
	private final String m_routerName;

	public VWSOAPRouterURL(String url) throws MalformedURLException
	{
		if (url == null)
			throw new MalformedURLException("null SOAP router URL");
		// Locale.ENGLISH keeps the scheme test independent of the default locale. Checking the
		// text before new URL rejects rmi: URLs and bare names with this message.
		String lower = url.toLowerCase(Locale.ENGLISH);
		if (!lower.startsWith("http://") && !lower.startsWith("https://"))
			throw new MalformedURLException("not an http or https SOAP router URL: " + url);

		URL u = new URL(url);
		String router = null;
		String query = u.getQuery();
		if (query != null)
		{
			String[] params = query.split("&");
			for (int i = 0; i < params.length; i++)
			{
				// Prefix match per parameter, so "routerx=1" is not taken; if router= appears
				// twice, the last one wins.
				if (params[i].startsWith(ROUTER_PARAM))
				{
					try
					{
						router = URLDecoder.decode(params[i].substring(ROUTER_PARAM.length()), "UTF-8");
					}
					catch (UnsupportedEncodingException e)
					{
						throw new MalformedURLException(e.getMessage());
					}
					catch (IllegalArgumentException e)
					{
						// URLDecoder throws this on a malformed escape such as "%G1" or a trailing
						// '%'.
						throw new MalformedURLException("bad router name in " + url);
					}
				}
			}
		}
		// An empty router= is an error just like a missing one.
		if (router == null || router.length() == 0)
			throw new MalformedURLException("no router=<name> in the SOAP router URL " + url);

		m_url = url;
		// Rebuilt from its parts to drop the query and any fragment; a port of -1 keeps the
		// scheme's default port.
		m_endpoint = new URL(u.getProtocol(), u.getHost(), u.getPort(), u.getPath());
		m_routerName = router;
	}

	/**
	 * The router (connection point) the endpoint passes the commands to.
	 */
	public String getRouterName()
	{
		return m_routerName;
	}

	/**
	 * The address the SOAP requests go to: the URL without its query.
	 */
	public URL getEndpoint()
	{
		return m_endpoint;
	}

	public String toString()
	{
		return m_url;
	}
}
