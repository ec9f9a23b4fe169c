/*
 * Wraps one jUDDI RegistryProxy so callers can query a UDDI registry and, once authenticated,
 * delete entries from it. The constructors record the name, create the proxy lazily and pass the
 * inquiry URL and, if enabled, the publish URL to it. Find methods send the name and qualifiers to
 * the proxy, then fetch full details for each key returned, and wrap the results in
 * WSBusinessEntity or WSTModel objects that hold a reference back to this registry. setUserInfo
 * stores the AuthToken, and every delete method needs that token. The maxRows setting is shared by
 * most queries, and releaseReferences drops the proxy, URLs and token together.
 */
package filenet.ws.api.uddi;

import filenet.vw.base.logging.Logger;

import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import org.apache.juddi.datatype.CategoryBag;
import org.apache.juddi.datatype.DiscoveryURLs;
import org.apache.juddi.datatype.IdentifierBag;
import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.TModelBag;
import org.apache.juddi.datatype.binding.BindingTemplates;
import org.apache.juddi.datatype.request.AuthInfo;
import org.apache.juddi.datatype.request.FindQualifier;
import org.apache.juddi.datatype.request.FindQualifiers;
import org.apache.juddi.datatype.response.AuthToken;
import org.apache.juddi.datatype.response.BindingDetail;
import org.apache.juddi.datatype.response.BusinessDetail;
import org.apache.juddi.datatype.response.BusinessInfo;
import org.apache.juddi.datatype.response.BusinessInfos;
import org.apache.juddi.datatype.response.BusinessList;
import org.apache.juddi.datatype.response.RegisteredInfo;
import org.apache.juddi.datatype.response.ServiceDetail;
import org.apache.juddi.datatype.response.ServiceInfo;
import org.apache.juddi.datatype.response.ServiceInfos;
import org.apache.juddi.datatype.response.ServiceList;
import org.apache.juddi.datatype.response.TModelDetail;
import org.apache.juddi.datatype.response.TModelInfo;
import org.apache.juddi.datatype.response.TModelInfos;
import org.apache.juddi.datatype.response.TModelList;
import org.apache.juddi.datatype.service.BusinessService;
import org.apache.juddi.datatype.tmodel.TModel;
import org.apache.juddi.error.RegistryException;
import org.apache.juddi.proxy.RegistryProxy;

/**
 * This class is used a wrapper to work with UDDI registry.
 */
public class WSUDDIRegistry
{
    /**
     * Trace/debug logger
     */
    protected static Logger logger = Logger.getLogger("filenet.ws.api");


    /**
     * Passed as the class name to logger.throwing in releaseReferences.
     */
    private static String m_className = "WSUDDIRegistry";

    /**
     * Find qualifier keyword for exact name matching.
     */
    public static final String exactNameMatch = "exactNameMatch";
	
	
    /**
     * Find qualifier keyword for case sensitive matching.
     */
    public static final String caseSensitiveMatch = "caseSensitiveMatch";

    /**
     * Find qualifier keyword that sorts the matches in ascending order by name.
     */
    public static final String sortByNameAsc = "sortByNameAsc";

    /**
     * Find qualifier keyword that sorts the matches in descending order by name.
     */
    public static final String sortByNameDesc = "sortByNameDesc";

    /**
     * Find qualifier keyword that sorts the matches in ascending order by date.
     */
    public static final String sortByDateAsc = "sortByDateAsc";

    /**
     * Find qualifier keyword that sorts the matches in descending order by date.
     */
    public static final String sortByDateDesc = "sortByDateDesc";

    /**
     * Find qualifier keyword "orLikeKeys".
     */
    public static final String orLikeKeys = "orLikeKeys";

    /**
     * Find qualifier keyword "orAllKeys".
     */
    public static final String orAllKeys = "orAllKeys";


    /**
     * Find qualifier keyword "combineCategoryBags".
     */
    public static final String combineCategoryBags = "combineCategoryBags";

    /**
     * Find qualifier keyword "serviceSubset".
     */
    public static final String serviceSubset = "serviceSubset";

    /**
     * Find qualifier keyword "andAllKeys".
     */
    public static final String andAllKeys = "andAllKeys";
    

    /**
     * default SOAP transport implementation class to be used by the registry proxy
     */
    private static final String defaultTransportClassName = "filenet.ws.api.uddi.ApacheSOAPTransport";

