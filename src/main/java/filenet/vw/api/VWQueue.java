package filenet.vw.api;

import filenet.vw.base.VWObjectNotFoundException;
import filenet.vw.base.VWString;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.VWCommandSession;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
The VWQueue class represents a Process, User Centric or System Queue, or a Connector Queue.
A VWQueue instance encapsulates a Process Engine queue definition object and knows how to
query for elements from the queue and perform other queries on the queue definition.
Elements are Process Engine work objects. To get an element from a queue, query it.

The VWQueue class is the main class for retrieving elements from a queue and performing
queries on the queue.

@see VWSession
@see VWQueue
@see VWQueueQuery
@see VWQueueElement
*/
public final class VWQueue extends VWPersistentCollection implements Serializable
{
   // Serialization version string
   private static final long serialVersionUID = 119040L;

   /**
   Tells queries to perform default search
   */
   public static final int QUERY_NO_OPTIONS = 0;

   /**
   Tells queries whether to fetch read locked elements or not
   */
   public static final int QUERY_READ_LOCKED = 0x01;

   /**
   Tells queries whether to fetch read bound elements or not
   */
   public static final int QUERY_READ_BOUND = 0x02;

   /**
   Tells queries whether to fetch read unwritable elements or not
   */
   public static final int QUERY_READ_UNWRITABLE = 0x04;

   /**
   Tells queries whether to lock the objects fetched or not
   */
   public static final int QUERY_LOCK_OBJECTS = 0x10;

   /**
   Tells queries whether to include objects with index values equal to the min. parameter
   */
   public static final int QUERY_MIN_VALUES_INCLUSIVE = 0x20;
   
   /**
   Tells queries whether to include objects with index values equal to the max parameter
   */
   public static final int QUERY_MAX_VALUES_INCLUSIVE = 0x40;
   
   /**
    * Specifies that the query should return exposed system fields.
    */
   public static final int QUERY_GET_SYSTEM_FIELDS = 0x00000100;
   
   /**
    * Specifies that the query should return translated system fields.
    */
   public static final int QUERY_GET_TRANSLATED_SYSTEM_FIELDS = 0x00000200;
   

   /**
    * Specifies that the query should not return exposed system fields. 
    */
   public static final int QUERY_GET_NO_SYSTEM_FIELDS = 0x00000400;

   /**
    * Specifies that the query should not return translated system fields.
    */
   public static final int QUERY_GET_NO_TRANSLATED_SYSTEM_FIELDS = 0x00000800;

   /**
   Tells queries whether to sort descending.
   */
   public static final int QUERY_SORT_DESCENDING_ENABLED = 0x00004000;
   
   /**
    Tells queries whether to resolve user name fields.
   */
   public static final int QUERY_RESOLVE_NAMES = 0x00002000;
   
   /**
   Convenience constant for declaring end-user queues
   */
   public static final int QUEUE_TYPE_PROCESS =  1;

   /**
   Convenience constant for declaring user centric queues
   */
   public static final int QUEUE_TYPE_USER_CENTRIC       =  2;   

   /**
   Convenience constant for declaring system queues
   */
   public static final int QUEUE_TYPE_SYSTEM      =  3;   

   /**
    * F_SortRule and F_Fifo, like FWobNum, are index names that startQuery and createQuery accept
    * without looking them up in the queue's index table.
    */
   protected String FSortRule = "F_SortRule";
   protected String FFifo = "F_Fifo";

   /**
   Stores operation Names fetched for this Queue object.
   */
   protected String[] operationNames = null;   

   /**
   Stores type of the queue.  Expecting one of:
   <ul>
       <li>QUEUE_TYPE_PROCESS </li>
       <li>QUEUE_TYPE_USER_CENTRIC </li>
       <li>QUEUE_TYPE_SYSTEM </li>
   </ul>
   */
   protected int queueType = 0;
   
   /**
   Stores user Id if the queue is user centric.
    */
   protected int userId = 0;
   
