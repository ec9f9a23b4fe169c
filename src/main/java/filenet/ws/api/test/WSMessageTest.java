/*
 * Command-line check of how the RPC body of a saved SOAP response is turned into a string. It
 * parses a WSDL file into a WSDefinition and finds the operation's output message. From that
 * message it builds two parallel arrays: the part names, and accessor names made by putting the
 * operation name in front of each part name. It then parses the saved response file into a SAAJ
 * SOAPMessage and passes its body and both arrays to
 * SOAPMessageUtils.getRPCBodyChildElementsAsString, printing the original text and the result.
 * main builds an AxisFactorySettings before any SAAJ factory is created.
 */
package filenet.ws.api.test;

import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSMessage;
import filenet.ws.api.WSPart;
import filenet.ws.listener.axis.AxisFactorySettings;
import filenet.ws.listener.axis.SOAPMessageUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPMessage;

public class WSMessageTest {

	/**
	 * Passed to every logger call as the source class name.
	 */
	private static final String m_className = "WSMessageTest";

	public static String _get_FILE_DATE() {
		return "$Date:   29 Jun 2007 01:47:26  $";
	}

	/**
	 * <b>Property is for versioning.</b>
	 */
	public static String _get_FILE_AUTHOR() {
		return "$Author:   builder  $";
	}

	/**
	 * <b>Property is for versioning.</b>
	 */
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.3  $";
	}

	/**
	 * One logger shared by all instances; the finest-level output below is built only when
	 * isFinest is true.
	 */
	protected static final Logger logger = Logger.getLogger("filenet.ws.api");

	private WSDefinition m_definition = null;
	private String m_portType;
	private String m_op;
	private String m_endPoint;
	private String m_inputMsgName;
	private String m_outputMsgName;

	/**
	 * Index i of both arrays describes the same part. Only the test method fills them, and they
	 * stay null when the output message is null or has no parts; in that case the null arrays are
	 * still passed to SOAPMessageUtils.
	 */
	private String[] m_rpcOutMsgParts;
	private String[] m_rpcOutAccessors;

	/**
	 * Stores the lookup keys and parses the WSDL at once. A parse failure is logged through
	 * throwing and then rethrown, so no object is returned. The two message names may be null,
	 * because main does not require them.
	 */
	public WSMessageTest(String wsdlFile, String portType, String op, String inputMsgName, String outputMsgName) throws Exception {
		String m_method = "ctor:" + wsdlFile;
		m_endPoint = wsdlFile;
		m_portType = portType;
		m_op = op;
		m_inputMsgName = inputMsgName;
		m_outputMsgName = outputMsgName;
		try {
			m_definition = new WSDefinition(m_endPoint);
		}
		catch (Exception we) {
			logger.throwing(m_className, m_method, we);
			throw we;
		}
	}

	public void testDTS171242(String outMsgFileName) throws Exception {
		String m_method = "testDTS171242";

		// The four stored keys select the operation; the input and output names may be null.
		WSMessage SOAPOutMsg = m_definition.getOperation(m_portType, m_op, m_inputMsgName, m_outputMsgName).getOutMessage();
		if (SOAPOutMsg != null) {
			WSPart[] parts = SOAPOutMsg.getParts();
			// A null parts array counts as zero parts, so no arrays are built.
			final int nParts = parts == null ? 0 : parts.length;
			if (nParts > 0) {
				m_rpcOutMsgParts = new String[nParts];
				m_rpcOutAccessors = new String[nParts];
				for (int i = 0; i < nParts; i++) {
					m_rpcOutMsgParts[i] = parts[i].getPart().getName();
					// The names are joined with no separator: operation "getQuote" with part
					// "result" gives the accessor "getQuoteresult".
					m_rpcOutAccessors[i] = m_op + m_rpcOutMsgParts[i];
				}
				if (logger.isFinest()){
					logger.finest(m_className, m_method, "RPC accessors = " + Logger.asString(m_rpcOutAccessors));
					logger.finest(m_className, m_method, "RPC out parts = " + Logger.asString(m_rpcOutMsgParts));
				}
			}
		}

		String response = getFileContents(outMsgFileName);

		SOAPConnectionFactory scFactory = SOAPConnectionFactory.newInstance();
		scFactory.createConnection();
		MessageFactory messageFactory = MessageFactory.newInstance();
		// The file text was decoded with the default charset and is encoded here as UTF-8 before
		// parsing, with empty MIME headers.
		SOAPMessage message = messageFactory.createMessage(new MimeHeaders(), new ByteArrayInputStream(response.getBytes("UTF-8")));
		String newMsg = SOAPMessageUtils.getRPCBodyChildElementsAsString(message.getSOAPPart().getEnvelope().getBody(), m_rpcOutAccessors, m_rpcOutMsgParts);

		System.out.println("OLD MESSAGE=");
		System.out.println(response);
		System.out.println("NEW MESSAGE=");
		System.out.println(newMsg);
	}

	/**
	 * Works the same way as the driver's reader: a single read into a buffer sized by available(),
	 * then decoding with the default charset.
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

	public static void printUsage() {

		System.out.println("/wsdlFile=wsdlFile /portType=portType /op=op /inputMsgName=inputMsgName /outputMsgName=outputMsgName /outMsgFileName=messageFileName");
		// Exits with status 1, so main never continues past a failed required-value check.
		System.exit(1);
	}

	public static void main(String[] args) {
		// set up the Axis SOAP factories
		new AxisFactorySettings();

		try {
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			String wsdlFile = c.getParameter("wsdlFile");
			String portType = c.getParameter("portType");
			String op = c.getParameter("op");
			String inputMsgName = c.getParameter("inputMsgName");
			String outputMsgName = c.getParameter("outputMsgName");
			String outMsgFileName = c.getParameter("outMsgFileName");

			// Only these four values are required; the message names can stay null.
			if (wsdlFile == null || portType == null || op == null || outMsgFileName == null) {
				printUsage();
			}

			WSMessageTest test = new WSMessageTest(wsdlFile, portType, op, inputMsgName, outputMsgName);
			test.testDTS171242(outMsgFileName);
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
