package filenet.vw.api;

import filenet.vw.base.XMLHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class provides utility methods used by parsers and generators to parse
 * and export process definition XML.  The routines included in this class are
 * common, generic, and shared by all parsers/generators used by this class.
 */
public final class VWXMLHandler
{
    // Version of the XML
    protected static final String API_XML_VERSION = "4.0";
    
    // Name of WFDEF DTD
    protected static final String DTDNAME_CUR = "wfdef4.dtd";
    protected static final String XSDNAME_CUR = "wfdef3.xsd";
    
    // Identifies the XML as a process definition
    protected static final String XMLDefinition =
        "<?xml version='1.0' encoding='UTF-8'?>\n<!DOCTYPE WorkFlowDefinition " +
        "SYSTEM \"" + DTDNAME_CUR + "\">\n";
    
    // Start of the actual process definition XML
    protected static final String XMLWorkflowElementStart =
        "<WorkFlowDefinition ApiVersion=\"" + API_XML_VERSION + "\"\n" +
        "Origin=\"JavaAPI\"\n";

    // Takes care of everything up to the first element in the process
    // definition.
    protected static final String XMLPreamble = XMLDefinition + XMLWorkflowElementStart;

    /**
     * This file name is what goes into the step palette DOCTYPE system identifier below.
     */
    protected static final String SP_XSDNAME_CUR = "spdef4.dtd";
    protected static final String SP_XMLPreamble = "<?xml version='1.0' encoding='UTF-8'?>\n" +
                                                     "<!DOCTYPE StepPaletteDefinition " +
                                                     "SYSTEM \"" + SP_XSDNAME_CUR + "\">\n" +
                                                     "<StepPaletteDefinition ApiVersion=\"" +
                                                     API_XML_VERSION + "\"\n" +
                                                     "Origin=\"JavaAPI\"\n";

    // Used to represent "unsupported" XML events and for events we really don't
    // care about.
    protected static final int EVENT_UNKNOWN = -1;

    // Event definitions.  These serve as indicators for the dispatch routine
    protected static final int EVENT_START = 0;
    protected static final int EVENT_END = 1;

    // All the indent levels used
    protected static final String BASE_INDENT =             "";
    protected static final String BUMP_INDENT =             "\t";
    protected static final String WORKFLOW_INDENT =         BASE_INDENT;
    protected static final String RUNTIMEID_INDENT =        BUMP_INDENT;
    protected static final String FIELD_INDENT =            BUMP_INDENT;
    protected static final String MAP_INDENT =              BUMP_INDENT;
    protected static final String STEP_INDENT =             BUMP_INDENT + BUMP_INDENT;
    protected static final String ROUTE_INDENT =            BUMP_INDENT + BUMP_INDENT + BUMP_INDENT;
    protected static final String PARAM_INDENT =            BUMP_INDENT + BUMP_INDENT + BUMP_INDENT;
    protected static final String STEP_PALETTE_INDENT =     BASE_INDENT;

    // Special white space characters for string handling
    private static final char HT =          '\t';
    private static final char LF =          '\n';
    private static final char CR =          '\r';
    private static final char SPACE =       ' ';


