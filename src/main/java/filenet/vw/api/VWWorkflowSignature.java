package filenet.vw.api;

import filenet.vw.base.exprcomp.IField;
import filenet.vw.base.exprcomp.IFieldCollection;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Signature block for a workflow package returned from a workflow package
 * retrieval call.
 * This data is basically a compilation of meta-data about the workflow
 * package. It includes things like the name of the user who transferred this
 * workflow package, any F_TAG expression associated with the workflow package,
 * any instruction-sheet names, etc.
 */
public final class VWWorkflowSignature extends VWMLABase implements Serializable, IFieldCollection
{

    public static String _get_FILE_DATE()
    {
        return "$Date: 2010-02-23 21:59:06 GMT $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author: Sam Sample;000000000;ssample@mail.example (ssample) $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision: /main/PUI_460_Int/1 $";
    }

	private static final long serialVersionUID = 7474L;
    
	protected VWParticipant transferUserPx = null; // user who last transferred the workflow
	protected Date transferDateTime; // when the user transferred the workflow
	protected String F_TagExpression; // F_TAG expression defining the application partition
	/**
	 * -1 stays as the value only if a constructor is not reached; every constructor assigns
	 * F_TagType from its argument.
	 */
	protected int F_TagType = -1; // F_TagType of the applciation partition
	protected VWFieldDefinition[] fieldDefinitions = null; // array of field definitions
	protected String[] iSheetNames = null; // array of instruction-sheet names for the queue element	
	protected int[] iSheetIds = null; // array of matching Ids for the instructions
	protected VWSession serviceSession = null; //  service session that queried original signature
	protected String rosterName = null; // name of the roster
	protected String eventLogName = null; // name of the eventLog

	protected String description = null; // description for signature
	protected String[] MilestoneNames = null; // Milestone names for signature
	protected String[] RulesetNames = null; // Ruleset names for signature
	protected String[] PartnerlinkNames = null; // Partnerlink names for signature
	protected String[] schemaNames = null; // array of schemaNames
	protected String name = null; // name of the signature
	/**
	 * Constructors that take no workspace id leave -1 here, as the fallback when no workspace is
	 * given.
	 */
	protected int workSpaceId = -1; // workspace id of the signature
	protected boolean hasMyPortType = false; // whether the signature has its own port type
	
	private String baseWorkClassName = null; // base work class name
    /**
     * Only the constructors that take theVersionAgnostic change this; all others leave it false.
     */
    private boolean versionAgnostic = false; // version agnostic flag


