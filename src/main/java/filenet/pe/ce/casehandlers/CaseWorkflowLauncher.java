/*
 * Starts workflows for case tasks and case folders through a VWSession. It either creates a live
 * work object directly (autoLaunch) or builds a launch step element that is returned
 * (getLaunchStep) or filled and dispatched (manualLaunch). Each entry point stores the case
 * folder, task, workflow name and session in instance fields, then hands off to a process method.
 * With the workflow signature fetched, that method turns case folder properties into workflow
 * field values and fills the parallel m_launchFields and m_launchValues arrays before calling the
 * session. Because all of this lives in instance fields, one instance serves one launch at a time.
 */
package filenet.pe.ce.casehandlers;

import com.fentanix.api.admin.ClassDefinition;
import com.fentanix.api.admin.PEConnectionPoint;
import com.fentanix.api.admin.PropertyDefinition;
import com.fentanix.api.collection.PropertyDefinitionList;
import com.fentanix.api.collection.PropertyDescriptionList;
import com.fentanix.api.collection.StringList;
import com.fentanix.api.constants.Cardinality;
import com.fentanix.api.constants.PropertyNames;
import com.fentanix.api.constants.TypeID;
import com.fentanix.api.constants.VersionStatus;
import com.fentanix.api.core.CmTask;
import com.fentanix.api.core.CustomObject;
import com.fentanix.api.core.Document;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.Folder;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.core.VersionSeries;
import com.fentanix.api.events.Subscription;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.meta.ClassDescription;
import com.fentanix.api.meta.PropertyDescription;
import com.fentanix.api.property.Properties;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Id;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWBootstrapURL;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * Each <code>CaseWorkflowLauncher</code> instance holds a VWSession that is used for workflow launching and step-element creating. The workflow name and a connection point are
 * used to initialize the session. Auto launched and AdHoc workflow launches are accomplished by calling: <code>autoLaunch()</code>, <code>getLaunchStep()</code> and
 * <code> manualLaunch()</code> methods.
 */
public class CaseWorkflowLauncher {
    // version info
    public static String _get_FILE_DATE() {
        return "2011/8/23";
    }

    public static String _get_FILE_AUTHOR() {
        return "pe_dev";
    }

    public static String _get_FILE_REVISION() {
        return "5.0.0.2";
    }

    /**
     * Passed as the class label in the logger calls, together with each method's local method
     * name.
     */
    final static String m_classname = "CaseWorkflowLauncher";

    /**
     * Every finest-level message below is built only inside an isFinest() check, so the string
     * building and the valuesLogging and paramsLogging calls cost nothing when finest logging is
     * off.
     */
    private Logger logger = Logger.getLogger("filenet.pe.ce.casehandlers");

    /**
     * Combined with a connection point name into a VWBootstrapURL by both autoLaunch overloads.
     * getLaunchStep and manualLaunch use the caller's session and never read this value.
     */
    private static final String LOCAL_CEURI = "/FileNet/Local/Engine";
    //  the launching fields and values, rebuilt by the constructInitialValues methods
    private String[] m_launchFields = null;
    /**
     * Parallel to m_launchFields: the value at index i belongs to the field name at index i. Both
     * arrays are replaced together at the end of a constructInitialValues method, and only when it
     * finishes without an exception. After a failed build they still hold the previous launch's
     * arrays.
     */
    private Object[] m_launchValues = null;
    // The case folder and task are used to get Case properties for property mapping
    private Folder m_caseFolder = null;
    /**
     * Set to null by both getLaunchStep overloads. constructInitialValuesForAdhoc checks for that
     * and then adds no F_CaseTask or F_Text. The auto-launch build reads the task's Id and
     * properties unconditionally, so it needs a task.
     */
    private CmTask m_task = null;
    // The name of the workflow to launch
    private String m_workflowName = null;
    /**
     * Written only by the two autoLaunch overloads, where it is turned into the bootstrap URL for
     * a new session.
     */
    private String m_connectionPointName = null;
    //  The VWSession object is used for launching workflows
    private VWSession m_vwSession = null;
    /**
     * Read by both constructInitialValues methods through getField and by both matching methods
     * through getFieldDefinitions and findField, so it must be fetched before any of them run.
     * autoLaunch fetches it before processAutoLaunch. processGetLaunchStep and processManualLaunch
     * fetch it as their first real step.
     */
    private VWWorkflowSignature m_vwWorkflowSignature = null;

    // Workflow specific properties of the Task / Subscription objects
    private static final String TASK_WORKFLOW_NAME = "CmAcmWorkflowName";
    private static final String TASK_WORKFLOW_CONNECTION_POINT = "CmAcmWorkflowConnectionPoint";
    private static final String TASK_WORKFLOW_PARAMETERS = "CmAcmWorkflowParameters";
    /**
     * Holds the same string as the literal that getFileMappingFromCustomObject reads. Its list
     * entries have the form WorkflowField=CaseProperty, as parsed by
     * getMatchedFieldsFromMappingList.
     */
    private static final String TASK_CUSTOM_OBJECT_PROPERTY_MAP = "CmAcmPropertyMap";
    //    the following static member fields are used with
    //    autoLaunch(CmTask task, Subscription cmSubscription). The PF retrieves the
    //    workflow name and connection point from the Subscription.
    private static PropertyFilter TASK_WF_PF;
    private static PropertyFilter DOMAIN_PF;
    private static PropertyFilter ID_PF;

    static {
        // TASK_WF_PF is passed to the subscription refresh in autoLaunch(CmTask, Subscription), so
        // one refresh loads the workflow name, the connection point object and the Name property
        // named here. ID_PF is used by documentString to fetch the Id of a version series when the
        // document is neither current nor released.
        TASK_WF_PF = new PropertyFilter();
        TASK_WF_PF.addIncludeProperty(1, null, null, TASK_WORKFLOW_NAME, null);
        TASK_WF_PF.addIncludeProperty(1, null, null, TASK_WORKFLOW_CONNECTION_POINT, null);
        // include the name property so we can extract connection point name correctly
        TASK_WF_PF.addIncludeProperty(5, null, null, PropertyNames.NAME, null);

        DOMAIN_PF = new PropertyFilter();
        DOMAIN_PF.addIncludeProperty(0, null, null, "Domain", null);
        ID_PF = new PropertyFilter();
        ID_PF.addIncludeProperty(0, null, null, PropertyNames.ID, null);
    }

    /**
     * Starts a workflow automatically using the case properties.
     *
     * It will obtain the case folder that the Task is located in, and use the workflow
     * name and the VW connection point that were passed in as parameters to create and start a work object.
     *
     * @param task
     *            task
     *
     * @param workflowName
     *            workflow name
     *
     * @param connectionPointName
     *            connection point name
     *
     * @return void
     */
    public void autoLaunch(CmTask task, String workflowName, String connectionPointName) throws Exception {
        // Launches directly from the given names, with no property map. The task's coordinator
        // becomes the case folder, a new session is opened from the connection point, and
        // processAutoLaunch matches workflow fields to case folder properties by name.
        final String method = "autoLaunch";
        if (logger.isFinest()) {
            logger.finest(m_classname, method, "Enter autoLaunch(CmTask task, String workflowName, String connectionPointName)...");
        }

        // Set the member objects
        m_task = task;
        m_workflowName = workflowName;
        m_connectionPointName = connectionPointName;

        // The case folder is taken to be the task's coordinator. The cast throws
        // ClassCastException if the coordinator is not a Folder.
        m_caseFolder = (Folder) m_task.get_Coordinator();
        if (logger.isFinest()) {
            logger.finest(m_classname, method, "Done initializing member variables...");
        }
        // the bootstrap URL is built from the connection point name
        String vwBootstrapURL = (new VWBootstrapURL(LOCAL_CEURI, m_connectionPointName)).toString();
        if (logger.isFinest()) {
            logger.finest(m_classname, method, "[2]VWBootstrapURL = " + vwBootstrapURL);
        }

        // Opens a new session for this call only. processAutoLaunch logs it off and clears
        // m_vwSession in its finally block, so the session does not outlive the launch. The
        // signature is fetched here because processAutoLaunch does not fetch it itself.
        m_vwSession = getVWSession(vwBootstrapURL);
        m_vwWorkflowSignature = m_vwSession.fetchWorkflowSignature(m_workflowName);

        // A null list selects getMatchedFieldsFromCaseProps, which pairs each workflow field with
        // a case folder property of the same name and compatible type.
        processAutoLaunch(null);
    }