   /**
   Default number of queue elements to return on a fetch.
    */
   protected int    bufferSize = 50;
   
   /**
   Tells whether this Process/System queue is a Connector Queue.
    */
   protected boolean isConnectorQueue = false;

   public static String _get_FILE_DATE()
   {
      return "$Date: 2010-07-09 22:14:56 GMT $";
   }

   public static String _get_FILE_AUTHOR()
   {
      return "$Author: Alex Sample;000000000;asample@mail.example (asample) $";
   }

   public static String _get_FILE_REVISION()
   {
      return "$Revision: /main/PUI_451_Int/PUI_452_Int/PUI_460_Int/6 $";
   }
   

   /**
   Constructs a <code>VWQueue</code> object that encapsulates a Process Engine queue defined 
   by the specified session. 
   For protected Use.
   @param name The name of the queue.
   @param serviceSession The session to use to communicate with the Process Engine.
   @param theQueueType One of follows: QUEUE_TYPE_PROCESS | QUEUE_TYPE_USER_CENTRIC | QUEUE_TYPE_SYSTEM
   @param theServerId Isolated Region number for Isolated Regions access.
   @param isConnectorQueue Tells whether queue is a connector queue.
   @exception VWException Thrown if API method fails.

   */
   protected VWQueue(String name, VWSession serviceSession, int theQueueType, int theServerId, boolean isConnectorQueue)
           throws VWException
   {
      super(name, serviceSession, theServerId);
      queueType = theQueueType;
      this.isConnectorQueue = isConnectorQueue;
   }

   /**
    * The value is stored as given by the constructor and is not checked against the QUEUE_TYPE_*
    * constants.
    */
   public int getQueueType() throws VWException
   {
       return queueType;
   }

   /**
   Fetches the count of elements in this queue.
   Note: Has the same functionality as the fetchCount method.
   
   @see VWQueue#fetchCount
   
   @return Queue depth integer count.
   @exception VWException Thrown if API method fails.
   */
   public int getCount() throws VWException
   {
      boolean userBoundQueueQuery = false;
      
      // A userCentricServer of -1 or less means the queue is not bound to a user centric server.
      // Any other value asks the server for the user-bound depth instead.
      if (userCentricServer > -1)
        userBoundQueueQuery = true;
      
      return cmdSession.getQueueDepth(viewId, userBoundQueueQuery);
   }

   /**
   Fetches the count of elements in this queue.
   
   @see VWQueue#getCount
   
   @return Queue depth integer count.
   @exception VWException Thrown if API method fails.
   */
   public int fetchCount() throws VWException
   {
      boolean userBoundQueueQuery = false;
      
      // This makes the same call as getCount, so the two methods always return the same depth.
      if (userCentricServer > -1)
        userBoundQueueQuery = true;
      
      return cmdSession.getQueueDepth(viewId, userBoundQueueQuery);
   }

   /*
   Returns the destination string for this Process Engine queue. 
   */
   protected String getDestination(String serviceName, int isolatedRegion)
   {
      return VWCommandSession.queueDestination(serviceName, isolatedRegion, name, userCentricServer);
   }

   /**
   Convenience method to encapsulate the start of the query.

   @param indexName The specific queue index to search on.
   @param minValues The starting values of each index field.
   @param maxValues The maximum values of each index field.
   @param queryFlags Logically ORed list of the QUERY_* flags on the container.
   @param filter Query filter using Process Engine advanced filter syntax.
   @param substitutionVars Values which take the place of any substitution vars
   which are embedded in the filter parameter.
   @return A VWQueueQuery object.
   @exception VWException Thrown if API method fails.
   @see VWQueueQuery
   @see VWQueueQuery#fetchNextElement
   */                  