    /**
     * Constructor.
     */
	protected VWWorkflowSignature(VWParticipant theTransferUserPx,
			Date theTransferDateTime,
			String theF_TagExpression,
			int theF_TagType,
			VWFieldDefinition[] theFieldDefinitions,
			String[] theInstructionSheetNames,
			int[] theInstructionSheetIds,
			String theRosterName,
			String theEventLogName,
			String theDescription,
			String[] theMilestoneNames,
			String[] theRulesetNames,
			String[] thePartnerlinkNames,
			String[] theSchemaNames,
			String theName,
			int theWorkspaceId,
			boolean theHasMyPortType,
			String theBaseWorkClassName,
			boolean theVersionAgnostic ) throws VWException
	{
		// The arrays and date are stored by reference, not copied, so later changes by the caller
		// show through the getters.
		transferUserPx = theTransferUserPx;
		transferDateTime = theTransferDateTime;
		F_TagExpression = theF_TagExpression;
        F_TagType = theF_TagType;
        fieldDefinitions = theFieldDefinitions;
        iSheetNames = theInstructionSheetNames;
        iSheetIds = theInstructionSheetIds;
        rosterName = theRosterName;
        eventLogName = theEventLogName;
        description = theDescription;
        MilestoneNames =theMilestoneNames;
        RulesetNames = theRulesetNames;
        PartnerlinkNames = thePartnerlinkNames;
        schemaNames = theSchemaNames;
        name = theName;
        workSpaceId = theWorkspaceId;
        hasMyPortType = theHasMyPortType;
        baseWorkClassName = theBaseWorkClassName;
        versionAgnostic = theVersionAgnostic;
	}
	/**
	 * Constructor.
	 */
	protected VWWorkflowSignature (VWParticipant theTransferUserPx,
			Date theTransferDateTime,
			String theF_TagExpression,
			int theF_TagType,
			VWFieldDefinition[] theFieldDefinitions,
			String[] theInstructionSheetNames,
			int[] theInstructionSheetIds,
			String theRosterName,
			String theEventLogName,
			String theDescription,
			String[] theMilestoneNames,
			String[] theRulesetNames,
			String[] thePartnerlinkNames,
			String theName,
			int theWorkspaceId,
			boolean theHasMyPortType,
			String theBaseWorkClassName,
			boolean theVersionAgnostic ) throws VWException
	{
		transferUserPx = theTransferUserPx;
		transferDateTime = theTransferDateTime;
		F_TagExpression = theF_TagExpression;
		F_TagType = theF_TagType;
        fieldDefinitions = theFieldDefinitions;
        iSheetNames = theInstructionSheetNames;
        iSheetIds = theInstructionSheetIds;
        rosterName = theRosterName;
        eventLogName = theEventLogName;
        description = theDescription;
        MilestoneNames =theMilestoneNames;
        RulesetNames = theRulesetNames;
        PartnerlinkNames = thePartnerlinkNames;
        name = theName;
        workSpaceId = theWorkspaceId;
        hasMyPortType = theHasMyPortType;
        baseWorkClassName = theBaseWorkClassName;
        versionAgnostic = theVersionAgnostic;
	}
	/**
	 * Constructor.
	 */
	protected VWWorkflowSignature
	(
			String theTransferUserName,
			int theTransferUserId,
			Date theTransferDateTime,
			String theF_TagExpression,
			int theF_TagType,
			VWFieldDefinition[] theFieldDefinitions,
			String[] theInstructionSheetNames,
			int[] theInstructionSheetIds,
			String theRosterName,
			String theEventLogName,
			String theDescription,
			String[] theMilestoneNames,
			String[] theRulesetNames,
			String[] thePartnerlinkNames,
			String theName,
			int theWorkspaceId,
			boolean theHasMyPortType,
			String theBaseWorkClassName,
			boolean theVersionAgnostic ) throws VWException
	{
		// This builds a new participant from the name and then sets its id, whereas the first two
		// constructors store the caller's participant unchanged.
		transferUserPx = new VWParticipant (theTransferUserName);
		transferUserPx.setUserId(theTransferUserId);
		transferDateTime = theTransferDateTime;
		F_TagExpression = theF_TagExpression;
        F_TagType = theF_TagType;
        fieldDefinitions = theFieldDefinitions;
        iSheetNames = theInstructionSheetNames;
        iSheetIds = theInstructionSheetIds;
        rosterName = theRosterName;
        eventLogName = theEventLogName;
        description = theDescription;
        MilestoneNames =theMilestoneNames;
        RulesetNames = theRulesetNames;
        PartnerlinkNames = thePartnerlinkNames;
        name = theName;
        workSpaceId = theWorkspaceId;
        hasMyPortType = theHasMyPortType;
        baseWorkClassName = theBaseWorkClassName;
        versionAgnostic = theVersionAgnostic;
	}
	/**
	 * Constructor.
	 */
	protected VWWorkflowSignature
	(
			String theTransferUserName,
			int theTransferUserId,
			Date theTransferDateTime,
			String theF_TagExpression,
			int theF_TagType,
			VWFieldDefinition[] theFieldDefinitions,
			String[] theInstructionSheetNames,
			int[] theInstructionSheetIds,
			String theRosterName,
			String theEventLogName,
			String theDescription,
			String[] theMilestoneNames,
			String[] theRulesetNames,
			String[] thePartnerlinkNames,
			String theName,
			int theWorkspaceId,
			boolean theHasMyPortType,
			String theBaseWorkClassName ) throws VWException
	{
		transferUserPx = new VWParticipant (theTransferUserName);
		transferUserPx.setUserId(theTransferUserId);
		transferDateTime = theTransferDateTime;
		F_TagExpression = theF_TagExpression;
        F_TagType = theF_TagType;
        fieldDefinitions = theFieldDefinitions;
        iSheetNames = theInstructionSheetNames;
        iSheetIds = theInstructionSheetIds;
        rosterName = theRosterName;
        eventLogName = theEventLogName;
        description = theDescription;
        MilestoneNames =theMilestoneNames;
        RulesetNames = theRulesetNames;
        PartnerlinkNames = thePartnerlinkNames;
        name = theName;
        workSpaceId = theWorkspaceId;
        hasMyPortType = theHasMyPortType;
        baseWorkClassName = theBaseWorkClassName;
	}
	/**
	 * Constructor.
	 */
	protected VWWorkflowSignature
	(
			String theTransferUserName,
			int theTransferUserId,
			Date theTransferDateTime,
			String theF_TagExpression,
			int theF_TagType,
			VWFieldDefinition[] theFieldDefinitions,
			String[] theInstructionSheetNames,
			int[] theInstructionSheetIds,
			String theRosterName,
			String theEventLogName,
			String theDescription,
			String[] theMilestoneNames,
			String[] theRulesetNames,
			String[] thePartnerlinkNames,
			String theName,
			int theWorkspaceId,
			boolean theHasMyPortType ) throws VWException
	{
		transferUserPx = new VWParticipant (theTransferUserName);
		transferUserPx.setUserId(theTransferUserId);
		transferDateTime = theTransferDateTime;
		F_TagExpression = theF_TagExpression;
        F_TagType = theF_TagType;
        fieldDefinitions = theFieldDefinitions;
        iSheetNames = theInstructionSheetNames;
        iSheetIds = theInstructionSheetIds;
        rosterName = theRosterName;
        eventLogName = theEventLogName;
        description = theDescription;
        MilestoneNames =theMilestoneNames;
        RulesetNames = theRulesetNames;
        PartnerlinkNames = thePartnerlinkNames;
        name = theName;
        workSpaceId = theWorkspaceId;
        hasMyPortType = theHasMyPortType;
	}
	/**
	 * Constructor.
	 */
	protected VWWorkflowSignature (String theTransferUserName,
			int theTransferUserId,
			Date theTransferDateTime,
			String theF_TagExpression,
			int theF_TagType,
			VWFieldDefinition[] theFieldDefinitions,
			String[] theInstructionSheetNames,
			int[] theInstructionSheetIds,
			String theRosterName,
			String theEventLogName,
			String theDescription,
			String[] theMilestoneNames,
			String[] theRulesetNames,
			String[] thePartnerlinkNames ) throws VWException
	{
        transferUserPx = new VWParticipant (theTransferUserName);
		transferUserPx.setUserId(theTransferUserId);
		transferDateTime = theTransferDateTime;
		F_TagExpression = theF_TagExpression;
        F_TagType = theF_TagType;
        fieldDefinitions = theFieldDefinitions;
        iSheetNames = theInstructionSheetNames;
        iSheetIds = theInstructionSheetIds;
        rosterName = theRosterName;
        eventLogName = theEventLogName;
        description = theDescription;
        MilestoneNames =theMilestoneNames;
        RulesetNames = theRulesetNames;
        PartnerlinkNames = thePartnerlinkNames;
	}
	/**
	 * Constructor.
	 */
	protected VWWorkflowSignature (String theTransferUserName,
			int theTransferUserId,
			Date theTransferDateTime,
			String theF_TagExpression,
			int theF_TagType,
			VWFieldDefinition[] theFieldDefinitions,
			String[] theInstructionSheetNames,
			int[] theInstructionSheetIds,
			String theRosterName,
			String theEventLogName,
			String theDescription ) throws VWException
	{
        transferUserPx = new VWParticipant (theTransferUserName);
        transferUserPx.setUserId(theTransferUserId);
		transferDateTime = theTransferDateTime;
		F_TagExpression = theF_TagExpression;
        F_TagType = theF_TagType;
        fieldDefinitions = theFieldDefinitions;
        iSheetNames = theInstructionSheetNames;
        iSheetIds = theInstructionSheetIds;
        rosterName = theRosterName;
        eventLogName = theEventLogName;
        description = theDescription;
	}
	/**
	 * Constructor.
	 */
	protected VWWorkflowSignature (String theTransferUserName,
			int theTransferUserId,
			Date theTransferDateTime,
			String theF_TagExpression,
			int theF_TagType,
			VWFieldDefinition[] theFieldDefinitions,
			String[] theInstructionSheetNames,
			int[] theInstructionSheetIds,
			String theRosterName,
			String theEventLogName ) throws VWException
	{
        transferUserPx = new VWParticipant (theTransferUserName);
        transferUserPx.setUserId(theTransferUserId);
		transferDateTime = theTransferDateTime;
		F_TagExpression = theF_TagExpression;
        F_TagType = theF_TagType;
        fieldDefinitions = theFieldDefinitions;
        iSheetNames = theInstructionSheetNames;
        iSheetIds = theInstructionSheetIds;
        rosterName = theRosterName;
        eventLogName = theEventLogName;
	}
	/**
	 * Constructor.
	 */
	protected VWWorkflowSignature
	(
			String theTransferUserName,
			int theTransferUserId,
			Date theTransferDateTime,
			String theF_TagExpression,
			int theF_TagType,
			VWFieldDefinition[] theFieldDefinitions,
			String[] theInstructionSheetNames,
			int[] theInstructionSheetIds,
			String theRosterName,
			String theEventLogName,
			String theDescription,
			String theName,
			String theBaseWorkClassName ) throws VWException
	{
        transferUserPx = new VWParticipant (theTransferUserName);
        transferUserPx.setUserId(theTransferUserId);
		transferDateTime = theTransferDateTime;
		F_TagExpression = theF_TagExpression;
        F_TagType = theF_TagType;
        fieldDefinitions = theFieldDefinitions;
        iSheetNames = theInstructionSheetNames;
        iSheetIds = theInstructionSheetIds;
        rosterName = theRosterName;
        eventLogName = theEventLogName;
        description = theDescription;
        name = theName;
        baseWorkClassName = theBaseWorkClassName;
	}
	/**
	 * Return the name of the user who last transferred this work.
	 * @return User name.
	 */
	public String getTransferUserName()
	{
		// Every constructor leaves transferUserPx set, but the first two store the caller's
		// participant as given, so a null passed there makes this line throw.
		return transferUserPx.getParticipantName();
	}

