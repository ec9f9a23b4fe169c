/*
 * Builds API value objects and reaches setters and getters on API objects, all through static
 * methods. Nearly every method first calls check_internal with its trailing it_num. It then either
 * constructs one object from its parameters or forwards one call to an object passed in, so a
 * wrong number throws VWException before anything is built or changed. The workflow-definition
 * helpers add one step: they wrap the session in a fresh VWValidationContext and call the
 * definition with it. Two of them then turn the first recorded validation error into an exception.
 * The class keeps no state apart from the constant that it_num is compared against.
 */
package filenet.vw.api;

import filenet.vw.base.CEObjectInfo;
import filenet.vw.server.IPECommands;
import filenet.vw.server.WorkBasketRef;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.w3c.dom.Document;

/**
 * Declared final and made up only of static members, so callers use it without an instance and
 * concurrent calls share nothing but the constant.
 */
public final class VWClassFactory
{
     /**
      * The value that every gated method compares its it_num argument with. Being protected in a
      * final class, it can be read by code in the same package but not by subclasses, since there
      * can be none.
      */
     protected static final long INTERNAL_NUM = 234;
	

     /**
      * Returns a constant keyword string that nothing computes at run time. Like the two getters
      * below it, it takes no it_num and runs no check.
      */
     static public String _get_FILE_DATE()
     {
         return "$Date: 2010-08-12 16:09:56 GMT $";
     }
	
     static public String _get_FILE_AUTHOR()
     {
         return "$Author: Jane Roe;0000000;jroe@mail.example (jroe) $";
     }
	
     static public String _get_FILE_REVISION()
     {
         return "$Revision: /main/PUI_460_Int/9 $";
     }
    /**
     * Gate run before any other work by almost every method below. Any it_num other than
     * INTERNAL_NUM throws VWException with the message key and default text, and the rest of the
     * caller never runs. For example, 234 returns normally, while 0 or 235 throws.
     */
    private static void check_internal(long it_num) throws VWException
    {
        if (it_num != INTERNAL_NUM)
        {
            throw new VWException("orb.VWClassFactory.internaluseonly",
                                  "VWClassFactory is for internal use only");
        }
    }

    /**
     * Passes the hashtable straight to the VWAttributeInfo constructor. How null or odd entries
     * are handled is left to that constructor.
     */
    public static VWAttributeInfo createVWAttributeInfo(Hashtable theAttributes, long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWAttributeInfo(theAttributes);
    }

    /**
     * The four result values go to VWCreateLiveWOResult in the same order they arrive. No error
     * number or message is checked or derived here.
     */
    public static VWCreateLiveWOResult createVWCreateLiveWOResult(String theRosterName, 
                                                                  String theWorkObjectNumber, 
                                                                  String theError,
                                                                  long theErrnum,
                                                                  long it_num) throws VWException

    {
        check_internal(it_num);
        return new VWCreateLiveWOResult(theRosterName, theWorkObjectNumber, theError, theErrnum);
    }


    /**
     * Forwards six descriptive values unchanged. theFieldType and theSourceType are separate ints
     * with an int between them, so swapping them still compiles.
     */
    public static VWExposedFieldDefinition createVWExposedFieldDefinition(String theName,
                                                                          int theFieldType,
                                                                          int theLength,
                                                                          boolean isSystemField,
                                                                          String theSourceName,
                                                                          int theSourceType,
                                                                          long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWExposedFieldDefinition(theName, theFieldType, theLength,
                                            isSystemField, theSourceName, theSourceType);
    }

    /**
     * Changes an existing definition rather than building one. Once the check passes, a null
     * expDef raises NullPointerException when setMandatorySystemField is called.
     */
    public static void VWExposedFieldDefinition_setMandatorySystemField(VWExposedFieldDefinition expDef,
                                                                        boolean theValue,
                                                                        long it_num) throws VWException
    {
        check_internal(it_num);
        expDef.setMandatorySystemField(theValue);
    }
    /**
     * The new field definition receives the signature it belongs to as its first argument. The
     * other seven values go to the constructor in the order given.
     */
    public static VWFieldDefinition createVWFieldDefinition(VWWorkflowSignature theSignature,
                                                            String theName,
                                                            String theValueString,
                                                            int theType,
                                                            boolean theIsArray,
                                                            String theDescription,
                                                            int theMergeType,
                                                            boolean theCanAssign,
                                                            long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWFieldDefinition(theSignature, theName, theValueString, theType,
                                     theIsArray, theDescription, theMergeType, theCanAssign);
    }

    /**
     * The index gets the table definition passed in and the boolean internal flag. The fields
     * array goes on as the same reference, without being copied here.
     */
    public static VWIndexDefinition createVWIndexDefinition(String theName, 
                                                            String[] theFields, 
                                                            boolean isSystemIndex, 
                                                            VWTableDefinition theTableDefinition, 
                                                            boolean internal, 
                                                            long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWIndexDefinition(theName, theFields, isSystemIndex, theTableDefinition, internal);
    }

    /**
     * Builds an empty log definition from a name only. Its fields and indexes are filled in later
     * through the two forwarders below.
     */
    public static VWLogDefinition createVWLogDefinition(String theName, long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWLogDefinition(theName);
    }

