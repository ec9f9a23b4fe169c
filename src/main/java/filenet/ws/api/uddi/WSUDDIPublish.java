package filenet.ws.api.uddi;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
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
import org.apache.juddi.datatype.response.TModelDetail;
import org.apache.juddi.datatype.response.TModelInfo;
import org.apache.juddi.datatype.response.TModelInfos;
import org.apache.juddi.datatype.response.TModelList;
import org.apache.juddi.datatype.service.BusinessService;
import org.apache.juddi.datatype.service.BusinessServices;
import org.apache.juddi.datatype.tmodel.TModel;
import org.apache.juddi.proxy.RegistryProxy;

public class WSUDDIPublish {
	
	protected static Logger logger = Logger.getLogger("filenet.ws.api.uddi");
	
	protected static final String m_className = "WSUDDIPublish";
	
	private PublishingRegistry[] m_publishingRegistries = null;
	
	private Vector m_publishignRegistyVector = null;
	
	
	public WSUDDIPublish() {
		// Default constructor 
	}
	
	/**
	 * Null entries in the array are skipped; a null array leaves the instance with no registries.
	 */
	public WSUDDIPublish(WSUDDIRegistry[] registries) throws Exception {
		addRegistries(registries);
	}
	
	/**
	 * Rebuilds the array snapshot from the vector after each add, so the publish loops always see
	 * every registry added so far.
	 */
	public void addRegistry(WSUDDIRegistry registry) throws Exception {
		if (registry != null) {
			if (m_publishignRegistyVector == null) {
				m_publishignRegistyVector = new Vector();
			}
			
			m_publishignRegistyVector.add(new PublishingRegistry(registry));
			
			if (m_publishignRegistyVector.size() > 0) {
				m_publishingRegistries = new PublishingRegistry[m_publishignRegistyVector.size()];
				m_publishignRegistyVector.toArray(m_publishingRegistries);
			}
		}
	}

	
	public void addRegistries(WSUDDIRegistry[] registries) throws Exception {
		if (registries == null) {
			return;
		}
		
		if (m_publishignRegistyVector == null) {
			m_publishignRegistyVector = new Vector();
		}
		
		if (registries.length > 0) {
			for (int i = 0; i < registries.length; ++i) {
				if (registries[i] != null) {
					m_publishignRegistyVector.add(new PublishingRegistry(registries[i]));
				}
			}
			if (m_publishignRegistyVector.size() > 0) {
				m_publishingRegistries = new PublishingRegistry[m_publishignRegistyVector.size()];
				m_publishignRegistyVector.toArray(m_publishingRegistries);
			}
		}
	}
	

	
	/**
	 * create a businessEntity with name and description
	 * @param name
	 * @param description
	 * @return
	 */
	public BusinessEntity newBussinessEntity (String name, String description) {
		BusinessEntity businessEntity = new BusinessEntity();
		
		//set name
		Vector v = new Vector();
		v.add(new Name(name));
		businessEntity.setNameVector(v);
		
		// set description
		v = new Vector();
		v.add(new Description(description));
		businessEntity.setDescriptionVector(v);
		
		return businessEntity;
	}
	
	/**
	 * create a businessService with name and description
	 * @param name
	 * @param description
	 * @return
	 */
	public BusinessService newBussinessService (String name, String description) {
		BusinessService businessService = new BusinessService();
		Name aName = null;
		
		//set name
		String language = Locale.getDefault().getLanguage();
		if (language != null && language.length() > 0) {
			aName = new Name(name, language);
		}
		else {
			aName = new Name(name);
		}
		Vector v = new Vector();
		v.add(aName);
		businessService.setNameVector(v);
		
		// set description
		v = new Vector();
		v.add(new Description(description));
		businessService.setDescriptionVector(v);
		
		return businessService;
	}
	
	/**
	 * publish a businessService. The businessService contains
	 * a set of bindingTemplate. A bindingTemplate contains a set of
	 * tModel instances and an access point. The tModel instances provide
	 * references to all port types supported under a web service.
	 * @param name
	 * @param description
	 * @param portTypes
	 * @param bindingDescriptions
	 * @param accessPoints
	 * @throws Exception
	 */
	public void publishBussinessService(String name, String description, 
			String[] portTypes, String[] bindingDescriptions,String[] accessPoints) 
		throws Exception {
		BusinessService service = newBussinessService(name, description);
		Object obj = null;
		Exception exception = null;
		
		// Every registry is tried even if an earlier one fails; only the last exception is
		// rethrown after the loop. Throws NullPointerException if no registry was ever added.
		for (int i = 0; i < m_publishingRegistries.length; ++i) {
			try {
				if (m_publishingRegistries[i] != null) {
					m_publishingRegistries[i].reg_publishBusinessService(service, portTypes, bindingDescriptions, accessPoints);
				}
			}
			catch (Exception ex) {
				exception = ex;
			}
		}
		
		if (exception != null) {
			throw exception;
		}
	}
	
	/**
	 * Delete tModels with the same names from UDDI
	 * @param names
	 * @throws Exception
	 */
	public void deleteTModels(String[] names) throws Exception {
		Object obj = null;
		Exception exception = null;
		
		for (int i = 0; i < m_publishingRegistries.length; ++i) {
			try {
				if (m_publishingRegistries[i] != null) {
					m_publishingRegistries[i].reg_deleteTModels(names);
				}
			}
			catch (Exception ex) {
				exception = ex;
			}
		}
		
		if (exception != null) {
			throw exception;
		}
	}
	
