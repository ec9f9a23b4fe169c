package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;

/**
 * Instruction-sheet view of a work element. Most methods forward to VWWorkElement, and each
 * do-prefixed method runs the same code as its unprefixed twin, so a change to one belongs in
 * both.
 */
public final class VWInstructionElement extends VWWorkElement implements Serializable
{
	private static final long serialVersionUID = 7524L;

    /**
     * The in mode for a parameter.
     */
    public static final int       MODE_IN = 1;

    /**
     * The out mode for a parameter.
     */
    public static final int       MODE_OUT = 2;

    /**
     * The in-out mode for a parameter.
     */
    public static final int       MODE_IN_OUT = 3;


    
    /**
     * The latest date version string of the source code for the object.
     * Returns: The current release level and the revision that matches this
     * release level. The latest date and author of the current revision.
     */
    public static String
    _get_FILE_DATE()
    {
        return "$Date: 2010-06-15 21:13:01 GMT $";
    }

    /**
     * The latest author of the source code for the object.
     * Returns: The current release level and the revision that matches this
     * release level. The latest date and author of the current revision.
     */
    public static String
    _get_FILE_AUTHOR()
    {
        return "$Author: Alex Sample;000000000;asample@mail.example (asample) $";
    }

    /**
     * The latest level of the source code for the object.
     * Returns: The current release level and the revision that matches this
     * release level. The latest date and author of the current revision.
     */
    public static String
    _get_FILE_REVISION()
    {
        return "$Revision: /main/PUI_460_Int/2 $";
    }
    
	
    /**
     * Creates an instance of this class.
     * 
     * @param fields       The fields backing the element data.
     * @param vwId         The element's VWWorkObjectID.
     * @param query        The parent query that returned this object.
     */
    protected
    VWInstructionElement( VWField[] fields, VWWorkObjectID vwId, VWQuery query ) 
    {
        super( fields, vwId, query );
    }

    /**
     * Builds a separate VWWorkObject from this element's work object ID and source query; this
     * element's own fields are not refreshed. A null return, not an exception, means the fetch
     * left no work object ID.
     */
    public VWWorkObject  
    fetchWorkObject( boolean lock, boolean overrideLock )
            throws VWException
    {
    	VWWorkObject wo = new VWWorkObject( null, workObjectId, sourceQuery );

        wo.fetchFields( IPECommands.RESULTTYPE_FULLWORKOBJECT, lock, overrideLock );

        // If no work object ID came back, the object was not fetched.
        if( null == wo.workObjectId )
        {
            return null;
        }

        return wo;
    }

    /**
     * refresh and doRefresh are identical: both re-read this element's fields through fetchFields
     * with the same kind, 2.
     */
    public void  
    refresh( boolean lock, boolean overrideLock )
            throws VWException
    {
        fetchFields( IPECommands.RESULTTYPE_INSTRUCTION, lock, overrideLock );
    }
    
    public void  
    doRefresh( boolean lock, boolean overrideLock )
            throws VWException
    {
        fetchFields( IPECommands.RESULTTYPE_INSTRUCTION, lock, overrideLock );
    }

    /**
     * Unlocks every element in one call and returns per-element exceptions instead of throwing for
     * each. save selects save type 2, otherwise 0. Unlike unlock(), no map name or description is
     * sent for the elements.
     */
    public static VWException[] 
    unlockMany( VWInstructionElement[] invs, boolean save, boolean dispatch)
    	throws VWException
    {
    	int saveType = save ? 
    			IPECommands.SAVETYPE_INSTRUCTION : IPECommands.SAVETYPE_NONE;
    	return unlockSave(invs, saveType, 
    			false, null, null, null, false, true, dispatch);
    }
    

    /**
     * Same call as unlockMany; keep the two in step.
     */
    public static VWException[] 
                                   doUnlockMany( VWInstructionElement[] invs, boolean save, boolean dispatch)
        	throws VWException
        {
        	int saveType = save ? 
        			IPECommands.SAVETYPE_INSTRUCTION : IPECommands.SAVETYPE_NONE;
        	return unlockSave(invs, saveType, 
        			false, null, null, null, false, true, dispatch);
        }

    /**
     * Saves without unlocking or dispatching: it differs from unlockMany(invs, true, false) only
     * in passing false for the unlock flag.
     */
    public static VWException[]
    saveMany(VWInstructionElement[] invs) 
    	throws VWException
    {
    	int saveType = IPECommands.SAVETYPE_INSTRUCTION;
    	return unlockSave(invs, saveType, false, null, null, null, false, false, false);
    }
    

