package filenet.vw.server;

import filenet.vw.api.VWServerException;

import java.io.Serializable;

/*********************************************************************
 **    VWNoOnlineClassesException - thrown by the process engine; the session layer
 **                            tells it apart from a general server error.
 *********************************************************************/
public class VWNoOnlineClassesException extends VWServerException implements Serializable
{
	/**
	 * Each server exception class in this package has its own serialVersionUID; keep this one
	 * distinct.
	 */
	static private final long serialVersionUID = 469L;

	/**
	 * Takes no arguments, so every instance carries the same text; callers tell it apart only by
	 * its class.
	 */
	public VWNoOnlineClassesException()
	{
		// Carries no message key, fixed text and log ID 0.
		super(null,"No online classes: the server has no transferred workflow classes to work with. ", new Long(0));
	}
};
