/*
 * Builds the history of one occurrence of a workflow step from event log records. On first use,
 * initialize queries the session's event log for records that match the workflow, instruction
 * sheet, step (or compound-step instructions) and occurrence, and addLogElement groups them into
 * one VWStepWorkObjectHistory per work object number. resetFetch, hasNext and next walk those
 * groups with a shared cursor, skipping rendezvous entries unless they carry an exception status.
 * getCompletionTime derives both the completion time and the status from the groups and caches
 * them in fields that the date and status getters read. The fetch, date and status methods call
 * initialize themselves, so callers need no separate setup call.
 */
package filenet.vw.api;

import java.util.Date;
import java.util.Vector;

/**
 *  Represents a step's occurrence history on a workflow. The history information includes full details of instructions requested of step.
*/
public final class VWStepOccurrenceHistory
{

/**
 * Returns the date and time that this class file was last updated.
 */
public static String _get_FILE_DATE ()
{
	return "$Date: 2010-05-07 17:49:48 GMT $";
} /* end of _get_FILE_DATE */

/**
 * Returns the owner of this class file.
 */
public static String _get_FILE_AUTHOR ()
{
	return "$Author: Sample Owner;0000000;owner@example.example (sowner) $";
} /* end of _get_FILE_AUTHOR */

/**
 * Returns the revision number of this class file.
 */
public static String _get_FILE_REVISION ()
{
	return "$Revision: /main/PUI_451_Int/PUI_460_Int/2 $";
} /* end of _get_FILE_REVISION */


/**
 * The step had completed without an exception.
 */
public static final int STATUS_COMPLETED = 0;

/**
 * The step is still being processed.
 */
public static final int STATUS_IN_PROGRESS = 1;

/**
 * The work object associated with the step has been deleted.
*/
public static final int STATUS_DELETED = 2;

/**
 * There was an exception activity recorded.
 */
public static final int STATUS_EXCEPTION = 3;


/**
 * The work object goes to a subroutine map or from a subroutine map or it can be rolled back 
 * from a subroutine map or return from a subroutine map 
 */
public static final int STATUS_GOTO_SUBMAP = 4;

/**
 * Both times are epoch milliseconds passed to Date(long), with -1 meaning unknown; the receiving
 * time only ever moves earlier, and the completion time is filled in by getCompletionTime.
 */
private long m_receivingTime = -1; // Date received
private long m_completionTime = -1; // Date completed

/**
 * Holds the last status derived by getCompletionTime and stays in progress until that method has
 * run.
 */
private int m_status = STATUS_IN_PROGRESS;

private VWStepHistory m_stepHistory = null;
private int m_occurrenceId = 0;

/**
 * One VWStepWorkObjectHistory per work object number, in the order each number first appeared in
 * the log; m_index is the fetch cursor into it, and resetFetch sets it to -1 when the list is
 * empty.
 */
private Vector m_workObjectHistory = new Vector();
private int m_index = 0;

/**
 * initialize loads data only once: m_bInitialized marks a successful load, and m_bInitializing
 * makes nested calls return at once while a load is running.
 */
private boolean m_bInitialized = false;
private boolean m_bInitializing = false;
private boolean m_isFWorkFlowNumberIndex = false;

private boolean m_bRetrieved = false;

private VWLog m_eventLog;
private VWLogQuery m_logQuery = null;
/**
 * Passed to the event log's setBufferSize inside initialize, so changing it after initialize has
 * run does not affect records already loaded.
 */
private int m_bufferSize = 50;

private boolean isFWorkFlowNumberIndex = false;
/**
 * Every accepted log element in arrival order, across all work objects; getOperationName reads
 * only the first.
 */
private Vector m_logElements = new Vector();

	/**
	 * Only stores the links; no log query happens until a method calls initialize.
	 */
	VWStepOccurrenceHistory (VWStepHistory stepHistory, int occurId)
		throws VWException
	{
		m_stepHistory = stepHistory;
		m_occurrenceId = occurId;
		m_bInitialized = false;
	}
	
