package filenet.vw.api;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

/**
 * VWStepHistory is the class used to represent the history of the specified step.
 * It contains a list of occurrences of the step as well as the list of log elements
 * related to each of the occurrences.
 */

public final class VWStepHistory extends VWMLABase
{
	public static String _get_FILE_DATE()
    { return "$Date: 2010-08-17 02:01:28 GMT $"; }

	public static String _get_FILE_AUTHOR()
    { return "$Author: Jordan Sample;000000000;jsample@mail.example (jsample) $"; }

	public static String _get_FILE_REVISION()
    { return "$Revision: /main/PUI_451_Int/PUI_460_Int/3 $"; }

	private static Logger m_logger = Logger.getLogger("filenet.vw.api");
	private static final String CLASS_NAME = "VWStepHistory";
	private VWWorkflowHistory m_workflowHistory = null;

	// step occurrence history
	private Vector<VWStepOccurrenceHistory> m_occurrenceHistoryList = new Vector<VWStepOccurrenceHistory>();

	private int m_stepId = 0;
	private String m_stepName = null;
	private boolean m_bCompoundStep = false;
	VWLog m_eventLog = null;
	VWLogQuery m_logQuery = null;
	protected int m_bufferSize = 50;
	private boolean m_bInitialized = false;
	private boolean m_bInitializing = false;
	private int m_index = -1;

	/**
	 * VWStepHistory constructor with the initialization parameters.
	 *
	 * @param workflowHistory the containing workflow history
	 * @param stepId the work order id of the step
	 */
	VWStepHistory(VWWorkflowHistory workflowHistory, int stepId)
	{
		m_workflowHistory = workflowHistory;
		// The work order id is mapped to a step id, so every work order inside the same compound
		// step shares one history.
		m_stepId = m_workflowHistory.convertWorkOrderIdToStepId(stepId);
		// Uses the raw work order id, not the mapped step id, to find out whether the step lies
		// inside a map node.
		setStepType(stepId);
		m_bInitialized = false;
	}

	/**
	* Set the fetch buffer size.
	*
	* @param int size -- the new buffer size.
	* @exception VWException 	if both the new and the current buffer size are less than 1.
	*/
	public void setBufferSize(int newSize) throws VWException
	{
		// A new size below 1 is only rejected when the current size is also below 1; otherwise it
		// is stored as given.
		if (newSize < 1 && m_bufferSize < 1)
			throw new VWException("vw.api.SHBufferSizeInvalid",
								"Buffer size specified to fetch is not valid.");

		m_bufferSize = newSize;
	}

	/**
	* Get the fetch buffer size.
	*
	* @return int the buffer size.
	*/
	public int getBufferSize()
	{
		return m_bufferSize;
	}

	/**
	* Check to see if there are any more step occurrence histories to fetch.
	*
	* @return boolean boolean stating whether there are more step occurrence histories.
	*/
	public boolean hasNext()
	{
		boolean bRet = false;
		// m_index of -1 means no occurrence is available yet; it becomes 0 once the first
		// occurrence is added or on resetFetch.
		if (m_index != -1 && m_index < m_occurrenceHistoryList.size())
			bRet = true;

		return bRet;
	}

	/**
	* Resets the fetch position to the first step occurrence history.
	*/
	public void resetFetch()
	{
		if (m_occurrenceHistoryList.size() > 0)
			m_index = 0;
		else
			m_index = -1;
	}

	/**
	* Get next Step Occurrence History.
	*
	* @return VWStepOccurrenceHistory the next Occurrence History object, or null if there is none.
	*/
	public VWStepOccurrenceHistory next() throws VWException
	{
		VWStepOccurrenceHistory occurrenceHistory = null;

		if (m_index != -1 && m_index < m_occurrenceHistoryList.size())
		{
			// The occurrence is initialized lazily, only when it is first handed out by next.
			occurrenceHistory = m_occurrenceHistoryList.elementAt(m_index++);

			if (occurrenceHistory != null)
				occurrenceHistory.initialize();
		}

		return occurrenceHistory;
	}

