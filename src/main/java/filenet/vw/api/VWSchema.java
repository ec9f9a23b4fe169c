package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.XMLHelper;
import filenet.ws.utils.WSSchemaValidator;
import filenet.ws.utils.WSSchemaValidatorResult;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The VWSchema class represents the <schema> tag in the
 * workflow definition file.
 *
 * @see	filenet.vw.api.VWWorkflowDefinition
 */
public final class VWSchema implements Serializable, Cloneable
{
/**
* For internal use only.
*
*
* @return a String containing the Date of the source file
*/
public static String _get_FILE_DATE()
{
    return "$Date: 2010-06-08 22:19:06 GMT $";
}

/**
* For internal use only.
*
*
* @return a String containing the Author of the source file
*/
public static String _get_FILE_AUTHOR()
{
    return "$Author: Jane Doe;000000000;jdoe@mail.example (jdoe) $";
}

/**
* For internal use only.
*
*
* @return a String containing the Revision of the source file
*/
public static String _get_FILE_REVISION()
{
    return "$Revision: /main/PUI_451_Int/PUI_452_Int/PUI_460_Int/5 $";
}

    private static final long serialVersionUID=470L;
    private VWWorkflowDefinition myWorkflow;

	/** An identifier for the schema, unique within the workflow definition file. */
    protected String m_Name = null;

    private String m_Schema = null;	// schema value

    private String m_FileName = null;

	/**
	 * Constructor
	 *
	 * @param theWorkflow The workflow definition to which the schema is attached.
	 * @param theName     An identifier for the schema, unique within the workflow definition file.	 
	 */
    protected VWSchema( VWWorkflowDefinition theWorkflow, String theName ) throws VWException
    {
        // The owning workflow is needed before setName, because the duplicate-name check asks it
        // for the existing schema names.
        if ( theWorkflow == null )
        {
            throw new VWException( "vw.api.VWSchemaInvalidWorkflow", "theWorkflow is invalid, (null)." );
        }
        myWorkflow = theWorkflow;

		setName( theName );
    }

	/**
     * Gets the name of the schema.
     *
     * @return String The name of the schema.
     */
    public String getName()
    {
		return m_Name;
    }

	/**
     * Gets the schema string.
     *
     * @return String The schema string.
     */
    public String getSchema()
    {
		return m_Schema;
    }

    /**
     * Sets the schema string, trimmed of surrounding whitespace.
     */
    public void setSchema(String schemaStr)
    {
        // A null argument throws NullPointerException here; whitespace around an inline schema or
        // file name is dropped, so validate sees the first real character.
        m_Schema = schemaStr.trim();
    }

    /**
     * Sets the name of the schema.
     *
     * @param theName A string describing the name of the schema.
     */
    public void setName( String theName )
      	throws VWException
    {
        // The checks run in this order: empty names fail first, an unchanged name returns before
        // the duplicate lookup (which would otherwise find this schema's own name), and only then
        // is a clash with another schema rejected.
        if ( (theName == null) || (theName.length() == 0) )
		{
	    	throw new VWException( "vw.api.VWSchemaInvalidName", "theName is invalid, (null or zero length)." );
		} else if ( theName.equals( m_Name ) == true )
		{
	    	// not a change, nothing to do
	    	return;
		} else if ( getWorkflowDefinition().isExistingSchemaName( theName ) == true )
		{
	    	throw new VWException( "vw.api.VWSchemaNameAlreadyExists", "theName is invalid, (a schema named {0} already exists in this workflow definition).", theName );
		}

		m_Name = theName;
    }

	/**
	 * Validates the Schema.
	 *
	 * @param theSession      session used for validation.
	 * @param EDefVector      Vector of proceures used for validation.
	 * @throws VWException    For all errors detected during validation.
	 * @see VWValidationError
	 * @see VWValidationException
	 */
    public void validate( VWSession theSession, Vector EDefVector ) throws VWException
    {
		VWValidationContext validationContext = new VWValidationContext( theSession, EDefVector );

		validate( validationContext );
    }

