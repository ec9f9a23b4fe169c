/*
 * Launches a workflow for each object-change event delivered to a workflow subscription. onEvent
 * fetches the subscription, may suspend the transaction, and resolves the source object through
 * getSourceObj. It then reads the field-to-property map and workflow version through
 * getWorkflowFields, collects source property values, and lets fillInAttachment append an
 * attachment and an F_Text entry. launchWorkflow chooses a PE connection point, opens a VWSession
 * and creates the work object. The steps pass data through instance fields rather than parameters,
 * so getWorkflowFields must run before getPropertyValues and launchWorkflow. A failure that
 * reaches onEvent surfaces as EngineRuntimeException, except that a source-lookup failure only
 * causes a launch without source values.
 */
package filenet.pe.ce.wfeventhandler;

import com.fentanix.api.admin.IsolatedRegion;
import com.fentanix.api.admin.PEConnectionPoint;
import com.fentanix.api.collection.PEConnectionPointSet;
import com.fentanix.api.collection.PropertyDescriptionList;
import com.fentanix.api.collection.StringList;
import com.fentanix.api.constants.Cardinality;
import com.fentanix.api.constants.FilteredPropertyType;
import com.fentanix.api.constants.TypeID;
import com.fentanix.api.constants.VersionStatus;
import com.fentanix.api.core.CustomObject;
import com.fentanix.api.core.Document;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.core.Folder;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.core.ReferentialContainmentRelationship;
import com.fentanix.api.core.VersionSeries;
import com.fentanix.api.engine.EventActionHandler;
import com.fentanix.api.events.ClassWorkflowSubscription;
import com.fentanix.api.events.FileEvent;
import com.fentanix.api.events.InstanceWorkflowSubscription;
import com.fentanix.api.events.ObjectChangeEvent;
import com.fentanix.api.events.Subscription;
import com.fentanix.api.events.UnfileEvent;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.meta.ClassDescription;
import com.fentanix.api.meta.PropertyDescription;
import com.fentanix.api.property.Properties;
import com.fentanix.api.property.Property;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Id;
import com.fentanix.apiimpl.constants.Constants;
import com.fentanix.apiimpl.util.J2EEUtil;
import com.fentanix.apiimpl.util.J2EEUtilWS;
import com.fentanix.engine.context.CallState;

import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWVersion;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWBootstrapURL;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Per-event data lives in instance fields, so each onEvent call overwrites what the previous call
 * left. Only m_launchFields and m_launchValues are reset when a call ends; m_source,
 * m_propertyMap, m_properties and m_vwVersion keep their last values.
 */
public class WorkflowEventActionHandler implements EventActionHandler
{
	/**
	 * Each of the three accessors returns a fixed source-control keyword string, and nothing in
	 * this class calls them.
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   02 Nov 2007 14:50:18  $";
	}
	
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}
	
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.32  $";
	}
	
	/**
	 * Passed as the class argument of every logger call here.
	 */
	static final String classname = "WorkflowEventActionHandler";
    private Logger logger = Logger.getLogger("filenet.pe.ce.wfeventhandler");
    /**
     * launchWorkflow compares the subscription's VW version with this value, case-insensitively,
     * to choose a connection-point lookup by region instead of by name.
     */
    private static final String VW_VERSION_NUM1 = "1";
    private static final String VW_VERSION_NUM3 = "3";
    /**
     * Entries of the form field=property, loaded from the subscription by getWorkflowFields. If
     * the subscription is neither workflow type, the value from an earlier event stays.
     */
    private StringList m_propertyMap = null;
    /**
     * Property names parsed from m_propertyMap. Index i pairs with fields[i] and with
     * propertyValues[i].
     */
    private String[] m_properties = null;
    /**
     * Set by getSourceObj. For containment relationships, and for file or unfile events, it holds
     * a related object rather than the raw event source.
     */
    private IndependentObject m_source = null;
    private Id m_sourceId = null;
    /**
     * Parsed from the subscription's version string. launchWorkflow reads the isolated region,
     * service name, version and connection point name from it.
     */
    private VWVersion m_vwVersion = null;
    /**
     * The field names and values actually sent to createLiveWorkObject, built in launchWorkflow
     * and cleared in onEvent's finally block.
     */
    private String[] m_launchFields = null;
    private Object[] m_launchValues = null ;
    /**
     * Refetched at the start of every onEvent, then read by all later steps of that call.
     */
    private Subscription sub = null;

