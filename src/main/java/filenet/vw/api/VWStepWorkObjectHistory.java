package filenet.vw.api;

import java.util.Vector;

public final class VWStepWorkObjectHistory
{
	/**
	 * Indicates step status completed.
	 */
	public static final int STATUS_COMPLETED = 0;

	/**
	 * Indicates step status in progress.
	 */
	public static final int STATUS_IN_PROGRESS = 1;

	/**
	 * Indicates step status deleted.
	 */
	public static final int STATUS_DELETED = 2;

	/**
	 * Indicates step status exception.
	 */
	public static final int STATUS_EXCEPTION = 3;

	/**
	 * Indicates step status goto submap.
	 */
	public static final int STATUS_GOTO_SUBMAP = 4;

	public static String _get_FILE_DATE()
	{
		return "$Date: 2010-08-17 02:01:34 GMT $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author: Sam Example;0A0000000;sexample@example.com (sexample) $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_451_Int/PUI_460_Int/4 $";
	}

	/**
	 * My owner object.
	 */
	private VWStepOccurrenceHistory m_occurrenceHistory = null;

	/**
	 * String work object number for this step/occurrence.
	 */
	private String m_wobNum;

	/**
	 * Log elements.
	 */
	private Vector<VWLogElement> m_logElements = new Vector<VWLogElement>();

	/**
	 * Participants.
	 */
	private Vector<VWParticipantHistory> m_participants = new Vector<VWParticipantHistory>();

	/**
	 * Receiving time.
	 */
	private long m_receivingTime = -1L;

	/**
	 * Completion time.
	 */
	private long m_completionTime = -1L;

	/**
	 * Current step status.
	 */
	private int m_status = STATUS_IN_PROGRESS;

	/**
	 * Initialized flag.
	 */
	private boolean m_bInitialized = false;

	/**
	 * Initializing flag.
	 */
	private boolean m_bInitializing = false;

	/**
	 * Fetch index.
	 */
	private int m_fetchIndex = -1;

	/**
	 * Last unique id encountered in records.
	 */
	private double m_lastUniqueId = -1.;

	/**
	 * Buffer size to fetch.
	 */
	private int m_bufferSize = 50;

	/**
	 * Index of last log element analyzed.
	 */
	private int m_lastLogAnalyzed = -1;

	/**
	 * Indicates that history contains at least one bound user.
	 */
	private boolean m_bAnyBoundUser = false;

	/**
	 * Constructor.
	 * 
	 * @param occurrenceHistory
	 *            Parent occurrence history object.
	 * @param wobNum
	 *            Work object number for this step history object.
	 */
	VWStepWorkObjectHistory(VWStepOccurrenceHistory occurrenceHistory, String wobNum)
	{
		m_occurrenceHistory = occurrenceHistory;
		m_wobNum = wobNum;
		m_bInitialized = false;
	}

	/**
	 * Sets buffer size for fetches.
	 * 
	 * @param newSize
	 *            New buffer size to be set.
	 * @exception VWException
	 *                Buffer size is invalid.
	 */
	public void setBufferSize(int newSize)
		throws VWException
	{
		// Sizes below 1 are rejected, and the current size stays unchanged.
		if (newSize < 1)
			throw new VWException("vw.api.SWOHBufferSizeInvalid", "Buffer size specified to fetch is not valid.");
		m_bufferSize = newSize;
	}

	/**
	 * Gets the current buffer size used to fetch.
	 * 
	 * @return The current buffer size.
	 */
	public int getBufferSize()
	{
		return m_bufferSize;
	}

	/**
	 * Determines whether this step work object history has more participant
	 * records.
	 * 
	 * @return True if there are more participants, otherwise false.
	 * @exception VWException
	 *                Thrown for internal processing errors.
	 */
	public boolean hasNext()
		throws VWException
	{
		initialize();
		// Here -1 means no participants existed when the cursor was last set; hasNext calls
		// initialize first, so the cursor is set before the check.
		if ((m_fetchIndex != -1) && (m_fetchIndex < m_participants.size()))
			return true;
		return false;
	}

	/**
	 * Resets the participants fetch.
	 * 
	 * @exception VWException
	 *                Thrown for internal processing errors.
	 */
	public void resetFetch()
		throws VWException
	{
		initialize();
		// resetFetch sets the cursor to -1 on an empty list, so next returns null.
		if (m_participants.size() > 0)
			m_fetchIndex = 0;
		else
			m_fetchIndex = -1;
	}

