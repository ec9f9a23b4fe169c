package filenet.vw.api;

import filenet.vw.base.UserContextInfo;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.base.VWLocale;
import filenet.vw.base.VWMailAuthenticator;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.Configuration;
import filenet.vw.server.IPECommands;
import filenet.vw.server.PECommandsFactory;
import filenet.vw.server.VWBootstrapURL;
import filenet.vw.server.VWCommandSession;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWField;
import filenet.vw.server.VWNoOnlineClassesException;
import filenet.vw.server.VWQueryResults;
import filenet.vw.soap.VWSOAPRouterURL;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.Session;

public final class VWSession   implements Serializable
{
    /**
     * A unique id that can be serialized.
     */
	private static final long serialVersionUID = 119619L;  

	/**
	 * Class name used for logging.
	**/
    private static final String 	m_className = "VWSession";


    /**
     * Versioning info used for support
     **/
    public static String     _get_FILE_DATE()        { return "$Date: 2010-10-13 00:20:58 GMT $"; }
    public static String     _get_FILE_AUTHOR()      { return "$Author: Alex Sample;0000000;asample@mail.example (asample) $"; }
    public static String     _get_FILE_REVISION()    { return "$Revision: /main/PUI_451_Int/PUI_460_Int/32 $"; }

    protected String serviceName;

    protected String m_originalCPName;

    protected int isolatedRegion;

    /**
     * Decide if data transfers will be dumped to a file or not.
    **/
    protected boolean auditOn = false; // when true, dump transfers to a file

    /**
     * The name to use on the xml for data transfers.
     */
    protected String auditFile;

    /**
     * User name specified on logon.
     */
    protected String userName;

    /**
     * Password specified on logon.
     */
    protected String pw;

    /**
     * User Info.
     */
    protected VWUserInfo userInfo = null;

    /**
     * Number of servers for this region.
     */
    protected int numServers = -1;

   /**
    * The ID indicating what product this session belongs to
    */
   protected int webAppId = 0;

    /**
     * Most recent queue cache.
     */
    protected String[] queueNameCache;

    /**
     * Most recent roster cache.
     */
    protected String[] rosterNameCache;

    /**
     * Session from the command layer for queue, roster, log sessions,
     * logon collaboration, library services, and document services.
     */
    protected IPECommands cmdSession = null;

    /**
     * Size of buffer to read from RMI call.
     **/
    protected static final int BUFFERSIZE = 2000000;

    /**
     * Left parenthesis character.
    **/
    protected static final String   lpar = "(";

    /**
     * Right parenthesis character.
    **/
    protected static final String   rpar = ")";
    //logger
    private static Logger logger = Logger.getLogger( "filenet.vw.api" );
    // Hardcoded reserved user ids
    private static final int USER_NONE            = 0;
    private static final int USER_ANYONE        = 1;
    private static final int  USER_UNDEFINED     = 6;
    private static final int USER_SERVICE_PROCESS = 5;
    private static final int USER_USER_DEFAULTS   = 7;
    private static final int USER_GROUP_DEFAULTS  = 8;
    private static final int USER_DEVICE_DEFAULTS = 9;
    private static final int USER_SYSTEM_DEFAULTS = 10;
    private static final int USER_SERVPROCTERM = 14;

    /**
     * Used to resolve USER_NONE fields.
    **/
    private static final String USTR_NONE           = "(NONE)";

    /**
     * Used to resolve USER_ANYONE fields.
    **/
    private static final String USTR_ANYONE         = "(ANYONE)";

    private static final String USTR_SERVICE = "ServiceProcess:System:System";
    /**
     * Used to resolve USER_USER_DEFAULTS, USER_GROUP_DEFAULTS, USER_DEVICE_DEFAULTS,
     * and USER_SYSTEM_DEFAULTS.
    **/
    private static final String USTR_INTERNAL_USER  = "(INTERNAL USER)";

    /**
     * Default Network Connection Point name.
    **/
    protected String NCHServerName = null;

    /**
     * Default Network Connection Point domain.
    **/
    protected String NCHServerDomain = null;

    /**
     * Default Network Connection Point organization.
    **/
    protected String NCHServerOrganization = null;

    /**
     * Delimiter.
    **/
    protected static final String DELIM = ":";

    /**
     * Cached security list used to convert user names and ids.
    **/
    protected transient VWSecurityList secList = null;
    protected transient VWEnvironmentDataList envDataList = null;

    /**
     * Cache of participants keyed by user id.
    **/
    protected transient Hashtable participantHashtable = null;

    /**
     * Queue classifications.
    **/
    public static final int QUEUE_PROCESS           = 0x0001;
    public static final int QUEUE_USER_CENTRIC      = 0x0002;
    public static final int QUEUE_SYSTEM            = 0x0004;
    /**
     * It should only be used by people who understand the security
     * impact.  It allows all queue info to be read regardless of security.
     */
    public static final int QUEUE_IGNORE_SECURITY   = 0x0010;
    public static final int QUEUE_USER_CENTRIC_FOR_USER_ONLY  = 0x0020;

    /**
     * Production system web applications     
    **/
    public static final int PRODUCT_PW       		= 0x0001;
    public static final int PRODUCT_BPS       		= 0x0002;
    public static final int PRODUCT_OPEN_CLIENT     = 0x0004;
    public static final int PRODUCT_CUSTOM     		= 0x0008;

    /**
     * Web applications
    **/
    public static final int WEBAPP_NONE               = 0x0000;
    public static final int WEBAPP_WORKPLACE          = 0x0001;
    public static final int WEBAPP_WEB_WORKFLO        = 0x0002;
    public static final int WEBAPP_OPEN_CLIENT        = 0x0003;
    public static final int WEBAPP_COLLABORATION      = 0x0004;
    public static final int WEBAPP_WCM      		   	  = 0x0005;
    public static final int WEBAPP_RECORDS_MANAGER    = 0x0006;
    public static final int WEBAPP_WORKPLACE_XT       = 0x0007;
    public static final int WEBAPP_ECM_WIDGETS_LOTUS_MASHUPS = 0x0008;
    public static final int WEBAPP_ECM_WIDGETS_BUSINESS_SPACE = 0x0009;
    public static final int WEBAPP_CUSTOM             = 0x0064;

    /**
     * Database flags
    **/
    public static final int DATABASE_ORACLE   = 0x0001;
    public static final int DATABASE_SQL2000  = 0x0002;
    public static final int DATABASE_DB2      = 0x0003;

    /**
      * new internal sql2000 (IntegratedSecurity)
    **/
    protected static final int DATABASE_SQL2000_INT  = 0x0004; 

    /**
      * new internal db2 (IntegratedSecurity)
    **/
    protected static final int DATABASE_DB2_INT  = 0x0005; 

     /**
      * new scsa  (odbc)
    **/
    public static final int DATABASE_SQL2000ODBC  = 0x0006; 

    /**
     * Queue | Roster Attribute flags
    **/
    public static final int ATTRIBUTES_SYSTEM   = 0x0001;
    public static final int ATTRIBUTES_REGION   = 0x0002;

    /**
     * Security type
    **/
    public static final int DS_TYPE_SEC   = 0x0000;
    public static final int DS_TYPE_LDAP   = 0x0001;
    /**
     * Workflow Milestone Query flags.
    **/
    public static final int MILESTONE_QUERY_WORKOBJECT_NUMBER  = 0;
    public static final int MILESTONE_QUERY_WORKFLOW_NUMBER    = 1;

    /**
     * Find Users/Groups flags.
     */
    public static final int SEARCH_TYPE_NONE           = 0x0000;
    public static final int SEARCH_TYPE_CUSTOM         = 0x0001;
    public static final int SEARCH_TYPE_PREFIX_MATCH   = 0x0002;
    public static final int SEARCH_TYPE_SUFFIX_MATCH   = 0x0003;
    public static final int SEARCH_TYPE_CONTAINS       = 0x0004;

    public static final int SORT_TYPE_NONE             = 0x0000;
    public static final int SORT_TYPE_ASCENDING        = 0x0001;
    public static final int SORT_TYPE_DESCENDING       = 0x0002;

    public static final int SERVER_FILE_SCHEMA   = 0x0001;
    public static final int SERVER_FILE_TRANSFORM   = 0x0002;

    /**
     *  Workflow Signature Flags
     */
	public static final int ALL_WORKFLOW_SIGNATURES = 0x0000;
	public static final int RECEIVE_WORKFLOW_SIGNATURES = 0x0001;
	public static final int PARTNERLINK_SIGNATURES = 0x0002;
	
    /**     
	 * Administrator privilege
	**/
    public static final int PRIVILEGES_ADMINISTRATOR = 0x0001;

    /**
	 * System Configuration privilege
	**/
    public static final int PRIVILEGES_CONFIGURATION = 0x0002; 

    /**
	 * Read access for Application Spaces
	 */
	public static final int ACCESS_READ_APPLICATIONSPACE  = 0x0000;
	/**
	 * Write access for Application Spaces
	 */
	public static final int ACCESS_WRITE_APPLICATIONSPACE  = 0x0001;
	/**
	 * Ignore security for Applications Spaces
	 */
	public static final int ACCESS_IGNORE_APPLICATIONSPACE_SECURITY  = 0x0002;
	/**
	 * Specifies that only a list of Application Spaces is returned
	 */
	public static final int APPLICATIONSPACE_ONLY = 0x0000;
	/**
	 * Specifies to return the list of Application Spaces and the roles 
	 * defined for those Application Spaces 
	 */
	public static final int APPLICATIONSPACE_INCLUDING_ROLES = 0x0001;
	/**
	 * Specifies to return the list of Application Spaces, the roles defined
	 * for those Application Spaces, and the role members of the roles defined for
	 * those application spaces  
	 */
	public static final int APPLICATIONSPACE_INCLUDING_ROLE_MEMBERS = 0x0002;
    
    /**
     * Flag to dump the xml returned by the server.
     */
    protected static final boolean DUMP_XML_FROM_SERVER = false;

    /**
     * Id used by BPS to indicate this field is UNASSIGNED.
     */
    private static final int UNASSIGNED_USER_ID = 9;


    private static final int KEY_MASK = 0;


    protected transient String objectStoreSymbolicName = null;

    protected VWGuid objectStoreId = null;



    /**
     * constructor
     */
    public VWSession()
    {
    }

    /**
     * A single argument VWsession constructor
     * @param urlString the logon url
     * @exception VWException
     * 
     *  Constructs VWSession object based on logon string.
     */
    public VWSession(String urlString) throws VWException
    {
		logon(urlString);            // perform the logon
    }

    /**
     * Class constructor. Used to construct and logon a session on a specified Process Server.
     * 
     * @param theUserName       The name of the user logging on the session.
     * @param thePassword       The password for the user logging on the session.
     * @param theNCHName String name of the Network Connection Point
     * @exception VWException
     *         
     * 
     * Constructs VWSession object based on logon string.
    **/
    public VWSession( String theUserName, 
					  String thePassword, 
					  String theNCHName ) throws VWException
    {
        logon( theUserName, thePassword, theNCHName );
    }


    /**
     * Class constructor. Used to construct and logon a session on a specified Process Server.
     * 
     * @param theSecDomainName the security domain to use for this logon.
     * @param theUserName       The name of the user logging on the session.
     * @param thePassword       The password for the user logging on the session.
     * @param theNCHName String name of the Network Connection Point
     * @exception VWException
     * 
     *         
     * 
     * Constructs VWSession object based on input parameters representing the user,
     * its password and the connection point.
    **/
    public VWSession(   String theSecDomainName,
                   		String theUserName, 
					  	String thePassword, 
					  	String theNCHName ) throws VWException
    {
        logonByDomain( theSecDomainName, theUserName, thePassword, theNCHName );
    }

    /**
     * Logon to Process.
     * 
     * @param theUserName  The name of the user logging on the session.
     * @param thePassword  The password for the user logging on the session.
     * @param theNCHName The connection point name to use.
     * @exception VWException
     * 
     *          
     * 
     * Uses the argument string to try to connect to the server/port combination.
    **/
    public void logon( String theUserName, String thePassword, String theNCHName ) throws VWException
    {
        logonByDomain( null, theUserName, thePassword, theNCHName, 0 );
    }

    /**
     * Logon to Process using a url.
     * 
     * @param urlString the url of the server connection.
     * @exception VWException
     * 
     * Uses the argument string to try to connect to the server/port combination.
    **/
    public void logon(String urlString) throws VWException
    {
    	String m_method = "logon(viaUrl):" + urlString;

    	VWTimerLog timer = new VWTimerLog(m_method);

    	try
    	{
    		// m_originalCPName is set before the null check, so a failed call still leaves the bad
    		// value in place for toString.
    		m_originalCPName = urlString;
            if (urlString == null )
            {
                throw new VWException( "vw.api.SConnectionPointNull", "The connection point name is null. ");
            }
            urlString = formulateURLForBootstrap( urlString );

            cmdSession = PECommandsFactory.getPECommandsFromURL(urlString);

            userName = cmdSession.getUserName();
            isolatedRegion = cmdSession.getIsolatedRegion();
            // With a URL logon, serviceName is the whole bootstrap URL. The domain logons derive
            // it with serviceDestination instead.
            serviceName = urlString;
            
            if (logger.isFinest())
            {
            	 logger.finest( m_className, m_method, "logon(viaUrl) -- " + userName + ", m_originalCPName="+m_originalCPName+", serviceName=" + serviceName + ",region=" + Integer.toString( isolatedRegion )  + ", url=" + urlString);
            }
    	}
    	finally
    	{
    		timer.stop();
    	}
    }

    /**
     * Logon to Process using a security domain.
     * 
     * @param theSecDomainName the security domain to use for this logon.
     * @param theUserName  The name of the user logging on the session.
     * @param thePassword  The password for the user logging on the session.
     * @param theNCHName The connection point name to use.
     * @exception VWException
     * 
     *          
     * 
     * Uses the argument string to try to connect to the server/port combination.
    **/
    public void logonByDomain(  String theSecDomainName,
                           		String theUserName, 
						     	String thePassword, 
							    String theNCHName ) throws VWException
    {
        // The public domain logon sends flag 65537. The plain three-argument logon sends 0
        // instead.
        logonByDomain(  theSecDomainName,
                   		theUserName, 
					 	thePassword, 
						theNCHName, 
						65537L );
    }

    /**
     * Logon to Process.
     * 
     * @param theSecDomainName the security domain to use for this logon.
     * @param theUserName  The name of the user logging on the session.
     * @param thePassword  The password for the user logging on the session.
     * @param theNCHName The connection point name to use.
     * @param argFlag logon option flags
     * @exception VWException
     * 
     *          
     * 
     * Uses the argument string to try to connect to the server/port combination.
    **/
    private void logonByDomain(  	String theSecDomainName,
                        			String theUserName, 
						     		String thePassword, 
							    	String theNCHName,
                        			long argFlag) throws VWException
    {
    	// m_originalCPName keeps the name exactly as the caller passed it, before bootstrap
    	// rewriting. toString and getRouterURL report this value, not the rewritten one.
    	m_originalCPName =theNCHName;
    	String m_method = "logonByDomain:" + theUserName +":" +m_originalCPName;
    	VWTimerLog timer = new VWTimerLog(m_method);

    	try
    	{
            userName = theUserName;
            pw = thePassword;
            // An empty password does not stop the logon here. At finest logging an exception is
            // only logged so the call site can be traced, and the server decides whether to accept
            // the logon.
            if (logger.isFinest() && (thePassword == null || thePassword.length() == 0) )
            {
        		Exception ex = new Exception( "VWSession.logon called with empty password!!" );
        		logger.throwing( m_className, m_method, ex );
            }
            if (theNCHName == null )
            {
                throw new VWException( "vw.api.SConnectionPointNull", "The connection point name is null. ");
            }
            // The null check must come before this call, because formulateURLForBootstrap passes
            // the name to URL parsers.
            theNCHName = formulateURLForBootstrap( theNCHName );
            
            cmdSession = PECommandsFactory.getPECommands(  theSecDomainName,
				                theUserName, 
								thePassword, 
								theNCHName );
            // userName is replaced by the name the server reports. It may differ in form from the
            // name the caller passed, and getRoster and fetchMyRoles use this reported value.
            userName = cmdSession.getUserName();
            isolatedRegion = cmdSession.getIsolatedRegion();
            serviceName = VWCommandSession.serviceDestination( theNCHName );

            if (logger.isFinest())
            {
           	 logger.finest( m_className, m_method, "logon -- " + userName + ", m_originalCPName="+m_originalCPName+", serviceName=" + serviceName + ",region=" + Integer.toString( isolatedRegion )  +",full url="+theNCHName);
            }
    	}
    	finally
    	{
    		timer.stop();
    	}
    }

    /**
     * Unified Logon to Process.
     * 
     * @param theToken    The token in which to get the user information.
     * @param theNCHName The connection point name to use.
     * @exception VWException
     * 
     *          
     * 
     * Uses the argument string to try to connect to the server/port combination.
    **/
    public void logonWithToken(  String theToken, 
							     String theNCHName ) throws VWException
    {
    	String m_method = "logonWithToken:" + theNCHName;

        // Only a null token is rejected. An empty string is passed on to the command layer.
        if (theToken == null )
        {
        	throw new VWException( "vw.api.nullToken", "The token is null.  Unified Logon is no longer supported.");
        }

        m_originalCPName =theNCHName;
        
        theNCHName = formulateURLForBootstrap( theNCHName );        
        cmdSession = PECommandsFactory.getPECommands( null, theToken, null, theNCHName );
        userName = cmdSession.getUserName();
        isolatedRegion = cmdSession.getIsolatedRegion();
        serviceName = VWCommandSession.serviceDestination( theNCHName );
        if (logger.isFinest())
        {
            	 logger.finest( m_className, m_method, "logon -- " + userName + ", m_originalCPName="+m_originalCPName+", serviceName=" + serviceName + ",region=" + Integer.toString( isolatedRegion )  + ", url="+ theNCHName);
        }
    }

