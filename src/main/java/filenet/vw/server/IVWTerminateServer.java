package filenet.vw.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote call that asks a server to leave its command loop and unbind itself.
 */
public interface IVWTerminateServer extends Remote
{
	/**
	 * Returns whether termination is now requested.
	 */
	public boolean terminateServer(boolean terminate) throws RemoteException;
}
