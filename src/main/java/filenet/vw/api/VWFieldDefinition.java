package filenet.vw.api;

import filenet.vw.base.CEObjectInfo;
import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.IField;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;
import filenet.vw.server.VWFieldUtility;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * The VWFieldDefinition class is used to represent a field definition
 * contained within a workflow definition.
 * <p>Fields are typed. See the description of VWFieldType for a list
 * of the supported types. Array fields are also supported.
 * 
 * <p>FileNet system fields use the naming convention F_xxxx, where
 * "xxxx" is a sequence of alphanumeric characters.
 */
public final class VWFieldDefinition extends VWMLABase implements Serializable, IVWField, IField, Cloneable
{   
    private static final long serialVersionUID = 7544L;

    static public String _get_FILE_DATE() {	return "$Date: 2010-09-29 01:28:07 GMT $"; };
    static public String _get_FILE_AUTHOR() {	return "$Author: Jane Doe;0000000;jdoe@mail.example (jdoe) $"; };
    static public String _get_FILE_REVISION() {	return "$Revision: /main/PUI_451_Int/PUI_460_Int/22 $"; };
    
    /** the underlying core engine object */
    private transient CEObjectInfo ceObjectInfo = null;

    /** the description of the field */
    protected String description = null;
    
    /** defined field type */
    protected int fieldType;
     
    /** whether or not field definition is array */
    protected boolean isArray;
    
    /** the merge policy for the field, must be a valid VWMergeType */
    protected int mergeType = VWMergeType.MERGE_TYPE_DEFAULT;
    
    /** the field name */
    protected String name = null;
    
    /** the value of the field */
    protected String valueString = null;

    /** the xml schema name */
    protected String xmlSchemaName = null;
    
    /** the xml schema element */
    protected String xmlSchemaElement = null;
    
    /** the required guid class */
    protected VWGuid requiredClass = null;
    
    /** true if the field is created new to the workflow, false if an inherited field */
    private boolean canAssign = true;
    
    /** the workflow definition that this field definition belongs to */
    private VWWorkflowDefinition myWorkflow = null;

    /** the workflow signature that this field definition belongs to */
    private VWWorkflowSignature myWorkflowSignature = null;

    /**
     * A constructor for a field.
     * In this case, the Type and IsArray information is determined by looking
     * at the data supplied by the caller.
     * @see VWFieldType
     * @param theWorkflow
     * @param theName - name of field
     * @param theValue - value of field
     * @throws VWException
     */
    protected VWFieldDefinition(VWWorkflowDefinition theWorkflow, String theName, Object theValue) throws VWException
    {
        if (theWorkflow == null)
        {
            throw new VWException("vw.api.VWFieldDefinitionInvalidWorkflow",
                                  "theWorkflow is invalid, (null).");
        }

        myWorkflow = theWorkflow;

        // The value is set before the name because setName checks the reserved F_ names against
        // the field type and array flag, which setValue assigns.
        setValue(theValue);
        
        setName(theName);
    }
    
    /**
     * A constructor for a field.
     * In this case, the Type and IsArray information is explicitly supplied.
     * @see VWFieldType
     * @param theWorkflow
     * @param theName
     * @param theValueString
     * @param theType
     * @param theIsArray
     * @param validateName - whether to validate the name.
     * @throws VWException
     */
    protected VWFieldDefinition(VWWorkflowDefinition theWorkflow,
                                String theName, String theValueString, 
                                int theType, boolean theIsArray,
                                boolean validateName) throws VWException
    {
        if (theWorkflow == null)
        {
            throw new VWException("vw.api.VWFieldDefinitionInvalidWorkflow",
                                  "theWorkflow is invalid, (null).");
        }

        myWorkflow = theWorkflow;

        setValue(theValueString, theType, theIsArray);
        
        // When validation is skipped the name is stored raw, and the field is marked as not
        // assignable, the same flag used for inherited fields.
        if (validateName == true)
            setName(theName);
        else
        {
            name = theName;
            canAssign = false;
        }
    }

    /**
     * Compatibility constructor.
     * @param theSignature workflow that this field is defined in
     * @param theName the field name
     * @param theValueString the value expression
     * @param theType the field type
     * @param theIsArray is field type an array
     * @param theDescription the field description
     * @param theMergeType the merge type
     * @param theCanAssign true if the field is a new field, false if an inherited field
     * @throws VWException
     */
    protected VWFieldDefinition(VWWorkflowSignature theSignature, String theName,
    							String theValueString, int theType, boolean theIsArray,
                                String theDescription, int theMergeType, boolean theCanAssign) throws VWException
    {
    	// a string array F_Trackers field is treated as a participant array
    	if (theIsArray && theType == VWFieldType.FIELD_TYPE_STRING && theName.equals("F_Trackers"))
    		theType = VWFieldType.FIELD_TYPE_PARTICIPANT;
    	
    	// The name is stored directly without setName, so no uniqueness or reserved-name checks
    	// run; this constructor has no workflow definition to check against.
    	name = theName;
    	description = theDescription;
    	mergeType = theMergeType;

        // set the value and type
        setValue(theValueString, theType, theIsArray);

        // set the can assign property
        canAssign = theCanAssign;

        // save the signature
        myWorkflowSignature = theSignature;
    }
    
