package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWCompiledRefExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

public final class VWParameterDefinition extends VWMLABase implements Serializable, Cloneable
{
    /**
     * These return fixed source-control keyword text, and nothing here parses them.
     */
    public static String _get_FILE_DATE()
    {
        return "$Date: 2010-08-16 18:21:51 GMT $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author: Alex Sample;000000001;asample@mail.example (asample) $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision: /main/PUI_452_Int/PUI_460_Int/9 $";
    }
    
    private static final long serialVersionUID = 7536L;

    // the parameter's name
    protected String name = null;

    // the parameter's value expression
    protected String value = null;

    // a description of the parameter
    protected String description = null;

    // the parameter mode type
    protected int mode;

    // whether the parameter is an array
    protected boolean isArray = false;

    // the parameter data type
    protected int dataType = -1;

    // the parameter's parent (container)
    protected IVWHasParameterDefs myContainer;

    /**
     * The container is assigned first because setValue checks it. The name is assigned last
     * because setName calls isValidParameterName, which reads the value, data type and array flag
     * set just before it.
     */
    protected VWParameterDefinition(IVWHasParameterDefs theContainer, String theName, int theMode,
            String theValue, int theType, boolean theIsArray) throws VWException
    {
        // error if theContainer param is invalid
        if (theContainer == null)
            throw new VWException("vw.api.VWParameterDefinitionInvalidContainer",
                "theContainer is invalid, (null), must be a reference to an object which implements IVWHasParameters.");

        // initialize the container relationship
        this.myContainer = theContainer;

        // initialize the data type
        setDataType(theType);
        // initialize the value
        setValue(theValue);
        // initialize the array flag
        setIsArray(theIsArray);
        // assign the mode type
        setMode(theMode);
        // assign the name
        setName(theName);
    }

    protected VWParameterDefinition(VWCompoundStepDefinition theContainer, String theName, int theMode,
            String theValue, int theType, boolean theIsArray) throws VWException
    {
        // error if theContainer param is invalid
        if (theContainer == null)
            throw new VWException("vw.api.VWParameterDefinitionInvalidContainer",
                "theContainer is invalid, (null), must be a reference to an object which implements IVWHasParameters.");

        // initialize the container relationship
        this.myContainer = theContainer;

        // initialize the data type
        setDataType(theType);
        // initialize the value
        setValue(theValue);
        // initialize the array flag
        setIsArray(theIsArray);
        // assign the mode type
        setMode(theMode);
        // assign the name
        setName(theName);
    }

    /**
     * No setter runs here, so name, mode and type go unchecked and myContainer stays null. getStep
     * then returns null, and validate refuses to run until setMyContainer attaches a container.
     */
    protected VWParameterDefinition(String theName, int theMode, int theType, boolean theIsArray,
            String theDescription) throws VWException
    {
        // assign the name
        this.name = theName;
        // assign the mode type
        this.mode = theMode;
        // initialize the value
        this.value = null;
        // initialize the data type
        this.dataType = theType;
        // initialize the array flag
        this.isArray = theIsArray;
        // initialize the description
        this.description = theDescription;
    }

    /**
     * Assigns the name of the parameter. Cannot be null
     * 
     * @param theName
     *            the name of the parameter
     */
    public void setName(String theName) throws VWException
    {
        // make sure theName param is not null or empty
        if (theName == null || theName.length() == 0)
            throw new VWException("vw.api.VWParameterDefinitionBadName", "Parameter name cannot be null");
        else
        {
            // make sure this name isn't already in use by some other parameter
            VWParameterDefinition existingParameter = null;
            // A lookup that throws counts as "no such parameter", so only a definition the
            // container actually returns blocks the name.
            try
            {
                existingParameter = this.myContainer.getParameterDefinition(theName);
            }
            catch (VWException ignore)
            {
                // leave it null
            }

            // if not null, error
            if (existingParameter != null)
                throw new VWException("vw.api.VWParameterDefinitionParameterAlreadyExists",
                    "theName is invalid, (a parameter with name \"{0}\" already exists in this step definition).",
                    theName);

            // make sure the parameter name is syntactically correct
            if (isValidParameterName(theName) == false)
                throw new VWException("vw.api.VWParameterDefinitionIllFormedName",
                    "Syntax error in parameter name \"{0}\".", theName);

            // assign the name
            this.name = theName;
        }
    }

    /**
     * Gets the mode type of the Parameter. Legal modes are defined in the
     * VWModeType class.
     * 
     * @return the mode of the parameter, returns an integer constant from
     *         VWModeType
     */
    public int getMode()
    {
        return this.mode;
    }

