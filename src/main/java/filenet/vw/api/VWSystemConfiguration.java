/*
 * Holds an editable copy of a system configuration: queue, roster, event log, step processor and
 * application space definitions, plus global settings such as logging flags, operation limits and
 * an attribute table. A session-bound instance loads its state from the server through the command
 * session in fetchSystemConfig. The no-argument instance starts with a single local Inbox queue
 * and cannot commit. Create, update and delete methods keep each definition array paired with its
 * VWArrayHandler and raise a shared dirty flag. commit gathers only changed definitions through
 * getChangedItems, transfers them with the global settings and reloads everything on success,
 * while XML export first marks only changed child definitions as selected.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.server.IPECommands;
import filenet.vw.server.VWNoOnlineClassesException;
import filenet.vw.server.VWSystemConfigInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementing IVWtoXML lets exportConfigChanges pass this instance itself, in a one-element
 * array, to VWXMLConfiguration.exportConfiguration.
 */
public final class VWSystemConfiguration implements java.io.Serializable, IVWtoXML
{
	private static final long serialVersionUID = 7555L; 

// Getter for _File_Date
	public static String _get_FILE_DATE() { return "$Date: 2011-01-19 23:56:34 GMT $"; };
	public static String _get_FILE_AUTHOR() { return "$Author: Alex Example;0000000;aexample@mail.example (aexample) $"; };
	public static String _get_FILE_REVISION() { return "$Revision: /main/PUI_460_Int/PUI_460_FP01_Int/1 $"; };
	
	/*
	 * Note: Logging Options are immutable
	 */
	public static final int LOG_NONE                  = 0;  // No logging             
	/**
	 * Each logging constant below is one bit, so options combine with bitwise OR in
	 * theLoggingOptions and are tested one at a time with getLoggingState(int); getLocalizedString
	 * accepts only a single bit, LOG_NONE or LOG_ALL.
	 */
	public static final int LOG_WOBJ_CREATION         = 0x00000100; // Logs creation of a wobj
	public static final int LOG_WOBJ_TERMINATION      = 0x00000200; // Logs termination of a wobj
	public static final int LOG_WOBJ_EXCEPTION	      = 0x00000400; // Logs exceptions encountered by a process object
	public static final int LOG_WOBJ_ADMINISTRATION   = 0x00001000; // Logs administration events relating to a wobj
	public static final int LOG_WOBJ_TRACE_INSTRUCTIONS = 0x00000080; // Logs the line of currently executing MacroFlo instructions
	public static final int LOG_WOBJ_EMPTY_STEP         = 0x00000010; // Logs if a step is left empty after all rules and transitions
	public static final int LOG_WOBJ_RULES    			= 0x00000020; // Logs when rules are executed on a step
	public static final int LOG_BEGIN_SERVICE_OPERATION = 0x00100000; // Logs the beginning of any service operation.
	public static final int LOG_END_SERVICE_OPERATION   = 0x00400000; // Logs the end (or completion) of any service operation.
	public static final int LOG_USER_DEFINED_1  		= 0x40000000; // Any event tagged with this is a user defined log event.
	/**
	 * 0x80000000 is the int sign bit, so this constant is negative, and any mask that includes it,
	 * LOG_ALL among them, is a negative number when printed or written to XML.
	 */
	public static final int LOG_USER_DEFINED_2          = 0x80000000; // Any event tagged with this is a user defined log event.
	public static final int LOG_SYSTEM_MESSAGES         = 0x00010000;
	public static final int LOG_MILESTONES				= 0x00000040;
	
	/**
	 * Union of the thirteen single-bit options, 0xC05117F0; setLoggingState and getLoggingState
	 * mask with it, so bits outside these thirteen are dropped rather than stored.
	 */
	public static final int LOG_ALL = LOG_WOBJ_TRACE_INSTRUCTIONS |
									  LOG_WOBJ_EMPTY_STEP |
	 			  	  				  LOG_WOBJ_RULES | 
			  	  				      LOG_WOBJ_CREATION | 
			  	  				      LOG_WOBJ_TERMINATION | 
			  	  				      LOG_WOBJ_EXCEPTION |
			  	  				      LOG_WOBJ_ADMINISTRATION |
			  	  				      LOG_BEGIN_SERVICE_OPERATION |
			  	  				      LOG_END_SERVICE_OPERATION |	
			  	  				      LOG_USER_DEFINED_1 | 
			  	  				      LOG_USER_DEFINED_2|
			  	  				      LOG_SYSTEM_MESSAGES|
			  	  				      LOG_MILESTONES;
	
	/**
	 * Per-call collection of the definitions whose own hasChanged reports true; getChangedItems
	 * builds a fresh one each time, and commit copies its arrays into the VWSystemConfigInfo it
	 * transfers.
	 */
	private static class ChangedItems{
		private VWLogDefinition theChangedDefaultLogDef;
		private ArrayList<VWQueueDefinition> theChangedQDefs;
		private ArrayList<VWRosterDefinition> theChangedRDefs;		
		private ArrayList<VWLogDefinition> theChangedLDefs;
		private ArrayList<VWApplicationSpaceDefinition> theChangedASDefs;
		private ArrayList<VWStepProcessorInfoDefinition> theChangedSPDefs;

		/**
		 * Starts with empty lists and no default log, so a definition kind with no changes is sent
		 * as an empty array and an unchanged default log is sent as null.
		 */
		ChangedItems(){
			theChangedDefaultLogDef = null;
			theChangedQDefs = new ArrayList<VWQueueDefinition>();
			theChangedRDefs = new ArrayList<VWRosterDefinition>();
			theChangedLDefs = new ArrayList<VWLogDefinition>();
			theChangedASDefs = new ArrayList<VWApplicationSpaceDefinition>();
			theChangedSPDefs = new ArrayList<VWStepProcessorInfoDefinition>();			
		}

		VWLogDefinition getTheChangedDefaultLogDef() {
			return theChangedDefaultLogDef;
		}

		void setTheChangedDefaultLogDef(VWLogDefinition defaultLogDef) {
			this.theChangedDefaultLogDef = defaultLogDef;
		}

		/**
		 * toArray with a zero-length seed yields an empty array, not null, when no queue changed;
		 * the other array getters of this class behave the same way.
		 */
		VWQueueDefinition[] getQueueDefinitions() {
			return theChangedQDefs.toArray(new VWQueueDefinition[0]);
		}

		void addQueueDefinition(VWQueueDefinition changedQueueDef) {
			theChangedQDefs.add(changedQueueDef);
		}
		
		VWRosterDefinition[] getRosterDefinitions() {
			return theChangedRDefs.toArray(new VWRosterDefinition[0]);
		}

		void addRosterDefinition(VWRosterDefinition changedRosterDef) {
			theChangedRDefs.add(changedRosterDef);
		}

		VWLogDefinition[] getLogDefinitions() {
			return theChangedLDefs.toArray(new VWLogDefinition[0]);
		}

		void addLogDefinition(VWLogDefinition theChangedLogDef) {
			theChangedLDefs.add(theChangedLogDef);
		}

		VWApplicationSpaceDefinition[] getApplicationSpaceDefinitions() {
			return theChangedASDefs.toArray(new VWApplicationSpaceDefinition[0]);
		}

		void addApplicationSpaceDefinition(VWApplicationSpaceDefinition theChangedASDef) {
			theChangedASDefs.add(theChangedASDef);
		}

		VWStepProcessorInfoDefinition[] getStepProcessorInfoDefinitions() {
			return theChangedSPDefs.toArray(new VWStepProcessorInfoDefinition[0]);
		}

		void addStepProcessorInfoDefinition(VWStepProcessorInfoDefinition theChangedSPDef) {
			theChangedSPDefs.add(theChangedSPDef);
		}				
								
	}
	//These things do not go up to the server
    private static String[] LocalizedStrings = 
	{(new VWString("vw.api.VWSystemConfigurationLogNone",
				   "Log None")).toString(),
	 (new VWString("vw.api.VWSystemConfigurationLogAll",
			       "Log All")).toString(),
	 (new VWString("vw.api.VWSystemConfigurationLogWobjCreation",
  			       "Log Workobject Creation")).toString(),
	 (new VWString("vw.api.VWSystemConfigurationLogWobjTermination",
		   			"Log Workobject Termination")).toString(),
	 (new VWString("vw.api.VWSystemConfigurationLogWobjException",
   					"Log Workobject Exception")).toString(),
   	 (new VWString("vw.api.VWSystemConfigurationLogWobjAdmin",
    				"Log Workobject Administration")).toString(),
	 (new VWString("vw.api.VWSystemConfigurationLogWobjTrace",
     				"Log Workobject Trace Instructions")).toString(),
	 (new VWString("vw.api.VWSystemConfigurationLogBeginService",
	 				"Log Begin Service Operation")).toString(),
	 (new VWString("vw.api.VWSystemConfigurationLogEndService",
	  				"Log End Service Operation")).toString(),
	 (new VWString("vw.api.VWSystemConfigurationLogUserDefined1",
					"Log User Defined 1")).toString(),
	 (new VWString("vw.api.VWSystemConfigurationLogUserDefined2",
						"Log User Defined 2")).toString(),
	 (new VWString("vw.api.VWSystemConfigurationLogSystemMessages",
							"Log System Messages")).toString(),  
	 (new VWString("vw.api.VWSystemConfigurationLogMilestones",
								"Log Milestones")).toString(),	
	 (new VWString("vw.api.VWSystemConfigurationLogEmptyStep",
									"Log Empty Step")).toString(),			
	 (new VWString("vw.api.VWSystemConfigurationLogRules",
										"Log Rules")).toString()
	};
    
    /**
     * Limits copied to and from the server; the setters apply no range check, and toXML writes
     * each limit only when it is above zero.
     */
    protected int maxDBOperations;
    protected int maxInstructions;
    protected boolean bStatisticsCollectionOn;
    protected boolean bTrackAttachmentReferences;
    /**
     * Bit set of the LOG_ constants, changed only through setLoggingState.
     */
    protected int theLoggingOptions;
    
    /**
     * Dirty flag raised by every setter, by the create and update methods and by getChangedItems
     * whenever a child definition reports a change; only the end of fetchSystemConfig clears it,
     * so a failed commit leaves it set.
     */
    private boolean bHasChanged;
    /**
     * commit, getObjectStoreSymbolicName and setObjectStoreSymbolicName need this to be non-null;
     * a local instance stays editable but cannot reach the server.
     */
    private VWSession serviceSession; //passed in the session constructor, null in 
    								  //default constructor
    
    private VWLogDefinition defaultLogDef;
    
    /**
     * True only after fetchSystemConfig received a configuration through a non-null command
     * session; getIsRetrievedFromServer reports it.
     */
    private boolean m_bRetrievedFromServer;