    /**
     * Called once per event with the id of the subscription that fired. It runs the whole chain,
     * from subscription lookup through workflow launch, on this instance.
     */
    public void onEvent(ObjectChangeEvent event, Id subId) throws EngineRuntimeException
    {
        String method = "onEvent"; 

        printDebug(method, "Enter");

        if (logger.isFinest())
        	logger.finest(classname, method, " event=" + event.getClass().getName() + " " + event.getClassName() + ", source=" 
        			+ event.get_SourceObject().getClass().getName() + ", source class id=" + event.get_SourceClassId());

        ObjectStore objStore = event.getObjectStore();
        
        // The subscription is fetched by its class id and the given subscription id, using an
        // empty PropertyFilter.
        Id clsId = Constants.Class_Subscription;
        PropertyFilter pf = new PropertyFilter();
        boolean isTransactionSuspended = false;
        
        try 
        {    
        	// fetchObject is looked up on the store's runtime class with a (String, String,
        	// PropertyFilter) signature and invoked reflectively. An exception thrown inside
        	// fetchObject arrives as InvocationTargetException, and every reflection failure is
        	// wrapped the same way.
        	Method m = objStore.getClass().getMethod("fetchObject", new Class[] { String.class, String.class, pf.getClass() });

            sub = (Subscription)m.invoke(objStore, new Object[] { clsId.toString(), subId.toString(), pf });
            
            isTransactionSuspended = false;
        }
        
        catch (NoSuchMethodException e) 
        { throw new EngineRuntimeException(e, ExceptionCode.EVENT_HANDLER_THREW, null); } 
		
        catch (InvocationTargetException e) 
		{ throw new EngineRuntimeException(e, ExceptionCode.EVENT_HANDLER_THREW, null); }

		catch (IllegalAccessException e) 
		{ throw new EngineRuntimeException(e, ExceptionCode.EVENT_HANDLER_THREW, null); } 

		try
        {
            /*
             * Suspend the transaction for asynchronous subscriptions on web services */
            if(J2EEUtil.getInstance() instanceof J2EEUtilWS && sub.get_IsSynchronous() == false)
            {
                CallState.getCallContext().suspendTransaction();
                isTransactionSuspended = true;
            }
            
            // Fail to get soruce obj will not fail the subscription execution. But fail
            // to launch WF will fail the subscription execution.
            boolean canGetSourceObj = true;
            // Any exception here is only logged. That includes a ClassCastException when a file or
            // unfile event's source is not a Folder. The call then falls through to the launch
            // without source values.
            try
            {
                // Get source object from the event
                getSourceObj(event);
            }
            catch (Exception e)
            {
                logger.severe(classname, method, "cannot get event source.");
                canGetSourceObj = false;
            }

            String[] fields;
            Object[] propertyValues; 
            
            // Both checks are needed. If getSourceObj throws before assigning m_source, the field
            // may still hold the previous event's source, and the flag keeps it from being used.
            if(canGetSourceObj == true && m_source != null)
            {
                // With expectFields true, the array holds map size plus 2 slots, the last two
                // reserved for fillInAttachment. It is null when the subscription has no mapping.
                fields = getWorkflowFields(event, sub, true);
                propertyValues = null;
                if(fields != null)
                {
                	// if the subscription has field mapping, find the values for the mapped properties  
                    propertyValues = getPropertyValues(event, sub);
                }
                else
                { // if the subscription has no field mapping
                    // Two free slots, so fillInAttachment writes F_MAINATTACHMENT at index 0 and
                    // F_Text at index 1, and no mapped fields are sent.
                    fields = new String[2];
                    propertyValues = new Object[2];
                }
                
                // fill in the attachment and F_Text fields
                fillInAttachment(fields, propertyValues, event, sub);
                
                // launch workflow of the subscription
                launchWorkflow(event, sub, propertyValues, fields);    
            }
            
            // no source object: launch without values from the source
            else
            {
                if(m_source == null)
                    logger.severe(classname, method, "cannot get event source object.");

                // Called only for its side effect of setting m_vwVersion (and m_propertyMap),
                // which launchWorkflow needs. With null fields, launchWorkflow sends only a
                // generic F_Text value.
                getWorkflowFields(event, sub, false);
            	// launch workflow of the subscription
           		launchWorkflow(event, sub, null, null);    
           }
        }
        catch (EngineRuntimeException t)
        {
        	//throw fatal errors out for retry
            printError("WorkflowEventHandler EngineRuntimeException: ", t);
            // EngineRuntimeException passes through unchanged, while VWException and every other
            // Throwable are wrapped with EVENT_HANDLER_THREW. So the caller only ever sees
            // EngineRuntimeException.
            throw t;
        }
        catch (VWException t)
        {
        	//throw fatal errors out for retry
            printError("WorkflowEventHandler VWException: ", t);
            throw new EngineRuntimeException(t, ExceptionCode.EVENT_HANDLER_THREW, null);
        }
        catch (Throwable t)
        {
        	//throw fatal errors out for retry
            printError("WorkflowEventHandler exception: ", t);
            throw new EngineRuntimeException(t, ExceptionCode.EVENT_HANDLER_THREW, null);
        }
        finally
        {
            // Runs on success and on failure. If resuming throws, that new exception replaces any
            // exception already propagating from the try block.
            if (true == isTransactionSuspended)
            {
                try
                {
                    CallState.getCallContext().resumeTransaction();
                }
                catch (Throwable t)
                {
				    printError("Resume transaction exception: ", t);
                    throw new EngineRuntimeException(t, ExceptionCode.EVENT_HANDLER_THREW, null);
                }
            }
            
            // clear buffered values
            m_launchFields = null;
            m_launchValues = null;
        }
        printDebug(method, "WorkflowEventHandler onEvent Exit: ");
    }

