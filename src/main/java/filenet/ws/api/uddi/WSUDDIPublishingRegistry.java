/*
 * Publishes business entities, business services and WSDL tModels to a UDDI registry through a
 * jUDDI RegistryProxy, and deletes services and tModels by name. The outer class takes the proxy,
 * auth info and username from a WSUDDIRegistry when it is built, and keeps caches of published
 * business wrappers by key, of tModels returned from saves, and of tModels by name. Each business
 * is handled through an inner PublishedBusinessEntity wrapper. The wrapper is created on demand
 * and stored under the business key, and it saves the entity and its services and finds services
 * by name. Publishing a service first deletes the business's existing services with the same name
 * and then saves the new one. Authorization checks compare keys against the businesses and tModels
 * the registry lists for the current auth info.
 */
package filenet.ws.api.uddi;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.ws.utils.WSValidateServerCertificate;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.juddi.datatype.CategoryBag;
import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.KeyedReference;
import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.OverviewDoc;
import org.apache.juddi.datatype.binding.AccessPoint;
import org.apache.juddi.datatype.binding.BindingTemplate;
import org.apache.juddi.datatype.binding.BindingTemplates;
import org.apache.juddi.datatype.binding.TModelInstanceDetails;
import org.apache.juddi.datatype.binding.TModelInstanceInfo;
import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.request.AuthInfo;
import org.apache.juddi.datatype.request.FindQualifier;
import org.apache.juddi.datatype.request.FindQualifiers;
import org.apache.juddi.datatype.response.BusinessDetail;
import org.apache.juddi.datatype.response.BusinessInfo;
import org.apache.juddi.datatype.response.BusinessInfos;
import org.apache.juddi.datatype.response.RegisteredInfo;
import org.apache.juddi.datatype.response.TModelDetail;
import org.apache.juddi.datatype.response.TModelInfo;
import org.apache.juddi.datatype.response.TModelInfos;
import org.apache.juddi.datatype.response.TModelList;
import org.apache.juddi.datatype.service.BusinessService;
import org.apache.juddi.datatype.service.BusinessServices;
import org.apache.juddi.datatype.tmodel.TModel;
import org.apache.juddi.error.RegistryException;
import org.apache.juddi.proxy.RegistryProxy;

public class WSUDDIPublishingRegistry 
{
    /**
     * Returns a constant string literal; these three static accessors need no instance and compute
     * nothing.
     */
    public static String _get_FILE_DATE()
    {
    	return "$Date:   10 Sep 2008 10:04:00  $";
    }

    public static String _get_FILE_AUTHOR()
    {
    	return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
    	return "$Revision:   1.11  $";
    }

    static protected Logger logger = Logger.getLogger("filenet.ws.api.uddi");
    /**
     * Used as the class argument of every entering/exiting log call in the outer class; the inner
     * class declares its own value under the same name.
     */
    final static protected String m_className = "WSUDDIPublishingRegistry"; 
    
    /**
     * These four are copied once from the registry in the constructor. With a null registry they
     * all stay null, and methods that test m_uddiProxy return early.
     */
    WSUDDIRegistry m_registry = null;
    RegistryProxy m_uddiProxy = null;
    AuthInfo m_authInfo = null;
    String  m_username = null;
    
    /**
     * Maps a business key to its PublishedBusinessEntity wrapper. publishBusinessEntity stores a
     * wrapper here after a save. The service and delete methods also store wrappers here that they
     * create without saving the entity.
     */
    Hashtable m_publishedBusinessEntities = new Hashtable();
    /**
     * Every tModel returned by a save is appended here, so saving the same tModel twice leaves it
     * in the vector twice.
     */
    Vector m_publishedTModels = new Vector();
    /**
     * Maps a tModel's name value to the tModel last saved under that name; a later save with the
     * same name replaces the entry, and getTModelKey reads it before querying the registry.
     */
    Hashtable  m_tModels = new Hashtable();
    
    /**
     * A null registry is accepted and leaves the proxy, auth info and username null, which makes
     * the publish methods that test the proxy return null or do nothing.
     */
    public WSUDDIPublishingRegistry(WSUDDIRegistry registry)
    {
    	m_registry = registry;
    	if(m_registry != null)
    	{
    		m_uddiProxy = m_registry.getUDDIProxy();
    		m_authInfo = m_registry.getAuthInfo();
    		m_username = m_registry.getUsername();
    	}
    }    
    
    /**
     * Builds an unsaved entity with one Name and one Description and no business key;
     * publishBusinessEntity or the wrapper constructor sets the key field before the entity is
     * saved.
     */
    public static BusinessEntity newBussinessEntity(String name, String description)
    {
    	BusinessEntity businessEntity = new BusinessEntity();
    	Vector v = new Vector();
        v.add(new Name(name));
        businessEntity.setNameVector(v);
        v = new Vector();
        v.add(new Description(description));
        businessEntity.setDescriptionVector(v);  
        
        return businessEntity;
    }
    
    /**
     * Builds an unsaved service holding only one Name and one Description; the key, the business
     * key and the binding templates are filled in later by be_publishBusinessService.
     */
    public static BusinessService newBussinessService(String name, String description)
    {
    	 //  Create business service object.
    	BusinessService businessService = new BusinessService();
        Vector v = new Vector();
        v.add(new Name(name));
        businessService.setNameVector(v);
        v = new Vector();
        v.add(new Description(description));
        businessService.setDescriptionVector(v);
        
        return businessService;
    }
    
    /**
     * Builds an unsaved tModel whose overview document points at the given WSDL URL with the fixed
     * description "WSDL link", and whose category bag holds a single keyed reference.
     */
    public static TModel newWSDLTModel(String name, String description, String WSDLURL)
    {
    	TModel tModel = new TModel ();
    	tModel.setName(name);
    	Vector v = new Vector();
    	v.add(new Description(description));
    	tModel.setDescriptionVector(v);
    	
    	OverviewDoc overviewDoc = new OverviewDoc();
    	overviewDoc.setOverviewURL(WSDLURL);

    	v = new Vector();
    	v.add(new Description("WSDL link"));
    	overviewDoc.setDescriptionVector(v);
    	tModel.setOverviewDoc(overviewDoc);

    	tModel.setTModelKey("");
    	// The keyed reference classifies the tModel with the value wsdlSpec under uddi-org:types.
    	KeyedReference keyedReference = new KeyedReference("UUID:C1ACF26D-9672-4404-9D70-39B756E62AB4", "uddi-org:types", "wsdlSpec");
    	CategoryBag catBag = new CategoryBag();
    	catBag.addKeyedReference( keyedReference );
    	tModel.setCategoryBag(catBag);
    	
    	return tModel;
    }
    
