package filenet.vw.api;

/**
 * A query on an event log: selects log records (VWLogElement) by an index and
 * its value range, a filter and query flags. Created by
 * <code>VWLog.startQuery</code>; the records are read with hasNext() and
 * next(), a buffer of records at a time (the log's buffer size).
 * 
 * @see VWLog
 * @see VWLogElement
 */
public final class VWLogQuery extends VWQuery
{
	/** Fetch type of the log records, passed to the server with each fetch */
	protected static final int FETCH_TYPE_LOG_ELEMENT = 6;

	/**
	 * Creates a log query.
	 * 
	 * @param querySource
	 *            the log
	 * @param index_Name
	 *            index that sequences the fetch
	 * @param min_Values
	 *            lower bound of the index values
	 * @param max_Values
	 *            upper bound of the index values
	 * @param query_Flags
	 *            VWQuery flags
	 * @param pre_Filter_SQL
	 *            filter (a where clause without WHERE)
	 * @param substitution_Vars
	 *            values of the filter's substitution variables
	 * @param query_Type
	 *            type of the query
	 * @exception VWException
	 *                when the query cannot be created
	 */
	protected VWLogQuery(VWPersistentCollection querySource, String index_Name, Object[] min_Values,
			Object[] max_Values, int query_Flags, String pre_Filter_SQL, Object[] substitution_Vars, int query_Type)
			throws VWException
	{
		super(querySource, index_Name, min_Values, max_Values, query_Flags, pre_Filter_SQL, substitution_Vars,
				query_Type);
		// This is set after the super constructor, so every fetch of this query asks for log
		// elements.
		queryFetchType = FETCH_TYPE_LOG_ELEMENT;
		// Only a VWLog source supplies its buffer size. Any other source leaves the size VWQuery
		// set.
		if (querySource instanceof VWLog)
			bufferSize = ((VWLog) querySource).getBufferSize();
	}

	/**
	 * @return true while records remain to be read
	 * @exception VWException
	 *                when the fetch fails
	 */
	public boolean hasNext() throws VWException
	{
		return super.hasNext();
	}

	/**
	 * Returns the next log record.
	 * 
	 * @return the record, or null when the query is finished
	 * @exception VWException
	 *                when the fetch fails
	 */
	public VWLogElement next() throws VWException
	{
		// A new buffer is fetched only once every record already fetched has been returned.
		if (fetchCount == returnCount)
			dofetch();
		VWLogElement result = null;
		// fetchCount is still 0 after dofetch at the end of the query or when the fetch returned
		// nothing, so next() gives null.
		if (fetchCount != 0)
		{
			result = (VWLogElement) fetchedObjects[returnCount];
			returnCount++;
		}
		return result;
	}

	/**
	 * Fetches the next buffer of records once the previous one is used up.
	 */
	protected void dofetch() throws VWException
	{
		// Because of this guard, a call while records are still unread does nothing and drops none
		// of them.
		if (fetchCount == returnCount)
		{
			// The counters are cleared before fetching. If fetch throws, the buffer is left empty
			// rather than holding records already returned.
			returnCount = 0;
			fetchCount = 0;
			fetchedObjects = null;
			if (!endOfQuery())
			{
				fetchedObjects = (Object[]) fetch(FETCH_TYPE_LOG_ELEMENT, VWLogElement.class);
				// A null fetch result is treated as an empty buffer.
				if (fetchedObjects != null)
					fetchCount = fetchedObjects.length;
			}
		}
	}

	/**
	 * Starts the query again from its first record.
	 */
	public void resetFetch()
	{
		super.resetFetch();
	}

	public String toString()
	{
		return querySource.getName() + " LogQuery";
	}
}
