package filenet.vw.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.uddi.WSUDDIUtils;
import filenet.ws.utils.WSConstants;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.business.Contact;
import org.apache.juddi.datatype.business.Contacts;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for wrapping UDDI Registry list attribute for web configuration
 * @see VWUDDIRegistry
 */
public class VWUDDIRegistryList {
	public static final String XML_TAG_WSDL = "WSDL";
	public static final String XML_TAG_UDDI_REGISTRY_LIST = "UDDIRegistryList";
	public static final String XML_TAG_BUSINESS_ENTITY = "businessEntity";
	public static final String UDDI_TAG = "UDDIRegistryList";
	public static final String XML_ATTRIBUTE_ENABLE_REGION_BUSINESS_ENTITY = "enableRegionBusinessEntity";
	public static final String XML_ATTRIBUTE_ALLOW_USER_ENTER_WSDL = "allowUserEnterWSDL";
	public static final String XML_ATTRIBUTE_VERSION = "Version";
	public static final String XML_VERSION_1_0       = "1.0";
	public static final String VW_UDDI_NAME_SPACE = "http://fentanix.com/vw/base/UDDIRegistryList/1.0";
	public static final String ATTRINFO_CONFIG_UDDI_REGISTRIES = "F_UDDIRegistries";

	/** The root element */
	protected Element base = null;
	private boolean m_bEnableRegionBusiness = false;
	private VWAttributeInfo m_vwAttributeInfo = null;
	private VWSession m_vwSession = null;

	/**
	 * Vector of UDDI registries
	 */
	private Vector m_uddiRegistryVector = new Vector();

	/**
	 * UDDIBusinessEntity that represents the region business
	 */
	private BusinessEntity m_regionBusinessEntity = null;

	private String m_key = ATTRINFO_CONFIG_UDDI_REGISTRIES;
	private boolean m_bAllowUserEnterWSDL = false;
	private static final String REGION_BUSINESS_AUTHORIZEDNAME = "PE";
	private static final String REGION_BUSINESS_OPERATOR = "FileNet";

	private VWXMLWrapper m_xmlWrapper = null;

	/** Log */
	private static Logger m_logger = Logger.getLogger("filenet.vw.base");
	private static final String m_className = "VWUDDIRegistryList";

	// RCS keywords placed into generated class file
	public static String _get_FILE_DATE() {
		return "$Date:   07 Aug 2007 15:51:38  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.22  $";
	}

