package filenet.ws.utils;

import static org.junit.Assert.assertEquals;

import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.ws.api.WSPort;

import org.junit.Test;

import ws.stub.SoapEndpointStub;

/**
 * The runtime WSDL of a workflow: the port type a partner link offers, bound at the listener's address with the
 * workflow's SOAPAction.
 */
public class WSWorkflowWSDLGeneratorTest
{
	@Test
	public void bindsThePartnerLinksPortTypeAtTheListenerAddress() throws Exception
	{
		SoapEndpointStub stub = new SoapEndpointStub(0, "stubs/ws/wsstub.wsdl");
		try
		{
			VWWorkflowDefinition workflow = new VWWorkflowDefinition();
			workflow.setName("LoanRequest");
			VWPartnerLinkDefinition link = workflow.createPartnerLink("calc");
			link.setMyPortType("CalculatorPortType");
			link.setWSDLRef(stub.getWsdlURL());

			WSWorkflowWSDLGenerator generator = new WSWorkflowWSDLGenerator(null, workflow, "http://localhost:7001/ws/LoanRequest");
			WSPort port = generator.getWSDefinition().getDefaultPort("CalculatorPortType");
			assertEquals("http://localhost:7001/ws/LoanRequest", port.getSoapAddress().getLocationURI());
			assertEquals("!CalculatorPortType!divide", port.getBindingOperation("divide").getSoapAction());
		}
		finally
		{
			stub.stop();
		}
	}
}