    /**
     * Registry name from the constructor; it can be read back but is never sent to the proxy.
     */
    private String     m_name = null;
    /**
     * Created on demand by getUDDIProxy, and set back to null by releaseReferences. Several query
     * and delete methods use it directly, so it must be non-null when they run.
     */
    private RegistryProxy m_proxy = null;
    /**
     * Kept so getInquiryURL can return it; the proxy holds its own copy, set in the same call.
     */
    private URL inquiryURL = null;
    private URL publishURL = null;
    /**
     * Row limit used by findBusinessByName, findServices(String), findBindingTemplates(String) and
     * findTModel; findBusiness takes its own limit instead.
     */
    private int m_maxRows = 100;


    /**
     * Non-null only after a successful setUserInfo; isAuthenticated and the delete methods depend
     * on it.
     */
    private AuthToken m_authToken = null;
    private String m_username = null;
    /**
     * Fixed by the constructors and changed by nothing else, so it stays as it was even if
     * setPublishURL is called later.
     */
    private boolean m_bPublishingEnabled = false;


    //--------------------------------------------------------------------------
    /**
     * Resets/removes all references.
     */
    public void releaseReferences()
    {
        // Only assignments happen here, so the catch only logs, and only at finest level. The
        // publishing flag and maxRows are left unchanged.
        try
        {
            m_name = null;
            m_proxy = null;
            inquiryURL = null;
            publishURL = null;
            m_authToken = null;
            m_username = null;
        }
        catch (Exception ex)
        {
            if (logger.isFinest())
                logger.throwing(m_className, "releaseReferences", ex);
        }
    }


    /**
     * WSUDDIRegistry constructor
     * 
     * @param name this UDDI registry name
     * @param inquiryURL the inquiry URL of this UDDI registry
     * @param publishURL the publish URL of this UDDI registry
     * @param bPublishingEnabled if publishing is enabled
     */
    public WSUDDIRegistry(String name, String inquiryURL, String publishURL, boolean bPublishingEnabled) throws Exception
    {
        // Publishing counts as enabled only when a publish URL exists: (null, true) gives false,
        // (url, true) gives true.
        if (publishURL == null)
            m_bPublishingEnabled = false;
        else            
            m_bPublishingEnabled = bPublishingEnabled;
        
        m_name = name;
        // The proxy is created before the URL setters run, because they pass each URL on to it.
        getUDDIProxy();
        // A malformed inquiry string throws here, so construction fails before any publish URL is
        // applied.
        setInquiryURL(inquiryURL);

        // This checks the argument rather than the stored flag, but both give the same answer, so
        // the publish URL reaches the proxy only when publishing is on.
        if (publishURL != null && bPublishingEnabled)
            setPublishURL(publishURL);
        
    }
    
    /**
     * WSUDDIRegistry constructor
     * 
     * @param name this UDDI registry name
     * @param inquiryURL the inquiry URL of this UDDI registry
     * @param publishURL the publish URL of this UDDI registry
     * @param bPublishingEnabled if publishing is enabled
     */
    public WSUDDIRegistry(String name, URL inquiryURL, URL publishURL, boolean bPublishingEnabled) throws Exception 
    {
        // Same rule as the String constructor; the URL overloads do not throw on bad input, they
        // just ignore null.
        if (publishURL == null)
            m_bPublishingEnabled = false;
        else            
            m_bPublishingEnabled = bPublishingEnabled;
        
        m_name = name;
        getUDDIProxy();
        setInquiryURL(inquiryURL);
        
        if (publishURL != null && bPublishingEnabled)
            setPublishURL(publishURL);
    }
    
    /**
     * WSUDDIRegistry constructor
     * 
     * @param name this UDDI registry name
     */
    public WSUDDIRegistry(String name) 
    {
        // This constructor sets no URLs, so setInquiryURL must be called before any query reaches
        // the registry.
        m_name = name;
        getUDDIProxy();
    }
    
    /**
     * Gets the registry proxy, creating it if needed.
     * 
     */
    public RegistryProxy getUDDIProxy()
    {
        // Lazy creation lets methods call this first to make sure a proxy exists, including after
        // releaseReferences has cleared it.
        if (m_proxy == null )
        {
            Properties props = new Properties();
            // Tells the jUDDI proxy which SOAP transport class to load for its calls.
            props.setProperty("juddi.proxy.transportClass", defaultTransportClassName);
            m_proxy = new RegistryProxy(props);                  
        }
        
        return m_proxy;
    }
    