   public VWQueueQuery startQuery(String indexName,
                                  Object[] minValues, 
                                  Object[] maxValues, 
                                  int queryFlags, 
                                  String filter,
                                  Object[] substitutionVars) throws VWException
   {

      // Null, empty and built-in index names skip the lookup. Any other name goes through
      // fetchIndexKeyFields only for its side effect: it throws if the queue has no such index, so
      // a bad name fails here rather than when the query runs. The returned key fields are
      // discarded.
      if (indexName != null &&
          indexName.length() > 0 &&
          !FWobNum.equals(indexName) &&
          !FSortRule.equals(indexName) &&
          !FFifo.equals(indexName)) {
        this.fetchIndexKeyFields(indexName);
      }
      // The index name is passed as given, unlike createQuery, which passes its authored form.
      // This queue's bufferSize is not passed here.
      return new VWQueueQuery(this, indexName, minValues, maxValues, queryFlags, 
               filter, substitutionVars, 2);

  }

   
   /**
   Creates a query object, the value of which is undefined 
   until execution of the query by the VWQueueQuery fetchNextElement method.
   
   @param indexName The specific queue index to search on.
   @param firstValues The starting values of each index field.
   @param lastValues The maximum values of each index field.
   @param queryFlags Logically ORed list of the QUERY_* flags on the container.
   @param filter Query filter using Process Engine advanced filter syntax.
   @param substitutionVars Values which take the place of any substitution vars
   which are embedded in the filter parameter.
   @param fetchType The way the returned elements are retrieved. See the different
   <code>VWFetchType</code> options. Must be a valid fetch type other than 4.

   @return A VWQueueQuery object. 
   @exception VWException Thrown if API method fails or the fetch type is not valid.
   @see VWQueueQuery
   @see VWQueueQuery#fetchNextElement
   */                 

   public VWQueueQuery createQuery(String indexName,
                                   Object[] firstValues,
                                   Object[] lastValues,
                                   int queryFlags,
                                   String filter,
                                   Object[] substitutionVars,
                                   int fetchType) throws VWException
   {

     // Index validation runs before the fetch type check, so an unknown index name is reported
     // even when the fetch type is also invalid.
     if (indexName != null &&
         indexName.length() > 0 &&
         !FWobNum.equals(indexName) &&
         !FSortRule.equals(indexName) &&
         !FFifo.equals(indexName)) {        
       this.fetchIndexKeyFields(indexName);
     }
     // Fetch type 4 is refused for queues even when VWFetchType accepts it.
     if (!VWFetchType.isValid(fetchType) || fetchType == 4) {
       throw new VWException("vw.api.VWQueuefetchTypeInvalid",
                             "Fetch type for VWQueue is not valid. {0}", new Integer(fetchType));
     }
     // The query receives the bufferSize current at this call. A later setBufferSize does not
     // reach a query already created.
     return new VWQueueQuery(this, authorStr(indexName), firstValues, lastValues,
                 queryFlags, filter, substitutionVars, 2, bufferSize, fetchType);
 }
 
   /**
    Gets the current session. For internal Use.
    @return a VWSession type.
    */
   public VWSession getServiceSession()
   {
      return serviceSession;
   }

   /**
   Fetches the Process Engine definition that defines the queue.
   @return A VWQueueDefinition object.
   @exception VWException Thrown if API method fails.
   @see VWQueueDefinition
   */
   public VWQueueDefinition fetchQueueDefinition() throws VWException
   {
      // The definition is looked up by authored queue name, and this queue's session is attached
      // to it before it is returned.
      VWQueueDefinition queueDef = cmdSession.getQueueDefinition(getAuthoredName());
      queueDef.setSession(getSession());
      return queueDef;      
   }

/**
   Fetches a list of queue-defined field names that includes all Exposed Fields.

   @return String[] of the field names.
   @exception VWException Thrown if API method fails.   
   */
   public String[] fetchQueueFields() throws VWException
   {
      String[] transFields = cmdSession.getExposedFields(getAuthoredName());
      // Names from the server pass through translateArr before they are returned, as in the other
      // field fetches.
      return translateArr(transFields);      
   }

