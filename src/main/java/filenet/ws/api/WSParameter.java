package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import org.apache.axis.wsdl.symbolTable.BaseType;
import org.apache.axis.wsdl.symbolTable.DefinedElement;
import org.apache.axis.wsdl.symbolTable.DefinedType;
import org.apache.axis.wsdl.symbolTable.Parameter;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.toJava.Utils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *	Parameter - for a top-level parameter
 */
public class WSParameter extends WSTemplateBase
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
        return ("$Revision:   1.17  $").toString();
    }

    protected static Logger logger = Logger.getLogger( "filenet.ws.api" );

    private static String m_className = "WSParameter";

    private WSDefinition m_definition = null;

    private WSBindingOperation m_bindingOperation = null;

    private Parameter m_parameter = null;

    private WSDefinedElement m_element = null;

    private WSType m_type = null;

    private String m_paramName = null;

    // release the members for release
    public void releaseReferences()
    {
        try
        {
            m_definition = null;
            if (m_bindingOperation != null)
            {
                WSBindingOperation bindingOperation = m_bindingOperation;
                m_bindingOperation = null;
                bindingOperation.releaseReferences();
                bindingOperation = null;
            }
            m_parameter = null;
            if (m_element != null)
            {
                WSDefinedElement element = m_element;
                m_element = null;
                element.releaseReferences();
                element = null;
            }
            if (m_type != null)
            {
                WSType type = m_type;
                m_type = null;
                type.releaseReferences();
                type = null;
            }
            m_paramName = null;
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
    *
    * @param definition definition module interface
    * @param bindingOperation binding operation owning the parameter
    * @param parameter parameter
    */
    public WSParameter(WSDefinition definition, 
        WSBindingOperation bindingOperation,
        Parameter parameter)
    {
        m_definition = definition;
        m_bindingOperation = bindingOperation;
        m_parameter = parameter;
        if (m_parameter != null && m_definition != null)
        {
            // The name used here is the full QName string, which includes the namespace, while
            // getName returns the local part name only.
            m_paramName = m_parameter.getQName().toString();
            TypeEntry typeEntry = m_parameter.getType();
            if (typeEntry != null)
            {
                // An element-based parameter sets only m_element and a type-based one only m_type;
                // for any other kind of entry, or a null type, both stay null and no members are
                // built.
                if (typeEntry instanceof DefinedElement)
                {
                    m_element = m_definition.getDefinedElement((DefinedElement)typeEntry);
                }
                else if (typeEntry instanceof DefinedType || typeEntry instanceof BaseType)
                {
                    m_type = m_definition.getType(typeEntry);
                }
            }
        }
    }

    /**
    * get parameter name
    *
    * @return parameter name, for example, "p_student_group"
    */
    public String getName()
    {
        if (m_parameter != null)
            return m_parameter.getName();
        return null;
    }

    /**
    * get parameter type
    *
    * @return parameter type, null if the parameter is an element
    */
    public WSType getType()
    {
        return m_type;
    }

    /**
    * get parameter display name
    *
    * @return parameter name, for example, "p_student_group"
    */
    public String getDisplayName()
    {
        if (m_parameter != null)
            return m_parameter.getName();
        return null;
    }

    /**
    * get parameter type name
    *
    * @return parameter type name, for example, "UserInfoGroupWS"
    */
    public String getTypeName()
    {
        // Unlike getName, this has no null guard and relies on m_parameter being set.
        return Utils.getXSIType(m_parameter).getLocalPart();
    }

    /**
    * access to parsed parameter object
    *
    * @return parameter object - Parameter
    */
    public Parameter getParameter()
    {
        return m_parameter;
    }

    /**
    * get parameter namespace
    *
    * @return namespace URI of the parameter, null if not available
    */
    String getNamespace()
    {
        if (m_parameter != null && m_parameter.getQName() != null)
            return m_parameter.getQName().getNamespaceURI();
        return null;
    }

    /**
    * get parameter name
    *
    * @return parameter name, for example, "p_student_group"
    */
    public String toString()
    {
        return getName();
    }

    /**
    * initialize member segments.  If it is a element, assign its children, if it is type, then
    * process its children.  Otherwise it is a primitive data.
    */
    protected void initMembers()
    {
        // The members are built once and cached; later calls do nothing while m_members is set,
        // and nothing is built without a definition.
        if (m_members == null && m_definition != null)
        {
            WSMember member = null;
            if (m_element != null)
            {
                // An existing member from the definition is used again when there is one; a new
                // one is created only when the lookup returns null.
                member = m_definition.getMember(m_element);
                if (member == null)
                    member = m_definition.newMember(getNamespace(), m_element);
            }
            else if (m_type != null)
            {
                // create parameter member
                member = m_definition.getMember(this);
                if (member == null)
                    member = m_definition.newMember(getNamespace(), this);
            }
            // A member that is not a base type, collection, enum or choice and has no sub-members
            // is dropped, so m_members stays null and the template gets nothing for this
            // parameter.
            if (member != null && (member.isBaseType() || member.isCollectionElement() || 
                                   member.isEnum() || member.isChoice() || member.getMemberCount() > 0))
            {
                m_members = new WSMember[1];
                m_members[0] = member;
            }
        }
    }

    /**
    * add this parameter's members to the template
    *
    * @param doc template document
    * @param e element to add to
    */
    void addToTemplate(Document doc, Element e)
    {
        // initialize all its children
        initMembers();

        // add to template request, recursively process its members
        if (doc != null && e != null && m_members != null && m_members[0] != null)
            m_members[0].addToTemplate(doc, e);
    }

    protected String getTemplateNamespace()
    {
        // There is no null check on m_definition, unlike initMembers, so this needs a parameter
        // built with a definition.
        return m_definition.getDefinition().getTargetNamespace();
    }

    /**
    * get the root name of the the template element
    *
    * @return root name
    */
    protected String getTemplateRootName()
    {
        if (m_bindingOperation != null)
            return m_bindingOperation.getDisplayName();
        return null;
    }

    WSDefinition getDefinition()
    {
        return m_definition;
    }

    /**
     * The result comes from the owning binding operation; without one the parameter is treated as
     * non-RPC.
     */
    boolean isPRC()
    {
        if (m_bindingOperation != null)
            return m_bindingOperation.isSoapRPC();
        return false;
    }

}
