package filenet.vw.api;

import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.Logger;

import java.util.Date;
import java.util.Vector;

/**
 * Builds the step-by-step history of one workflow from an event log and iterates it with
 * resetFetch, hasNext and next. All log reading happens in the constructor, so the data is a
 * snapshot taken at construction time.
 */
public final class VWWorkflowHistory extends VWMLABase
{
	// ----- static version strings -----
    public static String _get_FILE_DATE() { return "$Date: 2010-05-07 17:49:46 GMT $"; }
    public static String _get_FILE_AUTHOR() { return "$Author: Jane Roe;000000000;jroe@mail.example (jroe) $"; }
    public static String _get_FILE_REVISION() { return "$Revision: /main/PUI_451_Int/PUI_460_Int/2 $"; }
    // static methods to retrieve version strings 
	
	private static Logger m_logger = Logger.getLogger("filenet.vw.api");
	private static final String CLASS_NAME = "VWWorkflowHistory";
	
    // Queue ids of the delay queue and the ISI queue
	static final int s_delayQueueId = -6;
	static final int s_ISIQueueId   = -5;
	
	protected int m_instructionSheetId = 0;
	private VWMapDefinition m_mapDefinition = null;
	private VWWorkflowDefinition m_workflowDefinition = null;
	protected Vector m_stepHistoryList = new Vector();
	protected int m_bufferSize = 50;
	protected VWLog m_eventLog = null;
	protected VWLogQuery m_logQuery = null;
	protected VWSession m_serviceSession = null;
	protected VWProcess m_process = null;
	protected String m_workflowNumber = null;
	protected String m_workClassName = null;
	protected int m_workSpaceId = -1;
	protected String m_eventLogName = null;
	private Date m_launchDate = null;
	private Date m_receivingTime = null;
	private String m_comments = null;
	private String m_response = null;
	private String m_originator = null;
	protected boolean m_isFWorkFlowNumberIndex = false;
	
	// INTERNAL MEMBERS
	static final int STEP_STATUS_TYPE_START = 1;
	/**
	 * -1 means nothing to iterate; it only becomes 0 when the step list is non-empty, so next()
	 * never indexes an empty Vector.
	 */
	private int m_index = -1;
	protected int m_HistoryFilter = 0;
    
	// INTERNAL CONSTRUCTOR METHODS
	
