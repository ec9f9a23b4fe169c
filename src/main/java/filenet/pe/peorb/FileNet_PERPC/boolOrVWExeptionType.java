/*
 * Defines the two discriminator values of boolOrVWExeption as shared instances, each also given as
 * an int constant. from_int maps 0 or 1 back to its instance. It throws BAD_PARAM for any other
 * number, for example 2 or -1.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public class boolOrVWExeptionType
  implements IDLEntity, Serializable
{
  public static final long serialVersionUID = 1L;
  private int __value;
  private static int __size = 2;

  /**
   * Must be initialized before the constants below, because their constructor stores each instance
   * here by its value.
   */
  private static boolOrVWExeptionType[] __array = new boolOrVWExeptionType[__size];
  public static final int _BOOL_TYPE1 = 0;
  public static final boolOrVWExeptionType BOOL_TYPE1 = new boolOrVWExeptionType(0);

  public static final int _EXCEPTION_TYPE1 = 1;
  public static final boolOrVWExeptionType EXCEPTION_TYPE1 = new boolOrVWExeptionType(1);

  public int value()
  {
    return this.__value;
  }

  public static boolOrVWExeptionType from_int(int value) {
    if ((value >= 0) && (value < __size))
      return __array[value];
    throw new BAD_PARAM();
  }

  /**
   * Protected, so new instances come only from this class or subclasses. Each one overwrites the
   * array slot for its value.
   */
  protected boolOrVWExeptionType(int value)
  {
    this.__value = value;
    __array[this.__value] = this;
  }
}
