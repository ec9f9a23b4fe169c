/*
 * Gives each kind of logging event an int code, keeps a table from those codes to VWString entries
 * built from a resource key and a default text, and answers whether a code is accepted and what
 * text to show for it. The static initializer fills the table once when the class loads, and no
 * method changes it or the constants afterward. getLocalizedString runs isValid first, then picks
 * between the shared entry stored under 1000, used for any code of 1000 or more, and the entry
 * stored under the exact code. isUserLoggingOption stands apart and only compares against the
 * eight USER constants.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

import java.util.Hashtable;

public final class VWLoggingOptionType
{
	/**
	 * Returns the fixed keyword string held in JAVA_FILE_DATE; the two getters below do the same
	 * for the author and revision strings, and no other code here reads those fields.
	 */
	public static String _get_FILE_DATE()
	{
		return JAVA_FILE_DATE;
	}

	static public String _get_FILE_AUTHOR()
	{
		return JAVA_FILE_AUTHOR;
	}

	static public String _get_FILE_REVISION()
	{
		return JAVA_FILE_REVISION;
	}

	private static final String		JAVA_FILE_DATE		= "$Date:   15 Oct 2008 00:43:54  $";
	private static final String		JAVA_FILE_AUTHOR	= "$Author:   author1  $";
	private static final String		JAVA_FILE_REVISION	= "$Revision:   1.35  $";
	/**
	 * Codes are sparse, not a dense range: a value between two constants, such as 105 or 111, is
	 * not a known type, and isValid rejects it. All constants sit below 1000, so none can clash
	 * with the open range that isValid accepts from 1000 upward.
	 */
	static public final int	LOGGING_OPTION_TYPE_VW_WOSystemOperation = 100;
	static public final int	LOGGING_OPTION_TYPE_VW_WOMovedToServer = 110;
	static public final int	LOGGING_OPTION_TYPE_VW_WOEvaluateRuleSet = 115;
	static public final int	LOGGING_OPTION_TYPE_VW_WONameChanged = 120;
	static public final int	LOGGING_OPTION_TYPE_VW_WOMilestoneMsg = 125;
	static public final int	LOGGING_OPTION_TYPE_VW_WOChildCreation = 130;
	static public final int	LOGGING_OPTION_TYPE_VW_WOParentCreation = 140;
	static public final int	LOGGING_OPTION_TYPE_VW_WOChildTermination = 150;
	static public final int	LOGGING_OPTION_TYPE_VW_WOParentTermination = 160;
	static public final int	LOGGING_OPTION_TYPE_VW_WFTerminationMsg = 165;
	static public final int	LOGGING_OPTION_TYPE_VW_WOException = 170;
	static public final int	LOGGING_OPTION_TYPE_VW_WODeadline = 172;
	static public final int	LOGGING_OPTION_TYPE_VW_WOReminder = 174;
	static public final int	LOGGING_OPTION_TYPE_VW_WOForcedToSkipInstruction = 180;
	static public final int	LOGGING_OPTION_TYPE_VW_WOForcedToTerminate = 190;
	static public final int	LOGGING_OPTION_TYPE_VW_WOForcedToDelete = 200;
	static public final int	LOGGING_OPTION_TYPE_VW_VWLogVectorChanged = 230;
	static public final int	LOGGING_OPTION_TYPE_VW_VWUserLogin = 240;
	static public final int	LOGGING_OPTION_TYPE_VW_VWUserLogout = 250;
	static public final int	LOGGING_OPTION_TYPE_VW_VWStartTransfer = 260;
	static public final int	LOGGING_OPTION_TYPE_VW_VWNewConfigMsg = 265;
	static public final int	LOGGING_OPTION_TYPE_VW_VWNewWorkClassMsg = 266;
	static public final int	LOGGING_OPTION_TYPE_VW_VWEndTransfer = 270;
	static public final int	LOGGING_OPTION_TYPE_VW_VWStartCleanRepository = 280;
	static public final int	LOGGING_OPTION_TYPE_VW_VWEndCleanRepository = 290;
	static public final int	LOGGING_OPTION_TYPE_VW_VWStartInitRegion = 300;
	static public final int	LOGGING_OPTION_TYPE_VW_VWEndInitRegion = 310;
	static public final int	LOGGING_OPTION_TYPE_VW_VWStartFullInitialize = 320;
	static public final int	LOGGING_OPTION_TYPE_VW_VWEndFullInitialize = 330;
	static public final int	LOGGING_OPTION_TYPE_VW_VWRemoveDatabase = 340;
	static public final int	LOGGING_OPTION_TYPE_VW_WPBeginService = 350;
	static public final int	LOGGING_OPTION_TYPE_VW_WPWorkObjectQueued = 352;
	static public final int	LOGGING_OPTION_TYPE_VW_WPEndServiceNormal = 360;
	static public final int	LOGGING_OPTION_TYPE_VW_WPWOBSaveWithLock = 365;
	static public final int	LOGGING_OPTION_TYPE_VW_WPEndServiceAbnormal = 370;
	static public final int	LOGGING_OPTION_TYPE_VW_WPEndServiceRelease = 380;
	static public final int	LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseDelegate = 382;
	static public final int	LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReassign = 384;
	static public final int	LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReturn = 386;
	static public final int	LOGGING_OPTION_TYPE_VW_WPEndServiceAbort = 390;
	static public final int	LOGGING_OPTION_TYPE_VW_WPCheckPoint = 400;
	static public final int	LOGGING_OPTION_TYPE_VW_WPExitingInstrSheet = 405;
	static public final int	LOGGING_OPTION_TYPE_VW_WPReturnInstrSheetMsg = 407;
	/**
	 * The eight USER codes, 410 through 480 in steps of 10, are exactly the set
	 * isUserLoggingOption accepts; they are also ordinary table entries and cases in isValid.
	 */
	static public final int	LOGGING_OPTION_TYPE_USER1_MESSAGE1 = 410;
	static public final int	LOGGING_OPTION_TYPE_USER1_MESSAGE2 = 420;
	static public final int	LOGGING_OPTION_TYPE_USER1_MESSAGE3 = 430;
	static public final int	LOGGING_OPTION_TYPE_USER1_MESSAGE4 = 440;
	static public final int	LOGGING_OPTION_TYPE_USER2_MESSAGE1 = 450;
	static public final int	LOGGING_OPTION_TYPE_USER2_MESSAGE2 = 460;
	static public final int	LOGGING_OPTION_TYPE_USER2_MESSAGE3 = 470;
	static public final int	LOGGING_OPTION_TYPE_USER2_MESSAGE4 = 480;
	/**
	 * 500 and 510 lie below 1000, so they count as valid only through their explicit cases in
	 * isValid, not through its default branch.
	 */
	static public final int LOGGING_OPTION_TYPE_VW_WOEmptyStepMsg = 500;
	static public final int LOGGING_OPTION_TYPE_VW_WOCompleteSysStepMsg = 510;
	
	/**
	 * A Hashtable for localized description
	 */
	protected static Hashtable LocalizedStrings;

	/**
	 * Runs once at class load, before any static method can read LocalizedStrings, and puts one
	 * entry per constant keyed by a boxed Integer; Hashtable.get matches keys by equals, so the
	 * new Integer objects built at lookup time still find these entries. A constant added above
	 * needs both a put here and a case in isValid, or getLocalizedString will call toString on the
	 * null that get returns.
	 */
	static
	{
		// Hashtable methods are synchronized, so lookups from several threads after class load
		// need no extra locking; the field is protected and not final, so other code in the
		// package could replace or change it, and that would affect every lookup.
		LocalizedStrings = new Hashtable();
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOSystemOperation), new VWString("vw.api.VWLoggingOptionTypeWOSystemOperation", "WOSystemOperation"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOMovedToServer), new VWString("vw.api.VWLoggingOptionTypeWOMovedToServer", "WOMovedToServer"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOEvaluateRuleSet), new VWString("vw.api.VWLoggingOptionTypeWOEvaluateRuleSet", "WOEvaluateRuleSet"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WONameChanged), new VWString("vw.api.VWLoggingOptionTypeWONameChanged", "WONameChanged"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOMilestoneMsg), new VWString("vw.api.VWLoggingOptionTypeWOMilestoneMsg", "WOMilestoneMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOChildCreation), new VWString("vw.api.VWLoggingOptionTypeWOChildCreation", "WOChildCreation"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOParentCreation), new VWString("vw.api.VWLoggingOptionTypeWOParentCreation", "WOParentCreation"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOChildTermination), new VWString("vw.api.VWLoggingOptionTypeWOChildTermination", "WOChildTermination"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOParentTermination), new VWString("vw.api.VWLoggingOptionTypeWOParentTermination", "WOParentTermination"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WFTerminationMsg), new VWString("vw.api.VWLoggingOptionTypeWFTerminationMsg", "WFTerminationMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOException), new VWString("vw.api.VWLoggingOptionTypeWOException", "WOException"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WODeadline), new VWString("vw.api.VWLoggingOptionTypeWODeadline", "WODeadline"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOReminder), new VWString("vw.api.VWLoggingOptionTypeWOReminder", "WOReminder"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOForcedToSkipInstruction), new VWString("vw.api.VWLoggingOptionTypeWOForcedToSkipInstruction", "WOForcedToSkipInstruction"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOForcedToTerminate), new VWString("vw.api.VWLoggingOptionTypeForcedToTerminate", "ForcedToTerminate"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOForcedToDelete), new VWString("vw.api.VWLoggingOptionTypeWOForcedToDelete", "WOForcedToDelete"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWLogVectorChanged), new VWString("vw.api.VWLoggingOptionTypeVWLogVectorChanged", "VWLogVectorChanged"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWUserLogin), new VWString("vw.api.VWLoggingOptionTypeVWUserLogin", "VWUserLogin"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWUserLogout), new VWString("vw.api.VWLoggingOptionTypeVWUserLogout", "VWUserLogout"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWStartTransfer), new VWString("vw.api.VWLoggingOptionTypeVWStartTransfer", "VWStartTransfer"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWNewConfigMsg), new VWString("vw.api.VWLoggingOptionTypeVWNewConfigMsg", "VWNewConfigMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWNewWorkClassMsg), new VWString("vw.api.VWLoggingOptionTypeVWNewWorkClassMsg", "VWNewWorkClassMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWEndTransfer), new VWString("vw.api.VWLoggingOptionTypeVWEndTransfer", "VWEndTransfer"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWStartCleanRepository), new VWString("vw.api.VWLoggingOptionTypeVWStartCleanRepository", "VWStartCleanRepository"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWEndCleanRepository), new VWString("vw.api.VWLoggingOptionTypeVWEndCleanRepository", "VWEndCleanRepository"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWStartInitRegion), new VWString("vw.api.VWLoggingOptionTypeVWStartInitRegion", "VWStartInitRegion"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWEndInitRegion), new VWString("vw.api.VWLoggingOptionTypeVWEndInitRegion", "VWEndInitRegion"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWStartFullInitialize), new VWString("vw.api.VWLoggingOptionTypeVWStartFullInitialize", "VWStartFullInitialize"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWEndFullInitialize), new VWString("vw.api.VWLoggingOptionTypeVWEndFullInitialize", "VWEndFullInitialize"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_VWRemoveDatabase), new VWString("vw.api.VWLoggingOptionTypeVWRemoveDatabase", "VWRemoveDatabase"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPBeginService), new VWString("vw.api.VWLoggingOptionTypeWPBeginService", "WPBeginService"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPWorkObjectQueued), new VWString("vw.api.VWLoggingOptionTypeWPWorkObjectQueued", "WPWorkObjectQueued"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceNormal), new VWString("vw.api.VWLoggingOptionTypeWPEndServiceNormal", "WPEndServiceNormal"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPWOBSaveWithLock), new VWString("vw.api.VWLoggingOptionTypeWPWOBSaveWithLock", "WPWOBSaveWithLock"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceAbnormal), new VWString("vw.api.VWLoggingOptionTypeWPEndServiceAbnormal", "WPEndServiceAbnormal"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceRelease), new VWString("vw.api.VWLoggingOptionTypeWPEndServiceRelease", "WPEndServiceRelease"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseDelegate), new VWString("vw.api.VWLoggingOptionTypeWPEndServiceReleaseDelegate", "WPEndServiceReleaseDelegate"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReassign), new VWString("vw.api.VWLoggingOptionTypeWPEndServiceReleaseReassign", "WPEndServiceReleaseReassign"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReturn), new VWString("vw.api.VWLoggingOptionTypeWPEndServiceReleaseReturn", "WPEndServiceReleaseReturn"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPEndServiceAbort), new VWString("vw.api.VWLoggingOptionTypeWPEndServiceAbort", "WPEndServiceAbort"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPCheckPoint), new VWString("vw.api.VWLoggingOptionTypeWPCheckPoint", "WPCheckPoint"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPExitingInstrSheet), new VWString("vw.api.VWLoggingOptionTypeWPExitingInstrSheet", "WPExitingInstrSheet"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WPReturnInstrSheetMsg), new VWString("vw.api.VWLoggingOptionTypeWPReturnInstrSheetMsg", "WPReturnInstrSheetMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER1_MESSAGE1), new VWString("vw.api.VWLoggingOptionTypeUser1Message1", "User11"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER1_MESSAGE2), new VWString("vw.api.VWLoggingOptionTypeUser1Message2", "User12"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER1_MESSAGE3), new VWString("vw.api.VWLoggingOptionTypeUser1Message3", "User13"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER1_MESSAGE4), new VWString("vw.api.VWLoggingOptionTypeUser1Message4", "User14"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER2_MESSAGE1), new VWString("vw.api.VWLoggingOptionTypeUser2Message1", "User21"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER2_MESSAGE2), new VWString("vw.api.VWLoggingOptionTypeUser2Message2", "User22"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER2_MESSAGE3), new VWString("vw.api.VWLoggingOptionTypeUser2Message3", "User23"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_USER2_MESSAGE4), new VWString("vw.api.VWLoggingOptionTypeUser2Message4", "User24"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOEmptyStepMsg), new VWString("vw.api.VWLoggingOptionTypeWOEmptyStepMsg", "WOEmptyStepMsg"));
		LocalizedStrings.put(new Integer(LOGGING_OPTION_TYPE_VW_WOCompleteSysStepMsg), new VWString("vw.api.VWLoggingOptionTypeWOCompleteSysStepMsg", "WOCompleteSysStepMsg"));

		// This single entry serves every code of 1000 or more: getLocalizedString appends the
		// decimal code to its text, so 1234 is shown as this entry's text followed by 1234. The
		// key 1000 is free because no named constant reaches it.
		LocalizedStrings.put(new Integer(1000), new VWString("vw.api.VWLoggingOptionTypeUserDefinedEventThousandplus", "UserDefined_"));
	}

	/**
	 * Returns true for the 53 named codes and for any code of 1000 or more; everything else,
	 * including 0, negatives and gaps such as 105 or 999, gives false.
	 */
	protected static boolean isValid(int loggingEventType)
	{
		boolean ret = false;


		// All the cases share one body through fall-through, so adding a code only needs another
		// label above the assignment.
		switch (loggingEventType) {
		case LOGGING_OPTION_TYPE_VW_WOSystemOperation:
		case LOGGING_OPTION_TYPE_VW_WOMovedToServer:
		case LOGGING_OPTION_TYPE_VW_WOEvaluateRuleSet:
		case LOGGING_OPTION_TYPE_VW_WONameChanged:
		case LOGGING_OPTION_TYPE_VW_WOMilestoneMsg:
		case LOGGING_OPTION_TYPE_VW_WOChildCreation:
		case LOGGING_OPTION_TYPE_VW_WOParentCreation:
		case LOGGING_OPTION_TYPE_VW_WOChildTermination:
		case LOGGING_OPTION_TYPE_VW_WOParentTermination:
		case LOGGING_OPTION_TYPE_VW_WFTerminationMsg:
		case LOGGING_OPTION_TYPE_VW_WOException:
		case LOGGING_OPTION_TYPE_VW_WODeadline:
		case LOGGING_OPTION_TYPE_VW_WOReminder:
		case LOGGING_OPTION_TYPE_VW_WOForcedToSkipInstruction:
		case LOGGING_OPTION_TYPE_VW_WOForcedToTerminate:
		case LOGGING_OPTION_TYPE_VW_WOForcedToDelete:
		case LOGGING_OPTION_TYPE_VW_VWLogVectorChanged:
		case LOGGING_OPTION_TYPE_VW_VWUserLogin:
		case LOGGING_OPTION_TYPE_VW_VWUserLogout:
		case LOGGING_OPTION_TYPE_VW_VWStartTransfer:
		case LOGGING_OPTION_TYPE_VW_VWNewConfigMsg:
		case LOGGING_OPTION_TYPE_VW_VWNewWorkClassMsg:
		case LOGGING_OPTION_TYPE_VW_VWEndTransfer:
		case LOGGING_OPTION_TYPE_VW_VWStartCleanRepository:
		case LOGGING_OPTION_TYPE_VW_VWEndCleanRepository:
		case LOGGING_OPTION_TYPE_VW_VWStartInitRegion:
		case LOGGING_OPTION_TYPE_VW_VWEndInitRegion:
		case LOGGING_OPTION_TYPE_VW_VWStartFullInitialize:
		case LOGGING_OPTION_TYPE_VW_VWEndFullInitialize:
		case LOGGING_OPTION_TYPE_VW_VWRemoveDatabase:
		case LOGGING_OPTION_TYPE_VW_WPBeginService:
		case LOGGING_OPTION_TYPE_VW_WPWorkObjectQueued:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceNormal:
		case LOGGING_OPTION_TYPE_VW_WPWOBSaveWithLock:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceAbnormal:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceRelease:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseDelegate:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReassign:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceReleaseReturn:
		case LOGGING_OPTION_TYPE_VW_WPEndServiceAbort:
		case LOGGING_OPTION_TYPE_VW_WPCheckPoint:
		case LOGGING_OPTION_TYPE_VW_WPExitingInstrSheet:
		case LOGGING_OPTION_TYPE_VW_WPReturnInstrSheetMsg:
		case LOGGING_OPTION_TYPE_USER1_MESSAGE1:
		case LOGGING_OPTION_TYPE_USER1_MESSAGE2:
		case LOGGING_OPTION_TYPE_USER1_MESSAGE3:
		case LOGGING_OPTION_TYPE_USER1_MESSAGE4:
		case LOGGING_OPTION_TYPE_USER2_MESSAGE1:
		case LOGGING_OPTION_TYPE_USER2_MESSAGE2:
		case LOGGING_OPTION_TYPE_USER2_MESSAGE3:
		case LOGGING_OPTION_TYPE_USER2_MESSAGE4:
		case LOGGING_OPTION_TYPE_VW_WOEmptyStepMsg:
		case LOGGING_OPTION_TYPE_VW_WOCompleteSysStepMsg:
			ret = true;
			break;

		// Codes with no case land here; the threshold makes 999 false and 1000 true, and matches
		// the >= 1000 test in getLocalizedString.
		default:
			if (loggingEventType >= 1000)
				ret = true;
			else
				ret = false;
			break;

		}
		return ret;
	}

	/**
	 * Only the eight USER1 and USER2 message codes give true; codes of 1000 or more give false
	 * here even though isValid accepts them.
	 */
	static public boolean isUserLoggingOption(int loggingOptionType)
	{
		boolean retval = false;

		if( loggingOptionType == LOGGING_OPTION_TYPE_USER1_MESSAGE1 ||
			loggingOptionType == LOGGING_OPTION_TYPE_USER1_MESSAGE2 ||
			loggingOptionType == LOGGING_OPTION_TYPE_USER1_MESSAGE3 ||
			loggingOptionType == LOGGING_OPTION_TYPE_USER1_MESSAGE4 ||
			loggingOptionType == LOGGING_OPTION_TYPE_USER2_MESSAGE1 ||
			loggingOptionType == LOGGING_OPTION_TYPE_USER2_MESSAGE2 ||
			loggingOptionType == LOGGING_OPTION_TYPE_USER2_MESSAGE3 ||
			loggingOptionType == LOGGING_OPTION_TYPE_USER2_MESSAGE4 )
				retval = true;

		return retval;
	}

	/**
	 * Builds the text along three paths: codes isValid rejects, codes in the 1000 range, and named
	 * codes, checked in that order.
	 */
	public static String getLocalizedString(int loggingEventType)
		throws VWException
	{
		// Rejected codes are not looked up at all; 105 gives UnknownEvent:105 and -1 gives
		// UnknownEvent:-1.
		if (!isValid(loggingEventType))
			return "UnknownEvent:"+String.valueOf(loggingEventType);
		// Must come before the exact lookup, because codes above 1000 have no entry of their own;
		// 1000 itself also takes this path and gets its number appended, giving the entry's text
		// followed by 1000.
		if( loggingEventType >= 1000 )
			return (LocalizedStrings.get(new Integer(1000))).toString() +String.valueOf(loggingEventType);

		// Only named codes reach this line, and each has an entry from the static initializer, so
		// get does not return null here.
		return (LocalizedStrings.get(new Integer(loggingEventType))).toString();
	}
}