    /**
     * Gets the name for this UDDI registry
     * 
     * @return this UDDI registry name
     */
    public String getName()
    {
        return m_name;
    }
    
    /**
     * Sets the inquiry URL for this UDDI registry
     * 
     * @param inquiryURL the inquiry URL
     */
    public void setInquiryURL(String inquiryURL) throws Exception
    {
        // A null string is ignored and the current inquiry URL is kept, so a null argument to the
        // constructor leaves the proxy without one.
        if (inquiryURL == null)
            return; 
        
        getUDDIProxy();
        if (m_proxy != null)
        {
            try 
            {
                // new URL throws MalformedURLException on bad syntax, and the catch rethrows it to
                // the caller before the proxy is touched.
                this.inquiryURL = new URL(inquiryURL);
            }
            catch (Exception ex)
            {
                inquiryURL = null;
                throw ex;
            }

            // A second URL object is built from the same string, so the proxy and the field hold
            // equal but separate URL instances.
            m_proxy.setInquiryURL(new URL(inquiryURL));
        }
    }

    /**
     * Sets the publish URL for this UDDI registry
     * 
     * @param publishURL the publish URL
     */
    public void setPublishURL(String publishURL) throws Exception
    {
        // A null publish string leaves the existing publish URL in place.
        if (publishURL == null)
            return;
        
        getUDDIProxy();
        if (m_proxy != null)
        {
            try 
            {
                // When parsing fails, the stored publish URL is cleared before the exception is
                // rethrown, so getPublishURL returns null afterwards.
                this.publishURL = new URL(publishURL);
            }
            catch (Exception ex)
            {
                this.publishURL = null;
                throw ex;
            }

            // Hands off to the URL overload, which stores the URL again and passes the same
            // instance to the proxy.
            setPublishURL(this.publishURL);
        }
    }

    /**
     * Sets the inquiry URL for this UDDI registry
     * 
     * @param inquiryURL the inquiry URL
     */
    public void setInquiryURL(URL inquiryURL)
    {
        getUDDIProxy();
        // A null URL is ignored, so this overload cannot clear an inquiry URL that was set
        // earlier.
        if (m_proxy != null && inquiryURL != null)
        {
            this.inquiryURL = inquiryURL;
            m_proxy.setInquiryURL(inquiryURL);
        }
    }

    /**
     * Sets the publish URL for this UDDI registry
     * 
     * @param publishURL the publish URL
     */
    public void setPublishURL(URL publishURL)
    {
        getUDDIProxy();
        // Only non-null URLs reach the proxy; the publishing flag is not consulted here.
        if (m_proxy != null && publishURL != null)
        {
            this.publishURL = publishURL;
            m_proxy.setPublishURL(publishURL);
        }
    }

    /**
     * Gets this UDDI registery inquiry URL
     * 
     * @return this UDDI registry inquiry URL
     */
    public URL getInquiryURL()
    {
        return inquiryURL;
    }

    /**
     * Gets this UDDI registery publish URL
     * 
     * @return this UDDI registry publish URL
     */
    public URL getPublishURL()
    {
        return publishURL;
    }


    /**
     * Authenticate for this UDDI registry
     * 
     * @param username the user ID
     * @param password the password
     */
    public void setUserInfo(String username, String password) throws Exception
    {
        getUDDIProxy();
        // A null, empty or whitespace-only user name returns silently and leaves any earlier token
        // and user name in place.
        if (m_proxy == null || username == null || username.trim().length() <= 0)
            return;
        
        // remember the original user name/password from the System props
        Properties config = System.getProperties();
        
        // These two system properties are saved now and restored in the finally block, so whatever
        // the authentication call does to them is rolled back on success and on failure.
        String origUsername = config.getProperty("http.basicAuthUserName");
        String origPassword = config.getProperty("http.basicAuthPassword");
        
        
        // A null password is sent as an empty string.
        if (password == null)
            password = "";
        
        // The user name is recorded before authentication, so getUsername reports it even if
        // getAuthToken then throws.
        m_username = username;

        try 
        {
            // The old token is discarded and nulled first. If getAuthToken then fails, the object
            // is left unauthenticated rather than holding a stale token.
            if (m_authToken != null)
            {
                // authentication has been made already
                // first discard the previous authentication
                m_proxy.discardAuthToken(m_authToken.getAuthInfo());
                m_authToken = null;
            }

            // do the new general authentication
            m_authToken = m_proxy.getAuthToken(username, password);
        }
        catch (Exception ex)
        {
            // The failure is passed on unchanged; the only reason for the catch is to pair the try
            // with the finally that restores the properties.
            throw ex;
        }
        finally
        {
            // reset the user name/password from the System props
            // (or remove it if not previously set)
            if (origUsername != null)
                config.setProperty("http.basicAuthUserName", origUsername);
            else
                config.remove("http.basicAuthUserName");
            
            // A property that was absent before is removed rather than set to an empty value, so
            // the JVM-wide state matches what it was before the call.
            if (origPassword != null)
                config.setProperty("http.basicAuthPassword", origPassword);
            else
                config.remove("http.basicAuthPassword");
        }
        
        // OK authenticated
    }