    /**
     * Get a roster with the requested name
     * @param   rosterName name of the roster to open
     * @return  VWRoster roster with the specified name
     * @exception   Exception   if roster not found
     * 
     * 
     * looks for the roster name in the list of roster names.  Creates a
     * PERoster object with the rosterName and returns it.
    **/
    public VWRoster getRoster( String rosterName ) throws VWException
    {
        int trycount = 0;
    	if (rosterName == null )
    	{
    		throw new VWException( "vw.api.SRosterNameNull", "The roster name is null.");
    	}
        checkSession();

        boolean found = false;
		trycount = 0;
		// Makes at most two passes. The first pass uses the cached roster names, if any. The
		// second pass always fetches a fresh list, so a roster created since the cache was filled
		// can still be found. If neither pass matches, the call throws.
		while (( found == false ) && ( trycount < 2 ))
		{
			if ((rosterNameCache == null) || (trycount == 1))
				rosterNameCache = getRosterNames();

			trycount++;

			for (int i = 0 ; i < rosterNameCache.length ; i++ )
			{
				if ( rosterName.equals( rosterNameCache[i] ))
				{
					found = true;
					break;
				}
			}

            // A caller may give either the authored name or its translation for the client locale.
            // Both are accepted, and translateToAuthored below turns the name back into the
            // authored form the server expects.
            if ( found == false )
            {
                for (int i = 0 ; i < rosterNameCache.length ; i++ )
                {
                    if ( rosterName.equals( translate( rosterNameCache[i] )))
                    {
                        found = true;
                        break;
                    }
                }
            }
		}

        if (found == false)
        {
            throw new VWException( "vw.api.SRosterNameInvalid",
                                   "The roster name {0} is not valid for this session.",
                                   rosterName );
        }

        VWRoster rosterSession = new VWRoster(translateToAuthored(rosterName), this );
        rosterSession.setConfigInfo(findConfig( rosterName, false ));
        return rosterSession;
    }

    /**
     * Gets the queue with the requested name
     * @param   queueName The name of the queue to return.
     * @return  VWQueue The queue with the name specified.
     * @exception   Exception
     * 
     * 
     * looks for the queue name in the list of queue names.  Creates an
     * VWQueue object with the Name and returns it.
    **/
    public VWQueue getQueue( String queueName ) throws VWException
    {
    	if (queueName == null || queueName.length() == 0)
    	{
    		throw new VWException( "vw.api.SQueueNameNull", "The queue name is null or empty.");
    	}
        String   			m_method = "getQueue:"+queueName;
        logger.entering( m_className, m_method );

        try
        {
            checkSession();


            int 		queueType = 0;
            int			queueServer = 0;
            VWConfigInfo queueConfig = null;
            boolean 	found = false;
            int			serverId = 0;
            int trycount = 0;
            boolean isConnectorQueue = false;

            // Uses the same two-pass cache refresh as getRoster. A name matches in any of four
            // ways: exactly; by its translation; as a subscripted entry such as "Q(2)" starting
            // with the given name; or by a translation that starts with the given name.
            while (( found == false ) && ( trycount < 2 ))
            {
                if ((queueNameCache == null) || (trycount == 1))
                    queueNameCache = cmdSession.getQueueNames( true, false );

                trycount++;

                for (int i = 0 ; i < queueNameCache.length ; i++ )
                {       
                	if(queueNameCache[i].equals(queueName) || 
                	translate( queueNameCache[i] ).equals( queueName ) ||
                	(queueNameCache[i].endsWith( rpar ) && queueNameCache[i].startsWith( queueName )) ||
                	translate( queueNameCache[i] ).startsWith( queueName ))
                    {
                        found = true;
                        queueConfig = findConfig( queueName, true );
                        if (queueConfig != null)
                        {
                            queueType = queueConfig.getQueueType();
                            // Process queues take no server subscript. For example, a name like
                            // "P(1)" whose config is a process queue is rejected.
                            if (( QUEUE_PROCESS == queueType ) && ( queueName.endsWith( rpar )))
                            {
                                throw new VWException( "vw.api.SQueueInvalidServerSub", "The queue type does not support a server subscript." );
                            }
                            queueServer  = queueConfig.getServerId();
              				isConnectorQueue = queueConfig.getIsConnectorQueue();                            
                        }
                        else
                        {
                            // Looks the queue up again with a "(0)" subscript. For example,
                            // "Inbox" becomes "Inbox(0)", the form under which subscripted queues
                            // are configured.
                            String tmpQueueName = queueName + lpar + 0 + rpar;
                            queueConfig = findConfig( tmpQueueName, true );
                            if (queueConfig == null)
                            {
                                throw new VWException( "vw.api.SQueueWithServerSubNotFound",
						       "User Information may need to be updated. Queue not found: \"{0}\".",
						       tmpQueueName );
                            }
                            queueServer  = queueConfig.getServerId();
                            queueType  = queueConfig.getQueueType();
               				isConnectorQueue = queueConfig.getIsConnectorQueue();                            
                        }
                        if(queueName.endsWith( rpar ) )
                        {
                            serverId = getQueueServerNum( queueName );
                            // A config server id of -1 accepts any subscript. Otherwise the
                            // subscript in the name must equal the configured server id.
                            if (queueServer != serverId && queueServer != -1)
                            {
                                throw new VWException( "vw.api.SQueueWrongServerSub",
                                                       "Queue \"{0}\" was not found on server \"{1}\".",
                                                       queueName,
                                                       serverId );
                            }
                            // After the subscript is checked, VWQueue is built with server id -1,
                            // not with the caller's subscript.
                            serverId = -1;      // do not keep the subscript
                        }
                        break;
                    }
                }
            }

            if (found == false)
            {
                throw new VWException( "vw.api.SQueueNameInvalid",
                                       "The queue name \"{0}\" is not valid for this session.",
                                       queueName );
            }
            VWQueue queueSession = new VWQueue(translateToAuthored(queueName),
                                               this,
											   queueType, serverId,
                                               isConnectorQueue);
            queueSession.setConfigInfo(queueConfig);
            return queueSession;
        }
        finally
        {
            logger.exiting( m_className, m_method );
        }
    }

    /**
     * Makes sure this session is logged on.
     * @exception   VWException if cmdSession is null
     * 
     * 
    **/
    protected void checkSession() throws VWException
    {
        if ( cmdSession == null )
        {
            throw new VWException( "vw.api.SNoLogon", "No logged-on session exists." );
        }
    }

    /**
     * Gets the userName this service session represents.
     * @return  the userName this service session represents
     * 
     * 
     * Used internally by queue sessions and roster sessions
     * to determine if the creating service session is still valid
    **/
    protected String getUserName()
    {
        return userName;
    }

    /**
     * Gets the workspace timestamp from the configuration info.
     * @return  the workspace timestamp
     * @exception   VWException
     * 
     * 
    **/
    protected long getWsTimeStamp() throws VWException
    {
        VWConfigResult configmap = cmdSession.getConfigInfo( false );
        return configmap.getWsTimeStamp();
    }

    /**
     * Determines if this object represents a logged in PTS session.
     * @return  true if the service session represents a logged in session
     * 
     * 
     * Will return true if this service is logged in to PTS and ready for use.
    **/
    public boolean isLoggedOn()
    {
        return ( cmdSession != null );
    }

    /**
     * Logoff from VWSession.
     * @exception   Exception
     * 
     * 
     * 
     * calls logoff on the command session and then sets the session to null.
     * Errors during logoff are ignored.
    **/
    public void logoff() throws VWException
    {
    	String m_method = "logoff";
        // Logoff errors are swallowed, and the session is always cleared. After this, isLoggedOn
        // is false and any call that checks the session throws vw.api.SNoLogon.
        try
        {
            checkSession();
            cmdSession.logoff();
        }
        catch (Exception ex)
        {
        }   
    
        cmdSession = null;
        if (logger.isFinest())
        {
        	logger.finest( m_className, "logoff", "completed." );
        }
    }

    /**
     * Returns a list of queue names.
     * @param   includeSystem specifies if the list include system queues or not
     * @return  String[] of the system queues
     * 
     * 
     * Calls the appropriate command session to get the appropriate queues for this service session
    **/
    public String[] getQueueNames( boolean includeSystem ) throws VWException
    {
        checkSession();

        return cmdSession.getQueueNames( includeSystem, false );
    }

    /**
     * Retrieve queue names filtered by the requested flags.
     * @param   fetchFlag int specifying what to return. Can be any of the QUEUE
     *              flags, or their combinations.
     * @return  String[] containing queue names
     * @exception   Exception
     * 
     * 
     * 
     *  returns the queue names filtered by the specified flags
    **/
    public String[] fetchQueueNames( int fetchFlag ) throws VWException
    {
        checkSession();

        String[] result = null;


        boolean ignoreSecurity = false;
        int serverId = 0;
        int qserverId = 0;
        if ((fetchFlag & QUEUE_IGNORE_SECURITY) == QUEUE_IGNORE_SECURITY)
        {
            ignoreSecurity = true;
        }
        String[] queueNames = cmdSession.getQueueNames( true, ignoreSecurity );
        Vector temp = new Vector();
        int type = 0;
        for ( int i = 0 ; i < queueNames.length ; i++ )
        {
            type = findQueueType( queueNames[i] );
            // Type 3 carries both the process and user-centric bits. It is reported as
            // QUEUE_SYSTEM, so a filter that asks only for user-centric or process queues does not
            // pick it up.
            if ( type == 3 )
            {
            	type = QUEUE_SYSTEM;
            }
    		// With QUEUE_USER_CENTRIC_FOR_USER_ONLY, a user-centric queue is kept only when its
    		// subscript equals serverId, which is always 0 here. For example, "Inbox(0)" is kept.
    		// A name with no subscript gives -1 and is dropped.
    		if (((type & QUEUE_USER_CENTRIC) == QUEUE_USER_CENTRIC) &&
    	        ((fetchFlag & QUEUE_USER_CENTRIC_FOR_USER_ONLY) == QUEUE_USER_CENTRIC_FOR_USER_ONLY))
            {
    			qserverId = getQueueServerNum( queueNames[i] );
                if (qserverId == serverId)
                {
                    temp.addElement( queueNames[i] );
                }
		    }   
            else if (( type & fetchFlag ) > 0 )
            {
                temp.addElement( queueNames[i] );
            }
        }

        result = new String[ temp.size() ];
        temp.copyInto( result );
        return translateStrArray( result );
    }

    /**
     * Returns a list of roster names.
     * @return  String[] of all rosters
     * 
     * @exception VWException
     * 
     * calls cmdSession to get all the roster names this service session can access
    **/
    public String[] getRosterNames() throws VWException
    {
        checkSession();

        return cmdSession.getRosterNames( false );  
    }

    /**
     * Returns list of roster names
     * @param ignoreSecurity ignore roster level security.
     * @return  String[] of all rosters
     * 
     * @exception VWException
     */
    public String[] fetchRosterNames( boolean ignoreSecurity ) throws VWException
    {
        checkSession();

        String[] tmp = cmdSession.getRosterNames( ignoreSecurity );
        
        return translateStrArray(tmp);
    }

    /**
     * Returns a list of all WorkClass names that can be launched in this catalog
     * @return String[] of work class names
     * 
     * @exception VWException
     * 
     */
    public String[] fetchLaunchableWorkClassNames() throws VWException
    {
    	checkSession();
    	String[] serverClassList = cmdSession.getWorkClassNames(false, null);
    	// We do not allow launching of special WorkObject's like WorkObject, WorkObjectEx, and CaseWorkObject.
    	Vector filteredClassListVec = new Vector();
    	for (int i=0; i<serverClassList.length; i++)
    	{
    		// The base classes WorkObject, WorkObjectEx and CaseWorkObject are never launchable,
    		// so they are removed from the list.
    		if(!(serverClassList[i].equals("WorkObject") || serverClassList[i].equals("WorkObjectEx") || serverClassList[i].equals("CaseWorkObject")))
    		{
    			filteredClassListVec.add(serverClassList[i]);
    		}
    	}
    	String[] resultClassArray = new String[filteredClassListVec.size()];
    	filteredClassListVec.copyInto(resultClassArray);
    	return translateStrArray(resultClassArray);
    }

    /**
     * Returns a list of all allowed WorkClass names
     * @param ignoreSecurity ignore WorkClass security.
     * @return String[] of work class names
     * 
     * @exception VWException
     * 
     */
    public String[] fetchWorkClassNames( boolean ignoreSecurity ) throws VWException
    {
        checkSession();
        String[] serverClassList = fetchWorkClassNames(ignoreSecurity, null);
    	// Leave out special WorkObject's like WorkObject, WorkObjectEx, and CaseWorkObject.
    	Vector filteredClassListVec = new Vector();
    	for (int i=0; i<serverClassList.length; i++)
    	{
    		if(!(serverClassList[i].equals("WorkObject") || serverClassList[i].equals("WorkObjectEx") || serverClassList[i].equals("CaseWorkObject")))
    		{
    			filteredClassListVec.add(serverClassList[i]);
    		}
    	}
    	String[] resultClassArray = new String[filteredClassListVec.size()];
    	filteredClassListVec.copyInto(resultClassArray);
    	return translateStrArray(resultClassArray);

    }

    /**
     * Returns a list of allowed WorkClass names
     * @param ignoreSecurity ignore WorkClass security.
     * @param inheritFromWorkClassName optional work class the returned classes inherit from
     * @return String[] 
     * @exception VWException
     * 
     */
    public String[] fetchWorkClassNames( boolean ignoreSecurity, String inheritFromWorkClassName) throws VWException
    {
        checkSession();

        // send null if this is an empty string
        if (inheritFromWorkClassName != null && inheritFromWorkClassName.length() == 0)
        {
        	// An empty inheritance name is sent as null, so both mean no base class filter.
        	inheritFromWorkClassName = null;
        }
        return cmdSession.getWorkClassNames( ignoreSecurity, inheritFromWorkClassName);

    }


    /**
     * Identifies the current level of the VWSession object.  Always return 2.0.
     * @return  String with the current VWSession version "2.0"
    **/
    public String getCurrentVersion()
    {
        return "2.0";
    }

    /**
     * Returns the user ID for the name provided.  Best if not used except for debugging.
     * @param   aUserName user name to retrieve
     * @return  int userId for the user provided
     * 
     * 
     * If the name provided is one of the system reserved names, will return
     * those hard coded values.
     * Otherwise will get the entire security list from PTS, then find the requested user.
     * An exception is thrown if the user name is not found.
    **/
    public int convertUserNameToId( String aUserName ) throws VWException
    {
        checkSession();
        if ((aUserName == null) || (aUserName.length() == 0))
        {
            throw new VWException( "vw.api.SConvertUserNameNull",
				   "convertUserNameToId, User name was null or empty" );
        }
        int result = -1;
        // Reserved names map to fixed ids without contacting the server. Note that "(INTERNAL
        // USER)" always maps to USER_USER_DEFAULTS, even though several ids map back to that same
        // name.
        if (USTR_NONE.equals( aUserName ))
        {
            return USER_NONE;
        }
        else if (USTR_ANYONE.equals( aUserName ))
        {
            return USER_ANYONE;
        }
        else if (USTR_SERVICE.equals( aUserName ))
        {
            return USER_SERVICE_PROCESS;
        }
        else if (USTR_INTERNAL_USER.equals( aUserName ))
        {
            return USER_USER_DEFAULTS;
        }
        // The security list is built once and cached for the session. It is list type 3 for the
        // current user. updateAPIUserCache clears it so the next lookup rebuilds it.
        if ( secList == null )
        {
        	secList = new VWSecurityList( this, BUFFERSIZE, 3, userName, cmdSession.getSecurityId(), null, null, 0, 0, 0, false );        	
        }
        if ( secList != null )
        {
        	Long ret;
        	// A security type of 0 or below means non-LDAP. That path looks names up with a
        	// case-insensitive match. LDAP follows the server's case sensitivity setting.
        	if ( cmdSession.getSecurityType()  <= 0) 
        	{
        		ret = secList.findId( aUserName, true );
        	}
        	else
        	{
        		ret = secList.findLDAPId(  aUserName, cmdSession.isSecurityCaseSensitive() );
        	}
        	if (ret != null)
        	{
        		result= ret.intValue();
        	}
        }
        if (result == -1)
        {
            throw new VWException( "vw.api.SConvertUserNameToIdNotFound",
				   "convertUserNameToId, User name {0} not found.",
				   aUserName );
        }
        return result;
    }