    /**
     * Same call as saveMany; keep the two in step.
     */
    public static VWException[]
                               doSaveMany(VWInstructionElement[] invs) 
    	throws VWException
	    {
	    	int saveType = IPECommands.SAVETYPE_INSTRUCTION;
	    	return unlockSave(invs, saveType, false, null, null, null, false, false, false);
	    }
    


    /**
     * Unlocks this one element, optionally saving and dispatching. For an exception map the
     * exception instruction sheet and description are sent and the exception flag is set;
     * otherwise the call map is sent with no description.
     */
    public void
    unlock( boolean save, boolean dispatch )
    	throws VWException
    {
    	boolean exceptionUnlock = getIsExceptionMap();
    	Object rets[] = 
    		unlockSave(new VWInstructionElement[] {this}, 
    					save ? IPECommands.SAVETYPE_INSTRUCTION : IPECommands.SAVETYPE_NONE, 
    	                false, null, exceptionUnlock ? getExceptionInstructionSheet() : getCallMap(), 
    	                exceptionUnlock ? getExceptionDescription() : null, 
    	                exceptionUnlock, true, dispatch);
    	
    	// unlockSave reports failures in its returned array; the single entry for this element is
    	// rethrown so the caller sees it as an exception.
    	if (rets != null && rets[0] instanceof VWException)
    		throw (VWException)rets[0];
		
    }

    
    public void
    setException( String anInstructionSheetName, String aDescription )
        throws VWException
    {
        super.setException( anInstructionSheetName, aDescription );
    }
    

    public String
    getExceptionInstructionSheet()
    {
    	return super.getExceptionInstructionSheet();
    }
    
    public String
    getExceptionDescription()
    {
        return( super.getExceptionDescription() );
    }


    
    /**
     * Goes through saveMany with a one-element array, so it neither unlocks nor dispatches.
     */
    public void
    save()
    	throws VWException
    {
    	Object rets[] = 
    		saveMany(new VWInstructionElement[] { this });
    	
    	if (rets != null && rets[0] instanceof VWException)
    		throw (VWException)rets[0];
    }
       
    /**
     * Multiple instruction sheets are locked at the same time.
     * 
     * @throws VWException Indicates that an error has occurred while attempting to lock work elements.
     */
    public static VWException[] 
    lockMany( VWInstructionElement[] intrs, boolean overrideLock )
    	throws VWException
    {
    	// Uses the same lock value, 2, as lock() and doLockMany, so batch and single locks match.
    	return VWWorkElement.lockMany( intrs, overrideLock, IPECommands.RESULTTYPE_INSTRUCTION );
    }


    public static VWException[] 
                                doLockMany( VWInstructionElement[] intrs, boolean overrideLock )
        	throws VWException
        {
        	return VWWorkElement.lockMany( intrs, overrideLock, IPECommands.RESULTTYPE_INSTRUCTION );
        }

    /**
     * An instruction sheet is locked for modification. The user or process
     * that locks an instruction sheet obtains ownership of that instruction
     * sheet. Other users can see which instruction sheets are locked. Even
     * though they can see the content of the instruction sheet, other users
     * cannot modify, lock, or terminate instruction sheets that they do not
     * own unless they have override lock capability.
     */

    public void
    lock( boolean overrideLock )
        throws VWException
    {
    	super.lock( overrideLock, IPECommands.RESULTTYPE_INSTRUCTION ); 
    }
    
    public void
    doLock( boolean overrideLock )
        throws VWException
    {
    	super.lock( overrideLock, IPECommands.RESULTTYPE_INSTRUCTION ); 
    }

    public static VWException[] 
                                terminateMany( VWInstructionElement[] elements )
    	throws VWException
    {
    	// Failures come back per element in the returned array; see doTerminateMany.
    	return VWWorkElement.terminateMany( elements );
    }

    /**
     * Multiple instruction sheets are terminated by this method. Each
     * instruction sheet is terminated through its own transaction. Therefore,
     * some instruction sheets might be terminated successfully while others
     * cannot be terminated. Exceptions are returned in an array of VWException
     * objects.
     * 
     * @param elements The instruction sheets to terminate.
     * @throws VWException Indicates that an error has occurred while attempting to terminate work elements.
     * 
     */
    public static VWException[]
                                doTerminateMany( VWInstructionElement[] elements )
    	throws VWException
    {
    	return VWWorkElement.terminateMany( elements );
    }

