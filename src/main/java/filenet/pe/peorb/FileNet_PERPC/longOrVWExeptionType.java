/*
 * Defines the two discriminator values of longOrVWExeption as shared instances, each also given as
 * an int constant. from_int turns 0 or 1 back into its instance. It throws BAD_PARAM for other
 * numbers, for example 5.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

public class longOrVWExeptionType
  implements IDLEntity, Serializable
{
  public static final long serialVersionUID = 1L;
  private int __value;
  private static int __size = 2;

  /**
   * Declared before the constants because their constructor writes each instance into this array
   * by its value. With the order reversed the array would still be null.
   */
  private static longOrVWExeptionType[] __array = new longOrVWExeptionType[__size];
  public static final int _LONG_TYPE2 = 0;
  public static final longOrVWExeptionType LONG_TYPE2 = new longOrVWExeptionType(0);

  public static final int _EXCEPTION_TYPE2 = 1;
  public static final longOrVWExeptionType EXCEPTION_TYPE2 = new longOrVWExeptionType(1);

  public int value()
  {
    return this.__value;
  }

  public static longOrVWExeptionType from_int(int value) {
    if ((value >= 0) && (value < __size))
      return __array[value];
    throw new BAD_PARAM();
  }

  /**
   * Protected constructor; each instance overwrites the array slot for its value.
   */
  protected longOrVWExeptionType(int value)
  {
    this.__value = value;
    __array[this.__value] = this;
  }
}
