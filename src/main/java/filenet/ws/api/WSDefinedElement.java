package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.CollectionElement;
import org.apache.axis.wsdl.symbolTable.DefinedElement;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.symbolTable.Utils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A WSDefinedElement is a wrapper object around a WSDD DefinedElement.
 */
public class WSDefinedElement
				implements IWSTypeEntry 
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
		return("$Revision:   1.13  $");
	}
	
	/**
	 * Shared by every instance; m_className below is the source name passed to logger.throwing
	 * when releaseReferences fails.
	 */
	protected static Logger	logger = Logger.getLogger("filenet.ws.api"); // Initialized once per class
	private static String	m_className = "IWSTypeEntry";
	
	private WSDefinition m_definition = null;
	private DefinedElement m_element = null;
	private IWSTypeEntry[] m_references = null;
	private String m_name = null;
	private String m_maxOccurs = "1";
	private String m_minOccurs = "1";
	
	/**
	 * Breaks the wrapper graph so it can be collected. Each array slot is nulled before its entry
	 * is released, so a cycle that leads back here finds m_references already null and stops.
	 */
	public void releaseReferences() 
	{
		try 
		{
			m_definition = null;
			m_element = null;
			
			IWSTypeEntry type = null;
			
			if (m_references != null)
			{
				IWSTypeEntry references[] = m_references;
				m_references = null;
				for (int i = 0; i < references.length; i++)
				{
					if (references[i] != null)
					{
						type = references[i];
						references[i] = null;
						type.releaseReferences();
					}
				}
				references = null;
			}
		    
		    m_name = null;
		    m_maxOccurs = null;
		    m_minOccurs = null;
		}	//try
		catch (Exception ex) 
		{
			// Any failure during release is swallowed; it is logged only at the finest level, and
			// the fields cleared before the failure stay cleared.
			if (logger.isFinest()) {
				logger.throwing(m_className, "releaseReferences", ex);
			}
		}
	}	//releaseReferences
	
	public WSDefinedElement(WSDefinition definition, DefinedElement element)
	{
		m_definition = definition;
		
		if (element != null)
		{
			if (element instanceof CollectionElement) {
				// Taken straight from the schema node, so an attribute that is absent replaces the
				// default "1" with whatever Utils.getAttribute returns for a missing attribute.
				m_maxOccurs = Utils.getAttribute(((CollectionElement) element).getNode(), "maxOccurs"); 
				m_minOccurs = Utils.getAttribute(((CollectionElement) element).getNode(), "minOccurs");
			}
			
			m_element = element;
			Vector references = new Vector();
			
			TypeEntry refTypeEntry = element.getRefType();
			
			// The first slot is always the direct reference, even when getRefType() returned null,
			// so m_references can hold a null entry at index 0.
			references.add(m_definition.getTypeEntry(refTypeEntry));
			
			// follow the chain of referenced types
			while (refTypeEntry != null)
			{
				// Walks the ref chain to its end, giving an order from nearest to farthest, e.g.
				// [A, B, C] for element -> A -> B -> C. getRefTypeEntry relies on the farthest
				// type being last.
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
		}	//if element
	}	//WSDefinedElement
	
	/**
	 * @return String containing name of the WSDefinedElement.
	 */
	public String getName() 
	{
		// The name is cached after the first lookup that finds one; the QName local part wins over
		// the "name" attribute.
		if (m_name != null) { 
			return m_name;
		}

		if (m_element != null)
		{
			// Try to get the name from the QName.
			if (m_element.getQName() != null) {
				m_name = m_element.getQName().getLocalPart();
			}
				if (m_name != null) {
					return m_name ;
				}
			// If we still don't have a name, try to find it in the attributes.
			Node node = m_element.getNode();
			if (node != null) 
			{
				NamedNodeMap attributes = node.getAttributes();
				if (attributes != null)
				{
					Node attrib = attributes.getNamedItem("name");
					if (attrib != null)
					{
						m_name = attrib.getNodeValue();
						// Keeps only the text after the last '>', so "Outer>inner" becomes
						// "inner".
						if (m_name != null && m_name.lastIndexOf(">") != -1) {
							m_name = m_name.substring(m_name.lastIndexOf(">") + 1);
						}
						return m_name;
					}
				}
			}
		}
		return null;
	}	//getName
	
	/**
	 * @return String containing display name of the WSDefinedElement.
	 */
	public String getDisplayName() 
	{
		if (m_element != null) {
			// Unlike getName, this does not check the QName for null.
			return m_element.getQName().getLocalPart();
		}
		return null;
	}	//getDisplayName
	
	
	/**
	 * @return QName containing name of the WSDefinedElement.
	 */
	public QName getQName()
	{
		if (m_element != null)
			return m_element.getQName();
		return null;
	}

	/**
	 * @return DefinedElement - The WSDD element being wrapped.
	 */
	public DefinedElement getDefinedElement() 
	{
		return m_element;
	}
	
	/**
	 * @return true if the element or one of its referenced types is a collection.
	 */
	public boolean isCollectionParent(boolean bRPC) 
	{
		if (m_element instanceof CollectionElement)
			return true;
		
		if (m_references != null && m_references.length > 0)
		{
			for (int i = 0; i < m_references.length; i++)
			{
				if (m_references[i] != null) 
				{
					if (m_references[i] instanceof WSType) 
					{
						if (((WSType)m_references[i]).isCollectionType())
							return true;
					}
					else if (m_references[i] instanceof WSDefinedElement) 
					{
						if (((WSDefinedElement)m_references[i]).isCollectionElement())
							return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * @return true if the wrapped element is a collection element.
	 */
	public boolean isCollectionElement() 
	{
		if (m_element instanceof CollectionElement)
			return true;
		
		return false;
	}
	
	/**
	 * @return String containing namespace of the WSDefinedElement.
	 */
	public String getNamespace() 
	{
		if (m_element != null && m_element.getQName() != null) 
			return m_element.getQName().getNamespaceURI();
		
		return null;
	}
	
	/**
	 * @return String containing namespace prefix for namespace of the WSDefinedElement.
	 */
	public String getNamespacePrefix()
	{
		String namespace = getNamespace();
		
		if (namespace != null && namespace.length() > 0)
		{
			if (m_definition != null) {
				return m_definition.getNamespacePrefix(namespace);
			}
		}
		return null;
	}
	
	/**
	 * @return String containing local type name
	 */
	public String getTypeLocalName() {
		String s;
		
		// For collection elements the array brackets are made uniform: "item[0,unbounded]" becomes
		// "item[]". A name that starts with "[]" gets a second "[]" added.
		s = m_element.getQName().getLocalPart();
		if (isCollectionElement()) 
		{
			if (s.indexOf("[]") == 0) {
				s = s + "[]";
			} else  {
				int idx = s.indexOf("[");
				if (idx > 0) {
					s = s.substring(0, idx) + "[]";
				}
			}
		}
		
		return s;
	}	//getTypeLocalName

	/**
	 * @return TypeEntry of referenced type.
	 */
	public IWSTypeEntry getRefTypeEntry() 
	{
		if (m_references != null && m_references.length > 0)
			return m_references[m_references.length - 1];
		return null;
	}
	
	public IWSTypeEntry[] getReferences()
	{
		return m_references;
	}
	
	public String getMaxOccurs() {
		return m_maxOccurs;
	}
	
	public String getMinOccurs() {
		return m_minOccurs;
	}
	
	public String toString()
	{
		if (m_element.getName() != null)
			return m_element.getName().toString();
		
		return null;
	}
}	//WSDefinedElement
