/*
 * WSMember models one node of the member tree that a WSDefinition builds from WSDL and schema
 * data. A node can be a defined element, an element declaration, a parameter, an attribute, a
 * type, a part, a choice Vector or an element-declaration group. A constructor picks the matching
 * init overload, which records the node's name, kind code and type references. A later call to
 * init() builds the children, looking each one up or creating it through the definition with this
 * node as parent, and stops on recursive types. Once children exist, addToTemplate writes a sample
 * XML DOM, addToParamList builds a WSParam tree, addNameSpace gathers namespaces, and
 * releaseReferences unlinks the whole tree.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * This class provides an interface to get information about a member of
 * a <code>WSType</code>, <code>WSPart</code> or <code>WSParameter</code>.<br>
 * The <code>WSDefinition</code> will cache a tree structure of
 * member objects. This tree structure can be traversed to get
 * information about every part or parameter.
 *
 */
public class WSMember
{
	public static String _get_FILE_DATE()
    {
        return "$Date:   10 Sep 2008 10:00:22  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.46  $";
    }

    /**
     * global static
     */
    protected static Logger logger = Logger.getLogger("filenet.ws.api");
    /**
     * Passed as the source class name when releaseReferences logs a caught exception.
     */
    private static String m_className = "WSMember";
    
    /**
     * Kind codes stored in m_memberType; each init overload sets exactly one. The code stays
     * None_Member when the constructor's object matches no branch, or when a null element,
     * declaration, attribute, parameter, choice or group is given.
     */
    private static final int None_Member 		= 0;
    private static final int DefinedElement_Member 	= 1;	
    private static final int ElementDecl_Member 	= 2;
    private static final int Parameter_Member 		= 3;
    private static final int Type_Member 		= 4;
    private static final int Part_Member 		= 5;
    private static final int Attribute_Member 		= 6;
    private static final int Choice_Member 		= 7;
    private static final int ElementDecl_Group_Member 	= 8;
    
    /**
     * Limit used by init(): children are not built once more than this many ancestors share this
     * member's type. A member whose parent already has type T still expands, but a T-typed child
     * below it sees two T ancestors and stops, so a self-referencing type unfolds at most twice
     * along a path.
     */
    private static final int max_recursive_level 	= 1;
    
    
    /**
	 * Parent 
	 */
	private WSDefinition m_definition 		= null;
	/**
	 * Upward link read by isRPC, getParentNamespace, recursiveLevel and ancestorLevel; null only
	 * for top-level members.
	 */
	private WSMember 	m_parentMember 		= null;
	/**
	 * Set directly by the namespace constructor for top-level members; otherwise filled lazily
	 * from the parent's getNameSpace by getParentNamespace.
	 */
	private String	m_parentNamespace 	= null;
	
    /**
	 * References
	 */
    private WSDefinedElement m_element = null;	
    private WSElementDecl 	m_elementDecl	= null;
    private WSAttribute 	m_attribute = null;
    private WSParameter		m_parameter = null;
    /**
     * Declarations of a group member; initGroupMember turns each non-null entry into one child.
     */
    private WSElementDecl[]	m_elementDeclGroup = null;
    /**
     * Alternatives of a choice member; each entry is either a single WSElementDecl or a
     * WSElementDecl[] group.
     */
    private Vector 			m_choices = null;
    /**
     * Type-entry chain of this member. getType takes its first WSType, and init() scans it for a
     * collection parent and for a base type.
     */
    private IWSTypeEntry[]	m_references = null;
    private WSType 			m_type	= null;
    /**
     * Entry flagged as the collection parent; while set, getMinOccurs and getMaxOccurs read from
     * it instead of from the type.
     */
    private IWSTypeEntry 	m_collectionTypeEntry = null;	
    private WSType			m_collectionElementType = null;
    /**
     * Any non-null value makes isBaseType true; set from a base simple type or from a base-type
     * reference.
     */
    private WSType			m_baseType = null;
    private WSPart			m_part = null;
    private String	m_baseName = null;
    /**
     * Final child list built by init(); getMemberCount returns 0 while it is null.
     */
    private WSMember[] m_members = null;
    /**
     * Scratch list filled during init and emptied once its contents are copied into m_members.
     */
    private Vector m_memberVector = null;
    private String m_namespace = null;
    /**
     * Both flags are copied onto every WSParam that addToParamList creates for this member.
     */
    private boolean m_bAttachmentRef = false;
    private boolean m_bXmlString = false;
    private WSParam m_param = null;
    
	/**
	 * Constructor parameter
	 */
	
	private String m_typeString = null;
	/**
	 * Kind code that decides how init, addToTemplate and addToParamList treat this member.
	 */
	private int m_memberType	= None_Member;
	private String m_name		= null;
	private String m_partName	= null;
	/**
	 * Set by the parent during child building; addToParamList reads it to make a blank part into a
	 * WSParamParent instead of a leaf.
	 */
	private boolean m_blankType = false;
	
	/**
	 * Releases the references held by this member and its members.
	 *
	 */
	public void releaseReferences()
	{
		// Clears every field so that members and their schema objects no longer refer to each
		// other, and recurses into all child members. Each array or Vector is detached from its
		// field before it is emptied.
		try
		{

            m_definition = null;
            m_parentMember = null;
            m_parentNamespace = null;
            /**
             * References
             */
            m_element = null;	
            m_typeString = null;
            m_name = null;
            m_partName = null;
            m_parentNamespace = null;
            m_namespace = null;
            m_baseName = null;
            m_attribute = null;
            m_parameter = null;
            m_type = null;
            m_collectionElementType = null;
            m_baseType = null;
            m_part = null;
            m_collectionTypeEntry = null;
            m_param = null;
            m_typeString = null;
            m_name = null;
            m_partName = null;
            WSElementDecl[] elementDeclGroup = null;
            // The array is the one passed to the constructor, so nulling its slots also empties it
            // for any other holder.
            if (m_elementDeclGroup != null){
                elementDeclGroup = m_elementDeclGroup;
                m_elementDeclGroup = null;
                for (int i = 0; i < elementDeclGroup.length; i++){
                    elementDeclGroup[i] = null;
                }
                elementDeclGroup = null;
            }
            if (m_choices != null){
                Vector choices = m_choices;
                m_choices = null;
                elementDeclGroup = null;
                Object obj = null;
                // Walks backward and removes each entry, so the choice Vector ends empty; nested
                // group arrays have their slots nulled too.
                for (int i=choices.size()-1;i >= 0;i--){
                    obj = choices.remove(i);
                    if (obj instanceof WSElementDecl[]){
                        elementDeclGroup = (WSElementDecl[])obj;
                        for (int j = 0; j < elementDeclGroup.length; j++){
                            elementDeclGroup[j] = null;
                        }
                        elementDeclGroup = null;
                    }
                }
                obj = null;
                choices = null;
                elementDeclGroup = null;
            }
            if (m_references != null){
                IWSTypeEntry[] references = m_references;
                m_references = null;
                for (int i = 0; i < references.length; i++){
                    references[i] = null;
                }
                references = null;
            }
            if (m_memberVector != null){
                m_memberVector.removeAllElements();
                m_memberVector = null;
            }
            // Each child is detached from the array before its own releaseReferences runs, so the
            // release recurses down the whole subtree.
            if (m_members != null){
                WSMember[] members = m_members;
                m_members = null;
                WSMember member = null;
                for (int i = 0; i < members.length; i++){
                    if (members[i] != null){
                        member = members[i];
                        members[i] = null;
                        member.releaseReferences();
                    }
                }
                members = null;
                member = null;
            }	
            
		}
		catch (Exception ex)
		{
			// Exceptions are swallowed and logged only at finest level; fields after the failing
			// step keep their values.
			if (logger.isFinest())
				logger.throwing(m_className, "releaseReferences", ex);
		}
	}
	
	