    /**
     * Hands the array of exposed field definitions to the log definition. Whether earlier
     * definitions are replaced or added to is decided by createFieldDefinitions.
     */
    public static void VWLogDefinition_createFieldDefinitions(VWLogDefinition logDef,
                                                              VWExposedFieldDefinition[] theDefs,
                                                              long it_num) throws VWException
    {
        check_internal(it_num);
        logDef.createFieldDefinitions(theDefs);
    }

    /**
     * Same pattern as the field forwarder above, but for index definitions on a log definition.
     */
    public static void VWLogDefinition_createIndexDefinitions(VWLogDefinition logDef,
                                                              VWIndexDefinition[] theDefs,
                                                              long it_num) throws VWException
    {
        check_internal(it_num);
        logDef.createIndexDefinitions(theDefs);
    }

    /**
     * Sets the log definition's changed flag to the value given. Both true and false are
     * forwarded, so callers can clear the flag as well as set it.
     */
    public static void VWLogDefinition_setHasChanged(VWLogDefinition logDef,
                                                     boolean theNewValue,
                                                     long it_num) throws VWException
    {
        check_internal(it_num);
        logDef.setHasChanged(theNewValue);
    }

    /**
     * Forwards name, level and message unchanged. No range check is done on theLevel here.
     */
    public static VWMilestoneDefinition createVWMilestoneDefinition(String theName,
                                                                    int theLevel,
                                                                    String theMessage,
                                                                    long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWMilestoneDefinition(theName, theLevel, theMessage);
    }

    /**
     * Overload with a name, an int user id and a display name. It is told apart from the next
     * overload by its argument count: four parameters against eight.
     */
    public static VWParticipant createVWParticipant(String theParticipantName,
                                                    int theUserID,
                                                    String theDisplayName,
                                                    long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWParticipant(theParticipantName, theUserID, theDisplayName);
    }

    /**
     * Overload carrying domain, distinguished name, GUID, a long user id and a type. The five
     * String parameters sit side by side, so their order must match exactly.
     */
    public static VWParticipant createVWParticipant(String theDomainName, 
                                                    String theParticipantName, 
                                                    String theDistinguishedName,
                                                    String theDisplayName, 
                                                    String theGUID, 
                                                    long theUserID, 
                                                    int theType,
                                                    long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWParticipant(theDomainName, theParticipantName, theDistinguishedName,
                                 theDisplayName, theGUID, theUserID, theType);
    }

    /**
     * Passes roster, event log, work class and process id, the milestone array and two numeric ids
     * to VWProcess in the same order. The two ints at the end are easy to swap by mistake.
     */
    public static VWProcess createVWProcess(String theRosterName, 
                                            String theEventLogName,
                                            String theWorkClassName,
                                            String theProcessId,
                                            VWMilestoneDefinition[] theMileStoneDefinitions,
                                            int theWorkSpaceId,
                                            int theWorkClassId,
                                            long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWProcess(theRosterName, theEventLogName, theWorkClassName, theProcessId,
                             theMileStoneDefinitions, theWorkSpaceId, theWorkClassId);
    }

    /**
     * Builds a queue definition from a name and a type. Fields and indexes are attached later with
     * the forwarders that follow.
     */
    public static VWQueueDefinition createVWQueueDefinition(String theName,
                                                            int theType,
                                                            long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWQueueDefinition(theName, theType);
    }

    /**
     * Hands exposed field definitions to the queue definition, as is done for log and table
     * definitions.
     */
    public static void VWQueueDefinition_createFieldDefinitions(VWQueueDefinition qDef,
                                                                VWExposedFieldDefinition[] theDefs,
                                                                long it_num) throws VWException
    {
        check_internal(it_num);
        qDef.createFieldDefinitions(theDefs);
    }

    /**
     * Hands index definitions to the queue definition. It mirrors
     * VWLogDefinition_createIndexDefinitions.
     */
    public static void VWQueueDefinition_createIndexDefinitions(VWQueueDefinition qDef,
                                                                VWIndexDefinition[] theDefs,
                                                                long it_num) throws VWException
    {
        check_internal(it_num);
        qDef.createIndexDefinitions(theDefs);
    }

    /**
     * Returns whatever getLogicalName yields for the queue. This method derives nothing itself.
     */
    public static String VWQueueDefinition_getLogicalName(VWQueueDefinition queueDef,
                                                          long it_num) throws VWException
    {
        check_internal(it_num);
        return queueDef.getLogicalName();
    }

