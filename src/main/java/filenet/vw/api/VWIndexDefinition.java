package filenet.vw.api;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * Indexes are created in response to calling a method such as
 * VWQueueDefinition.addIndex().
 * 
 * @see filenet.vw.api.VWQueueDefinition
 */
public final class VWIndexDefinition extends VWMLABase implements
		Serializable, Cloneable
{
	/**
	 * Class-level: each index belongs to at most one table definition, and its field list may be
	 * widened automatically with key fields that the table kind requires.
	 */
	private static final long serialVersionUID = 7479L;

	/**
	 * Get the file date
	 * 
	 * @return the file date
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date: 2010-06-08 22:22:34 GMT $";
	}

	/**
	 * Get the file author
	 * 
	 * @return the file author
	 */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author: Jane Doe;000000000;jdoe@mail.example (jdoe) $";
	}

	/**
	 * Get the file revision
	 * 
	 * @return the file revision
	 */
	public static String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_451_Int/PUI_460_Int/4 $";
	}

	/**
	 * The name of the index object.
	 */
	protected String name;

	/**
	 * The fields that define the index.
	 */
	protected String[] fieldNames;

	/**
	 * The system index attribute of the index object.
	 */
	protected boolean systemIndex = false;

	/**
	 * The mandatory system index attribute of the index object.
	 */
	protected boolean mandatorySystemIndex = false;

	/**
	 * Flag indicating if this index has changed
	 */
	protected boolean bHasChanged = false;

	/**
	 * The table definition that owns this index.
	 */
	protected VWTableDefinition tableDefinition = null;

	protected VWIndexDefinition(String theName, String[] theFields,
			boolean isSystemIndex, VWTableDefinition theTableDefinition,
			VWSession theSession) throws VWException
	{
		VWSession _mySession = theSession;
		init(theName, theFields, isSystemIndex, theTableDefinition, false, _mySession);
	}

	protected VWIndexDefinition(String theName, String[] theFields,
			boolean isSystemIndex, VWTableDefinition theTableDefinition)
			throws VWException
	{
		init(theName, theFields, isSystemIndex, theTableDefinition, false);
	}

	protected VWIndexDefinition(String theName, String[] theFields,
			boolean isSystemIndex, VWTableDefinition theTableDefinition,
			boolean internal) throws VWException
	{
		init(theName, theFields, isSystemIndex, theTableDefinition, internal);
	}

	protected VWIndexDefinition(String theName, String[] theFields,
			boolean isSystemIndex, VWTableDefinition theTableDefinition,
			boolean internal, VWSession theSession) throws VWException
	{
		VWSession _mySession = theSession;
		init(theName, theFields, isSystemIndex, theTableDefinition, internal, _mySession);
	}

	/**
	 * Validates the name and first field before any field is stored, so a rejected call leaves
	 * name and fields unset. Names starting with F_ mark the index as mandatory, except
	 * F_WorkFlowNumber.
	 */
	protected void init(String theName, String[] theFields,
			boolean isSystemIndex, VWTableDefinition theTableDefinition,
			boolean internal) throws VWException
	{
		if (theName == null || theName.length() == 0)
			throw new VWException("vw.api.VWIndexDefBadName",
					"Index names cannot be null or empty.");

		// System index names use the looser isValidName(name, false) check, while user index names
		// get the single-argument check.
		if (isSystemIndex)
		{
			if (!VWFieldType.isValidName(theName, false))
				throw new VWException(
						"vw.api.VWIndexDefinitionInvalidSystemIndexName",
						"Syntax error in system index name {0}, "
								+ "it must begin with a letter, "
								+ "contain only letters, "
								+ "numbers or underscores, length <= {1} "
								+ "and cannot be a name reserved for "
								+ "FileNet internal use (like a name begining with "
								+ "F_, or be a language keyword such as ''if'').",
						theName, Integer.valueOf(VWFieldType.MAX_IDENTIFIER_LENGTH));
		}
		else
		{
			if (!VWFieldType.isValidName(theName))
				throw new VWException("vw.api.VWIndexDefinitionInvalidIndexName",
						"Syntax error in index name {0}, "
								+ "it must begin with a letter, "
								+ "contain only letters, "
								+ "numbers or underscores, length <= {1} "
								+ "and cannot be a name reserved for "
								+ "FileNet internal use (like a name begining with "
								+ "F_, or be a language keyword such as ''if'').",
						theName, Integer.valueOf(VWFieldType.MAX_IDENTIFIER_LENGTH));
		}

		// Only the first slot is tested for null, and an empty array fails here with an index
		// exception rather than a VWException. Later nulls are caught only when the table has
		// field definitions.
		if (theFields == null || theFields[0] == null)
			throw new VWException("vw.api.VWIndexDefFieldsAreNull",
					"Index fields cannot be null or empty.  "
							+ "The first field name must be a valid exposed field name.");

		this.name = theName;

		this.tableDefinition = theTableDefinition;

		// The index counts as changed while its fields are being set.
		bHasChanged = true;

		// Both paths must run while systemIndex is still false, because internalSetFieldNames
		// refuses to change a system index. That is why systemIndex is assigned only after this
		// call.
		if (internal)
			internalSetFieldNames(theFields);
		else
			this.setFieldNames(theFields);

		this.systemIndex = isSystemIndex;

		// compareTo returning 0 is an exact, case-sensitive match, so only the name
		// F_WorkFlowNumber is exempt.
		if (theName.startsWith("F_")
				&& theName.compareTo("F_WorkFlowNumber") != 0)
			mandatorySystemIndex = true;

		// Turn it off.
		bHasChanged = false;
	}

	/**
	 * Same rules as the five-argument init. The session is attached before the field names are
	 * set, so the field setters can use it.
	 */
	protected void init(String theName, String[] theFields,
			boolean isSystemIndex, VWTableDefinition theTableDefinition,
			boolean internal, VWSession theSession) throws VWException
	{
		if (theName == null || theName.length() == 0)
			throw new VWException("vw.api.VWIndexDefBadName",
					"Index names cannot be null or empty.");

		if (isSystemIndex)
		{
			if (!VWFieldType.isValidName(theName, false))
				throw new VWException(
						"vw.api.VWIndexDefinitionInvalidSystemIndexName",
						"Syntax error in system index name {0}, "
								+ "it must begin with a letter, "
								+ "contain only letters, "
								+ "numbers or underscores, length <= {1} "
								+ "and cannot be a name reserved for "
								+ "FileNet internal use (like a name begining with "
								+ "F_, or be a language keyword such as ''if'').",
						theName, Integer.valueOf(VWFieldType.MAX_IDENTIFIER_LENGTH));
		}
		else
		{
			if (!VWFieldType.isValidName(theName))
				throw new VWException("vw.api.VWIndexDefinitionInvalidIndexName",
						"Syntax error in index name {0}, "
								+ "it must begin with a letter, "
								+ "contain only letters, "
								+ "numbers or underscores, length <= {1} "
								+ "and cannot be a name reserved for "
								+ "FileNet internal use (like a name begining with "
								+ "F_, or be a language keyword such as ''if'').",
						theName, Integer.valueOf(VWFieldType.MAX_IDENTIFIER_LENGTH));
		}

		if (theFields == null || theFields[0] == null)
			throw new VWException("vw.api.VWIndexDefFieldsAreNull",
					"Index fields cannot be null or empty.  "
							+ "The first field name must be a valid exposed field name.");

		this.name = theName;

		this.tableDefinition = theTableDefinition;

		// The index counts as changed while its fields are being set.
		bHasChanged = true;
		setSession(theSession);

		if (internal)
			internalSetFieldNames(theFields);
		else
			this.setFieldNames(theFields);

		this.systemIndex = isSystemIndex;

		if (theName.startsWith("F_")
				&& theName.compareTo("F_WorkFlowNumber") != 0)
			mandatorySystemIndex = true;

		// Turn it off.
		bHasChanged = false;
	}

	/**
	 * Get a copy of the fields of the VWIndexDefinition
	 * 
	 * @return a copy of the fields of the VWIndexDefinition
	 */
	public String[] getFieldNames()
	{
		return translateStrArray(getAuthoredFieldNames(false));
	}

	/**
	 * Get a copy of the authored field names
	 * 
	 * @return a copy of the authored field names
	 */
	public String[] getAuthoredFieldNames()
	{
		return getAuthoredFieldNames(false);
	}

	/**
	 * With includeInternal false, this returns a trimmed copy for queue tables. With true, or if
	 * any exception is thrown while trimming, it returns the stored array itself, not a copy.
	 */
	protected String[] getAuthoredFieldNames(boolean includeInternal)
	{
		try
		{
			if (!includeInternal)
			{
				String[] fNames = new String[fieldNames.length];
				System.arraycopy(fieldNames, 0, fNames, 0, fieldNames.length);
				VWArrayHandler fieldNamesHandler = new VWArrayHandler();
				fieldNamesHandler.setElementCount(fNames.length);

				// If the index is on a queue table then get rid of the uniqueId
				// field. It is used to create index on queue tables but is not
				// authored index field.
				if (tableDefinition != null
						&& tableDefinition instanceof VWQueueDefinition)
				{
					// last element is F_UniqueId;
					if (fNames[fNames.length - 1].equals("F_UniqueId"))
					{
						fieldNamesHandler.deleteElementFromArray(fNames,
								fNames.length - 1);
					}

					// First element is F_BoundUser;
					// dropped for queue type 2 unless the queue name ends
					// with ')'
					VWQueueDefinition qDef = (VWQueueDefinition) tableDefinition;
					// Guards the element-0 test after the trailing delete. For example, a
					// one-element array holding only F_UniqueId leaves a count of 0.
					if (fieldNamesHandler.getElementCount() > 0)
					{
						// For example, {F_BoundUser, F_Subject, F_UniqueId} on a type-2 queue
						// whose name does not end with ')' comes back as {F_Subject}.
						if (fNames[0].equals("F_BoundUser")
								&& qDef.getQueueType() == VWQueueDefinition.QUEUE_TYPE_USER_CENTRIC
								&& (qDef.getName().endsWith(")") == false))
						{
							fieldNamesHandler.deleteElementFromArray(fNames, 0);
						}
					}

				}
				return (String[]) fieldNamesHandler.getElements(fNames);
			}
		}
		catch (Exception e)
		{

		}
		return fieldNames;
	}

	/**
	 * Set the fields of the VWIndexDefinition.
	 * 
	 * @param theFieldNames
	 * @throws VWException
	 */
	public void setFieldNames(String[] theFieldNames) throws VWException
	{
		if (theFieldNames == null)
			throw new VWException("vw.api.VWIndexDefIndexFieldsAreNull",
					"The Index fields are null. "
							+ "At least one field is required to create an index.");

		// F_UniqueId is rejected only here, so callers that use internalSetFieldNames directly can
		// still place it in an index. An element that is null throws a NullPointerException here.
		for (int i = 0; i < theFieldNames.length; i++)
		{
			if (theFieldNames[i].equals("F_UniqueId"))
				throw new VWException("vw.api.VWIndexDefIndexFUniqueIdReserved",
						"Field F_UniqueId is a reserved field name"
								+ " that is only valid on system indexes.");
		}
		internalSetFieldNames(theFieldNames);
	}

	/**
	 * Rejects system indexes, unknown names and duplicates, then appends the key fields the table
	 * kind needs. The result replaces the stored array, and the index is marked changed.
	 */
	protected void internalSetFieldNames(String[] theFieldNames)
			throws VWException
	{
		boolean bFoundWobNum = false;
		boolean bFoundTimeStamp = false;
		boolean bFoundSeqNumber = false;

		if (systemIndex)
			throw new VWException("vw.api.VWIndexCantChange",
					"System Indexes cannot be changed.");

		int count = theFieldNames.length;

		// Names are checked against the table's field definitions only when both the handler and
		// the definitions exist. Otherwise any non-null string is accepted.
		if (tableDefinition != null && tableDefinition.theFieldsHandler != null
				&& tableDefinition.theFieldDefs != null)
		{
			// Make sure names match field names of this table.

			for (int i = 0; i < count; i++)
			{
				if (theFieldNames[i] == null)
					throw new VWException("vw.api.VWIndexDefIndexAFieldIsNull",
							"A field of the index is null.");

				int theIndex = tableDefinition.theFieldsHandler
						.getIndexFromStringFieldValue(
								tableDefinition.theFieldDefs,
								"name", theFieldNames[i]);

				if (theIndex == -1)
					throw new VWException("vw.api.VWIndexDefFieldNameNotFound",
							"Field name not found. "
									+ "Field names are case sensitive. "
									+ "Check spelling and case. {0}",
							theFieldNames[i]);
			}
		}

		// The duplicate check compares every pair, so it costs O(n²) comparisons. It is
		// case-sensitive, so "A" and "a" count as different fields.
		for (int i = 0; i < count; i++)
		{
			if (systemIndex == false && tableDefinition != null)
			{
				if (theFieldNames[i].compareTo("F_WobNum") == 0)
					bFoundWobNum = true;

				if (theFieldNames[i].compareTo("F_TimeStamp") == 0)
					bFoundTimeStamp = true;

				if (theFieldNames[i].compareTo("F_SeqNumber") == 0)
					bFoundSeqNumber = true;
			}

			for (int j = i + 1; j < count; j++)
			{
				if (theFieldNames[i].compareTo(theFieldNames[j]) == 0)
					throw new VWException("vw.api.VWIndexFieldDefDupName",
							"{0} is a duplicate field name.", theFieldNames[i]);
			}
		}

		int numToAdd = 0;
		// Queue tables get nothing appended. Roster tables get F_WobNum, and log tables get
		// F_TimeStamp then F_SeqNumber, each only if it is not already present.
		if (systemIndex == false && tableDefinition != null)
		{
			boolean bNeedWobNum = false;
			boolean bNeedTimeStamp = false;
			boolean bNeedSeqNumber = false;

			// Add F_WobNum to any roster based index if needed
			if ((tableDefinition instanceof VWQueueDefinition) == false)
			{
				if (tableDefinition instanceof VWRosterDefinition)
				{
					if (bFoundWobNum == false)
					{
						numToAdd++;
						bNeedWobNum = true;
					}
				}
				// else normal logging table
				else if (tableDefinition instanceof VWLogDefinition)
				{
					if (bFoundTimeStamp == false)
					{
						numToAdd++;
						bNeedTimeStamp = true;
					}

					if (bFoundSeqNumber == false)
					{
						numToAdd++;
						bNeedSeqNumber = true;
					}
				}
			}

			// insert copy of fields
			String[] newArray = (String[]) Array.newInstance(theFieldNames[0]
					.getClass(), count + numToAdd);
			int arrayLoc = 0;
			// Caller fields keep their order and the required fields follow. For example, {A} on a
			// log table becomes {A, F_TimeStamp, F_SeqNumber}.
			for (arrayLoc = 0; arrayLoc < count; arrayLoc++)
				newArray[arrayLoc] = theFieldNames[arrayLoc];

			if (bNeedWobNum)
				newArray[arrayLoc++] = "F_WobNum";

			if (bNeedTimeStamp)
				newArray[arrayLoc++] = "F_TimeStamp";

			if (bNeedSeqNumber)
				newArray[arrayLoc++] = "F_SeqNumber";

			theFieldNames = newArray;
		}

		// The caller's array is stored without a copy when nothing is appended or when there is no
		// table, so later changes to that array show through here.
		this.fieldNames = theFieldNames;

		// Dirty this index.
		bHasChanged = true;
	}

	/**
	 * Get the name of the index.
	 * 
	 * @return name
	 */
	public String getName()
	{
		return translateStr(name);
	}

	/**
	 * Get the String representation of the index.
	 * 
	 * @return String
	 */
	@Override
	public String toString()
	{
		return getName();
	}

	/**
	 * Get the authored name.
	 * 
	 * @return authored name
	 * @throws VWException
	 */
	public String getAuthoredName() throws VWException
	{
		return translateToAuthored(this.name);
	}

	/**
	 * Determine if the index is a system index or not.
	 * 
	 * @return system index
	 */
	public boolean isSystemIndex()
	{
		return this.systemIndex;
	}

	/**
	 * Set the system index flag of the index object.
	 * 
	 * @param theValue
	 */
	protected void setSystemIndex(boolean theValue)
	{
		this.systemIndex = theValue;
	}

	/**
	 * Determine if the index is a mandatory index or not.
	 * 
	 * @return mandatory system index
	 */
	public boolean isMandatorySystemIndex()
	{
		return this.mandatorySystemIndex;
	}

	/**
	 * Converts this index definition to XML.
	 * 
	 * @param theBuffer
	 *            The <code>StringBuffer</code> to contain the XML instructions
	 *            describing this index definition.
	 * @exception VWException
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		toXML(theBuffer, null);
	}

	/**
	 * Converts this index definition to XML.
	 * 
	 * @param theBuffer
	 *            The <code>StringBuffer</code> to contain the XML instructions
	 *            describing this index definition.
	 * @param baseIndent
	 *            The base indentation to be applied to this XML element.
	 * @exception VWException
	 */
	protected void toXML(StringBuffer theBuffer, String baseIndent)
			throws VWException
	{
		// Writes the name, both flags and the trimmed field list from getFieldNames(). The
		// appended key fields are included, but F_UniqueId and the dropped F_BoundUser are not.
		if (theBuffer == null)
			throw new VWException("vw.api.VWDataFieldNullBuffer",
					"buffer parameter cannot be null.");
		if (baseIndent == null)
			baseIndent = "";
		String INDENT_0 = baseIndent;
		String INDENT_1 = INDENT_0 + "\t";
		String INDENT_2 = INDENT_1 + "\t";

		// create indexdefinition element
		theBuffer.append(INDENT_0 + "<" + "IndexDefinition" + "\n");
		theBuffer.append(INDENT_1 + "Name" + "=\""
				+ VWXMLHandler.toXMLString(this.name) + "\"\n");
		theBuffer
				.append(INDENT_1 + "IsSystemIndex" + "=\"" + systemIndex
						+ "\"\n");
		theBuffer.append(INDENT_1 + "IsMandatorySystemIndex" + "=\""
				+ mandatorySystemIndex + "\"");
		theBuffer.append(">" + "\n");

		// fields name list
		String[] fieldNameList = this.getFieldNames();
		theBuffer.append(INDENT_1 + "<" + "FieldNames" + ">\n");
		if (fieldNameList != null && fieldNameList.length > 0)
		{
			// declare fieldname & fieldval elements
			for (int i = 0; i < fieldNameList.length; i++)
			{
				theBuffer.append(INDENT_2 + "<" + "Value" + ">"
						+ VWXMLHandler.toXMLString(fieldNameList[i]) + "</"
						+ "Value" + ">\n");
			}
		}
		theBuffer.append(INDENT_1 + "</" + "FieldNames" + ">\n");

		// end element
		theBuffer.append(INDENT_0 + "</" + "IndexDefinition" + ">" + "\n");
	}

	/**
	 * Set the mandatory system attribute of the index object.
	 * 
	 * @param theValue
	 */
	protected void setMandatorySystemIndex(boolean theValue)
	{
		this.mandatorySystemIndex = theValue;
		// A mandatory index is always also a system index. Clearing the flag does not reset
		// systemIndex.
		if (mandatorySystemIndex)
			systemIndex = true;
	}

	/**
	 * Determine if the index has changed.
	 * 
	 * @return has changed
	 */
	protected boolean hasChanged()
	{
		return bHasChanged;
	}

	/**
	 * Set a new value to the dirty flag of this index.
	 * 
	 * @param theNewValue
	 */
	protected void setHasChanged(boolean theNewValue)
	{
		bHasChanged = theNewValue;
	}

	/**
	 * An exact, case-sensitive match against the stored array, including any appended fields.
	 * Passing null throws NullPointerException once the array has at least one element.
	 */
	protected boolean isIn(String theFieldName)
	{
		if (fieldNames != null)
		{
			int count = fieldNames.length;
			for (int loop = 0; loop < count; loop++)
			{
				if (fieldNames[loop].compareTo(theFieldName) == 0)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Get the table definition to which the index makes reference.
	 * 
	 * @return the table definition to which the index makes reference
	 */
	protected VWTableDefinition getTableDefinition()
	{
		return tableDefinition;
	}

	/**
	 * Set the table definition to which the index makes reference.
	 * 
	 * @param theTableDefinition
	 */
	protected void setTableDefinition(VWTableDefinition theTableDefinition)
	{
		tableDefinition = theTableDefinition;
	}

	/**
	 * Clone the index object
	 */
	@Override
	protected Object clone()
	{
		// The copy is shallow: fieldNames and tableDefinition are shared with the original.
		try
		{
			return (VWIndexDefinition) super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			return null;
		}
	}
}