    public void
    terminate()
    	throws VWException
    {
        super.terminate();
    }
    
    public void
    doTerminate()
    	throws VWException
    {
        super.terminate();
    }

    
    public int
    fetchLockedStatus()
    	throws VWException
    {
    	return super.fetchLockedStatus();
    }
    
    public String[]
    getFieldNames()
    {
    	return super.getFieldNames();
    }
    
    /**
     * The value of a field is returned. If this value has changed since the
     * last refresh operation, then the changed value is returned.
     * 
     * @param fieldName The name of the field.
     * 
     * @return The field's value. A string, integer, and floating point value are
     * returned as a String, Integer, and Float Object.
     * @throws VWException Indicates that an error has occurred while getting the field value.
     */
    public Object
    getFieldValue( String fieldName )
    	throws VWException
    {
    	return super.getFieldValue( fieldName );
    }


    /**
     * Sets the value of a Field.
     * 
     * @param fieldName FieldName.
     * @param fieldValue The value to set. Parameter fieldValue must hold a
     * String, Integer or Float Object.
     * @throws VWException 
     */
    public void
    setFieldValue( String fieldName, Object fieldValue )
        throws VWException
    {
        // The field must exist on this element and must not be MODE_IN. Both checks run before the
        // base setter, so an input-only parameter is never altered.
        VWField pf = this.getField(fieldName);
        if(pf == null)
            throw new VWException("vw.api.IESetValueFieldNotFound", "setFieldValue:field name not found.");
        else
            if(pf.getMode() == MODE_IN )
                throw new VWException("vw.api.IEFieldNotWritable","setFieldValue:field cannot be modified since it is MODE_IN.");

        super.setFieldValue(fieldName, fieldValue, false );
    }

    public boolean
    hasFieldName( String fieldName )
    	throws VWException
    {
        return super.hasFieldName( fieldName );   
    }
    
    public boolean
    getIsAltered()
    {
        return super.getIsAltered();
    }
    
    public boolean
    hasBeenAltered( String fieldName )
    	throws VWException
    {
        return super.hasBeenAltered( fieldName );   
    }
    
    public int
    getFieldMode( String fieldName )
    	throws VWException
    {
        return super.getFieldMode( fieldName );   
    }

    public String getWorkObjectName()
    throws VWException
    {
        return(super.getWorkObjectName());
    }

    public String getWorkObjectNumber()
    throws VWException
    {
        return(super.getWorkObjectNumber());
    }
    
    public String getTag()
    throws VWException
    {
        return(super.getTag());
    }

    public String
    getWorkClassName()
    throws VWException
    {
    	return super.getWorkClassName();
    }

    public String
    getWorkPerformerClassName()
    	throws VWException
    {
    	return super.getWorkPerformerClassName();
    }

    
    public String
    getOperationName()
    	throws VWException
    {
    	return super.getOperationName();
    }

    
    public void
    logMessage( int loggingOption, String message )
        throws VWException
    {
        // Checked before any session call, so an invalid option never reaches the command session.
        if( !VWLoggingOptionType.isUserLoggingOption( loggingOption ) )
        {
            throw( new VWException( "vw.api.SEInvalidLoggingOptionType",
                "The logging option is not a valid logging option type." ) );
        }
    
        // Make sure this call isn't being made on an object retrieved from
        // a roster query - it is invalid.
        if( sourceQuery.queryType == IPECommands.QUERYTYPE_ROSTER )
        {
            throw( new VWException( "vw.api.IEInvalidLogMessageCall",
                "The message was attempted to be logged for an object retrieved from " +
                "a roster query. The VWInstructionElement.logMessage method cannot be " +
                "used for rosters. /n Do not use this method on an object created by a " +
                "roster query." ) );
         }


        // Logs through the command session and view ID of the query that returned this element, so
        // sourceQuery and its querySource must be set.
        sourceQuery.querySource.cmdSession.logMessage(
            sourceQuery.querySource.viewId,
            loggingOption, message );
    } // logMessage()

    
    /**
     * Returns the work object name, or null when reading it throws a VWException; toString itself
     * never throws one.
     */
    public String
    toString()
    {
		String name = null;
		
		try
		{
			name = getWorkObjectName();
		}
		catch( VWException e )
		{
			
		}
		
		return name;
    }

    
    /**
     * Same arguments as unlock(false, false): unlocks without saving or dispatching, sending the
     * exception or call map as unlock does. getExceptionMap returns the same value as
     * getExceptionInstructionSheet.
     */
    public void
    doAbort()
    	throws VWException
    {
    	boolean exceptionUnlock = getIsExceptionMap();
    	VWException results[] = 
    		unlockSave(new VWInstructionElement[] {this}, 
    					IPECommands.SAVETYPE_NONE,  
	                false, null, exceptionUnlock ? getExceptionMap() : getCallMap(), 
	                exceptionUnlock ? getExceptionDescription() : null, 
	                exceptionUnlock, true, false);
    	
    	if (results != null && results[0] instanceof VWException)
    		throw results[0];
    }

    
    /**
     * Same arguments as unlock(true, true): saves, unlocks and dispatches in one call.
     */
    public void
    doDispatch()
    	throws VWException
    {
    	boolean exceptionUnlock = getIsExceptionMap();
    	VWException results[] = 
    		unlockSave(new VWInstructionElement[] {this}, 
    					IPECommands.SAVETYPE_INSTRUCTION,  
	                false, null, exceptionUnlock ? getExceptionMap() : getCallMap(), 
	                exceptionUnlock ? getExceptionDescription() : null, 
	                exceptionUnlock, true, true);
    	
    	if (results != null && results[0] instanceof VWException)
    		throw results[0];
    }

