package filenet.ws.api;

import static org.junit.Assert.assertNotNull;

import javax.wsdl.Message;

import org.junit.Test;

/**
 * Messages built by WSDefinitionBuilder: the part names carry "in" or "out" after the message name.
 */
public class WSDefinitionBuilderTest
{
	@Test
	public void partNamesFollowTheMessageDirection() throws Exception
	{
		// The part name is the direction plus "body": "OrderInput" yields the part "inbody", with
		// no trace of "Order" in it.
		WSDefinitionBuilder builder = new WSDefinitionBuilder("test", "urn:test", null);
		Message input = builder.addMessage("OrderInput", null, "string");
		Message output = builder.addMessage("OrderOutput", null, "string");
		assertNotNull(input.getPart("inbody"));
		assertNotNull(output.getPart("outbody"));
	}
}
