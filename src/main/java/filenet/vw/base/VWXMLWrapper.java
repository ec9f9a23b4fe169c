package filenet.vw.base;

import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.ws.listener.axis.SOAPMessageUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Wrapper class used for XML data.
 *
 * @see <code>org.w3c.dom.Document</code>
 */
public class VWXMLWrapper {
    private static Logger m_logger = Logger.getLogger("filenet.vw.base");

    private Document m_document = null;
    private Node m_rootNode = null;
    private StringBuffer m_xmlStringBuffer = new StringBuffer();
    private Hashtable m_namespaces = new Hashtable();

    /**
     * Returns the date of the last check into the source configuration management tool.
     *
     * @return The date as a String.
     */
    public static String _get_FILE_DATE() {
        return "$Date:   13 Aug 2008 18:58:52  $";
    }

    /**
     * Returns the author of the last check into the source configuration management tool.
     *
     * @return The author as a String.
     */
    public static String _get_FILE_AUTHOR() {
        return "$Author:   devuser  $";
    }

    /**
     * Returns the revision of this class in the source configuration management tool.
     *
     * @return The revision as a String.
     */
    public static String _get_FILE_REVISION() {
        return "$Revision:   1.18  $";
    }

    /**
     * Constructor for new document.
     *
     * @param rootNodeName The root node name of the new document.
     * @param namespace	  The namespace for the new document.
     */
    public VWXMLWrapper(String rootNodeName, String namespace)
            throws Exception {
        try {
            m_document = XMLHelper.newDocumentViaDOM();

            m_rootNode = m_document.createElement(rootNodeName);
            m_document.appendChild(m_rootNode);

            // Reads the root back from the document after appending it; this is the element the
            // rest of the class treats as the root.
            m_rootNode = m_document.getDocumentElement();
            // The namespace goes on as a plain xmlns attribute, so the root's own namespace URI
            // stays unset; passing null gives an attribute with a null value.
            setNodeAttribute(m_rootNode, "xmlns", namespace);
            // Gives the root an empty text child so it serializes as an open and close tag, not a
            // self-closing one.
            m_rootNode.appendChild(m_document.createTextNode(""));
        }
        catch (Exception ex) {
            m_logger.log(Level.FINE, "VWXMLWrapper::create exception.", ex);
            throw ex;
        }
    }

    /**
     * Constructor that initializes Wrapper with XML stream.
     *
     * @param documentStream The XML stream.
     */
    public VWXMLWrapper(String documentStream)
            throws Exception {
        try {
            // Reassigns the shared static logger to the same category; all instances share it.
            m_logger = Logger.getLogger("filenet.vw.base");
            // Parsing goes through the helper with no entity resolver; any syntax error is logged
            // at FINE and rethrown to the caller.
            m_document = XMLHelper.parseDocumentViaDOM(new InputSource(new StringReader(documentStream)), null, null, false);
            m_rootNode = m_document.getDocumentElement();
        } catch (Exception ex) {
            m_logger.log(Level.FINE, "VWXMLWrapper::parse exception.", ex);
            throw ex;
        }
    }

    /**
     * Constructor that initializes Wrapper with XML data from a file.
     *
     * @param fileInputStream An input stream representing a local XML data
     * 						  file to retrieve the XML stream from.
     */
    public VWXMLWrapper(FileInputStream fileInputStream)
            throws Exception {
        this(fileInputStream, null);
    }

    /**
     * Constructor that initializes Wrapper with XML data from a file.
     *
     * @param fileInputStream An input stream representing a local XML data
     * 						  file to retrieve the XML stream from.
     * @param resolver        The entity resolver used while parsing (optional).
     */
    public VWXMLWrapper(FileInputStream fileInputStream,
                        EntityResolver resolver)
            throws Exception {
        try {
            m_logger = Logger.getLogger("filenet.vw.base");
            // Ensure we use the buffered input stream to get the XML stream
            BufferedInputStream inputXML = new BufferedInputStream(fileInputStream);
            InputSource inSrc = new InputSource(inputXML);
            m_document = XMLHelper.parseDocumentViaDOM(inSrc, resolver, null, false);
            m_rootNode = m_document.getDocumentElement();
        } catch (Exception ex) {
            m_logger.log(Level.FINE, "VWXMLWrapper::parse exception.", ex);
            throw ex;
        }
    }