	//These things go up to the server
    private VWArrayHandler QDefHandler; //Replacement for lists
    /**
     * Each definition array is grown and shrunk through its paired VWArrayHandler, whose result
     * replaces the field. Loops over it are bounded by the handler's getElementCount, and the
     * public getters hand it out through getElements.
     */
    private VWQueueDefinition [] theQDefs;
    /**
     * Server templates for the fields every new queue must carry; while null,
     * constructDefaultQueueDef adds its own two mandatory fields instead.
     */
    private VWExposedFieldDefinition [] mandatoryQExpFields;
	/**
	 * Index templates added to every queue built locally; fetchSystemConfig fills it with the
	 * server's indexes followed by three built-in ones.
	 */
	private VWIndexDefinition[] mandatoryQIndexes;
    private VWArrayHandler RDefHandler; //Replacement for lists
    private VWRosterDefinition [] theRDefs;
    private VWExposedFieldDefinition [] mandatoryRExpFields;
    /**
     * Index templates for new rosters; fetchSystemConfig fills it with two built-in indexes when
     * the server supplies none.
     */
    private VWIndexDefinition[] mandatoryRIndexes;
    private VWArrayHandler LDefHandler; //Replacement for lists
    private VWLogDefinition [] theLDefs;
    private VWExposedFieldDefinition [] mandatoryLExpFields;
    private VWIndexDefinition[] mandatoryLIndexes;  
    private VWArrayHandler SPDefHandler; //Replacement for lists
	private VWStepProcessorInfoDefinition[] theSPDefs;
	private VWArrayHandler DeletedSPDefHandler; //Replacement for lists
	/**
	 * Step processor definitions pending deletion; commit sends the whole list, and a non-zero
	 * count alone makes getChangedItems report a change.
	 */
	private VWStepProcessorInfoDefinition[] theDeletedSPDefs;
	private VWArrayHandler ApplicationSpaceDefHandler; //Replacement for lists
	private VWApplicationSpaceDefinition[] theApplicationSpaceDefs;
    /**
     * Raw attribute table exchanged with the server; it also holds the object store ID under
     * ATTRINFO_CONFIG_OBJECT_STORE_ID.
     */
    protected Hashtable attributes;
    
    /**
     * Controls how much toXML writes: when true it adds the global settings, the step processor
     * list and the attribute info.
     */
    protected boolean isSelectedForExport;

     /**
      * Attribute key under which getObjectStoreId and setObjectStoreId keep the object store GUID.
      */
     private static final String ATTRINFO_CONFIG_OBJECT_STORE_ID = "F_ObjectStoreId";
     
     /**
      * Cache filled by getObjectStoreSymbolicName; being transient, it is not serialized, so a
      * deserialized copy resolves the name again through its session.
      */
     protected transient String objectStoreSymbolicName = null;

    /**
     * Local-only configuration: everything starts empty or off and no session is held.
     * setupBasicConfiguration then adds an Inbox queue built from the built-in field defaults,
     * since no mandatory templates are loaded.
     */
    public VWSystemConfiguration()
	{
    	maxDBOperations = 0;
    	maxInstructions = 0;
    	bStatisticsCollectionOn = false; //Statistics don't need to be switched on by default
    	bTrackAttachmentReferences = false;
    	theLoggingOptions = LOG_NONE;
    	bHasChanged = false;
    	serviceSession = null;
    	defaultLogDef = null;
    	
    	m_bRetrievedFromServer = false;

//    These things go up to the server
		QDefHandler = new VWArrayHandler();
		theQDefs = null;
		mandatoryQExpFields = null;
		mandatoryQIndexes = null;
    	RDefHandler = new VWArrayHandler();
    	theRDefs = null;
    	mandatoryRExpFields = null;
    	mandatoryRIndexes = null;
    	LDefHandler = new VWArrayHandler();
    	theLDefs = null;
    	mandatoryLExpFields = null;
     	mandatoryLIndexes = null;
     	SPDefHandler = new VWArrayHandler();
     	theSPDefs = null;
     	DeletedSPDefHandler = new VWArrayHandler();
     	theDeletedSPDefs = null;
     	ApplicationSpaceDefHandler = new VWArrayHandler();
    	theApplicationSpaceDefs = null;
    	attributes = null;
    	
    	isSelectedForExport = false;
    	
    	objectStoreSymbolicName = null;
    	
    	setupBasicConfiguration();
	}

    /* 
     * Constructor bound to a service session. Either fetches the
     * configuration from the server or sets up a basic one.
     */
	protected VWSystemConfiguration(VWSession theServiceSession, boolean bFetchSystemConfiguration) throws VWException
	{
    	maxDBOperations = 0;
    	maxInstructions = 0;
    	bStatisticsCollectionOn = false; //Statistics don't need to be switched on by default
    	bTrackAttachmentReferences = false;
    	theLoggingOptions = LOG_NONE;
    	bHasChanged = false;
    	serviceSession = null;
    	defaultLogDef = null;
		QDefHandler = new VWArrayHandler();
    	RDefHandler = new VWArrayHandler();
    	LDefHandler = new VWArrayHandler();
     	SPDefHandler = new VWArrayHandler();
     	DeletedSPDefHandler = new VWArrayHandler();
     	ApplicationSpaceDefHandler = new VWArrayHandler();
		// The handlers exist before this check so that a fetch or createQueueDefinition can use
		// them; a null session ends construction with an exception.
		if (theServiceSession != null)
		{
	    	serviceSession = theServiceSession;
	    	// checkSession runs before either branch, so an exception from it prevents both the
	    	// fetch and the basic setup.
	    	serviceSession.checkSession();
			m_bRetrievedFromServer = false;
	    	if (bFetchSystemConfiguration)
	    		fetchSystemConfig();
	    	else
	    		setupBasicConfiguration();
		} //End of outer-most if block
		else
            throw new VWException("vw.api.VWSystemConfigurationBadSession",
            "VWSession cannot be null for constructor");
	}
	
