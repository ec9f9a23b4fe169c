/*
 * Holds a union that carries either an int result or a VWExceptionStruct error. The setters record
 * the live branch in the discriminator. value() and err() throw BAD_OPERATION when the union was
 * never set, or when the requested branch is not the live one. A union must therefore be set
 * before it is read or streamed.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.IDLEntity;

public final class longOrVWExeption
  implements IDLEntity, Serializable
{
  public static final long serialVersionUID = 1L;
  private int ___value;
  private VWExceptionStruct ___err;
  private longOrVWExeptionType __discriminator;
  /**
   * True until any setter runs; while it holds, discriminator() and both getters throw.
   */
  private boolean __uninitialized = true;

  public longOrVWExeptionType discriminator()
  {
    if (this.__uninitialized)
    {
      throw new BAD_OPERATION();
    }return this.__discriminator;
  }

  public int value()
  {
    if (this.__uninitialized)
    {
      throw new BAD_OPERATION();
    }
    verifyvalue(this.__discriminator);
    return this.___value;
  }

  public void value(int value)
  {
    this.__discriminator = longOrVWExeptionType.LONG_TYPE2;
    this.___value = value;
    this.__uninitialized = false;
  }

  /**
   * Checks the caller's discriminator before assigning, so a wrong label throws with no field
   * changed.
   */
  public void value(longOrVWExeptionType discriminator, int value)
  {
    verifyvalue(discriminator);
    this.__discriminator = discriminator;
    this.___value = value;
    this.__uninitialized = false;
  }

  /**
   * Only a discriminator whose numeric value equals that of LONG_TYPE2, namely 0, passes.
   */
  private void verifyvalue(longOrVWExeptionType discriminator)
  {
    if (discriminator.value() != longOrVWExeptionType.LONG_TYPE2.value())
      throw new BAD_OPERATION();
  }

  public VWExceptionStruct err()
  {
    if (this.__uninitialized)
    {
      throw new BAD_OPERATION();
    }
    verifyerr(this.__discriminator);
    return this.___err;
  }

  /**
   * Selecting err keeps any earlier int in ___value, but value() then throws until the int branch
   * is set again.
   */
  public void err(VWExceptionStruct value)
  {
    this.__discriminator = longOrVWExeptionType.EXCEPTION_TYPE2;
    this.___err = value;
    this.__uninitialized = false;
  }

  public void err(longOrVWExeptionType discriminator, VWExceptionStruct value)
  {
    verifyerr(discriminator);
    this.__discriminator = discriminator;
    this.___err = value;
    this.__uninitialized = false;
  }

  private void verifyerr(longOrVWExeptionType discriminator)
  {
    if (discriminator.value() != longOrVWExeptionType.EXCEPTION_TYPE2.value())
      throw new BAD_OPERATION();
  }
}
