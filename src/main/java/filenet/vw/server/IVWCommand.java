/*
 * Declares one RMI remote call that sends a numbered procedure with request bytes and returns
 * response bytes.
 */
package filenet.vw.server;

import filenet.vw.api.VWException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public abstract interface IVWCommand extends Remote {

    public abstract byte[] sendCommand(int procedureNumber, byte data[], int viewId, byte logonHandles[][], int serverIds[])  
    	throws RemoteException, VWException;
    
    
}
