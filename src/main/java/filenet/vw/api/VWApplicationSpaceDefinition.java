package filenet.vw.api;

import filenet.vw.server.IPECommands;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the Application Space Definition class.  
 * It implements the application space metadata definition object.
 */
public class VWApplicationSpaceDefinition extends VWMLABase implements Serializable, Cloneable, IVWtoXML
{
	/**
	 * Serialization version tag.
	 */
	private static final long serialVersionUID = 7461L;


	
	// Versioning.
	public static String _get_FILE_DATE()
	{
		return( "$Date: 2011-01-19 23:56:37 GMT $" );
	}

	public static String _get_FILE_AUTHOR()
	{
		return( "$Author: Jane Doe;0A0000000;jdoe@mail.example (jdoe) $" );
	}

	public static String _get_FILE_REVISION()
	{
		return( "$Revision: /main/PUI_451_Int/PUI_460_Int/PUI_460_FP01_Int/1 $" );
	}
	// Name:		VWApplicationSpaceDefintion
	// Qualifies:  	The application space definition holds the metadata information
	// 				about an application space.
	// Member Var:  String m_description  
	// 				application space description
	//
	// Member Var: VWParticipant[] m_writeSecurityPx
	// 				application space write security object
	//
	// Member Var: VWRoleDefinition[] m_roleDefs;
	//              array of role definitions
	//
	// Member Var: Hashtable m_attributes
	//				application space attribute info object

	// Revision number of this application space definition.
	protected int 		revision = 0;
	protected String	m_name = null;
	private String			m_description = null;
	protected String[]		m_writeSecurity = null;
	private VWParticipant[]	m_writeSecurityPx = null;
	private VWRoleDefinition[]	m_roleDefs = new VWRoleDefinition[0];
	private VWArrayHandler	m_roleDefHandler = new VWArrayHandler();
	private VWRoleDefinition[] m_deletedRoleDefs = new VWRoleDefinition[0];
	private VWArrayHandler	m_deletedRoleDefHandler = new VWArrayHandler();
	// application space attribute info key-value pairs
	protected Hashtable m_attributes = null;

	private boolean m_bHasChanged = false;
	private int m_nObjId = -1;

	protected VWApplicationSpaceDefinition(int  revision, String name, String description) throws VWException
	{
		this.revision = revision;
		setName(name);
		m_description = description;
		// A newly built definition counts as changed, so it is treated as unsaved until the flag
		// is cleared.
		setHasChanged(true);
	}
	
	// Method:		getRevision
	// Purpose:		return revision number
	// Takes:		n/a
	// Returns:		int, revision number of this application space definition
	
	public int getRevision() throws VWException
	{
		return (revision);
	}
	
	// Method:		getName
	// Purpose:		return name of application space
	// Takes:		n/a
	// Returns:		String, name of application space

	public String getName()
	{
		return (translateStr(m_name));
	}
	
	// method to return the raw name of application space
	public String getAuthoredName() throws VWException {
		return translateToAuthored(m_name);
	}
	
	// Method:		getDescription
	// Purpose:		return description of application space
	// Takes:		n/a
	// Returns:		String, description of application space
	
	public String getDescription()
	{
		if (m_description != null){
			return (translateStr(m_description));
		}
		return null;
	}
		
	// Method:		setDescription
	// Purpose:		set description of application space
	// Takes:		String description
	//					description of application space
	// Returns:		nothing

	public void setDescription(String description) throws VWException
	{
		m_description =  description;
		// update that this object has been changed.
		setHasChanged(true);
	}
	
	// Method:		getWriteSecurity
	// Purpose:		return a list of logins who have write
	//				security with this application space
	// Takes:		n/a
	// Returns:		String[], a list of write security logins
	//					the user needs to be able to login to 
	//					this application space definition
	
	public String[] getWriteSecurity() throws VWException
	{
		if(m_writeSecurity != null) {
			return (m_writeSecurity);
		}
		//the following is here in case we run into a case where a user sets the access control by the new
		//method of setWriteSecurityPx.  Now we retrieve this coming out, new objects are always created.
		m_writeSecurity = convertSecurityPxtoSecurity(m_writeSecurityPx);
		return (m_writeSecurity);
		
	}
	
	public VWParticipant[] getWriteSecurityPx() throws VWException
	{
		return ( m_writeSecurityPx );
	}


	
	// Method:		setWriteSecurityPx
	// Purpose:		set the access control list of this application space
	// Takes:		VWParticipant[], a list of participants
	// Returns:		nothing
	
