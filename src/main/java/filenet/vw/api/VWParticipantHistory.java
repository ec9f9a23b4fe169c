package filenet.vw.api;

import java.util.Date;
import java.util.Vector;

/**
 * Holds the log elements of one participant within a work object history. Status, user and date
 * getters read the last element added, while the received date, bound user, queue and step name
 * come from the first.
 */
public final class VWParticipantHistory extends VWMLABase {

	public static String _get_FILE_DATE() {
		return "$Date: 2009-10-30 19:56:56 GMT $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author: Jane Sample;000000000;jsample@mail.example (jsample) $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision: /main/PUI_451_Int/PUI_452_Int/1 $";
	}

	/**
	 * Null
	 */
	public final static int STATUS_NULL = 0;
	/**
	 * Still in progress
	 */
	public final static int STATUS_IN_PROGRESS = 1;
	/**
	 * Completed normally
	 */
	public final static int STATUS_COMPLETED_NORMAL = 2;
	/**
	 * Completed abnormally
	 */
	public final static int STATUS_COMPLETED_ABNORMAL = 3;
	/**
	 * WO forced to delete
	 */
	public final static int STATUS_WO_FORCED_TO_DELETE = 4;
	/**
	 * WO forced to terminate
	 */
	public final static int STATUS_WO_FORCED_TO_TERMINATE = 5;
	/**
	 * Delegated
	 */
	public final static int STATUS_DELEGATED = 6;
	/**
	 * Reassigned
	 */
	public final static int STATUS_REASSIGNED = 7;
	/**
	 * Returned
	 */
	public final static int STATUS_RETURNED = 8;
	/**
	 * Overdue
	 */
	public final static int STATUS_OVERDUE = 9;
	/**
	 * Reminded
	 */
	public final static int STATUS_REMINDED = 10;
	/**
	 * Go to submap
	 */
	public final static int STATUS_GOTO_SUBMAP = 11;
	/**
	 * Exception
	 */
	public final static int STATUS_EXCEPTION = 12;

	VWStepWorkObjectHistory m_woHistory;
	/**
	 * -1 marks "no element yet", so a real unique id of -1 would be taken as unset and replaced by
	 * the next id.
	 */
	double m_firstUniqueId = -1;
	double m_lastUniqueId = -1;

	Vector m_logElements = new Vector();

	VWLogElement m_reminderLog = null;
	VWLogElement m_overdueLog = null;

	protected String workObjectNumber;

	protected VWParticipantHistory(VWStepWorkObjectHistory woHistory)
			throws VWException {
		this.m_woHistory = woHistory;
	}

	/**
	 * Elements keep insertion order, but the first and last ids are the minimum and maximum seen.
	 * Adding ids 5, 3, 8 gives first 3 and last 8, while firstElement() is still the one with id
	 * 5.
	 */
	void addLogElement(VWLogElement logElement) throws VWException {
		// update our state based on this log element
		double uniqueId = logElement.getUniqueId();

		// update our first and last unique ids
		if (m_lastUniqueId == -1 || Double.compare(uniqueId, m_lastUniqueId) > 0)
			m_lastUniqueId = uniqueId;
		if (m_firstUniqueId == -1
				|| Double.compare(uniqueId, m_firstUniqueId) < 0)
			m_firstUniqueId = uniqueId;
		m_logElements.addElement(logElement);

		// remember the overdue (172) and reminder (174) events
		int eventType = logElement.getEventType();
		// A later overdue or reminder event replaces the one stored earlier, so getOverdue and
		// getReminder report the most recently added.
		if (eventType == VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WODeadline)
			m_overdueLog = logElement;
		else if (eventType == VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOReminder)
			m_reminderLog = logElement;
	}

	/**
	 * Returns the comment for this event. May be null.
	 * 
	 */
	public String getComments() {
		// With no elements, lastElement() throws NoSuchElementException; the null check covers
		// only a null entry stored in the vector.
		VWLogElement logElement = (VWLogElement) m_logElements.lastElement();
		if (logElement != null) {
			try {
				Object obj = logElement.getFieldValue("F_Comment");
				// A missing or non-String F_Comment yields null, as does a VWException from the
				// lookup.
				if (!(obj instanceof String))
					return null;
				return (String) obj;
			} catch (VWException ex) {
			}
		}
		return null;
	}

