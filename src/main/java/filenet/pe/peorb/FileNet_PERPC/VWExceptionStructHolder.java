/*
 * Holds one VWExceptionStruct for CORBA out and inout parameters, handing stream reads, stream
 * writes and the type code to VWExceptionStructHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class VWExceptionStructHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
	public static final long serialVersionUID = 1L;
  /**
   * Starts null; _read replaces it with a newly read struct, and _write passes whatever is held to
   * the helper.
   */
  public VWExceptionStruct value = null;

  public VWExceptionStructHolder ()
  {
  }

  public VWExceptionStructHolder (VWExceptionStruct initialValue)
  {
    this.value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    this.value = VWExceptionStructHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    VWExceptionStructHelper.write (o, this.value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return VWExceptionStructHelper.type ();
  }

}
