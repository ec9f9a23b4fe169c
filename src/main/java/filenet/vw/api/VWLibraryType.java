package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * The VWLibraryType class represents the library types.
 * 
 */
public final class VWLibraryType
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
        return "$Date: 2009-07-07 20:03:36 GMT $";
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
        return "$Revision: /main/PUI_451_Int/1 $";
    }
    
    // ----- informs of min value of the Library type -----
    private static final int MIN_LIBRARY_TYPE = 0;

    // ----- defines possible values for the Library type -----
    /**
     * An undefined library type.
     */
    public static final int LIBRARY_TYPE_UNDEFINED = 0;

    /**
     * The IDMIS library type.
     */
    public static final int LIBRARY_TYPE_IDMIS = 1;
    
    /**
     * The IDMDS library type.
     */
    public static final int LIBRARY_TYPE_IDMDS = 2;
    
    /**
     * The CE library type.
     */
    public static final int LIBRARY_TYPE_CONTENT_ENGINE = 3;
    
    /**
     * The CM8 library type.
     */
    public static final int LIBRARY_TYPE_CM  = 4;

    /**
     * The OD library type.
     */
    public static final int LIBRARY_TYPE_OD = 5;
    
    /**
     * The Generic library type.
     */
    public static final int LIBRARY_TYPE_GENERIC = 6;

    /**
     * isValid accepts 0 through 6, and so includes LIBRARY_TYPE_UNDEFINED.
     */
    private static final int MAX_LIBRARY_TYPE = LIBRARY_TYPE_GENERIC;

    /**
     * Fixed, non-localized names indexed by type minus LIBRARY_TYPE_UNDEFINED (0), so the index
     * equals the type value; for example 3 maps to "Content Engine". Both typeToString and
     * stringToType depend on this order.
     */
    private static String[] NormalStrings =
        {
        "Undefined",
        "IDMIS",
        "IDMDS",
        "Content Engine",
        "CM8",
        "CM OnDemand",
        "Generic"
        };
    
    /**
     * Same order as NormalStrings; both arrays need MAX_LIBRARY_TYPE + 1 entries, one per
     * constant.
     */
    private static String[] LocalizedStrings =
        {
        new VWString("vw.api.VWLibraryTypeUndef","Undefined").toString(),
        new VWString("vw.api.VWLibraryTypeIDMIS","IDMIS").toString(),
        new VWString("vw.api.VWLibraryTypeIDMDS","IDMDS").toString(),
        new VWString("vw.api.VWLibraryTypeContentEngine","Content Engine").toString(),
        new VWString("vw.api.VWLibraryTypeCM8","CM8").toString(),
        new VWString("vw.api.VWLibraryTypeOD","CM OnDemand").toString(),
        new VWString("vw.api.VWLibraryTypeGeneric","Generic").toString()
        };

    /**
     * Gets a localized string from the given library type.
     * 
     * @param theLibraryType the library type as an integer.  
     * @return A localized string version of the library type.
     * @throws VWException 
     */
    public static String 
    getLocalizedString(int theLibraryType) throws VWException
    {
        if (!isValid(theLibraryType)) 
        {
            throw new VWException("vw.api.VWLibraryTypeBadInteger",
            "Integer form of the Library type is invalid: {0}",String.valueOf(theLibraryType));
        }
        return LocalizedStrings[theLibraryType - LIBRARY_TYPE_UNDEFINED];
    }
    
    /**
     * Method to tell if an given library type is valid.
     * 
     * @param theLibraryType the library type as an integer.
     * @return true if the library type is valid; otherwise false.
     */
    public static boolean
    isValid(int theLibraryType) 
    {
        return theLibraryType >= MIN_LIBRARY_TYPE && theLibraryType <= MAX_LIBRARY_TYPE;
    }
    
    protected static String
    typeToString(int theLibraryType) throws VWException
    {
    	String result = null;

    	if (isValid(theLibraryType))
    	{
    		result = NormalStrings[theLibraryType - LIBRARY_TYPE_UNDEFINED];
    	}
    	else
    	{
            throw new VWException("vw.api.VWLibraryTypeBadInteger",
                    "Integer form of the Library type is invalid: {0}",String.valueOf(theLibraryType));
    	}
    	
    	return( result );
    }
    
    protected static int
    stringToType(String theLibraryType) throws VWException
    {
    	int result = -1;
    	int i = 0;
    	
    	// Exact, case-sensitive match against the non-localized names; a null argument throws
    	// NullPointerException.
    	for (i = 0; i < NormalStrings.length; i++)
    	{
        	if (theLibraryType.equals(NormalStrings[i] )) 
        	{
        		// For example "CM8", found at index 4, gives LIBRARY_TYPE_CM (4).
        		result = i + LIBRARY_TYPE_UNDEFINED;
        		
        		break;
        	}
    	}
    	
    	// i reaches the array length only when nothing matched, because a match breaks out early.
    	if (i == NormalStrings.length)
    	{
            throw new VWException("vw.api.VWLibraryTypeBadString",
                    "String form of the Library type is invalid: {0}",theLibraryType);
    	}
    	
    	return( result );
    }

} // class VWLibraryType
