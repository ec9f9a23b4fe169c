/*
 * Enumeration of three application-space access levels in the int-backed style of CORBA IDL enums.
 * Each constant registers itself in a shared table at its own index, and from_int maps an int back
 * to that single instance.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public class AppSpaceAccessLevel implements IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    private         int __value;
    private static int __size = 3;
    /**
     * __size must be declared before __array and the constants because static initializers run in
     * textual order, and each constructor writes into __array.
     */
    private static AppSpaceAccessLevel[] __array = new AppSpaceAccessLevel[__size];

    public static final int _READ = 0;
    public static final AppSpaceAccessLevel READ = new AppSpaceAccessLevel(_READ);
    public static final int _WRITE = 1;
    public static final AppSpaceAccessLevel WRITE = new AppSpaceAccessLevel(_WRITE);
    public static final int _IGNORESECURITY = 2;
    public static final AppSpaceAccessLevel IGNORESECURITY = new AppSpaceAccessLevel(_IGNORESECURITY);

    public int value ()
    {
        return __value;
    }

    public static AppSpaceAccessLevel from_int (int value)
    {
        if (value >= 0 && value < __size)
        {
            return __array[value];
        }
        // Values outside 0..2, such as 3 or -1, raise BAD_PARAM instead of indexing the table.
        throw new BAD_PARAM ();
    }

    protected AppSpaceAccessLevel (int value)
    {
        __value = value;
        __array[__value] = this;
    }
} // class AppSpaceAccessLevel
