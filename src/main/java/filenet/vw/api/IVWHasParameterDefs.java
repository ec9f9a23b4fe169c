package filenet.vw.api;

/**
 * Implemented by the map nodes that hold parameter definitions.
 */
public interface IVWHasParameterDefs
{
	/**
	 * Returns the parameter definition with the given name.
	 * 
	 * @param theName
	 *            the name of the parameter
	 * @return the parameter definition, or null
	 * @exception VWException
	 */
	public VWParameterDefinition getParameterDefinition(String theName) throws VWException;

	/**
	 * @return the session of the workflow that holds the container, or null
	 * @exception VWException
	 */
	public VWSession getSession() throws VWException;
}
