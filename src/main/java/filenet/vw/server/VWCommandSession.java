/*
 * Acts as a client connection to a workflow router reached over RMI or SOAP: it locates the
 * router, settles the logon credentials, and turns each public call into a numbered RPC. Each
 * wrapper packs an Object[] whose first slot is a new VWLogonHandle and passes it to command.
 * command wraps the array in a server command and hands it to sendCommand, which attaches
 * credentials or the current logon handle, retries on connection, stale-logon and busy errors, and
 * records logon results. Sessions form a two-level tree: a child bound to a destination shares the
 * root's credentials, logon-handle table and child registry. A session must have located its
 * router before any command is sent.
 */
package filenet.vw.server;

import filenet.vw.api.VWApplicationSpace;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWDBExecuteConnection;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWParticipantList;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueStats;
import filenet.vw.api.VWReturnStackElement;
import filenet.vw.api.VWRole;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWRosterStats;
import filenet.vw.api.VWSecurityDomain;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.CEObjectInfo;
import filenet.vw.base.RetryManager;
import filenet.vw.base.VWIMS;
import filenet.vw.base.logging.Logger;
import filenet.vw.soap.VWSOAPCommand;
import filenet.vw.soap.VWSOAPRouterURL;
import filenet.vw.soap.util.VWSOAPUtils;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.ServerError;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

/* class VWCommandSession --------------------------------------------
	This class represents one logical connection to the PE server.
-------------------------------------------------------------------- */
public class VWCommandSession implements IPECommands, Serializable
{
	private static final long serialVersionUID = 119301L;

	public static String _get_FILE_DATE() { return "$Date:   11 Sep 2008 13:31:08  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   jdoe  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.238  $"; }
    /**
     * Layout of an RPC level word: the low 16 bits hold a version and the high 16 bits hold flags.
     * So RPC_LVL_1 | RPC_RESOLVE_USER_ID is 0x00020001, whose version part is 1 and whose flag
     * part is 0x00020000. RPC_WITH_DOMAIN equals RPC_FLAG_BASE, the lowest flag bit.
     */
    public static final long RPC_VERSION_MASK = 0X0000FFFF; // lower 16 bits for version
    public static final long RPC_LVL_0 = 0x00000000;
    public static final long RPC_LVL_1 = 0x00000001;
	public static final long RPC_FLAG_MASK  = 0XFFFF0000; // upper 16 bits for flags
    public static final long RPC_FLAG_BASE  = 0x00010000;
    public static final long RPC_WITH_DOMAIN        = 0x00010000;
    public static final long RPC_RESOLVE_USER_ID    = 0x00020000;

	/**
	 * Logon table, filled only on the root session: entry i pairs logonHandles[i] with
	 * serverIds[i], and only the first serverCount entries are valid. Both arrays are created
	 * together, with MAX_SERVERS slots, on the first logon result or updateLogonTable call. Child
	 * sessions read and write the root's copy, never their own.
	 */
	protected VWLogonHandle logonHandles[] = null;
	protected int serverIds[];
	protected int serverCount = 0;
	/**
	 * Credentials sent while no logon handle exists. They are replaced by the server's copy after
	 * each logon result, and child sessions share the same object by reference.
	 */
	protected VWLogonCredentials logonCreds = null;
	/**
	 * Stays -1 until a router lookup in init or a SOAP logon reports the region.
	 */
	protected int isolatedRegion = -1;
	
	private static Logger logger = Logger.getLogger("filenet.vw.server");
	private String m_className = "VWCommandSession";

	/**
	 * Transient, so a deserialized session starts with null here; sendCommand and getRouter then
	 * call resetRouterConnection to look the router or destination up again. It holds the router
	 * on a root session and the destination session on a child.
	 */
	protected transient IVWCommand commandInterface = null;	//now a transient object

	/**
	 * Handle and server id from this session's last logon result. While the handle is null, each
	 * command carries credentials instead.
	 */
	protected VWLogonHandle logonHandle = null;
	protected int serverId = -1;
	/**
	 * A child has a parent and no children of its own. updateChildSession fills only the root's
	 * childSessions, keyed by destination name.
	 */
	protected VWCommandSession parentSession = null;
	protected Hashtable childSessions = null;

	/**
	 * A root keeps the normalized router URL so init can be run again; a child keeps the
	 * destination it was created for, which is also its key in the root's childSessions.
	 */
	protected String theRouterURL = null;
	protected String theDestination = null;

	/**
	 * Fixed size of the logon-table arrays, which are allocated once, so at most 100 distinct
	 * server ids fit.
	 */
	protected static final int MAX_SERVERS = 100;
	/**
	 * A single shared exception instance, thrown by createLiveWorkObject when more than one server
	 * is reported.
	 */
	private static final VWException NOT_IMPLEMENTED = 
			new VWException( "server.vwCommandSession.notImplemented","NOT IMPLEMENTED");

    ///////////////////////////////////////////////////
    // Rpc timeout, can be overridden by a system property
    ///////////////////////////////////////////////////
    protected static long RPC_TIMEOUT;
    /**
     * System property read once, when the class loads, to set RPC_TIMEOUT, the budget handed to
     * every RetryManager in this class.
     */
    protected static final String RPC_TIMEOUT_PROPERTY = "filenet.vw.api.rpc.timeout";
    /**
     * Only stored and returned by the two accessors below.
     */
    private String m_serviceDestination;
    /**
     * Any failure falls back to 18000. That includes a missing property, because parseLong(null)
     * throws NumberFormatException, and a non-numeric value.
     */
    static 
    {
        try {RPC_TIMEOUT = Long.parseLong(System.getProperty(RPC_TIMEOUT_PROPERTY));}
        catch (Throwable e) { RPC_TIMEOUT = 18000L; }
    }
    /**
     * Static, so it changes the retry budget for every session from then on. Zero and negative
     * values are ignored.
     */
    public  static void SetTimeout(long timeout)
    	{if (timeout > 0) RPC_TIMEOUT = timeout;}
    
	/* VWCommandSession ctor 1 ----------------------------------------------
		Construct a VWCommandSession object. Look up the router
		RMI object.
	-------------------------------------------------------------------- */
	protected VWCommandSession() {}

	protected VWCommandSession( VWLogonCredentials creds, String routerURL) throws VWException
	{
		// Credentials are stored before init because init, given no token, keeps them and falls
		// back to unified logon only when they lack a user name.
		String m_method = "ctor1 " + routerURL + ", name=" + creds.getUserName();
		logger.entering(m_className, m_method);
		logonCreds = creds;
		try
		{
			init(routerURL, null);
			logger.finest(m_className, m_method, "ir=" + logonCreds.getIsolatedRegion());

		}
		catch (Exception e)
                {
                    // Every failure from init is rewrapped here, including its own VWExceptions.
                    // theRouterURL is still null if init failed before building the full URL, so
                    // the message then shows null.
                    VWException vwe = new VWException("vw.server.VWCommandSessionServiceRouterNotFound", 
                        "{0} {1}", theRouterURL, e.getMessage());
                    vwe.setCause(e);
    		    throw vwe;
                }
		logger.exiting(m_className, m_method);
	}

	/* VWCommandSession ctor 2 ----------------------------------------------
		Construct a VWCommandSession object. 
		Called from router to create a server session
	-------------------------------------------------------------------- */
	protected VWCommandSession( String token, String routerURL) throws VWException
	{
		// Router-side constructor: the token handed to init supplies the credentials, so
		// logonCreds starts null here.
		String m_method = "ctor2 " + routerURL;
		logger.entering(m_className, m_method);
		init( routerURL, token);
		logger.exiting(m_className, m_method);
	}
	
	/**
	 * SOAP variant: no RMI lookup happens. The SOAP command object carries the token, and the
	 * session logs on at once with blank credentials.
	 */
	protected VWCommandSession( String token, VWSOAPRouterURL soapURL) throws VWException
	{
		String m_method = "ctor3 soapURL="+soapURL.toString();
		logger.entering(m_className, m_method);
		try {
			commandInterface = new VWSOAPCommand(soapURL,token);
			theRouterURL = soapURL.toString();
			
			// Log on to the router with empty user credentials
			logonCreds = new VWLogonCredentials(null, null);
			// sendCommand replaces logonCreds with the credentials in the logon result when one
			// comes back, so the isolated region is read only after this call.
			logon(null);
			if(logonCreds!=null){
				isolatedRegion = logonCreds.getIsolatedRegion();				
			}
		}
		catch( Exception e) {
			VWException vwe = new VWException("vw.api.VWCommandSessionRouterNull", 
					"Failed to construct session {0}", e.getMessage());
			vwe.setCause(e);
			throw vwe;
		}
		logger.exiting(m_className, m_method);
	}

	/* VWCommandSession initializer-----------------------------------------
		Locate the router object and resolve the logon credentials.
	-------------------------------------------------------------------- */
	protected void init( String routerURL, String token) throws VWException
	{
		// Normalizes the router URL, looks the router up with retries, then settles the
		// credentials: from a token (router decode first, local decode second, or a trident token
		// used as password), else the existing ones, else a unified thread logon. VWExceptions
		// pass through unchanged; any other exception is wrapped as router-not-found.
		String m_method = "init:" + routerURL;
		if (routerURL == null || routerURL.length() == 0)
		{
	    	throw new VWException("vw.api.VWCommandSessionRouterNull", "Router URL is null.  Need to enter router url.");
		}

		/* get the local host name, formulate the full router rmi url */
		boolean forTrident = false;
		// A '.trident' suffix switches to trident mode. substring(1, tridentX) drops the first
		// character and the suffix, so '/Main.trident' becomes 'Main'. A token is later used as a
		// password with an empty user name instead of being decoded.
		int tridentX = routerURL.indexOf(".trident");	//just to handle the trident mode, the interface is limited
		if (tridentX > -1)
		{
			forTrident = true;
			routerURL = routerURL.substring(1, tridentX);
		}

		String url = routerURL;

        try {
			/* if the url does not start with "Rmi://", then the service is on the
				local machine, so prefix and suffix the url accordingly
			*/
            if( !url.toUpperCase(Locale.ENGLISH).startsWith( "RMI://") )
            {
				if( !url.startsWith( "//"))
				{
					int inx = url.indexOf("/");
					if (inx == -1)
					{
						InetAddress myAddress = InetAddress.getLocalHost();
						String myHostName = myAddress.getHostName();
						url = myHostName + "/" + url;
					}

					url = "//" + url;
				}

                url = "rmi:" + url;
            }

			String fullURL = "";
			StringTokenizer stmp = new StringTokenizer( url, "/");
			String tempString = "";
			while( stmp.hasMoreTokens())
			{
				tempString = stmp.nextToken();
				if( stmp.hasMoreTokens())
				{
					if( tempString.toUpperCase(Locale.ENGLISH).startsWith("RMI:"))
						fullURL = tempString + "/";
					else 
						fullURL = fullURL + "/" + tempString;
				}
				else
				{
					if( !tempString.startsWith( "FileNET.VW.VWRouter."))
						fullURL = fullURL + "/FileNET.VW.VWRouter." + tempString;
					else
						fullURL = fullURL + "/" + tempString;
				}
				logger.finest(m_className, m_method, "FullURL: " + fullURL);				
			}

			// Saved before the lookup so resetRouterConnection and reinit can run init again with
			// a URL that is already normalized.
			theRouterURL = fullURL;
            
            // Only a RemoteException repeats the loop, until RetryManager's budget runs out.
            // VWExceptions and other exceptions leave at once for the outer handlers, and a
            // successful pass calls retry.stop().
            RetryManager retry = new RetryManager(RPC_TIMEOUT);
            Exception lastException = null;
            do
            {
                try
                {
                	commandInterface = (IVWCommand) Naming.lookup( fullURL);
                    if (token != null)
                    {
	                    if (forTrident)
	                    {
	                    	logonCreds = new VWLogonCredentials("", token);
	                    }
	                    else
                    	{
		                    logger.finest(m_className, m_method, "decoding token");
	                        // Decoding errors are swallowed; a null result just moves on to the
	                        // next source.
	                        try { logonCreds = ((IVWRouter) commandInterface).getAuthorization(token);} catch (Exception ignorable) {}
	                        if (logonCreds == null)
	                        {
			                    logger.finest(m_className, m_method, "TRY OUR WAY AHA.");
	                            try { logonCreds = decodeToken(token);} catch (Exception ignorable) {}
	                        }
			                if (logonCreds != null)
			                {
			                    logger.finest(m_className, m_method, "token decoded user=" + logonCreds.getUserName());
			                }
	                    }
                    }
                    // The cast assumes the looked-up object is an IVWRouter. A ClassCastException
                    // reaches the outer handler and is reported as router-not-found.
                    isolatedRegion = ((IVWRouter) commandInterface).getIsolatedRegion();                
                    // getUnifiedLogonCredentials throws a VWException when it finds nothing and
                    // logonCreds is null. That exception escapes this loop without a retry, so the
                    // next statement never sees null credentials.
                    if (logonCreds == null || logonCreds.getUserName() == null) // no user name yet, try the NT thread token
                    {
                    	getUnifiedLogonCredentials(isolatedRegion);
                    }
                    logonCreds.setIsolatedRegion(isolatedRegion);
                    retry.stop();
                }
                catch (RemoteException re)
                {
	            	logger.throwing(m_className, m_method, re);
                    lastException = re;
                }
            }
            while (retry.again());
            
    		// Reached when the retry budget ran out and every lookup failed; the message carries
    		// the last RemoteException, if any.
    		if (commandInterface == null ) {
    		    throw new VWException("vw.server.VWCommandSessionServiceRouterLookupFail", 
    		    		"Look up failed. Router URL: {0}, message: {1}", url, (lastException!=null)?lastException.getMessage():"No Error");
    		} 
        } catch (VWException vwEx) {
            logger.throwing(m_className, m_method, vwEx);
            throw vwEx;
        } catch (Exception e) {
            logger.throwing(m_className, m_method, e);
    		VWException vwe = new VWException("vw.server.VWCommandSessionServiceRouterNotFound", 
    				"Router not found. Router URL: {0}, message: {1}", url, e.getMessage());
    		vwe.setCause(e);
    		throw vwe;
        } 
	}

