package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;

public final class VWQueueDefinition extends VWTableDefinition implements Serializable, IVWTableDefinition, Cloneable, IVWtoXML {
	private static final long serialVersionUID = 119049L;

	public static String _get_FILE_DATE() {
		return "$Date: 2011-01-19 23:56:43 GMT $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author: Alex Sample;0000000;asample@mail.example (asample) $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision: /main/PUI_451_Int/PUI_460_Int/PUI_460_FP01_Int/1 $";
	}

	/**
	 * The minimum id for processQueues.
	 */
	private static final int MIN_QUEUE_TYPE = 1;
	/**
	 * Specifies that this is a queue ready for processing.
	 */
	public static final int QUEUE_TYPE_PROCESS = 1;
	/**
	 * Specifies that this is an auxiliary queue that is user centric.
	 */
	public static final int QUEUE_TYPE_USER_CENTRIC = 2;
	/**
	 * Specifies that this is an auxiliary queue that is system centric.
	 */
	public static final int QUEUE_TYPE_SYSTEM = 3;
	/**
	 * The maximum id for processQueues.
	 */
	private static final int MAX_QUEUE_TYPE = QUEUE_TYPE_SYSTEM;
	/**
	 * Specifies that this queue is on all servers.
	 */
	public static final int QUEUE_ON_ALL_SERVERS = -1;

	// Indicates whether a queue definition is a connector receivable queue
	protected boolean isConnectorQueue = false;
	/**
	 * Ordered by queue type value minus one; getLocalizedString indexes this array directly, so
	 * adding a queue type means adding its string here in the matching position and raising
	 * MAX_QUEUE_TYPE.
	 */
	private static String[] LocalizedStrings = {
			new VWString("VW.api.VWQueueTypeProcess", "Process").toString(),
			new VWString("VW.api.VWQueueTypeUserCentric", "User-centric").toString(),
			new VWString("VW.api.VWQueueTypeSystem", "System").toString() };

	protected transient VWSystemConfiguration sysConfig = null;
	
	protected String logicalName = null;
	protected int queueType;

	protected VWOperationDefinition[] operations = null;
	protected VWArrayHandler operationsHandler = new VWArrayHandler();
    private VWWorkBasketDefinition[] m_workBasketDefs = new VWWorkBasketDefinition[0];
    private VWArrayHandler m_workBasketDefHandler = new VWArrayHandler();
    private VWWorkBasketDefinition[] m_deletedWorkBasketDefs = new VWWorkBasketDefinition[0];
    private VWArrayHandler m_deletedWorkBasketDefHandler = new VWArrayHandler();

	protected VWQueueDefinition(String theName, int theType) throws VWException {
		// The 2 passed to the base constructor is the table kind used for queues;
		// optionalSystemFields passes the same value.
		super(theName, 2);
		this.queueType = theType;
		this.logicalName = theName;
	}

	/**
	 * Create a field definition for the fields of this queue.
	 * 
	 * @param theName The alpha-numeric symbolic name of the field, such that the first character is a letter and the remaining characters are letters, 
	 *                digits, or underscores. No other characters are allowed, and the field's name cannot be a Java keyword.
	 * @param theType The intended primitive data type stored in the field, which is one of the VWDataType static integer ids.
	 * @param theLength If the data type is a string, this is the maximum length of a value for this field.
	 *                  If the data type is numerical or boolean, this may be any value, and is ignored.
	 * @return This method returns a reference to the newly created field definition.
	 * @exception VWException Any of the listed conditions causes this exception to be thrown.
	 */

	public VWExposedFieldDefinition createFieldDefinition(String theName, int theType, int theLength) throws VWException {
		return super.createFieldDefinition(theName, theType, theLength);
	}

    /**
     * Deletes a field definition from this queue.
     * 
     * @param theName The name of the field definition to delete from the definition object.
     * @exception VWException Throws an exception if the field definition is still used by an Inbasket filter or column,
     *            or if the field definition cannot be deleted.
     */

