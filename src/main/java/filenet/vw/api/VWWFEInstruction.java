package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

public final class VWWFEInstruction extends VWInstructionDefinition implements
		Serializable
{
	/**
	 * Changing this breaks deserialization of instances serialized with the current value.
	 */
	private static final long serialVersionUID = 7461L;

	/**
	 * get the date of this file.
	 * 
	 * @return String date of this file.
	 */
	public static String _get_FILE_DATE() {
		return "$" + "Date: 2010-06-19 01:21:56 GMT " + "$";
	}

	/**
	 * get the author of this file.
	 * 
	 * @return String author of this file.
	 */
	public static String _get_FILE_AUTHOR() {
		return "$" + "Author: John Roe;000000000;jroe@mail.example (jroe) " + "$";
	}

	/**
	 * get the revision of this file.
	 * 
	 * @return String module revision of this file.
	 */
	public static String _get_FILE_REVISION() {
		return "$" + "Revision: /main/PUI_452_Int/PUI_460_Int/5 " + "$";
	}

	// Properties for VWWFEInstruction
	private VWEventDefinition[] events = null;

	private VWArrayHandler eventsHandler = new VWArrayHandler(5, 5);

	/**
	 * Defaults to "0", which validate treats as no time-out and does not compile.
	 */
	private java.lang.String timeOut = "0";

	/**
	 * Null by default, so an instance built with the no-argument constructor fails validation
	 * until a location is set.
	 */
	private java.lang.String eventNumLoc = null;

	protected VWWFEInstruction() throws VWException
	{
	}

	protected VWWFEInstruction( VWCompoundStepDefinition step, int theInstructionId, String theTimeOut, String theEventNumLocation ) 
		throws VWException
	{
		// action 19: wait for events
		super( step, theInstructionId, 19 );
		// Runs after super so the action is set first; a null argument throws and aborts
		// construction.
		setTimeOut( theTimeOut );
		setEventNumLoc( theEventNumLocation );
	}

	public java.lang.String getTimeOut()
	{
		return timeOut;
	}

	public void setTimeOut( java.lang.String theTimeOut ) throws VWException
	{
		// Null is rejected here, but an empty string is accepted and only reported later by
		// validate.
		if ( theTimeOut == null )
			throw new VWException( "vw.api.VWWFEInstructionNullTimeOut", "theTimeOut parameter cannot be null." );
		timeOut = theTimeOut;
	}

	public java.lang.String getEventNumLoc()
	{
		return eventNumLoc;
	}

	public void setEventNumLoc( java.lang.String theEventNumLoc ) throws VWException
	{
		if ( theEventNumLoc == null )
			throw new VWException( "vw.api.VWWFEInstructionNullEventNumLoc", "theEventNumLoc parameter cannot be null." );
		eventNumLoc = theEventNumLoc;
	}


	public VWEventDefinition[] getEvents()
		throws VWException
	{
		return (VWEventDefinition[]) eventsHandler.getElements( events );
	}

	public void setEvents( VWEventDefinition[] theEvents )
		throws VWException
	{
		int arrayLen = ( theEvents != null ) ? theEvents.length : 0;
		if ( theEvents != null )
		{
			// Every element is checked before anything is assigned, so a rejected array leaves the
			// previous events and count unchanged.
			for ( int i = 0; i < arrayLen; i++ )
			{
				if ( theEvents[i] == null )
					throw new VWException( "vw.api.VWWFEInstructionNullElementInEventArray",
							"theEvents contains a null element at index{0}.", String.valueOf( i ) );
			}
		}
		events = theEvents;
		// A null array sets the count to 0.
		eventsHandler.setElementCount( arrayLen );
	}

	protected VWEventDefinition createEvent()
		throws VWException
	{
		VWEventDefinition newEvent = new VWEventDefinition();
		events = (VWEventDefinition[]) eventsHandler.addElementToArray( events, newEvent );
		return newEvent;
	}

	public VWEventDefinition createEvent( String theWCName, String theOperator, String theValue )
		throws VWException
	{
		VWEventDefinition newEvent = new VWEventDefinition( this, theWCName, theOperator, theValue );
		events = (VWEventDefinition[]) eventsHandler.addElementToArray( events, newEvent );
		return newEvent;
	}

	/**
	 * append xml format text describing this workflow element.
	 * 
	 * @param theBuffer
	 *           StringBuffer containing formatted text describing this
	 *           workflow element.
	 *           
	 * @throws VWException
	 *            an exception details.
	 */
	@Override
	public void toXML( StringBuffer theBuffer )
		throws VWException
	{
		String ATTRIB_INDENT = "\t\t\t\t";

		if ( theBuffer == null )
			throw new VWException( "vw.api.VWWFEInstructionNullBuffer", "buffer parameter cannot be null." );

		// emit start tag
		theBuffer.append( "\t\t\t<WFEInstruction\n" );

		theBuffer.append( ATTRIB_INDENT + "Id=\"" + Integer.toString( getInstructionId() ) + "\"\n" );

		theBuffer.append( ATTRIB_INDENT + "Action=\"" + VWActionType.typeToString( getAction() ) + "\"\n" );

		// User-entered values are escaped; Id and Action come from numeric and enumerated values
		// and are written as they are.
		theBuffer.append( ATTRIB_INDENT + "TimeOut=\"" + VWXMLHandler.toXMLString( timeOut ) + "\"\n" );

		// No trailing newline, so the closing ">" stays on the attribute's line.
		theBuffer.append( ATTRIB_INDENT + "EventNumLoc=\"" + VWXMLHandler.toXMLString( eventNumLoc ) + "\"" );

		theBuffer.append( ">\n" );
	
		VWEventDefinition[] eventArray = getEvents();
		if ( eventArray != null )
		{
			for ( int i = 0; i < eventArray.length; i++ )
			{
				eventArray[i].toXML( theBuffer );
			}
		}

		// emit end tag
		theBuffer.append( "\t\t\t</WFEInstruction>\n" );
	}

	/**
	 * append xpdl format text describing this workflow element.
	 * 
	 * @param indentA
	 *           String containing current xpdl indent.
	 * 
	 * @param theBuffer
	 *           StringBuffer containing formatted text describing this
	 *           workflow element.
	 *           
	 * @throws VWException
	 *            an exception details.
	 */
	public void toXPDL( String indentA, StringBuffer theBuffer )
		throws VWException
	{
		String indentB = VWXMLHandler.incXMLIndent( indentA );
		
		// The indent is computed before this check; with a null buffer the exception is still
		// thrown before anything is written.
		if ( theBuffer == null )
			throw new VWException( "vw.api.VWWFEInstructionXPDLNullBuffer", "toXPDL buffer parameter cannot be null." );

		// emit start tag
		theBuffer.append( indentA + "<WFEInstruction\n" );

		theBuffer.append( indentB + "Id=\"" + Integer.toString( getInstructionId() ) + "\"\n" );

		theBuffer.append( indentB + "Action=\"" + VWActionType.typeToString( getAction() ) + "\"\n" );

		theBuffer.append( indentB + "TimeOut=\"" + VWXMLHandler.toXMLString( timeOut ) + "\"\n" );

		theBuffer.append( indentB + "EventNumLoc=\"" + VWXMLHandler.toXMLString( eventNumLoc ) + "\"" );

		theBuffer.append( ">\n" );
	
		VWEventDefinition[] eventArray = getEvents();
		if ( eventArray != null )
		{
			for ( int i = 0; i < eventArray.length; i++ )
			{
				// Events are nested one indent level deeper than this element.
				eventArray[i].toXPDL( indentB, theBuffer );
			}
		}

		// emit end tag
		theBuffer.append( indentA + "</WFEInstruction>\n" );
	}

	/**
	 * validate this instruction.
	 * 
	 * @param theSession
	 *           A connected VWSession to use.
	 * @param EDefVector
	 *           Vector to which validation errors are added.
	 * @param myStep
	 *           Compound step containing this instruction.
	 * @throws VWException
	 *            an exception details.
	 */
	@Override
	public void validate( VWSession theSession, Vector EDefVector, VWCompoundStepDefinition myStep )
		throws VWException
	{
		// Errors reach EDefVector because the context keeps a reference to it. With a null
		// EDefVector the errors stay inside this local context.
		VWValidationContext validationContext = new VWValidationContext( theSession, EDefVector );
		
		validate( validationContext, myStep );
	}

	/**
	 * validate this instruction.
	 * 
	 * @param validationContext
	 *           Validation context collecting the detected errors.
	 * @param myStep
	 *           Compound step containing this instruction.
	 * @throws VWException
	 *            an exception details.
	 */
	@Override
	protected void validate( VWValidationContext validationContext, VWCompoundStepDefinition myStep )
			throws VWException
	{

		// obtain a workflow signature to use in validating compiled expressions.
		VWWorkflowSignature myWflSignature = myStep.getMap().getWorkflow().getWorkflowSignature( validationContext );
		// Both signatures are passed to every compile so expressions can refer to fields of the
		// workflow and of its base.
		VWWorkflowSignature myBaseWflSignature = myStep.getMap().getWorkflow().getBaseWorkflowSignature( validationContext );
		
		// Only a non-empty value other than "0" is compiled. Surrounding whitespace is ignored for
		// the "0" test, so " 0 " also skips compilation.
		if ( null != timeOut && timeOut.compareTo( "" ) != 0 && timeOut.trim().compareTo("0") != 0 )
		{
		  // compile the time out value.
		  VWCompiledExpr compRes = new VWCompiledExpr();
		  String theErrorStrings[] = VWExpr.compileVWExpr( timeOut, myWflSignature,myBaseWflSignature, null, null, true, compRes );
		  int errorCount = 0;
		  if( theErrorStrings != null )
		  {
			// if the expression did not parse, then return the error messages from the compiler.
			errorCount = theErrorStrings.length;
			// Each compiler message becomes a separate error, all carrying the step id and this
			// instruction id.
			for( int i = 0; i < errorCount; i++ )
			  {
				// create a new VWString to perform parameter injection.
				VWString theMessage = new VWString( "vw.api.VWWFEInstructionTimeOutSyntaxError", "Time Out value: {0}", theErrorStrings[i] );
				VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType.getLocalizedString(action), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId );
				validationContext.addValidationError( theError );
			}
		  }
		  else
		  {
			// otherwise compile succeeded. result needs to be of type TIME (16).
			if ( compRes.getResultIsArray() || compRes.getResultType() != VWFieldType.FIELD_TYPE_TIME )
			{
				// create a new VWString to perform parameter injection.
				VWString theMessage = new VWString( "vw.api.VWWFEInstructionTimeOutNotTime", "Time Out value expression must be a time expression, found a {0}{1}." ,VWFieldType.typeToString( compRes.getResultType() ), (compRes.getResultIsArray() ? "[ ]" : "" ) );
				VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType.getLocalizedString(action), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId );
				validationContext.addValidationError( theError );
			 }
		  }
		}
		// Independent of the block above: a null or empty time-out is reported here, a "0"
		// time-out is not.
		if ( null == timeOut || timeOut.compareTo( "" ) == 0 )
		{
			// create a new VWString to perform parameter injection.
			VWString theMessage = new VWString( "vw.api.VWWFEInstructionTimeOutIsNull", "Time Out value is null or empty" );
			VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType.getLocalizedString(action), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId );
			validationContext.addValidationError( theError );
		}
		
		if ( null == eventNumLoc || eventNumLoc.compareTo( "" ) == 0 )
		{
			// create a new VWString to perform parameter injection.
			VWString theMessage = new VWString( "vw.api.VWWFEInstructionEventNumLocIsNull", "eventNumLoc (field name where the triggering event number will be stored) value is null or empty" );
			VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType.getLocalizedString(action), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId );
			validationContext.addValidationError( theError );
		}
		// Runs only when the check above found a value, so a location is never both reported empty
		// and compiled.
		if ( null != eventNumLoc && eventNumLoc.compareTo( "" ) != 0 )
		{
			// compile the eventNumLoc value.
			VWCompiledRefExpr compRes = new VWCompiledRefExpr();
			// The ":=" prefix makes the compiler parse the location as an assignment target. For
			// "F_Count" the text compiled is ":=F_Count".
			String theErrorStrings[] = VWExpr.compileVWExpr( ":=" + eventNumLoc, myWflSignature, myBaseWflSignature, null, null, true, compRes );
			int errorCount = 0;
			if( theErrorStrings != null )
			{
				// if the expression did not parse, then return the error messages from the compiler.
				errorCount = theErrorStrings.length;
				for( int i = 0; i < errorCount; i++ )
				{
					// create a new VWString to perform parameter injection.
					VWString theMessage = new VWString( "vw.api.VWWFEInstructionEventNumLocSyntaxError", "eventNumLoc (field name where the triggering event number will be stored), {0}, Syntax Error : {1}", eventNumLoc, theErrorStrings[i] );
					VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType.getLocalizedString(action), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId );
					validationContext.addValidationError( theError );
				}
			}
			else
			{
				// otherwise compile succeeded. result needs to be an individual numeric value (type 1 or 8).
				if ( compRes.getResultIsArray() || ( compRes.getResultType() != VWFieldType.FIELD_TYPE_INT && compRes.getResultType() != VWFieldType.FIELD_TYPE_FLOAT ) )
				{
					// create a new VWString to perform parameter injection.
					VWString theMessage = new VWString( "vw.api.VWWFEInstructionEventNumLocNotNumericLValue", "eventNumLoc (field name where the triggering event number will be stored), {0}, is not a valid numeric LValue", eventNumLoc );
					VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR, myStep.getName(), VWActionType.getLocalizedString(action), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId );
					validationContext.addValidationError( theError );
				 }
			}
		}
		// Tests the raw field, but iterates the array returned by getEvents.
		if ( events != null && events.length > 0)
		{
			VWEventDefinition []e = this.getEvents();
			if ( e != null )
			{
				// Each event receives its position so its errors can be told apart.
				for( int i = 0; i < e.length; i++ )
				  e[i].validate( validationContext, myStep, instructionId, i );
			}
		}
		else
		{
			// No events is only a warning, so it never prevents launch on its own.
			VWString theMessage = new VWString( "vw.api.VWWFEInstructionNoEvents", "Wait for condition instruction has no events defined" );
			VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_WARNING, myStep.getName(), VWActionType.getLocalizedString(action), theMessage.toString(), myStep.getMap().getName(), myStep.getStepId(), instructionId );
			validationContext.addValidationError( theError );
		}
	}
	
	/**
	 * get the action type name of this instruction.
	 * 
	 * @return
	 * String containing the action type name, or an empty string.
	 */
	@Override
	public String toString()
	{
		String  retVal = "";
		try {
			// Any failure to name the action yields an empty string instead of an exception.
			retVal = VWActionType.typeToString(action);
		} catch (Exception e) {
		}
	
		return retVal;
	}
}
