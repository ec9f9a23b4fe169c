package filenet.vw.api;

import filenet.vw.base.logging.Logger;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.VWQueueRecord;
import filenet.vw.server.VWWorkRecord;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents a work basket reflecting the Advanced Queries of the
 * <code>VWQueue</code> 
 */
public class VWWorkBasket extends VWQueueQuery implements Serializable {
	/**
	 * Class to represent the Work Basket column definition
	 */
		public static class Column implements Serializable {
		
		private static final long serialVersionUID = 7424L;
		private VWWorkBasketColumnDefinition	columnDef	= null;	
	
		/**
		 * @return Returns the name of the work basket column
		 */
		public String getName() throws VWException {
			return columnDef.getName(); 
		}
		/**
		 * @return Returns the authored name of the work basket column
		 */
		public String getAuthoredName() throws VWException {
			return columnDef.getAuthoredName(); 
		}
		/**
		 * @return Returns the type of the column
		 */
		public int getType() throws VWException {
			return columnDef.getType();
		}
		public boolean isSortable() throws VWException {
			return columnDef.isSortable();
		}
		/**
		 * @return prompt 
		 */
		public String getPrompt() throws VWException {
			return columnDef.getPrompt();
		}
		/**
		 * The column takes over the definition and sets the session on that shared object.
		 */
		protected Column(VWWorkBasketColumnDefinition colDef, VWSession session) {
			columnDef = colDef;
			columnDef.setSession(session);
		}
		
		private String	m_desc	= null;

		public String toString() {
			// The description is built once and cached. If finest logging is turned on later, the
			// short form is still returned.
			if (m_desc == null) {
				if (logger.isFinest()) {
					StringBuffer	buf	= new StringBuffer();
					buf.append("VWWorkBasket.Column=");
					try {
						buf.append(getName())
							.append(", t=").append(getType())
							.append(", p=").append(getPrompt());
					} catch (Exception e) {
						buf.append("Got exception!").append(e);
					}
					m_desc	= buf.toString();
				} else {					
					try {
						m_desc	= "VWWorBasket.Column:" + getName();
					} catch (Exception e) {
						// ignore exceptions in toString method
						m_desc	= "VWWorkBasket.Column";
					}
				}
			}
			return m_desc;
		}
		
		public VWAttributeInfo getAttributeInfo() throws VWException {
			return columnDef.getAttributeInfo();
		}
	}
	/**
	 * Class to represent the Work Basket filter definition
	 */
	public static class Filter implements Serializable {
		private static final long serialVersionUID = 7424L;
		private VWWorkBasketFilterDefinition	filter		= null;
		/**
		 * @return the operator associated with this filter
		 */
		public int getOperator() throws VWException {
			return filter.getOperator();
		}
		/**
		 * The filter sets the session on the shared definition it is given.
		 */
		protected Filter(VWWorkBasketFilterDefinition filterDefinition, VWSession session) {
			this.filter = filterDefinition;
			this.filter.setSession(session);
		}
		/**
		 * @return The name of the filter
		 */
		public String getName() throws VWException {
			return filter.getName();
		}
		public String getAuthoredName() throws VWException {
			return filter.getAuthoredName();
		}
		/**
		 * @return The name of the search field that is associated with this
		 *         filter.
		 */
		public String getSearchFieldName() throws VWException {
			// Returns the authored name of the search field, not its translated name.
			return filter.getSearchField().getAuthoredName();
		}
		/**
		 * @return The prompt text of the filter
		 */
		public String getPrompt() throws VWException {
			return filter.getPrompt();
		}
		/**
		 * @return The description for this filter
		 */
		public String getDescription() throws VWException {
			return filter.getDescription();
		}
		/**
		 * @return Returns the type for this filter
		 */
		public int getType() throws VWException {
			return filter.getType();
		}
		
		public VWAttributeInfo getAttributeInfo() throws VWException {
			return filter.getAttributeInfo();
		}
		private String	m_desc	= null;

