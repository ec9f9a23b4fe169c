/*
 * Holds one VWException so it can be passed as a CORBA out or inout parameter; reading, writing
 * and the type code are all handed to VWExceptionHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class VWExceptionHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
	public static final long serialVersionUID = 1L;
  /**
   * Null until it is set by the constructor or by _read.
   */
  public VWException value = null;

  public VWExceptionHolder ()
  {
  }

  public VWExceptionHolder (VWException initialValue)
  {
    this.value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    this.value = VWExceptionHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    VWExceptionHelper.write (o, this.value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return VWExceptionHelper.type ();
  }

}
