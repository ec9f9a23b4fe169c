/*
 * Holds one of three alternatives, selected by a WorkElementOrVWExeptionType discriminator: a
 * WorkElement (we), a VWExceptionStruct (err) or a boolean (empty). Each one-argument setter
 * stores its value and sets the matching discriminator. The two-argument setters accept a
 * discriminator only if it names their own branch. Getters throw BAD_OPERATION before any setter
 * has run, or when the current discriminator names another branch. Values stored by earlier
 * branches stay in their fields but cannot be read once the discriminator moves on.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class WorkElementUnion implements org.omg.CORBA.portable.IDLEntity, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	private boolean ___empty;
	private VWExceptionStruct ___err;
	private WorkElement ___we;
	private WorkElementOrVWExeptionType __discriminator;
	/**
	 * Stays true until a setter runs. While it is true, discriminator() and every getter throw
	 * BAD_OPERATION, so a new union must be set before it is read or written.
	 */
	private boolean __uninitialized = true;
	public WorkElementUnion()
	{
	}

	public WorkElementOrVWExeptionType discriminator()
	{
		if(__uninitialized)
		{
			throw new org.omg.CORBA.BAD_OPERATION();
		}
		return __discriminator;
	}

	public boolean empty()
	{
		if(__uninitialized)
			throw new org.omg.CORBA.BAD_OPERATION();
		verifyempty(__discriminator);
		return ___empty;
	}

	public void empty(boolean value)
	{
		__discriminator = filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType.EMPTY_TYPE2;
		___empty = value;
		__uninitialized = false;
	}

	/**
	 * Verifies before storing anything, so a mismatched discriminator throws BAD_OPERATION and
	 * leaves the union unchanged.
	 */
	public void empty(WorkElementOrVWExeptionType discriminator, boolean value)
	{
		verifyempty(discriminator);
		__discriminator = discriminator;
		___empty = value;
		__uninitialized = false;
	}

	/**
	 * Compares by int value rather than by instance.
	 */
	private void verifyempty(WorkElementOrVWExeptionType discriminator)
	{
		if(discriminator.value() != filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType._EMPTY_TYPE2)
			throw new org.omg.CORBA.BAD_OPERATION();
	}
	public VWExceptionStruct err()
	{
		if(__uninitialized)
			throw new org.omg.CORBA.BAD_OPERATION();
		verifyerr(__discriminator);
		return ___err;
	}

	public void err(VWExceptionStruct value)
	{
		__discriminator = filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType.EXCEPTION_TYPE3;
		___err = value;
		__uninitialized = false;
	}

	public void err(WorkElementOrVWExeptionType discriminator, VWExceptionStruct value)
	{
		verifyerr(discriminator);
		__discriminator = discriminator;
		___err = value;
		__uninitialized = false;
	}

	private void verifyerr(WorkElementOrVWExeptionType discriminator)
	{
		if(discriminator.value() != filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType._EXCEPTION_TYPE3)
			throw new org.omg.CORBA.BAD_OPERATION();
	}
	/**
	 * Example: after we(x), we() returns x, while err() and empty() throw BAD_OPERATION.
	 */
	public WorkElement we()
	{
		if(__uninitialized)
			throw new org.omg.CORBA.BAD_OPERATION();
		verifywe(__discriminator);
		return ___we;
	}

	public void we(WorkElement value)
	{
		__discriminator = filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType.WORKELEMENT_TYPE;
		___we = value;
		__uninitialized = false;
	}

	public void we(WorkElementOrVWExeptionType discriminator, WorkElement value)
	{
		verifywe(discriminator);
		__discriminator = discriminator;
		___we = value;
		__uninitialized = false;
	}

	private void verifywe(WorkElementOrVWExeptionType discriminator)
	{
		if(discriminator.value() != filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType._WORKELEMENT_TYPE)
			throw new org.omg.CORBA.BAD_OPERATION();
	}
}
