/*
 * Abstract base for one node in a tree of web service message parameters, holding its name,
 * namespace, schema type name and prefix, WSDL part name and flags. The constructor turns the
 * schema type name into an integer code through the static s_types table and into a sub-type
 * through VWXMLSchemaSubType. getLevel, isRPC and the namespace checks in createElement and
 * createTemplateElement read the parent, so a parameter's output depends on where it sits in the
 * tree. Static helpers pick nodes out of DOM documents by tag name or by the tempRoot wrapper
 * convention.
 */
package filenet.ws.api;

import filenet.vw.api.VWXMLSchemaSubType;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Subclasses supply the XML rendering, template building, population from a DOM node, reset,
 * cloning under a new parent and flattening; this class keeps the shared fields and the tag,
 * namespace and type logic.
 */
public abstract class WSParam
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 10:00:26  $";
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
	 * Shared by every parameter; in this class it only records exceptions swallowed by
	 * releaseReferences, and only at the finest level.
	 */
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
	private static String m_className = "WSParam"; //$NON-NLS-1$
	/**
	 * Null for a top-level parameter. A null parent gives level 0, stops the isRPC walk, and
	 * forces an xmlns attribute on created elements. getParent can return it as a WSParam, so
	 * WSParamParent is itself a WSParam type.
	 */
	protected WSParamParent m_parent = null;
	/**
	 * May hold a prefix ending in '>'; getName trims it away and writes the shortened value back
	 * here.
	 */
	protected String m_name = null;
	protected String m_namespace = null;
	/**
	 * Never null once the main constructor has run: a null argument becomes the Object class name,
	 * and "base64" is rewritten to "base64Binary".
	 */
	protected String m_typeName = null;
	/**
	 * Used only to prefix the xsi:type value in RPC templates and to be returned by
	 * getTypeNamespacePrefix; it is not part of the s_types lookup.
	 */
	protected String m_typeNSPrefix = null;
	protected String m_partName = null;
	/**
	 * Together with the RPC flag, decides whether getTagName returns the fixed array item tag
	 * instead of the parameter name.
	 */
	protected boolean m_bArrayElement = false;

	// Tag name used for array elements in RPC style messages.
	private static String m_arrayElementTagName = "Item";

	/**
	 * Code from s_types, or -1 when the type name has no entry; setXmlString can later change 2 to
	 * 128.
	 */
	protected int m_type = -1;
	/**
	 * Stays -1 when VWXMLSchemaSubType cannot convert the type name and throws.
	 */
	protected int m_subType = -1;
	protected String m_attribute = null;
	protected boolean m_bAttachmentRef = false;
	/**
	 * Only this node's own flag; isRPC also reports true when any ancestor has it set.
	 */
	protected boolean m_bRPC = false;
	protected boolean m_bBaseType = false;
	/**
	 * Keys are bare, unprefixed schema type names matched case-sensitively, so "Name" and "name"
	 * differ and "xsd:int" finds nothing.
	 */
	protected static Hashtable s_types = null;
	// Maps XML schema type names to parameter type codes.
	static
	{
	    // Codes are grouped as follows: integer kinds 1; strings, names, tokens, duration and the
	    // g* calendar parts 2; boolean 4; decimal, float and double 8; date, time and dateTime 16;
	    // binary kinds 32.
	    s_types = new Hashtable();
	    s_types.put(new String("byte"), new Integer(1));
	    s_types.put(new String("unsignedByte"), new Integer(1));
	    s_types.put(new String("integer"), new Integer(1));
	    s_types.put(new String("positiveInteger"), new Integer(1));
	    s_types.put(new String("negativeInteger"), new Integer(1));
	    s_types.put(new String("nonNegativeInteger"), new Integer(1));
	    s_types.put(new String("nonPositiveInteger"), new Integer(1));
	    s_types.put(new String("int"), new Integer(1));
	    s_types.put(new String("unsignedInt"), new Integer(1));
	    s_types.put(new String("long"), new Integer(1));
	    s_types.put(new String("unsignedLong"), new Integer(1));
	    s_types.put(new String("short"), new Integer(1));
	    s_types.put(new String("unsignedShort"), new Integer(1));
	    s_types.put(new String("duration"), new Integer(2));
	    s_types.put(new String("gMonth"), new Integer(2));
	    s_types.put(new String("gYear"), new Integer(2));
	    s_types.put(new String("gYearMonth"), new Integer(2));
	    s_types.put(new String("gDay"), new Integer(2));
	    s_types.put(new String("gMonthDay"), new Integer(2));
	    s_types.put(new String("string"), new Integer(2));
	    s_types.put(new String("normalizedString"), new Integer(2));
	    s_types.put(new String("token"), new Integer(2));
	    s_types.put(new String("Name"), new Integer(2));
	    s_types.put(new String("QName"), new Integer(2));
	    s_types.put(new String("NCName"), new Integer(2));
	    s_types.put(new String("anyURI"), new Integer(2));
	    s_types.put(new String("language"), new Integer(2));
	    s_types.put(new String("ID"), new Integer(2));
	    s_types.put(new String("IDREF"), new Integer(2));
	    s_types.put(new String("IDREFS"), new Integer(2));
	    s_types.put(new String("ENTITY"), new Integer(2));
	    s_types.put(new String("ENTITIES"), new Integer(2));
	    s_types.put(new String("NOTATION"), new Integer(2));
	    s_types.put(new String("NMTOKEN"), new Integer(2));
	    s_types.put(new String("NMTOKENS"), new Integer(2));
	    s_types.put(new String("boolean"), new Integer(4));
	    s_types.put(new String("date"), new Integer(16));
	    s_types.put(new String("time"), new Integer(16));
	    s_types.put(new String("dateTime"), new Integer(16));
	    s_types.put(new String("decimal"), new Integer(8));
	    s_types.put(new String("float"), new Integer(8));
	    s_types.put(new String("double"), new Integer(8));
	    s_types.put(new String("base64Binary"), new Integer(32));
	    // The constructor already rewrites "base64" to "base64Binary", but getType can also be
	    // called directly with the raw name; both entries give 32.
	    s_types.put(new String("base64"), new Integer(32));
	    s_types.put(new String("hexBinary"), new Integer(32));
	} 

	public abstract String toXML();
	public abstract String toXMLTemplate();
	protected abstract void addTemplateElement(Document doc, Element parent, int bindingStyle);
	protected abstract void populate(Node msgNode);
	protected abstract void reset();
	protected abstract void removeAll();
	protected abstract WSParam clone(WSParamParent newParent);
	protected abstract Vector getFlatParamList();

	/**
	 * Leaves every field at its declared default: names null, type and sub-type -1, all flags
	 * false.
	 */
	public WSParam()
	{
	}
	
	/**
	 * Drops the parent link and the string fields so they can be collected. The int codes and
	 * boolean flags keep their values, and no other parameter is touched.
	 */
	public void releaseReferences()
	{
		try
		{
			m_parent = null;
			m_name = null;
			m_namespace = null;
			m_typeName = null;
			m_typeNSPrefix = null;
			m_partName = null;
			m_attribute = null;
		}
		catch(Exception ex)
		{
			if (logger.isFinest())
			{
				logger.throwing(m_className, "releaseReferences", ex); //$NON-NLS-1$
			}
		}
	}

	// ******************************************************************************************************
	/**
	 * Constructor
	 * 
	 * @param parent the parent parameter.
	 * @param name the name of the parameter.
	 * @param namespace the parameter namespace.
	 * @param typeNSPrefix the namespace prefix of the parameter type.
	 * @param typeName the parameter type name.
	 */
	public WSParam(WSParamParent parent, String name, String namespace, String typeNSPrefix, String typeName)
	{
		m_parent = parent;
		m_name = name;
		m_namespace = namespace;
		m_typeNSPrefix = typeNSPrefix;
		
		// Exact, case-sensitive match: "base64" is rewritten, "Base64" is not.
		if ((typeName != null) && (typeName.compareTo("base64") == 0))
			typeName = "base64Binary";
		
		m_typeName = typeName;
		if (m_typeName == null)
		{
			// This fallback yields "java.lang.Object", which is not a key in s_types, so m_type
			// becomes -1.
			Class paramType = new Object().getClass();
			m_typeName = paramType.getName();
		}
		
		// Always true here, because the fallback above fills any null.
		if (m_typeName != null)
		{
			m_type = getType(m_typeName);
			try
			{
				m_subType = VWXMLSchemaSubType.stringToType(m_typeName);
			}
			catch(Exception ex)
			{
				m_subType = -1;
			}
		}
	}

	/**
	 * Scans the list once and keeps nodes whose name matches through VWStringUtils.compare, in
	 * list order. For children <a/><b/><a/> and name "a" it returns the two a nodes. With a null
	 * list or name, or no match, it returns null rather than an empty array, so callers must check
	 * for null.
	 */
	protected static Node[] findNodes(NodeList list, String name)
	{
		if ( (list != null) && (name != null) )
		{
			Node node = null;
			Vector v = new Vector();
			for (int i = 0; i < list.getLength(); i++)
			{
				node = list.item(i);
				if ( (node != null) && (VWStringUtils.compare(name, node.getNodeName()) == 0) )
					v.add(node);
			}

			if ( (v != null) && (v.size() > 0) )
			{
				Node[] nodes = new Node[v.size()];
				v.toArray(nodes);
				v.clear();
				return nodes;
			}
		}
		return null;
	}

	/**
	 * A root element whose tempRoot attribute is "1" is treated as a wrapper, and its element
	 * children are returned as the parts. Any other root, including one with no tempRoot attribute
	 * (DOM getAttribute then returns an empty string), is returned alone as a one-element array. A
	 * null document gives null.
	 */
	protected static Node[] getPartNodes(Document doc)
	{
		Node[] nodes = null;
		
		if (doc != null)
		{
			Element rootNode = doc.getDocumentElement();
			String s = rootNode.getAttribute("tempRoot");
			if (VWStringUtils.compare(s, "1") == 0)
			{
				NodeList nodeList = rootNode.getChildNodes();
				if ( (nodeList != null) && (nodeList.getLength() > 0) )
				{
					Node node = null;
					Vector partNodes = new Vector();
					for (int i = 0; i < nodeList.getLength(); i++)
					{
						node = nodeList.item(i);
						// Text, comment and other non-element children are skipped, so whitespace
						// between parts does not show up as a part.
						if ( (node != null) && (node instanceof Element) )
							partNodes.add(nodeList.item(i));
					}
					
					nodes = new Node[nodeList.getLength()];
					if (partNodes.size() > 0)
					{
						nodes = new Node[partNodes.size()];
						partNodes.toArray(nodes);
						partNodes.clear();
					}
				}
			}
			else
			{
				nodes = new Node[1];
				nodes[0] = (Node) rootNode;
			}
		}
		
		return nodes;
	}
	
	// ******************************************************************************************************
	protected static int getType(String typeName)
	{
		int type = -1;
		
		if (typeName != null)
		{
			if (typeName.endsWith("[]"))
				typeName = typeName.substring(0, typeName.length() - 2);
		
			if (s_types != null)
			{
				Object obj = s_types.get(typeName);
				if ( (obj != null) && (obj instanceof Integer) )
					type = ((Integer) obj).intValue();
			}
		}
		
		return type;
	}
    // ******************************************************************************************************
	/**
	 * Return the parameter attribute.
	 * 
	 * @return the parameter attribute.
	 */
	public String getAttribute()
	{
		return m_attribute;
	}
    // ******************************************************************************************************
	/**
	 * Return the nesting level of the parameter.
	 * 
	 * @return the nesting level of the parameter.
	 */
	public int getLevel()
	{
		// Group and choice parents add no nesting. Example: a top-level parameter is 0, its child
		// under an ordinary parent is 1, and a child of a group at level 1 is also 1.
		if (m_parent != null)
		{
			int parentLevel = m_parent.getLevel();
			if ((m_parent instanceof WSParamGroup) || (m_parent instanceof WSParamChoices))
				return parentLevel;
			else
				return (parentLevel + 1);
		}
		else
			return 0;
	}
    // ******************************************************************************************************
	/**
	 * Return the parameter name.
	 * 
	 * @return the parameter name.
	 */
	public String getName()
	{
		// Keeps only the text after the last '>'; "a>b>c" becomes "c". The field itself is
		// overwritten, so later reads and copyTo see the short name.
		if (m_name != null)
		{
			int index = m_name.lastIndexOf(">");
			if (index != -1)
				m_name = m_name.substring(index + 1);
		}
		return m_name;
	}
    // ******************************************************************************************************
	/**
	 * Return the parameter namespace.
	 * 
	 * @return the parameter namespace.
	 */
	public String getNamespace()
	{
		return m_namespace;
	}
    // ******************************************************************************************************
	/**
	 * Return the parent parameter.
	 * 
	 * @return the parent parameter.
	 */
	public WSParam getParent()
	{
		return m_parent;
	}
    // ******************************************************************************************************
	/**
	 * Return the parameter type.
	 * 
	 * @return the parameter type.
	 */
	public int getType()
	{
		return m_type;
	}
    // ******************************************************************************************************
	/**
	 * Return the parameter sub-type.
	 * 
	 * @return the parameter sub-type.
	 */
	public int getSubType()
	{
		return m_subType;
	}
    // ******************************************************************************************************
	/**
	 * Return the parameter type name.
	 * 
	 * @return the parameter type name.
	 */
	public String getTypeName()
	{
		return m_typeName;
	}
    // ******************************************************************************************************
	/**
	 * Return true if the parameter represents an attachment.
	 * 
	 * @return true if the parameter represents an attachment.
	 */
	public boolean isAttachmentReference()
	{
		return m_bAttachmentRef;
	}
    // ******************************************************************************************************
	/**
	 * Return true if the parameter is an array parameter.
	 * 
	 * @return true if the parameter is an array parameter.
	 */
	public boolean isArray()
	{
		return false;
	}
    // ******************************************************************************************************
	/**
	 * Return true if the parameter is an attribute parameter.
	 * 
	 * @return true if the parameter is an attribute parameter.
	 */
	public boolean isAttribute()
	{
		return false;
	}
   // ******************************************************************************************************
	public boolean isArrayParent()
	{
		return false;
	}
   // ******************************************************************************************************
	/**
	 * Return true if the parameter is a choice parameter.
	 * 
	 * @return true if the parameter is a choice parameter.
	 */
	public boolean isChoice()
	{
		return false;
	}
   // ******************************************************************************************************
	void setAttachmentRef(boolean bValue)
	{
		m_bAttachmentRef = bValue;
	}
   // ******************************************************************************************************
	public boolean isArrayElement()
	{
		return m_bArrayElement;
	}
   // ******************************************************************************************************
	public String getTagName()
	{
		// An array element inside an RPC context, whether flagged on itself or on an ancestor,
		// uses the fixed item tag; every other case uses the trimmed name.
		if ( isArrayElement() && isRPC() )
			return m_arrayElementTagName;
		else
			return getName();
	}
   // ******************************************************************************************************
	void setXmlString(boolean bValue)
	{
		// A string parameter flagged as XML content switches to the XML string type.
		if ( bValue && (m_type == 2) )
			m_type = 128;
	}
    // ******************************************************************************************************
	void setAttribute(String attribute)
	{
		m_attribute = attribute;
	}
    // ******************************************************************************************************
	/**
	 * Returns a string representation of the object (for debugging purposes).
	 * 
	 * @return a string representation of the object.
	 */
	@Override
    public String toString()
	{
		// Output uses getName, so calling it also trims a '>'-prefixed name in place.
		String s = new String();
		s = s + "Name = " + getName() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
		s = s + "Type name = " + getTypeName() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
		s = s + "Namespace = " + getNamespace() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
		return s;
	}
    // ******************************************************************************************************
	protected boolean isSameNamespace(String namespace)
	{
		return ( VWStringUtils.compare(m_namespace, namespace) == 0 );
	}
    // ******************************************************************************************************
	protected Element createElement(Document doc, int bindingStyle)
	{
		// The xmlns attribute is written only at a namespace change, either at the top of the tree
		// or where this namespace differs from the parent's, so nested elements inherit it instead
		// of repeating it.
		String name = getTagName();
		Element element = doc.createElement(name);
		
		if ( (m_parent == null) || !m_parent.isSameNamespace(m_namespace) )
			element.setAttribute("xmlns", m_namespace);
		
		return element;
	}
    // ******************************************************************************************************
	protected Element createTemplateElement(Document doc, int bindingStyle)
	{
		String name = getTagName();
		// Returns null when there is no tag name, and callers must handle that before appending.
		if (name == null)
			return null;
		
		Element element = doc.createElement(name);
		
		if ( (m_parent == null) || !m_parent.isSameNamespace(m_namespace) )
			element.setAttribute("xmlns", m_namespace);
		
		// For the RPC binding style an xsi:type is added, prefixed when a prefix is known, for example
		// "xsd:int".
		if (bindingStyle == WSTemplateBase.TEMPLATE_SOAP_RPC_BINDING)
		{
			if (m_typeNSPrefix != null)
				element.setAttribute("xsi:type", m_typeNSPrefix + ":" + m_typeName);
			else
				element.setAttribute("xsi:type", m_typeName);
		}
		
		return element;
	}
    // ******************************************************************************************************
	protected void copyTo(WSParam to)
	{
		// Shallow copy of every field, including the parent reference, so the target shares the
		// same parent until it is reassigned.
		to.m_parent = m_parent;
		to.m_name = m_name;
		to.m_namespace = m_namespace;
		to.m_typeName = m_typeName;
		to.m_typeNSPrefix = m_typeNSPrefix;
		to.m_partName = m_partName;
		to.m_attribute = m_attribute;
		to.m_type = m_type;
		to.m_subType = m_subType;
		to.m_bAttachmentRef = m_bAttachmentRef;
		to.m_bRPC = m_bRPC;
		to.m_bBaseType = m_bBaseType;
		to.m_bArrayElement = m_bArrayElement;
	}
    // ******************************************************************************************************
	protected String getTypeNamespacePrefix()
	{
		return m_typeNSPrefix;
	}
    // ******************************************************************************************************
	String getPartName()
	{
		return m_partName;
	}
    // ******************************************************************************************************
	void setPartName(String name)
	{
		m_partName = name;
	}
    // ******************************************************************************************************
	void setRPC(boolean bRPC)
	{
		m_bRPC = bRPC;
	}
   // ******************************************************************************************************
	boolean isRPC()
	{
		// Walks up the parents until it finds a node flagged RPC. It returns false only when
		// neither this node nor any ancestor has the flag.
		if (m_bRPC)
			return m_bRPC;
		else if (m_parent != null)
			return m_parent.isRPC();
		else
			return m_bRPC;
	}
   // ******************************************************************************************************
	boolean isBaseType()
	{
		return m_bBaseType;
	}
   // ******************************************************************************************************
	void setBaseType(boolean bBaseType)
	{
		m_bBaseType = bBaseType;
	}
   // ******************************************************************************************************
	void setArrayElement(boolean bArrayElement)
	{
		m_bArrayElement = bArrayElement;
	}
}
