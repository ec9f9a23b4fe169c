/*
 * Converts UDDI records between DOM XML elements and the jUDDI datatype objects, in both
 * directions: business entities, services, binding templates, contacts, bags and their leaf
 * values. The create methods read an element's direct children by tag name and build each object
 * by calling the create method for each nested record, bottom-up, down to small text or attribute
 * readers. The saveToXML overloads do the reverse: each makes one element in the parent's
 * document, sets attributes, recurses into nested objects through other overloads, and appends the
 * finished element to the parent. Both directions share the static tag and attribute name
 * constants. getErrMsg turns a RegistryException's disposition report into a readable message.
 */
package filenet.ws.api.uddi;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import org.apache.juddi.datatype.Address;
import org.apache.juddi.datatype.AddressLine;
import org.apache.juddi.datatype.CategoryBag;
import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.DiscoveryURL;
import org.apache.juddi.datatype.DiscoveryURLs;
import org.apache.juddi.datatype.Email;
import org.apache.juddi.datatype.IdentifierBag;
import org.apache.juddi.datatype.KeyedReference;
import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.OverviewDoc;
import org.apache.juddi.datatype.OverviewURL;
import org.apache.juddi.datatype.PersonName;
import org.apache.juddi.datatype.Phone;
import org.apache.juddi.datatype.binding.AccessPoint;
import org.apache.juddi.datatype.binding.BindingTemplate;
import org.apache.juddi.datatype.binding.BindingTemplates;
import org.apache.juddi.datatype.binding.HostingRedirector;
import org.apache.juddi.datatype.binding.InstanceDetails;
import org.apache.juddi.datatype.binding.InstanceParms;
import org.apache.juddi.datatype.binding.TModelInstanceDetails;
import org.apache.juddi.datatype.binding.TModelInstanceInfo;
import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.business.Contact;
import org.apache.juddi.datatype.business.Contacts;
import org.apache.juddi.datatype.response.DispositionReport;
import org.apache.juddi.datatype.response.Result;
import org.apache.juddi.datatype.service.BusinessService;
import org.apache.juddi.datatype.service.BusinessServices;
import org.apache.juddi.error.RegistryException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static helpers and name constants. None of the shown methods writes a field, so each
 * create or save call depends only on its arguments and the DOM nodes it is given.
 */
public class WSUDDIUtils {

    /**
     * Used only by createBusinessEntity and the BusinessEntity overload of saveToXML, to log entry
     * and exit around the two top-level conversions.
     */
    protected static final Logger logger = Logger.getLogger(WSUDDIUtils.class.getName());
    /**
     * Label passed to the logger's entering and exiting calls, so those log records carry this
     * string rather than the name of WSUDDIUtils itself.
     */
    protected final static String m_className = "WSUddiManager";

    /**
     * These names are used by every create and saveToXML method, so reading and writing the same
     * record use the same spelling. Changing one constant changes both the tag searched for on
     * read and the tag written on save. The DOM lookups used here compare names exactly, including
     * case.
     */
    static String UDDI_accessPoint = "accessPoint";
    static String UDDI_aclBag = "aclBag";
    static String UDDI_address = "address";
    static String UDDI_addressLine = "addressLine";
    static String UDDI_authorizedName = "authorizedName";
    static String UDDI_bindingKey = "bindingKey";
    static String UDDI_bindingTemplate = "bindingTemplate";
    static String UDDI_bindingTemplates = "bindingTemplates";
    static String UDDI_businessEntity = "businessEntity";
    static String UDDI_businessKey = "businessKey";
    static String UDDI_businessService = "businessService";
    static String UDDI_businessServices = "businessServices";
    static String UDDI_categoryBag = "categoryBag";
    static String UDDI_contact = "contact";
    static String UDDI_contacts = "contacts";
    static String UDDI_description = "description";
    static String UDDI_discoveryURL = "discoveryURL";
    static String UDDI_discoveryURLs = "discoveryURLs";
    static String UDDI_email = "email";
    static String UDDI_hostingRedirector = "hostingRedirector";
    static String UDDI_identifierBag = "identifierBag";
    static String UDDI_instanceDetails = "instanceDetails";
    static String UDDI_instanceParms = "instanceParms";
    static String UDDI_keyedReference = "keyedReference";
    static String UDDI_keyName = "keyName";
    static String UDDI_keyValue = "keyValue";
    static String UDDI_name = "name";
    static String UDDI_operator = "operator";
    static String UDDI_overviewDoc = "overviewDoc";
    static String UDDI_overviewURL = "overviewURL";
    static String UDDI_personName = "personName";
    static String UDDI_phone = "phone";
    static String UDDI_serviceKey = "serviceKey";
    static String UDDI_sortCode = "sortCode";
    static String UDDI_tModelInstanceDetails = "tModelInstanceDetails";
    static String UDDI_tModelInstanceInfo = "tModelInstanceInfo";
    static String UDDI_tModelKey = "tModelKey";
    static String UDDI_URLType = "URLType";
    static String UDDI_useType = "useType";
    /**
     * Used literally by getAttribute and setAttribute as a plain qualified name, with no
     * namespace-aware lookup. createDescription and createName read this exact string, and their
     * saveToXML counterparts write it, so the read and write sides agree on it.
     */
    static String UDDI_xmlLang = "xml:Lang";
    
    /**
     * Returns the direct children of elt, not deeper descendants, whose tag name equals tag, in
     * document order. It returns null rather than an empty array when elt or tag is null, tag is
     * blank, or nothing matches, which is why every caller checks both null and length. Example:
     * for <contact><phone/><email/><phone/></contact> and tag "phone", the result holds the first
     * and third children.
     */
    private static Element[] getChildElements(
    		Element elt,
    		String tag)
    {
    	// A blank tag such as "  " is rejected after trimming, but a non-blank tag is compared
    	// untrimmed, so " phone" with a leading space matches nothing.
    	if (elt == null || tag == null || tag.trim().length() == 0)
    		return(null);
    	
        // getChildNodes gives only the immediate children. A phone element nested inside another
        // child element is therefore never returned for this parent.
        NodeList nl = elt.getChildNodes();
        Vector v = new Vector();
        
        // Text, comment and processing-instruction nodes among the children are passed over. Only
        // Element nodes reach the tag comparison.
        if (nl != null && nl.getLength() > 0) {
        	for (int i = 0; i < nl.getLength(); i++) {
        		if (nl.item(i) != null && nl.item(i) instanceof Element) {
        			// getTagName yields the qualified name, including any prefix. A prefixed child
        			// such as <uddi:name> does not equal "name" and is skipped.
        			if (((Element)nl.item(i)).getTagName().compareTo(tag) == 0)
        				v.add((Element)nl.item(i));
        		}
        	}
        }
        
        // childElements stays null when no child matched, which gives callers the null-means-none
        // result described above.
        Element[] childElements = null;
        if (v != null && v.size() > 0) {
            childElements = new Element[v.size()];
            // toArray fills the presized array in vector order, so the returned array keeps the
            // document order of the matching children.
            v.toArray(childElements);
            v.clear();
        }
            
        return childElements;
    }
    