    /**
     * Returns the user name for the user ID provided.  Best if not used except for debugging.
     * @param   aUserId user Id of the user to retrieve
     * @return  String user name of the requested user
     * 
     * 
     * If the user Id provided is one of the system reserved id's, will return
     * those hard coded values.
     * Otherwise will get the entire security list from PTS, then find the requested user.
     * will return the user's name
     * If for some reason the user does not have permission to the security list
     * an exception will be thrown.
    **/
    public String convertIdToUserName( int aUserId ) throws VWException
    {
        checkSession();
        String result = null;
        if (aUserId < 0)
        {
            throw new VWException( "vw.api.SConvertIdToUserNameIdNull",
                                   "convertIdToUserName: User Id is less than zero" );
        }
        // Ids 6, 7, 8, 9, 10 and 14 all resolve to "(INTERNAL USER)" instead of throwing. Id 9
        // also equals UNASSIGNED_USER_ID.
        switch ( aUserId )
        {
        case USER_NONE:
            result = USTR_NONE;
            break;
        case USER_ANYONE:
            result = USTR_ANYONE;
            break;
        case USER_SERVICE_PROCESS:
            result = USTR_SERVICE;
            break;
        case USER_UNDEFINED:
        case USER_USER_DEFAULTS:    
        case USER_GROUP_DEFAULTS:
        case UNASSIGNED_USER_ID:
        case USER_SYSTEM_DEFAULTS:
        case USER_SERVPROCTERM:
            // If we get one of these, we want to return something, don't throw
            result = USTR_INTERNAL_USER;
            break;  
        default:
            if ( secList == null )
            {
            	secList = new VWSecurityList( this, BUFFERSIZE, 3, userName, cmdSession.getSecurityId(), null, null, 0, 0, 0, false );        	
            }
        	if ( cmdSession.getSecurityType()  <= 0)
        	{
        		result =   secList.findName( Long.valueOf(aUserId) ); 
        	}
        	else
        	{
        		result = secList.findLDAPName( Long.valueOf(aUserId) ); 
        	}
            if (result == null)
            {
                throw new VWException( "vw.api.SConvertIdToUserNameIdNotFound",
                                           "convertIdToUserName, User Id {0} not found.",
                                           aUserId );
            }
            break;
        }
        return result;
    }

    /**
     * Refresh cache of Person names Ids
     * @exception VWException
     * 
     */
    public void updateAPIUserCache() throws VWException
    {
        checkSession();
        secList = null;
    }

    /**
     * Returns int classId of the class name passed in
     * @param aClassName name of the class to find the id of
     * @param aQueueClassType 
     * @return int class id found
     * 
     * 
     * This method gets the queue config[] and the roster configs[] and calls
     * findClassId() with the config arrays.  Once it finds the class, it will
     * return the associated ID.
     * Will throw and exception if the class is not found.
     * Can throw an exception if the getConfigInfo fails.
    **/
    public int convertClassNameToId( String aClassName, boolean aQueueClassType ) throws VWException
    {
        checkSession();
        if (aClassName == null)
        {
            throw new VWException( "vw.api.SConvertClassNameNull", "convertClassNameToId: Class name was null" );
        }
        int    result = -1;
        VWConfigInfo[] configinfo = null;

        int retryLoop = 0;
        
        // The first pass reads the cached configuration and the second forces a refresh. The
        // method returns as soon as an id is found.
        for ( retryLoop = 0; retryLoop < 2; retryLoop++)
        {
        	VWConfigResult configmap = cmdSession.getConfigInfo( retryLoop != 0 );
        	if( configmap != null )
        	{
        		// For roster classes, the roster configs are searched first, then the work class
        		// id config. For queue classes, only the queue configs are searched.
        		if ( aQueueClassType )
        			configinfo = configmap.getQueueConfigs();
        		else
        		{
        			configinfo = configmap.getRosterConfigs();
        			result = findClassId( configinfo, translateToAuthored(aClassName));
        			if (result != -1)
        				return result;
        		
        			// now check for workclasses in the null subrosters
        			configinfo = cmdSession.getWorkClassIdConfig();
        		}
                    }
        	if( configinfo != null )
        	{	// a queue for system and user center queues
        		result = findClassId( configinfo, translateToAuthored(aClassName) );
        	}
            if (result != -1)
    				return result;
        }	
        
        throw new VWException( "vw.api.SClassNameNotFound",
                               "convertClassNameToId: Class Name {0} not found",
                               aClassName );
    }

