package filenet.vw.api;

/**
  Class to hold a roster query.  This type of query represents a selection of roster
  elements.  The execution of a roster query is managed by the Process Engine server.  Queries
  are executed by referencing the <code>VWRoster.createQuery</code> method on an existing roster object.<p>

  A query fetches objects until a predefined maximum is reached on one fetch call.  The program must call again for next
  objects.<p>

  When using the deprecated Fetch methods on this query class, a new <code>VWRosterQuery</code> object is required to change the fetch type,
  for example from <code>fetchRosterElements()</code> to <code>fetchWorkObjects()</code>; otherwise an exception
  will be thrown.<p>
*/
public final class VWRosterQuery extends VWQuery
{

  /**
  Static method to get the date and time the source file was saved into CM.

  @return
      String in standard format containing the date and time the source file was saved into CM.
  */
  public static String _get_FILE_DATE()
  {
    return "$Date: 2010-02-23 21:58:58 GMT $";
  }

  /**
  Static method to get the author of the source file.

  @return
      String containing the author of the source file.
  */
  public static String _get_FILE_AUTHOR()
  {
    return "$Author: Jane Doe;000000000;jdoe@mail.example (jdoe) $";
  }

  /**
  Static method to get the revision of the source file.

  @return
      String in the format: $Revision: /main/PUI_460_Int/1 $ containing the revision of the source file.
  */
  public static String _get_FILE_REVISION()
  {
    return "$Revision: /main/PUI_460_Int/1 $";
  }

  // constructors

  /**
  Creates a VWRosterQuery object in the local address space.
  @param querySource
  Source of the roster query, normally a <code>VWRoster</code> object.
  @param index_Name
  Name of the index to be used to sequence the fetch.
  @param min_Values
  Array of parameters specifying lower bound for query values.
  @param max_Values
  Array of parameters specifying upper bound for query values.
  @param query_Flags
  Flags to select querying options.  See <code>VWQuery</code> constants for values.
  @param pre_Filter_SQL
  String identifying the result set filter. This string would be the <code>WHERE</code> clause of an SQL SELECT command without the WHERE keyword.
  @param substitution_Vars
  Array of values to substitute into the filter expression.
  @param query_Type
  Type of the query.
  @exception VWException
  if the query cannot be created.
  */
  protected VWRosterQuery(
		VWPersistentCollection querySource,
		String index_Name,
		Object[] min_Values,
		Object[] max_Values,
		int     query_Flags,
		String  pre_Filter_SQL,
		Object[] substitution_Vars,
		int    query_Type)
    throws VWException
  {
    super(querySource, index_Name, min_Values, max_Values, query_Flags, pre_Filter_SQL, substitution_Vars, query_Type);
  }

  /**
  Creates a VWRosterQuery object in the local address space. Used to specify fetch options.
  @param querySource
  Source of the roster query, normally a <code>VWRoster</code> object.
  @param index_Name
  Name of the index to be used to sequence the fetch.
  @param min_Values
  Array of parameters specifying lower bound for query values.
  @param max_Values
  Array of parameters specifying upper bound for query values.
  @param query_Flags
  Flags to select querying options.  See <code>VWQuery</code> constants for values.
  @param pre_Filter_SQL
  String identifying the result set filter. This string would be the <code>WHERE</code> clause of an SQL SELECT command without the WHERE keyword.
  @param substitution_Vars
  Array of values to substitute into the filter expression.
  @param query_Type
  Type of the query.
  @param buffer_Size
  Size of the working buffer for the fetch.
  @param fetch_Type
  Type of objects to fetch with the query (for example, fetch type roster element).
  @exception VWException
  if the query cannot be created.
  */
  protected VWRosterQuery(
		VWPersistentCollection querySource,
		String index_Name,
		Object[] min_Values,
		Object[] max_Values,
		int     query_Flags,
		String  pre_Filter_SQL,
		Object[] substitution_Vars,
		int    query_Type,
		int    buffer_Size,
		int    fetch_Type)
    throws VWException
  {
    super(querySource, index_Name, min_Values, max_Values, query_Flags, pre_Filter_SQL, substitution_Vars, query_Type, buffer_Size, fetch_Type);
  }

