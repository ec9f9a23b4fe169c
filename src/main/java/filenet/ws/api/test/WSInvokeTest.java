/*
 * Command-line driver that sends one test request to a web service operation through
 * WSInvokeOperation.invokeTest. It needs an endpoint, a port type, an operation and an input
 * message; if /inputfile is given, all of these are read from that file instead. Each missing
 * value prints a reason and the usage text, then ends the process before any call is made.
 * Exceptions are printed, not rethrown.
 */
package filenet.ws.api.test;

import filenet.vw.integrator.adaptors.webservices.WSInvokeOperation;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class WSInvokeTest {
	private static void printUsage(String errMsg) {
		if (errMsg != null)
			System.err.println(errMsg);
		System.out.println("WSInvokeTest /endPoint=xxx /portType=xxx /operation=xxxx /inText=xxx");
		System.out.println("  OR /endpoint=xxx /portType=xxxx /operation=xxxx /inFile=xxxx");
		System.out.println("  OR /inputfile=xxxx ");
		// Because the process exits, the checks in main never go on with a null value.
		System.exit(0);
	}

	public static void main(String[] args) {
		try {
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			if (c.isPresent("h") || c.isPresent("?") || c.isPresent("H"))
				printUsage(null);

			if (c.isPresent("inputfile")) {
				String inputFile = c.getParameter("inputfile");
				c = new VWCommandLineArgs(inputFile, false);
			}

			String endPoint = c.getParameter("endPoint");
			String portType = c.getParameter("portType");
			String operation = c.getParameter("operation");

			// /inText wins when both inText and inFile are given. The file is read before the
			// required-value checks, so a missing inFile fails with a printed
			// FileNotFoundException even when other values are also absent.
			String inputMessage = null;
			if (c.isPresent("inText"))
				inputMessage = c.getParameter("inText");
			else if (c.isPresent("inFile"))
				inputMessage = getFileContents(c.getParameter("inFile"));

			if (endPoint == null)
				printUsage("endPoint is not specified.");

			if (portType == null)
				printUsage("portType is not specified");

			if (operation == null)
				printUsage("oepration is not specified");

			if (inputMessage == null)
				printUsage("no inputmessage!");

			// Every constructor value here is fixed in code; none is taken from the command line.
			WSInvokeOperation testInvoke = new WSInvokeOperation(null, null, 30000, true, null, 0, 0, null, false,
					1, "testuser", "PASSWORD_PLACEHOLDER");
			testInvoke.invokeTest(endPoint, portType, operation, inputMessage);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sizes the buffer from available() and fills it with one read, then decodes the bytes with
	 * the platform default charset; a file that does not exist is reported on stderr and raised as
	 * FileNotFoundException.
	 */
	private static String getFileContents(String fileName) throws Exception {
		File f = new File(fileName);
		if (!f.exists()) {
			System.err.println(fileName + " does not exist!");
			throw new FileNotFoundException(fileName);
		}
		FileInputStream inStream = new FileInputStream(f);
		int size = inStream.available();
		byte[] b = new byte[size];
		inStream.read(b);
		return new String(b);

	}
}