    /**
     * Same value as getExceptionInstructionSheet, but this form declares VWException.
     */
    public String
    getExceptionMap()
    	throws VWException
    {
    	return(super.getExceptionInstructionSheet());
    }

    /**
     * Always saves with save type 2 and never dispatches. When unlock is false, no map or
     * description is sent. When it is true, an exception map sends its sheet and description, and
     * otherwise only the call map is sent.
     */
    public void
    doSave(boolean unlock)
    		throws VWException
    {
    	boolean exceptionUnlock = getIsExceptionMap();
    	VWException results[] = null;
    	
    	// The exception flag is passed as read even when unlock is false.
    	if (exceptionUnlock)
    		results = unlockSave(new VWInstructionElement[] {this}, 
    						IPECommands.SAVETYPE_INSTRUCTION, false, 
    						null, unlock ? getExceptionMap() : null, 
    						unlock ? getExceptionDescription() : null, exceptionUnlock, unlock, false );
    	else
    		results = unlockSave(new VWInstructionElement[] {this}, 
						IPECommands.SAVETYPE_INSTRUCTION, false, 
						null, unlock ? getCallMap() : null, null,
    					exceptionUnlock, unlock, false );

    	
    	if (results != null && results[0] instanceof VWException)
    		throw results[0];
    }
    

	/**
	 * Returns the parameters from getFilteredParameters(false), minus those of field type 64 or
	 * 32. A null or empty base result gives an empty array.
	 */
	public VWParameter[] 
	getParameterDataFields()
		throws VWException
	{
		VWParameter [] dataFields = null;
		VWParameter [] parms = super.getFilteredParameters( false );
		VWArrayHandler dFsHandler = new VWArrayHandler();
		if( parms != null && parms.length > 0 )
		{
			int size = parms.length;
			// Walks the parameters from last to first.
			while( --size >= 0 ) 
			{
				int fType = parms[size].getFieldType();
				// Skip field types 64 and 32; keep the data fields
				if( fType != VWFieldType.FIELD_TYPE_PARTICIPANT && fType != VWFieldType.FIELD_TYPE_ATTACHMENT )
					dataFields = (VWParameter [])dFsHandler.addElementToArray( dataFields, parms[size] );
				
				
			}
			dataFields = (VWParameter[] )dFsHandler.getElements( dataFields );
		}
		else
			dataFields = new VWParameter[0];
		return dataFields;
	}
	
	/**
     * Gets the work flow number. 
     * 
     * @return The work flow number.
     * @throws VWException Indicates that an error has occurred.
     */
    public String
    getWorkFlowNumber()
    	throws VWException
    {
    	return super.getWorkFlowNumber();
    } // getWorkFlowNumber()
    
    public String 
    getStepName()
    	throws VWException
    {
    	return super.getStepName();
    } // getStepName()

    /**
     * Gets the server location of this element.
     * @return The server location.
     * @throws VWException
     */
    public int getServerLocation() throws VWException
    {
    	return (super.getServerLocation() );
    }

}