	/**
	* Initialize a member object.
	* @param definition the owning definition
	* @param parentMember the parent of this member
	* @param obj a object of member (WSDefinedElement, WSElementDecl, WSParameter, WSAttribute,
	* WSType, WSPart, a choice Vector or a WSElementDecl[] group)
	*/
	public WSMember(WSDefinition definition, WSMember parentMember, Object obj)
	{
		// The instanceof tests run in order, and the first match picks the init overload. The
		// scratch vector is created here because init() adds children to it later.
		m_definition = definition;
		m_memberVector = new Vector();
		if (obj instanceof WSDefinedElement)
		{
			init(parentMember, (WSDefinedElement) obj);
		}
		else if (obj instanceof WSElementDecl)
		{
			init(parentMember, (WSElementDecl)obj);
		}
		else if (obj instanceof WSParameter)
		{
			init(parentMember, (WSParameter) obj);
		}
		else if (obj instanceof WSAttribute)
			init(parentMember, (WSAttribute) obj);
		else if (obj instanceof WSType)
			init(parentMember, (WSType) obj);
		else if (obj instanceof WSPart)
			init(parentMember, (WSPart) obj);
		else if (obj instanceof Vector)
		{
			init(parentMember, (Vector) obj);
		}
		else if (obj instanceof WSElementDecl[]){
		    // An array of declarations becomes a group member.
		    init(parentMember, (WSElementDecl[])obj);
		}
	}
	
	/**
	 * Builds a top-level member with no parent, for a defined element, a part or a parameter. The
	 * given namespace stands in for the namespace a parent would otherwise supply.
	 */
	public WSMember(WSDefinition definition, String parentNamespace, Object obj)
	{
		m_definition = definition;
		m_memberVector = new Vector();
		if (obj instanceof WSDefinedElement)
		{
			init(parentNamespace, (WSDefinedElement) obj);
		}
		else if (obj instanceof WSPart){
		    init(parentNamespace, (WSPart) obj);
		}
		else if (obj instanceof WSParameter)
		{
			init(parentNamespace, (WSParameter) obj);
		}
	}
	
	private void init(String parentNamespace, WSDefinedElement element)
	{
		// With a null parent, getParentNamespace has nothing to walk up to, so the namespace
		// argument is the only fallback.
		init((WSMember)null, element);
		m_parentNamespace = parentNamespace;
	}
	
	private void init(WSMember parentMember, WSDefinedElement element)
	{
        
		m_parentMember = parentMember;
		m_element = element;
		WSType type = null;
		if (m_element != null)
		{
			m_typeString = "DefinedElement";
			m_memberType = DefinedElement_Member;
			// The name is the local part of the element's qualified name.
			m_name = m_element.getDefinedElement().getQName().getLocalPart();
            // Called for its side effect: it rewrites m_name to the text after its last '>'.
            getName();
			// The defined element's references give the type chain that getType and init() read.
			m_references = m_element.getReferences();
		}
	}
	
	private void init(WSMember parentMember, WSElementDecl elementDecl)
	{

		m_parentMember = parentMember;
		m_elementDecl = elementDecl;
		if (m_elementDecl != null)
		{
			m_typeString = "ElementDecl";
			m_memberType = ElementDecl_Member;
			m_name = m_elementDecl.getElementDecl().getQName().getLocalPart();
			m_references = elementDecl.getReferences();       
		}
	}
	
	private void init(WSMember parentMember, WSAttribute attribute)
	{
		m_parentMember = parentMember;
		m_attribute = attribute;
		if (m_attribute != null)
		{
			m_typeString = "Attribute";
			m_memberType = Attribute_Member;
			m_name = m_attribute.getQName().getLocalPart();
			// The attribute's single type is wrapped in a one-entry array so getType and init()
			// handle it like other members.
			m_references = new IWSTypeEntry[1];
			m_references[0] = m_attribute.getType();			
		}
		
	}
	
	private void init(WSMember parentMember, Vector choices)
	{
		m_parentMember = parentMember;
		m_choices = choices;
		if (m_choices != null)
		{
			// Choice members get no name or references; initChoiceMember builds their children
			// later.
			m_typeString = "Choice_Member";
			m_memberType = Choice_Member;
		}
	}
	
	private void init(WSMember parentMember, WSElementDecl[] elementDeclGroup){
	    m_parentMember = parentMember;
		m_elementDeclGroup = elementDeclGroup;
		if (m_elementDeclGroup != null)
		{
			m_typeString = "ElementDeclGroup_Member";
			m_memberType = ElementDecl_Group_Member;
		}
	}
	
	private void init(String parentNamespace, WSParameter param)
	{
		init((WSMember)null, param);
		m_parentNamespace = parentNamespace;
	}
	
	private void init(WSMember parentMember, WSParameter param)
	{
		m_parentMember = parentMember;
		m_parameter = param;
		if (m_parameter != null)
		{
			m_typeString = "Parameter";
			m_memberType = Parameter_Member;
			m_name = m_parameter.getName();
			m_references = new IWSTypeEntry[1];
			m_references[0] = m_parameter.getType();
		}
	}
	
	/**
	 * Requires a non-null type; setting m_type directly means getType never searches the
	 * references.
	 */
	private void init(WSMember parentMember, WSType type)
	{
		m_parentMember = parentMember;
		m_typeString = "Type";
		m_memberType = Type_Member;
		// Name is the type's local qualified name; references come from the type itself.
		m_name = type.getType().getQName().getLocalPart();
		
		m_type = type;
		m_references = m_type.getReferences();
		
	}
	
	private void init(String parentNamespace, WSPart part)
	{
		init((WSMember)null, part);
		m_parentNamespace = parentNamespace;
	}
	
