package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * The units of time in which the queue and roster statistics are computed
 * (see VWQueue.fetchStatistics and VWRoster.fetchStatistics).
 */
public final class VWTimeUnitType
{
	// ----- defines possible values for the time unit type -----
	/** seconds */
	public static final int TIME_UNIT_SECONDS = 0;

	/** minutes */
	public static final int TIME_UNIT_MINUTES = 1;

	/** hours */
	public static final int TIME_UNIT_HOURS = 2;

	/** days */
	public static final int TIME_UNIT_DAYS = 3;

	/** weeks */
	public static final int TIME_UNIT_WEEKS = 4;

	/** months */
	public static final int TIME_UNIT_MONTHS = 5;

	/** years */
	public static final int TIME_UNIT_YEARS = 6;

	private static final int MIN_TYPE = TIME_UNIT_SECONDS;
	private static final int MAX_TYPE = TIME_UNIT_YEARS;

	// Non-localized names, as written in XML, indexed by value - MIN_TYPE
	private static final String[] NormalStrings =
		{
		"Seconds",
		"Minutes",
		"Hours",
		"Days",
		"Weeks",
		"Months",
		"Years"
		};

	private static String[] LocalizedStrings = null;

	private VWTimeUnitType()
	{
	}

	/**
	 * Tells whether the integer is a valid time unit type.
	 * 
	 * @param theType
	 *            the time unit type as an integer
	 * @return true if valid
	 */
	public static boolean isValid(int theType)
	{
		return theType >= MIN_TYPE && theType <= MAX_TYPE;
	}

	/**
	 * Returns the name of the time unit type, as written in XML.
	 * 
	 * @param theType
	 *            the time unit type as an integer
	 * @return the name
	 * @exception VWException
	 *                when the value is not valid
	 */
	public static String typeToString(int theType) throws VWException
	{
		if (!isValid(theType))
			throw new VWException("vw.api.VWTimeUnitTypeBadInteger", "Integer form of the time unit type is invalid: {0}",
					String.valueOf(theType));
		return NormalStrings[theType - MIN_TYPE];
	}

	/**
	 * Returns the time unit type named by the string (as written by typeToString).
	 * 
	 * @param theString
	 *            the name
	 * @return the time unit type as an integer
	 * @exception VWException
	 *                when the name is not known
	 */
	public static int stringToType(String theString) throws VWException
	{
		if (theString != null)
		{
			for (int i = 0; i < NormalStrings.length; i++)
			{
				if (theString.equals(NormalStrings[i]))
					return i + MIN_TYPE;
			}
		}
		throw new VWException("vw.api.VWTimeUnitTypeBadString", "String form of the time unit type is invalid: {0}", theString);
	}

	/**
	 * Returns the localized name of the time unit type.
	 * 
	 * @param theType
	 *            the time unit type as an integer
	 * @return the localized name
	 * @exception VWException
	 *                when the value is not valid
	 */
	public static String getLocalizedString(int theType) throws VWException
	{
		if (!isValid(theType))
			throw new VWException("vw.api.VWTimeUnitTypeBadInteger", "Integer form of the time unit type is invalid: {0}",
					String.valueOf(theType));
		if (LocalizedStrings == null)
		{
			String[] strs = new String[NormalStrings.length];
			for (int i = 0; i < NormalStrings.length; i++)
				strs[i] = new VWString("vw.api.VWTimeUnitType" + NormalStrings[i].replace(" ", ""), NormalStrings[i]).toString();
			LocalizedStrings = strs;
		}
		return LocalizedStrings[theType - MIN_TYPE];
	}
}