    /**
     * Get the reference to the workflow definition interface.
     * @return the VWWorkflowDefinition interface
     */
    protected VWWorkflowDefinition getWorkflowDefinition()
    {
        return myWorkflow;
    }
    
    /**
     * Set the reference to the workflow.
     * @param theWorkflow the workflow to set
     */
    protected void setWorkflow(VWWorkflowDefinition theWorkflow)
    {
        myWorkflow = theWorkflow;
    }

    /**
     * Returns true if the field is a new field, false if an inherited field.
     * 
     * @return true if the field is a new field, false if an inherited field.
     */
    public boolean getCanAssign()
    {
        return canAssign;
    }

    /**
     * Whether or not the field is an array.
     * @return True if field is an array, false otherwise.
     * @see #setValue(String,int,boolean)
     * @see #setValue(Object)
     */
    public boolean isArray()
    {
        return isArray;
    }
    
    /**
     * Get the merge type for this field.
     * @return The merge type.
     * @see VWMergeType
     */
    public int getMergeType()
    {
        return mergeType;
    }

    /**
     * Update the merge type setting for this field.
     * @param theMergeType the new merge type
     * @see VWMergeType
     */
    public void setMergeType(int theMergeType) throws VWException
    {
    	// The merge type is validated only here; the signature constructor stores its merge type
    	// without this check.
    	if (VWMergeType.isValid(theMergeType) == false)
        {
            throw new VWException("vw.api.VWFieldDefinitionInvalidMergeType",
                                  "theMergeType is not a valid merge type value");
        }
        
    	mergeType = theMergeType;
    }

    /**
     * Get the description of this field.
     * @return The description, null if none was specified.
     */
    public String getDescription()
    {
        // Both the name and description pass through translateStr on the way out, while toXML and
        // toXPDL write the raw stored strings.
        return translateStr(description);
    }
    
    /** 
     * Set the description of the field.
     * @param theDescription
     */
    public void setDescription(String theDescription)
    {
        description = theDescription;
    }

    /**
     * Get the field type.
     * @return the field type, see VWFieldType.
     */
    public int getFieldType()
    {
        return fieldType;
    }

    /**
     * Convert the object to a string.
     * @return string representation of the object.
     */
    public String toString()
    {
        return getName();
    }

    /**
     * Get the name of this field.
     * @return The field name.
     */
    public String getName()
    {
        return translateStr(name);
    }
    