    /**
     * Forwards the new changed-flag value, true or false, to the queue definition.
     */
    public static void VWQueueDefinition_setHasChanged(VWQueueDefinition queueDef,
                                                       boolean theNewValue,
                                                       long it_num) throws VWException
    {
        check_internal(it_num);
        queueDef.setHasChanged(theNewValue);
    }
    /**
     * Passes 33 statistics values to VWQueueStats in declaration order: the class name, five long
     * times, the int time unit, then 26 doubles. No rate or average is computed here; every value
     * arrives already worked out. Because the doubles sit next to each other, a swapped pair
     * compiles silently, so the order must match the constructor exactly.
     */
    public static VWQueueStats createVWQueueStats(String _className,
                                                 long _evaluationTime,
                                                 long _startTime,
                                                 long _endTime,
                                                 long _userStartTime,
                                                 long _userEndTime,
                                                 int _userTimeUnit,
                                                 double _numOfSamples,
                                                 double _numOfUnitsInPeriod,
                                                 double _initialQueueCount,
                                                 double _remainingQueuedCount,
                                                 double _wOLockedCount,
                                                 double _avgWOProcessingTime,
                                                 double _avgThroughput,
                                                 double _avgQueueDelay,
                                                 double _wODequeuedCount,
                                                 double _wOQueuedCount,
                                                 double _abortedCount,
                                                 double _serviceTime,
                                                 double _abortedTime,
                                                 double _wOProcessedCount,
                                                 double _queuedRate,
                                                 double _dequeuedRate,
                                                 double _sumDurationWOInQueue,
                                                 double _queueGrowthRate,
                                                 double _avgQueueDepth,
                                                 double _avgProcessedWOs,
                                                 double _avgWOLocked,
                                                 double _sumQueueDepth, 
                                                 double _sumNumberWOProcessed,
                                                 double _sumWOLocked,
                                                 double _currentQueueDepth,
                                                 double _currentWOLocked,
                                                 long it_num) throws VWException
    {
        // The check runs before construction, so a wrong number never produces a partly filled
        // stats object.
        check_internal(it_num);
        return new VWQueueStats(_className,
                               _evaluationTime,
                               _startTime,
                               _endTime,
                               _userStartTime,    
                               _userEndTime,      
                               _userTimeUnit,      
                               _numOfSamples,
                               _numOfUnitsInPeriod, 
                               _initialQueueCount,
                               _remainingQueuedCount,
                               _wOLockedCount,
                               _avgWOProcessingTime, 
                               _avgThroughput,       
                               _avgQueueDelay,
                               _wODequeuedCount,
                               _wOQueuedCount,
                               _abortedCount,
                               _serviceTime,
                               _abortedTime,
                               _wOProcessedCount,
                               _queuedRate,
                               _dequeuedRate,
                               _sumDurationWOInQueue,
                               _queueGrowthRate,
                               _avgQueueDepth,  
                               _avgProcessedWOs,  
                               _avgWOLocked,  
                               _sumQueueDepth, 
                               _sumNumberWOProcessed,
                               _sumWOLocked,
                               _currentQueueDepth,
                               _currentWOLocked);
    }

    /**
     * Forwards map and step names with their ids, plus an error number (held as a String) and an
     * error message, in the same order.
     */
    public static VWReturnStackElement createVWReturnStackElement(String theMapName, 
                                                                  int theMapId, 
                                                                  String theStepName,
                                                                  int theStepId, 
                                                                  String theErrorNumber, 
                                                                  String theErrorMessage,
                                                                  long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWReturnStackElement(theMapName, theMapId, theStepName, theStepId, theErrorNumber, theErrorMessage);
    }    

    /**
     * Builds a roster definition from its name alone.
     */
    public static VWRosterDefinition createVWRosterDefinition(String theName, 
                                                              long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWRosterDefinition(theName); 
    }

    /**
     * Forwards true or false as the roster definition's new changed flag.
     */
    public static void VWRosterDefinition_setHasChanged(VWRosterDefinition rosterDef, 
                                                        boolean theNewValue, long it_num) throws VWException
    {
        check_internal(it_num);
        rosterDef.setHasChanged(theNewValue); 
    }

    /**
     * Passes 45 values to VWRosterStats: the class name, five long times, the int time unit, two
     * sampling values, then 36 doubles. The doubles mostly come in total, parent and children
     * triples, such as created, terminated and creation-rate counts. Within a triple the three
     * doubles can be swapped without a compile error, so keep each triple in this order. Nothing
     * is derived here.
     */
    public static VWRosterStats createVWRosterStats(String _className,
                                                 long _evaluationTime,
                                                 long _startTime,
                                                 long _endTime,
                                                 long _userStartTime,  
                                                 long _userEndTime,    
                                                 int _userTimeUnit,    
                                                 double _numOfSamples,
                                                 double _numOfUnitsInPeriod,
                                                 double _initialWOsCount,
                                                 double _initialParentsCount,
                                                 double _initialChildrenCount,
                                                 double _remainingTotalWOsCount,
                                                 double _remainingParentsCount,
                                                 double _remainingChildrenCount,
                                                 double _createdTotalWOsCount,
                                                 double _createdParentsCount,
                                                 double _createdChildrenCount,
                                                 double _terminatedTotalWOsCount,
                                                 double _terminatedParentsCount,
                                                 double _terminatedChildrenCount,
                                                 double _creationTotalRate,
                                                 double _creationParentRate,
                                                 double _creationChildrenRate,
                                                 double _terminationTotalRate,
                                                 double _terminationParentRate,
                                                 double _terminationChildrenRate,
                                                 double _growTotalRate,
                                                 double _growParentRate,
                                                 double _growChildrenRate,
                                                 double _sumWOLifeSpan,
                                                 double _sumParentLifeSpan,
                                                 double _sumChildrenLifeSpan,
                                                 double _avgNumActiveWOs, 
                                                 double _avgNumActiveParents,
                                                 double _avgNumActiveChildren,
                                                 double _avgLifeSpanWOs,
                                                 double _avgLifeSpanParents,
                                                 double _avgLifeSpanChildren,
                                                 double _sumActiveWOs,
                                                 double _sumActiveParents,
                                                 double _sumActiveChildren,
                                                 double _currentWOsCount,
                                                 double _currentParentsCount,
                                                 double _currentChildrenCount,
                                                 long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWRosterStats(_className,
                                _evaluationTime,
                                _startTime,
                                _endTime,
                                _userStartTime,  
                                _userEndTime,    
                                _userTimeUnit,    
                                _numOfSamples,
                                _numOfUnitsInPeriod,
                                _initialWOsCount,
                                _initialParentsCount,
                                _initialChildrenCount,
                                _remainingTotalWOsCount,
                                _remainingParentsCount,
                                _remainingChildrenCount,
                                _createdTotalWOsCount,
                                _createdParentsCount,
                                _createdChildrenCount,
                                _terminatedTotalWOsCount,
                                _terminatedParentsCount,
                                _terminatedChildrenCount,
                                _creationTotalRate,
                                _creationParentRate,
                                _creationChildrenRate,
                                _terminationTotalRate,
                                _terminationParentRate,
                                _terminationChildrenRate,
                                _growTotalRate,
                                _growParentRate,
                                _growChildrenRate,
                                _sumWOLifeSpan,
                                _sumParentLifeSpan,
                                _sumChildrenLifeSpan,
                                _avgNumActiveWOs, 
                                _avgNumActiveParents,
                                _avgNumActiveChildren,
                                _avgLifeSpanWOs,
                                _avgLifeSpanParents,
                                _avgLifeSpanChildren,
                                _sumActiveWOs,
                                _sumActiveParents,
                                _sumActiveChildren,
                                _currentWOsCount,
                                _currentParentsCount,
                                _currentChildrenCount);
    }

