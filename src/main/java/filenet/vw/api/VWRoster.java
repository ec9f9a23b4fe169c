package filenet.vw.api;

import filenet.vw.server.VWCommandSession;
import filenet.vw.server.VWField;

import java.io.Serializable;
import java.util.Date;

/**
 This class represents a handle to a "live" queue/ roster. The handle is 
transient, but the underlying queue/roster is persistent.
<p>
The handle is only as "fresh" as the querying methods used to open it. It is 
maybe useful to think of it as a "memory" of the underlying queue/roster, i.e. 
the most recent state of the handle is the contents of the queue/roster the 
last time the fields in this handle were refreshed by querying. To ascertain the 
current state of the underlying queue/roster, a new VWRosterQuery needs to be 
constructed, either from a new VWRosterQuery or by calling requery on the 
existing VWRosterQuery.
*/
public final class VWRoster extends VWPersistentCollection implements Serializable
{
	private static final long serialVersionUID = 7555L;

	/**No query behavior flags. Flag used with <code>startQuery</code>*/
	public static final int QUERY_NO_OPTIONS = 0x0;
	/**In addition to returning <i>normal</i> fields, return other fields that 
	are not updatable and populated in the workflow map. Flag used with 
	<code>startQuery</code>.
	Please use @QUERY_GET_SYSTEM_FIELDS flag to return system fields and use
	@QUERY_GET_TRANSLATED_SYSTEM_FIELDS flag to return translated (locale specific) 
	system fields. */
	public static final int QUERY_READ_UNWRITABLE = 0x4;
	/**For range queries (using firstValues and lastValues), only return records 
	satisfying, but not greater than, the specified minimums. Flag used with
	<code>startQuery</code>.*/
	public static final int QUERY_MIN_VALUES_INCLUSIVE = 0x20;
	/**For range queries (using firstValues and lastValues), only return records 
	satisfying, but not less than, the specified maximums. Flag used with 
	<code>startQuery</code>.*/
	public static final int QUERY_MAX_VALUES_INCLUSIVE = 0x40;
	/**In addition to returning normal fields,return fields that are 
	not updatable and populated by the system. 
	Flag used with <code>startQuery</code>. */
	public static final int QUERY_GET_SYSTEM_FIELDS = 0x100;
	/**In addition to returning normal fields,return fields that are 
	not updatable and populated by the system but translated to 
	locale specific text. 
	Flag used with <code>startQuery</code>. */
	public static final int QUERY_GET_TRANSLATED_SYSTEM_FIELDS = 0x200;
	/**Do not fetch any system fields that are not updatable and populated
	in the workflow map.Flag used with <code>startQuery</code>. */
	public static final int QUERY_GET_NO_SYSTEM_FIELDS = 0x400;
	/**Do not fetch any translated system fields that are not updatable 
	and populated in the workflow map, but translated to locale specific 
	text. Flag used with <code>startQuery</code>. */
	public static final int QUERY_GET_NO_TRANSLATED_SYSTEM_FIELDS = 0x800;
	/**This flag is used to get the resolved names of field values for more efficient 
	processing. For example, if flag is used in conjunction with 
	QUERY_GET_SYSTEM_FIELDS or QUERY_GET_TRANSLATED_SYSTEM_FIELDS
	system fields of type participant will be returned as resolved names
	instead of PE usernames.
	Flag used with <code>startQuery</code>. */
	public static final int QUERY_RESOLVE_NAMES = 0x2000;
	/**This flag is used to get all items in descending order of sort.
	Flag used with <code>startQuery</code>. */
	public static final int QUERY_SORT_DESCENDING_ENABLED = 0x4000; 

	
	protected String FWobTag = "F_WobTag";
	/** system fields cached for performance */
	VWField[] fields = null;
	/** bufferSize for fetching elements from the server at a time.
	 * By default a reasonable value set. */
	protected int bufferSize = 50;

	
	/** Not available from this constructor, but as a side effect of queries 
	only. */
	protected VWRoster(String name,VWSession serviceSession) throws VWException
	{
		super(name,serviceSession);
	}
	
	public static String _get_FILE_DATE(){return "$Date: 2010-08-05 22:00:35 GMT $";}

	public static String _get_FILE_AUTHOR(){return "$Author: John Roe;0000001;jroe@mail.example (jroe) $";}

	public static String _get_FILE_REVISION(){return "$Revision: /main/PUI_452_Int/PUI_460_Int/7 $";}

	/**
	 * Get the number of elements in the roster 
	 * @return number of elements in the roster
	 * 
	 * @throws VWException
	 */
	public int getCount() throws VWException
	{
		// Each call is a server round trip through fetchCount; no count is cached in this handle.
		return fetchCount();
	}
	
	public int fetchCount() throws VWException
	{
		return cmdSession.getRosterCount(viewId);
	}
	
