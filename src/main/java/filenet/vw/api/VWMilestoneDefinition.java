package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.exprcomp.VWCompiledExpr;
import filenet.vw.base.exprcomp.VWExpr;

import java.io.Serializable;
import java.util.Vector;

/**
 * Represents the design information for a process element milestone.
 */

public final class VWMilestoneDefinition extends VWMLABase implements Serializable, Cloneable
{
	private static final long serialVersionUID = 7460L;

	/**
	 * gets the date of the revision control system
	 * 
	 * @return The revision control date as a string
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date: 2010-10-01 17:28:17 GMT $";
	}

	/**
	 * gets the author of the revision control system
	 * 
	 * @return The revision control author as a string
	 */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author: Jane Doe;000000000;jdoe@mail.example (jdoe) $";
	}

	/**
	 * gets the revision control revision
	 * 
	 * @return The revision control revision as a string
	 */
	public static String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_452_Int/PUI_460_Int/7 $";
	}

	/**
	 * milestone names are unique and must not be null or zero length
	 */
	protected String name = null;
	/**
	 * the milestone message
	 */
	private String message = null;
	/**
	 * log level (severity) for this milestone validation range: 1 to 99
	 */
	private int level = 1;
	/**
	 * reference to containing workflow definition
	 */
	private VWWorkflowDefinition myWorkflow;

	/**
	 * Constructs from the workflow and milestone name. This is an API use
	 * constructor.
	 * 
	 * @param theWorkflow
	 *            The workflow definition object to which this milestone
	 *            definition object belongs.
	 * @param theName
	 *            Milestone name. Must not be null or zero length.
	 */
	protected VWMilestoneDefinition(VWWorkflowDefinition theWorkflow, String theName) throws VWException
	{
		if (theWorkflow == null)
		{
			throw new VWException("vw.api.VWMilestoneDefinitionInvalidWorkflow", "theWorkflow is invalid, (null).");
		}
		myWorkflow = theWorkflow;
		// Setting the name runs the uniqueness check against the workflow, so the workflow
		// reference must be assigned first; otherwise a duplicate name would go unnoticed.
		setName(theName);
	}

	/**
	 * Constructs from the milestone name, level and message. This is a runtime
	 * constructor.
	 * 
	 * @param theName
	 *            The name.
	 * @param theLevel
	 *            The level.
	 * @param theMessage
	 *            The message.
	 */
	protected VWMilestoneDefinition(String theName, int theLevel, String theMessage) throws VWException
	{
		// This constructor leaves the workflow reference null, so the name is not checked for
		// uniqueness, and validate() on the object throws until setWorkflow() supplies one.
		setName(theName);
		setLevel(theLevel);
		setMessage(theMessage);
	}

	/**
	 * Get the name.
	 * 
	 * @return The name
	 */
	public String getName()
	{
		// The stored name stays raw; only the returned value passes through translateStr, so
		// equals() compares a raw name against a translated one.
		return translateStr(name);
	}

	/**
	 * Set the name
	 * 
	 * @param theName
	 *            The name. Must not be null or zero length.
	 */
	public void setName(String theName) throws VWException
	{
		if (theName == null || theName.length() == 0)
		{
			throw new VWException("vw.api.VWMilestoneDefinitionInvalidName", "theName is invalid, (null or zero length).");
		}

		// Re-setting the current name skips the duplicate check, which would otherwise find this
		// milestone's own name and reject it.
		if ((theName.equals(name)) == false)
		{
			VWWorkflowDefinition wflDef = getWorkflowDefinition();
			// The uniqueness check only runs once a workflow is attached; with a null workflow any
			// non-empty name is accepted.
			if (wflDef != null && wflDef.isExistingMilestoneName(theName))
			{
				throw new VWException("vw.api.VWMilestoneDefinitionNameAlreadyExists",
						"theName is invalid, (a milestone named {0} already exists in this workflow definition).", theName);
			}
			name = theName;
		}
	}

	/**
	 * Gets the workflow definition message. The resultant value of this
	 * expression is written to the log as the event text
	 * 
	 * @return The message expression-result definition
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * Set the workflow message.
	 * 
	 * @param theMessage
	 *            The message expression-result definition
	 */
	public void setMessage(String theMessage) throws VWException
	{
		message = theMessage;
	}

	/**
	 * Get the log level value.
	 * 
	 * @return Log level
	 */
	public int getLevel()
	{
		return level;
	}

	/**
	 * Sets the log level value. Must be in the value range 1 to 99 inclusive
	 * 
	 * @param theLevel
	 *            Log level value
	 */
	public void setLevel(int theLevel) throws VWException
	{
		// Level must lie in 1 to 99 inclusive, so 0 and 100 are rejected and the stored level
		// keeps its prior value.
		if ((theLevel < 1) || (theLevel > 99))
		{
			throw new VWException("vw.api.VWMilestoneDefinitionInvalidLevel", "Invalid level value {0}.", String.valueOf(theLevel));
		}
		level = theLevel;
	}

	/**
	 * Constructs partial XML representation of the step process element
	 * milestone definition object and puts it into the supplied buffer.
	 * 
	 * @param theBuffer
	 *            The buffer to hold the XML element.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		String ATTRIB_INDENT = "\t\t";
		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWMilestoneDefinitionNullBuffer", "buffer parameter cannot be null.");
		}
		theBuffer.append("\t<Milestone");
		// The name can only be null if a subclass bypasses setName, so this guard seldom drops the
		// attribute; a null message, by contrast, is simply left out.
		if (name != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"");
		if (message != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "Message=\"" + VWXMLHandler.toXMLString(message) + "\"");
		// Level is always written, because it always holds a value, defaulting to 1.
		theBuffer.append("\n" + ATTRIB_INDENT + "Level=\"" + String.valueOf(level) + "\"");
		theBuffer.append("/>\n");
	}

	/**
	 * Constructs XPDL representation of the milestone object and appends it to
	 * the supplied buffer.
	 * 
	 * @param indentA
	 *            Indentation for display.
	 * @param theBuffer
	 *            Buffer in which XPDL is constructed.
	 */
	public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
	{
		String indentB = VWXMLHandler.incXMLIndent(indentA);
		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWMilestoneDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");
		}
		theBuffer.append(indentA + "<Milestone");
		if (name != null)
			theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(name) + "\"");
		theBuffer.append(" Level=\"" + String.valueOf(level) + "\"");
		if (message != null)
			theBuffer.append("\n" + indentB + "Message=\"" + VWXMLHandler.toXMLString(message) + "\"");
		theBuffer.append("/>\n");
	}

	/**
	 * Validates milestone Definition. It validates the message expression and
	 * the expression result type. It expects the expression result to be a
	 * string. Any errors found are added to the supplied validation error
	 * vector, (EDefVector).
	 * 
	 * @param theSession
	 *            Reference to the session that this object was defined under.
	 * @param EDefVector
	 *            Validation error edit vector.
	 */
	public void validate(VWSession theSession, Vector EDefVector) throws VWException
	{
		VWValidationContext validationContext = new VWValidationContext(theSession, EDefVector);
		validate(validationContext);
	}

	/**
	 * Validates milestone Definition. It validates the message expression and
	 * the expression result type. It expects the expression result to be a
	 * string. Any errors found are added to the validation context.
	 * 
	 * @param validationContext
	 *            The context of the validation
	 */
	protected void validate(VWValidationContext validationContext) throws VWException
	{
		// A milestone built by the runtime constructor has no workflow, so validation cannot
		// resolve field signatures and throws instead of reporting an error.
		if (myWorkflow == null)
		{
			throw new VWException("vw.api.VWMilestoneDefinitionNullWorkflowRef",
					"No reference to containing workflow definition, runtime milestone definition, cannot validate.");
		}

		VWWorkflowSignature myWflSignature = myWorkflow.getWorkflowSignature(validationContext);
		VWWorkflowSignature myBaseWflSignature = myWorkflow.getBaseWorkflowSignature(validationContext);

		// Only a non-empty message is compiled; the empty and null cases are reported separately
		// below, so each message produces exactly one kind of finding.
		if (message != null && message.compareTo("") != 0)
		{
			VWCompiledExpr compRes = new VWCompiledExpr();
			String[] theErrorStrings = VWExpr.compileVWExpr(message, myWflSignature, myBaseWflSignature, null, null, true, compRes);
			// A non-null error array means compilation failed, so the result type is not checked;
			// each compiler string becomes its own validation error.
			if (theErrorStrings != null)
			{
				int errorCount = theErrorStrings.length;
				for (int i = 0; i < errorCount; i++)
				{
					VWString theMessage = new VWString("vw.api.VWMilestoneDefinitionSyntaxError", "{0}", theErrorStrings[i]);
					VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_MILESTONE,
							VWValidationError.VALIDATION_LEVEL_ERROR, name, message, theMessage.toString(), null);
					validationContext.addValidationError(theError);
				}
			}
			else
			{
				// the message expression must yield a single string (field type 2)
				if (compRes.getResultIsArray() || (compRes.getResultType() != VWFieldType.FIELD_TYPE_STRING))
				{
					VWString theMessage = new VWString("vw.api.VWMilestoneDefinitionMessageNotString",
							"Milestone message expression must be a string, found a {0}{1}.", VWFieldType.typeToString(compRes.getResultType()),
							(compRes.getResultIsArray() ? "[ ]" : ""));
					VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_MILESTONE,
							VWValidationError.VALIDATION_LEVEL_ERROR, name, message, theMessage.toString(), null);
					validationContext.addValidationError(theError);
				}
			}
		}

		// An empty message is reported as an error, since the message is written to the log as the
		// event text and must have a value.
		if (message != null && message.compareTo("") == 0)
		{
			VWString theMessage = new VWString("vw.api.VWMilestoneDefinitionEmptyMessageValue",
					"Milestone message expression has no value");
			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_MILESTONE, VWValidationError.VALIDATION_LEVEL_ERROR, name,
					message, theMessage.toString(), null);
			validationContext.addValidationError(theError);
		}

		if (message == null)
		{
			VWString theMessage = new VWString("vw.api.VWMilestoneDefinitionMessageHasNullValue",
					"Milestone message expression expression is null");
			VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_MILESTONE, VWValidationError.VALIDATION_LEVEL_ERROR, name, null,
					theMessage.toString(), null);
			validationContext.addValidationError(theError);
		}
	}

	protected VWWorkflowDefinition getWorkflowDefinition()
	{
		return myWorkflow;
	}

	protected void setWorkflow(VWWorkflowDefinition theWorkflow)
	{
		myWorkflow = theWorkflow;
	}

	/**
	 * Clones the milestone definition object.
	 * 
	 * @return The cloned object.
	 */
	@Override
	public Object clone()
	{
		try
		{
			// The copy is shallow: the clone shares the same workflow reference, and since strings
			// are immutable, the name and message are simply shared.
			VWMilestoneDefinition mx = (VWMilestoneDefinition) super.clone();
			return (mx);
		}
		catch (CloneNotSupportedException ex)
		{
			// This path should not be reached, because the class implements Cloneable, but callers
			// still receive null if it is.
			return (null);
		}
	}

	/**
	 * Compares this milestone definition object to the specified object. The
	 * result is true if and only if the argument is not null and is a
	 * VWMilestoneDefinition object that contains the same name, level, and
	 * message as this milestone definition object.
	 * 
	 * @param obj
	 *            The object to compare this milestone definition against.
	 * @return True if the given object represents a milestone definition
	 *         equivalent to this milestone definition.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null || obj instanceof VWMilestoneDefinition == false)
		{
			return (false);
		}

		VWMilestoneDefinition tempObj = (VWMilestoneDefinition) obj;

		// This uses the other object's translated name but this object's raw name, so the
		// comparison depends on what translateStr returns.
		if (name.equals(tempObj.getName()) == false)
		{
			return (false);
		}

		if (message == null)
		{
			if (tempObj.getMessage() != null)
			{
				return (false);
			}
		}
		else
		{
			if (message.equals(tempObj.getMessage()) == false)
			{
				return (false);
			}
		}

		if (level != tempObj.getLevel())
		{
			return (false);
		}

		return (true);
	}

	@Override
	public int hashCode()
	{
		int result = 17;
		result = 31 * result + level;
		// The multiplier 32 is a power of two, so each step is a shift by 5 bits. For example,
		// level 1 gives 31*17+1 = 528, and the name hash is then added to 528*32.
		result = 32 * result + (name == null ? 0 : name.hashCode());
		result = 32 * result + (message == null ? 0 : message.hashCode());
		return (result);
	}

	@Override
	protected VWSession getSession() throws VWException
	{
		if (myWorkflow != null)
		{
			return (myWorkflow.getSession());
		}
		return (null);
	}

}