    /**
     * Assigns the mode type of the Parameter. Legal modes are defined in the
     * VWModeType class.
     * 
     * @param theMode
     *            the mode type of the parameter, uses an integer constant from
     *            VWModeType
     */
    public void setMode(int theMode) throws VWException
    {
        // make sure theModeType is valid
        if (!VWModeType.isValid(theMode))
            throw new VWException("vw.api.VWParameterDefinitionInvalidModeType", "theModeType is not a valid mode type");

        // assign the mode type
        this.mode = theMode;
    }

    /**
     * Gets the data type of the Parameter. Legal data types are defined in the
     * VWFieldType class.
     * 
     * @return the data type of the parameter, uses an integer constant from
     *         VWFieldType
     */
    public int getDataType()
    {
        return dataType;
    }

    /**
     * Assigns the data type of this Parameter. Legal data types are defined in
     * the VWFieldType class.
     * 
     * @param theDataType
     *            the data type of the parameter, uses an integer constant from
     *            VWFieldType
     */
    public void setDataType(int theDataType) throws VWException
    {
        // make sure it's a known type
        if (VWFieldType.isValid(theDataType) == false)
            throw new VWException("vw.api.VWParameterDefinitionInvalidFieldType", "theDataType is invalid.");

        // assign the data type
        this.dataType = theDataType;
    }

    /**
     * Gets the array type of this Parameter. If true, this Parameter is an
     * array of dataType.
     * 
     * @return the array type of the parameter, boolean
     */
    public boolean getIsArray()
    {
        return this.isArray;
    }

    /**
     * Sets the array type of this Parameter. If true, this Parameter is an
     * array of dataType.
     */
    public void setIsArray(boolean theIsArray)
    {
        // set the array type
        this.isArray = theIsArray;
    }

    /**
     * Gets the name of the Parameter.
     * 
     * @return the name of the Parameter
     */
    public String getName()
    {
        // The getter returns the name through translateStr, while toXML and toXPDL write the raw
        // stored name.
        String temp = translateStr(name);
        return temp;
    }

    /**
     * Gets the expression for the Parameter's value.
     * 
     * @return the String for the Parameter's value
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Assigns the expression for the Parameter's value. The value is trimmed.
     * The parameter value cannot be null if the Parameter's container is a
     * step definition.
     * 
     * @param theValue
     *            the string for the Parameter's value
     */
    public void setValue(String theValue) throws VWException
    {
        // error if it's a step parameter whose value is null
        if (this.myContainer instanceof VWStepDefinition && theValue == null)
            throw new VWException("vw.api.VWParameterDefinitionBadValue", "Parameter value cannot be null");

        else
        {
            // Surrounding whitespace is dropped, so " a + b " is stored as "a + b". Null is kept
            // as null and is rejected only for step-definition containers.
            if (theValue != null)
                this.value = theValue.trim();
            else
                this.value = null;
        }
    }

    /**
     * Gets the description for the Parameter.
     * 
     * @return the description of the Parameter
     */
    public String getDescription()
    {
        return translateStr(this.description);
    }

    /**
     * Assigns the description for the Parameter.
     * 
     * @param theDescription
     *            the description of the Parameter
     */
    public void setDescription(String theDescription)
    {
        // assign the description
        this.description = theDescription;
    }

    /**
     * returns a String representation of this object.
     * 
     * @return string representation of this Object
     */
    public String toString()
    {
        // return a string representation of this parameter
        return getName();
    }

    // Gets the enclosing step of this parameter
    protected VWMapNode getStep() throws VWException
    {
        // if the container is a step
        if (myContainer instanceof VWMapNode)
            return (VWMapNode) myContainer;
        else
            return null;
    }

