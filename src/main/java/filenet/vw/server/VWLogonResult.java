package filenet.vw.server;

import java.io.Serializable;

/*********************************************************************
 **     VWLogonResult - what a logon gives back: the handle to use for
 **                     the next commands and the credentials as the
 **                     server completed them.
 *********************************************************************/
public class VWLogonResult implements Serializable
{
	/**
	 * Keep this value fixed as long as serialized results must still load; changing it makes
	 * streams written before the change fail to read.
	 */
	static private final long serialVersionUID = 467L;

	public VWLogonCredentials logonCreds = null;
	public VWLogonHandle logonHandle = null;

	public VWLogonResult(VWLogonCredentials theCreds, VWLogonHandle theHandle)
	{
		logonCreds = theCreds;
		logonHandle = theHandle;
	}

	public VWLogonCredentials getLogonCredentials()
	{
		return logonCreds;
	}

	public VWLogonHandle getLogonHandle()
	{
		return logonHandle;
	}

	/**
	 * -1 when there is no handle.
	 */
	public int getServerId()
	{
		// A result without a handle reports -1, so callers can read the id without a null check
		// first.
		return (logonHandle == null) ? -1 : logonHandle.getServerId();
	}
}
