package filenet.vw.api;

import java.io.Serializable;

/**
 * Holds a piece of XML together with its schema name and schema element name.
 *
 */
public final class VWXMLData implements Serializable
{
    /**
     * Changing this value stops instances serialized with the old value from being deserialized.
     */
    private static final long serialVersionUID = 464L;

    /**
     * returns status of file modification,
     *
     */
    public static String _get_FILE_DATE()
    {
        return "$Date: 2010-02-23 21:57:21 GMT $";
    }

    /**
     * returns status of file modification,
     *
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author: Jane Doe;000000000;jdoe@mail.example (jdoe) $";
    }

    /**
     * returns status of file modification,
     *
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision: /main/PUI_451_Int/PUI_460_Int/1 $";
    }


    /* PRIVATE MEMBER VARIABLE */
    private String m_XML = null;
    private String m_SchemaName = null;
    private String m_ElementName = null;

    /* PRIVATE MEMBER VARIABLE */
    private boolean m_isRuntime = false;

    /**
     * Public Constructor
     */
	public VWXMLData() {}

    /**
     * Public Constructor
     * @param theNewXML The XML being created.
     * @param theNewSchemaName  The schema name
     * @param theNewElementName The schema element name
     * @exception VWException  An error occurred while building XML
     */
	public VWXMLData(String theNewXML, String theNewSchemaName, String theNewElementName) throws VWException
              {
                  // This constructor leaves m_isRuntime false, so these setters cannot throw here.
                  setXML(theNewXML);
                  setSchemaName(theNewSchemaName);
                  setElementName(theNewElementName);
              }

    /**
     * Constructor that also sets the runtime flag; once the flag is set,
     * the schema name and element name can no longer be changed.
     */
	protected VWXMLData(String theNewXML, String theNewSchemaName,
                        String theNewElementName, boolean theIsRuntimeFlag)
                  throws VWException
              {
                  setXML(theNewXML);
                  setSchemaName(theNewSchemaName);
                  setElementName(theNewElementName);
                  // The flag is set only after the three setters run, because setSchemaName and
                  // setElementName throw once m_isRuntime is true. Setting it first would make
                  // this constructor always throw when the flag is true.
                  m_isRuntime = theIsRuntimeFlag;
              }

    /**
     * Constructor that sets only the XML.
     */
	protected VWXMLData(String theNewXML) throws VWException
              {
                  // The schema name and element name stay null, and the runtime flag stays false,
                  // so both names can still be set later.
                  setXML(theNewXML);
              }

    /**
     * Return the XML as a String
     * @return The XML as a String
     */
	public String getXML()
    {
    	return m_XML;
    }

    /**
     * Return the ElementName
     * @return  The ElementName as a String
     */
	public String getElementName()
    {
    	return m_ElementName;
    }

    /**
     * Return the SchemaName
     * @return The SchemaName as a String
     */
	public String getSchemaName()
    {
    	return m_SchemaName;
    }

    /**
     * set the XML
     * @param theNewXML The new XML
     * @exception VWException  An Error was found during the setXML() operation.
     */
	public void setXML(String theNewXML) throws VWException
    {
    	m_XML = theNewXML;
    }

    /**
     * Set the schema element name for this object.
     * <pre>
     * This method is only valid at design time; it throws if the object
     * has been marked as runtime.
     * </pre>
     * @param	theNewElementName	The new schema element name.
     * @exception VWException Failure during the setElementName() operation.
     */
	public void setElementName(String theNewElementName) throws VWException
    {
    	// The check runs before any assignment, so a runtime object keeps its old element name. It
    	// throws even when the new value equals the current one or is null.
    	if (m_isRuntime)
            throw new VWException("vw.api.VWSchemaCantSetElementAtRuntime",
                	"Can''t set schema element name at runtime.  " +
                  "Schema element name can only be set at design time.");
        else
            m_ElementName = theNewElementName;
    }

    /**
     * Set the schema name for this object.
     * <pre>
     * This method is only valid at design time; it throws if the object
     * has been marked as runtime.
     * </pre>
     * @param	theNewSchemaName	The new schema name.
     * @exception VWException Failure during the setSchemaName() operation.
     */
	public void setSchemaName(String theNewSchemaName) throws VWException
    {
    	// Same rule as setElementName: on a runtime object this always throws and leaves
    	// m_SchemaName unchanged.
    	if (m_isRuntime)
            throw new VWException("vw.api.VWSchemaCantSetSchemaNameAtRuntime",
                	"Can''t set schema name at runtime.  " +
                  "Schema name can only be set at design time.");
        else
            m_SchemaName = theNewSchemaName;
    }

    /**
     * Checks the XML buffer supplied by the caller. Nothing is written
     * into the buffer.
     * @param theBuffer     XML buffer supplied by the caller.
     * @exception VWException The buffer is null.
     */
	public void toXML(StringBuffer theBuffer) throws VWException
    {
    final String ATTRIB_INDENT =              "\t\t\t";

    // Null is the only condition checked; the buffer is never modified.
    if (theBuffer == null)
    {
    	throw new VWException("vw.api.VWSchemaNullBuffer",
                          "buffer parameter cannot be null.");
    }
  }

  /**
   * Public Method returns XML
   * @return  XML as a String
   */
	@Override
	public String toString()
    {
    	// This returns the raw XML, which may be null, not an escaped or formatted form.
    	return m_XML;
    }
}