	public void setWriteSecurityPx(VWParticipant[] newWriteSecurityPx) throws VWException
	{
		// The cached name list must be dropped here, or getWriteSecurity would keep returning
		// names from the previous participants.
		m_writeSecurity = null;
		m_writeSecurityPx = newWriteSecurityPx;
		// update that this object has been changed.
		setHasChanged(true);
	}
	

	
	// Method:		getRoleDefinition 
	// Purpose:		get role definition in this definition with specific name
	// Takes:		String, role definition name
	// Returns:		VWRoleDefinition 
	
	public VWRoleDefinition getRoleDefinition (String roleName) throws VWException
	{
		if(roleName == null || roleName.trim().length() == 0) {
			String illegalArgumentException = "Cannot get a role with a null or empty name";
			throw (new VWException ("vw.api.VWApplicationSpaceDefinition.GetRoleDeleteWithNullName",
					illegalArgumentException));
		}
		
		if (m_roleDefs == null || m_roleDefs.length == 0) {
			return null;   // no roles defined yet
		}
		else {
			VWRoleDefinition result = null;
			String tmpdefName = null;
			String tmpdefAuthoredName = null;
			if (m_roleDefs != null){
				for (int i = 0; i < m_roleDefs.length; i++){
					if (m_roleDefs[i] != null){
						tmpdefName = m_roleDefs[i].getName();
						tmpdefAuthoredName = m_roleDefs[i].getAuthoredName();
						// A role matches either its translated name or its authored name, so
						// callers may look it up by either form; the first match in array order
						// wins.
						if((tmpdefName != null && roleName.equals(tmpdefName)) ||
								(tmpdefAuthoredName != null && roleName.equals(tmpdefAuthoredName))) {
							result = m_roleDefs[i];
							break;
						}
					}
				}
			}
	
			// see if found
			return (result);
		}
	}

	// method to return a list of all defined role definitions
	public VWRoleDefinition[] getRoleDefinitions() throws VWException
	{
		// return what we got
		VWRoleDefinition[] result = null;

		// return the role definitions
		if (m_roleDefHandler.getElementCount() > 0){
			// The handler tracks live elements separately from the raw array, so this filtered
			// copy is the authoritative list, and it is null rather than empty when no role is
			// held.
			result = (VWRoleDefinition[]) m_roleDefHandler.getElements(m_roleDefs);
		}
		return (result);
	}


	// Method:		createRoleDefinition
	// Purpose:		creates a role definition of given role name
	//				appends it to the end of roleDef list
	//				returns the new role definition
	// Takes:		String roleName, not empty
	// Returns:		VWRoleDefinition 
	
	public VWRoleDefinition createRoleDefinition(String roleName) throws VWException
	{
		// Public creation always starts a role at revision 0; other revisions come from the
		// protected overload.
		return createRoleDefinition(roleName, 0);
	}

	// Method:		createRoleDefinition
	// Purpose:		creates a role definition of given role name
	//				appends it to the end of roleDef list
	//				returns the new role definition
	// Takes:		String roleName, not empty
	// Returns:		VWRoleDefinition 
	
	protected VWRoleDefinition createRoleDefinition(String roleName, int revision) throws VWException
	{
		if(roleName == null || roleName.trim().length() == 0) {
			String illegalArgumentException = "Cannot create a role with a null or empty name";
			throw (new VWException ("vw.api.VWApplicationSpaceDefinition.CreateRoleDeleteWithNullName",
					illegalArgumentException));
		}
		// check for already existing with this name
		int nIndex = m_roleDefHandler.getIndexFromStringFieldValue(m_roleDefs, "m_name", roleName);
		if (nIndex != -1){
			throw (new VWException ("vw.api.VWApplicationSpaceDefinition.roleAlreadyExists",
					"A role definition with that name already exists."));
		}
		VWRoleDefinition newRoleDef = new VWRoleDefinition(revision, roleName, this);		
		// add to the array
		m_roleDefs = (VWRoleDefinition[]) m_roleDefHandler.addElementToArray(m_roleDefs, newRoleDef);
		// update that this object has been changed.
		setHasChanged(true);
		return (newRoleDef);
	}
	
	// Method:		deleteRoleDefinition
	// Purpose:		get role with given name and delete it from definition
	// Takes:		String, role definition name
	// Returns:		VWRoleDefinition 
	
