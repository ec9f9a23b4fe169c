package filenet.ws.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.integrator.adaptors.webservices.WSInvokeOperation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ws.stub.SoapEndpointStub;

/**
 * The jobs of the WSDL tools and of the invoke tool, on the WSDL of the SOAP endpoint stand-in.
 */
public class WSDefinitionStubTest
{
	private static SoapEndpointStub s_stub;
	private static WSDefinition s_definition;

	@BeforeClass
	public static void start() throws Exception
	{
		s_stub = new SoapEndpointStub(0, "stubs/ws/wsstub.wsdl");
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
		String[] faults = port.getBindingOperation("divide").getFaultTemplates();
		assertTrue(faults[0], faults[0].contains("<reason>string</reason>"));
		WSBindingOperation concat = s_definition.getDefaultPort("EchoPortType").getBindingOperation("concat");
		assertTrue(concat.isSoapRPC());
		assertEquals("urn:wsstub:echo", concat.getBindingInput().getSoapBodyNamespace());
	}

	@Test
	public void invokesDocumentAndRpcOperationsAndReportsFaults() throws Exception
	{
		WSInvokeOperation invoke = new WSInvokeOperation(null, null, 30000, false, null, 0, 0, null, false, 1, "testuser", "pw");
		String wsdl = s_stub.getWsdlURL();
		String sum = invoke.invokeTest(wsdl, "CalculatorPortType", "add", "<Add xmlns=\"urn:wsstub:types\"><a>20</a><b>22</b></Add>");
		assertTrue(sum, sum.contains(">42</"));
		String concat = invoke.invokeTest(wsdl, "EchoPortType", "concat", "<a>foo</a><b>bar</b>");
		assertTrue(concat, concat.contains(">foobar</"));
		String fault = invoke.invokeTest(wsdl, "CalculatorPortType", "divide", "<Divide xmlns=\"urn:wsstub:types\"><dividend>7</dividend><divisor>0</divisor></Divide>");
		assertTrue(fault, fault.startsWith("Fault:") && fault.contains("division by zero"));
		assertNotNull(s_definition.getOperation("CalculatorPortType", "divide").getFaults());
	}
}
