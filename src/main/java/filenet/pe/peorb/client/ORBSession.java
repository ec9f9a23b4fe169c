/*
 * Keeps a client session to a PE server and turns each IPECommands call into a CORBA RPC, except
 * for some security lookups that run straight against the CE connection under the caller's JAAS
 * subject. Most public commands pack their arguments into an Object array and call executeRPC.
 * Each RPC first refreshes the JAAS context and connection point, then builds or updates and signs
 * the RPC header, invokes the named RPC and reads configuration data back from the header. It
 * retries on server timeouts, token errors and retryable CORBA or connect failures. The header
 * holder, JAAS context, connection point and ORB handles are transient per-instance state, rebuilt
 * lazily after construction, logoff or deserialization. Static state holds the loggers, retry
 * settings, a table of RPC methods and a name-to-id cache that all sessions share.
 */
package filenet.pe.peorb.client;

import com.fentanix.api.core.Factory;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.security.User;
import com.fentanix.api.util.UserContext;
import com.fentanix.apiimpl.util.J2EEUtil;
import com.fentanix.apiimpl.util.UTF8Helper;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.pe.ceutils.IdTypeFlags;
import filenet.pe.peorb.FileNet_PERPC.AppSpaceAccessLevel;
import filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfo;
import filenet.pe.peorb.FileNet_PERPC.Attachment;
import filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo;
import filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult;
import filenet.pe.peorb.FileNet_PERPC.CreateResult;
import filenet.pe.peorb.FileNet_PERPC.DBConnection;
import filenet.pe.peorb.FileNet_PERPC.EnvironmentData;
import filenet.pe.peorb.FileNet_PERPC.FValue;
import filenet.pe.peorb.FileNet_PERPC.Field;
import filenet.pe.peorb.FileNet_PERPC.IndexDefinition;
import filenet.pe.peorb.FileNet_PERPC.LogDefinition;
import filenet.pe.peorb.FileNet_PERPC.PEConfig;
import filenet.pe.peorb.FileNet_PERPC.PERPCOperations;
import filenet.pe.peorb.FileNet_PERPC.ParticipantStruct;
import filenet.pe.peorb.FileNet_PERPC.QueryResult;
import filenet.pe.peorb.FileNet_PERPC.QueueDefinition;
import filenet.pe.peorb.FileNet_PERPC.QueueStatistics;
import filenet.pe.peorb.FileNet_PERPC.RPCHeader;
import filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder;
import filenet.pe.peorb.FileNet_PERPC.RedirectType;
import filenet.pe.peorb.FileNet_PERPC.Role;
import filenet.pe.peorb.FileNet_PERPC.RoleDefinitionInfo;
import filenet.pe.peorb.FileNet_PERPC.RosterDefinition;
import filenet.pe.peorb.FileNet_PERPC.RosterStatistics;
import filenet.pe.peorb.FileNet_PERPC.StackElement;
import filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo;
import filenet.pe.peorb.FileNet_PERPC.StringAndFValue;
import filenet.pe.peorb.FileNet_PERPC.StringAndLong;
import filenet.pe.peorb.FileNet_PERPC.StringAndString;
import filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo;
import filenet.pe.peorb.FileNet_PERPC.SystemWideConfig;
import filenet.pe.peorb.FileNet_PERPC.TableType;
import filenet.pe.peorb.FileNet_PERPC.TransferResult;
import filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct;
import filenet.pe.peorb.FileNet_PERPC.WorkBasket;
import filenet.pe.peorb.FileNet_PERPC.WorkElement;
import filenet.pe.peorb.FileNet_PERPC.WorkElementUnion;
import filenet.pe.peorb.FileNet_PERPC.WorkObjectId;
import filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption;
import filenet.pe.peorb.FileNet_PERPC.WorkfloSignature;
import filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption;
import filenet.pe.peorb.FileNet_PERPC.longOrVWExeption;
import filenet.pe.peorb.registry.ORBRouterInfo;
import filenet.vw.api.VWApplicationSpace;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWDBExecuteConnection;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWMilestoneDefinition;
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
import filenet.vw.api.VWServerException;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.CEObjectInfo;
import filenet.vw.base.RetryManager;
import filenet.vw.base.TTLObject;
import filenet.vw.base.VWParticipantCache;
import filenet.vw.base.VWTokenHelper;
import filenet.vw.base.VWUUID;
import filenet.vw.base.VWVersion;
import filenet.vw.base.VWXLIFFHandler;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.SessionTracker;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.IPECommands;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWEnvironmentDataQueryResults;
import filenet.vw.server.VWField;
import filenet.vw.server.VWFieldUtility;
import filenet.vw.server.VWInjectInfo;
import filenet.vw.server.VWLogonCredentials;
import filenet.vw.server.VWLogonResult;
import filenet.vw.server.VWNoOnlineClassesException;
import filenet.vw.server.VWORBTimeoutException;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWSecurityQueryResults;
import filenet.vw.server.VWSystemConfigInfo;
import filenet.vw.server.VWSystemWideInfo;
import filenet.vw.server.VWWorkElementFields;
import filenet.vw.server.VWWorkObjectID;
import filenet.vw.server.VWWorkRecord;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.security.auth.Subject;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;

/**
 * Implements IPECommands over the ORB and is Serializable, but only the non-transient fields (user
 * name, password, realm, URIs, router info and cached config result) survive serialization. Every
 * transient handle comes back null and is rebuilt on first use by checkTransientObjects or by the
 * null checks in fetchUserList and getConnectionPoint. The exception is clientConfigInfoSent,
 * which comes back false so the config info is sent again.
 */
public class ORBSession implements IPECommands, Serializable {

    /**
     * Used as the class label in every log call; establishORBSession replaces it with
     * "ORBSession:<id>,<connection point>", so log lines from different sessions can be told
     * apart.
     */
    String m_className = "ORBSession";
    ////
    //// Static variables/methods
    ////
    protected static Logger rpcLogger = Logger.getLogger("filenet.pe.peorb.rpc.only");
    protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");
    protected static Logger tokenLogger = Logger.getLogger("filenet.pe.peorb.client.token");
    protected static Logger inParamLogger = Logger.getLogger("filenet.pe.rpc.parameter.in");
    protected static Logger outParamLogger = Logger.getLogger("filenet.pe.rpc.parameter.out");
    protected static Logger timingLogger = Logger.getLogger("filenet.vw.shortcircuit");
    protected static Logger exceptionLogger = Logger.getLogger("filenet.pe.rpc.exception");
    protected static Logger callStackLogger = Logger.getLogger("filenet.pe.rpc.call.stack");

    /**
     * Logger name checked in getJAASContextOnly and getConnectionPoint; only when it is at finest
     * do those steps create a VWTimerLog of their own.
     */
    protected static final String timerLoggerName = "filenet.pe.rpc.timer";

    /**
     * Set in the second static block from the presence of a system property and passed to
     * ORBServiceHelper when the ORB service is created in establishORBSession.
     */
    private static boolean G_USE_NAMESEVICE = false;

    /**
     * Maps each public method name of PERPCOperations to its Method; filled once at class load and
     * read through getPERPCMethod.
     */
    private static Hashtable PERPCMethodsTable;
    /**
     * Log text only, marking whether a method goes straight to the CE API or takes the RPC path.
     */
    private static String shortCircuit = "Short Circuit PE API going directly to CEMP API";
    private static String noShortCircuit = "No Short Circuit... trying old way...";

    private static final long serialVersionUID = 464L;

    /**
     * Obtains a privileged system property with a string value.
     */
    @SuppressWarnings("unchecked")
    protected static final String GetPrivilegedSystemProperty(String propName) {
        // The anonymous PrivilegedAction can only read final locals in this style of code, so the
        // parameter is copied into one.
        final String fpropName = propName;
        // doPrivileged runs the lookup with this class's own permissions, so a caller lacking
        // property-read permission still gets the value; the result is null when the property is
        // not set.
        return (String) AccessController.doPrivileged(
            new PrivilegedAction() {
                public Object run() {
                    return System.getProperty(fpropName);
                }
            });
    }

    /**
     * Builds the RPC method table by reflection; overloaded names collapse to one entry because a
     * later put with the same name replaces the earlier Method.
     */
    private static void GetPERPCMethods() {
        Method[] ms = PERPCOperations.class.getMethods();
        // A null or empty method array gives an empty table, so every later getPERPCMethod lookup
        // then throws.
        int nMethods = ms == null ? 0 : ms.length;
        PERPCMethodsTable = new Hashtable(nMethods);
        for (int i = 0; i < nMethods; i++) {
            PERPCMethodsTable.put(ms[i].getName(), ms[i]);
        }
    }

    /**
     * An unknown name raises orb.session.invalidRPC rather than returning null, so callers receive
     * either a usable Method or an exception.
     */
    protected static Method getPERPCMethod(String rpcName) throws VWException {
        Method m = (Method) PERPCMethodsTable.get(rpcName);
        if (m == null) {
            throw new VWException(
                "orb.session.invalidRPC",
                "Invalid RPC={0}.",
                rpcName);
        }
        return m;
    }

    static {
        // Runs at class load, after PERPCMethodsTable is declared, so the table exists before any
        // instance can ask for a method.
        GetPERPCMethods();
    }

    /**
      * Returns the RCS header date information.
      *
      * @return   The FILE_DATE value
      */
    public static String _get_FILE_DATE() {
        // The three _get_FILE_ methods return fixed revision-control header strings and touch no
        // session state.
        return "$Date:   16 June 2009 15:04:40  $";
    }

    /**
      * Returns the RCS header author information.
      *
      * @return   The FILE_AUTHOR value
      */
    public static String _get_FILE_AUTHOR() {
        return "$Author:   devuser  $";
    }

    /**
      * Returns the RCS header revision information.
      *
      * @return   The FILE_REVISION value
      */
    public static String _get_FILE_REVISION() {
        return "$Revision:   1.227  $";
    }

    ////
    ////       I.  VARIABLES
    ////
    private transient boolean clientConfigInfoSent = false;
    /**
     * Holds the explicit user, the user from a token, or the name taken later from the JAAS
     * context in preRPCWork or getUserName; m_pw is kept beside it for JAAS logon and getToken.
     */
    private String m_username = null;
    private String m_pw = null;
    private String m_realm = null;
    /**
     * True when the four-argument constructor ends up with a user name, whether given directly or
     * read from a token. getJAASContext then keeps its first context instead of re-fetching it on
     * each call, and the current UserContext subject is not captured.
     */
    private boolean m_bNeedToLogonViaJAAS = false;

    /**
     * Derived from the connection point URL by ConnectionPoints.GetCEURI; passed to JAAS logon and
     * to every direct CE helper (user lists, groups, participants, CE objects).
     */
    private String m_cempUri = null;

    /**
     * Configuration built from RPC header replies in postRPCWork. It is cleared when the server's
     * reply carries n() true or when executeRPC sees error tuple -714276857, so it is rebuilt from
     * a later reply.
     */
    private VWConfigResult m_configResult = null;
    /**
     * Built once from the first connection point and not rebuilt when the connection point is
     * looked up again; its region goes into every new RPC header.
     */
    private ORBRouterInfo m_orbRouterInfo = null;

    /**
     * The URL given to a constructor; getJAASContext uses it to look the connection point up again
     * whenever that point has been dropped. The no-argument constructor leaves it null.
     */
    private String m_origUrl = null;
    /**
     * Connection point name sent with the workflow and workflow-collection transfer RPCs.
     */
    private String m_cpName = null;
    private transient ConnectionPoint m_connectionPoint = null;

    /**
     * Transient; null until getJAASContext fills it, and set back to null by logoff and by the
     * first token error in executeRPC so that the next pass fetches a fresh one.
     */
    private transient JAASContext m_myJAASContext = null;

    /**
     * Transient ORB service and PERPC handles; when either is null, checkTransientObjects runs
     * establishORBSession again before the next RPC.
     */
    private transient ORBServiceHelper m_orbSvc = null;
    private transient IPERPC m_peSvc = null;
    /**
     * Holder passed as the first argument of every RPC, so the server can write into it. Null
     * means preRPCWork builds a fresh header; it is nulled on a new session, on a server timeout
     * and on the first token error.
     */
    private transient RPCHeaderHolder m_rpcHeaderHolder = null;

    /**
     * Last configuration header the server returned (discriminator 1 in postRPCWork).
     * getServerName, getObjectServiceId, getServerLocale and the group mapping in isMemberOfGroup
     * read it.
     */
    private transient ConfigHdrResult m_rpcConfigHdrResult = null;

    /**
     * Cleared at the start of each checkTransientObjects, so getJAASContext checks the context
     * once per call rather than once per session.
     */
    private transient boolean m_JAASContextChecked = false;

    /**
     * Static and shared by all sessions; startTiming and stopTiming both work on the object its
     * get() returns.
     */
    private static VWTimerLog m_timer;

    /**
     * Random UUID string given once by getMyUUID; appears in the client string, the timer labels
     * and m_className.
     */
    private transient String m_id = null;

    /**
     * 5 × 60 × 1000 = 300,000 ms, the fallback handed to ORBServiceHelper.GetRPC_TIMEOUT as the
     * time limit for the retry loops in executeRPC and ping.
     */
    private static final long RPC_TIMEOUT_DEFAULT = 5 * 60 * 1000;
    ////
    ////       II.  METHODS
    ////

    private void startTiming(String location) {
        // Records the bare location for the stats that stopTiming reports, and builds the longer
        // tab-separated label only when the timer is loggable, so that string work is skipped
        // otherwise.
        VWTimerLog thisThreadTimer = (VWTimerLog) m_timer.get();
        thisThreadTimer.setInitialLocation(location);
        if (thisThreadTimer.isLoggable()) {
	    thisThreadTimer.setLocation("ORB\t" + m_id + ":" + m_username + "\t" + location);
        }
        thisThreadTimer.start();
    }

    /**
     * Must follow a startTiming; the elapsed time is credited in SyncVersion's stats under the
     * location that startTiming recorded.
     */
    private void stopTiming() {
        VWTimerLog thisThreadTimer = (VWTimerLog) m_timer.get();
        thisThreadTimer.stop();
        SyncVersion.updateStats(thisThreadTimer.getInitialLocation(), thisThreadTimer.elapsed());
    }

    /**
     * Synchronized and guarded by the null check, so each session gets one id and one
     * SessionTracker.AddRef, which logoff balances with Release.
     */
    private synchronized void getMyUUID() {
        if (m_id == null) {
            m_id = VWUUID.randomUUID().toString();
            SessionTracker.AddRef();
        }
    }

