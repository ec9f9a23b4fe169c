package filenet.vw.server;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * Configuration of one queue, roster or work class as a server reports it: its name, view and
 * class ids, the server that holds it, whether it is a queue, the queue type and whether the
 * queue is a connector queue.
 */
public class VWConfigInfo implements Serializable
{
	private static final long serialVersionUID = 482L;

	protected String name = null;
	protected int viewId = 0;
	protected int classId = 0;
	protected int serverId = 0;
	protected InetAddress serverAddress = null;
	protected VWEnvironmentData envData = null;
	protected boolean isQueue = false;
	protected int queueType = 0;
	protected boolean isConnectorQueue = false;

	/**
	 * Names the server by address; envData stays null.
	 */
	public VWConfigInfo(String theName, int theViewId, int theClassId, int theServerId, InetAddress theServerAddress,
			boolean theIsQueue, int theQueueType, boolean theIsConnectorQueue)
	{
		name = theName;
		viewId = theViewId;
		classId = theClassId;
		serverId = theServerId;
		serverAddress = theServerAddress;
		isQueue = theIsQueue;
		queueType = theQueueType;
		isConnectorQueue = theIsConnectorQueue;
	}

	/**
	 * For a configuration that belongs to a user: the user's environment record instead of a server
	 * address.
	 */
	public VWConfigInfo(String theName, int theViewId, int theClassId, int theServerId, VWEnvironmentData theEnvData,
			boolean theIsQueue, int theQueueType, boolean theIsConnectorQueue)
	{
		// serverAddress is always null for this kind; envData names the user instead.
		this(theName, theViewId, theClassId, theServerId, (InetAddress) null, theIsQueue, theQueueType, theIsConnectorQueue);
		envData = theEnvData;
	}

	public String getName()
	{
		return name;
	}

	public int getViewId()
	{
		return viewId;
	}

	public int getClassId()
	{
		return classId;
	}

	public int getServerId()
	{
		return serverId;
	}

	/**
	 * True for a queue, false for a roster or a work class.
	 */
	public boolean getQueueFlag()
	{
		return isQueue;
	}

	public int getQueueType()
	{
		return queueType;
	}

	public boolean getIsConnectorQueue()
	{
		return isConnectorQueue;
	}

	public String toString()
	{
		// Leaves out the server address and the environment data.
		return name + "[view=" + viewId + ", class=" + classId + ", server=" + serverId + ", queue=" + isQueue
				+ ", type=" + queueType + (isConnectorQueue ? ", connector" : "") + "]";
	}
}