	/**
	 *
	 * NOT meant for external use, thus no javadoc is required.
	 * 
	 */	
	protected VWWorkflowHistory( VWSession serviceSession,
								 int instructionSheetId, 
						         String workFlowNumber, 
						         String eventLogName,
						         VWProcess process)
                                 throws VWException
	{
		String methodName = "VWWorkflowHistory";
		
		if (m_logger.isFinest())
			m_logger.finer(CLASS_NAME, methodName, "workFlowNumber: " + 
					workFlowNumber + " instructionsheetID : " + 
					instructionSheetId);
		 
		// Both the workflow number and the log name feed the log queries, so an empty value is
		// rejected before any server call.
		if( (workFlowNumber == null) || (workFlowNumber.length() == 0) )
			throw new VWException("vw.api.VWWorkflowHistoryBadWorkflowNumber",
					"Workflow number cannot be null or empty.");
		if( (eventLogName == null) || (eventLogName.length() == 0) )
			throw new VWException("vw.api.VWWorkflowHistoryBadLogName",
									"Attempt to fetch workflow history with null or empty event log name.");
		
		m_serviceSession = serviceSession;
		m_workflowNumber = workFlowNumber;
		m_eventLogName = eventLogName;
		m_process = process;
		m_instructionSheetId = instructionSheetId;
		
		// fetch event log
		m_serviceSession.checkSession();
		
		// The log is fetched before the index check because the log definition is read from it.
		m_eventLog = m_serviceSession.fetchEventLog(eventLogName);
		m_eventLog.setBufferSize(m_bufferSize);
		
		// Check to see if WorkFlowNumber is an index
		boolean isIndex = false;
		String indexName = null;
		
		VWLogDefinition logDef = m_eventLog.fetchLogDefinition();
		if( logDef != null ) {
			// fetch authored index names
			VWIndexDefinition[] indexDefs = logDef.getIndexes();
			int count = 0;
			if( indexDefs != null )
				count = indexDefs.length;
		
			// Stops at the first index whose leading authored field is F_WorkFlowNumber. An index
			// with no authored fields would throw here, because fieldNames[0] is read without a
			// length check.
			for( int i = 0 ; i < count && !isIndex ; i++ ) {
				String[] fieldNames = indexDefs[i].getAuthoredFieldNames();
				if( fieldNames[0].compareTo("F_WorkFlowNumber") == 0 ) {
					// We have a hit!
					indexName = indexDefs[i].getAuthoredName();
					isIndex = true;
				}
			}
		}
		
		// Records whether an F_WorkFlowNumber index was found, which decides between the indexed
		// and the F_LogTime queries below.
		m_isFWorkFlowNumberIndex = isIndex;	// Save status away for later
		
		//
		// STEP ONE: Let's get interesting LogElement items from the index
		//
				
		/**************************************
		 * 			Get the Index				 *
		 **************************************/
		VWLogQuery logQuery = null;
		// Indexed path: min and max are both the workflow number, so the index range is narrowed
		// to this one workflow and the where clause only filters event types.
		if( isIndex ) {
						
			// get all of the logging for a given workflow
			String whereClause = " F_EventType = :a OR  F_EventType = :b";
			// list to map elements in the where clause above
			Object[] minValues = new Object[] 
											  { 
													m_workflowNumber  
											  };
			Object[] maxValues = new Object[] 
											  { 
													m_workflowNumber  
											  };
 
			Object[] eventTypeVars = new Object[]
												{
													new Integer( 140 ), new Integer( 160 )
												};

		    // First query: event types 140 and 160, read only to collect launch data, work class
		    // and workspace id. Step history is not built from it.
		    logQuery = m_eventLog.startQuery( indexName, 
		    		minValues, 
		    		maxValues,					
					96, 
					whereClause, 
					eventTypeVars );
			
			// Now, get all of the useful logs that specifically pertain to a particular instruction sheet

			String systemInstQuery = buildSystemInstructionQuery();
			
			// instruction sheet id -2 also picks up the launch events
			if( m_instructionSheetId == -2 ) {
				
					// Same as the else branch but with F_EventType = 140 added, so for instruction
					// sheet -2 launch events also land in the step history.
					whereClause = 
				"(F_InstrSheetId = :a AND ( F_EventType = :b OR  F_EventType = :c OR  F_EventType = :d OR  F_EventType = :e OR  F_EventType = :f OR  F_OperationId = :g OR  F_EventType = 140 OR "
				+ systemInstQuery + " ) )";
				
			} else {
				whereClause = 
					"(F_InstrSheetId = :a AND ( F_EventType = :b OR  F_EventType = :c OR  F_EventType = :d OR  F_EventType = :e OR  F_EventType = :f OR  F_OperationId = :g OR "
					+ systemInstQuery + " ) )";

			}
			
			// list to map elements in the where clause above
			Object[] subVars = new Object[] 
			                               { 
								                new Integer( m_instructionSheetId ),
								                new Integer( 352 ),
							                    new Integer( 170 ),
							                    new Integer( 405 ),
												new Integer( 407 ),
												new Integer( 500 ),
												new Integer( 5 ),
			                               };
			
			// Second query: the per-step events of this instruction sheet. The order of subVars
			// must match :a through :g in the where clause.
			m_logQuery = m_eventLog.startQuery( indexName, minValues, maxValues, 96,
									            whereClause, 
									            subVars );
			
		} else {
		    // Build a query using a where clause and associated variables
		    // This constructor uses VWWorkflowNumber to ensure that our index is glued appropriately
		    
		    // list to map elements in the where clause above
			Object[] subVars = new Object[] 
			                               { 
			                                    new VWWorkObjectNumber( m_workflowNumber ),
								                new Integer( m_instructionSheetId ),
								                new Integer( 352 ),
							                    new Integer( 170 ),
							                    new Integer( 405 ),
												new Integer( 407 ),
												new Integer( 500 ),
												new Integer( 5 ),
			                               };
			// get all of the logging for a given workflow
			String whereClause = "F_WorkFlowNumber = :a AND F_InstrSheetId = :b AND ( F_EventType = 140 OR  F_EventType = 160 ) ";
		    // Without a workflow-number index the log is scanned in F_LogTime order, and the
		    // workflow number becomes a where-clause variable of type VWWorkObjectNumber.
		    indexName = "F_LogTime";
		    // This where clause takes only :a and :b, the first two of subVars.
		    logQuery = m_eventLog.startQuery( indexName, null, null, 
		    		0, 
		    		whereClause, new Object[] { subVars[0], subVars[1] } );
		    
			// Now, get all of the useful logs that specifically pertain to a particular instruction sheet
		    
		    String systemInstQuery = buildSystemInstructionQuery();
		    		    
			// In this branch :a is the workflow number, so every later placeholder shifts by one
			// letter compared with the indexed branch. The last value, 5, is bound as :h.
			whereClause = 
			    "F_WorkFlowNumber = :a AND F_InstrSheetId = :b AND ( "
                    + "F_EventType = :c OR  F_EventType = :d OR  F_EventType = :e OR  F_EventType = :f OR  F_EventType = :g OR  F_OperationId = :h OR "
                    + systemInstQuery + " ) ";
			
			// instruction sheet id -2 also picks up the launch events
			if( m_instructionSheetId == -2 ) {
				whereClause = 
				"(F_WorkFlowNumber = :a AND F_InstrSheetId = :b AND ( "
				+ "F_EventType = :c OR  F_EventType = :d OR  F_EventType = :e OR  F_EventType = :f OR  F_EventType = :g OR  F_OperationId = :h OR  F_EventType = 140 OR "
				+ systemInstQuery + " ) )";						
			}
			
            m_logQuery = m_eventLog.startQuery( indexName, null, null, 0,
                    whereClause, 
                    subVars );
	    	
		}
		
		// logQuery can still be null if startQuery returns null; in that case launch data,
		// originator and comments all stay null.
		if (logQuery != null)
		{
		    // get collection of all plausible log elements
			while( logQuery.hasNext() )
			{
				VWLogElement logElement = logQuery.next();
				Object obj = null;
				
				if (m_logger.isFinest())
				{
					m_logger.finer(CLASS_NAME, methodName, "log element "+
							"WorkClassName: " + logElement.getWorkClassName() );
					m_logger.finer(CLASS_NAME, methodName, "log element "+
							"F_Originator: "+logElement.getFieldValue("F_Originator"));
					m_logger.finer(CLASS_NAME, methodName, "log element "+
							"EventType: "+logElement.getEventType());
				}
				// get work class name
				
				if (m_workClassName == null) // first get w/c
					m_workClassName = logElement.getWorkClassName();
				
				// The workspace id is taken from the first element that carries an Integer
				// F_WorkSpaceId; later elements do not overwrite it.
				if( m_workSpaceId == -1) {
					obj = logElement.getFieldValue("F_WorkSpaceId");
					if( obj instanceof Integer ) {
						m_workSpaceId = ((Integer)obj).intValue();
					}
				}
				if( logElement != null )
				{
					// Every 140 element overwrites the launch date, originator, comments and
					// response, so the last one returned by the query wins.
					if( logElement.getEventType() == 140 )
					{
					    // Get latest launch Date by any chance
					    m_launchDate = logElement.getTimeStamp();
					    obj = logElement.getFieldValue( "F_Originator" );
					    if( obj instanceof Integer )
					    {
						    m_originator = ((Integer)obj).toString();
					    }
						
					    // Only receive when someone starts or actually launches workflow
						m_receivingTime = logElement.getTimeStamp();
						
						// A failure reading the comment or response is logged and skipped, so the
						// launch date and originator already set are kept.
						try {
                            obj = logElement.getFieldValue( "F_Comment" );
							if( obj instanceof String ) {
							    m_comments = (String)obj;
							}
                            obj = logElement.getFieldValue( "F_Response" );
							if( obj instanceof String ) {
							    m_response = (String)obj;
							}
						} catch( VWException ex ) {
						    VWDebug.logException(ex);
						}
					} else if( logElement.getEventType() == 160 )
					{
					} 
				}
			}
		}
		
		//
		// STEP TWO: Let's get interesting LogElement items from the log based upon the index
		//
		
		if( m_logQuery != null )
		{
			// Now get list of work objects fetched and completed, etc
			while( m_logQuery.hasNext() )
			{
				VWStepHistory stepHistory = null;
				// Same filling of work class and workspace id as in step one, for the case where
				// the first query returned nothing.
				VWLogElement logElement = m_logQuery.next();	
				if (m_workClassName == null) // get w/c if not discovered
					m_workClassName = logElement.getWorkClassName();
				
				if( m_workSpaceId == -1) {
					Object obj = logElement.getFieldValue("F_WorkSpaceId");
					if( obj instanceof Integer ) {
						m_workSpaceId = ((Integer)obj).intValue();
					}
				}
				if( logElement != null )
				{
					Object obj = null;
					int queueId = -1;
					int operationId = -1;
					
					obj = logElement.getFieldValue("F_WPClassId");
					if (obj != null && obj instanceof Integer)
						queueId = ((Integer)obj).intValue();

					obj = logElement.getFieldValue("F_OperationId");
					if (obj != null && obj instanceof Integer)
						operationId = ((Integer)obj).intValue();
					
					if (m_logger.isFinest())
						m_logger.finer(CLASS_NAME, methodName, "log element "+
								"operationId: "+operationId);

					// skip entries of the delay queue and queue-to-queue moves into the ISI queue
					if ((operationId == -1 && queueId == s_delayQueueId) ||
						(operationId == 19 
								&& queueId == s_ISIQueueId))
					{
						continue;
					}
					
					if (m_logger.isFinest())
						m_logger.finer(CLASS_NAME, methodName, "log element "+
								"queueId: "+queueId);
					int stepId = logElement.getWorkOrderId();
					// Steps are matched by the converted step id, so several work orders inside
					// one step share a single VWStepHistory.
					int realStepId = convertWorkOrderIdToStepId( stepId );
					
					boolean bFound = false;
					// See if a step history item exists for stepId
					for( int i = 0 ; i < m_stepHistoryList.size() ; i++ )
					{
						stepHistory = (VWStepHistory)m_stepHistoryList.elementAt(i);
						
					    if( stepHistory.getStepId() == realStepId )
				        {
							bFound = true;
                            break;
				        }
					}
						
					if( !bFound )
					{
						// The new entry is created with the raw work order id, while the lookup
						// above compares against realStepId.
						stepHistory = new VWStepHistory(this, stepId);
						m_stepHistoryList.addElement(stepHistory);
					}

					stepHistory.addLogElement(logElement);
					
					if (m_logger.isFinest())
						m_logger.finer(CLASS_NAME, methodName, "log element "+
								"stepId: "+stepId);
					
				}
			}
			
			// If we enumerated things above, then there may be something to iterate over.
			if( m_stepHistoryList.size() > 0 )
				m_index = 0;
		}
		
	}
	
