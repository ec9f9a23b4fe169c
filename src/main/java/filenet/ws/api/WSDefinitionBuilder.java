/*
 * Builds a WSDL definition in memory through the javax.wsdl API. Callers add schemas, messages,
 * port types with operations, document/literal SOAP bindings, and services with ports. Per-name
 * tables (schemas, port types, operations, messages, ordered part names) let later calls find what
 * earlier calls created. Messages built from field lists get their elements from a lazily created
 * PredefinedSchema, which writes xsd complexType and element declarations into a DOM schema
 * attached to the definition's Types. Parts whose elements carry the process-attachment marker
 * switch a binding's input or output to MIME multipart. Messages must exist before addOperation
 * names them, and a binding must exist before addPort refers to it.
 */
package filenet.ws.api;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.ws.utils.WSConstants;

import java.io.StringReader;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEMultipartRelated;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPFault;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class WSDefinitionBuilder
{
    /**
     * Returns a fixed revision-control keyword string; the two accessors below do the same for
     * their own keywords.
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   18 Oct 2008 18:01:50  $";
    }
    
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.49  $";
    }
    
	/**
	 * Shared by every builder instance; releaseReferences logs only at finest level, while
	 * addPredefinedSchema logs its failures at any level.
	 */
	protected static Logger logger = Logger.getLogger("filenet.ws.api");  
    protected static final String m_className = "WSDefinitionBuilder";
    
    /**
     * Inner (non-static) class, so it reads the builder's m_definition, m_schemas and
     * m_wsConstants. It parses a caller-supplied schema string, settles its target namespace,
     * registers a namespace prefix in the definition, and attaches the schema to Types. It also
     * indexes the named top-level children so getElement can resolve names later.
     */
    class Schema
	{
	    Document m_doc = null;
		String m_schemaName = null;
		String m_schemaString = null;
		String m_schemaTNS = null;
		String m_schemaTNSPrefix = null;
		Element m_schema = null;
		/**
		 * Maps the name attribute of each top-level child whose node name contains "element" to
		 * that child.
		 */
		Hashtable m_elements = new Hashtable();
		/**
		 * Maps the name attribute of top-level children whose node name contains "Type"
		 * (complexType, simpleType) but not "element".
		 */
		Hashtable m_types = new Hashtable(); 
		
		/**
		 * Drops every reference. Afterwards isElement and isType return false because m_schema is
		 * null, and getElementNames returns null because m_elements is null.
		 */
		public void releaseReferences()
		{
	        String m_method = "releaseReferences";
            try {
                m_doc = null;
                m_schemaName = null;
                m_schemaString = null;
                m_schemaTNS = null;
                m_schemaTNSPrefix = null;
                m_schema = null;
                if (null != m_elements)
                {
                    m_elements.clear();
                    m_elements = null;
                }
                if (null != m_types)
                {
                    m_types.clear();
                    m_types = null;
                }
    		} catch (Exception ex) {
                if (logger.isFinest()) {
                    logger.throwing(m_className + ".Schema", m_method, ex);
                }
            } 
		}
		
		/**
		 * Wraps an existing element without parsing or indexing it, so the maps stay empty and
		 * getElement returns null for every name.
		 */
		public Schema(Element schema)
		{
			m_schema = schema;
		}
		
		/**
		 * Keeps the schema's own targetNamespace when it has one.
		 */
		public Schema(String schemaName, String schema) throws Exception
		{
			this(schemaName, schema, true);
		}
		
		/**
		 * With bReserveOriginalTNS false, the target namespace is forced to P8BPM_NS_SCHEMA_PREFIX
		 * + "/" + schemaName whatever the document declares.
		 */
		public Schema(String schemaName, String schema, boolean bReserveOriginalTNS) throws Exception
		{
			m_schemaName = schemaName;
			m_schemaString = schema;
			addSchema(bReserveOriginalTNS);
		}
		
		/**
		 * Order matters here: the namespace is settled and rewritten on the root before the schema
		 * is attached to Types, and children are indexed last.
		 */
		private void addSchema(boolean bReserveOriginalTNS) throws Exception
		{
	        // Returns null only for a null string; malformed XML makes the parser throw, and the
	        // exception propagates out of the constructor.
	        m_doc = WSDefinitionBuilder.xmlToDocument(m_schemaString);
	        if (m_doc == null)
	            return;
			m_schema = m_doc.getDocumentElement();
			if (m_schema != null)
			{
				String nodeName = m_schema.getNodeName();
	            // Presetting m_schemaTNS here makes the fallback block below skip the document's
	            // own targetNamespace.
	            if (! bReserveOriginalTNS)
	            {
	                m_schemaTNS = m_wsConstants.P8BPM_NS_SCHEMA_PREFIX + "/" + m_schemaName;
	            }

				String oldTargetNamespace = null;
				// A substring test on the raw node name, so a prefixed root such as xsd:schema
				// passes; any other root makes the constructor throw.
				if (nodeName == null || nodeName.indexOf("schema") == -1)
				{
					throw new VWException("filenet.ws.api.schemaMustBeSchemaElement", "Schema: the schema must be a schema element");
				}
				// Local elements are forced to qualified so that instance elements live in
				// m_schemaTNS, the namespace used by every QName this class returns.
				if (m_schema.getAttribute("elementFormDefault") != null)
					m_schema.removeAttribute("elementFormDefault");
					
				m_schema.setAttribute("elementFormDefault", "qualified");

				oldTargetNamespace = m_schema.getAttribute("targetNamespace");
				// Example with reserving on: a root with targetNamespace "urn:a" keeps "urn:a". A
				// root without one gets the prefix constant + "/" + schemaName.
				if (m_schemaTNS == null || m_schemaTNS.length() == 0)
				{
					if (oldTargetNamespace != null && oldTargetNamespace.length() > 0)
						m_schemaTNS = oldTargetNamespace;
					else	
						m_schemaTNS = m_wsConstants.P8BPM_NS_SCHEMA_PREFIX + "/" + m_schemaName;
				}
				
				if (m_schemaTNS != null && m_schemaTNS.length() > 0)
				{
					// The default namespace becomes the target namespace only when the root
					// declares none, so unprefixed references resolve to the schema's own
					// declarations.
					String xmlns = m_schema.getAttribute("xmlns");
					if (xmlns == null || xmlns.length() == 0)
						m_schema.setAttribute("xmlns", m_schemaTNS); 
					m_schema.setAttribute("targetNamespace", m_schemaTNS);
					// Binds "tns" to the schema namespace; getElement relies on this when it
					// writes type="tns:Name" for synthesized wrapper elements.
					m_schema.setAttribute("xmlns:" + s_tns, m_schemaTNS);
					
					// After a namespace change, every root attribute still holding the old
					// namespace, such as an xmlns:foo declaration, is rewritten. Prefixes that
					// pointed at the old namespace then keep resolving to this schema's
					// declarations.
					if (oldTargetNamespace != null && oldTargetNamespace.length() > 0 && oldTargetNamespace.compareTo(m_schemaTNS) != 0)
					{
						NamedNodeMap attributes = m_schema.getAttributes();
						if (attributes != null)
						{
							Node attrib = null;
							String name = null;
							String value = null;
							for (int i=0; i<attributes.getLength(); i++)
							{
								attrib = attributes.item(i);
								name = attrib.getNodeName();
								value = attrib.getNodeValue();
								if (value != null && value.compareTo(oldTargetNamespace) == 0)
									attrib.setNodeValue(m_schemaTNS);
							}
						}
					}
				}	
				// The prefix is "xsd" plus one more than the number of schemas already stored; the
				// instance is put into m_schemas only after its constructor returns. Example: with
				// "Predefined" already stored, the first caller schema gets "xsd2".
				m_schemaTNSPrefix = s_xsd + (m_schemas.size()+1);
				m_definition.addNamespace(m_schemaTNSPrefix, m_schemaTNS); 
				
				Types types = m_definition.getTypes();
				// Creates the WSDL schema extensibility element under Types, keyed by the XML
				// Schema namespace bound to "xsd" in createDefinition.
				javax.wsdl.extensions.schema.Schema schemaImpl = (javax.wsdl.extensions.schema.Schema)m_definition.getExtensionRegistry().createExtension(Types.class, 
						new QName(m_definition.getNamespace("xsd"), s_schema));
					
				schemaImpl.setElement(m_schema);
				types.addExtensibilityElement(schemaImpl);

				// Only direct children are indexed; nested declarations and children without a
				// name attribute (such as xsd:import) are ignored.
				NodeList list = m_schema.getChildNodes();
				if (list != null && list.getLength() > 0)
				{
					Node node = null;
					Element child = null;
					Attr nameAttrib = null;
					String name = null;
					
					for (int i=0; i<list.getLength(); i++)
					{
						node = list.item(i);
						if (node == null || (node instanceof Element) == false)
							continue;
						
						child = (Element)node;
						nodeName = child.getNodeName();
						nameAttrib = child.getAttributeNode("name");
						if (nameAttrib != null)
						{
							name = nameAttrib.getValue();
							if (nodeName != null && name != null)
							{
								// Element declarations are tested first, so a node name containing
								// both substrings counts as an element. Example: xsd:element
								// name="Order" goes to m_elements, xsd:complexType name="OrderT"
								// goes to m_types.
								if (nodeName.indexOf("element") != -1)
									m_elements.put(name, child);
								else
									if (nodeName.indexOf("Type") != -1)
										m_types.put(name, child);
							}
						}
					}
				}
			}
		}
		
		String getSchemaName()
		{
			return m_schemaName;
		}
		
		String getSchemaNS()
		{
			return m_schemaTNS;
		}
		
		String getSchemaNSPrefix()
		{
			return m_schemaTNSPrefix;
		}
		
		private boolean isElement(String name)
		{
			if (m_schema != null)
				return m_elements.containsKey(name);
			else
				return false;
		}
	
		private boolean isType(String name)
		{
			if (m_schema != null)
				return m_types.containsKey(name);
			else
				return false;
		}

		/**
		 * Resolves a name to a QName in the schema namespace. A declared element is returned
		 * directly. A named type gets a wrapper element appended to the live schema. Any other
		 * name gives null, which addMessage turns into an exception.
		 */
		QName getElement(String name)
		{
			QName qname = null;
			if (isElement(name))
				qname =  new QName(m_schemaTNS, name);
			else
				if (isType(name))
				{
					// Example: type "Order" yields an appended element "OrderElement" with type
					// "tns:Order" and the QName (m_schemaTNS, "OrderElement").
					String elementName = name+"Element";
					Element element = m_doc.createElement("xsd:element");
					element.setAttribute("name", elementName);
					element.setAttribute("type", "tns:"+name);
					m_schema.appendChild(element);
					qname = new QName(m_schemaTNS, elementName);
				}
			return qname;
		}
		
		/**
		 * Returns the indexed element names in Hashtable iteration order, or null when none were
		 * indexed.
		 */
		String[] getElementNames()
		{
			if (m_elements != null && (! m_elements.isEmpty()))
			{
				Set keys = m_elements.keySet();
				if (keys != null && keys.size() > 0)
				{
					String elements[] = new String[keys.size()];
					keys.toArray(elements);
					return elements;
				}
			}
			return null;
		}
	}

	/**
	 * Holds the schema generated for field-based messages. It maps type names to QNames, caches
	 * complexTypes by field signature and elements by name, and keeps a reverse element map that
	 * anyProcessAttachments searches. All nodes are created in the builder's m_doc.
	 */
	class PredefinedSchema
	{
		/**
		 * Type or element name to QName. createSchema seeds it, and generated types, arrays and
		 * elements are added on first use.
		 */
		Hashtable m_qnames = new Hashtable();
		/**
		 * Field-signature key (field names and type names concatenated) to the QName of the
		 * complexType generated for it, so equal signatures share one type.
		 */
		Hashtable m_fieldTypes = new Hashtable();
		/**
		 * Element name to QName; a later request for the same element name returns this entry at
		 * once.
		 */
		Hashtable m_fieldElements = new Hashtable();
		/**
		 * QName to element name, used only to ask whether an element name contains the
		 * ProcessAttachment marker.
		 */
		Hashtable m_fieldElementsReverse = new Hashtable();
        /**
         * Namespace URI to the prefix declared for it on the schema element; the first prefix
         * registered for a URI wins.
         */
        Hashtable m_namespaces = new Hashtable();
		Element m_schema = null;
		String m_schemaTNS = null;

		/**
		 * Registers the parsed "Predefined" schema with the builder first, then builds this
		 * generated schema.
		 */
		public PredefinedSchema() throws Exception
		{
			addPredefinedSchema();
			createSchema();
		}
		
		/**
		 * Runs its body only once; every later call sees m_schema already set. All lookup methods
		 * call it defensively.
		 */
		void createSchema() throws Exception
		{
			if (m_schema == null)
			{
				m_schema = createElement("xsd:schema");

                String baseNS = null;
                // With product info, the target namespace is P8BPM_NS_SCHEMA_PREFIX followed
                // directly by that string, and the generic namespace is imported so references
                // into it resolve. Without product info it is the definition namespace +
                // "/Vendor"; for example "urn:x" becomes "urn:x/Vendor".
                if (m_productInfoString != null)
                {
                    baseNS = m_wsConstants.P8BPM_NS_SCHEMA_PREFIX + m_productInfoString;
                    Element importNode = createElement("xsd:import");
                    importNode.setAttribute("namespace", m_wsConstants.P8BPM_NS_GENERIC);
                    m_schema.appendChild(importNode);
                }
                else
                    baseNS = m_definitionTNS + "/" + "Vendor";
                
                m_schemaTNS = baseNS; 
				m_schema.setAttribute("elementFormDefault", "qualified");
				m_schema.setAttribute(s_targetNamespace, m_schemaTNS);
			
				// Declares the prefixes in this order: xsd for XML Schema, xsd0 for the generic
				// namespace, tns for this schema, and wsa for addressing. These are the prefixes
				// getNamespacePrefix later finds.
				addNamespace(s_xsd, "http://www.w3.org/2001/XMLSchema");
				addNamespace(s_xsd0, m_wsConstants.P8BPM_NS_GENERIC);
				addNamespace(s_tns, m_schemaTNS);
				addNamespace(s_wsa, "http://schemas.xmlsoap.org/ws/2003/03/addressing");

				// Process type names map to XML Schema types; "integer" maps to xsd:int, and both
				// "float" and "double" map to xsd:double.
				m_qnames.put("string", new QName("http://www.w3.org/2001/XMLSchema", "string"));
				m_qnames.put("integer", new QName("http://www.w3.org/2001/XMLSchema", "int"));
				m_qnames.put("boolean", new QName("http://www.w3.org/2001/XMLSchema", "boolean")); 
				m_qnames.put("float", new QName("http://www.w3.org/2001/XMLSchema", "double")); 
				m_qnames.put("double", new QName("http://www.w3.org/2001/XMLSchema", "double")); 
				m_qnames.put("dateTime", new QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
				// The Version0 names point to elements in the generic namespace; plain xmlString
				// and attachmentRef become xsd:string, and attachment becomes base64Binary.
				m_qnames.put(s_xmlStringTypeNameVersion0, new QName(m_wsConstants.P8BPM_NS_GENERIC, s_xmlStringElement));
				m_qnames.put(s_xmlStringTypeName, new QName("http://www.w3.org/2001/XMLSchema", "string"));
				m_qnames.put(s_attachmentByValueTypeName, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary")); 				
				m_qnames.put(s_attachmentByRefTypeNameVersion0, new QName(m_wsConstants.P8BPM_NS_GENERIC, s_attachmentRefElement));
				m_qnames.put(s_attachmentByRefTypeName, new QName("http://www.w3.org/2001/XMLSchema", "string")); 				

				// Pre-seeding this key makes getSimpleTypeElement("string") return the
				// generic-namespace element instead of generating a local "stringElement".
				m_qnames.put("stringElement", new QName(m_wsConstants.P8BPM_NS_GENERIC, "stringElement"));
				
				// Array names resolve to types in the generic namespace, so getType returns them
				// without generating a local complexType.
				m_qnames.put("stringArray", new QName(m_wsConstants.P8BPM_NS_GENERIC, "stringArray"));
				m_qnames.put("integerArray", new QName(m_wsConstants.P8BPM_NS_GENERIC, "integerArray"));
				m_qnames.put("booleanArray", new QName(m_wsConstants.P8BPM_NS_GENERIC, "booleanArray")); 
				m_qnames.put("floatArray", new QName(m_wsConstants.P8BPM_NS_GENERIC, "floatArray")); 
				m_qnames.put("doubleArray", new QName(m_wsConstants.P8BPM_NS_GENERIC, "doubleArray"));
				m_qnames.put("dateTimeArray", new QName(m_wsConstants.P8BPM_NS_GENERIC, "dateTimeArray"));
				m_qnames.put("xmlStringArray", new QName(m_wsConstants.P8BPM_NS_GENERIC, "xmlStringArray"));
				m_qnames.put("attachmentArray", new QName(m_wsConstants.P8BPM_NS_GENERIC, "attachmentArray")); 				
				m_qnames.put("attachmentRefArray", new QName(m_wsConstants.P8BPM_NS_GENERIC, "attachmentRefArray")); 				
				// Attaches the schema to Types only after the prefixes and seeds are in place.
				addSchema();
			}					
		}
	
		/**
		 * Returns null before the schema exists. When the URI is already known, it returns the
		 * earlier prefix and writes no attribute, so a second prefix for the same namespace is
		 * ignored.
		 */
		private String addNamespace(String prefix, String namespace)
		{
			if (m_schema == null)
				return null;
			
			Object obj = m_namespaces.get(namespace);
			if (obj != null && obj instanceof String)
				return (String)obj;
	
			m_schema.setAttribute(s_xmlns + prefix, namespace);
			m_namespaces.put(namespace, prefix);
	
			return prefix;
		}		
		
		/**
		 * Only URIs declared through addNamespace are known; any other URI gives null.
		 */
		String getNamespacePrefix(String namespace)
		{
			Object obj = m_namespaces.get(namespace);
			if (obj != null && obj instanceof String)
				return (String)obj;

			return null;	
		}

		/**
		 * Takes fields as a Vector of Object[2] {name, type}, where type is a Class or a process
		 * type string. It returns one element whose complexType has a sequence with one child per
		 * field. Entries that are not two-element arrays are skipped.
		 */
		QName getElement(String elementName, Vector fields) throws Exception
		{
			if (m_schema == null)
				createSchema();

			QName qname = null;

			if (fields == null || fields.size() == 0)
				return qname;

	        String type = null;
			Object field[];
			Object aField[];
	        Object typeObj;
			Object obj = null;
	        String typeName = null;
			
			// Repeated requests for the same element name return the cached QName before any field
			// is examined, even when the fields differ.
			if (elementName != null & m_fieldElements != null)
			{
				obj = m_fieldElements.get(elementName);
				if (obj != null && obj instanceof QName)
					return (QName)obj;
			}

	        // Builds the signature key. Example: {"id", Integer.class} and {"tags",
	        // String[].class} map to "integer" and "string[]", giving the key
	        // "idintegertagsstringArray".
	        String typeKey = new String();
			for (int i=0; i<fields.size(); i++)
			{
				obj = fields.get(i);
				if (obj == null || (obj instanceof Object[]) == false)
					continue;

				field = (Object[])obj;
				
				if (field.length != 2)
					continue;
				
				if (field[0] != null && (field[0] instanceof String))
					typeKey += (String)field[0];

				typeObj = field[1];
				type = getTypeStringFromObject(typeObj);

				if (type != null)
					typeKey += getTypeName(type);
			}

			QName typeQName = (QName)m_fieldTypes.get(typeKey);
			if (typeQName != null)
				typeName = typeQName.getLocalPart();
			
			if (typeQName == null)
			{
				// The name embeds the count of types cached so far; the first type built for
				// element "Order" is "OrderType0".
				typeName = elementName+"Type"+m_fieldTypes.size();

				Element complexTypeElt = createElement("xsd:complexType");
				complexTypeElt.setAttribute("name", typeName);

				Element seqElt = m_doc.createElement("xsd:sequence");
				Element elt = null;
				String elmentDeclName = null;
				
				for (int i=0; i<fields.size(); i++)
				{
					obj = fields.get(i);
					if (obj == null || (obj instanceof Object[]) == false)
						continue;

					field = (Object[])obj;
				
					if (field.length != 2)
						continue;
				
					// Fields with a null type get no sequence child, but their names still entered
					// the signature key above.
					if (field[1] == null)
						continue;

					type = getTypeStringFromObject(field[1]);
					typeQName = null;
					typeQName = getType(type);
					elt = createElement("xsd:element");
					elmentDeclName = (String)field[0];
					elt.setAttribute("name", elmentDeclName);
					seqElt.appendChild(elt);
					
					// Version 0 writes a single xmlString or attachmentRef field as a ref to its
					// Version0 element in the generic namespace. Arrays and every other type get a
					// type attribute built from the namespace prefix. Example: "integer" gives
					// "xsd:int", and "string[]" gives "xsd0:stringArray".
					if (m_wsConstants.getWSDLVersion() == 0)
					{
					    //	a single xmlString or attachmentRef field refers to the Version0 element
						//  of the generic namespace, everything else uses its type
						if (isXmlStringType(type) || isAttachmentRefType(type))
							if (! isArray(type))
							{
								// The key becomes, for example, "xmlStringVersion0", which
								// createSchema seeded with the generic-namespace element QName.
								QName version0typeQName = getType(type+s_version0); 
								elt.setAttribute("ref", getNamespacePrefix(version0typeQName.getNamespaceURI())+":"+version0typeQName.getLocalPart());
							}
							else
								elt.setAttribute("type", getNamespacePrefix(typeQName.getNamespaceURI())+":"+typeQName.getLocalPart());
						else
							elt.setAttribute("type", getNamespacePrefix(typeQName.getNamespaceURI())+":"+typeQName.getLocalPart());
					}
					else
					{
						// Later versions always use a type attribute; a single xmlString or
						// attachmentRef field also gets an appinfo tns:processType annotation,
						// which keeps the process type name that the plain xsd:string type hides.
						elt.setAttribute("type", getNamespacePrefix(typeQName.getNamespaceURI())+":"+typeQName.getLocalPart());
						if ((isXmlStringType(type) || isAttachmentRefType(type)) && (! isArray(type)))
						{
							Element annotation = m_doc.createElement("xsd:annotation");
							Element appInfo = m_doc.createElement("xsd:appinfo");
							annotation.appendChild(appInfo);
							Element processType = m_doc.createElement("tns:processType");
							processType.setAttribute("name", type);
							appInfo.appendChild(processType);
							elt.appendChild(annotation);
						}
					}
				}

				complexTypeElt.appendChild(seqElt);
				m_schema.appendChild(complexTypeElt);
				// The signature is recorded in both maps, so a later field list with the same
				// names and types reuses this complexType.
				typeQName = new QName(m_schemaTNS, typeName);
				m_fieldTypes.put(typeKey, typeQName);
				m_qnames.put(typeKey, typeQName);
			}
			// The top-level element is typed through the "tns" prefix, which createSchema bound to
			// this schema's namespace.
			Element element = createElement("xsd:element");
			element.setAttribute("name", elementName);
			element.setAttribute("type", "tns:"+typeName);
			m_schema.appendChild(element);
			qname = new QName(m_schemaTNS, elementName);

			// The reverse entry is what lets anyProcessAttachments recognise this element later.
			m_qnames.put(elementName, qname);
			m_fieldElements.put(elementName, qname);
			m_fieldElementsReverse.put(qname, elementName); 
	
	        return qname;
		}

		/**
		 * Works like the two-argument form, but the element is named prefix + suffix + "Element"
		 * and the type suffix + "Type" + count. Every field gets a type attribute, with no ref and
		 * no annotation, whatever the WSDL version.
		 */
		QName getElement(String prefix, String suffix, Vector fields) throws Exception
		{
			if (m_schema == null)
				createSchema();

			QName qname = null;
			int nFields = fields == null ? 0 : fields.size();
			if (nFields <= 0)
				return qname;

	        String type = null;
			Object field[];
			Object aField[];
	        Object typeObj;
			Object obj = null;
	        String elementName;
	        String typeName = null;
			
	    	// Example: prefix "SendInput" with suffix "ProcessAttachment0" gives
	    	// "SendInputProcessAttachment0Element"; if three types are cached, its new type is
	    	// "ProcessAttachment0Type3".
	    	elementName = prefix + suffix + "Element";
			if (elementName != null && m_fieldElements != null)
			{
				obj = m_fieldElements.get(elementName);
				if (obj != null && obj instanceof QName)
					return (QName)obj;
			}

	        String typeKey = "";
			for (int i=0; i<nFields; i++)
			{
				obj = fields.get(i);
				if (obj == null || (obj instanceof Object[]) == false)
					continue;

				field = (Object[])obj;
				
				if (field.length != 2)
					continue;
				
				if (field[0] != null && (field[0] instanceof String))
					typeKey += (String)field[0];

				typeObj = field[1];
				type = getTypeStringFromObject(typeObj);

				if (type != null)
					typeKey += getTypeName(type);
			}

			QName typeQName = (QName)m_fieldTypes.get(typeKey);
			if (typeQName != null)
				typeName = typeQName.getLocalPart();
			
			if (typeQName == null)
			{
				typeName = suffix+"Type"+m_fieldTypes.size();

				Element complexTypeElt = createElement("xsd:complexType");
				complexTypeElt.setAttribute("name", typeName);

				Element seqElt = m_doc.createElement("xsd:sequence");
				Element elt = null;
				String elmentDeclName = null;
				boolean bAttachmentRef = false;
				boolean bXmlString = false;

				for (int i=0; i<nFields; i++)
				{
					obj = fields.get(i);
					if (obj == null || (obj instanceof Object[]) == false)
						continue;

					field = (Object[])obj;
				
					if (field.length != 2)
						continue;
				
					if (field[1] == null)
						continue;

					type = getTypeStringFromObject(field[1]);
					typeQName = null;
					typeQName = getType(type);
					elt = createElement("xsd:element");
					elmentDeclName = (String)field[0];
					elt.setAttribute("name", elmentDeclName);
					
					//	a single xmlString or attachmentRef field uses a 'type' attribute,
					//	as arrays do
					if (isXmlStringType(type) || isAttachmentRefType(type))
						if (! isArray(type))
							elt.setAttribute("type", getNamespacePrefix(typeQName.getNamespaceURI())+":"+typeQName.getLocalPart());
						else
							elt.setAttribute("type", getNamespacePrefix(typeQName.getNamespaceURI())+":"+typeQName.getLocalPart());
					else
						elt.setAttribute("type", getNamespacePrefix(typeQName.getNamespaceURI())+":"+typeQName.getLocalPart());

					seqElt.appendChild(elt);
				}

				complexTypeElt.appendChild(seqElt);
				m_schema.appendChild(complexTypeElt);
				typeQName = new QName(m_schemaTNS, typeName);
				m_fieldTypes.put(typeKey, typeQName);
				m_qnames.put(typeKey, typeQName);
			}
			Element element = createElement("xsd:element");
			element.setAttribute("name", elementName);
			element.setAttribute("type", "tns:"+typeName);
			m_schema.appendChild(element);
			qname = new QName(m_schemaTNS, elementName);

			m_qnames.put(elementName, qname);
			m_fieldElements.put(elementName, qname);
			m_fieldElementsReverse.put(qname, elementName);
	
	        return qname;
		}

		/**
		 * Only a two-element array whose second entry is a String gets a result; the "[]" suffix
		 * alone selects the array element over the single one.
		 */
		QName getAttachmentElement(Object obj) throws Exception
		{
		    if (m_schema == null)
		        createSchema();

		    if (obj == null || (obj instanceof Object[]) == false || ((Object[])obj).length != 2)
		        return null;

		    Object[] attachmentField = (Object[])obj;
		        
		    if (attachmentField[1] instanceof String)
		    {
		        String type = (String)attachmentField[1];
		        if (type.endsWith("[]"))
		            return getMimeArrayElement();
		        else
		            return getMimeElement();
		    }
		    return null;
		}
		
		/**
		 * Builds one element per field instead of one for all fields. Example: prefix "SendInput"
		 * with two attachment fields gives "SendInputProcessAttachment0Element" and
		 * "SendInputProcessAttachment1Element". Each element's name carries the marker that
		 * anyProcessAttachments searches for.
		 */
		QName[] getElements(String prefix, Vector fields, boolean bAttachment) throws Exception
		{
			if (fields == null || fields.size() == 0)
				return null;

	        if (m_schema == null)
	            createSchema();

	        String elementKind = (bAttachment ? s_processAttachment : s_processField);

			QName[] elements = new QName[fields.size()];
			QName element = null;
			// One Vector is reused for every field; the callee only reads it.
			Vector v = new Vector();
			
			for (int i=0; i<fields.size(); i++)
			{
				v.removeAllElements();
				v.add(fields.get(i));
				elements[i] = getElement(prefix, elementKind+i, v);
			}
	
			return elements;
		}

		/**
		 * Builds a single element covering all fields, named for example
		 * "SendInputProcessFieldElement". The two-argument overload adds "Element" again to that
		 * name and derives the type name from it.
		 */
		QName getElement(String prefix, Vector fields, boolean bAttachment) throws Exception
		{
			if (fields == null || fields.size() == 0)
				return null;

			if (m_schema == null)
				createSchema();

            String elementKind = (bAttachment ? s_processAttachment : s_processField);
			return getElement(prefix +elementKind + "Element", fields);
		}        
        
		/**
		 * Turns a Class or String into a process type string through m_classNames. Example:
		 * java.util.Date gives "Date" then "dateTime"; Integer[].class gives "Integer[]" then
		 * "integer[]". Names without a mapping, such as "Long", give null.
		 */
		private String getTypeStringFromObject(Object typeObj) throws Exception
		{
		    if (m_schema == null)
		        createSchema();

		    String typeString = null;
		    String className = null;
        
        	if (typeObj == null)
            	return typeString;

        	if (typeObj instanceof Class)
        	{
            	Class cls = (Class)typeObj;
            	String pkg = null;
            		
            	if (cls.isArray())
            	{
                	className = cls.getComponentType().getName()+"[]";
                	pkg = cls.getComponentType().getPackage().getName();
            	}
            	else
            	{
                	className = cls.getName();
                	pkg = cls.getPackage().getName();
            	}
            		
            	// Cutting at the package index plus its length plus one drops the package and its
            	// dot, leaving the simple name.
            	int index = className.indexOf(pkg);
            	if (index != -1)
                	className = className.substring(index+pkg.length()+1, className.length());
        	}
        	else
            	if (typeObj instanceof String)
                	className = (String)typeObj;
            		
        	if (className != null)
            	typeString = (String)m_classNames.get(className);

        	return typeString;
		}

		/**
		 * Only Class objects can count as arrays here; type strings are judged by isArray instead.
		 */
		private boolean isArrayType(Object typeObj)
		{
		    if (typeObj != null) {
                if (typeObj instanceof Class) {
                    Class cls = (Class) typeObj;
                    return cls.isArray();
                }
		    }
		    return false;		    
		}
		
		/**
		 * A prefix test, so "attachmentRef[]" matches too and callers check isArray separately.
		 */
		private boolean isAttachmentRefType(String type)
		{
		    if (type != null)
		        return type.startsWith(s_attachmentByRefTypeName);
		    return false;
		}
		
		/**
		 * Also a prefix test, so "xmlString[]" matches.
		 */
		private boolean isXmlStringType(String type)
		{
		    if (type != null)
		        return type.startsWith(s_xmlStringTypeName); 
		    return false;
		}
		
		/**
		 * Resolves a process type string to an XML Schema type QName. A seeded or cached name is
		 * returned as is. An unknown array gets a generated complexType, and an unknown scalar is
		 * assumed to be an XML Schema built-in. Either result is cached under its type name.
		 */
		QName getType(String type) throws Exception
		{
		    if (m_schema == null)
		        createSchema();

		    QName qname = null;
		    
		    String typeName = getTypeName(type);
		    Object obj = m_qnames.get(typeName);

		    if (obj != null && obj instanceof QName)
		        return (QName)obj;
		    
	     	if (isArray(type))
		    {
	         	// Example: "foo[]" becomes complexType "fooArray" holding an unbounded, optional,
	         	// nillable element "foo" of type "xsd:foo". Seeded arrays such as "stringArray"
	         	// never reach this point.
	         	Element complexTypeElt = createElement("xsd:complexType");
	         	complexTypeElt.setAttribute("name", typeName);

	         	Element seqElt = createElement("xsd:sequence");
	         	Element elt = createElement("xsd:element");

	         	String simpleTypeName = getSimpleTypeName(type);

	         	elt.setAttribute("maxOccurs", "unbounded");
	         	elt.setAttribute("minOccurs", "0");
	         	elt.setAttribute("nillable", "true");
	         	elt.setAttribute("name", simpleTypeName);
	         	elt.setAttribute("type", "xsd:"+simpleTypeName);
             
	         	seqElt.appendChild(elt);
	         	complexTypeElt.appendChild(seqElt);
             	m_schema.appendChild(complexTypeElt);
             	qname = new QName(m_schemaTNS, typeName);
             	m_qnames.put(typeName, new QName(m_schemaTNS, typeName));
		    }
     		else
     		{
         		// Example: "long" becomes (XML Schema namespace, "long") with no declaration
         		// written.
         		qname = new QName("http://www.w3.org/2001/XMLSchema", typeName);
		        m_qnames.put(typeName, qname);
     		}
	     	return qname;
        }

		/**
		 * Returns a top-level element wrapping an array type, named typeName + "Element" and
		 * cached by that name. Example: "string[]" gives element "stringArrayElement" with type
		 * "xsd0:stringArray".
		 */
		QName getArray(String type) throws Exception
		{
		    if (type == null)
		        return null;
		    
		    if (m_schema == null)
		        createSchema();

		    String typeName = getTypeName(type);	
		    String arrayElementName = getElementName(type);

            if (type == null)
                return null;
            
            Object obj = m_qnames.get(arrayElementName);
            QName qname = null;
            
            if (obj != null && obj instanceof QName)
                qname = (QName) obj;
            else {
                QName typeQName = getType(type);
                Element element = m_doc.createElement("xsd:element");
                element.setAttribute("name", arrayElementName);
                element.setAttribute("type", getNamespacePrefix(typeQName.getNamespaceURI()) + ":" + typeQName.getLocalPart());
            
                m_schema.appendChild(element);
                qname = new QName(m_schemaTNS, arrayElementName);
                m_qnames.put(arrayElementName, qname);
            }
            return qname;
        }
		
		/**
		 * Cuts at the first "[]"; "integer[]" gives "integer" and a name without brackets is
		 * returned unchanged.
		 */
		String getSimpleTypeName(String type)
		{
			int index = type.indexOf("[]");
			if (index != -1)
				type = type.substring(0, index);
			
			return type;
		}
		
		/**
		 * True when "[]" appears anywhere in the string, not only at its end.
		 */
		boolean isArray(String type)
		{
			if (type != null)
				return (type.indexOf("[]") != -1);
			return false;
		}

		/**
		 * Arrays go to getArray and scalars to getSimpleTypeElement; addMessage uses this when no
		 * schema name is given.
		 */
		QName getBaseTypeElement(String type) throws Exception
		{
			if (isArray(type))
				return getArray(type);
			else
				return getSimpleTypeElement(type); 				
		}
		
		/**
		 * Example: "integer[]" gives "integerArray"; a scalar name or null comes back unchanged.
		 */
		String getTypeName(String type)
		{
			if (isArray(type))
				return getSimpleTypeName(type)+"Array";
			else
				return type;
		}

		/**
		 * Example: "string[]" gives "stringArrayElement".
		 */
		String getElementName(String type)
		{
			String typeName = getTypeName(type);
			if (typeName != null)
				return typeName+"Element";
			
			return null;
		}
		
		/**
		 * Chooses exactly as getBaseTypeElement does.
		 */
		QName getBaseType(String type) throws Exception
		{
			String simpleTypeName = getSimpleTypeName(type);
		
			if (isArray(type))
				return getArray(type);
			else
				return getSimpleTypeElement(type); 				
		}		
		
		/**
		 * Writes the element type as "xsd:" plus the raw name, not the QName seeded in m_qnames.
		 * Example: "integer" yields element "integerElement" with type "xsd:integer".
		 */
		QName getSimpleTypeElement(String typeName) throws Exception
		{
		    if (m_schema == null)
		        createSchema();

		    String elementName = typeName+"Element";
		    Object obj = m_qnames.get(elementName);
		    QName qname = null;
			
		    // A cached entry that is not a QName leaves the result null.
		    if (obj == null)
		    {
		        Element element = m_doc.createElement("xsd:element");
		        element.setAttribute("name", elementName);
		        element.setAttribute("type", "xsd:"+typeName);
		        m_schema.appendChild(element);
		        qname = new QName(m_schemaTNS, elementName);
		        m_qnames.put(elementName, qname);			    
		    }
		    else if (obj instanceof QName)
				qname = (QName) obj;
		
		    return qname;
		}
		
		/**
		 * Declaring wsa again writes nothing, since createSchema already registered that
		 * namespace; the element comes from the seeded "attachmentArray" type in the generic
		 * namespace.
		 */
		QName getMimeArrayElement() throws Exception
		{
		    addNamespace(s_wsa, "http://schemas.xmlsoap.org/ws/2003/03/addressing"); 
		    return getArray(s_attachmentByValueTypeName + "[]");
		}
		
		/**
		 * Goes through getSimpleTypeElement with the by-value attachment type name, cached as
		 * "attachmentElement".
		 */
		QName getMimeElement() throws Exception
		{
		    addNamespace(s_wsa, "http://schemas.xmlsoap.org/ws/2003/03/addressing");
		    return getSimpleTypeElement(s_attachmentByValueTypeName);
		}

		/**
		 * True only for elements built by a getElement overload whose name contains
		 * "ProcessAttachment". Elements from getArray, getSimpleTypeElement or caller schemas are
		 * absent from the reverse map and give false.
		 */
		boolean anyProcessAttachments(QName elementName)
		{
	    	if (elementName != null)
	    	{
	            Object obj = (String)m_fieldElementsReverse.get(elementName);
	            if (obj != null && (obj instanceof String) && ((String)obj).indexOf(s_processAttachment) != -1)
	                return true;
	    	}
		
	    	return false;
		}

		/**
		 * At definition level this binds xsd0 to this schema's target namespace, while inside the
		 * schema element xsd0 still names the generic namespace.
		 */
		private void addSchema() throws Exception
		{
			if (m_schema != null)
			{
				m_definition.addNamespace(s_xsd0, m_schemaTNS); 
				
				Types types = m_definition.getTypes();
				javax.wsdl.extensions.schema.Schema schemaImpl = (javax.wsdl.extensions.schema.Schema)m_definition.getExtensionRegistry().createExtension(Types.class, 
						new QName(m_definition.getNamespace(s_xsd), s_schema));
					
				schemaImpl.setElement(m_schema);
				types.addExtensibilityElement(schemaImpl);
			}
		}
	}

	/**
	 * Clears the builder. m_schemas is detached into a local before its entries are released, and
	 * any exception is logged at finest level only. Afterwards the add and get methods hit null
	 * fields, so the builder cannot be reused.
	 */
	public void releaseReferences()
	{
        String m_method = "releaseReferences";
        try {
            m_productInfoString = null;
            m_definition = null;
            m_wsdlFactory = null;
            m_definitionTNS = null;
            m_wsDefinition = null;
            if (null != m_schemas)
            {
                Hashtable schemas = m_schemas;
                m_schemas = null;
                Schema schema = null;
                Enumeration enumValues = schemas.elements();
                while (enumValues.hasMoreElements())
                {
                    schema = (Schema)enumValues.nextElement();
                    if (null != schema)
                    {
                        schema.releaseReferences();
                        schema = null;
                    }
                }
                schemas.clear();
                schemas = null;
            }
            if (null != m_portTypes)
            {
                m_portTypes.clear();
                m_portTypes = null;
            }
            if (null != m_operations)
            {
                m_operations.clear();
                m_operations = null;
            }
            if (null != m_messages)
            {
                m_messages.clear();
                m_messages = null;
            }
            if (null != m_msssageOrderedParts)
            {
                m_msssageOrderedParts.clear();
                m_msssageOrderedParts = null;
            }
            if (null != m_portTypes)
            {
                m_portTypes.clear();
                m_portTypes = null;
            }
            m_predefinedSchema = null;
            m_doc = null;
            m_wsConstants = null;
		} catch (Exception ex) {
            if (logger.isFinest()) {
                logger.throwing(m_className, m_method, ex);
            }
        } 
	}
	/**
	 * Releases the WSDefinition held by this builder, when one is present, and forgets it.
	 */
	public void releaseWSDefinitionReferences()
	{
	    if (null != m_wsDefinition)
	    {
	        m_wsDefinition.releaseReferences();
	        m_wsDefinition = null;
	    }
	}
	/**
	 * The single argument is used as product info; the target namespace and description default.
	 */
	public WSDefinitionBuilder(String name) throws Exception
	{
		this(name, null, null);
	}

	public WSDefinitionBuilder(String productInfoString, String targetNamespace, String descriptions) throws Exception
	{
	    // Uses the process-wide default constants.
	    this(productInfoString, WSConstants.getDefaultWSConstants(), targetNamespace, descriptions);
	}
	
	/**
	 * m_doc is set before createDefinition because createDescriptionElement builds documentation
	 * nodes in it; m_wsConstants is read later by both schema classes.
	 */
	public WSDefinitionBuilder(String productInfoString, WSConstants wsConstants, String targetNamespace, String descriptions) throws Exception
	{
	    m_wsConstants = wsConstants;
		try 
		{
		    // This document owns every node the builder creates, including documentation elements
		    // and the whole generated schema.
		    m_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (Exception ex)
		{
		    // Falls back to a Xerces document when the JAXP factory cannot build one.
		    m_doc = new DocumentImpl();
		}
		m_definition = createDefinition(productInfoString, targetNamespace, descriptions);
	}

	/**
	 * Ensures the definition documentation holds an appinfo child with an fnpe child, then sets
	 * validateUsingSchema="1" on it. Passing false changes nothing; it does not remove an existing
	 * flag. Repeated calls reuse the existing elements.
	 */
	public void setValidateUsingSchema(boolean bValidate)
	{
	    if (m_definition == null || m_doc == null || !bValidate)
			return;
				
		Element docElt = m_definition.getDocumentationElement();
		Element appinfo = null;
		Element fnpe = null;

		if (docElt == null)
		{
			docElt = m_doc.createElement("wsdl:documentation");
			m_definition.setDocumentationElement(docElt);
		}
		else
			appinfo = WSDefinition.getChildElement(docElt, s_appinfo);
			
		if (appinfo == null)
		{
			appinfo = m_doc.createElement(s_appinfo);
			docElt.appendChild(appinfo);
		}
		else
			fnpe = WSDefinition.getChildElement(appinfo, s_fnpeTag);
			
		if (fnpe == null)
		{
			fnpe = m_doc.createElement(s_fnpeTag);
			appinfo.appendChild(fnpe);
		}
				
		if (fnpe != null)
			fnpe.setAttribute(s_validateUsingSchemaAttribute, s_validateUsingSchema);
	}
	
	/**
	 * Adds MIME parts for the input message's attachment-named parts. It returns without a change
	 * when the binding, binding operation, port type or operation is missing. A missing binding
	 * input is created first.
	 */
	public void addInputMimeAttachments(String bindingName, String operationName) throws Exception
	{
		Binding binding = m_definition.getBinding(new QName(m_definitionTNS, bindingName));
		if (binding == null)
			return;
			
		BindingOperation bindingOperation = getBindingOperation(bindingName, operationName);
				
		if (bindingOperation == null)
			return;
		PortType portType = binding.getPortType();
		if (portType == null)
			return;

		Operation operation = portType.getOperation(operationName, null, null);
		if (operation == null)
			return;

            
		BindingInput bindingInput = bindingOperation.getBindingInput();
		if (bindingInput == null && operation.getInput() != null)
			bindingInput = addBindingInput(bindingOperation, operation.getInput());
			
		addMimeAttachment(operation.getInput(), bindingInput);
	}

	/**
	 * Builds and registers a one-part message whose part is named partPrefix + "body". A name
	 * already registered returns the existing message and ignores the other arguments. With a
	 * schema name, the element is resolved in that schema; without one, element is a base type
	 * name resolved through the predefined schema.
	 */
	public Message addMessage(String msgName, String schemaName, String element) throws Exception
	{
	    String m_method = "addMessage";
    	if (msgName == null || element == null)
			return null;

		Object obj = m_messages.get(msgName);
		if (obj != null && obj instanceof Message)
			return (Message)obj;
			
		String s = m_method+"(" + msgName + ", " + schemaName + ", " + element + "):";

		// Example: "GetOrderInput" gives prefix "in", so the part is "inbody".
		String partPrefix = getPartPrefix(msgName);
			
		Vector orderedParts = new Vector();

		if (schemaName != null)
		{
			Message msg = m_definition.createMessage();
			Part part = m_definition.createPart();
			part.setName(partPrefix+"body");
			// schemaName must have been registered through addSchema.
			Schema schema = (Schema)m_schemas.get(schemaName);
			QName qName = schema.getElement(element);
			if (qName != null)
			{
				part.setElementName(qName);
				msg.addPart(part);
				msg.setUndefined(false);
				msg.setQName(new QName(m_definitionTNS, msgName));
				m_definition.addMessage(msg);
				m_messages.put(msgName, msg);
				// The ordered part names become the operation's parameterOrder when addOperation
				// uses this message as input.
				orderedParts.add(part.getName());
				
				if (orderedParts != null && orderedParts.size() > 0)
					m_msssageOrderedParts.put(msgName, orderedParts);
				return msg;
			}	
			else
			{
				String arguments[] = new String[4];
				arguments[0] = msgName; arguments[1] = schemaName; arguments[2] = element; arguments[3] = element;
				throw new VWException("filenet.ws.api.unableToFindSchemaElement", m_method+"({0}, {1}, {2}): Unable to find schema elemetn - {3}", arguments);
			} 				
		}
		else	
		{
			// Example: element "integer[]" resolves to "integerArrayElement", and "string" to the
			// generic "stringElement".
			QName qName = getBaseTypeElement(element);
			if (element == null)
			{
				String arguments[] = new String[4];
				arguments[0] = msgName; arguments[1] = schemaName; arguments[2] = element;
				throw new VWException("filenet.ws.api.requireNonBaseTypeMEssage", m_method+"({0}, {1}, {2}): schema required for non-base type message", arguments);
			} 				
			
			Message msg = m_definition.createMessage();
			Part part = m_definition.createPart();
			part.setName(partPrefix+"body");
			part.setElementName(qName);
			msg.addPart(part);
			msg.setUndefined(false);
			msg.setQName(new QName(m_definitionTNS, msgName));
			m_definition.addMessage(msg);
			m_messages.put(msgName, msg);
			orderedParts.add(part.getName());

			if (orderedParts != null && orderedParts.size() > 0)
				m_msssageOrderedParts.put(msgName, orderedParts);
			return msg;
		}	
	}

	/**
	 * Builds a message with one "fields" part holding an element for all simple parameters. Each
	 * attachment parameter gets its own part, named "attachment", "attachment1" and so on.
	 * Example: "SubmitOutput" with simple fields and two attachments gives "outfields",
	 * "outattachment" and "outattachment1". When no element is produced, nothing is registered.
	 */
	public void addMessage(String msgName, Vector simpleParameters, Vector attachmentParameters) throws Exception
	{
		if (msgName == null || (simpleParameters == null && attachmentParameters == null))
			return;
			
		String s = "addMessage(" + msgName + ", fields ):";
		
		// Makes sure the parsed predefined schema is registered before generated elements that may
		// refer to it are created.
		addPredefinedSchema();
	
		Message msg = null;
		QName fieldElement = null;
		Vector attachElements = null;

		Vector orderedParts = new Vector();
		String partPrefix = getPartPrefix(msgName);
		
		if (simpleParameters != null && simpleParameters.size() > 0)
		{
			fieldElement = getPredefinedSchema().getElement(msgName, simpleParameters, false);
			if (fieldElement != null)
			{
				if (msg == null)
					msg = m_definition.createMessage();
						
				Part part = m_definition.createPart();
				part.setName(partPrefix+s_processPartName);
				part.setElementName(fieldElement);
				msg.addPart(part);

				orderedParts.add(part.getName());
			}
		}
		if (attachmentParameters != null && attachmentParameters.size() > 0)
		{
			// These elements carry "ProcessAttachment" in their names, which later makes
			// addBindingInput and addBindingOutput switch to MIME.
			QName elements[] = getPredefinedSchema().getElements(msgName, attachmentParameters, true);
				
			if (elements != null && elements.length > 0)
			{
					
				for (int i=0; i<elements.length; i++)
				{
					if (elements[i] != null)
					{
						if (msg == null)
							msg = m_definition.createMessage();
						
						Part part = m_definition.createPart();
						String partName = null;
						// The first attachment part has no index; later parts use their position,
						// so the names follow the order of attachmentParameters.
						if (i == 0)
							partName = s_processAttachmentPartName;
						else
							partName = s_processAttachmentPartName + i;
						part.setName(partPrefix+partName);
						part.setElementName(elements[i]);
						msg.addPart(part);

						orderedParts.add(part.getName());
					}	
				}
			}
		}

		if (msg != null)
		{
			msg.setUndefined(false);
			msg.setQName(new QName(m_definitionTNS, msgName));
			m_definition.addMessage(msg);
			m_messages.put(msgName, msg);

			if (orderedParts != null && orderedParts.size() > 0)
				m_msssageOrderedParts.put(msgName, orderedParts);
		}	
	}

	/**
	 * Parses P8BPM_PREDEFINED_SCHEMA once under the "Predefined" key and keeps its target
	 * namespace. A failure is logged and swallowed, and nothing is stored, so the next call tries
	 * again.
	 */
	private void addPredefinedSchema()
	{
	    String m_method = "addPredefinedSchema";
		if (m_schemas.get(s_predefined) == null)
		{
			try 
			{
				m_schemas.put(s_predefined, new Schema(s_predefined, m_wsConstants.P8BPM_PREDEFINED_SCHEMA, true));
			}
			catch (Exception ex)
			{
				logger.throwing(m_className, m_method, ex);
			}
		}
	}

	/**
	 * Picks the prefix that is put in front of every part name of a message. The last occurrence
	 * of "Input" and of "Output" decide it. A name ending in "...Input" gives "in". A name holding
	 * both markers gives "in" only when "Input" comes later. A name with neither marker gives
	 * no prefix.
	 */
	private String getPartPrefix(String msgName)
	{
	    // Example: "GetOrderInput" gives "in", "GetOrderOutput" gives "out", and "GetOrder" gives
	    // "".
	    String prefix = new String();
		int input = -1, output = -1;
		if (msgName != null)
		{
			input = msgName.lastIndexOf("Input");
			output = msgName.lastIndexOf("Output");
			if (input != -1 || output != -1)
				prefix = (input > output) ? new String("in") : new String("out");
		}
		return prefix;
	}
	
	/**
	 * Scans {name, type} entries and nested Vectors recursively. It is true only when a type
	 * string equals "attachment" or "attachment[]" exactly; Class types and "attachmentRef" never
	 * count.
	 */
	private boolean anyAttachmentParameter(Vector params)
	{
		if (params == null || params.size() == 0)
			return false;
			
		Object obj = null;
		Object p[] = null;

		for (int i=0; i<params.size(); i++)
		{
			obj = params.get(i);
			if (obj == null || (obj instanceof Object[]) == false)
				continue;
				
			p = (Object[])obj;
				
			if (p.length < 2 || p[1] == null)
				continue;
					
			if (p[1] instanceof String)
			{
				String type = (String)p[1];
				if (type.endsWith("[]"))
				{
					if (type.compareTo(s_attachmentByValueTypeName+"[]") == 0)
						return true;
				}		
				else
				{	
					if (type.compareTo(s_attachmentByValueTypeName) == 0)
						return true;
				}
			}
			else if (p[1] instanceof Vector)
				if (anyAttachmentParameter((Vector)p[1]))
					return true;
		}
		return false;
	}
	
	/**
	 * Registers a message with no parts and no ordered-part list, replacing any message already
	 * stored under that name in m_messages.
	 */
	public void addEmptyMessage(String msgName) throws Exception
	{
		if (msgName == null)
			return;
			
		String s = "addEmptyMessage(" + msgName + "):";
		
		Message msg = null;
		msg = m_definition.createMessage();

		if (msg != null)
		{
			msg.setUndefined(false);
			msg.setQName(new QName(m_definitionTNS, msgName));
			m_definition.addMessage(msg);
			m_messages.put(msgName, msg);
		}	
	}

	/**
	 * Each wsParams entry {name, Vector of fields} becomes one part, whose element is named name
	 * and built from those fields. Part names are "fields", or "attachment" when the fields hold
	 * an attachment type, with the entry index appended after the first entry. Example: for
	 * "DoInput", a plain entry 0 and an attachment entry 1 give "infields" and "inattachment1".
	 */
	public void addMessage(String msgName, Vector wsParams) throws Exception
	{
		if (msgName == null || wsParams == null || wsParams.size() == 0)
			return;
			
		String s = "addMessage(" + msgName + ", parameters ):";
		
		addPredefinedSchema();
	
		Message msg = null;
		QName element = null;
		Object obj = null;
		Object p[] = null;
		String name = null;
		String type = null;
		String partName = null;
		Vector parameters = null;

		Vector orderedParts = new Vector();
		String partPrefix = getPartPrefix(msgName);
		
		for (int i=0; i<wsParams.size(); i++)
		{
			obj = wsParams.get(i);
			if (obj == null || (obj instanceof Object[]) == false)
				continue;
				
			p = (Object[])obj;
				
			// Malformed entries are skipped but still consume an index, so part suffixes follow
			// positions in wsParams.
			if (p.length != 2 || p[0] == null || (p[0] instanceof String == false))
				continue;
					
			name = (String)p[0];
			if (p[1] == null || (p[1] instanceof Vector == false))
				continue;
					
			parameters = (Vector)p[1];

			// Elements are cached by name, so two messages using the same parameter name share one
			// element and its first field list.
			element = getPredefinedSchema().getElement(name, parameters);
			if (msg == null)
				msg = m_definition.createMessage();

			Part part = m_definition.createPart();

			// addMimeAttachment keys on part names containing "attachment", while the automatic
			// MIME switch in addBindingInput keys on element names containing "ProcessAttachment".
			if (anyAttachmentParameter(parameters))
				partName = s_processAttachmentPartName;
			else
				partName = s_processPartName;

			if (i > 0)
				partName += i;

			part.setName(partPrefix+partName);
			part.setElementName(element);
			msg.addPart(part);

			orderedParts.add(part.getName());
		}
		
		if (msg != null)
		{
			msg.setUndefined(false);
			msg.setQName(new QName(m_definitionTNS, msgName));
			m_definition.addMessage(msg);
			m_messages.put(msgName, msg);

			if (orderedParts != null && orderedParts.size() > 0)
				m_msssageOrderedParts.put(msgName, orderedParts);
		}	
	}
	
	/**
	 * Adds an operation to a port type, creating the port type if needed, then binds it in every
	 * existing binding for that port type. Operations are keyed by name alone in m_operations,
	 * across all port types. Message names not registered through an addMessage method leave that
	 * direction unset.
	 */
	public void addOperation(String portTypeName, String operationName, String inputMessageName, String outputMessageName, String opInfo) throws Exception
	{
		String s = "addOperation(" + portTypeName + ", " + operationName + ", " + inputMessageName + ", " + outputMessageName + "): "; 
		if (portTypeName == null || operationName == null)
		{
			String arguments[] = new String[4];
			arguments[0] = portTypeName; arguments[1] = operationName; arguments[2] = inputMessageName; arguments[3] = outputMessageName;
			VWException vwex = new VWException("filenet.ws.api.missingPortTypeOrOperationName", "addOperation({0}, {1}, {2}, {3}) : missing portType name or operation name", arguments);
			throw vwex;
		}

		PortType portType = getPortType(portTypeName);
		if (portType == null)
			portType = addPortType(portTypeName, null);

		Message inputMessage = null;		
		Message outputMessage = null;
		Operation operation = null;
		Input input = null;
		Output output = null;
		
		Vector orderedParts = new Vector();

		if (inputMessageName != null)
	    {
			inputMessage = (Message)m_messages.get(inputMessageName);
			// The parameter order is taken from the input message's ordered part names only;
			// output parts are not listed.
			Object obj = m_msssageOrderedParts.get(inputMessageName);
			if (obj != null && (obj instanceof Vector))
				orderedParts.addAll((Vector)obj);	
    	}
		
		if (outputMessageName != null)
			outputMessage = (Message)m_messages.get(outputMessageName);

		// A repeat call for a known operation only fills a missing input or output; an input that
		// names a different message throws.
		operation = (Operation)m_operations.get(operationName);
		if (operation == null)
		{
			operation = m_definition.createOperation();
			operation.setName(operationName);
			operation.setParameterOrdering(orderedParts);
			if (inputMessage != null)
			{
				input = m_definition.createInput();
				input.setMessage(inputMessage);
				operation.setInput(input);
			}
			if (outputMessage != null)
			{
				output = m_definition.createOutput();
				output.setMessage(outputMessage);
				operation.setOutput(output);
			}
			operation.setUndefined(false);
			portType.addOperation(operation);
			m_operations.put(operationName, operation);
		}
		else
		{		
			if (inputMessage != null)
			{
				input = operation.getInput();
				if (input == null)
				{
					input = m_definition.createInput();
					input.setMessage(inputMessage);
					operation.setInput(input);
				}
				else
				{
					if (input.getMessage().getQName().equals(inputMessage.getQName()) == false)
					{
		    			String arguments[] = new String[6];
		    			arguments[0] = portTypeName; arguments[1] = operationName; arguments[2] = inputMessageName; arguments[3] = outputMessageName; arguments[4] = input.getMessage().getQName().toString(); arguments[5] = inputMessage.getQName().toString();
		    			VWException vwex = new VWException("filenet.ws.api.sameOperationWithDifferentInputMessages", "addOperation({0}, {1}, {2}, {3}):\nSame operation with different input messages: {4} and {5}", arguments);
						throw vwex;
					}
				}
			}
			if (outputMessage != null)
			{
				output = operation.getOutput();
				if (output == null)
				{
					output = m_definition.createOutput();
					output.setMessage(outputMessage);
					operation.setOutput(output);
				}
				else
				{
					if (output.getMessage().getQName().equals(outputMessage.getQName()) == false)
					{
		    			String arguments[] = new String[6];
		    			arguments[0] = portTypeName; arguments[1] = operationName; arguments[2] = inputMessageName; arguments[3] = outputMessageName; arguments[4] = output.getMessage().getQName().toString(); arguments[5] = outputMessage.getQName().toString();
		    			VWException vwex = new VWException("filenet.ws.api.sameOperationWithDifferentInputMessages", "addOperation({0}, {1}, {2}, {3}):\nSame operation with different input messages: {4} and {5}", arguments);
						throw vwex;
					}
				}
			}
	    }
	
	    // Re-running addBindingOperation on each binding also creates binding inputs, outputs and
	    // faults added since the last call, because initBindingOperation fills only what is
	    // missing.
	    if (operation != null)
	    {
			if (opInfo != null)
				operation.setDocumentationElement(createDescriptionElement(opInfo));

			Binding[] bindings = getBindings(portTypeName);
	
			if (bindings != null && bindings.length > 0)
			{
				Binding binding = null;
				for (int i=0; i<bindings.length; i++)
				{
					binding = bindings[i];
					if (binding != null)
						addBindingOperation(binding, operation, null);
				}
			}
		}			
	}
		
	/**
	 * Attaches a named fault to an existing operation. The port type must be in m_portTypes, the
	 * fault message in m_messages, and the operation on that port type, or a VWException is
	 * thrown. Re-adding a fault with the same message changes nothing, while a different message
	 * throws.
	 */
	public void addOperationFault(String portTypeName, String operationName, String faultName, String faultMessage) throws Exception
	{
		String s = "addOperationFault(" + portTypeName + ", " + operationName + ", " + faultName + ", " + faultMessage + ": ";
		String arguments[] = new String[4];
		arguments[0] = portTypeName; arguments[1] = operationName; arguments[2] = faultName; arguments[3] = faultMessage;

		if (portTypeName == null || operationName == null || faultName == null || faultMessage == null)
		{
			VWException vwex = new VWException("filenet.ws.api.missingPortType", "addOperationFault({0}, {1}, {2}, {3}): missing prot type", arguments);
			throw vwex;
		}

		if (operationName == null)
		{
			VWException vwex = new VWException("filenet.ws.api.missingOperationName", "addOperationFault({0}, {1}, {2}, {3}): missing operation name", arguments);
			throw vwex;
		}

		if (faultName == null)
		{
			VWException vwex = new VWException("filenet.ws.api.missingFaultName", "addOperationFault({0}, {1}, {2}, {3}): missing fault name", arguments);
			throw vwex;
		}
			
		if (faultMessage == null)
		{
			VWException vwex = new VWException("filenet.ws.api.missingFaultMessageName", "addOperationFault({0}, {1}, {2}, {3}): missing fault message name", arguments);
			throw vwex;
		}

		arguments = new String[5];
		arguments[0] = portTypeName; arguments[1] = operationName; arguments[2] = faultName; arguments[3] = faultMessage;
		PortType portType = (PortType)m_portTypes.get(portTypeName);
		if (portType == null)
		{
			arguments[4] = portTypeName;
			VWException vwex = new VWException("filenet.ws.api.portTypeNotDefined", "addOperationFault({0}, {1}, {2}, {3}): protType {4} not defined", arguments);
			throw vwex;
		}
		
		Message message = (Message)m_messages.get(faultMessage);
		if (message == null)
		{
			arguments[4] = faultMessage;
			VWException vwex = new VWException("filenet.ws.api.faultMessageNotDefined", "addOperationFault({0}, {1}, {2}, {3}): fault message {4} not defined", arguments);

			throw vwex;
		}

		Operation op = portType.getOperation(operationName, null, null);  
  		if (op == null) 
		{
			arguments[4] = operationName;
			VWException vwex = new VWException("filenet.ws.api.operationNotDefined", "addOperationFault({0}, {1}, {2}, {3}): operation {4} not defined", arguments);
			throw vwex;
		}

		// Binding faults are created in initBindingOperation, so a fault added after the binding
		// exists reaches it only when addOperation runs again for the operation.
		Fault fault = op.getFault(faultName);
		if (fault == null)
		{
			fault = m_definition.createFault();
			fault.setName(faultName);
			fault.setMessage(message);
			op.addFault(fault);
		}
		else
		{
			Message msg = fault.getMessage();
			if (msg == null)
				fault.setMessage(message);
			else
			{
				QName msgQName = msg.getQName();
				if (msgQName == null)
					fault.setMessage(message);
				else if (msgQName.equals(message.getQName()) == false)
				{
					arguments[4] = msgQName.toString();
					VWException vwex = new VWException("filenet.ws.api.sameFaultWithDifferentMessage", "addOperationFault({0}, {1}, {2}, {3}): same fault was defined with different message - {4}" , arguments);
					throw vwex;
				}	
			}	
		}
	}
	
	/**
	 * Output counterpart of addInputMimeAttachments, with the same silent returns when a piece is
	 * missing.
	 */
	public void addOutputMimeAttachments(String bindingName, String operationName) throws Exception
	{
		Binding binding = m_definition.getBinding(new QName(m_definitionTNS, bindingName));
		if (binding == null)
			return;
			
		BindingOperation bindingOperation = getBindingOperation(bindingName, operationName);
				
		if (bindingOperation == null)
			return;
		PortType portType = binding.getPortType();
		if (portType == null)
			return;

		Operation operation = portType.getOperation(operationName, null, null);
		if (operation == null)
			return;

            
		BindingOutput bindingOutput = bindingOperation.getBindingOutput();
		if (bindingOutput == null && operation.getOutput() != null)
			bindingOutput = addBindingOutput(bindingOperation, operation.getOutput());
			
		addMimeAttachment(operation.getOutput(), bindingOutput);
	}

	/**
	 * Creates the service if needed and adds a port with a SOAP address. A port already present
	 * under portName is returned unchanged, and the binding and address arguments are then
	 * ignored. The binding must already exist in the definition namespace.
	 */
	public Port addPort(String serviceName, String portName, String bindingName, String soapAddress, String description) throws Exception
	{
		String s = "addPort(" + serviceName + ", " + portName + ", " + bindingName + ", " + soapAddress + ", " + description + "): ";
		String arguments[] = new String[5];
		arguments[0] = serviceName; arguments[1] = portName; arguments[2] = bindingName; arguments[3] =soapAddress; arguments[4] = description;
		
		if (portName == null || serviceName == null || bindingName == null || soapAddress == null)
		{
			VWException vwex = new VWException("filenet.ws.api.missingServicePortBindingOrSoapAddress", "addPort({0}, {1}, {2}, {3}, {4}): service name, port name, binding name, or soapAddress is null", arguments);
			throw vwex;
		}
	
		Service service = addService(serviceName, null);
		if (service == null)
		{
			VWException vwex = new VWException("filenet.ws.api.faileToAddService", "addPort({0}, {1}, {2}, {3}, {4}): failed to add service", arguments);
			throw vwex;
		}
			
		Port port = service.getPort(portName);
		if (port == null)
		{
			port = m_definition.createPort();
			port.setName(portName);
			Binding binding = m_definition.getBinding(new QName(m_definitionTNS, bindingName));
			if (binding == null)
			{
				VWException vwex = new VWException("filenet.ws.api.bindingNotDefined", "addPort({0}, {1}, {2}, {3}, {4}): bindingNotDefined", arguments);
				throw vwex;
			}	
			port.setBinding(binding);
			if (soapAddress != null)
			{
			 	SOAPAddress soapAddressImpl = (SOAPAddress)m_definition.getExtensionRegistry().createExtension(Port.class, WSSOAPConstants.Q_ELEM_SOAP_ADDRESS);
				soapAddressImpl.setLocationURI(soapAddress);
				port.addExtensibilityElement(soapAddressImpl);
			}	
			service.addPort(port);
		}
		return port;
	}
		
	/**
	 * Returns an existing port type unchanged. A new one is registered in both the definition and
	 * m_portTypes, which addOperationFault reads.
	 */
	public PortType addPortType(String portTypeName, String description)
	{
		PortType portType = getPortType(portTypeName);
		if (portType != null)
			return portType;

		portType = m_definition.createPortType(); 
		portType.setQName(new QName(m_definitionTNS, portTypeName));
		portType.setUndefined(false);
		portType.setDocumentationElement(createDescriptionElement(description));
		m_definition.addPortType(portType);
		m_portTypes.put(portTypeName, portType);
		return portType;
	}
		
	/**
	 * Returns the first mime:multipartRelated in the list, or null.
	 */
	private MIMEMultipartRelated getMIMEMultipartRelated(List extList)
	{
		if (extList == null || extList.size() <= 0)
			return null;
				
		Object obj = null;

		for (int i=0; i<extList.size(); i++)
		{
			obj = extList.get(i);
			if (obj != null && obj instanceof MIMEMultipartRelated)
				return (MIMEMultipartRelated)obj;
		}
		return null;
	}

	/**
	 * Looks inside each multipartRelated for a MIME part holding a soap:body, which marks that the
	 * envelope has already moved into a MIME part.
	 */
	private SOAPBody getMIMESoapBody(List extList)
	{
		if (extList == null || extList.size() <= 0)
			return null;
				
		Object obj = null;

		for (int i=0; i<extList.size(); i++)
		{
			obj = extList.get(i);
			if (obj != null && obj instanceof MIMEMultipartRelated)
			{
				MIMEMultipartRelated mimeMultipartRelated = (MIMEMultipartRelated)obj;
				List mimeParts = mimeMultipartRelated.getMIMEParts();
				if (mimeParts != null && mimeParts.size() > 0)
				{
					for (int j=0; j<mimeParts.size(); j++)
					{
						obj = mimeParts.get(j);
						if (obj != null && (obj instanceof MIMEPart))
						{
							MIMEPart mimePart = (MIMEPart)obj;
							List extElements = mimePart.getExtensibilityElements();
							if (extElements != null && extElements.size() > 0)
							{
								for (int k=0; k<extElements.size(); k++)
								{
									obj = extElements.get(k);
									if (obj != null && (obj instanceof SOAPBody))
										return (SOAPBody)obj;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Finds the MIME part whose mime:content names the given message part; addMimeAttachment uses
	 * it to skip parts already attached, so repeated calls add no duplicates.
	 */
	private MIMEPart getMimePart(List extList, String mimePartName)
	{
		if (extList == null || extList.size() <= 0)
			return null;
				
		Object obj = null;

		for (int i=0; i<extList.size(); i++)
		{
			obj = extList.get(i);
			if (obj != null && obj instanceof MIMEMultipartRelated)
			{
				MIMEMultipartRelated mimeMultipartRelated = (MIMEMultipartRelated)obj;
				List mimeParts = mimeMultipartRelated.getMIMEParts();
				if (mimeParts != null && mimeParts.size() > 0)
				{
					for (int j=0; j<mimeParts.size(); j++)
					{
						obj = mimeParts.get(j);
						if (obj != null && (obj instanceof MIMEPart))
						{
							MIMEPart mimePart = (MIMEPart)obj;
							List extElements = mimePart.getExtensibilityElements();
							if (extElements != null && extElements.size() > 0)
							{
								for (int k=0; k<extElements.size(); k++)
								{
									obj = extElements.get(k);
									if (obj != null && (obj instanceof MIMEContent))
									{
										MIMEContent mimeContent = (MIMEContent)obj;
										String partName = mimeContent.getPart();
										if (partName != null && partName.compareTo(mimePartName) == 0)								
											return mimePart;	
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Moves the SOAP envelope into the MIME structure. Any plain soap:body is removed from the
	 * binding input, and unless a MIME part already holds one, a mime:part with a literal
	 * soap:body is added to the existing or a new multipartRelated. The envelope part then comes
	 * before the attachment parts.
	 */
	private void addMimeSoapBody(BindingInput bindingInput) throws Exception 
	{
		if (m_definition.getNamespace("http://schemas.xmlsoap.org/wsdl/mime/") == null)
			m_definition.addNamespace(s_mime, "http://schemas.xmlsoap.org/wsdl/mime/");
		List list = bindingInput.getExtensibilityElements();
		if (list != null && list.size() > 0)
		{
			Object obj = null;
			for (int i=0; i<list.size(); i++)
			{
				obj = list.get(i);
				if (obj != null && obj instanceof SOAPBody)
					list.remove(obj);
			}
		}
		if (getMIMESoapBody(list) == null)
		{
			MIMEPart mimePart = (MIMEPart)m_definition.getExtensionRegistry().createExtension(MIMEMultipartRelated.class, WSSOAPConstants.Q_ELEM_MIME_PART);
			SOAPBody soapBody = (SOAPBody)m_definition.getExtensionRegistry().createExtension(MIMEPart.class, WSSOAPConstants.Q_ELEM_SOAP_BODY);

			soapBody.setUse(s_literal);
			mimePart.addExtensibilityElement(soapBody);
			MIMEMultipartRelated mimeMultipartRelated = getMIMEMultipartRelated(list);
			if (mimeMultipartRelated == null)
			{
				mimeMultipartRelated = (MIMEMultipartRelated)m_definition.getExtensionRegistry().createExtension(
					BindingInput.class, WSSOAPConstants.Q_ELEM_MIME_MULTIPART_RELATED);
				bindingInput.addExtensibilityElement(mimeMultipartRelated);
			}
			mimeMultipartRelated.addMIMEPart(mimePart);
		}
	}
	
	/**
	 * Output counterpart of the method above, with the same steps.
	 */
	private void addMimeSoapBody(BindingOutput bindingOutput) throws Exception 
	{
		if (m_definition.getNamespace("http://schemas.xmlsoap.org/wsdl/mime/") == null)
			m_definition.addNamespace(s_mime, "http://schemas.xmlsoap.org/wsdl/mime/");
		List list = bindingOutput.getExtensibilityElements();
		if (list != null && list.size() > 0)
		{
			Object obj = null;
			for (int i=0; i<list.size(); i++)
			{
				obj = list.get(i);
				if (obj != null && obj instanceof SOAPBody)
					list.remove(obj);
			}
		}
		if (getMIMESoapBody(list) == null)
		{
			MIMEPart mimePart = (MIMEPart)m_definition.getExtensionRegistry().createExtension(MIMEMultipartRelated.class, WSSOAPConstants.Q_ELEM_MIME_PART);
			SOAPBody soapBody = (SOAPBody)m_definition.getExtensionRegistry().createExtension(MIMEPart.class, WSSOAPConstants.Q_ELEM_SOAP_BODY);

			soapBody.setUse(s_literal);
			mimePart.addExtensibilityElement(soapBody);
			MIMEMultipartRelated mimeMultipartRelated = getMIMEMultipartRelated(list);
			if (mimeMultipartRelated == null)
			{
				mimeMultipartRelated = (MIMEMultipartRelated)m_definition.getExtensionRegistry().createExtension(
					BindingOutput.class, WSSOAPConstants.Q_ELEM_MIME_MULTIPART_RELATED);
				bindingOutput.addExtensibilityElement(mimeMultipartRelated);
			}
			mimeMultipartRelated.addMIMEPart(mimePart);
		}
	}
	/**
	 * For each input part whose name contains "attachment" and has no MIME part yet, adds a
	 * mime:part with a mime:content of type application/binary referring to it. The envelope is
	 * moved into MIME once, before the first such part. Example: parts "infields", "inattachment"
	 * and "inattachment1" give two attachment MIME parts; "infields" stays in the envelope.
	 */
	private void addMimeAttachment(Input input, BindingInput bindingInput) throws Exception 
	{
		if (input != null && bindingInput != null)
		{
			// The order of the added MIME parts follows the iteration order of the message's parts
			// map.
			Map partsMap = input.getMessage().getParts();
			if (partsMap != null && (! partsMap.isEmpty()))
			{
				boolean bMimeBodyAdded = false;
				List list = bindingInput.getExtensibilityElements();
				Collection collection = partsMap.values();
				Iterator it = collection.iterator();
				Object obj = null;
				Part part = null;
				String partName = null;
				while (it.hasNext())
				{
					obj = it.next();
					if (obj == null || (obj instanceof Part) == false)
						continue;
					
					part = (Part)obj;
						
					partName = part.getName();
					if (partName == null || partName.indexOf(s_processAttachmentPartName) == -1)
						continue;
					
					if (getMimePart(list, partName) != null)
						continue;
					
					if (! bMimeBodyAdded)
					{
						if (m_definition.getNamespace("http://schemas.xmlsoap.org/wsdl/mime/") == null)
							m_definition.addNamespace(s_mime, "http://schemas.xmlsoap.org/wsdl/mime/");
						addMimeSoapBody(bindingInput);
						bMimeBodyAdded = true;
					}
					
					MIMEPart mimePart = (MIMEPart)m_definition.getExtensionRegistry().createExtension(
						MIMEMultipartRelated.class, WSSOAPConstants.Q_ELEM_MIME_PART);
					MIMEContent mimeContent = (MIMEContent)m_definition.getExtensionRegistry().createExtension(
						MIMEPart.class, WSSOAPConstants.Q_ELEM_MIME_CONTENT);
					mimeContent.setPart(partName);
					mimeContent.setType(s_mimeType);
					mimePart.addExtensibilityElement(mimeContent);
					
					MIMEMultipartRelated mimeMultipartRelated = getMIMEMultipartRelated(list);
					if (mimeMultipartRelated == null)
					{
						mimeMultipartRelated = (MIMEMultipartRelated)m_definition.getExtensionRegistry().createExtension(
							BindingInput.class, WSSOAPConstants.Q_ELEM_MIME_MULTIPART_RELATED);
						bindingInput.addExtensibilityElement(mimeMultipartRelated);
					}	
					mimeMultipartRelated.addMIMEPart(mimePart);
				}	
			}
		}
	}	

	/**
	 * Output counterpart of the method above, with the same steps.
	 */
	private void addMimeAttachment(Output output, BindingOutput bindingOutput) throws Exception 
	{
		if (output != null && bindingOutput != null)
		{
			Map partsMap = output.getMessage().getParts();
			if (partsMap != null && (! partsMap.isEmpty()))
			{
				boolean bMimeBodyAdded = false;
				List list = bindingOutput.getExtensibilityElements();
				Collection collection = partsMap.values();
				Iterator it = collection.iterator();
				Object obj = null;
				Part part = null;
				String partName = null;
				while (it.hasNext())
				{
					obj = it.next();
					if (obj == null || (obj instanceof Part) == false)
						continue;
					
					part = (Part)obj;
						
					partName = part.getName();
					if (partName == null || partName.indexOf(s_processAttachmentPartName) == -1)
						continue;
					
					if (getMimePart(list, partName) != null)
						continue;
					
					if (! bMimeBodyAdded)
					{
						if (m_definition.getNamespace("http://schemas.xmlsoap.org/wsdl/mime/") == null)
							m_definition.addNamespace(s_mime, "http://schemas.xmlsoap.org/wsdl/mime/");
						addMimeSoapBody(bindingOutput);
						bMimeBodyAdded = true;
					}
					
					MIMEPart mimePart = (MIMEPart)m_definition.getExtensionRegistry().createExtension(
						MIMEMultipartRelated.class, WSSOAPConstants.Q_ELEM_MIME_PART);
					MIMEContent mimeContent = (MIMEContent)m_definition.getExtensionRegistry().createExtension(
						MIMEPart.class, WSSOAPConstants.Q_ELEM_MIME_CONTENT);
					mimeContent.setPart(partName);
					mimeContent.setType(s_mimeType);
					mimePart.addExtensibilityElement(mimeContent);
					
					MIMEMultipartRelated mimeMultipartRelated = getMIMEMultipartRelated(list);
					if (mimeMultipartRelated == null)
					{
						mimeMultipartRelated = (MIMEMultipartRelated)m_definition.getExtensionRegistry().createExtension(
							BindingOutput.class, WSSOAPConstants.Q_ELEM_MIME_MULTIPART_RELATED);
						bindingOutput.addExtensibilityElement(mimeMultipartRelated);
					}	
					mimeMultipartRelated.addMIMEPart(mimePart);
				}	
			}
		}
	}	

	/**
	 * Empty names or schema text are ignored, and a name already present keeps its first schema. A
	 * parse error propagates before anything is stored.
	 */
	public void addSchema(String schemaName, String xmlSchema) throws Exception
	{
		if (schemaName ==null || schemaName.length() == 0 || xmlSchema == null || xmlSchema.length() == 0)
			return;

		if (m_schemas.containsKey(schemaName))
			return;
			
		Schema schema = new Schema(schemaName, xmlSchema);
		m_schemas.put(schemaName, schema);		
	}

	/**
	 * Fetches or creates the service; a non-null description replaces its documentation on every
	 * call.
	 */
	public Service addService(String serviceName, String description) throws Exception
	{
		QName qname = new QName(m_definitionTNS, serviceName);
		Service service = m_definition.getService(qname);
			
		if (service == null)
		{
			service = m_definition.createService();
			service.setQName(qname);
			m_definition.addService(service);
		}
		if (service != null && description != null && description != null)
		{
			Element docElt = createDescriptionElement(description);
			service.setDocumentationElement(docElt);
		}
		return service;
	}

	public void addSoapAction(String bindingName, String operationName, String soapActionURI) throws Exception
	{
		if (bindingName == null || operationName == null || soapActionURI == null)
			return;

		BindingOperation bindingOperation = getBindingOperation(bindingName, operationName);
		if (bindingOperation == null)
			return;

		addSoapAction(bindingOperation, soapActionURI);
	}
	
	/**
	 * Reuses the first soap:operation on the binding operation or creates one, then sets the
	 * action and document style. A null action adds nothing, which is the case for every binding
	 * operation initBindingOperation creates.
	 */
	private void addSoapAction(BindingOperation bindingOperation, String soapActionURI) throws Exception 
	{
		if (bindingOperation == null || soapActionURI == null)
			return;
			
		SOAPOperation soapOperation = null;

		List list = bindingOperation.getExtensibilityElements();
		if (list != null && list.size() > 0)
		{
			Object obj = null;
			for (int i=0; i<list.size(); i++)
			{
				obj = list.get(i);
				if (obj != null && obj instanceof SOAPOperation)
				{
					soapOperation = (SOAPOperation)obj;
					break;
				} 
			}			
		}
		if (soapOperation == null)
		{
			soapOperation = (SOAPOperation)m_definition.getExtensionRegistry().createExtension(BindingOperation.class, WSSOAPConstants.Q_ELEM_SOAP_OPERATION);
			bindingOperation.addExtensibilityElement(soapOperation);
		}
		soapOperation.setSoapActionURI(soapActionURI);	
		soapOperation.setStyle("document");
	}

	/**
	 * portTypeName must be non-null, but only the binding name is used for the lookup.
	 */
	public Binding getSoapBinding(String bindingName, String portTypeName)
	{
	    if (bindingName == null || portTypeName == null)
	        return null;
	    
	    QName qname = new QName(m_definitionTNS, bindingName);		
	    return m_definition.getBinding(qname);
	}	
	
	/**
	 * Creates a document-style SOAP-over-HTTP binding for a port type, creating the port type when
	 * it is absent. A second binding with the same name throws. Operations already on the port
	 * type are bound before the binding is added; later operations are bound by addOperation.
	 */
	public Binding addSoapBinding(String bindingName, String portTypeName, String description) throws Exception
	{
	    if (bindingName == null || portTypeName == null)
	    {
	        VWException vwex = new VWException("filenet.ws.api.bindingNameOrPortTypeNameNull", "addBinding({0}, {1}): binding name or port type name is null", bindingName, portTypeName); 
	        throw vwex;
	    }
	
	    QName qname = new QName(m_definitionTNS, bindingName);		
	    Binding binding = m_definition.getBinding(qname);
	    PortType portType = null;
		
	    if (binding != null)
	    {
	        VWException vwex = new VWException("filenet.ws.api.bindingWIthSameNameAlreadyAdded", "addBinding({0}, {1}): binding with the same name already added", bindingName, portTypeName); 
	        throw vwex;
	    }
	    
		portType = m_definition.getPortType(new QName(m_definitionTNS, portTypeName));
	    if (portType == null)
	        portType = addPortType(portTypeName, null);
	    binding = m_definition.createBinding();
	    binding.setQName(qname);
	    binding.setPortType(portType);
		binding.setUndefined(false);
	    if (description != null)
	    {
	        Element docElt = createDescriptionElement(description);
	        binding.setDocumentationElement(docElt);
	    }
		SOAPBinding soapBinding = (SOAPBinding)m_definition.getExtensionRegistry().createExtension(Binding.class, WSSOAPConstants.Q_ELEM_SOAP_BINDING);			
		soapBinding.setStyle("document");
		soapBinding.setTransportURI(s_soapHttpTransportURI);
		binding.addExtensibilityElement(soapBinding);
	    addBindingOperations(binding, portType);
		m_definition.addBinding(binding);
	    return binding;
	}
		
	public String definitionToString() throws Exception
	{
		return WSDefinition.definitionToString(m_definition);
	}
		
	/**
	 * Looks the binding up in the definition namespace; null for a null name.
	 */
	public Binding getBinding(String bindingName) 
	{
		if (bindingName == null)
			return null;
			
		QName qname = new QName(m_definitionTNS, bindingName);		
		return m_definition.getBinding(qname);
	}

	/**
	 * Same lookups as addInputMimeAttachments; it creates a missing binding input and returns it,
	 * or null when any piece is absent.
	 */
	private BindingInput getBindingInput(String bindingName, String operationName) throws Exception
	{
		Binding binding = m_definition.getBinding(new QName(m_definitionTNS, bindingName));
		if (binding == null)
			return null;
			
		BindingOperation bindingOperation = getBindingOperation(bindingName, operationName);
				
		if (bindingOperation == null)
			return null;

		PortType portType = binding.getPortType();
		if (portType == null)
			return null;

		Operation operation = portType.getOperation(operationName, null, null);
		if (operation == null)
			return null;
           
		BindingInput bindingInput = bindingOperation.getBindingInput();
		if (bindingInput == null && operation.getInput() != null)
			bindingInput = addBindingInput(bindingOperation, operation.getInput());
		return bindingInput;
	}
        
	/**
	 * Uses the definition's target namespace, which createDefinition set to m_definitionTNS.
	 */
	public BindingOperation getBindingOperation(String bindingName, String operationName) throws Exception
	{
		if (bindingName == null || operationName == null)
			return null;
		Binding binding = m_definition.getBinding(new QName(m_definition.getTargetNamespace(), bindingName));
		if (binding == null)
			return null;
		return binding.getBindingOperation(operationName, null, null);		
	}

	public Definition getDefinition()
	{
		return m_definition;
	}
		
	/**
	 * While m_wsDefinition is null, each call wraps the current definition in a new WSDefinition.
	 */
	public WSDefinition getWSDefinition() throws Exception
	{
		if (m_wsDefinition == null && m_definition != null)
		{
			return new WSDefinition(m_definition);
		}
		return null;
	}
		
	public Document getDocument() throws Exception
	{
		if (m_definition != null)
			return WSDefinition.getDocument(m_definition);
		return null;
	}

	public Operation getOperation(String portTypeName, String operationName)
	{
		if (portTypeName != null && operationName != null)
		{
			PortType portType = getPortType(portTypeName);
			if (portType != null)
				return portType.getOperation(operationName, null, null);
		} 				
		return null;
	}
		
	public Port getPort(String serviceName, String portName)
	{
		if (serviceName != null && portName != null)
		{
			Service service = getService(serviceName);
			if (service != null)
				return service.getPort(portName);
		}
		return null;		
	}
		
	public PortType getPortType(String portTypeName)
	{
		if (portTypeName == null)
			return null;
				
		return m_definition.getPortType(new QName(m_definitionTNS, portTypeName));  		
	}
		
	public Service getService(String serviceName)
	{
		if (serviceName != null)
			return m_definition.getService(new QName(m_definitionTNS, serviceName));
		return null;		
	}

	/**
	 * Returns null when the schema name is unknown or the schema has no indexed elements.
	 */
	String[] getElementNames(String schemaName)
	{
		if (m_schemas != null && schemaName != null && schemaName.length() > 0)
		{
			Object obj = m_schemas.get(schemaName);
				
			if (obj != null && obj instanceof Schema)
				return ((Schema)obj).getElementNames();
		}
		return null;
	}

	/**
	 * Parses XML text into a DOM document, or returns null for null text. JAXP factories are not
	 * namespace-aware by default, so node names keep their prefixes, such as "xsd:schema", and
	 * Schema.addSchema matches on them. Parse errors propagate.
	 */
	public static Document xmlToDocument(String xml) throws Exception
	{
		if (xml == null)
			return null;
			
		StringReader stringReader = new StringReader(xml);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// external entities and DTDs are not resolved
		try
		{
			// Turns off external general and parameter entities and external DTD loading; a parser
			// that rejects these features still parses with its defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (Exception ex)
		{
			// the parser does not support these features
		}
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = null;
			
		doc = builder.parse(new InputSource(stringReader));
		return doc;
	}

	/**
	 * Returns false until the predefined schema exists, without creating it just to answer.
	 */
	private boolean anyProcessAttachments(QName qname) throws Exception
	{
	    if (m_predefinedSchema == null)
	        return false;
		return getPredefinedSchema().anyProcessAttachments(qname);
	}
		
	/**
	 * Builds the binding input for an operation. When a part's element is a process-attachment
	 * element, the envelope moves into MIME and the attachment parts are added. Otherwise a plain
	 * literal soap:body is added. The result is set on the binding operation last.
	 */
	private BindingInput addBindingInput(BindingOperation bindingOperation, Input input) throws Exception 
	{
		if (bindingOperation == null)
			return null;
		
		boolean bSoapBodyAdded = false;
	
		BindingInput bindingInput = m_definition.createBindingInput(); 

		if (input != null)
		{
			Message msg = input.getMessage();
			if(msg != null)
			{
				Map map = msg.getParts();
				if (map != null && map.size() > 0)
				{
					Collection parts = map.values();
					Iterator it = parts.iterator();

					if (it != null)
					{
						Object obj = null;
 				   		Part part = null;
   						String partName = null; 
						while (it.hasNext())
						{
							obj = it.next();
							if (obj == null || (obj instanceof Part) == false)
								continue;
							
							part = (Part)obj;
							if (anyProcessAttachments(part.getElementName()))
							{
								addMimeSoapBody(bindingInput);
								bSoapBodyAdded = true;
								partName = part.getName();
								// Runs once per matching part, but getMimePart makes later runs
								// skip parts that are already attached.
								addMimeAttachment(input, bindingInput);
							}
						}
					}
				}
			}
		}
	
		if (! bSoapBodyAdded)	
	    {
			SOAPBody soapBody = (SOAPBody)m_definition.getExtensionRegistry().createExtension(BindingInput.class, WSSOAPConstants.Q_ELEM_SOAP_BODY);
			soapBody.setUse(s_literal);
			bindingInput.addExtensibilityElement(soapBody);
	    }
		bindingOperation.setBindingInput(bindingInput);
		return bindingInput;
	}

	/**
	 * Reuses a same-named binding operation when one exists; either way initBindingOperation fills
	 * in whatever is missing.
	 */
	private BindingOperation addBindingOperation(Binding binding, Operation operation, String soapActionURI) throws Exception
	{
		if (binding == null || operation == null)
			return null;
			
		BindingOperation bindingOperation = binding.getBindingOperation(operation.getName(), null, null);
						
	    if (bindingOperation == null)
	    {
			bindingOperation = m_definition.createBindingOperation();
			bindingOperation.setName(operation.getName());
			binding.addBindingOperation(bindingOperation);
	    }
		initBindingOperation (bindingOperation, operation, soapActionURI);
		return bindingOperation;
	}		

	/**
	 * For each port type operation that has no same-named binding operation, adds one; existing
	 * binding operations are left as they are.
	 */
	private void addBindingOperations(Binding binding, PortType portType) throws Exception
	{
		if (binding == null || portType == null)
			return;
			
		List pList = portType.getOperations();
		Iterator pOps = pList.iterator();

		List bList = binding.getBindingOperations();
		Iterator bOps = null;

		Object obj = null;
		Operation operation = null;
		BindingOperation bindingOperation = null;
		String opName = null;
			
	    while (pOps.hasNext())
	    {
			boolean bFound = false;
			obj = pOps.next();
			if (obj != null && obj instanceof Operation)
			{
				operation = (Operation)obj;
				opName = operation.getName();
				
				bOps = bList.iterator();
		    	if (opName != null)
		    	{
		    		while (bOps.hasNext())
		    		{
		    			obj = bOps.next();
			    		if (obj == null || (obj instanceof BindingOperation) == false)
							continue;
						bindingOperation = (BindingOperation)obj;
		
						if (bindingOperation.getName() != null && opName.compareTo(bindingOperation.getName()) == 0)
			    		{
		    				bFound = true;
		    				break; 
						}	    			
					}
			    }
			}
	    	if (! bFound)
	    		addBindingOperation(binding, operation, null);
		}
	}
	
	/**
	 * Output counterpart of addBindingInput. It sets the binding output on the operation before
	 * filling it, but ends in the same state.
	 */
	private BindingOutput addBindingOutput(BindingOperation bindingOperation, Output output) throws Exception 
	{
		if (bindingOperation == null)
			return null;
		
		boolean bSoapBodyAdded = false;
	
		BindingOutput bindingOutput = m_definition.createBindingOutput(); 
		bindingOperation.setBindingOutput(bindingOutput);

		if (output != null)
		{
			Message msg = output.getMessage();
			if(msg != null)
			{
				Map map = msg.getParts();
				if (map != null && map.size() > 0)
				{
					Collection parts = map.values();
					Iterator it = parts.iterator();

					if (it != null)
					{
						Object obj = null;
 				   		Part part = null;
   						String partName = null; 
						while (it.hasNext())
						{
							obj = it.next();
							if (obj == null || (obj instanceof Part) == false)
								continue;
							
							part = (Part)obj;
							if (anyProcessAttachments(part.getElementName()))
							{
								addMimeSoapBody(bindingOutput);
								bSoapBodyAdded = true;
								partName = part.getName();
								addMimeAttachment(output, bindingOutput);
							}
						}
					}
				}
			}
		}
	
		if (! bSoapBodyAdded)	
	    {
			SOAPBody soapBody = (SOAPBody)m_definition.getExtensionRegistry().createExtension(BindingOutput.class, WSSOAPConstants.Q_ELEM_SOAP_BODY);
			soapBody.setUse(s_literal);
			bindingOutput.addExtensibilityElement(soapBody);
	    }
		return bindingOutput;
	}

	/**
	 * Sets the definition namespace and product info that the rest of the builder uses. A null
	 * targetNamespace becomes s_targetNamespaceURI, plus "/" and the product info when present. It
	 * declares tns, xsd, soap, wsa and wsse, and creates the empty Types that the schemas are
	 * added to.
	 */
	private Definition createDefinition(String name, String targetNamespace, String descriptions) throws Exception
	{
		m_definitionTNS = targetNamespace;
		m_productInfoString = name;

		if (targetNamespace == null)
		{
			m_definitionTNS = s_targetNamespaceURI;
			if (m_productInfoString != null)
				m_definitionTNS += "/" + m_productInfoString;
				
		}
			
		m_wsdlFactory = WSDLFactory.newInstance();
		Definition definition = m_wsdlFactory.newDefinition();

		definition.setTargetNamespace(m_definitionTNS);
		definition.addNamespace(s_tns, m_definitionTNS);
		definition.addNamespace(s_xsd, "http://www.w3.org/2001/XMLSchema");
		definition.addNamespace(s_soap, "http://schemas.xmlsoap.org/wsdl/soap/");
		definition.addNamespace(s_wsa, "http://schemas.xmlsoap.org/ws/2003/03/addressing");
		definition.addNamespace(s_wsse, "http://schemas.xmlsoap.org/ws/2002/12/secext");
		definition.setTypes(definition.createTypes());
		if (descriptions != null)
			definition.setDocumentationElement(createDescriptionElement(descriptions));
		return definition;
	}
	
	private Element createDescriptionElement(String description)
	{
		return createDescriptionElement(null, description);
	}

	/**
	 * The prefix argument is unused; the element is created under the literal name
	 * "wsdl:documentation" in m_doc.
	 */
	private Element createDescriptionElement(String prefix, String description)
	{
		Element docElt = null;
			
		docElt = m_doc.createElement("wsdl:documentation");
		Text textNode = m_doc.createTextNode(description); 
		docElt.appendChild(textNode);
	    return docElt;
	}
	
	private Element createElement(String name) 
	{
		return m_doc.createElement(name); 
	}
	
	private Element createElementNS(String uri, String name)
	{
		return m_doc.createElementNS(uri, name);
	}
	
	/**
	 * Collects bindings whose port type QName equals (definition namespace, portTypeName); returns
	 * null rather than an empty array when none match.
	 */
	private Binding[] getBindings(String portTypeName)
	{
		if (portTypeName != null)
		{
			Iterator it = m_definition.getBindings().values().iterator();
			if (it != null)
			{
				Object obj = null;
				Vector v = new Vector();
				Binding binding = null;
				String name = null; 
				while (it.hasNext())
				{
					obj = it.next();
					if (obj != null && obj instanceof Binding)
					{
						binding = (Binding)obj;
						if (binding.getPortType().getQName().equals(new QName(m_definitionTNS, portTypeName)))
							v.add(binding);
					}
				}
				if (v.size() > 0)
				{
					Binding bindings[] = new Binding[v.size()];
					v.toArray(bindings);
					v.removeAllElements();
					return bindings;
				}
			}
		}
		return null;
	}
	
	/**
	 * Creates the predefined schema on first use; its constructor also registers the parsed
	 * "Predefined" schema.
	 */
	private PredefinedSchema getPredefinedSchema() throws Exception
	{
	    if (m_predefinedSchema == null)
	        m_predefinedSchema = new PredefinedSchema();
		return m_predefinedSchema;
	}	
	
	private QName getBaseTypeElement(String type) throws Exception
	{
	    if (type != null)
	        return getPredefinedSchema().getBaseTypeElement(type);
		return null;	
	}

	/**
	 * Unlike the QName form, this creates the predefined schema when it does not exist yet.
	 */
	private boolean anyProcessAttachments(Part part) throws Exception
	{
	    if (part != null)
	        return getPredefinedSchema().anyProcessAttachments(part.getElementName());
		return false;
	}
	
	/**
	 * Adds only what is missing: the soap action, the binding input and output, and a binding
	 * fault for each operation fault not yet bound. Calling it again after new faults are added
	 * binds just those faults.
	 */
	private void initBindingOperation(BindingOperation bindingOperation, Operation operation, String soapActionURI) throws Exception 
	{
	    addSoapAction(bindingOperation, soapActionURI);
			
	    Input input = operation.getInput();
	    if (input != null)
	    {
			BindingInput bindingInput = bindingOperation.getBindingInput();
			if (bindingInput == null)	
		    	bindingInput = addBindingInput(bindingOperation, input);
	    }	
	    Output output = operation.getOutput();
	    if (output != null)
	    {
			BindingOutput bindingOutput = bindingOperation.getBindingOutput();
			if (bindingOutput == null)
			    bindingOutput = addBindingOutput(bindingOperation, output);
	    }	
	    Iterator faults = operation.getFaults().values().iterator();
	    if (faults != null)
	    {
		    Object obj = null;
		    Fault fault = null;
		    String faultName = null;
		    BindingFault bindingFault = null;
				
		    Map bindingFaults = bindingOperation.getBindingFaults();
		    while (faults.hasNext())
		    {
		        obj = faults.next();
		        if (obj == null || (obj instanceof Fault) == false)
		            continue;
					    
		        fault = (Fault)obj;
		        faultName = fault.getName();
		        if (faultName != null)
				{
				    if (bindingFaults.get(fault.getName()) == null)
				    {
				        bindingFault = m_definition.createBindingFault();
				        bindingFault.setName(faultName);
						// Each binding fault gets a soap:fault with the same name, literal use and
						// the SOAP encoding style.
						SOAPFault soapFault = (SOAPFault)m_definition.getExtensionRegistry().createExtension(BindingFault.class, WSSOAPConstants.Q_ELEM_SOAP_FAULT);
				        soapFault.setName(faultName);
				        soapFault.setUse(s_literal);
						Vector encodingStyles =  new Vector();
						encodingStyles.add(s_soapEncodingStypeURI);
						soapFault.setEncodingStyles(encodingStyles);
				        bindingFault.addExtensibilityElement(soapFault);
				        bindingOperation.addBindingFault(bindingFault);
				    }
				}
			}
	    }
	}
	
	/**
	 * Base namespace for definitions built without an explicit target namespace.
	 */
	static final String s_targetNamespaceURI = "http://www.vendor.example/process/p8-3x/2004";
	static final String s_targetNamespace = "targetNamespace";
	static final String s_xmlnsTNS = "xmlns:tns";
	static final String s_xmlns = "xmlns:";
	static final String s_tns = "tns";
	static final String s_xsd = "xsd";
	static final String s_xsd0 = "xsd0"; 
	static final String s_mime = "mime";
	static final String s_wsdl = "wsdl";
	static final String s_schema = "schema";
	static final String s_soap = "soap";
	static final String s_wsse = "wsse";
	static final String s_wsa = "wsa";
	static final String s_literal = "literal";
	static final String s_attachments = "attachments";
	static final String s_mimeType = "application/binary";

	static final String s_xmlString = "xmlString";
	static final String s_xmlStringElement = "xmlStringElement";
	static final String s_attachmentRef = "attachmentRef";
	static final String s_attachmentRefElement = "attachmentRefElement";
 	
 	static final String s_documentationTagName = "documentation";
	static final String s_wsdlURI = "http://schemas.xmlsoap.org/wsdl/";
	static final String s_xmlnsURI = "http://www.w3.org/2000.xmlns/";
	static final String s_soapHttpTransportURI = "http://schemas.xmlsoap.org/soap/http";
	static final String s_soapEncodingStypeURI = "http://schemas.xmlsoap.org/soap/encoding";
	static final String s_appinfo = "appinfo";
	static final String s_fnpeTag = "fnpe";
	static final String s_validateUsingSchemaAttribute = "validateUsingSchema";
	static final String s_validateUsingSchema = "1"; 	
	
	static final String s_predefined = "Predefined";
	static final String s_replyHeader = "ReplyHeader";
	static final String s_securityHeader = "SecurityHeader";
	/**
	 * Part-name markers: addMimeAttachment treats any part whose name contains "attachment" as a
	 * MIME attachment.
	 */
	static final String s_processPartName = "fields";
	static final String s_processField = "ProcessField";	
	static final String s_processAttachmentPartName = "attachment";
	/**
	 * Element-name marker that anyProcessAttachments searches for; getElements and the
	 * three-argument getElement embed it.
	 */
	static final String s_processAttachment = "ProcessAttachment";	
	
	static final String s_processType = "processType";
	static final String s_type = "Type";
	static final String s_element = "Element";	
	public static final String s_xmlStringTypeName = "xmlString";
	public static final String s_attachmentByValueTypeName = "attachment";
	public static final String s_attachmentByRefTypeName = "attachmentRef";
	public static final String s_version0 = "Version0";
	/**
	 * Give the keys "attachmentRefVersion0" and "xmlStringVersion0" that createSchema seeds and
	 * the version 0 branch of getElement looks up.
	 */
	public static final String s_attachmentByRefTypeNameVersion0 = s_attachmentByRefTypeName + s_version0;
	public static final String s_xmlStringTypeNameVersion0 = s_xmlStringTypeName + s_version0;
	private String m_productInfoString = null;
	private Definition m_definition = null;
	private WSDLFactory m_wsdlFactory = null;
	private String m_definitionTNS = null;
	private WSDefinition m_wsDefinition = null;
	/**
	 * Keyed by schema name, including the "Predefined" entry added by addPredefinedSchema.
	 */
	private Hashtable m_schemas = new Hashtable();
	private Hashtable m_portTypes = new Hashtable();
	/**
	 * Keyed by operation name only, so operation names are unique across all port types of one
	 * builder.
	 */
	private Hashtable m_operations = new Hashtable();
	private Hashtable m_messages = new Hashtable();
	/**
	 * Message name to the Vector of its part names in creation order, read by addOperation for
	 * parameterOrder.
	 */
	private Hashtable m_msssageOrderedParts = new Hashtable();
	/**
	 * Static and shared by all instances: maps Java simple class names and process type names to
	 * the type strings used by PredefinedSchema.
	 */
	private static Hashtable m_classNames = new Hashtable();
	private PredefinedSchema m_predefinedSchema = null;
	private Document m_doc = null;
	private WSConstants m_wsConstants = null;

	/**
	 * Scalar and array forms are listed separately because getTypeStringFromObject appends "[]" to
	 * an array's component name before the lookup.
	 */
	static
	{
		m_classNames.put("String", "string");
		m_classNames.put("Integer", "integer");
		m_classNames.put("Float", "float");
		m_classNames.put("Double", "double");
		m_classNames.put("Boolean", "boolean");
		m_classNames.put("Date", "dateTime");
		
		m_classNames.put(s_xmlStringTypeName, s_xmlStringTypeName);
		m_classNames.put(s_attachmentByValueTypeName, s_attachmentByValueTypeName);
		m_classNames.put(s_attachmentByRefTypeName, s_attachmentByRefTypeName);
				
		m_classNames.put("String[]", "string[]");
		m_classNames.put("Integer[]", "integer[]");
		m_classNames.put("Float[]", "float[]");
		m_classNames.put("Double[]", "double[]");
		m_classNames.put("Boolean[]", "boolean[]");
		m_classNames.put("Date[]", "dateTime[]");
		
		m_classNames.put(s_xmlStringTypeName+"[]", s_xmlStringTypeName+"[]");
		m_classNames.put(s_attachmentByValueTypeName+"[]", s_attachmentByValueTypeName+"[]");
		m_classNames.put(s_attachmentByRefTypeName+"[]", s_attachmentByRefTypeName+"[]");
	}
}
