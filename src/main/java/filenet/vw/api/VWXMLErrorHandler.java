package filenet.vw.api;

import filenet.vw.base.logging.Logger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The error handler of the parsers of definition and configuration XML
 * (VWXMLHandler, VWXMLConfiguration): warnings are logged, errors and fatal
 * errors end the parse with the parser's exception, which carries the line
 * and column.
 */
class VWXMLErrorHandler implements ErrorHandler
{
	private static final String m_className = "VWXMLErrorHandler";
	private static Logger logger = Logger.getLogger("filenet.vw.api");

	public void warning(SAXParseException exception) throws SAXException
	{
		logger.warning(m_className, "warning", describe(exception));
	}

	public void error(SAXParseException exception) throws SAXException
	{
		// Recoverable errors are rethrown as well, so any validity error stops the parse just as a
		// fatal one does.
		throw exception;
	}

	public void fatalError(SAXParseException exception) throws SAXException
	{
		throw exception;
	}

	/**
	 * Returns "line:column: message" for the exception.
	 */
	private static String describe(SAXParseException exception)
	{
		return exception.getLineNumber() + ":" + exception.getColumnNumber() + ": " + exception.getMessage();
	}
}
