package filenet.vw.server;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWStepProcessorInfoDefinition;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/****************************************************************
 ** This class acts a container for system configuration information
 ** managed at the VW server.
 **/
public final class VWSystemConfigInfo implements Serializable
{
	/**
	 * Instances are serialized, so keep this value fixed or copies serialized earlier will fail to
	 * load.
	 */
	private static final long serialVersionUID = 7441L;

	public static String _get_FILE_DATE()	{ return "$Date:   27 Jun 2008 14:37:26  $"; }
	public static String _get_FILE_AUTHOR()	{ return "$Author:   kexample  $"; }
	public static String _get_FILE_REVISION()	{ return "$Revision:   1.13  $"; }

	/**
	 ** Attribute is the maximum number of DB operations
	**/
	protected int maxDBOperations = 0;
	
	/**
	** Attribute is the maximum number of instructions
	**/
	protected int maxInstructions = 0;
	
	/**
	** True if statistics collection is on
	**/
	protected boolean bStatisticsCollectionOn = false;
	
	/**
	** True if attachment references are tracked
	**/
	protected boolean bTrackAttachmentReferences = false;
	
	
	/**
	** Represents the logging options that are 'on' 
	**/
	protected int theLoggingOptions = 0;
	
	/**
	 ** Information about queues
	**/
	private VWQueueDefinition[] theQDefs = null;
	
	/**
	 ** Default log definition
	**/
	private VWLogDefinition defaultLogDefinition = null;
	
	/**
	 ** Information about logs
	**/
	private VWLogDefinition[] logDefinitions = null;
	
	/**
	 ** Information about rosters
	**/
	private VWRosterDefinition[] rosterDefinitions = null;
	
	/**
	 ** Information about application spaces
	**/
	private VWApplicationSpaceDefinition[] appSpaceDefinitions = null;
	
	/**
	** Server IDs
	**/
	private Integer[] serverIDs = null;
	
	/**
	** mandatory indexes for queues
	**/
	private VWIndexDefinition[] mandatoryQIndexes = null;

	/**
	** exposed fields that go with the indexes for queues
	**/
	private VWExposedFieldDefinition[] mandatoryQExpFields = null;
	
	/**
	** mandatory indexes for rosters
	**/
	private VWIndexDefinition[] mandatoryRIndexes = null;

	/**
	** exposed fields that go with the indexes for rosters
	**/
	private VWExposedFieldDefinition[] mandatoryRExpFields = null;
	
	/**
	** mandatory indexes for logs
	**/
	private VWIndexDefinition[] mandatoryLIndexes = null;

	/**
	** exposed fields that go with the indexes for logs
	**/
	private VWExposedFieldDefinition[] mandatoryLExpFields = null;
	
	/**
	** Information about custom step processors
	**/
	private VWStepProcessorInfoDefinition[] stepProcessorDefs = null;
	
	/**
	** Information about custom step processors that have been removed
	**/
	private VWStepProcessorInfoDefinition[] deletedStepProcessorDefs = null;
	
	/**
	 ** System Wide name/Value properties.
	 **/
	private Hashtable attributes = null;
	
	/**
	 ** Constructor
	 **/
	public VWSystemConfigInfo() throws VWException
	{
	}

	
	
	/**
	 ** Sets the queue definitions
	 ** @param theQueueDefs is an array of queues 
	**/
	public void setQueueDefinitions(VWQueueDefinition[] theQueueDefs)
	{
		// Stores the caller's array itself, not a copy, so later changes to it show here. Null is
		// accepted.
		this.theQDefs = theQueueDefs;
	}
	
	/**
	 ** Gets an array of VWQueueDefinition, one for each queue
	 ** @return array of VWQueueDefinition information objects
	**/
	public VWQueueDefinition[] getQueueDefinitions()
	{
		return theQDefs; 
	}
	

	/**
	 ** Sets mandatory fields for queues.
	 ** @param theMandatoryExpFields is an array of VWExposedFieldDefinitions that are mandatory for queues
	 ** @param theMandatoryIndexes is an array of VWIndexDefinition for VWExposedFieldDefinitions that are mandatory for queues
	 **/
	public void setMandatoryFieldsIndexesForQueues(VWExposedFieldDefinition[] theMandatoryExpFields, VWIndexDefinition[] theMandatoryIndexes)
	{
		// The parameters are fields first, then indexes. Nothing checks that the two arrays line
		// up, and either may be null.
		this.mandatoryQIndexes = theMandatoryIndexes;
		this.mandatoryQExpFields = theMandatoryExpFields;
	}

	
	/**
	 ** Gets mandatory exposed fields for queues
	 ** @return an array of mandatory queue fields
	 **/
	public VWExposedFieldDefinition[] getMandatoryExposedFieldsForQueues()
	{
		return this.mandatoryQExpFields; 
	}
	
	
	/**
	 ** Gets mandatory indexes for queues
	 ** @return an array of mandatory queue indexes
	 **/
	public VWIndexDefinition[] getMandatoryIndexesForQueues()
	{
		return this.mandatoryQIndexes; 
	}

	
	/**
	 ** Gets the default log definition
	 ** @return the default log definition
	 **/
	public VWLogDefinition getDefaultLogDefinition()
	{
		return defaultLogDefinition; 
	}
	
	
	/**
	 ** Sets the default log definition
	 ** @param theLogDefinition the default log definition
	 **/
	public void setDefaultLogDefinition(VWLogDefinition theLogDefinition)
	{
		this.defaultLogDefinition = theLogDefinition; 
	}
	
	
	/**
	 * Returns the stored array itself; changes made through it change this object.
	 */
	public VWLogDefinition[] getLogDefinitions()
	{
		return this.logDefinitions;
	}
	
