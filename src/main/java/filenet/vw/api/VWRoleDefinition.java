/*
 * Holds one role of an application space: its name, description, home page URL, participants, work
 * baskets and attribute table, and writes them out as XML. Participants load lazily. Names given
 * to setRoleParticipantByNames are resolved through the session on the next fetchRoleParticipants
 * call. A stored role (revision not zero) with nothing loaded asks the owning space's command
 * session instead, and a fetched flag stops repeat requests. Every setter reports the change to
 * the owning application space definition, and work baskets arriving as server references become
 * definitions through initWorkBasketDefsFromOrb.
 */
package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.WorkBasketRef;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The parent reference is transient, so a deserialized copy has no parent and its setters mark
 * nothing changed until setMyApplicationSpaceDefinition is called again.
 */
public class VWRoleDefinition extends VWMLABase implements Serializable,
        Cloneable, IVWtoXML
{
/**
Constant that has the last date this file was modified. Used to support
version tracking
*/
		   static public String _get_FILE_DATE()
		    {
		        return "$Date: 2010-06-08 22:21:56 GMT $";
		    }
/**
Constant that has the last author the file. Used to support version tracking.
*/
		   static public String _get_FILE_AUTHOR()
		    {
		        return "$Author: Sam Writer;000000000;swriter@mail.example (swriter) $";
		    }
/**
Constant that has the revision number for the file. Used to support
version tracking.
*/
		    static public String _get_FILE_REVISION()
		    {
		        return "$Revision: /main/PUI_451_Int/PUI_460_Int/3 $";
		    }

	private static final long serialVersionUID = 7460L;

	protected transient VWApplicationSpaceDefinition m_myAppSpaceDef = null; // back reference to "parent"
	protected String m_name = null;
	protected String m_description = null;
	protected String m_homePageURL= null;
	/**
	 * Resolved participants; null means not yet resolved, either because names are pending or
	 * because nothing has been loaded.
	 */
	private VWParticipant[] m_roleParticipants = null;
	/**
	 * Names waiting to be resolved into participants; fetchRoleParticipants sets this back to null
	 * once it has used them.
	 */
	private String[] m_roleParticipantsNames = null;
	private boolean m_hasRoleParticipantsChanged = false;
	/**
	 * True once participants have been loaded or set, so fetchRoleParticipants does not query the
	 * server again; reset clears it.
	 */
	private boolean m_bRoleParicipantFetched = false;
	/**
	 * Starts as an empty array so getWorkBasketDefinitions returns a non-null value until a caller
	 * replaces it.
	 */
	private filenet.vw.api.VWWorkBasketDefinition[] m_workBasketDefs = new filenet.vw.api.VWWorkBasketDefinition[0];
	/**
	 * Raw server references kept until initWorkBasketDefsFromOrb turns them into definitions.
	 */
	private WorkBasketRef[] m_ORBWorkBaskets = null;
	private int m_nObjId = 0;
	protected int m_nRevision = 0;
	protected Hashtable m_attributes = null;
	protected VWRoleDefinition(int nRevision, String name, VWApplicationSpaceDefinition theAppSpaceDef) throws VWException
	{
		super();

		m_nRevision = nRevision;

		if (theAppSpaceDef == null)
		{
			throw new VWException(
				"vw.api.VWApplicationSpaceDefErr",
				"The application space definition object can not be null");
		}

		if (name == null || name.trim().length() == 0)
		{
			throw new VWException(
				"vw.api.VWRoleDefNameErr",
				"The role definition name can not be null or empty");
		}

		// The parent must be set before setName, because setName looks for duplicate names in the
		// parent and reports the change through it.
		setMyApplicationSpaceDefinition(theAppSpaceDef);
		setName(name);
	}
	protected void setMyApplicationSpaceDefinition(VWApplicationSpaceDefinition appSpaceDef) throws VWException
	{
		// The session is copied from the parent so that the base class translation and the
		// participant lookups have one to use.
		m_myAppSpaceDef = appSpaceDef;
		if (appSpaceDef != null)
			super.setSession(appSpaceDef.getSession());
	}
	public int getRevision() throws VWException
	{
		return m_nRevision;
	}
	public String getName() throws VWException
	{
		// m_name holds the stored form; this passes it through the base class translation, while
		// getAuthoredName uses translateToAuthored instead.
		return super.translateStr(m_name);
	}
	public String getAuthoredName() throws VWException
	{
		return super.translateToAuthored(m_name);
	}
	public void setName(String theName) throws VWException
	{
		if (theName !=null)
			theName = theName.trim();

		// Blankness is tested after trimming, so a name of only spaces is rejected.
		if (theName == null || theName.length() <= 0)
		{
			throw new VWException(
				"vw.api.VWRoleDefinitionInvalidName",
				"The role name is invalid, (null or zero length)." );
		}
		else if (theName.equals(m_name))
		{
			return;
		}
		else if (theName.length() > 128)
		{
			throw new VWException(
				"vw.api.VWRoleDefinitionNameTooLong",
				"The role name can not exceed " + 128 + " characters)." );
		}
		else if (theName.startsWith("~"))
		{
			throw new VWException(
				"vw.api.VWRoleDefinitionName.InvalidSartChar",
				"The role name can not start with ''~''." );
		}
		boolean bExists = false;
		try
		{
			// A VWException from the lookup is ignored and leaves bExists false, so the rename
			// goes ahead.
			bExists = ( m_myAppSpaceDef.getRoleDefinition( theName ) != null );
		}
		catch (VWException theException)
		{
		}
		if ( bExists )
		{
			throw new VWException(
				"vw.api.VWRoleDefinition.roleAlreadyExists",
				"A role definition with that name already exists." );
		}

		m_name = theName;
		setHasChanged(true);

	}
	public String getDescription() throws VWException
	{
		// A null description is returned as null rather than passed to the translation.
		if (m_description != null)
			return super.translateStr(m_description);
		else
			return null;
	}
	public void setDescription(String description) throws VWException
	{
		m_description = description;
		setHasChanged(true);
	}
	public String getHomePageURL() throws VWException
	{
		return m_homePageURL;
	}
	public void setHomePageURL(String homePageURL) throws VWException
	{
		m_homePageURL = homePageURL;
		setHasChanged(true);
	}
	public VWParticipant[] fetchRoleParticipants() throws VWException
	{

 		// Pending names take priority: they are turned into participants through the session, and
 		// only when at least one name exists.
 		if (m_roleParticipants == null && m_roleParticipantsNames != null)
		{
		  
			if ( m_roleParticipantsNames.length > 0)
			{
			  	VWSession session = getSession();
				if (session != null)
				{
			  		m_roleParticipants = session.fetchParticipantsPx(null, m_roleParticipantsNames);
				}
			}
			// No session, an empty name list or a null result all leave an empty array, so later
			// calls do not try again.
			if (m_roleParticipants == null)	// if no session or participants 
			{
				m_roleParticipants = new VWParticipant[0];
			}
		
			m_roleParticipantsNames = null;
			m_bRoleParicipantFetched = true;
		}
		else
		{
			// Revision 0 marks a role that has never been stored, so there is nothing to ask the
			// server for.
			if (m_nRevision == 0)
				m_bRoleParicipantFetched = true;

			if (!m_bRoleParicipantFetched)
			{
				VWParticipantList list = null;
				IPECommands cmdSession = m_myAppSpaceDef.getCmdSession();
				if (cmdSession != null)
				{
					// The server is queried by role name and application space name; fetchCount
					// tells how many entries to read with next().
					list = cmdSession.fetchRoleParticipants(m_name, m_myAppSpaceDef.m_name);
					if (list != null)
					{
						int count = list.fetchCount;
						m_roleParticipants = new VWParticipant[count];
						for (int i = 0; i < count; i++)
						{
							m_roleParticipants[i] = (VWParticipant)list.next();
						}
					}
				}
				// The flag is set even when there is no command session or no list, which leaves
				// m_roleParticipants as it was.
				m_bRoleParicipantFetched = true;
			}
		}

		return m_roleParticipants;
	}
	public boolean hasRoleParticipantsChanged() throws VWException
	{
		return m_hasRoleParticipantsChanged;
	}
	public void setRoleParticipants(VWParticipant[] members) throws VWException
	{
		// A null argument becomes an empty array, and any pending names are dropped so this list
		// wins.
		if (members == null)
		{
			members = new VWParticipant[0];
		}
		m_roleParticipantsNames = null;
		m_roleParticipants = members;
		m_bRoleParicipantFetched = true;
		m_hasRoleParticipantsChanged = true;
		setHasChanged(true);
	}
	public String[] getRoleParticipantNames() throws VWException
	{
		// Pending names are returned as they are, without resolving them; otherwise participants
		// are loaded and converted, which can return null when there are none.
		if ( m_roleParticipantsNames != null )
			return m_roleParticipantsNames;

		fetchRoleParticipants();

		return getRoleParticipantNames(m_roleParticipants);
	}
	protected void setRoleParticipantByNames(String[] participants) throws VWException
	{
		// The counterpart of setRoleParticipants: it clears the resolved list so that the next
		// fetch resolves these names.
		m_bRoleParicipantFetched = true;
		if (participants != null)
		{
			m_roleParticipantsNames = participants;
		}
		else
		{
			m_roleParticipantsNames = new String[0];
		}
		m_roleParticipants = null;
		m_hasRoleParticipantsChanged = true;
		setHasChanged(true);
	}
	public filenet.vw.api.VWWorkBasketDefinition[] getWorkBasketDefinitions() throws VWException
	{
		return m_workBasketDefs;
	}
	public void setWorkBasketDefinitions(filenet.vw.api.VWWorkBasketDefinition[] workBasketDefs) throws VWException
	{
		// The caller's array is stored as given, so later changes to its elements show through
		// this role.
		m_workBasketDefs = workBasketDefs;
		setHasChanged(true);
	}
	public VWAttributeInfo getAttributeInfo() throws VWException
	{
		return new VWAttributeInfo(m_attributes);// passing m_attributes by reference
	}
	public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
	{

		// A null info clears the table; otherwise the table inside the info object is stored.
		if (theAttributeInfo != null)
		{
			Hashtable theAttributes = theAttributeInfo.attributes;
			m_attributes = theAttributes;
		}
		else
			m_attributes = null;

		setHasChanged(true);
	}
	public int getObjId() throws VWException
	{
		return m_nObjId;
	}
	public String toString()
	{
		return m_name;
	}
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		toXML(theBuffer, null);
	}
	public Object clone()
	{
		try
		{
			// Object.clone gives a shallow copy; the arrays and the table are then copied so that
			// the clone has its own containers, though the elements are still shared.
			VWRoleDefinition roleDef = (VWRoleDefinition) super.clone();

			// The clone shares the same parent, so this setter also marks that parent as changed.
			roleDef.setWorkBasketDefinitions( m_workBasketDefs.clone());
			if (m_attributes != null)
				roleDef.m_attributes = (Hashtable) m_attributes.clone();
			if ( m_roleParticipants != null )
				roleDef.m_roleParticipants = m_roleParticipants.clone();
			if ( m_roleParticipantsNames != null )
				roleDef.m_roleParticipantsNames = m_roleParticipantsNames.clone();

		    return roleDef;

		} catch (CloneNotSupportedException theException)
		{
		}	catch (VWException theException)
		{
		}

		return null;
	}

	protected void setObjId(int theNewObjId) throws VWException
	{
		// Zero is allowed; only negative ids are rejected.
		if (theNewObjId < 0)
		{
			throw new VWException(
				"vw.api.VWRoleDefObjIdErr",
				"The object id can not be a negative value." );
		}
		m_nObjId = theNewObjId;
		setHasChanged(true);
	}

	protected void setRevision(int theRevision) throws VWException
	{
		if (theRevision < 0)
		{
			throw new VWException(
				"vw.api.VWRoleDefRevisionErr",
				"The revision can not be a negative value." );
		}
		m_nRevision = theRevision;
		setHasChanged(true);
	}
	/**
	 * Change tracking lives on the parent; with no parent (new, deserialized or after
	 * removeReferences) this does nothing.
	 */
	protected void setHasChanged(boolean theNewValue)
	{
		if (m_myAppSpaceDef != null)
		{
			m_myAppSpaceDef.setHasChanged(theNewValue);
		}
	}
	protected String[] getRoleParticipantNames(VWParticipant[] roleParticipants) throws VWException
	{
		// Null or empty input gives null rather than an empty array.
		if ( roleParticipants == null || roleParticipants.length == 0 )
			return null;

		int sz = (roleParticipants == null) ? 0 : roleParticipants.length;
		Vector roleVector = new Vector(sz);

		for ( int i = 0; i < sz; i++ )
		{
			// Null entries are skipped, so three participants with one null give two names.
			if ( roleParticipants[i] != null )
				roleVector.add(roleParticipants[i].getParticipantName());
		}

		return (String[])roleVector.toArray(new String[0]);
	}

	protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
	{
		if ( theBuffer == null )
			throw new VWException("vw.api.VWRoleDefinitionNullBuffer", "buffer parameter cannot be null.");

		// A null indent is treated as no indent; each nested level adds one tab.
		if ( baseIndent == null )
			baseIndent = "";

		final String INDENT_0 = baseIndent;
		final String INDENT_1 = INDENT_0 + "\t";
		final String INDENT_2 = INDENT_1 + "\t";
		final String INDENT_3 = INDENT_2 + "\t";

		// The opening tag carries its attributes one per line, and HomePageURL appears only when
		// it is set.
		theBuffer.append(INDENT_0 + "<" + "RoleDefinition" + "\n");
		theBuffer.append(INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(m_name) + "\"" + "\n");
		theBuffer.append(INDENT_1 + "Description" + "=\"" + VWXMLHandler.toXMLString(m_description) + "\"" + "\n");
		if (m_homePageURL != null)
		{
			theBuffer.append(INDENT_1 + "HomePageURL" + "=\"" + VWXMLHandler.toXMLString(m_homePageURL) + "\"" + "\n");
		}
		theBuffer.append(INDENT_1 + "Revision" + "=\"" + getRevision() + "\"" + "\n");
		theBuffer.append(INDENT_1 + "ObjectId" + "=\"" + getObjId() + "\"");
		theBuffer.append(">" + "\n");

		//  Role participants
		fetchRoleParticipants();
		// Participants are fetched first so that pending names are resolved before being listed;
		// the element is always written, even when it is empty.
		theBuffer.append(INDENT_1 + "<" + "RoleParticipants" + ">\n");
		String[] roleParticipantNames = this.getRoleParticipantNames();
		if ( roleParticipantNames != null && roleParticipantNames.length > 0 )
		{
			for ( int i = 0; i < roleParticipantNames.length; i++ )
			{
				if ( roleParticipantNames[i] != null )
				{
					theBuffer.append(
						INDENT_2 + "<" +
						"Value" + ">" +
						VWXMLHandler.toXMLString(roleParticipantNames[i]) +
						"</" + "Value" + ">\n" );
				}
			}
		}
		theBuffer.append(INDENT_1 + "</" + "RoleParticipants" + ">\n");
		//  Work baskets
		if (m_workBasketDefs != null && m_workBasketDefs.length > 0)
		{
			// InBaskets is written only when at least one basket exists; each entry gives the
			// basket name and the name of its queue definition.
			theBuffer.append(INDENT_1 + "<" + "InBaskets" + ">" + "\n");
			if (m_workBasketDefs != null && m_workBasketDefs.length > 0)
			{
				for (int i = 0; i < m_workBasketDefs.length; i++)
				{
					if (m_workBasketDefs[i] != null)
					{
						theBuffer.append(INDENT_2 + "<" + "InBasket" + "\n");
						theBuffer.append(INDENT_3 + "Name" + "=\"" + VWXMLHandler.toXMLString(m_workBasketDefs[i].getName()) + "\"" + "\n");
						theBuffer.append(INDENT_3 + "QueueName" + "=\"" +  VWXMLHandler.toXMLString(m_workBasketDefs[i].m_myQueueDef.getName()) + "\"");
						theBuffer.append(">" + "\n");
						theBuffer.append(INDENT_2 + "</" + "InBasket" + ">" + "\n");
					}
				}
			}
			theBuffer.append(INDENT_1 + "</" + "InBaskets" + ">" + "\n");
		}

		// The attribute table is written by VWAttributeInfo one level in, just before the closing
		// tag.
		VWAttributeInfo theAttributeInfo = this.getAttributeInfo();
		theAttributeInfo.toXML(theBuffer, INDENT_1);

		theBuffer.append(INDENT_0 + "</" + "RoleDefinition" + ">" + "\n");

	}	//protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException

	/**
	 * Unlike setAttributeInfo, this stores the table without marking the parent changed.
	 */
	protected void setAttributes(Hashtable theAttributes) throws VWException
	{
		m_attributes = theAttributes;
	}

	protected void removeReferences()
	{
		if (m_attributes != null)
		{
			// The table is emptied, not just released, so any VWAttributeInfo built from it by
			// getAttributeInfo sees it empty as well.
			m_attributes.clear();
		}
		m_attributes = null;
		m_description = null;
		m_homePageURL = null;
		m_myAppSpaceDef = null;
		m_name = null;
		if ( m_roleParticipants != null )
		{
			// Elements are nulled in place, so an array passed in through a setter is emptied for
			// its caller too.
			for ( int i = 0; i < m_roleParticipants.length; i++ )
			{
				m_roleParticipants[i] = null;
			}
			m_roleParticipants = null;
		}
		if (m_workBasketDefs != null)
		{
			for (int i = 0; i < m_workBasketDefs.length; i++)
			{
				m_workBasketDefs[i] = null;
			}
			// After this, getWorkBasketDefinitions returns null and setHasChanged does nothing,
			// because the parent is gone.
			m_workBasketDefs = null;
		}
	}

	protected void setORBWorkBaskets( WorkBasketRef[] orbWorkBaskets )
	{
		m_ORBWorkBaskets = orbWorkBaskets;
	}

	protected void initWorkBasketDefsFromOrb( VWSystemConfiguration sysConfig )
	{
		// With nothing to convert or no configuration, the references are kept for a later call.
		if ( m_ORBWorkBaskets == null || m_ORBWorkBaskets.length <= 0 || sysConfig == null )
			return;

		String str = null;
		String queueName = null;
		String wbName = null;
		Vector workBasketDefs = new java.util.Vector();
		WorkBasketRef[] orbWorkBaskets = m_ORBWorkBaskets;
		// The references are cleared before the loop, so the conversion runs only once even if
		// every entry fails.
		m_ORBWorkBaskets = null;

		for ( int i = 0; i < orbWorkBaskets.length; i++ )
		{
			if ( orbWorkBaskets[i] == null )
				continue;

			queueName = orbWorkBaskets[i].queueName;
			wbName = orbWorkBaskets[i].workBasketName;

			// Entries that are null or have a missing or blank queue or basket name are skipped.
			if ( queueName == null || wbName == null )
				continue;

			queueName = queueName.trim();
			wbName = wbName.trim();

			if ( queueName.length() <= 0 || wbName.length() <= 0 )
				continue;

			try
			{
				VWQueueDefinition queueDef = sysConfig.getQueueDefinition(queueName);

				if ( queueDef != null )
				{
					VWWorkBasketDefinition wbDef = null;
					try
					{
						// If the queue has no basket by that name, the lookup throws and a new
						// basket is created on that queue.
						wbDef = queueDef.getWorkBasketDefinition(wbName);
					}
					catch ( VWException ex )
					{
						// not found: create it
						wbDef = queueDef.createWorkBasketDefinition(wbName);
					}

					if ( wbDef != null )
						workBasketDefs.add(wbDef);
				}
			}
			catch ( Exception e )
			{
				// NOP
			}
		}

		// The array is replaced only when at least one basket resolved; for example, three
		// references with one null, one with a blank queue name and one valid give an array of
		// one, while none valid keeps the old array.
		if ( workBasketDefs != null && workBasketDefs.size() > 0 )
		{
			m_workBasketDefs = new VWWorkBasketDefinition[workBasketDefs.size()];
			workBasketDefs.toArray(m_workBasketDefs);
		}
	}

	protected void reset()
	{
		m_description = null;
		m_homePageURL = null;
		// Participants become an empty array with the flag cleared; because revision is also 0,
		// the next fetch returns that empty array without asking the server.
		m_roleParticipants = new VWParticipant[0];
		m_roleParticipantsNames = null;
		m_workBasketDefs = new VWWorkBasketDefinition[0];
		m_ORBWorkBaskets = null;
		m_nObjId = 0;
		m_nRevision = 0;
		m_bRoleParicipantFetched = false;
		m_attributes = null;
		setHasChanged(true);
	}
}
