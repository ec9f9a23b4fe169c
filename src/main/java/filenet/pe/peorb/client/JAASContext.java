package filenet.pe.peorb.client;

import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Factory;
import com.fentanix.api.util.UserContext;
import com.fentanix.apiimpl.util.J2EEUtil;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.security.Principal;
import java.util.Iterator;
import java.util.Locale;

import javax.security.auth.Subject;

/**
 * The identity a session works under on the content server: a JAAS Subject, either got by
 * logging on to the content server with a user name and password, or taken from the caller's
 * current user context. The user name is the name of the subject's first principal; a name of
 * the form user@domain gives the domain as well.
 */
public class JAASContext
{
	static final String m_className = "JAASContext";
	protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");

	private Subject m_subject = null;
	private String m_ceURI = null;
	private String m_userName = null;
	private String m_domain = null;

	public JAASContext(Subject subject, String ceURI)
	{
		m_subject = subject;
		m_ceURI = ceURI;

		String name = null;
		if (subject != null)
		{
			// Only the first principal the set yields is used; when there are several, the order
			// depends on the set.
			Iterator it = subject.getPrincipals().iterator();
			if (it.hasNext())
				name = ((Principal) it.next()).getName();
		}
		if (name != null)
		{
			int at = name.indexOf('@');
			// at > 0 keeps a leading '@' as part of the user name with no domain. "user@dom" gives
			// user "user" and domain "dom"; a later '@' stays in the domain.
			if (at > 0)
			{
				m_userName = name.substring(0, at);
				m_domain = name.substring(at + 1);
			}
			else
				m_userName = name;
		}
	}

	/**
	 * The subject of the caller's current user context, or null when there is none.
	 */
	public static Subject getCurrentUserContextSubject()
	{
		try
		{
			// Any failure, not only a missing context, is treated as "no subject".
			return J2EEUtil.getInstance().getCurrentSubject();
		}
		catch (Throwable t)
		{
			if (logger.isFinest())
				logger.finest(m_className, "getCurrentUserContextSubject", "no current subject: " + t);
			return null;
		}
	}

	/**
	 * Gets the context to work under. With needToLogon, logs on to the content server at ceURI
	 * with username and password (a wrong password is refused by the server); else takes the
	 * subject of the current user context, and fails when there is none.
	 *
	 * @param rpc the call this is done for (for the log)
	 */
	public static JAASContext getJAASContext(boolean needToLogon, String username, String password,
		String ceURI, String rpc) throws VWException
	{
		String m_method = "getJAASContext:" + rpc;

		if (needToLogon)
		{
			if (logger.isFinest())
				logger.finest(m_className, m_method, "logging on " + username + " at " + ceURI);
			try
			{
				Connection conn = Factory.Connection.getConnection(ceURI);
				Subject s = UserContext.createSubject(conn, username, password, null);
				return new JAASContext(s, ceURI);
			}
			catch (Throwable t)
			{
				// Every failure, whether a bad URI, the connection or the credentials, becomes the
				// same JAASLogonFailed exception, with the original as its cause.
				logger.throwing(m_className, m_method, t);
				VWException vwe = new VWException("orb.session.JAASLogonFailed",
					"Failed to log on {0} to {1}.", username, ceURI);
				vwe.setCause(t);
				throw vwe;
			}
		}

		Subject s = getCurrentUserContextSubject();
		if (s == null)
		{
			VWException vwe = new VWException("orb.session.noJAASContext",
				"No user name given and no JAAS context found.");
			logger.throwing(m_className, m_method, vwe);
			throw vwe;
		}
		return new JAASContext(s, ceURI);
	}

	public Subject getSubject()
	{
		return m_subject;
	}

	public String getUserName()
	{
		return m_userName;
	}

	public String getDomain()
	{
		return m_domain;
	}

	/**
	 * Throws when shortName (the user named in the connection point's identity token) is not the
	 * user of this context; case is ignored.
	 */
	public void checkShortName(String shortName) throws VWException
	{
		// Upper-casing under the English locale keeps the result independent of the default
		// locale. A null on either side counts as a mismatch.
		if (shortName == null || m_userName == null
			|| !shortName.toUpperCase(Locale.ENGLISH).equals(m_userName.toUpperCase(Locale.ENGLISH)))
		{
			throw new VWException("orb.session.userMismatch",
				"The user {0} does not match the user {1} of the identity token.",
				m_userName, shortName);
		}
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (!(o instanceof JAASContext))
			return false;
		JAASContext other = (JAASContext) o;
		// User name and domain are left out: equality, like hashCode, rests on the subject and the
		// URI only.
		return same(m_subject, other.m_subject) && same(m_ceURI, other.m_ceURI);
	}

	private static boolean same(Object a, Object b)
	{
		return (a == null) ? (b == null) : a.equals(b);
	}

	public int hashCode()
	{
		return (m_subject == null ? 0 : m_subject.hashCode()) ^ (m_ceURI == null ? 0 : m_ceURI.hashCode());
	}

	public String toString()
	{
		return "JAASContext[" + m_userName + (m_domain == null ? "" : "@" + m_domain) + ", " + m_ceURI + "]";
	}
}
