/*
 * Carries a region's configuration as a serializable value: the seven-argument constructor or the
 * setters fill the fields, and the getters hand them back unchanged, with no checks, no copying
 * and no defaults beyond zero and null.
 */
package filenet.vw.server;

import java.io.Serializable;

/**
 * The configuration a server reports for its isolated region: the roster, queue and work class
 * configurations, the name of the server, the database type, the default web application, the
 * system-wide flags and the time stamp of the workspace the configuration belongs to.
 */
public class VWConfigResult implements Serializable
{
	/**
	 * A fixed serial version keeps serialized forms readable; changing it makes streams written
	 * with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 483L;

	protected VWConfigInfo[] rosterConfigs = null;
	protected VWConfigInfo[] queueConfigs = null;
	protected VWConfigInfo[] workClassConfigs = null;
	protected String NCHServerName = null;
	protected int dbType = 0;
	protected int isolatedRegionDefaultWebApp = 0;
	protected int systemWideFlag = 0;
	/**
	 * Neither constructor sets this; it stays 0 until setWsTimeStamp is called.
	 */
	protected long wsTimeStamp = 0;

	public VWConfigResult()
	{
	}

	/**
	 * The arrays are stored as given, not copied, so a caller that later changes an element
	 * changes this result too; null arrays stay null.
	 */
	public VWConfigResult(VWConfigInfo[] theRosterConfigs, VWConfigInfo[] theQueueConfigs, VWConfigInfo[] theWorkClassConfigs,
			String theNCHServerName, int theDBType, int theDefaultWebApp, int theSystemWideFlag)
	{
		rosterConfigs = theRosterConfigs;
		queueConfigs = theQueueConfigs;
		workClassConfigs = theWorkClassConfigs;
		NCHServerName = theNCHServerName;
		dbType = theDBType;
		isolatedRegionDefaultWebApp = theDefaultWebApp;
		systemWideFlag = theSystemWideFlag;
	}

	/**
	 * Returns the stored array itself, so on an instance built with no arguments this gives null.
	 */
	public VWConfigInfo[] getRosterConfigs()
	{
		return rosterConfigs;
	}

	public void setRosterConfig(VWConfigInfo[] theRosterConfigs)
	{
		rosterConfigs = theRosterConfigs;
	}

	public VWConfigInfo[] getQueueConfigs()
	{
		return queueConfigs;
	}

	public void setQueueConfigs(VWConfigInfo[] theQueueConfigs)
	{
		queueConfigs = theQueueConfigs;
	}

	/**
	 * No setter exists for workClassConfigs; outside a subclass, only the seven-argument
	 * constructor sets it.
	 */
	public VWConfigInfo[] getWorkClassConfigs()
	{
		return workClassConfigs;
	}

	public String getNCHServerName()
	{
		return NCHServerName;
	}

	public void setNCHServerName(String theNCHServerName)
	{
		NCHServerName = theNCHServerName;
	}

	public int getDBType()
	{
		return dbType;
	}

	public void setDBType(int theDBType)
	{
		dbType = theDBType;
	}

	public int getIsolatedRegionDefaultWebApp()
	{
		return isolatedRegionDefaultWebApp;
	}

	public void setIsolatedRegionDefaultWebApp(int theDefaultWebApp)
	{
		isolatedRegionDefaultWebApp = theDefaultWebApp;
	}

	public int getSystemWideFlag()
	{
		return systemWideFlag;
	}

	public void setSystemWideFlag(int theSystemWideFlag)
	{
		systemWideFlag = theSystemWideFlag;
	}

	public long getWsTimeStamp()
	{
		return wsTimeStamp;
	}

	public void setWsTimeStamp(long theWsTimeStamp)
	{
		wsTimeStamp = theWsTimeStamp;
	}
}
