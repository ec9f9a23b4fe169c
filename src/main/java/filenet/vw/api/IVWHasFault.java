package filenet.vw.api;

/**
 * Implemented by the instructions that own fault definitions (the invoke
 * instruction of a compound step).
 */
public interface IVWHasFault
{
	/**
	 * Returns the fault with the given name.
	 * 
	 * @param theName
	 *            the name of the fault
	 * @return the fault definition
	 * @exception VWException
	 *                when no fault of that name exists
	 */
	public VWFaultDefinition getFault(String theName) throws VWException;

	/**
	 * @return the compound step that owns the instruction
	 */
	public VWCompoundStepDefinition getStep();
}