	/**
	 * Get containing WorkflowHistory object.
	 */
	VWWorkflowHistory getWorkflowHistory()
	{
		return m_workflowHistory;
	}

	void addLogElement(VWLogElement logElement)
	{
		String methodName = "addLogElement";

		try
		{
			// Log elements from other steps are ignored, so the same element can be offered to
			// several step histories.
			int stepId = m_workflowHistory.convertWorkOrderIdToStepId(logElement.getWorkOrderId());
			if (stepId == m_stepId)
			{
				if (m_logger.isFinest())
					m_logger.finer(CLASS_NAME, methodName, "stepId: " + stepId);

				// need to get step name for compound steps
				if (m_stepName == null)
				{
					// For a compound step the name is taken from the map node, because individual
					// log elements carry the name of the inner step.
					if (m_bCompoundStep)
						m_stepName = getStepNameFromMapNode(stepId);
					else
						m_stepName = logElement.getStepName();
				}

				if (m_logger.isFinest())
					m_logger.finer(CLASS_NAME, methodName, "stepName: " + m_stepName);

				int occurrenceId = 0;
				Object obj = logElement.getFieldValue("F_OccurrenceId");
				// Elements without an Integer F_OccurrenceId are dropped, since they cannot be
				// assigned to an occurrence.
				if (obj instanceof Integer)
				{
					occurrenceId = ((Integer)obj).intValue();
					if (m_logger.isFinest())
						m_logger.finer(CLASS_NAME, methodName, "occurrenceId: " + occurrenceId);

					// check if we already have the occurrence on our list.
					boolean bFound = false;
					VWStepOccurrenceHistory occurrence = null;
					// Linear search keeps one history per occurrence id; duplicate ids append to
					// the existing occurrence.
					for(int i = 0; i < m_occurrenceHistoryList.size(); i ++)
					{
						occurrence = m_occurrenceHistoryList.elementAt(i);
						if (occurrence.getOccurrenceId() == occurrenceId)
						{
							bFound = true;
							break;
						}
					}

					if (bFound == false)
					{
						occurrence = new VWStepOccurrenceHistory(this, occurrenceId);
						m_occurrenceHistoryList.addElement(occurrence);
					}

					if (occurrence != null)
						occurrence.addLogElement(logElement);
				}
			}
		}
		catch(VWException ex)
		{
			// trap the exception and don't do anything
		}
		finally
		{
			// Runs even when an exception is swallowed, so fetching starts at the first occurrence
			// once any exists.
			if (m_index == -1 && m_occurrenceHistoryList.size() > 0)
				m_index = 0;
		}
	}

	void updateReceivingTime(long time)
	{
		m_workflowHistory.updateReceivingTime(time);
	}

	public int getStepId()
	{
		return m_stepId;
	}

	public String getStepName()
	{
		return translateStr(m_stepName);
	}

	public boolean isCompoundStep()
	{
		return m_bCompoundStep;
	}

	String getWorkflowNumber()
	{
		return m_workflowHistory.getWorkflowNumber();
	}

	String getEventLogName()
	{
		return m_workflowHistory.getEventLogName();
	}

	int getInstructionSheetId()
	{
		return m_workflowHistory.getInstructionSheetId();
	}

	@Override
	protected VWSession getSession()
	{
		return m_workflowHistory.getSession();
	}

	/**
	 * Performs server interactions to refresh the
	 * data in this object.
	 */
	void doRefresh()
		throws VWException
	{
		// Clearing the flag forces initialize to query the event log again instead of returning
		// early.
		m_bInitialized = false;
		initialize();

		for (int i = 0; i < m_occurrenceHistoryList.size(); i++)
		{
			VWStepOccurrenceHistory history = m_occurrenceHistoryList.elementAt(i);
			if (history != null)
				history.doRefresh();
		}
	}

