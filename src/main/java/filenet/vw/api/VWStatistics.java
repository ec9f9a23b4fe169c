package filenet.vw.api;

import filenet.vw.server.IPECommands;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

/**
* Represents a generic statistics objects.
*
* This is NOT a client-accessible class.
*/
abstract class VWStatistics implements Serializable
{
	private static final long serialVersionUID = 7444L;

    public static String _get_FILE_DATE() {
        return "$Date:   09 Sep 2008 14:10:42  $";
    }

    public static String _get_FILE_AUTHOR() {
        return "$Author:   jsample  $";
    }

    public static String _get_FILE_REVISION() {
        return "$Revision:   1.18  $";
    }

	/**
	 * The date when these statistics were evaluated.
	 */
	protected Date evaluationTime = null;

	/**
	 * The first entry time in the date range used to compute the statistics.
	 */
	protected Date startTime = null;

	/**
	 * The last entry time in the date range used to compute the statistics.
	 */
	protected Date endTime = null;

	/**
	 * The user-requested start time
	 */
	protected Date userStartTime = null;

	/**
	 * The user-requested end time
	 */
	protected Date userEndTime = null;

	/**
	 * hours, days, or months
	 */
	protected int userTimeUnit;

	/**
	 * The number of samples.
	 */
	protected double numOfSamples;
	
	/**
	 * The number of user requested units 
	 * in the period between the start time
	 * and the end time.
	 */
	protected double numOfUnitsInPeriod;

    /**
     * The class name
     */
    protected String className = null;


	/**
	 * The client stats claimed for this workflow object. 
	 */
	protected Hashtable stats;
	
	/**
	 * Stays null until setSession is called; translateStr then returns strings unchanged.
	 */
	protected IPECommands myCmdSession = null;
	
	/**
	 * Neither constructor fills any field, so the Date fields stay null until a subclass sets
	 * them.
	 */
	protected VWStatistics(Hashtable result) throws VWException {

	}

	/**
	 * This is the default constructor.
	 */
	protected VWStatistics() throws VWException {

	}
	
	/**
	 * This method returns the date and time when these statistics were evaluated
	 * by the server.
	 * @return Date when object was evaluated.
	 */
	public Date getEvaluationTime()
	{
		// Returns a copy so callers cannot change the stored time; throws NullPointerException if
		// evaluationTime was never set.
		return new Date(evaluationTime.getTime());
	}
	
	/**
	 * This method returns the first entry time in the date range used to compute the statistics.
	 * @return Earliest statistics date.
	 */
	public Date getStartTime()
	{
		// Same copy rule as getEvaluationTime; a null startTime causes NullPointerException.
		return new Date(startTime.getTime());
	}

	/**
	 * This method returns the last entry time in the date range used to compute the statistics.
	 * @return Last statistics date.
	 */
	public Date getEndTime()
	{
		return new Date(endTime.getTime());
	}

	/**
	 * This method returns the user-requested start time.
	 * @return Earliest requested statistics date.
	 */
	public Date getRequestedStartTime()
	{
		// The requested range can differ from startTime and endTime, which bound the entries
		// actually used.
		return new Date(userStartTime.getTime());
	}

	/**
	 * This method returns the user-requested end time.
	 * @return Last requested statistics date.
	 */
	public Date getRequestedEndTime()
	{
		return new Date(userEndTime.getTime());
	}
	
	/**
	 * This method returns the requested time unit; hours, days, months, etc.
	 * @return User requested time unit that the statistics are ordered on.
	 */
	public int getRequestedTimeUnit()
	{
		return userTimeUnit;
	}
	
	/**
	 * This method returns the number of utilized time units that have elapsed between the 
	 * user requested start time and the user requested end time.
	 * This value can be non-integer
	 * @return Number of utilized time units in the requested interval.
	 */
	public Double getNumberOfUnitsInPeriod()
	{
		// Wrapped as a Double because the count can be fractional, for example 1.5 when the period
		// covers one and a half requested units.
		return new Double(numOfUnitsInPeriod);
	}

	/**
	 * This method returns the number of samples.
	 * This value can be non-integer
	 * @return Number of samples.
	 */
	public Double getNumberOfSamples()
	{
		return new Double(numOfSamples);
	}

    /**
     * Returns the class name that is enclosed by the statistics.
     * @return the name of the class.
     */
    public String getClassName()
    {
        // The stored name is kept untranslated; translation happens on each read through the
        // current session.
        return translateStr(className);
    }

	/**
	 * This method sets the className.
	 * @param name the className to set
	 */
	protected void setClassName(String name){
        this.className = name;
    }	

	public void setSession(IPECommands sess)
		throws VWException
	{
		myCmdSession = sess;
	}
	
	/**
	 * Falls back to the untranslated string when there is no session or the translation throws, so
	 * reading a name never fails because of translation.
	 */
	protected String translateStr(String inStr)
	{
		if (myCmdSession != null)
		{
			try
			{
				return myCmdSession.translate(inStr);
			}
			catch (Exception e)
			{
				return inStr;
			}
		}
		else
			return inStr;
	}
}
