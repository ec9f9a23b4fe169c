package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * Rollback checkpoint instruction holding three optional parts: a re-do expression, a compensation
 * call map name, and a list of non-rollback field names. Any of them may be null.
 */
public final class VWRollbackInstruction extends VWInstructionDefinition implements Serializable 
{ 
	private static final long serialVersionUID = 7447L;
	
	public static String _get_FILE_DATE(){return "$Date: 2010-06-19 01:22:05 GMT $";}

	public static String _get_FILE_AUTHOR(){return "$Author: Jane Doe;0000000;jdoe@mail.example (jdoe) $";}

	public static String _get_FILE_REVISION(){return "$Revision: /main/PUI_452_Int/PUI_460_Int/6 $";}

	// non-rollback fields ( var fields )
	private String[] params = null;
	// compensating call instruction sheet attribute
	private String compCallIS = null;
	// re-do expression attribute
	private String reDoExpr = null;
	
	
	/*-------------------------------------------------------------
	 * construct a VWRollbackInstruction
	 *-------------------------------------------------------------*/
	protected VWRollbackInstruction() throws VWException 
	{
	}
	
	protected VWRollbackInstruction(VWCompoundStepDefinition aStep, int theInstructionId, 
									String[] theParameters, String theCompCallIS, String theReDo ) 
																		throws VWException 
	{
		// The base class is given the fixed code 29. The setters run only after that base setup is
		// done.
		super(aStep, theInstructionId, 29 );

		setParams(theParameters);
		setCompCall(theCompCallIS);
		setReDo(theReDo);
	}
	
	/*-------------------------------------------------------------
	 * Params Property  
	 *-------------------------------------------------------------*/
	public String[] getParams() 
	{
		return (this.params);
	}

	public void setParams(String[] theParams) throws VWException
	{
		// Stores the caller's array itself, not a copy. Later changes to its elements by the
		// caller show up in validation, toXML and toString.
		this.params = theParams;
	}

	/*-------------------------------------------------------------
	 * Compensation Call Property  
	 *-------------------------------------------------------------*/
	public String getCompCall() 
	{
		return (this.compCallIS);
	}

	public void setCompCall(String theCompCallIS) throws VWException
	{
		this.compCallIS = theCompCallIS;
	}

	/*-------------------------------------------------------------
	 * Re-Do Expression Property  
	 *-------------------------------------------------------------*/
	public String getReDo() 
	{
		return (this.reDoExpr);
	}

	public void setReDo(String theReDoExpr) throws VWException
	{
		this.reDoExpr = theReDoExpr;
	}

	/*-------------------------------------------------------------
	 * validate -- throws VWException if error detected  
	 *-------------------------------------------------------------*/
	public void validate(VWSession theSession, Vector EDefVector, VWCompoundStepDefinition myStep) throws VWException 
	{
		VWValidationContext validationContext = new VWValidationContext( theSession, EDefVector );

		// The public overload only wraps the session and vector in a context. All checks live in
		// the protected overload.
		this.validate( validationContext, myStep );
	}

