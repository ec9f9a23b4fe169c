package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * The actions of the instructions of a compound step
 * (VWInstructionDefinition.getAction()). The names are the Action attribute of
 * the instructions in the definition XML.
 */
public final class VWActionType
{
	// ----- defines possible values for the action type -----
	/** assigns values to fields (pairs of field and expression) */
	public static final int ACTION_TYPE_ASSIGN = 0;

	/** starts a timer (name, expiration, instruction sheet, optional preemptive expiration) */
	public static final int ACTION_TYPE_BEGIN_TIMER = 1;

	/** calls a map of the workflow */
	public static final int ACTION_TYPE_CALL = 5;

	/** creates a work object of a workflow (name, then pairs of field and expression) */
	public static final int ACTION_TYPE_CREATE = 6;

	/** waits for a time */
	public static final int ACTION_TYPE_DELAY = 7;

	/** ends every timer */
	public static final int ACTION_TYPE_END_ALL_TIMERS = 8;

	/** ends a timer */
	public static final int ACTION_TYPE_END_TIMER = 9;

	/** resumes a timer */
	public static final int ACTION_TYPE_RESUME_TIMER = 13;

	/** returns from a called map (retry option) */
	public static final int ACTION_TYPE_RETURN = 14;

	/** suspends a timer */
	public static final int ACTION_TYPE_SUSPEND_TIMER = 16;

	/** terminates the branch */
	public static final int ACTION_TYPE_TERMINATE_BRANCH = 17;

	/** waits for events (VWWFEInstruction) */
	public static final int ACTION_TYPE_WAIT_FOR_EVENT = 19;

	/** executes an operation of a queue (queue, operation, arguments) */
	public static final int ACTION_TYPE_EXECUTE = 23;

	/** does nothing */
	public static final int ACTION_TYPE_NO_OP = 24;

	/** begins a checkpoint */
	public static final int ACTION_TYPE_BEGIN_CHECKPOINT = 27;

	/** ends a checkpoint */
	public static final int ACTION_TYPE_END_CHECKPOINT = 28;

	/** rolls back to the checkpoint (VWRollbackInstruction) */
	public static final int ACTION_TYPE_ROLLBACK = 29;

	/** executes a stored procedure of a database (database, procedure, arguments) */
	public static final int ACTION_TYPE_DB_EXECUTE = 37;

	/** writes an event to the log (event type, text) */
	public static final int ACTION_TYPE_LOG = 38;

	/** invokes a web service operation (VWInvokeInstruction) */
	public static final int ACTION_TYPE_INVOKE = 39;

	/** receives a web service message (VWReceiveInstruction) */
	public static final int ACTION_TYPE_RECEIVE = 40;

	/** replies to a web service message (VWReplyInstruction) */
	public static final int ACTION_TYPE_REPLY = 41;

	/** terminates the whole process */
	public static final int ACTION_TYPE_TERMINATE_PROCESS = 42;

	/** Parameter count of the actions that take a varying number of parameters */
	public static final int VARIABLE_PARAMETER_COUNT = 999;

	/**
	 * NormalStrings is indexed by value - MIN_TYPE, so it must hold MAX_TYPE - MIN_TYPE + 1
	 * entries (43 here). A new action needs its name at its own slot, and MAX_TYPE must be raised
	 * when the new value is larger.
	 */
	private static final int MIN_TYPE = ACTION_TYPE_ASSIGN;
	private static final int MAX_TYPE = ACTION_TYPE_TERMINATE_PROCESS;

	// Non-localized names, as written in XML, indexed by value - MIN_TYPE; null for a value that is
	// no action
	private static final String[] NormalStrings =
		{
		"Assign",
		"BeginTimer",
		null,
		null,
		null,
		"Call",
		"Create",
		"Delay",
		"EndAllTimers",
		"EndTimer",
		null,
		null,
		null,
		"ResumeTimer",
		"Return",
		null,
		"SuspendTimer",
		"TerminateBranch",
		null,
		"WaitForEvent",
		null,
		null,
		null,
		"Execute",
		"NoOp",
		null,
		null,
		"BeginCheckpoint",
		"EndCheckpoint",
		"Rollback",
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		"DBExecute",
		"Log",
		"Invoke",
		"Receive",
		"Reply",
		"TerminateProcess"
		};

	private static String[] LocalizedStrings = null;

	private VWActionType()
	{
	}