    /**
     * No range check is made; the value is passed as-is to later proxy find calls.
     */
    public void setMaxRows(int maxRows)
    {
        m_maxRows = maxRows;
    }

    public int getMaxRows()
    {
        return m_maxRows;
    }


    /**
     * Passes every argument straight to the proxy, including its own maxRows, and returns the raw
     * jUDDI list without wrapping it.
     */
    public BusinessList findBusiness(Vector names, DiscoveryURLs discoveryURLs, 
        IdentifierBag identifierBag, CategoryBag categoryBag, TModelBag tModelBag, 
        FindQualifiers findQualifiers, int maxRows) throws Exception
    {
        return m_proxy.findBusiness(names, discoveryURLs, identifierBag, categoryBag, tModelBag, 
            findQualifiers, maxRows);
    }

    /**
     * Defaults to a case-sensitive search that matches on name prefix rather than the exact name.
     */
    public WSBusinessEntity[] findBusinessByName(String name) throws Exception
    {
        return findBusinessByName(name, true, false);
    }

    /**
     * Builds a single-name search. With bCaseSensitive=true and bExactMatch=false, for example,
     * the qualifier vector holds one entry, caseSensitiveMatch. Each BusinessInfo returned is
     * wrapped in a WSBusinessEntity, and null is returned when there are no hits instead of an
     * empty array.
     */
    public WSBusinessEntity[] findBusinessByName(String name, boolean bCaseSensitive, boolean bExactMatch) throws Exception
    {
        Vector names = new Vector();
        names.add(new Name(name));
        FindQualifiers findQualifiers = new FindQualifiers();
        Vector qualifier = new Vector();
        if (bCaseSensitive)
            qualifier.add(new FindQualifier(caseSensitiveMatch));
        if (bExactMatch)
            qualifier.add(new FindQualifier(exactNameMatch));

        findQualifiers.setFindQualifierVector(qualifier);
        BusinessList businessList = m_proxy.findBusiness(names, null, null, null, null,
            findQualifiers, m_maxRows);
        if (businessList != null)
        {
            BusinessInfos businessInfo = businessList.getBusinessInfos();
            if (businessInfo != null)
            {
                Vector businessInfoVector = businessInfo.getBusinessInfoVector();
                if (businessInfoVector != null && businessInfoVector.size() > 0)
                {
                    Object obj = null;
                    Vector wsBusinessInfoVector = new Vector();
                    for (int i=0; i<businessInfoVector.size(); i++)
                    {
                        obj = businessInfoVector.get(i);
                        // Entries of any other type, and null entries, are skipped rather than
                        // failing the cast.
                        if (obj != null && obj instanceof BusinessInfo)
                        {
                            wsBusinessInfoVector.add(
                                new WSBusinessEntity(this, (BusinessInfo) obj));
                        }
                    }

                    if (wsBusinessInfoVector != null && wsBusinessInfoVector.size() > 0)
                    {
                        WSBusinessEntity businessEntities[] = new WSBusinessEntity[wsBusinessInfoVector.size()];
                        wsBusinessInfoVector.toArray(businessEntities);
                        // The temporary vector is emptied once it has been copied into the array
                        // that is returned.
                        wsBusinessInfoVector.clear();
                        return businessEntities;
                    }
                }
            }
        }

        return null;
    }


    /**
     * No registry call happens here; the key goes to the WSBusinessEntity constructor. A null or
     * empty key gives null.
     */
    public WSBusinessEntity findBusinessByKey(String key) throws Exception
    {
        if (key != null && key.length() > 0)
        {
            WSBusinessEntity businessEntity = new WSBusinessEntity(this, key);
            return businessEntity;
        }
        
        return null;
    }

