/*
 * Dispatches incoming PERPC CORBA requests to the operations a concrete subclass implements. The
 * ORB calls _invoke with an operation name and a request stream. _invoke maps the name through a
 * static table to one switch case. That case reads the arguments in declared order, calls the
 * matching operation, and writes the return value and then any inout and out values into a reply
 * from the response handler. A VWException thrown by the operation becomes an exception reply
 * instead. The static table and type-id array are shared and only read after class loading;
 * _all_interfaces and _this expose the type id and a typed reference.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.util.Hashtable;

import org.omg.CORBA.BooleanHolder;

/**
 * This class does only the dispatching; every PERPCOperations method is left abstract for a
 * subclass. Extending Servant lets a POA activate instances. Implementing InvokeHandler lets the
 * ORB pass raw request streams to _invoke. Adding an operation takes four changes that must agree
 * with each other: a table entry, a switch case with the same index, the operation itself, and
 * matching marshaling in the client stub.
 */
public abstract class PERPCPOA extends org.omg.PortableServer.Servant implements PERPCOperations, org.omg.CORBA.portable.InvokeHandler
{
    // -----------------------------------------------------------------------------
    // Method table, used for dispatching incoming remote method invocations.
    // -----------------------------------------------------------------------------
    private static Hashtable _methods = new Hashtable();
    static {
    // Each value here is a case label in _invoke, so every key's number must equal the index of
    // the case that handles it. The entries run from 0 through 77 with no gaps and no repeats. For
    // example, an incoming "orb_rpc_ping" maps to 1 and reaches the case that reads a single
    // string. Keys are exact, case-sensitive strings. A misspelled key makes its operation
    // unreachable, and callers then get BAD_OPERATION.
    _methods.put( "orb_rpc_getCallStatistics", new Integer(0) );
    _methods.put( "orb_rpc_ping", new Integer(1) );
    _methods.put( "orb_rpc_getCEMPuri", new Integer(2) );
    // The shutdown operation sits at index 3 and is one of the few cases without a VWException
    // handler. Its position in this table only has to match the case label in _invoke; the numbers
    // are not sent to clients.
    _methods.put( "orb_rpc_shutdown", new Integer(3) );
    _methods.put( "orb_rpc_createLiveWorkObject", new Integer(4) );
    _methods.put( "orb_rpc_checkVWVersion", new Integer(5) );
    _methods.put( "orb_rpc_deleteInjectSession", new Integer(6) );
    _methods.put( "orb_rpc_deleteUserInfo", new Integer(7) );
    _methods.put( "orb_rpc_getCurrentVersion", new Integer(8) );
    _methods.put( "orb_rpc_getFileFromServer", new Integer(9) );
    _methods.put( "orb_rpc_getLimitApplicationFunctionalityFlag", new Integer(10) );
    _methods.put( "orb_rpc_getQueueDepth", new Integer(11) );
    _methods.put( "orb_rpc_getRosterCount", new Integer(12) );
    _methods.put( "orb_rpc_getWorkClassXML", new Integer(13) );
    _methods.put( "orb_rpc_initializeAllRegions", new Integer(14) );
    _methods.put( "orb_rpc_initializeRegion", new Integer(15) );
    _methods.put( "orb_rpc_logMessage", new Integer(16) );
    _methods.put( "orb_rpc_removeDatabase", new Integer(17) );
    _methods.put( "orb_rpc_getConfigInfo", new Integer(18) );
    _methods.put( "orb_rpc_getQueueNames", new Integer(19) );
    _methods.put( "orb_rpc_getLogNames", new Integer(20) );
    _methods.put( "orb_rpc_getRosterNames", new Integer(21) );
    _methods.put( "orb_rpc_getWorkClassNames", new Integer(22) );
    _methods.put( "orb_rpc_convertSecurityIdstoNames", new Integer(23) );
    _methods.put( "orb_rpc_convertSecurityNamestoIds", new Integer(24) );
    _methods.put( "orb_rpc_recoverUser", new Integer(25) );
    // Indices from 26 onward are handled by cases that all take the inout RPC header first.
    // Renumbering any entry means renumbering its case label in the same edit.
    _methods.put( "orb_rpc_getExposedFields", new Integer(26) );
    _methods.put( "orb_rpc_getQueueOperations", new Integer(27) );
    _methods.put( "orb_rpc_getLogDefinition", new Integer(28) );
    _methods.put( "orb_rpc_getRosterDefinition", new Integer(29) );
    _methods.put( "orb_rpc_getQueueDefinition", new Integer(30) );
    _methods.put( "orb_rpc_fetchCount", new Integer(31) );
    _methods.put( "orb_rpc_fetchQuery", new Integer(32) );
    _methods.put( "orb_rpc_getNewStepElement", new Integer(33) );
    _methods.put( "orb_rpc_getLaunchStepProcessor", new Integer(34) );
    _methods.put( "orb_rpc_getStepProcessorById", new Integer(35) );
    _methods.put( "orb_rpc_getStepProcessorByName", new Integer(36) );
    _methods.put( "orb_rpc_getStepProcessorList", new Integer(37) );
    _methods.put( "orb_rpc_getWorkflowSignature", new Integer(38) );
    _methods.put( "orb_rpc_getMultipleWorkflowSignatures", new Integer(39) );
    _methods.put( "orb_rpc_saveUserInfo", new Integer(40) );
    _methods.put( "orb_rpc_fetchUserInfo", new Integer(41) );
    _methods.put( "orb_rpc_getSystemConfigInfo", new Integer(42) );
    _methods.put( "orb_rpc_transferWorkflow", new Integer(43) );
    _methods.put( "orb_rpc_transferWorkflowCollection", new Integer(44) );
    _methods.put( "orb_rpc_transferConfig", new Integer(45) );
    _methods.put( "orb_rpc_fetchUserEnvironmentRecords", new Integer(46) );
    _methods.put( "orb_rpc_saveNewStepElement", new Integer(47) );
    _methods.put( "orb_rpc_getAttributes", new Integer(48) );
    _methods.put( "orb_rpc_getProcess", new Integer(49) );
    _methods.put( "orb_rpc_fetchAttachmentIsReferenced", new Integer(50) );
    _methods.put( "orb_rpc_getQueueStatistics", new Integer(51) );
    _methods.put( "orb_rpc_getRosterStatistics", new Integer(52) );
    _methods.put( "orb_rpc_getLockStatus", new Integer(53) );
    _methods.put( "orb_rpc_getIndexFields", new Integer(54) );
    _methods.put( "orb_rpc_deleteWorkObject", new Integer(55) );
    _methods.put( "orb_rpc_fetchAttachmentIsReferencedBy", new Integer(56) );
    // This key is the one mixed-case exception to the lower-camel naming after the prefix. It must
    // still match the incoming operation string exactly, capital R included, or the lookup returns
    // null.
    _methods.put( "orb_rpc_RosterOrQueueGetReturnStackElements", new Integer(57) );
    _methods.put( "orb_rpc_getSystemWideConfig", new Integer(58) );
    _methods.put( "orb_rpc_setSystemWideConfig", new Integer(59) );
    _methods.put( "orb_rpc_fetchServerConfiguration", new Integer(60) );
    _methods.put( "orb_rpc_getWorkElementFields", new Integer(61) );
    _methods.put( "orb_rpc_unlockSaveAndRedirect", new Integer(62) );
    _methods.put( "orb_rpc_getAvailableLocales", new Integer(63) );
    _methods.put( "orb_rpc_fetchRoleParticipants", new Integer(64) );
    _methods.put( "orb_rpc_fetchMyRole", new Integer(65) );
    _methods.put( "orb_rpc_fetchMyRoles", new Integer(66) );
    _methods.put( "orb_rpc_fetchMyWorkBasket", new Integer(67) );
    _methods.put( "orb_rpc_fetchMyWorkBaskets", new Integer(68) );
    _methods.put( "orb_rpc_fetchWorkBasketsFromQueue", new Integer(69) );
    _methods.put( "orb_rpc_fetchPrivileges", new Integer(70) );
    _methods.put( "orb_rpc_verifyDBConnection", new Integer(71) );
    _methods.put( "orb_rpc_fetchAppSpaceNames", new Integer(72) );
    _methods.put( "orb_rpc_fetchRoles", new Integer(73) );
    _methods.put( "orb_rpc_fetchRoleNames", new Integer(74) );
    _methods.put( "orb_rpc_setRolePartipants", new Integer(75) );
    _methods.put( "orb_rpc_createLaunchStepElement", new Integer(76) );
    // This is the highest index, 77. A new operation would take 78 and also needs a case 78 in
    // _invoke. Without that case the lookup succeeds, but the switch reaches default and throws
    // BAD_OPERATION.
    _methods.put( "orb_rpc_fetchApplicationSpaces", new Integer(77) );
    }
    // -----------------------------------------------------------------------------