	public VWRoleDefinition deleteRoleDefinition (String roleName) throws VWException
	{
		if(roleName == null || roleName.trim().length() == 0) {
			String illegalArgumentException = "Cannot delete a role with a null or empty name";
			throw (new VWException ("vw.api.VWApplicationSpaceDefinition.RoleDeleteWithNullName",
					illegalArgumentException));
		}
		
		int nIndex = m_roleDefHandler.getIndexFromStringFieldValue(m_roleDefs, "m_name", roleName);
		if (nIndex == -1) {  // role not found 
			throw new VWException( "vw.api.VWApplicationSpaceDefinition.roleNotFound",
					"No role found with name equal to \"{0}\".", roleName);
		}
		VWRoleDefinition roleDef = m_roleDefs[nIndex];
		// The role stays in the handler's array, so getRoleDefinitions no longer returns it, while
		// the m_roleDefs reference is not reassigned here.
		m_roleDefHandler.deleteElementFromArray(m_roleDefs, nIndex);
		// roles that were already stored (object id set; 0 = created in memory) are kept so that their deletion can be persisted
		if (roleDef.getObjId() != 0){
			m_deletedRoleDefs = (VWRoleDefinition[]) m_deletedRoleDefHandler.addElementToArray(m_deletedRoleDefs, roleDef);
		}
		else{
			roleDef.removeReferences();
		}
		setHasChanged(true);
		return (roleDef);
	}
	
	/** Creates a VWRoleDefinition with the given role name and copies the source to destination
	 *  
	 * @param roleName Name for the new VWRoleDefinition to create
	 * @param origRoleDef The source VWRoleDefinition
	 * @return The newly create VWRoleDefinition copy
	 * @throws VWException Thrown when the role name is invalid or if the source role is null
	 */
	public VWRoleDefinition createCopyOfRoleDefinition(String roleName, VWRoleDefinition origRoleDef) throws VWException{
		if((roleName == null) || (roleName.trim().length() == 0)){
			throw new VWException( "vw.api.VWApplicationSpaceDefinition.createCopyRoleDeleteWithNullName", "The destination role name can not be null or empty");
		}
		if(origRoleDef == null){
			throw new VWException( "vw.api.VWApplicationSpaceDefinition.NullSourceRoleDefinition", "The source role definition is null.");			
		}
		// check for already existing with this name
		int nIndex = m_roleDefHandler.getIndexFromStringFieldValue(m_roleDefs, "m_name", roleName);
		if (nIndex != -1){
			throw (new VWException ("vw.api.VWApplicationSpaceDefinition.roleAlreadyExists",
					"A role definition with that name already exists."));
		}
		VWRoleDefinition newRoleDef =(VWRoleDefinition) origRoleDef.clone();
		// The copy gets a new name, and its object id and revision are reset to 0 so it is saved
		// as a new role, not as the source. The name is checked for duplicates, as in
		// createRoleDefinition.
		if(newRoleDef != null){
			newRoleDef.setName(roleName);
			newRoleDef.setObjId(0);
			newRoleDef.m_nRevision = 0;
		}
		// add to the array
		m_roleDefs = (VWRoleDefinition[]) m_roleDefHandler.addElementToArray(m_roleDefs, newRoleDef);
		// update that this object has been changed.
		setHasChanged(true);		
		return newRoleDef;
	}
	