    /**
     * Constructor that initializes Wrapper with XML stream.
     *
     * @param inputSource The XML stream.
     * @param resolver    The entity resolver used while parsing (optional).
     */
    public VWXMLWrapper(InputSource inputSource, EntityResolver resolver)
            throws Exception {
        try {
            m_logger = Logger.getLogger("filenet.vw.base");
            m_document = XMLHelper.parseDocumentViaDOM(inputSource, resolver, null, false);
            m_rootNode = m_document.getDocumentElement();
        } catch (Exception ex) {
            m_logger.log(Level.FINE, "VWXMLWrapper::parse exception.", ex);
            throw ex;
        }
    }

    /**
     * Creates a node with the name and value specified.
     *
     * @param parentNode The parent node.
     * @param name       The name of the node.
     * @param value      The value of the node (optional).
     *
     * @return The newly created node added to the parent node.
     */
    public Node createNodeNamed(Node parentNode, String name, String value) {
        // Returns null with no node created when either the document or the parent is missing.
        if (m_document == null || parentNode == null) {
            return null;
        }
        // The element is created without a namespace, so it takes no namespace URI even under a
        // namespaced parent.
        Node newNode = m_document.createElement(name);
        parentNode.appendChild(newNode);

        // Set and append the node value
        if (value != null && value.length() > 0) {
            newNode.appendChild(m_document.createTextNode(value));
        } else {
            // Very important! Otherwise an added node will self terminate
            // when converted to a string like this: <node/>
            // Must always have a value so full tag is like this: <node></node>
            newNode.appendChild(m_document.createTextNode(""));
        }
        return newNode;
    }

    /**
     * Returns the document inside the XML wrapper.
     *
     * @return The document inside the XML wrapper.
     */
    public Document getDocument() {
        return m_document;
    }

    /**
     * Gets the node specified as a subnode of the node specified.
     *
     * @param parentNode The parent node to start looking for the node from.
     * @param name		 The name of the node to search for.
     *
     * @return The found node; otherwise, null.
     */
    public static Node getNodeNamed(Node parentNode, String name) {
        if (parentNode == null) {
            return null;
        }

        NodeList nodeList = parentNode.getChildNodes();

        if (nodeList != null) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                // Local name is null for nodes created without namespace support, so the full node
                // name, prefix included, is used instead; text and comment nodes are compared by
                // names such as #text.
                String nodeName = node.getLocalName();
                if (nodeName == null) {
                    nodeName = node.getNodeName();
                }
                // Returns the first direct child that matches; grandchildren are not searched. A
                // null name throws.
                if (name.compareTo(nodeName) == 0) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Gets nodes specified as subnodes of the parent node.
     *
     * @param parentNode The parent node to start looking for the nodes from.
     * @param name		 The name of the nodes to search for.
     *
     * @return The found nodes; otherwise, null.
     */
    public static Node[] getNodesNamed(Node parentNode, String name) {
        if (parentNode == null) {
            return null;
        }

        NodeList nodeList = parentNode.getChildNodes();

        if (nodeList != null) {
            Vector nodes = new Vector();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                String nodeName = node.getLocalName();
                if (nodeName == null) {
                    nodeName = node.getNodeName();
                }
                if (name.compareTo(nodeName) == 0) {
                    nodes.addElement(node);
                }
            }
            // An empty match returns null rather than an empty array, so callers must check for
            // null.
            if (nodes.size() > 0) {
                Node[] nodeArray = new Node[nodes.size()];
                nodes.copyInto(nodeArray);
                return nodeArray;
            }
        }
        return null;
    }

    /**
     * Get the value stored in the node specified.
     *
     * @param parentNode The parent node to start looking for the node from.
     * @param name		 The name of the node to search for.
     *
     * @return The value of the node found.
     */
    public static String getNodeValue(Node parentNode, String name) {
        Node node = getNodeNamed(parentNode, name);
        if (node != null) {
            // Reads only the first child; an element whose text is split across several nodes, or
            // starts with a child element, gives only that first piece or null.
            Node childNode = node.getFirstChild();
            if (childNode != null) {
                String newText = childNode.getNodeValue();
                if (newText != null) {
                    newText = newText.trim();
                }
                // Text that is empty or only whitespace is reported as null, the same as a missing
                // node.
                if (newText != null && newText.length() > 0) {
                    return newText;
                }
            }
        }
        return null;
    }