	// Help user to reset fetch if necessary (in the event of catching exception)
    public void resetFetch()
    {
    	// Same rule as the constructor: the index becomes 0 only when the list has entries,
    	// otherwise hasNext stays false.
    	if( m_stepHistoryList.size() > 0 )
			m_index = 0;
    	else
    		m_index = -1;
    }

	public boolean hasNext() throws VWException
	{
		if( m_index != -1 && m_index < m_stepHistoryList.size() )
			return true;
		else
			return false;
	}

	public VWStepHistory next() throws VWException
	{
		// careful here, if you set index=0 on empty list bad thing.
		if( m_index != -1 && m_index < m_stepHistoryList.size() )
		{
			return (VWStepHistory)m_stepHistoryList.elementAt(m_index++);
		}
		else
			return null;
	}
	
	// Fetch the history for a specific step id
    public VWStepHistory fetchStepHistory(int stepId) throws VWException
    {
    	// Unlike next(), this adds a new entry for an unknown step id and always calls doRefresh,
    	// so it can reach the server.
    	VWStepHistory stepHistory = null;
    	
    	// Look for an existing step history for this step id
		for( int i = 0 ; i < m_stepHistoryList.size() ; i++ )
		{
			VWStepHistory history = (VWStepHistory)m_stepHistoryList.elementAt(i);
			
		    if( stepId == history.getStepId() )
	        {
		    	stepHistory = history;
		    	break;
	        }
		}

		if( stepHistory == null ) {
    		// No step history object for this step yet, so create one
			stepHistory = new VWStepHistory(this,stepId);
			m_stepHistoryList.addElement(stepHistory);
		}
		// Refresh the data for this step
		stepHistory.doRefresh();
    	
    	return stepHistory;
    }
    
