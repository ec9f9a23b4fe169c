package filenet.vw.api;

import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWEnvironmentDataQueryResults;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * VWEnvironmentDataList is object used to query for user environment data
 * objects. It can be used to fetch user info objects from the server over an
 * iterator.
 */
final class VWEnvironmentDataList implements Serializable
{
	public static String _get_FILE_DATE()
	{
		return "$Date: 2010-02-18 22:59:41 GMT $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author: Chris Example;000000002;cexample@corp.example (cexample) $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_460_Int/1 $";
	}

	private static final long serialVersionUID = 472L;

	/**
	 * Default batch size; the constructor only replaces it with a positive value.
	 */
	protected int bufferSize = 200;
	protected Collection fetchedObjects = null;
	protected int returnCount = 0;
	protected int fetchCount = 0;
	protected boolean queryIsOver = false;
	protected VWEnvironmentData lastRecord = null;
	protected VWSession session = null;
	protected Map allUserRecords = null;
	protected VWEnvironmentDataQueryResults qresult = null;
	protected boolean throwException = true;

	protected VWEnvironmentDataList(VWSession theSession, int theBufferSize,
		boolean bThrowException) throws VWException
	{

		session = theSession;

		// A zero or negative size keeps the default of 200.
		if (theBufferSize > 0)
			bufferSize = theBufferSize;

		throwException = bThrowException;

		// The first batch is fetched right away, so a query or session failure shows up at
		// construction time.
		hasNext();
	}

	protected void resetFetch()
	{
		queryIsOver = false;
		lastRecord = null;
		fetchedObjects = null;
		returnCount = 0;
		fetchCount = 0;
	}

	protected Object next() throws VWException
	{
		Object result = null;

		// The batch is fully consumed when everything fetched has been returned; only then is the
		// next batch requested.
		if (fetchCount == returnCount)
		{
			dofetch();
		}

		// After a fetch that returned nothing, next() returns null instead of throwing.
		if (fetchCount != 0)
		{
			// Skip the records of this batch that were already returned.
			Iterator it = fetchedObjects.iterator();
			// The collection is walked from the start on every call, so the n-th record of a batch
			// costs n iterator steps.
			for (int i = 0; i < returnCount; i++)
			{
				it.next();
			}
			result = it.next();
			returnCount++;
		}

		return result;
	}

	protected void dofetch() throws VWException
	{
		// Does nothing while records of the current batch remain unreturned.
		if (fetchCount == returnCount)
		{
			returnCount = 0;
			fetchCount = 0;

			if (queryIsOver == false)
			{
				session.checkSession();
				// The last record of the previous batch is passed so the server can continue after
				// it; null starts from the beginning.
				qresult = session.getCmdSession().fetchUserEnvironmentRecords(
					bufferSize, lastRecord, throwException);

				// A null result leaves the previous batch and end flag unchanged.
				if (qresult != null)
				{
					fetchedObjects = qresult.envDataTable.values();
					lastRecord = qresult.lastRecord;
					queryIsOver = qresult.queryIsOver;

					if (fetchedObjects != null)
						fetchCount = fetchedObjects.size();
				}
			}
		}
	}

	protected boolean hasNext() throws VWException
	{
		boolean result = true;

		// Fetches when the current batch is fully returned; afterwards it reports whether any
		// record remains to be returned.
		if (fetchCount == returnCount)
		{
			dofetch();
		}

		result = fetchCount > returnCount;

		return result;
	}

	protected Map getAllUserInfoRecords() throws VWException
	{
		allUserRecords = null;
		allUserRecords = new TreeMap();

		// Collection always starts from the first record, whatever next() had returned so far.
		resetFetch();
		int cnt = 0;

		while (queryIsOver == false)
		{
			// Marks the current batch as fully returned, which forces dofetch() to request the
			// next one.
			returnCount = fetchCount;
			dofetch();
			// Records go into a TreeMap by their key, so the result is sorted and a repeated key
			// keeps the latest record.
			allUserRecords.putAll(qresult.envDataTable);
		}
		return allUserRecords;
	}

	/**
	 * This method returns the string that represents this object
	 */
	protected String toCharString()
	{
		String theString = "";

		// Describes only the current batch, not all records.
		theString = fetchedObjects.toString();

		return theString;
	}

}
