/*
 * Models a parameter whose value repeats. A sample element is the prototype, and m_children holds
 * the real elements, each a clone of that sample. m_length counts the slots in use, and
 * setArrayLength, insertArrayElementAt and removeArrayElementAt keep it inside the m_min..m_max
 * bounds parsed from the occurrence strings. Empty slots are filled lazily by getArrayElement.
 * Template output, whether DOM or string, is built from the sample alone, while toXML and
 * createElements serialize the real elements. Each populate call with a matching node appends one
 * element, so elements accumulate across calls.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This is the base class for derived array classes.
 * 
 * @version $Revision: 1.13 $
 */
public class WSParamArray extends WSParamParent 
{
	public static String _get_FILE_DATE() { return "$Date:   10 Sep 2008 10:00:26  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   jdoe  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.13  $"; }
	
	/**
	 * Shared by all instances; here it only records exceptions that releaseReferences swallows,
	 * and only at finest level.
	 */
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
	private static String m_className = "WSParamArray";
	
	/***************************************************************************
    * Object references and values.
    **************************************************************************/
	protected WSParam m_sampleArrayElement = null;
	/**
	 * Raw occurrence strings as passed to the constructor, kept for template comments and for
	 * building clones; m_min and m_max hold their parsed values.
	 */
	protected String m_minOccurs = null;
	protected String m_maxOccurs = null;
	protected int m_min = 0;
	/**
	 * A max string that does not parse as an int, "unbounded" for example, leaves this at
	 * Integer.MAX_VALUE, so the array has no upper limit.
	 */
	protected int m_max = Integer.MAX_VALUE;
	/**
	 * Number of elements in use; each resizing method in this class updates it to match the size
	 * of m_children.
	 */
	protected int m_length = 0;
    
