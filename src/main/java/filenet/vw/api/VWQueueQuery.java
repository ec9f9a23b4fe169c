package filenet.vw.api;

import filenet.vw.base.logging.Logger;

/*****************************************************************************
 *  A query object which enables the application to retrieve work objects, 
 *  queue elements or instruction elements from a specified queue that 
 *  matches the provided search criteria.
 *****************************************************************************/
public class VWQueueQuery extends VWQuery
{
	private static final long serialVersionUID = 7424L;
	protected static Logger logger = Logger
			.getLogger("filenet.vw.api.query");

	private static final String m_className = "VWQueueQuery";
	
	
	public static String _get_FILE_DATE() {      return "$Date: 2010-02-22 22:06:31 GMT $"; }
	public static String _get_FILE_AUTHOR() {    return "$Author: Alex Sample;000000000;asample@mail.example (asample) $"; }
	public static String _get_FILE_REVISION() {  return "$Revision: /main/PUI_452_Int/PUI_460_Int/1 $"; } 
	
	/*****************************************************************************
	 *  (VWQueueQuery) Method used to create a queue query object. For internal use only. 
	 *
	 *  @param querySource collection to be queried
	 *  @param indexName index to be used for search
	 *  @param min filter value lower bounds  
	 *  @param max filter value upper bounds 
	 *  @param queryFlags flags used to define  query scope and behavior
	 *  @param preFilterSQL SQL condition to be added to the WHERE portion of the search condition 
	 *  @param substitutionVars the values of any substitution variables in the preFilterSQL
	 *  @param queryType type of elements to be queried
	 *  @throws VWException
	 *****************************************************************************/
	protected VWQueueQuery(VWPersistentCollection querySource, 
						   String indexName,
						   Object[] min, 
						   Object[] max, 
						   int queryFlags,
						   String preFilterSQL,
						   Object[] substitutionVars,
						   int queryType) throws VWException
	{
		super(querySource, indexName, min, max, queryFlags, preFilterSQL, substitutionVars, queryType);
	}
	
	/*****************************************************************************
	 *  (VWQueueQuery) Method used to create a queue query object. For internal use only. 
	 *
	 *  @param querySource collection to be queried
	 *  @param indexName index to be used for search
	 *  @param min filter value lower bounds  
	 *  @param max filter value upper bounds 
	 *  @param queryFlags flags used to define  query scope and behavior
	 *  @param preFilterSQL SQL condition to be added to the WHERE portion of the search condition 
	 *  @param substitutionVars the values of any substitution variables in the preFilterSQL
	 *  @param queryType type of elements to be queried
	 *  @param _bufferSize size of buffer used to cache query results
	 *  @param _fetchType the type of elements to be fetched
	 *  @throws VWException
	 *****************************************************************************/
	protected VWQueueQuery(VWPersistentCollection querySource, 
						   String indexName,
						   Object[] min, 
						   Object[] max, 
						   int queryFlags,
						   String preFilterSQL,
						   Object[] substitutionVars,
						   int queryType,
						   int _bufferSize,
						   int _fetchType) throws VWException
	{
		super(querySource, indexName, min, max, queryFlags, preFilterSQL, substitutionVars, queryType, _bufferSize, _fetchType);
		// Only this buffered constructor marks the query as user-bound. It does so when the source
		// collection's userCentricServer is anything other than -1.
		if ( querySource.userCentricServer != -1 )
			setUserBoundQueueQuery(true);
	}
	
	/*****************************************************************************
	 *  (VWQueueQuery) Fetch the next set of work objects from the query. For internal use only. 
	 * 
	 *  @param queryBufferSize size of buffer used to cache query results
	 *  @return array of VWWorkObjects    
	 *  @deprecated
	 *  @throws VWException
	 *****************************************************************************/
	public VWWorkObject[] fetchWorkObjects(int queryBufferSize) throws VWException
	{
		
		// A queryFetchType of -1 marks a query created without a fetch type. Only such queries may
		// use the deprecated fetch methods. next() and hasNext() reject them.
		if (queryFetchType != -1)
			throw new VWException("vw.api.fWNewQueueQueryObject", "VWQueueQuery object was created with new createQuery. Use method next() to fetch objects.");
		
		// A fetchType of -1 means nothing has been fetched yet. The first deprecated fetch fixes
		// the type at 1 (work objects), and a later call for another type throws. One query
		// therefore never mixes element kinds.
		if (fetchType == -1 || fetchType == 1) 
		{
			fetchType = 1;	  	
		}
		else
			throw new VWException("vw.api.QQFetchWorkObjectTypeChange", 
		  	   "New QueueQuery object required to change fetched object type");
		
		// The buffer size is set before each fetch, so every call can change how many results the
		// next round trip caches.
		setBufferSize(queryBufferSize);
		
		return (VWWorkObject[]) fetch(1, VWWorkObject.class);
	}