    /*
     * Retrieve the workflow fields and some other info (m_properties and m_vwVersion) from the subscription
     * @param event the ObjectChangeEvent thrown
     * @param sub the subscription handling the event
     * @param expectFields whether the workflow fields of the property map are wanted
     * @return the workflow fields used in createLiveWorkObject() API
     * @throws VWException if the VW version of the subscription cannot be parsed
     */
    private String[] getWorkflowFields(ObjectChangeEvent event, Subscription sub, boolean expectFields) throws VWException
    {
        // Both workflow subscription kinds are handled the same way. m_propertyMap and m_vwVersion
        // are set before the early return, so they are available even when the caller discards the
        // result.
        String method = "getWorkflowFields";
        // get data map between workflow fields and the persisted object fields
        if (sub instanceof ClassWorkflowSubscription) 
        {	
        	ClassWorkflowSubscription cws = (ClassWorkflowSubscription)sub;
            
        	m_propertyMap = cws.get_PropertyMap(); 
            String strversion = cws.get_VWVersion();
            if (logger.isFinest())
            	logger.finest(classname, method, "WorkflowEventHandler Subscription = "
            			+ "ClassWorkflowSubscription vwversion = " + strversion);
            m_vwVersion = new VWVersion(strversion);
        } 
        else if (sub instanceof InstanceWorkflowSubscription) 
        {	
        	InstanceWorkflowSubscription iws = (InstanceWorkflowSubscription) sub;
        	
            m_propertyMap = iws.get_PropertyMap();
            String strversion = iws.get_VWVersion();
            if (logger.isFinest())
            	logger.finest(classname, method, "WorkflowEventHandler Subscription = "
            			+ "InstanceWorkflowSubscription vwversion = " + strversion);
            m_vwVersion = new VWVersion(strversion);
        }
        else 
        {
            // For any other subscription kind, m_propertyMap and m_vwVersion keep whatever an
            // earlier call stored, or null on the first call.
            printWarning(method, "The subscription is not a workflow subscription");
        }
        
        // A null return means no mapping is used. m_properties is not rebuilt in that case and
        // keeps its earlier content.
        if (!expectFields || m_propertyMap == null || m_propertyMap.size() == 0)
        	return null;
        // Example: a map of {"F_Subject=DocumentTitle", "Amount=Total"} yields a fields array of
        // length 4. Indices 0 and 1 get the mapped names, and indices 2 and 3 are filled later by
        // fillInAttachment.
        String[] fields = new String[m_propertyMap.size() + 2]; // 2 extra fields for the attached file
        m_properties = new String[m_propertyMap.size()];
        for (int i = 0; i < m_propertyMap.size(); i++)
        {
            String onemap = m_propertyMap.get(i);
            if (logger.isFinest())
            	logger.finest(classname, method, "WorkflowEventHandler property map: " + onemap);
            // The entry is split at its last '='. So "A=B=C" gives field "A=B" and property "C".
            // An entry with no '=' makes lastIndexOf return -1, and substring throws
            // StringIndexOutOfBoundsException.
            fields[i] = onemap.substring(0, onemap.lastIndexOf("="));
            m_properties[i] = onemap.substring(onemap.lastIndexOf("=") + 1, onemap.length());
            if (logger.isFinest())
            {
            	logger.finest(classname, method, "WorkflowEventHandler field: " + fields[i]);
            	logger.finest(classname, method, "WorkflowEventHandler property: " + m_properties[i]);
            }
        }
        return fields;
    }

