package filenet.vw.api;

import filenet.vw.server.VWSecurityQueryResults;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
* “VWParticipantList” represents a list of user or group names 
* on the Workflow server.
* 
* <p>
* This class performs dynamic fetches of buffered records from the master list 
* on the server. 
* <p>
* Record fetching is done automatically when needed.
* <p>
* Also note that this class does not contain the actual master list, but simply
* iterates through it.  So if the master list changes as this class is iterated
* through, the actual results could be different from the original results.
*/


public final class VWParticipantList implements Serializable {
	/**
	 * Pages through a user or group list held on the server, bufferSize records per fetch. Only
	 * the current buffer is kept in memory.
	 */
	private static final long serialVersionUID = 471;
	

	public static String _get_FILE_DATE() { return "$Date: 2010-02-22 22:06:56 GMT $"; }
	public static String _get_FILE_AUTHOR() { return "$Author: Jane Sample;000000000;jsample@mail.example (jsample) $"; }
	public static String _get_FILE_REVISION() { return "$Revision: /main/PUI_460_Int/1 $"; }

	/**
	* An int constant that represents user only
	*/
	public final static int LIST_USER = 1;
	/**
	* An int constant that represents group only
	*/
	public final static int LIST_GROUP = 2;
	/**
	* An int constant that represents both users and groups
	*/
	public final static int LIST_USER_AND_GROUP = 3;
	
	/**
	* The delimiter character(s).
	*/
	protected final static String DELIM = String.valueOf(":");
	
    /**
     * buffer size to use.
     */
	protected int bufferSize = 200;

	/**
	 * Instance of an array of VWParticipant interface objects.
     */
	protected VWParticipant[] fetchedObjects = null;

	/**
	 * List of id's
	 */
	protected Long [] idList = null;

	/**
     * no. of records already returned to the caller.
     */
	protected int returnCount = 0;
	
    /**
     * no. of records fetched in each buffer.
     */
	protected int fetchCount = 0;
	
    /**
     * indicates whether the entire query is over?
     */
	protected boolean queryIsOver = false;

    /**
     * Last record fetched. 
     */
	protected String lastRecord = null;
	
    /**
     * Store the type of participants to search for (user, group or both?)
     */
	protected int listNameType = 0;
	
    /**
     * Store the VWSession used to open this fetch operation.  This will be needed
     * for doing additional fetches.
     */
	protected VWSession session = null;
	
    /**
     * Store the server name from the fetched object 
     */
	protected String NCHServerName = null;
	
    /**
     * NCH server domain
     */
	protected String NCHServerDomain = null;
	
    /**
     * NCH server organization
     */
	protected String NCHServerOrganization = null;
	
    /**
     * Store the search string. 
     */
	protected String searchPattern = null;
	/**
     * Store the domain
     */
	protected String domain = null;
	/**
     * Store the search type (beginsWith, Contains, etc)
     */
	protected int searchType = 0;
	
	/**
     * Store the sort type (sortDescending)
     */
	protected int sortType = 0;

	/**
     * Store some control flags
     */
	protected long rpcArgFlag = 0;
	