    /**
     * Starts a workflow automatically with the workflow name and connection point taken from a Subscription,
     * and a property mapping set taken from the task if present.
     *
     * @param task
     *            CmTask
     *
     * @param cmSubscription
     *            subscription holding the workflow name and connection point
     *
     * @return void
     */
    public void autoLaunch(CmTask task, Subscription cmSubscription) throws Exception {
        // Unlike the three-argument overload, this one reads the workflow name and connection
        // point from the subscription, and it prefers the task's property map to name matching
        // when that map has entries.
        final String method = "autoLaunch";
        String workflowName = null;
        if (logger.isFinest()) {
            logger.finest(m_classname, method, "Enter autoLaunch(CmTask task, Subscription cmSubscription)...");
        }

        // Loads the properties selected by TASK_WF_PF, so the two getters below read from the
        // refreshed property cache.
        cmSubscription.refresh(TASK_WF_PF);
        //get the workflow name from the subscription...

        if (logger.isFinest()) {
            logger.finest(m_classname, method, "About to get TASK_WORKFLOW_NAME");
        }
        workflowName = cmSubscription.getProperties().getStringValue(TASK_WORKFLOW_NAME);
        if (logger.isFinest()) {
            logger.finest(m_classname, method, "Got TASK_WORKFLOW_NAME: " + workflowName);
        }

        // The connection point is an object-valued property. Only its Name is needed, so it is
        // refreshed with just that property before get_Name is called.
        PEConnectionPoint workflow_connectionPt =
                (PEConnectionPoint)cmSubscription.getProperties().getObjectValue(TASK_WORKFLOW_CONNECTION_POINT);
        workflow_connectionPt.refresh(new String[] { PropertyNames.NAME });
        if (logger.isFinest()) {
            logger.finest(m_classname, method, "Got TASK_WORKFLOW_CONNECTION_POINT: " + workflow_connectionPt.get_Name());
        }

        // A null or empty workflow name, or a missing connection point, ends the call with a
        // VWException that carries the task Id. No member field has been changed at this point.
        if (workflowName == null || workflowName.length() <= 0 || workflow_connectionPt == null)
            throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.WorkflowNameOrConnectionPointNotValid",
                                  "Workflow name is empty or workflow connection point is null for Task with Id: " + task.get_Id());

        if (logger.isFinest())
            logger.finest(m_classname, method, "Proceeding with the auto launch...");
        // Set the member objects
        m_task = task;
        // The members are assigned only after validation passes, so a rejected subscription leaves
        // the instance as the previous call left it.
        m_caseFolder = (Folder) m_task.get_Coordinator();
        m_workflowName = workflowName;
        m_connectionPointName = workflow_connectionPt.get_Name();

        // the bootstrap URL is built from the connection point name
        String vwBootstrapURL = (new VWBootstrapURL(LOCAL_CEURI, m_connectionPointName)).toString();
        if (logger.isFinest()) {
            logger.finest(m_classname, method, "[1]VWBootstrapURL = " + vwBootstrapURL);
        }

        // As in the other overload, this session is owned by the call and is logged off by
        // processAutoLaunch whether the launch succeeds or fails.
        m_vwSession = getVWSession( vwBootstrapURL);
        m_vwWorkflowSignature = m_vwSession.fetchWorkflowSignature(m_workflowName);

        // use the property map of the task's workflow parameters, if any
        StringList list = getFileMappingFromTask(m_task);

