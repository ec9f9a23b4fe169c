package filenet.vw.api;

import filenet.vw.base.VWObjectNotFoundException;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.WorkBasketRef;

public class VWRole implements java.io.Serializable
{
	/**
	 * Holds a work basket name, plus the name of the queue it came from.
	 */
	public static class WorkBasketReference implements java.io.Serializable 
	{
		private static final long serialVersionUID = 7424L;

		private String qName;
		private String wbAuthoredName;
		private VWRole role;
		
		public String getQueueName()
		{
			return qName;
		}
		
		/**
		 * Returns the work basket name, translated through the owning role's session when one is available.
		 * @return the translated work basket name, or the authored name if there is no role
		 * @throws VWException
		 */
		public String getWorkBasketName() throws VWException 
		{
			// Without an owning role there is no session to translate through, so the authored
			// name is returned as is.
			if (role!=null)
			{
				return role.translateWorkBasketName(wbAuthoredName);
			}
			return wbAuthoredName;
		}
		/**
		 * get the work basket name as it was set when it was authored.
		 */
		public String getWorkBasketAuthoredName() 
		{
			return wbAuthoredName;
		}
		
		private String desc = "";
		
		/**
		 * constructor
		 * 
		 * @param qName   queue name
		 * @param wbName  work basket name
		 * @param r       role
		 */
		protected WorkBasketReference(String qName, String wbName, VWRole r)
		{
			this.qName = qName;
			this.wbAuthoredName = wbName;
			this.role = r;
			// Built once at construction in the form queue:basket, using the authored name. For
			// queue "Inbox" and basket "Open" it reads "Inbox:Open" even where getWorkBasketName
			// would return a translated name.
			this.desc = qName+":"+wbName;
		}

		/**
		 * String representation of the work basket reference
		 * 
		 * @return String representation of a work basket reference
		 */
		public String toString()
		{
			return desc;
		}
		
	}

	static protected String _get_FILE_DATE() { return "$Date: 2010-06-29 23:32:00 GMT $"; }  // Returns the last modification date of this class.
	static protected String _get_FILE_AUTHOR() { return "$Author: Alex Sample;0000000;asample@mail.example (asample) $"; }  // Returns the author information of this class.
	static protected String _get_FILE_REVISION() { return "$Revision: /main/PUI_452_Int/PUI_460_Int/12 $"; }  // Returns the revision of this class.

    
	private static final long serialVersionUID = 7424L;

	// objects that are fetched from the server using the constructor data
    protected int revision = -1;	// object revision number; -1 is an unknown revision
	protected String name = null;
    protected String description = null;
    protected String homePageURL = null;
    protected VWAttributeInfo attributes = null;
    
    protected String applicationSpaceName = null;
	protected WorkBasketReference[] workBasketRefs = null;
	
	private VWParticipant[] members = null;

	/**
	 * Together with revision, -1 marks a role not fetched from the server (see
	 * verifyRetrievedFromServer).
	 */
	protected int objId = -1;
	protected VWSession session = null;
	
	private String m_desc = null;

    protected VWRole(int revision, String name, String description, String homePageURL, VWAttributeInfo attributes, String applicationSpaceName, WorkBasketRef[] workbaskets, int objId, VWParticipant[] participantArray)
    {
        this.revision = revision;
        this.name = name; 
        this.description = description;
        this.homePageURL = homePageURL;
        this.attributes = attributes;
        this.applicationSpaceName = applicationSpaceName;
        
        // This runs before objId and members are set. The references only keep a pointer to this
        // role at this point and do not read those fields yet.
        workBasketRefs = this.getWorkBasketsFromServer(workbaskets);
        
        this.objId = objId;
        this.members = participantArray;
    }

    /**
     * Constructor to create a VWRole object with the given role name and application space name
     * 
     * @param theSession A VWSession
     * @param roleName String role name
     * @param applicationSpaceName String application space name
     */
	public VWRole(VWSession theSession, String roleName, String applicationSpaceName)
	{
		this.session = theSession;
		this.name = roleName;
		this.applicationSpaceName = applicationSpaceName;
	}

    private WorkBasketReference[] getWorkBasketsFromServer(WorkBasketRef wbs[])
    {        
        WorkBasketReference[] resWorkBasketRefs;
        
        // A null or empty server list both give null, not an empty array. getWorkBasketReferences
        // can therefore return null.
        int nWbs = wbs == null ? 0 : wbs.length;
        if(nWbs == 0)
        {
            return null;
        }

        // convert server WorkBasketRef entries to WorkBasketReference objects
        resWorkBasketRefs = new WorkBasketReference[nWbs];
        for(int i=0; i<nWbs; i++)
        {
        	// Each reference keeps a back pointer to this role, so it can later translate its
        	// basket name through the role's session.
        	resWorkBasketRefs[i] = new WorkBasketReference(wbs[i].queueName, wbs[i].workBasketName, this);
        }

        return resWorkBasketRefs;
    }
    
    protected void setVWSession(VWSession session)
    {
        this.session = session;
    }

