package filenet.vw.api;

import filenet.vw.base.VWString;

//
//	VWValidationError
//

/**
 * The VWValidationError class encapsulates an error found while validating a
 * workflow definition.
 */
public final class VWValidationError
{
	/**
	 * Get the date of this file.
	 * 
	 * @return String Date of this file.
	 */
	public static String _get_FILE_DATE() {
		return "$" + "Date: 2010-02-25 21:03:49 GMT " + "$";
	}

	/**
	 * Get the author of this file.
	 * 
	 * @return String Author of this file.
	 */
	public static String _get_FILE_AUTHOR() {
		return "$" + "Author: Jane Doe;000000000;jdoe@mail.example (jdoe) " + "$";
	}

	/**
	 * Get the revision of this file.
	 * 
	 * @return String Module revision of this file.
	 */
	public static String _get_FILE_REVISION() {
		return "$" + "Revision: /main/PUI_460_Int/2 " + "$";
	}

	/**
	 * Specifies a step validation error.
	 */
	public static final int VALIDATION_TYPE_STEP = 1;

	/**
	 * Specifies a route validation error.
	 */
	public static final int VALIDATION_TYPE_ROUTE = 2;

	/**
	 * Specifies a parameter validation error.
	 */
	public static final int VALIDATION_TYPE_PARAMETER = 3;

	/**
	 * Specifies a field validation error.
	 */
	public static final int VALIDATION_TYPE_FIELD = 4;

	/**
	 * Specifies a workflow validation error.
	 */
	public static final int VALIDATION_TYPE_WORKFLOW = 6;

	/**
	 * Specifies an instruction validation error.
	 */
	public static final int VALIDATION_TYPE_INSTRUCTION = 7;

	/**
	 * Specifies a milestone validation error.
	 */
	public static final int VALIDATION_TYPE_MILESTONE = 8;

	/**
	 * Specifies a ruleset validation error.
	 */
	public static final int VALIDATION_TYPE_RULESET = 9;

	/**
	 * Specifies a partnerlink validation error.
	 */
	public static final int VALIDATION_TYPE_PARTNERLINK = 10;

	/**
	 * Specifies a schema validation error.
	 */
	public static final int VALIDATION_TYPE_SCHEMA = 11;

	/**
	 * Specifies an annotation validation error.
	 */
	public static final int VALIDATION_TYPE_ANNOTATION = 12;

	/**
	 * Specifies a workflow collection validation error.
	 */
	public static final int VALIDATION_TYPE_WORKFLOW_COLLECTION = 13;

	/**
	 * Specifies an error that will prevent launch or step processing.
	 */
	public static final int VALIDATION_LEVEL_ERROR = 1;

	/**
	 * Specifies a non-fatal error that will not prevent launch or step processing.
	 */
	public static final int VALIDATION_LEVEL_WARNING = 2;

	/**
	 * Type and ids default to -1 meaning unset. -1 matches no type case in toString, and the
	 * 6-argument constructor leaves both ids at -1.
	 */
	private int errorType = -1;
	/**
	 * Defaults to error level, so an error built with the default constructor counts as fatal
	 * until setLevel is called.
	 */
	private int level = VALIDATION_LEVEL_ERROR;
	private String name = null;
	private String message = null;
	private String info = null;
	private int stepId = -1;
	private String mapName = null;
	private int subStepId = -1;

	/**
	 * Shared by getMessage and toString so both prefixes use the same localized text.
	 */
	private static VWString WARN_STR = new VWString( "vw.api.VWValidationErrorWarning", "WARNING" );
	private static VWString ERR_STR = new VWString( "vw.api.VWValidationErrorError", "ERROR" );

	/**
	 * Default constructor for a VWValidationError object.
	 */
	protected VWValidationError()
	{
	}

	/**
	 * Constructor for a VWValidationError object.
	 * 
	 * @param theType
	 *           The type of this error.
	 * 
	 * @param theLevel
	 *           Level of this error (e.g. VALIDATION_LEVEL_ERROR).
	 * 
	 * @param theName
	 *           String containing the symbolic name coordinate of the error,
	 *           i.e. Action name (e.g. "Route to Reviewer").
	 *           
	 * @param theInfo
	 *           String containing informational coordinate of the error, i.e.
	 *           Operation name (e.g. "launch map").
	 *           
	 * @param theMessage
	 *           String containing the error message to be returned.
	 * 
	 * @param theMapName
	 *           Map name containing the error, or null if n/a.
	 */
	protected VWValidationError( int theType, int theLevel, String theName, String theInfo, String theMessage, String theMapName ) 
	{
		errorType = theType;
		level = theLevel;
		name = theName;
		info = theInfo;
		mapName = theMapName;
		message = theMessage;
	}

