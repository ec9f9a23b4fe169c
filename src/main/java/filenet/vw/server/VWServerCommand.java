/*
 * Wraps one client request to the workflow server as a command name, an argument array, a logon
 * handle and credentials; it encodes the request to bytes, rebuilds it on the receiving side, and
 * runs it against an IVWCommandServer. A sender builds the command, attaches a handle or
 * credentials, and calls toBytes with the RPC number. The receiver passes the same bytes and
 * number to fromBytes, which reads the fields back in the order they were written and, for one
 * group of RPC numbers, builds a VWViewIdCommand instead. perform then logs on when the command
 * has no usable handle or asks for a reset, and dispatches the argument array by RPC number to the
 * matching server method. Setting a handle rewrites every VWLogonHandle in the top level of the
 * arguments to that one handle, so the command and its arguments share a single session object.
 */
package filenet.vw.server;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Date;

/**
 * The command object for a command sent to the server by a client.
 * It is serializable.
 * 
 * NOTE: 
 * If a new command is added, also update toBytes, bytesToObject and perform methods of this class.
 *
 */

public class VWServerCommand implements Serializable, IVWCommandRPC
{
    /**
     * Check-in string used by IDE. DO NOT MODIFY
     */
    public static String _get_FILE_DATE (){ return "$Date:   16 Jan 2005 17:30:22  $"; }
    /**
     * Check-in string used by IDE. DO NOT MODIFY
     */
    public static String _get_FILE_AUTHOR (){ return "$Author:   devuser  $"; }
    /**
     * Check-in string used by IDE. DO NOT MODIFY
     */
    public static String _get_FILE_REVISION (){ return "$Revision:   1.89  $"; }
    /**
     * Version of this class, used during serialization
     */
    private static final long serialVersionUID = 7561;

    /**
     * This data is transferred over the wire in a specific order
     * (see objectToBytes and bytesToObject).
     */

    protected VWLogonHandle logonHandle;
    /**
     * Credentials sent with the command. perform passes them to the server logon, and
     * hasValidLogonHandle counts them as valid only when they carry a user name. The field stays
     * null until setCredentials is called, which also supplies a new handle when none exists.
     */
    protected VWLogonCredentials logonCreds = null;
    /**
     * Declared as Object, but the String constructor and bytesToObject store a String here.
     * commonizeLogonHandles and perform touch the arguments only when it is a String. A null name
     * makes perform skip the command and only log on.
     */
    protected Object commandString;
    /**
     * Positional argument array. In every dispatcher case index 0 is the logon handle, and each
     * later index must hold the type that case casts it to.
     */
    protected Object commandArgs;
    /**
     * Carried across the wire and restored by bytesToObject; no method in this class reads it.
     */
    protected boolean ignoreExceptions;
    /**
     * When true, perform logs on again even though the handle is already non-zero, and
     * hasValidLogonHandle no longer treats a non-zero handle alone as valid.
     */
    protected boolean logonHandleReset;


    /**
     * Set by perform when it opened the session itself for a named command, so a failing command
     * can close that session. objectToBytes does not write it, so a rebuilt command starts with
     * false.
     */
    protected boolean prefixLogon = false;
    
    /**
     * constructor. 
     * 
     * @param rpcNumber           The integer rpc number.
     * @param args                     The arguments.
     */
    public VWServerCommand(int rpcNumber, Object[] args)
    {
    	// Credentials and the reset flag start cleared, and the logon handle stays null until
    	// setLogonHandle or setCredentials supplies one. The command name is looked up from the
    	// RPC number through VWCommandRPC.GetName rather than passed in.
    	logonCreds = null;
        commandString = VWCommandRPC.GetName(rpcNumber);
        // The array is kept by reference, so commonizeLogonHandles later rewrites handle entries
        // in the caller's own array.
        commandArgs = args;
        logonHandleReset = false;    	
    }

    /**
     * constructor. 
     * 
     * @param command           The string-command to be performed.
     * @param args                     The arguments.
     */

    public VWServerCommand(String command, Object[] args)
    {
    	// Same initial state as the RPC-number constructor, but the name is taken as given.
    	// bytesToObject uses this form because the wire carries the name, not the number.
    	logonCreds = null;
        commandString = command;
        commandArgs = args;
        logonHandleReset = false;
    }

    /**
     * initLogonHandle 
     * @return VWLogonHandle
     */
    public static VWLogonHandle initLogonHandle()
    {
        // Each call builds a separate handle object, so two commands get distinct handles unless
        // one is shared through setLogonHandle.
        return (new VWLogonHandle());
    }

    /**
     * Sets the Logon handle the command uses
     * @param handle The handle
     * 
     */
    public void setLogonHandle(VWLogonHandle handle)
    {
        // The arguments are rewritten right after the assignment so that every VWLogonHandle entry
        // in commandArgs points to this handle; without this, the dispatcher's args[0] would still
        // hold the old handle. Passing null also replaces the handle entries in the arguments with
        // null.
        this.logonHandle = handle;
        commonizeLogonHandles();
    }

   
    /**
     * Gets the Isolated Region from the logon credentials
     */
    public int getIsolatedRegion()
    {
        // Returns 0 when no credentials are set, so a command built without credentials reports
        // region 0 rather than failing.
        int region = 0;
        if (this.logonCreds != null)
        region = this.logonCreds.getIsolatedRegion();
        return region;
    }

    /**
     * Sets the Isolated Region in the logon credentials
     * @param isolated_Region
     */
    public void setIsolatedRegion(int isolated_Region)
    {
        // Without credentials the call does nothing and the region is dropped, so setCredentials
        // has to come first.
        if (this.logonCreds !=null)
        this.logonCreds.setIsolatedRegion(isolated_Region);
    }

    /**
     * Sets the credentials the command uses
     * @param logon_creds The credentials
     */
    public void setCredentials(VWLogonCredentials logon_creds)
    {
        // The credentials are stored even when null, which clears any earlier ones. The null case
        // returns before the handle or the arguments are touched.
        this.logonCreds = logon_creds;
        if (logon_creds == null)
        {
            return;
        }
        
        // A command that has credentials but no handle gets a new handle, so perform has an object
        // to log on with and the arguments have one to share.
        if (this.logonHandle == null)
        {
        	this.logonHandle = new VWLogonHandle();        	
        }
        commonizeLogonHandles();
    }

    /**
     * Within this class only bytesToObject calls this, to restore the flag read from the wire.
     */
    protected void setLogonHandleReset(boolean isReset)
    {
    	logonHandleReset = isReset;
    }

