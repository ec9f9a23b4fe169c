/*
 * Holds the parameters of a server query over a persistent collection and pages through its
 * results. Each constructor stores the index range, flags, filter and substitution values, and
 * checks that the filter's ':' markers match the number of substitution values. fetch then
 * repeatedly asks the source collection's command session for records, carrying lastRecord and
 * rpUniqueId forward between calls so that each call resumes where the previous one stopped.
 * resetFetch clears that position so the next fetch starts again from the beginning. hasNext works
 * on a buffer whose counters are filled by dofetch, which subclasses supply.
 */
package filenet.vw.api;

import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWWorkRecord;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 *
 * Represents a FileNet P8 Query API object.
 */
abstract class VWQuery implements Serializable
{
    /**
     * Fixed serialization version, so serialized instances stay readable only while this value is
     * unchanged.
     */
    private static final long serialVersionUID = 7511L;
    /* Query Flags */
    public final static int QUERY_NO_OPTIONS                    = 0;
    /**
     * The query flags are single bits that callers combine with '|', and the constructors and
     * mapQueryFlags test them with '&'.
     */
    public final static int QUERY_READ_LOCKED       	        = 0x01;
    public final static int QUERY_READ_BOUND        	        = 0x02;
    public final static int QUERY_READ_UNWRITABLE   	        = 0x04;
    public final static int QUERY_LOCK_OBJECTS   	            = 0x10;
    public final static int QUERY_MIN_VALUES_INCLUSIVE          = 0x20;
    public final static int QUERY_MAX_VALUES_INCLUSIVE          = 0x40;
    public final static int QUERY_GET_SYSTEM_FIELDS             = 0x100;
    public final static int QUERY_GET_TRANSLATED_SYSTEM_FIELDS  = 0x200;
    public final static int QUERY_GET_NO_SYSTEM_FIELDS          = 0x400;
    public final static int QUERY_GET_NO_TRANSLATED_SYSTEM_FIELDS  = 0x800;
    public final static int QUERY_RESOLVE_NAMES                 = 0x2000;
    /**
     * This constant has the same bit value as QUERY_RESOLVE_NAMES, so a caller that sets either
     * one passes the translate test in the constructors' ':' count.
     */
    public final static int QUERY_TRANSLATE_QUERY_FILTER        = 0x2000;
    /*
     * Fetch type.
     */
    protected int fetchType = -1;

    // Save the last query used to fetch.
    protected VWPersistentCollection querySource;
    /**
     * Number of elements one fetch call tries to collect, and the length of the working array it
     * allocates.
     */
    protected int bufferSize;
    protected String indexName;
    protected Object [] minValues;
    protected Object [] maxValues;
    protected int queryFlags;
    protected String filterSQL;
    /**
     * Passed unchanged as the query type argument to the session's fetch and fetchCount calls.
     */
    protected int queryType;
    protected Object [] substitutionVars;

    /**
     * lastRecord and rpUniqueId hold the server's position after the latest fetch; both are sent
     * back on the next call, and resetFetch restores them to null and 0.0.
     */
    protected VWWorkRecord lastRecord = null;
    protected double rpUniqueId = 0.0;
    /**
     * Set from the server's queryFinished flag; once true, fetch returns an empty array without
     * contacting the server.
     */
    protected boolean queryIsOver = false;
    /**
     * Both fetchType and queryFetchType keep -1 under the first constructor, and both take the
     * caller's value under the other two.
     */
    protected int queryFetchType = -1;
    protected boolean auditOn = false;
    /**
     * returnCount and fetchCount track how far a subclass has consumed its buffered results;
     * hasNext treats equal values as an empty buffer.
     */
    protected Object[] fetchedObjects = null;
    protected int returnCount = 0;
    protected int fetchCount = 0;
    protected boolean userBoundQueueQuery = false;
    protected String sortColumn = null;
    protected String wbFilterNames [] = null;
    /**
     * -1 until the third constructor supplies a work basket id, and it is sent unchanged with
     * every fetch and count.
     */
    protected int workBasketId = -1;

    public static String _get_FILE_DATE()     {return "$Date: 2009-09-29 22:19:27 GMT $";}
    public static String _get_FILE_AUTHOR()   {return "$Author: Pat Sample;0000000002;pat.sample@mail.example (psample) $";}
    public static String _get_FILE_REVISION() {return "$Revision: /main/PUI_451_Int/PUI_452_Int/1 $";}


