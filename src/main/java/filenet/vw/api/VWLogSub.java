package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWCommandSession;

/**
 * One log server of an event log (VWLog keeps one per server): the command
 * session that reaches it and the size of the buffer in which log records are
 * fetched from it.
 */
final class VWLogSub extends VWPersistentCollection
{
	private static final long serialVersionUID = 7466L;

	/** Default number of records fetched at a time */
	private static final int DEFAULT_BUFFER_SIZE = 50;

	/** Number of records fetched at a time */
	private int bufferSize = DEFAULT_BUFFER_SIZE;

	/**
	 * Creates the log server object of a log.
	 * 
	 * @param logName
	 *            name of the log
	 * @param serviceSession
	 *            the session
	 * @param cmdSession
	 *            the command session that reaches the log server
	 */
	protected VWLogSub(String logName, VWSession serviceSession, IPECommands cmdSession) throws VWException
	{
		super(logName, serviceSession, cmdSession);
	}

	/**
	 * @return the number of records fetched at a time
	 */
	protected int getBufferSize()
	{
		// Defaults to 50 records per fetch until setBufferSize changes it.
		return bufferSize;
	}

	/**
	 * @param theNewSize
	 *            the number of records fetched at a time
	 * @exception VWException
	 *                when the size is below 1
	 */
	protected void setBufferSize(int theNewSize) throws VWException
	{
		// Zero and negative sizes are rejected. The previous size is then kept.
		if (theNewSize < 1)
			throw new VWException("vw.api.VWLogfetchBufferSizeInvalid", "Buffer size specified to fetch is not valid.");
		bufferSize = theNewSize;
	}

	/**
	 * Formats the server destination for the given service and isolated region.
	 */
	protected String getDestination(String serviceName, int isolatedRegion)
	{
		// Only the service name and the isolated region vary. The second argument is always 0
		// here.
		return VWCommandSession.serverDestination(serviceName, 0, isolatedRegion);
	}
}
