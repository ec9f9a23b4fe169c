/*
 * Command-line check that loads a service description from a given endpoint, takes the default
 * port for a port type and looks up the named operation's binding, then prints its SOAP action. If
 * /inputfile is given, the arguments are read from that file instead of the command line. Any
 * failure is caught and printed as a stack trace, including a missing binding or one that is not
 * SOAP.
 */
package filenet.ws.api.test;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSPort;

public class WSDLInvokeTest {
	private static void printUsage() {
		System.out.println("WSWSDLParser /endPoint=endPoint /portType=portType /op=Op");
		// The process ends here, so each null check below stops the run before a null parameter
		// reaches the lookup.
		System.exit(0);
	}

	public static void main(String[] args) {
		try {
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			if (c.isPresent("h") || c.isPresent("?") || c.isPresent("H"))
				printUsage();

			if (c.isPresent("inputfile")) {
				String inputFile = c.getParameter("inputfile");
				// The file's arguments replace the whole command-line set, so other options given
				// on the command line are no longer seen.
				c = new VWCommandLineArgs(inputFile, false);
			}

			String m_endPoint = c.getParameter("endPoint");
			if (m_endPoint == null)
				printUsage();

			System.out.println("Exploring " + m_endPoint);
			String m_portType = c.getParameter("portType");
			if (m_portType == null)
				printUsage();

			String m_op = c.getParameter("op");
			if (m_op == null)
				printUsage();

			WSDefinition wsDef = WSDefinition.getWSDefinition(null, m_endPoint);
			WSPort m_port = wsDef.getDefaultPort(m_portType);

			// get the SOAP binding operation
			WSBindingOperation SOAPOp = m_port.getBindingOperation(m_op, null, null);
			if (SOAPOp == null) {
				// The op, port type and endpoint fill the message's three placeholders in that
				// order.
				VWException vwex = new VWException("qws.WSOperations.noSOAPOp", "Cannot find binding operation for op={0}, port={1}, service={2}.", m_op, m_portType, m_endPoint);
				throw vwex;
			}

			if (!SOAPOp.isSoapBinding()) {
				throw new VWException("qws.WSOperations.unsupportedBinding", "Unsupported binding.");
			}
			System.out.println("soapAction=" + SOAPOp.getSoapAction());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
