package filenet.vw.server;

import java.net.MalformedURLException;

/**
 * The CORBA location of a process engine region: the host and port of its ORB broker and the
 * isolated region number,
 *
 *     corba://host:port/region#
 *
 * The trailing '#' may be left out when parsing; toString always writes it.
 */
public class VWCORBANameURL
{
	private static final String CORBA_PREFIX = "corba://";

	private String m_host;
	private int m_port;
	private int m_region;

	public VWCORBANameURL(String url) throws MalformedURLException
	{
		if (url == null || !url.regionMatches(true, 0, CORBA_PREFIX, 0, CORBA_PREFIX.length()))
			throw new MalformedURLException("not a CORBA URL: " + url);
		String s = url.substring(CORBA_PREFIX.length());
		// Only one trailing '#' is dropped.
		if (s.endsWith("#"))
			s = s.substring(0, s.length() - 1);

		int iSlash = s.indexOf('/');
		int iColon = (iSlash == -1) ? -1 : s.lastIndexOf(':', iSlash);
		// iColon of 0 means an empty host, which is refused.
		if (iSlash == -1 || iColon <= 0)
			throw new MalformedURLException("a CORBA URL is corba://host:port/region#, not " + url);
		m_host = s.substring(0, iColon);
		try
		{
			m_port = Integer.parseInt(s.substring(iColon + 1, iSlash));
			m_region = Integer.parseInt(s.substring(iSlash + 1));
		}
		catch (NumberFormatException e)
		{
			throw new MalformedURLException("port and region of a CORBA URL are numbers: " + url);
		}
	}

	public String getHost()
	{
		return m_host;
	}

	public int getPort()
	{
		return m_port;
	}

	public int getRegion()
	{
		return m_region;
	}

	public String toString()
	{
		return CORBA_PREFIX + m_host + ":" + m_port + "/" + m_region + "#";
	}
}
