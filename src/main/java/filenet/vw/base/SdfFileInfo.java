package filenet.vw.base;

import filenet.vw.api.VWException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Class to hold parsed information from an SDF file.
 */
public class SdfFileInfo
{
    //
    // Element tag literals from the SDF file.
    //
    private static final String ELEM_SOLUTION = "solution";
    private static final String ELEM_NAME = "name";
    private static final String ELEM_PREFIX = "prefix";
    private static final String ELEM_PROCESS_CONFIG = "processConfiguration";
    private static final String ELEM_GLOBAL_PROCESS_COLL = "globalProcessCollection";
    private static final String ELEM_CONTENT_ID = "content_id";
    private static final String ELEM_CASE_TYPES = "caseTypes";
    private static final String ELEM_CASE_TYPE = "caseType";
    private static final String ELEM_ID = "id";
    private static final String ELEM_DISPLAY_NAME = "displayName";
    private static final String ELEM_PROCESS_DEFINITION = "processDefinition";
    private static final String ELEM_CASE_PROPERTIES = "caseProperties";    
    private static final String ELEM_PROPERTY_BOOLEAN = "propertyBooleanDefinition";
    private static final String ELEM_PROPERTY_DATETIME = "propertyDateTimeDefinition";
    private static final String ELEM_PROPERTY_DECIMAL = "propertyDecimalDefinition";
    private static final String ELEM_PROPERTY_INTEGER = "propertyIntegerDefinition";
    private static final String ELEM_PROPERTY_STRING = "propertyStringDefinition";
    private static final String ELEM_LOCAL_NAME = "localName";
    private static final String ELEM_CARDINALITY = "cardinality";
    private static final String ELEM_TASKS = "tasks";
    private static final String ELEM_TASK = "task";
    
    //
    // Internal names for processing
    //
    public static final String GLOBAL_PROCESS_COLLECTION = new VWString("vw.base.VWResource.solutionWorkflowCollection", "Solution Workflow Collection").toString();
    
    //
    // Contents of the file.
    //
    private String m_sdfFileContents = null;
    
    //
    // Parsed values from the SDF file.
    //
    private String m_solutionName = null;
    private String m_solutionPrefix = null;
    private String m_processConfigGuid = null;
    private CEObjectInfo m_globalProcessCollectionObjectInfo = null;
    private ArrayList<CEObjectInfo> m_caseObjects = new ArrayList<CEObjectInfo>();
    private ArrayList<CEObjectInfo> m_taskObjects = new ArrayList<CEObjectInfo>();

    
    /**
     * Constructor with the string obtained reading the file.
     * @param sdfFileContents (String) Content of the SDF file to be loaded.
     * @throws <code>Exception</code>
     */
    public SdfFileInfo(String sdfFileContents) throws Exception
    {
        InputSource inputSource = new InputSource(new StringReader(sdfFileContents));
        parseSdfFile(inputSource);
    }
    
    
    /**
     * Constructor with the input stream reading the file.
     * @param sdfFileStream InputStream to read the file with.
     * @throws <code>Exception</code>
     */
    public SdfFileInfo(InputStream sdfFileStream) throws Exception
    {
        InputStreamReader isr = new InputStreamReader(sdfFileStream,"UTF8");
        BufferedReader bufferedReader = new BufferedReader(isr);
        InputSource inputSource = new InputSource(bufferedReader);
        parseSdfFile(inputSource);
    }
    

    /**
     * Get the parsed solution name.
     * @return The solution name.
     */
    public String getSolutionName()
    {
        return m_solutionName;
    }
    
    
    /**
     * Get the parsed solution prefix.
     * @return The solution prefix.
     */
    public String getSolutionPrefix()
    {
        return m_solutionPrefix;
    }
    
    
    /**
     * Get the GUID of the process configuration document.
     * @return The GUID of the process configuration document.
     */
    public String getProcessConfigGuid()
    {
        return m_processConfigGuid;
    }
    