	/**
	 * Constructor for a VWValidationError object.
	 * 
	 * @param theType
	 *           The type of this error.
	 * 
	 * @param theLevel
	 *           Level of this error (e.g. VALIDATION_LEVEL_ERROR).
	 * 
	 * @param theName
	 *           String containing the symbolic name coordinate of the error,
	 *           i.e. Action name (e.g. "Route to Reviewer").
	 *           
	 * @param theInfo
	 *           String containing informational coordinate of the error, i.e.
	 *           Operation name (e.g. "launch map").
	 *           
	 * @param theMessage
	 *           String containing the error message to be returned.
	 * 
	 * @param theMapName
	 *           Name of the map on which the error occurred.
	 * 
	 * @param theStepId
	 *           Id of the step for which the error is reported.
	 */
	protected VWValidationError( int theType, int theLevel, String theName, String theInfo, String theMessage, String theMapName, int theStepId ) 
	{
		errorType = theType;
		level = theLevel;
		name = theName;
		info = theInfo;
		message = theMessage;
		mapName = theMapName;
		stepId = theStepId;
	}

	/**
	 * Constructor for a VWValidationError object.
	 * 
	 * @param theType
	 *           The type of this error.
	 * 
	 * @param theLevel
	 *           Level of this error (e.g. VALIDATION_LEVEL_ERROR).
	 * 
	 * @param theName
	 *           String containing the symbolic name coordinate of the error,
	 *           i.e. Action name (e.g. "Route to Reviewer").
	 *           
	 * @param theInfo
	 *           String containing informational coordinate of the error, i.e.
	 *           Operation name (e.g. "launch map").
	 *           
	 * @param theMessage
	 *           String containing the error message to be returned.
	 * 
	 * @param theMapName
	 *           Name of the map on which the error occurred.
	 * 
	 * @param theStepId
	 *           Id of the step for which the error is reported.
	 * 
	 * @param theSubStepId
	 *           Id of the sub-step for which the error is reported.
	 */
	protected VWValidationError( int theType, int theLevel, String theName, String theInfo, String theMessage, String theMapName, int theStepId, int theSubStepId ) 
	{
		errorType = theType;
		level = theLevel;
		name = theName;
		info = theInfo;
		message = theMessage;
		mapName = theMapName;
		stepId = theStepId;
		subStepId = theSubStepId;
	}

	/**
	 * get the symbolic name coordinate of the validation error, i.e Action
	 * name (e.g. "Route to Reviewer"). This information was passed into the
	 * constructor when creating a new instance of VWError.
	 * 
	 * @return
	 * String containing the symbolic name of the validation error.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * get the informational coordinate of the validation error, i.e Operation
	 * name (e.g. "launch map"). This information was passed into the
	 * constructor when creating a new instance of VWError.
	 * 
	 * @return
	 * String containing the informational coordinate of the validation error.
	 */
	public String getInfo()
	{
		return info;
	}

	/**
	 * get the error message returned by the validation error. This
	 * information was passed into the constructor when creating a new instance
	 * of VWError.
	 * 
	 * @return
	 * String containing the error message.
	 */
	public String getMessage()
	{
		// prepend 'ERROR' or 'WARNING' to message based upon level
		if (getLevel() == VALIDATION_LEVEL_WARNING )
		  return "[ " + WARN_STR + " ] " + message;
		else
		  return "[ " + ERR_STR + " ] " + message;
	}

	/*
	 * set the error message returned by the validation error.
	 */
	protected void setMessage( String theMessage )
	{
		message = theMessage;
	}

	/**
	 * get the type of this error.
	 * 
	 * @return
	 * VWValidationError int specifying the type of this error.
	 */
	public int getErrorType()
	{
		return errorType;
	}

	/**
	 * Set the type of this VWValidationError object.
	 * 
	 * @param theErrorType
	 *           Set specifies the VWValidationError error type.
	 */
	protected void setErrorType( int theErrorType )
	{
		errorType = theErrorType;
	}

	/**
	 * get the level of this error.
	 * 
	 * @return
	 * VWValidationError int specifying the level of this error.
	 */
	public int getLevel()
	{
		return level;
	}