    // write this object to xml
    //
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        toXML(theBuffer, null);
    }

    // write this object to xml
    //
    protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
    {
        if (theBuffer == null)
            throw new VWException("vw.api.VWOperationDefinitionNullBuffer", "buffer parameter cannot be null.");

        // A null indent means no indentation at all.
        if (baseIndent == null)
            baseIndent = "";

        // make indents
        final String INDENT_0 = baseIndent;
        final String INDENT_1 = INDENT_0 + "\t";

        // begin the element, indent tag
        theBuffer.append(INDENT_0);
        // Each attribute goes on its own indented line and the element is closed with "/>", so it
        // has no body.
        theBuffer.append("<");
        theBuffer.append("Parameter");
        theBuffer.append("\n");

        // write the name
        theBuffer.append(INDENT_1).append("Name").append("=\"").append(VWXMLHandler.toXMLString(name)).append("\"\n");

        // write the description, if not null
        if (description != null)
            theBuffer.append(INDENT_1).append("Description").append("=\"")
                .append(VWXMLHandler.toXMLString(description)).append("\"\n");

        // write the value, if not null
        if (value != null)
            theBuffer.append(INDENT_1).append("ValueExpr").append("=\"").append(VWXMLHandler.toXMLString(value))
                .append("\"\n");

        // write the type
        theBuffer.append(INDENT_1).append("Type").append("=\"").append(VWFieldType.typeToString(dataType))
            .append("\"\n");

        // write the array type
        theBuffer.append(INDENT_1).append("IsArray").append("=\"").append(isArray).append("\"\n");

        // write the mode
        theBuffer.append(INDENT_1).append("Mode").append("=\"").append(VWModeType.typeToString(mode)).append("\"");

        // end the tag
        theBuffer.append("/>\n");
    }

    // generate XPDL for this object
    //
    public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
    {
        String indentB = VWXMLHandler.incXMLIndent(indentA);
        String indentC = VWXMLHandler.incXMLIndent(indentB);
        
        // The indents are computed first, but nothing is appended until the buffer is known to be
        // non-null.
        if (theBuffer == null)
            throw new VWException("vw.api.VWOperationDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");

        // The Direction attribute is the mode's text in upper case.
        theBuffer.append(indentA + "<DataMapping Formal=\"" + VWXMLHandler.toXMLString(name) +
            "\" Direction=\"" + VWModeType.typeToString(mode).toUpperCase() + "\">\n");
        // When no value is set, the Actual element carries the parameter name instead.
        theBuffer.append(indentB + "<Actual>" + VWXMLHandler.toXMLString((value == null) ? name : value)
            + "</Actual>\n");
        theBuffer.append(indentB + "<fn:Parameter" + " Type=\"" + VWFieldType.typeToString(dataType) +
            "\" IsArray=\"" + isArray + "\"");
        if (description != null)
            theBuffer.append("\n" + indentC
                + "Description=\"" + VWXMLHandler.toXMLString(description) + "\"");
        theBuffer.append("/>\n");
        theBuffer.append(indentA + "</DataMapping>\n");
    }

    // validate this object
    //
    public void validate(Vector EDefVector) throws VWException
    {
        // create the context which tracks the state of validation for us
        VWValidationContext validationContext = new VWValidationContext(null, EDefVector);
        // we'll validate using our method which accepts a context
        validate(validationContext);
    }

    // validate this object
    //
    protected void validate(VWValidationContext validationContext) throws VWException
    {
        // Only parameters whose container is a map node have a step, map and workflow signature to
        // compile against.
        if (getStep() == null)
            throw new VWException("vw.api.VWParameterDefinitionCantValidateNotInAStep",
                "This parameter definition is not contained in a step and therefore cannot be validated.");

        // Null and "" fall into the same error branch, and the name check below still runs either
        // way.
        if ((value != null) && (value.compareTo("") != 0))
        {
            // parse the expression and examine the result
            VWCompiledExpr compRes = null;
            String[] theErrorStrings = null;
            VWWorkflowSignature myWflSignature = getStep().getMap().getWorkflow().getWorkflowSignature(
                validationContext);
            VWWorkflowSignature myBaseWflSignature = getStep().getMap().getWorkflow()
                .getBaseWorkflowSignature(validationContext);
            // modes 2 and 3 are compiled as an assignment target (reference
            // expression), all other modes as a plain expression
            if ((this.mode == VWModeType.MODE_TYPE_IN_OUT) || (this.mode == VWModeType.MODE_TYPE_OUT))
            {
                // Modes 3 and 2 compile the value as an assignment target by prefixing ":=", so a
                // value "F_Subject" is compiled as ":=F_Subject".
                compRes = new VWCompiledRefExpr(); // A reference expression for
                // a single variable is a
                // special case

                // do compilation as a reference expression
                theErrorStrings = VWExpr.compileVWExpr(":=" + value, myWflSignature,
                    myBaseWflSignature, null, null, true, compRes);
            }
            else
            {
                compRes = new VWCompiledExpr();

                // do compilation as a plain expression
                theErrorStrings = VWExpr.compileVWExpr(value, myWflSignature, myBaseWflSignature,
                    null, null, true, compRes);
            }
            // check to make sure the parameter compiled ok, if so, continue
            if (theErrorStrings != null)
            {

                // add each error
                int errorCount = theErrorStrings.length;
                // Each compiler message becomes its own validation error, and the type checks
                // below run only when compilation produced no messages.
                for (int i = 0; i < errorCount; i++)
                {
                    VWString theMessage = new VWString("vw.api.VWParameterDefinitionSyntaxError",
                        "Parameter {0}, {1}", name, theErrorStrings[i]);
                    VWValidationError theError = new VWValidationError(
                        VWValidationError.VALIDATION_TYPE_PARAMETER, VWValidationError.VALIDATION_LEVEL_ERROR,
                        getStep().getName(), name, theMessage.toString(), getStep().getMap()
                            .getName(), getStep().getStepId());
                    validationContext.addValidationError(theError);
                }
            }

            // no compiler errors, check return type
            else
            {

                // compare the compiled result with the declared type
                boolean isArrayType = (isArray != compRes.getResultIsArray());
                // The array mismatch and the type incompatibility are checked independently, so
                // one value can add two errors.
                boolean isCompatibleType = VWFieldType.isCompatibleType(dataType, compRes
                    .getResultType());

                // do array types match?
                if (isArrayType)
                {
                    // construct and error message
                    VWString theMessage = new VWString("vw.api.VWParameterDefinitionArrayTypeMismatch",
                        "Parameter {0}, whose value is ({1}), Array v. non-array mismatch", name, value);
                    // construct an error object
                    VWValidationError theError = new VWValidationError(
                        VWValidationError.VALIDATION_TYPE_PARAMETER, VWValidationError.VALIDATION_LEVEL_ERROR,
                        getStep().getName(), name, theMessage.toString(), getStep().getMap()
                            .getName(), getStep().getStepId());
                    // add to the list
                    validationContext.addValidationError(theError);
                }

                // are data types compatible?
                if (!isCompatibleType)
                {
                    // construct a compatible error message
                    VWString theMessage = new VWString("vw.api.VWParameterDefinitionIncompatibleExpressionType",
                        "Parameter definition value type found {0}, expected {1}", VWFieldType
                            .typeToString(compRes.getResultType()), VWFieldType.typeToString(dataType));
                    // construct a validation error object
                    VWValidationError theError = new VWValidationError(
                        VWValidationError.VALIDATION_TYPE_PARAMETER, VWValidationError.VALIDATION_LEVEL_ERROR,
                        getStep().getName(), name, theMessage.toString(), getStep().getMap()
                            .getName(), getStep().getStepId());
                    // add the message to the list
                    validationContext.addValidationError(theError);
                }
            }
        }
        else
        {

            VWString theMessage = new VWString("vw.api.VWParameterDefinitionParamValueNullOrEmpty",
                "Parameter {0} value is null or empty", name);
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARAMETER,
                VWValidationError.VALIDATION_LEVEL_ERROR, getStep().getName(), name, theMessage
                    .toString(), getStep().getMap().getName(), getStep().getStepId());
            // add the message to the list
            validationContext.addValidationError(theError);

        }

        // check for a valid name
        if (!isValidParameterName(name))
        {
            VWString theMessage = new VWString("vw.api.VWParameterDefinitionInvalidParamName",
                "Parameter name {0} is invalid", name);
            VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARAMETER,
                VWValidationError.VALIDATION_LEVEL_ERROR, getStep().getName(), name, theMessage
                    .toString(), getStep().getMap().getName(), getStep().getStepId());
            // add the message to the list
            validationContext.addValidationError(theError);
        }
    }

    // returns a shallow copy of this object, or null if cloning fails
    protected Object clone()
    {
        // The copy is shallow and shares myContainer with the original, so reattach it with
        // setMyContainer before adding it elsewhere.
        try
        {
            // clone the object
            VWParameterDefinition paramDef = (VWParameterDefinition) super.clone();

            // return the instance
            return paramDef;
        }
        catch (CloneNotSupportedException ex)
        {
            return null;
        }
    }

    // this method allows changing our parent property to point to a different
    // object
    //
    protected void setMyContainer(IVWHasParameterDefs theContainer) throws VWException
    {
        // The new container is not checked for name clashes and may be null.
        this.myContainer = theContainer;
    }

    // get the session of one of our ancestor objects
    protected VWSession getSession() throws VWException
    {
        // A missing container or any exception from it yields a null session.
        VWSession session = null;
        try
        {
            if (myContainer != null)
                session = myContainer.getSession();
        }
        catch (Exception ignore)
        {
        }
        return session;
    }

    // checks for valid parameter names. The reserved names F_Trackers,
    // F_CaseFolder and F_CaseTask are accepted when they match the
    // expected value, data type and array settings
    //
    protected boolean isValidParameterName(String theName) throws VWException
    {
        // F_Trackers is accepted on step 0 of the "Workflow" map
        if ((this.getStep() != null) && (theName.equals("F_Trackers")) && "F_Trackers".equals(this.getValue())
            && this.getDataType() == VWFieldType.FIELD_TYPE_PARTICIPANT && (this.getIsArray() == true)
            && this.getStep().getStepId() == VWMapDefinition.FIRST_STEP_ID
            && (this.getStep().getMap().getName().equals("Workflow")))
            return true;

        // F_CaseFolder and F_CaseTask are accepted as non-array parameters
        // of data type 512
        if ((this.getStep() != null)
            && (((theName.equals("F_CaseFolder")) && "F_CaseFolder".equals(this.getValue())) || ((theName
                .equals("F_CaseTask")) && "F_CaseTask".equals(this.getValue())))
            && (this.getDataType() == VWFieldType.FIELD_TYPE_GUID) && (this.getIsArray() == false))
            return true;

        else
            return VWFieldType.isValidParamName(theName);
    }
}
