/*
 * Models a parameter that holds one of several alternatives. m_choices lists the candidate
 * parameters, and selecting one clones it into m_children as the single selected child. addChild
 * does nothing, so the selection changes only through setChoice, which first resets any previous
 * selection. When parsing, populate picks the first alternative whose name appears among the
 * node's children, then selects and fills it. Template output lists every alternative between
 * marker comments and hides the current selection, and clone copies each alternative under the new
 * choice.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the base class for derived choice classes.
 * 
 * @version $Revision: 1.5 $
 */
public class WSParamChoice extends WSParamParent 
{
	public static String _get_FILE_DATE() { return "$Date:   10 Sep 2008 10:00:22  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   jdoe  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.5  $"; }

	/**
	 * Used only to log exceptions that releaseReferences swallows, and only at finest level.
	 */
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
	private static String m_className = "WSParamChoice";

	/***************************************************************************
    * Object references and values.
    **************************************************************************/
	protected Vector m_choices = null;
    
    @Override
    public void releaseReferences()
    {
    	String methodName = "releaseReferences";

    	try 
    	{
    		// The list is detached first, then each alternative is removed and released from the
    		// end backwards.
    		if (m_choices != null)
    	    {
    			WSParam param = null;
    	        Vector choices = null;
    			choices = m_choices;
    			
    			m_choices = null;
    			
    			for (int i=choices.size()-1; i>=0; --i)
    			{
    				param = (WSParam)choices.remove(i);
    				if (param != null)
    					param.releaseReferences();
    			}
    			choices = null;
    			param = null;
    	    }

			super.releaseReferences();
		} 
    	catch (Exception e) 
    	{
    		// Failures are swallowed so that release always returns.
    		if (logger.isFinest())
    			logger.throwing(m_className, methodName, e);
		}
    }
	
	public WSParamChoice(
		WSParamParent parent,
		String name,
		String namespace,
		String typeNSPrefix,
		String typeName )
	{
		super(parent, name, namespace, typeNSPrefix, typeName);
		m_bBaseType = false;
	}