	/* for reinitializing the chain if something changes, else create child by passing in ourself as parent*/
	public void reinit() throws VWException
	{
		// A root runs init again on its stored URL. A child first reinitializes its parent chain,
		// takes the parent's credentials, binds to its destination again and re-registers with the
		// root. Every exception is caught and dropped, so the retry loops that call this simply
		// try again with whatever interface results.
		try
		{
			if (parentSession == null)
			{
				init(theRouterURL, null);
			}
			else
			{
				parentSession.reinit();	//get new parent

				logonCreds = parentSession.logonCreds;	//update our credentials with parent's
				IVWRouter router = parentSession.getRouter();
				if (router == null)
	    			throw new VWException( "vw.server.VWCommandSessionCouldNotFindRouterInParent", "Could not get Router from parent session.");

				getDestination(router, theDestination);
				parentSession.updateChildSession(this);
			}
		}
		catch (Exception e)
		{
			//ignore
		}
	}
	
	/**
	 * Get the windows unify token from the current thread and pick up user name and password
	 * in the global map at the same time
	 */
	protected void getUnifiedLogonCredentials(int isolatedRegion) throws VWException {
		
		// Loads an NT security class by reflection inside a privileged block and asks it for the
		// current thread's token. The upper-cased token text is the user name, and VWIMS supplies
		// the password. Credentials are replaced only when a password is found; anything thrown
		// inside is logged and dropped. The closing check throws only when logonCreds is null, so
		// credentials that already existed with a null user name are left as they were.
		final String m_method = "getUnifiedLogonCredentials";
		try {
			final String securityClassName = "filenet.vw.ntutil.security.NTSecurity";
			final String getCurrentThreadTokenMethodName = "getCurrentThreadToken";
			// Copied into a final local so the anonymous PrivilegedAction can capture it.
			final int thisIsolatedRegion = isolatedRegion;

			logger.finest(m_className, "getUnifiedLogonCredentials", "Loading " + securityClassName);
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					
					try {
						Class NTSecurityClass = Class.forName(securityClassName);
						Method getCurrentThreadTokenMethod = NTSecurityClass.getDeclaredMethod(getCurrentThreadTokenMethodName, null);
						logger.finest(m_className, "getUnifiedLogonCredentials", "Invoking " + getCurrentThreadTokenMethodName);
				
						Object ntSecurityObj = NTSecurityClass.newInstance();
						Object ntSecurityTokenObj = getCurrentThreadTokenMethod.invoke(ntSecurityObj, null); 
						
						// Upper-cased with a fixed locale so the VWIMS lookup key does not depend
						// on the JVM's default locale.
						String username = ntSecurityTokenObj.toString().toUpperCase(Locale.ENGLISH);
						String pwd = VWIMS.getToken(username);
						logger.finest(m_className, "getUnifiedLogonCredentials", "username=" + username);
						
						// both need to be non null
						if(pwd != null && username != null) {
							logonCreds = new VWLogonCredentials(username, pwd, thisIsolatedRegion);
						}
					} catch (Throwable t) {
						logger.throwing(m_className, "getUnifiedLogonCredentials", t);
					}
			        
					return null;
		        }
		    });
		}
		catch (Exception ex) {
			logger.throwing(m_className, "getUnifiedLogonCredentials", ex);
			throw new VWException ("vw.server.VWCommandSessionServiceCannotGetUserThread.1", 
            		"Cannot get user name. {0}", ex.getMessage());
		}
		
		if(logonCreds==null) 
		    throw new VWException ("vw.server.VWCommandSessionServiceCannotGetUserThread", 
	    		"Cannot get user name internally. Try user name and password");
	}


	/**
	 * Child constructor: shares the parent's credentials object and binds commandInterface to the
	 * named destination through the parent's router. Without a router the child cannot be built.
	 * The child then registers itself in the root's childSessions so findSession can return it.
	 */
	public VWCommandSession( VWCommandSession aParentSession, String destination) throws VWException
	{
		String m_method = "ctor(child)";
		logger.entering(m_className, m_method);
		parentSession = aParentSession;
		logonCreds = parentSession.logonCreds;

		IVWRouter router = parentSession.getRouter();
		if (router == null)
	    	throw new VWException( "vw.server.VWCommandSessionCouldNotFindRouterInParent", "Could not get Router from parent session.");

		theDestination = destination;
		getDestination(router, destination);
		parentSession.updateChildSession(this);
		logger.exiting(m_className, m_method);
	}
	
	public int getIsolatedRegion()
	{
		return isolatedRegion;
	}

	public String getServiceDestination() { return m_serviceDestination; }
	
	public void setServiceDestination( String s) { m_serviceDestination = s; }
	
	/**
	 * Asks the router for the session object serving the destination and stores it as
	 * commandInterface, retrying within RPC_TIMEOUT. A ConnectException resets the root's router
	 * connection and fetches a fresh router; another RemoteException triggers reinit; any other
	 * exception ends the loop. If no interface results, the last RemoteException is unpacked,
	 * another saved exception becomes a VWException, and with nothing saved a generic connection
	 * error is thrown.
	 */
	protected void getDestination( IVWRouter router, String destination) throws VWException
	{
		String m_method = "getDestination";
		Exception saveLastException = null;
        RetryManager retry = new RetryManager(RPC_TIMEOUT);
        do
        {
        	try {
    			commandInterface = router.getSession(destination);
                retry.stop();
        	}
		    catch (ConnectException cex)
		    {
        		// Router resets always go through the root, since only the root holds the router
        		// URL; a child gets its router from its parent.
        		VWCommandSession ses = parentSession != null? parentSession: this;
		    	ses.resetRouterConnection();
                saveLastException = cex;
				router = ses.getRouter();
		    }
		    catch (RemoteException ce )
		    {
	            logger.finest(m_className, m_method, "Remote exception...retrying");
		    	reinit(); //will reset server command interface too if necessary
	            saveLastException = ce;
		    }
            catch (Exception e)
            {
	            logger.throwing(m_className, m_method, e);
                retry.stop();
            }
        }
        while (retry.again());
        logger.finest(m_className, m_method, "after retry ");
    
		if( commandInterface == null ) 
		{
	        logger.finest(m_className, m_method, "commandInterface == null ");
            if (saveLastException == null)
            {
                throw new VWException( "vw.server.VWCommandSessionCommandInterfaceWasNull", "Could not establish connection with server. {0}", destination);
            }
            if (saveLastException instanceof RemoteException)
            {
            	unpackRemoteException((RemoteException) saveLastException);
            }
            else
            {
                throw new VWException( "vw.server.VWCommandSessionGetDestinationFailed", "Get Destination Error {0} to {1}.", saveLastException.getMessage(), destination);
            }
		}
	}

    /**
     * Always throws. A VWException carried in the RemoteException's detail is rethrown as it is,
     * keeping the server's own error code; anything else is wrapped with the RemoteException as
     * cause.
     */
    protected void unpackRemoteException(RemoteException re) throws VWException
    {
		String m_method = "unpackRemoteException";
        if (re.detail != null)
        {
        	if (re.detail instanceof filenet.vw.api.VWException)
        	{
            	throw (VWException)re.detail;
        	}
            logger.throwing(m_className, m_method, re);
        }
    		
		VWException vwe = new VWException( "vw.server.VWCommandSessionUnknownRemoteException", "Unknown RemoteException. {0}", re.getMessage());
		vwe.setCause(re);
		throw vwe;
    }

	/**
	 * Reconnects first when commandInterface is null, then returns the interface only if it is an
	 * IVWRouter. Otherwise it returns null, and callers turn that null into a
	 * could-not-find-router error.
	 */
	protected IVWRouter getRouter() throws VWException
	{
		String m_method = "getRouter";
		logger.finest(m_className, m_method,"start getRouter commandInterface="+commandInterface);

		if( commandInterface == null )
	    	resetRouterConnection();

		if (commandInterface instanceof IVWRouter)
			return (IVWRouter) commandInterface;
		logger.finest(m_className, m_method,"return null");
		return null;
	}
	
	/**
	 * commandInterface is cleared first, so a failed reconnect leaves it null and the next
	 * getRouter or sendCommand tries again. A root runs init again; a child asks its parent's
	 * router for its destination. Failures are rewrapped as a router-may-be-down error.
	 */
	protected void resetRouterConnection() throws VWException
	{
		String m_method = "resetRouterConnection";
		logger.finest(m_className, m_method,"start resetRouterConnection, router URL="+theRouterURL);
		try
		{
			commandInterface = null;
			if (parentSession == null)
			{
				logger.finest(m_className, m_method,"parentSession is null, reset the router with URL="+theRouterURL);
				init(theRouterURL, null);
			}
			else
			{
				logger.finest(m_className, m_method,"Use the parent session to route to the new session");
				getDestination(parentSession.getRouter(), theDestination);
			}
		}
		catch (VWException ex)
		{
			VWException vwe = new VWException( "vw.server.VWCommandSessionResetRouterConnect", 
					"Could not re-establish router connection. Router may be down. {0}", ex.getMessage());
			vwe.setCause(ex);
			throw vwe;
		}
	}

	/**
	 * A null expected type skips every check. A null result is allowed only when Void.TYPE is
	 * expected, so a non-null reply to a void call also fails. A non-null result must have exactly
	 * the expected class: expecting Hashtable.class and receiving a subclass of Hashtable throws
	 * the incorrect-type error.
	 */
	protected void checkReturnType( Class expectedReturnType, Object result) throws VWException
	{
		if( expectedReturnType != null)
		{
			if( result == null)
			{
				if( expectedReturnType != Void.TYPE)
				{
					throw new VWException( "vw.server.VWCommandSessionUnexpectedNullResult", "Command result was unexpectedly null.");
				}
			}
			else if( result.getClass() != expectedReturnType)
				throw new VWException( "vw.server.VWCommandSessionIncorrectResultType", "Command result was not of expected type.");
		}
	}

	/* Sending RPC to the server. Split into two separate routines so RPCs
	    can reuse sendServer and then can do their own common post processing 
		CLIENT ONLY CHANGE 
	*/
	synchronized protected Object command( int RPCNumber, Object parameters[], Class expectedReturnType,
											boolean viewIdCmd) throws VWException
	{
		
		// Builds the wire command, delegates to sendCommand, then checks the result type. For
		// view-id commands the view id is read from parameters[1], which is why every view-based
		// wrapper puts viewId right after the leading VWLogonHandle. A missing or non-Integer
		// value leaves it 0. The method is synchronized on the session, like sendCommand, so one
		// session sends one RPC at a time.
		int viewId = 0;
		VWServerCommand serverCommand;
		if( viewIdCmd)
		{
			serverCommand = new VWViewIdCommand( RPCNumber, parameters);
			try {viewId = ((Integer)parameters[1]).intValue();} catch (Throwable e) {}
		}
		else
			serverCommand = new VWServerCommand( RPCNumber, parameters);

		// handles and ids start null; sendCommand fills them from the logon table when this
		// session has no handle of its own.
		Object result = sendCommand( RPCNumber, serverCommand, (byte[][]) null, null, viewId);

		checkReturnType( expectedReturnType, result);

		return result;
	}

	/* Sending RPC to the server
	*/
	synchronized protected Object sendCommand( int RPCNumber, VWServerCommand serverCommand, 
								byte[][] handles, int[] ids, int viewId) throws VWException
	{
		// Works in three phases. First it attaches an identity: credentials plus every known
		// server handle while this session has no handle, otherwise its current handle. Then it
		// sends with retries, and finally records any logon result in the root's table. The
		// command is serialized again on each attempt, so changes made while handling a stale
		// logon go out on the next try. Returns the inner commandResult, not the envelope.
		String m_method = "sendCommand RPC=" + Integer.toString(RPCNumber );
		logger.entering(m_className, m_method);

		VWCommandResult result = null;
		VWLogonHandle[] lhandles = null;

		if( commandInterface == null )		//if somehow lost, reconnect will get us a new reference
	    	resetRouterConnection();

		if( logonHandle == null )
		{
			// With no handle yet, the server must authenticate from the credentials; the handles
			// already held for other servers travel beside them.
			serverCommand.setCredentials( logonCreds);
			logger.finest(m_className, m_method,"logonHandle=null");
			if( parentSession == null)
			{
        		// Root session: serverCount 0 means no server has accepted a logon yet, so the
        		// credentials are marked as a first logon and ids becomes a one-element array
        		// holding 0. Otherwise the flag is cleared and the table is copied: serverIds {4,
        		// 7} give ids {4, 7} with their two handles. The flag is set on the credentials
        		// object shared with the children.
        		if( serverCount > 0 )
        		{
        			logger.finest(m_className, m_method,"is parent, serverCount=" + Integer.toString( serverCount));
        			logonCreds.setUserFirstLogon( false);
        			lhandles = new VWLogonHandle[ serverCount];
        			ids = new int[ serverCount];
        			for( int i=0; i < serverCount; i++)
        			{
        				lhandles[i] = logonHandles[i];
        				ids[i] = serverIds[i];
        			}
        		}
        		else
        		{
        			logonCreds.setUserFirstLogon( true);
        			ids = new int[1];
        		}
			}
			else
			{
        		// Child session: the root's table is copied the same way, but the first-logon flag
        		// is left unchanged.
        		if( parentSession.serverCount > 0 )
        		{
        			logger.finest(m_className, m_method,"parent's serverCount=" + Integer.toString( parentSession.serverCount));
        			lhandles = new VWLogonHandle[ parentSession.serverCount];
        			ids = new int[ parentSession.serverCount];
        			for( int i=0; i < parentSession.serverCount; i++)
        			{
        				lhandles[i] = parentSession.logonHandles[i];
        				ids[i] = parentSession.serverIds[i];
        			}
        		}
				else
					ids = new int[1];
			}
	
			logger.finest(m_className, m_method,(lhandles==null?"null":"NOT null") + " handles" + (lhandles==null?"":", len="+lhandles.length));
			if( lhandles != null)
			{
				// Handles travel as byte arrays, one per VWLogonHandle, in the same order as ids.
				handles = HandlesToByteArray( lhandles, RPCNumber);
			}
			logger.finest(m_className, m_method,"handle =" + handles);
    	}
    	else 
    	{
    		// Already logged on: the first-logon flag is cleared. If this session's server id is
    		// in the root's table, the table's handle replaces the local one, so a handle
    		// refreshed through another session of the same root is used.
    		logonCreds.setUserFirstLogon( false);
			logger.finest(m_className, m_method,"logonhandle NOT NULL" + logonHandle);
    		VWCommandSession ses = parentSession != null ? parentSession : this; 
    		if( serverId != -1 )
        	{
    			for( int i=0; i < ses.serverCount; i++)
        		{
    				if( serverId == ses.serverIds[i] )
    				{
    					if (logonHandle != ses.logonHandles[i])
    					{	//force-update to latest logon handle
        					logonHandle = ses.logonHandles[i];
    					}
    					break;
    				}
    			}
			}
    		serverCommand.setLogonHandle( logonHandle);
    	}

        Exception saveLastException = null;
        try
        {
            // Counts VWOpNotAllowedException retries apart from RetryManager's budget. It starts
            // at -1, so the first such error makes it 0.
            int transferRetryCnt = -1;
            RetryManager retry = new RetryManager(RPC_TIMEOUT);
            do
            {
            	try
            	{
            		// The reply bytes are decoded with the same RPC number used to encode the
            		// request.
            		result = VWCommandResult.fromBytes( commandInterface.sendCommand( RPCNumber, serverCommand.toBytes(RPCNumber), 
            										viewId, handles, ids), RPCNumber);
					retry.stop();
            	}
			    catch (ConnectException cex)
			    {
			    	logger.finest(m_className, m_method,"Connection exception...retrying");
			    	// A lost connection reconnects the router or destination before the next
			    	// attempt. The exception is kept in case the budget runs out.
			    	resetRouterConnection();
	                saveLastException = cex;
			    }
			    catch (RemoteException ce )
			    {
			    	logger.finest(m_className, m_method,"Remote exception...retrying");
			    	reinit(); //will reset server command interface too if necessary
	                saveLastException = ce;
			    }
			    catch( VWViewDoesNotExistException ve )
			    {	
			    	logger.finest(m_className, m_method,"View does not exist exception...retrying");
	                // The view is not rebuilt here; the same command is simply sent again.
	                saveLastException = ve;
			    }
			    catch( VWStaleLogonException sle )
			    {	
			    	// Stale logon: the command switches back to credentials with an empty handle
			    	// so the server logs on again, and the handle list leaves out the stale
			    	// server. Example: root ids {1, 2, 5} with stale id 2 give ids {1, 5}, while
			    	// stale id -1 keeps all three. One known server with a specific stale id
			    	// leaves zero-length arrays, so the copy loop is skipped.
			    	logger.finest(m_className, m_method,"Stale logon exception...retrying");
			    	serverCommand.setCredentials( logonCreds);
			    	serverCommand.setLogonHandle( new VWLogonHandle());
    				int theServerId = sle.getServerId();
    				int icount = 0;
    	    		VWCommandSession ses = parentSession != null ? parentSession : this; 
            		if( ses.serverCount > 0 )
            		{
            			if (theServerId == -1)
            			{
                			lhandles = new VWLogonHandle[ ses.serverCount]; //take all the handles out
                			ids = new int[ ses.serverCount];
            			}
            			else
            			{
                			lhandles = new VWLogonHandle[ ses.serverCount-1]; 	//remove only the one that is being refreshed
                			ids = new int[ ses.serverCount-1];
            			}
            			if( ids.length > 0 )
            			{
            				for( int i=0; i < ses.serverCount; i++)
            				{
            					if( ses.serverIds[i] != theServerId)
            					{
            						lhandles[icount] = ses.logonHandles[i];
            						ids[icount] = ses.serverIds[i];
            						icount++;
            					}
            				}
            			}
            		}
					if( ids == null )	//force ids to be array of 0 length so server recognizes the fact that its not null
						ids = new int[0];
				
		        	logger.finest(m_className, m_method,"handle is STALE "+ sle.getServerId() + "handles length" + (lhandles == null ? 0 : lhandles.length));
		            if( lhandles != null)
					{
						handles = HandlesToByteArray( lhandles, RPCNumber);
					}
		            saveLastException = sle;
			    }
			    catch( VWOpNotAllowedException de )
			    {	
			    	//count the retries to avoid an infinite loop
			    	logger.finest(m_className, m_method,"Operation not allowed exception...retrying");
	                // Each refusal waits 3 seconds before the next try. The loop also ends if
	                // RetryManager's budget runs out first, and an InterruptedException from the
	                // sleep is wrapped by the general handler below.
	                if (++transferRetryCnt > 90)
		                retry.stop(); // 90 tries will be about 4.5 minutes
	                else
	                {
		                saveLastException = de;
		                Thread.sleep(3000); //so we won't busy wait
	                }
			    }
            }
            while (retry.again());
        }
        catch (VWNoOnlineClassesException ex)
        {
        	// Caught before the general handler so it leaves with its own type instead of being
        	// rewrapped.
        	throw ex;
        }
        catch (Exception e)
        {
	    	logger.throwing(m_className, m_method, e);
	    	// VWExceptions raised inside the loop, for example by resetRouterConnection or by the
	    	// server, pass through unchanged. RemoteExceptions are unpacked so a server-side
	    	// VWException surfaces directly.
	    	if (e instanceof VWException)
	    		throw (VWException) e;
            if (e instanceof RemoteException)
            {
            	unpackRemoteException((RemoteException) e);
            }
            else
            {
        		VWException vwe = new VWException( "vw.server.VWCommandSessionSendCommandError", "SendCommand Error {0}.", e.getMessage());
        		vwe.setCause(e);
        		throw vwe;
            }
			
        }

		// A null result means the loop ended without a reply. The last saved exception decides
		// what is thrown; with none saved, a generic null-result error is raised.
		if( result == null )
		{
			if( saveLastException != null )
			{
				VWException vwe = null;
		    	if (saveLastException instanceof VWStaleLogonException)
		            vwe = new VWException( "vw.server.VWCommandSessionLogonRefreshFailed", "Logon refresh attempt failed.");

		    	if( saveLastException instanceof VWException)
		    		vwe = (VWException) saveLastException;

		    	if (saveLastException instanceof RemoteException)
		    	{
		        	unpackRemoteException((RemoteException) saveLastException);
		    	}
		    	else
		    	{
				    vwe = new VWException( "vw.server.VWCommandSessionSendCommandRetryFail", "SendCommand Error {0}.", saveLastException.getMessage());
		    	}
				vwe.setCause(saveLastException);
		    	throw vwe;
			}
			throw new VWException( "vw.server.VWCommandSessionCommandResultWasNull", "Command result was null.");
		} 
		logger.finest(m_className, m_method,"results not null");
		// A logon result arrives on the first logon and after a stale-logon retry. Its handle,
		// server id and credentials must all be set or the call fails, and the returned
		// credentials replace logonCreds.
		if( result.logonResult != null )
		{
			logonHandle = result.logonResult.logonHandle;
			if (logonHandle == null)
		    	throw new VWException( "vw.server.VWCommandSessionLogonHandleWasNull", "Result logonHandle is NULL.");
			serverId = result.logonResult.getServerId();
			if (serverId == -1)
		    	throw new VWException( "vw.server.VWCommandSessionServerIdNotSet", "Result Server Id was not set.");
			logonCreds = result.logonResult.getLogonCredentials();
			if (logonCreds == null)
		    	throw new VWException( "vw.server.VWCommandSessionLogonCredsWasNull", "Result logon credentials are NULL.");

			boolean found_id = false;
    		// The handle goes into the root's table. Each existing entry with the same server id
    		// is overwritten, since the loop does not stop at the first match; otherwise the
    		// handle is appended at index serverCount. Example: ids {4, 7} and a new id 9 give ids
    		// {4, 7, 9} and serverCount 3.
    		VWCommandSession ses = parentSession != null ? parentSession : this; 
			if( ses.logonHandles == null )
			{
				ses.logonHandles = new VWLogonHandle[MAX_SERVERS];
				ses.serverIds = new int[MAX_SERVERS];
			}
			else
			{
				for( int i=0; i < ses.serverCount; i++)
					if( ses.serverIds[i] == serverId )
					{
						ses.logonHandles[i] = logonHandle;	/* only get updated on logon */
						found_id = true;
					}
			}

			if( !found_id )
			{
				ses.logonHandles[ ses.serverCount] = logonHandle;
				ses.serverIds[ ses.serverCount] = serverId;
				ses.serverCount++;
			}
			logger.finest(m_className, m_method,"set logon handle" + logonHandle +" "+ serverId);
		}
		logger.exiting(m_className, m_method);
		return result.commandResult;
	}  //end sendCommand()

	/* End sending RPCs to the server */

	public void createHandleArray( VWLogonHandle lhandles[], int ids[], int theServerId )
	{
		// Builds the same filtered handle and id lists as the stale-logon path in sendCommand: all
		// entries when theServerId is -1, otherwise every entry except that id. The arrays are
		// built in the parameter variables, and only their length is logged.
		String m_method = "createHandleArray";
		int icount = 0;
    	logger.finest(m_className, m_method,"STALE id for" + theServerId);

		VWCommandSession ses = parentSession != null ? parentSession : this; 
		if( ses.serverCount > 0 )
		{
			if (theServerId == -1)
			{
    			lhandles = new VWLogonHandle[ ses.serverCount]; //take all the handles out
    			ids = new int[ ses.serverCount];
			}
			else
			{
    			lhandles = new VWLogonHandle[ ses.serverCount-1]; //remove only the one that is being refreshed
    			ids = new int[ ses.serverCount-1];
			}
			if( ids.length > 0 )
			{
				for( int i=0; i < ses.serverCount; i++)
				{
					if( ses.serverIds[i] != theServerId)
					{
						lhandles[icount] = ses.logonHandles[i];
						ids[icount]   = ses.serverIds[i];
						icount++;
					}
				}
			}
		}
		if( ids == null )	//force ids to be array of 0 length so server recognizes the fact that its not null
			ids = new int[0];

    	logger.finest(m_className, m_method,"number of Handles" + (lhandles == null ? 0 : lhandles.length));
	}


	public static String formatURL(String aName)
	{
		String url = aName;
        if( !url.toUpperCase(Locale.ENGLISH).startsWith( "RMI://") )
        {
        	if( !url.startsWith( "//")) url = "//" + url;
            url = "rmi:" + url;
        }
        String slash = "\\";
        int len = url.length();
        int inx = url.lastIndexOf( slash);
        if( inx == len-1 )
        	url = url.substring( 0, inx);

		return url;
	}
	public static String serviceDestination(String serviceRouterURL)
	{
		String result = null;
		String slash = "/";
		int len = serviceRouterURL.length();
		int inx = serviceRouterURL.lastIndexOf( slash);
		boolean trailslash = false;
        if( inx == len-1 )
        {
        	inx = serviceRouterURL.lastIndexOf( slash, inx-1);
        	trailslash = true;
        }
		
		if( inx != -1)
		{
			if( trailslash )
				result = serviceRouterURL.substring( inx+1, len-1);	//do not want trailing slash
			else
				result = serviceRouterURL.substring( inx+1);
		} else if( len > 0)
			result = serviceRouterURL;

		if( !result.toUpperCase(Locale.ENGLISH).startsWith( "FILENET.VW.VWROUTER.") )
			return "FileNET.VW.VWRouter." + result;
		else
			return result;
	}
	public static String serverDestination(String serviceRouterURL, int serverNum, int isolatedRegion)
	{
		String result = serviceDestination(serviceRouterURL);
		result += ".Server" + serverNum;
		return result;
	}

	public static String queueDestination(String serviceRouterURL, int isolatedRegion, String queueName, int serverId)
	{
		StringTokenizer stmp = new StringTokenizer( queueName, ":");
		String qname = null;
		if( stmp.hasMoreTokens())
			qname = stmp.nextToken();
		if( serverId != -1 )
			qname += "(" + serverId + ")";
		String s = serviceDestination( serviceRouterURL) + ".Queue." + qname;
		logger.finest("VWCommandSession", "queueDestination", s);
		return  s;
	}

	public static String rosterDestination(String serviceRouterURL, int isolatedRegion, String rosterName)
	{
		StringTokenizer stmp = new StringTokenizer( rosterName, ":");
		String rname = null;
		if( stmp.hasMoreTokens())
			rname = stmp.nextToken();

		return serviceDestination( serviceRouterURL) + ".Roster." + rname;
	}

    /**
     * Sends the logon RPC with an empty command. sendCommand attaches the session's own
     * credentials, because no handle exists yet, and stores the returned handle in the logon
     * table. Afterwards m_className carries the user name and router URL so later log lines
     * identify the session. Always returns null.
     */
    public VWLogonResult logon( VWLogonCredentials credentials) throws VWException
    {
        String m_method = "logon";
        VWServerCommand logonCmd = new VWServerCommand(null, null);
		logger.entering(m_className, m_method+"("+logonCreds.getUserName()+")");
        sendCommand( IVWCommandRPC.VWJ_RPC_LOGON, logonCmd, (byte[][]) null, null, 0);
        m_className = "VWCommandSession:" + (logonCreds == null ? "null" : logonCreds.getUserName()) + 
        		", " + theRouterURL;
		logger.exiting(m_className, m_method+"("+logonCreds.getUserName()+")");
		return null;
    }

	/**
	 * On the root, first logs off a child bound to a different server id that is still in the
	 * logon table, and marks that table id -1 so later lookups no longer match it. Errors from the
	 * child are logged and ignored, and the scan ends once one child has been logged off. Then, if
	 * connected, it sends the logoff RPC for this session.
	 */
	public void logoff()  throws VWException
	{
		String m_method = "logoff serverId=" + serverId;
		logger.entering(m_className, m_method);
		// need to find the sessions that connect to the other servers and log them off
		if( parentSession == null && childSessions != null)
		{
			Enumeration theChildren = childSessions.keys();
			int childCount = childSessions.size();
			if( (childCount != 0) && (serverCount != 0))
			{
				int logoffCnt = 0;
				boolean done = false;
				boolean found = false;
				String name = null;
				logger.finest(m_className, m_method, "childCount=" + childCount);
				for( int i=0; i<childCount && !done; i++)
				{
					// The key enumeration advances once per pass, in step with the counter over
					// childCount.
					name = (String) theChildren.nextElement();
					int id = ((VWCommandSession)childSessions.get(name)).serverId;
					if( id != serverId )
					{
						found = false;
						for( int j=0; j<serverCount && !found; j++)
							if( id == serverIds[j])
							{
								try{((VWCommandSession)childSessions.get(name)).logoff();}
								catch (Exception e) {
									logger.throwing(m_className, m_method + " (IGNORABLE)", e);}
								
								serverIds[j] = -1; // mark it gone
								logoffCnt++;
								found = true;
							}
					}

					if( logoffCnt == 1)
						done = true;
				}
			}
		}
	
		if( commandInterface != null )
			command( IVWCommandRPC.VWJ_RPC_LOGOFF, new Object[] { new VWLogonHandle()}, void.class, false);

		logger.exiting(m_className, m_method);
	}

	/**
	 * Typical wrapper: the new VWLogonHandle fills the handle slot every parameter list starts
	 * with, and the remaining values follow the order the server reads for this RPC. The false
	 * flag means no view id is read, and the reply must be exactly a Hashtable.
	 */
	public Hashtable getUserNames() throws VWException
	{
		String m_method = "getUserNames";
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle()};
		Hashtable results = (Hashtable) command( IVWCommandRPC.VWJ_RPC_GET_USER_NAMES, parameters,
					Hashtable.class, false);
		logger.exiting(m_className, m_method + " RESULTS=" + Logger.count(results));
		return results;
	}

	/**
	 * Primitives are boxed in declaration order; argFlag goes as a Long so all 64 bits reach the
	 * server. The reply must be exactly VWSecurityQueryResults.
	 */
	public VWSecurityQueryResults fetchUserList( int maxNumToReturn, int queryType, 
						String startRecord, String searchPattern, String domain, int searchType, 
						int sortType, long argFlag) throws VWException
	{
		String m_method = "fetchUserList";
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(), new Integer( maxNumToReturn),
											new Integer( queryType), startRecord, searchPattern, domain,
											new Integer( searchType), new Integer( sortType),
											new Long( argFlag)};
		VWSecurityQueryResults results = (VWSecurityQueryResults) command( IVWCommandRPC.VWJ_RPC_FETCH_USER_LIST, parameters,
					VWSecurityQueryResults.class, false);
		logger.exiting(m_className, m_method + ", RESULTS=" + Logger.count(results));
		return results;
	}

	public VWConfigResult getConfigInfo(boolean refresh) throws VWException
	{	//refresh is not used
		String m_method = "getConfigInfo";
		logger.entering(m_className, m_method);

		Object[] parameters = new Object[] { new VWLogonHandle()};

		// The reply must be exactly a VWConfigResult, or checkReturnType throws.
		VWConfigResult result = (VWConfigResult) command( IVWCommandRPC.VWJ_RPC_GET_CONFIG_INFO, parameters,
				VWConfigResult.class, false);

		logger.exiting(m_className, m_method);
		return result;
	}

	public Boolean recoverUser( String userName, String[] queueNames) throws VWException
	{
		String m_method = "recoverUser, user=" + userName + ", q=" + Logger.asString(queueNames);
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(), userName, queueNames};

		// A null reply fails the type check instead of returning null, since only Void.TYPE
		// permits null.
		Boolean result = (Boolean) command( IVWCommandRPC.VWJ_RPC_RECOVER_USER, parameters, Boolean.class, false);

		logger.exiting(m_className, m_method);
		return result;
	}

	public String[] getQueueOperations( String queueName) throws VWException
	{
		String m_method = "getQueueOperation(" + queueName + ")";
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(), queueName};

		String[] results = (String [])command( IVWCommandRPC.VWJ_RPC_GET_QUEUE_OPERATIONS, parameters, String[].class, false);

		logger.exiting(m_className, m_method);
		return results;
	}

	public String[] getQueueNames(boolean includeSystemQueues,
							boolean ignoreSecurity) throws VWException
	{
		String m_method = "getQueueNames " + includeSystemQueues;
		logger.entering(m_className, m_method);
		// Both flags are boxed as Boolean in the order the server expects, system-queue inclusion
		// first.
		Object[] parameters = new Object[] { new VWLogonHandle(), new Boolean( includeSystemQueues),
											new Boolean( ignoreSecurity)};

		String[] results = (String [])command( IVWCommandRPC.VWJ_RPC_GET_QUEUE_NAMES, parameters, String[].class, false);
		logger.exiting(m_className, m_method);
		return results;
	}

	public String[] getRosterNames(boolean ignoreSecurity) throws VWException
	{
		String m_method = "getRosterNames";
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(), new Boolean( ignoreSecurity)};

		String[] results = (String [])command( IVWCommandRPC.VWJ_RPC_GET_ROSTER_NAMES, parameters,
						String[].class, false);

		logger.exiting(m_className, m_method);
		return results;
	}

	public String[] getWorkClassNames( boolean ignoreSecurity, String baseWorkClassName) throws VWException
	{
		String m_method = "getWorkClassNames";
		logger.entering(m_className, m_method);
		// baseWorkClassName is sent as given, null included; the reply must be a String[].
		Object[] parameters = new Object[] { new VWLogonHandle(), new Boolean( ignoreSecurity), baseWorkClassName};

		String[] results = (String [])command( IVWCommandRPC.VWJ_RPC_GET_WORKCLASS_NAMES, parameters, String[].class, false);

		logger.exiting(m_className, m_method);
		return results;
	}

	public VWAttributeInfo getAttributes(int nFlag) throws VWException
	{
		String m_method = "getAttributes";
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(), new Integer (nFlag)};

		// nFlag is passed through as an Integer without checks.
		VWAttributeInfo results = (VWAttributeInfo) command( IVWCommandRPC.VWJ_RPC_GET_ATTRIBUTES, parameters, VWAttributeInfo.class, false);

		logger.exiting(m_className, m_method);
		return results;
	}

	public VWProcess getProcess( int workSpaceId, int workClassId, String workflowNumber) throws VWException
	{
		String m_method = "getProcess " + workflowNumber;

		logger.entering(m_className, m_method);

		// The process is located by workspace id, work class id and workflow number, in that
		// order.
		Object parameters[] = new Object[] { new VWLogonHandle(), new Integer( workSpaceId ), new Integer( workClassId ), workflowNumber };
		VWProcess results = (VWProcess) command( IVWCommandRPC.VWJ_RPC_GET_PROCESS, parameters, VWProcess.class, false);

		logger.exiting(m_className, m_method);
		return results;
	}

	public String[] getLogNames() throws VWException
	{
		String m_method = "getLogNames";
		logger.entering(m_className, m_method);

		Object[] parameters =  new Object[] { new VWLogonHandle()};
		String[] results = (String [])command( IVWCommandRPC.VWJ_RPC_GET_LOG_NAMES, parameters, String[].class, false);

		logger.exiting(m_className, m_method);
		return results;
	}

	public String getCurrentVersion() throws VWException
	{
		String m_method = "getCurrentVersion";
		logger.entering(m_className, m_method);
		// The parameter array holds only the handle slot.
		String result = (String) command( IVWCommandRPC.VWJ_RPC_GET_CURRENT_VERSION, new Object[] { new VWLogonHandle()},
								String.class, false);
		logger.exiting(m_className, m_method);
		return result;
	}

	public VWField[] getNewWorkObjectFields( String rosterName) throws VWException
	{
		String m_method = "getNewWorkObjectFields " + rosterName;
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(), rosterName};

		// The reply must be exactly a VWField[] array class.
		VWField[] results = (VWField[])command( IVWCommandRPC.VWJ_RPC_GET_NEW_WORK_OBJECT_FIELDS, parameters, VWField[].class, false);

		logger.exiting(m_className, m_method);
		return results;
	}

	/**
	 * View-based query: viewId sits at index 1 so command can read it, and the main arguments are
	 * logged at finest before sending. All 18 parameters must stay in this order.
	 */
	public VWQueryResults fetch( int viewId, int queryType, int resultType, int maxNumToReturn,
				String indexName, Object[] minValues, Object[] maxValues, int queryFlags, 
				String rpWhereClause, Object[] rpParamNames, VWWorkRecord startRecord, double rpUniqueId, 
				boolean userBoundQuery, String logName, int workBasketId, String sortColumn, 
				String[] bindVariables) throws VWException
	{
		String m_method = "fetch";
		logger.entering(m_className, m_method);
		StringBuffer buf = new StringBuffer();
		buf.append("QT:").append(queryType);
		buf.append(", RT:").append(resultType);
		buf.append(", Max:").append(maxNumToReturn);
		buf.append(", IName:").append(indexName);
		buf.append(", minValues:").append(Logger.asString(minValues));
		buf.append(", maxValues:").append(Logger.asString(maxValues));
		buf.append(", QFlag:").append(queryFlags);
		buf.append(", filter:").append(rpWhereClause);
		buf.append(", substitutionVarNames:").append(Logger.asString(rpParamNames));
		buf.append(", startRecord:").append(Logger.asString(startRecord));
		logger.finest(m_className, m_method, buf.toString());

		Object[] parameters = new Object[] { new VWLogonHandle(), new Integer(viewId),
												new Integer( queryType), new Integer( resultType),
												new Integer( maxNumToReturn), indexName,
												minValues, maxValues, new Integer( queryFlags),
												rpWhereClause, rpParamNames, startRecord,
												new Double( rpUniqueId), new Boolean( userBoundQuery), logName,
												new Integer( workBasketId), sortColumn, bindVariables};
		VWQueryResults results = (VWQueryResults) command( IVWCommandRPC.VWJ_RPC_FETCH, parameters,
												VWQueryResults.class, true);

		logger.exiting(m_className, m_method);
		return results;
	}


	/**
	 * Takes the same query arguments as fetch minus the paging ones (maxNumToReturn, startRecord
	 * and rpUniqueId). workBasketId is autoboxed to Integer, matching the explicitly boxed values.
	 */
	public Integer fetchCount( int viewId, int queryType, int resultType, String indexName, 
				Object[] minValues, Object[] maxValues, int queryFlags, String rpWhereClause, 
				Object[] rpParamNames, boolean userBoundQuery, String logName, int workBasketId, 
				String sortColumn, String[] bindVariables) throws VWException
	{
		String m_method = "fetchCount";
		logger.entering(m_className, m_method);
		StringBuffer buf = new StringBuffer();
		buf.append("QT:").append(queryType);
		buf.append(", RT:").append(resultType);
		buf.append(", IName:").append(indexName);
		buf.append(", minValues:").append(Logger.asString(minValues));
		buf.append(", maxValues:").append(Logger.asString(maxValues));
		buf.append(", QFlag:").append(queryFlags);
		buf.append(", filter:").append(rpWhereClause);
		buf.append(", substitutionVarNames:").append(Logger.asString(rpParamNames));
		logger.finest(m_className, m_method, buf.toString());

		Object[] parameters = new Object[] { new VWLogonHandle(), new Integer( viewId),
												new Integer( queryType), new Integer( resultType),
												indexName, minValues, maxValues,
												new Integer( queryFlags), rpWhereClause, rpParamNames,
												new Boolean( userBoundQuery), logName, workBasketId,
												sortColumn, bindVariables};
		Integer results = (Integer) command( IVWCommandRPC.VWJ_RPC_FETCH_COUNT, parameters,
												Integer.class, true);

		logger.exiting(m_className, m_method);
		return results;
	}

	public Integer getQueueDepth( int viewId, boolean userBoundQuery) throws VWException
	{
		String m_method = "getQueueDepth";
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(), new Integer( viewId),
												new Boolean( userBoundQuery)};

		// A view-id command, so viewId is taken from index 1.
		Integer result = (Integer) command( IVWCommandRPC.VWJ_RPC_GET_QUEUE_DEPTH, parameters, Integer.class, true);

		logger.exiting(m_className, m_method);
		return result;
	}

	public Integer getRosterCount( int viewId) throws VWException
	{
		String m_method = "getRosterCount";
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(), new Integer( viewId)};

		// A view-id command; the count comes back as an Integer.
		Integer result = (Integer) command( IVWCommandRPC.VWJ_RPC_GET_ROSTER_COUNT, parameters, Integer.class, true);

		logger.exiting(m_className, m_method);
		return result;
	}

	public Boolean getLoggingState( int viewId, int loggingOption) throws VWException
	{
		String m_method = "getLoggingState";
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(), new Integer( viewId),
												new Integer( loggingOption)};
		// The logging option is boxed after the view id; the reply must be a Boolean.
		Boolean result = (Boolean) command( IVWCommandRPC.VWJ_RPC_GET_LOGGING_STATE, parameters, Boolean.class, true);

		logger.exiting(m_className, m_method);
		return result;
	}

	/**
	 * The reply must be exactly a Hashtable; createLiveWorkObject uses its size as the server
	 * count.
	 */
	public Hashtable getAllServers() throws VWException
	{
		String m_method = "getAllServers";
		logger.entering(m_className, m_method);

		Object[] parameters = new Object[] { new VWLogonHandle()};
		Hashtable results = (Hashtable) command( IVWCommandRPC.VWJ_RPC_GET_ALL_SERVERS, parameters,
				Hashtable.class, false);

		logger.exiting(m_className, m_method + " RESULT=" + Logger.count(results));
		return results;
	}

	public void logMessage( int viewId, int loggingOption, String message) throws VWException
	{
		String m_method = "logMessage";
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(), new Integer( viewId), new Integer( loggingOption), message};

		// Expects no result: Void.TYPE makes a null reply the only valid one.
		command( IVWCommandRPC.VWJ_RPC_LOG_MESSAGE, parameters, Void.TYPE, true);

		logger.exiting(m_className, m_method);
	}

	/**
	 * Sends the work object ids and both flags after the view id; the reply must be an Object[]
	 * and nothing narrower.
	 */
	public Object[] getLockStatus( int viewId, int queryType, VWWorkObjectID[] wobjHandles,
										boolean throwException, boolean userBoundQuery) throws VWException
	{
		String m_method = "getLockStatus queryType=" + queryType;
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(),  new Integer( viewId), 
			new Integer( queryType), wobjHandles,
			new Boolean( throwException), new Boolean( userBoundQuery)};

		Object[] results = (Object[])command( IVWCommandRPC.VWJ_RPC_GET_LOCK_STATUS, parameters,
					Object[].class, true);

		logger.exiting(m_className, m_method);
		return results;
	}

	public Object[] unlockSave(int viewId, int queryType, VWWorkObjectID[] workObjectIds,
				int saveType, VWField[][] fieldValues, boolean bindAll, String userToBind, String exception,
				String exceptionDescription, boolean isExceptionMap, boolean unlockAll,
				boolean dispatchAll, boolean throwException, boolean userBoundQuery) throws VWException
	{
		String m_method = "UnlockSave";
		logger.entering(m_className, m_method);
		StringBuffer buf = new StringBuffer();
		buf.append("QT:").append(queryType);
		buf.append(", ST:").append(saveType);
		buf.append(", ULockAll:").append(unlockAll);
		buf.append(", DAll:").append(dispatchAll);
		buf.append(", TE:").append(throwException);
		// A null id array is logged as count 0 instead of failing.
		buf.append("-- UnlockSave work object number count = ").append(workObjectIds == null? "0":Integer.toString(workObjectIds.length));
		logger.finest(m_className, m_method, buf.toString());

		Object[] parameters = new Object[] { new VWLogonHandle(), 
			new Integer( viewId), 
			new Integer( queryType), workObjectIds, new Integer( saveType), fieldValues,
			new Boolean( bindAll), userToBind,
			exception, exceptionDescription, new Boolean( isExceptionMap), new Boolean( unlockAll),
			new Boolean( dispatchAll), new Boolean( throwException), new Boolean( userBoundQuery)};
		Object[] results = (Object[])command( IVWCommandRPC.VWJ_RPC_UNLOCK_SAVE, parameters,
					Object[].class, true);

		logger.exiting(m_className, m_method);
		return results;
	}

	/**
	 * Not a view-id command; the roster name and field rows go first, then the session details.
	 * The reply must be a Boolean.
	 */
	public Boolean inject( String rosterName, VWField[][] fieldValues,
						String[] rosterNames, String sessionName, String rosterDescription)
						throws VWException
	{
		String m_method = "inject " + rosterName;
		logger.entering(m_className, m_method);
		
		Object[] parameters = new Object[] { new VWLogonHandle(), rosterName, fieldValues,
				rosterNames, sessionName, rosterDescription};
		Boolean result = (Boolean) command( IVWCommandRPC.VWJ_RPC_INJECT_WORK_OBJECTS, parameters, Boolean.class, false);
		logger.exiting(m_className, m_method, result);
		return result;
	}

	public VWInjectInfo getInjectSessionInfo( String rosterName, String sessionName, boolean nextName)
				throws VWException
	{
		// The session name and next-name flag are logged in the method tag and sent in the same
		// order.
		String m_method = "getInjectSessionInfo " + rosterName + " SN:" + sessionName + " NN:" + nextName;
		logger.entering(m_className, m_method);

		Object[] parameters = new Object[] { new VWLogonHandle(), rosterName, sessionName,
												new Boolean( nextName)};
		VWInjectInfo result = (VWInjectInfo) command( IVWCommandRPC.VWJ_RPC_GET_INJECT_SESSION_INFO, parameters,
														VWInjectInfo.class, false);
		logger.exiting(m_className, m_method);
		return result;
	}

	public Boolean deleteInjectSession( String rosterName, String sessionName)
				throws VWException
	{
		String m_method = "deleteInjectSession " + rosterName + " SS:" + sessionName;
		logger.entering(m_className, m_method);

		// Only the roster and session names follow the handle slot.
		Object[] parameters = new Object[] { new VWLogonHandle(), rosterName, sessionName};
		Boolean result = (Boolean) command( IVWCommandRPC.VWJ_RPC_DELETE_INJECT_SESSION, parameters, Boolean.class, false);
		logger.exiting(m_className, m_method, result);
		return result;
	}

	/**
	 * Only queue and roster query types reach the server; any other type throws before an RPC is
	 * sent.
	 */
	public Object[] getWorkElementFields( int viewId, int queryType, VWWorkObjectID[] workObjectIds,
										int resultType, boolean lock, boolean overrideLock,
										boolean userBoundQuery, int queryFlags, int thecommand) throws VWException
	{
		String m_method = "getWorkElementFields";
		logger.entering(m_className, m_method);
		StringBuffer buf = new StringBuffer();
		buf.append("QT:").append(queryType);
		buf.append(", RT:").append(resultType);
		buf.append(", Lock:").append(lock);
		buf.append(", OLock:").append(overrideLock);
		buf.append(", queryFlags:").append(queryFlags);
		buf.append("-- work object count = ").append(Logger.count(workObjectIds));
		logger.finest(m_className, m_method, buf.toString());

		Object[] results = null;

	   if ( queryType == QUERYTYPE_QUEUE || queryType == QUERYTYPE_ROSTER) {
			Object[] parameters = new Object[] { new VWLogonHandle(), 
				new Integer( viewId), 
				new Integer( queryType), workObjectIds, new Integer( resultType),
				new Boolean( lock), new Boolean( overrideLock),
				new Boolean( userBoundQuery), new Integer( queryFlags), new Integer( thecommand)};
			results = (Object[])command( IVWCommandRPC.VWJ_RPC_GET_WORK_ELEMENT_FIELDS, parameters,
					Object[].class, true);
		}
		else {
		    throw new VWException("vw.server.VWCommandSessiongetWorkElementFieldsBadQType", "Bad Query Type{0}", new Integer(queryType).toString());
		}

		logger.exiting(m_className, m_method, " RESULTS=" +Logger.count(results));
		return results;
	}

	/**
	 * The queue name is the only argument; the result count is logged on exit.
	 */
	public Hashtable getIndexFields( String queueName) throws VWException
	{
		String m_method = "getIndexFields " + queueName;
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(), queueName};
		Hashtable results = (Hashtable) command( IVWCommandRPC.VWJ_RPC_GET_INDEX_FIELDS, parameters,
					Hashtable.class, false);

		logger.exiting(m_className, m_method, "RESULTS=" + Logger.count(results));
		return results;
	}

	public String[] getExposedFields( String queueName) throws VWException
	{
		String m_method = "getExposedFields " + queueName;
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle(), queueName};
		String[] results = (String [])command( IVWCommandRPC.VWJ_RPC_GET_EXPOSED_FIELDS, parameters, String[].class, false);

		logger.exiting(m_className, m_method, "RESULTS=" + Logger.asString(results));
		return results;
	}

	/**
	 * A view-id command; the count of work object ids is logged at finest before sending.
	 */
	public Object[] terminateWorkObject( int viewId, int queryType,
					VWWorkObjectID[] wobjHandles, boolean throwException, boolean userBoundQuery)
					throws VWException
	{
		String m_method = "terminateWorkObject";
		logger.entering(m_className, m_method);
		StringBuffer buf = new StringBuffer();
		buf.append("QT:").append(queryType);
		buf.append(", TE:").append(throwException);
		buf.append("-- work object count = ").append(Logger.count(wobjHandles));
		logger.finest(m_className, m_method, buf.toString());

		Object[] parameters = new Object[] { new VWLogonHandle(), 
			new Integer( viewId), 
			new Integer( queryType), wobjHandles,
					new Boolean( throwException), new Boolean( userBoundQuery)};
		Object[] results = (Object[])command( IVWCommandRPC.VWJ_RPC_TERMINATE_WORK_OBJECT, parameters,
					Object[].class, true);

		logger.exiting(m_className, m_method);
		return results;
	}

	/**
	 * Same shape as terminateWorkObject, plus override-lock and force flags placed before
	 * throwException.
	 */
	public Object[] deleteWorkObject( int viewId, int queryType, VWWorkObjectID[] wobjHandles, boolean overrideLock,
								boolean force, boolean throwException, boolean userBoundQuery) throws VWException
	{
		String m_method = "deleteWorkObject";
		logger.entering(m_className, m_method);
		StringBuffer buf = new StringBuffer();
		buf.append("QT:").append(queryType);
		buf.append(", TE:").append(throwException);
		buf.append("-- work object count = ").append(Logger.count(wobjHandles));
		logger.finest(m_className, m_method, buf.toString());

		Object[] parameters = new Object[] { new VWLogonHandle(), 
			new Integer( viewId), 
			new Integer( queryType), wobjHandles,
								new Boolean( overrideLock), new Boolean( force), new Boolean( throwException),
								new Boolean( userBoundQuery)};
		Object[] results = (Object[])command( IVWCommandRPC.VWJ_RPC_DELETE_WORK_OBJECT, parameters,
					Object[].class, true);

		logger.exiting(m_className, m_method, "RESULTS=" + Logger.count(results));
		return results;
	}

	/**
	 * Upserts into the root's logon table the same way sendCommand does, but returns at the first
	 * matching id. Example: with ids {4, 7}, id 7 replaces the second handle, while id 9 is
	 * appended and serverCount goes from 2 to 3.
	 */
	synchronized public void updateLogonTable( VWLogonHandle handle, int id)
	{
		VWCommandSession ses = parentSession != null ? parentSession : this; 
		if( ses.logonHandles == null )
		{
			ses.logonHandles = new VWLogonHandle[MAX_SERVERS];
			ses.serverIds = new int[MAX_SERVERS];
		}
		else
		{
			for( int i=0; i < ses.serverCount; i++)
				if( ses.serverIds[i] == id )
				{
					ses.logonHandles[i] = handle;
					return;
				}
		}

		ses.logonHandles[ ses.serverCount] = handle;
		ses.serverIds[ ses.serverCount] = id;
		ses.serverCount++;
	}

    /**
     * Children forward to their parent until the root is reached. The root keys the session by its
     * theDestination, replacing any earlier session registered for that destination.
     */
    synchronized public void updateChildSession(VWCommandSession newSession)
    {
        String m_method = "updateChildSession";
        if (parentSession == null)
        {
	        String name = newSession.theDestination;
			logger.finest(m_className, m_method, "name:" + name);
	        if (childSessions == null)
	        {
		        childSessions = new Hashtable<String, VWCommandSession>(1);
	        }
	        else if (childSessions.containsKey(name)) 
	        {
	        	childSessions.remove(name);
	        }
	        childSessions.put(name, newSession);
        }
        else
        {
        	parentSession.updateChildSession(newSession);
        }
    }
    
    /**
     * Always searches the root's registry, so any session in the tree finds any registered child.
     * Returns null when nothing is registered under that name or the registry was never created.
     */
    synchronized public VWCommandSession findSession(String destination)
    {
    	VWCommandSession ses = parentSession != null ? parentSession : this; 
        if (ses.childSessions != null && ses.childSessions.containsKey(destination))
        {
			return (VWCommandSession) ses.childSessions.get(destination);
        }
        return null;
    }

  	/**
  	 * Null input gives null. Otherwise each element, which must be a VWLogonHandle, becomes one
  	 * byte array at the same index.
  	 */
  	public static byte[][] HandlesToByteArray( Object[] objArr, int RPCNumber) throws VWException
	{
		byte[][] result = null;

		if( objArr != null)
		{	
			result = new byte[objArr.length][];
			for( int i=0; i < objArr.length; i++)
			{
				byte[] item;
				item = ((VWLogonHandle)objArr[i]).toBytes();
				result[i] = item;
			}
		}
		return result;
	}

	/**
	 * Reverses HandlesToByteArray, except that an empty array also gives null, and any null
	 * element makes the whole result null instead of a partial array.
	 */
	public static VWLogonHandle[] HandlesFromByteArray( byte[][] bytes, int RPCNumber) 
              throws IOException, ClassNotFoundException
	{
		VWLogonHandle[] result = null;
		
		if( bytes != null)
		{
			int len = bytes.length;
			if( len == 0 ) {
				result = null;
			}
			else {
				result = new VWLogonHandle[len];
				for( int i=0; i < len; i++)
				{
					if( bytes[i] == null ) return null;
					VWLogonHandle item;
					item =VWLogonHandle.fromBytes( bytes[i]);
					result[i] = item;
				}
			}
		}

		return result;
	}