	/**
	 * Used to initialize the VWStepHistory
	 *
	 * @exception VWException
	 */
	void initialize() throws VWException
	{
		// don't start on the initialize if someone is in the middle of an initialize already
		if (!m_bInitializing && !m_bInitialized)
		{
			try
			{
				// Guards against re-entry: addLogElement runs while the query is being read, and a
				// nested call must not start a second query.
				m_bInitializing = true;
				if (m_eventLog == null)
				{
					VWSession session = m_workflowHistory.getSession();

					session.checkSession();

					m_eventLog = session.fetchEventLog(getEventLogName());
				}

				m_eventLog.setBufferSize(m_bufferSize);
				boolean isIndex = false;
				String indexName = null;
				VWLogDefinition logDef = m_eventLog.fetchLogDefinition();
				if (logDef != null)
				{
					VWIndexDefinition[] indexDefs = logDef.getIndexes();
					if (indexDefs != null)
					{
						for (int i = 0; i < indexDefs.length && !isIndex; i++)
						{
							String[] fieldNames = indexDefs[i].getAuthoredFieldNames();
							// Only an index whose first field is F_WorkFlowNumber is used, since
							// the query bounds both ends of the range with the workflow number.
							if (fieldNames[0].compareTo("F_WorkFlowNumber") == 0)
							{
								indexName = indexDefs[i].getAuthoredName();
								isIndex = true;
							}
						}
					}
				}

				String workflowNumber = m_workflowHistory.getWorkflowNumber();
				int instructionSheetId = m_workflowHistory.getInstructionSheetId();
				String sWorkOrderIdFilter = null;

				// For a compound step the filter ORs every instruction id in the map node; for
				// example ids 3 and 4 give "(F_WorkOrderId = 3 OR F_WorkOrderId = 4)".
				if (m_bCompoundStep) // filter on all step in the map node
				{
					VWInstructionDefinition[] instructionDef = getInstructions();

					if (instructionDef != null)
					{
						boolean bStarted = false;

						for (int i = 0; i < instructionDef.length; i++)
						{
							int id = instructionDef[i].getInstructionId();

							if (!bStarted)
							{
								sWorkOrderIdFilter = "(F_WorkOrderId = " + id;
								bStarted = true;
							}
							else
								sWorkOrderIdFilter += " OR F_WorkOrderId = " + id;
						}

						// If the node has no instructions, sWorkOrderIdFilter stays null and is
						// concatenated into the query as the text "null".
						if (bStarted)
							sWorkOrderIdFilter += ")";
					}
				}
				else // filter on one step id
					sWorkOrderIdFilter = "F_WorkOrderId = " + m_stepId;

				if (isIndex)
				{
					Object[] minValues = { workflowNumber };
					Object[] maxValues = { workflowNumber };
					Object[] subVars = { instructionSheetId, 352 };

					// An instruction sheet id of -2 together with step id 0 selects workflow-level
					// events, not the events of one step.
					if (instructionSheetId == -2 &&
						m_stepId == 0)	// step id of 0 means looking for workflow events
						m_logQuery = m_eventLog.startQuery(indexName, minValues, maxValues, 96,
														   "(F_InstrSheetId = -2 AND  F_EventType = 140 ) ", null);
					else
						m_logQuery = m_eventLog.startQuery(indexName, minValues, maxValues, 96,
														   "(F_InstrSheetId = :a AND " +
														   sWorkOrderIdFilter +
														   " AND (F_EventType = :b" +
														   " OR F_EventType = " + 405 +
														   " OR F_EventType = " + 407 +
														   " OR F_EventType = " + 500 +
														   " OR F_OperationId = " + 5 +
														   "))", subVars);
				}
				else
				{
					Object[] subVars = {
						new VWWorkObjectNumber(workflowNumber),
						instructionSheetId
					};

					// Without a usable index the query runs on F_LogTime, and the workflow number
					// has to be moved into the filter instead.
					indexName = "F_LogTime";

					if (instructionSheetId == -2 &&
						m_stepId == 0)	// step id of 0 means looking for workflow events
						m_logQuery = m_eventLog.startQuery(indexName, null, null, 0,
														   "(F_InstrSheetId = -2 AND  F_EventType = 140 ) ", null);
					else
						m_logQuery = m_eventLog.startQuery(indexName, null, null, 0,
														   "F_WorkFlowNumber = :a AND F_InstrSheetId = :b AND " +
														   sWorkOrderIdFilter +
														   " AND (F_EventType = " + 352 +
														   " OR F_EventType = " + 405 +
														   " OR F_EventType = " + 407 +
														   " OR F_EventType = " + 500 +
														   " OR F_OperationId = " + 5 +
														   ")", subVars);
				}

				if (m_logQuery != null)
				{
					while (m_logQuery.hasNext())
					{
						VWLogElement logElement = m_logQuery.next();
						if (logElement != null)
						{
							// Filter out the (F_WPClassId == -6 && Operation Id == -1)
							// or (F_WPClassId == -5 && Operation Id == 19); these
							// particular events are an artifact of how they are implemented,
							// and do not represent an actual work assignment.
							Object obj = logElement.getFieldValue("F_WPClassId");
							int queueId = -1;
							if (obj != null && obj instanceof Integer)
								queueId = ((Integer)obj).intValue();
							int operationId = -1;
							obj = logElement.getFieldValue("F_OperationId");
							if (obj != null && obj instanceof Integer)
								operationId = ((Integer)obj).intValue();
							
							// Events whose queue and operation ids match these two pairs are
							// skipped, per the note above; missing fields default to -1.
							if (!((operationId == -1 && queueId == -6) || (operationId == 19 && queueId == -5)))
							{
								addLogElement(logElement);
							}
						}
					}
				}
			}
			catch(VWException ex)
			{
				// need to throw or dispatch exception so client knows it
				throw ex;
			}
			finally
			{
				m_bInitializing = false;
			}

			// Set only after a successful pass; an exception leaves m_bInitialized false, so a
			// later call retries.
			m_bInitialized = true;
		}
	}