		public String toString() {
			if (m_desc == null) {
				if (logger.isFinest()) {
					StringBuffer	buf	= new StringBuffer("VWWorkBasket.Filter=");
					try {
						buf.append(getName())
							.append(", t=").append(getType())
							.append(", p=").append(getPrompt())
							.append(", d=").append(getDescription())
						;
					} catch (Exception e) {
						buf.append("Got exception ").append(e);
					}
					m_desc	= buf.toString();
				} else {
					try {
						m_desc	= "VWWorkBasket.Filter:" + getName(); 
					} catch (Exception e) {
						// ignore exceptions in toString method
						m_desc	= "VWWorkBasket.Filter";
					}
				}
			}
			return m_desc;
		}
	}
	/**
	 * Class to represent the Query Results
	 */
	public static class QueryResults implements Serializable {
		private static final long serialVersionUID = 7424L;
		private VWWorkElement[]	 wobs;
		private String           lastRecord;
		private String queryChars = null;
		/**
		 * The query text is kept only to describe these results when finest logging is on.
		 */
		protected QueryResults(String queryChars, VWWorkElement[] wobs, String lastRec) {
			this.wobs = wobs;
			this.lastRecord = lastRec;
			this.queryChars = queryChars;
		}		
		/**
		 * @return The last record given if there are more work basket elements
		 *         to be fetched. Otherwise null.
		 */
		public String getLastRecord() {
			return lastRecord;
		}
		/**
		 * @return an array of work elements matching the query filter specified
		 *         for this Work Basket
		 */
		public Object[] getWorkObjects() {
			return wobs;
		}
		
		private String	m_desc	= null;
		public String toString() {
			// Only under finest logging is the detailed text built and cached. If building it
			// fails, the default Object text is returned.
			if (logger.isFinest()) {
				if (m_desc == null) {
					try {
						StringBuffer	buf	= new StringBuffer();
						buf.append(queryChars)
							.append("\nQuery Results:")
							.append("\n\tlr=").append(lastRecord);
						// With no elements, the count is 0 and no class name is shown.
						int	nItems = (wobs == null) ? 0 : wobs.length;
						buf.append("\n\t").append(nItems).append(" ")
							.append( (nItems > 0) ? wobs[0].getClass().getName() : "")
							.append("items");
						for (int i=0; i < nItems; i++) {
							buf.append("\n\t").append(wobs[i].getWorkObjectNumber());
						}
						m_desc	= buf.toString();						
					} catch (Exception e) {
						// ignore
					}
				} 
				if (m_desc != null) {
					return m_desc; 
				}
			}
			return super.toString();
			
		}
	}
	
	/**
	 * Gets the date
	 * 
	 * @return date
	 */
	public static String _get_FILE_DATE() {
		return "$Date: 2010-08-04 17:06:45 GMT $";
	}
	
	/**
	 * Gets the author
	 * 
	 * @return author
	 */
	public static String _get_FILE_AUTHOR() {
		return "$Author: Jane Roe;0A0000000;jroe@mail.example (jroe) $";
	}
	
	/**
	 * Gets the revision
	 * 
	 * @return revision
	 */
	public static String _get_FILE_REVISION() {
		return "$Revision: /main/PUI_452_Int/PUI_460_Int/2 $";
	}
	
	protected static final Logger	logger		= Logger.getLogger("filenet.vw.api.VWWorkBasket");
	protected static final String	m_className	= "VWWorkBasket";

	private static final long serialVersionUID = 7424L;
	private int 				nColumns		= 0;
	private Column[] 			columns;
	private int 				nFilters		= 0;
	private Filter[] 			filters;
	
	private VWWorkBasketDefinition		wbDef;
	private String						qName	= null;	
	private VWSession session;
	
	/**
	 * @return VWSession
	 */
	private VWSession getSession() {
		// The session is looked up lazily from the query source. If the lookup fails, null stays
		// cached and later calls try again. Name translation then falls back to the untranslated
		// name.
		if (session == null) {
			// Use the ServiceSession of the source
			try {
				session = getSource().getServiceSession();
			} catch (Exception e) {
				// Can not do much 
			}
		}
		return session;
	}
	
