package filenet.vw.api;

import java.io.BufferedReader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Date;
import java.util.Vector;

/**
 * Represents a FileNet P8 Process API object.
 * It is used to manage the process object that contains the runtime information
 * about a workflow instance.
 */
public final class VWProcess extends VWMLABase implements Serializable
{
    private static final long DELAY_QUEUE_ID = -6L; // special delay queue ID
    
    private static final long serialVersionUID = 7536L;
    /* Filter History Flags*/
    /**
     * No filter for fetchWorkflowHistory.
     */
    public final static int FILTER_NONE = 0;
    /**
     * Filter only completed steps for fetchWorkflowHistory.
     */
    public final static int FILTER_COMPLETED_STEP_HISTORY = 1;

    protected String    processId = null;

    /** Maximum number of objects returned from a next method at a time */
    protected int bufferSize = 100; //the number of objects processed at a time.

    /** Roster that contains workobjects associated with this instance of a VWProcess */
    protected VWRoster  theRoster = null;
    protected String    rosterName = null;

    /** Session to FileNet P8 service. */
    protected VWSession serviceSession = null;

    /** Query object that fetches workobjects from a roster. Will hold a  VWRosterQuery object */
    protected VWRosterQuery rosterQuery = null;

    protected String    workObjectNumber;
    protected String    eventLogName = null;
    protected String    workClassName = null;
    protected VWMilestoneDefinition [] mileStoneDefinitions = null;
    protected int       workSpaceId = 0;
    protected int       workClassId = 0;

    private boolean     bInitialized = false;
    private boolean     bInitializing = false; // guards against re-entrant initialization
    private VWWorkflowDefinition theWorkflowDef = null;
    private boolean     theLastConvertFlag = false;

    /** Constructor for process obj
     * @param theRosterName  roster object name
     * @param theEventLogName  name of the event log associated with the step
     * @param theWorkClassName  name of the work class associated with this map
     * @param theProcessId ID of the process
     * @param theMileStoneDefinitions  definitions for milestones for this object's process
     * @param theWorkSpaceId object store ID
     * @param theWorkClassId work class ID
     */
    protected VWProcess(String theRosterName, String theEventLogName, String theWorkClassName, String theProcessId, VWMilestoneDefinition [] theMileStoneDefinitions,
                        int theWorkSpaceId, int theWorkClassId) throws VWException
    {
        processId = theProcessId;
        rosterName = theRosterName; // defer roster initialization until first use

        eventLogName = theEventLogName;
        workClassName = theWorkClassName;
        mileStoneDefinitions = theMileStoneDefinitions;
        workSpaceId = theWorkSpaceId;
        workClassId = theWorkClassId;
        bInitialized = false;
    }

    /**
      * Returns all the milestones that have been reached for the specified map level.
      * @param theLevel The map level. A value of 0 indicates the main map. Valid values are from 0 to the
      * lowest level. A value less than zero will find the milestones from all levels.
      * A value of greater than zero will find all milestones that have taken place in the specified map or
      * any submap under the specified map.
      * @return The reached milestones for the specified level.
      */
    public VWWorkflowMilestones fetchReachedWorkflowMilestones(int theLevel) throws VWException
    {
        // Each call builds a new milestone iterator, so the reached milestones are fetched again
        // on every call rather than cached.
        VWWorkflowMilestones theMilestones = new VWWorkflowMilestones(serviceSession, processId, mileStoneDefinitions, eventLogName, theLevel);
        return theMilestones;
    }

