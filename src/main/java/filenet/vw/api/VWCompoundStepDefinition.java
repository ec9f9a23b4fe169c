/*
 * Models one compound workflow step: an ordered list of instruction definitions plus the routes,
 * rule sets and attributes kept by the superclass. Each constructor builds a VWArrayHandler for
 * the instruction type, and every create method builds one instruction with the next free ID,
 * appends it through that handler and reassigns the array. deleteInstruction first unregisters
 * receive and reply instructions from their partner links and only then removes the entry.
 * validate, toXML and toXPDL walk the same instruction array and rule-set slots, and clone
 * deep-copies the instructions and re-points partner-link instructions at the copy.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;
import java.util.Vector;

/**
 *  A map step that holds a list of instructions (for example assign, call,
 *  timer and terminate instructions), together with its routes, rules and
 *  attributes.
 */
public final class VWCompoundStepDefinition extends VWMapNode implements Serializable, IVWHasParameterDefs
{
    /**
     * Fixed serialization version; changing it makes previously serialized instances of this class
     * unreadable by standard Java deserialization.
     */
    private static final long serialVersionUID = 7510L;
    /**
     * Returns a fixed source-control keyword string unchanged; nothing in this class reads it.
     */
    public static String _get_FILE_DATE()      {
        return "$Date: 2010-06-08 22:19:40 GMT $";
    }
    /**
     * Returns a fixed source-control keyword string unchanged; nothing in this class reads it.
     */
    public static String _get_FILE_AUTHOR()    {
        return "$Author: Pat Example;000000000;pexample@mail.example (pexample) $";
    }
    /**
     * Returns a fixed source-control keyword string unchanged; nothing in this class reads it.
     */
    public static String _get_FILE_REVISION()  {
        return "$Revision: /main/PUI_460_Int/7 $";
    }

    /**
     * A collection of instructions associated with the step.
     *
     * @serial
     */
    private VWInstructionDefinition[] instructions;

    /**
     * The array handler.
     */
    private VWArrayHandler instructionsHandler = null;


    // -------------------------------------------------------------------------
    //
    // APIs for IVWHasParameterDefs implementation
    //
    // -------------------------------------------------------------------------
    /**
     *  Returns null for any name.
     *  @param theName The friendly name for the parameter based on the
     *              <tt>VWParameterDefinition.getName()</tt> property.
     *  @exception VWException Thrown when an error occurs.
     */
    public VWParameterDefinition getParameterDefinition(String theName) throws VWException
    {
        // The name is ignored and null comes back for every input, so callers of the interface
        // must treat null as no such parameter for a compound step.
        return null;
    }


    /**
     * Constructs a compound step definition, given a map definition
     * and the identifier.
     *
     * @param theMap the map associated with the step.
     * @param theName the name of the step.
     * @param theStepId the identifier associated with the step.
     */
    protected VWCompoundStepDefinition(VWMapDefinition theMap, String theName, int theStepId)
    throws VWException
    {
        // The superclass sets up the map link, name and step ID before the instruction handler
        // exists, so nothing in the superclass constructor can rely on instructionsHandler.
        super(theMap, theName, theStepId);
        try {
            // The handler is bound to the instruction class loaded by name, and every array
            // operation in this class (get, add, delete, count, lookup by ID) goes through it. The
            // same block is repeated in all four constructors, so a change to it must be made in
            // each.
            Class c = Class.forName("filenet.vw.api.VWInstructionDefinition");
            instructionsHandler = new VWArrayHandler(c);
        }
        catch (Exception e) {
            // Any failure while loading the class or building the handler is rethrown as a
            // VWException carrying the message key and the original exception text, so
            // construction never yields a step without a handler.
            throw new VWException ("vw.api.VWCompoundStepDefinitionErrorInArrayHandler", 
                                    "exception initializing the array handler, {0}", e.toString());
        }
    }

    /**
     * Constructs an empty compound step definition.
     *
     * @param theMap the map associated with the step.
     */
    protected VWCompoundStepDefinition(VWMapDefinition theMap) throws VWException
    {
        // Same handler setup as the other constructors; only the superclass initialisation
        // differs.
        super(theMap);
        try {
            Class c = Class.forName("filenet.vw.api.VWInstructionDefinition");
            instructionsHandler = new VWArrayHandler(c);
        }
        catch (Exception e) {
            throw new VWException ("vw.api.VWCompoundStepDefinitionErrorInArrayHandler", 
                                    "exception initializing the array handler, {0}", e.toString());
        }
    }

    /**
     * Constructs a compound step definition, given a stepPalette definition.
     *
     * @param theStepPalette the stepPalette associated with the step.
     */
    protected VWCompoundStepDefinition(VWStepPaletteDefinition theStepPalette) throws VWException
    {
        // A step built from a step palette still gets its own instruction handler here.
        super(theStepPalette);
        try {
            Class c = Class.forName("filenet.vw.api.VWInstructionDefinition");
            instructionsHandler = new VWArrayHandler(c);
        }
        catch (Exception e) {
            throw new VWException ("vw.api.VWCompoundStepDefinitionErrorInArrayHandler", 
                                    "exception initializing the array handler, {0}", e.toString());
        }
    }

    /**
     * Constructs an empty compound step definition with the given identifier.
     */
    protected VWCompoundStepDefinition(int theStepId) throws VWException
    {
        // Builds a step known only by its ID; the handler setup is identical to the other
        // constructors.
        super(theStepId);
        try {
            Class c = Class.forName("filenet.vw.api.VWInstructionDefinition");
            instructionsHandler = new VWArrayHandler(c);
        }
        catch (Exception e) {
            throw new VWException ("vw.api.VWCompoundStepDefinitionErrorInArrayHandler", 
                                    "exception initializing the array handler, {0}", e.toString());
        }
    }

    /**
     * Gets all the instructions defined in the compound step.
     *
     * @return the array of instructions.
     */
    public VWInstructionDefinition[] getInstructions() throws VWException
    {
        // The handler turns the raw field into the returned array; toXML and toXPDL both read
        // instructions through this method rather than through the field.
        return (VWInstructionDefinition[])instructionsHandler.getElements(instructions);
    }