	public VWParticipant getTransferUserNamePx() throws VWException
	{
		return transferUserPx;
	}
	
	/**
	 * Return the name of the roster.
	 * @return roster name.
	 */
	public String getRosterName()
	{
		// Names go through translateStr on the way out, so callers get the client-locale form
		// while the raw stored names stay untranslated for the lookups above.
		return translateStr(rosterName);
	}

	public String getName()
	{
		return translateStr(name);
	}

	public boolean getHasMyPortType()
	{
		return hasMyPortType;
	}

	/**
	 * Return the versionAgnostic flag.
	 * @return version agnostic flag.
	 */
	public boolean getVersionAgnostic()
	{
		return versionAgnostic;
	}

	public int getWorkspaceId()
	{
		return workSpaceId;
	}

	/**
	 * Return the name of the eventLog.
	 * @return eventLog name.
	 */
	public String getEventLogName()
	{
		return translateStr(eventLogName);
	}

	/** Return the description.
	 */
	public String getDescription()
	{
		return translateStr(description);
	}

	/**
	 * Return the user id of user who last transferred this work.
	 * @return User id.
	 */
	public int getTransferUserId()
	{
        // The user id is narrowed to int by the cast, so a stored id outside the int range wraps
        // around.
        return (int)transferUserPx.getUserId();
	}
	/**
	 * Return the date/time of the user who last transferred this work.
	 * @return date.
	 */
	public Date getTransferDateTime()
	{
		return transferDateTime;
	}
	/**
	 * Return the content-expression defining the application partition
	 * @return the F_Tag expression.
	 */
	public String getFTagExpression()
	{
		return F_TagExpression;
	}
	/**
	 * Return the F_TagType of the work.
	 * @return the F_TagType.
	 */
	public int getFTagType()
	{
		return F_TagType;
	}
	/**
	 * Return the Field definitions for the work.
	 * @return  Array of VWFieldDefinition objects. No sorting is implied.
	 */
    public VWFieldDefinition[] getFieldDefinitions()
    {
        return fieldDefinitions;
    }
    