    /**
     * Same key check as findBusinessByKey, but this returns the raw detail fetched from the proxy.
     */
    public BusinessDetail findBusinessDetailByKey(String key) throws Exception
    {
        if (key != null && key.length() > 0)
            return m_proxy.getBusinessDetail(key);
        
        return null;
    }


    /**
     * Only the business key is taken from the summary info, and a full detail is fetched for it.
     */
    public BusinessDetail getBusinessDetail(BusinessInfo businessInfo) throws Exception
    {
        if (businessInfo != null && m_proxy != null)
            return getBusinessDetail(businessInfo.getBusinessKey());
        
        return null;
    }

    public BusinessDetail getBusinessDetail(String businessKey) throws Exception
    {
        if (businessKey != null && m_proxy != null)
            return m_proxy.getBusinessDetail(businessKey);

        return null;
    }


    /**
     * Uses the service summaries already inside the BusinessInfo, so no find call is made, but
     * getServices still fetches one detail per service.
     */
    public Vector findServices(BusinessInfo businessInfo) throws Exception
    {

        if (businessInfo != null)
        {
            ServiceInfos serviceInfos = businessInfo.getServiceInfos();
            return getServices(serviceInfos);
        }
        
        return null;
    }


    /**
     * Runs a find on the registry under the business key, limited to maxRows, and then expands the
     * results the same way as the BusinessInfo overload.
     */
    public Vector findServices(String businessKey) throws Exception
    {
        ServiceList serviceList = m_proxy.findService(businessKey, null, null, null, null, m_maxRows);
        if (serviceList != null)
        {
            ServiceInfos serviceInfos = serviceList.getServiceInfos();
            return getServices(serviceInfos);
        }
        
        return null;
    }


    /**
     * Makes one getServiceDetail call per service key and joins their BusinessService objects into
     * one Vector. For example, three summaries, one with a null key, lead to two calls. If nothing
     * is collected the method returns null, not an empty Vector.
     */
    private Vector getServices(ServiceInfos serviceInfos) throws Exception
    {
        if (serviceInfos != null)
        {
            Vector serviceInfoVector = serviceInfos.getServiceInfoVector();
            if (serviceInfoVector != null && serviceInfoVector.size() > 0)
            {
                Object obj = null;
                ServiceInfo serviceInfo = null;
                Vector result = new Vector();
                for (int i=0; i<serviceInfoVector.size(); i++)
                {
                    obj = serviceInfoVector.get(i);
                    if (obj != null && obj instanceof ServiceInfo)
                    {
                        serviceInfo = (ServiceInfo)obj;
                        String sk = serviceInfo.getServiceKey();
                        if (sk != null)
                        {
                            ServiceDetail sd = m_proxy.getServiceDetail(sk);
                            if (sd != null && sd.getBusinessServiceVector() != null)
                                result.addAll(sd.getBusinessServiceVector());
                        }
                    }
                }
                if (result.size() > 0)
                    return result;
            }
        }
        
        return null;
    }


    /**
     * Reads only the binding templates already held in the given service object; no registry call
     * is made.
     */
    public Vector findBindingTemplates(BusinessService businessService)
    {
        if (businessService != null)
        {
            BindingTemplates bindingTemplates = businessService.getBindingTemplates();
            if (bindingTemplates != null)
                return bindingTemplates.getBindingTemplateVector();
        }

        return null;
    }
    

    /**
     * Asks the registry for bindings of one service, limited to maxRows, and returns the raw
     * binding template Vector, which may be null.
     */
    public Vector findBindingTemplates(String serviceKey) throws Exception
    {
        if (serviceKey == null)
            return null;
        
        BindingDetail bindingDetail = m_proxy.findBinding(serviceKey, null, null, null, m_maxRows);
        if (bindingDetail == null)
            return null;
            return bindingDetail.getBindingTemplateVector();
    }