    public void deleteFieldDefinition(String theName) throws VWException
    {  
        if (theName != null && theName.trim().length() > 0)
        {
            // The raw array is tested first so that a queue with no Inbaskets skips the scan;
            // fields used by no Inbasket filter or column go straight to the base delete.
            if (m_workBasketDefs != null && m_workBasketDefs.length > 0)
            {
                VWWorkBasketDefinition[] workBasketDefs = getWorkBasketDefinitions();
                if (workBasketDefs != null)
                {
                    VWExposedFieldDefinition fieldDef = null;
                    for (int i = 0; i < workBasketDefs.length; i++)
                    {
                        if (workBasketDefs[i] != null)
                        {
                            // Check if the field definition is used by any Inbasket filters - cannot be removed if used
                            VWWorkBasketFilterDefinition[] wbFilterDefs = workBasketDefs[i].getWorkBasketFilterDefinitions();
                            if (wbFilterDefs != null)
                            {
                                for (int j = 0; j < wbFilterDefs.length; j++)
                                {
                                    if (wbFilterDefs[j] != null)
                                    {
                                        fieldDef = wbFilterDefs[j].getSearchField();
                                        // Field names are compared exactly, so case must match.
                                        // The first filter that uses the field stops the delete.
                                        if (fieldDef != null && fieldDef.name.equals(theName))
                                        {
                                            throw new VWException("vw.api.VWQueueDefinitionCantDeleteFiledUsedByWBFilter", 
                                                    "Failed to delete exposed field \"{0}\" - it is being used by Inbasket filter \"{1}\" from Inbasket \"{2}\".", 
                                                    theName, wbFilterDefs[j].getName(), m_workBasketDefs[i].getName());
                                        }
                                    }
                                }
                            }
                            // Check if the field definition is used by any Inbasket columns - cannot be removed if used
                            VWWorkBasketColumnDefinition[] wbColumnDefs = workBasketDefs[i].getWorkBasketColumnDefinitions();
                            if (wbColumnDefs != null)
                            {
                                for (int j = 0; j < wbColumnDefs.length; j++)
                                {
                                    if (wbColumnDefs[j] != null)
                                    {
                                        fieldDef = wbColumnDefs[j].getColumn();
                                        if (fieldDef != null && fieldDef.name.equals(theName))
                                        {
                                            throw new VWException("vw.api.VWQueueDefinitionCantDeleteFiledUsedByWBColumn",
                                                    "Failed to delete exposed field \"{0}\" - it is being used by Inbasket column \"{1}\" from Inbasket \"{2}\".", 
                                                    theName, wbColumnDefs[j].getName(), m_workBasketDefs[i].getName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // Reached when the name is null or blank too; the base class decides what happens to such
        // names.
        super.deleteFieldDefinition(theName);
    }
	
	/**
	 * Create one or more field definitions for the fields of this queue. Each field definition is specified within its
	 * own array element.
	 * 
	 * @param theDefs List of field definitions.
	 * @exception VWException Any of the listed conditions causes this exception to be thrown.
	 */

	public void createFieldDefinitions(VWExposedFieldDefinition[] theDefs) throws VWException {
		super.createFieldDefinitions(theDefs);
	}

	/**
	 * Create an index space definition for the fields. The names of the fields specified to make up the index must be
	 * system-provided or be declared prior to making this call.
	 * 
	 * @param theName The symbolic name to give to the index space definition.
	 * @param theFieldNames The names of the fields, in order, specified for the index being created.
	 * @return A reference to the index space definition object created by this method.
	 * @exception VWException Any of the listed conditions causes this exception to be thrown.
	 */

	public VWIndexDefinition createIndexDefinition(String theName, String[] theFieldNames) throws VWException {

		return super.createIndexDefinition(theName, theFieldNames, false, this);
	}

	protected VWIndexDefinition createIndexDefinition(String theName, String[] theFieldNames, boolean systemIndex)
			throws VWException {

		return super.createIndexDefinition(theName, theFieldNames, systemIndex, this);
	}

	public void deleteIndexDefinition(String theName) throws VWException
    {
	    if (theName != null && theName.trim().length() > 0) {
	      if (m_workBasketDefs != null && m_workBasketDefs.length > 0)
	        {
	          VWWorkBasketDefinition[] workBasketDefs = getWorkBasketDefinitions();
	            if (workBasketDefs != null)
	             {
	                for (int i = 0; i < workBasketDefs.length; i++)
	                {
	                    if (workBasketDefs[i] != null) {
	                        // Check if the index definition is used by any Inbasket definitions
	                        if (theName.trim().equals(workBasketDefs[i].getIndexName())) 
	                         {
	                            throw new VWException ("vw.api.VWQueueDefinitionCantDeleteUsedIndex", "Failed to delete index \"{0}\" - it is being used by Inbasket \"{1}\".", theName, m_workBasketDefs[i].getName());
	                         }
	                     }
	                 }
	           }
	        }
	    }

	    // Runs only after no Inbasket uses the index, since an Inbasket keeps only the index name
	    // and would be left pointing at an index that no longer exists.
	    super.deleteIndexDefinition(theName);

      return;
    }


	/**
	 * Create one or more index definitions for the indexes of this queue definition. Each index definition is
	 * specified within its own array element.
	 * 
	 * @param theDefs An array of index definitions for each desired index.
	 * @exception VWException Any of the listed conditions causes this exception to be thrown.
	 */

	public void createIndexDefinitions(VWIndexDefinition[] theDefs) throws VWException {
		super.createIndexDefinitions(theDefs);
	}

	/**
	 * Get a field definition by name from this queue.
	 * 
	 * @param name The name of the field definition object to find.
	 * @return If the named field is found, a reference to the field definition object is returned, otherwise null.
	 * @exception VWException If any string parameter is null or there is an internal error.
	 */

	public VWExposedFieldDefinition getField(String name) throws VWException {
		return super.getExposedField(name);
	}

	/**
	 * Returns the list of operation definitions in this queue definition.
	 * 
	 * @return The array of operation definitions in this queue definition.
	 * @exception VWException If there is an internal error.
	 */
	public VWOperationDefinition[] getOperations() throws VWException {
		return (VWOperationDefinition[]) operationsHandler.getElements(operations);
	}

	/**
	 * Get the named operation definition.
	 * 
	 * @param theName An operation name to match.
	 * @return The first operation name found with a name matching the specified name.
	 * @exception VWException If there is an internal error, or there is no match found.
	 */

	public VWOperationDefinition getOperation(String theName) throws VWException {
		// The lookup is by the "name" field value; -1 means no operation matched, and this is
		// turned into an exception rather than a null return.
		int i = operationsHandler.getIndexFromStringFieldValue(operations, "name", theName);

		if (i == -1) {
			throw new VWException("vw.api.VWQueueDefinitionOperationNotFound",
					"No operation found with name equal to {0} in this queue definition.", theName);
		}
		return operations[i];
	}

	/**
	 * Delete an operation definitions from this queue definition.
	 * 
	 * @param theName The name of the operation definition to delete locally.
	 * @exception VWException If the name could not be found, or the name is null, or something is wrong.
	 */
	public void deleteOperation(String theName) throws VWException {
		// A null name is rejected before the lookup, so it gets its own error message instead of
		// "not found".
		if (theName == null) {
			throw new VWException("vw.api.VWQueueDefOpNameBad", "Operation name parameter is null.");
		}

		int i = operationsHandler.getIndexFromStringFieldValue(operations, "name", theName);

		if (i == -1) {
			throw new VWException("vw.api.VWQueueDefOperationNameNotFound",
					"operation name not found. Operation names are case sensitive. Check spelling and case.{0}", theName);
		}

		// The removal goes through the handler so the element count stays in step with the array;
		// the shortened array is not assigned back to operations here, unlike createOperation.
		operationsHandler.deleteElementFromArray(operations, i);
		bHasChanged = true;
	}

	/**
	 * Create a new instance of a VWOperationDefinition and return a reference to it. This new operation is inserted into the
	 * list of operations held in this queue definition object. The name parameter is used for the new operation name. Each
	 * newly created operation definition is associated with this queue definition.
	 * 
	 * @param theName The name to associate with the new operation. The name must be unique to the queue definition.
	 * @return Reference to the newly created operation definition.
	 * @exception VWException If the operation name is not unique, or the VWOperationDefinition constructor throws an error.
	 */
	public VWOperationDefinition createOperation(String theName) throws VWException {
		// Names must be unique within the queue; the lookup is case sensitive, as the
		// deleteOperation message says.
		if ((operationsHandler.getIndexFromStringFieldValue(operations, "name", theName)) != -1) {
			throw new VWException("vw.api.VWQueueDefOpAlreadyExists",
					"Attempt to create an operation named {0}, an operation of that name already exists.", theName);
		}

		VWOperationDefinition newOp = new VWOperationDefinition(this, theName);
		// addElementToArray may return a new, larger array, so the result must be assigned back to
		// operations.
		operations = (VWOperationDefinition[]) operationsHandler.addElementToArray(operations, newOp);
		this.bHasChanged = true;
		return newOp;
	}

	/**
	 * Replaces the operation list of this queue definition with the given array.
	 * 
	 * @param theOps The array of operations to be used as the new operation list.
	 */
	protected void createOperations(VWOperationDefinition[] theOps) throws VWException {

		// Every entry is checked before anything is assigned, so a null anywhere leaves the
		// current operations unchanged.
		for (int i = 0; i < theOps.length; i++) {
			if (theOps[i] == null) {
				throw new VWException("vw.api.VWQueueDefNullOpInArray",
						"The Array of Operation Definitions contains a null at index: {0}", String.valueOf(i));
			}
		}

		operations = theOps;
		// The handler count is set to the full array length, so the array must have no spare
		// trailing slots.
		operationsHandler.setElementCount(theOps.length);
		// Loading a whole list marks the definition unchanged, because this replaces state rather
		// than editing it.
		bHasChanged = false;
	}

    /**
     * Get the Inbasket definition with the given name from this queue definition
     * 
     * @param workBasketName The name of the Inbasket definition to get
     * @return The Inbasket with the given name, or null if the Inbasket was not found
     * @exception VWException If there is an internal error, or the given Inbasket name is null 
     */
    public VWWorkBasketDefinition getWorkBasketDefinition(String workBasketName)
        throws VWException
    {
        if (workBasketName == null || workBasketName.trim().length() == 0)
            throw new VWException("vw.api.VWQueueDefinition.getWBDefWithNullName",
                    "Cannot get an Inbasket definition with a null or empty name");
        
        VWWorkBasketDefinition[] wbDefs = getWorkBasketDefinitions();
        VWWorkBasketDefinition result = null;
        String tmpdefName = null;
        String tmpdefAuthoredName = null;
        if (wbDefs != null)
        {
            for (int i = 0; i < wbDefs.length; i++)
            {
                if (wbDefs[i] != null)
                {
                    tmpdefName = wbDefs[i].getName();
                    tmpdefAuthoredName = wbDefs[i].getAuthoredName();
                    // Matches on either the runtime name or the authored name, with exact case;
                    // the first match in array order wins.
                    if ((tmpdefName != null && workBasketName.equals(tmpdefName)) ||
                        (tmpdefAuthoredName != null && workBasketName.equals(tmpdefAuthoredName)))
                    {
                        result = wbDefs[i];
                        break;
                    }
                }
            }
        }
        return result;
    }
	
    /**
     * Returns all of the Inbasket definitions that belong to this queue definition.
     * 
     * @return this method returns a reference to a copy of the interior Inbasket definition array.
     */
    public VWWorkBasketDefinition[] getWorkBasketDefinitions() throws VWException
    {
        VWWorkBasketDefinition[] workBasketDefs = null;
        if (m_workBasketDefHandler.getElementCount() > 0) 
        {
            // Refreshes the backing array from the handler, which may hold more slots than
            // elements, and the copy below means callers cannot change the internal array by
            // editing the result. The result is null, not an empty array, when there are no
            // Inbaskets.
            m_workBasketDefs = (VWWorkBasketDefinition[])m_workBasketDefHandler.getElements(m_workBasketDefs);
            if (m_workBasketDefs != null)
            {
                workBasketDefs = new VWWorkBasketDefinition[m_workBasketDefs.length];
                System.arraycopy(m_workBasketDefs, 0, workBasketDefs, 0, m_workBasketDefs.length);
            }
        }
        return workBasketDefs;
    }

    /**
     * Create an empty Inbasket of the given name.
     * 
     * @param  workBasketName The name of the Inbasket to create
     * @return An empty Inbasket associated with the newly created Inbasket definition
     * @exception VWException If the Inbasket name is null or empty, or if the Inbasket already exists.
     */
    public VWWorkBasketDefinition createWorkBasketDefinition(String workBasketName)
        throws VWException
    {
        return createWorkBasketDefinition(workBasketName, 0);
    }

    protected VWWorkBasketDefinition createWorkBasketDefinition(String workBasketName, int revision)
        throws VWException
     {
        if (workBasketName == null || workBasketName.trim().length() == 0)
            throw new VWException("vw.api.VWQueueDefinition.createWBDefWithNullName",
                    "Cannot create an Inbasket definition with a null or empty name");
        // Cannot create a workbasket definition with an existing name
        int nIndex = m_workBasketDefHandler.getIndexFromStringFieldValue(m_workBasketDefs, "m_name", workBasketName);
        if (nIndex != -1)
            throw new VWException("vw.api.VWQueueDefinition.workbasketAlreadyExists",
                    "A Inbasket definition with that name already exists - {0} ", workBasketName);

        VWWorkBasketDefinition newWorkBasketDef = new VWWorkBasketDefinition(
                revision, workBasketName, this);
        m_workBasketDefs = (VWWorkBasketDefinition[])m_workBasketDefHandler.addElementToArray(m_workBasketDefs, 
                    newWorkBasketDef);
        bHasChanged = true;

        return newWorkBasketDef;
    }

    /**
     * Add the given Inbasket definition to this queue definition
     * 
     * @param  wbDef The Inbasket definition to add
     * @exception VWException If the Inbasket definition is null, or if the Inbasket definition was already added.
     */
    protected void addWorkBasketDefinition(VWWorkBasketDefinition wbDef) throws VWException
    {
        if (wbDef == null)
            throw new VWException("vw.api.VWQueueDefinition.addWBDefWithNullName",
                    "Cannot add a null Inbasket definition");
        // Cannot create a workbasket definition with an existing name
        int nIndex = m_workBasketDefHandler.getIndexFromStringFieldValue(m_workBasketDefs, "m_name", wbDef.getName());
        if (nIndex != -1)
            throw new VWException("vw.api.VWQueueDefinition.workbasketAlreadyExists",
                                  "A Inbasket definition with that name already exists - {0}.", wbDef.getName());

        m_workBasketDefs = (VWWorkBasketDefinition[])m_workBasketDefHandler.addElementToArray(m_workBasketDefs, 
                    wbDef);
        bHasChanged = true;
    }

    /**
     * Delete the Inbasket definition with the given name from this queue definition.
     * 
     * @param  workBasketName The name of the Inbasket definition to delete from this queue definition
     * @return The deleted Inbasket definition.
     * @exception VWException If the Inbasket name is null, empty or not found, if no system configuration is set,
     *            or if the Inbasket is used by a role definition.
     */
    public VWWorkBasketDefinition deleteWorkBasketDefinition(String workBasketName) 
    throws VWException
    {
        if (workBasketName == null || workBasketName.trim().length() == 0)
            throw new VWException("vw.api.VWQueueDefinition.WorkBasketDeleteWithNullName",
                    "Cannot delete an Inbasket with a null or empty name");

        int nIndex = m_workBasketDefHandler.getIndexFromStringFieldValue(m_workBasketDefs, "m_name", workBasketName);
        if (nIndex == -1)
            throw new VWException("vw.api.VWQueueDefinition.WorkBasketNotFound",
                    "No Inbasket found with name equal to \"{0}\".", workBasketName);

        VWWorkBasketDefinition workbasketDef = m_workBasketDefs[nIndex];

        // Deletion needs the system configuration to scan every application space's roles; it is
        // set only through setSystemConfiguration and is transient, so it is null after
        // deserialization until set again.
        if (sysConfig == null)
            throw new VWException("vw.api.VWQueueDefinition.NeedSysConfgOjbToDeleteWorkBasket",
                    "Cannot delete a Inbasket - the VWSystemConfiguration object can not be null");
        VWApplicationSpaceDefinition[] asDefs = sysConfig.getApplicationSpaceDefinitions();
        if (asDefs != null)
        {
            for (int i = 0; i < asDefs.length; i++)
            {
                if (asDefs[i] != null)
                {
                    VWRoleDefinition[] roleDefs = asDefs[i].getRoleDefinitions();
                    if (roleDefs != null)
                    {
                        for (int j = 0; j < roleDefs.length; j++)
                        {
                            if (roleDefs[j] != null)
                            {
                                VWWorkBasketDefinition[] wbDefs = roleDefs[j].getWorkBasketDefinitions();
                                if (wbDefs != null)
                                {
                                    //If the Inbasket is used by any role definition in an application space,
                                    //then it can not be deleted
                                    for (int k = 0; k < wbDefs.length; k++)
                                    {
                                        // A match needs both the Inbasket name and the owning
                                        // queue name, because a role can reference Inbaskets of
                                        // the same name on other queues; only this queue's
                                        // Inbasket blocks the delete.
                                        if (wbDefs[k] != null && wbDefs[k].getName() != null 
                                                              && wbDefs[k].getName().equals(workBasketName)
                                                              && wbDefs[k].getQueueName() != null
                                                              && wbDefs[k].getQueueName().equals(getName()))
                                        {
                                            throw new VWException("vw.api.VWQueueDefinitionCantDeleteWBUsedByRoleDef",
                                                "Failed to delete Inbasket \"{0}\" - it is being used by role \"{1}\" from application space \"{2}\".", 
                                                workBasketName, roleDefs[j].getName(), asDefs[i].getName());
                                        }
                                    }
                                }                                
                            }
                        }
                    }
                }
            }
        }

        // The role check above must finish before this removal; if it threw after the delete, the
        // definition would be gone from the list without being recorded as deleted.
        m_workBasketDefHandler.deleteElementFromArray(m_workBasketDefs, nIndex);
        // Only definitions with a nonzero object id are kept in the deleted list, so the pending
        // deletions hold just the ones that have an id. A definition created in memory (id 0) is
        // dropped and has its references cleared instead.
        if (workbasketDef.getObjId() != 0)
            // only store deleted definitions that have been persisted in the database
            m_deletedWorkBasketDefs = (VWWorkBasketDefinition[])m_deletedWorkBasketDefHandler.addElementToArray(m_deletedWorkBasketDefs, 
                workbasketDef);
        else
            // need to break user created objects' references
            workbasketDef.removeReferences();        
        bHasChanged = true;

        return workbasketDef;
    }

    /**
     * Get a list of the deleted workbasket definitions so far.
     */
    protected VWWorkBasketDefinition[] getDeletedWorkBasketDefinitions() throws VWException 
    {
        // Returns null rather than an empty array when nothing has been deleted.
        VWWorkBasketDefinition[] deletedWorkBasketDefs = null;
        if (m_deletedWorkBasketDefHandler.getElementCount() > 0) 
            deletedWorkBasketDefs = (VWWorkBasketDefinition[])m_deletedWorkBasketDefHandler.getElements(m_deletedWorkBasketDefs);

        return deletedWorkBasketDefs;
    }

    /**
     * Create a copy of the specified source Inbasket definition that has the specified name within this queue definition.
     * 
     * @param workBasketName The name of the destination Inbasket definition
     * @param origWorkBasketDef The source Inbasket definition
     * @return The copy of the Inbasket definition
     * @exception VWException If the name of the new Inbasket is null or empty, or the source Inbasket definition is null
     */
    public VWWorkBasketDefinition createCopyOfWorkBasketDefinition(String workBasketName,
            VWWorkBasketDefinition origWorkBasketDef) throws VWException 
    {
        if (workBasketName == null || workBasketName.trim().length() == 0)
            throw new VWException("vw.api.VWQueueDefinition.createCopyOfWorkBasketWithNullName",
                    "The destination Inbasket name can not be null or empty");
        if (origWorkBasketDef == null)
            throw new VWException("vw.api.VWQueueDefinition.NullSourceWorkBasketDefinition",
                    "The source Inbasket definition is null.");
        int nIndex = m_workBasketDefHandler.getIndexFromStringFieldValue(m_workBasketDefs, "m_name", workBasketName);
        if (nIndex != -1)
            throw new VWException("vw.api.VWQueueDefinition.workbasketAlreadyExists",
                    "A Inbasket definition with that name already exists - {0} ", workBasketName);
        
        // If clone returns null nothing is added, but the queue is still marked changed and null
        // is returned to the caller.
        VWWorkBasketDefinition newWorkBasketDef = (VWWorkBasketDefinition)origWorkBasketDef.clone();
        if (newWorkBasketDef != null)
        {
            // The copy gets revision 0 and object id 0 so it counts as new: if it is deleted later
            // it will not go into the deleted list, since deleteWorkBasketDefinition only stores
            // definitions with a nonzero id.
            newWorkBasketDef.m_nRevision = 0;
            newWorkBasketDef.m_nObjId = 0;
            newWorkBasketDef.setName(workBasketName);
            
            // The new name is checked against existing Inbaskets above, as in
            // createWorkBasketDefinition.
            m_workBasketDefs = (VWWorkBasketDefinition[])m_workBasketDefHandler.addElementToArray(m_workBasketDefs, 
                    newWorkBasketDef);
        }
        bHasChanged = true;
        return newWorkBasketDef;
    }


    /**
     * Get an index definition by name from this queue.
     * 
     * @param name The name of the requested index definition object.
     * @return If the named index is found, a reference to the index definition object is returned, otherwise null.
     * @exception VWException If any string parameter is null or there is are internal errors.
     */

    public VWIndexDefinition getIndex(String name) throws VWException {
        return super.getIndex(name);
    }

	/**
	 * Get the name of this queue definition.
	 * 
	 * @return The name of this queue definition
	 */
	public String getName() {
		return name;
	}

	protected String getLogicalName() {
		return logicalName;
	}

	protected void setLogicalName(String theLogicalName) {
		this.logicalName = theLogicalName;
		this.bHasChanged = true;
	}

	/**
	 * Get the type of this queue definition.
	 * 
	 * @return An integer indicating the type, which is one of the QUEUE_TYPE constants.
	 */
	public int getQueueType() {
		return queueType;
	}

	/**
	 * Gets the list of read security user names for this queue definition.
	 * 
	 * @return An array of read security participant names for this queue definition.
	 */
	public String[] getReadSecurity() {
		return super.getReadSecurity();
	}

	/**
	 * Gets the list of VWParticipant objects for this queue's read security.
	 * 
	 * @return List of VWParticipant objects
	 * @exception VWException
	 */
	public VWParticipant[] getReadSecurityPx() throws VWException {
		return super.getReadSecurityPx();
	}

	/**
	 * Sets the list of the names of all users having read security on this queue definition.
	 * 
	 * @param theNames The new list of user names having read security.
	 * @exception VWException If the read security cannot be set.
	 */
	public void setReadSecurity(String[] theNames) throws VWException {
		super.setReadSecurity(theNames);
	}

	/**
	 * Sets the list of read security for this queue definition as VWParticipant objects.
	 * 
	 * @param thePxList The new list of VWParticipant objects having read security.
	 * @exception VWException If the read security cannot be set.
	 */
	public void setReadSecurityPx(VWParticipant[] thePxList) throws VWException {
		super.setReadSecurityPx(thePxList);
	}

	/**
	 * Get the id of the server the table is on.
	 * 
	 * @return the server id of the server the table is on. When the queue is to be on all servers -1 is returned
	 *         (QUEUE_ON_ALL_SERVERS).
	 */
	public int getServerId() {
		return serverId;
	}

	/**
	 * Change the id of the server the table is on. Setting -1 (QUEUE_ON_ALL_SERVERS) is not allowed.
	 * 
	 * @param theNewServerId The server id the queue should be on.
	 */
	public void setServerId(int theNewServerId) throws VWException {
		// -1 is reserved to mean every server and is rejected here; internalSetServerId below does
		// not check it, so code inside the package can still set it.
		if (theNewServerId == QUEUE_ON_ALL_SERVERS) {
			throw new VWException("vw.api.VWQDefAllServersErr", "Can not set the server id to be all servers.");
		}
		super.setServerId(theNewServerId);
	}

	/**
	 * Sets the field directly and marks the queue changed, without going through the base class
	 * setter.
	 */
	protected void internalSetServerId(int theNewServerId) {
		this.serverId = theNewServerId;
		this.bHasChanged = true;
	}/**
	 * Gets the list of write security user names for this queue definition.
	 * 
	 * @return An array of write security participant names for this queue definition.
	 */
	public String[] getWriteSecurity() {
		return super.getWriteSecurity();
	}

	/**
	 * Gets the list of VWParticipant objects for this queue's write security.
	 * 
	 * @return List of VWParticipant objects
	 * @exception VWException
	 */
	public VWParticipant[] getWriteSecurityPx() throws VWException {
		return super.getWriteSecurityPx();
	}

	/**
	 * Sets the list of the names of all users having write security on this queue definition.
	 * 
	 * @param theNames The new list of user names having write security.
	 * @exception VWException If the write security cannot be set.
	 */
	public void setWriteSecurity(String[] theNames) throws VWException {
		super.setWriteSecurity(theNames);
	}

	/**
	 * Sets the list of write security for this queue definition as VWParticipant objects.
	 * 
	 * @param thePxList The new list of VWParticipant objects having write security.
	 * @exception VWException If the write security cannot be set.
	 */
	public void setWriteSecurityPx(VWParticipant[] thePxList) throws VWException {
		super.setWriteSecurityPx(thePxList);
	}

	/**
	 * Gets the description for this queue definition.
	 * 
	 * @return This method returns the description associated with this queue definition.
	 */
	public String getDescription() {
		return super.getDescription();
	}

	/**
	 * Sets the description for this queue definition.
	 * 
	 * @param theDescription The human-readable description of this queue definition.
	 */
	public void setDescription(String theDescription) {
		super.setDescription(theDescription);
	}

	/**
	 * Return a readable string for debugging.
	 * 
	 * @return A string describing this definition.
	 */
	public String toString() {
		return super.toString();
	}

	/**
	 * Write this queue definition object as XML into the specified buffer.
	 * 
	 * @param theBuffer The buffer to write to.
	 * @exception VWException For any given queue definition.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException {
		toXML(theBuffer, null);
	}

	/**
	 * Write this queue definition object as XML into the specified buffer.
	 * 
	 * @param theBuffer The buffer to write to.
	 * @param baseIndent An optional indent prefix.
	 * @exception VWException For any given queue definition.
	 */
	protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException {
		// Definitions not selected for export write nothing, not even an empty element; this is
		// checked before the buffer, so a null buffer passes silently when the queue is not
		// selected.
		if (this.isSelectedForExport == false) {
			return;
		}

		if (theBuffer == null) {
			throw new VWException("vw.api.VWQueueDefinitionNullBuffer", "buffer parameter cannot be null.");
		}

		if (baseIndent == null) {
			baseIndent = "";
		}

		final String INDENT_0 = baseIndent;
		final String INDENT_1 = INDENT_0 + "\t";
		final String INDENT_2 = INDENT_1 + "\t";

		theBuffer
				.append(INDENT_0 + "<" + "QueueDefinition" + "\n");
		theBuffer.append(INDENT_1 + "Name" + "=\""
				+ VWXMLHandler.toXMLString(name) + "\"\n");
		theBuffer.append(INDENT_1 + "Description" + "=\""
				+ VWXMLHandler.toXMLString(super.getDescription()) + "\"\n");
		theBuffer.append(INDENT_1 + "Type" + "=\"" + queueType + "\"\n");

		final int nServerId = getServerId();
		// ServerId is written only for a real server; QUEUE_ON_ALL_SERVERS (-1) leaves the
		// attribute out. This attribute and IsConnectorQueue add no newline, so with no server id
		// the connector attribute follows on the same line.
		if (nServerId >= 0) {
			theBuffer.append(INDENT_1 + "ServerId" + "=\"" + nServerId
					+ "\"");
		}

		theBuffer.append(INDENT_1 + "IsConnectorQueue" + "=\"" + isConnectorQueue + "\"");
		theBuffer.append(">\n");

		theBuffer.append(INDENT_1 + "<" + "ArrayOfExposedFieldDefinition"
				+ ">\n");
		final VWExposedFieldDefinition[] fieldList = getFields();
		if (fieldList != null && fieldList.length > 0) {
			for (int i = 0; i < fieldList.length; i++) {
				// Fields, indexes and operations are written without null checks, unlike
				// Inbaskets, so a null entry in those arrays would throw here.
				fieldList[i].toXML(theBuffer, INDENT_2);
			}
		}

		theBuffer.append(INDENT_1 + "</" + "ArrayOfExposedFieldDefinition" + ">\n");

		theBuffer.append(INDENT_1 + "<" + "ArrayOfInBasketDefinition" + ">\n");
		final VWWorkBasketDefinition[] workBasketList = getWorkBasketDefinitions();
		if (workBasketList != null && workBasketList.length > 0) {
			for (int i = 0; i < workBasketList.length; i++) {
				if (workBasketList[i] != null) {
					workBasketList[i].toXML(theBuffer, INDENT_2);
				}
			}
		}
		theBuffer.append(INDENT_1 + "</" + "ArrayOfInBasketDefinition" + ">\n");

		theBuffer.append(INDENT_1 + "<" + "ArrayOfIndexDefinition"
				+ ">" + "\n");
		final VWIndexDefinition[] indexList = getIndexes();
		if (indexList != null && indexList.length > 0) {
			for (int i = 0; i < indexList.length; i++) {
				indexList[i].toXML(theBuffer, INDENT_2);
			}
		}
		theBuffer.append(INDENT_1 + "</" + "ArrayOfIndexDefinition"
				+ ">" + "\n");

		theBuffer.append(INDENT_1 + "<" + "ArrayOfOperationDefinition"
				+ ">\n");
		final VWOperationDefinition[] opList = getOperations();
		if (opList != null && opList.length > 0) {
			for (int i = 0; i < opList.length; i++) {
				opList[i].toXML(theBuffer, INDENT_2);
			}
		}
		theBuffer.append(INDENT_1 + "</" + "ArrayOfOperationDefinition"
				+ ">\n");

		theBuffer.append(INDENT_1 + "<" + "ReadSecurity>" + "\n");
		final String[] rSecurityList = getReadSecurity();
		if (rSecurityList != null && rSecurityList.length > 0) {
			for (int i = 0; i < rSecurityList.length; i++) {
				theBuffer.append(INDENT_2 + "<" + "Value" + ">"
						+ VWXMLHandler.toXMLString(rSecurityList[i]) + "</"
						+ "Value" + ">\n");
			}
		}
		theBuffer.append(INDENT_1 + "</" + "ReadSecurity" + ">" + "\n");

		theBuffer.append(INDENT_1 + "<" + "WriteSecurity>" + "\n");
		final String[] wSecurityList = getWriteSecurity();
		if (wSecurityList != null && wSecurityList.length > 0) {
			for (int i = 0; i < wSecurityList.length; i++) {
				theBuffer.append(INDENT_2 + "<" + "Value" + ">"
						+ VWXMLHandler.toXMLString(wSecurityList[i]) + "</"
						+ "Value" + ">\n");
			}
		}
		theBuffer.append(INDENT_1 + "</" + "WriteSecurity" + ">" + "\n");

		VWAttributeInfo theAttributeInfo= this.getAttributeInfo();
		theAttributeInfo.toXML(theBuffer, INDENT_1);		
	
		theBuffer.append(INDENT_0 + "</" + "QueueDefinition" + ">" + "\n");

	}

	/**
	 * Return TRUE if the definition has changed since it was first created or checked out.
	 * 
	 * @return This method returns true if the data in memory differs from the information on the server.
	 */
	public boolean hasChanged() throws VWException {
		return super.hasChanged();
	}

	protected void setHasChanged(boolean theNewValue) throws VWException {
		super.setHasChanged(theNewValue);
	}

	public static VWExposedFieldDefinition[] optionalSystemFields() throws VWException {
		return VWTableDefinition.optionalSystemFields(2);
	}

	/**
	 * Get a localized text printable string representation of the queue type.
	 * 
	 * @param theQueueType The type of queue. This is an integer constant identifier, which must be one of the QUEUE_TYPE
	 *            values.
	 * @return A localized string representation of the queue type, such as "Process".
	 * @exception VWException If the queue type is invalid.
	 */

	public static String getLocalizedString(int theQueueType) throws VWException {
		if (VWQueueDefinition.isValid(theQueueType) == false) {
			throw new VWException("vw.api.VWQueueDefTypeBadInteger",
					"Integer form of the queue type is invalid: {0}", String.valueOf(theQueueType));
		}

		// Index is the type minus one: QUEUE_TYPE_PROCESS (1) maps to slot 0, QUEUE_TYPE_SYSTEM
		// (3) to slot 2. The isValid check above keeps this in bounds, so LocalizedStrings must
		// stay in the same order as the QUEUE_TYPE constants and have MAX_QUEUE_TYPE entries.
		return VWQueueDefinition.LocalizedStrings[theQueueType - 1];
	}

	/**
	 * Is the queue type valid?
	 * 
	 * @param theQueueType The queue type to test.
	 * @return TRUE if the value is a valid queue type. Values are given by the static QUEUE_TYPE integer constants.
	 */
	public static boolean isValid(int theQueueType) {
		return (theQueueType >= VWQueueDefinition.MIN_QUEUE_TYPE && theQueueType <= VWQueueDefinition.MAX_QUEUE_TYPE);
	}

	/**
	 * Does a field definition with the given name exist in this queue definition.
	 * 
	 * @param fieldName The name of the field to test for.
	 * @return TRUE if a queue field by the given name exists.
	 */
	public boolean hasFieldName(String fieldName) throws VWException {
		return super.hasFieldName(fieldName);
	}

	/**
	 * Return a copy of this queueDef object. Operations and Inbasket definitions are copied.
	 * 
	 * @return The copy.
	 */
	public Object clone() {
		// The array handlers are separate objects for each copy, so they are cloned or rebuilt
		// along with the arrays; sharing them would let the element counts of the two copies drift
		// apart.
		VWQueueDefinition queueDef = (VWQueueDefinition) super.clone();
		if (this.operations != null) {
			queueDef.operations = new VWOperationDefinition[this.operations.length];
			for (int i = 0; i < this.operations.length; i++) {
				if (this.operations[i] != null) {
					queueDef.operations[i] = (VWOperationDefinition) this.operations[i].clone();
					// Each cloned operation is pointed back at the new queue so it does not keep
					// referring to the original.
					queueDef.operations[i].myQueue = queueDef;
				}
			}
		}
		queueDef.operationsHandler = (VWArrayHandler) this.operationsHandler.clone();
		
		try {
			// The Inbasket list is rebuilt through a fresh handler so its element count matches
			// the copied entries; null slots in the source are skipped.
			queueDef.m_workBasketDefHandler = new VWArrayHandler();
			queueDef.m_workBasketDefs = new VWWorkBasketDefinition[0];
	        if (this.m_workBasketDefs != null)
	        {
	            VWWorkBasketDefinition workBasketDef = null;
	            for (int i = 0; i < this.m_workBasketDefs.length; i++)
	            {
	                if (this.m_workBasketDefs[i] != null)
	                {
	                    workBasketDef = (VWWorkBasketDefinition)this.m_workBasketDefs[i].clone();
	                    // The cloned Inbasket is pointed back at the new queue definition before
	                    // it is added.
	                    workBasketDef.setMyQueueDefinition(queueDef);
	                    queueDef.m_workBasketDefs = (VWWorkBasketDefinition[])queueDef.m_workBasketDefHandler.addElementToArray(queueDef.m_workBasketDefs, 
	                                workBasketDef);
	                }
	            }                
	        }            
		}
		catch (VWException e) {
		}
        
		try {
			// The deleted Inbaskets are copied the same way, each with its owner reset to the new
			// queue.
			queueDef.m_deletedWorkBasketDefHandler = new VWArrayHandler();
			queueDef.m_deletedWorkBasketDefs = new VWWorkBasketDefinition[0];
	        if (this.m_deletedWorkBasketDefs != null)
	        {
	            VWWorkBasketDefinition workBasketDef = null;
	            for (int i = 0; i < this.m_deletedWorkBasketDefs.length; i++)
	            {
	                if (this.m_deletedWorkBasketDefs[i] != null)
	                {
	                    workBasketDef = (VWWorkBasketDefinition)this.m_deletedWorkBasketDefs[i].clone();
	                    workBasketDef.setMyQueueDefinition(queueDef);
	                    queueDef.m_deletedWorkBasketDefs = (VWWorkBasketDefinition[])queueDef.m_deletedWorkBasketDefHandler.addElementToArray(queueDef.m_deletedWorkBasketDefs, 
                                                                                                            workBasketDef);
	                }
	            }                
	        }            
		}
		catch (VWException e) {
		}
		return queueDef;
	}
	
	/**
	 * get all user defined attributes for this QueueDef and return as VWAttributeInfo object
	 * 
	 * @return user defined attributes for this QueueDef.
	 * @exception VWException
	 */
	public VWAttributeInfo getAttributeInfo() throws VWException
	{
		// wraps this definition's attributes in a new VWAttributeInfo object
		return new VWAttributeInfo(this.attributes);
	}

	/**
	 * Set the user defined properties of this QueueDef.
	 * 
	 * @param theAttributes a VWAttributeInfo object containing a list of user defined attributes 
	 * @exception VWException
	 */
	public void setAttributeInfo(VWAttributeInfo theAttributes) throws VWException {
		super.setAttributeInfo(theAttributes);
	}

	/**
	 * Returns whether this queue is a connector queue.
	 * 
	 * @return boolean whether this queue is a connector queue.
	 */
	public boolean getIsConnectorQueue() {
		return isConnectorQueue;
	}

	/**
	 * Set whether this queue is a connector queue.
	 * 
	 * @param isConnectorQueue boolean
	 */
	public void setIsConnectorQueue(boolean isConnectorQueue) {
		this.isConnectorQueue = isConnectorQueue;
	}

	/**
	 * Points every Inbasket back at this queue before it initializes itself, since that step may
	 * need its owning queue.
	 */
	protected void initWorkBasketsFromOrb() throws VWException 
    {
		VWWorkBasketDefinition[] wbDefs = getWorkBasketDefinitions();
		if (wbDefs != null && wbDefs.length > 0)
        {
            for (int i = 0; i < wbDefs.length; i++)
            {
                if (wbDefs[i] != null)
                {
                    wbDefs[i].setMyQueueDefinition(this);
                    wbDefs[i].initWorkBasketFromOrb();
                }
            }
        }
	}
    
    protected void setSystemConfiguration(VWSystemConfiguration sysConfigObj)
    {
        sysConfig = sysConfigObj;
    }
}