	public void updateRoleDefinition(VWRoleDefinition theRoleDefinition) throws VWException{
		if (theRoleDefinition == null){
			throw (new VWException("vw.api.VWApplicationSpace.UpdateDefRoleDefNull", "Can not update a null role definition"));
		}

		// The lookup uses the translated getName() against the raw m_name field, so a role is
		// found only when both forms are equal.
		int theIndex = m_roleDefHandler.getIndexFromStringFieldValue(m_roleDefs, "m_name", theRoleDefinition.getName());
		if(theIndex == -1){
			throw (new VWException("vw.api.VWApplicationSpaceRoleDoesNotExist", "The role definition does not exist."));
		}

		m_roleDefHandler.replaceElementInArray(m_roleDefs, theRoleDefinition, theIndex);
		setHasChanged(true);
	}
	
	
	// This method clones a VWApplicationSpaceDefinition object.
	public Object clone() 
	{
		try
		{
			VWApplicationSpaceDefinition appSpaceDef = (VWApplicationSpaceDefinition) super.clone();
			
			try
			{
				appSpaceDef.m_roleDefHandler = new VWArrayHandler();
				appSpaceDef.m_roleDefs = new VWRoleDefinition[0];
				if (m_roleDefs != null)
				{
					VWRoleDefinition roleDef = null;
					for (int i = 0; i < m_roleDefs.length; i++)
					{
						if (m_roleDefs[i] != null)
						{
							roleDef = (VWRoleDefinition) m_roleDefs[i].clone();
							// Each cloned role is re-parented to the copy so that changes through
							// it mark and affect the copy, not the original.
							roleDef.setMyApplicationSpaceDefinition(appSpaceDef);
							appSpaceDef.m_roleDefs = (VWRoleDefinition[]) appSpaceDef.m_roleDefHandler.addElementToArray(appSpaceDef.m_roleDefs, roleDef);
						}
					}
				}
			}
			catch (VWException vwex) { ; } // should never happen
			
			try
			{
				appSpaceDef.m_deletedRoleDefHandler = new VWArrayHandler();
				appSpaceDef.m_deletedRoleDefs = new VWRoleDefinition[0];
				if (m_deletedRoleDefs != null)
				{
					VWRoleDefinition roleDef = null;
					for (int i = 0; i < m_deletedRoleDefs.length; i++)
					{
						if (m_deletedRoleDefs[i] != null)
						{
							roleDef = (VWRoleDefinition) m_deletedRoleDefs[i].clone();
							roleDef.setMyApplicationSpaceDefinition(appSpaceDef);
							appSpaceDef.m_deletedRoleDefs = (VWRoleDefinition[]) appSpaceDef.m_deletedRoleDefHandler.addElementToArray(appSpaceDef.m_deletedRoleDefs, roleDef);
						}
					}
				}
			}
			catch (VWException vwex) { ; } // should never happen
			
			if(m_attributes != null){
				// clone the attribute info
				appSpaceDef.m_attributes = (Hashtable) m_attributes.clone();
			}
			
			if(m_writeSecurityPx != null){
				// setWriteSecurityPx clears m_writeSecurity and sets the changed flag, so the
				// cached name list is restored afterward. The clone therefore always reports
				// itself as changed when participants exist.
				appSpaceDef.setWriteSecurityPx(m_writeSecurityPx.clone());
				if(m_writeSecurity != null)	appSpaceDef.m_writeSecurity = m_writeSecurity.clone();
			}
			
			return (appSpaceDef);
		}
		catch (CloneNotSupportedException cnsEx) { ; } // should never happen
		catch (VWException vwex) { ; } // should never happen

		// Reached only when cloning fails, so callers must handle a null result.
		return (null);
	}
	
		
	// Method:		toString
	// Purpose:		returns a string representation of this application space
	// Takes:		n/a
	// Returns:		String
	
	public String toString()
	{
		return ( m_name );
	}

	//////////////////////////////////////////////
	// Protected support for construction
	//////////////////////////////////////////////	
	
	public int getObjId() throws VWException
	{
		return (m_nObjId);
	}
	
	 /**
     * Method:      toXML
     * Purpose:     add XML representation of this element to a string buffer
     * Takes:       string buffer
     * Returns:     null
     * Throws:      VWException
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        toXML(theBuffer, null);
    }
	
	//////////////////////////////////////////////
	// Protected data access methods
	//////////////////////////////////////////////
	
	public boolean hasChanged() throws VWException
	{
		return (m_bHasChanged);
	}
	
	protected void setHasChanged(boolean theNewValue)
	{
		m_bHasChanged = theNewValue;
	}
	

	public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
	{
		if(theAttributeInfo != null) {
			// The caller's table is stored by reference, not copied, so later changes to that
			// VWAttributeInfo affect this definition.
			Hashtable theAttributes = theAttributeInfo.attributes;
			m_attributes = theAttributes;
		}
		else {
			m_attributes = null;
		}
		// update that this object has been changed.
		setHasChanged(true);
	}
	
	public VWAttributeInfo getAttributeInfo() throws VWException {
		// A new wrapper is returned on each call and may wrap a null table when no attributes are
		// set.
		return (new VWAttributeInfo(m_attributes));
	}

	/**
     * sets the application space name and check for validity.
     * It's up to the application to store the raw name if use in application.
     * All retrieved application space names will be returned as human readable.
     * 
     * @param theName the new application space name
     * @throws VWException thrown if the name not valid.
     */
	protected void setName(String theName) throws VWException{
		// The name is trimmed before all checks, so "  a  " is stored as "a", and a name of only
		// spaces is rejected as empty.
		if((theName != null)){
			// remove white space from the head and tail
			theName = theName.trim();
		}
		if((theName != null) && (theName.length() != 0)){
			// Setting the same name again returns early and leaves the changed flag alone.
			if(theName.equals(m_name)){
				// no change in the name
				return;
			}

			// The limit applies to the trimmed length: 128 characters pass, 129 throw.
			if(theName.length() > 128){
				throw new VWException( "vw.api.VWApplicationSpaceDefinitionNameTooLong", "The application space name can not exceed 128 characters).");
			}
			
			if(theName.startsWith("~")){
			throw new VWException( "vw.api.VWApplicationSpaceDefinitionName.InvalidSartChar", "The application space name can not start with ''~''.");
			}
			
			// we can use the name
			this.m_name = theName;
 
			setHasChanged(true);
		}
		else{
			throw new VWException( "vw.api.VWApplicationSpaceDefinitionInvalidName", "The application space name is invalid, (null or zero length).");
		}
	}
	