    /**
     * Get this role's revision number
     * 
     * @return int Role revision number
     */
	public int getRevision()
	{
		return this.revision;
	}

    /**
     * Get a role's name
     * 
     * @return String Role name
     */
    public String getName()
    {
    	// Translation failures are swallowed on purpose, so a name is always returned. With no
    	// session, or on any exception, the stored name comes back unchanged.
    	try
        {
    		if( session != null )
    			return this.session.translate(this.name);
        }
        catch(Exception e) {}
        return this.name;
    }

    /**
     * Get a role's authored name.
     * 
     * @return String Role name
     */
    public String getAuthoredName()
    {
    	// Same fallback as getName: any failure, or a missing session, yields the stored name as
    	// is.
    	try
        {
    		if( session != null )
    			return this.session.translateToAuthored(this.name);
        }
        catch(Exception e) {}
        return this.name;
    }
    
    /**
     * Get the VWRole object ID
     * 
     * @return int Role ID
     */
    public int getId()
    {
        return this.objId;
    }

    /**
     * Get a role's description
     * 
     * @return String Role description
     */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * Get a role's home page URL
     * 
     * @return String Home page URL
     */
    public String getHomePageURL()
    {
        return this.homePageURL;
    }
    
    /**
     * Get a role's application space name
     * 
     * @return String Application space name
     */
    public String getApplicationSpaceName()
    {
        return this.applicationSpaceName;
    }

    /**
     * Get attribute information for this role
     * 
     * @return VWAttributeInfo Attribute info
     */
    public VWAttributeInfo getAttributeInfo()
    {
        return this.attributes;
    }

    /**
     * Get this user's work basket for this role by name
     * 
     * @param queueName Queue name
     * @param workBasketName Work basket name
     * @return VWWorkBasket Work basket
     * @throws VWException
     */
    public VWWorkBasket fetchWorkBasket(String queueName, String workBasketName) throws VWException
    {
        InternalVWWorkBasket _workBasket;
        VWWorkBasket workBasket = null;
        String wbName;

        this.verifyRetrievedFromServer();

        if(this.session == null)
        {
            throw new VWException("vw.api.role.invalidState",
                    "Invalid State:  the Role does not have an associated VWSession.");
        }

        // A null basket name returns null before any server call. The queue name is not checked
        // here, so a bad queue name still reaches getQueue.
        if(workBasketName == null)
        {
            return null;
        }

        VWQueue queue = this.session.getQueue(queueName);
        // The lookup keys on the stored name, not on getName() or getAuthoredName(). The server
        // sees the name exactly as this role holds it.
        _workBasket = this.session.cmdSession.fetchMyWorkBasket(this.name, this.applicationSpaceName, queue.classId, workBasketName);

        wbName = _workBasket == null || _workBasket.wbDef == null ? null : _workBasket.wbDef.getName();

        // The server may return a basket whose name differs from the one asked for, or none at
        // all. Only an exact match after trimming the server-side name counts. Anything else,
        // including a null name, throws not-found rather than returning null.
        if(wbName != null && wbName.trim().equals(workBasketName))
        {
            workBasket = VWWorkBasket.getVWWorkBasket(_workBasket, queue);
        }
        else
        {
            throw new VWObjectNotFoundException(VWQueue.VSTR_NOWB.toString(workBasketName),
                    -1L, 2);
        }

        return workBasket;
    }

    /**
     * Get this user's work baskets for this role
     * 
     * @return VWWorkBasket[] Array of work baskets
     * @throws VWException
     */
    public VWWorkBasket[] fetchWorkBaskets() throws VWException
    {
        VWWorkBasket[] res;
        InternalVWWorkBasket[] _workBaskets;
        int nWBs;

        this.verifyRetrievedFromServer();

        if(this.session == null)
        {
            throw new VWException("vw.api.role.invalidState",
                    "Invalid State:  the Role does not have an associated VWSession.");
        }

        // A null reply from the server becomes an empty array, so callers of fetchWorkBaskets
        // never get null back.
        _workBaskets = this.session.cmdSession.fetchMyWorkBaskets(this.name, this.applicationSpaceName);
        nWBs = _workBaskets == null ? 0 : _workBaskets.length;

        // convert server InternalVWWorkBasket to a VWWorkBasket
        res = new VWWorkBasket[nWBs];
        for(int i=0; i<nWBs; i++)
        {
            // Every returned basket must carry a wbDef. A null wbDef here throws a
            // NullPointerException instead of being skipped as in fetchWorkBasket.
            VWQueue queue = this.session.getQueue(_workBaskets[i].wbDef.getQueueName());
            res[i] = VWWorkBasket.getVWWorkBasket(_workBaskets[i], queue);
        }

        return res;
    }
    
    /**
     * Get Role Work basket references for role.  The VWWorkBasket objects for the references can
     * be obtained by calling fetchWorkBasket(queueName, workBasketName).
     * 
     * @return WorkBasketReference[] List of work basket references
     */
    public WorkBasketReference[] getWorkBasketReferences()
    {
        return this.workBasketRefs;
    }
    