	/*****************************************************************************
	 *  (VWQueueQuery) Fetch the next set of queue elements from the query. For internal use only. 
	 * 
	 *  @param queryBufferSize size of buffer used to cache query results
	 *  @return array of VWQueueElements   
	 *  @deprecated
	 *  @throws VWException
	 *****************************************************************************/
	public VWQueueElement[] fetchQueueElements(int queryBufferSize) throws VWException
	{
		if (queryFetchType != -1)
			throw new VWException("vw.api.fQNewQueueQueryObject", "VWQueueQuery object was created with new createQuery. Use method next() to fetch objects.");
		
		// The first fetch locks the type at 3 (queue elements). A later request for a different
		// type throws.
		if (fetchType == -1 || fetchType == 3) 
		{
	  		fetchType = 3;	  	
		}
		else
			throw new VWException("vw.api.QQFetchQueueElementTypeChange", 
		  	   "New QueueQuery object required to change fetched object type");
		
		setBufferSize(queryBufferSize);
		return (VWQueueElement[]) fetch(3, VWQueueElement.class);
	}
	
	/*****************************************************************************
	 *  (VWQueueQuery) Fetch the next set of instruction elements from the query.  For internal use only.
	 * 
	 *  @param queryBufferSize size of buffer used to cache query results
	 *  @return array of VWInstructionElements
	 *  @deprecated
	 *  @throws VWException
	 *****************************************************************************/
	public VWInstructionElement[] fetchInstructionElements(int queryBufferSize) throws VWException
	{
		if (queryFetchType != -1)
			throw new VWException("vw.api.fINewQueueQueryObject", "VWQueueQuery object was created with new createQuery. Use method next() to fetch objects.");
		
		// The first fetch locks the type at 2 (instruction elements). A later request for a
		// different type throws.
		if (fetchType == -1 || fetchType == 2) 
		{
	  		fetchType = 2;	  	
		}
		else
			throw new VWException("vw.api.QQFetchInstructionElementTypeChange", 
		 	   "New QueueQuery object required to change fetched object type");
		
		setBufferSize(queryBufferSize);
		return (VWInstructionElement[]) fetch(2, VWInstructionElement.class);
	}
	
	/*****************************************************************************
	 *  (VWQueueQuery) Method to retrieve the queue being queried.
	 * 
	 *  @return queue being queried
	 *****************************************************************************/
	
	public VWQueue getQueue()
	{
		// The cast assumes the source collection is a VWQueue. Any other source throws
		// ClassCastException.
		return (VWQueue) querySource;
	}
	