	/**
	 * Stores the reference as given; null is accepted.
	 */
	public void setLogDefinitions(VWLogDefinition[] theLogDefinitions)
	{
		this.logDefinitions = theLogDefinitions; 
	}
	
	
	/**
	 ** Sets mandatory fields for logs.
	 ** @param theMandatoryExpFields is an array of VWExposedFieldDefinitions that are mandatory for logs
	 ** @param theMandatoryIndexes is an array of VWIndexDefinition for VWExposedFieldDefinitions that are mandatory for logs
	 **/
	public void setMandatoryFieldsIndexesForLogs(VWExposedFieldDefinition[] theMandatoryExpFields, VWIndexDefinition[] theMandatoryIndexes)
	{
		this.mandatoryLIndexes = theMandatoryIndexes;
		this.mandatoryLExpFields = theMandatoryExpFields;
	}

	
	public VWExposedFieldDefinition[] getMandatoryExposedFieldsForLogs()
	{
		return this.mandatoryLExpFields; 
	}
	
	
	public VWIndexDefinition[] getMandatoryIndexesForLogs()
	{
		return this.mandatoryLIndexes; 
	}
	
	/**
	 * Gets roster definitions
	 * @return theRosterDefinitions is an array of rosters 
	 */
	public VWRosterDefinition[] getRosterDefinitions()
	{
		return this.rosterDefinitions;
	}
	
	/**
	 ** Sets the roster definitions
	 ** @param theRosterDefinitions is an array of rosters 
	**/	
	
	public void setRosterDefinitions(VWRosterDefinition[] theRosterDefinitions)
	{
		this.rosterDefinitions = theRosterDefinitions;
	}
	
	/**
	 ** Sets mandatory fields for rosters.
	 ** @param theMandatoryExpFields is an array of VWExposedFieldDefinitions that are mandatory for rosters
	 ** @param theMandatoryIndexes is an array of VWIndexDefinition for VWExposedFieldDefinitions that are mandatory for rosters
	 **/
	public void setMandatoryFieldsIndexesForRosters(VWExposedFieldDefinition[] theMandatoryExpFields, VWIndexDefinition[] theMandatoryIndexes)
	{
		this.mandatoryRIndexes = theMandatoryIndexes;
		this.mandatoryRExpFields = theMandatoryExpFields;
	}

	
	public VWExposedFieldDefinition[] getMandatoryExposedFieldsForRosters()
	{
		return this.mandatoryRExpFields; 
	}
	
	
	public VWIndexDefinition[] getMandatoryIndexesForRosters()
	{
		return this.mandatoryRIndexes; 
	}
	
	/**
	 * True if any bit of theLoggingOption is on. For example, stored options 0x6 with option 0x2
	 * give 2, so true; with option 0x8 they give 0, so false.
	 */
	public boolean getLoggingState(int theLoggingOption)
	{
		return ( (this.theLoggingOptions & theLoggingOption) > 0);
	}
        
    /**
     * Returns the whole bit mask, not a single option.
     */
    public int getLoggingState()
	{
		return this.theLoggingOptions;
	}
        
	/**
	 * Replaces every option at once. To turn on one option, OR it into the current mask first.
	 */
	public void setLoggingState(int newLoggingOptions)
	{
		this.theLoggingOptions = newLoggingOptions;
	}
	
	/**
	 * Gets all the application space definitions
	 * @return theAppSpaceDefinitions
	 */
	public VWApplicationSpaceDefinition[] getApplicationSpaceDefinitions()
	{
		return this.appSpaceDefinitions;
	}
	
	
	/**
	 * Sets the application space definitions 
	 * 
	 * @param theAppSpaceDefinitions is an array of application spaces
	 */
	
	public void setApplicationSpaceDefinitions(VWApplicationSpaceDefinition[] theAppSpaceDefinitions)
	{
		this.appSpaceDefinitions = theAppSpaceDefinitions;
	}
	
	
	/**
	 * Gets maximum number of allowed DB operations
	 */
	public int getMaxDBOperations()
	{
		return this.maxDBOperations;	
	}
	
	
	/**
	 * Sets maximum number of allowed DB operations
	 */
	public void setMaxDBOperations(int theMaxOperations)
	{
		// No range check; 0 is the starting value.
		this.maxDBOperations = theMaxOperations;	
	}
	
	
	/**
	 * Gets maximum number of allowed instructions
	 */
	public int getMaxInstructions()
	{
		return this.maxInstructions;	
	}
	
	
	/**
	 * Sets maximum number of allowed instructions
	 */
	public void setMaxInstructions(int theMaxInstructions)
	{
		// No range check; 0 is the starting value.
		this.maxInstructions = theMaxInstructions;	
	}
	