	protected Filter getFilter(String filterName) throws VWException {
		if (nFilters == 0) {
			return null;
		}
		// Convert the filter name to its authored form, then search the filter definitions for it
		filterName = GetAuthoredName(filterName, getSession());
		for (int i=0; i < nFilters; i++) {
			if (filters[i].getAuthoredName().equals(filterName)) {
				return filters[i];
			}
		}
		return null;
	}
	
	
	/**
	 * @return The name of the work basket
	 */
	public String getName() throws VWException {
		// Unlike getFilter, this reads the session field directly. Before the session is resolved,
		// the name comes back untranslated.
		return GetName(wbDef.getName(), session);
	}
	public String getAuthoredName() throws VWException {
		return GetAuthoredName(wbDef.getName(), session);
	}
	/**
	 * @return The description of the work basket
	 */
	public String getDescription() throws VWException {
		return wbDef.getDescription();
	}
	/**
	 * This method returns the name of the queue element that this work basket
	 * applies
	 * 
	 * @return The name of the queue element that this work basket applies
	 */
	public String getQueueName() {
		// The name is cached on first success. While the query source is null, every call returns
		// null.
		if ((qName == null) && (querySource != null)) {
			qName = querySource.getAuthoredName();
		}
		return qName;
	}
	/**
	 * @return unique id of the work basket
	 */
	public int getId() {
		return workBasketId;
	}
	/**
	 * @return The revision number of this work basket
	 */
	public int getRevision() throws VWException {
		return wbDef.getRevision();
	}
	/**
	 * Returns the attribute information associated with this work basket
	 * instance
	 * 
	 * @return attribute information
	 */
	public VWAttributeInfo getAttributeInfo() throws VWException {
		return wbDef.getAttributeInfo(); 
	}

	public VWQueue getQueue() {
		return (VWQueue) querySource;
	}
	public Column[] getColumns() {
		return columns;
	}
	public Filter[] getFilters() {
		return filters;
	}
	
	// Operators 9 and 8 take no substitution value
	private boolean notNullnorNonNulLOperator(Filter f) throws VWException {
		int filterOp = f.getOperator();
		return ((filterOp != 9) &&
		        (filterOp != 8));
	}

