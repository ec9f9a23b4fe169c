package filenet.vw.api;

/**
 * Pages through the work objects that reference an attachment
 * (VWSession.createAttachmentTrackingQuery): each fetch asks the server for
 * the next buffer of roster elements after the last one returned.
 */
public final class VWAttachmentTrackingQuery
{
	/** Default number of roster elements fetched at a time */
	private static final int DEFAULT_BUFFER_SIZE = 50;

	/** The session that made the query */
	private VWSession session = null;

	/** The attachment looked for */
	private VWAttachment attachment = null;

	/** Number of roster elements fetched at a time */
	private int bufferSize = DEFAULT_BUFFER_SIZE;

	/** The current buffer */
	private VWRosterElement[] buffer = null;

	/** Index of the next element of the buffer to return */
	private int returnCount = 0;

	/** The last element returned by a fetch; the next fetch starts after it */
	private VWRosterElement lastFetched = null;

	/** True once a fetch returned fewer elements than asked for */
	private boolean queryIsOver = false;

	/**
	 * Creates the query.
	 * 
	 * @param theSession
	 *            the session
	 * @param theAttachment
	 *            the attachment
	 */
	protected VWAttachmentTrackingQuery(VWSession theSession, VWAttachment theAttachment)
	{
		session = theSession;
		attachment = theAttachment;
	}

	/**
	 * @return true while referencing work objects remain to be read
	 * @exception VWException
	 *                when the fetch fails
	 */
	public boolean hasNext() throws VWException
	{
		// The server is asked again only when there is no buffer yet or the current one is used
		// up.
		if (buffer == null || returnCount >= buffer.length)
			fetch();
		// After a fetch the buffer may be null or empty, which means no more elements.
		return buffer != null && returnCount < buffer.length;
	}

	/**
	 * @return the next roster element referencing the attachment, or null
	 *         when there are no more
	 * @exception VWException
	 *                when the fetch fails
	 */
	public VWRosterElement next() throws VWException
	{
		if (!hasNext())
			return null;
		return buffer[returnCount++];
	}

	/**
	 * Starts the query again from the first referencing work object.
	 */
	public void resetFetch()
	{
		// Clearing lastFetched makes the next fetch start at the first referencing work object.
		buffer = null;
		returnCount = 0;
		lastFetched = null;
		queryIsOver = false;
	}

	private void fetch() throws VWException
	{
		// The buffer is cleared before the early return, so an ended query reports no more
		// elements.
		buffer = null;
		returnCount = 0;
		// A null attachment never reaches the server and yields no elements.
		if (queryIsOver || attachment == null)
			return;
		buffer = session.fetchAttachmentIsReferencedBy(attachment, bufferSize, lastFetched);
		// A short buffer ends the query. A full last buffer costs one more fetch: 100 references
		// with size 50 take a third, empty fetch.
		if (buffer == null || buffer.length < bufferSize)
			queryIsOver = true;
		// An empty buffer keeps the previous lastFetched.
		if (buffer != null && buffer.length > 0)
			lastFetched = buffer[buffer.length - 1];
	}
}
