/*
 * Helpers for the registry's SDO data graphs. They wrap artefacts in a graph with a root id, index
 * a graph's artefacts and their nested children by bsrURI, and find the root object through that
 * index. They also mark the root document's content or version as changed, print query results,
 * and run a property query that returns matching URIs. The root lookup backs the change, print and
 * query paths. Most missing pieces are reported on standard error rather than thrown, so callers
 * get null or an unchanged graph.
 */
package filenet.ws.api.wsrr;

import filenet.ws.api.wsrr.commonj.sdo.ChangeSummarySetting;
import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;
import filenet.ws.api.wsrr.commonj.sdo.ObjectChangeValueType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.BaseObject;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.ComplexTypeDefinition;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.Document;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.Export;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.Module;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.PropertyQuery;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.UserDefinedProperty;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLBinding;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLMessage;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLPort;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLPortType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLService;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSRR;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo._import;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.ServiceRegistryWebServiceException;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.WSRRCoreSDOPortType;

import java.util.HashMap;

public class WSWSRRUtilities {
	
	/**
	 * The rootID should equal the bsrURI of one of the objects, because getRootObject resolves the
	 * root by looking that id up among the indexed artefacts.
	 */
	static DataGraphType createDataGraph (BaseObject[] objects, String rootID)
	{
	    WSRR wsrr = new WSRR();
	    wsrr.setArtefacts(objects);
	    wsrr.setRoot(rootID);
	
	    DataGraphType dg = new DataGraphType();
	    dg.setWSRR(wsrr);
	
		return dg;
	} // createDataGraph()

	
	/**
	 * Only top-level artefacts are passed in, but mapBaseObject descends into nested children, so
	 * the map also holds parts such as ports, operations and message parts.
	 */
	static HashMap buildHashMap(DataGraphType dg)
	{
	    HashMap hm = new HashMap();
	
	    BaseObject[] topLevelObjects = dg.getWSRR().getArtefacts();
	    mapArrayOfBaseObjects(hm, topLevelObjects);
	
	    return hm;
	} // buildHashMap()
	
	
	/**
	 * The array must be non-null; its elements are mapped in order, and an earlier element wins
	 * over a later one with the same bsrURI.
	 */
	private static void mapArrayOfBaseObjects(HashMap hm, BaseObject[] baseObjects)
	{
	    int arrayLength = baseObjects.length;
	    for (int i = 0; i < arrayLength; i++) 
	    {
	        BaseObject baseObject = baseObjects[i];
	        mapBaseObject(hm, baseObject);
	    } // for i
	}
	
	
	/**
	 * The object is put under its bsrURI only when no entry exists yet, so the first object seen
	 * for an id is kept. Recursion then follows the children of the listed types: a WSDLService
	 * maps its ports, a WSDLPort maps its SOAP address. Any other type maps only itself.
	 */
	private static void mapBaseObject(HashMap hm, BaseObject baseObject)
	{
	    String bsrURI = baseObject.getBsrURI().toString();
	    if (hm.get(bsrURI) == null)
	    {
	        hm.put(bsrURI, baseObject);
	    }
	
	    if (baseObject instanceof ComplexTypeDefinition)
	    {
	        ComplexTypeDefinition ctd = (ComplexTypeDefinition)baseObject;
	        mapArrayOfBaseObjects(hm, ctd.getLocalAttributes());
	    }
	    else if (baseObject instanceof Export)
	    {
	        Export exp = (Export)baseObject;
	        mapBaseObject(hm, exp.getExportBinding());
	        mapArrayOfBaseObjects(hm, exp.getInterfaces());
	    }
	    else if (baseObject instanceof _import)
	    {
	        _import imp = (_import)baseObject;
	        mapBaseObject(hm, imp.getImportBinding());
	        mapArrayOfBaseObjects(hm, imp.getInterfaces());
	    }
	    else if (baseObject instanceof Module)
	    {
	        Module module = (Module)baseObject;
	        mapArrayOfBaseObjects(hm, module.getImports());
	        mapArrayOfBaseObjects(hm, module.getExports());
	    }
	    else if (baseObject instanceof WSDLBinding)
	    {
	        mapBaseObject(hm, ((WSDLBinding)baseObject).getSOAPBinding());
	    }
	    else if (baseObject instanceof WSDLMessage)
	    {
	        mapArrayOfBaseObjects(hm, ((WSDLMessage)baseObject).getMessageParts());
	    }
	    else if (baseObject instanceof WSDLPort)
	    {
	        mapBaseObject(hm, ((WSDLPort)baseObject).getSOAPAddress());
	    }
	    else if (baseObject instanceof WSDLPortType)
	    {
	        mapArrayOfBaseObjects(hm, ((WSDLPortType)baseObject).getOperations());
	    }
	    else if (baseObject instanceof WSDLService)
	    {
	        mapArrayOfBaseObjects(hm, ((WSDLService)baseObject).getPorts());
	    }
	} // mapBaseObject()
	
	
	/**
	 * The root object is cast to Document, so a graph whose root is not a Document fails with a
	 * ClassCastException. A null graph or a missing root only prints a message and leaves the
	 * graph untouched.
	 */
	static void declareRootDocumentContentChanged( DataGraphType dg )
	{
	    if (dg != null)
	    {
	        Document doc = (Document)(getRootObject(dg));
	        if (doc != null)
	        {
	            // One change summary with two settings, for content and description;
	            // a null description is recorded as a null data value.
	            ObjectChangeValueType[][] changeSummary = new ObjectChangeValueType[1][];
	            ObjectChangeValueType[] objectChangeValueTypes = new ObjectChangeValueType[2];
	
	            ChangeSummarySetting changeSummarySetting = new ChangeSummarySetting();
	            // The content bytes are stored as they are, while the description is turned into
	            // bytes with the platform default charset.
	            changeSummarySetting.setDataValue(doc.getContent());
	            changeSummarySetting.setFeatureName("content");
	            objectChangeValueTypes[0] = changeSummarySetting;
	
	            changeSummarySetting = new ChangeSummarySetting();
	            String description = doc.getDescription();
	            changeSummarySetting.setDataValue(description == null ? null : description.getBytes());
	            changeSummarySetting.setFeatureName("description");
	            objectChangeValueTypes[1] = changeSummarySetting;
	
	            changeSummary[0] = objectChangeValueTypes;
	
	            dg.setChangeSummary(changeSummary);
	        }
	        else
	        {
	            System.err.println("null doc");
	        }
	    }
	    else
	    {
	        System.err.println("null dg");
	    }
	}
	
	
	/**
	 * The change summary is set to a single setting for "version", and the version is encoded with
	 * the platform default charset. The root document therefore needs a non-null version.
	 */
	static void declareRootDocumentVersionChanged(DataGraphType dg)
	{
	    if (dg != null)
	    {
	        Document doc = (Document)(getRootObject(dg));
	        if (doc != null)
	        {
	            ObjectChangeValueType[][] changeSummary = new ObjectChangeValueType[1][];
	            ChangeSummarySetting changeSummarySetting = new ChangeSummarySetting();
	            changeSummarySetting.setDataValue(doc.getVersion().getBytes());
	            changeSummarySetting.setFeatureName("version");
	            ObjectChangeValueType[] objectChangeValueTypes = new ObjectChangeValueType[1];
	            objectChangeValueTypes[0] = changeSummarySetting;
	            changeSummary[0] = objectChangeValueTypes;
	            dg.setChangeSummary(changeSummary);
	        }
	        else
	        {
	            System.err.println("null doc");
	        }
	    }
	    else
	    {
	        System.err.println("null dg");
	    }
	}
	
	
	/**
	 * Each result graph is printed through printRootObject, and a null entry is reported on
	 * standard error without stopping the loop.
	 */
	static void printQueryResult(DataGraphType[] resultArray)
	{
	    if (resultArray != null)
	    {
	        System.out.println("Number of results: " + resultArray.length);
	
	        for (int i=0; i<resultArray.length; i++)
	        {
	            DataGraphType dg = resultArray[i];
	            if (dg != null)
	            {
	                printRootObject(dg);
	            }
	            else
	            {
	                System.err.println("Null dg");
	            }
	        }
	    }
	    else
	    {
	        System.err.println("Null resultArray");
	    }
	} // printQueryResult()
	
	
	/**
	 * Output is the bsrURI on its own line, then {name, namespace, version}, then the full content
	 * for Document roots, which is decoded with the platform default charset.
	 */
	static void printRootObject(DataGraphType dg)
	{
	    BaseObject baseObject = getRootObject(dg);
	    if (baseObject != null)
	    {
	        System.out.println();
	        System.out.println(baseObject.getBsrURI());
	        System.out.print("{");
	        System.out.print(baseObject.getName());
	        System.out.print(", ");
	        System.out.print(baseObject.getNamespace());
	        System.out.print(", ");
	        System.out.print(baseObject.getVersion());
	        System.out.println("}");
	
	        if (baseObject instanceof Document)
	        {
	            System.out.println("content:");
	            Document doc = (Document)baseObject;
	            String documentContent = new String(doc.getContent());
	            System.out.println(documentContent);
	        }
	    }
	    else
	    {
	        System.err.println("Root object not found");
	    }
	} // printRootObject()
	
	
	/**
	 * Each call rebuilds the whole bsrURI index from the graph. Calling this in a loop over one
	 * graph therefore repeats the full walk every time. The result is null when the root id has no
	 * entry in the index.
	 */
	static BaseObject getRootObject(DataGraphType dg)
	{
	    BaseObject baseObject = null;
	    WSRR wsrr = dg.getWSRR();
	    if (wsrr != null)
	    {
	        String rootObjectID = wsrr.getRoot().toString();
	        if (rootObjectID != null)
	        {
	            if (!rootObjectID.equals(""))
	            {
	                HashMap hm = buildHashMap(dg);
	                if (hm != null)
	                {
	                    baseObject = (BaseObject)hm.get(rootObjectID);
	                }
	                else
	                {
	                    System.err.println("Root object not in HashMap");
	                }
	            }
	            else
	            {
	                System.err.println("empty rootObjectID");
	            }
	        }
	        else
	        {
	            System.err.println("null rootObjectID");
	        }
	    }
	    else
	    {
	        System.err.println("null wsrr");
	    }
	    return baseObject;
	} // getRootObject()
	
	
	/**
	 * A one-artefact graph is built whose root is the PropertyQuery itself, and the query
	 * expression is passed through unchanged. Errors from executeQuery are printed and swallowed,
	 * so a failed query returns null rather than throwing.
	 */
	static String[] queryMatchingURIs(WSRRCoreSDOPortType wsrrCoreSDOPortType, String queryExpression)
	{
	    String[] results = null;
	
	    PropertyQuery pq = new PropertyQuery();
	    // This id is also used as the graph root, which makes the query the root object of the
	    // graph that is sent.
	    pq.setBsrURI("_1");
	
	    pq.setQueryExpression(queryExpression);
	    
	    // A single user-defined property with the value "bsrURI" is attached to the query. Each
	    // result is read back from the first property of its graph's property query result.
	    UserDefinedProperty[] udps = new UserDefinedProperty[1];
	    
	    UserDefinedProperty udp = new UserDefinedProperty();
	    udps[0] = udp;
	    udp.setName("TheNameIsUnimportant");
	    udp.setValue("bsrURI");
	    
	    pq.setUserDefinedProperties(udps);
	
	    BaseObject[] artefactArray = new BaseObject[1];
	    artefactArray[0] = pq;
	
	    DataGraphType dg = createDataGraph(artefactArray, pq.getBsrURI().toString());
	
	    try
	    {
	        DataGraphType[] resultDGs = wsrrCoreSDOPortType.executeQuery(dg);
	
	        if (resultDGs != null)
	        {
	            if (resultDGs.length > 0)
	            {
	                // The results array is sized to the returned graphs, one slot per graph. Where
	                // a graph or its property array is null the slot stays null; with three graphs
	                // and a null second one, for example, the slots are value, null, value.
	                results = new String[resultDGs.length];
	
	                for (int i=0; i<resultDGs.length; i++)
	                {
	                    DataGraphType resultDG = resultDGs[i];
	                    if (resultDG != null)
	                    {
	                        UserDefinedProperty[] resultUDPs = resultDG.getPropertyQueryResult();
	                        if (resultUDPs != null)
	                        {
	                            UserDefinedProperty resultUDP = resultUDPs[0];
	                            results[i] = resultUDP.getValue();
	                        }
	                        else
	                        {
	                            System.err.println("Got null UserDefinedProperties");
	                        }
	                    }
	                    else
	                    {
	                        System.err.println("null resultDG");
	                    }
	                } // for i
	            }
	            else
	            {
	                // An empty result array leaves results null, the same as a null reply or a
	                // caught exception.
	                System.err.println("Was expecting at least one DG");
	            }
	        }
	        else
	        {
	            System.err.println("null resultDGs");
	        }
	    }
	    catch(ServiceRegistryWebServiceException srwse)
	    {
	        System.err.println("Caught ServiceRegistryWebServiceException");
	        System.err.println(srwse.getMessage());
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
	
	    return results;
	} // queryMatchingURIs()

	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 10:04:06  $";
	}
	
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jdoe  $";
	}
	
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.1  $";
	}

}