	/**
	 * Checks the arguments against this basket's own columns and filters before anything is sent
	 * to the server. The first problem found throws a VWException. As a side effect, each entry of
	 * filter_names is replaced in place by its authored name.
	 */
	private void validateFetchInBatchArgs(int query_flags, int buffer_size, 
                                          String sort_column, String[] filter_names,
                                       Object[] substitution_vars, int fetch_type) 
			throws VWException {
		if (buffer_size < 1) {
            throw new VWException("vw.api.VWQueuefetchBufferSizeInvalid",
            "Buffer size specified to fetch is not valid.");
        }
        // Besides any value VWFetchType rejects, fetch type 4 is also refused for work baskets.
        if (!VWFetchType.isValid(fetch_type) || 
			(fetch_type == 4)) {
			throw new VWException("vw.api.VWQueuefetchTypeInvalid", "Fetch type for VWQueue is not valid. {0}", Integer.valueOf(fetch_type));
		}
		
		// ---------SORT COLUMN VALIDATION --------------------------------------
		// Validate the sortColumn
		if (sort_column != null) {
			boolean isValid = false;
			// Comparison is exact and case-sensitive against authored names. The sort column name
			// is not translated first.
			for (int i=0; ((i < nColumns) && !isValid); i++) {
				if (sort_column.equals(columns[i].getAuthoredName())) {
					// Found it
					isValid = true;
				}
			}
			if (!isValid) {
				throw new VWException("vw.api.VWWorkBasketInvalidColumn", 
						"Column name is not valid. {0}", sort_column);
			}
		}
		// ---------FILTER NAMES AND SUBSTITUTION VARS VALIDATION ---------------
		// Validate the filters and substitution vars
		int nAskedFilters = (filter_names == null) ? 0 : filter_names.length;
		int nSubstitutionVars = (substitution_vars == null) ? 0 : substitution_vars.length;
		int nExpSubsVars      = 0;
		// First make sure every single filter name passed is still valid
		if (nAskedFilters > 0) {			
			for(int j=0; j < nAskedFilters; j++) {
				// Translate the name if necessary
				filter_names[j]  = GetAuthoredName(filter_names[j], getSession());
				
				boolean isValid = false;
				for (int i=0; (i < nFilters) && !isValid; i++) {
					if (filter_names[j].equals(filters[i].getAuthoredName())) {	
						// Yes, it is still there							
						if (notNullnorNonNulLOperator(filters[i])) {
							// And it is expecting a custom value
							if (nExpSubsVars == nSubstitutionVars) {
								// No - Some of the filters do not have a value -- complain
								throw new VWException("vw.api.VWWorkBasket.fetch.FilterDoesNotHaveValue", 
										"Filter [{0}] does not have a value specified.", filter_names[j]);
							}
							nExpSubsVars++;
						}
						// Found it
						isValid = true;
						
						// is value compatible type
						switch (filters[i].getType()) {
							case 16:	// date-time filter
								if (notNullnorNonNulLOperator(filters[i])) {
									// And it is expecting a custom value
									Object o = substitution_vars[(nExpSubsVars - 1)];
									// valid if a date
									if ((o != null) && (!(o instanceof Date)) ) {
										throw new VWException("vw.api.VWWorkBasket.fetch.SubVarIsNotDate", 
												"The value for filter [{0}] is not of Date type.", filter_names[j]);										
									}
								}								
								break;
							default:
								break;
						}						
					} 
				}
				// A name that matches no filter of this basket is rejected, even when it needs no
				// value.
				if (!isValid) {
					throw new VWException("vw.api.VWWorkBasket.fetch.InvalidFilterName", 
							"Filter name is not valid. {0}", filter_names[j]);
				}
			}			
		}		
	}
	