    /**
     * Gets list of TModels with matched specified name
     * 
     * @return the matching TModels, or null if none found
     */
    public WSTModel[] findTModel(String name, boolean bCaseSentitive, boolean bExactMatch) throws Exception
    {
       // A name is required here, whereas the business search accepts whatever name it is given.
       if (m_proxy == null || name == null)
            return null;       
       
       // Qualifiers are added one at a time here, unlike findBusinessByName, which sets a whole
       // vector. With neither flag set the qualifier list stays empty.
       FindQualifiers findQualifiers = new FindQualifiers();                      
       if (bCaseSentitive)
           findQualifiers.addFindQualifier(new FindQualifier(caseSensitiveMatch));

       if (bExactMatch)
           findQualifiers.addFindQualifier(new FindQualifier(exactNameMatch));
       
       // This first step returns only TModelInfo summaries; each one is expanded in the loop
       // below.
       TModelList tModelList = m_proxy.findTModel(/*name*/name, /*identifierBag*/ null, /*categoryBag*/null, findQualifiers, m_maxRows);

       if (tModelList == null)
           return null;
           
       TModelInfos tModelInfos = tModelList.getTModelInfos();
       if (tModelInfos == null)
           return null;
       
       Vector tModelInfoVector = tModelInfos.getTModelInfoVector();

       if (tModelInfoVector == null || tModelInfoVector.size() == 0)
           return null;
       
       Object obj = null;
       Vector resultTModelVector = new Vector();
       TModelInfo tModelInfo = null;
       TModelDetail tModelDetail = null;
       String tModelKey = null;
       Vector tModelVector = null;
       TModel tModel = null;
       
       for (int i=0; i<tModelInfoVector.size(); i++)
       {
           obj = tModelInfoVector.get(i);
           if (obj != null && obj instanceof TModelInfo)
           {
               tModelInfo = (TModelInfo)obj;

               tModelKey = tModelInfo.getTModelKey();
               // Each non-null key costs one getTModelDetail call, so five summaries mean five
               // extra round trips. Every TModel in each detail is added to the result.
               if (tModelKey != null) // 2nd level find
               {
                   tModelDetail = m_proxy.getTModelDetail(tModelKey);
                   if (tModelDetail != null)
                   {
                       tModelVector = tModelDetail.getTModelVector();
                       if (tModelVector != null && tModelVector.size() > 0)
                       {
                           resultTModelVector.addAll(tModelVector);
                       }    
                   }   
               }
           }
       }
       
       // Both paths give null when nothing was found, since toWSTModels also returns null for an
       // empty Vector.
       if (resultTModelVector != null && resultTModelVector.size() > 0)
           return toWSTModels(resultTModelVector);
       else
           return null;
        
    }

    /**
     * Gets the TModels for the given keys
     * 
     * @return the TModels for the given keys
     */
     
    public WSTModel[] getTModels(Vector tModelKeys) throws Exception
    {
        // Fetches every key in one getTModelDetail call, instead of one call per key as in
        // findTModel. A null or empty key list gives null without calling the proxy.
        if (m_proxy != null && tModelKeys != null && tModelKeys.size() > 0 )
        {
            TModelDetail tModelDetail = m_proxy.getTModelDetail(tModelKeys);    
            if (tModelDetail != null)            
                return toWSTModels(tModelDetail.getTModelVector());       
        }
        
        return null;
    }
     
    /**
     * Gets the TModels for the given key
     * 
     * @return the TModels for the given key
     */         
    public WSTModel[] getTModels(String tModelKey) throws Exception
    {
        if (m_proxy == null)
            return null;

        // The key is passed on without a null check.
        TModelDetail tModelDetail = m_proxy.getTModelDetail(tModelKey);
        
        if (tModelDetail != null)        
            return toWSTModels(tModelDetail.getTModelVector());            
        else
            return null;
    }

    /**
     * @return true if publishing is enabled for this UDDI registry
     */
    public boolean isPublishingEnabled()
    {
        return m_bPublishingEnabled;
    }
    
    /**
     * Gets the user name used to authenticate for this UDDI registry
     * 
     * @return this UDDI registry user ID
     */
    public String getUsername()
    {
        return m_username;
    }

    public AuthToken getAuthToken()
    {
        return m_authToken;
    }

    /**
     * This AuthInfo is what the delete methods send with each request; it is null until
     * setUserInfo succeeds.
     */
    public AuthInfo getAuthInfo()
    {
        if (m_authToken != null)
            return m_authToken.getAuthInfo();
        
        return null;
    }

    /**
     * Checks if this UDDI is authenticated ?
     * 
     * @return true if this UDDI is authenticated; otherwise false
     */
    public boolean isAuthenticated() 
    {
        return (m_authToken != null);
    }


