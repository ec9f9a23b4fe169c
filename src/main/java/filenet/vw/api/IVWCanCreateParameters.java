package filenet.vw.api;

/**
 * Implemented by the definitions that parameters can be created on (used by
 * the XML parsers).
 */
public interface IVWCanCreateParameters
{
	/**
	 * Creates a parameter definition and adds it to this object.
	 * 
	 * @param theName
	 *            parameter name
	 * @param theMode
	 *            one of the VWModeType constants
	 * @param theValue
	 *            value expression
	 * @param theType
	 *            one of the VWFieldType constants
	 * @param theIsArray
	 *            true for an array parameter
	 * @return the new parameter definition
	 * @exception VWException
	 */
	public VWParameterDefinition createParameter(String theName, int theMode, String theValue, int theType,
			boolean theIsArray) throws VWException;
}
