package filenet.vw.sysutils;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of the registry tool that owns an RMI registry port: objects bound through it
 * are counted, and the registry is taken down when the last one is unbound.
 */
public interface IVWRegistryTool extends Remote
{
	public void ping() throws RemoteException;
	/**
	 * Counts one more object bound under name; the registry goes down only when every counted
	 * object has been unbound.
	 */
	public void addRef(String name) throws RemoteException;
	public void unbind(String name) throws Exception, RemoteException;
	public void unbind() throws RemoteException;
}
