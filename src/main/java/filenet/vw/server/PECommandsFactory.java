package filenet.vw.server;

import filenet.pe.peorb.client.ORBSession;
import filenet.pe.soap.SOAPClientSession;
import filenet.vw.api.VWException;
import filenet.vw.base.VWTokenHelper;
import filenet.vw.base.logging.Logger;
import filenet.vw.soap.VWSOAPRouterURL;

import java.util.Locale;

/**
 * Makes the IPECommands a VWSession sends its calls through, from the connection point name or URL
 * the session was given:
 * <ul>
 * <li>a SOAP router URL (http or https, see VWSOAPRouterURL): a SOAPClientSession;</li>
 * <li>an RMI router URL (rmi://host[:port]/router): a VWCommandSession on that router;</li>
 * <li>anything else, a bootstrap URL (VWBootstrapURL) or a connection point name: an ORBSession,
 * which looks the connection point up and reaches the server over CORBA.</li>
 * </ul>
 * A null password with a user name means the user name is a token (VWSession.logonWithToken).
 */
public class PECommandsFactory
{
	private static Logger logger = Logger.getLogger("filenet.vw.server");
	private static final String m_className = "PECommandsFactory";

	static final int SESSION_ORB = 0;
	static final int SESSION_RMI = 1;
	static final int SESSION_SOAP = 2;

	private PECommandsFactory()
	{
	}

	/**
	 * Which session a URL is reached through.
	 */
	static int sessionKind(String url)
	{
		// The SOAP test runs first, so a URL that VWSOAPRouterURL accepts never reaches the RMI
		// test.
		try
		{
			new VWSOAPRouterURL(url);
			return SESSION_SOAP;
		}
		catch (Exception e)
		{
			// not a SOAP router URL
		}
		// Anything neither SOAP nor RMI, including a plain connection point name, goes to the ORB
		// session.
		if (rmiRouterURL(url) != null)
			return SESSION_RMI;
		return SESSION_ORB;
	}

	/**
	 * The RMI router URL a URL stands for: the URL itself when it is one, or the connection point of
	 * a bootstrap URL when that is one (VWSession wraps every name that is not a SOAP or bootstrap URL
	 * in a bootstrap URL); else null.
	 */
	static String rmiRouterURL(String url)
	{
		if (url.toUpperCase(Locale.ENGLISH).startsWith("RMI://"))
			return url;
		try
		{
			String cp = new VWBootstrapURL(url).getCPURI();
			if (cp != null && cp.toUpperCase(Locale.ENGLISH).startsWith("RMI://"))
				return cp;
		}
		catch (Exception e)
		{
			// not a bootstrap URL
		}
		return null;
	}

	/**
	 * A session with no user credentials: the identity comes from the caller's context (the JAAS
	 * subject for CORBA, the thread's logon for RMI, an empty token for SOAP).
	 */
	public static IPECommands getPECommandsFromURL(String url) throws VWException
	{
		String m_method = "getPECommandsFromURL:" + url;
		// Checked before sessionKind, whose upper-casing would fail on a null URL.
		checkURL(url);
		IPECommands result;
		switch (sessionKind(url))
		{
			case SESSION_SOAP:
				result = new SOAPClientSession(null, soapURL(url));
				break;
			case SESSION_RMI:
				result = new VWCommandSession((String) null, rmiRouterURL(url));
				break;
			default:
				result = new ORBSession(url);
				break;
		}
		if (logger.isFinest())
			logger.finest(m_className, m_method, result.getClass().getName());
		return result;
	}

	/**
	 * A session for a user with a password in a security domain (null for the default domain), or,
	 * when the password is null, for the token passed as the user name.
	 */
	public static IPECommands getPECommands(String domain, String userName, String password, String url) throws VWException
	{
		String m_method = "getPECommands:" + userName + ":" + url;
		checkURL(url);
		// A null password with a null user name is no token; such a call takes the credentials
		// path with both values null.
		boolean isToken = (password == null && userName != null);
		IPECommands result;
		switch (sessionKind(url))
		{
			case SESSION_SOAP:
			{
				VWSOAPRouterURL soapURL = soapURL(url);
				// Without a token, one is made here from the user name and password, bound to the
				// router name of this URL.
				String token = isToken ? userName : VWTokenHelper.GetToken(userName, password, null, soapURL.getRouterName());
				result = new SOAPClientSession(token, soapURL);
				break;
			}
			case SESSION_RMI:
			{
				if (isToken)
				{
					// On the token path the domain argument is not used.
					result = new VWCommandSession(userName, rmiRouterURL(url));
				}
				else
				{
					VWLogonCredentials creds = new VWLogonCredentials(userName, password);
					creds.domain = domain;
					result = new VWCommandSession(creds, rmiRouterURL(url));
				}
				break;
			}
			default:
				result = new ORBSession(url, userName, password, domain);
				break;
		}
		if (logger.isFinest())
			logger.finest(m_className, m_method, result.getClass().getName());
		return result;
	}

	private static void checkURL(String url) throws VWException
	{
		if (url == null || url.trim().length() == 0)
			throw new VWException("vw.server.PECommandsFactoryNoURL", "The connection point name or URL is missing.");
	}

	private static VWSOAPRouterURL soapURL(String url) throws VWException
	{
		try
		{
			return new VWSOAPRouterURL(url);
		}
		catch (Exception e)
		{
			VWException vwe = new VWException("vw.server.PECommandsFactoryBadSOAPURL", "{0} is not a SOAP router URL.", url);
			vwe.setCause(e);
			throw vwe;
		}
	}
}
