package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.XMLHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.SAXParseException;

/**
 * Represents a collection of VWWorkflowDefinition objects.
 */
public final class VWWorkflowCollectionDefinition implements Serializable {

	private static final long serialVersionUID = 722L;

	// XPDL constants
	protected static final String FN_XPDL_200507 = "http://www.fentanix.com/ns/fnpe/2005/07/pe/schema/XPDLExtensions";
	protected static final String FN_XPDL_201011 = "http://www.fentanix.com/ns/fnpe/2010/11/pe/schema/XPDLExtensions";
	protected static final String FN_XPDL_CURRENT = FN_XPDL_201011; // Current xpdl version
	protected static final String XPDL_VERSION = "2.0"; // Standard XPDL version for export

	public static String _get_FILE_DATE() { return "$Date: 2010-07-28 20:25:47 GMT $"; } //$NON-NLS-1$
    public static String _get_FILE_AUTHOR() { return "$Author: Alex Sample;000000000;asample@mail.example (asample) $"; } //$NON-NLS-1$
    public static String _get_FILE_REVISION() { return "$Revision: /main/PUI_460_Int/10 $"; } //$NON-NLS-1$

	// Workflow sources
    public static final int WORKFLOW_COLLECTION_SOURCE_NEW = 0; 	// New workflow collection created
    public static final int WORKFLOW_COLLECTION_SOURCE_PEP = 1; 	// Workflow collection was imported from PEP
    public static final int WORKFLOW_COLLECTION_SOURCE_XPDL = 2; 	// Workflow collection was read in from XPDL 

    /**
     * Key for workflow collection level validation errors 
     */
    public static final String COLLECTION_VALIDATION_KEY = "~CollectionKey";

    /**
     * Enumeration of vendor extension kinds. Used to identify vendor extensions for registration with a IVWCollectionExtensionFactory. These are be cached as part of the workflow collection.
     */
	public static final int COLLECTION_EXTENSION_SCENARIO_COLLECTION = 0; // Scenarios extension

	/**
	 * The static block makes a dummy parse with all-null arguments and discards any exception; it
	 * exists only for its class-loading side effect.
	 */
	static
	{
		// force the loading of this class
		try {
			XMLHelper.parseDocumentViaDOM(null, null, null, false);
		} catch (Exception e) {}
	}

	private String description = null; // Description of workflow collection
	private String name = null; // Name of workflow collection
	private String authorTool = null; // Authoring tool name
	private VWWorkflowDefinition[] workflows = null; // Workflows contained in the collection
	private VWArrayHandler workflowsHandler = new VWArrayHandler();
	private VWWorkflowDefinition mainWorkflow = null;
	private String applicationSpaceName = "DefaultApplication"; // Name of application space for the workflow collection
	private Object originalPoolsNode = null;
	private String[] packageAttributes = null; // XPDL package element attributes
	private Object scenarioDefinitionsNode = null; // Original scenario definitions in the collection
	private transient IVWCollectionExtension scenarioCollectionDefinition = null; // Extension object for scenario collection definition
	private int source = WORKFLOW_COLLECTION_SOURCE_NEW; // Source of this Collection
	private String sourceXpdlVersion = XPDL_VERSION; // XPDL namespace version of this model, if read in from XPDL
	private VWWorkflowDefinition[] externalWorkflows = null; // External Workflows contained in the collection
	private VWArrayHandler externalWorkflowsHandler = new VWArrayHandler();

    /**
     * Validates the workflow collection without the use of a system definition file. This calls validate(theSession, null, null).
     * @param theSession Logged on session. 
     * @param fixupSteps Not used.
     * @return Hash table of validation errors, keyed by workflow name.
     * @throws VWException Thrown on error.
     */
    public HashMap validate(VWSession theSession, boolean fixupSteps) throws VWException {
        return validate(theSession, null, null);
    }
    
    /**
     * Validates the workflow collection.
     * @param theSession Logged on session.
     * @param theSystemConfig Generated system definition. May be null.
     * @param sdfFileContents Contents of the system definition file as a string. May be null.
     * @return Returns hash table of validation errors, keyed by workflow name. The entries are arrays of VWValidationError objects.
     * @throws VWException Thrown on error.
     */
    public HashMap validate(VWSession theSession, VWSystemConfiguration theSystemConfig, String sdfFileContents) throws VWException {
        Vector EDefVector = new Vector();
        if (mainWorkflow == null)
        {
            VWString theMessage = new VWString("vw.api.VWWorkflowCollectionDefinitionNullMainWorkflow","The main workflow definition for this collection is null.");
            // Both collection-level errors use the same codes, 13 and 1, and differ only in their
            // message.
            VWValidationError theError = new VWValidationError(13, 1, null, null, theMessage.toString(), null);
            EDefVector.addElement(theError);
        }
        else if (! isExistingWorkflowName(mainWorkflow.getName()))
        {
            VWString theMessage = new VWString("vw.api.VWWorkflowCollectionDefinitionNoSuchMainWorkflow","The main workflow definition reference for this collection is invalid.");
            VWValidationError theError = new VWValidationError(13, 1, null, null, theMessage.toString(), null);
            EDefVector.addElement(theError);
        }
        // Set up the return hash map for the collection
        VWValidationError[] theCollectionErrors = null;
        if (EDefVector.size() > 0)
        {
            theCollectionErrors = new VWValidationError[EDefVector.size()];
            
            EDefVector.copyInto(theCollectionErrors);
        }
        else
            theCollectionErrors = new VWValidationError[0];
        HashMap retHashMap = new HashMap();
        // The collection-level entry is always present and never null; it is an empty array when
        // nothing is wrong.
        retHashMap.put(COLLECTION_VALIDATION_KEY, theCollectionErrors);

        // Process each workflow in the collection
        VWValidationContext validationContext = new VWValidationContext(theSession, theSystemConfig, sdfFileContents);
        VWWorkflowDefinition[] workflows = getWorkflows();
        if (workflows != null)
        {
            for (int i=0; i < workflows.length; i++)
            {
                // Null slots are skipped and get no entry in the result.
                if (workflows[i] != null)
                {
                    // Workflows with the validate flag off still get an entry, but its value is
                    // null rather than an empty array.
                    if (workflows[i].getValidateFlag())
                    {                    
                        VWValidationError[] theErrors = workflows[i].validate(validationContext);
                        if (theErrors == null) theErrors = new VWValidationError[0];
                        // Entries are keyed by workflow name, so a workflow called
                        // "~CollectionKey" would replace the collection entry.
                        retHashMap.put(workflows[i].getName(), theErrors);                    
                    }
                    else
                        retHashMap.put(workflows[i].getName(), null);
                }
            }
        }
        
        return retHashMap;
    }

