/*
 * VWXMLWrapper builds a document from a root name and a default namespace, fills it with
 * createNodeNamed and setNodeValue, writes it with toXML, and parses that text back. The tests
 * also check that a namespace prefix is declared once per subtree where it first appears, and that
 * nodes are found by local name with or without a namespace.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import org.junit.Test;
import org.w3c.dom.Node;

public class VWXMLWrapperTest
{
	@Test
	public void buildsADocumentWritesItAndReadsItBack() throws Exception
	{
		VWXMLWrapper w = new VWXMLWrapper("Config", "urn:test");
		Node root = w.getRootNode();
		w.createNodeNamed(root, "name", "a<b");
		w.setNodeValue(root, "empty", null);
		// setNodeValue replaces the text of the name element made above, so only c&d appears,
		// escaped as &amp;.
		w.setNodeValue(root, "name", "c&d");
		String xml = w.toXML(root);
		assertEquals("<Config xmlns=\"urn:test\"><name>c&amp;d</name><empty></empty></Config>", xml);

		VWXMLWrapper r = new VWXMLWrapper(xml);
		assertEquals("c&d", VWXMLWrapper.getNodeValue(r.getRootNode(), "name"));
		// An element with no text reads back as null, not as an empty string.
		assertNull(VWXMLWrapper.getNodeValue(r.getRootNode(), "empty"));
		assertEquals("urn:test", r.getRootNode().getFirstChild().getNamespaceURI());
	}

	@Test
	public void declaresEachPrefixOnceAndFindsNodesByNamespace() throws Exception
	{
		VWXMLWrapper r = new VWXMLWrapper("<p:a xmlns:p=\"urn:p\"><p:b>1</p:b><p:b>2</p:b><c/></p:a>");
		assertEquals("<p:a xmlns:p=\"urn:p\"><p:b>1</p:b><p:b>2</p:b><c></c></p:a>", r.toXML(r.getRootNode()));
		assertTrue(r.toString().startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><p:a"));
		java.util.Vector v = new java.util.Vector();
		VWXMLWrapper.getAllNodesNamed(r.getRootNode(), "urn:p", "b", v);
		assertEquals(2, v.size());
		assertEquals(2, VWXMLWrapper.getNodesNamed(r.getRootNode(), "b").length);
		// No matching node gives null rather than an empty array.
		assertNull(VWXMLWrapper.getNodesNamed(r.getRootNode(), "x"));
	}

	@Test
	public void declaresAPrefixAgainInASiblingSubtree() throws Exception
	{
		String xml = "<r><p:a xmlns:p=\"urn:p\">1</p:a><p:b xmlns:p=\"urn:p\">2</p:b></r>";
		VWXMLWrapper r = new VWXMLWrapper(xml);
		assertEquals(xml, r.toXML(r.getRootNode()));
	}
}