	/***********************************************************************************************************************
	 *  Internal helper methods.
	 ***********************************************************************************************************************/	

	protected IPECommands getCmdSession() throws VWException{
		IPECommands result = null;
		if (getSession() != null){
			result = getSession().getCmdSession();
		}
		return (result);
	}
	
	protected VWSession getVWSession() throws VWException{
		return super.getSession();
	}
	

	
	//////////////////////////////////////////////
	// Protected data access methods
	//////////////////////////////////////////////

	protected void setObjId(int theNewObjId) throws VWException
	{
		// Zero is accepted, the value copies are given, while -1 stays reserved for "no id yet".
		if (theNewObjId < 0){
			throw (new VWException("vw.api.VWApplicationSpaceDefObjIdErr", "The object id can not be a negative value."));
		}
      
		this.m_nObjId = theNewObjId;
		// update that this object has been changed.
		setHasChanged(true);
	}
	
	protected void setRevision(int theRevision) throws VWException
	{
		if (theRevision < 0){
			throw (new VWException("vw.api.VWApplicationSpaceDefRevisionErr", "The revision can not be a negative value."));
		}
      
		this.revision = theRevision;
		// update that this object has been changed.
		setHasChanged(true);
	}
	
	protected void setAttributes(Hashtable theAttributes) throws VWException
	{
		// Unlike the other setters, this leaves the changed flag alone.
		this.m_attributes = theAttributes;
	}	


	/**************************************************************************************
	  * Method: convertSecurityPxtoSecurity
	  *
	  * Purpose: a method that converts the security list of Participant objects to a string list of names, used by 
	  * getWriteSecurity
	  * 
	  * returns null if inputarray is null
	  * @param securityPx the participants to convert
	  * @return the participant names
	  */
	protected String[] convertSecurityPxtoSecurity(VWParticipant[] securityPx)
	{
		if(securityPx == null) return null; 
		
		// sz is always the array length here, since null input has already returned.
		int sz = (securityPx == null ? 0:securityPx.length);
		Vector securityCol = new Vector(sz);
		
		for(int i=0;i<sz;i++)
		{
			if(securityPx[i] != null) {
				securityCol.add(securityPx[i].getParticipantName());
			}
		}
		// Null participants are skipped, so the result can be shorter than the input; 3 entries
		// with one null give 2 names.
		return (String[])securityCol.toArray(new String[0]);
	}
    