    /**
     * Set the name of this field.
     * @param theName
     * @throws VWException
     */
    public void setName(String theName) throws VWException
    {
        if ((theName == null) || (theName.length() == 0))
        {
            throw new VWException("vw.api.VWFieldDefinitionInvalidName",
                                  "The field name is invalid, (null or zero length).");
        }

        // Renaming a field to its current name returns early, before the uniqueness check, which
        // would otherwise find this field itself and reject the call.
        if (theName.equals(name) == true)
        {
            return;
        }

        // the field name must be unique
        if (getWorkflowDefinition().isExistingFieldName(theName) == true)
        {
            throw new VWException("vw.api.VWFieldDefinitionFieldNameAlreadyExists", 
                                  "The field name is invalid, (a field with the name \"{0}\" already exists in this workflow definition).", 
                                  theName );
        }
        
        // F_Trackers must be a participant array
        if (theName.equals("F_Trackers") == true)
        {
            // The reserved system names are checked against the type already stored, which is why
            // the constructors call setValue before setName.
            if ((fieldType != VWFieldType.FIELD_TYPE_PARTICIPANT) ||
                (isArray == false))
            {
                throw new VWException("vw.api.VWFieldDefinitionFieldNameFTrackersMustBeAParticipantArray", 
                                      "The F_Trackers field must be a participant array field, attempting to make it a {0} field.",
                                      VWFieldType.getLocalizedString(fieldType) + ((isArray) ? "[]" : ""));
            }

            // OK
        }
        else if (theName.equals("F_CaseFolder"))
        {
            if ((fieldType != VWFieldType.FIELD_TYPE_GUID) ||
                (isArray == true))
            {
                throw new VWException("vw.api.VWFieldDefinitionFieldNameFCaseFolderMustBeASingleGuid", 
                                      "The field name was attempted to be set to ''F_CaseFolder'' using an array value. " + 
                                      "A guid field type (VWFieldType.FIELD_TYPE_GUID) must be used for the F_CaseFolder field, " + 
                                      "rather than attempting to make it a {0} field.",
                                      VWFieldType.getLocalizedString(fieldType) + ((isArray) ? "[]" : ""));
            }

            // OK
        }
        else if (theName.equals("F_CaseTask"))
        {
            if ((fieldType != VWFieldType.FIELD_TYPE_GUID) ||
                (isArray == true))
            {
                throw new VWException("vw.api.VWFieldDefinitionFieldNameFCaseTaskMustBeASingleGuid", 
                                      "The field name was attempted to be set to ''F_CaseTask'' using an array value. " + 
                                      "A guid field type (VWFieldType.FIELD_TYPE_GUID) must be used for the F_CaseTask field, " + 
                                      "rather than attempting to make it a {0} field.",
                                      VWFieldType.getLocalizedString(fieldType) + ((isArray) ? "[]" : ""));
            }

            // OK
        }
        // if this field name is invalid (keywords, leading underscore...)
        else if (VWFieldType.isValidName(theName) == false)
        {
            throw new VWException("vw.api.VWFieldDefinitionInvalidName2", 
                                  "Syntax error in the field name \"{0}\". The field name " +
                                  "supplied did not meet the naming requirements. A field name " +
                                  "must begin with a letter, contain only letters, numbers or underscores, " +
                                  "and have a length <= {1}. Additionally, the name cannot be a name reserved " + 
                                  "for IBM FileNet internal use (such as, a name begining with F_, or be a " +
                                  "command keyword such as ''if'', or a function name such as ''userid'' or " + 
                                  "''addminutes'').",
                                  theName, Integer.valueOf(VWFieldType.MAX_IDENTIFIER_LENGTH) );
        }

        // It's illegal to create user-defined fields of type guid.
        if ((fieldType == VWFieldType.FIELD_TYPE_GUID) &&
            (!theName.startsWith("F_") ) )
        {
            throw new VWException("vw.api.VWFieldDefinitionCannotCreateUserDefinedGuidFields", 
                                  "Error creating the field \"{0}\". User-defined Guid fields cannot be created.", theName);
        }

        // The name is stored only after every check passes, so a rejected name leaves the previous
        // name in place.
        name = theName;
    }
    
    /**
     * Get the value from this field, without any conversion.
     * @return the value as represented by a string.
     * @see #setValue(String,int,boolean)
     * @see #setValue(Object)
     */
    public String getStringValue()
    {
    	// Returns the stored expression text, including the surrounding quotes added by
    	// setValue(Object) for time, attachment, participant and guid values.
    	return (valueString);
    }

    /**
     * Get the value from this field.
     * @see VWXMLData
     * @return - the value of this field, or null if it cannot be converted.
     * For XML components, returns an instance of VWXMLData.
     */
    public Object getValue()
    {
    	// Any conversion failure is turned into a null return, so callers cannot tell a bad value
    	// string from a missing value.
    	try
    	{
            // XML fields return a wrapper carrying the schema name and element instead of a
            // converted string.
            if (fieldType == VWFieldType.FIELD_TYPE_XML)
            		return new VWXMLData(valueString, xmlSchemaName, xmlSchemaElement);
        	return VWFieldType.stringToValue(valueString, fieldType, isArray);
    	}
    	catch (Exception ex)
    	{
    		return null;
    	}
    }
    
    /**
     * Set the value of this field; the type and isArray are
     * inferred from the theValue parameter, in conjunction
     * with the VWFieldType data type description.
     * @see VWFieldType
     * @param theValue
     * @throws VWException
     * @see #getValue()
     */
    public void setValue(Object theValue) throws VWException
    {
        if (theValue == null)
        {
            throw new VWException("vw.api.VWFieldDefinitionNullValue", "theValue cannot be null.");
        }

        if (VWFieldType.isValid(theValue) == false)
        {
            throw new VWException("vw.api.VWFieldDefinitionInvalidValueType",
                                  "The Value is a {0}, which is not a supported type.",
                                  theValue.getClass().getName());
        }

        // The type must be set before valueString is built, because the quoting and date
        // conversion below branch on it.
        fieldType = VWFieldType.getVWFieldType(theValue);

        // Array values take the array-to-string path and skip the quoting below, so element
        // quoting is left entirely to the array conversion.
        isArray = theValue.getClass().isArray();

        // convert arrays to their string form
        if (isArray == true)
        {
            valueString = VWArrayHandler.convertArrayToString(theValue);
        }
        else
        {
            // convert Dates of time fields with the field utility
            if (fieldType == VWFieldType.FIELD_TYPE_TIME)
            {
                // Only Date instances go through the field utility; any other object classified as
                // type 16 falls back to toString() and is then quoted like a Date would be.
                if(theValue instanceof Date)
                    valueString = VWFieldUtility.convertDateToString(theValue);
                else
                    valueString = theValue.toString();
            }
            else
                // convert everything else to string using toString()
                valueString = theValue.toString();
            
            // must quote time, attachment, participant and guid values
            switch (fieldType)
            {
            case VWFieldType.FIELD_TYPE_TIME:
            case VWFieldType.FIELD_TYPE_ATTACHMENT:
            case VWFieldType.FIELD_TYPE_PARTICIPANT:
            case VWFieldType.FIELD_TYPE_GUID:
                // Types 16, 32, 64 and 512 are wrapped in double quotes so the stored string reads
                // as a literal in a value expression; a value such as abc is stored as "abc".
                // Embedded quotes are not escaped here.
                valueString = ("\"" + valueString + "\"");
                break;
                
            case VWFieldType.FIELD_TYPE_XML:
                // Schema name and element are taken only when the value is a VWXMLData; any other
                // object typed 128 leaves the previous schema settings unchanged.
                if (theValue instanceof VWXMLData)
                {
                	xmlSchemaElement = ((VWXMLData)theValue).getElementName();
                	xmlSchemaName = ((VWXMLData)theValue).getSchemaName();
                }
            }
        }
    }

