package filenet.vw.api;

import filenet.vw.base.CEObjectInfo;
import filenet.vw.base.CEObjectInfoCache;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Reusable substructures shared between validate methods.
 */
class VWValidationContext
{	

	// validation context
	private VWSession m_vwSession = null;
	private VWSystemConfiguration m_sysConfig = null;
	private Vector m_validationErrors = new Vector();
	
	// cache of CE object info for currently validation CE class and objects
	private CEObjectInfoCache m_ceObjectInfoCache = null;

	// cache of fetched step processors
	private VWStepProcessorInfoDefinition[] m_stepProcessorInfoDefinitions = null;

	// cache of constructed workflow definitions, from which workflow signatures are obtained
	private Hashtable <String, VWWorkflowSignature> m_workflowSignatureList = new Hashtable<String, VWWorkflowSignature>();
	
	// cache of VWWorkflowDefinition for currently vetted workflow classes
	private Hashtable <String, VWWorkflowDefinition> m_workflowDefinitionList = new Hashtable<String, VWWorkflowDefinition>();
	
	/**
	 * constructor.
	 * 
	 * @param vwSession
	 *           A connected VWSession to use.
	 * @param vwSysConfig
	 *           Optional VWSystemConfiguration object.  If null, will be
	 *           obtained from vwSession.
	 * @param xmlSdf
	 *           XML-format system definition file.
	 * @throws VWException
	 */
	protected VWValidationContext( VWSession vwSession, VWSystemConfiguration vwSysConfig, String xmlSdf ) throws VWException
	{
		// save validation context 
		m_vwSession = vwSession;
		// A supplied configuration takes precedence, so the session is not queried for one. With
		// neither, m_sysConfig stays null, and the lookups below then return null instead of
		// throwing.
		if ( null != vwSysConfig )
			m_sysConfig = vwSysConfig;
		else if ( null != vwSession )
			m_sysConfig = vwSession.fetchSystemConfiguration();
		
		// initialize CE object info cache
		m_ceObjectInfoCache = new CEObjectInfoCache(m_vwSession, m_sysConfig, xmlSdf);
		
	}

	/**
	 * constructor.
	 * 
	 * @param vwSession
	 *           A connected VWSession to use.
	 * @param validationErrors
	 *           Vector of VWValidationError objects collected during previous
	 *           validation.  May be null.
	 * @throws VWException
	 */
	protected VWValidationContext( VWSession vwSession, Vector validationErrors ) throws VWException
	{
		// save the specified vwSession
		m_vwSession = vwSession;

		// get system configuration from specified vwSession
		if ( null != vwSession )
			m_sysConfig = vwSession.fetchSystemConfiguration();

		// save validation context 
		if ( null != validationErrors )
			m_validationErrors = validationErrors;
	}
	
	/**
	 * get a connected VWSession object to use in validation.
	 * 
	 * @return
	 * VWSession connected VWSession object to use in validation.
	 */
	protected VWSession getVWSession()
	{
		return m_vwSession;
	}
	
	/**
	 * get a flag indicating whether steps should be fixed or not.
	 * 
	 * @return
	 * boolean containing true or false flag value.
	 */
	protected boolean getShouldFixupSteps() throws VWException
	{
		// Always true; no state of the context affects it.
		return true;
	}
	
	/**
	 * reset the list of detected validation errors.
	 */
	protected void resetValidationErrorList()
	{
		// Replaces the Vector instead of clearing it. A Vector passed to the constructor keeps its
		// earlier errors and receives no new ones.
		m_validationErrors = new Vector();
	}
	
	/**
	 * add an error to the list of detected validation errors.
	 * 
	 * @param theError
	 *           A VWValidationError object describing invalid detected.
	 */
	protected void addValidationError( VWValidationError theError )
	{
		m_validationErrors.addElement( theError );
	}

	/**
	 * get the list of detected validation errors.
	 * 
	 * @return
	 * VWValidationError[] containing array of detected errors, or null if none
	 * detected.
	 */
	protected VWValidationError[] getValidationErrors()
	{
		// Callers must handle null: an empty list gives null, never a zero-length array.
		VWValidationError[] theErrors = null;
		if ( m_validationErrors.size() > 0 )
		{
			theErrors = new VWValidationError[m_validationErrors.size()];
			m_validationErrors.copyInto( theErrors);
		}
		return theErrors;
	}
	
	/**
	 * Get the available step processor definitions.
	 * 
	 * @return
	 * VWStepProcessorInfoDefinition[] containing the list of available system
	 * step processors.
	 * 
	 * @throws VWException
	 */
	protected VWStepProcessorInfoDefinition[] getStepProcessorDefinitions()
		throws VWException
	{
		// Fetched at most once per context while the result is non-null. A null result is fetched
		// again on the next call.
		if( null == m_stepProcessorInfoDefinitions )
		{
			if( null != m_sysConfig )
			{
				m_stepProcessorInfoDefinitions = m_sysConfig.getStepProcessorInfoDefinitions();
			}
		}
		return m_stepProcessorInfoDefinitions;
	}
	

