package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.CollectionElement;
import org.apache.axis.wsdl.symbolTable.ElementDecl;
import org.apache.axis.wsdl.symbolTable.Type;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.symbolTable.Utils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * WSElementDecl is an internal class to be used for wrapping an ElementDecl
 * returned from the symbol table manager.
 */
public class WSElementDecl implements IWSTypeEntry 
{
	// file version constants...
	public static String _get_FILE_DATE()
	{
		return ("$Date:   10 Sep 2008 10:00:22  $"); 
	}
	public static String _get_FILE_AUTHOR()
	{
		return("$Author:   wsauthor  $"); 
	}
	public static String _get_FILE_REVISION()
	{
		return("$Revision:   1.17  $");
	}
	
	protected static Logger	logger =  Logger.getLogger("filenet.ws.api"); // Initialized once per class
	private static String	m_className = "WSElementDecl";
	
	private WSDefinition m_definition = null;
	private WSType m_type = null;
	private ElementDecl m_elementDecl = null;
	private IWSTypeEntry m_references[] = null;
	private TypeEntry m_collectionTypeEntry = null;
	private boolean m_bAttachmentReference = false;
	private boolean m_bXMLString = false;
	private String m_maxOccurs = "1";
	private String m_minOccurs = "1";

	/**
	 * Releases the cached type first and then every reference, nulling each field before the
	 * nested call so a cycle cannot recurse back in. Exceptions are logged at finest level and
	 * otherwise ignored.
	 */
	public void releaseReferences(){
		
		try {
			WSType type = null;
			IWSTypeEntry typeEntry = null;
			
			m_definition = null;
			
			if (m_type != null)
			{
				type = m_type;
				m_type = null;
				type.releaseReferences();
			}
			
			m_elementDecl = null;
			
			if (m_references != null)
			{
				IWSTypeEntry references[] = m_references;
				m_references = null;
				for (int i = 0; i < references.length; i++)
				{
					typeEntry = references[i];
					if (typeEntry != null) {
						references[i] = null;
						typeEntry.releaseReferences();
						typeEntry = null;
					}
				}
				references = null;
			}
			
			m_collectionTypeEntry = null;
		    m_maxOccurs = null;
		    m_minOccurs = null;
		    type = null;
		    typeEntry = null;
		}	//try
		catch (Exception ex) 
		{
			if (logger.isFinest()) {
				logger.throwing(m_className, "releaseReferences", ex);
			}
		}
	}	//releaseReferences
	
