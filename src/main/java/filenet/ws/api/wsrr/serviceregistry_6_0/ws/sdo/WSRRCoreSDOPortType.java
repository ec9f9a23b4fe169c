package filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo;

import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;

import java.rmi.RemoteException;

/**
 * The core SDO port of the service registry web service: create, retrieve, delete and query
 * registry objects exchanged as data graphs (client class of the service registry web service).
 */
public interface WSRRCoreSDOPortType extends java.rmi.Remote
{
	/**
	 * Server faults arrive as the unchecked ServiceRegistryWebServiceException, listed so callers
	 * see it; RemoteException covers failures before the call is made.
	 */
	public String create(DataGraphType dataGraph) throws RemoteException, ServiceRegistryWebServiceException;

	public DataGraphType retrieve(String bsrURI) throws RemoteException, ServiceRegistryWebServiceException;

	public void delete(String bsrURI) throws RemoteException, ServiceRegistryWebServiceException;

	/**
	 * The stub returns null from the query methods when the response is not an array.
	 */
	public DataGraphType[] executeQuery(DataGraphType query) throws RemoteException, ServiceRegistryWebServiceException;

	public DataGraphType[] executeNamedQuery(String name) throws RemoteException, ServiceRegistryWebServiceException;

	public DataGraphType[] executeNamedQueryWithParameters(String name, String[] parameters) throws RemoteException, ServiceRegistryWebServiceException;
}