    /**
     * Joins the values of elt's direct TEXT_NODE children and trims the result. Returns "" for a
     * null element or one with no direct text. Text inside nested elements, and text held in CDATA
     * section nodes (a different node type), is left out. Example: <name> Acme <b>x</b> Corp
     * </name> joins " Acme " and " Corp " into " Acme  Corp ", which trims to "Acme  Corp" with
     * the inner double space kept.
     */
    protected static String getText(Element elt) {
        
        String text = "";
        
        if (elt != null) {
            NodeList children = elt.getChildNodes();
            if (children != null) {
            	for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i) != null) {
                    	// Only nodes whose type is exactly TEXT_NODE are appended. Entity
                    	// references and CDATA sections split from the surrounding text are not
                    	// included.
                    	if (children.item(i).getNodeType() == Node.TEXT_NODE)
                    		text = text + children.item(i).getNodeValue();
                    }
            	}
            }
        }
        
        // Trimming removes the indentation and newlines that pretty-printed XML puts around
        // values. A saved value with deliberate leading or trailing spaces therefore reads back
        // shortened.
        return text.trim();
    }

    /**
     * Returns the attribute's value only when the attribute is present and explicitly specified in
     * the document. It returns null when the element is null, the attribute is absent, or its
     * value comes only from a DTD default. Element.getAttribute, by contrast, returns "" for a
     * missing attribute. So fields read through this helper are null when missing, while fields
     * read with getAttribute directly become "".
     */
    private static String getAttr(Element element, String attrname) {
        
        if (element == null || element.getAttributeNode(attrname) == null || 
                element.getAttributeNode(attrname).getSpecified() == false) {
            return(null);
        }
                
        // An attribute written explicitly as name="" still counts as specified, so the result here
        // can be "" as well as a real value.
        return(element.getAttribute(attrname));
    }
    
    /**
     * Retrieves the AccessPoint member of the BindingTemplate object from the 
     * Element
     */
    public static AccessPoint createAccessPoint(Element baseElement) throws Exception {
        // Stays null for a null element. Every create method in this class follows the same
        // null-in, null-out rule.
        AccessPoint accessPoint = null;
        
        if (baseElement != null) {
            accessPoint = new AccessPoint();
            // The URL is the trimmed direct text of the element.
            accessPoint.setURL(getText(baseElement));
            // URLType is read with getAttribute, so a missing attribute is passed to setURLType as
            // "" rather than null.
            accessPoint.setURLType(baseElement.getAttribute(UDDI_URLType));
        }
        
        return(accessPoint);
    }
    
    /**
     * Retrieves the Address member of Contact object from the Element
     */
    public static Address createAddress(Element baseElement) throws Exception {
        // An Address is built from three optional attributes plus any number of addressLine
        // children. The result is null only when baseElement is null.
        Address address = null;
        
        if (baseElement != null) {
            
            address = new Address();
            
            // All three attributes go through getAttr, so each is passed as null when absent. The
            // Address overload of saveToXML treats null as "omit the attribute".
            address.setUseType(getAttr(baseElement, UDDI_useType));
            address.setSortCode(getAttr(baseElement, UDDI_sortCode));
            address.setTModelKey(getAttr(baseElement, UDDI_tModelKey));
            
            // Parse address line.
            Element[] elements = getChildElements(baseElement, UDDI_addressLine);
            // Each addressLine child becomes one AddressLine, in document order. With no such
            // children setAddressLineVector is never called, and the new Address keeps whatever
            // initial vector it has.
            if (elements != null && elements.length > 0) {
                Vector v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createAddressLine(elements[i]));
                }
                address.setAddressLineVector(v);
            }
            
        }
        
        return(address);
    }
    
    /**
     * Retrieves AddressLine member of the Address object from the node
     */
    public static AddressLine createAddressLine(Element baseElement) throws Exception {
        // An AddressLine carries an optional key name and key value plus the line text itself.
        AddressLine addressLine = null;
        
        if (baseElement != null) {
            addressLine = new AddressLine();
            
            // keyName and keyValue are read through getAttr, so each is null rather than "" when
            // the attribute is missing.
            addressLine.setKeyName(getAttr(baseElement, UDDI_keyName));
            addressLine.setKeyValue(getAttr(baseElement, UDDI_keyValue));

            // The line value is the trimmed direct text. An empty element gives "", not null.
            addressLine.setLineValue(getText(baseElement));
        }
        
        return addressLine;
    }
    
    /**
     * Retrieves BindingTemplate object from the Element
     */
    public static BindingTemplate createBindingTemplate(Element baseElement) throws Exception {
        
        // Builds one binding template from its attributes and its accessPoint, hostingRedirector,
        // tModelInstanceDetails and description children. Nested parts are delegated to their own
        // create methods.
        BindingTemplate bindingTemplate = null;
        
            if (baseElement != null) {
                bindingTemplate = new BindingTemplate();
            
                // The two keys are read differently. bindingKey uses getAttribute and becomes ""
                // when absent, while serviceKey uses getAttr and becomes null when absent.
                bindingTemplate.setBindingKey(baseElement.getAttribute(UDDI_bindingKey));
            
                bindingTemplate.setServiceKey(getAttr(baseElement, UDDI_serviceKey));
            
                // Retrieve AccessPoint child.
                Element[] elements = getChildElements(baseElement, UDDI_accessPoint);
                if (elements != null && elements.length > 0) {
                    // Only the first accessPoint child is used, and any later ones are ignored.
                    // The same first-only rule applies below to hostingRedirector and
                    // tModelInstanceDetails.
                    bindingTemplate.setAccessPoint(createAccessPoint(elements[0]));
                }
                
                // Hosting Redirector.
                elements = getChildElements(baseElement, UDDI_hostingRedirector);
                if (elements != null && elements.length > 0) {
                    bindingTemplate.setHostingRedirector(createHostingRedirector(elements[0]));
                }
            
                // tModelInstanceDetails
                elements = getChildElements(baseElement, UDDI_tModelInstanceDetails);
                if (elements != null && elements.length > 0) {
                    // createTModelInstanceDetails recurses down through tModelInstanceInfo,
                    // instanceDetails, overviewDoc and overviewURL, so this one call can parse a
                    // deep subtree.
                    bindingTemplate.setTModelInstanceDetails(createTModelInstanceDetails(elements[0]));
                }

                // Description vector.
                elements = getChildElements(baseElement, UDDI_description);
                // Unlike the single-valued parts above, every description child is kept, in
                // document order.
                if (elements != null && elements.length > 0) {
                    Vector v = new Vector();
                    for (int i = 0; i < elements.length; i++) {
                        v.addElement(createDescription(elements[i]));
                    }
                    bindingTemplate.setDescriptionVector(v);
                }
            }
        
        return(bindingTemplate);
        
    }	/* createBindingTemplate */

    /**
     * Retrieves BindingTemplates object from the Element
     */
    public static BindingTemplates createBindingTemplates(Element baseElement) throws Exception {
        
        // The container is created whenever baseElement is non-null, even when it has no
        // bindingTemplate children. An empty bindingTemplates element therefore gives an object,
        // not null.
        BindingTemplates bindingTemplates = null;
        
        if (baseElement != null) {
            bindingTemplates = new BindingTemplates();
            
            // Parse bindingTemplate.
            Element elements[] = getChildElements(baseElement, UDDI_bindingTemplate);
            if (elements != null && elements.length > 0) {
                Vector v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    // Each child goes through createBindingTemplate, so the whole template subtree
                    // is parsed here, one template at a time, in document order.
                    v.addElement(createBindingTemplate(elements[i]));
                }
                bindingTemplates.setBindingTemplateVector(v);
            }
        }
        
        return(bindingTemplates);
        
    }
         
    /**
     * Retrieve the BusinessEntity object from the returned xml node.
     */
        public static BusinessEntity createBusinessEntity(Element baseElement) throws Exception {
        
        // Method label for the entering and exiting log records.
        final String method = "createBusinessEntity";
        logger.entering(m_className, method);
            
        // The try/finally logs the exit on every path, including an exception thrown by any nested
        // create call, so entry and exit records always pair up.
        try {
            
            BusinessEntity businessEntity = null;
            if (baseElement != null) {
                businessEntity = new BusinessEntity();
            
                // Set attributes.
                businessEntity.setBusinessKey(baseElement.getAttribute(UDDI_businessKey));
                
                businessEntity.setOperator(getAttr(baseElement, UDDI_operator));
                
                businessEntity.setAuthorizedName(getAttr(baseElement, UDDI_authorizedName));
                    
                // discoveryURLS
                Element[] elements = getChildElements(baseElement, UDDI_discoveryURLs);
                // Only elements[0] is passed on. Any further discoveryURLs elements under the same
                // business entity are dropped.
                if (elements != null && elements.length > 0) {
                    // should only be one child.
                    businessEntity.setDiscoveryURLs(createDiscoveryURLs(elements[0]));
                }
                                
                // Name vector
                elements = getChildElements(baseElement, UDDI_name);
                // Every name child is kept, in document order. Each Name's language code is null
                // when its element has no language attribute.
                if (elements != null && elements.length > 0) {
                    Vector nameVector = new Vector();
                    for (int i = 0; i < elements.length; i++) {
                        nameVector.addElement(createName(elements[i]));
                    }
                    businessEntity.setNameVector(nameVector);
                }
                                
                // Contact
                elements = getChildElements(baseElement, UDDI_contacts);
                // Only the first contacts child is parsed. createContacts then reads every contact
                // under it.
                if (elements != null && elements.length > 0) {
                    businessEntity.setContacts(createContacts(elements[0]));
                }
                
                
                // BusinessServices
                elements = getChildElements(baseElement, UDDI_businessServices);
                if (elements != null && elements.length > 0) {
                    // This call parses every service, and through them every binding template, so
                    // it is usually the largest part of the entity.
                    businessEntity.setBusinessServices(createBusinessServices(elements[0]));
                }
                
                
                // IdentifierBag
                elements = getChildElements(baseElement, UDDI_identifierBag);
                if (elements != null && elements.length > 0) {
                    // The identifier bag and the category bag below are parsed the same way, from
                    // keyedReference children. Only the tag of the enclosing element tells them
                    // apart.
                    businessEntity.setIdentifierBag(createIdentifierBag(elements[0]));
                }
                
                // categoryBag
                elements = getChildElements(baseElement, UDDI_categoryBag);
                if (elements != null && elements.length > 0) {
                    businessEntity.setCategoryBag(createCategoryBag(elements[0]));
                }
                
                // Description vector.
                elements = getChildElements(baseElement, UDDI_description);
                // Descriptions are collected last here, but reading order does not depend on
                // document order: each child kind is looked up by tag on its own.
                if (elements != null && elements.length > 0) {
                    Vector description = new Vector();
                    for (int i = 0; i < elements.length; i++) {
                        description.addElement(createDescription(elements[i]));
                    }
                    businessEntity.setDescriptionVector(description);
                }
                
            }
                        
            // Returns null when baseElement was null. The finally block still logs the exit in
            // that case.
            return(businessEntity);
        }
        finally {
            logger.exiting(m_className, method);
        }
    }

    /**
     * Builds a business service from its keys, names, bindingTemplates, categoryBag and
     * descriptions. Returns null only for a null element.
     */
    public static BusinessService createBusinessService(Element baseElement) throws Exception {
        
        BusinessService businessService = null;

        if (baseElement != null) {
            businessService = new BusinessService();
            
            // serviceKey is read with getAttribute and becomes "" when missing. businessKey on the
            // next line uses getAttr and becomes null when missing.
            businessService.setServiceKey(baseElement.getAttribute(UDDI_serviceKey));
            
            businessService.setBusinessKey(getAttr(baseElement, UDDI_businessKey));
            
            // v is reused for names and then for descriptions. Each branch assigns a fresh Vector
            // before filling it, so the service's name list and description list are separate
            // objects.
            Vector v = null;
            Element[] elements = getChildElements(baseElement, UDDI_name);
            if (elements != null && elements.length > 0) {
                v = new Vector();
                
                // Parse.
                elements = getChildElements(baseElement, UDDI_name);
                // Each name child becomes one Name, in document order.
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createName(elements[i]));
                }
                businessService.setNameVector(v);
            }
            
            // Retrieve the bindingTemplates element.
            elements = getChildElements(baseElement, UDDI_bindingTemplates);
            if (elements != null && elements.length > 0) {
                // One only.
                businessService.setBindingTemplates(createBindingTemplates(elements[0]));
            }
            
            // categoryBag, first one only.
            elements = getChildElements(baseElement, UDDI_categoryBag);
            if (elements != null && elements.length > 0) {
                businessService.setCategoryBag(createCategoryBag(elements[0]));
            }
            
            // Description vector.
            elements = getChildElements(baseElement, UDDI_description);
            if (elements != null && elements.length > 0) {
                // A new vector is needed here. Reusing the name vector would mix descriptions into
                // the list already handed to setNameVector.
                v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createDescription(elements[i]));
                }
                businessService.setDescriptionVector(v);
            }
        }
        
        return businessService;
        
    }	/* createBusinessService */
    
    /**
     * Retrieve the BusinessServices member object from the returned xml node.
     */
        public static BusinessServices createBusinessServices(Element baseElement) throws Exception {
        
        // Wraps every businessService child in one BusinessServices container. An element with no
        // such children still yields an empty container rather than null.
        BusinessServices businessServices = null;
        
        if (baseElement != null) {
            businessServices = new BusinessServices();
            
            Element[] elements = getChildElements(baseElement, UDDI_businessService);
            if (elements != null && elements.length > 0) {
                Vector v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    // Each service is parsed in full by createBusinessService, including its
                    // binding templates, so the cost grows with the whole service subtree.
                    v.addElement(createBusinessService(elements[i]));
                }
                businessServices.setBusinessServiceVector(v);
            }
        }
        
        return(businessServices);
        
    }
    
    /** 
     * Retrieves info for the CategoryBag object.
     */
    public static CategoryBag createCategoryBag(Element baseElement) throws Exception {
        // A category bag is a list of keyedReference children. Each becomes a KeyedReference
        // through createKeyedReference.
        CategoryBag categoryBag = null;
        
        if (baseElement != null) {
            categoryBag = new CategoryBag();
            
            Element elements[] = getChildElements(baseElement, UDDI_keyedReference);
            
            if (elements != null && elements.length > 0) {
                Vector v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createKeyedReference(elements[i]));
                }
                
                // With no keyedReference children the setter is skipped, so an empty categoryBag
                // element yields a bag without an assigned vector.
                categoryBag.setKeyedReferenceVector(v);
            }
        }
        
        return(categoryBag);
    }
    
    /**
     * Retrieves objects from a Contact tag.
     */
    public static Contact createContact(Element baseElement) throws Exception {
        // Builds one contact from its useType attribute, a single personName, and lists of
        // descriptions, phones, emails and addresses.
        Contact contact = null;
        
        if (baseElement != null) {
            // v is reassigned to a new Vector before each list is filled. Each setter therefore
            // receives its own list, and no two fields share one vector.
            Vector v = null;
            contact = new Contact();
            
            // useType goes through getAttr, so a contact without the attribute gets null.
            contact.setUseType(getAttr(baseElement, UDDI_useType));
            
            Element[] elements = getChildElements(baseElement, UDDI_personName);
            if (elements != null && elements.length > 0) {
                // Only the first personName child is used. A contact element with several
                // personName children keeps just the earliest one.
                contact.setPersonName(createPersonName(elements[0]));
            }
                        
            // Description vector of Contact.
            elements = getChildElements(baseElement, UDDI_description);
            if (elements != null && elements.length > 0) {
                v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createDescription(elements[i]));
                }
                contact.setDescriptionVector(v);
            }
            
            // Phone vector of Contact.
            elements = getChildElements(baseElement, UDDI_phone);
            if (elements != null && elements.length > 0) {
                v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createPhone(elements[i]));
                }
                contact.setPhoneVector(v);
            }
            
            // Email vector of Contact.
            elements = getChildElements(baseElement, UDDI_email);
            if (elements != null && elements.length > 0) {
                v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createEmail(elements[i]));
                }
                contact.setEmailVector(v);
            }
            
            // Address vector of Contact.
            elements = getChildElements(baseElement, UDDI_address);
            if (elements != null && elements.length > 0) {
                v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    // Each address child is parsed with createAddress, which in turn reads its
                    // addressLine children.
                    v.addElement(createAddress(elements[i]));
                }
                contact.setAddressVector(v);
            }
            
        }
        
        return(contact);
        
    }
    
    /**
     * Retrieves Contacts object from the Element
     */
    public static Contacts createContacts(Element baseElement) throws Exception {
        // The Contacts container is created for any non-null element. It holds one Contact per
        // contact child, in document order.
        Contacts contacts = null;
        
        // Retrieve individual contact entries.
        if (baseElement != null) {
            contacts = new Contacts();
            
            // Parse contact.
            Element elements[] = getChildElements(baseElement, UDDI_contact);
            if (elements != null && elements.length > 0) {
                Vector contact = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    contact.addElement(createContact(elements[i]));
                }
                contacts.setContactVector(contact);
            }
        }
        
        return(contacts);
        
    }
    
    /**
     * Retrieve individual Description object from the returned xml node.
     */
    public static Description createDescription(Element baseElement) throws Exception {
        // A description is the element's trimmed text plus a language code.
        Description description = null;
        
        if (baseElement != null) {
            description = new Description();
            description.setValue(getText(baseElement));
            // The code is read with getAttribute, so a missing attribute is passed as "". The
            // Description overload of saveToXML skips both null and "", so an absent attribute is
            // not written back as an empty one.
            description.setLanguageCode(baseElement.getAttribute(UDDI_xmlLang));
        }
        
        return(description);
        
    }
    
    /**
     * Retrieves DiscoveryURL object from the Element
     */
    public static DiscoveryURL createDiscoveryURL(Element baseElement) throws Exception {
        // A discovery URL is the trimmed text plus a useType attribute.
        DiscoveryURL discoveryURL = null;
        
        if (baseElement != null) {
            discoveryURL = new DiscoveryURL();
            discoveryURL.setValue(getText(baseElement));
            // useType uses getAttribute and becomes "" when missing. The DiscoveryURL overload of
            // saveToXML skips only null, so an empty string is written as useType="".
            discoveryURL.setUseType(baseElement.getAttribute(UDDI_useType));
        }
        
        return(discoveryURL);
    }
    
    /**
     * Retrieve the DiscoveryURLS member object from the Element
     */
    public static DiscoveryURLs createDiscoveryURLs(Element baseElement) throws Exception {
        DiscoveryURLs discoveryURLs = null;
        
        // Retrieve individual discoveryURLs entries.
        if (baseElement != null) {
            // The container exists even with no discoveryURL children, and then holds no URL list.
            discoveryURLs = new DiscoveryURLs();
            
            // Retrieve the discoveryURL entries.
            Element[] elements = getChildElements(baseElement, UDDI_discoveryURL);
            if (elements != null && elements.length > 0) {
                Vector v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createDiscoveryURL(elements[i]));
                }
                discoveryURLs.setDiscoveryURLVector(v);
            }
        }
        
        return discoveryURLs;
        
    }
    
    /**
     * Retrieves the Email object from the Element
     */
    public static Email createEmail(Element baseElement) throws Exception {
        // An email is its trimmed text plus an optional useType.
        Email email = null;
        
        if (baseElement != null) {
            email = new Email();
            
            email.setValue(getText(baseElement));
            
            // getAttr makes a missing useType null, which the Email save overload omits.
            email.setUseType(getAttr(baseElement, UDDI_useType));
        }
        
        return email;
    }
    
    /**
     * Retrieves the HostingRedirector member of the BindingTemplate object from the Element
     */
    public static HostingRedirector createHostingRedirector(Element baseElement) throws Exception {
        // A hosting redirector carries only a bindingKey. Its content and child elements are not
        // read, and a missing key is passed to the constructor as "".
        if (baseElement != null)
            return(new HostingRedirector(baseElement.getAttribute(UDDI_bindingKey)));
        
        return(null);
            
    }
    
    /**
     * Retrieves objects from IdentifierBag object from the Element
     */
    public static IdentifierBag createIdentifierBag(Element baseElement) throws Exception {
        
        // Parsed exactly like a category bag, from keyedReference children. The two differ only in
        // the container type and the tag that locates them.
        IdentifierBag identifierBag = null;
        
        if (baseElement != null) {
            identifierBag = new IdentifierBag();
            
            // Parse. There can be many identifier bag entries.
            Element elements[] = getChildElements(baseElement, UDDI_keyedReference);
            if (elements != null && elements.length > 0) {
                Vector v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createKeyedReference(elements[i]));
                }
                identifierBag.setKeyedReferenceVector(v);
            }
        }
        
        return(identifierBag);
        
    }	/* createIdentifierBag */
    
    /**
     * Retrieve InstanceDetails member from the Element.
     */
    public static InstanceDetails createInstanceDetails(Element baseElement) throws Exception {
        // Instance details hold at most one overviewDoc, at most one instanceParms, and any number
        // of descriptions. For each single-valued part only the first child is used.
        InstanceDetails instanceDetails = null;
        
        if (baseElement != null) {
            instanceDetails = new InstanceDetails();
            
            // overviewDoc
            Element[] elements = getChildElements(baseElement, UDDI_overviewDoc);
            if (elements != null && elements.length > 0) {
                instanceDetails.setOverviewDoc(createOverviewDoc(elements[0]));
            }
            
            // instanceParms
            elements = getChildElements(baseElement, UDDI_instanceParms);
            if (elements != null && elements.length > 0) {
                instanceDetails.setInstanceParms(createInstanceParms(elements[0]));
            }
            
            // description vector
            elements = getChildElements(baseElement, UDDI_description);
            if (elements != null && elements.length > 0) {
                Vector v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createDescription(elements[i]));
                }
                instanceDetails.setDescriptionVector(v);
            }
        }
        
        return(instanceDetails);
        
    }
    
    /**
        * Retrieves KeyedReference object Identifier bag entries from the Element.
     */
    public static KeyedReference createKeyedReference(Element baseElement) throws Exception {
        // A keyed reference is built only from attributes. Any child content is ignored.
        KeyedReference keyedReference = null;
        
        if (baseElement != null) {
            keyedReference = new KeyedReference();
            
            // tModelKey uses getAttribute and becomes "" when missing. keyName and keyValue use
            // getAttr and become null when missing.
            keyedReference.setTModelKey(baseElement.getAttribute(UDDI_tModelKey));
            keyedReference.setKeyName(getAttr(baseElement, UDDI_keyName));
            keyedReference.setKeyValue(getAttr(baseElement, UDDI_keyValue));
        }
                
        return(keyedReference);
        
    }
    
    /**
     * Retrieves Name object from the XML node.
     */
    public static Name createName(Element baseElement) throws Exception {
        // A name is its trimmed direct text plus an optional language code.
        Name name = null;
        
        if (baseElement != null) {
            name = new Name();
            
            // An empty name element gives "", not null.
            name.setValue(getText(baseElement));
            
            // Language code, null when the attribute is not specified.
            name.setLanguageCode(getAttr(baseElement, UDDI_xmlLang));
        }
        
        return(name);
        
    }
    
    /**
     * Retrieve InstanceParms member from the Element.
     */
    public static InstanceParms createInstanceParms(Element baseElement) throws Exception {
        // Instance parameters are kept as one trimmed text string. Any child elements inside
        // instanceParms are ignored, because getText reads only direct text nodes.
        if (baseElement != null)
            return(new InstanceParms(getText(baseElement)));
        
        return(null);
        
    }
    
    /**
     * Retrieve OverviewDoc member from the Element.
     */
    public static OverviewDoc createOverviewDoc(Element baseElement) throws Exception {
        // An overview document holds one overviewURL (the first child of that tag) and any number
        // of descriptions.
        OverviewDoc overviewDoc = null;
        
        if (baseElement != null) {
            overviewDoc = new OverviewDoc();
            
            // overview member
            Element[] elements = getChildElements(baseElement, UDDI_overviewURL);
            if (elements != null && elements.length > 0) {
                overviewDoc.setOverviewURL(createOverviewURL(elements[0]));
            }
            
            // Description vector.
            elements = getChildElements(baseElement, UDDI_description);
            if (elements != null && elements.length > 0) {
                Vector v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createDescription(elements[i]));
                }
                overviewDoc.setDescriptionVector(v);
            }
        }
        
        return(overviewDoc);
        
    }
    
    /**
     * Retrieve OverviewURL member from the Element.
     */
    public static OverviewURL createOverviewURL(Element baseElement) throws Exception {
        // The URL is the trimmed direct text of the element.
        if (baseElement != null)
            return(new OverviewURL(getText(baseElement)));
        
        return(null);
        
    }
    
    /**
     * Retrieve PersonName member from the Element.
     */
    public static PersonName createPersonName(Element baseElement) {
        // Needs no throws clause, because it only reads text and calls a constructor.
        if (baseElement != null)
            return(new PersonName(getText(baseElement)));
        
        return(null);
        
    }
    
    /**
     * Retrieves the Phone object from the Element
     */
    public static Phone createPhone(Element baseElement) throws Exception {
        // A phone number is its trimmed text plus an optional useType, which is null when absent.
        Phone phone = null;
        
        if (baseElement != null) {
            phone = new Phone();
            
            phone.setValue(getText(baseElement));
            
            phone.setUseType(getAttr(baseElement, UDDI_useType));
        }
        
        return(phone);
        
    }
    
    /**
     * Retrieve tModelInstanceDetails member from the Element.
     */
    public static TModelInstanceDetails createTModelInstanceDetails(Element baseElement) throws Exception {
        // Collects every tModelInstanceInfo child, in document order, into one container.
        TModelInstanceDetails tModelInstanceDetails = null;
        
        if (baseElement != null) {
            tModelInstanceDetails = new TModelInstanceDetails();
            
            // tModelInstanceInfo
            Element[] elements = getChildElements(baseElement, UDDI_tModelInstanceInfo);
            if (elements != null && elements.length > 0) {
                Vector v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createTModelInstanceInfo(elements[i]));
                }
                tModelInstanceDetails.setTModelInstanceInfoVector(v);
            }
        }
        
        return(tModelInstanceDetails);
        
    }
    
    /**
     * Retrieve TModelInstanceInfo member from the Element.
     */
    public static TModelInstanceInfo createTModelInstanceInfo(Element baseElement) throws Exception {
        // Reads the tModelKey attribute, the first instanceDetails child and all descriptions. The
        // key uses getAttribute and becomes "" when missing.
        TModelInstanceInfo tModelInstanceInfo = null;
        
        if (baseElement != null) {
            tModelInstanceInfo = new TModelInstanceInfo();
            
            // Set attribute.
            tModelInstanceInfo.setTModelKey(baseElement.getAttribute(UDDI_tModelKey));
                        
            // Retrieve instanceDetails.
            Element[] elements = getChildElements(baseElement, UDDI_instanceDetails);
            if (elements != null && elements.length > 0) {
                tModelInstanceInfo.setInstanceDetails(createInstanceDetails(elements[0]));
            }
            
            // Retrieve description vector.
            elements = getChildElements(baseElement, UDDI_description);
            if (elements != null && elements.length > 0) {
                Vector v = new Vector();
                for (int i = 0; i < elements.length; i++) {
                    v.addElement(createDescription(elements[i]));
                }
                tModelInstanceInfo.setDescriptionVector(v);
            }
        }
        
        return(tModelInstanceInfo);
        
    }
    
    /**
     * Saves the AccessPoint member object of the BindingTemplate object into the 
     * Element
     */
    public static void saveToXML(Element parent, AccessPoint accessPoint) {
        // Each save overload makes its element through the parent's owner document. DOM rejects
        // appending a node that belongs to another document, so the element must be created in the
        // parent's own document.
        if (accessPoint != null && parent != null) {
            Element element = parent.getOwnerDocument().createElement(UDDI_accessPoint);
            
            // A null URL leaves the element without text, and a null URLType leaves the attribute
            // off. An empty string is still written.
            if (accessPoint.getURL() != null)
                element.appendChild(parent.getOwnerDocument().createTextNode(accessPoint.getURL()));
            if (accessPoint.getURLType() != null)
                element.setAttribute(UDDI_URLType, accessPoint.getURLType());
            
            // The element is appended only after it is fully filled. A null parent or null object
            // appends nothing at all.
            parent.appendChild(element);
        }
    }
    
    /**
     * Saves the given Address member of Contact object in the Element
     */
    public static void saveToXML(Element parent, Address address) {
        // Writes the attributes first, then one addressLine child per vector entry, in vector
        // order. Entries are cast to AddressLine, so a vector holding any other type throws
        // ClassCastException, while null entries are skipped by the callee's null check.
        if (parent != null && address != null) {
            Element element = parent.getOwnerDocument().createElement(UDDI_address);
            
            if (address.getUseType() != null)
                element.setAttribute(UDDI_useType, address.getUseType()); 
            if (address.getSortCode() != null)
                element.setAttribute(UDDI_sortCode, address.getSortCode());
            if (address.getTModelKey() != null)
                element.setAttribute(UDDI_tModelKey, address.getTModelKey());
            
            // Write address line.
            Vector v = address.getAddressLineVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (AddressLine)v.elementAt(i));
                }
            }
            
            parent.appendChild(element);
        }
    }
    
    /**
     * Saves the given AddressLine memeber of the Address object in the Element
     */
    public static void saveToXML(Element parent, AddressLine addressLine) {
        // The key attributes and the line text are each written only when non-null.
        if (parent != null && addressLine != null) {
            Element element = parent.getOwnerDocument().createElement(UDDI_addressLine);
            
            if (addressLine.getKeyName() != null)
                element.setAttribute(UDDI_keyName, addressLine.getKeyName());
            if (addressLine.getKeyValue() != null)
                element.setAttribute(UDDI_keyValue, addressLine.getKeyValue());
            if (addressLine.getLineValue() != null)
                element.appendChild(parent.getOwnerDocument().createTextNode(addressLine.getLineValue()));
            
            parent.appendChild(element);
        }
    }
    
    /**
     * Save the BindingTemplate object as an Element
     */
    public static void saveToXML(Element parent, BindingTemplate bindingTemplate) {
        
        // Children are written in the order descriptions, accessPoint, hostingRedirector,
        // tModelInstanceDetails. This order is fixed here whatever order the source document had,
        // because the create side looks children up by tag.
        if (parent != null && bindingTemplate != null) {
            Element element = parent.getOwnerDocument().createElement(UDDI_bindingTemplate);
            
            // bindingKey and serviceKey are skipped only when null. A bindingKey read as "" from
            // an element without one is written back as bindingKey="".
            if (bindingTemplate.getBindingKey() != null)
                element.setAttribute(UDDI_bindingKey, bindingTemplate.getBindingKey());

            if (bindingTemplate.getServiceKey() != null)
                element.setAttribute(UDDI_serviceKey, bindingTemplate.getServiceKey());

            // Description.
            Vector v = bindingTemplate.getDescriptionVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (Description)v.elementAt(i));
                }
            }

            // AccessPoint
            if (bindingTemplate.getAccessPoint() != null)
                saveToXML(element, bindingTemplate.getAccessPoint());

            // HostingRedirector
            if (bindingTemplate.getHostingRedirector() != null)
                saveToXML(element, bindingTemplate.getHostingRedirector());

            // Tmodelinstancedetails
            if (bindingTemplate.getTModelInstanceDetails() != null)
                saveToXML(element, bindingTemplate.getTModelInstanceDetails());
            
            parent.appendChild(element);
            
        }
    }
    
    /**
     * Saves the BindingTemplates object in the Element
     */
    public static void saveToXML(Element parent, BindingTemplates bindingTemplates) {
        // One bindingTemplates element is written, holding a bindingTemplate child for each vector
        // entry. An empty or null vector leaves the element empty.
        if (parent != null && bindingTemplates != null) {
            
            Element element = parent.getOwnerDocument().createElement(UDDI_bindingTemplates);
            
            // BindingTemplate
            Vector v = bindingTemplates.getBindingTemplateVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (BindingTemplate)v.elementAt(i));
                }
            }
            
            parent.appendChild(element);
        }
    }
                
    /**
     * Saves the BusinessEntity object in the Element.
     */
        public static void saveToXML(Element parent, BusinessEntity businessEntity) {
        
        // Logging starts only inside the null check. A call with a null parent or entity returns
        // without any entry or exit log record.
        if (parent != null && businessEntity != null) {
            
            final String method = "saveToXML(businessEntity)";
            logger.entering(m_className, method);
            
            try {
                
                // Attributes are set first, then children in a fixed order: discoveryURLs, names,
                // descriptions, contacts, businessServices, identifierBag, categoryBag.
                Element element = parent.getOwnerDocument().createElement(UDDI_businessEntity);

                if (businessEntity.getBusinessKey() != null)
                    element.setAttribute(UDDI_businessKey, businessEntity.getBusinessKey());

                if (businessEntity.getOperator() != null)
                    element.setAttribute(UDDI_operator, businessEntity.getOperator());

                if (businessEntity.getAuthorizedName() != null)
                    element.setAttribute(UDDI_authorizedName, businessEntity.getAuthorizedName());

                // discoveryURLs.
                if (businessEntity.getDiscoveryURLs() != null)
                    saveToXML(element, businessEntity.getDiscoveryURLs());

                // Name vector.
                Vector v = businessEntity.getNameVector();
                // Vector entries are cast to Name. A non-Name entry throws ClassCastException
                // partway through, after earlier children have already been added to the
                // unattached element.
                if (v != null) {
                    for (int i = 0; i < v.size(); i++) {
                        saveToXML(element, (Name)v.elementAt(i));
                    }
                }

                // Description vector.
                v = businessEntity.getDescriptionVector();
                if (v != null) {
                    for (int i = 0; i < v.size(); i++) {
                        saveToXML(element, (Description)v.elementAt(i));
                    }
                }

                // Contacts.
                if (businessEntity.getContacts() != null) 
                    saveToXML(element, businessEntity.getContacts());

                // BusinessServices
                if (businessEntity.getBusinessServices() != null)
                    saveToXML(element, businessEntity.getBusinessServices());
                
                // IdentifierBag
                if (businessEntity.getIdentifierBag() != null) 
                    saveToXML(element, businessEntity.getIdentifierBag());

                // CategoryBag
                if (businessEntity.getCategoryBag() != null) 
                    saveToXML(element, businessEntity.getCategoryBag());
                
                // Because the element is appended only here, an exception in a nested save leaves
                // the parent unchanged.
                parent.appendChild(element);
            }
            finally {
                // The exit record is logged in finally, so it is written even when a nested save
                // throws.
                logger.exiting(m_className, method);
            }
        }
    }

    /**
     * Saves the BusinessService object in the Element
     */
    public static void saveToXML(Element parent, BusinessService businessService) {
        // Writes the serviceKey and businessKey attributes, then names, descriptions,
        // bindingTemplates and categoryBag, in that order.
        if (parent != null && businessService != null) {
            Element element = parent.getOwnerDocument().createElement(UDDI_businessService);
            
            if (businessService.getServiceKey() != null)
                element.setAttribute(UDDI_serviceKey, businessService.getServiceKey());
            
            if (businessService.getBusinessKey() != null)
                element.setAttribute(UDDI_businessKey, businessService.getBusinessKey());
            
            // name vector.
            Vector v = businessService.getNameVector();
            // Each Name is written as its own name child. Null entries are skipped by the Name
            // overload's null check.
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (Name)v.elementAt(i));
                }
            }
            
            // Description vector.
            v = businessService.getDescriptionVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (Description)v.elementAt(i));
                }
            }
            
            // BindingTemplates.
            if (businessService.getBindingTemplates() != null)
                saveToXML(element, businessService.getBindingTemplates());
            
            // CategoryBag entries.
            if (businessService.getCategoryBag() != null)
                saveToXML(element, businessService.getCategoryBag());
            
            parent.appendChild(element);
        }
    }

    /**
     * Saves the BusinessServices object in the Element.
     */
        public static void saveToXML(Element parent, BusinessServices businessServices) {
        
        // Writes one businessServices element with a full businessService subtree for each entry.
        if (parent != null && businessServices != null) {
            Element element = parent.getOwnerDocument().createElement(UDDI_businessServices);
            
            // businessService vector.
            Vector v = businessServices.getBusinessServiceVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (BusinessService)v.elementAt(i));
                }
            }
            
            parent.appendChild(element);
        }
    }
    
    /**
     * Saves a category bag object.
     */
    public static void saveToXML(Element parent, CategoryBag categoryBag) {
        // Each entry becomes a keyedReference child. Entries must be KeyedReference objects, or
        // the cast throws.
        if (parent != null && categoryBag != null) {
            
            Element element = parent.getOwnerDocument().createElement(UDDI_categoryBag);
                         
            // Keyed reference vector.
            Vector v = categoryBag.getKeyedReferenceVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (KeyedReference)v.elementAt(i));
                }
            }
            
            parent.appendChild(element);
        }
    }

    /**
     * Saves the individual Contact object in the Element.
     */
    public static void saveToXML(Element parent, Contact contact) {
        // Writes the useType attribute, then descriptions, personName, phones, emails and
        // addresses, in that order.
        if (parent != null && contact != null) {
            Element element = parent.getOwnerDocument().createElement(UDDI_contact);
            
            if (contact.getUseType() != null)
                element.setAttribute(UDDI_useType, contact.getUseType());
            
            // v is reassigned for each list, and each reassignment replaces the previous reference
            // before the next loop.
            Vector v;
            
            // Description vector.
            v = contact.getDescriptionVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (Description)v.elementAt(i));
                }
            }
            
            // Person name.
            if (contact.getPersonName() != null) {
                saveToXML(element, contact.getPersonName());
            }
            
            // Phone vector.
            v = contact.getPhoneVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (Phone)v.elementAt(i));
                }
            }
            
            // Email vector
            v = contact.getEmailVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (Email)v.elementAt(i));
                }
            }
            
            // Address vector
            v = contact.getAddressVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (Address)v.elementAt(i));
                }
            }
            
            parent.appendChild(element);
        }
    }
    
    /**
     * Saves the Contacts object in the Element
     */
    public static void saveToXML(Element parent, Contacts contacts) {
        // A contacts element is written even when the vector is null or empty; it then has no
        // children.
        if (contacts != null && parent != null) {
            
            Element element = parent.getOwnerDocument().createElement(UDDI_contacts);
            
            // Contact
            Vector v = contacts.getContactVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (Contact)v.elementAt(i));
                }
            }
        
            parent.appendChild(element);
        }
    }

    /**
     * Stores individual Description object in the Element.
     */
    public static void saveToXML(Element parent, Description description) {
        // A null value gives an element with no text node. An empty string gives an empty text
        // node.
        if (parent != null && description != null) {
            
            Element element = parent.getOwnerDocument().createElement(UDDI_description);
            
            if (description.getValue() != null)
                element.appendChild(parent.getOwnerDocument().createTextNode(description.getValue()));
        
            // Both null and "" are omitted. This matches createDescription, which reads a missing
            // language attribute as "", so such a description is not written back with an empty
            // attribute.
            if (description.getLanguageCode() != null && !description.getLanguageCode().equals(""))
                element.setAttribute(UDDI_xmlLang, description.getLanguageCode());
            
            parent.appendChild(element);
        }
    }
    
    /**
     * Store the DiscoveryURL data member of the DiscoveryURLs object in the
     * Element.
     */
    public static void saveToXML(Element parent, DiscoveryURL discoveryURL) {
        // The URL text and useType are written when non-null. A useType of "", as produced by
        // createDiscoveryURL for a missing attribute, is written as useType="".
        if (parent != null && discoveryURL != null) {
            
            Element element = parent.getOwnerDocument().createElement(UDDI_discoveryURL);
            
            if (discoveryURL.getValue() != null)
                element.appendChild(parent.getOwnerDocument().createTextNode(discoveryURL.getValue()));
            
            if (discoveryURL.getUseType() != null) {
                element.setAttribute(UDDI_useType, discoveryURL.getUseType());
            }
            
            parent.appendChild(element);
        }
    }
    
    /**
     * Saves a DiscoveryURLs object.
     */
    public static void saveToXML(Element parent, DiscoveryURLs discoveryURLs) {
        // Writes one discoveryURL child per entry, in vector order. Entries are cast to
        // DiscoveryURL.
        if (parent != null && discoveryURLs != null) {
            
            Element element = parent.getOwnerDocument().createElement(UDDI_discoveryURLs);
                        
            // DiscoveryURL vector.
            Vector v = discoveryURLs.getDiscoveryURLVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (DiscoveryURL)v.elementAt(i));
                }
            }
            
            parent.appendChild(element);
        }
    }

    /**
     * Saves an Email object.
     */
    public static void saveToXML(Element parent, Email email) {
        // An email element gets its value as text and useType as an attribute, each only when
        // non-null.
        if (parent != null && email != null) {
            Element element = parent.getOwnerDocument().createElement(UDDI_email);
            
            if (email.getValue() != null) {
                element.appendChild(parent.getOwnerDocument().createTextNode(email.getValue()));
            }

            if (email.getUseType() != null) {
                element.setAttribute(UDDI_useType, email.getUseType());
            }
            
            parent.appendChild(element);
        }
    }

    /**
     * Stores HostingRedirector object in the Element.
     */
    public static void saveToXML(Element parent, HostingRedirector hostingRedirector) {
        // Only the bindingKey attribute is written, mirroring createHostingRedirector, which reads
        // nothing else.
        if (parent != null && hostingRedirector != null) {
            Element element = parent.getOwnerDocument().createElement(UDDI_hostingRedirector);
            
            if (hostingRedirector.getBindingKey() != null)
                element.setAttribute(UDDI_bindingKey, hostingRedirector.getBindingKey());
            
            parent.appendChild(element);
        }
    }
    
    /**
     * Saves the IdentifierBag object in the Element.
     */
    public static void saveToXML(Element parent, IdentifierBag identifierBag) {
        // Same layout as the category bag overload: a list of keyedReference children under an
        // identifierBag element.
        if (parent != null && identifierBag != null) {
            
            Element element = parent.getOwnerDocument().createElement(UDDI_identifierBag);
            
            Vector v = identifierBag.getKeyedReferenceVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (KeyedReference)v.elementAt(i));
                }
            }
            
            parent.appendChild(element);
        }
    }
    
    /**
     * Save the InstanceDetails object in the Element
     */
    public static void saveToXML(Element parent, InstanceDetails instanceDetails) {
        // Writes descriptions first, then overviewDoc, then instanceParms.
        if (parent != null && instanceDetails != null) {

            Element element = parent.getOwnerDocument().createElement(UDDI_instanceDetails);

            // description vector.
            Vector v = instanceDetails.getDescriptionVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (Description)v.elementAt(i));
                }
            }

            // overviewDoc
            if (instanceDetails.getOverviewDoc() != null) {
                saveToXML(element, instanceDetails.getOverviewDoc());
            }

            // instanceParms
            if (instanceDetails.getInstanceParms() != null) {
                saveToXML(element, instanceDetails.getInstanceParms());
            }

            parent.appendChild(element);
            
        }

    }
    
    /**
     * Stores InstanceParms object in the Element.
     */
    public static void saveToXML(Element parent, InstanceParms instanceParms) {
        // The parameters are written as one text node, mirroring createInstanceParms, which reads
        // them back as trimmed text.
        if (parent != null && instanceParms != null) {
            
            Element element = parent.getOwnerDocument().createElement(UDDI_instanceParms);
            
            if (instanceParms.getValue() != null)
                element.appendChild(parent.getOwnerDocument().createTextNode(instanceParms.getValue()));
            
            parent.appendChild(element);
        }
    }
    
    /**
     * Stores KeyedReference object in the Element.
     */
    public static void saveToXML(Element parent, KeyedReference keyedReference) {
        // Each of the three attributes is skipped only when null. A tModelKey of "" from
        // createKeyedReference is written as tModelKey="".
        if (parent != null && keyedReference != null) {
            
            Element element = parent.getOwnerDocument().createElement(UDDI_keyedReference);
            
            if (keyedReference.getTModelKey() != null)
                element.setAttribute(UDDI_tModelKey, keyedReference.getTModelKey());
            
            if (keyedReference.getKeyName() != null)
                element.setAttribute(UDDI_keyName, keyedReference.getKeyName());
            
            if (keyedReference.getKeyValue() != null)
                element.setAttribute(UDDI_keyValue, keyedReference.getKeyValue());
            
            parent.appendChild(element);
        }
    }
    
    /**
     * Stores a name object.
     */
    public static void saveToXML(Element parent, Name name) {
        if (parent != null && name != null) {
            Element element = parent.getOwnerDocument().createElement(UDDI_name);
            
            // The name text is added only when non-null, so a null value produces an empty name
            // element.
            if (name.getValue() != null) {
                element.appendChild(parent.getOwnerDocument().createTextNode(name.getValue()));
            }
            
            // Set the language code only if one is given.
            if (name.getLanguageCode() != null && !name.getLanguageCode().equals(""))
                element.setAttribute(UDDI_xmlLang, name.getLanguageCode());
            
            parent.appendChild(element);
        }
    }
    
    
    /**
     * Save the OverviewDoc object in the Element
     */
    public static void saveToXML(Element parent, OverviewDoc overviewDoc) {
        // Writes descriptions first and then the overviewURL child, whatever order they had when
        // read.
        if (parent != null && overviewDoc != null){
            Element element = parent.getOwnerDocument().createElement(UDDI_overviewDoc);

            // description vector.
            Vector v = overviewDoc.getDescriptionVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (Description)v.elementAt(i));
                }
            }

            // Overview URL
            if (overviewDoc.getOverviewURL() != null)
                saveToXML(element, overviewDoc.getOverviewURL());

            parent.appendChild(element);
            
        }

    }
    
    /**
     * Saves the OverviewURL object in the Element.
     */
    public static void saveToXML(Element parent, OverviewURL overviewURL) {
        // The URL becomes the element's only text node. Surrounding whitespace in it is trimmed
        // away when read back through getText.
        if (parent != null && overviewURL != null) {   
            Element element = parent.getOwnerDocument().createElement(UDDI_overviewURL);
            
            if (overviewURL.getValue() != null)
                element.appendChild(parent.getOwnerDocument().createTextNode(overviewURL.getValue()));
            
            parent.appendChild(element);
        }
    }
    
    /**
     * Saves a person name object in the Element.
     */

    public static void saveToXML(Element parent, PersonName personName) {
        // A person name is written as a personName element holding only text.
        if (parent != null && personName != null) {
            Element element = parent.getOwnerDocument().createElement(UDDI_personName);
            
            if (personName.getValue() != null)
                element.appendChild(parent.getOwnerDocument().createTextNode(personName.getValue()));
            parent.appendChild(element);

        }
    }

    /**
     * Saves the Phone object.
     */
    public static void saveToXML(Element parent, Phone phone) {
        // The value and useType are each written only when non-null.
        if (parent != null && phone != null) {
            Element element = parent.getOwnerDocument().createElement(UDDI_phone);
            
            if (phone.getValue() != null) {
                element.appendChild(parent.getOwnerDocument().createTextNode(phone.getValue()));
            }
            
            if (phone.getUseType() != null) {
                element.setAttribute(UDDI_useType, phone.getUseType());
            }
            
            parent.appendChild(element);
        }
    }
        
    /**
     * Save tModelInstanceDetails object in the Element
     */
    public static void saveToXML(Element parent, TModelInstanceDetails tModelInstanceDetails) {
        // Writes one tModelInstanceInfo child per entry. Each child carries its own nested
        // instanceDetails subtree.
        if (parent != null && tModelInstanceDetails != null) {

            Element element = parent.getOwnerDocument().createElement(UDDI_tModelInstanceDetails);

            // tModelInstanceInfo vector
            Vector v = tModelInstanceDetails.getTModelInstanceInfoVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (TModelInstanceInfo)v.elementAt(i));
                }
            }
            
            parent.appendChild(element);
        }

    }
    
    /**
     * Saves the TModelInstanceInfo member object in the Element.
     */
    public static void saveToXML(Element parent, TModelInstanceInfo tModelInstanceInfo) {
        // Writes the tModelKey attribute, then the descriptions, then instanceDetails.
        if (parent != null && tModelInstanceInfo != null) {

            Element element = parent.getOwnerDocument().createElement(UDDI_tModelInstanceInfo);

            // Set attribute.
            if (tModelInstanceInfo.getTModelKey() != null)
                element.setAttribute(UDDI_tModelKey, tModelInstanceInfo.getTModelKey());
                        
            // Description vector.
            Vector v = tModelInstanceInfo.getDescriptionVector();
            if (v != null) {
                for (int i = 0; i < v.size(); i++) {
                    saveToXML(element, (Description)v.elementAt(i));
                }
            }
            
            // tmodelinstancedetails
            if (tModelInstanceInfo.getInstanceDetails() != null) {
                saveToXML(element, tModelInstanceInfo.getInstanceDetails());
            }
            
            parent.appendChild(element);
        }
    }
    
    /**
     * Formats registry error to extract the descriptive error message.
     */
    public static String getErrMsg(RegistryException ex) {
        // Starts as "", which is returned unchanged when ex is null.
        String msg = new String();
        
        if (ex != null) {
            // The disposition report, when present, carries the registry's results. Each result
            // may hold error info with a message.
            DispositionReport dr = ex.getDispositionReport();
            if (dr != null) {
                Vector results = dr.getResultVector();
                if (results != null) {
                    Result result = null;
                    // Collects the error message of each Result, in vector order. Entries that are
                    // not Result objects, and results without error info or message, are skipped.
                    // Example: results carrying "E10", none, and "E20" give "E10\nE20".
                    for (int i = 0; i < results.size(); i++) {
                        if (results.get(i) != null && results.get(i) instanceof Result) {
                            result = (Result)results.get(i);
                            if (result.getErrInfo() != null && result.getErrInfo().getErrMsg() != null) {
                                // The newline goes only between messages, so the result has no
                                // leading or trailing line break.
                                if (msg.length() != 0)
                                    msg += "\n";
                                msg += result.getErrInfo().getErrMsg();
                            }
                        }
                    }
                }
            }
            
            // When the report gave no text, the exception's localized message is used, then its
            // plain message. If both are null the method returns null, so callers must handle a
            // null result as well as "".
            if (msg == null || msg.length() == 0)
                msg = ex.getLocalizedMessage();
            if (msg == null || msg.length() == 0)
                msg = ex.getMessage();
        }
        
        return msg;
        
    }
    
}
