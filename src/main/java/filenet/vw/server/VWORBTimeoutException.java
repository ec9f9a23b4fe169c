package filenet.vw.server;

import filenet.vw.api.VWServerException;

import java.io.Serializable;

/*********************************************************************
 **    VWORBTimeoutException - thrown by the process engine; the session layer
 **                            tells it apart from a general server error.
 *********************************************************************/
public class VWORBTimeoutException extends VWServerException implements Serializable
{
	static private final long serialVersionUID = 474L;

	/**
	 * The text warns that the server may finish the operation anyway, so a retry may find its
	 * effect already in place.
	 */
	public VWORBTimeoutException()
	{
		// Carries no message key, fixed text and log ID 0.
		super(null,"The call timed out; the server may still be performing the operation. ", new Long(0));
	}
};