    /*
     *  Retrieve the property values for the mapped properties from the source object of the event
     * @param event the ObjectChageEvent thrown  
     * @param sub the subscription handling the event 
     * @return array of values for the mapped properties     
    */
    private Object[]  getPropertyValues(ObjectChangeEvent event, Subscription sub)
    {
    	// Depends on m_propertyMap and m_properties from getWorkflowFields and on m_source from
    	// getSourceObj. Slot j of the result holds the value for fields[j], and the two trailing
    	// slots stay null for fillInAttachment.
    	String method = "getPropertyValues";
    	// allocate two extra space for the F_MAINATTACHMENT and the F_Text fields
    	Object[] propertyValues = new Object[m_propertyMap.size()+2] ;
        // get the property values
        Properties props = null;
        try
        {
            props  = m_source.getProperties();
        }	
		catch (EngineRuntimeException e) 
		{
			// Whatever the exception code, the exception is absorbed here and props stays null. In
			// that case the method returns null instead of an array.
			if(e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE)
			{
			}
		}
		
        if (props != null)
        {
            if (logger.isFinest())
            {
                logger.finest(classname, method, "WorkflowEventHandler get number of properties of"
                		+ " the event source: " + props.size());
                for(Iterator it = props.iterator(); it.hasNext(); )
                {
                    logger.finest(classname, method, "WorkflowEventHandler get properties of the event"
                    		+ " source: " + ((Property)it.next()).getPropertyName());
                }
            }
            // find out to which props in m_propertyMap the objStore properties are mapped
            int size  = m_propertyMap.size() ;
            // getWorkflowFields returns fields only for a non-empty map, so on the normal path
            // this guard holds.
            if (size > 0 )
            {
            	// fetch the property descriptions of the class of the event source
                ClassDescription clsDes = m_source.get_ClassDescription();
                // The filter requests PropertyDescriptions at depth 1, plus list and singleton
                // properties. This is fetched before the loop reads each description's symbolic
                // name, cardinality and data type.
                PropertyFilter pf = new PropertyFilter();
                pf.addIncludeProperty(1, null, null, "PropertyDescriptions");
                pf.addIncludeType(1, null, null, FilteredPropertyType.ANY_LIST);
                pf.addIncludeType(1, null, null, FilteredPropertyType.ANY_SINGLETON);
                clsDes.fetchProperties(pf);
                PropertyDescriptionList pdl = clsDes.get_PropertyDescriptions();
                for (int j = 0; j < size; j++)
                {
                	// only look up properties present at the object
                    if (props.isPropertyPresent(m_properties[j]))
                    {     
                    	// identify the cardinality and dataType of the property (symbolic name)
                    	Iterator pdIt = pdl.iterator();
                    	Cardinality cardinality = null;
                    	TypeID tid = null;
                    	boolean foundProperty = false;
                        // A linear, case-insensitive scan of the class's property descriptions.
                        // The first description whose symbolic name matches wins, so the work
                        // grows with map size times description count.
                        while (pdIt.hasNext()) 
                        {
                            PropertyDescription pd = (PropertyDescription)pdIt.next();
                            // The return value is not used. Only the side effect of the call, if
                            // any, matters before the symbolic name is read.
                            pd.getProperties();
                            try 
                            {
				                if(pd.get_SymbolicName().compareToIgnoreCase(m_properties[j]) == 0) 
				                { 
				                	// found property in the list
				                    cardinality = pd.get_Cardinality();
				                    tid = pd.get_DataType();
				                    if (logger.isFinest())
				                        logger.finest(classname, method, "type of " + m_properties[j] + " is " + tid);
				                    foundProperty = true;
				                    break;
				                }
				                // else try next one 
				            } 
				            catch (EngineRuntimeException e)
				            {
				                // A description whose symbolic name cannot be read is skipped, and
				                // the scan moves on to the next one.
				                if(e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE)
				                { 
				                	// continue with the next one
				                }
				            }
                        }
                        // If no description matched, cardinality is unknown, so the slot stays
                        // null and the field is not sent.
                        if(foundProperty)
                        {
                        	// fill in the corresponding entry in PropertyValues with data from the property        
                        	propertyValues[j] = getPropertyValue(j, props, tid, cardinality);
                        }
                    }                   	
                    else // if not present in roperties
                    {
                        propertyValues[j] = null;
                        if (logger.isFinest())
                            logger.finest(classname, method, "WorkflowEventHandler: the property is"
                            		+ " not present at event source object. " + m_properties[j]);
                    }  
                }                
            }
        }
        else
        {
            printWarning(method, "WorkflowEventHandler get properties of the event source:"
            		+ " none returned.");
            // A null result stands for a source whose properties could not be read at all.
            propertyValues = null;
        }
        return propertyValues;	
    }
    
   /**
    * Reads m_properties[j] from props according to cardinality. A list value becomes an Object[]
    * through toArray, and a null list stays null. An empty list becomes an empty array, which
    * constructLaunchValues later drops. A single value is returned as is. Any other cardinality
    * logs a warning and yields null.
    */
   private Object getPropertyValue(int j, Properties props, TypeID tid, Cardinality cardinality )
    {
    	String method = "getPropertyValue";
    	Object propertyValue = null;
        if (cardinality.equals(Cardinality.LIST))
	    {
    		List objList = (List) props.getObjectValue(m_properties[j]);
	        if(objList != null)
            {
	        	propertyValue = objList.toArray() ;
            }
	    }
        else if (cardinality.equals(Cardinality.SINGLE))
        {
			propertyValue = props.getObjectValue(m_properties[j]);
            if (logger.isFinest())
                logger.finest(classname, method, "WorkflowEventHandler property value: " + propertyValue);
        }
        else
        {
            printWarning(method, "WorkflowEventHandler: this cardinality of property is not supported in"
            		+ " property mapping: " + m_properties[j]);
        }

        return propertyValue;        

    }