    // -----------------------------------------------------------------------------
    // Type strings for this class and its superclases
    // -----------------------------------------------------------------------------
    private static String[] __ids = {
        "IDL:FileNet_PERPC/PERPC:1.0"
    };

	// --------------------------------------------------------------------------------- 
	/**
	*
	* Unmarshals the arguments of an incoming request, calls the matching operation
	* and marshals its result, or a VWException reply if the operation fails.
	*/
    public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler	responseHandler)
    {
        // Stays null until a case creates a reply stream. Every case that finishes normally
        // assigns it exactly once, from either createReply or createExceptionReply. That is the
        // value _invoke returns to the ORB.
        org.omg.CORBA.portable.OutputStream out = null;
        // Hashtable methods are synchronized, and the table is written only by the static
        // initializer, so concurrent requests only read it. Any name not in the table gives null
        // here.
        Integer __method = (Integer)_methods.get( method );
        // An unknown name is rejected before any argument is read or any reply is created. The
        // system exception carries minor code 0 and COMPLETED_MAYBE, and the ORB reports it to the
        // caller.
        if ( __method == null )
            throw new org.omg.CORBA.BAD_OPERATION( 0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE );
        // Every case keeps the same order: read arguments in their declared order, call the
        // operation, create the reply, write the return value, then write inout and out values.
        // CDR streams carry no field names, so any change to that order must be mirrored in the
        // client stub, or values will be misread without any error.
        switch ( __method.intValue() )
        {
            // Takes no arguments and no RPC header. There is no VWException handler, so anything
            // the operation throws leaves _invoke and is handled by the ORB as a system-level
            // failure rather than a VWException reply.
            case 0: // orb_rpc_getCallStatistics
            {
      // The null here and the null, false or 0 initial results in the other cases are always
      // overwritten by the operation call that follows. They are never written to the stream.
      PECallStats __result[] = null;
                __result = this.orb_rpc_getCallStatistics(); 
                out = responseHandler.createReply();
                PECallStatsArrayHelper.write( out, __result );
                break;
            }

            case 1: // orb_rpc_ping
            {
                // The client string is the only argument and no RPC header is involved. A read
                // failure on this line is not caught anywhere in this method.
                String orb_in_client = in.read_string();
      String __result = null;
                __result = this.orb_rpc_ping(orb_in_client); 
                out = responseHandler.createReply();
                out.write_string( __result );
                break;
            }

            // Like cases 0 and 1 it takes no RPC header, but its operation can throw VWException,
            // so it is wrapped in a try. A failure then produces an exception reply instead of a
            // string.
            case 2: // orb_rpc_getCEMPuri
            {
                try
                {
      String __result = null;
                __result = this.orb_rpc_getCEMPuri(); 
                out = responseHandler.createReply();
                out.write_string( __result );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 3: // orb_rpc_shutdown
            {
                // The operation runs before the reply is created. The reply stream gets no body,
                // so the caller only learns that the call completed. With no try block, any
                // exception skips reply creation and goes to the ORB. The reply creation shares
                // this line with the call.
                this.orb_rpc_shutdown();                out = responseHandler.createReply();
                break;
            }

            case 4: // orb_rpc_createLiveWorkObject
            {
                try
                {
      // The holder carries the inout RPC header. Its value is read before every other argument,
      // passed to the operation, which may replace holder.value, and written back after the
      // result. Every case from 4 through 77 follows this read-first, write-after-result pattern.
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_workClassName = in.read_string();
                // The field array is read between the work class name and the count.
                // FieldArrayHelper fixes its wire form, and the same helper writes Field arrays
                // back in cases 33 and 76.
                Field orb_in_fields[] = FieldArrayHelper.read( in );
                // read_long returns a Java int because a CORBA long is 32 bits. NumtoCreate is
                // passed on without any range check here, so zero or negative counts reach the
                // operation as sent.
                int orb_in_NumtoCreate = in.read_long();
      CreateResult __result[] = null;
                // Argument order in this call matches the read order above: header, workClassName,
                // fields, NumtoCreate. The holder object, not its value, is passed, so the
                // operation can swap in a new header.
                __result = this.orb_rpc_createLiveWorkObject(orb_inout_aRpcHeader, orb_in_workClassName, orb_in_fields, orb_in_NumtoCreate); 
                out = responseHandler.createReply();
                CreateResultArrayHelper.write( out, __result );
                // The header is written after the result array, so the stub must read the array
                // first. If the operation throws, neither is written, and any header change the
                // operation made is not returned.
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    // This path never called createReply, because reply creation follows the
                    // operation call. Only one reply stream is ever created per request. The
                    // exception reply carries just the VWException written by its helper, with no
                    // header.
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 5: // orb_rpc_checkVWVersion
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // A single version string follows the header. The boolean answer is decided
                // entirely in the subclass and is written with write_boolean before the header.
                String orb_in_VWVersion = in.read_string();
      boolean __result = false;
                __result = this.orb_rpc_checkVWVersion(orb_inout_aRpcHeader, orb_in_VWVersion); 
                out = responseHandler.createReply();
                out.write_boolean( __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 6: // orb_rpc_deleteInjectSession
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // Both names are strings, so swapping the roster and session names on the client
                // side would unmarshal cleanly but pass the wrong values. The call passes them in
                // the same roster-then-session order.
                String orb_in_rosterName = in.read_string();
                String orb_in_sessionName = in.read_string();
      boolean __result = false;
                __result = this.orb_rpc_deleteInjectSession(orb_inout_aRpcHeader, orb_in_rosterName, orb_in_sessionName);     
                out = responseHandler.createReply();
                out.write_boolean( __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 7: // orb_rpc_deleteUserInfo
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_userName = in.read_string();
                // A void operation. After it returns, the reply holds only the header, possibly
                // updated. This is the minimal reply shape that cases 14 through 17, 40 and 59
                // also use.
                this.orb_rpc_deleteUserInfo(orb_inout_aRpcHeader, orb_in_userName); 
                out = responseHandler.createReply();
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 8: // orb_rpc_getCurrentVersion
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
      String __result = null;
                // Takes only the header and returns one string. Header-only operations such as
                // this, case 10 and case 70 still need the header read before the call, because
                // the stream holds nothing else.
                __result = this.orb_rpc_getCurrentVersion(orb_inout_aRpcHeader); 
                out = responseHandler.createReply();
                out.write_string( __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 9: // orb_rpc_getFileFromServer
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_fileName = in.read_string();
                // fileType travels as a 32-bit int, and its meaning is up to the operation. The
                // operation's string result is written before the header, like every other return
                // value here.
                int orb_in_fileType = in.read_long();
      String __result = null;
                __result = this.orb_rpc_getFileFromServer(orb_inout_aRpcHeader, orb_in_fileName, orb_in_fileType);       
                out = responseHandler.createReply();
                out.write_string( __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 10: // orb_rpc_getLimitApplicationFunctionalityFlag
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
      boolean __result = false;
                // Same header-only shape as case 8, but the result is a boolean written with
                // write_boolean.
                __result = this.orb_rpc_getLimitApplicationFunctionalityFlag(orb_inout_aRpcHeader); 
                out = responseHandler.createReply();
                out.write_boolean( __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 11: // orb_rpc_getQueueDepth
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_viewId = in.read_long();
                // viewId is read before the boolean flag. The int result is written with
                // write_long, the same 32-bit CORBA long used for the arguments.
                boolean orb_in_bBboundUserQueueDepth = in.read_boolean();
      int __result = 0;
                __result = this.orb_rpc_getQueueDepth(orb_inout_aRpcHeader, orb_in_viewId, orb_in_bBboundUserQueueDepth);
                out = responseHandler.createReply();
                out.write_long( __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 12: // orb_rpc_getRosterCount
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_viewId = in.read_long();
      int __result = 0;
                // Same shape as case 11 without the flag: one view id in, one 32-bit count out,
                // then the header.
                __result = this.orb_rpc_getRosterCount(orb_inout_aRpcHeader, orb_in_viewId);    
                out = responseHandler.createReply();
                out.write_long( __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 13: // orb_rpc_getWorkClassXML
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_workSpaceId = in.read_long();
                String orb_in_workflowIdentifier = in.read_string();
                // The two flags are read as bAuthorForm then bConvert. Both are plain booleans, so
                // a client that swapped them would unmarshal without any error and silently
                // exchange their meanings.
                boolean orb_in_bAuthorForm = in.read_boolean();
                boolean orb_in_bConvert = in.read_boolean();
      String __result = null;
                __result = this.orb_rpc_getWorkClassXML(orb_inout_aRpcHeader, orb_in_workSpaceId, orb_in_workflowIdentifier, orb_in_bAuthorForm, orb_in_bConvert); 
                out = responseHandler.createReply();
                out.write_string( __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 14: // orb_rpc_initializeAllRegions
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // No arguments besides the header and no result. The reply returns only the
                // header.
                this.orb_rpc_initializeAllRegions(orb_inout_aRpcHeader);
                out = responseHandler.createReply();
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 15: // orb_rpc_initializeRegion
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // bEmptyIt comes before webApp on the wire. The int webApp is not checked here and
                // goes to the operation as read.
                boolean orb_in_bEmptyIt = in.read_boolean();
                int orb_in_webApp = in.read_long();
                this.orb_rpc_initializeRegion(orb_inout_aRpcHeader, orb_in_bEmptyIt, orb_in_webApp);  
                out = responseHandler.createReply();
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 16: // orb_rpc_logMessage
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_viewId = in.read_long();
                int orb_in_loggingOption = in.read_long();
                String orb_in_msg = in.read_string();
                // viewId and loggingOption are two 32-bit ints read back to back, followed by the
                // message string. A client that reversed the ints would get wrong values, not a
                // stream error.
                this.orb_rpc_logMessage(orb_inout_aRpcHeader, orb_in_viewId, orb_in_loggingOption, orb_in_msg);        
                out = responseHandler.createReply();
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 17: // orb_rpc_removeDatabase
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // Another header-only void operation. A VWException from it still yields an
                // exception reply with no header.
                this.orb_rpc_removeDatabase(orb_inout_aRpcHeader);
                out = responseHandler.createReply();
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 18: // orb_rpc_getConfigInfo
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
      ConfigResult __result = null;
                __result = this.orb_rpc_getConfigInfo(orb_inout_aRpcHeader);
                out = responseHandler.createReply();
                // ConfigResult is a struct written as a whole by its helper, ahead of the header.
                ConfigResultHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 19: // orb_rpc_getQueueNames
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                boolean orb_in_bIncludeSystemQueues = in.read_boolean();
                // Two booleans in a row: system-queue inclusion first, then the security flag.
                // Order alone tells them apart on the wire.
                boolean orb_in_bIgnoreSecurity = in.read_boolean();
      String __result[] = null;
                __result = this.orb_rpc_getQueueNames(orb_inout_aRpcHeader, orb_in_bIncludeSystemQueues, orb_in_bIgnoreSecurity);
                out = responseHandler.createReply();
                StringArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 20: // orb_rpc_getLogNames
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
      String __result[] = null;
                // Header-only input with a string array result, written by StringArrayHelper. The
                // same helper serves cases 19, 21, 26, 27, 63, 72 and 74.
                __result = this.orb_rpc_getLogNames(orb_inout_aRpcHeader);
                out = responseHandler.createReply();
                StringArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 21: // orb_rpc_getRosterNames
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // Only the security flag is read here, unlike case 19, which reads the
                // system-queue flag before it.
                boolean orb_in_bIgnoreSecurity = in.read_boolean();
      String __result[] = null;
                __result = this.orb_rpc_getRosterNames(orb_inout_aRpcHeader, orb_in_bIgnoreSecurity);
                out = responseHandler.createReply();
                StringArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 22: // orb_rpc_getWorkClassNames
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                boolean orb_in_bIgnoreSecurity = in.read_boolean();
                // The boolean precedes the base work class name. The result is an array of
                // StringAndLong values rather than the plain string array that the other
                // name-listing cases return.
                String orb_in_sBaseWorkClassName = in.read_string();
      StringAndLong __result[] = null;
                __result = this.orb_rpc_getWorkClassNames(orb_inout_aRpcHeader, orb_in_bIgnoreSecurity, orb_in_sBaseWorkClassName);
                out = responseHandler.createReply();
                StringAndLongArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 23: // orb_rpc_convertSecurityIdstoNames
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // The ids are read into an int[] by LongArrayHelper. Each comes back converted
                // inside a ParticipantStruct array, and the helper fixes how many elements that
                // array holds on the wire.
                int orb_in_ids[] = LongArrayHelper.read( in );
      ParticipantStruct __result[] = null;
                __result = this.orb_rpc_convertSecurityIdstoNames(orb_inout_aRpcHeader, orb_in_ids);
                out = responseHandler.createReply();
                ParticipantStructArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 24: // orb_rpc_convertSecurityNamestoIds
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_names[] = StringArrayHelper.read( in );
                // bAssignId follows the names array. The ids come back in an int[] written by the
                // same LongArrayHelper that reads ids in case 23, so the two conversions mirror
                // each other.
                boolean orb_in_bAssignId = in.read_boolean();
      int __result[] = null;
                __result = this.orb_rpc_convertSecurityNamestoIds(orb_inout_aRpcHeader, orb_in_names, orb_in_bAssignId);
                out = responseHandler.createReply();
                LongArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 25: // orb_rpc_recoverUser
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_UserName = in.read_string();
                // The user name is read before the queue name array. The boolean result is written
                // before the header.
                String orb_in_QueueNames[] = StringArrayHelper.read( in );
      boolean __result = false;
                __result = this.orb_rpc_recoverUser(orb_inout_aRpcHeader, orb_in_UserName, orb_in_QueueNames);
                out = responseHandler.createReply();
                out.write_boolean( __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 26: // orb_rpc_getExposedFields
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_QueueName = in.read_string();
      String __result[] = null;
                // Takes one queue name and returns a string array. Case 27 has exactly the same
                // wire shape and differs only in the operation called.
                __result = this.orb_rpc_getExposedFields(orb_inout_aRpcHeader, orb_in_QueueName);
                out = responseHandler.createReply();
                StringArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 27: // orb_rpc_getQueueOperations
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_QueueName = in.read_string();
      String __result[] = null;
                // Identical shape to case 26. Moving the two table indices would swap the
                // operations without any marshaling error, so the table and case labels must stay
                // paired.
                __result = this.orb_rpc_getQueueOperations(orb_inout_aRpcHeader, orb_in_QueueName); 
                out = responseHandler.createReply();
                StringArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 28: // orb_rpc_getLogDefinition
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_LogName = in.read_string();
      LogDefinition __result = null;
                // Cases 28, 29 and 30 each take one name string and return a single definition
                // struct written by its own helper before the header.
                __result = this.orb_rpc_getLogDefinition(orb_inout_aRpcHeader, orb_in_LogName);
                out = responseHandler.createReply();
                LogDefinitionHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 29: // orb_rpc_getRosterDefinition
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_RosterName = in.read_string();
      RosterDefinition __result = null;
                // A roster definition is returned through RosterDefinitionHelper. A null result
                // from the operation is handed to the helper as is.
                __result = this.orb_rpc_getRosterDefinition(orb_inout_aRpcHeader, orb_in_RosterName);
                out = responseHandler.createReply();
                RosterDefinitionHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 30: // orb_rpc_getQueueDefinition
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_QueueName = in.read_string();
      QueueDefinition __result = null;
                // The queue variant of the same name-in, definition-out pattern used in cases 28
                // and 29.
                __result = this.orb_rpc_getQueueDefinition(orb_inout_aRpcHeader, orb_in_QueueName);
                out = responseHandler.createReply();
                QueueDefinitionHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 31: // orb_rpc_fetchCount
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_viewId = in.read_long();
                int orb_in_queryType = in.read_long();
                int orb_in_resultType = in.read_long();
                String orb_in_indexName = in.read_string();
                // minValues and maxValues are each one FValue read by the same helper one after
                // the other. substitutionVarNames, read below, uses that helper as well.
                FValue orb_in_minValues = FValueHelper.read( in );
                FValue orb_in_maxValues = FValueHelper.read( in );
                int orb_in_queryFlags = in.read_long();
                // The prefilter text is read as a plain string and passed to the operation
                // unchanged. This method does not inspect or alter it.
                String orb_in_preFilterSQL = in.read_string();
                FValue orb_in_substitutionVarNames = FValueHelper.read( in );
                boolean orb_in_userBoundQuery = in.read_boolean();
                String orb_in_name = in.read_string();
                int orb_in_workBasketId = in.read_long();
                String orb_in_sortColumn = in.read_string();
                String orb_in_wbFilterNames[] = StringArrayHelper.read( in );
      int __result = 0;
                // Fourteen arguments follow the header. Case 32 reads the same list with
                // maxNumToReturn added after resultType, and startRecord plus rpUniqueId added
                // after substitutionVarNames. Changes to one of the two cases usually need the
                // same change in the other and in both stubs.
                __result = this.orb_rpc_fetchCount(orb_inout_aRpcHeader, orb_in_viewId, orb_in_queryType, orb_in_resultType, orb_in_indexName, orb_in_minValues, orb_in_maxValues, orb_in_queryFlags, orb_in_preFilterSQL, orb_in_substitutionVarNames, orb_in_userBoundQuery, orb_in_name, orb_in_workBasketId, orb_in_sortColumn, orb_in_wbFilterNames);
                out = responseHandler.createReply();
                out.write_long( __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 32: // orb_rpc_fetchQuery
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_viewId = in.read_long();
                int orb_in_queryType = in.read_long();
                int orb_in_resultType = in.read_long();
                // maxNumToReturn is the extra int that sets this case apart from case 31 at this
                // point in the stream. It sits between resultType and indexName.
                int orb_in_maxNumToReturn = in.read_long();
                String orb_in_indexName = in.read_string();
                FValue orb_in_minValues = FValueHelper.read( in );
                FValue orb_in_maxValues = FValueHelper.read( in );
                int orb_in_queryFlags = in.read_long();
                String orb_in_preFilterSQL = in.read_string();
                FValue orb_in_substitutionVarNames = FValueHelper.read( in );
                // startRecord is a whole WorkElement read by its helper. rpUniqueId, read next, is
                // the only double in the dispatcher and the only use of read_double.
                WorkElement orb_in_startRecord = WorkElementHelper.read( in );
                double orb_in_rpUniqueId = in.read_double();
                boolean orb_in_userBoundQuery = in.read_boolean();
                String orb_in_name = in.read_string();
                int orb_in_workBasketId = in.read_long();
                String orb_in_sortColumn = in.read_string();
                String orb_in_wbFilterNames[] = StringArrayHelper.read( in );
      QueryResult __result = null;
                __result = this.orb_rpc_fetchQuery(orb_inout_aRpcHeader, orb_in_viewId, orb_in_queryType, orb_in_resultType, orb_in_maxNumToReturn, orb_in_indexName, orb_in_minValues, orb_in_maxValues, orb_in_queryFlags, orb_in_preFilterSQL, orb_in_substitutionVarNames, orb_in_startRecord, orb_in_rpUniqueId, orb_in_userBoundQuery, orb_in_name, orb_in_workBasketId, orb_in_sortColumn, orb_in_wbFilterNames);
                out = responseHandler.createReply();
                // QueryResult is written as one struct. Case 56 returns the same type, so both
                // replies share one helper.
                QueryResultHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 33: // orb_rpc_getNewStepElement
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_stepStr = in.read_string();
                // isVersion and returnWobNum are adjacent booleans after the step string. The
                // resulting Field array is written with FieldArrayHelper.
                boolean orb_in_isVersion = in.read_boolean();
                boolean orb_in_returnWobNum = in.read_boolean();
      Field __result[] = null;
                __result = this.orb_rpc_getNewStepElement(orb_inout_aRpcHeader, orb_in_stepStr, orb_in_isVersion, orb_in_returnWobNum);
                out = responseHandler.createReply();
                FieldArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 34: // orb_rpc_getLaunchStepProcessor
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_VWVersion = in.read_string();
                // productId is read last here and in cases 35 through 37, and it is the only
                // argument in case 42. Each time it is a 32-bit int.
                int orb_in_productId = in.read_long();
      StepProcessorInfo __result = null;
                __result = this.orb_rpc_getLaunchStepProcessor(orb_inout_aRpcHeader, orb_in_VWVersion, orb_in_productId);
                out = responseHandler.createReply();
                StepProcessorInfoHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 35: // orb_rpc_getStepProcessorById
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_id = in.read_long();
                int orb_in_productId = in.read_long();
      StepProcessorInfo __result = null;
                // The id and productId are both ints read in that order. A swapped pair on the
                // client side would look up the wrong step processor without any stream error.
                __result = this.orb_rpc_getStepProcessorById(orb_inout_aRpcHeader, orb_in_id, orb_in_productId);
                out = responseHandler.createReply();
                StepProcessorInfoHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 36: // orb_rpc_getStepProcessorByName
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_processorName = in.read_string();
                int orb_in_productId = in.read_long();
      StepProcessorInfo __result = null;
                // Like case 35, but the processor is chosen by name. The result is a single
                // StepProcessorInfo.
                __result = this.orb_rpc_getStepProcessorByName(orb_inout_aRpcHeader, orb_in_processorName, orb_in_productId);
                out = responseHandler.createReply();
                StepProcessorInfoHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 37: // orb_rpc_getStepProcessorList
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_flagFilter = in.read_long();
                int orb_in_productId = in.read_long();
      StepProcessorInfo __result[] = null;
                // The flag filter comes before productId. This is the list form that returns a
                // StepProcessorInfo array instead of a single struct.
                __result = this.orb_rpc_getStepProcessorList(orb_inout_aRpcHeader, orb_in_flagFilter, orb_in_productId);
                out = responseHandler.createReply();
                StepProcessorInfoArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 38: // orb_rpc_getWorkflowSignature
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_WorkflowIdentifier = in.read_string();
      WorkfloSignature __result = null;
                // One identifier string in, one signature struct out. Case 39 returns many
                // signatures selected by an int flags value instead.
                __result = this.orb_rpc_getWorkflowSignature(orb_inout_aRpcHeader, orb_in_WorkflowIdentifier);
                out = responseHandler.createReply();
                WorkfloSignatureHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 39: // orb_rpc_getMultipleWorkflowSignatures
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_flags = in.read_long();
      WorkfloSignature __result[] = null;
                // flags is the only argument after the header. The signature array is written by
                // its own array helper.
                __result = this.orb_rpc_getMultipleWorkflowSignatures(orb_inout_aRpcHeader, orb_in_flags);
                out = responseHandler.createReply();
                WorkfloSignatureArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 40: // orb_rpc_saveUserInfo
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // The environment data struct is the only payload. The reply carries just the
                // header, the same as the other void operations.
                EnvironmentData orb_in_EnvironmentData = EnvironmentDataHelper.read( in );
                this.orb_rpc_saveUserInfo(orb_inout_aRpcHeader, orb_in_EnvironmentData);
                out = responseHandler.createReply();
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 41: // orb_rpc_fetchUserInfo
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_UserShortNameList[] = StringArrayHelper.read( in );
      EnvironmentData __result[] = null;
                // A string array of user short names goes in, and an EnvironmentData array comes
                // back. Case 46 returns the same element type through the same helper.
                __result = this.orb_rpc_fetchUserInfo(orb_inout_aRpcHeader, orb_in_UserShortNameList); 
                out = responseHandler.createReply();
                EnvironmentDataArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 42: // orb_rpc_getSystemConfigInfo
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_productId = in.read_long();
      SystemConfigInfo __result = null;
                // productId selects the configuration returned. The SystemConfigInfo written here
                // is the same type that case 45 accepts as input.
                __result = this.orb_rpc_getSystemConfigInfo(orb_inout_aRpcHeader, orb_in_productId);
                out = responseHandler.createReply();
                SystemConfigInfoHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 43: // orb_rpc_transferWorkflow
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // The workflow definition is read as a byte array through ByteArrayHelper rather
                // than as a string, and it is passed to the operation as read.
                byte orb_in_WorkflowXML[] = ByteArrayHelper.read( in );
                String orb_in_WFDocKey = in.read_string();
                boolean orb_in_Linked = in.read_boolean();
                boolean orb_in_MakeNewWorkSpace = in.read_boolean();
                String orb_in_ConnectionPoint = in.read_string();
      TransferResult __result = null;
                // Five arguments follow the header: bytes, doc key, two flags, connection point.
                // Linked and MakeNewWorkSpace are adjacent booleans, so their order must match the
                // stub exactly.
                __result = this.orb_rpc_transferWorkflow(orb_inout_aRpcHeader, orb_in_WorkflowXML, orb_in_WFDocKey, orb_in_Linked, orb_in_MakeNewWorkSpace, orb_in_ConnectionPoint);
                out = responseHandler.createReply();
                TransferResultHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 44: // orb_rpc_transferWorkflowCollection
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // Same argument shape as case 43. Only the content of the byte array and the
                // operation called differ, and both return a TransferResult.
                byte orb_in_WorkflowCollectionXML[] = ByteArrayHelper.read( in );
                String orb_in_WFDocKey = in.read_string();
                boolean orb_in_Linked = in.read_boolean();
                boolean orb_in_MakeNewWorkSpace = in.read_boolean();
                String orb_in_ConnectionPoint = in.read_string();
      TransferResult __result = null;
                __result = this.orb_rpc_transferWorkflowCollection(orb_inout_aRpcHeader, orb_in_WorkflowCollectionXML, orb_in_WFDocKey, orb_in_Linked, orb_in_MakeNewWorkSpace, orb_in_ConnectionPoint);
                out = responseHandler.createReply();
                TransferResultHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 45: // orb_rpc_transferConfig
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // SystemConfigInfo is the type case 42 returns, so a value fetched there can be
                // sent back through this case. MakeNewWorkSpace follows it.
                SystemConfigInfo orb_in_Config = SystemConfigInfoHelper.read( in );
                boolean orb_in_MakeNewWorkSpace = in.read_boolean();
      TransferResult __result = null;
                __result = this.orb_rpc_transferConfig(orb_inout_aRpcHeader, orb_in_Config, orb_in_MakeNewWorkSpace);
                out = responseHandler.createReply();
                TransferResultHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 46: // orb_rpc_fetchUserEnvironmentRecords
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_iMaxNumToReturn = in.read_long();
                String orb_in_startName = in.read_string();
                // The done flag is an out parameter, so it has no bytes in the request; the holder
                // is created empty, not read. Its position between the two reads only mirrors the
                // declared parameter order and does not change what is read.
                BooleanHolder orb_out_done = new BooleanHolder();
                boolean orb_in_stopOnError = in.read_boolean();
      EnvironmentData __result[] = null;
                // The operation is expected to set done.value. If it does not, the BooleanHolder
                // default of false is what the caller receives.
                __result = this.orb_rpc_fetchUserEnvironmentRecords(orb_inout_aRpcHeader, orb_in_iMaxNumToReturn, orb_in_startName, orb_out_done, orb_in_stopOnError);
                out = responseHandler.createReply();
                EnvironmentDataArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                // Written last, after the header, because out and inout values follow the return
                // value in declared order and done is declared after aRpcHeader. The stub must
                // read the array, then the header, then done.
                out.write_boolean( orb_out_done.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 47: // orb_rpc_saveNewStepElement
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // Two Field arrays bracket the work class name and workspace id: ParamValues is
                // read first and InitialFieldValues last. Both use FieldArrayHelper.
                Field orb_in_ParamValues[] = FieldArrayHelper.read( in );
                String orb_in_WorkClassName = in.read_string();
                int orb_in_WorkSpaceId = in.read_long();
                Field orb_in_InitialFieldValues[] = FieldArrayHelper.read( in );
      StringAndLong __result = null;
                // A single StringAndLong comes back, not the array that case 22 returns, so the
                // reply uses StringAndLongHelper rather than the array helper.
                __result = this.orb_rpc_saveNewStepElement(orb_inout_aRpcHeader, orb_in_ParamValues, orb_in_WorkClassName, orb_in_WorkSpaceId, orb_in_InitialFieldValues);
                out = responseHandler.createReply();
                StringAndLongHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 48: // orb_rpc_getAttributes
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_nFlag = in.read_long();
      StringAndFValue __result[] = null;
                // One int flag selects which attributes are returned. Each comes back as a
                // StringAndFValue element.
                __result = this.orb_rpc_getAttributes(orb_inout_aRpcHeader, orb_in_nFlag);
                out = responseHandler.createReply();
                StringAndFValueArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 49: // orb_rpc_getProcess
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_WorkSpaceId = in.read_long();
                int orb_in_WorkClassId = in.read_long();
                // The workspace and work class ids are ints read first. The workflow number is a
                // string even though its name speaks of a number.
                String orb_in_WorkflowNumber = in.read_string();
      Process __result = null;
                __result = this.orb_rpc_getProcess(orb_inout_aRpcHeader, orb_in_WorkSpaceId, orb_in_WorkClassId, orb_in_WorkflowNumber);
                out = responseHandler.createReply();
                ProcessHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 50: // orb_rpc_fetchAttachmentIsReferenced
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                Attachment orb_in_Attachments[] = AttachmentArrayHelper.read( in );
      boolean __result[] = null;
                // Results are expected to line up one boolean per attachment. This method does not
                // compare the two array lengths.
                __result = this.orb_rpc_fetchAttachmentIsReferenced(orb_inout_aRpcHeader, orb_in_Attachments);  
                out = responseHandler.createReply();
                BooleanArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 51: // orb_rpc_getQueueStatistics
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_viewId = in.read_long();
                // startTime, endTime and timeUnits are all 32-bit ints read after the view id.
                // Case 52 reads exactly the same four values for rosters.
                int orb_in_startTime = in.read_long();
                int orb_in_endTime = in.read_long();
                int orb_in_timeUnits = in.read_long();
      QueueStatistics __result = null;
                __result = this.orb_rpc_getQueueStatistics(orb_inout_aRpcHeader, orb_in_viewId, orb_in_startTime, orb_in_endTime, orb_in_timeUnits);
                out = responseHandler.createReply();
                QueueStatisticsHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 52: // orb_rpc_getRosterStatistics
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_viewId = in.read_long();
                int orb_in_startTime = in.read_long();
                int orb_in_endTime = in.read_long();
                int orb_in_timeUnits = in.read_long();
      RosterStatistics __result = null;
                // Same inputs as case 51, with a RosterStatistics struct returned instead of queue
                // statistics.
                __result = this.orb_rpc_getRosterStatistics(orb_inout_aRpcHeader, orb_in_viewId, orb_in_startTime, orb_in_endTime, orb_in_timeUnits);
                out = responseHandler.createReply();
                RosterStatisticsHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 53: // orb_rpc_getLockStatus
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                WorkObjectId orb_in_WorkObjectIdArray[] = WorkObjectIdArrayHelper.read( in );
                int orb_in_viewId = in.read_long();
                int orb_in_queryType = in.read_long();
                // boundUserQuery is read last here, right after queryType. In case 55 three other
                // flags come between queryType and this flag.
                boolean orb_in_boundUserQuery = in.read_boolean(); 
      longOrVWExeption __result[] = null;
                // The result array is written as part of a normal reply, whatever each element
                // holds. Only a VWException thrown by the operation turns the whole call into an
                // exception reply.
                __result = this.orb_rpc_getLockStatus(orb_inout_aRpcHeader, orb_in_WorkObjectIdArray, orb_in_viewId, orb_in_queryType, orb_in_boundUserQuery);
                out = responseHandler.createReply();
                longOrVWExeptionArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 54: // orb_rpc_getIndexFields
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_queueName = in.read_string();
      IndexDefinition __result[] = null;
                __result = this.orb_rpc_getIndexFields(orb_inout_aRpcHeader, orb_in_queueName);
                out = responseHandler.createReply();
                IndexDefinitionArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 55: // orb_rpc_deleteWorkObject
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                WorkObjectId orb_in_WorkObjectIdArray[] = WorkObjectIdArrayHelper.read( in );
                int orb_in_viewId = in.read_long();
                int orb_in_queryType = in.read_long();
                boolean orb_in_terminateWob = in.read_boolean();
                boolean orb_in_overrideLock = in.read_boolean();
                boolean orb_in_throwException = in.read_boolean();
                // Four booleans are read back to back: terminateWob, overrideLock, throwException,
                // boundUserQuery. Their meaning comes only from their order, so the stub must send
                // them in exactly this sequence.
                boolean orb_in_boundUserQuery = in.read_boolean();
      boolOrVWExeption __result[] = null;
                // Seven arguments follow the header. Per-item outcomes travel inside the returned
                // array, while a thrown VWException still replaces the entire reply.
                __result = this.orb_rpc_deleteWorkObject(orb_inout_aRpcHeader, orb_in_WorkObjectIdArray, orb_in_viewId, orb_in_queryType, orb_in_terminateWob, orb_in_overrideLock, orb_in_throwException, orb_in_boundUserQuery);
                out = responseHandler.createReply();
                boolOrVWExeptionArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 56: // orb_rpc_fetchAttachmentIsReferencedBy
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                Attachment orb_in_Attachment = AttachmentHelper.read( in );
                int orb_in_Limit = in.read_long();
                int orb_in_startingWorkClassId = in.read_long();
                // The starting work class id and wob number follow the limit and appear to
                // position a paged query. The result reuses the QueryResult type from case 32.
                String orb_in_startingWobNum = in.read_string();
      QueryResult __result = null;
                __result = this.orb_rpc_fetchAttachmentIsReferencedBy(orb_inout_aRpcHeader, orb_in_Attachment, orb_in_Limit, orb_in_startingWorkClassId, orb_in_startingWobNum);
                out = responseHandler.createReply();
                QueryResultHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 57: // orb_rpc_RosterOrQueueGetReturnStackElements
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // TableType is read by its helper before the int view id. In case 61 a TableType
                // value comes second, after the view id, so the two cases are not interchangeable.
                TableType orb_in_TableType = TableTypeHelper.read( in );
                int orb_in_ViewId = in.read_long();
                WorkObjectId orb_in_WorkObjectId = WorkObjectIdHelper.read( in );
                boolean orb_in_qBoundUserQuery = in.read_boolean();
      StackElement __result[] = null;
                // A single WorkObjectId, not an array, is read here, unlike cases 53, 55 and 61.
                // Its helper is WorkObjectIdHelper rather than the array helper.
                __result = this.orb_rpc_RosterOrQueueGetReturnStackElements(orb_inout_aRpcHeader, orb_in_TableType, orb_in_ViewId, orb_in_WorkObjectId, orb_in_qBoundUserQuery);
                out = responseHandler.createReply();
                StackElementArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 58: // orb_rpc_getSystemWideConfig
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
      SystemWideConfig __result = null;
                // Header-only input with a SystemWideConfig struct returned. Case 59 accepts the
                // same type.
                __result = this.orb_rpc_getSystemWideConfig(orb_inout_aRpcHeader);
                out = responseHandler.createReply();
                SystemWideConfigHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 59: // orb_rpc_setSystemWideConfig
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // The struct sent here has the same type that case 58 returns. Only the header
                // comes back on success.
                SystemWideConfig orb_in_SysWideConfig = SystemWideConfigHelper.read( in );
                this.orb_rpc_setSystemWideConfig(orb_inout_aRpcHeader, orb_in_SysWideConfig);
                out = responseHandler.createReply();
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 60: // orb_rpc_fetchServerConfiguration
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_KeyList[] = StringArrayHelper.read( in );
      StringAndString __result[] = null;
                // A list of keys goes in, and StringAndString pairs come back. This method does
                // not match the key list against the result length.
                __result = this.orb_rpc_fetchServerConfiguration(orb_inout_aRpcHeader, orb_in_KeyList);        
                out = responseHandler.createReply();
                StringAndStringArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 61: // orb_rpc_getWorkElementFields
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_ViewId = in.read_long();
                // Named queryType but typed TableType and read through its helper, unlike the int
                // queryType read with read_long in cases 53, 55 and 62.
                TableType orb_in_queryType = TableTypeHelper.read( in );
                WorkObjectId orb_in_WorkObjectId[] = WorkObjectIdArrayHelper.read( in );
                int orb_in_ResultType = in.read_long();
                String orb_in_Msg = in.read_string();
                boolean orb_in_Lock = in.read_boolean();
                boolean orb_in_OverrideLock = in.read_boolean();
                boolean orb_in_userBoundQuery = in.read_boolean();
                int orb_in_queryFlag = in.read_long();
                // queryFlag and theCommand are the last two of ten arguments and are both 32-bit
                // ints. Reversing them in a stub would go unnoticed on the wire.
                int orb_in_theCommand = in.read_long();
      WorkElementUnion __result[] = null;
                __result = this.orb_rpc_getWorkElementFields(orb_inout_aRpcHeader, orb_in_ViewId, orb_in_queryType, orb_in_WorkObjectId, orb_in_ResultType, orb_in_Msg, orb_in_Lock, orb_in_OverrideLock, orb_in_userBoundQuery, orb_in_queryFlag, orb_in_theCommand);     
                out = responseHandler.createReply();
                WorkElementUnionArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 62: // orb_rpc_unlockSaveAndRedirect
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_ViewId = in.read_long();
                int orb_in_queryType = in.read_long();
                int orb_in_saveType = in.read_long();
                WorkElement orb_in_WorkElementArray[] = WorkElementArrayHelper.read( in );
                String orb_in_mapName = in.read_string();
                String orb_in_queueName = in.read_string();
                String orb_in_exceptionDescription = in.read_string();
                // isExceptionMap starts a run of four booleans, followed by unlockAll, dispatchAll
                // and userBoundQuery. Only their order distinguishes them.
                boolean orb_in_isExceptionMap = in.read_boolean();
                boolean orb_in_unlockAll = in.read_boolean();
                boolean orb_in_dispatchAll = in.read_boolean();
                boolean orb_in_userBoundQuery = in.read_boolean();
                String orb_in_realmName = in.read_string();
                String orb_in_participantName = in.read_string();
                // doType, a RedirectType read by its helper, is the last of fourteen arguments.
                // The realm and participant name strings come just before it.
                RedirectType orb_in_doType = RedirectTypeHelper.read( in );
      WorkObjectIdOrVWExeption __result[] = null;
                // The result array of WorkObjectIdOrVWExeption elements is written in a normal
                // reply. A thrown VWException aborts the whole call instead.
                __result = this.orb_rpc_unlockSaveAndRedirect(orb_inout_aRpcHeader, orb_in_ViewId, orb_in_queryType, orb_in_saveType, orb_in_WorkElementArray, orb_in_mapName, orb_in_queueName, orb_in_exceptionDescription, orb_in_isExceptionMap, orb_in_unlockAll, orb_in_dispatchAll, orb_in_userBoundQuery, orb_in_realmName, orb_in_participantName, orb_in_doType);
                out = responseHandler.createReply();
                WorkObjectIdOrVWExeptionArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 63: // orb_rpc_getAvailableLocales
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
      String __result[] = null;
                // Header-only input with a string array result, written with StringArrayHelper
                // before the header.
                __result = this.orb_rpc_getAvailableLocales(orb_inout_aRpcHeader);
                out = responseHandler.createReply();
                StringArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 64: // orb_rpc_fetchRoleParticipants
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // appSpaceName is read before roleName here and in cases 67, 68 and 75. Case 65
                // reads them the other way round.
                String orb_in_appSpaceName = in.read_string();
                String orb_in_roleName = in.read_string();
                String orb_in_groupMembership[] = StringArrayHelper.read( in );
                boolean orb_in_runtimeCaller = in.read_boolean();
      ParticipantStruct __result[] = null;
                __result = this.orb_rpc_fetchRoleParticipants(orb_inout_aRpcHeader, orb_in_appSpaceName, orb_in_roleName, orb_in_groupMembership, orb_in_runtimeCaller);
                out = responseHandler.createReply();
                ParticipantStructArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 65: // orb_rpc_fetchMyRole
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // roleName comes before appSpaceName here, the reverse of case 64. Both are
                // strings, so a stub that follows the other case's order would pass swapped names
                // without error.
                String orb_in_roleName = in.read_string();
                String orb_in_appSpaceName = in.read_string();
                String orb_in_groupMembership[] = StringArrayHelper.read( in );
      Role __result = null;
                __result = this.orb_rpc_fetchMyRole(orb_inout_aRpcHeader, orb_in_roleName, orb_in_appSpaceName, orb_in_groupMembership);
                out = responseHandler.createReply();
                RoleHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 66: // orb_rpc_fetchMyRoles
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_appSpaceName = in.read_string();
                String orb_in_groupMembership[] = StringArrayHelper.read( in );
      Role __result[] = null;
                // The plural form of case 65: roleName is not sent, and a Role array comes back.
                __result = this.orb_rpc_fetchMyRoles(orb_inout_aRpcHeader, orb_in_appSpaceName, orb_in_groupMembership);
                out = responseHandler.createReply();
                RoleArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 67: // orb_rpc_fetchMyWorkBasket
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_appSpaceName = in.read_string();
                String orb_in_roleName = in.read_string();
                // queueClassId, an int, sits between the role name and the work basket name. The
                // group membership array is read last, as in most role cases.
                int orb_in_queueClassId = in.read_long();
                String orb_in_workBasketName = in.read_string();
                String orb_in_groupMembership[] = StringArrayHelper.read( in );
      WorkBasket __result = null;
                __result = this.orb_rpc_fetchMyWorkBasket(orb_inout_aRpcHeader, orb_in_appSpaceName, orb_in_roleName, orb_in_queueClassId, orb_in_workBasketName, orb_in_groupMembership);
                out = responseHandler.createReply();
                WorkBasketHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 68: // orb_rpc_fetchMyWorkBaskets
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_appSpaceName = in.read_string();
                String orb_in_roleName = in.read_string();
                String orb_in_groupMembership[] = StringArrayHelper.read( in );
      WorkBasket __result[] = null;
                // Like case 67 without the queue class id and basket name. It returns a WorkBasket
                // array through WorkBasketArrayHelper.
                __result = this.orb_rpc_fetchMyWorkBaskets(orb_inout_aRpcHeader, orb_in_appSpaceName, orb_in_roleName, orb_in_groupMembership); 
                out = responseHandler.createReply();
                WorkBasketArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 69: // orb_rpc_fetchWorkBasketsFromQueue
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                int orb_in_queueClassId = in.read_long();
                String orb_in_workBasketNames[] = StringArrayHelper.read( in );
      WorkBasket __result[] = null;
                // Baskets are selected by queue class id and a list of names. The same
                // WorkBasketArrayHelper as case 68 writes the result.
                __result = this.orb_rpc_fetchWorkBasketsFromQueue(orb_inout_aRpcHeader, orb_in_queueClassId, orb_in_workBasketNames);
                out = responseHandler.createReply();
                WorkBasketArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 70: // orb_rpc_fetchPrivileges
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
      // Header-only input with the result returned as a single 32-bit int.
      int __result = 0;
                __result = this.orb_rpc_fetchPrivileges(orb_inout_aRpcHeader); 
                out = responseHandler.createReply();
                out.write_long( __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 71: // orb_rpc_verifyDBConnection
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                DBConnection orb_in_DBConnection = DBConnectionHelper.read( in );
      boolean __result = false;
                // The DBConnection struct is the only argument. The boolean outcome is written
                // before the header.
                __result = this.orb_rpc_verifyDBConnection(orb_inout_aRpcHeader, orb_in_DBConnection); 
                out = responseHandler.createReply();
                out.write_boolean( __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 72: // orb_rpc_fetchAppSpaceNames
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                AppSpaceAccessLevel orb_in_accesslevel = AppSpaceAccessLevelHelper.read( in );
                String orb_in_groupMembership[] = StringArrayHelper.read( in );
      String __result[] = null;
                // The access level is read before the group membership array. Case 74 reads the
                // same level first but inserts appSpaceName between the two.
                __result = this.orb_rpc_fetchAppSpaceNames(orb_inout_aRpcHeader, orb_in_accesslevel, orb_in_groupMembership);     
                out = responseHandler.createReply();
                StringArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 73: // orb_rpc_fetchRoles
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_appSpaceName = in.read_string();
                // Two string arrays in a row, role names then group membership. Only their order
                // tells them apart on the wire.
                String orb_in_roleNames[] = StringArrayHelper.read( in );
                String orb_in_groupMembership[] = StringArrayHelper.read( in );
      RoleDefinitionInfo __result[] = null;
                __result = this.orb_rpc_fetchRoles(orb_inout_aRpcHeader, orb_in_appSpaceName, orb_in_roleNames, orb_in_groupMembership); 
                out = responseHandler.createReply();
                RoleDefinitionInfoArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 74: // orb_rpc_fetchRoleNames
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // The local name differs from the orb_in_ pattern, but the value is still the
                // first argument after the header. It is passed in that position to the operation.
                AppSpaceAccessLevel bAccessLevel = AppSpaceAccessLevelHelper.read( in );
                String orb_in_appSpaceName = in.read_string();
                String orb_in_groupMembership[] = StringArrayHelper.read( in );
      String __result[] = null;
                __result = this.orb_rpc_fetchRoleNames(orb_inout_aRpcHeader, bAccessLevel, orb_in_appSpaceName, orb_in_groupMembership);
                out = responseHandler.createReply();
                StringArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 75: // orb_rpc_setRolePartipants
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_appSpaceName = in.read_string();
                String orb_in_roleName = in.read_string();
                String orb_in_groupMembership[] = StringArrayHelper.read( in );
                // The add and remove name arrays follow groupMembership. All three are string
                // arrays, so their order must match the stub exactly.
                String addParticipantNames[] = StringArrayHelper.read( in );
                String removeParticipantNames[] = StringArrayHelper.read( in );
      ParticipantStruct __result[] = null;
                __result = this.orb_rpc_setRolePartipants(orb_inout_aRpcHeader, orb_in_appSpaceName, orb_in_roleName, orb_in_groupMembership, addParticipantNames, removeParticipantNames);
                out = responseHandler.createReply();
                ParticipantStructArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 76: // orb_rpc_createLaunchStepElement
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                String orb_in_workClassName = in.read_string();
                Field orb_in_initialFields[] = FieldArrayHelper.read( in );
                // returnWobNum follows the initial fields. The reply carries a Field array like
                // case 33's.
                boolean orb_in_returnWobNum = in.read_boolean();
      Field __result[] = null;
                __result = this.orb_rpc_createLaunchStepElement(orb_inout_aRpcHeader, orb_in_workClassName, orb_in_initialFields, orb_in_returnWobNum);
                out = responseHandler.createReply();
                FieldArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            case 77: // orb_rpc_fetchApplicationSpaces
            {
                try
                {
      RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder();
                orb_inout_aRpcHeader.value = RPCHeaderHelper.read( in );
                // Group membership is read first here, ahead of the app space names, while most
                // role cases read it last. filter_flag, an int, closes the argument list.
                String orb_in_groupMembership[] = StringArrayHelper.read( in );
                String orb_in_appSpaceNames[] = StringArrayHelper.read( in );
                int orb_in_filter_flag = in.read_long();
      ApplicationSpaceInfo __result[] = null;
                __result = this.orb_rpc_fetchApplicationSpaces(orb_inout_aRpcHeader, orb_in_groupMembership, orb_in_appSpaceNames, orb_in_filter_flag);
                out = responseHandler.createReply();
                ApplicationSpaceInfoArrayHelper.write( out, __result );
                RPCHeaderHelper.write( out, orb_inout_aRpcHeader.value );
                }
                catch ( VWException __ex )
                {
                    out = responseHandler.createExceptionReply();
                    VWExceptionHelper.write( out, __ex );
                }
                break;
            }

            // Reachable only if the table holds an index with no case label. All indices 0 through
            // 77 are handled, so this guards future table edits that lack a matching case.
            default:
                throw new org.omg.CORBA.BAD_OPERATION( 0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE );
            }

            // For a known operation this is never null: every case either assigns out or throws.
            return out;
        }
   // --------------------------------------------------------------------------------- 


    // -----------------------------------------------------------------------------
    // Return the type strings for this class and its superclases
    // -----------------------------------------------------------------------------
    public String[] _all_interfaces( org.omg.PortableServer.POA poa, byte[] objectId )
    {
        // Returns a copy so callers cannot change the shared static array. The poa and objectId
        // arguments are ignored, so every object served by this class reports the same single
        // repository id.
        return __ids.clone();
    }
    // -----------------------------------------------------------------------------

    // -----------------------------------------------------------------------------
    // Return a CORBA-wrapped reference to this servant
    // -----------------------------------------------------------------------------
    public PERPC _this()
    {
        // _this_object yields a CORBA reference for this servant through its POA, and narrow
        // checks and casts it to the PERPC type. Outside a request, the servant must already be
        // tied to an ORB, which the overload below supplies.
        return PERPCHelper.narrow(super._this_object());
    }

    /**
     * Passing the ORB ties this servant to it before the reference is obtained. The result is
     * narrowed to PERPC exactly as in the no-argument form.
     */
    public PERPC _this(org.omg.CORBA.ORB orb)
    {
        return PERPCHelper.narrow(super._this_object(orb));
    }
    // -----------------------------------------------------------------------------
}
