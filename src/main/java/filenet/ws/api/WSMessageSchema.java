package filenet.ws.api;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.wsdl.Types;
import javax.wsdl.extensions.UnknownExtensibilityElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * WSMessageSchema is used to refine the machine generated schema from WSMessage
 * to produce a valid xml schema document for WSMessage
 * 
 */
public class WSMessageSchema 
{
	/**
	 * Plain attribute name compared against the schema element's attributes.
	 */
	static String s_targetNamespace = "targetNamespace";
	static String s_xmlns = "xmlns";
	/**
	 * The prefix form is matched with indexOf, so any attribute name containing it is treated as a
	 * namespace declaration.
	 */
	static String s_xmlnsPrefix = "xmlns:";
	
	static String s_xsdSchema = "xsd:schema";
	static String s_XMLSchmea = "XMLSchema";
	static String s_schema = "Schema";
	
	private WSDefinition m_definition = null;
	private Document m_doc = null;
	private Hashtable m_schemaNodes = new Hashtable();
	private String m_targetNamespace = null;
	private Hashtable m_schemas = new Hashtable();
	
	/**
	 * Indexes every schema element inside the definition's types section by its own
	 * targetNamespace attribute.
	 */
	public WSMessageSchema( WSDefinition definition )
	{
		m_definition = definition;
		if ( m_definition != null )
		{
			m_targetNamespace = m_definition.getTargetNameSpace();
			if ( m_targetNamespace != null )
			{
				if ( m_targetNamespace.lastIndexOf( "/" ) != m_targetNamespace.length()-1 )
					m_targetNamespace += "/"; 
				m_targetNamespace += s_XMLSchmea;
			}
			
			// A definition without a types section has no schemas to index.
			Types types = definition.getDefinition().getTypes();			
	         
	        if ( types == null )
	        	return;
	        List list = types.getExtensibilityElements();
	        if ( list == null )
	        	return;
	        
	        ListIterator iterator = list.listIterator();
	        Object obj = null;
	        while( iterator.hasNext() )
	        {
	            obj = iterator.next();
	            
	            if ( obj != null && obj instanceof UnknownExtensibilityElement )
	            {
	                UnknownExtensibilityElement extElt = (UnknownExtensibilityElement)obj;	    
	                Element elt = extElt.getElement();
	                // The check is on the local name, so a schema element is found whatever prefix
	                // it uses.
	                if ( elt.getNodeName() != null && elt.getLocalName().compareTo( "schema" )==0  )
	                {
	                	SchemaNode schemaNode = new SchemaNode( elt );
	                	// Schemas sharing a target namespace, or both lacking one, overwrite each
	                	// other in this table, so only the last one is kept.
	                	m_schemaNodes.put( schemaNode.getTargetNamespace() != null ? schemaNode.getTargetNamespace() : "", schemaNode);
	                }
	            }

	        }		                
		}
	}
	
	/**
	 * Both overloads currently return null for any input.
	 */
	public String[] getMessageSchema( WSMessage[] messages ) throws Exception
	{
		return null;
	}
	
	public String[] getMessageSchema( WSMessage message ) throws Exception
	{
		return null;
	}
	
	//Add a WSType to m_doc
	private void addTypeToSchema( WSType type )
	{
		// Requires m_doc to be set; while it is null nothing is added.
		if ( type != null && m_doc != null )
		{
			//Add type to corresponding xsd:Schema
			if ( !type.isBaseType() )
			{
				Node typeNode = type.getType().getNode();
				
				//Get xsd:schema node buffered
				SchemaNode schemaNode = getSchemaNode( typeNode );
				
				// One output Schema is created per source schema node and reused for every later
				// type from it.
				Schema schema = (Schema)m_schemas.get( schemaNode );
				if ( schema == null )
				{
					schema = new Schema( schemaNode );
					m_schemas.put( schemaNode, schema );
				}
				
				schema.addToSchema( type );
			}
		}
	}
	
	private void addElementToSchema( WSElementDecl element )
	{
		if ( element.getType() != null )
		{
			addTypeToSchema( element.getType() );
		}
	}
	
	private SchemaNode getSchema( Node node )
	{
		if ( m_schemaNodes != null )
		{
			Collection collection = m_schemaNodes.values();
			if ( collection != null )
			{
				Iterator it = collection.iterator();
				Object obj = null;
				while ( it.hasNext() )
				{
					obj = it.next();
					if ( obj != null && obj instanceof SchemaNode &&
						 ((SchemaNode)obj).isFromThisSchema( node ))
					{
						return (SchemaNode)obj;
					}
				}
			}				
		}
		return null;
	}
	
