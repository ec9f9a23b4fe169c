package filenet.vw.server;

import java.io.Serializable;

/*********************************************************************
 **     VWLogonCredentials - who logs on, to which isolated region, with
 **                     which options. The client fills in the user part;
 **                     the server sends it back with the security part
 **                     (logon name, security type and id, domains).
 *********************************************************************/
public class VWLogonCredentials implements Serializable
{
	static private final long serialVersionUID = 466L;

	/**
	 * The API version the client presents; the server compares it with its own.
	 */
	protected static final String SERVER_VERSION = "5.0.0.2";

	protected String userName = null;
	protected String password = null;
	protected String logonName = null;
	/**
	 * Package-private so that PECommandsFactory can set it after construction; null means the
	 * default domain.
	 */
	String domain = null;
	String defaultDomain = null;
	/**
	 * Stays -1 until a region is set, as after the two-argument constructor.
	 */
	int isolatedRegion = -1;
	long initTimeStamp = 0;
	long wsTimeStamp = 0;
	protected long argFlag = 0;
	/**
	 * True until setUserFirstLogon changes it.
	 */
	protected boolean userFirstLogon = true;
	/**
	 * Starts as SERVER_VERSION; IVWServerVersionEx.checkServerVersion is where a server may refuse
	 * it.
	 */
	protected String serverVersion = SERVER_VERSION;
	protected int securityType = 1;
	protected boolean isCaseSensitive = true;
	protected long securityId = 9L;

	public VWLogonCredentials(String theUserName, String thePassword)
	{
		userName = theUserName;
		password = thePassword;
	}

	public VWLogonCredentials(String theUserName, String thePassword, int theIsolatedRegion)
	{
		this(theUserName, thePassword);
		isolatedRegion = theIsolatedRegion;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getPassword()
	{
		return password;
	}

	/**
	 * The name the server resolved at logon; until then the name the user gave.
	 */
	public String getLogonName()
	{
		return (logonName != null) ? logonName : userName;
	}

	public String getDomain()
	{
		return domain;
	}

	public String getDefaultDomain()
	{
		return defaultDomain;
	}

	public long getArgFlag()
	{
		return argFlag;
	}

	public String getServerVersion()
	{
		return serverVersion;
	}

	public int getIsolatedRegion()
	{
		return isolatedRegion;
	}

	public void setIsolatedRegion(int theIsolatedRegion)
	{
		isolatedRegion = theIsolatedRegion;
	}

	public boolean IsUserFirstLogon()
	{
		return userFirstLogon;
	}

	public void setUserFirstLogon(boolean firstLogon)
	{
		userFirstLogon = firstLogon;
	}

	public int getSecurityType()
	{
		return securityType;
	}

	public boolean getIsCaseSensitive()
	{
		return isCaseSensitive;
	}

	public long getSecurityId()
	{
		return securityId;
	}

	/**
	 * The password is never shown.
	 */
	public String toString()
	{
		// Leaves out the password, the logon name and the security part.
		return "VWLogonCredentials[user=" + userName + ", domain=" + domain + ", region=" + isolatedRegion
				+ ", firstLogon=" + userFirstLogon + "]";
	}
}