    /**
     * Set the value of this field.  Only the type is validated; the
     * string representation is trimmed and stored as is.
     * @param theValue
     * @param theType
     * @param theIsArray
     * @throws VWException
     * @see #getValue()
     */
    public void setValue(String theValue, int theType, boolean theIsArray) throws VWException
    {
        if (theValue == null)
        {
            throw new VWException("vw.api.VWFieldDefinitionNullValue", "theValue cannot be null.");
        }

        // treat date-time strings as time values
        if (theType == VWFieldType.FIELD_TYPEDEF_TIME64)
        {
            // Type 256 is folded into 16 before the validity check, so fieldType never holds 256
            // after this method.
            theType = VWFieldType.FIELD_TYPE_TIME;
        }

        if (VWFieldType.isValid(theType) == false)
        {
            // Only the type code is checked here; the string is not parsed, so a malformed
            // expression is caught later by validate() when it is compiled.
            throw new VWException("vw.api.VWFieldDefinitionInvalidValueType",
                                  "The type specified is {0}, which is not a valid type.",
                                  String.valueOf(theType));
        }

        fieldType = theType;

        isArray = theIsArray;
        
        // Whitespace is trimmed, so an all-blank value becomes the empty string, which validate()
        // reports as an empty value expression rather than a null one.
        valueString = theValue.trim();
    }

    /**
     * Set the XML schema name in use by the field.
     * @see VWXMLData
     * @param theSchemaName
     */
    public void setXMLSchemaName(String theSchemaName) throws VWException
    {
        // All four XML schema accessors require type 128, so they must be called after the value,
        // and therefore the type, has been set.
        if (fieldType != VWFieldType.FIELD_TYPE_XML)
        {
            throw new VWException("vw.api.VWFieldDefinitionInvalidCallNonXMLField",
                                  "Method call not valid for non-XML fields, field {0} is of type {1}.",
                                  name, VWFieldType.getLocalizedString(fieldType));
        }

        xmlSchemaName = theSchemaName;
    }
    
    /**
     * Get the XML schema name in use by the field.
     * @see VWXMLData
     * @return the name of the schema of type java.lang.String.
     */
    public String getXMLSchemaName() throws VWException
    {
        if (fieldType != VWFieldType.FIELD_TYPE_XML)
        {
            throw new VWException("vw.api.VWFieldDefinitionInvalidCallNonXMLField",
                                  "Method call not valid for non-XML fields, field {0} is of type {1}.",
                                  name, VWFieldType.getLocalizedString(fieldType));
        }

        return xmlSchemaName;
    }
    
    /**
     * Set the XML element in use by the field.
     * @see VWXMLData
     * @param theSchemaElement
     */
    public void setXMLSchemaElement(String theSchemaElement) throws VWException
    {
        if (fieldType != VWFieldType.FIELD_TYPE_XML)
        {
            throw new VWException("vw.api.VWFieldDefinitionInvalidCallNonXMLField",
                                  "Method call not valid for non-XML fields, field {0} is of type {1}.",
                                  name, VWFieldType.getLocalizedString(fieldType));
        }

        xmlSchemaElement = theSchemaElement;
    }
    
    /**
     * Get the XML element in use by the field.
     *
     * @see VWXMLData
     * @return the name of the element of type java.lang.String.
     */
    public String getXMLSchemaElement() throws VWException
    {
        if (fieldType != VWFieldType.FIELD_TYPE_XML)
        {
            throw new VWException("vw.api.VWFieldDefinitionInvalidCallNonXMLField",
                                  "Method call not valid for non-XML fields, field {0} is of type {1}.",
                                  name, VWFieldType.getLocalizedString(fieldType));
        }

        return xmlSchemaElement;
    }

