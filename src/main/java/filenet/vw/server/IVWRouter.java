package filenet.vw.server;

import java.rmi.RemoteException;

/**
 * The router a client looks up in the RMI registry under FileNET.VW.VWRouter.<name>. It takes
 * commands itself, and hands out the command interface of one of its servers (a destination), the
 * isolated region it serves, and tokens for logged-on users.
 */
public interface IVWRouter extends IVWCommand
{
	/**
	 * Returns the command interface of the router's server named by destination.
	 */
	public IVWCommand getSession(String destination) throws RemoteException;

	/**
	 * The isolated region this router serves, as a number.
	 */
	public int getIsolatedRegion() throws RemoteException;

	/**
	 * The credentials a token stands for.
	 */
	public VWLogonCredentials getAuthorization(String token) throws RemoteException;

	/**
	 * A token for a user, from the user name and password, both sealed in a VWCapsule.
	 */
	public String getToken(String sealedUserName, String sealedPassword) throws RemoteException;

	public String getServiceURL() throws RemoteException;
}