	protected void validate(VWValidationContext validationContext, VWCompoundStepDefinition myStep) throws VWException 
	{
		String[] theErrorStrings;
		VWCompiledExpr compRes;
		int errorCount, i;
		VWString theMessage;
		VWValidationError theError;
		boolean found = false;

		// Get workflow signature for validation.
		VWWorkflowSignature myWflSignature = getStep().getMap().getWorkflow().getWorkflowSignature( validationContext );
		// May be null; the compensation call check below treats null as "no base workflow to fall
		// back on".
		VWWorkflowSignature myBaseWflSignature = getStep().getMap().getWorkflow().getBaseWorkflowSignature( validationContext );
		
		/* verify the retry expression (if there is one) is a valid boolean expression */
		if (this.reDoExpr != null && this.reDoExpr.length() == 0) // empty re-do expression
		{
			theMessage = new VWString("vw.api.VWRollbackInstructionEmptyReDoExpr", 
					"Re-do expression must be either null or a valid boolean expression." );

			theError = new VWValidationError( 7, // eObjectType
					1, // eErrorType
					myStep.getName(), // stepName
					VWActionType.typeToString(this.action), // objectName
					theMessage.toString(), // errorDescription
					myStep.getMap().getName(), // mapName
					myStep.getStepId(), // stepId
					this.instructionId ); // instructionId

			validationContext.addValidationError( theError );
		}
		else if (this.reDoExpr != null)
		{
			// check re-do expression parameter
			compRes = new VWCompiledExpr();

			// The true flag asks the compiler to check for a boolean result. compRes is filled for
			// the type check that follows when no errors come back.
			theErrorStrings = VWExpr.compileVWExpr( this.reDoExpr, 
									myWflSignature, 
									myBaseWflSignature,
									null ,
									null,
									true, // check for boolean result
									compRes);

			// any compiling error messages?
			if (theErrorStrings != null)
			{
				// Each compiler message becomes its own validation error, with the expression text
				// as the object name.
				errorCount = theErrorStrings.length;
				for (i=0; i<errorCount; i++)
				{
					theMessage = new VWString("vw.api.VWRollbackInstructionSyntaxErrorInReDoExpr", 
								"Syntax error in re-do expression of rollback checkpoint instruction (expected boolean expression) : {0}",
								theErrorStrings[i] );

					theError = new VWValidationError( 7, // eObjectType
							1, // eErrorType
							myStep.getName(), // stepName
							reDoExpr, // objectName
							theMessage.toString(), // errorDescription
							myStep.getMap().getName(), // mapName
							myStep.getStepId(), // stepId
							this.instructionId ); // instructionId

					validationContext.addValidationError( theError );
				}
			}
			else if (compRes.getResultIsArray() || compRes.getResultType() != VWFieldType.FIELD_TYPE_BOOLEAN)
			{
				// incorrect resultant type
				theMessage = new VWString("vw.api.VWRollbackInstructionReDoNotBoolean", 
					"Re-do expression parameter must be a boolean expression, found a {0}.",
					VWFieldType.typeToString(compRes.getResultType()) +
						(compRes.getResultIsArray() ? "[ ]" : "") );

				// Reached only when compiling gave no messages. Only a non-array result of type 4
				// passes; for an array, "[ ]" is added to the reported type name.
				theError = new VWValidationError( 7, // eObjectType
						1, // eErrorType
						myStep.getName(), // stepName
						reDoExpr, // objectName
						theMessage.toString(), // errorDescription
						myStep.getMap().getName(), // mapName
						myStep.getStepId(), // stepId
						this.instructionId ); // instructionId

				validationContext.addValidationError( theError );
			}
		}
		
		/* check for existence of the compensation call map ( if there is one ) */
		if (this.compCallIS != null && VWMapDefinition.mapNameToId(this.compCallIS) == 0 ) // non-zero map Id means it is a nested map, no need to search
		{
			// getMap throws when the name is not a map of this workflow. No exception means the
			// name is accepted.
			try
			{
				// if no exception thrown then instruction sheet name is valid
				myStep.getMap().getWorkflow().getMap(this.compCallIS);
			}
			catch (Exception e)
			{
				// A missing local map is still accepted if the base workflow lists it as an
				// instruction sheet name. An error is added only when there is no base signature
				// or it lacks the name.
				if (myBaseWflSignature == null ||
					myBaseWflSignature != null && !myBaseWflSignature.isInstructionSheetName(this.compCallIS) )
				{
					// compensation call map not found
					theMessage = new VWString("vw.api.VWRollbackInstructionMapNotFound", 
						"The compensation call map, {0}, was not found in this workflow definition.", this.compCallIS );

					theError = new VWValidationError( 7, // eObjectType
							1, // eErrorType
							myStep.getName(), // stepName
							this.compCallIS, // objectName
							theMessage.toString(), // errorDescription
							myStep.getMap().getName(), // mapName
							myStep.getStepId(), // stepId
							this.getInstructionId() ); // instructionId

					validationContext.addValidationError( theError );
				}
			}
		}
		
		/* check non-rollback field names. They may be local workflow field names or base workflow field names */
		if (this.params != null)
		{ 
			// Fetched once for the whole loop rather than once per field.
			VWWorkflowSignature baseWCSig = myStep.getMap().getWorkflow().getBaseWorkflowSignature( validationContext );

			for (i=0; i<this.params.length; i++)
			{
				if (this.params[i] != null)
				{
					// Local workflow fields are checked first. Only names missing there are looked
					// up among the base workflow's mapped fields.
					if (!myStep.getMap().getWorkflow().isExistingFieldName( this.params[i]) )
					{
						found = false;
						if (baseWCSig != null)
						{
							// check if field name is one of the base workflow *MAPPED* field names
							if (baseWCSig.findField(this.params[i]) != null)
							{
								found = true;
							}
						}
						
						if (!found)
						{
							// not found, show error message
							theMessage = new VWString("vw.api.VWRollbackInstructionFieldNotFound", 
									"The field name, {0}, listed as one of the non-rollback fields, was not found in this workflow definition.",
									this.params[i] );
	
							// A missing field is reported with error type 2, while the other
							// checks in this method use 1.
							theError = new VWValidationError( 7, // eObjectType
									2, // eErrorType
									myStep.getName(), // stepName
									this.compCallIS, // objectName
									theMessage.toString(), // errorDescription
									myStep.getMap().getName(), // mapName
									myStep.getStepId(), // stepId
									this.getInstructionId() ); // instructionId
	
							validationContext.addValidationError( theError );
						}
					}
				}
				else // null parameter name
				{
					// The offset is the zero-based array index. For example, {"a", null} reports
					// offset 1.
					theMessage = new VWString("vw.api.VWRollbackInstructionNullParameter", 
								"Non-rollbackfield list contains a null field name at offset {0}.",
								String.valueOf(i) );

					theError = new VWValidationError( 7, // eObjectType
							1, // eErrorType
							myStep.getName(), // stepName
							VWActionType.typeToString(this.action), // objectName
							theMessage.toString(), // errorDescription
							myStep.getMap().getName(), // mapName
							myStep.getStepId(), // stepId
							this.instructionId ); // instructionId

					validationContext.addValidationError( theError );
				}
			}
		}


	}