	public void setBufferSize (int newSize)
		throws VWException
	{
		if (newSize >= 1 || m_bufferSize >= 1)
			m_bufferSize = newSize;
		else 
			throw new VWException ("vw.api.SOHBufferSizeInvalid", "Buffer size specified to fetch is not valid.");
	}

	public int getBufferSize ()
	{
		return m_bufferSize;
	}

	/**
	 * Rewinds the cursor for a new pass; the -1 marker for an empty list makes hasNext return
	 * false and next return null straight away.
	 */
	public void resetFetch() throws VWException
	{
		initialize();
		if (m_workObjectHistory.size() > 0) {
			m_index = 0;
		} else {
			m_index = -1;
		}	
	}
	
	/**
	 * A true result means m_index points at the entry that next will return, because rendezvous
	 * entries without exception status are stepped over first.
	 */
	public boolean hasNext() throws VWException
	{
		initialize();
		if (m_index == -1 || m_index >= m_workObjectHistory.size()){
			return false;
		} else {
			if (m_workObjectHistory.size() > 0) {
				VWStepWorkObjectHistory woHistory = (VWStepWorkObjectHistory)m_workObjectHistory.elementAt(m_index);
				// Each skipped entry advances the cursor and recurses once. Example: entries
				// [bound, rendezvous, bound] with m_index 1 skip the middle entry, leave m_index
				// at 2 and return true.
				if (isRendezvous(m_index) && woHistory.getStatus() != STATUS_EXCEPTION) {
					m_index ++;
					return hasNext();
				} else {
					return true;
				}	
			} else {
				return true;
			}
		}
	}
	
	public VWStepWorkObjectHistory next() throws VWException
	{
		initialize(); 
		if (m_index != -1 && m_index < m_workObjectHistory.size()) {
				
			// Post-increments the cursor, then initializes the entry so its details are loaded
			// before the caller sees it.
			VWStepWorkObjectHistory woHistory = (VWStepWorkObjectHistory)m_workObjectHistory.elementAt(m_index++);
			if( woHistory != null)
			{
				woHistory.initialize();
			}
			// Called for its side effect: it moves the cursor past any rendezvous entries so the
			// following hasNext or next starts at a returnable entry.
			hasNext();
			return woHistory;
		} else {
			return null;
		}
	}
	
	/**
	 * Finds the group whose work object number equals the element's by linear search, creating and
	 * appending one on first sight, then records the element both in the flat list and in that
	 * group.
	 */
	void addLogElement(VWLogElement logElement)
	{
		try{ 		
			String wobNum = logElement.getWorkObjectNumber();
			VWStepWorkObjectHistory wobHistory = null;
			boolean bFound = false;
			for (int i = 0; i < m_workObjectHistory.size (); i++)
			{
				Object obj = m_workObjectHistory.elementAt (i);
				if (obj instanceof VWStepWorkObjectHistory)
				{
					wobHistory = (VWStepWorkObjectHistory)obj;
					if (wobNum.compareTo (wobHistory.getWorkObjectNumber ()) == 0)
					{
						bFound = true;
						break;
					} 
				}
			}
			if (!bFound)
			{
				wobHistory = new VWStepWorkObjectHistory (this, wobNum);
				m_workObjectHistory.addElement (wobHistory);
			}
			m_logElements.addElement(logElement);
			wobHistory.addLogElement(logElement);
		}catch(VWException ex) {}
	}
	
	/**
	 * Uses the first element added, so the name comes from the earliest record the query returned.
	 * It does not call initialize, so it returns null until a method that does has run.
	 */
	public String getOperationName()
		throws VWException
	{
		if (m_logElements.isEmpty()) {
			return null;
		}
		VWLogElement logElement = (VWLogElement)m_logElements.firstElement();
		if (logElement != null) {
			return logElement.getOperationName();
		}
		return null;
	}
	
