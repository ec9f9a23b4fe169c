package filenet.vw.api;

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

	/**
	 * isValid assumes the values run without gaps from seconds to years. A new unit must keep that
	 * rule, and one added after years must also move MAX_TYPE.
	 */
	private static final int MIN_TYPE = TIME_UNIT_SECONDS;
	private static final int MAX_TYPE = TIME_UNIT_YEARS;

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
}