    /**
     * Within this class only bytesToObject calls this, to restore the flag read from the wire.
     */
    protected void setIgnoreExceptions(boolean ignore_exceptions)
    {
    	ignoreExceptions = ignore_exceptions;
    }
    
    /**
     * Make all logon handles in the command arguments be the same as the
     * command logon handle.
     */
    protected void commonizeLogonHandles()
    {
        // With no command name there are no arguments to rewrite, so the method returns at once.
        if (commandString == null)
            return;	// we only expect this def to live in the 'command' string

        // Only a String name causes the arguments to be rewritten. commandArgs must then be a
        // non-null Object array, or the cast or the loop fails.
        if (commandString instanceof String)
            commonizeLogonHandles((Object[])commandArgs);
    }
    
    /**
     * Commonize logon handles
     * @param args The objects
     */
    protected void commonizeLogonHandles(Object[] args)
    {
        // Each element is checked by type, so entries whose class extends VWLogonHandle are
        // replaced too, but nested arrays are not searched. Example: args {oldHandle, 5, "q"}
        // becomes {logonHandle, 5, "q"}.
        for (int i=0; i<args.length; i++)
        {	
            if (args[i] instanceof VWLogonHandle)
                args[i] = this.logonHandle;
        }
    }
    
    /**
     * fromBytes 
     * @param bytes              The raw data.
     * @param rpcNumber           The RPC number
     * @return VWServerCommand An object 
     * @throws IOException
     * @throws ClassNotFoundException
     * @throws VWException Error exception
     */
    public static VWServerCommand fromBytes(byte[] bytes, int rpcNumber)
    throws IOException, ClassNotFoundException, VWException
    {
        // The cast succeeds because bytesToObject builds either a VWServerCommand or a
        // VWViewIdCommand. An RPC number outside the accepted lists fails with VWException before
        // any object is read.
        return (VWServerCommand) bytesToObject(bytes,rpcNumber);
    }
    
    /**
     *  converts the object to raw data
     * @param rpcNumber           The RPC number
     * @return bytes[] The raw data
     * @throws IOException
     * @throws VWException Error exception
     */
    public byte[] toBytes(int rpcNumber) throws IOException, VWException 
    {
        // Any IOException from encoding is replaced by a VWException with a fixed message, so
        // callers see one error type. An unaccepted RPC number still surfaces as the VWException
        // thrown by objectToBytes.
        try
        {
            return objectToBytes(this,rpcNumber);
        }
        catch (IOException ioe)
        {
            throw new VWException("vw.server.SCToBytesError", "Error while serializing a command to be sent to the server.");
        }
    }