    /**
     * Builds a security domain from its name and a flag saying whether names in it are compared
     * with case sensitivity.
     */
    public static VWSecurityDomain createVWSecurityDomain(String name, boolean bNameCaseSensitive, long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWSecurityDomain(name, bNameCaseSensitive);
    }

    /**
     * Forwards id, processor type, name, application type, the locations hashtable, width, height
     * and the application string, in that order. The hashtable is passed as the same reference.
     */
    public static VWStepProcessorInfo createVWStepProcessorInfo(int theId, 
                                                                int theProcessorType, 
                                                                String theName, 
                                                                int theAppType, 
                                                                Hashtable theLocations, 
                                                                int theWidth, 
                                                                int theHeight, 
                                                                String theApp,
                                                                long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWStepProcessorInfo(theId, theProcessorType, theName, theAppType, theLocations, theWidth, theHeight, theApp);
    }
    /**
     * Marks an existing step processor definition as already transferred. The call takes no value,
     * so the flag can only be set through here, not cleared.
     */
    public static void VWStepProcessorInfoDef_setAlreadyTransferred(VWStepProcessorInfoDefinition spDef, long it_num) 
            throws VWException
    {
        check_internal(it_num);
        spDef.setAlreadyTransferred();
    }

    /**
     * Forwards the new changed-flag value to the table definition.
     */
    public static void VWTableDefinition_setHasChanged(VWTableDefinition tableDef,
                                                       boolean theNewValue,
                                                       long it_num) throws VWException
    {
        check_internal(it_num);
        tableDef.setHasChanged(theNewValue);
    }

    /**
     * Hands index definitions to the table definition. createVWIndexDefinition also takes a table
     * definition, so indexes built for this table can be passed here.
     */
    public static void VWTableDefinition_createIndexDefinitions(VWTableDefinition tableDef,
                                                                VWIndexDefinition[] theDefs,
                                                                long it_num) throws VWException
    {
        check_internal(it_num);
        tableDef.createIndexDefinitions(theDefs);
    }

    /**
     * Hands exposed field definitions to the table definition, in the same way as for queues and
     * logs.
     */
    public static void VWTableDefinition_createFieldDefinitions(VWTableDefinition tableDef,
                                                                VWExposedFieldDefinition[] theDefs,
                                                                long it_num) throws VWException
    {
        check_internal(it_num);
        tableDef.createFieldDefinitions(theDefs);
    }

    /**
     * Creates an empty transfer result. Errors and version are filled in later through the two
     * setters below.
     */
    public static VWTransferResult createVWTransferResult(long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWTransferResult();
    }

    /**
     * Stores the error array on the transfer result as given. Nothing is filtered or counted here.
     */
    public static void VWTransferResult_setErrors(VWTransferResult transResult,
                                                  String[] theErrors,
                                                  long it_num) throws VWException
    {
        check_internal(it_num);
        transResult.setErrors(theErrors);
    }