    /**
     * Adds a VWWorkflowDefinition object as one of the workflows managed by this collection.
     * The added workflow is also set to reference this collection as its parent collection.
     * @param theWorkflow The VWWorkflowDefinition object to add. It must not be null.
     * @throws VWException Thrown if theWorkflow is null or if it has the same name as another VWWorkflowDefinition in the collection.
     */
	public void addWorkflow(VWWorkflowDefinition theWorkflow) throws VWException {
		if (theWorkflow == null) {
			throw new VWException("vw.api.VWWorkflowCollectionDefinitionNullWorkflowAdd", "Cannot add a null workflow into a collection"); //$NON-NLS-1$
		}
		if (theWorkflow.getName() == null) {
			throw new VWException("vw.api.VWWorkflowCollectionDefinitionWorkflowAddWithNullName", "Cannot add a workflow that has a null name into a collection"); //$NON-NLS-1$
		}
		if (isExistingWorkflowName(theWorkflow.getName())) {
				throw new VWException("vw.api.VWWorkflowCollectionDefinitionAddWorkflowAlreadyExists", "Cannot add workflow; a workflow named {0} already exists.", theWorkflow.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The parent link is set before the array grows, so the added workflow already refers to
		// this collection when it becomes visible in the array.
		theWorkflow.setWorkflowCollection(this);
		workflows = (VWWorkflowDefinition[]) workflowsHandler.addElementToArray(workflows, theWorkflow);
		// The first workflow added becomes the main workflow; later additions leave it unchanged.
		if (this.mainWorkflow == null) this.mainWorkflow = theWorkflow;
	}

	/**
	 * Removes a workflow from the collection. The removed workflow's collection property is set to null.
	 * @param theWorkflowName The name of the workflow to remove.
	 * @return The VWWorkflowDefinition object was removed.
	 * @throws VWException Thrown if the theWorkflowName is null or does not match any workflow in thi collection.
	 */
	public VWWorkflowDefinition removeWorkflow(String theWorkflowName) throws VWException {
		if (theWorkflowName == null) {
			throw new VWException("vw.api.VWWorkflowCollectionDefinitionWorkflowDeleteWithNullName", "Cannot delete a workflow from a collection using a null name"); //$NON-NLS-1$
		}
		int index = workflowsHandler.getIndexFromStringFieldValue(workflows, "name", theWorkflowName); //$NON-NLS-1$
		if (index == -1) {
			throw new VWException("vw.api.VWWorkflowCollectionDefinitionWorkflowNotFound", "No workflow found with name equal to \"{0}\" in workflow collection.", theWorkflowName); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The array is read before the delete call; deleteElementFromArray's return value is
		// discarded, so the workflows field keeps whatever array the handler leaves it referring
		// to.
		VWWorkflowDefinition wfdef = workflows[index];
		wfdef.setWorkflowCollection(null);
		workflowsHandler.deleteElementFromArray(workflows, index);
		// The main workflow moves to whatever now sits at index 0, so removing the main workflow
		// silently promotes another one.
		if (mainWorkflow == wfdef)
			mainWorkflow = workflows[0];
		return wfdef;
	}

	/**
	 * @return The name of this collection.
	 */
	public String getName() {
		return name;
	}

	/**Sets the name property of this collection.
	 * @param theName The name of this collection.
	 */
	public void setName(String theName) throws VWException {
		name = theName;
	}

	/**
	 * @return The name of the authoring tool that created this workflow collection. Null if not available.
	 */
	public String getAuthorTool() {
		return authorTool;
	}

	/**Sets the authorTool property of this collection.
	 * @param theAuthorTool The name of the authoring tool that created this workflow collection.
	 */
	public void setAuthorTool(String theAuthorTool) throws VWException {
		authorTool = theAuthorTool;
	}
	
	/**
	 * @return The collection description. Null if not available. 
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String theDescription) {
		description = theDescription;
	}

	/**
	 * @param theName The name of the workflow.
	 * @return The workflow with the specified name.
	 * @throws VWException Thrown if the name parameter is null or does not match a name of a workflow in this collection.
	 */
	public VWWorkflowDefinition getWorkflow(String theName) throws VWException {
	    return getWorkflow(theName, false);
	}

    /**
     * @param theName The name of the workflow.
     * @param bIncludeExternal boolean detemining if the lookup should include the external workflows.
     * @return The workflow with the specified name.
     * @throws VWException Thrown if the name parameter is null or does not match a name of a workflow in this collection.
     */
    protected VWWorkflowDefinition getWorkflow(String theName, boolean bIncludeExternal) throws VWException {

        int nIndex = workflowsHandler.getIndexFromStringFieldValue(workflows, "name", theName);
        if (nIndex != -1)
        {
            return workflows[nIndex];
        }
        if (bIncludeExternal)
        {
            VWWorkflowDefinition wflDef = getExternalWorkflow(theName);
            if (wflDef != null)
            {
                return wflDef;
            }
        }
        throw new VWException("vw.api.VWWorkflowCollectionDefinitionWorkflowNotFound", "No workflow found with name equal to \"{0}\" in workflow collection.", theName); //$NON-NLS-1$ //$NON-NLS-2$
    }

	/**
	 * @return The array of VWWorkflowDefinition objects contained in this collection. 
	 * @throws VWException Thrown on error.
	 */
	public VWWorkflowDefinition[] getWorkflows() throws VWException {
		return (VWWorkflowDefinition[]) workflowsHandler.getElements(workflows);
	}

	/**
	 * Gets the array index of the specified workflow in the collection.
	 * @param theName The name of the workflow.
	 * @return Index of the workflow within the collection. 
	 * @throws VWException Thrown if the workflow name is null or does not match the name of any workflow in this collection.
	 */
	public int getWorkflowIndex(String theName) throws VWException {
		int index = workflowsHandler.getIndexFromStringFieldValue(workflows, "name", theName); //$NON-NLS-1$
		if (index == -1) {
			throw new VWException("vw.api.VWWorkflowCollectionDefinitionWorkflowNotFound", "No workflow found with name equal to \"{0}\" in workflow collection.", theName); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return index;
	}
	
	/**
	 * Read a VWWorkflowCollectionDefinition from an XML or XPDL stream 
	 * @param theStream The stream to read from.
	 * @return VWWorkflowCollectionDefinition object which is the workflow representation of the stream.
	 * @throws VWException Thrown on invalid parameter or on error. 
	 */
	public static VWWorkflowCollectionDefinition read(java.io.InputStream theStream) throws VWException {
		if (theStream == null) {
			throw new VWException("vw.api.VWWorkflowCollectionDefinitionNullInputStream", "InputStream parameter is null"); //$NON-NLS-1$
		}
                VWWorkflowCollectionDefinition wfc=null;
                try{
                    
                // The same entry point accepts either the native XML form or XPDL.
                wfc=VWXMLHandler.parseXMLWorkFlowOrXPDL(theStream);

            } catch (SAXParseException err) {
            VWString parsingError = new VWString("vw.api.ParsingError", "** Parsing error"); //$NON-NLS-1$ //$NON-NLS-2$
            VWString line = new VWString("vw.api.Line", "line"); //$NON-NLS-1$ //$NON-NLS-2$
            String errString = parsingError + ", " + line + " " + err.getLineNumber() + //$NON-NLS-1$ //$NON-NLS-2$
                            ", uri " + err.getSystemId() + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                            "   " + err.getLocalizedMessage(); //$NON-NLS-1$
            VWException theException = new VWException(
                    "vw.api.VWWorkflowCollectionDefinitionXMLReadParse", "XML Parsing error {0}.", errString); //$NON-NLS-1$ //$NON-NLS-2$
            theException.setCause(err);
            throw theException;
        } catch (VWException ex2) {
            throw ex2;
        } catch (Exception e2) {
            VWException theException = new VWException("vw.api.VWWorkflowCollectionDefinitionXMLReadError_1",
                    "XML Reading error {0}", e2.getLocalizedMessage()); //$NON-NLS-1$
            theException.setCause(e2);
            throw theException;
        }
       return wfc;

	}
	
	/**
	 * Read a VWWorkflowCollectionDefinition from an XML or XPDL file 
	 * @param theFileName The file name of the file to read.
	 * @return VWWorkflowCollectionDefinition object which is the representation of the file.
	 * @throws VWException Thrown on invalid parameter or on error. 
	 */
    public static VWWorkflowCollectionDefinition readFromFile(String theFileName) throws VWException {
        InputStream istream = null;
        try {
            istream = new FileInputStream(theFileName);
            return read(istream);
        } catch (VWException ex1) {
            throw ex1;
        } catch (Exception e) {
            VWException theException = new VWException("vw.api.VWWorkflowCollectionDefinitionXMLReadFromFileError", //$NON-NLS-1$
                " Exception reading XML file: {0}.", e.getLocalizedMessage()); //$NON-NLS-1$
            theException.setCause(e);
            throw theException;
        } finally {
            // Failures during close are ignored, so they cannot hide the exception thrown from the
            // try block.
            if (istream != null) {
                try {
                    istream.close();
                } catch (Exception E) {
                }
            }
        }
    }

    /**
     * Write VWWorkflowCollectionDefinition to stream in XPDL format.
     * @param theStream The destination output stream. It must already be open.
     * @throws VWException Thrown on invalid parameter or on error.
     */
    public void write(java.io.OutputStream theStream) throws VWException {
        if (theStream == null) {
            throw new VWException("vw.api.VWWorkFlowDefinitionNullStream", "output stream parameter is null"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        StringBuffer xpdlBuffer = new StringBuffer();
        this.toXPDL(xpdlBuffer);
        try {
            // The writer is flushed but not closed, so the caller's stream stays open.
            java.io.Writer out = new java.io.OutputStreamWriter(theStream, "UTF8"); //$NON-NLS-1$
            out.write(xpdlBuffer.toString());
            out.flush();
            // The source is marked as XPDL only after the flush succeeds; a failed write leaves
            // the source unchanged.
            this.setSource(VWWorkflowCollectionDefinition.WORKFLOW_COLLECTION_SOURCE_XPDL);
        } catch (Exception ex) {
            VWException theException = new VWException("vw.api.VWWorkflowCollectionDefinitionXPDLWriteError", //$NON-NLS-1$
                " Exception writing XPDL: {0}.", ex.getLocalizedMessage()); //$NON-NLS-1$
            theException.setCause(ex);
            throw theException;
        }
    }

    /**
     * Write VWWorkflowCollectionDefinition to file in XPDL format.
     * @param theFileName The name of the file to write to.
     * @throws VWException Thrown on invalid parameter or on error.
     */
    public void writeToFile(String theFileName) throws VWException {
        OutputStream ostream = null;
        try {
            ostream = new FileOutputStream(theFileName);
            this.write(ostream);
        } catch (VWException ex1) {
            throw ex1;
        } catch (Exception ex2) {
            VWException theException = new VWException("vw.api.VWWorkflowCollectionDefinitionXPDLWriteToFileError", //$NON-NLS-1$
                " Exception writing XPDL to file: {0}.", ex2.getLocalizedMessage()); //$NON-NLS-1$
            theException.setCause(ex2);
            throw theException;
        } finally {
            if (ostream != null) {
                try {
                    ostream.close();
                } catch (Exception E) {
                }
            }
        }
    }  

    /**
     * This method is identical to the write method, except it will flatten referenced subflows into the collection.
     * @param theStream The destination output stream. It must already be open.
     * @param session The session used to fetch referenced subflows.
     * @throws VWException Thrown on invalid parameter or on error.
     */
    public void export(java.io.OutputStream theStream, VWSession session) throws VWException {
        if (theStream == null) {
            throw new VWException("vw.api.VWWorkFlowDefinitionNullStream", "output stream parameter is null"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        // since we potentially need to add referenced subflows to this collection, create a temporary collection
        VWWorkflowCollectionDefinition flatWFC = new VWWorkflowCollectionDefinition();
        flatWFC.authorTool = authorTool;
        flatWFC.description = description;
        flatWFC.name = name;
        flatWFC.applicationSpaceName = applicationSpaceName;
        flatWFC.originalPoolsNode = originalPoolsNode;
        flatWFC.packageAttributes = packageAttributes;
        flatWFC.scenarioDefinitionsNode = scenarioDefinitionsNode;
        // These fields are shared by reference with the temporary collection, not copied.
        flatWFC.scenarioCollectionDefinition = scenarioCollectionDefinition;
        // add each workflow to the collection directly, as we need to preserve the names on export
        VWWorkflowDefinition[] wfdefs = this.getWorkflows();
        if (wfdefs != null) {
            int wfCount = wfdefs.length;
            // Workflows are added in order into an empty collection, so flatWFC.workflows[i] lines
            // up with wfdefs[i] for the name and originalId copy below.
            for (int i=0; i<wfCount; i++) {
                flatWFC.addWorkflow(wfdefs[i].getFlattenedCopy(session));
                // copy the name and originalId into the workflow again
                flatWFC.workflows[i].name = wfdefs[i].name;
                flatWFC.workflows[i].originalId = wfdefs[i].originalId;
            }
            // scan the collection for referenced subflows and add them to the temp collection;
            // added subflows are scanned as well, until there are no more new workflows.
            for (int i=0; i<wfCount; i++) {
                VWMapDefinition[] maps = flatWFC.workflows[i].getMaps();
                if (maps != null) {
                    for (int m=0; m<maps.length; m++) {
                        VWMapNode[] steps = maps[m].getSteps();
                        if (steps != null) {
                            for (int s=0; s<steps.length; s++) {
                                if (steps[s] instanceof VWCompoundStepDefinition) {
                                    VWInstructionDefinition[] instructions = ((VWCompoundStepDefinition) steps[s]).getInstructions();
                                    if (instructions != null) {
                                        for (int j=0; j<instructions.length; j++) {
                                            // Action code 6 is treated here as a subflow call
                                            // whose first parameter is the called workflow's name.
                                            if (instructions[j].getAction() == 6) {
                                                // reference to a subflow - add it if not already there
                                                VWSimpleInstruction inst = (VWSimpleInstruction) instructions[j];
                                                String[] params = inst.getParams();
                                                if ((params != null) && (params.length > 0)){
                                                    String wfName = params[0];
                                                    boolean found = false;
                                                    VWWorkflowDefinition[] flatWorkflows = flatWFC.getWorkflows();
                                                    // Name matching is exact and case-sensitive, so a
                                                    // subflow already in the flat collection is never
                                                    // fetched twice.
                                                    for (int k=0; k<flatWorkflows.length; k++) {
                                                        if (flatWorkflows[k].name.equals(wfName))
                                                            found = true;
                                                    }
                                                    if (!found) {
                                                        // Fetched subflows are added as returned, without
                                                        // the name and originalId restore applied to the
                                                        // collection's own workflows above.
                                                        VWWorkflowDefinition referencedWF = session.fetchWorkflowDefinition(-1, wfName, true);
                                                        if (referencedWF != null) {
                                                            flatWFC.addWorkflow(referencedWF);
                                                            // Raising wfCount lets the outer loop also scan each
                                                            // newly added subflow, so nested references are
                                                            // pulled in until no new names appear; for example,
                                                            // A calling B, and B calling C, ends with three
                                                            // workflows.
                                                            wfCount++;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
                
        StringBuffer xpdlBuffer = new StringBuffer();
        flatWFC.toXPDL(xpdlBuffer);
        try {
            java.io.Writer out = new java.io.OutputStreamWriter(theStream, "UTF8"); //$NON-NLS-1$
            out.write(xpdlBuffer.toString());
            out.flush();
        } catch (Exception ex) {
            VWException theException = new VWException("vw.api.VWWorkflowCollectionDefinitionXPDLExportError", //$NON-NLS-1$
                " Exception exporting XPDL: {0}.", ex.getLocalizedMessage()); //$NON-NLS-1$
            theException.setCause(ex);
            throw theException;
        }
    }

    /**
     * This method is identical to the write method, except for it will flatten referential subflows into the collection. 
     * @param theFileName The name of the file to write to.
     * @param session The session used to fetch referenced subflows.
     * @throws VWException Thrown on invalid parameter or on error.
     */
    public void exportToFile(String theFileName, VWSession session) throws VWException {
        OutputStream ostream = null;
        try {
            ostream = new FileOutputStream(theFileName);
            this.export(ostream, session);
        } catch (VWException ex1) {
            throw ex1;
        } catch (Exception ex2) {
            VWException theException = new VWException("vw.api.VWWorkflowCollectionDefinitionXPDLExportToFileError", //$NON-NLS-1$
                " Exception exporting XPDL to file: {0}.", ex2.getLocalizedMessage()); //$NON-NLS-1$
            theException.setCause(ex2);
            throw theException;
        } finally {
            if (ostream != null) {
                try {
                    ostream.close();
                } catch (Exception E) {
                }
            }
        }
    }

    /**
     * @return String representation of this workflow in XPDL format.
     * @throws VWException Thrown on error. 
     */
    public String asXPDLString() throws VWException {
        StringBuffer workflowXPDL = new StringBuffer();
        toXPDL(workflowXPDL);
        return workflowXPDL.toString();
    }

	
	/**
	 * Writes this collection in XPDL format.
	 * @param theBuffer The StringBuffer object to write the XML to.
	 * @throws VWException Thrown on invalid parameter or on error. 
	 */
	@SuppressWarnings("nls")
	public void toXPDL(StringBuffer theBuffer) throws VWException {
		if (theBuffer == null) {
			throw new VWException("vw.api.VWWorkflowCollectionDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null."); //$NON-NLS-1$
		}
		String indent1 = VWXMLHandler.getXMLIndent(1);
		String indent2 = VWXMLHandler.getXMLIndent(2);
		String indent3 = VWXMLHandler.getXMLIndent(3);
		theBuffer.append("<?xml version='1.0' encoding='UTF-8'?>\n");
		theBuffer.append("<Package Id=\"1\"");
		if (name != null) {
			theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(getName()) + "\"");
		}
		theBuffer.append("\n" +
				indent1 + "xmlns=\"http://www.wfmc.org/2004/XPDL2.0alpha\"\n" + 
				indent1 + "xmlns:deprecated=\"http://www.wfmc.org/2002/XPDL1.0\"\n" +
				indent1 + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
				indent1 + "xmlns:fn=\""+FN_XPDL_CURRENT+"\"\n");
		// Any namespace declarations?
		if (packageAttributes != null) {
			for (int i = 0; i < packageAttributes.length; i++) {
				// Don't duplicate xmlns:deprecated or xmlns:xsi or xmlns:fn
				if(packageAttributes[i].startsWith("xmlns:") && !(packageAttributes[i].startsWith("xmlns:deprecated=") || packageAttributes[i].startsWith("xmlns:xsi=") || packageAttributes[i].startsWith("xmlns:fn=")))
					theBuffer.append(indent1 + packageAttributes[i] + "\n");
			}
		}	
		// This attribute closes the Package start tag, so it must stay the last attribute written.
		theBuffer.append(indent1+"xsi:schemaLocation=\"http://www.wfmc.org/2004/XPDL2.0alpha http://www.wfmc.org/standards/docs/TC-1025_bpmnxpdl_24.xsd\">\n");

		// Package header
		theBuffer.append(indent1 + "<PackageHeader");
		if (authorTool != null) {
			theBuffer.append(" fn:AuthorTool=\"" + VWXMLHandler.toXMLString(authorTool) + "\"");
		}
		if(applicationSpaceName != null) {
			theBuffer.append(" fn:ApplicationSpaceName=\""+ VWXMLHandler.toXMLString(applicationSpaceName) + "\"");
		}
		theBuffer.append(">\n");
		theBuffer.append(indent2 + "<XPDLVersion>" + XPDL_VERSION + "</XPDLVersion>\n" +
				indent2 + "<Vendor>FileNet Corporation; Process Engine API; Version " + 
				"4.0" + "</Vendor>\n" +
				indent2 + "<Created>" + DateFormat.getDateTimeInstance().format(new Date()) + "</Created>\n");
		if (description != null) {
			theBuffer.append(indent2 + "<Description>" + VWXMLHandler.toXMLString(getDescription()) + "</Description>\n"); 
		}

		theBuffer.append(indent2 + "<VendorExtensions>\n");
		theBuffer.append(indent3 + "<VendorExtension ToolId=\"FileNetPE\" " + 
				"schemaLocation=\"" + FN_XPDL_CURRENT + "\"/>\n");
		theBuffer.append(indent2 + "</VendorExtensions>\n");
		theBuffer.append(indent1 + "</PackageHeader>\n");

		theBuffer.append(indent1 + "<TypeDeclarations>\n");
		String[] fnTypes = new String[] {"attachment", "participant", "xml" }; 
		for (int i = 0; i < fnTypes.length; i++) {
			theBuffer.append(indent2 + "<TypeDeclaration Id=\"" + fnTypes[i] + "\" Name=\"" + fnTypes[i] + "\">\n");
			theBuffer.append(indent3 + "<BasicType Type=\"STRING\"/>\n");
			theBuffer.append(indent2 + "</TypeDeclaration>\n");
		}			
		theBuffer.append(indent1 + "</TypeDeclarations>\n");

		VWWorkflowDefinition[] wfd = getWorkflows();
		// An empty collection writes only the header and type declarations, with no process
		// section.
		if (wfd != null && wfd.length > 0) {
			boolean foundPartnerLinkType = false;
			Vector partnerLinkNamesVector = new Vector();
			for (int i = 0; i < wfd.length; i++) {

				VWPartnerLinkDefinition[] partnerLinks = wfd[i].getPartnerLinks();
				if (partnerLinks != null) {
					for (int p = 0; p < partnerLinks.length; p++) {

						// The PartnerLinkTypes wrapper is opened lazily, so a package with no
						// partner links has no empty element.
						if (!foundPartnerLinkType) {
							theBuffer.append(indent1 + "<PartnerLinkTypes>\n");
							foundPartnerLinkType = true;
						}

						String[] partnerLinkTypeInfo = partnerLinks[p].getPartnerLinkTypeInfo();
						if (partnerLinkTypeInfo != null) {
							// Partner link type ids are deduplicated across all workflows using
							// the first entry of the type info.
							if (partnerLinkNamesVector.indexOf(partnerLinkTypeInfo[0]) < 0) { // Avoid duplicate ids
								partnerLinkNamesVector.add(partnerLinkTypeInfo[0]);
								theBuffer.append(indent2 + "<PartnerLinkType Id=\"" + partnerLinkTypeInfo[0] + "\" name=\"" + partnerLinkTypeInfo[0] + "\">\n");
								if ((partnerLinks[p].getMyPortType() != null) || (partnerLinks[p].getMyRole() != null)) {
									theBuffer.append(indent3 + "<Role portType=\"");
									if (partnerLinks[p].getMyPortType() != null)
										theBuffer.append(VWXMLHandler.toXMLString(partnerLinks[p].getMyPortType()));
									theBuffer.append("\" Name=\"");
									if (partnerLinks[p].getMyRole() != null)
										theBuffer.append(VWXMLHandler.toXMLString(partnerLinks[p].getMyRole()));
									theBuffer.append("\"/>\n");
								}
								if ((partnerLinks[p].getPartnerPortType() != null) || (partnerLinks[p].getPartnerRole() != null)) {
									theBuffer.append(indent3 + "<Role portType=\"");
									if (partnerLinks[p].getPartnerPortType() != null)
										theBuffer.append(VWXMLHandler.toXMLString(partnerLinks[p].getPartnerPortType()));
									theBuffer.append("\" Name=\"");
									if (partnerLinks[p].getPartnerRole() != null)
										theBuffer.append(VWXMLHandler.toXMLString(partnerLinks[p].getPartnerRole()));
									theBuffer.append("\"/>\n");
								}
								theBuffer.append(indent2 + "</PartnerLinkType>\n");
							}
						}						
					}
				}
			}

			if (foundPartnerLinkType) {				
				theBuffer.append(indent1 + "</PartnerLinkTypes>\n");
			}
			
			if(this.originalPoolsNode != null) {
				VWXPDL_20_parser.writeXPDLPools(this, indent1, theBuffer);
			}
			
			boolean foundArtifact = false;
			boolean foundAssociation = false;
			// Artifacts are collected in a separate buffer, because Associations must be written
			// to the main buffer before the Artifacts section.
			StringBuffer artifactsBuffer = new StringBuffer();
			for (int i = 0; i < wfd.length; i++) {
				
				VWMapDefinition[] maps = wfd[i].getMaps();
				if(maps != null) {
					for(int m=0;m<maps.length;m++) {
						VWTextAnnotationDefinition[] tads = maps[m].getTextAnnotations();
						if(tads != null) {
							for(int t=0;t<tads.length;t++) {
								foundArtifact = true;
								tads[t].toXPDL(indent2, artifactsBuffer);
								VWAssociationDefinition[] associations = tads[t].getAllAssociations();
								if(associations != null && associations.length > 0) {
									if(!foundAssociation) {
										theBuffer.append(indent1 + "<Associations>\n");
										foundAssociation = true;
									}
									for(int a=0;a<associations.length;a++) {
										associations[a].toXPDL(indent2, theBuffer);
									}
								}								
							}
						}
					}
				}
			}
				
			if(foundAssociation) {
				theBuffer.append(indent1 + "</Associations>\n");
			}
			
			if(foundArtifact) {
				theBuffer.append(indent1 + "<Artifacts>\n");
				theBuffer.append(artifactsBuffer);
				theBuffer.append(indent1 + "</Artifacts>\n");
			}
			
			theBuffer.append(indent1 + "<WorkflowProcesses>\n");
			for (int i =0; i<wfd.length;i++) {				
				wfd[i].toXPDL(indent2, theBuffer);
			}	
			theBuffer.append(indent1 + "</WorkflowProcesses>\n");
			
			// Write the scenarios section to xpdl, if any.
			if (scenarioCollectionDefinition != null)
			{			
				scenarioCollectionDefinition.toXPDL(indent1, theBuffer);
				
			}
			else if(scenarioDefinitionsNode != null){
				VWXMLHandler.writeXMLNode(scenarioDefinitionsNode, indent1, theBuffer);
			}				
		}
		theBuffer.append("</Package>\n");
	}

	/**
	 * @param theName The name of the workflow.
	 * @return True if theName matches the name of a workflow in this collection; false otherwise, including when theName is null.
	 * @throws VWException Thrown on error.
	 */
	public boolean isExistingWorkflowName(String theName) throws VWException {
	    return isExistingWorkflowName(theName, false);
	}

    protected boolean isExistingWorkflowName(String theName, boolean bIncludeExternal) throws VWException {
        if (theName == null)
        {
            return false; // NULL names are not allowed
        }
        
        int nIndex = workflowsHandler.getIndexFromStringFieldValue(workflows, "name", theName);
        if (nIndex != -1)
        {
            return true;
        }
        if (bIncludeExternal)
        {
            return (getExternalWorkflowIndex(theName) != -1);
        }
        return false;        
    }

    /**
     * Worker for toXML. Includes all workflow definitions in this collection.
     * &lt;WorkFlowCollection
     *      Name = "Workflow Collection"
     * >
     * &lt;/WorkFlowCollection >
     * @param theBuffer The StringBuffer object to write the XML to.
     * @throws VWException Thrown on invalid parameter or on error. 
     */
    protected void toXML(StringBuffer theBuffer) throws VWException {
        final String ATTRIB_INDENT="\t\t";
        if (theBuffer == null)
        {
            throw new VWException("vw.api.VWWorkflowCollectionDefinitionNullBuffer","buffer parameter cannot be null.");
        }
        theBuffer.append("\t<WorkflowCollection\n");

        if (name != null)
            theBuffer.append(ATTRIB_INDENT+"Name=\"" + VWXMLHandler.toXMLString(name) +"\"\n");
        if (description != null)
            theBuffer.append(ATTRIB_INDENT+"Description=\"" + VWXMLHandler.toXMLString(description) +"\"\n");
        if (authorTool != null)
            theBuffer.append(ATTRIB_INDENT+"AuthorTool=\"" + VWXMLHandler.toXMLString(authorTool) +"\"\n");

        if (applicationSpaceName != null)
            theBuffer.append(ATTRIB_INDENT+"ApplicationSpaceName=\""+VWXMLHandler.toXMLString(applicationSpaceName)+"\"\n");
        
        theBuffer.append(" >\n");
        
        VWWorkflowDefinition[] w = getWorkflows();
        if (w != null)
        {
            for (int i=0; i < w.length; i++)
            {
                // Reads the transfer flag from the field while writing from the getWorkflows copy,
                // which assumes that both arrays have the same order.
                if(workflows[i].getTransferFlag())
                    w[i].toXML_withNoXMLDeclaration(theBuffer);
            }
        }        
        
        theBuffer.append("\t</WorkflowCollection>\n");

    }

    /**
     * @return String representation of this object in XML format.
     * @throws VWException Thrown on invalid parameter or on error. 
     */
    protected String asXMLString() throws VWException {
        StringBuffer workflowCollXML = new StringBuffer();
        toXML(workflowCollXML);
        return workflowCollXML.toString();
    }

    /**
     * @return The main ("start") workflow of the collection. 
     */
    public VWWorkflowDefinition getMainWorkflow() {
        // Falls back lazily to the first workflow, so a collection built without addWorkflow still
        // reports a main workflow.
        if (mainWorkflow == null && workflows != null && workflows.length > 0)
            mainWorkflow = workflows[0];
        return mainWorkflow;
    }

    /**
     * Sets the main workflow of the collection.
     * @param theName Name of the workflow. Must not be null and must match the name of a workflow in the workflow collection.
     * @throws VWException Thrown if theName is null or does not match the name of a workflow in the collection.
     */
    public void setMainWorkflowByName(String theName) throws VWException {
        if (theName != null && isExistingWorkflowName(theName))
        {
            // getWorkflow cannot throw here, because the name was just confirmed to exist.
            mainWorkflow = getWorkflow(theName);
            // Keeps the rule that the main workflow sits at index 0; the old first workflow takes
            // the main workflow's former slot.
            if (mainWorkflow != workflows[0])
            {
                // This workflow is currently not the first workflow in the list.
                // Swap it into the first position.
                int index = workflowsHandler.getIndexFromStringFieldValue(workflows, "name", theName);
                workflows[index] = workflows[0];
                workflows[0] = mainWorkflow;
            }
        }
        else
        {
            throw new VWException("vw.api.VWWorkflowCollectionDefinitionWorkflowNotFound2","Cannot set the main workflow to \"{0}\" because there is no workflow with that name in the workflow collection.", (theName == null) ? "" : theName);
        }
    }

    /**
     * @return The name of the application space (base data object class and corresponding properties) corresponding to this collection.
     */    
    public String getApplicationSpaceName()
    {
        return applicationSpaceName;
    }

    /**
     * @param newApplicationSpaceName The new name of the application space corresponding to this collection.
     */
    public void setApplicationSpaceName(String newApplicationSpaceName)
    {
        applicationSpaceName = newApplicationSpaceName;
    }

    /**
     * Sets an indicator of the source from which this collection was generated.
     * @param newSource The source: one of WORKFLOW_COLLECTION_SOURCE_NEW (0), WORKFLOW_COLLECTION_SOURCE_PEP (1) or WORKFLOW_COLLECTION_SOURCE_XPDL (2).
     * @throws VWException Thrown if newSource is not one of the valid sources.
     */
    protected void setSource(int newSource) throws VWException
    {
        // Only the three WORKFLOW_COLLECTION_SOURCE values are accepted; any other value throws
        // and leaves the source as it was.
        switch (newSource)
        {
            case WORKFLOW_COLLECTION_SOURCE_NEW:
            case WORKFLOW_COLLECTION_SOURCE_PEP:
            case WORKFLOW_COLLECTION_SOURCE_XPDL:
                source = newSource;
                break;
            default:
                throw new VWException("vw.api.VWWorkflowCollectionDefinitionInvalidSource","Invalid source.");
        } 
    }

    public int getSource()
    {
        return source;
    }

    
    // ---- XPDL import helper methods

    
    /**
     * Internal XPDL import method - sets the original pools node.
     * @param obj The original pools node.
     */
    protected void setOriginalPoolsNode(Object obj)
    {
    	originalPoolsNode = obj;
    }
    /**
     * Internal XPDL import method - gets the original pools node.
     * @return obj The original pools node.
     */
    protected Object getOriginalPoolsNode()
    {
    	return originalPoolsNode;
    }
    /**
     * Internal XPDL import method - sets the package attribute names.
     * @param pa The attribute names.
     */
    protected void setPackageAttributes(String[] pa)
    {
        packageAttributes = pa;    
    }
    /**
     * Internal XPDL import method - sets the scenario definitions node.
     * @param obj The scenario definitions node.
     */
    protected void setScenarioDefinitionsNode(Object obj)
    {
        scenarioDefinitionsNode = obj;
    }

    /**
     * Registers a collection extension with this workflow collection definition.  The registered collection extension
     * will be used in place of any matching extension (by type) already associated with this collection definition.
     * @param nExtensionType The type of IVWCollectionExtension being registered.
     * @param collectionExtension The IVWCollectionExtension to register.
     * @return For a scenario collection extension, the original scenario definitions node of this collection definition.
     * If the 'nExtensionType' was not recognized, null is returned.
     */
	public Object registerCollectionExtension(int nExtensionType, IVWCollectionExtension collectionExtension) 
	{
		Object returnObject = null;
		switch (nExtensionType) 
		{
			// Returns the node that existed before the extension was registered, so the caller can
			// initialise the extension from it.
			case VWWorkflowCollectionDefinition.COLLECTION_EXTENSION_SCENARIO_COLLECTION:
			    returnObject = scenarioDefinitionsNode;
				scenarioCollectionDefinition = collectionExtension;
				break;
			default:
		}
		
		return returnObject;
	}	

	/**
	 * Determines if the namespace is an FN extension.
	 * @param namespace
	 * @return boolean
	 */
	protected static boolean isFNExtension(String namespace)
    {
    	// Matches any FileNet extension namespace version by substring; a position greater than 0
    	// also rules out a namespace that begins with this text.
    	return (namespace != null && namespace.indexOf("pe/schema/XPDLExtensions") > 0);
    }
    public String getXpdlSourceVersion()
    {
    	return sourceXpdlVersion;
    }
    /**
     * For internal XPDL import method
     * @param xpdlVersion
     */
    protected void setXpdlSourceVersion(String xpdlVersion)
    {
    	sourceXpdlVersion = xpdlVersion;
    }


    /** 
     * Utility method to register a external workflows 
     * 
     * @param theWorkflowCollection 
     * @throws VWException 
     */
    public void registerExternalWorkflowsFromCollection(VWWorkflowCollectionDefinition theWorkflowCollection) throws VWException
    {
        if (theWorkflowCollection == null)
        {
            throw new VWException("vw.api.VWWorkflowCollectionDefinitionNullRegisterExternal","The workflow collection can not be null.");
        }
        VWWorkflowDefinition[] newExternalWorkflows = theWorkflowCollection.getWorkflows();

        if (newExternalWorkflows != null) 
        {
            for(int i = 0; i < newExternalWorkflows.length; i++) 
            {
                VWWorkflowDefinition theWorkflow = newExternalWorkflows[i];
                if (theWorkflow != null)
                {
                    String wflName = theWorkflow.getName();
                    // External lookup includes both the collection's own workflows and those
                    // already registered, so a name that is already known is skipped rather than
                    // replaced.
                    if (wflName != null && !isExistingWorkflowName(wflName, true))
                    {
                        // Make a deep copy of the workflow. The collection used to register the workflow may be volatile.
                        String baseWorkClassName = theWorkflow.getBaseWorkClassName();
                        // A clone is stored so that later changes to the source collection do not
                        // reach this one.
                        VWWorkflowDefinition wflDefCopy = (VWWorkflowDefinition)theWorkflow.clone();
                        if (wflDefCopy != null)
                        {
                            wflDefCopy.setWorkflowCollection(this);
                            // The original name string is put back on the copy, which clone may
                            // not preserve exactly.
                            wflDefCopy.setName(wflName);  // set the name back with the exact string we used before encoding it
                            if (baseWorkClassName != null)
                            {
                                wflDefCopy.setBaseWorkClassName(baseWorkClassName);
                            }
                            externalWorkflows = (VWWorkflowDefinition[])externalWorkflowsHandler.addElementToArray(externalWorkflows, wflDefCopy);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes all current external workflows. This method can be used to clear the registered external workflows prior to calling regsiterExternalWorkflowsFromCollection().
     */
    public void clearExternalWorkflows()
    {
        // A fresh handler is created together with the null array, so the handler and the array
        // are reset at the same time.
        externalWorkflowsHandler = new VWArrayHandler();
        externalWorkflows = null;
    }

    /**
     * Removes an external workflow from the collection.
     * @param theWorkflowName The name of the workflow to remove.
     * @return The VWWorkflowDefinition object was removed.
     * @throws VWException Thrown if the theWorkflowName is null or does not match any workflow in this collection.
     */
    protected VWWorkflowDefinition removeExternalWorkflow(String theWorkflowName) throws VWException 
    {
        int nIndex = getExternalWorkflowIndex(theWorkflowName);
        if (nIndex == -1) {
            throw new VWException("vw.api.VWWorkflowCollectionDefinitionWorkflowNotFound", "No external workflow found with name equal to \"{0}\".", theWorkflowName); //$NON-NLS-1$ //$NON-NLS-2$
        }
        VWWorkflowDefinition wfdef = externalWorkflows[nIndex];
        externalWorkflowsHandler.deleteElementFromArray(externalWorkflows, nIndex);
        return wfdef;
    }

    /**
     * @param theName
     *            The name of the workflow.
     * @return The external workflow with the specified name, or null if there is none.
     * @throws VWException
     *             Thrown if the name parameter is null.
     */
    protected VWWorkflowDefinition getExternalWorkflow(String theName) throws VWException {
        VWWorkflowDefinition wflDef = null;
        int nIndex = getExternalWorkflowIndex(theName);
        if (nIndex != -1) {
            wflDef = externalWorkflows[nIndex];
        }
        return wflDef;
    }

    /**
     * @return The array of external VWWorkflowDefinition objects registered with this
     *         collection.
     * @throws VWException
     *             Thrown on error.
     */
    protected VWWorkflowDefinition[] getExternalWorkflows() throws VWException {
        return (VWWorkflowDefinition[])externalWorkflowsHandler.getElements(externalWorkflows);
    }

    /**
     * Gets the array index of the specified workflow in the array of external
     * workflows.
     * 
     * @param theWorkflowName
     *            The name of the workflow.
     * @return Index of the workflow within the array. If there is no external
     *         workflow defined with this name, -1 is returned.
     * @throws VWException
     *                Thrown if the workflow name is null.
     */
    protected int getExternalWorkflowIndex(String theWorkflowName) throws VWException {
        int nIndex = -1;
        if (theWorkflowName != null) {
            nIndex = externalWorkflowsHandler.getIndexFromStringFieldValue(externalWorkflows, "name", theWorkflowName);
        } else {
            // Unlike isExistingWorkflowName, a null name throws an exception here instead of
            // returning -1.
            throw new VWException("vw.api.VWWorkflowCollectionDefinitionExternalWorkflowDeleteWithNullName", "The external workflow name is null!");
        }
        return nIndex;
    }

}