    /**
     * Get the root node of the document.
     *
     * @return The root node of the document.
     */
    public Node getRootNode() {
        return m_rootNode;
    }

    /**
     * Sets the value of the node attribute specified. Calling this method
     * when replacing an attribute value will always cause a new attribute
     * to be created before the old one is removed.
     *
     * @param node		The parent node.
     * @param attrName  The name of the node attribute to set the value of.
     * @param attrValue The value to set the node attribute to.
     *
     * @return The newly created attribute of the parent node.
     */
    public Node setNodeAttribute(Node node, String attrName, String attrValue) {
        if (m_document == null) {
            return null;
        }
        // Throws when node is null; a non-element node has no attribute map and gets null back.
        NamedNodeMap attributes = node.getAttributes();
        if (attributes != null) {
            Node attrNode = m_document.createAttribute(attrName);
            attrNode.setNodeValue(attrValue);
            // setNamedItem replaces any attribute of the same name, so the new one supersedes the
            // old.
            attributes.setNamedItem(attrNode);
            return attrNode;
        }
        return null;
    }

    /**
     * Set the node value of the child node for the parent node.
     * If the node wasn't found, a new node will be created for
     * the value as a subnode of the node specified.
     *
     * @param parentNode The parent node to start looking for the node from.
     * @param name		 The name of the node to search for.
     * @param value		 The value to set the node to.
     *
     * @return True if successful; otherwise, false.
     */
    public boolean setNodeValue(Node parentNode, String name, String value) {
        if (m_document == null) {
            return false;
        }
        Node node = getNodeNamed(parentNode, name);
        if (node != null) {
            // Overwrites only the first child; if that child is an element rather than text, its
            // value setter has no effect but true is still returned.
            Node childNode = node.getFirstChild();
            if (childNode != null) {
                childNode.setNodeValue(value);
                return true;
            }
            // An element with no children gets a text node; an empty value still gets one so the
            // tag is not self-closing.
            if (value != null && value.length() > 0) {
                node.appendChild(m_document.createTextNode(value));
            } else {
                // Very important! Otherwise an added node will self terminate
                // when converted to a string like this: <node/>
                // Must always have a value so full tag is like this: <node></node>
                node.appendChild(m_document.createTextNode(""));
            }
            return true;
        }
        // Node was not found, create it
        Node newNode = createNodeNamed(parentNode, name, value);
        return newNode != null;
    }

    /**
     * Converts XML document to string.
     *
     * @return The XML document as a string.
     */
    public String toString() {
        // Serializes from the document node, so the output starts with an XML declaration; toXML
        // on the root node leaves it out.
        return toXML(m_document);
    }

    /**
     * Converts the node specified to string.
     *
     * @param node The node to convert.
     *
     * @return The node as a string; null if the node is null.
     */
    public String toXML(Node node) {
        if (node == null) {
            return null;
        }
        // The buffer and namespace map are instance fields reset on each call, so one wrapper must
        // not serialize from two threads at once, and a returned string is built fresh every time.
        m_xmlStringBuffer.setLength(0);
        // Clearing here makes every call start with no prefixes known, so the first element that
        // uses a prefix always redeclares it even when serializing a subtree.
        m_namespaces.clear();
        createXMLStream(node);
        return m_xmlStringBuffer.toString();
    }

    public static void getAllNodesNamed(Node parentNode, String ns, String localName, Vector v) {
        if (parentNode == null) {
            return;
        }
        NodeList nodeList = parentNode.getChildNodes();
        // A null child list counts as zero children, ending recursion at leaves.
        int nItems = (nodeList == null) ? 0 : nodeList.getLength();
        for (int i = 0; i < nItems; i++) {
            Node node = nodeList.item(i);

            String nodeName = node.getLocalName();
            if (nodeName == null) {
                nodeName = node.getNodeName();
            }

            // A null ns matches any namespace; otherwise the URI must equal ns exactly, and nodes
            // without a namespace never match.
            if (localName.compareTo(nodeName) == 0 && (ns == null || ns.equals(node.getNamespaceURI()))) {
                v.addElement(node);
            }
            // Recurses into every child, matching or not, so results are in depth-first document
            // order and nested matches are all collected.
            getAllNodesNamed(node, ns, localName, v);
        }
    }

