/*
 * Enum-like discriminator for the union, with one shared instance per integer value so that
 * instances can be compared by identity.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public class WorkObjectIdOrVWExeptionType implements org.omg.CORBA.portable.IDLEntity, Serializable
{
	public static final long serialVersionUID = 1L; 
  private        int        value;
  /**
   * Declared before the constants so the lookup array already exists when their constructors
   * register themselves; placed after them, class initialization would fail.
   */
  private static int        size = 3;
  private static WorkObjectIdOrVWExeptionType[] array = new WorkObjectIdOrVWExeptionType[size];

  public static final int _WORKOBJECTId_TYPE = 0;
  public static final WorkObjectIdOrVWExeptionType WORKOBJECTId_TYPE = new WorkObjectIdOrVWExeptionType (_WORKOBJECTId_TYPE);
  public static final int _EXCEPTION_TYPE = 1;
  public static final WorkObjectIdOrVWExeptionType EXCEPTION_TYPE = new WorkObjectIdOrVWExeptionType (_EXCEPTION_TYPE);
  public static final int _EMPTY_TYPE = 2;
  public static final WorkObjectIdOrVWExeptionType EMPTY_TYPE = new WorkObjectIdOrVWExeptionType (_EMPTY_TYPE);

  public int value ()
  {
    return value;
  }

  /**
   * Example: from_int(1) returns EXCEPTION_TYPE, while from_int(3) or from_int(-1) throws
   * BAD_PARAM.
   */
  public static WorkObjectIdOrVWExeptionType from_int (int value)
  {
    if ((value >= 0) && (value < size)) 
      return array[value];
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  /**
   * Each construction overwrites the array slot for its value, so from_int returns the last
   * instance built for that value.
   */
  protected WorkObjectIdOrVWExeptionType (int _value)
  {
    value = _value;
    array[value] = this;
  }
}