    /**
     * Sets the instructions defined in the compound step.
     *
     * @param theInstructions the array of instructions.
     */
    public void setInstructions(VWInstructionDefinition[] theInstructions) throws VWException {
        // The replacement must have exactly as many entries as the handler currently counts, so
        // this method can only swap instructions in place, never add or remove any. For example, a
        // step holding 3 instructions accepts only a 3-element array. A null array fails on the
        // length read before this check.
        if ( theInstructions.length != instructionsHandler.getElementCount() ) {
            throw new VWException ("vw.api.VWCompoundStepDefinitionSetInstructionsBadLength",
                                   "Parameter theInstructions actual length is {0}, expected length should be {1}.", String.valueOf(theInstructions.length), String.valueOf(instructionsHandler.getElementCount()));
        }
        for ( int i=0; i < theInstructions.length; i++ ) {
            // Slots are overwritten one by one in the existing array, so the array object and the
            // handler's count stay as they were.
            instructions[i] = theInstructions[i];
        }
    }

    /**
     * Deletes the instruction from the compound step using the ID specified.
     *
     * @param theInstructionId the instruction identifier.
     */
    public void deleteInstruction(int theInstructionId) throws VWException
    {
        // The handler searches the array for the entry whose int field named instructionId equals
        // the argument; -1 means no match, which is reported as a VWException.
        int index = instructionsHandler.getIndexFromIntFieldValue(instructions, "instructionId", theInstructionId);
        if ( index == -1 ) {
            throw new VWException ("vw.api.VWVWCompoundStepDefinitionInstructionNotFound",
                                   "No instruction found with ID equal to {0} in this compound step definition.", String.valueOf(theInstructionId));
        }
        //if the instruction is receive or reply, use the map reference to invoke the removeStepRef() on the
        //appropriate partnerlink objects to remove this instruction *before* it is removed
        if((instructions[index].getAction() == VWActionType.ACTION_TYPE_RECEIVE) &&
            ((VWReceiveInstruction)instructions[index]).getPartnerLinkName() != null &&
            ((VWReceiveInstruction)instructions[index]).getPartnerLinkName().length() > 0 &&
            getMap() != null)
        {
          // The partner link is looked up by the instruction's partner-link name on the map's
          // workflow, and this step reference is dropped while the instruction is still in the
          // array. A null or empty name, or a step with no map, skips this.
          getMap().getWorkflow().getPartnerLink( ((VWReceiveInstruction)instructions[index]).getPartnerLinkName() ).removeReceiveStepRef( (VWReceiveInstruction)instructions[index] );
        }
        if((instructions[index].getAction() == VWActionType.ACTION_TYPE_REPLY) &&
            ((VWReplyInstruction)instructions[index]).getPartnerLinkName() != null &&
            ((VWReplyInstruction)instructions[index]).getPartnerLinkName().length() > 0 &&
            getMap() != null)
        {
          // Same unregistration as for receive instructions, but for reply instructions and the
          // partner link's reply references.
          getMap().getWorkflow().getPartnerLink( ((VWReplyInstruction)instructions[index]).getPartnerLinkName() ).removeReplyStepRef( (VWReplyInstruction)instructions[index] );
        }

        // Only after any partner-link cleanup does the handler remove the entry at the found
        // index.
        instructionsHandler.deleteElementFromArray(instructions, index);
    }