	/**
	 * Constructor
	 * @param session VWSession
	 */
	public VWUDDIRegistryList(VWSession session) {
		try {
			// Without a session nothing is loaded and the list stays empty; exceptions are logged,
			// not thrown.
			m_vwSession = session;
			if (m_vwSession != null) {
				VWSystemConfiguration sysConfig = m_vwSession.fetchSystemConfiguration();
				m_vwAttributeInfo = sysConfig.getAttributeInfo();
				fetchUDDIRegistryList();
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Constructor
	 * @param vwAttributeInfo VWAttributeInfo
	 * @param session VWSession
	 */
	public VWUDDIRegistryList(VWAttributeInfo vwAttributeInfo, VWSession session) {
		m_vwAttributeInfo = vwAttributeInfo;
		m_vwSession = session;
		// m_vwAttributeInfo must not be null; fetchUDDIRegistryList catches the resulting
		// exception and only logs it.
		fetchUDDIRegistryList();
	}

	public VWUDDIRegistryList(VWAttributeInfo vwAttributeInfo, String sUDDIxml, VWSession session)
			throws Exception {
		m_vwAttributeInfo = vwAttributeInfo;
		m_vwSession = session;
		parseXML(sUDDIxml);
	}

	/**
	 * Get the vector of UDDI registries
	 * @return a vector of UDDI registries
	 */
	public Vector getUDDIRegistryVector() {
		return m_uddiRegistryVector;
	}

	/**
	 * @return the UDDI Registry by UDDI name
	 */
	public VWUDDIRegistry getUDDIRegistry(String uddiName) {
		VWUDDIRegistry vwUDDIRegistry = null;
		// Null or empty names always return null; lookup is exact and case-sensitive, and the
		// first match wins.
		if ((uddiName == null) || (uddiName.length() <= 0)) {
			return vwUDDIRegistry;
		}
		if ((m_uddiRegistryVector == null) || (m_uddiRegistryVector.size() <= 0)) {
			return vwUDDIRegistry;
		}
		boolean bFind = false;
		for (int i = 0; i < m_uddiRegistryVector.size(); i++) {
			vwUDDIRegistry = (VWUDDIRegistry) m_uddiRegistryVector.elementAt(i);
			if (uddiName.compareTo(vwUDDIRegistry.getName()) == 0) {
				bFind = true;
				break;
			}
		}
		if (!bFind) {
			vwUDDIRegistry = null;
		}
		return vwUDDIRegistry;
	}

	/**
	 * Get the array of UDDI registries
	 * @return an array of UDDI registries
	 */
	public VWUDDIRegistry[] getUDDIRegistries() {
		VWUDDIRegistry[] arrayList = null;
		// An empty list gives null, not a zero-length array; callers must check for null.
		if (m_uddiRegistryVector != null && m_uddiRegistryVector.size() > 0) {
			arrayList = new VWUDDIRegistry[m_uddiRegistryVector.size()];
			m_uddiRegistryVector.copyInto(arrayList);
		}
		return arrayList;
	}

	/**
	 * @return the array of publishable UDDI registries
	 */
	public VWUDDIRegistry[] getPublishableUDDIRegistries() {
		VWUDDIRegistry[] arrayList = null;
		if (m_uddiRegistryVector == null) {
			return arrayList;
		}
		int sz = m_uddiRegistryVector.size();
		if (sz <= 0) {
			return arrayList;
		}
		Vector tmpVector = new Vector();
		for (int i = 0; i < sz; i++) {
			VWUDDIRegistry uddiReg = (VWUDDIRegistry) m_uddiRegistryVector.elementAt(i);
			if (uddiReg.isPublishable()) {
				tmpVector.add(uddiReg);
			}
		}
		// Convert it to an array
		int len = tmpVector.size();
		// No publishable registry gives null rather than an empty array.
		if (len > 0) {
			arrayList = new VWUDDIRegistry[len];
			tmpVector.copyInto(arrayList);
		}
		return arrayList;
	}

	/**
	 * Get the flag indicating if the region business entity is enabled
	 */
	public boolean getEnableRegionBusinessEntity() {
		return m_bEnableRegionBusiness;
	}

	/**
	 * Set the flag indicating if the region business entity is enabled
	 * @param bEnable
	 */
	public void setEnableRegionBusinessEntity(boolean bEnable) {
		m_bEnableRegionBusiness = bEnable;
	}

	/**
	 * Get the flag indicating if user can enter WSDL to locate service
	 */
	public boolean getAllowUserEnterWSDL() {
		return m_bAllowUserEnterWSDL;
	}

	/**
	 * Set value for the flag indicating if user can enter WSDL to locate service
	 * @param bAllow
	 */
	public void setAllowUserEnterWSDL(boolean bAllow) {
		m_bAllowUserEnterWSDL = bAllow;
	}

	/**
	 * Set the vector of UDDI registry list
	 * @param uddiRegistryList a list of UDDI registries
	 */
	public void setUDDIRegistryVector(Vector uddiRegistryList) {
		m_uddiRegistryVector = uddiRegistryList;
	}

	/**
	 * Set the array of UDDI registries
	 * @param uddiRegistryArray an array of UDDI registries
	 */
	public void setUDDIRegistries(VWUDDIRegistry[] uddiRegistryArray) {
		// Existing contents are dropped first, so a null or empty array leaves the list empty.
		if (m_uddiRegistryVector == null) {
			m_uddiRegistryVector = new Vector();
		} else {
			m_uddiRegistryVector.clear();
		}
		if (uddiRegistryArray == null) {
			return;
		}
		int sz = uddiRegistryArray.length;
		if (sz <= 0) {
			return;
		}
		for (int i = 0; i < sz; i++) {
			m_uddiRegistryVector.add(uddiRegistryArray[i]);
		}
	}

	/**
	 * Get a data type UDDIBusinessEntity that represents this region addin
	 * @return a data type UDDIBusinessEntity that represents this region addin
	 */
	public BusinessEntity getRegionBusinessEntity() {
		return m_regionBusinessEntity;
	}

	/**
	 * Set a data type UDDIBusinessEntity that represents this region addin
	 */
	public void setRegionBusinessEntity(BusinessEntity regionBusinessEntity) {
		m_regionBusinessEntity = regionBusinessEntity;
	}

	/**
	 * Update underlying attribute info
	 * Application should call system configuration save or commit method after calling this method
	 * to persist this UDDI registry list
	 */
	public void updateAttribute() {
		// Failures are only logged, so a caller cannot tell whether the attribute was updated.
		try {
			String sUDDIxml = toXML();
			// The XML is stored under F_UDDIRegistries; if toXML failed, null is stored here.
			m_vwAttributeInfo.setFieldValue(m_key, sUDDIxml);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Update the attribute info and set it on the system configuration of the given VWSession
	 * 
	 * @param session
	 * @throws VWException when the system configuration cannot be fetched or set
	 */
	public void save(VWSession session) throws VWException {
		try {
			// The attribute info is first refreshed from the current state, so the system
			// configuration receives the latest XML.
			updateAttribute();
			VWSystemConfiguration sysConfig = session.fetchSystemConfiguration();
			sysConfig.setAttributeInfo(m_vwAttributeInfo);
		} catch (Exception ex) {
			VWDebug.logException(ex);
			throw ex;
		}
	}

	/**
	 * Update the attribute info, set it on the system configuration of the given VWSession
	 * and commit the configuration
	 * 
	 * @param session
	 * @throws VWException when the system configuration cannot be fetched, set or committed
	 */
	public void saveAndCommit(VWSession session) throws VWException {
		try {
			updateAttribute();
			VWSystemConfiguration sysConfig = session.fetchSystemConfiguration();
			sysConfig.setAttributeInfo(m_vwAttributeInfo);
			// commit runs only if every earlier step succeeded, because any exception skips
			// straight to the log call and is thrown on to the caller.
			String[] errors = sysConfig.commit();
			if (errors != null && errors.length > 0)
				throw new VWException("filenet.vw.base.VWUDDIRegistryList.Commit",
						"Errors occurred during commit:\n {0}", String.join("\n", errors));
		} catch (Exception ex) {
			VWDebug.logException(ex);
			throw ex;
		}
	}

	/**
	 * Serialize this object to XML
	 * @return serialization of UDDI registry list thing
	 */
	public String toXML() {
		return toXML_v1();
	}

	public String toXML_v0() {
		// The legacy format holds only the WSDL flag and the registries, with no version and no
		// region entity.
		String sAllow = m_bAllowUserEnterWSDL ? "1" : "0";
		String sXML = "<UDDIRegistryList " + XML_ATTRIBUTE_ALLOW_USER_ENTER_WSDL + "=\"" + sAllow
				+ "\">";
		int sz = m_uddiRegistryVector.size();
		String s = null;
		for (int i = 0; i < sz; i++) {
			s = ((VWUDDIRegistry) m_uddiRegistryVector.elementAt(i)).toXML();
			if (s != null) {
				sXML += s;
			}
		}
		sXML += ("</UDDIRegistryList>");
		return sXML;
	}

	public String toXML_v1() {
		String xmlString = null;
		try {
			// The DOM is built first and then serialized by a wrapper made once and reused; any
			// failure is logged and null is returned.
			Document doc = saveToDOM();
			if (m_xmlWrapper == null) {
				// The wrapper is created here only if no XML was parsed before; after parseXML the
				// wrapper built from the parsed text is reused.
				m_xmlWrapper = new VWXMLWrapper(UDDI_TAG, VW_UDDI_NAME_SPACE);
			}
			xmlString = m_xmlWrapper.toXML(doc);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
		return xmlString;
	}

	public void releaseResources() {
		m_vwAttributeInfo = null;
		// Each registry releases its own resources before the vector is dropped; the object cannot
		// be used afterwards because the vector and key are set to null.
		if (m_uddiRegistryVector != null) {
			int sz = m_uddiRegistryVector.size();
			for (int i = 0; i < sz; i++) {
				((VWUDDIRegistry) m_uddiRegistryVector.elementAt(i)).releaseResources();
			}
			m_uddiRegistryVector.clear();
			m_uddiRegistryVector = null;
		}
		m_key = null;
	}

	/**
	 * Merge source business entity into destination UDDI registry
	 */
	public void mergeBusinessEntities(VWUDDIRegistry sourceUDDIRegistry,
			VWUDDIRegistry destUDDIRegistry) {
		Vector destVector = destUDDIRegistry.getBusinessEntityVector();
		Vector sourceVector = sourceUDDIRegistry.getBusinessEntityVector();
		// An empty destination takes the source vector itself, so the two registries then share
		// one vector of business entities.
		if (destVector == null || destVector.size() <= 0) {
			destUDDIRegistry.setBusinessEntityVector(sourceVector);
			return;
		}
		// sourceVector is assumed non-null once the destination has entries; a null source vector
		// throws here.
		int sz = sourceVector.size();
		for (int i = 0; i < sz; i++) {
			VWUDDIBusinessEntity sourceBN = (VWUDDIBusinessEntity) sourceVector.elementAt(i);
			if (sourceBN == null) {
				continue;
			}
			String sourceName = null;
			if (sourceBN.getName(0) != null) {
				sourceName = sourceBN.getName(0).getValue();
			}
			if (sourceName == null || sourceName.length() < 1) {
				continue;
			}
			// The length is read again for each source entity, so entities appended in earlier
			// passes are also checked and a repeated source name is added only once.
			int len = destVector.size();
			boolean bFound = false;
			for (int j = 0; j < len; j++) {
				VWUDDIBusinessEntity destBN = (VWUDDIBusinessEntity) destVector.elementAt(j);
				if (destBN == null) {
					continue;
				}
				String destName = null;
				if (destBN.getName(0) != null) {
					destName = destBN.getName(0).getValue();
				}
				if (destName == null || destName.length() < 1) {
					continue;
				}
				// On a name match the destination keeps its own business key and authorized name;
				// the source values only fill fields that are null or empty.
				if (sourceName.compareTo(destName) == 0) {
					bFound = true;
					String dBusinessKey = destBN.getBusinessKey();
					String sBusinessKey = sourceBN.getBusinessKey();
					if ((dBusinessKey == null || dBusinessKey.length() <= 0)
							&& (sBusinessKey != null && sBusinessKey.length() > 0)) {
						destBN.setBusinessKey(sBusinessKey);
					}
					String dUserName = destBN.getAuthorizedName();
					String sUserName = sourceBN.getAuthorizedName();
					if ((dUserName == null || dUserName.length() <= 0)
							&& (sUserName != null && sUserName.length() > 0)) {
						destBN.setAuthorizedName(sUserName);
					}
					break;
				}
			}
			// No business entity with the same name: add the source one
			if (!bFound) {
				destVector.add(sourceBN);
			}
		}
	}

	/**
	 * Merge source UDDI registry into this UDDI registry
	 */
	public void mergeRegistrList(VWUDDIRegistryList sourceList) throws VWException {
		try {
			if (sourceList == null) {
				return;
			}
			BusinessEntity sourceRegionBE = sourceList.getRegionBusinessEntity();
			if (sourceRegionBE != null) {
				Contacts sourceContacts = sourceRegionBE.getContacts();
				if (sourceContacts != null) {
					Vector sourceContactVector = sourceContacts.getContactVector();
					int sourceSz = 0;
					if (sourceContactVector != null) {
						sourceSz = sourceContactVector.size();
					}
					if (sourceSz > 0) {
						if (m_regionBusinessEntity == null) {
							// setDefaultRegionBusinessEntity leaves the entity null when there is
							// no session, so the following setContacts call can throw; the catch
							// below turns that into a VWException.
							setDefaultRegionBusinessEntity();
							m_regionBusinessEntity.setContacts(sourceContacts);
						} else {
							Contacts currentContacts = m_regionBusinessEntity.getContacts();
							if (currentContacts == null) {
								m_regionBusinessEntity.setContacts(sourceContacts);
							} else {
								Vector currentContactVector = currentContacts.getContactVector();
								if (currentContactVector == null || currentContactVector.size() == 0) {
									currentContacts.setContactVector(sourceContactVector);
									m_regionBusinessEntity.setContacts(currentContacts);
								} else {
									// The size of the current contacts is taken before the loop,
									// so contacts appended from the source are not compared
									// against later source contacts; two source contacts with the
									// same name are both added.
									int currentSz = currentContactVector.size();
									for (int i = 0; i < sourceSz; i++) {
										Contact sContact = (Contact) sourceContactVector
												.elementAt(i);
										String sContactName = sContact.getPersonNameValue();
										boolean bfound = false;
										for (int j = 0; j < currentSz; j++) {
											Contact cContact = (Contact) currentContactVector
													.elementAt(j);
											if (cContact == null) {
												continue;
											}
											String cContactName = cContact.getPersonNameValue();
											if (cContactName == null || cContactName.length() < 1) {
												continue;
											}
											// A source contact with a null person name throws
											// here; the whole merge then fails with a VWException
											// and any contacts or registries already merged stay
											// merged.
											if (sContactName.compareTo(cContactName) == 0) {
												bfound = true;
												break;
											}
										}
										if (!bfound) {
											currentContactVector.addElement(sContact);
										}
									}
								}
							}
						}
					}
				}
			}

			Vector sourceRegistryVector = sourceList.getUDDIRegistryVector();
			if (sourceRegistryVector == null || sourceRegistryVector.size() <= 0) {
				return;
			}
			int sourceListLen = sourceRegistryVector.size();
			int currentListLen = 0;
			if (m_uddiRegistryVector != null) {
				currentListLen = m_uddiRegistryVector.size();
			}
			// When this list is empty it adopts the source vector itself, not a copy, so both
			// lists then share one vector and later changes to either show in both.
			if (currentListLen == 0) {
				m_uddiRegistryVector = sourceRegistryVector;
				return;
			}
			String sourceName = null;
			String destName = null;
			for (int i = 0; i < sourceListLen; i++) {
				VWUDDIRegistry sourceUDDIRegistry = (VWUDDIRegistry) sourceRegistryVector
						.elementAt(i);
				if (sourceUDDIRegistry == null) {
					continue;
				}
				sourceName = sourceUDDIRegistry.getName();
				if (sourceName == null || sourceName.length() <= 0) {
					continue;
				}
				// currentListLen is never zero at this point because the empty case returned
				// above; the branch does not change the outcome.
				if (currentListLen == 0) {
					m_uddiRegistryVector.add(sourceRegistryVector.elementAt(i));
					continue;
				}
				boolean bFound = false;
				// Only the registries present before the merge are searched, so two source
				// registries with the same name are both appended rather than merged with each
				// other.
				for (int j = 0; j < currentListLen; j++) {
					VWUDDIRegistry destUDDIRegistry = (VWUDDIRegistry) m_uddiRegistryVector
							.elementAt(j);
					if (destUDDIRegistry == null) {
						continue;
					}
					destName = destUDDIRegistry.getName();
					if (destName == null || destName.length() <= 0) {
						continue;
					}
					// If find the registry has same name, we will merger or attach sources
					// businessEntities to the existing one.
					if (sourceName.compareTo(destName) == 0) {
						bFound = true;
						mergeBusinessEntities(sourceUDDIRegistry, destUDDIRegistry);
						break;
					}
				}
				// If we did not find the registry with same name, add the source UDDI registry as a
				// new member.
				if (!bFound) {
					m_uddiRegistryVector.add(sourceRegistryVector.elementAt(i));
				}
			}
		} catch (Exception ex) {
			// Wrap the exception in a VWException
			throw new VWException("filenet.vw.base.VWUDDIRegistryList.MergeUDDIRegistries",
					"Failed to merge UDDI registry. {0}", ex.getMessage());
		}
	}

	public void setDefaultRegionBusinessEntity() throws VWException {
		// Without a session nothing is created and m_regionBusinessEntity keeps its previous
		// value, possibly null; callers that dereference it afterwards must allow for that.
		if (m_vwSession != null) {
			m_regionBusinessEntity = new BusinessEntity();
			VWUUID keyUUID = VWUUID.randomUUID();
			String strBusinessKey = keyUUID.toString();
			// The business key is a fresh random UUID prefixed with "uuid:", so each call gives a
			// different key and two lists made this way never share one.
			m_regionBusinessEntity.setBusinessKey("uuid:" + strBusinessKey);
			m_regionBusinessEntity.setContacts(new Contacts());
		}
	}

	protected void parseXML(String sUDDIxml) throws VWException {
		try {
			if (m_uddiRegistryVector == null) {
				m_uddiRegistryVector = new Vector();
			}
			if (sUDDIxml != null && sUDDIxml.length() > 0) {
				// Create a new wrapper
				m_xmlWrapper = new VWXMLWrapper(sUDDIxml);
				Node registryList = m_xmlWrapper.getRootNode();

				// Get all attributes
				NamedNodeMap attributes = registryList.getAttributes();
				// A missing Version attribute, or one with a null value, selects the v0 layout;
				// any value other than "1.0" is rejected rather than guessed at.
				Node versionAttrNode = attributes.getNamedItem(XML_ATTRIBUTE_VERSION);

				if (versionAttrNode != null) {
					String sVersion = versionAttrNode.getNodeValue();
					if (sVersion == null) {
						parseXML_v0(registryList);
					} else {
						if (sVersion.compareTo(XML_VERSION_1_0) == 0) {
							parseXML_v1_0(registryList); // version 1.0
						} else {
							throw new VWException("filenet.vw.base.VWUDDIRegistryList.ParseXML",
									"version {0} is not supported.", sVersion);
						}
					}
				} else {
					parseXML_v0(registryList);
				}
			} else {
				// No XML document. Provide a dummy region business key
				setDefaultRegionBusinessEntity();
			}
		} catch (Exception ex) {
			throw new VWException("filenet.vw.base.VWUDDIRegistryList.ParseXML",
					"Failed to parse UDDI registry XML. {0}", ex.getMessage());
		}
	}

	protected void parseXML_v1_0(Node registryList) throws VWException {
		String m_method = "parseXML_v1_0:";
		try {
			if (registryList != null) {
				// Get all attributes
				NamedNodeMap attributes = registryList.getAttributes();
				Node attribute = null;
				// Get the flag indicating if we should enable region business entity
				attribute = attributes.getNamedItem(XML_ATTRIBUTE_ENABLE_REGION_BUSINESS_ENTITY);
				if (attribute != null) {
					String sEnabled = attribute.getNodeValue();
					if (sEnabled != null) {
						// Only the exact string "1" means true; "true", "yes" or " 1" all count as
						// false.
						if (sEnabled.compareTo("1") == 0) {
							m_bEnableRegionBusiness = true;
						} else {
							m_bEnableRegionBusiness = false;
						}
					}
				} else {
					m_bAllowUserEnterWSDL = false;
				}

				// Get the flag indicating if we should allow user enter WSDL document
				attribute = attributes.getNamedItem(XML_ATTRIBUTE_ALLOW_USER_ENTER_WSDL);
				if (attribute != null) {
					String sAllow = attribute.getNodeValue();
					if (sAllow != null) {
						if (sAllow.compareTo("1") == 0) {
							m_bAllowUserEnterWSDL = true;
						} else {
							m_bAllowUserEnterWSDL = false;
						}
					}
				} else {
					// If this attribute does not exist, the user is not allowed
					// to enter his own WSDL document
					m_bAllowUserEnterWSDL = false;
				}
				NodeList nodeList = registryList.getChildNodes();
				String nodeName = null;
				Node node = null;
				if (nodeList != null) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						node = nodeList.item(i);
						if ((node != null) && (node instanceof Element)) {
							Element uddiRegistryEle = (Element) node;
							nodeName = uddiRegistryEle.getNodeName();
							// If several businessEntity elements appear, the last one wins;
							// unknown element names are ignored.
							if (nodeName.compareTo(XML_TAG_BUSINESS_ENTITY) == 0) {
								// Create a registry business entity
								m_regionBusinessEntity = WSUDDIUtils
										.createBusinessEntity((Element) node);
							} else if (nodeName.compareTo("UDDIRegistry") == 0) {
								VWUDDIRegistry theUDDIRegistry = new VWUDDIRegistry(
										(Element) node);
								// Parsed registries are appended, not substituted, so parsing
								// twice without clearing gives duplicate entries.
								m_uddiRegistryVector.add(theUDDIRegistry);
							}
						}
					}
				}

				// If for some reason region business entity is not provided, create a default one
				if (m_regionBusinessEntity == null) {
					setDefaultRegionBusinessEntity();
				}
			}
		} catch (Exception ex) {
			throw new VWException("filenet.vw.base.VWUDDIRegistryList.ParseXML",
					"Failed to parse UDDI registry XML. {0}", ex.getMessage());
		}
	}

	protected void parseXML_v0(Node registryList) throws VWException {
		String m_method = "parseXML_v0:";
		try {
			if (registryList != null) {
				// Get the boolean indicating if the user is allowed to enter WSDL
				// Get all attributes
				NamedNodeMap attributes = registryList.getAttributes();
				Node attribute = attributes.getNamedItem(XML_ATTRIBUTE_ALLOW_USER_ENTER_WSDL);
				if (attribute != null) {
					String sAllow = attribute.getNodeValue();
					if (sAllow != null) {
						if (sAllow.compareTo("1") == 0) {
							m_bAllowUserEnterWSDL = true;
						} else {
							m_bAllowUserEnterWSDL = false;
						}
					}
				} else {
					// If this attribute does not exist, the user is not allowed
					// to enter his own WSDL document
					m_bAllowUserEnterWSDL = false;
				}
				NodeList nodeList = registryList.getChildNodes();
				String nodeName = null;
				String sUDDIName = null;
				Node node = null;

				if (nodeList != null) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						node = nodeList.item(i);
						// In v0 every child element is read as a registry whatever its tag name;
						// nodeName is read but not used to filter.
						if ((node != null) && (node instanceof Element)) {
							Element uddiRegistryEle = (Element) node;
							nodeName = uddiRegistryEle.getNodeName();
							sUDDIName = uddiRegistryEle
									.getAttribute("name");
							// Get UDDI Registry properties
							String sInquiryURL = uddiRegistryEle
									.getAttribute("inquiryURL");
							String sPublishURL = uddiRegistryEle
									.getAttribute("publishURL");
							String sPublish = uddiRegistryEle
									.getAttribute("publish");

							// Get company info for this registry
							String sBusinessName = uddiRegistryEle
									.getAttribute("businessName");
							String sBusinessDescription = uddiRegistryEle
									.getAttribute("businessDescription");
							String sBusinessKey = uddiRegistryEle
									.getAttribute("businessKey");

							// Get authorized publisher user name
							String sUsername = uddiRegistryEle
									.getAttribute("userName");
							boolean bPublish = false;
							// getAttribute returns an empty string for a missing attribute, so a
							// missing publish attribute gives false rather than an exception.
							if (sPublish.equals("1")) {
								bPublish = true;
							}
							// The v0 attribute values are UTF-8 encoded strings and are decoded
							// before use.
							VWUDDIRegistry theUDDIRegistry = new VWUDDIRegistry(WSConstants
									.UTF8Decode(sUDDIName), WSConstants.UTF8Decode(sInquiryURL),
									WSConstants.UTF8Decode(sPublishURL), bPublish, WSConstants
											.UTF8Decode(sBusinessName), WSConstants
											.UTF8Decode(sBusinessDescription), WSConstants
											.UTF8Decode(sBusinessKey), WSConstants
											.UTF8Decode(sUsername));
							m_uddiRegistryVector.add(theUDDIRegistry);
						}
					}
				}

				// If for some reason region business entity is not provided, create a default one
				if (m_regionBusinessEntity == null) {
					setDefaultRegionBusinessEntity();
				}
			}
		} catch (Exception ex) {
			throw new VWException("filenet.vw.base.VWUDDIRegistryList.ParseXML_v0",
					"Failed to parse UDDI registry XML. {0}", ex.getMessage());
		}
	}

	/**
	 * Parse the UDDI Registry XML string We will use this method to deserialize UDDI Registry list
	 */
	protected void parseXML_v0(String sUDDIxml) throws VWException {
		String m_method = "parseXML_v0:";
		try {
			if (m_uddiRegistryVector == null) {
				m_uddiRegistryVector = new Vector();
			}
			if (sUDDIxml != null && sUDDIxml.length() > 0) {
				// Create a new wrapper
				m_xmlWrapper = new VWXMLWrapper(sUDDIxml);
				Node registryList = m_xmlWrapper.getRootNode();

				// Get the boolean indicating if the user is allowed to enter WSDL
				// Get all attributes
				NamedNodeMap attributes = registryList.getAttributes();
				Node attribute = attributes.getNamedItem(XML_ATTRIBUTE_ALLOW_USER_ENTER_WSDL);
				if (attribute != null) {
					String sAllow = attribute.getNodeValue();
					if (sAllow != null) {
						if (sAllow.compareTo("1") == 0) {
							m_bAllowUserEnterWSDL = true;
						} else {
							m_bAllowUserEnterWSDL = false;
						}
					}
				} else {
					// If this attribute does not exist, the user is not allowed
					// to enter his own WSDL document
					m_bAllowUserEnterWSDL = false;
				}
				NodeList nodeList = registryList.getChildNodes();
				String nodeName = null;
				String sUDDIName = null;
				Node node = null;

				if (nodeList != null) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						node = nodeList.item(i);
						if ((node != null) && (node instanceof Element)) {
							Element uddiRegistryEle = (Element) node;
							nodeName = uddiRegistryEle.getNodeName();
							sUDDIName = uddiRegistryEle
									.getAttribute("name");
							// Get UDDI Registry properties
							String sInquiryURL = uddiRegistryEle
									.getAttribute("inquiryURL");
							String sPublishURL = uddiRegistryEle
									.getAttribute("publishURL");
							String sPublish = uddiRegistryEle
									.getAttribute("publish");

							// Get company info for this registry
							String sBusinessName = uddiRegistryEle
									.getAttribute("businessName");
							String sBusinessDescription = uddiRegistryEle
									.getAttribute("businessDescription");
							String sBusinessKey = uddiRegistryEle
									.getAttribute("businessKey");

							// Get authorized publisher user name
							String sUsername = uddiRegistryEle
									.getAttribute("userName");
							boolean bPublish = false;
							if (sPublish.equals("1")) {
								bPublish = true;
							}
							VWUDDIRegistry theUDDIRegistry = new VWUDDIRegistry(WSConstants
									.UTF8Decode(sUDDIName), WSConstants.UTF8Decode(sInquiryURL),
									WSConstants.UTF8Decode(sPublishURL), bPublish, WSConstants
											.UTF8Decode(sBusinessName), WSConstants
											.UTF8Decode(sBusinessDescription), WSConstants
											.UTF8Decode(sBusinessKey), WSConstants
											.UTF8Decode(sUsername));
							m_uddiRegistryVector.add(theUDDIRegistry);
						}
					}
				}

				// If for some reason region business entity is not provided, create a default one
				if (m_regionBusinessEntity == null) {
					setDefaultRegionBusinessEntity();
				}
			}
		} catch (Exception ex) {
			throw new VWException("filenet.vw.base.VWUDDIRegistryList.ParseXML",
					"Failed to parse UDDI registry XML. {0}", ex.getMessage());
		}
	}

