package filenet.jpe.pemgr;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * Interface IPEManager for the Process Engine RMI interface. This interface
 * is implemented by the PEManager class and defines the
 * RMI services offered by the PE service, including the following services:
 * <ul>
 * <li>Start, stop, get info, set info for various supported PE servers.</li>
 * <li>General file check utility.</li>
 * </ul>
 *
 */
public interface IPEManager extends Remote { 

    /**
     * PEManager_Skel dispatches on these exact signatures. Renaming a method here or changing its
     * parameters also means updating that class's operation table and method hashes.
     */
    void ping() throws RemoteException;

    boolean rmiIsStarted(String isReqXML) throws RemoteException;
    void rmiStart(String startReqXML, String startReqWSPWD, boolean fullyRelocate) throws RemoteException;
    void rmiStop(String stopReqXML, String stopReqHost, String stopReqAdminUser, String stopReqAdminPWD, String stopReqDomainAdminPWD) throws RemoteException;
    
    HashMap<String, String> rmiGetInfo(String getReqHost, String getReqInfoType) throws RemoteException;
    void rmiSetInfo(String setReqXML, String setReqHost, ArrayList<String> setReqInfoList) throws RemoteException;
    
    void rmiSetVirtualServerInfo(String setVSPropsReqWSPWD, String setVSPropsReqXML, Properties setVSPropsReqProps) throws RemoteException, IOException;
    Properties rmiGetVirtualServerInfo(String getVSPropsReqXML, String getVSPropsReqInfoType) throws RemoteException;
    HashMap<String, Properties> rmiGetAllVirtualServerInfo(String getAllVSPropsReqXML) throws RemoteException;
    
    void rmiTerminate(String termReqXML) throws RemoteException;
    void rmiRelocateConfigFiles(String relocateReqXML, String relocateReqInstalldir, String relocateReqWSPWD) throws RemoteException;
    
    /**
     * checkReqPermissions takes an OR of the CHECK_FILE_* flags below. For example,
     * CHECK_FILE_EXIST | CHECK_FILE_CAN_READ gives 1 + 4 = 5.
     */
    boolean rmiCheckFile(String checkReqXML, String checkReqFile, int checkReqPermissions) throws RemoteException;

    // Bit flags for the checks argument of rmiCheckFile
    static final int CHECK_FILE_EXIST = 1;
    /**
     * Each flag is a distinct power of two, so any combination maps to a unique value.
     */
    static final int CHECK_FILE_IS_DIR = 2;
    static final int CHECK_FILE_CAN_READ = 4;
    static final int CHECK_FILE_CAN_WRITE = 8;
}