    // Also passes the requested bufferSize on to the underlying event log.
	public void setBufferSize(int newSize) throws VWException
    {
	    // An exception is thrown only when both the new size and the current size are below 1, so
	    // a single invalid value still reaches the event log and m_bufferSize.
	    if( newSize < 1 && m_bufferSize < 1)
	    {
	    	throw new VWException("vw.api.SHLBufferSizeInvalid", "Buffer size specified to fetch is not valid.");
	    }
	    
	    if (m_eventLog != null)
		{
		    m_eventLog.setBufferSize(newSize);
		}
	    
		m_bufferSize = newSize;
    }
	
	public int getBufferSize()
	{
		return m_bufferSize;
	}
	
	public Date getLaunchDate( )
	{
		return m_launchDate;
	}
	
	public String getOriginator() 
    {
    	return m_originator;
    }
	
	public VWParticipant getOriginatorPx() throws VWException
	{
        final String methodName = "getOriginatorPx";
        if (m_logger.isFinest())
            m_logger.finer(CLASS_NAME, methodName, "m_originator: " + m_originator);
        
		if(null == m_originator)
			return null;
		
		m_serviceSession.checkSession();
		// m_originator only ever holds Integer.toString output, so parseLong succeeds whenever it
		// is non-null.
		long userId = Long.parseLong(m_originator);
		return m_serviceSession.convertIdToUserNamePx(userId);
	}