    /** Constructor for Query.
      * @param query_source
      * @param index_Name
      * @param min_Values
      * @param max_Values
      * @param query_Flags
      * @param filter_SQL
      * @param substitution_Vars
      * @param query_Type
      * @throws VWException if problem creating query.
      */
    protected VWQuery(VWPersistentCollection query_source, String index_Name, Object [] min_Values, Object [] max_Values, int query_Flags, String filter_SQL, Object [] substitution_Vars, int query_Type) throws VWException
    {
        // This constructor does not pass the flags through mapQueryFlags, so the system field bits
        // stay exactly as the caller gave them.
        bufferSize = 50;
        querySource = query_source;
        indexName = index_Name;
        minValues = min_Values;
        maxValues = max_Values;
        queryFlags = query_Flags;
        filterSQL = filter_SQL;
        queryType = query_Type;
        substitutionVars = substitution_Vars;

        // make sure the number of substitution variables in the filter string matches the
        // number of items in the substitution_Vars array.
        //
        if ((filterSQL != null) && (filterSQL.length() > 0) && (substitutionVars != null))
        {
            // Each ':' in the filter counts as one substitution marker, so "F_WorkFlowNumber = :x"
            // needs an array of exactly one value. A ':' that appears inside a literal in the
            // filter is counted as well.
            int index = 0;
            int indexCount = 0;

            // external use of {{:1 and {{:2 substitution vars
            int index1 = -99;
            int index2 = -99;

            index = filterSQL.indexOf(':');
            while ((index != -1) && (index < (filterSQL.length() + 1)))
            {
                if ((query_Flags & QUERY_TRANSLATE_QUERY_FILTER) == QUERY_TRANSLATE_QUERY_FILTER)
                {
                    if (index1 == -99)
                        index1 = (index1 == -1) ? -1 : filterSQL.indexOf("{{:1", index-3);
                    if (index2 == -99)
                        index2 = (index2 == -1) ? -1 : filterSQL.indexOf("{{:2", index-3);
    
                    // With translation on, a ':' is counted only when its position differs from
                    // both stored positions.
                    if ((index1 != index) && (index2 != index))
                        ++indexCount;
                } else {
                    ++indexCount;
                }

                // The search resumes one character past the current ':', so every colon is visited
                // once and the loop ends when indexOf returns -1.
                index = filterSQL.indexOf(':', index + 1);
            }

            // A null or empty filter, or a null substitution array, skips this check entirely, so
            // an unused array is never rejected.
            if (indexCount != substitutionVars.length)
            {
                throw new VWException("vw.api.VWQueryBadSubVars", "Number of elements in the substitution variables array " +
                            "does not match the number of substitution variables ('':'') in the filter string.");
            }
        }
    }

    /**
     * Adds the system field request bits unless the caller has disabled them. For example, flags 0
     * become 0x300, 0x400 becomes 0x600, 0x800 becomes 0x900, and 0xC00 stays 0xC00 because both
     * opt-out bits are already set.
     */
    protected int mapQueryFlags(int query_Flags)
    {
        int queryFlags;
        if ((query_Flags & VWQuery.QUERY_GET_NO_TRANSLATED_SYSTEM_FIELDS) == VWQuery.QUERY_GET_NO_TRANSLATED_SYSTEM_FIELDS &&
                 (query_Flags & VWQuery.QUERY_GET_NO_SYSTEM_FIELDS) == VWQuery.QUERY_GET_NO_SYSTEM_FIELDS)
        {
            // User already set these, so leave alone
            queryFlags = query_Flags;
        }
        else if ((query_Flags & VWQuery.QUERY_GET_NO_SYSTEM_FIELDS) == VWQuery.QUERY_GET_NO_SYSTEM_FIELDS)
        {
            queryFlags = query_Flags | QUERY_GET_TRANSLATED_SYSTEM_FIELDS;
        }
        else if ((query_Flags & VWQuery.QUERY_GET_NO_TRANSLATED_SYSTEM_FIELDS) == VWQuery.QUERY_GET_NO_TRANSLATED_SYSTEM_FIELDS)
        {
            queryFlags = query_Flags | QUERY_GET_SYSTEM_FIELDS;
        }
        else
        {
            queryFlags = query_Flags | VWQuery.QUERY_GET_SYSTEM_FIELDS | QUERY_GET_TRANSLATED_SYSTEM_FIELDS;
        }
        return queryFlags;
    }

