package filenet.vw.sysutils;

import filenet.pe.peorb.registry.IPEORBInfo;
import filenet.pe.peorb.registry.ORBRouterInfo;
import filenet.vw.api.VWException;
import filenet.vw.base.IVWMemory;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.rmi.VWUnicastRemoteObject;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.rmi.AccessException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This class implements a registry that will run in its own JVM (if necesary)
 * so that it can control and bind itself to exported objects and terminate itself
 * when all exported objects have completed.
 *
 */
public class VWRegistryTool extends VWUnicastRemoteObject implements IVWRegistryTool
	,IPEORBInfo,IVWMemory
{

	public static String _get_FILE_DATE() {
		return "$Date:   14 Oct 2008 10:13:52  $";
	}
	
	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdeveloper  $";
	}
	
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.26  $";
	}
	
	/**
	 * Class logger object
	 */
	private static Logger logger = Logger.getLogger("filenet.vw.sysutils");
	private static String m_className = VWRegistryTool.class.getName();
	
	/**
	 * The port of the registry this tool is bound to
	 */
	private int m_port = REGISTRY_PORT;
	/**
	 * A name for this registry tool, which is based on its port
	 */
	private String m_name = null;
	/**
	 * A set of names that serves as a list of references to this registry.
	 * When all are gone, we can decide to exit.
	 */
	private HashMap m_references = new HashMap();



	private static VWRegistryTool m_regTool = null;

	/**
	 * The default port used by the VWRegistryTool
	 */
	public static final int REGISTRY_PORT = 32771;

	private static final String SERVICE_NAME = "FileNET.VW.VWRegistry";
	
	/**
	 * Bind a remote object to the registry tool.  If a registry with the
	 * specified port does not exist, it will be created.
	 *
	 * @param name  The name of the remote object for lookups.
	 * @param obj	 The remote object.
	 * @param port  The port number of the registry.
	 *
	 * @exception java.rmi.RemoteException
	 * @exception java.rmi.AlreadyBoundException
	 * @exception java.io.IOException
	 * @exception VWException
	 */
	
	public synchronized static void bind( String name, Remote obj, int port )
				 throws java.rmi.RemoteException, java.rmi.AlreadyBoundException, java.io.IOException, VWException
	{
		String method = "bind:"+port;
		logger.entering(m_className,method);
		
		int retryCount = 0;
		boolean done = false;
		while( !done )
		{
			try
			{
				// The tool must be running and hold the reference before the object is bound, so
				// that a later unbind sees the reference when deciding whether to exit.
				IVWRegistryTool regTool = VWRegistryTool.createRegistry( port );
				regTool.addRef( name );
				java.rmi.registry.Registry reg = LocateRegistry.getRegistry( port );
				reg.bind( name, obj );
				logger.fine(m_className,method,"Object "+name+" bound.");
				done = true;
			}
			catch(RemoteException ex)
			{
				logger.log(Level.FINE, m_className, method, "Exception while binding object "+name+" on port "+port, ex);
				// Only RemoteException is retried, with no pause, giving at most 101 attempts
				// before the last one is rethrown; AlreadyBoundException and VWException propagate
				// on the first failure.
				if (retryCount < 100)
				{
					logger.fine(m_className, method, "Number of retries: "+retryCount);
					retryCount++;
				}
				else
				{
					throw ex;
				}
			}
		}
		logger.exiting(m_className,method);
	}



	/**
	 * Bind a remote object to the registry tool.  If a registry with the
	 * specified port does not exist, it will be created.
	 *
	 * @param name  The name of the remote object for lookups.
	 * @param obj	 The remote object.
	 * @param port  The port number of the registry.
	 *
	 * @exception java.rmi.RemoteException
	 * @exception java.io.IOException
	 * @exception VWException
	 */
	public synchronized static void rebind( String name, Remote obj, int port )
				 throws RemoteException, IOException, VWException
	{
		String method = "rebind:"+port;
		logger.entering(m_className,method);
		
		int retryCount = 0;
		boolean done = false;
		while( !done )
		{
			try
			{
				IVWRegistryTool regTool = VWRegistryTool.createRegistry( port );
				regTool.addRef( name );
				java.rmi.registry.Registry reg = LocateRegistry.getRegistry( port );
				reg.rebind( name, obj );
				done = true;
			}
			catch(RemoteException ex)
			{
				logger.log(Level.FINE, m_className, method, "Exception while binding object "+name+" on port "+port, ex);
				if (retryCount < 100)
				{
					logger.fine(m_className, method, "Number of retries: "+retryCount);
					retryCount++;
				}
				else
				{
					throw ex;
				}
			}
		}
		logger.exiting(m_className,method);
	}



	/**
	 * Unbind a remote object from the registry tool.
	 *
	 * @param name  The name of the remote object for lookups.
	 * @param port  The port number of the registry.
	 *
	 * @exception  Exception
	 */
	public synchronized static void unbind( String name, int port ) throws Exception
	{
   	IVWRegistryTool regTool = getRegistry( port );
		try 
		{
	   	// When the last reference goes, the tool calls System.exit inside this call, so the reply
	   	// never arrives and the UnmarshalException it causes is expected.
	   	regTool.unbind( name );
		}
		catch (UnmarshalException ex) 
		{ 
			/*ignore*/ 
		}
	}
	
	/**
	 * Empty on purpose: returning without a RemoteException is the proof that the tool's JVM still
	 * answers.
	 */
	public void ping() throws RemoteException
	{
		
	}

	public void addRef( String name ) throws RemoteException
	{
		synchronized( m_references )
		{
			// Keyed by name, so adding the same name twice leaves one entry and a single unbind
			// removes it.
			m_references.put(name,name);
		}
	}

	public void unbind( String name ) throws RemoteException, NotBoundException
	{
		String method = "unbind:"+m_port;
		logger.entering(m_className,method);

		synchronized( m_references )
		{
			// The reference is dropped before reg.unbind; if that throws NotBoundException, the
			// reference stays removed.
			m_references.remove(name);
		}

		java.rmi.registry.Registry reg = LocateRegistry.getRegistry( m_port );
		reg.unbind( name );
		
		logger.fine(m_className,method,"Object "+name+" unbound.");
		
		String[] names = reg.list();
		if( names == null || names.length == 0 || (names.length == 1 && names[0].equals(m_name)) )
   	{
			if( m_references.size() == 0 )
			{
				logger.fine(m_className,method,"Registry empty, unbinding VWRegistryTool.");
				// Exits only when no names but this tool's own remain and no reference is
				// recorded; both conditions must hold.
				this.unbind();
			}
			else
			{
				// Show what is keeping the registry alive
				logger.fine("Unable to unbind VWRegistry tool because of the following references:");
				Iterator i = m_references.keySet().iterator();
				while( i.hasNext() )
				{
					logger.fine(m_className,method,i.next().toString());
				}
			}
   	}
   	
   	logger.exiting(m_className,method);
	}


	/**
	 * Unbind this Registry tool
	 * @exception RemoteException
	 */
	public void unbind() throws RemoteException
	{
      String method = "unbind";
		try
		{
			java.rmi.registry.Registry reg = LocateRegistry.getRegistry( m_port );
			reg.unbind( m_name );
			logger.fine(m_className, "unbind", m_name+" unbound.");

		}
		catch( Exception e )
		{
         logger.log(Level.FINE, m_className, method, "", e);
		}

		// In the default separate-JVM mode this ends the whole process, even when unbinding the
		// own name failed above.
		if(!Boolean.getBoolean("filenet.rmi.registry.inprocess") )
			System.exit(0);
	}


	/*
	 * Private constructor: VWRegistryTool is bound to specified port as it is constructed.
	 *
	 * @param port  port number to bind to.
	 * @exception java.rmi.RemoteException
	 */
	private VWRegistryTool( int port )
		throws RemoteException, AlreadyBoundException
	{
		m_port = port;

		// For the default port this gives "FileNET.VW.VWRegistry.32771"; both getRegistry helpers
		// and main rebuild the same name from the port, so the formats must stay equal.
		m_name = SERVICE_NAME+"."+Integer.toString( m_port );
		bindService();
	}

	/*
	 * Start service
	 */
	private void bindService()
    		throws RemoteException, AlreadyBoundException
	{
		String method = "bindService:"+m_port;
		logger.entering(m_className,method);
		
		// Bind to registry
		java.rmi.registry.Registry reg = null;
		try
		{
			// Check for existing registry
			reg = LocateRegistry.getRegistry( m_port);
			// Assert:  Already exists and/or active
			reg.list();
		}
		catch( RemoteException e )
		{
			// Assert: Existing registry not found
			reg = LocateRegistry.createRegistry( m_port );
			reg.list();
			reg.bind( m_name, this );
			logger.fine(m_className,method,m_name+" is bound to port "+m_port+", with a newly created registry..");
			// Assert: All is ok
			return;
		}


		// Assert: Existing registry found, try to lookup name
		try
		{
			// A live tool answering ping means another process owns this port, reported as
			// AlreadyBoundException; any other failure, such as the name being missing or a stale
			// stub left by a dead process, falls through to rebind, which replaces it.
			IVWRegistryTool reg2 = (IVWRegistryTool)reg.lookup( m_name );
			reg2.ping();
			logger.fine(m_className,method,m_name+" is already bound to port "+m_port+", with an existing registry..");
			throw new AlreadyBoundException();
		}
		catch( Exception e )
		{
			if( e instanceof AlreadyBoundException )
				throw (AlreadyBoundException)e;

			reg.rebind(m_name, this );
			logger.fine(m_className,method,m_name+" is bound to port "+m_port+", with an existing registry..");
			logger.exiting(m_className,method);
		}
	}

	/*
	 * Private helper function to find a running VWRegistryTool
	 *
	 * @param port     Port number
	 * @exception java.rmi.RemoteException
	 * @exception java.rmi.NotBoundException
	 */
	private static IVWRegistryTool getRegistry( String host, int port )
				 throws java.rmi.RemoteException, java.rmi.NotBoundException
	{
		String m_method = "getRegistry("+host+":"+port+")";
		String s = SERVICE_NAME+"."+port;
		logger.finest(m_className,m_method,s);
		return( (IVWRegistryTool)LocateRegistry.getRegistry( host, port ).lookup( s) );
	}
	/*
	 * Private helper function to find a running VWRegistryTool
	 *
	 * @param port     Port number
	 * @exception java.rmi.RemoteException
	 * @exception java.rmi.NotBoundException
	 */
	private static IVWRegistryTool getRegistry( int port )
				 throws java.rmi.RemoteException, java.rmi.NotBoundException
	{
		return( (IVWRegistryTool)LocateRegistry.getRegistry( port ).lookup(
            			SERVICE_NAME+"."+Integer.toString( port ) ));
	}


	/**
	 * Create and install a registry tool.  If an existing registry is
	 * available, it will be returned instead.
	 *
	 * @param port 	port number to bind to.
	 * @exception java.rmi.RemoteException
	 * @exception java.rmi.AccessException
	 * @exception java.io.IOException
	 * @exception VWException
	 */
	public static IVWRegistryTool createRegistry( int port )
					 throws RemoteException, AccessException, IOException, VWException
	{
		String method = "createRegistry:"+port;
		logger.entering(m_className,method);
		
		String errorMsg = "";
		IVWRegistryTool regtool;

		try
		{
			// First see if VWRegistryTool already exists
			regtool = getRegistry( port );
			regtool.ping();
			return( regtool );
		}
		catch( Exception e )
		{
			// Create a process to have VWRegistryTool bind to a particular port
			if( Boolean.getBoolean("filenet.rmi.registry.inprocess" ))
			{
				// Use the same JVM
				logger.fine(m_className,method,"Creating new VWRegistryTool in-process.");
				try
				{
					// AlreadyBoundException means another caller already bound a live tool on this
					// port; the lookup below then finds that one.
					new VWRegistryTool( port );
				}
				catch( AlreadyBoundException ex )
				{
				}
			}
			else
			{
				// Use a new JVM
				ArrayList javaArgs = null;

				GetEnvHelper env = null;
				try
				{
					env = new GetEnvHelper();
				}
				catch( Exception ex )
				{
					logger.log(Level.SEVERE,m_className,method,"Error while trying to lookup VWREGISTRYTOOL_JAVAFLAGS environment variable.",ex);
				}
				
				if(env!=null)
				{
					String envValue = env.getEnv("VWREGISTRYTOOL_JAVAFLAGS");
					if(envValue != null)
					{
						javaArgs = new ArrayList();
						// The flags are split on whitespace, so a single flag cannot contain a
						// space; a set but blank variable yields no flags at all, while an unset
						// variable or failed lookup falls back to -Xmx128M.
						StringTokenizer tokens = new StringTokenizer(envValue);
						while(tokens.hasMoreTokens())
						{
							javaArgs.add(tokens.nextToken());
						}
					}
				}
				if (javaArgs == null)
				{
					javaArgs = new ArrayList();
					javaArgs.add("-Xmx128M");
				}

				logger.fine(m_className,method,"Launching new VWRegistryTool process.");
				Process regProcess = VWJavaLauncher.exec(
						(String[])javaArgs.toArray(new String[0]),
							"filenet.vw.sysutils.VWRegistryTool /p "+Integer.toString( port ),
							true,
							null );
				try // Close the InputStream
				{
					regProcess.getInputStream().close();
				}
				catch( Exception ex )
				{
					// ignore
				}
				// Check on status
				BufferedInputStream errorStream = new BufferedInputStream( regProcess.getErrorStream() );
				try
				{
					byte[] buffer = new byte[4096];
					logger.fine(m_className,method,"Checking status of launched VWRegistryTool.");
					// main writes an empty line to System.err once its tool is bound, so this read
					// returns on success with a blank result; a failing child prints its exception
					// message there first and exits with 100. Only the first read is kept, at most
					// 4096 bytes, and trim() also strips the unused zero bytes of the buffer, so
					// an empty errorMsg means no error text.
					errorStream.read(buffer);
					errorMsg = new String(buffer).trim();
					logger.fine(m_className,method,"VWRegistryTool status: "+errorMsg);
				}
				finally
				{
					try
					{
						errorStream.close();
					}
					catch( Exception ex )
					{
						// ignore
					}
				}
			}

			try
			{
				logger.fine(m_className,method,"getRegistry again!");
				// Only NotBoundException is turned into a VWException; a RemoteException from this
				// lookup propagates unchanged.
				return( getRegistry( port ));
			}
			catch (NotBoundException ex)
			{
				System.out.println( "Still not working?" );
				if (errorMsg.length() > 0) {
					throw new VWException("vw.sysutils.VWRegistryTool.CreateRegistryError", "Error starting registry on port {0}: {1}", new Integer(port), errorMsg);
				}
				else {
					throw new VWException("vw.sysutils.VWRegistryTool.UnableToLookupRegistry", "Unexpected error, unable to lookup registry.");
				}
			}
		}
		finally {
			logger.exiting(m_className,method);
		}
	}

	/**
	 * Command line usage for this routine:
	 */
	private static void usage() 
	{
		String ls = "\n";
		System.out.println(ls+ls+"1.  Start the RMI Registry at specified port or "+REGISTRY_PORT+" by default.");
		System.out.println(
			"Usage:  VWRegistryTool [/p port]");
		System.out.println(ls+"2.  Stop the RMI Registry started by the previous command "+
			ls+"at specified port or "+REGISTRY_PORT+" by default.");
		System.out.println(
			"Usage:  VWRegistryTool [/u /p port]");
		
		System.out.println(ls+"3.  Bind an ORB RMI router."); 
		System.out.println( 
			"Usage:  VWRegistryTool /orbCreate "+ 
			ls+"\t/orb.router.name={routername, e.g. vwrouter.ORB}"+ 
			ls+"\t/orb.region=region#"+ 
			ls+"\t   [/orb.router.port="+REGISTRY_PORT+" ]"+ 
			ls+"\t   [/orb.router.host=localhost]"+ 
			ls+"\t   [/orb.server.name=localhost]"+ 
			ls+"\t   [/orb.server.port=1055]"); 
 
		System.out.println(ls+"4.  List  ORB RMI routers."); 
		System.out.println( 
			"Usage:  VWRegistryTool /orbList "+ 
			ls+"\t   [/orb.router.port="+REGISTRY_PORT+" ]"+ 
			ls+"\t   [/orb.router.host=localhost]"); 
 
 
		System.out.println(ls+"5.  Unbind an ORB RMI router."); 
		System.out.println( 
			"Usage:  VWRegistryTool /orbUnbind "+ 
			ls+"\t/orb.router.name={routername, e.g. vwrouter.ORB}"+ 
			ls+"\t   [/orb.router.port="+REGISTRY_PORT+" ]"+ 
			ls+"\t   [/orb.router.host=localhost]"+ 
			ls+ls); 
		// Ends the process with status 1 after printing usage, so no other switch is handled.
		System.exit(1);
	}


	/**
	 * Inspection code and command line switches for your viewing pleasure.
	 *
	 * @param args  An array of <CODE>String</CODE> arguments passed from the caller.
	 */
	public static void main( String[] args)
	{
		String method = "main";
		try {
			final String PORT = "p";
			final String UNBIND = "u";
			final String ORB_CREATE = "orbCreate";
			final String ORB_LIST = "orbList";
			final String ORB_UNBIND = "orbUnbind";
			final String HELP = "?";
			

			VWCommandLineArgs c = new VWCommandLineArgs( args );
	
			int port = c.getIntParameter( PORT, REGISTRY_PORT );
			if( c.isPresent( HELP ))
					usage();
			if( c.isPresent( UNBIND ))
			{
				// Unbind object(s)
				try
				{
					IVWRegistryTool gVWRegistry = null;
					String s = SERVICE_NAME+"."+port;
					String lookupHost = "rmi://localhost:"+port+"/"+s;
					System.out.println("Unbinding "+lookupHost+"...");
					// The remote unbind() normally exits that JVM mid-call, so the resulting
					// exception is only logged and this process still exits with 0.
					gVWRegistry = (IVWRegistryTool)Naming.lookup(lookupHost);
					gVWRegistry.unbind();
					
				}
				catch( Exception e )
				{
					logger.log(Level.FINE, m_className, method, "", e);
				}
				System.exit(0);
			}

			if( c.isPresent( ORB_CREATE))
				testORBCreate( c );
			else if( c.isPresent( ORB_LIST ))
				testORBList( c );
			else if( c.isPresent( ORB_UNBIND))
				testUnbindORBRouter( c );
			else 
			{
				try
				{
					// Held in a static field so the exported tool stays reachable; its RMI export
					// is what keeps this JVM running after main returns.
					m_regTool = new VWRegistryTool( port );
				}
				catch( AlreadyBoundException e )
				{
					// already bound, shut down
					System.exit(0);
				}
			}
			
			// Signals the launching process, which waits on this stream, that startup finished.
			System.err.println("");
		}
		catch (Exception ex) {
			System.err.println(ex.getLocalizedMessage());
			ex.printStackTrace();
			System.exit(100);
		}
	}
	
	private static boolean isLocalHost(String host) 
	{
		return (host == null || host.equals("localhost") || host.equals("127.0.0.1"));
	}
	
	/**
	 * Bind an ORB Router to either the local registry if orb.router.host= is null or localhost then start the registry as "rmi reaper" 
	 * or the remote registry at the specific host and port. 
	 * @param host String of a host to lookup
	 * @param port int port 
	 * @param name String of a ORBRouter or ORBServer name
	 * @param o ORBRouterInfo object
	 * @exception Exception
	 */
	public static void ORB_bind_router( String host, int port, String name, ORBRouterInfo o )
		throws Exception
	{
		String m_method = "ORB_bind_router:"+host+":"+port+"/"+name;
		logger.entering(m_className,m_method);
		IVWRegistryTool regTool = null;
		
		try 
		{
			regTool = getRegistry( host, port );
			regTool.ping();
		}
		catch( Exception e )
		{
			logger.throwing( m_className, m_method, e );
			// A registry is only started when the host is local; null counts as local, and
			// LocateRegistry treats a null host as the local host.
			if (isLocalHost(host))
			{
				try 
				{
					regTool = createRegistry( port );
				}
				catch( Exception ex ) 
				{
					logger.throwing( m_className, m_method, ex );
				
					// one more chance: wait and look the registry up again
					Thread.sleep(10000);
					regTool = getRegistry( host, port );
				}
			}
		}
		IPEORBInfo orbTool = (IPEORBInfo)regTool;
		orbTool.orb_bind( name, o );
		logger.exiting(m_className,m_method);
	}

	/**
	 * Unbind a ORBRouter from a registry
	 * @param host host of the lookup registry, usually "localhost"
	 * @param port int port of the registry. usually 32771
	 * @param name String name of the ORB Routing or ORB Server name.
	 * @exception Exception
	 */
	public static ORBRouterInfo ORB_unbind_router( String host, int port, String name )
		throws Exception
	{
		String m_method = "ORB_unbind_router:"+host+":"+port+"/"+name;
		logger.entering(m_className,m_method);
		try
		{
			IVWRegistryTool regTool = getRegistry( host, port );
			if( regTool == null )
			{
				logger.finest(m_className,m_method,"Cannot find VWRegistry?");
				throw new Exception("Unable to unbind "+name+" at "+host+":"+port);
			}
			IPEORBInfo orbTool = (IPEORBInfo)regTool;
			// The info is read before unbinding because orb_unbind may never reply when the tool
			// exits; in that case this earlier value is returned.
			ORBRouterInfo o = orbTool.orb_get_router( name );
			try
			{
				o = orbTool.orb_unbind( name );
			}
			catch (UnmarshalException ex)
			{
				/*registry tool exits once it is empty*/
			}
			logger.finest(m_className,m_method,"orb_unbind "+name+" returns "+ 
				(o == null ? "NULL??" : o.toString()));
			return( o );
		}
		finally
		{
			logger.exiting(m_className,m_method);
		}
	}
	/**
	 * This will get a ORBRouterInfo that is bound to a registry
	 * @param host host of the lookup registry, usually "localhost"
	 * @param port int port of the registry. usually 32771
	 * @param name String name of the ORB name.
	 * @return the ORBRouterInfo bound under the name, or null
	 */
	public static ORBRouterInfo ORB_get_router( String host, int port, String name )
		throws Exception
	{
		String m_method = "ORB_get_router:"+host+":"+port+"/"+name;
		logger.entering(m_className,m_method);
		try
		{
			// orb_bind binds the tool itself under the router name, so looking up the router name
			// reaches the tool that holds its info.
			IPEORBInfo o = (IPEORBInfo)LocateRegistry.getRegistry( host, port ).lookup( name );
			ORBRouterInfo r = o.orb_get_router( name );
			if( r != null )
				logger.finest(m_className,m_method,r.toString());
			return( r );
		}
		finally
		{
			logger.exiting(m_className,m_method);
		}
	}


	/**
	 * This will list all ORBRouterInfo 
	 * @param host host of the lookup registry, usually "localhost"
	 * @param port int port of the registry. usually 32771
	 * @return array of ORBRouterInfo 
	 */
	public static ORBRouterInfo[] ORB_list( String host, int port )
		throws Exception
	{
		String m_method = "ORB_list:"+host+":"+port;
		logger.entering(m_className,m_method);
		try
		{
			IPEORBInfo o = (IPEORBInfo)getRegistry( host, port );
			return( o.orb_list());
		}
		finally
		{
			logger.exiting(m_className,m_method);
		}
	}

	// ORB routers bound through this registry tool instance
	Hashtable orbRouters = new Hashtable( 2 );
	private static final String ROUTER_PREFIX = "FileNET.VW.VWRouter.";
	
	public ORBRouterInfo orb_get_router( String name )
		throws Exception
	{
		return( (ORBRouterInfo)orbRouters.get( name) );
	}


	public void orb_bind( String name, ORBRouterInfo o )
		throws Exception
	{
		String m_method = "orb_bind:"+name;
		logger.entering(m_className,m_method);
		try
		{
			synchronized( orbRouters )
			{
				// Check, bind and put happen under the orbRouters lock, so two binds of the same
				// name on this tool cannot both pass the check.
				if( orbRouters.get( name ) != null )
					throw new AlreadyBoundException(name);
				// The tool binds itself under the router name; bind also records the name as a
				// reference that keeps this tool alive.
				bind( name, this, m_port );
				orbRouters.put( name, o );
			}
		}
		finally
		{
			logger.exiting(m_className,m_method);
		}
	}

	public ORBRouterInfo orb_unbind( String name )
		throws Exception
	{
		ORBRouterInfo o = null;
		synchronized( orbRouters )
		{
			// With the last reference gone, unbind may end the JVM before the remove below runs,
			// so callers must tolerate a lost reply.
			unbind( name );			
			o = (ORBRouterInfo)orbRouters.remove( name );
		}
		return( o );
	}


	public ORBRouterInfo[] orb_list()
		throws Exception
	{
		return( (ORBRouterInfo[])orbRouters.values().toArray( new ORBRouterInfo[0]) );
	}

	
	//~-------------- Test Methods ----------------
	private static void testORBCreate( VWCommandLineArgs c )
	{
		try {
			String orbRouterName = c.getParameter("orb.router.name");
			String orbRouterHost = c.getParameter("orb.router.host", "localhost");
			if( orbRouterName == null )
				return;

			orbRouterName = fixupORBRouterName( orbRouterName );
			
			int orbRouterPort = c.getIntParameter( "orb.router.port", REGISTRY_PORT );
			String orbServerName = c.getParameter("orb.server.name", "localhost");
			int orbServerPort = c.getIntParameter( "orb.server.port", 1050 );
			  
			int region = c.getIntParameter( "orb.region", 1 );
		
			// The router's own name combines host, port and name, e.g.
			// "localhost:32771/FileNET.VW.VWRouter.vwrouter.ORB".
			ORBRouterInfo o = new ORBRouterInfo(
				orbRouterHost+":"+orbRouterPort+"/"+orbRouterName, orbServerName, orbServerPort, region);
	
			ORB_bind_router( orbRouterHost, orbRouterPort, orbRouterName, o );
			System.out.println( "Successfully bound "+orbRouterName+" to "+orbRouterHost+":"+orbRouterPort+
				" with ["+o+"]");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static String fixupORBRouterName(String orbRouterName)
	{
		// Adds the prefix only once: "vwrouter.ORB" becomes "FileNET.VW.VWRouter.vwrouter.ORB",
		// and a name already prefixed is kept as is.
		if ( !orbRouterName.startsWith(ROUTER_PREFIX) )
			orbRouterName = ROUTER_PREFIX + orbRouterName;
		return orbRouterName;
	}

	private static void testORBList( VWCommandLineArgs c )
	{
		try
		{
			int orbRouterPort = c.getIntParameter( "orb.router.port", REGISTRY_PORT );
			String orbRouterHost = c.getParameter("orb.router.host", "localhost");
			if( orbRouterPort == -1 )
				return;
			ORBRouterInfo [] allOrbs = ORB_list( orbRouterHost, orbRouterPort );
			int nOrbs = (allOrbs==null?0:allOrbs.length);
			for( int i=0;i<nOrbs;i++)
				System.out.println( i+":"+allOrbs[i]);
		}
		catch( Exception e )
		{
			e.printStackTrace();		}
	}

	private static void testUnbindORBRouter( VWCommandLineArgs c )
	{
		try
		{
			String orbRouterName = c.getParameter("orb.router.name");
			String orbRouterHost = c.getParameter("orb.router.host", "localhost");
			if( orbRouterName == null )
				return;
				
			orbRouterName = fixupORBRouterName( orbRouterName );
			
			int orbRouterPort = c.getIntParameter( "orb.router.port", REGISTRY_PORT );
		
			
			ORBRouterInfo o = ORB_unbind_router( orbRouterHost, orbRouterPort, orbRouterName );
			System.out.println( "Successfully unbound "+orbRouterName+" to "+orbRouterHost+":"+orbRouterPort+
				" which had ["+o+"]");
		}
		catch( Exception e )
		{
			e.printStackTrace();		}
	}
	
}