	/**
	 * The kind is set to Part_Member even for a null part. A part that wraps an element takes that
	 * element's references and sets m_element, so the template and the attachment/xmlString checks
	 * treat the part like that element.
	 */
	private void init(WSMember parentMember, WSPart part)
	{
		m_parentMember = parentMember;
		m_typeString = "Part";
		m_memberType = Part_Member;
		if (part != null){
			
		    m_partName = part.getPartName();
			m_element = part.getElement();
			if (m_element != null){
				m_references = m_element.getReferences();
			}
			else{
				m_references = part.getReferences();
			}
			
			m_part = part;
			m_name = part.getName();
		 
		}
	}
	
	WSParam getParam(){
	    return m_param;
	}
	
	/**
	 * Adds one child per non-null declaration, built through getElementDeclMember, keeping the
	 * group's declaration order.
	 */
	void initGroupMember(){
	    if (m_memberType == ElementDecl_Group_Member && m_elementDeclGroup != null
	            && m_elementDeclGroup.length > 0){
	        WSMember member = null;
	        
		    if (m_elementDeclGroup != null && m_elementDeclGroup.length > 0){
		        for (int i = 0; i < m_elementDeclGroup.length; i++){
		            if (m_elementDeclGroup[i] != null){
		                member = getElementDeclMember(m_elementDeclGroup[i]);
		                m_memberVector.add(member);
		            }   
		        }
		    }
		    // Copies the children into m_members and clears the scratch vector; an empty group
		    // leaves m_members null.
		    if (m_memberVector!= null && m_memberVector.size() > 0){
			    m_members = new WSMember[m_memberVector.size()];
			    m_memberVector.toArray(m_members);
			    m_memberVector.removeAllElements();
		    }
	        
	        
	    }
	}
	
	/**
	 * Single declarations become element members through getElementDeclMember. Nested arrays
	 * become group members, looked up first and created only if missing, with this choice as their
	 * parent. Child order follows the choice order.
	 */
	void initChoiceMember(){
	    if (m_memberType == Choice_Member && m_choices != null
				&& m_choices.size() > 0){
			Object obj = null;
			WSMember member = null;
			WSElementDecl[] elementDeclGroup = null;
			for (int i = 0; i < m_choices.size();i++){
				obj = m_choices.get(i);
				if (obj != null){
					if (obj instanceof WSElementDecl){
					    member = getElementDeclMember((WSElementDecl)obj);
						m_memberVector.add(member);
						
					}
					else if (obj instanceof  WSElementDecl[]){
					    elementDeclGroup = (WSElementDecl[])obj;
						member = m_definition.getMember(this, elementDeclGroup);
						if (member == null)
							member = m_definition.newMember(this, elementDeclGroup);
						m_memberVector.add(member);	
					}
					
				}
			}
			if (m_memberVector!= null && m_memberVector.size() > 0){
				m_members = new WSMember[m_memberVector.size()];
				m_memberVector.toArray(m_members);
				m_memberVector.removeAllElements();
			}
	    }
	}
	
	/**
	 * Looks up an existing member for this declaration under this parent. A found member that is
	 * this node or one of its ancestors (ancestorLevel above 0) is returned as is, with no
	 * blank-type change.
	 */
	WSMember getElementDeclMember(WSElementDecl elementDecl){
	    WSMember member = elementDecl.getDefinition().getMember(this, elementDecl);
	    int level = 0;
	    if (member != null){
	        level = ancestorLevel(member);
	    }
	    // For a new or non-ancestor member, the blank flag is recomputed. It is set for a member
	    // that has a type, has no base type, is not a collection element, has no children, and
	    // whose type is neither choice nor enum. Any member with a base type, a collection flag or
	    // children gets it cleared.
	    if (level == 0){
	        if (member == null)
					member = elementDecl.getDefinition().newMember(this, elementDecl);
				if (member != null){
					if (!member.isBaseType() && !member.isCollectionElement()
							&& member.getMemberCount() <= 0){
						if (member.getType() != null){
							if (member.getType().isChoiceType()
									|| member.getType().isEnumType()){
								member.setBlankType(false);	
							}
							else{
								member.setBlankType(true);				
							}
										
						}
								
					}
					else{
					    member.setBlankType(false);
					}
				}
	    }
	    return member;
	}
	
