/*
 * Remote interface for writing messages and exceptions to a named console; each call can fail with
 * RemoteException or VWException.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Level;
import filenet.vw.rmi.VWRemote;

import java.rmi.RemoteException;

/*
 * Java interface for VWConsole
 */
public interface IVWConsole extends VWRemote
{
	public void writeException(Exception excp, String msg) throws RemoteException,VWException;
	public void writeMessage(Level lvl, String msg) throws RemoteException,VWException;
	public String getConsoleName() throws RemoteException,VWException;
}
