package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The class WSParamGroup defines a group param.
 *
 */
public class WSParamGroup
	extends WSParamParent
{

	/**
	 * returns last modified date of file.
	 * @return the modified date of file.
	 */
	public static String
	_get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 10:00:24  $"; //$NON-NLS-1$
	}

	/**
	 * returns author of file.
	 * @return the file author.
	 */
	public static String
	_get_FILE_AUTHOR()
	{
		return "$Author:   jsmith  $";  //$NON-NLS-1$
	}

	/**
	 * returns version of file.
	 * @return the file version.
	 */
	public static String
	_get_FILE_REVISION()
	{
		return "$Revision:   1.2  $";  //$NON-NLS-1$
	}

	/** the logger */
	protected static Logger logger = Logger.getLogger("filenet.ws.api"); //$NON-NLS-1$
	
	private static String m_className = "WSParamGroup";

	/**
	 * Frees the object references.
	 */
	public void releaseReferences()
	{
		try
		{
			super.releaseReferences();
		}
		catch (Exception ex)
		{
			if (logger.isFinest())
				logger.throwing(m_className, "releaseReferences", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Constructs a new WSParamGroup object.
	 * @param parent the parent object
	 * @param name the param name
	 * @param namespace the param namespace
	 * @param typeNSPrefix the data type namespace prefix
	 * @param typeName the data type name
	 */
	public
	WSParamGroup(
		WSParamParent parent,
		String name,
		String namespace,
		String typeNSPrefix,
		String typeName)
	{
		super(parent, name, namespace, typeNSPrefix, typeName);
		m_bBaseType = false;
	}

	/**
	 * Constructs a new WSParamGroup object.
	 * @param parent the parent object
	 */
	public
	WSParamGroup(
		WSParamParent parent)
	{
		super(parent);
	}
	
	/**
	 * Returns true if the given namespace is the same as the namespace
	 * of the parent.
	 * @return true if the given namespace is the same as the namespace
	 * of the parent, false otherwise.
	 */
	protected boolean
	isSameNamespace(
		String namespace)
	{
		// Namespace checks are delegated to the parent, so m_parent must be non-null.
		return m_parent.isSameNamespace(namespace);
	}

	/**
	 * Get a list of all base type children of this object,
	 * including children objects of a list, group, choice.
	 * Here, array types are excluded.
	 * @return a Vector of WSParam objects.
	 */
	protected Vector
	getFlatParamList()
	{
		Vector list = new Vector();
		Vector subList = null;

		if (m_children != null && m_children.size() > 0)
		{
			Object obj = null;
			for (int i=0; i<m_children.size(); i++)
			{
				obj = m_children.elementAt(i);
				// Array children are left out of the flat list.
				if (obj != null && obj instanceof WSParam && !(obj instanceof WSParamArray))
				{
					subList = ((WSParam)obj).getFlatParamList();
					if (subList != null)
					{
						list.addAll(subList);
					}
					// The returned sublist is emptied after its entries were copied, so callees
					// must return a fresh Vector each time; this line runs even when subList is
					// null.
					subList.removeAllElements();
					subList = null;
				}
			}
		}

		return list;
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
		// A group adds no wrapper element; its children are written straight into pElement.
		if (m_children != null && m_children.size() > 0)
		{
			Object obj = null;
			for (int i=0; i<m_children.size(); i++)
			{
				obj = m_children.get(i);
				if (obj != null && obj instanceof WSParam)
				{
					((WSParam)obj).addTemplateElement(doc, pElement, bindingStyle);
				}
			}
		}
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
		WSParamGroup clone =
			new WSParamGroup(
				parent,
				getName(),
				getNamespace(),
				getTypeNamespacePrefix(),
				getTypeName()
				);
		// copyTo is the parent class's version, which carries over what that class copies,
		// including any children.
		copyTo(clone);
		clone.m_parent = parent;
		return clone;
	}
	
	/**
	 * Creates a description of this object.
	 * @return the object description.
	 */
	public String
	toString()
	{
		String s = new String("******** Group *******\n");  //$NON-NLS-1$

		s += super.toString();
		if (m_children != null && m_children.size() > 0)
		{
			s += "Group items : ";  //$NON-NLS-1$
			
			Object obj = null;
			for (int i=0; i<m_children.size(); i++)
			{
				obj = m_children.get(i);
				if (obj != null && obj instanceof WSParam)
				{
					s += "Item["+ i+ "] - \n";  //$NON-NLS-1$ //$NON-NLS-2$
					s += ((WSParam)obj).toString();
				}
			}
		}

		s += "******** end of "+ getName()+ "\n\n";  //$NON-NLS-1$ //$NON-NLS-2$
		return s;
	}

	/**
	 * Convert the object to an XML formatted string.
	 * @return the XML formatted string 
	 */
	public String
	toXML()
	{
		String s = new String();

		if (m_children != null && m_children.size() > 0)
		{
			Object obj = null;
			for (int i=0; i<m_children.size();i++)
			{
				obj = m_children.get(i);
				if (obj != null && obj instanceof WSParam)
				{
					s += ((WSParam)obj).toXML();
				}
			}
		}

		return s;
	}
}