	/**
	 * Set the level of this VWValidationError object.
	 * 
	 * @param theLevel
	 *           Set specifies the VWValidationError error level.
	 */
	protected void setLevel( int theLevel )
	{
		level = theLevel;
	}

	/**
	 * Get the id of the step on which this error occurred.
	 * 
	 * @return
	 * int containing the step id.
	 * 
	 * @see VWValidationError#getStepId
	 */
	public int getId()
	{
		// Returns the same value as getStepId.
		return stepId;
	}

	/**
	 * Get the name of the map on which this error occurred.
	 * 
	 * @return
	 * String containing the map name.
	 */
	public String getMapName()
	{
		return mapName;
	}

	/**
	 * Get the id of the step on which this error occurred.
	 * 
	 * @return
	 * int containing the step id.
	 */
	public int getStepId()
	{
		return stepId;
	}

	/**
	 * Get the id of the sub-step on which this error occurred.
	 * 
	 * @return
	 * int containing the sub-step id.
	 */
	public int getSubStepId()
	{
		return subStepId;
	}

	/**
	 * Set the id of the step on which this error occurred.
	 * 
	 * @param theId
	 *           int containing the step id.
	 */
	protected void setStepId( int theId )
	{
		stepId = theId;
	}

	/**
	 * Set the name of the map on which this error occurred.
	 * 
	 * @param theName
	 *           String containing the map name.
	 */
	protected void setMapName( String theName )
	{
		 mapName = theName;
	}

	/**
	 * Set the id of the sub-step on which this error occurred.
	 * 
	 * @param theId
	 *           int containing the sub-step id.
	 */
	protected void setSubStepId( int theId )
	{
		subStepId = theId;
	}

	/**
	 * Convert this VWValidationError object to a string containing data
	 * contents of this object. This is primarily intended as a debugging
	 * facility.
	 */
	@Override
	public String toString() 
	{
		String outStr = "";
		// No type constant uses 5, so 5 and other unknown types add no prefix.
		switch( getErrorType() )
		{
		case VALIDATION_TYPE_STEP:
			outStr += "STEP:";
			break;
		case VALIDATION_TYPE_ROUTE:
			outStr += "ROUTE:";
			break;
		case VALIDATION_TYPE_PARAMETER:
			outStr += "PARAMETER:";
			break;
		case VALIDATION_TYPE_FIELD:
			outStr += "FIELD:";
			break;
		case VALIDATION_TYPE_WORKFLOW:
			outStr += "WORKFLOW:";
			break;
		case VALIDATION_TYPE_INSTRUCTION:
			outStr += "INSTRUCT:";
			break;
		case VALIDATION_TYPE_MILESTONE:
			outStr += "MILESTONE:";
			break;
		case VALIDATION_TYPE_RULESET:
			outStr += "RULESET:";
			break;
		case VALIDATION_TYPE_PARTNERLINK:
			outStr += "PARTNERLINK:";
			break;
		case VALIDATION_TYPE_SCHEMA:
			outStr += "SCHEMA:";
			break;
		case VALIDATION_TYPE_ANNOTATION:
			outStr += "ANNOTATION:";
			break;
		case VALIDATION_TYPE_WORKFLOW_COLLECTION:
			outStr += "WORKFLOW_COLLECTION:";
			break;
		default:
			break;
		}
		// Unlike getMessage, a level that is neither error nor warning adds nothing here.
		switch( getLevel() )
		{
		case VALIDATION_LEVEL_ERROR:
			outStr += ERR_STR + ":";
			break;
		case VALIDATION_LEVEL_WARNING:
			outStr += WARN_STR + ":";
			break;
		default:
			break;
		}
		if ( getName() != null )
		  outStr += getName();
		outStr += ":";
		if ( getInfo() != null )
		  outStr += getInfo();
		outStr += ":";
		// Not null-checked, so a missing map name prints as "null", while name and info print as
		// empty.
		outStr += getMapName();
		outStr += ":";
		outStr += String.valueOf( getStepId() );
		outStr += ":";
		outStr += String.valueOf( getSubStepId() );
		outStr += ":";
		// getMessage already carries the level prefix, so the level appears twice. Example with
		// default text: "INSTRUCT:ERROR:S1:op:M:3:0:[ ERROR ] bad:" for step 3, sub-step 0.
		if ( getMessage() != null )
		  outStr += getMessage();
		outStr += ":";
		return outStr;
	}
}