    /**
     * Lists the entries the registry records for the given credentials; it returns null when there
     * is no proxy or no authInfo.
     */
    public RegisteredInfo getRegisteredInfo(AuthInfo authInfo) throws RegistryException
    {
        RegisteredInfo registeredInfo = null;
        if (m_proxy != null && authInfo != null)
        {
            registeredInfo =  m_proxy.getRegisteredInfo(authInfo);
        }
        return registeredInfo;
    }


    /**
     * Wraps each TModel so it keeps a reference to this registry. Non-TModel and null entries are
     * dropped, and if none remain the result is null rather than an empty array.
     */
    private WSTModel[] toWSTModels(Vector tModels)
    {
        if (tModels == null || tModels.size() == 0)
            return null;

        Vector wsTModelVector = new Vector();
        WSTModel[] wsTModels = null;
        Object obj = null;
        for (int i=0; i<tModels.size(); i++)
        {
            obj = tModels.get(i);
            if (obj != null && obj instanceof TModel)
                wsTModelVector.add(new WSTModel(this, (TModel)obj));
        }

        if (wsTModelVector != null && wsTModelVector.size() > 0)
        {
            wsTModels = new WSTModel[wsTModelVector.size()];
            wsTModelVector.toArray(wsTModels);
            wsTModelVector.clear();
        }

        return wsTModels;
    }

    /**
     * Deletes the services first and removes the business only if all of them succeeded. An
     * exception from deleteServices propagates, but a failure in deleteBusiness itself is caught
     * and returned as false. A null business with a valid login gives true.
     */
    public boolean deleteBusinessEntity(WSBusinessEntity business) throws Exception
    {
        if (!isAuthenticated())
            return false;

        boolean success = true;

        if (business != null)
        {
            success &= deleteServices(business);
              
            if (success)  
            {
                try
                {    
                    Vector v = new Vector();
                    v.add(business.getBusinessKey());
                    m_proxy.deleteBusiness(getAuthInfo(), v);
                }
                catch (Exception ex)
                {
                    success = false;
                }
            }
        }


        return success;
    }


    /**
     * Does not check login itself; each deleteService call does. The non-short-circuit & means
     * every service is still tried after one returns false, and the result is the AND of all of
     * them.
     */
    public boolean deleteServices(WSBusinessEntity business) throws Exception
    {
        if (business == null)
            return true;
        
        boolean success = true;

        Vector services = business.getBusinessServices();
        if (services != null && services.size() > 0)
        {
            Object obj = null;
            WSBusinessService service = null;
            for (int i=0; i<services.size(); i++)
            {
                obj = services.get(i);
                if (obj != null && obj instanceof WSBusinessService)
                {
                    service = (WSBusinessService)obj;
                    success = success & deleteService(service);
                }
            }
        }
        
        return success;
    }

    /**
     * Returns false only when not logged in. Any registry error is thrown rather than returned as
     * false, and a null service still gives true.
     */
    public boolean deleteService(WSBusinessService service) throws Exception
    {
        if (!isAuthenticated())
            return false;
        
        if (service != null)
        {
            // The tModels linked to the service are deleted before the service itself, while it
            // still exists to be read.
            deleteServiceReleatedTModels(service);
                
            Vector v = new Vector();
            v.add(service.getServiceKey());
            m_proxy.deleteService(getAuthInfo(), v);
        }

        return true;
    }


    /**
     * Gathers the keys of all non-null tModels and deletes them in one proxy call. It returns true
     * even when there are none, and any registry error is thrown.
     */
    private boolean deleteServiceReleatedTModels(WSBusinessService service) throws Exception
    {
        if (!isAuthenticated())
            return false;

        WSTModel[] tModels = service.getTModels();
        if (tModels != null && tModels.length > 0)
        {
            Vector tModelKeys = new Vector();
            for (int i=0; i<tModels.length; i++)
            {
                if (tModels[i] != null)
                    tModelKeys.add(tModels[i].getTModelKey());
            }

            if (tModelKeys.size() > 0)
                m_proxy.deleteTModel(getAuthInfo(), tModelKeys);
        }
                    
        return true;
    }

    
  /**
   * Returns a fixed string literal and does not touch any registry state.
   */
  public static String _get_FILE_DATE() {
    return "$Date:   10 Sep 2008 10:04:00  $";
  }

  public static String _get_FILE_AUTHOR() {
    return "$Author:   devuser  $";
  }

  public static String _get_FILE_REVISION() {
    return "$Revision:   1.16  $";
  }
}
