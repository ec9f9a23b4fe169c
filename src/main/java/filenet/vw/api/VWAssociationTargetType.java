package filenet.vw.api;

/**
 * The kinds of map object a text annotation can be associated with
 * (VWAssociationDefinition). The names also make the element ids of the XPDL
 * form (e.g. Workflow0.Map1.Step3).
 */
public final class VWAssociationTargetType
{
	// ----- defines possible values for the association target type -----
	/** a step of the map */
	public static final int TARGET_TYPE_STEP = 1;

	/** a route of the map */
	public static final int TARGET_TYPE_ROUTE = 2;

	/**
	 * isValid accepts exactly MIN_TYPE..MAX_TYPE. A new type needs MAX_TYPE and NormalStrings
	 * extended together.
	 */
	private static final int MIN_TYPE = TARGET_TYPE_STEP;
	private static final int MAX_TYPE = TARGET_TYPE_ROUTE;

	// Non-localized names, as written in XML, indexed by value - MIN_TYPE
	private static final String[] NormalStrings =
		{
		"Step",
		"Route"
		};

	/**
	 * Holds only static members; never instantiated.
	 */
	private VWAssociationTargetType()
	{
	}

	/**
	 * Tells whether the integer is a valid association target type.
	 * 
	 * @param theType
	 *            the association target type as an integer
	 * @return true if valid
	 */
	public static boolean isValid(int theType)
	{
		return theType >= MIN_TYPE && theType <= MAX_TYPE;
	}

	/**
	 * Returns the name of the association target type, as written in XML.
	 * 
	 * @param theType
	 *            the association target type as an integer
	 * @return the name
	 * @exception VWException
	 *                when the value is not valid
	 */
	public static String typeToString(int theType) throws VWException
	{
		if (!isValid(theType))
			throw new VWException("vw.api.VWAssociationTargetTypeBadInteger", "Integer form of the association target type is invalid: {0}",
					String.valueOf(theType));
		// The index is value - MIN_TYPE: 1 gives "Step", 2 gives "Route". The order of
		// NormalStrings must follow the constants.
		return NormalStrings[theType - MIN_TYPE];
	}

	/**
	 * Returns the association target type named by the string (as written by typeToString).
	 * 
	 * @param theString
	 *            the name
	 * @return the association target type as an integer
	 * @exception VWException
	 *                when the name is not known
	 */
	public static int stringToType(String theString) throws VWException
	{
		// Matching is case-sensitive. A null name falls through to the exception.
		if (theString != null)
		{
			for (int i = 0; i < NormalStrings.length; i++)
			{
				if (theString.equals(NormalStrings[i]))
					return i + MIN_TYPE;
			}
		}
		throw new VWException("vw.api.VWAssociationTargetTypeBadString", "String form of the association target type is invalid: {0}", theString);
	}
}