    @Override
    public void releaseReferences()
    {
    	String methodName = "releaseReferences";

    	try 
    	{
        	// The field is cleared before the sample is released, so this array no longer refers
        	// to it even if the sample's release throws.
        	if (m_sampleArrayElement != null)
        	{
        		WSParam sampleArrayElement = m_sampleArrayElement;
        		m_sampleArrayElement = null;
                sampleArrayElement.releaseReferences();
                sampleArrayElement = null;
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
	
	/**
	 * For example, min "2" and max "x" give m_min 2 and m_max Integer.MAX_VALUE. A null string
	 * also throws NumberFormatException and falls back to the default.
	 */
	public WSParamArray(
		WSParamParent parent,
		String name,
		String namespace,
		String typeNSPrefix,
		String typeName,
		WSParam sampleArrayElement,
		String min,
		String max )
	{
		super(parent, name, namespace, typeNSPrefix, typeName);
		m_bBaseType = false;
		
		m_minOccurs = min;
		m_maxOccurs = max;
		
		try {m_min = Integer.parseInt(min);} catch(NumberFormatException e) {m_min = 0;}
		try {m_max = Integer.parseInt(max);} catch(NumberFormatException e) {m_max = Integer.MAX_VALUE;}
		
		// Must come after the parsing above, because setSampleElement pre-sizes the array to m_min
		// and setArrayLength clamps to both bounds.
		setSampleElement(sampleArrayElement);
	}

    /**
     * Grows by one through setArrayLength and returns the last slot. At m_max the length is
     * clamped, so the existing last element is returned instead of a new one. If m_max is 0, index
     * -1 gives null.
     */
    public WSParam addArrayElement()
    {
    	setArrayLength(m_length + 1);
    	return getArrayElement(m_length-1);
    }	

    @Override
    protected void addTemplateElement(Document doc, Element pElement, int bindingStyle)
    {
    	Element elt = pElement;
    	// Under RPC style, when the parent has more than one child, the array gets its own wrapper
    	// element named after itself; otherwise its content goes straight into pElement.
    	WSParam parent = getParent();
    	WSParam[] siblings = null;
    	if (parent != null && parent instanceof WSParamParent)
    		siblings = ((WSParamParent)parent).getChildren();
    	
    	if (isRPC() && siblings != null && siblings.length > 1)
    	{
    		elt = doc.createElement(getName());
    	}
    	
    	// The RPC binding style adds a SOAP-encoding arrayType attribute such as "ns:Item[]" built from
    	// the sample's type.
    	if (bindingStyle == WSTemplateBase.TEMPLATE_SOAP_RPC_BINDING)
    	{
    		// getSampleElement creates a leaf sample on demand, so this works even when no sample
    		// was supplied.
    		String name = getSampleElement().getTypeName();
    		String prefix = getSampleElement().getTypeNamespacePrefix();

    		if (name != null & prefix != null)
    		{ 
    			elt.setAttribute("soapenc:arrayType", prefix + ":" + name + "[]");
    		}
    	}
    	
    	String s = getName() + " is an array of " + m_minOccurs + " to " + m_maxOccurs + " element(s)";
    	elt.appendChild(doc.createComment(s));
    	
    	s = "Start of an array element";
    	elt.appendChild(doc.createComment(s));
    	
    	// Exactly one sample element is written, whatever the current length.
    	getSampleElement().addTemplateElement(doc, elt, bindingStyle);

    	s = "End of an array element";
    	elt.appendChild(doc.createComment(s));
    	
    	// The wrapper is attached only after it has been filled.
    	if (elt != pElement)
    	{
    		pElement.appendChild(elt);
    	}    	
    }
    
	/**
	 * Builds one DOM element for each non-null WSParam child, in order, and returns null rather
	 * than an empty array when there are none.
	 */
	protected Element[] createElements(Document doc, int bindingStyle)
	{
    	Element[] elements = null;
    	Vector v = null;
    	Object obj = null;
 
    	if (m_children != null && m_children.size() > 0)
    	{
    		v = new Vector();
    		
    		for (int i = 0; i < m_children.size(); i++)
    		{
    			obj = m_children.get(i);
    			if (obj != null && obj instanceof WSParam)
    			{
    				v.add(((WSParam)obj).createElement(doc, bindingStyle));
    			}
    		}
    	}

    	if (v != null && v.size() > 0)
    	{
    		elements = new Element[v.size()];
    		v.toArray(elements);
    		v.clear();
    	}

    	return elements;
	}
	
    @Override
    protected boolean isSameNamespace(String namespace)
    {
    	// Delegating to the parent makes namespace checks for the array's contents compare against
    	// the enclosing element's namespace.
    	if (m_parent != null)
    	{
    		return m_parent.isSameNamespace(namespace);
    	}
    	else 
    	{
    		return super.isSameNamespace(namespace);
    	}
    }
	
    @Override
    protected Element createTemplateElement(Document doc, int bindingStyle)
	{
    	Element element = null;
    	
    	// Hide the current children so the template is built from the sample element only
    	Vector children = m_children;
    	m_children = null;
    	
    	element = super.createTemplateElement(doc, bindingStyle);

    	String s = getName() + " is an array of " + m_minOccurs + " to " + m_maxOccurs + " element(s)";
    	element.appendChild(doc.createComment(s));
    	
    	s = "Start of an array element";
    	element.appendChild(doc.createComment(s));
    	
    	element.appendChild(getSampleElement().createTemplateElement(doc, bindingStyle));

    	s = "End of an array element";
    	element.appendChild(doc.createComment(s));

    	// Puts back the real elements hidden above, so building a template leaves the array's
    	// content unchanged.
    	m_children = children;
		return element;
	}

    public WSParam[] getArray()
    {
    	// Returns null when empty. Otherwise the elements are copied into a new array, so
    	// reordering the result does not reorder the parameter; the element objects themselves are
    	// shared.
    	if (m_children != null && m_children.size() > 0)
    	{
    		WSParam[] array = new WSParam[m_children.size()];
    		m_children.toArray(array);
    		
    		return array;
    	}
    	
    	return null;
    }
    
    public WSParam getArrayElement(int index)
    {
    	// The index is checked against m_length. A null slot is filled with a fresh clone of the
    	// sample and stored, so any valid index yields a non-null element.
    	if (m_children != null && index >= 0 && index < m_length)
    	{
    		Object obj = m_children.get(index);
    		
    		if (obj != null && obj instanceof WSParam)
    			return (WSParam)obj;
    		
    		WSParam element = newArrayElement();
    		
    		m_children.set(index, element);
    		
    		return element;
    	}
    	
    	return null;
    }
    
    public int getArrayLength()
    {
    	return m_length;
    }
    
    public WSParam insertArrayElementAt(int index)
    {
    	// index == m_length appends at the end. The call returns null once m_length reaches m_max.
    	// It expects m_children to exist already, as created by setArrayLength or setArray.
    	if (index >=0 && index <= m_length && m_length < m_max)
    	{
    		WSParam element = newArrayElement();
    		m_children.insertElementAt(element, index);
    		m_length++;
    		
    		return element;
    	}
    	
    	return null;
    }
    
    @Override
    public boolean isArray()
    {
    	return true;
    }

    public void moveDown(int index)
    {
    	// Swaps with the next element by removing and reinserting; the last index and invalid
    	// indexes do nothing, and the length is unchanged.
    	if (index >= 0 && index < m_length - 1)
    	{
    		Object obj = m_children.remove(index);
    		m_children.insertElementAt(obj, index+1);
    	}
    }

    public void moveUp(int index)
    {
    	// Swaps with the previous element; index 0 does nothing.
    	if (index > 0 && index < m_length)
    	{
    		Object obj = m_children.remove(index);
    		m_children.insertElementAt(obj, index-1);
    	}
    }

    @Override
    protected void populate(Node node)
    {
    	if (node != null)
    	{
    		Object obj = null;
    		
    		if (m_sampleArrayElement != null)
    		{
    			// The sample should already be the desired type
    	    	
    			String nodeName = node.getNodeName();
    			nodeName = node.getNodeName();

    			// Only a node whose name equals the array's name counts. Each one appends a new
    			// element and fills it, so with m_min 1, the first match makes the length 2. At
    			// m_max the length is clamped, and the existing last element is filled again.
    			if (VWStringUtils.compare(nodeName, getName()) == 0)
    			{
    				setArrayLength(getArrayLength() + 1);
    				WSParam arrayElement = getArrayElement(getArrayLength()-1);
    				arrayElement.populate(node);
    			}
    		}
    	}
    }
    
    @Override
    protected void removeAll()
    {
    	// Afterwards the sample is gone, and getSampleElement would create a plain leaf from the
    	// type name.
    	super.removeAll();
    	
    	if (m_sampleArrayElement != null)
    	{
    		m_sampleArrayElement.removeAll();
    	}
    	
    	m_sampleArrayElement = null;
    	m_minOccurs = null;
    	m_maxOccurs = null;
    }
    
    protected WSParam removeArrayElementAt(int index)
    {
    	// Returns null if removal would go below m_min; for example, with m_min 1 and one element,
    	// nothing is removed.
    	if (index >=0 && index < m_length && m_length > m_min)
    	{
    		m_length--;
    		return (WSParam)m_children.remove(index);
    	}
    	else
    		return null;
    }
    
    @Override
    protected void reset()
    {
    	// Empties the array to length 0 even when m_min is higher; setArrayLength restores the
    	// minimum.
    	super.reset();
    	
    	if (m_children != null)
    	{
    		m_children.removeAllElements();
    	}
    	m_length = 0;
    }

    /**
     * Sets the number of elements in an array.
     */
    public void setArrayLength(int length)
    {
    	if (m_children == null)
    	{
    		m_children = new Vector();
    	}
    	
    	// Clamped to the bounds: with min 1 and max 3, a request for 5 gives 3 and a request for 0
    	// gives 1.
    	if (length < m_min)
    		length = m_min;
    	if (length > m_max)
    		length = m_max;
    	
    	// setSize drops trailing elements when shrinking and pads with nulls when growing.
    	m_children.setSize(length);
    	
    	// Only the new slots past the old length get fresh clones; existing elements are kept as
    	// they are.
    	if (m_length < length)
    	{
    		for (int i = m_length; i < length; i++)
    		{
    			m_children.setElementAt(newArrayElement(), i);
    		}
    	}
    	
    	m_length = length;
    }
    
    @Override
    public String toString()
    {
    	String s = new String("******** array *******\n");
		
		s += super.toString();

		s += "Sample array elements\n";
		
		// Prints the sample rather than the current elements.
		s += getSampleElement().toString();

		s += "End of Sample array elements\n";
		
    	s += "******** end of array " + getName() + "\n\n";
    	return s;
    }

    @Override
    public String toXML()
    {
    	String s = new String();
    	
    	// Concatenates each element's XML with no wrapper of the array's own.
    	if (m_children != null && m_children.size() > 0)
    	{
    		Object obj = null;
    		
    		for (int i = 0; i < m_children.size(); i++)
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

    	s += "<!--" + getName() + " is an array of " + m_minOccurs + " to " + m_maxOccurs + " element(s)-->\n";
    	
    	s += "<!--Start of an array element-->\n";
		
		s += getSampleElement().toXMLTemplate();
		
    	s += "<!--End of an array element-->\n";
		
    	s += "</" + getName() + ">\n";
    	
    	return s;
    }

    @Override
    protected WSParam clone(WSParamParent parent)
    {
    	// The same sample object is passed, not a copy, and setSampleElement then makes the clone
    	// its parent and pre-sizes the clone to m_min.
    	WSParamArray clone = new WSParamArray(parent, getName(), getNamespace(), getTypeNamespacePrefix(), getTypeName(), m_sampleArrayElement, m_minOccurs, m_maxOccurs);
    	
    	copyTo(clone);
    	// The parent is set again after copyTo.
    	clone.m_parent = parent;
    	
		return clone;
    }
    
    protected void copyTo(WSParamArray to)
    {
    	super.copyTo(to);
    }
    
    @Override
    protected Vector getFlatParamList()
    {
    	// Lists the array and then the sample's flattened parameters; the current elements are not
    	// included.
    	Vector list = new Vector();
    	Vector subList = null;
    	
    	// Add myself first.
    	list.add(this);
    	
    	// Add the sample array element parameter.
    	subList = getSampleElement().getFlatParamList();
    	if (subList != null)
    		list.addAll(subList);
    	
    	return list;
    }
    
    protected WSParam newArrayElement()
    {
    	// New elements are clones of the sample, given the array's own parent as their parent.
    	return getSampleElement().clone(m_parent);
    }
    
    protected void setArray(WSParam[] array)
    {
    	// Replaces all content. A null entry becomes a fresh clone, m_min and m_max are not
    	// applied, and a null array gives length 0.
    	if (m_children != null)
    	{
    		m_children.removeAllElements();
    	}
    	else	
    	{
    		m_children = new Vector();
    	}
    	if (array != null)
    	{
    		for (int i = 0; i < array.length; i++)
    		{
    			if (array[i] != null)
    				m_children.add(array[i]);
    			else
    				m_children.add(newArrayElement());
    		}
    	}
		m_length = (array != null) ? array.length : 0;
    }

    protected void setArray(Vector array)
    {
    	// Same as the array overload; entries are added without a type check.
    	if (m_children != null)
    	{
    		m_children.removeAllElements();
    	}
    	else	
    	{
    		m_children = new Vector();
    	}
    	if (array != null)
    	{
    		for (int i = 0; i < array.size(); i++)
    		{
    			if (array.get(i) != null)
    				m_children.add(array.get(i));
    			else
    				m_children.add(newArrayElement());
    		}
    	}
    	m_length = (array != null) ? array.size() : 0;
    }

    protected WSParam getSampleElement()
    {
    	// When no sample exists, a leaf is created from the type name cut at the first "[", so
    	// "Item[]" gives "Item"; a null type name stays null.
    	if (m_sampleArrayElement == null)
    	{
    		String typeName = null;
    		
    		if (m_typeName != null)
    		{
	    		int index = m_typeName.indexOf("[");
	    		if (index != -1)
	    		{
	    			typeName = m_typeName.substring(0, index);
	    		}
	    		else
	    		{
	    			typeName = m_typeName;
	    		}
    		}    		
    		m_sampleArrayElement = new WSParamLeaf(this, getName(), getNamespace(), getTypeNamespacePrefix(), typeName);
    	}
    	
    	return m_sampleArrayElement;
    }

    private void setSampleElement(WSParam sampleArrayElement)
    {
    	// A null sample leaves the array without pre-created elements.
    	m_sampleArrayElement = sampleArrayElement;
    	
    	if (m_sampleArrayElement != null)
    	{
    		m_sampleArrayElement.m_parent = this;
    		
    		// Pre-creates the minimum number of elements, cloned from this sample.
    		if (m_min > 0)
    		{
    			setArrayLength(m_min);
    		}
			m_sampleArrayElement.setArrayElement(true);
    	}
    }
    
    // --- Documented public methods ------------------------------------------

    public String getArrayElementName()
    {
    	// Null when there is no sample; unlike the type getters below, there is no fallback to the
    	// array's own values.
    	if (m_sampleArrayElement != null)
    		return m_sampleArrayElement.getName();
    	else
    		return null;
    }

    public String getArrayElementNamespace()
    {
    	if (m_sampleArrayElement != null)
    		return m_sampleArrayElement.getNamespace();
    	else
    		return null;
    }
    
    public int getArrayElementType()
    {
    	// Without a sample, this falls back to the array's own type.
    	if (m_sampleArrayElement != null)
    		return m_sampleArrayElement.getType();
    	else
    		return getType();
    }

    public String getArrayElementTypeName()
    {
    	if (m_sampleArrayElement != null)
    		return m_sampleArrayElement.getTypeName();
    	else
    		return getTypeName();
    }

    public String getArrayElementAttribute()
    {
    	if (m_sampleArrayElement != null)
    		return m_sampleArrayElement.getAttribute();
    	else
    		return getAttribute();
    }

}
