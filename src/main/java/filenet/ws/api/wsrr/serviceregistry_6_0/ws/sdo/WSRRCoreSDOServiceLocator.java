package filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo;

import java.net.URL;

/**
 * Gives the core SDO port of the service registry at an address (client class of the service
 * registry web service).
 */
public class WSRRCoreSDOServiceLocator extends org.apache.axis.client.Service
{
	private static final long serialVersionUID = 1L;

	public WSRRCoreSDOServiceLocator()
	{
	}

	/**
	 * @param portAddress the address of the registry's SDO web service.
	 * @return an Axis client stub of the port.
	 */
	public WSRRCoreSDOPortType getWSRRCoreSDOPort(URL portAddress) throws javax.xml.rpc.ServiceException
	{
		try
		{
			// Each call makes a new stub bound to this locator; an AxisFault from it is rethrown
			// wrapped in a ServiceException.
			return new WSRRCoreSDOBindingStub(portAddress, this);
		}
		catch (org.apache.axis.AxisFault e)
		{
			throw new javax.xml.rpc.ServiceException(e);
		}
	}
}