	/**
	 * Returns the completion date for this event if applicable.
	 * 
	 * @return null if no completion date applicable.
	 * 
	 */
	public Date getCompletionDate() {
		VWLogElement logElement = (VWLogElement) m_logElements.lastElement();
		if (logElement != null) {
			try {
				// Stays -1 when F_OperationId is absent or not an Integer, so the operation 38
				// rule below cannot match.
				int operationId = -1;
				Object obj = logElement.getFieldValue("F_OperationId");
				if (obj != null && obj instanceof Integer) {
					operationId = ((Integer) obj).intValue();
				}
				int eventType = logElement.getEventType();
				// This event list differs from getStepStatus: 170 and 405 have a status but no
				// date here, and 100 gets a date whatever its operation id.
				switch (eventType) {
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOSystemOperation:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOParentCreation:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOForcedToTerminate:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOForcedToDelete:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceNormal:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceAbnormal:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseDelegate: // delegated
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReassign: // reassigned
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReturn: // returned
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPReturnInstrSheetMsg:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOEmptyStepMsg:
					return logElement.getTimeStamp();
				default:
					if (operationId == VWActionType.ACTION_TYPE_LOG) {
						return logElement.getTimeStamp();
					}
					return null;
				}
			} catch (VWException ex) {
			}
		}
		return null;
	}

	/**
	 * Return the name of the user who completed this event, if it's complete.
	 * 
	 */
	public String getCompletionUser() {
		VWParticipant px = getCompletionUserPx();
		if (px != null)
			return px.getParticipantName();
		return null;
	}

	/**
	 * Return the name of the user who completed this event, if it's complete.
	 * 
	 */
	public VWParticipant getCompletionUserPx() {
		VWLogElement logElement = (VWLogElement) m_logElements.lastElement();
		if (logElement != null) {
			try {
				int eventType = logElement.getEventType();
				switch (eventType) {
				// For 140 the user comes from the bound user of the first element, not from the
				// last element's user name.
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOParentCreation:
					return getParticipantNamePx();
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOForcedToTerminate:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOForcedToDelete:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceNormal:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceAbnormal:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseDelegate:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReassign:
				case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReturn:
					return logElement.getUserNamePx();
				default:
					return null;
				}
			} catch (VWException ex) {
			}
		}
		return null;
	}

	/**
	 * Get the date received to this participant
	 * 
	 */
	public Date getDateReceived() {
		Date dateReceived = null;
		if (m_logElements.size() > 0) {
			VWLogElement logElement = (VWLogElement) m_logElements
					.firstElement();
			if (logElement != null) {
				try {
					dateReceived = logElement.getTimeStamp();
				} catch (VWException ex) {
				}
			}
		}
		return dateReceived;
	}

	/**
	 * Return the bound user id
	 * 
	 * @throws VWException
	 */
	public int getBoundUserId() throws VWException {
		if (m_logElements.size() > 0) {
			VWLogElement logElement = (VWLogElement) m_logElements
					.firstElement();
			if (logElement != null) {
				Object objId = null;
				// for event 140 the bound user is read from F_Originator
				if (logElement.getEventType() == VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOParentCreation)
					objId = logElement.getFieldValue("F_Originator");
				else
					objId = logElement.getFieldValue("F_BoundUserId");
				// F_BoundUserId, or F_Originator for 140, may hold a participant or a plain
				// Integer id. Any other type falls through to -1.
				if (objId instanceof VWParticipant) {
					// The participant's user id is narrowed to int here.
					return (int) ((VWParticipant) objId).getUserId();
				}
				if (objId instanceof Integer) {
					return ((Integer) objId).intValue();
				}
			}
		}
		return -1;
	}

	/**
	 * Get the user name of the user who acted on this participant
	 * 
	 * @throws VWException
	 */
	public String getUserName() throws VWException {
		VWParticipant px = getUserNamePx();
		if (px != null)
			return px.getParticipantName();
		return null;
	}

	/**
	 * Get the user name of the user who acted on this participant
	 * 
	 * @throws VWException
	 */
	public VWParticipant getUserNamePx() throws VWException {
		if (m_logElements.size() > 0) {
			// An acting user is reported only once getCompletionDate finds a completing event.
			Date compDate = getCompletionDate();
			if (compDate == null)
				return null;
			VWLogElement logElement = (VWLogElement) m_logElements
					.lastElement();
			if (logElement != null) {
				Object obj = logElement.getFieldValue("F_UserId");
				if (obj instanceof VWParticipant) {
					return (VWParticipant) obj;
				}
				if (obj instanceof Integer) {
					long objId = ((Integer) obj).longValue();
					// An id of 0 means no user, so the session lookup is skipped.
					if (objId == 0)
						return null;
					VWSession session = m_woHistory.getSession();
					return session.convertIdToUserNamePx(objId);
				}
			}
		}
		return null;
	}

	/**
	 * Get the user(group) name of the user to whom this participant is bound.
	 * 
	 * @throws VWException
	 */
	public String getParticipantName() throws VWException {
		VWParticipant px = getParticipantNamePx();
		if (px != null)
			return px.getParticipantName();
		return null;
	}

