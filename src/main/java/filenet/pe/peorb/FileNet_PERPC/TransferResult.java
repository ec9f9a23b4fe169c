package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

//
// Union holding either a list of errors (discriminator 0)
// or a version string (discriminator 1)
//
public final class TransferResult implements IDLEntity, Serializable
{
  public static final long serialVersionUID = 1L;
  private String[] errorsField;
  private String versionField;
  private int discriminatorValue;
  /**
   * Every getter refuses to work until a setter or _default has run.
   */
  private boolean uninitialized = true;

  public TransferResult ()
  {
  } // ctor

  public int discriminator ()
  {
    if (uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();
    else
      return discriminatorValue;
  }

  public String[] errors ()
  {
    if (uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();


    // Reading the wrong branch throws BAD_OPERATION instead of returning a stale field.
    verifyerrors (discriminatorValue);
    return errorsField;
  }
  /**
   * Setting one branch leaves the other branch's old field in place but unreachable through the
   * getters.
   */
  public void errors (String[] value)
  {
    discriminatorValue = 0;
    errorsField = value;
    uninitialized = false;
  }
  public void errors (int discriminator, String[] value)
  {

    // Verify that the discriminator value corresponds to
    // this field.  If not, raise the BAD_OPERATION exception.
    verifyerrors (discriminator);

    discriminatorValue = discriminator;
    errorsField = value;
    uninitialized = false;
  }
  private void verifyerrors (int discriminator)
  {
    if (discriminator != 0)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    } // if
  } // verifyerrors

  public String version ()
  {
    if (uninitialized)
      throw new org.omg.CORBA.BAD_OPERATION ();


    verifyversion (discriminatorValue);
    return versionField;
  }
  public void version (String value)
  {

    discriminatorValue = 1;
    versionField = value;
    uninitialized = false;
  }
  public void version (int discriminator, String value)
  {

    // Verify that the discriminator value corresponds to
    // this field.  If not, raise the BAD_OPERATION exception.
    verifyversion (discriminator);

    discriminatorValue = discriminator;
    versionField = value;
    uninitialized = false;
  }
  private void verifyversion (int discriminator)
  {
    if (discriminator != 1)
    {
      throw new org.omg.CORBA.BAD_OPERATION ();
    } // if
  } // verifyversion

  public void _default ()
  {
    // Integer.MIN_VALUE marks the default branch because it matches neither named case.
    discriminatorValue = java.lang.Integer.MIN_VALUE;
    uninitialized = false;
  }
  /**
   * Any discriminator other than 0 or 1 is accepted and carries no value.
   */
  public void _default (int discriminator)
  {

    // Verify that the discriminator value is not
    // a value that corresponds to a named field.
    // If not, then raise the BAD_OPERATION exception.
    verifyDefault (discriminator);

    discriminatorValue = discriminator;
    uninitialized = false;
  }
  private void verifyDefault (int value)
  {
    switch(value)
    {
      case 0:
      case 1:
        throw new org.omg.CORBA.BAD_OPERATION ();
    } // switch
  } // verifyDefault

} // class TransferResult
