package filenet.vw.server;

import java.io.Serializable;

/**
 * Work record for a log table row: one work object number plus its user field values.
 */
public class VWLogTableRecord extends VWWorkRecord implements Serializable
{

    private static final long serialVersionUID = 478L;

    public static String _get_FILE_DATE()
	{
		return "$Date:   18 Nov 2005 08:12:40  $";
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
	 * Keeps both arrays as given, without copying; the fields belong to VWWorkRecord.
	 */
	public VWLogTableRecord(byte[] wobNum, VWField[] usrFields)
	{
		workObjectNumber = wobNum;
		userFields = usrFields;
	}
}