	/**
	 * Publish a tModel with the specified name, description and WSDL link to UDDI
	 * @param name
	 * @param description
	 * @param wsdlURL
	 * @throws Exception
	 */
	public void publishTModel(String name, String description, String wsdlURL) throws Exception {
		String[] names = new String[1];
		String[] descriptions = new String[1];
		String[] wsdlURLs = new String[1];
		
		names[0] = name;
		descriptions[0] = description;
		wsdlURLs[0] = wsdlURL;
		
		publishTModels(names, descriptions, wsdlURLs);
	}
	
	/**
	 * Publish a set of tModels with the names, descriptions and WSDL link to UDDI
	 * The arrays below have the same number of elements, and tModels are created
	 * accordingly.
	 * @param names
	 * @param descriptions
	 * @param wsdlURLs
	 * @throws Exception
	 */
	public void publishTModels(String[] names, String[] descriptions, String[] wsdlURLs)
		throws Exception {
		
		String m_method = "publishTModels";
		// Same-named tModels owned by this user are removed from every registry before the new
		// ones are saved, so republishing replaces rather than duplicates; this runs only when the
		// arrays below match.
		if (names != null && wsdlURLs != null && names.length == wsdlURLs.length) {
			deleteTModels(names);
			String name = null;
			String description = null;
			String wsdlURL = null;
			Vector v = new Vector();
			
			for (int i = 0; i < names.length; ++i) {
				name = names[i];
				wsdlURL = wsdlURLs[i];
				// descriptions may be shorter than names; missing entries get a null description.
				// A null descriptions array is not handled here.
				if (i < descriptions.length) {
					description = descriptions[i];
				}
				else {
					description = null;
				}
			
				v.add(newWSDLTModel(name, description, wsdlURL));
			}

			Object obj = null;
			Exception exception = null;
			
			for (int i = 0; i < m_publishingRegistries.length; ++i) {
				try {
					if (m_publishingRegistries[i] != null) {
						m_publishingRegistries[i].reg_publishTModel(v);
					}
				}
				catch (Exception ex) {
					if (logger.isFinest()) {
						logger.finest(m_className, m_method, "Failed to publish tModels to " + m_publishingRegistries[i].m_registry.getName());
					}
					exception = ex;
					logger.throwing(m_className, m_method, ex);
				}
			}
			
			if (exception != null) {
				throw exception;
			}
		}
	}
	
	/**
	 * publish a business entity
	 * @param businessEntity
	 * @throws Exception
	 */
	public void publishBusinessEntity(BusinessEntity businessEntity) 
		throws Exception {
		Object obj = null;
		Exception exception = null;
		
		for (int i = 0; i < m_publishingRegistries.length; ++i) {
			try {
				if (m_publishingRegistries[i] != null) {
					m_publishingRegistries[i].reg_publishBusinessEntity(businessEntity);
				}
				
			}
			catch (Exception ex) {
				exception = ex;
			}
		}
		
		if (exception != null) {
			throw exception;
		}
	}
	
	public void deleteServicesWithSameName(Vector serviceVector) 
		throws Exception {
		
		Object obj = null;
		Exception exception = null;
		
		for (int i = 0; i < m_publishingRegistries.length; ++i) {
			try {
				if (m_publishingRegistries[i] != null) {
					m_publishingRegistries[i].reg_deleteServiceWithSameName(serviceVector);
				}
				
			}
			catch (Exception ex) {
				exception = ex;
			}
		}
		
		if (exception != null) {
			throw exception;
		}
	}
	
	public void publishBusinessService(Vector serviceVector) 
		throws Exception {
		Object obj = null;
		Exception exception = null;
		
		for (int i = 0; i < m_publishingRegistries.length; ++i) {
			try {
				if (m_publishingRegistries[i] != null) {
					m_publishingRegistries[i].reg_publishBusinessService(serviceVector);
				}
				
			}
			catch (Exception ex) {
				exception = ex;
			}
		}
		
		if (exception != null) {
			throw exception;
		}
	}
	
	
	public void deleteServiceRelatedTModels(Vector serviceVector)
		throws Exception {
		Object obj = null;
		Exception exception = null;
		
		for (int i = 0; i < m_publishingRegistries.length; ++i) {
			try {
				if (m_publishingRegistries[i] != null) {
					m_publishingRegistries[i].reg_deleteServiceRelatedTModels(serviceVector);
				}
				
			}
			catch (Exception ex) {
				exception = ex;
			}
		}
		
		if (exception != null) {
			throw exception;
		}
	}
	
	/**
	 * Delete the tModels referenced by the published services with the input service name.
	 * @param serviceName a service under investigation
	 * @throws Exception
	 */
	public void deleteServiceRelatedTModels(String serviceName)
		throws Exception {
	
		String[] names = new String[1];
		names[0] = serviceName;
		deleteServiceRelatedTModels(names);
	}
	
	/**
	 * Delete the tModels referenced by the published services with the input service names.
	 * @param serviceNames an array of services under investigation
	 * @throws Exception
	 */
	public void deleteServiceRelatedTModels(String[] serviceNames)
		throws Exception {
		Object obj = null;
		Exception exception = null;
		
		for (int i = 0; i < m_publishingRegistries.length; ++i) {
			try {
				if (m_publishingRegistries[i] != null) {
					m_publishingRegistries[i].reg_deleteServiceRelatedTModels(serviceNames);
				}
				
			}
			catch (Exception ex) {
				exception = ex;
			}
		}
		
		if (exception != null) {
			throw exception;
		}
	}
	
