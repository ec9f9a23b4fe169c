/*
 * Static XML utilities that parse text, files or an InputSource into DOM Documents, escape and
 * unescape XML special characters, serialize a Document to indented UTF-8 bytes, and run a SAX
 * parse whose handler counts errors. Each DOM parse first makes sure the current thread has a
 * context class loader, then builds a builder from a factory class cached when the class loads.
 * The logger and that cached class are the only shared state. The main method dumps files and
 * re-serialized documents in hex for debugging.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.apache.xerces.jaxp.SAXParserFactoryImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class XMLHelper {
	protected static Logger logger = Logger.getLogger("filenet.vw.base");
	protected final static String m_className = "XMLHelper";
	/**
	 * Factory class found once in the static block; it stays null if that lookup failed, and
	 * parseDocumentViaDOM then falls back to DocumentBuilderFactory.newInstance().
	 */
	protected static Class DocumentBuilderFactoryClass = null;

	public static String _get_FILE_DATE() {
		return "$Date:   09 Oct 2007 12:09:50  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.16  $";
	}

	static {
		// The context class loader is set before the lookup because JAXP factory discovery can
		// consult it; any failure is swallowed and leaves the cached class null.
		try {
			establishThreadContextClassLoader();
			DocumentBuilderFactoryClass = DocumentBuilderFactory.newInstance().getClass();
		}
		catch(Exception ex) {}
	}

	/**
	 * Installs this class's own loader only when the thread has none, inside doPrivileged so it
	 * can run under a security manager; an existing loader is left untouched.
	 */
	public static void establishThreadContextClassLoader() {
		final String m_method = "establishThreadContextClassLoader";
		try {
			ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
			if (contextClassLoader == null) {
				if (XMLHelper.logger.isFinest()) {
					XMLHelper.logger.finest(XMLHelper.m_className, m_method, "contextClassLoader is NULL!!!!");
				}
				AccessController.doPrivileged(new PrivilegedAction()  {
					public Object run() {
						Thread.currentThread().setContextClassLoader(XMLHelper.class.getClassLoader());
						return null;
					}
				});
				contextClassLoader = Thread.currentThread().getContextClassLoader();
			}
		}
		catch(Exception ex) {
			// Failures are only logged, so callers go on to build a factory whatever happens here.
			XMLHelper.logger.throwing(XMLHelper.m_className, m_method, ex);
		}
	}

	/** takes an InputSource structure and parses it
	 *  @param inSrc - structure to parse
	 *  @param entityResolver - either null or a structure resolver
	 *  @param errorHandler - either null or an error handler
	 *  @param validate -  if true, then this is validating
	 *  @return a Document object of the parsed structure
	 */
	public static Document parseDocumentViaDOM(InputSource inSrc, EntityResolver entityResolver, ErrorHandler errorHandler, boolean validate) throws IOException, SAXException, VWException, NumberFormatException {
		// Delegates with namespace awareness on, logging entry and exit around the call even when
		// it throws.
		final String m_method = "parseDocumentViaDOM";
		logger.entering(m_className, m_method);
		try {
			return parseDocumentViaDOM(inSrc,entityResolver,errorHandler,validate,true);
		}
		finally {
			logger.exiting(m_className, m_method);
		}
	}

	public static Document parseDocumentViaDOM(InputSource inSrc, EntityResolver entityResolver, ErrorHandler errorHandler, boolean validate, boolean namespaceAware) throws IOException, SAXException, VWException, NumberFormatException {
		final String m_method = "parseDocumentViaDOM";
		DocumentBuilderFactory dbf = null;
		DocumentBuilder parser = null;
		try {
			establishThreadContextClassLoader();
			// A new factory is made from the cached class on each call; if newInstance fails, the
			// catch below reports it as a missing parser.
			if (DocumentBuilderFactoryClass != null) dbf = (DocumentBuilderFactory)DocumentBuilderFactoryClass.newInstance();
			if (dbf == null) dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(namespaceAware);
			// without a caller supplied resolver, external entities are not resolved
			if (!validate && entityResolver == null) {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			parser = dbf.newDocumentBuilder();
			// A null source yields null rather than an exception, but only after the factory and
			// builder were built.
			if ( inSrc == null ) return null;
			if ( validate ) {
				dbf.setValidating(true);
			}
		}
		catch (Exception e3) {
			logger.throwing(m_className, m_method, e3);
			throw new VWException("filenet.vw.base.XMLHelper.NoDOMParser", "Failed to get a document parser. {0}", e3.getLocalizedMessage());
		}
		try {
			if ( entityResolver != null ) {
				parser.setEntityResolver(entityResolver);
			}
			if ( errorHandler != null ) {
				parser.setErrorHandler(errorHandler);
			}
			final Document doc = parser.parse(inSrc);
			return doc;
		}
		catch (SAXParseException ex) {
			logger.throwing(m_className, m_method, ex);
			final String text = Integer.toString(ex.getLineNumber());
			final String errmsg = ex.getLocalizedMessage();
			throw new VWException("filenet.vw.base.XMLHelper.ParserException", "Parse error (line {0}). {1}", text, errmsg);
		}
		catch (Throwable e5) {
			logger.throwing(m_className, m_method, e5);
			// Every other failure, including I/O errors and non-positional SAX errors, is wrapped
			// in the same NoDOMParser VWException.
			throw new VWException("filenet.vw.base.XMLHelper.NoDOMParser", "Failed to parse. {0}", e5.getLocalizedMessage());
		}
	}

	/**
	 * Unlike the parse path, this always uses DocumentBuilderFactory.newInstance() and ignores the
	 * cached class; the result is an empty, namespace-aware Document.
	 */
	public static Document newDocumentViaDOM() throws VWException {
		try {
			establishThreadContextClassLoader();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			return db.newDocument();
		}
		catch (Exception ex) {
			String text = ex.getLocalizedMessage();
			throw new VWException("filenet.vw.base.XMLHelper.CannotGetNewDOMDocument", "Failed to get a new DOM document. {0}", text);
		}
	}

	/** make sure that the string is safe to put in an XML string
	 *  @param buf - input string
	 *  @return 'safe' string
	 */
	public static String toXMLString(String buf) {
		// Null becomes the empty string, and the first scan stops at the first of the eight
		// special characters so that strings without any are returned as the same object.
		if (buf == null) return "";
		boolean specialChar = false;
		for( int i=0 ; i<buf.length() && !specialChar ; i++ ) {
			switch( buf.charAt(i) ) {
			case '<' :
			case '>' :
			case '&' :
			case '\'' :
			case '"'  :
			case '\n' :
			case '\r' :
			case '\t' :    specialChar = true;
			}
		}
		if ( !specialChar ) return buf;
		// For example "a<b" becomes "a&lt;b" and a tab becomes "&#09;".
		StringBuffer sb = new StringBuffer();
		for( int i=0 ; i<buf.length(); i++ ) {
			switch( buf.charAt(i) ) {
			case '<'  :    sb.append("&lt;");   break;
			case '>'  :    sb.append("&gt;");   break;
			case '&'  :    sb.append("&amp;");  break;
			case '\'' :    sb.append("&apos;"); break;
			case '"'  :    sb.append("&quot;"); break;
			case '\n' :    sb.append("&#10;");  break;
			case '\r' :    sb.append("&#13;");  break;
			case '\t' :    sb.append("&#09;");  break;
			default :      sb.append(buf.charAt(i));
			}
		}
		return sb.toString();
	}

	// this converts back the safe strings to regular strings
	public static String convertXMLChars(String buf) {
		// Null becomes the empty string; if none of the eight encoded patterns appears anywhere,
		// the input is returned unchanged without copying.
		if (buf == null) return "";
		boolean foundIt = false;
		for( int i=0; i<XML_ENCODED_PATTERNS.length && !foundIt; i++ ) {    // look for escaped patterns
			foundIt = buf.indexOf(XML_ENCODED_PATTERNS[i]) != -1;
		}
		if ( !foundIt ) return buf;
		StringBuffer sb = new StringBuffer();
		for( int j=0; j<buf.length(); j++ ) {
			// At each '&' the patterns are tried in table order; "a&lt;b" matches "&lt;" at index
			// 1, appends '<', and skips ahead so the next character read is 'b', giving "a<b".
			if (buf.charAt(j) == '&') {
				for( int i=0; i<XML_ENCODED_PATTERNS.length; i++ ) {
					if (buf.startsWith(XML_ENCODED_PATTERNS[i], j)) {
						// Together with the loop's own increment, this moves j just past the whole
						// matched pattern.
						j += XML_ENCODED_LEN[i];
						sb.append(XML_ENCODED_CHARS[i]);
						break;
					}
				}
			}
			else sb.append(buf.charAt(j));
		}
		return sb.toString();
	}

	private static final int NPATTERNS = 8;
	/**
	 * This table, XML_ENCODED_LEN and XML_ENCODED_CHARS are parallel: the same index gives a
	 * pattern, its skip length and its decoded character, so all three must change together.
	 */
	private static final String XML_ENCODED_PATTERNS[] = { "&amp;", "&gt;", "&lt;", "&quot;", "&apos;",
		"&#10;", "&#13;", "&#09;" };
	/**
	 * Each length is the pattern length minus one, because the decode loop's j++ skips the last
	 * character. For "&amp;", 5 characters, j advances 4 plus 1.
	 */
	private static final int XML_ENCODED_LEN[] = { 4, 3, 3, 5, 5, 4, 4, 4 };
	/**
	 * Decoded characters, aligned by index with XML_ENCODED_PATTERNS, e.g. index 0 pairs "&amp;"
	 * with '&'.
	 */
	private static char XML_ENCODED_CHARS[] = { '&', '>', '<', '"', '\'', '\n', '\r', '\t' };
	// return the namespace part of a nodeName
	// if there is no namespace, the return string has size 0
	//  else the return value is the namespace followed by a colon
	public static String getNamespaceFromNodeName(String nodeName) {
		String namespace = "";
		if (nodeName == null || nodeName.length() <= 0)
			return namespace;
		// Only the first colon counts: "xsl:template" gives "xsl:" and "a:b:c" gives "a:".
		int nIndex = nodeName.indexOf(":");
		if (nIndex != -1) {
			namespace = nodeName.substring(0, nIndex + 1);
		}
		return namespace;
	}

	private static final String DEFAULT_ENCODING = "UTF-8";

	// exactly what goes out to the XML file - including all characer encodings
	//  this is all bytes ONLY if the encoding is UTF-8
	public static byte[] DOMDocToUTF8ByteArray(Document doc) throws Exception {
		String method = "DOMDocToUTF8String";
		if (doc == null) return null;    // Trivial case
		// The serializer writes characters into an OutputStreamWriter using the same UTF-8
		// encoding that is declared in the output, with indenting on; a null document yields null.
		OutputFormat format = new OutputFormat(doc);
		format.setEncoding(DEFAULT_ENCODING);
		format.setIndenting(true);
		ByteArrayOutputStream bbuf = new ByteArrayOutputStream(1024);
		OutputStreamWriter out = new OutputStreamWriter(bbuf,DEFAULT_ENCODING);
		XMLSerializer serial = new XMLSerializer(out, format);
		try {
			serial.asDOMSerializer();
			serial.serialize(doc);
		}
		catch (IOException e) {
			logger.throwing(m_className, method, e);
			throw e;
		}
		// Closing flushes the writer's buffered encoded bytes into bbuf; reading the array before
		// this could miss the tail of the document.
		out.close();
		byte[] res = bbuf.toByteArray();
		return res;    // Result!
	}

	public static Document XMLToDOMDOC(String xml) {
		final String method = "XMLToDOMDOC";
		if (xml == null) return null;
		try {
			String s = null;
			// Any text containing "<?xml" is taken as a complete document and parsed as is.
			int idx = xml.indexOf("<?xml");
			if (idx != -1) { // already have it ??
				s = xml;
			}
			else {
				String rootElementName = "tempRoot";
				if (xml.indexOf("<" + rootElementName + ">") == -1) { // doesn't have root node
					// Fragments are wrapped in a tempRoot element with line feeds removed, so
					// "<a/>\n<b/>" becomes "<tempRoot><a/><b/></tempRoot>" and several top-level
					// elements can share one root.
					s = new StringBuilder().append("<").append(rootElementName).append(">").append(xml.replaceAll("\n", "")).append("</").append(rootElementName).append(">").toString();
				}
				else {
					s = xml;
				}
			}
			// Parsed non-validating, not namespace-aware and without a resolver, so the parse
			// method turns external entities off; every failure is logged and returns null.
			return parseDocumentViaDOM(new InputSource(new StringReader(s)), null, null, false, false);
		}
		catch (Throwable e) {
			logger.throwing(m_className, method, e);
			return null;
		}
	}

	public static Document XMLFileToDOMDOC(String xmlFile) {
		final String method = "XMLFileToDOMDOC";
		if (xmlFile == null) return null;
		try {
			// The file is decoded as UTF-8 by the reader, so the parser gets characters and any
			// encoding declared in the file's prolog is not used to decode it; failures are logged
			// and give null.
			return parseDocumentViaDOM(new InputSource(new InputStreamReader(new BufferedInputStream(new FileInputStream(xmlFile)), "UTF-8")), null, null, false, false);
		}
		catch (Throwable e) {
			logger.throwing(m_className, method, e);
			return null;
		}
	}

	/**
	 * Formats the absolute value as uppercase hex left-padded with zeros to eight digits, e.g. 16
	 * gives "00000010" and 255 gives "000000FF".
	 */
	private static String To8HexString(int j) {
		String s;
		int n0s;
		j = Math.abs(j);
		s = Integer.toHexString(j).toUpperCase();
		n0s = 8 - s.length();
		if (n0s > 0) {
			final StringBuffer buf = new StringBuffer();
			while (n0s-- > 0) {
				buf.append('0');
			}
			buf.append(s);
			s = buf.toString();
		}
		return s;
	}

	// converts a UTF-8 byte array to it's hex form
	//  displaying the text format, if possible, in the line
	//  this is helpful for debugging small strings, e.g. messages
	public static String DisplayUTF8ArrayInHex(byte[]bArr,String encoding) throws Exception {
		// Builds rows of up to 16 bytes: the offset from To8HexString, a tab, each byte as two
		// lowercase hex digits followed by a space, then a tab and those bytes decoded with the
		// given encoding. An empty array gives an empty string.
		byte [] b16Arr = new byte[16];
		StringBuffer buf = new StringBuffer();
		for( int j=0,i=0; j<bArr.length; j++,i++) {
			if (i==0) buf.append(To8HexString(j)).append("\t");
			int k = bArr[j] & 0x0FF;
			// Pads single hex digits, so byte 0x0A prints as "0a" rather than "a".
			if (k <= 0x0F) buf.append("0");
			buf.append(Integer.toHexString(k)).append(' ');
			// puts some dummy printable char in b16Arr for char display
			if (k == 0xA || k == 0x8 || k == 0xD || k == 9) b16Arr[i] = '.';    // LF, BS, CR or TAB
			else b16Arr[i] = bArr[j];
			// A row ends at its 16th byte or at the last byte; setting i to -1 lets the loop
			// increment start the next row at 0 and print its offset.
			if (i == 15 || j == bArr.length-1) {
				String s16 = new String(b16Arr,0,i+1,encoding);
				buf.append("\t").append(s16).append("\n");
				i = -1;    // reset 'i'
			}
		}
		return buf.toString();
	}

	// reads a file into a byte array
	private static byte[] getBytesFromFile(File f) throws Exception {
		// The array is sized from the file length and filled by a single read call.
		long len = f.length();
		byte[] b = new byte[(int)len];
		FileInputStream in = new FileInputStream(f);
		in.read(b);
		in.close();
		return b;
	}

	// shows what a file looks like in hex
	private static void examineFile(String fileName) throws Exception {
		// Prints the raw bytes of the file as a hex dump between marker lines.
		byte[] b = getBytesFromFile(new File(fileName));
		System.out.println("------     " + fileName + "  --------------");
		System.out.println(DisplayUTF8ArrayInHex(b,DEFAULT_ENCODING));
		System.out.println("-----------------------------------------");
	}

	// accepts input of test workflows to be parsed and displays them
	public static void main(String[] args) {
		// Each argument is dumped raw, parsed, and dumped again after re-serialization; exceptions
		// are printed per file so one bad file does not stop the rest.
		for( int i=0; i< args.length; i++) {
			try {
				examineFile(args[i]);
				System.out.println("PARSING " + args[i]);
				Document doc = XMLFileToDOMDOC(args[i]); // opens file and reads it in
				if (doc != null) {
					System.out.println(DisplayUTF8ArrayInHex(DOMDocToUTF8ByteArray(doc),"UTF-8"));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("------------- TRY AGAIN ------- ");
		try {
			char[] Test = new char[5];
			Test[0] = 'a';
			Test[1] = (char)0xC3A5;
			Test[2] = (char)0xE280;
			Test[3] = (char)0xA0E2;
			Test[4] = 'a';
			// The five characters are UTF-8 encoded and dumped, then set as an attribute of a new
			// document whose serialized bytes are dumped for comparison.
			String ss = new String(Test);
			System.out.println(DisplayUTF8ArrayInHex(ss.getBytes("UTF-8"),"UTF-8"));
			Document testDom = newDocumentViaDOM();
			Element rootel = testDom.createElement("AAA");
			rootel.setAttribute("val1",ss);
			testDom.appendChild(rootel);
			rootel.appendChild(testDom.createTextNode("TEXT"));
			System.out.println(DisplayUTF8ArrayInHex(XMLHelper.DOMDocToUTF8ByteArray(testDom),"UTF-8"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SAX and Xerces feature identifiers applied to the reader in SaxParser.
	 */
	protected static final String LOAD_EXTERNAL_DTD_ID = "http://apache.org/xml/features/nonvalidating/load-external-dtd";
	protected static final String NAMESPACES_FEATURE_ID = "http://xml.org/sax/features/namespaces";
	protected static final String SCHEMA_VALIDATION_FEATURE_ID = "http://apache.org/xml/features/validation/schema";
	protected static final String SCHEMA_FULL_CHECKING_FEATURE_ID = "http://apache.org/xml/features/validation/schema-full-checking";
	protected static final String NAMESPACE_PREFIX_FEATURE_ID = "http://xml.org/sax/features/namespace-prefixes";
	protected static final String VALIDATION_FEATURE_ID = "http://xml.org/sax/features/validation";
	protected static final String VALIDATION_DYNAMIC_FEATURE_ID = "http://apache.org/xml/features/validation/dynamic";

	/**
	 * Returns 1 when neither setup nor parsing raised an exception and the handler counted no
	 * errors, otherwise 0. With fRaiseException equal to 1, any exception is rethrown as a
	 * VWException instead of being counted. A null string skips parsing, so the result then
	 * depends only on the handler's count.
	 */
	public static int SaxParser(String pXMLStrIn, SaxParseDBExecConn pBase, String pName, int fMultiPartMsg, int fRaiseException, int isXMLStrInUTF8) throws VWException {

		String pXMLStr = pXMLStrIn;
		XMLReader parser = null;

		SaxParseDBExecConnHandle handler = new SaxParseDBExecConnHandle(pBase, fRaiseException);
		BufferedReader readerWrapper = null;

		int errorCount = 0;

		/*
		*                        STATIC CONFIGURATION SECTION
		*                        ----------------------------
		*/

		// These variables control the behavior of the Parser
		//  Xerces allows customization based on namespace support and schema validation
		final boolean valScheme = false;
		// All flags are false, so the reader is non-validating and namespace-unaware, and does no
		// schema checks.
		final boolean doNamespaces = false;
		final boolean doSchema = false;
		final boolean schemaFullChecking = false;
		final boolean namespacePrefixes = false;

		try {
			SAXParserFactory factory = SAXParserFactoryImpl.newInstance();
			parser = factory.newSAXParser().getXMLReader();
			parser.setFeature(LOAD_EXTERNAL_DTD_ID, false);    //    setFeature(feature, value): Sets the state of a feature.
			// external entities are never resolved
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature(NAMESPACES_FEATURE_ID, doNamespaces);
			parser.setFeature(SCHEMA_VALIDATION_FEATURE_ID, doSchema);
			parser.setFeature(SCHEMA_FULL_CHECKING_FEATURE_ID, schemaFullChecking);
			parser.setFeature(NAMESPACE_PREFIX_FEATURE_ID, namespacePrefixes);
			parser.setContentHandler(handler);
			// The same handler receives both content events and parse errors, which is why its
			// error count feeds the result.
			parser.setErrorHandler(handler);
			// the handler only gets the parser for multi-part messages
			handler.setSaxParser(fMultiPartMsg==1 ? parser : null);
			if (!valScheme) {
				//    Turn off validation.
				parser.setFeature(VALIDATION_FEATURE_ID, false);
			}
			else {    // We want validation
				parser.setFeature(VALIDATION_FEATURE_ID, true);
				parser.setFeature(VALIDATION_DYNAMIC_FEATURE_ID, false);  //                  Turn off dynamic validation.
			}
			if (pXMLStr != null) {
				// Reads from the original argument, which pXMLStr holds unchanged.
				BufferedReader buffReader = new BufferedReader(new StringReader(pXMLStrIn));
				readerWrapper = buffReader;
				parser.parse(new InputSource(readerWrapper));
			}
		}
		catch (SAXException ex) {
			// Each caught exception adds 4; only whether the total is above zero affects the
			// result.
			errorCount += 4;
			if (fRaiseException == 1) {
				throw new VWException(ex);
			}
		}
		catch (Throwable t) {
			errorCount += 4;
			if (fRaiseException == 1) {
				throw new VWException(t);
			}
		}
		finally {
			// The reader is closed on every path, and a failure while closing is ignored.
			if (readerWrapper != null) {
				try {
					readerWrapper.close();
				}
				catch (Exception e) {
				}
			}
		}
		// The handler's own count is added after any exception, so errors reported before a
		// failure still count.
		errorCount += handler.getErrorCount();

		if (errorCount > 0) {
			return 0;
		}
		return 1;
	}
}