    public static void getAllNodesNamedWithPartialNS(Node parentNode, String nsSubStr, String localName, Vector v) {
        if (parentNode == null) {
            return;
        }
        NodeList nodeList = parentNode.getChildNodes();
        int nItems = (nodeList == null) ? 0 : nodeList.getLength();
        for (int i = 0; i < nItems; i++) {
            Node node = nodeList.item(i);

            String nodeName = node.getLocalName();
            if (nodeName == null) {
                nodeName = node.getNodeName();
            }

            String nodeNs = node.getNamespaceURI();

            if (localName.compareTo(nodeName) == 0 &&
                (nsSubStr == null ||
                 (nodeNs != null && nodeNs.indexOf(nsSubStr) == 0))) {
                v.addElement(node);
            }

            getAllNodesNamedWithPartialNS(node, nsSubStr, localName, v);
        }
    }

    /**
     * Get the attribute of the node specified.
     * @param n the node whose attribute is needed
     * @param attrName the name of the attribute to search for.
     * @return value of the attribute.
     */
    public static String getNodeAttribute(Node n, String attrName) {
        if (n == null) {
            return null;
        }
        NamedNodeMap m = n.getAttributes();
        if (m == null) {
            return null;
        }
        Node n2 = m.getNamedItem(attrName);
        if (n2 == null) {
            return null;
        }
        // Attributes are looked up by their full name as written, so a prefixed attribute needs
        // its prefix in attrName.
        return n2.getNodeValue();
    }