	/**
	 * Create a tModel reference to a WSDL.
	 * @param name
	 * @param description
	 * @param WSDLURL
	 * @return a tModel reference to a WSDL.
	 */
	public TModel newWSDLTModel(String name, String description, String WSDLURL) {
		Vector v = new Vector();
		TModel tModel = new TModel();
		tModel.setName(name);
		
		
		v.add(new Description(description));
		tModel.setDescriptionVector(v);
		
		OverviewDoc overviewDoc = new OverviewDoc();
		overviewDoc.setOverviewURL(WSDLURL);
		v = new Vector();
		v.add(new Description("WSDL link"));
		overviewDoc.setDescriptionVector(v);
		
		tModel.setOverviewDoc(overviewDoc);
		// An empty key makes the registry create a new tModel instead of updating one.
		tModel.setTModelKey("");			// An empty key marks this as a new tModel
		
		// Classifies the tModel in the uddi-org:types taxonomy with the value wsdlSpec, marking
		// the overview URL as a WSDL document.
		KeyedReference keyedReference = new KeyedReference("UUID:C1ACF26D-9672-4404-9D70-39B756E62AB4", 
				"uddi-org:types", "wsdlSpec");
		
		CategoryBag catBag = new CategoryBag();
		catBag.addKeyedReference(keyedReference);
		tModel.setCategoryBag(catBag);
		
		return tModel;
	}
	
	public void publishBindingTemplate(String[] portTypes, String[] accessPointURL) {
		
	}
	
	/**
	 * Publish a vector of tModels (or set of similar objects).
	 * @param tModelVector
	 * @throws Exception
	 */
	public void publishTModel(Vector tModelVector) throws Exception {
		Object obj = null;
		Exception exception = null;
		
		// Reset all the tModels, so they are new to UDDI
		for (int i = 0; i < tModelVector.size(); ++i) {
			obj = tModelVector.get(i);
			if (obj != null && (obj instanceof TModel)) {
				((TModel) obj).setTModelKey("");
			}
		}
		
		for (int i = 0; i < m_publishingRegistries.length; ++i) {
			try {
				if (m_publishingRegistries[i] != null) {
					m_publishingRegistries[i].reg_publishTModel(tModelVector);
				}
				
			}
			catch (Exception ex) {
				exception = ex;
			}
		}
		
		if (exception != null) {
			throw exception;
		}
	}
	
	
	/**
	 * Per-registry state: connection, credentials, the business entities published through it
	 * keyed by business key, and the tModels it saved, kept both as a list and by name.
	 */
	class PublishingRegistry {
		WSUDDIRegistry m_registry = null;
		RegistryProxy m_uddiProxy = null;
		String m_username = null;
		AuthInfo m_authInfo = null;
		Hashtable m_businessEntities = new Hashtable();
		Vector m_publishedTModels = new Vector();
		Hashtable m_tModels = new Hashtable();
		
		public PublishingRegistry(WSUDDIRegistry registry) {
			m_registry = registry;
			if (m_registry != null) {
				m_uddiProxy = m_registry.getUDDIProxy();
				m_authInfo = m_registry.getAuthInfo();
				m_username = m_registry.getUsername();
			}
		}
		
		/**
		 * Ownership test used to filter registry results so only entries whose authorized name
		 * equals this registry's user are returned or deleted.
		 */
		boolean isAuthorized(String name) {
			return (VWStringUtils.compare(name, m_username) == 0);
		}
		
		/**
		 * Find business entities by name that are owned by this registry's user
		 * @param name name of the business entity
		 * @throws Exception
		 */
		BusinessEntity[] reg_findBusinessByName(String name) throws Exception {
			WSBusinessEntity[] businesses = m_registry.findBusinessByName(name);
			BusinessEntity[] businessEntities = null;
			
			if (businesses != null && businesses.length > 0) {
				Vector businessVector = new Vector();
				// The returned user name is discarded; the comparison uses the name cached at
				// construction.
				m_registry.getUsername();
				BusinessEntity business = null;
				
				for (int i = 0; i < businesses.length; ++i) {
					// This checks the array, not the element; a null element would throw on
					// getBusinessEntity.
					if (businesses != null) {
						business = businesses[i].getBusinessEntity();
						if (isAuthorized(business.getAuthorizedName()) == true) {
							businessVector.add(business);
						}
					}
				}
				
				if (businessVector != null && businessVector.size() > 0) {
					businessEntities = new BusinessEntity[businessVector.size()];
					businessVector.toArray(businessEntities);
				}
				return businessEntities;
			}
			
			return null;
		}
		

		BusinessEntity reg_findBusinessByKey(String key) throws Exception {
			WSBusinessEntity business = m_registry.findBusinessByKey(key);
			if (business != null) {
				return business.getBusinessEntity();
			}
			return null;
		}
		
		

		
		void reg_publishBusinessEntity(BusinessEntity businessEntity) throws Exception {
			if (m_uddiProxy == null || businessEntity == null) {
				return;
			}
			
			String key = businessEntity.getBusinessKey();
			
			// The registry treats an empty key as a request to create a new entity.
			if (key == null) {
				businessEntity.setBusinessKey("");
			}
			
			// The constructor saves the entity to the registry; only entities that come back with
			// a non-empty key are remembered, and a later save with the same key replaces the
			// earlier entry.
			PublishedBusinessEntity business = new PublishedBusinessEntity(this, businessEntity);

			if (business != null) {
				key = business.be_getKey();
				if (key != null && key.length() > 0) {
					m_businessEntities.put(key, business);
				}
			}
		}
		
		/**
		 * Return all the published business entities
		 * @return the published business entities
		 */
		
		public Collection reg_getBusinessEntities() {
			return m_businessEntities.values();
		}
		