	/**
	 * Validates the Schema.
	 *
	 * @param validationContext	context data used for validation.
	 * @throws VWException    For all errors detected during validation.
	 * @see VWValidationError
	 * @see VWValidationException
	 */
    protected void validate( VWValidationContext validationContext ) throws VWException
    {
	if ( myWorkflow == null )
	{
	    throw new VWException( "vw.api.VWPartnerLinkDefinitionNullWorkflowRef", "No reference to containing workflow definition, runtime milestone definition, cannot validate." );
	}

        // Validate the schema content/syntax.   
	if ((m_Schema == null) || (m_Schema.length()==0)) {
	    VWString theMessage = new VWString("vw.api.VWSchemaNullOrEmptySchema", "Schema is null or empty");
	    VWValidationError theError = new VWValidationError(11,
		                                               1,
		                                               m_Name,null,
		                                               theMessage.toString(),null);
	    validationContext.addValidationError(theError);
	}
	// Either the first character is an alphanumeric or a "<" character.  If it is an alphanumeric then we will assume
	//  that it is a file name.
	if ( (m_Schema!=null) && (m_Schema.length()>0) && (!m_Schema.startsWith("<")) && (!Character.isLetterOrDigit(m_Schema.charAt(0)))) {
            VWString theMessage = new VWString("vw.api.VWSchemaBadSchema", "Schema must be a valid schema (starting with a \"<\" character) "
                                               +"or a file name (starting with an alpha numeric character)");
	    VWValidationError theError = new VWValidationError(11,
		                                               1,
		                                               m_Name, m_Schema,
		                                               theMessage.toString(),null);
	    validationContext.addValidationError(theError);
	} else if ( (m_Schema!=null) && (m_Schema.length()>0) && (m_Schema.startsWith("<")) ) {
	    // ok, we possibly have a schema.  Let's start by parsing the schema
	    try {
		// Parsing only proves the text is well-formed XML with a root named "schema" or ending in
		// ":schema", so a prefixed root such as "xs:schema" is accepted.
		Document doc = XMLHelper.parseDocumentViaDOM(new InputSource(new StringReader(m_Schema)), (org.xml.sax.EntityResolver)null, (org.xml.sax.ErrorHandler)null, false, false);
		Element SchemaEle = doc.getDocumentElement();
		String nodeName = SchemaEle.getNodeName();
		if (!nodeName.equals("schema")&&!nodeName.endsWith(":schema")) {
		    VWString theMessage = new VWString("vw.api.VWSchemaBadSchemaXMLNotSchema", "The first element of the schema XML is not named \"schema\", the xml is well formed, but it is not a schema definition.");
		    VWValidationError theError = new VWValidationError(11,
		                                                       1,
		                                                       m_Name, m_Schema,
		                                                       theMessage.toString(),null);
		    validationContext.addValidationError(theError);
		}
	    } catch (Exception e) {
		// Throw validation error
		VWString theMessage = new VWString("vw.api.VWSchemaBadSchemaXML", "Error parsing the XML schema: {0}", e.getLocalizedMessage());
		VWValidationError theError = new VWValidationError(11,
		                                                   1,
		                                                   m_Name, m_Schema,
		                                                   theMessage.toString(),null);
		validationContext.addValidationError(theError);
	    }

	    // validate the xml against the xml schema.
	    WSSchemaValidatorResult res = WSSchemaValidator.validate(new String[]{m_Name}, null, new String[]{m_Schema}, null);
	    // if the result is false then we have validation errors.
	    if (res.getValid()==false) {
		String[] errors = res.getErrors();
		// A failed result with a null error array adds no messages, so an invalid schema can pass
		// without any error being recorded.
		int nErrors=(errors==null)?0:errors.length;
		for (int i=0; i<nErrors; i++) {
		    VWString theMessage = new VWString("vw.api.VWSchemaBadSchemaXMLSchemaValidationError", "Invalid Schema {0} : {1}", m_Name, errors[i]);
		    VWValidationError theError = new VWValidationError(11,
		                                                       1,
		                                                       m_Name, m_Schema,
		                                                       theMessage.toString(),null);
		    validationContext.addValidationError(theError);
		}
	    }
	} else if ( (m_Schema!=null) && (m_Schema.length()>0) && (Character.isLetterOrDigit(m_Schema.charAt(0))) ) {
	    // test for maximum length 2000
	    if (m_Schema.length()>2000) {
		VWString theMessage = new VWString("vw.api.VWSchemaBadSchemaFileNameTooLong", "The schema is a file name and it exceeds 2000 characters in length (length is {0}).  Schema file names may not exceed 2000 characters in length", String.valueOf(m_Schema.length()));
		VWValidationError theError = new VWValidationError(11,
		                                                   1,
		                                                   m_Name, m_Schema, theMessage.toString(),null);
		validationContext.addValidationError(theError);
	    }
	    // does it contain ".."
	    if (m_Schema.indexOf("..")!=-1) {
		VWString theMessage = new VWString("vw.api.VWSchemaBadSchemaFileNameDotDot", "The schema is a file name and it contains the character sequence used to navigate to a parent directory, \"..\".  "
		                                                                           +"Schema file names may not contain \"..\"");
		VWValidationError theError = new VWValidationError(11,
				1,
				m_Name, m_Schema,
				theMessage.toString(),null);
		validationContext.addValidationError(theError);
	    }
	    // relativeness.
	    if (m_Schema.indexOf(':')!=-1) {
		VWString theMessage = new VWString("vw.api.VWSchemaBadSchemaFileNameColon", "The schema is a file name and it contains a colon, '':'', character.  Schema file names may not contain a colon character.");
		VWValidationError theError = new VWValidationError(11,
		                                                   1,
		                                                   m_Name, m_Schema,theMessage.toString(),null);
		validationContext.addValidationError(theError);
	    }
	}
    }

