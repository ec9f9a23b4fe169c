package filenet.vw.api;

import java.util.Vector;

/**
 * Represents a list of Milestones of a workflow. It is constructed by parsing the event log. 
 * This can be used to display the Milestones of a workflow to the user. 
 * 
 * <p>The {@link #next() next} method returns a {@link filenet.vw.api.VWMilestoneElement VWMilestoneElement} object, 
 * which contains information about a Milestone of the workflow.  
 * Here is a code fragment to show iteration over the list of Milestones :
 * <pre>
 *     for ( milestonesHist.resetFetch(); milestonesHist.hasNext();  )
 *     {
 *          VWMilestoneElement ms = milestonesHist.next();
 *     }           	
 * </pre>
 *  
 * @see VWMilestoneElement
 */
public final class VWWorkflowMilestones
{
	// ----- static version strings -----
    public static String _get_FILE_DATE() { return "$Date:   09 Sep 2008 14:10:46  $"; }
    /**
     * Reads a workflow's milestone events (event type 125) from an event log in the constructor
     * and exposes them as a simple iterator.
     */
    public static String _get_FILE_AUTHOR() { return "$Author:   asmith  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.11  $"; }
    // static methods to retrieve version strings 
    
	private Vector m_milestoneList = new Vector();
	private VWLog m_eventLog = null;
	private VWLogQuery m_logQuery = null;
	private int m_index = -1;
	private VWMilestoneDefinition[] m_milestoneDefs = null;
    
	// INTERNAL CONSTRUCTOR METHODS	
	protected VWWorkflowMilestones( VWSession serviceSession, String workFlowNumber, VWMilestoneDefinition[] theMilestoneDefs,
									String eventLogName, int theLevel )
			throws VWException
	{
		// Both the workflow number and the log name feed the log query, so an empty value is
		// rejected before any server call.
		if( (workFlowNumber == null) || (workFlowNumber.length() == 0) )
		throw new VWException( "vw.api.VWWorkflowMilestonesBadWorkflowNumber",
		"Attempt to fetch milestone history with null or empty Workflow number." );
		if( (eventLogName == null) || (eventLogName.length() == 0) )
		throw new VWException( "vw.api.VWWorkflowMilestonesBadLogName",
		"Attempt to fetch milestone history with null or empty event log name." );
		
		// fetch event log
		serviceSession.checkSession();
		m_eventLog = serviceSession.fetchEventLog( eventLogName );
		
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
			
			// Same index detection as VWWorkflowHistory: the first index whose leading authored
			// field is F_WorkFlowNumber. An index with no authored fields would throw at
			// fieldNames[0].
			for( int i = 0 ; i < count && !isIndex ; i++ ) {
				String[] fieldNames = indexDefs[i].getAuthoredFieldNames();
				if( fieldNames[0].compareTo( "F_WorkFlowNumber" ) == 0 ) {
					// We have a hit!
					indexName = indexDefs[i].getAuthoredName();
					isIndex = true;
				}
			}
		}
		
		//
		// STEP ONE: Let's get interesting LogElement items from the index, just like workflow history
		//
		VWLogQuery logQuery = null;
		// A negative level asks for the milestones of all levels.
		if( theLevel < 0 )
			theLevel = Integer.MAX_VALUE;
		// F_MachineId <= theLevel keeps only milestones up to the requested level; for example,
		// theLevel 2 returns levels 1 and 2.
		if( isIndex ) {
			// get all of the logging for a given workflow
			String whereClause = " F_EventType = :b AND F_MachineId <= :c";
			// list to map elements in the where clause above
			Object[] minValues = new Object[]
			{ workFlowNumber };
			Object[] maxValues = new Object[]
			{ workFlowNumber };
			
			Object[] indexVars = new Object[]
			{ new Integer( 125 ), new Integer( theLevel ) };
			
			// The indexed query binds :b and :c from indexVars, while min and max pin the index
			// range to this one workflow.
			m_logQuery = m_eventLog.startQuery( indexName, minValues, maxValues, 96,
			whereClause, indexVars );
		} else {
			// Get all of the useful logs that specifically pertain to a particular instruction sheet
			String whereClause =
			"F_WorkFlowNumber = :a AND " +
			" F_EventType = :b " +
			" AND F_MachineId <= :c";
			
			// list to map elements in the where clause above
			Object[] subVars = new Object[]
			{ new VWWorkObjectNumber( workFlowNumber ), new Integer( 125 ), new Integer( theLevel ) };
			
			// Without an index the log is scanned in F_LogTime order, with the workflow number
			// bound as :a.
			indexName = "F_LogTime";
			m_logQuery = m_eventLog.startQuery( indexName, null, null, 0, whereClause, subVars );
		}
		
		if( m_logQuery != null )
		{
			while ( m_logQuery.hasNext() )
			{
				VWLogElement logElement = m_logQuery.next();	
				if( logElement != null )
				{
					// Every returned element becomes a milestone, and all of them share the same
					// definitions array.
					m_milestoneList.addElement( new VWMilestoneElement(theMilestoneDefs, logElement) );
				}
			}
			
			// If we enumerated things above, then there may be something to iterate over.
			if( m_milestoneList.size() > 0 )
				m_index = 0;
		}
		// The log and query are dropped once the list is built, so the object holds only the
		// milestone list after construction.
		m_eventLog = null;
		m_logQuery = null;
	}
	
	/**
	 * Resets the iterator for this object. If at least one item exists, then index will be 
	 * set to 0, else it will be -1.
	 */
	public void resetFetch()
    {
    	if( m_milestoneList.size() > 0 )
			m_index = 0;
    	else
    		m_index = -1;
    }
    
    /**
     * Returns <b>true</b> if another item is available on the iteration, else <b>false</b>.
     * 
     * @return <b>true</b> if there are more elements, <b>false</b> if the end has been reached.
     */
	public boolean hasNext() throws VWException
	{
		// -1 marks an empty list, so hasNext never reads past an empty Vector.
		if( m_index != -1 && m_index < m_milestoneList.size() )
			return true;
		else
			return false;
	}
    
    /**
     * Returns a VWMilestoneElement object if one exists. Returns <b>null</b> if no 
     * more elements are available.
     * 
     * @return A Milestone history item if one exists, else <b>null</b> for no more elements.
     * @see VWMilestoneElement
     */
	public VWMilestoneElement next() throws VWException
	{
		// careful here, if you set index=0 on empty list bad thing.
		if( m_index != -1 && m_index < m_milestoneList.size() )
		{
			return (VWMilestoneElement)m_milestoneList.elementAt(m_index++);
		}
		else
			return null;
	}
	
}