	/**
	 * Tells whether the integer is a valid action type.
	 * 
	 * @param theType
	 *            the action type as an integer
	 * @return true if valid
	 */
	public static boolean isValid(int theType)
	{
		// Values in the gaps of the numbering (for example 2 to 4) hold null and are not valid.
		return theType >= MIN_TYPE && theType <= MAX_TYPE && NormalStrings[theType - MIN_TYPE] != null;
	}

	/**
	 * Returns the number of parameters the action takes: an exact count, or
	 * VARIABLE_PARAMETER_COUNT for an action whose count varies (assign,
	 * create, execute, database execute) or that holds no plain parameters.
	 * 
	 * @param theType
	 *            the action type as an integer
	 * @return the parameter count
	 * @exception VWException
	 *                when the value is not valid
	 */
	public static int numberOfParameters(int theType) throws VWException
	{
		if (!isValid(theType))
			throw new VWException("vw.api.VWActionTypeBadInteger", "Integer form of the action type is invalid: {0}",
					String.valueOf(theType));
		// Only valid types get here. Valid types without a case (assign, create, wait for event,
		// execute, rollback, database execute, invoke, receive, reply) get
		// VARIABLE_PARAMETER_COUNT.
		switch (theType)
		{
		case ACTION_TYPE_END_ALL_TIMERS:
		case ACTION_TYPE_TERMINATE_BRANCH:
		case ACTION_TYPE_NO_OP:
		case ACTION_TYPE_BEGIN_CHECKPOINT:
		case ACTION_TYPE_END_CHECKPOINT:
		case ACTION_TYPE_TERMINATE_PROCESS:
			return 0;
		case ACTION_TYPE_CALL:
		case ACTION_TYPE_DELAY:
		case ACTION_TYPE_END_TIMER:
		case ACTION_TYPE_RESUME_TIMER:
		case ACTION_TYPE_RETURN:
		case ACTION_TYPE_SUSPEND_TIMER:
			return 1;
		case ACTION_TYPE_LOG:
			return 2;
		case ACTION_TYPE_BEGIN_TIMER:
			return 4;
		default:
			return VARIABLE_PARAMETER_COUNT;
		}
	}

	/**
	 * Returns the name of the action type, as written in XML.
	 * 
	 * @param theType
	 *            the action type as an integer
	 * @return the name
	 * @exception VWException
	 *                when the value is not valid
	 */
	public static String typeToString(int theType) throws VWException
	{
		if (!isValid(theType))
			throw new VWException("vw.api.VWActionTypeBadInteger", "Integer form of the action type is invalid: {0}",
					String.valueOf(theType));
		return NormalStrings[theType - MIN_TYPE];
	}

	/**
	 * Returns the action type named by the string (as written by typeToString).
	 * 
	 * @param theString
	 *            the name
	 * @return the action type as an integer
	 * @exception VWException
	 *                when the name is not known
	 */
	public static int stringToType(String theString) throws VWException
	{
		if (theString != null)
		{
			for (int i = 0; i < NormalStrings.length; i++)
			{
				// The match is exact and case-sensitive. A null slot never matches, since
				// theString is not null here.
				if (theString.equals(NormalStrings[i]))
					return i + MIN_TYPE;
			}
		}
		// A null string also ends here.
		throw new VWException("vw.api.VWActionTypeBadString", "String form of the action type is invalid: {0}", theString);
	}

	/**
	 * Returns the localized name of the action type.
	 * 
	 * @param theType
	 *            the action type as an integer
	 * @return the localized name
	 * @exception VWException
	 *                when the value is not valid
	 */
	public static String getLocalizedString(int theType) throws VWException
	{
		if (!isValid(theType))
			throw new VWException("vw.api.VWActionTypeBadInteger", "Integer form of the action type is invalid: {0}",
					String.valueOf(theType));
		// The names are built once, on first use. Each uses the resource key "vw.api.VWActionType"
		// plus the XML name, with the XML name as the fallback text. Slots with no action stay
		// null.
		if (LocalizedStrings == null)
		{
			String[] strs = new String[NormalStrings.length];
			for (int i = 0; i < NormalStrings.length; i++)
				if (NormalStrings[i] != null)
					strs[i] = new VWString("vw.api.VWActionType" + NormalStrings[i], NormalStrings[i]).toString();
			LocalizedStrings = strs;
		}
		return LocalizedStrings[theType - MIN_TYPE];
	}
}
