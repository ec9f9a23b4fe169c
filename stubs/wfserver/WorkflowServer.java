/*
 * Stand-in for the workflow server, which is not here (README names it): a process that serves the
 * PERPC object (PERPCServant, on the project's own PERPCPOA) over IIOP on this machine, for the isolated
 * regions of the content-server stand-in's domain file whose broker port is its port. Clients find it
 * where ORBServiceHelper looks: corbaloc:iiop:1.2@host:port/KEY.
 *
 * Settings (system properties; the settings file may hold the same keys, system properties win):
 *   -Dwfserver.port=P          port to listen on; must be the BrokerPort of the region in the domain file
 *   -Dwfserver.host=H          address to listen on (default: this machine's loopback address)
 *   -Dfentanix.domain.file=F   the content-server stand-in's domain file (users, passwords, regions)
 *   -Dfilenet.pe.orb.objectkey=KEY  object key of the PERPC object (default PERPC, as the client)
 *   -Dwfserver.settings=FILE   settings file (default stubs/wfserver/wfserver.properties when present):
 *                              what a new region holds (region.queues, region.rosters, region.logs), the
 *                              server's version and locales
 * Start: java -Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true -Dwfserver.port=32776
 *        -Dfentanix.domain.file=stubs/content-domain.properties -cp CP wfserver.WorkflowServer
 */
package wfserver;

import com.fentanix.api.admin.IsolatedRegion;
import com.fentanix.api.core.EngineObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public final class WorkflowServer
{
	public static final String DEFAULT_SETTINGS_FILE = "stubs/wfserver/wfserver.properties";

	private final ORB orb;
	private final String url;
	private final List<Integer> regions;

	private WorkflowServer(ORB orb, String url, List<Integer> regions)
	{
		this.orb = orb;
		this.url = url;
		this.regions = regions;
	}

	/** the settings: the settings file's keys, overridden by the system properties */
	public static Properties settings() throws IOException
	{
		Properties p = new Properties();
		String name = System.getProperty("wfserver.settings");
		File f = new File(name == null ? DEFAULT_SETTINGS_FILE : name);
		if (name != null || f.isFile())
		{
			try (InputStream in = new FileInputStream(f))
			{
				p.load(in);
			}
		}
		for (String k : System.getProperties().stringPropertyNames())
			p.setProperty(k, System.getProperty(k));
		return p;
	}

	/** starts the ORB and the PERPC servant; the server answers until stop() */
	public static WorkflowServer start(Properties settings)
	{
		String host = settings.getProperty("wfserver.host", java.net.InetAddress.getLoopbackAddress().getHostAddress());
		String port = settings.getProperty("wfserver.port");
		if (port == null || Integer.parseInt(port) <= 0)
			throw new IllegalArgumentException("Set -Dwfserver.port to the broker port of a region of the domain file.");
		String key = settings.getProperty("filenet.pe.orb.objectkey", "PERPC");

		Directory directory = new Directory(Integer.parseInt(port));
		List<Integer> served = new ArrayList<Integer>();
		for (EngineObject o : Directory.store().all("region"))
		{
			IsolatedRegion r = (IsolatedRegion)o;
			if (r.get_BrokerPort() != null && r.get_BrokerPort().intValue() == Integer.parseInt(port))
				served.add(r.get_IsolatedRegionNumber());
		}
		if (served.isEmpty())
			throw new IllegalArgumentException("The domain file has no isolated region with broker port " + port + ".");

		if (System.getProperty("org.glassfish.gmbal.no.multipleUpperBoundsException") == null)
			System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
		Properties p = new Properties();
		p.setProperty("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
		p.setProperty("org.omg.CORBA.ORBSingletonClass", "com.sun.corba.ee.impl.orb.ORBSingleton");
		p.setProperty("com.sun.corba.ee.ORBServerHost", host);
		p.setProperty("com.sun.corba.ee.ORBServerPort", port);
		final ORB orb = ORB.init(new String[0], p);
		try
		{
			POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
			root.the_POAManager().activate();
			PERPCServant servant = new PERPCServant(directory, settings, "wfserver " + host + ":" + port);
			org.omg.CORBA.Object ref = root.servant_to_reference(servant);
			((com.sun.corba.ee.spi.orb.ORB)orb).register_initial_reference(key, ref);
			final WorkflowServer server = new WorkflowServer(orb, "corbaloc:iiop:1.2@" + host + ":" + port + "/" + key, served);
			servant.onShutdown(new Runnable()
			{
				public void run()
				{
					new Thread(server::stop).start();
				}
			});
			return server;
		}
		catch (Exception e)
		{
			orb.destroy();
			throw new IllegalStateException("Cannot start the workflow-server stand-in: " + e, e);
		}
	}

	public String getURL()
	{
		return url;
	}

	public List<Integer> getRegions()
	{
		return regions;
	}

	public void stop()
	{
		orb.shutdown(false);
		orb.destroy();
	}

	public static void main(String[] args) throws Exception
	{
		WorkflowServer server = start(settings());
		System.out.println("wfserver: PERPC at " + server.getURL() + " for isolated regions " + server.getRegions());
		server.orb.run();
	}
}