	/**
	 * Replaces the whole local state with the server's: each definition list is rebuilt from
	 * scratch, the session and back-references are attached to every fetched definition, global
	 * settings are copied and the mandatory templates are reloaded. Anything created locally and
	 * not yet committed is discarded.
	 */
	private void fetchSystemConfig() throws VWException
	{
		VWSystemConfigInfo systemConfig = null;

		m_bRetrievedFromServer = false;
		// Only VWNoOnlineClassesException is swallowed; any other exception from the command
		// session propagates before any list has been touched.
		try
		{
			IPECommands cmdSess = serviceSession.getCmdSession();
			if ( cmdSess != null )
			{
				systemConfig = cmdSess.getSystemConfigInfo( serviceSession.webAppId );
				// Set only once the server call has returned, so a missing command session or the
				// swallowed exception leaves the flag false.
				m_bRetrievedFromServer = true;
			}
		}
		catch ( VWNoOnlineClassesException e )
		{
			// we don't want to throw in this case
		}

	   	// With no server data an empty VWSystemConfigInfo is used instead, so every list below is
	   	// rebuilt empty and the settings take its values.
	   	if ( null == systemConfig )
	   	{
	   		systemConfig = new VWSystemConfigInfo();
	   	}

// ------ Queues ------		
	   	QDefHandler = new VWArrayHandler();
		// A new handler and a null array drop every queue held so far; the templates are cleared
		// too and reloaded further down, after all definitions are in place.
		theQDefs = null;
		mandatoryQExpFields = null;
		mandatoryQIndexes = null;
		VWQueueDefinition[] theFetchedQDefs = systemConfig.getQueueDefinitions();
		if(theFetchedQDefs != null)
		{
	    	for(int i = 0;  i < theFetchedQDefs.length; i++)
	    	{
	    		theFetchedQDefs[i].setSession(serviceSession);
	    		theFetchedQDefs[i].setSystemConfiguration(this);
				// initWorkBasketsFromOrb runs only after the queue has its session, points back at
				// this configuration and has been appended, so the queue is registered before its
				// workbaskets are loaded.
				theQDefs = (VWQueueDefinition[]) QDefHandler.addElementToArray(theQDefs, theFetchedQDefs[i]);
				// Now that we know the queue is in the orb, we can initialize
				// its workbaskets
				theFetchedQDefs[i].initWorkBasketsFromOrb();
	    	} 
		} //End of outer-most if block
	
// ------ Logs ------		
    	LDefHandler = new VWArrayHandler();
    	theLDefs = null;
    	mandatoryLExpFields = null;
     	mandatoryLIndexes = null;
		VWLogDefinition[] theFetchedLDefs = systemConfig.getLogDefinitions();
		if(theFetchedLDefs != null)
		{
	    	for(int i = 0;  i < theFetchedLDefs.length; i++)
	    	{
	    		theFetchedLDefs[i].setSession(serviceSession);
				theLDefs = (VWLogDefinition[]) LDefHandler.addElementToArray(theLDefs, theFetchedLDefs[i]);
	    	} 
		} //End of outer-most if block

	    // Set only after the logs are loaded, because getDefaultLogDefinition resolves the default
	    // by name against theLDefs and throws when the list lacks that name.
	    setDefaultLogDefinition(systemConfig.getDefaultLogDefinition());

// ------ Rosters ------		
    	RDefHandler = new VWArrayHandler();
    	theRDefs = null;
    	mandatoryRExpFields = null;
    	mandatoryRIndexes = null;
		VWRosterDefinition[] theFetchedRDefs = systemConfig.getRosterDefinitions();
		if(theFetchedRDefs != null)
		{
	    	for(int i = 0;  i < theFetchedRDefs.length; i++)
	    	{
	    		theFetchedRDefs[i].setSession(serviceSession);
				theRDefs = (VWRosterDefinition[]) RDefHandler.addElementToArray(theRDefs, theFetchedRDefs[i]);
	    	} 
		} //End of outer-most if block
		
// ------ Step Processors ------		
     	SPDefHandler = new VWArrayHandler();
     	theSPDefs = null;
     	DeletedSPDefHandler = new VWArrayHandler();
     	theDeletedSPDefs = null;
		VWStepProcessorInfoDefinition[] theFetchedSPDefs = systemConfig.getStepProcessorInfoDefinitions();
		if(theFetchedSPDefs != null)
		{
	    	for(int i = 0;  i < theFetchedSPDefs.length; i++)
	    	{
	    		// Step processors receive the session's default and isolated-region web
	    		// application IDs instead of a session reference.
	    		theFetchedSPDefs[i].setDefaultWebAppId(serviceSession.getDefaultWebApplication());
	    		theFetchedSPDefs[i].setIsolatedRegionWebAppId(serviceSession.getIsolatedRegionWebApp());
				theSPDefs = (VWStepProcessorInfoDefinition[]) SPDefHandler.addElementToArray(theSPDefs, theFetchedSPDefs[i]);
	    	} 
		} //End of outer-most if block

// ------ Application Spaces ------		
		ApplicationSpaceDefHandler = new VWArrayHandler();
		theApplicationSpaceDefs = null;
		VWApplicationSpaceDefinition[] theFetchedApplicationSpaceDefs = systemConfig.getApplicationSpaceDefinitions();
		if(theFetchedApplicationSpaceDefs != null)
		{
	    	for(int i = 0;  i < theFetchedApplicationSpaceDefs.length; i++)
	    	{
	    		// Role workbasket definitions are initialised with this configuration after the
	    		// queues above are loaded, so the queue list is complete when it is passed.
	    		theFetchedApplicationSpaceDefs[i].initWorkBasketDefsForRoleDefs(this);
	    		theFetchedApplicationSpaceDefs[i].setSession(serviceSession);
				theApplicationSpaceDefs = (VWApplicationSpaceDefinition[]) ApplicationSpaceDefHandler.addElementToArray(theApplicationSpaceDefs, theFetchedApplicationSpaceDefs[i]);
	    	} 
		} //End of outer-most if block
		
		// With turnOn true, a non-zero server mask is ORed into the current options and a zero
		// mask sets LOG_NONE; on a fresh instance the current value is LOG_NONE, so the result
		// equals the server's mask.
		setLoggingState(systemConfig.getLoggingState(), true);
		
		// These setters raise bHasChanged while copying; the flag is cleared again at the end of
		// this method.
		setMaxDBOperations(systemConfig.getMaxDBOperations());
		
		setMaxInstructions(systemConfig.getMaxInstructions());
		
		setStatisticsCollection(systemConfig.getStatisticsCollection());
		
		setTrackAttachmentReferences(systemConfig.getTrackAttachmentReferences());
		
		// Loaded after the definitions, these templates only affect definitions created later
		// through the constructDefault methods.
		mandatoryQExpFields = systemConfig.getMandatoryExposedFieldsForQueues();
		VWIndexDefinition[] mandatoryQIndexesFromServer = systemConfig.getMandatoryIndexesForQueues();
		// Server indexes come first and three built-in ones are appended: with two server indexes
		// the result holds five, the two followed by F_WobNum, F_Fifo and F_SortRule.
		VWArrayHandler indexHandlerQ = new VWArrayHandler();
		// Server-supplied queue indexes are kept; the three built-in indexes below are added to them.
		if (mandatoryQIndexesFromServer != null && mandatoryQIndexesFromServer.length != 0) {
			for(int i = 0; i < mandatoryQIndexesFromServer.length; i++ ){
				mandatoryQIndexes = (VWIndexDefinition[]) indexHandlerQ.addElementToArray(mandatoryQIndexes, mandatoryQIndexesFromServer[i]);
			}
		}
		//Create some indexes of our own
		//Add a unique index on F_WobNum	
		String[] theWobNumFields = { 
				"F_WobNum" };
		VWIndexDefinition F_WobNumIndex = new VWIndexDefinition("F_WobNum", theWobNumFields, true, null, true);
		F_WobNumIndex.setMandatorySystemIndex(true);
		mandatoryQIndexes = (VWIndexDefinition[]) indexHandlerQ.addElementToArray(mandatoryQIndexes, F_WobNumIndex);
		String[] fifoFields = { 
				"F_UniqueId" };
		VWIndexDefinition F_FifoIndex = new VWIndexDefinition("F_Fifo", fifoFields, true, null, true);
		F_FifoIndex.setMandatorySystemIndex(true);
		mandatoryQIndexes = (VWIndexDefinition[]) indexHandlerQ.addElementToArray(mandatoryQIndexes, F_FifoIndex);
		String[] sortRuleFields = { "F_Locked", "F_SortOrder", "F_UniqueId" };
		VWIndexDefinition F_SortRule = new VWIndexDefinition("F_SortRule", sortRuleFields, true, null, true);
		F_SortRule.setMandatorySystemIndex(true);
		mandatoryQIndexes = (VWIndexDefinition[]) indexHandlerQ.addElementToArray(mandatoryQIndexes, F_SortRule);
		// The final template array is taken through getElements, as the public getters do, before
		// it is stored.
		mandatoryQIndexes = (VWIndexDefinition[]) indexHandlerQ.getElements(mandatoryQIndexes);
		mandatoryRExpFields = systemConfig.getMandatoryExposedFieldsForRosters();
//		get indexes for rosters; if none are specified add some default ones
		VWIndexDefinition[] mandatoryRIndexesFromServer = systemConfig.getMandatoryIndexesForRosters();
		// The two default roster indexes are built only when the server supplies none; the
		// F_WobNum entry is the same instance already placed in the queue templates.
		if (mandatoryRIndexesFromServer == null || mandatoryRIndexesFromServer.length == 0) {
			VWArrayHandler indexHandler = new VWArrayHandler();
			//Reuse the unique index on F_WobNum	
			F_WobNumIndex.setMandatorySystemIndex(true);
			mandatoryRIndexes = (VWIndexDefinition[]) indexHandler.addElementToArray(mandatoryRIndexes, F_WobNumIndex);
			//add a unique index on F_Tag, F_WobNum
			String[] theWobTagFields = { 
					"F_Tag", "F_WobNum" };
			VWIndexDefinition F_WobTagIndex = new VWIndexDefinition("F_WobTag", theWobTagFields, true, null, true);
			F_WobTagIndex.setMandatorySystemIndex(true);
			mandatoryRIndexes = (VWIndexDefinition[]) indexHandler.addElementToArray(mandatoryRIndexes, F_WobTagIndex);
			mandatoryRIndexes = (VWIndexDefinition[]) indexHandler.getElements(mandatoryRIndexes);
		
		}
		
		// Log templates are kept as the server sends them, with no built-in additions here;
		// constructDefaultLogDef adds its own F_WorkFlowNumber index.
		mandatoryLExpFields = systemConfig.getMandatoryExposedFieldsForLogs();
		mandatoryLIndexes = systemConfig.getMandatoryIndexesForLogs();
		
		// The attribute table is replaced wholesale, so an object store ID set locally before the
		// fetch is kept only if the server returns it.
		attributes = systemConfig.getAttributes();

		//Tell everyone all is good
		this.bHasChanged = false;		
	}

	/**
	 * Gives a local configuration its starting queue; a VWException, for example from a duplicate
	 * Inbox name, is discarded so the constructor still completes.
	 */
	private void setupBasicConfiguration()
	{
		try
		{
			this.createQueueDefinition("Inbox", 2);
		} //End of try block
		catch(VWException error)
		{
			//Ignore -  no logging via sysout
		} //End of catch block
	}

	/**
	 * Sends pending changes and returns the server's error strings, or null when nothing was sent
	 * or no errors came back. Only definitions whose own hasChanged is true are included, while
	 * every transfer carries the global settings, server IDs, mandatory templates, attributes and
	 * the deleted step processors.
	 */
	public String[] commit() throws VWException
	{
		if (serviceSession == null)
            throw new VWException("vw.api.VWSystemConfigurationNullSession",
            "Commit cannot run - no valid VWSession.");
		
		// Runs before the test below because it also raises bHasChanged when any child definition
		// changed, even if no setter on this object was called.
		ChangedItems changedItems = getChangedItems();
		VWTransferResult theErrors = null;
		
		// getChangedItems always returns an object, so bHasChanged decides whether the server is
		// contacted.
		if (bHasChanged && changedItems != null)
		{
			serviceSession.checkSession();
			VWSystemConfigInfo theSystemConfig = new VWSystemConfigInfo();
			
			theSystemConfig.setQueueDefinitions(changedItems.getQueueDefinitions());
			theSystemConfig.setDefaultLogDefinition(changedItems.getTheChangedDefaultLogDef());
			theSystemConfig.setLogDefinitions(changedItems.getLogDefinitions());
			theSystemConfig.setRosterDefinitions(changedItems.getRosterDefinitions());
			theSystemConfig.setApplicationSpaceDefinitions(changedItems.getApplicationSpaceDefinitions());
			theSystemConfig.setStepProcessorInfoDefinitions(changedItems.getStepProcessorInfoDefinitions());
			// Deleted step processors are not collected in ChangedItems; the whole deleted list is
			// sent as it stands.
			theSystemConfig.setDeletedStepProcessorInfoDefinitions(
					(VWStepProcessorInfoDefinition[])DeletedSPDefHandler.getElements(theDeletedSPDefs));
			theSystemConfig.setLoggingState(getLoggingState());
			theSystemConfig.setMaxDBOperations(getMaxDBOperations());
			theSystemConfig.setMaxInstructions(getMaxInstructions());
			theSystemConfig.setStatisticsCollection(getStatisticsCollection());
			theSystemConfig.setTrackAttachmentReferences(getTrackAttachmentReferences());
			// getServerIDs always yields the single ID 0.
			theSystemConfig.setServerIDs(getServerIDs());
			theSystemConfig.setAttributes(this.attributes);
			theSystemConfig.setMandatoryFieldsIndexesForLogs(mandatoryLExpFields, mandatoryLIndexes);
			theSystemConfig.setMandatoryFieldsIndexesForQueues(mandatoryQExpFields, mandatoryQIndexes);
			theSystemConfig.setMandatoryFieldsIndexesForRosters(mandatoryRExpFields, mandatoryRIndexes);
			
			// The whole change set goes to the server in one transfer call on the session's web
			// application ID.
			theErrors = serviceSession.getCmdSession().transfer( theSystemConfig, null, null, false, false, serviceSession.webAppId );
	
			// Only a successful transfer refetches, which replaces every local definition and
			// clears bHasChanged; otherwise the local edits and the dirty flag remain so the
			// caller can retry.
			if (theErrors.success())
	    	{
				//Reload the configuration from the server
				fetchSystemConfig();   
	    	}
		} //End of outer-most if block
		// theErrors stays null when no transfer happened, which gives a null result.
		if(theErrors != null && theErrors.getErrors() != null)
			return theErrors.getErrors();
		
		return null;
	}
	
