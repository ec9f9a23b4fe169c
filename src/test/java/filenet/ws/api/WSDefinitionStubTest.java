/*
 * Checks WSDefinition parsing and the command-line WSDL and invoke tools against one
 * SoapEndpointStub shared by the whole class. start() launches the stub and puts its address in a
 * system property for InvokeTest. It also parses the stub's WSDL once into s_definition, which
 * most tests then read, and stop() shuts the stub down after the last test. Tests that drive a
 * tool's main capture its console text with output() and search that text for expected fragments.
 */
package filenet.ws.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.integrator.adaptors.webservices.WSInvokeOperation;
import filenet.ws.api.test.InvokeTest;
import filenet.ws.api.test.WSDLInvokeTest;
import filenet.ws.api.test.WSMessageTest;
import filenet.ws.api.test.WSWSDLTool;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import java.util.Arrays;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.BaseType;
import org.apache.axis.wsdl.symbolTable.CollectionElement;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

import ws.stub.SoapEndpointStub;

/**
 * The jobs of the WSDL tools and of the invoke tool, on the WSDL of the SOAP endpoint stand-in.
 */
public class WSDefinitionStubTest
{
	/**
	 * Shared by every test; created in start() and stopped in stop(), so its port and WSDL URL
	 * stay the same for the whole class.
	 */
	private static SoapEndpointStub s_stub;
	private static WSDefinition s_definition;

	@BeforeClass
	public static void start() throws Exception
	{
		// The port is not fixed here but read back from the stub afterwards, so the system
		// property and WSDL URL can only be built once this constructor returns.
		s_stub = new SoapEndpointStub(0, "stubs/ws/wsstub.wsdl");
		// InvokeTest reads its server once, when the class is first used
		System.setProperty("filenet.ws.test.server", "http://localhost:" + s_stub.getPort());
		s_definition = new WSDefinition(s_stub.getWsdlURL());
	}

	@AfterClass
	public static void stop()
	{
		s_stub.stop();
	}

	@Test
	public void parsesServicesPortTypesAndParameterTrees() throws Exception
	{
		assertEquals(2, s_definition.getServices().length);
		assertEquals(3, s_definition.getPortTypes().length);
		WSPort port = s_definition.getDefaultPort("CalculatorPortType");
		assertEquals("CalculatorPort", port.getName());
		WSBindingOperation calc = port.getBindingOperation("calc");
		String template = calc.getXMLInParamTemplate();
		// the enumeration gives its values, the array its bounds
		assertTrue(template, template.contains("<mode>sum or min or max or avg</mode>"));
		assertTrue(template, template.contains("number is an array of 1 to unbounded element(s)"));
		// divide declares a fault, so its binding operation has at least one fault template, and
		// the first one lists the fault's reason element.
		String[] faults = port.getBindingOperation("divide").getFaultTemplates();
		assertTrue(faults[0], faults[0].contains("<reason>string</reason>"));
		WSBindingOperation concat = s_definition.getDefaultPort("EchoPortType").getBindingOperation("concat");
		// concat is bound RPC style, and its soap:body namespace is read from the binding input
		// rather than from the WSDL's target namespace.
		assertTrue(concat.isSoapRPC());
		assertEquals("urn:wsstub:echo", concat.getBindingInput().getSoapBodyNamespace());
	}

	@Test
	public void collectionElementNamesEndInBrackets()
	{
		BaseType number = new BaseType(new QName("http://www.w3.org/2001/XMLSchema", "double"));
		// A QName whose local part carries bounds, "number[1,unbounded]", is reported as
		// "number[]"; a plain "number" comes back unchanged even though both elements carry the
		// "[]" dimension.
		assertEquals("number[]", new WSDefinedElement(s_definition,
				new CollectionElement(new QName("urn:wsstub:types", "number[1,unbounded]"), number, null, "[]")).getTypeLocalName());
		assertEquals("number", new WSDefinedElement(s_definition,
				new CollectionElement(new QName("urn:wsstub:types", "number"), number, null, "[]")).getTypeLocalName());
	}

	@Test
	public void namespacesIncludeTheXmlNamespaceOnceItsPrefixIsLookedUp()
	{
		String xml = "http://www.w3.org/XML/1998/namespace";
		// The prefix lookup happens first in this same test, so the assertion on getNameSpaces
		// does not depend on another test having asked for "xml" earlier.
		assertEquals(xml, s_definition.getNamespace("xml"));
		assertTrue(Arrays.asList(s_definition.getNameSpaces()).contains(xml));
	}

	@Test
	public void aListOfChoicesAddsEachChoice()
	{
		WSParamChoices choices = new WSParamChoices(null, "mode", "urn:wsstub:types", "t", "Mode");
		Vector list = new Vector();
		list.add(new WSParamLeaf(choices, "a", "urn:wsstub:types", "xsd", "int"));
		list.add(new WSParamLeaf(choices, "b", "urn:wsstub:types", "xsd", "string"));
		// Given a Vector, addChoice adds each element as its own choice in list order, so index 1
		// is the second leaf, "b".
		choices.addChoice(list);
		assertEquals("b", choices.getChoices()[1].getName());
	}