		/**
		 * Does nothing until at least one business entity has been published through this
		 * registry; the service is then published under every remembered entity.
		 */
		void reg_publishBusinessService(BusinessService service, 
				String[] portTypes, String[] bindingDescriptions, String[] accessPoints )
			throws Exception {
			if (m_businessEntities == null) {
				return;
			}
			Collection collection = m_businessEntities.values();
			
			if (collection == null || collection.isEmpty() == true) {
				return;
			}
			
			Iterator it = collection.iterator();
			
			if (it == null) {
				return;
			}
			
			Object obj = null;
			PublishedBusinessEntity business = null;
			
			while (it.hasNext() == true) {
				obj = it.next();
				if (obj != null && obj instanceof PublishedBusinessEntity) {
					business = (PublishedBusinessEntity) obj;
					business.be_publishBusinessService(service, portTypes, bindingDescriptions, accessPoints);
				}
			}
		}
		
		void reg_publishBusinessService(Vector serviceVector)
			throws Exception {
			
			if (m_businessEntities == null) {
				return;
			}
			Collection collection = m_businessEntities.values();
			
			if (collection == null || collection.isEmpty() == true) {
				return;
			}
			
			Iterator it = collection.iterator();
			
			if (it == null) {
				return;
			}
			
			Object obj = null;
			PublishedBusinessEntity business = null;
			
			while (it.hasNext() == true) {
				obj = it.next();
				if (obj != null && obj instanceof PublishedBusinessEntity) {
					business = (PublishedBusinessEntity) obj;
					business.be_publishBusinessService(serviceVector);
				}
			}

		}
		
		void reg_deleteServiceRelatedTModels(Vector serviceVector)
			throws Exception {
			if (m_businessEntities == null) {
				return;
			}
			Collection collection = m_businessEntities.values();
			
			if (collection == null || collection.isEmpty() == true) {
				return;
			}
			
			Iterator it = collection.iterator();
			
			if (it == null) {
				return;
			}
			
			Object obj = null;
			PublishedBusinessEntity business = null;
			
			while (it.hasNext() == true) {
				obj = it.next();
				if (obj != null && obj instanceof PublishedBusinessEntity) {
					business = (PublishedBusinessEntity) obj;
					business.be_deleteServiceRelatedTModels(serviceVector);
				}
			}


		}
		
		void reg_deleteServiceRelatedTModels(String[] serviceNames)
			throws Exception {
			if (m_businessEntities == null) {
				return;
			}
			Collection collection = m_businessEntities.values();
			
			if (collection == null || collection.isEmpty() == true) {
				return;
			}
			
			Iterator it = collection.iterator();
			
			if (it == null) {
				return;
			}
			
			Object obj = null;
			PublishedBusinessEntity business = null;
			
			while (it.hasNext() == true) {
				obj = it.next();
				if (obj != null && obj instanceof PublishedBusinessEntity) {
					business = (PublishedBusinessEntity) obj;
					business.be_deleteServiceRelatedTModels(serviceNames);
				}
			}
		}
		
		
		
		void reg_deleteServiceWithSameName(Vector serviceVector) 
			throws Exception {
			
			if (m_businessEntities == null) {
				return;
			}
			Collection collection = m_businessEntities.values();
			
			if (collection == null || collection.isEmpty() == true) {
				return;
			}
			
			Iterator it = collection.iterator();
			
			if (it == null) {
				return;
			}

			Object obj = null;
			PublishedBusinessEntity business = null;

			while (it.hasNext() == true) {
				obj = it.next();
				if (obj != null && obj instanceof PublishedBusinessEntity) {
					business = (PublishedBusinessEntity) obj;
					business.be_deleteExistingServicesWithSameName(serviceVector);
				}
			}
			
		}
		
		/**
		 * Finds all tModels with the given names, then deletes only those owned by this user; a
		 * registry call failure propagates to the caller.
		 */
		void reg_deleteTModels(String[] names) throws Exception {
			if (names == null || names.length <= 0) {
				return;
			}
			
			Vector keys = reg_getTModelKeys(names);
			
			if (keys == null || keys.size() <= 0) {
				return;
			}
			
			// Fetches full details because the find results used for the keys do not carry the
			// authorized name needed for the ownership check.
			TModelDetail tModelDetail = m_uddiProxy.getTModelDetail(keys);
			
			if (tModelDetail != null) {
				Vector tModels = tModelDetail.getTModelVector();
				Object obj = null;
				TModel tModel = null;
				Vector keyVector = new Vector();
				
				for (int i = 0; i < tModels.size(); ++i) {
					obj = tModels.get(i);
					if (obj != null && obj instanceof TModel) {
						tModel = (TModel) obj;
						if (true == isAuthorized(tModel.getAuthorizedName())) {
							keyVector.add(tModel.getTModelKey());
						}
					}
				}
				
				if (keyVector != null && keyVector.size() > 0) {
					m_uddiProxy.deleteTModel(m_authInfo, keyVector);
				}
			}
		}
		
