package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.DefinedElement;
import org.apache.axis.wsdl.symbolTable.Element;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.symbolTable.Utils;

/**
 *	WSPart - get the abstraction of javax.wsdl.Part
 */
public class WSPart
{
    /* 
     *  get current file date, revision, author information
     */
    public static String _get_FILE_DATE()
    {
        return ("$Date:   10 Sep 2008 10:00:24  $").toString();
    }
    
    public static String _get_FILE_AUTHOR()
    {
        return ("$Author:   devuser  $").toString();
    }
    
    public static String _get_FILE_REVISION()
    {
        return ("$Revision:   1.16  $").toString();
    }

    protected static Logger logger = Logger.getLogger( "filenet.ws.api" );

    private static String m_className = "WSPart";

    // definition
    private WSDefinition m_definition = null;

    // javax.wsdl.Part
    private Part m_part = null;

    // element, if it is element, defaulted to null[otherwise it is a type which should have its parent]
    private WSDefinedElement m_element = null;

    // type and its chain of referenced types
    private IWSTypeEntry m_references[] = null;

    // max occurs, set when it is a collection
    private String m_maxOccurs = null;

    // min occurs, set when it is a collection
    private String m_minOccurs = null;

    // this is a rpc part
    private boolean m_isRPCPart = false;

    // bean release function
    public void releaseReferences()
    {
        try
        {
            m_definition = null;
            m_part = null;
            if (m_element != null)
            {
                WSDefinedElement element = m_element;
                m_element = null;
                element.releaseReferences();
                element = null;
            }
            if (m_references != null)
            {
                IWSTypeEntry typeEntry = null;
                IWSTypeEntry references[] = m_references;
                for (int i=0; i < references.length; i++)
                {
                    if (references[i] != null)
                    {
                        typeEntry = references[i];
                        references[i] = null;
                        typeEntry.releaseReferences();
                    }
                }
                m_references = null;
                typeEntry = null;
            }
            m_maxOccurs = null;
            m_minOccurs = null;
        }
        catch (Exception ex)
        {
            if (logger.isFinest())
                logger.throwing(m_className, "releaseReferences",ex);
        }
    }

    /**
    * constructor
    *
    * @param definition definition module interface - WSDefinition
    * @param part Part
    */
    public WSPart(WSDefinition definition, Part part)
    {
        m_definition = definition;
        m_part = part;
        // part must not be null: it is used here before any check, so a null part throws at once.
        part.getName();
        QName name = part.getElementName();
        // A part with no element name is taken to be an RPC part described by a type; the name is
        // reused below for the type lookup.
        m_isRPCPart = (name == null);
        Vector references = null;
        if (m_definition != null)
        {
            if (name != null)
            {
                Element e = m_definition.getElement(name);
                if (e != null && e instanceof DefinedElement)
                    m_element = m_definition.getDefinedElement((DefinedElement)e);
            }
            else
            {
                references = new Vector();
                name = part.getTypeName();
                WSType type = m_definition.getType(name);
                // type is used without a null check, so a type name that the definition does not
                // know throws here.
                TypeEntry refTypeEntry = type.getType();
                references.add(type);
                // The chain of referenced types is followed until getRefType returns null, so
                // m_references holds the declared type first and the last type in the chain at the
                // end.
                while (refTypeEntry != null)
                {
                    refTypeEntry = refTypeEntry.getRefType();
                    if (refTypeEntry != null)
                        references.add(m_definition.getTypeEntry(refTypeEntry));
                }
                if (references != null && references.size() > 0)
                {
                    m_references = new IWSTypeEntry[references.size()];
                    references.toArray((Object [])m_references);
                    references.removeAllElements();
                }
            }
        }
    }

    /**
    * get the name of the part
    * if there is no element, then it is the part name
    * if there is element, then return the element name
    *
    * @return part or element name
    */
    public String getName()
    {
        // An element part returns the element name; a type part returns the part name, and only
        // when its reference chain was built, otherwise null.
        if (m_element != null)
            return m_element.getName();
        else
        {
            if (m_references != null && m_references.length > 0)
                return m_part.getName();
        }
        return null;
    }

