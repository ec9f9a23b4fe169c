package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWCommandSession;

/**
 * Provides access to each record in a given log. 
 */
public final class VWLog extends VWPersistentCollection {
    
    /**
     * Indicates that the query should execute with default options.
     */
    public final static int QUERY_NO_OPTIONS = 0;

    /**
     * Indicates that the specified minimum index values are
     * inclusive. If not specified, the minimum values are
     * exclusive.
     */
    public final static int QUERY_MIN_VALUES_INCLUSIVE = 32;

    /**
     * Indicates that the specified maximum index values are
     * inclusive. If not specified, the maximum values are
     * exclusive.
     */
    public final static int QUERY_MAX_VALUES_INCLUSIVE = 64;

    /**
     * Specified the query should resolve any participant, performer,
     * corodinator and/or supervisor names.
     */
    public final static int QUERY_RESOLVE_NAMES = 8192;

    /**
     * Specified that no system fields will be translated.
     */
    public final static int QUERY_GET_NO_TRANSLATED_SYSTEM_FIELDS = 2048;

    /**
     * Specified that the results are enabled for descending sort.
     */
    public final static int QUERY_SORT_DESCENDING_ENABLED = 16384;

	/**
     * The latest date version string of the source code for the object.
     * Returns: The current release level and the revision that matches this
     * release level. The latest date and author of the current revision.
     */
    public static String
    _get_FILE_DATE()
    {
        return "$Date: 2010-07-09 22:14:38 GMT $";
    }

    /**
     * The latest author of the source code for the object.
     * Returns: The current release level and the revision that matches this
     * release level. The latest date and author of the current revision.
     */
    public static String
    _get_FILE_AUTHOR()
    {
        return "$Author: Alex Sample;000000000;asample@mail.example (asample) $";
    }

    /**
     * The latest level of the source code for the object.
     * Returns: The current release level and the revision that matches this
     * release level. The latest date and author of the current revision.
     */
    public static String
    _get_FILE_REVISION()
    {
        return "$Revision: /main/PUI_451_Int/PUI_460_Int/5 $";
    }
    
    /** The log server objects of this log. */
    protected VWLogSub[]     logServers = null;
    /**
     * One command session per log server: logServers[i] is built on cmdSessions[i].
     */
    IPECommands[] cmdSessions = null;

    /**
     * Constructs a new log.
     * @param logName The name of the log.
     * @param serviceSession The VWSession to use with this log.
     */
    protected
    VWLog( String logName, VWSession serviceSession ) throws VWException
    {
        super( logName, serviceSession );
        
        // Both arrays hold exactly one entry, and index 0 reuses the command session of the base
        // collection; getBufferSize and fetchLogDefinition read only that entry.
        cmdSessions = new IPECommands[1];
        cmdSessions[0] = this.cmdSession;
        logServers = new VWLogSub[1];
        logServers[0] = new VWLogSub( logName, serviceSession, cmdSessions[0] );
    }

    /**
     * Causes the initialization of a fetch on a query index expression. Once the
     * fetch is initiated log records can be retrieved from the returned query.
     * 
     * @param indexName  Optional parameter. Specifies a valid log index.
     * @param firstValues Specifies the first values, corresponding to each column the index expression contains,
     * that a record must contain in order to be returned by the query.
     * @param lastValues Specifies the last values, corresponding to each column the index expression contains, that a 
     * record must contain in order to be returned by the query.
     * @param queryFlags Specifies an optional set of query flags. 
     * @param aWhereClause Specifies an optional filter.
     * @param parameterList Specifies the substitution values for the filter.
     * @return VWLogQuery
     * @throws VWException Indicates and error has occurred.
     * 
     * @see filenet.vw.api.VWLog
     * 
     */
    public VWLogQuery
    startQuery(
        String         indexName,
        Object[]       firstValues, 
        Object[]       lastValues, 
        int            queryFlags,
        String  aWhereClause, 
        Object[] parameterList)
        	throws VWException
    {
    	if( indexName != null && indexName.length() > 0 )
    	{
    	}
    		
        // Each call creates a new VWLogQuery, and the index name goes through authorStr first. The
        // QUERY_ flag values are distinct powers of two, so they can be combined with |.
        return( new VWLogQuery( this, authorStr( indexName ), firstValues, lastValues, queryFlags,aWhereClause, parameterList, IPECommands.QUERYTYPE_LOG));
    }


	/**
	 * Returns the service session for this log component object.
     * @return The VWSession object associated with this component.
     * 
     * @see filenet.vw.api.VWSession
     */
    public VWSession
    getServiceSession()
    {
    	return this.serviceSession;
    }

    /**
     * Returns a log's name.
     * @return String
     */
    public String
    toString()
    {
    	return getName();
    }

    /**
     * Gets the buffer size that is used when fetching log records.
     * @return int the size of the log record fetch buffer.
     */
	public int
	    getBufferSize()
	{
		// Reads only the first server; setBufferSize gives every server the same size, so this
		// value stands for all of them.
		return logServers[0].getBufferSize();
	}
	
   /**
    * Set the buffer size that will be used when fetching log records.
    * 
    * @param theNewSize Specifies the new size of the log fetch buffer.
    * @exception VWException Thrown if the specified buffer size is invalid.
    */
   public void
   setBufferSize( int theNewSize ) throws VWException
   {
   	   // Sizes below 1 are rejected before any server is changed, so a failed call leaves every
   	   // buffer as it was.
   	   if( theNewSize < 1 )
   	   {   
   		   throw new VWException( "vw.api.VWLogfetchBufferSizeInvalid", "Buffer size specified to fetch is not valid." );
   	   }
   	   for (int x = 0; x < logServers.length; x++)
   	   {
		       logServers[x].setBufferSize( theNewSize );
   	   }
   }
   
   /**
    * Fetches the log definition for this log.
    * 
    * @return The log definition.
    * @throws VWException Indicates an error has occurred.
    */
   public VWLogDefinition
   fetchLogDefinition() throws VWException
   {
       // Always asks through the first session; the definition is bound to this log's session
       // before it is returned.
       VWLogDefinition logDef = this.cmdSessions[0].getLogDefinition( this.name );
       
       logDef.setSession( this.getSession() );
       
       return logDef;
   }

   /**
    * Gets the number of log servers.
    */
   protected int
   getServerCount()
   {
   	   // Returns 0 instead of failing when logServers is null.
   	   int result = 0;
   	   if( logServers != null )
   	   {
		   result = logServers.length;
   	   }
   	   return result;
   }
   
   /**
    * Gets the log name.
    */
   public String
   getName()
   {
	   return super.getName();
   }

   /**
    * Indexes the array of Log servers using the given integer as the key.
    * Returns the VWLogSub object corresponding to the given key.
    */
   protected VWLogSub
   getSubLog( int serverNumber) throws VWException
   {
	   VWLogSub result = null;
	   
	   // Valid server numbers run from 0 to length - 1; anything else throws rather than returning
	   // null.
	   if( serverNumber > -1 && serverNumber < this.logServers.length )
	   {
		   result = this.logServers[serverNumber];
	   }
	   else
	   {
		   throw new VWException( "vw.api.LServerIdOutofRange", "Server Id''s are out of range." );
	   }
       return result;
   }
   
   /**
    * Formats the server destination for the given service and isolated region.
    */
   protected String
   getDestination( String serviceName, int isolatedRegion )
   {
       // Partition starts at zero.
       return VWCommandSession.serverDestination( serviceName, 0, isolatedRegion );
   }
   
}// VWLog