    /**
     * finds a queue in a configArray
     * @param strarr VWConfigInfo[] includes queue and processor class id's
     * @param aClassName String ClassName being searched for
     * @return int - id of the class passed in
     * 
     * 
     * This method finds the class in the array of config info and returns
     * the ID they believe is the associated class id.
    **/
    protected int findClassId( VWConfigInfo[] strarr, String aClassName )
    {
        VWConfigInfo classInfo = null;
        int    result = -1;
        String name;
        name = null;
        if ((strarr != null) && (strarr.length > 0))
        {
            for ( int i = 0 ; i < strarr.length ; i++ )
            {
                classInfo = strarr[i];
                if (classInfo != null)
                {
                    name = classInfo.getName();
                    // Also matches the "(0)"-subscripted form. For example, class name "Inbox"
                    // matches a config named "Inbox(0)".
                    if ((name.equals( aClassName )) || (name.equals(aClassName+"(0)")))
                    {
                        result = classInfo.getClassId();
                        return result;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * This method returns String ClassName from the specific class id.
     * If the Api cache is in an invalid state, the call is made to reset the
     * cache.
     * @param aClassId it of the class to find
     * @param aQueueClassType 
     * @return String - the name to the Id passed in
     * 
     * 
     * This method uses the class id to find the name of the class to return
     * to the caller.
     * Can throw an exception if the getConfigInfo fails or if the class arrays
     * don't contain the requested class.
    **/
    public String convertIdToClassName( int aClassId, boolean aQueueClassType ) throws VWException
    {
        checkSession();
        String result = null;
        VWConfigInfo[] configinfo = null;

        int retryLoop = 0;
        for ( retryLoop = 0; retryLoop < 2; retryLoop++)
        {
        	VWConfigResult configmap = cmdSession.getConfigInfo( retryLoop != 0 );

        	if( configmap != null )
        	{
        		if ( aQueueClassType )
        			configinfo = configmap.getQueueConfigs();
        		else
        		{
        			configinfo = configmap.getRosterConfigs();
        			result = findClassName( configinfo, aClassId );
        			if( result != null )
                		return translate(result);

        			// now check for workclasses in the null subrosters
        			configinfo = cmdSession.getWorkClassIdConfig();
        		}
            }
        	if( configinfo != null )
        	{	// a queue for system and user center queues
        		result = findClassName( configinfo, aClassId );
        	}
    		if( result != null )
        		return translate(result);
        }

        throw new VWException( "vw.api.SClassIdNotFound",
                               "convertIdToClassName: Class Id {0} not found",
                               aClassId );
    }
    /**
     * This method returns String ClassName from the input array
     * @param strarr array of class config infos
     * @param aClassId id of the class found
     * @return String className
     * 
     * 
     * This method is used by convertIdToClassName to search the appropriate
     * configureInfo arrays for the class id passed in.  It stores the name 
     * in the result and returns that to the caller.
    **/
    protected String findClassName( VWConfigInfo[] strarr, int aClassId )
    {
        String result = null;
        VWConfigInfo classInfo = null;
        int id = -1;
        if ((strarr != null) && (strarr.length > 0))
        {
            for ( int i = 0 ; i < strarr.length ; i++ )
            {
                classInfo = strarr[i];
                if (classInfo != null)
                {
                    id = classInfo.getClassId();
                    if ( id == aClassId )
                    {
                        result = classInfo.getName();

   			            // Only non-process queues carry a server subscript. For example,
   			            // "Inbox(0)" is returned as "Inbox". Names of process queues are returned
   			            // unchanged.
   			            if ( classInfo.getQueueFlag() && ( QUEUE_PROCESS != classInfo.getQueueType() ) )
			            {
			            	// strip the server subscript
			            	String tmp = result;
			            	int inx = tmp.indexOf(lpar);
			            	result = tmp.substring(0,inx);

			            }
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns int queueType of the queue Name passed in
     * @param aName queue name
     * @return - int the queueType
     * 
     * 
     * This method checks for a  class name based on the queueName passed in.
     * Can throw an exception if the getConfigInfo fails; returns -1 if the queue is not
     * found.
    **/
    protected int findQueueType( String aName ) throws VWException
    {
        checkSession();
        String          name = null;
        String   par = ")";
        VWConfigInfo[] configInfo = null;
        for ( int loopCnt = 0; loopCnt < 2; loopCnt++)
        {
        	VWConfigResult configmap =  cmdSession.getConfigInfo( loopCnt != 0 );
           	if( configmap != null )
           	{
           		configInfo = configmap.getQueueConfigs();
           	}
            int nConfigs = ( configInfo == null ) ? 0 : configInfo.length;
            for ( int i = 0 ; i < nConfigs ; i++ )
            {
                if (configInfo[i] != null)
                {
                    name = configInfo[i].getName();
                    // A subscripted name matches any config name it starts with. For example,
                    // "Inbox(1)" matches the config "Inbox". The first match in config order wins.
                    if (( aName.equals( name ) == true ) ||
                                        (( aName.endsWith( par ) == true ) && ( aName.startsWith( name ) == true )))
                    {
                        return configInfo[i].getQueueType();
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Returns VWConfigInfo with the queue or roster name passed in
     * @param aName queue name or roster name
     * @param isQueue boolean
     * @return VWConfigInfo
     * 
     * If the VWConfigInfo is not found, null is returned.
     * Can throw an exception if the getConfigInfo fails.
    **/
    protected VWConfigInfo findConfig( String aName, boolean isQueue ) throws VWException
    {
        checkSession();
        String par = ")";
        // second pass refreshes the configuration
        for ( int retryCount = 0; retryCount < 2; retryCount++)
        {
        	VWConfigResult configmap = cmdSession.getConfigInfo( retryCount != 0 );
        	VWConfigInfo[] configInfo = null;
           	if( configmap != null )
                {
           		if ( isQueue )
           			configInfo = configmap.getQueueConfigs();
           		else
           			configInfo = configmap.getRosterConfigs();
                }
           	int nConfigs = ( configInfo == null ) ? 0 : configInfo.length;
            if(nConfigs != 0)
            {
	            for ( int i = 0; i < nConfigs; i++ )
	            {
	                if (configInfo[i] != null)
	                {
	                    String name = configInfo[i].getName();
	                    if (( aName.equals( name )) ||
	                        (( aName.endsWith( par )) && ( aName.startsWith( name ))))
	                    {
	                        return configInfo[i];
	                    }
	                }
	            }
	            // With a client locale we also check the translated names of queues/rosters to match the user's input.
	            
	            if( getClientLocale() != null )
	            {
	           		for ( int i = 0; i < nConfigs; i++ )
		            {
		                if (configInfo[i] != null)
		                {
		                    String name = translate(configInfo[i].getName());
		                    if (( aName.equals( name )) ||
		                        (( aName.endsWith( par )) && ( aName.startsWith( name ))))
		                    {
		                        return configInfo[i];
		                    }
		                }
		            }
	            }
            }
        }

        return null;
    }

    /**
     * Recovers the work of a user on the given queues.
     *
     * @param  userName name of user
     * @param  queueNames names of queues
     * @return boolean result
     * 
     * 
     * calls appropriate cmdSession and passes through result
    **/
    public boolean recoverUser( String userName, String[] queueNames ) throws VWException
    {
        checkSession();
        boolean result = true;
		// Always refreshes the configuration, so the queue names checked below are current.
		VWConfigResult configmap = cmdSession.getConfigInfo(true);
		VWConfigInfo[] configInfo = configmap.getQueueConfigs();

		String name = null;
		Vector vobj = new Vector();	

		if ( ( configInfo != null ) && ( configInfo.length > 0 ) )	
		{
			// When a list is given, every name must match a configured queue exactly, or the call
			// throws. A null list recovers the user on all configured queues.
			if ( ( queueNames != null ) && ( queueNames.length >=0 ) )
			{
				boolean found = false;
				//Always check the input queue's name
				for( int ii = 0; ii < queueNames.length; ii++ )
				{
					for ( int i = 0 ; i < configInfo.length ; i++ )
					{
						found = false;
						if ( configInfo[i] != null )
						{
							name = configInfo[i].getName();			
						  	if ( name.equals(queueNames[ii])  )
						  	{
						  		found = true;
								vobj.addElement(name);	
						  		break;	
						  	}
						}	
					}	
					if ( found == false ) 
					{
						throw new VWException ("vw.api.SRecoverUserQueueNotFound",
						"The queue name is invalid or was not found for the recover user {0}", 
						queueNames[ii] );
					}
				}
			}
			else
			{	
				//No Queue List for recover user
				for ( int i = 0; i < configInfo.length; i++ )
				{
					if ( configInfo[i] != null )
				    {
				        name = configInfo[i].getName();
						vobj.addElement(name);	
				    }
				}
			}	

			String[] queues = new String[0];	
			queues = (String[]) vobj.toArray(queues);	

			// If no queue names were collected, no request is sent and the result stays true.
			if ( (queues != null) && (queues.length>0) )
			{
				// Recovery is sent to the destination for server 0 in this region. It is not
				// routed per queue.
				String dest = VWCommandSession.serverDestination( serviceName, 0, isolatedRegion );
				IPECommands serverCmdSession = cmdSession.getIPECommandsForDest(dest);
				result = serverCmdSession.recoverUser( userName, queues );
			}
		}
		return result;        
    }

    /**
     * Fetch the specified log session.
     * @param   eventLogName   String contains the log name
     * @return  VWLog 
     * @exception   VWException if the log session name is not valid
     * 
     * 
     * gets a list of valid event logs in the session.  If the logName passed in is one of them
     * it returns a new VWLog object for the log name.
    **/
    public VWLog fetchEventLog( String eventLogName ) throws VWException
    {   
        VWLog logSession = null;
        
        if (eventLogName == null)
        {
    		throw new VWException( "vw.api.SEventLogNameNull", "The log name is null.");
        }
        checkSession();
        String[] logNames = fetchEventLogNames();
        boolean found = false;
                
        for(int i=0; i<logNames.length; i++)
        {
            if(eventLogName.equals(logNames[i]))
            {
                    found = true;
                break;
            }

        }
        // When the name is not found as given and a client locale is set, the name's translation
        // is tried as well.
        if(found == false && getClientLocale() != null )
        {
        	String transName = translate(eventLogName);        	
        	if( !transName.equals(eventLogName))
        	{
		    	for(int i=0; i<logNames.length; i++)
		        {
		            if(transName.equals(logNames[i]))
		            {
		                    found = true;
		                break;
		            }
		        }	
        	}
        }
        if(found == false)
	    {
            throw new VWException( "vw.api.SLogNameInvalid",
                                   "The log name {0} is not valid for this session.",
                                   eventLogName );
	    }

        logSession = new VWLog(translateToAuthored(eventLogName), this );
        
        return logSession;
    }
                                  
    /**
     * Gets the event log names.
     * @return  a string array containing log names
     * @exception   VWException if cmdSession is null
     * 
     * 
     * Returns the event log names in a string array.
    **/
    public String[] fetchEventLogNames() throws VWException
    {
        checkSession();
        String[] result = cmdSession.getLogNames();
        return translateStrArray(result);
    }

    /**
     * Internal Method
     * @param fileName String
     * @param options Integer
     * @exception Exception
     * 
     *
     * sets the class variables.
    **/
    public void setAuditState( String fileName, Integer[] options )
    		throws Exception
    {
        auditFile = fileName;
        // options must be non-null with at least one element. Only the value 1 turns auditing on,
        // and every other value turns it off.
        if (options[0].intValue() == 1)
            auditOn = true;
        else
            auditOn = false;
    }

   /**
    * @return  String connect point name/router url
    */
    @Override
    public String toString()
    {
    	return m_originalCPName +" " + isolatedRegion;
    } 
    
   /**
    * @return  String router url
    */
    public String getRouterURL()
    {
    	return m_originalCPName ;
    }

    /**
     * Get the interpreted connection point name.
     * @return  String interpreted connection point name
     * @exception VWException
     */
    public String getConnectionPointName() throws VWException
    {
        checkSession();
        return cmdSession.getConnectionPointName();
    }

    /**
     * Get the (proxy to) the System Administration object.
     * @return  VWSystemAdministration
     * @exception   VWException if class is invalid
     * 
     * 
     */
    public VWSystemAdministration fetchSystemAdministration() throws VWException
    {
        checkSession();
        return new VWSystemAdministration( this );
    }

    /**
     * Get the Configuration interface.
     * @return  VWSystemConfiguration
     * @exception   VWException if class is invalid
     * 
     * 
     */
    public VWSystemConfiguration fetchSystemConfiguration() throws
            VWException
    {
        checkSession();
        return new VWSystemConfiguration( this, true );
    }

    
    /**
     * Decodes the mail logon password stored in the server configuration. The mask given at
     * construction is kept in its own KEY_MASK field.
     */
    protected final class VWMailAuthenticationConvertTwo extends VWConvertTwo
    {
		int KEY_MASK = 0;
		
		protected VWMailAuthenticationConvertTwo(int mask)
		{
			KEY_MASK = mask;
		}
		
       @Override
       protected String getKey(int id)
        {
           return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
        }
        
        @Override
        protected String getEString(String name, String password) throws Exception
        {
	   		return super.getEString(name, password);
        }
        
        @Override
        protected VWAuthItem getDString(String token) throws Exception
        {
           return super.getDString(token);
        }
    }

    /**
     * Creates a mail session object based on the configuration information from PE
     * @return javax.mail.session object based on the pe configuration data.
     * @exception   VWException
     * 
     *
     */
    public Session createMailSession() throws VWException
    {
        checkSession();

        String[] propKeys = {"SMTPHost", "SMTPPort",
                             "EMailLogonId", "EMailLogonPassword"};
        // Get the PE Server Configuration Information.
        Hashtable propValues = cmdSession.fetchServerConfiguration(propKeys);

        Properties props = new Properties();

        String sSMTPHost = (String)propValues.get("SMTPHost");
        String sSMTPPort = (String)propValues.get("SMTPPort");
        String sLogonId = (String)propValues.get("EMailLogonId");
        String sPassword = (String)propValues.get("EMailLogonPassword");
        // the password from the server is encoded; convert it back to the plain password
        if(sPassword != null && sPassword.length() > 0)
        {
			try {
				VWMailAuthenticationConvertTwo converter = new VWMailAuthenticationConvertTwo(KEY_MASK);
				VWAuthItem item = converter.getDString(sPassword);
				if(item != null)
				{
					// extract the password
					sPassword = item.getPassword();
				}
			} catch (Exception ex) {
				throw new VWException(ex);
			}
		}

        
        
        // you must provide a smtphost
        props.put("mail.smtp.host", sSMTPHost);
        if(sSMTPPort != null && sSMTPPort.length()>0)
        {
            props.put("mail.smtp.port",sSMTPPort);
        }

        boolean bAuthenticationRequired = false;

        // Authentication is used only when both a logon id and a decoded password are non-empty.
        // Otherwise the session is created without an authenticator.
        if( sLogonId!= null && sLogonId.length() > 0 && sPassword != null && sPassword.length() > 0 )
        {

            bAuthenticationRequired = true;
         }

        // see if debug mail session is set.
        if (logger.isLoggable( Level.FINEST ))
        {
            props.put("mail.debug", "true");
        }
        else
        {
            props.put("mail.debug", "false");
        }
        // get the session object for use
        Session theMailSession = null;
        try
        {
            if(bAuthenticationRequired)
            {
                props.put( "mail.smtp.auth", "true" );
                VWMailAuthenticator aMailAuthenticator = new VWMailAuthenticator( sLogonId, sPassword );
                theMailSession = Session.getInstance(props, aMailAuthenticator);
            }
            else
            {
                props.put( "mail.smtp.auth", "false" );
                theMailSession = Session.getInstance(props, null);
            }
    	}
        catch (Exception ex)
        {
            throw new VWException( ex);
        } 

        return theMailSession;
        
    }
                                               
    /**
     * Fetch user information for a user - user must exist in the security
     * list of this region.
     * @param   theName String user name
     * @return  VWUserInfo 
     * @exception   VWException if parameters are invalid, the name is null,
     *              the command session is invalid...
     * 
     * 
     * Returns the user info for the name, or null if none is returned.
    **/
    public VWUserInfo fetchUserInfo( String theName ) throws VWException
    {
    	if (theName == null || theName.length() == 0)
    	{
    		throw new VWException( "vw.api.SfetchUserInfoNameNullOrEmpty",
				   "fetchUserInfo parameter name is null or empty.");
    	}
        String[] theNameList = new String[1];
        theNameList[0] = theName;

 
        VWUserInfo[] resultList = fetchUserInfoList( theNameList );
        if (resultList != null && resultList.length > 0)
        {
        	return resultList[0];
        }
        else
        {
        	return null;
        }
    }
        
    
    /**
     * Fetches the contents of a schema or transform file from the server.
     * @param theFileName
     * @param theFileType
     * @return File content
     * @throws VWException
     */
    public String fetchFileFromServer( String theFileName, int theFileType ) throws VWException
    {
		String m_method = "fetchFileFromServer:" + theFileName + ":" + Integer.toString(theFileType);

		// validate the path
    	if (theFileName == null || theFileName.length() == 0)
    	{
    		throw new VWException( "vw.api.SfetchFileFromServerNameNullOrEmpty",
				   					"fetchFileFromServer, parameter theFileName is null or empty.");
    	}

		// be sure there is no upward directory navigation
		int index = theFileName.indexOf( ".." );
		if ( index != -1 )
		{
    		throw new VWException( "vw.api.SfetchFileFromServerNameContainsDotDot",
						"The file name contains the character sequence used to navigate to a parent directory, \"..\". File names of files to be fetched from the server must not contain \"..\"");
		}

		// be sure there is no colon, such as in a Windows drive letter
		index = theFileName.indexOf( ':' );
		if ( index != -1 )
		{
    		throw new VWException( "vw.api.SfetchFileFromServerNameContainsColon",
    					"The file name contains a colon, '':'', character.  File names of files to be fetched from the server must not contain a colon, '':''");
		}

		// validate the FileType
		if ( theFileType != SERVER_FILE_TRANSFORM &&
			 theFileType != SERVER_FILE_SCHEMA )
		{
    		throw new VWException( "vw.api.SfetchFileFromServerBadFileType",
					"The file type {0} is an invalid file type specifier.",
					String.valueOf(theFileType) );
		}

    	checkSession();
    	
    	if (logger.isFinest())
    	{
    		 logger.finest( m_className, m_method, "calling getFileFromServer");
    	}

		String fileContents = cmdSession.getFileFromServer( theFileName, theFileType );

    	if (logger.isFinest())
    	{
    		 logger.finest( m_className, m_method, "done");
    	}

		return fileContents;
    }

    

    /**
     * Fetch user information for a list of user names.
     * @param   theNameList String[]
     * @return  VWUserInfo[] 
     * @exception   VWException if parameters are invalid, the name is null,
     *              the command session is invalid...
     * 
     * 
     * Fetches the environment data for the names from the server and wraps each
     * in a user info object.
    **/
    public VWUserInfo[] fetchUserInfoList( String[] theNameList ) throws VWException
    {
    	if (theNameList == null || theNameList.length < 1)
    	{
    		throw new VWException( "vw.api.SfetchUserInfoNameNull",
				   "fetchUserInfos parameter name list is null.");
    	}
        checkSession();

        VWEnvironmentData[] theEnviros = cmdSession.fetchUserInfo( theNameList );

        int sz = theEnviros.length;
        VWUserInfo[] result = new VWUserInfo[sz];

        // now update the result
        for ( int i=0; i<sz; i++ )
        {
            result[i] = new VWUserInfo( this, theEnviros[i] );
            if (result[i].getName() == null)
            {
                result[i].setVWParticipant( theNameList[i] );
            }
        }

        return result;
    }

    
    /**
     * Fetch all user groups for the current logged-on user
     * @param    maxBufferSize the maximum security list buffer size to use on the server
     * @return   VWSecurityList
     * @exception   VWException if parameters are invalid, the name is null,
     *              the command session is invalid...
     * 
     * 
     * Creates a new VWSecurityList for the current logged-on user and returns it
    **/
    public VWSecurityList fetchUserGroups( int maxBufferSize ) throws VWException
    {
        VWSecurityList result = null;
        checkSession();
        
        // Only security types 0 (SEC) and 1 (LDAP) build a list. Any other value returns null.
        switch( cmdSession.getSecurityType() )
        {
        case DS_TYPE_SEC:
        	result = new VWSecurityList( this, maxBufferSize, 2, null, null, 0, 0, 0 );        	
        	break;
        case DS_TYPE_LDAP:
        	result = new VWSecurityList( this, maxBufferSize, 2, null, null, 0, 0, 1 );
        	break;
        }        
        return result;
    }   

    /**
     * Fetch all user groups for the current logged-on user
     * @param    maxBufferSize the maximum security list buffer size to use on the server
     * @return   VWParticipantList
     * @exception   VWException if parameters are invalid, the name is null,
     *              the command session is invalid...
     * 
     * 
     * Creates a new VWParticipantList for the current logged-on user and returns it
    **/
    public VWParticipantList fetchUserGroupsPx( int maxBufferSize ) throws VWException
    {
        VWParticipantList result = null;
        checkSession();
        
        switch( cmdSession.getSecurityType() )
        {
        case DS_TYPE_SEC:
        	result = new VWParticipantList( this, maxBufferSize, 2, null, null, 0, 0, 0 );        	
        	break;
        case DS_TYPE_LDAP:
        	result = new VWParticipantList( this, maxBufferSize, 2, null, null, 0, 0, 1 );
        	break;
        }        
        return result;

    }    
    
    /**
     * get security list for all Users
     * @param    maxBufferSize  Maximum security list buffer size to use on the server
     * @param bIncludeGroups
     * @return  VWSecurityList 
     * @exception   VWException if parameters are invalid, the name is null,
     *              the command session is invalid...
     * 
     * 
     * Creates a new VWSecurityList object and returns it.
    **/
    public VWSecurityList fetchUsers( int maxBufferSize, boolean bIncludeGroups ) throws VWException
    {
        VWSecurityList result = null;
        int listType = 1;
        checkSession();
        // List type 1 is users only and 3 is users and groups. The last argument is 0 for SEC and
        // 1 for LDAP.
        if ( bIncludeGroups )
        	listType = 3; 
        switch( cmdSession.getSecurityType() )
        {
        case DS_TYPE_SEC:
        	result = new VWSecurityList( this, maxBufferSize, listType, null, null, 0, 0, 0 );        	
        	break;
        case DS_TYPE_LDAP:
        	result = new VWSecurityList( this, maxBufferSize, listType, null, null, 0, 0, 1 );
        	break;
        }        
        return result;
    }   

    /**
     * get security list for all Users
     * @param    maxBufferSize  Maximum security list buffer size to use on the server
     * @param bIncludeGroups
     * @return  VWParticipantList
     * @exception   VWException if parameters are invalid, the name is null,
     *              the command session is invalid...
     * 
     * 
     * Creates a new VWParticipantList object and returns it.
    **/
    public VWParticipantList fetchUsersPx( int maxBufferSize, boolean bIncludeGroups ) throws VWException
    {
        VWParticipantList result = null;
        int listType = 1;
        checkSession();
        if ( bIncludeGroups )
        	listType = 3; 
        switch( cmdSession.getSecurityType() )
        {
        case DS_TYPE_SEC:
        	result = new VWParticipantList( this, maxBufferSize, listType, null, null, 0, 0, 0 );        	
        	break;
        case DS_TYPE_LDAP:
        	result = new VWParticipantList( this, maxBufferSize, listType, null, null, 0, 0, 1 );
        	break;
        }        
        return result;
    }      	
    
    /**
     * Use this method only if LDAP is in use on the server
     * @param    searchPattern The search parameters to use.
     * @param    searchType one of the SEARCH_ flags defined in this class
     * @param    sortType optional parameter to sort the list values.
     * @param    maxBufferSize  Maximum security list buffer size to use on the server
     * @return   VWSecurityList
     * @exception   VWException if parameters are invalid, the name is null,
     *              the command session is invalid...
     * 
     */
    public VWSecurityList findUsers( String searchPattern, int searchType, int sortType, int maxBufferSize ) throws
            VWException
    {
    	VWSecurityList result = null;
        checkSession();
        if ( cmdSession.getSecurityType() <=0 )
        {
    		throw new VWException( "vw.api.SfindUsers",
				   "findUsers is only supported for LDAP Security Databases.");
        }        
        
        result = new VWSecurityList( this, maxBufferSize, 1, searchPattern, null, searchType, sortType, 1 ); 
        return result;
    } 

    /**
     * Use this method only if LDAP is in use on the server
     * @param    searchPattern The search parameters to use.
     * @param    searchType one of the SEARCH_ flags defined in this class
     * @param    sortType optional parameter to sort the list values.
     * @param    maxBufferSize  Maximum security list buffer size to use on the server
     * @return   VWSecurityList
     * @exception   VWException if parameters are invalid, the name is null,
     *              the command session is invalid...
     * 
     * 
     */
    public VWSecurityList findGroups( String searchPattern, int searchType, int sortType, int maxBufferSize ) throws
            VWException
    {
    	VWSecurityList result = null;
        checkSession();
        if ( cmdSession.getSecurityType() <=0 )
        {
    		throw new VWException( "vw.api.SfindGroups",
				   "findGroups is only supported for LDAP Security Databases.");
        }
        
        result = new VWSecurityList( this, maxBufferSize, 2, searchPattern, null, searchType, sortType, 1 ); 
        return result;
    } 

    /**
     * Use this method only if LDAP is in use on the server
     * @param    secDomainName the security domain name to use
     * @param    searchPattern The search parameters to use.
     * @param    searchType one of the SEARCH_ flags defined in this class
     * @param    sortType optional parameter to sort the list values.
     * @param    maxBufferSize  Maximum security list buffer size to use on the server
     * @return   VWParticipantList
     * @exception   VWException if parameters are invalid, the name is null,
     *              the command session is invalid...
     * 
     * 
     */
    public VWParticipantList findUsersByDomain( String secDomainName, String searchPattern, int searchType, int sortType, int maxBufferSize ) throws
            VWException
    {
    	VWParticipantList result = null;
        if ( cmdSession.getSecurityType() <=0 )
        {
    		throw new VWException( "vw.api.SfindUsers",
				   "findUsersbyDomain is only supported for LDAP Security Databases.");
        }
        checkSession();
        
        result = new VWParticipantList( this, maxBufferSize, 1, searchPattern, secDomainName, searchType, sortType, 1 ); 
        return result;
    } 

    /**
     * Use this method only if LDAP is in use on the server
     * @param    secDomainName the security domain name to use
     * @param    searchPattern The search parameters to use.
     * @param    searchType one of the SEARCH_ flags defined in this class
     * @param    sortType optional parameter to sort the list values.
     * @param    maxBufferSize  Maximum security list buffer size to use on the server
     * @return   VWParticipantList
     * @exception   VWException if parameters are invalid, the name is null,
     *              the command session is invalid...
     * 
     * 
     */
    public VWParticipantList findGroupsByDomain( String secDomainName, String searchPattern, int searchType, int sortType, int maxBufferSize ) throws
            VWException
    {
        VWParticipantList result = null;
        checkSession();
        
        if ( cmdSession.getSecurityType() <=0 )
        {
    		throw new VWException( "vw.api.SfindUsers",
				   "findGroupsbyDomain is only supported for LDAP Security Databases.");
        }        
        result = new VWParticipantList( this, maxBufferSize, 2, searchPattern, secDomainName, searchType, sortType, 1 ); 
        return result;
    } 

       
    
    /**
     * Retrieves the security database type.  
     * @return  int of the security database type
     * 
     * 
     * Calls the appropriate command session to retrieve the security database type.
     * Returns 0 for non-LDAP security and 1 for LDAP security.
    **/
    public int getSecurityDatabaseType() throws VWException
    {
        int result = 0;
        checkSession();

        if ( cmdSession.getSecurityType() <=0 )
        {
            result = 0;
        }
        else
            result = 1;
        return result;
    }

    /**
     * Retrieves the Network Connection Point (NCHServer) name
     * @return  String of the NCHServer name
     * 
     * 
     * Calls the appropriate command session to retrieve the NCH server name.
    **/
    protected String getNCHServerName() throws VWException
    {
        checkSession();
		VWConfigResult configmap = cmdSession.getConfigInfo( false );
       	if( configmap != null )
       	{
       		return configmap.getNCHServerName();
                }
       	return null;
    }

    /**
     * Retrieves the Process Engine (PEServer) name.
     * @return  String PEServer name
     * @exception   VWException if it cannot get the server name
     * 
     * 
     * This function retrieves the Network Connection Point Server name.  If the
     * NCHServer name is already set, the original value will be returned.
     */
    public String getPEServerName() throws VWException
    {
        if (NCHServerName == null)
        {
            getNCHServerValues();
        }
        return NCHServerName;
    }

    /**
     * Get the type of database being used for the session (UBE).
     * @return  int NULL, DATABASE_ORACLE, DATABASE_SQL2000 or DATABASE_DB2
     * 
     * 
     * Calls the appropriate command session to get the database type and returns it to the caller  
     */
    public int getDatabaseType() throws VWException
    {
        int result = 0;
        checkSession();
		VWConfigResult configmap = cmdSession.getConfigInfo( false );
       	if( configmap != null )
       	{
       		result =configmap.getDBType();
                }
        // Internal and ODBC variants are folded into the public constants. For example, 4 and 6
        // are reported as DATABASE_SQL2000, and 5 as DATABASE_DB2.
        if (result == DATABASE_SQL2000_INT || result ==  DATABASE_SQL2000ODBC)
        	result = DATABASE_SQL2000;
        if (result == DATABASE_DB2_INT )
        	result = DATABASE_DB2;
        return result;
    }
    
    /**
     * Get the default web application of the isolated region.
     * @return  the web application id, or 0 if unavailable
     * 
     * 
     */
    protected int getIsolatedRegionWebApp() throws VWException
    {
        checkSession();
		VWConfigResult configmap = cmdSession.getConfigInfo( false );
       	if( configmap != null )
       		return configmap.getIsolatedRegionDefaultWebApp();
       	return 0;
	}

    /**
     * Return userinfo for this session.
     * @return  the userinfo for this session
     * @exception   VWException
     * 
     * 
     * 
     * calls fetchUserInfo passing the userName in this object
    **/
    public VWUserInfo fetchCurrentUserInfo() throws VWException
    {
        return fetchUserInfo(userName);
    }

    /**
     * This function transfers a workflow definition to the server.
     *
     * @param theWorkflow This is a reference to a VWWorkflowDefinition with the details
     * of workFlow to transfer.  <B>(required)</B>
     * @param theWFDocKey This is the path to a file holding wf information. <B>(optional)</B>
     * @param theLinked boolean to indicate whether workflows hold pointers to each other.  <B>(required)</B>
     * @param theMakeNewWorkSpace boolean to indicates whether a new workspace should be made for this
     * @return   a VWTransferResult object with the result of the transfer.
     * @exception VWException 
    **/
    public VWTransferResult transfer(
                           VWWorkflowDefinition theWorkflow,
                           String theWFDocKey,
                           boolean theLinked,
                           boolean theMakeNewWorkSpace ) 
           throws VWException
    {

        if (theWorkflow == null)
        {
    		throw new VWException( "vw.api.SNullWorkflowDefinition", "The workflow definition is null.");
        }
        VWTransferResult theResult = null;
        checkSession();
        
        try {
        	convertToCanonicalForm(theWorkflow);
        	theResult = cmdSession.transfer( null, theWorkflow, theWFDocKey,
							 theLinked, theMakeNewWorkSpace, webAppId );
        } catch ( VWException e ) {
        	throw e;
        }
        return theResult;
	}

    /**
     * Transfers a workflow collection definition to the server.  It sends an XML representation
     * of the workflow collection definition.
     *
     * @param theWorkflowColl This is a reference to a VWWorkflowCollectionDefinition with the details
     *                        of workFlows to transfer.  (required)
     * @param theWFDocKey (optional)
     * @param theLinked boolean to indicate whether workflows hold pointers to each other.  <B>(required)</B>
     * @param theMakeNewWorkSpace boolean to indicates whether a new workspace should be made for this
     * @return   a VWTransferResult object with the result of the transfer.
     * @exception VWException 
     **/
    public VWTransferResult transferWFCollection(
                           VWWorkflowCollectionDefinition theWorkflowColl,
                           String theWFDocKey,
                           boolean theLinked,
                           boolean theMakeNewWorkSpace ) 
           throws VWException
    {

        if (theWorkflowColl == null)
        {
    		throw new VWException( "vw.api.SNullWorkflowCollectionDefinition", "The workflow collection definition is null.");
        }
        VWTransferResult theResult = null;
        checkSession();
        
        try {
            theResult = cmdSession.transferWorkflowCollection( theWorkflowColl.asXMLString(), theWFDocKey,
                                             theLinked, theMakeNewWorkSpace );
        } catch ( VWException e ) {
            throw e;
        }
        return theResult;
    }

    public boolean isRegionInitialized() throws Exception
    {
        try
        {
    		VWConfigResult configmap = cmdSession.getConfigInfo( false );
           	if( configmap != null )
           	{
           		return true;
           	}
        }
        catch (VWNoOnlineClassesException ex)
        {
            return false;
        }
        return false;
    }

    
    /**
     * Rewrites each time field (type 16) holding a Date into a stringtotime expression. For
     * example, a value shown as "12/31/2009 10:00:00" becomes stringtotime("12/31/2009
     * 10:00:00","mm/dd/yyyy hh:tt:ss").
     */
    protected void convertToCanonicalForm(VWWorkflowDefinition theWorkflow) throws VWException  {
    	try {
    		VWFieldDefinition[] fieldList = theWorkflow.getFields();
    		if (fieldList != null) {
    			for(int i=0; i < fieldList.length; i++) {
    				// date/time fields
    				if (fieldList[i].getFieldType() == VWFieldType.FIELD_TYPE_TIME) {
                		Object value = fieldList[i].getValue();
                		if ((value != null) && (value instanceof Date)) {
                			String stringValue = fieldList[i].getStringValue().trim();
                			// The string value is split on double quotes, single quotes and back
                			// quotes, and the first token is kept. An all-quote string has no
                			// token and makes nextToken throw.
                			StringTokenizer dTk = new StringTokenizer(stringValue, "\"'`");
                			String dateString = dTk.nextToken();
                			String canonicalForm = "stringtotime(\"" + dateString + "\",\"" + "mm/dd/yyyy hh:tt:ss" + "\")"; 
                			fieldList[i].setValue(canonicalForm, 16, false);
                		}
                	}
    			}
    		}
    	} catch (VWException e) {
    		throw e;
    	}
    	return;
    }
    
    
    
    /**
     * This method creates a VWStepElement object to be passed into the
     * createFromStepElement method of the VWWorkflowDefinition object.  This
     * step information includes the information needed to complete an
     * existing workflow or
     * launch a new workflow.
     *
      * @param workflowIdentifier workflow identifier.  This must be either
     * <LI> the class name to launch or workflow.</LI>
     * <LI> A VWVersion string is you are completing an existing workflow.</LI>
     * <LI> Any of the strings returned from calling workflowSignatures for this 
     * session</LI>
     * @return VWStepElement to complete or launch the desired workflow
     * @exception   See exception stack for details.
     * 
     * 
     * Using this method for launching will create a VWStepElement holding information making up the LaunchStep
     * OF the specified workflow.  If used for completion, the
     * VWVersion string contains the object store and region id information
     * which determines the VWRouter that handles the completion for the workflow.
    **/
    public VWStepElement createWorkflow( String workflowIdentifier ) throws VWException
    {
    	if (workflowIdentifier == null || workflowIdentifier.length() == 0)
    	{
    		throw new VWException( "vw.api.SWorkflowIdentifierNull", "The workflowIdentifier is null or empty.");
    	}
        checkSession();

       
        // servers is fixed at 1, so the per-roster routing branch below never runs and the request
        // always goes to the main command session.
        int servers = 1;  

        boolean returnWobNum = false;
        // A version string is recognised by a leading bell character or by "~~". Such a string is
        // sent to getNewStepFromVWVersion, and anything else is treated as a class name.
        boolean isVersionString = isVWVersionString(workflowIdentifier);
        VWField[] theFields = null;
                
        if ( servers > 1 )
        {
            String workClassName = null;

            if (isVersionString)
            {
                if ((workClassName = workClassFromVersionString(workflowIdentifier)) == null)
                {
                   	throw new VWException( "vw.api.SWorkflowIdentifierBad1", "The workflowIdentifier <{0}> is bad.", workflowIdentifier);
                }
            }
            else
            {
                workClassName = workflowIdentifier;
            }

            String rosterName = findRosterFromWorkClass( translateToAuthored(workClassName));

            String dest = VWCommandSession.rosterDestination( serviceName, cmdSession.getIsolatedRegion(), rosterName );

            IPECommands rCmdSession = cmdSession.getIPECommandsForDest(dest);

            if (isVersionString)
            {
                theFields = rCmdSession.getNewStepFromVWVersion( workflowIdentifier);
            }
            else
            {
                theFields = rCmdSession.getNewStepElement( workflowIdentifier, returnWobNum );
            }
        }
        else if (isVersionString)
        {
            theFields = cmdSession.getNewStepFromVWVersion( workflowIdentifier );
        }
        else
        {
            theFields = cmdSession.getNewStepElement( workflowIdentifier, returnWobNum );
        }

        VWStepElement result = null;
        if (theFields != null)
            result = new VWStepElement(theFields, this, returnWobNum, null, null);
        return result;
    }
    
    
    /**
     * This method creates a VWStepElement object to be used by REST.
     *
     * @param workClassName the work class name to launch.
     * @return VWStepElement to launch the desired workflow
     * @exception   See exception stack for details.
     */ 
    protected VWStepElement createWorkflow4REST( String workClassName ) throws VWException
    {
    	VWField[] theFields = null;
    	if ((workClassName == null) || (workClassName.length() == 0))
        {
    		throw new VWException( "vw.api.SWorkflowIdentifierNull", "The workflowIdentifier is null or empty.");
        }
        checkSession(); 
                        
        boolean returnWobNum = true;

        theFields = cmdSession.getNewStepElement( workClassName, returnWobNum );

        VWStepElement result = null;
        if (theFields != null)
            result = new VWStepElement(theFields, this, returnWobNum, null, null);
        return result;
    }

    
    /**
     * Finds the roster name for a work class
     * @param workClassName the work class name
     * @return roster name
     * @exception VWException
     * 
     * 
     * The work class's view id is looked up in the work class configs and 
     * matched against the roster class ids to get the matching roster.
    **/
    protected String findRosterFromWorkClass( String workClassName ) throws VWException
    {
        if (workClassName == null)
        {
            throw new VWException( "vw.api.SNullWorkflowIdentifier",
				   "No work class name was specified. A null value was supplied for the work class name, so no associated roster could be found. Ensure that a valid work class name is being specified." );
        } 
        int vid = 0;
        for(int retryCnt = 0; retryCnt < 2; retryCnt++)
        {
	    	VWConfigResult configmap = cmdSession.getConfigInfo( retryCnt != 0 );
	       	VWConfigInfo[] ciarr = configmap.getWorkClassConfigs();
	
	        VWConfigInfo classInfo = null;
	        String name = null;
	        if ((ciarr != null) && (ciarr.length > 0))
	        {
	            for ( int i = 0; i < ciarr.length; i++ )
	            {
	                classInfo = ciarr[i];
	                if (classInfo != null)
	                {
	                	name = classInfo.getName();
	                    // The first work class whose name equals or starts with the given name
	                    // supplies the view id. That view id is then matched against roster class
	                    // ids.
	                    if( name.equals( workClassName ) || name.startsWith( workClassName ) )
	                    {
	                        vid = classInfo.getViewId();
	                        break;
	                    }
	                }
	            }
	            ciarr = configmap.getRosterConfigs();
	            if (ciarr != null)
	            {
	                for (int i=0; i<ciarr.length; i++)
	                {
	                     classInfo = ciarr[i];
	
	                     if (classInfo != null && ( vid == classInfo.getClassId()) )
	                     {
	                         return classInfo.getName();
	                     }
	                }
	            }    
	    	}
        }

        throw new VWException( "vw.api.SWorkflowIdentifierBad3",
                               "Could not find roster associated with: <{0}> for viewid {1}",
                               workClassName, String.valueOf(vid) );
    }
    
    /**
     * Determine group membership with in a particular region for a given user
     * @param groupName group name
     * @return true if the user is a member of the group
     * @exception VWException
     * 
     * 
     * This call is a utility to verify that the current user is in this group.
    **/
    public boolean isMemberOfGroup( String groupName ) throws VWException
    {
    	if (groupName == null || groupName.length() == 0)
    	{
    		throw new VWException( "vw.api.SInvalidGroupName", "The group name is null or empty.");
    	}
        checkSession();
        long rpcArgBitMask = 0;
        
        return cmdSession.isMemberOfGroup( groupName, null,rpcArgBitMask );
    }
  
    /**
     * Determine if name/names represent a group or a user
     * @param names group name or user name
     * @return true if the name represents a group
     * @exception VWException
     * 
     */
  
    public boolean[] fetchIsGroup( String[] names ) throws VWException
    {
    	if( names == null )
    	{
    		throw new VWException( "vw.api.SFetchIsGroupNamesNull", "The array of names is null." );
    	}
    	boolean[] isGroup = null;
        checkSession();
        Boolean[] results = cmdSession.fetchIsGroup( names );  
        // A null or empty server result returns null, not an empty array.
        if( results != null && results.length > 0 )
        {
        	isGroup = new boolean[results.length];
        	for( int i = 0; i < results.length; i ++ )
        	{
        		isGroup[i] = results[i].booleanValue();
        	}
        }
        return isGroup;
    }

    /**
     * Returns a new token for this session for use in a future logon.
     *
     * @return String
     * @exception VWException
     * 
     * This returns a token which may be used to log back on to this session.
     */
    public String getToken( ) throws VWException
    {
        String result = null;
        checkSession();
        result = cmdSession.getToken();
        return result;
    }

    /**
     * Fetches a set of Step Processors that are part of this session
     * .
     * @return VWStepProcessor[]
     * @exception VWException
     */
    public VWStepProcessorInfo[] fetchStepProcessors( int processorFlag) throws VWException
    {
        // A flag below 1 returns null without contacting the server.
        if (processorFlag < 1)
            return null;
        
        checkSession();
        
        VWStepProcessorInfo[] theProcessors = cmdSession.getStepProcessorList( processorFlag, getDefaultWebApplication() );
        
        if ( theProcessors != null )
        {
            for ( int i=0; i < theProcessors.length; i++ )
            {
                if ( theProcessors[i] != null )
                {
                    theProcessors[i].setDefaultWebAppId(getDefaultWebApplication());
                    theProcessors[i].setIsolatedRegionWebAppId(getIsolatedRegionWebApp());
                    theProcessors[i].setSession(this);
                }
            }
        }
        
        return theProcessors;
    }

    /**
     * Fetches the launch step processor for a workflow.
     * 
     * @param workflowIdentifier 
     * @return VWStepProcessor
     * @exception VWException
     */
    public VWStepProcessorInfo fetchLaunchStepProcessor( String workflowIdentifier) throws VWException
    {
        if ((workflowIdentifier == null) || (workflowIdentifier.length() == 0))
        {
            throw new VWException( "vw.api.VWSessionWorkflowIdentifierCannotBeNull",
                                          "workflowIdentifier parameter cannot be null or empty.");
        }
        checkSession();
        
        VWStepProcessorInfo theProcessor = cmdSession.getLaunchStepProcessor( workflowIdentifier, getDefaultWebApplication() );
        
        if ( theProcessor != null )
        {
            theProcessor.setDefaultWebAppId(getDefaultWebApplication());
            theProcessor.setIsolatedRegionWebAppId(getIsolatedRegionWebApp());
            theProcessor.setSession(this);
        } 
        return theProcessor;
    }

    /**
     * Fetches a step processor by its id or name.
     * @param processorIdentifier the processor id or name
     * @return the step processor info
     * @exception VWException
     */    
    public VWStepProcessorInfo fetchStepProcessorInfo(String processorIdentifier) throws VWException
    {
        if ((processorIdentifier == null) || (processorIdentifier.length() == 0))
        {
            throw new VWException( "vw.api.SProcessorIdentifierIdentIsNullOrEmpty",
                                       "Cannot fetchStepProcessorInfo using a null or empty processorIdentifier.");
        }
        VWStepProcessorInfo result = null;
        checkSession();

        int processorId = -1;
        
        try 
        {
            // A numeric identifier is looked up by id and any other by name. An identifier of "-1"
            // is also looked up by name.
            processorId = new Integer( processorIdentifier ).intValue();    
        } 
        catch ( NumberFormatException nex )
        {
            // processorIdentifier is a name not an id, nothing to do.
        }
        if ( processorId != -1 ) 
        {
            result = cmdSession.getStepProcessorById( processorId, getDefaultWebApplication() );
        }
        else 
        {
            result = cmdSession.getStepProcessorByName( processorIdentifier, getDefaultWebApplication() );
        }
    
        if ( result != null ) {
            result.setDefaultWebAppId(getDefaultWebApplication());
            result.setIsolatedRegionWebAppId(getIsolatedRegionWebApp());
            result.setSession(this);
        }
        
        return result;
    }

    /**
     * @param workflowIdentifier
     * @return boolean
     * @exception VWException
     */
    public boolean checkWorkflowIdentifier( String workflowIdentifier ) throws VWException
    {
        boolean result = false;
    	checkSession();
        if (workflowIdentifier != null && isVWVersionString(workflowIdentifier))
        {
        	result = cmdSession.checkVWVersion( workflowIdentifier );
        }
        return result;
    }
    
    
    /**
     * Get the region this session is using.
     * @return isolatedRegion int from the session object
     * @exception VWException
     * 
     * 
     * refreshes the isolated region setting in the service object and then
     * returns it to the caller.
    **/
    public int getIsolatedRegion() throws VWException
    {
        checkSession();
        isolatedRegion = cmdSession.getIsolatedRegion();

        return isolatedRegion;
    }

    /**
     * Set the product configuration this session 
     * @param theProductId an int with the flag for the product
     * @exception VWException
     * 
     * 
     * After checking the productID, sets the internal variable.
    **/
    public void setProductId( int theProductId ) throws VWException
    {
        // Maps a product flag to a web application id. For example, PRODUCT_BPS becomes
        // WEBAPP_WORKPLACE and PRODUCT_PW becomes WEBAPP_WEB_WORKFLO.
        switch( theProductId )
        {
            case PRODUCT_BPS:
            	webAppId = WEBAPP_WORKPLACE;
            	break;
            case PRODUCT_PW:
                webAppId = WEBAPP_WEB_WORKFLO;
            	break;
            case PRODUCT_OPEN_CLIENT:
                webAppId = WEBAPP_OPEN_CLIENT;
            	break;
            case PRODUCT_CUSTOM:
            	webAppId = WEBAPP_CUSTOM;
            	break;
            default:
   	    		throw new VWException( "vw.api.SInvalidProductId",
				   "The product id {0} is not valid.",
				   theProductId );
        }
    }

    /**
     * Set the web application configuration this session uses
     * @param theWebApplicationId an int with the product id
     * @exception VWException
     * 
     */
    public void setDefaultWebApplication( int theWebApplicationId ) throws VWException
    {
        switch( theWebApplicationId )
        {
            case WEBAPP_WORKPLACE:
            	webAppId = theWebApplicationId;
            	break;
            case WEBAPP_WORKPLACE_XT:
            	webAppId = theWebApplicationId;
            	break;
            case WEBAPP_WCM:
            	webAppId = theWebApplicationId;
            	break;
            case WEBAPP_CUSTOM:
            	webAppId = theWebApplicationId;
            	break;
            case WEBAPP_WEB_WORKFLO:
            	webAppId = theWebApplicationId;
            	break;
            case WEBAPP_OPEN_CLIENT:
                webAppId = theWebApplicationId;
            	break;
            case WEBAPP_RECORDS_MANAGER:
            	webAppId = theWebApplicationId;
            	break;
            case WEBAPP_ECM_WIDGETS_LOTUS_MASHUPS:
            	webAppId = theWebApplicationId;
            	break;
            case WEBAPP_ECM_WIDGETS_BUSINESS_SPACE:
            	webAppId = theWebApplicationId;
            	break;
            case WEBAPP_COLLABORATION:
            	webAppId = theWebApplicationId;
            	break;
            default:
            	// Ids up to WEBAPP_CUSTOM (100) that are not listed above are reserved and
            	// rejected. Any id above 100 is accepted as a custom application.
            	if (theWebApplicationId <= WEBAPP_CUSTOM)
            	{
	   	    		throw new VWException( "vw.api.SInvalidWebApplicationId",
					   "The Web Application id {0} is reserved",
					   theWebApplicationId );
            	}
            	else
            	{
            		// not a registered web application, must be a customer defined app.
                	webAppId = theWebApplicationId;
            	}
        }
    }
    
    /**
     * Get the web application configuration this session uses
     * @return default webAppId
     * @exception VWException
     * 
     */
    public int getDefaultWebApplication() throws VWException
    {
    	return webAppId;
    }

    
    /**
     * Fetch the Process that is identified by the specified
     * parameters.
     * @param   workSpaceId the workspace id
     * @param   workClassId the work class id
     * @param   workflowNumber the workflow number
     * @return the process
     * @exception   VWException if the workflow number is null
     * 
     * 
     * takes the parameters passed in and fetches the VWProcess object
    **/
    public VWProcess fetchProcess(int workSpaceId,
       	int workClassId,
    	String workflowNumber ) throws VWException
    {
        // Only a null workflow number is rejected. An empty one is passed to the server.
        if ( workflowNumber == null)
        {
            throw new VWException( "vw.api.SWorkflowNumberIsNull",
				   "Cannot fetchProcess using a null workflowNumber.");
        }
        checkSession();
        
        VWProcess process = cmdSession.getProcess( workSpaceId, workClassId , workflowNumber);
        process.setServiceSession(this);
        return process;
    }
    

    /**
     * Creates a new live work object
     * 
     * @param fieldNames String[]
     * @param fieldValues Object[]
     * @param workflowIdentifier String
     * @param numberToCreate int
     * @return VWCreateLiveWOResult[]
     * @throws VWException
     * 
     */
    public VWCreateLiveWOResult[] createLiveWorkObject(String[] fieldNames,
           Object[] fieldValues, String workflowIdentifier, int numberToCreate) throws VWException
    {
    	String m_method = "createLiveWorkObject:" + workflowIdentifier;
    	VWTimerLog timer = new VWTimerLog("VWSession."+m_method);
        
    	try
    	{
	        if ((workflowIdentifier == null) || (workflowIdentifier.length() == 0))
	        {
	        	throw new VWException( "vw.api.SWorkflowIdentifierNullInCreateLiveWorkObject",
					   "The workflowIdentifier is null or empty.");
	        }        
	        if (numberToCreate < 1)
	        {
	        	throw new VWException( "vw.api.InvalidNumberOfWorkObjectToCreate",
						"Number of Work object to create is negative or zero.");
	        }
	        checkSession();
	        
	        VWCreateLiveWOResult[] results = cmdSession.createLiveWorkObject(fieldNames, fieldValues, workflowIdentifier, numberToCreate);
	        if (results != null)
	        {
	        	for (int i=0; i<results.length; i++)
	        	{
	        		results[i].setSession(this);
	        	}
	        }
	        return results;
    	}
    	finally
    	{
            logger.exiting( m_className, m_method );
    		timer.stop();
    	}
    }
 
    /**
     * Fetch the workflow signature that represents the named workflow.
     * @param workflowIdentifier the name of the workflow.
     * @return the workflow signature
     * @throws VWException
     * 
     */
    public VWWorkflowSignature fetchWorkflowSignature( String workflowIdentifier) throws VWException
    {
        if ( workflowIdentifier == null || workflowIdentifier.length() == 0)
        {
        	throw new VWException( "vw.api.SWorkflowIdentIsNull",
				   "Cannot fetchWorkflowSignature using a null or empty workflowIdentifier.");
        }
        checkSession();
        
        VWWorkflowSignature wflSignature = cmdSession.getWorkflowSignature( translateToAuthored( workflowIdentifier ));

        // must put in a reference back to us for async operations
        wflSignature.setServiceSession(this);
        
        return wflSignature;
    }

    /**
     * Fetches multiple workflow signatures.
     * @param flags
     * @return VWWorkflowSignature
     * @throws VWException
     * 
     */
    public VWWorkflowSignature[] fetchMultipleWorkflowSignatures(int flags)
    		throws VWException
    {
        if (flags != ALL_WORKFLOW_SIGNATURES && flags != RECEIVE_WORKFLOW_SIGNATURES && flags != PARTNERLINK_SIGNATURES)
        {
        	throw new VWException( "vw.api.fetchMultipleWorkflowSignaturesInvalidFlag",
					"Invalid flag {0} used in fetching multiple workflow signatures.",
					String.valueOf(flags) );
        }
        checkSession();
        VWWorkflowSignature[] wflSignatures = cmdSession.getMultipleWorkflowSignatures( flags );
        // must put in a reference back to us for async operations
    	if (wflSignatures != null)
    	{
    		for (int i=0; i<wflSignatures.length; i++)
    		{
    	        wflSignatures[i].setServiceSession(this);
    		}
    	}
        return wflSignatures;
    }
    
    /**
     * Create a VWWorkflowDefinition object that represents the definition
     * of the named workflow.
     *
     * @param workflowIdentifier identifies the workflow/entry point.
     * @return the workflow definition
     * @throws VWException
     * 
     * 
     * Calls the three argument method with convert set to false.
    **/

    public VWWorkflowDefinition fetchWorkflowDefinition( int workSpaceId, String workflowIdentifier) throws VWException
    {
    	return fetchWorkflowDefinition(workSpaceId, workflowIdentifier, false);
    }
    
    
    /**
     * Create a VWWorkflowDefinition object that represents the definition
     * of the named workflow.
     *
     * @param workflowIdentifier identifies the workflow/entry point.
     * @param convert passed through to the server when fetching the workflow XML.
     * @return the workflow definition
     * @throws VWException
     * 
     * 
     * Creates an XML string by calling getWorkClassXML with the workflowIdentifier.
     * After creating the XML string, putting it in a StringReader
     * and calling the VWWorkflowDefinition read method with the StringReader.
     *
     * will return the new VWWorkflowDefinition to the caller.
     *
    **/
    public VWWorkflowDefinition fetchWorkflowDefinition( int workSpaceId, String workflowIdentifier, boolean convert) throws VWException
    {
        if (workflowIdentifier == null || workflowIdentifier.length() == 0)
        {
        	throw new VWException( "vw.api.SWorkflowIdentifierNullInFetchWFDef",
				   "The workflowIdentifier is null or empty in fetchWorkflowDefinition.");
        }
        // -1 is allowed as a workspace id. Ids below -1 are rejected.
        if (workSpaceId < -1)
        {
        	throw new VWException( "vw.api.SInvalidWorkspaceId",
					"The workSpaceId is invalid: {0}",
					workSpaceId );
        }
        checkSession();

        BufferedReader bRdr = null;
        String xmlString = null;

        xmlString = cmdSession.getWorkClassXML( workSpaceId, translateToAuthored( workflowIdentifier ), true, convert );
        bRdr = new BufferedReader ( new StringReader( xmlString ) );
        VWWorkflowDefinition retVal = VWWorkflowDefinition.read( bRdr );
        if (retVal != null)
        {
            // Set the serviceSession object in the workflow
            // definition so that that an active connection to the server can be
            // used.
            retVal.setSession(this);

        }
        return retVal;
    }
    
    /**
     * Get the server the service is connected to (from the config file).
     * @return nchServerName String name of the server
     * @exception VWException
     * 
     * 
     * Calls the cmdSession and returns the server name string to the caller.
    **/
    public String getServerName() throws VWException
    {
        checkSession();
        return cmdSession.getServerName();
    }

    /**
     * Fetch the default Security Domain for this Session.
     * @return VWSecurityDomain the default security domain
     * @exception VWException
     * 
     * @see VWSecurityDomain
    **/
    public VWSecurityDomain getDefaultSecurityDomain() throws VWException
    {
        checkSession();
        return new VWSecurityDomain( cmdSession.getDefaultDomain(), cmdSession.isSecurityCaseSensitive() );

    }

    /**
     * Fetches Attributes from databases
     * @param nFlag
     * @return VWAttributeInfo
     * @throws VWException
     * 
     * 
     */
    public VWAttributeInfo fetchAttributes( int nFlag ) throws VWException
    {
        checkSession();

        if (nFlag != ATTRIBUTES_SYSTEM && nFlag != ATTRIBUTES_REGION)
        {
        	throw new VWException( "vw.api.SInvalidAttributeSpecificationFlag",
				   "The attribute specifier flag {0} is not a valid value.",
				   String.valueOf(nFlag) );
        }

        return cmdSession.getAttributes( nFlag );
    }
    
    /**
     * @param flagOptions System wide configuration option flags
     * @return isOptionEnabled (true is flag is set. false otherwise) 
     * @throws VWException
     */
    public boolean checkSystemWideFlagSetting(int flagOptions) throws VWException
    {
    	VWConfigResult configmap = cmdSession.getConfigInfo( false );
    	if( configmap == null )
    		return false;
    	int sysWideFlag =  configmap.getSystemWideFlag();
    	// True when any bit of flagOptions is set. A missing configuration gives false.
    	if ((sysWideFlag & flagOptions) > 0)
    		return true;
    	else
    		return false;
    }
    
    /**
     * @param anAttachment
     * @return array of roster elements
     * @throws VWException
     * 
     */
    public VWRosterElement[] fetchAttachmentIsReferencedBy(VWAttachment anAttachment) throws VWException {
    	return fetchAttachmentIsReferencedBy(anAttachment, 0, null);
    }
    
    
    /**
     * @param anAttachment
     * @param theLimit
     * @return array of roster elements
     * @throws VWException
     * 
     */
    public VWRosterElement[] fetchAttachmentIsReferencedBy(VWAttachment anAttachment, int theLimit) throws VWException {
    	return fetchAttachmentIsReferencedBy(anAttachment, theLimit, null);
    }
    
    
    /**
     * Returns an array of VWRosterElement objects describing the work objects,
     * if any, that are currently referencing the specified attachment. 
     * Each VWRosterElement returned in the array has only exposed fields available.
     * The maximum number of VWRosterElement objects returned is controlled by 
     * the limit argument. 
     * If the limit is 0 (the default), then all objects that are referencing 
     * the attachment will be returned.
     * 
     * @param anAttachment
     * @param theLimit the number of VWRosterElement objects to return
     * @param fromHere the starting roster element to start from
     * @return the array of roster elements is returned, or null is returned if no attachment
     * was supplied.
     * @throws VWException error is thrown if there is a server problem
     */
    protected VWRosterElement[] fetchAttachmentIsReferencedBy( VWAttachment anAttachment, int theLimit, VWRosterElement fromHere) throws VWException {
    	VWRosterElement[] response = null;
    	
    	// fail out if attachment tracking is disabled for this server
    	if (!isAttachmentTrackingEnabled()) {
    		throw new VWException( "vw.api.SAttachmentTrackingDisabled",
		   "The ''attachment tracking'' functionality is disabled." );
    	}
    	
    	// some basic logic checks
    	if (theLimit < 0) {
    		throw new VWException( "vw.api.SBadReferencedLimit",
		   "The ''limit'' parameter to the fetchAttachmentIsReferencedBy method must be non-negative." );
    	}
    	
    	// we can short-circuit if no attachment was supplied
    	if (anAttachment != null) {
    		
    		// unpack the from here VWRosterElement if needed
    		String wobNum = "";
    		int workClassId = 0;
    		if (fromHere != null) {
    			wobNum = fromHere.getWorkObjectNumber();
    			workClassId = fromHere.getWorkClassId();
    		}
    		
    		// spin off the request to the cmdApi layer
    		VWQueryResults fromServer = cmdSession.fetchAttachmentIsReferencedBy(anAttachment, theLimit, workClassId, wobNum);
    		
    		// need a roster to create a VWRosterElement...
    		String bogusQueryRosterName = this.fetchRosterNames(true)[0];
    		VWRoster bogusRoster = getRoster(bogusQueryRosterName);
    		// create a bogus query as well
    		VWRosterQuery bogusQuery = bogusRoster.createQuery("F_WobNum", null, null, 0, "", null, 4);
    	    		
    		// decode the results
    		int len = 0;
    		if ((fromServer != null) &&
    			(fromServer.fieldValues != null)) 
    		{
    			len = fromServer.fieldValues.length;
    		}
			// With a non-null attachment and no server rows, the result is an empty array. With a
			// null attachment the result is null. Rows that come back null stay null in the array.
			response = new VWRosterElement[len];
			for (int i=0; i<len; i++) {
				if (fromServer.fieldValues[i] != null) {
					
					// extract the rosterName, if there is one
					for (int j=0; j<fromServer.fieldValues[i].length; j++) {
						if (fromServer.fieldValues[i][j].getName().equals("*F_RosterName")) 
						{
							String thisRosterName = (String) fromServer.fieldValues[i][j].getValue();
							if (!thisRosterName.equals(bogusQueryRosterName)) 
							{
						    	// we need to re-create the bogusQuery with a valid name
								bogusQueryRosterName = thisRosterName;
								bogusRoster = getRoster(thisRosterName);
								bogusQuery = bogusRoster.createQuery("F_WobNum", null, null, 0, "", null, 4);
							}
						}
					}
					
					// cons up the VWRosterElement
		    		response[i] = new VWRosterElement(fromServer.fieldValues[i], fromServer.workObjectIds[i], bogusQuery);
				}
			}
    	}
    	
    	// return to caller
    	return response;
    }
    
    
    /**
     * Method createAttachmentTrackingQuery
     * 
     * Creates and return a VWAttachmentTrackingQuery object initialized 
     * with the specified attachment. This object can be used to page through 
     * the list of work objects that referenced the specified attachment.
     * 
     * @param anAttachment
     * @return the query object for this attachment
     * @throws VWException if the process engine is not enabled for attachment tracking
     */
    public VWAttachmentTrackingQuery createAttachmentTrackingQuery(VWAttachment anAttachment) throws VWException 
    {
    	// bail if the PE is not configured for attachment tracking 
    	if (!isAttachmentTrackingEnabled()) {
    		throw new VWException( "vw.api.SAttachmentTrackingDisabled",
					   "The 'attachment tracking' functionality is disabled." );
    	}
    	// else create the query to return
    	return new VWAttachmentTrackingQuery(this, anAttachment);
    }
    
    
    /**
     * Method fetchAttachmentIsReferenced
     * 
     * Returns an array of Boolean objects, where each entry in the array corresponds 
     * to the contents of the array passed in. The first entry in the return array 
     * contains a Boolean indicating whether the first VWAttachment for that 
     * object in the array passed in is currently referenced by a work object. 
     * The second entry in the return array is a Boolean indicating whether the 
     * second VWAttachment in the list is referenced, and so on through the array.
     * 
     * @param theAttachments the attachments to check
     * @return a Boolean array with the values of the search keys true to signal that a work object is referencing that field value
     * @throws VWException 
     */
    public Boolean[] fetchAttachmentIsReferenced(VWAttachment[] theAttachments) 
    	throws VWException 
    {
    	// bail if the PE is not configured for attachment tracking 
    	if (!isAttachmentTrackingEnabled()) 
    	{
    		throw new VWException( "vw.api.SAttachmentTrackingDisabled",
					   "The 'attachment tracking' functionality is disabled." );
    	}
    	
    	Boolean[] response = null;
    	
    	// short circuit if we are get null for an input
    	if (theAttachments != null) 
    	{
    		
    		// spin off the request to our cmdSession
    		response = cmdSession.fetchAttachmentIsReferenced(theAttachments);
      	}
    	
    	// return the results to the user
    	return response;
    }

   
    /**
     * This method fetches all of the user records for users that have logged onto the region.
     *
     * @param maxBufferSize the maximum buffer size to use on the server
     * @param throwException passed to the environment data list
     * @return array of VWUserInfo objects representing the user records
     * @exception VWException
     * 
     */
    public VWUserInfo[] fetchUserRecords(int maxBufferSize, boolean throwException) throws VWException 
    {
    	VWUserInfo[] results = null;
    	Object[] sortedEnvData = null;

    	checkSession();
    	// The environment data list is built once and cached. Later calls reuse it and ignore a
    	// different maxBufferSize or throwException.
    	if( null == envDataList )
    		envDataList = new VWEnvironmentDataList( this, maxBufferSize, throwException );
    	if ( null != envDataList )
    	{
    		Map sortedUserRecords = envDataList.getAllUserInfoRecords();
    		if (null != sortedUserRecords)
    		{
    			sortedEnvData = sortedUserRecords.values().toArray();
    		}
    	}
    	results = new VWUserInfo[sortedEnvData.length];
    	for ( int i=0; i < sortedEnvData.length; i++ )
    	{
    		results[i] = new VWUserInfo( this, ( VWEnvironmentData )sortedEnvData[i]);
    	}
    
    	return results;
    }
         
    
    /**
     * Fetch the server number for the service identified by a service name.
     * Service name should be formatted as expected to fetch a roster or
     * queue - i.e. "process(2)" for a queue.
     *
     * @param rosterOrQueueName the name of a service (roster or queue) with a server id attached
     * @return the servers number, or -1 if there is no subscript
     * @throws VWException
     * 
     */
    protected int getQueueServerNum( String rosterOrQueueName ) throws VWException
    {
		int serverId = -1 ;
        // Reads the number between the last "(" and the last ")". For example, "Inbox(2)" gives 2
        // and "Inbox" gives -1. A non-numeric subscript such as "Inbox(x)" throws.
        if (rosterOrQueueName.endsWith( rpar ))
        {
            Integer serverx = null;
    		String  serverNum = null;
    		
            int linx = rosterOrQueueName.lastIndexOf( lpar );
            int rinx = rosterOrQueueName.lastIndexOf( rpar );
            serverNum = rosterOrQueueName.substring( linx + 1, rinx );
            try
            {
            	serverx = Integer.valueOf( serverNum );
        		serverId = serverx.intValue();
            }
            catch ( NumberFormatException ne )
            {
                throw new VWException( "vw.api.SQueueBadServerSub",
				       "Number format Exception, Queue name server subscript not specified correctly (<num>) {0}",
				       rosterOrQueueName );
            }
        }

        return serverId;
    }

    /**
     * Return the queue type based on a queue id.
     * @param queueId is the ID of the desired queue
     * @return the queue type
     * @exception VWException
     * 
     * 
     * This method finds the queue type in the current queue list, by using the queueId
     * passed in.  If no such queue exists, 0 is returned.
    **/
    protected int getQueueType( int queueId ) throws VWException
    {
		VWConfigInfo[] strarr = null;
   		VWConfigResult configmap = cmdSession.getConfigInfo( false );
       	strarr = configmap.getQueueConfigs();

        int    result = 0;
        VWConfigInfo classInfo = null;
        int id;
        id = -1;
        if ((strarr != null) && (strarr.length > 0))
        {
            for ( int i = 0; i < strarr.length ; i++ )
            {
                classInfo = strarr[i];
                if (classInfo != null)
                {
                    id = classInfo.getClassId();
                    if (id == queueId )
                    {
                        result = classInfo.getQueueType();
                        return result;
                    }
                }
            }
        }

        return result;
    }

    /**
     * If the string passed in has a bell or "~~" at the start of the string we will return true
     * @param versionString
     * @return true if the string passed in is a VWVersion string
     * 
     * 
     * This method is used to determine if a string is a VWVersion string.
    **/
    protected static boolean isVWVersionString( String versionString )
    {
        // as implemented this method looks for the bell or any of the designated start character ~~
        char bell = (char)0x07;
        String tildas = "~~";
        return ((versionString != null)  &&  ( versionString.indexOf(bell) == 0 ||
        									   versionString.startsWith( tildas )));
    }

    /**
     * parses the versionString passed in and returns the work Class name
     * @param versionString
     * @return returns the work class name extracted from the versionString
     *  
     * 
     * This method takes the parameter and parses it down into separate strings looking for
     * the values between the <\t> characters.
     * It checks to be sure the regionId is the same as this region Id
     * It gets the roster id and uses it to get the roster name
     *
     * will return the workClassName to the caller.
    **/
    protected String workClassFromVersionString( String versionString ) throws VWException
    {
        String theName  = null,token = null;

        try
        {
           	StringTokenizer strTk;
            // The version string is tab-separated. Token 2 must equal this session's region, and
            // token 4 is the roster id that is converted to a class name. Any failure, including a
            // region mismatch, is rethrown as vw.api.SVWVersionCheckExcption.
            strTk = new StringTokenizer( versionString, "\t", false );
            int i = 0;
            while( strTk.hasMoreTokens() )
            {
                token = strTk.nextToken();
                if(  i == 2 )
                {
                    Integer regionid = new Integer( token );
                    if( isolatedRegion != regionid.intValue() )
			    		throw new VWException( "vw.api.SVWVersionCheck1",
					    "VWVersion is for region: {0} not connected to correct vwrouter for VWVersion: \"{1}\" ",
					    regionid,
					    versionString );
                }
                else if( i == 4 )
                {
                    Integer rosterid = new Integer( token );
                    theName = convertIdToClassName( rosterid.intValue(),false );
                    return theName;
                }
                i++;
            }
        }
        catch (Exception Ex)
        {
            if (Ex != null )
		    	throw new VWException( "vw.api.SVWVersionCheckExcption",
				    "VWVersion exception: {0} not connected to correct vwrouter for VWVersion: \"{1}\" ",
				    Ex.getMessage(),
				    versionString );
        }
        return theName;
    }

    /**
     * 
     * This method checks to see if there is a : in the name.
     * if the : is present, and the domain and organization match the NCHServerName setting
     * we return just the short name of the name passed in and assume the server name
     * passed in is the local PE server. 
    **/
    protected String stripOrgAndDomain(String name) throws VWException
    {
    	StringTokenizer stmp = null;
    	boolean bLocalServer = false;
    	
	    if ( NCHServerName == null)
	    	getNCHServerValues();
	    
	    // Names take the form name:domain:organization. The short name is returned only when both
	    // domain and organization match the connection point values, or when those values are
	    // unknown. For example, "jdoe:D:O" becomes "jdoe" on connection point "x:D:O".
	    stmp = new StringTokenizer( name, DELIM, false );
	    if (stmp.hasMoreTokens()) 
	    {
	        String tmpName = stmp.nextToken();
		    if (stmp.hasMoreTokens())
		    {
		        String tmpDomain = stmp.nextToken();
		        if (tmpDomain.equals( NCHServerDomain ) || NCHServerDomain == null)
		        {
		            if (stmp.hasMoreTokens())
		            {
		                String tmpOrganization = stmp.nextToken();
		                if (tmpOrganization.equals( NCHServerOrganization ) || NCHServerOrganization == null)
		                {
		                    bLocalServer = true;
		                }                
		            }    
		        }
		    }
	        if (bLocalServer)
	        	return tmpName;
	    }
	    return name;	    
    }
    
    /**
     * This is an internal method used to get the default values parsed from the NCHServername
     *
     * @throws VWException 
     * 
     * 
    **/
    protected void getNCHServerValues() throws VWException
    {
    	try
    	{
	        if (NCHServerName == null)
	        {
	            NCHServerName = getNCHServerName();
	        }

	        if (NCHServerName != null)
	        {
	            // the name contains information one can use to form the domain and org.
	            StringTokenizer stmp = new StringTokenizer( NCHServerName, ":", false );
	            if (stmp.hasMoreTokens())
	            {
	                // skip the nchname
	                stmp.nextToken();
	                if (stmp.hasMoreTokens())
	                {
	                    NCHServerDomain = stmp.nextToken();
	                    if (stmp.hasMoreTokens())
	                        NCHServerOrganization = stmp.nextToken();
	                }
	            }
	        }
    	}
    	catch( Exception ex)
    	{
    		// fall back to the default domain and organization on non-VWException errors
    		if (ex instanceof VWException)
    			throw (VWException) ex;
    		else
    		{
	    		NCHServerName = null;
	    		NCHServerDomain = "FileNetDomain";
	    		NCHServerOrganization = "FileNet";
    		}
    	}
    }

    /**
     * This method uses the rosterName, queryValue, queryFlag and milestoneLevel passed in
     * to obtain VWMilestoneElements for the process associated with the BPO/WFNumber
     * found on the roster using the rosterName and queryValue.  The queryFlag determines 
     * whether an object ID or a workobject number has been passed in.
     *
     * @param rosterName - Name of the roster to search
     * @param queryValue - BPO id or WFNumber to identify the desired row on roster
     * @param queryFlag - Flag signaling if object ID or Workflow number is being passed in
     * @param milestoneLevel - Determines if all prior, all, success, or failure milestones are returned
     * @throws VWException
     * @return array of VWMilestoneElement objects
     * 
     */
    public VWMilestoneElement[] fetchMilestonesFromRoster(String rosterName, String queryValue, int queryFlag, int milestoneLevel ) 
            throws VWException
    {
        checkSession();
        if (rosterName == null)
        {
        	throw new VWException( "vw.api.SfetchMilestonesForRosterElementNullRoster",
				   "RosterName is null.");        
        }
        if (queryValue == null)
        {
        	throw new VWException( "vw.api.SfetchMilestonesForRosterElement",
				   "QueryValue is null.");        
        }
    	VWRoster theRoster = getRoster( rosterName );
    	theRoster.setBufferSize( 1 );
    	String indexName = null;
    	// The query reads at most one row (buffer size 1) with options 96, using equal minimum and
    	// maximum values to look up an exact key.
    	int queryOptions = 96;
 	    Object[] minValues = { queryValue };
    	Object[] maxValues = { queryValue };
    	if (queryFlag == MILESTONE_QUERY_WORKFLOW_NUMBER )
    	{
            VWRosterDefinition rosterDef = theRoster.fetchRosterDefinition();
        	VWIndexDefinition[] indexDefs = null;	
		    if (rosterDef != null)
		    {
		    	indexDefs = rosterDef.getIndexes();                    
			    int count = 0;
			    if (indexDefs != null)
			    {
				    count = indexDefs.length;
			    }
			    for ( int i=0 ; i < count && indexName == null ; i++ )
			    {
			    	String[] theFieldNames = indexDefs[i].getFieldNames();							
			    	// Only an index whose first field is F_WorkFlowNumber is used. Without one,
			    	// F_WorkFlowNumber must be an exposed field, and a filter query is used
			    	// instead.
			    	if (theFieldNames[0].compareTo( "F_WorkFlowNumber" ) == 0)
			    	{
			    		indexName = "F_WorkFlowNumber";
			    	}
			    }
			    if (indexName == null)
			    {
			    	// check exposed field list
			    	VWExposedFieldDefinition[] expFields = rosterDef.getFields();							
			    	int fCount = 0;
			    	boolean isExpField = false;
			    	if (expFields != null)
			    	{
			    		fCount = expFields.length;
			    	}
			    	for ( int i=0 ; i < fCount && isExpField == false ; i++ )
			    	{
			    		String theFieldName = expFields[i].getName();							
			    		if (theFieldName.compareTo( "F_WorkFlowNumber" ) == 0)
			    		{
			    			isExpField = true;
			    		}
			    	}
			    	if (isExpField == false )
			    	{
			    		throw new VWException( "vw.api.SfetchMilestonesForRosterElement",
			    				"F_WorkFlowNumber must be an exposed field to use this method on roster: {0}",
								rosterName);        
			    	}
			    }
		    }
    	}
    	else
    	{
    		indexName = "F_WobNum";
    	}
	    VWRosterQuery rosterQuery = null;
	    if (indexName != null)
	    {
		    rosterQuery = theRoster.createQuery( indexName, maxValues,
                                            minValues, queryOptions, null, null, 1 );
	    }
	    else
	    {
    		// old style wfnum format being passed in
    		if (queryValue.startsWith("0x"))
    		{
    			String tmpValue = queryValue.substring( 2 );
    			queryValue = tmpValue;
    		}
		    Object[] theValues = { new VWWorkObjectNumber( queryValue ) };
	    	rosterQuery = theRoster.createQuery( "", null, null, 0,
						 "F_WorkFlowNumber = :x",
						 theValues, 1 );
	    }
	    VWWorkObject wob = null;
	    if (rosterQuery != null)
	    {
	    	wob = (VWWorkObject)rosterQuery.next();
		    if (wob != null)
		    {
		    	VWProcess theProcess = wob.fetchProcess();
		    	if (theProcess != null)
		    	{
		    		// fetch all of the milestones for the process
		    		return theProcess.fetchFilteredWorkflowMilestones(milestoneLevel, false, false);
		    	}
		    	else
		    	{
		    		if (queryFlag == MILESTONE_QUERY_WORKFLOW_NUMBER)
		    		{
		    			throw new VWException( "vw.api.SfetchMilestonesForRosterElement1",
		    					"The WorkFlow Number could not find related process for: {0} in roster: {1}", 
		    					queryValue, 
		    					rosterName );
		    				}
		    		else
		    		{
		    			throw new VWException( "vw.api.SfetchMilestonesForRosterElement2",
		    					"The WorkObject could not find related process for: {0} in roster: {1}", 
		    					queryValue, 
		    					rosterName );
		    				}
		    	}
		    }
		    else
		    {
	    		if (queryFlag == MILESTONE_QUERY_WORKFLOW_NUMBER)
	    		{
	    			throw new VWException( "vw.api.SfetchMilestonesForRosterElement3",
	    					"WorkFlow Number not found using: {0} in roster: {1}", 
	    					queryValue, 
	    					rosterName );
	    				}
	    		else
	    		{
	    			throw new VWException( "vw.api.SfetchMilestonesForRosterElement4",
	    					"WorkObject not found using: {0} in roster: {1}", 
	    					queryValue, 
	    					rosterName );
	    				}
		    }
	    }
	    return null;
    }
    
    
    /**
     * Returns a VWParticipant object associated with the input userId.
     * 
     * @param userId
     * @return
     * @throws VWException
     * 
     */
	public VWParticipant convertIdToUserNamePx(long userId)
			throws VWException {
		long[] listUserIds = { userId };
		VWParticipant[] results = convertIdsToUserNamesPx(listUserIds);
		if (results !=null && results.length > 0) {
			return results[0];
		} else {
			return null;
		}
	}

	/**
	 * Returns a list of VWParticipant objects associated with the input userIds.
	 * 
	 * @param userIds
	 * @return
	 * @throws VWException
	 */
	public VWParticipant[] convertIdsToUserNamesPx(long[] userIds) throws VWException {
		checkSession();
		// The length test can never be true, so only a null list is rejected. An empty list
		// returns an empty array.
		if (userIds == null || userIds.length < 0) {
			throw new VWException( "vw.api.SConvertIdToUserNameIdNull",
					"convertIdsToUserNamesPx: User Id list is null");
		}
		return getHashedParticipants(userIds);
	}

    /**
     * Fetch all Security Domains in the Domain Server.
     * @return VWSecurityDomain[] the Security Domains available in this session.
     * @throws VWException
     * 
     * @see VWSecurityDomain
     *
     */
    public VWSecurityDomain[] fetchSecurityDomains() throws VWException
    {
        checkSession();
        return cmdSession.fetchSecurityDomains();
    }

	/**
	 * Fetch participant information using the specified names.
	 * 
	 * @param secDomainName The domain name to search
	 * @param theNameList  The array of participant names to fetch.
	 * @return VWParticipant
	 * @throws VWException 
	 * 
	 */
	public VWParticipant[] fetchParticipantsPx( String secDomainName, String[] theNameList ) throws VWException {
		return fetchParticipantsPx(secDomainName, theNameList,false);
	}
	
	
	protected VWParticipant[] fetchParticipantsPx( String secDomainName, String[] theNameList, boolean resolveUserId) throws VWException
	{
		checkSession();
    	if (theNameList == null || theNameList.length < 1)
    	{
    		throw new VWException( "vw.api.SfetchParticipantsPx",
				   "fetchParticipantsPx: parameter theNameList is null");
    	}
    	// 65537 tells the server a domain is supplied. Adding 131072 also asks it to resolve user
    	// ids, and each result then gets a command session and fetches its id.
    	long rpcArgBitMask = 65537; // with domain

        if (resolveUserId) {
        	rpcArgBitMask += 131072;
        }
        
        VWParticipant[] result = cmdSession.fetchParticipants( secDomainName, theNameList,rpcArgBitMask );
        
        if (result != null && resolveUserId) {
        	for (int i=0; i<result.length; i++) {
	        	if (result[i].getCommandSession() == null) {
	        		result[i].setCommandSession(cmdSession);
	        	}
	        	result[i].getUserId(true);
        	}
        }
        return result;		
	}

    /**
     * Determine group membership with in a particular region for a given user for a particular
     * security domain
     * @param   domainName domain name to use to verify group and current user
     * @param   groupName group name to use
     * @return  true if the user is a member of the group provided
     * @exception VWException  
     */
    public boolean isMemberOfGroupByDomain( String domainName, String groupName ) throws VWException
    {
        if (groupName == null || groupName.length() == 0)
        {
            throw new VWException( "vw.api.SInvalidGroupName", "The group name is null or empty.");
        }
        checkSession();

        long rpcArgBitMask = 65537; // value is required to be non-zero

        return cmdSession.isMemberOfGroup( groupName, domainName, rpcArgBitMask );
    }

    /**
	 * Returns the current user's security id.
	 * 
	 * @return secId
	 * @throws VWException
	 * 
	 */
    public long getCurrentUserSecId() throws VWException
    {
    	checkSession();
    	return cmdSession.getSecurityId();
    }

    
    @Override
    protected void finalize()
    {
    	// Logs the session off when the object is collected. Errors are ignored, since logoff
    	// already tolerates a session that has ended.
    	try
    	{
            logoff();
    	}
    	catch (Exception e)
    	{
    	}   	
    }

    /**
     * Access user participants with user id from hash table if present; otherwise obtain them from server
     * @param userIds
     * @return VWParticipant
     * @throws VWException
     * 
     */
	private VWParticipant[] getHashedParticipants(long[] userIds) throws VWException {
		VWParticipant[] participants = null;
		try {
			if (participantHashtable == null) {
				// create hashtable
				participantHashtable = new Hashtable();
			}
			int sz = 0;
			Vector unFindIds = new Vector();
			Vector unFindIdsIndex = new Vector();
			if (userIds != null) {
				sz = userIds.length;
				participants = new VWParticipant[sz];

				for (int i = 0; i < sz; i++) {
					// skip unassigned user id
					if (userIds[i] != UNASSIGNED_USER_ID) {
						Long lKey = userIds[i];
						participants[i] = (VWParticipant) participantHashtable.get(lKey);
						if (participants[i] == null) {
							unFindIds.add(new Long(userIds[i]));
							unFindIdsIndex.add(new Integer(i));
						}
					} else {
						participants[i] = null;
					}
				}
			}
			int unFoundItems = unFindIds.size();
			if (unFoundItems > 0) {
				Long[] arrayOfIds = new Long[unFoundItems];
				unFindIds.copyInto(arrayOfIds);
				Integer[] arrayOfIndexes = new Integer[unFoundItems];
				unFindIdsIndex.copyInto(arrayOfIndexes);
				VWParticipant[] colPx = cmdSession.convertSecurityIdstoNames(arrayOfIds);
				// The server must return exactly one entry per id requested, or the whole call
				// fails.
				if (colPx == null || colPx.length != unFoundItems) {
					// throw the not found error
					throw new VWException("vw.api.VWsessionGetHashedParticipant",
							"failed to convert ids to names");
				}
				for (int k = 0; k < unFoundItems; k++) {
					int idx = arrayOfIndexes[k].intValue();
					participants[idx] = colPx[k];
					if (participants[idx] != null) {
						// For non-LDAP security, names are shortened to their local form before
						// caching, for example "jdoe:D:O" becomes "jdoe". Null entries are not
						// cached, so they are requested again next time.
						if (cmdSession.getSecurityType() < DS_TYPE_LDAP) {
	                        String participantName = participants[idx].getParticipantName();
	                        
	                        participantName = stripOrgAndDomain( participantName );	                            
							participants[idx].setParticipantName( participantName );
							participants[idx].setDisplayName( participantName );
						}
						participantHashtable.put(arrayOfIds[k], participants[idx]);
					}
				}
			}
			return participants;
		} catch (Exception ex) {
			throw new VWException("vw.api.VWsessionGetHashedParticipant", ex
					.getLocalizedMessage());
		}

	}


/**
 * Use while Userinfo objects in caches.
 * @return always true
 */
public boolean fetchLimitApplicationFunctionalityFlag() throws VWException
{
	return true;
}

protected IPECommands getCmdSession() throws VWException {
    checkSession();
    return cmdSession;
}
private String m_bootstrapCEURI = null;
public void setBootstrapCEURI(String bootstrapCEURI) {
	m_bootstrapCEURI = bootstrapCEURI;
}

private InputStream m_bootstrapConfigStream = null;
/**
 * Runs one throwaway DOM parse when the class loads, so the XML helper is initialised before the
 * first session is used. Any failure is only printed and does not stop the class from loading.
 */
static
{
    try { XMLHelper.parseDocumentViaDOM(null,null,null,false);} catch(Exception e) {e.printStackTrace();}
}


public void setBootstrapConfiguration(InputStream bootstrapConfigStream) {
	m_bootstrapConfigStream = bootstrapConfigStream;
}
/**
 * Reads the property inside doPrivileged so the lookup works under a security manager even when
 * calling code lacks property permission. Returns null when the property is unset.
 */
private static final String getPrivilegedSystemProperty(final String propName)
{
	final String fpropName = propName;
	return (String)AccessController.doPrivileged(new PrivilegedAction(){

		public Object run() {
			return System.getProperty(fpropName);
		}});
}	

/**
 * Turns a connection point name into the URL the command layer connects to. A string that already
 * parses as a SOAP router URL or a bootstrap URL is returned unchanged. Any other string is
 * wrapped into a bootstrap URI built from a content engine URI.
 */
private String formulateURLForBootstrap(final String url) throws VWException {
	final String m_method="formulateURLForBootstrap:"+url;
	String res = url;
	
	// Setting the system property filenet.pe.bypass.ceuri to anything other than "false" lets a
	// bootstrap URI be built without first resolving a content engine URI.
	String bypassCEURI = getPrivilegedSystemProperty("filenet.pe.bypass.ceuri");
	boolean needCeURI = bypassCEURI == null || bypassCEURI.equals("false");
	
	// a SOAP router url or a bootstrap url is used as is
	try {
		new VWSOAPRouterURL(url);
	} catch(Exception e) {
		try {
			new VWBootstrapURL(url);
		} catch(Exception e2) {
			try {
				if (needCeURI) {
					// The content engine URI is looked up in this order: the value from
					// setBootstrapCEURI, then the filenet.pe.bootstrap.ceuri system property, then
					// the stream given to setBootstrapConfiguration. The first value found is kept
					// in m_bootstrapCEURI for later logons.
					if (m_bootstrapCEURI == null) {
						m_bootstrapCEURI = getPrivilegedSystemProperty("filenet.pe.bootstrap.ceuri");
					}
					if (m_bootstrapCEURI == null ) {
						m_bootstrapCEURI = Configuration.GetCEURI(m_bootstrapConfigStream,null);
					}
					if (m_bootstrapCEURI == null ) {
						throw new VWException( "vw.api.sBootstrapCEURI.null", "The bootstrap CE URI is null. ");
					}
				}
				res = VWBootstrapURL.GetBootstrapURI(m_bootstrapCEURI, url);
				
			} catch (VWException vwe) {
				throw vwe;
			} catch(Exception e3) {
			    logger.throwing( m_className, m_method, e3);
				VWException vwe = new VWException( "vw.api.nobootstrap", "Failed to retrieve bootstrap information.");
				vwe.setCause(e3);
				throw vwe;
			}	
			if (logger.isFinest())
			{
				logger.finest( m_className, m_method, res );
			}
		}
	}
	
	return res;
}




/**
 * Fetch a list of available Locales for this server.
 * @return the list of valid locales.
 */
	public Locale[] fetchAvailableLocales() throws VWException
	{
		checkSession();
    	String[] localeStrings = cmdSession.getAvailableLocales();
    	Locale[] results = null;
    	if (localeStrings != null && localeStrings.length >0)
    	{
    		int nItems = localeStrings.length;
    		results = new Locale[nItems];
    		for (int i=0;i<nItems; i++)
    		{
    			results[i] = VWLocale.parseLocale(localeStrings[i]);
    		}
    	}
		return results;
	}
	
	/**
	 * Get the Locale for the currently running PE Server.
	 * @return the Locale for Server Side messages 
	 */
	public Locale fetchServerLocale() throws VWException
	{
    	checkSession();
    	String sloc = cmdSession.getServerLocale();
    	// A locale string shorter than two characters gives null.
    	if (sloc != null && sloc.length() >= 2)
    	{
    		return VWLocale.parseLocale( sloc);
    	}
    	else return null;
	}

	/**
	 * Set the Client Locale for server messages.
	 * 
	 * @param myLocale The Locale to use for error messages from this point forward.
	 * @throws VWException
	 */
	public void setClientLocale( Locale myLocale ) throws VWException
	{
    	checkSession();
    	cmdSession.setClientLocale( myLocale );
    	UserContextInfo.get().setLocale(myLocale);
        if (logger.isFinest())
        	logger.finest( m_className, "setClientLocale", (myLocale == null) ? "Default" :  myLocale.toString());
        	
	}

	/**
	 * Get the Locale that is used for translating PE server message.
	 * @return Locale of the current session
	 */
	public Locale getClientLocale() throws VWException
	{
		checkSession();
		return cmdSession.getClientLocale();
	}
/**
 * Translates a string for the client locale.
 * @param inStr
 * @return the translated string
 * @throws VWException
 */
	protected String translate( String inStr ) throws VWException
	{
		checkSession();
		return cmdSession.translate( inStr );
	}

	/**
	 * translate a string array by means of the translate key method
	 * @param inArray
	 * @return translated array
	 * 
	 * 
	 * runs all strings in array through translate
	 */
protected String[] translateStrArray( String[] inArray) throws VWException {
	    
	 checkSession();
	
	 
	 // A null or empty array is returned as is. If any element fails to translate, the
	 // untranslated input array is returned whole, never a partly translated one.
	 if (((inArray!=null) && (inArray.length>0))) {	    	
	    	
	        String[] translateArray = new String[ inArray.length ]; 
	        
	        try { 
	            for (int i=0; i<inArray.length; i++) 
	            {
	                translateArray[i] = cmdSession.translate(inArray[i]);  
	            }
	        } 
	        catch (Exception e) 
	        {
	            // just return original array
	            return inArray;
	        }
	        return translateArray;
	    } else {
	    	return inArray;
	    }
	}

	/**
	 * translateToAuthored
	 * @param inStr
	 * @return
	 * @exception VWException
	 * 
	 *
	 * put name into canonical form based on current locale
     */
	protected String translateToAuthored( String inStr) throws VWException
	{
		checkSession();
		return cmdSession.translateToAuthored(inStr);
	}

    /**
     * Tracking counts as enabled when no configuration is available, or when reading the
     * configuration fails. Only an explicit false setting disables it.
     */
    private boolean isAttachmentTrackingEnabled() { 
    	try {
	    	VWSystemConfiguration sysConfig = fetchSystemConfiguration();
	    	if (sysConfig == null) {
	    		// no configuration available, so use the default
	    		return true;
	    	}
	    	// ok, we have a config, so get the current setting...
	    	return sysConfig.getTrackAttachmentReferences();
    	}
    	
    	catch (Exception ex) {
    		return true;
    	}
    }
    
    /**
     * Get the list of roles for the current user.
     *
     * @param appSpaceName
     * @return
     * @exception VWException
     * 
     *
     */
	public VWRole[] fetchMyRoles(String appSpaceName) throws VWException 
	{
		checkSession();
		VWRole[] res = cmdSession.fetchMyRoles(userName, translateToAuthored( appSpaceName ));
		int nRoles = (res==null) ? 0 : res.length;
		for(int i=0; i<nRoles; i++)
		{
			res[i].setVWSession(this);
		}
		return res;
	}

	/**
	 * Get the role for the current user.
	 * @param roleName
	 * @param appSpaceName
	 * @return
	 * @throws VWException
	 * 
	 */
	public VWRole fetchMyRole(String roleName, String appSpaceName)
			throws VWException 
	{
		checkSession();
		VWRole res = cmdSession.fetchMyRole(translateToAuthored( roleName ), translateToAuthored( appSpaceName ));
		if (res != null)
			res.setVWSession(this);
		return res;
	}

	/**
	 * Get the list of privilege the current user has.
	 * @return privileges for the current user
	 * @exception VWException
	 * 
	 *
	 */
	public int fetchPrivileges() throws VWException
	{
		checkSession();
		return cmdSession.fetchPrivileges();
	}

	/**
	 * Get the info about a role in a given application space
	 * @param appSpaceName
	 * @param roleName
	 * @return null if the role is not found in the given applicationSpace
	 * @throws VWException
	 */
	public VWRole fetchRole(String appSpaceName, final String roleName) 
			throws VWException 
	 {
		checkSession();
		VWRole[] roleArr = cmdSession.fetchRoles(appSpaceName, new String[] { roleName });
		if( roleArr != null && roleArr.length > 0 ) 
	      {
			roleArr[0].setVWSession(this);
			roleArr[0].refreshParticipants();
			return roleArr[0];
	      }
	      return null;
	}

    /**
	 * Gets the names of the application spaces that the user is to work with.
	 * 
	 * @param ignoreSecurity
	 *            The logged in user must have admin rights to ignore security.
	 * @return
	 * @exception VWException
	 * 
	 *  
	 */
	public String[] fetchAppSpaceNames(boolean ignoreSecurity)
			throws VWException {
		checkSession();
		return cmdSession.fetchAppSpaceNames(ignoreSecurity);
	}

	/**
	 * Gets the names of roles for the application space.
	 * 
	 * @return
	 * @exception VWException
	 * 
	 *  
	 */
	public String[] fetchRoleNames(String appSpaceName, int accessFlag)
			throws VWException {
		checkSession();
		return cmdSession.fetchRoleNames(accessFlag, appSpaceName);
	}
	
	/**
	 * Creates and populate a workflow stepElment for launching.
	 * This step can be reused to actually launch a workflow.  It can be
	 * updated and other data can be added as well.
	 * @param fieldNames
	 * @param fieldValues
	 * @param workflowIdentifier
	 * @return
	 * @throws VWException
	 * 
	 */
    public VWStepElement createLaunchStepElement(String[] fieldNames,
            Object[] fieldValues, String workflowIdentifier) throws VWException
    {
     	String m_method = "createLaunchStepElement:" + workflowIdentifier;
    	VWTimerLog timer = new VWTimerLog("VWSession."+m_method);
    	VWStepElement result = null;
        
    	try
    	{
	        if ((workflowIdentifier == null) || (workflowIdentifier.length() == 0))
	        {
	        	throw new VWException( "vw.api.SWorkflowIdentifierNullInCreateLiveWorkObject",
					   "The workflowIdentifier is null or empty.");
	        }        

	        checkSession();
	        
	        boolean returnWobNum = true;
	        VWField[] theFields = cmdSession.createLaunchStepElement(fieldNames, fieldValues, workflowIdentifier, 1, returnWobNum);
	
	        if (theFields != null)
	            result = new VWStepElement(theFields, this, returnWobNum, fieldNames, fieldValues);
	        return result;
    	}
    	finally
    	{
            logger.exiting( m_className, m_method );
    		timer.stop();
    	}
    }

    /**
     * Forces a configuration refresh and ignores every failure, including when no session is
     * logged on.
     */
    protected void updateConfig() {
        try {
               if(cmdSession != null) {
                       cmdSession.getConfigInfo(true);
               }
       } catch (Throwable t) {
       }

    }

	/**
	 * Gets all the application spaces the current logged-on user has privileges
	 * to.
	 * 
	 * @return array of application spaces
	 * @exception VWException
	 * 
	 */
	public VWApplicationSpace[] fetchApplicationSpaces(int nFetchFlag)
			throws VWException 
	{
        // Only the values 0, 1 and 2 are accepted. The message text contains the literal
        // characters "/n", not a newline.
        if (nFetchFlag < APPLICATIONSPACE_ONLY ||
            nFetchFlag > APPLICATIONSPACE_INCLUDING_ROLE_MEMBERS)
        {
        	throw new VWException( "vw.api.VWSession.invalidApplicationSpaceFetchFlag",
					   "An invalid field value was specified. The value \"{0}\" does not correspond to one of the available VWSession field values for application spaces. " +
					   "/nSpecify a valid VWSession field value.",
                       nFetchFlag);
        }
		checkSession();
		
		// passing null to fetchApplicationSpaces will give all policy spaces the current user has rights to 
		VWApplicationSpace[] res = cmdSession.fetchApplicationSpaces( null, nFetchFlag );

		if( res != null )
		{
			for( int i = 0; i < res.length; i++ )
			{
				if( res[ i ] != null )
				{
				    res [i].setVWSession(this);
				}
			}
		}
		return res;
	}

	/**
	 * Gets a specific application space for a given name. The given
	 * application space must exist in the repository and the current logged-in
	 * user must have privileges to this application space.
         * 
	 * @param appSpaceName
	 *            The application space name
         * @param nFetchFlag 
	 * @return The application space
	 * @exception VWException
	 * 
	 *  
	 */
	public VWApplicationSpace fetchApplicationSpace(String appSpaceName, int nFetchFlag)
			throws VWException 
	{
        if (nFetchFlag < APPLICATIONSPACE_ONLY ||
            nFetchFlag > APPLICATIONSPACE_INCLUDING_ROLE_MEMBERS)
        {
        	throw new VWException( "vw.api.VWSession.invalidApplicationSpaceFetchFlag",
					   "An invalid field value was specified. The value \"{0}\" does not correspond to one of the available VWSession field values for application spaces. " +
					   "/nSpecify a valid VWSession field value.",
                       nFetchFlag);
        }

		if ((appSpaceName == null) || (appSpaceName.length() == 0))
		{
			throw new VWException( "vw.api.VWSession.invalidApplicationSpaceNameIsNullOrEmpty",
					   "An empty or null appspace name is not allowed." );
		}
        
		checkSession();
		
		VWApplicationSpace[] res = null;
		String[] appSpaceNames = new String[1];
		appSpaceNames[0] = translateToAuthored(appSpaceName);
		
		res = cmdSession.fetchApplicationSpaces( appSpaceNames, nFetchFlag );

		if ( res != null && res.length > 0)
		{
			if( res[ 0 ] != null )
			{
				res[ 0 ].setVWSession(this);
				return res[ 0 ];
			}
		}
		return null;
	}
	
	
	 /**
     * Checks the current session validity.
     *  
     * @throws VWException
     */
    protected boolean verifyCreds( ) throws VWException
    {
        checkSession();
        return cmdSession.verifyCreds();
    }
    
    
    /**
     * Get the symbolic name of the Object Store.
     * 
     * @throws VWException
	 * 
	 */
    public String getObjectStoreSymbolicName() throws VWException
    {
        checkSession();
        
        VWGuid tmpObjectStoreId = cmdSession.getObjectServiceId();
        
        // The ids are compared by reference, so the symbolic name is fetched again whenever the
        // command layer hands back a different VWGuid instance.
        if (tmpObjectStoreId != objectStoreId || objectStoreSymbolicName == null)
        {
        	objectStoreSymbolicName = null; 
            if (tmpObjectStoreId != null && cmdSession != null)
            {
            	objectStoreSymbolicName = cmdSession.fetchObjectStoreSymbolicName(tmpObjectStoreId);
            }
            objectStoreId = tmpObjectStoreId;
        }
        return objectStoreSymbolicName;
    }
}
