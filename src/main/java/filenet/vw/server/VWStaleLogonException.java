/*
 * Signals a stale logon as a server exception and can carry the ID of the server involved.
 */
package filenet.vw.server;

import filenet.vw.api.VWServerException;

import java.io.Serializable;

public class VWStaleLogonException extends VWServerException implements Serializable
{
	public static String _get_FILE_DATE()	{ return "$Date:   16 Jan 2005 17:29:44  $"; }
	public static String _get_FILE_AUTHOR()	{ return "$Author:   jsample  $"; }
	public static String _get_FILE_REVISION()	{ return "$Revision:   1.7  $"; }

	/**
	 * Stays -1 until setServerId is called.
	 */
	int serverId = -1;
	
	static private final long serialVersionUID = 471L;
	
	public VWStaleLogonException()
	{
		// With no detail, passes a literal message and log ID 0.
		super(null,"Stale Logon", new Long(0));
	}
	
	public VWStaleLogonException(String detailMsg, Long logID)
	{
		super("vw.server.StaleLogonHandle","{0}",logID, detailMsg);
		new VWServerException("vw.server.StaleLogonHandle","{0}",logID, detailMsg);
	}
	
	public void setServerId(int id)
	{
		serverId = id;
	}
	
	public int getServerId()
	{
		return serverId;
	}
};
