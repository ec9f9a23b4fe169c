/*
 * Axis client stub that turns each port operation into an rpc/encoded SOAP call. Each operation
 * builds a fresh Call, registers bean and array mappings for the data graph classes, invokes it,
 * and casts the result. Query results pass through toGraphs to become typed arrays. Faults the
 * service returns surface as the unchecked ServiceRegistryWebServiceException.
 */
package filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo;

import filenet.ws.api.wsrr.commonj.sdo.ChangeSummarySetting;
import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;
import filenet.ws.api.wsrr.commonj.sdo.ObjectChangeValueType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.*;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.Module;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * Axis client stub of the core SDO port: each operation is an rpc/encoded call whose data graph
 * classes are (de)serialized as beans (client class of the service registry web service).
 */
public class WSRRCoreSDOBindingStub extends org.apache.axis.client.Stub implements WSRRCoreSDOPortType
{
	/**
	 * Namespace of every operation name and every registered XML type.
	 */
	public static final String NS = "urn:serviceregistry:6.0:ws:sdo";

	/**
	 * For each class, createCall maps the class itself and its array type; for example
	 * WSDLDocument maps to {NS}WSDLDocument and WSDLDocument[] to {NS}ArrayOfWSDLDocument.
	 */
	private static final Class[] BEANS = {
		BaseObject.class, Document.class, WSDLDocument.class, XSDDocument.class, ComplexTypeDefinition.class,
		Export.class, _import.class, Module.class, WSDLBinding.class, WSDLMessage.class, WSDLPort.class,
		WSDLPortType.class, WSDLService.class, GraphQuery.class, PropertyQuery.class, UserDefinedProperty.class,
		WSRR.class, ObjectChangeValueType.class, ChangeSummarySetting.class, DataGraphType.class };

	/**
	 * Only stores the service and endpoint in the Stub fields; nothing is contacted until an
	 * operation runs.
	 */
	public WSRRCoreSDOBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault
	{
		this.service = service;
		this.cachedEndpoint = endpointURL;
	}

	/**
	 * Credentials and timeout are copied from the stub only when they have been set on it.
	 */
	private Call createCall(String operation) throws RemoteException
	{
		try
		{
			Call call = (Call)service.createCall();
			call.setTargetEndpointAddress(cachedEndpoint);
			if (super.cachedUsername != null)
				call.setUsername(super.cachedUsername);
			if (super.cachedPassword != null)
				call.setPassword(super.cachedPassword);
			if (super.cachedTimeout != null)
				call.setTimeout(super.cachedTimeout);
			call.setOperationStyle(Style.RPC);
			call.setOperationUse(Use.ENCODED);
			call.setOperationName(new QName(NS, operation));
			for (int i = 0; i < BEANS.length; i++)
			{
				String name = BEANS[i].getName();
				// The XML type name is the simple class name, taken after the last dot, so _import
				// keeps its leading underscore.
				QName qname = new QName(NS, name.substring(name.lastIndexOf('.') + 1));
				call.registerTypeMapping(BEANS[i], qname, new BeanSerializerFactory(BEANS[i], qname),
						new BeanDeserializerFactory(BEANS[i], qname));
				Class arrayClass = java.lang.reflect.Array.newInstance(BEANS[i], 0).getClass();
				QName arrayQName = new QName(NS, "ArrayOf" + qname.getLocalPart());
				call.registerTypeMapping(arrayClass, arrayQName, new ArraySerializerFactory(qname, null),
						new ArrayDeserializerFactory());
			}
			return call;
		}
		catch (javax.xml.rpc.ServiceException e)
		{
			// Wrapping as AxisFault keeps the RemoteException contract; because it is thrown
			// before the try in invoke, it reaches the caller as an AxisFault, not as
			// ServiceRegistryWebServiceException.
			throw new AxisFault("could not create the call", e);
		}
	}

	private Object invoke(String operation, Object[] args) throws RemoteException
	{
		Call call = createCall(operation);
		try
		{
			return call.invoke(args);
		}
		catch (AxisFault f)
		{
			// Only the fault string is kept; the fault code and details are dropped.
			throw new ServiceRegistryWebServiceException(f.getFaultString());
		}
	}

	public String create(DataGraphType dataGraph) throws RemoteException
	{
		return (String)invoke("create", new Object[] { dataGraph });
	}

	public DataGraphType retrieve(String bsrURI) throws RemoteException
	{
		return (DataGraphType)invoke("retrieve", new Object[] { bsrURI });
	}

	public void delete(String bsrURI) throws RemoteException
	{
		// The call's return value is ignored.
		invoke("delete", new Object[] { bsrURI });
	}

	public DataGraphType[] executeQuery(DataGraphType query) throws RemoteException
	{
		return toGraphs(invoke("executeQuery", new Object[] { query }));
	}

	public DataGraphType[] executeNamedQuery(String name) throws RemoteException
	{
		return toGraphs(invoke("executeNamedQuery", new Object[] { name }));
	}

	public DataGraphType[] executeNamedQueryWithParameters(String name, String[] parameters) throws RemoteException
	{
		return toGraphs(invoke("executeNamedQueryWithParameters", new Object[] { name, parameters }));
	}

	/**
	 * A DataGraphType[] is returned as it is; a plain Object[] is copied element by element, and
	 * System.arraycopy throws ArrayStoreException if an element is not a DataGraphType. Null or
	 * any other result gives null.
	 */
	private static DataGraphType[] toGraphs(Object result)
	{
		if (result instanceof DataGraphType[])
			return (DataGraphType[])result;
		if (result instanceof Object[])
		{
			Object[] a = (Object[])result;
			DataGraphType[] graphs = new DataGraphType[a.length];
			System.arraycopy(a, 0, graphs, 0, a.length);
			return graphs;
		}
		return null;
	}
}
