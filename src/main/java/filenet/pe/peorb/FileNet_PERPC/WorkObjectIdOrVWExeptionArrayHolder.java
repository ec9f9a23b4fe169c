/*
 * Wraps an array of these unions so it can be passed as a CORBA out or inout parameter, with
 * reading, writing and the type code delegated to the array helper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;

public final class WorkObjectIdOrVWExeptionArrayHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
	public static final long serialVersionUID = 1L; 
  public WorkObjectIdOrVWExeption value[] = null;

  public WorkObjectIdOrVWExeptionArrayHolder ()
  {
  }

  public WorkObjectIdOrVWExeptionArrayHolder (WorkObjectIdOrVWExeption[] initialValue)
  {
    value = initialValue;
  }

  /**
   * Replaces the held reference with a newly decoded array instead of filling the existing one.
   */
  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = WorkObjectIdOrVWExeptionArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    WorkObjectIdOrVWExeptionArrayHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return WorkObjectIdOrVWExeptionArrayHelper.type ();
  }

}