	/**
	 * Returns the first indexed schema that contains the node, or null when none does.
	 */
	private SchemaNode getSchemaNode( Node node )
	{
		Collection collection = m_schemaNodes.values();
		if ( collection == null )
			return null;
		
		Iterator it  = collection.iterator();
		if ( it == null )
			return null;
		
		Object obj = null;
		while( it.hasNext() )
		{
			obj = it.next();
			if ( obj != null && obj instanceof SchemaNode &&
					 ((SchemaNode)obj).isFromThisSchema( node ))
			{	
				return (SchemaNode)obj;
			}
		}
		
		return null;
	}
	
	/**
	 * Wraps one source schema element and splits its attributes into the target namespace,
	 * prefix-to-URI mappings and all other attributes.
	 */
	class SchemaNode
	{
		Node m_schemaNode = null;
		String m_targetNamespace = null;
		Hashtable m_attributes = new Hashtable();
		Hashtable m_namespaces = new Hashtable();
		
		SchemaNode( Node node )
		{
			m_schemaNode = node;
			if ( m_schemaNode != null )
			{
				NamedNodeMap attribMap = m_schemaNode.getAttributes();
				if ( attribMap != null && attribMap.getLength() > 0 )
				{
					Node aNode = null;
					String name = null;
					String value = null;
					
					for (int i = 0; i < attribMap.getLength(); ++i)
					{
						aNode = attribMap.item(i);
						if ( aNode != null )
						{
							name = aNode.getNodeName();
							value = aNode.getNodeValue();
							
							int index = -1;
							if ( name != null && value != null )
							{
								if ( name.compareTo( s_targetNamespace ) == 0 )
								{
									m_targetNamespace = value;
								}
								else if ( (index = name.indexOf( s_xmlnsPrefix )) != -1 )
								{
									if ( name.length() > index )
									{
										//Cache the name space mapping
										m_namespaces.put( name.substring( index + s_xmlnsPrefix.length() ), value );	
									}
								}
								else
								{
									m_attributes.put( aNode.getNodeName(), aNode.getNodeValue() );																
								}
							}
						}
					}
				}
			}
		}
		
		boolean isSchemaNode( Node node )
		{
            String localName = node.getLocalName();
            if ( localName != null && localName.compareTo( "schema" )==0 )
            {
            	return true;
            }
            
            return false;			
		}
		
		/**
		 * Only the nearest enclosing schema element counts, so a node inside a nested schema does
		 * not belong to an outer one.
		 */
		boolean isFromThisSchema( Node node )
		{
			Node aNode = null;

			while ( true )
			{
				aNode = node.getParentNode();
				if ( aNode == null )
					break;
				if ( isSchemaNode( aNode ) )
				{
					return ( aNode == m_schemaNode );
				}
				node = aNode;
			} 

			return false;
		}
		
		String getNamespace( String prefix )
		{
			if ( prefix != null )
				return (String)m_namespaces.get( prefix );
			return null;
		}
		
		String getTargetNamespace()
		{
			return m_targetNamespace;
		}
		
		boolean isTargetNamespace( String namespace )
		{
			if ( namespace != null && m_targetNamespace != null )
				return ( namespace.compareTo( m_targetNamespace ) == 0 );
			return false;
		}
		
		boolean isTargetNamespacePrefix( String prefix )
		{
			if ( prefix != null )
			{
				return isTargetNamespace( (String)m_namespaces.get( prefix ) );
			}
			return false;
		}		
		
		Hashtable getNamespaces()
		{
			return m_namespaces;
		}
		
		Hashtable getAttributes()
		{
			return m_attributes;
		}
		
		Node getNode() { return m_schemaNode; }
		
	}
	
	/**
	 * Output copy of one source schema: a shallow copy of its root into m_doc, filled with only
	 * the elements and types that are added and the namespace declarations they use.
	 */
	class Schema
	{
		SchemaNode m_schemaNode = null;
		String m_targetNamespace = null;
		Element m_schema = null;
		Hashtable m_elements = new Hashtable();
		Hashtable m_types = new Hashtable();		
		
		//Record namespaces which are really used in this Schema
		//Used to exclude xmlns:<prefix> definition from Document.xmlns
		Hashtable m_necessaryNamespaces = new Hashtable();
		
