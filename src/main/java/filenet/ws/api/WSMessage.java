/*
 * Wraps a WSDL message so its parts can be turned into XML and expression templates. The
 * constructor wraps each part of the message in a WSPart. On first use, initMembers resolves each
 * part to a WSMember through the part's definition, keeps the members that describe usable
 * content, and gathers their namespaces. The inherited template builders then render those
 * members, using the message name as the root and no namespace. releaseReferences clears all of
 * this state, and the wrapper is not usable afterwards.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

/**
 * This is a wrapper for Message interface.
 * Each Message is essentially a bean which can be traversed
 * in order to describe the structure of the input parameters.
 * 
 */
public class WSMessage extends WSTemplateBase
{
    ///////////////////////////////////////
    // CVS information
    ///////////////////////////////////////
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 10:00:26  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.27  $";
	}
	
    ///////////////////////////////////////
    // Static Fields
    ///////////////////////////////////////	
    protected static Logger logger = Logger.getLogger("filenet.ws.api");
    /**
     * Class name passed to the logger when an exception from releaseReferences is traced.
     */
    protected static final String m_className = "WSMessage";
    
    ///////////////////////////////////////
    // Member Fields
    ///////////////////////////////////////
    
    private WSDefinition m_definition = null; //definition associated with this message  
    private Message m_message = null; //wrapped message
    /**
     * Sized from the message's part map. A slot stays null when the matching map value is not a
     * Part, so every reader checks each entry for null.
     */
    private WSPart[] m_parts = null; // parts
    /**
     * Stays null until initMembers finds at least one namespace among the kept members.
     */
    private String[] m_nameSpaces = null; // name spaces used by this message, include those of WSPart
    
    /*
     * Release all members
     */	
    public void releaseReferences()
    {
    	// Any exception here is caught and traced, and only at the finest log level, so a partial
    	// release fails silently.
    	try
    	{
    		m_definition = null;
    		m_message = null;
    		
    		if ( m_parts != null )
    		{
    			WSPart part = null;
    			WSPart parts[] = m_parts;
    			// The field is cleared before the loop runs, so it is already null even if a
    			// part's own release throws partway through.
    			m_parts = null;
    			for ( int i=0; i < parts.length; i++ )
    			{
    				if ( parts[i] != null )
    				{
    					part = parts[i];
    					parts[i] = null;
    					part.releaseReferences();
    					part = null;
    				}
    			}
    			parts = null;
    		}
    		if ( m_nameSpaces != null )
    		{
        		String[] namespaces = m_nameSpaces;
        		m_nameSpaces = null;
        		for ( int i=0; i < namespaces.length; i++ )
        			namespaces[i] = null;
    			namespaces = null;
    		}
    		// The base class state is released last, after this class's own arrays.
    		super.releaseReferences();
	        
	     }
	     catch( Exception ex )
	     {
		     if ( logger.isFinest() )
		     		logger.throwing( m_className, "releaseReferences", ex );
	     }	        
    }
	
    /**
     * Constructor
     */
    public WSMessage( WSDefinition definition, Message message )
    {
        m_definition = definition;
        m_message = message;
        
        if( m_message != null )
        { 
            Map map = m_message.getParts();
            
            // An empty or missing part map leaves m_parts null. getParts then returns null, and
            // initMembers builds nothing.
            if( map != null && map.size() > 0 )
            {
            	//Construct WSParts
                m_parts = new WSPart[map.size()];
                Collection inParts = map.values();                
                Iterator it = inParts.iterator();
                WSPart part = null;
                if( it != null )
                {                
                	int i=0;
                    while( it.hasNext() )
                    {
                        Object obj = it.next();
                        if( obj != null && obj instanceof Part )
                        {
                            part = new WSPart( m_definition, (Part)obj );
                            // The index only advances for real Part values. For example, a map of
                            // three values with one non-Part fills slots 0 and 1 and leaves slot 2
                            // null.
                            m_parts[i++] = part;
                        }             
                    } 
                }
            }
        }
    }
    
    public QName getQName()
    {
        if ( m_message != null )
            return m_message.getQName();
        
        return null;        
    }
    
    public String getName()
    {
        if ( m_message != null )
            return m_message.getQName().getLocalPart();
        
        return null;
    }
    
    public Message getMessage()
    {
        return m_message;
    }
    
    public WSPart[] getParts()
    {
        return m_parts;
    }
    
    public String getDisplayName()
    {
        if( m_message != null )
            return ( m_message.getQName().getLocalPart() );
        
        return null;
    }
    
    protected void initMembers()
    {
    	String m_method = "initMembers()";
    	
        // Runs only while the inherited m_members is unset, so later calls return at once. The
        // placeholder array is assigned below, which makes even a run that keeps no members count
        // as done.
        if ( m_members == null && m_parts != null && m_parts.length > 0 )
        {
            if ( m_members == null )
            {
                Vector members = new Vector();
                WSMember member = null;
                m_members = new WSMember[ m_parts.length ];
                
                for( int i=0; i<m_parts.length; i++ )
                {
                    //get the element description from the Element cache in WSDefintion
                	if ( m_parts[i] != null && m_parts[i].getDefinition() != null )
                	{
	                    // The definition's member cache is tried first. Only on a miss is a new
	                    // member built, using this message's namespace URI.
	                    member = m_parts[i].getDefinition().getMember( m_parts[i] );
	                    
	                    //A WSMember is not found in the cache
	                    if ( member == null )
	                    {
	                    	member = m_parts[i].getDefinition().newMember( getNamespace(), m_parts[i] );
	                    } 
	                    
	                    if ( member != null )
	                    {
		                    //Put all member having some members or of predefined types to "member" list	  
		                    if ( member.isBaseType() || member.isCollectionElement() || member.isEnum() || member.isChoice() || member.getMemberCount() > 0 )
			                {
		                    	members.add( member );
			                }
		                    else if ( member.isPartMember () )
		                    {
		                    	//A part member whose type could not be resolved into members:
		                    	//keep it, marked as having a blank type
		                    	member.setBlankType( true );
		                    	members.add( member );
		                    }
	                    }
                	}
                } 
                
                //Convert members to m_members
                if( members != null && members.size() > 0 )
                {
                    // The placeholder array sized to the part count is replaced by a compact one.
                    // For example, 3 parts of which 2 are kept give a length of 2. If none are
                    // kept, the all-null placeholder stays.
                    m_members = new WSMember[ members.size() ];
                    members.toArray( m_members );
                    members.clear();
                }
            }
            
            if ( m_members != null && m_members.length > 0 )
            {
            	Vector v = new Vector();
                String nameSpace = null;                
                for ( int i = 0; i < m_members.length; ++i )
                { 
                    // Each kept member is asked to add its namespaces to v. Null slots, left when
                    // nothing was kept, are skipped.
                    if ( m_members[i] != null )
                        m_members[i].addNameSpace( v );
                }
                if( v != null && v.size() > 0 )
                {
                    m_nameSpaces = new String[ v.size() ];
                    v.toArray( m_nameSpaces );
                    v.clear();
                }  
            }
        }
    }
    
    public String getXMLMessageTemplate ( String[] paramOrdering ) throws Exception
    {
	    // Rendering is done by the inherited template builder. It takes the root name from
	    // getTemplateRootName and the namespace from getTemplateNamespace, and uses paramOrdering
	    // to order the output.
	    return toXMLTemplate( paramOrdering );
    }
    
    /**
     * This method returns the XML message template
     */
    public String getXMLMessageTemplate() throws Exception
    {
    	// Passes a null ordering to the overload above.
    	return getXMLMessageTemplate( null );
    }
    
    public String getExpressionMessageTemplate ( String[] paramOrdering ) throws Exception
    {
	    // Same delegation as the XML template, but producing the expression form.
	    return toXMLTemplateExpression( paramOrdering );
    }
    
    /**
     * This method returns the expression message template
     */
    public String getExpressionMessageTemplate() throws Exception
    {
    	return getExpressionMessageTemplate( null );
    }
    
    /**
     * Get definition associated with this message.
     */
    WSDefinition getDefinition()
    {
    	return m_definition;
    }
    
    String getNamespace()
    {
        // Returns the namespace URI of the message's qualified name. initMembers passes it to
        // newMember when a part is not in the cache.
        if ( m_message != null && m_message.getQName() != null )
            return m_message.getQName().getNamespaceURI();
        
        return null;
    }
    
    String[] getNameSpaces()
    {
        // initMembers must run first because it is the only code that fills m_nameSpaces. After
        // the first call the result is cached.
        initMembers();
        return m_nameSpaces;
    }    
    
    /**
     * Return null because WSMessage is not a type itself but a message
     * which contains referenced elements/types.    
     */
    protected String getTemplateNamespace()
    {    
    	// A null template namespace tells the inherited builder that the message root belongs to
    	// no schema type.
    	return null;
    }
    
    /**
     * Return message name for template root name
     */    
    protected String getTemplateRootName()
    {
    	// The root element of both templates is named after the message's local name.
    	return getDisplayName();
    }
    
    
    public String toString()
    {
        String s = new String();
        s += "***************** WSMessage****************\n";
        s += "message name: "  + m_message.getQName().getLocalPart() + "\n";
        s += "namespace: "     + m_message.getQName().getNamespaceURI() + "\n";
        s += super.toString();
        s += "*****************\n";
        return s;
    }
}
