package filenet.vw.api;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * An operation of a queue (work performer): a name, a description, its
 * parameter definitions and its attributes. Created by
 * <code>VWQueueDefinition.createOperation</code>; steps and execute
 * instructions name the operation they call.
 */
public final class VWOperationDefinition implements Serializable, Cloneable, IVWHasParameterDefs
{
	private static final long serialVersionUID = 7464L;

	/** The queue that holds the operation */
	protected VWQueueDefinition myQueue = null;

	/** Name of the operation, unique within its queue (looked up by this field name) */
	private String name = null;

	/** Description of the operation */
	private String description = null;

	/** The parameters */
	private VWParameterDefinition[] parameters = null;

	/** Handler of the parameters array */
	private VWArrayHandler parametersHandler = new VWArrayHandler();

	/** The model attributes */
	private Hashtable attributes = null;

	/**
	 * Creates an operation of the queue.
	 * 
	 * @param theQueueDefinition
	 *            the queue
	 * @param theName
	 *            the name of the operation
	 * @exception VWException
	 *                when the name is null or empty
	 */
	protected VWOperationDefinition(VWQueueDefinition theQueueDefinition, String theName) throws VWException
	{
		// The name is required because parameters and operations are found by their "name" field.
		// The check runs before any field is set.
		if (theName == null || theName.length() == 0)
			throw new VWException("vw.api.VWOperationDefinitionBadName", "The operation name cannot be null or empty.");
		myQueue = theQueueDefinition;
		name = theName;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String theDescription) throws VWException
	{
		description = theDescription;
		// Every setter marks the owning queue definition as changed, not the operation itself.
		setChanged();
	}

	/**
	 * Creates a parameter of the operation.
	 * 
	 * @param theName
	 *            parameter name
	 * @param theMode
	 *            one of the VWModeType values
	 * @param theType
	 *            one of the VWFieldType values
	 * @param theIsArray
	 *            true for an array
	 * @return the new parameter
	 * @exception VWException
	 *                when the parameter is not valid or the name is taken
	 */
	public VWParameterDefinition createParameter(String theName, int theMode, int theType, boolean theIsArray)
			throws VWException
	{
		// The parameter is built with this operation as its container. Its own checks run before
		// the array grows.
		VWParameterDefinition newParameter = new VWParameterDefinition(this, theName, theMode, null, theType,
				theIsArray);
		// addElementToArray returns the array to keep, so the result is stored back.
		parameters = (VWParameterDefinition[]) parametersHandler.addElementToArray(parameters, newParameter);
		setChanged();
		return newParameter;
	}

	/**
	 * Adds a parameter made elsewhere (the XML import) to the operation.
	 * 
	 * @param theParameter
	 *            the parameter
	 * @exception VWException
	 *                when the parameter is null or its name is taken
	 */
	protected void createParameter(VWParameterDefinition theParameter) throws VWException
	{
		if (theParameter == null)
			throw new VWException("vw.api.VWOperationDefinitionNullParameter", "The parameter cannot be null.");
		// A duplicate name is rejected before setMyContainer. A refused parameter therefore keeps
		// its old container and the array is unchanged.
		if (parametersHandler.getIndexFromStringFieldValue(parameters, "name", theParameter.getName()) != -1)
			throw new VWException("vw.api.VWOperationDefinitionParameterExists",
					"A parameter named {0} already exists in this operation.", theParameter.getName());
		// The container is set before the parameter joins the array, so it points at this
		// operation once it is listed.
		theParameter.setMyContainer(this);
		parameters = (VWParameterDefinition[]) parametersHandler.addElementToArray(parameters, theParameter);
		setChanged();
	}

	/**
	 * @return the parameters, or null
	 */
	public VWParameterDefinition[] getParameterDefinitions() throws VWException
	{
		return (VWParameterDefinition[]) parametersHandler.getElements(parameters);
	}

	/**
	 * @return the parameter of the name, or null
	 */
	public VWParameterDefinition getParameterDefinition(String theName) throws VWException
	{
		int index = parametersHandler.getIndexFromStringFieldValue(parameters, "name", theName);
		return (index == -1) ? null : parameters[index];
	}