    public String getLaunchComments() 
    {
    	return m_comments;
    }
    
    public String getLaunchResponse() 
    {
    	return translateStr(m_response);
    }
    
    void updateReceivingTime(long time)
    {
    	// Keeps the earliest time seen: a later time never replaces an earlier one.
    	if( m_receivingTime == null || time < m_receivingTime.getTime() )
    		m_receivingTime = new Date(time);
    }
    
    public String getWorkClassName()
    {
    	return translateStr(m_workClassName);
    }
    
    protected void setHistoryFilter(int nFlag) 
    { 
    	// The flag given replaces the filter (FILTER_NONE or FILTER_COMPLETED_STEP_HISTORY).
    	m_HistoryFilter = nFlag; 
    }
    
    protected int getHistoryFilter() 
    { 
    	return m_HistoryFilter; 
    }
    
    ///////////////////////////////////////
    // PACKAGE PRIVATE ACCESSOR METHODS  //
    ///////////////////////////////////////
    
    String getWorkflowNumber()
    {
        return m_workflowNumber;
    }

    String getEventLogName()
    {
        return m_eventLogName;
    }
    
    int getInstructionSheetId()
    {
        return m_instructionSheetId;
    }

    @Override
    protected VWSession getSession()
    {
        return m_serviceSession;
    }
    
    /**************************************************************
     * 			Very Expensive operations to be used together
     *         to retrieve meaningful and interesting data...
     *              NOT for the faint of heart               
     **************************************************************/
    protected VWMapDefinition getMapDefinition()
    {
    	// The map definition is looked up once and cached. A null result is not cached, so a
    	// failed lookup is retried on the next call.
    	if( m_mapDefinition == null )
    		m_mapDefinition = getMapDefinition(m_instructionSheetId);
    	return m_mapDefinition;
    }
    
    private VWMapDefinition getMapDefinition(int instrSheetId)
    {
        if( m_workflowDefinition == null )
        	m_workflowDefinition = getWorkflowDefinition();
    
        if( m_workflowDefinition != null ) {
			try {
	            VWMapDefinition[] maps = m_workflowDefinition.getMaps();
	            for( int i = 0 ; i < maps.length ; i++ ) {
	                if( maps[i].getMapId() == instrSheetId ) {
	                    return maps[i];
	                }
	            }
			} catch( Exception ex ) {
		        // Any failure while reading the maps is reported as no map, the same as an
		        // instruction sheet id that matches no map.
		        return null;
			}
		}
		return null;
    }
    
    private VWWorkflowDefinition getWorkflowDefinition()
    {
		// Clears the cached definition first, so a failed fetch leaves it null instead of keeping
		// the old value.
		m_workflowDefinition = null;
		try {	
		    m_workflowDefinition = m_process.fetchWorkflowDefinition(true);
		} catch( Exception ex ) {
		    // ignored, the workflow definition stays null
		}
        
		return m_workflowDefinition;
    }
    
    private int getWorkSpaceId() {
    	return m_workSpaceId;
    }
    
    protected int convertWorkOrderIdToStepId(int workOrderId)
    {
        // Returns -1 when no map definition is available or the lookup throws. An id the map does
        // not recognise is returned unchanged.
        int stepId = -1;
		try {
		    VWMapDefinition mapDef = getMapDefinition();
		    if( mapDef != null ) {
			    stepId = mapDef.getContainingStepId(workOrderId);
			    if( stepId == -1 ) // unrecognized workorderid -- use it as the step id
			    {
				    stepId = workOrderId;
			    }
		    }
		} catch( Exception ex ) {
            stepId = -1;
		}
        return stepId;
    }
    
    private static String buildSystemInstructionQuery()
    {
        // The operation ids accepted as system instructions, pasted into both per-step queries in
        // the constructor.
        String systemInstructionsQuery =
            "(F_OperationId = 0 OR F_OperationId = 5 OR F_OperationId = 27 OR F_OperationId = 28 OR F_OperationId = 29 OR F_OperationId = 6 OR F_OperationId = 37 OR F_OperationId = 7 OR F_OperationId = 39 OR F_OperationId = 38 OR F_OperationId = 40 OR F_OperationId = 41 OR F_OperationId = 14 OR F_OperationId = 17 OR F_OperationId = 42 OR F_OperationId = 1 OR F_OperationId = 8 OR F_OperationId = 9 OR F_OperationId = 13 OR F_OperationId = 16 OR F_OperationId = 19)";
    
        return systemInstructionsQuery;
    }
	
}