	/**
	 * Builds this member's children. Run it after construction and before addToTemplate,
	 * addToParamList or addNameSpace, since those read m_members.
	 */
	void init()
	{
		// check recursive structure
		if (recursiveLevel() > max_recursive_level)
			return;
		
		// Group and choice members have their own child builders and skip all the type-based steps
		// below.
		if (m_memberType == ElementDecl_Group_Member){
		    initGroupMember();
		    return;
		}
		
		if (m_memberType == Choice_Member){
		    initChoiceMember();
		    return;
		}
		
		// Untyped members skip child building and keep m_members null, apart from the element flag
		// checks at the end.
		if (getType () != null)
		{
			WSMember member = null;
			
			// get choice group and elementDecl group
			Vector elementDeclsWithChoiceGroups = getType().getElementDeclsWithChoicegroup();
			WSAttribute[] attributes = getType().getAttributes();
			WSType simpleBaseType = getType().getSimpleBaseType();
			WSElementDecl[] elementdDeclsWithChoice = getType().getElementDecls();
			
			
			// For a non-enum type derived from a simple base, the member takes the base as its
			// type; for example, a restriction of a built-in base type makes isBaseType true.
			if (simpleBaseType != null && !m_type.isEnumType ()){
				m_type = simpleBaseType;
				if (m_type.isBaseType())
					m_baseType = m_type;
			}
			
			// collection type parent
			if (m_references != null && m_references.length > 0){
				
				IWSTypeEntry typeEntry = null;
				
				// Scans the references in order. A collection-parent entry is recorded, the entry
				// after it is taken as the element type when it is a WSType, and i is advanced so
				// that element type is not tested again as a base type. Otherwise the last
				// base-type WSType found becomes m_baseType.
				for (int i = 0; i < m_references.length; i++){
					
					typeEntry = null;
					if (m_references[i] != null){

						// The collection test takes the RPC flag inherited through isRPC, so the
						// same reference can count as a collection in one binding style and not in
						// the other.
						if (m_references[i].isCollectionParent(isRPC()))
						{
							
							m_collectionTypeEntry = m_references[i];
							if (i + 1 < m_references.length && m_references[i+ 1] != null &&
								m_references[i + 1] instanceof WSType)
								m_collectionElementType = (WSType)m_references[i + 1];
						 	
							i ++;
						}	
						else if (m_references[i] instanceof WSType &&  
								((WSType)m_references[i]).isCollectionParent(isRPC())){
							
							m_collectionTypeEntry = m_references[i];
							if (i + 1 < m_references.length && m_references[i+ 1] != null &&
									m_references[i + 1] instanceof WSType)
									m_collectionElementType = (WSType)m_references[i + 1];
							
							i++;
						}
						else if (m_references[i] instanceof WSType && ((WSType)m_references[i]).isBaseType())
							m_baseType = (WSType)m_references[i];
					}
					
				}
				
				
			}
			
			// Element children come first, in declared order. A Vector entry becomes one choice
			// child; a declaration becomes one element child unless the found member is this node
			// or an ancestor.
			if (elementDeclsWithChoiceGroups!= null && elementDeclsWithChoiceGroups.size () > 0){
				Object obj = null;
				WSElementDecl elementDecl = null;
				Vector choiceGroup = null;
				int level = 0;
				for (int i = 0; i < elementDeclsWithChoiceGroups.size ();i++){
					obj = elementDeclsWithChoiceGroups.get(i);
					if (obj != null){
						if (obj instanceof WSElementDecl){
							elementDecl = (WSElementDecl)obj;
							choiceGroup = null;
							if (elementDecl.getDefinition () != null){
								member = elementDecl.getDefinition().getMember(this, elementDecl);
								level = 0;
								if (member != null)
									level = ancestorLevel(member);
								if (level <= 0){
									if (member == null)
										member = elementDecl.getDefinition().newMember(this, elementDecl);
									if (member != null){
										// A member with no base type, no collection flag and no
										// children is added only if it has a type. It gets the
										// blank flag unless that type is a choice or an enum, and
										// a member with no type is dropped.
										if (!member.isBaseType() && !member.isCollectionElement()
												&& member.getMemberCount() <= 0){
											if (member.getType() != null){
												if (member.getType().isChoiceType()
														|| member.getType().isEnumType()){
													m_memberVector.add(member);	
												}
												else{
													member.setBlankType(true);
													m_memberVector.add(member);					
												}
															
											}
												
										}
										else{
										    m_memberVector.add(member);
										}
									}
								}
							}
						}
						else if (obj instanceof Vector){
							elementDecl = null;
							// Choice groups are looked up under this parent first and created only
							// when missing.
							choiceGroup = (Vector)obj;
							if (choiceGroup != null && choiceGroup.size () > 0){
								member = m_definition.getMember(this, choiceGroup);
								if (member == null)
									member = m_definition.newMember(this, choiceGroup);
								m_memberVector.add(member);
							}
						}
						
					}
				}
			}
			else if (m_collectionTypeEntry != null && 
				(m_memberType == Type_Member || 
				m_memberType == Parameter_Member || 
				m_memberType == Part_Member)){
			
				// With no declarations, a collection-typed type, parameter or part gets one child
				// built from the collection entry. That child is kept only if it is a base type, a
				// collection element or has children.
				member = m_definition.getMember(this, m_collectionTypeEntry);
				if (member == null)
					member = m_definition.newMember(this, m_collectionTypeEntry);
				if (member != null && (member.isBaseType() || member.isCollectionElement()
						|| member.getMemberCount() > 0))
					m_memberVector.add(member);
			}
			else if (m_memberType == Type_Member && m_references != null &&
					m_references.length > 0 && m_references[0] != null){
				// A plain type member falls back to its first reference as its single child, under
				// the same keep rule.
				member = m_definition.getMember(this, m_references[0]);
				if (member == null)
					member = m_definition.newMember(this, m_references[0]);
				
				if (member != null && (member.isBaseType() || member.isCollectionElement()
						|| member.getMemberCount() > 0))
					m_memberVector.add(member);
			
			}
			else if (m_memberType == ElementDecl_Member &&
					m_collectionTypeEntry != null){
				
				// For a collection element declaration, follows defined-element reference links
				// until the first WSType is reached.
				IWSTypeEntry typeEntry = m_collectionTypeEntry;
				WSType refType = null;
				while (typeEntry != null){
					if (typeEntry instanceof WSType){
						refType = (WSType)typeEntry;
						break;
					}
					else if (typeEntry instanceof WSDefinedElement){
						typeEntry = ((WSDefinedElement)typeEntry).getRefTypeEntry();
					}
					
				}
				if (refType != null){
					WSType type = refType;
					// Descends through ref-type links, then simple-base links, to the innermost
					// type; each step prefers getRefType over getSimpleBaseType.
					while (type != null){
						if (type.getRefType() != null)
							type = type.getRefType();
						else if (type.getSimpleBaseType() != null)
							type = type.getSimpleBaseType();
						else
							break;
					}
					member = m_definition.getMember(this, type);
					if (member == null)
						member = m_definition.newMember(this, type);
					if (member != null){
						if (member.isBaseType() || member.isCollectionElement()
								|| member.getMemberCount() > 0){
							// a single member is kept, otherwise its members are added directly
							if (member.getMemberCount() == 1)
								m_memberVector.add(member);
							else{
								// Several children of the resolved type are lifted into this
								// member, removing one level of nesting; for example, a resolved
								// type with three children gives this member those three.
								WSMember[] childMembers = member.getMembers();
								
								if (childMembers != null){
									for (int i = 0; i < childMembers.length; i++){
										if (childMembers[i] != null)
											m_memberVector.add(childMembers[i]);
									}
								}
								
							}
							
						}
							
						
					}	
				}
			}
			
			// Attributes are appended after the element children. Each is kept when it is a base
			// type, a collection element or has children, or when its type is a choice or an enum.
			if (attributes != null && attributes.length > 0){
				for (int i = 0; i < attributes.length; i++){
					
					if (attributes[i] != null && attributes[i].getDefinition() != null){
					
						member = attributes[i].getDefinition().getMember(this, attributes[i]);
						if (member == null)
							member = attributes[i].getDefinition().newMember(this, attributes[i]);
						if (member != null){
							if (member.isBaseType() || member.isCollectionElement()
									|| member.getMemberCount() > 0){
								m_memberVector.add(member);
							}
							else{
								if (member.getType() != null){
									if (member.getType().isChoiceType()
											|| member.getType().isEnumType()){
										m_memberVector.add(member);	
									}
												
								}
										
							}
						}
					}
				}
			}
				
			
			// Moves the gathered children into m_members and empties the scratch vector for reuse.
			if (m_memberVector != null && m_memberVector.size () > 0){
				m_members = new WSMember[m_memberVector.size()];
				m_memberVector.toArray(m_members);
				m_memberVector.removeAllElements();
			}
			// A type name starting with "attachmentRef" or "xmlString" sets the matching flag; the
			// element check below looks for the longer names anywhere in the element name.
			if (getType().getName() != null && getType().getName().startsWith("attachmentRef"))
				m_bAttachmentRef = true;
			if (getType().getName() != null && getType().getName().startsWith("xmlString"))
				m_bXmlString = true;
		
        }
		if (m_element != null){
			if (m_element.getName() != null && m_element.getName().indexOf("attachmentRefElement") != -1)
				m_bAttachmentRef = true;
			if (m_element.getName() != null && m_element.getName().indexOf("xmlStringElement") != -1)
				m_bXmlString = true;
		
		}
        
		// If any child is non-null the method returns here, so the declaration flags below are
		// merged only for members left without children.
		if (m_members != null && m_members.length > 0){
			for (int i = 0; i < m_members.length; i++){
				if (m_members[i] != null)
					return;
			}
		}
		// A list made only of nulls is dropped, so getMemberCount reports 0.
		m_members = null;
		
		if (m_elementDecl != null){
        	m_bXmlString |= m_elementDecl.isXMLString();	
            m_bAttachmentRef |= m_elementDecl.isAttachmentReference();
		}
		
	}
	
	
	