	/**
	 * Get the user(group) name of the user to whom this participant is bound.
	 * 
	 * @throws VWException
	 */
	public VWParticipant getParticipantNamePx() throws VWException {
		// Get a name for the participant.
		if (m_logElements.size() > 0) {
			long userId = getBoundUserId();
			// Only 0 is filtered here; a -1 from getBoundUserId is passed on to the session
			// lookup.
			if (userId == 0)
				return null;
			VWSession session = m_woHistory.getSession();
			return session.convertIdToUserNamePx(userId);
		}
		return null;
	}

	/**
	 * Get the name of the queue assigned to this step.
	 * 
	 * @throws VWException
	 */
	public String getQueueName() throws VWException {
		// firstElement() throws NoSuchElementException when no element has been added.
		VWLogElement logElement = (VWLogElement) m_logElements.firstElement();
		if (logElement != null)
			return logElement.getQueueName();
		return null;
	}

	/**
	 * Get the name of the step associated with this participant.
	 * 
	 * @throws VWException
	 */
	public String getOperationName() throws VWException {
		VWLogElement logElement = (VWLogElement) m_logElements.firstElement();
		if (logElement != null)
			return logElement.getOperationName();
		return null;
	}

	/**
	 * Get a String representation of the response for the work object
	 * 
	 * @throws VWException
	 */
	public String getResponse() throws VWException {
		// Get the response from the log.
		VWLogElement logElement = (VWLogElement) m_logElements.lastElement();
		if (logElement != null) {
			Object obj = logElement.getFieldValue("F_Response");
			if (obj instanceof VWParticipant) {
				VWParticipant px = (VWParticipant) obj;
				return px.getParticipantName();
			}
			// String responses go through translation; a participant response is returned by name
			// untranslated.
			if (obj instanceof String) {
				return translateStr((String) obj);
			}
		}
		return null;
	}

	/**
	 * Get the current step status and return an int corresponding to a
	 * STATUS_XXX constant.
	 * 
	 * @throws VWException
	 */
	public int getStepStatus() throws VWException {
		// Any last event not matched below counts as STATUS_IN_PROGRESS.
		VWLogElement logElement = (VWLogElement) m_logElements.lastElement();
		if (logElement != null) {
			int operationId = -1;
			Object obj = logElement.getFieldValue("F_OperationId");
			if (obj != null && obj instanceof Integer) {
				operationId = ((Integer) obj).intValue();
			}
			int eventType = logElement.getEventType();
			switch (eventType) {
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOSystemOperation:
				// Operation 5 is also in isSystemInstructionsOperation, so this test must come
				// first or the step would report STATUS_COMPLETED_NORMAL instead of
				// STATUS_GOTO_SUBMAP.
				if (operationId == VWActionType.ACTION_TYPE_CALL)
					return VWParticipantHistory.STATUS_GOTO_SUBMAP;
				if (isSystemInstructionsOperation(operationId))
					// system steps complete at once
					return VWParticipantHistory.STATUS_COMPLETED_NORMAL;
				break;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOParentCreation:
				return VWParticipantHistory.STATUS_COMPLETED_NORMAL;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOException:
				return VWParticipantHistory.STATUS_EXCEPTION;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOForcedToTerminate:
				return VWParticipantHistory.STATUS_WO_FORCED_TO_TERMINATE;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOForcedToDelete:
				return VWParticipantHistory.STATUS_WO_FORCED_TO_DELETE;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceNormal:
				return VWParticipantHistory.STATUS_COMPLETED_NORMAL;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceAbnormal:
				return VWParticipantHistory.STATUS_COMPLETED_ABNORMAL;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseDelegate: // delegated
				return VWParticipantHistory.STATUS_DELEGATED;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReassign: // reassigned
				return VWParticipantHistory.STATUS_REASSIGNED;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReturn: // returned
				return VWParticipantHistory.STATUS_RETURNED;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPExitingInstrSheet:
				return VWParticipantHistory.STATUS_GOTO_SUBMAP;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPReturnInstrSheetMsg:
				return VWParticipantHistory.STATUS_COMPLETED_NORMAL;
			case VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOEmptyStepMsg:
				return STATUS_COMPLETED_NORMAL;
			default:
				if (operationId == VWActionType.ACTION_TYPE_LOG) {
					return VWParticipantHistory.STATUS_COMPLETED_NORMAL;
				}
				break;
			}
		}
		return VWParticipantHistory.STATUS_IN_PROGRESS;
	}