/**
 * Accepts audit settings and does nothing with them.
 */
public synchronized static void setAuditState( String fileName, Integer[] options) 
{	// do nothing
}

	/**
	 * Administrative RPC with no result expected; Void.TYPE makes a null reply the only valid one.
	 */
	public void initializeAllRegions() throws VWException
	{
		String m_method = "initializeAllRegions";
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle()};
		command( IVWCommandRPC.VWJ_RPC_INITIALIZE_ALL_REGIONS, parameters, Void.TYPE, false);

        logger.exiting(m_className, m_method);
	}

	public void initializeRegion( boolean emptyIt, int webApp) throws VWException
	{
		String m_method = "initializeRegion";
		logger.entering(m_className, m_method);
		// emptyIt and webApp are boxed after the handle slot and sent unchanged.
		Object[] parameters = new Object[] { new VWLogonHandle(), new Boolean( emptyIt), new Integer(webApp)};
		command( IVWCommandRPC.VWJ_RPC_INITIALIZE_REGION, parameters, Void.TYPE, false);

        logger.exiting(m_className, m_method);

	}

	public void removeDatabase() throws VWException
	{
		String m_method = "removeDatabase";
		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] { new VWLogonHandle()};
		command( IVWCommandRPC.VWJ_RPC_REMOVE_DATABASE, parameters, Void.TYPE, false);

        logger.exiting(m_className, m_method);

	}

	public VWSystemWideInfo getSystemWideConfig() throws VWException
	{
		String m_method = "getSystemWideConfig";
        logger.entering(m_className, m_method);
        // Only the handle slot is sent; the reply must be exactly VWSystemWideInfo.
        VWSystemWideInfo results = (VWSystemWideInfo) command( IVWCommandRPC.VWJ_RPC_GET_SYSTEM_WIDE_CONFIG, 
        		new Object[] {new VWLogonHandle()}, 
        		VWSystemWideInfo.class, false);
        logger.exiting(m_className, m_method);
        return results;
	}

	public void setSystemWideConfig( VWSystemWideInfo sysInfo) throws VWException
	{
		String m_method = "setSystemWideConfig " + sysInfo;
        logger.entering(m_className, m_method);
        // The configuration object is sent as given; a void reply is expected.
        command( IVWCommandRPC.VWJ_RPC_SET_SYSTEM_WIDE_CONFIG, new Object[] { new VWLogonHandle(), sysInfo}, Void.TYPE, false);
        logger.exiting(m_className, m_method);
	}
	
	public Hashtable fetchServerConfiguration( String[] keyList) throws VWException
	{
		String m_method = "fetchServerConfiguration";
		logger.entering(m_className, m_method);
		// The key list is passed through unchanged; the reply must be a Hashtable.
		Hashtable results = (Hashtable) command( IVWCommandRPC.VWJ_RPC_FETCH_SERVER_CONFIGURATION, new Object[]{new VWLogonHandle(), keyList}, 
				Hashtable.class, false);
		logger.exiting(m_className, m_method);
		return results;
	}
	
	public VWEnvironmentData[] fetchUserInfo( String[] theUserNameList) throws VWException
	{
		String m_method = "fetchUserInfo ";
		logger.entering(m_className, m_method);
		VWEnvironmentData[] theResults;
		// The reply must be exactly a VWEnvironmentData[] array.
		theResults = (VWEnvironmentData[]) command( IVWCommandRPC.VWJ_RPC_FETCH_USER_INFO, new Object[]{new VWLogonHandle(), theUserNameList}, 
					VWEnvironmentData[].class, false);
		logger.exiting(m_className, m_method);
        return theResults;
	}
	
	public void saveUserInfo( VWEnvironmentData theUserInfo) throws VWException
	{
		String m_method = "saveUserInfo";
		logger.entering(m_className, m_method);
		logger.finest(m_className, m_method, "theUserInfo: " + theUserInfo);
		// The record is logged at finest before it is sent.
		command( IVWCommandRPC.VWJ_RPC_SAVE_USER_INFO, new Object[]{new VWLogonHandle(), theUserInfo}, Void.TYPE, false);
		logger.exiting(m_className, m_method);
	}
	
	public void deleteUserInfo( String theUserName) throws VWException
	{
		String m_method = "deleteUserInfo " + theUserName;
		logger.entering(m_className, m_method);
		command( IVWCommandRPC.VWJ_RPC_DELETE_USER_INFO, new Object[]{new VWLogonHandle(), theUserName}, Void.TYPE, false);
		logger.exiting(m_className, m_method);
	}

	public VWSystemConfigInfo getSystemConfigInfo( int productId) throws VWException
	{
		String m_method = "getSystemConfigInfo";
        logger.entering(m_className, m_method);
		// productId is boxed after the handle slot.
		VWSystemConfigInfo theResults = (VWSystemConfigInfo) command( IVWCommandRPC.VWJ_RPC_GET_SYSTEM_CONFIG_INFO, 
				new Object[]{new VWLogonHandle(), new Integer(productId)}, VWSystemConfigInfo.class, false);
        logger.exiting(m_className, m_method);
        return theResults;
	}

	public VWTransferResult transfer( VWSystemConfigInfo systemConfigInfo,
									VWWorkflowDefinition wflDefinition,
									String theWFDocKey, boolean theLinked, boolean theMakeNewWorkSpace, int productId) throws VWException
	{
		String m_method = "transfer";
		logger.entering(m_className, m_method);
	    // Unlike most wrappers, this one also sends the session's current credentials as the
	    // second parameter, after the handle slot.
	    Object[] parameters = new Object[] {new VWLogonHandle(), 
				logonCreds, systemConfigInfo, wflDefinition, theWFDocKey,
				new Boolean(theLinked),
				new Boolean(theMakeNewWorkSpace),
				new Integer(productId)};

		VWTransferResult results = (VWTransferResult) command( IVWCommandRPC.VWJ_RPC_TRANSFER, parameters, 
						VWTransferResult.class, false);
		logger.exiting(m_className, m_method);
		return results;
		
	}

	public VWRosterDefinition getRosterDefinition(String rosterName) throws VWException
	{
		String m_method = "getRosterDefinition " + rosterName;
        logger.entering(m_className, m_method);
        // The roster name is the only argument; the reply must be a VWRosterDefinition.
        VWRosterDefinition theResults = (VWRosterDefinition) command( IVWCommandRPC.VWJ_RPC_GET_ROSTER_DEF, 
        		new Object[]{new VWLogonHandle(), rosterName}, 
    			VWRosterDefinition.class, false);
        logger.exiting(m_className, m_method);
        return theResults;
	}

	public VWQueueDefinition getQueueDefinition(String queueName) throws VWException
	{
		String m_method = "getQueueDefinition " + queueName;
        logger.entering(m_className, m_method);
        // The queue name is the only argument; the reply must be a VWQueueDefinition.
        VWQueueDefinition theResults = (VWQueueDefinition) command( IVWCommandRPC.VWJ_RPC_GET_QUEUE_DEF,
        		new Object[]{new VWLogonHandle(), queueName}, 
        		VWQueueDefinition.class, false);
        logger.exiting(m_className, m_method);
        return theResults;
	}

	public VWLogDefinition getLogDefinition(String logName) throws VWException
	{
		String m_method = "getLogDefinition " + logName;
        logger.entering(m_className, m_method);
        VWLogDefinition theResults = (VWLogDefinition) command( IVWCommandRPC.VWJ_RPC_GET_LOG_DEF, 
        		new Object[]{new VWLogonHandle(), logName}, 
        		VWLogDefinition.class, false);
        logger.exiting(m_className, m_method);
        return theResults;
	}

	public void doReject( int viewId, int queryType, VWWorkObjectID workObjectId, int saveType) throws VWException
	{
		String m_method = "doReject";
		logger.entering(m_className, m_method);
		// A view-id command with a single work object id instead of an array.
		Object[] parameters = new Object[] { new VWLogonHandle(), 
			new Integer( viewId), 
			new Integer( queryType), workObjectId, new Integer( saveType)};
		command( IVWCommandRPC.VWJ_RPC_DO_REJECT, parameters, Void.TYPE, true);

		logger.exiting(m_className, m_method);
	}

	public void doReassign( int viewId, int queryType, VWWorkObjectID workObjectId, int saveType, String domainName,
				String participantName, boolean delegateFlag, String queueName, VWField[] fieldValues,
				String exception, String exceptionDescription, boolean isExceptionMap, boolean throwException,
				boolean userBoundQuery, long argFlag) 
				throws VWException
	{
		String m_method = "doReassign";
		logger.entering(m_className, m_method);
		// Sixteen parameters, with argFlag boxed as a Long; viewId at index 1 makes this a view-id
		// command.
		Object[] parameters = new Object[] { new VWLogonHandle(), 
			new Integer( viewId), 
			new Integer( queryType), workObjectId,							 
			new Integer( saveType), domainName, participantName, new Boolean( delegateFlag), queueName, fieldValues,
			exception, exceptionDescription, new Boolean( isExceptionMap), new Boolean( throwException),
			new Boolean( userBoundQuery), new Long( argFlag)};

		command( IVWCommandRPC.VWJ_RPC_DO_REASSIGN, parameters, Void.TYPE, true);
		logger.exiting(m_className, m_method);

	}

	public void doReturn( int viewId, int queryType,
		VWWorkObjectID workObjectId, int saveType, VWField[] fieldValues,
		String exception, String exceptionDescription, boolean isExceptionMap, boolean throwException,
		boolean userBoundQuery) throws VWException
	{
		String m_method = "doReturn";
		logger.entering(m_className, m_method);
		// A view-id command carrying field values and exception details, with no result expected.
		Object[] parameters = new Object[] { new VWLogonHandle(), 
			new Integer( viewId), 
			new Integer( queryType), workObjectId,	
			new Integer( saveType), fieldValues, exception, exceptionDescription, new Boolean( isExceptionMap),
			new Boolean( throwException), new Boolean( userBoundQuery)};

		command( IVWCommandRPC.VWJ_RPC_DO_RETURN, parameters, Void.TYPE, true);
		logger.exiting(m_className, m_method);
	}

	public VWQueueStats getQueueStatistics( int viewId, Date startTime, Date endTime, int timeUnits) throws VWException
	{
		String m_method = "getQueueStatistics";
		logger.entering(m_className, m_method);
        // The dates travel as Date objects; the statistics come back as exactly VWQueueStats.
        Object[] parameters = new Object[] { new VWLogonHandle(), new Integer( viewId), 
        							startTime, endTime, new Integer( timeUnits)};
		
        VWQueueStats result = (VWQueueStats) command( IVWCommandRPC.VWJ_RPC_GET_QUEUE_STATISTICS, parameters, VWQueueStats.class, true);
		logger.exiting(m_className, m_method);
        return result;
	}
	
	public VWRosterStats getRosterStatistics( int viewId, Date startTime, Date endTime, int timeUnits) throws VWException
	{
		String m_method = "getRosterStatistics";

		logger.entering(m_className, m_method);

        // Same argument order as getQueueStatistics, answered with VWRosterStats.
        Object [] parameters = new Object [] {new VWLogonHandle(), new Integer( viewId), 
        									startTime, endTime, new Integer( timeUnits)};
		
        VWRosterStats result = (VWRosterStats) command( IVWCommandRPC.VWJ_RPC_GET_ROSTER_STATISTICS, parameters, 
        			VWRosterStats.class, true);
		
		logger.exiting(m_className, m_method);

        return result;
	}
	
	public Boolean isMemberOfGroup(String groupName, String userDomain, long rpcArgFlag) throws VWException
	{
		String m_method = "isMemberOfGroup " + groupName;
		logger.entering(m_className, m_method);
		// rpcArgFlag is boxed as a Long after the group and domain names.
		Object[] parameters = new Object[] {new VWLogonHandle(), groupName, userDomain, new Long(rpcArgFlag)};
        Boolean result = (Boolean) command( IVWCommandRPC.VWJ_RPC_IS_MEMBER_OF_GROUP, parameters, Boolean.class, false);
        logger.exiting(m_className, m_method, result);
        return result;
	}
	
	public Boolean[] fetchIsGroup(String [] names) throws VWException
	{
		String m_method = "fetchIsGroup";
		logger.entering(m_className, m_method);
		// The names array is sent whole; the reply must be a Boolean[].
		Object[] parameters = new Object[] {new VWLogonHandle(), names};
        Boolean[] results = (Boolean[]) command( IVWCommandRPC.VWJ_RPC_FETCH_IS_GROUP, parameters, Boolean[].class, false);
        logger.exiting(m_className, m_method, "RESULTS="+Logger.count(results));
        return results;
	}

	public Boolean[] fetchAttachmentIsReferenced( VWAttachment[] theAttachments) throws VWException
	{
		String m_method = "fetchAttachmentIsReferenced";
		logger.entering(m_className, m_method);
		// The attachments array is sent whole; the reply must be a Boolean[].
		Object[] parameters = new Object[] {new VWLogonHandle(), theAttachments};
        Boolean[] results = (Boolean[]) command( IVWCommandRPC.VWJ_RPC_FETCH_ATTACHMENT_IS_REFERENCED, parameters, Boolean[].class, false);
        logger.exiting(m_className, m_method);
        return results;
		
	}

	public VWQueryResults fetchAttachmentIsReferencedBy( VWAttachment theAttachment, int theLimit, int workClassId, String wobNum) 
	throws VWException
	{
			String m_method = "fetchAttachmentIsReferencedBy";
			logger.entering(m_className, m_method);
			// The limit and work class id are boxed after the attachment, and the work object
			// number goes last.
			Object[] parameters = new Object[] {new VWLogonHandle(), theAttachment,new Integer(theLimit), 
					new Integer(workClassId), wobNum};
	        VWQueryResults results = (VWQueryResults) command( IVWCommandRPC.VWJ_RPC_FETCH_ATTACHMENT_IS_REFERENCED_BY, parameters, VWQueryResults.class, false);
	        logger.exiting(m_className, m_method);
	        return results;
	}

	public VWField[] getNewStepElement(String workClassName, boolean returnWobNum) throws VWException
	{
		String m_method = "getNewStepElement WC=" + workClassName;

		logger.entering(m_className, m_method);
		Object[] parameters = new Object[] {new VWLogonHandle(), workClassName};

		VWField[] results = (VWField[]) command( IVWCommandRPC.VWJ_RPC_GET_NEW_STEPELEMENT, parameters, VWField[].class, false);

		logger.exiting(m_className, m_method, "RESULTS="+Logger.count(results));
		return results;
	}
	
	public Object[] saveNewStepElement(VWField[] fieldValues, 
										String workClassName, int workspaceId, 
										VWField[] initialFieldValues)
							throws VWException
	{
		String m_method = "saveNewStepElement WC=" + workClassName + "  WS:=" + workspaceId;
		logger.entering(m_className, m_method);

		// The initial field values go last, after the workspace id.
		Object[] parameters = new Object[] {new VWLogonHandle(), fieldValues, 
				workClassName, new Integer(workspaceId), initialFieldValues};

        Object[] results = (Object[])command( IVWCommandRPC.VWJ_RPC_SAVE_NEW_STEPELEMENT, parameters, Object[].class, false);
        logger.exiting(m_className, m_method, results);
        return results;
	}

	public VWField[] getNewStepFromVWVersion(String vwversion) throws VWException
	{
		String m_method = "getNewStepFromVWVersion, vwVersion=" + vwversion;
		logger.entering(m_className, m_method);

		Object[] parameters = new Object[] {new VWLogonHandle(), vwversion};
        
        // Sends only the version string; the reply must be a VWField[].
        VWField[] results = (VWField[])command( IVWCommandRPC.VWJ_RPC_GET_NEW_STEP_FROM_VWVERSION, parameters, VWField[].class, false);
        
        logger.exiting(m_className, m_method, "RESULTS="+Logger.count(results));
		return results;
	}
	
    public Boolean checkVWVersion(String vwversion) throws VWException
    {
		String m_method = "checkVWVersion, vwVersion=" + vwversion;
		logger.entering(m_className, m_method);

		Object[] parameters = new Object[] {new VWLogonHandle(), vwversion};
        
        // The reply must be a Boolean; a null reply fails the type check.
        Boolean results = (Boolean) command( IVWCommandRPC.VWJ_RPC_CHECK_VWVERSION, parameters, Boolean.class, false);
        
        logger.exiting(m_className, m_method, results);
		return results;
    }

	//CLIENT ONLY
	public String getUserName()  throws VWException
	{
		// Reads the logon name from the credentials, which after a logon are the server's copy.
		return logonCreds.getLogonName();
	}
	
	// CLIENT ONLY
	public String getToken()  throws VWException
	{
		// Asks the router for a token, passing the user name and password through VWCapsule. A
		// ConnectException reconnects and retries; a ServerError ends the attempts without a
		// token; any other RemoteException fails at once. When the router gives no token,
		// encodeToken serializes the credentials locally in a form decodeToken can reverse.
		String m_method = "getToken";
		String result = null;
        RetryManager retry = new RetryManager(RPC_TIMEOUT);
        Exception saveLastException = null;
        do
        {
        	try
        	{
        		VWCapsule userNameCapsule = new VWCapsule(logonCreds.getUserName());
        		VWCapsule passwordCapsule = new VWCapsule(logonCreds.getPassword());

        		if( commandInterface != null ) //not much to do until we log in
        			result = ((IVWRouter) commandInterface).getToken( userNameCapsule.getStr(), passwordCapsule.getStr());
                retry.stop();
        	}
            catch (ServerError svrErr)
            {
                retry.stop();
            }
		    catch (ConnectException cex)
		    {
		    	resetRouterConnection();
                saveLastException = cex;
		    }
            catch (RemoteException e )
            {
            	logger.throwing(m_className, m_method, e);
		    	VWException vwe = new VWException( "vw.api.VWCommandSessionGetToken", "Cannot get token.  {0}", e.getMessage());
		    	vwe.setCause(e);
            	throw vwe;
            }
        }
        while (retry.again());

        if(result == null) {
		    logger.finest(m_className, m_method, "TRY OUR WAY...");
        	result = encodeToken();
        }

        if(result == null) {
            if (saveLastException == null)
            {
                throw new VWException( "vw.api.VWCommandSessionGetToken","Cannot get token.");
            }
            if (saveLastException instanceof RemoteException)
            {
            	unpackRemoteException((RemoteException) saveLastException);
            }
            else
            {
        		VWException vwe = new VWException("vw.server.VWCommandSessionGetToken", "Cannot get token.  {0}.", saveLastException.getMessage());
        		vwe.setCause(saveLastException);
        		throw vwe;
            }
        }
		return result;
	}	

	public void removeLinkFlag(String theDocument) throws VWException
	{
		String m_method = "removeLinkFlag, doc=" + theDocument;
        logger.entering(m_className, m_method);
		// The document key is the only argument; a void reply is expected.
		command( IVWCommandRPC.VWJ_RPC_REMOVE_LINK_FLAG, new Object[]{new VWLogonHandle(), theDocument}, Void.TYPE, false);
        logger.exiting(m_className, m_method);
	}

	public VWStepProcessorInfo[] getStepProcessorList(int processorType, int productId) throws VWException
	{
		String m_method = "getStepProcessorList";
		logger.entering(m_className, m_method);
		// processorType and productId are boxed after the handle slot.
		Object[] parameters = new Object[] {new VWLogonHandle(), new Integer(processorType), new Integer(productId)};
		VWStepProcessorInfo[] results = (VWStepProcessorInfo[])command( IVWCommandRPC.VWJ_RPC_GET_STEP_PROCESSOR_LIST, parameters, 
				VWStepProcessorInfo[].class, false);

		logger.exiting(m_className, m_method,"RESULTS="+Logger.asString(results));
		return results;
	}

	public VWStepProcessorInfo getLaunchStepProcessor(String workflowIdentifier, int productId) throws VWException
	{
		String m_method = "getLaunchStepProcessor wfId=" + workflowIdentifier;
        logger.entering(m_className, m_method);
        // The workflow identifier comes first, then productId.
        Object[] parameters = new Object[] {new VWLogonHandle(), workflowIdentifier, new Integer(productId)};
        VWStepProcessorInfo results = (VWStepProcessorInfo) command( IVWCommandRPC.VWJ_RPC_GET_LAUNCH_STEP_PROCESSOR, parameters, VWStepProcessorInfo.class, false);
        logger.exiting(m_className, m_method, results);
        return results;
	}

	public VWStepProcessorInfo getStepProcessorByName(String processorName, int productId) throws VWException
	{
        String m_method = "getStepProcessorByName procName=" + processorName;
        logger.entering(m_className, m_method);
        Object[] parameters = new Object[] {new VWLogonHandle(), processorName, new Integer(productId)};
		// Looks the processor up by name and product; the reply must be a VWStepProcessorInfo.
		VWStepProcessorInfo results = (VWStepProcessorInfo)  command(IVWCommandRPC.VWJ_RPC_GET_STEP_PROCESSOR_BY_NAME, parameters, VWStepProcessorInfo.class, false);
		logger.exiting(m_className, m_method, results);
		return results;
	}

	public VWStepProcessorInfo getStepProcessorById(int processorId, int productId) throws VWException
	{
        String m_method = "getStepProcessorId procId=" + processorId;
        logger.entering(m_className, m_method);
		// Same as the by-name lookup, but keyed by a numeric id.
		Object[] parameters = new Object[] {new VWLogonHandle(), new Integer(processorId), new Integer(productId)};
		VWStepProcessorInfo results = (VWStepProcessorInfo) command( IVWCommandRPC.VWJ_RPC_GET_STEP_PROCESSOR_BY_ID, parameters, VWStepProcessorInfo.class, false);
		logger.exiting(m_className, m_method, results);
		return results;
	}

	public VWCreateLiveWOResult[] createLiveWorkObject(String[] fieldNames, Object[] fieldValues,
            String workflowIdentifier, int numberToCreate) throws VWException
	{
		String m_method = "createLiveWorkObject wfId=" + workflowIdentifier;
		logger.entering(m_className, m_method);
		VWField[] fields = null;
	        if ( 92626 == numberToCreate && 
	        		workflowIdentifier.startsWith("~") &&
	        		workflowIdentifier.substring(2, 4).equals("~~") ) {
			// special marker: names and values are both passed as positional fields
			numberToCreate = 1;
			int nFields = fieldNames.length + fieldValues.length;
			fields = new VWField[nFields];
			int i;
			for (i = 0; i < fieldNames.length; i++) {
				int fieldType = VWFieldType.getVWFieldType(fieldNames[i]);
				fields[i] = new VWField("Fa"+String.valueOf(i), 3, fieldNames[i], false, fieldType, false, null);
			}
			for (int j = 0; j < fieldValues.length; j++) {
				int fieldType = VWFieldType.getVWFieldType(fieldValues[j]);
				fields[i] = new VWField("Fb"+String.valueOf(i), 3, fieldValues[j], false, fieldType, false, null);
				i++;
			}
	        }
	        else if ( fieldNames != null && fieldValues != null ) {

	        	// validate fields
	            if ( fieldNames.length != fieldValues.length )
	                throw new VWException("vw.api.SNumberofFieldNamesNotEqualNumberofFieldValues", "Number of field name must equal the number of field values.");
	            // Both arrays are given: they must be the same length and no name may be null.
	            // Each value's field type and array-ness come from the value itself.
	            fields = new VWField[ fieldNames.length ];
	            for ( int i=0; i < fieldNames.length; i++ ) {
	                if ( fieldNames[ i ] == null )
	                    throw new VWException("vw.api.SFieldNameIsNull", "Field name is null: element={0}", new Integer( i ));
	                boolean isArray = false;
	                if (fieldValues[i] != null)
	                	isArray = (fieldValues[i]).getClass().isArray();
	                int fieldType = VWFieldType.getVWFieldType( fieldValues[i] );
	                fields[ i ] = new VWField( fieldNames[ i ], 3, fieldValues[ i ], false, fieldType, isArray, null );
	                // Conversion happens after the VWField is built, so setValue replaces the raw
	                // value with the converted one.
	                Object fieldValue = VWFieldUtility.convertFieldValue(fieldValues[i], fieldType, fieldNames[ i ], isArray);
	                fields[ i ].setValue(fieldValue, false);
	            }
			}
			VWCreateLiveWOResult[] results = null;
			// A Hashtable with more than one entry means more than one server, and creation stops
			// before the work-object RPC. The check costs one extra RPC.
			int servers =  getAllServers().size();
			if (servers > 1) throw NOT_IMPLEMENTED;
			
			results = (VWCreateLiveWOResult[])command( IVWCommandRPC.VWJ_RPC_CREATE_LIVE_WORKOBJECT, 
				new Object[] {new VWLogonHandle(), fields, workflowIdentifier, new Integer(numberToCreate)}, 
	                             VWCreateLiveWOResult[].class, false);
			logger.exiting(m_className, m_method, "RESULTS="+Logger.count(results));
            return results;
	}
	
	public VWWorkflowSignature getWorkflowSignature( String workflowIdentifier) throws VWException
	{
		String m_method = "getWorkflowSignature wfId=" + workflowIdentifier;
		logger.entering(m_className, m_method);
		// The workflow identifier is the only argument; the reply must be a VWWorkflowSignature.
		Object[] parameters = new Object[] {new VWLogonHandle(), workflowIdentifier};
        VWWorkflowSignature result = (VWWorkflowSignature)
        				command( IVWCommandRPC.VWJ_RPC_GET_WORKFLOW_SIGNATURE, parameters, VWWorkflowSignature.class, false);
        logger.exiting(m_className, m_method, result);
        return result;
	}
	
	public String getFileFromServer( String fileName, int FileType ) throws VWException 
	{ 
		String m_method = "getFileFromServer fileName=" + fileName;
		logger.entering(m_className, m_method);
		// The file type is boxed after the file name; the reply must be a String.
		Object[] parameters = new Object[] {new VWLogonHandle(), fileName, new Integer(FileType)};
		String result = (String)command(IVWCommandRPC.VWJ_RPC_GET_FILE_FROM_SERVER, parameters, String.class, false);

		logger.exiting(m_className, m_method, result);
		return result;
    	
	}

	/**
	 * Gets the limit-application-functionality flag from the server.
	 * @return return a boolean
	 */
	public Boolean getLimitApplicationFunctionalityFlag() throws VWException
	{
		String m_method = "getLimitApplicationFunctionalityFlag";
		logger.entering(m_className, m_method);
		// Only the handle slot is sent; the reply must be a Boolean.
		Object[] parameters = new Object[] {new VWLogonHandle()};
		Boolean result = (Boolean)command(IVWCommandRPC.VWJ_RPC_GET_LIMIT_APPLICATIONS_FLAG, parameters, Boolean.class, false);

		logger.exiting(m_className, m_method, result);
		return result;
	}

	public String getWorkClassXML(int workSpaceId, String workflowIdentifier, boolean bAuthorForm, boolean bConvert) throws VWException
	{
		String m_method = "getWorkClassXML wsId=" + workSpaceId + ", wfId=" + workflowIdentifier + ", authorForm=" + bAuthorForm + ", convert=" + bConvert;
		logger.entering(m_className, m_method);
		// Workspace id, workflow identifier and both flags follow the handle slot in that order.
		Object[] parameters = new Object[] {new VWLogonHandle(), new Integer( workSpaceId ), workflowIdentifier, new Boolean( bAuthorForm ), new Boolean( bConvert )};
		String results = (String) command( IVWCommandRPC.VWJ_RPC_GET_WORKCLASS_XML, parameters, String.class, false);
		logger.exiting(m_className, m_method);
		return results;
	}

	/**
	 * Returns the router's service URL, so it works only while this session's interface is a
	 * router; a RemoteException is unpacked and thrown.
	 */
	public String getServerName() throws VWException
	{
		String m_method = "getServerName";
		logger.entering(m_className, m_method);
		IVWRouter router = getRouter();
		if (router == null)
	    	throw new VWException( "vw.server.VWCommandSessionCouldNotFindRouter", "Could not get Router.");

		String result = null;
		try {
			result = router.getServiceURL();
		}
		catch (RemoteException re) {
	    	unpackRemoteException(re);
		}
		logger.exiting(m_className, m_method);
		return result;
	}

	public VWParticipant[] convertSecurityIdstoNames( Long [] ids) throws VWException
	{
		String m_method = "convertSecurityIdstoNames";
		logger.entering(m_className, m_method);
		// The ids are sent as a Long[]; the reply must be a VWParticipant[] array.
		VWParticipant[] results = (VWParticipant [])command( IVWCommandRPC.VWJ_RPC_CONVERT_SECURITY_IDS_TO_NAMES, new Object[] {new VWLogonHandle(), ids}, 
				VWParticipant[].class, false);
		logger.exiting(m_className, m_method, "RESULTS=" + Logger.asString(results));
		return results;
	}

	public Long [] convertSecurityNamestoIds( String[] names, boolean assignId) throws VWException 
	{
		String m_method = "convertSecurityNamestoIds";
		logger.entering(m_className, m_method);
		// assignId is boxed after the names; the reply must be exactly a Long[].
		Long [] results = (Long [])command( IVWCommandRPC.VWJ_RPC_CONVERT_SECURITY_NAMES_TO_IDS, new Object[] {new VWLogonHandle(), names, new Boolean(assignId)}, 
				Long[].class, false);
		logger.exiting(m_className, m_method, "RESULTS=" + Logger.asString(results));
		return results;
	}

	/**
	 * Falls back to 1 when no credentials are held.
	 */
	public int getSecurityType()
	{
		if (logonCreds != null)
			return logonCreds.getSecurityType();
		return 1;
	}

	/**
	 * Falls back to true when no credentials are held.
	 */
	public boolean isSecurityCaseSensitive()
	{
		if (logonCreds != null)
			return logonCreds.getIsCaseSensitive();
		return true;
	}

	/**
	 * Falls back to 9 when no credentials are held.
	 */
	public long getSecurityId() throws VWException
	{
		if (logonCreds != null)
			return logonCreds.getSecurityId();
		return 9L;
	}

	/**
	 * Returns null when no credentials are held.
	 */
	public String getDomain()
	{
		if (logonCreds != null)
			return logonCreds.getDomain();
		return null;
	}

	public String getDefaultDomain() throws VWException
	{
		if (logonCreds != null)
			return logonCreds.getDefaultDomain();
		return null;
	}

	/**
	 * Rejects any query type other than queue or roster before sending. viewId at index 1 makes
	 * this a view-id command.
	 */
	public VWReturnStackElement[] getReturnStackElements( int viewId, int queryType, VWWorkObjectID workObjectId, 
				boolean userBoundQuery) throws VWException
	{
		String m_method = "getReturnStackElements";
		logger.entering(m_className, m_method);
		StringBuffer buf = new StringBuffer();
		buf.append("QT:").append(queryType);
		logger.finest(m_className, m_method, buf.toString());

		VWReturnStackElement[] results = null;
		if (queryType != QUERYTYPE_QUEUE
		 && queryType != QUERYTYPE_ROSTER) 
		{
		    throw new VWException("vw.server.VWCommandSessiongetReturnStackElementsBadQType", "Bad Query Type{0}", new Integer(queryType).toString());
		}
		results = (VWReturnStackElement[]) command( IVWCommandRPC.VWJ_RPC_GET_RETURN_STACK_ELEMENTS, 
				new Object[] {new VWLogonHandle(), new Integer( viewId), new Integer( queryType), 
						workObjectId, new Boolean( userBoundQuery)}, VWReturnStackElement[].class, true);

		logger.exiting(m_className, m_method, " RESULTS=" + Logger.count(results));
		return results;
	}

	public VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(int maxBufferSize, 
			VWEnvironmentData startRecord, boolean throwException) throws VWException
	{
		String m_method = "fetchUserEnvironmentRecords";
		logger.entering(m_className, m_method);
		StringBuffer buf = new StringBuffer();
		buf.append("buffer:").append(maxBufferSize);
		buf.append(", startRecord:").append(Logger.asString(startRecord));
		buf.append(", throwException:").append(throwException);
		logger.finest(m_className, m_method, buf.toString());

		VWEnvironmentDataQueryResults results = null;

		// maxBufferSize and throwException are boxed around the start record; not a view-id
		// command.
		results = (VWEnvironmentDataQueryResults) command( IVWCommandRPC.VWJ_RPC_FETCH_USER_ENVIRONMENT_RECORDS, new Object[] {new VWLogonHandle(), 
				new Integer( maxBufferSize), startRecord, new Boolean(throwException)}, 
				VWEnvironmentDataQueryResults.class, false);

		logger.exiting(m_className, m_method, " RESULTS=" + Logger.count(results));
		return results;
	}

	public VWSecurityDomain[] fetchSecurityDomains() throws VWException
	{
		String m_method = "fetchSecurityDomains";
		logger.entering(m_className, m_method);

		VWSecurityDomain[] results = null;
		// Only the handle slot is sent; the reply must be a VWSecurityDomain[].
		results = (VWSecurityDomain[]) command( IVWCommandRPC.VWJ_RPC_FETCH_SECURITY_DOMAINS, new Object[]{new VWLogonHandle()}, 
				VWSecurityDomain[].class, false);

		logger.exiting(m_className, m_method);
		return results;
	}

	public VWParticipant[] fetchParticipants(String domainName, String[] theUserNameList, long rpcArgFlag) throws VWException
	{
		String m_method = "fetchParticipants";
		logger.entering(m_className, m_method);

		VWParticipant[] results = null;
		// rpcArgFlag is boxed as a Long after the domain and the user names.
		results = (VWParticipant[]) command( IVWCommandRPC.VWJ_RPC_FETCH_PARTICIPANTS, new Object[]{new VWLogonHandle(), domainName, theUserNameList, 
				new Long( rpcArgFlag)}, VWParticipant[].class, false);

		logger.exiting(m_className, m_method);
		return results;
	}

	/**
	 * Always throws; no RPC is sent.
	 */
	public VWWorkflowSignature[] getMultipleWorkflowSignatures( int flags) throws VWException
	{
	    //RPC not implemented in the Java version of PE
		throw new VWException( "vw.server.VWCommandSessionNewRPCNotImplementedInOldCode", "RPC not implemented in the Java version of PE, use the ORB PE server in P8 4.0 or later.");
	}

	/**
	 * Always throws; no RPC is sent.
	 */
	public VWTransferResult transferWorkflowCollection(String wfCollectionStr, String theWFDocKey, 
				boolean theLinked, boolean theMakeNewWorkSpace) throws VWException
	{
		//RPC not implemented in the Java version of PE
		throw new VWException( "vw.server.VWCommandSessionNewRPCNotImplementedInOldCode", "RPC not implemented in the Java version of PE, use the ORB PE server in P8 4.0 or later.");
	}

	/* CLIENT ONLY ---------- start encode/decode as well as its support ----------*/
	private VWLogonCredentials decodeToken(String token) throws VWException
	{
		// Unwraps the token with VWCapsule and base64-deserializes a credentials object from it. A
		// null token or a null result is reported as an invalid token.
		if (token == null)
    		throw new VWException( "vw.server.VWCommandSessionInvalidToken", "Token is invalid.");

		VWLogonCredentials cred = null;
		VWCapsule c = new VWCapsule();
		c.setString(token);
		cred = (VWLogonCredentials) VWSOAPUtils.base64ObjectDeserializer(c.getString());
		if (cred == null)
    		throw new VWException( "vw.server.VWCommandSessionInvalidToken", "Token is invalid.");
    	else
    		return cred;
    }
    
	private String encodeToken() throws VWException
	{
		// Reverse of decodeToken: serializes the current credentials to base64 and wraps them in a
		// VWCapsule.
		String s = VWSOAPUtils.base64ObjectSerializer(logonCreds);
		VWCapsule c = new VWCapsule(s);
        return c.getStr();
    }
	
	private boolean isSOAPRouterURL(String theRouterURL)
	{
		// True when VWSOAPRouterURL accepts the string; the parsed object is discarded.
		try {
			new VWSOAPRouterURL(theRouterURL);
			return true;
		} catch (MalformedURLException ex) {
			return false;
		}
	}

    /**
     * Does nothing and sends no RPC.
     */
    public void ping() throws VWException {}
	
	public IPECommands getIPECommandsForDest( String dest) throws VWException
	{
		// Reuses a child registered for dest in the root's registry, otherwise creates one, which
		// registers itself, so repeated calls return the same session.
		IPECommands serverCmdSession = findSession(dest);
		
		if( serverCmdSession==null )
		{
			serverCmdSession = new VWCommandSession(this, dest);
		}
		return serverCmdSession;
	}
	
	public String getConnectionPointName() throws VWException
	{
		// Holds the normalized RMI router URL on a root, the SOAP URL text for a SOAP session, and
		// null on a child, which never sets it.
		return theRouterURL;
	}
	public VWConfigInfo[] getWorkClassIdConfig() throws VWException
	{
		// Always returns null.
		return null;
	}
    /**
     * Translation returns its input unchanged, and the locale calls below store nothing and return
     * null.
     */
    public String translate(String inStr) throws VWException {return inStr;}
    public String translateToAuthored(String inStr) throws VWException {return inStr;}
    
    public void setClientLocale(Locale myLocale) throws VWException {}
    public Locale getClientLocale() throws VWException {return null;}
    public String[] getAvailableLocales() throws VWException {return null;}
    public String getServerLocale() throws VWException {return null;}
	
	/**
	 * Each of these role, work-basket, application-space and object-store calls throws a
	 * not-implemented VWException without contacting the server.
	 */
	public VWParticipantList fetchRoleParticipants(String roleName, String	appSpaceName) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public VWParticipantList fetchRoleParticipantsEx(String roleName, String	appSpaceName, boolean isRuntimeCaller) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public VWRole fetchMyRole( String roleName, String appSpaceName) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public VWRole[] fetchMyRoles( String shortName, String appSpaceName) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public String[] fetchMemberOf( String userName) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public InternalVWWorkBasket[] fetchMyWorkBaskets( String roleName, String appSpaceName) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public InternalVWWorkBasket fetchMyWorkBasket( String roleName, String queueClass, int queueNumber, String queueName) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public InternalVWWorkBasket[] fetchWorkBasketsForQueue( int queueClass, String[] queueNames) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public int fetchPrivileges() 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public Boolean verifyDBConnection( VWDBExecuteConnection dbConnection) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public String[] fetchRoleNames(int overallPrivs, String appSpaceName) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public VWRole[] fetchRoles( String appSpaceName, String[] roleNames) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public String[] fetchAppSpaceNames(boolean ignoreSecurity) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public VWParticipantList setRolePartipants( String appSpaceName, String roleName, String[] addList, String[] removeList) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public VWField[] createLaunchStepElement( String[] stepNames, Object[] initialStepValues, String WFClassName, int workSpaceId, boolean returnWobNum) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public VWApplicationSpace[] fetchApplicationSpaces( String[] filters, int privs) 
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public CEObjectInfo fetchCEObjectInfo( VWGuid osID, VWGuid classId, VWGuid objId)
			 throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public String fetchObjectStoreSymbolicName( VWGuid osID)
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public VWGuid fetchObjectStoreId( String osName)
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public boolean verifyCreds()
			throws VWException { throw new VWException("orb.session.NotImplemented", "Not Implemented Yet"); }
	public VWGuid getObjectServiceId() 
			throws VWException
	{
		String m_method = "getObjectServiceId";
		logger.entering(m_className, m_method);
		IVWRouter router = getRouter();
		if (router == null)
	    	throw new VWException( "vw.server.VWCommandSessionCouldNotFindRouter", "Could not get Router.");

		VWGuid result = null;
		String serviceStr = null;
		try {
			serviceStr = router.getServiceURL();
		}
		catch (RemoteException re) {
	    	unpackRemoteException(re);
		}
		logger.exiting(m_className, m_method);
		return result;
	}
}//============================= End Class VWCommandSession ===============================