	protected void setBlankType(boolean bBlankType){
		m_blankType = bBlankType;
	}
	
	protected boolean isBlankType(){
		return m_blankType;
	}
	
	/**
	 * Strips everything up to the last '>' and caches the result in m_name; for example, "a>Item"
	 * becomes "Item".
	 */
	public String getName()
	{
		if (m_name != null && m_name.lastIndexOf(">") != -1){
			int index = m_name.lastIndexOf(">");
			m_name = m_name.substring(index + 1);
		}
		return m_name;
	}

    String getPartName()
    {
        return m_partName;
    }
    
	/**
	 * False whenever m_type is null. RPC declaration and type members defer to isCollectionParent;
	 * other members OR together the declaration's flag, the defined element's flag and the type's
	 * own flag.
	 */
	public boolean isCollectionElement(){
		
		boolean bResult = false;
		
		if (m_type != null){
			
			if (isRPC() && (m_memberType == ElementDecl_Member ||
					m_memberType == Type_Member))
					bResult |= isCollectionParent();
			else{
				if (m_memberType == ElementDecl_Member && m_elementDecl != null)
					bResult |= m_elementDecl.isCollectionElement();
				if (m_memberType == DefinedElement_Member && m_element != null)
					bResult |= m_element.isCollectionElement();
				bResult |= m_type.isCollectionElement();
			}
		}
		
		return bResult;
	}
	
	/**
	 * Reads m_type without a null test. RPC members use the type's RPC collection check, and other
	 * members use the general collection-parent test.
	 */
	public boolean isCollectionParent(){
		if (isRPC()){
			return m_type.isRPCCollection();
		}
		else
			return m_type.isCollectionParent(isRPC());
	}
	
	
	boolean isEnum()
	{
		if (getType () != null && getType().isEnumType())
			return true;
		return false;
		
	}
	
	boolean isChoice()
	{
		if (getType () != null && getType().isChoiceType())
			return true;
		return false;
		
	}
	
	boolean isPartMember(){
		return (getMemberType() == Part_Member);
	}
	
	/**
	 * The collection entry's occurrence bounds take precedence over the type's.
	 */
	public String getMinOccurs(){
		if (m_collectionTypeEntry != null)
			return m_collectionTypeEntry.getMinOccurs();
		else
			return getType().getMinOccurs();
	}
	
	public String getMaxOccurs(){
		if (m_collectionTypeEntry != null)
			return m_collectionTypeEntry.getMaxOccurs();
		else
			return getType().getMaxOccurs();
	}
	
	/**
	 * On the first call, caches the first WSType among the references; after that m_type is
	 * returned unchanged, including a simple base type that init() swapped in.
	 */
	public WSType getType()
	{
		if (m_type == null && m_references != null && m_references.length > 0){
			IWSTypeEntry typeEntry = null;
			for (int i = 0; i < m_references.length; i++){
				typeEntry = m_references[i];
				if (typeEntry != null && typeEntry instanceof WSType){
					m_type = (WSType)typeEntry;
					break;
				}
			}	
		}
		return m_type;
	}

	/**
	 * Fills missing references from m_type, then returns the first WSType in them. After init()
	 * replaces m_type with a simple base type, this can differ from getType.
	 */
	public WSType getRefType()
	{
		if (m_references == null && m_type != null)
			m_references = m_type.getReferences();
		if (m_references != null && m_references.length > 0){
			IWSTypeEntry typeEntry = null;
			for (int i = 0; i < m_references.length; i++){
				typeEntry = m_references[i];
				if (typeEntry != null && typeEntry instanceof WSType){
					return (WSType)typeEntry;
				}
			}	
		}
		
		return null;
	}
	
	boolean isBaseType()
	{
	    return (m_baseType != null);
	}
	
    /**
     * Uses the no-binding style, so no prefixed type attributes are written.
     */
    void addToTemplate(Document doc, Element elt){
        addToTemplate(doc, elt, WSTemplateBase.TEMPLATE_NO_BINDING);
    }
	/**
	 * Add this member and its members to the template document
	 * @param doc Document
	 * @param elt Element
	 * @param bindingStyle binding style
	 */
	void addToTemplate(Document doc, Element elt, int bindingStyle)
	{
		// The name and namespace come from the first source present, in this order: defined
		// element, declaration, parameter, then type.
		String typePrefix = null;
		String nameSpace = null;
        String eltName = null;
		Element e = null;
        Text textNode = null;
		if (m_element != null || m_elementDecl != null || 
			m_parameter != null || getType() != null){
			if (m_element != null){
                eltName = m_element.getDisplayName();
				nameSpace = m_element.getDefinedElement().getQName().getNamespaceURI();
            }
			else if (m_elementDecl != null){
			    eltName = m_elementDecl.getDisplayName();
				nameSpace = m_elementDecl.getElementDecl().getQName().getNamespaceURI();
			}
            else if (m_parameter != null){
			    eltName = m_parameter.getDisplayName();
				nameSpace = m_parameter.getParameter().getQName().getNamespaceURI();
			}
			else if (getType() != null){
			    eltName = getName();
                if (eltName == null)
                    eltName = getType().getTypeLocalName();
				nameSpace = getType().getType().getQName().getNamespaceURI();
			}
            // A collection declaration over a base type that is its parent's only child writes
            // straight into the parent element. So does a declaration with no namespace, so no
            // wrapper element is created in either case.
            if (getType() != null && m_memberType == ElementDecl_Member && 
					isCollectionElement() && getType().getRefType().isBaseType()
                    && this.getSiblingCount() == 1){
                e = elt;
            }
            else if (getType() != null && m_memberType == ElementDecl_Member
                    && (nameSpace == null || nameSpace.length() == 0)){
                e = elt;
            }
            else
                e = doc.createElementNS(nameSpace, eltName);
				
			
			// The array comments go on the parent element before this member's content.
			if (getType() != null && isCollectionElement()){
				elt.appendChild(
						doc.createComment(elt.getNodeName() + 
								" is an array of " + getType().getMinOccurs() + " to " +
								getType().getMaxOccurs() + " element(s)"));
								
				elt.appendChild(
						doc.createComment("Start of an array element"));
			}
				
            
			// An xmlns attribute is written only on a newly created element whose non-empty
			// namespace differs from the parent's, or when the parent is null or has no namespace.
			if (elt != e && (elt == null || elt.getNamespaceURI () == null || 
					nameSpace.compareTo(elt.getNamespaceURI()) != 0)
					&& nameSpace != null && nameSpace.length () > 0){
				e.setAttribute("xmlns", nameSpace);
			}
			
			// Child members write into this member's element, or into the parent element when no
			// wrapper was made.
			if (m_members != null){
				for (int i = 0; i < m_members.length; i++){
				    if (m_members[i] != null)
						m_members[i].addToTemplate(doc, e, bindingStyle);
				}
			}
            else if (getType() != null){
                // A collection leaf describes its referenced element type instead of the array
                // type.
                WSType type = getType();
                if (isCollectionElement())
                    type = getType().getRefType();
                String typeName = type.getTypeLocalName();
                String s = type.getEnumValuesString ();
                
                // The RPC binding style also writes a prefixed type attribute, for example "xsd:string".
                if (bindingStyle == WSTemplateBase.TEMPLATE_SOAP_RPC_BINDING){
                	typePrefix = type.getNamespacePrefix ();
                	if (typePrefix != null && typeName != null)
                		e.setAttribute("type", typePrefix + ":" + typeName);
                }
                
                // The sample text is the enum values string when one exists, otherwise the type's
                // local name.
                if (s != null)
                	textNode = doc.createTextNode(s);
                else
                	textNode = doc.createTextNode(typeName);
                // A collection leaf wraps the text in a child element named like the member,
                // standing for one array item.
                if (isCollectionElement ()){
			    	Element arrayElement = doc.createElement(eltName);	
				    arrayElement.appendChild(textNode);
					e.appendChild(arrayElement);
                }
                else
                	e.appendChild(textNode);
                            	
            }    
			// A new element is attached to the parent element, or becomes the document root when
			// no parent element is given.
			if (elt != e){
			if (elt != null)
				elt.appendChild(e);
			else if (doc != null)
				doc.appendChild(e);
            }
                
			if (getType() != null && isCollectionElement())
				elt.appendChild(
						doc.createComment("End of an array element"));
		}		
	
	}
	