	/**
	 * Start a roster query on the matching elements in the roster.
	 * @param   indexName    if not null, execute the query using an index with the name specified.
	 *                       the index will be found in the view server's index table.
	 * @param   minValues    first values of the fields participating in the query.
	 *                       note that <code>minValues</code> and <code>maxValues</code> arrays
	 *                       do not have to be the same size -- if smaller, pad with nulls.
	 * @param   maxValues    last values of the fields.  specify nulls to signify unbounded.
	 *                       specify a single lastValue as null to signify an exact match query.
	 * @param   filter       if not null, filter on the records specified by the <code>minValues/maxValues</code> fields.
	 * @param   substitutionVars  parameters for the filter expression.
	 * @return  the query over the filtered records (<code>minValues</code> to <code>maxValues</code>).
	 * @throws  VWException  if the input is not valid or record is not found 
	 */
	public synchronized VWRosterQuery startQuery(String indexName,Object[] minValues,Object[] maxValues,int queryFlags,String filter,Object[] substitutionVars)throws VWException
	{
		// Unlike createQuery, this is synchronized and passes indexName as given. It also uses the
		// shorter constructor without a buffer size or fetch type.
		return new VWRosterQuery(this,indexName,minValues,maxValues,queryFlags,filter,substitutionVars,1);
	}

	/**
	 * Create a roster query on the matching elements in the roster.
	 * @param   indexName    if not null, execute the query using an index with the name specified.
	 *                       the index will be found in the view server's index table.
	 * @param   firstValues  first values of the fields participating in the query.
	 *                       note that <code>firstValues</code> and <code>lastValues</code> arrays
	 *                       do not have to be the same size -- if smaller, pad with nulls.
	 * @param   lastValues   last values of the fields.  specify nulls to signify unbounded.
	 *                       specify a single lastValue as null to signify an exact match query.
	 * @param   filter       if not null, filter on the records specified by the <code>firstValues/lastValues</code> fields.
	 * @param   substitutionVars  parameters for the filter expression.
	 * @param   fetchType    the fetch type of the query; only types 1, 4 and 5 are accepted for a roster
	 * @return  the query over the filtered records (<code>firstValues</code> to <code>lastValues</code>).
	 * @throws  VWException  if the input is not valid or record is not found 
	 */
	public VWRosterQuery createQuery(String indexName,Object[] firstValues,Object[] lastValues,int queryFlags,String filter,
									Object[] substitutionVars, int fetchType) throws VWException
	{
		// The general fetch type check runs first, so unknown values get the generic message.
		// Known types other than 1, 4 and 5 get the roster-specific one.
		if(!VWFetchType.isValid(fetchType))
			throw new VWException("vw.api.RInvalidFetchType", "Invalid fetch type {0}.", new Integer(fetchType));
		if(fetchType!=1&&fetchType!=5&&fetchType!=4)
			throw new VWException("vw.api.RInvalidFetchTypeForRoster", "Invalid fetch type {0} for VWRoster.", new Integer(fetchType));
		// bufferSize is copied into the query when it is created. Calling setBufferSize afterwards
		// changes only queries created later.
		return new VWRosterQuery(this,authorStr(indexName),firstValues,lastValues,queryFlags,filter,substitutionVars,1,bufferSize,fetchType);  
	}

	protected String getDestination(String serviceName,int isolatedRegion)
	{
		// The destination is built from the service name, isolated region and this roster's name.
		return VWCommandSession.rosterDestination(serviceName,isolatedRegion,name);
	}

	protected VWField[] getNonSystemFields()
	{
		// Always null for a roster.
		return null;
	}
	
	public VWSession getServiceSession()
	{
		return serviceSession;
	}

	/** Fetch statistics for this roster */
	public VWRosterStats fetchStatistics(java.util.Date startTime,java.util.Date endTime,int timeUnits) throws VWException
	{
		// An invalid time unit is rejected before any server call.
		if(!VWTimeUnitType.isValid(timeUnits))
			throw new VWException("vw.api.RInvalidTimeUnitType","Invalid time unit type.");
		VWRosterStats result = cmdSession.getRosterStatistics(viewId,startTime,endTime,timeUnits);
		// The returned statistics object is tied to this handle's command session before it is
		// handed out.
		result.setSession(cmdSession);
		return result;
	}

	/** Return the roster name */
	public String toString()
	{
		return getName();
	}

	/**
	 * @return Returns the bufferSize.
	 */
	public int getBufferSize() {
		return bufferSize;
	}
	/**
	 * @param newSize The bufferSize to set.
	 */
	public void setBufferSize(int newSize) throws VWException {
		// 0 and negative sizes are rejected, so 1 is the smallest accepted value. The default is
		// 50.
		if(newSize < 1)
			throw new VWException("vw.api.RBufferSizeInvalid","Buffer size specified to fetch is not valid.");
		bufferSize = newSize;
	}
	
	/**
	 * Gets the roster definition information. 
	 * @return the roster definition
	 * @throws VWException
	 */
	public VWRosterDefinition fetchRosterDefinition() throws VWException{
		VWRosterDefinition rosterDef = cmdSession.getRosterDefinition(getAuthoredName());
		// The definition gets the session before it is returned, so callers can work with it
		// directly.
		rosterDef.setSession(getSession());
		return rosterDef;
	}
	
	/**
	 * Deletes an inject session
	 * @param injectSessionName name of the inject session to be deleted
	 * @return true when successfully removed, false if inject session not found
	 * @throws VWException
	 */
	protected boolean deleteInjectSession(String injectSessionName) throws VWException {
		// Uses the authored roster name, the same name fetchRosterDefinition uses.
		return cmdSession.deleteInjectSession(getAuthoredName(), injectSessionName);
	}
	
}