	VWStepHistory getStepHistory()
	{
		return m_stepHistory;
	}
		
	VWWorkflowHistory getWorkflowHistory()
	{
		return m_stepHistory.getWorkflowHistory();
	}
		
	public int getOccurrenceId()
	{
		return m_occurrenceId;
	}
		
	/**
	 * Keeps the earliest time seen: the first call sets it, later calls only lower it, and each
	 * change is also passed on to the step history.
	 */
	void updateReceivingTime (long time)
	{
		if (m_receivingTime == -1 || time < m_receivingTime)
		{
			m_receivingTime = time;
			m_stepHistory.updateReceivingTime (time);
		}
	}
		
	/**
	 * Because getCompletionTime recomputes while its cached time is -1, an unfinished occurrence
	 * is rechecked on every call.
	 */
	boolean getIsCompleted () throws VWException
	{
		boolean bResult = false;
		initialize();
		
		if (m_completionTime == -1)
			getCompletionTime ();

		if (m_completionTime != -1)
		{
			bResult = true;
		}

		return bResult;
	}
		
	/**
	 * Counts every entry that is not a rendezvous, plus rendezvous entries with exception status,
	 * taking the latest completion time and noting each status seen. The scan reruns on each call
	 * while m_completionTime is still -1.
	 */
	long getCompletionTime () throws VWException
	{
		boolean bInProcess = false, bCompleted = false, bDeleted = false, bException = false, bGotoSubmap = false, bUnfinished = false;
		initialize();
		if (m_completionTime == -1)
		{
			long completionTime = -1;

			for (int i = 0; i < m_workObjectHistory.size(); i++)
			{
				
				int woStatus = ((VWStepWorkObjectHistory)m_workObjectHistory.elementAt(i)).getStatus(); 
						
				if (!isRendezvous (i) || woStatus == STATUS_EXCEPTION)
				{
					long time = ( (VWStepWorkObjectHistory)m_workObjectHistory.elementAt(i) ).getCompletionTime();
									
					// An unfinished work object resets the running maximum and marks the
					// occurrence in progress. Later finished entries no longer raise
					// completionTime, so the result does not depend on the order of the entries.
					if (time == -1) {
						completionTime = -1;
						bInProcess = true;
						bUnfinished = true;
					}
					// Example: completion times 100, 300, -1 give 100 and then 300, then -1 resets
					// the value and it stays -1; the times 100 and 300 alone give 300.
					if (!bUnfinished && time > completionTime) {
						completionTime = time;
					}	
				    switch(woStatus)
				    {
				        case STATUS_COMPLETED:
				        	bCompleted = true;
				        	break;
				        	
				        case STATUS_IN_PROGRESS:
				        	bInProcess = true;
				        	break;
				        	
				        case STATUS_DELETED:
				        	bDeleted = true;
				        	break;
				        	
				        case STATUS_EXCEPTION:
				        	bException = true;
				        	break;
				           
				        case STATUS_GOTO_SUBMAP:
				        	bGotoSubmap = true;
				        	break;
				        default:
				        	break;
				    }
				}
			}
			m_completionTime = completionTime;
			// Status is chosen by priority, not by count: any exception wins, then goto-submap,
			// then in-progress (including any unfinished time), then completed, then deleted, and
			// no counted entries leave in-progress. Example: one completed and one exception entry
			// give STATUS_EXCEPTION.
			if(bException) {
				m_status = STATUS_EXCEPTION;
			} else if (bGotoSubmap) {
				m_status = STATUS_GOTO_SUBMAP;
			} else if(bInProcess) {
				m_status = STATUS_IN_PROGRESS;
			} else if(bCompleted) {
				m_status = STATUS_COMPLETED;
			} else if(bDeleted) {
				m_status = STATUS_DELETED;
			} else {
				 m_status = STATUS_IN_PROGRESS;
			}
		}
		return m_completionTime;
	}

