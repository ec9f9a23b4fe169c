package filenet.ws.api;

import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The class WSParamLeaf defines a valid web services leaf type param.
 *
 */
public class WSParamLeaf
	extends WSParam
{

	/**
	 * returns last modified date of file.
	 * @return the modified date of file.
	 */
	public static String
	_get_FILE_DATE()
	{
		return "$Date:   15 Oct 2008 18:53:58  $"; //$NON-NLS-1$
	}

	/**
	 * returns author of file.
	 * @return the file author.
	 */
	public static String
	_get_FILE_AUTHOR()
	{
		return "$Author:   tbrown  $";  //$NON-NLS-1$
	}

	/**
	 * returns version of file.
	 * @return the file version.
	 */
	public static String
	_get_FILE_REVISION()
	{
		return "$Revision:   1.13  $";  //$NON-NLS-1$
	}

	/** the logger */
	protected static Logger logger = Logger.getLogger("filenet.ws.api"); //$NON-NLS-1$
	
	private static String m_className = "WSParamLeaf";
	
	/** the enumeration values */
	private String[] m_enumValues = null;
	/** the value */
	private String m_value = null;
	/** whether this param is an attribute */
	private boolean m_bAttribute = false;
	/** whether type is blank. */
	private boolean m_blankType = false;

	/**
	 * Frees the object references.
	 */
	public void releaseReferences()
	{
		try
		{
			// The array is detached first, then its slots are cleared, so any caller still holding
			// getEnumValues sees null entries.
			if (m_enumValues != null)
			{
				String[] enumValues = m_enumValues;
				m_enumValues = null;
				
				for (int i=0; i<enumValues.length; i++)
				{
					enumValues[i] = null;
				}
				
				enumValues = null;
			}
			m_value = null;
			
			super.releaseReferences();
		}
		catch (Exception ex)
		{
			if (logger.isFinest())
				logger.throwing(m_className, "releaseReferences", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Constructs a new WSParamLeaf object.
	 */
	public
	WSParamLeaf()
	{}

	/**
	 * Constructs a new WSParamLeaf object.
	 * @param parent the parent object
	 * @param name the param name
	 * @param namespace the param namespace
	 * @param typeNSPrefix the data type namespace prefix
	 * @param typeName the data type name
	 */
	public
	WSParamLeaf(
		WSParamParent parent,
		String name,
		String namespace,
		String typeNSPrefix,
		String typeName)
	{
		super(parent, name, namespace, typeNSPrefix, typeName);
		m_bBaseType = true;
	}
	
	/**
	 * Get a list of base type params, which for a leaf contains
	 * only this object.
	 * @return a Vector of WSParam objects.
	 */
	protected Vector
	getFlatParamList()
	{
		// A leaf is its own flat list, which is where recursive getFlatParamList calls in groups
		// and choices end.
		Vector v = new Vector();
		v.add(this);
		return v;
	}
	
	/**
	 * Gets the enumeration values array.
	 * @return the enumeration values array.
	 */
	public String[]
	getEnumValues()
	{
		return m_enumValues;
	}

	/**
	 * Checks if the WSParam is an enumeration type.
	 * @return true if the WSParam represents an enumeration, false otherwise.
	 */
	public boolean
	isEnumType()
	{
		// An empty array counts as not an enumeration, the same as null.
		if (m_enumValues != null && m_enumValues.length != 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Checks if an attribute.
	 * @return true if is an attribute, false otherwise.
	 */
	public boolean
	isAttribute()
	{
		return m_bAttribute;
	}
	
	/**
	 * Sets whether this is an attribute.
	 */
	public void
	setIsAttribute(
		boolean bAttribute)
	{
		m_bAttribute = bAttribute;
	}
	
	/**
	 * Sets the value.
	 */
	public void
	setValue(
		String value)
	{
		m_value = value;
	}

	/**
	 * Gets the value.
	 * @return the value.
	 */
	public String
	getValue()
	{
		return m_value;
	}

	/**
	 * Gets the XML tag name.
	 * @return the tag name of the XML element.
	 */
	public String
	getTagName()
	{
		return getName();
	}

	/**
	 * Creates a description of this object.
	 * @return the object description.
	 */
	public String
	toString()
	{
		String s = new String("******** leaf *******\n");  //$NON-NLS-1$

		s += super.toString();
		if (m_value != null)
		{
			s += "Value= "+ m_value+ "\n";  //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			s += "Value= null\n"; //$NON-NLS-1$
		}

		if (isEnumType())
		{
			s += "Enum values: \n";  //$NON-NLS-1$

			if (m_enumValues != null && m_enumValues.length > 0)
			{
				for (int i=0; i<m_enumValues.length; i++)
				{
					s += m_enumValues[i] + "\n";  //$NON-NLS-1$
				}
			}
		}

		s += "******** end of "+ getName()+ "\n\n";  //$NON-NLS-1$ //$NON-NLS-2$
		return s;
	}
	
	/**
	 * Convert this object to XML formatted string.
     * @return the XML formatted string.
     */
	public String
	toXML()
	{
		String s = new String();

		s += "<" + getName(); //$NON-NLS-1$
		// The xmlns declaration is only written when the parent's namespace differs, or when there
		// is no parent.
		if (m_parent != null && m_parent.isSameNamespace(m_namespace))
			s += ">\n";  //$NON-NLS-1$
		else
			s += " xmlns='" + getNamespace() + "'>\n";  //$NON-NLS-1$  //$NON-NLS-2$

		// A null value is written as the text "null".
		s += m_value + "\n"; //$NON-NLS-1$

		s += "</" + getName() + ">\n";  //$NON-NLS-1$  //$NON-NLS-2$

		return s;
	}
	
	/**
	 * Convert this object to XML template formatted string.
	 * @return the XML template formatted string.
	 */
	public String
	toXMLTemplate()
	{
		String s = new String();

		s += "<" + getName(); //$NON-NLS-1$
		if (m_parent != null && m_parent.isSameNamespace(m_namespace))
			s += ">\n";  //$NON-NLS-1$
		else
			s += " xmlns='" + getNamespace() + "'>\n";  //$NON-NLS-1$  //$NON-NLS-2$

		// Enumeration values are joined with " or ", e.g. {"A","B"} gives "A\n or B\n".
		if (isEnumType())
		{
			if (m_enumValues != null && m_enumValues.length > 0)
			{
				for (int i=0; i<m_enumValues.length; i++)
				{
					if (i>0)
					{
						s += " or ";  //$NON-NLS-1$
					}
					s += m_enumValues[i] + "\n";  //$NON-NLS-1$
				}
			}
		}
		else
		{
			s += getTypeName() + "\n";  //$NON-NLS-1$
		}

		s += "</" + getName() + ">\n";  //$NON-NLS-1$  //$NON-NLS-2$

		return s;
	}
	
	/**
	 * Sets the list of enumeration values.
	 * @param values The list of enumeration values.
	 */
	protected void
	setEnumValues(
		String[] values)
	{
		m_enumValues = values;
	}

	/**
	 * Sets the blank type flag.
	 * @param bBlankType The boolean flag.
	 */
	protected void
	setBlankType(
		boolean bBlankType)
	{
		m_blankType = bBlankType;
	}

	/**
	 * Gets the blank type flag.
	 * @return The boolean flag.
	 */
	protected boolean
	isBlankType()
	{
		return m_blankType;
	}

	/**
	 * Copy the object content to the specified WSParamLeaf object.
	 * @param to the target WSParamLeaf object
	 */
	protected void
	copyTo(
		WSParamLeaf to)
	{
		super.copyTo(to);
		
		if (m_enumValues != null)
		{
			// The enum array is duplicated for the copy, so clearing one does not clear the
			// other.
			to.setEnumValues(m_enumValues.clone());
		}

		if (m_value != null)
		{
			to.setValue(new String(m_value));
		}
		
		to.setIsAttribute(m_bAttribute);
		to.setBlankType(m_blankType);
	}
	
	/**
	 * Create a copy of this object.
	 * @param parent the parent object as the new owner of the cloned object.
	 * @return the created object.
	 */
	protected WSParam
	clone(
		WSParamParent parent)
	{
		// The clone is built with no parent; after copyTo it takes the given parent.
		WSParamLeaf clone = new WSParamLeaf();
		copyTo(clone);
		clone.m_parent = parent;
		return clone;
	}
	
	/**
	 * Create an element that represents binding content of
	 * this object.
	 * @param doc the owner document of this object.
	 * @param bindingStyle the Binding Style Use mode.
	 * @return the element to be created.
	 */
	protected Element
	createElement(
		Document doc,
		int bindingStyle)
	{
		Element element = super.createElement(doc, bindingStyle);

		if (m_value != null)
		{
			element.appendChild(doc.createTextNode(m_value));
		}
		
		return element;
	}
	
	/**
	 * Create a template element that represents binding content of
	 * this object.
	 * @param doc the owner document of this object.
	 * @param bindingStyle the Binding Style Use mode.
	 * @return the element to be created.
	 */
	protected Element
	createTemplateElement(
		Document doc,
		int bindingStyle)
	{
		Element element = super.createTemplateElement(doc, bindingStyle);
		String s = new String();

		if (isEnumType())
		{
			if (m_enumValues != null && m_enumValues.length > 0)
			{
				for (int i=0; i<m_enumValues.length; i++)
				{
					if (i>0)
					{
						s += " or ";  //$NON-NLS-1$
					}
					s += m_enumValues[i];
				}
			}
		}
		else if (!isBlankType())
		{
			s += getTypeName();
		}
		else
		{
			// A blank type with no enum values gets no text node at all, rather than an empty one.
			s = null;
		}
		
		if (s != null)
		{
			element.appendChild(doc.createTextNode(s));
		}
		
		return element;
	}
	
	/**
	 * Add a template element that represents the binding content of
	 * this object.
	 * @param doc The owner document of this object.
	 * @param pElement The parent element of which to add to.
	 * @param bindingStyle The Binding Style Use mode.
	 */
	protected void
	addTemplateElement(
		Document doc,
		Element pElement,
		int bindingStyle)
	{
		String s = new String();

		if (isEnumType())
		{
			if (m_enumValues != null && m_enumValues.length > 0)
			{
				for (int i=0; i<m_enumValues.length; i++)
				{
					if (i>0)
					{
						s += " or ";  //$NON-NLS-1$
					}
					s += m_enumValues[i];
				}
			}
		}
		else if (!isBlankType())
		{
			s += getTypeName();
		}
		else
		{
			s = null;
		}

		if (s != null)
		{
			// Encoding applies to the text before it becomes either an attribute value or element
			// text.
			s = WSTemplateBase.encodeTypeName(s);
		}
		
		if (m_bAttribute)
		{
			if (pElement != null)
			{
				String prefix = new String(""); //$NON-NLS-1$
				Attr attributeNode = null;
				String value = null;
				
				// A namespace prefix is only needed when the attribute's namespace is set and
				// differs from the parent's, or when there is no parent.
				if (m_namespace != null &&
					m_namespace.trim().length() > 0 &&
					(m_parent == null || !m_parent.isSameNamespace(m_namespace)))
				{
					int i = 0;
					prefix = "s"; //$NON-NLS-1$

					// find an existing prefix for this namespace, or declare a free one
					for (i=0; i<100; i++)
					{
						// Prefixes s0..s99 are scanned: the first undeclared one is declared for
						// this namespace, or an existing one already bound to it is reused. If all
						// 100 are taken by other namespaces, the prefix stays "s" with no
						// declaration.
						attributeNode = pElement.getAttributeNode("xmlns:"+ prefix+ i); //$NON-NLS-1$
						if (attributeNode == null)
						{
							prefix = prefix + i;
							pElement.setAttribute("xmlns:"+ prefix, m_namespace); //$NON-NLS-1$
							break;
						}
						value = attributeNode.getValue();
						
						if (value != null &&
							value.compareTo(m_namespace) == 0)
						{
							prefix = prefix + i;
							break;
						}
					}

					prefix = prefix + ":";  //$NON-NLS-1$
				}
				
				if (s != null)
				{
					pElement.setAttribute(prefix + m_name, s);
				}
			}
		}
		else
		{
			Element element = super.createElement(doc, bindingStyle);
			
			// put type as attribute
			if (bindingStyle == WSTemplateBase.TEMPLATE_SOAP_RPC_BINDING)
			{
				String value = null;
				if (m_typeNSPrefix != null)
				{
					value = m_typeNSPrefix + ":" + m_typeName;  //$NON-NLS-1$
				}
				else
				{
					value = m_typeName;
				}
				
				String aValue = pElement.getAttribute("xsi:type"); //$NON-NLS-1$
				if (aValue != null && aValue.length() > 0 && aValue.compareTo(value) != 0)
				{
					element.setAttribute("xsi:type", value); //$NON-NLS-1$
				}
			}
			
			if (s != null)
			{
				element.appendChild(doc.createTextNode(s));
			}

			if (pElement != null)
			{
				pElement.appendChild(element);
			}
		}
	}

	/**
	 * This method is called to set the value of this WSParam
	 * from an XML fragment.
	 * @param node the node whose text content becomes the value.
	 */
	protected void
	populate(
		Node node)
	{
		if (node == null)
		{
			return;
		}
		
		// The value is taken only if the node name matches this leaf's name, and only from a first
		// child that is a plain text node; otherwise the old value stays.
		if (VWStringUtils.compare(m_name, node.getNodeName()) == 0)
		{
			Node child = node.getFirstChild();

			if (child != null && child.getNodeType() == Node.TEXT_NODE)
			{
				m_value = child.getNodeValue();
			}
		}
	}
	
	/**
	 * Reset all values for this object. Reset means remove any
	 * set attributes and leaf values.
	 */
	protected void
	reset()
	{
		m_value = null;
	}
	
	/**
	 * Frees this object's value and enumeration values.
	 */
	protected void
	removeAll()
	{
		m_value = null;

		if (m_enumValues != null)
		{
			for (int i=0; i<m_enumValues.length; i++)
			{
				m_enumValues[i] = null;
			}
		
			m_enumValues = null;
		}
	}	
}
