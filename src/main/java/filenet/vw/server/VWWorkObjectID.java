/*
 * Immutable-by-API identifier of a work object: a unique number, a byte array work object number,
 * a server ID and a queue ID.
 */
package filenet.vw.server;

import java.io.Serializable;

public class VWWorkObjectID implements Serializable
{
	public static String _get_FILE_DATE()	{ return "$Date:   16 Jan 2005 17:25:16  $"; }
	public static String _get_FILE_AUTHOR()	{ return "$Author:   jsample  $"; }
	public static String _get_FILE_REVISION()	{ return "$Revision:   1.8  $"; }

	protected double uniqueID;
	protected byte[] wobNumber;
	protected int serverId;
	protected int queueId;
	private static final long serialVersionUID = 472L;
	
	/**
	 * Defaults serverId to 0 and queueId to -1.
	 */
	public VWWorkObjectID(double wobjUID, byte[] wobjNum)
	{
		uniqueID = wobjUID;
		wobNumber = wobjNum;
		serverId = 0;
		queueId = -1;
	}
	
	public VWWorkObjectID(double wobjUID, byte[] wobjNum, int theServerId, int theQueueId)
	{
		uniqueID = wobjUID;
		wobNumber = wobjNum;
		serverId = theServerId;
		queueId = theQueueId;
	}
	
	public double getUniqueID()
	{
		return uniqueID;
	}
	
	/**
	 * Returns the stored array itself, so a caller's changes also show up in this object.
	 */
	public byte[] getWorkObjectNumber()
	{
		return wobNumber;
	}
	
	public int getServerId()
	{
		return serverId;
	}
	
	public int getQueueId()
	{
		return queueId;
	}
};
