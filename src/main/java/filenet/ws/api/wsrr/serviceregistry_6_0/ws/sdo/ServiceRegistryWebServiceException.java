package filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo;

/**
 * The fault that the service registry web service returns (client class of the service registry
 * web service). Unchecked, so it is caught around registry calls reached through other methods.
 */
public class ServiceRegistryWebServiceException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only the fault string; the AxisFault it replaces is not kept as a cause.
	 */
	public ServiceRegistryWebServiceException(String message)
	{
		super(message);
	}
}
