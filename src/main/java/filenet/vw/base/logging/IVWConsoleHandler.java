package filenet.vw.base.logging;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWConsole;
import filenet.vw.rmi.VWRemote;

import java.rmi.RemoteException;

/**
 * Remote interface of a log message source that consoles register with: each registered console
 * receives the messages at or above its own level.
 */
public interface IVWConsoleHandler extends VWRemote
{
	/**
	 * Every method here is a remote call, so each can fail with RemoteException as well as
	 * VWException; callers must handle both.
	 */
	public void addConsole(IVWConsole console, int level) throws RemoteException, VWException;
	public void addConsole(IVWConsole console, Level level) throws RemoteException, VWException;
	public Level getConsoleLevel(IVWConsole console) throws RemoteException, VWException;
	public int getIntConsoleLevel(IVWConsole console) throws RemoteException, VWException;
	public void removeConsole(IVWConsole console) throws RemoteException, VWException;
	public void setConsoleLevel(IVWConsole console, int level) throws RemoteException, VWException;
	public void setConsoleLevel(IVWConsole console, Level level) throws RemoteException, VWException;
}