        // A non-empty map list, for example ["Amount=CmAmount"], drives the launch through
        // getMatchedFieldsFromMappingList. A null or empty list falls through to
        // processAutoLaunch(null), which matches by name. Both paths create the live work object.
        if (list != null && list.isEmpty() == false) {
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "property map from Task is not empty...");
                for (Iterator i = list.iterator(); i.hasNext();) {
                    String sPairs = (String) i.next();
                    logger.finest("list[" + i + "] = " + sPairs);
                }
            }
            processAutoLaunch(list);
            return;
        } else if (logger.isFinest()) {
            logger.finest(m_classname, method, "property map from Task is null or empty, process the old way...");
        }

        processAutoLaunch(null);

    }

    /**
     *
     * Gets a step element for workflow launching.
     *
     * @param folder
     *            case folder
     *
     * @param workflowName
     *            workflow name
     *
     * @param session
     *            an instance of VWSession
     *
     * @return VWStepElement
     */
    public VWStepElement getLaunchStep(Folder folder, String workflowName, VWSession session) throws Exception {
        // Builds, but does not dispatch, a launch step element using the caller's session and case
        // folder, with fields matched to case folder properties by name.
        final String method = "getLaunchStep";
        if (logger.isFinest()) {
            logger.finest(m_classname, method,
                          "Enter getLaunchStep(com.fentanix.api.core.Folder folder, String workflowName, VWSession session)...");
        }

        // Set the member objects
        m_caseFolder = folder;
        m_workflowName = workflowName;
        // The session belongs to the caller. Unlike the auto-launch path, nothing in this path
        // logs it off.
        m_vwSession = session;
        // With no task, the build adds neither F_CaseTask nor F_Text, and cannot use a task name
        // to fill an empty F_Subject.
        m_task = null;

        // A null data-field map means no F_WobNum is required and no F_Responses, F_Subject or
        // F_Comment values are copied.
        return processGetLaunchStep(null, null);
    }

    /**
     *
     * Gets a step element for workflow launching w/ a property mapping set from the custom Object
     *
     * @param folder
     *            case folder
     * @param co
     *            custom object
     *            
     * @param workflowName
     *            workflow name
     *
     * @param session
     *            an instance of VWSession
     *
     * @return VWStepElement
     */
    public VWStepElement getLaunchStep(Folder folder, CustomObject co, String workflowName, VWSession session) throws Exception {
        // Like the other overload, but it reads a property map from the given custom object. It
        // falls back to name matching when the object is null or its map is null or empty.
        final String method = "getLaunchStep";

        if (logger.isFinest()) {
            logger.finest(m_classname, method,
                          "Enter getLaunchStep(com.fentanix.api.core.Folder folder, com.fentanix.api.core.CustomObject co, String workflowName, VWSession session)...");
        }

        // Set the member objects
        m_caseFolder = folder;
        m_workflowName = workflowName;
        m_vwSession = session;
        m_task = null;
        VWStepElement step = null;
        // Without a custom object there is no map to read, so the build goes straight to name
        // matching against the case folder.
        if (co == null) {
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "custom object is null, invoke the old way...");
            }
            step = processGetLaunchStep(null, null);
            return step;
        }

        // Reads the CmAcmPropertyMap string list of the custom object after refreshing it.
        StringList list = getFileMappingFromCustomObject(co);
        if (list != null && list.isEmpty() == false) {
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "property map from Task is not empty...");
                for (Iterator i = list.iterator(); i.hasNext();) {
                    String sPairs = (String) i.next();
                    logger.finest("list[" + i + "] = " + sPairs);
                }
            }
            // The map list replaces name matching entirely. Only workflow fields named in the
            // list's entries get case values.
            step = processGetLaunchStep(null, list);
            return step;
        } else if (logger.isFinest()) {
            logger.finest(m_classname, method, "property map from the custom object is null or empty...");
        }

        step = processGetLaunchStep(null, null);

        return step;
    }

    /**
     *
     * Manually launches a workflow for a Task.
     *
     * @param task
     *            the active Task object
     * @param step
     *            the step-element data object containing initial values for the launching workflow
     * @param session
     *            an instance of VWSession
     *
     * @return void
     */
    public void manualLaunch(CmTask task, StepElementData step, VWSession session) throws Exception {
        // Creates a launch step element, copies the caller's parameter values onto it and
        // dispatches it. The workflow name comes from the step data rather than from an argument.
        final String method = "manualLaunch";
        StringList list;
        if (logger.isFinest()) {
            logger.finest(m_classname, method, "Enter manualLaunch(com.fentanix.api.core.CmTask task, StepElementData step, VWSession session)...");
        }

        m_task = task;
        m_vwSession = session;
        // The task's coordinator is taken as the case folder, as in autoLaunch. It supplies both
        // F_CaseFolder and the property values being mapped.
        m_caseFolder = (Folder) m_task.get_Coordinator();

        // The property map is read from the custom object held in the task's
        // CmAcmWorkflowParameters property, when that property is present.
        list = getFileMappingFromTask(m_task);
        if (list != null && list.isEmpty() == false) {
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "property map from Task is not empty...");
                for (Iterator i = list.iterator(); i.hasNext();) {
                    String sPairs = (String) i.next();
                    logger.finest("list[" + i + "] = " + sPairs);
                }
            }
            // The step data must hold F_WorkflowName and F_WobNum entries, otherwise
            // processManualLaunch ends with a VWException before anything is dispatched.
            processManualLaunch(step, list);
            return;
        } else if (logger.isFinest()) {
            logger.finest(m_classname, method, "property map from Task is null or empty, process the old way...");
        }

        processManualLaunch(step, null);
    }

    /**
     *
     * Processes the <code>Autolaunch</code> logic and creates a live work object.
     *
     * @param list
     *            property map list, or null to match the case properties directly
     *
     * @return void
     */
    private void processAutoLaunch(StringList list) throws Exception {
        // Requires m_task, m_caseFolder, m_workflowName, m_vwSession and m_vwWorkflowSignature to
        // be set by an autoLaunch overload before it is called.
        final String method = "processAutoLaunch";
        VWCreateLiveWOResult[] result = null;
        Hashtable<String, Object> mappingTable = null;

        try {
            if (logger.isFinest())
                logger.finest(m_classname, method, "PropertyMappingTable:" + (list == null ? "null" : "not null"));

            // A non-null list selects explicit field=property pairs. Null selects same-name
            // matching. Either way the result is a table from workflow field name to case value,
            // possibly empty.
            if (list != null)
                mappingTable = getMatchedFieldsFromMappingList(list);
            else
                mappingTable = getMatchedFieldsFromCaseProps();

            // Fills m_launchFields and m_launchValues with the fixed fields followed by the
            // matched case values.
            constructInitialValuesForAutoLaunch(mappingTable);

            if (logger.isFinest()) {
                logger.finest(m_classname, method, "About to call the API createLiveWorkObject()....");

                if (m_launchFields != null && m_launchValues != null) {
                    logger.finest(m_classname, method, "Launching fields/values:");
                    for (int i = 0; i < m_launchFields.length; i++) {
                        valuesLogging(m_launchFields[i], m_launchValues[i]);
                    }
                }
            }

            // Only the first element of the returned array is examined to decide success.
            result = m_vwSession.createLiveWorkObject(m_launchFields, m_launchValues, m_workflowName, 1);

            // There are three outcomes: a non-null result whose first element reports success
            // returns normally; a non-null result that does not succeed raises a VWException
            // carrying that result's text; a null result raises a different VWException. Every
            // failure is logged again by the catch below and rethrown.
            if (result != null && result[0].success()) {
                if (logger.isFinest())
                    logger.finest(m_classname, method, "createLiveWorkObject() succeeded for Case Task: {0}" + m_task.get_Id().toString());
            } else if (result != null) {
                if (logger.isFinest())
                    logger.finest(m_classname, method,
                                  "createLiveWorkObject() had failed for Case Task: " + m_task.get_Id().toString() + " with result: " + result[0].toString());

                throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.WorkflowLaunchingFailWithResult",
                                      "createLiveWorkObject() for Case Task failed: {0} with result: {1}.", m_task.get_Id().toString(), result[0].toString());
            } else if (result == null) {
                if (logger.isFinest())
                    logger.finest(m_classname, method, "createLiveWorkObject() had failed for Case Task: " + m_task.get_Id().toString() + " with result = null.");

                throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.WorkflowLaunchingResultNull",
                                      "createLiveWorkObject() for Case Activity failed: {0} with a null result.", m_task.get_Id().toString());
            }
        } catch (Exception t) {
            logger.error(m_classname, method, t);
            throw t;
        } finally {
            // Runs on success and on failure alike. After this, m_vwSession is null, so a new
            // launch on this instance must go through an autoLaunch overload, which opens a fresh
            // session.
            if (m_vwSession != null)
                m_vwSession.logoff();
            m_vwSession = null;

            if (logger.isFinest())
                logger.finest(m_classname, method, "Exit processAutoLaunch()...");
        }
    }

    /**
     *
     * Creates a step-element using parameters from the property mapping pairs.
     *
     * @param dataFieldsMap
     *            HashMap of data fields pairs
     *
     * @param list
     *            property map list, or null to match the case properties directly
     *
     * @return VWStepElement
     */
    private VWStepElement processGetLaunchStep(HashMap dataFieldsMap, StringList list) throws Exception {
        // The first argument is null from both getLaunchStep overloads, so for those callers
        // constructInitialValuesForAdhoc skips the whole data-field section.
        final String method = "processGetLaunchStep";
        Hashtable<String, Object> mappingTable = null;

        try {
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Enter processGetLaunchStep(HashMap dataFieldsMap, Hashtable propertyMap)...");
            }
            // Fetched here because getLaunchStep sets only the workflow name and session. The
            // matching and construct methods below read this signature.
            m_vwWorkflowSignature = m_vwSession.fetchWorkflowSignature(m_workflowName);
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Successfully fetching workflow signature for: " + m_workflowName);
            }

            if (list != null) {
                if (logger.isFinest())
                    logger.finest(m_classname, method, "property mapping table is not null, it was constructed via getMatchedFieldsFromMappingList()...");

                mappingTable = getMatchedFieldsFromMappingList(list);
            } else {
                if (logger.isFinest())
                    logger.finest(m_classname, method, "property mapping table is null, call getMatchedFieldsFromCaseProps()...");

                mappingTable = getMatchedFieldsFromCaseProps();
            }
            // Builds the arrays from the optional data-field map, the case folder, an optional
            // task and the mapping table, in that order.
            constructInitialValuesForAdhoc(dataFieldsMap, mappingTable);

            if (logger.isFinest()) {
                logger.finest(m_classname, method, "About to call the API createLaunchStepElement()....");

                if (m_launchFields != null && m_launchValues != null) {
                    logger.finest(m_classname, method, "Launching fields/values:");
                    for (int i = 0; i < m_launchFields.length; i++) {
                        valuesLogging(m_launchFields[i], m_launchValues[i]);
                    }
                }
            }

            // The element is only created here. It is neither dispatched nor given parameter
            // values, and the session stays open for the caller.
            VWStepElement step = m_vwSession.createLaunchStepElement(m_launchFields, m_launchValues, m_workflowName);
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Successfully creating launching step element for: " + m_workflowName + ", F_WobNum: "
                        + step.getWorkObjectNumber());
            }

            return step;
        } catch (Exception t) {
            logger.error(m_classname, method, t);
            throw t;
        } finally {
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Exit processGetLaunchStep()...");
            }
        }
    }

    /**
     *
     * Launches a workflow manually.
     *
     * @param launchStepData
     *            StepElementData containing parameters used to launch the workflow.
     * @param list
     *            property map list, or null to match the case properties directly
     *
     * @return void
     */
    private void processManualLaunch(StepElementData launchStepData, StringList list) throws Exception {
        // Steps run in a fixed order: validate the step data, take the workflow name from it,
        // fetch the signature, build the case mapping, create the launch step, copy parameters,
        // dispatch. A failure at any step rethrows before doDispatch, so nothing is launched.
        final String method = "processManualLaunch";
        Hashtable<String, Object> mappingTable = null;

        try {
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Enter processManualLaunch(StepElementData launchStepData, Hashtable mappingTable)...");
            }

            // A null step data object or a null data-field map each stop the launch with its own
            // VWException.
            if (launchStepData == null) {
                if (logger.isFinest()) {
                    logger.finest(m_classname, method, "The StepElementData object is null.");
                }

                throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.NullStepElementData", "The StepElementData object is null.");
            }

            HashMap fieldsMap = launchStepData.getDataFieldsMap();
            if (fieldsMap == null) {
                if (logger.isFinest()) {
                    logger.finest(m_classname, method, "The workflow data fields collection (hashmap) is null.");
                }

                throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.NullWorkflowFieldsHashMap",
                                      "The workflow data fields collection is null.");
            }

            if (logger.isFinest()) {
                Set entries = fieldsMap.entrySet();
                Iterator it = entries.iterator();

                for (int i = 0; it.hasNext(); i++) {
                    Map.Entry e = (Map.Entry) it.next();
                    String name = (String) e.getKey();

                    // Each map value is a TypeValue wrapper, and getValue returns the actual field
                    // value. That is why every read from fieldsMap goes through a cast to
                    // TypeValue.
                    Object val = ((TypeValue) fieldsMap.get(name)).getValue();
                    if (val == null) {
                        logger.finest(m_classname, method, "hashmap name: " + name + ", value: null");
                    } else {
                        logger.finest(m_classname, method, "hashmap name: " + name + ", value: " + val.toString());
                    }
                }
            }

            // F_WorkflowName is required in the data field map
            String workclassKey = "F_WorkflowName";
            // The workflow to launch is named only by this entry, so its absence is an error
            // rather than a fallback to m_workflowName.
            if (!fieldsMap.containsKey(workclassKey)) {
                if (logger.isFinest()) {
                    logger.finest(m_classname, method, "The workflowName is not found in the workflow data fields collection.");
                }

                throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.NoWorkClassName",
                                      "The F_WorkflowName is not found in the workflow data fields collection.");
            }

            // This overwrites any earlier m_workflowName. The value must be a String, or the cast
            // throws ClassCastException.
            m_workflowName = (String) ((TypeValue) fieldsMap.get(workclassKey)).getValue();
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "StepElementData-F_WorkflowName: " + m_workflowName);

                String keyName = "F_WobNum";
                if (fieldsMap.containsKey(keyName)) {
                    String wobNum = (String) ((TypeValue) fieldsMap.get(keyName)).getValue();
                    logger.finest(m_classname, method, "StepElementData-F_WobNum: " + wobNum);
                }
            }

            // Needed before matching, because the signature decides which workflow fields exist
            // and what types they have.
            m_vwWorkflowSignature = m_vwSession.fetchWorkflowSignature(m_workflowName);
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Successfully fetching workflow signature for: " + m_workflowName);
            }

            if (list != null) {
                if (logger.isFinest())
                    logger.finest(m_classname, method, "property mapping table is not null, it was constructed via getMatchedFieldsFromMappingList()...");

                mappingTable = getMatchedFieldsFromMappingList(list);
            } else {
                if (logger.isFinest())
                    logger.finest(m_classname, method, "property mapping table is null, call getMatchedFieldsFromCaseProps()...");

                mappingTable = getMatchedFieldsFromCaseProps();
            }

            // Passing the non-null fieldsMap means its F_WobNum entry is required here, and
            // F_Responses, F_Subject and F_Comment are copied when present.
            constructInitialValuesForAdhoc(fieldsMap, mappingTable);

            if (logger.isFinest()) {
                logger.finest(m_classname, method, "About to call the API createLaunchStepElement()....");
                if (m_launchFields != null && m_launchValues != null) {
                    logger.finest(m_classname, method, "Launching fields/values:");
                    for (int i = 0; i < m_launchFields.length; i++) {
                        valuesLogging(m_launchFields[i], m_launchValues[i]);
                    }
                }
            }

            // Creates the step element from the arrays just built. Parameter values from the step
            // data are applied to this element next, before dispatch.
            VWStepElement step = m_vwSession.createLaunchStepElement(m_launchFields, m_launchValues, m_workflowName);
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Successfully creating launching step element for: " + m_workflowName + " with F_WobNum: "
                        + step.getWorkObjectNumber());
            }

            // optional step-element parameters may be set at this point
            updateStepElementParameters(step, launchStepData);
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Successfully updating launching step element for: " + m_workflowName + " with F_WobNum: "
                        + step.getWorkObjectNumber());
            }

            // The element is dispatched only after updateStepElementParameters returns normally.
            step.doDispatch();
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Successfully dispatching launching step element for: " + m_workflowName + " with F_WobNum: "
                        + step.getWorkObjectNumber());
            }

        } catch (Exception t) {
            logger.error(m_classname, method, t);
            throw t;
        } finally {
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Exit processManualLaunch()...");
            }
        }
    }

    /**
     *
     * Constructs initial field values for auto-launching a workflow.
     *
     * @param mappingTable
     *            Hashtable of property mapping pairs
     *
     * @return void
     */
    private void constructInitialValuesForAutoLaunch(Hashtable mappingTable) throws Exception {
        // Builds the auto-launch arrays in this order: F_Text, then F_MAINATTACHMENT when there is
        // an initiating document, then F_CaseFolder and F_CaseTask when the signature declares
        // them, then F_Subject when the signature's default is empty, then every mapped field.
        final String method = "constructInitialValuesForAutoLaunch";
        VWFieldDefinition folderFieldDef;
        VWFieldDefinition activityFieldDef;
        String caseFolderId = "";
        String caseActivityId = "";

        //  At a minimum F_Text is set, plus F_MAINATTACHMENT, F_CaseFolder,
        //  F_CaseTask and F_Subject when available.
        Vector<String> vNames = new Vector<String>(5);
        Vector<Object> vValues = new Vector<Object>(5);

        // Refreshing the task makes its properties, including CmAcmInitiatingDocument, readable by
        // getInitiatingDocument below.
        if (m_task != null)
            m_task.refresh((PropertyFilter) null);
        try {
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Enter constructInitialValuesForAutoLaunch()...");
            }
            // For a task whose Id is {A1}, F_Text becomes "This workflow is launched on Task (guid
            // = {A1})".
            StringBuffer f_text = new StringBuffer("This workflow is launched ");
            f_text.append("on Task (guid = ");
            f_text.append(m_task.get_Id());
            f_text.append(")");

            vNames.addElement("F_Text");
            vValues.addElement((Object) f_text.toString());
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "F_Text = " + f_text.toString());
            }

            // The task's object store names the store in the attachment string for ordinary
            // documents, and supplies the class definition lookup for CM8 proxy documents.
            Document doc = getInitiatingDocument();
            ObjectStore objStore = m_task.getObjectStore();

            if (doc != null) {
                String sourceString = null;

                // a CM8 proxy document is referenced through its CM8 library
                if (doc.get_ClassDescription().describedIsOfClass("CmAcmCM8ProxyDocument")) {
                    // documentCM8String builds the attachment from the CM8 library name and the
                    // document's CmAcmPID value instead of the object store name.
                    try {
                        sourceString = this.documentCM8String(doc, objStore);
                    } catch (Exception ex) {
                        throw ex;
                    }
                } else {
                    // The store's Name is loaded before reading it. documentString is called only
                    // when that name is non-null, otherwise no attachment is added.
                    objStore.refresh(new String[] { PropertyNames.NAME });
                    if (objStore != null) {
                        String objStoreName = objStore.get_Name();
                        if (objStoreName != null) {
                            try {
                                sourceString = documentString(doc, objStoreName);
                            } catch (Exception ex) {
                                throw ex;
                            }
                        }
                    }
                }
                // A null or empty attachment string adds no F_MAINATTACHMENT entry, so the arrays
                // stay one shorter.
                if (sourceString != null && sourceString.length() > 0) {
                    vNames.addElement("F_MAINATTACHMENT");
                    vValues.addElement((Object) sourceString);
                    if (logger.isFinest()) {
                        logger.finest(m_classname, method, "F_MAINATTACHMENT = " + sourceString);
                    }
                }
            }

            // F_CaseFolder is added only when the workflow signature declares that field, which
            // keeps undeclared names out of the launch arrays.
            folderFieldDef = (VWFieldDefinition) m_vwWorkflowSignature.getField("F_CaseFolder");
            if (folderFieldDef != null) {
                caseFolderId = null;

                // the case folder id is a GUID
                Id id = m_caseFolder.get_Id();
                if (id != null)
                    caseFolderId = id.toString();

                vNames.addElement("F_CaseFolder");
                vValues.addElement((Object) new VWGuid(caseFolderId));
                if (logger.isFinest()) {
                    logger.finest(m_classname, method, "folder id: " + caseFolderId);
                }
            }
            // The same rule holds for F_CaseTask: the signature must declare it, and the value is
            // the task Id wrapped in a VWGuid.
            activityFieldDef = (VWFieldDefinition) m_vwWorkflowSignature.getField("F_CaseTask");
            if (activityFieldDef != null) {
                caseActivityId = null;
                // the task id is a GUID
                Id id = m_task.get_Id();
                if (id != null)
                    caseActivityId = id.toString();
                vNames.addElement("F_CaseTask");
                vValues.addElement((Object) new VWGuid(caseActivityId));
                if (logger.isFinest()) {
                    logger.finest(m_classname, method, "Task id: " + caseActivityId);
                }
            }
            // F_Subject default value for all workflows
            VWFieldDefinition subjectFieldDef = (VWFieldDefinition) m_vwWorkflowSignature.getField("F_Subject");
            if (subjectFieldDef != null) {
                // The field's default is read as a quoted string expression. With the default
                // "\"Review\"" (8 characters), substring(1, 7) yields Review, which is non-blank,
                // so F_Subject is not added here. The default "\"\"" strips to "", and the task
                // name is used.
                String subject = subjectFieldDef.getStringValue();
                if (subject != null && subject.length() >= 2) // strip the leading/trailing quotes
                    subject = subject.substring(1, subject.length() - 1);

                // if no subject, set it to the task name if it's available...
                if (subject == null || subject.trim().length() == 0) {
                    // If the task name is also null or blank, F_Subject is left out of the arrays
                    // altogether.
                    if (m_task != null) {
                        String activityName = m_task.get_Name();
                        if (activityName != null && activityName.trim().length() != 0) {
                            vNames.addElement("F_Subject");
                            vValues.addElement((Object) new String(activityName));
                            if (logger.isFinest()) {
                                logger.finest(m_classname, method, "Setting F_Subject using the Task name: " + activityName);
                            }
                        }
                    }
                }
            }

            // Mapped fields are appended after the fixed ones in the table's enumeration order. A
            // mapped name such as F_Subject that was already added earlier appears twice in the
            // arrays.
            if (mappingTable != null) {
                Enumeration keys = mappingTable.keys();

                if (keys != null) {
                    while (keys.hasMoreElements()) {
                        String keyName = (String) keys.nextElement();

                        Object value = mappingTable.get(keyName);
                        if (keyName != null) {
                            vNames.addElement(keyName);
                            vValues.addElement(value);
                            if (logger.isFinest()) {
                                logger.finest(m_classname, method, "Using the match set, adding the following field to launched field/value... ");
                                this.valuesLogging(keyName, value);
                            }

                        }
                    }
                }
            }
        } catch (VWException e) {
            e.printStackTrace();
            logger.error(m_classname, method, e);
            throw e;
        }
        // Reached only when the build finishes without an exception. The Vectors are copied into
        // arrays of exactly their size, so both arrays always have the same length.
        m_launchFields = new String[vNames.size()];
        vNames.copyInto(m_launchFields);
        m_launchValues = new Object[vValues.size()];
        vValues.copyInto(m_launchValues);

    }

    /**
     *
     * Constructs initial field values for adhoc workflow launching
     *
     * @param dataFieldsMapData
     *            HashMap of data fields pairs
     *
     * @param mappingTable
     *            Hashtable of property mapping pairs
     *
     * @return void
     */
    private void constructInitialValuesForAdhoc(HashMap dataFieldsMapData, Hashtable mappingTable) throws Exception {
        // Builds the step-element arrays in this order: data-field entries (F_WobNum, F_Responses,
        // F_Subject, F_Comment), then F_CaseFolder, then F_CaseTask and F_Text when there is a
        // task, then the mapped fields.
        final String method = "constructInitialValuesForAdhoc";
        Vector<String> vNames = new Vector<String>(5);
        Vector<Object> vValues = new Vector<Object>(5);

        try {
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Enter constructInitialValuesForAdhoc()...");
            }

            // Both objects are refreshed before their Ids, names and properties are read. Either
            // may be null, and that part is then skipped.
            if (m_caseFolder != null)
                m_caseFolder.refresh((PropertyFilter) null);

            if (m_task != null)
                m_task.refresh((PropertyFilter) null);

            if (dataFieldsMapData != null) {
                String keyName = "F_WobNum";

                // Whenever a data-field map is passed, F_WobNum is required. Its value is stored
                // under the name "~F_WobNum", not under its own key.
                if (dataFieldsMapData.containsKey(keyName)) {
                    String wobNum = (String) ((TypeValue) dataFieldsMapData.get(keyName)).getValue();

                    vNames.addElement("~F_WobNum");
                    vValues.addElement((Object) wobNum);
                    if (logger.isFinest()) {
                        logger.finest(m_classname, method, "updating field: " + keyName + " value: " + wobNum);
                    }
                } else {
                    if (logger.isFinest()) {
                        logger.finest(m_classname, method, "The F_WobNum is not found in the workflow data fields collection.");
                    }

                    throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.nowobnum",
                                          "The F_WobNum is not found in the workflow data fields collection.");
                }

                // set the values for F_Responses/F_Subject/F_Comment
                // for AdHoc case
                keyName = "F_Responses";
                if (dataFieldsMapData.containsKey(keyName)) {
                    // The wrapped value must be an Integer array, otherwise the cast throws
                    // ClassCastException.
                    Integer[] responses = (Integer[]) ((TypeValue) dataFieldsMapData.get(keyName)).getValue();

                    vNames.addElement(keyName);
                    vValues.addElement((Object) responses);
                }

                keyName = "F_Subject";
                if (dataFieldsMapData.containsKey(keyName)) {
                    // A non-blank subject is used as given, with no quote stripping, unlike the
                    // auto-launch path. A null or blank subject is replaced by the task name. If
                    // there is no usable task name, F_Subject is omitted.
                    String subject = (String) ((TypeValue) dataFieldsMapData.get(keyName)).getValue();
                    // if no subject, set task name if it's available...
                    if (subject == null || subject.trim().length() == 0) {
                        if (m_task != null) {
                            String activityName = m_task.get_Name();
                            if (activityName != null && activityName.trim().length() != 0) {
                                vNames.addElement(keyName);
                                vValues.addElement((Object) new String(activityName));
                                if (logger.isFinest()) {
                                    logger.finest(m_classname, method, "Setting F_Subject using the Task name: " + activityName);
                                }
                            }
                        }
                    } else {
                        vNames.addElement(keyName);
                        vValues.addElement((Object) subject);
                    }
                }

                keyName = "F_Comment";
                if (dataFieldsMapData.containsKey(keyName)) {
                    // The comment is copied even when its value is null, so a null can reach the
                    // launch values array.
                    String comment = (String) ((TypeValue) dataFieldsMapData.get(keyName)).getValue();

                    vNames.addElement(keyName);
                    vValues.addElement((Object) comment);
                }
            }

            VWFieldDefinition folderFieldDef;
            VWFieldDefinition activityFieldDef;
            //  Allow m_caseFolder to be null and continue processing.
            if (m_caseFolder != null) {
                // The case folder is added only when the folder is known and the signature
                // declares F_CaseFolder. A folder with a null Id still adds a VWGuid built from
                // null.
                folderFieldDef = (VWFieldDefinition) m_vwWorkflowSignature.getField("F_CaseFolder");
                if (folderFieldDef != null) {
                    String caseFolderId = null;
                    // the case folder id is a GUID
                    Id id = m_caseFolder.get_Id();
                    if (id != null)
                        caseFolderId = id.toString();

                    vNames.addElement("F_CaseFolder");
                    vValues.addElement((Object) new VWGuid(caseFolderId));
                    if (logger.isFinest()) {
                        logger.finest(m_classname, method, "folder id: " + caseFolderId);
                    }

                }
            }

            // F_Text is tied to the task here, so the getLaunchStep paths, which clear m_task,
            // launch without it.
            if (m_task != null) {
                activityFieldDef = (VWFieldDefinition) m_vwWorkflowSignature.getField("F_CaseTask");
                if (activityFieldDef != null) {
                    String caseActivityId = null;
                    Id id = m_task.get_Id();
                    if (id != null)
                        caseActivityId = id.toString();

                    vNames.addElement("F_CaseTask");
                    vValues.addElement((Object) new VWGuid(caseActivityId));
                    if (logger.isFinest()) {
                        logger.finest(m_classname, method, "Task id: " + caseActivityId);
                    }
                }

                StringBuffer f_text = new StringBuffer("This workflow is launched ");
                f_text.append("on Task (guid = ");
                f_text.append(m_task.get_Id());
                f_text.append(")");

                vNames.addElement("F_Text");
                vValues.addElement((Object) f_text.toString());
                if (logger.isFinest()) {
                    logger.finest(m_classname, method, "F_Text = " + f_text.toString());
                }

            }

            // As in the auto-launch build, mapped fields come last, in enumeration order, and can
            // repeat a name added above.
            if (mappingTable != null) {
                Enumeration keys = mappingTable.keys();

                if (keys != null) {
                    while (keys.hasMoreElements()) {
                        String keyName = (String) keys.nextElement();

                        Object value = mappingTable.get(keyName);
                        if (keyName != null) {
                            vNames.addElement(keyName);
                            vValues.addElement(value);
                            if (logger.isFinest()) {
                                logger.finest(m_classname, method, "Using the match set, adding the following field to launch field/value... ");
                                this.valuesLogging(keyName, value);
                            }
                        }
                    }
                }
            }

        } catch (VWException e) {
            e.printStackTrace();
            logger.error(m_classname, method, e);
            throw e;
        }
        // Assigned only after the try block completes, so a VWException leaves the arrays from the
        // previous build in place.
        m_launchFields = new String[vNames.size()];
        vNames.copyInto(m_launchFields);
        m_launchValues = new Object[vValues.size()];
        vValues.copyInto(m_launchValues);

    }

    /**
     *
     * Updates step-element parameters from the parameter names and values in the step-element data parameter.
     *
     * It updates the parameters with parameter-mode of OUTPUT or INOUT only.
     *
     * @param stepElement
     *            the launching step-element
     * @param stepData
     *            the step-element data object containing initial values for the launching workflow
     *
     * @return void
     */
    private void updateStepElementParameters(VWStepElement stepElement, StepElementData stepData) throws Exception {
        // Copies values from the step data onto the step element, matching them by position with
        // the parameter names.
        final String method = "updateStepElementParameters";
        int parameterType = 0;

        try {
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Enter updateStepElementParameters()...");
            }

            String[] parameterNames = stepData.getParameterNames();
            // The values are fetched for exactly the names just read, so the two arrays are
            // expected to line up. The checks below reject null arrays and arrays of different
            // lengths before anything is set.
            Object[] parameterValues = stepData.getParameterValues(parameterNames);

            if (parameterNames == null || parameterValues == null) {
                if (logger.isFinest()) {
                    logger.finest(m_classname, method, "The parameter names array or the parameter values array is null.");
                }

                throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.parameterArraysNull",
                                      "The parameter names array or the parameter values array cannot be null.");
            }

            if (parameterNames.length != parameterValues.length) {
                if (logger.isFinest()) {
                    logger.finest(m_classname, method, "The length of the parameter names array and the length of the parameter values array are not the same.");
                }

                throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.parameterArraysNotSameLength",
                                      "The length of the parameter names array and the length of the parameter values array must be the same.");
            }

            for (int i = 0; i < parameterNames.length; i++) {
                // Each name is looked up on the step element. Only modes 2 and 3 are written. For
                // names [A, B] with modes [1, 3], only B gets its value.
                parameterType = stepElement.getParameter(parameterNames[i]).getMode();

                // mode 2 = output, mode 3 = input/output
                if (parameterType == 2 || parameterType == 3) {
                    // The value at index i goes to the parameter at index i, so reordering either
                    // array would misassign values.
                    stepElement.setParameterValue(parameterNames[i], parameterValues[i], false);

                    if (logger.isFinest()) {
                        this.paramsLogging(stepElement, parameterNames[i], parameterValues[i]);
                    }
                }
            }
        } catch (VWException e) {
            e.printStackTrace();
            logger.error(m_classname, method, e);
            throw e;
        } finally {
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Exit updateStepElementParameters()...");
            }
        }
    }

    /**
     *
     * Gets a VWSession, which will be used to start workflow and create step-element.
     *
     * @return VWSession	a VWSession with a bootstrapURL
     */
    private VWSession getVWSession(String vwBootstrapURL) throws VWException
    {
        // Constructs the session straight from the bootstrap URL built from LOCAL_CEURI and the
        // connection point name.
        return new VWSession(vwBootstrapURL);
    }

    /**
     *
     * Gets the workflow signature object that enables you to get readable descriptions of a workflow definition.
     *
     * @return VWWorkflowSignature
     */
    private VWWorkflowSignature getWorkflowSignature() throws Exception {
        // Returns null when no session is set, and otherwise fetches the signature for
        // m_workflowName without storing it in m_vwWorkflowSignature.
        final String method = "getWorkflowSignature";
        VWWorkflowSignature wfSignature = null;

        try {
            if (m_vwSession != null) {
                wfSignature = m_vwSession.fetchWorkflowSignature(m_workflowName);
            }
        } catch (VWException t) {
            logger.error(m_classname, method, t);
            throw t;
        }

        return wfSignature;
    }

    /**
     *
     * Gets the Initiating Document from the task
     *
     * @return the initiating Document object of the task m_task, or null if the property is not present
     */

    private Document getInitiatingDocument() throws Exception {
        Document initiatingDocument = null;

        // Reads the document only when the property is present in the task's property cache. That
        // is why constructInitialValuesForAutoLaunch refreshes the task first.
        if (m_task.getProperties().isPropertyPresent("CmAcmInitiatingDocument"))
            initiatingDocument = (Document) m_task.getProperties().getObjectValue("CmAcmInitiatingDocument");

        return initiatingDocument;
    }

    /**
     * <code>getCaseProperties()</code> gets the Properties object collection of the case folder
     *
     * If m_caseFolder is null or its properties are not in the cache, it returns null. Otherwise, the Properties collection of m_caseFolder is returned.
     *
     * @return Properties a collection of properties on the case folder if it is not NULL, otherwise, returns NULL.
     */
    private Properties getCaseProperties() throws Exception {
        // Returns null when there is no case folder or when its properties are not in the cache.
        // Both matching methods turn that null into an empty table, so the launch proceeds with no
        // mapped fields.
        final String method = "getCaseProperties";
        Properties props = null;

        try {
            if (m_caseFolder != null)
                props = m_caseFolder.getProperties();
        } catch (EngineRuntimeException e) {
            // Any other engine error is logged and rethrown, so only the not-in-cache case is
            // treated as "no properties".
            if (e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE) {
                if (logger.isFinest()) {
                    logger.finest(m_classname, method, "API_PROPERTY_NOT_IN_CACHE: errors in getting properties for Case Folder.");
                }
            } else {
                logger.error(m_classname, method, e);
                throw e;
            }
        }

        return props;

    }

    /**
     * <code>getMatchedFieldsFromCaseProps()</code> gets the workflow fields that match a case folder property of the same name and type, and returns them as a Hashtable <String, Object>
     *
     *
     * @return Hashtable<String, Object> with the workflow field name as the key and the case folder property value as the value.
     *
     */
    private Hashtable<String, Object> getMatchedFieldsFromCaseProps() throws Exception {
        // Walks every field in the workflow signature and keeps those for which the case folder
        // has a same-named property of a compatible type. The result maps field name to value,
        // with null and empty values left out.
        final String method = "getMatchedFields";

        VWFieldDefinition[] fieldDefs = null;
        Hashtable<String, Object> launchFieldsTable = new Hashtable<String, Object>();

        try {
            Properties props = getCaseProperties();

            // A missing property collection or an empty field list ends the search early with an
            // empty table, not an error.
            if (props == null)
                return launchFieldsTable;

            fieldDefs = m_vwWorkflowSignature.getFieldDefinitions();

            if (fieldDefs == null)
                return launchFieldsTable;

            for (int i = 0; i < fieldDefs.length; i++) {
                String fieldName = fieldDefs[i].getName();
                int fieldType = fieldDefs[i].getFieldType();

                // A workflow field is considered only if a case folder property of the same name
                // is present in the folder's property cache.
                if (props.isPropertyPresent(fieldName)) {
                    // The type check needs the property's description from the folder's class, so
                    // the class's property descriptions are scanned for one with the field's
                    // symbolic name.
                    ClassDescription cd = m_caseFolder.get_ClassDescription();
                    PropertyDescriptionList pSet = cd.get_PropertyDescriptions();
                    Iterator<PropertyDescription> itp = pSet.iterator();
                    Cardinality cardinality = null;
                    TypeID tid = null;
                    boolean foundProperty = false;

                    while (itp.hasNext()) {
                        PropertyDescription pd = itp.next();
                        pd.getProperties();
                        cardinality = pd.get_Cardinality();

                        // Descriptions whose cardinality is neither SINGLE nor LIST are passed
                        // over before their names are compared, so the scan goes on to later
                        // descriptions.
                        if (cardinality != Cardinality.SINGLE && cardinality != Cardinality.LIST)
                            continue;

                        try {
                          if (pd.get_SymbolicName().compareTo(fieldName) != 0) continue;

                            tid = pd.get_DataType();

                            // The compatible pairs are BOOLEAN with boolean, LONG with int, DATE
                            // with time, STRING with string and DOUBLE with float. A STRING
                            // property against an int field, for example, is not mapped.
                            if ((tid == TypeID.BOOLEAN && fieldType == VWFieldType.FIELD_TYPE_BOOLEAN)
                                    || (tid == TypeID.LONG && fieldType == VWFieldType.FIELD_TYPE_INT)
                                    || (tid == TypeID.DATE && fieldType == VWFieldType.FIELD_TYPE_TIME)
                                    || (tid == TypeID.STRING && fieldType == VWFieldType.FIELD_TYPE_STRING)
                                    || (tid == TypeID.DOUBLE && fieldType == VWFieldType.FIELD_TYPE_FLOAT)) {
                                foundProperty = true;
                            }
                        } catch (EngineRuntimeException e) {
                            if (e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE) {
                                if (logger.isFinest()) {
                                    logger.finest(m_classname, method,
                                                  "API_PROPERTY_NOT_IN_CACHE: errors in getting symbolic name for this PropertyDescription: " + pd.get_Name());
                                }
                            }
                            // A description whose symbolic name cannot be read is skipped and the
                            // scan continues with the next one.
                            continue;
                        }
                        // The first description with a matching name ends the scan whether or not
                        // its type was compatible. A type mismatch therefore means the field is
                        // not mapped.
                        break;
                    }

                    if (foundProperty) {
                        Object val = this.getPropertyValue(props, fieldName, cardinality);
                        if (logger.isFinest()) {
                            logger.finest(m_classname, method, "found matched property: " + fieldName + ", type: " + tid.getValue());
                            this.valuesLogging(fieldName, val);
                        }
                        // A LIST property yields an array. An empty one, such as from a property
                        // holding [], is dropped like a null, so the table never holds empty
                        // arrays.
                        if (val != null) // skip null values and empty arrays
                            if (val instanceof Object[] == false || ((Object[]) val).length != 0)
                                launchFieldsTable.put(fieldName, val);
                    }
                }
            }

        } catch (Exception t) {
            throw t;
        }

        return launchFieldsTable;
    }

    /**
     *
     * Gets property value from the property object.
     *
     * A LIST property is returned as an array, a SINGLE property as its value; other cardinalities return null.
     *
     * @props props
     * @propName property name
     *
     * @return Object
     */
    private Object getPropertyValue(Properties props, String propName, Cardinality cardinality) {
        Object propertyValue;

        final String method = "getPropertyValue";

        // The cardinality comes from the property description found by the caller. A LIST value is
        // converted to an Object[] by toArray, so a list of strings arrives as Object[] rather
        // than String[].
        if (cardinality.equals(Cardinality.LIST)) {
            List objList = (List) props.getObjectValue(propName);
            return objList.toArray();
        } else if (cardinality.equals(Cardinality.SINGLE)) {
            propertyValue = null;
            propertyValue = props.getObjectValue(propName);
            // For any other cardinality the method returns null, and both callers then leave the
            // field out of the table.
            return propertyValue;
        } else if (logger.isFinest()) {
            logger.finest(m_classname, method, "The cardinality of property is not supported in property mapping: " + propName);
        }

        return null;
    }

    /**
     *
     * Creates <code>documentString</code>
     */
    private String documentString(Document doc, String objStoreName) throws Exception {
        // Builds the attachment string from the document name, a fixed separator, the object store
        // name and version data. For example, a current document named Claim in store OS1 gives
        // "Claim||3|3|OS1|" followed by the version series Id.
        final String method = "documentString";

        StringBuffer docSB = new StringBuffer();

        String docName = "";
        try {
            // The name may not be in the cache. In that case it stays "", and the string begins
            // directly with the separator.
            docName = doc.get_Name();
        } catch (EngineRuntimeException e) {
            if (e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE) {
                if (logger.isFinest())
                    logger.finest(m_classname, method, "API_PROPERTY_NOT_IN_CACHE for NAME, leave it empty");
            } else
                logger.error(m_classname, method, e);
        }

        docSB.append(docName + "||3|3|" + objStoreName + "|");

        // The current-version check comes first, so a document that is both current and released
        // takes this branch and gets no suffix.
        if (doc.get_IsCurrentVersion()) //document is current version
        {
            docSB.append(doc.get_VersionSeries().get_Id());
        } else if (doc.get_VersionStatus() == VersionStatus.RELEASED) //document is the released version
        {
            // A released document that is not current gets the version series Id followed by
            // "|-1".
            docSB.append(doc.get_VersionSeries().get_Id() + "|-1");
        } else //document is not a current/released version
        {
            // Any other version gets the version series Id, then "|", then the document's own Id.
            // ID_PF makes sure the series Id is loaded before it is read.
            VersionSeries vs = doc.get_VersionSeries();
            vs.fetchProperties(ID_PF);
            docSB.append(vs.get_Id() + "|" + doc.get_Id());
        }

        if (logger.isFinest()) {
            logger.finest(m_classname, method, "got initiating document: " + docSB.toString());
        }
        return docSB.toString();
    }

    /**
     *
     * Creates <code>documentCM8String</code>
     */
    private String documentCM8String(Document doc, ObjectStore objStore) throws Exception {
        // Builds the same kind of attachment string as documentString, but with "||3|4|", the CM8
        // library name in place of the object store name, and the document's CmAcmPID value after
        // the last "|".
        final String method = "documentCM8String";
        StringBuffer docSB = new StringBuffer();

        String docName = "";
        try {
            docName = doc.get_Name();
        } catch (EngineRuntimeException e) {
            if (e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE) {
                if (logger.isFinest()) {
                    logger.finest(m_classname, method, "API_PROPERTY_NOT_IN_CACHE for NAME, leave it empty");
                }
            } else {
                logger.error(m_classname, method, e);
            }
        }

        // The library name comes from the integration data object held as the default value of a
        // property definition. getCM8LibraryName throws if that object cannot be found, and the
        // exception propagates out of this method.
        String libName = getCM8LibraryName(objStore);

        docSB.append(docName + "||3|4|" + libName + "|");
        docSB.append(doc.getProperties().getStringValue("CmAcmPID"));

        if (logger.isFinest()) {
            logger.finest(m_classname, method, "got initiating document: " + docSB.toString());
        }
        return docSB.toString();
    }

    private void paramsLogging(VWStepElement stepElement, String paramName, Object paramVal) {
        // Logs one parameter value, element by element when the step element reports the parameter
        // as an array. Only updateStepElementParameters calls it, and only when finest logging is
        // on.
        final String method = "paramsLogging";

        Object value;
        boolean bArray;

        if (paramVal == null) {
            logger.finest(m_classname, method, paramName + " value: null");
            return;
        } else if (paramVal instanceof Object[] && ((Object[]) paramVal).length == 0) {
            logger.finest(m_classname, method, paramName + " value: empty array");
            return;
        }

        bArray = false;
        try {
            // If the lookup throws a VWException, bArray stays false and the value is logged whole
            // through toString.
            bArray = stepElement.getParameter(paramName).isArray();
        } catch (VWException e) {
            e.printStackTrace();
        }
        if (!bArray) {
            logger.finest(m_classname, method, "updating param: " + paramName + " value: " + paramVal.toString());
        } else {
            value = paramVal;

            if (value instanceof VWAttachment[]) {
                VWAttachment theArray[] = null;

                theArray = (VWAttachment[]) value;

                for (int i = 0; i < theArray.length; i++) {
                    VWAttachment anAttachment = theArray[i];
                    logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + anAttachment.toString());
                }
            } else if (value instanceof VWParticipant[]) {
                VWParticipant theArray[] = null;

                theArray = (VWParticipant[]) value;

                for (int i = 0; i < theArray.length; i++) {
                    VWParticipant aParticipant = theArray[i];
                    logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + aParticipant.toString());
                }
            } else if (value instanceof Integer[]) {
                Integer theArray[] = null;

                theArray = (Integer[]) value;

                for (int i = 0; i < theArray.length; i++) {
                    Integer anInt = theArray[i];
                    logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + anInt.toString());
                }
            } else if (value instanceof Date[]) {
                Date theArray[] = null;

                theArray = (Date[]) value;

                for (int i = 0; i < theArray.length; i++) {
                    Date aDate = theArray[i];
                    logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + aDate.toString());
                }
            } else if (value instanceof String[]) {
                String theArray[] = null;

                theArray = (String[]) value;

                for (int i = 0; i < theArray.length; i++) {
                    String aString = theArray[i];
                    logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + aString.toString());
                }
            } else if (value instanceof Boolean[]) {
                Boolean theArray[] = null;

                theArray = (Boolean[]) value;

                for (int i = 0; i < theArray.length; i++) {
                    Boolean aBoolean = theArray[i];
                    logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + aBoolean.toString());
                }
            } else if (value instanceof Double[]) {
                Double theArray[] = null;

                theArray = (Double[]) value;

                for (int i = 0; i < theArray.length; i++) {
                    Double aDouble = theArray[i];
                    logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + aDouble.toString());
                }
            } else {
                logger.finest(m_classname, method, "updating param: " + paramName + " value: " + paramVal.toString());
            }
        }
    }

    private void valuesLogging(String objName, Object objValue) {
        // Logs a field value for the launch-array dumps and the mapping results. Typed arrays are
        // logged one element per line, and any other Object[] falls to the generic branch below.
        final String method = "valuesLogging";

        Object value;

        if (objValue == null) {
            logger.finest(m_classname, method, objName + " value: null");
            return;
        } else if (objValue instanceof Object[] && ((Object[]) objValue).length == 0) {
            logger.finest(m_classname, method, objName + " value: empty array");
            return;
        }

        value = objValue;

        if (value instanceof VWAttachment[]) {
            VWAttachment theArray[] = null;

            theArray = (VWAttachment[]) value;

            for (int i = 0; i < theArray.length; i++) {
                VWAttachment anAttachment = theArray[i];
                logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + anAttachment.toString());
            }
        } else if (value instanceof VWParticipant[]) {
            VWParticipant theArray[] = null;

            theArray = (VWParticipant[]) value;

            for (int i = 0; i < theArray.length; i++) {
                VWParticipant aParticipant = theArray[i];
                logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + aParticipant.toString());
            }
        } else if (value instanceof Integer[]) {
            Integer theArray[] = null;

            theArray = (Integer[]) value;

            for (int i = 0; i < theArray.length; i++) {
                Integer anInt = theArray[i];
                logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + anInt.toString());
            }
        } else if (value instanceof Date[]) {
            Date theArray[] = null;

            theArray = (Date[]) value;

            for (int i = 0; i < theArray.length; i++) {
                Date aDate = theArray[i];
                logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + aDate.toString());
            }
        } else if (value instanceof String[]) {
            String theArray[] = null;

            theArray = (String[]) value;

            for (int i = 0; i < theArray.length; i++) {
                String aString = theArray[i];
                logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + aString.toString());
            }
        } else if (value instanceof Boolean[]) {
            Boolean theArray[] = null;

            theArray = (Boolean[]) value;

            for (int i = 0; i < theArray.length; i++) {
                Boolean aBoolean = theArray[i];
                logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + aBoolean.toString());
            }
        } else if (value instanceof Double[]) {
            Double theArray[] = null;

            theArray = (Double[]) value;

            for (int i = 0; i < theArray.length; i++) {
                Double aDouble = theArray[i];
                logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + aDouble.toString());
            }
        } else if (value instanceof Object[]) {
            Object theArray[] = null;
            theArray = (Object[]) value;

            for (int i = 0; i < theArray.length; i++) {
                String aString = theArray[i].toString(); // treat each element as a String via toString()
                logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + aString.toString());
            }
        } else {
            logger.finest(m_classname, method, objName + " value: " + objValue.toString());
        }

    }

    private StringList getFileMappingFromTask(CmTask task) throws Exception {
        // Returns the property map list of the custom object held in the task's
        // CmAcmWorkflowParameters property, or null when that property is absent.
        final String method = "getFileMappingFromTask";
        StringList list = null;
        CustomObject co = null;

        // The task is refreshed first so that isPropertyPresent reflects the stored properties and
        // not an earlier, narrower fetch.
        task.refresh((PropertyFilter) null);
        if (task.getProperties().isPropertyPresent(CaseWorkflowLauncher.TASK_WORKFLOW_PARAMETERS)) {
            co = (CustomObject) task.getProperties().getObjectValue(CaseWorkflowLauncher.TASK_WORKFLOW_PARAMETERS);
            list = getFileMappingFromCustomObject(co);
        } else if (logger.isFinest()) {
            logger.finest(m_classname, method, "The " + TASK_WORKFLOW_PARAMETERS + " property is not present for task (GUID): " + task.get_Id());
        }
        return list;
    }

    private StringList getFileMappingFromCustomObject(CustomObject co) throws Exception {
        // Refreshes the custom object and returns its CmAcmPropertyMap string list. It returns
        // null when the object is null, and callers treat null like an empty map.
        final String method = "getFileMappingFromCustomObject";
        StringList list = null;
        if (co != null) {
            co.refresh((PropertyFilter) null);
            list = co.getProperties().getStringListValue("CmAcmPropertyMap");
            if (logger.isFinest()) {
                logger.finest(m_classname, method, "Retrieved String List of File Mapping from the custom object");
            }
        } else if (logger.isFinest()) {
            logger.finest(m_classname, method, "Custom object is null.");
        }
        return list;
    }

    /**
     * <code>getMatchedFieldsFromMappingList()</code> gets the workflow fields mapped to case properties by the property map list, and returns them as a Hashtable <String, Object>
     *
     *
     * @return Hashtable<String, Object> with the workflow field name as the key and the mapped case folder property value as the value.
     *
     */
    private Hashtable<String, Object> getMatchedFieldsFromMappingList(StringList list) throws Exception {
        // Turns map entries into launch values. Each entry names a workflow field and a case
        // property, and a pair is kept when the field exists, the property is present and the
        // types are compatible.
        final String method = "getMatchedFieldsFromMappingList";
        int nIndex;
        /*
         * The property map would be WF_Field_name=CE_Property_name.The string before the "="
         * is the workflow field name and the string after "=" is the CE property name. ** WF_Field_Name=CE_Property_Name **
         */

        Hashtable<String, Object> launchFieldsTable = new Hashtable<String, Object>();

        // Without case folder properties nothing can be mapped, so an empty table is returned and
        // the launch goes on with only the fixed fields.
        Properties props = getCaseProperties();

        if (props == null) {
            return launchFieldsTable;
        }

        for (Iterator i = list.iterator(); i.hasNext();) {
            String sPairs = (String) i.next();

            // Null entries, empty entries and entries that are exactly the text "null" are
            // skipped.
            if (sPairs == null || (sPairs != null && sPairs.length() <= 0) || sPairs.compareTo("null") == 0) {
                continue;
            }

            if (logger.isFinest()) {
                logger.finest(m_classname, method, "value from propertyMap StringList: " + sPairs);
            }

            nIndex = sPairs.indexOf('=');

            // An entry with no '=', such as "Amount", is skipped rather than treated as an error.
            if (nIndex == -1)
                continue;

            // The entry is split at its first '=', so any later '=' stays in the property name.
            // Both names are trimmed: "Amount = CmAmount" gives the key "Amount" and the property
            // name "CmAmount".
            String WFDataFieldName = sPairs.substring(0, nIndex).trim();//  workflow field name to use as key in
            //  launching fields table...
            String CESymbolicName = sPairs.substring(nIndex + 1).trim(); //  property's symbolic name

            try {
                // A workflow field that the signature cannot find is skipped, so map entries for
                // other workflows do no harm.
                VWFieldDefinition WFFieldDef = m_vwWorkflowSignature.findField(WFDataFieldName);
                if (WFFieldDef == null) //WF field does not exist, skip
                {
                    continue;
                }
                int WFFieldType = WFFieldDef.getFieldType();

                // Presence is checked by the case property name, while the table key is the
                // workflow field name. "Amount=CmAmount" stores the CmAmount value under Amount.
                if (props.isPropertyPresent(CESymbolicName)) {
                    ClassDescription cDescription = m_caseFolder.get_ClassDescription();
                    PropertyDescriptionList pDescriptionList = cDescription.get_PropertyDescriptions();
                    Iterator iterator = pDescriptionList.iterator();
                    Cardinality cardinality = null;
                    TypeID tid = null;
                    boolean isTypeMatched = false;

                    while (iterator.hasNext()) {
                        PropertyDescription o = (PropertyDescription) iterator.next();

                        // Unlike same-name matching, there is no cardinality filter before the
                        // name comparison. A matching property of another cardinality passes the
                        // type check, but getPropertyValue then returns null, and the entry is
                        // dropped.
                        if (o.get_SymbolicName().equals(CESymbolicName)) {
                            cardinality = o.get_Cardinality();
                            tid = o.get_DataType();
                            if ((tid == TypeID.BOOLEAN && WFFieldType == VWFieldType.FIELD_TYPE_BOOLEAN)
                                    || (tid == TypeID.LONG && WFFieldType == VWFieldType.FIELD_TYPE_INT)
                                    || (tid == TypeID.DATE && WFFieldType == VWFieldType.FIELD_TYPE_TIME)
                                    || (tid == TypeID.STRING && WFFieldType == VWFieldType.FIELD_TYPE_STRING)
                                    || (tid == TypeID.DOUBLE && WFFieldType == VWFieldType.FIELD_TYPE_FLOAT)) {
                                isTypeMatched = true;
                            }
                            // The scan stops at the first description with the wanted name, so
                            // only that description's type decides the match.
                            break;
                        }
                    }

                    if (isTypeMatched) {
                        Object val = this.getPropertyValue(props, CESymbolicName, cardinality);
                        if (logger.isFinest()) {
                            logger.finest(m_classname, method, "found matched property: " + WFDataFieldName + ", type: " + tid.getValue());
                            this.valuesLogging(WFDataFieldName, val);
                        }
                        // Null values and empty arrays are left out. A later entry for the same
                        // workflow field replaces an earlier one in the table.
                        if (val != null) // skip null values and empty arrays
                            if (val instanceof Object[] == false || ((Object[]) val).length != 0)
                                launchFieldsTable.put(WFDataFieldName, val);
                    }
                }
            } catch (Exception t) {
                throw t;
            }
        }
        return launchFieldsTable;
    }

    public String getCM8LibraryName(ObjectStore objStore) throws Exception {
        // Finds the CmAcmIntegrationData property definition on the CmAcmCreateCM8CaseSubscription
        // class of the given store. It reads that definition's default object, then returns that
        // object's CmAcmLibraryName value.
        final String method = "getCM8LibraryName";
        String errMsg;
        CustomObject IntgData = null;

        ClassDefinition classDef = Factory.ClassDefinition.fetchInstance(objStore, "CmAcmCreateCM8CaseSubscription", null);
        PropertyDefinitionList pdl = classDef.get_PropertyDefinitions();
        Iterator<PropertyDefinition> iter = pdl.iterator();
        while (iter.hasNext()) {
            PropertyDefinition pd = iter.next();
            String symName = pd.get_SymbolicName();
            // Only the first definition with that symbolic name is used. The loop stops after it
            // whether or not its default object could be read.
            if (symName.compareTo("CmAcmIntegrationData") != 0)
                continue;
            try {
                // A failure while reading the default object is swallowed here, so it shows up
                // only as a null IntgData below.
                IntgData = (CustomObject) pd.getProperties().get("PropertyDefaultObject").getEngineObjectValue();
            } catch (Exception e) { // ignored, a missing Integration Data object is reported below
            }
            break;
        }

        // A missing integration data object ends the call with a plain Exception, which
        // documentCM8String and constructInitialValuesForAutoLaunch pass on to the launch caller.
        if (IntgData == null) {
            errMsg = "getCM8LibraryName(): Subscription's Integration Data Object is null";
            Exception error = new Exception(errMsg);
            logger.error(m_classname, method, error);
            throw error;
        }
        // Refreshed before its properties are read, so the library name comes from the stored
        // object and not from a partly fetched one.
        IntgData.refresh(); // make sure the properties are retrieved
        return IntgData.getProperties().getStringValue("CmAcmLibraryName");
    }

}