	/**
	 * Runs the event log query and loads its records through addLogElement. On VWException the
	 * in-progress flag is cleared and m_bInitialized stays false, so the next call tries the whole
	 * query again.
	 */
	void initialize()
		throws VWException
	{
		if (m_bInitializing || m_bInitialized)
			return;

		try 
		{
			m_bInitializing = true;
			

		VWWorkflowHistory workflowHistory = getWorkflowHistory();
		String workFlowNumber = workflowHistory.getWorkflowNumber();
		int instructionSheetId = workflowHistory.getInstructionSheetId();
		int stepId = getStepHistory().getStepId();
		
		m_eventLog = getSession().fetchEventLog(getEventLogName());
		m_eventLog.setBufferSize(m_bufferSize);	
		String indexName = null;
				
		boolean isIndex = false;
		Object[] subVars;
		
		String sWorkOrderIdFilter = null;
		// For a compound step the filter is an OR over the ids of its instructions whose action is
		// not 24, while a plain step matches on its own step id. Example: instruction ids 5 and 7
		// give (F_WorkOrderId = 5 OR F_WorkOrderId = 7).
		if(m_stepHistory.isCompoundStep())
		{
			VWInstructionDefinition[] instructionDef = m_stepHistory.getInstructions();
			if(instructionDef != null) {
				boolean bStarted = false;
				for(int i = 0; i < instructionDef.length; i++) 
				{
					int action = instructionDef[i].getAction();
					if(action != 24)
					{
						int id = instructionDef[i].getInstructionId();
						if(!bStarted)
						{
							sWorkOrderIdFilter = "(F_WorkOrderId = " + id;
							bStarted = true;	
						}
						else
						{
							sWorkOrderIdFilter += " OR F_WorkOrderId = " + id;
						}
					}
				}
				if(bStarted)
				{
					sWorkOrderIdFilter += ")";
				}
			}
		}
		else
		{
			sWorkOrderIdFilter = "F_WorkOrderId = " + stepId;
		}
		
		// Keeps the first index whose first authored field is F_WorkFlowNumber. With such an
		// index, the query ranges over it with the workflow number as both lower and upper bound;
		// without one, it scans F_LogTime and binds the number in the filter instead.
		VWLogDefinition logDef = m_eventLog.fetchLogDefinition();
		if (logDef != null) {
			VWIndexDefinition[] indexDefs = logDef.getIndexes();
			int count = 0;
			if (indexDefs != null) {
			count = indexDefs.length;
			}
			for (int i = 0; i < count && !isIndex; i++) {
				String[] fieldNames = indexDefs[i].getAuthoredFieldNames();
				if (fieldNames[0].compareTo("F_WorkFlowNumber") == 0) {
					indexName = indexDefs[i].getAuthoredName();
					isIndex = true;
				}
			}
		}
		
		isFWorkFlowNumberIndex = isIndex;
		
		if(isIndex) 
		{
			Object[] minValues = {workFlowNumber};
			Object[] maxValues = {workFlowNumber};					
			
			// A history filter of 1 asks for a single event type, and any other value widens the
			// OR list. The placeholder letters in each filter follow the order of the entries in
			// subVars.
			if(m_stepHistory.getWorkflowHistory().getHistoryFilter() == 1)
			{
			    subVars = new Object[]{new Integer(instructionSheetId), 
							   new Integer(m_occurrenceId), 
							   new Integer(360), 
							  };
				
				// This pair of step id and sheet id takes a fixed filter with no bound values.
				if(stepId == 0 && instructionSheetId == -2)
				{
					m_logQuery = m_eventLog.startQuery (indexName, minValues, maxValues, 96, 
						"(F_InstrSheetId = -2 AND  F_EventType = 140 ) ", null);
				}
				else
				{
					m_logQuery = m_eventLog.startQuery (indexName, minValues, maxValues, 96, 
						"(F_InstrSheetId = :a AND " + sWorkOrderIdFilter +	" AND F_OccurrenceId = :b" + " AND ( " +
						" F_EventType = :c" +
						" )) ", subVars);
				}
			} else 
			{
			    subVars = new Object[]{new Integer(instructionSheetId), 
							   new Integer(m_occurrenceId), 
							   new Integer(360), 
							   new Integer(370), 
							   new Integer(190), 
							   new Integer(200), 
							   new Integer(172), 
							   new Integer(174),
							   new Integer(382),
							   new Integer(384),
							   new Integer(386),
							   new Integer(170)
							  };
				
				if(stepId == 0 && instructionSheetId == -2)
				{
					m_logQuery = m_eventLog.startQuery (indexName, minValues, maxValues, 96, 
						"(F_InstrSheetId = -2 AND  F_EventType = 140 ) ", null);
						
				}
				else
				{
					m_logQuery = m_eventLog.startQuery (indexName, minValues, maxValues, 96, 
						"(F_InstrSheetId = :a AND " + sWorkOrderIdFilter + " AND F_OccurrenceId = :b" + " AND ( " +
						" F_EventType = :c" +
						" OR F_EventType = :d" +
						" OR F_EventType = :e" +
						" OR F_EventType = :f" +
						" OR F_EventType = :g" +
						" OR F_EventType = :h" +
						" OR F_EventType = :i" +
						" OR F_EventType = :j" +
						" OR F_EventType = :k" +
						" OR F_EventType = :l" +
						" ) )", subVars);
				}
			}
		} else { // If there is no Index on F_WorkFlowNumber, perform the regular query
		   
			if(m_stepHistory.getWorkflowHistory().getHistoryFilter() == 1)
			{
				// Here the workflow number, wrapped as VWWorkObjectNumber, is the first bound
				// value, so every later placeholder moves one letter on compared with the indexed
				// branch.
				subVars = new Object[]{new VWWorkObjectNumber (workFlowNumber), 
									new Integer(instructionSheetId), 
									new Integer(m_occurrenceId), 
									new Integer(360), 
								  };
				indexName = "F_LogTime";				
				if(stepId == 0 && instructionSheetId == -2)
				{
					m_logQuery = m_eventLog.startQuery (indexName, null, null, 0, 
						"(F_InstrSheetId = -2 AND  F_EventType = 140 ) ", null);
				}
				else
				{
					m_logQuery = m_eventLog.startQuery (indexName, null, null, 0, 
						"F_WorkFlowNumber = :a" +
						" AND F_InstrSheetId = :b" +
						" AND " + sWorkOrderIdFilter +
						" AND F_OccurrenceId = :c" + " AND ( " +
						" F_EventType = :d" +
						" )", subVars);
				}
			}	
			else
			{
				subVars = new Object[]{new VWWorkObjectNumber (workFlowNumber), 
									new Integer(instructionSheetId), 
									new Integer(m_occurrenceId), 
									new Integer(360), 
									new Integer(370), 
									new Integer(190), 
									new Integer(200), 
									new Integer(172), 
									new Integer(174),
									new Integer(382),
									new Integer(384),
									new Integer(386),
									new Integer(170)
								  };
				indexName = "F_LogTime";				
				if(stepId == 0 && instructionSheetId == -2)
				{
					m_logQuery = m_eventLog.startQuery (indexName, null, null, 0, 
						"(F_InstrSheetId = -2 AND  F_EventType = 140 ) ", null);
				}
				else
				{
					m_logQuery = m_eventLog.startQuery (indexName, null, null, 0, 
						"F_WorkFlowNumber = :a" +
						" AND F_InstrSheetId = :b" +
						" AND " + sWorkOrderIdFilter +
						" AND F_OccurrenceId = :c" + " AND ( " +
						" F_EventType = :d" +
						" OR F_EventType = :e" +
						" OR F_EventType = :f" +
						" OR F_EventType = :g" +
						" OR F_EventType = :h" +
						" OR F_EventType = :i" +
						" OR F_EventType = :j" +
						" OR F_EventType = :k" +
						" OR F_EventType = :l" +
						" OR F_EventType = :m" +
						" )", subVars);
				}
			}		
		}

		// A missing or non-Integer queue or operation field counts as -1 in the skip test below.
		while (m_logQuery.hasNext ())
		{
			VWLogElement logElement = m_logQuery.next ();
			if (logElement != null) { 
			Object obj = logElement.getFieldValue("F_WPClassId");
			int queueId = -1;
			if(obj != null && obj instanceof Integer)
			{
				queueId = ((Integer)obj).intValue();
			}
			int operationId = -1;
			obj = logElement.getFieldValue("F_OperationId");
			if(obj != null && obj instanceof Integer)
			{
				operationId = ((Integer)obj).intValue();
			}
			// Skip elements with these queue/operation combinations
			if((operationId == -1 && queueId == -6) || (operationId == 19 && queueId == -5))
				continue;
			addLogElement (logElement);
			} 
		}
		}catch(VWException ex) {
			m_bInitializing = false;
			throw ex;
		}
		// Reached only when the query and the load succeed, so later calls skip the work.
		m_bInitializing = false;
		m_bInitialized = true;
	}
		
