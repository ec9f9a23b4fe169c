package filenet.vw.api;

import filenet.vw.server.VWSecurityQueryResults;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
* This class fetches user names or IDs in a partial list form from the
* server returning them in the form of ID and name pairs.
* Supports domains, and LDAP ids and names.
*/

public final class VWSecurityList
implements Serializable
{
/**
* For internal use only.
*
*
* @return a String containing the Date of the source file
*/
public static String _get_FILE_DATE()
{
    return "$Date: 2010-02-23 21:59:27 GMT $";
}

/**
* For internal use only.
*
*
* @return a String containing the Author of the source file
*/
public static String _get_FILE_AUTHOR()
{
    return "$Author: Jane Doe;000000000;jdoe@mail.example (jdoe) $";
}

/**
* For internal use only.
*
*
* @return a String containing the Revision of the source file
*/
public static String _get_FILE_REVISION()
{
    return "$Revision: /main/PUI_460_Int/1 $";
}

    private static final long serialVersionUID=7491L;

	/** @exclude List users. */
    protected static final int LIST_USER=1;
	/** @exclude List groups. */
    protected static final int LIST_GROUP=2;
	/** @exclude List users and groups. */
    protected static final int LIST_USER_AND_GROUP=3;

	/** @exclude Delimiter for the parts of the server name.*/
    protected static final String DELIM = String.valueOf(':');

	/** @exclude Internal Storage */
    protected int bufferSize = 200;

    /** @exclude  */
    protected String[] fetchedObjects = null;

    /** @exclude  */
    protected Long [] idList = null;

    /** @exclude  */
    protected int returnCount = 0;

    /** @exclude  */
    protected int fetchCount = 0;

    /** @exclude  */
    protected boolean queryIsOver = false;

    /** @exclude  */
    protected String lastRecord = null;

    /** @exclude  */
    protected int listNameType = 0;

    /** @exclude  */
    protected VWSession session = null;

    /** @exclude  */
    protected Hashtable allUsers = new Hashtable();

    /** @exclude  */
    protected String NCHServerName = null;

    /** @exclude  */
    protected String NCHServerDomain = null;

    /** @exclude  */
    protected String NCHServerOrganization = null;
    
    /** @exclude  */
    protected String searchPattern = null;
    
    /** @exclude  */
    protected String domain = null;
    
    /** @exclude  */
    protected int searchType = 0;
    
    /** @exclude  */
    protected int sortType = 0;
    
    /** @exclude  */
    protected long rpcArgFlag = 0L;

	/** @exclude  */
    protected VWSecurityList(VWSession theSession,
							  int theBufferSize,
							  int theListNameType
							  ) throws VWException
    {
		session = theSession;
        if ( theBufferSize > 0 )
        {
            bufferSize = theBufferSize;
        }
		listNameType = theListNameType;
        // The constructor fetches the first batch at once, so construction can throw if the server
        // call fails.
        hasNext();
    }

	/** @exclude  */
    protected VWSecurityList(VWSession theSession,
							  int theBufferSize,
							  int theListNameType,
							  String theSearchPattern,
							  String theDomain,
							  int theSearchType,
							  int theSortType,
							  long theRpcArgFlag
							  ) throws VWException
    {
		session = theSession;
        if ( theBufferSize > 0 )
        {
            bufferSize = theBufferSize;
        }
		listNameType = theListNameType;
		searchPattern = theSearchPattern;
		domain = theDomain;
		searchType = theSearchType;
		sortType = theSortType;
		rpcArgFlag = theRpcArgFlag;
        hasNext();
    }

    /** @exclude  */
    protected VWSecurityList(VWSession theSession,
							  int theBufferSize,
							  int theListNameType,
							  String name,
						      long secid, 
						      String theSearchPattern,
                              String theDomain,
                              int theSearchType,
                              int theSortType,
                              long theRpcArgFlag)
							throws VWException
    {
	this.session = theSession;
        if (theBufferSize > 0) 
        	this.bufferSize = theBufferSize;
	this.listNameType = theListNameType;
	searchPattern = theSearchPattern;
	domain = theDomain;
        // A list seeded with one known id and name starts with fetchCount 0, so the hasNext
        // call below fetches the first batch.
        this.allUsers = new Hashtable(1);
        this.allUsers.put(new Long(secid), name);
        fetchCount = 0;
		searchType = theSearchType;
		sortType = theSortType;
		rpcArgFlag = theRpcArgFlag;
        hasNext();
    }

	/** @exclude  */
    protected VWSecurityList(VWSession theSession,
		int theBufferSize,
		int theListNameType,
		String name,
		long secid,
		String theSearchPattern,
		String theDomain,
		int theSearchType,
		int theSortType,
		long theRpcArgFlag, boolean prefetch)
		throws VWException
	{
	    this.session = theSession;
	    if (theBufferSize > 0) 
	    	this.bufferSize = theBufferSize;
	    this.listNameType = theListNameType;
	    searchPattern = theSearchPattern;
	    domain = theDomain;
	    this.allUsers = new Hashtable(1);
	    this.allUsers.put(new Long(secid), name);
	    fetchCount = 0;
	    searchType = theSearchType;
	    sortType = theSortType;
	    rpcArgFlag = theRpcArgFlag;
	    // Without prefetch no server call is made until hasNext or next is called.
	    if (prefetch) hasNext();
	}

	/** 
	 * Reset the fetch process.
	 */
    public void resetFetch()
    {
        queryIsOver = false;
        lastRecord = null;
        fetchedObjects = null;
        returnCount = 0;
        fetchCount = 0;
    }

	/**
	 * Get the next fetched and formatted object from the list.
     *
	 * @return Object The name or ID string.
	 */
    public Object next() throws VWException
    {
        Object result = null;

        // next fetches only when the current batch is used up; once the query is over and no rows
        // remain it returns null and does not throw.
        if (fetchCount == returnCount)
        {
            dofetch();
        }

        if (fetchCount != 0)
        {
            result = fetchedObjects[returnCount];
            returnCount++;
        }
        return result;
    }

    /** @exclude  */
    protected void dofetch() throws VWException
    {

        if (fetchCount  == returnCount)
        {
	        // Counters are reset before the fetch; if the query is already over, fetchedObjects
	        // keeps its old array and fetchCount stays 0 until a new batch arrives.
	        returnCount = 0;
	        fetchCount = 0;

	        if (!queryIsOver)
            {
                session.checkSession();
                if ( NCHServerName == null )
                {
                    getNCHServerValues();
                }

	            VWSecurityQueryResults qresult = 
                    session.getCmdSession().fetchUserList(
                                        bufferSize, listNameType, lastRecord,
                                        searchPattern, domain, searchType, 
                                        sortType, rpcArgFlag);
                if ( qresult != null )
                {
                    if ( qresult.fetchedObjects != null )
                    {
                        fetchedObjects = new String[qresult.fetchedObjects.length];
                        
                        for (int i=0; i<qresult.fetchedObjects.length; i++)
                        {
                            // For a security type below 1, names are reduced to the bare name;
                            // otherwise the server's full participant name is kept.
                            if ( session.getCmdSession().getSecurityType() < 1 )
                            {
                                // strip organization and domain from the name
                                fetchedObjects[i] = session.stripOrgAndDomain((qresult.fetchedObjects[i]).getParticipantName());
                            } 
                            else
                            {
                                fetchedObjects[i] = (qresult.fetchedObjects[i]).getParticipantName();
                            }
                        }
                        fetchCount = fetchedObjects.length;
                    }
                    // lastRecord is the resume point passed back to the server on the next fetch,
                    // so batches continue rather than restart.
                    lastRecord = qresult.lastRecord;
                    queryIsOver = qresult.queryIsOver;
                    idList = qresult.idList;
                }
            }
        }
    }

	/**
	 * Check if the list of objects still has more objects.
     *
	 * @return boolean True if list has more object string pairs.
	 */

    public boolean hasNext() throws VWException
    {
        boolean result = true;

        if (!queryIsOver)
        {
	        if ((fetchCount == 0) ||
			    (returnCount == fetchCount))
    	    {
		        dofetch();
            }
        }

		// The list is exhausted only when the server reports no more rows and every fetched row
		// has been returned.
		if (queryIsOver && (returnCount == fetchCount))
        {
			result = false;
        }
		return result;
    }

	/**
	 * Find user name for the given user ID.
	 * @param id The ID of the user.
	 * @return String The name of the user.
	 */

    protected String findName(Long id)
        throws VWException
    {
		String result = null;
        String theName = null;
        try
        {
            if (this.allUsers != null)
            {
                result = (String)this.allUsers.get(id);
            }
            if (result == null) 
            {

                Long ids[] = new Long[1];
                ids[0] = id;
                VWParticipant[] participants = 
                    session.getCmdSession().convertSecurityIdstoNames(ids);
                theName = null;
                // The check is on ids, which is never null here, not on participants; a null
                // participants array throws and is wrapped as SLFindNameException.
                if (ids != null)
                {
                    for (int j =0; j < participants.length; j++)
                    {
                        theName = session.stripOrgAndDomain(participants[j].getParticipantName());

                        // A cache miss puts into allUsers, which every list starts with, so the
                        // name is cached for later lookups.
                        this.allUsers.put(ids[j], theName);
                        // fetchCount counts only fetched rows, so cached lookups do not change
                        // when next and hasNext decide to fetch again.
                        result = theName;
                    }
                }
            }
        } 
        catch (Exception ex)
        {
            throw new VWException("vw.api.SLFindNameException", 
                                  "Exception trying to find name:{0} {1}", 
								  id, ex.getMessage());
        }

		return result;
    }

	/**
	 * Find user ID for the given user name.
	 * @param name The name of the user.
	 * @param useCase Whether the name comparison is case sensitive.
	 * @throws VWException 
	 * @return Long The ID of the user.
	 */

    protected Long findId(String name, boolean useCase)
        throws VWException
    {
		Long result = null;
        String theName = null;
        
        try
        {
            if (this.allUsers != null)
            {
                Enumeration  theIds = this.allUsers.keys();
                int nameCount = this.allUsers.size();
                String aName = null;
                Long aId = null;
                // make sure our input name is without org or domain
                theName = session.stripOrgAndDomain(name);
                for(int i=0; i<nameCount; i++)
                {
                    if(theIds.hasMoreElements())
                    {
                        aId = (Long)theIds.nextElement();
                        aName = (String)this.allUsers.get(aId);
                        if(useCase)
                        {
                            if(theName.equals(aName))  // match
                            {
                                result = aId;
                                break;
                            }
                        }
                        else  // ignore case
                        {
                            if(theName.equalsIgnoreCase(aName))  // match
                            {
                                result = aId;
                                break;
                            }
                        }
                    }
                }
            }
            if (result == null) 
            {
                String names[] = new String[1];
                names[0] =  name;
                Long[] ids = session.getCmdSession().convertSecurityNamestoIds(names, true);
                theName = null;
                if (ids != null)
                {
                    for (int j =0; j < ids.length; j++)
                    {
                        theName = session.stripOrgAndDomain(names[j]);
                        this.allUsers.put(ids[j], theName);
                        result = ids[j];
                    }
                }
            }

        } 
        catch (Exception ex)
        {
            throw new VWException("vw.api.SLFindIdException", 
			    "Exception trying to find id:{0} {1}", name, ex.getMessage());
        }

		return result;
    }

    /**
     * <p>Find the LDAP ID from a given name.</p>
     * <p>An ID of 9 is returned but not cached.</p>
     * @param name
     * @param useCase
     * @return A Long value representing the ldap id
     * @throws VWException
     */
    protected Long findLDAPId(String name, boolean useCase)
	throws VWException
    {
		Long result = null;
        try
        {
            if (this.allUsers != null)
            {
            	Enumeration theIds = this.allUsers.keys();
                int nameCount = this.allUsers.size();
                String aName = null;
                Long aId = null;
                for (int i=0; i < nameCount; i++)
                {
                    if (theIds.hasMoreElements())
                    {
                    	aId = (Long)theIds.nextElement();
                		aName = (String)this.allUsers.get(aId);
                    	if (useCase)
                    	{
			                if (name.equals(aName))  // match
			                {
			                	result = aId;
			                	break;
			                }
                    	}
                    	else  // ignore case
                    	{
		                	if (name.equalsIgnoreCase(aName))  // match
		                	{
		                		result = aId;
		                		break;
		                	}
                    	}
                    }
                }
            }
            if (result == null) 
            {
                String names[] = new String[1];
                names[0] =  name;
                Long[] ids = session.getCmdSession().convertSecurityNamestoIds(names, true);
                if (ids != null)
                {
                    for (int j =0; j < ids.length; j++)
                    {
                    	// The id 9 is returned to the caller but never cached, so each lookup of
                    	// that name goes to the server again.
                    	if (ids[j].longValue() != 9)
                    	{
                            this.allUsers.put(ids[j], names[j]);
                    	}
                        result = ids[j];
                    }
                }
            }

        } 
        catch (Exception ex)
        {
            throw new VWException("vw.api.SLFindIdException", 
			    "Exception trying to find id:{0} {1}", name, ex.getMessage());
        }
		return result;
    }


	/**
	 * Find user name for the given user ID.
	 * @param id The ID of the user.
	 * @return String The name of the user.
	 */
    protected String findLDAPName(Long id)
        throws VWException
    {
		String result = null;
        try
        {
            if (this.allUsers != null)
            {
                result = (String)this.allUsers.get(id);
            }
            if (result == null) 
            {

                Long ids[] = new Long[1];
                ids[0] = id;
                VWParticipant[] participants = 
                    session.getCmdSession().convertSecurityIdstoNames(ids);
                if (ids != null)
                {
                    for (int j =0; j < participants.length; j++)
                    {
                    	if (ids[j].longValue() != 9)
                    	{
                    		this.allUsers.put(ids[j], participants[j].getParticipantName());
                    	}
                        result = participants[j].getParticipantName();
                    }
                }
            }
        } 
        catch (Exception ex)
        {
            throw new VWException("vw.api.SLFindNameException", 
                                  "Exception trying to find name:{0} {1}", 
								  id, ex.getMessage());
        }

        
		return result;
    }


	/**
	 * Get all users from this list. This method can take
	 * a some time to return depending on server configuration.
	 * @return Hashtable The table containing all users.
     * @exclude
     */
    protected Hashtable getAllUsers()
    throws VWException
    {
        this.allUsers = null;
        this.allUsers = new Hashtable(2);
        int i = 0;
    	int cnt = 0;
        resetFetch();
    	// The fetch type is set to users and groups and stays so after this call, so later fetches
    	// on this list return both.
    	listNameType = LIST_USER_AND_GROUP;  
        
        while ( !queryIsOver )
        {
            // Forcing returnCount to equal fetchCount makes next fetch a new batch on each pass;
            // idList and fetchedObjects are read in parallel and must have the same length.
            returnCount = fetchCount;
	    	next();
			// The offset cnt only shifts the loop index; entries still use indexes 0 to
			// idList.length-1 of the current batch.
			for (i = cnt; i < idList.length + cnt; i++)
			{
		    	this.allUsers.put(idList[i - cnt], fetchedObjects[i - cnt]);
			}
        	cnt = idList.length + cnt;
        }
        return this.allUsers;
    }


    /** @exclude  */
    protected void getNCHServerValues() throws VWException
    {
    	try
    	{
			StringTokenizer stmp;

    		if (this.NCHServerName == null)
    		{
    			this.NCHServerName = session.getNCHServerName();
    		}
		
    		if (this.NCHServerName != null)
    		{
    			stmp = new StringTokenizer(this.NCHServerName, DELIM, false);
    			if (stmp.hasMoreTokens())
    			{
    				// Absorb the first token
    				stmp.nextToken();
    				if (stmp.hasMoreTokens())
    				{
    					this.NCHServerDomain = stmp.nextToken();
    					if (stmp.hasMoreTokens())
    					{
    					    this.NCHServerOrganization = stmp.nextToken();
    					}
    				}
    			}
    		}
    	}
    	catch (Exception ex)
    	{
    		if (ex instanceof VWException)
    		{
    			throw (VWException)ex;
    		}
    		else
    		{
    			// Any failure other than VWException leaves fixed default domain and organization
    			// values and clears the server name, so the next fetch looks them up again.
    			this.NCHServerName = null;
    			this.NCHServerDomain = "FileNetDomain";
    			this.NCHServerOrganization = "FileNet";
    		}
    	}
    }


	/**
	 * Print a list of fetched usernames
	 */
    public String toString()
    {
        String theString = "";
        String separator = ",";
        if (fetchedObjects != null && fetchedObjects.length > 0)
        {
	        theString = fetchedObjects[0];
	        for (int i = 1; i < fetchedObjects.length; i++)
	        {
	            theString = theString + separator + fetchedObjects[i];
	        }
        }
        else
        {
            // An empty or unfetched list gives null, not an empty string.
            theString = null;
        }
        return theString;
    }

}