	public Document saveToDOM() {
		Document document = null;
		try {
			document = XMLHelper.newDocumentViaDOM();
			Element rootNode = document.createElement(UDDI_TAG);
			document.appendChild(rootNode);
			rootNode = document.getDocumentElement();

			// Create name space
			rootNode.setAttribute("xmlns", VW_UDDI_NAME_SPACE);
			// A newline text node goes before the child elements, so the first child starts on its
			// own line in the output.
			rootNode.appendChild(document.createTextNode("\n"));
			// Set the version info
			rootNode.setAttribute(XML_ATTRIBUTE_VERSION, XML_VERSION_1_0);
			// Save the enableRegionBusinessEntity attribute
			rootNode.setAttribute(XML_ATTRIBUTE_ENABLE_REGION_BUSINESS_ENTITY,
					(m_bEnableRegionBusiness ? "1" : "0"));
			// Save registry region business entity
			if (m_regionBusinessEntity != null) {
				// The region entity is written before the registries, so the output has the
				// businessEntity element first and the registry elements after it.
				WSUDDIUtils.saveToXML(rootNode, m_regionBusinessEntity);
			}
			if (m_uddiRegistryVector != null) {
				int sz = m_uddiRegistryVector.size();
				for (int i = 0; i < sz; i++) {
					((VWUDDIRegistry) m_uddiRegistryVector.elementAt(i)).saveToXML(rootNode);
				}
			}
		} catch (Exception ex) {
			m_logger.log(Level.FINE, "VWUDDIRegistryList::saveToXML.", ex);
			VWDebug.logException(ex);
		}
		return document;
	}

	private void fetchUDDIRegistryList() {
		String m_method = "fetchUDDIRegistryList:";
		try {
			String sUDDIxml = (String) m_vwAttributeInfo.getFieldValue(m_key);
			if (m_logger.isLoggable(Level.FINEST)) {
				m_logger.finest(m_className, m_method, sUDDIxml);
			}
			// The vector is cleared first because parseXML appends to it.
			clearUDDIRegistryVector();
			parseXML(sUDDIxml);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	private void clearUDDIRegistryVector() {
		// This assumes the vector is non-null; after releaseResources this call throws.
		int sz = m_uddiRegistryVector.size();
		for (int i = 0; i < sz; i++) {
			((VWUDDIRegistry) m_uddiRegistryVector.elementAt(i)).releaseResources();
		}
		m_uddiRegistryVector.clear();
	}

	private void dumpXml(String strXML, String filePath) {
		try {
			// The stream is never closed, and all errors are silently ignored.
			OutputStream outStream = new FileOutputStream(filePath);
			Writer out = new OutputStreamWriter(outStream, "UTF8");
			out.write(strXML);
			out.flush();
		} catch (Exception ex) {

		}
	}
}