	/**
	 * Get the fields for this work object. Might be null.
	 * 
	 * @throws VWException
	 */
	public VWDataField[] getLogFields() throws VWException {
		VWLogElement logElement = (VWLogElement) m_logElements.lastElement();
		if (logElement != null)
			return logElement.getDataFields();
		return null;
	}

	/**
	 * Get the wob number of this work object
	 * 
	 */
	public String getWorkObjectNumber() {
		return m_woHistory.getWorkObjectNumber();
	}

	/**
	 * Get the first unique id for this participant
	 * 
	 */
	double getFirstUniqueId() {
		return m_firstUniqueId;
	}

	/**
	 * Get the last unique id for this participant
	 * 
	 */
	double getLastUniqueId() {
		return m_lastUniqueId;
	}

	/**
	 * Check if this participant is the same participant specified in the
	 * parameter.
	 * 
	 */
	public boolean getIsSameParticipant(VWParticipantHistory participant) {
		// Two histories match when their work object numbers are equal and their smallest unique
		// ids compare equal under Double.compare.
		if (participant == null)
			return false;

		if (getWorkObjectNumber().equals(participant.getWorkObjectNumber())
				&& Double.compare(participant.getFirstUniqueId(),
						m_firstUniqueId) == 0)
			return true;
		return false;
	}

	/**
	 * See if the participant object history represents the same participant in
	 * the work object history.
	 * 
	 * @throws VWException
	 */
	public boolean getIsSameParticipant(VWWorkObject wob) throws VWException {
		// easy check first
		if (wob == null)
			return false;
		if (!getWorkObjectNumber().equals(wob.getWorkObjectNumber()))
			return false;
		// Only a participant that is still in progress can match a live work object.
		if (getStepStatus() != STATUS_IN_PROGRESS)
			return false;
		// The work object's unique id is narrowed to int before the lookup.
		int woUniqueId = (int) wob.workObjectId.getUniqueID();
		VWParticipantHistory participant = m_woHistory
				.getParticipant(woUniqueId);
		if (participant != null)
			return getIsSameParticipant(participant);
		return false;
	}

	/**
	 * is true if this participant has been reminded. Does not distinguish by
	 * how many times the user has been reminded.
	 * 
	 */
	public boolean getIsReminded() {
		return m_reminderLog != null;
	}

	/**
	 * is true if this participant has been overdue. Does not distinguish by how
	 * many times the user has been overdue.
	 * 
	 */
	public boolean getIsOverdue() {
		return m_overdueLog != null;
	}

	/**
	 * get the date of the reminder
	 * 
	 */
	public Date getReminder() throws VWException {
		if (getIsReminded())
			return m_reminderLog.getTimeStamp();
		return null;
	}

	/**
	 * get the date of the overdue
	 * 
	 */
	public Date getOverdue() throws VWException {
		if (getIsOverdue())
			return m_overdueLog.getTimeStamp();
		return null;
	}

	/**
	 * Returns true if the operation id is one of the system step operations.
	 */
	public static boolean isSystemInstructionsOperation(int operationId) {
		// Includes 5 and 38, which getStepStatus and getCompletionDate also treat specially.
		switch (operationId) {
		case VWActionType.ACTION_TYPE_ASSIGN:
		case VWActionType.ACTION_TYPE_CALL:
		case VWActionType.ACTION_TYPE_BEGIN_CHECKPOINT:
		case VWActionType.ACTION_TYPE_END_CHECKPOINT:
		case VWActionType.ACTION_TYPE_ROLLBACK:
		case VWActionType.ACTION_TYPE_CREATE:
		case VWActionType.ACTION_TYPE_DB_EXECUTE:
		case VWActionType.ACTION_TYPE_DELAY:
		case VWActionType.ACTION_TYPE_INVOKE:
		case VWActionType.ACTION_TYPE_LOG:
		case VWActionType.ACTION_TYPE_RECEIVE:
		case VWActionType.ACTION_TYPE_REPLY:
		case VWActionType.ACTION_TYPE_RETURN:
		case VWActionType.ACTION_TYPE_TERMINATE_BRANCH:
		case VWActionType.ACTION_TYPE_TERMINATE_PROCESS:
		case VWActionType.ACTION_TYPE_BEGIN_TIMER:
		case VWActionType.ACTION_TYPE_END_ALL_TIMERS:
		case VWActionType.ACTION_TYPE_END_TIMER:
		case VWActionType.ACTION_TYPE_RESUME_TIMER:
		case VWActionType.ACTION_TYPE_SUSPEND_TIMER:
		case VWActionType.ACTION_TYPE_WAIT_FOR_EVENT:
			return true;

		default:
			return false;
		}
	}

	@Override
	protected VWSession getSession() {
		return m_woHistory.getSession();
	}

}