	public int getStepId()
	{
		return m_stepHistory.getStepId ();
	}
		
	String getWorkflowNumber()
	{
		return m_stepHistory.getWorkflowNumber ();
	}
		
	String getEventLogName ()
	{
		return m_stepHistory.getEventLogName ();
	}
		
	public int getInstructionSheetId ()
	{
		return m_stepHistory.getInstructionSheetId ();
	}
		
	VWSession getSession ()
	{
		return m_stepHistory.getSession ();
	}
		
	/**
	 * Returns null until some record has set a receiving time.
	 */
	public Date getDateReceived()
		throws VWException
	{
		initialize();
		if (m_receivingTime != -1)
		{
			return new Date (m_receivingTime);
		}
		else return null;
	}
		
	/**
	 * Null while any counted work object is unfinished or none exist; otherwise the latest
	 * completion time among them.
	 */
	public Date getCompletionDate()
		throws VWException
	{
		initialize();
		if (getIsCompleted ())
		{
			return new Date (m_completionTime);
		}
		else return null;
	}
		
	/**
	 * Returns the status of the step. Step status can be STATUS_COMPLETED, STATUS_IN_PROGRESS,
	 * STATUS_DELETED, STATUS_EXCEPTION, or STATUS_GOTO_SUBMAP.
	 */
	public int getStepStatus()
		throws VWException
	{
		initialize();
		// Called for its side effect of setting m_status.
		getCompletionTime ();
		return m_status;
	}
		
	/**
	 * Refreshes only an unfinished occurrence: clearing m_bInitialized makes the next initialize
	 * run the query again, and each work object history is refreshed as well.
	 */
	void doRefresh()
		throws VWException
	{
		if (getCompletionDate () == null)
		{
			m_bInitialized = false;
			for (int i = 0; i < m_workObjectHistory.size(); i++)
			{
				VWStepWorkObjectHistory woHistory = (VWStepWorkObjectHistory)m_workObjectHistory.elementAt(i);
				if( woHistory != null)
				{
					woHistory.doRefresh ();
				}
			}
		}
	}

	/**
	 * Out-of-range indexes and lists of one entry give false, so a lone work object is never
	 * skipped. Otherwise an entry counts as rendezvous when it has no bound user.
	 */
	boolean isRendezvous (int i)
	{
		if (m_workObjectHistory.size() <= 1 || i >= m_workObjectHistory.size())
			return false;

		VWStepWorkObjectHistory woHistory = (VWStepWorkObjectHistory)m_workObjectHistory.elementAt (i);
		if (woHistory == null)
			return false;

		// Return true for rendezvous work object.
		return !woHistory.getIsAnyBoundUser ();
	}  
	
	    	    
}
