/*
 * Holds one of three alternatives, a boolean flag, an exception struct or a work object id, chosen
 * by a discriminator, as a CORBA IDL union mapped to Java. Each getter first requires that some
 * setter has run, then checks that the current discriminator selects its branch, and throws
 * BAD_OPERATION otherwise. Setters either pick the discriminator themselves or take one explicitly
 * and verify that it matches the branch before storing anything. Switching branches overwrites
 * only the discriminator and the new branch's field, so values from an earlier branch stay stored
 * but can't be reached through the getters.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class WorkObjectIdOrVWExeption implements org.omg.CORBA.portable.IDLEntity, Serializable
{
	public static final long serialVersionUID = 1L; 

  private      boolean           emptyValue;
  private      VWExceptionStruct errValue;
  private      WorkObjectId      wobidValue;

  private WorkObjectIdOrVWExeptionType discriminator;
  /**
   * Starts true, so every getter throws BAD_OPERATION on a freshly built instance; any setter
   * clears it, and nothing sets it back to true.
   */
  private boolean                      uninitialized = true;

  public WorkObjectIdOrVWExeptionType discriminator ()
  {
    if (uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    return discriminator;
  }

  public boolean empty ()
  {
    if (uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    verifyempty (discriminator);
    return emptyValue;
  }

  public void empty (boolean value)
  {
    discriminator = WorkObjectIdOrVWExeptionType.EMPTY_TYPE;
    emptyValue    = value;
    uninitialized = false;
  }

  /**
   * The check runs before any field is assigned, so a discriminator other than EMPTY_TYPE throws
   * and leaves the previous state untouched.
   */
  public void empty (WorkObjectIdOrVWExeptionType discriminator, boolean value)
  {
    verifyempty (discriminator);
    this.discriminator = discriminator;
    emptyValue         = value;
    uninitialized      = false;
  }

  private void verifyempty (WorkObjectIdOrVWExeptionType discriminator)
  {
    if (discriminator.value () != WorkObjectIdOrVWExeptionType._EMPTY_TYPE)
      throw new org.omg.CORBA.BAD_OPERATION ();
  }

  public VWExceptionStruct err ()
  {
    if (uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    verifyerr (discriminator);
    return errValue;
  }

  public void err (VWExceptionStruct value)
  {
    discriminator = WorkObjectIdOrVWExeptionType.EXCEPTION_TYPE;
    errValue      = value;
    uninitialized = false;
  }

  public void err (WorkObjectIdOrVWExeptionType discriminator, VWExceptionStruct value)
  {
    verifyerr (discriminator);
    this.discriminator = discriminator;
    this.errValue      = value;
    uninitialized      = false;
  }

  private void verifyerr (WorkObjectIdOrVWExeptionType discriminator)
  {
    if (discriminator.value () != WorkObjectIdOrVWExeptionType._EXCEPTION_TYPE)
      throw new org.omg.CORBA.BAD_OPERATION ();
  }

  public WorkObjectId wobid ()
  {
    if (uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    verifywobid (discriminator);
    return wobidValue;
  }

  /**
   * Example: after err(e) and then wobid(w), discriminator() returns WORKOBJECTId_TYPE and err()
   * throws, although errValue still refers to e.
   */
  public void wobid (WorkObjectId value)
  {
    discriminator = WorkObjectIdOrVWExeptionType.WORKOBJECTId_TYPE;
    wobidValue          = value;
    uninitialized = false;
  }

  public void wobid (WorkObjectIdOrVWExeptionType discriminator, WorkObjectId value)
  {
    verifywobid (discriminator);
    this.discriminator = discriminator;
    this.wobidValue          = value;
    uninitialized      = false;
  }

  private void verifywobid (WorkObjectIdOrVWExeptionType discriminator)
  {
    if (discriminator.value () != WorkObjectIdOrVWExeptionType._WORKOBJECTId_TYPE)
      throw new org.omg.CORBA.BAD_OPERATION ();
  }

}