	/**
	 * Return the names of the instruction-sheets attached to this work.
	 * @return  Array of instruction-sheet names. No sorting is implied.
	 */
	public String[] getInstructionSheetNames()
	{
		// The stored array is not returned directly but passed through translateStrArray, whereas
		// getFieldDefinitions below returns the live array, so edits to that result reach this
		// object.
		return translateStrArray(iSheetNames);
	}
	
	/**
	 * Return whether this name is one of the instruction-sheet names.
	 * @param theInstructionSheetName Instruction Sheet Name.
	 * @return  boolean.
	 */
	public boolean isInstructionSheetName(String theInstructionSheetName)
	{
		// if input name is null just return
		if ((theInstructionSheetName == null) || (iSheetNames==null))
			return false;
		
		// loop through instruction sheets started with default locale first
		for(int i=0;i<iSheetNames.length;i++)
		{
			if ((iSheetNames[i]!=null) &&
				(iSheetNames[i].compareTo(theInstructionSheetName)==0))
			{
				return true;
			}
		}	
		// try checking with client locale.
		try
		{
			// try using client locale
			if((getSession()!=null)&&(getSession().getClientLocale()!=null))
			{
				for(int i=0;i<iSheetNames.length;i++)
				{
					if ((iSheetNames[i]!=null)&&
							translateStr(iSheetNames[i]).compareTo(theInstructionSheetName)==0)
					{
						return true;
					}
				}
			}
			else
				return false;	
		}
		catch(Exception theException)
		{
			return false;
		}
		// not found
		return false;
	}

