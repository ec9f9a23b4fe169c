package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.CollectionTE;
import org.apache.axis.wsdl.symbolTable.ContainedAttribute;
import org.apache.axis.wsdl.symbolTable.ElementDecl;
import org.apache.axis.wsdl.symbolTable.SchemaUtils;
import org.apache.axis.wsdl.symbolTable.Type;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.symbolTable.Utils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A WSType is a wrapper object around a WSDD (Axis symbol table) Type: a base type, a type
 * defined in the schema of the WSDL, or a collection of a type. It gives the element
 * declarations (with their choice groups), attributes, enumeration values and restriction base
 * of the type.
 */
public class WSType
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
		return("$Revision:   1.1  $");
	}
	
	protected static Logger	logger = Logger.getLogger("filenet.ws.api"); // Initialized once per class
	private static String	m_className = "WSType";
	
	private WSDefinition m_definition = null;
	private Type m_type = null;
	private IWSTypeEntry[] m_references = null;
	private Vector m_elementDecls = null;
	private Vector m_elementDeclsWithChoiceGroup = null;
	private WSAttribute[] m_attributes = null;
	private Vector m_enumValues = null;
	private boolean m_bInitialized = false;
	private boolean m_bChoice = false;
	
	/**
	 * Breaks the wrapper graph so it can be collected. Each field is cleared before the entries it
	 * held are released, so a cycle that leads back here finds nothing left.
	 */
	public void releaseReferences()
	{
		try
		{
			m_definition = null;
			m_type = null;
			if (m_references != null)
			{
				IWSTypeEntry references[] = m_references;
				m_references = null;
				for (int i = 0; i < references.length; i++)
				{
					if (references[i] != null)
					{
						IWSTypeEntry entry = references[i];
						references[i] = null;
						entry.releaseReferences();
					}
				}
			}
			if (m_attributes != null)
			{
				WSAttribute[] attributes = m_attributes;
				m_attributes = null;
				for (int i = 0; i < attributes.length; i++)
				{
					if (attributes[i] != null)
					{
						WSAttribute attribute = attributes[i];
						attributes[i] = null;
						attribute.releaseReferences();
					}
				}
			}
			// These vectors are only dropped; the entries they hold are not released.
			m_elementDecls = null;
			m_elementDeclsWithChoiceGroup = null;
			m_enumValues = null;
		}
		catch (Exception ex)
		{
			if (logger.isFinest()) {
				logger.throwing(m_className, "releaseReferences", ex);
			}
		}
	}	//releaseReferences
	
	/**
	 * The constructor.
	 * @param definition is a reference to the WSDefinition object that is using this WSType.
	 * @param type is the Type to be wrapped.
	 */
	public WSType(WSDefinition definition, Type type)
	{
		m_definition = definition;
		m_type = type;
	}	//WSType
	
	/**
	 * @return Type - The WSDD type being wrapped.
	 */
	public Type getType()
	{
		return m_type;
	}
	
	public QName getQName()
	{
		if (m_type != null)
			return m_type.getQName();
		return null;
	}
	
	/**
	 * @return String containing name of the WSType (the local part of its QName).
	 */
	public String getName()
	{
		if (m_type != null && m_type.getQName() != null)
			return m_type.getQName().getLocalPart();
		return null;
	}
	
	/**
	 * @return String containing the display name: the name without the anonymous type path, so
	 * ">Outer>inner" becomes "inner".
	 */
	public String getDisplayName()
	{
		String name = getName();
		if (name != null && name.lastIndexOf(">") != -1)
			name = name.substring(name.lastIndexOf(">") + 1);
		return name;
	}
	
	public String getNamespace()
	{
		if (m_type != null && m_type.getQName() != null)
			return m_type.getQName().getNamespaceURI();
		return null;
	}
	
	public String getNamespacePrefix()
	{
		String namespace = getNamespace();
		// An empty namespace has no prefix, so null is returned without asking the definition.
		if (namespace != null && namespace.length() > 0 && m_definition != null)
			return m_definition.getNamespacePrefix(namespace);
		return null;
	}
	
	/**
	 * @return String containing the base (Java) name of the type, for base types.
	 */
	public String getBaseName()
	{
		if (m_definition != null && m_type != null)
			return m_definition.getBaseName(m_type.getQName());
		return null;
	}
	
	/**
	 * @return String containing local type name; the bounds of a collection become "[]", so
	 * "item[0,unbounded]" gives "item[]".
	 */
	public String getTypeLocalName()
	{
		String s = getDisplayName();
		if (s != null && isCollectionType())
		{
			int idx = s.indexOf("[");
			// idx > 0 leaves a name that starts with "[" unchanged.
			if (idx > 0)
				s = s.substring(0, idx) + "[]";
		}
		return s;
	}
	
	/**
	 * @return the chain of referenced types, nearest first, or null when the type refers to no
	 * other type.
	 */
	public IWSTypeEntry[] getReferences()
	{
		// The chain is built only once. A type without references leaves m_references null, so the
		// walk is repeated on each call.
		if (m_references == null && m_type != null && m_definition != null)
		{
			Vector references = new Vector();
			TypeEntry refTypeEntry = m_type.getRefType();
			// The walk stops if the chain comes back to this type itself.
			while (refTypeEntry != null && refTypeEntry != m_type)
			{
				IWSTypeEntry entry = m_definition.getTypeEntry(refTypeEntry);
				// An entry the definition cannot map is left out, but the walk goes on past it.
				if (entry != null)
					references.add(entry);
				refTypeEntry = refTypeEntry.getRefType();
			}
			if (references.size() > 0)
			{
				m_references = new IWSTypeEntry[references.size()];
				references.toArray(m_references);
				references.removeAllElements();
			}
		}
		return m_references;
	}
	
	/**
	 * @return the first WSType that this type refers to (the component type of a collection),
	 * or null.
	 */
	public WSType getRefType()
	{
		IWSTypeEntry[] references = getReferences();
		if (references != null)
		{
			for (int i = 0; i < references.length; i++)
			{
				if (references[i] instanceof WSType)
					return (WSType)references[i];
				// A defined element in the chain is looked through to its own referenced type.
				if (references[i] instanceof WSDefinedElement)
				{
					IWSTypeEntry entry = ((WSDefinedElement)references[i]).getRefTypeEntry();
					if (entry instanceof WSType)
						return (WSType)entry;
				}
			}
		}
		return null;
	}
	
	public boolean isBaseType()
	{
		return m_type != null && m_type.isBaseType();
	}
	
	/**
	 * @return true for a collection of elements of one type (maxOccurs greater than one).
	 */
	public boolean isCollectionType()
	{
		return m_type instanceof CollectionTE;
	}
	
	public boolean isCollectionElement()
	{
		return isCollectionType();
	}
	
	/**
	 * @return true for a type with array dimensions (a SOAP encoded array or a collection).
	 */
	public boolean isRPCCollection()
	{
		if (m_type == null)
			return false;
		String dims = m_type.getDimensions();
		// A SOAP encoded array has dimensions but is not a CollectionTE. It therefore counts here,
		// but not for isCollectionType.
		return isCollectionType() || (dims != null && dims.length() > 0);
	}
	
	public boolean isCollectionParent(boolean bRPC)
	{
		return isRPCCollection();
	}
	
	public String getMaxOccurs()
	{
		// An RPC collection without maxOccurs is taken as "unbounded". Every other type gives "1".
		if (isRPCCollection() && m_type.getNode() != null)
		{
			String occurs = Utils.getAttribute(m_type.getNode(), "maxOccurs");
			if (occurs != null && occurs.length() > 0)
				return occurs;
			return "unbounded";
		}
		return "1";
	}
	
	public String getMinOccurs()
	{
		// Only a CollectionTE is read here. A missing minOccurs, and every other type, gives "1".
		if (isCollectionType() && m_type.getNode() != null)
		{
			String occurs = Utils.getAttribute(m_type.getNode(), "minOccurs");
			if (occurs != null && occurs.length() > 0)
				return occurs;
		}
		return "1";
	}
	
	/**
	 * @return Vector of the enumeration: the base type entry first, then the values as Strings;
	 * null when the type is not an enumeration.
	 */
	public Vector getEnumValues()
	{
		// Stored only when Axis returns a Vector. A null result is computed again on each call.
		if (m_enumValues == null && m_type != null && !isBaseType() && m_type.getNode() != null
				&& m_definition != null && m_definition.m_symTable != null)
			m_enumValues = org.apache.axis.wsdl.toJava.Utils.getEnumerationBaseAndValues(m_type.getNode(), m_definition.m_symTable);
		return m_enumValues;
	}
	
	public boolean isEnumType()
	{
		Vector v = getEnumValues();
		// Element 0 is the base type, so the type has at least one value only when size > 1.
		return v != null && v.size() > 1;
	}
	
	/**
	 * @return the enumeration values separated by " or ", or null when the type is not an
	 * enumeration.
	 */
	public String getEnumValuesString()
	{
		Vector v = getEnumValues();
		if (v == null || v.size() <= 1)
			return null;
		StringBuffer buf = new StringBuffer();
		// Starts at 1 to skip the base type entry. For example, base, "A", "B" gives "A or B".
		for (int i = 1; i < v.size(); i++)
		{
			if (i > 1)
				buf.append(" or ");
			buf.append(v.get(i));
		}
		return buf.toString();
	}
	
	/**
	 * @return the base type of a simple type restriction, or null.
	 */
	public WSType getSimpleBaseType()
	{
		if (m_type == null || isBaseType() || m_type.getNode() == null || m_definition == null)
			return null;
		QName base = SchemaUtils.getSimpleTypeBase(m_type.getNode());
		// A base that names the type itself counts as no base, so this type is never returned as
		// its own base.
		if (base == null || base.equals(m_type.getQName()))
			return null;
		return m_definition.getType(base);
	}
	
	/**
	 * @return the QName of the base of the restriction that defines this type, or null.
	 */
	public QName getRestrictionBaseQName()
	{
		Node restriction = getRestrictionNode();
		if (restriction != null)
		{
			String base = Utils.getAttribute(restriction, "base");
			// The prefix is resolved against the namespace declarations in scope at the
			// restriction node.
			if (base != null)
				return Utils.getQNameFromPrefixedName(restriction, base);
		}
		return null;
	}
	
	public String getRestrictionBasePrefix()
	{
		QName base = getRestrictionBaseQName();
		if (base != null && m_definition != null)
			return m_definition.getNamespacePrefix(base.getNamespaceURI());
		return null;
	}
	
	private Node getRestrictionNode()
	{
		if (m_type == null || m_type.getNode() == null || isBaseType())
			return null;
		Node node = SchemaUtils.getRestrictionOrExtensionNode(m_type.getNode());
		// An xsd:extension is ignored; only an xsd:restriction counts.
		if (node != null && "restriction".equals(node.getLocalName()))
			return node;
		return null;
	}
	
	/**
	 * @return true if the content of the type is a choice of elements.
	 */
	public boolean isChoiceType()
	{
		// m_bChoice is valid only after initElementDecls has run.
		initElementDecls();
		return m_bChoice;
	}
	
	/**
	 * @return true for a complex type that has neither elements, attributes nor a simple content.
	 */
	public boolean isBlankType()
	{
		// Base types, collections, enumerations and simple restrictions are never blank, whatever
		// their elements and attributes.
		if (m_type == null || isBaseType() || isRPCCollection() || isEnumType() || getSimpleBaseType() != null)
			return false;
		WSElementDecl[] decls = getElementDecls();
		WSAttribute[] attributes = getAttributes();
		return (decls == null || decls.length == 0) && (attributes == null || attributes.length == 0);
	}
	
	/**
	 * @return the element declarations of the type, with those of its extension base first, or
	 * null when there are none.
	 */
	public WSElementDecl[] getElementDecls()
	{
		initElementDecls();
		if (m_elementDecls == null || m_elementDecls.size() == 0)
			return null;
		// Each call returns a new array, so a caller that changes it does not change
		// m_elementDecls.
		WSElementDecl[] decls = new WSElementDecl[m_elementDecls.size()];
		m_elementDecls.toArray(decls);
		return decls;
	}
	
	/**
	 * @return the element declarations of the type in schema order, where a choice inside the
	 * content is one Vector of its alternatives (a WSElementDecl, or a WSElementDecl[] for a
	 * sequence alternative). For a choice type the alternatives are given directly.
	 */
	public Vector getElementDeclsWithChoicegroup()
	{
		initElementDecls();
		// The field itself is returned, not a copy. It is null when the type has no declarations.
		return m_elementDeclsWithChoiceGroup;
	}
	
	/**
	 * @return the attributes of the type, or null when there are none.
	 */
	public WSAttribute[] getAttributes()
	{
		if (m_attributes == null && m_type != null && !isBaseType() && m_type.getNode() != null
				&& m_definition != null && m_definition.m_symTable != null)
		{
			// The attributes Axis already gathered are used first. The schema node is read only
			// when Axis has none.
			Vector v = m_type.getContainedAttributes();
			if (v == null)
				v = SchemaUtils.getContainedAttributeTypes(m_type.getNode(), m_definition.m_symTable);
			if (v != null && v.size() > 0)
			{
				Vector attributes = new Vector();
				for (int i = 0; i < v.size(); i++)
				{
					if (v.get(i) instanceof ContainedAttribute)
						attributes.add(new WSAttribute(m_definition, (ContainedAttribute)v.get(i)));
				}
				// When no entry is a ContainedAttribute, this is a zero-length array rather than
				// null.
				m_attributes = new WSAttribute[attributes.size()];
				attributes.toArray(m_attributes);
			}
		}
		return m_attributes;
	}
	
	/**
	 * Reads the element declarations once: the Axis declarations of the type (and of its
	 * extension base) are matched by name to the xsd:element nodes of the content model, and
	 * the nodes of an xsd:choice are gathered into one group.
	 */
	private synchronized void initElementDecls()
	{
		if (m_bInitialized)
			return;
		// Set before any work, so a call that comes back here through an extension base returns at
		// once instead of looping. A type that returns early below keeps no declarations for good.
		m_bInitialized = true;
		if (m_type == null || isBaseType() || m_type.getNode() == null || m_definition == null
				|| m_definition.m_symTable == null)
			return;
		
		// a simple type or simple content has no element declarations
		Node node = m_type.getNode();
		if ("simpleType".equals(node.getLocalName()) || SchemaUtils.isSimpleTypeOrSimpleContent(node))
			return;
		Vector decls = new Vector();
		Vector grouped = new Vector();
		
		// the extension base comes first
		Node derivation = SchemaUtils.getRestrictionOrExtensionNode(node);
		if (derivation != null && "extension".equals(derivation.getLocalName()))
		{
			String base = Utils.getAttribute(derivation, "base");
			QName baseName = base != null ? Utils.getQNameFromPrefixedName(derivation, base) : null;
			WSType baseType = baseName != null ? m_definition.getType(baseName) : null;
			// A type that names itself as its base adds nothing here.
			if (baseType != null && baseType != this)
			{
				WSElementDecl[] baseDecls = baseType.getElementDecls();
				if (baseDecls != null)
				{
					for (int i = 0; i < baseDecls.length; i++)
					{
						// Base declarations go into both lists, ahead of the type's own
						// declarations.
						decls.add(baseDecls[i]);
						grouped.add(baseDecls[i]);
					}
				}
			}
		}
		
		Vector axisDecls = SchemaUtils.getContainedElementDeclarations(node, m_definition.m_symTable);
		if (axisDecls != null && axisDecls.size() > 0)
		{
			Vector own = new Vector();
			for (int i = 0; i < axisDecls.size(); i++)
			{
				if (axisDecls.get(i) instanceof ElementDecl)
				{
					WSElementDecl decl = m_definition.getElementDecl((ElementDecl)axisDecls.get(i), m_type);
					if (decl != null)
					{
						own.add(decl);
						decls.add(decl);
					}
				}
			}
			
			// In a derived type the model group sits under the extension or restriction node;
			// otherwise it sits under the type node.
			Node group = getModelGroup(derivation != null ? derivation : node);
			// A type is a choice type only when its own content is a choice and it inherits no
			// declarations. Its alternatives are then added flat. A choice in a type that has
			// inherited declarations becomes one nested group instead.
			if (group != null && "choice".equals(group.getLocalName()) && grouped.size() == 0)
			{
				// a choice type: its alternatives are the members
				m_bChoice = true;
				addGroupContent(group, own, grouped, false);
			}
			else if (group != null)
			{
				addGroupContent(group, own, grouped, true);
			}
			// declarations not found in the content model are kept in their Axis order
			for (int i = 0; i < own.size(); i++)
			{
				// The check looks inside nested groups by identity, so a declaration already
				// placed in a choice is not added a second time.
				if (own.get(i) != null && !containsDecl(grouped, own.get(i)))
					grouped.add(own.get(i));
			}
		}
		
		// Empty results leave both fields null.
		if (decls.size() > 0)
			m_elementDecls = decls;
		if (grouped.size() > 0)
			m_elementDeclsWithChoiceGroup = grouped;
	}
	
	private static boolean containsDecl(Vector v, Object decl)
	{
		for (int i = 0; i < v.size(); i++)
		{
			Object obj = v.get(i);
			// Matched by identity, not by equals.
			if (obj == decl)
				return true;
			if (obj instanceof Vector && containsDecl((Vector)obj, decl))
				return true;
			if (obj instanceof WSElementDecl[])
			{
				WSElementDecl[] a = (WSElementDecl[])obj;
				for (int j = 0; j < a.length; j++)
					if (a[j] == decl)
						return true;
			}
		}
		return false;
	}
	
	/**
	 * @return the first sequence, all or choice child of the node (looking into complexContent).
	 */
	private static Node getModelGroup(Node node)
	{
		if (node == null)
			return null;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String name = child.getLocalName();
			// The first group in document order is returned; later sibling groups are not looked
			// at.
			if ("sequence".equals(name) || "all".equals(name) || "choice".equals(name))
				return child;
			if ("complexType".equals(name) || "complexContent".equals(name))
			{
				Node group = getModelGroup(child);
				if (group != null)
					return group;
			}
		}
		return null;
	}
	
	/**
	 * Adds the declarations of a sequence/all/choice in schema order. A choice met inside the
	 * content becomes one Vector; a sequence inside a choice becomes a WSElementDecl[].
	 */
	private void addGroupContent(Node group, Vector own, Vector target, boolean bNestChoice)
	{
		NodeList children = group.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String name = child.getLocalName();
			if ("element".equals(name))
			{
				// An element node with no matching Axis declaration is skipped.
				WSElementDecl decl = findDecl(own, child);
				if (decl != null)
					target.add(decl);
			}
			else if ("choice".equals(name))
			{
				// bNestChoice true means we are inside a sequence, and a choice there becomes one
				// Vector. False means we are directly inside a choice, and a nested choice merges
				// its alternatives into the same level.
				if (bNestChoice)
				{
					Vector choice = new Vector();
					addGroupContent(child, own, choice, false);
					if (choice.size() > 0)
						target.add(choice);
				}
				else
					addGroupContent(child, own, target, false);
			}
			else if ("sequence".equals(name) || "all".equals(name) || "group".equals(name))
			{
				// Inside a choice, a sequence is one alternative and is kept as a WSElementDecl[].
				// Inside a sequence, a nested sequence is flattened.
				if (!bNestChoice)
				{
					Vector seq = new Vector();
					addGroupContent(child, own, seq, true);
					// Only the WSElementDecl entries are copied, in order. The array keeps the
					// length of seq, so the slots from n onward stay null.
					WSElementDecl[] a = new WSElementDecl[seq.size()];
					int n = 0;
					for (int j = 0; j < seq.size(); j++)
						if (seq.get(j) instanceof WSElementDecl)
							a[n++] = (WSElementDecl)seq.get(j);
					// A sequence alternative that matches no declaration is dropped.
					if (n > 0)
						target.add(a);
				}
				else
					addGroupContent(child, own, target, true);
			}
		}
	}
	
	/**
	 * @return the declaration whose name is the name (or the ref) of the element node.
	 */
	private static WSElementDecl findDecl(Vector own, Node elementNode)
	{
		String name = Utils.getAttribute(elementNode, "name");
		if (name == null)
		{
			String ref = Utils.getAttribute(elementNode, "ref");
			if (ref != null)
				name = ref.substring(ref.indexOf(':') + 1);
		}
		if (name == null)
			return null;
		for (int i = 0; i < own.size(); i++)
		{
			WSElementDecl decl = (WSElementDecl)own.get(i);
			String declName = decl.getName();
			// A declaration name may carry the anonymous type path, as in ">Outer>item"; only the
			// last segment is compared.
			if (declName != null && declName.lastIndexOf(">") != -1)
				declName = declName.substring(declName.lastIndexOf(">") + 1);
			if (name.equals(declName))
				return decl;
		}
		return null;
	}
	
	public String toString()
	{
		if (m_type != null && m_type.getQName() != null)
			return m_type.getQName().toString();
		return null;
	}
}	//WSType