    /*
     *  fill the last two entries of fields and propertyValues with the attachment and F_Text information
     * @param fields: the workflow fields, with two free entries at the end
     * @param propertyValues: the values for the workflow fields, with two free entries at the end
     * @param event: the ObjectChangeEvent  
     * @param sub: the subscription object to which the event is pertinent
     * 
     * The fields and propertyValues arrays must have the same length.
    */
    private void fillInAttachment(String fields[], Object[] propertyValues, ObjectChangeEvent event, Subscription sub)
    {
        // Expects fields and propertyValues to have the same length, with at least two slots. The
        // last two slots are always overwritten.
        String method = "fillInAttachment";

        // Locate the fields in the larger fields[] array
    	int size;
    	// Works for both layouts built in onEvent. With two mapped properties (length 4), index 2
    	// gets F_MAINATTACHMENT and index 3 gets F_Text. With the unmapped two-slot arrays,
    	// indices 0 and 1 are used.
    	size = fields.length;  
    	//the last two elements of field array is for the attached file
        fields[size-1] = "F_Text";
    	fields[size-2] = "F_MAINATTACHMENT";

        ObjectStore objStore = event.getObjectStore();

        // refresh the obj store
        objStore.refresh();

        String sourceString=null;
        // The order of the tests decides the format when a source matches more than one type.
        // Anything that is not a version series, document, folder or custom object goes to
        // otherObjString, which reads the Id property.
        if (m_source instanceof VersionSeries)
        { 	
        	printDebug(method, "event source is version series.");
            sourceString = versionSeriesString((VersionSeries)m_source, objStore.get_Name());
        }
        else if (m_source instanceof Document)
            sourceString = documentString((Document)m_source, objStore.get_Name());
        else if (m_source instanceof Folder)
            sourceString = folderString((Folder)m_source, objStore.get_Name());
        else if (m_source instanceof CustomObject)  
            sourceString = customObjString((CustomObject)m_source, objStore.get_Name());
   	    else    
    	{ 
            sourceString = otherObjString(m_source, objStore.get_Name());
    	} 
        //fill in the attachment field with the source object attach string 
        propertyValues[size-2] = (Object) sourceString ;
    	
    	// other sections
        StringBuffer f_text = new StringBuffer("This workflow is launched by CE event ");
        f_text.append(event.getClassName());
        f_text.append(" on object (guid=");
        f_text.append(sourceString);
        f_text.append(") in object store (guid=");
        f_text.append(objStore.get_Id());
    	
    	// finally fill in the last entry in propertyValues
        propertyValues[size-1] = (Object) f_text.toString() ;	
    }

    /**
     * Uses the version series id for both the first and the last segment. For example, series X in
     * store OS gives "X||3|3|OS|X".
     */
    private String versionSeriesString(VersionSeries vs, String objStoreName)
    {
        // attachment string: name||type|library type|object store|id
        return vs.get_Id() + "||3|3|" + objStoreName + "|" + vs.get_Id();
    }

    /**
     * Starts from the document name, or an empty name when the name is not cached. The trailing
     * ids depend on the version: the current version appends the series id; a released non-current
     * version appends the series id plus "|-1"; any other version fetches the series Id first and
     * appends series id, "|", document id. A failure while building the string is only logged, so
     * the returned string may end right after the store name.
     */
    private String documentString(Document doc, String objStoreName)
    {
        String method = "documentString";

        StringBuffer docSB = new StringBuffer();
        String docName = "";
        try
        {
            docName = doc.get_Name();
        }
        catch (EngineRuntimeException e)
        {
            if(e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE)
            {
                if (logger.isFinest())  
                    logger.finest(classname, method, "API_PROPERTY_NOT_IN_CACHE for NAME, leave it empty");  
            }
            else
                logger.log(Level.SEVERE, classname, method, e.getLocalizedMessage(), e); 
        }

        try
        {
            docSB.append( docName + "||3|3|" + objStoreName + "|");
            if (doc.get_IsCurrentVersion())
                docSB.append(doc.get_VersionSeries().get_Id());
            else if (doc.get_VersionStatus() == VersionStatus.RELEASED) 
                docSB.append(doc.get_VersionSeries().get_Id() + "|-1");
            else
            {
                PropertyFilter pf = new PropertyFilter();
                pf.addIncludeProperty(0, null, null, "Id");
                VersionSeries vs = doc.get_VersionSeries();
                vs.fetchProperties(pf);
                docSB.append(vs.get_Id() + "|" + doc.get_Id());
            }
        }
        catch (Throwable t)
        {
            logger.log(Level.SEVERE, classname, method, t.getLocalizedMessage(), t); 
        }

        if (logger.isFinest())
            logger.finest(classname, method, docSB.toString());
        return docSB.toString();
    }

