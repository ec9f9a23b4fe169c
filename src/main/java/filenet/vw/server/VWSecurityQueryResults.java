/*
 * Carries one result of a participant security query back to the caller. It holds the fetched
 * participants, an array of ids, a last-record string and a flag telling whether the query is
 * over.
 */
package filenet.vw.server;

import filenet.vw.api.VWParticipant;

import java.io.Serializable;

public class VWSecurityQueryResults implements Serializable
{

    private static final long serialVersionUID = 466L;

    public static String _get_FILE_DATE()
	{
		return "$Date:   16 Jun 2006 16:24:08  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   dwhite  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.4  $";
	}

	public VWParticipant[] fetchedObjects = null;
	public boolean queryIsOver = false;
	public String lastRecord = null;
	public Long[] idList = null;

	/**
	 * Each argument is stored by reference as given, with no checks.
	 */
	public VWSecurityQueryResults(VWParticipant[] theNamesList, Long[] theIdList, String theLastRecord, boolean theQueryIsOver)
	{
		fetchedObjects = theNamesList;
		idList = theIdList;
		lastRecord = theLastRecord;
		queryIsOver = theQueryIsOver;
	}
}
