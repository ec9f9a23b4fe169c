package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * This class is a "class of constants" for the values of class VWFetch.fetchType
 * to say whether the object should be fetched using using the workObjectNumber
 * or the elementId.
 * <p>
 * @see        VWFetch
 */
public final class VWFetchType
{
    /**
         * @return A string containing the build date.
         */
    static public String _get_FILE_DATE()
    {
        return "$Date:   09 Sep 2008 14:10:32  $";
    }

    /**
         * @return A string containing the author.
         */
    static public String _get_FILE_AUTHOR()
    {
        return "$Author:   jroe  $";
    }

    /**
         * @return A string containing the revision number.
         */
    static public String _get_FILE_REVISION()
    {
        return "$Revision:   1.22  $";
    }

    /** FETCH_TYPE_WORKOBJECT indicates that a VWFetch object should
         *    use its workObjectNumber to access the workObject. */
    public static final int FETCH_TYPE_WORKOBJECT = 1;

    /** FETCH_TYPE_INSTRUCTION_ELEMENT indicates that a VWFetch object
         * should use its elementId to access an instruction element. */
    public static final int FETCH_TYPE_INSTRUCTION_ELEMENT = FETCH_TYPE_WORKOBJECT + 1;

    /** FETCH_TYPE_QUEUE_ELEMENT indicates that a VWFetch object should
         * use its elementId to access a queue element. */
    public static final int FETCH_TYPE_QUEUE_ELEMENT = FETCH_TYPE_INSTRUCTION_ELEMENT + 1;

    /** FETCH_TYPE_ROSTER_ELEMENT indicates that a VWFetch object
         * should use its elementId to access a roster element. */
    public static final int FETCH_TYPE_ROSTER_ELEMENT = FETCH_TYPE_QUEUE_ELEMENT + 1;

    /** FETCH_TYPE_STEP_ELEMENT indicates that a VWFetch object should
         * use its elementId to access a step element. */
    public static final int FETCH_TYPE_STEP_ELEMENT = FETCH_TYPE_ROSTER_ELEMENT + 1;

    /**
     * The valid range runs from the first constant to the last one. A new type must extend
     * MAX_FETCH_TYPE and LocalizedStrings together.
     */
    private static final int MIN_FETCH_TYPE = FETCH_TYPE_WORKOBJECT;
    private static final int MAX_FETCH_TYPE = FETCH_TYPE_STEP_ELEMENT;
    /**
     * -1 lies outside the valid range, so isValid rejects it and it has no localized string.
     */
    protected static final int FETCH_TYPE_NONE = -1;

    /**
     * The order must match the constant values 1 to 5. Entry i belongs to fetch type i + 1.
     */
    private static String[] LocalizedStrings =
    {
    		new VWString("vw.api.VWFetchTypeWorkObject", "WorkObject").toString(),
    		new VWString("vw.api.VWFetchTypeInstructionElement", "InstructionElement").toString(),
    		new VWString("vw.api.VWFetchTypeQueueElement", "QueueElement").toString(),
    		new VWString("vw.api.VWFetchTypeRosterElement", "RosterElement").toString(),
    		new VWString("vw.api.VWFetchTypeStepElement", "StepElement").toString()
    };

    /**
     *  Method to test if the fetch type is valid.
     *
     *  @param fetchType   The fetch type to test.
     *  @return boolean indicating whether the fetch type is valid.
     */
    public static boolean isValid(int fetchType)
    {
        // With values 1 to 5, a fetchType of 0 or 6 gives false.
        return fetchType >= MIN_FETCH_TYPE && fetchType <= MAX_FETCH_TYPE;
    }

    /**
     *  Method to get a localized String for a fetch type.
     *
     *  @param fetchType   The fetch type to be converted.
     *  @return A localized String for the fetch type.
     *  @throws VWException if the fetch type is invalid.
     */
    public static String getLocalizedString(int fetchType) throws VWException
    {
        // Guards the array index that follows. For example, fetchType 6 would index entry 5, past
        // the end of the five-entry table.
        if (isValid(fetchType) == false)
        {
            throw new VWException("vw.api.VWFetchTypeBadInteger", "Integer form of the fetch type is invalid: {0}", String.valueOf(fetchType));
        }
        // fetchType is valid
        return LocalizedStrings[fetchType - 1];
    }

}