   /**
   Fetches a list of indexed fields for this queue.
   @return String[] of the field names.
   @exception VWException Thrown if API method fails.
   */
   public String[] fetchIndexFields() throws VWException
   {
      String aIndex = null; 
      // Index names are the keys of the returned table, each mapped to its key field array.
      // Hashtable key order is unspecified, so the result order can differ between calls.
      Hashtable ihash = cmdSession.getIndexFields(getAuthoredName());
      Enumeration ikeys = ihash.keys();
      int count = ihash.size();
      String[] result = new String[count];
      //Transfer the index name keys into the result array.
      for(int i=0; i<count; i++) {
         // This guard keeps a short enumeration from throwing; any slot it skips stays null.
         if (ikeys.hasMoreElements()) {
            aIndex = (String)ikeys.nextElement();
            result[i] = aIndex;
         }
      }
      return translateArr(result);
   }

   /**
   Fetches the list of queue-defined fields that compose the key for the specified index.
   @return A String array.
   @exception VWException Thrown if API method fails.
   */
   public String[] fetchIndexKeyFields(String indexField) throws VWException
   {
      if (indexField == null) {
        throw new
        VWException("vw.api.VWQueuefetchIndexKeyFieldsBadName", "Index field parameter is null.");
      }
      // The index table is fetched anew on every call. The name is converted with authorStr before
      // the lookup, and the lookup is case sensitive.
      Hashtable ihash = cmdSession.getIndexFields(getAuthoredName());
      String[] result = (String[])ihash.get(authorStr(indexField));
      if (result == null) {
        throw new VWException("vw.api.VWQueuefetchIndexKeyFieldsNoIndexFound",
          "Index name not found. Index names are case sensitive. Check spelling and case.");
      }
      return translateArr(result);
   }
   
   /**
   Fetches statistical information about the throughput on this queue.
   @param startTime This is the beginning of the period used for computing information in this statistics object. 
   @param endTime This is the ending of the period used for computing information in this statistics object. 
   @param timeUnits Time units appropriate for this object; see the VWTimeUnitType class for a list of valid values.
   @return A VWQueueStats object.
   @exception VWException Thrown if API method fails.
   @see VWQueueStats
   */
   public VWQueueStats fetchStatistics(Date startTime, Date endTime, int timeUnits)
    throws VWException
   {
      // Time units are checked locally, so an invalid value never reaches the server.
      if (!VWTimeUnitType.isValid(timeUnits)) {
        throw new VWException("vw.api.VWQueueInvalidTimeUnitType",
                          "Invalid time unit type.");
      }
      VWQueueStats result = cmdSession.getQueueStatistics(viewId, startTime, endTime, timeUnits);
      // Keep track of stuff for translations of UnderScoreNames
      result.setClassName(name);
      result.setSession(cmdSession);
      return result;
   }
   
   /**
   Returns a string representation of this object.
   @return A string representation of this object.  
   The string representation consists of the name of this object.  
   */
   public String toString()
   {
      return getName();
   }  

   /**
   Specify buffer size to apply to both query and fetch methods.  
   Specifying less than one results in an exception.
   @param theNewSize The new buffer size.
   @exception VWException On 0 or negative value.
   */
    public void setBufferSize(int theNewSize)
    throws VWException
    {
        // Zero and negative sizes are rejected, and the previous size is kept. The default is 50
        // elements per fetch.
        if (theNewSize < 1) {
            throw new VWException("vw.api.VWQueuefetchBufferSizeInvalid",
                "Buffer size specified to fetch is not valid.");
        }
        this.bufferSize = theNewSize;
    }
   /**
   Get buffer size that will be applied to both query and fetch methods.  
   @return Buffer size.
   */
   public int getBufferSize()
   {
       return bufferSize;
   }
   

