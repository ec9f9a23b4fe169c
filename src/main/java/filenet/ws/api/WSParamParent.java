package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  internal use to integrate group elements into the flat parameter list
 *
 */
public class WSParamParent extends WSParam
{
    /* 
     *  get current file date, revision, author information
     */
    public static String _get_FILE_DATE()
    {
        return ("$Date:   10 Sep 2008 10:03:48  $").toString();
    }
    
    public static String _get_FILE_AUTHOR()
    {
        return ("$Author:   devuser  $").toString();
    }
    
    public static String _get_FILE_REVISION()
    {
        return ("$Revision:   1.12  $").toString();
    }

    protected static Logger logger = Logger.getLogger( "filenet.ws.api" );

    private static String m_className = "WSParamParent";

    // children of this parent
    protected Vector m_children = null;

    // bean release function
    public void releaseReferences()
    {
        try
        {
            if (m_children != null)
            {
                WSParam param = null;
                Vector children = m_children;
                m_children = null;
                // Children are removed and released from the last to the first, and m_children is
                // cleared before the loop, so a re-entrant call during release finds no children
                // and cannot release any child twice.
                for (int i=children.size() - 1; i >= 0; i--)
                {
                    param = (WSParam)children.remove(i);
                    if (param != null)
                        param.releaseReferences();
                }
                param = null;
                children = null;
            }
            // The base release runs only after every child is released; any exception, from a
            // child or from the base, is swallowed and only logged at finest level.
            super.releaseReferences();
        }
        catch (Exception ex)
        {
            if (logger.isFinest())
                logger.throwing(m_className, "releaseReferences",ex);
        }
    }

    /**
    * constructor
    * @param        parent parent parameter
    */
    public WSParamParent(WSParamParent parent)
    {
        // This constructor sets only the parent link; name, namespace, type and the base-type flag
        // stay at the defaults of WSParam.
        m_parent = parent;
    }

    /**
    * constructor
    * @param        parent parent, can be null
    * @param        name parameter name
    * @param        namespace parameter namespace
    * @param        typeNSPrefix type namespace prefix
    * @param        typeName parameter type name
    */
    public WSParamParent(WSParamParent parent, String name, String namespace, String typeNSPrefix, String typeName)
    {
        super(parent, name, namespace, typeNSPrefix, typeName);
        // A parent always holds members, so it is never marked as a base type, even when the type
        // name given is a simple type.
        m_bBaseType = false;
    }

    /**
    * add a single parameter as first level children of this parent
    * @param        param parameter to add
    */
    public void addChild(WSParam param)
    {
        // The child vector is created lazily, so an empty parent keeps m_children null; every
        // reader below checks for null before use.
        if (m_children == null)
            m_children = new Vector();
        // A null argument is added as it is; readers skip null entries, but it still counts
        // towards size().
        m_children.add(param);
    }

    /**
    * add a vector of parameters as first level children of this parent;
    * entries that are not WSParam are skipped
    * 
    * @param        params parameters to add
    */
    public void addChild(Vector params)
    {
        // A null or empty vector leaves m_children as it was, even when it is still null.
        if (params != null && params.size() > 0)
        {
            if (m_children == null)
                m_children = new Vector();
            for (int i=0; i<params.size(); i++)
            {
                // Only WSParam entries are copied; other objects in the vector are dropped without
                // notice, and the caller's vector is not changed.
                if (params.get(i) != null && params.get(i) instanceof WSParam)
                    m_children.add((WSParam)params.get(i));
            }
        }
    }

    /**
    * get parent's children
    * 
    * @return       array of WSParam or null if it has no children
    */
    public WSParam[] getChildren()
    {
        // Null is returned both when no child was ever added and when the vector is empty, never
        // an empty array.
        if (m_children != null && m_children.size() > 0)
        {
            WSParam[] children = new WSParam[m_children.size()];
            // The returned array is a new array, so reordering it does not change m_children, but
            // the WSParam objects in it are shared with this parent.
            m_children.toArray((Object [])children);
            return children;
        }
        return null;
    }