    /**
      * Remove duplicates if bLastOnly is true, clients interested in reached milestones or
      * last milestone's information in process level or any map level.
      *
      * @param level: The map level. A value of 0 indicates the main map. Valid values are from 0 to the
      * lowest level. A value less than zero will find the milestones from all levels.
      * A value of greater than zero will find all milestones that have taken place in the specified map or
      * any submap under the specified map.
      * @param bLastOnly if true, remove duplicates
      * @param bReachedOnly if true, contains only reached milestones
      * @return VWMilestoneElement []
      */
    public VWMilestoneElement [] fetchFilteredWorkflowMilestones(int level, boolean bLastOnly, boolean bReachedOnly) throws VWException
    {
        VWWorkflowMilestones reachedMilestone = null;
        VWMilestoneElement milestoneElements[] = null;
        Vector milestonesList = new Vector();

        // With bReachedOnly false, the list is seeded with every defined milestone at or above the
        // requested level, in definition order, so unreached ones appear with no timestamp until a
        // reached entry replaces them.
        if (bReachedOnly==false)
        {
            VWMilestoneDefinition [] milestoneDefs = getMilestoneDefinitions();
            int sz = milestoneDefs.length;
            for (int i=0; i<sz; ++i)
            {
                // Definitions deeper than the requested level are skipped. A negative level
                // keeps every definition.
                if (level>=0 && milestoneDefs[i].getLevel()>level)
                {
                    continue;
                }
                VWMilestoneElement theMilestone = new VWMilestoneElement(milestoneDefs[i],i);
                milestonesList.addElement(theMilestone);
            }
        }

        reachedMilestone = fetchReachedWorkflowMilestones(level);
        while (reachedMilestone.hasNext())
        {
            VWMilestoneElement theMilestone = reachedMilestone.next();
            // Reached milestones deeper than the requested level are dropped, the same cut as for
            // the definitions.
            if (level>=0 && theMilestone.getLevel()>level) continue;
            int id = theMilestone.getMilestoneId();
            int sz = milestonesList.size();
            VWMilestoneElement mEle = null;
            VWMilestoneElement eleFound = null;
            int idx = 0;
            // Without bLastOnly the scan runs to the end, so idx is the last entry with this id
            // and each new reached milestone goes directly after the previous one, keeping repeats
            // together.
            for (int i=0; i<sz; ++i)
            {
                mEle = (VWMilestoneElement) milestonesList.elementAt(i);
                if (mEle.getMilestoneId()==id)
                {
                    eleFound = mEle;
                    idx = i;
                    if (bLastOnly)
                        break;
                }
            }
            if (eleFound!=null)
            {
                if (bLastOnly)
                {
                    Date mEleTimestamp = eleFound.getTimestamp();
                    // A null timestamp marks a seeded definition, so it is always replaced. An
                    // equal timestamp also replaces, so among ties the later-iterated milestone
                    // wins.
                    if (mEleTimestamp==null ||
                        mEleTimestamp.before(theMilestone.getTimestamp()) ||
                        mEleTimestamp.equals(theMilestone.getTimestamp()))
                    {
                        milestonesList.removeElementAt(idx);
                        milestonesList.insertElementAt(theMilestone, idx);
                    }
                }
                else
                {
                    // The first reached occurrence takes the place of the seeded definition. Later
                    // occurrences are inserted after it rather than replacing it.
                    if (eleFound.getTimestamp()==null)
                    {
                        milestonesList.removeElementAt(idx);
                        milestonesList.insertElementAt(theMilestone, idx);
                    }
                    else
                    {
                        milestonesList.insertElementAt(theMilestone, idx+1);
                    }
                }
            }
            else
            {
                // A milestone id not already in the list is appended at the end, so milestones not
                // seeded from the definitions end up after all seeded ones.
                milestonesList.addElement(theMilestone);
            }
        }
        int sz = milestonesList.size();
        // An empty result gives null, not an empty array, so callers must check for null.
        if (sz<=0)
        {
            return null;
        }
        milestoneElements = new VWMilestoneElement[milestonesList.size()];
        milestonesList.copyInto(milestoneElements);
        if (milestoneElements != null)
        {
            for (int i=0; i<milestoneElements.length; ++i)
            {
               // Each returned element is handed this process's session before it leaves the
               // method.
               milestoneElements[i].setSession(serviceSession);
            }
        }
        return milestoneElements;
    }

    /**
      * Returns a list of all of the steps that have taken place in this instance of the process.
      * @param instructionSheetID The map ID for the map for which you want the history information.
      * The highest level map should be set to 0.
      */
    public VWWorkflowHistory fetchWorkflowHistory(int instructionSheetID) throws VWException
    {
        return new VWWorkflowHistory(serviceSession, instructionSheetID, processId, eventLogName, this);
    }

    /**
     * Returns null, not an exception, when initialization set no roster query.
     */
    public VWWorkObject next() throws VWException
    {
        initialize();
        // The query is built lazily by initialize(). Its buffer size follows bufferSize as it
        // stood at that moment.
        return rosterQuery != null ? (VWWorkObject) rosterQuery.next() : null;
    }

    public int getBufferSize()
    {
        // Before initialization no roster exists yet, so the locally kept size is reported
        // instead.
        if (theRoster != null)
            return theRoster.getBufferSize();
        else
            return bufferSize;
    }

    public void setBufferSize(int newSize) throws VWException
    {
        // Initializing first makes sure the roster exists and receives the new size.
        // Initialization also pushes bufferSize, so this call must come before the field is
        // updated.
        initialize();
        // Buffer fetch size for the roster must be set as well
        if (theRoster != null)
            theRoster.setBufferSize(newSize);

        bufferSize = newSize;
    }

