package filenet.ws.utils;

import filenet.vw.base.logging.Logger;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Checks XML schemas against the rules of XML Schema and, when a document is given, the document against
 * those schemas. Every error is collected (validation goes on after an error) and returned in a
 * WSSchemaValidatorResult.
 */
public class WSSchemaValidator
{
	protected static Logger logger = Logger.getLogger("filenet.ws.utils");
	private static final String m_className = "WSSchemaValidator";

	/**
	 * @param schemaNames names of the schemas, used in the messages (may be null)
	 * @param schemaLocations URLs of the schemas; used for a schema whose text is not given, and as the base
	 *                        for its relative imports and includes (may be null)
	 * @param schemaTexts the text of each schema (may be null, or hold null for a schema read from its location)
	 * @param xmlText a document to validate against the schemas, null to check only the schemas
	 * @return the result, never null
	 */
	public static WSSchemaValidatorResult validate(String[] schemaNames, String[] schemaLocations, String[] schemaTexts, String xmlText)
	{
		final String m_method = "validate";
		// The count follows whichever of texts and locations is longer; names only label sources,
		// so extra names are ignored. E.g. 2 texts and 3 locations give 3 schemas, the third read
		// from its location.
		int nSchemas = Math.max(schemaTexts == null ? 0 : schemaTexts.length, schemaLocations == null ? 0 : schemaLocations.length);
		Vector errors = new Vector();
		Collector collector = new Collector(errors);

		Source[] sources = new Source[nSchemas];
		for (int i = 0; i < nSchemas; i++)
		{
			String text = (schemaTexts != null && i < schemaTexts.length) ? schemaTexts[i] : null;
			String location = (schemaLocations != null && i < schemaLocations.length) ? schemaLocations[i] : null;
			String name = (schemaNames != null && i < schemaNames.length) ? schemaNames[i] : null;
			// Text takes precedence over location; with neither, the source has nothing to read.
			StreamSource source = (text != null) ? new StreamSource(new StringReader(text)) : new StreamSource(location);
			// The system id resolves relative imports and includes against the location and names
			// the schema in messages; without a location the schema name is used.
			source.setSystemId(location != null ? location : name);
			sources[i] = source;
		}

		try
		{
			SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			factory.setErrorHandler(collector);
			Schema schema = factory.newSchema(sources);
			// The document is checked only when the schemas produced no error, so its messages
			// never stem from a broken schema.
			if (xmlText != null && errors.isEmpty())
			{
				Validator validator = schema.newValidator();
				validator.setErrorHandler(collector);
				validator.validate(new StreamSource(new StringReader(xmlText)));
			}
		}
		catch (SAXException e)
		{
			// the collector already holds the message of a parse exception it has seen
			if (!(e instanceof SAXParseException) || errors.isEmpty())
				errors.addElement(e.getLocalizedMessage());
		}
		catch (Exception e)
		{
			// Any other failure, e.g. an unreadable location, is logged and its message added, so
			// callers get a result instead of an exception.
			logger.throwing(m_className, m_method, e);
			errors.addElement(e.getLocalizedMessage());
		}

		// valid is true only when no message was collected; the errors array is then null, not
		// empty.
		if (errors.isEmpty())
			return new WSSchemaValidatorResult(true, null);
		String[] msgs = new String[errors.size()];
		errors.copyInto(msgs);
		return new WSSchemaValidatorResult(false, msgs);
	}

	private static class Collector implements ErrorHandler
	{
		private Vector m_errors;

		Collector(Vector errors)
		{
			m_errors = errors;
		}

		private void add(SAXParseException e)
		{
			String where = (e.getLineNumber() > 0) ? " (line " + e.getLineNumber() + ", column " + e.getColumnNumber() + ")" : "";
			m_errors.addElement(e.getMessage() + where);
		}

		/**
		 * Warnings are dropped and never make the result invalid.
		 */
		public void warning(SAXParseException e)
		{
		}

		/**
		 * Errors are recorded and processing goes on, so one run reports all of them.
		 */
		public void error(SAXParseException e)
		{
			add(e);
		}

		public void fatalError(SAXParseException e) throws SAXException
		{
			add(e);
			// Rethrowing ends the run: newSchema or validate throws, and the SAXException catch in
			// validate does not add this message a second time.
			throw e;
		}
	}
}
