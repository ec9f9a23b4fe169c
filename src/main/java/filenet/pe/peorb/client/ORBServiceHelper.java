package filenet.pe.peorb.client;

import filenet.pe.peorb.FileNet_PERPC.PERPC;
import filenet.pe.peorb.FileNet_PERPC.PERPCHelper;
import filenet.pe.peorb.registry.ORBRouterInfo;
import filenet.vw.api.VWException;
import filenet.vw.base.JVMSystemConstants;
import filenet.vw.base.logging.Logger;

import java.util.Properties;

import org.omg.CORBA.ORB;

/**
 * Sets up the ORB of the client and finds the PERPC object of a workflow server at the broker
 * host and port of an ORBRouterInfo. One ORB is shared by all sessions of the JVM; it is made on
 * first use and destroyed when the last helper that uses it is destroyed.
 *
 * The PERPC object is found by the corbaloc URL corbaloc:iiop:1.2@host:port/key, where key is the
 * setting filenet.pe.orb.objectkey (default "PERPC"); with the name service (ORBSession's
 * filenet.vw.api.usens) by corbaname:iiop:1.2@host:port#key instead.
 */
public class ORBServiceHelper
{
	static final String m_className = "ORBServiceHelper";
	protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");

	/** default object key of the PERPC object at the broker */
	public static final String DEFAULT_OBJECT_KEY = "PERPC";

	/**
	 * When true, calls on the shared ORB are made one at a time (ORBSession synchronizes on the
	 * ORB). Setting filenet.pe.orb.guard=true.
	 */
	public static boolean GUARD_SHARED_ORB = false;

	/**
	 * A time limit in milliseconds for the RPC retries that takes the place of every other
	 * setting while it is above 0 (set by the web service listener for its own sessions).
	 */
	public static long LOCAL_TIMEOUT = 0;

	/**
	 * G_ORB is shared by every helper and G_ORB_USERS counts the helpers holding it. Both are
	 * changed only while holding G_ORB_SYNC.
	 */
	private static ORB G_ORB = null;
	private static int G_ORB_USERS = 0;
	private static final Object G_ORB_SYNC = new Object();

	static
	{
		try
		{
			// A missing or unreadable setting leaves the guard off. parseBoolean gives true only
			// for "true", in any case.
			GUARD_SHARED_ORB = Boolean.parseBoolean(
				JVMSystemConstants.GetPrivilegedSystemPropertyWithDefault("filenet.pe.orb.guard", "false"));
		}
		catch (Throwable t)
		{
			// keep the default
		}
	}

	/**
	 * The time limit for an RPC with its retries: LOCAL_TIMEOUT when set, else the setting
	 * filenet.vw.api.rpc.timeout (milliseconds), else defaultValue.
	 */
	public static long GetRPC_TIMEOUT(long defaultValue)
	{
		// A LOCAL_TIMEOUT of 0 or below falls through to the setting.
		if (LOCAL_TIMEOUT > 0)
			return LOCAL_TIMEOUT;

		long res = defaultValue;
		try
		{
			// A setting that is not set or not a number keeps defaultValue. For example, "30000"
			// gives 30000.
			res = Long.parseLong(JVMSystemConstants.GetPrivilegedSystemProperty("filenet.vw.api.rpc.timeout"));
		}
		catch (Throwable t)
		{
			// not set or not a number
		}
		return res;
	}

	private ORBRouterInfo m_routerInfo = null;
	private boolean m_useNameService = false;
	private ORB m_orb = null;

	public ORBServiceHelper(ORBRouterInfo routerInfo, boolean useNameService) throws VWException
	{
		// The host goes into the lookup URL, so it is required. The port is not checked.
		if (routerInfo == null || routerInfo.host == null)
			throw new VWException("orb.session.noRouterInfo", "No ORB broker given.");
		m_routerInfo = routerInfo;
		m_useNameService = useNameService;
		// Each helper made counts as one user until its destroyORB.
		m_orb = AcquireORB();
	}

	/**
	 * Makes the shared ORB on first use. On Java 17 the ORB's management layer needs
	 * org.glassfish.gmbal.no.multipleUpperBoundsException; it is set unless given already.
	 */
	private static ORB AcquireORB()
	{
		synchronized (G_ORB_SYNC)
		{
			if (G_ORB == null)
			{
				// This is set before ORB.init so the ORB sees it. A value given already is left as
				// it is.
				if (System.getProperty("org.glassfish.gmbal.no.multipleUpperBoundsException") == null)
					System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");

				Properties props = new Properties();
				G_ORB = ORB.init(new String[0], props);
				if (logger.isFinest())
					logger.finest(m_className, "AcquireORB", "ORB initialized: " + G_ORB.getClass().getName());
			}
			// The count goes up on every call, including when the ORB already exists.
			G_ORB_USERS++;
			return G_ORB;
		}
	}

	public ORB getORB()
	{
		return m_orb;
	}

	/**
	 * The URL the PERPC object is looked up by.
	 */
	public String getPERPCURL()
	{
		String key = JVMSystemConstants.GetPrivilegedSystemPropertyWithDefault("filenet.pe.orb.objectkey", DEFAULT_OBJECT_KEY);
		// The key is read on each call. For example, host "h", port 32777 and the default key give
		// corbaloc:iiop:1.2@h:32777/PERPC.
		String hostPort = m_routerInfo.host + ":" + m_routerInfo.port;
		if (m_useNameService)
			return "corbaname:iiop:1.2@" + hostPort + "#" + key;
		return "corbaloc:iiop:1.2@" + hostPort + "/" + key;
	}

	/**
	 * Looks up the PERPC object at the broker and returns it behind a PERPCProxy. Fails when the
	 * broker cannot be reached or the object there is not a PERPC.
	 */
	public IPERPC getPERPC() throws VWException
	{
		String m_method = "getPERPC";
		long startTime = System.currentTimeMillis();
		String url = getPERPCURL();
		try
		{
			// After destroyORB this helper no longer holds the ORB.
			if (m_orb == null)
				throw new VWException("orb.session.orbDestroyed", "The ORB of this session was destroyed.");

			org.omg.CORBA.Object obj = m_orb.string_to_object(url);
			PERPC perpc = PERPCHelper.narrow(obj);
			if (perpc == null)
				throw new VWException("orb.session.noPERPC", "No PERPC object at {0}.", url);

			if (logger.isFinest())
				logger.finest(m_className, m_method, "Found PERPC at " + url);
			return PERPCProxy.getInstanceViaORB(perpc);
		}
		finally
		{
			// The time is recorded also when the lookup fails.
			SyncVersion.updateStats("getPERPCIOR", System.currentTimeMillis() - startTime);
		}
	}

	/**
	 * Gives up this helper's use of the shared ORB; the last user destroys it.
	 */
	public void destroyORB()
	{
		synchronized (G_ORB_SYNC)
		{
			// A second call on the same helper does nothing, so each helper counts down only once.
			if (m_orb == null)
				return;
			m_orb = null;
			G_ORB_USERS--;
			if (G_ORB_USERS <= 0 && G_ORB != null)
			{
				ORB orb = G_ORB;
				G_ORB = null;
				// The count is reset so the next AcquireORB starts a fresh ORB with a count of 1.
				G_ORB_USERS = 0;
				try
				{
					// Errors while shutting down are logged and not passed on. The shared ORB is
					// released either way.
					orb.shutdown(false);
					orb.destroy();
				}
				catch (Throwable t)
				{
					logger.throwing(m_className, "destroyORB", t);
				}
			}
		}
	}

	public String toString()
	{
		return getPERPCURL();
	}
}