  //
  //----------------------------- Roster Element Fetch Methods -----------------------------
  //
  /**
  Fetch roster elements for roster query (DEPRECATED: Use <code>createQuery</code> from the VWRoster class to create a VWRosterQuery, then fetch objects with the
  VWRosterQuery next() method).
  @param bufferSize
  Size of the working buffer for the fetch, passed to <code>setBufferSize</code>.
  @return <code>VWRosterElement</code> array of the fetched roster elements.
  @exception VWException
  * This query object was created by the createQuery method; use the query object's next() method.
  * A different object type was already fetched with this query.
  * The fetch failed.
  */
  public VWRosterElement[] fetchRosterElements(int bufferSize)
    throws VWException
  {
    // -1 in queryFetchType marks a query made without a fetch type; any other value means
    // createQuery set one and only next() may be used.
    if (queryFetchType != -1)
    {
        throw new VWException("vw.api.RQFetchRosterElementBadRosterQuery", "VWRosterQuery object was created with createQuery. Use method next() to fetch objects.");
    }
    // -1 in fetchType means nothing has been fetched yet; after the first call the type is fixed,
    // so switching from work objects (1) to roster elements (4) throws.
    if (fetchType != -1 && fetchType != 4)
    {
        throw new VWException("vw.api.RQFetchRosterElementTypeChange", "New RosterQuery object required to change fetched object type");
    }
    // Set before the fetch, so the type stays fixed even if the fetch then fails.
    fetchType = 4;
    setBufferSize(bufferSize);
    return (VWRosterElement[]) fetch(fetchType, VWRosterElement.class);
  }

  /**
  Fetch the work objects for the query (DEPRECATED: Use <code>createQuery</code> from the VWRoster class to create a VWRosterQuery, then fetch objects with the
  VWRosterQuery next() method).
  @param bufferSize
  Size of the working buffer for the fetch, passed to <code>setBufferSize</code>.
  @return <code>VWWorkObject</code> array containing the fetched work objects.
  @exception VWException
  * This query object was created by the createQuery method; use the query object's next() method.
  * A different object type was already fetched with this query.
  * The fetch failed.
  */
  public VWWorkObject[] fetchWorkObjects(int bufferSize)
    throws VWException
  {
    // Same guards as fetchRosterElements, with fetch type 1 for work objects.
    if (queryFetchType != -1)
    {
        throw new VWException("vw.api.RQFetchWorkObjectsBadRosterQuery", "VWRosterQuery object was created with createQuery. Use method next() to fetch objects.");
    }
    if (fetchType != -1 && fetchType != 1)
    {
        throw new VWException("vw.api.RQFetchWorkObjectTypeChange", "New RosterQuery object required to change fetched object type");
    }
    fetchType = 1;
    setBufferSize(bufferSize);
    return (VWWorkObject[]) fetch(fetchType, VWWorkObject.class);
  }

  /**
  Return the source of this roster query, which is the object this query came from.
  @return <code>VWRoster</code> source of this query.
  */
  public VWRoster getRoster()
  {
    // The cast holds only when the source is a VWRoster; any other source throws
    // ClassCastException here.
    return ((VWRoster) querySource);
  }

  /**
  The isDone method checks to see if a query is finished.
  @return <code>true</code> if the query is finished other wise <code>false</code> if the query has not
  returned all of the data.
  @exception VWException
  if this query object was created by the createQuery method (use hasNext() instead), or the check fails.
  */
  public boolean isDone()
    throws VWException
  {
    // isDone serves only the deprecated fetch style; createQuery queries must use hasNext().
    if (queryFetchType != -1)
    {
        throw new VWException("vw.api.RQIsDoneBadRosterQuery", "VWRosterQuery object was created with createQuery. Use method hasNext() instead.");
    }
    return endOfQuery();
  }

