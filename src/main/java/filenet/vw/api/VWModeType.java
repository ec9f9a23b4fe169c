package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * Defines the allowable modes for data fields.
 */
public final class VWModeType
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   09 Sep 2008 14:10:36  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   asmith  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.20  $";
	}
	
	/**
	 * The minimum mode type.
	 */
	private static final int MIN_MODE_TYPE = 1;
	
	/**
	 * Read mode type.
	 */
	public static final int MODE_TYPE_IN 	= 1;
	
	/**
	 * Write mode type.
	 */
	public static final int MODE_TYPE_OUT 	= 2;
	
	/**
	 * Read/write mode type.
	 */
	public static final int MODE_TYPE_IN_OUT 	= 3;
	
	/**
	 * The maximum mode type.
	 */
	private static final int MAX_MODE_TYPE = 3;

	/**
	 * This array of strings holds string and localized string forms of the mode types.
	 */
	private static String LocalizedStrings[] = { 
		/** MODE_TYPE_IN */ new VWString("VW.api.VWModeTypeIn", "Read").toString(),
		/** MODE_TYPE_OUT */ new VWString("VW.api.VWModeTypeOut", "Write").toString(),
		/** MODE_TYPE_IN_OUT */ new VWString("VW.api.VWModeTypeInOut", "Read/Write").toString()
		};

	/**
	 * Gets the localized version of the mode type.
	 * 
	 * @param theModeType An integer form of one of the mode types.
	 * @return A localized form of the type.
	 * @throws VWException if <i>theModeType</i> is not valid.
	 */
	public static String getLocalizedString(int theModeType) throws VWException
	{
		if (!isValid(theModeType))
			throw new VWException("vw.api.VWModeTypeBadInteger", "Integer form of the mode type is invalid: {0}", 
							String.valueOf(theModeType));				

		// Mode types run from 1 to 3 and the array starts at 0, so subtracting the minimum maps,
		// for example, OUT (2) to index 1, "Write". The array order must follow the constants.
		return LocalizedStrings[theModeType - MIN_MODE_TYPE];
	}
	
	/**
	 * Determines whether supplied mode type is valid.
	 * 
	 * @param theModeType An integer form of one of the mode types.
	 * @return true if mode type is valid.
	 */
	public static boolean isValid(int theModeType)
	{
		// This range check relies on the mode constants being contiguous from MIN_MODE_TYPE to
		// MAX_MODE_TYPE, and those bounds must be updated whenever a mode is added.
		if ( theModeType >= MIN_MODE_TYPE && theModeType <= MAX_MODE_TYPE )
			return( true );
		else
			return( false );
	}
	
	
	/**
	 * Converts mode type to string. For use only by system code.
	 * 
	 * @param modeType An integer form of one of the mode types.
	 * @return A string form of the mode type.
	 */
	protected static String typeToString( int modeType ) throws VWException
	{
		// These strings are the serialized forms, which are not localized; they must stay in step
		// with stringToType so that a value converts back to itself.
		switch (modeType)
		{
		case MODE_TYPE_IN:
			return( "in" );
		case MODE_TYPE_OUT:
			return( "out" );
		case MODE_TYPE_IN_OUT:
			return( "inout" );
		default:
			throw new VWException("vw.api.VWModeTypeBadInteger", "Integer form of the mode type is invalid: {0}",
									String.valueOf(modeType));				
		}
	}

	/**
	 * Converts a string form of a mode type into its integer form. For use only by system code.
	 * 
	 * @param modeType A string form of one of the mode types.
	 * @return The integer form of the mode type.
	 */
	protected static int stringToType( String modeType ) throws VWException
	{
		// The match is exact and case-sensitive, so "IN" is rejected, and a null argument throws
		// NullPointerException rather than VWException.
		if ( modeType.equals( "in" ) )
			return( MODE_TYPE_IN );
		else if ( modeType.equals( "out" ) )
			return ( MODE_TYPE_OUT );
		else if ( modeType.equals( "inout" ) )
			return( MODE_TYPE_IN_OUT );
		else
			throw new VWException("vw.api.VWModeTypeBadString", "String form of the mode type is invalid: {0}", 
							modeType);				
	}
}