    /**
     * Sets the version string on an existing transfer result.
     */
    public static void VWTransferResult_setVersion(VWTransferResult transResult,
                                                  String theVersion,
                                                  long it_num) throws VWException
    {
        check_internal(it_num);
        transResult.setVersion(theVersion);
    }
    /**
     * Passes 19 values to VWWorkflowSignature in order: the transfer participant and time, the tag
     * expression and type, field definitions, and several name arrays. After those come the
     * roster, event log, description, name, workspace id and flags, and the base work class name.
     * Several String[] and String parameters sit next to each other, so a swapped pair compiles
     * unnoticed.
     */
    public static VWWorkflowSignature createVWWorkflowSignature(VWParticipant theTransferUserPx,
                                                                Date theTransferDateTime,
                                                                String theF_TagExpression, 
                                                                int theF_TagType,
                                                                VWFieldDefinition[] theFieldDefinitions,
                                                                String[] theInstructionSheetNames, 
                                                                int[] theInstructionSheetIds, 
                                                                String theRosterName, 
                                                                String theEventLogName,
                                                                String theDescription, 
                                                                String[] theMilestoneNames, 
                                                                String[] theRulesetNames,
                                                                String[] thePartnerlinkNames,
                                                                String[] theSchemaNames,
                                                                String theName, 
                                                                int theWorkspaceId,
                                                                boolean theHasMyPortType,
                                                                String theBaseWorkClassName,
                                                                boolean theVersionAgnostic,
                                                                long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWWorkflowSignature(theTransferUserPx, theTransferDateTime, theF_TagExpression, theF_TagType,
                                       theFieldDefinitions, theInstructionSheetNames, theInstructionSheetIds,
                                       theRosterName, theEventLogName, theDescription, theMilestoneNames, 
                                       theRulesetNames, thePartnerlinkNames, theSchemaNames,
                                       theName, theWorkspaceId, theHasMyPortType, theBaseWorkClassName, theVersionAgnostic);
    }

    /**
     * Wraps the XML text in a VWXMLData. Parsing or validation, if any, belongs to that
     * constructor.
     */
    public static VWXMLData createVWXMLData(String theNewXML,
                                            long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWXMLData(theNewXML);
    }

    /**
     * Gives the work element the session's command session, not the VWSession itself. Once the
     * check passes, a null ses or w raises NullPointerException.
     */
    public static void setSession(VWSession ses, VWWorkElement w,
                                  long it_num) throws VWException
    {
        check_internal(it_num);
        w.setSession(ses.getCmdSession());
    }


    /**
     * The server object id is not a constructor argument, so it is set on the new definition after
     * construction and before the definition is returned.
     */
    public static VWApplicationSpaceDefinition createVWApplicationSpaceDefinition(int revision, String name, String description, int serverObjectId,
                                                                                  long it_num) throws VWException
    {
        check_internal(it_num);
        VWApplicationSpaceDefinition retASDef = new VWApplicationSpaceDefinition(revision, name, description);
        retASDef.setObjId(serverObjectId);
        return retASDef; 
    }


    /**
     * The role is made by the application space definition's createRoleDefinition, which takes
     * name before revision, the reverse of this method's order. Only then are the object id and
     * the ORB work baskets set on it. A null appSpaceDef raises NullPointerException before any
     * role exists.
     */
    public static VWRoleDefinition createVWRoleDefinition(int revision, String name, VWApplicationSpaceDefinition appSpaceDef, int serverObjectId, 
                                                          WorkBasketRef[] orbWorkBaskets, long it_num) throws VWException
    {
        check_internal(it_num);
        VWRoleDefinition retRoleDef = appSpaceDef.createRoleDefinition(name, revision);
        retRoleDef.setObjId(serverObjectId);
        retRoleDef.setORBWorkBaskets(orbWorkBaskets);
        return retRoleDef; 
    }

    /**
     * Forwards the changed flag to the application space definition.
     */
    public static void VWApplicationSpaceDefinition_setHasChanged(VWApplicationSpaceDefinition asDef, boolean theNewValue, 
                                                          long it_num) throws VWException
    {
        check_internal(it_num);
        asDef.setHasChanged(theNewValue); 
    }

    /**
     * Returns the roles the application space definition reports as deleted, exactly as
     * getDeletedRoleDefinitions gives them.
     */
    public static VWRoleDefinition[] VWApplicationSpaceDefinition_getDeletedRoles(VWApplicationSpaceDefinition asDef, long it_num) throws VWException 
    {
        check_internal(it_num);
        return asDef.getDeletedRoleDefinitions();
    }

    /**
     * Forwards the changed flag to a role definition.
     */
    public static void VWRoleDefinition_setHasChanged(VWRoleDefinition roleDef, boolean theNewValue, long it_num) throws VWException
   {
       check_internal(it_num);
       roleDef.setHasChanged(theNewValue); 
   }


    /**
     * Overload that carries a participant array. It is told apart from the next overload by that
     * extra VWParticipant[] parameter.
     */
    public static VWRole createVWRole(int revision, String name, String description, String homePageURL, VWAttributeInfo attributes, 
                                      String applicationSpaceName, WorkBasketRef[] workbaskets, int objId, VWParticipant[] pArr, 
                                      long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWRole(revision, name, description, homePageURL, attributes, applicationSpaceName, workbaskets, objId, pArr);
    }
    
    /**
     * Same as the overload above, but it passes null for the participant array. How VWRole treats
     * a null participant list is up to its constructor.
     */
    public static VWRole createVWRole(int revision, String name, String description, String homePageURL, VWAttributeInfo attributes, 
                                      String applicationSpaceName, WorkBasketRef[] workbaskets, int objId, 
                                      long it_num) throws VWException
    {
        check_internal(it_num);
        return new VWRole(revision, name, description, homePageURL, attributes, applicationSpaceName, workbaskets, objId, null);
    }