  /**
  Return the source name of this roster query followed by " RosterQuery".
  @return
  String containing the source name of this roster query.
  */
  @Override
  public String toString()
  {
    return querySource.getName()+" RosterQuery";
  }

  /**
  * {@inheritDoc}
  */
  public int getElementType()
  {
    return queryFetchType;
  }

  /**
  * {@inheritDoc}
  */
  public Object next()
    throws VWException
  {
    Object result = null;
    // Only queries made by createQuery carry a fetch type, so deprecated queries cannot use
    // next().
    if (queryFetchType == -1)
    {
        throw new VWException("vw.api.RQOldRosterQueryObject", "VWRosterQuery object was created with deprecated startQuery. Use deprecated fetches or create new VWRosterQuery object from the createQuery method, which specifies the fetch type.");
    }
    if (!VWFetchType.isValid(queryFetchType)) {
        throw new VWException("vw.api.RQInvalidFieldType", "Invalid fetch type.");
    }
    // When every buffered object has been returned, the next batch is fetched. For example, after
    // a batch of 3 is fully returned, both counts are 3 and a new fetch runs.
    if (fetchCount == returnCount) {
        dofetch();
    }
    // Still zero after the refill means the query is exhausted, so next() returns null instead of
    // throwing.
    if (fetchCount !=0) {
      result = fetchedObjects[returnCount];
      returnCount++;
    }
      return result;
  }
  //
  //----------------------- Local Hidden Methods -----------------------
  //
  /**
  Resets buffer to force a query from the Process Engine server.
  */
  @Override
  public void resetFetch()
  {
    //Make sure that we reset local variables to zero.
    returnCount = 0;
    // Both counters go to zero together so that next() sees them equal and refills from the server
    // on its next call.
    fetchCount = 0;
    super.resetFetch();
  }

 /**
  * {@inheritDoc}
  */
    @Override
    protected void dofetch()
        throws VWException
    {
    //Check to make sure that we have pulled all of the elements that we need.
    if(fetchCount == returnCount) 
	  {
		// The counters and buffer are cleared before the end check, so an ended query leaves
		// fetchCount at zero.
		returnCount = 0;
		fetchCount = 0;
        fetchedObjects = null;
        if (!endOfQuery())
        {
            // Fetch types 1, 4 and 5 map to work objects, roster elements and step elements; any
            // other type throws.
            switch(queryFetchType) {
                case 1:
                    fetchedObjects = (Object[]) fetch(queryFetchType, VWWorkObject.class);
                    break;
                case 4:
                    fetchedObjects = (Object[]) fetch(queryFetchType, VWRosterElement.class);
                    break;
                case 5:
                    fetchedObjects = (Object[]) fetch(queryFetchType, VWStepElement.class);
                    break;
                default:
                    throw new VWException("vw.api.RQBadType", "VWRosterQuery unsupported type of fetch.");
            }
            // A null result leaves fetchCount at zero, which next() treats as no more objects.
            if (fetchedObjects != null)
			    fetchCount = fetchedObjects.length;
        }
    }
  }

  /**
  * {@inheritDoc}
  */
  @Override
  public boolean hasNext()
          throws VWException
  {
    if (queryFetchType == -1)
    {
        throw new VWException("vw.api.RQOldRosterQueryObject", "VWRosterQuery object was created with deprecated startQuery. Use deprecated fetches or create new VWRosterQuery object from the createQuery method, which specifies the fetch type.");
    }
      return super.hasNext();
  }

  /**
      Return the number of objects in the query result for the current fetch type.
      @return
      the number of objects.
      @exception VWException
      unsupported fetch type
      */
    public int fetchCount()
        throws VWException
    {
        int result=0;

        // Only types 1 and 4 are counted; step element queries (type 5) throw here even though
        // next() supports them.
        switch (queryFetchType) {
            case 1:
                result = super.fetchCount(1);
                break;
            case 4:
                result = super.fetchCount(4);
                break;
            default:
                throw new VWException("vw.api.QQBadType", "VWQueueQuery unsupported type of fetch.");
        }
        return result;
    }

}//end of class VWRosterQuery
