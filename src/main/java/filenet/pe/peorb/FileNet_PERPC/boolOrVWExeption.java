/*
 * Holds a union that carries either a boolean result or a VWExceptionStruct error. Each setter
 * records which branch is live in the discriminator. Each getter first rejects a union that was
 * never set, then rejects a branch mismatch, both with BAD_OPERATION. Callers must therefore set a
 * branch before they read one.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.IDLEntity;

public final class boolOrVWExeption
  implements IDLEntity, Serializable
{
  public static final long serialVersionUID = 1L;
  private boolean ___b;
  private VWExceptionStruct ___err;
  private boolOrVWExeptionType __discriminator;
  /**
   * Stays true until a setter runs, so a freshly built union cannot be read, and the helper's
   * write cannot stream it either.
   */
  private boolean __uninitialized = true;

  public boolOrVWExeptionType discriminator()
  {
    if (this.__uninitialized)
    {
      throw new BAD_OPERATION();
    }return this.__discriminator;
  }

  public boolean b()
  {
    if (this.__uninitialized)
    {
      throw new BAD_OPERATION();
    }
    verifyb(this.__discriminator);
    return this.___b;
  }

  public void b(boolean value)
  {
    this.__discriminator = boolOrVWExeptionType.BOOL_TYPE1;
    this.___b = value;
    this.__uninitialized = false;
  }

  /**
   * Takes the discriminator from the caller and checks it before any field changes. A mismatched
   * label throws and leaves the union as it was.
   */
  public void b(boolOrVWExeptionType discriminator, boolean value)
  {
    verifyb(discriminator);
    this.__discriminator = discriminator;
    this.___b = value;
    this.__uninitialized = false;
  }

  private void verifyb(boolOrVWExeptionType discriminator)
  {
    // Compares numeric values, not identity, so any discriminator whose value is 0 passes.
    if (discriminator.value() != boolOrVWExeptionType.BOOL_TYPE1.value())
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
   * Switching branches leaves the old boolean in ___b, but b() then throws because the
   * discriminator no longer matches.
   */
  public void err(VWExceptionStruct value)
  {
    this.__discriminator = boolOrVWExeptionType.EXCEPTION_TYPE1;
    this.___err = value;
    this.__uninitialized = false;
  }

  public void err(boolOrVWExeptionType discriminator, VWExceptionStruct value)
  {
    verifyerr(discriminator);
    this.__discriminator = discriminator;
    this.___err = value;
    this.__uninitialized = false;
  }

  private void verifyerr(boolOrVWExeptionType discriminator)
  {
    if (discriminator.value() != boolOrVWExeptionType.EXCEPTION_TYPE1.value())
      throw new BAD_OPERATION();
  }
}