	@Test
	public void aGroupAndAListOfChoicesWriteOnlyTheirItemsAsXML() throws Exception
	{
		// The tree built here is Order, holding a group that holds qty="2" and a choice list that
		// holds rush="1".
		WSParamParent order = new WSParamParent(null, "Order", "urn:wsstub:types", "t", "Order");
		WSParamGroup group = new WSParamGroup(order);
		order.addChild(group);
		WSParamLeaf qty = new WSParamLeaf(group, "qty", "urn:wsstub:types", "xsd", "int");
		qty.setValue("2");
		group.addChild(qty);
		WSParamChoices choices = new WSParamChoices(group);
		group.addChild(choices);
		WSParamLeaf rush = new WSParamLeaf(choices, "rush", "urn:wsstub:types", "xsd", "int");
		rush.setValue("1");
		choices.addChoice(rush);
		String xml = order.toXML();
		org.w3c.dom.Element root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		// With whitespace removed the root's text must be "21": qty's value then rush's, in the
		// order they were added, so the group and the choice list add no text of their own.
		assertEquals(xml, "21", root.getTextContent().replaceAll("\\s", ""));
	}

	@Test
	public void invokesDocumentAndRpcOperationsAndReportsFaults() throws Exception
	{
		WSInvokeOperation invoke = new WSInvokeOperation(null, null, 30000, false, null, 0, 0, null, false, 1, "testuser", "pw");
		String wsdl = s_stub.getWsdlURL();
		// Document style: the whole Add wrapper element is passed as the body.
		String sum = invoke.invokeTest(wsdl, "CalculatorPortType", "add", "<Add xmlns=\"urn:wsstub:types\"><a>20</a><b>22</b></Add>");
		assertTrue(sum, sum.contains(">42</"));
		// RPC style: only the part elements a and b are passed, with no operation wrapper around
		// them.
		String concat = invoke.invokeTest(wsdl, "EchoPortType", "concat", "<a>foo</a><b>bar</b>");
		assertTrue(concat, concat.contains(">foobar</"));
		// Dividing 7 by 0 makes the endpoint answer with a fault.
		String fault = invoke.invokeTest(wsdl, "CalculatorPortType", "divide", "<Divide xmlns=\"urn:wsstub:types\"><dividend>7</dividend><divisor>0</divisor></Divide>");
		assertTrue(fault, fault.startsWith("Fault:") && fault.contains("division by zero"));
		// The fault detail follows on its own line after "detail: ", and the dividend comes back
		// as the double 7.0, not as the 7 that was sent.
		assertTrue(fault, fault.contains("\ndetail: <t:DivideFault") && fault.contains(">7.0</t:dividend>"));
	}

	/**
	 * Lets a lambda run a tool's main, whose checked exceptions a Runnable could not throw.
	 */
	private interface Tool
	{
		void run() throws Exception;
	}

	/** What a tool's main prints to System.out. */
	private static String output(Tool tool) throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush is on, so every print lands in the buffer before it is read.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try
		{
			tool.run();
		}
		finally
		{
			// Restored in finally, so a tool that throws still leaves System.out pointing at the
			// console for later tests.
			System.setOut(out);
		}
		// Decoded with the same charset the PrintStream used to encode.
		return buf.toString("UTF-8");
	}

	@Test
	public void wsdlInvokeTestPrintsTheSoapActionOfTheOperation() throws Exception
	{
		String out = output(() -> WSDLInvokeTest.main(new String[] {"/endPoint=" + s_stub.getWsdlURL(), "/portType=CalculatorPortType", "/op=divide"}));
		assertTrue(out, out.contains("soapAction=urn:wsstub#divide"));
	}

	@Test
	public void wsMessageTestTakesTheReturnOutOfTheRpcReply() throws Exception
	{
		String out = output(() -> WSMessageTest.main(new String[] {"/wsdlFile=" + s_stub.getWsdlURL(), "/portType=EchoPortType", "/op=concat",
				"/outMsgFileName=stubs/ws/concat-response.xml"}));
		// Only the text from "NEW MESSAGE=" on is checked; if the tool never prints that marker,
		// indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
		String reply = out.substring(out.indexOf("NEW MESSAGE="));
		// The return element from the reply file must survive, while its concatResponse wrapper
		// must be stripped.
		assertTrue(out, reply.contains(">foobar</ns:return>") && !reply.contains("concatResponse"));
	}

	@Test
	public void wsdlToolExploresAWsdlWithoutTypes() throws Exception
	{
		String wsdl = "<definitions targetNamespace=\"urn:wsstub\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><message name=\"echoRequest\">"
				+ "<part name=\"a\" type=\"xsd:string\"/></message></definitions>";
		// Parsed from a string rather than a URL: this WSDL has no types section, only one message
		// with a single xsd:string part.
		WSDefinition definition = new WSDefinition(new InputSource(new StringReader(wsdl)));
		String out = output(() -> new WSWSDLTool().exploreDefinition(definition));
		// The part is shown as an element in the target namespace with its type name as text, and
		// the tool's closing line proves that exploring ran to the end.
		assertTrue(out, out.contains("<a xmlns=\"urn:wsstub\">string</a>") && out.contains("Finished exploreDefinition"));
	}

	@Test
	public void invokeTestSendsAnAttachmentAndGetsOneBack() throws Exception
	{
		String out = output(() -> InvokeTest.main(new String[0]));
		// The reply must carry exactly one attachment, of gzip type.
		assertTrue(out, out.contains("Response has 1 attachments") && out.contains("type=application/x-gzip"));
	}
}
