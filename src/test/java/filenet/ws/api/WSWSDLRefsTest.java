package filenet.ws.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The parsing of the WSWSDLRefs tool: a canonical soapaddress:// form splits into address and WSDL reference, a
 * plain URI stays as it is.
 */
public class WSWSDLRefsTest
{
	@Test
	public void splitsTheCanonicalFormAndRebuildsIt()
	{
		String canonical = "soapaddress://http://localhost:5050/wsstub##http://localhost:5050/wsstub?wsdl";
		WSWSDLRefs refs = WSWSDLRefs.fromString(canonical);
		assertEquals("http://localhost:5050/wsstub", refs.getWsdlURI());
		assertEquals("http://localhost:5050/wsstub?wsdl", refs.getWsdlRef());
		assertEquals(canonical, refs.toString());

		// Without the prefix the whole string is the URI, and the reference is null.
		WSWSDLRefs plain = WSWSDLRefs.fromString("http://localhost:5050/wsstub?wsdl");
		assertEquals("http://localhost:5050/wsstub?wsdl", plain.getWsdlURI());
		assertNull(plain.getWsdlRef());
	}
}