    /**
    * check whether any child is an array parameter
    * 
    * @return       true if a child is a WSParamArray
    */
    public boolean isArrayParent()
    {
        // Only direct children are checked; an array nested deeper under a non-array child does
        // not make this parent an array parent.
        if (m_children != null && m_children.size() > 0)
        {
            Object obj = null;
            for (int i=0; i < m_children.size(); i++)
            {
                obj = m_children.elementAt(i);
                if (obj != null && obj instanceof WSParamArray)
                    return true;
            }
        }
        return false;
    }

    /**
    * get parent in and all its' children in string format of SOAP element for starting tag
    * <child1 xmlns='namespace'>
    *     <member xmlns=""/>
    * </child1>
    * @return   string of template
    */
    public String toXML()
    {
        String s = new String();
        s += "<" + getName();
        // The xmlns attribute is left out only when the parent shares this namespace; a top-level
        // parent (no parent) always declares its namespace.
        if (m_parent != null && m_parent.isSameNamespace(m_namespace))
            s += ">\n";
        else
            s += " xmlns='" + getNamespace() + "'>\n";
        if (m_children != null && m_children.size() > 0)
        {
            Object obj = null;
            for (int i=0; i<m_children.size(); i++)
            {
                obj = m_children.get(i);
                // Children are written in the order they were added; toXML of each child writes
                // that child's own subtree.
                if (obj != null && obj instanceof WSParam)
                    s += ((WSParam)obj).toXML();
            }
        }
        s += "</" + getName() + ">\n";
        return s;
    }

    /**
    * get parent in and all its' children in string format of SOAP element for starting tag
    * <child1 xmlns='namespace'>
    *     <member xmlns=""/>
    * </child1>
    * @return   string of template
    */
    public String toXMLTemplate()
    {
        String s = new String();
        s += "<" + getName();
        // The namespace rule here matches toXML, so the template and the value XML declare
        // namespaces in the same places.
        if (m_parent != null && m_parent.isSameNamespace(m_namespace))
            s += ">\n";
        else
            s += " xmlns='" + getNamespace() + "'>\n";
        if (m_children != null && m_children.size() > 0)
        {
            Object obj = null;
            for (int i=0; i<m_children.size(); i++)
            {
                obj = m_children.get(i);
                if (obj != null && obj instanceof WSParam)
                    s += ((WSParam)obj).toXMLTemplate();
            }
        }
        s += "</" + getName() + ">\n";
        return s;
    }

    /**
    * Get the parent and all its children in DOM element for the request.
    * Array children contribute one element per entry.
    *
    * @param		doc - document used to create the elements
    * @param		bindingStyle - document body style
    *
    * @return		DOM Element containing this parameter and its children
    */
    protected Element createElement(Document doc, int bindingStyle)
    {
        // The base element is built first and the children are appended to it in insertion order,
        // so the child order in the request matches m_children.
        Element element = super.createElement(doc, bindingStyle);
        if (m_children != null && m_children.size() > 0)
        {
            Object obj = null;
            Element[] elements = null;
            for (int i=0; i<m_children.size(); i++)
            {
                obj = m_children.get(i);
                if (obj != null && obj instanceof WSParam)
                {
                    if (obj instanceof WSParamArray)
                    {
                        // An array child gives one sibling element per entry, added straight under
                        // this element with no wrapper; e.g. an array with 3 values adds 3
                        // elements with the same name.
                        elements = ((WSParamArray)obj).createElements(doc, bindingStyle);
                        if (elements != null && elements.length > 0)
                        {
                            for (int j=0; j < elements.length; j++)
                                element.appendChild(elements[j]);
                        }
                    }
                    else
                    {
                        // Any non-array child is added as a single element, recursing into its own
                        // children when it is a parent.
                        element.appendChild(((WSParam)obj).createElement(doc, bindingStyle));
                    }
                }
            }
        }
        return element;
    }