    /**
     * Builds the string from the folder's name and id around the store name. For example, folder
     * Inbox with id F in store OS gives "Inbox||2|3|OS|F".
     */
    private String folderString(Folder folder, String objStoreName)
    {
        String method = "folderString";
        StringBuffer folderSB = new StringBuffer();
        folderSB.append(folder.get_Name() + "||2|3|" + objStoreName + "|" + folder.get_Id());
        
        if (logger.isFinest())
            logger.finest(classname, method, folderSB.toString());

        return folderSB.toString();
    }

    /**
     * Like versionSeriesString, it uses the object's id both as the leading segment and as the
     * trailing id, with its own fixed middle segments.
     */
    private String customObjString(CustomObject customObj, String objStoreName)
    {
        String method = "customObjString";
        StringBuffer customObjSB = new StringBuffer();
        customObjSB.append(customObj.get_Id() + "||6|3|" + objStoreName + "|" + customObj.get_Id());
        
        if (logger.isFinest())
            logger.finest(classname, method, customObjSB.toString());

        return customObjSB.toString();
    }

    /**
     * Reads the Id property through the generic property collection, so it works for any engine
     * object that carries Id. It uses that id as both leading and trailing segment.
     */
    private String otherObjString(EngineObject obj, String objStoreName)
    {
        String method = "otherObjString";

        StringBuffer objSB = new StringBuffer();
        String id = obj.getProperties().getIdValue("Id").toString();
        objSB.append(id + "||0|3|" + objStoreName + "|" + id);
        
        if (logger.isFinest())
            logger.finest(classname, method, objSB.toString());

        return objSB.toString();
    }


    /*
     * Retrieve the source object of the event. 
     */
    private void getSourceObj(ObjectChangeEvent event)
    {
        // Sets m_source from the event's source object. The shown branches then redirect it, and
        // nothing is returned.
        String method = "getSourceObj"; 

        // Get source object id
        Id sourceId = event.get_SourceObjectId();
        
        if (logger.isFinest())
            logger.finest(classname, method, "soruce id = " + sourceId.toString());

        // Get object store
        ObjectStore objStore = event.getObjectStore();

        if (logger.isFinest())
            logger.finest(classname, method, "object store = " + objStore.toString());

        // The containment-relationship check runs first, so a file or unfile event whose source is
        // a relationship resolves to its tail. Otherwise, a file or unfile event casts the source
        // to Folder, and a non-Folder source throws ClassCastException, which onEvent catches.
        m_source = event.get_SourceObject();
        
    	// For a containment relationship use its tail; for file and unfile
    	// events use the parent of the folder as source object.
    	if(m_source instanceof ReferentialContainmentRelationship)
    	{
    		ReferentialContainmentRelationship rcr = (ReferentialContainmentRelationship)m_source;
    		m_source = rcr.get_Tail();
 
    	}
    	else if((event instanceof FileEvent) || (event instanceof UnfileEvent))
        { 	
        	Folder f = (Folder) m_source;
    		m_source = f.get_Parent();
        }
    }