	/**
	 * Gets the next participant from this step received/step completed
	 * occurrence history record.
	 * 
	 * @return The next participant.
	 * @exception VWException
	 *                Thrown for internal processing errors.
	 */
	public VWParticipantHistory next()
		throws VWException
	{
		// make sure we have been initialized.
		initialize();

		// check for end-of-vector.
		if ((m_fetchIndex == -1) || (m_fetchIndex >= m_participants.size()))
			return null;

		// get next participant.
		VWParticipantHistory participant = m_participants.elementAt(m_fetchIndex++);

		return participant;
	}

	/**
	 * Causes step wob histories to be re-initialized to process records that
	 * may have changed since this object was created.
	 * 
	 * @exception VWException
	 *                Thrown for internal processing errors.
	 */
	void doRefresh()
		throws VWException
	{
		// Only an unfinished step work object is re-read. Once a completion time is set, refresh
		// leaves the cached participants as they are.
		if (getIsCompleted() == false)
			m_bInitialized = false;
	}

	/**
	 * The owner occurrence history for this object.
	 * 
	 * @return The owner occurrence history object.
	 */
	VWStepOccurrenceHistory getOccurrenceHistory()
	{
		return m_occurrenceHistory;
	}

	/**
	 * The owner step history for this object.
	 * 
	 * @return The owner step history object.
	 */
	VWStepHistory getStepHistory()
	{
		return m_occurrenceHistory.getStepHistory();
	}

	/**
	 * The owner workflow history for this object.
	 * 
	 * @return The owner workflow history object.
	 */
	VWWorkflowHistory getWorkflowHistory()
	{
		return m_occurrenceHistory.getWorkflowHistory();
	}

	/**
	 * The work object number (wob num) for this step work object history
	 * instance.
	 * 
	 * @return The wob number string.
	 */
	public String getWorkObjectNumber()
	{
		return m_wobNum;
	}

	/**
	 * Gets the participant history object that this unique ID belongs to.
	 * 
	 * @param uId
	 *            Unique ID of the log element to match.
	 * @return The last participant whose first unique ID is not greater than
	 *         the provided unique ID, or null if none.
	 * @exception VWException
	 *                Thrown for internal processing errors.
	 */
	VWParticipantHistory getParticipant(int uId)
		throws VWException
	{
		initialize();

		if ((m_participants == null) || (m_participants.size() == 0))
			return null;

		// loop thru all participants
		for (int i = m_participants.size() - 1; i >= 0; i--)
		{
			VWParticipantHistory participant = m_participants.elementAt(i);

			// if uId is before this log, keep looking
			double thisUId = participant.getFirstUniqueId();
			// The int uId widens to double for the compare. Scanning from the end returns the
			// latest participant that starts at or before uId, so the list is assumed to be in
			// ascending first-unique-id order.
			if (Double.compare(uId, thisUId) >= 0)
			{
				// uId is >= first... ok, So fetch.
				return participant;
			}
		}

		// none found
		return null;
	}

