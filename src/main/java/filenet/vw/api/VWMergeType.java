package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 *  Merge type constants and their conversions.
 */
public final class VWMergeType
{
	/**
	 * This method returns the version control representation of the date the
	 * file was last checked in.
	 * 
	 */
	public static String _get_FILE_DATE() {
		return "$Date:   09 Sep 2008 14:10:36  $";
	}

	/**
	 * This method returns the version control representation of the name of
	 * the user who last checked in the file.
	 * 
	 */
	public static String _get_FILE_AUTHOR() {
		return "$Author:   rtaylor  $";
	}

	/**
	 * This method returns the version control representation of the revision
	 * number of the file.
	 * 
	 */
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.18  $";
	}

	/**
	 * Valid merge types are the contiguous range 1 to 6; adding a type means raising
	 * MAX_MERGE_TYPE and adding a localized string and string form.
	 */
	private static final int MIN_MERGE_TYPE = 1;

	/**
	 * Specifies a merge type of default.
	 */
	public static final int MERGE_TYPE_DEFAULT = 1;

	/**
	 * Specifies a merge type of append.
	 */
	public static final int MERGE_TYPE_APPEND = 2;

	/**
	 * Specifies a merge type of override.
	 */
	public static final int MERGE_TYPE_OVERRIDE = 3;

	/**
	 * Specifies a merge type of override entries.
	 */
	public static final int MERGE_TYPE_OVERRIDE_ENTRY = 4;

	/**
	 * Specifies a merge type of add.
	 */
	public static final int MERGE_TYPE_ADD = 5;

	/**
	 * Specifies a merge type of "Append, No Duplicates".
	 */
	public static final int MERGE_TYPE_APPEND_NO_DUP = 6;

	private static final int MAX_MERGE_TYPE = 6;

	/**
	 * Indexed by merge type minus one, so the order must follow the constant values exactly: index
	 * 0 is default, index 5 is append with no duplicates.
	 */
	private static String[] LocalizedStrings =
		{ new VWString("vw.api.VWMergeTypeDefault", "Default").toString(),
			new VWString("vw.api.VWMergeTypeAppend", "Append").toString(),
			new VWString("vw.api.VWMergeTypeOverride", "Override").toString(),
			new VWString("vw.api.VWMergeTypeOverrideEntry", "OverrideEntry").toString(),
			new VWString("vw.api.VWMergeTypeAdd", "Add").toString(),
			new VWString("vw.api.VWMergeTypeAppendNoDup", "AppendNoDup").toString()};

	/**
	 * Retrieves a localized instance of the merge type in human-readable form.
	 * 
	 * @param theMergeType Integer value of the merge type.
	 * @return Translated text describing the merge type.
	 */
	public static String getLocalizedString(int theMergeType) throws VWException
	{
		if (!isValid(theMergeType))
			throw new VWException("vw.api.VWMergeTypeBadInteger", "Integer form of the merge type is invalid: {0}", String.valueOf(theMergeType));

		// isValid above guarantees the index is 0 to 5, e.g. MERGE_TYPE_ADD, 5, gives index 4.
		return LocalizedStrings[theMergeType - 1];
	}

	/**
	 * Determines the validity of a merge type.
	 * 
	 * @param theMergeType Integer value of the merge type.
	 * @return True if the merge type is valid, otherwise false.
	 */
	public static boolean isValid(int theMergeType)
	{
		return theMergeType >= MIN_MERGE_TYPE && theMergeType <= MAX_MERGE_TYPE;
	}

	/**
	 * Converts the type enumeration to its string form.
	 * @param mergeType merge type to convert.
	 * @return corresponding string form of the enumeration.
	 * @throws VWException
	 */
	protected static String typeToString(int mergeType) throws VWException
	{
		switch (mergeType)
		{
		case MERGE_TYPE_DEFAULT:
			return "default";
		case MERGE_TYPE_APPEND:
			return "append";
		case MERGE_TYPE_OVERRIDE:
			return "override";
		case MERGE_TYPE_OVERRIDE_ENTRY:
			return "override_entry";
		case MERGE_TYPE_ADD:
			return "add";
		case MERGE_TYPE_APPEND_NO_DUP:
			// This string form is mixed case, unlike the others; stringToType matches it exactly,
			// so the two must stay in step.
			return "AppendNoDup";
		default:
			throw new VWException("vw.api.VWMergeTypeBadInteger", "Integer form of the merge type is invalid: {0}", String.valueOf(mergeType));
		}
	}

	/**
	 * Converts the string form to the merge type enumeration.
	 * @param mergeType String form of the merge type to convert.
	 * @return corresponding enumeration of the string.
	 * @throws VWException
	 */
	protected static int stringToType(String mergeType) throws VWException
	{
		// Matching is exact and case sensitive; a null argument raises a NullPointerException
		// rather than a VWException.
		if (mergeType.equals("default"))
			return MERGE_TYPE_DEFAULT;
		else if (mergeType.equals("append"))
			return MERGE_TYPE_APPEND;
		else if (mergeType.equals("override"))
			return MERGE_TYPE_OVERRIDE;
		else if (mergeType.equals("override_entry"))
			return MERGE_TYPE_OVERRIDE_ENTRY;

		else if (mergeType.equals("add"))
			return MERGE_TYPE_ADD;
		
		else if (mergeType.equals("AppendNoDup"))
			return MERGE_TYPE_APPEND_NO_DUP;

		throw new VWException("vw.api.VWMergeTypeBadString", "String form of the merge type is invalid: {0}", mergeType);
	}

}
