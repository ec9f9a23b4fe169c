package filenet.vw.server;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * A bootstrap URL names a connection point together with the content engine that defines it, so
 * that a session can look the connection point up there:
 *
 *     peboot:?cp=<connection point>&ceuri=<content engine URI>
 *
 * Both values are encoded as in a URL query. The connection point is a name ("CP1"), an RMI router
 * URL ("rmi://host:32771/CP1") or a CORBA URL ("corba://host:32777/1#"). The content engine part
 * may be left out; the session then finds the content engine URI from the system property
 * filenet.pe.bootstrap.ceuri or the configuration.
 */
public class VWBootstrapURL
{
	public static final String SCHEME = "peboot:";
	private static final String CP_PARAM = "cp=";
	private static final String CEURI_PARAM = "ceuri=";

	private URI m_ceURI = null;
	private String m_cpURI = null;

	/**
	 * Parses a bootstrap URL; anything else (a connection point name among them) is malformed.
	 */
	public VWBootstrapURL(String url) throws MalformedURLException
	{
		if (url == null || !url.startsWith(SCHEME + "?"))
			throw new MalformedURLException("not a bootstrap URL: " + url);
		String cp = null;
		String ce = null;
		// Split on '&' before decoding, so an encoded '&' (%26) inside a value stays in that
		// value. Unknown parameters are skipped, and a repeated cp or ceuri keeps the last one.
		String[] params = url.substring(SCHEME.length() + 1).split("&");
		for (int i = 0; i < params.length; i++)
		{
			if (params[i].startsWith(CP_PARAM))
				cp = decode(params[i].substring(CP_PARAM.length()), url);
			else if (params[i].startsWith(CEURI_PARAM))
				ce = decode(params[i].substring(CEURI_PARAM.length()), url);
		}
		// A URL with no cp parameter fails in init.
		init(ce, cp);
	}

	/**
	 * A bootstrap URL for a connection point of the content engine at ceURI (null when not known).
	 */
	public VWBootstrapURL(String ceURI, String cp) throws MalformedURLException
	{
		init(ceURI, cp);
	}

	private void init(String ce, String cp) throws MalformedURLException
	{
		// A connection point of blanks only counts as missing; a kept one is stored trimmed.
		if (cp == null || cp.trim().length() == 0)
			throw new MalformedURLException("the bootstrap URL names no connection point");
		try
		{
			m_cpURI = cp.trim();
			// A blank content engine URI counts as none and leaves getCEURI null.
			if (ce != null && ce.trim().length() > 0)
				m_ceURI = new URI(ce.trim());
		}
		catch (URISyntaxException e)
		{
			throw new MalformedURLException(e.getMessage());
		}
	}

	/**
	 * The bootstrap URL text for a content engine URI and a connection point.
	 */
	public static String GetBootstrapURI(String ceURI, String cp) throws MalformedURLException
	{
		return new VWBootstrapURL(ceURI, cp).toString();
	}

	/**
	 * Null when the URL has no content engine part.
	 */
	public URI getCEURI()
	{
		return m_ceURI;
	}

	/**
	 * The connection point as given: a name (which may hold blanks), or an RMI or CORBA URL.
	 */
	public String getCPURI()
	{
		return m_cpURI;
	}

	public String toString()
	{
		// Example: connection point "CP 1" gives peboot:?cp=CP+1. The decoder turns '+' back into
		// a blank, so parsing this text gives the same values.
		StringBuffer buf = new StringBuffer(SCHEME).append('?').append(CP_PARAM).append(encode(m_cpURI));
		if (m_ceURI != null)
			buf.append('&').append(CEURI_PARAM).append(encode(m_ceURI.toString()));
		return buf.toString();
	}

	private static String encode(String s)
	{
		try
		{
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s, String url) throws MalformedURLException
	{
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
		catch (IllegalArgumentException e)
		{
			// URLDecoder throws IllegalArgumentException on a bad escape such as "cp=%zz".
			throw new MalformedURLException("bad encoding in the bootstrap URL " + url);
		}
	}
}