    /**
    * get parent in and all its' children in old template format of SOAP header element for starting tag
    * 
    * @return template element with the children's template elements appended
    */
    protected Element createTemplateElement(Document doc, int bindingStyle)
    {
        // Array children are not expanded here; each child adds one template element, unlike
        // createElement.
        Element element = super.createTemplateElement(doc, bindingStyle);
        if (m_children != null && m_children.size() > 0)
        {
            Object obj = null;
            for (int i=0; i<m_children.size(); i++)
            {
                obj = m_children.get(i);
                if (obj != null && obj instanceof WSParam)
                    element.appendChild(((WSParam)obj).createTemplateElement(doc, bindingStyle));
            }
        }
        return element;
    }

    /**
    * add the parent and all its children in old template format to the given parent element;
    * a base type without children gets its encoded type name as text
    *
    * @param doc document used to create the elements
    * @param pElement element to append to
    * @param bindingStyle document body style
    */
    protected void addTemplateElement(Document doc, Element pElement, int bindingStyle)
    {
        Element element = null;
        // The base class builds the element, so the children are added to this new element and not
        // to pElement.
        element = super.createTemplateElement(doc, bindingStyle);
        if (m_children != null && m_children.size() > 0)
        {
            Object obj = null;
            for (int i=0; i<m_children.size(); i++)
            {
                obj = m_children.get(i);
                if (obj != null && obj instanceof WSParam)
                    ((WSParam)obj).addTemplateElement(doc, element, bindingStyle);
            }
        }

        // Text is added only to a base-type element that got no children from the loop; a parent
        // always has m_bBaseType false unless it was changed elsewhere.
        if (element != null && isBaseType() && 
            (element.getChildNodes() == null || element.getChildNodes().getLength() == 0))
        {
            //  annotate the xsi:type when it differs from the parent's
            if (bindingStyle == WSTemplateBase.TEMPLATE_SOAP_RPC_BINDING)
            {
                // xsi:type is set only for the RPC binding style, and only when pElement has a non-empty
                // xsi:type that differs; e.g. the parent says "xsd:string" and this type is
                // "xsd:int", so "xsd:int" is written.
                String value = null;
                if (m_typeNSPrefix != null)
                    value = m_typeNSPrefix + ":" + m_typeName;
                else
                    value = m_typeName;
                // pElement is used here without a null check, while the appends below do check for
                // null.
                String aValue = pElement.getAttribute("xsi:type");
                if (aValue != null && aValue.length() > 0 && aValue.compareTo(value) != 0)
                    element.setAttribute("xsi:type", value);
            }

            // if has no children and is BaseType and originalName specify datatype
            element.appendChild(doc.createTextNode(WSTemplateBase.encodeTypeName(getTypeName())));
            if (pElement != null)
                pElement.appendChild(element);
        }

        // This append runs on every path, including the base-type path above, which has already
        // appended the same element; DOM appendChild moves a node that is already a child, so it
        // ends up as the last child once.
        if (pElement != null && element != null)
            pElement.appendChild(element);
    }

    /**
    * get parent in string format
    * 
    * @return parent string
    */
    public String toString()
    {
        String s = new String("******** parent *******\n");
        s += super.toString();
        if (m_children != null && m_children.size() > 0)
        {
            // The count includes null and non-WSParam entries, while only WSParam entries are
            // listed, so the count can be higher than the number of children shown.
            s += "Childern count: " + m_children.size() + "\nChildren: \n";
            Object obj = null;
            for (int i=0; i<m_children.size(); i++)
            {
                obj = m_children.get(i);
                if (obj != null && obj instanceof WSParam)
                {
                    s += "Child[" + i + "] - \n";
                    s += ((WSParam)obj).toString();
                }
            }
        }
        else
        {
            s += "Childern count: 0\n";
        }
        s += "******** end of " + getName() + "\n\n";
        return s;
    }

