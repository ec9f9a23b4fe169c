package filenet.vw.api;

/**
 * Common view of a named, typed field: a data field of a work item, a step
 * parameter or a field definition of a workflow. The type is one of the
 * <code>VWFieldType</code> constants.
 */
public interface IVWField
{
	/**
	 * @return the name of the field
	 */
	public String getName();

	/**
	 * @return the type of the field, one of the VWFieldType constants
	 */
	public int getFieldType();

	/**
	 * @return true when the field holds an array of values
	 */
	public boolean isArray();
}
