package filenet.ws.api.wsrr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.BaseObject;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.Document;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.GraphQuery;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.UserDefinedProperty;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLDocument;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSRR;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.XSDDocument;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.ServiceRegistryWebServiceException;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.WSRRCoreSDOPortType;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.WSRRCoreSDOServiceLocator;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.jsse.WSJSSE;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.axis.client.Stub;

/**
 * Wrapper class for a WSRR registry.
 */
public class WSWSRRRegistry  {
    // ------------------------- data ---------------------------------------
    // logger
    protected static Logger logger = Logger.getLogger("filenet.ws.api.wsrr");
    protected static final String m_className = "WSWSRRRegistry";
    
    // key value used to recognize the WSRR URI from P8
    public static String WSRR_PREFIX = "wsrr";
    /**
     * Delimiter used in the P8 BPM WSRR uri.
     */
    public static final String P8BPM_WSRR_URI_DELIM = "!"; 
    
    // container
    protected VWSession m_session = null;
    protected int m_region = -1;
    protected String m_regionStr = null;
    private String m_serverName = null;
    private String m_cpName = null;
    
    // registry data
    protected String m_registryURL = null;
    protected URL m_url = null; 
    protected String m_host = null; 
    protected int m_port = -1; 
    
    // sdo
    protected WSRRCoreSDOPortType m_queryWSRRCoreSDOPortType = null;
    protected WSRRCoreSDOPortType m_publishWSRRCoreSDOPortType = null;
    
    // security
    protected String m_queryUsername = null;
    protected String m_queryPassword = null;
    protected String m_publishUsername = null;
    protected String m_publishPassword = null;
    
    static {        
        // The providers must be registered before the Axis JSSE socket factory is installed. Any
        // failure is only logged, so class loading never fails because of it.
        addIBMSecurityProviders();
        try {
            WSJSSE.installAxisJSSESocketFactory(null);
        } catch (Exception ex) {
            logger.throwing("WSWSRRRegistry",      
                    "filenet.ws.utils.jsse.WSJSSE.installAxisJSSESocketFactory", ex);
        }
    }
    
    // add IBM security providers if available
    public static void addIBMSecurityProviders()
    {
        final String m_method = "addIBMSecurityProviders";
        logger.entering(m_className, m_method);
        boolean hasIBMJCEProvider = false;
        boolean hasIBMJSSEProvider = false;
        boolean hasIBMJSSEProvider2Class = false;
        Class IBMJCEproviderClass = null;
        Class IBMJSSEProviderClass = null;
        Class IBMJSSEProvider2Class = null;
        
        try {
            try {
                // Each lookup is tried on its own, so a missing IBM class leaves its Class
                // reference null and the other lookups still run.
                IBMJCEproviderClass = Class.forName("com.ibm.crypto.provider.IBMJCE");
                if(logger.isFinest())
                    logger.finest(m_className, m_method, "com.ibm.crypto.provider.IBMJCE found");
            } catch(Exception ex) {
                if(logger.isFinest())
                    logger.finest(m_className, m_method, "com.ibm.crypto.provider.IBMJCE not found");
            }
            try {
                 IBMJSSEProviderClass = Class.forName("com.ibm.jsse.IBMJSSEProvider");
                 if(logger.isFinest())
                     logger.finest(m_className, m_method, "com.ibm.jsse.IBMJSSEProvider found");
            } catch(Exception ex) {
                if(logger.isFinest())
                    logger.finest(m_className, m_method, "com.ibm.jsse.IBMJSSEProvider not found");
            }
            try {
                 IBMJSSEProvider2Class = Class.forName("com.ibm.jsse2.IBMJSSEProvider2");
                 if(logger.isFinest())
                     logger.finest(m_className, m_method, "com.ibm.jsse2.IBMJSSEProvider2 found");
            } catch(Exception ex) {
                if(logger.isFinest())
                    logger.finest(m_className, m_method, "com.ibm.jsse2.IBMJSSEProvider2 not found");
            }
            // set protocol handler for modified java environment
            if ( (IBMJSSEProviderClass != null) || (IBMJSSEProvider2Class != null) )
                setIBMProtocolHandlers();
                       
            Provider[] providers = Security.getProviders();
            for(int i=0;i<providers.length;i++) {
                Class cls = providers[i].getClass();
                if(logger.isFinest()) {
                    logger.finest(m_className, m_method, providers[i].toString() );
                    logger.finest(m_className, m_method, cls.getName());
                }
                // The class is compared exactly, so a provider that is already present is not
                // inserted a second time.
                if ( IBMJCEproviderClass != null && cls.equals(IBMJCEproviderClass) ) {
                    hasIBMJCEProvider = true;
                    if(logger.isFinest())
                        logger.finest(m_className, m_method, "Has IBM JCE Provider class - " + IBMJCEproviderClass.getName());
                }
                else if ( IBMJSSEProviderClass != null && cls.equals(IBMJSSEProviderClass) ){
                    hasIBMJSSEProvider = true;
                    if(logger.isFinest())
                        logger.finest(m_className, m_method, "Has IBM JSSE Provider class - " + IBMJSSEProviderClass.getName());
                }
                else if ( IBMJSSEProvider2Class != null && cls.equals(IBMJSSEProvider2Class) ) {
                    hasIBMJSSEProvider2Class = true;
                    if(logger.isFinest())
                        logger.finest(m_className, m_method, "Has IBM JSSE Provider2 class - " + IBMJSSEProvider2Class.getName());
                }
            }
            // add providers
            try {
                if(!hasIBMJCEProvider && IBMJCEproviderClass != null){
                    // Position 1 is the most preferred provider. Each insert goes to position 1,
                    // so the last one added ends up first. If all three are missing, the final
                    // order is IBMJSSEProvider2, IBMJSSEProvider, IBMJCE.
                    Security.insertProviderAt( (Provider)IBMJCEproviderClass.newInstance(), 1);
                    if(logger.isFinest())
                        logger.finest(m_className, m_method, "Added " + IBMJCEproviderClass.getName());
                }
            } catch(Exception ex) {
                logger.throwing(m_className, m_method, ex);
            }
            try {
              if(!hasIBMJSSEProvider && IBMJSSEProviderClass != null) {
                  Security.insertProviderAt( (Provider)IBMJSSEProviderClass.newInstance(), 1);
                  if(logger.isFinest())
                      logger.finest(m_className, m_method, "Added " + IBMJSSEProviderClass.getName());
              }
            } catch(Exception ex) {
                logger.throwing(m_className, m_method, ex);
            }
            try {
              if(!hasIBMJSSEProvider2Class && IBMJSSEProvider2Class != null) {
                  Security.insertProviderAt( (Provider)IBMJSSEProvider2Class.newInstance(), 1);
                  if(logger.isFinest())
                      logger.finest(m_className, m_method, "Added " + IBMJSSEProvider2Class.getName());
              }
            } catch(Exception ex) {
                logger.throwing(m_className, m_method, ex);
            }
        }
        catch(Throwable t) {
            logger.throwing(m_className, m_method, t);   
        }
        finally {
            logger.exiting(m_className, m_method);
        }
    }    
    