	/**
	 * Recomputed on every call. The first non-empty namespace from the defined element,
	 * declaration, attribute or parameter wins; if none gives one, the parent's namespace is
	 * returned. An empty string from the last source tried is returned as is.
	 */
	String getNameSpace(){
	    m_namespace = null;
		if ((m_namespace == null || m_namespace.length() == 0)	&& m_element != null)
			m_namespace = m_element.getNamespace();
		if ((m_namespace == null || m_namespace.length() == 0)	&& m_elementDecl != null)
			m_namespace = m_elementDecl.getNamespace();	
		if ((m_namespace == null || m_namespace.length() == 0)) {
			if (m_attribute != null)
				m_namespace = m_attribute.getNamespace();
		}
		if ((m_namespace == null || m_namespace.length() == 0)	&& m_parameter != null)
			m_namespace = m_parameter.getNamespace();
		if (m_namespace != null)
			return m_namespace;
		else
			return getParentNamespace();
	}
	
	/**
	 * Asks the parent once and caches the answer; top-level members already hold the namespace
	 * given to their constructor.
	 */
	String getParentNamespace()
	{
		if (m_parentNamespace == null && m_parentMember != null){
			m_parentNamespace = m_parentMember.getNameSpace();
		}
		return m_parentNamespace;
	}
	
	
	
	
	/**
	 * Adds this member's namespace, possibly null, to v once, then recurses into the children. A
	 * child is skipped only when ancestorLevel reports it at least three times in this member's
	 * chain.
	 */
	void addNameSpace(Vector v)
	{
		getNameSpace();
		if (!v.contains(m_namespace))
			v.add(m_namespace);
		if (m_members != null && m_members.length > 0){
			for (int i = 0; i < m_members.length; i++){
				if (m_members[i] != null && ancestorLevel(m_members[i]) < 3)
					m_members[i].addNameSpace(v);	
			}
		}
		
	}
	
	int getMemberType(){
		return m_memberType;
	}
	
	WSMember[] getMembers(){
		return m_members;
	}
	
	int getMemberCount(){
		if (m_members != null)
			return m_members.length;
		else
			return 0;
	}
	
	WSMember getParentMember(){
		return m_parentMember;
	}
	
	/**
	 * Counts this member itself; 0 for top-level members.
	 */
	int getSiblingCount(){
		if (m_parentMember != null)
			return m_parentMember.getMemberCount();
		else
			return 0;
	}
	
 	/**
 	 * Recursive debug dump. The namespace line shows the last cached value, which is null until
 	 * getNameSpace has run.
 	 */
 	@Override
 	public String toString(){
		StringBuffer s = new StringBuffer();
		s.append("\n***************** WSMember****************\n");
		s.append("Member type: " + m_typeString + "\n");
		s.append("name: " + getName() + "\n");
		s.append("namespace: " + m_namespace + "\n");
		s.append ("collection: " + isCollectionElement () + "\n");
		
		if (getType() != null){
			s.append("type name (display name): " + getType().getDisplayName() + "\n");
			s.append("type name (base name): " + getType().getBaseName() + "\n");
		    s.append("type name (local name): " + getType().getTypeLocalName() + "\n");
		}
		
		if (getRefType() != null && getRefType() != getType()){
			s.append("reference type name (display name): " + getRefType().getDisplayName() + "\n");
			s.append("reference type name (base name): " + getRefType().getBaseName() + "\n");
		    s.append("reference type name (local name): " + getRefType().getTypeLocalName() + "\n");
		}
		s.append("base type: " + isBaseType() + "\n");
		s.append ("base name: " + m_baseName + "\n");
		s.append("$$$$$$$$$$$$$$$$$$$$$ Members: $$$$$$$$$$$$$$$$$$$$$$$$$\n");
		if (m_members != null && m_members.length > 0){
			s.append("Member count: " + m_members.length + "\n");
			for (int i = 0; i < m_members.length; i++){
				s.append(("member[" + i + "]" + "\n"));
				s.append(m_members[i].toString());
			}
		}
		else
			s.append ("Member count: 0\n");
		s.append("***************** End of  " + getName() + "\n\n");
		return s.toString();
		
	}

	/**
	 * Converts each non-null child in order; the result holds one WSParam per child.
	 */
	Vector addChoiceToParamList(WSParamParent parent){
        Vector params = new Vector();
        if (m_members != null && m_members.length > 0){
			for (int i = 0; i < m_members.length; i++){
				if (m_members[i] != null)
					params.add(m_members[i].addToParamList(parent));
			}
		}
        
        return params;
    }
    
    /**
     * Same as addChoiceToParamList, used for group members.
     */
    Vector addElementDeclGroupTOParamList(WSParamParent parent){
        Vector params = new Vector();
        if (m_members != null && m_members.length > 0){
			for (int i = 0; i < m_members.length; i++){
				if (m_members[i] != null)
					params.add(m_members[i].addToParamList(parent));
			}
		}
        return params;
    }
    