    /**
     * Check if current user is authorized to the BusinessEntity
     * @param business 
     * @return true if authorized, otherwise false
     * @throws RegistryException 
     */
    boolean isAuthorized(BusinessEntity business) throws RegistryException
    {
    	boolean bAuthorized = false;
    	
		// The cached registered info is tried first, so a business already in the cache needs no
		// registry call. When the cache is empty, the first check is skipped.
		if( m_registeredInfo != null ) {
		
			bAuthorized = isAuthorized( business, false );
		}
		// A miss against the cache falls through to a refreshed read, so a business published
		// since the cache was filled is still found; a real miss therefore always costs one
		// registry read.
		if( bAuthorized == false ) {
			
			bAuthorized = isAuthorized( business, true );
		}
     	return bAuthorized;
    }

    /**
     * Check if current user is authorized to the BusinessEntity
     * @param business 
     * @param bRefresh refresh the registered information from the UDDI registry
     * @return true if authorized, otherwise false
     * @throws RegistryException 
     */
    boolean isAuthorized(BusinessEntity business, boolean bRefresh ) throws RegistryException
    {
    	String key = null;
    	
    	key = business.getBusinessKey();
    	// A null or empty key, or a missing proxy or auth info, returns false without contacting
    	// the registry.
    	if ((key != null) && (key.length() > 0) 
    		&& (m_uddiProxy != null) && (m_authInfo != null)) 
    	{    		
    		// The refreshed info is stored in the shared m_registeredInfo, so later business
    		// checks can reuse it without a new read.
    		if ( m_registeredInfo == null || bRefresh == true ) {
    			
    			m_registeredInfo = getRegisteredInfo();
    		}
    		
    		Vector infos = null;
    		BusinessInfos businessInfos = m_registeredInfo.getBusinessInfos();
    		if(businessInfos != null)
    		{
    			infos = businessInfos.getBusinessInfoVector();        	
    		}
    		if((infos != null) && (infos.size()>0))
    		{
    			String aKey = null;
    			// The first listed business whose key matches returns true. The comparison ignores
    			// case, so a key "abc-1" matches a listed "ABC-1".
    			for(int i=0; i<infos.size(); i++)
    			{
    				if( (infos.get(i) == null) || !(infos.get(i) instanceof BusinessInfo) )
    					continue;
    				aKey = ((BusinessInfo)infos.get(i)).getBusinessKey();
    				if( (aKey != null) &
    					(aKey.compareToIgnoreCase(key) == 0) ) 
    				{
    					return true;
    				}
    			}
    		}    	
    	}
      	return false;
    }

    /**
     * Cache of the registry's registered info for this auth info; only the business-entity
     * authorization checks fill or refresh it.
     */
    RegisteredInfo m_registeredInfo = null;
    
    /**
     * Delegates straight to the registry on every call and does not update m_registeredInfo;
     * returns null when no registry was given.
     */
    public RegisteredInfo getRegisteredInfo() throws RegistryException 
    {
    	if( m_registry != null )
    		return m_registry.getRegisteredInfo( m_authInfo );
    	return null;
	}
    
    /**
     * Check if current user is authorized to the TModel
     * @param tModel
     * @return true if authorized, otherwise false
     * @throws RegistryException 
     */
    boolean isAuthorized(TModel tModel) throws RegistryException
    {
    	boolean bAuthorized = false;
    	
    	// The tModel check always reads fresh info itself, so this first call only runs when
    	// business checks have already filled the cache. In that case a miss costs two registry
    	// reads.
    	if( m_registeredInfo != null ) {
		
    		bAuthorized = isAuthorized( tModel, false );
    	}
    	if( bAuthorized == false ) {
		
    		bAuthorized = isAuthorized( tModel, true );
    	}
    	return bAuthorized;
    }
    