    /**
     * Encodes the VWServerCommand passed as obj. rpcNumber only decides whether the command is
     * accepted and is not written itself, so the receiver must be given the same number separately
     * in order to decode.
     */
    protected static byte[] objectToBytes(Object obj, int rpcNumber) throws IOException, VWException
    {
        // Held outside the try so the finally block can close it whether encoding succeeds or
        // fails.
        ObjectOutputStream objOs = null;
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // The ObjectOutputStream constructor writes the stream header into the buffer, and the
            // following flush pushes it through to the byte array.
            objOs = new ObjectOutputStream(new BufferedOutputStream(byteStream));
            objOs.flush();

            // The switch only decides whether the number is accepted; the byte layout does not
            // depend on which listed number is given. An unlisted number throws VWException before
            // any field is written.
            switch (rpcNumber)
            {
                // every known command is serialized the same way
                case VWJ_RPC_LOGON:
                case VWJ_RPC_LOGOFF:
                case VWJ_RPC_GET_USER_NAMES:
                case VWJ_RPC_GET_CONFIG_INFO:
                case VWJ_RPC_GET_CURRENT_VERSION:
                case VWJ_RPC_FETCH:
                case VWJ_RPC_GET_WORK_ELEMENT_FIELDS:
                case VWJ_RPC_UNLOCK_SAVE:
                case VWJ_RPC_GET_LOCK_STATUS:
                case VWJ_RPC_TERMINATE_WORK_OBJECT:
                case VWJ_RPC_GET_LOGGING_STATE:
                case VWJ_RPC_GET_ALL_SERVERS:
                case VWJ_RPC_FETCH_USER_LIST:
                case VWJ_RPC_IS_MEMBER_OF_GROUP:
                case VWJ_RPC_GET_NEW_STEPELEMENT:
                case VWJ_RPC_SAVE_NEW_STEPELEMENT:
                case VWJ_RPC_GET_NEW_STEP_FROM_VWVERSION:
                case VWJ_RPC_CHECK_VWVERSION:
                case VWJ_RPC_FETCH_COUNT:
                case VWJ_RPC_GET_WORKCLASS_NAMES:
                case VWJ_RPC_GET_PROCESS:
                case VWJ_RPC_CREATE_LIVE_WORKOBJECT:
                case VWJ_RPC_GET_WORKFLOW_SIGNATURE:
                case VWJ_RPC_GET_WORKCLASS_XML:
                case VWJ_RPC_DELETE_WORK_OBJECT:
                case VWJ_RPC_GET_ATTRIBUTES:
                case VWJ_RPC_GET_RETURN_STACK_ELEMENTS:
                case VWJ_RPC_FETCH_IS_GROUP:
                case VWJ_RPC_RECOVER_USER:
                case VWJ_RPC_GET_QUEUE_NAMES:
                case VWJ_RPC_GET_QUEUE_DEPTH:
                case VWJ_RPC_LOG_MESSAGE:
                case VWJ_RPC_GET_EXPOSED_FIELDS:
                case VWJ_RPC_GET_INDEX_FIELDS:
                case VWJ_RPC_DO_REJECT:
                case VWJ_RPC_DO_REASSIGN:
                case VWJ_RPC_GET_QUEUE_STATISTICS:
                case VWJ_RPC_GET_QUEUE_DEF:
                case VWJ_RPC_GET_QUEUE_OPERATIONS:
                case VWJ_RPC_DO_RETURN:
                case VWJ_RPC_GET_ROSTER_NAMES:
                case VWJ_RPC_GET_ROSTER_COUNT:
                case VWJ_RPC_GET_NEW_WORK_OBJECT_FIELDS:
                case VWJ_RPC_INJECT_WORK_OBJECTS:
                case VWJ_RPC_GET_INJECT_SESSION_INFO:
                case VWJ_RPC_DELETE_INJECT_SESSION:
                case VWJ_RPC_GET_ROSTER_STATISTICS:
                case VWJ_RPC_GET_ROSTER_DEF:
                case VWJ_RPC_INITIALIZE_ALL_REGIONS:
                case VWJ_RPC_INITIALIZE_REGION:
                case VWJ_RPC_REMOVE_DATABASE:
                case VWJ_RPC_GET_SYSTEM_WIDE_CONFIG:
                case VWJ_RPC_SET_SYSTEM_WIDE_CONFIG:
                case VWJ_RPC_FETCH_USER_INFO:
                case VWJ_RPC_SAVE_USER_INFO:
                case VWJ_RPC_DELETE_USER_INFO:
                case VWJ_RPC_REMOVE_LINK_FLAG:
                case VWJ_RPC_FETCH_USER_ENVIRONMENT_RECORDS:
                case VWJ_RPC_GET_STEP_PROCESSOR_LIST:
                case VWJ_RPC_GET_LAUNCH_STEP_PROCESSOR:
                case VWJ_RPC_GET_STEP_PROCESSOR_BY_NAME:
                case VWJ_RPC_GET_STEP_PROCESSOR_BY_ID:
                case VWJ_RPC_CONVERT_SECURITY_IDS_TO_NAMES:
                case VWJ_RPC_CONVERT_SECURITY_NAMES_TO_IDS:
                case VWJ_RPC_FETCH_ATTACHMENT_IS_REFERENCED:
                case VWJ_RPC_FETCH_ATTACHMENT_IS_REFERENCED_BY:
                case VWJ_RPC_FETCH_SERVER_CONFIGURATION:
                case VWJ_RPC_FETCH_SECURITY_DOMAINS:
                case VWJ_RPC_FETCH_PARTICIPANTS:
                case VWJ_RPC_GET_FILE_FROM_SERVER:
                case VWJ_RPC_GET_LIMIT_APPLICATIONS_FLAG:
                case VWJ_RPC_GET_SYSTEM_CONFIG_INFO:
                case VWJ_RPC_TRANSFER:
                case VWJ_RPC_GET_LOG_NAMES:
                case VWJ_RPC_GET_LOG_DEF:
                case VWJ_RPC_FETCH_STEP_DEFINITION:

                    // Field order here is the wire format: handle, credentials, command name,
                    // argument array, then the ignore-exceptions flag and the reset flag.
                    // bytesToObject reads them in this exact order, so inserting or reordering a
                    // field changes the format on both sides. The cast requires obj to be a
                    // VWServerCommand.
                    objOs.writeObject(((VWServerCommand) obj).logonHandle);
                    objOs.writeObject(((VWServerCommand) obj).logonCreds);
                    objOs.writeObject(((VWServerCommand) obj).commandString);
                    objOs.writeObject(((VWServerCommand) obj).commandArgs);
                    objOs.writeBoolean(((VWServerCommand) obj).ignoreExceptions);
                    objOs.writeBoolean(((VWServerCommand) obj).logonHandleReset);
                    // The flush must come before toByteArray, because BufferedOutputStream holds
                    // recent writes; without it the returned bytes could stop short of the last
                    // fields.
                    objOs.flush();

                    return byteStream.toByteArray();
                default:
                throw new VWException("vw.api.SCInvalidRPCNumber", "Invalid RPC number {0}.", String.valueOf(rpcNumber));
             }
       }
       catch (IOException iex)
       {
           throw iex;
       }
       catch (VWException ex)
       {
           throw ex;
       }
       finally
       {
           // Closing happens after toByteArray has already copied the bytes, so the returned array
           // is unaffected. Any exception from close is ignored so it cannot replace the result or
           // an exception already in flight.
           if (objOs != null)
           {
               try
               {
                   objOs.close();
                   objOs = null;
               }
               catch (Exception ex)
               {
               }
           }
       }
    }

    /**
     * Rebuilds a command from bytes written by objectToBytes. The caller supplies the RPC number,
     * which selects the class to build; it must match the number used when encoding, since the
     * stream itself carries only the name.
     */
    protected static Object bytesToObject(byte[] bytes, int rpcNumber) throws IOException, ClassNotFoundException, VWException
    {
        // Becomes true only for the RPC numbers in the second group of the switch, and then
        // selects VWViewIdCommand as the class to build.
        boolean viewIdCmd = false;

        ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
        // resolveClass is overridden so each class descriptor in the stream goes through
        // isAllowedClass before the class is loaded; a rejected name raises InvalidClassException
        // and stops reading. Creating the stream reads its header at once, so malformed bytes fail
        // here, before the RPC number is checked.
        ObjectInputStream objIs = new ObjectInputStream(new BufferedInputStream(byteStream))
        {
            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                if (!isAllowedClass(desc.getName()))
                    throw new InvalidClassException(desc.getName(), "Class not allowed in a server command.");
                return super.resolveClass(desc);
            }
        };

    	// The RPC number is checked before any object is read, so an unknown number fails with
    	// VWException without deserializing the payload. Numbers in this first group rebuild a
    	// plain VWServerCommand.
    	switch (rpcNumber) 
        {
    	    case VWJ_RPC_LOGON:
    	    case VWJ_RPC_LOGOFF:
    	    case VWJ_RPC_GET_USER_NAMES:
            case VWJ_RPC_GET_CONFIG_INFO:
            case VWJ_RPC_GET_CURRENT_VERSION:
            case VWJ_RPC_GET_ALL_SERVERS:
            case VWJ_RPC_FETCH_USER_LIST:
            case VWJ_RPC_IS_MEMBER_OF_GROUP:
            case VWJ_RPC_GET_NEW_STEPELEMENT:
            case VWJ_RPC_SAVE_NEW_STEPELEMENT:
            case VWJ_RPC_GET_NEW_STEP_FROM_VWVERSION:
            case VWJ_RPC_CHECK_VWVERSION:
            case VWJ_RPC_GET_WORKCLASS_NAMES:
            case VWJ_RPC_GET_PROCESS:
            case VWJ_RPC_CREATE_LIVE_WORKOBJECT:
            case VWJ_RPC_GET_WORKFLOW_SIGNATURE:
            case VWJ_RPC_GET_WORKCLASS_XML:
            case VWJ_RPC_GET_ATTRIBUTES:
            case VWJ_RPC_FETCH_IS_GROUP:
            case VWJ_RPC_RECOVER_USER:
            case VWJ_RPC_GET_QUEUE_NAMES:
            case VWJ_RPC_GET_EXPOSED_FIELDS:
            case VWJ_RPC_GET_INDEX_FIELDS:
            case VWJ_RPC_GET_QUEUE_DEF:
            case VWJ_RPC_GET_QUEUE_OPERATIONS:
            case VWJ_RPC_GET_ROSTER_NAMES:
            case VWJ_RPC_GET_NEW_WORK_OBJECT_FIELDS:
            case VWJ_RPC_INJECT_WORK_OBJECTS:
            case VWJ_RPC_GET_INJECT_SESSION_INFO:
            case VWJ_RPC_DELETE_INJECT_SESSION:
            case VWJ_RPC_GET_ROSTER_DEF:
            case VWJ_RPC_INITIALIZE_ALL_REGIONS:
            case VWJ_RPC_INITIALIZE_REGION:
            case VWJ_RPC_REMOVE_DATABASE:
            case VWJ_RPC_GET_SYSTEM_WIDE_CONFIG:
            case VWJ_RPC_SET_SYSTEM_WIDE_CONFIG:
            case VWJ_RPC_FETCH_USER_INFO:
            case VWJ_RPC_SAVE_USER_INFO:
            case VWJ_RPC_DELETE_USER_INFO:
            case VWJ_RPC_REMOVE_LINK_FLAG:
            case VWJ_RPC_FETCH_USER_ENVIRONMENT_RECORDS:
            case VWJ_RPC_GET_STEP_PROCESSOR_LIST:
            case VWJ_RPC_GET_LAUNCH_STEP_PROCESSOR:
            case VWJ_RPC_GET_STEP_PROCESSOR_BY_NAME:
            case VWJ_RPC_GET_STEP_PROCESSOR_BY_ID:
            case VWJ_RPC_CONVERT_SECURITY_IDS_TO_NAMES:
            case VWJ_RPC_CONVERT_SECURITY_NAMES_TO_IDS:
            case VWJ_RPC_FETCH_ATTACHMENT_IS_REFERENCED:
            case VWJ_RPC_FETCH_ATTACHMENT_IS_REFERENCED_BY:
            case VWJ_RPC_FETCH_SERVER_CONFIGURATION:
            case VWJ_RPC_FETCH_SECURITY_DOMAINS:
            case VWJ_RPC_FETCH_PARTICIPANTS:
            case VWJ_RPC_GET_FILE_FROM_SERVER:
            case VWJ_RPC_GET_LIMIT_APPLICATIONS_FLAG:
            case VWJ_RPC_GET_SYSTEM_CONFIG_INFO:
            case VWJ_RPC_TRANSFER:
            case VWJ_RPC_GET_LOG_NAMES:
            case VWJ_RPC_GET_LOG_DEF:
            case VWJ_RPC_FETCH_STEP_DEFINITION:

	    		break;

            // commands that are rebuilt as view id commands
    	    case VWJ_RPC_FETCH:
    	    case VWJ_RPC_GET_WORK_ELEMENT_FIELDS:
    	    case VWJ_RPC_UNLOCK_SAVE:
    	    case VWJ_RPC_GET_LOCK_STATUS:
    	    case VWJ_RPC_TERMINATE_WORK_OBJECT:
    	    case VWJ_RPC_GET_LOGGING_STATE:
    	    case VWJ_RPC_FETCH_COUNT:
    	    case VWJ_RPC_DELETE_WORK_OBJECT:
    	    case VWJ_RPC_GET_RETURN_STACK_ELEMENTS:
    	    case VWJ_RPC_GET_QUEUE_DEPTH:
    	    case VWJ_RPC_LOG_MESSAGE:
    	    case VWJ_RPC_DO_REJECT:
    	    case VWJ_RPC_DO_REASSIGN:
    	    case VWJ_RPC_GET_QUEUE_STATISTICS:
    	    case VWJ_RPC_DO_RETURN:
    	    case VWJ_RPC_GET_ROSTER_COUNT:
			case VWJ_RPC_GET_ROSTER_STATISTICS:

    			viewIdCmd = true;
    			break;
    	    default:
    	    	throw new VWException("vw.api.SCInvalidRPCNumber", "Invalid RPC number {0}.", String.valueOf(rpcNumber));
    	}
    	
    	// The reads mirror the write order in objectToBytes exactly. Each cast throws
    	// ClassCastException if the stream holds another type, and a stream that ends early raises
    	// an IOException.
    	VWLogonHandle lHandle = (VWLogonHandle)objIs.readObject();
    	VWLogonCredentials logonCredentials = (VWLogonCredentials)objIs.readObject();
        String cmdString = (String)objIs.readObject();
     	Object[] cmdArgs = (Object[])objIs.readObject();
    	boolean iExceptions = objIs.readBoolean();
    	boolean lHandleReset = objIs.readBoolean();

    	VWServerCommand svrCommand;
    	if (viewIdCmd)
    	{
        	// The subclass is chosen by RPC number alone; both classes receive the same name and
        	// arguments.
        	svrCommand = new VWViewIdCommand(cmdString, cmdArgs);
    	}
        else
    	{
    		svrCommand = new VWServerCommand(cmdString, cmdArgs);
       	}

        // Order matters. setLogonHandle installs the sent handle and rewrites the arguments to it.
        // setCredentials then adds a new handle only if the sent one was null and credentials were
        // sent, and rewrites the arguments again. Example: a sent handle H with credentials keeps
        // H, and every handle entry in the arguments becomes H.
        svrCommand.setLogonHandle(lHandle);
        svrCommand.setCredentials(logonCredentials);
        svrCommand.setIgnoreExceptions(iExceptions);
        svrCommand.setLogonHandleReset(lHandleReset);
        
        return svrCommand;
    }

    private static boolean isAllowedClass(String name)
    {
        // Checks a class name as it appears in a serialization descriptor. Leading '[' characters
        // count array dimensions; for example, "[[Lfilenet.vw.server.VWField;" gives i = 2.
        int i = 0;
        while (i < name.length() && name.charAt(i) == '[')
            i++;
        if (i > 0)
        {
            // Primitive arrays such as "[I" or "[[D" have a type letter other than L at index i.
            // They name no class, so they are accepted without a prefix check.
            if (i >= name.length() || name.charAt(i) != 'L')
                return true;
            // The substring drops the 'L' at index i and the ';' at the end, so
            // "[Ljava.lang.String;" becomes "java.lang.String" before the prefix test.
            name = name.substring(i + 1, name.length() - 1);
        }
        // Plain names and array element names pass only with one of these two package prefixes;
        // any other class makes resolveClass throw. Types used here without an import, such as
        // VWField and VWWorkObjectID, live in this package and so pass, and so do Integer, Long,
        // Boolean and Date.
        return name.startsWith("filenet.vw.") || name.startsWith("java.");
    }

    /**
     * Perform the command.
     * 
     * @param rpcNumber           The RPC number
     * @param cmdServer           The command server
     */
    public VWCommandResult perform(int rpcNumber, IVWCommandServer cmdServer) throws VWException
    {
        // The result carries a logon result only when this call logged on, and a command result
        // only when a named command ran.
        VWCommandResult result = new VWCommandResult();

        // A non-null handle with a non-zero value counts as an existing session. The server is
        // called again for it only when the reset flag is set, and prefixLogon keeps its current
        // value.
        if ((logonHandle != null) && (logonHandle.getHandle() != 0))
        {
        	if (this.logonHandleReset)
        	{
        	    // The existing handle object is passed to the new logon, and the handle in the
        	    // logon result is not copied back into this command.
        	    result.logonResult = cmdServer.logon(this.logonHandle, this.logonCreds);
        	}
        }
        else
        {
        	// A null or zero handle means there is no session. The server logon is called with the
        	// current handle and credentials, and the returned handle replaces the command's
        	// handle and each VWLogonHandle entry in the arguments, so the command that follows
        	// runs in the new session.
        	result.logonResult = cmdServer.logon(this.logonHandle, this.logonCreds);
        	this.setLogonHandle(result.logonResult.logonHandle);
        	// prefixLogon records that this call opened the session for a following command. With
        	// no command name there is nothing to undo on failure.
        	if (this.commandString == null)
        	{
        	    this.prefixLogon = false;
        	}
        	else
        	{
         	    this.prefixLogon = true;
        	}
        }

        try
        {
            // The dispatcher picks the server method from the rpcNumber argument, not from
            // commandString, so the caller must pass the number that matches the command's
            // arguments.
            if ((commandString != null) && (commandString instanceof String))
            {
                result.commandResult = perform(rpcNumber, cmdServer, (Object[])commandArgs);
            }

            // When commandString is not a String, the result is returned with only the logon part
            // filled, or empty if no logon was needed.
            return result;
         }
    	 catch ( VWException vwEx)
    	 {
    		 // log off the session that was opened for this command
    		 if (this.prefixLogon)
    		 {
    	        try
    	        {
        			// The session to close is taken from the logon result of this call, not from
        			// the command's handle field; if no handle came back, nothing is sent. The
        			// close request goes through the same dispatcher with RPC number 2 and the
        			// handle as its only argument.
        			Object lHandle = null;
        			if (result.logonResult != null)
        			{
           			 lHandle = result.logonResult.getLogonHandle();
        			}
            		if (lHandle != null)
            		{
            			result.commandResult = perform(2, cmdServer, new Object[] { lHandle});
            		}
           		}
           		catch (Exception e)
           		{
           			// swallow exception; exception from the command takes precedence
           		}
    		 }
           	 // The original VWException is rethrown whether or not the session was closed, so
           	 // callers never receive the result object on failure.
           	 throw vwEx;
    	}
    }

	/**
	 * Maps each RPC number to one IVWCommandServer method, unpacking args by position and casting
	 * each entry to the type that method takes. A wrong type or a short array fails with
	 * ClassCastException or ArrayIndexOutOfBoundsException rather than VWException. Server methods
	 * without a return value yield null.
	 */
	protected Object perform(int rpcNumber, IVWCommandServer cmdServer,Object[] args) throws VWException
	{
		Object result;
		
		switch (rpcNumber) 
		{
		// LOGON reads the handle and credentials from the arguments, not from the command's own
		// fields, so it can log on with an identity other than the one perform used for its own
		// logon.
		case VWJ_RPC_LOGON:
			result = cmdServer.logon((VWLogonHandle) args[0],(VWLogonCredentials)args[1]);
			break;
		// LOGOFF closes the session named by args[0]. If that entry was a VWLogonHandle when the
		// handle was set, commonizeLogonHandles has already made it the command's own handle.
		case VWJ_RPC_LOGOFF:
			cmdServer.logoff((VWLogonHandle) args[0]);
			result = null;
			break;
		case VWJ_RPC_GET_USER_NAMES:
			result = cmdServer.getUserNames((VWLogonHandle) args[0]);
			break;
		case VWJ_RPC_GET_CONFIG_INFO:
    		result = cmdServer.getConfigInfo((VWLogonHandle) args[0]);
        	break;
		case VWJ_RPC_GET_CURRENT_VERSION:
            result = cmdServer.getCurrentVersion((VWLogonHandle) args[0]);
            break;
		// FETCH needs fifteen entries in this exact order, from the handle at 0 to a String at 14.
		// args[11] must be a VWWorkRecord and args[12] a Double.
		case VWJ_RPC_FETCH:
            result = cmdServer.fetch((VWLogonHandle) args[0],
                                                 ((Integer) args[1]),
                                                 ((Integer) args[2]),
                                                 ((Integer) args[3]),
                                                 ((Integer) args[4]),
                                                 ((String) args[5]),
                                                 ((Object[]) args[6]),
                                                 ((Object[]) args[7]),
                                                 ((Integer) args[8]),
                                                 ((String) args[9]),
                                                 ((Object[]) args[10]), 
                                                 ((VWWorkRecord) args[11]),
                                                 ((Double) args[12]),
                                                 ((Boolean) args[13]),
                                                 ((String) args[14]));
            break;
		// GET_WORK_ELEMENT_FIELDS and the unlock, lock status, terminate and delete cases all take
		// two Integers followed by a VWWorkObjectID[] at index 3.
		case VWJ_RPC_GET_WORK_ELEMENT_FIELDS:
            result = cmdServer.getWorkElementFields((VWLogonHandle) args[0],
                                                                ((Integer) args[1]),
                                                                ((Integer) args[2]),
                                                                ((VWWorkObjectID[]) args[3]),
                                                                ((Integer) args[4]),
                                                                ((Boolean) args[5]),
                                                                ((Boolean) args[6]),
                                                                ((Boolean) args[7]),
                                                                ((Integer) args[8]),
                                                                ((Integer) args[9]));
            break;
		// UNLOCK_SAVE carries field values as a VWField[][]. Entries 10 to 14 are five Booleans in
		// a fixed order, so swapping two of them changes the call without any cast error.
		case VWJ_RPC_UNLOCK_SAVE:
            result = cmdServer.unlockSave((VWLogonHandle) args[0],
                                                       ((Integer) args[1]),
                                                       ((Integer) args[2]),
                                                       ((VWWorkObjectID[]) args[3]),
                                                       ((Integer) args[4]),
                                                       ((VWField[][]) args[5]),
                                                       ((Boolean) args[6]),
                                                       ((String) args[7]),
                                                       ((String) args[8]),
                                                       ((String) args[9]),
                                                       ((Boolean) args[10]),
                                                       ((Boolean) args[11]),
                                                       ((Boolean) args[12]), 
                                                       ((Boolean) args[13]),
                                                       ((Boolean) args[14]));

            break;
		case VWJ_RPC_GET_LOCK_STATUS:
            result = cmdServer.getLockStatus((VWLogonHandle) args[0],
                                                         ((Integer) args[1]),
                                                         ((Integer) args[2]),
                                                         ((VWWorkObjectID[]) args[3]),
                                                         ((Boolean) args[4]),
                                                         ((Boolean) args[5]));

            break;
		case VWJ_RPC_TERMINATE_WORK_OBJECT:
            result = cmdServer.terminateWorkObject((VWLogonHandle) args[0],
                                                                ((Integer) args[1]),
                                                                ((Integer) args[2]),
                                                                ((VWWorkObjectID[]) args[3]),
                                                                ((Boolean) args[4]),
                                                                ((Boolean) args[5]));

            break;
		case VWJ_RPC_GET_LOGGING_STATE:
            result = cmdServer.getLoggingState((VWLogonHandle) args[0],
                                                           ((Integer) args[1]),
                                                           ((Integer) args[2]));
            break;
		case VWJ_RPC_GET_ALL_SERVERS:
            result = cmdServer.getAllServers((VWLogonHandle) args[0]);
            break;
		case VWJ_RPC_FETCH_USER_LIST:
            // FETCH_USER_LIST takes a Long as its last entry, while the earlier numeric entries
            // are Integers; an Integer at index 8 fails the cast.
            result = cmdServer.fetchUserList((VWLogonHandle) args[0],
                                                         ((Integer) args[1]),
                                                         ((Integer) args[2]),
                                                         ((String) args[3]),
                                                         ((String) args[4]),
                                                         ((String) args[5]),
                                                         ((Integer) args[6]),
                                                         ((Integer) args[7]),
            											 ((Long)args[8]));
            break;
		case VWJ_RPC_IS_MEMBER_OF_GROUP:
            result = cmdServer.isMemberOfGroup((VWLogonHandle) args[0],
                                                           ((String) args[1]),
                                                           ((String) args[2]),
                                                           ((Long) args[3]));
            break;
		case VWJ_RPC_GET_NEW_STEPELEMENT:
            result = cmdServer.getNewStepElement((VWLogonHandle) args[0], ((String) args[1]));
            break;
		case VWJ_RPC_SAVE_NEW_STEPELEMENT:
            result = cmdServer.saveNewStepElement((VWLogonHandle) args[0],
                                                              ((VWField[]) args[1]),
                                                              ((String) args[2]),
                                                              ((Integer) args[3]));
            break;
		case VWJ_RPC_GET_NEW_STEP_FROM_VWVERSION:
            result = cmdServer.getNewStepFromVWVersion((VWLogonHandle) args[0], ((String) args[1]));
            break;
		case VWJ_RPC_CHECK_VWVERSION:
            result = cmdServer.checkVWVersion((VWLogonHandle) args[0], ((String) args[1]));
            break;
		// FETCH_COUNT has twelve entries: it has one Integer fewer before the first String and no
		// work record or Double. From index 4 on, its entries therefore sit at different positions
		// than in FETCH, so an argument array built for one does not fit the other.
		case VWJ_RPC_FETCH_COUNT:
            result = cmdServer.fetchCount((VWLogonHandle) args[0],
                                                     ((Integer) args[1]),
                                                     ((Integer) args[2]),
                                                     ((Integer) args[3]),
                                                     ((String) args[4]),
                                                     ((Object[]) args[5]),
                                                     ((Object[]) args[6]),
                                                     ((Integer) args[7]),
                                                     ((String) args[8]),
                                                     ((Object[]) args[9]), ((Boolean) args[10]),
                                                     ((String) args[11]));
            break;
		case VWJ_RPC_GET_WORKCLASS_NAMES:
            result = cmdServer.getWorkClassNames((VWLogonHandle) args[0],
                                                            ((Boolean) args[1]),
                                                            ((String) args[2]));
            break;
		case VWJ_RPC_GET_PROCESS:
            result = cmdServer.getProcess((VWLogonHandle) args[0],
                                                      ((Integer) args[1]),
                                                      ((Integer) args[2]),
                                                      ((String) args[3]));
            break;
		case VWJ_RPC_CREATE_LIVE_WORKOBJECT:
            result = cmdServer.createLiveWorkObject((VWLogonHandle) args[0],
                                                                ((VWField[]) args[1]),
                                                                ((String) args[2]),
                                                                ((Integer) args[3]));
            break;
		case VWJ_RPC_GET_WORKFLOW_SIGNATURE:
            result = cmdServer.getWorkflowSignature((VWLogonHandle) args[0], ((String) args[1]));
            break;
		case VWJ_RPC_GET_WORKCLASS_XML:
            result = cmdServer.getWorkClassXML((VWLogonHandle) args[0],
                                                           ((Integer) args[1]),
                                                           ((String) args[2]),
                                                           ((Boolean) args[3]),
                                                           ((Boolean) args[4]));
            break;
		case VWJ_RPC_DELETE_WORK_OBJECT:
            result = cmdServer.deleteWorkObject((VWLogonHandle) args[0],
                                                            ((Integer) args[1]),
                                                            ((Integer) args[2]),
                                                            ((VWWorkObjectID[]) args[3]),
                                                            ((Boolean) args[4]),
                                                            ((Boolean) args[5]),
                                                            ((Boolean) args[6]),
                                                            ((Boolean) args[7]));
            break;
		case VWJ_RPC_GET_ATTRIBUTES:
            result = cmdServer.getAttributes((VWLogonHandle) args[0], ((Integer) args[1]));
            break;
		// Unlike the cases that take a VWWorkObjectID[] at index 3, this case and DO_REJECT,
		// DO_REASSIGN and DO_RETURN take a single VWWorkObjectID there.
		case VWJ_RPC_GET_RETURN_STACK_ELEMENTS:
            result = cmdServer.getReturnStackElements((VWLogonHandle) args[0],
                                                                  ((Integer) args[1]),
                                                                  ((Integer) args[2]),
                                                                  ((VWWorkObjectID) args[3]),
                                                                  ((Boolean) args[4]));
            break;
		case VWJ_RPC_FETCH_IS_GROUP:
            result = cmdServer.fetchIsGroup((VWLogonHandle) args[0],
                                                        ((String[]) args[1]));
            break;
		case VWJ_RPC_RECOVER_USER:
            result = cmdServer.recoverUser((VWLogonHandle) args[0],
                                                       ((String) args[1]),
                                                       ((String[]) args[2]));
            break;
		case VWJ_RPC_GET_QUEUE_NAMES:
            result = cmdServer.getQueueNames((VWLogonHandle) args[0],
                                                         ((Boolean) args[1]),
                                                         ((Boolean) args[2]));
            break;
		case VWJ_RPC_GET_QUEUE_DEPTH:
            result = cmdServer.getQueueDepth((VWLogonHandle) args[0],
                                                         ((Integer) args[1]),
                                                         ((Boolean) args[2]));
            break;
		// The server's logMessage returns nothing, so the result is null; the same holds for the
		// other void calls below.
		case VWJ_RPC_LOG_MESSAGE:
            cmdServer.logMessage((VWLogonHandle) args[0],
                                            ((Integer) args[1]),
                                            ((Integer) args[2]),
                                            ((String) args[3]));
            result = null;
            break;
		case VWJ_RPC_GET_EXPOSED_FIELDS:
            result = cmdServer.getExposedFields((VWLogonHandle) args[0], (String) args[1]);
            break;
		case VWJ_RPC_GET_INDEX_FIELDS:
            result = cmdServer.getIndexFields((VWLogonHandle) args[0], (String) args[1]);
            break;
		case VWJ_RPC_DO_REJECT:
            cmdServer.doReject((VWLogonHandle) args[0],
                                         ((Integer) args[1]),
                                         ((Integer) args[2]),
                                         ((VWWorkObjectID) args[3]),
                                         ((Integer) args[4])); 
            result = null;
            break;
		// DO_REASSIGN needs sixteen entries and ends with a Long at index 15.
		case VWJ_RPC_DO_REASSIGN:
            cmdServer.doReassign((VWLogonHandle) args[0],
                                           ((Integer) args[1]),
                                           ((Integer) args[2]),
                                           ((VWWorkObjectID) args[3]),
                                           ((Integer) args[4]),
                                           ((String) args[5]),
                                           ((String) args[6]),
                                           ((Boolean) args[7]),
                                           ((String) args[8]),
                                           ((VWField[]) args[9]),
                                           ((String) args[10]),
                                           ((String) args[11]),
                                           ((Boolean) args[12]), 
                                           ((Boolean) args[13]),
                                           ((Boolean) args[14]),
                                           ((Long) args[15]));
            result = null;
            break;
		// The statistics commands take a java.util.Date range at indexes 2 and 3, which the decode
		// filter accepts because the names start with java.
		case VWJ_RPC_GET_QUEUE_STATISTICS:
				result = cmdServer.getQueueStatistics((VWLogonHandle) args[0],
                                                                  ((Integer) args[1]),
                                                                  ((Date) args[2]),
                                                                  ((Date) args[3]),
                                                                  ((Integer) args[4]));
            break;
		case VWJ_RPC_GET_QUEUE_DEF:
			result = cmdServer.getQueueDefinition((VWLogonHandle) args[0], ((String) args[1]));
            break;
		case VWJ_RPC_GET_QUEUE_OPERATIONS:
            result = cmdServer.getQueueOperations((VWLogonHandle) args[0], ((String) args[1]));
            break;
		case VWJ_RPC_DO_RETURN:
				cmdServer.doReturn((VWLogonHandle) args[0],
                                           ((Integer) args[1]),
                                           ((Integer) args[2]),
                                           ((VWWorkObjectID) args[3]),
                                           ((Integer) args[4]),
                                           ((VWField[]) args[5]),
                                           ((String) args[6]),
                                           ((String) args[7]),
                                           ((Boolean) args[8]),
                                           ((Boolean) args[9]), ((Boolean) args[10]));
            result = null;
            break;
		case VWJ_RPC_GET_ROSTER_NAMES:
            result = cmdServer.getRosterNames((VWLogonHandle) args[0], ((Boolean) args[1]));
            break;
		case VWJ_RPC_GET_ROSTER_COUNT:
            result = cmdServer.getRosterCount((VWLogonHandle) args[0], ((Integer) args[1]));
            break;
		case VWJ_RPC_GET_NEW_WORK_OBJECT_FIELDS:
            result = cmdServer.getNewWorkObjectFields((VWLogonHandle) args[0], ((String) args[1]));
            break;
		// INJECT_WORK_OBJECTS takes a two-dimensional VWField array at index 2 and a String[] at
		// index 3.
		case VWJ_RPC_INJECT_WORK_OBJECTS:
            result = cmdServer.inject((VWLogonHandle) args[0],
                                                  ((String) args[1]),
                                                  ((VWField[][]) args[2]),
                                                  ((String[]) args[3]),
                                                  ((String) args[4]),
                                                  ((String) args[5]));
            break;
		case VWJ_RPC_GET_INJECT_SESSION_INFO:
            result = cmdServer.getInjectSessionInfo((VWLogonHandle) args[0],
                                                                ((String) args[1]),
                                                                ((String) args[2]),
                                                                ((Boolean) args[3]));
                                                            
            break;
        case VWJ_RPC_DELETE_INJECT_SESSION:
            result = cmdServer.deleteInjectSession((VWLogonHandle) args[0], ((String) args[1]), ((String) args[2]));
            break;
		case VWJ_RPC_GET_ROSTER_STATISTICS:
				result = cmdServer.getRosterStatistics((VWLogonHandle) args[0],
                                                                   ((Integer) args[1]),
                                                                   ((Date) args[2]),
                                                                   ((Date) args[3]),
                                                                   ((Integer) args[4]));
            break;
		case VWJ_RPC_GET_ROSTER_DEF:
			result = cmdServer.getRosterDefinition((VWLogonHandle) args[0], ((String) args[1]));
            break;
        case VWJ_RPC_INITIALIZE_ALL_REGIONS:
            cmdServer.initializeAllRegions((VWLogonHandle) args[0]);
            result = null;
            break;
        case VWJ_RPC_INITIALIZE_REGION:
            cmdServer.initializeRegion((VWLogonHandle) args[0],((Boolean) args[1]), ((Integer) args[2]));
            result = null;
            break;
        case VWJ_RPC_REMOVE_DATABASE:
        	cmdServer.removeDatabase((VWLogonHandle) args[0]);
        	result = null;
        	break;
        case VWJ_RPC_GET_SYSTEM_WIDE_CONFIG:
            result = cmdServer.getSystemWideConfig((VWLogonHandle) args[0]);
            break;
        case VWJ_RPC_SET_SYSTEM_WIDE_CONFIG:
            // The configuration at index 1 must be a VWSystemWideInfo. That class is in this
            // package, which lets it through the decode filter.
            cmdServer.setSystemWideConfig((VWLogonHandle) args[0],((VWSystemWideInfo) args[1]));
            result = null;
            break;
        case VWJ_RPC_FETCH_USER_INFO:
        	result = cmdServer.fetchUserInfo((VWLogonHandle) args[0], ((String[]) args[1]));
            break;
        case VWJ_RPC_SAVE_USER_INFO:
        	cmdServer.saveUserInfo((VWLogonHandle) args[0], ((VWEnvironmentData) args[1]));
        	result = null;
            break;
        case VWJ_RPC_DELETE_USER_INFO: 
        	cmdServer.deleteUserInfo((VWLogonHandle) args[0], ((String) args[1]));
        	result = null;
            break;
        case VWJ_RPC_REMOVE_LINK_FLAG:
        	cmdServer.removeLinkFlag((VWLogonHandle) args[0], ((String) args[1]));
        	result = null;
        	break;
        case VWJ_RPC_FETCH_USER_ENVIRONMENT_RECORDS:
        	result = cmdServer.fetchUserEnvironmentRecords((VWLogonHandle) args[0], ((Integer)args[1]), ((VWEnvironmentData)args[2]), ((Boolean)args[3]));
            break;
        case VWJ_RPC_GET_STEP_PROCESSOR_LIST:
        	result = cmdServer.getStepProcessorList((VWLogonHandle) args[0], ((Integer)args[1]), ((Integer)args[2]));
            break;
        case VWJ_RPC_GET_LAUNCH_STEP_PROCESSOR:
        	result = cmdServer.getLaunchStepProcessor((VWLogonHandle) args[0], ((String)args[1]), ((Integer)args[2]));
            break;
        case VWJ_RPC_GET_STEP_PROCESSOR_BY_NAME:
        	result = cmdServer.getStepProcessorByName((VWLogonHandle) args[0], ((String)args[1]), ((Integer)args[2]));
            break;
        case VWJ_RPC_GET_STEP_PROCESSOR_BY_ID:
        	result = cmdServer.getStepProcessorById((VWLogonHandle) args[0], ((Integer)args[1]), ((Integer)args[2]));
            break;
        case VWJ_RPC_CONVERT_SECURITY_IDS_TO_NAMES:
			// Security ids travel as a Long[] of boxed values, so a primitive long[] fails this
			// cast.
			result = cmdServer.convertSecurityIdstoNames((VWLogonHandle) args[0], ((Long[])args[1]));
			break;
        case VWJ_RPC_CONVERT_SECURITY_NAMES_TO_IDS:
        	result = cmdServer.convertSecurityNamestoIds((VWLogonHandle) args[0], ((String[])args[1]), ((Boolean)args[2]));
        	break;
        case VWJ_RPC_FETCH_ATTACHMENT_IS_REFERENCED:
            result = cmdServer.fetchAttachmentIsReferenced((VWLogonHandle) args[0],((VWAttachment[])args[1]));
			break;
        case VWJ_RPC_FETCH_ATTACHMENT_IS_REFERENCED_BY:
            result = cmdServer.fetchAttachmentIsReferencedBy((VWLogonHandle) args[0],
                                                                         ((VWAttachment)args[1]),
                                                                         ((Integer)args[2]),
                                                                         ((Integer)args[3]),
                                                                         ((String)args[4]));
			break;
        case VWJ_RPC_FETCH_SERVER_CONFIGURATION:
            result = cmdServer.fetchServerConfiguration((VWLogonHandle) args[0],((String[])args[1]));
			break;
        case VWJ_RPC_FETCH_SECURITY_DOMAINS:
            result = cmdServer.fetchSecurityDomains((VWLogonHandle) args[0]);
			break;
        case VWJ_RPC_FETCH_PARTICIPANTS:
            result = cmdServer.fetchParticipants((VWLogonHandle) args[0],
                                                             ((String) args[1]),
                                                             ((String[]) args[2]),
                                                             ((Long) args[3]));
			break;
        case VWJ_RPC_GET_FILE_FROM_SERVER:
            result = cmdServer.getFileFromServer((VWLogonHandle) args[0],
					                                         ((String) args[1]),
					                                         ((Integer) args[2]));
			break;
        case VWJ_RPC_GET_LIMIT_APPLICATIONS_FLAG:
            result = cmdServer.getLimitApplicationFunctionalityFlag((VWLogonHandle) args[0]);
			break;
        case VWJ_RPC_GET_SYSTEM_CONFIG_INFO:
            result = cmdServer.getSystemConfigInfo((VWLogonHandle) args[0], ((Integer) args[1]));
            break;
        // TRANSFER carries its own credentials at index 1 in addition to the handle, and a
        // VWWorkflowDefinition from the API package at index 3.
        case VWJ_RPC_TRANSFER:
            result = cmdServer.transfer((VWLogonHandle) args[0],
            		                    ((VWLogonCredentials) args[1]),
            		                    ((VWSystemConfigInfo) args[2]),
            		                    ((VWWorkflowDefinition) args[3]),
            		                    ((String) args[4]),
            		                    ((Boolean) args[5]),
            		                    ((Boolean) args[6]),
            		                    ((Integer) args[7]));
            break;
        case VWJ_RPC_GET_LOG_NAMES:
        	result = cmdServer.getLogNames((VWLogonHandle) args[0]);
        	break;
        case VWJ_RPC_GET_LOG_DEF:
        	result = cmdServer.getLogDefinition((VWLogonHandle) args[0], ((String) args[1]));
        	break;
 
        	// Any RPC number without a case here fails with this VWException, possibly after
        	// perform has already logged on. perform's handler then treats it like any other
        	// command failure.
        	default:
        	throw new VWException("vw.server.SCUnknownCommand", "Unknown command.");
        	}
		
		return result;
	}
	
	/**
	 * hasValidLogonHandle
	 * @return boolean
	 */
    public boolean hasValidLogonHandle()
    {
    	try
    	{
		    // Because && binds tighter than ||, this reads as: credentials with a user name, or
		    // else a non-zero handle that is not marked for reset. Example: no credentials, handle
		    // 7 and reset false give true; the same with reset true gives false; credentials with
		    // a user name give true even when the handle is null.
		    return (((this.logonCreds != null)&&(this.logonCreds.getUserName() != null)) ||
		           ((this.logonHandle != null) && (this.logonHandle.getHandle() != 0))
		           && !(this.logonHandleReset));
    	}
    	catch ( Exception e)
    	{
    		// Any exception from the credential or handle getters is reported as no valid handle
    		// instead of being passed on.
    		return false;
    	}
    }

}