    protected String getProcessId() {
        return processId;
    }

    protected void setProcessId(String theProcessId) {
        this.processId = theProcessId;
    }

    protected boolean endOfQuery()
    {
        return (rosterQuery != null) ? rosterQuery.endOfQuery() : false;
    }

    public boolean hasNext() throws VWException
    {
        initialize();
        // With no roster query this reports true, while next() in the same state returns null, so
        // delete() tolerates null objects.
        return (rosterQuery != null) ? rosterQuery.hasNext() : true;
    }

    public void resetFetch()
    {
        // Does nothing before initialization, because rosterQuery is still null.
        if (rosterQuery != null)
           rosterQuery.resetFetch();
    }

    /**
     * Deletes the work objects of this workflow instance.
     */
    public void delete() throws VWException
    {
        boolean gotone = false;
        int countloop = 0;
        Exception lastException = null;
        // Deletions can shift the roster under an open query, so the whole fetch is restarted
        // until one pass finds no work objects, up to 50 passes.
        do
        {
            gotone = false;
            countloop++;
            resetFetch();

            while (hasNext())
            {
                VWWorkObject theWobj = next();
                if (theWobj != null)
                {
                    gotone = true;

                    try
                    {
                        // Failures on single objects are only remembered. The pass keeps going,
                        // and the last error is reported only if the pass limit is reached.
                        theWobj.doDelete(true, false);
                    }
                    catch (Exception e)
                    {
                        lastException = e;
                    }
                }
            }
        }
        while (countloop < 50 && gotone);

        // The loop exits either on a pass that found nothing, which is success, or on the 50th
        // pass that still found objects, which is failure. Errors from earlier passes are
        // discarded on success.
        if (gotone && countloop >= 50)
            throw new VWException("vw.api.VWProcessDeleteFailed", "Process for {0} delete failed. Error: {1}", workObjectNumber, lastException!=null?lastException.getMessage():"No Error");
    }

    public String getRosterName() throws VWException
    {
        return translateStr(rosterName);
    }

    public String getEventLogName() throws VWException
    {
        return translateStr(eventLogName);
    }

    public String getWorkClassName() throws VWException
    {
        return translateStr(workClassName);
    }

    /** Retrieve an array of VWMilestoneDefinition object for the workflow associated with a process element.
      * @return VWMilestoneDefinition []
      */
    public VWMilestoneDefinition [] getMilestoneDefinitions() throws VWException
    {
        return mileStoneDefinitions;
    }

    /**
      * Retrieve a VWWorkflowDefinition object for the workflow associated with this process.
      * @return VWWorkflowDefinition
      */
    public VWWorkflowDefinition fetchWorkflowDefinition() throws VWException
    {
        return fetchWorkflowDefinition(false);
    }

    /**
      * Retrieve a VWWorkflowDefinition object for the workflow associated with this process.
      * The definition is cached and only fetched again when the convert flag changes.
      * @param convert true to convert the workflow definition to latest release version
      * @return VWWorkflowDefinition
      */
    public VWWorkflowDefinition fetchWorkflowDefinition(boolean convert) throws VWException
    {
        // The cached definition is reused only when the same convert flag is requested. Changing
        // the flag forces a fresh fetch that replaces the cache.
        if (theWorkflowDef != null && theLastConvertFlag == convert)
        {
            return theWorkflowDef;
        }
        BufferedReader bRdr = null;
        try
        {
            String xmlString= serviceSession.getCmdSession().getWorkClassXML(workSpaceId, workClassName, true, convert);
            bRdr = new BufferedReader(new StringReader(xmlString));
             theWorkflowDef = VWWorkflowDefinition.read(bRdr);
             theWorkflowDef.setSession(serviceSession);
             theLastConvertFlag = convert;
             return theWorkflowDef;
        }
        finally
        {
             // Errors while closing the in-memory reader are ignored so that they cannot mask an
             // exception from the read.
             if (bRdr != null)
                try {
                    bRdr.close();
                } catch (Exception E) {
                }
        }

    }

    protected void setServiceSession(VWSession theServiceSession)
    {
        this.serviceSession = theServiceSession;
    }

