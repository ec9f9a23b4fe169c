package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.SAXParseException;

/**
 * 
 * VWMapDefinition - Maps belong to a workflow definition and hold a set of steps, routes and
 * text annotations that make up part of a workflow.  The start step of a map has step ID 0.
*/
public final class VWMapDefinition extends VWMLABase implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7557L;

    public static String _get_FILE_DATE()    { return "$Date: 2010-06-08 22:21:26 GMT $";                              }
    public static String _get_FILE_AUTHOR()  { return "$Author: Sam Example;000000000;sexample@mail.example (sexample) $"; }
    public static String _get_FILE_REVISION(){ return "$Revision: /main/PUI_451_Int/PUI_460_Int/4 $"; }

    String m_className = "VWMapDefinition";
    protected static final Logger logger = Logger.getLogger("filenet.vw.api");
	
	/*
	 * Member Variables
	 */
	
	/** - This map's name - unique among the maps of the workflow */
	protected String name = null;

	/** - This map's numeric identifier, -1 if not set */
    protected int mapId = -1;
    
	/** - This map's description (optional) */
	protected String description = null;
	
	/** - The workflow this map belongs to */
    private VWWorkflowDefinition myWorkflow;
	
    
    private VWMapNode[] steps;      // array of steps in this map

	/** - Array handler for the steps in this map */    
    private VWArrayHandler stepsHandler = null;

    protected static final int INVALID_STEP_ID = -1;
    protected static final int FIRST_STEP_ID   =  0;
    
	/** - stepIdGenerator - used to generate the next step ID */ 
    protected VWIdGenerator stepIdGenerator = new VWIdGenerator(FIRST_STEP_ID, 1);
    
    
	/** - The routes in this map */
    private VWRouteDefinition[] routes = null;              // array of routes between steps
	
	/** - Array handler for the routes in this map */    
    private VWArrayHandler routesHandler = new VWArrayHandler();

	
	/** - The annotations in this map */
    private VWTextAnnotationDefinition[] annotations = null;        // array of annotations in this map
	
	/** - Array handler for the annotations in this map */    
    private VWArrayHandler annotationsHandler = new VWArrayHandler();

    
    /** - routeIdGenerator - used to generate the next route ID */ 
    private VWIdGenerator routeIdGenerator = new VWIdGenerator();

    /** - annotationIdGenerator - used to generate the next annotation ID */ 
    private VWIdGenerator annotationIdGenerator = new VWIdGenerator();

    /** 
	* - associationIdGenerator - used to generate the next association ID. 
	*/
    protected VWIdGenerator associationIdGenerator = new VWIdGenerator();
    
	// name of the temporary map used while pasting
    private static final String pasteMapName = "###FN_INTERNAL_SPECIAL_TEMP_PASTE_MAP###";

	/**
	 * Recalculates the next available map step ID based upon the steps in the map.
	 * Normally, this is done in the case where steps have been added via a method that manually
	 * specifies the step's ID, such as may be the case when parsing XML.
	 */
	protected void updateNextStepId() throws VWException
	{
		// set next step ID available immediately above largest step ID in map
		
		stepIdGenerator.setNextId(findHighestStepId() + 1);
		
	}

	/**
	 * Utility method used to find the highest step ID (including instruction IDs of
	 * compound steps) in use in the map.  Returns 0 for maps with no steps.
	 * 
	 */
	protected int findHighestStepId() throws VWException
	{
		// Starting at 0 means an empty map reports 0, and updateNextStepId then sets the next id
		// to 1. Example: steps 0 and 3 with an instruction 7 give 7, so the next id is 8.
		int   currentHighestStepId = 0;
		int  numSteps = this.stepsHandler.getElementCount();

		for (int i = 0; i < numSteps; i++)
		{
			if (steps[i].getStepId() > currentHighestStepId)
			{
				currentHighestStepId = steps[i].getStepId();
			}
			
			// need to check substeps as well
			if (steps[i] instanceof VWCompoundStepDefinition)
			{
				VWInstructionDefinition[] instArray = ((VWCompoundStepDefinition)steps[i]).getInstructions();
				
				if (instArray != null)
				{
					for (int j = 0; j < instArray.length; j++)
					{
						if (instArray[j].getInstructionId() > currentHighestStepId)
						{
							currentHighestStepId = instArray[j].getInstructionId();
						}
					}
				}
			}			
		}
		return currentHighestStepId;		
	}
	
	/**
	 * Utility method for locating a numbered step within the steps array
	 * 
	 * @param theStepId - Step ID to match
	 * @return array index of step with given ID
	 * @throws VWException - if the step is not found
	 */
	private int getIndexOfStepId(int theStepId) throws VWException
	{
		// The handler returns -1 when no element matches. That value equals INVALID_STEP_ID.
		int i = this.stepsHandler.getIndexFromIntFieldValue(steps, "stepId", theStepId);
		if(i == INVALID_STEP_ID)
		   throw new VWException( "vw.api.VWMapDefinitionStepNotFound", "No Step found with stepID {0} in {1} map.", String.valueOf(theStepId), getName() );
			
		return i;
	}
	
	/** 
	* Reference for stepIdGenerator   			
	* 
	* <p>	  
	* This method is for internal use allows access to the stepIdGenerator to other API objects.
	* <b>This method is not part of the public API and is subject to change.</b>
	* 
	* @return stepIdGenerator - internal stepIdGenerator
	*      
	*/ 
	protected VWIdGenerator getStepIdGenerator()
	{
		return stepIdGenerator;
	}


	/**
	 * Recalculates the next available annotation ID based upon the annotations in the map.
	 * Normally, this is done in the case where annotations have been added via a method that manually
	 * specifies the annotation's ID, such as may be the case when parsing XML.
	 */
	protected void updateNextAnnotationId() throws VWException
	{
		// set next annotationId available immediately above largest annotationId ID in map
		
		annotationIdGenerator.setNextId(findHighestAnnotationId() + 1);
		
	}


	/**
	 * Utility method used to find the highest annotation ID in use in the map.
	 * Returns 0 for maps with no annotations.
	 * 
	 */
	protected int findHighestAnnotationId() throws VWException
	{
		int currentHighestAnnotationId = 0;
		int numAnnotations = annotationsHandler.getElementCount();    

		for (int i = 0; i < numAnnotations; i++)
		{
			if (annotations[i].getId() > currentHighestAnnotationId)
			{
				currentHighestAnnotationId = annotations[i].getId();
			}
		}
		return currentHighestAnnotationId;
		
	}

	/**
	 * Constructor for the map definition.  Creates a map associated with the workflow definition
	 * cited and having the name cited.  If requested, the map is given a launch/start step.
	 * 
	 * @param theWorkflow - Workflow to which map will belong
	 * @param theName - Name for the map ('Workflow' for the launch map in the workflow)
	 * @param createLaunchStep - whether to create the launch/start step
	 * 
	 * @throws VWException - Exception while creating map
	 */
	
	protected VWMapDefinition( VWWorkflowDefinition theWorkflow, String theName, boolean createLaunchStep ) throws VWException
	{
        try 
        { 		
			// Steps are held in a typed VWMapNode array. Any failure building the handler is
			// reported as a VWException.
			Class mapNodeClass = Class.forName("filenet.vw.api.VWMapNode");
        	stepsHandler = new VWArrayHandler( mapNodeClass ); 
        }
        catch(Exception e ) 
        { 
		   throw new VWException( "vw.api.VWMapDefinitionErrorInArrayHandler", 
                                    "exception initializing the array handler, {0}", e.toString() );
        }
		
		// verify that theWorkflow isn't null
		
		if(theWorkflow == null)
			throw new VWException( "vw.api.VWMapDefinitionInvalidWorkflow", 
			                       "theWorkflow is invalid, (null)." );
			
		// Assign workflow
		
		myWorkflow = theWorkflow;
	
		// Name map
		
		setName(theName);
		
		// Create the main step (launch/start step)
		
		if( createLaunchStep )
			{
			// The main "Workflow" map gets a launch step, and every other map gets a start step.
			// The first created step takes the generator's first id, 0.
			if (name.equals("Workflow"))
				{
				VWString locStepName = new VWString( "vw.api.LaunchStepName", "LaunchStep");
				createStep( locStepName.toString() );
				}
			else 
				{
				VWString locStepName = new VWString( "vw.api.StartStepName", "StartStep");
				createStep( locStepName.toString() );
				}
			}
	}
	
	
	/**
	 * Creates a new step in the map, with the name cited.
	 * 
	 * @param theStepName - name for the newly created step
	 * @return - the newly created step definition
	 * @throws VWException - Exception while creating step
	 */
	
	public VWStepDefinition createStep(String theStepName) throws VWException
	{
		// Create the step

		VWStepDefinition newStep = new VWStepDefinition( this, theStepName, stepIdGenerator.getNextId() );
		
		// Add the step to the steps array

		steps =(VWMapNode[])stepsHandler.addElementToArray( steps, newStep );
		
		// Finished, return the new step

		return newStep;
		
	}

	/**
	 * Creates an empty step in the map.
	 * 
	 * @return - the newly created step definition
	 * @throws VWException - Exception while creating step
	 */
	protected VWStepDefinition createEmptyStep() throws VWException
	{
		// Create the step

		VWStepDefinition newStep = new VWStepDefinition( this );
		
		// Add the step to the steps array

		steps =(VWMapNode[]) stepsHandler.addElementToArray( steps, newStep );
		
		// Finished, return the new step

		return newStep;
		
	}
	
	/**
	 * Creates a new compound step in the map, with the name cited
	 * 
	 * @param theStepName - name for the newly created step
	 * @return - the newly created step definition
	 */
	
	public VWCompoundStepDefinition createCompoundStep(String theStepName) throws VWException
	{				
		// Create the step

		VWCompoundStepDefinition newCompStep = new VWCompoundStepDefinition( this, theStepName, stepIdGenerator.getNextId() );
		
		// Add the step to the steps array

		steps =(VWMapNode[])stepsHandler.addElementToArray( steps, newCompStep );
		
		// Finished, return the new step

		return newCompStep;
	}

	/**
	 * Creates an empty compound step in the map.
	 * 
	 * @return - the newly created compound step definition
	 * @throws VWException
	 */
	protected VWCompoundStepDefinition createEmptyCompoundStep() throws VWException
	{				
		// Create the step

		VWCompoundStepDefinition newCompStep = new VWCompoundStepDefinition( this );
		
		// Add the step to the steps array

		steps =(VWMapNode[])stepsHandler.addElementToArray( steps, newCompStep );
		
		// Finished, return the new step

		return newCompStep;
	}

	/**
	 * 
	 * Prunes routes and text annotations of references to steps and routes that no longer exist.
	 * Steps can be deleted (such as when using the paste operation) without traversing the
	 * maps, which leaves routes pointing to non-existant steps.
	 * This pruning function cleans up those dangling references.
	 * 
	 */
	
	protected void prune() throws VWException
	{

		// Routes are iterated over a snapshot. Deleting a route through its source step does not
		// shift the indices of this loop.
		VWRouteDefinition r[] = (VWRouteDefinition[]) this.routesHandler.getElements(routes);
		
		if ( r != null )
		{	
			for (int i = 0; i < r.length; i++)
			{
				// test to see that the destination step is valid..
				try
				{
					this.getStep(r[i].getDestinationStepId());
				}
				catch (Exception e)  
				{					
					// destination step not found so delete this route definition
					
					VWMapNode source = this.getStep(r[i].getSourceStepId());
					// getStep for the source is not guarded. If the source step is also missing,
					// the exception propagates out of prune().
					source.deleteRoute(r[i].getRouteId());
				
				}
			}
		}
		
		VWTextAnnotationDefinition a[] = (VWTextAnnotationDefinition[]) this.annotationsHandler.getElements(annotations);
		
		if (a != null)
		{
			for (int i = 0; i < a.length; i++) 
			{
				VWAssociationDefinition assnArr[] = a[i].getAllAssociations();			
				
				// Associations are read as a snapshot array, so deleting one does not disturb this
				// loop.
				for (int j = 0; j < assnArr.length; j++) 
				{
					
					switch (assnArr[j].getTargetType())
					{
						case VWAssociationTargetType.TARGET_TYPE_STEP:	// step target
						
							// test to see that the step is valid...
							try
							{
								this.getStep(assnArr[j].getTargetId());
							}
							catch (Exception e)  
							{					
								// target step not found so delete this association definition							
								a[i].deleteAssociation(assnArr[j].getTargetId(), VWAssociationTargetType.TARGET_TYPE_STEP);	
							}
							break;
						
						case VWAssociationTargetType.TARGET_TYPE_ROUTE:	// route target
						
							try
							{
								this.getRoute(assnArr[j].getTargetId());
							}
							catch (Exception e)  
							{					
								// target route not found so delete this association definition							
								a[i].deleteAssociation(assnArr[j].getTargetId(), VWAssociationTargetType.TARGET_TYPE_ROUTE);
							}
							break;
							
						// Only target types 1 (step) and 2 (route) are accepted. Any other value
						// aborts pruning with an exception.
						default:	// unrecognized target type							 
							 throw new VWException( "vw.api.VWMapDefinitionBadTextAnnotationTargetType", 
													"Found an association with invalid target type" );
					}
				}
			}
		}
	
	}

	
	
	/**
	 * 
	 * Pastes the steps and routes between those steps, given as map content XML, into the current
	 * map.  Will return the array of instantiated steps supplied in the XML.
	 *
	 * NOTE: The fragment is first parsed into a temporary map on the workflow, and then copied 
	 * to the current map.  The temporary map is deleted afterwards.
	 * 
	 * @return - the array of steps just pasted into this map definition.
	 * 
	 * @param thePaste - XML fragment representing the entities to be pasted.
	 * @throws VWException
	 */
	public VWMapNode[] pasteSteps(String thePaste) throws VWException
	{
		// make sure we don't clash with temp pasting map
		
		try { 
			 
				// A temporary paste map left over from an earlier paste would clash with the map
				// name in the wrapped XML, so it is removed first. Any failure here is ignored.
				if (	(this.getWorkflow().getMap(pasteMapName)) != null)
					{	
					this.getWorkflow().deleteMap(pasteMapName);
					}
			 
			}
			catch ( Exception e)
				{}

		VWMapNode s[] = null;
		VWRouteDefinition r[] = null;		
		VWMapDefinition m = null;
		
		// The fragment holds only map content. It is wrapped in a full workflow document
		// containing one map with the reserved temporary name, so the regular parser can build
		// real step objects.
		String stepPastePre =   "<?xml version='1.0' encoding='UTF-8'?>\n" +
								"<!DOCTYPE WorkFlowDefinition SYSTEM \"wfdef4.dtd\">\n" +
								"<WorkFlowDefinition ApiVersion=\"4.0\"\n" +
								"Origin=\"JavaAPI\"\n" +
								" > <Map\n Name=\"" + VWMapDefinition.pasteMapName + "\" " +
								"Description=\"Temporary map created internally during pasteSteps operation\" >";
								

		String stepPastePost =  "</Map>\n" +
								"</WorkFlowDefinition>\n";
        String theXML = stepPastePre + thePaste + stepPastePost;

        try
        {

        // parse the xml using the xml handler

            try
            {
				// The parser adds the temporary map to this map's workflow. That map is then
				// looked up by name below.
				VWXMLHandler.parseXMLforPasteSteps( theXML, getWorkflow(), true );   		
            }
            catch (SAXParseException err)
            {
                VWString parsingError = new VWString( "vw.api.ParsingError", "** Parsing error");
                VWString line = new VWString("vw.api.Line", "line");
                String errString =
                        parsingError + ", "
                                + line + " " + err.getLineNumber()
                                + ", uri <" + err.getSystemId() + ">\n"
                                + "   " + err.getMessage();

                throw new VWException("vw.api.VWWorkflowDefinitionXMLReadParse",
                                      "XML Parsing error {0}.", errString);
            }
            catch (Exception e)
            {
                throw new VWException("vw.api.VWWorkflowDefinitionXMLReadError", " Exception reading XML, {0}.", e.getMessage());
            }
			m = getWorkflow().getMap(pasteMapName); 
			
			if (m != null)
			{
				// prune routes pointing to steps that don't exist
				
				m.prune();
				
				s = m.getSteps();
				
				r = (VWRouteDefinition[]) m.routesHandler.getElements(m.routes);
			
				// if we have steps to paste
				
				if (s != null)
				{
					// make sure our stepid generator is up to snuff...
					
					if (this.stepIdGenerator.getNextId() < m.stepIdGenerator.getNextId())
						this.stepIdGenerator.setNextId(m.stepIdGenerator.getNextId());
				
					for (int i = 0; i < s.length; i++)
					{
						int newId = this.stepIdGenerator.getNextId(); 
						int oldId = s[i].getStepId();
						// fix any route references before we reset id...
					
						if (r != null)
							{
							// Route endpoints are rewritten from the old id to the new one before
							// the step's id changes. The routes are only re-created after all
							// steps have been moved.
							for (int j = 0; j < r.length; j++)
								{
								if (r[j].getDestinationStepId() == oldId)
									r[j].destinationStepId = newId;
								
								if (r[j].getSourceStepId() == oldId)
									r[j].sourceStepId = newId;
								}
							}					
						// and set new id
					
						s[i].setStepId(newId);			
						
						// re-set this step's map pointer to this map since we acquired
						// it in the pasteMapName map...					
						s[i].setMap(this);
					
						// Outgoing routes still belong to the temporary map. They are dropped here
						// and re-created through createRoute below, which also registers them in
						// this map's route list.
						s[i].outGoingRoutesHandler = new VWArrayHandler();
						s[i].outGoingRoutes = null;
					
						// reset all instructions within substeps in the compound step
						if (s[i] instanceof VWCompoundStepDefinition)
							{
								VWInstructionDefinition InstArray[] =((VWCompoundStepDefinition)s[i]).getInstructions();
								if (InstArray != null)
									{
									// Instructions inside compound steps take ids from the same
									// generator as steps. This keeps findHighestStepId and
									// getContainingStepId consistent.
									for (int j = 0; j < InstArray.length; j++)
										InstArray[j].setInstructionId(this.stepIdGenerator.getNextId());							
				
									// save array of instructions
									((VWCompoundStepDefinition)s[i]).setInstructions(InstArray);								
									}
					
							}
						// now add the step
					
						this.steps =(VWMapNode[]) this.stepsHandler.addElementToArray( this.steps, s[i] );
					
					}
				}	
				// finally now that we have steps we can route between...
			
				if (r != null)
				{
					for (int j = 0; j < r.length; j++)
					{
					
						VWMapNode source = this.getStep(r[j].getSourceStepId());
					
						// Routes are created only after every pasted step has been added, so both
						// endpoints exist in this map.
						source.createRoute(r[j].getDestinationStepId(), r[j].getCondition(), r[j].getName());
					
					}
				}
			
			}
			 
		}
    	catch (Exception e)
        {
            // Parse errors already wrapped above are wrapped a second time here. Only the message
            // text is kept.
            throw new VWException("vw.api.VWWorkflowDefinitionXMLReadError", " Exception reading XML, {0}.", e.getMessage());
        }
        finally
        {
         // delete the temporary map in our workflow if we created one to do this  
            if (m != null)
				this.getWorkflow().deleteMap(m.getName(), false);
                
        }		
			
			return s;
		
	}
	
	
	
	/**
	 * 
	 * Pastes the steps, routes and text annotations, given as map content XML, into the current
	 * map.  Will return the array of instantiated paste-able items supplied in the XML.
	 *
	 * NOTE: The fragment is first parsed into a temporary map on the workflow, and then copied 
	 * to the current map.  The temporary map is deleted afterwards.
	 * 
	 * @return - the array of pastable objects just pasted into this map definition.
	 * 
	 * @param thePaste - XML fragment representing the entities to be pasted.
	 * @throws VWException
	 */
	
	public IVWPastable[] paste(String thePaste) throws VWException
	{
		// make sure we don't clash with static pasting map...
		
		try { 
			 
				if (	(this.getWorkflow().getMap(pasteMapName)) != null)
					{	
					this.getWorkflow().deleteMap(pasteMapName);
					}
			 
			}
			catch ( Exception e)
				{}
		
		Vector pasteVect = new Vector();
		
		VWMapDefinition m = null;
		VWRouteDefinition r[] = null;	
		VWTextAnnotationDefinition a[] = null;

		VWMapNode s[] = null;

		// create mapping collections to remember old and new steps/routes
	
		HashMap stepIdMapping = new HashMap();
		HashMap routeIdMapping = new HashMap();	
		
		String stepPastePre =   "<?xml version='1.0' encoding='UTF-8'?>\n" +
								"<!DOCTYPE WorkFlowDefinition SYSTEM \"wfdef4.dtd\">\n" +
								"<WorkFlowDefinition ApiVersion=\"4.0\"\n" +
								"Origin=\"JavaAPI\"\n" +
								" > <Map\n Name=\"" + VWMapDefinition.pasteMapName + "\" " +
								"Description=\"Temporary map created internally during paste operation\" >";
								

		String stepPastePost =  "</Map>\n" +
								"</WorkFlowDefinition>\n";
        String theXML = stepPastePre + thePaste + stepPastePost;

        try
        {
            try
            {
				VWXMLHandler.parseXMLforPasteSteps( theXML, getWorkflow(), true );   		
            }
            catch (SAXParseException err)
            {
                VWString parsingError = new VWString( "vw.api.ParsingError", "** Parsing error");
                VWString line = new VWString("vw.api.Line", "line");
                String errString =
                        parsingError + ", "
                                + line + " " + err.getLineNumber()
                                + ", uri <" + err.getSystemId() + ">\n"
                                + "   " + err.getMessage();

                throw new VWException("vw.api.VWWorkflowDefinitionXMLReadParse",
                                      "XML Parsing error {0}.", errString);
            }
            catch (Exception e)
            {
                throw new VWException("vw.api.VWWorkflowDefinitionXMLReadError", " Exception reading XML, {0}.", e.getMessage());
            }
			
			m = getWorkflow().getMap(VWMapDefinition.pasteMapName); 
			
			if (m != null)
			{
				// prune routes pointing to steps that don't exist
				
				m.prune();
				
				s = m.getSteps();
				
				r = (VWRouteDefinition[]) m.routesHandler.getElements(m.routes);
				
				a = m.getTextAnnotations();
			
				// if we have steps to paste
				
				if (s != null)
				{
					// make sure our stepid generator is up to snuff...
					
					if (this.stepIdGenerator.getNextId() < m.stepIdGenerator.getNextId())
						this.stepIdGenerator.setNextId(m.stepIdGenerator.getNextId());
				
					for (int i = 0; i < s.length; i++)
					{
						int newId = this.stepIdGenerator.getNextId(); 
						int oldId = s[i].getStepId();
					
						// remember mapping of old to new id
					
						stepIdMapping.put(new Integer(oldId),new Integer(newId));
					
						// and set new id
					
						s[i].setStepId(newId);			
						
						// re-set this step's map pointer to this map since we acquired
						// it in the pasteMapName map...					
						s[i].setMap(this);
					
						s[i].outGoingRoutesHandler = new VWArrayHandler();
						s[i].outGoingRoutes = null;
					
						// reset all instructions within substeps in the compound step
						if (s[i] instanceof VWCompoundStepDefinition)
							{
								VWInstructionDefinition InstArray[] =((VWCompoundStepDefinition)s[i]).getInstructions();
								if (InstArray != null)
									{
									for (int j = 0; j < InstArray.length; j++)
										InstArray[j].setInstructionId(this.stepIdGenerator.getNextId());							
				
									// save array of instructions
									((VWCompoundStepDefinition)s[i]).setInstructions(InstArray);								
									}
					
							}
						// now add the step
					
						this.steps =(VWMapNode[]) this.stepsHandler.addElementToArray( this.steps, s[i] );
						
						// add result to paste result
						
						pasteVect.add(s[i]);
					}
				}
					
				// finally now that we have steps we can route and annotate between...
			
				if (r != null)
				{
					for (int j = 0; j < r.length; j++)
					{
					
						// figure out new source and destination id based on our saved mapping
						
						Integer newSrcInt = (Integer) stepIdMapping.get(new Integer(r[j].getSourceStepId()));
						Integer newDstInt = (Integer) stepIdMapping.get(new Integer(r[j].getDestinationStepId()));
						
						// prune() has already removed routes whose destination is missing, and
						// every step of the temporary map is in the mapping. A missing entry would
						// cause a NullPointerException, which is reported through the catch below.
						int newSrcInt_i = newSrcInt.intValue();
						int newDstInt_i = newDstInt.intValue();
						
						VWRouteDefinition newRoute = getStep(newSrcInt_i).createRoute(newDstInt_i, r[j].getCondition(), r[j].getName());
					
						int oldRouteId = r[j].getRouteId();
						
						// Route ids change when routes are re-created. Annotations that target
						// routes need this mapping, so routes must be pasted before annotations.
						routeIdMapping.put( new Integer(oldRouteId), new Integer(newRoute.getRouteId()));
						
					}
				}
				
				// next, add annotations and their associations...
				
				if (a != null)
				{
					for (int i = 0; i < a.length; i++)
					{
						// Annotations are re-created with fresh ids from this map's generator.
						// Only the message, geometry, color, name and associations are carried
						// over.
						VWTextAnnotationDefinition newAnnotation = this.createTextAnnotation( a[i].getMessage(), a[i].getLocation(), a[i].getDimension(), a[i].isMinimized() );
						
						newAnnotation.setBgColor(a[i].getBgColor());
						
						newAnnotation.setName(a[i].getName());
						
						VWAssociationDefinition oldAssnsArray[] = a[i].getAllAssociations();
						
						if (oldAssnsArray != null)
						{
							for (int j = 0; j < oldAssnsArray.length; j++)
							{
								int newTargetId = -1;
								int targetType = oldAssnsArray[j].getTargetType();
								switch (targetType)
								{
									case VWAssociationTargetType.TARGET_TYPE_STEP:	// step target
														
										Integer newTargetInt = (Integer) stepIdMapping.get(new Integer(oldAssnsArray[j].getTargetId()));
										newTargetId = newTargetInt.intValue();
										break;
										
									case VWAssociationTargetType.TARGET_TYPE_ROUTE:	// route target
														
										Integer newRouteId = (Integer) routeIdMapping.get(new Integer(oldAssnsArray[j].getTargetId()));
										newTargetId = newRouteId.intValue();
										break;
										
									// An unknown target type keeps the id -1 and is passed to
									// createAssociation as it is.
									default: // unknown target type keeps the invalid id
										break;
								}									
								
								VWAssociationDefinition newAssociation = newAnnotation.createAssociation(newTargetId, targetType);
								
								// and copy the name
								
								if (oldAssnsArray[j].getName() != null)
								{	
									newAssociation.setName(oldAssnsArray[j].getName());
								}
							}					
						}
						pasteVect.add(newAnnotation);
					}

				
				}
				
			}		
		}
    	catch (Exception e)
        {
            throw new VWException("vw.api.VWWorkflowDefinitionXMLReadError", " Exception pasting, {0}.", e.getMessage());
        }
        finally
        {
         // delete the temporary map in our workflow if we created one to do this  
            if (m != null)
				this.getWorkflow().deleteMap(m.getName(), false);
                
        }
				
		IVWPastable[] pasteResult;
		pasteResult = new IVWPastable[ pasteVect.size() ];
		
		// The result lists the pasted steps first and then the new annotations. The new routes are
		// not included.
		pasteVect.copyInto((Object[]) pasteResult);
		
		return pasteResult;
	}
	
	/**
	 * Removes the cited step in this map, identified by stepId.
	 * All routes into or out of the step and annotation associations to the step
	 * are deleted as well.
	 * 
	 * @param theStepId - stepId for the step to delete
	 * @throws VWException - Exception while removing step
	 */
	
	public void deleteStep(int theStepId) throws VWException
	{
		// Locate the step index within the array
		
		int i = this.getIndexOfStepId(theStepId);
				
		// verify that we're not trying to delete the launch step
		
		if (steps[i] == this.getStartStep())
			throw new VWException( "vw.api.VWMapDefinitionDeleteLaunchStep", 
			                       "Unable to delete the first step in a map, step ID {0}.", String.valueOf(theStepId) );
					
		// delete routes that link into or from this step.
		for(int j = 0; j < this.routesHandler.getElementCount(); j++)
			if( this.routes[j].getSourceStepId() == theStepId ||
				this.routes[j].getDestinationStepId() == theStepId )
			{
				this.getStep(this.routes[j].getSourceStepId()).deleteRoute( this.routes[j].getRouteId() );
				// Deleting a route removes it from this.routes, and later entries move down by
				// one. Stepping the index back re-examines the slot that now holds the next route.
				j--;
			}
		// Also, delete annotations referring to this step
		
		for(int k = 0; k < this.annotationsHandler.getElementCount(); k++)
		{
			// An annotation without an association to this step throws, which is expected here and
			// ignored.
			try
			{
				(annotations[k]).deleteAssociation(theStepId, VWAssociationTargetType.TARGET_TYPE_STEP );
			}
			catch ( VWException we )
			{
				// OK, didn't find the target or there was an error, continue...
			}
				
		}		
		// need to check if any substeps of a compound step have instructions with partner links, 
		// and then if so, remove references to this step from the partner links
		
		if (steps[i] instanceof VWCompoundStepDefinition)
			{
				VWInstructionDefinition theInsts[] = ((VWCompoundStepDefinition)steps[i]).getInstructions();
				
				if (theInsts != null)
					{
					int instCount = theInsts.length;
					for(int k = 0; k < instCount; k++)
						{
						// Action 40 instructions are receive instructions and action 41
						// instructions are reply instructions. Their partner links must drop
						// references to the deleted step's instructions.
						if (theInsts[k].getAction() == VWActionType.ACTION_TYPE_RECEIVE							 		  &&
							((VWReceiveInstruction) theInsts[k]).getPartnerLinkName()     != null							  && 
							((VWReceiveInstruction) theInsts[k]).getPartnerLinkName().length() > 0 						  &&
							this.getWorkflow().isExistingPartnerLinkName(((VWReceiveInstruction) theInsts[k]).getPartnerLinkName()) ) 
							{							 
							this.getWorkflow().getPartnerLink(((VWReceiveInstruction) theInsts[k]).getPartnerLinkName()).removeReceiveStepRef((VWReceiveInstruction) theInsts[k]);
							}
						
						if (theInsts[k].getAction() == VWActionType.ACTION_TYPE_REPLY					  		&&
							((VWReplyInstruction) theInsts[k]).getPartnerLinkName()     	  != null							   		&& 
							((VWReplyInstruction) theInsts[k]).getPartnerLinkName().length() > 0 							   		&&
							this.getWorkflow().isExistingPartnerLinkName(((VWReplyInstruction) theInsts[k]).getPartnerLinkName())	) 
							{							 
							this.getWorkflow().getPartnerLink(((VWReplyInstruction) theInsts[k]).getPartnerLinkName()).removeReplyStepRef((VWReplyInstruction) theInsts[k]);
							}
						}
					}
			}
		
		// delete step from array
		
		this.stepsHandler.deleteElementFromArray(steps, i);
		
	}
	
	
	/**
	 * Finds and returns the cited step in this map, based on its stepId
	 * 
	 * @param theStepId - stepId of the step to find
	 * @return - the cited step
	 * @throws VWException - if no step with that stepId is found
	 */
	 
	public VWMapNode getStep(int theStepId) throws VWException
	{               
		// Locate the step index within the array
		
		int i = this.getIndexOfStepId(theStepId);
               
        return steps[i];
	}

	
	/**
	 * Finds and returns the step id of the step containing the cited step in this map.
	 * Assumes step substeps are all immediate children of mapnodes.
	 * 
	 * @param theStepId - id of the step to find (may be a substep in a compound step)
	 * @return - id of the compound step that contains this substep, 
	 *			 returns -1 if theStepId is a step of the map itself,
	 *			 throws exception if not found.		
	 * @throws VWException - Exception while retrieving step
	 */
	 
	public int getContainingStepId(int theStepId) throws VWException
	{               
		// Locate the step id within the map ...
       
		int retId = -2;
		  
		int  numSteps = this.stepsHandler.getElementCount();

		for (int i = 0; i < numSteps && retId < 0; i++)
		{
			if (steps[i].getStepId() == theStepId)
			{
				retId = -1 ;  // just return -1 if this is a step of the map itself
				break;
			}
			
			// need to check substeps as well
			if (steps[i] instanceof VWCompoundStepDefinition)
			{
				VWInstructionDefinition instArray[] = ((VWCompoundStepDefinition)steps[i]).getInstructions();
				
				if (instArray != null)
				{
					for (int j = 0; j < instArray.length; j++)
					{						
						if (instArray[j].getInstructionId() == theStepId)
						{
							retId = steps[i].getStepId();
							break;
						}
					}
				}
			}
			
		}
		
		if (retId == -2)
			throw new VWException( "vw.api.VWMapDefinitionStepIdNotFound",
			                       " StepId {0} not found.", String.valueOf(theStepId) );
		
		return retId;
	
	}

	
	
	
	/**
	 * Returns a step object which is the start step of this map, if any.
	 * 
	 * @return - the step that is the start step for this map.
	 * @throws VWException - Exception while retrieving step
	 */
	public VWMapNode getStartStep() throws VWException
	{
		// By convention the start step always has step id 0. A map can lack one only if that step
		// was removed by means other than deleteStep.
		int launchStepIndex = stepsHandler.getIndexFromIntFieldValue(steps, "stepId", FIRST_STEP_ID );  // first step should always have stepId 0
		
		if( launchStepIndex != INVALID_STEP_ID )  // stepsHandler.getIndexFromIntFieldValue returns -1 if not found
		{
			return steps[launchStepIndex]; 
		}


		throw new VWException ("vw.api.VWMapDefinitionNoLaunchStepFound",
                                      "No start step found.");		
	}
	  

	/**
	 * Returns this map's description string (optional)
	 * 
	 * @return - this map's description string
	 */
	
	public String getDescription()
	{
		return translateStr( description );
	}
	
	
	/**
	 * Sets this map's description string (optional)
	 * 
	 * @param theDescription - this map's description string
	 */
	
	public void setDescription(String theDescription)
	{
		description = theDescription;
	}
		
	
	/**
	 * Returns this map's authored name, which has to be unique throughout workflow map elements.
	 * 
	 * @return - this map's authored name
	 *
	 */
	public String getAuthoredName()
	{		
		return name;
	}

	/**
	 * Returns this map's name, which has to be unique throughout workflow map elements,
	 * using runtime locale.
	 * 
	 * @return - this map's name
	 */
	public String getName()
	{
	  return translateStr(name);
	}
	  
	/**
	 * Sets this map's name.
	 * throws exception if new name is the same as any existing map
	 * name...
	 * 
	 * @param theName - this map's name
	 * @throws VWException - Exception while setting name
	 */
	
	public void setName(String theName) throws VWException
	{
	    if( theName == null || theName.length() == 0 )
	        throw new VWException( "vw.api.VWWorkFlowMapDefinitionBadName", 
	                               "Workflow map name cannot be null or empty" );
	
	    // Setting the same name again is a no-op. The main "Workflow" map can never be renamed,
	    // and the new name must not belong to another map in the workflow.
	    if( !theName.equals(name) )
	    {
		    // change. Check for same name as existing map

		    if(name != null && name.equals("Workflow"))
		        throw new VWException( "vw.api.VWWorkFlowMapDefinitionCantRenameMain",
		                               "Workflow main map name cannot be changed" );
		                               
		    VWMapDefinition existingMap = null;
		    try
		    {
		        // A failed lookup is treated as "no such map", so the rename goes ahead.
		        existingMap = this.getWorkflow().getMap(theName);
		    }
		    catch( VWException e )
		    {
		    }

		    if(existingMap != null)
		        throw new VWException( "vw.api.VWMapDefinitionMapNameAlreadyExists", 
		                               "theName is invalid, (a map named {0} already exists in this workflow definition).", theName );
		
		    name = theName;
		}
	}
	
	
	/**
	 * Returns this map's name, which has to be unique throughout workflow map elements
	 * (overrides Object::toString)
	 *
	 * @return - this map's name
	 */
	
	@Override
	public String toString()
	{
		return this.getName();	
	}

	/**
	 * Change a step's type. Return value is new mapNode, of the appropriate class:
	 * VWCompoundStepDefinition or VWStepDefinition. This function should be used
	 * with care.  Call to this function will invalidate any and all handles
	 * to this mapNode.  Caller should immediately call getStep( stepId ) to obtain a handle to the mapNode.
	 * The mapNode returned retains the same stepId.
	 * 
	 * Note: All routes out of the mapNode are retained
	 * Note: Not supported for top-level map's Launch Step
	 * 
	 * @param theStepId - ID of step to change. 
	 * @return  - new mapNode of appropriate type (VWCompoundStepDefinition or VWStepDefinition)
	 * @throws VWException - Exception while changing step type
	 */
	
	public VWMapNode changeStepType( int theStepId ) throws VWException 
	{	
		int i = getIndexOfStepId(theStepId); // gets index and validates stepId
		
		// Only step 0 of the main "Workflow" map is protected here. Start steps of other maps can
		// change type.
		if(theStepId == FIRST_STEP_ID && "Workflow".equals(name)) // can't change the launch step type
			throw new VWException( "vw.api.VWWorkFlowMapDefinitionCantChangeLaunchStepType",
			                       "The launch step''s step type cannot be changed.");		
	
		// Okay, we're ready to go - create the correct type that we're gonna change too
		
		VWMapNode newStep = null;
		VWMapNode oldStep = steps[i];
	
		if( oldStep instanceof VWStepDefinition )
		{			
			newStep = new VWCompoundStepDefinition(this);			
		}
		else if (oldStep instanceof VWCompoundStepDefinition )
		{
			newStep = new VWStepDefinition(this);			
		}
		if( newStep == null )
			throw new VWException( "vw.api.VWWorkFlowMapDefinitionInvalidOriginalStepType",
			                       "The step''s original step type is invalid.");		
		
		
		newStep.setStepId(oldStep.getStepId());
		newStep.setName(oldStep.getName());
		newStep.setDescription(oldStep.getDescription());
		newStep.setLocation(oldStep.getLocation());		
		newStep.setSplitType(oldStep.getSplitType());
		newStep.setJoinType(oldStep.getJoinType());
		newStep.setJoinStepId(oldStep.getJoinStepId());
		// The new node takes over the same route array and handler. Routes keep their entries but
		// still reference the old node object.
		newStep.outGoingRoutes = oldStep.outGoingRoutes;
		newStep.outGoingRoutesHandler = oldStep.outGoingRoutesHandler;
		
		// need to check if any substeps have instructions with partner links, 
		// and then if so, remove references to this step from the partner links
		
		if (oldStep instanceof VWCompoundStepDefinition)
			{
				VWInstructionDefinition theInsts[] = ((VWCompoundStepDefinition)oldStep).getInstructions();
				
				if (theInsts != null)
					{
					int instCount = theInsts.length;
					for(int k = 0; k < instCount; k++)
						{
						if (theInsts[k].getAction() == VWActionType.ACTION_TYPE_RECEIVE							 		  &&
							((VWReceiveInstruction) theInsts[k]).getPartnerLinkName()     != null							  && 
							((VWReceiveInstruction) theInsts[k]).getPartnerLinkName().length() > 0 							) 
							{							 
							this.getWorkflow().getPartnerLink(((VWReceiveInstruction) theInsts[k]).getPartnerLinkName()).removeReceiveStepRef((VWReceiveInstruction) theInsts[k]);							
							}
						
						if (theInsts[k].getAction() == VWActionType.ACTION_TYPE_REPLY					  			&&
							((VWReplyInstruction) theInsts[k]).getPartnerLinkName()     	  != null							   		&& 
							((VWReplyInstruction) theInsts[k]).getPartnerLinkName().length() > 0 						)
							{							 
							this.getWorkflow().getPartnerLink(((VWReplyInstruction) theInsts[k]).getPartnerLinkName()).removeReplyStepRef((VWReplyInstruction) theInsts[k]);
							}
						}
					}
			}
		
	  // The array slot is replaced in place, so the step keeps its position and its id. Handles to
	  // the old node no longer belong to the map.
	  steps[i] = newStep;

	  return newStep;
	}
	
    /**
	 * Returns a snapshot array to the list of steps in this map
	 * 
	 * @return -  array of steps in this map
	 * @throws VWException - Exception while retrieving steps 
	 */
	 
	public VWMapNode[] getSteps() throws VWException
	{
		return (VWMapNode[]) this.stepsHandler.getElements(steps);
	}
		
	
	/**
	 * Returns a snapshot array to the list of text annotations in this map, ordered by
	 * internal order in a map.
	 * 
	 * @return - a snapshot array to the list of annotations in this map, ordered by
	 * internal order in a map.
	 * @throws VWException - Exception while retrieving annotations
	 */
	 
	public VWTextAnnotationDefinition[] getTextAnnotations() throws VWException
	{
		return (VWTextAnnotationDefinition[]) this.annotationsHandler.getElements(annotations);	
	}

	
	/**
	 * Removes the cited text annotation context in this map - text annotations can be 
	 * identified by ID
	 * 
	 * @param theAnnotationId - id for the text annotation to delete
	 * @throws VWException - Exception while removing text annotation
	 */
	
	public void deleteTextAnnotation(int theAnnotationId) throws VWException
	{
		// We should look up the index and exception if not found...
	
		int index = this.annotationsHandler.getIndexFromIntFieldValue(
														this.annotations, 
														"id", 
														theAnnotationId);
		if( index == -1 )
			throw new VWException( "vw.api.VWMapDefinitionAnnotationNotFound",
			                       "No annotation found with id equal to {0} in map definition.",String.valueOf(theAnnotationId) );
							
		// Go ahead and delete the annotation immediately 
		
		this.annotationsHandler.deleteElementFromArray(annotations, index);
		
	}
	
	
	/**
	 * Finds the cited text annotation context in this map - annotations can be identified
	 * by ID
	 * 
	 * @param theAnnotationId - id for the text annotation to find
	 * @return text annotation
	 * @throws VWException - Exception while retrieving text annotation
	 */
	
	public VWTextAnnotationDefinition getTextAnnotation(int theAnnotationId)  throws VWException
	{
		// We should look up the index and exception if not found...
	
		int index = this.annotationsHandler.getIndexFromIntFieldValue(
														this.annotations, 
														"id", 
														theAnnotationId);
		if( index == -1 )
			throw new VWException( "vw.api.VWMapDefinitionAnnotationNotFound",
			                       "No annotation found with id equal to {0} in map definition.",String.valueOf(theAnnotationId) );
							
		return annotations[index];
		
	}

	
	
	/**
	 * Creates a new text annotation in the map, with the message cited 
	 * 
	 * @param theMessage - message for the newly created annotation
	 * @return newly created annotation
	 * @throws VWException - Exception while creating text annotation
	 */
	
	public VWTextAnnotationDefinition createTextAnnotation(String theMessage) throws VWException
	{				
		// Create the text annotation

		VWTextAnnotationDefinition newAnnotation = new VWTextAnnotationDefinition(this, annotationIdGenerator.getNextId(), theMessage, null, null, false );
		
		// Add the annotation to the annotations array

		annotations =(VWTextAnnotationDefinition[]) this.annotationsHandler.addElementToArray( this.annotations, newAnnotation );
		
		// Finished, return the new annotation

		return newAnnotation;
	}

	
	
	/**
	 * Creates a new text annotation in the map, with the parameters cited 
	 * 
	 * @param theMessage - message for the newly created annotation
	 * @param location - location of newly created annotation ( or null )
	 * @param dim - size of newly created annotation, relevant only if not minimized ( null )
	 * @param minmzd - indicates whether this annotation should be minimized.
	 * 
	 * @return newly created annotation
	 * @throws VWException - Exception while creating text annotation
	 */
	
	protected VWTextAnnotationDefinition createTextAnnotation(String theMessage, Point location, Dimension dim, boolean minmzd) throws VWException
	{				
		// Create the text annotation

		VWTextAnnotationDefinition newAnnotation = new VWTextAnnotationDefinition(this, annotationIdGenerator.getNextId(), theMessage, location, dim, minmzd );
		
		// Add the annotation to the annotations array

		annotations =(VWTextAnnotationDefinition[]) this.annotationsHandler.addElementToArray( this.annotations, newAnnotation );
		
		// Finished, return the new annotation

		return newAnnotation;
	}

	
	/**
	 * Normalizes the map data.
	 * 
	 * Makes sure that the first step in the steps array is the step with stepId 0.
	 * 
	 */	
	
	public void normalize() throws VWException
	{
		// make sure first step in step array has stepId of 0;
		
		int i = getIndexOfStepId(FIRST_STEP_ID);
		
		// The step with id 0 is swapped into index 0 because validation and traversal start at
		// index 0. If no step 0 exists, getIndexOfStepId throws.
		if (i != 0)
		{
			VWMapNode oldFirstStep = steps[0];
			
			// swap positions of steps 0 and i
			
			steps[0] = steps[i];		 
			steps[i] = oldFirstStep;		 
		}		
		
	}


	/**
	 * utility method for mapping built-in map names to ids
	 * 
	 */

	protected static int mapNameToId(String mapName)
	{
		int theId = 0;

		// Built-in maps have fixed negative ids from -2 to -7. Any other name gives 0.
		if ( mapName.equals("Workflow") )
			theId = -2;
		else if ( mapName.equals("Terminate") )
				theId = -3;
		else if ( mapName.equals("Malfunction") )
				theId = -4;
		else if ( mapName.equals("QueueAssertionViolation") )
				theId = -5;
		else if ( mapName.equals("Recovery") )
				theId = -6;
		else if ( mapName.equals("Tracker") )
				theId = -7;			
			
		return theId;
	}
	
	
	
	 /** 
	 * Reference for mapId   			
	 * 
	 * <p>	
	 * The map ID, if any, of the current map definition.  -1 means that no map ID has been set.
	 *       
	 */ 
	public int getMapId() throws VWException
	{
		return mapId;
	}
		
	/**
	 * Sets the current map definition's map ID.
	 * 
	 *  @param newMapId
	 *      
	 */
	
	protected void setMapId( int newMapId )
	{
		mapId = newMapId;
	}

	protected VWWorkflowDefinition getWorkflow()
	{
		return myWorkflow;
	}
	
	protected void setWorkflow( VWWorkflowDefinition theWorkflow)
	{
		myWorkflow = theWorkflow;
	}
	
	
	// Begin protected overloads for maps to create route without need for VWStep object
	
	protected  VWRouteDefinition createRoute( int theSourceId, int theDestinationId ) throws VWException
	{
		if( getRouteBetween( theSourceId, theDestinationId ) != null)
			throw new VWException( "vw.api.VWMapDefinitionRouteAlreadyExists",									
		                           "A route from stepId {0} to stepId {1} already exists.", 
		                           String.valueOf(theSourceId), 
		                           String.valueOf(theDestinationId)  );
		
		
		// Create the route
		
		VWRouteDefinition newRoute = new VWRouteDefinition( this.getStep(theSourceId), 
		                                                     routeIdGenerator.getNextId(),
															 theSourceId, 
															 theDestinationId);
		
		// Add the route to the routes array

		routes =(VWRouteDefinition[]) this.routesHandler.addElementToArray( routes, newRoute );
		
		// Finished return the route
		
		return newRoute;
	}

	// Begin protected overloads for paste/paste-steps to create route without need for VWStep object
	// including condition and name for route

	protected VWRouteDefinition createRoute( int theSourceId, int theDestinationId, String theCondition, String theName) throws VWException
	{
		if( getRouteBetween( theSourceId, theDestinationId ) != null )
			throw new VWException( "vw.api.VWMapDefinitionRouteAlreadyExists",									
		                           "A route from stepId {0} to stepId {1} already exists.", 
		                           String.valueOf(theSourceId), 
		                           String.valueOf(theDestinationId)  );
		
		
		// Create the route
		
		VWRouteDefinition newRoute = new VWRouteDefinition( this.getStep(theSourceId),
		                                                     routeIdGenerator.getNextId(),
															 theSourceId, 
															 theDestinationId, 
															 theCondition, 
															 theName);
		
		// Add the route to the routes array

		routes =(VWRouteDefinition[]) this.routesHandler.addElementToArray( routes, newRoute );
		
		// Finished return the route
		
		return newRoute;
	}
	
	  
    
	// Begin protected overloads to create route without need for VWStep object
	// including routeId, condition and name for route

	protected VWRouteDefinition createRoute( int routeId, int theSourceId, int theDestinationId, String theCondition, String theName) throws VWException
	{
		if( getRouteBetween( theSourceId, theDestinationId ) != null )
			throw new VWException( "vw.api.VWMapDefinitionRouteAlreadyExists",									
		                           "A route from stepId {0} to stepId {1} already exists.", 
		                           String.valueOf(theSourceId), 
		                           String.valueOf(theDestinationId)  );
		
		// make sure route id isn't already in use...	                            
		
		boolean routeIdInUse = true;
		try
		{
			// getRoute throws when no route has this id, so an exception here means the id is
			// free.
			this.getRoute(routeId);
		}
		catch (Exception e)
		{
			routeIdInUse = false;
		}
		if (routeIdInUse)
			throw new VWException( "vw.api.VWMapDefinitionRouteIdAlreadyExists",									
		                           "A route with route id {0} already exists.", 
		                           String.valueOf(routeId) );
		
		// Create the route
		
		VWRouteDefinition newRoute = new VWRouteDefinition( this.getStep(theSourceId),
		                                                     routeId,
															 theSourceId, 
															 theDestinationId, 
															 theCondition, 
															 theName);
		
		// keep the route id generator above the given id, then add the route to the routes array
		if (routeIdGenerator.getPrevId() <= routeId)
			routeIdGenerator.setNextId(routeId + 1);
		
		routes =(VWRouteDefinition[]) this.routesHandler.addElementToArray( routes, newRoute );
		
		// Finished return the route
		
		return newRoute;
	}
	
	
	// Begin helper methods for routes ...

	
	protected void deleteRoute(int theRouteId) throws VWException
	{	

		// We should look up the index and exception if not found...
	
		int index = this.routesHandler.getIndexFromIntFieldValue(routes, "routeId", theRouteId);
		
		if (index == -1 )  // routesHandler.getIndexFromIntFieldValue returns -1 
			throw new VWException( "vw.api.VWMapDefinitionRouteNotFound",
			                       "No route found with id equal to {0} in map definition.", 
			                        String.valueOf(theRouteId) );
							
		// delete annotation associations targeting this route
		
		for(int k = 0; k < this.annotationsHandler.getElementCount(); k++)
		{
			try
			{
				(annotations[k]).deleteAssociation(theRouteId, VWAssociationTargetType.TARGET_TYPE_ROUTE );
			}
			catch ( VWException we )
			{
				// OK, didn't find the target or there was an error, continue...
			}
				
		}
		// Now, delete the route
		
		this.routesHandler.deleteElementFromArray(routes,index);				

	}

	protected VWRouteDefinition getRoute(int theRouteId) throws VWException
	{               
		// We should look up the index and exception if not found...
	
		int index = this.routesHandler.getIndexFromIntFieldValue(routes, "routeId", theRouteId);
		if (index == -1 )  // routesHandler.getIndexFromIntFieldValue returns -1 
			throw new VWException( "vw.api.VWMapDefinitionRouteNotFound",
			                       "No route found with id equal to {0} in map definition.", 
			                        String.valueOf(theRouteId) );
							
		return routes[index];
							
	}

	protected VWRouteDefinition getRouteBetween( int theSourceId, int theDestinationId)
	{
		for( int i = 0; i< this.routesHandler.getElementCount(); i++)
			if( routes[i].getSourceStepId() == theSourceId && routes[i].getDestinationStepId() == theDestinationId )
				return routes[i];
		return null;
					
	}

	
	protected VWRouteDefinition[] getRoutesBySourceStep( int theStepId ) throws VWException
	{
		VWRouteDefinition retArray[] = null;
		VWArrayHandler retArrayHandler = new VWArrayHandler(15,10);
		
		for( int i = 0; i < this.routesHandler.getElementCount(); i++)
		{
			if( routes[i].getSourceStepId() == theStepId )
				retArray = (VWRouteDefinition[]) retArrayHandler.addElementToArray(retArray, routes[i] );
		}

		return (VWRouteDefinition[]) retArrayHandler.getElements(retArray) ;
	}

	protected VWRouteDefinition[] getRoutesByDestinationStep( int theStepId ) throws VWException
	{
		VWRouteDefinition retArray[] = null;
		VWArrayHandler retArrayHandler = new VWArrayHandler(15,10);
		for( int i = 0; i < this.routesHandler.getElementCount(); i++)
			if( routes[i].getDestinationStepId() == theStepId )
				retArray = (VWRouteDefinition[]) retArrayHandler.addElementToArray(retArray, routes[i] );

		return (VWRouteDefinition[]) retArrayHandler.getElements(retArray) ;
	}
     
	// end helper methods for routes ...
	
	

	/**
	 * Translation support, writes implementation dependent map data to an XML buffer.  This XML form is used
	 * internally for data persistence and interchange.
	 * <p>
	 * Note:  XML transactions should be used for reference only, as their formatting may change
	 *		  between releases, and they do not form a portion of the public API.
	 * 
	 * @param theBuffer - accumulation point for assembled XML
	 * @throws VWException - Exception while persisting map
	 * 
	 */
	
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		final String  
		    ATTRIB_INDENT = "\t\t";          // line indent for attributes

        if( theBuffer == null )
            throw new VWException( "vw.api.VWMapDefinitionNullBuffer", "buffer parameter cannot be null." );
            
		                                                     // beginning of map block marker
		theBuffer.append(          "\t<Map\n" );
		                                                     // map name
		theBuffer.append( ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"\n" );
		
		// map Id
		
		if (mapId != -1 )
			theBuffer.append( ATTRIB_INDENT + "MapId=\"" + mapId + "\"\n" );
		
		// Max Step Id
		
        theBuffer.append( ATTRIB_INDENT + "MaxStepId=\"" + Integer.toString(this.stepIdGenerator.getPrevId())
                            +"\"" );

		if( this.description != null )                              
        {
            theBuffer.append("\n" + ATTRIB_INDENT + "Description=\"" + VWXMLHandler.toXMLString(this.description) + "\"");
        }
        theBuffer.append(" >\n");

		// Now, handle the steps in the map
		
		VWMapNode s[] = this.getSteps();
		
		if( s != null)
			for( int i = 0; i < s.length; i++)
				s[i].toXML(theBuffer);

		// Annotations next
		VWTextAnnotationDefinition a[] = this.getTextAnnotations();
		if( a != null)
			for( int i = 0; i < a.length; i++)
				a[i].toXML(theBuffer);
		
		theBuffer.append( "\t</Map>\n" );
         
    }
	
	
	/**
	 * Translation support, writes the map's steps as XPDL activities and its routes as
	 * XPDL transitions to a buffer.
	 * 
	 * @param indentA - indentation pattern
	 * @param theBuffer - accumulation point for assembled XPDL
	 * @throws VWException - Exception while creating XPDL
	 * 
	 */
	
	public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
	{		
		final String indentB   = VWXMLHandler.incXMLIndent(indentA);               // indent of nested tags

        if( theBuffer == null )
            throw new VWException( "vw.api.VWMapDefinitionXPDLNullBuffer", 
        					   "toXPDL buffer parameter cannot be null." );
								
		// we write out each step before each route for style.
        theBuffer.append(indentA + "<Activities>\n");

		// write each step into the buffer
		VWMapNode steps[] = this.getSteps();
        if (steps != null)
            for (int i=0; i < steps.length; i++)
                steps[i].toXPDL(indentB,theBuffer);
        theBuffer.append(indentA + "</Activities>\n");

		// Now serialize the routes in the map

		if (routes != null && routes.length > 0) {
		    theBuffer.append(indentA + "<Transitions>\n");
		    // Only the route array's unused slots are null, so they are skipped.
		    for( int i = 0; i < routes.length; i++)
		    {
				// the routes array may contain unused (null) slots
				
		      if(routes[i] != null)
                {
                    routes[i].toXPDL( indentB, theBuffer);
                }
		    }
		    theBuffer.append(indentA + "</Transitions>\n");
		}
    }




	/**
	 * Checks maps for data consistency.
	 * 
	 * Reports steps that cannot be reached from the start step and, if the context asks for it,
	 * pairs and-splits with and-joins, checks nesting and sets the route release flags.
	 * Then validates each step, route and annotation.
	 * 
	 * @param validationContext - accumulator for the validation errors found
	 * @throws VWException - Exception while validating map
	 */
	protected void validate(VWValidationContext validationContext) throws VWException
	{	
		int i = 0;  // general-purpose index
		
		// Get our actual step count
		
		int actualStepCount = stepsHandler.getElementCount();

		//   basic step checks. A map must have at least one step, with a minimum of step id 0.
		if(actualStepCount <= 0 )
		{
			VWString theMessage = new VWString("vw.api.VWMapDefinitionNoSteps", 
			                                   "The map {0} contains no steps.  Maps should always contain at least a launch/start step.", getName());
			VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_WORKFLOW, 
			                                                    VWValidationError.VALIDATION_LEVEL_ERROR, 
																null, 
																null, 
																theMessage.toString(),
																this.getName());
			validationContext.addValidationError(theError);
			// With no steps, every later check would index steps[0], so validation stops after
			// this single error.
			return;			
		}
		else if ( steps[0].stepId != FIRST_STEP_ID )
		{
			VWString theMessage = new VWString("vw.api.VWMapDefinitionFirstStepNotZero", 
			                                   "The first step in the steps array does not have step Id 0.");
			VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_STEP, 
			                                                    VWValidationError.VALIDATION_LEVEL_ERROR, 
																steps[0].getName(), 
																this.getName(), 
																theMessage.toString(),
																this.getName(),
																steps[0].getStepId());
			validationContext.addValidationError(theError);
			// continue processing for validation only...
		}
		
		// Depth-first traversal from the first step, marking the steps reached.
		// Only if all steps are reachable is the split/join coloring and fixup done.
		
		seen = null;
		
		// Reachability starts at array index 0, not at step id 0. It assumes normalize() has put
		// step 0 first; the check above reports a map where this does not hold.
		if( canReachAllSteps(actualStepCount) )
		{
			// 1. Apply the coloring traversal to pair and-split and and-join steps, and ensure
			//    that the color value for all incoming routes at join steps is the same
			// 2. Determine which routes are going to be "released".
		  
			if (validationContext.getShouldFixupSteps())
				coloringValidateAndFixup(actualStepCount, 0, validationContext);
		}
		else
		{
			// The seen[] array left by canReachAllSteps marks exactly the steps reached from index
			// 0. Each step still UNSEEN is reported once.
			for( i = 0; i < actualStepCount; i++)
			{
				//Check to see if the step is visited or not.  If not, ERROR!
				  
				if (seen[i] == UNSEEN)
				  {
					//!!ERROR-->unreachable
					VWString theMessage = new VWString("vw.api.VWMapDefinitionUnReachableStep", 
					                                   "Step cannot be reached from the launch step.");
					VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_STEP, 
					                                                    VWValidationError.VALIDATION_LEVEL_ERROR, 
					                                                    steps[i].getName(), 
					                                                    this.getName(), 
					                                                    theMessage.toString(),
					                                                    this.getName(),
					                                                    steps[i].getStepId());
					validationContext.addValidationError(theError);
					
				  }
			}
		}
		
		
	    // Next, handle individual step data checks
		
		for( i = 0; i < actualStepCount; i++)
			steps[i].validate(validationContext);

		// Next, handle individual route data checks

		for( i = 0; i < actualStepCount; i++)
		{
		    VWRouteDefinition routes[] = steps[i].getNextRoutes(); 
		    if( routes != null)
                for( int j = 0; j < routes.length; j++ )
                {
                    routes[j].validate(validationContext);
                }
		}
			
		// Next, handle individual annotation data checks
				
		if (annotations != null)
		{
			if( annotationsHandler != null)
			for( i = 0; i < annotationsHandler.getElementCount(); i++)
				annotations[i].validate(validationContext);
		}
	}


	//Begin helper methods for basic traverse
	
	/** Keeps track of visit order for seen tracking, used to visit and to check 
	* for unreachable steps*/
	
	private int seen[] = null; //keeps *ordered* track of visit order.
	private int visitOrd = 0;
	private static final int FRINGE = -2;
	private static final int UNSEEN = -1;

	private boolean canReachAllSteps(int numberOfSteps) throws VWException
	{
		int i = 0;
        boolean retval = true;
		seen = new int[numberOfSteps];
		//mark all as unseen
		for(i = 0; i < numberOfSteps; i++){seen[i] = UNSEEN;}
		visitOrd = 0;
		visit(0); //start at the first step in the array...
				
		// !!find first unvisited step...
		for(i = 0; i < numberOfSteps; i++){
		    if (seen[i] == UNSEEN)
		    {
			    retval = false;
			    break;
		    }	
		}
		return retval;
	}	
	

	private void visit(int theStepIndex) throws VWException
	{
		int adjacentStepIndex = -1;
		
		// seen[] holds the visit order starting at 1. UNSEEN (-1) and FRINGE (-2) are negative, so
		// they never clash with a visit number.
		seen[theStepIndex] = ++visitOrd;
		VWRouteDefinition[] outRoutes;
		
		if( (outRoutes = steps[theStepIndex].getNextRoutes()) != null)
		{
			for (int i=0; i<outRoutes.length; i++)
				{
					// getIndexOfStepId throws if a route points at a step that is no longer in the
					// map. That exception aborts the validation.
					adjacentStepIndex = this.getIndexOfStepId(outRoutes[i].getDestinationStepId());
					if (seen[adjacentStepIndex] == UNSEEN)
						visit(adjacentStepIndex);
				}
		}
	}	

	
	private void coloringValidateAndFixup(int maxSteps, int theStartStepIndex, VWValidationContext validationContext) throws VWException                                            
	{		
		final String m_method = "coloringValidateAndFixup"; 
        logger.entering(m_className, m_method );
        
        if (logger.isFinest())
            logger.finer(m_className, m_method, ">>> MAP NAME IS <" + getName() + ">");
		
		int i = 0;
		
		// colored traversal method variables...
		
		String colorStrings[] = null;
		
		
		// variables for the breadth first search color painting.
		
		int previous[];	
		IntQueue BFSQueue;
	
		// The arrays are indexed by position in the steps array, not by step id. maxSteps is the
		// live element count, so every index from getIndexOfStepId fits.
		previous = new int[maxSteps];
		BFSQueue = new IntQueue(maxSteps);
		
        colorStrings = new String[maxSteps];
		
		visitOrd = 0;
		seen = new int[maxSteps];
		
		for(i = 0; i < maxSteps; i++){
			seen[i] = UNSEEN;
			colorStrings[i] = "";
			previous[i] = 0;				   
		}
	
		// put the start step onto the queue....
		
		
		BFSQueue.put(theStartStepIndex);
		
		
		if (logger.isFinest())
		    logger.finer(m_className, m_method, ">>> VISIT AND COLOR all steps.");
		
		
		// mark all *connected* steps as seen, and painting the map at the same time
		
		while (!BFSQueue.isEmpty())
		{
			// The color of previous[currentStepIndex] is always final when read, because
			// breadth-first order dequeues a parent before its children. The start step's
			// previous[] is 0 and its own color is still "", so it inherits "".
			int currentStepIndex = BFSQueue.get();
			
			// Mark the step position as visited
		
			seen[currentStepIndex] = ++visitOrd;
		
			
			// apply colors
			
			// if current step is an and-split OR an and-join, the color changes
			// Algorithm Step 1: Painting....
			
			if (((steps[currentStepIndex].getSplitType() == VWSplitType.SPLIT_TYPE_AND) ||
			     (steps[currentStepIndex].getJoinType() == VWJoinType.JOIN_TYPE_AND)))
			{
			    // An and-join closes the innermost split: drop the last
			    // component of the previous step's color
				if ((steps[currentStepIndex].getJoinType() == VWJoinType.JOIN_TYPE_AND) && !colorStrings[previous[currentStepIndex]].equals(""))
				{
					// An and-join closes the innermost open split, so it takes its parent's color
					// without the last ".id" part. Example: a parent color of ".5.9" gives the
					// join ".5". The check above skips an empty color, because lastIndexOf would
					// return -1 and substring would throw.
					String newColor = colorStrings[previous[currentStepIndex]];
					int idxLastDot = newColor.lastIndexOf('.');
					newColor = newColor.substring(0,idxLastDot);
										
					colorStrings[currentStepIndex] = newColor;
				}
				
				//  If the current step carries an and-split then append our own step id to the color.
				
				if ((steps[currentStepIndex].getSplitType() == VWSplitType.SPLIT_TYPE_AND))	
				{
					// Colors start as "" and each and-split appends "." plus its own step id.
					// Example: split 5 under an uncolored step gets ".5", and a nested split 9
					// gets ".5.9". A step that is both a join and a split first drops one level
					// and then appends its own id.
					if (steps[currentStepIndex].getJoinType() == VWJoinType.JOIN_TYPE_AND)
						colorStrings[currentStepIndex] = colorStrings[currentStepIndex] + "." + String.valueOf(steps[currentStepIndex].getStepId());
					else	
						colorStrings[currentStepIndex] = colorStrings[previous[currentStepIndex]] + "." + String.valueOf(steps[currentStepIndex].getStepId());				}
			}	
			else	
			{
				// Normal case, just carry my color from my parent to all of my children.
				colorStrings[currentStepIndex] = colorStrings[previous[currentStepIndex]];
			}	
			
			if (logger.isFinest())
			    logger.finer(m_className, m_method, "   After Visiting [" + steps[currentStepIndex].getName() + "], " + 
			                                "color is  <" + colorStrings[currentStepIndex] + ">");
			
			
			// put unseen children onto the queue

			VWRouteDefinition[] outRoutes;

			if( (outRoutes = steps[currentStepIndex].getNextRoutes()) != null)
			{
				for (i=0; i < outRoutes.length; i++)
				{

				
					int adjacentStepIndex = this.getIndexOfStepId(outRoutes[i].getDestinationStepId());
				
					// Add each of the unseen steps into the queue, and
					// immediately mark them up as seen...
				
					if (seen[adjacentStepIndex] == UNSEEN)
					{
						BFSQueue.put(adjacentStepIndex);
						// Steps are marked FRINGE as soon as they are queued, so a step reachable
						// by several routes is enqueued only once. Its previous[] entry keeps the
						// first parent found, and that parent's color is inherited.
						seen[adjacentStepIndex] = FRINGE;
						previous[adjacentStepIndex] = currentStepIndex;						
					}
				}
			}
		
		}
		
		// Old split/join pairings are cleared before re-pairing. Without this, the duplicate check
		// at the pairing step and the final "no join found" check would both see stale pairings.
		for (i=0; i<maxSteps; i++)
		{
			steps[i].setJoinStepId(-1);					
		}
		
		boolean gotError = false;
		
		//  Algorithm step #2 - Traverse again and ensure that the incoming routes of
		//  any join have matching colors; at the same time, pair each and-split with its and-join
		
		if (logger.isFinest())
		    logger.finer(m_className, m_method, ">>> RE-VISITING STEPS to check nesting and fixup joinStepIds.");
		
		
		visitOrd = 0;
		if (seen == null || seen.length != maxSteps)
            seen = new int[maxSteps];
		
		for(i = 0; i < maxSteps; i++){
			seen[i] = UNSEEN;
			
		}
	
		// put the start step onto the queue....
		
		
		BFSQueue.put(theStartStepIndex);
		
		
		while (!BFSQueue.isEmpty())
		{
			int currentStepIndex = BFSQueue.get();
			
			// Mark the step position as visited
		
			seen[currentStepIndex] = ++visitOrd;
			
			if (logger.isFinest())
			    logger.finer(m_className, m_method, "   Re-Visiting Stepid " + String.valueOf(steps[currentStepIndex].getStepId()) + 
			                                " [" + String.valueOf(steps[currentStepIndex].getName()) + "]" +
			                                ", color is <"+ colorStrings[this.getIndexOfStepId(steps[currentStepIndex].getStepId())] + ">"); 
			
			
			// Check out any join steps, and make sure prior node's colors ***match***
			
			if ((steps[currentStepIndex].getJoinType() == VWJoinType.JOIN_TYPE_OR) ||
			     (steps[currentStepIndex].getJoinType() == VWJoinType.JOIN_TYPE_AND))
			{
								
				// get the incoming routes that directly feed this node...
				VWRouteDefinition[] incomingRoutes = this.getRoutesByDestinationStep(steps[currentStepIndex].getStepId()); 
				if (incomingRoutes != null)
				{
												
					for (int j=0; j < incomingRoutes.length; j++) 
					{
						// Every incoming route's source color is compared with the first incoming
						// route's color. A join is properly nested only when all of its feeding
						// steps carry the same color string. Example: sources colored ".5" and
						// ".5.9" do not match, so the route from the ".5.9" step is reported.
						if (!(colorStrings[this.getIndexOfStepId(incomingRoutes[0].getSourceStepId())]).equals(colorStrings[this.getIndexOfStepId(incomingRoutes[j].getSourceStepId())]))
						{
							
							// !!ERROR-->incoming colors don't match
					
							gotError = true;
							VWString theMessage = new VWString("vw.api.VWMapDefinitionMapNotProperlyNested", 
                                                               "Route from {0} to {1} is incorrectly nested.",
                                                               incomingRoutes[j].getSourceStep().getName(),
                                                               incomingRoutes[j].getDestinationStep().getName()  );
							VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_ROUTE, 
							                                                    VWValidationError.VALIDATION_LEVEL_ERROR, 
						                                                        incomingRoutes[j].getName(), 
						                                                        null, 
						                                                        theMessage.toString(),
						                                                        this.getName(),
						                                                        incomingRoutes[j].getSourceStepId(),
						                                                        incomingRoutes[j].getRouteId());
					        validationContext.addValidationError(theError);
							
						}
					}
					
					// if ok and this is an AND-JOIN, build up split to join mapping
					
					if ( (!gotError) && (steps[currentStepIndex].getJoinType() == VWJoinType.JOIN_TYPE_AND) &&
					     (!colorStrings[this.getIndexOfStepId(incomingRoutes[0].getSourceStepId())].equals(""))) 
					{
										
					// AND-JOIN: pair with the and-split named by the last component of the incoming color.
						
						String tempColor = colorStrings[this.getIndexOfStepId(incomingRoutes[0].getSourceStepId())];
	
						int idxLastDot = tempColor.lastIndexOf('.');
						
						// The last dot-separated part of a color is always the step id of the
						// innermost enclosing and-split, so it can be parsed back into a step id.
						// Example: ".5.9" gives 9.
						int andSplitStepid = Integer.parseInt(tempColor.substring(idxLastDot+1));
						
						VWMapNode andSplitStep = this.getStep(andSplitStepid);
						
						// Join step ids were all reset to -1 before this pass. A value other than
						// -1 here therefore means a second and-join has already claimed this
						// and-split in the same traversal.
						if (andSplitStep.getJoinStepId() != -1)
							{
							// ERROR: Already have an AND-JOIN paired to the AND-SPLIT !
							
							gotError = true;
							VWString theMessage = new VWString("vw.api.VWMapAndSplitAndJoinMismatch", 
                                                               "Ambiguous split/join pairing, split step {0} can match join step {1} or {2}",
                                                               andSplitStep.getName(),
															   this.getStep(andSplitStep.getJoinStepId()).getName(),															   
                                                               steps[currentStepIndex].getName()  );
																	
							VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_STEP, 
																			    VWValidationError.VALIDATION_LEVEL_ERROR, 
																				andSplitStep.getName(), 
																				null, 
																				theMessage.toString(),
																				this.getName(),
																				andSplitStep.getStepId());
							validationContext.addValidationError(theError);
							
							
							}
						else 
							{							
							andSplitStep.setJoinStepId(steps[currentStepIndex].getStepId());
							
							if (logger.isFinest())
							    logger.finer(m_className, m_method, "   SPLIT STEP FIXUP: AND-SPLIT [" + andSplitStep.getName() + "] paired with AND-JOIN [" + steps[currentStepIndex].getName() + "]");
							}	
						
					}
				}
			}
		  
			VWRouteDefinition[] outRoutes;
		
			// put unseen children onto the queue

			if( (outRoutes = steps[currentStepIndex].getNextRoutes()) != null)
			{
				for (i=0; i < outRoutes.length; i++)
				{

					int adjacentStepIndex = this.getIndexOfStepId(outRoutes[i].getDestinationStepId());
				
					// Add each of the unseen steps into the queue, and
					// immediately mark them up as seen...
				
					if (seen[adjacentStepIndex] == UNSEEN)
					{
						BFSQueue.put(adjacentStepIndex);
						
						seen[adjacentStepIndex] = FRINGE;
												
					}
				}
			}
		}
		
		if (!gotError) // no error on joins, so make sure that all AND-SPLITS have an AND-JOIN attached
		{
        	if (logger.isFinest())
        	    logger.finest(m_className, m_method, ">>> CHECKINIG that all AND-SPLITS have been fixed up.");
			
			for (i=0; i<maxSteps; i++)
			{
				if ((steps[i].getSplitType() == VWSplitType.SPLIT_TYPE_AND) && (steps[i].getJoinStepId() == -1))		
				{
					gotError = true;
					// ERROR: AND-SPLIT has no matching AND-JOIN!!
					
					VWString theMessage = new VWString("vw.api.VWMapAndSplitNotFixedUp", 
						                           "No and-join step found for and-split step <{0}>",
						                           steps[i].getName());
					VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_STEP, 
																    VWValidationError.VALIDATION_LEVEL_ERROR, 
																	steps[i].getName(), 
																	null, 
																	theMessage.toString(),
																	this.getName(),
																	steps[i].getStepId());
					validationContext.addValidationError(theError);
						
				}
				
			}
		}
		
		// Prepare for route releases, reset all routes release...
		int actualRouteCount = this.routesHandler.getElementCount();
		// All release flags are cleared before the release pass, including when errors were found.
		// This way no flag from an earlier validation survives.
		for( i = 0; i < actualRouteCount; i++)		
			routes[i].setRelease(false);
		
		// Traverse again to set the route release flags
		
		if (!gotError)
		{	
			if (logger.isFinest())
			    logger.finer(m_className, m_method, ">>> Begin Route RELEASE processing");
			

			int BFSvisitOrd = 0;
        	int BFSseen[] = null;

			BFSseen = new int[maxSteps];
			
			for(i = 0; i < maxSteps; i++){
				BFSseen[i] = UNSEEN;
			}
		
			// The queue was emptied by the previous traversal, so it can be reused for the release
			// pass.
			BFSQueue.put(theStartStepIndex);
		
			while (!BFSQueue.isEmpty())
			{
				int currentStepIndex = BFSQueue.get();
			
				// Mark this as seen in the release traversal array
			
				BFSvisitOrd++;
				BFSseen[currentStepIndex] = BFSvisitOrd;
			
				// Algorithm Step 3: Release Attribute Fixup
				// For any split step (either type), find the join it belongs to, then release
				// any routes from the split that don't lead to that join.
				if ((steps[currentStepIndex].getSplitType() == VWSplitType.SPLIT_TYPE_AND) ||
				    (steps[currentStepIndex].getSplitType() == VWSplitType.SPLIT_TYPE_OR))
				{	int targetJoinStepId = -1;
					// A split of type 1 uses its own paired join. For a split of type 2, the join
					// of the innermost enclosing and-split is taken from this step's color. With
					// an empty color, targetJoinStepId stays -1 and no route from this step is
					// released.
					if (steps[currentStepIndex].getSplitType() == VWSplitType.SPLIT_TYPE_AND)
					{
						// get the target of this AND SPLIT
						
						targetJoinStepId = steps[currentStepIndex].getJoinStepId();
						
					}
					else
						// other split: use the join of the enclosing and-split
					
						if (!colorStrings[this.getIndexOfStepId(steps[currentStepIndex].getStepId())].equals("")) 
						{
						
							String tempColor = colorStrings[this.getIndexOfStepId(steps[currentStepIndex].getStepId())];

							int idxLastDot = tempColor.lastIndexOf('.');
						
							int andSplitStepId = Integer.parseInt(tempColor.substring(idxLastDot+1));
						
							targetJoinStepId = this.getStep(andSplitStepId).getJoinStepId();
					
						}
						
					// for each route leaving this step, traverse from its destination
					// to see whether the target join is still reached
					
					// Get all the routes from this step...
					
					VWRouteDefinition outGoingRoutes[] =  this.getRoutesBySourceStep(steps[currentStepIndex].getStepId());
					if ((targetJoinStepId != -1) && (outGoingRoutes != null))
					{
						if (seen == null || seen.length != maxSteps)
                            seen = new int[maxSteps];
		
						for (int j=0; j < outGoingRoutes.length; j++) 
						{
							// local seen/traversal
							for(i = 0; i < maxSteps; i++){
								seen[i] = UNSEEN;
							}
							visitOrd = 0;
							
							// we need to get the destination step ID and find it's index
							// for this traverse visit.
							
							visit(this.getIndexOfStepId(outGoingRoutes[j].getDestinationStepId()));
							// If we can't reach the target join, the route is a release-able route
							if (seen[this.getIndexOfStepId(targetJoinStepId)] == UNSEEN)	
							{ // we can't get to the end here...
									
									// look backwards for an already released route between the
									// parent AND-SPLIT and the current step
									
									String tempColor = colorStrings[this.getIndexOfStepId(steps[currentStepIndex].getStepId())];

									int idxLastDot = tempColor.lastIndexOf('.');
						
									int parentAndSplitId = Integer.parseInt(tempColor.substring(idxLastDot+1));
							
									// beenThere holds the source step ids already explored by
									// alreadyReleased. It must start empty for each query, or
									// steps explored for an earlier route would be skipped.
									beenThere.clear();
															
									if (!this.alreadyReleased(parentAndSplitId, steps[currentStepIndex].getStepId()))
									{
										if (logger.isFinest())
										    logger.finer(m_className, m_method, "   RELEASE: releasing route from [" +
										                                    this.getStep(outGoingRoutes[j].getSourceStepId()).getName() + "] TO [" +
										                                    this.getStep(outGoingRoutes[j].getDestinationStepId()).getName() + "]");
										outGoingRoutes[j].setRelease(true);
									}
							}
						}
						
					}
				}
				VWRouteDefinition[] outRoutes;
			
				if( (outRoutes = steps[currentStepIndex].getNextRoutes()) != null)
				{
				
			
				// put unseen children onto the queue

					for (i=0; i < outRoutes.length; i++)
					{

						
						int adjacentStepIndex = this.getIndexOfStepId(outRoutes[i].getDestinationStepId());
					
						// Add each of the unseen steps into the queue, and
						// immediately mark them up as seen...
					
						if (BFSseen[adjacentStepIndex] == UNSEEN)
						{
							BFSQueue.put(adjacentStepIndex);
						
							BFSseen[adjacentStepIndex] = FRINGE;
												
						}
					}
				}
		
			}
			
			if (logger.isFinest())
			    logger.finer(m_className, m_method, ">>> End Route RELEASE processing");
			
		}
		
		logger.exiting(m_className, m_method);
	}		
	
	// source step ids already visited while looking upstream for released routes
		
	private java.util.Vector beenThere = new java.util.Vector();
	
	private boolean alreadyReleased(int splitParentId, int startId) throws VWException                                            
	{

		final String m_method = "alreadyReleased"; 
		
		Object[] params = new Object[1];
		
		params[0] = "splitParent (" + String.valueOf(splitParentId) + ") [" + this.getStep(splitParentId).getName() + "]" +
					" startid (" + String.valueOf(startId) + ") [" + this.getStep(startId).getName() + "]";
        logger.entering(m_className, m_method, params );
        
		// The upstream search stops at the enclosing split itself or at step 0, the start step. In
		// both cases no earlier released route was found on that path, so false is returned.
		if ((splitParentId != startId) && (startId != FIRST_STEP_ID))
		{		
			
			// go upstream looking for a released route
			
			VWRouteDefinition[] incomingRoutes = this.getRoutesByDestinationStep(startId);
			
			for (int i=0; i < incomingRoutes.length; i++)
			{
				VWRouteDefinition prevRoute = incomingRoutes[i];
				if (prevRoute.getRelease() == true)
				{
					// The list is cleared on every successful return, so the next query starts
					// empty.
					beenThere.clear();
					logger.exiting(m_className, m_method, Boolean.valueOf(true));
					return true;
				}
				else
				{		
					// Recording each visited source step stops the recursion from looping forever
					// around cycles of routes.
					if (!beenThere.contains(prevRoute.getSourceStepId()))
						{
						beenThere.add(prevRoute.getSourceStepId());
					
						if (alreadyReleased(splitParentId, prevRoute.getSourceStepId()))
							{
							beenThere.clear();
							logger.exiting(m_className, m_method, Boolean.valueOf(true));
							return true;
							}
						}
				}
			}
			return false;
		}
		else
		{ 
            if (splitParentId == startId)
            {
                // here we have reached the parent split 
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "startId == splitParentId");
            }
            else if (startId == FIRST_STEP_ID)
            {
                // reached top of the tree without seeing parent, or a prior release
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "startId == 0");
            }
        }
        
		logger.exiting(m_className, m_method, Boolean.valueOf(false));
		return false;	
	
	}
		
	  /**
	     * Clones a MapDefinition object into an identical, disconnected map object
	     */
	@Override
	protected Object clone()
	{
		try 
		{
			// super.clone() copies fields shallowly, so each array and generator is replaced with
			// a copy. The copied steps and annotations are pointed at the clone, which has no
			// workflow.
			VWMapDefinition clonedMap = (VWMapDefinition) super.clone();
			
			// break connection to master workflow
			
			clonedMap.myWorkflow = null;


			// steps... point the cloned steps at the cloned map
			
			if (this.stepIdGenerator != null)
				clonedMap.stepIdGenerator = (VWIdGenerator) stepIdGenerator.clone();
			
			if (steps != null)
			{
				clonedMap.steps = new VWMapNode[steps.length];

				// Copying stops at the first null slot, because the arrays keep spare capacity
				// past the live elements.
				for (int i = 0; (i < steps.length) && (steps[i] != null); i++)
				{
					clonedMap.steps[i] = (VWMapNode) steps[i].clone();
				
				    if (clonedMap.steps[i] != null)
						clonedMap.steps[i].setMap(clonedMap);
				}
			}
			clonedMap.stepsHandler = (VWArrayHandler) stepsHandler.clone();
			
			
			// route members 
			
			if (this.routeIdGenerator != null)
				clonedMap.routeIdGenerator = (VWIdGenerator) routeIdGenerator.clone();
			
			if (routes != null)
			{
				clonedMap.routes = new VWRouteDefinition[routes.length];
				
				for (int i = 0; (i < routes.length) && (routes[i] != null); i++)
				{
					clonedMap.routes[i] = (VWRouteDefinition) this.routes[i].clone();								
						// we must fix the route's source step ref, since we changed the steps
					try 
					{ 
						if (clonedMap.routes[i] != null)
					 		clonedMap.routes[i].setNode(clonedMap.getStep(clonedMap.routes[i].getSourceStepId()));							
					}
					catch (VWException e) {return (null);}						
				}
				
				
			}
			clonedMap.routesHandler = (VWArrayHandler) routesHandler.clone();
			
			
			// annotation members
			
			if (this.annotationIdGenerator != null)
				clonedMap.annotationIdGenerator = (VWIdGenerator) annotationIdGenerator.clone();
			
			if (annotations != null)
			{
				clonedMap.annotations = new VWTextAnnotationDefinition[annotations.length];
				
				for (int i = 0; (i < annotations.length) && (annotations[i] != null); i++)
				{
					clonedMap.annotations[i] = (VWTextAnnotationDefinition) this.annotations[i].clone();						
								
					if (clonedMap.annotations[i] != null)
						clonedMap.annotations[i].setMap(clonedMap);							

				}
				
				
			}
			clonedMap.annotationsHandler = (VWArrayHandler) annotationsHandler.clone();
			
			
			return clonedMap;
		}
		catch(CloneNotSupportedException ex)
		{
			return null;
		}
	}

	/**
	 * Returns the session from the workflow parent object 
	 * 
	 */
	@Override
	protected VWSession getSession() throws VWException
	{
		// A cloned map has no workflow, so it has no session and null is returned.
		if (myWorkflow != null)
			return myWorkflow.getSession();
		else
			return null;
			
	}
			
}