	private void setStepType(int workOrderId) {
		int stepId = -1;
		try {
			VWMapDefinition mapDef = m_workflowHistory.getMapDefinition();

			if (mapDef != null)
			{
				stepId = mapDef.getContainingStepId(workOrderId);

				// A containing step id of -1 means the work order is not inside a map node; if the
				// lookup fails, the step is treated as simple.
				if (stepId == -1) //not inside a mapnode
					m_bCompoundStep = false;
				else
					m_bCompoundStep = true;
			}
		}
		catch (Exception ex)
		{
			m_bCompoundStep = false;
		}
	}

	/*
	 * method to return a list of instructions contained in this map node
	 */
	protected VWInstructionDefinition[] getInstructions()
		throws VWException
	{
		VWInstructionDefinition[] instructions = null;
		VWMapDefinition mapDef = m_workflowHistory.getMapDefinition();

		if (mapDef != null)
		{
			try {
				VWMapNode mapNode = mapDef.getStep(m_stepId);

				if (mapNode instanceof VWCompoundStepDefinition) {
					instructions = ((VWCompoundStepDefinition)mapNode).getInstructions();
				}
			}
			catch (VWException ex)
			{
				throw ex;
			}
		}
		return instructions;
	}

	private String getStepNameFromMapNode(int stepId)
	{
		String stepName = null;

		try
		{
			VWMapDefinition mapDef = m_workflowHistory.getMapDefinition();

			if (mapDef != null)
			{
				VWMapNode mapNode = mapDef.getStep(stepId);
				stepName = mapNode.getName();
			}
		}
		catch (Exception ex)
		{
			// Any failure, including a missing node, leaves the name null, so a later log element
			// can try to set it again.
			stepName = null;
		}

		return stepName;
	}
}
