package filenet.vw.api;

import filenet.vw.server.VWSystemWideInfo;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The system-wide settings of the server (VWSession.fetchSystemAdministration):
 * session time-out, statistics consolidation interval, system-wide flags,
 * attributes and the database connections of the DB execute instructions.
 * The settings are read from the server when the object is made; changes are
 * sent with commit().
 */
public final class VWSystemAdministration implements Serializable, IVWtoXML
{
	private static final long serialVersionUID = 7469L;

	/** The session the settings come from */
	private transient VWSession session = null;

	/** The settings */
	private VWSystemWideInfo info = null;

	/** The database connections */
	private Vector dbConnections = new Vector();

	/**
	 * Reads the system-wide settings through the session.
	 * 
	 * @param theSession
	 *            a logged-on session
	 * @exception VWException
	 *                when the server call fails
	 */
	protected VWSystemAdministration(VWSession theSession) throws VWException
	{
		// The session field is transient, so a deserialized object has none. Settings are read
		// once, here; later changes on the server are not seen until a new object is made.
		session = theSession;
		info = session.cmdSession.getSystemWideConfig();
		if (info == null)
			info = new VWSystemWideInfo();
		VWDBExecuteConnection[] conns = info.getDBExecuteConnections();
		if (conns != null)
		{
			for (int i = 0; i < conns.length; i++)
			{
				// Null connections from the server are dropped.
				if (conns[i] != null)
					dbConnections.addElement(conns[i]);
			}
		}
	}

	public int getSessionTimeOut()
	{
		return info.getSessionTimeOut();
	}

	public void setSessionTimeOut(int theTimeOut) throws VWException
	{
		// Negative values are rejected, and 0 is accepted.
		if (theTimeOut < 0)
			throw new VWException("vw.api.VWSystemAdministrationBadTimeOut",
					"The session time-out cannot be negative: {0}", String.valueOf(theTimeOut));
		info.setSessionTimeOut(theTimeOut);
	}

	public int getStatisticsConsolidationInterval()
	{
		return info.getStatisticsConsolidationInterval();
	}

	public void setStatisticsConsolidationInterval(int theInterval) throws VWException
	{
		if (theInterval < 0)
			throw new VWException("vw.api.VWSystemAdministrationBadInterval",
					"The statistics consolidation interval cannot be negative: {0}", String.valueOf(theInterval));
		info.setStatisticsConsolidationInterval(theInterval);
	}

	public int getSystemWideFlags()
	{
		return info.getSystemWideFlags();
	}

	public void setSystemFlags(int theFlags) throws VWException
	{
		// Flags are stored without any check, so any int is accepted.
		info.setSystemWideFlags(theFlags);
	}

	/**
	 * @return the system-wide attributes
	 */
	public VWAttributeInfo getAttributeInfo() throws VWException
	{
		return new VWAttributeInfo(info.getAttributes());
	}

	public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
	{
		info.setAttributes((theAttributeInfo != null) ? theAttributeInfo.attributes : null);
	}

	/**
	 * @param theAttributes
	 *            the attributes as read from XML, or null
	 */
	protected void setAttributes(Hashtable theAttributes) throws VWException
	{
		info.setAttributes(theAttributes);
	}

	/**
	 * @return the database connection of the name, or null
	 */
	public VWDBExecuteConnection getDBExecutionConnection(String theName)
	{
		// Linear search on the exact, case-sensitive name. Connections without a name never match,
		// and a null name finds nothing.
		for (int i = 0; i < dbConnections.size(); i++)
		{
			VWDBExecuteConnection conn = (VWDBExecuteConnection) dbConnections.elementAt(i);
			if (conn.getName() != null && conn.getName().equals(theName))
				return conn;
		}
		return null;
	}

	/**
	 * @return the database connections
	 */
	public VWDBExecuteConnection[] getDBExecutionConnections()
	{
		VWDBExecuteConnection[] result = new VWDBExecuteConnection[dbConnections.size()];
		dbConnections.copyInto(result);
		return result;
	}

	/**
	 * Creates a database connection of the name (sent with commit()).
	 * 
	 * @exception VWException
	 *                when the name is empty or taken
	 */
	public VWDBExecuteConnection createDBExecutionConnection(String theName) throws VWException
	{
		if (theName == null || theName.length() == 0)
			throw new VWException("vw.api.VWSystemAdministrationBadDBConnectionName",
					"The database connection name cannot be null or empty.");
		// Uniqueness uses the same exact match, so names that differ only in case can coexist.
		if (getDBExecutionConnection(theName) != null)
			throw new VWException("vw.api.VWSystemAdministrationDBConnectionExists",
					"A database connection named {0} already exists.", theName);
		VWDBExecuteConnection conn = new VWDBExecuteConnection();
		conn.setName(theName);
		// A new connection stays flagged as changed until a commit succeeds.
		conn.setHasChanged(true);
		dbConnections.addElement(conn);
		return conn;
	}

	/**
	 * Fetches the user information of a user (to change and save it).
	 */
	public VWUserInfo fetchUserInfo(String theUserName) throws VWException
	{
		return session.fetchUserInfo(theUserName);
	}

	/**
	 * Sends the settings to the server.
	 * 
	 * @exception VWException
	 *                when the server call fails
	 */
	public void commit() throws VWException
	{
		session.checkSession();
		// The local list is copied into the settings just before sending, so connections created
		// since construction are included.
		info.setDBExecuteConnections(getDBExecutionConnections());
		session.cmdSession.setSystemWideConfig(info);
		// Change flags are cleared only after the server call returns. If it throws, they stay
		// set.
		for (int i = 0; i < dbConnections.size(); i++)
			((VWDBExecuteConnection) dbConnections.elementAt(i)).setHasChanged(false);
	}

	/**
	 * Appends the SystemAdministration element (read back by
	 * VWXMLConfiguration.importSystemAdministration).
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		if (theBuffer == null)
			throw new VWException("vw.api.VWSystemAdministrationNullBuffer", "buffer parameter cannot be null.");
		final String INDENT_0 = "\t";
		final String INDENT_1 = INDENT_0 + "\t";
		final String INDENT_2 = INDENT_1 + "\t";

		// The values come from the settings object, but the connections come from the local list.
		// Connections not yet committed are exported too.
		theBuffer.append(INDENT_0 + "<SystemAdministration\n");
		theBuffer.append(INDENT_1 + "SessionTimeOut=\"" + getSessionTimeOut() + "\"\n");
		theBuffer.append(INDENT_1 + "StatisticsConsolidationInterval=\"" + getStatisticsConsolidationInterval() + "\"\n");
		theBuffer.append(INDENT_1 + "SystemWideFlags=\"" + getSystemWideFlags() + "\">\n");
		getAttributeInfo().toXML(theBuffer, INDENT_1);
		theBuffer.append(INDENT_1 + "<ArrayOfDBExecuteConnection>\n");
		for (int i = 0; i < dbConnections.size(); i++)
			((VWDBExecuteConnection) dbConnections.elementAt(i)).toXML(theBuffer, INDENT_2, false);
		theBuffer.append(INDENT_1 + "</ArrayOfDBExecuteConnection>\n");
		theBuffer.append(INDENT_0 + "</SystemAdministration>\n");
	}
}
