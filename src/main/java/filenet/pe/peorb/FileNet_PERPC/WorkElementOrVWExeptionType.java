/*
 * Enum-style class with three shared instances whose values are 0, 1 and 2. Each constructor
 * registers its instance in a static lookup array, and from_int maps an int back to that same
 * instance.
 */
package filenet.pe.peorb.FileNet_PERPC;

public class WorkElementOrVWExeptionType implements org.omg.CORBA.portable.IDLEntity, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	private int __value;
	private static int __size = 3;
	/**
	 * Declared before the constants so the array already exists when each constant's constructor
	 * stores itself into it. Moving it below them would cause a NullPointerException during class
	 * initialisation.
	 */
	private static WorkElementOrVWExeptionType[] __array = new WorkElementOrVWExeptionType[__size];

	public static final int _WORKELEMENT_TYPE = 0;
	public static final WorkElementOrVWExeptionType WORKELEMENT_TYPE = new WorkElementOrVWExeptionType(_WORKELEMENT_TYPE);
	public static final int _EXCEPTION_TYPE3 = 1;
	public static final WorkElementOrVWExeptionType EXCEPTION_TYPE3 = new WorkElementOrVWExeptionType(_EXCEPTION_TYPE3);
	public static final int _EMPTY_TYPE2 = 2;
	public static final WorkElementOrVWExeptionType EMPTY_TYPE2 = new WorkElementOrVWExeptionType(_EMPTY_TYPE2);

	public int value()
	{
		return __value;
	}

	/**
	 * Returns the shared instance, so identity comparison works. For example, from_int(1) gives
	 * EXCEPTION_TYPE3, while 3 or -1 throws BAD_PARAM.
	 */
	public static WorkElementOrVWExeptionType from_int(int value)
	{
		if(value >= 0 && value < __size)
		{
			return __array[value];
		}
		else
			throw new org.omg.CORBA.BAD_PARAM();
	}

	protected WorkElementOrVWExeptionType(int value)
	{
		__value = value;
		__array[__value] = this;
	}

}