	/**
	 * @return the session of the queue's configuration, or null
	 */
	public VWSession getSession() throws VWException
	{
		return (myQueue != null) ? myQueue.getSession() : null;
	}

	/**
	 * @return the attributes of the operation
	 */
	public VWAttributeInfo getAttributeInfo() throws VWException
	{
		return new VWAttributeInfo(attributes);
	}

	/**
	 * @param theAttributeInfo
	 *            the attributes, or null for none
	 */
	public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
	{
		// The info object's own table is kept, not a copy of it. Null clears the attributes.
		attributes = (theAttributeInfo != null) ? theAttributeInfo.attributes : null;
		setChanged();
	}

	/**
	 * @param theAttributes
	 *            the attributes as read from XML, or null
	 */
	protected void setAttributes(Hashtable theAttributes) throws VWException
	{
		attributes = theAttributes;
		setChanged();
	}

	/**
	 * Appends the OperationDefinition element (read back by
	 * VWXMLConfiguration.importXMLOperationDefinition).
	 * 
	 * @param theBuffer
	 *            the buffer the XML is appended to
	 * @param baseIndent
	 *            indentation of the element
	 */
	protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
	{
		if (theBuffer == null)
			throw new VWException("vw.api.VWOperationDefinitionNullBuffer", "buffer parameter cannot be null.");
		// A null indent writes the element at column 0.
		if (baseIndent == null)
			baseIndent = "";
		final String INDENT_1 = baseIndent + "\t";
		final String INDENT_2 = INDENT_1 + "\t";

		// Name and description are escaped for XML. The Description attribute is left out when it
		// is null.
		theBuffer.append(baseIndent + "<OperationDefinition Name=\"" + VWXMLHandler.toXMLString(name) + "\"");
		if (description != null)
			theBuffer.append(" Description=\"" + VWXMLHandler.toXMLString(description) + "\"");
		theBuffer.append(">\n");

		// The parameter array element is always written, even when empty. With baseIndent "\t",
		// parameters are indented by "\t\t\t".
		theBuffer.append(INDENT_1 + "<ArrayOfParameterDefinition>\n");
		VWParameterDefinition[] p = getParameterDefinitions();
		if (p != null)
			for (int i = 0; i < p.length; i++)
				p[i].toXML(theBuffer, INDENT_2);
		theBuffer.append(INDENT_1 + "</ArrayOfParameterDefinition>\n");

		// The attributes are written at the same level as the parameter array.
		getAttributeInfo().toXML(theBuffer, INDENT_1);
		theBuffer.append(baseIndent + "</OperationDefinition>\n");
	}

	public String toString()
	{
		return name;
	}

	protected Object clone()
	{
		try
		{
			// super.clone is shallow. The handler, the parameter array and the attribute table are
			// replaced so that the copy shares none of them. myQueue stays shared, so changes to
			// the copy mark the same queue.
			VWOperationDefinition copy = (VWOperationDefinition) super.clone();
			copy.parametersHandler = (VWArrayHandler) parametersHandler.clone();
			if (parameters != null)
			{
				copy.parameters = new VWParameterDefinition[parameters.length];
				for (int i = 0; i < parameters.length; i++)
				{
					// Null slots stay null in the copy.
					if (parameters[i] != null)
					{
						copy.parameters[i] = (VWParameterDefinition) parameters[i].clone();
						// Each cloned parameter is re-pointed to the copy, not to this operation.
						copy.parameters[i].setMyContainer(copy);
					}
				}
			}
			if (attributes != null)
				copy.attributes = (Hashtable) attributes.clone();
			return copy;
		}
		catch (Exception e)
		{
			// Any failure while cloning gives null instead of an exception.
			return null;
		}
	}

	/** Marks the queue definition as changed */
	private void setChanged()
	{
		// Without a queue, changes are not tracked anywhere.
		if (myQueue != null)
			myQueue.bHasChanged = true;
	}
}
