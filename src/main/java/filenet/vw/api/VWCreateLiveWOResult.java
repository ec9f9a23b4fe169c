package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;

/**
 * This class represents a result for creating and starting a workflow. It
 * encapsulates the roster name and work object number along with any error
 * information.
 */
public final class VWCreateLiveWOResult extends VWMLABase implements
		Serializable
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   19 Sep 2006 18:57:36  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   bexample  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.13  $";
	}

	private static final long serialVersionUID = 470L;

	private String	workObjectNumber	= null;

	private String	rosterName			= null;

	private String	error				= null;

	private long	errnum				= 0;

	private static final String	invalidRosterName	= new VWString(
																"VW.api.VWCreateLiveWOResultBad",
																"Inconsistent state, no roster name and no work object number")
																.toString();

	private String	m_desc				= null;

	/**
	 * A null error means success. The error number is kept as given, even when it is zero.
	 */
	protected VWCreateLiveWOResult(String theRosterName,
			String theWorkObjectNumber, String theError, long theErrnum)
	{
		rosterName = theRosterName;
		workObjectNumber = theWorkObjectNumber;
		error = theError;
		errnum = theErrnum;
	}

	/**
	 * Identifies whether the result carries no error.
	 * 
	 * @return true if no error was recorded, otherwise false.
	 */
	public boolean success()
	{
		return (error == null);
	}

	/**
	 * Retrieves the error tuple number if applicable.
	 * 
	 * @return long error tuple number
	 */
	public long getErrorTuple()
	{
		return errnum;
	}

	/**
	 * Retrieves the received work object number.
	 * 
	 * @return String the work object number, or null if none was set.
	 */
	public String getWorkObjectNumber()
	{
		return workObjectNumber;
	}

	/**
	 * Retrieves the translated name of the roster.
	 * 
	 * @return String roster name.
	 */
	public String getRosterName()
	{
		// Only this getter translates the roster name. toString() uses the raw name.
		return translateStr(rosterName);
	}

	/**
	 * Retrieves the error description if there is one, otherwise the roster
	 * name followed by the work object number.
	 * 
	 * @return String the description of this result.
	 */
	@Override
	public String toString()
	{
		// The description is built once and cached. No shown code changes the fields after
		// construction, so the cache stays current.
		if (m_desc == null)
		{
			if (error != null)
			{
				m_desc = error;
			}
			else if ((rosterName != null) && (workObjectNumber != null))
			{
				// The two parts are joined with no separator: roster "R1" and work object "42"
				// give "R142".
				m_desc = rosterName + workObjectNumber;
			}
			else
			{
				// Also used when only one of the two values is present.
				m_desc = invalidRosterName;
			}
		}
		return m_desc;
	}
}