    /**
     * Check if current user is authorized to the TModel
     * @param tModel 
     * @param bRefresh not used; the registered information is always read from the UDDI registry
     * @return true if authorized, otherwise false
     * @throws RegistryException 
     */
    boolean isAuthorized(TModel tModel, boolean bRefresh ) throws RegistryException
    {
    	String key = tModel.getTModelKey();
    	if ((key != null) && (key.length() > 0) 
    		&& (m_uddiProxy != null) && (m_authInfo != null)) 
    	{
    		// The info read here is local to this call and is not stored in m_registeredInfo.
    		RegisteredInfo registeredInfo = getRegisteredInfo();
    		Vector infos = null;
    		TModelInfos tModelInfos = registeredInfo.getTModelInfos();
    		if (tModelInfos != null) {
    			infos = tModelInfos.getTModelInfoVector();
    		}
    		if((infos != null) && (infos.size()>0))
    		{
    			String aKey = null;
    			for(int i=0; i<infos.size(); i++)
    			{
    				if( (infos.get(i) == null) || !(infos.get(i) instanceof TModelInfo) )
    					continue;
    				aKey = ((TModelInfo)infos.get(i)).getTModelKey();
    				// Matching is by tModel key, ignoring case, and the first match returns true.
    				if( (aKey != null) &
    					(aKey.compareToIgnoreCase(key) == 0) ) 
    				{
    					return true;
    				}
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Find the businesses with the given name which the current user is authorized to
     * @param name
     * @return the authorized businesses, or null if there are none
     */
    BusinessEntity[] findBusinessByName(String name) throws Exception
    {
    	// Asks the registry for businesses with this name, then keeps only those whose keys appear
    	// in the current user's registered info.
    	WSBusinessEntity[] businesses = m_registry.findBusinessByName(name);
    	m_registry.getAuthInfo();
    	// A search with no hits returns null rather than an empty array.
    	if((businesses == null) || (businesses.length <=0))
    		return null;
    	
    	Vector businessVector = new Vector();
    	m_registry.getUsername();
    	BusinessEntity[] businessEntities = null;
    	BusinessEntity business = null;
    	for(int i=0; i<businesses.length; i++)
    	{
    		if(businesses == null)
    			continue;
    		business = businesses[i].getBusinessEntity(); 
    		// Each candidate goes through the cached-then-refreshed check, so a business missing
    		// from the cache adds one registry read.
    		if(isAuthorized(business))
    		{
    			businessVector.add(business);
    		}
    	}
    	
    	// When no business passes the check, the method returns null, the same result as an empty
    	// search.
    	if((businessVector != null) && (businessVector.size()>0))
    	{
    		businessEntities = new BusinessEntity[businessVector.size()];
    		businessVector.toArray(businessEntities);
    		businessVector.clear();
    	}
    	return businessEntities;
    }
    
    public BusinessEntity publishBusinessEntity(BusinessEntity businessEntity) throws Exception
    {
    	String key = null;
    	PublishedBusinessEntity business = null;
    	// Without a proxy or an entity there is nothing to save, and null is returned.
    	if((m_uddiProxy == null) || (businessEntity == null))
    		return null;
    	
    	key = businessEntity.getBusinessKey();
    	// A non-empty key looks for a wrapper kept from an earlier publish, so a republish reuses
    	// that wrapper and its state.
    	if((key != null) && (key.length() > 0))
    	{
    		business = (PublishedBusinessEntity)m_publishedBusinessEntities.get(key);
    	}
    	else
    	{
    		// A null key is replaced with an empty string on the caller's own entity object before
    		// it is wrapped and saved.
    		businessEntity.setBusinessKey("");
    	}
    	
    	if(business == null)
    	{
    		// A new wrapper is made when the key is empty or was never published through this
    		// instance.
    		business = new PublishedBusinessEntity(this, businessEntity);
    	}
    	
    	if(business != null)
    		business.be_publishBusinessEntity();
    	
    	
    	// After the save, the wrapper holds the key the registry returned, so a new entity is
    	// cached under its assigned key; if the save gave nothing back, the wrapper still holds
    	// its earlier key, and an empty key is not cached.
    	key = business.be_getKey();
    	if((key != null) && (key.length() > 0))
    	{
    		m_publishedBusinessEntities.put(key, business);
    	}
    	// Returns the registry's copy when the save produced one, otherwise the entity the wrapper
    	// already held.
    	if(business != null)
    		return business.be_getBusinessEntity();
    	else
    		return null;
    }
    
    /**
     * Reads only the local cache and never queries the registry; a null key, an unknown key or a
     * non-wrapper value gives null.
     */
    public PublishedBusinessEntity getPublishedBusinessEntitity(String key)
    {
    	Object obj = null;
    	if(key != null)
    	{
    		obj = m_publishedBusinessEntities.get(key);
    		if((obj != null) && (obj instanceof PublishedBusinessEntity))
    			return (PublishedBusinessEntity)obj;
    	}
    	return null;
    }
    
    public void publishBusinessService(
    		WSBusinessEntity wsBusinessEntity, 
    		String serviceName, 
    		String description,
    		String[] portTypes, 
    		String[] bindingDescriptions,
    		String[] accessPoints, 
    		String[] tModelKeys) throws Exception
    {
    	String businessKey = wsBusinessEntity.getBusinessKey(); 
    	PublishedBusinessEntity business = null;
    	BusinessService service = null;
    	// A business without a key cannot own services here, so the call returns silently.
    	if((businessKey == null) || (businessKey.length() <= 0))
    		return;
    	
    	business = getPublishedBusinessEntitity(businessKey);
    	if(business == null)
    	{
    		// The wrapper is built from the entity held by the WSBusinessEntity and is cached
    		// without saving the entity itself; later calls for the same key reuse it.
    		business = new PublishedBusinessEntity(this, wsBusinessEntity.getBusinessEntity());
    		m_publishedBusinessEntities.put(businessKey, business);
    	}
    	if(business == null)
    		return;
    	
    	// A null service name makes the whole call a no-op.
    	if(serviceName != null)
    	{
    		service = newBussinessService(serviceName, description);
    		// The wrapper deletes same-named services and then saves this one; mismatched
    		// portTypes and accessPoints lengths make it throw VWException.
    		business.be_publishBusinessService(service, portTypes, bindingDescriptions, accessPoints, tModelKeys);
    	}
    }
    
    public void deleteServiceRelatedTModels(
    		WSBusinessEntity wsBusinessEntity, 
    		String serviceName) throws Exception
    {
    	final String m_method = "deleteServiceRelatedTModels";
    	// Entering and exiting are paired through finally, so the exit is logged even on the early
    	// return for a null or empty name.
    	logger.entering(m_className, m_method);
    	try {
	    	if((serviceName == null) || (serviceName.length() <=0))
	    		return;
	    	
	    	// The single name is wrapped in a one-element array so both overloads share the array
	    	// path.
	    	String[] serviceNames = new String[1];
	    	serviceNames[0] = serviceName;
	    	deleteServiceRelatedTModels(wsBusinessEntity, serviceNames);
    	}
    	finally {
    		logger.exiting(m_className, m_method);
    	}
    }
    
    public void deleteServiceRelatedTModels(
    		WSBusinessEntity wsBusinessEntity, 
    		String[] serviceNames) throws Exception
    {
    	final String m_method = "deleteServiceRelatedTModels";
    	logger.entering(m_className, m_method);
    	try {
	    	// Uses the same get-or-create wrapper steps as publishBusinessService, so a wrapper
	    	// may be cached here for a business never published through this instance.
	    	String businessKey = wsBusinessEntity.getBusinessKey(); 
	    	PublishedBusinessEntity business = null;
	    	if((businessKey == null) || (businessKey.length() <= 0))
	    		return;
	    	
	    	business = getPublishedBusinessEntitity(businessKey);
	    	if(business == null)
	    	{
	    		business = new PublishedBusinessEntity(this, wsBusinessEntity.getBusinessEntity());
	    		m_publishedBusinessEntities.put(businessKey, business);
	    	}
	    	if(business == null)
	    		return;
	    	
	    	// Deletes only the tModels referenced by the binding templates of this business's
	    	// services with these names; the services themselves are left in place.
	    	business.be_deleteServiceRelatedTModels(serviceNames);
    	}
    	finally {
    		logger.exiting(m_className, m_method);
    	}
    }
    
    public void deleteServiceWithSameName(WSBusinessEntity wsBusinessEntity,
    		Vector serviceVector) throws Exception
    {
    	final String m_method = "deleteServiceWithSameName";
    	logger.entering(m_className, m_method);

    	try {
	    	// A business without a key leaves the call with nothing done, although the exit is
	    	// still logged.
	    	String businessKey = wsBusinessEntity.getBusinessKey(); 
	    	PublishedBusinessEntity business = null;
	    	if((businessKey == null) || (businessKey.length() <= 0))
	    		return;
	    	
	    	business = getPublishedBusinessEntitity(businessKey);
	    	if(business == null)
	    	{
	    		business = new PublishedBusinessEntity(this, wsBusinessEntity.getBusinessEntity());
	    		m_publishedBusinessEntities.put(businessKey, business);
	    	}
	    	if(business != null)
	    		business.be_deleteExistingServicesWithSameName(serviceVector);
    	}
    	finally {
    		logger.exiting(m_className, m_method);
    	}
    }
    
    void deleteTModels(String[] names) throws Exception 
    {
      	  final String m_method = "deleteTModels";
      	  logger.entering(m_className, m_method);
      	  try {
	    	Vector keys = null;
	    	// A null or empty name array and a lookup that finds no keys both end the call without
	    	// any registry change.
	    	if((names == null) || (names.length <= 0))
	    		return;
	    	
	    	// Every name is resolved through the registry, up to 100 keys per name, so one name
	    	// can stand for several tModels.
	    	keys = getTModelKeys(names);
	    	if((keys == null) || (keys.size() <= 0))
	    		return;
	    	
	    	// Full details are fetched so that each tModel can be passed to isAuthorized before
	    	// deletion.
	    	TModelDetail tModelDetail = m_uddiProxy.getTModelDetail(keys);
	    	if(tModelDetail == null)
	    		return;
	    	
	    	Vector tModels = tModelDetail.getTModelVector();
	    	Object obj = null;
	    	TModel tModel = null; 
	    	Vector keyVector = new Vector();
	    	for(int i=0; i<tModels.size(); i++)
	    	{
	    		obj = tModels.get(i);
	    		if((obj == null) || !(obj instanceof TModel))
	    			continue;
	    		tModel = (TModel)obj;
	    		// Each check reads the registered info once or twice, so deleting many tModels
	    		// costs that many reads.
	    		if(isAuthorized(tModel))
	    		{
	    			keyVector.add(tModel.getTModelKey());
	    		}
	    	}
	    	if((keyVector != null) && (keyVector.size() > 0))
	    	{
	    		// Only the authorized keys are deleted, in one call; keys that fail the check are
	    		// dropped without notice.
	    		m_uddiProxy.deleteTModel(m_authInfo, keyVector);
	    	}
    	}
    	finally {
    		logger.exiting(m_className, m_method);
    	}
    }
    
    void publishTModel(Vector tModelVector) throws Exception
    {
      	  final String m_method = "publishTModel";
      	  logger.entering(m_className, m_method);
      	  try {
	    	// Does the same work as publishTModels but drops the saved vector, so callers get
	    	// neither keys nor result.
	    	if((m_uddiProxy == null) || (tModelVector == null) || (tModelVector.size()<=0))
	    		return;
	    	
	    	TModelDetail tModelDetail = m_uddiProxy.saveTModel(m_authInfo, tModelVector);
	    	if(tModelDetail == null)
	    		return;
	    	
	    	Vector tModels = tModelDetail.getTModelVector();
	    	if((tModels == null) || (tModels.size()<=0))
	    		return; 
	    	// Every returned tModel is appended, including ones saved before, before the name
	    	// index is updated.
	    	m_publishedTModels.addAll(tModels);
	    	Object obj = null;
	    	TModel tModel = null;
	    	for(int i=0; i<tModels.size(); i++)
	    	{
	    		obj = tModels.get(i);
	    		if((obj == null) || !(obj instanceof TModel))
	    			continue;
	    		tModel = (TModel)obj;
	    		if(tModel.getName() != null)
	    		{
	    			// Indexed by name value; a tModel without a Name is kept in the vector but not
	    			// in the name map.
	    			m_tModels.put(tModel.getName().getValue(), tModel);
	    		}
	    	}
    	}
    	finally {
    		logger.exiting(m_className, m_method);
    	}    	
    }
    
    /**
     * Publish an WSDL TModel
     * @param name name of WSDL
     * @param description description of WSDL
     * @param WSDLURL URL of WSDL
     * @return the key of the published TModel, or null
     * @throws Exception
     */
    public String publishTModel(String name, String description, String WSDLURL) throws Exception
    {
    	final String m_method = "publishTModel";
    	logger.entering(m_className, m_method);
    	
    	try {
	    	// Builds a WSDL tModel and saves it on its own, so the caller gets back the key the
	    	// registry assigned.
	    	TModel tModel = newWSDLTModel(name, description, WSDLURL);
	    	if(tModel == null)
	    		return null;
	    	
	    	Vector tModels = new Vector();
	    	tModels.add(tModel);
	    	
	    	tModels = publishTModels(tModels);
	    	// Exactly one tModel is expected back; a null result, an empty result or more than one
	    	// gives null.
	    	if((tModels == null) || (tModels.size()!=1))
	    		return null;
	    	
	    	Object obj = tModels.get(0);
	    	if((obj == null) || !(obj instanceof TModel))
	    		return null;
	    	
	    	tModel = (TModel)obj;
	    	return tModel.getTModelKey();
       	}
       	finally {
       		logger.exiting(m_className, m_method);
       	}    	
    }

    Vector publishTModels(Vector tModelVector) throws Exception
    {
      	  final String m_method = "publishTModels";
      	  logger.entering(m_className, m_method);
      	  try {
	    	// Returns null when there is no proxy or nothing to save, before any registry call.
	    	if((m_uddiProxy == null) || (tModelVector == null) || (tModelVector.size()<=0))
	    		return null;
	    	
	    	TModelDetail tModelDetail = m_uddiProxy.saveTModel(m_authInfo, tModelVector);
	    	if(tModelDetail == null)
	    		return null;
	    	
	    	Vector tModels = tModelDetail.getTModelVector();
	    	// An empty or null vector from the registry is returned as is, so callers can see null
	    	// or empty.
	    	if((tModels == null) || (tModels.size()<=0))
	    		return tModels; 
	    	m_publishedTModels.addAll(tModels);
	    	Object obj = null;
	    	TModel tModel = null;
	    	for(int i=0; i<tModels.size(); i++)
	    	{
	    		obj = tModels.get(i);
	    		if((obj == null) || !(obj instanceof TModel))
	    			continue;
	    		tModel = (TModel)obj;
	    		if(tModel.getName() != null)
	    		{
	    			m_tModels.put(tModel.getName().getValue(), tModel);
	    		}
	    	}
	    	// The returned vector is the registry's response, holding the saved tModels with their
	    	// assigned keys.
	    	return tModels;
      	  }
		  finally {
		   logger.exiting(m_className, m_method);
		  }
    }

    /**
     * Returns the cache vector itself, so changes a caller makes to it change the cache.
     */
    Vector getPublishedTModel()
    {
    	return m_publishedTModels;
    }
    
    /**
     * A local lookup only; a null name, or a name never saved through this instance, gives null.
     */
    TModel getTModel(String name)
    {
    	TModel tModel = null;
    	if(name != null)
    	{
    		tModel = (TModel)m_tModels.get(name);
    	}
    	return tModel;
    }
    
    /**
     * Get TModelKey
     * @param tModelName
     * @return the key of the TModel, or null if none was found
     * @throws Exception
     */
    String getTModelKey(String tModelName) throws Exception
    {
    	final String m_method = "getTModelKey";
    	logger.entering(m_className, m_method);
    	try {
	    	if(tModelName == null)
	    		return null;
	    	
	    	// A tModel saved through this instance answers without a registry call.
	    	TModel tModel = getTModel(tModelName);
	    	if(tModel != null)
	    		return tModel.getTModelKey();
	    	
	    	FindQualifiers findQualifiers = new FindQualifiers();
	    	Vector qualifier = new Vector();
	    	// The caseSensitiveMatch qualifier makes the registry's name search respect case.
	    	qualifier.add(new FindQualifier("caseSensitiveMatch"));
	    	findQualifiers.setFindQualifierVector(qualifier);
	    	TModelList tModelList = null;
	    	TModelInfos tModelInfos = null;
	    	TModelInfo tModelInfo = null;
	    	String tModelKey = null;
	        
	    	// The final argument asks for a single row, and a key found here is not added to
	    	// m_tModels, so repeated calls query again.
	    	tModelList = m_uddiProxy.findTModel(
	    			tModelName, 
	    			null,
	    			null, 
		    		findQualifiers, 1);
	    	
	    	if(tModelList != null)
	    	{
	    		tModelInfos = tModelList.getTModelInfos();
	    		if(tModelInfos != null)
	    		{
	    			Vector v = tModelInfos.getTModelInfoVector();
	    			// Only the first returned info is used; any other element type leaves the key
	    			// null.
	    			if((v!= null) && (v.size()>0) && (v.get(0) instanceof TModelInfo))
	    				tModelInfo = (TModelInfo)v.get(0);
	    		}
	    		if(tModelInfo != null)
	    		{
	    			tModelKey = tModelInfo.getTModelKey();
	    		}
	    	}
	    	return tModelKey;
    	}
    	finally{
    		logger.exiting(m_className, m_method);
    	}
    }
    
    Vector getTModelKeys(String[] tModelNames) throws Exception
    {
    	final String m_method = "getTModelKeys";
    	logger.entering(m_className, m_method);
    	
    	try {
	    	// Unlike getTModelKey, the local name map is not consulted; every non-null name costs
	    	// one registry search.
	    	if(tModelNames == null)
	    		return null;
	    	
	    	Vector tModelKeysVector = new Vector();
	    	
	    	FindQualifiers findQualifiers = new FindQualifiers();
	    	Vector qualifier = new Vector();
	    	qualifier.add(new FindQualifier("caseSensitiveMatch"));
	    	findQualifiers.setFindQualifierVector(qualifier);
	    	TModelList tModelList = null;
	    	TModelInfos tModelInfos = null;
	    	TModelInfo tModelInfo = null;
	    	String tModelKey = null;
	    	Vector v = null;
	    	
	    	for(int i=0; i<tModelNames.length; i++)
	    	{
	    		if(tModelNames[i] == null)
	    			continue;
	    		// Up to 100 rows per name are requested, and every non-empty key is kept, so a
	    		// name with three matching tModels adds three keys.
	    		tModelList = m_uddiProxy.findTModel(
	    			tModelNames[i], 
	    			null,
	    			null, 
		    		findQualifiers, 100);
	    		
	    		if(tModelList != null)
	    		{
	    			tModelInfos = tModelList.getTModelInfos();
	    			if(tModelInfos != null)
	    			{
	    				v = tModelInfos.getTModelInfoVector();
	    				if((v!= null) && (v.size()>0))
	    					for(int j=0; j< v.size(); j++)
	    					{
	    						if((v.get(j) != null) && (v.get(j) instanceof TModelInfo))
	    						{
	    							tModelInfo = (TModelInfo)v.get(j);
	    							if(tModelInfo != null)
	    							{
	    								tModelKey = tModelInfo.getTModelKey();
	    								if((tModelKey != null) && (tModelKey.length() > 0))
	    								{
	    									tModelKeysVector.add(tModelKey);
	    								}
	    							}
	    						}
	    					}
	    			}
	    		}
	    	}
	    	// No keys at all gives null rather than an empty vector, which deleteTModels treats as
	    	// nothing to delete.
	    	if(tModelKeysVector.size() <= 0)
	    		return null;
	    	else
	    		return tModelKeysVector;
    	}
    	finally {
    		logger.exiting(m_className, m_method);
    	}
    }		

	/**
	 * Holds one business entity, its key and its first name, and runs the saves, lookups and
	 * deletes for that business and its services through the registry's proxy.
	 */
	class PublishedBusinessEntity
	{
		protected final static String m_className = "WSUDDIPublishingRegistry.PublishedBusinessEntity"; 
		
		/**
		 * The registry, proxy and auth info are read again from the outer instance's registry, not
		 * copied from the outer fields.
		 */
		WSUDDIPublishingRegistry m_publishingRegistry = null;
		WSUDDIRegistry m_registry = null;
		RegistryProxy m_uddiProxy = null;
		AuthInfo m_authInfo = null;
		String  m_name = null;
		/**
		 * Replaced by the registry's copy after a save, and by a fresh copy on each lookup in
		 * be_findExistingServiceKeysByName.
		 */
		BusinessEntity m_businessEntity = null;
		/**
		 * Set from the entity at construction and after a save; the refresh in
		 * be_findExistingServiceKeysByName does not change it.
		 */
		String m_key = null;

		PublishedBusinessEntity(WSUDDIPublishingRegistry registry, BusinessEntity businessEntity) 
			throws Exception
		{
			final String m_method = "Ctor";
			logger.entering(m_className, m_method);
			
			try {
				String key = null;
				Vector v = null;
			
				m_publishingRegistry = registry;
				if(m_publishingRegistry != null)
					m_registry = m_publishingRegistry.m_registry;
				// Without a registry the constructor returns with the proxy and entity unset, so
				// be_publishBusinessEntity later returns null.
				if(m_registry == null)
					return;
	    		
				m_uddiProxy = m_registry.getUDDIProxy();
				m_authInfo = m_registry.getAuthInfo();
				
				if(businessEntity != null)
				{
					key = businessEntity.getBusinessKey();
					// A null key is replaced with an empty string on the caller's entity, so the
					// caller sees the change.
					if(key == null)
					{
						key = new String("");
						businessEntity.setBusinessKey(key);
					}
					m_businessEntity = businessEntity;
				}
				
				if(m_businessEntity != null)
				{
					v = m_businessEntity.getNameVector();
					// Only the first Name entry is used; a missing or non-Name entry leaves m_name
					// null.
					if((v != null) && (v.size()>0) && (v.get(0) != null) && (v.get(0) instanceof Name))
					{
						m_name = ((Name)v.get(0)).getValue();
					}
					m_key = m_businessEntity.getBusinessKey();
				}
			}
			finally
			{
				logger.exiting(m_className, m_method);
			}
		}
		
        public BusinessEntity be_publishBusinessEntity() throws Exception
        {
        	final String m_method = "be_publishBusinessEntity";
        	logger.entering(m_className, m_method);
        	
        	try {
        		
	    		// A wrapper built without a registry or entity has nothing to save.
	    		if((m_uddiProxy == null) || (m_businessEntity == null))
	    			return null;
	    		
                Vector v = new Vector();
                v.add(m_businessEntity);
                
                // The process trust store is selected only around the save call, and the default
                // store is restored right after the call returns.
                WSValidateServerCertificate.useProcessTrustStore();
                BusinessDetail businessDetail = m_uddiProxy.saveBusiness(m_authInfo, v);
                WSValidateServerCertificate.useDefaultTrustStore();
                
	    		Object obj = null;
	    		String key = null;
	    		BusinessEntity business = null;
	    		if(businessDetail == null)
	    			return null;
	    	
	    		Vector businessVector = businessDetail.getBusinessEntityVector();
	    	
	    		if((businessVector == null) || (businessVector.size()<=0))
	    			return null;
	    	
	    		obj = businessVector.get(0);
	    		if((obj == null) || !(obj instanceof BusinessEntity))
	    			return null;
	    	
	    		// The registry's copy replaces the local entity, so m_key now holds the key the
	    		// registry assigned.
	    		m_businessEntity = (BusinessEntity)obj;
	    		m_key = m_businessEntity.getBusinessKey();
	    		Vector names = m_businessEntity.getNameVector();
	    		if((names != null) && (names.get(0) != null) && (names.get(0) instanceof Name))
	    		{
	    			// The name is trimmed here, while the constructor keeps it untrimmed.
	    			m_name = ((Name)names.get(0)).getValue().trim();
	    		}
	    		
	    		return m_businessEntity;
        	}
        	finally {
        		logger.exiting(m_className, m_method);
        	}
        }
        
        public BusinessEntity be_getBusinessEntity()
        {
        	return m_businessEntity;
        }
        
        public String be_getName()
        {
        	return m_name;
        }
        
        public String be_getKey()
        {
        	return m_key;
        }
    	        
        public Vector be_findExistingServiceKeysByName(BusinessService service) throws Exception
        {
        	final String m_method = "be_findExistingServiceKeysByName";
        	logger.entering(m_className, m_method);
        	
        	try {
        		
	    		String name = null;
	    		Vector v = service.getNameVector();
	    		// The search uses only the first Name of the given service; with no name there is
	    		// nothing to match, and null is returned.
	    		if((v != null) && (v.size()>0) && (v.get(0) != null) && (v.get(0) instanceof Name))
	    		{
	    			name = ((Name)v.get(0)).getValue();
	    		}
	    		if(name == null)
	    			return null;
	    		
            	// The locally held entity is refreshed from the registry first, so services added
            	// since the last publish are seen.
            	WSBusinessEntity current = m_registry.findBusinessByKey(m_key);
            	// When the lookup fails or returns no entity, the older local copy is searched
            	// instead.
            	if((current != null) && (current.getBusinessEntity() != null))
            		m_businessEntity = current.getBusinessEntity();
            	BusinessServices services = m_businessEntity.getBusinessServices();
            	if(services == null)
            		return null;
	    		
	    		String aName = null;
	    		Object obj = null;
	    		BusinessService s = null;
	    		Vector matchedServices = new Vector();
	    		
	            Vector serviceVector = services.getBusinessServiceVector();
	            if((serviceVector == null) || (serviceVector.size() <= 0))
	            	return null;
	            for(int i=0; i<serviceVector.size(); i++)
	            {
	            	obj = serviceVector.get(i);
	            	if((obj == null) || !(obj instanceof BusinessService))
	            		continue;
	            	s = (BusinessService)obj;
	        		v = s.getNameVector();
	        		if((v != null) && (v.size()>0) && (v.get(0) != null) && (v.get(0) instanceof Name))
	        		{
	        			aName = ((Name)v.get(0)).getValue();
	        		}
	        		// Names must match exactly, including case.
	        		if((aName != null) && (aName.compareTo(name) == 0))
	        		{
	        			// Service keys are collected, not service objects, ready for a
	        			// deleteService call.
	        			matchedServices.add(s.getServiceKey());
	        		}
	            }
	            if(matchedServices.size() <= 0)
	            	return null;
	            return matchedServices;
        	}
        	finally {
        		logger.exiting(m_className, m_method);
        	}
        }
        
        public Vector be_findExistingServiceKeysByName(Vector services) throws Exception
        {
        	final String m_method = "be_findExistingServiceKeysByName";
        	logger.entering(m_className, m_method);
        	
        	try {
	    		if((services == null) || (services.size() == 0))
	    			return null;
	    		
	    		Object obj = null;
	    		Vector keys = null;
	    		Vector allKeys = new Vector();
	    		
	    		for(int i=0; i<services.size(); i++)
	    		{
	    			obj = services.get(i);
	    			if((obj == null) || !(obj instanceof BusinessService))
	    				continue;
	    			// Each service triggers its own registry refresh and name search.
	    			keys = be_findExistingServiceKeysByName((BusinessService)obj);
	    			if((keys != null) && (keys.size() > 0))
	    				allKeys.addAll(keys);
	    		}
	    		if(allKeys.size() <= 0)
	    			return null;
	    		else
	    			return allKeys;
        	}
        	finally {
          		logger.exiting(m_className, m_method);
        	}
        }
        
        public void be_deleteExistingServicesWithSameName(Vector services) throws Exception
        {
        	final String m_method = "be_deleteExistingServicesWithSameName";
        	logger.entering(m_className, m_method);
        	
        	try {
	        	Vector keys = be_findExistingServiceKeysByName(services);
	        	if((keys != null) && (keys.size() > 0))
	        	{
	        		// All matched services are removed in one delete call before any new save.
	        		m_uddiProxy.deleteService(m_authInfo, keys);
	        	}
        	}
        	finally {
        		logger.exiting(m_className, m_method);
        	}
        }
        
        public void be_publishBusinessService(BusinessService service) throws Exception
        {
        	final String m_method = "be_publishBusinessService";
        	logger.entering(m_className, m_method);
        	
        	try {
	            Vector serviceVector = new Vector();
	            serviceVector.add(service);
	            // Same-named services are deleted before the save; deleting afterwards would find
	            // and remove the newly saved service too.
	            be_deleteExistingServicesWithSameName(serviceVector);
	            // A key left on the service could name one of the services just deleted, so it is
	            // cleared before saving.
	            if(service.getServiceKey() != null)
	            	service.setServiceKey(null);
	            m_uddiProxy.saveService(m_authInfo, serviceVector);
        	}
        	finally {
        		logger.exiting(m_className, m_method);
        	}
        }
        
        public TModelInstanceDetails be_newTModelInstanceDetails(String tModelKey)
        {
        	final String m_method = "be_newTModelInstanceDetails";
        	logger.entering(m_className, m_method);
        	
        	try {
	        	// Wraps one instance info that refers to the given tModel key; a binding template
	        	// gets this as its tModel reference.
	        	TModelInstanceDetails details = new TModelInstanceDetails();
	        	TModelInstanceInfo info = new TModelInstanceInfo(tModelKey);
	        	details.addTModelInstanceInfo(info);
	        	return details;
        	}
        	finally {
        		logger.exiting(m_className, m_method);
        	}
        }
        
		public void be_publishBusinessService(BusinessService service,
                String[] portTypes, String[] bindingDescriptions, String[] accessPoints, String[] tModelKeys)
                throws Exception
        {
        	final String m_method = "be_publishBusinessService";
        	logger.entering(m_className, m_method);
        	try
        	{
        		int i;
                
                // Invalid input is rejected here, before any existing service is deleted.
                if ((service == null) || (portTypes == null) || accessPoints == null || (portTypes.length != accessPoints.length)) {
                	throw new VWException("filenet.ws.api.uddi.invalidParameters", "Invalid parameters");
  
                }
                Vector serviceVector;
                serviceVector = new Vector();
                serviceVector.add(service);
                // Deletion runs only after the checks above pass, so a rejected call leaves the
                // existing services in place.
                be_deleteExistingServicesWithSameName(serviceVector);
                // The key is cleared and the service is tied to this wrapper's m_key before the
                // binding templates are built.
                service.setServiceKey("");
                service.setBusinessKey(m_key);
                Vector v = new Vector();
 
                String portTypeName;
                TModelInstanceDetails details;
                BindingTemplates bindingTemplates = new BindingTemplates();
                BindingTemplate bindingTemplate = null;
                // Index i selects a port type, access point, tModel key and description at once.
                // For portTypes {"A", null, "C"}, only indexes 0 and 2 produce binding templates,
                // using tModelKeys[0] and tModelKeys[2].
                for (i = 0; i < portTypes.length; i++)
                {
                    portTypeName = portTypes[i];
                    
                    if ((portTypes[i] == null) || (accessPoints[i] == null))
                    {
                        continue;
                    }
                    
                   	// tModelKeys must hold an entry at every index where both the port type and
                   	// the access point are non-null.
                   	details = be_newTModelInstanceDetails(tModelKeys[i]);
                    
                    bindingTemplate = new BindingTemplate();
                    // Each access point is recorded with the URL type "http".
                    bindingTemplate.setAccessPoint(new AccessPoint("http", accessPoints[i]));
                    bindingTemplate.setTModelInstanceDetails(details);
                    
                    v = new Vector();
                    // bindingDescriptions may be shorter than portTypes, and entries past its end
                    // or null entries simply leave the template without a description; the array
                    // itself must not be null once a template is built.
                    if ((i < bindingDescriptions.length) && (bindingDescriptions[i] != null))
                    {
                        v.add(new Description(bindingDescriptions[i]));
                        bindingTemplate.setDescriptionVector(v);
                    }
                    bindingTemplates.addBindingTemplate(bindingTemplate);
                    
                }

                // Any binding templates already on the service are replaced by the ones built
                // here.
                service.setBindingTemplates(bindingTemplates);

                if(logger.isFinest())
                	logger.finest(m_className, m_method, "Save service...");
                // The same vector used for the delete is saved, so the registry assigns the new
                // service key.
                m_uddiProxy.saveService(m_authInfo, serviceVector);
                if(logger.isFinest())
                	logger.finest(m_className, m_method, "Service saved");
        	}
        	finally{
        		logger.exiting(m_className, m_method);
        	}
        }        

        public void be_publishBusinessService(Vector serviceVector) throws Exception
        {
        	final String m_method = "be_publishBusinessService";
        	logger.entering(m_className, m_method);
        	
        	try {
	    		// Deletion by name runs first, for the same reason as in the single-service
	    		// overload.
	    		be_deleteExistingServicesWithSameName(serviceVector);
	    		
	    		Object obj = null;
	    		BusinessService service = null;
	    		for(int i=0; i<serviceVector.size(); i++)
	    		{
	    			obj = serviceVector.get(i);
	    			if((obj == null) || !(obj instanceof BusinessService))
	    				continue;
	    			service = (BusinessService)obj;
	    			// Every service in the vector gets an empty key and this business's key; other
	    			// element types are left as they are but are still passed to saveService.
	    			service.setServiceKey("");
	    			service.setBusinessKey(m_key);
	    		}
	    		
	            m_uddiProxy.saveService(m_authInfo, serviceVector);        		
        	}
        	finally {
        		logger.exiting(m_className, m_method);
        	}
        }
        
        public Vector be_getServicesWithSameName(BusinessService service) throws Exception
        {
        	final String m_method = "be_getServicesWithSameName";
        	logger.entering(m_className, m_method);
        	
        	try {
	    		// A null service or one without a first Name gives null.
	    		if(service == null)
	    			return null;

	    		String name = null;
	    		Vector v = service.getNameVector();
	    		if((v != null) && (v.size()>0) && (v.get(0) != null) && (v.get(0) instanceof Name))
	    		{
	    			name = ((Name)v.get(0)).getValue();
	    		}
	    		if(name == null)
	    			return null;
	    		else
	    			return be_getServicesWithSameName(name);
        	}
        	finally {
        		logger.exiting(m_className, m_method);
        	}
        }
        
        /**
         * Get BusinessServices with name specified
         * @param name the name of businessService to be inquired
         * @return Vector the vector of BusinessService found, or null
         * @throws Exception
         */
        public Vector be_getServicesWithSameName(String name) throws Exception
        {
        	final String m_method = "be_getServicesWithSameName";
        	logger.entering(m_className, m_method);  
        	
        	try {
        		
	    		Vector v = null;
	    		if(name == null)
	    			return null;
	    		
            	// Unlike be_findExistingServiceKeysByName, this search uses the locally held
            	// entity without refreshing it, so it sees services only as of the last save or
            	// refresh.
            	BusinessServices services = m_businessEntity.getBusinessServices();
            	if(services == null)
            		return null;
	    		
	    		String aName = null;
	    		Object obj = null;
	    		BusinessService s = null;
	    		Vector matchedServices = new Vector();
	    		
	            Vector serviceVector = services.getBusinessServiceVector();
	            if((serviceVector == null) || (serviceVector.size() <= 0))
	            	return null;
	            for(int i=0; i<serviceVector.size(); i++)
	            {
	            	obj = serviceVector.get(i);
	            	if((obj == null) || !(obj instanceof BusinessService))
	            		continue;
	            	s = (BusinessService)obj;
	        		v = s.getNameVector();
	        		if((v != null) && (v.size()>0) && (v.get(0) != null) && (v.get(0) instanceof Name))
	        		{
	        			aName = ((Name)v.get(0)).getValue();
	        		}
	        		// Names must match exactly, including case, and whole BusinessService objects
	        		// are returned.
	        		if((aName != null) && (aName.compareTo(name) == 0))
	        		{
	        			matchedServices.add(s);
	        		}
	            }
	            if(matchedServices.size() <= 0)
	            	return null;
	            return matchedServices;
        	}
        	finally {
        		logger.exiting(m_className, m_method);
        	}
        }
        
        public Vector be_getServicesWithSameName(Vector serviceVector) throws Exception
        {
        	final String m_method = "be_getServicesWithSameName";
        	logger.entering(m_className, m_method);
        	
        	try {
	    		// Results for every service in the vector are joined, and null is returned when
	    		// nothing matched.
	    		if((serviceVector == null) || (serviceVector.size() == 0))
	    			return null;
	        	Vector all = new Vector();
	        	Vector services = null;
	        	for(int i=0; i<serviceVector.size(); i++)
	        	{
	    			Object obj = serviceVector.get(i);
	    			if((obj == null) || !(obj instanceof BusinessService))
	    				continue;
	        		services = be_getServicesWithSameName((BusinessService)obj);
	        		if((services != null) && (services.size() > 0))
	        			all.addAll(services);
	        	}	        	
	        	if((all == null) || (all.size() <= 0))
	        		return null;
	        	return all; 
        	}
        	finally {
        		logger.exiting(m_className, m_method);
        	}
        }
        
        /**
         * Get BusinessSerivces with same name
         * @param serviceNames the names of businessService to be inquired
         * @return Vector the vector of BusinessService found
         * @throws Exception
         */
        public Vector be_getServicesWithSameName(String[] serviceNames) throws Exception
        {
        	final String m_method = "be_getServicesWithSameName";
        	logger.entering(m_className, m_method);
        	
        	try {
	    		// Null names in the array are skipped, and the matches for all names are joined
	    		// into one vector.
	    		if((serviceNames == null) || (serviceNames.length == 0))
	    			return null;
	    		
	        	Vector all = new Vector();
	        	Vector services = null;
	        	
	        	for(int i=0; i<serviceNames.length; i++)
	        	{	
	        		if(serviceNames[i] == null)
	        			continue;
	        		services = be_getServicesWithSameName(serviceNames[i]);
	        		if((services != null) && (services.size() > 0))
	        			all.addAll(services);
	        	}	        	
	        	if((all == null) || (all.size() <= 0))
	        		return null;
	        	return all; 
        	}
        	finally {
        		logger.exiting(m_className, m_method);
        	}
        }
        
        public Vector be_getTModelKeysFromServices(Vector serviceVector) 
        	throws Exception
        {
        	final String m_method = "be_getTModelKeysFromServices";
        	logger.entering(m_className, m_method);
        	
        	try {
	        	// The given services are looked up again by name, so a caller can pass service
	        	// objects that hold only a name.
	        	Vector services = be_getServicesWithSameName(serviceVector);
	        	if((services == null) || (services.size() == 0))
	        		return null;
	        	BusinessService service = null;
	        	Vector keys = new Vector();
	        	String key = null;
	    		
	    		BindingTemplates bindingTemplates = null;
	    		BindingTemplate bindingTemplate = null;
	    		Vector bindingTemplateVector = null;
	    		TModelInstanceDetails instDetails = null;
	    		TModelInstanceInfo instInfo = null;
	    		Object obj = null;
	    		Vector instInfoVector = null;
	    		
	    		// Walks each service's binding templates and their tModel instance infos,
	    		// collecting every non-empty tModel key.
	    		for(int i=0; i<services.size(); i++)
	    		{
	    			obj = services.get(i);
	    			if((obj == null) || !(obj instanceof BusinessService))
	    				continue;
	    			service = (BusinessService)obj;
	    			bindingTemplates = service.getBindingTemplates();
	    			if(bindingTemplates == null)
	    				continue;
	    			bindingTemplateVector = bindingTemplates.getBindingTemplateVector();
	    			if((bindingTemplateVector == null) || (bindingTemplateVector.size() == 0))
	    				continue;
	    			for(int j=0; j<bindingTemplateVector.size(); j++)
	    			{
	    				obj = bindingTemplateVector.get(j);
	    				if((obj == null) || !(obj instanceof BindingTemplate))
	    					continue;
	    				bindingTemplate = (BindingTemplate)obj;
	    				instDetails = bindingTemplate.getTModelInstanceDetails();
	    				if(instDetails == null)
	    					continue;
	    				instInfoVector = instDetails.getTModelInstanceInfoVector();
	    				if((instInfoVector == null) || (instInfoVector.size() == 0))
	    					continue;
	    				for(int k=0; k<instInfoVector.size(); k++)
	    				{
	    					obj = instInfoVector.get(k);
	    					if((obj == null) || !(obj instanceof TModelInstanceInfo))
	    						continue;
	    					instInfo = (TModelInstanceInfo)obj;
	    					key = instInfo.getTModelKey();
	    					if((key != null) && (key.length()>0))
	    					{
	    						// Keys are not deduplicated, so a tModel referenced by several
	    						// bindings appears several times.
	    						keys.add(key);
	    					}
	    				}
	    			}
	    		}
	    		if(keys.size() <= 0)
	    			return null;
	    		else
	    			return keys;
        	}
        	finally {
        		logger.exiting(m_className, m_method);
        	}
        }
        
        public void be_deleteServiceRelatedTModels(Vector serviceVector) throws Exception
        {
        	final String m_method = "be_deleteServiceRelatedTModels";
        	logger.entering(m_className, m_method);
        	
        	try {
	        	// The services are resolved by name here and again inside
	        	// be_getTModelKeysFromServices, so each name is matched twice.
	        	Vector services = be_getServicesWithSameName(serviceVector);
	        	
	        	Vector tmodelKeys = be_getTModelKeysFromServices(services);
	        	if((tmodelKeys != null) && (tmodelKeys.size()>0))
	        	{
	        		// Only the referenced tModels are deleted; the services and their binding
	        		// templates stay in the registry.
	        		m_uddiProxy.deleteTModel(m_authInfo, tmodelKeys);
	        	}
        	}
        	finally {
        		logger.exiting(m_className, m_method);
        	}        	
        }
        
        public void be_deleteServiceRelatedTModels(String[] serviceNames) throws Exception
        {
        	final String m_method = "be_deleteServiceRelatedTModels";
        	logger.entering(m_className, m_method);
        	
        	try {
	        	Vector services = be_getServicesWithSameName(serviceNames);
	        	// When no service matches any of the names, the call returns before any tModel
	        	// lookup or delete.
	        	if((services == null) || (services.size() == 0))
	        		return;
	        	
	        	Vector tmodelKeys = be_getTModelKeysFromServices(services);
	        	if((tmodelKeys != null) && (tmodelKeys.size()>0))
	        	{
	        		// All collected tModel keys go to the registry in one delete call.
	        		m_uddiProxy.deleteTModel(m_authInfo, tmodelKeys);
	        	}
        	}
           	finally {
        		logger.exiting(m_className, m_method);
        	}           	
        }
	}
}
