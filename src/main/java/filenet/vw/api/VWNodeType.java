package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * Defines the constants used for node types.  Node type applies to workflow definitions.
 */
public final class VWNodeType
{
    /**
     * @return The date that this file was modified in the revision control system
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   09 Sep 2008 14:10:38  $";
    }
    
    /**
     * @return The author of this file from the revision control system
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   asmith  $";
    }
    
    /**
     * @return The revision of this file from the revision control system
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.5  $";
    }
    
    
	/**
	 * The minimum node type.
	 */
	private static final int MIN_NODE_TYPE = 1;
	
	/**
	 * Represents launch node(s)
	 */
	public static final int NODE_TYPE_LAUNCH = 1;
	
	/**
	 * Represents start node(s)
	 */
	public static final int NODE_TYPE_START 	= 2;
	
	/**
	 * Represents other node(s)
	 */
	public static final int NODE_TYPE_OTHER 	= 3;
	
	/**
	 * The maximum node type.
	 */
	private static final int MAX_NODE_TYPE = 3;

	/**
	 * This array of strings holds string and localized string forms of the node types.
	 */
	private static String LocalizedStrings[] = { 
		/** NODE_TYPE_LAUNCH */ new VWString("VW.api.VWNodeTypeLaunch", "Launch").toString(),
		/** NODE_TYPE_START */ new VWString("VW.api.VWNodeTypeStart", "Start").toString(),
		/** NODE_TYPE_OTHER */ new VWString("VW.api.VWNodeTypeOther","Other").toString()
		};

	/**
	 * Gets the localized version of the node type.
	 * 
	 * @param theNodeType An integer form of one of the node types.
	 * @return A localized form of the type.
	 */
	public static String getLocalizedString(int theNodeType) throws VWException
	{
		if (!isValid(theNodeType))
			throw new VWException("vw.api.VWNodeTypeBadInteger", "Integer form of the node type is invalid: {0}", 
							String.valueOf(theNodeType));				

		// Node types run from 1 to 3 and the array starts at 0, so, for example, START (2) maps to
		// index 1, "Start". The array order must follow the node constants.
		return LocalizedStrings[theNodeType - MIN_NODE_TYPE];
	}
	
	/**
	 * Determines whether supplied node type is valid.
	 * 
	 * @param theNodeType An integer form of one of the node types.
	 * @return true if node type is valid.
	 */
	public static boolean isValid(int theNodeType)
	{
		// This check assumes the node constants are contiguous between MIN_NODE_TYPE and
		// MAX_NODE_TYPE, so a new node type needs both bounds and the array updated.
		if ( theNodeType >= MIN_NODE_TYPE && theNodeType <= MAX_NODE_TYPE )
			return( true );
		else
			return( false );
	}
	
	
	/**
	 * Converts node type to string. For use only by system code.
	 * 
	 * @param nodeType An integer form of one of the node types.
	 * @return A string form of the node type.
	 */
	protected static String typeToString( int nodeType ) throws VWException
	{
		// These lowercase names are the serialized form, which is not localized, and they must
		// round-trip through stringToType.
		switch (nodeType)
		{
		case NODE_TYPE_LAUNCH:
			return( "launch" );
		case NODE_TYPE_START:
			return( "start" );
		case NODE_TYPE_OTHER:
			return("other");
		default:
			throw new VWException("vw.api.VWNodeTypeBadInteger", "Integer form of the node type is invalid: {0}",	String.valueOf(nodeType));				
		}
	}

	/**
	 * Converts a string form of a node type into its integer form. For use only by system code.
	 * 
	 * @param nodeType A string form of one of the node types.
	 */
	protected static int stringToType( String nodeType ) throws VWException
	{
		// The match is exact and case-sensitive; a null argument throws NullPointerException
		// before reaching the VWException branch.
		if (nodeType.equals("launch"))
			return( NODE_TYPE_LAUNCH );
		else if (nodeType.equals("start"))
			return ( NODE_TYPE_START );
		else if (nodeType.equals("other"))
			return( NODE_TYPE_OTHER );
		else
			throw new VWException("vw.api.VWNodeTypeBadString", "String form of the node type is invalid: {0}", nodeType);				
	}

}
