package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * This class defines the kind of split used to perform parallel
 * processing in a Workflow Map.
 */
public final class VWSplitType
{
    public static String _get_FILE_DATE() {
        return "$Date: 2010-02-23 22:02:23 GMT $";
    }

    public static String _get_FILE_AUTHOR() {
        return "$Author: Alex Example;000000000;aexample@mail.example (aexample) $";
    }

    public static String _get_FILE_REVISION() {
        return "$Revision: /main/PUI_460_Int/1 $";
    }

    /**

     Workflow processing will continue when all paths reach the join
     operation or one of the steps in the iteration queue of an
     iterative step marks itself as dead.
     */
    public static final int SPLIT_TYPE_AND = 1;

    /**

     Workflow processing will continue when any of the paths reach the join
     operation.
     */
    public static final int SPLIT_TYPE_OR = 2;

    /**

     Workflow processing will not wait for completion of other paths. Note that
     with this split type, no join operation exists.
     */
    public static final int SPLIT_TYPE_NONE = 3;

    //The minimum value of the split types. This must be set to the value for
    //the head of the group of split types.
    private static final int MIN_SPLIT_TYPE = SPLIT_TYPE_AND;

    //The maximum value of the split types. This must be set to the value for
    //the tail of the group of split types.
    private static final int MAX_SPLIT_TYPE = SPLIT_TYPE_NONE;

    /**
     * Entries are ordered by split type value, so the entry for a type sits at index type minus
     * MIN_SPLIT_TYPE; adding a type means adding its string here at the matching position.
     */
    private static String[] LocalizedStrings = {
        new VWString("VW.api.VWSplitTypeAnd",     "And").toString(),
        new VWString("VW.api.VWSplitTypeOr",      "Or").toString(),
        new VWString("VW.api.VWSplitTypeNone",    "None").toString()
    };

    /**
     * Get the localized name of the split type.
     */
    public static String getLocalizedString(int theSplitType) throws VWException
    {
        // Out-of-range values are rejected here so the array lookup below cannot go outside the
        // three entries.
        if (!isValid(theSplitType))
            throw new VWException("vw.api.VWSplitTypeBadInteger",
                                  "Integer form of the split type is invalid: {0}",
                                  String.valueOf(theSplitType));

        // Safe to index only after isValid; for example SPLIT_TYPE_OR (2) minus MIN_SPLIT_TYPE (1)
        // gives index 1, the "Or" entry.
        return LocalizedStrings[theSplitType - MIN_SPLIT_TYPE];
    }

    /**
     * Validate the split type.
     */
    public static boolean isValid(int theSplitType)
    {
        // Relies on the split type constants being contiguous from MIN_SPLIT_TYPE to
        // MAX_SPLIT_TYPE; a gap in the values would pass this check but have no matching string.
        return (theSplitType >= MIN_SPLIT_TYPE &&
			    theSplitType <= MAX_SPLIT_TYPE);
    }

    /**
     * This translates an internal split type to a String
     */
    protected static String typeToString(int splitType)
        throws VWException
    {
        String retVal = null;

        // The lower-case names here must match those accepted by stringToType so that a value
        // converts back to the same type.
        switch (splitType) {
            case SPLIT_TYPE_AND:
                retVal = "and";
                break;

            case SPLIT_TYPE_OR:
                retVal = "or";
                break;

            case SPLIT_TYPE_NONE:
                retVal = "none";
                break;

            default:
                throw new VWException("vw.api.VWSplitTypeBadInteger",
                                      "Integer form of the split type is invalid: {0}",
                                      String.valueOf(splitType));
        }
        return retVal;
    }

    /**
     * This translates a String into an internal numeric split type value
     */
    protected static int stringToType(String splitType)
        throws VWException
    {
        // The initial zero is never returned, because every branch either assigns a valid type or
        // throws.
        int returnValue = 0;

        // Matching is exact and case-sensitive, so "AND" is rejected; a null argument throws
        // NullPointerException rather than VWException.
        if (splitType.equals("and"))
            returnValue = SPLIT_TYPE_AND;
        else if (splitType.equals("or"))
            returnValue = SPLIT_TYPE_OR;
        else if (splitType.equals("none"))
            returnValue = SPLIT_TYPE_NONE;
        else
            throw new VWException("vw.api.VWSplitTypeBadString",
                                  "String form of the split type is invalid: {0}",
                                  splitType);

        return returnValue;
    }
}