    /**
     * Get the CEObjectInfo holding the GUID and name of the global process collection.
     * @return The CEObjectInfo holding the global process collection specifics.
     */
    public CEObjectInfo getGlobalProcessCollectionObjectInfo()
    {
        return m_globalProcessCollectionObjectInfo;
    }
    
    
    /**
     * Get the parsed case object information.
     * @return The parsed case object information.
     */
    public CEObjectInfo[] getCaseObjects()
    {
        // Returns a fresh array each call, so callers cannot change the internal list; it is
        // empty, never null, when no cases were parsed.
        return m_caseObjects.toArray(new CEObjectInfo[0]);
    }
    
    
    /**
     * Get the parsed task object information.
     * @return The parsed task object information.
     */
    public CEObjectInfo[] getTaskObjects()
    {
        return m_taskObjects.toArray(new CEObjectInfo[0]);
    }
    
    
    /**
     * Override toString() to return the contents of the file.
     * @return (String) The contents of the file.
     */
    @Override
    public String toString()
    {
        return m_sdfFileContents;
    }
    
 
    /**
     * Parse the SDF file contents.
     * @param inputSource (InputSource) The source of the SDF file contents.
     * @throws <code>Exception</code>
     */
    private void parseSdfFile(InputSource inputSource) throws Exception
    {
        try
        {
            //
            // Use a wrapper to help parse the input source
            //
            VWXMLWrapper xmlWrapper = new VWXMLWrapper(inputSource, null); 
            // The contents are captured before the root check, so toString() returns the
            // re-serialized text only once parsing has got this far.
            m_sdfFileContents = xmlWrapper.toString();
            
            //
            // The root element must be the solution element.
            //
            Node documentNode = xmlWrapper.getRootNode();
            // The root's local name is compared, so any namespace prefix on the solution element
            // is accepted; a missing root fails with a localized message instead of a
            // NullPointerException from compareTo.
            if (documentNode == null || ELEM_SOLUTION.compareTo(documentNode.getLocalName()) != 0)
            	throw new VWException("filenet.vw.base.sdfFileInfo.NoSolutionTag", "The Solution Definition File (SDF) could not be parsed. \"sdf:solution\" tag was not found. Ensure the SDF is complete.");
            
            //
            // Now get the solution name and prefix.
            //
            m_solutionName = VWXMLWrapper.getNodeValue(documentNode, ELEM_NAME);
            m_solutionPrefix = VWXMLWrapper.getNodeValue(documentNode, ELEM_PREFIX);
            
            
            //
            // Get the process configuration contents GUID.
            //
            Node processConfigNode = VWXMLWrapper.getNodeNamed(documentNode, ELEM_PROCESS_CONFIG);
            if (processConfigNode != null)
                m_processConfigGuid = VWXMLWrapper.getNodeValue(processConfigNode, ELEM_CONTENT_ID);
            
            //
            // Get the global process collection GUID.
            //
            Node globalProcessCollNode = VWXMLWrapper.getNodeNamed(documentNode, ELEM_GLOBAL_PROCESS_COLL);
            if (globalProcessCollNode != null)
            {
                String xpdlGuid = VWXMLWrapper.getNodeValue(globalProcessCollNode, ELEM_CONTENT_ID);               
                // Without a content_id there is no collection entry; the GUID doubles as both the
                // object id and its XPDL GUID, under the fixed localized collection name.
                if (xpdlGuid != null)
                    m_globalProcessCollectionObjectInfo = new CEObjectInfo(xpdlGuid, GLOBAL_PROCESS_COLLECTION, xpdlGuid);
            }
            
            //
            // Loop over the case types.
            //
            Node caseTypesNode = VWXMLWrapper.getNodeNamed(documentNode, ELEM_CASE_TYPES);
            // caseTypesNode may be null when the file has no caseTypes element; the null result is
            // handled below, so such a file yields no case objects.
            Node[] childNodes = VWXMLWrapper.getNodesNamed(caseTypesNode, ELEM_CASE_TYPE);
            if (childNodes != null)
            {
                for (int i = 0; i < childNodes.length; i++)
                {
                    //
                    // Get the case ID, name and XPDL file.
                    //
                    String id = VWXMLWrapper.getNodeValue(childNodes[i], ELEM_ID);
                    // Case types without an id, or with an empty one, are skipped entirely,
                    // including their tasks.
                    if (id != null && id.length() > 0)
                    {
                    	// get the display name if present other wise the name attribute is used
                        String displayName = VWXMLWrapper.getNodeValue(childNodes[i], ELEM_DISPLAY_NAME);
                        // The name element is the fallback only when displayName is missing or
                        // empty; both may be absent, leaving the display name null.
                        if((displayName == null) || (displayName.length() == 0))
                        	displayName = VWXMLWrapper.getNodeValue(childNodes[i], ELEM_NAME);
                    	
                        String xpdlGuid = null;
                        
                        Node processDefNode = VWXMLWrapper.getNodeNamed(childNodes[i], ELEM_PROCESS_DEFINITION);
                        if (processDefNode != null)
                            xpdlGuid = VWXMLWrapper.getNodeValue(processDefNode, ELEM_CONTENT_ID);
                        
                        //
                        // Make a CEObjectInfo object for the case.
                        //
                        CEObjectInfo ceObjInfo = new CEObjectInfo(id, displayName, xpdlGuid);
                        
                        //
                        // Get the case properties.
                        //
                        Node casePropsNode = VWXMLWrapper.getNodeNamed(childNodes[i], ELEM_CASE_PROPERTIES);
                        
                        // Properties are set on the case object before it is added to the list, so
                        // callers never see a partially filled case.
                        parseCaseProperties(casePropsNode, ceObjInfo);
                        
                        //
                        // Add the CEObjectInfo to the list.
                        m_caseObjects.add(ceObjInfo);
                        
                        //
                        // Get the task information.
                        Node obTasksNode = VWXMLWrapper.getNodeNamed(childNodes[i], ELEM_TASKS);
                        // Tasks of every case go into one flat list with no link back to their
                        // case, so the same task id under two cases appears twice.
                        parseCaseTasks(obTasksNode);
                    }
                 }
            }
        }
        catch (SAXParseException saxEx)
        {
            VWString parsingError = new VWString("filenet.vw.base.sdfFileInfo.parsingError", "** Parsing error");
            VWString line = new VWString("filenet.vw.base.sdfFileInfo.line", "line");
            String errString = parsingError + ", " + line + " " + saxEx.getLineNumber() +
                ", uri " + saxEx.getSystemId() + "\n" +
                "   " + saxEx.getMessage();
            
            VWException theException = new VWException("filenet.vw.base.sdfFileInfo.SDFReadParse", "SDF parsing error {0}.", errString);
            // The SAX exception is kept as the cause so its full detail stays available to
            // callers.
            theException.setCause(saxEx);
            throw theException;
        }
    }
    
    
    /**
     * Parse the case properties (<caseProperties> subnode).
     * @param casePropsNode (Node) The case properties node.
     * @param ceObjInfo (CEObjectInfo) The CEObjectInfo object to receive the parsed information.
     */
    private void parseCaseProperties(Node casePropsNode, CEObjectInfo ceObjInfo)
    {
        // A case without a caseProperties element simply keeps no property types.
        if (casePropsNode == null)
            return;
        
        //
        // Get the boolean property definitions.
        //
        Node[] childNodes = VWXMLWrapper.getNodesNamed(casePropsNode, ELEM_PROPERTY_BOOLEAN);
        if (childNodes != null)
        {
            for (int i = 0; i < childNodes.length; i++)
            {
                // The numbers passed are the field type codes for each property kind: boolean 4,
                // datetime 16, decimal 8, integer 1, string 2; they must match what
                // setPropertyType expects.
                addCaseProperty(childNodes[i], 4, ceObjInfo);
            }
        }
        
        //
        // Get the datetime property definitions.
        //
        childNodes = VWXMLWrapper.getNodesNamed(casePropsNode, ELEM_PROPERTY_DATETIME);
        if (childNodes != null)
        {
            for (int i = 0; i < childNodes.length; i++)
            {
                addCaseProperty(childNodes[i], 16, ceObjInfo);
            }
        }

        //
        // Get the decimal property definitions.
        //
        childNodes = VWXMLWrapper.getNodesNamed(casePropsNode, ELEM_PROPERTY_DECIMAL);
        if (childNodes != null)
        {
            for (int i = 0; i < childNodes.length; i++)
            {
                addCaseProperty(childNodes[i], 8, ceObjInfo);
            }
        }
        
        //
        // Get the integer property definitions.
        //
        childNodes = VWXMLWrapper.getNodesNamed(casePropsNode, ELEM_PROPERTY_INTEGER);
        if (childNodes != null)
        {
            for (int i = 0; i < childNodes.length; i++)
            {
                addCaseProperty(childNodes[i], 1, ceObjInfo);
            }
        }
        
        //
        // Get the string property definitions.
        //
        childNodes = VWXMLWrapper.getNodesNamed(casePropsNode, ELEM_PROPERTY_STRING);
        if (childNodes != null)
        {
            for (int i = 0; i < childNodes.length; i++)
            {
                addCaseProperty(childNodes[i], 2, ceObjInfo);
            }
        } 
    }
    
        
    /**
     * Add a single case property to the CEObjectInfo object.
     * @param casePropNode (Node) The node to extract the case property from.
     * @param nFieldType (int) The field type of the case property.
     * @param ceObjInfo (CEObjectInfo) The CEObjectInfo object to add the case property to.
     */
    private void addCaseProperty(Node casePropNode, int nFieldType, CEObjectInfo ceObjInfo)
    {
        String localName = VWXMLWrapper.getNodeValue(casePropNode, ELEM_LOCAL_NAME);
        boolean bIsArray = false;
        String cardinality = VWXMLWrapper.getNodeValue(casePropNode, ELEM_CARDINALITY);
        // Any non-empty cardinality other than exactly "single" (case-sensitive) marks the
        // property as an array; a missing cardinality means a single value.
        if (cardinality != null && cardinality.length() > 0 && cardinality.compareTo("single") != 0)
            bIsArray = true;
        
        //
        // Set the property type by its local name.
        //
        if (localName != null && localName.length() > 0)
            ceObjInfo.setPropertyType(localName, nFieldType, bIsArray);
    }
    
    
    /**
     * Parse a set tasks for a case.
     * @param caseTasksNode (Node) The case tasks parent node (<tasks> subnode).
     */
    private void parseCaseTasks(Node caseTasksNode)
    {
        // Tasks are optional per case; a missing tasks element adds nothing.
        if (caseTasksNode == null)
            return;
        
        Node[] childNodes = VWXMLWrapper.getNodesNamed(caseTasksNode, ELEM_TASK);
        if (childNodes != null)
        {
            for (int i = 0; i < childNodes.length; i++)
            {
                String id = VWXMLWrapper.getNodeValue(childNodes[i], ELEM_ID);
                // Tasks without an id are skipped; the display name falls back the same way as for
                // case types.
                if (id != null && id.length() > 0)
                {
                	// get the display name if present otherwise if not present the name attribute is used
                    String displayName = VWXMLWrapper.getNodeValue(childNodes[i], ELEM_DISPLAY_NAME);
                    if((displayName == null) || (displayName.length() == 0))
                    	displayName = VWXMLWrapper.getNodeValue(childNodes[i], ELEM_NAME);
                	
                    CEObjectInfo ceObjInfo = new CEObjectInfo(id, displayName);
                    
                    m_taskObjects.add(ceObjInfo);
                }
            }
        }
    }
}
