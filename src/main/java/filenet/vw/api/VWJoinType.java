package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * The VWJoinType class represents the join types.
 * 
 */
public final class VWJoinType
{
    /**
     * The latest date version string of the source code for the object.
     * 
     * @return The current release level and the revision that matches this
     * release level. The latest date and author of the current revision.
     */
    public static String
    _get_FILE_DATE()
    {
        return "$Date: 2010-02-18 23:00:24 GMT $";
    }

    /**
     * The latest author of the source code for the object.
     * 
     * @return The current release level and the revision that matches this
     * release level. The latest date and author of the current revision.
     */
    public static String
    _get_FILE_AUTHOR()
    {
        return "$Author: Alex Sample;000000000;asample@mail.example (asample) $";
    }

    /**
     * The latest level of the source code for the object.
     * 
     * @return The current release level and the revision that matches this
     * release level. The latest date and author of the current revision.
     */
    public static String
    _get_FILE_REVISION()
    {
        return "$Revision: /main/PUI_460_Int/1 $";
    }
    
    // ----- informs of min value of the join type -----
    private static final int MIN_JOIN_TYPE = 1;

    // ----- defines possible values for the join type -----
    /**
     * The AND join type.
     */
    public static final int JOIN_TYPE_AND = 1;
    /**
     * The OR join type.
     */
    public static final int JOIN_TYPE_OR = 2;
    /**
     * The NONE join type.
     */
    public static final int JOIN_TYPE_NONE = 3;

    /**
     * Upper bound for isValid; it must stay equal to the highest join type constant.
     */
    private static final int MAX_JOIN_TYPE = JOIN_TYPE_NONE;
    
    /**
     * Order must follow the constants: the index is the join type minus JOIN_TYPE_AND, so AND (1)
     * maps to 0 and NONE (3) to 2. A new type must be appended here and MAX_JOIN_TYPE moved.
     */
    private static String[] LocalizedStrings =
        {
        new VWString("VW.api.VWJoinTypeAnd","And").toString(),
        new VWString("VW.api.VWJoinTypeOr","Or").toString(),
        new VWString("VW.api.VWJoinTypeNone","None").toString()};
    

    /**
     * Gets a localized string from the given join type.
     * 
     * @param theJoinType the join type as an integer.  
     * @return A localized string version of the join type.
     * @throws VWException 
     */
    public static String 
    getLocalizedString(int theJoinType) throws VWException
    {
        if (!isValid(theJoinType)) 
        {
            throw new VWException("vw.api.VWJoinTypeBadInteger",
            "Integer form of the join type is invalid: {0}",String.valueOf(theJoinType));
        }
        // For example JOIN_TYPE_OR (2) - 1 gives index 1, "Or".
        return LocalizedStrings[theJoinType - JOIN_TYPE_AND];
    }
    
    /**
     * Method to tell if an given join type is valid.
     * 
     * @param theJoinType the join type as an integer.
     * @return true if the join type is valid; otherwise false.
     */
    public static boolean
    isValid(int theJoinType) 
    {
        return theJoinType >= MIN_JOIN_TYPE && theJoinType <= MAX_JOIN_TYPE;
    }
    
    /**
     * Produces the lowercase, non-localized names that stringToType maps back; keep both methods'
     * spellings identical.
     */
    protected static String
    typeToString(int joinType) throws VWException
    {
    	String result = null;
    	switch( joinType )
    	{
    		case VWJoinType.JOIN_TYPE_AND:
    			result = "and";
    			break;
    		case VWJoinType.JOIN_TYPE_OR:
    			result = "or";
    			break;
    		case VWJoinType.JOIN_TYPE_NONE:
    			result = "none";
    			break;
	        default:
	            throw new VWException("vw.api.VWJoinTypeBadInteger",
	                    "Integer form of the join type is invalid: {0}",String.valueOf(joinType));
    	}
    	return( result );
    }
    
    protected static int
    stringToType(String joinType) throws VWException
    {
    	int result = -1;
    	
    	// Exact, case-sensitive match, so "And" is rejected; a null argument throws
    	// NullPointerException.
    	if( joinType.equals( "and" ) )
    	{
    		result = VWJoinType.JOIN_TYPE_AND;
    	}
    	else if( joinType.equals( "or" ) )
    	{
    		result = VWJoinType.JOIN_TYPE_OR;
    	}
    	else if( joinType.equals( "none" ) )
    	{
    		result = VWJoinType.JOIN_TYPE_NONE;
    	}
    	else
    	{
            throw new VWException("vw.api.VWJoinTypeBadString",
                    "Integer form of the join type is invalid: {0}",joinType);
    	}
    	
    	return( result );
    }

} // class VWJoinType
