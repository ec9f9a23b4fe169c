package filenet.vw.api;

import java.io.Serializable;
import java.util.Vector;

/**
 * <code>VWInstructionDefinition</code> handles the instructions of a compound
 * step.
 */
public abstract class VWInstructionDefinition extends VWMLABase implements
		Serializable, Cloneable
{
	private static final long serialVersionUID = 7457L;

	/**
	 * Return the file date
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date: 2010-06-08 22:21:39 GMT $";
	}

	/**
	 * Return the file author
	 */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author: Jane Doe;000000000;jdoe@mail.example (jdoe) $";
	}

	/**
	 * Return the file revision
	 */
	public static String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_452_Int/PUI_460_Int/4 $";
	}

	// /////////
	//
	// fields
	//
	// /////////

	/**
	 * The reference to the <code>VWCompoundStepDefinition</code> which owns
	 * this <code>VWInstructionDefinition</code>
	 */
	private VWCompoundStepDefinition myCompoundStep = null;

	/** The ID of this instruction. */
	protected int instructionId;

	/** The constant specifying the action that this instruction performs. */
	protected int action;

	// ///////////////////////////////
	//
	// Abstract methods
	// The following methods must be implemented by subclasses.
	//
	// /////////////////

	/**
	 * Validates this <code>VWInstructionDefinition</code>
	 * 
	 * @param theSession
	 *            a connection to the database, which is used to perform name
	 *            and type validations.
	 * @param messages
	 *            a <code>Vector</code> containing error messages for instances
	 *            where this validation fails.
	 * @param compoundStep
	 *            the <code>VWCompoundStepDefinition</code> that owns this
	 *            <code>VWInstructionDefinition</code>.
	 * @throws VWException
	 */
	public abstract void validate(VWSession theSession, Vector messages,
			VWCompoundStepDefinition compoundStep) throws VWException;

	/**
	 * Validation variant driven by a validation context, with messages presumably collected there
	 * rather than in a Vector.
	 */
	abstract protected void validate(VWValidationContext vwValidationContext,
			VWCompoundStepDefinition compoundStep) throws VWException;

	/**
	 * Converts this instruction definition to XML.
	 * 
	 * @param theBuffer
	 *            The <code>StringBuffer</code> to contain the XML instructions
	 *            describing this instruction definition.
	 * @exception VWException
	 */
	public abstract void toXML(StringBuffer theBuffer) throws VWException;

	/**
	 * Get the string representation of the object.
	 * 
	 * @return the string representation of the object.
	 */
	@Override
	public abstract String toString();

	// ///////////////////////////////////
	//
	// constructors
	//
	// ///////////////////////////////////

	/** Create a new <code>VWInstructionDefinition</code>. */
	protected VWInstructionDefinition()
	{
	}

	/**
	 * The step is stored before the action is checked. An invalid action throws, so construction
	 * fails and no instance is produced.
	 */
	protected VWInstructionDefinition(VWCompoundStepDefinition aStep,
			int theInstructionId, int theAction) throws VWException
	{
		myCompoundStep = aStep;
		setInstructionId(theInstructionId);
		setAction(theAction);
	}

	// ////////////////////////////////
	//
	// methods
	//
	// ////////////////////////////////

	/**
	 * Returns the instruction Id of the <code>VWInstructionDefinition</code>.
	 * 
	 * @return The instruction Id.
	 */
	public int getInstructionId()
	{
		return instructionId;
	}

	/**
	 * Sets the instruction Id of the <code>VWInstructionDefinition</code>.
	 * 
	 * @param newId
	 */
	protected void setInstructionId(int newId)
	{
		instructionId = newId;
	}

	/**
	 * Returns the instruction action type.
	 * 
	 * @return The instruction action type.
	 */
	public int getAction()
	{
		return action;
	}

	/**
	 * Sets the instruction action type. {@link VWActionType}
	 * 
	 * @param theAction
	 *            The instruction action type.
	 * @throws VWException
	 *             if the action is not valid
	 */
	protected void setAction(int theAction) throws VWException
	{
		// Only codes accepted by VWActionType.isValid are stored. On failure the previous action
		// value is kept.
		if (!VWActionType.isValid(theAction))
			throw new VWException(
					"vw.api.VWInstructonDefinitionBadAction",
					"Integer form of the action type is invalid: {0}",
					String.valueOf(theAction));
		action = theAction;
	}

	/**
	 * Clones this <code>VWInstructionDefinition</code>.
	 * 
	 * @return An identical instance of <code>VWInstructionDefinition</code>.
	 */
	@Override
	protected Object clone()
	{
		// The copy is shallow and still points at the same owning compound step. Call
		// setMyStepReference to attach it to another step.
		try
		{
			return (VWInstructionDefinition) super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			return null;
		}
	}

	// ///////////////////////////////////
	//
	// getters/setters
	//
	// ///////////////////////////////////

	/**
	 * Returns the compound step that owns this instruction.
	 * 
	 * @return The compound step that owns this instruction.
	 */
	public VWCompoundStepDefinition getStep()
	{
		return myCompoundStep;
	}

	/**
	 * Sets the compound step reference of this <code>VWInstructionDefinition</code>
	 * 
	 * @param aCompStep
	 *            the step that owns the instruction.
	 */
	protected void setMyStepReference(VWCompoundStepDefinition aCompStep)
	{
		// No check is made that the step actually contains this instruction, and null is accepted.
		myCompoundStep = aCompStep;
	}
}