		Schema( SchemaNode schemaNode )
		{
			Element origSchema = null;
			if ( schemaNode != null )
			{
				m_schemaNode = schemaNode;
				Node node = m_schemaNode.getNode();
				if ( node != null && ( node instanceof Element ) )
					origSchema = (Element)node;
			}
			
			if ( origSchema != null )
			{
				//1) Add document the root "schema" node to the m_schema Document 
				Node node = WSMessageSchema.this.m_doc.importNode( origSchema, false );
				if ( node != null )                        //Not deep copying to make sure we exclude everything
				{
					// If the import is not an Element, m_schema stays null and later additions to
					// this schema fail.
					if ( !( node instanceof Element ) )
						return; 
				
					m_schema = (Element)node;
					
					//2) Add attributes of original schema to m_schema except xmlns 
					String name = null;
					String value = null;
					
					NamedNodeMap attribMap = origSchema.getAttributes();
					if ( attribMap != null && attribMap.getLength() > 0 )
					{
						Node aNode = null;
					
						for (int i = 0; i < attribMap.getLength(); ++i)
						{
							aNode = attribMap.item(i);
							if ( aNode != null )
							{
								name = aNode.getNodeName();
								value = aNode.getNodeValue();

								int index = -1;
								//xmlns attributes are not copied here; they are added
								//as long as they are used by the sub-tree
								if ( name != null && value != null )
								{
									if ( name.compareTo( s_targetNamespace ) == 0 )
									{
										m_targetNamespace = value;									
									}
									else if ( (index = name.indexOf( s_xmlnsPrefix )) == -1 )
									{
										m_schema.setAttribute( name, value ); 	
									}
								}
							}
						}
					}
				}
			}
		}
		
		//Add xsd:schema because they are mandatory for them to appear in <wsdl:part element=.../> and
		//<wsdl:port .../> elements.
		//Return true if the name is already added or added successfully
		private boolean addToSchema( WSDefinedElement element )
		{
			String elementName = element.getName();
			Node elementNode = element.getDefinedElement().getNode();
			String nodeString = elementNode.getNodeName();
			
			// Elements are deduplicated by name, which also stops the recursion when element
			// references form a cycle.
			if ( m_elements.get( elementName ) != null )
				return true;
			
			if ( !m_schemaNode.isFromThisSchema( elementNode ) )
			{
				return false;
			}
			
			// Add namespace before importing the node !!!
			addNamespacesToSchema( elementNode );			
			
			// Import a deep copy of this node
			Node importedNode = WSMessageSchema.this.m_doc.importNode( elementNode, true );
			
			//2) Add element to m_schema Document
			m_schema.appendChild( importedNode );
			// Recorded before following references so a reference back to this element returns at
			// the duplicate check.
			m_elements.put( elementName, importedNode );			
			
			//3-1) Add reference elements to this Schema
			//3-2) Add reference types to this Schema
			IWSTypeEntry typeEntry = element.getRefTypeEntry();
			if ( typeEntry != null )
			{
				//3-1) Add referenced element to this Schema
				if ( typeEntry instanceof WSDefinedElement )
				{
					addToSchema( (WSDefinedElement)typeEntry ); 
				}
				// 3-2) Add referenced type to this Schema
				else if ( typeEntry instanceof WSType )
				{
					addToSchema( (WSType)typeEntry );
				}
			}
			
			return true;
		}
		
		//Add a WSType to "this" Schema
		private void addToSchema( WSType type )
		{
			if ( !type.isBaseType() )
			{
				//Find root tag name
				Node typeNode = type.getType().getNode();				
				String typeName = null;
				if ( typeNode != null && typeNode instanceof Element )
				{
					typeName = ((Element)typeNode).getAttribute( "name" );
				}
				
				if ( typeName != null && typeName.length() > 0 )
				{										
					String typeNodeName = typeNode.getNodeName();
					
					//An element node referencing a type: add the referenced type instead
					if ( typeNodeName != null && typeNodeName.indexOf( "element" ) != -1 && type.getRefType() != null )
					{
						WSMessageSchema.this.addTypeToSchema( type.getRefType() );
						return;
					}
					
					//Avoid adding twice
					if ( m_types.get( typeNode ) != null )
						return;
					
					//before importing the node, add namespaces to Document
					addNamespacesToSchema( typeNode );
					Node importedNode = WSMessageSchema.this.m_doc.importNode( typeNode, true );
					m_schema.appendChild( importedNode );
					// Recorded before its element declarations and referenced type are followed,
					// so a recursive type is imported only once.
					m_types.put( typeNode, importedNode );  		
					
					// Add element/type information to this Schema
					//1) Add WSElementDecl
					WSElementDecl[] elementDecls = type.getElementDecls();
					if ( elementDecls != null )
					{
						for ( int i = 0; i < elementDecls.length; ++i )
						{
							if ( elementDecls[i] != null )
								WSMessageSchema.this.addElementToSchema( elementDecls[i] );
						}
					}
					
					// 2) Add the referenced type
					if ( type.getRefType() != null )
					{
						WSMessageSchema.this.addTypeToSchema( type.getRefType() );
					}
				}
			}					
		}