	public QueryResults fetchNextBatch(int query_flags, int buffer_size, String sort_column, 
									   String[] filter_names, Object[] substitution_vars,
			                           String lastWorkRecStr,
									   int fetch_type) throws VWException {
		// Once a fetch has returned nothing, or the server reported the end, every later call
		// returns null right away without checking arguments or contacting the server.
		if (queryIsOver) {
			return null;
		}
		// Query is not Over
		final String	m_method	= "fetchNextBatch";
		
		// Do a few more validation than the base class does
		validateFetchInBatchArgs(query_flags, buffer_size, sort_column, filter_names, 
								substitution_vars, fetch_type);
		// Now set and continue with base class impl 
		if ((lastWorkRecStr != null) && (lastWorkRecStr.length() > 0)) {
			// The caller passes back the string from QueryResults.getLastRecord(). It is parsed as
			// a queue record so paging resumes after it. An empty or null string starts again from
			// the beginning.
			lastRecord = VWWorkRecord.fromString(lastWorkRecStr, VWQueueRecord.class);
			if (lastRecord == null)  {
				throw new VWException(
						"vw.api.VWWorkBasket.invalidLastRecord", 
						"The last record is invalid");				
			}
		} else {
			lastRecord = null;
		}
		// These fields are set only after validation passes. A rejected call therefore leaves the
		// previous query settings unchanged.
		queryFetchType	   = fetch_type;		
		queryFlags 		   = mapQueryFlags(query_flags);
		bufferSize 		   = buffer_size;
		sortColumn 		   = sort_column;
		wbFilterNames	   = filter_names;		
		substitutionVars   = substitution_vars;		
		// The buffer stays empty unless finest logging is on. QueryResults then carries an empty
		// description.
		StringBuffer buf = new StringBuffer();
		if (logger.isFinest()) {
			buf.append(this.toString())
				.append("\nfetchNextBatch: qf=")
				.append(query_flags)
				.append(",bs=")
				.append(buffer_size)
				.append(",sc=")
				.append(sort_column)
				.append(",fn=")
				.append(Logger.asString(filter_names))
				.append(",sv=")
				.append(Logger.asString(substitution_vars))
				.append(",lr=")
				.append(lastWorkRecStr)
				.append(",ft=")
				.append(fetch_type)
				;			
		}		
		try {
			dofetch();
			// A zero count marks the query as over, so this call and every later one return null.
			if (fetchCount == 0) {
				queryIsOver = true;
				return null;
			}
			returnCount	 = fetchCount;
			// The string form of the new last record goes into the results. The caller passes it
			// back on the next call to get the following batch.
			lastWorkRecStr = (lastRecord == null)  
							? null : lastRecord.getStringVersion();		
			
			QueryResults	res	= new QueryResults(
										buf.toString(),			
										((VWWorkElement[]) fetchedObjects),
										lastWorkRecStr
									);
			if (logger.isFinest()) logger.finest(m_className, m_method, res.toString());
			return res;			
		} catch(VWServerException ex) {
			// This server tuple is treated as the end of the query rather than an error. Any other
			// server failure is rethrown.
			if (ex.getTuple().longValue() == 0xd56d0037) {
				if (logger.isFinest()) logger.finest(m_className, m_method, "Query is Over?");
				queryIsOver = true;
				return null;
			} else {
				throw ex;
			}
		}
	}
	/**
	 * This method can calculate count per each filter value set. This is useful
	 * when the filter used in conjunction with substitution query filters.
	 * 
	 * @param query_flags   Indicate whether the query needs to be done on both
	 *                      open and closed work objects or just open work
	 *                      objects
	 * @param sort_field    Column Name to sort records against prior to
	 *                      fetching. null or empty string ignored
	 * @param filter_names  Set of filter names to determine the set of search
	 *                      fields that is used in the "where clause" of the
	 *                      query. This replaces the min and max values of the
	 *                      previous query parameter sets of this class.
	 * @param substitution_vars Values corresponding to the filter names passed
	 *                          in for substitution variables
	 * @return              the number of work objects matching specified
	 *                      filter value sets
	 */
	public int fetchBatchCount(int query_flags,
								String sort_field,
								String filter_names[],
								Object substitution_vars[],
								int fetch_type) throws VWException {
		final String	m_method	= "fetchBatchCount";

		// validation of sort field, filters and fetch type
		validateFetchInBatchArgs(query_flags, 
								 50, 
								 sort_field, 
								 filter_names,
								 substitution_vars, 
								 fetch_type);
		int		res		= 0;
		StringBuffer buf = new StringBuffer();
		if (logger.isFinest()) {
			buf.append(this.toString())
				.append("\nfetchBatchCount: qf=")
				.append(query_flags)
				.append(",sc=")
				.append(sort_field)
				.append(",fn=")
				.append(Logger.asString(filter_names))
				.append(",sv=")
				.append(Logger.asString(substitution_vars))
				.append(",ft=")
				.append(fetch_type)
				;			
		}		
		try {
			res	= fetchCount(indexName, 
							 minValues, 
							 maxValues, 
							 query_flags, 
							 filterSQL,
							 substitution_vars, 
							 queryType, 
							 fetch_type, 
							 sort_field, 
							 filter_names, 
							 workBasketId);
			if (logger.isFinest()) logger.finest(m_className, m_method, Integer.valueOf(res).toString());
			return res;			
		} catch(VWServerException ex) {
			// If query failed because of count, return 0
			if (ex.getTuple().longValue() == 0xd56d0037) {
				if (logger.isFinest()) logger.finest(m_className, m_method, "Query count failed");
				return 0;
			} else {
				throw ex;
			}
		}
	}
	
	private String m_desc;
	public String toString() {
		// The first text built under finest logging is cached. Later changes, such as a new fetch
		// type, do not show in it.
		if (logger.isFinest()) {
			if (m_desc == null) {
				StringBuffer	buf	= new StringBuffer();
				buf.append("VWWorkBasket[");
				try {
					buf.append(getName()).append("], q=").append(qName)
						.append(", id=").append(workBasketId)
						.append(", idx=").append(indexName)
						.append(", fSQL=").append(filterSQL)
						.append(", qft=").append(queryFetchType)
						.append(",\n\tColumns=")
						.append(filenet.vw.base.logging.Logger.asString(columns))
						.append(",\n\tFilters=")
						.append(filenet.vw.base.logging.Logger.asString(filters))
						;
				} catch (Exception e) {
					buf.append("Got exception!");
				}
				m_desc	= buf.toString();
			}
			return m_desc;
		} else {
			return super.toString();
		}
	}
	