	/**
	 * Find a field definition with the matching name
	 * @param theFieldName Field Name.
	 * @return  matching field definition.
	 */
	public VWFieldDefinition findField(String theFieldName)
	{
	    if( fieldDefinitions == null ||
	    	theFieldName == null )
	        return null;
	    
	    // loop through fields started with default locale first
		for(int i=0; i<fieldDefinitions.length; i++ )
		{
		    // Unlike getField, this first loop already accepts either the stored name or its
		    // translation, so the client-locale pass below only repeats the translated comparison.
		    // getName() returning null on a non-null element throws here, outside the try block.
		    if( fieldDefinitions[i] != null &&
		        (fieldDefinitions[i].getName().compareTo(theFieldName) == 0 ||
		        translateStr(fieldDefinitions[i].getName()).compareTo(theFieldName) == 0) )
		    {
		        return fieldDefinitions[i];
		    }
		}
		// try checking with client locale.
		try
		{
			// try using client locale
			if((getSession()!=null)&&(getSession().getClientLocale()!=null))
			{
				for(int i=0; i<fieldDefinitions.length; i++ )
				{
				    // The translated comparison runs only when a session with a client locale
				    // exists. Any exception during translation ends the search with null instead
				    // of propagating.
				    if( fieldDefinitions[i] != null && 
				        translateStr(fieldDefinitions[i].getName()).compareTo(theFieldName) == 0 )
				    {
				        return fieldDefinitions[i];
				    }
				}
			}
			else
				return null;	
		}
		catch(Exception theException)
		{
			return null;
		}

	    // not found
	    return null;
	}
	
