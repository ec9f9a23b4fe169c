/*
 * Wraps a jUDDI BusinessEntity and adds three settings kept outside it: a UDDI registry name, a
 * publish flag and a publishing user name. Callers build the entity either from a business name,
 * description, key and authorized name, or from a VWBusinessEntity XML element. saveToXML writes
 * those three settings as attributes and hands the entity to WSUDDIUtils for serialization. Most
 * accessors delegate to the wrapped entity and return null or do nothing when it is null. Indexed
 * getters return null when the index is past the end or the element has the wrong type.
 */
package filenet.vw.base;

import filenet.ws.api.uddi.WSUDDIUtils;

import java.util.Vector;

import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.DiscoveryURLs;
import org.apache.juddi.datatype.IdentifierBag;
import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.business.Contacts;
import org.apache.juddi.datatype.service.BusinessServices;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VWUDDIBusinessEntity implements Cloneable {
	/**
	 * Null means no uddiRegistry attribute is written by saveToXML.
	 */
	private String m_uddiRegistryName = null;
	private boolean m_bPublish = false;
	private String m_publishUser = null;
	private BusinessEntity m_businessEntity = null;
	

	// XML tags and attributes
	public static final String XML_TAG_VWBUSINESS_ENTITY = "VWBusinessEntity";
	public static final String XML_TAG_BUSINESS_ENTITY = "businessEntity";
	
	/**
	 * Element name used by saveToXML, the same value as XML_TAG_VWBUSINESS_ENTITY.
	 */
	public final static String UDDI_TAG = XML_TAG_VWBUSINESS_ENTITY;
	public final static String XML_ATTRIBUTE_PUBLISH = "publish";
	public final static String XML_ATTRIBUTE_PUBLISH_USER_NAME = "publishUserName";
	public final static String XML_ATTRIBUTE_UDDIREGISTRY = "uddiRegistry";

	public static String _get_FILE_DATE()
	{
		return "$Date:   25 Jan 2005 08:54:22  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   author2  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.8  $";
	}

	
	public VWUDDIBusinessEntity(){
		m_businessEntity = new BusinessEntity();
	}

	/**
	 * businessName and businessKey are trimmed, so they must be non-null; the description is
	 * stored as given. The name and description vectors each get a single element. The publish
	 * user name is not set here.
	 */
	public VWUDDIBusinessEntity(String businessName, String uddiRegistry, boolean bPublish, String businessDescription, String businessKey, String userName) throws Exception
	{
		m_uddiRegistryName = uddiRegistry; 
		m_businessEntity = new BusinessEntity();

		Vector v = new Vector();
		v.add(new Name(businessName.trim()));
		m_businessEntity.setNameVector(v);
		m_businessEntity.setBusinessKey(businessKey.trim());

		v = new Vector();
		v.add(new Description(businessDescription));
		m_businessEntity.setDescriptionVector(v);
		m_businessEntity.setAuthorizedName(userName);

        m_bPublish = bPublish;
	}

	// builds the entity from a VWBusinessEntity element written by saveToXML
    public VWUDDIBusinessEntity(Element vwBusinessEle) throws Exception {
        // DOM getAttribute returns an empty string for a missing attribute, so the registry
        // becomes "" rather than null, and saveToXML will then write it back as an empty
        // attribute.
        m_uddiRegistryName = vwBusinessEle.getAttribute(XML_ATTRIBUTE_UDDIREGISTRY);
        String sPublish = vwBusinessEle.getAttribute(XML_ATTRIBUTE_PUBLISH);

        // Only the exact text "1" sets publish. A missing attribute gives "", which leaves it
        // false.
        if (sPublish.compareTo("1") == 0)
            m_bPublish = true;
        m_publishUser = vwBusinessEle.getAttribute(XML_ATTRIBUTE_PUBLISH_USER_NAME);

        // getElementsByTagName searches all descendants, so the first businessEntity at any depth
        // is used. If there is none, item(0) is null and that null is passed to
        // createBusinessEntity.
        NodeList ndList= vwBusinessEle.getElementsByTagName(XML_TAG_BUSINESS_ENTITY);
        Element businessElem = (Element)ndList.item(0);
        m_businessEntity = filenet.ws.api.uddi.WSUDDIUtils.createBusinessEntity(businessElem);
    }

	/**
	 * 
	 * @return BusinessEntity
	 */
	public BusinessEntity getBusinessEntity() {
		return m_businessEntity;
	}

	/**
	 * 
	 * @param be
	 */
	public void setBusinessEntity(BusinessEntity be) {
    	m_businessEntity = be;
    }

	/**
	 * 
	 * @return String
	 */
	public String getUDDIRegistry() {
		return m_uddiRegistryName;
	}

	/**
	 * 
	 * @param uddiRegistry
	 */
	public void setUDDIRegistry(String uddiRegistry) {
    	m_uddiRegistryName = uddiRegistry;
    }
    
	/**
	 * 
	 * @return boolean
	 */
	public boolean getPublish() {
		return m_bPublish;
	}

	/**
	 * 
	 * @param bPublish
	 */
	public void setPublish(boolean bPublish) {
    	m_bPublish = bPublish;
    }
    
	/**
	 * 
	 * @return String
	 */
	public String getAuthorizedName() {
		if (m_businessEntity != null)
			return m_businessEntity.getAuthorizedName();
		return null;
	}

	/**
	 * 
	 * @param name
	 */
	public void setAuthorizedName(String name) {
		// Unlike most setters here, this one calls through without a null check, so the wrapped
		// entity must already be set.
		m_businessEntity.setAuthorizedName(name);
    }
    
	/**
	 * 
	 * @return DiscoveryURLs
	 */
	public DiscoveryURLs getDiscoveryURLs() {
		// No null check here either; the wrapped entity must be set.
		return m_businessEntity.getDiscoveryURLs();
	}
	
	/**
	 * 
	 * @param businessName
	 * @param bPublish
	 * @param businessDescription
	 * @param businessKey
	 * @param userName
	 * @throws Exception
	 */
	public VWUDDIBusinessEntity(String businessName, boolean bPublish, String businessDescription, String businessKey, String userName) throws Exception
	{
		// Passes a null registry, so saveToXML writes no uddiRegistry attribute for this object.
		this(businessName, null, bPublish, businessDescription, businessKey, userName);
	}


	/**
	 * 
	 * @param index
	 * @return the name value at the index, or null
	 */
	public String getNameString(int index) {
		String sName = null;
		
		if (m_businessEntity != null) {
			Vector nameList = m_businessEntity.getNameVector();
		
			// The index must be non-negative; a negative value passes the size test and fails in
			// elementAt. For a vector holding one Name, index 0 returns its value, while index 1
			// fails the size test and yields null.
			if (nameList!=null && nameList.size() > index
					&& nameList.elementAt(index)!=null && nameList.elementAt(index) instanceof Name) {
				sName = ((Name)nameList.elementAt(index)).getValue();
			}
		}
		
		return sName;
	}

	/**
	 * 
	 * @param name
	 */
	public void addName(Name name) {
		if (m_businessEntity != null)
			m_businessEntity.addName(name);
    }

	/**
	 * 
	 * @param i
	 * @return the description value at the index, or null
	 */
	public String getDescriptionString(int i) {
		if (m_businessEntity != null) {
			Vector v = m_businessEntity.getDescriptionVector();
		
			if (v!=null && v.size() > i
					&& v.elementAt(i)!=null && v.elementAt(i) instanceof Description) {
				return ((Description)v.elementAt(i)).getValue();
			}
		}
		
		return null;
	}

	/**
	 * Same bounds and type checks as getDescriptionString, but returns the Description object
	 * itself.
	 */
	public Description getDescription(int i) {
		if (m_businessEntity != null) {
			Vector v = m_businessEntity.getDescriptionVector();
		
			if (v!=null && v.size() > i
					&& v.elementAt(i)!=null && v.elementAt(i) instanceof Description) {
				return ((Description)v.elementAt(i));
			}
		}
		
		return null;
	}

    public Vector getDescriptionVector() {
		if (m_businessEntity != null)
			return m_businessEntity.getDescriptionVector();
        return null;
    }

    public void setDescriptionVector(Vector descriptionVector) {
		if (m_businessEntity != null)
			m_businessEntity.setDescriptionVector(descriptionVector);
    }
	
	public void addDescription(Description description) {
		if (m_businessEntity != null)
			m_businessEntity.addDescription(description);
	}

	public String getBusinessKey() {
		if (m_businessEntity != null)
			return m_businessEntity.getBusinessKey();
		return null;
	}

	public void setBusinessKey(String key) {
		if (m_businessEntity != null)
			m_businessEntity.setBusinessKey(key);
	}
	
    public BusinessServices getBusinessServices(){
    	if (m_businessEntity != null)
			return m_businessEntity.getBusinessServices();
		return null;
	}

	public void setBusinessServices(BusinessServices s) {
		if (m_businessEntity != null)
			m_businessEntity.setBusinessServices(s);
    }
	
    public Contacts getContacts() {
		if (m_businessEntity != null)
			return m_businessEntity.getContacts();
		return null;
	}

	public void setContacts(Contacts s){
		if (m_businessEntity != null)
			m_businessEntity.setContacts(s);
	}
	
    /**
     * Same checks as getNameString, but returns the Name object instead of its value.
     */
    public Name getName(int index) {
		if (m_businessEntity != null) {
			Vector v = getNameVector();
		
			if (v!=null && v.size() > index
					&& v.elementAt(index)!=null && v.elementAt(index) instanceof Name) {
				return (Name)v.elementAt(index);
			}
		}
		
		return null;
	}
    
    public IdentifierBag getIdentifierBag() {
		if (m_businessEntity != null)
			return m_businessEntity.getIdentifierBag();
		return null;
    }

    public void setIdentifierBag(IdentifierBag s) {
		if (m_businessEntity != null)
			m_businessEntity.setIdentifierBag(s);
	}
    
	public Vector getNameVector() {
		if (m_businessEntity != null)
			return m_businessEntity.getNameVector();
		return null;
	}

	public void setNameVector(Vector s) {
		if (m_businessEntity != null)
			m_businessEntity.setNameVector(s);
	}
	
    public String getOperator() {
		if (m_businessEntity != null)
			return m_businessEntity.getOperator();
		return null;
	}

	public void setOperator(String operator) {
		if (m_businessEntity != null)
			m_businessEntity.setOperator(operator);
	}

	public String getPublishUserName() {
		return m_publishUser;
	}
	
	public void setPublishUserName(String name) {
		m_publishUser = name;
	}
    
	/**
	 * Appends element representing this object to the given parent element.
	 * 
	 * @param parent
	 *            The parent node.
	 */
	public void saveToXML(Element parent) {
		Element base = parent.getOwnerDocument().createElement(UDDI_TAG);
		// Publish is written as "1" or "0", matching the test in the element constructor.
		base.setAttribute(XML_ATTRIBUTE_PUBLISH, m_bPublish ? "1" : "0");
		if (m_publishUser != null)
			base.setAttribute(XML_ATTRIBUTE_PUBLISH_USER_NAME, m_publishUser);
        if (m_uddiRegistryName != null)
            base.setAttribute(XML_ATTRIBUTE_UDDIREGISTRY, m_uddiRegistryName);
		parent.appendChild(base);

        // base is attached to the parent before the entity is serialized into it.
        WSUDDIUtils.saveToXML(base, m_businessEntity);
	}
	
    public String toString() {
    	// Uses only the first name, so it returns null when the entity has no names or no entity
    	// is set.
    	return (getNameString(0));
    }

	public void releaseResources() {
	}
}