	/**
	 * Turns this member into a WSParam under parent, and recurses through the children. Choice and
	 * group members, plain leaves, complex parents and arrays each take a different path below.
	 */
	WSParam addToParamList(WSParamParent parent){
		
		WSParam param = null;
        WSType type = null;
		WSType refType = null;
		String typeName = null;
        String typePrefix = null;
		WSParam sampleArrayElement = null;
        
        // Each child's param becomes one alternative, in child order.
        if (m_memberType == Choice_Member){
            WSParamChoices param1 = new WSParamChoices(parent);
            param1.setAttachmentRef(m_bAttachmentRef);
			param1.setXmlString(m_bXmlString);
			param1.setRPC (isRPC());
			for (int i = 0; i < m_members.length; i++)
			{
			    param1.addChoice(m_members[i].addToParamList(param1));
			}
            return param1;

        }
        // Each child's param becomes one child of the group, in child order.
        if (m_memberType == ElementDecl_Group_Member){
            WSParamGroup param1 = new WSParamGroup(parent);
            param1.setAttachmentRef(m_bAttachmentRef);
			param1.setXmlString(m_bXmlString);
			param1.setRPC(isRPC());
			for (int i = 0; i < m_members.length; i++)
			{
			    param1.addChild(m_members[i].addToParamList (param1));
			}
            return param1;
           
        }
		// A non-collection member without children becomes a leaf. A blank part becomes an empty
		// WSParamParent instead.
		if (!isCollectionElement()){	
			if (m_members == null || m_members.length == 0){
				if (isPartMember() && isBlankType()){
					param = new WSParamParent(parent,
                            getName(), getNameSpace(),
		                    getType().getNamespacePrefix(),
		                    getType().getTypeLocalName ());
                    
				}
				else{
				    WSParamLeaf paramLeaf = new WSParamLeaf(parent,
                        getName(), getNameSpace(),
	                    getType().getNamespacePrefix(),
	                    getType().getTypeLocalName ());
					
                    param = paramLeaf;
					paramLeaf.setBlankType(getType().isBlankType());
					// The first entry of the enum vector is skipped; for example, a vector of four
					// entries gives three values, and a vector of one sets none.
					if (getType() != null && getType().isEnumType()){
						Vector v = getType().getEnumValues();
						
						String[] enumValues = null;
						if (v != null && v.size () > 1){
							enumValues = new String[v.size() - 1];
							for (int i = 1; i < v.size (); i++){
								enumValues[i - 1] = (String)v.get(i);
							}
						 	paramLeaf.setEnumValues(enumValues);
						}
					}	
					// Attribute members are marked so the leaf is treated as an attribute.
					if (m_attribute != null){
						paramLeaf.setIsAttribute(true);
					}
				}
				param.setAttachmentRef(m_bAttachmentRef);
				param.setXmlString(m_bXmlString);
				param.setRPC(isRPC());
				return param;
			}
			else {	
				
			    // process choice type
			    
			    if (this.getType() != null && getType().isChoiceType()){
                    // A choice type with children becomes a named WSParamChoices, one alternative
                    // per child.
                    WSParamChoices param1 = new WSParamChoices(parent,
                            getName(), getNameSpace(),
                            getType().getNamespacePrefix(),
    	                    getType().getTypeLocalName ());
                    
					param1.setAttachmentRef(m_bAttachmentRef);
					param1.setXmlString(m_bXmlString);
					param1.setRPC (isRPC());

					for (int i = 0; i < m_members.length; i++)
					{
					    param1.addChoice(m_members[i].addToParamList(param1));
					}
					return param1;
				}
				
				
				// A restriction, or a non-RPC collection parent, keeps its own type; any other
				// type follows ref-type links to the end of the chain.
				type = getType();
				if (type.getRestrictionBaseQName() != null
				        || (!isRPC() && type.isCollectionParent(isRPC()))){
					// keep the type itself
				}
				else{
					while (type != null && 
	    					type.getRefType() != null)
						type = type.getRefType();
				}
				typeName = null;
                typePrefix = null;
				// A restriction names its base type with that base's prefix; otherwise the prefix
				// comes from the definition's mapping for the type's namespace.
				if (type.getRestrictionBaseQName () != null){
                    typeName = type.getRestrictionBaseQName().getLocalPart();
                    typePrefix = type.getRestrictionBasePrefix();
                }
                else{
                    typeName = type.getQName().getLocalPart();
                    typePrefix = m_definition.getNamespacePrefix(type.getQName().getNamespaceURI());
                }
									
				// As in getName, only the text after the last '>' is kept.
				if (typeName != null && typeName.lastIndexOf(">") != -1){
					
					typeName = typeName.substring(typeName.lastIndexOf(">") + 1);
					
				}
				// Complex members become a WSParamParent that holds one param per child, with the
				// resolved type's base-type flag.
				param = new WSParamParent(parent, 
                        getName(), getNameSpace(),
                        typePrefix,
                        typeName);
				param.setAttachmentRef(m_bAttachmentRef);
				param.setXmlString(m_bXmlString);
				param.setRPC(isRPC());
				((WSParamParent)param).setBaseType(type.isBaseType());
				for (int i = 0; i < m_members.length; i++)
				{
				    ((WSParamParent)param).addChild(m_members[i].addToParamList((WSParamParent)param));
				}
	            return param;
		    }
		}
		else // collection parent
		{
			// Collection path: builds one sample element for the array items, then wraps it in a
			// WSParamArray.
			WSParamArray array = null;	
			// The array's prefix and type name below come from this referenced type.
			refType = getRefType();
			// With no children the sample is a leaf. Its type name is the referenced type's simple
			// base name when that exists, otherwise the referenced type's own local name.
			if (m_members == null || m_members.length == 0){
				// set the array type
				typeName = null;
				if (refType != null){
					typeName = refType.getSimpleBaseType() == null ?
							refType.getTypeLocalName() :
							refType.getSimpleBaseType().getTypeLocalName();
					// A declaration whose referenced type points further on uses that inner type.
					// The item is named after it in RPC style and after this member otherwise.
					if (getMemberType() == ElementDecl_Member && refType.getRefType() != null){
					    String eltName = null;
					    if (isRPC())
					        eltName = refType.getRefType().getTypeLocalName();
					    else
					        eltName = getName();
						sampleArrayElement = new WSParamLeaf(parent, 
							eltName, getNameSpace(),
							refType.getRefType().getNamespacePrefix(),
							refType.getRefType().getTypeLocalName());
						((WSParamLeaf)sampleArrayElement).setBlankType(getType().isBlankType());
					}
					else if (getParentMember() != null && 
							getParentMember().getMemberType() == ElementDecl_Member){
							// Under a declaration parent, the item takes this member's name and
							// namespace, with the prefix mapped by the definition.
							sampleArrayElement = new WSParamLeaf(parent, 
								getName(), getNameSpace(),
								m_definition.getNamespacePrefix(getNameSpace()),
								typeName);
					}
					else{
						// Otherwise the item is named after the referenced type and uses its
						// namespace and prefix.
						sampleArrayElement = new WSParamLeaf(parent, 
								refType.getTypeLocalName(),
								refType.getNamespace(), 
								refType.getNamespacePrefix(),
								typeName);
						((WSParamLeaf)sampleArrayElement).setBlankType(getType().isBlankType());
					}
						
					
					
					sampleArrayElement.setAttachmentRef(m_bAttachmentRef);
					sampleArrayElement.setXmlString(m_bXmlString);
					sampleArrayElement.setRPC(isRPC());
				}

			}
			else if (refType != null)
			{
				// A choice item type makes the sample a WSParamChoices with one alternative per
				// child.
				if (refType.isChoiceType()){
                    WSParamChoices param1 = new WSParamChoices(parent,
                            getName(), getNameSpace(),
							refType.getNamespacePrefix(),
							refType.getTypeLocalName ());
                    
					param1.setAttachmentRef(m_bAttachmentRef);
					param1.setXmlString(m_bXmlString);
					param1.setRPC(isRPC());

					for (int i = 0; i < m_members.length; i++)
					{
					    param1.addChoice(m_members[i].addToParamList(param1));
					}
					sampleArrayElement = param1;
						
                }
				else
				{
					// This list may be swapped for the sole child's children below, so that
					// child's own wrapper is replaced by the sample element.
					WSMember[] members = m_members;
					
					String baseTypeName = null;
					typeName = null;
					// For a base-type member, the base type's name replaces the referenced type
					// name in every branch below.
					if (this.isBaseType())
					    baseTypeName = m_baseType.getTypeLocalName();
					// The same naming rules as the childless case apply, but the sample is a
					// WSParamParent that can hold children.
					if (getMemberType() == ElementDecl_Member && refType.getRefType() != null){
						String eltName = null;
					    if (isRPC())
					        eltName = refType.getRefType().getTypeLocalName();
					    else
					        eltName = getName();
						typeName = this.isBaseType () ?
	                			baseTypeName :
	                			refType.getRefType().getTypeLocalName();
	                			
						sampleArrayElement = new WSParamParent(parent, 
								eltName, getNameSpace(),
								refType.getRefType().getNamespacePrefix(),
								typeName);
	                }
					else if (getParentMember() != null && 
							getParentMember().getMemberType() == ElementDecl_Member){
	                	// Under a declaration parent, the name and namespace are this member's
	                	// own, with the prefix mapped by the definition.
	                	typeName = this.isBaseType () ?
	                			baseTypeName :
	                			refType.getTypeLocalName();
						sampleArrayElement = new WSParamParent(parent, 
								getName(), getNameSpace(),
								m_definition.getNamespacePrefix(getNameSpace()),
								typeName);
						
					}
	                else if (m_members != null && 
	                        m_members.length == 1 && m_members[0] != null)
					{
					    // set the typeName of the element inside the array
						refType = m_members[0].getType();
						
						// With exactly one child, the item is named after that child's type and
						// takes its namespace and prefix.
						typeName = this.isBaseType () ?
	                			baseTypeName :
	                			refType.getTypeLocalName();
						
						sampleArrayElement = new WSParamParent(parent, 
									refType.getTypeLocalName(),
									refType.getNamespace(), 
									refType.getNamespacePrefix(),
									typeName);
						// The sole child's own children become the sample's children.
						members = m_members[0].getMembers();
						
					}
					else{
						// The fallback names the item after the referenced type.
						typeName = this.isBaseType () ?
	                			baseTypeName :
	                			refType.getTypeLocalName();
						sampleArrayElement = new WSParamParent(parent, 
									refType.getTypeLocalName(),
									refType.getNamespace(),
									refType.getNamespacePrefix(), typeName);
					}
					
				
					sampleArrayElement.setAttachmentRef(m_bAttachmentRef);
					sampleArrayElement.setXmlString(m_bXmlString);
					sampleArrayElement.setRPC(isRPC());
					
					((WSParamParent)sampleArrayElement).setBaseType(this.isBaseType());

					
					// Each member in the chosen list adds one child param under the sample
					// element.
					if (members != null){
						for (int i = 0; i < members.length; i++){
							((WSParamParent)sampleArrayElement).addChild(
							        members[i].addToParamList((WSParamParent)sampleArrayElement));	
						}
					}
				}
				
			}
			// The array carries the sample item and the occurrence bounds, which come from the
			// collection entry first and from the type otherwise.
			array = new WSParamArray(parent, 
                    getName(), getNameSpace(),
                    refType.getNamespacePrefix(),
                    refType.getTypeLocalName(),
					sampleArrayElement, getMinOccurs(), getMaxOccurs());
			
			array.setAttachmentRef(m_bAttachmentRef);
			array.setXmlString(m_bXmlString);
			array.setRPC(isRPC());
		
			return array;
		}
	}
	