	/*-------------------------------------------------------------
	 * toXML serializer
	 *-------------------------------------------------------------*/
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		final String ATTRIB_INDENT = "\t\t\t\t"; 
		
		// A null buffer is rejected before anything is written, so nothing partial is left behind.
		if (theBuffer == null)
			throw new VWException("vw.api.VWRollbackInstructionNullBuffer", "buffer parameter cannot be null.");
		
		theBuffer.append("\t\t\t<RBInstruction\n");
		theBuffer.append(ATTRIB_INDENT + "Id=\"" + Integer.toString(this.getInstructionId()) + "\"\n");
		theBuffer.append(ATTRIB_INDENT + "Action=\"" + VWActionType.typeToString(this.getAction()) + "\"\n");
		if (this.reDoExpr != null)
			theBuffer.append(ATTRIB_INDENT + "ReDo=\"" + VWXMLHandler.toXMLString(this.reDoExpr) + "\"\n");
		// No trailing newline here, so the closing ">" lands on the CompCall line. Without a
		// CompCall it follows the ReDo or Action line.
		if (this.compCallIS != null)
			theBuffer.append(ATTRIB_INDENT + "CompCall=\"" + VWXMLHandler.toXMLString(this.compCallIS) + "\"");
		theBuffer.append(">\n");

		if (this.params != null)
		{
			// write out each parameter
			for (int i=0; i<this.params.length; i++)
			{
				// Null entries are skipped, so the exported list is shorter than params and the
				// original offsets are lost.
				if (this.params[i] != null)
					theBuffer.append(ATTRIB_INDENT + "<Expression Val=\"" + VWXMLHandler.toXMLString(this.params[i]) + "\" />\n");
			}
		}
		
		theBuffer.append("\t\t\t</RBInstruction>\n");
	}
	
	/*-------------------------------------------------------------
	 * toString (serializer). Format of string :
	 * 		Action(compCallIS,  <param>  <param> )
	 *-------------------------------------------------------------*/
	public String toString()
	{
		int i;
		String retVal = "";
		
	    try 
	    {
	    	// With compCallIS "X" and params {"a", null} this builds "Action(X,  <a>  <null> )". A
	    	// null entry prints as "null".
	    	retVal = VWActionType.typeToString(this.action) + "(" + ((this.compCallIS == null) ? "" : this.compCallIS + ", "); 

	    	// Any exception ends the build early, and retVal keeps whatever was appended so far;
	    	// it stays "" if the first step failed.
	    	for (i=0; i<this.params.length; i++)
				retVal = retVal + " <" + this.params[i] + ">" + " ";
	    	
	    	retVal = retVal + ")";
	    }
	    catch (Exception e)
	    {
	    }

		return (retVal);
    }
}