    /**
     * Forwards all eleven definition values in the order given. Both the queue definition object
     * and a separate queue name are passed on.
     */
    public static VWWorkBasketDefinition createVWWorkBasketDefinition(int revision, String name, String description, String indexName, String queueQueryFilter, 
                                                                      VWWorkBasketColumnDefinition[] columns, VWWorkBasketFilterDefinition[] adHocFilters,
                                                                      VWAttributeInfo attributes, VWQueueDefinition queueDef, String queueName, int objId, long it_num) 
                                                                      throws VWException                                      
    {
        check_internal(it_num);
        return new VWWorkBasketDefinition(revision, name, description, indexName, queueQueryFilter, columns, adHocFilters, attributes, queueDef, queueName, objId);
    }
    
    /**
     * The constructor expects searchFieldName before _operator, so the arguments are reordered
     * here. Callers pass the operator fourth and the search field name sixth.
     */
    public static VWWorkBasketFilterDefinition createVWWorkBasketFilterDefinition(String name, String description, String prompt, int _operator, 
                                                                                  VWAttributeInfo attributes, String searchFieldName, long it_num) throws VWException
    {
        check_internal(it_num);
        VWWorkBasketFilterDefinition retWBFDef = new VWWorkBasketFilterDefinition(name, description, prompt, searchFieldName, _operator, attributes);
        return retWBFDef;
    }

    /**
     * Moves expFieldNameFromORB from the fifth parameter to the second constructor argument, after
     * the prompt. The other values keep their relative order.
     */
    public static VWWorkBasketColumnDefinition createVWWorkBasketColumnDefinition(String prompt, boolean isSortable, String indexName, 
                                                                                  VWAttributeInfo attributes, String expFieldNameFromORB, long it_num) throws VWException
    {
        check_internal(it_num);
        VWWorkBasketColumnDefinition retWBCDef = new VWWorkBasketColumnDefinition(prompt, expFieldNameFromORB, isSortable, indexName, attributes);
        return retWBCDef;                                                                                                    
    }

    /**
     * Forwards the changed flag to the work basket definition.
     */
    public static void VWWorkBasketDefinition_setHasChanged(VWWorkBasketDefinition wbDef, boolean theNewValue, long it_num) throws VWException
    {
        check_internal(it_num);
        wbDef.setHasChanged(theNewValue); 
    }

    public static void VWWorkBasketFilterDefinition_setHasChanged(VWWorkBasketDefinition wbfDef, boolean theNewValue, long it_num) throws VWException
    {
        check_internal(it_num);
        wbfDef.setHasChanged(theNewValue); 
    }

    /**
     * Takes no it_num and runs no check, so any caller gets a new participant list built from the
     * array as given.
     */
    public static VWParticipantList createVWParticipantList(VWParticipant[] theList){
        return new VWParticipantList(theList);
    }
    
	/**
	 * Delegates straight to the session without an it_num or a check. The step element comes from
	 * createWorkflow4REST for the named work class.
	 */
	public static VWStepElement createWorkflow4REST(VWSession ses, String workClassName) throws VWException
	{
		return ses.createWorkflow4REST(workClassName);
	}

	/**
	 * Sets whether the table definition is marked for export. The getter below reads the same flag
	 * back.
	 */
	public static void setIsSelectedForExport(VWTableDefinition theObject, boolean b, long it_num) throws VWException
	{
		check_internal(it_num);
		theObject.setIsSelectedForExport(b);
	}

	/**
	 * Returns the export flag last set on the table definition.
	 */
	public static boolean getIsSelectedForExport(VWTableDefinition theObject, long it_num) throws VWException
	{
		check_internal(it_num);
		return theObject.getIsSelectedForExport();
	}

	/**
	 * The same export-flag setter as for tables, applied to the system configuration.
	 */
	public static void VWSystemConfiguration_setIsSelectedForExport(VWSystemConfiguration theObject, boolean b, long it_num) throws VWException
	{
		check_internal(it_num);
		theObject.setIsSelectedForExport(b);
	}

	/**
	 * Reads the system configuration's export flag.
	 */
	public static boolean VWSystemConfiguration_getIsSelectedForExport(VWSystemConfiguration theObject, long it_num) throws VWException
	{
		check_internal(it_num);
		return theObject.getIsSelectedForExport();
	}

	/**
	 * Sets the export flag on an application space definition.
	 */
	public static void VWApplicationSpaceDefinition_setIsSelectedForExport(VWApplicationSpaceDefinition theObject, boolean b, long it_num) throws VWException
	{
		check_internal(it_num);
		theObject.setIsSelectedForExport(b);
	}

	/**
	 * Reads the application space definition's export flag.
	 */
	public static boolean VWApplicationSpaceDefinition_getIsSelectedForExport(VWApplicationSpaceDefinition theObject, long it_num) throws VWException
	{
		check_internal(it_num);
		return theObject.getIsSelectedForExport();
	}
	
	/**
	 * Returns the session's translation of s. Which direction it runs in is set by
	 * VWSession.translate, the counterpart of translateToAuthored below.
	 */
	public static String VWSession_translate(VWSession session, String s, long it_num) throws VWException
	{
		check_internal(it_num);
		return session.translate(s);
	}

