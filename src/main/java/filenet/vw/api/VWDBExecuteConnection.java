/*
 * Holds the settings of one database connection (name, database type, URL, database name, host,
 * port, user and password) plus a changed flag as plain fields with getters and setters, and
 * writes them as a single self-closing VWDBExecuteConnection XML element. copy overwrites every
 * field from another instance, and the public toXML writes with no indentation and without the
 * password.
 */
package filenet.vw.api;

import java.io.Serializable;

public class VWDBExecuteConnection extends VWMLABase implements
		Serializable, IVWtoXML
{
	private static final long serialVersionUID = 7444L;

	public static String _get_FILE_DATE()
	{
		return "$Date:   25 Jan 2010 00:48:20  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   cexample  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.0  $";
	}

	/**
	 * Type codes for m_type; neither the constructor nor setDbType checks that a value is one of
	 * these, and toXML writes the number itself.
	 */
	public static final int	DBTYPE_MSSQL	= 1;

	public static final int	DBTYPE_ORACLE	= 2;

	public static final int	DBTYPE_DB2		= 3;

	protected String	m_name			= null;

	/**
	 * Keeps the MSSQL code when the no-argument constructor is used.
	 */
	protected int		m_type			= DBTYPE_MSSQL;

	protected String	m_connectionURL	= null;

	protected String	m_dbName		= null;

	protected String	m_dbHostName	= null;

	/**
	 * Left at 0 unless set; toXML writes Port only for values above 0.
	 */
	protected int		m_dbPort;

	protected String	m_dbUserId		= null;

	protected String	m_pwd			= null;

	/**
	 * Only stored, read and copied here; no setter of another field updates it.
	 */
	protected boolean	m_changed		= false;

	public VWDBExecuteConnection()
	{
	}

	public VWDBExecuteConnection(String name, int type, String url,
			String dbName, String hostName, int dbPort, String user, String pwd,
			boolean changed)
	{
		m_name = name;
		m_type = type;
		m_connectionURL = url;
		m_dbName = dbName;
		m_dbHostName = hostName;
		m_dbPort = dbPort;
		m_dbUserId = user;
		m_pwd = pwd;
		m_changed = changed;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public int getDbType()
	{
		return m_type;
	}

	public void setDbType(int type)
	{
		m_type = type;
	}

	public String getURL()
	{
		return m_connectionURL;
	}

	public void setURL(String url)
	{
		m_connectionURL = url;
	}

	public String getDbName()
	{
		return m_dbName;
	}

	public void setDbName(String dbName)
	{
		m_dbName = dbName;
	}

	public String getDbHostName()
	{
		return m_dbHostName;
	}

	public void setDbHostName(String dbHostName)
	{
		m_dbHostName = dbHostName;
	}

	public int getDbPort()
	{
		return m_dbPort;
	}

	public void setDbPort(int port)
	{
		m_dbPort = port;
	}

	public String getDbUserId()
	{
		return m_dbUserId;
	}

	public void setDbUserId(String id)
	{
		m_dbUserId = id;
	}

	public String getPWD()
	{
		return m_pwd;
	}

	public void setPWD(String pwd)
	{
		m_pwd = pwd;
	}

	public boolean getHasChanged()
	{
		return m_changed;
	}

	public void setHasChanged(boolean b)
	{
		m_changed = b;
	}

	/**
	 * Copies all nine fields through def's getters, including the password and the changed flag; a
	 * null def throws NullPointerException before any field changes.
	 */
	public void copy(VWDBExecuteConnection def)
	{
		m_name = def.getName();
		m_type = def.getDbType();
		m_connectionURL = def.getURL();
		m_dbName = def.getDbName();
		m_dbHostName = def.getDbHostName();
		m_dbPort = def.getDbPort();
		m_dbUserId = def.getDbUserId();
		m_pwd = def.getPWD();
		m_changed = def.getHasChanged();
	}

	public void toXML(StringBuffer theBuffer) throws VWException
	{
		// Passes false for XMLCred, so this form never writes the Password attribute.
		toXML(theBuffer, null, false);
	}

	protected void toXML(StringBuffer theBuffer, String baseIndent, boolean XMLCred)
			throws VWException
	{
		final String INDENT_0;
		final String INDENT_1;
		final String INDENT_2;

		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWDBExecuteConnetionNullBuffer",
					"buffer parameter cannot be null.");
		}

		if (baseIndent == null)
		{
			baseIndent = "";
		}

		INDENT_0 = baseIndent;
		INDENT_1 = INDENT_0 + "\t";
		INDENT_2 = INDENT_1 + "\t";

		// Name, Type, URL and UserName are always written; DBName and DBHost only when non-empty,
		// Port only when positive. Example: port 0 and an empty host give an element with just
		// Name, Type, URL and UserName.
		theBuffer.append(INDENT_0 + "<" + "VWDBExecuteConnection" + "\n");
		theBuffer.append(INDENT_1 + "Name" + "=\""
				+ VWXMLHandler.toXMLString(m_name) + "\"\n");
		theBuffer.append(INDENT_1 + "Type" + "=\"" + m_type + "\"\n");
		theBuffer.append(INDENT_1 + "URL" + "=\""
				+ VWXMLHandler.toXMLString(m_connectionURL) + "\"\n");
		if (m_dbName != null && m_dbName.length() > 0)
			theBuffer.append(INDENT_1 + "DBName" + "=\""
					+ VWXMLHandler.toXMLString(m_dbName) + "\"\n");
		if (m_dbHostName != null && m_dbHostName.length() > 0)
			theBuffer.append(INDENT_1 + "DBHost" + "=\""
					+ VWXMLHandler.toXMLString(m_dbHostName) + "\"\n");
		if (m_dbPort > 0)
			theBuffer.append(INDENT_1 + "Port" + "=\"" + m_dbPort
					+ "\"\n");
		theBuffer.append(INDENT_1 + "UserName" + "=\""
				+ VWXMLHandler.toXMLString(m_dbUserId) + "\"\n");
		if (XMLCred)
			theBuffer.append(INDENT_1 + "Password" + "=\""
					+ VWXMLHandler.toXMLString(m_pwd) + "\"");
		// Ends the element as self-closing; when Password is written it has no trailing newline,
		// so this closing sequence follows it on the same line.
		theBuffer.append("/>\n");
	}
}