    /**
     * Walks every definition kind, adds each definition whose own hasChanged is true to a new
     * ChangedItems and raises bHasChanged when it finds one. It never clears the flag, so once
     * raised it stays set until fetchSystemConfig runs.
     */
    private ChangedItems getChangedItems() throws VWException{
    	
    	ChangedItems changedItems = new ChangedItems();
    	
    	if(QDefHandler != null)
    	{
        	for(int i = 0; i < QDefHandler.getElementCount(); i++)
        	{
        		if(theQDefs[i].hasChanged())
        		{
        			// Each index of a changed queue is pointed back at that queue before the queue
        			// is collected, so the transferred indexes reference their own table.
        			VWIndexDefinition[] theIndexes = theQDefs[i].getIndexes();

//          		Point the indexes back at their queue definition
					if (theIndexes != null) {
						for (int loop = 0;loop < theIndexes.length; loop++) {
							theIndexes[loop].setTableDefinition(theQDefs[i]);
						}
					}
            		changedItems.addQueueDefinition(theQDefs[i]);
            		bHasChanged = true;
        		} //End of inner-most if block
        	} //End of for loop
    	} //End of outer-most if block
		if(RDefHandler != null)
		{
			int nCount = RDefHandler.getElementCount();
			if (nCount != 0) 
			{    	
				for(int i = 0; i < nCount; i++)
				{
					if(theRDefs[i].hasChanged())
					{
						changedItems.addRosterDefinition(theRDefs[i]);
						bHasChanged = true;
					}
				}
			}
		}
		if(LDefHandler != null)
		{
			int nCount = LDefHandler.getElementCount();
			if (nCount != 0) 
			{    	
				for(int i = 0; i < nCount; i++)
				{
					if(theLDefs[i].hasChanged())
					{
						changedItems.addLogDefinition(theLDefs[i]);
						//Tell the object changes are there
						bHasChanged = true;
					}
				}
			}
		}
		if(ApplicationSpaceDefHandler != null)
		{
			int nCount = ApplicationSpaceDefHandler.getElementCount();
			if (nCount != 0) 
			{    	
				for(int i = 0; i < nCount; i++)
				{
					if(theApplicationSpaceDefs[i].hasChanged())
					{
						changedItems.addApplicationSpaceDefinition(theApplicationSpaceDefs[i]);
						bHasChanged = true;
					}
				}
			}
		}		
		if(SPDefHandler != null)
		{
			int nCount = SPDefHandler.getElementCount();
			if (nCount != 0) 
			{    	
				for(int i = 0; i < nCount; i++)
				{
					if(theSPDefs[i].hasChanged())
					{
						changedItems.addStepProcessorInfoDefinition(theSPDefs[i]);
						bHasChanged = true;
					}
				}
			}
		}
		if(DeletedSPDefHandler != null)
		{
			int nCount = DeletedSPDefHandler.getElementCount();
			if (nCount != 0) 
			{    	
				// A pending deletion counts as a change even when no definition changed.
				bHasChanged = true;
			}
		}		
		// The change test uses the entry of that name in theLDefs, found through
		// getDefaultLogDefinition, but the stored defaultLogDef is what gets sent;
		// getDefaultLogDefinition also throws when the default log's name is no longer among the
		// logs.
		VWLogDefinition theLDef = getDefaultLogDefinition();
		if(theLDef != null)
		{
			if(theLDef.hasChanged())
			{
				changedItems.setTheChangedDefaultLogDef(defaultLogDef);
				bHasChanged = true;
			}
		}
		return changedItems;
    }
    
    /**
     * getChangedItems is called only for its side effect of raising bHasChanged from child
     * changes; its result is discarded.
     */
    public boolean hasChanged() throws VWException
    {
    	getChangedItems();
    	return bHasChanged;
    }

    /**
     * Queue names must be unique, and the check runs before construction, so a duplicate fails
     * without touching the list; createQueueDefinition("Inbox", 2) on a new local configuration
     * throws because the constructor already added Inbox.
     */
    public VWQueueDefinition createQueueDefinition(String theName, int theQueueType) throws VWException
    {	
		VWQueueDefinition[] theElements = (VWQueueDefinition[])QDefHandler.getElements(theQDefs);
		int theIndex = QDefHandler.getIndexFromStringFieldValue(theElements, "name", theName);
		if(theIndex != -1)
		{
    		throw new VWException("vw.api.VWSystemConfigurationQueueExists",
    		"The queue name already exists.");
		} //End of outer-most if block
		// constructDefaultQueueDef validates the name and the type and may throw, in which case
		// nothing is appended and the flag stays as it was.
		VWQueueDefinition theQDef = constructDefaultQueueDef(theName, theQueueType);
		theQDefs = (VWQueueDefinition[]) QDefHandler.addElementToArray(theQDefs, theQDef);
		bHasChanged = true;
		return theQDef;
	}

    public void deleteQueueDefinition(String theName) throws VWException
    {
    	// Deletes only queues never transferred: the lookup is by exact, case-sensitive name, a
    	// queue whose server ID is not -1 is refused, and a name that matches nothing throws.
    	if ((theName == null) || theName.trim().length() == 0)
			throw new VWException("vw.api.VWSystemConfigurationDeleteQueueNameNull",
			"Can not delete the queue definition with null or empty name.");
    	for(int i = 0; i < QDefHandler.getElementCount(); i++)
    	{
			if(theQDefs[i].getName().equals(theName))
			{
				if (theQDefs[i].getServerId() != -1)
					throw new VWException("vw.api.VWSystemConfigurationDeleteQueueDef",
					"Transferred queue definitions cannot be deleted only modified.");	
				
    			// Delete all its workbaskets
    			VWWorkBasketDefinition[] wbDefs = theQDefs[i].getWorkBasketDefinitions();
    			// The queue's workbasket definitions are removed one by one by authored name
    			// before the queue itself leaves the list.
    			if (wbDefs != null)
    				for (int j = 0; j < wbDefs.length; j++) {
    					theQDefs[i].deleteWorkBasketDefinition(wbDefs[j].getAuthoredName());
    				}
				QDefHandler.deleteElementFromArray(theQDefs, i);
				return;
			} //End of inner-most if block
    	} //End of for loop
		throw new VWException("vw.api.VWSystemConfigurationInvalidQueueDef",
		"Invalid queue definition object. Deletion failed.");
	}

	/**
	 * Builds, but does not register, a queue carrying the mandatory fields (server templates, or
	 * F_EnqueueTime and F_CreateTime when none are loaded), three shared system fields and the
	 * mandatory index templates. Every created field and the queue are marked changed so a commit
	 * includes them.
	 */
	protected VWQueueDefinition constructDefaultQueueDef(String theName, int theQueueType) throws VWException
	{
		if(!VWFieldType.isValidName(theName))
			throw new VWException("vw.api.VWSystemConfigurationIllFormedQueueName",
			"Syntax error in Queue name.");

		// 1 and 2 are the process and user centric queue types
		if (theQueueType != 1 &&
			theQueueType != 2)
			throw new VWException("vw.api.VWSystemConfigurationInvalidQueueType",
			"Invalid queue type, Queue type must be QUEUE_TYPE_PROCESS or QUEUE_TYPE_USER_CENTRIC.");

		VWQueueDefinition theQDef = new VWQueueDefinition(theName, theQueueType);
		theQDef.setSystemConfiguration(this);	
		
		if(mandatoryQExpFields != null) {
			theQDef.createFieldDefinitions(mandatoryQExpFields);
		} else { //make our own
			VWExposedFieldDefinition theNewField;  //Key must exist for all queues
			theNewField = theQDef.createFieldDefinition("F_EnqueueTime", 16, 0);
			theNewField.setMandatorySystemField(true);
			theNewField.setHasChanged(true);
	
			theNewField = theQDef.createFieldDefinition("F_CreateTime", 16, 0);
			theNewField.setMandatorySystemField(true);
			theNewField.setHasChanged(true);
		}
		
		VWExposedFieldDefinition theNewField;  //These guys will be shared by all
		theNewField = theQDef.createFieldDefinition("F_Overdue", 1, 0);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theQDef.createFieldDefinition("F_Subject", 2, 80);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theQDef.createFieldDefinition("F_TimeOut", 16, 0);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		// Each shared index template is pointed at this queue before being added, so the templates
		// end up referencing the most recently built queue.
		if (mandatoryQIndexes != null) {
			for (int i = 0;i < mandatoryQIndexes.length; i++) {
				mandatoryQIndexes[i].setTableDefinition(theQDef);
			}
			theQDef.createIndexDefinitions(mandatoryQIndexes);
		}
		
		theQDef.setHasChanged(true);
		return theQDef;
	}

    /**
     * Replaces the queue with the same name at its position and marks the configuration changed;
     * the argument must be non-null because its name is read before any check.
     */
    public void updateQueueDefinition(VWQueueDefinition theQueueDefinition) throws VWException
    {
		int theIndex = QDefHandler.getIndexFromStringFieldValue(theQDefs, "name", theQueueDefinition.getName());
		if (theIndex == -1)
		{
    		throw new VWException("vw.api.VWSystemConfigurationQueueDoesNotExist",
   			"The queue definition does not exist.");
		} //End of outer-most if block
		
		QDefHandler.replaceElementInArray(theQDefs, theQueueDefinition, theIndex);
		bHasChanged = true; 
	}

	/**
	 * Used by the name lookup below and by getExposedFields.
	 */
	public VWQueueDefinition[] getQueueDefinitions() throws VWException
	{
		return (VWQueueDefinition[])QDefHandler.getElements(theQDefs);
	}

    /**
     * Linear search by exact name returning the first match, or null when the name is absent or
     * there are no queues; unlike deleteQueueDefinition it never throws for a missing name.
     */
    public VWQueueDefinition getQueueDefinition(String name) throws VWException
    {
    	VWQueueDefinition[] qdefs = getQueueDefinitions();
    	
    	if (qdefs != null)
    	{
    		for (int i = 0; i < qdefs.length; i++)
    		{
    			if (qdefs[i].getName().equals(name))
    			{
    				return qdefs[i];
    			} //End of inner-most if block
    		} //End of for loop
    	} //End of outer-most if block
    	return null;
    }

	/**
	 * Returns the entry of theLDefs whose name matches the stored default, not the stored object,
	 * so a log replaced through updateLogDefinition is what callers see. Null means no default is
	 * set; a default whose name is missing from the list throws.
	 */
	public VWLogDefinition getDefaultLogDefinition() throws VWException
	{
		if (defaultLogDef == null)
			return null;
		
		String theName = defaultLogDef.getName();
		
    	int theIndex = LDefHandler.getIndexFromStringFieldValue(theLDefs, "name", theName);
		if(theIndex == -1)
		{
			throw new VWException("vw.api.VWSystemConfigurationDefaultLogNotFound",
			"Unable to find the default log.");
		} //End of outer-most if block
		return theLDefs[theIndex];
	}

	/**
	 * Private, so only fetchSystemConfig chooses the default log.
	 */
	private void setDefaultLogDefinition(VWLogDefinition theLogDefinition)
	{
		defaultLogDef = theLogDefinition;
	}

	/**
	 * Same pattern as createQueueDefinition: unique-name check, construction with validation,
	 * append and dirty flag; the duplicate message carries the rejected name.
	 */
	public VWLogDefinition createLogDefinition(String theName) throws VWException
	{
		VWLogDefinition[] theElements = (VWLogDefinition[])LDefHandler.getElements(theLDefs);
		int theIndex = LDefHandler.getIndexFromStringFieldValue(theElements, "name", theName);
		if(theIndex != -1)
		{
    		throw new VWException("vw.api.VWSystemConfigurationLogExists",
    		"The log name \"{0}\" already exists.", theName);
		} //End of outer-most if block
		VWLogDefinition theLDef = constructDefaultLogDef(theName);
		theLDefs = (VWLogDefinition[]) LDefHandler.addElementToArray(theLDefs, theLDef);
		bHasChanged = true;
		return theLDef;
	}