		//Add namespaces to the xmlns definition of this schema if necessary
		//Namespaces are used by schema elements and partial schema to be incorporated
		//in this Schema
		void addNamespacesToSchema( Node node )
		{
			if ( node != null )
			{
				String name = node.getNodeName();
				String value = node.getNodeValue();
				if ( name != null )
				{
					int index = name.indexOf( ":" );
					if ( index != -1 )
					{
						String prefix = name.substring( 0, index );			
			
						// A prefix is resolved and declared only the first time it is seen; a
						// prefix that cannot be resolved is skipped and retried on later nodes.
						if ( m_necessaryNamespaces.get( prefix ) == null )
						{
							//Prefer namespaces defined in this Schema, then those of the definition
							String namespaceURI = m_schemaNode.getNamespace( prefix );
							if ( namespaceURI == null )
								namespaceURI = WSMessageSchema.this.m_definition.getNamespace( prefix ); 
							if ( namespaceURI != null )
							{
								m_necessaryNamespaces.put( prefix, namespaceURI );
								m_schema.setAttribute( s_xmlnsPrefix + prefix, namespaceURI );
							}
						}
					}
				}			
			
				// value can be in format of wsdlns:QName
				if ( value != null )
				{
					int index = value.indexOf( ":" );
					if ( index != -1 )
					{
						String prefix = value.substring( 0, index );
			
						if ( m_necessaryNamespaces.get( prefix ) == null )
						{
							//Prefer namespaces defined in this Schema, then those of the definition
							String namespaceURI = m_schemaNode.getNamespace( prefix );
							if ( namespaceURI == null )
								namespaceURI = WSMessageSchema.this.m_definition.getNamespace( prefix ); 
							if ( namespaceURI != null )
							{
								m_necessaryNamespaces.put( prefix, namespaceURI );
								m_schema.setAttribute( s_xmlnsPrefix + prefix, namespaceURI );
							}
						}
					}
				}						

				if ( node.hasAttributes() )
				{
					NamedNodeMap attributes = node.getAttributes();
					if ( attributes != null && attributes.getLength() > 0 )
					{
						Node attribute = null;
						for ( int i = 0; i < attributes.getLength(); ++i )
						{
							//inspect namespace using recursion
							attribute = attributes.item(i);
							addNamespacesToSchema( attribute );
						}	
					}
				}
			
				NodeList children  = node.getChildNodes();
				if ( children != null && children.getLength() > 0 )
				{
					Node child = null;
					for ( int i = 0; i < children.getLength(); ++i )
					{
						//inspect namespace using recursion
						child = children.item( i );
						addNamespacesToSchema( child );
					}
				}
			}			
		}
		
		void removeNotNeededNamespaces()
		{
			// Drops declarations for prefixes of the source schema that no added node used.
			Enumeration prefixes = m_schemaNode.getNamespaces().keys();
			if ( prefixes != null )
			{
				Object obj = null;
				String prefix = null;
				while ( prefixes.hasMoreElements() )
				{
					obj = prefixes.nextElement();
					if ( obj != null && obj instanceof String )
					{
						prefix = (String)obj;
						if ( m_necessaryNamespaces.get( prefix ) == null
							 && m_schema.getAttribute( s_xmlnsPrefix + prefix ) != null )
						{
							m_schema.removeAttribute( s_xmlnsPrefix + prefix );
						}
					}
				}
			}
		}
		
		Element getSchemaElement() 
		{ 
			//Remove not needed namespaces from Schema
			removeNotNeededNamespaces();
			return m_schema; 
		}
	}
}
