package filenet.ws.api.wsrr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;

import java.net.URI;

/**
 * The address of a document kept in a service registry: wsrr://host[:port]/bsrURI, where bsrURI
 * is the registry's id of the document.
 */
public class P8WSRRDocumentURI
{
	private String m_host = null;
	private int m_port = -1;
	private String m_bsrURI = null;

	/**
	 * @return true if the address is a service registry document address.
	 */
	public static boolean isWSRRURI(String uri)
	{
		// The text is trimmed and lower-cased before the check, so WSRR_PREFIX must be lower case
		// for any address to match.
		return uri != null && uri.trim().toLowerCase().startsWith(WSWSRRRegistry.WSRR_PREFIX + "://");
	}

	public P8WSRRDocumentURI(String uri) throws VWException
	{
		if (!isWSRRURI(uri))
			throw new VWException("filenet.ws.api.wsrr.notWSRRURI", "Not a service registry document address - {0}", uri);
		try
		{
			URI u = new URI(uri.trim());
			// The host is null when the authority is not a plain server name, and such an address
			// is rejected below.
			m_host = u.getHost();
			// -1 when the address has no port; it is passed on as is.
			m_port = u.getPort();
			String path = u.getPath();
			m_bsrURI = path != null && path.startsWith("/") ? path.substring(1) : path;
		}
		catch (Exception ex)
		{
			throw new VWException(ex);
		}
		if (m_host == null || m_bsrURI == null || m_bsrURI.length() == 0)
			throw new VWException("filenet.ws.api.wsrr.notWSRRURI", "Not a service registry document address - {0}", uri);
	}

	public String getBsrURI()
	{
		return m_bsrURI;
	}

	/**
	 * @return the registry that keeps the document.
	 */
	public WSWSRRRegistry getWSWSRRRegistry(VWSession session) throws VWException
	{
		return WSWSRRRegistry.newWSRRRegistry(session, m_host, m_port);
	}
}