	/**
	 * Writes the external definition for this object to the given buffer.
	 * The buffer must be allocated by the calling procedure and passed as
	 * a parameter.
	 *
	 * @param theBuffer The buffer into which the external definition is written.
	 */
    public void toXML( StringBuffer theBuffer ) throws VWException
    {
		String ATTRIB_INDENT = "\t\t\t";
	
		if ( theBuffer == null )
		{
			throw new VWException( "vw.api.VWSchemaNullBuffer", "buffer parameter cannot be null." );
		}

		// Name and schema are written as attributes of a self-closing element indented two tabs;
		// m_FileName is not written.
		theBuffer.append( "\t\t<schema" );
		theBuffer.append( "\n" + ATTRIB_INDENT + "name=\"" + VWXMLHandler.toXMLString( m_Name ) + "\"" );
		theBuffer.append( "\n" + ATTRIB_INDENT + "schema=\"" + VWXMLHandler.toXMLString( m_Schema ) + "\"" );
		theBuffer.append( "/>\n" );
    }

	/**
     * Gets the workflow definition that owns and contains this object.
     * @return VWWorkflowDefinition The workflow definition
     * @see VWWorkflowDefinition
     */
    protected VWWorkflowDefinition getWorkflowDefinition()
    {
		return myWorkflow;
    }

	/**
     * Sets the workflow definition that owns and contains this object.
     * @param theWorkflow The workflow definition
     */
    protected void setWorkflow( VWWorkflowDefinition theWorkflow )
    {
        myWorkflow = theWorkflow;
    }

    public String toString()
    {
        return m_Name;
    }

    /**
     * Reserved for internal use only.
     * @return Object a shallow copy, or null if cloning is not supported
     */
    public Object clone()
    {
        try
        {
            // The copy is shallow and shares the owning workflow reference; clearing or changing
            // it on one copy does not affect the other.
            VWSchema ss = (VWSchema)super.clone();
            return ss;
        }
        catch ( CloneNotSupportedException ex )
        {
            return null;
        }
    }
    
    /**
     * @return the file name of the schema
     */
    public String getFileName() {
        return m_FileName;
    }
    
    /**
     * @param fName the file name of the schema
     */
    protected void setFileName(String fName) {
        m_FileName = fName;
    }
}