		/**
		 * Publish the vector of tModels specified in the input vector to UDDI.
		 * All the input tModels are assumed to have a set of default attributes and therefore are not checked.
		 * @param tModelVector a vector of tModels to publish
		 * @throws Exception
		 */
		void reg_publishTModel(Vector tModelVector) throws Exception {

			if ((m_uddiProxy == null) || (tModelVector == null) || (tModelVector.size() <= 0)) {
				return ;
			}
		
			// The saved copies returned by the registry carry the assigned keys; those, not the
			// inputs, are cached. A later tModel with the same name overwrites the map entry.
			TModelDetail tModelDetail = m_uddiProxy.saveTModel(m_authInfo, tModelVector);
			
			if (tModelDetail != null) {
				Vector tModels = tModelDetail.getTModelVector();
				if (tModels != null && tModels.size() > 0) {
					m_publishedTModels.addAll(tModels);
					TModel tModel = null;
					Object obj = null;
					
					// Add the tModels to the map
					for (int i = 0; i < tModels.size(); ++i) {
						obj = tModels.get(i);
						if (obj != null && obj instanceof TModel) {
							tModel = (TModel) obj;
							if (tModel.getName() != null) {
								m_tModels.put(tModel.getName().getValue(), tModel);
							}
						}
					}
				}
				
			}

		}
		
		Vector reg_getPublishedTModel() {
			return m_publishedTModels;
		}
		
		/**
		 * Get a published tModel by name.
		 * @param name the name of the tModel
		 * @return
		 */
		TModel reg_getTModel(String name) {
			if (name != null) {
				return (TModel) m_tModels.get(name);
			}
			
			return null;
		}
		
		/**
		 * Get a tModel key through finding a tModel with the same name
		 * @param tModelName name of the tModel
		 * @return the key value
		 * @throws Exception
		 */
		String reg_getTModelKey(String tModelName) throws Exception {
			if (tModelName == null) {
				return null;
			}
			
			TModel tModel = reg_getTModel(tModelName);
			if (tModel != null) {
				return tModel.getTModelKey();
			}
			
			FindQualifiers findQualifiers = new FindQualifiers();
			Vector v = new Vector();
			String tModelKey = null;
			v.add(new FindQualifier("caseSensitiveMatch"));
			findQualifiers.setFindQualifierVector(v);

			TModelList tModelList = null;
			
			// Only the first case-sensitive match is used; returns null when nothing matches.
			tModelList = m_uddiProxy.findTModel(tModelName, null, null, findQualifiers, 1);
			TModelInfos tModelInfos = null;
			TModelInfo tModelInfo = null;
			
			if (tModelList != null) {
				tModelInfos = tModelList.getTModelInfos();
				v = (tModelInfos != null) ? tModelInfos.getTModelInfoVector() : null;
				if (v != null && v.size() > 0) {
					if (v.get(0) instanceof TModelInfo) {
						tModelInfo = (TModelInfo) v.get(0);
					}
				}
				
				if (tModelInfo != null) {
					tModelKey = tModelInfo.getTModelKey();
				}
			}
			return tModelKey;
		}
		
		/**
		 * find the the tModelKeys by the input names. There might be multiple tModels
		 * with the same names, so multiple keys can be associated with a single name. A
		 * vector of keys instead of a single key is returned.
		 * @param tModelNames
		 * @return
		 * @throws Exception
		 */
		Vector reg_getTModelKeys(String[] tModelNames) throws Exception {
			if (tModelNames == null) {
				return null;
			}
			
			Vector tModelKeysVector = new Vector();
			
			FindQualifiers findQualifiers = new FindQualifiers();
			Vector v = new Vector();
			String tModelKey = null;
			v.add(new FindQualifier("caseSensitiveMatch"));
			findQualifiers.setFindQualifierVector(v);
			TModelList tModelList = null;
			TModelInfos tModelInfos = null;
			TModelInfo tModelInfo = null;
			
			for (int i = 0; i < tModelNames.length; ++i) {
				if (tModelNames[i] != null) {
					// Asks for up to 100 matches per name, so at most 100 keys are collected for
					// any one name.
					tModelList = m_uddiProxy.findTModel(tModelNames[i], null, null, findQualifiers, 100);
					
					if (tModelList != null) {
						tModelInfos = tModelList.getTModelInfos();
						
						if (tModelInfos != null) { 
							v = tModelInfos.getTModelInfoVector();
							
							if (v != null && v.size() > 0) {
								for (int j = 0; j < v.size(); ++j) {
									if (v.get(j) != null && v.get(j) instanceof TModelInfo) {
										// tModelInfo is not reset per entry, so a null or
										// non-TModelInfo entry makes the previous key be added
										// again as a duplicate.
										tModelInfo = (TModelInfo) v.get(j);
									}
									
									if (tModelInfo != null) {
										tModelKey = tModelInfo.getTModelKey();
										if (tModelKey != null && tModelKey.length() > 0) {
											tModelKeysVector.add(tModelKey);
										}
									}
								}
							}
						}
					}
				}
			}
			
			if (tModelKeysVector.size() > 0) {
				return tModelKeysVector;
			}
			
			return null;
		}

	}

	/**
	 * One business entity saved to one registry; holds the saved copy and its registry-assigned
	 * key, which services published under it are attached to.
	 */
	class PublishedBusinessEntity {
		PublishingRegistry m_publishingRegistry = null;
		WSUDDIRegistry m_registry = null;
		RegistryProxy m_uddiProxy = null;
		AuthInfo m_authInfo = null;
		
		String m_name = null;
		BusinessEntity m_businessEntity = null;
		String m_key = null;
		
