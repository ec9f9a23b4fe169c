package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.exprcomp.IField;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import org.xml.sax.SAXParseException;

/** Represents a workflow definition
 * VWWorkflowDefinition is a literal representation of the structure of a workflow definition.
 * It's used as input/output to the transfer/retrieve methods on the VWSession class.
 * 
 * The main map is the map named MAIN_MAP_NAME ("Workflow"); getMainMap() throws a VWException
 * if there is no such map.  Maps can be retrieved by name with getMap(theName), or all at once
 * with getMaps().
 */
public final class VWWorkflowDefinition extends VWMLABase implements Serializable, Cloneable
{
	public static String _get_FILE_DATE()
	{
		return "$Date: 2010-11-18 00:46:36 GMT $";
	}
	public static String _get_FILE_AUTHOR()
	{
		return "$Author: Sam Placeholder;0000000;author@mail.example (author) $";
	}
	public static String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_451_Int/PUI_460_Int/PUI_510_Int/1 $";
	}

	// initialize the XML parsing support once for the class
	static {
			try{
					XMLHelper.parseDocumentViaDOM(null, null, null, false);
			}catch (Exception e){
				// ignored
			}
	}
	
	/**
	 * A fixed serial version keeps serialized definitions compatible as long as it is not changed.
	 */
	private static final long serialVersionUID = 119123L;

	private String description = null;

	private VWWorkflowCollectionDefinition myWorkflowCollection;

	private String subject = null;
	
	protected String name = "";

	// filenet.vw.api.VWMapDefinition
	private VWMapDefinition[] maps = null;

	// filenet.vw.api.VWArrayHandler
	private VWArrayHandler mapsHandler = new VWArrayHandler();

	/**
	 * Name of the main map. getMainMap, getLaunchStep and the XPDL writer all look maps up by this
	 * name.
	 */
	protected static final String MAIN_MAP_NAME = "Workflow";

	// the quoted name of the field that is the main attachment of the workflow
	private String mainAttachmentName = null;

	private String baseWorkClassName = null;

	private String rosterName = null;

	private String eventLogName = null;

	private String authorTool = null;

	/** additional information about the tools that were used to author the xpdl (or equivalent) file 
	 * 
	 */
	private ArrayList<String> otherAuthorTools = new ArrayList<String>(1);

	// tag is a string expression to be evaluated at run time
	private String tag = null;

	// filenet.vw.api.VWFieldDefinition
	private VWFieldDefinition[] fields = null;

	// filenet.vw.api.VWArrayHandler
	private VWArrayHandler fieldsHandler = new VWArrayHandler();

	private long deadline = 0;

	private long reminder = 0;
	
	// Email notification flag.
	private boolean disableEmailNotification = false;

	// filenet.vw.api.VWMilestoneDefinition
	private VWMilestoneDefinition[] milestones = null;

	// filenet.vw.api.VWArrayHandler
	private VWArrayHandler milestonesHandler = new VWArrayHandler();

	// filenet.vw.api.VWPartnerLinkDefinition
	private VWPartnerLinkDefinition[] partnerLinks = null;

	// filenet.vw.api.VWArrayHandler
	private VWArrayHandler partnerLinkHandler = new VWArrayHandler();

	// filenet.vw.api.VWSchema
	private VWSchema[] schemas = null;

	// filenet.vw.api.VWArrayHandler
	private VWArrayHandler schemaHandler = new VWArrayHandler();

	// filenet.vw.api.VWRuleSetDefinition
	private VWRuleSetDefinition[] ruleSets = null;

    // filenet.vw.api.VWArrayHandler
    private VWArrayHandler ruleSetsHandler = new VWArrayHandler();
	
	/** the attributes of the workflow, null if there are none
	 */
	protected VWAttributeInfo attributes = null;
	
	protected VWWorkflowRuntimeId runtimeId;

	private String incomingWSAttachmentFolder = null;
	
	private boolean versionAgnostic = false;

	private boolean validateUsingSchema = true;

	private boolean validateFlag = true;

	private boolean transferFlag = true;

	protected String originalId = null;

	public static final int LVALUE = 0;

	public static final int RVALUE = 1;

	/**
	 * Constructor
	 *
	 * @exception VWException
	 */
	public VWWorkflowDefinition() throws VWException
	{
		// create the main map
		createMap(MAIN_MAP_NAME);
		// Every new definition starts with an F_Trackers array field of type 64 and merge type 4.
		// The main map and this field are created before any caller can add members.
		createFieldNoValidateName("F_Trackers", "{\"\"}", 64, true);
        getField("F_Trackers").setMergeType(4);
	}	

	/**
	 * This constructor leaves the definition with no maps and no fields. It is for callers that
	 * fill every member themselves, such as makeFlattenedWF, where an auto-created main map would
	 * clash with the inserted one.
	 */
	protected VWWorkflowDefinition(boolean flag) throws VWException
	{
	}	

	/**
	 * Validates this work flow definition
	 *
	 * @param theSession
	 *            the session object to use during validation
	 * @param fixupSteps
	 *            not used
	 *
	 * @return an array of validation errors
	 *
	 * @exception VWException
	 */
	public VWValidationError[] validate(VWSession theSession, boolean fixupSteps) throws VWException
	{
		return validate(theSession, null, null);
	}

	/**
	 * Validates this work flow definition
	 *
	 * @param theSession
	 *            the session object to use during validation
	 * @param theSystemConfig
	 *            a VWSystemConfiguration object created from the information in a config.sdf file
	 * @param sdfStringFromServer
	 *            a String object that contains the text of the server's sdf file
	 *
	 * @return an array of validation errors
	 *
	 * @exception VWException
	 */
	public VWValidationError[] validate(VWSession theSession, VWSystemConfiguration theSystemConfig, 
			String sdfStringFromServer ) throws VWException
	{
		VWValidationContext validationHelper = new VWValidationContext(theSession, theSystemConfig, sdfStringFromServer);
		return validate(validationHelper);
	}
	
	/**
	 * The validation order matters. The name and the base class are checked first, then the
	 * signature is built, and later checks compile expressions against it. The error list is reset
	 * first, so the context holds only this run's errors.
	 */
	protected VWValidationError[] validate(VWValidationContext validationContext) throws VWException
	{
		// The context may be reused between runs. Without the reset, errors from an earlier
		// validate call would be returned again.
		validationContext.resetValidationErrorList();
		
		// verify name is not null or empty string
		if (name == null || name.length() == 0)
		{
			VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionNullOrEmptyName",
					"The name of the workflow definition is null or empty.  Name is used to generate the WorkClass name at transfer time, so it must have a value.");
			VWValidationError theError = new VWValidationError(6, 1, null, null, theMessage.toString(), null);

			// Add the error.
			validationContext.addValidationError(theError);
		}
		else // check for queue name collision
		{
	        // check if the name matches an existing queue name
            VWQueueDefinition queueDef = null;

            try
            {
                // Any exception from the queue lookup is swallowed, so only a queue definition
                // that is actually found counts as a name clash.
                queueDef = validationContext.getQueueDefinition(name);
            }
            catch (VWException e) {}

			if (queueDef != null)
			{
				VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionNameSameAsExistingQueueName",
						"The name of the workflow definition, {0}, is already being used as a Queue name on the server, please choose a different workflow name for your workflow definition.", name);
				VWValidationError theError = new VWValidationError(6, 1, name, null, theMessage.toString(), null);

				// Add the error.
				validationContext.addValidationError(theError);
			}

			// verify name != baseWorkClassName
			if (name.compareTo(getBaseWorkClassName()) == 0)
			{
				VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionNameEqualsBaseName",
						"The name of the workflow, \"{0}\", is the same as the base workflow name.", name);
				VWValidationError theError = new VWValidationError(6, 1, name, null, theMessage.toString(), null);

				// Add the error.
				validationContext.addValidationError(theError);
			}

			// look for inheritance problems
			findInheritanceProblem(getBaseWorkClassName(), validationContext);
		}
			
		// construct current workflow signature
		VWWorkflowSignature myWflSignature = getWorkflowSignature(validationContext);
		if (subject != null)
		{
			VWCompiledExpr compRes = new VWCompiledExpr();
			// The false flag here differs from the true flag used for the tag compile; both are
			// passed through as given.
			String theErrorStrings[] = VWExpr.compileVWExpr(subject, myWflSignature, getBaseWorkflowSignature(validationContext), null, null, false, compRes);
			// The subject must compile without errors, must not be an array, and must have result
			// type 2. After trimming it must also begin with a double or single quote, so an
			// expression such as F_Subject is rejected even when it compiles.
			if (theErrorStrings != null || compRes.getResultIsArray() || compRes.getResultType() != VWFieldType.FIELD_TYPE_STRING || 
					(subject.trim().charAt(0) != '"' && subject.trim().charAt(0) != '\''))
			{
				VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionSubjectNotStringLiteral",
					"Subject must be a quoted string literal expression, it''s either missing quotes or some other syntax error was found.");
				VWValidationError theError = new VWValidationError(6, 1, subject, null, theMessage.toString(), null);

				// Add the error.
				validationContext.addValidationError(theError);
			}
		}

		// check if roster exists (if set)
		if (rosterName != null)
		{
		      VWRosterDefinition aRoster = null;
		      try
		      {
		          // Any exception from the roster lookup is treated as "not found" and reported
		          // through the single error below.
		          aRoster = validationContext.getRosterDefinition(rosterName);
            }
            catch (Exception e) { }

			if (aRoster == null)
			{
				VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionRosterDoesNotExist",
						"Either the roster, {0}, does not exist, or it is not valid for this logon session.  Select a different roster, or use the configuration tool to create the roster, or give the user permission to use the roster.", rosterName);
				VWValidationError theError = new VWValidationError(6, 1, getName(), rosterName, theMessage.toString(), null);

				// Add the error.
				validationContext.addValidationError(theError);
			}
		}

		// check if log exists (if set)
		if (eventLogName != null )
		{
		      VWLogDefinition aLog = null;
		      try
		      {
		          // As with the roster, a lookup exception and a missing log both lead to the same
		          // error.
		          aLog = validationContext.getLogDefinition(eventLogName);
		      }
		      catch (Exception e) { }
			if (aLog == null)
			{
				VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionEventLogDoesNotExist",
						"The event log {0} does not exist, or it is not valid for this logon session.  Select a different event log, or use the configuration tool to create the event log, or give the user permission to use the event log.", eventLogName);
				VWValidationError theError = new VWValidationError(6, 1, getName(), eventLogName, theMessage.toString(), null);

				// Add the error.
				validationContext.addValidationError(theError);
			}
		}

		// check tag expression for syntax and type problems
		if (tag != null && tag.compareTo("") != 0)
		{
			VWCompiledExpr compRes = new VWCompiledExpr();
			String theErrorStrings[] = VWExpr.compileVWExpr(tag, myWflSignature, getBaseWorkflowSignature(validationContext), null, null, true, compRes);
			if (theErrorStrings != null)
			{
				int errorCount = theErrorStrings.length;
				// Each compiler error string becomes its own validation error, with the tag as the
				// error's subject.
				for (int i = 0; i < errorCount; i++)
				{
					VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionTagSyntaxError",
							"{0}", theErrorStrings[i]);
					VWValidationError theError = new VWValidationError(6, 1, tag, null, theMessage.toString(), null);

					// Add the error.
					validationContext.addValidationError(theError);
				}
			}
			else if (compRes.getResultIsArray())
			{
				VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionTagIsArray",
						"the tag expression <{0}> is an array", tag);
				VWValidationError theError = new VWValidationError(6, 1, tag, null, theMessage.toString(), null);

				// Add the error.
				validationContext.addValidationError(theError);
			}
		}

		// Deadline not required for workflow definition.
		if (deadline > 0)
		{
		}

		// check for reminder > deadline
		if (reminder > 0 && reminder > deadline)
		{
			VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionReminderTooBig",
					"The Reminder value for the workflow is larger than the Deadline value.");
			VWValidationError theError = new VWValidationError(6, 1, name, null, theMessage.toString(), null);

			// Add the error.
			validationContext.addValidationError(theError);
		}

		// check for invalid main attachment
		if (mainAttachmentName != null)
		{
			// find the quoted string
			int firstQuoteIdx = mainAttachmentName.indexOf('"');
			int lastQuoteIdx = mainAttachmentName.lastIndexOf('"');
			// Both indexOf and lastIndexOf must find a quote, and at different positions. For
			// example, "\"Att\"" gives indexes 0 and 4, and the name between them is "Att".
			if ((firstQuoteIdx == -1) || (lastQuoteIdx == -1) || (firstQuoteIdx == lastQuoteIdx))
			{
				VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionValidationUnQuotedMainAttachmentName",
						"Main attachment name is not quoted string ({0}).", mainAttachmentName);
				VWValidationError theError = new VWValidationError(6, 1, name, null, theMessage.toString(), null);

				// Add the error.
				validationContext.addValidationError(theError);
			}

			// This runs even after the unquoted error above. With indexes -1 and -1, for example,
			// substring(0, -1) would throw out of validate.
			String unquotedName = mainAttachmentName.substring(firstQuoteIdx + 1, lastQuoteIdx);
			
			VWFieldDefinition tempField = null;
			IField inheritedField = null;
			int maType = -1;
			// The field is looked for in this workflow first, then in the base signature. Any
			// exception at either step just leaves the type at -1.
			try{
  	  			tempField = getField(unquotedName);	
			}catch (Exception e){
				// not a field of this workflow, look in the base workflow
				try{
					inheritedField = getBaseWorkflowSignature(validationContext).getField(unquotedName);
				}catch (Exception e1){
					//didn't find it
				}
			}
			
			//should never be able to have a tempfield and inherited field only a tempfield
			if (tempField != null)
				maType = tempField.getFieldType();
			else if (inheritedField != null)
				maType = inheritedField.getFieldType();
			
			// Only type code 32 passes. A field that was not found keeps -1 and fails the same
			// check.
			if (maType != 32)
			{
				VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionValidationBadMainAttachment",
						"Field named as the main attachment ({0}), either does not exist or it exists but it "+
						"is not an attachment field.", mainAttachmentName);
				VWValidationError theError = new VWValidationError(6, 1, name, null, theMessage.toString(), null);

				// Add the error.
				validationContext.addValidationError(theError);
			}
		}

		// validate the data fields
		VWFieldDefinition[] fields = getFields();
		if (fields != null)
		{
			for (int i = 0; i < fields.length; i++)
				fields[i].validate(validationContext);
		}

		// validate the maps
		VWMapDefinition[] maps = getMaps();
		if (maps != null)
		{
			for (int i = 0; i < maps.length; i++)
				maps[i].validate(validationContext);
		}

		// validate the milestones
		VWMilestoneDefinition[] mls = getMilestones();
		if (mls != null)
		{
			for (int i = 0; i < mls.length; i++)
				mls[i].validate(validationContext);
		}

		// validate the schemas
		VWSchema[] ss = getSchemas();
		if (ss != null)
		{
			for (int i = 0 ; i < ss.length; i++)
				ss[i].validate(validationContext);
		}

		// check if incomingWSAttachmentFolder is a valid attachment spec for a folder
		if (incomingWSAttachmentFolder != null)
		{
			VWAttachment testIncomingAttachmentFolder = null;
			try
			{
				// The VWAttachment constructor parses the spec. A parse failure is reported with
				// the exception's message, and the type check is then skipped because the object
				// stays null.
				testIncomingAttachmentFolder = new VWAttachment(incomingWSAttachmentFolder);
			}
			catch (VWException e)
			{
				VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionBadIncomingAttachmentFolderSpec",
						"Incoming attachment folder specification ({0}) is not a correct attachment specification for the following reason : {1}",
						incomingWSAttachmentFolder, e.getMessage());
				VWValidationError theError = new VWValidationError(6, 1, name, null, theMessage.toString(), null);

				// Add the error.
				validationContext.addValidationError(theError);
			}
	
			// The parsed attachment must have type 2; any other type is reported by name.
			if (testIncomingAttachmentFolder != null && testIncomingAttachmentFolder.getType() != 2)
			{
				VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionIncomingAttachmentFolderNotAFolder",
					"Incoming attachment folder is not a folder, it''s a  ({0}).", VWAttachmentType.typeToString(testIncomingAttachmentFolder.getType()));
				VWValidationError theError = new VWValidationError(6, 1, name, null, theMessage.toString(), null);

				// Add the error.
				validationContext.addValidationError(theError);
			}
		}

		// validate the partner links
		// make a temporary, flattened copy of the current workflow definition (do not change the original copy)
		VWWorkflowDefinition flatWF = makeFlattenedWF(getBaseWorkflowDefinition(validationContext), this);
		
		VWPartnerLinkDefinition[] pls = flatWF.getPartnerLinks();
		if (pls != null)
		{
			for (int i = 0; i < pls.length; i++)
				pls[i].validate(validationContext);
		}

		// The version agnostic flag with no partner links, even after inheritance, is reported as
		// an error of severity 1.
		if (versionAgnostic && (pls == null || pls.length == 0))
		{
			VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionVersionAgnosticButNoPO",
					"The web services version agnostic flag is set to true, but there are no partner links defined in this workflow definition or it''s parent workflow definition.  Setting the version agnostic flag to true may limit future changes to the worflow, the flag should not be set to true in a workflow that does not perform any web service operations.");
			VWValidationError theError = new VWValidationError(6, 1, name, null, theMessage.toString(), null);

			// Add the error.
			validationContext.addValidationError(theError);
		}

		// return the validation result
		return validationContext.getValidationErrors();
	}

	/**
	 * Creates and appends a field on this workflow definition using an object.
	 *
	 * @param theName
	 *            the name of this field.
	 * @param theValue
	 *            an object to use as a value for the field, the field will have a type derived from theValue
	 *
	 * @return a vw data field definition
	 *
	 * @exception VWException
	 */
	public VWFieldDefinition createFieldUsingObject(String theName, Object theValue) throws VWException
	{
		// create the new data field
		VWFieldDefinition newDataField = new VWFieldDefinition(this, theName, theValue);
		// add it to the array
		fields = (VWFieldDefinition[]) fieldsHandler.addElementToArray(fields, newDataField);

		// return the new field
		return newDataField;
	}

	/**
	 * Creates and appends a field on this workflow definition using a String representation of the default value of the field.
	 *
	 * @param theName
	 *            the name of this field.
	 * @param theValueString
	 *            the string representation of the default value of the field.
	 * @param theType
	 *            the field type.
	 * @param theIsArray
	 *            if true, the created field will be an array.
	 *
	 * @return a vw data field definition
	 *
	 * @exception VWException
	 */
	public VWFieldDefinition createFieldUsingString(String theName, String theValueString, int theType, boolean theIsArray)
	                    throws VWException
	{
		VWFieldDefinition newDataField = new VWFieldDefinition(this, theName, theValueString, theType, theIsArray, true);
		fields = (VWFieldDefinition[]) fieldsHandler.addElementToArray(fields, newDataField);
		return newDataField;
	}

	/**
	 * Unlike createFieldUsingString, this passes false for the final constructor flag, which lets
	 * system names such as F_Trackers be created.
	 */
	protected VWFieldDefinition createFieldNoValidateName(String theName, String theValueString, int theType, boolean theIsArray)
                        throws VWException
	{
		// An F_Trackers array requested with type 2 is forced to type 64. This keeps it matching
		// the field the constructor creates.
		if (theIsArray && theType == VWFieldType.FIELD_TYPE_STRING && theName.equals("F_Trackers"))
			theType = VWFieldType.FIELD_TYPE_PARTICIPANT; // special type for F_Trackers field

		VWFieldDefinition newDataField = new VWFieldDefinition(this, theName, theValueString, theType, theIsArray, false);
		fields = (VWFieldDefinition[]) fieldsHandler.addElementToArray(fields, newDataField);
		return newDataField;
	}

	/**
	 * Deletes a field given its name.
	 *
	 * @param theName
	 *            the name of the data field that is to be deleted
	 *
	 * @exception VWException
	 *                when there is no data field with the name theName on this VWWorkflowDefinition object.
	 *
	 */
	public void deleteField(String theName) throws VWException
	{
		int index = fieldsHandler.getIndexFromStringFieldValue(fields, "name", theName);
		if (index == -1)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionDataFieldNotFound",
					"No data field found with name equal to {0} in workflow definition.", theName);
		}
		else
		{
			fieldsHandler.deleteElementFromArray(fields, index);
		}
	}

	/**
	 * Creates and appends a VWMap element, with a start step, to the maps array.
	 *
	 * @param theName
	 *            the name of this map.
	 *
	 * @return a vw map definition object
	 */
	public VWMapDefinition createMap(String theName) throws VWException
	{
		VWMapDefinition newMap = new VWMapDefinition(this, theName, true/* createStartStep */);
		maps = (VWMapDefinition[]) mapsHandler.addElementToArray(maps, newMap);
		return newMap;
	}

	/**
	 * Insert an existing VWMapDefinition object to the map array.
	 *
	 * @param theMap
	 *            the map definition to be inserted.
	 *
	 * @return the map definition inserted.
	 *
	 * @exception VWException
	 */
	public VWMapDefinition insertMap(VWMapDefinition theMap) throws VWException
	{
		// insertMap returns null for a null map instead of throwing. insertField, insertMilestone,
		// insertRuleSet, insertPartnerLink and insertSchema do the same.
		if (theMap == null)
			return null;

		VWMapDefinition existingMap = null;

		try
		{
			// getMap throws when the name is unknown. The exception is swallowed so that "not
			// found" means the insert may go ahead.
			existingMap = getMap(theMap.getName());
		}
		catch (VWException e)
		{
		}

		if (existingMap != null)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionInsertMapAlreadyExists",
					"Cannot insert map, a map named {0} already exists.", theMap.getName());
		}

		// The inserted map is re-parented to this workflow before being added.
		theMap.setWorkflow(this);

		maps = (VWMapDefinition[]) mapsHandler.addElementToArray(maps, theMap);
		return theMap;
	}

	/**
	 * Insert an existing VWFieldDefinition object to the field definition array.
	 *
	 * @param theField
	 *            the field definition to be inserted.
	 *
	 * @return the field definition inserted.
	 *
	 * @exception VWException
	 */
	public VWFieldDefinition insertField(VWFieldDefinition theField) throws VWException
	{
		if (theField == null)
			return null;

		VWFieldDefinition existingField = null;

		try
		{
			existingField = getField(theField.getName());
		}
		catch (VWException e)
		{	
		}

		if (existingField != null)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionInsertFieldAlreadyExists",
					"Cannot insert field, a field named {0} already exists.", theField.getName());
		}

		theField.setWorkflow(this);

		fields = (VWFieldDefinition[]) fieldsHandler.addElementToArray(fields, theField);
		return theField;
	}

	/**
	 * Insert an existing VWMilestoneDefinition object to the milestone definition array.
	 *
	 * @param theMilestone
	 *            the milestone definition to be inserted.
	 *
	 * @return a vw milestone definition object
	 *
	 * @exception VWException
	 */
	public VWMilestoneDefinition insertMilestone(VWMilestoneDefinition theMilestone) throws VWException
	{
		if (theMilestone == null)
			return null;

		VWMilestoneDefinition existingMilestone = null;

		try
		{
			existingMilestone = getMilestone(theMilestone.getName());
		}
		catch (VWException e)
		{
		}

		if (existingMilestone != null)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionInsertMilestoneAlreadyExists",
					"Cannot insert milestone, a milestone named {0} already exists.", theMilestone.getName());
		}

		theMilestone.setWorkflow(this);

		milestones = (VWMilestoneDefinition[]) milestonesHandler.addElementToArray(milestones, theMilestone);
		return theMilestone;
	}

	/**
	 * Insert an existing VWRuleSetDefinition object to the ruleset definition array.
	 *
	 * @param theRuleSet
	 *            the ruleset definition to be inserted.
	 *
	 * @return a vw ruleset definition object
	 *
	 * @exception VWException
	 */
	public VWRuleSetDefinition insertRuleSet(VWRuleSetDefinition theRuleSet) throws VWException
	{
		if (theRuleSet == null)
			return null;

		// Duplicate rule sets are found by exact name only. Unlike getMap, this check does not
		// fall back to the authored name.
		if (isExistingRuleSet(theRuleSet.getName()))
		{
			throw new VWException("vw.api.VWWorkflowDefinitionInsertRuleSetAlreadyExists",
					"Cannot insert ruleset, a ruleset named {0} already exists.", theRuleSet.getName());
		}

		theRuleSet.setWorkflow(this);

		ruleSets = (VWRuleSetDefinition[]) ruleSetsHandler.addElementToArray(ruleSets, theRuleSet);
		return theRuleSet;
	}

	/**
	 * Insert an existing VWPartnerLinkDefinition object to the partner link definition array.
	 *
	 * @param thePartnerLink
	 *            the partner link definition to be inserted.
	 *
	 * @return a vw partner link definition object
	 *
	 * @exception VWException
	 */
	public VWPartnerLinkDefinition insertPartnerLink(VWPartnerLinkDefinition thePartnerLink) throws VWException
	{
		if (thePartnerLink == null)
			return null;

		if (isExistingPartnerLinkName(thePartnerLink.getName()))
		{
			throw new VWException("vw.api.VWWorkflowDefinitionInsertPartnerLinkAlreadyExists",
					"Cannot insert partner link, a partner link named {0} already exists.", thePartnerLink.getName());
		}

		thePartnerLink.setWorkflow(this);

		partnerLinks = (VWPartnerLinkDefinition[]) partnerLinkHandler.addElementToArray(partnerLinks, thePartnerLink);
		return thePartnerLink;
	}

	/**
	 * Insert an existing VWSchema object to the schema array.
	 *
	 * @param theSchema
	 *            the schema definition to be inserted.
	 *
	 * @return a vw schema object
	 *
	 * @exception VWException
	 */
	public VWSchema insertSchema(VWSchema theSchema) throws VWException
	{
		if (theSchema == null)
			return null;

		if (isExistingSchemaName(theSchema.getName()))
		{
			throw new VWException("vw.api.VWWorkflowDefinitionInsertSchemaNameAlreadyExists",
					"Cannot insert schema, a schema named {0} already exists.", theSchema.getName());
		}

		theSchema.setWorkflow(this);

		schemas = (VWSchema[]) schemaHandler.addElementToArray(schemas, theSchema);
		return theSchema;
	}

	/**
	 * Creates and appends a VWMap element to the maps array. This map is created without a start map step. No steps, and no routes.
	 *
	 * @param theName
	 *            the name of this map.
	 *
	 * @return a vw map definition object
	 */
	protected VWMapDefinition createEmptyMap(String theName) throws VWException
	{
		// create the new map object
		VWMapDefinition newMap = new VWMapDefinition(this, theName, false/* createStartStep */);
		// add it to the map array
		maps = (VWMapDefinition[]) mapsHandler.addElementToArray(maps, newMap);
		// return the new map
		return newMap;
	}

	/**
	 * Deprecated, always throws; use deleteMap(String) instead.
	 *
	 * @param theMapId
	 *            the id of the map to be deleted.
	 *
	 * @exception VWException
	 *                always.
	 */
	public void deleteMap(int theMapId) throws VWException
	{
		throw new VWException("vw.api.VWWorkflowDefinitiondeleteByIdMethodDeprecated",
				"This method has been deprecated, you must use deleteMap(String) instead to delete a map using the map name as the parameter.");
	}

	/**
	 * Deletes a map given its name.
	 *
	 * @param theMapName
	 *            the name of the map to be deleted.
	 *
	 * @exception VWException
	 */
	public void deleteMap(String theMapName) throws VWException
	{
		deleteMap(theMapName, true);
	}

	/**
	 * Deletes a map given its name.
	 *
	 * @param theMapName
	 *            the name of the map to be deleted.
	 * @param cleanUpPORefs
	 *            If this flag is true, the references that the partner links hold to the receive and reply instructions
	 *            in this map are removed.
	 *
	 * @exception VWException
	 */
	protected void deleteMap(String theMapName, boolean cleanUpPORefs) throws VWException
	{
		// The partner link references must be removed before the map leaves the array. Afterwards
		// its instructions can no longer be reached.
		int index = mapsHandler.getIndexFromStringFieldValue(maps, "name", theMapName);
		if (index == -1)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionMapNotFound",
					"No map found with name equal to {0} in workflow definition.", theMapName);
		}
		else
		{
			// clean up partner link instruction references
			if (cleanUpPORefs)
			{
				VWMapNode[] theSteps = maps[index].getSteps();
				if (theSteps != null)
				{
					for (int i = 0; i < theSteps.length; i++)
					{
						if (theSteps[i] != null && (theSteps[i] instanceof VWCompoundStepDefinition))
						{
							VWInstructionDefinition[] theInsts = ((VWCompoundStepDefinition) theSteps[i]).getInstructions();
							if (theInsts != null)
							{
								int instCount = theInsts.length;
								for (int k = 0; k < instCount; k++)
								{
									// Action 40 instructions are cast to VWReceiveInstruction and
									// action 41 instructions to VWReplyInstruction. A reference is
									// removed only when the named partner link exists in this
									// workflow.
									if (theInsts[k].getAction() == 40
											&& ((VWReceiveInstruction) theInsts[k]).getPartnerLinkName() != null
											&& ((VWReceiveInstruction) theInsts[k]).getPartnerLinkName().length() > 0
											&& isExistingPartnerLinkName(((VWReceiveInstruction) theInsts[k]).getPartnerLinkName()))
									{
										getPartnerLink(((VWReceiveInstruction) theInsts[k]).getPartnerLinkName())
												.removeReceiveStepRef((VWReceiveInstruction) theInsts[k]);
									}
									if (theInsts[k].getAction() == 41
											&& ((VWReplyInstruction) theInsts[k]).getPartnerLinkName() != null
											&& ((VWReplyInstruction) theInsts[k]).getPartnerLinkName().length() > 0
											&& isExistingPartnerLinkName(((VWReplyInstruction) theInsts[k]).getPartnerLinkName()))
									{
										getPartnerLink(((VWReplyInstruction) theInsts[k]).getPartnerLinkName())
												.removeReplyStepRef((VWReplyInstruction) theInsts[k]);
									}
								}
							}
						}
					}
				}
			}

			mapsHandler.deleteElementFromArray(maps, index);
		}
	}

	/**
	 * Returns the workflow collection that contains this workflow definition.
	 *
	 * @return the workflow collection that contains this workflow definition.
	 *
	 */
	protected VWWorkflowCollectionDefinition getWorkflowCollection()
	{
		return myWorkflowCollection;
	}

	/**
	 * sets the workflow collection that contains the workflow.
	 */
	protected void setWorkflowCollection(VWWorkflowCollectionDefinition theWorkflowCollection)
	{
		this.myWorkflowCollection = theWorkflowCollection;
	}

	/**
	 * Gets the name of the workflow.
	 *
	 * @return the name of the workflow
	 */
	public String getName()
	{
		return translateStr(name); //may need to translate
	}

	/**
	 * Sets the name of the workflow.
	 *
	 * @param theName
	 *            the new name of the work flow
	 *
	 * @exception VWException
	 *                if theName is null, starts with ~, equals the base work class name, or is a duplicate name of
	 *                another workflow in the collection.
	 */
	public void setName(String theName) throws VWException
	{
		// A null name is rejected, but an empty name is accepted here. validate reports an empty
		// name instead.
		if (theName == null)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionNullName", "Workflow name cannot be null.");
		}

		// Setting the current name again returns early, skipping the tilde, base-class and
		// collection checks.
		if (theName.equals(name))
			return;
		else
		{
			if (theName.startsWith("~"))
			{
				throw new VWException("vw.api.VWWorkflowDefinitionNameCantStartWithTilde",
						"The name {0} is invalid, because workflow names cannot begin with ~, that character is reserved for internal use.", theName);
			}
			
			// The check against the base class uses the raw field, not getBaseWorkClassName. A
			// name equal to the default "WorkObjectEx" is therefore accepted here and caught only
			// by validate.
			if (baseWorkClassName != null && theName.compareTo(baseWorkClassName) == 0)
			{
				throw new VWException("vw.api.VWWorkflowDefinitionNameCannotEqualBaseName",
						"The name of the workflow, \"{0}\" can not be the same as the base workflow name.", theName);
			}
			if (myWorkflowCollection != null)
			{
				// The second argument is passed as true, the same value used at every
				// isExistingWorkflowName call in this class.
				if (myWorkflowCollection.isExistingWorkflowName(theName, true))
				{
					throw new VWException("vw.api.VWWorkflowDefinitionNameAlreadyInCollection",
							"The name {0} is invalid, because another workflow in the collection has the same name.", theName);
				}
			}

			this.name = theName;
		}
	}

	/**
	 * Returns the base workflow class name for this work flow. Defaults to WorkObjectEx if the base work class name isn't set.
	 *
	 * @return the base workflow class name for this work flow.
	 */
	public String getBaseWorkClassName()
	{
		// Only a null value falls back to "WorkObjectEx". An empty string is returned as given,
		// and the result goes through translateStr.
		String bName = null;
		// default to WorkObjectEx when not set
		if(baseWorkClassName==null){
			bName = "WorkObjectEx";
		}else{
			bName = baseWorkClassName;
		}
		return translateStr(bName); //may need to translate
	}

	/**
	 * Sets the base workflow class name for this work flow.
	 *
	 * @param theBaseWorkClassName
	 *            the base workflow class name for this work flow.
	 */
	public void setBaseWorkClassName(String theBaseWorkClassName) throws VWException
	{
		// A null base class name is always accepted. It clears the setting, and
		// getBaseWorkClassName then falls back to "WorkObjectEx".
		if (theBaseWorkClassName != null && name.compareTo(theBaseWorkClassName) == 0)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionBaseNameCannotEqualName",
					"The base workflow name, \"{0}\" can not be the same as the workflow name.", theBaseWorkClassName);
		}
		this.baseWorkClassName = theBaseWorkClassName;
	}

	/**
	 * Returns the roster name for the workflow.
	 *
	 * @return the roster name for the workflow. Returns null if not set.
	 */
	public String getRosterName()
	{
		return translateStr(rosterName); //may need to translate
	}

	/**
	 * Sets the roster name for the workflow.
	 *
	 * @param theRosterName
	 *            the new roster name for the work flow, null to remove it.
	 */
	public void setRosterName(String theRosterName) throws VWException
	{
		this.rosterName = theRosterName;
	}

	/**
	 * Returns the event log name for the workflow.
	 *
	 * @return the event log name for the workflow. Returns null if not set.
	 */
	public String getEventLogName()
	{
		return translateStr(eventLogName); //may need to translate
	}

	/**
	 * Sets the event log name for the workflow.
	 *
	 * @param theEventLogName
	 *            the new event log name for the work flow, null to remove it.
	 */
	public void setEventLogName(String theEventLogName) throws VWException
	{
		this.eventLogName = theEventLogName;
	}

	/**
	 * Getter: getAuthorTool.
	 * The tool used to author the process definition.
	 *
	 * @return The AuthorTool value.
	 */
	public String getAuthorTool() {
			return authorTool;
	}

	/**
	 * Setter: setAuthorTool.
	 * The tool used to author the process definition.
	 * @param theAuthorTool the authorTool
	 */
	public void setAuthorTool(String theAuthorTool) throws VWException {
		this.authorTool = theAuthorTool;
	}


	/**
	 *
	 * @return a list of other tools used to author the xpdl (or equivalent).  A copy of the list is not
	 * made, so changes to the list will be reflected in the object.
	 */
	public List<String> getOtherAuthorTools() {
  		return otherAuthorTools;
	}

	/**
	 * Sets the additional author tools from a semicolon-delimited list String
	 * @param s additional author tools to insert into the list,
	 * assumes a semicolon-delimited list format for tools
	 */
	protected void setOtherAuthorTools(String s) {
		// A null string leaves the list untouched. A non-null one replaces it. For example, "A;B"
		// gives [A, B], and split drops trailing empty pieces, so "A;" gives [A].
		if (s != null) {
			this.otherAuthorTools.clear();
			String[] ss = s.split(";");
			for(String s2 : ss){
				this.otherAuthorTools.add(s2);
			}
		}
	}

	/**
	 * This is the inverse of setOtherAuthorTools. [A, B] becomes "A;B", and an empty list becomes
	 * "".
	 */
	private String getOtherAuthorToolsAsAString() {
		//code to create a semicolon delimited list string from the internal arraylist
		if (otherAuthorTools == null || otherAuthorTools.isEmpty()) return "";
		StringBuilder b = new StringBuilder();
		for (String s : otherAuthorTools) {
			b.append(s).append(";");
		}
		// This removes the last ";". The empty case returned earlier, so the length is at least 1
		// here.
		b.setLength(b.length() - 1);
		return b.toString();
	}

	/**
	 * add another tool used to develop the xpdl file (or equivalent)
	 * to the additional tools list.
	 * @param authorTool the additional author tool to insert into the list
	 */
	public void addAdditionalAuthorTool(String authorTool) {
		// The list does not accept duplicate names; a tool already present is ignored.
		if (otherAuthorTools.contains(authorTool)) return;
		otherAuthorTools.add(authorTool);
	}

	/**
	 * Returns a string expression that evaluates to the tag for the work flow.
	 *
	 * @return a string expression that evaluates to the tag for the work flow.
	 */
	public String getTag()
	{
		return tag;
	}

	/**
	 * Sets a string expression that evaluates to the tag for the work flow.
	 *
	 * @param theTag
	 *            a string expression that evaluates to the tag for the work flow.
	 */
	public void setTag(String theTag)
	{
		this.tag = theTag;
	}

	/**
	 * Returns the description of the work flow.
	 *
	 * @return the description of the work flow.
	 */
	public String getDescription()
	{
		return translateStr(description); //may need to translate
	}

	/**
	 * Sets the description of the workflow
	 *
	 * @param theDescription
	 *            the description of the workflow
	 */
	public void setDescription(String theDescription)
	{
		this.description = theDescription;
	}

	/**
	 * Returns the name of the field which is set as the main attachment for the workflow.
	 *
	 * @return the quoted name of the attachment field, or null if not set.
	 */
	public String getMainAttachmentName()
	{
		return translateStr(mainAttachmentName); //may need to translate
	}

	/**
	 * Sets the field which is set as the main attachment for the workflow.
	 *
	 * @param theName
	 *            the quoted name of the attachment field
	 */
	public void setMainAttachmentName(String theName) throws VWException
	{
		// A null name clears the main attachment. Any other value must hold two distinct quote
		// marks with something between them. For example, "\"\"" is rejected as empty.
		if (theName != null)
		{
			// find the quoted string
			int firstQuoteIdx = theName.indexOf('"');
			int lastQuoteIdx = theName.lastIndexOf('"');
			if ((firstQuoteIdx == -1) || (lastQuoteIdx == -1) || (firstQuoteIdx == lastQuoteIdx))
			{
				throw new VWException("vw.api.VWWorkflowDefinitionUnquotedMainAttachmentName",
						"Field name of main attachment is not a quoted string.");
			}

			String unquotedName = theName.substring(firstQuoteIdx + 1, lastQuoteIdx);
			if (unquotedName != null && unquotedName.length() == 0)
			{
				throw new VWException("vw.api.VWWorkflowDefinitionEmptyMainAttachmentName",
						"Field name of main attachment cannot be an empty string.");
			}
		}

		this.mainAttachmentName = theName;
	}

	/**
	 * Sets the field which is set as the main attachment for the workflow.  This is the same as "setMainAttachmentName()", except that
	 * it doesn't throw an exception if it detects a syntax error in the name; such a name is ignored instead.
	 *
	 * @param theName
	 *            the name
	 */
	protected void setMainAttachmentNameNoValidate(String theName)
	{
		// Invalid names are silently ignored, and the previous value is kept instead of throwing.
		if (theName != null)
		{
			// find the quoted string
			int firstQuoteIdx = theName.indexOf('"');
			int lastQuoteIdx = theName.lastIndexOf('"');
			if ((firstQuoteIdx == -1) || (lastQuoteIdx == -1) || (firstQuoteIdx == lastQuoteIdx))
				return;

			String unquotedName = theName.substring(firstQuoteIdx + 1, lastQuoteIdx);
			if (unquotedName != null && unquotedName.length() > 0)
				this.mainAttachmentName = theName;
		}

		return;
	}

	/**
	 * Gets a field according to its name
	 *
	 * @param theName
	 *            the name of the field.
	 *
	 * @exception VWException
	 *                if a field with the name theName doesn't exist in the fields on this VWWorkflowDefinition object.
	 */
	public VWFieldDefinition getField(String theName) throws VWException
	{
		// The lookup tries the given name first, then its authored form from translateToAuthored.
		// A name that translates to itself is not searched twice.
		int index = fieldsHandler.getIndexFromStringFieldValue(fields, "name", theName);
		if (index == -1)
		{
		       // try authored name
		       String authName = translateToAuthored(theName);
		       if (authName != null && authName.compareTo(theName) != 0)
		       {
		           index = fieldsHandler.getIndexFromStringFieldValue(fields, "name", authName);
		       }
		       
		       if (index == -1) 
		       {
					throw new VWException("vw.api.VWWorkflowDefinitionDataFieldNotFound",
							"No data field found with name equal to {0} in workflow definition.", theName);
		       }
		}
		
		return fields[index];
	}

	/**
	 * Obtains an aray of fields in the workflow definition.
	 *
	 * @return an array of fields.
	 *
	 * @exception VWException
	 */
	public VWFieldDefinition[] getFields() throws VWException
	{
		return (VWFieldDefinition[]) fieldsHandler.getElements(fields);
	}

	/**
	 * Gets the main map. The main map is the workflow.
	 *
	 * @return the main map (The workflow map)
	 *
	 * @exception VWException
	 *                when workflow does not have a main map.
	 */
	public VWMapDefinition getMainMap() throws VWException
	{
		return getMap(MAIN_MAP_NAME);
	}

	/**
	 * get the launch step for this workflow definition
	 *
	 * @return The start step of the main map.
	 *
	 * @exception VWException
	 */
	public VWStepDefinition getLaunchStep() throws VWException
	{
		return (VWStepDefinition) getMainMap().getStartStep();
	}

	/**
	 * Returns the subject expression of the work flow, or null if not set.
	 *
	 * @return the subject expression of the work flow, or null if not set.
	 */
	public String getSubject()
	{
		return translateStr(subject); //may need to translate
	}

	/**
	 * Sets the subject expression for the work based on this workflow definition.
	 *
	 * @param theSubject
	 *            the subject expression for the work
	 */
	public void setSubject(String theSubject)
	{
		this.subject = theSubject;
	}

	/**
	 * Deprecated, always throws; use getMap(String) instead.
	 *
	 * @param theMapId
	 *            the id of the map to obtain
	 *
	 * @exception VWException
	 *                always.
	 */
	public VWMapDefinition getMap(int theMapId) throws VWException
	{
		throw new VWException("vw.api.VWWorkflowDefinitionMethodDeprecated",
				"This method has been deprecated, you must use getMap(String) instead to get a map using the map name as the parameter.");
	}

	/**
	 * Obtains a map from its name
	 *
	 * @param theName
	 *            the name of the map to obtain
	 *
	 * @return the map with the given name
	 *
	 * @exception VWException
	 *                when theName doesn't exist in workflow.
	 */
	public VWMapDefinition getMap(String theName) throws VWException
	{
		// getMapIndex throws for unknown names, so this never indexes with -1.
		return maps[getMapIndex(theName)];
	}

	/**
	 * Get the index of the map in the map array from its name
	 *
	 * @param	theName					name of the map to obtain
	 *
	 * @return	index of the map in the map array.
	 *
	 * @exception VWException	when theName doesn't exist in workflow.
	 */
	public int getMapIndex(String theName) throws VWException
	{
		// The same two-step lookup as getField: the exact name first, then the authored name.
		int index = mapsHandler.getIndexFromStringFieldValue(maps, "name", theName);
		if (index == -1)
		{
           // try authored name
            String authName = translateToAuthored(theName);
            if (authName != null && authName.compareTo(theName) != 0)
            {
                index = mapsHandler.getIndexFromStringFieldValue(maps, "name", authName);
            }
            
            if (index == -1)
            {
				throw new VWException("vw.api.VWWorkflowDefinitionMapNotFound",
						"No map found with name equal to {0} in workflow definition.", theName);
            }
		}
		
		return index;
	}

	/**
	 * Gets an array of maps for this workflow def.
	 *
	 * @return an array of maps.
	 *
	 * @exception VWException
	 */
	public VWMapDefinition[] getMaps() throws VWException
	{
		return (VWMapDefinition[]) mapsHandler.getElements(maps);
	}

	/**
	 * gets the work flow deadline in milliseconds.
	 *
	 * @return the deadline value, or 0 if not set.
	 */
	public long getDeadline()
	{
		return deadline;
	}

	/**
	 * Sets the deadline for work based on this workflow definition, in milliseconds as a long value.
	 *
	 * @param theDeadline
	 *            the deadline value. Must not be negative.
	 */
	public void setDeadline(long theDeadline) throws VWException
	{
		// Zero is allowed and means "not set"; the XML writers emit Deadline only when it is
		// greater than 0.
		if (theDeadline < 0)
		{
			throw new VWException("vw.api.VWWorkFlowDefinitionNegativeDeadline", "Negative deadline value {0} not allowed", String
					.valueOf(theDeadline));
		}

		this.deadline = theDeadline;
	}

	/**
	 * gets the work flow reminder in milliseconds as a long value.
	 *
	 * @return the reminder value, or 0 if not set.
	 */
	public long getReminder()
	{
		return reminder;
	}

	/**
	 * Sets the reminder for work based on this workflow definition, in milliseconds.
	 *
	 * @param theReminder
	 *            the reminder value. Must not be negative.
	 */
	public void setReminder(long theReminder) throws VWException
	{
		// As with the deadline, 0 means unset, and only values greater than 0 are written out.
		if (theReminder < 0)
		{
			throw new VWException("vw.api.VWWorkFlowDefinitionNegativeReminder", "Negative reminder value {0} not allowed", String
					.valueOf(theReminder));
		}

		this.reminder = theReminder;
	}

	/**
	 * read takes UTF-8 xml from an inputstream and parses it into a workflow definition.
	 *
	 * @param theStream
	 *            xml for the workflow
	 *
	 * @return a VWWorkflowDefinition object built up by parsing the xml stream.
	 *
	 * @exception VWException
	 *                on read/parse error
	 */
	public static VWWorkflowDefinition read(InputStream theStream) throws VWException
	{
		if (theStream == null)
		{
			throw new VWException("vw.api.VWWorkFlowDefinitionNullInputStream", "InputStream parameter is null");
		}

		VWWorkflowDefinition wf = null;

		try
		{
			// The stream is always decoded as UTF-8, matching the encoding that write uses.
			InputStreamReader isr = new InputStreamReader(theStream, "UTF8");
			BufferedReader in = new BufferedReader(isr);

			wf = read(in);

			return wf;
		}
		catch (java.lang.Exception e1)
		{
			VWException theException = new VWException("vw.api.VWWorkflowDefinitionXMLReadError_1", " Exception reading XML: {0}",
					e1.getLocalizedMessage());
			theException.setCause(e1);
			throw theException;
		}
	}

	/**
	 * read takes xml from a buffered reader stream and parses it into a workflow definition.
	 *
	 * @param in
	 *            an open buffered reader from which the workflow definition information can be read
	 *
	 * @return a VWWorkFlowDefinition object built up by parsing the XML in the buffered reader
	 * @exception VWException
	 */
	protected static VWWorkflowDefinition read(BufferedReader in) throws VWException
	{
		VWWorkflowDefinition wf = null;

		try
		{
			// The true flag is passed through to the parser unchanged.
			wf = VWXMLHandler.parseXMLWorkFlow(in, true);
			return wf;
		}
		catch (SAXParseException err)
		{
			VWString parsingError = new VWString("vw.api.ParsingError", "** Parsing error");
			VWString line = new VWString("vw.api.Line", "line");

			String errString = parsingError + ", " + line + " " + err.getLineNumber() + ", uri " + err.getSystemId() + "\n" + "   "
					+ err.getLocalizedMessage();
			VWException theException = new VWException("vw.api.VWWorkflowDefinitionXMLReadParse", "XML Parsing error {0}.", errString);
			theException.setCause(err);
			throw theException;
		}
		catch (java.lang.Exception e2)
		{
			VWException theException = new VWException("vw.api.VWWorkflowDefinitionXMLReadError_2", "XML Reading error {0}.",
					e2.getLocalizedMessage());
			theException.setCause(e2);
			throw theException;
		}
	}

	/**
	 * readFromFile reads a workflow definition from the XML file named by theFileName
	 *
	 * @param theFileName
	 *            the name of an XML flat file
	 *
	 * @return a VWWorkflowDefinition object built from the contents of the file theFileName
	 *
	 * @exception VWException
	 */
	public static VWWorkflowDefinition readFromFile(String theFileName) throws VWException
	{
		InputStream istream = null;

		try
		{
			istream = new FileInputStream(theFileName);
			return read(istream);
		}
		catch (java.lang.Exception e)
		{
			// The stream is closed here and again in finally. Errors from close are ignored, so
			// the second close does no harm.
			if (istream != null)
			{
				try
				{
					istream.close();
				}
				catch (java.lang.Exception E)
				{
				}
			}
			VWException theException = new VWException("vw.api.VWWorkflowDefinitionXMLReadFromFileError",
					" Exception reading XML file: {0}.", e.getLocalizedMessage());
			theException.setCause(e);
			throw theException;
		}
		finally
		{
			if (istream != null)
			{
				try
				{
					istream.close();
				}
				catch (java.lang.Exception E)
				{
				}
			}
		}
	}

	/**
	 * write sends the workflow definition in UTF-8 XML format to theStream
	 *
	 * @param theStream
	 *            the output stream
	 *
	 * @exception VWException
	 */
	public void write(OutputStream theStream) throws VWException
	{
		if (theStream == null)
		{
			throw new VWException("vw.api.VWWorkFlowDefinitionNullStream", "output stream parameter is null");
		}

		// The whole document is built in memory before any byte is written. An XML error therefore
		// leaves the stream untouched.
		StringBuffer workflowXML = new StringBuffer();
		toXML(workflowXML);
		try
		{
			Writer out = new OutputStreamWriter(theStream, "UTF8");
			out.write(workflowXML.toString());
			// The writer is flushed but not closed, so the caller's stream stays open. writeToFile
			// closes its own file stream.
			out.flush();
		}
		catch (java.lang.Exception e)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionXMLWriteError", " Exception writing XML: {0}.", e.getLocalizedMessage());
		}
	}

	/**
	 * writeToFile writes the XML formatted workflow definition, encoded in UTF-8, to the given file.
	 *
	 * @param theFileName
	 *            the name of the file to which the XML is to be written
	 *
	 * @exception VWException
	 */
	public void writeToFile(String theFileName) throws VWException
	{
		OutputStream ostream = null;
		try
		{
			ostream = new FileOutputStream(theFileName);
			write(ostream);
		}
		catch (java.lang.Exception e)
		{
			if (ostream != null)
			{
				try
				{
					ostream.close();
				}
				catch (java.lang.Exception E)
				{
				}
			}
			throw new VWException("vw.api.VWWorkflowDefinitionXMLWriteToFileError", " Exception writing XML to file: {0}.",
					e.getLocalizedMessage());
		}
		finally
		{
			if (ostream != null)
			{
				try
				{
					ostream.close();
				}
				catch (java.lang.Exception E)
				{
				}
			}
		}
	}

	/**
	 * Return a string presentation of the workflow definition
	 *
	 * @return the subject string of the workflow
	 */
	@Override
	public String toString()
	{
		// toString returns the translated subject expression, which may be null when no subject is
		// set.
		return getSubject();
	}

	/**
	 * Returns the workflow definition in XML format.
	 *
	 * @return the complete XML as a java.lang.String
	 *
	 * @exception VWException
	 */
	public String AsXMLString() throws VWException
	{
		StringBuffer workflowXML = new StringBuffer();
		toXML(workflowXML);
		return workflowXML.toString();
	}

	/**
	 * toXML appends the XML formatted workflow definition onto theBuffer.
	 *
	 * @param	theBuffer
	 *
	 * @exception VWException
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		internal_toXML(theBuffer, true);
	}

	/**
	 * toXML_withNoXMLDeclaration appends the XML formatted workflow definition onto theBuffer. The XML declaration and DOCTYPE are not written out.
	 *
	 * @param	theBuffer
	 *
	 * @exception VWException
	 */
	protected void toXML_withNoXMLDeclaration(StringBuffer theBuffer) throws VWException
	{
		internal_toXML(theBuffer, false);
	}

	/**
	 * internal_toXML appends the XML formatted workflow definition onto theBuffer.
	 *
	 * @param	theBuffer
	 * @param	includeXMLDeclaration		whether to include the XML declaration and DOCTYPE
	 *
	 * @exception VWException
	 */
	protected void internal_toXML(StringBuffer theBuffer, boolean includeXMLDeclaration) throws VWException
	{
		final String ATTRIB_INDENT = "\t";

		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionNullBuffer", "buffer parameter cannot be null.");
		}

		// The declaration and DOCTYPE are left out when this element is embedded in a larger
		// document.
		if (includeXMLDeclaration)
		{
			theBuffer.append("<?xml version='1.0' encoding='UTF-8'?>\n<!DOCTYPE WorkFlowDefinition SYSTEM \"wfdef4.dtd\">\n"
					+ "<WorkFlowDefinition ApiVersion=\"" +  "4.0" + "\"\n" + "Origin=\"JavaAPI\"\n");
		}
		else
		{
			theBuffer.append("<WorkFlowDefinition ApiVersion=\"" + "4.0" + "\"\n" + "Origin=\"JavaAPI\"\n");
		}

		// write the subject
		if (subject != null)
			theBuffer.append(ATTRIB_INDENT + "Subject=\"" + VWXMLHandler.toXMLString(getSubject()) + "\"");

		// write the description, if its set
		if (description != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "Description=\"" + VWXMLHandler.toXMLString(getDescription()) + "\"");

		// write the workflow name, if its set
		if (name != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(getName()) + "\"");

		// write the deadline, if its set
		if (deadline > 0)
			theBuffer.append("\n" + ATTRIB_INDENT + "Deadline=\"" + Long.toString(deadline) + "\"");

		// write the reminder, if its set.
		if (reminder > 0)
			theBuffer.append("\n" + ATTRIB_INDENT + "Reminder=\"" + Long.toString(reminder) + "\"");
		
		// write the Email Notification flag. This flag is always written.
		theBuffer.append("\n" + ATTRIB_INDENT + "DisableEmailNotification=\"" + VWXMLHandler.booleanToString(disableEmailNotification) + "\"");

		// write the main attachment, if it's set
		if (mainAttachmentName != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "MainAttachment=\"" + VWXMLHandler.toXMLString(getMainAttachmentName()) + "\"");

		// write the base work class name, if it's set
		if (baseWorkClassName != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "BaseWorkClass=\"" + VWXMLHandler.toXMLString(getBaseWorkClassName()) + "\"");

		// write the roster name, if it's set
		if (rosterName != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "Roster=\"" + VWXMLHandler.toXMLString(getRosterName()) + "\"");

		// write the log name, if it's set
		if (eventLogName != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "EventLog=\"" + VWXMLHandler.toXMLString(getEventLogName()) + "\"");

		// write the tag, if it's set
		if (tag != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "Tag=\"" + VWXMLHandler.toXMLString(getTag()) + "\"");

		// write the incoming web services attachment folder, if it's set
		if (incomingWSAttachmentFolder != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "IncomingWSAttachmentFolder=\"" + VWXMLHandler.toXMLString(incomingWSAttachmentFolder) +
					"\"");

		// write the author tool, if it's set
		if (authorTool != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "AuthorTool=\"" + VWXMLHandler.toXMLString(getAuthorTool()) + "\"");

		// write the other author tools, if it's set
		if (otherAuthorTools != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "OtherAuthorTools=\"" + VWXMLHandler.toXMLString(getOtherAuthorToolsAsAString()) + "\"");

		theBuffer.append("\n" + ATTRIB_INDENT + "versionAgnostic=\"" + versionAgnostic + "\"");
		
		theBuffer.append("\n" + ATTRIB_INDENT + "validateUsingSchema=\"" + validateUsingSchema + "\"");
		theBuffer.append("\n" + ATTRIB_INDENT + "validateFlag=\"" + validateFlag + "\"");
		theBuffer.append("\n" + ATTRIB_INDENT + "transferFlag=\"" + transferFlag + "\"");
		
		theBuffer.append(">\n");

		// append the runtimeId if set
		if (runtimeId != null)
		{
			runtimeId.toXML(theBuffer);
		}

		// write out the data field definitions
		VWFieldDefinition f[] = getFields();
		if (f != null)
		{
			for (int i = 0; i < f.length; i++)
				f[i].toXML(theBuffer);
		}

		// write out the milestone definitions
		VWMilestoneDefinition ml[] = getMilestones();
		if (ml != null)
		{
			for (int i = 0; i < ml.length; i++)
				ml[i].toXML(theBuffer);
		}

		// write out the partner link definitions
		VWPartnerLinkDefinition pl[] = getPartnerLinks();
		// The wrapper elements for partner links and schemas are written whenever the array is
		// non-null, even when it is empty.
		if (pl != null)
		{
			theBuffer.append(ATTRIB_INDENT + "<partnerLinks>\n");

			for (int i = 0; i < pl.length; i++)
				pl[i].toXML(theBuffer);

			theBuffer.append(ATTRIB_INDENT + "</partnerLinks>\n");
		}

		// write out the schema definitions
		VWSchema ss[] = getSchemas();
		if (ss != null)
		{
			theBuffer.append(ATTRIB_INDENT + "<types>\n");

			for (int i = 0; i < ss.length; i++)
				ss[i].toXML(theBuffer);

			theBuffer.append(ATTRIB_INDENT + "</types>\n");
		}

		// write out the ruleset definitions
		VWRuleSetDefinition rl[] = getRuleSets();

		if (rl != null)
		{
			for (int i = 0; i < rl.length; i++)
				rl[i].toXML(theBuffer);
		}

		// write out the map definitions
		// a map definition contains a list of step definitions (which
		// contain a list of instructions) and a list of route definition objects
		VWMapDefinition m[] = getMaps();
		if (m != null)
		{
			for (int i = 0; i < m.length; i++)
				m[i].toXML(theBuffer);
		}

		// write the attributes, if there are any
		if (attributes != null)
		{
			attributes.toXML(theBuffer, ATTRIB_INDENT);
		}

		// finish the xml
		theBuffer.append("</WorkFlowDefinition>\n");
	}

	/**
	 * append the xpdl for this workflow to the buffer. The workflow must be contained in a workflow collection definition.
	 *
	 * @param indentA
	 *            the indentation of the WorkflowProcess element
	 * @param theBuffer
	 *            the buffer to write the xml to
	 *
	 * @exception VWException
	 */
	public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
	{
		// Indentation deepens one level per letter: A for WorkflowProcess, B for its children, C
		// and D for nested elements and attributes.
		String indentB = VWXMLHandler.incXMLIndent(indentA);
		String indentC = VWXMLHandler.incXMLIndent(indentB);
		String indentD = VWXMLHandler.incXMLIndent(indentC);

		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionXPDLNullBuffer",
					"toXPDL buffer parameter cannot be null.");
		}

		// this method cannot write the xpdl if the workflow definition is
		// not contained in a workflow collection definition
		if (getWorkflowCollection() == null)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionNullWorkflowCollection",
					"Cannot call toXPDL() on this workflow definition because it has no reference to a containing "
					+ "workflow collection definition.");
		}
		
		theBuffer.append(indentA + "<WorkflowProcess Id=\"" + getWorkflowCollection().getWorkflowIndex(
				getName()) + "\" Name=\"" + VWXMLHandler.toXMLString(getName()) + "\">\n");

		theBuffer.append(indentB + "<ProcessHeader>\n");

		if (description != null)
			theBuffer.append(indentC + "<Description>" + VWXMLHandler.toXMLString(getDescription()) + "</Description>\n");

		theBuffer.append(indentC + "<fn:WorkflowDefinition ApiVersion=\"" + "4.0" + "\" Origin=\"JavaAPI\"");

		// write the subject
		if (subject != null)
			theBuffer.append("\n" + indentD + "Subject=\"" + VWXMLHandler.toXMLString(getSubject()) + "\"");

		// write the deadline, if its set
		if (deadline > 0)
			theBuffer.append("\n" + indentD + "Deadline=\"" + Long.toString(deadline) + "\"");

		// write the reminder, if its set.
		if (reminder > 0)
			theBuffer.append("\n" + indentD + "Reminder=\"" + Long.toString(reminder) + "\"");
		
		// write the Email Notification flag. This flag is always written.
		theBuffer.append("\n" + indentD + "DisableEmailNotification=\"" + VWXMLHandler.booleanToString(disableEmailNotification) + "\"");

		// write the main attachment, if it's set
		if (mainAttachmentName != null)
			theBuffer.append("\n" + indentD + "MainAttachment=\"" + VWXMLHandler.toXMLString(getMainAttachmentName()) + "\"");

		// write the base work class name, if it's set
		if (baseWorkClassName != null)
			theBuffer.append("\n" + indentD + "BaseWorkClass=\"" + VWXMLHandler.toXMLString(getBaseWorkClassName()) + "\"");

		// write the roster name, if it's set
		if (rosterName != null)
			theBuffer.append("\n" + indentD + "Roster=\"" + VWXMLHandler.toXMLString(getRosterName()) + "\"");

		// write the log name, if it's set
		if (eventLogName != null)
			theBuffer.append("\n" + indentD + "EventLog=\"" + VWXMLHandler.toXMLString(getEventLogName()) + "\"");

		// write the tag, if it's set
		if (tag != null)
			theBuffer.append("\n" + indentD + "Tag=\"" + VWXMLHandler.toXMLString(getTag()) + "\"");

		// write the incoming WS attachment folder, if it's set
		if (incomingWSAttachmentFolder != null)
			theBuffer.append("\n" + indentD + "IncomingWSAttachmentFolder=\"" +
									VWXMLHandler.toXMLString(incomingWSAttachmentFolder) + "\"");

		// write the author tool, if it's set
		if (authorTool != null)
			theBuffer.append("\n" + indentD + "AuthorTool=\"" + VWXMLHandler.toXMLString(getAuthorTool()) + "\"");

		// write the other author tools, if the author tool is set
		if (authorTool != null)
			theBuffer.append("\n" + indentD + "OtherAuthorTools=\"" + VWXMLHandler.toXMLString(getOtherAuthorToolsAsAString()) + "\"");

		// always write the versionAgnostic flag
		theBuffer.append("\n" + indentD + "versionAgnostic=\"" + versionAgnostic + "\"");

		theBuffer.append("\n" + indentD + "validateUsingSchema=\"" + validateUsingSchema + "\"");
		theBuffer.append("\n" + indentD + "validateFlag=\"" + validateFlag + "\"");
		theBuffer.append("\n" + indentD + "transferFlag=\"" + transferFlag + "\"");

		// write the activity set id of the main map if the main map exists
		VWMapDefinition mainMap = null;

		// A missing main map is tolerated. The ActivitySetId attribute and the main map section
		// are then omitted, and every map is written as an activity set.
		try
		{
			mainMap = getMainMap();
		}
		catch (VWException e)
		{
		}

		// Ids take the form "Process<workflow index>.Map<map index>". For example, workflow 0 with
		// its main map at index 0 gives "Process0.Map0".
		if (mainMap != null)
			theBuffer.append("\n" + indentD + "ActivitySetId=\"Process" + getWorkflowCollection().getWorkflowIndex(
					getName()) + ".Map" + getMapIndex(mainMap.getName()) + "\"");

		theBuffer.append(">\n");

		// write the runtime info, if available
		if (runtimeId != null)
			runtimeId.toXML(theBuffer);

		// write out the milestone definitions
		VWMilestoneDefinition ml[] = getMilestones();
		if (ml != null)
		{
			for (int i = 0; i < ml.length; i++)
				ml[i].toXPDL(indentD, theBuffer);
		}

		// write out the schema definitions
		VWSchema ss[] = getSchemas();
		if (ss != null)
		{
			theBuffer.append(indentD + "<types>\n");

			for (int i = 0; i < ss.length; i++) {
				ss[i].toXML(theBuffer);
			}

			theBuffer.append(indentD + "</types>\n");
		}

		// write out the ruleset definitions
		VWRuleSetDefinition rl[] = getRuleSets();

		if (rl != null)
		{
			for (int i = 0; i < rl.length; i++)
				rl[i].toXML(theBuffer, indentD);
		}

		if (attributes != null)
		{
			attributes.toXML(theBuffer, indentD);
		}

		theBuffer.append(indentC + "</fn:WorkflowDefinition>\n");

		theBuffer.append(indentB + "</ProcessHeader>\n");

		// write the data field definitions
		VWFieldDefinition f[] = getFields();
		if (f != null)
		{
			theBuffer.append(indentB + "<DataFields>\n");

			for (int i = 0; i < f.length; i++)
				f[i].toXPDL(indentC, theBuffer);

			theBuffer.append(indentB + "</DataFields>\n");
		}

		// write out the map definitions
		VWMapDefinition m[] = getMaps();
		if (m != null)
		{
			// count all the activity sets except for the workflow map
			int nSubMapCount = m.length;
			// The main map is written after the activity sets, so it is excluded from the count.
			// For example, 3 maps including the main one give 2 activity sets.
			if (mainMap != null)
				nSubMapCount--;

			// write out a list of sub maps if there is one
			// a map definition contains a list of step definitions (which
			// contain a list of instructions) and a list of route definition objects
			if (nSubMapCount > 0)
			{
				theBuffer.append(indentB + "<ActivitySets>\n");

				for (int i = 0; i < m.length; i++)
				{
					// The match is by reference, so only the exact main map object is skipped.
					if (m[i] != mainMap)
					{
						theBuffer.append(indentC + "<ActivitySet Id=\"" + "Process" + getWorkflowCollection().getWorkflowIndex(
								getName()) + ".Map" + getMapIndex(m[i].getName()) + "\"" + " Name=\"" + VWXMLHandler.toXMLString(
								m[i].getName()) + "\"\n");

						// write out the sub map description and max step id
						if (m[i].description != null)
							theBuffer.append(indentD + "fn:Description=\"" + VWXMLHandler.toXMLString(m[i].description) + "\"\n");

						// MaxStepId is the last id the map's step id generator handed out.
						theBuffer.append(indentD + "fn:MaxStepId=\"" + Integer.toString(m[i].stepIdGenerator.getPrevId()) + "\">\n");

						// write out the sub map steps and routes
						m[i].toXPDL(indentD, theBuffer);

						theBuffer.append(indentC + "</ActivitySet>\n");
					}
				}

				theBuffer.append(indentB + "</ActivitySets>\n");
			}

			// write out the main map (workflow)
			if (mainMap != null)
			{
				mainMap.toXPDL(indentB, theBuffer);

				// write out the max step id and workflow name
				theBuffer.append(indentB + "<ExtendedAttributes>\n");
				theBuffer.append(indentC + "<ExtendedAttribute Name=\"fn:WorkflowName\" Value=\"" + VWXMLHandler.toXMLString(
						mainMap.getName()) + "\"/>\n");
				theBuffer.append(indentC + "<ExtendedAttribute Name=\"fn:MaxStepId\" Value=\"" + Integer.toString(
						mainMap.stepIdGenerator.getPrevId()) + "\"/>\n");

				if (mainMap.description != null)
					theBuffer.append(indentC + "<ExtendedAttribute Name=\"fn:Description\" Value=\"" + VWXMLHandler.toXMLString(
							mainMap.description) + "\"/>\n");

				theBuffer.append(indentB + "</ExtendedAttributes>\n");
			}
		}

		// write out the partner link definitions
		VWPartnerLinkDefinition pl[] = getPartnerLinks();
		// Unlike internal_toXML, the PartnerLinks wrapper is written only when the array has at
		// least one entry.
		if (pl != null && pl.length > 0)
		{
			theBuffer.append(indentB + "<PartnerLinks>\n");

			for (int i = 0; i < pl.length; i++)
				pl[i].toXPDL(indentC, theBuffer);

			theBuffer.append(indentB + "</PartnerLinks>\n");
		}

		// finish XPDL for this workflow
		theBuffer.append(indentA + "</WorkflowProcess>\n");
	}

	protected boolean isExistingFieldName(String theName) throws VWException
	{
		int index = fieldsHandler.getIndexFromStringFieldValue(fields, "name", theName);
		if (index == -1)
			return false;
		else
			return true;
	}

	protected boolean isExistingMapName(String theName) throws VWException
	{
		int index = mapsHandler.getIndexFromStringFieldValue(maps, "name", theName);
		if (index == -1)
			return false;
		else
			return true;
	}

	protected boolean isExistingMilestoneName(String theName) throws VWException
	{
		int index = milestonesHandler.getIndexFromStringFieldValue(milestones, "name", theName);
		if (index == -1)
			return false;
		else
			return true;
	}

	protected boolean isExistingPartnerLinkName(String theName) throws VWException
	{
		int index = partnerLinkHandler.getIndexFromStringFieldValue(partnerLinks, "m_Name", theName);
		if (index == -1)
			return false;
		else
			return true;
	}

	protected boolean isExistingSchemaName(String theName) throws VWException
	{
		int index = schemaHandler.getIndexFromStringFieldValue(schemas, "m_Name", theName);
		if (index == -1)
			return false;
		else
			return true;
	}

	/**
	 * Obtains a milestone by name
	 *
	 * @param theName
	 *            the name of the milestone to obtain
	 *
	 * @return the milestone with the given name
	 *
	 * @exception VWException
	 *                when theName doesn't exists as a milestone in the milestones array.
	 */
	public VWMilestoneDefinition getMilestone(String theName) throws VWException
	{
		// Milestones use the same exact-then-authored lookup.
		int index = milestonesHandler.getIndexFromStringFieldValue(milestones, "name", theName);
		if (index == -1)
		{
		       // try authored name
		       String authName = translateToAuthored(theName);
		       if (authName != null && authName.compareTo(theName) != 0)
		       {
		           index = milestonesHandler.getIndexFromStringFieldValue(milestones, "name", authName);
		       }
		       
		       if (index == -1) 
		       {
					throw new VWException("vw.api.VWWorkflowDefinitionMileStoneNotFound",
							"No milestone found with name equal to {0} in workflow definition.", theName);
		       }
		}
		return milestones[index];
	}

	/**
	 * Gets an array of milestones for this workflow def.
	 *
	 * @return an array of milestones.
	 *
	 * @exception VWException
	 */
	public VWMilestoneDefinition[] getMilestones() throws VWException
	{
		return (VWMilestoneDefinition[]) milestonesHandler.getElements(milestones);
	}

	/**
	 * Set this array of VWMilestoneDefinition objects as the new array for this object to use. The array must have
	 * the same length as the current number of milestones and contain no null elements.
	 *
	 * @exception VWException
	 */
	public void setMilestones(VWMilestoneDefinition theMilestones[]) throws VWException
	{
		if (theMilestones == null)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionNullMilestoneArray", "The milestone array cannot be null.");
		}

		// The replacement array must match the current count exactly, so it can reorder or replace
		// milestones but not add or remove them.
		if (theMilestones.length != milestonesHandler.getElementCount())
		{
			throw new VWException("vw.api.VWWorkflowDefinitionMilestoneArrayWrongLength",
					"The milestone array length is {0}, but it should equal the number of milestones " + "in this workflow ({1}).",
					String.valueOf(theMilestones.length), String.valueOf(milestonesHandler.getElementCount()));
		}

		for (int i = 0; i < theMilestones.length; i++)
		{
			if (theMilestones[i] == null)
			{
				throw new VWException("vw.api.VWWorkflowDefinitionMilestoneArrayNullElement", "theMilestones[{0}] is null.",
						String.valueOf(i));
			}
		}

		this.milestones = theMilestones;
	}

	/**
	 * Creates and appends a VWMilestoneDefinition object to the milestones array.
	 *
	 * @param theName
	 *            the name to assign to the new milestone definition.
	 *
	 * @exception VWException
	 * @return the new milestone definition
	 */
	public VWMilestoneDefinition createMilestone(String theName) throws VWException
	{
		// create the new milestone object
		VWMilestoneDefinition newMilestone = new VWMilestoneDefinition(this, theName);
		// add it to the milestone array
		milestones = (VWMilestoneDefinition[]) milestonesHandler.addElementToArray(milestones, newMilestone);
		// return the new milestone object
		return newMilestone;
	}

	public void deleteMilestone(String theName) throws VWException
	{
		int index = milestonesHandler.getIndexFromStringFieldValue(milestones, "name", theName);
		if (index == -1)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionMilestoneNotFound",
					"No milestone found named {0} in workflow definition.", theName);
		}
		else
		{
			milestonesHandler.deleteElementFromArray(milestones, index);
		}
	}

	/**
	 * Creates and appends a VWPartnerLinkDefinition object to the partner links array.
	 *
	 * @param theName
	 *            the name to assign to the new partner link definition.
	 *
	 * @exception VWException
	 * @return the new partner link definition
	 */
	public VWPartnerLinkDefinition createPartnerLink(String theName) throws VWException
	{
		// create the new partner link object
		VWPartnerLinkDefinition newPartnerLink = new VWPartnerLinkDefinition(this, theName);
		// add it to the partner links array
		partnerLinks = (VWPartnerLinkDefinition[]) partnerLinkHandler.addElementToArray(partnerLinks, newPartnerLink);
		// sync references to pointers
		syncPartnerLinkReferences();
		// return the new partner link object
		return newPartnerLink;
	}

	public void deletePartnerLink(String theName) throws VWException
	{
        int index = partnerLinkHandler.getIndexFromStringFieldValue(partnerLinks, "m_Name", theName);
        if (index == -1)
        {
			throw new VWException("vw.api.VWWorkflowDefinitionPartnerLinkNotFound",
					"No partner link found named {0} in workflow definition.", theName);
        }
        else
        {
			partnerLinkHandler.deleteElementFromArray(partnerLinks, index);
        }
		// The references are re-synced after the deletion, so the remaining links again reflect
		// the instructions in the maps.
		syncPartnerLinkReferences();
	}

	public VWPartnerLinkDefinition getPartnerLink(String theName) throws VWException
	{
		// Partner links and schemas are matched on the "m_Name" member, whereas fields, maps and
		// milestones use "name".
		int index = partnerLinkHandler.getIndexFromStringFieldValue(partnerLinks, "m_Name", theName);
		
		if (index == -1)
        {
           // try authored name
            String authName = translateToAuthored(theName);
            if (authName != null && authName.compareTo(theName) != 0)
            {
                index = partnerLinkHandler.getIndexFromStringFieldValue(partnerLinks, "m_Name", authName);
            }
            
            if (index == -1)
            {
				throw new VWException("vw.api.VWWorkflowDefinitionPartnerLinkNotFound",
						"No partner link found with name equal to {0} in workflow definition.", theName);
            }
        }
        
        return partnerLinks[index];
        
	}

    /**
     * Creates and appends a VWSchema object to the schemas array.
     *
     * @param theName
     *            the name to assign to the new schema object.
     *
     * @exception VWException
     * @return the new schema definition
     */
    public VWSchema createSchema(String theName) throws VWException
    {
        // create the new schema object
        VWSchema newSchema = new VWSchema(this, theName);
        // add it to the schemas array
        schemas = (VWSchema[]) schemaHandler.addElementToArray(schemas, newSchema);
        // return the new schema object
        return newSchema;
    }

    public void deleteSchema(String theName) throws VWException
    {
        int index = schemaHandler.getIndexFromStringFieldValue(schemas, "m_Name", theName);
        if (index == -1)
        {
			throw new VWException("vw.api.VWWorkflowDefinitionSchemaNotFound",
					"No schema found named {0} in workflow definition.", theName);
        }
        else
        {
			schemaHandler.deleteElementFromArray(schemas, index);
        }
    }

    public VWSchema getSchema(String theName) throws VWException
    {
        int index = schemaHandler.getIndexFromStringFieldValue(schemas, "m_Name", theName);
        if (index == -1)
        {
            // try authored name
            String authName = translateToAuthored(theName);
            if (authName != null && authName.compareTo(theName) != 0)
            {
                index = schemaHandler.getIndexFromStringFieldValue(schemas, "m_Name", authName);
            }
            
            if (index == -1)
            {
				throw new VWException("vw.api.VWWorkflowDefinitionSchemaNotFound",
						"No schema found with name equal to {0} in workflow definition.", theName);
            }
        }
        
        return schemas[index];
    }

	/**
	 * Gets an array of partner link definitions for this workflow def.
	 *
	 * @return an array of VWPartnerLinkDefinition objects.
	 *
	 * @exception VWException
	 */
	public VWPartnerLinkDefinition[] getPartnerLinks() throws VWException
	{
		return (VWPartnerLinkDefinition[]) partnerLinkHandler.getElements(partnerLinks);
	}

    /**
     * Gets an array of schema for this workflow def.
     *
     * @return an array of VWSchemas objects.
     *
     * @exception VWException
     */
    public VWSchema[] getSchemas() throws VWException
    {
        return (VWSchema[]) schemaHandler.getElements(schemas);
    }

	/**
	 * Set this array of VWPartnerLinkDefinition objects as the new array for this object to use. The array must have
	 * the same length as the current number of partner links and contain no null elements.
	 *
	 * @exception VWException
	 */
	public void setPartnerLinks(VWPartnerLinkDefinition ThePartnerLinks[]) throws VWException
	{
		if (ThePartnerLinks == null)
		{
			throw new VWException("vw.api.VWWorkflowDefinitionNullPartnerLinkArray",
					"The new partner link array cannot be null.");
		}

		// Same rule for partner links: same length and no null entries. The caller's array is then
		// kept as is.
		if (ThePartnerLinks.length != partnerLinkHandler.getElementCount())
		{
			throw new VWException("vw.api.VWWorkflowDefinitionPartnerLinkArrayWrongLength",
					"The partner link array length is {0}, but it should equal the number of partner links " +
					"in this workflow ({1}).",
					String.valueOf(ThePartnerLinks.length),	String.valueOf(partnerLinkHandler.getElementCount()));
		}

		for (int i = 0; i < ThePartnerLinks.length; i++)
		{
			if (ThePartnerLinks[i] == null)
			{
				throw new VWException("vw.api.VWWorkflowDefinitionPartnerLinkArrayNullElement", "ThePartnerLinks[{0}] is null.",
						String.valueOf(i));
			}
		}

		this.partnerLinks = ThePartnerLinks;
	}

    /**
     * Set this array of VWSchema objects as the new array for this object to use. The array must have
     * the same length as the current number of schemas and contain no null elements.
     *
     * @exception VWException
     */
    public void setSchemas(VWSchema TheSchemas[]) throws VWException
    {
        if (TheSchemas == null)
        {
			throw new VWException("vw.api.VWWorkflowDefinitionNullSchemaArray", "The new schema array cannot be null.");
        }

        // Same rule for schemas: same length and no null entries.
        if (TheSchemas.length != schemaHandler.getElementCount())
        {
			throw new VWException("vw.api.VWWorkflowDefinitionSchemaArrayWrongLength",
					"The schema array length is {0}, but it should equal the number of schemas " +
					"in this workflow ({1}).",
					String.valueOf(TheSchemas.length), String.valueOf(schemaHandler.getElementCount()));
        }

        for (int i = 0; i < TheSchemas.length; i++)
        {
            if (TheSchemas[i] == null)
            {
				throw new VWException("vw.api.VWWorkflowDefinitionSchemaArrayNullElement", "TheSchemas[{0}] is null.",
						String.valueOf(i));
            }
        }

        this.schemas = TheSchemas;
    }

	/**
	 * The result is cached in the validation context under the base class name. Repeated
	 * validation of fields, maps and expressions therefore fetches or builds each base signature
	 * only once.
	 */
	protected VWWorkflowSignature getBaseWorkflowSignature(VWValidationContext validationContext) throws VWException
	{
		VWWorkflowSignature baseWorkflowSignature = null;

		String baseWorkClassName = getBaseWorkClassName();

		// check if this signature is already in the context
		if (validationContext != null)
    		baseWorkflowSignature = validationContext.getWorkflowSignature(baseWorkClassName);

		// A cache hit returns at once, and nothing new is added to the error list.
		if (baseWorkflowSignature != null)
			return baseWorkflowSignature;

		// try to get the workflow definition from the container, if there is one
		if (myWorkflowCollection != null && myWorkflowCollection.isExistingWorkflowName(baseWorkClassName, true)
				&& myWorkflowCollection.getWorkflow(baseWorkClassName, true).getTransferFlag())
		{
			VWWorkflowDefinition parentWF = getBaseWorkflowDefinition(validationContext);
			
			if (parentWF != null)
    			baseWorkflowSignature = parentWF.getWorkflowSignature(validationContext);
		}
		else
		{
			// try to fetch the base workflow signature, handling a null validation context
			try
			{
				if (validationContext != null && validationContext.getVWSession() != null)
				{
					baseWorkflowSignature = validationContext.getVWSession().fetchWorkflowSignature(baseWorkClassName);
				}
				else
				{				
					// without a session, derive the signature from a locally built base workflow definition
					VWWorkflowDefinition parentWF = getBaseWorkflowDefinition(validationContext);
					
					if (parentWF != null)
		    			baseWorkflowSignature = parentWF.getWorkflowSignature(validationContext);					
				}
				
				// let the user know if an in memory version of the base workflow didn't override the workflow signature that will be used 
				// for inheritance
				if (myWorkflowCollection != null && myWorkflowCollection.isExistingWorkflowName(baseWorkClassName, true)
						&& !myWorkflowCollection.getWorkflow(baseWorkClassName, true).getTransferFlag())
				{
					VWString theMessage = new VWString("vw.api.VWValidationContextInheritsFromWorkFlowInThisCollectionNotTferFlag",
		                    "The base workclass, \"{0}\", exists in the workflow collection, but does not have the transfer flag set.  " +
		                    "Validation and transfer will use the version found on the server, not the version in the workflow collection.", baseWorkClassName);
					VWValidationError theError = new VWValidationError(6, 2, null, null, theMessage.toString(), null);

					// Add the error.
					if (validationContext != null)
    					validationContext.addValidationError(theError);
				}
			}
			catch (Exception e)
			{
					// couldn't fetch the signature, create an error message and return null (can't inherit from a non existant workclass)
					VWString theMessage = new VWString("vw.api.VWValidationContextFailedToGetBaseWorkflowSignature",
							"The base workclass, \"{0}\", was not found on the server, it may need to be transferred or the region may not have been initialized.", baseWorkClassName);
					VWValidationError theError = new VWValidationError(6, 1, null, null, theMessage.toString(), null);
	
					// Add the error.
					if (validationContext != null)
    					validationContext.addValidationError(theError);
			}
		}
		
		// The value is stored even when it is null, so later lookups for the same base class hit
		// the cache.
		if (validationContext != null)
    		validationContext.putWorkflowSignature(baseWorkClassName, baseWorkflowSignature);

		return baseWorkflowSignature;
	}

	//needs to get parentWorkflow or workobjectex as fallback
	protected VWWorkflowDefinition getBaseWorkflowDefinition(VWValidationContext validationContext) throws VWException
	{
		VWWorkflowDefinition baseWorkflowDefinition = null;

		String baseWorkClassName = getBaseWorkClassName();

		// check if this definition is already in the context
		if (validationContext != null)
			baseWorkflowDefinition = validationContext.getWorkflowDefinition(baseWorkClassName);

		if (baseWorkflowDefinition != null)
			return baseWorkflowDefinition;

		// try to get the workflow definition from the container, if there is one
		if (myWorkflowCollection != null && myWorkflowCollection.isExistingWorkflowName(baseWorkClassName, true)
				&& myWorkflowCollection.getWorkflow(baseWorkClassName, true).getTransferFlag())
		{
			baseWorkflowDefinition = myWorkflowCollection.getWorkflow(baseWorkClassName, true);
			
			if (validationContext != null)
			{
				// flatten the workflow definition before passing it back
				baseWorkflowDefinition = baseWorkflowDefinition.getFlattenedCopy(validationContext.getVWSession());
				baseWorkflowDefinition.addSystemFields();				
			}
		}
		else
		{
			// try to fetch the base workflow definition, handling a null validation context
			try
			{
				if (validationContext != null && validationContext.getVWSession() != null)
				{
					// The filter -1 and the flag true are passed through unchanged to the session
					// fetch.
					baseWorkflowDefinition = validationContext.getVWSession().fetchWorkflowDefinition(-1/*filter*/, baseWorkClassName, true/*workflow*/);
				}
				else
				{
					// without a session, create a workflow definition with the 
					// proper name and put the standard system fields in it.
					baseWorkflowDefinition = new VWWorkflowDefinition();
					baseWorkflowDefinition.setName(baseWorkClassName);
					baseWorkflowDefinition.addSystemFields();
					
					// For the base class "CaseWorkObject" the extra fields F_Trackers, F_CaseTask
					// and F_CaseFolder are looked up and created on the base definition when missing.
					if (baseWorkClassName.compareTo("CaseWorkObject") == 0)
					{
						int nIndex = baseWorkflowDefinition.fieldsHandler.getIndexFromStringFieldValue(baseWorkflowDefinition.fields, "name", "F_Trackers"); 
								
						if (nIndex == -1)
							baseWorkflowDefinition.createFieldNoValidateName("F_Trackers", "{\"\"}", 64, true);

						nIndex = baseWorkflowDefinition.fieldsHandler.getIndexFromStringFieldValue(baseWorkflowDefinition.fields, "name", "F_CaseTask"); 
						
						if (nIndex == -1)
							baseWorkflowDefinition.createFieldNoValidateName("F_CaseTask", "", 512, false);
						
						nIndex = baseWorkflowDefinition.fieldsHandler.getIndexFromStringFieldValue(baseWorkflowDefinition.fields, "name", "F_CaseFolder"); 
						
						if (nIndex == -1)
							baseWorkflowDefinition.createFieldNoValidateName("F_CaseFolder", "", 512, false);
					}
					
					// This copy is flattened only when a validation context exists, matching the
					// collection branch above.
					if (validationContext != null)
        				// flatten the workflow definition before passing it back
        				baseWorkflowDefinition = baseWorkflowDefinition.getFlattenedCopy(validationContext.getVWSession());
				}
				
				// let the user know if an in memory version of the base workflow didn't override the workflow definition that will be used 
				// for inheritance
				if (myWorkflowCollection != null && myWorkflowCollection.isExistingWorkflowName(baseWorkClassName, true)
						&& !myWorkflowCollection.getWorkflow(baseWorkClassName, true).getTransferFlag())
				{
					VWString theMessage = new VWString("vw.api.VWValidationContextInheritsFromWorkFlowInThisCollectionNotTferFlag",
		                    "The base workclass, \"{0}\", exists in the workflow collection, but does not have the transfer flag set.  " +
		                    "Validation and transfer will use the version found on the server, not the version in the workflow collection.", baseWorkClassName);
					VWValidationError theError = new VWValidationError(6, 2, null, null, theMessage.toString(), null);

					// Add the error.
					if (validationContext != null)
    					validationContext.addValidationError(theError);
				}
			}
			catch (Exception e)
			{
					// couldn't fetch the definition, create an error message and return null (can't inherit from a non existant workclass)
					VWString theMessage = new VWString("vw.api.VWValidationContextFailedToGetBaseWorkflowDefinition",
							"The base workclass, \"{0}\", was not found on the server, it may need to be transferred or the region may not have been initialized.", baseWorkClassName);
					VWValidationError theError = new VWValidationError(6, 1, null, null, theMessage.toString(), null);
	
					// Add the error.
					if (validationContext != null)
    					validationContext.addValidationError(theError);
			}
		}

		if (validationContext != null)
    		validationContext.putWorkflowDefinition(baseWorkClassName, baseWorkflowDefinition);

		return baseWorkflowDefinition;
	}

	/**
	 * This adds each standard F_ system field only when no field of that name exists yet, so
	 * calling it twice adds nothing. Type codes and default strings are passed as given.
	 */
	private void addSystemFields() throws VWException
	{
		int nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_BindPending"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_BindPending", "", 1, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_BoundMachine"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_BoundMachine", "", 1, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_BoundUser"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_BoundUser", "", 1, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Class"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Class", "", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Comment"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Comment", "\"\"", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_CreateTime"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_CreateTime", "", 16, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Deadline"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Deadline", "", 16, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_EnqueueTime"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_EnqueueTime", "", 16, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_InstrSheetId"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_InstrSheetId", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_InstrSheetName"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_InstrSheetName", "", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_LastErrorNumber"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_LastErrorNumber", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_LastErrorText"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_LastErrorText", "", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Locked"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Locked", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_LockMachine"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_LockMachine", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_LockTime"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_LockTime", "", 16, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_LockUser"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_LockUser", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_MaxMilestone"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_MaxMilestone", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_MinMilestone"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_MinMilestone", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Occurrence"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Occurrence", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Operation"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Operation", "", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_OperationId"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_OperationId", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Originator"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Originator", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Overdue"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Overdue", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_ParentWobNum"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_ParentWobNum", "", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_QueueWPClassId"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_QueueWPClassId", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Reminder"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Reminder", "", 16, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Response"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Response", "", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_ResponseCount"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_ResponseCount", "0", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Responses"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Responses", "{0}", 1, true);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_SourceDoc"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_SourceDoc", "\"\"", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_SplitLeg"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_SplitLeg", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_StartTime"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_StartTime", "", 16, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_StepDescription"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_StepDescription", "", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_StepName"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_StepName", "", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_StepProcId"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_StepProcId", "", 1, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Subject"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Subject", "\"\"", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Tag"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Tag", "", 2, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_TimeOut"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_TimeOut", "", 16, false);

		// The F_Trackers entry passes array type 64, the same values the public constructor uses.
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_Trackers"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_Trackers", "{\"\"}", 64, true);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_TrackerStatus"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_TrackerStatus", "", 1, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_TransferUser"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_TransferUser", "", 1, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_UniqueId"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_UniqueId", "", 8, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_WFDeadline"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_WFDeadline", "", 1, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_WFReminder"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_WFReminder", "", 1, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_WobNum"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_WobNum", "", 2, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_WorkClassId"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_WorkClassId", "", 1, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_WorkClassRevision"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_WorkClassRevision", "0", 1, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_WorkFlowNumber"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_WorkFlowNumber", "", 2, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_WorkOrderId"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_WorkOrderId", "", 1, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_WorkSpaceId"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_WorkSpaceId", "", 1, false);
		
		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_WsCorrelation"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_WsCorrelation", "", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_WsOperation"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_WsOperation", "", 2, false);

		nIndex = fieldsHandler.getIndexFromStringFieldValue(fields, "name", "F_WsPortType"); 
		
		if (nIndex == -1)
			createFieldNoValidateName("F_WsPortType", "", 2, false);
	}

	/**
	 * The signature is built in two passes. The tag is first compiled against a partial signature
	 * to learn its result type, and that type is then placed in the full signature.
	 */
	protected VWWorkflowSignature getWorkflowSignature(VWValidationContext validationContext) throws VWException
	{
		// mapNames follows the order of the maps array, and its size is taken from the handler's
		// element count.
		int numMaps = mapsHandler.getElementCount();
		String[] mapNames = new String[numMaps];
		for (int i = 0; i < numMaps; i++)
			mapNames[i] = maps[i].getName();

		// determine the type of the tag expression using a partial signature
		int tagType = -1;

		// An empty or null tag leaves tagType at -1. A tag that does not compile also keeps -1,
		// because the type is taken only when there are no error strings.
		if (tag != null && tag.length() > 0)
		{
			VWCompiledExpr compRes = new VWCompiledExpr();
			// The partial signature carries the fields and map names but no milestones or
			// rulesets. It only needs to be complete enough to type the tag.
			VWWorkflowSignature partialSignatureTagExprCompile = new VWWorkflowSignature(null, -1, null, tag, tagType, fields, mapNames, null,
			                  getRosterName(), getEventLogName(), getDescription(), getName(), getBaseWorkClassName());
			String theErrorStrings[] = VWExpr.compileVWExpr(tag, partialSignatureTagExprCompile, getBaseWorkflowSignature(validationContext),
			                    null, null, true, compRes);
			if (theErrorStrings == null || theErrorStrings.length <= 0)
				tagType = compRes.getResultType();
		}

		VWWorkflowSignature myWflSignature = new VWWorkflowSignature(
				null/* launchChainDefs */,
				null/* ChainNames */,
				tag /* tag */,
				tagType /* tagFieldType */,
				(VWFieldDefinition[]) fieldsHandler.getElements(fields) /* VWFieldDefinitions */,
				mapNames /* mapNames */,
				null/* RWWorkStatusInfos */,
				getRosterName() /* rosterName */,
				getEventLogName() /* logName */,
				getDescription(), /* description */
				getMilestoneNames(), getRulesetNames(), getPartnerlinkNames(), getSchemaNames(),
                getName(),  -1,     /* intRevNumber */
                false,              /*  isNewestRevision */
                getBaseWorkClassName(),
                versionAgnostic
                );

		// call function in validationContext to update all field definition for this signature
		if (validationContext != null)
			validationContext.updateFieldDefinitions(myWflSignature);

		return myWflSignature;
	}

	/**
	 * Getter: getAttributeInfo. Gets the attribute info class, which holds attributes for workflows in a VWAttributeInfo class
	 * @return The attributeInfo value.
	 */
	public VWAttributeInfo getAttributeInfo() throws VWException {
		return attributes;
	}

	/**
	 * Setter: setAttributeInfo. Sets the attribute info class, which holds attributes for workflows in a VWAttributeInfo class
	 * @param theAttributeInfo the attributes
	 */
	public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException {
		this.attributes = theAttributeInfo;
	}

	public VWWorkflowRuntimeId getRuntimeId()
	{
		return runtimeId;
	}

	/**
	 * Getter: disableEmailNotification Disable the Email Notification.
	 */
	public boolean getDisableEmailNotification()
	{
		return disableEmailNotification;
	}

	/**
	 * Setter: disableEmailNotification.
	 * Disable the Email Notification.
	 * @param bFlag true to disable the email notification
	 */
	public void setDisableEmailNotification(boolean bFlag)
	{
		disableEmailNotification = bFlag;
	}

	protected void setRuntimeId(VWWorkflowRuntimeId id)
	{
		this.runtimeId = id;
	}

	protected Hashtable getAttributes() throws VWException {
		if (attributes == null)
			return null;
			
		return attributes.attributes;
	}

	protected void setAttributes(Hashtable theAttributeHT) throws VWException
	{
		if (attributes == null)
			attributes = new VWAttributeInfo();
		this.attributes.attributes = theAttributeHT;
	}

	protected String[] getAttributeNames() throws VWException {
		if (attributes == null) { return null; }
		return VWAttributeInfo.getAttributeNames(attributes.attributes);
	}

	/**
	 *
	 * @return		Array of rulesets belong to this workflow.
	 * @exception VWException
	 */
	public VWRuleSetDefinition[] getRuleSets() throws VWException
	{
		return (VWRuleSetDefinition[]) ruleSetsHandler.getElements(ruleSets);
	}

	/**
	 *
	 * @param theValue	Name of the ruleset to be created.
	 * @return The new ruleset object created.
	 * @throws VWException
	 */
	public VWRuleSetDefinition createRuleSet(String theValue) throws VWException
	{
        VWRuleSetDefinition newRuleSet = new VWRuleSetDefinition(this, theValue);
        ruleSets = (VWRuleSetDefinition[]) ruleSetsHandler.addElementToArray(ruleSets, newRuleSet);
		return newRuleSet;
	}

	/**
	 * Deletes the ruleset with the given ruleset object.
	 * @param theRuleSet	Ruleset object to be deleted.
	 * @throws VWException
	 */
	public void deleteRuleSet(VWRuleSetDefinition theRuleSet) throws VWException
	{
		deleteRuleSet(theRuleSet.getName());
	}

	/**
	 * Delete the ruleset using the ruleset name.
	 * @param theRuleSetName	Name of the ruleset to be deleted.
	 * @throws VWException
	 */
	public void deleteRuleSet(String theRuleSetName) throws VWException
	{
        // After the rule set is removed, its name is taken off every step's rule lists, indexes 0
        // to 2, across all maps.
        int deleteIndex = ruleSetsHandler.getIndexFromStringFieldValue(ruleSets, "m_Name", theRuleSetName);

		ruleSetsHandler.deleteElementFromArray(ruleSets, deleteIndex);

		VWMapDefinition[] m = getMaps();
		if (m != null)
		{
			for (int i = 0; i < m.length; i++)
			{
				VWMapNode[] s = m[i].getSteps();

				if (s != null)
				{
					for (int j = 0; j < s.length; j++)
					{
						for (int k = 0; k < 3; k++)	s[j].deleteRuleFromRuleList(k, theRuleSetName);
					}
				}
			}
		}
	}

	/**
	 * Check if the given name is already taken by an existing ruleset.
	 *
	 * @param theValue Name of the ruleset to check for.
	 * @return True if the ruleset name exists in the ruleset array.
	 * @throws VWException
	 */
	protected boolean isExistingRuleSet(String theValue) throws VWException
	{
        int index = ruleSetsHandler.getIndexFromStringFieldValue(ruleSets, "m_Name", theValue);

        if (index == -1)
            return false;
		else
			return true;
	}

	public void setIncomingWSAttachmentFolder(String inAttachmentFolder)throws VWException
	{
		this.incomingWSAttachmentFolder = inAttachmentFolder;
	}

	public String getIncomingWSAttachmentFolder()
	{
		return incomingWSAttachmentFolder;
	}

	/**
	 * Sets the web services version agnostic flag.
	 * @param theAgnosticFlag value to set for versionAgnostic
	 */
	public void setVersionAgnostic(boolean theAgnosticFlag)
	{
		versionAgnostic = theAgnosticFlag;
	}

	/**
	 * Returns the value of versionAgnostic.
	 * @return value of versionAgnostic
	 */
	public boolean getVersionAgnostic()
	{
		return this.versionAgnostic;
	}

	/**
	 * Sets the value of validateUsingSchema.
	 * @param theValidateUsingSchemaFlag value to set for validateUsingSchema
	 */
	public void setValidateUsingSchema(boolean theValidateUsingSchemaFlag)
	{
		validateUsingSchema = theValidateUsingSchemaFlag;
	}

	/**
	 * Returns the value of validateUsingSchema.
	 * @return value of validateUsingSchema
	 */
	public boolean getValidateUsingSchema()
	{
		return this.validateUsingSchema;
	}

	/**
	* Sets the value of validateFlag.
	* @param theValidateFlag value to set for validateFlag
	*/
	public void setValidateFlag(boolean theValidateFlag)
	{
		validateFlag = theValidateFlag;
	}

	/**
	 * Returns the value of validateFlag.
	 * @return value of validateFlag
	 */
	public boolean getValidateFlag()
	{
		return this.validateFlag;
	}

	/**
	 * Sets the value of transferFlag.
	 * @param theTransferFlag value to set for transferFlag
	 */
	public void setTransferFlag(boolean theTransferFlag)
	{
		transferFlag = theTransferFlag;
	}

	/**
	 * Returns the value of transferFlag.
	 * @return value of transferFlag
	 */
	public boolean getTransferFlag()
	{
		return this.transferFlag;
	}

	/**
	 * @return a flattened copy of this workflow definition built without a parent workflow definition,
	 * or null if the copy could not be made.
	 */
    @Override
    public Object clone()
    {
        try
        {
            // clone has no parent, so the result is a renamed copy of this definition alone. Any
            // VWException from the copy turns into a null return rather than being thrown.
            return makeFlattenedWF(null, this);
        }
        catch(VWException ex)
        {
            return null;
        }
    }

	// Builds a new workflow definition from the child's features, adding the parent's features that the child doesn't have.
	private VWWorkflowDefinition makeFlattenedWF(VWWorkflowDefinition parentWF, VWWorkflowDefinition childWF) throws VWException
	{
        // The protected flag constructor is used on purpose. The public constructor would already
        // add a "Workflow" map and an F_Trackers field, and the insertMap and insertField calls
        // below would then reject the child's copies of them as duplicates.
        VWWorkflowDefinition flatWF = new VWWorkflowDefinition(true);

        // copy primitives and non vw objects that represent primitive concepts
        if (childWF != null)
        {
	        // The flattened copy gets the child's name with "_FLATTENED" appended. setName runs
	        // against a definition that has no collection and no base class yet, so only the null
	        // and leading "~" checks can fire here.
	        flatWF.setName(childWF.name + "_FLATTENED" );
	        flatWF.authorTool = childWF.authorTool;
	        flatWF.otherAuthorTools = childWF.otherAuthorTools;
	        flatWF.deadline = childWF.deadline;
	        flatWF.description = childWF.description;
	        flatWF.disableEmailNotification = childWF.disableEmailNotification;
	        flatWF.incomingWSAttachmentFolder = childWF.incomingWSAttachmentFolder;
	        flatWF.mainAttachmentName = childWF.mainAttachmentName;
	        flatWF.reminder = childWF.reminder;
	        flatWF.subject = childWF.subject;
	        flatWF.tag = childWF.tag;
	        flatWF.versionAgnostic = childWF.versionAgnostic;
	        flatWF.validateUsingSchema = childWF.validateUsingSchema;
	        flatWF.validateFlag = childWF.validateFlag;
	        flatWF.transferFlag = childWF.transferFlag;
        }
        if (parentWF != null)
        {
            flatWF.rosterName = parentWF.rosterName;
            flatWF.eventLogName = parentWF.eventLogName;
        }

        // The base class is cleared because the result already holds the parent's members. A later
        // call to getBaseWorkClassName on the copy falls back to "WorkObjectEx".
        flatWF.setBaseWorkClassName(null);

        // The child's roster wins when it is non-empty; otherwise the parent's non-empty roster is
        // used. This overrides the raw parent copy made just above with the translated name.
        if (childWF != null && childWF.getRosterName() != null && childWF.getRosterName().length() > 0)
            flatWF.setRosterName(childWF.getRosterName());
        else if (parentWF != null && parentWF.getRosterName() != null && parentWF.getRosterName().length() > 0)
            flatWF.setRosterName(parentWF.getRosterName());

        // The event log follows the same rule as the roster: a non-empty child value first, then a
        // non-empty parent value.
        if (childWF != null && childWF.getEventLogName() != null && childWF.getEventLogName().length() > 0)
            flatWF.setEventLogName(childWF.getEventLogName());
        else if (parentWF != null && parentWF.getEventLogName() != null && parentWF.getEventLogName().length() > 0)
            flatWF.setEventLogName(parentWF.getEventLogName());

        // first copy all the partnerLink objects in this workflow definition
        if (childWF != null)
        {
	        // Child members are inserted before parent members. Because every parent copy below is
	        // skipped when the name already exists, a child member always shadows a parent member
	        // of the same name.
	        VWPartnerLinkDefinition[] childPLinks = childWF.getPartnerLinks();
	        if (childPLinks != null)
	        {
	            for (int i = 0; i < childPLinks.length; i++)
	            {
	                // Each member is cloned before insertion. insertPartnerLink re-parents its
	                // argument to flatWF, and the clone keeps the source definition's objects
	                // attached to their own workflow.
	                flatWF.insertPartnerLink((VWPartnerLinkDefinition) childPLinks[i].clone());
	            }
	        }
        }

        // second copy all the partnerlinks from the parent if they aren't present in the current WF
        if (parentWF != null)
        {
	        VWPartnerLinkDefinition[] parentPLinks = parentWF.getPartnerLinks();
	        if (parentPLinks != null)
	        {
	            for (int i = 0; i < parentPLinks.length; i++)
	            {
	                // This looks the name up in the flattened copy, not in the child, so a parent
	                // partner link is copied only when no child link has that name.
	                if (!flatWF.isExistingPartnerLinkName(parentPLinks[i].getName()))
	                    flatWF.insertPartnerLink((VWPartnerLinkDefinition) parentPLinks[i].clone());
	            }
	        }
        }

        // clone the data field objects
        // copy all field objects in this workflow definition
        if (childWF != null)
        {
	        VWFieldDefinition[] childFields = childWF.getFields();
	        if (childFields != null)
	        {
	            for (int i = 0; i < childFields.length; i++)
	                flatWF.insertField((VWFieldDefinition) childFields[i].clone());
	        }
        }

        // then also copy all the fields from the parent if they aren't present in the current WF
        if (parentWF != null)
        {
	        VWFieldDefinition[] parentFields = parentWF.getFields();
	        if (parentFields != null)
	        {
	            for (int i = 0; i < parentFields.length; i++)
	            {
	                // Parent fields are added only when the name is not already taken. For
	                // example, a child field F_Subject keeps its own definition instead of the
	                // parent's.
	                if (!flatWF.isExistingFieldName(parentFields[i].getName()))
	                    flatWF.insertField((VWFieldDefinition) parentFields[i].clone());
	            }
	        }
        }

        // now we'll clone the maps
        // copy all map objects in this workflow definition
        if (childWF != null)
        {
	        VWMapDefinition[] childMaps = childWF.getMaps();
	        if (childMaps != null)
	        {
	            for (int i = 0; i < childMaps.length; i++)
	                flatWF.insertMap((VWMapDefinition) childMaps[i].clone());
	        }
        }

        // copy maps from the parent, if they aren't present in the current workflow def
        if (parentWF != null)
        {
	        VWMapDefinition[] parentMaps = parentWF.getMaps();
	        if (parentMaps != null)
	        {
	            for (int i = 0; i < parentMaps.length; i++)
	            {
	                // Parent maps fill in only the names the child lacks. The child's "Workflow"
	                // map, when present, stays the main map.
	                if (!flatWF.isExistingMapName(parentMaps[i].getName()))
	                    flatWF.insertMap((VWMapDefinition) parentMaps[i].clone());
	            }
	        }
        }

        // Receive and reply instructions in the cloned maps must be registered with the cloned
        // partner links. This is done once the maps and links are both in place.
        flatWF.syncPartnerLinkReferences();

        // copy rulesets
        // copy all ruleset objects in this workflow definition
        if (childWF != null)
        {
	        VWRuleSetDefinition[] childRS = childWF.getRuleSets();
	        if (childRS != null)
	        {
	            for (int i = 0; i < childRS.length; i++)
	                flatWF.insertRuleSet((VWRuleSetDefinition) childRS[i].clone());
	        }
        }

        // copy rulesets from the parent, if they aren't present in the current workflow def
        if (parentWF != null)
        {
	        VWRuleSetDefinition[] parentRS = parentWF.getRuleSets();
	        if (parentRS != null)
	        {
	            for (int i = 0; i < parentRS.length; i++)
	            {
	                if (!flatWF.isExistingRuleSet(parentRS[i].getName()))
	                    flatWF.insertRuleSet((VWRuleSetDefinition) parentRS[i].clone());
	            }
	        }
        }

        // copy milestones
        // copy all milestone objects in this workflow definition
        if (childWF != null)
        {
	        VWMilestoneDefinition[] childMS = childWF.getMilestones();
	        if (childMS != null)
	        {
	            for (int i = 0; i < childMS.length; i++)
	                flatWF.insertMilestone((VWMilestoneDefinition) childMS[i].clone());
	        }
        }

        // copy milestones from the parent, if they aren't present in the current workflow def
        if (parentWF != null)
        {
	        VWMilestoneDefinition[] parentMS = parentWF.getMilestones();
	        if (parentMS != null)
	        {
	            for (int i = 0; i < parentMS.length; i++)
	            {
	                if (!flatWF.isExistingMilestoneName(parentMS[i].getName()))
	                    flatWF.insertMilestone((VWMilestoneDefinition) parentMS[i].clone());
	            }
	        }
        }

        // copy schemas
        // copy all schema objects in this workflow definition
        if (childWF != null)
        {
	        VWSchema[] childS = childWF.getSchemas();
	        if (childS != null)
	        {
	            for (int i = 0; i < childS.length; i++)
	                flatWF.insertSchema((VWSchema) childS[i].clone());
	        }
        }

        // copy schemas from the parent, if they aren't present in the current workflow def
        if (parentWF != null)
        {
	        VWSchema[] parentS = parentWF.getSchemas();
	        if (parentS != null)
	        {
	            for (int i = 0; i < parentS.length; i++)
	            {
	                if (!flatWF.isExistingSchemaName(parentS[i].getName()))
	                    flatWF.insertSchema((VWSchema) parentS[i].clone());
	            }
	        }
        }

        // The references are synced again at the end, so the final links point at the instructions
        // of the finished copy.
        flatWF.syncPartnerLinkReferences();

        // finished, return the result
        return(flatWF);
	}

	/**
	 * All references are cleared before re-registering. Without the clear, repeated syncs would
	 * leave stale or duplicate instruction references.
	 */
	private void syncPartnerLinkReferences() throws VWException
	{
		// clear all the partner link references to instructions, then re-register
		// every receive and reply instruction with its partner link
		VWPartnerLinkDefinition PLs[] = getPartnerLinks();
		if (PLs != null)
		{
			for (int i = 0; i < PLs.length; i++)
				PLs[i].clearInstnRefs();
		}

		VWMapDefinition[] m = getMaps();
		if (m != null)
		{
			for (int i = 0; i < m.length; i++)
			{
				VWMapNode[] s = m[i].getSteps();

				if (s != null)
				{
					for (int j = 0; j < s.length; j++)
					{
						// Only compound steps hold instructions; other map nodes are skipped.
						if (s[j] instanceof VWCompoundStepDefinition)
						{
							VWInstructionDefinition[] instns = ((VWCompoundStepDefinition) s[j]).getInstructions();
							if (instns != null)
							{
								for (int k = 0; k < instns.length; k++)
								{
									if (instns[k] instanceof VWReceiveInstruction)
									{
										((VWReceiveInstruction) instns[k]).addMeToMyPartnerLinkReferences();
									}
									else if (instns[k] instanceof VWReplyInstruction)
									{
										((VWReplyInstruction) instns[k]).addMeToMyPartnerLinkReferences();
									}
								}
							}
						}
					}
				}
			}
		}
	}

	protected String getRuleSetNameFromIndex(int index) throws VWException
	{

		// An out-of-range index, including a negative one, returns null instead of throwing.
		if (index < 0 || index >= ruleSetsHandler.getElementCount())
			return null;
		else
			return ruleSets[index].getName();
	}

	/** 
	 * Converts all route conditions in the entire workflow definition to their server expression form.
	 */
	public void convertAllRouteConditionsToValidExpressions() throws VWException
	{
		VWMapDefinition[] m = getMaps();

		if (m != null)
		{
			for (int i = 0; i < m.length; i++)
			{
				VWMapNode[] s = m[i].getSteps();

				if (s != null)
				{
					for (int j = 0; j < s.length; j++)
					{
						// Routes are collected per source step, so every route leaving any step is
						// visited exactly once.
						VWRouteDefinition[] r = m[i].getRoutesBySourceStep(s[j].getStepId());
						
						if (r != null)
						{
							for (int k = 0; k < r.length; k++)
							{
								String serverCondition = r[k].getConditionAsServerString();
								// A route is left unchanged when no server form is produced for
								// its condition.
								if (serverCondition != null)
									r[k].setCondition(serverCondition);
							}
						}
					}
				}
			}
		}
	}

	/**
	 *
	 * @param theSession
	 *            the session to the VW server
	 *
	 * @return a VWWorkflowDefinition object containing a copy of the static information from
	 * this VWWorkflowDefinition object, flattened with the static information from the workflow
	 * definitions of its ancestors
	 */
	public VWWorkflowDefinition getFlattenedCopy(VWSession theSession) throws VWException
	{
		HashSet <String>parentWorkClassNameList = new HashSet<String>();
		return getFlattenedCopy(theSession, parentWorkClassNameList);
	}

	/**
	 * parentWorkClassNameList records every base class already visited in this chain. Meeting the
	 * same name a second time means the inheritance loops.
	 */
	private VWWorkflowDefinition getFlattenedCopy(VWSession theSession, HashSet<String> parentWorkClassNameList) throws VWException
	{
		VWWorkflowDefinition parentWF = null;
        // get the parent definition
        if (myWorkflowCollection != null && myWorkflowCollection.isExistingWorkflowName(getBaseWorkClassName(), true)
                && myWorkflowCollection.getWorkflow(getBaseWorkClassName(), true).getTransferFlag())
        {
            String baseWorkClassName = getBaseWorkClassName();
            parentWF = myWorkflowCollection.getWorkflow(baseWorkClassName, true);

            // This guards the recursion below. Without it, two workflows in one collection naming
            // each other as base would recurse forever.
            if (parentWorkClassNameList.contains(baseWorkClassName))
            {
                throw new VWException("vw.api.VWWorkflowDefinitionCyclicalInheritance",
                        "A work class cannot inherit from itself either directly or indirectly." );
            }
            else
            {
                parentWorkClassNameList.add(baseWorkClassName);
                // The parent is flattened first, so the final copy holds members from every
                // ancestor in the collection, with the nearer classes taking precedence.
                parentWF = parentWF.getFlattenedCopy(theSession, parentWorkClassNameList);
            }
        }
        else if (theSession != null)
        {
            // A parent that is not a transferable member of the collection comes from the server.
            // With no session the parent stays null, and the copy holds only this workflow's own
            // members.
            parentWF = theSession.fetchWorkflowDefinition(-1, getBaseWorkClassName(), true);
        }

        // make a flattened copy of the information
        VWWorkflowDefinition flatWF = makeFlattenedWF(parentWF, this);

        return(flatWF);
	}

	/**
	 * getRuleSetByName obtains a ruleset by name.
	 * @param rsName
	 * @return ruleset (based on this wf) with same rs name, or null if there is none.
	 * @throws VWException
	 */
	protected VWRuleSetDefinition getRuleSetByName(String rsName) throws VWException
	{
        VWRuleSetDefinition retVal = null;
        // This is an exact, case-sensitive match with no authored-name fallback. It returns null
        // when nothing matches.
        for (int i = 0; i < ruleSetsHandler.getElementCount(); i++)
            if (ruleSets[i].getName().equals(rsName))
            {
                retVal = ruleSets[i];
                break;
            }

		return retVal;
	}

    private void findInheritanceProblem(
    		String theNewBaseWorkClassName, VWValidationContext validationContext)
    {
    	//this method can't do validation without validation context
    	if (validationContext == null) return;
    	
        try
        {
        	fetchParentWorkflowSignatures(theNewBaseWorkClassName, validationContext); 
        }
        catch (VWException ex)
        {
            VWString theMessage = new VWString("vw.api.VWWorkflowDefinitionUnsuitableBaseWorkClass",
            		"The base work class name, \"{0}\", is not suitable for this workflow. {1}", 
            		theNewBaseWorkClassName, ex.getLocalizedMessage());
            VWValidationError theError = new VWValidationError(6, 1, name, null, theMessage.toString(), null);

            // Add the error.
            validationContext.addValidationError(theError);
        }
    }

    protected ArrayList<VWWorkflowSignature> fetchParentWorkflowSignatures(String parentWorkClassName,
    		VWValidationContext validationContext) throws VWException
    {
    	ArrayList<VWWorkflowSignature> parentList = new ArrayList<VWWorkflowSignature>();
        fetchParentWorkflowSignatures(parentWorkClassName, parentList, validationContext);
        return parentList;
    }

    private void fetchParentWorkflowSignatures(String workClassName,
    			ArrayList<VWWorkflowSignature> parentList, VWValidationContext validationContext)
                throws VWException
    {
        // The walk stops at "WorkObject", at a null name, or when a signature cannot be found.
        if (workClassName != null && parentList != null && (workClassName.compareTo("WorkObject") != 0))
        {
            // detect cyclical inheritance
            for (int i = 0; i < parentList.size(); i++)
            {
                if (workClassName.compareTo(parentList.get(i).getName()) == 0)
                {
                    throw new VWException("vw.api.VWWorkflowDefinitionCyclicalInheritanceDetected",
                            "Cyclical inheritance detected.  Please select a different base work class.");
                }
            }

            // fetch the signature
            VWWorkflowSignature signature = fetchWorkflowSignature(workClassName, validationContext);

            // add it to the list
            if (signature != null)
            {
                parentList.add(signature);
                String parentWorkClassName = signature.getBaseWorkClassName();
                if (parentWorkClassName != null)
                {
                    fetchParentWorkflowSignatures(parentWorkClassName, parentList, validationContext);
                }
            }
        }
    }

    protected VWWorkflowSignature fetchWorkflowSignature(String workClassName,
    		VWValidationContext validationContext) throws VWException
	{
		VWWorkflowSignature workflowSignature = null;
        if (workClassName != null)
        {
            VWWorkflowDefinition wflDef = null;
            // if it's in this container, fetch it from the container
            if (myWorkflowCollection != null && myWorkflowCollection.isExistingWorkflowName(workClassName, true)
                                        && myWorkflowCollection.getWorkflow(workClassName, true).getTransferFlag())
            {
                wflDef = myWorkflowCollection.getWorkflow(workClassName, true);
                if (wflDef != null)
                	workflowSignature = wflDef.getWorkflowSignature(validationContext);
            }

            // if it's not in this container, try to fetch the signature from the server
            if (workflowSignature == null && validationContext.getVWSession() != null)
            {
                workflowSignature = validationContext.getVWSession().fetchWorkflowSignature(workClassName);
            }
        }

        return workflowSignature;
	}

    private String[] getMilestoneNames()
    {
        VWMilestoneDefinition[] theMilestoneDefs = null;

        try
        {
        	theMilestoneDefs = getMilestones();
        }
        catch (VWException ex) {}
        
       // An empty or failed lookup returns null rather than an empty array. The other name helpers
       // below do the same.
       if (theMilestoneDefs == null || theMilestoneDefs.length == 0)
            return null;
        
        ArrayList<String> theMilestoneNames = new ArrayList<String>();

        for (int i = 0; i < theMilestoneDefs.length; i++)
        {
            theMilestoneNames.add(theMilestoneDefs[i].getName());
        }

        return theMilestoneNames.toArray(new String[0]);
    }

    private String[] getRulesetNames()
    {
        VWRuleSetDefinition[] theRuleSetDefs = null;

        try
        {
        	theRuleSetDefs = getRuleSets();
        }
        catch (VWException ex) {}
        
        if (theRuleSetDefs == null || theRuleSetDefs.length == 0)
            return null;
        
        ArrayList<String> theRuleSetNames = new ArrayList<String>();

        for (int i = 0; i < theRuleSetDefs.length; i++)
        {
            theRuleSetNames.add(theRuleSetDefs[i].getName());
        }

        return theRuleSetNames.toArray(new String[0]);
    }

    private String[] getPartnerlinkNames()
    {
        VWPartnerLinkDefinition[] thePartnerLinkDefs = null;

        try
        {
        	thePartnerLinkDefs = getPartnerLinks();
        }
        catch (VWException ex) {}
        
        if (thePartnerLinkDefs == null || thePartnerLinkDefs.length == 0)
            return null;
        
        ArrayList<String> thePartnerLinkNames = new ArrayList<String>();

        for (int i = 0; i < thePartnerLinkDefs.length; i++)
        {
            thePartnerLinkNames.add(thePartnerLinkDefs[i].getName());
        }

        return thePartnerLinkNames.toArray(new String[0]);
    }

    private String[] getSchemaNames()
    {
        VWSchema[] theSchemas = null;

        try
        {
        	theSchemas = getSchemas();
        }
        catch (VWException ex) {}
        
        if (theSchemas == null || theSchemas.length == 0)
            return null;
        
        ArrayList<String> theSchemaNames = new ArrayList<String>();

        for (int i = 0; i < theSchemas.length; i++)
        {
            theSchemaNames.add(theSchemas[i].getName());
        }

        return theSchemaNames.toArray(new String[0]);
    }
    
} // class VWWorkflowDefinition