	protected VWWorkBasket(
		VWPersistentCollection uiQueue,
		String indexName,
		Object[] minValues,
		Object[] maxValues,
		int queryFlags,
		String filterSQL,
		Object[] substitutionVars, 
		int queryType
	) throws VWException {
		super(uiQueue, indexName, minValues, maxValues, queryFlags, filterSQL, 
										  substitutionVars, queryType);
		// This resolves the session early, so columns and filters created afterwards get it.
		getSession();
	}
	
	//
	// Constructor with buffer size and fetch type - used by getVWWorkBasket
	//
	protected VWWorkBasket(
		VWPersistentCollection nonUIQueue,
		String indexName,
		Object[] minValues,
		Object[] maxValues,
		int queryFlags,
		String filterSQL,
		Object[] substitutionVars, 
		int queryType,
		int bufferSize,
		int fetchType 
	) throws VWException {
		super(nonUIQueue, indexName, minValues, maxValues, queryFlags, filterSQL, 
				substitutionVars, queryType, bufferSize, fetchType);
		getSession();
	}

	/**
	 * Builds a basket from a server definition. The session is set on the definition before any of
	 * its getters are called. The arguments 1, 2, 50 and 5 are passed as query flags, query type,
	 * buffer size and fetch type. Columns and filters are wrapped last, after the id and
	 * definition are set.
	 */
	protected static VWWorkBasket getVWWorkBasket(InternalVWWorkBasket _workBasket, VWQueue queue) throws VWException{	
		VWWorkBasketDefinition wbDef = _workBasket.wbDef;
		wbDef.setSession(queue.getSession());			
		VWWorkBasket	res = new VWWorkBasket(
													queue, 
													wbDef.getIndexName(),
													null, 
													null, 
													1, 
													wbDef.getQueryFilterString(), 
													null, 
													2, 
													50,
													5
												 );
		res.workBasketId = wbDef.getObjId();
		res.wbDef = wbDef;		
		res.setColumns(wbDef.getWorkBasketColumnDefinitions());
		res.setFilters(wbDef.getWorkBasketFilterDefinitions());
		return res;
	}
	
	/**
	 * A null array gives zero columns, not a null array. getColumns therefore never returns null
	 * after this call. Each wrapper sets the session on its definition.
	 */
	private void setColumns(VWWorkBasketColumnDefinition[] cols) {
		nColumns = (cols == null) ? 0 : cols.length;
		columns  = new Column[nColumns];
		for (int i=0; i < nColumns; i++) {
			columns[i] = new Column(cols[i], getSession());
		}		
	}

	/**
	 * A null array gives zero filters, so getFilters returns an empty array and getFilter returns
	 * null.
	 */
	private void setFilters(VWWorkBasketFilterDefinition[] filts) {
		nFilters = (filts == null) ? 0 : filts.length;
		filters  = new Filter[nFilters];
		for (int i=0; i < nFilters; i++) {
			filters[i] = new Filter(filts[i], getSession());
		}		
	}
	/**
	 * Any failure during translation returns the input name unchanged. A null session also returns
	 * it unchanged.
	 */
	protected static String GetName(String name, VWSession session) throws VWException {
		// ignore exceptions when asking from the server 
		if (session != null) {
			try {
				return session.translate(name);
			}  catch (Exception e) {
				// return the same name 
				return name;
			}					
		}
		return name;
	}
	protected static String GetAuthoredName(String name, VWSession session) throws VWException {
		// ignore exceptions when asking from the server 
		if (session != null) {
			try {
				return session.translateToAuthored(name);
			}  catch (Exception e) {
				// return the same name 
				return name;
			}					
		}
		return name;
	}
}