    /** Constructor for Query.
      * @param query_source
      * @param index_Name
      * @param min_Values
      * @param max_Values
      * @param query_Flags
      * @param filter_SQL
      * @param substitution_Vars
      * @param query_Type
      * @param buffer_Size
      * @param fetchType
      * @throws VWException if problem creating query.
      */
    protected VWQuery(VWPersistentCollection query_source, String index_Name, Object [] min_Values, Object [] max_Values,
                      int query_Flags, String filter_SQL, Object [] substitution_Vars,
                      int query_Type, int buffer_Size, int fetchType) throws VWException
    {
        // The second and third constructors map the flags first, but their ':' count still tests
        // the caller's raw flags; mapQueryFlags never changes bit 0x2000, so the result is the
        // same.
        bufferSize = 1;
        querySource = query_source;
        indexName = index_Name;
        minValues = min_Values;
        maxValues = max_Values;

        queryFlags = mapQueryFlags(query_Flags);

        filterSQL = filter_SQL;
        queryType = query_Type;
        this.fetchType = fetchType;
        queryFetchType= fetchType;

        // The caller's buffer size is stored as given and is not checked against the lower limit
        // that setBufferSize applies.
        bufferSize = buffer_Size;
        substitutionVars = substitution_Vars;

        // make sure the number of substitution variables in the filter string matches the
        // number of items in the substitution_Vars array.
        //
        if ((filterSQL != null) && (filterSQL.length() > 0) && (substitutionVars != null))
        {
            int index = 0;
            int indexCount = 0;

            // external use of {{:1 and {{:2 substitution vars
            int index1 = -99;
            int index2 = -99;

            index = filterSQL.indexOf(':');
            while ((index != -1) && (index < (filterSQL.length() + 1)))
            {
                if ((query_Flags & QUERY_TRANSLATE_QUERY_FILTER) == QUERY_TRANSLATE_QUERY_FILTER)
                {
                    if (index1 == -99)
                        index1 = (index1 == -1) ? -1 : filterSQL.indexOf("{{:1", index-3);
                    if (index2 == -99)
                        index2 = (index2 == -1) ? -1 : filterSQL.indexOf("{{:2", index-3);
    
                    if ((index1 != index) && (index2 != index))
                        ++indexCount;
                } else {
                    ++indexCount;
                }

                index = filterSQL.indexOf(':', index + 1);
            }

            if (indexCount != substitutionVars.length)
            {
                throw new VWException("vw.api.VWQueryBadSubVars", "Number of elements in the substitution variables array " +
                            "does not match the number of substitution variables ('':'') in the filter string.");
            }
        }

    }

    /** Constructor for Query.
      * @param query_source
      * @param index_Name
      * @param min_Values
      * @param max_Values
      * @param query_Flags
      * @param filter_SQL
      * @param substitution_Vars
      * @param query_Type
      * @param buffer_Size
      * @param fetchType
      * @param sort_Column
      * @param wbFilter_Names
      * @param workBasket_Id
      * @throws VWException if problem creating query.
      */
    protected VWQuery(VWPersistentCollection query_source, String index_Name, Object [] min_Values, Object [] max_Values,
                      int query_Flags, String filter_SQL, Object [] substitution_Vars,
                      int query_Type, int buffer_Size, int fetchType,
                      String sort_Column, String [] wbFilter_Names, int workBasket_Id ) throws VWException
    {
        // Same setup as the previous constructor, plus the sort column, work basket filter names
        // and work basket id. These three values are sent with every fetch and count.
        bufferSize = 1;
        querySource = query_source;
        indexName = index_Name;
        minValues = min_Values;
        maxValues = max_Values;

        queryFlags = mapQueryFlags(query_Flags);

        filterSQL = filter_SQL;
        queryType = query_Type;
        this.fetchType = fetchType;
        queryFetchType= fetchType;

        bufferSize = buffer_Size;
        substitutionVars = substitution_Vars;
        sortColumn = sort_Column;
        wbFilterNames = wbFilter_Names;
        workBasketId = workBasket_Id;

        // make sure the number of substitution variables in the filter string matches the
        // number of items in the substitution_Vars array.
        //
        if ((filterSQL != null) && (filterSQL.length() > 0) && (substitutionVars != null))
        {
            int index = 0;
            int indexCount = 0;

            // external use of {{:1 and {{:2 substitution vars
            int index1 = -99;
            int index2 = -99;

            index = filterSQL.indexOf(':');
            while ((index != -1) && (index < (filterSQL.length() + 1)))
            {
                if ((query_Flags & QUERY_TRANSLATE_QUERY_FILTER) == QUERY_TRANSLATE_QUERY_FILTER)
                {
                    if (index1 == -99)
                        index1 = (index1 == -1) ? -1 : filterSQL.indexOf("{{:1", index-3);
                    if (index2 == -99)
                        index2 = (index2 == -1) ? -1 : filterSQL.indexOf("{{:2", index-3);

                    if ((index1 != index) && (index2 != index))
                        ++indexCount;
                } else {
                    ++indexCount;
                }

                index = filterSQL.indexOf(':', index + 1);
            }

            if (indexCount != substitutionVars.length)
            {
                throw new VWException("vw.api.VWQueryBadSubVars", "Number of elements in the substitution variables array " +
                            "does not match the number of substitution variables ('':'') in the filter string.");
            }
        }
    }