	/**
	 * The constructor.
	 * @param definition is a reference to the WSDefinition object that is using this WSElementDecl.
	 * @param elementDecl is the ElementDecl to be wrapped.
	 * @param parentType is the type containing the element declaration.
	 */
	public WSElementDecl(WSDefinition definition, ElementDecl elementDecl, Type parentType)
	{
		m_definition = definition;
		m_elementDecl = elementDecl;

		// elementDecl must not be null; it is dereferenced here and its QName is dereferenced
		// below without a check.
		TypeEntry typeEntry = elementDecl.getType();
		if (m_definition != null && typeEntry != null)
		{
			typeEntry.getQName();
			
			Vector references = new Vector();
			TypeEntry refTypeEntry = elementDecl.getType();
			// A CollectionElement type marks this declaration as a collection. Its occurs
			// attributes are then read from that entry's node, not from the resolved type.
			if (refTypeEntry != null && refTypeEntry instanceof CollectionElement) {
				m_collectionTypeEntry = refTypeEntry;
			}
			
			// Slot 0 is the declared type, followed by each getRefType() hop, so getType() reads
			// the last and most resolved entry.
			references.add(m_definition.getTypeEntry(refTypeEntry));
			// follow the chain of referenced types
			while (refTypeEntry != null)
			{
				refTypeEntry = refTypeEntry.getRefType();
				if (refTypeEntry != null)
					references.add(m_definition.getTypeEntry(refTypeEntry));
			}
			
			if (references != null && references.size() > 0)
			{
				m_references = new IWSTypeEntry[references.size()];
				references.toArray(m_references);
				references.removeAllElements();
			}
			
			if (m_collectionTypeEntry != null) 
			{
				String occurs = null;
				occurs = Utils.getAttribute(m_collectionTypeEntry.getNode(), "maxOccurs");
				if (occurs != null && occurs.length() > 0) {
					m_maxOccurs = occurs; 
				} else {
					// A collection with no maxOccurs is treated as "unbounded", while a missing
					// minOccurs falls back to "1".
					m_maxOccurs = "unbounded";
				}
				occurs = Utils.getAttribute(m_collectionTypeEntry.getNode(), "minOccurs");
				if (occurs != null && occurs.length() > 0) {
					m_minOccurs = occurs; 
				} else {
					m_minOccurs = "1";
				}
			}
			else
			{
				// getType() returns null when the last reference is not a WSType, and in that case
				// the default occurs values are kept.
				WSType type = getType();
				if (type != null)
				{
					m_maxOccurs = type.getMaxOccurs();
					m_minOccurs = type.getMinOccurs();
				}
			}
		}
		
		String name = m_elementDecl.getQName().getLocalPart();
		if (name != null && parentType != null) 
		{
			// Strips any prefix up to the last '>' so the name matches the plain "name" attribute
			// in the parent schema. For example "Parent>child" becomes "child".
			int index = name.lastIndexOf(">");
			if (index != -1) 
				name = name.substring(index+1);
		
			Node node = parentType.getNode();
			if (node != null)
			{
				// The search is recursive and matches tags by substring, so prefixed tags such as
				// "xsd:element" match "element", and so does any nested occurrence.
				Node element = getChildElementWithName(node, "element", name);
				if (element != null)
				{
					Node annotation = getChildElement(element, "annotation");
					if (annotation != null)
					{
						Node appinfo = getChildElement(annotation, "appinfo");
						if (appinfo != null)
						{
							Node typeName = getChildElementWithName(appinfo, "processType", "attachmentRef");
							if (typeName != null)
								m_bAttachmentReference = true;
							// Both flags can be set from appinfo markers; a "ref" value that
							// contains "attachmentRef" or "xmlString" sets them as well, and
							// attachmentRef takes precedence in the ref check.
							typeName = getChildElementWithName(appinfo, "processType", "xmlString");
							if (typeName != null)
								m_bXMLString = true;
						}
					}
					NamedNodeMap attribs = element.getAttributes();
					// getAttributes() is non-null for element nodes, which is all that
					// getChildElementWithName returns.
					Node refAttrib = attribs.getNamedItem("ref");
					if (refAttrib != null) {
						String value = refAttrib.getNodeValue();
						if (value != null)
						{
							if (value.indexOf("attachmentRef") != -1)
								m_bAttachmentReference = true;
							else if (value.indexOf("xmlString") != -1)
								m_bXMLString = true;
						}
					}
				}
			}
		}
	}	//WSElementDecl

	/**
	 * Returns a Node that is a child of the specified Node that matches the 
	 * specified tag string.
	 * @param node - Node to search for child Node.
	 * @param tag - String containing tag to match in child Node.
	 * @return Node if successful, null otherwise.
	 */
	private Node getChildElement(Node node, String tag)
	{
		return getChildElementWithName(node, tag, null);
	}	//getChildElement
	