    // set protocol handler for modified java environment
    private static void setIBMProtocolHandlers()
    {
        final String m_method = "setIBMProtocolHandlers";
        logger.entering(m_className, m_method);
                
        final String IBMHandler = "com.ibm.net.ssl.www2.protocol";
        final String handlerProperty = "java.protocol.handler.pkgs";
        
        Properties properties = System.getProperties();
        String handler = System.getProperty(handlerProperty);
        if(logger.isFinest())
            logger.finest(m_className, m_method, "Orig protocol handler property " + handlerProperty + " = " + handler );

        if ( handler == null) {
            properties.setProperty(handlerProperty, IBMHandler);
            if(logger.isFinest())
                logger.finest(m_className, m_method, "Handler set: " + handlerProperty + " = " + IBMHandler);
        }
        else {
            if (handler.indexOf(IBMHandler) == -1) {
                // java.protocol.handler.pkgs is a list separated by '|'. The IBM package goes
                // first so it is searched before the packages that were already set. It is only
                // added if it is not already present, so repeated calls do not duplicate it.
                String handlers = IBMHandler.concat("|").concat(handler);
                properties.setProperty(handlerProperty, handlers );
                if(logger.isFinest())
                    logger.finest(m_className, m_method, "Handler added: " + handlerProperty + " = " + handlers);
            }
        }
        
        if( logger.isFinest())
            logger.finest(m_className, m_method, "Handler property " + handlerProperty + " = " + System.getProperty(handlerProperty));
        
        logger.exiting(m_className, m_method);
    }
    
    /**
     * Release all container or object reference.
     */ 
    public void releaseReferences() {
        try {
            // After this call, getRegistryURL, getRegisteryHostName and the query methods have no
            // state left to work with.
            m_session = null;
            m_regionStr = null;
            m_serverName = null;
            m_cpName = null;
            
            // registry data
            m_registryURL = null;
            m_url = null; 
            m_host = null;
            
            // sdo
            m_queryWSRRCoreSDOPortType = null;
            m_publishWSRRCoreSDOPortType = null;
            
            // security
            m_queryUsername = null;
            m_queryPassword = null;
            m_publishUsername = null;
            m_publishPassword = null;
        } catch(Exception ex) {
            if(logger.isFinest())
                logger.throwing(m_className, "releaseReferences", ex);
        }
    }
/**
* Returns an instance of the WSRR registry on the specified host and port.
*
* @param session  the session, may be null 
*
* @param host  the host name of the WSRR registry 
*
* @param port  the port of the WSRR registry, -1 for the default port 
*
* @return instance of of the registry
*
* @exception VWException
*/
    public static WSWSRRRegistry newWSRRRegistry(VWSession session, String host, int port) throws VWException {
        final String m_method = "newWSRRRegistry";
        
        WSWSRRRegistry registry = null;

        try {
            registry = new WSWSRRRegistry(session, host, port);
        }
        catch(VWException ex) {
            throw ex;
        }
        catch(MalformedURLException ex) {
            logger.throwing(m_className, m_method, ex);
            throw new VWException(ex);
        }                     
        return registry;
    }    
    
/**
* Returns an instance of the WSRR registry on the specified host using the default port.
*
* @param session  the session, may be null 
*
* @param host  the host name of the WSRR registry 
*
* @return instance of of the registry
*
* @exception VWException
*/
    public static WSWSRRRegistry newWSRRRegistry(VWSession session, String host) throws VWException {        
        return newWSRRRegistry(session, host, -1);
    }
    
    /**
     * Returns true if connected to the currently assigned registry. 
     */
    public boolean isConnected() throws VWException {
        
        try {
            // get url if connected
            URL aURL = this.getWSRRURL(m_host, m_port);
            
            if(aURL == null)
                return false;
            
            // check if valid user credentials. A non-valid user will get access exeception. 
            try {
                // have a query for non existing wsdl document
                this.retrieveWSDLDocumentsByName("xyz", true);
                // A probe for a WSDL name that should not exist. Any answer at all, even an empty
                // one, shows that the URL and the credentials work.
                return true;
            } catch(VWException ex) {
                String cause = ex.getCauseDescription();
                // A 401 still shows that the registry answered, so an authentication failure
                // counts as connected here. Any other failure is rethrown.
                if ( cause.indexOf("401") != -1)
                    return true;
                
                throw new VWException(ex);             
            }
        }
        catch (Exception ex) {
            throw new VWException(ex);
        }
    }
    
