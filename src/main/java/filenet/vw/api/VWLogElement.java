package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;
import java.util.Date;

/**
 * An event log record, as returned by a <code>VWLogQuery</code>: the event
 * type, its time, the user and the work object it concerns, and the fields of
 * the record. The process and step histories (VWWorkflowHistory,
 * VWStepHistory...) are built from these records.
 * 
 * @see VWLog
 * @see VWLogQuery
 */
public final class VWLogElement extends VWWorkElement implements Serializable
{
	private static final long serialVersionUID = 7465L;

	/** Field holding the event type */
	protected static final String FEventType = "F_EventType";

	/** Field holding the time of the event */
	protected static final String FTimeStamp = "F_TimeStamp";

	/** Field holding the id of the process the event belongs to */
	protected static final String FUniqueId = "F_UniqueId";

	/** Field holding the sequence number of the event within its time stamp */
	protected static final String FSeqNumber = "F_SeqNumber";

	/** Field holding the user of the event */
	protected static final String FUserId = "F_UserId";

	/** Field holding the queue name */
	protected static final String FQueueName = "F_QueueName";

	/** Field holding the machine id (the level of a milestone event) */
	protected static final String FMachineId = "F_MachineId";

	/** Field holding the text of the event */
	protected static final String FText = "F_Text";

	/** Field holding the id of the user the work object is bound to */
	protected static final String FBoundUserId = "F_BoundUserId";

	/**
	 * Creates a log element.
	 * 
	 * @param fieldValues
	 *            the fields of the log record
	 * @param work_object_Id
	 *            id of the work object the record concerns
	 * @param source
	 *            the log query that fetched the record
	 */
	protected VWLogElement(VWField[] fieldValues, VWWorkObjectID work_object_Id, VWQuery source)
	{
		super(fieldValues, work_object_Id, source);
	}

	/**
	 * @return the event type of the record (a VWLoggingOptionType event), or 0
	 * @exception VWException
	 */
	public int getEventType() throws VWException
	{
		// A missing field or a non-numeric value reads as 0, so 0 also stands for "no event type".
		return intValue(getFieldValue(FEventType, true));
	}

	/**
	 * @return the time of the event, or null
	 * @exception VWException
	 */
	public Date getTimeStamp() throws VWException
	{
		Object value = getFieldValue(FTimeStamp, true);
		// Any value that is not a Date gives null rather than a ClassCastException.
		return (value instanceof Date) ? (Date) value : null;
	}

	/**
	 * @return the id of the process (work flow) the event belongs to, or 0
	 * @exception VWException
	 */
	public double getUniqueId() throws VWException
	{
		// The process id is kept as a double, and a missing or non-numeric value reads as 0.
		Object value = getFieldValue(FUniqueId, true);
		return (value instanceof Number) ? ((Number) value).doubleValue() : 0;
	}

	/**
	 * @return the sequence number of the event among events of the same time,
	 *         or 0
	 * @exception VWException
	 */
	public int getSequenceNumber() throws VWException
	{
		return intValue(getFieldValue(FSeqNumber, true));
	}

	/**
	 * @return the user of the event, or null
	 * @exception VWException
	 */
	public VWParticipant getUserNamePx() throws VWException
	{
		// The user may be stored as a participant or as a numeric id. Only a numeric id is
		// resolved through the session.
		Object value = getFieldValue(FUserId, true);
		if (value instanceof VWParticipant)
			return (VWParticipant) value;
		if (value instanceof Number)
		{
			long userId = ((Number) value).longValue();
			// An id of 0 means no user. Without a source query or its source there is no session
			// to resolve the id through, so the result is null.
			if (userId == 0 || sourceQuery == null || sourceQuery.getSource() == null)
				return null;
			return sourceQuery.getSource().getServiceSession().convertIdToUserNamePx(userId);
		}
		return null;
	}

	/**
	 * @return the queue of the event, or null
	 * @exception VWException
	 */
	public String getQueueName() throws VWException
	{
		Object value = getFieldValue(FQueueName, true);
		// Unlike getText, the queue name passes through translateStr before it is returned.
		return (value instanceof String) ? translateStr((String) value) : null;
	}

	/**
	 * @return the machine id of the event (for a milestone event, its level),
	 *         or 0
	 * @exception VWException
	 */
	public int getMachineId() throws VWException
	{
		return intValue(getFieldValue(FMachineId, true));
	}

	/**
	 * @return the text of the event (for a milestone event, its message), or
	 *         null
	 * @exception VWException
	 */
	public String getText() throws VWException
	{
		Object value = getFieldValue(FText, true);
		// The text is returned as stored, with no translation.
		return (value instanceof String) ? (String) value : null;
	}

	/**
	 * @return the id of the user the work object was bound to, or 0
	 * @exception VWException
	 */
	public int getBoundUserId() throws VWException
	{
		return intValue(getFieldValue(FBoundUserId, true));
	}

	public String getInstructionSheetName() throws VWException
	{
		return super.getInstructionSheetName();
	}

	public int getWorkOrderId() throws VWException
	{
		return super.getWorkOrderId();
	}

	public String getStepName() throws VWException
	{
		return super.getStepName();
	}

	public String getWorkClassName() throws VWException
	{
		return super.getWorkClassName();
	}

	public String getWorkObjectNumber() throws VWException
	{
		return super.getWorkObjectNumber();
	}

	public String getOperationName() throws VWException
	{
		return super.getOperationName();
	}

	public VWDataField[] getDataFields() throws VWException
	{
		return super.getDataFields();
	}

	public Object getFieldValue(String fieldName) throws VWException
	{
		return super.getFieldValue(fieldName);
	}

	public String[] getFieldNames()
	{
		return super.getFieldNames();
	}

	/**
	 * toString cannot throw a checked exception, so a failed lookup returns null.
	 */
	public String toString()
	{
		try
		{
			return getWorkObjectNumber();
		}
		catch (VWException e)
		{
			return null;
		}
	}

	/**
	 * Values are narrowed with Number.intValue. A Long 5000000000 wraps to 705032704, and a Double
	 * 3.9 becomes 3. Null or non-numeric values give 0.
	 */
	private static int intValue(Object value)
	{
		return (value instanceof Number) ? ((Number) value).intValue() : 0;
	}
}
