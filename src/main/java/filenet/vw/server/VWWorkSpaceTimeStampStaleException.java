package filenet.vw.server;

import filenet.vw.api.VWServerException;

import java.io.Serializable;

/*********************************************************************
 **    VWWorkSpaceTimeStampStaleException - thrown by the process engine; the session layer
 **                            tells it apart from a general server error.
 *********************************************************************/
public class VWWorkSpaceTimeStampStaleException extends VWServerException implements Serializable
{
	static private final long serialVersionUID = 473L;

	/**
	 * The text says the configuration changed, so workspace data read before the change may be out
	 * of date.
	 */
	public VWWorkSpaceTimeStampStaleException()
	{
		// Carries no message key, fixed text and log ID 0.
		super(null,"Workspace time stamp is stale, the configuration was changed. ", new Long(0));
	}
};
