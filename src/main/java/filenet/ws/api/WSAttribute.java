package filenet.ws.api;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.ContainedAttribute;

/**
 * A WSAttribute is a wrapper object around an attribute that a schema type contains (an Axis
 * ContainedAttribute): its name and its type.
 */
public class WSAttribute
{
	private WSDefinition m_definition = null;
	private ContainedAttribute m_attribute = null;
	
	/**
	 * After this, getQName, getNamespace, getType and toString all give null.
	 */
	public void releaseReferences()
	{
		m_definition = null;
		m_attribute = null;
	}
	
	public WSAttribute(WSDefinition definition, ContainedAttribute attribute)
	{
		m_definition = definition;
		m_attribute = attribute;
	}
	
	WSDefinition getDefinition()
	{
		return m_definition;
	}
	
	public QName getQName()
	{
		if (m_attribute != null)
			return m_attribute.getQName();
		return null;
	}
	
	public String getNamespace()
	{
		if (getQName() != null)
			return getQName().getNamespaceURI();
		return null;
	}
	
	/**
	 * @return WSType of the attribute, or null when its type is not a Type.
	 */
	public WSType getType()
	{
		// Needs both the attribute and its definition; the type is resolved through the
		// definition.
		if (m_attribute != null && m_definition != null)
			return m_definition.getType(m_attribute.getType());
		return null;
	}
	
	public String toString()
	{
		// Gives null for an attribute without a QName, and string concatenation prints that as
		// "null".
		if (getQName() != null)
			return getQName().toString();
		return null;
	}
}