	/**
	* Constructs a <code>VWParticipantList</code> instance with the
	* following parameters.
	* @param 	theBufferSize 	Specifies the maximum number of records to fetch 
	*	from the server in each buffer
	* @param	theListNameType Value that specifies what type of participant 
	*	(user, group, or both) to search for
	*	<ul><li><code>LIST_USER</code>: This value only returns names of 
	*			participants based on the user's access rights.
	*		<li><code>LIST_GROUP</code>: This value only returns names of groups.
	*		<li><code>LIST_USER_AND_GROUP</code>: This value returns names of 
	*			groups and users depending on the user's access rights.</ul>
	* @param	theSearchPattern Type of search based on the string name of the 
	*	participant	(entire string, part of string, and so forth)
	* @param	theDomain Windows domain name or organization name of the queue's
	*			participant
	* @param	theSearchType The action for searching pattern
	* @param	theSortType The type of sorting made before fetching users or groups
	* @param	theRpcArgFlag The flags for controlling the fetching
	*/
	protected VWParticipantList(VWSession theSession,
				int theBufferSize,
				int theListNameType,
				String theSearchPattern,
				String theDomain,
				int theSearchType,
				int theSortType,
				long theRpcArgFlag)
	throws VWException
	{
		session = theSession;
		// Zero or a negative size keeps the default of 200.
		if (theBufferSize > 0 )
			bufferSize = theBufferSize;
		listNameType = theListNameType;
		searchPattern = theSearchPattern;
		domain = theDomain;
		searchType = theSearchType;
		rpcArgFlag = theRpcArgFlag;
		sortType = theSortType;
		// Fetch the first buffer from the server.
		hasNext();
	}
    
	// list built from an in-memory array of participants
	private boolean inMemory = false;
    /**
     * An in-memory list never contacts the server: queryIsOver is set and no session is held. A
     * null array behaves as an empty list.
     */
    protected VWParticipantList(VWParticipant[] theList) {
    	inMemory = true;
    	fetchedObjects = theList;
    	queryIsOver = true;
        fetchCount = (theList == null)?0:theList.length;
        returnCount = 0;
    }

    /**
    * Resets the fetch events and results to the top of the fetched results 
    * list in the workflow server. The change takes effect with the next 
    * <code>next()</code> call that triggers a new fetch.
    * @see	#hasNext()
    */
    public void resetFetch()
    {
    	// In-memory lists only rewind. For server lists, clearing lastRecord makes the next fetch
    	// start again from the top.
    	if (inMemory)
    		returnCount = 0;
    	else {
    		queryIsOver = false;
    		lastRecord = null;
    		fetchedObjects = null;
    		returnCount = 0;
    		fetchCount = 0;
    	}
    }

	/**
    * Gets the next item in the buffered results list and returns it to the caller.
    * Note that even if <code>hasNext()</code> returns <code>true</code> there
    * is no guarantee that a non null will be returned from this call.
	* @return		The next object type in the buffered results list.
    * @see		#hasNext()
	*/
    public Object next() throws VWException
    {
		Object result = null;
		// Returns null when a fetch brings back no objects. Once the query is over, dofetch
		// re-arms the last buffer, so a call past the end starts that buffer again. hasNext() is
		// the end test.
		if( fetchCount == returnCount )
		    dofetch();
		if (fetchCount != 0 ) {
			result = fetchedObjects[returnCount];
	    	returnCount++;
		}
		return result;
    }

	/**
    * Performs an actual fetch for the records and returns it to the caller.
    * It checks for any records already fetched and returns them first, before
    * actual fetching. May throw <code>VWException</code> on failure.
	*
    * @see		#next()
	*/
    protected void dofetch () throws VWException
    {
        // The counters are reset even when the query is over, then fetchCount is set again from
        // the buffer still held.
        if ( fetchCount == returnCount )
        {
	        returnCount = 0;
	        fetchCount = 0;
			if( !queryIsOver )
			{
			    // check credentials, if necessary.
				session.checkSession(); 
				// Server values are looked up once; a failed lookup leaves the name null, so the
				// next fetch retries it.
				if (NCHServerName == null)
					getNCHServerValues();
				// flag 0x10000 is added to every fetch request
				VWSecurityQueryResults qresult = session.getCmdSession().fetchUserList(bufferSize,
						listNameType,lastRecord,searchPattern, domain,
						searchType, sortType, rpcArgFlag | 0x10000L);
			    if ( qresult != null )
			    {
				   	// get the fetched objects.
				    fetchedObjects = qresult.fetchedObjects;
					if (fetchedObjects != null) {
						// Names are stripped of domain and organization only when the security
						// type is below 1.
						boolean stripNames = session.getCmdSession().getSecurityType() < 1;
						for (int i=0; i<qresult.fetchedObjects.length; i++) {
							if (stripNames)
								// Strip domain and organization info from the user name
								fetchedObjects[i].setParticipantName(session.stripOrgAndDomain(fetchedObjects[i].getParticipantName()));
							// Each participant is given the command session so it can make its own
							// calls.
							fetchedObjects[i].setCommandSession(session.cmdSession);
						}
					}
					// get the last record for further boundary condition checking
				    lastRecord = qresult.lastRecord;
				   	// indicates whether the query is over or not
				    queryIsOver = qresult.queryIsOver;
				    // Keep the list of id's to merge with the names
				    idList = qresult.idList;
			    }
			    else
			    	fetchedObjects = null;
			}
		    if (fetchedObjects != null)
		    	fetchCount = fetchedObjects.length;
		}
    }

