package filenet.vw.sysutils;

import java.rmi.registry.LocateRegistry;

/**
 * Lists the routers bound in the RMI registry of a host and port. Each router is given as
 * "name,port,service name,isolated region"; the service name is the bound name, and the isolated
 * region, which the registry does not hold, is given as 0.
 */
public class Registry
{
	/** Prefix of the names the registry tool binds itself under; these are not routers. */
	private static final String REGISTRY_TOOL_PREFIX = "FileNET.VW.VWRegistry";

	public Registry()
	{
	}

	/**
	 * @param runningOnly  when true, only names whose object can be looked up are listed
	 * @return the routers, or an empty array when the registry holds none
	 */
	public String[] getRouters(String host, int port, boolean runningOnly) throws Exception
	{
		java.rmi.registry.Registry reg = LocateRegistry.getRegistry(host, port);
		String[] names = reg.list();
		java.util.List res = new java.util.ArrayList();
		for (int i = 0; i < names.length; i++)
		{
			// Skips the registry tool's own bindings, which are not routers.
			if (names[i].startsWith(REGISTRY_TOOL_PREFIX))
				continue;
			if (runningOnly)
			{
				try
				{
					// A name whose lookup throws is left out; a lookup that succeeds only shows
					// that the stub could be fetched.
					reg.lookup(names[i]);
				}
				catch (Exception e)
				{
					continue;
				}
			}
			// For example, name "CP1" on port 32771 gives "CP1,32771,CP1,0".
			res.add(names[i] + "," + port + "," + names[i] + ",0");
		}
		return (String[]) res.toArray(new String[0]);
	}
}