	/**
	 * Creates the list even when param is null; a null param itself is ignored.
	 */
	public void addChoice(WSParam param)
	{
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
	 * Entries that are null or not WSParam are skipped. An empty or null Vector leaves m_choices
	 * untouched.
	 */
	public void addChoice(Vector params)
	{
		if (params != null && params.size() > 0)
		{
			if (m_choices == null)
			{
				m_choices = new Vector();
			}
			for (int i = 0; i < params.size(); i++)
			{
				if (params.get(i) != null && params.get(i) instanceof WSParam)
				{
					m_choices.add((WSParam)params.get(i));
				}		
			}
		}
	}

	/**
	 * Null when there are no alternatives; otherwise a new array holding the same objects.
	 */
	public WSParam[] getChoices()
	{
		if (m_choices != null && m_choices.size() > 0)
		{
			WSParam[] choices = new WSParam[m_choices.size()];
			m_choices.toArray(choices);
			return choices;
		}
		else
			return null;
	}
	
	/**
	 * Selection goes only through setChoice, so direct children are ignored.
	 */
	@Override
	public void addChild(WSParam param)
	{
		// Do nothing. Must add choices instead.
	}
	
	/**
	 * Resets the selection, then stores a clone of alternative index with this choice as parent,
	 * so editing the selection never changes the entry in m_choices. An out-of-range index or a
	 * missing list returns false and keeps the current selection.
	 */
	public boolean setChoice(int index)
	{
		if (m_choices != null && index >= 0 && index < m_choices.size())
		{
			Object obj = m_choices.get(index);
			if (obj != null && obj instanceof WSParam)
			{
				reset();
				m_children = new Vector();
				m_children.add(((WSParam)obj).clone(this));
				return true;
			}
		}
		return false;
	}
	
	public WSParam getSelectedChoice()
	{
		// The selection is always the first child, since setChoice stores exactly one.
		if (m_children != null && m_children.size() > 0)
		{
			Object obj = m_children.get(0);
			if (obj != null && obj instanceof WSParam)
				return (WSParam)obj;
		}
		return null;	
	}
	
    protected void copyTo(WSParamChoice to)
    {
    	super.copyTo(to);
    	// Alternatives are added after any the target already holds; a target fresh from the
    	// constructor holds none.
    	if (m_choices != null)
    	{
    		Object obj = null;
    		WSParam param = null;
    		for(int i = 0; i < m_choices.size(); i++)
    		{
    			obj = m_choices.elementAt(i);
    			if (obj != null && obj instanceof WSParam)
    			{
    				// Choices are cloned with the target copy as parent.
    				to.addChoice(((WSParam)obj).clone(to));
    			}
    		}
    	}
    }
    
    @Override
    protected WSParam clone(WSParamParent parent)
    {
    	WSParamChoice clone = new WSParamChoice(parent, getName(), getNamespace(), getTypeNamespacePrefix(), getTypeName());
    	
    	copyTo(clone);
    	clone.m_parent = parent;
    	
		return clone;
    }
    
    @Override
    public String toXML()
    {
    	return super.toXML();
    }

    @Override
    public String toXMLTemplate()
    {
     	String s = new String();
    	
    	s += "<" + getName();
    	// An xmlns attribute is written only when there is no parent or the parent's namespace
    	// differs.
    	if (m_parent != null && m_parent.isSameNamespace(m_namespace))
    	{
    		s += ">\n";
    	}
    	else
    	{
    		s += " xmlns='" + getNamespace() + "'>\n";
    	}

    	if (m_choices != null && m_choices.size() > 0)
    	{
    		s += "<!--Use one of the choices-->\n";
    		s += "<!--Begine choices-->\n";
    		Object obj = null;
    		
    		// Each alternative is numbered from 0 and wrapped in begin and end comments.
    		for (int i = 0; i < m_choices.size(); i++)
    		{
        		s += "\n<!--Begin choice " + i + "-->\n";
    			obj = m_choices.get(i);
    			if (obj != null && obj instanceof WSParam)
    			{
    				s += ((WSParam)obj).toXMLTemplate();
    			}
        		s += "<!--End choice " + i + "-->\n";
    		}
    		s += "<!--End choices-->\n";
    	}
    	
    	s += "</" + getName() + ">\n";
    	
    	return s;
    }

    @Override
    protected Element createTemplateElement(Document doc, int bindingStyle)
	{
    	// Hiding the selection means the element is built from the alternatives only.
    	Vector children = m_children;
    	m_children = null;

    	Element element = super.createTemplateElement(doc, bindingStyle);
    	
    	if (m_choices != null && m_choices.size() > 0)
    	{
    		element.appendChild(doc.createComment("Use one of the choices"));
    		element.appendChild(doc.createComment("Begin choice"));
    		
    		Object obj = null;
    		
    		for (int i = 0; i < m_choices.size(); i++)
    		{
    	    	element.appendChild(doc.createComment("Begin choice " + i ));
    			obj = m_choices.get(i);
    			if (obj != null && obj instanceof WSParam)
    			{
    				element.appendChild(((WSParam)obj).createTemplateElement(doc, bindingStyle));
    			}
    	    	element.appendChild(doc.createComment("End choice " + i ));
    		}
    		
	    	element.appendChild(doc.createComment("End choice"));
    	}

    	m_children = children;

		return element;
	}

    @Override
    protected void addTemplateElement(Document doc, Element pElement, int bindingStyle)
	{
		// The element is created with the selection hidden; each alternative then adds its
		// template into it.
		Vector children = m_children;
		m_children = null;
		Element element = super.createTemplateElement(doc, bindingStyle);
		m_children = children;

		if (m_choices != null && m_choices.size() > 0)
		{
	    	element.appendChild(doc.createComment("Use one of the choices"));
	    	element.appendChild(doc.createComment("Begin choices"));
	
			Object obj = null;
			
			
			for (int i = 0; i < m_choices.size(); i++)
			{
		    	element.appendChild(doc.createComment("Begin choice " + i ));
				obj = m_choices.get(i);
				if (obj != null && obj instanceof WSParam)
				{
					((WSParam)obj).addTemplateElement(doc, element, bindingStyle);
				}
		    	element.appendChild(doc.createComment("End choice " + i ));
			}
		}
		
    	// This marker is added even when there are no alternatives.
    	element.appendChild(doc.createComment("End choices"));
    	
    	// With a null pElement, the built element is discarded.
    	if (pElement != null)
    		pElement.appendChild(element);
	}

  	@Override
  	public String toString()
    {
		String s = new String("******** Choice *******\n");
		
		s += super.toString();
		
    	// Lists the alternatives, not the current selection.
    	if (m_choices != null && m_choices.size() > 0)
    	{
    		s += "Choices : ";
    		Object obj = null;
    		
    		for (int i = 0; i < m_choices.size(); i++)
    		{
    			obj = m_choices.get(i);
    			if (obj != null && obj instanceof WSParam)
    			{
        			s += "Choice[" + i + "] - \n";
    				s += ((WSParam)obj).toString();
    			}
    		}
    	}
    	
    	s += "******** end of " + getName() + "\n\n";
    	return s;
    }
     
  	@Override
  	protected Vector getFlatParamList()
    {
    	Vector list = new Vector();
    	Vector subList = null;
    	
    	// Lists the choice itself, then each alternative's flattened list; the selected clone is
    	// not included.
    	list.add(this);
    	
    	if (m_choices != null && m_choices.size() > 0)
    	{
    		Object obj = null;
    		
    		for (int i = 0; i < m_choices.size(); i++)
    		{
    			obj = m_choices.elementAt(i);
    			if (obj != null && obj instanceof WSParam)
    			{
    				subList = ((WSParam)obj).getFlatParamList();
    				if (subList != null)
    					list.addAll(subList);
    			}
    		}
    	}
    	
    	return list;
    }
  	
    @Override
    protected void populate(Node node)
    {
    	if (node != null)
    	{
    		NodeList childNodes = node.getChildNodes();
    		Object obj = null;
    		Node[] nodes = null;
    		WSParam choice = null;
    		
    		if (m_choices != null && m_choices.size() > 0)
    		{
    			// Search for a match in all the choices
    			
    			for (int i = 0; i < m_choices.size(); i++)
    			{
    				obj = m_choices.get(i);
    				nodes = null;
    				if (obj != null && obj instanceof WSParam)
    				{
    			    	// findNodes collects the child nodes named like alternative i.
    			    	nodes = WSParam.findNodes(childNodes, ((WSParam)obj).getName());
    			    	
    			    	if (nodes != null && nodes.length > 0)
    			    	{
    			    		for (int j = 0; j < nodes.length; j++)
    			    		{
    			    			if (nodes[j] != null)
    			    			{
    			    				// Every match calls setChoice again, which resets and clones
    			    				// anew, so with several matches only the last one's data
    			    				// remains.
    			    				setChoice(i);
    			    				choice = getSelectedChoice();
    			    				choice.populate(nodes[j]);
    			    			}
    			    		}
    			    	}
    				}
    				// Stops at the first alternative with a match: with alternatives A and B and a
    				// child named B, A finds nothing, and B is selected and filled.
    				if (choice != null)
    					break;
    			}
    		}
    	}
    }
    
    @Override
    public boolean isChoice() {return true;}
    
    @Override
    public void reset()
    {
    	// Clears only the selection; the alternatives in m_choices are kept.
    	super.reset();
    	
    	if (m_children != null)
    	{
    		m_children.removeAllElements();
    	}
    }
    
    @Override
    public void removeAll()
    {
    	super.removeAll();
    	
    	// Passes the call on to each alternative, then drops the list entirely.
    	if (m_choices != null && m_choices.size() > 0)
    	{
    		Object obj = null;
    		for (int i=0; i < m_choices.size(); i++)
    		{
    			obj = m_choices.get(i);
    			if (obj != null && obj instanceof WSParam)
    			{
    				((WSParam)obj).removeAll();
    			}
    		}
    		m_choices.removeAllElements();
    		m_choices = null;
    	}
    }
}