    /**
     * Set the required class on a field definition.
     * @param theRequiredClass - the required class
     */
    public void setRequiredClass(VWGuid theRequiredClass) throws VWException
    {
        // A required class can be set only on guid fields, and validate checks it against the
        // repository only for type 512.
        if (fieldType != VWFieldType.FIELD_TYPE_GUID)
        {
            throw new VWException("vw.api.VWFieldDefinitionInvalidCallNonGuidField",
                                  "The required class was attempted to be set for a field that was not a guid type (VWFieldType.FIELD_TYPE_GUID): " +
                                  "field {0} is of type {1}.",
                                  name, VWFieldType.getLocalizedString(fieldType));
        }

        requiredClass = theRequiredClass;
    }

    /**
     * Get the required class definition for a guid field.
     * @return the field required class GUID of type VWGuid.
     */
    public VWGuid getRequiredClass() throws VWException
    {
        if (fieldType != VWFieldType.FIELD_TYPE_GUID)
        {
            throw new VWException("vw.api.VWFieldDefinitionInvalidCallNonGuidField",
                                  "Method call not valid for non-guid fields, field {0} is of type {1}.",
                                  name, VWFieldType.getLocalizedString(fieldType));
        }

        return requiredClass;
    }

    /**
     * Generate the XML representation of the Field definition (XML subelement of a workflow definition).
     * @param theBuffer the toXML StringBuffer
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        String ATTRIB_INDENT = "\t\t";

        // The null check comes before anything is appended, so a null buffer throws with no
        // partial output.
        if (theBuffer == null)
        {
            throw new VWException("vw.api.VWFieldDefinitionNullBuffer",
                                  "buffer parameter cannot be null.");
        }
        
        theBuffer.append("\t<Field\n");
        // Each attribute sits on its own line with a two-tab indent, and the last attribute closes
        // the element with "/>".
        theBuffer.append(ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n");
        if (description != null)
            theBuffer.append(ATTRIB_INDENT + "Description=\"" + VWXMLHandler.toXMLString(description) + "\"\n");
        if (valueString != null)
            theBuffer.append(ATTRIB_INDENT + "ValueExpr=\"" + VWXMLHandler.toXMLString(valueString) + "\"\n");
        // Schema attributes are written only for XML fields, so stale schema values on a field
        // whose type changed are left out of the output even though validate still reports them.
        if ((fieldType == VWFieldType.FIELD_TYPE_XML) && (xmlSchemaName != null))
            theBuffer.append(ATTRIB_INDENT + "SchemaName=\"" + VWXMLHandler.toXMLString(xmlSchemaName) + "\"\n");
        if ((fieldType == VWFieldType.FIELD_TYPE_XML) && (xmlSchemaElement != null))
            theBuffer.append(ATTRIB_INDENT + "ElementName=\"" + VWXMLHandler.toXMLString(xmlSchemaElement) + "\"\n");
        if ((fieldType == VWFieldType.FIELD_TYPE_GUID) && (requiredClass != null))
            theBuffer.append(ATTRIB_INDENT + "RequiredClass=\"" + VWXMLHandler.toXMLString(requiredClass.toString()) + "\"\n");
        // Type and IsArray are always written, with the type as its name string rather than its
        // numeric code.
        theBuffer.append(ATTRIB_INDENT + "Type=\"" + (VWFieldType.typeToString( fieldType) ) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "IsArray=\"" + VWXMLHandler.booleanToString(isArray) + "\"\n");
        theBuffer.append(ATTRIB_INDENT + "MergeType=\"" + VWXMLHandler.toXMLString(VWMergeType.typeToString(mergeType))  + "\"/>\n");
    }

    /**
     * Generate the XPDL representation (XML subelement of a workflow definition).
     * @param indentA the first indent level
     * @param theBuffer the toXML StringBuffer
     */
    public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
    {
        // Indents are derived before the null check; deriving them does not touch the buffer.
        String indentB = VWXMLHandler.incXMLIndent(indentA);
        String indentC = VWXMLHandler.incXMLIndent(indentB);

        if (theBuffer == null)
        {
            throw new VWException("vw.api.VWFieldDefinitionXPDLNullBuffer",
                                  "toXPDL buffer parameter cannot be null.");
        }

        theBuffer.append(indentA + 
                         "<DataField Id=\"" + VWXMLHandler.toXMLString(name) + "\" " +
                         "IsArray=\"" + VWXMLHandler.booleanToString(isArray).toUpperCase() + "\">\n");

        // based on the fieldType get the data type
        theBuffer.append(indentB + "<DataType>\n");
        String dataType = VWFieldType.typeToString(fieldType);

        // attachment, participant, xml and guid fields use declared types
        if ((fieldType == VWFieldType.FIELD_TYPE_ATTACHMENT) ||
            (fieldType == VWFieldType.FIELD_TYPE_PARTICIPANT) ||
            (fieldType == VWFieldType.FIELD_TYPE_XML)  ||
            (fieldType == VWFieldType.FIELD_TYPE_GUID) )
        {
            // These four types have no XPDL basic type, so the type name is written as a declared
            // type reference.
            theBuffer.append(indentC + "<DeclaredType Id=\"" + dataType + "\"/>\n");
        }
        else
        {
            // Basic type names are upper-cased and two are renamed for XPDL: int becomes INTEGER
            // and time becomes DATETIME.
            dataType = dataType.toUpperCase();

            if (dataType.equals("INT"))
            {
                dataType = "INTEGER";
            }
            else if (dataType.equals("TIME"))
            {
                dataType = "DATETIME";
            }

            theBuffer.append(indentC + "<BasicType Type=\"" + dataType + "\"/>\n");
        }
        theBuffer.append(indentB + "</DataType>\n");

        if (valueString != null)
        {
            theBuffer.append(indentB + "<InitialValue>" + VWXMLHandler.toXMLString(valueString) + "</InitialValue>\n");
        }
        if (description != null)
            theBuffer.append(indentB + "<Description>" + VWXMLHandler.toXMLString(description) + "</Description>\n");
        
       // add the merge type
        theBuffer.append(indentB + "<fn:Field MergeType=\"" + 
                         VWXMLHandler.toXMLString( VWMergeType.typeToString( mergeType ) ) + "\"");

       // add the schema name and element name for XML data fields, and the required class for guid fields
        if ((fieldType == VWFieldType.FIELD_TYPE_XML) && (xmlSchemaName != null))
            theBuffer.append("\n" + indentC + "SchemaName=\"" + VWXMLHandler.toXMLString(xmlSchemaName) + "\"");
        if ((fieldType == VWFieldType.FIELD_TYPE_XML) && (xmlSchemaElement != null))
            theBuffer.append("\n" + indentC + "ElementName=\"" + VWXMLHandler.toXMLString(xmlSchemaElement) + "\"");
        if ((fieldType == VWFieldType.FIELD_TYPE_GUID) && (requiredClass != null))
            theBuffer.append("\n" + indentC + "RequiredClass=\"" + VWXMLHandler.toXMLString(requiredClass.toString()) + "\"");

        // add the closing of the fn:Field
        theBuffer.append("/>\n");

        // add the closing DataField
        theBuffer.append(indentA + "</DataField>\n");
    }
    