    /*
     * Get the WSRR core URL from the host name and port.
     * URL Format
     * "http://" + server + ":" + port + "/WSRRCoreSDO/services/WSRRCoreSDOPort", or the redirected location
     * 
     * Throw exception if url not connected
     */
    private URL getWSRRURL(String host, int port) throws MalformedURLException, VWException {
        final String m_method = "getWSRRURL - " + host + ":" + port;
        HttpURLConnection httpConnection = null;
        URL url = null;
        
        // With port -1, URL uses the protocol's default port, which is 80 for http.
        if(port == -1) // use default port
            url = new URL( "http", host, "/WSRRCoreSDO/services/WSRRCoreSDOPort" );
        else
            url = new URL( "http", host, port, "/WSRRCoreSDO/services/WSRRCoreSDOPort" );	
        
        // validate URL
        try {            
            URLConnection connection = url.openConnection();
            
            if ( connection instanceof HttpURLConnection )
            {                
                httpConnection = (HttpURLConnection)connection;
                httpConnection.setRequestMethod( "GET" );
                httpConnection.setDoOutput( true );
                httpConnection.connect();
                int response = httpConnection.getResponseCode();
                // For a 302, the Location value becomes the endpoint used by the registry. Any
                // other status besides 200 throws WSRRConnectionError.
                if ( response == HttpURLConnection.HTTP_MOVED_TEMP ) // if temporarily moved
                {
                    String location = httpConnection.getHeaderField( "Location" );
                    if (location != null)
                    {
                        // update the url if redirected to a different location
                        url = new URL( location );
                        if(logger.isFinest())
                            logger.finest(m_className, m_method, location);
                    }
                }
                else if ( response != HttpURLConnection.HTTP_OK )
                {
                    String responseMsg = httpConnection.getResponseMessage();
                    VWException vwex = new VWException("filenet.ws.api.wsrr.WSRRConnectionError", "WSRR connection failed - {0}", responseMsg);
                    logger.throwing(m_className, m_method, vwex);
                    throw vwex;
                }
            }
        }
        catch(Throwable t) {
            logger.throwing(m_className, m_method, t);
            throw new VWException(t);
        }
        finally {
			// Disconnects in every case, because the connection is only a probe and the SDO ports
			// open their own connections.
			if (httpConnection != null)
				httpConnection.disconnect();
        }        
        
        return url;
    }
    
/**
* Creates an instance of the WSRR registry on the specified host and port.
*
* @param session  the session, may be null 
*
* @param host  the host name of the WSRR registry 
*
* @param port  the port of the WSRR registry, -1 for the default port 
*
* @exception MalformedURLException
*/
    WSWSRRRegistry(VWSession session, String host, int port) throws MalformedURLException, VWException {

        m_session = session;
        if(m_session != null) {
            m_serverName = m_session.getServerName();
            m_region = m_session.getIsolatedRegion();
            m_regionStr = Integer.toString(m_region);
            m_cpName = m_session.getConnectionPointName();            
        }
        
        m_host = host;
        m_port = port;
        
        // get url if connected
        m_url = this.getWSRRURL(host, port);
        // m_registryURL comes from the probed URL, which may be the redirect target, not from host
        // and port.
        m_registryURL = m_url.toString();     
        
        init();
    }
    
