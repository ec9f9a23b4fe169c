/*
 * Maps the three table kinds onto the fixed int codes 0, 1 and 2, with one shared instance per
 * code. Each constructor stores its instance in __array at its code, and from_int uses that array
 * to turn a wire int back into the shared instance. Instances can therefore be compared by
 * reference.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

// Enum for table type
public class TableType implements IDLEntity, Serializable
{
  public static final long serialVersionUID = 1L;
  private        int __value;
  private static int __size = 3;
  /**
   * Declared before the constants so the array exists when their constructors run; if it were
   * moved below them, the store in the constructor would throw NullPointerException.
   */
  private static filenet.pe.peorb.FileNet_PERPC.TableType[] __array = new filenet.pe.peorb.FileNet_PERPC.TableType [__size];

  public static final int _QUEUE_TYPE = 0;
  public static final filenet.pe.peorb.FileNet_PERPC.TableType QUEUE_TYPE = new filenet.pe.peorb.FileNet_PERPC.TableType (_QUEUE_TYPE);
  public static final int _ROSTER_TYPE = 1;
  public static final filenet.pe.peorb.FileNet_PERPC.TableType ROSTER_TYPE = new filenet.pe.peorb.FileNet_PERPC.TableType (_ROSTER_TYPE);
  public static final int _LOGTYPE = 2;
  public static final filenet.pe.peorb.FileNet_PERPC.TableType LOGTYPE = new filenet.pe.peorb.FileNet_PERPC.TableType (_LOGTYPE);

  public int value ()
  {
    return __value;
  }

  public static filenet.pe.peorb.FileNet_PERPC.TableType from_int (int value)
  {
    // from_int(1) returns ROSTER_TYPE, while -1 or 3 throws BAD_PARAM.
    if (value >= 0 && value < __size)
      return __array[value];
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  protected TableType (int value)
  {
    __value = value;
    // A code outside 0 to 2 would throw ArrayIndexOutOfBoundsException at this store.
    __array[__value] = this;
  }
} // class TableType