    /**
     * Validate that the definition of this field is valid and add any validation errors
     * to the EDefVector.  Validation checks include:<br>
     * <ul>
     * <li> that the expression contained in the value field is valid
     * <li> that the expression contained in the value is compatible with the type of the field 
     * <li> that if an xmlDataField (type==xml) and xmlSchemaName is non-null, that the 
     * schema name is defined in this workflow definition
     * <li> that an xml element name is only given together with a schema name
     * </ul>
     * The means by which an inherited field is overridden is to define a new field
     * with the same name. Therefore, it is possible that a field name defined and
     * referenced in this workflow definition is the same as a field name in a
     * workflow definition it inherits from.  Thus, if there is a field name in
     * this workflow definition that is the same as a field name that this definition
     * inherits, the inherited field must be the same type.
     *
     * @param theSession the session to validate under
     * @param EDefVector the validation error list.
     */
    public void validate(VWSession theSession, Vector EDefVector) throws VWException
    {
        VWValidationContext validationContext = new VWValidationContext(theSession, EDefVector);
        
        validate(validationContext);
    }

    /**
     * Validate that the definition of this field is valid and add any validation errors
     * to the validation context.  Validation checks include:<br>
     * <ul>
     * <li> that the expression contained in the value field is valid
     * <li> that the expression contained in the value is compatible with the type of the field 
     * <li> that if an xmlDataField (type==xml) and xmlSchemaName is non-null, that the 
     * schema name is defined in this workflow definition
     * <li> that an xml element name is only given together with a schema name
     * </ul>
     * The means by which an inherited field is overridden is to define a new field
     * with the same name. Therefore, it is possible that a field name defined and
     * referenced in this workflow definition is the same as a field name in a
     * workflow definition it inherits from.  Thus, if there is a field name in
     * this workflow definition that is the same as a field name that this definition
     * inherits, the inherited field must be the same type.
     *
     * @param validationContext the validation context.
     * @throws VWException if this field definition has no containing workflow definition
     */
    protected void validate(VWValidationContext validationContext) throws VWException
    {
    	// Validation needs the containing workflow for the signatures and the schema lookup, so a
    	// field built only from a signature cannot be validated.
    	if (myWorkflow == null)
        {
            throw new VWException("vw.api.VWFieldDefinitionNullWorkflow",
            		"Cannot call validate on this field definition because it has no reference to a containing workflow definition.");
        }

        VWWorkflowSignature myWflSignature = myWorkflow.getWorkflowSignature(validationContext);
        VWWorkflowSignature myBaseWflSignature = myWorkflow.getBaseWorkflowSignature(validationContext);
        
        // Exactly one of three outcomes is reported for the value: it is compiled, it is empty, or
        // it is null. An empty string is never sent to the compiler.
        if (valueString != null && valueString.compareTo("") != 0)
        {
            // validate the type against the value expression
            // Validate the value expression associated with this field
            VWCompiledExpr compRes = new VWCompiledExpr();
            // The expression is compiled against both the current and base signatures, so it may
            // refer to fields that are inherited.
            String[] theErrorStrings = VWExpr.compileVWExpr(valueString, myWflSignature, myBaseWflSignature,
            		                            null, null, false, compRes);

            if (theErrorStrings != null)
            {
                // Error occurred in the compilation
                int errorCount = theErrorStrings.length;
                for (int i = 0; i < errorCount; i++ )
                {
                    // The error text is appended directly to the message key, with no separator.
                    String theMessage = "vw.api.VWFieldDefinitionSyntaxError" + theErrorStrings[i];
                        
                    VWValidationError theError = new VWValidationError(
                                            VWValidationError.VALIDATION_TYPE_FIELD,
                                            VWValidationError.VALIDATION_LEVEL_ERROR,
                                            name, valueString, theMessage, null);

                    // add the error
                    validationContext.addValidationError(theError);
                }
            }
            else if ( VWFieldType.isCompatibleType(fieldType, compRes.getResultType() ) == false )
            {
            	VWString theMessage = new VWString("vw.api.VWFieldDefinitionIncompatibleExpressionType",
                                                   "Field definition Incompatible value type found {0}, expected {1}",
                                                   VWFieldType.typeToString(compRes.getResultType()) + (compRes.getResultIsArray() ? "[ ]" : ""),
                                                   VWFieldType.typeToString(fieldType) + (isArray ? "[ ]" : ""));
                        
            	VWValidationError theError = new VWValidationError(
                                            VWValidationError.VALIDATION_TYPE_FIELD,
                                            VWValidationError.VALIDATION_LEVEL_ERROR,
                                            name, null, theMessage.toString(), null);

                // add the error
                validationContext.addValidationError(theError);
            }
        }
        else if (valueString != null && valueString.compareTo("") == 0)
        {
            VWString theMessage = new VWString("vw.api.VWFieldDefinitionEmptyFieldValue",
                                               "Field definition value expression has no value");
            
        	VWValidationError theError = new VWValidationError(
                                            VWValidationError.VALIDATION_TYPE_FIELD,
                                            VWValidationError.VALIDATION_LEVEL_ERROR,
                                            name, valueString, theMessage.toString(), null);

            // add the error
            validationContext.addValidationError(theError);
        }
        else if (valueString == null)
        {
            VWString theMessage = new VWString("vw.api.VWFieldDefinitionFieldHasNullValue",
                                               "Field definition value expression is null");
            
        	VWValidationError theError = new VWValidationError(
                                            VWValidationError.VALIDATION_TYPE_FIELD,
                                            VWValidationError.VALIDATION_LEVEL_ERROR,
                                            name, null, theMessage.toString(), null);

            // add the error
            validationContext.addValidationError(theError);
        }

        // check for only XML fields with Schema/element names
        if ((xmlSchemaName != null ||
        	 xmlSchemaElement != null) &&
            fieldType != VWFieldType.FIELD_TYPE_XML)
        {
            VWString theMessage = new VWString("vw.api.VWFieldDefinitionNonXMLFieldHasXMLAttributes", 
            		                            "Field definition has non-null schema name or element name, but the field is not an XML field.");
                        
        	VWValidationError theError = new VWValidationError(
                                            VWValidationError.VALIDATION_TYPE_FIELD,
                                            VWValidationError.VALIDATION_LEVEL_ERROR,
                                            name, null, theMessage.toString(), null);

            // add the error
            validationContext.addValidationError(theError);
        }

        // if the xml field has a non-null element name, but a null schema name
        if (fieldType == VWFieldType.FIELD_TYPE_XML &&
            xmlSchemaName == null &&
            xmlSchemaElement != null)
        {
            VWString theMessage = new VWString("vw.api.VWFieldDefinitionNonXMLFieldHasElementButNoSchema", 
            		                            "Field definition has an element name, {0}, but no schema name.",
                                                xmlSchemaElement);

            VWValidationError theError = new VWValidationError(
                                    VWValidationError.VALIDATION_TYPE_FIELD,
                                    VWValidationError.VALIDATION_LEVEL_ERROR,
                                    name, null, theMessage.toString(), null);

            // add the error
            validationContext.addValidationError(theError);
        }

        // check for a non-null schema name that is defined in this workflow definition
        if (fieldType == VWFieldType.FIELD_TYPE_XML &&
            xmlSchemaName != null)
        {
            // The schema counts as valid if it is defined here or in the base signature; any
            // lookup failure here is treated as not found, not as a hard error.
            boolean isSchemaNameInError = true;
            try
            {
               myWorkflow.getSchema(xmlSchemaName);
                
               isSchemaNameInError = false;
            }
            catch (VWException e) {}

            if (isSchemaNameInError == true &&
                (myBaseWflSignature == null ||
                 myBaseWflSignature.isSchemaName(xmlSchemaName) == false))
            {
            	VWString theMessage = new VWString("vw.api.VWFieldDefinitionBadSchema", 
            			                            "Field definition has a schema name, {0}, which is not the name of a schema defined in this workflow definition.",
                                                    xmlSchemaName);

            	VWValidationError theError = new VWValidationError(
                                            VWValidationError.VALIDATION_TYPE_FIELD,
                                            VWValidationError.VALIDATION_LEVEL_ERROR,
                                            name, null, theMessage.toString(), null);

                // add the error
                validationContext.addValidationError(theError);
            }
        }

        // check for a valid requiredClass
        if (fieldType == VWFieldType.FIELD_TYPE_GUID &&
            requiredClass != null &&
            requiredClass.isUndefined() == false)
        {
            VWString theMessage = null;

            try
            {
                // A null result and a thrown exception both become validation errors, with
                // different messages, rather than stopping validation.
                CEObjectInfo ceObjInfo = validationContext.getCEClassDefinition(requiredClass);
                
                if (ceObjInfo == null)
                    theMessage = new VWString("vw.api.VWFieldDefinitionCannotRetrieveRequiredClass",
                                              "Can not retrieve the required class \"{0}\" for the field definition.",
                                              requiredClass);
            }
            catch (VWException e) {theMessage = new VWString("vw.api.VWFieldDefinitionBadRequiredClass", 
                                                             "Field definition has a bad required class: {0}.  {1}", requiredClass, e.getMessage() );}

            if (theMessage != null)
            {
            	VWValidationError theError = new VWValidationError(
                                            VWValidationError.VALIDATION_TYPE_FIELD,
                                            VWValidationError.VALIDATION_LEVEL_ERROR,
                                            name, null, theMessage.toString(), null);

            	// add the error
                validationContext.addValidationError(theError);
            }
        }
        
        // verify that any inherited field has the same type
        IField baseField = null;

        if (myBaseWflSignature != null)
        {
            try
            {
            	// A failed lookup in the base signature is treated as no inherited field.
            	baseField = myBaseWflSignature.getField(name);
            }
            catch (Exception e) {}

            if (baseField != null  && 
                name.equals("F_Trackers") == false)
            {
                // the array and type of the field definition must be the same as the base field definition
                if (baseField.getFieldType() != fieldType || baseField.isArray() != isArray)
                {
                    VWString theMessage = new VWString("vw.api.VWFieldDefinitionChangeInheritedFieldType", 
                    		                            "Field definition named {0}, overrides a field definition of the same name in the parent workflow definition but the field type is different( {1} in the parent, {2} in this workflow definition).", 
                                                        name,
                                                        VWFieldType.getLocalizedString(baseField.getFieldType()) + (baseField.isArray() ? "[]" : ""),
                                                        VWFieldType.getLocalizedString(fieldType) + (isArray ? "[]" : ""));
                    
                    VWValidationError theError = new VWValidationError(
                                            VWValidationError.VALIDATION_TYPE_FIELD,
                                            VWValidationError.VALIDATION_LEVEL_ERROR,
                                            name, null, theMessage.toString(), null);

                    // add the error
                    validationContext.addValidationError(theError);
                }
            }
        }
    }