    /**
     * creates an empty instruction.
     *
     * @return the empty instruction.
     * @exception VWException Thrown when an error occurs.
     */
    protected VWInstructionDefinition createEmptyInstruction() throws VWException
    {
        // Unlike the public create methods, this builds an instruction with the no-argument
        // constructor, so it gets no owning step, ID or action from here.
        VWInstructionDefinition newInstruction = new VWSimpleInstruction();
        // addElementToArray returns the array that now holds the new entry, and it is assigned
        // back to the field. Every create method below follows this step, so the field always
        // points at the array the handler last produced.
        instructions = (VWInstructionDefinition [])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /**
     * Creates a call instruction for the named map.
     *
     * @param theMapName name of the map that will be called.
     * @return the instruction.
     * @exception VWException Thrown when an error occurs.
     */
    public VWInstructionDefinition createCallInstruction(String theMapName) throws VWException
    {
        // A call instruction carries a single parameter: params[0] holds the name of the map to
        // call, which toXPDL later resolves with getMapIndex.
        String[] params = new String[1];
        params[0] = theMapName;
        VWInstructionDefinition newInstruction
            = new VWSimpleInstruction(this, getNextAvailableId(), VWActionType.ACTION_TYPE_CALL, params);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /**
     * Creates a delay instruction.
     *
     * @param delay the delay period.
     * @return the instruction.
     * @exception VWException Thrown when an error occurs.
     */
    public VWInstructionDefinition createDelayInstruction(String delay) throws VWException
    {
        // The delay text is stored unparsed as the single parameter of a DELAY instruction.
        String[] params = new String[1];
        params[0] = delay;
        VWInstructionDefinition newInstruction
            = new VWSimpleInstruction(this, getNextAvailableId(), VWActionType.ACTION_TYPE_DELAY, params);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /**
     * Creates a WFE instruction.
     *
     * @param theTimeOut the timeout value.
     * @param theEventNumLocation the event number location.
     * @return the instruction.
     * @exception VWException Thrown when an error occurs.
     */
    public VWInstructionDefinition createWFEInstruction
    ( String theTimeOut,
      String theEventNumLocation
      ) throws VWException
    {
        // Wait-for-event instructions use their own class, built from the timeout and event-number
        // location, but they still get the next ID and are appended the same way.
        VWInstructionDefinition newInstruction
            = new VWWFEInstruction(this, getNextAvailableId(), theTimeOut, theEventNumLocation);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }


    /**
     * Creates an Invoke instruction.
     *
     * @param thePartnerLinkName partner link name.
     * @param theOperationName operation name.
     * @return the instruction.
     * @exception VWException Thrown when an error occurs.
     */
    public VWInstructionDefinition createInvokeInstruction
    ( String thePartnerLinkName, String theOperationName
      ) throws VWException
    {
        // Invoke instructions are built by their own class from the partner link and operation
        // names and are given this step as owner, which clone later re-points.
        VWInstructionDefinition newInstruction
            = new VWInvokeInstruction(this, getNextAvailableId(), thePartnerLinkName, theOperationName);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /**
     * Creates a Reply instruction.
     *
     * @param thePartnerLinkName partner link name.
     * @param theOperationName operation name.
     * @return the instruction.
     * @exception VWException Thrown when an error occurs.
     */
    public VWInstructionDefinition createReplyInstruction
    ( String thePartnerLinkName, String theOperationName
      ) throws VWException
    {
        // Reply instructions reference a partner link by name; deleteInstruction uses that name to
        // unregister them before removal.
        VWInstructionDefinition newInstruction
            = new VWReplyInstruction(this, getNextAvailableId(), thePartnerLinkName, theOperationName);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }


    /**
     * Creates a Receive instruction.
     *
     * @param thePartnerLinkName partner link name.
     * @param theOperationName operation name.
     * @return the instruction.
     * @exception VWException Thrown when an error occurs.
     */
    public VWInstructionDefinition createReceiveInstruction
    ( String thePartnerLinkName, String theOperationName
      ) throws VWException
    {
        // Receive instructions reference a partner link by name; deleteInstruction uses that name
        // to unregister them before removal.
        VWInstructionDefinition newInstruction
            = new VWReceiveInstruction(this, getNextAvailableId(), thePartnerLinkName, theOperationName);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }


    /**
     * Creates an EndTimer instruction.
     *
     * @param theTimer the timer name.
     * @return the instruction.
     * @exception VWException Thrown when an error occurs.
     */
    public VWInstructionDefinition createEndTimerInstruction(String theTimer) throws VWException
    {
        // The timer name becomes the single parameter of an END_TIMER instruction.
        String[] params = new String[1];
        params[0] = theTimer;
        VWInstructionDefinition newInstruction
            = new VWSimpleInstruction(this, getNextAvailableId(), VWActionType.ACTION_TYPE_END_TIMER, params);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /**
     * Builds a RESUME_TIMER instruction whose single parameter is the timer name.
     */
    public VWInstructionDefinition createResumeTimerInstruction(String theTimer) throws VWException
    {
        String[] params = new String[1];
        params[0] = theTimer;
        VWInstructionDefinition newInstruction
            = new VWSimpleInstruction(this, getNextAvailableId(), VWActionType.ACTION_TYPE_RESUME_TIMER, params);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /**
     * Builds a SUSPEND_TIMER instruction whose single parameter is the timer name.
     */
    public VWInstructionDefinition createSuspendTimerInstruction(String timer) throws VWException
    {
        String[] params = new String[1];
        params[0] = timer;
        VWInstructionDefinition newInstruction
            = new VWSimpleInstruction(this, getNextAvailableId(), VWActionType.ACTION_TYPE_SUSPEND_TIMER, params);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /**
     * Builds a RETURN instruction whose single parameter is the retry option text, stored
     * unchanged.
     */
    public VWInstructionDefinition createReturnInstruction(String retryOption) throws VWException
    {
        String[] params = new String[1];
        params[0] = retryOption;
        VWInstructionDefinition newInstruction
            = new VWSimpleInstruction(this, getNextAvailableId(), VWActionType.ACTION_TYPE_RETURN, params);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    public VWInstructionDefinition createExecuteInstruction
    ( String theQueueName, String theOperationName, String[] theParamList
      ) throws VWException
    {
        // Parameter layout is queue name, operation name, then each entry of the list in order.
        // For example, a 3-entry list gives a 5-slot array [queue, operation, p0, p1, p2]. A null
        // list fails on its length read.
        String[] params = new String[2 + theParamList.length];
        params[0] = theQueueName;
        params[1] = theOperationName;
        for(int i=2; i < params.length;i++)
        {
          // Offset by 2 because the first two slots already hold the queue and operation names.
          params[i] = theParamList[i-2];
        }
        VWInstructionDefinition newInstruction
            = new VWSimpleInstruction(this, getNextAvailableId(), VWActionType.ACTION_TYPE_EXECUTE, params);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    public VWInstructionDefinition createDatabaseExecuteInstruction
    ( String theDatabaseName, String theProcedureName, String[] theParamList
      ) throws VWException
    {
        // Same layout as createExecuteInstruction, with database name and procedure name in the
        // first two slots and the list copied from slot 2 onward.
        String[] params = new String[2 + theParamList.length];
        params[0] = theDatabaseName;
        params[1] = theProcedureName;
        for (int i=2; i < params.length;i++)
        {
          params[i] = theParamList[i-2];
        }
        VWInstructionDefinition newInstruction
            = new VWSimpleInstruction(this, getNextAvailableId(), VWActionType.ACTION_TYPE_DB_EXECUTE, params);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    public VWInstructionDefinition createCreateInstruction
    ( String theWorkClassName, String[][] theFieldAssignList
      ) throws VWException
    {
        // A null assignment list counts as zero pairs, giving a one-slot parameter array holding
        // only the work class name.
        int noOfAssignments = (theFieldAssignList==null) ? 0 : theFieldAssignList.length;

        // Layout is the work class name followed by left/right pairs. For example, two pairs give
        // 5 slots: [class, L0, R0, L1, R1].
        String[] params = new String[1 + (2 * noOfAssignments)];
        params[0] = theWorkClassName;

        for(int i=0; i < noOfAssignments; i++)
        {
          // All three row checks throw before any instruction is built or appended, so a bad row
          // leaves the step unchanged.
          if (theFieldAssignList[i] == null) {
            throw new VWException ("vw.api.VWCompoundStepDefinitionAssignmentArrayNullRow", 
                                   "Assignment array has a null row, index {0}.", String.valueOf(i));
          }
          else if (theFieldAssignList[i].length != 2) {
            // Each row must have exactly two entries, the left and right sides of one assignment.
            throw new VWException ("vw.api.VWCompoundStepDefinitionAssignmentArrayWrongDimension", 
                                   "Assignment array wrong dimension, row {0} has {1} elements, should have 2 (representing the left and right values of the assignment)", String.valueOf(i), String.valueOf(theFieldAssignList[i].length));
          }
          // Neither side of an assignment may be null.
          if (theFieldAssignList[i][0] == null || theFieldAssignList[i][1] == null) {
            throw new VWException ("vw.api.VWCompoundStepDefinitionAssignmentArrayNullElement", 
                                   "Assignment array contains a null entry in row {0}",
                                   String.valueOf(i));
          }
          // Pair i lands at slots 1+2i and 2+2i; for i=1 that is slots 3 and 4.
          params[1+(i*2)] = theFieldAssignList[i][0];
          params[2+(i*2)] = theFieldAssignList[i][1];
        }

        VWInstructionDefinition newInstruction
            = new VWSimpleInstruction(this, getNextAvailableId(), VWActionType.ACTION_TYPE_CREATE, params);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    public VWInstructionDefinition createRollbackCheckpointInstruction
    ( String theReDoFlag,
      String theCompCallIS, 
      String[] theNonRollbackFieldList
      ) throws VWException
    {
        // A null field list becomes an empty array rather than null, so the rollback instruction
        // always receives an array.
        int fieldListLen = (theNonRollbackFieldList != null) ? theNonRollbackFieldList.length : 0;
        String[] params = new String[fieldListLen];
        for (int i=0; i<fieldListLen; i++)  {
          params[i] = theNonRollbackFieldList[i];
        }
        // The rollback instruction takes its arguments in a different order from this method:
        // field list, the compensation value, then the redo flag.
        VWInstructionDefinition newInstruction
            = new VWRollbackInstruction(this, getNextAvailableId(), params, theCompCallIS, theReDoFlag);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    public VWInstructionDefinition createAssignInstruction(String[][] assignPairs) throws VWException
    {
        // A null list yields an empty parameter array, so an ASSIGN instruction with no pairs is
        // still created and appended.
        int arrayLen = (assignPairs==null) ? 0: assignPairs.length;
        String[] params = new String[2 * arrayLen];
        // Each row is checked for null, for length 2 and for null entries, and any failure throws
        // before the instruction is appended.
        for(int i=0; i < arrayLen; i++) {
           if (assignPairs[i] == null) {
               throw new VWException ("vw.api.VWCompoundStepDefinitionAssignmentArrayNullRow", 
                                   "Assignment array has a null row, index {0}.", String.valueOf(i));
           }
           else if (assignPairs[i].length != 2) {
               throw new VWException ("vw.api.VWCompoundStepDefinitionAssignmentArrayWrongDimension", 
                                   "Assignment array wrong dimension, row {0} has {1} elements, should have 2 (representing the left and right values of the assignment)", String.valueOf(i), String.valueOf(assignPairs[i].length));
           }
           if (assignPairs[i][0] == null || assignPairs[i][1] == null ) {
               throw new VWException ("vw.api.VWCompoundStepDefinitionAssignmentArrayNullElement", 
                                   "Assignment array contains a null entry in row {0}",
                                   String.valueOf(i));
           }
           // Pairs are flattened in order with no leading slot, so pair i occupies slots 2i and
           // 2i+1. For example, [[a,b],[c,d]] becomes [a,b,c,d]; toXPDL reads them back two at a
           // time.
           params[i*2]     = assignPairs[i][0];
           params[(i*2)+1] = assignPairs[i][1]; 
        }
        VWInstructionDefinition newInstruction
            = new VWSimpleInstruction(this, getNextAvailableId(), VWActionType.ACTION_TYPE_ASSIGN, params);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    /**
     * Passes the same action type as createTerminateBranchInstruction, so the two methods produce
     * identical instructions.
     */
    public VWInstructionDefinition createTerminateInstruction()     throws VWException { return createZeroParamInstruction(VWActionType.ACTION_TYPE_TERMINATE_BRANCH); }

    /**
     * Terminate-branch is the one zero-parameter action that toXPDL can write as a standard
     * EndEvent.
     */
    public VWInstructionDefinition createTerminateBranchInstruction() throws VWException  { return createZeroParamInstruction(VWActionType.ACTION_TYPE_TERMINATE_BRANCH); }

    
    /**
     * Builds a terminate-process instruction through the shared zero-parameter path.
     */
    public VWInstructionDefinition createTerminateProcessInstruction() throws VWException  { return createZeroParamInstruction(VWActionType.ACTION_TYPE_TERMINATE_PROCESS); }

   
    /**
     * Builds a no-op instruction through the shared zero-parameter path.
     */
    public VWInstructionDefinition createNoOpInstruction() throws VWException        { return createZeroParamInstruction(VWActionType.ACTION_TYPE_NO_OP); }

    
    /**
     * Builds a begin-checkpoint instruction through the shared zero-parameter path.
     */
    public VWInstructionDefinition createBeginCheckPointInstruction() throws VWException { return createZeroParamInstruction(VWActionType.ACTION_TYPE_BEGIN_CHECKPOINT); }

    
    /**
     * Builds an end-checkpoint instruction through the shared zero-parameter path.
     */
    public VWInstructionDefinition createEndCheckPointInstruction() throws VWException   { return createZeroParamInstruction(VWActionType.ACTION_TYPE_END_CHECKPOINT); }

    
    /**
     * Builds an end-all-timers instruction through the shared zero-parameter path.
     */
    public VWInstructionDefinition createEndAllTimersInstruction() throws VWException    { return createZeroParamInstruction(VWActionType.ACTION_TYPE_END_ALL_TIMERS); }

    
    public VWInstructionDefinition createBeginTimerInstruction
    ( String theTimerName,
      String theExpirationTime,
      String theISName,
      String thePreemptiveExpirationExpr
      ) throws VWException
    {
      // The preemptive expiration expression is optional. When it is null the array has 3 slots,
      // otherwise a fourth slot holds it, so the parameter count tells readers whether it was
      // given.
      String[] params = null;
      if(thePreemptiveExpirationExpr == null)
      {
        params = new String[3];
      }
      else
      {
        params = new String[4];
        params[3] = thePreemptiveExpirationExpr;
      }
      // Timer name, expiration time and the third value always take slots 0 to 2, whatever the
      // array size.
      params[0] = theTimerName;
      params[1] = theExpirationTime;
      params[2] = theISName;

      VWInstructionDefinition newInstruction
          = new VWSimpleInstruction(this, getNextAvailableId(), VWActionType.ACTION_TYPE_BEGIN_TIMER, params);
      instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
      return newInstruction;
    }


    public VWInstructionDefinition createLogInstruction(String theEventType, String theEventText) throws VWException
    {
      // Log instructions carry two parameters, the event type in slot 0 and the event text in slot
      // 1.
      String[] params = new String[2];
      params[0] = theEventType;
      params[1] = theEventText;

      VWInstructionDefinition newInstruction
          = new VWSimpleInstruction(this, getNextAvailableId(), VWActionType.ACTION_TYPE_LOG, params);
      instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
      return newInstruction;
    }

    protected VWInstructionDefinition createZeroParamInstruction(int theAction) throws VWException
    {
        // Only actions that VWActionType reports as needing no parameters are accepted; any other
        // action throws before an ID is taken or the array changes.
        if ( VWActionType.numberOfParameters(theAction) != 0 ) {
            throw new VWException ("vw.api.VWCompoundStepDefinitionActionNeedsMoreThanZeroParams", 
                                   "The action {0} needs more than 0 parameters.", VWActionType.typeToString(theAction));
        }
        // The parameter array is passed as null rather than empty for zero-parameter actions.
        VWInstructionDefinition newInstruction = new VWSimpleInstruction(this, getNextAvailableId(), theAction, null);
        instructions = (VWInstructionDefinition[])instructionsHandler.addElementToArray(instructions, newInstruction);
        return newInstruction;
    }

    // validates this compound step definition
    public void validate(VWSession theSession, Vector EDefVector) throws VWException
    {
        // Public entry point: wraps the session and the caller's vector in a validation context,
        // and the protected overload reports errors through that context.
        VWValidationContext validationContext = new VWValidationContext(theSession, EDefVector);
        validate(validationContext);
    }

    protected void validate(VWValidationContext validationContext) throws VWException
    {
        
        // The loop bound is the handler's element count, and each instruction validates itself
        // against this step, adding its own errors to the same context.
        int actualInstructionCount = instructionsHandler.getElementCount();
        for ( int i=0; i < actualInstructionCount; i++ ) {
            instructions[i].validate(validationContext, this);
        }

        //Validate rule sets exist.

        for (int i=0; i<3; i++)
        {
            // Checks each of the three rule-set slots kept by the superclass; empty or null slots
            // are skipped.
            if (ruleSets[i] != null && ruleSets[i].length > 0 )
            {
                 for (int j=0; j< ruleSets[i].length; j++)
                 {
                     // The workflow and its base signature are fetched again for every rule-set
                     // name, so a step without a map or workflow leaves both null.
                     VWWorkflowDefinition wflDef = null;
                     VWWorkflowSignature wflSignature = null;
                     if( (getMap() != null) 
                           && (getMap().getWorkflow() != null) )
                           {
                               wflDef = getMap().getWorkflow();
                           }
                     if (wflDef != null)
                     {
                       // The base signature is a second place where a rule-set name may be
                       // declared.
                       wflSignature = wflDef.getBaseWorkflowSignature(validationContext);
                     }

                     // A name passes if the workflow has a rule set with that name or the base
                     // signature lists it. With no workflow every name fails, and each failing
                     // name adds one error.
                     if (!( (wflDef!=null) &&
                           (((wflDef.isExistingRuleSet(ruleSets[i][j])) ||
                            ((wflSignature != null) && (wflSignature.isRulesetName(ruleSets[i][j]))))
                             )
                         )
                       )
                     {
                        VWString theMessage = new VWString ("vw.api.VWCompoundStepDefinitionRuleSetNotExist", 
                                                            "The step rule refers to a non-existent ruleset (\"{0}\").", ruleSets[i][j]);
                        // The error is filed at step level with error severity and names the step,
                        // the missing rule set, the map and the step ID.
                        VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_STEP, VWValidationError.VALIDATION_LEVEL_ERROR,
                        getName(), ruleSets[i][j], theMessage.toString(), getMap().getName(), getStepId());
                        // Errors are collected in the context rather than thrown, so validation
                        // carries on through the remaining names.
                        validationContext.addValidationError(theError);
                     }
                 }
            }
        }
    }

    public void toXML(StringBuffer theBuffer) throws VWException
    {
        // Three tabs indent the step's attributes and child elements, one level below the two-tab
        // CompoundStep tag.
        final String ATTRIB_INDENT = "\t\t\t";
        if(theBuffer == null){
            // A null buffer is rejected before anything is written.
            throw new VWException ("vw.api.VWCompoundStepDefinitionNullBuffer", 
            "buffer parameter cannot be null.");
        }

        // start step
        theBuffer.append("\t\t<CompoundStep\n");

        // StepId is always written; it is the first attribute, so every later attribute starts
        // with its own newline.
        theBuffer.append(ATTRIB_INDENT + "StepId=\"" + Integer.toString(getStepId()) + "\"");

        // Name, description, documentation and author tool are written only when non-null, and
        // their values are escaped with VWXMLHandler.toXMLString.
        if(getName() != null) theBuffer.append("\n" + ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(getName()) + "\"");

        if(getDescription() != null) theBuffer.append("\n" + ATTRIB_INDENT + "Description=\"" + VWXMLHandler.toXMLString(getDescription()) + "\"");

        if(getDocumentation() != null) theBuffer.append("\n" + ATTRIB_INDENT + "Documentation=\"" + VWXMLHandler.toXMLString(getDocumentation()) + "\"");

        if(getAuthorTool() != null) theBuffer.append("\n" + ATTRIB_INDENT + "AuthorTool=\"" + VWXMLHandler.toXMLString(getAuthorTool()) + "\"");

        if(getLocation() != null)
        {
            // Both coordinates come from the same location object, so they are written together or
            // not at all.
            theBuffer.append("\n" + ATTRIB_INDENT + "XCoordinate=\"" + Integer.toString(getLocation().x) + "\"");
            theBuffer.append("\n" + ATTRIB_INDENT + "YCoordinate=\"" + Integer.toString(getLocation().y) + "\"");
        }

        // A join step ID of -1 means no join step, and the attribute is omitted.
        if(getJoinStepId() != -1) theBuffer.append("\n" + ATTRIB_INDENT + "JoinStepId=\"" + Integer.toString(getJoinStepId()) + "\"");

        // always output the split and join types
        theBuffer.append("\n" + ATTRIB_INDENT + "JoinType=\"" + VWJoinType.typeToString(getJoinType()) + "\"");
        // Split type is written as its type name, like the join type above.
        theBuffer.append("\n" + ATTRIB_INDENT + "SplitType=\"" + VWSplitType.typeToString(getSplitType()) + "\"");

        // finish step attributes
        theBuffer.append(">\n");

        // instructions, route, rule set
        VWInstructionDefinition [] InstArray = getInstructions();
        // Each instruction writes its own XML element, in array order.
        if(InstArray != null){
            for(int i=0;i<InstArray.length;i++){
                InstArray[i].toXML(theBuffer);
            }
        }

        // Outgoing routes follow the instructions, each writing its own element.
        VWRouteDefinition [] r = getNextRoutes();
        if(r != null){
            for(int i=0;i<r.length;i++){
                r[i].toXML(theBuffer);
            }
        }

        // rule set 0 is written as the pre rule, rule set 2 as the post rule
        for(int i=0;i<3;i+=2)
        {
            // The loop visits slots 0 and 2 only, so slot 1 is never written here. The opening and
            // closing tags come from the switches, so they appear only if PRE_RULESETS and
            // POST_RULESETS equal those indexes, while the expressions are written either way.
            if (ruleSets[i] != null && ruleSets[i].length > 0 )
            {
                switch(i)
                {
                    case PRE_RULESETS:
                        theBuffer.append(ATTRIB_INDENT + "<PreRule>\n");
                        break;
                    case POST_RULESETS:
                        theBuffer.append(ATTRIB_INDENT + "<PostRule>\n");
                        break;
                }

                // Each rule-set name becomes one escaped Expression element inside the rule tag.
                for (int j=0; j< ruleSets[i].length; j++) theBuffer.append(ATTRIB_INDENT + "\t<Expression Val=\"" + VWXMLHandler.toXMLString(ruleSets[i][j]) + "\" />\n");

                switch(i)
                {
                    case PRE_RULESETS:
                        theBuffer.append(ATTRIB_INDENT + "</PreRule>\n");
                        break;
                    case POST_RULESETS:
                        theBuffer.append(ATTRIB_INDENT + "</PostRule>\n");
                        break;
                }
            }
        }

        // attributes
        if(attributes != null) attributes.toXML(theBuffer,ATTRIB_INDENT);

        // done
        theBuffer.append("\t\t</CompoundStep>\n");
    }

    public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
    {
        // Each indent is one level deeper than the previous one; A is the caller's level for the
        // Activity element itself.
        final String indentB = VWXMLHandler.incXMLIndent(indentA);
        final String indentC = VWXMLHandler.incXMLIndent(indentB);
        final String indentD = VWXMLHandler.incXMLIndent(indentC);
        final String indentE = VWXMLHandler.incXMLIndent(indentD);

        if(theBuffer == null)
        {
            // A null buffer is rejected before anything is written.
            throw new VWException ("vw.api.VWCompoundStepDefinitionXPDLNullBuffer", 
                                   "toXPDL buffer parameter cannot be null.");
        }

        // getMap() must be non-null here, and the workflow must belong to a workflow collection,
        // otherwise the Activity ID below cannot be formed.
        VWWorkflowDefinition wfdef = getMap().getWorkflow();
        if(wfdef.getWorkflowCollection() == null)
        {
            throw new VWException ("vw.api.VWCompoundStepDefinitionNullWorkflowCollection", 
                                   "The XPDL string cannot be created for this step definition. The necessary reference to a containing workflow collection definition is null. \nEnsure that the workflow collection definition containing this step definition is specified.");
        }

        // The Activity ID joins the workflow's index in its collection, the map's index in the
        // workflow, the step target type name and the step ID, so it depends on the current order
        // of workflows and maps.
        theBuffer.append(indentA + "<Activity Id=\"" + 
        "Workflow" + wfdef.getWorkflowCollection().getWorkflowIndex(wfdef.getName()) + 
        ".Map" + wfdef.getMapIndex(getMap().getName()) + 
        "." + VWAssociationTargetType.typeToString(VWAssociationTargetType.TARGET_TYPE_STEP) + Integer.toString(getStepId()) + "\"");
        if(getName() != null) theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(getName()) + "\"");
        // Only the map's designated first step is flagged as the start activity.
        if (stepId == VWMapDefinition.FIRST_STEP_ID)
        {
          theBuffer.append(" StartActivity=\"true\"");
        }
        // CompoundStep is an extension attribute on the Activity
        theBuffer.append(" fn:CompoundStep=\"true\"");
        if(getAuthorTool() != null) theBuffer.append(" fn:AuthorTool=\"" + VWXMLHandler.toXMLString(getAuthorTool()) + "\"");
        theBuffer.append(">\n");
        if(getDescription() != null) theBuffer.append(indentB + "<Description>" + VWXMLHandler.toXMLString(getDescription()) + "</Description>\n");

        
        // The scan below decides whether the instructions can be written as standard XPDL elements
        // or must all go inside the fn:CompoundStep extension.
        VWInstructionDefinition [] InstructionArray = getInstructions();
        // see if the instructions can be handled with XPDL extensions
        boolean canHandleInstructionsWithXPDL = true;
        // Special activities are call, create, invoke, receive, reply and terminate-branch; XPDL
        // can express at most one of them per activity.
        boolean foundSpecialActivity = false;  // call, create, invoke, receive, reply, terminate
        boolean foundAssignments = false;
        if (InstructionArray != null)
        {
          for(int i=0;i<InstructionArray.length;i++)
          {
            // Standard output is possible only when the step holds at most one special activity
            // plus any number of assignments. For example, one CALL to an existing map with two
            // ASSIGNs passes, while two CALLs, or any DELAY, send everything to the extension.
            int actionType = InstructionArray[i].getAction();
            if (actionType != VWActionType.ACTION_TYPE_CALL && actionType != VWActionType.ACTION_TYPE_CREATE && actionType != VWActionType.ACTION_TYPE_INVOKE &&
              actionType != VWActionType.ACTION_TYPE_RECEIVE && actionType != VWActionType.ACTION_TYPE_REPLY && actionType != VWActionType.ACTION_TYPE_TERMINATE_BRANCH)
            {
              // Assignments do not disable standard output; they are written later as XPDL
              // Assignments.
              if (actionType == VWActionType.ACTION_TYPE_ASSIGN)
              {
                foundAssignments = true;
              }
              else
              {
                // any other instruction is written out inside fn:CompoundStep instead
                canHandleInstructionsWithXPDL = false;
              }
            }
            else
            {
              // A second special activity always forces the extension path.
              if (foundSpecialActivity)
              {
                // already found a special activity so we can't handle it
                // with extension elements
                canHandleInstructionsWithXPDL = false;
              }
              else
              {
                // just do a map or workflow name check
                if (actionType == VWActionType.ACTION_TYPE_CREATE || actionType == VWActionType.ACTION_TYPE_CALL)
                {
                  // Call and create instructions are built as simple instructions, and their first
                  // parameter names the target map or workflow.
                  VWSimpleInstruction inst = (VWSimpleInstruction)InstructionArray[i];
                  String [] params = inst.getParams();
                  if (params != null && params.length > 0)
                  {
                    int index = -1;
                    try
                    {
                      if (actionType == VWActionType.ACTION_TYPE_CREATE)
                      {
                        // CREATE names a workflow in the collection, while CALL names a map in
                        // this workflow.
                        index = getMap().getWorkflow().getWorkflowCollection().getWorkflowIndex(params[0]);
                      }
                      else
                      {
                        index = wfdef.getMapIndex(params[0]);
                      }
                    }
                    catch(VWException e)
                    {
                      // name was not a valid map or workflow
                    }
                    // An unknown target name, or a CREATE carrying field assignments, forces the
                    // extension path.
                    if (index == -1 || (actionType == VWActionType.ACTION_TYPE_CREATE && params.length > 1))
                    {
                      // couldn't find an existing workflow or map with that name in this collection
                      // so can't use extension processing for this plus all the assignments
                      canHandleInstructionsWithXPDL = false;
                    }
                  }
                }
              }
              // Set after the first special activity so that any later one is caught by the check
              // above.
              foundSpecialActivity = true;
            }
          }
        }

        // XPDL Blocks or Extensions based on what we found above...
        if (canHandleInstructionsWithXPDL && foundSpecialActivity)
        {
          // there is only one special activity so it is written as standard XPDL
          for(int i=0;i<InstructionArray.length;i++)
          {
            // Only the single special activity produces an element here; assignments in the same
            // array are skipped in this pass.
            int actionType = InstructionArray[i].getAction();
            if (actionType == VWActionType.ACTION_TYPE_CALL)
            {
              VWSimpleInstruction inst = (VWSimpleInstruction)InstructionArray[i];
              String [] params = inst.getParams();
              // The call becomes a BlockActivity whose ActivitySetId is built from the workflow
              // index and the called map's index.
              theBuffer.append(indentB + "<BlockActivity ActivitySetId=\"" + "Process" + 
              wfdef.getWorkflowCollection().getWorkflowIndex(wfdef.getName()) + 
              ".Map" + wfdef.getMapIndex(params[0]) + "\"/>\n");
            }
            else if (actionType == VWActionType.ACTION_TYPE_TERMINATE_BRANCH)
            {
              // Terminate-branch is expressed as an empty EndEvent.
              theBuffer.append(indentB + "<Event>\n");
              theBuffer.append(indentC + "<EndEvent/>\n");
              theBuffer.append(indentB + "</Event>\n");
            }
            else if (actionType == VWActionType.ACTION_TYPE_CREATE || actionType == VWActionType.ACTION_TYPE_INVOKE || actionType == VWActionType.ACTION_TYPE_RECEIVE || actionType == VWActionType.ACTION_TYPE_REPLY)
            {
              // Create, invoke, receive and reply share one Implementation element; create uses a
              // SubFlow and the others a Task.
              theBuffer.append(indentB + "<Implementation>\n");
              if (actionType == VWActionType.ACTION_TYPE_CREATE)
              {
                VWSimpleInstruction inst = (VWSimpleInstruction)InstructionArray[i];
                String [] params = inst.getParams();
                if (params != null && params.length > 0)
                {
                  // The SubFlow ID is the index of the named workflow in the collection.
                  theBuffer.append(indentC + "<SubFlow Id=\"" + getMap().getWorkflow().getWorkflowCollection().getWorkflowIndex(params[0]) + "\">\n");
                  if (params.length > 1){
                    theBuffer.append(indentD + "<ActualParameters>\n");
                    // Starting at 2 and stepping by 2 picks the right-hand side of each pair. For
                    // example, [wc, L0, R0, L1, R1] writes R0 then R1, and null entries are
                    // skipped.
                    for(int p = 2; p < params.length; p+=2){
                        if(params[p] != null) theBuffer.append(indentE + "<ActualParameter>" + VWXMLHandler.toXMLString(params[p]) + "</ActualParameter>\n");
                    }
                    theBuffer.append(indentD + "</ActualParameters>\n");
                  }
                  theBuffer.append(indentC + "</SubFlow>\n");
                }
              }
              else
              {
                // Add the task
                theBuffer.append(indentC + "<Task>\n");
                // Invoke, receive and reply instructions write their own task content one level
                // deeper.
                if (actionType == VWActionType.ACTION_TYPE_INVOKE)
                {
                  ((VWInvokeInstruction)InstructionArray[i]).toXPDL(indentD, theBuffer);
                }
                else if (actionType == VWActionType.ACTION_TYPE_RECEIVE)
                {
                  ((VWReceiveInstruction)InstructionArray[i]).toXPDL(indentD, theBuffer);
                }
                else if (actionType == VWActionType.ACTION_TYPE_REPLY)
                {
                  ((VWReplyInstruction)InstructionArray[i]).toXPDL(indentD, theBuffer);
                }
                theBuffer.append(indentC + "</Task>\n");
              }
              theBuffer.append(indentB + "</Implementation>\n");
            }
          }
        }

        // transition restrictions
        if (getJoinType() != VWJoinType.JOIN_TYPE_NONE || getSplitType() != VWSplitType.SPLIT_TYPE_NONE)
        {
          // Transition restrictions are written only when a join or a split is set; in both cases
          // OR is written as XOR.
          theBuffer.append(indentB + "<TransitionRestrictions>\n");
          theBuffer.append(indentC + "<TransitionRestriction>\n");
          if (getJoinType() == VWJoinType.JOIN_TYPE_AND)
          {
            theBuffer.append(indentD + "<Join Type=\"AND\"/>\n");
          }
          else if (getJoinType() == VWJoinType.JOIN_TYPE_OR)
          {
            theBuffer.append(indentD + "<Join Type=\"XOR\"/>\n");
          }
          if (getSplitType() == VWSplitType.SPLIT_TYPE_AND)
          {
            theBuffer.append(indentD + "<Split Type=\"AND\"/>\n");
          }
          else if (getSplitType() == VWSplitType.SPLIT_TYPE_OR)
          {
            theBuffer.append(indentD + "<Split Type=\"XOR\"/>\n");
          }
          theBuffer.append(indentC + "</TransitionRestriction>\n");
          theBuffer.append(indentB + "</TransitionRestrictions>\n");
        }

        
        // Output the assignment instructions using the extension elements
        if (canHandleInstructionsWithXPDL && foundAssignments)
        {
          // The Assignments wrapper opens only at the first non-null target, so no empty wrapper
          // is written.
          boolean foundOne = false;
          // Assignments before any other instruction are marked Start and all later ones End. For
          // example, ASSIGN, CALL, ASSIGN gives Start for the first assignment and End for the
          // second.
          String assignTime = "Start";
          for(int i=0;i<InstructionArray.length;i++)
          {
            if (InstructionArray[i].getAction() != VWActionType.ACTION_TYPE_ASSIGN)
            {
              assignTime = "End";  // assignments after any other instruction are marked as End
            }
            else
            {
              VWSimpleInstruction inst = (VWSimpleInstruction)InstructionArray[i];
              String [] params = inst.getParams();

              if (params != null){
                // Parameters are read as target/expression pairs; the extra increment inside the
                // body moves past the expression just written.
                for(int p = 0; p < params.length; p++){
                  if(params[p] != null) {
                    if(!foundOne)
                    {
                      theBuffer.append(indentB + "<Assignments>\n");
                      foundOne = true;
                    }
                    theBuffer.append(indentC + "<Assignment AssignTime=\"" + assignTime + "\">\n");
                    theBuffer.append(indentD + "<Target>" + VWXMLHandler.toXMLString(params[p]) + "</Target>\n");
                    p++;
                    theBuffer.append(indentD + "<Expression>" + VWXMLHandler.toXMLString(params[p]) + "</Expression>\n");
                    theBuffer.append(indentC + "</Assignment>\n");
                  }
                }
              }
            }
          }
          if(foundOne)
          {
            theBuffer.append(indentB + "</Assignments>\n");
          }
        }

        // write the graphics infos
        org.w3c.dom.Node node = (org.w3c.dom.Node) getOriginalNodeGraphicsInfosNode();
        // Graphics info is written from the step location together with any node stored from an
        // earlier parse.
        VWXPDL_20_parser.writeXPDLNodeGraphicsInfos(getLocation(), null, null, false, node, indentB, theBuffer);
        // An empty Extensions element is written before the fn:CompoundStep element.
        theBuffer.append(indentB + "<Extensions/>\n");

        // fn:CompoundStep extension holds the documentation, the instructions not
        // handled above, the rules and the attributes

        theBuffer.append(indentB + "<fn:CompoundStep");
        // Documentation goes on the extension element as an attribute rather than in a child
        // element.
        if(getDocumentation() != null) theBuffer.append(" Documentation=\"" + VWXMLHandler.toXMLString(getDocumentation()) + "\"");
        theBuffer.append(">\n");
        // When standard output was ruled out, every instruction goes here in order, including
        // assignments and any special activity.
        if (! canHandleInstructionsWithXPDL)
        {
          // we couldn't handle the instructions so write them all out
          if (InstructionArray != null) {
            for(int i=0;i<InstructionArray.length;i++)
            {
              // Wait-for-event instructions use their own XPDL writer; all the others reuse their
              // XML form.
              if (InstructionArray[i].action == VWActionType.ACTION_TYPE_WAIT_FOR_EVENT)
              {
                ((VWWFEInstruction)InstructionArray[i]).toXPDL(indentC, theBuffer);
              }
              else
              {
                InstructionArray[i].toXML(theBuffer);
              }
            }
          }
        }
        
        // rule sets
        for(int i=0;i<3;i+=2)
        {
            // Rule sets are written the same way as in toXML, but nested inside fn:CompoundStep at
            // indents C and D.
            if (ruleSets[i] != null && ruleSets[i].length > 0 )
            {
                switch(i)
                {
                    case PRE_RULESETS:
                        theBuffer.append(indentC + "<PreRule>\n");
                        break;
                    case POST_RULESETS:
                        theBuffer.append(indentC + "<PostRule>\n");
                        break;
                }

                for (int j=0; j< ruleSets[i].length; j++) theBuffer.append(indentD + "<Expression Val=\"" + VWXMLHandler.toXMLString(ruleSets[i][j]) + "\" />\n");

                switch(i)
                {
                    case PRE_RULESETS:
                        theBuffer.append(indentC + "</PreRule>\n");
                        break;
                    case POST_RULESETS:
                        theBuffer.append(indentC + "</PostRule>\n");
                        break;
                }
            }
        }

        // attributes
        if(attributes != null) attributes.toXML(theBuffer,indentC);

        // finish the fn:CompoundStep
        theBuffer.append(indentB + "</fn:CompoundStep>\n");

        // finish the <Activity>
        theBuffer.append(indentA + "</Activity>\n");
    }

    /**
     * Sets the rules associated with a compound step definition.
     *
     * @param ruleSetSelector specifies the type of rule.
     * @param theRules the array of rules.
     * @exception VWException If there is an error.
     */
    public void setRuleSets(int ruleSetSelector, VWRuleSetDefinition[] theRules) throws VWException
    {
        // the UPDATE_RULESETS selector is not allowed for compound steps
        if (ruleSetSelector == UPDATE_RULESETS)
        {
            // UPDATE_RULESETS is refused with a VWException, and every other selector is passed to
            // the superclass unchanged.
            throw new VWException ("vw.api.VWCompoundStepDefinitionInvalidRuleSetSelector", 
                                   "The parameter ruleSetSelector {0} is invalid, UPDATE_RULESETS cannot be specified for a VWCompoundStepDefinition.", String.valueOf(ruleSetSelector));
        }
        super.setRuleSets(ruleSetSelector, theRules);
    }

    public String toString()
    {
        // Returns the step name alone, which may be null.
        return getName();
    }

    
    protected Object clone()
    {
        try
        {
            // super.clone gives a shallow copy, so the instructions array and handler would still
            // be shared without the steps below.
            VWCompoundStepDefinition compStepDef = (VWCompoundStepDefinition) super.clone();
            // clone the instructions to avoid referencing problems
            if(instructions != null)
            {
                // The array is copied first, and then each non-null slot is replaced by a clone of
                // its instruction.
                compStepDef.instructions = instructions.clone();
                for(int i=0;i<instructions.length;i++)
                {
                    if(instructions[i] != null)
                    {
                        compStepDef.instructions[i] = (VWInstructionDefinition) instructions[i].clone();
                        // invoke, receive and reply instructions reference their owning step
                        if (compStepDef.instructions[i].getAction() == VWActionType.ACTION_TYPE_INVOKE)
                        {
                            ((VWInvokeInstruction) compStepDef.instructions[i]).setMyStepReference(compStepDef);
                        }
                        // Receive and reply copies, like invoke copies, are pointed at the new
                        // step so they do not keep referring to the original.
                        if (compStepDef.instructions[i].getAction() == VWActionType.ACTION_TYPE_RECEIVE)
                        {
                            ((VWReceiveInstruction) compStepDef.instructions[i]).setMyStepReference(compStepDef);
                        }
                        if (compStepDef.instructions[i].getAction() == VWActionType.ACTION_TYPE_REPLY)
                        {
                            ((VWReplyInstruction) compStepDef.instructions[i]).setMyStepReference(compStepDef);
                        }
                    }
                }
            }
            // clone the array handler too, also for a step without instructions
            compStepDef.instructionsHandler = (VWArrayHandler)instructionsHandler.clone();
            return compStepDef;
        }
        catch (Exception ex)
        {
            // Any exception during cloning yields null instead of a partial copy, so callers must
            // check the result.
            return null;
        }
    }

}
