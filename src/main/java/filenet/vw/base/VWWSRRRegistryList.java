/*
 * Holds a list of WSRR registry entries and moves it between three forms: a Vector of
 * VWWSRRRegistry objects, an XML string, and a field of the system configuration's attribute info.
 * The constructors fill the list by reading the XML from the attribute info or from a given
 * string, and parseXML picks the grammar from the root's Version attribute. Callers look up,
 * filter, replace or merge the entries in memory. toXML and saveToDOM write the list back as
 * version 1.0 XML, which updateAttribute stores in the attribute info and save pushes to the
 * session's system configuration.
 */
package filenet.vw.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.ws.utils.WSConstants;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VWWSRRRegistryList {
	public static final String XML_TAG_WSDL = "WSDL";
	public static final String XML_TAG_WSRR_REGISTRY_LIST = "WSRRRegistryList";
	public static final String WSRR_TAG = "WSRRRegistryList";
	public static final String XML_ATTRIBUTE_VERSION = "Version";
	public static final String XML_VERSION_1_0 = "1.0";
	public static final String VW_WSRR_NAME_SPACE = "http://fentanix.com/vw/base/WSRRRegistryList/1.0";
	
	/**
	 * Key of the attribute info field whose value is the registry list XML; m_key starts with this
	 * value and is used for both reading and writing.
	 */
	public static final String ATTRINFO_CONFIG_WSRR_REGISTRIES = "F_WSRRRegistries";
	
	protected Element base = null;
	
	// private member variables
	private VWAttributeInfo m_vwAttributeInfo = null;
	private VWSession m_vwSession = null;
	/**
	 * Entries in stored order; every lookup walks it linearly, and the first match wins.
	 */
	private Vector m_WSRRRegistryVector = new Vector();
	private String m_key = ATTRINFO_CONFIG_WSRR_REGISTRIES;
	/**
	 * Set by parseXML when XML is read, then reused by toXML_v1, so a parsed list serializes
	 * through the same wrapper.
	 */
	private VWXMLWrapper m_xmlWrapper = null;
	private static Logger m_logger = Logger.getLogger("filenet.vw.base");
	
	// class name for logging
    private static final String m_className = "VWWSRRRegistryList";
    public static String _get_FILE_DATE()     { return "$Date:   16 Aug 2007 15:03:10  $";     }
    public static String _get_FILE_AUTHOR()   { return "$Author:   rwalker  $";   }
    public static String _get_FILE_REVISION() { return "$Revision:   1.5  $"; }
    
	/**
	 * With a null session the list stays empty; any VWException from fetching the configuration or
	 * parsing is logged, not thrown, so a failed load also gives an empty list.
	 */
	public VWWSRRRegistryList (VWSession session) {
		try {
			m_vwSession = session;
			if (m_vwSession != null) {
		        VWSystemConfiguration sysConfig = m_vwSession.fetchSystemConfiguration();
		        m_vwAttributeInfo = sysConfig.getAttributeInfo();
	            fetchWSRRRegistryList();
			}
		} catch (VWException ex) {
            VWDebug.logException(ex);            
		}
	}

	/**
	 * Uses the given attribute info instead of fetching the configuration; any exception,
	 * including a null attribute info failing inside fetchWSRRRegistryList, is logged and leaves
	 * the list empty.
	 */
	public VWWSRRRegistryList (VWSession session, VWAttributeInfo vwAttributeInfo) {
		try {
			m_vwAttributeInfo = vwAttributeInfo;
			m_vwSession = session;
            fetchWSRRRegistryList();
		}
		catch (Exception ex) {
            VWDebug.logException(ex);
		}
	}
	
	/**
	 * Parses the given XML directly, so unlike the other constructors a parse failure reaches the
	 * caller as a VWException.
	 */
	public VWWSRRRegistryList (VWAttributeInfo vwAttributeInfo, String sWSRRxml, VWSession session) throws Exception {
		m_vwAttributeInfo = vwAttributeInfo;
		m_vwSession = session;
		parseXML(sWSRRxml);
	}
	
	
	/* This function is used to retrieve the Registry list and get the registry information for one registry. */
	public static VWWSRRRegistry getWSRRRegistry(VWSession session, String WSRRName, int portNum){
		try{
			if(session == null)
			{
				return null;
			}
			VWWSRRRegistryList  regList = new VWWSRRRegistryList(session);
			return regList.getWSRRRegistry(WSRRName, portNum);
		}catch (Exception ex) {
            VWDebug.logException(ex);
        }		
        return null;
	}

	
	/**
	 * Server names must match exactly and case-sensitively; an empty or null name, or an empty
	 * list, gives null without searching.
	 */
	public VWWSRRRegistry getWSRRRegistry(String WSRRName){

		VWWSRRRegistry vwWSRRRegistry = null;

		if (WSRRName == null || WSRRName.length() <= 0 || m_WSRRRegistryVector == null || m_WSRRRegistryVector.size() <= 0)
			return vwWSRRRegistry;
		
		int sz = 0;
		boolean bFind = false;
		sz = m_WSRRRegistryVector.size();
			
		for (int i = 0; i < sz; i++) {
			vwWSRRRegistry = (VWWSRRRegistry)m_WSRRRegistryVector.elementAt(i);
			if (WSRRName.compareTo(vwWSRRRegistry.getServerName()) == 0) {
				bFind = true;
				break;
			}
		}
		if (!bFind) 
			vwWSRRRegistry = null;
	
		return vwWSRRRegistry;	
		
	}
	
	/**
	 * A registry with a null or empty port counts as port -1, so portNum -1 finds registries
	 * stored without a port; e.g. port "8080" matches only portNum 8080. A non-numeric port string
	 * throws during parsing, which is logged and returns null even if a later entry would match.
	 */
	public VWWSRRRegistry getWSRRRegistry(String WSRRName, int portNum){
		VWWSRRRegistry vwWSRRRegistry = null;
		try
		{
			if (WSRRName == null || WSRRName.length() <= 0 || m_WSRRRegistryVector == null || m_WSRRRegistryVector.size() <= 0)
				return vwWSRRRegistry;

			int sz = 0;
			boolean bFind = false;
			int iPort = -1;
			sz = m_WSRRRegistryVector.size();

			for (int i = 0; i < sz; i++) {
				vwWSRRRegistry = (VWWSRRRegistry)m_WSRRRegistryVector.elementAt(i);
				String port = vwWSRRRegistry.getPort();
				
				//  If the port string is not null/empty, then get the integer from string
				if ( port != null && !( (port==null)|| (port.compareTo("")==0) ) ){
					iPort = (new Integer(port)).intValue();
				}else{
					iPort = -1;
				}
				
				if (WSRRName.compareTo(vwWSRRRegistry.getServerName()) == 0 && iPort == portNum) {
					bFind = true;
					break;
				}
			}
				
			if (!bFind) 
				vwWSRRRegistry = null;

			return vwWSRRRegistry;	
		}catch (Exception ex) {
            VWDebug.logException(ex);
        }
        return null;
	}

	public VWSession getSession() {
		return m_vwSession;
	}
	
	/**
	 * Returns the live vector, not a copy, so changes the caller makes show up in this list and in
	 * anything that shares the vector.
	 */
	public Vector getWSRRRegistryVector() {
		return m_WSRRRegistryVector;
	}
	
	/**
	 * Returns null rather than an empty array when there are no entries.
	 */
	public VWWSRRRegistry [] getWSRRRegistries() {
		VWWSRRRegistry[] arrayList = null;
		if (m_WSRRRegistryVector != null && m_WSRRRegistryVector.size() > 0) {
			arrayList = new VWWSRRRegistry[m_WSRRRegistryVector.size()];
			m_WSRRRegistryVector.copyInto(arrayList);
		}
		return arrayList;
		
	}
	
    /**
     * Keeps only entries whose publish flag is set; e.g. three entries with one publishable give a
     * one-element array, and none gives null.
     */
    public VWWSRRRegistry [] getPublishableWSRRRegistries() {
		VWWSRRRegistry[] arrayList = null;
		if (m_WSRRRegistryVector != null) {
			int sz = m_WSRRRegistryVector.size();
			if ( sz > 0) {
	    		Vector tmpVector = new Vector();
				for (int i = 0; i < sz; i++) {
					VWWSRRRegistry WSRRReg = (VWWSRRRegistry) m_WSRRRegistryVector.elementAt(i);
					if (WSRRReg.getPublish())
						tmpVector.add(WSRRReg);
				}
				int len = tmpVector.size();
				if(len > 0) {
					arrayList = new VWWSRRRegistry[len];
					tmpVector.copyInto(arrayList);
				}
			
			}
		}
		return arrayList;
		
	}

	
	/**
	 * Stores the caller's vector by reference, so later changes on either side are shared.
	 */
	public void setWSRRRegistryVector(Vector WSRRRegistryList)
	{
		m_WSRRRegistryVector = WSRRRegistryList;
	}
	
	/**
	 * Clears the existing vector in place before adding, so a vector obtained earlier from
	 * getWSRRRegistryVector or shared through merge is emptied too; a null or empty array leaves
	 * the list empty.
	 */
	public void setWSRRRegistries(VWWSRRRegistry[] WSRRRegistryArray)
	{
		if (m_WSRRRegistryVector == null)
			m_WSRRRegistryVector = new Vector();
		else
			m_WSRRRegistryVector.clear();
		
		if (WSRRRegistryArray == null)
			return;
			
		int sz = WSRRRegistryArray.length;
		if(sz <= 0)
			return;
		for(int i = 0; i < sz; i++) {
			m_WSRRRegistryVector.add(WSRRRegistryArray[i]);
			}
			
	}
	
	/**
	 * Only updates the in-memory attribute info; nothing is persisted until save passes it to the
	 * configuration, and failures are logged and swallowed.
	 */
	public void updateAttribute () {
		try {
		    String sWSRRxml = toXML();
            m_vwAttributeInfo.setFieldValue(m_key, sWSRRxml);
		} catch (Exception ex) {
            VWDebug.logException(ex);
		}
		
	}

	/**
	 * The attribute info is updated first, so the configuration receives the current entries.
	 * Errors are logged, then thrown.
	 */
	public void save(VWSession session) throws VWException {
		try {
			updateAttribute ();
			VWSystemConfiguration sysConfig = session.fetchSystemConfiguration();
			// The configuration comes from the session passed here, which need not be the one the
			// list was built with.
			sysConfig.setAttributeInfo(m_vwAttributeInfo);
		} catch (Exception ex) {
            VWDebug.logException(ex);
            throw ex;
		}
	}

	/**
	 * toXML() is used to convert the properties to XML format
     * 
	 * @return XML data will be returned.
	 */
	public String toXML() {
		//  always toXML_v1(); 
		return toXML_v1();
	}
	
	/**
	 * Uses the version 1.0 grammar.
	 * @return XML data will be returned.
	 */
	public String toXML_v1() {
		// Returns null if building the DOM or serializing it fails, since the exception is only
		// logged.
		String xmlString = null;
		try {
            Document doc = saveToDOM();
            // A list that was never parsed gets a wrapper built from the root tag and namespace.
            if (m_xmlWrapper == null)
            	m_xmlWrapper = new VWXMLWrapper(WSRR_TAG, VW_WSRR_NAME_SPACE);
            xmlString = m_xmlWrapper.toXML(doc);
		} catch (Exception ex) {
            VWDebug.logException(ex);
		}
		return xmlString;
	}
	
	/**
	 * Releases every entry and nulls the vector and key; after this, lookups and array getters
	 * return null because they check for a null vector.
	 */
	public void releaseResources()
	{
		m_vwAttributeInfo = null;
		if(m_WSRRRegistryVector != null) {
			int sz = m_WSRRRegistryVector.size();
			for (int i = 0; i < sz; i++) {
				VWWSRRRegistry vwWSRRRegistry = ((VWWSRRRegistry) m_WSRRRegistryVector.elementAt(i));
				vwWSRRRegistry.releaseResources();
			}
			m_WSRRRegistryVector.clear();
			m_WSRRRegistryVector = null;
		}
		m_key = null;
	}
	
	/**
	 * Entries are appended to the current vector, not replacing it, and null or empty XML adds
	 * nothing. Version "1.0" uses the element grammar, no Version attribute uses the older
	 * attribute grammar, and any other value is rejected. Every failure, the bad-version one
	 * included, is rethrown as one generic parse VWException carrying the inner message.
	 */
	protected void parseXML (String sWSRRxml) throws VWException {
		try {
			if (m_WSRRRegistryVector == null)
				m_WSRRRegistryVector = new Vector();
	        if (sWSRRxml != null && sWSRRxml.length() > 0) {
				m_xmlWrapper = new VWXMLWrapper(sWSRRxml);
				Node registryList = m_xmlWrapper.getRootNode();
				
				/* Get version number from xml data, if null then the version=0 */
				NamedNodeMap attributes = registryList.getAttributes();
				Node versionAttrNode = attributes.getNamedItem(XML_ATTRIBUTE_VERSION);
				if (versionAttrNode != null) {
					String sVersion = versionAttrNode.getNodeValue();
					if(sVersion != null) {
					       if (sVersion.compareTo(XML_VERSION_1_0)== 0) {
					    	   parseXML_v1_0 (registryList);
					       }
					       else
					    	   throw new VWException ("filenet.vw.base.VWWSRRRegistryList.ParseXMLBadVersion", "version {0} is not supported.", sVersion);
					}else {
				   		parseXML_v0 (registryList);
				   }
				}else{
					parseXML_v0 (registryList);
				}
	       }
		} catch (Exception ex) {
			throw new VWException ("filenet.vw.base.VWWSRRRegistryList.parseXML", "Failed to parse WSRR registry XML. {0}", ex.getMessage());
		}
	}	
	
	/**
	 * Only child elements named WSRRRegistry become entries, each built from its whole element;
	 * text nodes and other elements are skipped.
	 */
	protected void parseXML_v1_0 (Node registryList) throws VWException {
 		String m_method = "parseXML_v1_0:";
		try {
			if (registryList != null) {
				registryList.getAttributes();
				NodeList nodeList = registryList.getChildNodes();
				String nodeName = null;
				Node node = null;
				if (nodeList != null) {
					for(int i = 0; i < nodeList.getLength(); i++) {
						node = nodeList.item(i);
						if(node == null) continue;
						if(!(node instanceof Element))
							continue;
					    Element wsrrRegistryEle = (Element) node;
					    nodeName = wsrrRegistryEle.getNodeName();
					    if (nodeName.compareTo("WSRRRegistry") == 0) {
					    	VWWSRRRegistry theWSRRRegistry = new VWWSRRRegistry((Element) node);
					    	m_WSRRRegistryVector.add(theWSRRRegistry);
					    }
					}
				}
			}
		} catch (Exception ex) {
			throw new VWException ("filenet.vw.base.VWWSRRRegistryList.parseXML_v1_0", "Failed to parse WSRR registry XML. {0}", ex.getMessage());
		}
	}	

	/* This method is added to make the VWWsrrRegistryList be compatible with previous version. */
	protected void parseXML_v0 (Node registryList) throws VWException {
		String m_method = "parseXML_v0:";
		try {
			if (registryList != null) {
				registryList.getAttributes();
				NodeList nodeList = registryList.getChildNodes();
				String nodeName = null;
				Node node = null;
				if (nodeList != null) {
					for(int i = 0; i < nodeList.getLength(); i++) {
						node = nodeList.item(i);
						if(node == null) continue;
						if(!(node instanceof Element))
							continue;
					    Element WSRRRegistryEle = (Element) node;
					    nodeName = WSRRRegistryEle.getNodeName();
					    String sPublish = WSRRRegistryEle.getAttribute("publish");
					    String sServerName = WSRRRegistryEle.getAttribute("servername");
					    String sPort = WSRRRegistryEle.getAttribute("port");
					    String sUserInfo = WSRRRegistryEle.getAttribute("userinfo");
					    boolean bPublish = false;
					    if(sPublish.equals("1"))
					    	bPublish = true;
					    VWWSRRRegistry theWSRRRegistry = new VWWSRRRegistry(WSConstants.UTF8Decode(sServerName), WSConstants.UTF8Decode(sPort), WSConstants.UTF8Decode(sUserInfo), bPublish);
				    	m_WSRRRegistryVector.add(theWSRRRegistry);
					}
				}
			}
		} catch (Exception ex) {
			throw new VWException ("filenet.vw.base.VWWSRRRegistryList.parseXML_v0", "Failed to parse WSRR registry XML. {0}", ex.getMessage());
		}

	}

	/**
	 * Does the same attribute-grammar parse straight from a raw XML string with no version check,
	 * and replaces m_xmlWrapper with one built from that string.
	 */
	protected void parseXML_v0 (String sWSRRxml) throws VWException {
		String m_method = "parseXML_v0:";
		try {
			if (m_WSRRRegistryVector == null)
				m_WSRRRegistryVector = new Vector();
	        if (sWSRRxml != null && sWSRRxml.length() > 0) {
				m_xmlWrapper = new VWXMLWrapper(sWSRRxml);
				Node registryList = m_xmlWrapper.getRootNode();
				registryList.getAttributes();
				NodeList nodeList = registryList.getChildNodes();
				String nodeName = null;
				Node node = null;
				if (nodeList != null) {
					for(int i = 0; i < nodeList.getLength(); i++) {
						node = nodeList.item(i);
						if(node == null) continue;
						if(!(node instanceof Element))
							continue;
					    Element WSRRRegistryEle = (Element) node;
					    nodeName = WSRRRegistryEle.getNodeName();
					    String sPublish = WSRRRegistryEle.getAttribute("publish");
					    String sServerName = WSRRRegistryEle.getAttribute("servername");
					    String sPort = WSRRRegistryEle.getAttribute("port");
					    String sUserInfo = WSRRRegistryEle.getAttribute("userinfo");
					    boolean bPublish = false;
					    if(sPublish.equals("1"))
					    	bPublish = true;
					    VWWSRRRegistry theWSRRRegistry = new VWWSRRRegistry(WSConstants.UTF8Decode(sServerName), WSConstants.UTF8Decode(sPort), WSConstants.UTF8Decode(sUserInfo), bPublish);
				    	m_WSRRRegistryVector.add(theWSRRRegistry);
					}
				}
	       }
		} catch (Exception ex) {
			throw new VWException ("filenet.vw.base.VWWSRRRegistryList.parseXML_v0", "Failed to parse WSRR registry XML. {0}", ex.getMessage());
		}
	}	
	
	
	/* Saves the registry list to a DOM document. */
	public Document saveToDOM() {
		Document document = null;
		try {
			document = XMLHelper.newDocumentViaDOM();
	        Element rootNode = document.createElement(WSRR_TAG);
	        document.appendChild(rootNode);
	        
	        rootNode = document.getDocumentElement();
	        
	        // The namespace is set as a plain xmlns attribute on the root, so the root is created
	        // without a DOM namespace.
	        rootNode.setAttribute("xmlns", VW_WSRR_NAME_SPACE);
       	 	rootNode.appendChild(document.createTextNode("\n"));
	        rootNode.setAttribute(XML_ATTRIBUTE_VERSION, XML_VERSION_1_0);

	        if (m_WSRRRegistryVector != null) {
				int sz = m_WSRRRegistryVector.size();
				for (int i = 0; i < sz; i++) {
					VWWSRRRegistry registry = (VWWSRRRegistry) m_WSRRRegistryVector.elementAt(i);
					registry.saveToXML(rootNode);
					}
	        }
		} catch (Exception ex) {
			m_logger.log(Level.FINE, "VWWSRRRegistryList::saveToXML.", ex);
            VWDebug.logException(ex);
        }
		
		return document;
	}
	/* This function is used to merge the registry from the source VWWSRRRegistryList to 
	 * the destination VWWSRRRegistryList . The merged registry list is stored int the destination.
	 * The merged registries are the registries which are not in the destination.
	 * We are using servername to identify the regsitry is the same or not.
	 */
	public void mergeRegistryList(VWWSRRRegistryList sourceList)throws VWException{
		try
		{
			if (sourceList == null) {
				return;
			}
			Vector sourceRegistryVector = sourceList.getWSRRRegistryVector();
			if (sourceRegistryVector == null || sourceRegistryVector.size() <= 0)
			{
				return;
			}
			int sourceListLen = sourceRegistryVector.size();
			int currentListLen = 0;
			if (m_WSRRRegistryVector != null)
			{
				currentListLen = m_WSRRRegistryVector.size();
			}
			
			// If current list is null/empty just copy list into current.
			if (currentListLen == 0)
			{
				// Adopts the source's vector itself, so both lists then share one Vector and later
				// changes to either show in both.
				m_WSRRRegistryVector = sourceRegistryVector;
				return;
			}
			
			//  Now search through new list. Add any items in the list that are not in current list
			
			String sourceName = null;
			String destName = null;
			VWWSRRRegistry sourceWSRRRegistry = null;
			VWWSRRRegistry destWSRRRegistry = null;

			
			// Each source entry is compared only with the entries present before the merge began,
			// because currentListLen is fixed. For example, current [A, B] and source [B, C] give
			// [A, B, C].
			for (int i=0; i<sourceListLen; i++)
			{
				sourceWSRRRegistry = (VWWSRRRegistry)sourceRegistryVector.elementAt(i);
				if (sourceWSRRRegistry == null)
				{
					continue;
				}
				sourceName = sourceWSRRRegistry.getServerName();
				// Source entries with no server name are never added.
				if (sourceName == null || sourceName.length() <= 0)
				{
					continue;
				}
				
				// if the current list is empty just add the whole source into the current list.
				if (currentListLen == 0)
				{
					m_WSRRRegistryVector.add(sourceRegistryVector.elementAt(i));
					continue;
				}
				
				boolean bFound = false;
				for (int j=0; j<currentListLen; j++)
				{
					destWSRRRegistry = (VWWSRRRegistry)m_WSRRRegistryVector.elementAt(j);
					if (destWSRRRegistry == null)
					{
						continue;
					}
			
					//  Now compare source name vs destination name.
					destName = destWSRRRegistry.getServerName();
					// Destination entries with no server name never count as a match.
					if (destName == null || destName.length() <= 0)
					{
						continue;
					}
					
					if (sourceName.compareTo(destName) == 0)
					{
						bFound = true;
						break;
					}
				}
				
				if (!bFound)
				{
					m_WSRRRegistryVector.add(sourceRegistryVector.elementAt(i));
				}
			}
		}catch (Exception ex) {
			throw new VWException ("filenet.vw.base.VWWSRRRegistryList.MergeWSRRRegistries", "Failed to merge WSRR registry. {0}", ex.getMessage());
		}
	}
	
	////////////////////////////////////////////////////
	// private member functions
	////////////////////////////////////////////////////
	
	private void fetchWSRRRegistryList() {
		
		String m_method = "fetchWSRRRegistryList:";
		
		try {
			String sWSRRxml = (String) m_vwAttributeInfo.getFieldValue(m_key);
			if (m_logger.isLoggable(Level.FINEST)) {
				m_logger.finest(m_className, m_method, sWSRRxml);
			}
			clearWSRRRegistryVector();
			parseXML (sWSRRxml);
		} catch (VWException ex) {
            VWDebug.logException(ex);
		}
	}
	
	/**
	 * Releases each entry before emptying the vector; the vector must not be null here.
	 */
	private void clearWSRRRegistryVector()
	{
		int sz = m_WSRRRegistryVector.size();
		for (int i = 0; i < sz; i++) {
			((VWWSRRRegistry) m_WSRRRegistryVector.elementAt(i)).releaseResources();
		}
		m_WSRRRegistryVector.clear();
	}
	
	
	//  For debug only
	
	private void dumpXml (String strXML, String filePath) {
		try {
			OutputStream outStream = new FileOutputStream(filePath);
			Writer out = new OutputStreamWriter(outStream, "UTF8");
			out.write(strXML);
			out.flush();
		} catch (Exception ex) {
            VWDebug.logException(ex);
		}
	}	
}