	/**
	 * Return a field with the matching name.
	 * @param theName Name of the field to return.
	 * @return IField object for that name or null if none found.
	 */
	public IField getField( String theName )throws Exception
	{
	    if( fieldDefinitions == null ||
	        theName == null )
	        return null;
	    
	    // loop through fields started with default locale first
		for(int i=0; i<fieldDefinitions.length; i++ )
		{
		    // This first pass compares only the raw stored names, so an exact stored name always
		    // wins over a translated match on a later element.
		    if( fieldDefinitions[i] != null &&
		        fieldDefinitions[i].getName().compareTo(theName) == 0 )
		    {
		        return fieldDefinitions[i];
		    }
		}

		// try checking with client locale.
		try
		{
			// try using client locale
			if((getSession()!=null)&&(getSession().getClientLocale()!=null))
			{
				for(int i=0; i<fieldDefinitions.length; i++ )
				{
				    if( fieldDefinitions[i] != null &&
				        translateStr(fieldDefinitions[i].getName()).compareTo(theName) == 0 )
				    {
				        return fieldDefinitions[i];
				    }
				}
			}
			else
				return null;	
		}
		catch(Exception theException)
		{
			return null;
		}

	    // not found
	    return null;
	}
	
    /**
     * One instance serves every signature, since EmptyEnumerator has no fields and nothing to
     * advance.
     */
    private static EmptyEnumerator emptyEnumerator = new EmptyEnumerator();
	
	/**
	 * Get an enumeration of the fields in the collection.
	 * @return Enumeration with IField elements.
	 */
	public Enumeration getFields()throws Exception 
	{
	    // Both a null and a zero-length field array return the shared empty enumeration, so
	    // callers never see null from getFields.
	    if( fieldDefinitions == null || 
	        fieldDefinitions.length == 0 )
	        return emptyEnumerator;
	        
	    // A fresh Enumerator per call gives each caller its own cursor starting at index 0. Only
	    // the empty case reuses the shared emptyEnumerator, which holds no state.
	    return new Enumerator();
	}
	/**
	 * Get the instruction sheet Id for the given name.
	 * @param strISheetName Instruction Sheet name.
	 * @return id for the Instruction Sheet.
	 */
	public int convertInstructionSheetNameToId(String strISheetName)
	throws VWException
	{
		// make sure session is connected
		serviceSession.checkSession();
		
		// check if name is null;
		int result = -1;
		if(strISheetName==null)
		{
			throw new VWException("vw.api.SConvertInstructionSheetNameNull",
			"convertInstructionSheetNameToId: Instruction Sheet name was null");
		}
		// find it in the list.
		result = findInstructionSheetId(strISheetName);
		// not found error
		if(result == -1)
		{
			throw new VWException("vw.api.WFSInstructionSheetNameNotFound",
			"convertInstructionSheetNameToId: Instruction Sheet Name {0} not found",
			strISheetName);			
		}
		// return result
		return result;		
	}
	/**
	 * Find the entry identifier for a given name.
	 * @param theInstructionSheetName Instruction Sheet Name
	 * @return Matching Id or -1 if not found.
	 */
	protected int findInstructionSheetId(String theInstructionSheetName)
	{
		// if input name is null just return -1
		if ((theInstructionSheetName == null) || (iSheetNames==null))
			return -1;
		
		// loop through instruction sheets started with default locale first
		for(int i=0;i<iSheetNames.length;i++)
		{
			if ((iSheetNames[i]!=null)&&
				(iSheetNames[i].compareTo(theInstructionSheetName)==0))
			{
				// iSheetIds is indexed with the position found in iSheetNames, so the two arrays
				// must stay parallel. A shorter or null iSheetIds makes this line throw, and the
				// first loop is not wrapped in the try block.
				return iSheetIds[i];
			}
		}
	
		// try checking with client locale.
		try
		{
			// try using client locale
			if((getSession()!=null)&&(getSession().getClientLocale()!=null))
			{
				for(int i=0;i<iSheetNames.length;i++)
				{
					if ((iSheetNames[i]!=null)&&
							translateStr(iSheetNames[i]).compareTo(theInstructionSheetName)==0)
					{
						// Same parallel-array rule as above. Here an index or null failure lands
						// in the catch block and comes back as -1.
						return iSheetIds[i];
					}
				}
			}
			else
				return -1;	
		}
		catch(Exception theException)
		{
			return -1;
		}
		// not found
		return -1;
	}

