package filenet.pe.peorb.registry;

import java.io.Serializable;

/**
 * Where a CORBA router (the ORB broker of a workflow server) is found: the name it is bound
 * under, the host and broker port to reach it on, and the isolated region it serves. It is
 * serializable because the registry tool hands it out over RMI.
 */
public class ORBRouterInfo implements Serializable
{
	/**
	 * This value is kept fixed so that both ends of the RMI link read the same form.
	 */
	private static final long serialVersionUID = 464L;

	/** the name the router is known by (connection point or registry name) */
	public String name;

	/** the host of the ORB broker */
	public String host;

	/** the port of the ORB broker */
	public int port;

	/** the isolated region number */
	public int region;

	public ORBRouterInfo(String name, String host, int port, int region)
	{
		this.name = name;
		this.host = host;
		this.port = port;
		this.region = region;
	}

	public String toString()
	{
		// For example, name "cp", host "h", port 32777 and region 1 give cp=h:32777/1.
		return name + "=" + host + ":" + port + "/" + region;
	}
}
