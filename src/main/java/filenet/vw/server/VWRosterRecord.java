/*
 * A work record for roster entries that stores a work object number and an array of user fields in
 * the fields it inherits.
 */
package filenet.vw.server;

import java.io.Serializable;

public class VWRosterRecord extends VWWorkRecord implements Serializable
{

    private static final long serialVersionUID = 468L;

    public static String _get_FILE_DATE()
	{
		return "$Date:   18 Nov 2005 07:56:18  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   bjones  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.5  $";
	}

	/**
	 * Delegates with two nulls, so both inherited fields start null.
	 */
	protected VWRosterRecord()
	{
		this(null, null);
	}

	public VWRosterRecord(byte[] wobNum, VWField[] usrFields)
	{
		workObjectNumber = wobNum;
		userFields = usrFields;
	}
}
