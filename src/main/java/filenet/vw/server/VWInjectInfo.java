package filenet.vw.server;

import java.io.Serializable;

/**
 * What a server knows of an inject session (a batch of work objects injected into a roster): the
 * roster, the session name and how many work objects the session has injected so far.
 */
public class VWInjectInfo implements Serializable
{
	private static final long serialVersionUID = 484L;

	/**
	 * Public fields that whoever builds the object fills in; injectedCount starts at 0.
	 */
	public String rosterName = null;
	public String sessionName = null;
	public int injectedCount = 0;

	public String toString()
	{
		return "VWInjectInfo[" + rosterName + ":" + sessionName + ", " + injectedCount + "]";
	}
}