    /**
    * access to Part object
    *
    * @return Part object
    */
    public Part getPart()
    {
        return m_part;
    }

    /**
    * get the name of the part object
    *
    * @return object name
    */
    public String getPartName()
    {
        return m_part.getName();
    }

    /**
    * this part is collection or not?
    * @return true if it is a collection
    */
    public boolean isCollection()
    {
        WSType type = null;
        WSDefinedElement elt = null;
        boolean bCollection = false;
        // The first match in the chain wins, checked from the declared type outward; a collection
        // type returns true without setting the occurs values.
        if (m_references != null && m_references.length > 0)
        {
            for (int i=0; i < m_references.length; i++)
            {
                if (m_references[i] != null)
                {
                    if (m_references[i] instanceof WSType)
                    {
                        type = (WSType)m_references[i];
                        if (type.isCollectionType())
                            return true;
                        else
                        {
                            String dimString = null;
                            dimString = type.getType().getDimensions();
                            // Only a dimension string of exactly "[]" counts; a missing maxOccurs
                            // becomes "unbounded" and a missing minOccurs becomes "1".
                            if (dimString != null && dimString.compareTo("[]") == 0)
                            {
                                m_maxOccurs = Utils.getAttribute(type.getType().getNode(), "maxOccurs");
                                m_minOccurs = Utils.getAttribute(type.getType().getNode(), "minOccurs");
                                if (m_maxOccurs == null)
                                    m_maxOccurs = "unbounded";
                                if (m_minOccurs == null)
                                    m_minOccurs = "1";
                                return true;
                            }
                        }
                    }
                    else if (m_references[i] instanceof WSDefinedElement)
                    {
                        elt = (WSDefinedElement)m_references[i];
                        if (elt.isCollectionElement())
                        {
                            m_maxOccurs = Utils.getAttribute(elt.getDefinedElement().getNode(), "maxOccurs");
                            m_minOccurs = Utils.getAttribute(elt.getDefinedElement().getNode(), "minOccurs");
                            // For a collection element the defaults differ from the type case: a
                            // missing maxOccurs becomes "1", not "unbounded".
                            if (m_maxOccurs == null)
                                m_maxOccurs = "1";
                            if (m_minOccurs == null)
                                m_minOccurs = "1";
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
    * get the primary parent type of the part object
    *
    * @return parent type, null if there is none
    */
    public IWSTypeEntry getRefTypeEntry()
    {
        if (m_references != null && m_references.length > 0)
            return m_references[m_references.length-1];
        return null;
    }

    /**
    * get the array of parent type of the part object
    *
    * @return array of parent type, null if there is none
    */
    public IWSTypeEntry[] getReferences()
    {
        return m_references;
    }

    /**
    * return the max occurs of the part
    *
    * @return string of max occurs
    */
    public String getMaxOccurs()
    {
        // The occurs values are filled only as a side effect of isCollection, so this stays null
        // for a part that is not a collection or is a collection type.
        if (m_maxOccurs == null)
            isCollection();
        return m_maxOccurs;
    }

    /**
    * return the min occurs of the part
    *
    * @return string of min occurs
    */
    public String getMinOccurs()
    {
        if (m_minOccurs == null)
            isCollection();
        return m_minOccurs;
    }

    /**
    * get the element if applicable
    *
    * @return WSDefinedElement
    */
    public WSDefinedElement getElement()
    {
        return m_element;
    }

    // return string display format of the part and its references
    public String toString()
    {
        String s = new String();
        s += "***************** WSPart****************\n";
        s += "part name: " + m_part.getName() + "\n";
        if (m_references != null && m_references.length > 0)
        {
            for (int i=0; i< m_references.length; i++)
                s += "m_reference[ " + i + "]: " + m_references[i].getName() + "\n";
        }
        // super is Object here, so this adds the class name and hash code.
        s += super.toString();
        s += "*****************\n";
        return s;
    }

    /**
    * accessor to definition module interface
    *
    * @return WSDefinition
    */
    WSDefinition getDefinition()
    {
        return m_definition;
    }

    boolean isRPC()
    {
        return m_isRPCPart;
    }
}