	/**
	 * Returns the session's translateToAuthored result for s, unchanged.
	 */
	public static String VWSession_translateToAuthored(VWSession session, String s, long it_num) throws VWException
	{
		check_internal(it_num);
		return session.translateToAuthored(s);
	}

	/**
	 * Declared to throw Exception rather than only VWException, so failures from
	 * importConfiguration reach the caller as they are. Progress text is written into the caller's
	 * StringBuffer.
	 */
	public static void VWXMLConfiguration_importConfiguration(VWSession session, Document doc, int option, StringBuffer progressLog, long it_num) throws Exception
	{
		check_internal(it_num);
		VWXMLConfiguration.importConfiguration(session, doc, option, progressLog);
	}
	

	/**
	 * Sets the column definition's type to the int given. No range check is made here.
	 */
	public static void VWWorkBasketColumnDefinition_setType(VWWorkBasketColumnDefinition col, int type, long it_num) throws VWException
	{
		check_internal(it_num);
		col.setType(type);
	}

	/**
	 * Sets the filter definition's type. It mirrors the column setter above.
	 */
	public static void VWWorkBasketFilterDefinition_setType(VWWorkBasketFilterDefinition fil, int type, long it_num) throws VWException
	{
		check_internal(it_num);
		fil.setType(type);
	}
	
	/**
	 * Returns the session's user name after the check.
	 */
	public static String VWSession_getUserName(VWSession ses, long it_num) throws VWException
	{
		check_internal(it_num);
		return ses.getUserName();
	}
	
	/**
	 * Returns the session's workspace time stamp as a long, unchanged.
	 */
	public static long VWSession_getWsTimeStamp(VWSession ses, long it_num) throws VWException 
	{
	    check_internal(it_num);
	    return ses.getWsTimeStamp();
	}	
	
	/**
	 * The work element's unique id comes back as a double, just as getUniqueId returns it.
	 */
	public static double VWWorkElement_getUniqueId(VWWorkElement workElement, long it_num) throws VWException
	{
	    check_internal(it_num);
	    return workElement.getUniqueId();
	}
	
	/**
	 * Returns the work element's processor id after the check.
	 */
	public static int VWWorkElement_getProcessorId(VWWorkElement workElement, long it_num) throws VWException
	{
	    check_internal(it_num);
	    return workElement.getProcessorId();
	}
	
	/**
	 * Takes no it_num and runs no check. It asks the session to update its configuration and
	 * returns nothing.
	 */
	public static void VWSession_updateConfig(VWSession ses) {
	    ses.updateConfig();
	}
	
	/**
	 * Builds a validation context from the session alone, with the other two arguments null, and
	 * passes it to getBaseWorkflowDefinition. Errors are collected in the context rather than
	 * thrown, so they are read afterwards. If any exist, only the first one's message goes into
	 * the thrown VWException. For example, with two errors only errors[0] is reported. With none,
	 * the base definition is returned.
	 */
	public static VWWorkflowDefinition VWWorkflowDefinition_getBaseWorkflowDefinition(VWSession session, VWWorkflowDefinition childWflDef, long it_num) throws VWException
	{
		check_internal(it_num);
		VWValidationContext validationCtx = new VWValidationContext(session, null, null);
		VWWorkflowDefinition baseWflDef = childWflDef.getBaseWorkflowDefinition(validationCtx);
		VWValidationError[] errors = validationCtx.getValidationErrors();
		if (errors != null && errors.length > 0)
			throw new VWException("vw.api.VWClassFactoryErrorRetrievingBaseWorkflowDef", "The base workflow definition could not be retrieved due to the error: \"{0}\"", errors[0].getMessage());
		
		return baseWflDef;
	}

	/**
	 * Same pattern as the base-definition lookup above. A fresh context is used, and only the
	 * first recorded error's message is thrown.
	 */
	public static VWWorkflowSignature VWWorkflowDefinition_getWorkflowSignature(VWSession session, VWWorkflowDefinition wflDef, long it_num) throws VWException
	{
		check_internal(it_num);
		VWValidationContext validationCtx = new VWValidationContext(session, null, null);
		VWWorkflowSignature wflSignature = wflDef.getWorkflowSignature(validationCtx);
		VWValidationError[] errors = validationCtx.getValidationErrors();
		if (errors != null && errors.length > 0)
			throw new VWException("vw.api.VWClassFactoryErrorRetrievingWorkflowSignature", "The workflow signature could not be retrieved due to the error: \"{0}\".", errors[0].getMessage());
		
		return wflSignature;
	}
	
	/**
	 * Builds the application space with its roles, then sets the server object id, which the
	 * constructor does not take.
	 */
	public static VWApplicationSpace createVWApplicationSpace(int revision, String name, String description, VWAttributeInfo attributes, int serverObjectId, VWRole[] roles,
                                                              long it_num) throws VWException
	{
		check_internal(it_num);
        VWApplicationSpace retAS = new VWApplicationSpace(revision, name, description, attributes, roles);
        retAS.setObjId(serverObjectId);
		return retAS; 
	}

