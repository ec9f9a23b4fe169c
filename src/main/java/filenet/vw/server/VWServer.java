/*
 * Runs an RMI server process that takes serialized workflow commands one at a time, executes them
 * on a single listener thread and returns serialized results, with nearly every operation carried
 * out by a JNI library through native methods. main parses the server id, registry key and port,
 * then constructs the object. The constructor loads the native library, checks the JVM version and
 * calls libInit. main then rebinds the object in the RMI registry and blocks in performCommand
 * until terminateServer is called. Remote callers enter through sendCommand, which hands each
 * command to the listener through the shared serverCmd, rpcNumber, commandResult and vwExc fields
 * and two flags, all guarded by the object's monitor. Each public wrapper boxes the logon handle
 * as an Integer, calls its native counterpart and turns any failure into a VWException through
 * ThrowVWServerException, while trace lines and stack traces go to a vwtrace file, the native log
 * or a per-server exception file.
 */
package filenet.vw.server;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueStats;
import filenet.vw.api.VWReturnStackElement;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWRosterStats;
import filenet.vw.api.VWSecurityDomain;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.IVWMemory;
import filenet.vw.base.VWString;
import filenet.vw.rmi.VWUnicastRemoteObject;
import filenet.vw.sysutils.OperatingSystem;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**
 * Exported through VWUnicastRemoteObject so that RMI clients can reach it. Besides the command
 * handshake, it carries the runtime memory queries and one Java wrapper per native operation. The
 * wrappers hold no state of their own; the only shared mutable state is the handshake fields and
 * the logging switches declared below.
 */