    /**
     * This method initializes the object to be ready to use. It must be called
     * before accessing any normal object properties.
     */
    void initialize() throws VWException
    {
        // bInitializing stops a nested call made during setup from starting a second
        // initialization. That nested call returns while rosterQuery may still be null.
        if (bInitializing || bInitialized)
            return;

        try
        {
            // Prevent multiple initialization at the same time
            bInitializing = true;

            if (serviceSession == null)
                throw new VWException("vw.api.ProcessSessionIsNull", "No logged-on session exists for this process.");

            // Make sure the session is valid
            serviceSession.checkSession();

            // Get the roster by name
            theRoster = serviceSession.getRoster(rosterName);

            // The roster takes the size that was set while the process was not yet initialized.
            theRoster.setBufferSize(bufferSize);

            VWExposedFieldDefinition [] expFields;
            int fCount = 0;
            boolean isIndex = false;
            boolean isExpField = false;
            String theIndexName = null;
            
            VWRosterDefinition rosterDef = theRoster.fetchRosterDefinition();
            if (rosterDef != null)
            {
                 expFields = rosterDef.getFields();
                 if (expFields != null)
                    fCount = expFields.length;

                // The roster must expose F_WorkFlowNumber. Otherwise this throws before any query
                // is built and initialization is left incomplete.
                for (int i=0; i<fCount && isExpField==false; i++)
                {
                   // Find exposed field F_WorkFlowNumber
                   String theFieldName = expFields[i].getAuthoredName();
                   if (theFieldName.compareTo("F_WorkFlowNumber") == 0)
                        isExpField = true;
                }

                if (isExpField == false)
                {
                     throw new VWException("vw.api.ProcessNeedWFLNum", "F_WorkFlowNumber must be an exposed field to use this.");
                }


                // Query indexes
                VWIndexDefinition[] indexDefs = rosterDef.getIndexes();
                int count = 0;
                if (indexDefs != null)
                    count = indexDefs.length;

                // Find index for F_WorkFlowNumber
                for (int i=0; i<count && isIndex==false; i++)
                {
                    String [] theFieldNames = indexDefs[i].getAuthoredFieldNames();
                    // Only an index whose first field is F_WorkFlowNumber qualifies. The first
                    // such index found is used.
                    if (theFieldNames[0].compareTo("F_WorkFlowNumber") == 0)
                    {
                        theIndexName = indexDefs[i].getAuthoredName();
                        isIndex = true;
                    }
                }
            }

            // Create roster query on main roster
            // If no index was found apply a filter, otherwise use the index.
            if (isIndex)
            {
               // The minimum and maximum are both processId, and both bounds are inclusive, so the
               // index range matches exactly this workflow number.
               Object [] minValues = new Object[1];
               minValues[0] = processId;

               Object [] maxValues = new Object[1];
               maxValues[0] = processId;

               rosterQuery = theRoster.createQuery(theIndexName, minValues, maxValues,
                            VWQuery.QUERY_MIN_VALUES_INCLUSIVE | VWQuery.QUERY_MAX_VALUES_INCLUSIVE, null, null, 1);
            }
            else
            {
               Object [] theValues = new Object[1];
               theValues[0] = new VWWorkObjectNumber(processId);

               // Without a usable index, a filter with one ':' placeholder is used. That matches
               // the single substitution value the VWQuery constructor checks for.
               rosterQuery = theRoster.createQuery("", null, null, VWQuery.QUERY_NO_OPTIONS,
                                 "F_WorkFlowNumber = :x", theValues, 1);
            }
        }
        catch (VWException ex)
        {
            // The guard flag is cleared on failure, so a later call can try to initialize again.
            bInitializing = false;
            throw ex;
        }

        bInitializing = false;
        bInitialized = true;
    }

    /*
      * Returns a sorted filtered list of all of the steps that have taken place in this instance of the process.
      * @param mapId The map ID for the map for which you want the history information.
      * The highest level map should be set to 0.
      * @param filterFlag History filter flag
      */
    public VWWorkflowHistory fetchFilteredWorkflowHistory(int mapId, int filterFlag) throws VWException
    {
        VWWorkflowHistory oWflHistory = new VWWorkflowHistory(serviceSession, mapId, processId, eventLogName, this);
        // Returns the same history object as fetchWorkflowHistory, except that the filter flag is
        // applied.
        oWflHistory.setHistoryFilter(filterFlag);
        return oWflHistory;
    }

    @Override
    public VWSession getSession() throws VWException
    {
        return this.serviceSession;
    }

    public static String _get_FILE_DATE()     {return "$Date: 2010-03-11 22:51:21 GMT $";}
    public static String _get_FILE_AUTHOR()   {return "$Author: Sam Example;0000000001;sam.example@mail.example (sexample) $";}
    public static String _get_FILE_REVISION() {return "$Revision: /main/PUI_460_Int/2 $";}
}