	/**
	 * Adds a log element.
	 * 
	 * @param logElement
	 *            Log element to be added.
	 * @exception VWException
	 *                Thrown for internal processing errors.
	 */
	void addLogElement(VWLogElement logElement)
		throws VWException
	{
		try
		{
			// find insertion point
			int index = -1;
			int i = 0;
			double uniqueId = logElement.getUniqueId();
			int sequence = logElement.getSequenceNumber();
			long time = logElement.getTimeStamp().getTime();

			// logElements should be sorted by F_UniqueId, then time, then
			// sequence number.
			VWLogElement element = null;
			// Keeps m_logElements ordered by unique id, then time stamp, then sequence number. The
			// new element goes before the first element that sorts after it, so it lands after any
			// equal-id, equal-time rows with a lower sequence.
			for (i = 0; i < m_logElements.size(); i++)
			{
				element = m_logElements.elementAt(i);
				long time1 = element.getTimeStamp().getTime();
				double uniqueId1 = element.getUniqueId();
				if (0 == Double.compare(uniqueId, uniqueId1))
				{
					// check time first
					if (time == time1)
					{
						// same time, check seq number
						int sequence1 = element.getSequenceNumber();
						// An element matching unique id, time stamp and sequence number is
						// dropped, so feeding the same row twice has no effect.
						if (sequence == sequence1)
							return; // duplicate, ignore
						else if (sequence < sequence1)
							break; // less than sequence1, we found index
					}
					else if (time < time1)
						break; // less than time1 we found index
				}
				else if (Double.compare(uniqueId, uniqueId1) < 0)
				{
					break; // less than uniqueId1, we found the index.
				}
			}
			// When the loop runs to the end without a break, i equals the size and the element is
			// appended.
			index = i;

			// If index is the same as size of arraylist, then append,
			// otherwise insert.
			int lsize = m_logElements.size();
			if (index == lsize)
				m_logElements.addElement(logElement);
			else
				m_logElements.insertElementAt(logElement, index);

			if (logElement.getBoundUserId() > 0)
				m_bAnyBoundUser = true;

			// m_lastUniqueId only grows: it tracks the highest unique id seen, whatever order
			// elements arrive in.
			if ((m_lastUniqueId == -1) || (Double.compare(uniqueId, m_lastUniqueId) > 0))
				m_lastUniqueId = uniqueId;

			int operationId = -1;
			Object obj = logElement.getFieldValue("F_OperationId");
			if ((obj != null) && (obj instanceof Integer))
				operationId = ((Integer) obj).intValue();
			int eventType = logElement.getEventType();

			switch (eventType)
			{
				// With operation 5 the event marks a submap call. Otherwise only a
				// system-instructions operation counts, and it completes the step; any other
				// operation leaves status and times unchanged.
				case 100:
				{
					if (operationId == 5)
					{
						m_status = STATUS_GOTO_SUBMAP;
					}
					else
					{
						if (VWParticipantHistory.isSystemInstructionsOperation(operationId) == false)
							break;

						m_completionTime = logElement.getTimeStamp().getTime();
						m_status = STATUS_COMPLETED;
					}

					// Only an element inserted at the front can be the earliest one, so only then
					// may it lower the receiving time.
					if (index == 0)
						updateReceivingTime(logElement.getTimeStamp().getTime());
					break;
				}

				// events that end this step work object
				case 140:
				case 190:
				case 200:
				case 360:
				case 407:
				{
					m_completionTime = logElement.getTimeStamp().getTime();
					// Events 360, 140 and 407 count as completion; 190 and 200 mark the step
					// deleted. All five set the completion time, so getIsCompleted returns true
					// for deleted steps as well.
					if ((eventType == 360)
							|| (eventType == 140)
							|| (eventType == 407))
					{
						if (index == 0)
							updateReceivingTime(logElement.getTimeStamp().getTime());
						m_status = STATUS_COMPLETED;
					}
					else
					{
						m_status = STATUS_DELETED;
					}
					break;
				}
				case 170:
					if (index == 0)
						updateReceivingTime(logElement.getTimeStamp().getTime());
					m_status = STATUS_EXCEPTION;
					break;
				case 352:
					if (index == 0)
						updateReceivingTime(logElement.getTimeStamp().getTime());
					m_status = STATUS_IN_PROGRESS;
					break;
				case 405:
					if (index == 0)
						updateReceivingTime(logElement.getTimeStamp().getTime());
					m_status = STATUS_GOTO_SUBMAP;
					break;
				case 500:
					m_completionTime = logElement.getTimeStamp().getTime();
					if (index == 0)
						updateReceivingTime(logElement.getTimeStamp().getTime());
					m_status = STATUS_COMPLETED;
					break;

				default:
					// Operation 38 completes the step whatever the event type.
					if (operationId == 38)
					{
						m_completionTime = logElement.getTimeStamp().getTime();
						if (index == 0)
							updateReceivingTime(logElement.getTimeStamp().getTime());
						m_status = STATUS_COMPLETED;
					}
					break;
			}
		}
		catch (VWException ex)
		{
			// ignore errors for this log element.
		}
	}

	/**
	 * Updates the receiving time for this step work object history.
	 * 
	 * @param time
	 *            New receiving time for this step.
	 * @exception VWException
	 *                Thrown for internal processing errors.
	 * */
	void updateReceivingTime(long time)
		throws VWException
	{
		// only update if new time is less than current time...
		if ((m_receivingTime == -1L) || (time < m_receivingTime))
		{
			m_receivingTime = time;
			m_occurrenceHistory.updateReceivingTime(time);
		}
	}

	/**
	 * Determines whether the step work object represented by this history is
	 * currently received or completed.
	 * 
	 * @return True if this step work object history is completed, otherwise
	 *         false.
	 * @exception VWException
	 *                Thrown for internal processing errors.
	 */
	public boolean getIsCompleted()
		throws VWException
	{
		initialize();
		// A completion time of -1 means no ending event has been processed yet.
		return (m_completionTime != -1L) ? true : false;
	}

	/**
	 * Gets the current completion time for this step work object history, or
	 * -1 if it is still current.
	 * 
	 * @return The completion time of this step work object, or -1 if it has
	 *         not completed.
	 * @exception VWException
	 *                Thrown for internal processing errors.
	 */
	long getCompletionTime()
		throws VWException
	{
		initialize();
		return m_completionTime;
	}

