package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkElementFields;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;

/**
 * Base class for work object classes containing methods and data which is common. This class is abstract and not to be
 * instantiated by customers.
 */
abstract class VWWorkElement extends VWFieldsObject implements Serializable
{
	private static final long serialVersionUID = 7556L;

	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Jun 2009  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.112  $";
	}

	/** An identifying ID for the specific work object */
	protected VWWorkObjectID workObjectId;

	/** Specifies whether the object is to be bound (true), or unbound (false). */
	protected boolean bind;

	/**
	 * Specifies the user name to use to bind the work object to.
	 */
	protected String bindUser;

	/** Specifies the name of the instruction sheet if sending work object to an exception step. */
	protected String exceptionInstructionSheet;

	/** Specifies the description if sending work object to an exception step. */
	protected String exceptionDescription;

	/** Specifies the name of the map if calling a map. */
	protected String mapName;

	/**
	 * The query that was used when this object was fetched.
	 */
	protected VWQuery sourceQuery;

	/**
	 * Specifies whether send or call will be to an exception step (true), or a map (false). The value is specified by
	 * the setException and setCallMap methods.
	 */
	protected boolean isExceptionMap = false;

	protected IPECommands theCmdSession = null;
	
	/**
	 * This constant is not read anywhere in this class.
	 */
	private static final String USER_NONE = "(NONE)";

	/** The step responses available for this element, fetched lazily. */
	protected Object[] availableResponses = null;

	/** Index of the selected response in availableResponses, or -1 if none is known. */
	protected int selectedResponse = -1;

	/**
	 * VWWorkElement - The constructor used to create this object.
	 * 
	 * @param fieldValues
	 *            An array of VWField objects.
	 * @param work_object_Id
	 *            An identifying ID for the specific work object.
	 * @param source
	 *            The VWQuery object which was used to create this object.
	 */
	protected VWWorkElement(VWField[] fieldValues, // Field values for this object
			VWWorkObjectID work_object_Id, // Work object Id
			VWQuery source)
	{
		// Fields Object
		workObjectId = work_object_Id;
		fields = fieldValues;

		// Work Element
		sourceQuery = source;

		if (sourceQuery != null)
		{
			if (sourceQuery.querySource != null)
			{
				theCmdSession = sourceQuery.querySource.cmdSession;
			}
		}
	}

	/**
	 * getWorkObjectIds - Returns an array of work object Ids from the specified work elements.
	 * 
	 * @param elements
	 *            The array of work elements.
	 * @return An array of work object Ids.
	 */
	protected static VWWorkObjectID[] getWorkObjectIds(VWWorkElement[] elements)
	{
		// A null entry throws NullPointerException here.
		VWWorkObjectID[] ids = new VWWorkObjectID[elements.length];

		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = elements[i].workObjectId;
		}

		return ids;
	}

	/**
	 * fetchFields - Fetches the fields for this work element.
	 * 
	 * @param resultType
	 *            The type of query (read, update, field selection, etc.).
	 * @param lock
	 *            Specifies whether to lock the object (true), or not (false).
	 * @param overrideLock
	 *            Specifies whether to override the lock by another user if it already exists (true), or not (false).
	 */
	protected void fetchFields(int resultType, boolean lock, boolean overrideLock) throws VWException
	{
		Object[] results = null;
		boolean trynormal = true;
		if (trynormal)
		{
			results = getSession().getWorkElementFields(sourceQuery.querySource.viewId, sourceQuery.queryType,
					new VWWorkObjectID[] { workObjectId }, resultType, lock, overrideLock,
					sourceQuery.userBoundQueueQuery, sourceQuery.queryFlags, 1);
		}

		// A null first entry means the server found no object; this element then has no fields and
		// no id, and later calls that use workObjectId send null.
		if (results[0] == null)
		{
			// No object returned: clear the fields and the id
			fields = null;
			workObjectId = null;
			return;

		}

		// The size check comes after results[0] is read, so an empty array throws
		// ArrayIndexOutOfBoundsException rather than this error.
		if (results.length != 1)
			throw new VWException("vw.api.WEFetchFieldsWrongResultSize",
					"The field data fetched from the server was the wrong size.");

		if (results[0] instanceof VWException)
			throw (VWException) results[0];

		// Any other entry type leaves fields and id unchanged without reporting anything.
		if (results[0] instanceof VWWorkElementFields)
		{
			this.fields = ((VWWorkElementFields) results[0]).fields; // Field Values
			this.workObjectId = ((VWWorkElementFields) results[0]).workObjectId; // The Work Object Id
		}
	}

	/**
	 * lockMany - Locks and fetches fields for a set of work objects.
	 * 
	 * @param elements
	 *            An array of VWWorkElements to lock.
	 * @param overrideLock
	 *            Specifies whether to override the lock by another user if it already exists (true), or not (false).
	 * @param resultType
	 *            The type of query (read, update, field selection, etc.).
	 * @return An array of VWExceptions indicating error status.
	 */
	protected static VWException[] lockMany(VWWorkElement[] elements, // The objects to lock
			boolean overrideLock, // Override an existing lock
			int resultType) throws VWException // Query result type
	{
		int viewId = 0;

		// Every element is checked for null and same query source before the server call, so a bad
		// array fails before any lock is taken.
		if (elements != null && elements.length >= 1)
		{
			if (elements[0] != null)
			{
				IPECommands cmdSession = elements[0].getSession();
				String sourceName = elements[0].sourceQuery.querySource.name;
				viewId = elements[0].sourceQuery.querySource.viewId;

				for (int i = 0; i < elements.length; i++)
				{
					if (elements[i] == null)
					{
						throw new VWException("vw.api.WELockManyNoArrayElement",
								"WorkObject or Element is null. No object to lock at index {0}. ", new Integer(i));
					}
					String curr = elements[i].sourceQuery.querySource.name;

					// Elements must share the query source name of element 0, because the view id,
					// query type and flags sent are taken only from element 0.
					if (!sourceName.equals(curr))
					{
						throw new VWException("vw.api.WELockManyElementsMismatchQuery",
								"WorkObject or Element must be from the same query.  Element {0} is not.",
								new Integer(i));
					}
				}

				boolean trynormal = true;
				Object[] objres = null;
				if (trynormal)
				{
					objres = cmdSession
							.getWorkElementFields(viewId, elements[0].sourceQuery.queryType,
									getWorkObjectIds(elements), resultType, true, // lock
									overrideLock,
									elements[0].sourceQuery.userBoundQueueQuery,
									elements[0].sourceQuery.queryFlags, 0
							);
				}

				VWException[] results = null;
				// A null server reply yields an empty result array rather than an exception, so
				// callers indexing rets[0] must allow for length 0.
				int resLen = objres == null ? 0 : objres.length;
				results = new VWException[resLen];
				// Result i is matched to elements[i] by position, so the server must answer in
				// request order.
				for (int i = 0; i < resLen; i++)
				{
					if (objres[i] instanceof VWWorkElementFields)
					{
						elements[i].fields = ((VWWorkElementFields) objres[i]).fields;
						elements[i].workObjectId = ((VWWorkElementFields) objres[i]).workObjectId;
						results[i] = null;
					}
					else
					{
						if (objres[i] instanceof VWException)
						{
							results[i] = (VWException) objres[i];
						}
						else
						{
							if (objres[i] instanceof Exception)
							{
								results[i] = new VWException("vw.api.WElockManyBadExecption",
										"Server Exception {0}", ((Exception) objres[i]).getMessage());
							}
							else
							{
								results[i] = new VWException("vw.api.WElockManyBadReturnType",
										"Server Exception {0}", objres[i]);
							}
						}
					}

				}
				return results;
			}
			else
			{
				throw new VWException("vw.api.WELockManyNoArrayElement",
						"WorkObject or Element is null. No object to lock at index {0}. ", new Integer(0));
			}
		}
		throw new VWException("vw.api.WELockManyNoElements",
				"WorkObject or Element is not defined. No object to lock.");
	}

	/**
	 * setException - Sets the instruction sheet (step) and description to use if an exception occurs during this
	 * operation.
	 * 
	 * @param anInstructionSheetName
	 *            The name of the instruction sheet to reassign the work object to.
	 * @param aDescription
	 *            The text to store in the step/queue history detailing reason.
	 */
	protected void setException(String anInstructionSheetName, String aDescription) throws VWException
	{
		// Names are stored in authored form and translated back on read by
		// getExceptionInstructionSheet.
		String authISName = authorStr(anInstructionSheetName);
		this.exceptionInstructionSheet = authISName;
		this.exceptionDescription = aDescription;
		this.isExceptionMap = true;
	}

	/**
	 * getExceptionInstructionSheet - Gets the instruction sheet (step) which was set as the exception.
	 * 
	 * @return The exception instruction sheet. May be null.
	 */
	protected String getExceptionInstructionSheet() {
		return translateStr(this.exceptionInstructionSheet);
	}

	/**
	 * getExceptionDescription - Gets the exception description.
	 * 
	 * @return The exception description. May be null.
	 */
	protected String getExceptionDescription() {
		return this.exceptionDescription;
	}

	/**
	 * unlockSave - Unlocks and optionally saves changes to a set of objects and optionally dispatches work.
	 * 
	 * @param elements
	 *            An array of VWWorkElements to unlock.
	 * @param saveType
	 *            The type of (if any) save to perform before unlocking the objects.
	 * @param bindAll
	 *            Specifies that all work objects in the array of work elements will be rebound.
	 * @param userToBind
	 *            Username to be used when rebinding work.
	 * @param exISheetName
	 *            Name of instruction sheet to reassign object to when in event of an exception.
	 * @param exDescription
	 *            Description of an exception.
	 * @param isExMap
	 *            Specifies whether to use the exception instruction sheet and description specified in the preceding
	 *            two parameters (true), or not (false).
	 * @param unlockAll
	 *            Unlocks all work elements.
	 * @param dispatchAll
	 *            Dispatches all work elements.
	 * @return An array of VWExceptions indicating error status.
	 */
	protected static VWException[] unlockSave(VWWorkElement[] elements, int saveType, boolean bindAll,
			String userToBind, String exISheetName, String exDescription, boolean isExMap, boolean unlockAll,
			boolean dispatchAll) throws VWException
	{
		int viewId = 0;
		if (elements != null && elements.length >= 1)
		{
			if (elements[0] != null)
			{
				IPECommands cmdSession = elements[0].getSession();
				String sourceName = elements[0].sourceQuery.querySource.name;
				viewId = elements[0].sourceQuery.querySource.viewId;

				VWField[][] values = (VWField[][]) null;

				// Update fields are gathered only when saving. If element 0 has none, values stays
				// null and nothing is saved for any element, whatever the others hold.
				if (saveType != 0)
				{
					VWField[] fields = elements[0].getUpdateFields();
					if (fields != null)
					{
						values = new VWField[elements.length][];
						// The null and same-source checks run only on this save path. A plain
						// unlock never checks elements after index 0 and can throw
						// NullPointerException in getWorkObjectIds.
						for (int i = 0; i < elements.length; i++)
						{
							if (elements[i] == null)
							{
								throw new VWException(
										"vw.api.WEUnlockSaveNoArrayElement",
										"WorkObject or Element is null. No object to save, unlock and/or dispatch at array {0}. ",
										new Integer(i));
							}
							if (sourceName.equals(elements[i].sourceQuery.querySource.name) == false)
							{
								throw new VWException(
										"vw.api.WEUnlockSaveElementsNotOfOneQuery",
										"WorkObject or Element {0}, not from same query source {1}. ",
										new Integer(i), sourceName);
							}
							values[i] = elements[i].getUpdateFields();
						}
					}
				}

				VWException[] results = null;
				Object[] objres = null;
				objres = cmdSession.unlockSave(viewId, elements[0].sourceQuery.queryType,
						getWorkObjectIds(elements), 	// wobs
						saveType, values, bindAll, userToBind, exISheetName, exDescription, isExMap, unlockAll,
						dispatchAll, false, // refresh
						elements[0].sourceQuery.userBoundQueueQuery);
				int resLen = objres == null ? 0 : objres.length;
				results = new VWException[resLen];
				for (int i = 0; i < resLen; i++)
				{
					// Success is either a new id or null. In both cases the altered-fields flag is
					// cleared so the saved changes are not sent again.
					if (objres[i] instanceof VWWorkObjectID)
					{
						elements[i].workObjectId = (VWWorkObjectID) objres[i];
						results[i] = null;
						elements[i].resetAlteredFieldsFlag();
					}
					else
					{
						if (objres[i] == null)
						{
							results[i] = null;
							elements[i].resetAlteredFieldsFlag();
						}
						else
						{
							if (objres[i] instanceof VWException)
							{
								results[i] = (VWException) objres[i];
							}
							else
							{
								if (objres[i] instanceof Exception)
								{
									results[i] = new VWException("vw.api.WEunlockManyBadExecption",
											"Server Exception {0}", ((Exception) objres[i]).getMessage());
								}
								else
								{
									results[i] = new VWException("vw.api.WEunlockManyBadReturnType",
											"Server Exception {0}", objres[i]);
								}
							}
						}
					}

				}
				return results;
			}
			else
			{
				throw new VWException("vw.api.WEUnlockSaveNoArrayElement",
						"WorkObject or Element is null. No object to save, unlock and/or dispatch at index {0}. ",
						new Integer(0));
			}
		}
		throw new VWException("vw.api.WEUnlockSaveNoElements",
				"WorkObject or Element is null. No object to save, unlock and/or dispatch. ");
	}

	protected static VWException[] unlockMany(VWWorkElement[] elements, // The objects to unlock
			boolean dispatch) throws VWException // Dispatch work objects as well
	{
		// Save type 0 makes unlockSave skip field collection and send null values.
		return unlockSave(elements, 0, // Save Type of None means a straight unlock
				false, // Bind
				null, // BindUser
				null, // ExceptionInstructionSheet
				null, // ExceptionDescription
				false, // IsExceptionMap
				true, // UnlockAll
				dispatch); // Dispatch
	}

	/**
	 * terminateMany - Terminate a set of objects.
	 * 
	 * @param elements
	 *            An array of VWWorkElements to terminate.
	 * @return An array of VWExceptions indicating error status.
	 */
	protected static VWException[] terminateMany(VWWorkElement[] elements) throws VWException // The objects to terminate
	{
		// Unlike lockMany, only element 0 is checked for null; a null element later in the array
		// throws NullPointerException while ids are gathered.
		if (elements != null && elements.length >= 1)
		{
			IPECommands cmdSession = null;
			int viewId = 0;

			if (elements[0] != null)
			{
				cmdSession = elements[0].getSession();
				viewId = elements[0].sourceQuery.querySource.viewId;

				VWException[] results = null;

				boolean trynormal = true;
				Object[] objres = null;
				if (trynormal)
				{
					objres = cmdSession.terminateWorkObject(viewId, elements[0].sourceQuery.queryType,
							getWorkObjectIds(elements), false, // Override lock
							elements[0].sourceQuery.userBoundQueueQuery);
				}
				
				int resLen = objres == null ? 0 : objres.length;
				results = new VWException[resLen];
				for (int i = 0; i < resLen; i++)
				{
					if (objres[i] == null)
					{
						results[i] = null;
					}
					else if (objres[i] instanceof VWException)
					{
						results[i] = (VWException) objres[i];
					}
					else if (objres[i] instanceof Exception)
					{
						results[i] = new VWException("vw.api.WEterminateManyBadExecption", "Server Exception {0}",
								((Exception) objres[i]).getMessage());
					}
					else
					{
						results[i] = new VWException("vw.api.WEterminateManyBadReturnType", "Server Exception {0}",
								objres[i]);
					}

				}
				return results;
			}
			else
			{
				throw new VWException("vw.api.WETerminateManyNoArrayElement",
						"WorkObject or Element is null. No object to terminate at index {0}. ", new Integer(0));
			}
		}
		throw new VWException("vw.api.WETerminateManyNoElements",
				"WorkObject or Element is null. No object to terminate. ");
	}

	/**
	 * deleteMany - Delete a set of objects.
	 * 
	 * @param elements
	 *            An array of VWWorkElements to delete.
	 * @param overrideLock
	 *            Specifies whether to override a lock by another user if it already exists (true), or not (false).
	 * @param force
	 *            Specifies to ignore errors during deletion (true), or not (false).
	 * @return An array of VWExceptions indicating error status.
	 */
	protected static VWException[] deleteMany(VWWorkElement[] elements, // The objects to delete
			boolean overrideLock, // Override a lock by another user
			boolean force) throws VWException // Don't throw an exceptional error
	{
		if (elements != null && elements.length >= 1)
		{
			IPECommands cmdSession = null;
			int viewId = 0;
			if (elements[0] != null)
			{
				cmdSession = elements[0].getSession();
				viewId = elements[0].sourceQuery.querySource.viewId;

				VWException[] results = null;
				boolean trynormal = true;
				Object[] objres = null;
				if (trynormal)
				{
					objres = cmdSession.deleteWorkObject(viewId, elements[0].sourceQuery.queryType,
							getWorkObjectIds(elements), overrideLock, force, false, // prompt
							elements[0].sourceQuery.userBoundQueueQuery);
				}

				int resLen = objres == null ? 0 : objres.length;
				results = new VWException[resLen];
				for (int i = 0; i < resLen; i++)
				{
					if (objres[i] == null)
					{
						results[i] = null;
					}
					else if (objres[i] instanceof VWException)
					{
						results[i] = (VWException) objres[i];
					}
					else if (objres[i] instanceof Exception)
					{
						results[i] = new VWException("vw.api.WEDeleteManyBadExecption", "Server Exception {0}",
								((Exception) objres[i]).getMessage());
					}
					else
					{
						results[i] = new VWException("vw.api.WEDeleteManyBadReturnType", "Server Exception {0}",
								objres[i]);
					}

				}
				return results;
			}
			else
			{
				throw new VWException("vw.api.WEDeleteManyNoArrayElement",
						"WorkObject or Element is null. No object to delete at index {0}. ", new Integer(0));
			}
		}
		throw new VWException("vw.api.WEDeleteManyNoElements",
				"WorkObject or Element is null. No object to delete. ");
	}

	/**
	 * lock - Locks and fetches fields for the current work object.
	 * 
	 * @param overrideLock
	 *            Specifies whether to override the lock by another user if it already exists (true), or not (false).
	 * @param resultType
	 *            The type of query (read, update, field selection, etc.).
	 */
	protected void lock(boolean overrideLock, int resultType) throws VWException
	{
		Object[] rets = lockMany(new VWWorkElement[] { this }, overrideLock, resultType);
		// rets is never null here, but a zero-length reply makes rets[0] throw
		// ArrayIndexOutOfBoundsException. The branches after the instanceof test cannot be reached
		// because the array holds only VWException.
		if (rets != null && rets[0] != null)
		{
			if (rets[0] instanceof VWException)
			{
				throw (VWException) rets[0];
			}
			else
			{
				if (rets[0] instanceof Exception)
				{
					throw new VWException("vw.api.WElockFailedEx", "Lock failed {0}", ((VWException) rets[0])
							.getMessage());
				}
				throw new VWException("vw.api.WElockFailed", "Lock failed {0}", rets[0]);
			}
		}
	}

	/**
	 * unlock - Unlocks the current work object
	 * 
	 * @param dispatch
	 *            Specifies whether to dispatch the work object (true), or not (false).
	 */
	protected void unlock(boolean dispatch) throws VWException
	{
		Object[] rets = unlockMany(new VWWorkElement[] { this }, dispatch);
		if (rets != null && rets[0] != null)
		{
			if (rets[0] instanceof VWException)
			{
				throw (VWException) rets[0];
			}
			else
			{
				if (rets[0] instanceof Exception)
				{
					throw new VWException("vw.api.WEunlockFailedEx", "UnLock failed {0}", ((VWException) rets[0])
							.getMessage());
				}
				throw new VWException("vw.api.WEunlockFailed", "UnLock failed {0}", rets[0]);
			}
		}
	}

	/**
	 * terminate - Terminates the current work object
	 */
	protected void terminate() throws VWException
	{
		Object[] rets = terminateMany(new VWWorkElement[] { this });
		if (rets != null && rets[0] != null)
		{
			if (rets[0] instanceof VWException)
			{
				throw (VWException) rets[0];
			}
			else
			{
				if (rets[0] instanceof Exception)
				{
					throw new VWException("vw.api.WEterminateFailedEx", "Terminate failed {0}", ((VWException) rets[0])
							.getMessage());
				}
				throw new VWException("vw.api.WEterminateFailed", "Terminate failed {0}", rets[0]);
			}
		}
	}

	/**
	 * delete - Deletes the current work object
	 * 
	 * @param overrideLock
	 *            Specifies whether to override the lock by another user if it already exists (true), or not (false).
	 * @param force
	 *            Specifies to ignore any errors encountered during deletion (true), or not (false).
	 */
	protected void delete(boolean overrideLock, boolean force) throws VWException
	{
		Object[] rets = deleteMany(new VWWorkElement[] { this }, overrideLock, force);
		if (rets != null && rets[0] != null)
		{
			if (rets[0] instanceof VWException)
			{
				throw (VWException) rets[0];
			}
			else
			{
				if (rets[0] instanceof Exception)
				{
					throw new VWException("vw.api.WEDeleteFailedEx", "Delete failed {0}", ((VWException) rets[0])
							.getMessage());
				}
				throw new VWException("vw.api.WEDeleteFailed", "Delete failed {0}", rets[0]);
			}
		}
	}

	/**
	 * fetchLockedStatus - Fetches whether and how the work object is locked.
	 * 
	 * @return The locked status.
	 */
	protected int fetchLockedStatus() throws VWException
	{
		int intResult = -1;
		int viewId = sourceQuery.querySource.viewId;
		Object[] results = getSession().getLockStatus(viewId, sourceQuery.queryType,
				new VWWorkObjectID[] { workObjectId }, false, sourceQuery.userBoundQueueQuery);

		if (results.length != 1)
			throw new VWException("vw.api.WEFetchLockedStatusWrongResultSize",
					"The field data fetched from the server was the wrong size.");
		// The server reports lock status as a Long. It is narrowed to int, and -1 is never
		// returned.
		if (results[0] instanceof Long)
		{
			intResult = ((Long) results[0]).intValue();
			return intResult;
		}
		if (results[0] instanceof VWException)
		{
			throw (VWException) results[0];
		}
		else
		{
			throw new VWException("vw.api.WEFetchLockedStatusWrongType",
					"The locked status data fetched from the server was the wrong type.");
		}
	}

	protected VWDataField getDataField(String fieldName) throws VWException
	{
		String authFieldName = authorStr(fieldName);
		return super.getDataField(authFieldName);
	}

	protected VWField getField(String fieldName)
	{
		String authFieldName = authorStr(fieldName);
		return super.getField(authFieldName);
	}

	protected VWParameter getParameter(String name) throws VWException
	{
		String authName = authorStr(name);
		return super.getParameter(authName);
	}

	protected boolean hasFieldName(String fieldName) throws VWException
	{
		String authFieldName = authorStr(fieldName);
		return super.hasFieldName(authFieldName);

	}

	protected boolean getIsAltered()
	{
		return super.getIsAltered();
	}

	protected String getWorkObjectNumber() throws VWException
	{
		return super.getWorkObjectNumber();
	}

	/**
	 * doReassign - Reassigns the step to a different user and/or to a new instruction sheet (step) and optionally saves
	 * changes to the object.
	 * 
	 * @param elements
	 *            The work elements; the first one is reassigned.
	 * @param saveType
	 *            The type of (if any) save to perform before reassigning.
	 * @param theDomainName
	 *            The domain name in which the participant is located.
	 * @param participantName
	 *            The name of the participant to re-assign work to.
	 * @param delegateFlag
	 *            true indicates re-assigning to a delegate queue, false re-assigning to the user's inbasket.
	 * @param queueName
	 *            Name of delegate queue to send to when re-assigning to a delegate queue.
	 * @param exISheetName
	 *            Name of instruction sheet to use if an exception occurs during the reassign.
	 * @param exDescription
	 *            Description of an exception.
	 * @param isExMap
	 *            Reassign to exception map.
	 * @param argFlag
	 *            Reassign option flags.
	 */
	protected void doReassign(VWWorkElement[] elements, int saveType, // Save Type for work elements
			String theDomainName, // RosterDomainName
			String participantName, // ParticipantName
			boolean delegateFlag, // DelegateFlag
			String queueName, // QueueName
			String exISheetName, // ExceptionInstructionSheetName
			String exDescription, // ExceptionDescription
			boolean isExMap, // IsExceptionMap
			long argFlag) // Reassign flags
			throws VWException
	{
		// The participant is checked before the session lookup, so an empty name fails without
		// contacting the server.
		if (participantName == null || participantName.length() == 0)
		{
			throw new VWException("vw.api.VWWorkElementReAssignNullParticipant",
					"participant is null");

		}
		int viewId = 0;
		// Only elements[0] is reassigned; any other entries are ignored, and an empty array throws
		// ArrayIndexOutOfBoundsException.
		IPECommands cmdSession = elements[0].getSession();
		viewId = elements[0].sourceQuery.querySource.viewId;

		VWField[] values = null;

		if (saveType != 0)
		{
			values = elements[0].getUpdateFields();
		}

		cmdSession.doReassign(viewId, elements[0].sourceQuery.queryType, elements[0].workObjectId, saveType,
				theDomainName, participantName, delegateFlag, queueName, values, exISheetName, exDescription, isExMap,
				false, 	// refresh
				elements[0].sourceQuery.userBoundQueueQuery, argFlag);
	}

	/**
	 * doReturn - Returns the object to the previous step if one exists
	 * 
	 * @param elements
	 *            The work elements; the first one is returned.
	 * @param saveType
	 *            The type of (if any) save to perform before returning.
	 * @param exISheetName
	 *            Name of instruction sheet to use if an exception occurs during the return.
	 * @param exDescription
	 *            Description of an exception.
	 * @param isExMap
	 *            Return to exception map.
	 */
	protected void doReturn(VWWorkElement[] elements, int saveType, // Save Type for work elements
			String exISheetName, // ExceptionInstructionSheetName
			String exDescription, // ExceptionDescription
			boolean isExMap) // IsExceptionMap
			throws VWException
	{
		// Unlike doReassign, the session comes from this element, while the view, id and update
		// fields come from elements[0].
		IPECommands cmdSession = getSession();

		int viewId = elements[0].sourceQuery.querySource.viewId;
		VWField[] values = null;

		if (saveType != 0)
		{
			values = elements[0].getUpdateFields();
		}

		boolean trynormal = true;
		if (trynormal)
		{
			cmdSession.doReturn(viewId, elements[0].sourceQuery.queryType, elements[0].workObjectId, saveType, values,
					exISheetName, exDescription, isExMap, false, // refresh
					elements[0].sourceQuery.userBoundQueueQuery);
		}

	}

	/**
	 * fetchStepProcessorInfo - Fetches the step processor information from the server.
	 * 
	 * @return The step processor info (StepProcessorInfo) for this object.
	 */
	protected VWStepProcessorInfo fetchStepProcessorInfo() throws VWException
	{
		VWStepProcessorInfo result = null;

		int processorId = getProcessorId();
		// A processor id of -1 means no step processor, and null is returned without a server
		// call.
		if (processorId != -1)
		{
			result = getSession().getStepProcessorById(processorId, sourceQuery.querySource.serviceSession.webAppId);
		}
		if (result != null)
		{
			result.setDefaultWebAppId(sourceQuery.querySource.serviceSession.getDefaultWebApplication());
			result.setIsolatedRegionWebAppId(sourceQuery.querySource.serviceSession.getIsolatedRegionWebApp());
			result.setSession(sourceQuery.querySource.serviceSession);
		}
		return result;
	}

	/**
	 * fetchProcess - Fetches the process from the server.
	 * 
	 * @param workSpaceId
	 *            Identifies the work space.
	 * @param workClassId
	 *            Identifies the work class / rosterId.
	 * @param workflowNumber
	 *            Identifies the workflow number.
	 * 
	 * @return The process (VWProcess) for this object.
	 */
	protected VWProcess fetchProcess(int workSpaceId, // Identifies the work space.
			int workClassId, // Identifies the work class / rosterId.
			String workflowNumber) // Identifies the unique workflow number /
									// F_WorkflowNumber
			throws VWException
	{
		return getSession().getProcess(workSpaceId, workClassId, workflowNumber);
	}

	/**
	 * setCallMap - Set the map to call.
	 * 
	 * @param aMapName
	 *            The name of the Map to call.
	 */
	protected void setCallMap(String aMapName) throws VWException
	{
		String authMapName = authorStr(aMapName);
		this.mapName = authMapName;
		// Setting a call map switches isExceptionMap off; setException switches it on, so the last
		// one called decides which target applies.
		this.isExceptionMap = false;
	}

	/**
	 * getCallMap - Gets the map which was set to call.
	 * 
	 * @return The call map. May be null.
	 */
	protected String getCallMap() {
		return this.mapName;
	}

	/**
	 * getIsExceptionMap - Returns this object's property indicating whether the object has been sent to an exception
	 * step, or called to a map.
	 * 
	 * @return True if the call is for an exception, or false if the call is for a map.
	 */
	protected boolean getIsExceptionMap() {
		return this.isExceptionMap;
	}

	protected String getOriginator() throws VWException
	{
		return super.getOriginator();
	}

	protected VWParticipant getOriginatorPx() throws VWException
	{
		VWParticipant result = super.getOriginatorPx();

		if (result != null)
		{
			// The session is bound here so the returned participant can make its own server calls.
			if (result instanceof VWParticipant)
			{
				result.setCommandSession(theCmdSession);
			}
		}

		return result;
	}

	protected String getLockedUser() throws VWException
	{
		return super.getLockedUser();
	}

	protected VWParticipant getLockedUserPx() throws VWException
	{
		VWParticipant result = super.getLockedUserPx();

		if (result != null)
		{
			if (result instanceof VWParticipant)
			{
				result.setCommandSession(theCmdSession);
			}
		}

		return result;
	}

	protected String getParticipantName() throws VWException
	{

		return super.getParticipantName();
	}

	protected String[] getStepResponses() throws VWException
	{
		// The leading asterisk marks a field name looked up as stored; dontThrow makes a missing
		// field come back as null rather than an exception.
		availableResponses = (Object[]) getFieldValue("*F_StepResponses", true);

		if (availableResponses == null)
		{
			return null;
		}

		return translateArr((String[]) availableResponses);
	}

	protected String getSelectedResponse() throws VWException
	{
		// The server value is scanned only once; after a match the cached index wins, even if
		// F_Responses changes later through setFieldValue by name.
		if (selectedResponse == -1)
		{

			Object[] responses = null;
			int response_no = 0;

			responses = (Object[]) getFieldValue("F_Responses", true);

			if (responses == null)
			{
				return null;
			}

			// The selected response is the first slot whose value is exactly 1; any other number
			// counts as not selected. Example: F_Responses {0, null, 1, 1} gives index 2. A
			// non-Integer entry throws ClassCastException.
			for (int i = 0; i < responses.length; i++)
			{
				if (responses[i] != null)
				{
					response_no = ((Integer) responses[i]).intValue();
					if (response_no == 1)
					{
						selectedResponse = i;
						break;
					}
				}
			}
		}

		if (availableResponses == null)
		{
			getStepResponses();
		}

		// A stale index is only ever read back after availableResponses has been loaded, so the
		// pair must stay in step; clearing one without the other can return the wrong response.
		if ((selectedResponse == -1) || (availableResponses == null))
		{
			return null;
		}
		else
		{
			// Out-of-range index throws ArrayIndexOutOfBoundsException if F_Responses is longer
			// than the response list.
			return translateStr((String) availableResponses[selectedResponse]);
		}
	}

	protected void setSelectedResponse(String response) throws VWException
	{
		if (availableResponses == null)
		{
			getStepResponses();
		}

		// A null response throws the same error as having no responses, so callers cannot tell the
		// two cases apart from the message.
		if ((availableResponses != null) && (response != null))
		{
			String authResponse = authorStr(response);
			Integer[] responses = new Integer[availableResponses.length];

			// Every slot gets an explicit 0 or 1, so the written array is the same length as
			// availableResponses. If the response matches no entry, all slots become 0 but
			// selectedResponse keeps its earlier value.
			for (int i = 0; i < availableResponses.length; i++)
			{
				// Comparison is against the authored form, since availableResponses holds
				// untranslated names and only the getters translate them.
				if (authResponse.equals(availableResponses[i]))
				{
					selectedResponse = i;
					responses[i] = new Integer(1);
				}
				else
				{
					responses[i] = new Integer(0);
				}
			}

			setFieldValue("F_Responses", responses, false);
		}
		else
		{
			throw new VWException("vw.api.WOSetSelectedResponseResponsesAreNull",
					"There are no available responses to set.");
		}
	}

	protected String getStepDescription() throws VWException
	{
		String value = null;
		Object tmpval = null;
		// Prefer the system field when present; otherwise the plain name is tried with dontThrow
		// so a missing field gives null.
		if (hasFieldName("*F_StepDescription"))
		{
			tmpval = getFieldValue("*F_StepDescription");
		}
		else
		{
			tmpval = getFieldValue("F_StepDescription", true);
		}
		if (tmpval != null)
		{
			// A non-String value is treated as no description and goes through translateStr as
			// null.
			if (tmpval instanceof String)
			{
				value = (String) tmpval;
			}
		}
		return translateStr(value);
	}

	protected VWParticipant getParticipantNamePx() throws VWException
	{
		VWParticipant result = super.getParticipantNamePx();

		if (result != null)
		{
			if (result instanceof VWParticipant)
			{
				result.setCommandSession(theCmdSession);
			}
		}

		return result;
	}

	protected VWReturnStackElement[] fetchReturnStackElements() throws VWException
	{
		VWReturnStackElement[] results = null;
		boolean trynormal = true;
		if (trynormal)
		{
			results = getSession().getReturnStackElements(sourceQuery.querySource.viewId, sourceQuery.queryType,
					workObjectId, sourceQuery.userBoundQueueQuery);
		}
		if (results != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				results[i].setSession(sourceQuery.querySource.serviceSession);
			}
		}
		return results;
	}

	protected Object getFieldValue(String fieldName, boolean dontThrow) throws VWException
	{
		String authFieldName = authorStr(fieldName);
		Object result = super.getFieldValue(authFieldName, dontThrow);

		if (result == null)
		{
			return result;
		}

		// Participants returned from fields are bound to this element's command session so later
		// participant calls reach the same server.
		if (result instanceof VWParticipant)
		{
			((VWParticipant) result).setCommandSession(theCmdSession);
		}
		else
		{
			if (result instanceof VWParticipant[])
			{
				VWParticipant[] vwParticipants = (VWParticipant[]) result;
				for (int i = 0; i < vwParticipants.length; i++)
				{
					if (vwParticipants[i] != null)
					{
						vwParticipants[i].setCommandSession(theCmdSession);
					}// if
				}// for i
			}// if result type
		}// if result type

		return result;
	}

	/**
	 * getFieldValue - Returns the value for the specified field
	 * 
	 * @param fieldName
	 *            The name of the field.
	 * @return The field value
	 */
	protected Object getFieldValue(String fieldName) throws VWException
	{
		return getFieldValue(fieldName, false);
	}

	protected VWParticipant[] getTrackersPx() throws VWException
	{
		VWParticipant[] result = super.getTrackersPx();

		if (result != null)
		{
			VWParticipant[] vwParticipants = result;
			for (int i = 0; i < vwParticipants.length; i++)
			{
				if (vwParticipants[i] != null)
				{
					vwParticipants[i].setCommandSession(theCmdSession);
				}// if
			}// for i
		}// if result type

		return result;
	}

	/**
	 * The session is cached on first use; setSession can replace it, and the constructor copies it
	 * from the query source when one exists.
	 */
	protected IPECommands getSession() throws VWException
	{
		// fall back to the query source's session and keep it for later use
		if ((theCmdSession == null) && (sourceQuery != null) && (sourceQuery.querySource != null))
		{
			theCmdSession = sourceQuery.querySource.cmdSession;
		}
		return theCmdSession;
	}

	/**
	 * Any session or translation failure returns the input unchanged, so display getters never
	 * throw from translation.
	 */
	protected String translateStr(String inStr /* translate this! */)
	{
		String outStr = inStr; // failure case.
		//
		IPECommands session = null;
		try
		{
			session = getSession();
		}
		catch (Exception e)
		{
			session = null;
		}
		if (session != null)
		{
			try
			{
				outStr = session.translate(inStr);
			}
			catch (Exception e)
			{ // if any problem, just return the input string.
				outStr = inStr;
			}
		}
		return outStr;
	}

	/**
	 * A null input gives null. With no session the same array is returned, not a copy; otherwise
	 * each entry is translated separately and falls back to its own input on failure.
	 */
	protected String[] translateArr(String[] inStrs)
	{
		IPECommands session = null;
		try
		{
			session = getSession();
		}
		catch (Exception e)
		{
			session = null;
		}
		String[] outStrs = null;
		if (inStrs != null)
		{
			int arrCount = inStrs.length;
			outStrs = new String[arrCount];
			if (session != null)
			{
				for (int i = 0; i < arrCount; i++)
				{
					try
					{
						outStrs[i] = session.translate(inStrs[i]);
					}
					catch (Exception e)
					{
						outStrs[i] = inStrs[i];
					}
				}
			}
			else
				return inStrs;
		}
		return outStrs;
	}

	/**
	 * Maps a display name to its authored form before it is used as a key. Null stays null, and on
	 * failure the input is used as given.
	 */
	protected String authorStr(String inStr /* translate this! */)
	{
		String outStr = inStr; // failure case.
		if (inStr == null)
			return null;
		//
		IPECommands session = null;
		try
		{
			session = getSession();
		}
		catch (Exception e)
		{
			session = null;
		}

		if (session != null)
		{
			try
			{
				outStr = session.translateToAuthored(inStr);
			}
			catch (Exception e)
			{ // if any problem, just return the input string.
				outStr = inStr;
			}
		}
		return outStr;
	}

	protected String getWorkObjectName() throws VWException
	{
		String value = super.getWorkObjectName();
		return translateStr(value);
	}

	protected String getWorkClassName() throws VWException
	{
		String value = super.getWorkClassName();
		return translateStr(value);
	}

	/**
	 * The authored getters skip translation and return the names as stored on the server.
	 */
	protected String getAuthoredWorkClassName() throws VWException
	{
		return super.getWorkClassName();
	}

	protected String getWorkPerformerClassName() throws VWException
	{
		String value = super.getWorkPerformerClassName();
		return translateStr(value);
	}

	protected String getCurrentQueueName() throws VWException
	{
		String value = super.getCurrentQueueName();
		return translateStr(value);
	}

	protected String getOperationName() throws VWException
	{
		String value = super.getOperationName();
		return translateStr(value);
	}

	protected String getAuthoredInstructionSheetName() throws VWException
	{
		return super.getInstructionSheetName();
	}

	protected String getInstructionSheetName() throws VWException
	{
		String value = super.getInstructionSheetName();
		return translateStr(value);
	}

	protected String getLastErrorText() throws VWException
	{
		String value = super.getLastErrorText();
		return translateStr(value);
	}

	protected String getResponse() throws VWException
	{
		String value = super.getResponse();
		return translateStr(value);
	}

	protected String getSubject() throws VWException
	{
		String value = super.getSubject();
		return translateStr(value);
	}

	/**
	 * The workflow name is the roster name translated, the same value getRosterName returns.
	 */
	protected String getWorkflowName() throws VWException
	{
		String value = super.getRosterName();
		return translateStr(value);
	}

	protected String getRosterName() throws VWException
	{
		String value = super.getRosterName();
		return translateStr(value);
	}

	protected String getStepName() throws VWException
	{
		String value = super.getStepName();
		return translateStr(value);
	}

	protected String getAuthoredStepName() throws VWException
	{
		return super.getStepName();
	}

	protected boolean hasBeenAltered(String fieldName) throws VWException
	{
		String authFieldName = authorStr(fieldName);
		return super.hasBeenAltered(authFieldName);
	}

	protected String[] getFieldNames(boolean getSystemFields)
	{
		String[] values = super.getFieldNames(getSystemFields);
		return translateArr(values);
	}

	protected String[] getFieldNames()
	{
		String[] values = super.getFieldNames();
		return translateArr(values);
	}

	protected String[] getAuthoredFieldNames()
	{
		return super.getFieldNames();
	}

	protected String[] getFilteredFieldNames(boolean getSystemDefinedFields)
	{
		String[] values = super.getFilteredFieldNames(getSystemDefinedFields);
		return translateArr(values);
	}

	protected void setFieldValue(String fieldName, Object fieldValue, boolean compareValue) throws VWException
	{
		String authFieldName = authorStr(fieldName);
		super.setFieldValue(authFieldName, fieldValue, compareValue);
	}

	protected boolean isSystemField(String fieldName) throws VWException
	{
		String authFieldName = authorStr(fieldName);
		return super.isSystemField(authFieldName);
	}

	protected int getFieldMode(String fieldName) throws VWException
	{
		String authFieldName = authorStr(fieldName);
		return super.getFieldMode(authFieldName);
	}

	protected void setSession(IPECommands ses)
	{
		this.theCmdSession = ses;
	}

	protected double getUniqueId() throws VWException
	{
		// An element whose fetch found no object has a null id and reports 0.0.
		return (this.workObjectId == null) ? 0.0 : this.workObjectId.getUniqueID();
	}

}