	/**
	 * Return the instruction-sheet IDs.
	 * Array is same size as instruction-sheet name array.
	 * @return  Array of instruction-sheet IDs. No sorting is implied.
	 */
	protected int[] getInstructionSheetIds()
	{
		// This returns the live array, parallel to iSheetNames by index.
		return iSheetIds;
	}

	/**
	 * Get the service session that was used to query this signature.
	 * @return service session.
	 */
	protected VWSession getServiceSession()
	{
		return serviceSession;
	}
	
	/**
	 * Set the service session for this signature.
	 * Hand in a reference to the original service session.
	 */
	protected void setServiceSession(VWSession theServiceSession)
	{
		// convertInstructionSheetNameToId needs this to have been called first, because no
		// constructor sets serviceSession.
		serviceSession = theServiceSession;
	}
	/**
	 * Get the Milestones for the work.
	 *  @return  Array of milestone names. No sorting is implied.
	 */
	public String[]  getMilestoneNames()
	{
		return translateStrArray(MilestoneNames);
	}
	
	/**
	 * Return whether this name is one of the Milestone names.
	 * @param theMilestoneName Milestone Name.
	 * @return  boolean.
	 */
	public boolean isMilestoneName(String theMilestoneName)
	{
		// if input name is null just return
		if ((theMilestoneName == null) || (MilestoneNames==null))
			return false;
		
		// loop through milestones started with default locale first
		for(int i=0;i<MilestoneNames.length;i++)
		{
			if ((MilestoneNames[i]!=null)&&
				(MilestoneNames[i].compareTo(theMilestoneName)==0))
			{
				return true;
			}
		}	
		// try checking with client locale.
		try
		{
			// try using client locale
			if((getSession()!=null)&&(getSession().getClientLocale()!=null))
			{
				for(int i=0;i<MilestoneNames.length;i++)
				{
					if ((MilestoneNames[i]!=null)&&
							translateStr(MilestoneNames[i]).compareTo(theMilestoneName)==0)
					{
						return true;
					}
				}
			}
			else
				return false;	
		}
		catch(Exception theException)
		{
			return false;
		}
		// not found
		return false;
	}


	/**
	 * Get the Ruleset names for the work.
	 * @return  Array of ruleset names. No sorting is implied.
	 */
	public String[]  getRulesetNames()
	{
		return translateStrArray(RulesetNames);
	}
	/**
	 * Return whether this name is one of the Ruleset names.
	 * @param theRulesetName Ruleset Name.
	 * @return  boolean.
	 */
	public boolean isRulesetName(String theRulesetName)
	{
		// if input name is null just return
		if ((theRulesetName == null) || (RulesetNames==null))
			return false;
		
		// loop through rulesets started with default locale first
		for(int i=0;i<RulesetNames.length;i++)
		{
			if ((RulesetNames[i]!=null)&&
				(RulesetNames[i].compareTo(theRulesetName)==0))
			{
				return true;
			}
		}	
		// try checking with client locale.
		try
		{
			// try using client locale
			if((getSession()!=null)&&(getSession().getClientLocale()!=null))
			{
				for(int i=0;i<RulesetNames.length;i++)
				{
					if ((RulesetNames[i]!=null)&&
							translateStr(RulesetNames[i]).compareTo(theRulesetName)==0)
					{
						return true;
					}
				}
			}
			else
				return false;	
		}
		catch(Exception theException)
		{
			return false;
		}
		// not found
		return false;
	}

