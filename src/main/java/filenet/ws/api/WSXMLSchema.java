/*
 * Collects the schema elements from a WSDL definition's types section and wraps each one in a
 * SchemaNode. Each SchemaNode splits that element's attributes into its target namespace, its
 * prefix declarations and its other attributes. The constructor then merges these into one table
 * that maps a namespace URI to a prefix and one attribute table. The addToSchema overloads copy
 * element and type declarations into m_schema, following referenced types and element
 * declarations. Before each copy, addNamespacesToSchema rewrites the prefixes to the merged ones
 * and records each prefix used in m_requiredNamespaces. The static helpers build a temporary
 * WSDefinitionBuilder around one schema string to list its elements or to produce message
 * templates.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.wsdl.Types;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WSXMLSchema 
{
	///////////////////////////////////////////////////////////////////////////
	///                  Version and Logger information                     /// 
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the Last modified date for this file
	 */
	public static String _get_FILE_DATE() { return("$Date:   10 Sep 2008 10:03:48  $"); }

	/**
	 * Returns the Last modified author for this file
	 */
	public static String _get_FILE_AUTHOR() { return("$Author:   jdoe  $"); }

	/**
	 * Returns the Version information for this file. 
	 */
	public static String _get_FILE_REVISION() { return("$Revision:   1.15  $"); }

	/**
	 * The logger for this class
	 * 
	 */
	protected static Logger logger = Logger.getLogger("filenet.ws.api");

	/**
	 * Name of this class
	 * 
	 */
	protected static String m_className = "filenet.ws.api.WSXMLSchema";

	static String s_targetNamespace = "targetNamespace";
	static String s_xmlns = "xmlns";
	/**
	 * Used both to find prefix declarations in attribute names and to build the xmlns:prefix
	 * attribute names written onto the schema.
	 */
	static String s_xmlnsPrefix = s_xmlns+":";
	static String s_xsdSchema = "xsd:schema";
	/**
	 * Appended to the definition's target namespace to form the namespace the merged schema
	 * targets.
	 */
	static String s_XMLSchmea = "XMLSchema";
	static String s_schema = "Schema";
	
	private WSDefinition m_definition = null;
	private Element m_root = null;
	private Document m_doc = null;
	private Element m_schema = null;
	/**
	 * One entry per schema element found in the types section, in list order; stays null when none
	 * is found.
	 */
	private SchemaNode[] m_schemaNodes = null;
	private String m_targetNamespace = null;
	/**
	 * Keyed by namespace URI with the prefix as value, the reverse of SchemaNode's table; null
	 * until consolidateAttributesAndNamespaces runs with at least one schema node.
	 */
	private Hashtable m_namespaces = null;
	private Hashtable m_attributes = null;
	/**
	 * Maps prefix to URI for every prefix the built schema uses; addNamespacesToSchema() writes
	 * these out as xmlns declarations.
	 */
	private Hashtable m_requiredNamespaces = new Hashtable();
	
	/**
	 * Holds what one schema element declares, so that prefixes in its descendants can be resolved
	 * against their own enclosing schema.
	 */
	public class SchemaNode
	{
		Node m_schemaNode = null;
		String m_targetNamespace = null;
		Hashtable m_attributes = new Hashtable();
		Hashtable m_namespaces = new Hashtable();
		Hashtable m_requiredNamespaces = new Hashtable();
		/**
		 * Keyed by replacement prefix, with the original prefix as value; getNamespace consults it
		 * when a prefix is not declared directly.
		 */
		Hashtable m_namespacePrefixReplacement = new Hashtable();
		
		/**
		 * For example, xmlns:xsd="..." puts "xsd" into m_namespaces, targetNamespace fills the
		 * field, and elementFormDefault goes to m_attributes. A bare "xmlns" default declaration
		 * contains no "xmlns:", so it lands in m_attributes.
		 */
		SchemaNode(Node node)
		{
			m_schemaNode = node;
			if (m_schemaNode != null)
			{
				NamedNodeMap attribMap = m_schemaNode.getAttributes();
		
				if (attribMap != null && attribMap.getLength() > 0)
				{
					Node aNode = null;
					String name = null;
					String value = null;
					for (int i = 0; i < attribMap.getLength(); i++)
					{
						aNode = attribMap.item(i);
						if (aNode != null)
						{
							name = aNode.getNodeName();
							value = aNode.getNodeValue();
							int index = -1;
							if (name != null && value != null)
							{
								if (name.compareTo(s_targetNamespace)==0)
								{
									m_targetNamespace = value;
								}
								else if ((index = name.indexOf(s_xmlnsPrefix)) != -1)
								{
									if (name.length() > index)
									{
										m_namespaces.put(name.substring(index+s_xmlnsPrefix.length()), value);
									}
								}
								else
								{
									m_attributes.put(aNode.getNodeName(), aNode.getNodeValue());
								}
							}
						}
					}
				}
			}
		}
		
		/**
		 * Matches on local name only, so a "schema" element in any namespace counts; a node
		 * without a local name gives false.
		 */
		boolean isSchemaNode(Node node)
		{
			String localName = node.getLocalName();
			if ( localName != null && localName.compareTo("schema")==0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		/**
		 * Walks up from the node's parent to the nearest enclosing schema element and answers true
		 * only if that element is this wrapper's node. Returns false when there is no schema
		 * ancestor, and the node passed in is never itself tested.
		 */
		boolean isFromThisSchema(Node node)
		{			
			Node aNode = null;
			do
			{
				aNode = node.getParentNode();
				if (aNode != null)
				{
					if (isSchemaNode(aNode))
					{
						if (aNode == m_schemaNode)
						{
							return true;
						}
						else
						{
							return false;
						}
					}
					else
					{
						node = aNode;
					}
				}
			}while (aNode != null);
			return false;
		}
		
		/**
		 * Looks in the declared prefixes first, then maps a replacement prefix back to its
		 * original and looks that up; returns null for a null or unknown prefix.
		 */
		String getNamespace(String prefix)
		{
			if (prefix != null)
			{
				String namespaceURI = (String)m_namespaces.get(prefix);
				if (namespaceURI != null)
				{
					return namespaceURI;
				}
				else
				{
					String newPrefix = (String)m_namespacePrefixReplacement.get(prefix);
					if (newPrefix != null)
					{
						return (String)m_namespaces.get(newPrefix);
					}
				}
			}
			return null;
		}
		
		boolean isTargetNamespace(String namespace)
		{
			if (namespace != null && m_targetNamespace != null)
			{
				return(namespace.compareTo(m_targetNamespace)==0);
			}
			return false;
		}
		
		/**
		 * True only when the prefix is declared on this schema and maps to this schema's own
		 * target namespace.
		 */
		boolean isTargetNamespacePrefix(String prefix)
		{
			if (prefix != null)
			{
				return isTargetNamespace((String)m_namespaces.get(prefix));
			}
			return false;
		}
		
		/**
		 * The first resolution recorded for a prefix is kept, and prefixes that cannot be resolved
		 * are skipped.
		 */
		void addToReqiredNamespaceList(String prefix)
		{
			if (prefix != null)
			{
				if (m_requiredNamespaces.get(prefix) == null)
				{
					String namespace = getNamespace(prefix);
					if (namespace != null)
					{
						m_requiredNamespaces.put(prefix, namespace);
					}
				}
			}
		}
		
		/**
		 * Returns the node's own table, so changes by the caller show up in this node.
		 */
		Hashtable getNamespaces()
		{
			return m_namespaces;
		}
		
		Hashtable getAttributes()
		{
			return m_attributes;
		}
		
		/**
		 * Stored in reverse, so that getNamespace(replacement) resolves through the original
		 * prefix's declaration.
		 */
		void replaceNSPrefix(String origNSPrefix, String replacement)
		{
			m_namespacePrefixReplacement.put(replacement, origNSPrefix);
		}
	}
	/**
	 * Adds the schema to a builder under the placeholder name "aSchema" and reads back its element
	 * names. Errors raised while building propagate to the caller, while errors raised during
	 * release are only logged at finest level and the names are still returned.
	 */
	public static String[] getSchemaElements(String schema) throws Exception
	{
		String m_method = "getSchemaElements";
		  WSDefinitionBuilder defBuilder = new WSDefinitionBuilder("test", "anyTargetNamespace", null);
	      defBuilder.addSchema("aSchema", schema);

	      String[] elements = defBuilder.getElementNames("aSchema");

	      try
	      {
	    	  defBuilder.releaseWSDefinitionReferences();
	    	  defBuilder.releaseReferences();
	    	  defBuilder = null;

	      }
          catch( Exception ex)
          {
              if(logger.isFinest())
                  logger.throwing(m_className, m_method, ex);
          }
          return elements;
	}
	
	/**
	 * Wraps the element in a one-part message so that the message's template generator can produce
	 * the XML. The QName at lookup must repeat the namespace and message name passed to the
	 * builder.
	 */
	public static String getXMLTemplate(String schemaName, String schema, String element) throws Exception
	{
		String m_method = "getXMLTemplate";
	      WSDefinitionBuilder defBuilder = new WSDefinitionBuilder("test", "anyTargetNamespace", null);
	      defBuilder.addSchema(schemaName, schema);
	      defBuilder.addMessage("aMessage", schemaName, element);
	      WSDefinition wsDef = defBuilder.getWSDefinition();
	      WSMessage msg = wsDef.getMessage(new QName("anyTargetNamespace", "aMessage"));
	      String s = msg.getXMLMessageTemplate();
		
	      // Releases the message, then the definition, then the builder; a failure here is logged
	      // and does not discard the template already built.
	      try
	      {
	    	  msg.releaseReferences();
	    	  msg = null;
	    	  wsDef.releaseReferences();
	    	  wsDef = null;
	    	  defBuilder.releaseWSDefinitionReferences();
	    	  defBuilder.releaseReferences();
	    	  defBuilder = null;

	      }
          catch( Exception ex)
          {
              if(logger.isFinest())
                  logger.throwing(m_className, m_method, ex);
          }
          return s;
	}
	
	/**
	 * Follows the same steps as getXMLTemplate but returns the expression form of the message
	 * template.
	 */
	public static String getExpressionTemplate(String schemaName, String schema, String element) throws Exception
	{
	      WSDefinitionBuilder defBuilder = new WSDefinitionBuilder("test", "anyTargetNamespace", null);
	      defBuilder.addSchema(schemaName, schema);
	      defBuilder.addMessage("aMessage", schemaName, element);
	      WSDefinition wsDef = defBuilder.getWSDefinition();
	      WSMessage msg = wsDef.getMessage(new QName("anyTargetNamespace", "aMessage"));
	      String s = msg.getExpressionMessageTemplate();
		
	      try
	      {
	    	  msg.releaseReferences();
	    	  msg = null;
	    	  wsDef.releaseReferences();
	    	  wsDef = null;
	    	  defBuilder.releaseReferences();
	    	  defBuilder = null;

	      }
          catch( Exception ex)
          {
              if(logger.isFinest())
                  logger.throwing(m_className, "getExpressionTemplate", ex);
          }
          return s;
	}
	
	/**
	 * With a null definition, every field stays null. Otherwise the schema nodes are gathered
	 * first, because consolidation reads m_schemaNodes.
	 */
	public WSXMLSchema(WSDefinition definition)
	{
		m_definition = definition;
		if (definition != null)
		{
			m_targetNamespace = definition.getTargetNameSpace();
			if (m_targetNamespace != null)
			{
				if (m_targetNamespace.lastIndexOf("/") != m_targetNamespace.length()-1)
				{
					m_targetNamespace += "/";
				}
				m_targetNamespace += s_XMLSchmea;
			}
			Types types = definition.getDefinition().getTypes();

			// With no types section or no extensibility elements the constructor stops here,
			// leaving m_schemaNodes and both merged tables null.
			List list = (types != null) ? types.getExtensibilityElements() : null;
			if (list == null)
			{
				return;
			}
			ListIterator iterator = list.listIterator();

			Object obj = null;
			Vector schemaNodeVector = new Vector();
			while (iterator.hasNext())                        //Collect the schema elements of the types section
			{
				obj = iterator.next();

				// Only unknown extensibility elements are inspected; elements of any other kind
				// are ignored.
				if (obj != null && obj instanceof UnknownExtensibilityElement)
				{
					UnknownExtensibilityElement extElt = (UnknownExtensibilityElement) obj;

					System.out.println(extElt.getElementType());

					Element elt = extElt.getElement();

					if (elt.getNodeName() != null && elt.getLocalName().compareTo("schema")==0)
					{
						schemaNodeVector.add(new SchemaNode(elt));
					}
				} 
			}
			// When no schema element was found, m_schemaNodes stays null, consolidation returns at
			// once, and m_namespaces stays null, which ends the constructor below.
			if (schemaNodeVector != null && (schemaNodeVector.size() > 0))
			{
				m_schemaNodes = new SchemaNode[schemaNodeVector.size()];
				schemaNodeVector.toArray(m_schemaNodes);
				schemaNodeVector.removeAllElements();
			}
			
			consolidateAttributesAndNamespaces();
			if (m_namespaces == null)
			{
				return;
			}
			
			// Prints the merged namespace table and then the attribute table to standard output.
			Enumeration keys = m_namespaces.keys();
			while (keys.hasMoreElements())
			{
				obj = keys.nextElement();
				System.out.println(obj + " : " + m_namespaces.get(obj));
			}
			
			keys = m_attributes.keys();
			while (keys.hasMoreElements())
			{
				obj = keys.nextElement();
				System.out.println(obj + " : " + m_attributes.get(obj));
			}
		}
	}
	
	public String getMessageSchema(WSMessage[] messages) throws Exception
	{
		
		return null;
	}
	
	public String getMessageSchema(WSMessage message) throws Exception
	{
		return null;
	}
	
	/**
	 * An element is copied only if m_schema has no node with the same qualified tag name and the
	 * same name attribute. Its referenced type entry is followed in either case.
	 */
	private void addToSchema(WSDefinedElement element)
	{
		String elementName = element.getName();
		Node elementNode = element.getDefinedElement().getNode();
		NodeList nodeList = m_schema.getElementsByTagName(elementNode.getNodeName());
		boolean bFound = false;
		if (nodeList != null && nodeList.getLength() > 0)
		{
			NamedNodeMap attributes = null;
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				if (nodeList.item(i) != null)
				{
					attributes = nodeList.item(i).getAttributes();
					if (attributes != null)
					{
						Node attr = attributes.getNamedItem("name");
						if (attr != null)
						{
							String nodeName = attr.getNodeValue();
							if (nodeName != null && (nodeName.compareTo(elementName) == 0))
							{
								bFound = true;
								break;
							}
						}
					}
				}
			}
		}
		if (!bFound)
		{
			// Prefixes are rewritten on the source node before the deep import, so the imported
			// copy carries the merged prefixes; note that this changes the source node as well.
			addNamespacesToSchema(elementNode);
			Node importedNode = m_doc.importNode(elementNode, true);
			m_schema.appendChild(importedNode);
		}			
		IWSTypeEntry typeEntry = element.getRefTypeEntry();
		if (typeEntry != null)
		{
			if (typeEntry instanceof WSDefinedElement)
			{
				addToSchema((WSDefinedElement)typeEntry);
			}
			else if (typeEntry instanceof WSType)
			{
				addToSchema((WSType)typeEntry);
			}
		}
	}
	
	/**
	 * Base types are never copied, and nothing is done without a target document and schema
	 * element. A type node without a name attribute is skipped, together with everything it
	 * references.
	 */
	private void addToSchema(WSType type)
	{
		if (type == null || m_doc == null || m_schema == null)
		{
			return;
		}
		else if (!type.isBaseType())
		{
			
			Node typeNode = type.getType().getNode();
			String typeName = null;
			if (typeNode != null && typeNode instanceof Element)
			{
				typeName = ((Element)typeNode).getAttribute("name");
			}
			if (typeName == null || typeName.length() <= 0)
			{
				return;
			}
			String typeNodeName = typeNode.getNodeName();
			// Any node name containing "element", such as "xsd:element", that has a referenced
			// type defers entirely to that type instead of being copied.
			if (typeNodeName != null && typeNodeName.indexOf("element")!=-1)
			{
				if (type.getRefType() != null)
				{
					addToSchema(type.getRefType());
					return;
				}
			}

			NodeList nodeList = m_schema.getElementsByTagName(typeNode.getNodeName());
			boolean bFound = false;
			NamedNodeMap attributes = null;
			if (nodeList != null && nodeList.getLength() > 0)
			{
				for (int i = 0; i < nodeList.getLength(); i++)
				{
					if (nodeList.item(i) != null)
					{
						attributes = nodeList.item(i).getAttributes();
						if (attributes != null)
						{
							Node attr = attributes.getNamedItem("name");
							if (attr != null)
							{
								String nodeName = attr.getNodeValue();
								if (nodeName != null && (nodeName.compareTo(typeName) == 0))
								{
									bFound = true;
									break;
								}
							}
						}
					}
				}
			}
			if (!bFound)
			{
				addNamespacesToSchema(typeNode);
				Node importedNode = m_doc.importNode(typeNode, true);
				m_schema.appendChild(importedNode);
			}
			
			// After the type itself, each of its element declarations and then its referenced type
			// are added.
			WSElementDecl[] elementDecls = type.getElementDecls();
			if (elementDecls != null)
			{
				for (int i = 0; i < elementDecls.length; i++)
				{
					if (elementDecls[i] != null)
					{
						addToSchema(elementDecls[i]);
					}
				}
			}
			if (type.getRefType() != null)
			{
				addToSchema(type.getRefType());
			}
		}
	}
	
	/**
	 * An element declaration contributes only its type; a declaration without a type adds nothing.
	 */
	private void addToSchema(WSElementDecl element)
	{
		if (element.getType() != null)
		{
			addToSchema(element.getType());
		}
	}
	
	/**
	 * Writes targetNamespace first, then the merged attributes, then one xmlns:prefix attribute
	 * per required prefix. An attribute written later replaces an earlier one with the same name.
	 */
	private void addNamespacesToSchema()
	{
		if (m_schema != null)
		{
			if (m_targetNamespace != null)
			{
				m_schema.setAttribute(s_targetNamespace, m_targetNamespace);
			}
			
			if (m_attributes != null)
			{
				Enumeration keys = m_attributes.keys();
				Object obj = null;
				String name = null;
				String value = null;
				if (keys != null)
				{
					while (keys.hasMoreElements())
					{
						obj = keys.nextElement();
						if (obj != null && obj instanceof String)
						{
							name = (String)obj;
							obj = m_attributes.get(name);
							if (obj != null && obj instanceof String)
							{
								value = (String)obj;
								m_schema.setAttribute(name, value);
							}
						}
					}
				}
			}
			if (m_requiredNamespaces != null)
			{
				Enumeration keys = m_requiredNamespaces.keys();
				Object obj = null;
				String name = null;
				String value = null;
				if (keys != null)
				{
					while (keys.hasMoreElements())
					{
						obj = keys.nextElement();
						if (obj != null && obj instanceof String)
						{
							// For example, the required prefix "xsd" becomes the attribute
							// "xmlns:xsd".
							name = s_xmlnsPrefix + (String)obj;
							obj = m_requiredNamespaces.get(obj);
							if (obj != null && obj instanceof String)
							{
								value = (String)obj;
								m_schema.setAttribute(name, value);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Takes the prefix before the first colon of s and resolves it through the schema node. The
	 * prefix is recorded only when the merged table maps that URI back to the same prefix;
	 * otherwise the conflict is printed. A string without a colon adds nothing.
	 */
	private void addToRequiredNamespaceList(String s, SchemaNode schemaNode)
	{
		int index= s.indexOf(":");
		if (index != -1)
		{
			String namespacePrefix = s.substring(0, index);
			String namespaceURI = schemaNode.getNamespace(namespacePrefix);
			Object obj = m_namespaces.get(namespaceURI);
			if (namespacePrefix.compareTo((String)obj) == 0)
			{
				m_requiredNamespaces.put(namespacePrefix, namespaceURI);
			}
			else
			{
				System.out.println("Problem adding namespace to schema - " + namespaceURI);
				System.out.println("Prefix conflict - "+ namespacePrefix + " : " + obj);
			}
		}
	}
	
	private void addNamespacesToSchema(Node node)
	{
		addNamespacesToSchema(node, null);
	}
	
	/**
	 * Only the outermost call finds the enclosing schema; attributes and children reuse it, and a
	 * node outside every known schema is left unchanged. Both the node name and the node value are
	 * checked for a "prefix:" form.
	 */
	private void addNamespacesToSchema(Node node, SchemaNode schemaNode)
	{
		if (node == null)
		{
			return;
		}
		if (schemaNode == null)
		{
			schemaNode = getSchema(node);
		}
		if (schemaNode == null)
		{
			return;
		}
		String name = node.getNodeName();
		String value = node.getNodeValue();
		Node attribNode = null;
		String origNamespaceURI = null;
		String origNamespacePrefix = null;
		String newNamespaceURI = null;
		String newNamespacePrefix = null;
		
		if (name != null)
		{
			int index = name.indexOf(":");
		
			if (index != -1)
			{
				origNamespacePrefix= name.substring(0, index);
				origNamespaceURI = schemaNode.getNamespace(origNamespacePrefix);	
				if (origNamespaceURI == null)
				{
					// Falls back to the definition's own declarations, and records a prefix found
					// there under its URI, replacing any prefix already stored for that URI.
					origNamespaceURI = m_definition.getNamespace(origNamespacePrefix);
					if (origNamespaceURI != null)
					{
						m_namespaces.put(origNamespaceURI, origNamespacePrefix);
					}
				}
				// Any schema's target namespace is folded into the derived one. For example,
				// type="s0:Address", where s0 maps to a schema's targetNamespace, resolves to
				// m_targetNamespace, whose prefix is "tns". The value then becomes "tns:Address",
				// and tns is added to the required prefixes.
				if (isATargetNamespace(origNamespaceURI))
				{
					newNamespaceURI = m_targetNamespace;
				}
				else
				{
					newNamespaceURI = origNamespaceURI;
				}
				newNamespacePrefix = (String) m_namespaces.get(newNamespaceURI);	
				if (newNamespacePrefix != null)
				{
					if (newNamespacePrefix.compareTo(origNamespacePrefix) != 0)
					{
						node.setPrefix(newNamespacePrefix);
					}
					if (!m_requiredNamespaces.containsKey(newNamespacePrefix))
					{
						m_requiredNamespaces.put(newNamespacePrefix, newNamespaceURI);
					}
				}
				else
				{
					System.out.println("NodeName - Problem adding namespace to schema - " + origNamespaceURI);
					System.out.println("Prefix conflict - "+ origNamespacePrefix + " : " + newNamespacePrefix);
				}
			}
		}
		if (value != null)
		{
			int index= value.indexOf(":");
		
			if (index != -1)
			{
				origNamespacePrefix= value.substring(0, index);
				origNamespaceURI = schemaNode.getNamespace(origNamespacePrefix);
				if (origNamespaceURI == null)
				{
					origNamespaceURI = m_definition.getNamespace(origNamespacePrefix);
					if (origNamespaceURI != null)
					{
						m_namespaces.put(origNamespaceURI, origNamespacePrefix);
					}
					else if (origNamespacePrefix.compareTo("tns")==0)
					{
						origNamespaceURI = m_definition.getTargetNameSpace();
					}
				}
				if (isATargetNamespace(origNamespaceURI))
				{
					newNamespaceURI = m_targetNamespace;
				}
				else
				{
					newNamespaceURI = origNamespaceURI;
				}
				newNamespacePrefix = (String) m_namespaces.get(newNamespaceURI);
				if (newNamespacePrefix != null)
				{
					if (newNamespacePrefix.compareTo(origNamespacePrefix) != 0
							&& value.startsWith(origNamespacePrefix+":"))
					{
						node.setNodeValue(newNamespacePrefix+":"+value.substring(origNamespacePrefix.length()+1));
					}
					if (!m_requiredNamespaces.containsKey(newNamespacePrefix))
					{
						m_requiredNamespaces.put(newNamespacePrefix, newNamespaceURI);
					}
				}
				else
				{
					System.out.println("NodeValue - Problem adding namespace to schema - " + origNamespaceURI);
					System.out.println("Prefix conflict - "+ origNamespacePrefix + " : " + newNamespacePrefix);
				}
			}
		}
		// Attributes are walked as nodes, so their names and their values, such as type or base
		// references, get the same rewriting; child text nodes are walked too.
		NamedNodeMap attributes = node.getAttributes();
		
		if (attributes != null)
		{
			for (int i = 0; i < attributes.getLength(); i++)
			{
				addNamespacesToSchema(attributes.item(i),schemaNode);
			}
		}
		NodeList list = node.getChildNodes();
		
		if (list != null)
		{
			for (int i = 0; i < list.getLength(); i++)
			{
				addNamespacesToSchema(list.item(i),schemaNode);
			}
		}
	}
	
	/**
	 * True when any schema node targets this URI; a null URI gives false.
	 */
	private boolean isATargetNamespace(String namespaceURI)
	{
		if (m_schemaNodes != null)
		{
			for (int i = 0; i < m_schemaNodes.length; i++)
			{
				if (m_schemaNodes[i] != null && m_schemaNodes[i].isTargetNamespace(namespaceURI))
				{
					return true;
				}
			}
		}
		return false;
	}
				
	/**
	 * Returns the first schema node that is the node's nearest enclosing schema element, or null.
	 */
	private SchemaNode getSchema(Node node)
	{
		if (m_schemaNodes != null)
		{
			for (int i = 0; i < m_schemaNodes.length; i++)
			{
				if (m_schemaNodes[i] != null && m_schemaNodes[i].isFromThisSchema(node))
				{
					return m_schemaNodes[i];
				}
			}
		}
		return null;
	}
	
	/**
	 * A prefix declared by the definition takes priority over the merged table.
	 */
	private String getNamespacePrefix(String namespace)
	{
		String prefix = m_definition.getNamespacePrefix(namespace);
		if (prefix == null)
		{
			prefix = (String)m_namespaces.get(namespace);
		}
		return prefix;
	}
	
	/**
	 * Rebuilds both merged tables from scratch and reserves "tns" for the derived target
	 * namespace. Each schema's own "tns" prefix and its own target namespace are skipped. When
	 * several schemas declare the same URI, the first schema in order keeps its prefix: schema A
	 * with xsd and schema B with xs for the same URI give that URI the prefix "xsd".
	 */
	private void consolidateAttributesAndNamespaces()
	{
		if (m_schemaNodes == null)
		{
			return;
		}
		SchemaNode schema = null;
		Hashtable namesapces = null;
		Hashtable attributes = null;
		Object obj = null;
		String prefix = null;
		String namespace = null;
		m_namespaces = new Hashtable();
		m_attributes = new Hashtable();
		if (m_targetNamespace != null)
		{
			m_namespaces.put(m_targetNamespace, "tns");
			m_attributes.put(s_targetNamespace, m_targetNamespace);
		}
		
		for (int i = 0; i < m_schemaNodes.length; i++)
		{
			schema = m_schemaNodes[i];
			if (schema == null)
			{
				continue;
			}
			namesapces = schema.getNamespaces();
			// Hashtable order is unspecified, so if one schema binds two prefixes to the same URI,
			// which one is kept is not determined.
			Enumeration keys = namesapces.keys(); 
			while (keys.hasMoreElements())
			{
				obj = keys.nextElement();
				if (obj == null || !(obj instanceof String))
				{
					continue;
				}
				prefix = (String)obj;
				if (prefix.compareTo("tns")==0)
				{
					continue;
				}
				obj = namesapces.get(prefix);
				if (obj == null || !(obj instanceof String))
				{
					continue;
				}
				namespace = (String)obj;
				if (!schema.isTargetNamespace(namespace))
				{
					if (!m_namespaces.containsKey(namespace))
					{
						m_namespaces.put(namespace, prefix);
					}
				}
			}
			String name = null;
			attributes = schema.getAttributes();
			keys = attributes.keys(); 
			while (keys.hasMoreElements())
			{
				obj = keys.nextElement();
				if (obj == null || !(obj instanceof String))
				{
					continue;
				}
				name = (String)obj;
				// Attributes also keep the first value seen, so a later schema cannot override an
				// earlier schema's attribute or the targetNamespace entry added above.
				if (!m_attributes.containsKey(name))
				{
					obj = attributes.get(name);
					if (obj == null || !(obj instanceof String))
					{
						continue;
					}
					m_attributes.put(name, (String)obj);
				}
			}
		}
	}


}
