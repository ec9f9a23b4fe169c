/*
 * Renders SAAJ SOAP elements and messages as XML-like text for logging, and repairs SOAP-encoded
 * RPC bodies before their parameters are extracted as text. exploreSOAPElement is the recursive
 * core: it writes a start tag, then namespace declarations via exploreNamespaces/getNamespaces and
 * attributes via exploreAttributes, and recurses through exploreNode into child elements.
 * getRPCBodyChildElementsAsString serializes the envelope, reparses it with DOM in
 * parseSoapMessage, and applies fixedUpArrays and the href/id inlining in parseNode. If anything
 * changed, it rebuilds the body from the new text and then renames matching parameter tags. All
 * methods are static and share only the loggers, the cached detailFinest flag and the EOL
 * separator.
 */
package filenet.ws.listener.axis;

import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class provides diagnostic utilities for the soap message
 */
public class SOAPMessageUtils {
	/**
	 * General logger for this package; entry, exit, thrown exceptions and the body text from
	 * getBodyChildElementsAsString go here.
	 */
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.axis");
	/**
	 * Separate logger for the verbose per-name and per-element traces, gated by detailFinest.
	 */
	protected static Logger detailLogger = Logger.getLogger("filenet.ws.listener.axis.detail");

	private static final String m_className = "SOAPMessageUtils";
	/**
	 * Cached once at class load, so raising the detail logger to FINEST later does not turn on the
	 * traces guarded by this flag.
	 */
	protected static boolean detailFinest = false;