		/**
		 * Constructor for the business entity
		 * @param registry
		 * @param businessEntity
		 * @throws Exception
		 */
		PublishedBusinessEntity(PublishingRegistry registry, 
				BusinessEntity businessEntity) throws Exception {
			
			m_publishingRegistry = registry;
			
			if (m_publishingRegistry != null) {
				m_registry = m_publishingRegistry.m_registry;
				
			}
			
			if (m_registry != null) {
				m_uddiProxy = m_registry.getUDDIProxy();
				m_authInfo = m_registry.getAuthInfo();
				
				Vector v = null;
				String key = null;
				
				// Create a businessEntity
				if (businessEntity != null) {
					key = businessEntity.getBusinessKey();
					if (key == null) {
						key = new String("");
						businessEntity.setBusinessKey(key);
					}
					// The saved copy, not the input, is kept, since only it carries the assigned
					// business key; if the save returns nothing, the key stays null and the owning
					// registry does not keep this entity.
					m_businessEntity = be_publishBusinessEntity(businessEntity);
					
					if (m_businessEntity != null) {
						v = m_businessEntity.getNameVector();
						if (v != null && v.size() > 0) {
							if (v.get(0) != null && v.get(0) instanceof Name) {
								m_name = ((Name) v.get(0)).getValue();
							}
						}
						
						m_key = m_businessEntity.getBusinessKey();
					}
				}
			}
		}
		
		BusinessEntity be_publishBusinessEntity(BusinessEntity businessEntity) throws Exception {
			if (m_uddiProxy == null || businessEntity == null) {
				return null;
			}
			Vector v = new Vector();
			v.add(businessEntity);
			
			BusinessDetail businessDetail = m_uddiProxy.saveBusiness(m_authInfo, v);
			if (businessDetail !=null) {
				Object obj = null;
				String key = null;
				BusinessEntity business = null;
				Vector businessVector = businessDetail.getBusinessEntityVector();
				
				if (businessVector != null && businessVector.size() > 0) {
					obj = businessVector.get(0);
					
					if (obj != null && obj instanceof BusinessEntity) {
						return (BusinessEntity) obj;
					}
				}
			}
			
			return null;
		}
		
		/**
		 * Get the name of this business entity
		 * @return name of this business entity
		 */
		String be_getName() {
			return m_name;
		}
		
		/**
		 * Get the key of this business entity
		 * @return the key of this business entity
		 */
		String be_getKey() {
			return m_key;
		}
		
		/**
		 * Find existing business services with the input name
		 * @param service the input service, whose name should match
		 * @return vector of the keys of matched services
		 * @throws Exception
		 */
		Vector be_findExistingServiceKeysByName(BusinessService service) throws Exception {
			
			String name = null;
			Vector v = service.getNameVector();
			
			if (v != null && v.size() > 0) {
				if (v.get(0) != null && v.get(0) instanceof Name) {
					name = ((Name) v.get(0)).getValue();
				}
			}
			
			if (name == null) {
				return null;
			}
			
			// Refreshes the entity copy from the registry first, so services saved after the
			// entity was published are found here.
			BusinessEntity current = m_publishingRegistry.reg_findBusinessByKey(m_key);
			if (current != null) {
				m_businessEntity = current;
			}
			BusinessServices services = m_businessEntity.getBusinessServices();
			if (services == null) {
				return null;
			}
			
			String aName = null;
			Object obj = null;
			BusinessService s = null;
			Vector matchedServices = new Vector();
			
			Vector serviceVector = services.getBusinessServiceVector();
			
			if (serviceVector != null && serviceVector.size() > 0) {
				for (int i = 0; i < serviceVector.size(); ++i) {
					obj = serviceVector.get(i);
					if (obj != null && obj instanceof BusinessService) {
						s = (BusinessService) obj;
						v = s.getNameVector();
						
						if (v != null && v.size() > 0) {
							if (v.get(0) != null && v.get(0) instanceof Name) {
								aName = ((Name) v.get(0)).getValue();
							}
						}
						
						// Names are matched on the first Name element only and compared
						// case-sensitively; aName is not reset per service, so a service without a
						// name reuses the previous service's name.
						if (aName != null && aName.compareTo(name) == 0) {
							matchedServices.add(s.getServiceKey());
						}
					}
				}
				
				if (matchedServices.size() > 0) {
					return matchedServices;
				}
			}
			
			return null;
			
		}
		
		/**
		 * Find a set of matched services (i.e. matched by name) with the input vector
		 * @param services
		 * @return the keys of matched services in a vector
		 * @throws Exception
		 */
		Vector be_findExistingServiceKeysByName(Vector services) throws Exception {
			if (services == null || services.size() == 0) {
				return null;
			}
			
			Object obj = null;
			Vector keys = null, allKeys = new Vector();
			
			for (int i = 0; i < services.size(); ++i) {
				obj = services.get(i);
				if (obj != null && obj instanceof BusinessService) {
					keys = be_findExistingServiceKeysByName((BusinessService) obj);
					if (keys != null && keys.size() > 0) {
						allKeys.addAll(keys);
					}
				}
			}
			
			
			if (allKeys.size() > 0) {
				return allKeys;
			}
			
			return null;
		}
		
		void be_deleteExistingServicesWithSameName(Vector services) throws Exception {
			Vector keys = be_findExistingServiceKeysByName(services);
			
			if (keys != null && keys.size() > 0) {
				m_uddiProxy.deleteService(m_authInfo, keys);
			}
		}
		
		/**
		 * publish a business service. If a business service with the same name already exists in
		 * the registry, the old one will be removed prior to publishing this one.
		 * @param service
		 * @throws Exception
		 */
		void be_publishBusinessService(BusinessService service) throws Exception {
			//Check for duplicate services with the same name and remove the services
			Vector serviceVector = new Vector();
			serviceVector.add(service);
			be_deleteExistingServicesWithSameName(serviceVector);
			
			// A key left from an earlier save would turn the save into an update of the service
			// just deleted.
			if (service.getServiceKey() != null) {
				service.setServiceKey(null);
			}
			m_uddiProxy.saveService(m_authInfo, serviceVector);
		}
		
