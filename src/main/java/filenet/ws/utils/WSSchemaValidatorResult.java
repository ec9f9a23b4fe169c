package filenet.ws.utils;

/**
 * The outcome of a WSSchemaValidator run: whether the schemas (and the document, when one was given) are valid,
 * and the messages of the errors found.
 */
public class WSSchemaValidatorResult
{
	private boolean m_valid;
	private String[] m_errors;

	/**
	 * A valid result is built with null errors; the array is kept as given.
	 */
	public WSSchemaValidatorResult(boolean valid, String[] errors)
	{
		m_valid = valid;
		m_errors = errors;
	}

	/**
	 * @return true when no error was found.
	 */
	public boolean getValid()
	{
		return m_valid;
	}

	/**
	 * @return the error messages, null when there are none.
	 */
	public String[] getErrors()
	{
		return m_errors;
	}
}