    /*
     * Launch a workflow with the values from the subscription and 
     * 	the source object.
     */
    private void  launchWorkflow(ObjectChangeEvent event, Subscription sub, Object[] propertyValues,
                                String[] fields) 
    		throws VWException, MalformedURLException
    {
        // Needs m_vwVersion set by getWorkflowFields. fields and propertyValues must be both null,
        // or parallel arrays from onEvent.
        String method = "launchWorkflow";
    	int region = m_vwVersion.getIsolatedRegion();
        String service = m_vwVersion.getServiceName();
        VWSession session = null;
        
        if (logger.isFinest())
            logger.finest(classname, method, "Region = " + region + service);
        
        // construct launchFields and launchValues that are to be sent to the workflow
        
        if (fields != null)
        {
        	// Leaves in m_launchFields and m_launchValues only the pairs whose value is non-null
        	// and not an empty array.
        	constructLaunchValues(fields,propertyValues);
        	if (logger.isFinest())
        	{
        		logger.finest(classname, method, m_launchFields.toString());
        		logger.finest(classname, method, m_launchValues.toString());
        	}
        }
        else
        {
        	// Without a mapping, no attachment is sent. The only value is an F_Text string naming
        	// the event class.
        	m_launchFields = new String[]{"F_Text"};
        	m_launchValues = new String[]{"This workflow is launched by CE event "+ event.getClassName()};
        }
       
        String versionOfVWVersion  = m_vwVersion.getVersion();
        String ceURI = null;
        PEConnectionPoint connPoint = null;
        // Version "1" selects a lookup by region and service alone. Any other version looks up the
        // connection point by the name stored in VWVersion, and if that name is null the lookup
        // falls back to region too.
        if (versionOfVWVersion.compareToIgnoreCase(VW_VERSION_NUM1) == 0)
        {
        	connPoint  = findPEConnectionPoint(sub, region, service, null);
        }
        else
        {
           	String connPointName = m_vwVersion.getConnectionPoint();
          	connPoint  = findPEConnectionPoint(sub, region, service, connPointName);
        }
        
        // connPoint cannot be null here, because findPEConnectionPoint either returns a point or
        // throws VWException.
        ceURI = connPoint.getConnection().getURI(); 
        
        if (logger.isFinest())
            logger.finest(classname, method, "ceURI = " + ceURI);
        
        // The bootstrap URL is built from the connection's URI together with the connection
        // point's name. For example, it might combine a URI with a point named CP1.
        String vwBootstrapURL = new VWBootstrapURL(ceURI, connPoint.get_Name()).toString();
         
         if (logger.isFinest())
            logger.finest(classname, method, "VWBootstrapURL = " + vwBootstrapURL);
        
        if (logger.isFinest())
            logger.finest(classname, method, "vwversion = " + m_vwVersion.toString());

        VWCreateLiveWOResult[] result = null;
        try
        {   	// start the workflow
        	session = getVWSession(vwBootstrapURL);
        	// Only result[0] is checked below. A null result and an unsuccessful first result both
        	// become VWException, carrying the result text when one exists.
        	result = session.createLiveWorkObject(m_launchFields, m_launchValues, m_vwVersion.toString(), 1);
            if (result == null || result[0].success() !=  true) 
            {	
            	if (result != null )
            	{
            		printDebug(method, "Fail: " + result[0].toString());
	            	throw new VWException("filenet.pe.WorkflowLaunchingFailWithResult",
	    		                "Workflow launch has failed with result {0}",
	    		                result[0].toString());
            	}
                else if (result == null)
                {
                	printDebug(method, "result of launching is null");
                  	throw new VWException("filenet.pe.WorkflowLaunchingResultNull",
	    		                "Workflow launch returns null for result");
            	}
            }
            else
            {
                printDebug(method, "Succeed");
            }
        }
        catch (VWException t)
        {
            // Rethrown unchanged. The try block exists so that the finally block always logs off
            // the session.
            throw t;
        }
        finally
        {
            // A logoff failure is only logged. It never replaces the launch outcome or an
            // exception already propagating.
            if (session != null)
            {
                try
                {
                    session.logoff();
                }
                catch (VWException e)
                {
                    printError(method, e);
                }
            }
            session = null;
        }
        
    }

