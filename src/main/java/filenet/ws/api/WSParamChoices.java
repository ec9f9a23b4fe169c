package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The class WSParamChoices defines a valid web service choice param.
 Only one choice can be specified as the selected choice.
 *
 */
public class WSParamChoices
	extends WSParamParent
{

	/**
	 * returns last modified date of file.
	 * @return the modified date of file.
	 */
	public static String
	_get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 10:00:22  $"; //$NON-NLS-1$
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

	private static String m_className = "WSParamChoices";
	
	/** the choices */
	protected Vector m_choices = null;

	/**
	 * Frees the object references.
	 */
	public void releaseReferences()
	{
		try
		{
			// The list is detached from the field before its entries are released, so a re-entrant
			// call during the loop sees null and does nothing.
			if (m_choices != null)
			{
				Vector choices = m_choices;
				m_choices = null;
		
				WSParam param = null;
				// Entries are removed from the end so each remove is O(1) and no index shifts.
				for (int i=choices.size() - 1; i>=0; i--)
				{
					param = (WSParam)choices.remove(i);
					if (param != null)
					{
						param.releaseReferences();
					}
				}
	
				param = null;
				choices = null;
			}
			
			// Any exception here or above is logged at finest level only and never propagates to
			// the caller.
			super.releaseReferences();
		}
		catch (Exception ex)
		{
			if (logger.isFinest())
				logger.throwing(m_className, "releaseReferences", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Constructs a new WSParamChoices object.
	 * @param parent the parent object
	 * @param name the param name
	 * @param namespace the param namespace
	 * @param typeNSPrefix the data type namespace prefix
	 * @param typeName the data type name
	 */
	public
	WSParamChoices(
		WSParamParent parent,
		String name,
		String namespace,
		String typeNSPrefix,
		String typeName)
	{
		super(parent, name, namespace, typeNSPrefix, typeName);
		// The short constructor leaves m_bBaseType at whatever the parent class sets.
		m_bBaseType = false;
	}

	/**
	 * Constructs a new WSParamChoices object.
	 * @param parent the parent object
	 */
	public
	WSParamChoices(
		WSParamParent parent)
	{
		super(parent);
	}
	
	/**
	 * Returns true, this param is a choice
	 * @return true
	 */
	public boolean
	isChoice()
	{
		return true;
	}

	/**
	 * Add a choice to the list of valid choices.
	 * @param param The choice object.
	 */
	public void
	addChoice(
		WSParam param)
	{
		// The list is created even when param is null, so a null argument still turns getChoices
		// from null into an empty array only if something else is added later.
		if (m_choices == null)
		{
			m_choices = new Vector();
		}
		
		if (param != null)
		{
			m_choices.add(param);
		}
	}

	/**
	 * Add a list of choices to the list of valid choices.
	 * @param params The vector of choice objects.
	 */
	public void
	addChoice(
		Vector params)
	{
		if (params != null && params.size() > 0)
		{
			if (m_choices == null)
			{
				m_choices = new Vector();
			}
			
			m_choices.addAll(params);
		}
	}

	/**
	 * Returns the list of choices.
	 * @return An array of WSParam objects.
	 */
	public WSParam[]
	getChoices()
	{
		// An empty list returns null rather than a zero-length array.
		if (m_choices != null && m_choices.size() > 0)
		{
			WSParam[] choices = new WSParam[m_choices.size()];
			m_choices.toArray(choices);
			return choices;
		}
		else
		{
			return null;
		}
	}

	/**
	 * This method can be used to add child param to this WSParam.
	 * This method is overridden to be a no-op, because a choice param
	 * cannot contain children until a choice has been selected.
	 * @param param the new child param. The call is ignored.
	 */
	public void
	addChild(
		WSParam param
		)
	{
	}

	/**
	 * Sets the index of the selected choice.
	 * @param nIndex The index of the choice to be selected.
	 * @return true on success, false if the index is not within range.
	 */
	public boolean
	setChoice(
		int nIndex)
	{
		boolean bResult = false;
		
		// Out-of-range or non-WSParam entries leave the current selection untouched and return
		// false.
		if (m_choices != null && nIndex >= 0 && nIndex < m_choices.size())
		{
			Object obj = m_choices.get(nIndex);
			if (obj != null && obj instanceof WSParam)
			{
				// Selecting clears the previous selection first, so m_children holds at most one
				// entry, the clone of the chosen param, owned by this object.
				reset();
				m_children = new Vector();
				m_children.add(((WSParam)obj).clone(this));
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	/**
	 * Gets the selected choice param.
	 * @return The selected choice param, or null if no choice has been selected.
	 */
	public WSParam
	getSelectedChoice()
	{
		// Only the first child counts as the selection; see setChoice for why there is never more
		// than one.
		if (m_children != null && m_children.size() > 0)
		{
			Object obj = m_children.get(0);
			if (obj != null && obj instanceof WSParam)
			{
				return (WSParam)obj;
			}
		}

		return null;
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
		// Namespace checks are delegated to the parent, so m_parent must be set before XML output
		// asks.
		return m_parent.isSameNamespace(namespace);
	}

	/**
	 * Copy the object content to the specified WSParamChoices object.
	 * @param to the target WSParamChoices
	 */
	protected void
	copyTo(
		WSParamChoices to)
	{
		super.copyTo(to);
		
		if (m_choices != null)
		{
			Object obj = null;
			WSParam param = null;
			
			for (int i=0; i<m_choices.size(); i++)
			{
				obj = m_choices.elementAt(i);
				if (obj != null && obj instanceof WSParam)
				{
					// Each choice is cloned rather than shared, so the copy can be released
					// without touching this object's choices.
					to.addChoice(((WSParam)obj).clone(to));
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
		WSParamChoices clone =
			new WSParamChoices(
				parent,
				getName(),
				getNamespace(),
				getTypeNamespacePrefix(),
				getTypeName()
				);
		copyTo(clone);
		clone.m_parent = parent;
		return clone;
	}
	
	/**
	 * Convert the object to an XML formatted string.
	 * @return the XML formatted string 
	 */
	public String
	toXML()
	{
		String s = new String();

		if (m_choices != null && m_choices.size() > 0)
		{
			s += "<!--Use one of the choices-->\n";  //$NON-NLS-1$
			s += "<!--Begin choices-->\n";  //$NON-NLS-1$
			
			Object obj = null;
			for (int i=0; i<m_choices.size(); i++)
			{
				s += "\n<!--Begin choice "+ i+ "-->\n";  //$NON-NLS-1$ //$NON-NLS-2$
				obj = m_choices.get(i);
				if (obj != null && obj instanceof WSParam)
				{
					s += ((WSParam)obj).toXML();
				}
				s += "<!--End choice "+ i+ "-->\n";  //$NON-NLS-1$ //$NON-NLS-2$
			}

			s += "<!--End choices-->\n";  //$NON-NLS-1$
		}

		return s;
	}

	/**
	 * Convert the object to an XML template formatted string.
	 * @return the XML template formatted string 
	 */
	public String
	toXMLTemplate()
	{
		String s = new String();

		if (m_choices != null && m_choices.size() > 0)
		{
			s += "<!--Use one of the choices-->\n";  //$NON-NLS-1$
			s += "<!--Begin choices-->\n";  //$NON-NLS-1$
			
			Object obj = null;
			for (int i=0; i<m_choices.size(); i++)
			{
				s += "\n<!-- Begin choice "+ i+ "-->\n";  //$NON-NLS-1$ //$NON-NLS-2$
				obj = m_choices.get(i);
				if (obj != null && obj instanceof WSParam)
				{
					s += ((WSParam)obj).toXMLTemplate();
				}
				s += "<!--End choice "+ i+ "-->\n";  //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		return s;
	}
	
	/**
	 * Create a template element that represents binding content of
	 * this object.
	 * @param doc the owner document of this object.
	 * @param bindingStyle the Binding Style Use mode.
	 * @return the element.
	 */
	protected Element
	createTemplateElement(
		Document doc,
		int bindingStyle)
	{
		Element element = super.createTemplateElement(doc, bindingStyle);
		
		// Each choice is written between numbered comments, e.g. "Begin choice 0" and "End choice
		// 0", so a reader can tell which alternative each element belongs to.
		if (m_choices != null && m_choices.size() > 0)
		{
			element.appendChild(doc.createComment("Use one of the choices"));  //$NON-NLS-1$
			element.appendChild(doc.createComment("Begin choices"));  //$NON-NLS-1$
			
			Object obj = null;
			for (int i=0; i<m_choices.size(); i++)
			{
				element.appendChild(doc.createComment("Begin choice "+ i));  //$NON-NLS-1$
				obj = m_choices.get(i);
				if (obj != null && obj instanceof WSParam)
				{
					element.appendChild(((WSParam)obj).createTemplateElement(doc, bindingStyle));
				}
				element.appendChild(doc.createComment("End choice "+ i));  //$NON-NLS-1$
			}

			element.appendChild(doc.createComment("End choices"));  //$NON-NLS-1$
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
		// Unlike createTemplateElement, the choices go straight into pElement with no wrapper
		// element of their own.
		if (m_choices != null && m_choices.size() > 0)
		{
			pElement.appendChild(doc.createComment("Use one of the choices"));  //$NON-NLS-1$
			pElement.appendChild(doc.createComment("Begin choices"));  //$NON-NLS-1$
			
			Object obj = null;
			for (int i=0; i<m_choices.size(); i++)
			{
				pElement.appendChild(doc.createComment("Begin choice "+ i));  //$NON-NLS-1$
				obj = m_choices.get(i);
				if (obj != null && obj instanceof WSParam)
				{
					((WSParam)obj).addTemplateElement(doc, pElement, bindingStyle);
				}
				pElement.appendChild(doc.createComment("End choice "+ i));  //$NON-NLS-1$
			}

			pElement.appendChild(doc.createComment("End choices"));  //$NON-NLS-1$
		}
	}
	
	/**
	 * Creates a description of this object.
	 * @return the object description.
	 */
	public String
	toString()
	{
		String s = new String("******** Choice *******\n");  //$NON-NLS-1$

		s += super.toString();
		if (m_choices != null && m_choices.size() > 0)
		{
			s += "Choices : ";  //$NON-NLS-1$
			
			Object obj = null;
			for (int i=0; i<m_choices.size(); i++)
			{
				obj = m_choices.get(i);
				if (obj != null && obj instanceof WSParam)
				{
					s += "Choice["+ i+ "] - \n";  //$NON-NLS-1$ //$NON-NLS-2$
					s += ((WSParam)obj).toString();
				}
			}
		}

		s += "******** end of "+ getName()+ "\n\n";  //$NON-NLS-1$ //$NON-NLS-2$
		return s;
	}

	/**
	 * Get a list of all base type params of all the choices.
	 * @return a Vector of WSParam objects.
	 */
	protected Vector
	getFlatParamList()
	{
		Vector list = new Vector();
		Vector subList = null;

		// This lists leaves of every possible choice, not only the selected one.
		if (m_choices != null && m_choices.size() > 0)
		{
			Object obj = null;
			for (int i=0; i<m_choices.size(); i++)
			{
				obj = m_choices.elementAt(i);
				if (obj != null && obj instanceof WSParam)
				{
					subList = ((WSParam)obj).getFlatParamList();
					if (subList != null)
					{
						list.addAll(subList);
					}
				}
			}
		}
		
		return list;
	}

	/**
	 * This method is called to set the values of this WSParam and all
	 * its child objects from an XML fragment.
	 * @param node the root base node of your incoming XML fragment.
	 * This method will recursively call child elements to do the
	 * population.
	 */
	protected void
	populate(
		Node node)
	{
		if (node == null)
		{
			return;
		}
		
		NodeList childNodes = node.getChildNodes();
		Object obj = null;
		Node[] nodes = null;
		WSParam choice = null;
		
		if (m_choices != null && m_choices.size() > 0)
		{
			for (int i=0; i<m_choices.size();i++)
			{
				obj = m_choices.get(i);
				nodes = null;
				if (obj != null && obj instanceof WSParam)
				{
					// Each choice is matched against the incoming children by its name; the first
					// choice with any matching node becomes the selection.
					nodes = WSParam.findNodes(childNodes, ((WSParam)obj).getName());
					if (nodes != null && nodes.length > 0)
					{
						for (int j=0; j<nodes.length; j++)
						{
							if (nodes[j] != null)
							{
								// Every matching node re-selects and re-clones the choice, so with
								// several matches only the last node's values survive.
								setChoice(i);
								choice = getSelectedChoice();
								choice.populate(nodes[j]);
							}
						}
					}
				}
				
				// Once a choice was populated the search stops, so later choices are never tried.
				if (choice != null)
				{
					break;
				}
			}
		}
	}
	
	/**
	 * Reset all values, to remove any set attributes
	 * and leaf values.
	 */
	public void
	reset()
	{
		super.reset();
		
		if (m_children != null)
		{
			// Clearing m_children drops the current selection as well as its values.
			m_children.removeAllElements();
		}
	}
	
	/**
	 * Frees this object, including the object's 
	 * children objects.
	 */
	public void
	removeAll()
	{
		super.removeAll();
		
		if (m_choices != null && m_choices.size() > 0)
		{
			Object obj = null;
			for (int i=0; i<m_choices.size(); i++)
			{
				obj = m_choices.get(i);
				if (obj != null && obj instanceof WSParam)
				{
					((WSParam)obj).removeAll();
				}
			}

			// After this the object has no choices; addChoice will create a new list.
			m_choices.removeAllElements();
			m_choices = null;
		}
	}
}