    /*
     * Creates the query and publish SDO ports. Any failure is thrown as VWException.
     */
    private void init() throws VWException {
        final String m_method = "init";
        
        try {
             // query port
            WSRRCoreSDOServiceLocator wsrrCoreServiceLocator = new WSRRCoreSDOServiceLocator();
            // The query port and the publish port are separate stub instances, so they can carry
            // different credentials. Each set method changes only its own stub.
            m_queryWSRRCoreSDOPortType = wsrrCoreServiceLocator.getWSRRCoreSDOPort( new URL(m_registryURL) );
             
            // publish port
            m_publishWSRRCoreSDOPortType = wsrrCoreServiceLocator.getWSRRCoreSDOPort( new URL(m_registryURL) );
        }
        catch(Throwable t) {
            VWException vwex = new VWException(t);
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
    }
    
    /**
     * Returns the region currently assigned to this session or -1 if not assiegned to any region. 
     */
    public int getRegion() {
        return m_region;
    }
        
    /**
     * Returns the registry URL of the current Websphere assigned registry.
     * 
     * Format - http://[host]:[port]/WSRRCoreSDO/services/WSRRCoreSDOPort or the redirected location
     */
    public String getRegistryURL() {
        return m_registryURL;
    }
    
    /**
     * Get registry hostName
     */
    public String getRegisteryHostName() {
        if(m_url != null)
            return m_url.getHost();
        
        return null;
    }
    
    /**
     * Returns the port of the current Websphere assigned registry.
     */
    int getPort() {
        return m_port;
    }
    
    /**
     * Returns the user name from the main query SDO port. 
     */
    public String getQueryUsername() {
        return m_queryUsername;
    }
    
    /**
     * Returns the password from the main query SDO port.
     */
    String getQueryPassword() {
        return m_queryPassword;
    }
    
    /**
     * Returns the user name from the publish SDO port. 
     */
    public String getPublishUsername() {
        return m_publishUsername;
    }
    
    /**
     * Set the user name and password for the main query WSRR SDO port when the conneciotn
     * was established. 
     */
    public void setQueryUsernamePassword(String username, String password) {
        // A blank value is stored as null so that hasQueryCredential treats it as missing.
        if(username != null) {
            username = username.trim();
            if(username.length() == 0)
                username = null;
        }
        
        if(password != null) {
            password = password.trim(); 
            if(password.length() == 0)
                password = null;
        }
        
        m_queryUsername = username;
        m_queryPassword = password;

        this.setUsernamePassword(m_queryWSRRCoreSDOPortType, m_queryUsername, m_queryPassword);
    }    
    
    /**
     * Set the user name and password for the publish WSRR SDO port when the conneciotn
     * was established. 
     */
    public void setPublishUsernamePassword(String username, String password) {
        // Same trimming rule as for the query credentials.
        if(username != null) {
            username = username.trim();
            if(username.length() == 0)
                username = null;
        }
        
        if(password != null) {
            password = password.trim(); 
            if(password.length() == 0)
                password = null;
        }
        
        m_publishUsername = username;
        m_publishPassword = password;
        
        this.setUsernamePassword(m_publishWSRRCoreSDOPortType, m_publishUsername, m_publishPassword);
    }    
    
    /**
     * Returns true if the connection protocol is http (non ssl).
     */
    public boolean isNonSecureLink() {
        
        // Any protocol other than http, such as an https redirect target, counts as secure.
        if(m_url.getProtocol().compareToIgnoreCase("http") == 0)
            return true;
        return false;
    }
    
    /**
     * Returns true if the connection is http or if both the publish user name and password are defined.
     * The credential itself is not validated. 
     */
    public boolean hasPublishCredential() {
        
        if(m_url.getProtocol().compareToIgnoreCase("http") == 0)
            return true; // no credentail check required for not secure connection
        
        // For a secure link, both values must be non-null after trimming. Their correctness is not
        // checked.
        return (m_publishUsername != null && m_publishPassword != null)? true:false;
    }
    
    /**
     * Returns true if the connection is http or if both the query user name and password are defined.
     * The credential itself is not validated.
     */
    public boolean hasQueryCredential() {
        if(m_url.getProtocol().compareToIgnoreCase("http") == 0)
            return true; // no credentail check required for not secure connection
        
        return (m_queryUsername != null && m_queryPassword != null)? true:false;
    }
    
    /**
     * Returns true if the username and password combination is valid for the 
     * query secure query connection. Calling this api will reset the usename and password to the 
     * current query user credential. 
     * 
     * Returns false only if the query failed with an authentication error (401). 
     * 
     * Note : This api is to test query credential only. Do no call to test publish credential. 
     */
    public boolean validateUser(String username, String password) throws VWException {
        // temporary login using the given credential
        this.setUsernamePassword(m_queryWSRRCoreSDOPortType, username, password);
        
        // having a query for non existing wsdl document
        try {
            this.retrieveWSDLDocumentsByName("xyz", true);
            return true;
        } catch(VWException ex) {
            String cause = ex.getCauseDescription();
            // Only a 401 in the cause text means the credentials were rejected. Every other
            // failure returns true, so this tells you nothing about whether the registry can be
            // reached.
            if ( cause.indexOf("401") != -1)
                return false;
            
            return true; // failed for a reason other than authentication 
        } finally {
            // reset with current values
            this.setUsernamePassword(m_queryWSRRCoreSDOPortType, m_queryUsername, m_queryPassword);
        }
    }     
    
    /*
     * Updates WSRRCoreSDOPortType with new user credentials.
     */
    private void setUsernamePassword(WSRRCoreSDOPortType wsrrCoreSDOPortType, String username, String password)
    {
        // Credentials are applied only when the port is an Axis Stub. Otherwise the call does
        // nothing.
        if(wsrrCoreSDOPortType != null && wsrrCoreSDOPortType instanceof Stub)
        {
            ((Stub)wsrrCoreSDOPortType).setUsername(username);
            ((Stub)wsrrCoreSDOPortType).setPassword(password);
        }
    }
    
/**
 * Returns the wsrr document with the given bsrURI, or null if the root object is not a document.
 */  
    Document retriveDocumentByBsrURI(String bsrURI) throws VWException {
        final String m_method = "retriveDocumentByBsrURI";
        
        try {
            DataGraphType dg = m_queryWSRRCoreSDOPortType.retrieve(bsrURI);
            
            if (dg == null)
                return null;
            
            // Extract a root object from the given DataGraph
            BaseObject baseObject = WSWSRRUtilities.getRootObject(dg);
            // A root that is not a Document, such as a query object, gives null and not an
            // exception.
            if (baseObject == null || !(baseObject instanceof Document))
                return null;
            
            return (Document)baseObject;
        } catch(Throwable t) {
            VWException vwex = new VWException(t);
            throw vwex;
        }
    }
    
/**
 * Returns an array of all WSDLDocuments from the registry.
 */  
    public WSWSRRWsdlDocument[] getAllWSDLDocuments() throws VWException {
        final String m_method = "getAllWSDLDocuments";

        WSWSRRWsdlDocument[] wsdlDocuments = null;
        
        DataGraphType[] resultArray = null;
        BaseObject baseObject = null;
        
        try {
            ArrayList list = new ArrayList();
            
            // call the predefined query
            resultArray = m_queryWSRRCoreSDOPortType.executeNamedQuery("getAllWSDLDocuments");
            
            if(resultArray != null)
            {
                for (int i = 0; i < resultArray.length; i++) {
                    DataGraphType dg = resultArray[i];
                    
                    if (dg != null) {
                        // Extract a root object from the given DataGraph
                        baseObject = WSWSRRUtilities.getRootObject(dg);
                        // if WSDL document, retrive
                        if (baseObject != null && baseObject instanceof WSDLDocument) {
                            // Other root types in the named query result are skipped without
                            // notice.
                            list.add( new WSWSRRWsdlDocument(this, dg) );
                        }                            
                    }
                }
            }
            
            // The result is null, never an empty array, when nothing matched.
            wsdlDocuments = listToWSDLDocuments(list);
        }
        catch(ServiceRegistryWebServiceException srwse) {
            VWException vwex = new VWException(srwse);
                logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
        catch(Throwable t) {
            VWException vwex = new VWException(t);
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
        
        return wsdlDocuments;        
    }
    
/**
 * Returns an array of all returned WSDLDocuments from the registry tied to the 
 * current server, region, and connection point.
 */ 
    public WSWSRRWsdlDocument[] retrieveRegionWSDLDocuments() throws VWException
    {
        final String m_method = "getRegionWSDLDocuments";
        
        WSWSRRWsdlDocument[] wsdlDocuments = null;
        
        // With no session, the region, server and connection point are unknown, so null is
        // returned and no query is made.
        if(m_session != null) {
            // The entries alternate attribute name and value for
            // retrieveWSDLDocumentWithParameters. The region number is sent as its decimal string.
            String parameters[] = new String[6];
            parameters[0] = "IsolatedRegion";
            parameters[1] = m_regionStr;
            parameters[2] = "PEServer";
            parameters[3] = m_serverName;
            parameters[4] = "ConnectionPoint";
            parameters[5] = m_cpName;
            
            wsdlDocuments = this.retrieveWSDLDocumentWithParameters(parameters);
        }
        
        return wsdlDocuments;        
    }    
    
/**
* Returns an array of WSDLDocuments from the registry matching the query string.
* The "*" will match any string.
* 
* @params queryString - a query string used to perform a service query, e.g. wsdl file name.
*                       null, "" or "*" for getAllWSDLDocuments
* @params bCaseSensitive - case sensitivity indicator
* return the services searched for using the key word. 
*/     
    public WSWSRRWsdlDocument[] retrieveWSDLDocuments(String queryString, boolean bCaseSensitive) throws VWException {
        // Null, blank and "*" all mean every WSDL document.
        queryString = (queryString != null)? queryString.trim():queryString;
        
        if(queryString == null || queryString.length() == 0 || 
            queryString.compareTo("*") == 0) {
            return this.getAllWSDLDocuments();
        }
        
        // Convert each '*' into the regular expression ".*"
        StringBuffer sBuf = new StringBuffer();
        
        // Without a '*', the text is passed through as it is and used as a regular expression in
        // matches().
        if (queryString.indexOf("*") != -1)
        {
            // Padding with "x" on both ends stops StringTokenizer from dropping a leading or
            // trailing '*', and it keeps edge spaces. For example, "*abc*" becomes "x*abc*x",
            // which gives the tokens x, abc, x and the buffer "x.*abc.*x.*". Repeated stars act as
            // one, since the tokenizer skips empty tokens, so "a**b" gives "a.*b".
            queryString = new String("x") + queryString + "x"; // pad with leading and ending alpha char to allow leading and ending '*' and matching spaces in the key word.
            StringTokenizer st = new StringTokenizer(queryString, "*");
            while (st.hasMoreElements())
            {
                sBuf.append(st.nextElement());
                sBuf.append(".*");
            }
            // Remove the trailing padded character and the last ".*"
            sBuf.delete(sBuf.length()-3, sBuf.length());
            sBuf.deleteCharAt(0); // remove leading padded alpha character
            queryString = sBuf.toString();
        }

        return this.retrieveWSDLDocumentsByQueryString(queryString, bCaseSensitive);
    }
    
/**
 * Return a array of wsdl documents base on the input query string. This is the 
 * default query call from the registry api. 
 */  
    public WSWSRRWsdlDocument[] retrieveWSDLDocumentsByQueryString(String queryString, boolean bCaseSensitive) throws VWException {
        final String m_method = "retrieveWSDLDocuments(" + queryString + ")";
        WSWSRRWsdlDocument[] wsdlDocuments = null; 
        WSWSRRWsdlDocument doc = null;
        ArrayList list = null;
        
        if (logger.isFinest())
            logger.entering(m_className, m_method);
                
        try {
            
            // ".*" is treated like "match all", so it uses the named query and builds no XPath.
            if (queryString == null || queryString.trim().length() == 0 ||
                queryString.compareTo(".*") == 0) {
                wsdlDocuments = this.getAllWSDLDocuments();
            }
            else {
                StringBuffer buffer = new StringBuffer();
                buffer.append("/WSRR/WSDLDocument[");
                // The name is escaped before it goes inside a single-quoted literal of the XPath
                // matches() call. queryString is used as a regular expression. The 'i' flag makes
                // the match ignore case.
                buffer.append("matches(@name,'").append(escapeXPathStringLiteral(queryString)).append("'");
                if (bCaseSensitive)
                    buffer.append(")]");
                else
                    buffer.append(",'i')]");
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "queryString = " + buffer.toString());
                
                DataGraphType[] resultArray = this.executeQuery(buffer.toString());
                BaseObject baseObject = null;
                
                list = new ArrayList();
                
                if(resultArray != null)
                {
                    for (int i = 0; i < resultArray.length; i++) {
                        DataGraphType dg = resultArray[i];
                        
                        if (dg != null) {
                            // Extract a root object from the given DataGraph
                            baseObject = WSWSRRUtilities.getRootObject(dg);
                            if (baseObject != null) {
                                if (baseObject instanceof WSDLDocument) {
                                    doc = new WSWSRRWsdlDocument(this, dg);
                                    list.add(doc);
                                }                                   
                            }
                        }
                    }
                }
                
                wsdlDocuments = listToWSDLDocuments(list);
            }
        }
        catch(ServiceRegistryWebServiceException srwse) {
            VWException vwex = new VWException(srwse);
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
        catch(Throwable t) {
            VWException vwex = new VWException(t);
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
        finally {
            if (logger.isFinest())
                logger.exiting(m_className, m_method);
        }
        
        return wsdlDocuments;
    }    
    
/**
 * Returns the wsdl documents whose name matches, case sensitive or not. 
 */  
    public WSWSRRWsdlDocument[] retrieveWSDLDocumentsByName(String name, boolean bCaseSensitive) throws VWException {
        final String m_method = "retrieveWSDLDocumentsWithName(" + name + ")";
        WSWSRRWsdlDocument[] wsdlDocuments = null;
        
        // A blank name returns every document and does not do a name match.
        if (name == null ||  name.trim().length() == 0) {
            wsdlDocuments = this.getAllWSDLDocuments();
        }
        else {
            wsdlDocuments = this.retrieveWSDLDocumentsByQueryString(name, bCaseSensitive);
        }
        
        return wsdlDocuments;
    }
    
/**
 * Returns the WSDL document from the registry with the specified bsrURI.
 */  
    public WSWSRRWsdlDocument retrieveWSDLDocumentByBsrURI(String wsrrBsrURI) throws VWException
    {
        return new WSWSRRWsdlDocument(this, wsrrBsrURI);
    }
        
    /**
     * Delete the wsdl document based on the wsrr bsrURI.  
     */
    public void deleteWSDLDocument(String wssrBsrURI) throws VWException {
        final String m_method = "deleteWSDLDocument: " + wssrBsrURI;
        
        try {
            // The delete uses the publish credentials, not the query credentials.
            m_publishWSRRCoreSDOPortType.delete(wssrBsrURI);
        }
        catch(Exception ex) {
            VWException vwex = new VWException(ex);
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
    }
    
/**
 * Publishes the P8 workflow specified by the work class name to this WSRR registry.
 * 
 * @param workClassName workflow class name, e.g. MyLeaveRequest.
 *
 * @return the result of the publish
 *
 * @exception VWException on error. 
 */  
    public int publish(String workClassName) throws VWException {
        int result = -1;
        
        // The session may be null here if the registry was created without one.
        WSPublishToWSRR publisToWSRR = new WSPublishToWSRR(m_session, workClassName);
        result = publisToWSRR.publish(this);
        
        return result;
    }
    /**
     * Publishe the workflow signutre into the WSRR registry. 
     */
    public int publish(VWWorkflowSignature signature) throws VWException {
        int result = -1;
        final String m_method = "publish";
                
        if(logger.isFinest())
            logger.entering(m_className, m_method);
        
        WSPublishToWSRR publisToWSRR = new WSPublishToWSRR(m_session, signature);
        result = publisToWSRR.publish(this);
        
        if(logger.isFinest())
            logger.exiting(m_className, m_method);
        
        return result;
    } 
    
/**
* Create a Web Service document in the registry based on the org.w3.dom.Document
*
* @param docURL  wsdl location for this document.
*
* @param name    name value.
*
* @param namespace namespace value. 
*
* @param defDoc wsdl document for this service. 
* 
* @param version version value. 
*
* @param description  description value. 
*
* @param encoding  The encoding value 
*
* @param properties  a array list of property name/vale pair
*
* @exception VWException
*/  
    WSWSRRWsdlDocument createWSDLDocument(String docURL, String name, String namespace, org.w3c.dom.Document defDoc, String version, String description, String encoding, String[] properties) throws VWException {
        final String m_method = "createWSDLDocument";
        
        if (logger.isFinest()) {
            logger.entering(m_className, m_method);
        }
        
        try {
            // The name and description are UTF-8 encoded before they are trimmed and stored.
            name = WSDefinition.UTF8Encode(name);
            description = WSDefinition.UTF8Encode(description);

            // get the wsdl as utf8 byte array 
            byte[] byteArray = XMLHelper.DOMDocToUTF8ByteArray(defDoc);            
            
            // get a new WSRR wsldDocument base on the content
            WSDLDocument wsdlDoc = this.newWSDLDocument(docURL, namespace, byteArray);

            // set others            
            if(name != null && name.trim().length() > 0)
                wsdlDoc.setName(name.trim());
            
            if(description != null && description.trim().length() > 0)
                wsdlDoc.setDescription(description.trim());
            
            if(version != null && version.trim().length() > 0)
                wsdlDoc.setVersion( version.trim());
            
            if(encoding != null && encoding.trim().length() > 0)
                wsdlDoc.setEncoding( encoding.trim());
            
            // set UserDefinedProperty
            String key = null;
            String value = null;
            if(properties != null && properties.length >= 2){
                UserDefinedProperty[] udps = new UserDefinedProperty[properties.length/2];
                // The entries are read as name/value pairs: even index for the name, odd index for
                // the value. If the length is odd, the last entry is ignored. A pair with a null
                // or blank name or value leaves a null slot in udps, because index advances
                // anyway. For example, {"a","1","","2"} gives [prop a=1, null].
                int i = 0; // key index
                int index = 0; // UserDefinedProperty index
                while(i + 1 < properties.length) {
                    key = properties[i];
                    value = properties[i+1];
                    
                    if(key != null && value != null){
                        key = key.trim();
                        value = value.trim();
                        if(key.length() > 0 && value.length() > 0){
                            udps[index] = new UserDefinedProperty();                           
                            udps[index].setName(key);
                            udps[index].setValue(value);
                        }					
                    }
                    i += 2;
                    index++;
                }            	
                
                // add the properties
                wsdlDoc.setUserDefinedProperties(udps);
            }

            // set the bsrURI before creating the document
            wsdlDoc.setBsrURI("_1");
            
            // create a root WSRRCoreSDO object                
            BaseObject[] artefactArray = new BaseObject[1];
            artefactArray[0] = wsdlDoc;

            DataGraphType dg = WSWSRRUtilities.createDataGraph(artefactArray, "_1");

            // call the web service and return the new wsdl document
            String wsdlBsrURI = m_publishWSRRCoreSDOPortType.create(dg);           
            
            return new WSWSRRWsdlDocument(this, wsdlBsrURI);
        }
        catch(ServiceRegistryWebServiceException srwse) {
            VWException vwex = new VWException(srwse);
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
        catch(Throwable t) {
            VWException vwex = new VWException(t);
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
        finally {
            if(logger.isFinest())
                logger.exiting(m_className, m_method);
        }        
    }
    
/**
 * Returns the wsld documents from the WSRR registry matching the input wsdl name and namespace. 
 */  
    public WSWSRRWsdlDocument[] retrieveWSDLDocumentByNameAndNamespace(String name, String namespace) throws VWException {
        final String m_method = "retrieveWSDLDocumentByURL";
        
        ArrayList list = new ArrayList();
        WSWSRRWsdlDocument[] wsrrDocs = null;
        
        try {
            // specified two parameters - namespace key value pair.
            String parameters[] = new String[2];
            parameters[0] = "namespace";
            parameters[1] = namespace;    

            // call the predefined query
            DataGraphType[] resultArray = m_queryWSRRCoreSDOPortType.executeNamedQueryWithParameters("getWSDLDocument", parameters);
            
            if(resultArray != null) {
                BaseObject baseObject = null;
                WSDLDocument wsdlDoc = null;
                
                for (int i = 0; i < resultArray.length; i++) {
                    DataGraphType dg = resultArray[i];
                    if (dg != null) {
                        // Extract a root object from the given DataGraph
                        baseObject = WSWSRRUtilities.getRootObject(dg);
                        if (baseObject != null && baseObject instanceof WSDLDocument) {
                            wsdlDoc = (WSDLDocument)baseObject;
                            // The name must match exactly, including case. If nothing matches, the
                            // result stays null.
                            if (wsdlDoc.getName().compareTo(name) == 0)
                                list.add(new WSWSRRWsdlDocument(this, dg));
                        }
                    }
                }
                // leave null if the input wsdl name can't be found under the namespace.
                if (list.size() > 0) {
                    wsrrDocs = new WSWSRRWsdlDocument[ list.size() ];
                    list.toArray(wsrrDocs);                                                    
                }
            }
        }
        catch(ServiceRegistryWebServiceException ex) {
            /*
             * The named query failed.
             * Retrieve the wsdl documents by name and then filter with exact namespace match.
             */
            wsrrDocs = this.retrieveWSDLDocuments(name, true);
            
            if (wsrrDocs == null || wsrrDocs.length <= 0)
                return wsrrDocs;

            // filter with specified namespace
            WSWSRRWsdlDocument doc = null;
            Vector docs = new Vector();
            String aNamespace = null;
            for(int i=0; i<wsrrDocs.length; i++) {
                if (wsrrDocs[i] != null && wsrrDocs[i] instanceof WSWSRRWsdlDocument) {
                    // The decoded value only decides whether a document is skipped as having no
                    // namespace. The comparison below uses the raw value from getNamespace().
                    aNamespace = WSConstants.UTF8Decode(wsrrDocs[i].getNamespace());
                    if (aNamespace != null) {
                        if (namespace.compareTo(wsrrDocs[i].getNamespace()) == 0) {
                            docs.add(wsrrDocs[i]);
                        }
                    }
                }
            }
            if (docs.size() > 0) {
                wsrrDocs = new WSWSRRWsdlDocument[ docs.size() ];
                wsrrDocs = (WSWSRRWsdlDocument[])docs.toArray(wsrrDocs);
                docs.clear();
                doc = null;
            }
            else
                wsrrDocs = null;
        }
        catch(Throwable t) {
            VWException vwex = new VWException(t);
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
        return wsrrDocs;
    }
    
    // doubles each apostrophe so the value stays inside a single-quoted XPath string literal
    private static String escapeXPathStringLiteral(String value) {
        if (value == null)
            return null;
        // Doubling the quote keeps it inside the literal. For example, O'Brien becomes O''Brien.
        return value.replace("'", "''");
    }
    
    // returns the list as a WSWSRRWsdlDocument array, or null if empty
    private WSWSRRWsdlDocument[] listToWSDLDocuments(ArrayList list) {
        WSWSRRWsdlDocument[] wsdlDocuments = null;
        
        if (list != null && list.size() > 0) {
            wsdlDocuments = new WSWSRRWsdlDocument[ list.size() ];
            list.toArray(wsdlDocuments);
        }
        return wsdlDocuments;
    }
    
/**
 * Returns a array of wsdl documents base on input key value pair. 
 */  
    public WSWSRRWsdlDocument[] retrieveWSDLDocumentWithParameters(String[] parameters) throws VWException {
        final String m_method = "retrieveWSDLDocumentWithParameters";
        
        ArrayList list = new ArrayList();
        
        try {
            StringBuffer query = new StringBuffer("/WSRR/WSDLDocument");
            if (parameters != null && parameters.length >= 2)
            {
                for(int i=0; (i+1) < parameters.length; i+=2)
                {
                    if (i == 0)
                        query.append("[");
                    else
                        query.append(" and ");
                    query.append("@").append(parameters[i]).append("=").append("'");
                    // Only the values are escaped here. For example, {"a","1","b","2"} builds
                    // /WSRR/WSDLDocument[@a='1' and @b='2']. An odd trailing entry is skipped.
                    // Fewer than two entries give a query with no predicate.
                    query.append(escapeXPathStringLiteral(parameters[i+1])).append("'");
                }
                
                query.append("]");
            }
            DataGraphType[] resultArray = this.executeQuery(query.toString());
            
            if(resultArray != null) {
                BaseObject baseObject = null;
                
                for (int i = 0; i < resultArray.length; i++) {
                    DataGraphType dg = resultArray[i];
                    if (dg != null) {
                        // Extract a root object from the given DataGraph
                        baseObject = WSWSRRUtilities.getRootObject(dg);
                        if (baseObject != null && baseObject instanceof WSDLDocument) {
                            list.add(new WSWSRRWsdlDocument(this, dg));
                        }
                    }
                }
                
            }
        }
        catch(Throwable t) {
            VWException vwex = new VWException(t);
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
        
        return listToWSDLDocuments(list);
    }    
    
    //--------------------------------------------------------------
    
    /**
     * Returns the a WSRR wsdl document (DataGraphType) from the registry base on the BsrURI.
     * 
     */ 
    DataGraphType retrieveWSDLDocument(String bsrURI) throws VWException
    {
        final String m_method = "retrieveWSDLDocumentByURL";
        
        try {
            BaseObject baseObject = null;
            DataGraphType dg = m_queryWSRRCoreSDOPortType.retrieve(bsrURI);    
            
            if (dg == null)
                return null;
            
            // Extract a root object from the given DataGraph
            if (dg != null) {
                baseObject = WSWSRRUtilities.getRootObject(dg);
                if (baseObject != null && (baseObject instanceof WSDLDocument) ) {
                    // Only a WSDL root returns the graph. Any other root type returns null.
                    return dg;
                }
            }
        }
        catch(Throwable t) {
            VWException vwex = new VWException(t);
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
        return null;
    }
    // get the wsrr baseObject document object
    BaseObject retrieveWSRRDocument(String bsrURI) throws VWException
    {
        final String m_method = "retrieveWSDLDocumentByURL";
        
        try {
            BaseObject baseObject = null;
            DataGraphType dg = m_queryWSRRCoreSDOPortType.retrieve(bsrURI);    
            
            if (dg == null)
                return null;
            
            // Extract a root object from the given DataGraph
            if (dg != null) {
                baseObject = WSWSRRUtilities.getRootObject(dg);
                // XSD roots are accepted here as well as WSDL roots.
                if (baseObject != null && ((baseObject instanceof WSDLDocument) || (baseObject instanceof XSDDocument)) ) {
                    return baseObject;
                }
            }
        }
        catch(Throwable t) {
            VWException vwex = new VWException(t);
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
        return null;
    }
    
/**
 * Returns a WSDL document containing the specified URL and content.
 * 
 */  
    private WSDLDocument newWSDLDocument(String docURL, String namespace, byte[] wsdlContent) throws VWException {
        final String m_method = "newWSDLDocument - " + docURL;
        WSDLDocument doc = null;
        // validate parma
        
        if (docURL != null) {
            try {
                // Null content is rejected, so every document created here carries content.
                if (wsdlContent == null) {
                    VWException vwex = new VWException("filenet.ws.api.nullWSDLContent", "null WSDL content");
                    logger.throwing(m_className, m_method, vwex);
                    throw vwex;
                }
                
                doc = new WSDLDocument();
                
                // set basic
                doc.setNamespace(namespace);
                
                doc.setLocation(docURL);
                
                // set content if applicable
                if (wsdlContent != null) {
                    doc.setContent(wsdlContent);
                }
            }
            catch(Throwable t) {
                VWException vwex = new VWException(t);
                logger.throwing(m_className, m_method, vwex);
                throw vwex;
            }
        }
        else {
            // A null URL is rejected before any document object is built.
            VWException vwex = new VWException("filenet.ws.api.nullWSDLurl", "null WSDL url");
            logger.throwing(m_className, m_method, vwex);
            throw vwex;
        }
        
        return doc;
    }
    
/**
 * Perform a query on the wsrr docuemnt. 
 */  
    private DataGraphType[] executeQuery(String query) throws VWException {
        final String m_method = "executeQuery: " + query;
        try{
            //create graph query to find the documents with the specified name

            GraphQuery gq = new GraphQuery();
            // Same local-id rule as in createWSDLDocument: the query's bsrURI must match
            // wsrr.setRoot("_1") below.
            gq.setBsrURI("_1");
            gq.setQueryExpression(query);
            
            // Artefacts array contains a graph query
            BaseObject[] artefactsArray = new BaseObject[1];            
            artefactsArray[0] = gq;
            
            WSRR wsrr = new WSRR();
            // Set arteacts on WSRR object
            wsrr.setArtefacts(artefactsArray);
            // Set the BsrUri of the root artefact
            wsrr.setRoot("_1");
            // Create DataGraph object
            DataGraphType dg = new DataGraphType();
            // Set WSRR on dataGraph
            dg.setWSRR(wsrr);
            
            // Query and retrieve calls use the query port. Only create and delete use the publish
            // port.
            DataGraphType[] response = m_queryWSRRCoreSDOPortType.executeQuery(dg);
            return response;
        }catch(Throwable t) {
            throw new VWException(t);
        }
    }
    
    //-----------------------------------------------------------------------------
    // Public Methods
    
    @Override
    public String toString() {
        // This depends on m_url, which releaseReferences sets to null.
        return m_url.getHost();
    }
    
    public static String _get_FILE_DATE() {
        return ("$Date:   30 Sep 2008 14:49:20  $");
    }
    
    public static String _get_FILE_AUTHOR() {
        return ("$Author:   author1  $");
    }
    
    public static String _get_FILE_REVISION() {
        return ("$Revision:   1.21  $");
    }
}
