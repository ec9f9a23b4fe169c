/*
 * Represents four redirect kinds as shared singleton objects with int codes 0 to 3. Each constant
 * registers itself in a static array when it is created, which lets from_int turn a code back into
 * that same instance while value() gives the code.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

/**
 * Generated from IDL definition of enum "RedirectType"
 */

public class RedirectType
	implements IDLEntity, Serializable
{
    static final public long serialVersionUID = 1L;

    private        int __value;
    private static int __size = 4;
    /**
     * Declared before the constants so the array exists when their constructors run; moved below
     * them, the first constructor would meet a null array.
     */
    private static RedirectType[] __array = new RedirectType [__size];

    public static final int _UNLOCKSAVE_TYPE = 0;
    public static final RedirectType UNLOCKSAVE_TYPE = new RedirectType(_UNLOCKSAVE_TYPE);
    public static final int _RETURN_TYPE = 1;
    public static final RedirectType RETURN_TYPE = new RedirectType(_RETURN_TYPE);
    public static final int _REASSIGN_TYPE = 2;
    public static final RedirectType REASSIGN_TYPE = new RedirectType(_REASSIGN_TYPE);
    public static final int _DELEGATE_TYPE = 3;
    public static final RedirectType DELEGATE_TYPE = new RedirectType(_DELEGATE_TYPE);

    public int value ()
    {
        return __value;
    }

    public static RedirectType from_int (int value)
    {
        // For example, from_int(2) returns REASSIGN_TYPE, while -1 or 4 fail this range check and
        // throw BAD_PARAM.
        if (value >= 0 && value < __size)
            return __array[value];
        else
            throw new BAD_PARAM ();
    }

    /**
     * Stores the code and registers this object at that index; a code outside 0..3 throws
     * ArrayIndexOutOfBoundsException here.
     */
    protected RedirectType (int value)
    {
        __value = value;
        __array[__value] = this;
    }
}
