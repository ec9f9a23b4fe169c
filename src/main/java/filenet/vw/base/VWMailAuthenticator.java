/*
 * Holds one user name and password, built once, and hands them to JavaMail whenever its session
 * asks for authentication.
 */
package filenet.vw.base;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public final class VWMailAuthenticator extends Authenticator
{
	private PasswordAuthentication m_authentication = null;

	public VWMailAuthenticator(
			String id, String passwd)
	{
		m_authentication = new PasswordAuthentication(id, passwd);
	}

	public PasswordAuthentication getPasswordAuthentication()
	{
		return m_authentication;
	}

}
