package filenet.vw.server;

import filenet.vw.api.VWServerException;

import java.io.Serializable;

/*********************************************************************
 **    VWOpNotAllowedException - thrown by the process engine; the session layer
 **                            tells it apart from a general server error.
 *********************************************************************/
public class VWOpNotAllowedException extends VWServerException implements Serializable
{
	static private final long serialVersionUID = 472L;

	/**
	 * Signals a passing state: unlike a general server error, the same operation may succeed when
	 * tried again later.
	 */
	public VWOpNotAllowedException()
	{
		// Carries no message key, fixed text and log ID 0.
		super(null,"Operation not allowed now, try again later. ", new Long(0));
	}
};