    /**
     * Two passes over values: the first counts usable entries to size the arrays, and the second
     * copies them in order. A value is skipped when it is null or an empty Object[]; empty strings
     * are kept. Example: fields [A, B, F_MAINATTACHMENT, F_Text] with values [null, new Object[0],
     * "att", "txt"] gives launch fields [F_MAINATTACHMENT, F_Text]. fields must be at least as
     * long as values.
     */
    private void constructLaunchValues(String[] fields, Object[] values)
    {
    	String method = "constructLaunchValues";
    	int numberOfFieldsWithValue = 0;
    	    // need to avoid sending empty stuff to VW
    	for(int i=0; i<values.length; i++)
    	{
    		if(values[i] != null)
    		{
    			if(!(values[i] instanceof Object[]) || ((Object[])values[i]).length != 0)   
    			{
    				numberOfFieldsWithValue++;    				
    			}	
    		}
    	}
    	
    	m_launchFields = new String[numberOfFieldsWithValue];
        m_launchValues = new Object[numberOfFieldsWithValue];
        int j = 0;
        for(int i=0; i<values.length; i++)
        {
    		if(values[i] != null)
    		{
    			if(!(values[i] instanceof Object[]) || ((Object[])values[i]).length != 0)   
    			{
    				m_launchFields[j] = fields[i];
    				 if (logger.isFinest())
						logger.finest(classname, method, fields[i]);   				
    				m_launchValues[j] = values[i];
    				 if (logger.isFinest())
   						logger.finest(classname, method, values[i].toString());    				
    				j++;    				
    			}	
    		}
        }   	
    }
 
   
    /*
     * Find the PE connection point by name, or else by isolated region (preferring the local server)
    */
    private PEConnectionPoint findPEConnectionPoint(Subscription sub, int region, String service, String connPointName) throws VWException
    {
    	// Two modes. With a name, it returns the first point whose name matches exactly and
    	// ignores region. Without a name, it matches by region number, preferring a point whose
    	// DNS name equals the server taken from service.
    	String method = "findPEConnectionPoint";
        PEConnectionPoint connPoint;

        if (logger.isFinest())
            logger.finest(classname, method, "region = " + region + ", service=" + service);
        //find the local server address
        String servername = null;
		if(service.indexOf(":") > -1)
        { 
			// The server name is the text between the first and the last ':'. For example,
			// "a:host1:b" gives "host1". A service with a single ':' makes the start index exceed
			// the end, and substring throws StringIndexOutOfBoundsException.
			servername = service.substring(service.indexOf(":") + 1, service.lastIndexOf(":"));
            if (logger.isFinest())
                logger.finest(classname, method, "name from service = " + servername);
        } 
        ObjectStore objStore = sub.getObjectStore();
        PropertyFilter pf = new PropertyFilter();
        // Only Domain is requested, at depth 0, before get_Domain reads it to reach the domain's
        // connection points.
        pf.addIncludeProperty(0, null, null, "Domain");
        objStore.fetchProperties(pf);
        // find the local domain
        Domain domain = objStore.get_Domain();
        // fetch PE connection point
        PEConnectionPointSet connPointSet = domain.get_PEConnectionPoints();
        Iterator it = connPointSet.iterator();
        ArrayList arList = new ArrayList();
        while(it.hasNext()) // find connection point for connPointName if presents
        {
        	connPoint = (PEConnectionPoint)it.next();
        	
        	String name = connPoint.get_Name();
        	IsolatedRegion ir = connPoint.get_IsolatedRegion();
        	String connPointDNSname = ir.get_DNSName();
        	Integer connPointRegion = ir.get_IsolatedRegionNumber();
        	// The comparison is case-sensitive. In name mode, region and DNS name are read for
        	// each point but never decide the result.
        	if(null != connPointName && (name.compareTo(connPointName)==0) )
        	{
        		if (logger.isFinest())
                   logger.finest(classname, method, "connectionPoint = " + connPoint.get_Name());
                return connPoint;
        	}
        	// A point with the right region and a DNS name equal to servername (case-insensitive)
        	// is returned at once. Other points with the right region are kept as fallbacks, in
        	// iteration order.
        	if(null == connPointName && connPointRegion.intValue() == region )
        	{ 
        		//See if the region is on localsever and return that one if there is one
        		if(servername != null && connPointDNSname.compareToIgnoreCase(servername)== 0)
        		{
        			if (logger.isFinest())
		               logger.finest(classname, method, "connectionPoint = " + connPoint.get_Name());
		            return connPoint;
	            }
                arList.add(connPoint);
            }
        }

        // Falls back to the first region match in the set's iteration order. In name mode the list
        // is always empty, so this branch is never taken.
        if(arList.size()> 0)
        {
            connPoint = (PEConnectionPoint)arList.get(0); //return the first one
            if (logger.isFinest())
                logger.finest(classname, method, "connectionPoint = " + connPoint.get_Name());
            return connPoint;
        }
        else if(connPointName != null)
        { 
        	logger.warning(classname, method, "no connection point found for name = " + connPointName); 
        	VWException vwe = new VWException("filenet.pe.ce.NoCPForName",
        									   "No connection point found with name {0}", connPointName);
            throw vwe;
        } 
       else 
       { 
            logger.warning(classname, method, "no connection point found for region = " + region + ", service=" + service); 
        }
		// Reached only in region mode when no connection point has the requested region.
		VWException vwe = new VWException("filenet.pe.ce.NoCPForRegion",
										  "No connection point found for region {0}", new Integer(region).toString());
        throw vwe;	
    }

    /**
     * Logs at info level, so the "Enter", "Succeed" and "Fail" messages appear whenever info
     * logging is on, not only when finest logging is on.
     */
    private void printDebug(String method, String msg)
    {
        logger.info(classname, method, msg);
    }

    private void printWarning(String method, String msg)
    {
        logger.warning(classname, method, msg);
    }

    /**
     * Records t through logger.throwing, using whatever text the caller passes as the method
     * label.
     */
    private void printError(String method, Throwable t)
    {
        logger.throwing(classname, method, t);
    }
    
    /**
     * Creates a new session for each launch. launchWorkflow logs it off in its finally block, so
     * sessions are never reused.
     */
    private VWSession getVWSession(String vwBootstrapURL) throws VWException
    {
        String method = "getVWSession";
        VWSession session;
        
        session = new VWSession(vwBootstrapURL);
        
        if (logger.isFinest())
            logger.finest(classname, method, "created session for bootstrapurl: " + vwBootstrapURL);
        
        return session;
    }

    
}