	/**
	 * Get queue definition for the specified queue name, first looking in the
	 * queue definitions we loaded from the SDF file, and, if not found there,
	 * looking in the connected server, if any.
	 * 
	 * @param theQueueName
	 *           Name of the queue for which to fetch definition.
	 * 
	 * @return
	 * the fetched VWQueueDefinition object.
	 * 
	 * @throws VWException
	 */

	protected VWQueueDefinition getQueueDefinition( String theQueueName ) throws VWException
	{

		// initialize the returned queue definition to null.
		VWQueueDefinition queueDef = null;

		// try the SDF definitions first.
		if ( null != m_sysConfig )
		{
			// When m_sysConfig is null this method returns null without throwing. It throws only
			// if neither the configuration nor the session has the queue.
			queueDef = m_sysConfig.getQueueDefinition( theQueueName );
			
			// next, try the connected server, if any.
			if ( null == queueDef )
			{
				if( null != m_vwSession )
				{
					VWQueue vwQueue = m_vwSession.getQueue( theQueueName );
					if( null != vwQueue )
					{
						queueDef = vwQueue.fetchQueueDefinition();
					}
				}
				if ( null == queueDef )
				{
					throw new VWException("vw.api.VWValidationContextQueueDefinitionNotFound", "Definition not found for Queue: \"{0}\"." , theQueueName );
				}
			}
		}
		return queueDef;
	}

	/**
	 * Get roster definition for the specified roster name, first looking in the
	 * roster definitions we loaded from the SDF file, and, if not found there,
	 * looking in the connected server, if any.
	 * 
	 * @param theRosterName
	 *           Name of the roster for which to fetch definition.
	 * 
	 * @return
	 * the fetched VWRosterDefinition object.
	 * 
	 * @throws VWException
	 */

	protected VWRosterDefinition getRosterDefinition( String theRosterName ) throws VWException
	{

		// initialize the returned roster definition to null.
		VWRosterDefinition rosterDef = null;

		// try the SDF definitions first.
		if ( null != m_sysConfig )
		{
			// Same rule as for queues: null configuration gives null, otherwise a missing roster
			// throws.
			rosterDef = m_sysConfig.getRosterDefinition( theRosterName );
			
			// next, try the connected server, if any.
			if ( null == rosterDef )
			{
				if( null != m_vwSession )
				{
					VWRoster vwRoster = m_vwSession.getRoster( theRosterName );
					if( null != vwRoster )
					{
						rosterDef = vwRoster.fetchRosterDefinition();
					}
				}
				if ( null == rosterDef )
				{
					throw new VWException("vw.api.VWValidationContextRosterDefinitionNotFound", "Definition not found for Roster: \"{0}\"." , theRosterName );
				}
			}
		}
		return rosterDef;
	}

	/**
	 * Get event logs definition for the specified event log name, first looking in the
	 * event logs definitions we loaded from the SDF file, and, if not found there,
	 * looking in the connected server, if any.
	 * 
	 * @param eventLogName
	 *           Name of the event log for which to fetch definition.
	 * 
	 * @return
	 * the fetched VWLogDefinition object.
	 * 
	 * @throws VWException
	 */
	protected VWLogDefinition getLogDefinition( String eventLogName ) throws VWException
	{

		// initialize the returned event log definition to null.
		VWLogDefinition eventLogDef = null;

		// try the SDF definitions first.
		if ( null != m_sysConfig )
		{
			eventLogDef = m_sysConfig.getLogDefinition( eventLogName );
			
			// next, try the connected server, if any.
			if ( null == eventLogDef && null != m_vwSession )
			{
				VWLog vwLog = m_vwSession.fetchEventLog(eventLogName);
				if( null != vwLog )
				{
					eventLogDef = vwLog.fetchLogDefinition();
				}
				if ( null == eventLogDef )
				{
					throw new VWException("vw.api.VWValidationContextLogDefinitionNotFound", "The specified event log definition was not found. The event log definition specified was: \"{0}\". \nEnsure the event log exists and the correct identifier is specified." , eventLogName );
				}
			}
		}
		return eventLogDef;
	}
	
	/**
	 * Get the workflow signature for the workflow class, identified by symbolic
	 * name, which was cached during a previous validation pass.
	 * 
	 * @param workClassName
	 *           Name of the workflow class for which to fetch the signature.
	 * 
	 * @return
	 * the cached workflow signature, or null if none is cached.
	 * @throws VWException
	 */

	protected VWWorkflowSignature getWorkflowSignature( String workClassName ) throws VWException
	{
		// initialize the returned workflow signature object to null.
		// begin with the assumption that it does not exist in the cache.
		VWWorkflowSignature workflowSignature = null;

		// Null or empty names never match, so they always give null.
		if ( workClassName != null && workClassName.length() > 0 )
		{
			// check the cache for the workflow signature.
			if ( m_workflowSignatureList.containsKey( workClassName ) )
			{
				// get the workflow signature from the cache.
				workflowSignature = m_workflowSignatureList.get( workClassName );
			}
		}
		
		return workflowSignature;
	}