	/**
	 * get the role participants for this role
	 * 
	 * @return     an array of VWParticipant objects containing user and group names, plus associated ID numbers
	 * @exception VWException
	 */
	public VWParticipant[] getParticipants() throws VWException
	{
        this.verifyRetrievedFromServer();
		return this.members;
	}

	/**
	 * refresh the participants for this role, from the server
	 * 
	 * @return     an array of VWParticipant objects containing user and group names, plus associated ID numbers
	 * @exception VWException
	 */
	public VWParticipant[] refreshParticipants() throws VWException
	{
		VWParticipantList parList;
		this.verifyRetrievedFromServer();
		if( this.session == null )
		{
			throw new VWException( "vw.api.role.invalidState", "The participants could not be retrieved. This role is not currently associated with a session (VWSession object). /nEnsure that a session is active." );
		}
		
		parList = this.session.cmdSession.fetchRoleParticipantsEx( this.name, this.applicationSpaceName, true );
		// A null reply clears the cached members rather than keeping the old list. Callers must
		// therefore handle a null result after a refresh.
		if( parList != null ) 
			this.members = parList.fetchedObjects;
		else
			this.members = null;
			
		return this.members;
	}
	
	/**
	 * add or remove participants from this role.  After the save is completed, retrieve an updated list of participants
	 * 
	 * @param removeParticipantNames - An array of participant names (user and/or group) to remove from this role
	 * @param addParticipantNames - An array of participant names (user and/or group) to add to this role
	 * @return     an array of VWParticipant objects containing the user and group names, per remaining principal
	 * @exception VWException
	 */
	public VWParticipant[] saveParticipants( String[] removeParticipantNames, String[] addParticipantNames ) throws VWException
	{
		VWParticipantList par;
		if( this.session == null )
		{
			throw new VWException( "vw.api.role.invalidState",
                    "Invalid State:  the Role does not have an associated VWSession.");
		}
		
		// Unlike the other server calls, this does not check verifyRetrievedFromServer, so a role
		// made with the public constructor can still save participants. The server call takes the
		// application space first and the add list before the remove list, the reverse of this
		// method's parameter order.
		par = this.session.cmdSession.setRolePartipants(this.applicationSpaceName, this.name, addParticipantNames, removeParticipantNames );
		if( par != null ) 
			this.members = par.fetchedObjects;
		else
			this.members = null;
			
		return this.members;
	}
		
	
    /**
     * Translate a work basket name
     * 
     * @param name Work basket name
     * @return String Translated name
     * @throws VWException
     */
    protected String translateWorkBasketName(String name) throws VWException
    {
        // translate the authored name through the session for the current locale
    	
    	if( this.session != null && name != null)
        {
    		return this.session.translate(name);
        }
        else
        {
            return name;
        }
    }
	
    
    /**
     * Gets the String representation of the VWRole Object
     * 
     * @return String VWRole Information
     */
    public String toString()
    { if( this.m_desc == null )
    	{
    		StringBuffer buf;
    		buf = new StringBuffer();

    		buf.append("VwRole: ").append(this.name).append("[").append(this.revision).append("]")
    		   .append(", ").append(this.description).append(", ").append(this.homePageURL).append(", ").append(this.applicationSpaceName);
    		this.getAttributesString(this.attributes, buf);
    		this.m_desc = buf.toString();
    	}

    	return this.m_desc;
    }
	protected void getAttributesString( VWAttributeInfo attr, StringBuffer buf)
	{
		// Any exception while reading the attributes is written into the text instead of thrown.
		// As a result, toString never fails for attribute reasons.
		try	// attribute lookups may fail; report the failure in the description instead
		{
			if( attr == null )
			{
				buf.append(".  Null Attributes");
			}
			else
			{
				buf.append("\nAttributes=");
				String[] names = attr.getAttributeNames();
				// A null name list is treated as empty, leaving just the "Attributes=" header.
				int nNames = names == null ? 0 : names.length;
				for(int i=0; i<nNames; i++)
				{
					buf.append("\n").append(names[i]).append("=").append(attr.getFieldValue(names[i]));
				}
			}
		}
		catch( Exception e )
		{
			String s = VWException.DescribeThrowableAndItsCause( e );
			buf.append( "\nFailed to get attributes, ex=" ).append( s ).append( "\n" );
		}
	}
	

	/**
	 * Guards calls that need server state. A role built with the public (session, name,
	 * application space) constructor keeps revision and objId at -1, so it fails here until it
	 * comes from the server path. A server-built role passes if either value is not -1.
	 */
	private void verifyRetrievedFromServer() throws VWException
	{
		 // Both must still be -1 to throw. A role with a known id but unknown revision, or the
		 // reverse, counts as retrieved.
		 if(this.revision == -1 && this.objId == -1)
	        {
	            throw new VWException("vw.api.role.notRetrievedFromServer",
	                    "Invalid State:  this Role was not retrieved from the PE server.");
	        }

	}
}