	/**
	 * Get the Partnerlink names for the work.
	 *  @return  Array of partnerlink names. No sorting is implied.
	 */
	public String[]  getPartnerlinkNames()
	{
		return translateStrArray(PartnerlinkNames);
	}
	/**
	 * Return whether this name is one of the Partnerlink names.
	 * @param thePartnerlinkName Partnerlink Name.
	 * @return  boolean.
	 */
	public boolean isPartnerlinkName(String thePartnerlinkName)
	{
		// if input name is null just return
		if ((thePartnerlinkName == null) || (PartnerlinkNames==null))
			return false;
		
		// loop through partnerlinks started with default locale first
		for(int i=0;i<PartnerlinkNames.length;i++)
		{
			if ((PartnerlinkNames[i]!=null)&&
				(PartnerlinkNames[i].compareTo(thePartnerlinkName)==0))
			{
				return true;
			}
		}	
		// try checking with client locale.
		try
		{
			// try using client locale
			if((getSession()!=null)&&(getSession().getClientLocale()!=null))
			{
				for(int i=0;i<PartnerlinkNames.length;i++)
				{
					if ((PartnerlinkNames[i]!=null)&&
							translateStr(PartnerlinkNames[i]).compareTo(thePartnerlinkName)==0)
					{
						return true;
					}
				}
			}
			else
				return false;	
		}
		catch(Exception theException)
		{
			return false;
		}
		// not found
		return false;
	}

	/**
	 * Return the schema names.
	 *	@return  Array of metadata schema names. No sorting is implied.
	 */
	public String[] getSchemaNames()
	{
		return translateStrArray(schemaNames);
	}
	/**
	 * Return whether this name is one of the schema names.
	 * @param theSchemaName schema Name.
	 * @return  boolean.
	 */
	public boolean isSchemaName(String theSchemaName)
	{
		// if input name is null just return
		if ((theSchemaName == null) || (schemaNames==null))
			return false;
		
		// loop through schemas started with default locale first
		for(int i=0;i<schemaNames.length;i++)
		{
			if ((schemaNames[i]!=null)&&
				(schemaNames[i].compareTo(theSchemaName)==0))
			{
				return true;
			}
		}	
		// try checking with client locale.
		try
		{
			// try using client locale
			if((getSession()!=null)&&(getSession().getClientLocale()!=null))
			{
				for(int i=0;i<schemaNames.length;i++)
				{
					if ((schemaNames[i]!=null)&&
							translateStr(schemaNames[i]).compareTo(theSchemaName)==0)
					{
						return true;
					}
				}
			}
			else
				return false;	
		}
		catch(Exception theException)
		{
			return false;
		}
		// not found
		return false;
	}


	public String getBaseWorkClassName()
	{
		String bName = null;
		// A null base work class name is turned into "" before translation, so this getter returns
		// translateStr("") rather than passing null through.
		if(baseWorkClassName == null)
		{
			bName = "";
		}
		else
		{
			bName = baseWorkClassName;
		}
		return translateStr(bName);
	}
	
    // private enumeration class
    private class Enumerator implements Enumeration
    {
        private int index = 0;
        
        public boolean hasMoreElements()
        {
            // This reads fieldDefinitions live. If setFields swaps the array during an
            // enumeration, the bound and the elements come from the new array while index keeps
            // its old position.
            return index < fieldDefinitions.length;
        }

		/**
		 * Each call hands out the current element and advances index, so hasMoreElements and
		 * nextElement share one cursor. Once index reaches the array length, further calls throw
		 * NoSuchElementException instead of returning null.
		 */
		public Object nextElement()
		{
		    if( index < fieldDefinitions.length )
		        return fieldDefinitions[index++];
			throw new NoSuchElementException("Field Enumerator");
		}
    }
    
    // private enumeration class
    private static class EmptyEnumerator implements Enumeration
    {
        EmptyEnumerator()
        {
        }
        
        public boolean hasMoreElements()
        {
            return false;
        }

		public Object nextElement()
		{
			throw new NoSuchElementException("Field Enumerator");
		}
    }

	/**
	 * Set the Field definitions for the work.
	 * @param theFields  Array of VWFieldDefinition objects. No sorting is implied.
	 */
    public void setFields (VWFieldDefinition[] theFields) throws VWException
    {
    	// This replaces the array reference without copying it and affects enumerations already in
    	// progress, because Enumerator reads the field on every call.
    	fieldDefinitions = theFields;
    }


}
