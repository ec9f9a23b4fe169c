/*
 * Stand-in for the RMI router of the workflow server, which is not here: the object a client's
 * VWCommandSession looks up as FileNET.VW.VWRouter.<name> in the RMI registry (the one VWRegistryTool
 * serves). It hands each command to an RMI server (VWServer) bound in the same registry as
 * filenet.vw.vwjs.<name>.<server id>: the server whose id the command's logon handle carries, else the
 * one with the lowest id. Tokens are the client's credentials, serialized and sealed in a VWCapsule, the
 * form VWCommandSession decodes itself.
 *
 * Settings (system properties): -Dvwrouter.name=NAME (router name, e.g. the connection point),
 * -Dvwrouter.port=P (registry port, default 32771), -Dvwrouter.region=N (isolated region served, default 1),
 * -Dvwrouter.host=H (registry host, default 127.0.0.1). Also -Djava.rmi.server.hostname=127.0.0.1.
 * Start: java -cp CP vwrouter.VWRouter   (stops with the process; unbinds itself on shutdown)
 */
package vwrouter;

import filenet.vw.api.VWException;
import filenet.vw.server.IVWCommand;
import filenet.vw.server.IVWRouter;
import filenet.vw.server.VWCapsule;
import filenet.vw.server.VWLogonCredentials;
import filenet.vw.server.VWLogonHandle;
import filenet.vw.soap.util.VWSOAPUtils;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;

public class VWRouter implements IVWRouter
{
	public static final String ROUTER_PREFIX = "FileNET.VW.VWRouter.";
	public static final String SERVER_PREFIX = "filenet.vw.vwjs.";

	private final Registry registry;
	private final String name;
	private final int region;
	private final String serviceURL;

	public VWRouter(Registry registry, String name, int region, String serviceURL)
	{
		this.registry = registry;
		this.name = name;
		this.region = region;
		this.serviceURL = serviceURL;
	}

	/** the server bound as filenet.vw.vwjs.<name>.<id> with this id, or with the lowest id when id is -1 */
	private IVWCommand server(int id) throws RemoteException
	{
		String prefix = (SERVER_PREFIX + name + ".").toLowerCase(Locale.ENGLISH);
		String found = null;
		int foundId = Integer.MAX_VALUE;
		for (String n : registry.list())
		{
			if (!n.toLowerCase(Locale.ENGLISH).startsWith(prefix))
				continue;
			int nId;
			try
			{
				nId = Integer.parseInt(n.substring(prefix.length()));
			}
			catch (NumberFormatException e)
			{
				continue;
			}
			if (nId == id || (id == -1 && nId < foundId))
			{
				found = n;
				foundId = nId;
			}
		}
		if (found == null)
			throw new RemoteException("No server " + prefix + (id == -1 ? "<id>" : Integer.toString(id)) + " is bound in the registry.");
		try
		{
			return (IVWCommand) registry.lookup(found);
		}
		catch (java.rmi.NotBoundException e)
		{
			throw new RemoteException(found + " was unbound.", e);
		}
	}

	public byte[] sendCommand(int rpc, byte[] data, int viewId, byte[][] handles, int[] ids) throws RemoteException, VWException
	{
		int id = -1;
		if (handles != null && handles.length > 0 && handles[0] != null)
		{
			try
			{
				id = VWLogonHandle.fromBytes(handles[0]).getServerId();
			}
			catch (Exception e)
			{
				throw new RemoteException("Bad logon handle.", e);
			}
		}
		return server(id).sendCommand(rpc, data, viewId, handles, ids);
	}

	public IVWCommand getSession(String destination)
	{
		return this;
	}

	public int getIsolatedRegion()
	{
		return region;
	}

	public VWLogonCredentials getAuthorization(String token) throws RemoteException
	{
		try
		{
			VWCapsule c = new VWCapsule();
			c.setString(token);
			return (VWLogonCredentials) VWSOAPUtils.base64ObjectDeserializer(c.getString());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public String getToken(String sealedUserName, String sealedPassword) throws RemoteException
	{
		try
		{
			VWCapsule u = new VWCapsule();
			u.setString(sealedUserName);
			VWCapsule p = new VWCapsule();
			p.setString(sealedPassword);
			VWLogonCredentials creds = new VWLogonCredentials(u.getString(), p.getString(), region);
			return new VWCapsule(VWSOAPUtils.base64ObjectSerializer(creds)).getStr();
		}
		catch (VWException e)
		{
			throw new RemoteException("Cannot make a token.", e);
		}
	}

	public String getServiceURL()
	{
		return serviceURL;
	}

	public static void main(String[] args) throws Exception
	{
		String name = System.getProperty("vwrouter.name");
		if (name == null)
		{
			System.err.println("Usage: java -Dvwrouter.name=NAME [-Dvwrouter.port=32771] [-Dvwrouter.region=1] [-Dvwrouter.host=127.0.0.1] vwrouter.VWRouter");
			System.exit(1);
		}
		String host = System.getProperty("vwrouter.host", "127.0.0.1");
		int port = Integer.getInteger("vwrouter.port", 32771).intValue();
		int region = Integer.getInteger("vwrouter.region", 1).intValue();
		final Registry registry = LocateRegistry.getRegistry(host, port);
		final String key = ROUTER_PREFIX + name;
		VWRouter router = new VWRouter(registry, name, region, "rmi://" + host + ":" + port + "/" + key);
		registry.rebind(key, UnicastRemoteObject.exportObject(router, 0));
		Runtime.getRuntime().addShutdownHook(new Thread()
		{
			public void run()
			{
				try
				{
					registry.unbind(key);
				}
				catch (Exception e)
				{
					// the registry may be gone already
				}
			}
		});
		System.out.println("vwrouter: " + router.getServiceURL() + " for isolated region " + region);
	}
}