	/**
	 * True when member is this node or any node reached by following parent links upward.
	 */
	private boolean isAncestor(WSMember member)
	{
		if (member == this)
			return true;
		if (m_parentMember != null){
			return m_parentMember.isAncestor(member);
		}
		return false;
	}

	/**
	 * Returns 0 when member is null or absent from this member's parent chain, and a positive
	 * count when it is this node or an ancestor.
	 */
	private int ancestorLevel(WSMember member){
	    int level = 0;
	    level = ancestorLevel(level, member);
	    return level;
	}
	
	/**
	 * Walks from this node upward, adding 1 at each node that is identical to member.
	 */
	private int ancestorLevel(int level, WSMember member){
	    
	    if (member == null)
	        return level;
	    if (member == this && m_parentMember == member.getParentMember()){
	        level ++;
	    }
	    if (m_parentMember != null){
			return m_parentMember.ancestorLevel(level, member);
		}
		
		return level;
	}
	
	/**
	 * Returns current recursive level in the parent members.
	 * @return recursive level
	 */
	private int recursiveLevel(WSType type)
	{
		// Counts the nodes from this one upward whose getType is the very same object as type;
		// types are compared by identity, not by name.
		int level = 0;
		WSMember parentMember = null;
		if (type != null){
			parentMember = this;
			while (parentMember != null){
				if (type == parentMember.getType())
					level ++;
				parentMember = parentMember.getParentMember();
			}	
		}
		return level;
		
	}

	/**
	 * Counting starts at the parent, so this member is not counted. If both parent and grandparent
	 * have this member's type, the result is 2, which exceeds the limit, and init() builds no
	 * children.
	 */
	private int recursiveLevel()
	{
		WSType type = getType();
		WSMember parentMember = getParentMember();
		if (parentMember != null && type != null)
			return parentMember.recursiveLevel(type);
		return 0;
	}

	/**
	 * A part's flag comes first, then a parameter's. Other members inherit the flag from their
	 * parent, and a root with neither is non-RPC.
	 */
	boolean isRPC(){
		if (m_part != null)
			return m_part.isRPC();
		else if (m_parameter != null)
			return m_parameter.isPRC();
		else if (m_parentMember != null){
			return m_parentMember.isRPC();
		}
		return false;
	}
}