	/**
	 * Gets the current state of this step work object. The returned value will
	 * be one of: STATUS_COMPLETED STATUS_IN_PROGRESS STATUS_DELETED
	 * STATUS_EXCEPTION STATUS_GOTO_SUBMAP
	 * 
	 * @return The current status of this step.
	 * @exception VWException
	 *                Thrown for internal processing errors.
	 */
	int getStatus()
		throws VWException
	{
		initialize();
		return m_status;
	}

	/**
	 * Initializes participants in this step work object history by processing
	 * all work queue history records.
	 * 
	 * @exception VWException
	 *                Thrown for internal processing errors.
	 */
	void initialize()
		throws VWException
	{
		// Guards re-entry: if a call made while initializing leads back here, the m_bInitializing
		// flag makes it return at once with whatever participants exist so far, rather than
		// recurse.
		if (m_bInitializing || m_bInitialized)
			return;

		try
		{
			m_bInitializing = true;
			if (m_bInitialized == false)
			{
				m_bInitializing = true;

				// process the previously retrieved rows and turn them into
				// objects
				if ((m_logElements != null) && (m_logElements.size() > 0))
				{
					// start with the last participant if active
					int index = 0;
					VWParticipantHistory participant = null;
					// On re-initialize, new rows continue the last participant only while its step
					// status is 1; otherwise they wait for the next trigger event.
					if (m_participants.size() > 0)
					{
						participant = m_participants.lastElement();
						int status = participant.getStepStatus();
						// only keep it if still in progress
						if (status != 1)
							participant = null;
					}

					// now process rows
					index = m_lastLogAnalyzed + 1; // skip previous if
													// re-initializing
					while (index < m_logElements.size())
					{
						VWLogElement logElement = null;
						logElement = m_logElements.elementAt(index++);
						if (logElement == null)
							continue;

						int operationId = -1;
						Object obj = logElement.getFieldValue("F_OperationId");
						if ((obj != null) && (obj instanceof Integer))
							operationId = ((Integer) obj).intValue();
						int eventType = logElement.getEventType();

						// Rebuild my state info.
						if ((eventType == 352)
								|| (eventType == 170)
								|| (eventType == 140)
								|| (eventType == 500)
								|| ((eventType == 100) && (operationId == 5))
								|| (operationId == 38)
								|| ((eventType == 100) && (VWParticipantHistory
										.isSystemInstructionsOperation(operationId))))
						{
							participant = new VWParticipantHistory(this);
							m_participants.addElement(participant);

							// Trigger events start a new participant; the
							// following events are added to it below.
							participant.addLogElement(logElement);

						}
						else if (participant != null)
						{
							// add logElement to previous participant
							participant.addLogElement(logElement);

							// these events end the current participant
							switch (eventType)
							{
								case 190:
								case 200:
								case 360:
								case 370:
								case 382:
								case 384:
								case 386:
									participant = null;
									break;
								default:
									break;
							}
						}
					}
					// Records how far grouping got, so a doRefresh followed by initialize resumes
					// after this index.
					m_lastLogAnalyzed = m_logElements.size() - 1;
				}
				m_bInitialized = true;
			}
		}
		catch (VWException ex)
		{
			throw ex; // throw it, but finally will also get executed
		}
		finally
		{
			// The finally block clears the re-entry flag even when grouping throws, so a later
			// call can retry. It also points the fetch cursor at the first participant the first
			// time any exist.
			m_bInitializing = false;
			if ((m_fetchIndex == -1) && (m_participants.size() > 0))
				m_fetchIndex = 0;
		}
	}

	/**
	 * Gets the id of the step this history object represents.
	 * 
	 * @return The step id.
	 */
	public int getStepId()
	{
		return m_occurrenceHistory.getStepId();
	}

	/**
	 * Gets the workflow number of the process that contains this step.
	 * 
	 * @return The workflow number string.
	 */
	String getWorkflowNumber()
	{
		return m_occurrenceHistory.getWorkflowNumber();
	}

	/**
	 * Gets the eventlog name of this event instance.
	 * 
	 * @return The event log name.
	 */
	String getEventLogName()
	{
		return m_occurrenceHistory.getEventLogName();
	}

	/**
	 * Gets the instruction sheet associated with this step.
	 * 
	 * @return The instruction sheet id.
	 */
	int getInstructionSheetId()
	{
		return m_occurrenceHistory.getInstructionSheetId();
	}

	/**
	 * Gets the session for this object.
	 * 
	 * @return The parent session.
	 */
	VWSession getSession()
	{
		return m_occurrenceHistory.getSession();
	}

	/**
	 * Indicates that any log element in this step work object history is bound
	 * to a user id.
	 * 
	 * @return True if any log element is bound to a user, otherwise false.
	 */
	boolean getIsAnyBoundUser()
	{
		return m_bAnyBoundUser;
	}

}