   /**
   Convert operation name to operation Id.
   @param theOperationName Name of operation to convert to Id.
   @return Operation id.
   @exception VWException Thrown if API method fails.
   */
   public int convertOperationNameToId(String theOperationName) throws VWException       
   {
       if (theOperationName == null || theOperationName.length() < 1) {
        throw new VWException("vw.api.VWQueueConvertOToIOperationNameBad",
                    "Parameter operation name is null.");
       }
       // The id is the position of the name in the cached operation list; -1 marks that no match
       // has been found yet.
       int id = -1;
       boolean fetchedOperations = false;
       // At most two passes. The first uses the cached list if there is one, and a miss clears the
       // cache to force one fresh fetch. If the first pass already fetched, a miss ends the loop.
       do {
           if (operationNames == null) { // Fetch operation names for this queue.
               operationNames = cmdSession.getQueueOperations(this.getAuthoredName());
               fetchedOperations = true;
           }
           if (this.operationNames != null) {
              for (int i = 0; i < this.operationNames.length; i++) {
                 // A name matches in authored or translated form. The loop does not stop at the
                 // first match, so with duplicate names the last index wins.
                 if (theOperationName.equals(operationNames[i]) ||
                     theOperationName.equals(this.translateStr(operationNames[i]))) {
                          id = i;
                  }
              }
           }
           if (id == -1) { // Indicate we want to do refresh of operation names.
               operationNames = null;
           }
       } while (id == -1 && !fetchedOperations); // If we did refresh, no need to do again.

       // This is reached when even the freshly fetched list lacks the name, or when the server
       // returned no list.
       if (id < 0) {
           throw new VWException("vw.api.VWQueueConvertOToIOperationNameNotFound",
                    "Operation name not found. {0}", theOperationName);
       }
      return id;
   }


/**
    Convert operation id to an operation name.
    @param theOperationId Id of operation to convert to name.
    @return Operation name.
    @exception VWException Thrown if API method fails.
    */
    public String convertOperationIdToName(int theOperationId) throws VWException       
   {
        String opname = null;
        boolean fetchedOperations = false;

        // Negative ids are rejected before any server call.
        if (theOperationId < 0) {
         throw new VWException("vw.api.VWQueueConvertIToOOperationIdBad", 
                                "Operation Id is bad.  Must be greater than -1.");
        }
        do {
            if (operationNames == null) { // Fetch operation names for this queue.
               operationNames = cmdSession.getQueueOperations(this.getAuthoredName());
               fetchedOperations = true;
            }               
            // An id past the end of the list, or a null entry, counts as a miss and triggers the
            // single refresh.
            if (operationNames != null && theOperationId < operationNames.length) {
                opname = operationNames[theOperationId];
            }
            if (opname == null) { // Indicate we want to do refresh of operation names.
                operationNames = null;
            }
        } while (opname == null && !fetchedOperations); // If we did refresh, no need to do again.

        // An empty name is treated as not found. The name is returned in translated form, while
        // the cache keeps the names as fetched.
        if (opname == null || opname.length() < 1) {
            throw new VWException("vw.api.VWQueueConvertIToOOperationIdNotFound", 
                                    "Operation Id not found.");            
        }
        return this.translateStr(opname);
   }


/**
    Get a list of all the operations of this queue.
    @return String array of operation names.
    @exception VWException Thrown if API method fails or this is a system queue.
   */
    public String[] fetchOperationNames() throws VWException       
   {
       // Only this method rejects system queues; the conversion methods do not check the queue
       // type.
       if (queueType == QUEUE_TYPE_SYSTEM) {
           throw new VWException("vw.api.VWQueueNoOperationName", 
                            "Operation Names don''t exist on system queues.");
       }  
    
       // This always refetches and replaces the cached list that the conversion methods use.
       operationNames = cmdSession.getQueueOperations(getAuthoredName());
       return translateArr(operationNames);
   }
   
   
   public boolean getIsConnectorQueue() throws VWException       
   {
       return isConnectorQueue;
   }
   
   
   /**
    * Internal Use. Fetches a set of WorkBaskets for this queue.
    * @param workBasketNames If the list is given, these are the workbasket names to be retrieved from the queue
    * @return An array of WorkBasket objects.
    * @exception VWException Thrown if API method fails.
    */
	protected VWWorkBasket[] fetchSomeWorkBaskets(String[] workBasketNames)
	   throws VWException
    {
	   InternalVWWorkBasket[] _workBaskets = cmdSession.fetchWorkBasketsForQueue(classId, workBasketNames);   

       // A null server reply gives an empty array, not null.
       int nWBs = (_workBaskets == null) ? 0 : _workBaskets.length;        
       VWWorkBasket[] res = new VWWorkBasket[nWBs];

		// Positional matching applies only when names were requested and the server returned no
		// more entries than that. Each returned basket is kept only if its trimmed name equals the
		// requested name in the same slot; otherwise the slot is null. The result length is the
		// number returned, not the number requested.
		if ((workBasketNames != null) && (workBasketNames.length > 0) && (workBasketNames.length >= nWBs))
		{
			  for (int i=0; i<nWBs; i++)
			  {
				 String wbName = (_workBaskets[i] == null || _workBaskets[i].wbDef == null)
						 ? null
						 : _workBaskets[i].wbDef.getName();
				 if ((wbName != null) && wbName.trim().equals(workBasketNames[i]))
					res[i] = VWWorkBasket.getVWWorkBasket(_workBaskets[i], this);
				 else
					res[i] = null;  // workbasket not found here
			  }
	   }
	   else // we're returning 'em all
	   {
			 // This branch covers a null or empty name list, and a server reply longer than the
			 // request. Every returned basket that has a definition is wrapped.
			 for (int i = 0; i < nWBs; i++)
			 {     
				if (_workBaskets[i] == null || _workBaskets[i].wbDef == null)
					res[i] = null; // workbasket was not found;
				else
					res[i] = VWWorkBasket.getVWWorkBasket(_workBaskets[i], this);
			 }
	   }
	   return res;
    }