public class VWServer extends VWUnicastRemoteObject implements IVWCommand, IVWCommandServer, IVWTerminateServer,
IVWMemory, IVWServerVersionEx
{
    private static final long serialVersionUID = 119175L;

    /**
     * The three static getters return constant keyword strings and take no part in command
     * handling or logging.
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   17 Oct 2005 15:15:02  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.196  $";
    }


    /**
     * RPC number of the pending command. sendCommand writes it before raising serverCmdAvailable,
     * and performCommand passes it to perform. Both happen under the same monitor, so the listener
     * always sees the number that belongs to the command it runs.
     */
    private int rpcNumber;
    /**
     * Result produced by the listener for the current command. sendCommand copies it into a local
     * variable, and its finally block resets it to null before the slot is released to the next
     * caller.
     */
    private VWCommandResult commandResult;
    /**
     * The single command slot. A non-null value means one sendCommand call owns the listener, so
     * other callers wait in sendCommand until that call's finally block sets the slot back to null
     * and notifies them.
     */
    private VWServerCommand serverCmd;
    private VWLogonHandle logonHandleObj;
    /**
     * Error outcome of the last command, read by sendCommand once the result flag is up.
     * performCommand writes it for every command it runs: null on success or the caught exception
     * on failure. The constructor and logon also assign it when the Java version check fails.
     */
    private VWException vwExc;
    /**
     * Handshake flags. serverCmdAvailable tells the listener that a command is waiting, and
     * commandResultAvailable tells the sender that the listener has finished. Each side clears the
     * flag it waited on as soon as it wakes, so a later command cannot be confused with this one.
     */
    private boolean commandResultAvailable, serverCmdAvailable;
    /**
     * Set by terminateServer. It makes the listener loop unbind and return instead of waiting for
     * another command, and nothing in this class clears it again.
     */
    private boolean terminateServerObj;
    /**
     * When false, javaSideLogToVWTRACE returns at once and most diagnostics are skipped. Several
     * catch blocks still call dumpExceptionStack unconditionally, so some failures reach the
     * exception file even without debug.
     */
    private boolean debugOn;
    /**
     * Server instance id. It forms part of the exception file name and prefixes every trace line,
     * which tells apart instances that share a trace directory.
     */
    private int serverId;     

    //flag true if the Java version and the Java VM version are correct
    private static boolean bValidJavaVersion = false;

    //Directory in which the vwtrace and exception files are written
    private String fnswLocalTmp = "";      


    /**
     * Platform file separator, read from the system properties in the constructor. It joins
     * fnswLocalTmp with the vwtrace and exception file names and is null until the constructor has
     * read it.
     */
    private String fSeparator = null;

    /**
     * Becomes true only after loadLibrary has returned. From then on javaSideLogToVWTRACE sends
     * trace lines through the native messageToLog instead of appending to the vwtrace file.
     */
    private boolean bVWJAVA_loaded = false;

    //Exception file name; used until the constructor renames it with the trace directory and server id
    private static String EXC_FileName = "jVWServerX.exc";

    /**
     * main compares the lowercased argument against this prefix to find the RMI registry key. The
     * digits after the key's last dot become the server id.
     */
    public static final String FNVW_prefix = "filenet.vw.vwjs.";

    //message severity levels passed to messageToLog
    private static int Info = 0;
    /**
     * Info is used for trace lines and Warning for the Java version warning. The values are passed
     * to messageToLog unchanged as plain ints.
     */
    private static int Warning = 1;
    private static int Error = 2;
    private static int Critical = 3;      

    //Set to true if we want to log using FilenetSysLog
    private boolean toFNSysLog = false;

    /**
     * Formats the vwtrace line prefix as hours, minutes, seconds and milliseconds. The
     * exception-file methods use the full date-and-time formatter on the next line.
     */
    private static SimpleDateFormat timeStampFormatter = new SimpleDateFormat("HH:mm:ss:SSS");      
    private static SimpleDateFormat fullDateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");                                            


    /**
     * Prepares the server object without starting the listener. It records the debug flag, id and
     * trace directory, renames the exception file, loads the platform's native library, checks the
     * JVM version, sends any version warning to the native log and calls libInit. A bad Java
     * version does not fail construction: it only clears the static bValidJavaVersion, which makes
     * every later logon fail. Library, security and all other failures become a RemoteException,
     * which main catches and turns into exit code 1.
     */
    public VWServer(boolean bDebugOn, int svrId, String traceDirName) throws RemoteException, VWException
    {
        commandResult = null;
        serverCmd = null;
        vwExc = null;
        commandResultAvailable = serverCmdAvailable = terminateServerObj = false;


        debugOn = bDebugOn;

        serverId = svrId;

        fnswLocalTmp = traceDirName;

        try 
        {               

            Properties props = System.getProperties(); 

            // The separator must be read before the exception file name is built from it. From the
            // next statement on, dumpExceptionStack and writeMessageToExceptionFile append to, for
            // example, traceDir plus separator plus jVWServer3.exc for server id 3, instead of the
            // initial jVWServerX.exc. The name is static, so the change applies to the whole
            // process.
            fSeparator = props.getProperty("file.separator");

            //name the exception file according to the server instance id
            EXC_FileName = fnswLocalTmp + fSeparator + "jVWServer" + svrId + ".exc";


            props.getProperty("user.dir");                  

            if (debugOn) 
            {
                javaSideLogToVWTRACE("Ctor VWServer(" + String.valueOf(bDebugOn) + ", " + String.valueOf(svrId) + ", " + traceDirName + ")");     		                                                            
            }

            // getName only supplies text for the trace. The choice of library below compares
            // getType, not this name.
            String sOsName = OperatingSystem.getName();

            if (debugOn) 
            {
                javaSideLogToVWTRACE("property os.name = " + sOsName); 
            }

            // Both java.version and java.vm.version are kept, because the version check below
            // requires the expected version to appear in each of them.
            String sJavaVersion = props.getProperty("java.version");

            if (debugOn) 
            {
                javaSideLogToVWTRACE("property  java.version = " + sJavaVersion); 
            }

            String sJavaVMVersion =   props.getProperty("java.vm.version");          		        		
            if (debugOn) 
            {
                javaSideLogToVWTRACE("property  java.vm.version = " + sJavaVMVersion); 
            }       

            String sJavaVMFileEncoding =   props.getProperty("file.encoding");          		        		
            if (debugOn) 
            {
                javaSideLogToVWTRACE("property  file.encoding = " + sJavaVMFileEncoding); 
            }  

            String sJavaClassPath = props.getProperty("java.class.path");
            if (debugOn) 
            {
                javaSideLogToVWTRACE("property  java.class.path = " + sJavaClassPath); 
            }

            String sJavaLibPath = props.getProperty("java.library.path");
            if (debugOn) 
            {
                javaSideLogToVWTRACE("property  java.library.path = " + sJavaLibPath); 
            }           


            String userJavaVersion = null;
            String defaultJavaVersion = null;

            //load the JNI library and set the default Java version depending on which platform we are on
            //If its AIX
            if (OperatingSystem.getType() == OperatingSystem.OS_TYPE_AIX ) 
            {
                if (debugOn) 
                {
                    javaSideLogToVWTRACE("About to call loadLibrary(\"vwjava\") on " + sOsName);
                }     	
                // AIX loads the library named vwjava, and HP and Solaris do the same below, while
                // every other platform loads vwjava_svr. A missing library raises
                // UnsatisfiedLinkError, which is an Error rather than an Exception, so it needs
                // its own catch clause further down.
                Runtime.getRuntime().loadLibrary("vwjava");

                // Every branch sets the same default version, so the version that is accepted does
                // not depend on the platform, only the library name does.
                defaultJavaVersion = "1.4.2";
            }       
            else if (OperatingSystem.getType() == OperatingSystem.OS_TYPE_HP ) 
            {
                if (debugOn) 
                {
                    javaSideLogToVWTRACE("About to call loadLibrary(\"vwjava\") on " + sOsName);
                }                       
                Runtime.getRuntime().loadLibrary("vwjava");

                defaultJavaVersion = "1.4.2";
            }                           
            else if (OperatingSystem.getType() == OperatingSystem.OS_TYPE_SOLARIS ) 
            {
                if (debugOn) 
                {
                    javaSideLogToVWTRACE("About to call loadLibrary(\"vwjava\") on " + sOsName);
                }                       
                Runtime.getRuntime().loadLibrary("vwjava");

                defaultJavaVersion = "1.4.2";
            }                   
            else 
            {
                if (debugOn) 
                {
                    javaSideLogToVWTRACE("About to call loadLibrary(\"vwjava_svr\") on " + sOsName);
                }                       
                // Any platform type other than the three tested above, including one that
                // OperatingSystem does not recognize, takes this branch.
                Runtime.getRuntime().loadLibrary("vwjava_svr");

                defaultJavaVersion = "1.4.2";        	   
            }

            // Set only after loadLibrary has returned. Trace calls made before this point were
            // written straight to the vwtrace file, and every later one goes through the native
            // log.
            bVWJAVA_loaded = true;

            if (debugOn) 
            {
                javaSideLogToVWTRACE("After call to loadLibrary");
            }     	


            VWString warningMsg = null;

            //Verify that the Java version and the Java VM version are valid
            userJavaVersion = readJavaVersion();                       

            // readJavaVersion is native, so it can only be called now that the library is loaded.
            // A null result is treated as no configured version, and the platform default is then
            // required. The test is a substring match on both java.version and java.vm.version: a
            // version string that contains the default followed by any suffix passes, and one that
            // lacks it in either property fails.
            if (null == userJavaVersion)
            {            	
                bValidJavaVersion = ((sJavaVersion.indexOf(defaultJavaVersion) >= 0) && (sJavaVMVersion.indexOf(defaultJavaVersion) >= 0));                               
            }            	
            else	
            {
                // With a configured version, the same substring test is applied to that version
                // instead. A warning naming the default and the actual VM version is built in
                // every case, even when the configured version matches.
                bValidJavaVersion = ((sJavaVersion.indexOf(userJavaVersion) >= 0) && (sJavaVMVersion.indexOf(userJavaVersion) >= 0));

                // Warn through FilenetSysLog that the user has specified a java version
                // that is different from the default java version.
                warningMsg = new VWString("vw.server.UserInvalidJavaOrJavaVMVersion",
                                          "Invalid configuration expected JVM version {0} and found version {1}.",
                                          defaultJavaVersion, sJavaVMVersion);  
            }

            if (debugOn) 
            {
                javaSideLogToVWTRACE("userJavaVersion = " + userJavaVersion);
            }

            if (debugOn) 
            {
                javaSideLogToVWTRACE("property  defaultJavaVersion = " + defaultJavaVersion);
            }              


            // An invalid version replaces any earlier warning with the stronger one and records
            // vwExc, but construction goes on. logon later builds its own exception from the
            // static flag.
            if (!bValidJavaVersion)
            {                         		   

                warningMsg = new VWString("vw.server.InvalidJavaOrJavaVMVersion",
                                          "Invalid configuration expected JVM version {0} and found version {1} It is unsafe to continue.",
                                          defaultJavaVersion,sJavaVMVersion);


                //The readable message goes into the VWException associated with this problem
                vwExc = new VWException("vw.server.InvalidJavaOrJavaVMVersion",
                                        "Invalid Java version or Java VM version, verify that path environment variable and java version are correct -- refer to documentation for your platform.");


            }

            if (debugOn) 
            {                   		
                javaSideLogToVWTRACE("vwjava library loaded.");
                javaSideLogToVWTRACE("user java version=" + userJavaVersion);
                javaSideLogToVWTRACE("valid java version?=" + bValidJavaVersion);
                if (!bValidJavaVersion)
                {
                    // vwExc cannot be null here, because the block above assigns it whenever the
                    // flag is false.
                    javaSideLogToVWTRACE(vwExc.getMessage());
                    dumpExceptionStack(vwExc);
                }                                        
            }


            // The warning is sent with toFNSysLog raised for this single call and then lowered
            // again, so later trace lines go back to the normal native log.
            if (null != warningMsg)
            {
                toFNSysLog = true;
                messageToLog(toFNSysLog, Warning, warningMsg.toString());
                toFNSysLog = false;
            }

            // libInit runs last, after the version check and the warning, and only if nothing
            // above has thrown. A failure inside it is caught by the generic handler below and
            // turned into a RemoteException.
            libInit(bDebugOn);            		
        } 
        catch (java.lang.UnsatisfiedLinkError linkErr)    
        {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("Fatal Error: " + linkErr.getMessage());
                dumpExceptionStack(linkErr);
            }
            // Wrapping the error in a RemoteException lets it leave a constructor that only
            // declares RemoteException and VWException. bVWJAVA_loaded stays false on this path,
            // so any trace written by the finally block still goes to the vwtrace file.
            throw new RemoteException("vw.server.RemoteExceptionVWServer Exception: " + linkErr.getMessage());
        }            
        catch (SecurityException sExc)               
        {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("Security Exception: " + sExc.getMessage()); 
            }
            // Unlike the link-error path, this path writes the stack to the exception file whether
            // or not debug is on.
            dumpExceptionStack(sExc);

            throw new RemoteException("vw.server.RemoteExceptionVWServer Exception: " + sExc.getMessage());
        }        

        //Leave this as a generic exception catch block
        catch (Exception e)     
        {                
            // Catches every other exception, including a VWException or a failure in
            // readJavaVersion, messageToLog or libInit. It writes the stack trace first and then
            // reports only the message inside a RemoteException.
            dumpExceptionStack(e);
            throw new RemoteException("vw.server.RemoteExceptionVWServer Exception: " + e.getMessage());
        }     
        finally
        {
            // The finally block traces the exit on the success path and on every failure path,
            // just before the exception leaves the constructor.
            if (debugOn)
            {
                javaSideLogToVWTRACE("Exiting VWServer constructor...");		 	 
            }

        }
    }


    /*
     * This method returns the total amount of memory in the JVM
     */
    @Override
    public long getRuntimeTotalMemory() throws Exception
    {                           

        if (debugOn)
        {
            javaSideLogToVWTRACE("Entering getRuntimeTotalMemory ");		 	 
        }

        long totalMemory;

        try
        {             
            // Runtime.totalMemory reports the heap the JVM holds right now, which can grow up to
            // the maximum heap size. Any failure is written to the exception file and reported as
            // a VWException that carries the original message.
            Runtime rt = Runtime.getRuntime();                                      
            totalMemory = rt.totalMemory();           	            
        }
        catch (Exception e) 
        {
            dumpExceptionStack(e);	     
            throw new VWException("vw.server.getRuntimeTotalMemoryFailed", 
                                  "VWServer Exception: {0}",
                                  e.getMessage() );     
        }

        if (debugOn)
        {
            javaSideLogToVWTRACE("Exiting getRuntimeTotalMemory ");		 	 
        }


        return totalMemory;
    }


    /*
     * This method returns the amount of free memory in the JVM
     */
    @Override
    public long getRuntimeFreeMemory() throws Exception
    {                           

        if (debugOn)
        {
            javaSideLogToVWTRACE("Entering getRuntimeFreeMemory ");		 	 
        }

        long freeMemory;

        try
        {             
            // freeMemory is the unused part of the current total, not of the maximum heap. Total
            // minus free gives the heap in use: for example, 64 MB total and 20 MB free means 44
            // MB in use.
            Runtime rt = Runtime.getRuntime();                                      
            freeMemory = rt.freeMemory();
        }
        catch (Exception e) 
        {
            dumpExceptionStack(e);
            throw new VWException("vw.server.getRuntimeFreeMemoryFailed", 
                                  "VWServer Exception: {0}",
                                  e.getMessage() );     
        }

        if (debugOn)
        {
            javaSideLogToVWTRACE("Exiting getRuntimeFreeMemory ");		 	 
        }


        return freeMemory;
    }

    // The client sends the client version information to the server in the logonCredentials
    // object.  In this method the server checks version compatibility with the client.
    public void checkServerVersion(String serverVersion) throws VWException {
        // The comparison is exact string equality, so any other version string, even a newer one,
        // is reported. The report is traced only in debug mode, since javaSideLogToVWTRACE returns
        // at once otherwise, and the method never throws for a mismatch.
        if (!serverVersion.equals("5.0.0.2")) {
            javaSideLogToVWTRACE("VWServer checkServerVersion:Server version is different from credential presented.");
            //A mismatch is only logged so that an older client can still access the server.
        }
    }

    /*
     * This method returns the default encoding in use on the platform by the jvm
     */
    private String defaultPlatformEncoding() throws VWException
    {           
        String prop = null;     
        if (debugOn) 
        {
            javaSideLogToVWTRACE("defaultPlatformEncoding: Entering defaultPlatformEncoding...");
        }          
        
        // Returns the JVM's file.encoding property, or null if it is unset. A failure while
        // reading it, such as a SecurityException, is turned into a VWException by
        // ThrowVWServerException.
        try {
        	prop = System.getProperty("file.encoding");
        }
        catch (Exception e)
        {
            ThrowVWServerException(e,"vw.server.LogoffFailed",
                                   "VWServer Exception: {0}");                         
        }

        if (debugOn) 
        {
            javaSideLogToVWTRACE("defaultPlatformEncoding: Exiting defaultPlatformEncoding...");
        }               
        
        return prop;
    }

    /**
     * Listener loop that runs on main's thread for the life of the process. main passes this same
     * object as serverObj, so synchronizing on serverObj holds the monitor that the unqualified
     * wait and notifyAll calls need. Each pass waits for sendCommand to post a command, runs it,
     * stores the result or the error and wakes the sender. The loop repeats until terminateServer
     * raises the stop flag; it then unbinds serverName from the registry and returns to main.
     */
    private void performCommand(String serverName, VWServer serverObj, Registry serverRegistry) throws VWException
    {
        // The command receives this object through the IVWCommandServer interface. Whatever
        // methods the command calls run on this listener thread while it holds the monitor.
        IVWCommandServer cmdServer = (IVWCommandServer) serverObj;
        
        // Start server Listening Loop
        while (true)
        {
            synchronized (serverObj)    
            {          
                try
                {                        
                    // A loop rather than a single wait, so that a spurious wakeup, or a notifyAll
                    // meant for another waiter, goes back to waiting. An interrupt does not end
                    // the wait either: it only records vwExc, and the loop continues.
                    while (!serverCmdAvailable && !terminateServerObj)
                    {
	                   try
	                   {
	                       wait();
	                   } 
	                   catch (InterruptedException e) 
	                   {
	                       if (debugOn) 	                           
	                       {
	                           javaSideLogToVWTRACE(e.getMessage()); 
	                       }
	                       dumpExceptionStack(e);                
	                       vwExc = new VWException("vw.server.InterruptedException",
	                                               "VWServer Exception: {0}", e.getMessage());                                  
	                   }                    	               
                    }                                            

                    // Cleared before acting, so the next command posted after this one is not
                    // mistaken for this one.
                    serverCmdAvailable = false;

                    if (terminateServerObj) 
                    {               		   
                        // Terminate the server.
                        if (debugOn) 
                        {
                            javaSideLogToVWTRACE("About to terminate server");  
                        }
                        try
                        {
                            // A failure to unbind is only written to the exception file, and the
                            // loop exits anyway. The finally block below still runs on this break,
                            // so commandResultAvailable is set and all waiting threads are woken.
                            serverRegistry.unbind(serverName);
                        }
                        catch (Exception e)
                        {
                            dumpExceptionStack(e);
                        }
                        break;
                    }  

	                //Perform the Command	                
	                if (debugOn) 
	                {
	                    javaSideLogToVWTRACE("performCommand: Current thread: " + Thread.currentThread().toString() + ": thread name: " + Thread.currentThread().getName());  
	                }
	                
	                if (debugOn) 
	                {
	                    javaSideLogToVWTRACE("performCommand: About to Perform Command. "); 
	                }
	                // perform receives the RPC number that sendCommand stored. Its result becomes
	                // visible to the sender only through the flag set in the finally block.
	                commandResult = serverCmd.perform(rpcNumber, cmdServer);                                    
	                if (debugOn)
	                {
	                    javaSideLogToVWTRACE("performCommand: Command performed.");	                                                  
	                }                                    
	                // A successful command clears any error left by the constructor, by logon or
	                // by an earlier command, so sendCommand sees a null vwExc and returns the
	                // result.
	                vwExc = null; 
                } catch (Exception e) 
                {
                    if (debugOn) 
                    {
	                    javaSideLogToVWTRACE("performCommand: Entering catch...");  	                	                    	
	                    javaSideLogToVWTRACE(e.getMessage());                            
                    }
                    if (debugOn) 
                    {
                        dumpExceptionStack(e);                
                    }
                    
                    // Exceptions of the listed VWException types are stored unchanged, so the
                    // sender rethrows the exact class. Any other exception is wrapped in a
                    // PerformCommandFailed VWException that carries its message.
                    if (e instanceof VWException) 
                    {                           
                        vwExc = (VWException) e;                                        
                    } 
                    else if (e instanceof VWQueueMovedException) 
                    {
                        vwExc = (VWQueueMovedException) e; 
                    }
                    else if (e instanceof VWStaleLogonException) 
                    {
                        vwExc = (VWStaleLogonException) e; 
                    }  
                    else if (e instanceof VWOpNotAllowedException) 
                    {
                        vwExc = (VWOpNotAllowedException) e; 
                    }                    
                    else if (e instanceof VWWorkSpaceTimeStampStaleException) 
                    {
                        vwExc = (VWWorkSpaceTimeStampStaleException) e; 
                    }          
                    else if (e instanceof VWViewDoesNotExistException) 
                    {
                        vwExc = (VWViewDoesNotExistException) e; 
                    }
                    else 
                    {                           
                        vwExc = new VWException("vw.server.PerformCommandFailed",
                                                "performCommand operation failed: {0}", e.getMessage()); 
                    }

                } finally               
                {
                    // Runs for every command, so a failed command still releases the waiting
                    // sender. notifyAll also wakes senders that are blocked on the busy slot; each
                    // of them rechecks its own condition and goes back to waiting if that
                    // condition is not met.
                    commandResultAvailable = true;
                    notifyAll();
                }                               
            }                    		    		  
        }                
    }            	

    /**
     * sets the flag used to tell the server to stop
     */
    public synchronized boolean terminateServer(boolean terminate) throws RemoteException
    { 	    
        if (debugOn)
        {
            javaSideLogToVWTRACE("Entering TerminateServer ");		 	 
        }

        try
        {              
            if (terminate) 
            {
                terminateServerObj = true;
                notifyAll();
            }
        }            	           
        catch (Exception e) 
        {
            dumpExceptionStack(e); 
            throw new RemoteException("vw.server.TerminateServerFailed" + "VWServer Exception: " + e.getMessage());               		    
        }


        if (debugOn)
        {
            javaSideLogToVWTRACE("Exiting TerminateServer ");		 	 
        }

        return terminateServerObj;
    }

    /**
     * Remote entry point. It decodes one command, hands it to the listener thread and blocks until
     * the result is ready, then returns the result's bytes or rethrows the listener's exception.
     * Calls are serialized through the serverCmd slot: because wait releases the monitor, several
     * callers can be inside this method at once, but only one owns the slot, and the others wait
     * until its finally block clears the slot.
     */
    public synchronized byte[] sendCommand(int RPCnumber, byte[] byteCmd, int viewId,
    byte[][] logonHandles, int[] serverIds)
    throws RemoteException, VWException
    {
        byte[] result = null;
        VWServerCommand cmd;
        VWLogonHandle lHandleObj;

        // Waits until the slot is free, so an earlier caller's command is not overwritten.
        while (serverCmd != null)
        {
            // An interrupt while waiting for the slot gives up with a VWException before anything
            // has been posted. The try block below has not been entered yet, so its finally does
            // not run and the slot owned by another caller is left as it is.
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                dumpExceptionStack(e);
                throw new VWException("vw.server.InterruptedException",
                                      "VWServer Exception: {0}", e.getMessage());
            }
        }

        try
        {
            // fromBytes decodes the command according to the RPC number. Commands that carry a
            // view id also get the view id that arrives alongside the bytes.
            cmd = VWServerCommand.fromBytes(byteCmd, RPCnumber);
            if (cmd instanceof VWViewIdCommand)
            {
                if (debugOn) 
                {
                    javaSideLogToVWTRACE("sendCommand: View id is: " + viewId);   
                }
                ((VWViewIdCommand)cmd).setViewId(viewId);
            }

            // Only the first entry of logonHandles is decoded. The command is given that handle
            // and marked to reset its logon handle.
            if (logonHandles != null)
            {
                lHandleObj = VWLogonHandle.fromBytes(logonHandles[0]);
                if (debugOn) 
                {
                    javaSideLogToVWTRACE("sendCommand: Logon handle is not null, so set it."); 
                    javaSideLogToVWTRACE("sendCommand: Logon handle is: " + lHandleObj.toString()); 
                }
                cmd.setLogonHandle(lHandleObj);
                cmd.setLogonHandleReset(true); 
            }

            if (debugOn) 
            {
                javaSideLogToVWTRACE("sendCommand: Current thread: " + Thread.currentThread().toString() + ": thread name: " + Thread.currentThread().getName());                        		    	
                if (cmd.commandString != null) {
                    javaSideLogToVWTRACE("sendCommand: Command is: " + cmd.commandString.toString());
                }
                javaSideLogToVWTRACE("sendCommand: Command received.");
            }                    	            	    

            // Set the shared command variables.
            serverCmd = cmd;
            // All three shared fields are set before notifyAll. The listener reads them only after
            // it has reacquired the monitor, and it cannot do that until this thread waits below.
            rpcNumber = RPCnumber;
            serverCmdAvailable = true;

            // Notify listener (i.e. performCommand) that command is available.
            notifyAll();              

            // wait releases the monitor, which lets the listener run the command. The loop guards
            // against being woken by notifyAll calls meant for other threads.
            while (!commandResultAvailable)
            {
                try
                {
                    wait();
                } 
                catch (InterruptedException e) 
                {
                    if (debugOn) 
                    {
                        javaSideLogToVWTRACE(e.getMessage());                                 
                    }
                    dumpExceptionStack(e);                
                    VWException vwe = new VWException("vw.server.InterruptedException",
                                                      "VWServer Exception: {0}", e.getMessage());
                    throw vwe;
                }
            }
            // Cleared so that the next sender starts waiting afresh instead of seeing this
            // command's completion.
            commandResultAvailable = false;

            VWCommandResult cmdResult = commandResult;
            // The listener's error takes precedence over any result: the result bytes may be
            // computed, but the exception is thrown, so the caller never receives both.
            if (vwExc != null) 
            {
                if (debugOn) 
                {
                    javaSideLogToVWTRACE("sendCommand: Entering vwExc != null");                    
                }
                if (debugOn) 
                {
                    dumpExceptionStack(vwExc);                
                }                         
                if (cmdResult != null) result = cmdResult.toBytes(RPCnumber);
                throw  vwExc;
            }   
            if (debugOn) 
            {
                javaSideLogToVWTRACE("sendCommand: Current thread: " + Thread.currentThread().toString() + ": thread name: " + Thread.currentThread().getName());  
                javaSideLogToVWTRACE("sendCommand: RPC number is: " + RPCnumber);
                javaSideLogToVWTRACE("sendCommand: Returning Results.");
            }

            // A null commandResult makes the method return null bytes to the caller.
            if (cmdResult != null) 
            {
                result = cmdResult.toBytes(RPCnumber);    
            }

        } 
        catch (Exception e) 
        {            	
            if (debugOn) 
            {
                dumpExceptionStack(e);                
            }
            // The listed types are rethrown unchanged. Anything else is cast to VWException and
            // thrown as it is.
            if (e instanceof VWQueueMovedException)
            {
                throw (VWQueueMovedException) e;
            }
            if (e instanceof VWStaleLogonException)
            {
                throw (VWStaleLogonException) e;
            }
            if (e instanceof VWOpNotAllowedException)
            {
                throw (VWOpNotAllowedException) e;
            }   
            if (e instanceof VWWorkSpaceTimeStampStaleException) 
            {
                throw (VWWorkSpaceTimeStampStaleException) e; 
            }   
            if (e instanceof VWViewDoesNotExistException) 
            {
                throw (VWViewDoesNotExistException) e; 
            }  
            throw (VWException) e;
        }
        finally
        {                            
            // Runs on success, on failure and on an interrupt during the result wait. It releases
            // the slot and wakes the next sender waiting for it.
            commandResult = null;
            serverCmd = null;
            notifyAll();
        }

        return result;
    }

    /**
     * Chooses one of three logon paths from the handle and the credentials. A non-zero handle is
     * reused as it is, with no native call. A first logon goes through rootLogon0, which returns
     * the whole result. Any other logon calls logon0 with the timestamps from the credentials and
     * wraps the new handle together with the credentials. If the JVM failed the version check in
     * the constructor, every call fails before any path is chosen.
     */
    public VWLogonResult logon(VWLogonHandle logonHandle, VWLogonCredentials logonCredentials)
    throws VWException
    {
        VWLogonResult logonResult = null;
        VWLogonHandle lHandle = null;
        Integer isolatedRegion = null;

        if (debugOn)
        {
            javaSideLogToVWTRACE("logon: Entering logon...");                       
            javaSideLogToVWTRACE("logon: received logonCredentials: "+ logonCredentials );
            javaSideLogToVWTRACE("logon: security domain="+ logonCredentials.domain );
        }

        try 
        {
            // A version mismatch is only traced, so it never stops the logon.
            checkServerVersion(logonCredentials.getServerVersion());

            // The flag is static and was fixed by the constructor. The exception is stored in
            // vwExc and also thrown. It is then rewrapped under the LogonFailed key, because it is
            // not one of the types ThrowVWServerException passes through.
            if (!bValidJavaVersion)
            {       			
                vwExc = new VWException("vw.server.InvalidJavaOrJavaVMVersion",
                                        "Invalid Java version or Java VM version, verify that path environment variable and java version are correct -- refer to documentation for your platform.");
                throw vwExc;
            }

            String name         = logonCredentials.getUserName();
            String password     = logonCredentials.getPassword();
            String secDomainName = logonCredentials.getDomain();
            long rpcArgFlag         = logonCredentials.getArgFlag();                                      

            // User logged in previously, so logon with the existing handle.
            if (logonHandle != null && logonHandle.getHandle() != 0 )
            {
                if (debugOn)
                {
                    // The trace records only whether the password is null, never its value.
                    javaSideLogToVWTRACE("logon: resetting logonHandle in logonResult"+ 
                                         " isolatedReg="+ logonCredentials.isolatedRegion +
                                         " userName=" + name +
                                         " password=" + (password == null) +
                                         " domain=" + secDomainName  );
                }
                logonResult =  new VWLogonResult(logonCredentials, logonHandle);
            }
            // User hasn't logged in before. Perform initial server setup.
            else if (logonCredentials.IsUserFirstLogon () )
            {
                if (debugOn)
                {    
                    javaSideLogToVWTRACE("logon: doing first logon"+ 
                                         " isolatedReg="+ logonCredentials.isolatedRegion +
                                         " userName=" + name +
                                         " password=" + (password == null ) );
                }
                // The isolated region from the credentials is boxed and passed in the native
                // parameter position that is declared for the logon handle.
                isolatedRegion = new Integer(logonCredentials.isolatedRegion);
                logonResult = rootLogon0(isolatedRegion,  name, password, secDomainName, rpcArgFlag);
                // The first-logon flag from the request is copied onto the credentials inside the
                // native result, so the returned credentials report the same flag the caller sent.
                logonResult.logonCreds.setUserFirstLogon(logonCredentials.IsUserFirstLogon ());
            }                    	
            // User has logged in before.
            else 
            {                        		
                if (debugOn)
                {
                    javaSideLogToVWTRACE("logon: doing secondary logon"+ 
                                         " isolatedReg="+ logonCredentials.isolatedRegion +
                                         " userName=" + name +
                                         " password=" + (password == null)  +
                                         " domain=" + secDomainName  );
                }
                isolatedRegion = new Integer(logonCredentials.isolatedRegion);
                // Besides name, password and domain, logon0 receives the initialization and
                // workspace timestamps carried by the credentials, together with the argument
                // flag.
                lHandle = logon0(isolatedRegion, name, password, secDomainName, logonCredentials.initTimeStamp, logonCredentials.wsTimeStamp, rpcArgFlag);
                logonResult =  new VWLogonResult(logonCredentials, lHandle);
            }
            if (debugOn)
            {
                javaSideLogToVWTRACE("logon: logonResult.logonHandle: "+ logonResult.logonHandle.getHandle());                        	         	
                javaSideLogToVWTRACE("logon: logonResult.logonCreds: "+ logonResult.logonCreds ); 
            }
        }
        catch (Exception e) 
        {     
            // Every failure, including the version check above, leaves the method as a
            // VWException. Stale-logon and the other passed-through types keep their own class.
            ThrowVWServerException(e,"vw.server.LogonFailed",
                                   "VWServer Exception: {0}");                
        }

        if (debugOn)
        {
            javaSideLogToVWTRACE("logon: Exiting logon...");                       
        }


        return logonResult;

    }

    public void logoff(VWLogonHandle logonHandle )
    throws VWException
    {    	             
        VWConfigInfo  [] queueConfigs = null;

        if (debugOn)
        {
            javaSideLogToVWTRACE("logoff: Entering logoff...logonHandle="+ logonHandle +
                                 "logonHandle="+ logonHandle.getHandle() );


        }

        try 
        {
            // logoff0 receives the boxed handle, and queueConfigs is always null at this point.
            logoff0(new Integer (logonHandle.getHandle()), queueConfigs );   
        }
        catch (Exception e)
        {
            ThrowVWServerException(e,"vw.server.LogoffFailed",
                                   "VWServer Exception: {0}");                                   
        }                        

        if (debugOn)
        {
            javaSideLogToVWTRACE("logoff: Exiting logoff...");                       
        }

    }

    public VWConfigResult getConfigInfo(VWLogonHandle logonHandle )
    throws VWException
    {
        VWConfigResult  configResult = null;

        try 
        {
            // This is the shape shared by most wrappers below. ThrowVWServerException always
            // throws, so the null initial value reaches the caller only when the native call
            // itself returns null. A null logonHandle fails inside the try, so it also surfaces as
            // a VWException under this method's key.
            configResult =  getConfigInfo0( new Integer (logonHandle.getHandle() ));
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.GetConfigurationInfoFailed",
                                   "VWServer Exception: {0}");                       
        }

        return configResult; 
    }

    public Hashtable getAllServers(VWLogonHandle logonHandle )
    throws VWException
    {
        Hashtable servers = null;

        try 
        {
            // Returns whatever table the native call builds, without any filtering or copying on
            // the Java side.
            servers =  getAllServers0( new Integer (logonHandle.getHandle() ));
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.GetAllServersFailed",
                                   "VWServer Exception: {0}");                                   
        }

        return servers; 
    }

    public Hashtable getUserNames(VWLogonHandle logonHandle )
    throws VWException
    {
        Hashtable userNames = null;

        try 
        {
            // Failures are reported under the GetUserNamesFailed key unless they belong to a
            // passed-through type.
            userNames =  getUserNames0( new Integer (logonHandle.getHandle() ));
        }
        catch (Exception e)
        {
            ThrowVWServerException(e,"vw.server.GetUserNamesFailed",
                                   "VWServer Exception: {0}");                              
        }

        return userNames; 
    }


    public VWSecurityQueryResults fetchUserList(VWLogonHandle logonHandle, int maxNumToReturn,
    int queryType, String startRecord, String searchPattern,
    String domain, int searchType, int sortType,long rpcArgFlag)
    throws VWException
    {                        

        VWSecurityQueryResults queryResults = null;
        if (debugOn) 
        {
            javaSideLogToVWTRACE("fetchUserList:" + queryType);
        }

        try 
        {
            // All paging and search arguments, from maxNumToReturn to rpcArgFlag, go to the native
            // call unchanged. The queryType is traced beforehand in debug mode.
            queryResults =  fetchUserList0( new Integer (logonHandle.getHandle()), maxNumToReturn, 
                                            queryType, startRecord, searchPattern, 
                                            domain, searchType, sortType,rpcArgFlag);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.fetchUserListFailed",
                                   "VWServer Exception: {0}");                              
        }

        return queryResults; 

    }	

    public Boolean recoverUser(VWLogonHandle logonHandle,
                               String userName, String[] queueNames)
    throws VWException {
        boolean bSuccess = false;
        try {
            // The primitive result is boxed into a Boolean. A failure throws instead of returning
            // false, so false means the native call itself reported false.
            bSuccess = recoverUser0(new Integer (logonHandle.getHandle()),
                                    userName, queueNames);
        } catch (Exception e) {
            ThrowVWServerException(e,"vw.server.RecoverUserNamesFailed",
                                   "VWServer Exception: {0}");                              
        }
        return new Boolean(bSuccess);
    }

    public String[] getQueueNames(VWLogonHandle logonHandle,
                                  boolean includeSystemQueues,
                                  boolean ignoreSecurity) throws VWException {
        String[] queueNames = null;

        try {
            // Both flags go straight to the native call; no queue names are filtered on the Java
            // side.
            queueNames = getQueueNames0(new Integer(logonHandle.getHandle()),
                                        includeSystemQueues, ignoreSecurity);
        } catch (Exception e) {
            ThrowVWServerException(e,"vw.server.getQueueNamesFailed",
                                   "VWServer Exception: {0}");
        }
        return queueNames;
    }

    public String[] getQueueOperations(VWLogonHandle logonHandle, String queueName)
    throws VWException {
        String[] operationNames = null;

        try {
            // Returns the operation names the native layer reports for the named queue, or null if
            // it returns none.
            operationNames =
            getQueueOperations0(new Integer(logonHandle.getHandle()), queueName);
        } catch (Exception e) {
            ThrowVWServerException(e,"vw.server.getQueueOperationsFailed",
                                   "VWServer Exception: {0}");                     
        }
        return operationNames;
    }

    public String[] getLogNames(VWLogonHandle logonHandle)
    throws VWException
    {
        String[] logNames = null;

        try 
        {
            // Log names come only from the native layer; a failure uses the getLogNamesFailed key.
            logNames =  getLogNames0(new Integer (logonHandle.getHandle() ));
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.getLogNamesFailed",
                                   "VWServer Exception: {0}");                                       
        }

        return logNames; 
    }

    public String getCurrentVersion(VWLogonHandle logonHandle)
    throws VWException
    {
        String currentVersion = null;

        try 
        {
            // The version string is returned exactly as the native call produced it.
            currentVersion =  getCurrentVersion0(new Integer (logonHandle.getHandle() ));
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.getCurrentVersionFailed",
                                   "VWServer Exception: {0}");                                   
        }

        return currentVersion; 
    }

    public void initializeAllRegions(VWLogonHandle logonHandle)
    throws VWException
    {	

        try 
        {
            // Takes only the handle; the native call decides which regions are initialized.
            initializeAllRegions0(new Integer (logonHandle.getHandle() ));
        }
        catch (Exception e)
        {
            ThrowVWServerException(e,"vw.server.initializeAllRegionsFailed",
                                   "VWServer Exception: {0}");                                   
        }
    }

    public void initializeRegion(VWLogonHandle logonHandle, boolean emptyIt, int webApp)
    throws VWException
    {
        try 
        {
            // emptyIt and webApp are passed through unchanged to the native call.
            initializeRegion0(new Integer (logonHandle.getHandle() ), emptyIt, webApp);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.initializeRegionFailed",
                                   "VWServer Exception: {0}");                                   
        }
    }

    public void removeDatabase(VWLogonHandle logonHandle)
    throws VWException
    {
        try 
        {
            // Takes only the handle; any failure is reported under the removeDatabaseFailed key.
            removeDatabase0(new Integer (logonHandle.getHandle() ));
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.removeDatabaseFailed",
                                   "VWServer Exception: {0}");                                   
        }
    }

    public void setSystemWideConfig(VWLogonHandle logonHandle, VWSystemWideInfo sysInfo)
    throws VWException
    {
        try 
        {
            // The system-wide settings object is handed to the native call as it is. There is no
            // return value, so success is signaled only by the absence of an exception.
            setSystemWideConfig0( new Integer (logonHandle.getHandle() ), sysInfo);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.setSystemWideConfigFailed",
                                   "VWServer Exception: {0}");                                   
        }
    }

    public VWSystemWideInfo getSystemWideConfig(VWLogonHandle logonHandle)
    throws VWException
    {
        VWSystemWideInfo theValue = null;
        try 
        {
            // Reads the system-wide settings; pairs with setSystemWideConfig above.
            theValue =  getSystemWideConfig0( new Integer (logonHandle.getHandle() ));
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.getSystemWideConfigFailed",
                                   "VWServer Exception: {0}");                                   
        }

        return theValue; 
    }

    public Hashtable fetchServerConfiguration(VWLogonHandle logonHandle, String[] keyList)
    throws VWException
    {
        Hashtable oHashTable = null;

        try 
        {
            // keyList selects which configuration entries the native call looks up; the resulting
            // table is returned as it is.
            oHashTable =  fetchServerConfiguration0( new Integer (logonHandle.getHandle() ), keyList);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.fetchServerConfigurationFailed",
                                   "VWServer Exception: {0}");    
        }

        return oHashTable; 
    }

    public VWEnvironmentData[] fetchUserInfo (VWLogonHandle logonHandle, String[] theUserNameList)
    throws VWException
    {
        VWEnvironmentData[] theValue = null;

        try 
        {
            // Returns one environment record per entry as built by the native call for the given
            // user names.
            theValue =  fetchUserInfo0( new Integer (logonHandle.getHandle() ), theUserNameList);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.fetchUserInfoFailed",
                                   "VWServer Exception: {0}");                                   
        }

        return theValue; 
    } 

    public void saveUserInfo (VWLogonHandle logonHandle, VWEnvironmentData theUserInfo)
    throws VWException
    {
        try 
        {
            // Saves one user's environment record; failures use the saveUserInfoFailed key.
            saveUserInfo0( new Integer (logonHandle.getHandle() ), theUserInfo);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.saveUserInfoFailed",
                                   "VWServer Exception: {0}");                                   
        }
    }

    public void deleteUserInfo (VWLogonHandle logonHandle, String theUserName)
    throws VWException
    {
        try 
        {
            // Deletes the environment record of one named user.
            deleteUserInfo0( new Integer (logonHandle.getHandle() ), theUserName);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.deleteUserInfoFailed",
                                   "VWServer Exception: {0}");                                   
        }
    }

    public VWSystemConfigInfo getSystemConfigInfo(VWLogonHandle logonHandle, int productId) throws VWException {

        VWSystemConfigInfo theResults = null;
        try {
            // productId is passed through, so the returned configuration depends on the product
            // requested.
            theResults = getSystemConfigInfo0( new Integer(logonHandle.getHandle()), productId);
        }
        catch (Exception e) {
            ThrowVWServerException(e,"vw.server.getSystemConfigInfoFailed",
                                   "VWServer Exception: {0}");
        }

        return theResults;   
    }

    public VWTransferResult transfer(VWLogonHandle logonHandle, VWLogonCredentials logonCredentials,
    VWSystemConfigInfo systemConfigInfo, VWWorkflowDefinition wflDefinition,
    String theWFDocKey, boolean theLinked,
    boolean theMakeNewWorkSpace, int productId) throws VWException {
        VWTransferResult result = null;

        try {
            // All arguments, including the credentials and the workflow definition, go to the
            // native transfer call unchanged. The transfer result is returned as the native layer
            // builds it.
            result = transfer0( new Integer(logonHandle.getHandle() ), logonCredentials,
                                systemConfigInfo, wflDefinition, theWFDocKey,
                                theLinked, theMakeNewWorkSpace, productId);
        }
        catch (Exception e) {
            ThrowVWServerException(e,"vw.server.transferFailed",
                                   "VWServer Exception: {0}");                                   
        }

        return result; 

    }


    public VWRosterDefinition getRosterDefinition(VWLogonHandle logonHandle, String rosterName)
    throws VWException
    {
        VWRosterDefinition theResults = null;

        try 
        {
            // Looks up one roster by name and returns its definition.
            theResults = getRosterDefinition0( new Integer(logonHandle.getHandle() ), rosterName);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.getRosterDefinitionFailed",
                                   "VWServer Exception: {0}");                                       
        }  

        return theResults;  
    }           

    public VWQueueDefinition getQueueDefinition(VWLogonHandle logonHandle, String queueName)
    throws VWException
    {
        VWQueueDefinition theResults = null;

        try 
        {
            // Looks up one queue by name and returns its definition.
            theResults = getQueueDefinition0( new Integer(logonHandle.getHandle() ), queueName);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.getQueueDefinitionFailed",
                                   "VWServer Exception: {0}");                                       
        }  

        return theResults;  
    }           

    public VWLogDefinition getLogDefinition(VWLogonHandle logonHandle, String logName)
    throws VWException
    {


        VWLogDefinition theResults = null;

        try 
        {
            // Looks up one event log by name and returns its definition.
            theResults = getLogDefinition0( new Integer(logonHandle.getHandle() ), logName);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.getLogDefinitionFailed",
                                   "VWServer Exception: {0}");                                    
        }  

        return theResults;  
    }           


    /**
     * Runs one page of a roster, queue or log query by dispatching on queryType to the matching
     * native query. Before the dispatch, a request for translated system fields on queue or roster
     * elements also turns on the plain system-fields flag. startRecord is cast to the record type
     * of the chosen query, so passing a queue record to a roster query fails with a
     * ClassCastException. That exception is then wrapped as a QueryFetchFailed VWException.
     */
    public VWQueryResults fetch(VWLogonHandle logonHandle, int viewId, int queryType, int resultType,
    int maxNumToReturn, String indexName, Object[] minValues, Object[] maxValues,
    int queryFlags, String preFilterSQL, Object[] substitutionVarNames,
    VWWorkRecord startRecord, double rpUniqueId, boolean userBoundQuery,
    String logName) throws VWException {
        VWQueryResults queryResults = null;

        if (debugOn) 
        {
            javaSideLogToVWTRACE("fetch: View id is: " + viewId);   
        }

        // Example: resultType RESULTTYPE_QUEUEELEMENT with the translated bit set in queryFlags
        // gets QUERY_GET_SYSTEM_FIELDS ORed in. The same flags with any other result type are left
        // unchanged.
        if (((resultType == IPECommands.RESULTTYPE_QUEUEELEMENT) ||
             (resultType == IPECommands.RESULTTYPE_ROSTERELEMENT))
            && ((queryFlags & IPECommands.QUERY_GET_TRANSLATED_SYSTEM_FIELDS) ==
                IPECommands.QUERY_GET_TRANSLATED_SYSTEM_FIELDS)) {
            queryFlags |= IPECommands.QUERY_GET_SYSTEM_FIELDS;
        }

        try {
            switch (queryType) {
                case IPECommands.QUERYTYPE_ROSTER:
                {
                    // The roster query receives the view id and the result type, and the queue
                    // query below additionally receives userBoundQuery.
                    queryResults =  sDoQuery0( new Integer(logonHandle.getHandle()), viewId, resultType, maxNumToReturn,
                                               indexName, minValues, maxValues,
                                               queryFlags, preFilterSQL, substitutionVarNames,
                                               (VWRosterRecord)startRecord, rpUniqueId);
                }
                break;
                case IPECommands.QUERYTYPE_QUEUE:
                {                        	
                    queryResults =  qDoQuery0( new Integer(logonHandle.getHandle()), viewId, resultType, maxNumToReturn,
                                               indexName, minValues, maxValues,
                                               queryFlags, preFilterSQL, substitutionVarNames,
                                               (VWQueueRecord)startRecord, rpUniqueId, userBoundQuery);
                }
                break;
                case IPECommands.QUERYTYPE_LOG :
                {                         	
                    // Log queries take neither viewId nor resultType, and the log name selects the
                    // table that is queried.
                    queryResults = logQuery0( new Integer(logonHandle.getHandle()), maxNumToReturn, 
                                              indexName, minValues, maxValues, 
                                              queryFlags, preFilterSQL, 
                                              substitutionVarNames, (VWLogTableRecord)startRecord,
                                              rpUniqueId,
                                              logName);                        	
                }                 
                break;
                default:
                {
                    if (debugOn) 
                    {
                        javaSideLogToVWTRACE("Invalid Query Type."); 
                    }	                        	

                    // This VWException is caught just below and rewrapped under the
                    // QueryFetchFailed key, so only its message survives.
                    throw new VWException("vw.server.InvalidQueryType", "VWServer Exception: Invalid Query Type.");
                }
            }		                        

        }   	
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.QueryFetchFailed",
                                   "VWServer Exception: {0}");                               
        }

        return queryResults; 
    }

    /**
     * Counting counterpart of fetch. It uses the same dispatch on queryType but returns a single
     * Integer, and it does not turn on the system-fields flag for translated fields.
     */
    public Integer fetchCount(VWLogonHandle logonHandle, int viewId, int queryType, int resultType,
    String indexName, Object[] minValues, Object[] maxValues, int queryFlags,
    String preFilterSQL, Object[] substitutionVarNames,boolean userBoundQuery,
    String logName)
    throws VWException
    {
        Integer queryResults = null;

        if (debugOn) 
        {
            javaSideLogToVWTRACE("fetchCount: View id is: " + viewId);   
        }

        try
        {	
            switch (queryType) {
                case IPECommands.QUERYTYPE_ROSTER:
                {
                    queryResults =  sDoQueryCount0( new Integer(logonHandle.getHandle()), viewId, resultType, indexName,
                                                    minValues, maxValues, queryFlags, preFilterSQL, substitutionVarNames);

                }break;
                case IPECommands.QUERYTYPE_QUEUE:
                {
                    queryResults =  qDoQueryCount0( new Integer(logonHandle.getHandle()), viewId, resultType, indexName,
                                                    minValues, maxValues, queryFlags, preFilterSQL, substitutionVarNames,
                                                    userBoundQuery);
                }break;
                case IPECommands.QUERYTYPE_LOG :
                {                                                	
                    queryResults = logQueryCount0( new Integer(logonHandle.getHandle()), indexName, minValues,
                                                   maxValues, queryFlags, preFilterSQL, substitutionVarNames,
                                                   logName);                    	
                }
                break;
                default:
                {
                    if (debugOn) 
                    {
                        javaSideLogToVWTRACE("Invalid Query Type."); 
                    }	                        	

                    // As in fetch, this exception is caught below and comes out under the
                    // QueryFetchCountFailed key.
                    throw new VWException("vw.server.InvalidQueryType", "VWServer Exception: Invalid Query Type.");
                }                                

            }                                 	                        	
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.QueryFetchCountFailed",
                                   "VWServer Exception: {0}");                                             
        }

        return queryResults; 
    }

    public Integer getQueueDepth(VWLogonHandle logonHandle, int viewId, boolean userBoundQueueQuery)
    throws VWException
    {
        int queueDepth = 0;

        if (debugOn) 
        {
            javaSideLogToVWTRACE("getQueueDepth: View id is: " + viewId);   
        }

        try
        {
            // The native call returns an int, which is boxed for the caller. On failure nothing is
            // returned, because the exception mapping always throws.
            queueDepth =  getQueueDepth0( new Integer(logonHandle.getHandle()), viewId, userBoundQueueQuery);	
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.GetQueueDepthFailed",
                                   "VWServer Exception: {0}");                                                 
        }

        return new Integer(queueDepth); 
    }


    public Boolean getLoggingState( VWLogonHandle logonHandle, int viewId, int loggingOption)
    throws VWException
    {
        boolean loggingState = false;

        if (debugOn) 
        {
            javaSideLogToVWTRACE("getLoggingState: View id is: " + viewId);   
        }

        try
        {
            // loggingOption is passed through unchanged; the boolean answer is boxed before it is
            // returned.
            loggingState =  getLoggingState0( new Integer(logonHandle.getHandle()), viewId, loggingOption);	
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.GetLoggingStateFailed",
                                   "VWServer Exception: {0}");                                                 
        }
        return new Boolean(loggingState);
    }

    public void logMessage(VWLogonHandle logonHandle, int viewId, int loggingOption,String message)
    throws VWException
    {
        if (debugOn) 
        {
            javaSideLogToVWTRACE("logMessage: View id is: " + viewId);   
        }

        try
        {
            // Writes the message through the native layer for the given view and logging option;
            // nothing is returned.
            logMessage0( new Integer(logonHandle.getHandle()), viewId, loggingOption,message);	
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.LogMessageFailed",
                                   "VWServer Exception: {0}");   

        }
    }


    /**
     * Fetches or locks each work object in turn and fills one array slot per id. With thecommand
     * 1, it first reads the fields; when a VWWorkElementFields comes back, it replaces the id in
     * the caller's array with the one it carries, so the lock calls that follow use the updated
     * id. With lock set, a full work object is locked with the LockWorkObject native and an
     * instruction or step element with the LockInvocation native, overwriting the fields just
     * read. Without lock, only thecommand 0 reads the fields.
     */
    public Object[] getWorkElementFields(VWLogonHandle logonHandle, int viewId, int queryType,
    VWWorkObjectID[] workObjectIds, int resultType, boolean lock, boolean overrideLock,
    boolean userBoundQuery, int queryFlags, int thecommand)
    throws VWException

    {
        if (debugOn) {
            javaSideLogToVWTRACE(
                                "getWorkElementFields: Entering getWorkElementFields...");
            javaSideLogToVWTRACE(
                                "getWorkElementFields: View id is: " + viewId);
        }

        Object[] workElementFields = null;
        String msg = null;

        // Same translated-to-system-fields rule as in fetch, applied once before the loop so every
        // element uses the adjusted flags.
        if (((resultType == IPECommands.RESULTTYPE_QUEUEELEMENT) ||
             (resultType == IPECommands.RESULTTYPE_ROSTERELEMENT))
            && ((queryFlags & IPECommands.QUERY_GET_TRANSLATED_SYSTEM_FIELDS) ==
                IPECommands.QUERY_GET_TRANSLATED_SYSTEM_FIELDS)) {
            queryFlags |= IPECommands.QUERY_GET_SYSTEM_FIELDS;
        }

        // A null id array fails here, outside the per-element try, so the NullPointerException
        // reaches the caller without being wrapped.
        int numWorkObjs = workObjectIds.length;
        workElementFields = new Object[workObjectIds.length];

        for (int i = 0; i < numWorkObjs; i++) {
            try {
              switch (queryType) {
              case IPECommands.QUERYTYPE_ROSTER:
                  // Combinations for the roster case: thecommand 1 without lock only reads;
                  // thecommand 1 with lock and RESULTTYPE_FULLWORKOBJECT reads, then locks and
                  // keeps the lock result; thecommand 0 without lock only reads; thecommand 0 with
                  // lock only locks. Any other thecommand without lock leaves the slot null.
                  if (thecommand == 1) {

                  workElementFields[i] = rosterGetWorkElementFields0(
                      new Integer(logonHandle.getHandle()), viewId,
                      workObjectIds[i], resultType, lock, msg, overrideLock,
                      queryFlags);

                  // The id replacement writes into the caller's array, so the caller sees the
                  // updated ids after the call returns.
                  if (workElementFields[i] instanceof VWWorkElementFields)
                      workObjectIds[i] =
                      ((VWWorkElementFields) workElementFields[i]).
                      workObjectId;
                      }

                  if (lock) {
                      // A result type that is neither full work object, instruction nor step
                      // element keeps whatever the read stored, or null if no read happened.
                      if (resultType == IPECommands.RESULTTYPE_FULLWORKOBJECT)
                          workElementFields[i] = rLockWorkObject0(
                              new Integer(logonHandle.getHandle()), viewId,
                              workObjectIds[i], msg, overrideLock, queryFlags);

                      if ((resultType == IPECommands.RESULTTYPE_INSTRUCTION)
                          ||
                          (resultType ==
                           IPECommands.RESULTTYPE_STEPELEMENT))
                          workElementFields[i] = rLockInvocation0(
                              new Integer(logonHandle.getHandle()), viewId,
                              workObjectIds[i], msg, overrideLock, queryFlags);
                  } else {
                      if (thecommand == 0)
                          workElementFields[i] = rosterGetWorkElementFields0(
                              new Integer(logonHandle.getHandle()), viewId,
                              workObjectIds[i], resultType, lock, msg,
                              overrideLock, queryFlags);
                  }

                  break;
              case IPECommands.QUERYTYPE_QUEUE:
                  // The queue case mirrors the roster case, but it passes userBoundQuery to the
                  // read and uses the queue lock natives.
                  if (thecommand == 1) {

                  workElementFields[i] = queueGetWorkElementFields0(
                      new Integer(logonHandle.getHandle()), viewId,
                      workObjectIds[i], resultType, lock, msg, overrideLock,
                      userBoundQuery, queryFlags);

                  if (workElementFields[i] instanceof VWWorkElementFields)
                      workObjectIds[i] =
                      ((VWWorkElementFields) workElementFields[i]).
                      workObjectId;
                      }

                  if (lock) {
                      if (resultType == IPECommands.RESULTTYPE_FULLWORKOBJECT)
                          workElementFields[i] = qLockWorkObject0(
                              new Integer(logonHandle.getHandle()), viewId,
                              workObjectIds[i], msg, overrideLock, queryFlags);

                      if ((resultType == IPECommands.RESULTTYPE_INSTRUCTION)
                          ||
                          (resultType ==
                           IPECommands.RESULTTYPE_STEPELEMENT))
                          workElementFields[i] = qLockInvocation0(
                              new Integer(logonHandle.getHandle()), viewId,
                              workObjectIds[i], msg, overrideLock, queryFlags);
                  } else {
                      if (thecommand == 0)
                          workElementFields[i] = queueGetWorkElementFields0(
                              new Integer(logonHandle.getHandle()), viewId,
                              workObjectIds[i], resultType, lock, msg,
                              overrideLock, userBoundQuery, queryFlags);
                  }
                  break;
              default:
                  if (debugOn) {
                      javaSideLogToVWTRACE("Invalid Query Type:" + queryType);
                  }

                  // This VWException is caught by the element's own catch and rewrapped as
                  // GetWorkElementFieldsFailed, so the first bad element ends the whole call.
                  throw new VWException("vw.server.InvalidQueryType", "VWServer Exception: Invalid Query Type.");
              }

              // A VWException returned in the slot is only traced. It stays in the array for the
              // caller to inspect instead of being thrown.
              if (workElementFields[i] != null) {
                  if (workElementFields[i] instanceof VWException) {
                      if (debugOn) {
                          javaSideLogToVWTRACE(((VWException)
                                               workElementFields[i]).
                                               getMessage());
                      }
                  }
              }
          } catch (Exception e) {
              // Throwing here abandons the remaining ids, and the partly filled array is never
              // returned.
              ThrowVWServerException(e,
                                     "vw.server.GetWorkElementFieldsFailed",
                                     "VWServer Exception: {0}");
          }

      }

        if (debugOn) {
            javaSideLogToVWTRACE(
                                 "getWorkElementFields: Exiting getWorkElementFields...");
        }

        return workElementFields;
    }        	

    public Hashtable getIndexFields(VWLogonHandle logonHandle,
                                String queueName)
    throws VWException
    {
    
        Hashtable indexFields = null;
        try {
            // Returns the index field table the native layer reports for the named queue.
            indexFields =
                getIndexFields0(new Integer(logonHandle.getHandle()), queueName);
        } catch (Exception e) {
            ThrowVWServerException(e, "vw.server.GetIndexFieldsFailed",
                                   "VWServer Exception: {0}");
        }
        return indexFields;
    }        

    public String[] getExposedFields(VWLogonHandle logonHandle,
                                     String queueName) throws VWException {
        String[] exposedFields = null;

        try {
            // Returns the names of the fields exposed on the named queue, as reported by the
            // native call.
            exposedFields = getExposedFields0(new Integer(logonHandle.getHandle()), queueName);
        } catch (Exception e) {
            ThrowVWServerException(e, "vw.server.GetExposedFieldsFailed",
                                   "VWServer Exception: {0}");
        }
        return exposedFields;
    }

    public VWField[] getNewWorkObjectFields(VWLogonHandle logonHandle, String rosterName) throws VWException
    {
        VWField[] newWorkObjectFields = null;
        
        // A null roster name is refused before the native call. The VWException is thrown
        // directly, not through ThrowVWServerException, so its UndefinedClass key is kept.
        if (rosterName == null) {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("Roster class name is undefined."); 
            }	
           
            throw new VWException("vw.server.UndefinedClass", "VWServer Exception: Roster class name is undefined.");        
        }
        try {
 
            newWorkObjectFields = getNewWorkObjectFields0(new Integer(logonHandle.getHandle()), rosterName);
        } catch (Exception e) {
            ThrowVWServerException(e, "vw.server.GetNewWorkObjectFieldsFailed",
                                   "VWServer Exception: {0}");
        }
        return newWorkObjectFields;
    }

    /**
     * Terminates all ids with one native call and then inspects the per-id status array, where a
     * non-null entry is treated as a failure for that id. With throwException set, the first
     * non-null entry is thrown: ThrowVWServerException turns it into CouldNotTerminateWorkObject,
     * and the surrounding catch rewraps that under the CouldNotTerminateWorkObject(s) key unless
     * it is a passed-through type. Without throwException, the status array is returned for the
     * caller to inspect.
     */
    public Object[] terminateWorkObject(VWLogonHandle logonHandle, int viewId,
    int queryType, VWWorkObjectID[] workObjectIds, boolean throwException,
    boolean userBoundQuery) throws VWException {
        if (debugOn) {
            javaSideLogToVWTRACE(
                                "terminateWorkObject: Entering terminateWorkObject...");
            javaSideLogToVWTRACE(
                                "terminateWorkObject: View id is: " + viewId);
        }

        Object[] terminateWobStatus = null;
        int numWobs = 0;

        try {
            numWobs = workObjectIds.length; // a null array raises an exception that is caught and rethrown below
            // The allocated array is replaced at once by the native result. The loop below indexes
            // the native array with the length of the id array, so the native layer has to return
            // at least one entry per id.
            terminateWobStatus = new Object[numWobs];
            terminateWobStatus = terminateWorkObject0(new Integer(logonHandle.
                getHandle()), viewId, queryType, workObjectIds,
                throwException, userBoundQuery);
            for (int i = 0; i < numWobs; i++) {
                if (terminateWobStatus[i] != null) {
                    if (terminateWobStatus[i] instanceof VWException) {
                        if (debugOn) {
                            javaSideLogToVWTRACE(((VWException)
                                                 terminateWobStatus[i]).
                                                 getMessage());
                        }
                    }
                    if (throwException) {
                        if (debugOn) {
                            javaSideLogToVWTRACE("Could Not Terminate Work Object");
                        }
                        ThrowVWServerException(
                            (Exception) terminateWobStatus[i],
                            "vw.server.CouldNotTerminateWorkObject",
                            "VWServer Exception: {0}");
                    }
                }
            }
        } catch (Exception e) {
            ThrowVWServerException(e,
                                   "vw.server.CouldNotTerminateWorkObject(s)",
                                   "VWServer Exception: {0}");
        }

        if (debugOn) {
            javaSideLogToVWTRACE(
                                "terminateWorkObject: Exiting terminateWorkObject...");
        }

        return terminateWobStatus;
    }

    /**
     * Same flow as terminateWorkObject, but with the delete native. overrideLock and force are
     * passed through unchanged, and failures end up under the CouldNotDeleteWorkObject(s) key
     * unless they are of a passed-through type.
     */
    public Object[] deleteWorkObject( VWLogonHandle logonHandle, int viewId,
    int queryType, VWWorkObjectID[] workObjectIds, boolean overrideLock, boolean force, boolean throwException, boolean userBoundQuery)
    throws VWException
    {
        if (debugOn) 
        {
            javaSideLogToVWTRACE("deleteWorkObject: Entering deleteWorkObject...");
            javaSideLogToVWTRACE("deleteWorkObject: View id is: " + viewId);   
        }

        Object[] deleteWobStatus = null;
        int numWobs = 0;

        try
        {
            numWobs = workObjectIds.length;  // a null array raises an exception that is caught and rethrown below
            deleteWobStatus = new Object[numWobs];
            deleteWobStatus = deleteWorkObject0(new Integer(logonHandle.getHandle()), viewId,
                                                queryType, workObjectIds, overrideLock, force,
                                                throwException, userBoundQuery);
            for (int i = 0; i < numWobs; i++)
            {
                if (deleteWobStatus[i] != null)
                {
                    if (deleteWobStatus[i] instanceof VWException)
                    {
                        if (debugOn) 
                        {
                            javaSideLogToVWTRACE(((VWException) deleteWobStatus[i]).getMessage());                    
                        }	 
                    }
                    if (throwException)
                    {
                        if (debugOn) 
                        {
                            javaSideLogToVWTRACE("Could Not Delete Work Object"); 
                        }
                        ThrowVWServerException((Exception) deleteWobStatus[i], "vw.server.CouldNotDeleteWorkObject",
                                               "VWServer Exception: {0}");
                    }
                }
            }	
        }
        catch (Exception e) 
        {    
            ThrowVWServerException(e, "vw.server.CouldNotDeleteWorkObject(s)",  "VWServer Exception: {0}");
        }

        if (debugOn) 
        {
            javaSideLogToVWTRACE("deleteWorkObject: Exiting deleteWorkObject...");  
        }

        return deleteWobStatus;
    }

    public String[] getRosterNames(VWLogonHandle logonHandle, boolean ignoreSecurity)
    throws VWException
    {
        String[] rosterNames = null;

        try 
        {
            // ignoreSecurity is passed to the native call, which decides which roster names are
            // visible.
            rosterNames =  getRosterNames0( new Integer(logonHandle.getHandle()), ignoreSecurity);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e, "vw.server.getRosterNamesFailed",
                                   "VWServer Exception: {0}");                                       
        } 

        return rosterNames;  
    }

    //Returns the work class names derived from the given base work class name.
    
    public String[] getWorkClassNames( VWLogonHandle logonHandle, boolean ignoreSecurity, String baseWCName)  throws VWException
    {
        String[] workclassNames = null;
             
        try
        {               
            // The base work class name and ignoreSecurity go to the native call unchanged; any
            // filtering by base class happens there.
            workclassNames =  getWorkClassNames0( new Integer(logonHandle.getHandle()), ignoreSecurity, baseWCName);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e, "vw.server.getWorkClassNamesFailed",
                                   "VWServer Exception: {0}");                                       
        }                
                                  
        return  workclassNames;
    }

    public VWAttributeInfo getAttributes (VWLogonHandle logonHandle, int nFlag)
    throws VWException
    {                
  
        VWAttributeInfo theAttributes = null;

        try 
        {
            // nFlag is passed through unchanged; its meaning is left to the native layer.
            theAttributes =  getAttributes0( new Integer(logonHandle.getHandle() ), nFlag);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e, "vw.server.getAttributesFailed",
                                   "VWServer Exception: {0}");                                       
        }                        

        return theAttributes;
       
    }

    public VWProcess getProcess(VWLogonHandle logonHandle, int workSpaceId, int workClassId, String workflowNumber)
    throws VWException
    {
            
        VWProcess theProcess = null;
        
        try 
        {
            // The process is identified by workspace id, work class id and workflow number
            // together.
            theProcess =  getProcess0( new Integer(logonHandle.getHandle()), workSpaceId, workClassId, workflowNumber);
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e, "vw.server.getProcessFailed",
                                   "VWServer Exception: {0}");                                       
        }
                        
        return theProcess;            
    }

    
    // Roster Interface Methods.
    public Integer getRosterCount(VWLogonHandle logonHandle, int viewId)
    throws VWException
    {
        int rosterCount = 0;

        if (debugOn) 
        {
            javaSideLogToVWTRACE("getRosterCount: View id is: " + viewId);   
        }

        // The handle is boxed before the try, so a null logonHandle fails here with a
        // NullPointerException instead of a VWException.
        Integer handle= new Integer(logonHandle.getHandle());
        
        try
        {
            rosterCount =  getRosterCount0(handle, viewId);        	                                                                        	
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e, "vw.server.getRosterCountFailed",
                                   "VWServer Exception: {0}");                                                 
        }

        
        return new Integer(rosterCount); 
    }

    /**
     * Injects up to 100 new work objects into a roster with one native call and returns the native
     * retry flag as a Boolean. The batch size is taken from rosterNames: for example, 101 names
     * fail with TooManyWorkObjects, while 0 names return TRUE at once without calling the native
     * layer. A null rosterName is refused only when there is at least one entry.
     */
    public Boolean inject(VWLogonHandle logonHandle, String rosterName,
    VWField[][] fieldValues, String[] rosterNames,
    String sessionName, String transactionName)
    throws VWException
    {
        boolean mustRetry = false;

        int iNumWobs =  rosterNames.length; 
        
        if (iNumWobs > 100)
        {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("Too many work objects to inject."); 
            }	
            throw new VWException("vw.server.TooManyWorkObjects", "VWServer Exception: Too many work objects to inject.");
        }

        if (iNumWobs < 1)
        {
            return Boolean.TRUE;
        }

        
        if (rosterName == null)
        {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("Roster class name is undefined."); 
            }	
            throw new VWException("vw.server.UndefinedClass", "VWServer Exception: Roster class name is undefined.");        
        }


        try
        {
            // fieldValues, rosterNames, the session name and the transaction name go to the native
            // call together as a single batch.
            mustRetry =  inject0( new Integer(logonHandle.getHandle()), rosterName, fieldValues, rosterNames,
                                  sessionName, transactionName);
            if (debugOn)
            {
                if (fieldValues == null)
                {
                    javaSideLogToVWTRACE("no fields to inject.");
                }
                else
                {
                    javaSideLogToVWTRACE("field name-value pairs are:");
                    // The field rows are traced only after the native call has returned, so in
                    // debug mode the trace shows the sent values only for injections that
                    // succeeded.
                    for(int i = 0; i < fieldValues.length; i++)
                        for(int j = 0; j < fieldValues[i].length; j++)
                        {
                            javaSideLogToVWTRACE("name=" + fieldValues[i][j].getName() + "  value=" + fieldValues[i][j].getValue());
                        }
                }
            }
        } 
        catch (Exception e)
        {
            ThrowVWServerException(e,"vw.server.InjectFailed",
                                   "VWServer Exception: {0}");                                                      
        }

        return new Boolean(mustRetry);

    }

    public VWInjectInfo getInjectSessionInfo(VWLogonHandle logonHandle, String rosterName,
    String sessionName, boolean nextName)
    throws VWException
    {
        VWInjectInfo injectSessionInfo = null;
        
        if (rosterName == null)
        {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("Roster class name is undefined."); 
            }	    
            throw new VWException("vw.server.UndefinedClass", "VWServer Exception: Roster class name is undefined.");        
        }

        try
        {
            // nextName is passed in the native parameter named knownNames; a null roster name was
            // already refused above.
            injectSessionInfo =  getInjectSessionInfo0( new Integer(logonHandle.getHandle()), rosterName, sessionName, nextName);                        
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.GetInjectSessionInfoFailed",
                                   "VWServer Exception: {0}");                                                   
        }

        return injectSessionInfo;
    }        

    public Boolean deleteInjectSession(VWLogonHandle logonHandle, String rosterName, String sessionName)
    throws VWException
    {
        boolean status = false;

        if (rosterName == null)
        {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("Roster class name is undefined."); 
            }	  
            
            throw new VWException("vw.server.UndefinedClass", "VWServer Exception: Roster class name is undefined.");        
        }

        try
        {
            // The native boolean status is boxed for the caller; a null roster name never reaches
            // this call.
            status =  deleteInjectSession0( new Integer(logonHandle.getHandle()), rosterName, sessionName);
        }
        catch (Exception e)
        {
            ThrowVWServerException(e,"vw.server.DeleteInjectSessionFailed",
                                   "VWServer Exception: {0}");                                                   
        }

        return new Boolean(status);
    }	

    /**
     * Checks the lock status of one id at a time. Unlike the work-element methods, it refuses any
     * query type other than roster or queue before touching the ids, so an invalid type with a
     * null id array still gets InvalidQueryType. A non-null per-id status is returned in the
     * array, or thrown when throwException is set; the throw stops at the first such id and is
     * rewrapped under GetLockStatusFailed unless it is a passed-through type.
     */
    public Object[] getLockStatus(VWLogonHandle logonHandle, int viewId, int queryType,
    VWWorkObjectID[] workObjectIds, boolean throwException, boolean userBoundQuery)
    throws VWException
    {
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getLockStatus: Entering getLockStatus...");
            javaSideLogToVWTRACE("getLockStatus: View id is: " + viewId);   
        }
        
        Object[] lockStatus = null;

        if ((queryType != IPECommands.QUERYTYPE_ROSTER) && (queryType != IPECommands.QUERYTYPE_QUEUE))
        {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("VWServer Exception: Invalid query type."); 
            }	 
            throw new VWException("vw.server.InvalidQueryType", "VWServer Exception: Invalid query type.");
        }

        // With a valid query type, a null id array fails here with an unwrapped
        // NullPointerException.
        int numWorkObjs = workObjectIds.length;
        lockStatus = new Object[workObjectIds.length];

        for (int i = 0; i < numWorkObjs; i++)
        {
            try {
                lockStatus[i] = getLockStatus0( new Integer(logonHandle.getHandle()), viewId, queryType, workObjectIds[i], throwException, userBoundQuery);                                
                if (lockStatus[i] != null)
                {
                    if (lockStatus[i] instanceof VWException) {
                        if (debugOn)
                        {
                            javaSideLogToVWTRACE(((VWException) lockStatus[i]).getMessage());                    
                        }	 
                    }                        
                }
                
                if (throwException && lockStatus[i] != null)
                {
                    if (debugOn) 
                    {
                        javaSideLogToVWTRACE("VWServer Exception: Could Not Retrieve Work Object Lock Status."); 
                    }	
                    ThrowVWServerException((Exception) lockStatus[i], "vw.server.DeleteInjectSessionFailed",
                                           "VWServer Exception: {0}");                          
                }
            }
            catch (Exception e)
            {
                ThrowVWServerException(e, "vw.server.GetLockStatusFailed",
                                       "VWServer Exception: {0}");                     
            }
        }
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getLockStatus: Exiting getLockStatus...");   
        }

        return lockStatus;                
    }	
    
    /**
     * Saves, unlocks and optionally dispatches each work object in turn, after validating the
     * arguments in a fixed order: missing handle, dispatch without unlock, save type outside 0 to
     * 3, then dispatch with SAVETYPE_NONE. For example, unlockAll false with dispatchAll true
     * fails with DispatchIsNotAllowedWithoutUnlock even when saveType is also out of range. Each
     * id gets one unlockSave0 call, and a non-null result is either returned in the array or, with
     * throwException, thrown for the first failing id.
     */
    public Object[] unlockSave(VWLogonHandle logonHandle, int viewId, int queryType,
    VWWorkObjectID[] workObjectIds, int saveType, VWField[][] fieldValues,
    boolean bindAll, String userToBind, String exception, String exceptionDescription, boolean isExceptionMap, boolean unlockAll, boolean dispatchAll, boolean throwException, boolean userBoundQuery)
    throws VWException
    { 

        if (debugOn) 
        {
            javaSideLogToVWTRACE("unlockSave: Entering unlockSave...");
            javaSideLogToVWTRACE("unlockSave: View id is: " + viewId);   
        }
        
        Object[] wObjLockStatus = null;  //wObjLockStatus[i] should be a VWException on failure or null on complete success

        if (logonHandle == null)
        {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("VWServer Exception: Missing Logon Handle."); 
            }	    
            throw new VWException("vw.server.MissingLogonHandle", 
                                  "VWServer Exception: Missing Logon Handle.");        
        }
        if (dispatchAll && !unlockAll)
        {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("VWServer Exception: Dispatch is not allowed without unlock."); 
            }	    	    	    
            throw new VWException("vw.server.DispatchIsNotAllowedWithoutUnlock", 
                                  "VWServer Exception: Dispatch is not allowed without unlock.");        
        }

        // Example: saveType 4 or -1 fails here; 0 to 3 pass on to the dispatch check.
        if ((saveType < 0) || (saveType > 3))
        {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("VWServer Exception: Invalid save type."); 
            }	    
            
            throw new VWException("vw.server.InvalidSaveType", "VWServer Exception: Invalid save type.");        
        }
        else if ((saveType == IPECommands.SAVETYPE_NONE) && dispatchAll)
        {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("VWServer Exception: Dispatch is not allowed without save."); 
            }	    
            throw new VWException("vw.server.DispatchIsNotAllowedWithoutSave", "VWServer Exception: Dispatch is not allowed without save.");        
            
        }

        int numWorkObjs = workObjectIds.length;
        wObjLockStatus = new Object[workObjectIds.length];

        for (int i = 0; i < numWorkObjs; i++)
        {
            try {
                // null is passed only when the save type is SAVETYPE_NONE and there are no field
                // values. Otherwise row i of fieldValues goes with id i, so a shorter or null
                // array fails with an exception that is rewrapped as CouldNotUnlockSaveWorkObject.
                if ((saveType==IPECommands.SAVETYPE_NONE) && (fieldValues==null)) 
                {
                    wObjLockStatus[i] = unlockSave0( new Integer(logonHandle.getHandle()),
                                                     viewId, queryType, workObjectIds[i], 
                                                     saveType, null, 
                                                     exception, exceptionDescription, isExceptionMap,
                                                     unlockAll, dispatchAll, throwException, 
                                                     userBoundQuery);
                }   			
                else 
                {
                    wObjLockStatus[i] = unlockSave0( new Integer(logonHandle.getHandle()),
                                                     viewId, queryType, workObjectIds[i], 
                                                     saveType, fieldValues[i], 
                                                     exception, exceptionDescription, isExceptionMap,
                                                     unlockAll, dispatchAll, throwException, 
                                                     userBoundQuery);
                }                                          

                // The throw check runs before the trace, so with throwException set a failing
                // entry is thrown before the per-entry trace below is reached.
                if (throwException && wObjLockStatus[i] != null)
                {
                    if (debugOn) 
                    {
                        javaSideLogToVWTRACE("VWServer Exception: Could Not Unlock Work Object."); 
                    }	
                    ThrowVWServerException((Exception) wObjLockStatus[i], "vw.server.CouldNotUnLockSaveWorkObject",
                                           "VWServer Exception: {0}");
                } 
                if (wObjLockStatus[i] != null)
                {
                    if (wObjLockStatus[i] instanceof VWException) {
                        if (debugOn)
                        {
                            javaSideLogToVWTRACE(((VWException) wObjLockStatus[i]).getMessage());                    
                        }	 
                    }  
                }
            }
            catch (Exception e)
            {
                ThrowVWServerException(e, "vw.server.CouldNotUnlockSaveWorkObject",
                                       "VWServer Exception: {0}");                                     
            }
        }
        if (debugOn) 
        {
            javaSideLogToVWTRACE("unlockSave: Exiting unlockSave...");   
        }

        return wObjLockStatus;            	
    }	

    /**
     * Rejects a single work object. Roster query types are refused up front, and the native call
     * does not receive queryType at all, only the view, the id and the save type.
     */
    public void doReject(VWLogonHandle logonHandle, int viewId, int queryType,
    VWWorkObjectID workObjectId, int saveType )
    throws VWException
    {
        if (debugOn) 
        {
            javaSideLogToVWTRACE("doReject: Entering doReject...");
            javaSideLogToVWTRACE("doReject: View id is: " + viewId);   
        }
        
        if (queryType == IPECommands.QUERYTYPE_ROSTER)
        {
            if (debugOn) 
            {
                javaSideLogToVWTRACE("VWServer Exception: Invalid operation on a roster."); 
            }	    
            
            throw new VWException("vw.server.InvalidOperationOnRoster", "VWServer Exception: Invalid operation on a roster.");        
        }

        try
        {
            doReject0( new Integer(logonHandle.getHandle()), viewId, workObjectId, saveType);
        }
        catch (Exception e)
        {
            ThrowVWServerException(e, "vw.server.doRejectFailed",
                                   "VWServer Exception: {0}");                                                     
        }

        if (debugOn) 
        {
            javaSideLogToVWTRACE("doReject: Exiting doReject...");   
        }

    }	    


    /**
     * Reassigns or delegates one work object through the shared doSaveandRedirect0 native, which
     * doReturn also uses. The redirect type argument is 4 when delegateFlag is set and 2
     * otherwise; domain, participant, queue and argFlag are passed through in both cases.
     */
    public void doReassign(VWLogonHandle logonHandle, int viewId, int queryType,
    VWWorkObjectID workObjectId, int saveType, String domainName, String participantName,
    boolean delegateFlag, String queueName, VWField[] fieldValues, String exception, String exceptionDescription, boolean isExceptionMap, boolean throwException, boolean userBoundQuery,long argFlag)
    throws VWException
    {
           
        if (debugOn) 
        {
            javaSideLogToVWTRACE("doReassign: Entering doReassign... "+delegateFlag);   
        }
        
        try 
        {
            if (delegateFlag)
            {
               doSaveandRedirect0( new Integer(logonHandle.getHandle()), viewId, queryType, workObjectId,
                        saveType, fieldValues, exception, exceptionDescription, isExceptionMap, throwException, userBoundQuery,
                        4, domainName, participantName, queueName, argFlag);
                        
            }
            else
            {
               doSaveandRedirect0( new Integer(logonHandle.getHandle()), viewId, queryType, workObjectId,
                        saveType, fieldValues, exception, exceptionDescription, isExceptionMap, throwException, userBoundQuery,
                        2, domainName, participantName, queueName, argFlag);             
              
            }

        }  
        catch (Exception e)
        {
            ThrowVWServerException(e, "vw.server.doReassignFailed",
                                   "VWServer Exception: {0}");                                                     
        }           
                     
        if (debugOn) 
        {
            javaSideLogToVWTRACE("doReassign: Exiting doReassign...");   
        }
    }        

    /**
     * Returns one work object through the same native as doReassign, using redirect type 1, no
     * domain, participant or queue, and an argument flag of 0.
     */
    public void doReturn(VWLogonHandle logonHandle, int viewId, int queryType,
    VWWorkObjectID workObjectId, int saveType, VWField[] fieldValues, String exception, String exceptionDescription, boolean isExceptionMap, boolean throwException, boolean userBoundQuery)
    throws VWException
    {
           
        if (debugOn) 
        {
            javaSideLogToVWTRACE("doReturn: Entering doReturn...");   
            javaSideLogToVWTRACE("doReturn: View id is: " + viewId);   
        }
        
        try 
        {
            doSaveandRedirect0( new Integer(logonHandle.getHandle()), viewId, queryType, workObjectId,
                                saveType, fieldValues, exception, exceptionDescription, isExceptionMap, throwException, userBoundQuery, 
                                1, null, null, null,0);         
        }  
        catch (Exception e)
        {
            ThrowVWServerException(e, "vw.server.doReturnFailed",
                                   "VWServer Exception: {0}");                                                     
        }           
                     
        if (debugOn) 
        {
            javaSideLogToVWTRACE("doReturn: Exiting doReturn...");   
        }
    }     

    public VWField[] getNewStepElement(VWLogonHandle logonHandle, String workClassName) throws VWException
    {
        if (debugOn)
        {
            javaSideLogToVWTRACE("getNewStepElement: Entering getNewStepElement...");
            javaSideLogToVWTRACE("getNewStepElement: WorkClassName: " + workClassName);                
        }
        
        VWField[] result = null;

        try    
        {
            // Asks the native layer for the field set of a new step element of the given work
            // class.
            result = getNewStepElement0( new Integer(logonHandle.getHandle()), workClassName);
        }
        catch (Exception e)
        {
            ThrowVWServerException(e, "vw.server.getNewStepElement",
                                   "VWServer Exception: {0}");      
        }

        if (debugOn) 
        {
            javaSideLogToVWTRACE("getNewStepElement: Exiting getNewStepElement...");   
        }    
            
        return result;    
     }


    public Object[] saveNewStepElement(VWLogonHandle logonHandle, VWField[] fieldValues, String workClassName, int workSpaceId) throws VWException
    {
        if (debugOn)
        {
            javaSideLogToVWTRACE("saveNewStepElement: Entering saveNewStepElement...");
            javaSideLogToVWTRACE("saveNewStepElement: WorkClassName: " + workClassName + " WS:" + workSpaceId);                
        }
        
        Object[] result = null;
        
        try    
        {
            // The returned Object array is passed back exactly as the native call built it.
            result = saveNewStepElement0( new Integer(logonHandle.getHandle()), fieldValues, workClassName, workSpaceId);
        }
        catch (Exception e)
        {
            ThrowVWServerException(e, "vw.server.saveNewStepElement",
                                   "VWServer Exception: {0}");                                                     
        }

        if (debugOn) 
        {
            javaSideLogToVWTRACE("saveNewStepElement: Exiting saveNewStepElement...");   
        }    
            
        return result;
    
    }
    
    public VWField[] getNewStepFromVWVersion(VWLogonHandle logonHandle, String vwversion) throws VWException
    {
        if (debugOn)
        {
            javaSideLogToVWTRACE("getNewStepFromVWVersion: Entering getNewStepFromVWVersion...");
            javaSideLogToVWTRACE("getNewStepFromVWVersion: vwversion: " + vwversion);                
        }
        
        VWField[] result = null;

        try    
        {
            // Like getNewStepElement, but the fields are selected by a version string instead of a
            // work class name.
            result = getNewStepFromVWVersion0( new Integer(logonHandle.getHandle()), vwversion);
        }
        catch (Exception e)
        {
            ThrowVWServerException(e, "vw.server.getNewStepFromVWVersion",
                                   "VWServer Exception: {0}");      
        }

        if (debugOn) 
        {
            javaSideLogToVWTRACE("getNewStepElement: Exiting getNewStepFromVWVersion...");   
        }    
            
        return result;    
     }
    
    public Boolean checkVWVersion(VWLogonHandle logonHandle, String vwversion) throws VWException
    {
        if (debugOn)
        {
            javaSideLogToVWTRACE("checkVWVersion: Entering getNewStepElement...");
            javaSideLogToVWTRACE("checkVWVersion: : " + vwversion);                
        }
        
        boolean result=false;

        try    
        {
            // The native boolean is boxed; the vwversion string is passed in the native parameter
            // named systemName.
            result = checkVWVersion0( new Integer(logonHandle.getHandle()), vwversion);
        }
        catch (Exception e)
        {
            ThrowVWServerException(e, "vw.server.checkVWVersion",
                                   "VWServer Exception: {0}");      
        }

        if (debugOn) 
        {
            javaSideLogToVWTRACE("checkVWVersion: Exiting checkVWVersion...");   
        }    
            
        return new Boolean(result);
    }
    
    public VWQueueStats getQueueStatistics(VWLogonHandle logonHandle, int viewId, Date startTime, Date endTime, int timeUnits) throws VWException {
        if ( debugOn ) {
        	javaSideLogToVWTRACE("getQueueStatistics: Entering getQueueStatistics...");
        }

        VWQueueStats theStats = null;
        
        try{        	
        	// The start and end dates and the time unit go straight to the native statistics call.
        	// Its declared VWException is still routed through ThrowVWServerException, which keeps
        	// passed-through types and rewraps the others.
        	theStats = getQueueStatistics0( new Integer(logonHandle.getHandle()), viewId, startTime, endTime, timeUnits);
        } catch (Exception e){
        	ThrowVWServerException(e,"vw.server.getQueueStatisticsFailed",
        			"VWServer Exception: {0}");
        }

        if ( debugOn ) {
        	javaSideLogToVWTRACE("getQueueStatistics: Exiting getQueueStatistics...");
        }

        return theStats;        
    }
    
    public VWRosterStats getRosterStatistics(VWLogonHandle logonHandle, int viewId, Date startTime, Date endTime, int timeUnits) throws VWException {
    	
        if ( debugOn ) {
        	javaSideLogToVWTRACE("getRosterStatistics: Entering getRosterStatistics...");
        }

        VWRosterStats theStats = null;
        
        try{        	
        	// Roster counterpart of getQueueStatistics, with the same arguments and the same
        	// exception handling.
        	theStats = getRosterStatistics0( new Integer(logonHandle.getHandle()), viewId, startTime, endTime, timeUnits);
        } catch (Exception e){
        	ThrowVWServerException(e,"vw.server.getRosterStatisticsFailed",
        			"VWServer Exception: {0}");
        }

        if ( debugOn ) {
        	javaSideLogToVWTRACE("getRosterStatistics: Exiting getRosterStatistics...");
        }

        return theStats;
    }
    
    public Boolean isMemberOfGroup(VWLogonHandle logonHandle,
    String groupName, String domainName, long rpcArgFlag) throws VWException
    {
        boolean isMemberOfGroup = false;
        
        if (debugOn)
        {
            javaSideLogToVWTRACE("isMemberOfGroup: Entering isMemberOfGroup...");        	
        }

        try
        {        	
            isMemberOfGroup = isMemberOfGroup0(new Integer(logonHandle.getHandle()), groupName, domainName,rpcArgFlag);
        }
        catch (Exception e)
        {
            if (debugOn) 
            {
            	dumpExceptionStack(e);
            }        

            // The InvalidGroupName key from the native layer is rethrown as a new VWException with
            // the same key and a fixed message. This bypasses the rewrap that would otherwise
            // change the key to IsMemberOfGroupFailed.
            if (e instanceof VWException) 
            {
            	String theKey  = ((VWException) e).getKey();        	            	 
            	if (theKey.compareTo("vw.server.InvalidGroupName") == 0)
            	{
            		throw new VWException("vw.server.InvalidGroupName", "VWServer Exception: Invalid group name passed in.");            		
            	}

            }
            
            ThrowVWServerException(e,"vw.server.IsMemberOfGroupFailed",
                                   "VWServer Exception: {0}");                                         
        }
     
        if (debugOn)
        {
            javaSideLogToVWTRACE("isMemberOfGroup: Exiting isMemberOfGroup...");        	
        }
        	        	                
        			        
        return new Boolean(isMemberOfGroup);
                
    }

    public Boolean[] fetchIsGroup(VWLogonHandle logonHandle, String[] names) throws VWException
    {
 
        Boolean[] isGroup = null;

        if (debugOn)
        {
            javaSideLogToVWTRACE("fetchIsGroup: Entering FetchIsGroup...");        	
        }

        try
        {        	
            // Returns one Boolean per name, as computed by the native call.
            isGroup = fetchIsGroup0(new Integer(logonHandle.getHandle()), names);
        }
        catch (Exception e)
        {
            if (debugOn) 
            {
            	dumpExceptionStack(e);
            }        

            ThrowVWServerException(e,"vw.server.fetchIsGroup",
                                   "VWServer Exception: {0}");                                         
        }
     
        if (debugOn)
        {
            javaSideLogToVWTRACE("fetchIsGroup: Exiting fetchIsGroup...");        	
        }
        	        	                
        			        
        return  isGroup;         
    }
    
    public Boolean[] fetchAttachmentIsReferenced(VWLogonHandle logonHandle, VWAttachment[] theAttachments) throws VWException
    {
       
        Boolean[] attachmentIsReferenced = null;

        if (debugOn)
        {
            javaSideLogToVWTRACE("");        	
        }

        try
        {        	
            // Answers, for each attachment, whether it is referenced, as computed by the native
            // call.
            attachmentIsReferenced = fetchAttachmentIsReferenced0(new Integer(logonHandle.getHandle()), theAttachments);
        }
        catch (Exception e)
        {
            ThrowVWServerException(e,"vw.server.fetchAttachmentIsReferenced",
                                   "VWServer Exception: {0}");                                         
        }
     
        if (debugOn)
        {
            javaSideLogToVWTRACE("fetchAttachmentIsReferenced: Exiting fetchAttachmentIsReferenced...");        	
        }
        	        	                
        			                
        return attachmentIsReferenced;      
    }
    
    public VWQueryResults fetchAttachmentIsReferencedBy(VWLogonHandle logonHandle, VWAttachment theAttachment, int theLimit,
    		int workClassId, String wobNum) throws VWException
    {
       
        VWQueryResults fromServer = null;

        if (debugOn)
        {
            javaSideLogToVWTRACE("fetchAttachmentIsReferencedBy: Entering fetchAttachmentIsReferencedBy...");        	
        }

        try
        {        	
        	// In debug mode, a null result fails on fieldValues and is reported as a
        	// fetchAttachmentIsReferencedBy VWException; without debug, a null result is returned
        	// to the caller.
        	fromServer = fetchAttachmentIsReferencedBy0(new Integer(logonHandle.getHandle()), theAttachment, theLimit, workClassId, wobNum);
            if (debugOn)
            {
            	javaSideLogToVWTRACE("returned from call... fields array size is " + fromServer.fieldValues.length);
            }            
        }
        catch (Exception e)
        {
            ThrowVWServerException(e,"vw.server.fetchAttachmentIsReferencedBy",
                                   "VWServer Exception: {0}");                                         
        }
     
        if (debugOn)
        {
            javaSideLogToVWTRACE("fetchAttachmentIsReferencedBy: Exiting fetchAttachmentIsReferencedBy...");        	
        }
        	        	                
        			                
        return fromServer;      
    }    

    public void removeLinkFlag (VWLogonHandle logonHandle, String theDocument) throws VWException
    {
    
        if (debugOn)
        {
            javaSideLogToVWTRACE("removeLinkFlag: Entering removeLinkFlag...");        	
        }

        try
        {        	
            // Clears the link flag of the named document through the native layer; nothing is
            // returned.
            removeLinkFlag0( new Integer(logonHandle.getHandle()), theDocument);
        }
        catch (Exception e)
        {
            ThrowVWServerException(e,"vw.server.removeLinkFlagFailed",
                                   "VWServer Exception: {0}");                                               
        }
            
        if (debugOn)
        {
            javaSideLogToVWTRACE("removeLinkFlag: Exiting removeLinkFlag...");        	
        }
    }

    public VWStepProcessorInfo[] getStepProcessorList (VWLogonHandle logonHandle, int processorType, int productId) throws VWException
    {
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getStepProcessorInfo: Entering getStepProcessorList...");
        }
        
        VWStepProcessorInfo[] stepProcessorInfo = null; 

        try 
        {
            stepProcessorInfo = getStepProcessorList0( new Integer(logonHandle.getHandle()),processorType, productId); 
        }
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.GetStepProcessorListFailed",
                                   "VWServer Exception: {0}");                                          
        }
     
        if (debugOn) 
        {
            if (null != stepProcessorInfo)
            {
                // The exit trace reports the number of processors returned, or NULL when the
                // native call returned none.
                javaSideLogToVWTRACE("getStepProcessorInfo: Exiting getStepProcessorList..."+stepProcessorInfo.length);   
            }
            else
            {
                javaSideLogToVWTRACE("getStepProcessorInfo: Exiting getStepProcessorList... NULL");
            }
        }    
            
        return stepProcessorInfo;
	
    }

    public VWStepProcessorInfo getLaunchStepProcessor (VWLogonHandle logonHandle, String processorIdentifier, int  productId) throws VWException
    {
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getLaunchStepProcessor: Entering getLaunchStepProcessor...");
        }
        
        VWStepProcessorInfo stepProcessorInfo = null;
        
        try
        {    	
            // Looks up the launch step processor by its identifier for the given product.
            stepProcessorInfo = getLaunchStepProcessor0( new Integer(logonHandle.getHandle()),processorIdentifier, productId); 
        } 	
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.GetLaunchStepProcessorFailed",
                                   "VWServer Exception: {0}");                                                            
        }
     
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getLaunchStepProcessor: Exiting getLaunchStepProcessor...");   
        }    
            
        return stepProcessorInfo;
	
    }
    
    public VWStepProcessorInfo getStepProcessorByName (VWLogonHandle logonHandle, String processorName, int  productId) throws VWException
    {
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getStepProcessorByName: Entering getStepProcessorByName...");
        }
        
        VWStepProcessorInfo stepProcessorInfo = null;
        
        try
        {    	
            // Looks up one step processor by name for the given product.
            stepProcessorInfo = getStepProcessorByName0( new Integer(logonHandle.getHandle()),processorName, productId); 
        } 	
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.GetStepProcessorByNameFailed",
                                   "VWServer Exception: {0}");                                                            
        }
     
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getStepProcessorByName: Exiting getStepProcessorByName...");   
        }    
            
        return stepProcessorInfo;
	
    }

    
    public VWStepProcessorInfo getStepProcessorById (VWLogonHandle logonHandle, int processorID, int  productId) throws VWException
    {
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getStepProcessorById: Entering getStepProcessorById...");
        }
        
        VWStepProcessorInfo stepProcessorInfo = null;
        
        try
        {    	
            // Looks up one step processor by numeric id for the given product.
            stepProcessorInfo = getStepProcessorById0( new Integer(logonHandle.getHandle()),processorID, productId); 
        } 	
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.GetStepProcessorByIdFailed",
                                   "VWServer Exception: {0}");                                                            
        }
     
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getStepProcessorById: Exiting getStepProcessorById...");   
        }    
            
        return stepProcessorInfo;
	
    }     	
    
    /**
     * Creates numberToCreate live work objects from the same field values and workflow identifier,
     * one native call each, and returns one result per object. A count below 1 is refused.
     * Creation stops at the first result whose success() is false; the exception then names the
     * failing index, for example number=2 when the third object fails, and no array is returned
     * even though the earlier native calls reported success.
     */
    public VWCreateLiveWOResult[] createLiveWorkObject(VWLogonHandle logonHandle, VWField[] fieldValues, String workflowIdentifier, int numberToCreate) throws VWException
    {
        if (debugOn) 
        {
        	javaSideLogToVWTRACE("createLiveWorkObject: Entering createLiveWorkObject...workflowIdentifier="+
        			workflowIdentifier);
        }
        
        // index starts at -1, so a failure before the loop, such as the count check, reports
        // number=-1.
        int index = -1; 
        VWCreateLiveWOResult[] results = null;
        
        try 
        {
        	if (numberToCreate < 1)
        	{
                // This array is never returned, because the exception thrown next is caught below
                // and rethrown through ThrowVWServerException.
                results = new VWCreateLiveWOResult[1];
                results[0] = null;
                throw new VWException("vw.server.VWCreateLiveWOResultBadRequest:",
                        "VWServer Exception: Request to create less than one work object is invalid.");        		
        	}
        	results = new VWCreateLiveWOResult[numberToCreate];
        	for (index = 0; index<numberToCreate;index++)
        	{
        		// Without braces, the else pairs with the fieldValues null test, so nothing at all
        		// is traced when debug is off.
        		if (debugOn)
            		if (fieldValues == null)
                		javaSideLogToVWTRACE("no fields to update.");
	            	else
	            	{
	                	javaSideLogToVWTRACE("field name-value pairs are:");
	                	for(int i = 0; i < fieldValues.length; i++)
	                		{
	                    		javaSideLogToVWTRACE("name=" + fieldValues[i].getName() + "  value=" + fieldValues[i].getValue());       		
	                		}
	            	}
        		
		        results[index] = createLiveWorkObject0( new Integer(logonHandle.getHandle()), fieldValues,workflowIdentifier);
		        // A null result from the native call fails on success() and ends the loop the same
		        // way a failed creation does.
		        if (!results[index].success())
        		{
                    throw new VWException("vw.server.createLiveWorkObjectIndex", 
                         "VWServer Exception: could not create workobject for element {0}",Integer.valueOf(index));
        		}
        		
        	}
        }
        catch (Exception e)
        {
            // The description embeds the index directly and keeps {0} for the message of the
            // failure.
            ThrowVWServerException(e,"vw.server.createLiveWorkObject:",
            		"VWServer Exception: number="+index+" create failed with: " + "{0}" );                                                                     
        }
     
        if (debugOn) 
        {
            javaSideLogToVWTRACE("createLiveWorkObject: Exiting createLiveWorkObject...");   
        }    
        
        return results; 
    }  
    
    public String getWorkClassXML (VWLogonHandle logonHandle, int workSpaceId, String workflowIdentifier, boolean bAuthorForm, boolean bConvert) throws VWException {
    	
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getWorkClassXML: Entering getWorkClassXML...");
        }
        
        String xmlString = null;
        
        try
        {    	
        	// bAuthorForm and bConvert are passed through unchanged; the XML string is returned as
        	// the native layer produced it.
        	xmlString = getWorkClassXML0( new Integer(logonHandle.getHandle()),workSpaceId, workflowIdentifier, 
        			bAuthorForm, bConvert); 
        } 	
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.GetWorkClassXMLFailed",
                                   "VWServer Exception: {0}");                                          
        }
     
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getWorkClassXML: Exiting getWorkClassXML...");   
        }    
            
        return xmlString;
    	
    }
    /*
     * Throws the exception passed in if it is a known exception type
     * Otherwise, it throws a new VWException based on the type of exception passed in
     */
    protected void ThrowVWServerException(Exception e, String excKey, String excDesc) throws VWException 
    {
        // Every path in this body ends in a throw. The inner block throws one of the six
        // passed-through types as it is, or a new VWException keyed by excKey. The outer catch
        // then rethrows any VWException unchanged. The callers pass descriptions containing {0},
        // which receives the original exception's message.
        try 		
        {                    	                                    
 			if (debugOn) 
 			{	
 			    dumpExceptionStack(e);             
 			}
          
 			if (e instanceof VWQueueMovedException) {
 				throw (VWQueueMovedException) e;	            	
 			} 
 			else if (e instanceof VWStaleLogonException) {
 				throw (VWStaleLogonException) e;	            	
 			} 
 			else if (e instanceof VWOpNotAllowedException) {
 				throw (VWOpNotAllowedException) e;	            	
 		    } 
			else if (e instanceof VWWorkSpaceTimeStampStaleException) {
		        throw (VWWorkSpaceTimeStampStaleException) e;                                
 		    } 
			else  if (e instanceof VWViewDoesNotExistException) {
		        throw (VWViewDoesNotExistException) e;                                
 		    } 
            else  if (e instanceof VWNoOnlineClassesException){
                throw (VWNoOnlineClassesException) e;
            } 			
			else {
 				throw new VWException(excKey, excDesc, e.getMessage());           	                      	            	
 			}      
 		
 		}
 		catch (Exception exc) 
 		{
            if (debugOn) 
            {
                dumpExceptionStack(exc);   
            }	
            
            // Traced only in debug mode, since javaSideLogToVWTRACE returns at once otherwise.
            javaSideLogToVWTRACE(exc.getMessage());                       
            
            if (exc instanceof VWException) {
                throw (VWException) exc;
            } 
            else {
                throw new VWException(excKey, excDesc, exc.getMessage()); 
            }
 		}        	
    }

    public VWWorkflowSignature getWorkflowSignature (VWLogonHandle logonHandle, String workflowIdentifier) throws VWException
    {
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getWorkflowSignature: Entering getWorkflowSignature..."+
            		"logonHandle="+logonHandle.getHandle()+ 
            		"workflowIdentifier="+workflowIdentifier);
        }
        
        VWWorkflowSignature workflowSig = null;
        
        try
        {    	
            // Looks up the signature of the workflow with the given identifier.
            workflowSig = getWorkflowSignature0( new Integer(logonHandle.getHandle()),workflowIdentifier); 
        } 	
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.getWorkflowSignature",
                                   "VWServer Exception: {0}");                                                                    
        }
     
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getWorkflowSignature: Exiting getWorkflowIdentifier...");   
        }    
            
        return workflowSig;  	
    }

    public String getFileFromServer (VWLogonHandle logonHandle, String fileName, int fileType) throws VWException
    {
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getFileFromServer: Entering getFileFromServer..."+
            		"logonHandle="+logonHandle.getHandle()+ " FileName=" + fileName);
        }
        
        String fileContents = null;
        
        try
        {    	
            // fileType is passed through unchanged; the file contents come back as a single
            // string.
            fileContents = getFileFromServer0( new Integer(logonHandle.getHandle()),fileName, fileType); 
        } 	
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.getFileFromServer",
                                   "VWServer Exception: {0}");                                                                    
        }
     
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getFileFromServer: Exiting getFileFromServer...");   
        }    
            
        return fileContents;  	
    }

    public Boolean getLimitApplicationFunctionalityFlag(VWLogonHandle logonHandle) throws VWException
    {
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getLimitApplicationFunctionalityFlag: Entering getLimitApplicationFunctionalityFlag..."+
            		"logonHandle="+logonHandle.getHandle());
        }
        
        boolean limitAppsFlag = false;
        
        try
        {    	
            // The native boolean is boxed before it is returned.
            limitAppsFlag = getLimitApplicationFunctionalityFlag0( new Integer(logonHandle.getHandle())); 
        } 	
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.getLimitApplicationFunctionalityFlag",
                                   "VWServer Exception: {0}");                                                                    
        }
     
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getLimitApplicationFunctionalityFlag: Exiting getLimitApplicationFunctionalityFlag...");   
        }    
            
        return new Boolean(limitAppsFlag);  	
    }    
    
    public  VWReturnStackElement[] getReturnStackElements(VWLogonHandle logonHandle, int viewId, int queryType, VWWorkObjectID workObjectId,
    		boolean userBoundQuery) throws VWException
    {
       
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getReturnStackElements: Entering getRetrunStackElements...");
            javaSideLogToVWTRACE("getReturnStackElements: View id is: " + viewId);   
        }
        
        VWReturnStackElement[] returnStackElements = null;
        String msg = null;

        try 
        {
            // The roster native takes no userBoundQuery, while the queue native does. Any other
            // query type throws InvalidQueryType, which the catch below rewraps under
            // GetReturnStackElementsFailed.
            switch (queryType) {
              case IPECommands.QUERYTYPE_ROSTER: 
                returnStackElements = rosterGetReturnStackElements0( new Integer(logonHandle.getHandle()),viewId, workObjectId);
                break;
            case IPECommands.QUERYTYPE_QUEUE: 
                returnStackElements = queueGetReturnStackElements0( new Integer(logonHandle.getHandle()), viewId, workObjectId,userBoundQuery);
                break;
              default: 
                if (debugOn)
                {
                    javaSideLogToVWTRACE("Invalid Query Type:"+ queryType);    
                }                         		
                throw new VWException("vw.server.InvalidQueryType", 
                                      "VWServer Exception: Invalid Query Type.");
            }

        }   	
        catch (Exception e) 
        {
            ThrowVWServerException(e,"vw.server.GetReturnStackElementsFailed",
                                   "VWServer Exception: {0}");               
        }
                                	
        if (debugOn) 
        {
            javaSideLogToVWTRACE("getReturnStackElements: Exiting getWorkElementFields...");   
        }
                 
        return returnStackElements;  	
    	
    }
 
   
    public VWParticipant[] convertSecurityIdstoNames(VWLogonHandle logonHandle, Long[] ids)
      throws VWException
    {
      if (debugOn)
      {
        javaSideLogToVWTRACE("convertSecurityIdstoNames: Entering convertSecurityIdstoNames...");
      }

      VWParticipant[] oParticipants = null;

      try
      {
        // Maps each security id to a participant through the native layer.
        oParticipants = convertSecurityIdstoNames0(new Integer(logonHandle.
          getHandle()), ids);
      } catch (Exception e)
      {
        ThrowVWServerException(e, "vw.server.ConvertSecurityIdstoNamesFailed",
                               "VWServer Exception: {0}");
      }

      if (debugOn)
      {
        javaSideLogToVWTRACE(
          "convertSecurityIdstoNames: Exiting convertSecurityIdstoNames...");
      }

      return oParticipants;

    }


    public Long[]  convertSecurityNamestoIds(VWLogonHandle logonHandle, String[] names, boolean assignId)
      throws VWException
    {
      if (debugOn)
      {
        javaSideLogToVWTRACE("convertSecurityNamestoIds: Entering convertSecurityNamestoIds...");
      }

      Long[] ids = null;

      try
      {
        // assignId is passed through unchanged; the native layer decides what it does for names
        // without an id.
        ids = convertSecurityNamestoIds0(new Integer(logonHandle.
          getHandle()), names, assignId);
      } catch (Exception e)
      {
        ThrowVWServerException(e, "vw.server.ConvertSecurityNamestoIdsFailed",
                               "VWServer Exception: {0}");
      }

      if (debugOn)
      {
        javaSideLogToVWTRACE(
          "convertSecurityNamestoIds: Exiting convertSecurityNamestoIds...");
      }

      return ids;

    }

    
    public VWEnvironmentDataQueryResults fetchUserEnvironmentRecords (VWLogonHandle logonHandle, int maxBufferSize, VWEnvironmentData startRecord, boolean throwException) throws VWException
    {

        VWEnvironmentDataQueryResults theValues = null;
                
        try 
        {
            // maxBufferSize and startRecord are passed through unchanged, so callers can page
            // through environment records; throwException is also handed to the native call.
            theValues =  fetchUserEnvironmentRecords0( new Integer(logonHandle.getHandle()), maxBufferSize, startRecord, throwException);
        }
        catch (Exception e)
        {
            ThrowVWServerException(e, "vw.server.fetchUserEnvironmentRecordsFailed",
                                   "VWServer Exception: {0}");                      
                                   
        }

        return theValues;  

    }
    
    public VWSecurityDomain[] fetchSecurityDomains(VWLogonHandle logonHandle) throws VWException
    {
        VWSecurityDomain[] arrayOfSecDomain = null;
        
        try    
        {        
            // Returns the security domains the native layer reports for this logon.
            arrayOfSecDomain = fetchSecurityDomains0( new Integer(logonHandle.getHandle()));
        }
        catch (Exception e)
        {
            ThrowVWServerException(e, "vw.server.fetchSecurityDomainsFailed",
                "VWServer Exception: {0}");                      
        }
        
        return arrayOfSecDomain;
    }
    
    public VWParticipant[] fetchParticipants(VWLogonHandle logonHandle, String domainName, String[] theUserNameList, long rpcArgFlag) throws VWException
    {
        VWParticipant[] arrayOfVWParticipant = null;
        
        try     
        {
            // The domain name, the user names and the argument flag go to the native call
            // unchanged.
            arrayOfVWParticipant = fetchParticipants0(new Integer(logonHandle.getHandle()), domainName, theUserNameList, rpcArgFlag);
        }
        catch (Exception e)
        {
                        
            ThrowVWServerException(e, "vw.server.fetchParticipantsFailed",
                "VWServer Exception: {0}");                      
        }
        
        return arrayOfVWParticipant;
    }
    
    //native methods for system interaction
    private native String readJavaVersion() throws Exception;
    /**
     * Receives the toFNSysLog choice and one of the Info to Critical levels. The constructor calls
     * it for the version warning and javaSideLogToVWTRACE calls it for trace lines.
     */
    private native void messageToLog(boolean toFNSysLog, int logLevel, String message) throws Exception;      
    /**
     * Called once at the end of the constructor with the debug flag; main calls libExit after the
     * listener loop ends.
     */
    private native void libInit(boolean debugOn) throws Exception;
    private native void libExit();  


    /*
     * Native Methods
     */             
    private native VWLogonResult rootLogon0(Integer logonHandle, String name, String password, String domain, long rpcArgFlag) throws Exception ;
    /**
     * logon0, like rootLogon0, receives the isolated region in its first parameter, but it returns
     * only a handle instead of a full logon result.
     */
    private native VWLogonHandle logon0(Integer logonHandle, String name, String password, 
            String domain,  long initTimeStamp, long wsTimeStamp, long rpcArgFlag) throws Exception ;
    private native void logoff0(Integer logonHandle, VWConfigInfo [] queueConfigs) throws Exception ;
    private native VWConfigResult getConfigInfo0(Integer logonHandle) throws Exception;
    private native Hashtable getAllServers0( Integer logonHandle ) throws Exception;
    private native Hashtable getUserNames0(Integer logonHandle) throws Exception;
    private native VWSecurityQueryResults fetchUserList0(Integer logonHandle, int maxNumToReturn, int queryType, String startRecord, String searchPattern, 
    		String domain, int searchType, int sortType,long rpcArgFlag) throws Exception;
    private native boolean recoverUser0(Integer logonHandle, String userName, String[] queueNames) throws Exception;
    private native String[] getQueueNames0(Integer logonHandle, boolean includeSystemQueues, boolean ignoreSecurity) throws Exception;
    private native String[] getQueueOperations0(Integer logonHandle, String queueName) throws Exception;
    private native String[] getLogNames0(Integer logonHandle) throws Exception;
    private native String getCurrentVersion0(Integer logonHandle) throws Exception;
    private native VWQueryResults logQuery0(Integer logonHandle, int maxNumToReturn, String indexName, Object[] minValues,
    		Object[] maxValues, int queryFlags, String preFilterSQL, Object[] substitutionVarNames,
    		VWLogTableRecord startRecord, double rpUniqueId, String logName) throws Exception;
    private native void initializeAllRegions0(Integer logonHandle) throws Exception;
    private native void initializeRegion0(Integer logonHandle, boolean emptyIt, int webApp) throws Exception;	
    private native void removeDatabase0(Integer logonHandle) throws Exception;
    private native void setSystemWideConfig0(Integer logonHandle, VWSystemWideInfo sysInfo) throws Exception;
    private native VWSystemWideInfo getSystemWideConfig0(Integer logonHandle) throws Exception;
    private native Hashtable fetchServerConfiguration0(Integer logonHandle, String[] keyList) throws Exception;
    private native VWEnvironmentData[] fetchUserInfo0(Integer logonHandle, String[] theUserNameList) throws Exception;	   	
    private native void saveUserInfo0(Integer logonHandle, VWEnvironmentData theUserInfo) throws Exception;
    private native void deleteUserInfo0(Integer logonHandle, String theUserName) throws Exception;
    private native VWSystemConfigInfo getSystemConfigInfo0( Integer logonHandle, int productId) throws Exception;   
    private native VWTransferResult transfer0(Integer logonHandle, VWLogonCredentials logonCredentials,
            VWSystemConfigInfo systemConfigInfo, 
            VWWorkflowDefinition wflDefinition, String theWFDocKey, 
            boolean theLinked, boolean theMakeNewWorkSpace, int productId) throws Exception;
    private native VWQueueDefinition getQueueDefinition0( Integer logonHandle, String queueName) throws Exception;
    private native VWLogDefinition getLogDefinition0(Integer logonHandle, String logName) throws Exception;
    private native boolean isMemberOfGroup0(Integer logonHandle, String groupName, String domainName, long rpcArgFlag) throws Exception;	
    private native Boolean[] fetchIsGroup0(Integer logonHandle, String[] names) throws Exception;    
    private native void removeLinkFlag0(Integer logonHandle, String theDocument) throws Exception;        
    private native VWStepProcessorInfo[] getStepProcessorList0( Integer logonHandle, int processorType, int productId) throws Exception;
    private native VWStepProcessorInfo getLaunchStepProcessor0( Integer logonHandle, String processorIdentifier , int productId) throws Exception;
    private native VWStepProcessorInfo getStepProcessorByName0( Integer logonHandle, String processorName, int productId) throws Exception; 
    private native VWStepProcessorInfo getStepProcessorById0( Integer logonHandle, int processorID, int productId) throws Exception;	        
    private native Integer logQueryCount0(Integer logonHandle, String indexName, Object[] minValues, 
    		Object[] maxValues, int queryFlags, String preFilterSQL, Object[] substitutionVarNames,
    		String logName) throws Exception;
    private native VWCreateLiveWOResult  createLiveWorkObject0(Integer logonHandle, VWField[] fieldValues, String workflowIdentifier) throws Exception;
    private native VWWorkflowSignature getWorkflowSignature0( Integer logonHandle, String workflowIdentifier) throws Exception;
    private native String getFileFromServer0(Integer logonHandle, 	String fileName, int fileType)  throws Exception;
    private native boolean getLimitApplicationFunctionalityFlag0( Integer logonHandle) throws Exception;
    private native String getWorkClassXML0(Integer logonHandle, 
    										    	int workSpaceId, String workflowIdentifier, boolean bAuthorForm, boolean bConvert) throws Exception;    
    /**
     * These two declare only VWException, yet their wrappers still catch Exception and route it
     * through ThrowVWServerException.
     */
    private native VWParticipant [] convertSecurityIdstoNames0(Integer logonHandle, Long[] ids) throws VWException;
    private native Long [] convertSecurityNamestoIds0(Integer logonHandle, String[] names, boolean assignId) throws VWException;
    private native VWEnvironmentDataQueryResults fetchUserEnvironmentRecords0 (Integer logonHandle, int maxBufferSize, VWEnvironmentData startRecord, boolean throwException) throws Exception;
    private native VWSecurityDomain[] fetchSecurityDomains0(Integer logonHandle) throws Exception;
    private native VWParticipant[] fetchParticipants0(Integer logonHandle, String domainName, String[] names, long rpcArgFlag) throws Exception;
    //Native Methods - Queue Interface
    private native VWQueryResults qDoQuery0(Integer logonHandle, int viewId, int resultType, int maxNumToReturn, String indexName,
            Object[] minValues,  Object[] maxValues, int queryFlags, String preFilterSQL,
            Object[] substitutionVarNames, VWQueueRecord startRecord,
            double rpUniqueId, boolean userBoundQuery) throws Exception;
    private native int getQueueDepth0( Integer logonHandle, int viewId, boolean userBoundQueueQuery) throws Exception ;
    private native boolean getLoggingState0( Integer logonHandle, int viewId, int loggingOption) throws Exception ;
    private native void logMessage0(Integer logonHandle, int viewId, int loggingOption,String message) throws Exception ;
    /**
     * The lock and read natives return Object; getWorkElementFields checks for a VWException
     * returned as a value and keeps it in its result array.
     */
    private native Object qLockWorkObject0(Integer logonHandle, int viewId,VWWorkObjectID workObjectId, String msg, boolean overrideLock, int queryFlags) throws Exception;
    private native Object qLockInvocation0(Integer logonHandle, int viewId,VWWorkObjectID workObjectId, String msg, boolean overrideLock, int queryFlags) throws Exception;
    private native Object queueGetWorkElementFields0( Integer logonHandle, int viewId, VWWorkObjectID workObjectId,
           int resultType, boolean lock, String msg, boolean overrideLock, boolean userBoundQuery, int queryFlags) throws Exception;
    private native Hashtable getIndexFields0(Integer logonHandle, String queueName) throws Exception;
    private native String [] getExposedFields0(Integer logonHandle, String queueName) throws Exception;
    private native VWField [] getNewWorkObjectFields0(Integer logonHandle, String rosterName) throws Exception;
    private native Object[] terminateWorkObject0( Integer logonHandle, int viewId, int queryType, VWWorkObjectID[] workObjectIds,
    		 boolean throwException, boolean userBoundQuery) throws Exception;
    private native Object[] deleteWorkObject0( Integer logonHandle, int viewId, int queryType, VWWorkObjectID[] workObjectIds,
    		boolean overrideLock, boolean force, boolean throwException, boolean userBoundQuery) throws Exception;
    private native void doReject0(Integer logonHandle,int viewId,VWWorkObjectID workObjectId,int saveType) throws Exception;
    private native void doSaveandRedirect0( Integer logonHandle, int viewId, int queryType,VWWorkObjectID workObjectId,
            int saveType, VWField[] fieldValues, String exception, String exceptionDescription, boolean isExceptionMap, 
            boolean throwException, boolean userBoundQuery, int redirectType, String domainName, String participantName, 
            String queueName, long argFlag) throws Exception;
    /**
     * Declared public, unlike most natives here, so it can be called from outside this class
     * without the Java wrapper's exception mapping.
     */
    public native VWQueueStats getQueueStatistics0(Integer logonHandle, int viewId, Date startTime, Date endTime, int timeUnits ) throws VWException;
   
    private native Integer qDoQueryCount0(Integer logonHandle, int viewId, int resultType, String indexName,
            Object[] minValues,  Object[] maxValues, int queryFlags, String preFilterSQL,
            Object[] substitutionVarNames, boolean userBoundQuery) throws Exception;
    private native VWReturnStackElement[] queueGetReturnStackElements0( Integer logonHandle, int viewId, VWWorkObjectID workObjectId, boolean userBoundQuery) throws Exception;
    private native Boolean[] fetchAttachmentIsReferenced0(Integer logonHandle, VWAttachment[] theAttachments) throws Exception;
    private native VWQueryResults fetchAttachmentIsReferencedBy0(Integer logonHandle, VWAttachment theAttachments, int theLimit, int workClassId, String wobNum) throws Exception;
	    
   // Native Roster Interface methods.
    private native String [] getRosterNames0(Integer logonHandle, boolean ignoreSecurity) throws Exception;
    private native String [] getWorkClassNames0(Integer logonHandle, boolean ignoreSecurity, String baseWCName) throws Exception;
    private native VWAttributeInfo getAttributes0 (Integer logonHandle, int nFlag)  throws Exception;
    private native VWProcess getProcess0(Integer logonHandle, int workSpaceId, int workClassID, String workflowNumber)  throws Exception;
    private native int getRosterCount0(Integer logonHandle, int viewId) throws Exception;
    private native boolean inject0(Integer logonHandle, String rosterName, VWField[][] fieldValues,
    String[] rosterNames, String sessionName, String transactionName) throws Exception;
    private native VWInjectInfo getInjectSessionInfo0(Integer logonHandle, String rosterName, String sessionName, boolean knownNames) throws Exception;
    private native boolean deleteInjectSession0(Integer logonHandle, String rosterName, String sessionName) throws Exception;
    private native VWQueryResults sDoQuery0(Integer logonHandle, int viewId, int resultType, int maxNumToReturn, String indexName,
    Object[] minValues, Object[] maxValues, int queryFlags, String preFilterSQL, Object[] substitutionVarNames, VWRosterRecord startRecord,
    double rpUniqueId) throws Exception;
    private native Object rLockWorkObject0(Integer logonHandle, int viewId, VWWorkObjectID workObjectId, String msg, boolean overrideLock, int queryFlags) throws Exception;
    private native Object rLockInvocation0(Integer logonHandle, int viewId, VWWorkObjectID workObjectId, String msg, boolean overrideLock, int queryFlags) throws Exception;
    private native Object rosterGetWorkElementFields0( Integer logonHandle, int viewId, VWWorkObjectID workObjectId, int resultType, boolean lock,
    String msg, boolean overrideLock, int queryFlags) throws Exception;
    
	/**
	 * Public for the same reason as getQueueStatistics0.
	 */
	public native VWRosterStats getRosterStatistics0( Integer logonHandle, int viewId, Date startTime, Date endTime, int timeUnits) throws VWException;
	private native VWRosterDefinition getRosterDefinition0( Integer logonHandle,String rosterName) throws Exception;
    private native VWField[] getNewStepElement0( Integer logonHandle, String  workClassName) throws Exception;
    private native Object[] saveNewStepElement0( Integer logonHandle, VWField[] fieldValues, String workClassName, int workSpaceId) throws Exception;
	
    private native VWField[] getNewStepFromVWVersion0( Integer logonHandle, String  vwversion) throws Exception;
    private native boolean checkVWVersion0(Integer logonHandle, String systemName) throws Exception;
    
    
    
    private native Integer sDoQueryCount0(Integer logonHandle, int viewId, int resultType, String indexName, 
    Object[] minValues, Object[] maxValues, int queryFlags, String preFilterSQL, Object[] substitutionVarNames ) throws Exception;
    private native VWReturnStackElement[] rosterGetReturnStackElements0(Integer logonHandle, int viewId, VWWorkObjectID workObjectId) throws Exception;
    /**
     * Returns a per-id status object, where null means no problem to report and anything else is
     * handled by getLockStatus as a failure.
     */
    private native Object getLockStatus0(Integer logonHandle, int viewId, int queryType, VWWorkObjectID workObjectId,
    		boolean throwException, boolean userBoundQuery) throws Exception;
    /**
     * Called once per id by unlockSave; a null return counts as success for that id.
     */
    private native Object unlockSave0(Integer logonHandle, int viewId, int queryType,VWWorkObjectID workObjectId,
            int saveType, VWField[] fieldValues, String exception, String exceptionDescription, boolean isExceptionMap, boolean unlockAll, boolean dispatchAll, boolean throwException, boolean userBoundQuery) throws Exception;
    

    /*
     * main entry point for the class
     * receives command-line arguments
     */
    public static void main(String[] args) 
    {
        // Process entry point. It parses the arguments, builds and binds the server, runs the
        // listener loop until termination, then releases the native library and exits with code 0.
        // Any exception ends the process with exit code 1, after writing whatever it can to the
        // exception file.
        boolean bDebugOn = false;
        int svrId = -1;
        int portNumber = -1;
        String traceDirNameArg = "";
        String registryKeyArg = null;
        Registry serverRegistry = null;        
        VWServer serverObj = null;
  
        try
        {
       	
            // Check for debug and trace file parameters
            for(int iArg = 0 ; iArg < args.length ; iArg++)
            {             	
                // Lowercasing with Locale.ENGLISH keeps the option matching independent of the
                // default locale's case rules.
                String lowerArgStr = args[iArg].toLowerCase(Locale.ENGLISH);
                if( lowerArgStr.equals("-debug") )  
                {                
                    bDebugOn  = true;
                }                
                // -t is matched on the lowercased copy, but the directory is cut from the original
                // argument, so its case is kept. A bare -t leaves the trace directory empty.
                if(lowerArgStr.startsWith("-t"))
                {
                    if(args[iArg].length() > 2)
                    {
                        traceDirNameArg = args[iArg].substring(2);                                                         
                    }
                }                   
                // Example: filenet.vw.vwjs.svr.3 sets svrId to 3 and keeps the original spelling
                // as the registry key. A non-numeric tail throws NumberFormatException, which ends
                // main through the outer catch.
                if(lowerArgStr.startsWith(FNVW_prefix)) 
                {
                    int i = lowerArgStr.lastIndexOf('.');
                    svrId = Integer.valueOf(lowerArgStr.substring(i+1));
                    registryKeyArg = args[iArg];
                } 
                else
                { // Numeric argument: server id first, then port number
                    // Any argument that does not parse as an int, including -debug and -t options,
                    // is ignored here. The first number becomes the server id unless a prefixed
                    // key has already set it, and the next number becomes the port. An argument of
                    // -1 cannot be told apart from no number.
                    int intVal = -1;
                    try
                    {
                        intVal = Integer.parseInt(lowerArgStr);
                    }
                    catch(Exception e)
                    {                       
                    }
                    if(intVal != -1)
                    {
                        if(svrId == -1)
                            svrId = intVal;
                        else
                            portNumber = intVal;
                    }                       
                }                
            }
                     
            if(svrId == -1)
            {
                StringBuffer sBuf = new StringBuffer();
                for(int i = 0; i < args.length; i++)
                    sBuf.append(args[i]).append("  ");

                // Without an id, the arguments and the usage text go to the default jVWServerX.exc
                // in the working directory, because the constructor that renames the file has not
                // run.
                writeMessageToExceptionFile("Failed to find the server ID in the command line arguments : \n" +
                                            sBuf.toString() + "\n" + usage().toString() + "\n\n");                
                serverObj.libExit();
                System.exit(1);
            }
                                           
            // Construction loads the native library. If it throws, serverObj is still null, so the
            // catch below writes nothing; the constructor has already recorded its own failure.
            serverObj = new VWServer(bDebugOn, svrId, traceDirNameArg);
            
            if(bDebugOn)
            {    
                serverObj.javaSideLogToVWTRACE("Server ID " + svrId + ": "+  "VWServer Constructed, about to bind to registry");		 	 
            }            	
                
            // Get registry.
            if( portNumber == -1 )  
            {
                // With no port argument, the registry on the local host's default RMI port 1099 is
                // used.
                serverRegistry = LocateRegistry.getRegistry();
            } 
            else 
            {
                // An explicit port selects the registry on that port of the local host. The rebind
                // that follows replaces any existing binding under the key, so a restarted server
                // takes over its name.
                serverRegistry = LocateRegistry.getRegistry( portNumber);
            }
                
            // Rebind the class VWServer to RMI Registry. 
            serverRegistry.rebind( registryKeyArg, serverObj );	              	                       
            // The bound message shows default(1099) when no port was given.
            if(bDebugOn)
            {
                VWString msg = new VWString("vw.server.BoundInRegistryPort", "{0} bound in registry port: {1}.",
                    registryKeyArg, portNumber == -1 ? "default(1099)" : String.valueOf(portNumber) );
                
                serverObj.javaSideLogToVWTRACE("Server ID " + svrId + ": "+ msg.toString() );
            }
                        
            // Blocks here for the server's lifetime. The listener returns only after
            // terminateServer has been called and the key has been unbound.
            serverObj.performCommand(registryKeyArg, serverObj, serverRegistry);
            
            // Release native resources
            serverObj.libExit();          

            // Dropping the reference and running finalization and garbage collection before
            // exit(0) gives pending finalizers a chance to run. Exit code 0 marks a requested
            // shutdown.
            serverObj = null;
            System.runFinalization();
            System.gc();
            System.exit(0);
         }
        catch (Exception e) 
        {                            
            // The message is written here only when construction succeeded; a constructor failure
            // has already been recorded by the constructor itself.
            if(serverObj != null) 
            {
                writeMessageToExceptionFile(e.getMessage());                
                if(bDebugOn)
                    dumpExceptionStack(e);                               
            } 
          
            // An ArrayIndexOutOfBoundsException also appends the usage text to the exception file.
            if (e instanceof ArrayIndexOutOfBoundsException) 
            {
                VWString strMsg = usage();
                writeMessageToExceptionFile(strMsg.toString());                                                         
            } 

            System.exit(1);
        }    	
    }
    
    protected static VWString usage()
    {        
        // The usage text is keyed vw.server.Usage and is written to the exception file when no
        // server id is found.
        return new VWString("vw.server.Usage", "Usage: VWServer [-debug] servername [portnumber] [-t<trace_file_directory_name>]");                                                     
            
    }
 
    /*
     * Writes a debug message through the native log once the library is loaded,
     * otherwise to the vwtrace file; logging failures go to the exception file
     */           
    private synchronized void javaSideLogToVWTRACE(String message) 
    {         
        // The early return makes every trace call a no-op when debug is off. That is why callers
        // such as ThrowVWServerException call it without checking debugOn.
        if(!debugOn)
            return;       
                  	
        if(bVWJAVA_loaded)
        {
            try
            {           	              	
                // Example: server ID 3 and message X become "JNI VWServer, server ID 3 : X" before
                // being handed to messageToLog.
                String txt = "JNI VWServer, server ID "+ serverId +" : " + message;
                messageToLog(toFNSysLog, Info, txt);
            }
            catch(Exception e)                 
            {            
                // A logging failure is not rethrown, so tracing cannot abort the operation being
                // traced.
                writeMessageToExceptionFile("Got exception logging through JNI in "+
                    "javaSideLogToVWTRACE (\""+ message + "\") " + "\n Exception is : " +
                    e.getMessage() );
            }               
        }
        else
        {            	
            String traceFileName  = null;
            try 
            {             
                // The vwtrace file in the trace directory is opened in append mode for each
                // message and closed right after, so lines from every instance sharing the
                // directory collect in one file. With the empty default directory, the path
                // becomes the separator followed by vwtrace.
                traceFileName = fnswLocalTmp + fSeparator +"vwtrace";                        
                PrintWriter traceFileVWServer;       	       	            
                traceFileVWServer = new PrintWriter(new BufferedWriter(new FileWriter(traceFileName, true)), true);
                // Line format: time of day, the thread's description in parentheses, then "JAVA
                // VWServer, server ID n : " and the message.
                traceFileVWServer.println(timeStampFormatter.format(new Date()) + " (" +
                    Thread.currentThread().toString()+ ") " +"JAVA VWServer, server ID " +
                    serverId + " : " + message );
                traceFileVWServer.close();
            }     	        
            catch(Exception e)
            {       	       	       
                writeMessageToExceptionFile("Got exception logging from java code in "+
                    "javaSideLogToVWTRACE (\""+ message + "\") " + "\n Exception is : " +
                    e.getMessage() + "\nTraceFileName is : "+ traceFileName );
            }
        } 
    }

    /**
     * Appends a timestamp and the full stack trace to the exception file, opening and closing it
     * on each call. It is static and synchronized on the class, so it is serialized with
     * writeMessageToExceptionFile, and it swallows its own failures so that error reporting cannot
     * throw.
     */
    private static synchronized void dumpExceptionStack(Throwable ex) 
    {             
        try 
        {                        	
            PrintWriter EXC_FileVWServer;
            EXC_FileVWServer = new PrintWriter(new BufferedWriter(new FileWriter(EXC_FileName, true)), true);
            // If the name is still the initial default, the constructor has not renamed it yet, so
            // a note explaining that is written before the trace.
            if(EXC_FileName.equals("jVWServerX.exc"))
            {
                EXC_FileVWServer.println("This file's name is \"jVWServerX.exc\", so the problem "+ 
                                         "happened early in VWServer.main(), before the log file "+
                                         "directory name was known, probably during or shortly after command "+
                                         "argument processing.\n");                
            }            
            EXC_FileVWServer.println((fullDateFormatter.format(new Date())));
            ex.printStackTrace(EXC_FileVWServer);  
            EXC_FileVWServer.close();
        }                       
        catch(Exception e) {}
    }

    /**
     * Uses the same append-and-close handling and the same default-name note as
     * dumpExceptionStack, but writes one timestamped message line instead of a stack trace.
     */
    private static synchronized void writeMessageToExceptionFile(String message) 
    {                                           
        try 
        {                        	
            PrintWriter EXC_FileVWServer;
            EXC_FileVWServer = new PrintWriter(new BufferedWriter(new FileWriter(EXC_FileName, true)), true);            	  		     
            if(EXC_FileName.equals("jVWServerX.exc"))
            {
                EXC_FileVWServer.println("This file's name is \"jVWServerX.exc\", so the problem happened early in VWServer.main(),  before the log file directory name was known,probably during or shortly after command argument processing.\n");                
            }
            EXC_FileVWServer.println(fullDateFormatter.format(new Date()) + " " +message);            
            EXC_FileVWServer.close();
        }                       
        catch(Exception e) {}                            	
    }
       

}