    /**
     * Returns the host, client build and CE build info the first time it succeeds and null on
     * every later call. If building it throws, the flag stays false and the next call tries again.
     * preRPCWork puts a non-null result into a new header and otherwise sends n(false).
     */
    private ClientConfigInfo getClientConfigInfo() {
        if (clientConfigInfoSent)
            return null;
        try {
            ClientConfigInfo c = new ClientConfigInfo(ClientInfoUtilities.G_HOST_ADDRESS,
                "pui460.002.032",
                ClientInfoUtilities.G_CE_BUILD_VERSION);
            clientConfigInfoSent = true;
            return c;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Slots for unfinished fetchUserList queries, indexed by the number handed back as lastRecord,
     * and grown by 10 when needed. The field is transient, so after deserialization it is null and
     * fetchUserList recreates it.
     */
    private transient ORBFetchUserList[] ofulArray = new ORBFetchUserList[10];
    /**
     * One past the highest slot in use; fetchUserList lowers it when the top slots are empty or
     * stale.
     */
    private transient int nextAvailOfulIndex = 0;

    /**
     * Null means no translation; otherwise translate and translateToAuthored go through myXliff,
     * and getClientStr appends the locale to the client string.
     */
    private transient Locale clientLocale = null;

    /**
     * Lazily created for the isolated region when a locale is set, and dropped when the locale is
     * cleared.
     */
    private transient VWXLIFFHandler myXliff = null;

    /**
     * Receives the name and token extracted from the connection point's identity token; preRPCWork
     * sends the token in each header and passes the flags to SyncVersion.generate.
     */
    private transient IdTypeFlagsHolder m_typeFlags = new IdTypeFlagsHolder();

    /**
     * UTF-8 decoded name from the identity token; compared with the JAAS context and with
     * m_username, and adopted when no user name is known.
     */
    private transient String m_tokenUserName = null;

    /**
     * Must run before each RPC or direct CE lookup. It reopens the ORB session when a transient
     * handle is missing (after logoff or deserialization), recreates the participant cache and
     * refreshes the JAAS context and connection point.
     */
    private void checkTransientObjects(String rpc) throws VWException {
        String m_method = "checkTransientObjects:" + rpc;

        m_JAASContextChecked = false;

        // don't do establishORBSession() more than once unless I truly need to do so.
        if ((m_orbSvc == null) || (m_peSvc == null)) {
            // Passing true also pings the broker, so a dead connection is found before the RPC is
            // attempted.
            establishORBSession(true/*ping*/);
        }

        // The cache is transient and so null after deserialization; fetchParticipants depends on
        // it existing.
        if (TheParticipantCache == null) {
            TheParticipantCache = new VWParticipantCache();
        }

        getJAASContext(rpc); // fills in the connection point as well
    }

    /**
     * Order matters: the JAAS context and connection point come first because the router info is
     * built from the connection point, and the PERPC service needs the ORB service. Any failure
     * other than a VWException is logged and wrapped in one.
     */
    private void establishORBSession(boolean pingIt) throws VWException {
        String m_method = "establishORBSession";
        try {
            getJAASContext("establishORBSession");
            // The label is rebuilt here because the connection point may have changed.
            m_className = "ORBSession:" + m_id + "," + m_connectionPoint;
            // Dropping the header makes the next preRPCWork build a new one, with a fresh
            // timestamp and token, for this session.
            m_rpcHeaderHolder = null; // New session reset things to empty
            // Router info is built only once; a later connection point change does not replace it.
            if (m_orbRouterInfo == null) {
                m_orbRouterInfo =
                    new ORBRouterInfo(
                        m_connectionPoint.Name,
                        m_connectionPoint.DNSName,
                        m_connectionPoint.BrokerPort,
                        m_connectionPoint.IsolatedRegionNumber);
            }

            // CORBA Setup
            if (m_orbSvc == null)
                m_orbSvc = new ORBServiceHelper(m_orbRouterInfo, G_USE_NAMESEVICE);
            // Fails with a broker-connection message if the ORB service cannot hand out the PERPC
            // service.
            getPERPCService();

            // The ping makes constructors fail at once when the broker does not answer; ping has
            // its own retry loop for transient CORBA errors.
            if (pingIt)
                ping();
        } catch (VWException vwEx) {
            throw vwEx;
        } catch (Throwable e) {
            logger.throwing(m_className, "establishORBSession", e);
            throw new VWException(e);
        }
    }

    /**
     * Looks up the JAAS context for this session's credentials. When a subject was captured at
     * construction, a temporary UserContext carrying it is installed, so the lookup sees that
     * subject even on another thread. The caller's UserContext is always restored in finally.
     */
    private JAASContext getJAASContextOnly(String rpc) throws VWException {
        VWTimerLog timer = null;
        if (Logger.getLogger(timerLoggerName).isFinest()) {
            timer = new VWTimerLog("ORB\t" + m_id + ":" + m_username + "\tgetJAASContextOnly:" + rpc, timerLoggerName);
        }

        // Saved so the finally block can put the caller's UserContext back whatever happens.
        final UserContext old = UserContext.get();
        try {
            // With no captured subject, the lookup runs in whatever UserContext the caller already
            // has.
            if (m_ucSubject != null) {
                UserContext uc = new UserContext();
                UserContext.set(uc);
                uc.pushSubject(m_ucSubject);
            }

            // get it fresh .. Only way we'll be able to tell if it has changed
            JAASContext result =
                JAASContext.getJAASContext(
                    m_bNeedToLogonViaJAAS,
                    m_username,
                    m_pw,
                    m_cempUri,
                    rpc);
            return result;
        } finally {
            UserContext.set(old);
            if (timer != null) {
                timer.stop();
            }
        }
    }

    /**
     * Fetches the context when none exists. When not logging on with credentials it re-fetches
     * once per call, and if the new context differs it drops the connection point so it is looked
     * up again for the new identity. With credential logon the first context is kept as is.
     */
    private void getJAASContext(String rpc) throws VWException {

        // The refresh is skipped when this call already checked the context, unless the context is
        // missing.
        if (!m_JAASContextChecked || (m_myJAASContext == null)) {
            if (m_myJAASContext == null) {
                m_myJAASContext = getJAASContextOnly(rpc);
            } else if (m_bNeedToLogonViaJAAS == false) {
                JAASContext nowJAASContext = getJAASContextOnly(rpc);

                // Relies on JAASContext.equals to tell whether the identity changed since the last
                // call.
                if (!nowJAASContext.equals(m_myJAASContext)) {
                    m_myJAASContext = nowJAASContext;

                    // The context changed; drop the connection point so that it
                    // is looked up again below.
                    m_connectionPoint = null;
                }
            }
            // Marks the check done for this call; checkTransientObjects clears it again before the
            // next one.
            m_JAASContextChecked = true;
        }

        // If the connection point was dropped, go get a fresh one.
        if (m_connectionPoint == null)
            getConnectionPoint(m_origUrl);
    }

    /**
     * Errors from tearing down the ORB are swallowed so logoff always goes on; both handles are
     * nulled so the next call reconnects through establishORBSession.
     */
    private void destroyORB() {
        try {
            if (m_orbSvc != null) {
                m_orbSvc.destroyORB();
            }
        } catch (Throwable e) {
        }
        m_orbSvc = null;
        m_peSvc = null;
    }

    /**
     * Any failure is reported as a broker connection failure naming the router info, with the
     * original throwable as the cause.
     */
    private void getPERPCService() throws VWException {
        try {
            m_peSvc = m_orbSvc.getPERPC();
        } catch (Throwable t) {
            VWException vwe =
                new VWException(
                    "orb.session.FailedToConnectToVWORBBroker",
                    "Failed to connect to vworbbroker on {0}.  Check server connection.",
                    m_orbRouterInfo.toString());
            vwe.setCause(t);
            throw vwe;
        }
    }

    /**
     * Looks up the connection point for the URL, then extracts its identity token into m_typeFlags
     * and checks the token's user name against the JAAS context. A null result or a malformed URL
     * becomes a VWException, and the step is timed when the timer logger is at finest.
     */
    private void getConnectionPoint(String url) throws VWException {
        String m_method = "getConnectionPoint:" + url;
        VWTimerLog timer = null;
        if (Logger.getLogger(timerLoggerName).isFinest()) {
            timer = new VWTimerLog("ORB\t" + m_id + ":" + m_username + "\tgetConnectionPoint", timerLoggerName);
        }

        try {
            // The lookup gets the JAAS context instead of the plain user name when one exists.
            Object paramUserName = m_username;
            if (m_myJAASContext != null)
                paramUserName = m_myJAASContext;

            m_connectionPoint = ConnectionPoints.GetConnectionPointFromBootstrapURI(url, paramUserName, m_pw);

            // A lookup that returns nothing is an error, because the router info, header region
            // and token all depend on the point.
            if (m_connectionPoint == null) {
                if (exceptionLogger.isFinest()) {
                    exceptionLogger.severe(m_className, m_method, "Failed to retrieve connection point for " + url);
                }
                VWException vwex =
                    new VWException("orb.session.nullConnectionPoint", "Null Connection Point!");
                logger.throwing(m_className, m_method, vwex);
                throw vwex;
            }

            // Cached name used later by the transfer RPCs.
            m_cpName = m_connectionPoint.Name;

            // Check the user name against the one in the identity token
            try {
                if (m_connectionPoint.IdentityToken == null) {
                    if (exceptionLogger.isFinest())
                        exceptionLogger.severe(m_className, m_method, "Connection Point has no identity Token?.");
                }

                // m_typeFlags is transient, so it can be null after deserialization; it must exist
                // before extraction fills it.
                if (m_typeFlags == null)
                    m_typeFlags = new IdTypeFlagsHolder();

                // Fills m_typeFlags from the identity token; preRPCWork later sends the extracted
                // token and signs with these flags.
                IdTypeFlags.extract(m_connectionPoint.IdentityToken, m_typeFlags);
                if (m_typeFlags.name != null) {
                    try {
                        m_tokenUserName = UTF8Helper.decodeString(m_typeFlags.name);
                    } catch (Exception e) { // leave it as null...
                    }
                }

                // The name check only runs when a JAAS context and a decoded token name both
                // exist; otherwise it is skipped.
                if ((m_myJAASContext != null) &&
                    (m_typeFlags != null) && (m_tokenUserName != null)) {
                    // checkShortName will throw an exception if the names
                    // don't match.
                    m_myJAASContext.checkShortName(m_tokenUserName);
                }
            } catch (Exception vwex) {
                // Any failure other than a VWException is wrapped so callers see one exception
                // type.
                logger.throwing(m_className, m_method, vwex);
                if (vwex instanceof VWException)
                    throw (VWException) vwex;
                throw new VWException(vwex);
            }
        } catch (MalformedURLException e) {
            // Reports the URL given to the constructor, not the url argument.
            throw new VWException("orb.session.invalidUrl", "{0} is invalid. ", m_origUrl);
        } finally {
            if (timer != null) {
                timer.stop();
            }
        }
    }

    /**
     * Builds a multi-line text of the token user and the header fields, used in the token-error
     * log line; "signedOK" only reports whether syncVersion is set.
     */
    private String traceRPCHeader() {
        StringBuffer buf = new StringBuffer();
        RPCHeader hdr = (m_rpcHeaderHolder == null) ? null : m_rpcHeaderHolder.value;
        buf.append("\ntokenUserName=").append(m_tokenUserName);
        if (hdr == null)
            buf.append("\nNULL RPCHeader");
        else
            buf
                .append("\nRPCHeader:")
                .append("username=")
                .append(hdr.userName)
                .append(", rpcTimeStamp=")
                .append(hdr.rpcTimeStamp)
                .append(", adj=")
                .append(hdr.adj)
                .append(", lgTimeStamp=")
                .append(hdr.lgTimeStamp)
                .append(", wsTimeStamp=")
                .append(hdr.wsTimeStamp)
                .append(", regionId")
                .append(hdr.regionId)
                .append(", signedOK?")
                .append((hdr.syncVersion == null) ? "NO" : "YES");
        return buf.toString();
    }

    /**
     * Subject captured from the current UserContext when no explicit credentials were given;
     * getJAASContextOnly pushes it while looking up the context. Transient, so it is null after
     * deserialization.
     */
    private transient Subject m_ucSubject = null;

    // Cache of security names to ids
    private static WeakHashMap gNamesToIds;
    /**
     * Traces convertSecurityNamestoIds. It and the static name-to-id cache above are assigned in
     * the second static block. That cache is shared by all sessions, synchronized on itself, and,
     * being a WeakHashMap, may lose entries at garbage collection.
     */
    private static Logger nLogger;

    /**
     * Reserved names that convertSecurityNamestoIds answers locally, without a cache lookup or an
     * RPC.
     */
    private final static String USTR_NONE = "(NONE)";
    private final static String USTR_ANYONE = "(ANYONE)";
    private final static String USTR_SERVICE = "ServiceProcess:System:System";
    private final static String USTR_INTERNAL_USER = "(INTERNAL USER)";

    /**
     * convertSecurityNamestoIds maps "(NONE)" to 0, "(ANYONE)" to 1, the service-process name to 5
     * and "(INTERNAL USER)" to 7.
     */
    private final static Long USER_NONE = new Long(0L);
    private final static Long USER_ANYONE = new Long(1L);
    private final static Long USER_UNDEFINED = new Long(6L);
    private final static Long USER_SERVICE_PROCESS = new Long(5L);
    private final static Long USER_USER_DEFAULTS = new Long(7L);
    private final static Long USER_GROUP_DEFAULTS = new Long(8L);
    private final static Long USER_DEVICE_DEFAULTS = new Long(9L);
    private final static Long USER_SYSTEM_DEFAULTS = new Long(10L);
    private final static Long USER_SERVPROCTERM = new Long(14L);

    ////
    ////       II.a: Constructors
    ////
    public ORBSession(String url) throws VWException {
        // The id comes first so that log labels and the session tracker count exist even if the
        // rest of construction fails.
        getMyUUID();
        m_origUrl = url;
        // Null, empty or whitespace-only URLs are rejected before any lookup.
        if (StringEmpty(url))
            throw new VWException("orb.session.missingConnectionPoint", "Missing connection point information.");
        // The CE URI is derived from the same URL that locates the connection point.
        m_cempUri = ConnectionPoints.GetCEURI(url);

        // No explicit user here, so the caller's current subject is captured and used for every
        // later JAAS lookup.
        m_ucSubject = JAASContext.getCurrentUserContextSubject();
        establishORBSession(true/*ping*/);
    }

    /**
     * Assigns an id and captures the subject but leaves the URL, CE URI and connection unset;
     * nothing here opens a connection.
     */
    public ORBSession() {
        getMyUUID();
        m_ucSubject = JAASContext.getCurrentUserContextSubject();
    }

    /**
     * Tries to read the string as a token. On success it stores the token's name and password in
     * m_username and m_pw and returns true; on any exception it returns false and leaves both
     * fields untouched.
     */
    private boolean isAToken(String token) {
        String m_method = "isAToken";

        if (tokenLogger.isFinest())
            tokenLogger.finest(m_className, "isAToken", token);

        boolean res = false;
        try {
            // A null or non-token string makes GetToken throw, which is what the catch below
            // treats as "not a token".
            VWTokenHelper tk = VWTokenHelper.GetToken(token);
            m_username = tk.getName();
            m_pw = tk.getPw();

            if (tokenLogger.isFinest())
                tokenLogger.finest(m_className, "isAToken", m_username);

            res = true;
        } catch (Exception e) {
            // not a token
        }
        return res;
    }

    /**
     * Credential constructor: validates the URL, takes credentials from a token or from the
     * arguments, decides between credential logon and the current subject, and connects with a
     * ping.
     */
    public ORBSession(String url, String username, String pw, String realm)
        throws VWException {
        getMyUUID();

        if (StringEmpty(url))
            throw new VWException("orb.session.missingConnectionPoint", "Missing connection point information.");

        // Computed before the token check, so the CE URI never depends on the credentials.
        m_cempUri = ConnectionPoints.GetCEURI(url);
        // A token given as the user name carries the user and password; else the explicit
        // credentials are used.
        if (!isAToken(username)) {
            m_username = username;
            m_pw = pw;
        }

        m_origUrl = url;
        m_realm = realm;
        // A null realm becomes "", so the header never carries a null realm.
        if (m_realm == null)
            m_realm = "";

        // Example: user "u1" gives true and no subject is captured; user null and a non-token
        // gives false, and the subject from the current UserContext is used instead.
        m_bNeedToLogonViaJAAS = (m_username != null);

        if (!m_bNeedToLogonViaJAAS) // Only need them if the user is NOT logging on via JAAS
            {
            m_ucSubject = JAASContext.getCurrentUserContextSubject();
        }

        establishORBSession(true/*ping*/);
    }

    /**
     * Null or whitespace-only counts as empty, for example "  ".
     */
    private static boolean StringEmpty(String s) {
        return ((s == null) || (s.trim().length() == 0));
    }

    ////
    ////       II.b: Private/Protected Methods
    ////

    private String getClientStr() {
        // Example: client info "C", id "X" and locale en_US give "C:X:en_US". Only read when a new
        // header is built, so a later setClientLocale appears in the header after it is next
        // rebuilt.
        StringBuilder b = new StringBuilder(ClientInfoUtilities.G_CLIENT_INFO);
        b.append(":").append(m_id);
        if (clientLocale != null)
            b.append(":").append(clientLocale);
        return b.toString();
    }

    /**
     * Requires m_myJAASContext, set by checkTransientObjects. Reconciles the user name with the
     * JAAS context and the token, creates or updates the header with a timestamp in seconds, and
     * signs it last.
     */
    private void preRPCWork(String rpc) throws VWException {
        String m_method = "preRPCWork:" + rpc;

        boolean reset = false;

        // The realm always follows the JAAS context's domain, whatever was passed to the
        // constructor.
        String JAASusername = m_myJAASContext.getUserName();
        m_realm = m_myJAASContext.getDomain();

        // A reset happens when no user name is known, or when the JAAS name is non-empty and
        // differs ignoring case. Example: stored "USERA" and JAAS "usera" keep the header; JAAS
        // "userB" replaces the name and forces a reset.
        if ((m_username == null) ||
            !(StringEmpty(JAASusername) ||
                JAASusername.toUpperCase().equals(m_username.toUpperCase()))) {
            reset = true;
            m_username = JAASusername;
        }

        if (m_realm == null)
            m_realm = "";

        // After reconciliation some user name must exist, or the RPC is not attempted.
        if (StringEmpty(m_username))
            throw new VWException("orb.session.missingUserName", "Missing user name.");

        // Milliseconds divided by 1000 give whole seconds truncated to int, for example 1,234,567
        // ms gives 1234.
        int rpcTimeStamp = (int) (new Date().getTime() / 1000);
        byte[] peToken = null;

        String userName = m_username;
        // Without a token from the identity token, an empty array is sent below.
        if ((m_typeFlags != null) && (m_typeFlags.token != null)) {
            peToken = m_typeFlags.token;
            // With no user name, or an empty one while the token carries a name, the token's name
            // is adopted for this call and for the session.
            if ((userName == null) || 
            		(userName.length() == 0 && m_tokenUserName != null)) {
                // no usable user name: take the one from the token
                try {
                    userName = m_tokenUserName;
                    m_username = userName;
                } catch (Exception e) {
                    // don't worry about an exception here
                }
            } else if (!(userName.equalsIgnoreCase(m_tokenUserName))) {
                // log a warning that the two do not match
                if (exceptionLogger.isFinest())
                    exceptionLogger.severe(
                        m_className,
                        m_method,
                        "token=" + m_tokenUserName + ", username=" + userName + " mismatched");
            }
        } else {
            if (exceptionLogger.isFinest())
                exceptionLogger.severe(m_className, m_method, "Sending empty TOKEN!");
            // An empty array is sent rather than null, since CORBA cannot marshal a null sequence.
            peToken = new byte[0];
        }

        // First header of the session: the client config info goes along once; if it was already
        // sent or could not be built, cVal is set to n(false).
        if (m_rpcHeaderHolder == null) {
            // Set it up for the first time
            PEConfig c = new PEConfig();
            // Returns null on every call after the first success.
            ClientConfigInfo u = getClientConfigInfo();
            if (u != null) {
                c.u(u);
            } else {
                c.n(false);
            }

            String client = getClientStr();
            m_rpcHeaderHolder =
                new RPCHeaderHolder(
                    new RPCHeader(
                        client,
                        userName,
                        0,
                        m_realm,
                        0,
                        0,
                        m_orbRouterInfo.region,
                        c,
                        rpcTimeStamp,
                        null,
                        peToken,
                        0));
        } else {
            // the client config info is only sent once
            m_rpcHeaderHolder.value.cVal.n(false);

            // On a user reset, the user-dependent fields are zeroed and the old signature dropped.
            // userId is read back from the header by getSecurityId after the next RPC.
            if (reset) {
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "Resetting value to " + m_username + ", " + m_realm);
                RPCHeader hdr = m_rpcHeaderHolder.value;
                hdr.realm = m_realm;
                hdr.userName = userName;
                hdr.userId = 0;
                hdr.lgTimeStamp = 0;
                hdr.rpcTimeStamp = rpcTimeStamp;

                hdr.syncVersion = null;
            }

            // Token and timestamp are updated on every call because the token may change with a
            // new connection point, and the signature below is generated from the updated header.
            m_rpcHeaderHolder.value.typeFlags = peToken;

            m_rpcHeaderHolder.value.rpcTimeStamp = rpcTimeStamp;
        }

        // Signing must come after every header field for this call is set.
        m_rpcHeaderHolder.value.syncVersion =
            SyncVersion.generate(rpc, m_rpcHeaderHolder.value, m_typeFlags);

        // A null signature is replaced with an empty array so the header can still be marshalled.
        if (m_rpcHeaderHolder.value.syncVersion == null) {
            // just empty it out and send the empty signature
            m_rpcHeaderHolder.value.syncVersion = new byte[0];
            if (exceptionLogger.isFinest())
                exceptionLogger.severe(m_className, m_method, "Sending Empty Signature!");
        }
    }

    /**
     * Reads the config union the server wrote back into the header holder. Failures are only
     * logged, so a bad reply never fails an RPC that already succeeded.
     */
    private void postRPCWork(String rpc) {
        String m_method = "postRPCWork:" + rpc;

        try {
            // The discriminator tells whether the reply carries a boolean (0) or a configuration
            // header (1); other values are ignored.
            switch (m_rpcHeaderHolder.value.cVal.discriminator()) {
                case 0 :
                    {
                        // True from the server means the cached configuration is dropped and
                        // rebuilt from a later reply.
                        boolean reset = m_rpcHeaderHolder.value.cVal.n();
                        if (reset)
                            m_configResult = null;
                    }
                    break;

                case 1 :
                    {
                        // Kept for getServerName, getServerLocale and the group mapping, apart
                        // from the merged m_configResult.
                        m_rpcConfigHdrResult = m_rpcHeaderHolder.value.cVal.c();

                        if (m_configResult == null)
                            m_configResult = new VWConfigResult();

                        // Merges the new header data into the existing result rather than
                        // replacing it.
                        m_configResult = ORBUtility.updateConfigResultFromConfigHdrResult(m_configResult, m_rpcConfigHdrResult);

                        // wsTimeStamp arrives in seconds; × 1000 gives milliseconds, for example
                        // 1234 gives 1,234,000.
                        m_configResult.setWsTimeStamp(
                            m_rpcHeaderHolder.value.wsTimeStamp * (long) 1000);
                        // Setting n(false) stops the config payload from being sent back to the
                        // server on the next call.
                        m_rpcHeaderHolder.value.cVal.n(false);
                    }
                    break;

                default :
                    break;
            }
        } catch (Exception e) {
            logger.throwing(m_className, m_method, e);
        }
    }

    // Retry settings and counters for CORBA and connection failures
    protected static int RPC_CORBA_SLEEP;
    /**
     * Lock objects for the static retry counters. The counters total retries across all sessions
     * and are only incremented when exception logging is at finest.
     */
    private static Object G_ORB_RETRY_COUNT_SYNC = new Object();
    private static long G_ORB_RETRY_COUNT = 0;

    private static Object G_CONNECT_RETRY_COUNT_SYNC = new Object();
    private static long G_CONNECT_RETRY_COUNT = 0;

    static {
        // Only presence is tested: setting the property to any value, even "false", turns the name
        // service on.
        G_USE_NAMESEVICE = GetPrivilegedSystemProperty("filenet.vw.api.usens") != null;
        try {
            // Integer.parseInt throws on a missing (null) or non-numeric value, so both fall back
            // to 5000 ms between retries.
            RPC_CORBA_SLEEP = Integer.parseInt(GetPrivilegedSystemProperty("filenet.pe.corba.retry.sleep"));
        } catch (Throwable e) {
            RPC_CORBA_SLEEP = 5000;
        }
        // Computes the client info before the first session uses it; the next line logs it at
        // finer.
        ClientInfoUtilities.GetClientInfo();
        logger.finer("PEAPI", "", ClientInfoUtilities.GetClientInfo());
        // The shared timer used by startTiming and stopTiming.
        m_timer = new VWTimerLog();
        gNamesToIds = new WeakHashMap(10);
        // Both the cache and its logger exist before any instance can call
        // convertSecurityNamestoIds.
        nLogger = Logger.getLogger("filenet.pe.peorb.client.ORBSession.convertSecurityNamesToIds");
    }

    /**
     * Synchronized, so RPCs on one session run one at a time. Each pass of the retry loop
     * revalidates the context and connection, rebuilds the header and invokes. The loop ends on
     * success, on a thrown exception, or when the RetryManager's time limit runs out, and the
     * timer is stopped in finally in every case.
     */
    private synchronized Object executeRPC(String rpcName, Object[] params)
        throws VWException {
        Object res = null;

        String m_method = "executeRPC:" + rpcName;
        boolean firstTime = true;

        startTiming(rpcName);
        try {
            // When call-stack logging is at finest and this RPC's parameter value is set to
            // anything other than "0", a stack trace is logged for the call.
            if (callStackLogger.isFinest()) {
            	String sEnable = callStackLogger.getParameterValue(rpcName);
            	boolean enable = false;
            	if (sEnable != null) {
            		enable = !(sEnable.equals("0"));
            	}
            	
            	if (enable) {
            		Exception e = new Exception("CALL STACK for " + rpcName);
            		callStackLogger.throwing(m_className, m_method, e);
            	}
            }

            // Arguments are shifted one place right so that slot 0 can hold the header holder; for
            // example {a, b} becomes {header, a, b}.
            int nParams = (params == null) ? 0 : params.length;
            Object[] newParams = new Object[nParams + 1];
            for (int i = 0; i < nParams; i++)
                newParams[i + 1] = params[i]; // first one must be the RPCHeaderholder....

            // Time limit from ORBServiceHelper, with a 300,000 ms default.
            RetryManager retry = new RetryManager(ORBServiceHelper.GetRPC_TIMEOUT(RPC_TIMEOUT_DEFAULT)); // allocate time limit to do this.

            do {
                try {
                    // Inside the loop, so a retry after a dropped header, context or connection
                    // point rebuilds them before invoking.
                    checkTransientObjects(rpcName);
                    // Needs the context that checkTransientObjects just made sure of.
                    preRPCWork(rpcName);
                    // Slot 0 is set again on every pass because preRPCWork may have built a new
                    // holder.
                    newParams[0] = m_rpcHeaderHolder;
                    long startTime = 0;

                    // When the ORB is shared, invocation is serialized on the ORB object, so
                    // sessions sharing it also call one at a time.
                    if (ORBServiceHelper.GUARD_SHARED_ORB) {
                        // guard the sharing of the ORB
                        synchronized (m_orbSvc.getORB()) {
                            if (rpcLogger.isFinest()) {
                                startTime = System.currentTimeMillis();
                                rpcLogger.finest(
                                    m_className,
                                    m_method,
                                    "[Serialize] Calling " + rpcName);
                            }

                            res = m_peSvc.invokeRPC(rpcName, newParams);

                            if (rpcLogger.isFinest()) {
                                long endTime = System.currentTimeMillis();
                                rpcLogger.finest(
                                    m_className,
                                    m_method,
                                    "[Serialize] Done Calling "
                                        + rpcName
                                        + " took "
                                        + (endTime - startTime)
                                        + "ms");
                            }
                        }
                    } else { // not concerned about sharing the orb... just go on...
                        if (rpcLogger.isFinest()) {
                            startTime = System.currentTimeMillis();
                            rpcLogger.finest(m_className, m_method, "Calling " + rpcName);
                        }

                        res = m_peSvc.invokeRPC(rpcName, newParams);

                        if (rpcLogger.isFinest()) {
                            long endTime = System.currentTimeMillis();
                            rpcLogger.finest(
                                m_className,
                                m_method,
                                "Done Calling " + rpcName + " took " + (endTime - startTime) + "ms");
                        }
                    }
                    // Reached only after a successful invoke; reading the reply before
                    // retry.stop() lets config data be cached even when stop ends the loop.
                    postRPCWork(rpcName);
                    // stop() makes retry.again() false, so the loop exits with res set.
                    retry.stop();
                } catch (VWException vwex) {
                    // A VWException raised by this session's own steps leaves the loop at once,
                    // without retrying.
                    throw vwex; // we already cooked it, don't be cooking it again
                } catch (Throwable ex) {
                    // The branching below looks at the cause from getRealCause, not at ex itself.
                    Throwable cause = VWException.getRealCause(ex);

                    if (cause instanceof filenet
                        .pe
                        .peorb
                        .FileNet_PERPC
                        .VWException)
                        {
                        filenet.pe.peorb.FileNet_PERPC.VWException serverEx = (filenet.pe.peorb.FileNet_PERPC.VWException) cause;
                        // The error tuple picks the handling below; cases that break retry the
                        // loop, cases that return or throw leave executeRPC at once.
                        int errTuple = serverEx.errorTuple;

                        // keep the mapped exception as the cause in case retries run out
                        retry.setCauseObj(ORBUtility.mapServerException(serverEx));

                        switch (errTuple) {
                            case
                                -714276857
                        :
                                // clear the config info and wsTimeStamp so that PE
                                // sends back config information on the next call
                                m_configResult = null;
                                m_rpcHeaderHolder.value.wsTimeStamp = 0;
                                throw ORBUtility.mapServerException(serverEx);

                            case -714276860 : // timeout
                                // retry with a fresh RPC header
                                if (logger.isFinest())
                                    logger.finest(
                                        m_className,
                                        m_method,
                                        "Timeout. Try to recover the session.");

                                // A null holder makes preRPCWork build a new header on the next
                                // pass.
                                m_rpcHeaderHolder = null;
                                break;

                            case -720371712 :
                                // a NULL return value is expected
                                if (logger.isFinest())
                                    logger.finest(m_className, m_method, "NULL return expected..");
                                // Returns null at once; the timer still stops in finally.
                                return null;

                            case
                                -714276846 :
                                // Operation not allowed at this time... wait and try again
                                if (logger.isFinest())
                                    logger.finest(
                                        m_className,
                                        m_method,
                                        "Operation Not Allowed at this time.  Try again");
                                // Waits 1000 through the retry manager, then the loop tries again
                                // if time remains.
                                retry.sleep(1000);
                                break;

                            case
                                // no online classes
                                -714276828 :
                                throw new VWNoOnlineClassesException();

                            case
                                // PR_E_INVALID_TOKEN
                                -714276796 :
                            case
                                // PR_E_TOKEN_TIME_OUT
                                -714276726 :
                                if (logger.isFinest())
                                    logger.finest(m_className, m_method, "TOKEN Timeout??" + traceRPCHeader());

                                // Only the first token error in a call triggers a refresh; a
                                // second one in the same executeRPC is mapped and thrown, so a
                                // token that stays bad ends the call.
                                if (firstTime) { // on the first time, drop the context,
                                    // connection point and token and try again
                                    m_rpcHeaderHolder = null;
                                    m_myJAASContext = null;
                                    m_connectionPoint = null;
                                    m_typeFlags.token = null;

                                    retry.expiredIn(10000);
                                    firstTime = false;
                                } else {
                                    if (exceptionLogger.isFinest()) {
                                        exceptionLogger.severe(
                                            m_className,
                                            m_method,
                                            "Received PERPC Server Exception:"
                                                + errTuple
                                                + ", txt="
                                                + serverEx.errorTxt);
                                    }
                                    // The mapped server exception, not a generic one, reaches the
                                    // caller.
                                    throw ORBUtility.mapServerException(serverEx);
                                }
                                break;

                            default :
                                // An unrecoverable ERROR
                                if (exceptionLogger.isFinest()) {
                                    exceptionLogger.severe(
                                        m_className,
                                        m_method,
                                        "Received PERPC Server Exception:"
                                            + errTuple
                                            + ", txt="
                                            + serverEx.errorTxt);
                                }
                                // Every other server error tuple is mapped and thrown without a
                                // retry.
                                throw ORBUtility.mapServerException(serverEx);
                        }
                    } else {
                        if (exceptionLogger.isFinest())
                            exceptionLogger.throwing(m_className, m_method, cause);

                        // NO_RESPONSE, TRANSIENT and COMM_FAILURE with completion COMPLETED_MAYBE
                        // are not retried, since the operation may have run on the server. Callers
                        // get a VWORBTimeoutException, which transfer turns into an in-progress
                        // message.
                        if ((cause instanceof NO_RESPONSE)
                            || (cause instanceof TRANSIENT)
                            || (cause instanceof COMM_FAILURE)) {
                            SystemException exx = (SystemException) cause;

                            // COMPLETED_MAYBE: the execution state of the operation
                            // cannot be determined, so do not retry it
                            CompletionStatus c = exx.completed;

                            // Any other completion status falls through to the general CORBA
                            // handling below.
                            if (c != null
                                && c.equals(CompletionStatus.COMPLETED_MAYBE)) {
                                VWException vwexx = new VWORBTimeoutException();
                                vwexx.setCause(cause);
                                throw vwexx;
                            }
                        }

                        // Every other CORBA system exception ends here: CORBAExceptionHelper
                        // decides whether it is retryable; retryable ones wait RPC_CORBA_SLEEP and
                        // ping before the next pass.
                        if (cause instanceof SystemException) {
                            CORBAExceptionHelper helper =
                                CORBAExceptionHelper.DescribeCORBAException(
                                    (SystemException) cause);

                            VWException vwex = new VWException(
                                "orb.session.CORBAException",
                                "{0}.  Check PE server.  Too busy.",
                                helper.toString());
                            vwex.setCause(cause);
                            retry.setCauseObj(vwex);

                            // A non-retryable CORBA failure is thrown at once with the described
                            // message.
                            if (helper.getRetryable() == false)
                                throw vwex;

                            if (exceptionLogger.isFinest()) {
                                synchronized (G_ORB_RETRY_COUNT_SYNC) {
                                    G_ORB_RETRY_COUNT++;
                                    exceptionLogger.finest(
                                        m_className,
                                        m_method,
                                        "CORBA System Exception retry = " + G_ORB_RETRY_COUNT);
                                }
                            }

                            // The wait comes out of the same time limit, so a long sleep leaves
                            // less time for later passes.
                            retry.sleep(RPC_CORBA_SLEEP); // perhaps the "too busy ORB" will be ok?
                            // ping is synchronized on this same session, whose monitor this thread
                            // already holds, so reentrancy lets it run.
                            ping();

                        } else if (cause instanceof ConnectException) {
                            // retryable
                            VWException vwex = new VWException(cause);
                            // A refused connection is recorded as the cause so that, if time runs
                            // out, it is what the caller sees.
                            retry.setCauseObj(vwex);

                            // The ping happens before the sleep; if ping gives up, its exception
                            // ends executeRPC.
                            ping(); // if this throws, the exception goes up to the caller

                            if (exceptionLogger.isFinest()) {
                                synchronized (G_CONNECT_RETRY_COUNT_SYNC) {
                                    G_CONNECT_RETRY_COUNT++;
                                    exceptionLogger.finest(
                                        m_className,
                                        m_method,
                                        "Connection Exception retry = " + G_CONNECT_RETRY_COUNT);
                                }
                            }

                            retry.sleep(RPC_CORBA_SLEEP); // perhaps the "too busy ORB" will be ok?

                        } else {
                            // not a CORBA exception... just pass it along
                            throw new VWException(cause);
                        }
                    }
                }
            } while (retry.again());

            // If the time limit ran out without success, the last recorded cause is thrown; with
            // no recorded cause, res is returned as it stands.
            if (retry.getStatus() == false) // Failed
                if (retry.getCauseObj() != null)
                    throw (VWException) retry.getCauseObj(); // re-throw the cause obj

            // A null result is only flagged in the log, never turned into an exception.
            if (exceptionLogger.isFinest()) {
                if (res == null) {
                    exceptionLogger.severe(
                        m_className,
                        m_method,
                        "Unexpected NULL return value!!!");
                }
            }

            // Callers cast this to the RPC's return type.
            return res;
        } finally {
            stopTiming();
        }
    }

    ////
    ////       II.C: Interface Implementations
    ////

    /**
     * Log out here.
     */
    public void logoff() throws VWException {
        // Tells the server the session is ending, tears down the ORB, drops the JAAS context and
        // releases the tracker reference taken by getMyUUID. A later RPC on the same object
        // reconnects through checkTransientObjects.
        String m_method = "logoff";
        if (m_peSvc != null)
            m_peSvc.cleanup(); // let them know we had our exit

        // Nulls both ORB handles, so the next RPC runs establishORBSession again.
        destroyORB();

        if (logger.isFinest())
            logger.finest(m_className, "logoff", "zapped myJAASContext");
        m_myJAASContext = null;

        // Balances the AddRef done once per session id in getMyUUID.
        SessionTracker.Release();
    }

    /**
     * Pings the ORB broker, re-establishing the PERPC service on retryable
     * CORBA failures until the retry time limit runs out.
     */
    public synchronized void ping() throws VWException {

        // Pings the broker within the same time limit as an RPC; synchronized on the session like
        // executeRPC.
        RetryManager retry = new RetryManager(ORBServiceHelper.GetRPC_TIMEOUT(RPC_TIMEOUT_DEFAULT)); // allocate time limit to do this.

        do {
            long startTime = System.currentTimeMillis();
            try {
                // m_peSvc is nulled after a retryable failure, so the next pass fetches a new
                // PERPC service.
                if (m_peSvc == null)
                    getPERPCService();
                // The ping's single argument is "<user>,<client info>" and it carries no RPC
                // header, so it works before any header exists.
                m_peSvc.invokeRPC(
                    "orb_rpc_ping",
                    new Object[] {
						 (m_username + "," + ClientInfoUtilities.G_CLIENT_INFO) 
					});
                retry.stop();
            } catch (Exception ex) {
                if (exceptionLogger.isFinest())
                    exceptionLogger.throwing(m_className, "ping", ex);

                // Only CORBA system exceptions can be retried; anything else is wrapped and thrown
                // at once.
                if (ex instanceof SystemException) {
                    // CORBA exception...
                    CORBAExceptionHelper helper =
                        CORBAExceptionHelper.DescribeCORBAException((SystemException) ex);

                    VWException vwex = new VWException(
                        "orb.session.CORBAException",
                        "{0}.  Check PE server.  Too busy.",
                        helper.toString());
                    vwex.setCause(ex);
                    retry.setCauseObj(vwex);

                    if (helper.getRetryable() == true) {
                        retry.sleep(RPC_CORBA_SLEEP); // perhaps the "too busy ORB" will be ok?
                        // Forces getPERPCService on the next pass.
                        m_peSvc = null; // try to re-establish the PERPC...
                    } else
                        throw vwex;
                } else
                    throw new VWException(ex);
            } finally {
                // Every attempt, failed or not, has its duration recorded in SyncVersion's stats
                // under "orb_rpc_ping".
                SyncVersion.updateStats(
                    "orb_rpc_ping",
                    System.currentTimeMillis() - startTime);
            }
        } while (retry.again());

        // When the loop ends with a recorded cause, that VWException is thrown.
        if (retry.getCauseObj() != null)
            throw (VWException) retry.getCauseObj();
    }

    /**
     * Gives -1 until the router info is built, for example after the no-argument constructor with
     * no call yet.
     */
    public int getIsolatedRegion() {
        if (m_orbRouterInfo != null)
            return m_orbRouterInfo.region;
        return -1;
    }

    /**
     * Falls back to the JAAS context's name when none is known and keeps it in m_username for
     * later calls.
     */
    public String getUserName() throws VWException {
        String m_method = "getUserName";
        if (m_username == null || m_username.equals("")) {
            getJAASContext("getUserName");
            m_username = m_myJAASContext.getUserName();
        }
        if (logger.isFinest())
            logger.finest(m_className, "getUserName", m_username);
        return m_username;
    }

    /**
     * Never throws: any failure, or a missing connection point, gives the string "ERROR".
     */
    public String getServiceDestination() {
        try {
            checkTransientObjects("getServiceDestination");
            if (m_connectionPoint == null)
                return "ERROR";
            return m_connectionPoint.toString();
        } catch (Exception e) {
            return "ERROR";
        }
    }

    /**
     * This session type reports security type 1 and case-insensitive security names.
     */
    public int getSecurityType() {
        return 1;
    }

    public boolean isSecurityCaseSensitive() {
        return false;
    }

    /**
     * userId comes from the header the server wrote back. If no header exists yet, a
     * getCurrentVersion RPC is made first; if there is still none, the session reports no online
     * classes.
     */
    public long getSecurityId() throws VWException {
        if (m_rpcHeaderHolder == null || m_rpcHeaderHolder.value == null)
            executeRPC("orb_rpc_getCurrentVersion", null);

        if (m_rpcHeaderHolder == null)
            throw new VWNoOnlineClassesException();

        return m_rpcHeaderHolder.value.userId;
    }

    /**
     * Every destination maps to this same session.
     */
    public IPECommands getIPECommandsForDest(String dest) throws VWException {
        return this;
    }

    /**
     * Packs user, password, CE URI and connection point name into a token string through
     * VWTokenHelper, the same helper whose one-argument GetToken isAToken uses.
     */
    public String getToken() throws VWException {
        checkTransientObjects("getToken");
        return VWTokenHelper.GetToken(m_username, m_pw, m_cempUri, m_connectionPoint.Name);
    }

    /**
     * NCHServerName may hold "name||id||"; only the part before the first "||" is returned, for
     * example "srv||ID||" gives "srv". A name without "||" is returned whole. A getCurrentVersion
     * RPC is made first when no config header is cached.
     */
    public String getServerName() throws VWException {
        if (m_rpcConfigHdrResult == null)
            executeRPC("orb_rpc_getCurrentVersion", null);

        if (m_rpcConfigHdrResult == null)
            throw new VWNoOnlineClassesException();

        // the server name may be followed by "||" and the object service id
        String servername = m_rpcConfigHdrResult.NCHServerName;
        if (servername != null) {
            // indexOf gives -1 when the delimiter is absent, and the name is then left whole.
            int inx = m_rpcConfigHdrResult.NCHServerName.indexOf("||");
            if (inx != -1)
                servername = m_rpcConfigHdrResult.NCHServerName.substring(0, inx);
        }
        return servername;
    }

    /**
     * Reads the object service id from the same NCHServerName text, between the first and last
     * "||", after making sure a header exists.
     */
    public VWGuid getObjectServiceId() throws VWException {
        String delim = "||";
        if (m_rpcHeaderHolder == null || m_rpcHeaderHolder.value == null)
            executeRPC("orb_rpc_getCurrentVersion", null);

        if (m_rpcHeaderHolder == null)
            throw new VWNoOnlineClassesException();

        VWGuid objId = null;
        String serverNamePlusObjectServiceId = m_rpcConfigHdrResult.NCHServerName;
        if (serverNamePlusObjectServiceId != null) {
            // Example: "srv||ID||" has the first "||" at 3 and the last at 7, so substring(5, 7)
            // is "ID", parsed as a VWGuid. Without "||" the result is null.
            int inx = serverNamePlusObjectServiceId.indexOf(delim);
            if (inx != -1) {
                int inxend = serverNamePlusObjectServiceId.lastIndexOf(delim);
                String strObjId = serverNamePlusObjectServiceId.substring(inx + 2, inxend);
                objId = new VWGuid(strObjId);
            }
        }
        return objId;
    }

    public String getDefaultDomain() throws VWException {
        return "";
    }

    /**
     * Converts parallel name and value arrays into Field structs, sends them with the workflow
     * identifier and count, and turns each CreateResult into a VWCreateLiveWOResult. An error in
     * the first entry throws; errors in later entries come back as results carrying the error
     * text.
     */
    public VWCreateLiveWOResult[] createLiveWorkObject(
        String[] fieldNames,
        Object[] fieldValues,
        String workflowIdentifier,
        int numberToCreate)
        throws VWException {
        String m_method = "createLiveWorkObject:" + workflowIdentifier;

        inParamLogger.logObject(m_className, m_method, "FIELD NAMES", fieldNames);
        inParamLogger.logObject(m_className, m_method, "FIELD VALUES", fieldValues);

        // Stays null when names or values are null outside the special case, and is then replaced
        // with an empty array before the RPC.
        Field[] fields = null;

        int i = 0; // shared by both loops below

        // Special case: the field names and the field values are each sent
        // as fields of their own.
        if (92626 == numberToCreate
            && workflowIdentifier.startsWith("~")
            && workflowIdentifier.substring(2, 4).equals("~~")) {
            // In the special case the count sent is 1; names get "Fa<i>" labels and values
            // "Fb<i>", with i running on from the names. For example, 2 names and 1 value give
            // Fa0, Fa1 and Fb2.
            numberToCreate = 1;
            int nFields = fieldNames.length + fieldValues.length;
            fields = new Field[nFields];
            for (i = 0; i < fieldNames.length; i++) {
                int fieldType = VWFieldType.getVWFieldType(fieldNames[i]);
                FValue val =
                    ORBUtility.ObjectToFValue(fieldType, fieldNames[i]);

                fields[i] = new Field("Fa" + String.valueOf(i), val,
                    fieldType, false, false,
                    3,
                    true,
                    new boolean[0],
                    "",
                    "");
            }

            for (int j = 0; j < fieldValues.length; j++) {
                int fieldType = VWFieldType.getVWFieldType(fieldValues[j]);
                FValue val =
                    ORBUtility.ObjectToFValue(
                        fieldType,
                        fieldValues[j]);

                fields[i] = new Field("Fb" + String.valueOf(i), val,
                    fieldType, false, false,
                    3,
                    true,
                    new boolean[0],
                    "",
                    "");
                i++;
            }
        } else if (fieldNames != null && fieldValues != null) {
            // Lengths must match in the normal case; for example, 3 names and 2 values throw
            // before any RPC.
            if (fieldNames.length != fieldValues.length) {
                throw new VWException(
                    "vw.api.SNumberofFieldNamesNotEqualNumberofFieldValues",
                    "Number of field name must equal the number of field values.");
            }
            fields = new Field[fieldNames.length];
            for (i = 0; i < fieldNames.length; i++) {
                if (fieldNames[i] == null)
                    throw new VWException(
                        "vw.api.SFieldNameIsNull",
                        "Field name is null: element={0}",
                        new Integer(i));

                // Array values are flagged so they are converted and sent as array fields.
                boolean isArray = false;
                if (fieldValues[i] != null)
                    isArray = fieldValues[i].getClass().isArray();
                int fieldType =
                    VWFieldType.getVWFieldType(fieldValues[i]);

                // The value is converted for the detected type and field name before being wrapped
                // as an FValue.
                Object fieldValue =
                    VWFieldUtility.convertFieldValue(
                        fieldValues[i],
                        fieldType,
                        fieldNames[i],
                        isArray);

                FValue val =
                    ORBUtility.ObjectToFValue(fieldType, fieldValue);

                fields[i] = new Field(fieldNames[i], val, fieldType,
                    false, isArray,
                    3,
                    true,
                    new boolean[0],
                    "",
                    "");
            }
        }

        CreateResult[] res = null;
        VWCreateLiveWOResult[] vwRes = null;
        // An empty array is sent instead of null, since CORBA cannot marshal a null sequence.
        if (fields == null) { fields = new Field[0]; }
        try {
            // Any failure, including a VWException from executeRPC, is rewrapped in a new
            // VWException.
            res = (CreateResult[]) executeRPC(
                "orb_rpc_createLiveWorkObject",
                new Object[] { workflowIdentifier, fields, new Integer(numberToCreate) });
            if (res == null)
                return null;
        } catch (Exception e) {
            if (logger.isFinest())
                logger.throwing(m_className, m_method, e);
            throw new VWException(e);
        }

        // One output entry per server result, in server order.
        int resSize = res.length;
        vwRes = new VWCreateLiveWOResult[resSize];
        for (i = 0; i < resSize; i++) {
            // An entry counts as failed when its error text is non-empty.
            if (res[i].error != null && res[i].error.length() >= 1) {
                // Only a failure in the first entry aborts the whole call.
                if (i == 0) {
                    if (res[i].error != null) {
                        // The first entry's error text is searched for listed codes, each test
                        // accepting either of two substrings. A match throws a VWServerException
                        // with that code's key and number; otherwise the generic
                        // createLiveWorkObject exception is thrown.
                        if (res[i].error.indexOf("d5420003") != -1 || res[i].error.indexOf("2130660003") != -1)
                            throw new VWServerException(
                                "vw.api.createLiveWorkObject.DuplicatWOB",
                                "{0}",
                                new Long(-717094909L),
                                res[i].error);
                        if (res[i].error.indexOf("d5420006") != -1 || res[i].error.indexOf("2130660006") != -1)
                            throw new VWServerException(
                                "vw.api.createLiveWorkObject.InvalidWOB",
                                "{0}",
                                new Long(-717094906L),
                                res[i].error);
                        if (res[i].error.indexOf("d5420007") != -1 || res[i].error.indexOf("2130660007") != -1)
                            throw new VWServerException(
                                "vw.api.createLiveWorkObject.ExpiredWOB",
                                "{0}",
                                new Long(-717094905L),
                                res[i].error);
                    }
                    throw new VWException(
                        "vw.api.createLiveWorkObject",
                        "Exception: {0}",
                        res[i].error);
                }
                // Later failures keep their error text and carry no roster name or work object
                // number.
                vwRes[i] = VWClassFactory.createVWCreateLiveWOResult(null, null, res[i].error, 0L, 234 /*memBinary*/);
            } else {
                vwRes[i] = VWClassFactory.createVWCreateLiveWOResult(res[i].rosterName, res[i].wobNum, null, 0L, 234 /*memBinary*/);
            }
        }
        return vwRes;
    }

    /**
     * Thin wrappers like this one leave the session, header and retry handling to executeRPC and
     * cast the reply to the RPC's return type.
     */
    public Boolean checkVWVersion(String VWVersion) throws VWException {
        return ((Boolean) executeRPC("orb_rpc_checkVWVersion", new Object[] { VWVersion }));
    }

    public Boolean deleteInjectSession(String rosterName, String sessionName) throws VWException {
        return ((Boolean) executeRPC("orb_rpc_deleteInjectSession", new Object[] { rosterName, sessionName }));
    }

    public void deleteUserInfo(String userName) throws VWException {
        executeRPC("orb_rpc_deleteUserInfo", new Object[] { userName });
    }

    /**
     * The same RPC is used elsewhere as a cheap call whose header reply fills the config data.
     */
    public String getCurrentVersion() throws VWException {
        return ((String) executeRPC("orb_rpc_getCurrentVersion", null));
    }

    public String getFileFromServer(String fileName, int fileType) throws VWException {
        return ((String) executeRPC("orb_rpc_getFileFromServer", new Object[] { fileName, new Integer(fileType) }));
    }

    public Boolean getLimitApplicationFunctionalityFlag() throws VWException {
        return ((Boolean) executeRPC("orb_rpc_getLimitApplicationFunctionalityFlag", null));
    }

    public Integer getQueueDepth(int viewId, boolean userBoundQuery) throws VWException {
        return ((Integer) executeRPC(
            "orb_rpc_getQueueDepth",
            new Object[] { new Integer(viewId), new Boolean(userBoundQuery) }));
    }

    public Integer getRosterCount(int viewId) throws VWException {
        return ((Integer) executeRPC("orb_rpc_getRosterCount", new Object[] { new Integer(viewId) }));
    }

    public String getWorkClassXML(
        int workSpaceId,
        String workflowIdentifier,
        boolean bAuthorForm,
        boolean bConvert)
        throws VWException {
        return ((String) executeRPC(
            "orb_rpc_getWorkClassXML",
            new Object[] {
                new Integer(workSpaceId),
                workflowIdentifier,
                new Boolean(bAuthorForm),
                new Boolean(bConvert) }));
    }

    public void initializeAllRegions() throws VWException {
        executeRPC("orb_rpc_initializeAllRegions", null);
    }

    public void initializeRegion(boolean bEmptyIt, int webApp) throws VWException {
        executeRPC("orb_rpc_initializeRegion", new Object[] { new Boolean(bEmptyIt), new Integer(webApp) });
    }

    public void logMessage(int viewId, int loggingOption, String msg) throws VWException {
        executeRPC(
            "orb_rpc_logMessage",
            new Object[] { new Integer(viewId), new Integer(loggingOption), msg });
    }

    public void removeDatabase() throws VWException {
        executeRPC("orb_rpc_removeDatabase", null);
    }

    /**
     * When nothing is cached or refresh is asked, makes a cheap RPC whose header reply postRPCWork
     * turns into m_configResult. With a cached result and refresh false, no RPC is made.
     */
    public VWConfigResult getConfigInfo(boolean refresh) throws VWException {
        if (m_configResult == null || refresh) {
            // a cheap call; the config info comes back in the RPC header
            getLimitApplicationFunctionalityFlag();

            // Both config lists must be non-empty after the call, or the server is treated as
            // having no online classes.
            VWConfigInfo[] configinfoQ = null;
            VWConfigInfo[] configinfoR = null;
            if (m_configResult != null) {
                configinfoQ = m_configResult.getQueueConfigs();
                configinfoR = m_configResult.getRosterConfigs();
            }
            if (m_configResult == null
                || configinfoQ == null
                || configinfoQ.length == 0
                || configinfoR == null
                || configinfoR.length == 0)
                throw new VWNoOnlineClassesException();
        }
        return m_configResult;
    }

    /**
     * Logon with credentials; not implemented by this session.
     */
    public VWLogonResult logon(VWLogonCredentials credentials)
        throws VWException {
        // Always throws; this session takes credentials through its constructors instead.
        String m_method = "logon with VWLogonCredentials";

        if (logger.isFinest())
            logger.finest(
                m_className,
                "logon with VWLogonCredentials",
                noShortCircuit + " (Should we even be here?)");
        throw new VWException(
            "orb.session.notImplemented",
            "{0} NOT IMPLEMENTED",
            "logon with VWLogonCredentials");
    }

    /**
     * Deprecated; not implemented in the ORB rpc set.
     */
    public Hashtable getUserNames() throws VWException {
        // Always throws, whatever the state of the session.
        String m_method = "getUserNames";

        if (logger.isFinest())
            logger.finest(
                m_className,
                "getUserNames",
                noShortCircuit + "(Deprecated - Shouldn't be using?)");
        throw new VWException(
            "orb.session.notImplementedEverInORB_RPCs",
            "ORBSession.{0}() NOT IMPLEMENTED, DEPRECATED, will not be implemented in the ORB rpc set",
            "getUserNames");
    }

    /**
     * Recovers the given user's work in the given queues.
     */
    public Boolean recoverUser(String userName, String[] queueNames)
        throws VWException {
        // Checks its arguments before any RPC: a null user, a null or empty queue array, or any
        // null queue name throws. For example, {"Q1", null} is rejected.
        String queueNamesAsString = Logger.asString(queueNames);
        String m_method = "recoverUser:" + userName + ":" + queueNamesAsString;

        if (userName == null) {
            if (exceptionLogger.isFinest())
                exceptionLogger.severe(m_className, m_method, "NULL userName!!!");

            VWException vwex =
                new VWException(
                    "orb.session.recoverUser.invalidUserName",
                    "API recoverUser provides invalid null userName!");
            throw vwex;
        }

        // A null array counts as zero queues and is rejected like an empty one.
        int nQueues = (queueNames == null) ? 0 : queueNames.length;
        boolean OK = (nQueues > 0);
        for (int i = 0; i < nQueues && OK; i++)
            if (queueNames[i] == null)
                OK = false;

        if (!OK) {
            if (exceptionLogger.isFinest())
                exceptionLogger.severe(m_className, m_method, "NULL queueNames..");

            VWException vwex =
                new VWException(
                    "orb.session.recoverUser.invalidQueueNames",
                    "API recoverUser provides invalid null queue names.  Given queue names={0}",
                    queueNamesAsString);
            throw vwex;
        }

        return (
            (Boolean) executeRPC("orb_rpc_recoverUser", new Object[] { userName, queueNames }));
    }

    /**
     * Gets the queue names from the ORB.
     * @param includeSystemQueues indicates whether or not you want to have the system queues returned.
     */
    public String[] getQueueNames(
        boolean includeSystemQueues,
        boolean ignoreSecurity)
        throws VWException {
        // Security filtering is done by the server according to the two flags.
        String[] res =
            (String[]) executeRPC(
                "orb_rpc_getQueueNames",
                new Object[] {
                    new Boolean(includeSystemQueues),
                    new Boolean(ignoreSecurity)
        });
        return res;
    }

    /**
     * Gets a string array of roster names from the ORB.
     */
    public String[] getRosterNames(boolean ignoreSecurity) throws VWException {
        return (
            (String[]) executeRPC(
                "orb_rpc_getRosterNames",
                new Object[] { new Boolean(ignoreSecurity)
        }));
    }

    /**
     * Gets the names of all the workclasses defined on the ORB.
     */
    public String[] getWorkClassNames(
        boolean ignoreSecurity,
        String baseWorkClassName)
        throws VWException {
        // CORBA cannot marshal a null string, so a missing base class is sent as "".
        if (baseWorkClassName == null)
            baseWorkClassName = "";

        // The server returns name and id pairs; only the names are kept here.
        StringAndLong[] sandlArr =
            (StringAndLong[]) executeRPC(
                "orb_rpc_getWorkClassNames",
                new Object[] { new Boolean(ignoreSecurity), baseWorkClassName });

        String[] res = null;
        if (sandlArr != null) {
            int nItems = sandlArr.length;
            res = new String[nItems];
            for (int i = 0; i < nItems; i++)
                res[i] = sandlArr[i].s;
        }

        return res;
    }

    /**
     * Gets the names and ids of all the workclasses defined on the ORB.
     */
    public VWConfigInfo[] getWorkClassIdConfig() throws VWException {
        // Same RPC with security ignored and no base class; each pair becomes a VWConfigInfo
        // holding the name and id, with the other fields zero, false or null.
        String baseWorkClassName = "";

        StringAndLong[] sandlArr =
            (StringAndLong[]) executeRPC(
                "orb_rpc_getWorkClassNames",
                new Object[] { new Boolean(true/*ignoreSecurity*/), baseWorkClassName });

        VWConfigInfo[] res = null;
        if (sandlArr != null) {
            InetAddress netaddr = null;
            int nItems = sandlArr.length;
            res = new VWConfigInfo[nItems];
            for (int i = 0; i < nItems; i++)
                res[i] =
                     new VWConfigInfo(
                         sandlArr[i].s,
                         0,
                         sandlArr[i].l,
                         0,
                         netaddr,
                         false,
                         0,
                         false);
        }

        return res;
    }

    /**
     * Gets the attributes from the ORB.
     */
    public VWAttributeInfo getAttributes(int nFlag) throws VWException {
        // An empty VWAttributeInfo is returned when the server sends nothing; otherwise attribute
        // names map to converted values.
        VWAttributeInfo resAttr = new VWAttributeInfo();

        // nFlag is autoboxed to Integer for the RPC argument array.
        StringAndFValue[] res =
            (StringAndFValue[]) executeRPC("orb_rpc_getAttributes", new Object[] { nFlag });

        if (res != null) {
            int nItems = res.length;
            Hashtable attrHashT = new Hashtable();
            for (int i = 0; i < nItems; i++)
                attrHashT.put(
                    res[i].s,
                    ORBUtility.FieldValuetoVWObject(res[i].v, 0));
            resAttr = VWClassFactory.createVWAttributeInfo(attrHashT, 234 /*memBinary*/);
        }

        return resAttr;
    }

    /**
     * Get a process associated with the workflowIdentifier.  If the workflowNumber is an empty string, the server will return the "default" process.
     */
    public VWProcess getProcess(
        int workSpaceId,
        int workClassId,
        String workflowNumber)
        throws VWException {
        // Converts the server's Process into a VWProcess, with milestones converted one by one;
        // null when the server returns nothing.
        filenet.pe.peorb.FileNet_PERPC.Process res = null;
        VWProcess vwProc = null;
        if (workflowNumber == null)
            workflowNumber = "";
        res =
            (filenet.pe.peorb.FileNet_PERPC.Process) executeRPC(
                "orb_rpc_getProcess",
                new Object[] {
                    new Integer(workSpaceId),
                    new Integer(workClassId),
                    workflowNumber
                });

        if (res != null) {

            // Stays null when the server sent no milestone definitions.
            VWMilestoneDefinition[] theMileStoneDefinitions = null;
            if (res.MileStoneDefs != null) {
                int numMS = res.MileStoneDefs.length;
                theMileStoneDefinitions = new VWMilestoneDefinition[numMS];

                for (int i = 0; i < numMS; i++)
                    theMileStoneDefinitions[i] =
                        ORBUtility.MilestoneToVWMilestone(res.MileStoneDefs[i]);
            }

            vwProc =
                VWClassFactory.createVWProcess(
                    res.RosterName,
                    res.EventLogName,
                    res.WorkClassName,
                    res.WorkflowNumber,
                    theMileStoneDefinitions,
                    res.WorkSpaceId,
                    res.WorkClassId,
                    234 /*memBinary*/);
		}
        return vwProc;
    }

    /**
     * Gets a string array of log names from the ORB.
     */
    public String[] getLogNames() throws VWException {
        return ((String[]) executeRPC("orb_rpc_getLogNames", null));
    }

    /**
     * getQueueOperations
     */
    public String[] getQueueOperations(String queueName) throws VWException {
        return ((String[]) executeRPC("orb_rpc_getQueueOperations", new Object[] { queueName }));
    }

    /**
     * Deprecated; not implemented in the ORB rpc set.
     */
    public VWField[] getNewWorkObjectFields(String rosterName)
        throws VWException {
        if (logger.isFinest())
            logger.finest(
                m_className,
                "getNewWorkObjectFields",
                noShortCircuit + "(Deprecated - Shouldn't be using?)");
        throw new VWException(
            "orb.session.notImplementedEverInORB_RPCs",
            "ORBSession.{0}() NOT IMPLEMENTED, DEPRECATED, will not be implemented in the ORB rpc set",
            "getNewWorkObjectFields");
    }

    /**
     * Null strings become "" and null arrays empty ones, since CORBA cannot marshal nulls. The
     * name is translated back to its authored form for the server, and the reply is converted
     * according to queryType.
     */
    public VWQueryResults fetch(
        int viewId,
        int queryType,
        int resultType,
        int maxNumToReturn,
        String indexName,
        Object[] minValues,
        Object[] maxValues,
        int queryFlags,
        String preFilterSQL,
        Object[] substitutionValues,
        VWWorkRecord startRecord,
        double rpUniqueId,
        boolean userBoundQuery,
        String name,
        int workBasketId,
        String sortColumn,
        String[] filterNames)
        throws VWException {
        VWQueryResults results = null;
        // The three optional strings are defaulted one by one before use.
        if (indexName == null)
            indexName = "";
        if (preFilterSQL == null)
            preFilterSQL = "";
        if (name == null)
            name = "";
        FValue fvMinValues =
            ORBUtility.ObjectArrayToFValue(minValues);
        FValue fvMaxValues =
            ORBUtility.ObjectArrayToFValue(maxValues);
        FValue fvSubValues =
            ORBUtility.ObjectArrayToFValue(substitutionValues);
        WorkElement we = ORBUtility.VWWorkRecordToWorkElement(startRecord);

          // The start record, if any, is converted to a WorkElement so the server can resume after
          // it.
          QueryResult res =
            (QueryResult) executeRPC(
                "orb_rpc_fetchQuery",
                new Object[] {
                    new Integer(viewId),
                    new Integer(queryType),
                    new Integer(resultType),
                    new Integer(maxNumToReturn),
                    indexName,
                    fvMinValues,
                    fvMaxValues,
                    new Integer(queryFlags),
                    preFilterSQL,
                    fvSubValues,
                    we,
                    new Double(rpUniqueId),
                    new Boolean(userBoundQuery),
                    translateToAuthored(name),
                    new Integer(workBasketId),
                    sortColumn == null ? "" : sortColumn,
                    filterNames == null ? new String[0] : filterNames
        });

        // Result conversion depends on the query type passed in.
        results = ORBUtility.getVWQueryResults(res, queryType);

        return results;
    }

    /**
     * Same query arguments as fetch without paging or a start record; returns the server's count.
     */
    public Integer fetchCount(
        int viewId,
        int queryType,
        int resultType,
        String indexName,
        Object[] minValues,
        Object[] maxValues,
        int queryFlags,
        String preFilterSQL,
        Object[] substitutionValues,
        boolean userBoundQuery,
        String name,
        int workBasketId,
        String sortColumn,
        String[] filterNames)
        throws VWException {
        if (indexName == null)
            indexName = "";
        if (preFilterSQL == null)
            preFilterSQL = "";
        if (name == null)
            name = "";
        FValue fvMinValues =
            ORBUtility.ObjectArrayToFValue(minValues);
        FValue fvMaxValues =
            ORBUtility.ObjectArrayToFValue(maxValues);
        FValue fvSubValues =
            ORBUtility.ObjectArrayToFValue(substitutionValues);

        // Unlike fetch, the name is sent as given, without translation to the authored form.
        return (Integer) executeRPC(
            "orb_rpc_fetchCount",
            new Object[] {
                new Integer(viewId),
                new Integer(queryType),
                new Integer(resultType),
                indexName,
                fvMinValues,
                fvMaxValues,
                new Integer(queryFlags),
                preFilterSQL,
                fvSubValues,
                new Boolean(userBoundQuery),
                name,
                new Integer(workBasketId),
                sortColumn == null ? "" : sortColumn,
                filterNames == null ? new String[0] : filterNames
            });
    }

    /**
     * Queries CE users directly under the JAAS subject. A query that is not finished parks its
     * ORBFetchUserList in ofulArray and returns the slot number as lastRecord; passing that number
     * back as startRecord resumes the query. Synchronized per session.
     */
    public synchronized VWSecurityQueryResults fetchUserList(
        int maxNumToReturn,
        int queryType,
        String startRecord,
        String searchPattern,
        String domain,
        int searchType,
        int sortType,
        long argFlag)
        throws VWException {
        String m_method = "fetchUserList";

        startTiming("fetchUserList");

        // Holds the query state across calls; it is created fresh or taken out of its slot.
        ORBFetchUserList oful = null;  // the status holder object for this query
        int myOfulIndex = 0;
        boolean firstTime = true;

        // ofulArray is null after deserialization because transient initializers do not run then.
        if (ofulArray == null)
            ofulArray = new ORBFetchUserList[10];

        if (logger.isFinest())
            logger.finest(m_className, "fetchUserList", shortCircuit);

        try {
            checkTransientObjects("fetchUserList");

            // A startRecord that is not an int, or an index outside the array, lands in the catch
            // below and starts a new query.
            try { //  try, in case this is a continuation call
                myOfulIndex = Integer.parseInt(startRecord);
                oful = ofulArray[myOfulIndex];
                // The slot is emptied on resume; it is filled again further down if the query is
                // still not over.
                ofulArray[myOfulIndex] = null;
                firstTime = false;
                if (logger.isFinest())
                    logger.finest(
                        m_className,
                        "fetchUserList",
                        "Continuation call: startRecord was " + startRecord + ", oful=" + oful);
                // A resumed slot that holds nothing is treated as lost state.
                if (oful == null) {
                    //this is a continuation call but we just got back a null status-holder,
                    //which means things are messed up
                    throw new VWException(
                        "orb.session.fetchUserListStateLost",
                        "fetchUserList state for continuation call has been lost");
                }
            } catch (Exception e) {
                // A new query keeps all the search arguments in its state object so later calls
                // need only the slot number.
                oful =
                    new ORBFetchUserList(
                        m_cempUri,
                        maxNumToReturn,
                        queryType,
                        startRecord,
                        searchPattern,
                        domain,
                        searchType,
                        sortType,
                        argFlag);
                firstTime = true;
                if (logger.isFinest())
                    logger.finest(
                        m_className,
                        "fetchUserList",
                        "New Call: startRecord was "
                            + startRecord
                            + ", oful="
                            + oful
                            + ", query pattern="
                            + searchPattern);
            } // catch

            if (logger.isFinest()) {
                logger.finest(
                    m_className,
                    "fetchUserList",
                    "Searching for " + searchPattern + ", doing as " + m_myJAASContext.getUserName());
            }

            // Runs ORBFetchUserList as the session's subject through J2EEUtil.doAs.
            VWSecurityQueryResults myQueryResults =
                (VWSecurityQueryResults) J2EEUtil.getInstance().doAs(
                    m_myJAASContext.getSubject(),
                    oful);

            // A finished query stores nothing, and startRecord is cleared.
            if (myQueryResults.queryIsOver == true) {
                if (logger.isFinest())
                    logger.finest(
                        m_className,
                        "fetchUserList",
                        "done with fetchUserList, so no state needs to be saved...");
                if (firstTime) {
                    if (logger.isFinest())
                        logger.finest(
                            m_className,
                            "fetchUserList",
                            " and no cleanup is needed because no state was prevously saved...");
                } else {
                    if (logger.isFinest())
                        logger.finest(
                            m_className,
                            "fetchUserList",
                            " and we're cleaning up oful[" + myOfulIndex + "], oful=" + oful);
                    ofulArray[myOfulIndex] = null;
                }
                oful = null;
                startRecord = null;
            } else { // we've not gotten to the end of the list,
                // Index of an empty slot that can be reused, or -1 if none.
                int reuseThisHole = -1;

                // Slot bookkeeping is synchronized on the array.
                synchronized (ofulArray) {
                    Calendar now = Calendar.getInstance();
                    // Sweeps from the top slot down: empty top slots shrink nextAvailOfulIndex,
                    // empty inner slots are noted as holes, and entries untouched for more than 4
                    // h (14,400,000 ms) are dropped. Because the sweep runs downward, the hole
                    // kept is the lowest one. Example: nextAvail 3 with slots [A, empty, B], both
                    // fresh, gives hole 1.
                    for (int i = nextAvailOfulIndex - 1; i >= 0; i--) {
                        if (logger.isFinest())
                            logger.finest(
                                m_className,
                                "fetchUserList",
                                "checking oful[" + i + "] (" + oful + ") for garbage collection");
                        ORBFetchUserList o = ofulArray[i];
                        if (o == null) {
                            if (i == nextAvailOfulIndex - 1) {
                                nextAvailOfulIndex--;
                                if (logger.isFinest())
                                    logger.finest(
                                        m_className,
                                        "fetchUserList",
                                        "backing off nextAvailOfulIndex to "
                                            + nextAvailOfulIndex);
                            } else
                                reuseThisHole = i;
                        } else {
                            Calendar c = o.getLastTouched();
                            long howLong = now.getTimeInMillis() - c.getTimeInMillis();
                            if (logger.isFinest())
                                logger.finest(
                                    m_className,
                                    "fetchUserList",
                                    "oful[" + i + "] (" + oful + ") is this old: " + howLong);

                            // time of last access is more than four hours ago,
                            // so count this as "dead" state and garbage collect it...
                            if (howLong > 4 * 60 * 60 * 1000) {
                                // A stale entry is dropped and then handled like an empty slot at
                                // that index.
                                ofulArray[i] = null;
                                if (logger.isFinest())
                                    logger.finest(
                                        m_className,
                                        "fetchUserList",
                                        "tossing oful[" + i + "] (" + oful + ") as garbage");

                                if (i == nextAvailOfulIndex - 1) {
                                    nextAvailOfulIndex--;
                                    if (logger.isFinest())
                                        logger.finest(
                                            m_className,
                                            "fetchUserList",
                                            "backing off nextAvailOfulIndex to "
                                                + nextAvailOfulIndex);
                                } else
                                    reuseThisHole = i;
                            } // if
                        } // else
                    } // for (int ...

                    // Touching the state here restarts its four-hour lifetime.
                    oful.setLastTouched(); // inside the lock so no other thread interferes
                    // A hole is preferred; otherwise the next index is taken and advanced, for
                    // example nextAvail 2 gives slot 2 and nextAvail 3.
                    if (reuseThisHole >= 0)
                        myOfulIndex = reuseThisHole;
                    else {
                        myOfulIndex = nextAvailOfulIndex;
                        nextAvailOfulIndex++;
                    }

                    // the slot index is handed back as the continuation record
                    startRecord = String.valueOf(myOfulIndex);
                    myQueryResults.lastRecord = startRecord;

                    // The array grows by 10 when the index reaches its length; for example, length
                    // 10 and index 10 give a new length of 20 with the old entries copied.
                    if (myOfulIndex >= ofulArray.length) {
                        ORBFetchUserList[] temp =
                            new ORBFetchUserList[ofulArray.length + 10];
                        for (int i = 0; i < ofulArray.length; i++)
                            temp[i] = ofulArray[i];
                        ofulArray = temp;
                    }

                    // now, save the status holder where we are going to keep it...
                    ofulArray[myOfulIndex] = oful;
                    if (logger.isFinest())
                        logger.finest(
                            m_className,
                            "fetchUserList",
                            "fetchUserList state saved in oful["
                                + startRecord
                                + "] oful=("
                                + oful
                                + ")");
                } // synch
            } // else

            // Any failure, including a lost-state error, is wrapped in a new VWException by the
            // catch below.
            logger.exiting(m_className, "fetchUserList");
            return myQueryResults;
        } catch (Exception e) {
            throw new VWException(e);
        } finally {
            stopTiming();
        }
    } // fetchUserList

    /**
     * Deprecated; not implemented in the ORB rpc set.
     */
    public Boolean getLoggingState(int viewId, int loggingOption)
        throws VWException {
        String m_method = "getLoggingState";

        if (logger.isFinest())
            logger.finest(
                m_className,
                "getLoggingState",
                noShortCircuit + "(Deprecated - Shouldn't be using?)");
        throw new VWException(
            "orb.session.notImplementedEverInORB_RPCs",
            "ORBSession.{0}() NOT IMPLEMENTED, DEPRECATED, will not be implemented in the ORB rpc set",
            "getLoggingState");
    }

    /**
     * Method getLockStatus.
     */
    public Object[] getLockStatus(
        int viewId,
        int queryType,
        VWWorkObjectID[] workObjectIds,
        boolean throwException,
        boolean userBoundQuery)
        throws VWException {
        // A null or empty id array returns an empty array without an RPC.
        if (workObjectIds == null || workObjectIds.length == 0) {
            return new Object[0];
        } else {
            WorkObjectId[] wobIds =
                ORBUtility.getWorkObjectIdsFromVWWorkObjectIds(
                    workObjectIds);

            longOrVWExeption[] res =
                (longOrVWExeption[]) executeRPC(
                    "orb_rpc_getLockStatus",
                    new Object[] {
                        wobIds,
                        new Integer(viewId),
                        new Integer(queryType),
                        new Boolean(userBoundQuery)
                    });

            // Stays null when the server returns nothing.
            Object[] results = null;
            if (res != null) {
                int resSize = res.length;
                results = new Object[resSize];
                for (int i = 0; i < resSize; i++)
                    switch (res[i].discriminator().value()) {
                        // Discriminator 0 carries the lock status, returned as a Long.
                        case 0 :
                            results[i] = new Long(res[i].value());
                            break;
                        // Discriminator 1 carries a server error, which is mapped and stored in
                        // the result rather than thrown.
                        case 1 :
                            {
                                // A null error struct still yields an exception object for that
                                // entry.
                                VWExceptionStruct ORBVWEx = res[i].err();
                                if (ORBVWEx != null) {
                                    filenet
                                        .pe
                                        .peorb
                                        .FileNet_PERPC
                                        .VWException vwEx =
                                        new filenet
                                            .pe
                                            .peorb
                                            .FileNet_PERPC
                                            .VWException(
                                            ORBVWEx.errorTuple,
                                            ORBVWEx.errorTxt,
                                            ORBVWEx.errorCause);
                                    results[i] = ORBUtility.mapServerException(
                                        vwEx);
                                } else
                                    results[i] =
                                        new VWException(
                                            "server.getLockStatus.exception2",
                                            "Null Exception");
                            }
                            break;
                        // Any other discriminator aborts the whole call.
                        default :
                            throw new VWException(
                                "orb.session.getLockStatus.UnexpectedDescriminator",
                                "Unexpected Descriminator value, {0}, in longOrVWExeption object",
                                String.valueOf(
                                    res[i].discriminator().value()));
                    }
            }
            return results;
        }
    }

    /**
     * unlockSave
     *	Saves the modifications on the given work elements and unlocks them.
     * @param viewId
     * @param queryType
     * @param workObjectIds work objects to unlock
     * @param saveType
     * @param fieldValues
     * @param bindAll
     * @param userToBind
     * @param exception
     * @param exceptionDescription
     * @param isExceptionMap
     * @param unlockAll
     * @param dispatchAll
     * @param userBoundQuery
     */
    public Object[] unlockSave(
        int viewId,
        int queryType,
        VWWorkObjectID[] workObjectIds,
        int saveType,
        VWField[][] fieldValues,
        boolean bindAll,
        String userToBind,
        String exception,
        String exceptionDescription,
        boolean isExceptionMap,
        boolean unlockAll,
        boolean dispatchAll,
        boolean throwException,
        boolean userBoundQuery)
        throws VWException {

        // A null id array is rejected before any conversion.
        if (workObjectIds == null) {
            throw new VWException(
                "orb.session.unlockSaveNoWork",
                "No Work Objects to process");
        }
        // CORBA cannot marshal null strings, so the optional texts are sent as "".
        if (exception == null)
            exception = "";
        if (exceptionDescription == null)
            exceptionDescription = "";
        if (userToBind == null)
            userToBind = "";

        // Pairs each id with its field values into the WorkElements sent to the server.
        WorkElement[] wElements =
            ORBUtility.WorkElementsFromFieldandIds(
                fieldValues,
                workObjectIds);

        // The queue, domain and participant slots are sent as "" for this redirect type.
        WorkObjectIdOrVWExeption[] objres =
            (
                WorkObjectIdOrVWExeption[]) executeRPC(
                "orb_rpc_unlockSaveAndRedirect",
                new Object[] {
                    new Integer(viewId),
                    new Integer(queryType),
                    new Integer(saveType),
                    wElements,
                    exception,
                    "",
                    exceptionDescription,
                    new Boolean(isExceptionMap),
                    new Boolean(unlockAll),
                    new Boolean(dispatchAll),
                    new Boolean(userBoundQuery),
                    "",
                    "",
                    RedirectType.UNLOCKSAVE_TYPE
        });

        // A null reply is passed through as null.
        if (objres == null)
            return null;

        // Per-item results are converted by ORBUtility and returned, not thrown.
        return ORBUtility.convertWorkObjectIdOrVWExeption(objres);
    }

    /**
     * Deprecated; not implemented in the ORB rpc set.
     */
    public Boolean inject(
        String rosterName,
        VWField[][] fieldValues,
        String[] rosterNames,
        String sessionName,
        String transactionName)
        throws VWException {
        String m_method = "inject";

        if (logger.isFinest())
            logger.finest(
                m_className,
                "inject",
                noShortCircuit + "(Deprecated - Shouldn't be using?)");
        throw new VWException(
            "orb.session.notImplementedEverInORB_RPCs",
            "ORBSession.{0}() NOT IMPLEMENTED, DEPRECATED, will not be implemented in the ORB rpc set",
            "inject");
    }

    /**
     * Deprecated; not implemented in the ORB rpc set.
     */
    public VWInjectInfo getInjectSessionInfo(
        String rosterName,
        String sessionName,
        boolean nextName)
        throws VWException {
        String m_method = "getInjectSessionInfo";

        if (logger.isFinest())
            logger.finest(
                m_className,
                "getInjectSessionInfo",
                noShortCircuit + "(Deprecated - Shouldn't be using?)");
        throw new VWException(
            "orb.session.notImplementedEverInORB_RPCs",
            "ORBSession.{0}() NOT IMPLEMENTED, DEPRECATED, will not be implemented in the ORB rpc set",
            "getInjectSessionInfo");
    }

    /**
     * Returns a new step element
     */
    public VWField[] getNewStepElement(String workClassName, boolean returnWobNum)
        throws VWException {
        // Returns the server's empty step fields for a work class or version string.
        VWField[] results = null;
        if (workClassName == null) {
            throw new VWException(
                "orb.session.getNewStepElementWorkClassNULL",
                "WorkClass is null");
        }

        Field[] res = null;
        boolean isVWVersion = false;

        // The VWVersion constructor serves as a probe: if it accepts the string, the server is
        // told the string is a version; otherwise it is a work class name.
        try { // see if it is a vw version; it will throw an exception if it is not
            new VWVersion(workClassName);
            isVWVersion = true;
        } catch (Throwable t) { // it's a work class name
        }

        // The server's Field array is converted into VWField objects.
        res =
            (Field[]) executeRPC(
                "orb_rpc_getNewStepElement",
                new Object[] {
                    workClassName,
                    new Boolean(isVWVersion),
                    new Boolean(returnWobNum)
                });
        results = ORBUtility.FieldArraytoVWFieldArray(res);
        return results;
    }

    /**
     * Saves a new step element
     */
    public Object[] saveNewStepElement(
        VWField[] fieldValues,
        String workClassName,
        int workspaceId,
        VWField[] initialfieldValues)
        throws VWException {
        Object[] results = null;
        StringAndLong res = null;

        // Saves a new step; fields and initial fields are filtered the same way before conversion.
        if (workClassName == null) {
            throw new VWException(
                "orb.session.SaveNewStepElementWorkClassNULL",
                "WorkClass name is null");
        }

        // drop the system fields and the fields of undefined type
        int nFields = (fieldValues == null) ? 0 : fieldValues.length;
        // Fields whose names start with "*F_" or whose type is 0 are dropped; for example,
        // "*F_WobNum" is not sent.
        Vector v = new Vector();
        for (int i = 0; i < nFields; i++)
            if (!fieldValues[i].getName().startsWith("*F_")
                && fieldValues[i].getType() != 0)
                v.add(fieldValues[i]);

        fieldValues = (VWField[]) v.toArray(new VWField[0]);
        Field[] fields =
            ORBUtility.VWFieldArraytoFieldArray(fieldValues);

        // The initial values go through the same filter.
        nFields = (initialfieldValues == null) ? 0 : initialfieldValues.length;
        v = new Vector();
        for (int i = 0; i < nFields; i++)
            if (!initialfieldValues[i].getName().startsWith("*F_")
                && initialfieldValues[i].getType()
                    != 0) {
                // Each kept initial field is reset through setValue(getValue(), false) before
                // conversion; this changes the caller's VWField objects.
                initialfieldValues[i].setValue(
                    initialfieldValues[i].getValue(),
                    false);
                v.add(initialfieldValues[i]);
            }

        fieldValues = (VWField[]) v.toArray(new VWField[0]);
        Field[] initialFields =
            ORBUtility.VWFieldArraytoFieldArray(fieldValues);

        // Sends the filtered fields, class name, workspace id and initial fields in one RPC.
        res =
            (StringAndLong) executeRPC(
                "orb_rpc_saveNewStepElement",
                new Object[] {
                    fields,
                    workClassName,
                    new Integer(workspaceId),
                    initialFields
                });

        // The result holds the returned string and number in that order; null when the server
        // returns nothing.
        if (res != null) {
            results = new Object[2];
            results[0] = res.s;
            results[1] = res.l;
        }
        return results;
    }

    /**
     * Returns a new step element based on a VW Version string
     */
    public VWField[] getNewStepFromVWVersion(String vwversion)
        throws VWException {
        // Same RPC as getNewStepElement with the version flag true and no work object number
        // requested.
        VWField[] results = null;
        if (vwversion == null) {
            throw new VWException(
                "orb.session.getNewStepFromVWVersionNullVersion",
                "VW Version string is null");
        }
        Field[] res = null;
        // The version string goes in the slot that otherwise holds a work class name.
        res =
            (Field[]) executeRPC(
                "orb_rpc_getNewStepElement",
                new Object[] { vwversion,
                new Boolean(true),
                new Boolean(false)
            });
        results = ORBUtility.FieldArraytoVWFieldArray(res);
        return results;
    }

    /**
     * getWorkElementFields
     */
    public Object[] getWorkElementFields(
        int viewId,
        int queryType,
        VWWorkObjectID[] workObjectIds,
        int resultType,
        boolean lock,
        boolean overrideLock,
        boolean userBoundQuery,
        int queryFlags,
        int thecommand)
        throws VWException {
        // A null or empty id array returns an empty array without an RPC.
        if (workObjectIds == null || workObjectIds.length == 0) {
            return new Object[0];
        } else {
            WorkObjectId[] wobIds =
                ORBUtility.getWorkObjectIdsFromVWWorkObjectIds(
                    workObjectIds);

            // queryType 1 selects the roster table, 3 the log, and any other value the queue.
            WorkElementUnion[] res =
                (WorkElementUnion[]) executeRPC(
                    "orb_rpc_getWorkElementFields",
                    new Object[] {
                        new Integer(viewId),
                        queryType == 1
                            ? TableType.ROSTER_TYPE
                            : queryType == 3
                            ? TableType.LOGTYPE
                            : TableType
                                .QUEUE_TYPE,
                        wobIds,
                        new Integer(resultType),
                        "",
                        new Boolean(lock),
                        new Boolean(overrideLock),
                        new Boolean(userBoundQuery),
                        new Integer(queryFlags),
                        new Integer(thecommand)
                    });

            Object[] results = null;
            if (res != null) {
                int arrSize = res.length;
                results = new Object[arrSize];
                for (int i = 0; i < arrSize; i++)
                    switch (res[i].discriminator().value()) {
                        // Discriminator 0 carries a work element; 1 a server error.
                        case 0 :
                            // An entry with no id, or with queue id -999, becomes null in the
                            // results.
                            if (res[i].we().wobId == null
                                || res[i].we().wobId.queueId == -999)
                                results[i] = null;
                            else {
                                VWField[] fields =
                                    ORBUtility.FieldArraytoVWFieldArray(
                                        res[i].we().fields);
                                VWWorkObjectID wobId =
                                    ORBUtility.getWorkObjectId(
                                        res[i].we().wobId);
                                results[i] =
                                    new VWWorkElementFields(fields, wobId);
                            }
                            break;

                        // The server error is mapped and stored in the results, not thrown.
                        case 1 :
                            filenet
                                .pe
                                .peorb
                                .FileNet_PERPC
                                .VWException vwEx =
                                new filenet
                                    .pe
                                    .peorb
                                    .FileNet_PERPC
                                    .VWException(
                                    res[i].err().errorTuple,
                                    res[i].err().errorTxt,
                                    res[i].err().errorCause);
                            results[i] = ORBUtility.mapServerException(vwEx);
                            break;

                        // Any other discriminator aborts the whole call.
                        default :
                            throw new VWException(
                                "orb.session.getWorkElementFields.UnexpectedDescriminator",
                                "Unexpected Descriminator value, {0}, in WorkElementUnion object",
                                String.valueOf(res[i].discriminator()));
                    }
            }
            return results;
        }
    }

    /**
     * Returns a table of the defined field names for each index.
     */
    public Hashtable getIndexFields(String queueName) throws VWException {
        // Maps each index name to its field names; a repeated index name keeps the last one.
        Hashtable res = new Hashtable();
        IndexDefinition[] resIDArr =
            (IndexDefinition[]) executeRPC(
                "orb_rpc_getIndexFields",
                new Object[] { queueName });
        // A null reply gives an empty table.
        if (resIDArr != null) {
            int nItems = resIDArr.length;
            for (int i = 0; i < nItems; i++)
                res.put(resIDArr[i].indexName, resIDArr[i].fieldNames);
        }

        return res;
    }

    /**
     * Returns the names of the fields that are exposed for this queue.
     */
    public String[] getExposedFields(String queueName) throws VWException {
        return (
            (String[]) executeRPC("orb_rpc_getExposedFields", new Object[] { queueName })
        );
    }

    /**
     * Terminates work objects
     */
    public Object[] terminateWorkObject(
        int viewId,
        int queryType,
        VWWorkObjectID[] workObjectIds,
        boolean throwException,
        boolean userBoundQuery)
        throws VWException {
        // Uses the delete RPC with true in the fourth flag and false in the fifth;
        // deleteWorkObject sends false and overrideLock there. Per item: 0 gives null, 1 a mapped
        // exception, anything else throws.
        if (workObjectIds == null) {
            throw new VWException(
                "orb.session.terminateWorkObjectNoWork",
                "No Work Objects to process");
        }
        WorkObjectId[] woIds =
            ORBUtility.getWorkObjectIdsFromVWWorkObjectIds(
                workObjectIds);

        // The flags are built from the strings "true" and "false", so they are constant for this
        // call.
        boolOrVWExeption[] objres =
            (boolOrVWExeption[]) executeRPC(
                "orb_rpc_deleteWorkObject",
                new Object[] {
                    woIds,
                    new Integer(viewId),
                    new Integer(queryType),
                    new Boolean("true"),
                    new Boolean("false"),
                    new Boolean(throwException),
                    new Boolean(userBoundQuery)
                });

        Object[] results = null;
        if (objres != null) {
            int resSize = objres.length;
            results = new Object[resSize];
            for (int i = 0; i < resSize; i++)
                switch (objres[i].discriminator().value()) {
                    // Success is reported as a null entry.
                    case 0 :
                        results[i] = null;
                        break;
                    // A server error is mapped and stored, not thrown.
                    case 1 :
                        {
                            VWExceptionStruct ORBVWEx = objres[i].err();
                            if (ORBVWEx != null) {
                                filenet
                                    .pe
                                    .peorb
                                    .FileNet_PERPC
                                    .VWException vwEx =
                                    new filenet
                                        .pe
                                        .peorb
                                        .FileNet_PERPC
                                        .VWException(
                                        ORBVWEx.errorTuple,
                                        ORBVWEx.errorTxt,
                                        ORBVWEx.errorCause);
                                results[i] = ORBUtility.mapServerException(vwEx);
                            } else
                                results[i] =
                                    new VWException(
                                        "server.terminateWob.exception2",
                                        "Null Exception");
                        }
                        break;
                    default :
                        throw new VWException(
                            "orb.session.terminateWorkObject.UnexpectedDescriminator",
                            "Unexpected Descriminator value, {0}, in boolOrVWExeption object",
                            String.valueOf(objres[i].discriminator().value()));
                }
        }
        return results;
    }

    /**
     * Deletes work objects
     */
    public Object[] deleteWorkObject(
        int viewId,
        int queryType,
        VWWorkObjectID[] workObjectIds,
        boolean overrideLock,
        boolean force,
        boolean throwException,
        boolean userBoundQuery)
        throws VWException {
        // Same RPC as terminateWorkObject with false in the fourth flag and the caller's
        // overrideLock in the fifth; per-item results are handled the same way.
        if (workObjectIds == null) {
            throw new VWException(
                "orb.session.deleteWorkObjectNoWork",
                "No Work Objects to process");
        }
        WorkObjectId[] woIds =
            ORBUtility.getWorkObjectIdsFromVWWorkObjectIds(
                workObjectIds);

        // A null id array was already rejected above.
        boolOrVWExeption[] objres =
            (boolOrVWExeption[]) executeRPC(
                "orb_rpc_deleteWorkObject",
                new Object[] {
                    woIds,
                    new Integer(viewId),
                    new Integer(queryType),
                    new Boolean("false"),
                    new Boolean(overrideLock),
                    new Boolean(throwException),
                    new Boolean(userBoundQuery)
                });

        Object[] results = null;
        if (objres != null) {
            int resSize = objres.length;
            results = new Object[resSize];
            for (int i = 0; i < resSize; i++)
                switch (objres[i].discriminator().value()) {
                    case 0 :
                        results[i] = null;
                        break;
                    case 1 :
                        {
                            VWExceptionStruct ORBVWEx = objres[i].err();
                            if (ORBVWEx != null) {
                                filenet
                                    .pe
                                    .peorb
                                    .FileNet_PERPC
                                    .VWException vwEx =
                                    new filenet
                                        .pe
                                        .peorb
                                        .FileNet_PERPC
                                        .VWException(
                                        ORBVWEx.errorTuple,
                                        ORBVWEx.errorTxt,
                                        ORBVWEx.errorCause);
                                results[i] = ORBUtility.mapServerException(vwEx);
                            } else
                                results[i] =
                                    new VWException(
                                        "server.deleteWorkObject.exception2",
                                        "Null Exception");
                        }
                        break;
                    default :
                        throw new VWException(
                            "orb.session.deleteWorkObject.UnexpectedDescriminator",
                            "Unexpected Descriminator value, {0}, in boolOrVWExeption object",
                            String.valueOf(objres[i].discriminator().value()));
                }
        }
        return results;
    }

    /**
     * Sets the system wide config
     */
    public void setSystemWideConfig(VWSystemWideInfo sysInfo)
        throws VWException {
        // Copies the non-null DB connections and all attributes into the CORBA struct and sends
        // it.
        SystemWideConfig sysConfParam = new SystemWideConfig();
        int i = 0;
        // sysInfo is dereferenced here, before the null check further down.
        VWDBExecuteConnection[] dbExecConnAry =
            sysInfo.getDBExecuteConnections();
        ArrayList orbDBConList = new ArrayList();
        if (dbExecConnAry != null) {
            for (int j = 0; j < dbExecConnAry.length; j++) {
                if (dbExecConnAry[j] != null) {
                    DBConnection orbDBCon =
                        ORBUtility.VWDBExecuteConnectionToDBConnection(
                            dbExecConnAry[j]);
                    orbDBConList.add(orbDBCon);
                }
            }
        }
        // Null entries in the connection array are skipped, so the sent array may be shorter than
        // the input.
        sysConfParam.dbConnectionArray =
            (DBConnection[]) orbDBConList.toArray(
                new DBConnection[orbDBConList.size()]);
        // Timeout, consolidation interval, flags and attributes are copied only inside this check.
        if (sysInfo != null) {
            sysConfParam.sessionTimeOut = sysInfo.getSessionTimeOut();
            sysConfParam.statisticsConsolidationInterval =
                sysInfo.getStatisticsConsolidationInterval();
            sysConfParam.systemWideFlags = sysInfo.getSystemWideFlags();
            int numAttrs =
                sysInfo.getAttributes() != null
                    ? sysInfo.getAttributes().size()
                    : 0;
            // An attribute table sized exactly to the map; order follows the Hashtable
            // enumeration.
            sysConfParam.attributes = new StringAndFValue[numAttrs];
            if (numAttrs > 0) {
                // Each value is converted with the field type detected from its own class.
                for (Enumeration keys =
                    sysInfo.getAttributes().keys();
                    keys.hasMoreElements();
                    ) {
                    String key = (String) keys.nextElement();
                    Object value = sysInfo.getAttributes().get(key);
                    sysConfParam.attributes[i] = new StringAndFValue();
                    sysConfParam.attributes[i].s = key;
                    sysConfParam.attributes[i].v =
                        ORBUtility.ObjectToFValue(
                            VWFieldType.getVWFieldType(value),
                            value);
                    i++;
                }
            }
        }

        executeRPC("orb_rpc_setSystemWideConfig", new Object[] { sysConfParam });
    }

    /**
     * getSystemWideConfig
     */
    public VWSystemWideInfo getSystemWideConfig() throws VWException {
        // Reverse conversion of the server's system-wide configuration; null when the server
        // returns nothing.
        SystemWideConfig res =
            (SystemWideConfig) executeRPC("orb_rpc_getSystemWideConfig", null);

        VWSystemWideInfo outRes = null;
        if (res != null) {
            outRes = new VWSystemWideInfo();
            outRes.setSessionTimeOut(res.sessionTimeOut);
            outRes.setStatisticsConsolidationInterval(
                res.statisticsConsolidationInterval);
            outRes.setSystemWideFlags(res.systemWideFlags);
            // Attributes are only set on the result when the server sent at least one.
            int numAttrs = res.attributes.length;
            if (numAttrs > 0) {
                Hashtable attrHashT = null;
                for (int i = 0; i < numAttrs; i++) {
                    if (attrHashT == null)
                        attrHashT = new Hashtable();
                    attrHashT.put(
                        res.attributes[i].s,
                        ORBUtility.FieldValuetoVWObject(
                            res.attributes[i].v,
                            0));
                }
                if (attrHashT != null)
                    outRes.setAttributes(attrHashT);
            }
            // db connections
            int numDBCons = res.dbConnectionArray.length;
            VWDBExecuteConnection dbExecConn = null;
            DBConnection dbCon = null;
            ArrayList dbExecConnArry = null;
            if (numDBCons > 0) {
                for (int i = 0; i < numDBCons; i++) {
                    dbCon = res.dbConnectionArray[i];
                    // Connections with an empty name are skipped and connections are only set when
                    // at least one remains.
                    if (dbCon != null && dbCon.name.length() > 0) {
                        if (dbExecConnArry == null)
                            dbExecConnArry = new ArrayList();
                        dbExecConn =
                            ORBUtility.DBConnectionToVWDBExecuteConnection(
                                dbCon);
                        dbExecConnArry.add(dbExecConn);
                    }
                }  
            }
            if (dbExecConnArry != null)
                outRes.setDBExecuteConnections(
                    (VWDBExecuteConnection[]) dbExecConnArry.toArray(
                        new VWDBExecuteConnection[dbExecConnArry.size()]));

        }
        return outRes;
    }

    /**
     * fetch the server configurations info.
     */
    public Hashtable fetchServerConfiguration(String[] keyList)
        throws VWException {
        // Server key-value pairs become a Hashtable; a null reply gives an empty table.
        StringAndString[] resSSArr =
            (StringAndString[]) executeRPC(
                "orb_rpc_fetchServerConfiguration",
                new Object[] { keyList });

        // Zero items when the reply is null, so the loop does nothing.
        int nItems = (resSSArr == null) ? 0 : resSSArr.length;
        Hashtable res = new Hashtable(nItems);

        for (int i = 0; i < nItems; i++)
            res.put(resSSArr[i].k, resSSArr[i].v);

        return res;
    }

    /**
     * fetchSecurityDomains
     */
    public synchronized VWSecurityDomain[] fetchSecurityDomains()
        throws VWException {
        // Fetches security domains straight from the CE under the session's subject, timed and
        // synchronized like the other direct lookups.
        String m_method = "fetchSecurityDomains";

        if (logger.isFinest())
            logger.finest(m_className, "fetchSecurityDomains", shortCircuit);

        // Timed like an RPC; stopTiming in finally pairs with this call.
        startTiming("fetchSecurityDomains");

        try {
            checkTransientObjects("fetchSecurityDomains");

            // Only the CE URI is needed; the subject is supplied by doAs below.
            ORBFetchSecurityDomains ofsd =
                new ORBFetchSecurityDomains(m_cempUri);

            if (logger.isFinest())
                logger.finest(
                    m_className,
                    "fetchSecurityDomains",
                    "doing as " + m_myJAASContext.getUserName());
            // Runs the fetch as the session's JAAS subject.
            VWSecurityDomain[] securityDomains =
                (VWSecurityDomain[]) J2EEUtil.getInstance().doAs(
                    m_myJAASContext.getSubject(),
                    ofsd);

            logger.exiting(m_className, "fetchSecurityDomains");
            return securityDomains;

        } catch (Exception e) {
            throw new VWException(e);
        } finally {
            stopTiming();
        }
    }

    /**
     * Save user environment data
     */
    public void saveUserInfo(VWEnvironmentData theUserInfo)
        throws VWException {
        // A null record is ignored without any RPC.
        if (theUserInfo == null)
            return;
        // Converted to the CORBA struct before sending.
        EnvironmentData env =
            ORBUtility.VWEnvironmentDataToEnvironmentData(theUserInfo);
        executeRPC("orb_rpc_saveUserInfo", new Object[] { env });
    }

    /**
     * Fetch user environment data for the given users
     */
    public VWEnvironmentData[] fetchUserInfo(String[] theUserNameList)
        throws VWException {
        VWEnvironmentData[] envArray = null;
        EnvironmentData[] res = null;
        // A null list is rejected before any RPC.
        if (theUserNameList == null) {
            throw new VWException(
                "orb.session.fetchUserInfo.nullParam",
                "API fetchUserInfo has null parameter");
        }
        res =
            (EnvironmentData[]) executeRPC(
                "orb_rpc_fetchUserInfo",
                new Object[] { theUserNameList });

        // Null stays null; otherwise each record is converted in order.
        if (res != null) {
            int nItems = res.length;
            envArray = new VWEnvironmentData[nItems];
            for (int i = 0; i < nItems; i++)
                envArray[i] =
                    ORBUtility.EnvironmentDataToVWEnvironmentData(res[i]);
        }
        return envArray;
    }

    /**
     * getSystemConfigInfo
     */
    public VWSystemConfigInfo getSystemConfigInfo(int productId)
        throws VWException {
        // Fetches system configuration for a product id; null when the server returns nothing.
        SystemConfigInfo res = null;
        VWSystemConfigInfo sysConfigInfo = null;
        res =
            (SystemConfigInfo) executeRPC(
                "orb_rpc_getSystemConfigInfo",
                new Object[] { new Integer(productId)});
        // A null reply returns null before conversion.
        if (res == null)
            return null;

        // All conversion of the configuration is done in ORBUtility.
        sysConfigInfo = ORBUtility.SystemConfigInfoToVWSystemConfigInfo(res);
        return sysConfigInfo;
    }

    /**
     * Transform security ids to names
     */
    public VWParticipant[] convertSecurityIdstoNames(Long[] ids) throws VWException {
        // Long ids are narrowed to int for the RPC; the server's participant structs are converted
        // one by one.
        VWParticipant[] res = null;
        ParticipantStruct[] partArr = null;

        int[] idArray = null;
        // A null id array leaves idArray null.
        if ( ids != null ) {
  		    int nItems = ids.length;
            idArray = new int[nItems];
            for ( int i = 0 ; i < nItems ; i++ )
                idArray[i] = ids[i].intValue();
  	    }
  	    
        // Returns one participant struct per id sent.
        partArr = (ParticipantStruct[])
            executeRPC(
                "orb_rpc_convertSecurityIdstoNames",
                new Object[] {idArray });

        if ( partArr != null ) {
            int nItems = partArr.length;
            res = new VWParticipant[nItems];
            for ( int i = 0 ; i < nItems ; i++ )
                res[i] = ORBUtility.ParticipantToVWParticipant(partArr[i]);
		}
        return res;
    }

    /**
     * Example: name "userA" on a connection point whose string is "CP" gives "userA@CP", so equal
     * names on different connection points do not share cache entries. Needs a connection point to
     * exist.
     */
    private String getKeyForNameCache(String name) {
        return name+"@"+m_connectionPoint.toString();
    }

    /**
     * Transform names to security ids
     */
    public Long[] convertSecurityNamestoIds(String[] names, boolean assignId)
        throws VWException {
        // Answers reserved names locally, then the shared cache, and sends only the misses to the
        // server in one RPC; the server's answers are cached.
        String m_method = "convertSecurityNamesToIds:"+Logger.asString(names);

        // A null names array gives an empty result.
        int nNames = (names == null) ? 0 : names.length;
        Long[] res = new Long[nNames];
        Vector vNames = new Vector();
        int[] vPos = new int[nNames];
        int k = 0;

       // Reserved names map to fixed ids; any other name is looked up in the cache, and a
       // cache miss is fetched from the server.
       for (int i = 0 ; i < nNames; i++) {
           // Reserved names are tested with equals on the constant, so a null name falls through
           // to the cache lookup.
           String aUserName = names[i];
           if (USTR_NONE.equals(aUserName))
                res[i] =  USER_NONE;

            else if (USTR_ANYONE.equals(aUserName))
                res[i] =  USER_ANYONE;

            else if (USTR_SERVICE.equals(aUserName))
                res[i] =  USER_SERVICE_PROCESS;

            else if (USTR_INTERNAL_USER.equals(aUserName))
                res[i] =  USER_USER_DEFAULTS;
            else {
                // look in the cache first
                Long l = null;
                TTLObject lTTL;
                // Reads are synchronized on the shared map.
                synchronized (gNamesToIds) {
                    lTTL = (TTLObject)gNamesToIds.get(getKeyForNameCache(aUserName));
                }
                if ( lTTL != null) {
                    l = (Long)lTTL.getObject();
                } 
                // Misses are queued with their positions. Example: names ["(NONE)", "x", "y"] with
                // "x" cached as 42 give res [0, 42, null], vNames ["y"] and vPos [2].
                if (l == null) {
                    vNames.add(names[i]);
                    vPos[k++] = i;
                    res[i] = null;
                } else {
                    res[i] = l;
                }
            }
        }

        nLogger.finest(m_className,m_method,"Found:"+Logger.asString(res));

        // Only misses cause an RPC; a fully cached request makes none.
        int nNames2Check = vNames.size();

        if ( nNames2Check > 0 ) {
            String[] realNames = (String[]) vNames.toArray(new String[0]);
            // assignId is passed through to the server with the names.
            int[] resIntArr = (int[])
                executeRPC(
                    "orb_rpc_convertSecurityNamestoIds",
                    new Object[] {realNames, new Boolean(assignId)});
            nLogger.finest(m_className,m_method,"From Server, "+Logger.asString(realNames)+"="+Logger.asString(resIntArr));

            int nItems = (resIntArr == null) ? 0 : resIntArr.length;
            for ( int j = 0; j < nItems ; j++ )  {
    		    // The j-th server id fills the position of the j-th miss; continuing the example,
    		    // a reply of [57] puts 57 at position 2.
    		    int pos = vPos[j];
       		    Long theId = new Long(resIntArr[j]);
       		    if ( pos < nNames )
       	    	    res[pos] = theId;
       	    	// Each answer is cached in a TTLObject tagged with "filenet.pe.id.cache.ttl",
       	    	// under the same name@connection-point key.
       	    	synchronized (gNamesToIds) {
       	    	    gNamesToIds.put(getKeyForNameCache(realNames[j]),new TTLObject(theId,"filenet.pe.id.cache.ttl"));
       	    	}
            }
        }

        nLogger.finest(m_className,m_method,Logger.asString(res));
        return res;
    }

    /**
     * Transfers a workflow definition, or the system configuration when no
     * workflow definition is given.
     */
    public VWTransferResult transfer(
        VWSystemConfigInfo systemConfig,
        VWWorkflowDefinition wflDefinition,
        String theWFDocKey,
        boolean theLinked,
        boolean theMakeNewWorkSpace,
        int productId)
        throws VWException {
        // Sends a workflow definition as zero-padded UTF-8 bytes, or the system configuration when
        // no definition is given, and turns the union reply into a VWTransferResult.
        try {
            TransferResult res = null;

             // With a definition, the workflow is sent; otherwise the configuration branch below
             // runs.
             if ( wflDefinition != null ) {
                // A null document key is sent as a string of two double quotes.
                if ( theWFDocKey == null )
                    theWFDocKey = "\"\"";

                // Any failure in this branch, including a VWException from executeRPC, is wrapped
                // as UnexpectedTransferException.
                try {
                    // pad with trailing zero bytes
                    String tmpStr = wflDefinition.AsXMLString() + "     ";
                    // Five spaces, each one byte in UTF-8, are appended and then zeroed, so the
                    // array ends in five zero bytes without touching the XML. For example, "<a/>"
                    // (4 bytes) becomes 9 bytes.
                    byte[] tmpBA = tmpStr.getBytes("UTF-8");
                    tmpBA[tmpBA.length-1] = 0;
                    tmpBA[tmpBA.length-2] = 0;
                    tmpBA[tmpBA.length-3] = 0;
                    tmpBA[tmpBA.length-4] = 0;
                    tmpBA[tmpBA.length-5] = 0;

                    res = (TransferResult)
                        executeRPC(
                            "orb_rpc_transferWorkflow",
                            new Object[] {tmpBA, theWFDocKey, new Boolean(theLinked),
                                          new Boolean(theMakeNewWorkSpace),this.m_cpName});
                } catch (Exception e) {
                    VWException ex = new VWException(
                        "orb.session.UnexpectedTransferException",
                      "Exception executing transfer WF RPC : {0}",
                      e.getMessage());
                    ex.setCause(e);
                    throw ex;
                }
            } else {
                // The configuration is converted to its CORBA form and sent with the new-workspace
                // flag only.
                SystemConfigInfo OrbConfig = ORBUtility.makeORBConfigFromJavaConfig(systemConfig);
                res =
                    (TransferResult) executeRPC(
                        "orb_rpc_transferConfig",
                        new Object[] { OrbConfig, new Boolean(theMakeNewWorkSpace)
                    });
            }

            // A null reply returns null.
            if (res == null)
                return null;

            VWTransferResult outRes =
                VWClassFactory.createVWTransferResult(234 /*memBinary*/
        );
            // Union reply: 0 carries errors, 1 the new version, and any other discriminator
            // throws.
            if (res.discriminator() == 0) {
                VWClassFactory.VWTransferResult_setErrors(
                    outRes,
                    res.errors(),
                    234 /*memBinary*/
        );
            } else if (res.discriminator() == 1) {
                VWClassFactory.VWTransferResult_setVersion(
                    outRes,
                    res.version(),
                    234 /*memBinary*/
        );
            } else
                throw new VWException(
                    "orb.session.UnexpectedTransferResultWF",
                    "Unexpected TransferResult, descriminator is {0}",
                    String.valueOf(res.discriminator()));
            return outRes;
        } catch (VWORBTimeoutException vwexx) {
            // A VWORBTimeoutException, raised by executeRPC for a CORBA failure completed MAYBE,
            // is reported as still in progress, keeping the original cause.
            VWException newVWEx = new VWException("orb.session.TransferInProgress", "The system is processing the request.  However, it is taking longer than expected.   Please check back later for the result.");
            newVWEx.setCause(vwexx.getCause()); // original
            throw newVWEx;
        }
    }

    /**
     * Transfers a workflow collection.
     */
    public VWTransferResult transferWorkflowCollection(
        String wfCollectionStr,
        String theWFDocKey,
        boolean theLinked,
        boolean theMakeNewWorkSpace)
        throws VWException {
        // Same byte padding and union handling as transfer, for a collection string.
        TransferResult res = null;

        // A null collection string skips the RPC and returns null.
        if (wfCollectionStr != null) {
            if (theWFDocKey == null)
                theWFDocKey = "\"\"";

            try {
                // pad with trailing zero bytes
                String tmpStr = wfCollectionStr + "     ";
                byte[] tmpBA = tmpStr.getBytes("UTF-8");
                tmpBA[tmpBA.length - 1] = 0;
                tmpBA[tmpBA.length - 2] = 0;
                tmpBA[tmpBA.length - 3] = 0;
                tmpBA[tmpBA.length - 4] = 0;
                tmpBA[tmpBA.length - 5] = 0;

                res =
                    (TransferResult) executeRPC(
                        "orb_rpc_transferWorkflowCollection",
                        new Object[] {
                            tmpBA,
                            theWFDocKey,
                            new Boolean(theLinked),
                            new Boolean(theMakeNewWorkSpace),
                            this.m_cpName
                });
            } catch (Exception e) {
                VWException ex = new VWException(
                    "orb.session.UnexpectedTransferExceptionWFColl",
                    "Exception executing transfer WF Collection RPC : {0}",
                    e.getMessage());
                ex.setCause(e);
                throw ex;

            }
        }

        // Also null when the collection string was null.
        if (res == null)
            return null;
        VWTransferResult outRes =
            VWClassFactory.createVWTransferResult(234 /*memBinary*/
        );
        // 0 carries errors, 1 the version; anything else throws.
        if (res.discriminator() == 0) {
            VWClassFactory.VWTransferResult_setErrors(
                outRes,
                res.errors(),
                234 /*memBinary*/
        );
        } else if (res.discriminator() == 1) {
            VWClassFactory.VWTransferResult_setVersion(
                outRes,
                res.version(),
                234 /*memBinary*/
        );
        } else
            throw new VWException(
                "orb.session.UnexpectedTransferResultWFColl",
                "Unexpected TransferResult, descriminator is {0}",
                String.valueOf(res.discriminator()));
        return outRes;
    }

    /**
     * getRosterDefinition
     */
    public VWRosterDefinition getRosterDefinition(String rosterName)
        throws VWException {
        // A null name is sent as "", since CORBA cannot marshal null strings.
        if (rosterName == null)
            rosterName = "";
        RosterDefinition res =
            (RosterDefinition) executeRPC(
                "orb_rpc_getRosterDefinition",
                new Object[] { rosterName });
        if (res == null)
            return null;
        return ORBUtility.makeVWRosterDefinition(res);
    }

    /**
     * getQueueDefinition
     */
    public VWQueueDefinition getQueueDefinition(String queueName)
        throws VWException {
        if (queueName == null)
            queueName = "";
        QueueDefinition res =
            (QueueDefinition) executeRPC(
                "orb_rpc_getQueueDefinition",
                new Object[] { queueName });
        if (res == null)
            return null;
        // The returned definition's name is set to the requested queue name before conversion.
        res.name = queueName;
        return ORBUtility.makeVWQueueDefinition(res);
    }

    /**
     * getLogDefinition
     */
    public VWLogDefinition getLogDefinition(String logName) throws VWException {
        if (logName == null)
            logName = "";
        // Null when the server returns nothing.
        LogDefinition res =
            (LogDefinition) executeRPC(
                "orb_rpc_getLogDefinition",
                new Object[] { logName });
        if (res == null)
            return null;
        return ORBUtility.makeVWLogDefinition(res);
    }

    /**
     * doReject; not implemented by this session.
     */
    public void doReject(
        int viewId,
        int queryType,
        VWWorkObjectID workObjectId,
        int saveType)
        throws VWException {
        String m_method = "doReject";
        // Always throws.
        throw new VWException(
            "orb.session.notImplemented",
            "{0} NOT IMPLEMENTED",
            "doReject");
    }

    /**
     * Redirect a Work Element
     * @param viewId
     * @param queryType
     * @param workObjectId work object to save and redirect
     * @param saveType
     * @param domainName administrative domain name of receiving participant (user/group)
     * @param participantName name of receiving participant (user/group)
     * @param delegateFlag specifies if this re-assign is a delegate
     * @param queueName name of destination queue if applicable
     * @param fieldValues
     * @param exception
     * @param exceptionDescription
     * @param isExceptionMap
     * @param throwException
     * @param userBoundQuery
     */
    public void doReassign(
        int viewId,
        int queryType,
        VWWorkObjectID workObjectId,
        int saveType,
        String domainName,
        String participantName,
        boolean delegateFlag,
        String queueName,
        VWField[] fieldValues,
        String exception,
        String exceptionDescription,
        boolean isExceptionMap,
        boolean throwException,
        boolean userBoundQuery,
        long argFlag)
        throws VWException {

        // Reassigns or delegates one work object through the unlock-save-redirect RPC; a failure
        // reported for it is thrown.
        if (workObjectId == null)
            throw new VWException(
                "orb.session.doReassignNoWork",
                "No Work Objects to process");
        if (exception == null)
            exception = "";
        if (exceptionDescription == null)
            exceptionDescription = "";
        if (domainName == null)
            domainName = "";
        if (participantName == null)
            participantName = "";
        if (queueName == null)
            queueName = "";

        // delegateFlag picks DELEGATE_TYPE; otherwise REASSIGN_TYPE.
        RedirectType DirectType = null;
        if (delegateFlag == true)
            DirectType = RedirectType.DELEGATE_TYPE;
        else
            DirectType = RedirectType.REASSIGN_TYPE;

        // One-element array, since the RPC takes a list of work elements.
        WorkElement[] wElements = new WorkElement[1];
        wElements[0] =
            ORBUtility.WorkElementFromFieldandIds(fieldValues, workObjectId);

        // Unlock-all and dispatch-all are both false for a single redirect.
        WorkObjectIdOrVWExeption[] objres =
            (
                WorkObjectIdOrVWExeption[]) executeRPC(
                "orb_rpc_unlockSaveAndRedirect",
                new Object[] {
                    new Integer(viewId),
                    new Integer(queryType),
                    new Integer(saveType),
                    wElements,
                    exception,
                    queueName,
                    exceptionDescription,
                    new Boolean(isExceptionMap),
                    Boolean.FALSE,
                    Boolean.FALSE,
                    new Boolean(userBoundQuery),
                    domainName,
                    participantName,
                    DirectType
        });

        // Only the first entry is checked; a VWException there is thrown.
        if (objres != null) {
            Object[] res = ORBUtility.convertWorkObjectIdOrVWExeption(objres);
            if (res != null && (res[0] instanceof VWException))
                throw (VWException) res[0];
        }
    }

    /**
     * Return a Work Element
     * @param viewId
     * @param queryType
     * @param workObjectId work object to return
     * @param saveType
     * @param fieldValues
     * @param exception
     * @param exceptionDescription
     * @param isExceptionMap
     * @param throwException
     * @param userBoundQuery
     */
    public void doReturn(
        int viewId,
        int queryType,
        VWWorkObjectID workObjectId,
        int saveType,
        VWField[] fieldValues,
        String exception,
        String exceptionDescription,
        boolean isExceptionMap,
        boolean throwException,
        boolean userBoundQuery)
        throws VWException {

        // Returns one work object through the same RPC with RETURN_TYPE; a failure reported for it
        // is thrown.
        if (workObjectId == null) {
            throw new VWException(
                "orb.session.doReturn",
                "No Work Objects to process");
        }
        if (exception == null)
            exception = "";
        if (exceptionDescription == null)
            exceptionDescription = "";

        // One-element array, since the RPC takes a list.
        WorkElement[] wElements = new WorkElement[1];
        wElements[0] =
            ORBUtility.WorkElementFromFieldandIds(fieldValues, workObjectId);

        // Queue, domain and participant are sent as "" for a return.
        WorkObjectIdOrVWExeption[] objres =
            (
                WorkObjectIdOrVWExeption[]) executeRPC(
                "orb_rpc_unlockSaveAndRedirect",
                new Object[] {
                    new Integer(viewId),
                    new Integer(queryType),
                    new Integer(saveType),
                    wElements,
                    exception,
                    "",
                    exceptionDescription,
                    new Boolean(isExceptionMap),
                    Boolean.FALSE,
                    Boolean.FALSE,
                    new Boolean(userBoundQuery),
                    "",
                    "",
                    RedirectType.RETURN_TYPE
        });

        // Same single-entry check as doReassign.
        if (objres != null) {
            Object[] res = ORBUtility.convertWorkObjectIdOrVWExeption(objres);
            if (res != null && (res[0] instanceof VWException))
                throw (VWException) res[0];
        }
    }

    /**
     * getQueueStatistics
     * Times are sent to the server in seconds and converted back to milliseconds.
     */
    public VWQueueStats getQueueStatistics(
        int viewId,
        Date startTime,
        Date endTime,
        int timeUnits)
        throws VWException {

        // A missing start or end time defaults to now. Times go as whole seconds and come back ×
        // 1000 as milliseconds, so sub-second parts are lost; for example, 90,500 ms becomes 90
        // and then 90,000 ms.
        QueueStatistics res = null;
        VWQueueStats qStats = null;
        if (startTime == null)
            startTime = new Date();
        if (endTime == null)
            endTime = new Date();
        // Each Date is turned into seconds with an int cast before sending.
        res =
            (QueueStatistics) executeRPC(
                "orb_rpc_getQueueStatistics",
                new Object[] {
                    new Integer(viewId),
                    new Integer((int) (startTime.getTime() / 1000)),
                    new Integer((int) (endTime.getTime() / 1000)),
                    new Integer(timeUnits)
                });

        if (res != null) {
            // Every time field from the server is multiplied by 1000 into milliseconds before
            // building the stats.
            qStats =
                VWClassFactory.createVWQueueStats(
                    res.className,
                    res.evaluationTime * (long) 1000,
                    res.startTime * (long) 1000,
                    res.endTime * (long) 1000,
                    res.userStartTime * (long) 1000,
                    res.userEndTime * (long) 1000,
                    res.userTimeUnit,
                    res.numOfSamples,
                    res.numOfUnitsInPeriod,
                    res.initialQueueCount,
                    res.remainingQueuedCount,
                    res.wOLockedCount,
                    res.avgWOProcessingTime,
                    res.avgThroughput,
                    res.avgQueueDelay,
                    res.wODequeuedCount,
                    res.wOQueuedCount,
                    res.abortedCount,
                    res.serviceTime,
                    res.abortedTime,
                    res.wOProcessedCount,
                    res.queuedRate,
                    res.dequeuedRate,
                    res.sumDurationWOInQueue,
                    res.queueGrowthRate,
                    res.avgQueueDepth,
                    res.avgProcessedWOs,
                    res.avgWOLocked,
                    res.sumQueueDepth,
                    res.sumNumberWOProcessed,
                    res.sumWOLocked,
                    res.currentQueueDepth,
                    res.currentWOLocked,
                    234 /*memBinary*/
        );
        }
        return qStats;
    }

    /**
     * getRosterStatistics
     */
    public VWRosterStats getRosterStatistics(
        int viewId,
        Date startTime,
        Date endTime,
        int timeUnits)
        throws VWException {

        // Same time handling as getQueueStatistics: now for missing times, seconds out,
        // milliseconds back.
        RosterStatistics res = null;
        VWRosterStats rStats = null;
        if (startTime == null)
            startTime = new Date();
        if (endTime == null)
            endTime = new Date();
        // Dates go as whole seconds.
        res =
            (RosterStatistics) executeRPC(
                "orb_rpc_getRosterStatistics",
                new Object[] {
                    new Integer(viewId),
                    new Integer((int) (startTime.getTime() / 1000)),
                    new Integer((int) (endTime.getTime() / 1000)),
                    new Integer(timeUnits)
                });

        if (res != null) {
            // Server times are scaled back to milliseconds.
            rStats =
                VWClassFactory.createVWRosterStats(
                    res.className,
                    res.evaluationTime * (long) 1000,
                    res.startTime * (long) 1000,
                    res.endTime * (long) 1000,
                    res.userStartTime * (long) 1000,
                    res.userEndTime * (long) 1000,
                    res.userTimeUnit,
                    res.numOfSamples,
                    res.numOfUnitsInPeriod,
                    res.initialWOsCount,
                    res.initialParentsCount,
                    res.initialChildrenCount,
                    res.remainingTotalWOsCount,
                    res.remainingParentsCount,
                    res.remainingChildrenCount,
                    res.createdTotalWOsCount,
                    res.createdParentsCount,
                    res.createdChildrenCount,
                    res.terminatedTotalWOsCount,
                    res.terminatedParentsCount,
                    res.terminatedChildrenCount,
                    res.creationTotalRate,
                    res.creationParentRate,
                    res.creationChildrenRate,
                    res.terminationTotalRate,
                    res.terminationParentRate,
                    res.terminationChildrenRate,
                    res.growTotalRate,
                    res.growParentRate,
                    res.growChildrenRate,
                    res.sumWOLifeSpan,
                    res.sumParentLifeSpan,
                    res.sumChildrenLifeSpan,
                    res.avgNumActiveWOs,
                    res.avgNumActiveParents,
                    res.avgNumActiveChildren,
                    res.avgLifeSpanWOs,
                    res.avgLifeSpanParents,
                    res.avgLifeSpanChildren,
                    res.sumActiveWOs,
                    res.sumActiveParents,
                    res.sumActiveChildren,
                    res.currentWOsCount,
                    res.currentParentsCount,
                    res.currentChildrenCount,
                    234 /*memBinary*/
        );
        }
        return rStats;
    }

    /**
     * isMemberOfGroup
     */
    public synchronized Boolean isMemberOfGroup(
        String groupName,
        String domainName,
        long rpcArgFlag)
        throws VWException {

        // Checks membership straight against the CE as the JAAS subject. SysConfigG and SysAdminG
        // are replaced by the group names the server maps them to; if no config header can be got,
        // the original name is searched.
        String m_method = "isMemberOfGroup";

        startTiming("isMemberOfGroup");

        if (logger.isFinest())
            logger.finest(
                m_className,
                "isMemberOfGroup",
                shortCircuit + "\nis " + m_username + " a member of " + groupName + "?");

        checkTransientObjects("isMemberOfGroup");

        // Starts as the requested name; only the two mapped names below change it.
        String groupToSearchFor = groupName;
        // equals on groupName means a null group name is not accepted.
        if ( groupName.equals("SysConfigG") == true ) {
            // we might have to go get the information!!
            if ( m_rpcConfigHdrResult ==  null ) {
                if (logger.isFinest())
                    logger.finest(
                        m_className,
                        "isMemberOfGroup",
                        "checking SysConfigG mapping: don't have config info yet... make a cheap call to get new config info");
                // getConfigInfo(true) makes a cheap RPC whose header reply fills
                // m_rpcConfigHdrResult; a VWNoOnlineClassesException from it reaches the caller.
                this.getConfigInfo(true);
            }

            // Without a config header the original name is kept.
            if ( m_rpcConfigHdrResult != null )
                groupToSearchFor = m_rpcConfigHdrResult.mappedSysConfigG;
            
            if (logger.isFinest())
                logger.finest(
                    m_className,
                    "isMemberOfGroup",
                    "substituting " + groupToSearchFor + " for SysConfigG");
        }

        // Same mapping for SysAdminG.
        if ( groupName.equals("SysAdminG") == true ) {
            // we might have to go get the information!!
            if ( m_rpcConfigHdrResult ==  null ) {
                if (logger.isFinest())
                    logger.finest(
                        m_className,
                        "isMemberOfGroup",
                        "checking SysAdminG mapping: don't have config info yet... make a cheap call to get new config info");
                this.getConfigInfo(true);
            }

            if ( m_rpcConfigHdrResult != null )
                groupToSearchFor = m_rpcConfigHdrResult.mappedSysAdminG;

            if (logger.isFinest())
                logger.finest(
                    m_className,
                    "isMemberOfGroup",
                    "substituting " + groupToSearchFor + " for SysAdminG");
        }

        try {
            // The user checked is the session's m_username.
            ORBIsMemberOfGroup oimog =
                new ORBIsMemberOfGroup(
                    m_cempUri,
                    groupToSearchFor,
                    domainName,
                    m_username,
                    rpcArgFlag);

            // The subject is given to ORBIsMemberOfGroup directly, and runEx runs it without
            // J2EEUtil.doAs.
            oimog.setSubject(m_myJAASContext.getSubject());

            if (logger.isFinest())
                logger.finest(
                    m_className,
                    "isMemberOfGroup",
                    "doing as " + m_myJAASContext.getUserName());
            // Any failure, including one from runEx, is wrapped by the catch below.
            Boolean isMember = (Boolean) oimog.runEx();

            if (logger.isFinest())
                logger.finest(
                    m_className,
                    "isMemberOfGroup",
                    m_username
                        + " is "
                        + (isMember.booleanValue() ? "" : "NOT")
                        + " a member of "
                        + groupToSearchFor);

            logger.exiting(m_className, "isMemberOfGroup");
            return isMember;

        } catch (Exception e) {
            throw new VWException(e);
        } finally {
            stopTiming();
        }
    }

    public synchronized Boolean[] fetchIsGroup(String[] names)
        throws VWException {

        // Tells for each name whether it is a group, straight from the CE under the session's
        // subject.
        String m_method = "fetchIsGroup";

        startTiming("fetchIsGroup");

        if (logger.isFinest())
            logger.finest(m_className, "fetchIsGroup", shortCircuit);

        try {

            checkTransientObjects("fetchIsGroup");

            // Only the CE URI and names are given; the subject comes from doAs.
            ORBFetchIsGroup ofig = new ORBFetchIsGroup(m_cempUri, names);

            if (logger.isFinest())
                logger.finest(
                    m_className,
                    "fetchIsGroup",
                    "doing as " + m_myJAASContext.getUserName());
            // One Boolean per requested name.
            Boolean[] myResults =
                (Boolean[]) J2EEUtil.getInstance().doAs(
                    m_myJAASContext.getSubject(),
                    ofig);

            logger.exiting(m_className, "fetchIsGroup");
            return myResults;

        } catch (Exception e) {
            throw new VWException(e);
        } finally {
            stopTiming();
        }
    } //fetchIsGroup

    /**
     * Fetches the groups the given name is a member of.
     */
    public synchronized String[] fetchMemberOf(String name) throws VWException {
        // Fetches the groups a name belongs to from the CE under the session's subject. Many role,
        // work basket and application-space methods call this first and send the list with their
        // RPC.
        String m_method = "fetchMemberOf:" + name;

        startTiming("fetchMemberOf");

        if (logger.isFinest())
            logger.finest(m_className, m_method, shortCircuit);

        try {

            checkTransientObjects(m_method);

            // Any failure is wrapped in a VWException by the catch below.
            ORBFetchMemberOf ofmo = new ORBFetchMemberOf(m_cempUri, name);

            if (logger.isFinest())
                logger.finest(
                    m_className,
                    m_method,
                    "doing as " + m_myJAASContext.getUserName());
            // Runs as the session's JAAS subject.
            String[] myResults =
                (String[]) J2EEUtil.getInstance().doAs(
                    m_myJAASContext.getSubject(),
                    ofmo);

            logger.exiting(m_className, m_method);
            return myResults;

        } catch (Exception e) {
            throw new VWException(e);
        } finally {
            stopTiming();
        }
    }

    public Boolean[] fetchAttachmentIsReferenced(VWAttachment[] theAttachments)
        throws VWException {
        // A null or empty array returns an empty result without an RPC.
        int numAtts = 0;
        if (theAttachments == null || theAttachments.length == 0)
            return new Boolean[0];

        numAtts = theAttachments.length;
        Attachment[] orb_in_Attachments = new Attachment[numAtts];

        // Null ids and library names are sent as "" since CORBA cannot marshal null strings.
        for (int i = 0; i < numAtts; i++) {

            String id = theAttachments[i].getId();
            String libraryName = theAttachments[i].getLibraryName();
            if (id == null)
                id = "";
            if (libraryName == null)
                libraryName = "";

            orb_in_Attachments[i] =
                new Attachment(
                    id,
                    theAttachments[i].getType(),
                    libraryName,
                    theAttachments[i].getLibraryType());
        }

        // One boolean per attachment sent.
        boolean[] res =
            (boolean[]) executeRPC(
                "orb_rpc_fetchAttachmentIsReferenced",
                new Object[] { orb_in_Attachments });

        if (res == null)
            return null;

        numAtts = res.length;
        Boolean[] results = new Boolean[numAtts];
        // Primitive booleans map to the shared Boolean constants.
        for (int i = 0; i < numAtts; i++)
            results[i] = res[i] ? Boolean.TRUE : Boolean.FALSE;

        return results;
    }

    public VWQueryResults fetchAttachmentIsReferencedBy(
        VWAttachment theAttachment,
        int theLimit,
        int workClassId,
        String wobNum)
        throws VWException {
        // A null attachment returns null without an RPC.
        VWQueryResults results = null;
        if (theAttachment == null) {
            return null;
        }

        String id = theAttachment.getId();
        String libraryName = theAttachment.getLibraryName();
        if (id == null)
            id = "";
        if (libraryName == null)
            libraryName = "";

        Attachment orb_in_Attachment =
            new Attachment(
                id,
                theAttachment.getType(),
                libraryName,
                theAttachment.getLibraryType());

        QueryResult res =
            (QueryResult) executeRPC(
                "orb_rpc_fetchAttachmentIsReferencedBy",
                new Object[] {
                    orb_in_Attachment,
                    new Integer(theLimit),
                    new Integer(workClassId),
                    wobNum });

        // Results are converted as query type 1.
        results = ORBUtility.getVWQueryResults(res, 1);

        return results;
    }

    public VWParticipantList fetchRoleParticipants(
        String roleName,
        String appSpaceName)
        throws VWException {
        // Sends the caller's group list from fetchMemberOf with the RPC; isRunTimeCaller is false
        // here, while fetchRoleParticipantsEx passes the caller's flag.
        if (appSpaceName == null)
            appSpaceName = "";

        // Membership is for the session user, not for the role.
        String[] groupMembership = fetchMemberOf(m_username);
        ParticipantStruct[] rArr = (ParticipantStruct[])
            executeRPC(
                "orb_rpc_fetchRoleParticipants",
                new Object[] { appSpaceName, roleName, groupMembership, Boolean.FALSE});

        VWParticipant[] res =
            ORBUtility.ParticipantArrayToVWParticipantArray(rArr);
        return VWClassFactory.createVWParticipantList(res);
    }

    public VWParticipantList fetchRoleParticipantsEx(
        String roleName,
        String appSpaceName, boolean isRunTimeCaller)
        throws VWException {
        if (appSpaceName == null)
            appSpaceName = "";

        // Same membership lookup as fetchRoleParticipants.
        String[] groupMembership = fetchMemberOf(m_username);
        ParticipantStruct[] rArr = (ParticipantStruct[])
            executeRPC(
                "orb_rpc_fetchRoleParticipants",
                new Object[] { appSpaceName, roleName, groupMembership, new Boolean(isRunTimeCaller)});

        VWParticipant[] res =
            ORBUtility.ParticipantArrayToVWParticipantArray(rArr);
        return VWClassFactory.createVWParticipantList(res);
    }

    public VWRole fetchMyRole(String roleName, String appSpaceName)
        throws VWException {
        // A null role returns null without any lookup.
        if (roleName == null) {
            return null;
        }
        if (appSpaceName == null)
            appSpaceName = "";

        String[] groupMembership = fetchMemberOf(m_username);
        Role r = (Role)
            executeRPC(
                "orb_rpc_fetchMyRole",
                new Object[] { roleName, appSpaceName, groupMembership});

        return ORBUtility.RoleToVWRole(r);
    }

    public VWRole[] fetchMyRoles(String shortName, String appSpaceName)
        throws VWException {
        if (shortName == null) {
            return null;
        }
        if (appSpaceName == null)
            appSpaceName = "";

        // Membership is fetched for shortName, not for the session user.
        String[] groupMembership = fetchMemberOf(shortName);

        Role[] rArr = (Role[]) executeRPC(
            "orb_rpc_fetchMyRoles",
            new Object[] { appSpaceName, groupMembership });

        return ORBUtility.RoleArrayToVWRoleArray(rArr);
    }

    public InternalVWWorkBasket fetchMyWorkBasket(
        String roleName,
        String appSpaceName,
        int queueClassId,
        String workBasketName)
        throws VWException {
        // Any null name returns null without any lookup.
        if (roleName == null || appSpaceName == null || workBasketName == null)
            return null;

        // Membership for the session user goes with the request.
        String[] groupMembership = fetchMemberOf(m_username);
        WorkBasket wb =
            (WorkBasket) executeRPC(
                "orb_rpc_fetchMyWorkBasket",
                new Object[] {
                    appSpaceName,
                    roleName,
                    new Integer(queueClassId),
                    workBasketName,
                    groupMembership });

        return ORBUtility.makeInternalVWWorkBasket(wb);
    }

    public InternalVWWorkBasket[] fetchMyWorkBaskets(
        String roleName,
        String appSpaceName)
        throws VWException {
        if (roleName == null || appSpaceName == null)
            return null;

        String[] groupMembership = fetchMemberOf(m_username);
        WorkBasket[] wbs =
            (WorkBasket[]) executeRPC(
                "orb_rpc_fetchMyWorkBaskets",
                new Object[] {
                    appSpaceName, roleName, groupMembership });

        return ORBUtility.makeInternalVWWorkBasketArray(wbs);
    }

    public InternalVWWorkBasket[] fetchWorkBasketsForQueue(
        int queueClassId,
        String[] workBasketNames)
        throws VWException {
        // Null names are sent as an empty array.
        if (workBasketNames == null)
            workBasketNames = new String[0];

        WorkBasket[] wbs =
            (WorkBasket[]) executeRPC(
                "orb_rpc_fetchWorkBasketsFromQueue",
                new Object[] { new Integer(queueClassId), workBasketNames });

        return ORBUtility.makeInternalVWWorkBasketArray(wbs);
    }

    public int fetchPrivileges() throws VWException {
        // A null reply counts as no privileges, 0.
        Integer flags = (Integer)executeRPC("orb_rpc_fetchPrivileges", null);
        if (flags != null) {
            return flags.intValue();
        }
        return 0;
    }

    public void removeLinkFlag(String theDocument) throws VWException {
        // Always throws.
        throw new VWException(
            "orb.session.notImplementedEverInORB_RPCs",
            "ORBSession.{0}() NOT IMPLEMENTED, DEPRECATED, will not be implemented in the ORB rpc set",
            "removeLinkFlag");
    }

    public VWStepProcessorInfo[] getStepProcessorList(int processorType, int productId)
        throws VWException {
        String m_method = "getStepProcessorList";
        // Converts each server step processor; null when the server returns nothing.
        StepProcessorInfo[] res = null;
        VWStepProcessorInfo[] stepInfoList = null;
        res =
            (StepProcessorInfo[]) executeRPC(
                "orb_rpc_getStepProcessorList",
                new Object[] { new Integer(processorType),new Integer (productId) });

        if (res == null)
            return null;

        // One converted entry per server entry.
        int stLength = res.length;
        stepInfoList = new VWStepProcessorInfo[stLength];
        for (int i = 0; i < stLength; i++) {
            stepInfoList[i] = ORBUtility.StepProcessortoVWStepProcessor(res[i]);
        }

        return stepInfoList;
    }

    public VWStepProcessorInfo getLaunchStepProcessor(
        String workflowIdentifier, int productId)
        throws VWException {
        String m_method = "getLaunchStepProcessor";
        // A null identifier returns null without an RPC.
        if (workflowIdentifier == null)
            return null;

        StepProcessorInfo res = null;
        res =
            (StepProcessorInfo) executeRPC(
                "orb_rpc_getLaunchStepProcessor",
                new Object[] { workflowIdentifier, new Integer (productId)});

        if (res == null)
            return null;

        VWStepProcessorInfo result =
            ORBUtility.StepProcessortoVWStepProcessor(res);

        return result;
    }

    public VWStepProcessorInfo getStepProcessorByName(
        String processorName, int productId)
        throws VWException {
        // A null name returns null without an RPC.
        if (processorName == null)
            return null;
        String m_method = "getStepProcessorByName";
        StepProcessorInfo res =
            (StepProcessorInfo) executeRPC(
                "orb_rpc_getStepProcessorByName",
                new Object[] { processorName, new Integer (productId)});

        if (res == null)
            return null;

        VWStepProcessorInfo result =
            ORBUtility.StepProcessortoVWStepProcessor(res);

        return result;
    }

    public VWStepProcessorInfo getStepProcessorById(
        int processorId, int productId)
        throws VWException {
        String m_method = "getStepProcessorById";
        StepProcessorInfo res =
            (StepProcessorInfo) executeRPC(
                "orb_rpc_getStepProcessorById",
                new Object[] { new Integer(processorId), new Integer (productId)});

        if (res == null)
            return null;

        VWStepProcessorInfo result =
            ORBUtility.StepProcessortoVWStepProcessor(res);

        return result;
    }

    public VWWorkflowSignature getWorkflowSignature(String workflowIdentifier)
        throws VWException {
        // A null identifier returns null without an RPC.
        if (workflowIdentifier == null)
            return null;
        WorkfloSignature wfSig =
            (WorkfloSignature) executeRPC(
                "orb_rpc_getWorkflowSignature",
                new Object[] { workflowIdentifier });

        return ORBUtility.WorkflowSignaturetoVWWorkflowSignature(wfSig);
    }

    public VWWorkflowSignature[] getMultipleWorkflowSignatures(int flags)
        throws VWException {
        // The flags are passed through to the server unchanged.
        WorkfloSignature[] wfSigs =
            (WorkfloSignature[]) executeRPC(
                "orb_rpc_getMultipleWorkflowSignatures",
                new Object[] { new Integer(flags)});

        return ORBUtility.WorkflowSignatureArraytoVWWorkflowSignatureArray(
            wfSigs);
    }

    public VWReturnStackElement[] getReturnStackElements(
        int viewId,
        int queryType,
        VWWorkObjectID workObjectId,
        boolean userBoundQuery)
        throws VWException {
        // A null id returns an empty array; queryType 1 selects the roster table, anything else
        // the queue.
        if (workObjectId == null)
            return new VWReturnStackElement[0];
        StackElement[] res = null;
        VWReturnStackElement[] result = null;
        // The work object id is rebuilt from its unique id, number and queue id.
        res =
            (StackElement[]) executeRPC(
                "orb_rpc_RosterOrQueueGetReturnStackElements",
                new Object[] {
                    queryType == 1
                        ? TableType.ROSTER_TYPE
                        : TableType.QUEUE_TYPE,
        			new Integer(viewId),
                    new WorkObjectId(
                        workObjectId.getUniqueID(),
                        workObjectId.getWorkObjectNumber(),
                        workObjectId.getQueueId()),
                    new Boolean(userBoundQuery)
                });

        if (res == null)
            return null;

        int retLength = res.length;
        result = new VWReturnStackElement[retLength];
        for (int i = 0; i < retLength; i++) {
            // Error numbers are shown in hex; for example, 255 gives "0xff" and -1 gives
            // "0xffffffff".
            result[i] =
                VWClassFactory.createVWReturnStackElement(
                    res[i].MapName,
                    res[i].MapId,
                    res[i].StepName,
                    res[i].StepId,
                    "0x" + Integer.toHexString(res[i].errorNum),
                    res[i].errorMsg,
                    234 /* memBinary*/
        );
        }
        return result;
    }

    /**
       fetchUserEnvironmentRecords
    **/

    public VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(
        int maxBufferSize,
        VWEnvironmentData startRecord,
        boolean ThrowException)
        throws VWException {
        // The BooleanHolder is an out parameter the server sets when no records remain. The next
        // page starts from the user name of the given start record, or "" for the first page.
        VWEnvironmentData[] envArray = null;
        VWEnvironmentDataQueryResults envRes = null;
        // Starts false; its final value is copied into the results.
        BooleanHolder theQueryIsOver = new BooleanHolder(false);

        EnvironmentData[] res =
            (EnvironmentData[]) executeRPC(
                "orb_rpc_fetchUserEnvironmentRecords",
                new Object[] {
                    new Integer(maxBufferSize),
                    (startRecord == null) ? "" : startRecord.getUserName(),
            	theQueryIsOver,
                    new Boolean(ThrowException)
                });

        if (res != null) {
            int nItems = res.length;
            envArray = new VWEnvironmentData[nItems];
            for (int i = 0; i < nItems; i++)
                envArray[i] =
                    ORBUtility.EnvironmentDataToVWEnvironmentData(res[i]);
        }

        // The array may be null when the server returns nothing, while the query-over flag is
        // still reported.
        envRes =
            new VWEnvironmentDataQueryResults(envArray, theQueryIsOver.value);

        return envRes;
    }

    /**
     * Per-session, transient cache of participants; checkTransientObjects recreates it after
     * deserialization.
     */
    private transient VWParticipantCache TheParticipantCache =
        new VWParticipantCache();
    /** fetchParticipants
     @param domainName domain of the participants
     @param theUserNameList list of users to translate into participant objects
     @param rpcArgFlag
     */
    public synchronized VWParticipant[] fetchParticipants(
        String domainName,
        String[] theUserNameList,
        long rpcArgFlag)
        throws VWException {

        // Resolves user names to participants, serving cached ones locally and fetching the rest
        // from the CE under the session's subject; each newly fetched participant is cached.
        String m_method = "fetchParticipants";

        startTiming("fetchParticipants");

        if (logger.isFinest())
            logger.finest(m_className, "fetchParticipants", shortCircuit);

        try {

            // Ensures the cache and JAAS context exist before use.
            checkTransientObjects("fetchParticipants");

            int nItems =
                (theUserNameList == null) ? 0 : theUserNameList.length;

            // A null or empty list returns null.
            if (nItems == 0)
                return null;

            VWParticipant[] results = new VWParticipant[nItems];
            Vector listToFetch = new Vector(nItems);

            // checkNames fills cached hits into results and queues the remaining names in order.
            TheParticipantCache.checkNames(
                domainName,
                theUserNameList,
                results,
                listToFetch);

            // Only uncached names cause a CE lookup.
            if (listToFetch.size() > 0) {
                String[] realList =
                    (String[]) listToFetch.toArray(new String[0]);

                // The CE fetch takes the domain, the uncached names and rpcArgFlag.
                ORBFetchParticipants ofp =
                    new ORBFetchParticipants(
                        m_cempUri,
                        domainName,
                        realList,
                        rpcArgFlag);

                if (logger.isFinest())
                    logger.finest(
                        m_className,
                        "fetchParticipants",
                        "doing as " + m_myJAASContext.getUserName());
                VWParticipant[] myResults =
                    (VWParticipant[]) J2EEUtil.getInstance().doAs(
                        m_myJAASContext.getSubject(),
                        ofp);

                int nNewItems =
                    (myResults == null) ? 0 : myResults.length;

                // A count mismatch is only logged; the uncached positions stay null.
                if (nNewItems != realList.length)
                    logger.severe(
                        m_className,
                        "fetchParticipants",
                        "Mistmatched participant List");
                else {
                    // Example: names [a, b, c] with b cached give a fetch of [a, c]; i=0 takes
                    // myResults[0], i=1 is skipped, i=2 takes myResults[1], and each new
                    // participant is cached.
                    for (int i = 0, j = 0; i < nItems; i++) {

                        if (results[i] == null) {  // not found in the cache
                            VWParticipant newParticipant = myResults[j];

                            results[i] = newParticipant;

                            TheParticipantCache.put(
                                domainName,
                                realList[j],
                                newParticipant);
                            j++;
                        }

                    }
                }

            }
            return results;
        } catch (Throwable e) {
            logger.throwing(m_className, "fetchParticipants", e);
            throw new VWException(e);
        } finally {
            stopTiming();
        }
    }

    /**
     * checkTransientObjects makes sure a connection point exists before its name is read.
     */
    public String getConnectionPointName() throws VWException {
        checkTransientObjects("getConnectionPointName");
        return m_connectionPoint.Name;
    }

    /**
     * With a locale set, lazily builds a handler for the isolated region and returns the localized
     * string; without a locale, or with no translation, the input is returned unchanged.
     */
    public String translate(String inStr) throws VWException {
        String outStr = null;
        // No locale means no lookup at all.
        if (clientLocale != null) {
            if (myXliff == null) {
                int myReg = getIsolatedRegion();
                myXliff = new VWXLIFFHandler(myReg);
            }
            outStr = myXliff.getLocalizedString(clientLocale, inStr);
            if (outStr != null) {
                return outStr;
            }
        }
        return inStr;
    }

    /**
     * Reverse of translate: maps a localized string back to its authored form, or returns the
     * input.
     */
    public String translateToAuthored(String inStr) throws VWException {
        String outStr = null;
        if (clientLocale != null) {
            if (myXliff == null) {
                int myReg = getIsolatedRegion();
                myXliff = new VWXLIFFHandler(myReg);
            }
            outStr = myXliff.getAuthoredString(clientLocale, inStr);
            if (outStr != null) {
                return outStr;
            }
        }
        return inStr;
    }

    /**
     * A null locale drops the handler; a new locale keeps an existing handler and creates one only
     * if none exists.
     */
    public void setClientLocale(Locale myLocale) throws VWException {

        clientLocale = myLocale;
        // Clearing the locale turns translation off for later calls.
        if (clientLocale == null) {
            myXliff = null;
        } else if (myXliff == null) {
            int myReg = getIsolatedRegion();
            myXliff = new VWXLIFFHandler(myReg);
        }

        return;
    }

    public Locale getClientLocale() throws VWException {

        return clientLocale;
    }

    /**
     * An empty array is sent rather than null.
     */
    public String[] getAvailableLocales() throws VWException {
        String[] locStrs =
            (String[]) executeRPC("orb_rpc_getAvailableLocales", new Object[0]);
        return locStrs;
    }

    /**
     * Reads the language from the cached config header, making a cheap RPC first if none is
     * cached; still none means no online classes.
     */
    public String getServerLocale() throws VWException {
        String serverlocale = null;

        if (m_rpcConfigHdrResult == null)
            executeRPC("orb_rpc_getCurrentVersion", null);

        if (m_rpcConfigHdrResult == null)
            // we still couldn't get the config info
            throw new VWNoOnlineClassesException();

        serverlocale = m_rpcConfigHdrResult.serverLanguage;
        return serverlocale;
    }

    public Boolean verifyDBConnection(VWDBExecuteConnection VWDbEx)
        throws VWException {
        // The connection is converted to its CORBA form before sending.
        return (
            (Boolean) executeRPC(
                "orb_rpc_verifyDBConnection",
                new Object[] { ORBUtility.VWDBExecuteConnectionToDBConnection(VWDbEx) }));
    }

    public String[] fetchRoleNames(int accessFlag, String orbInAppSpaceName)
        throws VWException {

        // accessFlag 0 gives READ, 1 WRITE and 2 IGNORESECURITY; any other value throws before any
        // lookup.
        AppSpaceAccessLevel bAccessLevel = AppSpaceAccessLevel.IGNORESECURITY;

        if (accessFlag == 0) {
            bAccessLevel = AppSpaceAccessLevel.READ;
        } else if (accessFlag == 1) {
            bAccessLevel = AppSpaceAccessLevel.WRITE;
        } else if (accessFlag == 2) {
            bAccessLevel = AppSpaceAccessLevel.IGNORESECURITY;
        }
        // any other accessFlag is not supported
        else
            {
            VWException vwex = new VWException(
                "orb.session.wrongApplicationSpaceAccessFlag",
                "Access level is not one of the supported levels.");
            throw vwex;
        }
        // Membership is fetched only after the flag has been checked.
        String[] memberShip = fetchMemberOf(m_username);
        return (
            (String[]) executeRPC(
                "orb_rpc_fetchRoleNames",
                new Object[] {
                    bAccessLevel, orbInAppSpaceName == null ? "" : orbInAppSpaceName, memberShip
        }));
    }

    public VWRole[] fetchRoles(
        String orbInAppSpaceName,
        String[] orbInRoleNames)
        throws VWException {
        // Fetches role definitions for an application space and converts each one; returns null
        // when none come back.
        String m_method = "fetchRoles";
        VWRole[] results = null;
        String[] memberShip = fetchMemberOf(m_username);

        RoleDefinitionInfo[] rArr = (RoleDefinitionInfo[])
            executeRPC(
                "orb_rpc_fetchRoles",
                new Object[] {
                    orbInAppSpaceName == null ? "" : orbInAppSpaceName,
                    orbInRoleNames==null ? new String[0] : orbInRoleNames,
                    memberShip 
                });

        // A null or empty reply returns null.
        int nItems = (rArr == null) ? 0 : rArr.length;
        if (nItems == 0)
            return null;

        results = new VWRole[nItems];

        // Each role is converted with the requested application space name.
        for (int i = 0; i < nItems; i++) {
            results[i] =
                ORBUtility.RoleDefinitionToVWRole(
                    rArr[i],
                    orbInAppSpaceName);
            if (logger.isFinest())
                logger.finest(
                    m_className,
                    "fetchRoles",
                    "fetched role " + rArr[i].name);
        }
        return results;
    }

    public String[] fetchAppSpaceNames(boolean ignoreSecurity)
        throws VWException {
        // ignoreSecurity false asks for WRITE access.
        AppSpaceAccessLevel level = AppSpaceAccessLevel.IGNORESECURITY;

        if (ignoreSecurity == false) {
            level = AppSpaceAccessLevel.WRITE;
        }
        // The session user's membership goes with the request.
        String[] memberShip = fetchMemberOf(m_username);
        return (
            (String[]) executeRPC(
                "orb_rpc_fetchAppSpaceNames",
                new Object[] { level, memberShip }));
    }

    public VWParticipantList setRolePartipants(
        String orbInAppSpaceName,
        String orbInRoleName,
        String[] addParticipantNames,
        String[] removeParticipantNames)
        throws VWException {
        // Null add or remove lists are sent as empty arrays; returns the participant list the
        // server reports.
        String[] memberShip = fetchMemberOf(m_username);
        // The server applies the additions and removals and returns the resulting participants.
        ParticipantStruct[] rArr = (ParticipantStruct[])
            executeRPC(
                "orb_rpc_setRolePartipants",
                new Object[] {
                    orbInAppSpaceName,
                    orbInRoleName,
                    memberShip,
                    addParticipantNames == null ? new String[0] : addParticipantNames,
                    removeParticipantNames == null ? new String[0] : removeParticipantNames
                });

        VWParticipant[] res =
            ORBUtility.ParticipantArrayToVWParticipantArray(rArr);
        return VWClassFactory.createVWParticipantList(res);
    }

    /**
     * Builds fields the same way as createLiveWorkObject and returns the launch step's fields
     * converted to VWField.
     */
    public VWField[] createLaunchStepElement(
        String[] fieldNames,
        Object[] fieldValues,
        String workflowIdentifier,
        int numberToCreate,
        boolean returnWobNum)
        throws VWException {
        String m_method = "createLaunchStepElement:" + workflowIdentifier;

        inParamLogger.logObject(m_className, m_method, "FIELD NAMES", fieldNames);
	    inParamLogger.logObject(m_className, m_method, "FIELD VALUES",
			fieldValues);

        Field[] fields = null;

        // Shared by both loops, so value labels continue after the name labels.
        int i = 0; // shared by both loops below
        
        // Special case: the field names and the field values are each sent
        // as fields of their own.
        if (92626 == numberToCreate
            && workflowIdentifier.startsWith("~")
            && workflowIdentifier.substring(2, 4).equals("~~")) {
            // As in createLiveWorkObject, the special case sends a count of 1 with "Fa<i>" name
            // fields and "Fb<i>" value fields.
            numberToCreate = 1;
            int nFields = fieldNames.length + fieldValues.length;
            fields = new Field[nFields];
            for (i = 0; i < fieldNames.length; i++) {
                int fieldType = VWFieldType.getVWFieldType(fieldNames[i]);
                FValue val =
                    ORBUtility.ObjectToFValue(fieldType, fieldNames[i]);

                fields[i] = new Field("Fa" + String.valueOf(i), val,
                    fieldType, false, false,
                    3,
                    true,
                    new boolean[0],
                    "",
                    "");
            }

            for (int j = 0; j < fieldValues.length; j++) {
                int fieldType = VWFieldType.getVWFieldType(fieldValues[j]);
                FValue val =
                    ORBUtility.ObjectToFValue(
                        fieldType,
                        fieldValues[j]);

                fields[i] = new Field("Fb" + String.valueOf(i), val,
                    fieldType, false, false,
                    3,
                    true,
                    new boolean[0],
                    "",
                    "");
                i++;
            }
        } else if (fieldNames != null && fieldValues != null) {
            // Matching lengths are required in the normal case; otherwise the else branch throws
            // before any RPC.
            if (fieldNames.length == fieldValues.length) {
                fields = new Field[fieldNames.length];
                for (i = 0; i < fieldNames.length; i++) {
                    if (fieldNames[i] == null)
                        throw new VWException(
                            "vw.api.SFieldNameIsNull",
                            "Field name is null: element={0}",
                            new Integer(i));

                    boolean isArray = false;
                    if (fieldValues[i] != null)
                        isArray = fieldValues[i].getClass().isArray();
                    int fieldType =
                        VWFieldType.getVWFieldType(fieldValues[i]);

                    Object fieldValue =
                        VWFieldUtility.convertFieldValue(
                            fieldValues[i],
                            fieldType,
                            fieldNames[i],
                            isArray);

                    FValue val =
                        ORBUtility.ObjectToFValue(fieldType, fieldValue);

                    fields[i] = new Field(fieldNames[i], val, fieldType,
                        false, isArray,
                        3,
                        true,
                        new boolean[0],
                        "",
                        "");
                }
            } else {
                VWException vwex = new VWException(
                    "vw.api.SNumberofFieldNamesNotEqualNumberofFieldValues",
                    "Number of field name must equal the number of field values.");
                throw vwex;
            }
        }

        VWField[] results = null;
        // An empty array is sent rather than null.
        if (fields==null) { fields = new Field[0]; }
        try {
            // Any failure, including a VWException, is rewrapped.
            Field[] res = (Field[]) executeRPC(
                "orb_rpc_createLaunchStepElement",
                new Object[] { workflowIdentifier, fields, new Boolean(returnWobNum)});

            results = ORBUtility.FieldArraytoVWFieldArray(res);
			} catch (Exception e) {
            if (logger.isFinest())
                logger.throwing(m_className, m_method, e);
            throw new VWException(e);
		}

        return results;
    }

    /**
     * Fetches application spaces for the session user's groups, with null names sent as an empty
     * array.
     */
    public VWApplicationSpace[] fetchApplicationSpaces(String[] inAppSpaceNames, 
                                                       int inFilterFlag)
        throws VWException {
    	
        String m_method = "fetchApplicationSpaces:";
        inParamLogger.logObject(m_className, m_method, "APPLICATION SPACE NAMES", inAppSpaceNames);
        inParamLogger.logObject(m_className, m_method, "FILTER FLAG", inFilterFlag);
        
        VWApplicationSpace[] results = null;
        // Membership is fetched before the try, so its failure is not rewrapped here.
        String[] groupMemberShip = fetchMemberOf(m_username);
    	
        try {
    	    
            ApplicationSpaceInfo[] res =
                (ApplicationSpaceInfo[]) executeRPC(
                    "orb_rpc_fetchApplicationSpaces",
                    new Object[] {
                        groupMemberShip, 
                        inAppSpaceNames == null ? new String[0] : inAppSpaceNames, 
                        new Integer(inFilterFlag)});
	
            // Converted in one step by ORBUtility.
            results = ORBUtility.appSpaceInfoArrayToVWAppSpaceArray(res);
		
        } catch (Exception ex) {
            if (logger.isFinest())
                logger.throwing(m_className, "fetchApplicationSpaces:", ex);
            throw new VWException(ex);
        }

        return results;
    }
    
    /**
     * Unlike most direct CE calls it does not run checkTransientObjects, so m_myJAASContext must
     * already be set by an earlier call.
     */
    public CEObjectInfo fetchCEObjectInfo(VWGuid objectStoreId, 
                                          VWGuid classId, VWGuid objectId) throws VWException 
    {
        String m_method = "fetchCEObject:";
        inParamLogger.logObject(m_className, m_method, "OBJECT STORE ID", objectStoreId);
        inParamLogger.logObject(m_className, m_method, "CLASS ID", classId);
        inParamLogger.logObject(m_className, m_method, "OBJECT ID", objectId);
		
        try {
            // The helper gets the subject at construction rather than through doAs.
            ORBFetchCEObject ofceo = new ORBFetchCEObject(m_cempUri, m_myJAASContext.getSubject());
            if (logger.isFinest())
                logger.finest(m_className, "fetchCEObject:", "doing as " + m_myJAASContext.getUserName());
            // All three ids go to the helper unchanged.
            CEObjectInfo result = ofceo.fetchCEObjectInfo(objectStoreId, classId, objectId);
			
            logger.exiting(m_className,"fetchCEObject:");
            return result;

        } catch (Exception ex) {
            throw new VWException(ex);
        }
    }
    
    /**
     * Same precondition as fetchCEObjectInfo: the JAAS context must already exist.
     */
    public String fetchObjectStoreSymbolicName(VWGuid objectStoreId) throws VWException {
        String m_method = "fetchObjectStoreSymbolicName:";
        inParamLogger.logObject(m_className, m_method, "OBJECT STORE ID", objectStoreId);
        
        try {
            // Uses the session subject through the helper.
            ORBFetchCEObject ofceo = new ORBFetchCEObject(m_cempUri, m_myJAASContext.getSubject());
            if (logger.isFinest())
                logger.finest(m_className, "fetchObjectStoreSymbolicName:", "doing as " + m_myJAASContext.getUserName());
            String result = ofceo.fetchObjectStoreSymbolicName(objectStoreId);
            
            logger.exiting(m_className, "fetchObjectStoreSymbolicName:");
            return result;
    
        } catch (Exception ex) {
                throw new VWException(ex);
        }
    }
    
    /**
     * Same precondition: the JAAS context must already exist.
     */
    public VWGuid fetchObjectStoreId(String objectStoreSymbolicName) throws VWException {
        String m_method = "fetchObjectStoreId:";
        inParamLogger.logObject(m_className, m_method, "OBJECT STORE SYMBOLIC NAME", objectStoreSymbolicName);
        
        try {
            ORBFetchCEObject ofceo = new ORBFetchCEObject(m_cempUri, m_myJAASContext.getSubject());
            if (logger.isFinest())
                logger.finest(m_className, "fetchObjectStoreId:", "doing as " + m_myJAASContext.getUserName());
            VWGuid result = ofceo.fetchObjectStoreId(objectStoreSymbolicName);
            
            logger.exiting(m_className,"fetchObjectStoreId:");
            return result;
	
        } catch (Exception ex) {
            throw new VWException(ex);
        }
    }

    /**
     * Static filter shared by all sessions, configured in the block below.
     */
    private static final PropertyFilter USER_PF = new PropertyFilter();

    static {
        // Names ShortName so fetchCurrent in verifyCreds asks for that property.
        USER_PF.addIncludeProperty(
            2,
            null,
            null,
            "ShortName",
            null);
    }

    /**
     * Fetches the current CE user under the session's subject; any throwable gives false and
     * success gives true. Needs m_myJAASContext to be set, and restores the caller's UserContext
     * in finally.
     */
    public boolean verifyCreds() throws VWException {
        String m_method = "verifyCreds";

        // Saved so finally can restore it whatever the outcome.
        final UserContext old = UserContext.get();
        try {
            UserContext uc = new UserContext();
            UserContext.set(uc);

            // The fetch below runs as this subject.
            uc.pushSubject(m_myJAASContext.getSubject());

            // Fetching the current user fails when the subject cannot authenticate to the CE URI.
            User user =
                Factory.User.fetchCurrent(
                    Factory.Connection.getConnection(m_cempUri),
                    USER_PF);
            String userName = user.get_ShortName();

            if (logger.isFinest())
                logger.finest(m_className, "verifyCreds", "Got username="+userName);
            // The fetched name is only logged; reaching this line is what makes the result true.
            return true;

        } catch (Throwable t) {
            return false;
        } finally {
            UserContext.set(old);
        }
    }
}