    /**
     * Mirrors deleteQueueDefinition: exact-name match, refusal once the log has a server ID other
     * than -1, and an exception when no log matches.
     */
    public void deleteLogDefinition(String theName) throws VWException
    {

    	if ((theName == null) || theName.trim().length() == 0)
			throw new VWException("vw.api.VWSystemConfigurationDeleteLogNameNull",
			"Can not delete the event log definition with null or empty name.");

   		//Find the event log def and delete it
    	for(int i = 0; i < LDefHandler.getElementCount(); i++)
    	{
			if(theLDefs[i].getName().equals(theName))
			{
				if (theLDefs[i].getServerId() != -1)
					throw new VWException("vw.api.VWSystemConfigurationDeleteLogDef",
					"Transferred event log definitions cannot be deleted only modified.");	
				
				LDefHandler.deleteElementFromArray(theLDefs, i);
				return;
			} //End of inner-most if block
    	} //End of for loop
		throw new VWException("vw.api.VWSystemConfigurationInvalidLogDef",
		"Invalid event log definition object. Deletion failed.");
	}

	/**
	 * Builds an unregistered log: mandatory fields from the templates, or F_TimeStamp and
	 * F_SeqNumber when none are loaded, then eleven further system fields, the mandatory index
	 * templates and an F_WorkFlowNumber index.
	 */
	protected VWLogDefinition constructDefaultLogDef(String theName) throws VWException
	{
		if(!VWFieldType.isValidName(theName))
			throw new VWException("vw.api.VWSystemConfigurationIllFormedLogName",
			"Syntax error in Log name.");

		VWLogDefinition theLDef = new VWLogDefinition(theName);
		VWExposedFieldDefinition theNewField;  //Key must exist for all log entries
		VWIndexDefinition theNewIndex;
		if (mandatoryLExpFields != null) {
			theLDef.createFieldDefinitions(mandatoryLExpFields);
		} else { //make our own
			theNewField = theLDef.createFieldDefinition("F_TimeStamp", 16, 0);
			theNewField.setMandatorySystemField(true);
			theNewField.setHasChanged(true);
	
			theNewField = theLDef.createFieldDefinition("F_SeqNumber", 1, 0);
			theNewField.setMandatorySystemField(true);
			theNewField.setHasChanged(true);
		}
		
		theNewField = theLDef.createFieldDefinition("F_Originator", 1, 0);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theLDef.createFieldDefinition("F_Subject", 2, 80);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theLDef.createFieldDefinition("F_Comment", 2, 80);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theLDef.createFieldDefinition("F_Response", 2, 31);
		theNewField.setHasChanged(true);
		theNewField.setSystemField(true);

		theNewField = theLDef.createFieldDefinition("F_WorkFlowNumber", 2, 16);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theLDef.createFieldDefinition("F_StepStatus", 1, 0);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theLDef.createFieldDefinition("F_TrackerStatus", 1, 0);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theLDef.createFieldDefinition("F_UniqueId", 8, 0);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theLDef.createFieldDefinition("F_StartTime", 16, 0);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theLDef.createFieldDefinition("F_EnqueueTime", 16, 0);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theLDef.createFieldDefinition("F_WFDeadline", 1, 0);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		// Unlike the queue and roster builders, this one adds the log index templates without
		// first pointing them at the new log.
		if (mandatoryLIndexes != null)
			theLDef.createIndexDefinitions(mandatoryLIndexes);
		// The F_WorkFlowNumber index is tied to this log and marked changed, as is the log, so
		// both are transferred on commit.
		String[] theFieldNames = { "F_WorkFlowNumber" };
		theNewIndex = theLDef.createIndexDefinition("F_WorkFlowNumber", theFieldNames, true);
		theNewIndex.setSystemIndex(true);
		theNewIndex.setTableDefinition(theLDef);
		theNewIndex.setHasChanged(true);	
		theLDef.setHasChanged(true);
		return theLDef;
	}

    /**
     * Replaces the log with the same name at its position; the argument must be non-null since its
     * name is read before any check.
     */
    public void updateLogDefinition(VWLogDefinition theLogDefinition) throws VWException
    {
		int theIndex = LDefHandler.getIndexFromStringFieldValue(theLDefs, "name", theLogDefinition.getName());
		if (theIndex == -1)
		{
    		throw new VWException("vw.api.VWSystemConfigurationLogDoesNotExist",
   			"The log definition does not exist.");
		} //End of outer-most if block

		LDefHandler.replaceElementInArray(theLDefs, theLogDefinition, theIndex);
		bHasChanged = true;
	}

	public VWLogDefinition[] getLogDefinitions() throws VWException
	{
		return (VWLogDefinition[])LDefHandler.getElements(theLDefs);
	}

    public VWLogDefinition getLogDefinition(String name) throws VWException
    {
    	VWLogDefinition[] ldefs = getLogDefinitions();
    	
    	if (ldefs != null)
    	{
    		for (int i = 0; i < ldefs.length; i++)
    		{
    			if (ldefs[i].getName().equals(name))
    			{
    				return ldefs[i];
    			} //End of inner-most if block
    		} //End of for loop
    	} //End of outer-most if block
    	return null;
    }

    /**
     * Same unique-name rule as for queues and logs, applied to rosters.
     */
    public VWRosterDefinition createRosterDefinition(String theName) throws VWException
	{
		VWRosterDefinition[] theElements = (VWRosterDefinition[])RDefHandler.getElements(theRDefs);
		int theIndex = RDefHandler.getIndexFromStringFieldValue(theElements, "name", theName);
		if(theIndex != -1)
		{
    		throw new VWException("vw.api.VWSystemConfigurationRosterExists",
    		"The roster name already exists.");
		} //End of outer-most if block
		VWRosterDefinition theRDef = constructDefaultRosterDef(theName);
		theRDefs = (VWRosterDefinition[]) RDefHandler.addElementToArray(theRDefs, theRDef);
		bHasChanged = true;
		return theRDef;
	}

    /**
     * Rosters follow the same deletion rules: exact name, server ID still -1, and an exception
     * when nothing matches.
     */
    public void deleteRosterDefinition(String theName) throws VWException
    {
    	if ((theName == null) || theName.trim().length() == 0)
			throw new VWException("vw.api.VWSystemConfigurationDeleteRosterNameNull",
			"Can not delete the roster definition with null or empty name.");

    	for(int i = 0; i < RDefHandler.getElementCount(); i++)
    	{
			if(theRDefs[i].getName().equals(theName))
			{
				if (theRDefs[i].getServerId() != -1)
					throw new VWException("vw.api.VWSystemConfigurationDeleteRosterDef",
					"Transferred roster definitions cannot be deleted only modified.");	

				RDefHandler.deleteElementFromArray(theRDefs, i);
				return;
			} //End of inner-most if block
    	} //End of for loop
		throw new VWException("vw.api.VWSystemConfigurationInvalidRosterDef",
		"Invalid roster definition object. Deletion failed.");
	}

	/**
	 * Builds an unregistered roster: F_WobNum and F_Tag unless templates are loaded, five system
	 * fields, the roster index templates pointed at this roster, and an F_WorkFlowNumber index.
	 */
	protected VWRosterDefinition constructDefaultRosterDef(String theName) throws VWException
	{
		if(!VWFieldType.isValidName(theName))
			throw new VWException("vw.api.VWSystemConfigurationIllFormedRosterName",
			"Syntax error in Roster name.");

		VWRosterDefinition theRDef = new VWRosterDefinition(theName);
		VWExposedFieldDefinition theNewField;  //Key must exist for all rosters
		if(mandatoryRExpFields != null) {
			theRDef.createFieldDefinitions(mandatoryRExpFields);
		} else { //make our own
			theNewField = theRDef.createFieldDefinition("F_WobNum", 2, 0);
			theNewField.setMandatorySystemField(true);
			theNewField.setHasChanged(true);
	
			theNewField = theRDef.createFieldDefinition("F_Tag", 2, 64);
			theNewField.setMandatorySystemField(true);
			theNewField.setHasChanged(true);
		}
		
		theNewField = theRDef.createFieldDefinition("F_Originator", 1, 0);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theRDef.createFieldDefinition("F_Subject", 2, 80);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theRDef.createFieldDefinition("F_StartTime", 16, 0);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theRDef.createFieldDefinition("F_TrackerStatus", 1, 0);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);

		theNewField = theRDef.createFieldDefinition("F_WorkFlowNumber", 2, 16);
		theNewField.setSystemField(true);
		theNewField.setHasChanged(true);
		if (mandatoryRIndexes != null) {
			for (int i = 0; i < mandatoryRIndexes.length; i++) {
				mandatoryRIndexes[i].setTableDefinition(theRDef);
			}
			theRDef.createIndexDefinitions(mandatoryRIndexes);
		}
		//Create an index on WorkflowNumber
		String[] theFieldNames = { "F_WorkFlowNumber" };
		VWIndexDefinition theNewIndex = theRDef.createIndexDefinition("F_WorkFlowNumber", theFieldNames, true);
		theNewIndex.setSystemIndex(true);
		// Unlike the log builder, this F_WorkFlowNumber index is marked unchanged while the roster
		// itself is marked changed.
		theNewIndex.setHasChanged(false);	
		