    /**
     * helper method that writes the XML representation with the given indent
     * @param theBuffer the buffer to append to
     * @param baseIndent the indent of the element, may be null
     * @throws VWException
     */
    protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
    {
    	// Deselected definitions write nothing and return before the buffer check, so a null
    	// buffer passes silently in that case.
    	if(!isSelectedForExport) return;
    	
        if (theBuffer == null) {
        	throw new VWException ("vw.api.VWAppliationSpaceDefinitionNullBuffer", "buffer parameter cannot be null.");
        }
        
        if (baseIndent == null) {
        	baseIndent = "";
        }
        	
        String INDENT_0 = baseIndent; 
        String INDENT_1 = INDENT_0 + "\t"; 
        String INDENT_2 = INDENT_1 + "\t"; 

        theBuffer.append(INDENT_0 + "<" + "ApplicationSpaceDefinition" +
            "\n");
        
        theBuffer.append(INDENT_1 + "Name" +
                "=" + "\"" + VWXMLHandler.toXMLString(m_name) + "\"" + "\n");
        
        theBuffer.append(INDENT_1 + "Description" +
                "=" + "\"" + VWXMLHandler.toXMLString(m_description) + "\"" + "\n");
        
        theBuffer.append(INDENT_1 + "Revision" +
            "=" + "\"" + getRevision() + "\"" + "\n");
        
        // The object id is written only once one has been assigned; the initial -1 is left out.
        int nObjId = getObjId();
        if (nObjId >= 0)
		{
			theBuffer.append(INDENT_1 + "ObjectId" +
					"=" + "\"" + nObjId + "\"");
		}
        
        theBuffer.append(">" + "\n");
        
        // getRoleDefinitions to populate the array with values
        getRoleDefinitions();        
        // m_roleDefs starts empty, not null, so the ArrayOfRoleDefinition element is written even
        // when there are no roles.
        if (m_roleDefs != null)
        {
        	theBuffer.append(INDENT_1 + "<" + "ArrayOfRoleDefinition" + ">" + "\n");
            if ( (m_roleDefs != null) && (m_roleDefs.length > 0) )
            { 
	            for (int i = 0; i < m_roleDefs.length; i++)
	            {
	                if (m_roleDefs[i] != null)
	                {
	                    m_roleDefs[i].toXML(theBuffer, INDENT_2);
	                }
	            }
            }
        	theBuffer.append(INDENT_1 + "</" + "ArrayOfRoleDefinition" + ">" + "\n");            	
        }
        	
        theBuffer.append(INDENT_1 + "<" + "WriteSecurity" + ">\n");
        // getWriteSecurity may rebuild and cache the name list as a side effect of export.
        String[] wSecurityList = getWriteSecurity();
        if ( (wSecurityList != null) && ( wSecurityList.length > 0) )
        {
	        for (int i = 0; i < wSecurityList.length; i++)
	        {
	        	if (wSecurityList[i] != null)
	        	{
		            theBuffer.append(INDENT_2 + "<" + "Value" + ">" + 
		            		VWXMLHandler.toXMLString(wSecurityList[i]) + "</" + "Value" + ">\n");         		
	        	}
	        }
        }
	    theBuffer.append(INDENT_1 + "</" + "WriteSecurity" + ">\n");
        // now write attribute info out
		VWAttributeInfo theAttributeInfo = getAttributeInfo();
		theAttributeInfo.toXML(theBuffer, INDENT_1);
		theBuffer.append(INDENT_0 + "</" + "ApplicationSpaceDefinition" + ">\n");
    }

    protected VWRoleDefinition[] getDeletedRoleDefinitions() throws VWException
    {
    	// return what we got
  		VWRoleDefinition[] result = null;

  		// return the deleted role definitions
  		if (m_deletedRoleDefHandler.getElementCount() > 0){
  			result = (VWRoleDefinition[]) m_deletedRoleDefHandler.getElements(m_deletedRoleDefs);
  		}
  		return (result);
    }

    protected void initWorkBasketDefsForRoleDefs(VWSystemConfiguration sysConfig)
    {
    	try{
    		// Any failure in a role stops the loop and is ignored, so later roles may be left
    		// uninitialised.
    		VWRoleDefinition[] roleDefs = this.getRoleDefinitions();
    		if((roleDefs != null) && (roleDefs.length > 0)){
    			for(int i = 0; i < roleDefs.length; i++){
    				if(roleDefs[i] != null){
    					roleDefs[i].initWorkBasketDefsFromOrb(sysConfig);
    					// Roles are re-parented to this definition after they are loaded, so each
    					// refers back to its owning definition.
    					roleDefs[i].setMyApplicationSpaceDefinition(this);
    				}
    			}
    		}
    	}
    	catch (Exception e){}
    }

	protected boolean isSelectedForExport = true;
	
	/**
	 * Sets whether this definition is written out by toXML.
	 */
	protected void setIsSelectedForExport(boolean selectIt) {
		isSelectedForExport = selectIt;
	}
	
	protected boolean getIsSelectedForExport() {
		return isSelectedForExport;
	}
	
	public String[] getReadSecurity() throws VWException {
		return null;
	}

	public VWParticipant[] getReadSecurityPx() throws VWException {
		return null;
	}

	public void setReadSecurityPx(VWParticipant[] newReadSecurityPx) throws VWException {
	    // NOP - attribute is not applicable.
	}


}