    /**
     * The workbasket name is substituted at {0} when the not-found message is built.
     */
    protected static final VWString VSTR_NOWB = new VWString("vw.api.VWRolefetchInvalidWB", 
                                              "WorkBasket {0} does not exist.");
                                                                                                                                                                                                       
	/**
	 * Gets the specified WorkBasket for this Queue. If the workbasket cannot be obtained
	 * VWObjectNotFoundException is thrown.
	 * 
	 * @param workBasketName The name of the WorkBasket to fetch.
	 *
	 * @return A WorkBasket object that represents the fetched WorkBasket.
	 *
	 * @exception VWException Thrown if API method fails.
	 * @exception VWObjectNotFoundException Thrown if the work basket name could not be located.
	 * @see filenet.vw.api.VWWorkBasket
	 *
	 */
	public VWWorkBasket fetchWorkBasket(String workBasketName)
	   throws VWException
    {
	    // With a single name, a match can only land in slot 0. A null slot means the basket is
	    // missing or its trimmed name differs from the one asked for.
	    VWWorkBasket[] res = fetchSomeWorkBaskets(new String[] {workBasketName});
		if (res == null || res.length == 0 || res[0] == null)
			throw new VWObjectNotFoundException(
				VSTR_NOWB.toString(workBasketName), -1L, 2);
	    return res[0];
    }                                                                                                                                                                                                       

   /**
	Fetches all the WorkBasket objects of this queue.

	@return An array of WorkBasket objects.
	@exception VWException Thrown if API method fails.
	@see filenet.vw.api.VWWorkBasket
	 
   */
   public VWWorkBasket[] fetchWorkBaskets() throws VWException {
	    // A null name list takes the branch that wraps every basket the server returns.
	    return fetchSomeWorkBaskets(null);
	}
   
   
}