	static {
		detailFinest = detailLogger.isLoggable(Level.FINEST);

		String m_method = "static initialializer";
		logger.finest(m_className, m_method, _get_FILE_REVISION());
		// EOL is only ever assigned here, so every separator built from it is empty and all
		// rendered output is on a single line.
		EOL = "";
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	public static void NameToString(Name name, StringBuffer buf, boolean includingNS) {
		// A null name appends nothing, leaving buf untouched.
		if (name == null) {
			return;
		}
		String prefix = name.getPrefix();
		if (prefix == null) {
			buf.append(name.getLocalName());
		}
		else {
			// Example: prefix "ns", local name "x", URI "urn:a" with includingNS true gives `ns:x
			// xmlns:ns="urn:a"`; with no prefix only the local name is written and no declaration
			// is added, whatever includingNS says.
			buf.append(prefix).append(":").append(name.getLocalName());

			if (includingNS) {
				buf.append(" xmlns:").append(prefix).append("=\"").append(name.getURI()).append("\"");
			}
		}
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	private static String exploreName(Name name) {
		if (name == null) {
			return "null";
		}

		// Builds a one-line description, e.g. `ns:x nsURI=urn:a qName=ns:x`, and returns the text
		// "null" for a null name instead of failing.
		String prefix = name.getPrefix();
		if (prefix == null) {
			prefix = "";
		}
		else {
			prefix = prefix + ":";
		}

		return prefix + name.getLocalName() + " nsURI=" + name.getURI() + " qName=" + name.getQualifiedName();
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	private static String getName(SOAPElement el) {
		Name name = el.getElementName();
		return name.getQualifiedName();
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	private static void exploreAttributes(StringBuffer buf, SOAPElement el) {
		// A null iterator is treated as "no attributes".
		Iterator iter = el.getAllAttributes();
		if (iter == null) {
			return;
		}

		String m_method = "exploreAttributes";
		while (iter.hasNext()) {
			Name n = (Name) iter.next();
			String nURI = n.getURI();
			n.getPrefix();
			String realN = n.getQualifiedName();
			// Attributes with no namespace URI, or only a blank one, are written by local name.
			// Namespaced ones keep their qualified name.
			if ((nURI == null) || (nURI.trim().length() == 0)) {
				realN = n.getLocalName();
			}
			if (detailFinest) {
				detailLogger.finest(m_className, m_method, realN);
			}

			// Each attribute is written as ` name="value"`, with the value passed through
			// XMLHelper.toXMLString so it can sit inside quotes.
			buf.append(EOL).append(" ").append(realN).append("=\"").append(XMLHelper.toXMLString(el.getAttributeValue(n))).append("\"");
		}
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	private static void exploreNode(StringBuffer buf, Object node) {
		String m_method = "exploreNode";
		// Only SAAJ nodes are considered, and of those only elements are rendered, so text nodes
		// among the children are skipped here. Element text comes from getValue in the caller
		// instead.
		if (!(node instanceof Node)) {
			return;
		}

		if (node instanceof SOAPElement) {
			exploreSOAPElement(buf, (SOAPElement) node);
		}
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	public static String getSOAPElementAsStringWithNS(SOAPElement el) {
		// Unlike exploreSOAPElement, a null element yields an empty string rather than nothing
		// being appended.
		if (el==null)
			return "";
		
		String m_method = "getSOAPElementAsStringWithNS";

		StringBuffer buf = new StringBuffer();
		String s;

		String nameS = getElementQualifiedName(el);
		buf.append(EOL).append("<").append(nameS).append(" ");

		// Passing true collects declarations from every ancestor as well, so the fragment carries
		// all prefixes it may use and can be read on its own. Nested children are then rendered
		// through exploreSOAPElement with only their own declarations.
		exploreNamespaces(buf, el, true);
		exploreAttributes(buf, el);

		// For an envelope only the body is rendered, and the header is left out. Failures reading
		// the body are logged, and the closing tag is still written.
		if (el instanceof SOAPEnvelope) {
			try {
				buf.append(">");
				SOAPBody b = ((SOAPEnvelope) el).getBody();
				exploreSOAPElement(buf, b);
			} catch (Exception e) {
				logger.throwing(m_className, m_method, e);
			}

			buf.append("</").append(nameS).append(">");
		}
		else {
			String val = el.getValue();
			// Whitespace-only text is treated as no value, so an element holding just formatting
			// whitespace becomes self-closing.
			boolean hasValue = (( val != null) && (val.trim().length() > 0));
			Iterator iter = el.getChildElements();
			if ((iter != null) && iter.hasNext()) {
				buf.append(">");

				while (iter.hasNext()) {
					exploreNode(buf, iter.next());
				}

				if (hasValue) {
					// For mixed content the text is written after all child elements, not in its
					// original position.
					buf.append(XMLHelper.toXMLString(val));
				}

				buf.append(EOL).append("</").append(nameS).append(">");
			}
			else {
				if (hasValue) {
					buf.append(">").append(XMLHelper.toXMLString(val)).append("</").append(nameS).append(">");
				}
				else {
					// The start tag always ends with a space before the namespaces, so an empty
					// element comes out as `<name />`.
					buf.append("/>");
				}
			}
		} // end not a soap envelope

		s = buf.toString();
		if (detailFinest) {
			detailLogger.finest(m_className, m_method, s);
		}
		return s;
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	public static String getSOAPElementAsString(SOAPElement el) {
		String m_method = "getSOAPElementAsString";

		StringBuffer buf = new StringBuffer();
		String s;

		// A null element produces an empty string, because exploreSOAPElement returns at once on
		// null.
		exploreSOAPElement(buf, el);
		s = buf.toString();
		if (detailFinest)
			detailLogger.finest(m_className, m_method, s);
		return s;
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	private static void exploreSOAPElement(StringBuffer buf, SOAPElement el) {
		String m_method = "exploreSOAPElement";

		if (el == null) {
			return;
		}

		// The start tag is written with a trailing space. Declarations and attributes each add
		// their own leading space, then one of the branches below closes the tag.
		String nameS = getElementQualifiedName(el);
		buf.append(EOL).append("<").append(nameS).append(" ");

		exploreNamespaces(buf, el, false);
		exploreAttributes(buf, el);

		if (el instanceof SOAPEnvelope) {
			try {
				buf.append(">");
				// An envelope renders both header and body. A null header is skipped by the null
				// check at the top of this method.
				exploreSOAPElement(buf, ((SOAPEnvelope) el).getHeader());
				exploreSOAPElement(buf, ((SOAPEnvelope) el).getBody());
			} catch (Exception e) {
				logger.throwing(m_className, m_method, e);
			}

			buf.append("</").append(nameS).append(">");
		}
		else {
			// This mirrors getSOAPElementAsStringWithNS: children first, then escaped non-blank
			// text, then the closing tag. With no children and no text it writes `/>`.
			String val = el.getValue();
			boolean hasValue = (( val != null) && (val.trim().length() > 0));
			Iterator iter = el.getChildElements();
			if ((iter != null) && iter.hasNext()) {
				buf.append(">");

				while (iter.hasNext()) {
					exploreNode(buf, iter.next());
				}

				if (hasValue) {
					buf.append(XMLHelper.toXMLString(val));
				}

				buf.append(EOL).append("</").append(nameS).append(">");
			}
			else {
				if (hasValue) {
					buf.append(">").append(XMLHelper.toXMLString(val)).append("</").append(nameS).append(">");
				}
				else {
					buf.append("/>");
				}
			}
		} // end not a soap envelope
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	public static StringBuffer exploreMessage(SOAPMessage message) {
		StringBuffer buf = new StringBuffer();
		if (message == null) {
			return buf;
		}

		try {
			// The envelope is rendered first, and then each MIME header is appended as a
			// pseudo-tag such as `<MIME HEADER Content-Type=text/xml/>`.
			SOAPPart sPart = message.getSOAPPart();
			SOAPEnvelope envelope = sPart.getEnvelope();
			exploreSOAPElement(buf, envelope);

			MimeHeaders headers = message.getMimeHeaders();
			if (headers != null) {
				Iterator iter = headers.getAllHeaders();
				while ((iter != null) && iter.hasNext()) {
					MimeHeader header = (MimeHeader) iter.next();
					String headerName = header.getName();
					String headerValue = header.getValue();
					buf.append("<MIME HEADER ").append(headerName).append("=").append(headerValue).append("/>");
				}
			}
		} catch (Exception ignore) {
		}

		return buf;
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	public static boolean equalNames(Name name, QName qName, boolean ignoreNamespace) {
		if ((name == null) || (qName == null)) {
			return false;
		}

		// A missing local name never matches. A missing URI fails only when namespaces are
		// compared.
		if ((name.getLocalName() == null) || (!ignoreNamespace && (name.getURI() == null))) {
			return false;
		}

		boolean res = name.getLocalName().equals(qName.getLocalPart());
		if (!ignoreNamespace) {
			// Example: name {urn:a}item and QName {urn:b}item match only when ignoreNamespace is
			// true.
			return res && name.getURI().equals(qName.getNamespaceURI());
		}

		return res;
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	public static Iterator getChildElementsForName(SOAPElement element, QName qName, boolean ignoreNamespace) {
		if ((element == null) || (qName == null)) {
			return null;
		}

		Iterator iter = element.getChildElements();
		if (iter == null) {
			return null;
		}

		// Only SAAJ elements are tested, so text and other nodes among the children never match.
		Vector v = new Vector();
		while (iter.hasNext()) {
			Object o = iter.next();
			if (o instanceof SOAPElement) {
				if (equalNames(((SOAPElement) o).getElementName(), qName, ignoreNamespace)) {
					v.add(o);
				}
			}
		}

		// No match gives null rather than an empty iterator, so callers must null-check the
		// result.
		if (v.size() == 0) {
			return null;
		}

		return v.iterator();
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	public static void inspectAttribute(SOAPElement el, Hashtable attrValueToElements, Hashtable attrValueToNames,
			String attribLocalName) {
		if (el == null) {
			return;
		}

		Iterator iter = el.getAllAttributes();
		if (iter != null) {
			while (iter.hasNext()) {
				Name n = (Name) iter.next();
				// The break keeps only the first matching attribute of each element, even if
				// several share the local name under different prefixes.
				if (n.getLocalName().equals(attribLocalName)) {
					String val = el.getAttributeValue(n);
					attrValueToElements.put(val, el);
					attrValueToNames.put(val, n);
					break;
				}
			}
		}

		iter = el.getChildElements();
		if (iter != null) {
			while (iter.hasNext()) {
				Object o = iter.next();
				if (o instanceof SOAPElement) {
					inspectAttribute((SOAPElement) o, attrValueToElements, attrValueToNames, attribLocalName);
				}
			}
		}
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	private static void getNamespaces(SOAPElement el, Hashtable res, boolean fromParentToo) {
		if (el == null) {
			return;
		}

		// The element's own prefixes go in first. When fromParentToo is set, the loop climbs to
		// each parent in turn, and any prefix declared again higher up replaces the entry, so the
		// outermost declaration is the one kept.
		do {
			Iterator iter = el.getNamespacePrefixes();
			if (iter != null) {
				while (iter.hasNext()) {
					String nsPrefix = (String) iter.next();
					String nsURI = el.getNamespaceURI(nsPrefix);
					// Entries with a null prefix or URI are dropped, because Hashtable does not
					// accept null keys or values.
					if ((nsPrefix != null) && (nsURI != null)) {
						res.put(nsPrefix, nsURI);
					}
				}
			}

			if (!fromParentToo) {
				return;
			}
			el = el.getParentElement();
		} while (el != null);
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	private static void exploreNamespaces(StringBuffer buf, SOAPElement el, boolean fromParentToo) {
		String m_method = "exploreNamespaces";
		Hashtable nsInfo = new Hashtable();

		// The Hashtable is always created above, so the null check below never fails. Declarations
		// come out in the table's own order, not in document order.
		getNamespaces(el, nsInfo, fromParentToo);
		if (nsInfo != null) {

			java.util.Enumeration keys = nsInfo.keys();
			if (keys != null) {
				while (keys.hasMoreElements()) {
					String nsPrefix = (String) keys.nextElement();
					if (detailFinest) {
						detailLogger.finest(m_className, m_method, nsPrefix);
					}

					if (nsPrefix != null) {
						buf.append(EOL).append(" xmlns");
						// An empty or blank prefix is the default namespace and is written as
						// `xmlns="uri"`. Other prefixes are written as `xmlns:p="uri"`.
						if (nsPrefix.trim().length() > 0) {
							buf.append(EOL).append(":").append(nsPrefix.trim());
						}
						buf.append("=\"").append(nsInfo.get(nsPrefix)).append("\"");
					}
				}
			}
		}
	}

	/**
	 * This method provides SOAP message diagnostics.
	 */
	private static String getElementQualifiedName(SOAPElement el) {
		// Returns null for a null element. Callers reach this only after their own null checks.
		String m_method = "getElementQualifiedName";
		if (el == null) {
			return null;
		}

		String res = (el.getElementName()).getQualifiedName();
		if (detailFinest) {
			detailLogger.finest(m_className, m_method, "getElementName().getQualifiedName=" + res);
		}

		// use the plain local name when the element has no prefix
		String nameS = (el.getElementName()).getPrefix();
		if ((nameS == null) || (nameS.trim().length() == 0)) {
			res = el.getElementName().getLocalName();
		}
		
		if (detailFinest) {
			detailLogger.finest(m_className, m_method, res);
		}
		return res;
	}

	/**
	 * Given the SOAPBody, this method returns all the children of the body as a string serialization
	 * of the DOM.
	 */
	public static String getBodyChildElementsAsString(SOAPBody body) {
		String m_method = "getBodyChildElementsAsString";
		logger.entering(m_className, m_method);
		try {
			// Every child of the body is cast to SOAPElement, so a text node directly under the
			// body would fail the cast.
			Iterator iter = body.getChildElements();
			if (iter == null) {
				return null;
			}

			StringBuffer buf2 = new StringBuffer();
			while (iter.hasNext()) {
				SOAPElement el = (SOAPElement) iter.next();

				exploreSOAPElement(buf2, el);
			}

			String msg2 = buf2.toString();
			// The result is logged only when the general logger is at FINEST. The finally block
			// logs the exit on every path, including the early null return.
			if (logger.isFinest()) {
				logger.finest(m_className, m_method, msg2);
			}

			return msg2;
		} finally {
			logger.exiting(m_className, m_method);
		}
	}

	/**
	 * Given the SOAPBody, this method returns all the children of the body as a string serialization
	 * of the DOM.
	 */
	public static String getRPCBodyChildElementsAsString(SOAPBody body, String[] accessors, String[] msgParts) {
		String m_method = "getRPCBodyChildElementsAsString";
		detailLogger.entering(m_className, m_method);
		
		// rebuild the body when arrays or href references had to be fixed up
        String origSOAPMsgString = SOAPMessageUtils.getSOAPElementAsString(body.getParentElement());
		String newSOAPString = parseSoapMessage(origSOAPMsgString);
		// parseSoapMessage returns its input unchanged when nothing was fixed or parsing failed.
		// Only then is the original body kept; otherwise a new message is parsed from the UTF-8
		// bytes of the repaired text.
		if (!newSOAPString.equals(origSOAPMsgString))
		{
			try
			{
				MessageFactory messageFactory = MessageFactory.newInstance();
	            SOAPMessage message = messageFactory.createMessage(new MimeHeaders(), 
	            		new ByteArrayInputStream(newSOAPString.getBytes("UTF-8")));
	            
	            body = message.getSOAPPart().getEnvelope().getBody();
			}
			catch(Exception ex)
			{
				// If rebuilding fails, the exception is logged and the original body is used as it
				// was.
				logger.throwing(m_className, m_method, ex);
			}
			
		}
			
		Iterator iter = body.getChildElements();
		if (iter == null)
			return null;

		StringBuffer buf = new StringBuffer();

		// accessors and msgParts are read at the same index, so accessors must be at least as long
		// as msgParts whenever msgParts is non-empty.
		int nParts = (msgParts == null) ? 0 : msgParts.length;

		while (iter.hasNext()) {
			SOAPBodyElement bodyElement = (SOAPBodyElement) iter.next();
			Iterator iter2 = bodyElement.getChildElements();

			// Only the grandchildren of the body are emitted, i.e. the parameter elements inside
			// each operation wrapper, and the wrapper tag itself is never written.
			while (iter2.hasNext()) {
				SOAPElement el = (SOAPElement) iter2.next();
				String elStr = getSOAPElementAsStringWithNS(el);

				if (nParts > 0) {
					String localName = el.getElementName().getLocalName();

					boolean foundIt = false;
					for (int i = 0; (i < nParts) && !foundIt; i++) {
						if (localName.equals(accessors[i])) {
							// only replace the name if both a start tag and an end tag exist
							int ii = elStr.indexOf(localName);
							int jj = elStr.lastIndexOf(localName);
							if (jj != ii) {
								buf.append(elStr.substring(0, ii));
								buf.append(msgParts[i]);
								buf.append(elStr.substring(ii + localName.length(), jj));
								buf.append(msgParts[i]);
								buf.append(elStr.substring(jj + localName.length()));
								foundIt = true;
							}
						}
					}

					if (!foundIt) {
						buf.append(elStr);
					}
				}
				else {
					buf.append(elStr);
				}
			}
		}

		String msg = buf.toString();
		if (detailFinest) {
			detailLogger.finest(m_className, m_method, msg);
		}
		
		
		return msg;
	}
	
	/**
	 * Does a "deep" copy of the src element into the dest element.
	 */
	private static void deepCopyElement(Element src, Element dest) {
		// Attributes are copied by plain name and value, without namespace handling, which fits
		// the non-namespace-aware parse in parseSoapMessage. Children are deep-cloned and appended
		// after any children dest already has.
		if ((src == null) || (dest == null)) {
			return;
		}

		NamedNodeMap attrs = src.getAttributes();
		int nAttrs = (attrs == null) ? 0 : attrs.getLength();
		for (int j = 0; j < nAttrs; j++) {
			org.w3c.dom.Node node = attrs.item(j);
			if (node.getNodeType() == org.w3c.dom.Node.ATTRIBUTE_NODE) {
				Attr attrib = (Attr) node;
				if (attrib != null) {
					dest.setAttribute(attrib.getName(), attrib.getValue());
				}
			}
		}

		NodeList children = src.getChildNodes();
		int nChildren = (children == null) ? 0 : children.getLength();
		for (int i = 0; i < nChildren; i++) {
			org.w3c.dom.Node child = children.item(i);
			org.w3c.dom.Node newChild = child.cloneNode(true);
			dest.appendChild(newChild);
		}
	}
	
	/**
	 * Returns the attribute value for the atribute whose LocalName matches the given attrLocalName
	 * in the "el" XML element (DOM).
	 */
	private static String getAttributeValueWithLocalName(org.w3c.dom.Node el, String attrLocalName) {
		if ((el == null) || (attrLocalName == null)) {
			return null;
		}

		NamedNodeMap m = el.getAttributes();
		int nAttrs = (m == null) ? 0 : m.getLength();

		for (int i = 0; i < nAttrs; i++) {
			org.w3c.dom.Node n = m.item(i);
			// Matches by suffix of the full attribute name. For example "soapenc:arrayType"
			// matches "arrayType", and so would any other attribute name ending in that text. The
			// first match in the attribute map's order wins.
			if (n.getNodeName().endsWith(attrLocalName))
			{
				return n.getNodeValue();
			}
		}

		return null;
	}
	
	/**
	 * This method recursively "fixes" up all array of values elements in soap responses by
	 * renaming the children of an array element after the array's item type.
	 */
	private static boolean fixedUpArrays(org.w3c.dom.Node el) {
		boolean res = false;
		if ((el == null) || !(el instanceof Element)) {
			return false;
		}
		
		String realType = null;
		String typeStr = getAttributeValueWithLocalName(el, "arrayType");
		if (typeStr != null) {
			// Extracts the item type from a value such as "xsd:string[3]": the text after the
			// first colon up to the first bracket, here "string". With no colon it starts at 0,
			// and with no bracket it runs to the end.
			int localNameIndex = typeStr.indexOf(':');
			if (localNameIndex == -1) {
				localNameIndex = 0;
			}
			else {
				localNameIndex = localNameIndex + 1;
			}
			
			int bracketIndex = typeStr.indexOf('[', localNameIndex);
			if (bracketIndex == -1) {
				bracketIndex = typeStr.length();
			}
			
			realType = typeStr.substring(localNameIndex, bracketIndex);
		}
		
		NodeList children = el.getChildNodes();
		int nChildren = (children == null) ? 0 : children.getLength();
		// The DOM child list is live, but replaceChild swaps in place, so the count and indices
		// stay valid during the loop.
		for (int i=0; i<nChildren; i++) {
			org.w3c.dom.Node oldChild = children.item(i);
			if (oldChild instanceof Element) {
				// The child's own subtree is fixed first, so the deep copy below carries the
				// already-renamed grandchildren into the new element.
				res |= fixedUpArrays(oldChild);
				
				if (realType != null) {
					// Each element child of an array, whatever its name, is replaced by an element
					// named after the item type, keeping its attributes and content. Example:
					// `<item>` under an "xsd:string[2]" array becomes `<string>`.
					Element newChild = oldChild.getOwnerDocument().createElement(realType);
					deepCopyElement((Element)oldChild, newChild);
					el.replaceChild(newChild, oldChild);
					res = true;
				}
			}
		}
		
		return res;
	}

	/**
	 * Assigned in the static initializer, which is the only place it is set.
	 */
	private static String EOL;
	/**
	 * This method parses soap message
	 */
	private static String parseSoapMessage(String soapMsgXMLDoc)
	{
		String m_method = "parseSoapMessage";
		
		try
		{
			InputSource iSource = new InputSource(new StringReader(soapMsgXMLDoc));
			Document doc = null;
			// Parsing without namespace awareness makes prefixed names plain node names. This is
			// what the name-based matching in fixedUpArrays, getAttributeValueWithLocalName and
			// parseNode relies on.
			boolean namespaceAware = false;
	        boolean validation = false;
			doc = XMLHelper.parseDocumentViaDOM(iSource, null, null, namespaceAware, validation);
	        
	        // fixup any arrays of values
	        Element docElement = doc.getDocumentElement();
	        boolean bChanged = false;
	        
	        // Arrays are renamed before id elements are collected, so the id table below holds the
	        // renamed elements that are in the document.
	        bChanged = fixedUpArrays(docElement);			// returns true if changes were made
	                
			// get all the elements with an id attribute in the doc.
			Hashtable hTable = getIdElements(docElement);
			
			// The non-short-circuit | keeps bChanged true from the array step even if no href is
			// resolved.
			if (!hTable.isEmpty())
				bChanged = parseNode(doc, hTable, docElement) | bChanged;
			
			// The document is re-serialized only when something changed. Otherwise the exact input
			// string is returned, which lets the caller detect "no change" with equals. Any
			// exception also leaves the input unchanged.
			if (bChanged)
				soapMsgXMLDoc = docToString(doc);				
		}
		catch (Exception ex)
		{
			logger.throwing(m_className, m_method, ex);
		}
		
		return soapMsgXMLDoc;
	}
	
    /**
     * Returns a formatted string of the doc.
     */
    public static String docToString(Document doc) throws IOException {
        // A null document gives an empty string. Otherwise the document is written by the Xerces
        // serializer with UTF-8 declared and indented output.
        if ( doc!= null) {
            String Encoding = "UTF-8";


            OutputFormat format       = new OutputFormat( doc );
             format.setEncoding(Encoding);
             format.setIndenting(true);
           StringWriter   stringOut = new StringWriter();

            XMLSerializer serial = new XMLSerializer( stringOut,
                                                      format );
            try {
                serial.asDOMSerializer();

                serial.serialize( doc  );
            }
            catch( IOException ex ) {
                throw ex;
            }
           return stringOut.toString();
        }
        
        return new String();
    }
    
    /**
	 * Recursively adjust elements with an href attribute to have 
     * the correct content based on the corresponding element  
     * withe the content and an matching id attribute
     * 
     * @return true if operation resulted in modification.
	 */
    private static boolean parseNode(Document doc, Hashtable hTable, org.w3c.dom.Node node)
	{
		boolean bChanged = false;
		if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
		{
			Element elt = (Element) node;
			NamedNodeMap attributes = elt.getAttributes();
			
			org.w3c.dom.Node href = attributes.getNamedItem("href");
			// The id lookup result is not used. Ids are resolved through hTable, which
			// getIdElements built before this walk.
			attributes.getNamedItem("id");
	
			if (href != null) 
			{
				String hrefValue = href.getNodeValue();
				
				// Only local references of the form "#id" are resolved. Example: href="#id1" looks
				// up "id1", and an unknown id leaves the element as it is.
				if ( (hrefValue != null) && (hrefValue.startsWith("#")) ) 
				{
					// get the actual href tag content by getting the element from the attributes id.
					String hrefId = hrefValue.substring(1); 
					Object obj = hTable.get(hrefId);
					if ( (obj != null) && (obj instanceof Element) )
					{
						bChanged = true;
						Element idElement = (Element) obj;
						
						// remove the referenced element from its parent; its content moves into the href element.
						org.w3c.dom.Node parentNode = idElement.getParentNode();
						// Detaching the referenced element first means its content exists only
						// once in the result, inlined where it was referenced.
						if (parentNode != null)
							parentNode.removeChild(idElement);
						
						elt.removeAttribute("href");
						
						// drop the id so it is not copied into the href element.
						idElement.removeAttribute("id");
						
						// The referenced element's remaining attributes (for example xsi:type) and
						// all its children are copied into the referencing element, which keeps
						// its own tag name.
						deepCopyElement(idElement, elt);
					}
				}				
			}
			
			NodeList children = elt.getChildNodes();
			int nChildren = (children == null) ? 0 : children.getLength();			
			for (int i=0; i<nChildren; i++)			
			{
				node = children.item(i);		// get the child at index
				if (node != null)
				{
					// Children are visited after the current element is resolved, so href
					// references inside newly copied content are also resolved in the same pass.
					bChanged = parseNode(doc, hTable, node) | bChanged;	
				}
			}
			
		}
		
		return bChanged;
	}
    
    /**
     * This method returns the elements from the soap message that have an attribute id
     */
    private static Hashtable getIdElements(Element element)
    {
        Hashtable hTable = new Hashtable();
        
        if ( element == null )
            return hTable;
        
        // DOM getAttribute returns an empty string when the attribute is absent, so the length
        // check is what detects "has an id".
        String idValue = element.getAttribute("id");  // The element may not have an id attribute
        if ( (idValue != null) && (idValue.length() > 0) )
        {
            hTable.put(idValue, element);
            // An element with an id is recorded without searching its children, so ids nested
            // inside another id element are not collected. Duplicate ids keep the last one found,
            // because putAll replaces earlier entries.
            return hTable;
        }
        
        // check its children
        NodeList children = element.getChildNodes();
        int nChildren = (children == null) ? 0 : children.getLength();   
        for (int i=0; i<nChildren; i++)
        {
            org.w3c.dom.Node node = children.item(i);
            if ( (node != null) && (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) )
            {
                hTable.putAll(getIdElements((Element)node));
            }
        }
        
        return hTable;
    }
	
	////////////////////////////////////////////////////////////
	// Static methods
	////////////////////////////////////////////////////////////
	//Get File Date
	public static String _get_FILE_DATE() {
		// Returns a fixed version-control keyword string.
		return "$Date:   10 Sep 2008 10:04:12  $";
	}

	// Get File Author
	public static String _get_FILE_AUTHOR() {
		// Returns a fixed version-control keyword string.
		return "$Author:   devuser  $";
	}

	// Get File Revision Number
	public static String _get_FILE_REVISION() {
		// Returns a fixed version-control keyword string, which the static initializer logs at
		// FINEST when the class loads.
		return "$Revision:   1.28  $";
	}

}