		theRDef.setHasChanged(true);
		return theRDef;
	}

    /**
     * Replaces the roster with the same name at its position; a name not in the list throws.
     */
    public void updateRosterDefinition(VWRosterDefinition theRosterDefinition) throws VWException
    {
		int theIndex = RDefHandler.getIndexFromStringFieldValue(theRDefs, "name", theRosterDefinition.getName());
		if (theIndex == -1)
		{
    		throw new VWException("vw.api.VWSystemConfigurationRosterDoesNotExist",
   			"The roster definition does not exist.");
		} //End of outer-most if block
		RDefHandler.replaceElementInArray(theRDefs, theRosterDefinition, theIndex);
		bHasChanged = true;
	}

	public VWRosterDefinition[] getRosterDefinitions() throws VWException
	{
		return (VWRosterDefinition[])RDefHandler.getElements(theRDefs);
	}

    public VWRosterDefinition getRosterDefinition(String name) throws VWException
    {
    	VWRosterDefinition[] rdefs = getRosterDefinitions();
    	
    	if (rdefs != null)
    	{
    		for (int i = 0; i < rdefs.length; i++)
    		{
    			if (rdefs[i].getName().equals(name))
    			{
    				return rdefs[i];
    			} //End of inner-most if block
    		} //End of for loop
    	} //End of outer-most if block
    	return null;
    }
    
    /**
     * Step processors have no name or duplicate check, so each call appends a new definition,
     * marked changed, that takes its web application IDs from the session when one is held.
     */
    public VWStepProcessorInfoDefinition createStepProcessorInfoDefinition() throws VWException
	{
		VWStepProcessorInfoDefinition aSPDef = new VWStepProcessorInfoDefinition();
		aSPDef.setHasChanged(true);
		if (serviceSession != null) {
    		aSPDef.setDefaultWebAppId(serviceSession.getDefaultWebApplication());
    		aSPDef.setIsolatedRegionWebAppId(serviceSession.getIsolatedRegionWebApp());
		}
		theSPDefs = (VWStepProcessorInfoDefinition[]) SPDefHandler.addElementToArray(theSPDefs, aSPDef);
		bHasChanged = true;
		return aSPDef;
	}
    
    public void deleteStepProcessorInfoDefinition(VWStepProcessorInfoDefinition theSPDef) throws VWException
    {
    	for (int i = 0; i < SPDefHandler.getElementCount(); i++) {
			// Matching uses equals on the passed object rather than a name, and only a definition
			// whose ID is still -1 can be removed.
			if(theSPDefs[i].equals(theSPDef)) {
				if (theSPDefs[i].getId() != -1)
					throw new VWException("vw.api.VWSystemConfigurationDeleteStepProcessorDef",
					"Transferred step processor definitions cannot be deleted only modified.");	
				
				SPDefHandler.deleteElementFromArray(theSPDefs, i);
				return;
			} //End of inner-most if block
    	} //End of for loop
		throw new VWException("vw.api.VWSystemConfigurationInvalidStepProcessorDef",
		"Invalid step processor definition object. Deletion failed.");
    }
	
	public VWStepProcessorInfoDefinition[] getStepProcessorInfoDefinitions() throws VWException
	{
		return (VWStepProcessorInfoDefinition[])SPDefHandler.getElements(theSPDefs);
	}

    /**
     * Looks up by exact getName match and returns null when no step processor matches.
     */
    public VWStepProcessorInfoDefinition getStepProcessorInfoDefinition(String name) throws VWException
    {
    	VWStepProcessorInfoDefinition[] spdefs = getStepProcessorInfoDefinitions();
    	
    	if (spdefs != null)
    	{
    		for (int i = 0; i < spdefs.length; i++)
    		{
    			if (spdefs[i].getName().equals(name))
    			{
    				return spdefs[i];
    			} //End of inner-most if block
    		} //End of for loop
    	} //End of outer-most if block
    	return null;
    }
    
    /**
     * Rejects null or blank names, then enforces uniqueness through the field name m_name rather
     * than the name used for the other kinds. The new definition gets ID 0, the current session
     * (null for a local instance) and a changed mark.
     */
    public VWApplicationSpaceDefinition createApplicationSpaceDefinition(String name) throws VWException
	{
		if ((name == null) || name.trim().length() == 0)
			throw new VWException("vw.api.VWSystemConfigurationCreateAppSpaceNameNull",
			"Can not create an application space definition with a null or empty name.");

		VWApplicationSpaceDefinition[] theElements = (VWApplicationSpaceDefinition[])ApplicationSpaceDefHandler.getElements(theApplicationSpaceDefs);
		int theIndex = ApplicationSpaceDefHandler.getIndexFromStringFieldValue(theElements, "m_name", name);
		if(theIndex != -1)
		{
    		throw new VWException("vw.api.VWSystemConfigurationApplicationSpaceDefExists",
    		"The application space definition name already exists."); 
		} //End of outer-most if block
		VWApplicationSpaceDefinition aApplicationSpaceDef = new VWApplicationSpaceDefinition(0, name, null);
		aApplicationSpaceDef.setSession(serviceSession);
		aApplicationSpaceDef.setHasChanged(true);
		theApplicationSpaceDefs = (VWApplicationSpaceDefinition[]) ApplicationSpaceDefHandler.addElementToArray(theApplicationSpaceDefs, aApplicationSpaceDef);
		bHasChanged = true;
		return aApplicationSpaceDef;
	}
    
    /**
     * An application space is removable only while getObjId is -1; matching is by exact name, and
     * no match throws.
     */
    public void deleteApplicationSpaceDefinition(String theName) throws VWException
    {
    	if ((theName == null) || theName.trim().length() == 0)
			throw new VWException("vw.api.VWSystemConfigurationDeleteAppSpaceNameNull",
			"Can not delete the application space definition with null or empty name.");

    	for(int i = 0; i < ApplicationSpaceDefHandler.getElementCount(); i++)
    	{
			if(theApplicationSpaceDefs[i].getName().equals(theName))
			{
				if (theApplicationSpaceDefs[i].getObjId() != -1)
					throw new VWException("vw.api.VWSystemConfigurationDeleteApplicationSpaceDef",
					"Transferred application space definitions cannot be deleted only modified.");	

				ApplicationSpaceDefHandler.deleteElementFromArray(theApplicationSpaceDefs, i);
				return;
			} //End of inner-most if block
    	} //End of for loop
		throw new VWException("vw.api.VWSystemConfigurationInvalidApplicationSpaceDef",
		"Invalid application space definition object. Deletion failed.");
	}
    
    /**
     * Unlike the other update methods, this one rejects a null argument with its own exception
     * before the name lookup.
     */
    public void updateApplicationSpaceDefinition(VWApplicationSpaceDefinition theApplicationSpaceDef) throws VWException
    {
    	if (theApplicationSpaceDef == null)
    	{
    		throw new VWException("vw.api.VWSystemConfigurationApplicationSpaceDefNull",
    				"Can not update a null application space definition.");

    	} //End of outer-most if block

    	int theIndex = ApplicationSpaceDefHandler.getIndexFromStringFieldValue(theApplicationSpaceDefs, "m_name", theApplicationSpaceDef.getName());
		if (theIndex == -1)
		{
    		throw new VWException("vw.api.VWSystemConfigurationApplicationSpaceDefDoesNotExist",
   			"The application space definition does not exist.");
		} //End of outer-most if block
		
		ApplicationSpaceDefHandler.replaceElementInArray(theApplicationSpaceDefs, theApplicationSpaceDef, theIndex);
		bHasChanged = true; 
	}

    public VWApplicationSpaceDefinition[] getApplicationSpaceDefinitions() throws VWException
	{
		return (VWApplicationSpaceDefinition[])ApplicationSpaceDefHandler.getElements(theApplicationSpaceDefs);
	}

    /**
     * Unlike the other name getters, this one throws for a null or blank name instead of returning
     * null.
     */
    public VWApplicationSpaceDefinition getApplicationSpaceDefinition(String name) throws VWException
    {
		if ((name == null) || name.trim().length() == 0)
			throw new VWException("vw.api.VWSystemConfigurationGetAppSpaceNameNull",
			"Can not get the application space definition with null or empty name.");

		VWApplicationSpaceDefinition[] appSpaceDefs = getApplicationSpaceDefinitions();
    	
    	if (appSpaceDefs != null)
    	{
    		for (int i = 0; i < appSpaceDefs.length; i++)
    		{
    			if (appSpaceDefs[i].getName().equals(name))
    			{
    				return appSpaceDefs[i];
    			} //End of inner-most if block
    		} //End of for loop
    	} //End of outer-most if block
    	return null;
    }
    

    /**
     * True when any bit of the argument is on, so passing a mask such as LOG_ALL asks whether any
     * option is on at all.
     */
    public boolean getLoggingState(int theLoggingOption)
	{
		return (theLoggingOptions & theLoggingOption) != 0;
	}

	/**
	 * Masked with LOG_ALL; with every option on this is 0xC05117F0, which reads as -1068427280 as
	 * an int.
	 */
	public int getLoggingState()
	{
		return (theLoggingOptions & LOG_ALL);	
	}

	/**
	 * Switches the given bits on or off, marks the configuration changed and returns the new mask.
	 * An argument that masks to zero resets the whole set: turnOn true gives LOG_NONE and turnOn
	 * false gives LOG_ALL. An argument made only of unknown bits, such as 0x1, lands in that case
	 * too.
	 */
	public int setLoggingState(int newLoggingOptions, boolean turnOn) throws VWException
	{
	
		newLoggingOptions = (newLoggingOptions & LOG_ALL); //Filter out unknown bits
		if(newLoggingOptions == LOG_NONE)
		{
			if(turnOn)
				theLoggingOptions = LOG_NONE;
			else
				theLoggingOptions = LOG_ALL;
		} //End of outer-most if block
		else
		{
			// Otherwise bits are ORed in or cleared: starting from 0x100, (0x200, true) gives
			// 0x300, and then (0x100, false) gives 0x200.
			if(turnOn)
				theLoggingOptions |= newLoggingOptions;
			else
				theLoggingOptions &= ~newLoggingOptions;
		} //End of outer-most else
		bHasChanged = true;
		return theLoggingOptions;
	}

	public int getMaxDBOperations()
	{
	   return maxDBOperations;
	}

	/**
	 * Any int is accepted; a value of zero or less is kept but left out of toXML output.
	 */
	public void setMaxDBOperations(int theMaxOperations)
	{
			bHasChanged = true;
    	maxDBOperations = theMaxOperations;
	}

	public int getMaxInstructions()
	{
	   return maxInstructions;
	}

	public void setMaxInstructions(int theMaxInstructions)
	{
			bHasChanged = true;
			maxInstructions =  theMaxInstructions;
	}