	/**
	 * returns status of file modification,
	 *
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date: 2011-01-06 01:27:35 GMT $";
	}

	/**
	 * returns status of file modification,
	 *
	 */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author: John Roe;000000000;jroe@mail.example (jroe) $";
	}

	/**
	 * returns status of file modification,
	 *
	 */
	public static String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_451_Int/PUI_452_Int/PUI_460_Int/PUI_510_Int/1 $";
	}

    /**
     * Purpose:      To return an indentation string for building XML made of
     *               the given number of tab characters.
     * @param indentCount    The count of the number of indents.
     * @return              The string used to indent output XML
     *
     */
    protected static String getXMLIndent(int indentCount)
    {
        StringBuffer indentStr = new StringBuffer ("");
        // A zero or negative count yields an empty string.
        for (int i = 0; i < indentCount; i++)
        {
            indentStr.append ("\t");
        }
        return (indentStr.toString ());
    }

    /**
     * Purpose:      To bump up a prefix by one indent increment.  The prefix
     *               MUST be one of the predefined strings or the result will
     *               not be meaningful
     * @param indent  Indent information
     * @return           The string used to indent output XML
     *
     */
    protected static String incXMLIndent (String indent)
    {
        // For example, "\t" becomes "\t\t". Any string is accepted, and the bump is simply
        // appended.
        indent = indent + BUMP_INDENT;
        return (indent);
    }

    /**
     * Purpose:      To bump down a prefix by one indent increment.  The prefix
     *               MUST be one of the predefined strings above (or the result
     *               will not be meaningful)
     * @param indent  Current indentation
     * @return           The string used to indent output XML
     *
     */
    protected static String decXMLIndent (String indent)
    {
        int length = indent.length ();
        if (length > 0)
        {
            // This removes exactly one trailing character, which matches BUMP_INDENT being a
            // single tab; "\t\t" becomes "\t". An empty indent stays empty instead of throwing.
            indent = indent.substring (0, length - 1);
        }
        return (indent);
    }

    /**
     * This routine parses XML data from a given InputSource and builds a DOM
     * Document.  The XML code should be arrive in the form of the workflow
     * definition or step palette.  This routine uses the supplied
     * VWResolver() to find the DTD.  The InputSource can be built
     * from a String in memory or a file using a StringReader or FileReader.
     * @param inSource  A InputSource fom the current XML buffer input source.
     * @return the Document element for the file/string.
     * @exception VWException       Problem building the document
     * @exception org.xml.sax.SAXException      Problem parsing the document
     * @exception java.io.IOException     I/O error
     *
     */
    public static Document parseWorkflowDefinitionDocumentViaDOM(InputSource inSource)
                           throws VWException, SAXException, IOException
    {
        // A new resolver and error handler are built for every call. Validation is always passed
        // as false on this path.
        return(XMLHelper.parseDocumentViaDOM(inSource,new VWResolver(),new VWXMLErrorHandler(),false));
    }
        
    /**
     * Parses the given XML and adds every Map element found in it to the
     * workflow definition.
     * @param theXML      XML field value defining the map elements.
     * @param wfdef       Workflow definition object to add map(s) to.
     * @return            Always null.
     * @exception IOException            I/O error.
     * @exception SAXException           Problem parsing the document.
     * @exception NumberFormatException  Bad number in the XML.
     * @exception VWException            Problem building the definition.
     *
     */
    protected static VWMapDefinition parseXMLforPasteSteps (
        String theXML, VWWorkflowDefinition wfdef, boolean validate) throws IOException,
                SAXException, VWException, NumberFormatException
    {
        Document doc = parseWorkflowDefinitionDocumentViaDOM(new InputSource(new StringReader(theXML))); 
                                
        Element wfele = doc.getDocumentElement();
        wfele.normalize();
        // A root other than WorkFlowDefinition is ignored and nothing is added to wfdef. The
        // method returns null on every path, so the return value cannot signal success.
        if (!wfele.getTagName().equals("WorkFlowDefinition"))
        {
        	return null;
        }
    
        // Look through the top level elements for maps.
        NodeList childNodes = wfele.getChildNodes();
        if (childNodes == null || childNodes.getLength() == 0)
        	return null;
        
        // Only direct children of the root named "Map" are parsed, in document order. Maps nested
        // deeper are not found.
        for (int i=0; i<childNodes.getLength(); i++)
        {
            Node aNode = childNodes.item(i);
            String nodeName = aNode.getNodeName();

            if (nodeName.equals("Map"))
            {
                VWXML_CUR_parser.parseXMLMapDefinition(aNode, wfdef);
            }
        }      
        return null;
    }

    /**
     * "Main" XML parsing routine. Parses and then builds the Workflow
     * data description.  The XML input is expected in DOM form.
     * @param wfele  This is an Element (root node of an XML document) that
     *               must be a WorkFlowDefinition.
     * @return       A VWWorkFlowDefinition object or null if there is no
     *               ApiVersion attribute.
     * @exception IOException            I/O error.
     * @exception SAXException           Problem parsing the document.
     * @exception NumberFormatException  Bad number in the XML.
     * @exception VWException            Unsupported ApiVersion or problem building the definition.
     *
     */
    public static VWWorkflowDefinition parseXMLWorkFlow(Element wfele) throws IOException,
                            SAXException, VWException, NumberFormatException
    {
        // normalize() merges adjacent text nodes, so getXMLString sees each text run as a single
        // node.
        wfele.normalize();
        
        // Read the version of the XML that is being used.
        String verStr = wfele.getAttribute("ApiVersion");
        // DOM getAttribute returns "" for a missing attribute. A missing ApiVersion therefore
        // yields null, while an unknown one throws below, so callers can tell the two apart.
        if (verStr == null || verStr.equals(""))
            return null;
        
        // Check against current version of the XML
        if (verStr.equals("4.0"))
        {
            return VWXML_CUR_parser.parseXMLWorkflow(wfele);
        }
        else if (verStr.equals("3.0a"))
        {
            return (VWXML_30_parser.parseXMLWorkflow(wfele));
        }
        else if (verStr.equals("2.0"))
        {
            return (VWXML_20_parser.parseXMLWorkflow(wfele));
        }
        else if (verStr.equals("1.0"))
        {
            return (VWXML_10_parser.parseXMLWorkflow(wfele));
        }
        
        // Couldn't match any of the versions
        else
        {
            // An ApiVersion that is present but unmatched always ends here, never in a null
            // return.
            throw new VWException("vw.VWXMLHandler.VWBadXMLFileVersion",
                "The XML file contains an ApiVersion attribute, {0}, Which cannot" +
                " be parsed by this version of the PW API.", verStr);
        }
    }

    /**
     * Builds the workflow definition from an XPDL WorkflowProcess element.
     * @param wfele  This is an Element (root node of an XML document) that
     *               is the content of a XPDL WorkflowProcess element.
     * @return       A VWWorkFlowDefinition object.
     * @exception IOException            I/O error.
     * @exception SAXException           Problem parsing the document.
     * @exception NumberFormatException  Bad number in the XML.
     * @exception VWException            Problem building the definition.
     *
     */
    public static VWWorkflowDefinition parseXPDLWorkFlow(Element wfele)
                            throws IOException, SAXException, VWException,
                                   NumberFormatException
    {
        wfele.normalize();
        
        VWWorkflowDefinition wfdef = new VWWorkflowDefinition(true);
        VWXPDL_20_parser.XPDLInfo xpdlInfo = new VWXPDL_20_parser.XPDLInfo();
        VWXPDL_20_parser.parseXPDLWorkflowProcess(wfele, wfdef, xpdlInfo);
        return(wfdef);
    }
    
    /**
     * "Main" XML parsing routine.  Reads DOM and then builds the Workflow
     * data description.  The XML input is expected as a Buffer Reader.
     * @param inputXML    XML buffer to read input XML from.
     * @return            The workflow definition, or null if there is no
     *                    ApiVersion attribute.
     * @exception IOException            I/O error.
     * @exception SAXException           Problem parsing the document.
     * @exception NumberFormatException  Bad number in the XML.
     * @exception VWException            Problem building the definition.
     *
     */
    protected static VWWorkflowDefinition parseXMLWorkFlow(
        BufferedReader inputXML, boolean validate)
        throws IOException, SAXException, VWException, NumberFormatException
    {
        Document doc = parseWorkflowDefinitionDocumentViaDOM(new InputSource(inputXML));
        Element wfele = doc.getDocumentElement();
        return parseXMLWorkFlow(wfele);
    }
    
    /**
     * Determines from the root node name whether the XML is XPDL (a Package
     * element) or proprietary PW XML, then creates and populates a collection
     * of parsed workflows.
     * @param inStream    A stream of XML to read input XML from.
     * @return VWWorkflowCollectionDefinition (could have one or many workflows accessible from the collection)
     * @exception IOException            I/O error.
     * @exception SAXException           Problem parsing the document.
     * @exception NumberFormatException  Bad number in the XML.
     * @exception VWException            Problem building the definition.
     *
     */
    protected static VWWorkflowCollectionDefinition parseXMLWorkFlowOrXPDL(
        InputStream inStream) throws IOException, SAXException, VWException, NumberFormatException
    {
        Document doc = parseWorkflowDefinitionDocumentViaDOM(new InputSource(inStream));
        Element wfele = doc.getDocumentElement();
        wfele.normalize();

        // An XPDL document has a Package root element.
        String nodeName = wfele.getNodeName();
        // The root name is compared with whatever prefix the helper derives from it plus
        // "Package". That same prefix is handed to the XPDL parser.
        String namespacePrefix = XMLHelper.getNamespaceFromNodeName(nodeName);
        if (nodeName != null && nodeName.equals(namespacePrefix+"Package"))
        	return VWXPDL_20_parser.parseXPDLDocument(wfele, namespacePrefix);
        // Old (proprietary) XML file is just one workflow.
        VWWorkflowDefinition wfdef = parseXMLWorkFlow(wfele);
        // A document with no ApiVersion gives null here, not an empty collection.
        if (wfdef == null)
        	return null;
        VWWorkflowCollectionDefinition wfc = new VWWorkflowCollectionDefinition();
        wfc.addWorkflow(wfdef);
        wfc.setSource(1);
        return wfc;         // Got it, single workflow (not XPDL)
    }
    
    /**
     * "Main" XML parsing routine. Parses and then builds the Step Palette
     * data description.  The XML input is expected in DOM form.
     * @param spele  This is an Element (root node of an XML document) that
     *               must be a StepPalette.
     * @return       A VWStepPaletteDefinition object or null if there is no
     *               ApiVersion attribute.
     * @exception IOException            I/O error.
     * @exception SAXException           Problem parsing the document.
     * @exception NumberFormatException  Bad number in the XML.
     * @exception VWException            Unsupported ApiVersion or problem building the definition.
     *
     */
    public static VWStepPaletteDefinition parseXMLStepPalette(Element spele)
                        throws IOException, SAXException, VWException,
									NumberFormatException
    {
        spele.normalize();
        
        // Read the version of the XML that is being used.
        String verStr = spele.getAttribute("ApiVersion");
        if (verStr == null || verStr.equals(""))
            return null;
        
        // Check against current version of the XML
        if (verStr.equals("4.0"))
        {
            return VWXML_CUR_parser.parseXMLStepPalette(spele);
        }
        
        // Couldn't match any of the versions
        else
        {
            throw new VWException("vw.VWXMLHandler.VWBadXMLFileVersion",
                "The XML file contains an ApiVersion attribute, {0}, Which cannot" +
                " be parsed by this version of the PW API.", verStr);
        }
    }

    /**
     * "Main" XML parsing routine for step palette.  Reads DOM and then builds the
     * step palette data description.  The XML input is expected as a Buffer
     * Reader.
     * @param inputXML    XML buffer to read input XML from.
     * @param validate    Whether the document is validated while parsing.
     * @return   VWStepPaletteDefinition object
     * @exception IOException            I/O error.
     * @exception SAXException           Problem parsing the document.
     * @exception NumberFormatException  Bad number in the XML.
     * @exception VWException            Problem building the definition.
     *
     */
    protected static VWStepPaletteDefinition parseXMLStepPalette(
        BufferedReader inputXML, boolean validate)
        throws IOException, SAXException, VWException, NumberFormatException
    {
        // Unlike the workflow path, the step palette is parsed with VWSPResolver and honours the
        // caller's validate flag.
        Document doc = XMLHelper.parseDocumentViaDOM(new InputSource(inputXML), new VWSPResolver(),
                new VWXMLErrorHandler(), validate);
        Element spele = doc.getDocumentElement();
        return (VWXMLHandler.parseXMLStepPalette(spele));
    }

    /**
     * Used to extract the contents a simple element to a string.  e.g.
     * <Description>This is the Description</Description>
     * @param aNode The current node that may contain a string
     * @return         The contents of the node, null if there are no
     *                 children or no string child of the current node.
     *
     */
    static String getXMLString(Node aNode)
    {
        String xmlString = null;
        
        // If this node has no children, just return
        NodeList childNodes = aNode.getChildNodes();
        // Only the first TEXT_NODE child is returned. CDATA sections are a different node type and
        // are skipped. A whitespace-only text node before other children is returned as it stands.
        if (childNodes == null)
            return (null);
        
        // Hopefully this node has a child that is of type string that we can
        // use.  If it does, use it.
        for (int i=0; i<childNodes.getLength(); i++)
        {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType () == Node.TEXT_NODE)
            {
                xmlString = childNode.getNodeValue();
                break;
            }
        }

        return (xmlString);
    }

    /**
     * Convert a string into an escaped XML string, i.e. with entity placeholders.
     * Control characters other than tab, CR and LF are written as "[!_n_!]".
     * @param buf  The string to escape
     * @return  A string
     */
	static String toXMLString(String buf)
	{
		// Null becomes the empty string, so callers can append the result without a null check.
		if (buf == null)
	        return("");
		
		int len = buf.length();
		boolean specialChar = false;
		char aChar;
		int i;

		// See if the string contains any characters that need to be replaced by entities.
		for (i = 0; i < len && !specialChar; i++) {
		      aChar = buf.charAt(i);
		      switch (aChar)
		      {
		        case '&':
		        case '<':
		        case '>':
		        case '"':
		        case '\'':
		        case CR:
		        case HT:
		        case LF:
		            specialChar = true;
		            break;
		        default:
		        	// Other control characters need replacing as well.
		        	if (aChar < SPACE)
		        		specialChar = true;
		      }
		}
		if (!specialChar)
			return buf;         // No special characters, return orginal string buffer
		
		// Build a new buffer for output string, append non-escaped characters one by one.
		StringBuffer sb = new StringBuffer();
	    for (i = 0; i < len; i++)
	    {
	      aChar = buf.charAt(i);
	      
	      // Only 0x09, 0x0D, and 0x0A may be represented in a document.  All other
	      // u0000-u001F characters are invalid in XML 1.0, so they are written
	      // as a marker holding the character code.
	      if (aChar < SPACE && aChar != HT && aChar != CR && aChar != LF)
	      {
	    	  // The code is written in decimal. For example, char 0x01 becomes "[!_1_!]" and char
	    	  // 0x1F becomes "[!_31_!]". This check comes before the switch, so such characters
	    	  // never reach it.
	    	  sb.append("[!_" + Integer.valueOf((int)aChar) + "_!]");
	    	  continue;
	      }
	      switch (aChar)
	      {
	        case CR:
	          // CR, LF and tab are written as character references rather than literally. An XML
	          // parser normalizes literal whitespace in attribute values to spaces, which would
	          // lose these characters on the way back in.
	          sb.append("&#13;"); break;
	        case LF:
	          sb.append("&#10;"); break;
	        case HT:
	          sb.append("&#09;"); break;
	        case '&':
	          sb.append("&amp;"); break;
	        case '<':
	          sb.append("&lt;");  break;
	        case '>':
	          sb.append("&gt;");  break;
	        case '"':
	          sb.append("&quot;"); break;
	        case '\'':
	          sb.append("&apos;"); break;
	        default:
	          sb.append(buf.charAt(i)); break;
	      }
	    }
	    return sb.toString();
	}

    /**
     * Convert a boolean to a string
     * @param val  A boolean value
     * @return        A string version of the boolean value
     *
     */
    static String booleanToString(boolean val) {
        // The output is lowercase, which stringToBoolean reads back.
        if (val) {
            return ("true");
        }
        return ("false");
    }

    /**
     * Convert a string to a boolean value
     * @param val A string version of the boolean value
     * @return The boolean value; false for a null or empty string
     * @exception VWException The string is neither "true" nor "false".
     *
     */
    static boolean stringToBoolean(String val) throws VWException {
        // Null and empty both count as false. Matching ignores case but not surrounding spaces, so
        // " true" throws.
        if (val == null || val.equals("")) {
            return false;
        }
        if (val.equalsIgnoreCase("true")) {
            return true;
        }
        if (val.equalsIgnoreCase("false")) {
            return false;
        }

        // Throw an exception here because we got a string, but the value
        // is invalid
        throw new VWException("vw.api.VWBooleanTypeBadString",
                "String form of the boolean type is invalid: {0}", val);
    }

    /**
     * Used to write out each XML tag name and follow the tag by any
     * attributes.  If any children exist, write them out readable form.
     * @param node    A node to write out to the XML buffer.
     * @param indentA The current indentation level.
     * @param theBuffer   The XML buffer to write the node into.
     *
     */
    static void writeXMLNode(Object node, String indentA,
            StringBuffer theBuffer) {
        // The cast throws ClassCastException if the argument is not a DOM Node.
        Node aNode = (Node) node;

        // Skip anything that's not an element
        if (aNode.getNodeType() != Node.ELEMENT_NODE) {
            return;
        }

        // Go through the attributes and make tag=name pairs
        Element ele = (Element) aNode;
        theBuffer.append(indentA + "<" + ele.getNodeName());
        NamedNodeMap nnm = ele.getAttributes();
        int numAttribs = nnm.getLength();
        for (int i = 0; i < numAttribs; i++) {
            Node attribNode = nnm.item(i);
            theBuffer.append(" " + attribNode.getNodeName() + "=\""
                    + toXMLString(attribNode.getNodeValue()) + "\"");
        }

        // Some tags don't have children
        NodeList childNodes = ele.getChildNodes();
        int numChilds;
        // An element with no children at all is written as a self-closing tag.
        if (childNodes == null || (numChilds = childNodes.getLength()) == 0) {
            theBuffer.append("/>\n");
            return;
        }

        // Some do so bump up the indentation, cycle through children and
        // write them out as well
        theBuffer.append(">\n");
        // Only element children are written; text, comments and CDATA are dropped. An element
        // whose children are all text still gets separate open and close tags with nothing between
        // them.
        for (int i = 0; i < numChilds; i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE)
            {
                // Each nesting level adds one tab. Recursion depth equals the element depth of the
                // document.
                writeXMLNode(childNode, incXMLIndent(indentA), theBuffer);
            }
        }

        // Finished writing out the node, all its children
        theBuffer.append(indentA + "</" + ele.getNodeName() + ">\n");
    }
}
