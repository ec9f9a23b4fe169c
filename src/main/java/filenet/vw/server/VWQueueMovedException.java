/*
 * A serializable server exception raised when a queue has moved. The no-argument form uses a fixed
 * "Queue Moved" text and version 0, while the other form passes the caller's message as the single
 * argument for the "{0}" pattern under the queue-moved key.
 */
package filenet.vw.server;

import filenet.vw.api.VWServerException;

import java.io.Serializable;

public class VWQueueMovedException extends VWServerException implements Serializable
{

    private static final long serialVersionUID = 470L;

    public static String _get_FILE_DATE()
	{
		return "$Date:   16 Jan 2005 17:33:28  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   asmith  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.6  $";
	}

	public VWQueueMovedException()
	{
		super(null, "Queue Moved", new Long(0));
	}

	/**
	 * The caller's version value is passed through unchanged to the superclass.
	 */
	public VWQueueMovedException(String inStrErrorMessage, Long inLngVWIVersion)
	{
		super("vw.server.QueueMovedException", "{0}", inLngVWIVersion, inStrErrorMessage);
		new VWServerException("vw.server.QueueMovedException", "{0}", inLngVWIVersion, inStrErrorMessage);
	}
}