	/**
	* Gets Server IDs
	*
	*@return Array of TheServerIDs
	*/
	public Integer[] getServerIDs()
	{
		return this.serverIDs;
	}
	
	/**
	* Sets server IDs
	*@param theServerIDs an array of server IDs
	*/
	
	public void setServerIDs(Integer[] theServerIDs)
	{
		this.serverIDs = theServerIDs;
	}

	
	/**
	 * Gets statistics collection on/off flag
	 */
	public boolean getStatisticsCollection(){
		return bStatisticsCollectionOn;
	}
	
	
	public void setStatisticsCollection(boolean turnOn){
		bStatisticsCollectionOn = turnOn;
	}
	
	/**
	 * Gets attachment references tracking on/off flag
	 */
	public boolean getTrackAttachmentReferences(){
		return bTrackAttachmentReferences;     
	}
	
	
	public void setTrackAttachmentReferences(boolean turnOn){
		bTrackAttachmentReferences = turnOn;
	}
	/**
	 ** Sets custom step processors
	 ** @param theStepProcessorInfoDefs is an array of step processor have been configured 
	**/
	public void setStepProcessorInfoDefinitions(VWStepProcessorInfoDefinition[] theStepProcessorInfoDefs)
	{
		stepProcessorDefs = theStepProcessorInfoDefs;
	}
	
	/**
	 ** Sets custom step processors that have been removed
	 ** @param theDeletedStepProcessorInfoDefinitions is an array of step processors that have been removed
	**/
	public void setDeletedStepProcessorInfoDefinitions(VWStepProcessorInfoDefinition[] theDeletedStepProcessorInfoDefinitions)
	{
		deletedStepProcessorDefs = theDeletedStepProcessorInfoDefinitions;
	}
	
	/**
	 ** Gets an array of VWStepProcessorInfoDefinition, one for each custom step processor
	 ** @return array of VWStepProcessorInfoDefinition objects
	**/
	public VWStepProcessorInfoDefinition[] getStepProcessorInfoDefinitions()
	{
		return stepProcessorDefs;
	}
	
	/**
	 ** Gets an array of VWStepProcessorInfoDefinition, one for each custom step processor that has been removed
	 ** @return array of VWStepProcessorInfoDefinition objects
	**/
	public VWStepProcessorInfoDefinition[] getDeletedStepProcessorInfoDefinitions()
	{
		return deletedStepProcessorDefs;
	}
	
	/**
	 * Describes the currently configured step processors.
	 */
	public String[] getStepProcessorInfoDefinitionStrings()
	{
		return getStepProcessorInfoDefinitionStrings(stepProcessorDefs);
	}
	
	/**
	 * Describes the step processors that have been removed.
	 */
	public String[] getDeletedStepProcessorInfoDefinitionStrings()
	{
		return getStepProcessorInfoDefinitionStrings(deletedStepProcessorDefs);
	}
	
	private String[] getStepProcessorInfoDefinitionStrings(VWStepProcessorInfoDefinition[] stepProcDefs)
	{
		// A null or empty input gives null, never an empty array. A null element throws
		// NullPointerException at toString.
		String[] results = (stepProcDefs != null && stepProcDefs.length >= 1)?new String[stepProcDefs.length]:null;
		if (results != null)
		{
			for(int i=0;i<stepProcDefs.length;i++)
			{
				results[i]=stepProcDefs[i].toString();
			}
		}
		return results;
	}

	
	/**
	 * Gets all the server attributes of a server
	 * 
	 * @return attributes is a hash table of attributes defined for this server
	 */
	public Hashtable getAttributes()
	{
		return this.attributes;
	}
	
	
	/**
	 * Sets the attributes of a server
	 * 
	 * @param theAttributes is a hash table of server attributes 
	 */
	
	public void setAttributes(Hashtable theAttributes)
	{
		// Stores the table itself; later changes to it by the caller show here.
		this.attributes = theAttributes;
	}
	
	
	/**
	 * Gets all the server attribute names of a server
	 * @return an array of attribute names
	 */
	public String[] getAttributeNames() throws VWException
	{
		// Returns null when no table is set, and an empty array for an empty table. Keys come in
		// Hashtable enumeration order, not insertion order. A key that is not a String throws
		// ClassCastException.
		String theKeys [] = null;
		
		if ( this.attributes != null )
		{
			Enumeration attributeKeys = this.attributes.keys();
			String nextKey = null;
			Object nextValue = null;
			
			theKeys = new String[this.attributes.size()];
			
			// The loop is bounded by size(). If the enumeration runs out first, the remaining
			// slots stay null.
			for ( int i = 0; i < this.attributes.size(); i++ )
			{
				if ( attributeKeys.hasMoreElements() )
				{
					nextKey = (String)attributeKeys.nextElement();
					theKeys[i] = nextKey;
				}
				
			}
		}
		
		return theKeys;
	}
	
	
	
	public String toString()
	{
		return null;
	}	
}
