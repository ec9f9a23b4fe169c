package filenet.vw.server;

import filenet.vw.api.VWParticipant;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The environment record a server keeps for a user: the user, a table of named settings (mail
 * address, notification flags, default server, ...) and the time stamp of the stored version.
 */
public class VWEnvironmentData implements Serializable
{
	private static final long serialVersionUID = 480L;

	protected String userName = null;
	protected VWParticipant userPx = null;
	protected Hashtable fieldsTable = null;
	protected long timeStamp = 0;

	/**
	 * Every field stays null or 0 until set.
	 */
	public VWEnvironmentData()
	{
	}

	public VWEnvironmentData(String theUserName, VWParticipant theUserPx, Hashtable theFieldsTable, long theTimeStamp)
	{
		userName = theUserName;
		userPx = theUserPx;
		fieldsTable = theFieldsTable;
		timeStamp = theTimeStamp;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String theUserName)
	{
		userName = theUserName;
	}

	public VWParticipant getUserPx()
	{
		return userPx;
	}

	public void setUserPx(VWParticipant theUserPx)
	{
		userPx = theUserPx;
	}

	/**
	 * Returns the table itself; changes made through it change this record.
	 */
	public Hashtable getFieldsTable()
	{
		return fieldsTable;
	}

	public void setFieldsTable(Hashtable theFieldsTable)
	{
		fieldsTable = theFieldsTable;
	}

	public long getTimeStamp()
	{
		return timeStamp;
	}

	public void setTimeStamp(long theTimeStamp)
	{
		timeStamp = theTimeStamp;
	}

	public String toString()
	{
		// Shows only the number of settings, never their values.
		return "VWEnvironmentData[" + userName + ", ts=" + timeStamp + ", fields=" + (fieldsTable == null ? 0 : fieldsTable.size()) + "]";
	}
}
