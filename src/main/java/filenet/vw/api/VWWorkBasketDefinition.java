/*
 * Holds one in-basket definition that belongs to a queue definition: its name, description, index
 * name, query filter, attributes, and two owned lists of column and filter definitions. Each list
 * is kept as a cached array paired with a VWArrayHandler, and the getters re-read the array from
 * the handler before returning it. Every mutator calls setHasChanged, which also marks the owning
 * queue definition changed when one is attached. The queue reference is transient, so after
 * deserialization setMyQueueDefinition must be called again before the queue-dependent checks in
 * setName and setIndexName can run. clone gives the copy its own lists, and toXML writes the
 * definition and its children as nested InBasketDefinition XML.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Hashtable;

public class VWWorkBasketDefinition extends VWMLABase implements Serializable, Cloneable, IVWtoXML
{
	/**
	 * Fixed serialization id, so serialized forms stay compatible while the class's fields stay
	 * the same.
	 */
	private static final long serialVersionUID = 7464L;

	/*****************************************************************************
	**
	*** VERSION CONTROL STRINGS
	**
	*****************************************************************************/
	public static String _get_FILE_DATE() { return "$Date: 2010-06-08 22:21:51 GMT $"; }
	public static String _get_FILE_AUTHOR() { return "$Author: Alex Sample;000000000;asample@mail.example (asample) $"; }
	public static String _get_FILE_REVISION() { return "$Revision: /main/PUI_451_Int/PUI_460_Int/3 $"; }
	
	/*****************************************************************************
	**
	*** DATA MEMBERS
	**
	*****************************************************************************/

	transient protected VWQueueDefinition	m_myQueueDef			= null;

	// member variables
	protected String				m_myQueueName			= null;
	/**
	 * Raw stored name; getName and getAuthoredName translate it on the way out, while toString and
	 * toXML use it as stored.
	 */
	protected String				m_name					= null;
	private String					m_description			= null;
	private String					m_indexName				= null;
	private String					m_queryFilterString		= null;
	/**
	 * Cached copy of the column list; the handler below holds the count, and
	 * getWorkBasketColumnDefinitions refreshes this array from it.
	 */
	private VWWorkBasketColumnDefinition[] m_workBasketColumnDefs = new VWWorkBasketColumnDefinition[0];
	private VWArrayHandler			m_workBasketColumnDefHandler = new VWArrayHandler();
	/**
	 * Cached copy of the filter list, paired with its own handler in the same way as the columns.
	 */
	private VWWorkBasketFilterDefinition[] m_workBasketFilterDefs = new VWWorkBasketFilterDefinition[0];
	private VWArrayHandler			m_workBasketFilterDefHandler = new VWArrayHandler();
	/**
	 * Attribute table shared by reference with the VWAttributeInfo passed to setAttributeInfo;
	 * getAttributeInfo wraps it in a new VWAttributeInfo each time.
	 */
	protected Hashtable			m_attributes			= null;
	protected int   				m_nRevision				= 0;
	protected int					m_nObjId				= 0;
	
	/**
	 * Dirty flag; setHasChanged mirrors every change of it into the owning queue definition.
	 */
	private boolean					m_bHasChanged	= false;
	
	/*****************************************************************************
	**
	*** CONSTRUCTORS
	**
	*****************************************************************************/
	protected VWWorkBasketDefinition(int revision, String name,
			VWQueueDefinition queueDef) throws VWException
	{
		// The queue is attached before setName so that setName can check for a duplicate name in
		// that queue and pass the change flag on to it.
		m_nRevision = revision;
		setMyQueueDefinition(queueDef);
		setName(name);
	}
	
	/**
	 * Builds a definition from already existing parts; the lists are filled before the queue is
	 * attached, so their setHasChanged calls reach only this object, not the queue.
	 */
	protected VWWorkBasketDefinition(int revision, String name, String description, String indexName,
			String queueQueryFilter, VWWorkBasketColumnDefinition[] columns,
			VWWorkBasketFilterDefinition[] adHocFilters, VWAttributeInfo attributes, VWQueueDefinition queueDef, String queueName,
			int objId) throws VWException
	{
		int		nColumns;
		int		nFilters;
		int		i;
		
		m_nRevision = revision;
		m_name = name;
		m_description = description;
		m_indexName = indexName;
		m_queryFilterString = queueQueryFilter;
		m_nObjId = objId;
		
		// A null array counts as zero entries, and addWorkBasketColumnDefinition skips null
		// entries, so both null forms are accepted.
		nColumns = (columns == null) ? 0 : columns.length;
		for(i = 0; i < nColumns; i++)
		{
			addWorkBasketColumnDefinition(columns[i]);
		}
		
		nFilters = (adHocFilters == null) ? 0 : adHocFilters.length;
		for(i = 0; i < nFilters; i++)
		{
			addWorkBasketFilterDefinition(adHocFilters[i]);
		}

		// setAttributeInfo always sets the dirty flag, so an object built this way starts out
		// marked as changed even with no columns or filters.
		setAttributeInfo(attributes);
		setMyQueueDefinition(queueDef);
		// The new definition registers itself with its queue, which is why the queue must be
		// attached first.
		if(queueDef != null)
			queueDef.addWorkBasketDefinition(this);
		// Overwrites the name that setMyQueueDefinition just copied from queueDef; with queueName
		// null, getQueueName returns null even when a queue is attached.
		m_myQueueName = queueName;
	}

	public int getObjId() throws VWException
	{
		return m_nObjId;
	}
	
	public int getRevision() throws VWException
	{
		return m_nRevision;
	}

	public String getName() throws VWException
	{
		return translateStr(m_name);
	}

	/**
	 * Returns the original authored name for this object.
	 * 
	 * @return String Name , (could be null, even if it is non-null for getName())
	 * @throws VWException
	 */
	public String getAuthoredName() throws VWException
	{
		return translateToAuthored(m_name);
	}

	public void setName(String theName) throws VWException
	{
		// Surrounding whitespace is removed before all checks, so "  Inbox  " is validated and
		// stored as "Inbox".
		if(theName != null)
			theName = theName.trim();
		
		if((theName == null) || (theName.length() == 0))
			throw new VWException("vw.api.VWWorkBasketDefinitionInvalidName",
					"The in-basket name is invalid, (null or zero length).");
		
		// Setting the same name again returns early, without marking the object changed and
		// without the length, prefix or duplicate checks.
		if(theName.equals(m_name))
			return;
		
		// The limit applies to the trimmed name: 128 characters pass, 129 throw.
		if(theName.length() > 128)
			throw new VWException("vw.api.VWWorkBasketDefinitionNameTooLong",
					"The in-basket name can not exceed 128 characters).");
			
		if(theName.startsWith("~"))
			throw new VWException("vw.api.VWWorkBasketDefinitionName.InvalidSartChar",
					"The in-basket name can not start with ''~''.");
			
		// Check if the workbasket already exists
		VWWorkBasketDefinition tmpWBDef = null;
		// A lookup that throws is treated as "no such in-basket", so only a definition the queue
		// returns counts as a duplicate; with no queue attached there is no duplicate check.
		try
		{
			if(m_myQueueDef != null)
				tmpWBDef = m_myQueueDef.getWorkBasketDefinition(theName);
		}
		catch(VWException ex)
		{
			tmpWBDef = null;
		}
			
		if(tmpWBDef != null)
			throw new VWException("vw.api.VWWorkBasketDefinition.workbasketAlreadyExists",
					"An in-basket definition with that name already exists.");
		
		m_name = theName;
		setHasChanged(true);
	}

	public String getDescription() throws VWException
	{
		String		tmpName = null;
		
		// A null description stays null instead of going through translateStr.
		if(m_description != null)
			tmpName = translateStr(m_description);
		
		return tmpName;
	}

	public void setDescription(String description) throws VWException
	{
		m_description = description;
		setHasChanged(true);
	}

	public String getQueueName() throws VWException
	{
		return m_myQueueName;
	}

	public String getQueryFilterString() throws VWException
	{
		return m_queryFilterString;
	}

	public void setQueryFilterString(String queryFilter) throws VWException
	{
		m_queryFilterString = queryFilter;
		setHasChanged(true);
	}

	public String getIndexName() throws VWException
	{
		// A stored index name of only whitespace, such as "   ", is reported as null.
		if((m_indexName != null) && (m_indexName.trim().length() == 0))
			return null;
		
		return translateStr(m_indexName);
	}

	public void setIndexName(String indexName) throws VWException
	{
		if(indexName != null)
		{
			indexName = indexName.trim();
			// A blank name clears the index without needing a queue, so setIndexName(" ") works
			// even when no queue is attached.
			if(indexName.length() == 0)
			{
				indexName = null;
			}
			else
			{
				// A non-empty name can only be checked against a queue, so a detached definition,
				// for example one just deserialized, rejects it.
				if(m_myQueueDef == null)
					throw new VWException("vw.api.VWWorkBasketDefinition.queueIsNull",
						"Failed to set the index name \"{0}\" - the queue definition object can not be null.", indexName);
			
				// Check if the requested index exists
				if((m_myQueueDef.getIndex(indexName) == null))
					throw new VWException("vw.api.VWWorkBasketDefinition.IndexDoesNotExist",
							"Failed to set the index name \"{0}\" - the index does not exist in the queue.", indexName);
			}
		}
		
		// Reached for null, blank, or a name the queue knows; each of these marks the object
		// changed.
		m_indexName = indexName;
		setHasChanged(true);
	}

	public VWWorkBasketColumnDefinition getWorkBasketColumnDefinition(String workBasketColumnName) throws VWException
	{	
		// Blank names throw here instead of returning null; getWorkBasketColumnDefinitionIndex
		// applies the same rule.
		if((workBasketColumnName == null) || (workBasketColumnName.trim().length() == 0))
			throw new VWException("vw.api.VWWorkBasketDefinition.getWBCDefWithNullName",
					"Cannot get an in-basket column definition with a null or empty name");
		
		final int	nIndex = getWorkBasketColumnDefinitionIndex(workBasketColumnName);
		// -1 means no column matched either the reported name or the authored name.
		return (nIndex == -1) ? null : m_workBasketColumnDefs[nIndex];
	}

	public VWWorkBasketColumnDefinition[] getWorkBasketColumnDefinitions() throws VWException
	{
		// Returns null, not an empty array, when the handler holds no elements; callers in this
		// class test for null before looping.
		if(m_workBasketColumnDefHandler.getElementCount() > 0)
		{
			m_workBasketColumnDefs = (VWWorkBasketColumnDefinition[])m_workBasketColumnDefHandler.getElements(m_workBasketColumnDefs);
			return m_workBasketColumnDefs;
		}
		
		return null;
	}
	
	public VWWorkBasketColumnDefinition createWorkBasketColumnDefinition(String prompt, VWExposedFieldDefinition column) throws VWException
	{
		if(column == null)
			throw new VWException("vw.api.VWWorkBasketDefinition.ExposedFieldDefNull",
					"The exposed field definition can not be null when creating an in-basket column definition.");
		
		// The new column takes its name from the exposed field, so that name must not already be
		// used by a column in this in-basket.
		final int	nIndex = getWorkBasketColumnDefinitionIndex(column.getName());
		
		if(nIndex != -1)
			throw new VWException("vw.api.VWWorkBasketDefinition.workbasketColumnDefinitionAlreadyExists",
					"An in-basket column definition with that name already exists.");
		
		VWWorkBasketColumnDefinition newWorkBasketColumnDef = new VWWorkBasketColumnDefinition(prompt, column, this);

		// The new column is created with this object as its owner, so only the list needs updating
		// here.
		m_workBasketColumnDefs = (VWWorkBasketColumnDefinition[])m_workBasketColumnDefHandler.addElementToArray(m_workBasketColumnDefs, newWorkBasketColumnDef);
		
		setHasChanged(true);
		
		return newWorkBasketColumnDef;
	}
	
	// Used by the constructor to add an existing column definition
	private void addWorkBasketColumnDefinition(VWWorkBasketColumnDefinition wbColumnDef) throws VWException
	{
		// Null entries passed to the constructor are skipped instead of failing the whole
		// construction.
		if(wbColumnDef == null)
			return;
		
		final int	nIndex = getWorkBasketColumnDefinitionIndex(wbColumnDef.getName());
		
		if(nIndex != -1)
			throw new VWException("vw.api.VWQueueDefinition.workbasketAlreadyExists",
					"An in-basket column definition with that name already exists.");
		
		// The column is re-owned by this definition before it is stored, so column-side calls
		// reach this in-basket.
		wbColumnDef.setMyWorkBasketDefinition(this);
		m_workBasketColumnDefs = (VWWorkBasketColumnDefinition[])m_workBasketColumnDefHandler.addElementToArray(m_workBasketColumnDefs, wbColumnDef);
		setHasChanged(true);
	}

	public VWWorkBasketColumnDefinition deleteWorkBasketColumnDefinition(String workBasketColumnName) throws VWException
	{
		if( workBasketColumnName == null)
			throw new VWException("vw.api.VWWorkBasketDefinition.WorkBasketColumnDeleteWithNullName",
				"Cannot delete an in-basket column with a null name");
		
		// The lookup goes through getWorkBasketColumnDefinitions, which first refreshes
		// m_workBasketColumnDefs from the handler, so nIndex refers to the refreshed array read
		// just below.
		final int	nIndex = getWorkBasketColumnDefinitionIndex(workBasketColumnName);
		
		if(nIndex == -1)
			throw new VWException("vw.api.VWWorkBasketDefinition.workBasketColumnNotFound",
					"No in-basket column found with name equal to \"{0}\".", workBasketColumnName);
		
		VWWorkBasketColumnDefinition workbasketColumnDef = m_workBasketColumnDefs[nIndex];
		
		// The element is read before the delete call so the removed definition can be returned to
		// the caller.
		m_workBasketColumnDefHandler.deleteElementFromArray(m_workBasketColumnDefs, nIndex);
		setHasChanged(true);
		return workbasketColumnDef;
	}

	public void setWorkBasketColumnDefinitions(VWWorkBasketColumnDefinition[] workBasketColumnDefs) throws VWException
	{
		// A fresh handler and empty array replace the old list completely before the new entries
		// are added.
		m_workBasketColumnDefs = new VWWorkBasketColumnDefinition[0];
		m_workBasketColumnDefHandler = new VWArrayHandler();
		m_workBasketColumnDefs = (VWWorkBasketColumnDefinition[])m_workBasketColumnDefHandler.getElements(m_workBasketColumnDefs);
		
		// Non-null entries are added in the given order, without the duplicate-name check and
		// without the re-owning that the create and add paths apply.
		if((workBasketColumnDefs != null) && (workBasketColumnDefs.length > 0))
		{
			for(int i = 0; i < workBasketColumnDefs.length; i++)
			{
				if(workBasketColumnDefs[i] != null)
				{
					m_workBasketColumnDefs = (VWWorkBasketColumnDefinition[])m_workBasketColumnDefHandler.addElementToArray(m_workBasketColumnDefs, workBasketColumnDefs[i]);
				}
			}
		}
		
		setHasChanged(true);
	}

	public VWWorkBasketFilterDefinition getWorkBasketFilterDefinition(String workBasketFilterName) throws VWException
	{	
		VWWorkBasketFilterDefinition result = null;
		
		if((workBasketFilterName == null) || (workBasketFilterName.trim().length() == 0))
			throw new VWException("vw.api.VWWorkBasketDefinition.getWBFDefWithNullName",
					"Cannot get an in-basket filter definition with a null or empty name");
		
		// Uses the refreshed filter array; when no filters exist it is null and the method returns
		// null.
		VWWorkBasketFilterDefinition[] filterDefs = getWorkBasketFilterDefinitions();
		
		String tmpdefName = null;
		String tmpdefAuthoredName = null;
		
		if(filterDefs != null)
		{
			for(int i = 0; i < filterDefs.length; i++)
			{
				if(filterDefs[i] != null)
				{
					tmpdefName = filterDefs[i].getName();
					tmpdefAuthoredName = filterDefs[i].getAuthoredName();
					
					// The first filter whose reported name or authored name equals the argument
					// exactly wins; the comparison is case-sensitive.
					if(((tmpdefName != null) && workBasketFilterName.equals(tmpdefName)) ||
							((tmpdefAuthoredName != null) && workBasketFilterName.equals(tmpdefAuthoredName)))
					{
						result = filterDefs[i];
						break;
					}
				}
			}
		}
		
		return result;
	}

	public VWWorkBasketFilterDefinition[] getWorkBasketFilterDefinitions() throws VWException
	{
		// Like the column getter, this returns null rather than an empty array when no filters are
		// held.
		if(m_workBasketFilterDefHandler.getElementCount() > 0)
		{
			m_workBasketFilterDefs = (VWWorkBasketFilterDefinition[])m_workBasketFilterDefHandler.getElements(m_workBasketFilterDefs);
			return m_workBasketFilterDefs;
		}
		
		return null;
	}
	
	public VWWorkBasketFilterDefinition createWorkBasketFilterDefinition(String workBasketFilterName) throws VWException
	{
		// Public entry point; new filters are created with revision 0.
		return createWorkBasketFilterDefinition(workBasketFilterName, 0);
	}

	protected VWWorkBasketFilterDefinition createWorkBasketFilterDefinition(String workBasketFilterName, int revision) throws VWException
	{
		if((workBasketFilterName == null) || (workBasketFilterName.trim().length() == 0))
			throw new VWException("vw.api.VWWorkBasketDefinition.creaetWBFDefWithNullName",
					"Cannot create an in-basket filter definition with a null or empty name");
		
		// Unlike the by-name getter, create, delete and copy find filters through the handler by
		// the field named m_name in the cached array, not through getName or getAuthoredName.
		int nIndex = m_workBasketFilterDefHandler.getIndexFromStringFieldValue(m_workBasketFilterDefs, "m_name", workBasketFilterName);
		if(nIndex != -1)
			throw new VWException("vw.api.VWWorkBasketDefinition.workbasketFilterAlreadyExists",
					"An in-basket filter definition with that name already exists.");
		
		// The filter is constructed with this object as its owner and then appended to the list.
		VWWorkBasketFilterDefinition newWorkBasketFilterDef = new VWWorkBasketFilterDefinition(workBasketFilterName, this);
		m_workBasketFilterDefs = (VWWorkBasketFilterDefinition[])m_workBasketFilterDefHandler.addElementToArray(m_workBasketFilterDefs, newWorkBasketFilterDef);
		setHasChanged(true);
		return newWorkBasketFilterDef;
	}

	// Used by the constructor to add an existing filter definition
	private void addWorkBasketFilterDefinition(VWWorkBasketFilterDefinition wbFilterDef) throws VWException
	{
		if(wbFilterDef == null)
			return;
		
		// Duplicate names among the filters passed to the constructor throw a VWException.
		final int	nIndex = m_workBasketFilterDefHandler.getIndexFromStringFieldValue(m_workBasketFilterDefs, "m_name", wbFilterDef.getName());

		if(nIndex != -1)
			throw new VWException("vw.api.VWQueueDefinition.workbasketAlreadyExists",
					"An in-basket definition with that name already exists.");
		
		// Re-owns the filter so that it refers to this in-basket before it is stored.
		wbFilterDef.setMyWorkBasketDefinition(this);
		m_workBasketFilterDefs = (VWWorkBasketFilterDefinition[])m_workBasketFilterDefHandler.addElementToArray(m_workBasketFilterDefs, wbFilterDef);
		setHasChanged(true);
	}

	public VWWorkBasketFilterDefinition deleteWorkBasketFilterDefinition(String workBasketFilterName) throws VWException
	{
		if( workBasketFilterName == null)
			throw new VWException("vw.api.VWWorkBasketDefinition.WorkBasketFilterDeleteWithNullName",
				"Cannot delete an in-basket filter definition with a null name or empty name");
		
		// Only null is rejected up front; a blank name reaches the lookup and throws as "not
		// found" when no filter matches it.
		int nIndex = m_workBasketFilterDefHandler.getIndexFromStringFieldValue(m_workBasketFilterDefs, "m_name", workBasketFilterName);
		if(nIndex == -1)
			throw new VWException("vw.api.VWWorkBasketDefinition.workBasketFilterNotFound",
					"No in-basket filter found with name equal to \"{0}\".", workBasketFilterName);
		
		VWWorkBasketFilterDefinition workbasketFilterDef = m_workBasketFilterDefs[nIndex];
		// The removed definition is read before the delete call so that it can be returned.
		m_workBasketFilterDefHandler.deleteElementFromArray(m_workBasketFilterDefs, nIndex);
		setHasChanged(true);

		return workbasketFilterDef;
	}
	
	public VWWorkBasketFilterDefinition createCopyOfWorkBasketFilterDefinition(String workBasketFilterName,
						VWWorkBasketFilterDefinition origWorkBasketFilterDef) throws VWException
	{
		if((workBasketFilterName == null) || (workBasketFilterName.trim().length() == 0))
			throw new VWException("vw.api.VWWorkBasketDefinition.creaetCopyOfWBFDefWithNullName",
					"The destination in-basket filter definition name can not be null or empty");

		if(origWorkBasketFilterDef == null)
			throw new VWException("vw.api.VWWorkBasketDefinition.NullSourceWorkBasketFilterDefinition",
					"The source in-basket filter definition is null.");
		
		// The destination name must be free before the source is cloned; the source filter itself
		// is left unchanged.
		int nIndex = m_workBasketFilterDefHandler.getIndexFromStringFieldValue(m_workBasketFilterDefs, "m_name", workBasketFilterName);
		if(nIndex != -1)
			throw new VWException("vw.api.VWWorkBasketDefinition.workbasketFilterAlreadyExists",
					"An in-basket filter definition with that name already exists.");
		
		// The clone is renamed and added after the same duplicate name check as creation. If clone
		// returns null, nothing is added or marked changed.
		VWWorkBasketFilterDefinition newWorkBasketFilterDef = (VWWorkBasketFilterDefinition)origWorkBasketFilterDef.clone();
		if(newWorkBasketFilterDef != null)
		{
			newWorkBasketFilterDef.setName(workBasketFilterName);
			m_workBasketFilterDefs = (VWWorkBasketFilterDefinition[])m_workBasketFilterDefHandler.addElementToArray(m_workBasketFilterDefs, newWorkBasketFilterDef);
			setHasChanged(true);
		}
		
		return newWorkBasketFilterDef;
	}

	public void setWorkBasketFilterDefinitions(VWWorkBasketFilterDefinition[] workBasketFilterDefs) throws VWException
	{
		m_workBasketFilterDefs = new VWWorkBasketFilterDefinition[0];
		m_workBasketFilterDefHandler = new VWArrayHandler();
		m_workBasketFilterDefs = (VWWorkBasketFilterDefinition[])m_workBasketFilterDefHandler.getElements(m_workBasketFilterDefs);
		
		if((workBasketFilterDefs != null) && (workBasketFilterDefs.length > 0))
		{
			for(int i = 0; i < workBasketFilterDefs.length; i++)
			{
				if(workBasketFilterDefs[i] != null)
				{
					m_workBasketFilterDefs = (VWWorkBasketFilterDefinition[])m_workBasketFilterDefHandler.addElementToArray(m_workBasketFilterDefs, workBasketFilterDefs[i]);
				}
			}
		}
		
		setHasChanged(true);
	}

	public VWAttributeInfo getAttributeInfo() throws VWException
	{
		// A new wrapper is created on every call, around the same table, which may be null.
		return new VWAttributeInfo( m_attributes );
	}

	public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
	{
		// mark this class as modified
		setHasChanged(true);
		
		// The table is taken by reference, so later changes made through theAttributeInfo's table
		// also show up here.
		if (theAttributeInfo != null)
		{
			Hashtable theAttributes = theAttributeInfo.attributes;
			m_attributes = theAttributes;
		}
		else
		{
			m_attributes = null;
		}
		
	}

	/**
	 * Replaces the table directly and, unlike setAttributeInfo, leaves the dirty flag alone.
	 */
	protected void setAttributes(Hashtable theAttributes) throws VWException
	{
		m_attributes = theAttributes;
	}

	public String toString()
	{
		// Returns the stored name without translation; it is null after removeReferences.
		return m_name;
	}
	
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		// A null indent means the outermost element starts at column zero.
		toXML(theBuffer, null);
	}
	
	/**
	 * Sets the object ID for this object.
	 * 
	 * @param theNewObjId
	 * @throws VWException
	 */
	protected void setObjId(int theNewObjId) throws VWException
	{
		// Zero is accepted; only values below zero are refused.
		if(theNewObjId < 0)
			throw new VWException("vw.api.VWWorkBasketDefObjIdErr",
				"The object id can not be a negative value.");	
		
		m_nObjId = theNewObjId;
		setHasChanged(true);
	}
	
	protected boolean hasChanged() throws VWException
	{
		return m_bHasChanged;
	}
	
	protected void setHasChanged(boolean theNewValue) throws VWException
	{
		// The flag is mirrored both ways, so setHasChanged(false) also clears the queue's flag.
		m_bHasChanged = theNewValue;
		
		// Pass the flag on to the owning queue definition
		if(m_myQueueDef != null)
			m_myQueueDef.setHasChanged(theNewValue);
	}

	/**
	 * Clone that deep copies the column definitions, the filter definitions
	 * and the attributes.
	 */
	protected Object clone()
	{
		try
		{
			// The shallow copy still shares the queue reference, names and handlers; the next
			// blocks give the copy its own lists.
			VWWorkBasketDefinition workbasketDef = (VWWorkBasketDefinition) super.clone();
			VWWorkBasketColumnDefinition workBasketColumnDef;
			
			try
			{
				// Do a deep copy of the VWWorkBasketColumnDefinitions.
				workbasketDef.m_workBasketColumnDefHandler = new VWArrayHandler();
				// Starts the copy with its own empty array and handler, so adding to or deleting
				// from the clone's lists never touches the original's.
				workbasketDef.m_workBasketColumnDefs = new VWWorkBasketColumnDefinition[0];
				if(m_workBasketColumnDefs != null)
				{
					workBasketColumnDef = null;
					
					for (int i = 0; i < m_workBasketColumnDefs.length; i++)
					{
						if(m_workBasketColumnDefs[i] == null)
							continue;
						
						// Each column is cloned and re-owned by the copy; null slots are skipped,
						// and a VWException ends this list's copy with the entries added so far.
						workBasketColumnDef = (VWWorkBasketColumnDefinition)m_workBasketColumnDefs[i].clone();
						workBasketColumnDef.setMyWorkBasketDefinition(workbasketDef);
						workbasketDef.m_workBasketColumnDefs = (VWWorkBasketColumnDefinition[])workbasketDef.m_workBasketColumnDefHandler.addElementToArray(workbasketDef.m_workBasketColumnDefs, workBasketColumnDef);
					}
				}
			}
			catch(VWException ex)
			{
			}
			
			VWWorkBasketFilterDefinition workBasketFilterDef;

			try
			{
				// The filters are copied the same way, into a separate handler and array owned by
				// the copy.
				workbasketDef.m_workBasketFilterDefHandler = new VWArrayHandler();
				workbasketDef.m_workBasketFilterDefs = new VWWorkBasketFilterDefinition[0];

				// Do a deep copy of the VWWorkBasketFilterDefinitions.
				if(m_workBasketFilterDefs != null)
				{
					workBasketFilterDef = null;

					for (int i = 0; i < m_workBasketFilterDefs.length; i++)
					{
						if(m_workBasketFilterDefs[i] == null)
							continue;

						workBasketFilterDef = (VWWorkBasketFilterDefinition) m_workBasketFilterDefs[i].clone();
						workBasketFilterDef.setMyWorkBasketDefinition(workbasketDef);
						workbasketDef.m_workBasketFilterDefs = (VWWorkBasketFilterDefinition[])workbasketDef.m_workBasketFilterDefHandler.addElementToArray(workbasketDef.m_workBasketFilterDefs, workBasketFilterDef);
					}
				}    
			}
			catch(VWException ex)
			{
			}
			
			if (m_attributes != null)
			{
				// Hashtable.clone copies the table but not its keys and values, so attribute
				// values remain shared with the original.
				workbasketDef.m_attributes = (java.util.Hashtable) m_attributes.clone();
			}

			return workbasketDef;
		}
		catch (CloneNotSupportedException cnsEx)
		{
			// With no clone support from the superclass, callers such as
			// createCopyOfWorkBasketFilterDefinition receive null.
			return null;
		}
	}
	
    protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException 
	{
		// Checked before any output, so a bad call leaves nothing half-written.
		if( theBuffer == null)
		{
			throw new VWException( "vw.api.VWAppliationSpaceDefinitionNullBuffer", "buffer parameter cannot be null." );
		}
		
		if (baseIndent == null)
		{
			baseIndent = "";
		}
		
   		// Each nesting level adds one tab; with baseIndent "\t", attributes get "\t\t" and child
   		// definitions get "\t\t\t".
   		String INDENT_0 = baseIndent;
    	String INDENT_1 = INDENT_0 + "\t";
    	String INDENT_2 = INDENT_1 + "\t";
    	
    	// Opens the element without closing it, so the fields below are written as its attributes,
    	// one per line.
    	theBuffer.append( INDENT_0).append( "<").append( "InBasketDefinition").append( "\n" );
    	theBuffer.append( INDENT_1).append( "Name").append( "=").append( "\"").append( VWXMLHandler.toXMLString(m_name)).append( "\"").append( "\n" );
    	theBuffer.append( INDENT_1).append( "Description").append( "=").append( "\"").append( VWXMLHandler.toXMLString(m_description)).append( "\"").append( "\n" );
    	theBuffer.append( INDENT_1).append( "IndexName").append( "=").append( "\"").append( VWXMLHandler.toXMLString(m_indexName)).append( "\"").append( "\n" );
    	theBuffer.append( INDENT_1).append( "QueueFilterString").append( "=").append( "\"").append( VWXMLHandler.toXMLString(m_queryFilterString)).append( "\"").append( "\n" );
    	theBuffer.append( INDENT_1).append( "ObjectId").append( "=").append( "\"").append( getObjId()).append( "\"").append( "\n" );
    	// Revision is the last attribute, so it has no trailing newline; the ">" below closes the
    	// opening tag on the same line.
    	theBuffer.append( INDENT_1).append( "Revision").append( "=").append( "\"").append( getRevision()).append( "\"");

		theBuffer.append( ">" ).append( "\n" );
		
		// Reads the cached array directly instead of calling the getter, so the array wrapper is
		// written even when there are no columns, as an empty element pair.
		if(m_workBasketColumnDefs != null)
		{
	    	theBuffer.append( INDENT_1).append( "<").append( "ArrayOfInBasketColumnDefinition").append( ">" ).append( "\n" );
			
			if((m_workBasketColumnDefs != null) && (m_workBasketColumnDefs.length > 0))
			{
				for (int i = 0; i < m_workBasketColumnDefs.length; i++)
				{
					if(m_workBasketColumnDefs[i] != null)
						m_workBasketColumnDefs[i].toXML(theBuffer, INDENT_2);
				}
			}
	    	theBuffer.append( INDENT_1).append( "</").append( "ArrayOfInBasketColumnDefinition").append( ">" ).append( "\n" );
		}
		
		// Filters are written after columns inside their own wrapper element, following the same
		// empty-list rule.
		if(m_workBasketFilterDefs != null)
		{
	    	theBuffer.append( INDENT_1).append( "<").append( "ArrayOfInBasketFilterDefinition").append( ">" ).append( "\n" );

			if((m_workBasketFilterDefs != null) && (m_workBasketFilterDefs.length > 0))
			{
				for (int i = 0; i < m_workBasketFilterDefs.length; i++)
				{
					if(m_workBasketFilterDefs[i] != null)
						m_workBasketFilterDefs[i].toXML(theBuffer, INDENT_2);
				}
			}
			
	    	theBuffer.append( INDENT_1).append( "</").append( "ArrayOfInBasketFilterDefinition").append( ">" ).append( "\n" );
		}

		// Attributes are written at the same indent as the list wrappers, just before the closing
		// tag.
		VWAttributeInfo theAttributeInfo = getAttributeInfo();
	    theAttributeInfo.toXML(theBuffer, INDENT_1);

	    theBuffer.append( INDENT_0).append( "</").append( "InBasketDefinition").append( ">" ).append( "\n" );
	}

    /**
     * Clean up for garbage collection
     */
    protected void removeReferences()
    {
		// After this call the handlers are null, so any later method that touches the lists fails
		// with a NullPointerException; call it only when the object is being discarded.
		m_name = null;
    	m_description = null;
    	m_indexName = null;
    	m_queryFilterString = null;
    	m_myQueueDef = null;
    	
    	if(m_attributes != null)
    		m_attributes.clear();
    	
    	m_attributes = null;
    	
    	if((m_workBasketColumnDefs != null) && (m_workBasketColumnDefs.length >= 0))
    	{
	    	for (int i = 0; i < m_workBasketColumnDefs.length; i++)
			{
	    		m_workBasketColumnDefs[i] = null;
			}
    	}
    	
		// The slots are cleared first, so any outside holder of the old array no longer reaches
		// the child definitions through it.
		m_workBasketColumnDefs = null;
		m_workBasketColumnDefHandler = null;

		if((m_workBasketFilterDefs != null) && (m_workBasketFilterDefs.length >= 0))
		{
			for (int i = 0; i < m_workBasketFilterDefs.length; i++)
			{
				m_workBasketFilterDefs[i] = null;
			}
		}
		
		m_workBasketFilterDefs = null;
		m_workBasketFilterDefHandler = null;
   }
    
	// Returns -1 if not found
	protected int getWorkBasketColumnDefinitionIndex(String name) throws VWException
	{
		// Shared lookup for the column getter, create, add and delete; a blank name throws instead
		// of giving -1.
		if((name == null) || (name.trim().length() == 0))
			throw new VWException("vw.api.VWWorkBasketDefinition.getWBCDefIndexWithNullName",
					"Cannot get an in-basket column definition index using a null or empty name");
		
		VWWorkBasketColumnDefinition[]	columnDefs = getWorkBasketColumnDefinitions();

		int	nIndex = -1;
		
		String tmpdefName = null;
		String tmpdefAuthoredName = null;
		
		// With no columns the getter returns null and the method returns -1.
		if((columnDefs != null) && (columnDefs.length > 0))
		{
			for(int i = 0; i < columnDefs.length; i++)
			{
				if(columnDefs[i] != null)
				{
					tmpdefName = columnDefs[i].getName();
					tmpdefAuthoredName = columnDefs[i].getAuthoredName();
					
					// Matches on either form, so a caller may pass the translated name or the
					// authored name, e.g. either "Subject" or its authored form.
					if(((tmpdefName != null) && name.equals(tmpdefName)) ||
							((tmpdefAuthoredName != null) && name.equals(tmpdefAuthoredName)))
					{
						nIndex = i;
						break;
					}
				}
			}
		}
		
		return nIndex;
	}
	
    /**
     * After the lists are loaded, each child is re-owned by this object and then initialized,
     * filters first and then columns.
     */
    protected void initWorkBasketFromOrb() throws VWException
    {
        // Init all of the filters defined for this workbasket
    	VWWorkBasketFilterDefinition[] filterDefs = getWorkBasketFilterDefinitions();
    	
    	if((filterDefs != null) && (filterDefs.length > 0))
		{
			for(int i = 0; i < filterDefs.length; i++)
			{
				if(filterDefs[i] != null)
				{
					filterDefs[i].setMyWorkBasketDefinition(this);
					filterDefs[i].initSearchFieldFromORB();
				}
			}
		}

        // Init all of the columns in this workbasket
    	VWWorkBasketColumnDefinition[] columnDefs = getWorkBasketColumnDefinitions();
    	
    	if((columnDefs != null) && (columnDefs.length > 0))
		{
			for(int i = 0; i < columnDefs.length; i++)
			{
				if(columnDefs[i] != null)
				{
					columnDefs[i].setMyWorkBasketDefinition(this);
					columnDefs[i].initColumnFromOrb();
				}
			}
		}
    }

	/**
	 * 
	 * This procedure sets the queue def handle and sets the session accordingly
	 * also.
	 * 
	 * 
	 * @param queueDef
	 * @throws VWException
	 */
	protected void setMyQueueDefinition(VWQueueDefinition queueDef) throws VWException
	{
		// Called by both constructors; the transient queue reference must be restored this way
		// after deserialization for the queue checks and flag propagation to work.
		m_myQueueDef = queueDef;
		if (queueDef != null)
		{
			// A null queue leaves the stored queue name and session unchanged, only dropping the
			// reference.
			m_myQueueName = queueDef.getName();
			super.setSession(queueDef.getSession());
		}
	}
    
	/**
	 * Resets the object to its initial state, but keeps the resource handle ref to itself.
	 */
	protected void reset() throws VWException
	{
		// The name, the queue reference and the queue name are kept; everything else goes back to
		// its starting value.
		m_description = null;
		m_indexName = null;
		m_queryFilterString = null;

		// Fresh empty arrays and handlers, so the lists are empty and the list getters return
		// null.
		m_workBasketColumnDefs = new VWWorkBasketColumnDefinition[0];
		m_workBasketColumnDefHandler = new VWArrayHandler();
		
		m_workBasketFilterDefs = new VWWorkBasketFilterDefinition[0];
		m_workBasketFilterDefHandler = new VWArrayHandler();

		m_attributes = null;
		m_nRevision = 0;
		m_nObjId = 0;
		// A reset counts as a change and is passed on to the queue when one is attached.
		setHasChanged(true);
	}

}
