package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class represents one web service parameter definition. Each instance of this class
 * references the instruction which contains it.
 */
public final class VWWebServiceParameterDefinition extends VWMLABase 
	implements Serializable, Cloneable
{
	private static final long serialVersionUID = 7449;

	// CVS keywords
	public static String _get_FILE_DATE ()
	{ return "$Date: 2010-06-19 01:22:35 GMT $"; }

	public static String _get_FILE_AUTHOR ()
	{ return "$Author: Pat Example;0X0000000;pexample@corp.example (pexample) $"; }

	public static String _get_FILE_REVISION ()
	{ return "$Revision: /main/PUI_451_Int/PUI_452_Int/PUI_460_Int/6 $"; }

	/** Name of this ParameterDefinition. */
	private String m_Name = null;

	/** The mode of this ParameterDefinition. */
	private int m_Mode = -1;

	/** The type of this ParameterDefinition. */
	private int m_DataType = -1;

	/** A flag indicating if this ParameterDefinition is an array of the
	 * specified datatype. */
	private boolean m_bIsArray = false;

	/** The value of this ParameterDefinition, represented as a VW
	 * expression. */
	private String m_Value = null;

	/** The namespace for this parameter.
	 * Set with setNameSpace.
	 * Retrieve used getNameSpace. */
	private String m_NameSpace = null;

	/** The attributes of this parameter.
	 * Set with setAttributes.
	 * Retrieve with getAttributes. */
	private String m_Attributes = null;

	/** The array name for this parameter.
	 * Set with setArrayTag.
	 * Retrieve with getArrayTag. */
	private String m_ArrayTag = null;

	/** The namespace for the array tag.
	 * Set with setArrayNameSpace.
	 * Retrieve with getArrayNameSpace. */
	private String m_ArrayNameSpace = null;

	/** The array attributes.
	 * Set with setArrayAttributes.
	 * Retrieve with getArrayAttributes. */
	private String m_ArrayAttributes = null;

	/** The lexical level for this node. Only used if not -1
	 * Set with setLexicalLevel.
	 * Retrieve with getLexicalLevel. */
	private int m_LexicalLevel = -1;
	/** This is a flag indicating whether an attachment should be sent (received) by value (true) or reference (false);
	 * The default is false.
	 */
	private boolean m_bAttachmentByValue = false;
	/** An integer flag indicating the schema sub type. */
	private int m_SchemaSubType = -1;
	/** Represents the order or sequence of this parameter. */
	protected int m_Sequence = -1;

	/** The instruction which contains this parameter. */
	protected VWInstructionDefinition m_MyInstruction = null;

	/** This version of the constructor should not be used publicly. It is for internal use only. */
	VWWebServiceParameterDefinition() 
	{ 
		super();
	}

	/** This version of the constructor is used internally. It is passed the name, mode, 
	 * and theType for this ParameterDefinition as well as the value and a flag indicating
	 * if this ParameterDefinition will be an array. The VW API user will not make use of 
	 * this version of the constructor.
	 * @param theContainingInstruction 
	 * @param theName 
	 * @param theMode 
	 * @param theType 
	 * @param theIsArray
	 * @param theValue 
	 * @throws VWException 
	 */
	protected VWWebServiceParameterDefinition (VWInstructionDefinition theContainingInstruction, String theName, int theMode, int theType, boolean theIsArray, String theValue)
		throws VWException 
	{
		// m_MyInstruction is assigned first because validate and getSession rely on it. Each
		// setter call throws VWException on a bad name, mode or data type, and construction stops
		// at the first failure.
		super();

		m_MyInstruction = theContainingInstruction;

		setName (theName);
		setMode (theMode);
		setDataType (theType);
		// setValue trims the value and accepts null. A null value is left out of toXML and writes
		// an empty element body in toXPDL.
		setValue (theValue);

		m_bIsArray = theIsArray;
	}

	/** Sets whether this ParameterDefinition is an array.
	 * @param theIsArray If true then it is otherwise it is not an array.
	 */
	public void setIsArray (boolean theIsArray) throws VWException 
	{
		m_bIsArray = theIsArray;
	}

	/** Returns a flag indicating if this VWWebServiceParameterDefinition is an array. */
	public  boolean getIsArray () 
	{
		return m_bIsArray;
	}

	/** Sets the name of this VWWebServiceParameterDefinition.
	 * @param theName
	 * 		The new name for this VWWebServiceParameterDefinition. It may not be zero-length or null.
	 */
	public void setName (String theName) throws VWException 
	{
		// Rejects null and "" but not whitespace-only names. Validate repeats the null/empty check
		// for instances built with the no-argument constructor, where m_Name stays null.
		if (theName == null || theName.length () == 0)
		{
			throw new VWException ("vw.api.VWWebServiceParameterDefinitionDefinitionBadName", 
					"Parameter name cannot be null");
		}
		else
		{
			m_Name = theName;
		}	
	}

	/** Returns the name of this VWWebServiceParameterDefinition. */
	public String getName () 
	{
		// Returns the translated name, while toXML, toXPDL and the equality check all use the raw
		// m_Name. toString goes through this method too.
		return translateStr (m_Name);
	}

	/** Sets the value of this VWWebServiceParameterDefinition.
	 * Surrounding whitespace is trimmed off.
	 * @param theValue The VW Expression for this VWWebServiceParameterDefinition.
	 */
	public void setValue (String theValue) throws VWException 
	{
		// Trimming means "  x  " is stored as "x", and a whitespace-only value is stored as "",
		// which validate treats as no value.
		if (theValue != null)
			m_Value = theValue.trim ();
		else
			m_Value = null;
	}

	/** Returns this VWWebServiceParameterDefinition's value.
	 * @return The VW expression which represents the value of this VWWebServiceParameterDefinition.
	 */
	public String getValue () 
	{
		return m_Value;
	}

	/** Sets the datatype of this VWWebServiceParameterDefinition.
	 * <br>
	 * <br>
	 * For an enumeration of the possible datatypes, refer to the 
	 * {@link filenet.vw.api.VWFieldType} object.
	 * 
	 * @param theDataType The VWFieldType value to be assigned to this VWWebServiceParameterDefinition.
	 */
	public void setDataType (int theDataType) throws VWException 
	{
		if (! VWFieldType.isValid (theDataType))
			throw new VWException ("vw.api.VWWebServicesParameterDefinitionInvalidFieldType", "theDataType is invalid.");

		m_DataType = theDataType;
	}

	/** Returns the data type of this VWWebServiceParameterDefinition.
	 * <br>
	 * <br>
	 * For an enumeration of the possible data types, refer to the 
	 * {@link filenet.vw.api.VWFieldType} object.
	 * @return The data type value assigned to this VWWebServiceParameterDefinition.
	 */
	public int getDataType () 
	{
		return m_DataType;
	}

	/** Sets the mode for this VWWebServiceParameterDefinition.
	 * <br>
	 * <br>
	 * For more information on ParameterDefinition modes, refer to the {@link filenet.vw.api.VWModeType}
	 * object.
	 * @param theMode A VW Mode datatype which describes this ParameterDefinition.
	 */
	protected void setMode (int theMode) throws VWException 
	{
		if (! VWModeType.isValid (theMode))
			throw new VWException ("vw.api.VWWebServiceParameterDefinitionInvalidModeType", 
					"theModeType is not a valid mode type");

		m_Mode = theMode;		
	}

	/** Retrieves the VW Mode datatype for this VWWebServiceParameterDefinition. */
	public int getMode () 
	{
		return m_Mode;	
	}

	/**
	 * Sets the attachment by value flag.
	 * 
	 * This flag indicates whether an attachment should be sent (received) by value (true)
	 * or reference (false);  The default is false.
	 * @param setting
	 * @throws VWException
	 */
	public void setAttachmentByValue(boolean setting) throws VWException {
			m_bAttachmentByValue = setting;
	}

	/**
	 * Query attachment by value flag.
	 * 
	 * This flag indicates whether an attachment should be sent (received) by value (true)
	 * or reference (false);  The default is false.
	 * @return
	 * @throws VWException
	 */
	public boolean isAttachmentByValue() throws VWException {
		return m_bAttachmentByValue;
	}
    
	/**
	 * Set the namespace for the element to be sent to the web service.
	 * @param nameSpace
	 * @throws VWException
	 */
	public void setNameSpace(String nameSpace) throws VWException {
		m_NameSpace = nameSpace;
	}

	/**
	 * Get the namespace to be used for the web service call.
	 * @return
	 * @throws VWException
	 */
	public String getNameSpace() throws VWException {
		// A getter with a side effect: reading the namespace can null the stored field (see
		// correctNameSpaceForAttachmentByRef), so the value returned may differ from what
		// setNameSpace stored.
		correctNameSpaceForAttachmentByRef();
		return m_NameSpace;
	}

	/**
	 * Set the attributes to be used for the element.
	 * @param attributes
	 * @throws VWException
	 */
	public void setAttributes(String attributes) throws VWException {
		m_Attributes = attributes;
	}

	/**
	 * Get the attributes to be used for the element.
	 * @return
	 * @throws VWException
	 */
	public String getAttributes() throws VWException {
		return m_Attributes;
	}

	/**
	 * Sets the array tag to be used in for the array name/identifier.
	 * @param arrayTag
	 * @throws VWException
	 */
	public void setArrayTag (String arrayTag) throws VWException {
		m_ArrayTag = arrayTag;
	}

	/** 
	 * Get the array name/identifier
	 * @return
	 * @throws VWException
	 */
	public String getArrayTag() throws VWException  {
		return m_ArrayTag;
	}

	/**
	 * Set the namespace to be used with the array name.
	 * @param arrayNameSpace
	 * @throws VWException
	 */
	public void setArrayNameSpace(String arrayNameSpace) throws VWException {
		m_ArrayNameSpace = arrayNameSpace;
	}

	/**
	 * Get the namespace to be used with the array name.
	 * @return
	 * @throws VWException
	 */
	public String getArrayNameSpace() throws VWException {
		return m_ArrayNameSpace;
	}

	/**
	 * Set the attributes to be used with the array name.
	 * @param arrayAttributes
	 * @throws VWException
	 */
	public void setArrayAttributes(String arrayAttributes) throws VWException {
		m_ArrayAttributes = arrayAttributes;
	}

	/**
	 * Get the attributes to be used with the array name.
	 * @return
	 * @throws VWException
	 */
	public String getArrayAttributes() throws VWException {
		return m_ArrayAttributes;
	}

	/**
	 * Set the sequence number of this parameter.
	 * @param seq
	 * @throws VWException
	 */
	public void setSequenceNumber(int seq) throws VWException {
		m_Sequence = seq;
	}

	/**
	 * Get the sequence number of this parameter. -1 means it is not set.
	 * @return
	 * @throws VWException
	 */
	public int getSequenceNumber() throws VWException {
		return m_Sequence;
	}

	/**
	 * Set the lexical level of the parameter definition.
	 * See {@link #getLexicalLevel()} for a description.
	 * 
	 * @param level
	 * @throws VWException
	 */
	public void setLexicalLevel(int level) throws VWException {
		m_LexicalLevel = level;
	}

	/**
	 * Get the lexical level of the parameter definition. If value
	 * is -1 then the lexical level does not apply.
	 * @return
	 * @throws VWException
	 */
	public int getLexicalLevel() throws VWException {
		return m_LexicalLevel;
	}

	public void setSchemaSubType(int schemaSubType) throws VWException
    {
         // Rejects invalid codes, including -1. Once a sub type has been set through this method
         // it cannot be cleared back to unset.
         if (! VWXMLSchemaSubType.isValid (schemaSubType))
             throw new VWException ("vw.api.VWWebServiceParameterDefinitionInvalidSchemaSubType", 
                     "schemaSubType is not a valid schema sub type");
         else m_SchemaSubType = schemaSubType;
    }
    public int getSchemaSubType() throws VWException
    {
        return m_SchemaSubType;
    }

	public String toString() 
	{
		return getName ();
	}

	public void toXML (StringBuffer theBuffer) throws VWException 
	{
		if (theBuffer == null)
		{
			throw new VWException ("vw.api.VWWebServiceParameterDefinitionNullBuffer", 
					"buffer parameter cannot be null.");
		}		
		
		final String INDENT_0 = "";
		final String INDENT_1 = INDENT_0 + "\t";
		
		// Attribute order is fixed: Name, ValueExpr, Type, IsArray, Mode, followed by the optional
		// attributes. Optional ones are written only when they differ from their defaults (null,
		// -1 or false), so a default value leaves no trace in the output.
		theBuffer.append (INDENT_0 + "<" + "WSParameter" + "\n" );
        theBuffer.append (INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString (m_Name) + "\"\n");
        
        if (m_Value != null)
    	    theBuffer.append (INDENT_1 + "ValueExpr" + "=\"" + VWXMLHandler.toXMLString (m_Value) + "\"\n") ;
        theBuffer.append (INDENT_1 + "Type" + "=\"" + VWFieldType.typeToString (m_DataType) + "\"\n");
        theBuffer.append (INDENT_1 + "IsArray" + "=\"" + m_bIsArray + "\"\n");
        // No trailing newline here: each optional attribute starts its own line with a leading
        // "\n", and the element closes with "/>" right after the last attribute written.
        theBuffer.append (INDENT_1 + "Mode" + "=\"" + VWModeType.typeToString (m_Mode) + "\"");
        
        // Runs before the optional attributes so that NameSpace is left out of the XML for a
        // by-reference attachment. Moving it after the NameSpace append would write a namespace
        // that the getter reports as null.
        correctNameSpaceForAttachmentByRef();

		if (m_NameSpace != null) theBuffer.append("\n" + INDENT_1 + "NameSpace" + "=\"" + VWXMLHandler.toXMLString (m_NameSpace) + "\"");
		if (m_Attributes != null) theBuffer.append("\n" + INDENT_1 + "Attributes" + "=\"" + VWXMLHandler.toXMLString (m_Attributes) + "\"");
		if (m_ArrayTag != null) theBuffer.append("\n" + INDENT_1 + "ArrayTag" + "=\"" + VWXMLHandler.toXMLString (m_ArrayTag) + "\"");
		if (m_ArrayNameSpace != null) theBuffer.append("\n" + INDENT_1 + "ArrayNameSpace" + "=\"" + VWXMLHandler.toXMLString (m_ArrayNameSpace) + "\"");
		if (m_ArrayAttributes != null) theBuffer.append("\n" + INDENT_1 + "ArrayAttributes" + "=\"" + VWXMLHandler.toXMLString (m_ArrayAttributes) + "\"");
		if (m_LexicalLevel != -1) theBuffer.append("\n" + INDENT_1 + "LexicalLevel" + "=\"" + Integer.toString(m_LexicalLevel) + "\"");
		if (m_bAttachmentByValue) theBuffer.append("\n" + INDENT_1 + "AttachmentByValue" + "=\"true\"");
		if (m_Sequence != -1) theBuffer.append("\n" + INDENT_1 + "Sequence" + "=\"" + Integer.toString(m_Sequence) + "\"");
		if (m_SchemaSubType != -1) theBuffer.append("\n" + INDENT_1 + "SchemaSubType" + "=\"" + VWXMLSchemaSubType.typeToString(m_SchemaSubType) + "\"");
        
		theBuffer.append ("/>\n");
	}
	
    /**
     * Clears m_NameSpace outright rather than just hiding it on output, so once a getter or
     * serializer runs for a type-32 parameter without attachment-by-value, any namespace set
     * earlier is lost for good. Turning attachment-by-value on afterwards does not bring it back.
     */
    private void correctNameSpaceForAttachmentByRef() {
    	// An attachment (type 32) passed by reference keeps no namespace.
		if ((m_DataType == 32) && !m_bAttachmentByValue) {
			m_NameSpace = null;
			return;
		}
    }

	/** This method is used to write the VW-XPDL representation of the
	 * step information in this parameter definition, on to a string buffer
	 * The caller of this method is the VWInstructionDefinition object.*/
	public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException 
	{
		// indentB is computed before the null check, which does not depend on the buffer.
		String indentB = VWXMLHandler.incXMLIndent(indentA);

		if (theBuffer == null)
		{
			throw new VWException ("vw.api.VWWebServiceParameterDefinitionXPDLNullBuffer", 
					"toXPDL buffer parameter cannot be null.");
		}		
		
		// Unlike toXML, the value goes in the element body rather than in an attribute, and Name,
		// Type, IsArray and Mode all sit on the opening line.
		theBuffer.append (indentA + "<" + "fn:ActualParameter" + " " + "fn:Name" +  
				"=\"" + VWXMLHandler.toXMLString (m_Name) + "\"" + " " + "fn:Type" + "=\"" + 
				VWFieldType.typeToString (m_DataType) + "\"" + " " + "fn:IsArray" + "=\"" + 
				m_bIsArray + "\"" + " " + "fn:Mode" +"=\"" + 
				VWModeType.typeToString (m_Mode) + "\"");
        
		// Same ordering rule as in toXML: the namespace must be cleared before the optional
		// fn:NameSpace attribute is considered.
		correctNameSpaceForAttachmentByRef();
		
		if (m_NameSpace != null) theBuffer.append("\n" + indentB + "fn:NameSpace" + "=\"" + VWXMLHandler.toXMLString (m_NameSpace) + "\"");
		if (m_Attributes != null) theBuffer.append("\n" + indentB + "fn:Attributes" + "=\"" + VWXMLHandler.toXMLString (m_Attributes) + "\"");
		if (m_ArrayTag != null) theBuffer.append("\n" + indentB + "fn:ArrayTag" + "=\"" + VWXMLHandler.toXMLString (m_ArrayTag) + "\"");
		if (m_ArrayNameSpace != null) theBuffer.append("\n" + indentB + "fn:ArrayNameSpace" + "=\"" + VWXMLHandler.toXMLString (m_ArrayNameSpace) + "\"");
		if (m_ArrayAttributes != null) theBuffer.append("\n" + indentB + "fn:ArrayAttributes" + "=\"" + VWXMLHandler.toXMLString (m_ArrayAttributes) + "\"");
		if (m_LexicalLevel != -1) theBuffer.append("\n" + indentB + "fn:LexicalLevel" + "=\"" + Integer.toString(m_LexicalLevel) + "\"");
		if (m_bAttachmentByValue) theBuffer.append("\n" + indentB + "fn:AttachmentByValue" + "=\"true\"");
		if (m_Sequence != -1) theBuffer.append("\n" + indentB + "fn:Sequence" + "=\"" + Integer.toString(m_Sequence) + "\"");
		if (m_SchemaSubType != -1) theBuffer.append("\n" + indentB + "fn:SchemaSubType" + "=\"" + VWXMLSchemaSubType.typeToString(m_SchemaSubType) + "\"");
        
        // The opening tag is closed with ">" only after all optional attributes, so every
        // attribute must be appended before this line.
        theBuffer.append (">");
		if (m_Value != null) 
			theBuffer.append (VWXMLHandler.toXMLString (m_Value));
	    theBuffer.append ("</" + "fn:ActualParameter" + ">\n");
	}

	/**
	 * Validates this web service parameter.
	 * @param EDefVector
	 *        Vector of all variables in this map, used to validate this ParameterDefinition.
	 * @param myStep
	 *        The compound step containing this parameter definition   
	 */
	public void validate(Vector EDefVector, VWCompoundStepDefinition myStep)
		throws VWException  {

		// The wrapper builds a fresh context from the variable vector. Any errors collected in it
		// are not returned to the caller.
		VWValidationContext validationContext = new VWValidationContext(null, EDefVector);
		
		validate(validationContext, myStep);	
	}
	
	/** This method validates this web service parameter to ensure data integrity.
	 * @param validationContext
	 *        Used to collect validation errors discovered during the validate operation.
	 * @param myStep
	 *        The compound step containing this parameter definition
	 */
	protected void validate(VWValidationContext validationContext, VWCompoundStepDefinition myStep)
		throws VWException  {

		// make sure the parameter has a name
		if (m_Name == null || m_Name.length() == 0) {

			VWString theMessage = new VWString("vw.api.VWWebServiceparamNullOrEmptyName","Web service parameter name is null or empty.");

			VWValidationError theError = new VWValidationError (
					3,
					1,
					myStep.getName(),
					"",
					theMessage.toString (),
					myStep.getMap().getName(),
					myStep.getStepId(),
					this.getInstruction().getInstructionId());

			validationContext.addValidationError (theError);
		}
		
		// New instances start with sequence -1 and lexical level -1. Both checks therefore report
		// an error until setSequenceNumber and setLexicalLevel have been called with values of 0
		// or more.
		if (m_Sequence < 0) {
			VWString theMessage = new VWString("vw.api.VWWebServiceParamNegativeSequence","Web service parameter sequence number is less than 0.");

			VWValidationError theError = new VWValidationError (
					3,
					1,
					myStep.getName(),
					m_Name,
					theMessage.toString (),
					myStep.getMap().getName(),
					myStep.getStepId(),
					this.getInstruction().getInstructionId());

			validationContext.addValidationError (theError);					
		}
		
		if (m_LexicalLevel < 0) {
			VWString theMessage = new VWString("vw.api.VWWebServiceParamNegativeLexLvl","Web service parameter lexical level is less than 0.");

			VWValidationError theError = new VWValidationError (
					3,
					1,
					myStep.getName(),
					m_Name,
					theMessage.toString (),
					myStep.getMap().getName(),
					myStep.getStepId(),
					this.getInstruction().getInstructionId());

			validationContext.addValidationError (theError);					
		}
		
		// Finds the parameter whose sequence number is one higher in the owning instruction. It is
		// used only to decide whether this parameter has a child one lexical level deeper, which
		// makes it a non-leaf.
		VWWebServiceParameterDefinition nextWSP = null;
		
		try {
			// Invoke instructions keep separate incoming and outgoing lists, so the lookup picks
			// the list by mode. Mode 2 uses the incoming list and every other mode uses the
			// outgoing list. Receive and reply instructions have a single list.
			if (m_MyInstruction instanceof VWReceiveInstruction) {
				nextWSP = ((VWReceiveInstruction) m_MyInstruction).getParameterDefinition(m_Sequence + 1);
			} else if (m_MyInstruction instanceof VWInvokeInstruction) {
				if (m_Mode == 2)
					nextWSP = ((VWInvokeInstruction) m_MyInstruction).getInComingParameterDefinition(m_Sequence + 1);
				else
					nextWSP = ((VWInvokeInstruction) m_MyInstruction).getOutGoingParameterDefinition(m_Sequence + 1);
			} else if (m_MyInstruction instanceof VWReplyInstruction) {
				nextWSP = ((VWReplyInstruction) m_MyInstruction).getParameterDefinition(m_Sequence + 1);
			}
		} catch (Exception e) {
			// ignore - object can be correct without nextWSP defined.
		}
		
		// If this parameter is a leaf node (the next parameter is not one lexical level deeper) then 
		// the parameter must have a value.  
		if (m_LexicalLevel > 0 && (nextWSP == null ||  nextWSP.getLexicalLevel() != m_LexicalLevel+1)) {
			// An all-blank value counts as empty here because setValue trims it first.
			if (m_Value == null || m_Value.compareTo("") == 0) {
				VWString theMessage = new VWString("vw.api.VWWebServiceParamMustHaveValueExpr","Web service parameter which are leaf nodes and have a lexical level greater than or equal to 0 must have a value, but value is null or empty for parameter {0}.",m_Name);
				VWValidationError theError = new VWValidationError (
						3,
						1,
						myStep.getName(),
						m_Name,
						theMessage.toString (),
						myStep.getMap().getName(),
						myStep.getStepId(),
						this.getInstruction().getInstructionId());
				validationContext.addValidationError (theError);					
			}					
		}
		
		// Only check the value if it is non null and non empty.
		if (m_Value != null && m_Value.compareTo("") != 0) {
			/* compile the VW Expr
			 * 
			 * Out and in/out parameters are compiled as assignment targets.
			 */
			VWCompiledExpr compRes = null;
			
			String[] theErrorStrings = null;
						
		    VWWorkflowSignature myWflSignature = myStep.getMap().getWorkflow().getWorkflowSignature(validationContext);
		    VWWorkflowSignature myBaseWflSignature = myStep.getMap().getWorkflow().getBaseWorkflowSignature(validationContext);
		    
			// Modes 2 and 3 compile the value as an assignment target by prefixing ":=". For
			// example, a value "F_Field" compiles as ":=F_Field" into a VWCompiledRefExpr, so it
			// must name something that can be assigned to. Other modes compile it as a plain
			// expression.
			if (m_Mode == 3 || m_Mode == 2) {
				compRes = new VWCompiledRefExpr();
				theErrorStrings = VWExpr.compileVWExpr(":=" + m_Value, myWflSignature, myBaseWflSignature, null, null, true, compRes);
			} else {
				compRes = new VWCompiledExpr();
				theErrorStrings = VWExpr.compileVWExpr(m_Value, myWflSignature, myBaseWflSignature, null, null, true, compRes);
			}
			
			// The expression did not compile
			if (theErrorStrings != null) {
				
				int errorCount = theErrorStrings.length;
				
				for (int i = 0; i< errorCount; i++) {
					VWString theMessage = new VWString("vw.api.VWWSParameterDefinitionValueSyntaxError","Parameter {0}, {1}", m_Name, theErrorStrings [i]);
					
					VWValidationError theError = new VWValidationError (
							3,
							1,
							myStep.getName(),
							m_Name,
							theMessage.toString (),
							myStep.getMap().getName(),
							myStep.getStepId(),
							this.getInstruction().getInstructionId());

					validationContext.addValidationError (theError);					
				}
			} else {
				
				// Verify the types
				if (!VWFieldType.isCompatibleType(m_DataType, compRes.getResultType())) {

					VWString theMessage = new VWString("vw.api.VWWSParameterDefinitionIncompatibleExpressionType","Web Service Parameter definition named \"{0}\" has a value type mismatch,  found {1}, expected {2}", 
							m_Name, VWFieldType.typeToString(compRes.getResultType()), VWFieldType.typeToString(m_DataType));

					VWValidationError theError = new VWValidationError (
							3,
							1,
							myStep.getName(),
							m_Name,
							theMessage.toString (),
							myStep.getMap().getName(),
							myStep.getStepId(),
							this.getInstruction().getInstructionId());

					validationContext.addValidationError (theError);					

				}
				
				// Both directions count as a mismatch: an array parameter with a scalar
				// expression, or a scalar parameter with an array expression.
				if (m_bIsArray != compRes.getResultIsArray()) {
					VWString theMessage = new VWString("vw.api.VWWSParameterDefinitionArrayTypeMismatch","Parameter {0}, whose value is ({1}), Array v. non-array mismatch", m_Name, m_Value);

					VWValidationError theError = new VWValidationError (
							3,
							1,
							myStep.getName(),
							m_Name,
							theMessage.toString (),
							myStep.getMap().getName(),
							myStep.getStepId(),
							this.getInstruction().getInstructionId());

					validationContext.addValidationError (theError);					
				}
			}											
		}
		// The sub type check is skipped when the sub type is unset (-1), at lexical level 0 or
		// below, or when the data type is unset. The constructor always sets the data type, so -1
		// can only remain on an instance built with the no-argument constructor.
		if (m_SchemaSubType != -1 && m_LexicalLevel > 0 && m_DataType != -1) { // check correct subtype/datatype combination
            if (VWFieldType.isCompatibleType(m_DataType, VWXMLSchemaSubType.getVWFieldTypeForSchemaSubType(m_SchemaSubType)) == false) {
                VWString theMessage = new VWString("vw.api.VWWebServiceparamIncorrectSchemaSubType","Web service parameter has a schema sub type, {0}, which is not correct for the data type, {1}, of this parameter.",
                		VWXMLSchemaSubType.typeToString(m_SchemaSubType),VWFieldType.typeToString(m_DataType));
                VWValidationError theError = new VWValidationError (
                        3,
                        1,
                        myStep.getName(),
                        m_Name,
                        theMessage.toString (),
                        myStep.getMap().getName(),
                        myStep.getStepId(),
                        this.getInstruction().getInstructionId());    
                validationContext.addValidationError (theError);
            }
        }
	}

	/**
	 * Get the containing instruction for this parameter.
	 * If null is returned, then this parameter is not part of
	 * an instruction.
	 * @return
	 * @throws VWException
	 */
	protected VWInstructionDefinition getInstruction() throws VWException {
		return m_MyInstruction;
	}

	/**
	 * Copies the parameters of an instruction for its clone: each parameter is cloned and
	 * references the clone as its containing instruction.
	 * @param theParameters the parameters of the original instruction, or null
	 * @param theInstruction the clone
	 * @return the copied parameters, or null for null
	 */
	protected static VWWebServiceParameterDefinition[] cloneParameters(VWWebServiceParameterDefinition[] theParameters,
			VWInstructionDefinition theInstruction) {
		if (theParameters == null)
			return null;
		VWWebServiceParameterDefinition[] copies = theParameters.clone();
		try {
			for (int i = 0; i < copies.length; i++) {
				if (copies[i] != null) {
					copies[i] = (VWWebServiceParameterDefinition) copies[i].clone();
					copies[i].m_MyInstruction = theInstruction;
				}
			}
		} catch (CloneNotSupportedException e) {
			// cannot happen, this class is Cloneable
		}
		return copies;
	}
	
	/**
	 * Checks to see if two web service parameter definitions are identical except for the value. 
	 * @param theComp
	 * @return
	 * @throws VWException
	 */
	protected boolean isIdenticalExceptForValue(VWWebServiceParameterDefinition theComp) throws VWException {
		// Compares every stored field except m_Value and m_Sequence, so two parameters at
		// different positions can still compare as identical. String fields match when both are
		// null or when equals holds. The comparison reads raw fields and does not clear the
		// namespace first.
		if (theComp == null) {
			return false;
		}
		if ((m_ArrayAttributes == null && theComp.m_ArrayAttributes == null) || (m_ArrayAttributes != null && m_ArrayAttributes.equals(theComp.m_ArrayAttributes))) {
			if ((m_ArrayNameSpace == null && theComp.m_ArrayNameSpace == null) || (m_ArrayNameSpace != null && m_ArrayNameSpace.equals(theComp.m_ArrayNameSpace))) {
				if ((m_ArrayTag == null && theComp.m_ArrayTag == null) || (m_ArrayTag != null && m_ArrayTag.equals(theComp.m_ArrayTag))) {
					if ((m_Attributes == null && theComp.m_Attributes == null) || (m_Attributes != null && m_Attributes.equals(theComp.m_Attributes))) {
						if (m_bAttachmentByValue == theComp.m_bAttachmentByValue) {
							if (m_bIsArray == theComp.m_bIsArray) {
								if (m_DataType == theComp.m_DataType) {
									if (m_LexicalLevel == theComp.m_LexicalLevel) {
										if (m_Mode == theComp.m_Mode) {
											if ((m_Name == null && theComp.m_Name == null) || (m_Name != null && m_Name.equals(theComp.m_Name))) {
												if ((m_NameSpace == null && theComp.m_NameSpace == null) || (m_NameSpace != null && m_NameSpace.equals(theComp.m_NameSpace))) {												
													// Compares the other object's sub type through its
													// getter instead of the raw field as the earlier
													// checks do. The result is the same value.
													if (m_SchemaSubType == theComp.getSchemaSubType()) {
														return true;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Get session of this object.
	 */
	public VWSession getSession() throws VWException {

		// Every link from the instruction to the workflow is checked, and null is returned as soon
		// as any of them is missing.
		if (m_MyInstruction != null && m_MyInstruction.getStep() != null
		    && m_MyInstruction.getStep().getMap() != null
			&& m_MyInstruction.getStep().getMap().getWorkflow() != null ) {
			return m_MyInstruction.getStep().getMap().getWorkflow().getSession();
		}
		return null;
	}
}