    /**
     * Make a copy of this object.
     * @return the object clone.
     */
    public Object clone()
    {
    	try
    	{
    		// The copy is shallow: the owning workflow, signature and required class are shared
    		// with the original, and the transient CE info is copied too.
    		return (VWFieldDefinition)super.clone();
    	}
    	catch (CloneNotSupportedException ex)
    	{
    		// Returns null if cloning fails; callers must be ready for that.
    		return null;
    	}
    }

    /**
     * Get the session from the workflow definition or signature.
     * @return the session.
     */
    protected VWSession getSession() throws VWException
    {
    	// The workflow definition is preferred over the signature; with neither set, null is
    	// returned instead of throwing.
    	if (myWorkflow != null)
    		return myWorkflow.getSession();
    	else if (myWorkflowSignature != null)
    		return myWorkflowSignature.getSession();
    	else
    		return null;
    }
    
    /**
     * Get the CE object info for the underlying core engine object.
     * @return CE object info
     */
    public CEObjectInfo getCEObjectInfo()
    {
    	// This field is transient, so it is null after deserialization until it is set again.
    	return ceObjectInfo;
    }

    /**
     * Set the CE object info for the underlying core engine object.
     * @param ceObjectInfo to set
     */
    protected void setCEObjectInfo(CEObjectInfo ceObjectInfo)
    {
    	this.ceObjectInfo = ceObjectInfo;
    }
}
