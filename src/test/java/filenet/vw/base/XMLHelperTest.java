/*
 * XMLHelper parses a UTF-8 file into a DOM document and writes it back as UTF-8 bytes, giving null
 * for a missing file. It escapes strings for XML and converts them back. It parses a fragment with
 * several top-level elements under a tempRoot element, and gives null for text that is not well
 * formed.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.w3c.dom.Document;

public class XMLHelperTest
{
	@Test
	public void parsesAFileAndWritesItBackAsUTF8() throws Exception
	{
		File f = File.createTempFile("xmlhelper", ".xml");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		// The attribute holds ä, so non-ASCII text is checked through both the reader and the
		// writer.
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><map name=\"m\u00e4p\"><step>s1</step></map>".getBytes("UTF-8"));
		out.close();
		Document doc = XMLHelper.XMLFileToDOMDOC(f.getPath());
		assertEquals("m\u00e4p", doc.getDocumentElement().getAttribute("name"));
		String back = new String(XMLHelper.DOMDocToUTF8ByteArray(doc), "UTF-8");
		assertTrue(back, back.contains("<map name=\"m\u00e4p\">"));
		assertTrue(back, back.contains("<step>s1</step>"));
		assertNull(XMLHelper.XMLFileToDOMDOC(f.getPath() + ".missing"));
	}

	@Test
	public void escapesSpecialCharactersAndConvertsThemBack()
	{
		String s = "a<b>&'\"\n\r\tz";
		String x = XMLHelper.toXMLString(s);
		// Newline, carriage return and tab become numeric character references, and the other five
		// special characters become their named entities.
		assertEquals("a&lt;b&gt;&amp;&apos;&quot;&#10;&#13;&#09;z", x);
		assertEquals(s, XMLHelper.convertXMLChars(x));
		// A string that needs no escaping is returned as the same object, not a copy.
		assertSame("plain", XMLHelper.toXMLString("plain"));
		assertEquals("", XMLHelper.toXMLString(null));
	}

	@Test
	public void wrapsAFragmentInATemporaryRoot()
	{
		Document doc = XMLHelper.XMLToDOMDOC("<a/>\n<b/>");
		assertEquals("tempRoot", doc.getDocumentElement().getNodeName());
		assertEquals(2, doc.getDocumentElement().getChildNodes().getLength());
		// An unclosed element is not well formed, so null is returned.
		assertNull(XMLHelper.XMLToDOMDOC("<a>"));
		// The prefix is returned with its colon; a name without a prefix gives the empty string.
		assertEquals("ns:", XMLHelper.getNamespaceFromNodeName("ns:elem"));
		assertEquals("", XMLHelper.getNamespaceFromNodeName("elem"));
	}
}