	/**
	 * Returns a Node that is a child of the specified Node that matches the 
	 * specified tag string.
	 * @param node - Node to search for child Node.
	 * @param tag - String containing tag to match in child Node.
	 * @param name - String containing name to match in child Node.
	 * @return Node if successful, null otherwise.
	 */
	private Node getChildElementWithName(Node node, String tag, String name)
	{
		// This is a depth-first search in document order: a node is tested before its own
		// children, and the first match wins. Passing a null name matches on the tag alone.
		if (node != null && tag != null)
		{
			NodeList nodelist = node.getChildNodes();
			Node aNode = null;
			String nodename = null;
			
			if ( nodelist != null )
			{
				for (int i = 0; i < nodelist.getLength(); i++)
				{
					aNode = nodelist.item(i);
					if (aNode.getNodeType() == Node.ELEMENT_NODE) 
					{
						nodename = aNode.getNodeName();
						if (nodename != null && nodename.indexOf(tag) != -1)
						{
							if (name == null) 
								return aNode;
							
							NamedNodeMap attribs = aNode.getAttributes();
							Node nameAttrib = attribs.getNamedItem("name");
							if (nameAttrib != null) {
								String value = nameAttrib.getNodeValue();
								// The name comparison is exact and case-sensitive, while the tag
								// comparison is a substring match.
								if (value != null && value.compareTo(name) == 0) 
									return(aNode);
							}
						}
						
						aNode = getChildElementWithName(aNode, tag, name);
						if (aNode != null)
						{
							return aNode;
						}
					}
				} // for
			} // if
		} // if
		return null;
	} // getChildElementWithName

	/**
	 * @return String containing name of the WSElementDecl.
	 */
	public String getName() 
	{
		if (m_elementDecl != null)
		{
			QName name = m_elementDecl.getQName();
			if (name != null)
				return name.getLocalPart();
		}
		return null;
	}	//getName
	
	/**
	 * @return String containing display name of the WSElementDecl.
	 */
	public String getDisplayName() 
	{
		if (m_elementDecl.getQName() != null)
			return m_elementDecl.getQName().getLocalPart();
		return null;
	}	//getDisplayName
	
	/**
	 * @return ElementDecl - The WSDD element being wrapped.
	 */
	public ElementDecl getElementDecl() 
	{
		return m_elementDecl;
	}
	
	/**
	 * @return WSType - The last referenced type, if it is a WSType.
	 */
	public WSType getType() 
	{
		// The type is resolved lazily and cached. isCollectionParent and isCollectionElement read
		// m_type directly, so they return false until getType() has been called, unless the
		// constructor already called it.
		if (m_type == null && m_references != null && m_references.length > 0)
		{
			IWSTypeEntry typeEntry = m_references[m_references.length - 1];
			if (typeEntry != null && typeEntry instanceof WSType)
				m_type = (WSType)typeEntry;
		}
		return m_type;
	}
	
	public IWSTypeEntry[] getReferences()
	{
		return m_references;
	}
	
	public String toString()
	{
		if (m_elementDecl.getQName() != null)
			return m_elementDecl.getQName().toString();
		return null;
	}
	
	/**
	 * @return String containing namespace of the WSElementDecl.
	 */
	public String getNamespace() 
	{
		if (m_elementDecl != null && m_elementDecl.getQName() != null)
			return m_elementDecl.getQName().getNamespaceURI();
		
		return null;
	}
	
	public String getNamespacePrefix()
	{
		String namespace = getNamespace();
		
		if (namespace != null && namespace.length() > 0) {
			if (m_definition != null) {
				return m_definition.getNamespacePrefix(namespace);
			}
		}
		return null;
	}

	public boolean isXMLString() {
		return m_bXMLString;
	}
	
	public boolean isAttachmentReference() {
		return m_bAttachmentReference;
	}
	
	WSDefinition getDefinition() {
		return m_definition;
	}
	
	public boolean isCollectionParent(boolean bRPC)
	{
		if (m_type != null) {
			return m_type.isCollectionParent(bRPC);
		}
		return false;
	}
	
	public boolean isCollectionElement()
	{
		if (m_collectionTypeEntry != null)
			return true;
		
		if (m_type != null)
			return m_type.isCollectionElement();
		return false;
	}
	
	public QName getQName()
	{
		return m_elementDecl.getQName();
	}
	
	/**
	 * @return String containing local type name
	 */
	public String getTypeLocalName() {
		return m_elementDecl.getQName().getLocalPart();
	}	//getTypeLocalName

	public String getMaxOccurs() {
		return m_maxOccurs;
	}
	
	public String getMinOccurs() {
		return m_minOccurs;
	}
}	//WSElementDecl
