/*
 * Wraps one discriminator value so it can be passed as a CORBA out or inout parameter, delegating
 * streaming and the type code to the discriminator's helper class.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;

public final class WorkObjectIdOrVWExeptionTypeHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
	public static final long serialVersionUID = 1L; 
  public WorkObjectIdOrVWExeptionType value = null;

  public WorkObjectIdOrVWExeptionTypeHolder ()
  {
  }

  public WorkObjectIdOrVWExeptionTypeHolder (WorkObjectIdOrVWExeptionType initialValue)
  {
    value = initialValue;
  }

  /**
   * Reading replaces the held reference with whatever instance the helper returns.
   */
  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = WorkObjectIdOrVWExeptionTypeHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    WorkObjectIdOrVWExeptionTypeHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return WorkObjectIdOrVWExeptionTypeHelper.type ();
  }

}
