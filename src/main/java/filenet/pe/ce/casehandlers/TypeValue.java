package filenet.pe.ce.casehandlers;

/**
 * A value of a workflow data field or parameter in StepElementData, as the caller of
 * CaseWorkflowLauncher.manualLaunch hands it over.
 */
public class TypeValue
{
	private Object value = null;

	/**
	 * Keeps the reference as given; null is accepted and getValue returns it unchanged.
	 */
	public TypeValue(Object value)
	{
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public Object getValue()
	{
		return value;
	}
}
