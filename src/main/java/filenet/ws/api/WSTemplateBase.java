/*
 * Turns a web-service template's parameters into XML text, template XML and quoted "+"-joined
 * expressions, and fills the parameters back in from such an expression. A subclass supplies the
 * root tag name and fills m_members in initMembers. getParamList runs initMembers on every call,
 * then asks each member for a WSParam; each output method orders those params, builds a DOM under
 * the root tag, and serializes it with elementToString. From there it either strips the "###" and
 * "~~~$]]" markers or rewrites the text into an expression with docToExpression.
 * populateParameters goes the other way: expressionToXML, then xmlToDocument, then part nodes
 * matched to params by name.
 */
package filenet.ws.api;

import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.dom.DeferredDocumentImpl;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public abstract class WSTemplateBase
{
	/**
	 * Serialization encoding for any document that is not a Xerces DeferredDocumentImpl; parsed
	 * deferred documents keep their own declared encoding.
	 */
	public static final String DefaultEncoding = "UTF-8";

	public static String _get_FILE_DATE()
	{
		return "$Date:   11 Sep 2008 10:26:24  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   wsdev  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.26  $";
	}

	abstract protected String getTemplateNamespace();

	/**
	 * Tag name of the root element that paramsToDocument and paramsToTemplateDocument create.
	 */
	abstract protected String getTemplateRootName();

	/**
	 * Runs at the start of every getParamList call, so it must leave m_members ready (or null)
	 * each time it is called.
	 */
	abstract protected void initMembers();

	protected static Logger logger = Logger.getLogger("filenet.ws.api");

	protected final static String m_className = "WSTemplateBase";

	/**
	 * Binding style values are only passed through to WSParam.createElement and
	 * addTemplateElement; the overloads without a style argument use TEMPLATE_NO_BINDING.
	 */
	final static int TEMPLATE_NO_BINDING = 0;

	final static int TEMPLATE_SOAP_DOCUMENT_BINDING = 1;

	public final static int TEMPLATE_SOAP_RPC_BINDING = 2;

	/** Member array
	 */
	protected WSMember[] m_members = null;

	/**
	 * Static variables
	 */
	private static String s_leadingTypeNameCode = "###";
	/**
	 * Together with s_leadingTypeNameCode this brackets marked values, so "int" becomes
	 * "###int~~~$]]"; toXML and toXMLTemplate delete both codes, while docToExpression turns them
	 * into expression joins.
	 */
	private static String s_trailingTypeNameCode = "~~~$]]";

	/**
	 * Release all memory references
	 */
	void releaseReferences()
	{
		// Detaches the member array, then releases each member in turn; any exception is only
		// logged at finest level, and the rest of the members are skipped.
		try
		{
			if(m_members != null)
			{
				WSMember[] members = m_members;
				// m_members is cleared before the members are released, so a failure part-way
				// still leaves this object without the array.
				m_members = null;
				WSMember member = null;
				for(int i=0; i<members.length; i++)
				{
					if(members[i] != null)
					{
						// Each slot is nulled before its member is released, so a member that
						// throws is no longer held by the local array either.
						member = members[i];members[i] = null;
						member.releaseReferences();
					}
				}

				members = null;
				member = null;
			}
		}
		catch(Exception ex)
		{
			if(logger.isFinest())
				logger.throwing(m_className, "releaseReferences", ex);
		}
	}

	/**
	 * Create an XML Document from an XML Element, and print it out.
	 */
	public static String elementToString(Element element) throws IOException
	{
		Document doc = null;
		try
		{
			// If JAXP cannot supply a builder, a Xerces DocumentImpl is used instead.
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch(Exception ex)
		{
			doc = new DocumentImpl();
		}
		// The Document overload serializes the root's element children, not the root itself, so
		// wrapping the copy in a throwaway "temproot" makes the output exactly this element.
		Element root = doc.createElement("temproot");
		doc.appendChild(root);
		root.appendChild(doc.importNode(element,true));
		return elementToString(doc);
	}

	/**
	 * Create an XML Document, and print it out.
	 */
	public static String elementToString(Document doc) throws IOException
	{
		// Serializes the element children of the document's root with indenting, removes every
		// "<?xml ... ?>" declaration, and trims the result; a null document gives an empty string.
		final String method = "elementToString(Document doc)";

		String s = new String();

		if(doc != null)
		{
			//get the encoding, Java uses for streams from the document
			OutputFormat format;
			format = new OutputFormat(doc);

			String encoding = null;
			// A parsed deferred document keeps its declared encoding; a freshly built document
			// gets UTF-8.
			if(doc != null && doc instanceof DeferredDocumentImpl)
				encoding = ((DeferredDocumentImpl)doc).getXmlEncoding();
			else
				encoding = DefaultEncoding;

			format.setEncoding(encoding);
			format.setIndenting(true);

			StringWriter stringOut = new StringWriter ();
			XMLSerializer serial = new XMLSerializer(stringOut, format);
			try
			{
				serial.asDOMSerializer();

				Node child = doc.getDocumentElement().getFirstChild();
				// Skips leading text, comment or other non-element children of the wrapper root.
				// If the root has no children, child starts null and the null test also ends
				// the loop.
				while(child != null && !(child instanceof Element))
				{
					child = child.getNextSibling();
					if(child == null)
						break;
				}

				// Without an element child nothing is serialized, and after declaration stripping
				// the result is empty.
				if(child != null && child instanceof Element)
				{
					serial.serialize((Element)child);
					StringBuffer buf = stringOut.getBuffer();
					buf.delete(0, buf.length()-1);
					// Serialization stops at the first following sibling that is not an Element,
					// so text or a comment between two elements ends the output.
					while(child != null && child instanceof Element)
					{
						Element elt = (Element)child;

						serial.serialize(elt);

						child = elt.getNextSibling();
					}
				}
			}
			catch(IOException ex)
			{
				logger.throwing(m_className, method, ex);
				throw ex;
			}
			StringBuffer sBuffer = stringOut.getBuffer();

			// The buffer is moved into s in blocks of 100000 characters, and each block is deleted
			// from the buffer as it is copied.
			int blockSize = 100000;

			s = new String();

			while(sBuffer.length() > blockSize)
			{
				s = s + sBuffer.substring(0, blockSize);
				sBuffer.delete(0, blockSize);
			}

			s = s + sBuffer.toString();
			sBuffer.delete(0, sBuffer.length()-1);

			// strip every XML declaration from the serialized output
			String results = new String();
			int startIndex = 0;
			int endIndex = 0;
			// Copies the text between declarations and skips each declaration through its "?>";
			// for example "a<?xml v?>b" gives "ab".
			while ((endIndex = s.indexOf("<?xml", startIndex)) != -1)
			{
				if(endIndex > startIndex)
					results = results + s.substring(startIndex, endIndex);

				startIndex = s.indexOf("?>", endIndex);

				if(startIndex != -1)
					startIndex +=2;
			}
			results = results + s.substring(startIndex);

			results = results.trim();

			return results;
		}
		else
			return new String();
	}

	/**
	 * Convert an expression to an XML string.
	 *
	 * @param expression
	 * @return
	 */
	public static String expressionToXML(String expression)
	{
		// Undoes the quoting that docToExpression adds, in two line-by-line passes, and then turns
		// every doubled quote into a single one. A null input, or any exception, returns null, and
		// every line, the last one included, ends with "\n". Example: "<a>"+ x +"</a>" becomes
		// <a>"+ x </a>" after pass one, then <a> x </a> after pass two.
		final String method = "expressionToXML(String expression)";

		if(expression != null)
		{
			BufferedReader reader = new BufferedReader(new StringReader(expression));

			String line = null;

			String xml = new String();
			try
			{
				int fromIndex;
				int index0;
				int index1;
				char c;
				boolean bReplace;
				while ((line = reader.readLine()) != null)
				{
					fromIndex = 0;
					// Pass one looks for each quote immediately followed by '<'.
					index1 = line.indexOf("\"<", fromIndex);
					index0 = index1;
					c = 0;
					bReplace = true;
					while(index1 != -1)
					{
						index0 = index1;
						bReplace = true;
						// Looks back over whitespace. A '+' is dropped together with the quote;
						// any other character keeps the quote; at the start of the line the quote
						// alone is dropped.
						for(int i=index1-1; i>=0; i--)
						{
							c = line.charAt(i);
							if(Character.isWhitespace(c))
								continue;
							else if(c == '+')
								index0 = i;
							else
								bReplace = false;
							break;
						}

						// When the quote is replaced, the text from fromIndex up to the '+' (or
						// the quote) is kept, followed by a bare '<'. Otherwise the quote and '<'
						// are copied unchanged.
						if(bReplace)
							xml += line.substring(fromIndex,index0) + "<";
						else
							xml += line.substring(fromIndex,index0 + 2);

						// Moves past the two matched characters, so the next search starts after
						// the '<'.
						fromIndex = index1 + 2;
						index1 = line.indexOf("\"<", fromIndex);
					}
					xml += line.substring(fromIndex) + "\n";
				}
			}
			catch(Exception ex)
			{
				logger.throwing(m_className, method, ex);
				return null;
			}

			try
			{
				expression = xml;
				xml = new String();

				reader = new BufferedReader(new StringReader(expression));

				int fromIndex;
				int index0;
				int index1;
				char c;
				boolean bReplace;
				while ((line = reader.readLine()) != null)
				{
					fromIndex = 0;
					// Pass two looks for each '>' immediately followed by a quote, which mirrors
					// pass one on the right-hand side.
					index0 = line.indexOf(">\"", fromIndex);
					index1 = index0;
					c = 0;
					bReplace = true;
					while(index0 != -1)
					{
						index1 = index0+2;
						bReplace = true;
						// Looks forward over whitespace. A '+' is consumed along with the quote,
						// and any other character keeps the quote. If the line ends first, the
						// quote is dropped and fromIndex goes past it.
						for(int i=index0+2; i<line.length(); i++)
						{
							c = line.charAt(i);
							if(Character.isWhitespace(c))
								continue;
							else
							{
								index1 = i;
								if(c == '+')
									index1++;
								else
									bReplace = false;
								break;
							}
						}

						if(bReplace)
							xml += line.substring(fromIndex,index0) + ">";
						else
							xml += line.substring(fromIndex,index0 + 2);

						// index1 points just past the consumed '+' (or at the non-'+' character),
						// so any whitespace before it is dropped as well.
						fromIndex = index1;
						index0 = line.indexOf(">\"", fromIndex);
					}

					xml += line.substring(fromIndex) + "\n";
				}
			}
			catch(Exception ex)
			{
				logger.throwing(m_className, method, ex);
				return null;
			}
			// Undoes the quote doubling that docToExpression applies to the serialized template.
			xml = replaceAll(xml, "\"\"", "\"");
			return xml;
		}
		return null;
	}

	/**
	 * Convert an XML string to a DOM Document.
	 *
	 * @param xml
	 * @return
	 */
	public static Document xmlToDocument(String xml)
	{
		// Text containing "<?xml" is parsed as it stands. Any other text has its newlines removed
		// and is wrapped in a "<tempRoot>" element, so that several sibling elements form one
		// document. Any Throwable is logged and null is returned.
		final String method = "xmlToDocument(Strng xml)";

		if(xml == null)
			return null;

		try
		{
			String s = null;

			int idx = xml.indexOf("<?xml");
			if(idx != -1)
			{
				s = xml;
			}
			else
			{
				String rootElementName = "tempRoot";

				if(xml.indexOf("<"+rootElementName+">") == -1)
				{
					s = "<"+rootElementName+">";
					// Newlines are removed rather than replaced, so "<a>\nx</a>" becomes
					// "<a>x</a>".
					s += replaceAll(xml, "\n", "");
					s += "</"+rootElementName+">";
				}
			}

			Document doc = XMLHelper.parseDocumentViaDOM(new InputSource(new StringReader(s)), null, null, false, false);
			return doc;
		}
		catch (Throwable t)
		{
			logger.throwing(m_className, method, t);
			return null;
		}
	}

	/**
	 * Create an XML Document, and print it out.
	 */
	public static String docToString(Document doc) throws IOException
	{
		// Unlike elementToString, this serializes the whole document, root element and XML
		// declaration included, and only trims the result.
		final String method = "docToString(Document doc)";

		if(doc != null)
		{
			//get the encoding, Java uses for streams from the document
			OutputFormat format;
			format = new OutputFormat(doc);

			String encoding = null;
			if(doc != null && doc instanceof DeferredDocumentImpl)
				encoding = ((DeferredDocumentImpl)doc).getXmlEncoding();
			else
				encoding = DefaultEncoding;

			format.setEncoding(encoding);
			format.setIndenting(true);

			StringWriter stringOut = new StringWriter ();
			XMLSerializer serial = new XMLSerializer(stringOut, format);
			try
			{
				serial.asDOMSerializer();

				serial.serialize(doc);
			}
			catch(IOException ex)
			{
				logger.throwing(m_className, method, ex);
				throw ex;
			}

			String result = stringOut.toString();

			result = result.trim();

			return result;
		}
		else
			return new String();
	}

	/**
	 * Replace every literal occurrence of reges in s with replacement.
	 *
	 * @param s
	 * @param reges
	 * @param replacement
	 * @return
	 */
	static String replaceAll(String s, String reges, String replacement)
	{
		// Replaces literal text, not a regular expression; for example, replacing one quote with
		// two turns a"b into a""b. Output builds up in a chain of buffers, and a new buffer starts
		// once the current one passes 100000 characters. The chain is joined at the end, and a
		// null input returns null.
		if(s == null)
			return null;

		Vector returnStrings = new Vector();
		StringBuffer returnString = new StringBuffer();
		returnStrings.add(returnString);

		int index0 = 0;
		int index1 = s.indexOf(reges, index0);
		while(index1 != -1)
		{
			returnString.append(s.substring(index0,index1) + replacement);

			index0 = index1 + reges.length();

			index1 = s.indexOf(reges, index0);

			if(returnString.length() > 100000)
			{
				returnString = new StringBuffer();
				returnStrings.add(returnString);
			}
		}
		returnString.append(s.substring(index0));

		returnString = new StringBuffer();
		for(int i=0; i<returnStrings.size(); i++)
		{
			returnString.append((StringBuffer)returnStrings.elementAt(i));
		}
		returnStrings.clear();
		return returnString.toString();
	}

	/**
	 * Add expression marks to every text node in a DOM Document.
	 *
	 * @param node
	 */
	private static void addExpressionMarks(Node node)
	{
		// Walks the subtree depth-first and wraps every text node value between the leading and
		// trailing codes.
		if(node != null)
		{
			if(node.getNodeType() == Node.TEXT_NODE)
				node.setNodeValue(s_leadingTypeNameCode + node.getNodeValue() + s_trailingTypeNameCode);

			NodeList list = node.getChildNodes();
			for(int i=0; i<list.getLength(); i++)
			{
				addExpressionMarks(list.item(i));
			}
		}
	}

	/**
	 * Generate an expression from a DOM Document.
	 * @param doc
	 * @return
	 * @throws Exception
	 */
	private static String docToExpression(Document doc) throws Exception
	{
		// Serializes the document, doubles every quote, then rewrites tags and markers into a
		// quoted expression, returning null for a null document. Example: <a>###v~~~$]]</a> passes
		// through "<a>"+###v~~~$]]"</a>"+ and ends as "<a>"+ _v +"</a>".
		if(doc != null)
		{
			String template = elementToString(doc);

			int length = template.length();
			String expression = null;

			//Escape all double quotation marks in the whole document by doubling them
			expression = replaceAll(template,"\"","\"\"");

			//Modify tags
			expression = replaceAll(expression,"<","\"<");
			// Every tag end is followed by a closing quote and '+'; the "$]]" end of a marker then
			// becomes the '+' that reopens the next tag's quote.
			expression = replaceAll(expression,">",">\"+");
			expression = replaceAll(expression,"$]]\"","+\"");

			// A marker start just after '+' becomes "+ _", and one just after a doubled quote
			// closes that quote first.
			expression = replaceAll(expression,"+"+ s_leadingTypeNameCode,"+ _");
			expression = replaceAll(expression,"\"\""+ s_leadingTypeNameCode,"\"\"\"+ _");
			expression = replaceAll(expression,"~~~+\"\"", " +\"\"\"");
			expression = replaceAll(expression,"~~~"," ");

			// Removes the text from the last '+' onward (the join after the final tag) and
			// everything before the first '<'. The quote that the first '<' lost is then added
			// back.
			int first = expression.indexOf("<");
			int last = expression.lastIndexOf("+");

			expression = "\""+expression.substring(first,last);

			return expression;
		}
		return null;
	}

	/**
	 * Get the parameter list.
	 *
	 * @return
	 */
	public WSParam[] getParamList()
	{
		// Builds a new array with one entry per non-null member through addToParamList(null),
		// copying the member's part name onto it when both are present. An entry can still be null
		// when a member returns no param. The result is null when there are no members.
		initMembers();

		WSParam[] parmListArray = null;

		if(m_members != null && m_members.length > 0)
		{
			Vector paramList = new Vector();
			WSParam param = null;

			for(int i=0; i<m_members.length; i++)
			{
				if(m_members[i] != null)
				{
					param = m_members[i].addToParamList(null);
					if(m_members[i].getPartName() != null && param != null)
					{
						param.setPartName(m_members[i].getPartName());
					}
					paramList.add(param);
				}
			}

			if(paramList != null && paramList.size() > 0)
			{
				parmListArray = new WSParam[paramList.size()];
				paramList.toArray(parmListArray);
				paramList.removeAllElements();
			}
		}

		return parmListArray;
	}

	/**
	 * Turn a parameter list into a flat parameter list (no complex types)
	 *
	 * @param params
	 * @return
	 */
	static WSParam[] toFlatParamList(WSParam[] params)
	{
		// Concatenates each param's flattened sub-list in order, and empties each sub-list after
		// copying it. Returns null for null or empty input and when nothing flattens.
		if(params != null && params.length != 0)
		{
			WSParam param = null;
			Vector list = new Vector();
			Vector subList = new Vector();
			for(int i=0; i<params.length; i++)
			{
				if(params[i] != null)
				{
					param = params[i];
					subList = param.getFlatParamList();
					if(subList != null && subList.size() > 0)
					{
						list.addAll(subList);
					}
					subList.removeAllElements();
				}
			}
			if(list != null && list.size() > 0)
			{
				WSParam paramList[] = new WSParam[list.size()];
				list.toArray(paramList);
				list.removeAllElements();
				return paramList;
			}
			return null;
		}
		return null;
	}

	/**
	 * Get the flat parameter list.
	 *
	 * @return
	 */
	WSParam[] getFlatParamList()
	{
		// Flattens the current getParamList result in the same way as toFlatParamList, nulling
		// each array slot once its entries have been copied.
		WSParam[] paramList = getParamList();
		if(paramList != null && paramList.length != 0)
		{
			WSParam param = null;
			Vector list = new Vector();
			Vector subList = new Vector();
			for(int i=0; i<paramList.length; i++)
			{
				if(paramList[i] != null)
				{
					param = paramList[i];
					subList = param.getFlatParamList();

					if(subList != null && subList.size() > 0)
					{
						list.addAll(subList);
					}
					subList.removeAllElements();

					paramList[i] = null;
				}
			}

			paramList = null;
			param = null;

			if(list != null && list.size() > 0)
			{
				WSParam flatParamList[] = new WSParam[list.size()];
				list.toArray(flatParamList);
				list.removeAllElements();

				return flatParamList;
			}
			return null;
		}
		return null;
	}

	/**
	 * Convert the parameter list to its string representation.
	 *
	 * @return
	 */
	public String paramsToString()
	{
		// Concatenates the toString output of each non-null param, or returns null when there are
		// no params.
		WSParam[] params = getParamList();
		if(params != null && params.length>0)
		{
			String s = new String();
			for(int i=0; i<params.length; i++)
			{
				if(params[i] != null)
					s += params[i].toString();
			}
			params = null;
			return s;
		}
		return null;
	}

	/**
	 * Populate the web service parameters using a corresponding XML expression.
	 *
	 * @param expression
	 */
	public void populateParameters(String expression)
	{
		// Resets every param before parsing, so params without a matching part node end up reset
		// rather than keeping old values.
		resetParameters();

		WSParam[] parameters = getParamList();
		if(expression != null && parameters != null)
		{
			String xml = expressionToXML(expression);

			if(xml != null)
			{
				Document doc = xmlToDocument(xml);
				Node[] parts = WSParam.getPartNodes(doc);

				String name = null;
				Node node = null;

				if(parameters != null && parameters.length > 0 && parts != null && parts.length > 0)
				{
					WSParam param = null;
					for(int i=0; i<parameters.length; i++)
					{
						param = parameters[i];
						if(param != null)
						{
							for(int j=0; j<parts.length; j++)
							{
								// Each param takes the first part node whose node name equals its
								// name; any later duplicates are ignored.
								if(VWStringUtils.compare(param.getName(), parts[j].getNodeName()) == 0)
								{
									param.populate(parts[j]);
									break;
								}
							}
						}
					}
				}
			}
		}
		parameters = null;
	}

	/**
	 * Remove all parameters.
	 *
	 */
	public void removeAllParameters()
	{
		// Resets each non-null param, doing the same work as resetParameters.
		WSParam[] params = getParamList();
		if(params != null && params.length > 0)
		{
			for(int i=0; i<params.length; i++)
			{
				if(params[i] != null)
					params[i].reset();
			}
		}
		params = null;
	}

	/**
	 * Get the string representation of this object.
	 *
	 * @return
	 */
	@Override
	public String toString()
	{
		// Lists the member count and each member's own toString output, one "member[i]" header per
		// slot.
		String s = new String();

		s += "$$$$$$$$$$$$$$$$$$$$$ Members: $$$$$$$$$$$$$$$$$$$$$$$$$\n";

		if(m_members != null && m_members.length > 0)
		{
			s += "Member count: " + m_members.length + "\n";
			for(int i=0; i<m_members.length; i++)
			{
				s += "member[" + i + "]" + "\n";
				s += m_members[i].toString();
			}
		}
		else
			s += "Member count: 0\n";

		return s;
	}

	/**
	 * Generate XML from this object.
	 *
	 * @return
	 */
	public String toXML()
	{
		return toXML(TEMPLATE_NO_BINDING, null);
	}

	/**
	 * Generate XML from this object.
	 *
	 * @param paramOrdering
	 * @return
	 */
	public String toXML(String[] paramOrdering)
	{
		return toXML(TEMPLATE_NO_BINDING, paramOrdering);
	}

	/**
	 * Generate XML from this object.
	 *
	 * @param bindingStyle
	 * @param paramOrdering
	 * @return
	 */
	public String toXML(int bindingStyle, String[] paramOrdering)
	{
		// When there are no params, paramsToDocument returns null and elementToString turns that
		// into an empty string. Serialization errors are logged and give null.
		final String method = "toXML(int bindingStyle, paramOrdering)";

		Document doc = paramsToDocument(bindingStyle, paramOrdering);

		try
		{
			String s = elementToString(doc);

			// Removes the value markers so the XML carries only plain text values.
			s = replaceAll(s, "###", "");
			s = replaceAll(s, "~~~$]]", "");

			return s;
		}
		catch(Exception ex)
		{
			logger.throwing(m_className, method, ex);
			return null;
		}
	}

	/**
	 * Generate an eXpression from this object.
	 *
	 * @return
	 */
	public String toXMLExpression()
	{
		return toXMLExpression(TEMPLATE_NO_BINDING, null);
	}

	/**
	 * Generate an eXpression from this object.
	 *
	 * @param paramOrdering
	 * @return
	 */
	public String toXMLExpression(String[] paramOrdering)
	{
		return toXMLExpression(TEMPLATE_NO_BINDING, paramOrdering);
	}

	/**
	 * Generate an eXpression from this object.
	 *
	 * @param bindingStyle
	 * @param paramOrdering
	 * @return
	 */
	public String toXMLExpression(int bindingStyle, String[] paramOrdering)
	{
		// Returns null when there are no params, because docToExpression returns null for a null
		// document.
		final String method = "toXMLExpression(int bindingStyle, paramOrdering)";

		Document doc = paramsToDocument(bindingStyle, paramOrdering);

		try
		{
			return docToExpression(doc);
		}
		catch(Exception ex)
		{
			logger.throwing(m_className, method, ex);
			return null;
		}
	}

	/**
	 * Generate an XML template from this object.
	 *
	 * @return
	 */
	public String toXMLTemplate()
	{
		return toXMLTemplate(TEMPLATE_NO_BINDING, null);
	}

	/**
	 * Generate an XML template from this object.
	 *
	 * @param paramOrdering
	 * @return
	 */
	public String toXMLTemplate(String[] paramOrdering)
	{
		return toXMLTemplate(TEMPLATE_NO_BINDING, paramOrdering);
	}

	/**
	 * Generate an XML template from this object.
	 *
	 * @param bindingStyle
	 * @param paramOrdering
	 * @return
	 */
	public String toXMLTemplate(int bindingStyle, String[] paramOrdering)
	{
		final String method = "toXMLTemplate(int bindingStyle, paramOrdering)";

		// Each param adds its own template elements under the root, instead of building an element
		// that this class appends.
		Document doc = paramsToTemplateDocument(bindingStyle, paramOrdering);

		try
		{
			String s = elementToString(doc);

			s = replaceAll(s, "###", "");
			s = replaceAll(s, "~~~$]]", "");

			return s;
		}
		catch(Exception ex)
		{
			logger.throwing(m_className, method, ex);
			return null;
		}
	}

	/**
	 * Generate an XML template expression from this object.
	 *
	 * @return
	 */
	public String toXMLTemplateExpression()
	{
		return toXMLTemplateExpression(TEMPLATE_NO_BINDING, null);
	}

	/**
	 * Generate an XML template expression from this object.
	 *
	 * @param paramOrdering
	 * @return
	 */
	public String toXMLTemplateExpression(String[] paramOrdering)
	{
		return toXMLTemplateExpression(TEMPLATE_NO_BINDING, paramOrdering);
	}

	/**
	 * Generate an XML template expression from this object.
	 *
	 * @param bindingStyle
	 * @param paramOrdering
	 * @return
	 */
	public String toXMLTemplateExpression(int bindingStyle, String[] paramOrdering)
	{
		final String method = "toXMLTemplateExpression(int bindingStyle, paramOrdering)";

		Document doc = paramsToTemplateDocument(bindingStyle, paramOrdering);

		try
		{
			return docToExpression(doc);
		}
		catch(Exception ex)
		{
			logger.throwing(m_className, method, ex);
			return null;
		}
	}

	/**
	 * Order the parameters per a particular order dictated by paramOrdering.
	 *
	 * @param params
	 * @param paramOrdering
	 * @return
	 */
	protected static WSParam[] orderParameters(WSParam[] params, String[] paramOrdering)
	{
		// Params whose part name is in paramOrdering go to that name's position, and unmatched
		// params follow in input order. Params with a null part name are dropped. Two params with
		// the same part name share one slot, and the later one replaces the earlier. Example:
		// ordering {"b","a"} with part names a, c, b gives b, a, c. A null or empty ordering
		// returns params unchanged; otherwise an empty result becomes null.
		if(paramOrdering != null && paramOrdering.length != 0)
		{
			if(params != null && params.length > 0)
			{
				WSParam[] paramList = new WSParam[paramOrdering.length];

				Vector v = new Vector();
				boolean bFound;
				for(int i=0; i<params.length; i++)
				{
					if(params[i] != null && params[i].getPartName() != null)
					{
						bFound = false;
						for(int j=0; j<paramOrdering.length; j++)
						{
							if(paramOrdering[j] != null && (params[i].getPartName() != null) && VWStringUtils.compare(paramOrdering[j], params[i].getPartName()) == 0)
							{
								paramList[j] = params[i];
								bFound = true;
								break;
							}
						}
						if(!bFound)
							v.add(params[i]);
					}
				}
				Vector vector = new Vector();
				for(int i=0; i<paramList.length; i++)
				{
					if(paramList[i] != null)
						vector.add(paramList[i]);
				}

				if(v.size() > 0)
				{
					vector.addAll(v);
				}

				if(vector.size() > 0)
				{
					paramList = new WSParam[vector.size()];
					vector.toArray(paramList);
					vector.removeAllElements();
					return paramList;
				}
			}
			return null;
		}
		return params;
	}

	/**
	 * Generate a template document (schema).
	 *
	 * @param bindingStyle
	 * @param paramOrdering
	 * @return
	 */
	protected Document paramsToTemplateDocument(int bindingStyle, String[] paramOrdering)
	{
		// Returns null when ordering leaves no params, so the callers produce an empty string or
		// null.
		WSParam[] params = orderParameters(getParamList(), paramOrdering);
		if(params != null && params.length > 0)
		{
			Document doc = null;

			try
			{
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			}
			catch(Exception ex)
			{
				doc = new DocumentImpl();
			}

			Element root = null;

			String name = getTemplateRootName();
			root = doc.createElement(name);

			doc.appendChild(root);

			for(int i=0; i<params.length; i++)
			{
				if(params[i] != null)
					params[i].addTemplateElement(doc, root, bindingStyle);
			}
			params = null;

			return doc;
		}
		return null;
	}

	/**
	 * Generate a DOM document.
	 *
	 * @param bindingStyle
	 * @param paramOrdering
	 * @return
	 */
	private Document paramsToDocument(int bindingStyle, String[] paramOrdering)
	{
		// Each param's createElement result is appended directly under the root tag taken from
		// getTemplateRootName.
		WSParam[] params = orderParameters(getParamList(), paramOrdering);
		if(params != null && params.length > 0)
		{
			Document doc = null;

			try
			{
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			}
			catch(Exception ex)
			{
				doc = new DocumentImpl();
			}

			Element root = null;

			String name = getTemplateRootName();
			root = doc.createElement(name);

			doc.appendChild(root);

			for(int i=0; i<params.length; i++)
			{
				if(params[i] != null)
					root.appendChild(params[i].createElement(doc, bindingStyle));
			}
			return doc;
		}
		return null;
	}

	/**
	 * Reset all parameters.
	 */
	private void resetParameters()
	{
		// Runs before populateParameters parses anything, so values left from earlier calls never
		// mix with new ones.
		WSParam[] params = getParamList();
		if(params != null && params.length > 0)
		{
			for(int i=0; i<params.length; i++)
			{
				if(params[i] != null)
					params[i].reset();
			}

			params = null;
		}
	}

	/**
	 * Encode a type name string.
	 *
	 * @param typename
	 * @return
	 */
	static String encodeTypeName(String typename)
	{
		// For example, "int" becomes "###int~~~$]]".
		return s_leadingTypeNameCode + typename + s_trailingTypeNameCode;
	}
}
