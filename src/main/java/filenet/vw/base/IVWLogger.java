/*
 * Remote logging interface: it sets which files are logged at which Level, writes messages at
 * several severities, and registers consoles with a Level mask.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Level;
import filenet.vw.rmi.VWRemote;

import java.rmi.RemoteException;

/*
 * Java interface for VWLogger
 */
public interface IVWLogger extends VWRemote
{
    /**
     * Pairs with removeFileToLog and listFilesLogging to manage the set of files being logged.
     */
    public void setFileToLog(String filename, Level level) throws RemoteException,VWException;
    public void removeFileToLog(String filename) throws RemoteException,VWException;
    public String[] listFilesLogging() throws RemoteException,VWException;
    public int getMessageLevel(String fileName) throws RemoteException,VWException;

    public void logException(Exception excp, String msg) throws RemoteException,VWException;
    public void logError(String msg) throws RemoteException,VWException;
    public void logWarning(String msg) throws RemoteException,VWException;
    public void logInfo(String msg) throws RemoteException,VWException;

    /**
     * Takes a console and the Level mask for its messages, and returns an IVWLogger;
     * changeMessageLevel and getConsoleLevel then act on that same console.
     */
    public IVWLogger registerApplication(IVWConsole console, Level mask) throws RemoteException,VWException;
    public void removeApplicationFromRegistry(IVWConsole console) throws RemoteException,VWException;

    public void changeMessageLevel(IVWConsole console, Level newMask) throws RemoteException,VWException;
    public int getConsoleLevel(IVWConsole console) throws RemoteException,VWException;
    public IVWConsole[] listApplicationsRegistered() throws RemoteException,VWException;
}
