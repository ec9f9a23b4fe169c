package filenet.vw.server;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * One batch of user environment records, by user name, with the last record (the next batch starts
 * after it) and whether no more records remain.
 */
public class VWEnvironmentDataQueryResults implements Serializable
{
	private static final long serialVersionUID = 481L;

	public Hashtable envDataTable = null;
	public VWEnvironmentData lastRecord = null;
	public boolean queryIsOver = false;

	/**
	 * Records without a user name are left out of the table; the last record is the last of the
	 * array either way.
	 */
	public VWEnvironmentDataQueryResults(VWEnvironmentData[] theRecords, boolean theQueryIsOver)
	{
		envDataTable = new Hashtable();
		int n = (theRecords == null) ? 0 : theRecords.length;
		for (int i = 0; i < n; i++)
		{
			// When two records share a user name, the later one replaces the earlier.
			if (theRecords[i] != null && theRecords[i].getUserName() != null)
				envDataTable.put(theRecords[i].getUserName(), theRecords[i]);
		}
		// A null or empty array leaves lastRecord null; otherwise lastRecord may be a record left
		// out of the table.
		if (n > 0)
			lastRecord = theRecords[n - 1];
		queryIsOver = theQueryIsOver;
	}
}