		TModelInstanceDetails be_newTModelInstanceDetails(String tModelKey) {
			TModelInstanceDetails details = new TModelInstanceDetails();
			
			TModelInstanceInfo info = new TModelInstanceInfo(tModelKey);
			details.addTModelInstanceInfo(info);
			
			return details;
		}
		
		
		/**
		 * @param service
		 * @param portTypes
		 * @param bindingDescriptions
		 * @param accessPoints
		 * @throws Exception
		 */
		void be_publishBusinessService(BusinessService service, 
				String[] portTypes, String[] bindingDescriptions, String[] accessPoints) throws Exception {
			
			if (service == null || portTypes == null || accessPoints == null ||
					portTypes.length != accessPoints.length) {
				// Invalid input is rejected before anything is deleted or saved.
				throw new VWException("filenet.ws.api.uddi.invalidParameters", "Invalid parameters");
			}
			
			//Check for duplicate services with the same name and remove the services
			Vector serviceVector = new Vector();
			serviceVector.add(service);
			be_deleteExistingServicesWithSameName(serviceVector);
			// An empty service key makes the registry save this as a new service rather than an
			// update, after same-named ones were deleted above.
			service.setServiceKey("");
			service.setBusinessKey(m_key);
			String portTypeName = null;
			String tModelKey = null;
			Vector v = null;
			TModelInstanceDetails tModelInstanceDetails = null;
			BindingTemplates bindingTemplates = new BindingTemplates();
			BindingTemplate bindingTemplate = null;
			
			for (int i = 0; i < portTypes.length; ++i) {
				portTypeName = portTypes[i];
				if (portTypes[i] != null &&
					accessPoints[i] != null) {
					
					// Looks up the key through this registry's own name cache first, so port-type
					// tModels should be published to this registry before services that refer to
					// them.
					tModelInstanceDetails = be_newTModelInstanceDetails(m_publishingRegistry.reg_getTModelKey(portTypes[i]));
					
					bindingTemplate = new BindingTemplate();
					// Every access point is published with the http URL type.
					bindingTemplate.setAccessPoint(new AccessPoint("http", accessPoints[i]));
					bindingTemplate.setTModelInstanceDetails(tModelInstanceDetails);
					
					// bindingDescriptions may be shorter than portTypes; missing ones simply get
					// no description. A null array is not handled.
					if (i < bindingDescriptions.length) {
						if (bindingDescriptions[i] != null) {
							v = new Vector();
							v.add(new Description(bindingDescriptions[i]));
							bindingTemplate.setDescriptionVector(v);
						}
					}	
					bindingTemplates.addBindingTemplate(bindingTemplate);
				}
			}
			
			service.setBindingTemplates(bindingTemplates);
			m_uddiProxy.saveService(m_authInfo, serviceVector);
		}
		
		
		/**
		 * Publish a vector of services to UDDI. Any existing services with the same name as
		 * the input service in the vector will be deleted prior to publishing the service
		 * @param serviceVector the input vector of services
		 * @throws Exception
		 */
		void be_publishBusinessService(Vector serviceVector) throws Exception {
			//Check for duplicate services with the same name and remove the services

			be_deleteExistingServicesWithSameName(serviceVector);
			Object obj = null;
			BusinessService service2 = null;
			
			for (int i = 0; i < serviceVector.size(); ++i) {
				obj = serviceVector.get(i);
				if (obj != null && obj instanceof BusinessService) {
					service2 = (BusinessService) obj;
					// Keys are reset after the same-name delete so each service is created new and
					// attached to this entity.
					service2.setServiceKey("");
					service2.setBusinessKey(m_key);
				}
			}

			m_uddiProxy.saveService(m_authInfo, serviceVector);
		}
		
		/**
		 * Validates the parameters only; nothing is published.
		 * @param portTypes
		 * @param accessPointURLs
		 */
		void be_publishBindingTemplate(String serviceName, String[] portTypes, String[] accessPointURLs)
			throws VWException {
			if (portTypes == null || accessPointURLs == null ||
					portTypes.length != accessPointURLs.length) {
				throw new VWException("filenet.ws.api.uddi.invalidParameters", "Invalid parameters");
			}
			
			
			
		}
		
		/**
		 * Get a businessService vector given the specified service name
		 * @param service a service request with the name to be retrieved
		 * @return a vector of retrieved businessServices
		 * @throws Exception
		 */
		Vector be_getServicesWithSameName(BusinessService service) throws Exception {
			if (service == null) {
				return null;
			}
			String name = null;
			Vector v = service.getNameVector();
			
			if (v != null && v.size() > 0) {
				if (v.get(0) != null && v.get(0) instanceof Name) {
					name = ((Name) v.get(0)).getValue();
				}
			}
			
			if (name == null) {
				return null;
			}
			
			return be_getServicesWithSameName(name);
		}
		
		/**
		 * Get a businessService vector given the specified service name
		 * @param name name of a service under investigation
		 * @return a vector of retrieved businessServices
		 * @throws Exception
		 */
		Vector be_getServicesWithSameName(String name) throws Exception {
			if (name == null) {
				return null;
			}
			
			BusinessServices services = m_businessEntity.getBusinessServices();
			if (services == null) {
				return null;
			}
			
			String aName = null;
			Object obj = null;
			BusinessService s = null;
			
			Vector v = null;
			Vector matchedServices = new Vector();
			
			Vector serviceVector = services.getBusinessServiceVector();
			
			if (serviceVector != null && serviceVector.size() > 0) {
				for (int i = 0; i < serviceVector.size(); ++i) {
					obj = serviceVector.get(i);
					if (obj != null && obj instanceof BusinessService) {
						s = (BusinessService) obj;
						v = s.getNameVector();
						
						if (v != null && v.size() > 0) {
							if (v.get(0) != null && v.get(0) instanceof Name) {
								// As in the key search, aName carries over from the previous
								// service when a service has no first Name, so such a service can
								// be matched under the earlier name.
								aName = ((Name) v.get(0)).getValue();
							}
						}
						
						if (aName != null && aName.compareTo(name) == 0) {
							matchedServices.add(s);
						}
					}
				}
				
				if (matchedServices.size() > 0) {
					return matchedServices;
				}
			}
			
			return null;
		}
		
