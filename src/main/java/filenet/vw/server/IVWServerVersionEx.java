package filenet.vw.server;

import filenet.vw.api.VWException;

/**
 * A server that checks the version a client presents in its logon credentials.
 */
public interface IVWServerVersionEx
{
	/**
	 * Throws VWException to refuse a client whose presented version this server does not accept.
	 */
	public void checkServerVersion(String serverVersion) throws VWException;
}