	/**
	 * Add a workflow signature object to the cache of workflow signatures.
	 * 
	 * @param workClassName
	 *           Symbolic name of the workflow class for which the signature is
	 *           to be cached.
	 *           
	 * @param workflowSignature
	 *           VWWorkflowSignature object to be cached.
	 *           
	 * @throws VWException
	 */
	protected void putWorkflowSignature( String workClassName, VWWorkflowSignature workflowSignature ) throws VWException
	{
		// only process the workflow if a name was specified.
		if ( workClassName != null && workClassName.length() > 0 )
		{
			// Field definitions are updated before caching, so every cached signature already
			// carries CE info where it could be found. A second put for the same name replaces the
			// first.
			if ( workflowSignature != null )
			{
				// update field definitions to include CEObjectInfo cached in contex
				updateFieldDefinitions(workflowSignature);
				// insert this mapping file into the list of workflow signatures.
		 		m_workflowSignatureList.put(workClassName, workflowSignature);
			}
		}
	}
	
	/**
	 * Attaches cached CE class info to each CE object field of the signature, changing the field
	 * definitions in place.
	 */
	protected void updateFieldDefinitions( VWWorkflowSignature workflowSignature )
	{
		if( workflowSignature == null )
		{
			return;
		}

		VWFieldDefinition[] fieldDefs = workflowSignature.fieldDefinitions;
		if( fieldDefs != null )
		{
			for( int i = 0; i < fieldDefs.length; i++ )
			{
				// only CE object fields (type 512) carry a required class
				if( fieldDefs[i].getFieldType() == VWFieldType.FIELD_TYPE_GUID )
				{
					// A failure for one field is ignored, leaving that field without CE info while
					// the remaining fields are still processed.
					try
					{
						VWGuid classId = fieldDefs[i].getRequiredClass();
						if( classId != null )
						{
							CEObjectInfo ceObjectInfo = getCEClassDefinition( classId );
							if( ceObjectInfo != null )
							{
								fieldDefs[i].setCEObjectInfo( ceObjectInfo );
							}
						}
					}
					catch( Exception e )
					{
					}
				}
			}
		}
	}
	
	/**
	 * Get the workflow definition for the workflow class, identified by symbolic
	 * name, which was cached during a previous validation pass.
	 * 
	 * @param workClassName
	 *           Name of the workflow class for which to fetch the definition.
	 * 
	 * @return
	 * the workflow definition object fetched.
	 * @throws VWException
	 */

	protected VWWorkflowDefinition getWorkflowDefinition( String workClassName ) throws VWException
	{
		// initialize the returned workflow definition object to null.
		// begin with the assumption that it does not exist in the cache.
		VWWorkflowDefinition workflowDefiniton = null;

		// Null or empty names give null without touching either cache.
		if ( workClassName != null && workClassName.length() > 0 )
		{
			// only classes whose workflow signature is cached are looked up.
			if ( m_workflowSignatureList.containsKey( workClassName ) )
			{
				// get the workflow definition from the cache.
				workflowDefiniton = m_workflowDefinitionList.get( workClassName );
			}
		}
		
		return workflowDefiniton;
	}

	/**
	 * Add a workflow definition object to the cache of workflow definitions.
	 * 
	 * @param workClassName
	 *           Symbolic name of the workflow class for which the definition is
	 *           to be cached.
	 *           
	 * @param workflowDefinition
	 *           VWWorkflowDefinition object to be cached.
	 */

	protected void putWorkflowDefinition( String workClassName, VWWorkflowDefinition workflowDefinition )
	{
		// only process the workflow if a name was specified.
		if ( workClassName != null && workClassName.length() > 0 )
		{
			// Hashtable rejects null values, so null definitions and empty names are skipped
			// silently.
			if ( workflowDefinition != null )
			{
				// insert the workflow definition into the cache list.
				m_workflowDefinitionList.put( workClassName, workflowDefinition );
			}
		}
	}
	
	/**
	 * Get the CE class definition from the contect CEObjectInfoCache
	 * 
	 * @param classId
	 * @return the class definition, or null if there is no cache
	 */
	protected CEObjectInfo getCEClassDefinition(VWGuid classId) throws VWException
	{
		// Null here means the context came from the constructor that takes an error Vector.
		if( m_ceObjectInfoCache != null )
		{
			return m_ceObjectInfoCache.getCEClassDefinition(classId);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Get the CE object definition from the contect CEObjectInfoCache
	 * 
	 * @param classId
	 * @param objectId
	 * @return the object definition, or null if there is no cache
	 */
	protected CEObjectInfo getCEObject(VWGuid classId, VWGuid objectId) throws VWException
	{
		if( m_ceObjectInfoCache != null )
		{
			return m_ceObjectInfoCache.getCEObject(classId, objectId);
		}
		else
		{
			return null;
		}
	}
}