	 /**
    * Checks whether another Participant Object is available in the current 
    * buffer to be returned to the caller. 
	*
	* @return	True if another record is available to be obtained from the 
    *		buffer. Otherwise, false.
	* 
    * @see		#next()
	*/
    public boolean hasNext() throws VWException
    {
    	boolean result = true;
	    // A fetch is needed when nothing has been fetched yet or the current buffer is used up,
	    // unless the server said the query is over.
	    if ( !queryIsOver && ( fetchCount == 0 || returnCount == fetchCount ) )
			dofetch();
		if ( queryIsOver && returnCount == fetchCount )
			result = false;
		return result;
    }

    /**
    * Attempts to extract values from the fetched object's server name.
    * Basically it is in the following form<br>
	* <code>ServerName:ServerDomain:ServerOrganization</code>
	* 
	* The server name is taken from the VWSession object. Please note that it
	* might throw VWException.
    */
	protected void getNCHServerValues () throws VWException
	{
		try
		{
			if (NCHServerName == null && session != null)
			{
				NCHServerName = session.getNCHServerName();
			}
	        if( NCHServerName != null )
	        {
		        StringTokenizer stmp = new StringTokenizer(
						NCHServerName, DELIM, false );
	        	if ( stmp.hasMoreTokens() )
		        {
		        	// The first token is the server name itself and is skipped. "srv:dom:org"
		        	// gives domain "dom" and organization "org"; missing tokens leave those fields
		        	// unchanged.
		        	stmp.nextToken();
			    	if ( stmp.hasMoreTokens() )
			        	NCHServerDomain = stmp.nextToken();
			        if ( stmp.hasMoreTokens() )
			        	NCHServerOrganization = stmp.nextToken();
	        	}
		}
		}catch (Exception ex) {
			// If anything goes wrong, re-throw the VWException.
			// Otherwise, clear the server name and use default values.
			if (ex instanceof VWException)
				throw (VWException) ex;
			else
			{
	            // Clearing the name makes the next fetch try the lookup again.
	            NCHServerName = null;			
				NCHServerDomain = "FileNetDomain";
				NCHServerOrganization = "FileNet";
			}
		}
	}

	/**
	 * Returns a String representation of this VWParticipantList object.
	 * If the participant list contains no elements (i.e. null) then a
	 * a null string will be returned.  Otherwise, a String will be returned
	 * containing a list of all of the participants in this list, delimited
	 * by a comma (",").
	 */
	@Override
	public String toString()
	{
		int i;
		String theString = "";
		String separator = ",";
		// Covers only the buffer currently held, not the whole server list, and returns null when
		// that buffer is empty.
		if( fetchedObjects!=null && fetchedObjects.length>0 ) {
			theString = fetchedObjects[0].getParticipantName();
			for( i=1; i<fetchedObjects.length; i++ ) {
				theString = theString + separator + fetchedObjects[i].getParticipantName();
			}
		}
		else {
			theString = null;
		}
		return theString;
	}

}
