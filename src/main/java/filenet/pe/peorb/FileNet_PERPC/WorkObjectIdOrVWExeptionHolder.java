/*
 * Wraps a single union so it can serve as a CORBA out or inout parameter, with reading, writing
 * and the type code all delegated to the union's helper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;

public final class WorkObjectIdOrVWExeptionHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
	public static final long serialVersionUID = 1L; 
  public WorkObjectIdOrVWExeption value = null;

  public WorkObjectIdOrVWExeptionHolder ()
  {
  }

  public WorkObjectIdOrVWExeptionHolder (WorkObjectIdOrVWExeption initialValue)
  {
    value = initialValue;
  }

  /**
   * Decoding builds a new union and replaces the reference rather than updating the object already
   * held.
   */
  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = WorkObjectIdOrVWExeptionHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    WorkObjectIdOrVWExeptionHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return WorkObjectIdOrVWExeptionHelper.type ();
  }

}