    public static void main(String[] args) {
        try {
            String m_inputMsg = "<Q1:in0 xmlns=\"urn:dirp2\" xmlns:Q1=\"urn:dipr\" xmlns:Q2=\"urn:dipr11\"><diprPayload xmlns=\"http://shared.axis.dipr.customer.example\"><Q1:accountInfo><Q1:accountNumber>1234</Q1:accountNumber><companyNumber></companyNumber><hoganProductCode></hoganProductCode></Q1:accountInfo><formName></formName><image><fnpo:MIMEATT xmlns:fnpo=\"http://www.vendor.example/ns/fnpe/2004/12/po/schema/basic\" href=\"InvokeMultiplicationService||3|3|test2|{0617202A-0A0E-4474-96B7-5EF5995DBC2E}\"/></image><imageKey></imageKey><pageCount></pageCount></diprPayload><requiredRecordsManagementMetadata xmlns=\"http://shared.axis.dipr.customer.example\"><Q2:RPONumber>XYZZZZZ</Q2:RPONumber><RPORelease></RPORelease><RPOReleasor></RPOReleasor><RPOReleasorDept></RPOReleasorDept><captureLocation></captureLocation><contributor></contributor><creationDate></creationDate><destroyedDate></destroyedDate><destructionDate></destructionDate><dispositionType></dispositionType><format></format><identifier></identifier><litigationLong></litigationLong><litigationShort></litigationShort><owner></owner><preservationDate></preservationDate><privilegedConfidential></privilegedConfidential><recordClassification></recordClassification><resourceType></resourceType><retentionPeriod></retentionPeriod><status></status><version></version><versionDate></versionDate></requiredRecordsManagementMetadata></Q1:in0>";
            String wrapperBegin = "<QTESTXXX xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
            String wrapperEnd = "</QTESTXXX>";
            StringBuffer buf = new StringBuffer(wrapperBegin);
            buf.append(m_inputMsg);
            buf.append(wrapperEnd);
            String myStr = buf.toString();
            System.out.println("Original String = " + myStr);
            System.out.println("--------------");
            // Parses the wrapped sample and prints it both through toXML and through
            // SOAPMessageUtils so the two serializations can be compared.
            VWXMLWrapper myStrDoc = new VWXMLWrapper(myStr);
            String myStr2 = myStrDoc.toXML(myStrDoc.getRootNode());
            System.out.println("New String = " + myStr2);
            System.out.println("--------------");
            String myStr3 = SOAPMessageUtils.docToString(myStrDoc.getDocument());
            System.out.println("Using SOAPMEssageUtils.docToString String = " + myStr3);
            System.out.println("--------------");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create XML stream. Will contain output from document.
     *
     * @param node The node to begin creating the XML stream from.
     */
    private void createXMLStream(Node node) {
        if (node == null) {
            return;
        }

        int nNodeType = node.getNodeType();
        switch (nNodeType) {
            case Node.ELEMENT_NODE:
                boolean useDefaultNS = false;
                Hashtable savedNamespaces = (Hashtable)m_namespaces.clone();
                String nodeName = ((Element)node).getTagName();
                m_xmlStringBuffer.append("<");
                m_xmlStringBuffer.append(nodeName);
                String nsURI = node.getNamespaceURI();
                if (nsURI != null) {
                    String prefix = node.getPrefix();
                    if (prefix != null) {
                        String storedPrefix = (String)m_namespaces.get(nsURI);
                        // A prefix is declared only when this URI has no recorded prefix or a
                        // different one; the map is restored on leaving an element, so a
                        // sibling subtree reusing the URI gets a declaration of its own.
                        if (storedPrefix == null || !storedPrefix.equals(prefix)) {
                            m_xmlStringBuffer.append(" xmlns:");
                            m_xmlStringBuffer.append(prefix);
                            m_xmlStringBuffer.append("=\"");
                            m_xmlStringBuffer.append(nsURI);
                            m_xmlStringBuffer.append("\"");
                            m_namespaces.put(nsURI, prefix);
                        }
                    }
                    else {
                        // The element relies on a default namespace; no xmlns declaration is
                        // emitted here, so it only survives if the element also carries a plain
                        // xmlns attribute, which is written out below.
                        useDefaultNS = true;
                    }
                }
                NamedNodeMap attributes = node.getAttributes();
                if (attributes != null) {
                    for (int nIndex = 0; nIndex < attributes.getLength(); nIndex++) {
                        String attrName = attributes.item(nIndex).getLocalName();
                        String attrPrefix = attributes.item(nIndex).getPrefix();
                        String attrValue = attributes.item(nIndex).getNodeValue();
                        boolean writeAttr = true;
                        if (attrPrefix != null && attrPrefix.equals("xmlns")) {
                            // Namespace map is keyed by URI and holds the last prefix seen, so a
                            // later prefix for the same URI overwrites the earlier one for the
                            // rest of the output.
                            String storedPrefix = (String)m_namespaces.get(attrValue);
                            // Skips an xmlns:p attribute whose URI and prefix were already
                            // written, either by the element-name step above or by an ancestor;
                            // rewriting it would duplicate the declaration.
                            if (storedPrefix != null && storedPrefix.equals(attrName)) {
                                writeAttr = false;
                            }
                            else {
                                m_namespaces.put(attrValue, attrName);
                            }
                        }
                        if (writeAttr) {
                            m_xmlStringBuffer.append(" ");
                            m_xmlStringBuffer.append(attributes.item(nIndex).getNodeName());
                            m_xmlStringBuffer.append("=\"");
                            m_xmlStringBuffer.append(XMLHelper.toXMLString(attrValue));
                            m_xmlStringBuffer.append("\"");
                        }
                    }
                }
                m_xmlStringBuffer.append(">");
                NodeList childNodes = node.getChildNodes();
                if (childNodes != null) {
                    for (int nIndex = 0; nIndex < childNodes.getLength(); nIndex++) {
                        // Children are written in document order by recursion, so nesting depth is
                        // bounded by the call stack.
                        createXMLStream(childNodes.item(nIndex));
                    }
                }
                m_namespaces = savedNamespaces;
                m_xmlStringBuffer.append("</");
                m_xmlStringBuffer.append(nodeName);
                m_xmlStringBuffer.append(">");
                break;

            case Node.TEXT_NODE:
                // Whitespace around text is trimmed, so indentation and leading or trailing spaces
                // in text content are not kept; text that is all whitespace writes nothing.
                String value = node.getNodeValue().trim();
                if (value != null && value.length() > 0) {
                    m_xmlStringBuffer.append(XMLHelper.toXMLString(value));
                }
                break;

            case Node.CDATA_SECTION_NODE:
                m_xmlStringBuffer.append("<![CDATA[");
                // CDATA content is written raw, without escaping.
                m_xmlStringBuffer.append(node.getNodeValue());
                m_xmlStringBuffer.append("]]>");
                break;

            case Node.PROCESSING_INSTRUCTION_NODE:
                m_xmlStringBuffer.append("<?");
                value = node.getNodeValue();
                if (value != null && value.length() > 0) {
                    m_xmlStringBuffer.append(value);
                }
                m_xmlStringBuffer.append("?>");
                break;

            // Only the document element is written after the declaration; comments and processing
            // instructions at document level are dropped.
            case Node.DOCUMENT_NODE:
                m_xmlStringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                createXMLStream(((Document)node).getDocumentElement());
                break;
        }
    }

}