    /**
     * Gives access to the collection whose command session, view id and authored name every fetch
     * and count uses.
     */
    protected VWPersistentCollection getSource()
    {
        return querySource;
    }

    public int getBufferSize()
    {
        return bufferSize;
    }

    public void setBufferSize(int newSize) throws VWException
    {
        // Rejects zero and negative sizes, because fetch allocates an array of this length and
        // loops until that many elements have been collected.
        if (newSize < 1)
        {
            throw new VWException("vw.api.VWQueryfetchBufferSizeInvalid", "Buffer size specified to fetch is not valid.");
        }
        bufferSize = newSize;
    }


    protected boolean endOfQuery()
    {
        return queryIsOver;
    }

    /**
     * Builds an array of elementType from one or more server calls, so elementType must be one of
     * the six element classes constructed below and a subtype of VWWorkElement for the final cast
     * to succeed.
     */
    protected VWWorkElement [] fetch(int typeToFetch, Class elementType) throws VWException
    {
        Object resultArray = Array.newInstance(elementType, 0);

        // Check if query is already over.
        if (queryIsOver)
            return (VWWorkElement [])resultArray;

        // The working array has room for a full buffer, and elements fetched across several server
        // calls are packed into it one after another.
        Object array = Array.newInstance(elementType, bufferSize);

        int arrCount = 0;
        int arrayLength = 0;

        // fetchSize is how many records are still missing. For example, with a buffer of 50, a
        // first call that returns 30 unfinished records leaves 20 to ask for next time, and a
        // second call returning 20 fills the buffer and stops the loop.
        int fetchSize = bufferSize;

        while (!queryIsOver && (arrCount < bufferSize))
        {
            // The stored lastRecord and rpUniqueId tell the server where to continue, so calls
            // made in sequence return the next records rather than repeating earlier ones.
            VWQueryResults results = querySource.cmdSession.fetch(querySource.viewId,
                    queryType,
                    typeToFetch,
                    fetchSize,
                    indexName,
                    minValues,
                    maxValues,
                    queryFlags,
                    filterSQL,
                    substitutionVars,
                    lastRecord,
                    rpUniqueId,
                    userBoundQueueQuery,
                    querySource.getAuthoredName(),
                    workBasketId,
                    sortColumn,
                    wbFilterNames);

            // Check for null result.
            if (results == null)
                throw new VWException("vw.api.VWQueryFetchNullResults", "Null results returned from server fetch");

            // Remember the position for the next fetch.
            lastRecord = results.lastRecord;
            // The position is updated before the records are turned into elements, so if
            // construction fails the next fetch still continues past these records.
            rpUniqueId = results.rpUniqueId;
            queryIsOver = results.queryFinished;

            arrayLength = 0;
            if (results.workObjectIds != null)
            {
                arrayLength = results.workObjectIds.length;

                // Once the server reports the query as finished, fetchSize is left unchanged,
                // because the loop ends anyway.
                if (!queryIsOver)
                    fetchSize -= arrayLength; // reduce the fetch size as we progress
            }

            try
            {
                // Fill everything we currently have, but if we can't fill up the requested buffer,
                // we will return what we have, if anything.
                for (int i = 0; i < arrayLength; i++)
                {
                    // Element i goes into the next free slot after the arrCount elements already
                    // collected; an elementType not in this list stores null.
                    Array.set(array, (arrCount + i), 
                                elementType == VWWorkObject.class      ? new VWWorkObject(results.fieldValues[i], results.workObjectIds[i], this) :
                                elementType == VWInstructionElement.class ? new VWInstructionElement(results.fieldValues[i], results.workObjectIds[i], this) :
                                elementType == VWQueueElement.class       ? new VWQueueElement(results.fieldValues[i], results.workObjectIds[i], this) :
                                elementType == VWRosterElement.class      ? new VWRosterElement(results.fieldValues[i], results.workObjectIds[i], this) :
                                elementType == VWStepElement.class        ? new VWStepElement(results.fieldValues[i], results.workObjectIds[i], this) :
                                elementType == VWLogElement.class         ? new VWLogElement(results.fieldValues[i], results.workObjectIds[i], this) :
                                null);
                }

                // arrCount advances only after every element of this batch has been built.
                arrCount += arrayLength;
            }
            catch (Exception e)
            {
                // Any failure while building an element, including a batch larger than the
                // remaining room, is reported as a single VWException carrying the original
                // message.
                throw new VWException("vw.api.VWQueryConstructionFailure", "A problem occurred while constructing work elements. {0}", e.getMessage());
            }
        }

        // If nothing was found, return an empty array.
        // If our buffer wasn't completely filled, we better return an array
        // that is scaled to the # of records we fetched.
        //
        if (arrCount != 0 && arrCount < bufferSize)
        {
            // With a partly filled buffer, for example 30 of 50, the elements are copied into an
            // array of exactly 30. With nothing fetched, the empty array created at the start is
            // returned instead.
            resultArray = Array.newInstance(elementType, arrCount);
            for (int i = 0; i < arrCount; i++)
            {
                Array.set(resultArray, i, Array.get(array, i));
            }
        }
        else if (arrCount == bufferSize)
        {
            // A full buffer is returned as is, with no copy.
            resultArray = array;
        }

        return (VWWorkElement [])resultArray;
    }


