package filenet.vw.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote interface every remote object of the product offers on top of its own calls: switches for
 * logging and tracing, and the properties of the JVM it runs in.
 */
public interface VWRemote extends Remote
{
	/**
	 * These switches are state of the remote object: the values live in the JVM that exports it,
	 * not in the caller's.
	 */
	public boolean getLoggingState() throws RemoteException;
	public void setLoggingState(boolean state) throws RemoteException;
	public boolean getTracingState() throws RemoteException;
	public void setTracingState(boolean state) throws RemoteException;
	/**
	 * The JVM's system properties as "name=value" strings, sorted by name.
	 */
	public Vector getProperties() throws RemoteException;
}