	/*****************************************************************************
	 *  (VWQueueQuery) Method to determine if query has been closed.
	 * 
	 *  @return true if query is closed
	 *****************************************************************************/
	public boolean isDone()
	{
		return endOfQuery();
	}	

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return querySource.getName() + " QueueQuery";
	}
	
	/*****************************************************************************
	 *  (VWQueueQuery) Method used to reset fetch state to allow query clients to 
	 *  resend the last request.
	 *****************************************************************************/

	public void resetFetch()
	{
		super.resetFetch();
	}
	
	/*****************************************************************************
	 *  (VWQueueQuery) Get the type of queue element that is being fetched by the query.
	 *
	 *  @return the queue element type
	 *****************************************************************************/
	public int getElementType()
	{
		// Returns -1 for queries created without a fetch type.
		return queryFetchType;
	}
	
	/*****************************************************************************
	 *  (VWQueueQuery) Return the next item the query.
	 *
	 *  @return the next item
	 *  @throws VWException
	 *****************************************************************************/
	public Object next() throws VWException
	{
		boolean serverTrip = false;
		Object result = null;
		
		// Only queries created with a fetch type may iterate item by item.
		if (queryFetchType == -1)
			throw new VWException("vw.api.QQOldQueueQueryObject", "VWQueueQuery object was created with deprecated startQuery. "
					+"Use deprecated fetches or create new VWQueueQuery object from startQuery method that specifies the fetch type.");
		
		// Equal counters mean every buffered item has been handed out, so the buffer is refilled
		// from the server first.
		if (fetchCount == returnCount) 
		{	
			serverTrip = true;
			dofetch();
		}
		
		// After a refill, fetchCount stays 0 if the query had ended or the fetch returned null.
		// The result is then null, which is how callers see the end.
		if (fetchCount != 0) {
			result = fetchedObjects[returnCount];
			returnCount++;
		}
		// The string is built only at finest level and only for work elements, so normal iteration
		// pays no formatting cost.
		if (logger.isFinest() && (result instanceof VWWorkElement)) {
			StringBuffer buf= new StringBuffer();
			buf.append(querySource.getName());
			if (serverTrip) {
				buf.append (" [server] ");
			}
			VWWorkElement wob = (VWWorkElement)result;
			buf.append(wob.getWorkObjectNumber());
			
			logger.finest(m_className,  "next", buf.toString());
			
		}
		return result;
	}
	
	/*****************************************************************************
	 *  (VWQueueQuery) Fetch the next set from the query.
	 *
	 *  @throws VWException
	 *****************************************************************************/
	protected void dofetch() throws VWException
	{		
		// Refill only once the buffer is drained. The counters and array are cleared before
		// fetching, so an ended query or a null fetch leaves an empty buffer rather than stale
		// items.
		if (fetchCount == returnCount) //nothing left to return
		{
			returnCount = 0;
			fetchCount = 0;
			fetchedObjects = null;
	
			if ( !endOfQuery() )
			{
				// Only codes 1, 2, 3 and 5 map to element classes. Any other code, including -1,
				// throws.
				switch (queryFetchType) {
				case 1:
					fetchedObjects = (Object[]) fetch(1, VWWorkObject.class);
					break;
				case 2:
					fetchedObjects = (Object[]) fetch(2, VWInstructionElement.class);
					break;					
				case 3:
					fetchedObjects = (Object[]) fetch(3, VWQueueElement.class);
					break;
				case 5:
					fetchedObjects = (Object[]) fetch(5, VWStepElement.class);
					break;					
				default:
					throw new VWException("vw.api.QQBadType", "VWQueueQuery unsupported type of fetch.");
				}
		
				// A null result keeps fetchCount at 0, so next() returns null instead of indexing
				// a missing array.
				if(fetchedObjects != null)
					fetchCount = fetchedObjects.length;
			}
		}
	}
	
	/*****************************************************************************
	 * (VWQueueQuery)Determine if there are any remaining items to be fetched from 
	 * the source.
	 * 
	 * @return true if there are more items to be fetched
	 *****************************************************************************/
	public boolean hasNext() throws VWException {

		// Same guard as next(), so iteration is never mixed with the deprecated fetch methods.
		if (queryFetchType == -1)
			throw new VWException("vw.api.QQOldQueueQueryObject", "VWQueueQuery object was created with deprecated startQuery. "
					+"Use deprecated fetches or create new VWQueueQuery object from startQuery method that specifies the fetch type.");

		return super.hasNext();
	}
	
	/*****************************************************************************
	 * (VWQueueQuery)Determine the remaining number of items in the query to be fetched.
	 * 
	 * @return count of remaing (non-fetched) elements in the query
	 * @throws VWException
	 *****************************************************************************/
	public int fetchCount() throws VWException 
	{
		// Uses the same type codes as dofetch(). A code outside them throws rather than returning
		// 0.
		int result = 0;
		
		// 1 work objects, 2 instruction elements, 3 queue elements, 5 step elements
		switch (queryFetchType) {
		case 1:
			result = super.fetchCount(1);
			break;
		case 2:
			result = super.fetchCount(2);
			break;					
		case 3:
			result = super.fetchCount(3);
			break;
		case 5:
			result = super.fetchCount(5);
			break;					
		default:
			throw new VWException("vw.api.QQBadType", "VWQueueQuery unsupported type of fetch");
		}
		
		return result;
	}
	
}