// Always reports a single server ID of 0
	public Integer[] getServerIDs()
	{
		// A new array each call, always holding the single ID 0, which commit sends as the server
		// list.
		Integer [] serverIDs = {Integer.valueOf(0)};
		return serverIDs;
	}

	public boolean getStatisticsCollection()
	{
		return bStatisticsCollectionOn;
	}

	public void setStatisticsCollection(boolean turnOn)
	{
			bHasChanged = true;
			bStatisticsCollectionOn = turnOn;
	}

	public boolean getTrackAttachmentReferences()
	{
		return bTrackAttachmentReferences;
	}

	public void setTrackAttachmentReferences(boolean turnOn)
	{
		bHasChanged = true;
		bTrackAttachmentReferences = turnOn;
	}

    // Only single log options, LOG_NONE and LOG_ALL have a localized name
	public static String getLocalizedString(int theLogType) throws VWException
	{
		// Maps one of the fifteen accepted values to its position in LocalizedStrings, whose order
		// must stay in step with these offsets; combined masks other than LOG_ALL, such as 0x300,
		// throw.
		int offSet = 0;
		switch(theLogType)
		{
			case LOG_NONE:
				offSet = 0;
				break;
			case LOG_ALL:
				offSet = 1;
				break;
			case LOG_WOBJ_CREATION:
				offSet = 2;
				break;
			case LOG_WOBJ_TERMINATION:
				offSet = 3;
				break;
			case LOG_WOBJ_EXCEPTION:
				offSet = 4;
				break;
			case LOG_WOBJ_ADMINISTRATION:
				offSet = 5;
				break;
			case LOG_WOBJ_TRACE_INSTRUCTIONS:
				offSet = 6;
				break;
			case LOG_BEGIN_SERVICE_OPERATION:
				offSet = 7;
				break;
			case LOG_END_SERVICE_OPERATION:
				offSet = 8;
				break;
			case LOG_USER_DEFINED_1:
				offSet = 9;
				break;
			case LOG_USER_DEFINED_2:
				offSet = 10;
				break;
			case LOG_SYSTEM_MESSAGES:
				offSet = 11;
				break;
			case LOG_MILESTONES:
				offSet = 12;
				break;
			case LOG_WOBJ_EMPTY_STEP:
				offSet = 13;
				break;
			case LOG_WOBJ_RULES:
				offSet = 14;
				break;								
			default:
				throw new VWException("vw.api.VWSystemConfigurationBadLogType",
				"The log type is invalid: {0}", String.valueOf(theLogType)); 
		}
		// The strings were built once when the class was initialized, so every call returns that
		// same text.
		return LocalizedStrings[offSet];
	}
    
    /* 
     * Collects the exposed fields of all queue, roster and log
     * definitions into one array.
     */
    public VWExposedFieldDefinition[] getExposedFields() throws VWException
    {
		// Gathers the fields of every queue, then every roster, then every log, in list order and
		// without removing duplicates; two queues of five fields and one log of fifteen give
		// twenty-five entries.
		VWQueueDefinition[] queueDefs = getQueueDefinitions();
		VWRosterDefinition[] rosterDefs = getRosterDefinitions();
		VWLogDefinition[] logDefs = getLogDefinitions();

		VWExposedFieldDefinition[] qExposedFields = null;		
		VWExposedFieldDefinition[] rExposedFields = null;		
		VWExposedFieldDefinition[] lExposedFields = null;
		
		Vector<VWExposedFieldDefinition> vExposedFields = new Vector<VWExposedFieldDefinition>();
		
		for (int i=0; i<queueDefs.length; i++)
		{
			qExposedFields = queueDefs[i].getFields();
			for (int j=0; j<qExposedFields.length; j++)
			{
				vExposedFields.addElement(qExposedFields[j]);
			}
		}
		
		for (int i=0; i<rosterDefs.length; i++)
		{
			rExposedFields = rosterDefs[i].getFields();
			for (int j=0; j<rExposedFields.length; j++)
			{
				vExposedFields.addElement(rExposedFields[j]);
			}
		}
		
		for (int i=0; i<logDefs.length; i++)
		{
			lExposedFields = logDefs[i].getFields();
			for (int j=0; j<lExposedFields.length; j++)
			{
				vExposedFields.addElement(lExposedFields[j]);
			}
		}
		VWExposedFieldDefinition[] exposedFields = new VWExposedFieldDefinition[vExposedFields.size()];
        vExposedFields.copyInto(exposedFields);
        
		return exposedFields;
    }		    

    /**
     * Wraps the current attribute table, which may be null, in a new VWAttributeInfo on each call.
     */
    public VWAttributeInfo getAttributeInfo() throws VWException{
    	return new VWAttributeInfo(attributes);
    };

	/**
	 * Replaces the attribute table but keeps the object store ID: the ID is read before the swap
	 * and written back afterwards, so a table lacking F_ObjectStoreId still ends up with the old
	 * ID. It goes into the argument's own hashtable, which becomes this table. A null argument
	 * drops the table, ID included.
	 */
	public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
	{
		bHasChanged = true;
    
		if(theAttributeInfo != null)
		{	VWGuid osID = getObjectStoreId();
			attributes = theAttributeInfo.attributes;
	    	if(osID != null)
	    		setObjectStoreId(osID);
		}
	    else
	    	attributes = null;
	}

	/**
	 * Returns the live table, so a caller that modifies it changes this configuration directly
	 * without raising bHasChanged.
	 */
	protected Hashtable getAttributes() throws VWException
	{
	    return attributes;
	}

	/**
	 * Unlike setAttributeInfo, this neither keeps the object store ID nor marks the configuration
	 * changed.
	 */
	protected void setAttributes(Hashtable theAttributes) throws VWException
	{
		attributes = theAttributes;
	}

	protected String[] getAttributeNames() throws VWException
	{
	    return (VWAttributeInfo.getAttributeNames(attributes));
	}

    
    /**
     * Gives the session's isolated region number, or -1 for a configuration without a session.
     */
    public String toString()
	{
		if (serviceSession != null)
			return String.valueOf(serviceSession.isolatedRegion);
		else
			return String.valueOf(-1);
	}
    
	/**
	 * Public form, writing with no base indentation.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		toXML(theBuffer, null);
	}

	/**
	 * Writes a SystemConfiguration element. When selected, the opening tag carries the limits,
	 * logging mask and two flags as attributes, and the step processor list and attribute info
	 * follow the other lists. Otherwise only the bare tag and the log, queue, roster and
	 * application space lists are written, each child one tab below its list tag.
	 */
	protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
	{
		
		if (theBuffer == null)
            throw new VWException("vw.api.VWSystemConfigurationNullBuffer",
            "buffer parameter cannot be null.");
        if (baseIndent == null)
        	baseIndent = "";

        final String INDENT_0 = baseIndent;
        final String INDENT_1 = INDENT_0 + "\t";
        final String INDENT_2 = INDENT_1 + "\t";

        if (isSelectedForExport )
        {
            theBuffer.append(INDENT_0 + '<' + "SystemConfiguration" +"\n");

            // Limits of zero or less and a LOG_NONE mask are left out of the attributes.
            if (maxDBOperations > 0)
            	theBuffer.append(INDENT_1 + "MaxDBOperations"
            		+ "=\"" + maxDBOperations +"\"\n");
            if (maxInstructions > 0)
            	theBuffer.append(INDENT_1 + "MaxInstructions"
            			+ "=\"" + maxInstructions +"\"\n");
            if (theLoggingOptions != VWSystemConfiguration.LOG_NONE)
            	theBuffer.append(INDENT_1 + "LoggingState"
            			+ "=\"" + getLoggingState() +"\"\n");

        	theBuffer.append(INDENT_1 + "StatisticsCollection"
            		+ "=\"" + bStatisticsCollectionOn +"\"\n");
        	// This attribute closes the opening tag with ">", so any attribute added later must
        	// come before it; it carries bTrackAttachmentReferences under the name
        	// TrackingAttachment.
        	theBuffer.append(INDENT_1 + "TrackingAttachment"
            		+ "=\"" + bTrackAttachmentReferences +"\">\n");

        }
        else //just export the basics
        {
            theBuffer.append(INDENT_0 + '<' + "SystemConfiguration" + ">\n");
        }    		
      	//Export the Logs
        theBuffer.append(INDENT_1 + '<' + "ArrayOfLogDefinition" +">\n");
	   	// Every log is passed to its own toXML whatever its selection; what each child writes is
	   	// decided there.
	   	if(LDefHandler != null)
		{
			int nCount = LDefHandler.getElementCount();
			if (nCount != 0) 
			{    
				for(int i = 0; i < nCount; i++)
				{
					theLDefs[i].toXML(theBuffer, INDENT_2);
				}
			}
		}	   	
	   	theBuffer.append(INDENT_1 + "</"+ "ArrayOfLogDefinition" +">\n");

	   	//Export the Queues
        theBuffer.append(INDENT_1 + '<' + "ArrayOfQueueDefinition" +">\n");
	   	if(QDefHandler != null)
		{
			int nCount = QDefHandler.getElementCount();
			if (nCount != 0) 
			{    
				for(int i = 0; i < nCount; i++)
				{
					theQDefs[i].toXML(theBuffer, INDENT_2);
				}
			}
		}
	   	theBuffer.append(INDENT_1 + "</"+ "ArrayOfQueueDefinition" +">\n");
	   	
	   	//Export the Rosters
        theBuffer.append(INDENT_1 + '<' + "ArrayOfRosterDefinition" +">\n");
		if(RDefHandler != null)
		{
			int nCount = RDefHandler.getElementCount();
			if (nCount != 0) 
			{    
				for(int i = 0; i < nCount; i++)
				{
					theRDefs[i].toXML(theBuffer, INDENT_2);
				}
			}
		}
	   	theBuffer.append(INDENT_1 + "</"+ "ArrayOfRosterDefinition" +">\n");	
	   	
	   	//Export the Application Spaces
     	theBuffer.append(INDENT_1 + '<' + "ArrayOfApplicationSpaceDefinition" +">\n");
		if(ApplicationSpaceDefHandler != null)
		{
			int nCount = ApplicationSpaceDefHandler.getElementCount();
			if (nCount != 0)
			{
				for(int i = 0; i < nCount; i++)
				{
					theApplicationSpaceDefs[i].toXML(theBuffer, INDENT_2);
				}
			}
		}
	   	theBuffer.append(INDENT_1 + "</"+ "ArrayOfApplicationSpaceDefinition" +">\n");	
	   	
	   	if (isSelectedForExport )
		{
	     	theBuffer.append(INDENT_1 + '<' + "ArrayOfStepProcessorInfoDefinition" +">\n");
			if(SPDefHandler != null)
			{
				int nCount = SPDefHandler.getElementCount();
				if (nCount != 0)
				{
					for(int i = 0; i < nCount; i++)
					{
						theSPDefs[i].toXML(theBuffer, INDENT_2);
					}
				}
			}
		   	theBuffer.append(INDENT_1 + "</"+ "ArrayOfStepProcessorInfoDefinition" +">\n");	
		   	
		   	// The attribute info, including any object store ID, comes last inside the element.
		   	VWAttributeInfo theAttributeInfo = getAttributeInfo();
		   	theAttributeInfo.toXML(theBuffer, INDENT_1);
		}	
		
        theBuffer.append(INDENT_0 + "</" + "SystemConfiguration" +">\n");        
	}

	/**
	 * Also pushes the same selection onto every step processor definition; setSelectionForExport
	 * relies on this running before it narrows the step processors to the changed ones.
	 */
	protected void setIsSelectedForExport(boolean selectIt)
	{
		isSelectedForExport = selectIt;
    	if(SPDefHandler != null){
    		int nCount = SPDefHandler.getElementCount();
    		if (nCount != 0) 
            {    	
    			for(int i = 0; i < nCount; i++)
			    {
    				theSPDefs[i].setIsSelectedForExport(selectIt);
			    }
            }
        }
	}
	
	protected boolean getIsSelectedForExport()
	{
		return isSelectedForExport;
	}
	
	/**
	 * Reads UTF-8 XML from the stream and passes it to the reader overload; any failure, including
	 * an exception from that overload, is rewrapped with its message and kept as the cause. The
	 * stream is not closed here.
	 */
	public StringBuffer importConfig(java.io.InputStream theStream) throws VWException
	{
		if (theStream == null) {
					
					throw new VWException("vw.api.VWSystemConfigurationNullInputStream",
					"The isolated region configuration could not be read. The input stream value is null. \nSpecify a valid input stream.");
					
				}
				
				try {
					
					java.io.InputStreamReader isr = new java.io.InputStreamReader(theStream, "UTF8");	
					java.io.BufferedReader in = new java.io.BufferedReader(isr);
					
					return importConfig(in);
					
				} catch (Exception ex) {
					
					VWException theException = new VWException("vw.api.VWSystemConfigurationXMLReadError_1", 
							"The isolated region configuration could not be read. The following XML could not be processed: {0}. \nEnsure that valid XML is specified.",
							ex.getLocalizedMessage()); 
					theException.setCause(ex);
					throw theException;

			}
	}
	
	/**
	 * Opens the file, delegates to the stream overload and closes the file in finally; on failure
	 * the catch also closes it before rethrowing, so close runs twice, with its errors ignored.
	 */
	public StringBuffer importConfig(String theFileName) throws VWException {

		java.io.InputStream istream = null;
		
		try {
				istream = new java.io.FileInputStream(theFileName);	
				return importConfig(istream);
				
			} catch (Exception ex) {
		
				if (istream != null) {
					try {
						istream.close();	
					} catch (Exception ignore) {}	
				}
				
			    // Include inner exception info
			    VWException theException = new VWException("vw.api.VWSystemConfigurationXMLReadFromFileError", 
						" Exception reading XML file: {0}.", 
						ex.getLocalizedMessage());
			    theException.setCause(ex);
			    throw theException;
		        
			}
			finally
			{
				if (istream != null) {
					try {
						istream.close();	
					} catch (Exception ignore) {}	
				}
			}
	}	
	
	/**
	 * Parses the XML into this configuration through VWXMLConfiguration with the current session
	 * and returns its parsing log. A SAX parse error is reported with a localized prefix, the line
	 * number, the system ID and the parser message.
	 */
	protected StringBuffer importConfig(java.io.BufferedReader in) throws VWException
	{
		StringBuffer parsingLog = null;
		
    	try
      	{
			parsingLog = VWXMLConfiguration.parseConfigurationXML(this, serviceSession, in);		
		}
		catch (org.xml.sax.SAXParseException err)
		{
			String parsingError = new VWString("vw.api.ParsingError", "** Parsing error").toString();
       		String line = new VWString("vw.api.Line", "line").toString();
       		String errString = parsingError + ", " + line + " " + err.getLineNumber() + ", uri " + err.getSystemId() + "\n" + "   " + err.getLocalizedMessage();
            VWException theException = new VWException("vw.api.VWSystemConfigurationXMLReadParse", 
            		"XML Parsing error {0}.",errString);
            theException.setCause(err);
            throw theException;
      	}
       	catch (Exception ex)
      	{
            VWException theException = new VWException("vw.api.VWSystemConfigurationXMLReadError_2",
            		"XML Reading error {0}",ex.getLocalizedMessage());
            theException.setCause(ex);
            throw theException;
      	}
		return parsingLog;
		
	}
	
	/**
	 * Writes only what has changed: setSelectionForExport marks this configuration and each
	 * changed child, then the export builds the XML, which is encoded as UTF-8 and flushed to the
	 * caller's stream, left open. The selection flags stay set after the call.
	 */
	public void exportConfigChanges(java.io.OutputStream theStream) throws VWException
	{
		
		if (theStream == null) {
			throw new VWException("vw.api.VWSystemConfigurationNullStream",
			"output stream parameter is null");
		}
		
		try{
				
			setSelectionForExport();
		
			StringBuffer configXML = new StringBuffer();
			// The export takes an array of IVWtoXML items; this configuration is its only element.
			IVWtoXML[] items = { this };
			VWXMLConfiguration.exportConfiguration(items, configXML);
						
			java.io.Writer out = new java.io.OutputStreamWriter(theStream, "UTF8");        	
			out.write(configXML.toString());
			out.flush();
				
		} catch (Exception ex) {
			throw new VWException("vw.api.VWSystemConfigurationXMLWriteError", 
					" Exception writing XML: {0}.", ex.getLocalizedMessage());
		}
	}
	
	/**
	 * File form of the export; the stream is closed in finally and, on failure, also before the
	 * error is rethrown, with close errors ignored.
	 */
	public void exportConfigChanges(String theFileName) throws VWException {

		java.io.OutputStream ostream = null;
		
		try {
				ostream = new java.io.FileOutputStream(theFileName);	
				exportConfigChanges(ostream);
			} catch (Exception ex) {
		
				if (ostream != null) {
					try {
						ostream.close();	
					} catch (Exception ignore) {}	
				}
		
			throw new VWException("vw.api.VWSystemConfigurationXMLWriteToFileError", 
					" Exception writing XML to file: {0}.", ex.getLocalizedMessage());
			}
			finally
			{
				if (ostream != null) {
					try {
						ostream.close();	
					} catch (Exception ignore) {}	
				}
			}
	}

	/**
	 * Selects this configuration for export, then marks each log, queue, roster, application space
	 * and step processor as selected exactly when its own hasChanged is true.
	 * setIsSelectedForExport(true) first selects every step processor and the last loop narrows
	 * them, so these steps must keep this order.
	 */
	private void setSelectionForExport() throws VWException
	{
		//propagate selection setting to the parent for exporting
		setIsSelectedForExport(true);
		if(LDefHandler != null)
		{
			int nCount = LDefHandler.getElementCount();
			if (nCount != 0) 
			{    
				for(int i = 0; i < nCount; i++)
				{
					theLDefs[i].setIsSelectedForExport(theLDefs[i].hasChanged());
				}
			}
		}
		if(QDefHandler != null)
		{
			int nCount = QDefHandler.getElementCount();
			if (nCount != 0) 
			{    
				for(int i = 0; i < nCount; i++)
				{
					theQDefs[i].setIsSelectedForExport(theQDefs[i].hasChanged());
				}
			}
		}
		if(RDefHandler != null)
		{
			int nCount = RDefHandler.getElementCount();
			if (nCount != 0) 
			{    
				for(int i = 0; i < nCount; i++)
				{
					theRDefs[i].setIsSelectedForExport(theRDefs[i].hasChanged());
				}
			}
		}
		
		if(ApplicationSpaceDefHandler != null)
		{
			int nCount = ApplicationSpaceDefHandler.getElementCount();
			if (nCount != 0) { 
				for(int i = 0; i < nCount; i++)
				{
					theApplicationSpaceDefs[i].setIsSelectedForExport(theApplicationSpaceDefs[i].hasChanged());
				}
			}
		}
		
		if(SPDefHandler != null)
		{
			int nCount = SPDefHandler.getElementCount();
			if (nCount != 0) { 
				for(int i = 0; i < nCount; i++)
			    {
					theSPDefs[i].setIsSelectedForExport(theSPDefs[i].hasChanged());
			    }
			}
		}
	}
	
	
	/**
	 * Return the VWGuid of the object store of the isolated region.
	 * 
	 * @return the VWGuid of the object store, if present, 
	 * otherwise null
	 */
	public VWGuid getObjectStoreId() throws VWException
	{
		// Returns null when there is no attribute table or no entry under the key; the stored
		// value is cast to VWGuid.
		if ((attributes != null) && attributes.containsKey(ATTRINFO_CONFIG_OBJECT_STORE_ID))
			return (VWGuid)attributes.get(ATTRINFO_CONFIG_OBJECT_STORE_ID);
		return null;
	}
	
	
	/**
	 * Set the object store ID of the isolated region.
	 * Throws an exception if the ID is the undefined guid value.
	 * If a null value is specified, any previous object store ID
	 * is removed.
	 * 
	 * @param newObjectStoreId the object store ID of the isolated region
	 * @throws VWException 
	 */
	public void setObjectStoreId(VWGuid newObjectStoreId) throws VWException
	{
		// The undefined GUID is refused before anything changes; a null ID removes the entry, and
		// the table is created on first use so a removal also works when none existed.
		if ((newObjectStoreId != null) && newObjectStoreId.isUndefined())
		{
   		throw new VWException("vw.api.VWSystemConfigurationInvalidObjectStoreId",
   			"The object store ID can not be set to the undefined (default) guid value.");
		}

		if (attributes == null)
			attributes = new Hashtable();
		
		if (newObjectStoreId == null)
		{
			attributes.remove(ATTRINFO_CONFIG_OBJECT_STORE_ID);
		}
		else
		{
			attributes.put(ATTRINFO_CONFIG_OBJECT_STORE_ID, 
					newObjectStoreId);
		}
		// Marks the configuration changed even when the ID is removed; the cached symbolic name is
		// left as it is.
		bHasChanged = true;
	}
	
	
	
	/**
	 * Return the object store symbolic name of the isolated region.
	 * 
	 * @return the symbolic name of the object store, if present, 
	 * otherwise null
	 * @throws VWException 
	 */
	public String getObjectStoreSymbolicName() throws VWException {
		
		// Resolved through the command session only when nothing is cached and an ID, a session
		// and its command session are present; otherwise null is returned, and because null is not
		// cached the next call tries again. Once a name is cached it is returned without
		// consulting the ID.
		if (objectStoreSymbolicName == null) {
			
			VWGuid objectStoreId = getObjectStoreId();
			
			if (objectStoreId != null) {
				
				if (serviceSession != null && serviceSession.cmdSession != null) {
					
					objectStoreSymbolicName = serviceSession.cmdSession.fetchObjectStoreSymbolicName(objectStoreId);
						
				}
				
			}
			
		}
		
		return objectStoreSymbolicName;
		
	}
	
	
	/**
	 * Set the object store symbolic name of the isolated region.
	 * Throws an exception if the name cannot be resolved into a valid
	 * object store symbolic name. If an empty string is specified, or 
	 * a null value is specified, any previous value for the object store name
	 * is removed.
	 * 
	 * @param newObjectStoreSymbolicName the symbolic name of the object store
	 * @throws VWException 
	 */
	public void setObjectStoreSymbolicName(String newObjectStoreSymbolicName) throws VWException
	{
		// A null or empty name clears both the ID entry and the cached name, and this path needs
		// no session.
		if ((newObjectStoreSymbolicName == null) || (newObjectStoreSymbolicName.length() == 0)) {
			
			setObjectStoreId(null);
			objectStoreSymbolicName = null;
			
		}
		else {
			
			// The ID is resolved through the command session

			if (serviceSession != null && serviceSession.cmdSession != null) {
				
				// The server resolves the name to an ID, which is stored through setObjectStoreId
				// with its checks and changed mark; only after that succeeds is the name cached.
				VWGuid objectStoreId = serviceSession.cmdSession.fetchObjectStoreId(newObjectStoreSymbolicName);
				
				setObjectStoreId(objectStoreId);
				objectStoreSymbolicName = newObjectStoreSymbolicName;
				
			}
			else {
				
	   		// Without a session and its command session a non-empty name cannot be resolved, so
	   		// the call fails and nothing changes.
	   		throw new VWException("vw.api.VWSystemConfigurationCannotLookupObjectStoreId",
	   			"The object store ID could not be set. The object store ID was not retrieved. Ensure there is an active session.");

			}
			
		}
		
	}
	
	/**
	 * False for local instances and whenever the last fetch got no configuration through a command
	 * session.
	 */
	public boolean getIsRetrievedFromServer()
	{
		return m_bRetrievedFromServer;
	}
}
