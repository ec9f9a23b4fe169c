/*
 * Server exception for a view that can't be found, built either with a fixed message and log ID 0
 * or with a resource key, a "{0}" pattern, the caller's log ID and a detail message.
 */
package filenet.vw.server;

import filenet.vw.api.VWServerException;

import java.io.Serializable;

/*********************************************************************
 **    VWViewDoesNotExistException - This exception is thrown by the 
 **                            process engine when fetching the view.
 *********************************************************************/
public class VWViewDoesNotExistException extends VWServerException implements Serializable
{
	public static String _get_FILE_DATE()	{ return "$Date:   16 Jan 2005 17:27:36  $"; }
	public static String _get_FILE_AUTHOR()	{ return "$Author:   jsample  $"; }
	public static String _get_FILE_REVISION()	{ return "$Revision:   1.2  $"; }

	static private final long serialVersionUID = 466L;
	
	public VWViewDoesNotExistException()
	{
		super(null,"View Does not Exist, map is stale. ", new Long(0));
	}
	
	public VWViewDoesNotExistException(String detailMsg, Long logID)
	{
		super("vw.server.ViewDoesNotExist","{0}",logID, detailMsg);
		new VWServerException("vw.server.ViewDoesNotExist","{0}",logID, detailMsg);
	}
	
};