	/**
	 * Returns null, without contacting the server, when the session or its cmdSession field is
	 * null. Otherwise the three GUIDs go to the command session in the order object store, class,
	 * object.
	 */
	public static CEObjectInfo fetchCEObjectInfo(VWSession vwSession, VWGuid objectStoreId, VWGuid classId, VWGuid objectId, long it_num) throws VWException
	{
		check_internal(it_num);
		if ((vwSession != null) && (vwSession.cmdSession != null))
			return vwSession.cmdSession.fetchCEObjectInfo(objectStoreId, classId, objectId);
		return null;
	}

	/**
	 * Does nothing when either argument is null, so a failed or skipped fetchCEObjectInfo can be
	 * passed straight in.
	 */
	public static void VWFieldDefinition_setCEObjectInfo(VWFieldDefinition fieldDef, CEObjectInfo ceObjectInfo, long it_num) throws VWException
	{
		check_internal(it_num);
		if ((fieldDef != null) && (ceObjectInfo != null))
			fieldDef.setCEObjectInfo(ceObjectInfo);
	}
	
	/**
	 * Returns the session's command session object. This is the same object that setSession hands
	 * to a work element.
	 */
	public static IPECommands VWSession_getCmdSession(VWSession ses, long it_num) throws VWException 
	{
	    check_internal(it_num);
	    return ses.getCmdSession();
	}

    /**
     * The null test comes before check_internal. A null session therefore returns false for any
     * it_num, while a non-null session with a wrong number throws.
     */
    public static boolean VWSession_verifyCreds(VWSession ses, long it_num) throws VWException 
    {
        if (ses == null)
            return false;
        
        check_internal(it_num);       
        return ses.verifyCreds() ;
    }

    
    /**
     * Creates a local validation context and passes it on with the work class name. Unlike the two
     * lookups above, its errors are not read here, so only what fetchWorkflowSignature returns or
     * throws reaches the caller.
     */
    public static VWWorkflowSignature VWWorkflowDefinition_fetchWorkflowSignature(String workClassName, VWSession session, VWWorkflowDefinition wflDef, long it_num) throws VWException
    {
        check_internal(it_num);
        VWValidationContext validationContext = new VWValidationContext(session, null, null);

        return wflDef.fetchWorkflowSignature(workClassName, validationContext);
    }

    /**
     * Like the fetch above, but it returns the list of signatures that
     * fetchParentWorkflowSignatures gives for the parent work class name. The context's errors are
     * not read.
     */
    public static ArrayList<VWWorkflowSignature> VWWorkflowDefinition_fetchParentWorkflowSignatures(String parentWorkClassName, VWSession session, VWWorkflowDefinition wflDef, long it_num) throws VWException
    {
        check_internal(it_num);
        VWValidationContext validationContext = new VWValidationContext(session, null, null);

        return wflDef.fetchParentWorkflowSignatures(parentWorkClassName, validationContext);
    }
    
	/**
	 * The boolean is passed to the VWSystemConfiguration constructor, which decides whether the
	 * configuration is fetched through the session.
	 */
	public static VWSystemConfiguration createVWSystemConfiguration(VWSession vwSession, boolean bFetchSystemConfiguration, long it_num) throws VWException
	{
		check_internal(it_num);
		return new VWSystemConfiguration(vwSession,bFetchSystemConfiguration);
	}
	
    /**
     * Returns local workflows, with external ones added after them when asked for. If external
     * ones are not wanted, or there are none, the local array is returned as it is rather than
     * copied.
     */
    public static VWWorkflowDefinition[] VWWorkflowCollectionDefinition_getWorkflows(VWWorkflowCollectionDefinition wflCollDef,
                    boolean bIncludeExternal, long it_num) throws VWException {
        check_internal(it_num);

        VWWorkflowDefinition[] localWflDefs = wflCollDef.getWorkflows();
        if (!bIncludeExternal)
            return localWflDefs;

        // Read only when external workflows were asked for. A null or empty result leads straight
        // back to the local array.
        VWWorkflowDefinition[] externalWflDefs = wflCollDef.getExternalWorkflows();
        if (externalWflDefs == null || externalWflDefs.length == 0)
            return localWflDefs;

        // combine
        VWWorkflowDefinition[] combinedWflDefs = new VWWorkflowDefinition[localWflDefs.length + externalWflDefs.length];
        // Locals fill the front of the combined array. For example, with 3 local and 2 external,
        // indexes 0 to 2 hold locals.
        System.arraycopy(localWflDefs, 0, combinedWflDefs, 0, localWflDefs.length);
        // Externals start at the end of the locals. Continuing the example, they go into indexes 3
        // and 4 of the 5-element array.
        System.arraycopy(externalWflDefs, 0, combinedWflDefs, localWflDefs.length, externalWflDefs.length);
 
        return combinedWflDefs;
    }
    
    /**
     * Passes the name and the include-external flag to getWorkflow. Matching, and the result when
     * no workflow matches, are decided there.
     */
    public static VWWorkflowDefinition VWWorkflowCollectionDefinition_getWorkflow(VWWorkflowCollectionDefinition wflCollDef,
                    String workflowName, boolean bIncludeExternal, long it_num) throws VWException {
        check_internal(it_num);
        
        return wflCollDef.getWorkflow(workflowName, bIncludeExternal);
    }

}