    /**
    * get the flattened parameter list: this parent followed by its non-array descendants
    *
    * @return vector of parameters
    */
    protected Vector getFlatParamList()
    {
        Vector list = new Vector();
        Vector subList = null;
        // This parent always comes first, before its descendants, in depth-first order.
        list.add(this);
        if (m_children != null && m_children.size() > 0)
        {
            Vector children = m_children;
            Object obj = null;
            for (int i=0; i<children.size(); i++)
            {
                obj = children.elementAt(i);
                // Array children and everything under them are left out of the flat list; the list
                // holds only fields that occur once.
                if (obj != null && obj instanceof WSParam && !(obj instanceof WSParamArray))
                {
                    subList = ((WSParam)obj).getFlatParamList();
                    if (subList != null)
                        list.addAll(subList);
                }
            }
            children = null;
        }
        return list;
    }

    /**
    * Populate, ie, assign parameter values
    *
    * @param node   tree parse node
    */
    protected void populate(Node node)
    {
        // Parsing is driven by the known children, not by the XML; extra nodes in the response are
        // ignored, and a child with no matching node keeps its current value.
        if (node != null && m_children != null)
        {
            NodeList childNodes = node.getChildNodes();
            Object obj = null;
            Node nodes[] = null;
            for (int i=0; i < m_children.size(); i++)
            {
                obj = m_children.get(i);
                if (obj != null && obj instanceof WSParam)
                {
                    // Children are matched by name among the direct child nodes only.
                    nodes = WSParam.findNodes(childNodes, ((WSParam)obj).getName());
                    if (nodes != null && nodes.length > 0 && nodes[0] != null)
                    {
                        if (obj instanceof WSParamArray)
                        {
                            // An array child is populated once for each matching node, in document
                            // order, so it gets one entry per occurrence.
                            for (int j=0; j < nodes.length; j++)
                                ((WSParam)obj).populate(nodes[j]);
                        }
                        else if (nodes[0] != null)
                        {
                            ((WSParam)obj).populate(nodes[0]);
                        }
                    }
                }
            }
        }
    }

    /**
    * reset parameter
    */
    protected void reset()
    {
        // Only the children are reset; this parent holds no value of its own here.
        if (m_children != null && m_children.size() > 0)
        {
            Object obj = null;
            for (int i=0; i < m_children.size(); i++)
            {
                obj = m_children.get(i);
                if (obj != null && obj instanceof WSParam)
                    ((WSParam)obj).reset();
            }
        }
    }

    /**
    * remove all children
    */
    protected void removeAll()
    {
        if (m_children != null && m_children.size() > 0)
        {
            Object obj = null;
            for (int i=0; i < m_children.size(); i++)
            {
                obj = m_children.get(i);
                if (obj != null && obj instanceof WSParam)
                    ((WSParam)obj).removeAll();
            }
            // Every child is cleared recursively before the vector is emptied and set to null, so
            // the parent ends up in the same state as one that never had children.
            m_children.removeAllElements();
            m_children = null;
        }
    }

    /**
    * clone this parameter
    */
    protected WSParam clone(WSParamParent parent)
    {
        // The clone gets its own children vector, filled by copyTo, so adding to or removing from
        // the clone leaves this parent's list unchanged.
        WSParamParent clone = new WSParamParent(parent, getName(), getNamespace(), getTypeNamespacePrefix(), getTypeName());
        copyTo(clone);
        clone.m_parent = parent;
        return clone;
    }

    /**
    * copy to
    */
    protected void copyTo(WSParamParent to)
    {
        super.copyTo(to);
        if (m_children != null)
        {
            Object obj = null;
            WSParam param = null;
            for (int i = 0; i < m_children.size(); i++)
            {
                obj = m_children.elementAt(i);
                if (obj != null && obj instanceof WSParam)
                    to.addChild(((WSParam)obj).clone(to));
            }
        }
    }
}
