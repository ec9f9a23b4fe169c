/*
 * Stand-in for the process engine manager service, which is not here (README names it): the object that
 * PEManager_Skel dispatches to. The real service starts and stops process engine instances on a server;
 * this one keeps what its callers set in memory (below). It starts and stops no process (rmiStart and
 * rmiStop only mark an instance started or stopped) and checks no credentials (rmiStop ignores user,
 * password and domain).
 */
package filenet.jpe.pemgr;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * The process engine manager service behind IPEManager. It keeps, per PE instance name, whether the
 * instance is started and from which configuration directory, its information sections (name/value
 * pairs) and the properties of its virtual servers, and checks files on this machine for the
 * clients.
 */
public class PEManager extends UnicastRemoteObject implements IPEManager
{
	private static final long serialVersionUID = 1L;

	private static class Instance
	{
		boolean started = false;
		String configPath = null;
		boolean autoStart = false;
		HashMap<String, HashMap<String, String>> sections = new HashMap<String, HashMap<String, String>>();
		HashMap<String, Properties> virtualServers = new HashMap<String, Properties>();
	}

	private final HashMap<String, Instance> m_instances = new HashMap<String, Instance>();

	public PEManager() throws RemoteException
	{
		super();
	}

	private synchronized Instance instance(String instanceName)
	{
		Instance i = m_instances.get(instanceName);
		if (i == null)
		{
			i = new Instance();
			m_instances.put(instanceName, i);
		}
		return i;
	}

	public void ping() throws RemoteException
	{
	}

	public synchronized boolean rmiIsStarted(String instanceName) throws RemoteException
	{
		Instance i = m_instances.get(instanceName);
		return i != null && i.started;
	}

	/**
	 * The configuration directory must exist.
	 */
	public synchronized void rmiStart(String instanceName, String configPath, boolean autoStart) throws RemoteException
	{
		if (configPath == null || !new File(configPath).isDirectory())
			throw new RemoteException("PE instance " + instanceName + ": configuration directory " + configPath + " does not exist");
		Instance i = instance(instanceName);
		i.configPath = configPath;
		i.autoStart = autoStart;
		i.started = true;
	}

	public synchronized void rmiStop(String instanceName, String serverName, String userName, String password, String domain)
			throws RemoteException
	{
		Instance i = m_instances.get(instanceName);
		if (i == null || !i.started)
			throw new RemoteException("PE instance " + instanceName + " is not started");
		i.started = false;
	}

	/**
	 * A copy of the named section; empty when the section was never set.
	 */
	public synchronized HashMap<String, String> rmiGetInfo(String instanceName, String section) throws RemoteException
	{
		HashMap<String, String> values = instance(instanceName).sections.get(section);
		return (values == null) ? new HashMap<String, String>() : new HashMap<String, String>(values);
	}

	/**
	 * Each value is "name=value"; it replaces the value of that name in the section.
	 */
	public synchronized void rmiSetInfo(String instanceName, String section, ArrayList<String> values) throws RemoteException
	{
		Instance i = instance(instanceName);
		HashMap<String, String> s = i.sections.get(section);
		if (s == null)
		{
			s = new HashMap<String, String>();
			i.sections.put(section, s);
		}
		for (Iterator<String> it = values.iterator(); it.hasNext(); )
		{
			String v = it.next();
			int eq = (v == null) ? -1 : v.indexOf('=');
			if (eq <= 0)
				throw new RemoteException("not a name=value pair: " + v);
			s.put(v.substring(0, eq), v.substring(eq + 1));
		}
	}

	public synchronized void rmiSetVirtualServerInfo(String instanceName, String virtualServer, Properties info)
			throws RemoteException, IOException
	{
		Properties p = new Properties();
		p.putAll(info);
		instance(instanceName).virtualServers.put(virtualServer, p);
	}

	/**
	 * Null when the virtual server is not known.
	 */
	public synchronized Properties rmiGetVirtualServerInfo(String instanceName, String virtualServer) throws RemoteException
	{
		Properties p = instance(instanceName).virtualServers.get(virtualServer);
		if (p == null)
			return null;
		Properties copy = new Properties();
		copy.putAll(p);
		return copy;
	}

	public synchronized HashMap<String, Properties> rmiGetAllVirtualServerInfo(String instanceName) throws RemoteException
	{
		HashMap<String, Properties> res = new HashMap<String, Properties>();
		for (Iterator<String> it = instance(instanceName).virtualServers.keySet().iterator(); it.hasNext(); )
		{
			String name = it.next();
			res.put(name, rmiGetVirtualServerInfo(instanceName, name));
		}
		return res;
	}

	/**
	 * Forgets the instance and all it holds.
	 */
	public synchronized void rmiTerminate(String instanceName) throws RemoteException
	{
		m_instances.remove(instanceName);
	}

	/**
	 * Moves the files of the old configuration directory into the new one and points the instance at
	 * the new directory.
	 */
	public synchronized void rmiRelocateConfigFiles(String instanceName, String oldDir, String newDir) throws RemoteException
	{
		File from = new File(oldDir);
		File to = new File(newDir);
		if (!from.isDirectory())
			throw new RemoteException("configuration directory " + oldDir + " does not exist");
		if (!to.isDirectory() && !to.mkdirs())
			throw new RemoteException("cannot create the configuration directory " + newDir);
		File[] files = from.listFiles();
		for (int n = 0; files != null && n < files.length; n++)
		{
			if (files[n].isFile() && !files[n].renameTo(new File(to, files[n].getName())))
				throw new RemoteException("cannot move " + files[n] + " to " + newDir);
		}
		instance(instanceName).configPath = newDir;
	}

	/**
	 * True when the file passes every check named in checks (CHECK_FILE_ bits).
	 */
	public boolean rmiCheckFile(String instanceName, String fileName, int checks) throws RemoteException
	{
		File f = new File(fileName);
		if ((checks & CHECK_FILE_EXIST) != 0 && !f.exists())
			return false;
		if ((checks & CHECK_FILE_IS_DIR) != 0 && !f.isDirectory())
			return false;
		if ((checks & CHECK_FILE_CAN_READ) != 0 && !f.canRead())
			return false;
		if ((checks & CHECK_FILE_CAN_WRITE) != 0 && !f.canWrite())
			return false;
		return true;
	}
}
