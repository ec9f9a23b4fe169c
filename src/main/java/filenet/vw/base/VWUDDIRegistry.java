package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.ws.utils.WSConstants;

import java.util.Vector;

import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.business.BusinessEntity;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * This class defines UDDI Registry parameters used to search and/or publish
 * business entities. That is, specific connection information and business
 * entity information used to publish and lookup.
 *
 */

public class VWUDDIRegistry
{

	public static String _get_FILE_DATE()
	{
		return "$Date:   15 Oct 2008 19:12:06  $";
	}
	
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}
	
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.18  $";
	}

	/**
	 * Filter constant - no filter applied.
	 */
	public static final int		FILTER_NONE						= 0x0000;
	/**
	 * Filter to use business key (business key specified).
	 */
	public static final int		FILTER_BUSINESS_KEY				= 0x0001;
	/**
	 * Filter to use publish flag.
	 */
	public static final int		FILTER_PUBLISH					= 0x0002;
	/**
	 * Filter to use username (used to publish).
	 */
	public static final int		FILTER_USER						= 0x0004;

	/**
	 * XML registry tag.
	 */
	public static final String	XML_TAG_UDDI_REGISTRY			= "UDDIRegistry";

	/**
	 * XML registry name attribute.
	 */
	public static final String	XML_ATTRIBUTE_NAME				= "name";
	/**
	 * XML registry inquiry URL for search attribute.
	 */
	public static final String	XML_ATTRIBUTE_INQUIRY_URL		= "inquiryURL";
	/**
	 * XML registry publish URL attribute.
	 */
	public static final String	XML_ATTRIBUTE_PUBLISH_URL		= "publishURL";


	public static final String	UDDI_TAG 						= "UDDIRegistry";

	/**
	 * XML registry published flag attribute.
	 */
	public static final String XML_ATTRIBUTE_PUBLISH 		 = "publish";
	/**
	 * XML registry published business name attribute.
	 */
	public static final String XML_ATTRIBUTE_BUSINESS_NAME 	 = "businessName";
	/**
	 * XML registry published business description attribute.
	 */
	public static final String XML_ATTRIBUTE_BUSINESS_DESCRIPTION = "businessDescription";
	/**
	 * XML registry published business key attribute.
	 */
	public static final String XML_ATTRIBUTE_BUSINESS_KEY 	 = "businessKey";
	
	public static final String XML_ATTRIBUTE_USER_NAME         = "userName";

	/**
	 * UDDI registry name.
	 */
	protected String						m_sName				= null;
	/**
	 * URL to publish business.
	 */
	protected String						m_sPublishURL		= null;
	/**
	 * URL to inquiry information.
	 */
	protected String						m_sInquiryURL		= null;

	/**
	 * Vector of businesses that exist in this registry.
	 * Vector contains VWUDDIBusinessEntity.
	 * 
	 */
	protected Vector						m_businessEntities	= new Vector();

	protected Element						base				= null;

	protected boolean						m_bPublish			= false;

	/**
	 * Construct a new UDDI registry.
	 */
	public VWUDDIRegistry()
	{
	}

	/**
	 * Construct a new UDDI registry.
	 * 
	 * @param name
	 *            - the registry name
	 * @param s_inquiryURL
	 *            - the UDDI registry's inquiry URL for searching
	 * @param s_publishURL
	 *            - the UDDI registry's publishing URL
	 */
	public VWUDDIRegistry(String name, String s_inquiryURL, String s_publishURL) throws Exception
	{
		// Every argument is trimmed, so a null argument throws NullPointerException; the
		// constructor does no null check of its own.
		m_sName = name.trim();
		m_sInquiryURL = s_inquiryURL.trim();
		m_sPublishURL = s_publishURL.trim();
	}

	/**
	 * Construct a VWUDDIRegistry from an XML element.
	 * 
	 * @param uddiRegistryEle
	 *            - the XML element
	 */
	public VWUDDIRegistry(Element uddiRegistryEle) throws Exception
	{
		if (uddiRegistryEle == null)
			throw new VWException("filenet.vw.base.VWUDDIRegistry.constructor.DOM", "Element is null");
		m_sName = uddiRegistryEle.getAttribute(XML_ATTRIBUTE_NAME);
		m_sInquiryURL = uddiRegistryEle.getAttribute(XML_ATTRIBUTE_INQUIRY_URL);
		m_sPublishURL = uddiRegistryEle.getAttribute(XML_ATTRIBUTE_PUBLISH_URL);

		String sPublish = uddiRegistryEle.getAttribute(XML_ATTRIBUTE_PUBLISH);
		// Only the exact string "1" enables publishing. A missing attribute reads as an empty
		// string, so the flag stays false.
		if (sPublish.compareTo("1") == 0)
			m_bPublish = true;

		NodeList nodeList = uddiRegistryEle.getChildNodes();
		String nodeName = null;
		Node node = null;

		if (nodeList != null)
		{
			if (m_businessEntities == null)
				m_businessEntities = new Vector();

			// Only direct child elements named VWBusinessEntity become entities; text nodes and
			// other tags are skipped, and document order is kept.
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				node = nodeList.item(i);
				if (node != null && node instanceof Element)
				{
					Element elem = (Element) node;
					nodeName = elem.getNodeName();
					if (nodeName.compareTo("VWBusinessEntity") == 0)
					{
						VWUDDIBusinessEntity aVWBusinessEntity = new VWUDDIBusinessEntity(elem);
						m_businessEntities.add(aVWBusinessEntity);
					}
				}
			}
		}
	}

	public VWUDDIRegistry(String name, String s_inquiryURL, String s_publishURL, boolean bPublish,
	                      String businessName,
	                      String businessDescription,
	                      String businessKey,
	                      String username) throws Exception {
	    m_sName = name.trim();
	    m_sInquiryURL = s_inquiryURL.trim();
	    m_sPublishURL = s_publishURL.trim();
	    m_bPublish = bPublish;
	        
	    if (m_businessEntities == null)
	        m_businessEntities = new Vector();

	    // Only the business name is trimmed before it is passed on; the description, key and user
	    // name are passed as given. The new entity takes the registry name and publish flag given
	    // here.
	    VWUDDIBusinessEntity aVWBusinessEntity = new VWUDDIBusinessEntity(
	            businessName.trim(), m_sName, bPublish,
	            businessDescription,
	            businessKey,
	            username);
	    m_businessEntities.add(aVWBusinessEntity);
	}
	
	/**
	 * Get the name of this UDDI registry.
	 * 
	 * @return String containing the name of the UDDI registry
	 */
	public String getName()
	{
		return m_sName;
	}

	/**
	 * Set the name of this UDDI registry.
	 * 
	 * @param name
	 *            - String containing the name of the registry
	 */
	public void setName(String name)
	{
		m_sName = name.trim();
	}

	/**
	 * Gets the publishing URL used by this UDDI registry.
	 * 
	 * @return String containing the registry used to publish business and
	 *         services
	 */
	public String getPublishURL()
	{
		return m_sPublishURL;
	}

	/**
	 * Set the publishing URL to be used by this UDDI registry.
	 * 
	 * @param s_URL
	 *            - String containing the URL of this registry used to publish
	 *            business and services
	 */
	public void setPublishURL(String s_URL) throws Exception
	{
		m_sPublishURL = s_URL.trim();
	}

	/**
	 * Gets the inquiry URL used by this UDDI registry.
	 * 
	 * @return String containing the registry used to inquiry and search for
	 *         business and services
	 */
	public String getInquiryURL()
	{
		return m_sInquiryURL;
	}

	/**
	 * Set the registry's inquiry URL used for inquiry and searching business and
	 * services.
	 * 
	 * @param s_URL
	 *            - String containing the URL of this registry used to inquiry
	 *            and search business and services
	 */
	public void setInquiryURL(String s_URL) throws Exception
	{
		m_sInquiryURL = s_URL.trim();
	}

	/**
	 * Determine whether this registry can be used to publish business and
	 * services.
	 * 
	 * @return boolean to indicate whether this registry can be used to publish
	 *         business and services
	 */
	public boolean isPublishable()
	{
		boolean bPublishable = false;
		if (m_sPublishURL != null)
		{
			// Trims the stored publish URL in place as a side effect, so a whitespace-only URL
			// becomes empty and is reported as not publishable.
			m_sPublishURL = m_sPublishURL.trim();
			if (m_sPublishURL.length() > 0)
				bPublishable = true;
		}
		return bPublishable;
	}

	/**
	 * Get the business entity vector object that contains
	 * the VWUDDIBusinessEntity in this UDDI registry.<br><br>
	 *  
	 * @return Vector containing VWUDDIBusinessEntity
	 */
	public Vector getBusinessEntityVector()
	{
		return m_businessEntities;
	}

	/**
	 * Set the business entity vector that contains VWUDDIBusinessEntity in this
	 * UDDI registry.
	 * 
	 * @param businessEntities
	 *            - Vector that contains VWUDDIBusinessEntity
	 * 
	 */
	public void setBusinessEntityVector(Vector businessEntities)
	{
		m_businessEntities = businessEntities;
	}

	/**
	 * Get the business object from this UDDI registry.
	 * 
	 * @param name
	 *            - name of the business
	 * @return VWUDDIBusinessEntity object
	 * 
	 */
	public VWUDDIBusinessEntity getVWBusinessEntity(String name)
	{
		VWUDDIBusinessEntity vwUDDIBusiness = null;
		if (name != null && name.length() > 0 && m_businessEntities != null
				&& m_businessEntities.size() > 0)
		{
			boolean bFind = false;
			for (int i = 0; i < m_businessEntities.size(); i++)
			{
				vwUDDIBusiness = (VWUDDIBusinessEntity) m_businessEntities.elementAt(i);
				// Matches on the exact, case-sensitive first name of each entity, and returns the
				// first match only.
				if (name.compareTo(vwUDDIBusiness.getNameString(0)) == 0)
				{
					bFind = true;
					break;
				}
			}
			if (!bFind)
				vwUDDIBusiness = null;
		}
		return vwUDDIBusiness;
	}

	public VWUDDIBusinessEntity getVWBusinessEntityByKey(String key)
	{
		VWUDDIBusinessEntity vwUDDIBusiness = null;
		if (key != null && key.length() > 0 && m_businessEntities != null
				&& m_businessEntities.size() > 0)
		{
			boolean bFind = false;
			for (int i = 0; i < m_businessEntities.size(); i++)
			{
				vwUDDIBusiness = (VWUDDIBusinessEntity) m_businessEntities.elementAt(i);
				// An entity whose key is null makes compareTo throw NullPointerException rather
				// than being skipped.
				if (key.compareTo(vwUDDIBusiness.getBusinessKey()) == 0)
				{
					bFind = true;
					break;
				}
			}
			if (!bFind)
				vwUDDIBusiness = null;
		}
		return vwUDDIBusiness;
	}

	public int getVWBusinessEntityIndexByKey(String key)
	{
		int idx = -1;
		if (key != null && key.length() > 0 && m_businessEntities != null
				&& m_businessEntities.size() > 0)
		{
			for (int i = 0; i < m_businessEntities.size(); i++)
			{
				VWUDDIBusinessEntity vwUDDIBusiness = (VWUDDIBusinessEntity) m_businessEntities
						.elementAt(i);
				if (key.compareTo(vwUDDIBusiness.getBusinessKey()) == 0)
				{
					idx = i;
					break;
				}
			}
		}
		return idx;
	}

	public VWUDDIBusinessEntity[] getVWBusinessEntities()
	{
		return getVWBusinessEntities(FILTER_NONE);
	}

	public VWUDDIBusinessEntity[] getVWBusinessEntities(int filter)
	{
		VWUDDIBusinessEntity[] vwBusinessEntityList = null;
		if (m_businessEntities != null)
		{
			Vector v = new Vector();
			int sz = m_businessEntities.size();
			VWUDDIBusinessEntity vwBE = null;
			String key = null;
			String user = null;
			for (int i = 0; i < sz; i++)
			{
				vwBE = (VWUDDIBusinessEntity) m_businessEntities.elementAt(i);
				// The filter bits combine by OR, and an entity must pass every selected test to be
				// kept. For example, a filter of 0x0003 keeps only entities that have a non-empty
				// business key and whose publish flag is set.
				if ((filter & FILTER_BUSINESS_KEY) > 0)
				{
					key = vwBE.getBusinessKey();
					if (key == null || key.length() <= 0)
						continue;
				}
				if ((filter & FILTER_PUBLISH) > 0)
				{
					if (vwBE.getPublish() == false)
						continue;
				}
				// FILTER_USER tests the entity's first name value, not its publish user name; an
				// entity with no name at index 0, or an empty one, is left out.
				if ((filter & FILTER_USER) > 0)
				{
					user = null;
					if (vwBE.getName(0) != null)
						user = vwBE.getName(0).getValue();
					if (user == null || user.length() <= 0)
						continue;
				}
				v.add(vwBE);
			}
			// Returns null rather than an empty array when no entity passes, including when the
			// vector is empty.
			if(v.size() > 0)
			{
				vwBusinessEntityList = new VWUDDIBusinessEntity[v.size()];
				v.copyInto(vwBusinessEntityList);
			}
		}
		return vwBusinessEntityList;
	}

	/**
	 * Get the business object on the specified index in this UDDI registry.
	 * 
	 * @param idx
	 *            - indicates the index of the business object in the registry
	 * @return VWUDDIBusinessEntity object
	 * 
	 */
	public VWUDDIBusinessEntity getVWBusinessEntity(int idx)
	{
		// if object is not found, return null versus throw exception
		if (idx >= 0 && idx < m_businessEntities.size())
			return (VWUDDIBusinessEntity) m_businessEntities.elementAt(idx);
		return null;
	}

	/**
	 * Set the business object to the specified index in this UDDI registry.
	 * 
	 * @param idx
	 *            - indicates the index of the business object in the registry
	 * @param entity
	 *            - Specifies the VWUDDIBusinessEntity object to set
	 * 
	 */
	public void setVWBusinessEntity(int idx, VWUDDIBusinessEntity entity)
	{
		if (m_businessEntities == null)
			m_businessEntities = new Vector();

		// An index out of range, or a null entity, appends instead of replacing. For example,
		// setVWBusinessEntity(5, e) on a two-element vector adds e at index 2, and a null entity
		// is always appended.
		if (entity != null && idx >= 0 && idx < m_businessEntities.size())
			m_businessEntities.setElementAt(entity, idx);
		else
			m_businessEntities.add(entity);
	}
	
	public void setBusinessEntities(VWUDDIBusinessEntity[] entities)
	{
	    if (m_businessEntities == null)
	        m_businessEntities = new Vector();
	    else
	        m_businessEntities.clear();
	    
	    if(entities != null && entities.length > 0)
	    {
	        for(int i = 0; i < entities.length; i++)
	        {
	            m_businessEntities.add(entities[i]);
	        }	        
	    }
	}

	public void addBusinessEntity(VWUDDIBusinessEntity businessEntity)
	{
		if (m_businessEntities == null)
			m_businessEntities = new Vector();
		// Stamps the entity with this registry's name, and sets its publish flag from whether a
		// publish URL is present rather than from m_bPublish. This overwrites what the caller set,
		// and a null entity throws here.
		businessEntity.setUDDIRegistry(getName());
		businessEntity.setPublish(isPublishable());
		m_businessEntities.add(businessEntity);
	}

	public void removeBusinessAt(int index)
	{
		m_businessEntities.remove(index);
	}
	
	public void removeBusiness(String name)
	{
		VWUDDIBusinessEntity vwBusinessEntity = getVWBusinessEntity(name);
		if (vwBusinessEntity != null)
			m_businessEntities.removeElement(vwBusinessEntity);
	}
	
	public void removeBusinessByKey(String key)
	{
		int idx = getVWBusinessEntityIndexByKey(key);
		if (idx >= 0)
			m_businessEntities.removeElementAt(idx);
	}

	public void removeAllBusiness()
	{
		m_businessEntities.clear();
	}
	
	/**
	 * Guarantees an element at index 0 for the single-business setters below, creating a blank
	 * entity when the vector is empty. Calling one of those setters on an empty registry therefore
	 * adds an entity.
	 */
	private void checkFirstBusinessEntity()
	{
		// vector is null, create new vector.
		if (m_businessEntities == null)
			m_businessEntities = new Vector();
		// vector is empty, create new business entity
		if(m_businessEntities.size() == 0)
			m_businessEntities.add(new VWUDDIBusinessEntity());
	}

	public boolean getPublish()
	{
		return m_bPublish;
	}

	public void setPublish(boolean bPublish)
	{
		m_bPublish = bPublish;
	}

	public String getBusinessName()
	{
		String businessName = null;
		if (m_businessEntities != null && m_businessEntities.size() > 0)
		{
			VWUDDIBusinessEntity vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(0);
			if (vwBusinessEn != null)
			{
				BusinessEntity bn = vwBusinessEn.getBusinessEntity();
				if (bn != null)
				{
					Vector v = bn.getNameVector();
					if (v != null && v.size() > 0 && v.elementAt(0) != null && v.elementAt(0) instanceof Name)
						businessName = ((Name) v.elementAt(0)).getValue();
				}
			}
		}

		return businessName;
	}

	public void setBusinessName(String businessName)
	{
		checkFirstBusinessEntity();
		VWUDDIBusinessEntity vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(0);
		BusinessEntity bn = null;
		Name name = null;
		if (vwBusinessEn != null)
		{
			bn = vwBusinessEn.getBusinessEntity();
			if (bn != null)
			{
				// Only non-empty names are trimmed, so a null name is stored as a Name holding
				// null. The whole name vector is replaced, dropping any other names on the first
				// entity.
				if(businessName != null && businessName.length() > 0)
					businessName = businessName.trim();
				name = new Name(businessName);
				Vector v = new Vector();
				v.add(name);
				bn.setNameVector(v);
			}
		}
	}

	public void setBusinessNameVector(Vector name)
	{
		checkFirstBusinessEntity();
		VWUDDIBusinessEntity vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(0);
		BusinessEntity bn = null;
		if (vwBusinessEn != null)
		{
			bn = vwBusinessEn.getBusinessEntity();
			if (bn != null)
			{
				bn.setNameVector(name);
			}
		}
	}

	public String getBusinessDescription()
	{
		String desc = null;
		if (m_businessEntities != null && m_businessEntities.size() > 0)
		{
			VWUDDIBusinessEntity vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(0);
			if (vwBusinessEn != null)
			{
				BusinessEntity bn = vwBusinessEn.getBusinessEntity();
				if (bn != null)
				{
					Vector v = bn.getDescriptionVector();
					if (v != null && v.size() > 0 && v.elementAt(0) != null && v.elementAt(0) instanceof Description)
						desc = ((Description) v.elementAt(0)).getValue();
				}
			}
		}

		return desc;
	}

	public void setBusinessDescription(String businessDescription)
	{
		checkFirstBusinessEntity();
		VWUDDIBusinessEntity vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(0);
		BusinessEntity bn = null;
		if (vwBusinessEn != null)
		{
			bn = vwBusinessEn.getBusinessEntity();
			if (bn != null)
			{
				
				Vector descVector = bn.getDescriptionVector();
				// Nothing is done when there is no existing description and the new one is empty,
				// so no empty Description is created. Otherwise only element 0 is replaced,
				// keeping any further descriptions.
				if((descVector == null || descVector.size() == 0) && 
						(businessDescription == null || businessDescription.length() <= 0))
					return;
				if(descVector == null)
					descVector = new Vector();
				if(descVector.size() == 0)
					descVector.add(new Description(businessDescription));
				else
					descVector.setElementAt(new Description(businessDescription), 0);
				bn.setDescriptionVector(descVector);
			}
		}
	}

	public void setBusinessDescriptionVector(Vector description)
	{
		checkFirstBusinessEntity();
		VWUDDIBusinessEntity vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(0);
		BusinessEntity bn = null;
		if (vwBusinessEn != null)
		{
			bn = vwBusinessEn.getBusinessEntity();
			if (bn != null)
			{
				bn.setDescriptionVector(description);
			}
		}
	}

	public void setBusinessKey(String businessKey)
	{
		checkFirstBusinessEntity();
		VWUDDIBusinessEntity vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(0);
		BusinessEntity bn = null;
		if (vwBusinessEn != null)
		{
			bn = vwBusinessEn.getBusinessEntity();
			if (bn != null)
			{
				bn.setBusinessKey(businessKey);
			}
		}
	}

	public void setBusinessKeys(String[] businessKeys) throws VWException
	{
		// Because an empty registry is first given one blank entity, the key array must then have
		// exactly one element. Any count mismatch throws before any key is written.
		checkFirstBusinessEntity();
		if (businessKeys != null && m_businessEntities != null)
		{
			int keyLength = businessKeys.length;
			int bnSize = m_businessEntities.size();

			if (keyLength != bnSize)
				throw new VWException("filenet.vw.base.VWUDDIRegistry.setBusinessKeys",
				        "Number of keys and number of business does not match");

			VWUDDIBusinessEntity vwBusinessEn = null;
			BusinessEntity bn = null;
			for (int i = 0; i < keyLength; i++)
			{
				vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(i);
				if (vwBusinessEn != null)
				{
					bn = vwBusinessEn.getBusinessEntity();
					if (bn != null)
					{
						bn.setBusinessKey(businessKeys[i]);
					}
				}
			}
		}
	}

	public String getBusinessKey()
	{
		String key = null;
		if (m_businessEntities != null && m_businessEntities.size() > 0)
		{
			VWUDDIBusinessEntity vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(0);
			if (vwBusinessEn != null)
			{
				BusinessEntity bn = vwBusinessEn.getBusinessEntity();
				if (bn != null)
				{
					key = bn.getBusinessKey();
				}
			}
		}
		return key;
	}
	
	public String[] getBusinessKeys()
	{
		String[] keys = null;
		if (m_businessEntities != null)
		{
			int sz = m_businessEntities.size();		 
			keys = new String[sz];
			VWUDDIBusinessEntity vwBusinessEn = null;
			BusinessEntity bn = null;
			for (int i = 0; i < sz; i++)
			{		
				vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(i);
				if (vwBusinessEn != null)
				{
					bn = vwBusinessEn.getBusinessEntity();
					if (bn != null)
					{
						keys[i] = bn.getBusinessKey();
						// Empty keys are reported as null, so callers can use a single test for an
						// absent key. The array always has one slot per entity, null where an
						// entity or its BusinessEntity is missing.
						if(keys[i] != null && keys[i].length() == 0)
							keys[i] = null;
					}
				}
			}
		}
		return keys;
	}

	public void setAuthorizedUsername(String username)
	{
		checkFirstBusinessEntity();
		VWUDDIBusinessEntity vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(0);
		BusinessEntity bn = null;
		if (vwBusinessEn != null)
		{
			bn = vwBusinessEn.getBusinessEntity();
			if (bn != null)
			{
				bn.setAuthorizedName(username);
			}
		}
	}

	public String getAuthorizedUsername()
	{
		String name = null;
		if (m_businessEntities != null && m_businessEntities.size() > 0)
		{
			VWUDDIBusinessEntity vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(0);
			if (vwBusinessEn != null)
			{
				BusinessEntity bn = vwBusinessEn.getBusinessEntity();
				if (bn != null)
				{
					name = bn.getAuthorizedName();
				}
			}
		}

		return name;
	}

	public String getPublishUsername()
	{
		String name = null;
		if (m_businessEntities != null && m_businessEntities.size() > 0)
		{
			VWUDDIBusinessEntity vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(0);
			if (vwBusinessEn != null)
			{
				name = vwBusinessEn.getPublishUserName();
			}
		}
		return name;
	}

	/**
	 * Unlike the other first-entity setters, this does not create an entity. On an empty registry
	 * the name is silently dropped.
	 */
	public void setPublishUsername(String name)
	{
		if (m_businessEntities != null && m_businessEntities.size() > 0)
		{
			VWUDDIBusinessEntity vwBusinessEn = (VWUDDIBusinessEntity) m_businessEntities.elementAt(0);
			if (vwBusinessEn != null)
			{
				vwBusinessEn.setPublishUserName(name);
			}
		}
	}

	/**
	 * Verify that both inquiry and publishing URLs for this UDDI registry are
	 * valid; that is, able to establish URL connection with the URL specified.
	 * 
	 * @return true the registry is valid, false otherwise
	 */
	public boolean verifyUDDI()
	{
		if (m_sName == null)
			return false;
		if (m_sInquiryURL == null)
			return false;
		try
		{
			// openConnection() builds a connection object without contacting the host. A URL that
			// parses with a known protocol therefore passes even if the server is unreachable, and
			// only malformed URLs reach the catch and give false.
			java.net.URL oURL = new java.net.URL(m_sInquiryURL);
			if (oURL == null)
				return false;
			java.net.URLConnection aURLCN = oURL.openConnection();
			if (aURLCN == null)
				return false;

			// The publish URL is optional. It is only opened when longer than one character, so a
			// single-character value is ignored, while validateUDDI() checks it when it has any
			// length.
			if (m_sPublishURL != null && m_sPublishURL.length() > 1)
			{
				oURL = new java.net.URL(m_sPublishURL);
				if (oURL == null)
					return false;
				aURLCN = oURL.openConnection();
				if (aURLCN == null)
					return false;
			}
		}
		catch (Exception ex)
		{
			return false;
		}
		return true;
	}

	/**
	 * Verify that both inquiry and publishing URLs for this UDDI registry are
	 * valid; that is, able to establish URL connection with the URL specified.
	 * 
	 * @return String containing the error message if the registry is invalid;
	 *         null indicates the registry is valid
	 */
	public String validateUDDI()
	{
		if (m_sName == null || m_sName.length() < 1)
			return VWResource.s_invalidUDDIName;

		if (m_sInquiryURL == null || m_sInquiryURL.length() <= 0)
			return VWResource.s_nullUDDIInquiryURL;

		try
		{
			// A malformed URL makes the constructor throw, so its localized message is returned by
			// the catch below. The null checks on oURL and aURLCN only guard values the
			// constructor and openConnection() return.
			java.net.URL oURL = new java.net.URL(m_sInquiryURL);
			if (oURL == null)
				return VWResource.s_invalidUDDIInquiryURL;
			java.net.URLConnection aURLCN = oURL.openConnection();
			if (aURLCN == null)
				return VWResource.s_failedToConnectInquiryURL;

			if (m_sPublishURL != null && m_sPublishURL.length() > 0)
			{
				oURL = new java.net.URL(m_sPublishURL);
				if (oURL == null)
					return VWResource.s_invalidUDDIPublishURL;
				aURLCN = oURL.openConnection();
				if (aURLCN == null)
					return VWResource.s_failedToConnectPublishURL;
			}
			// remove business entity that has empty name
			VWUDDIBusinessEntity vwBE = null;
			BusinessEntity bn = null;
			// Walks from the end so that removeElementAt(i) only shifts elements already visited;
			// a forward loop would skip the entry after each removal. Only entries whose wrapped
			// BusinessEntity has a null name vector are dropped. An empty vector is kept, and a
			// null entry would throw here and turn the whole result into the exception message.
			for(int i = m_businessEntities.size() - 1; i >= 0; i--)	
			{				
				vwBE = (VWUDDIBusinessEntity)m_businessEntities.elementAt(i);
				bn = vwBE.getBusinessEntity();
				if (bn != null && bn.getNameVector() == null)
					m_businessEntities.removeElementAt(i);
			}		
		}
		catch (Exception ex)
		{
			return ex.getLocalizedMessage();
		}
		return null;
	}

	/**
	 * Gets the string xml representation of this UDDI registry.
	 * 
	 * @return String containing the XML representation of this UDDI registry
	 */
	public String toXML()
	{
		if (m_sName == null)
			return null;
		// The element carries only the name and the two URLs, each encoded with
		// WSConstants.UTF8Encode. The publish flag and business entities are not written, so this
		// is not the inverse of saveToXML().
		String sXML = "<" + XML_TAG_UDDI_REGISTRY + " " + XML_ATTRIBUTE_NAME + "="
				+ "\"" + (m_sName == null ? "" : WSConstants.UTF8Encode(m_sName)) + "\"" + " "
				+ XML_ATTRIBUTE_INQUIRY_URL + "=" + "\""
				+ (m_sInquiryURL == null ? "" : WSConstants.UTF8Encode(m_sInquiryURL)) + "\"" + " "
				+ XML_ATTRIBUTE_PUBLISH_URL + "=" + "\""
				+ (m_sPublishURL == null ? "" : WSConstants.UTF8Encode(m_sPublishURL)) + "\"" + ">"
				+ "</" + XML_TAG_UDDI_REGISTRY + ">";
		return sXML;
	}

	/**
	 * Destroy resources of this UDDI registry object.
	 */
	public void releaseResources()
	{
		m_sName = null;
		m_sPublishURL = null;
		m_sInquiryURL = null;
		// After this call the vector is null, so methods that use it without a check, such as
		// removeAllBusiness() or getVWBusinessEntity(int), throw.
		m_businessEntities = null;
	}

	public void saveToXML(Element parent)
	{
		// Keeps the created element in base, replacing any element from an earlier save. Attribute
		// values are written as raw strings, unlike toXML().
		base = parent.getOwnerDocument().createElement(UDDI_TAG);
		if (m_sName != null)
			base.setAttribute(XML_ATTRIBUTE_NAME, m_sName);
		if (m_sInquiryURL != null)
			base.setAttribute(XML_ATTRIBUTE_INQUIRY_URL, m_sInquiryURL);
		if (m_sPublishURL != null)
			base.setAttribute(XML_ATTRIBUTE_PUBLISH_URL, m_sPublishURL);
		// Writes "1" or "0", which are the values the Element constructor reads back.
		base.setAttribute(XML_ATTRIBUTE_PUBLISH, (m_bPublish ? "1" : "0"));

		if (m_businessEntities != null)
		{
			for (int i = 0; i < m_businessEntities.size(); i++)
			{
				((VWUDDIBusinessEntity) m_businessEntities.elementAt(i)).setContacts(null);
				((VWUDDIBusinessEntity) m_businessEntities.elementAt(i)).saveToXML(base);
			}
		}

		parent.appendChild(base);
	}

	/**
	 * Reads a flat form where the business data are attributes on the registry element. Each value
	 * is passed through UTF8Decode and yields exactly one business entity. Any failure, including
	 * a node that is not an Element, is rethrown as a VWException.
	 */
	public static VWUDDIRegistry parseXML_v_0(Node uddiRegistryNode) throws Exception
	{
		if (uddiRegistryNode == null)
			return null;
		try
		{

			Element uddiRegistryEle = (Element) uddiRegistryNode;
			String sUDDIName = uddiRegistryEle.getAttribute(XML_ATTRIBUTE_NAME);
			String sInquiryURL = uddiRegistryEle.getAttribute(XML_ATTRIBUTE_INQUIRY_URL);
			String sPublishURL = uddiRegistryEle.getAttribute(XML_ATTRIBUTE_PUBLISH_URL);
			String sPublish = uddiRegistryEle.getAttribute(XML_ATTRIBUTE_PUBLISH);

			String sBusinessName = uddiRegistryEle.getAttribute(XML_ATTRIBUTE_BUSINESS_NAME);
			String sBusinessDescription = uddiRegistryEle.getAttribute(XML_ATTRIBUTE_BUSINESS_DESCRIPTION);
			String sBusinessKey = uddiRegistryEle.getAttribute(XML_ATTRIBUTE_BUSINESS_KEY);
			String sUsername = uddiRegistryEle.getAttribute(XML_ATTRIBUTE_USER_NAME);
			
			boolean bPublish = false;
			if (sPublish.equals("1"))
				bPublish = true;

			VWUDDIRegistry theUDDIRegistry = new VWUDDIRegistry(WSConstants.UTF8Decode(sUDDIName),
			        WSConstants.UTF8Decode(sInquiryURL),
			        WSConstants.UTF8Decode(sPublishURL), bPublish,
			        WSConstants.UTF8Decode(sBusinessName),
			        WSConstants.UTF8Decode(sBusinessDescription),
			        WSConstants.UTF8Decode(sBusinessKey),
			        WSConstants.UTF8Decode(sUsername));
			
			return theUDDIRegistry;
		}
		catch (Exception ex)
		{
			throw new VWException("filenet.vw.base.VWUDDIRegistry.ParseXML_v_0", 
			                      "Failed to parse UDDI registry XML. {0}", ex.getMessage());
		}
	}

	public String toString()
	{
		return m_sName;
	}
}
