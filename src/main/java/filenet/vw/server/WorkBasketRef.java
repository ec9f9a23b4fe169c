package filenet.vw.server;

import java.io.Serializable;

/**
 * Names one work basket of a role: the queue it belongs to and its name on that queue.
 */
public class WorkBasketRef implements Serializable
{
	private static final long serialVersionUID = 476L;

	public String queueName = null;
	public String workBasketName = null;

	/**
	 * Both names are stored as given; a null name is not rejected here.
	 */
	public WorkBasketRef(String theQueueName, String theWorkBasketName)
	{
		queueName = theQueueName;
		workBasketName = theWorkBasketName;
	}
}