    /**
     * This method resets the query so that it starts at the beginning again.
     */
    protected void resetFetch()
    {
        // Clears the server position, the finished flag and the buffer counters, so that the next
        // fetch or hasNext starts from the first record again.
        queryIsOver = false;
        lastRecord = null;
        rpUniqueId = 0.0;
        returnCount = 0;
        fetchCount = 0;
        fetchedObjects = null;
    }


    /**
     * Subclasses refill their buffer here and advance fetchCount. With this empty version, hasNext
     * returns false once the buffer counters are equal.
     */
    protected void dofetch() throws VWException
    {
        // Does nothing here; subclasses that buffer results override this.
    }


    /**
     * This method returns a flag indicating whether the query is finished
     * or not.
     */
    protected boolean hasNext() throws VWException
    {
        // Records are still available while the buffer counters differ. Only when they are equal
        // does it check for the end of the query or ask dofetch for more.
        boolean result = true;

        if (returnCount == fetchCount)
        {
            // We've gone through the buffer, so check if we completed
            // the last query.
            if (endOfQuery())
                result = false;
            else
            {
                dofetch();
                // After a refill, the result is true only if dofetch added at least one record, so
                // an empty server page ends iteration.
                result = returnCount < fetchCount;
            }
        }

        return result;
    }


    /**
     * The value set here is sent with every later fetch and count call.
     */
    protected void setUserBoundQueueQuery(boolean userBoundQuery)
    {
        userBoundQueueQuery = userBoundQuery;
    }


    /**
     * This overload uses the given parameters for the count.
     */
    protected int fetchCount(String index_Name, Object [] min_Values, Object [] max_Values,
              int query_Flags, String filter_SQL, Object [] substitution_Vars,
              int query_Type, int typeToFetch,
              String sort_Column, String [] wbFilter_Names, int workBasket_Id) throws VWException
    {
        // Counts matching records with the given arguments instead of the stored ones; only the
        // view id, the user-bound queue setting and the source's authored name come from this
        // object.
        Integer IResults = querySource.cmdSession.fetchCount(querySource.viewId,
                query_Type,
                typeToFetch,
                index_Name,
                min_Values,
                max_Values,
                query_Flags,
                filter_SQL,
                substitution_Vars,
                userBoundQueueQuery,
                querySource.getAuthoredName(),
                workBasket_Id, sort_Column, wbFilter_Names);

        // Check for null result.
        if (IResults == null)
            throw new VWException("vw.api.VWQueryFetchNullResults", "Null results returned from server fetch");

        // A null count from the session becomes a VWException, so callers always receive a real
        // number.
        return IResults.intValue();
    }


    /**
     * Counts records with the parameters this query was built with. Like fetch, it uses the
     * already mapped flags.
     */
    protected int fetchCount(int typeToFetch) throws VWException
    {
        Integer IResults = querySource.cmdSession.fetchCount(querySource.viewId,
                                                             queryType,
                                                             typeToFetch,
                                                             indexName,
                                                             minValues,
                                                             maxValues,
                                                             queryFlags,
                                                             filterSQL,
                                                             substitutionVars,
                                                             userBoundQueueQuery,
                                                             querySource.getAuthoredName(),
                                                             workBasketId, sortColumn, wbFilterNames);

        // Check for null result.
        if (IResults == null)
            throw new VWException("vw.api.VWQueryFetchNullResults", "Null results returned from server fetch");

        // As in the other overload, a null count from the session is turned into a VWException
        // before this line is reached.
        return IResults.intValue();
    }
}
