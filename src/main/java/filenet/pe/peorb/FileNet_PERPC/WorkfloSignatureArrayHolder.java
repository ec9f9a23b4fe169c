/*
 * Wraps an array of signatures so it can be passed as a CORBA out or inout parameter, with
 * streaming and the type code delegated to the array helper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;

public final class WorkfloSignatureArrayHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
	public static final long serialVersionUID = 1L; 
  public WorkfloSignature value[] = null;

  public WorkfloSignatureArrayHolder ()
  {
  }

  public WorkfloSignatureArrayHolder (WorkfloSignature[] initialValue)
  {
    value = initialValue;
  }

  /**
   * Replaces the held array with the newly decoded one.
   */
  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = WorkfloSignatureArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    WorkfloSignatureArrayHelper.write (o, value);
  }

  public TypeCode _type ()
  {
    return WorkfloSignatureArrayHelper.type ();
  }

}