		/**
		 * Get a businessService vector given the service vector of services
		 * @param serviceVector a vector of service requests
		 * @return a vector of retrieved businessServices
		 * @throws Exception
		 */
		Vector be_getServicesWithSameName(Vector serviceVector) throws Exception {
			if (serviceVector == null || serviceVector.size() == 0) {
				return null;
			}
			
			Vector all = new Vector(), services = null;
			
			for (int i = 0; i < serviceVector.size(); ++i) {
				Object obj = serviceVector.get(i);
				if (obj != null && obj instanceof BusinessService) {
					services = be_getServicesWithSameName((BusinessService) obj);
					if (services != null && services.size() > 0) {
						all.addAll(services);
					}
				}
			}
			
			if (all != null && all.size() > 0) {
				return all;
			}
			
			return null;
		}
		
		/**
		 * Get a businessService vector given the specified service names
		 * @param serviceNames an array of service names under investigation
		 * @return a vector of retrieved services
		 * @throws Exception
		 */
		Vector be_getServicesWithSameName(String[] serviceNames) throws Exception {
			if (serviceNames == null || serviceNames.length == 0) {
				return null;
			}
			
			Vector all = new Vector(), services = null;
			
			for (int i = 0; i < serviceNames.length; ++i) {
				if (serviceNames[i] != null) {
					services = be_getServicesWithSameName(serviceNames[i]);
					if (services != null && services.size() > 0) {
						all.addAll(services);
					}
				}
			}
			
			if (all != null && all.size() > 0) {
				return all;
			}	
			
			return null;
		}
		
		
		/**
		 * Get the tModel keys from the input service vector
		 * @param serviceVector a vector of businessService
		 * @return a vector of tModel keys of the input services
		 * @throws Exception
		 */
		Vector be_getTModelKeysFromServices(Vector serviceVector) throws Exception {
			// Get services with the same name
			Vector services = be_getServicesWithSameName(serviceVector);
			
			if (services == null || services.size() == 0) {
				return null;
			}
			
			BusinessService service = null;
			Vector keys = new Vector();

			Object obj = null;
			String key = null;
			BindingTemplates bindingTemplates = null;
			BindingTemplate bindingTemplate = null;
			Vector bindingTemplateVector = null;
			TModelInstanceDetails instDetails = null;
			TModelInstanceInfo instInfo = null;
			Vector instInfoVector = null;
			
			for (int i = 0; i < services.size(); ++i) {
				obj = services.get(i);
				if (obj != null && obj instanceof BusinessService) {
					service = (BusinessService) obj;
					
					bindingTemplates = service.getBindingTemplates();
					
					if (bindingTemplates != null) {
						bindingTemplateVector = bindingTemplates.getBindingTemplateVector();
						
						if (bindingTemplateVector != null && bindingTemplateVector.size() != 0) {
							for (int j = 0; j < bindingTemplateVector.size(); ++j) {
								obj = bindingTemplateVector.get(j);
								
								if ( obj != null && obj instanceof BindingTemplate) {
									bindingTemplate = (BindingTemplate) obj;
									
									 instDetails = bindingTemplate.getTModelInstanceDetails();
									 
									 if (instDetails != null) {
										
										instInfoVector = instDetails.getTModelInstanceInfoVector();
										if (instInfoVector != null && instInfoVector.size() != 0) {
											for (int k = 0; k < instInfoVector.size(); ++k) {
												obj = instInfoVector.get(k);
												
												if (obj != null && obj instanceof TModelInstanceInfo) {
													instInfo = (TModelInstanceInfo) obj;
													
													key = instInfo.getTModelKey();
													if (key != null && key.length() > 0) {
														keys.add(key);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			
			
			
			if (keys.size() > 0) {
				return keys;
			}
			
			return null;
		}
		
		void be_deleteServiceRelatedTModels(Vector serviceVector)
			throws Exception {
			
			// Services are resolved by name here and again inside be_getTModelKeysFromServices;
			// the second lookup matches the names of the already-found services, which gives the
			// same set.
			Vector services = be_getServicesWithSameName(serviceVector);
			Vector tmodelKeys = be_getTModelKeysFromServices(services);
			
			if (tmodelKeys != null && tmodelKeys.size() > 0) {
				// Deletes every tModel the matching services reference, with no ownership check,
				// so tModels shared with other services are removed too.
				m_uddiProxy.deleteTModel(m_authInfo, tmodelKeys);
			}
		}
		
		void be_deleteServiceRelatedTModels(String[] serviceNames)
			throws Exception {
			Vector services = be_getServicesWithSameName(serviceNames);
			
			if (services == null || services.size() == 0) {
				return ;
			}
			
			Vector tmodelKeys = be_getTModelKeysFromServices(services);
			
			if (tmodelKeys != null && tmodelKeys.size() > 0) {
				m_uddiProxy.deleteTModel(m_authInfo, tmodelKeys);
			}
		}


	}
}
