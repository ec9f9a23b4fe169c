/*
 * Holds a SystemConfigInfo in a mutable Streamable box so it can be passed as a CORBA out or inout
 * argument. _read replaces the held value with a freshly decoded one, and _write and _type
 * delegate to SystemConfigInfoHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.Streamable;

// Holder for the system configuration struct
public final class SystemConfigInfoHolder implements Streamable, Serializable
{
  public static final long serialVersionUID = 1L;
  /**
   * Null until set; _write on a null value fails inside SystemConfigInfoHelper.write when it reads
   * the first field.
   */
  public filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo value = null;

  public SystemConfigInfoHolder ()
  {
  }

  public SystemConfigInfoHolder (filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = filenet.pe.peorb.FileNet_PERPC.SystemConfigInfoHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.SystemConfigInfoHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.SystemConfigInfoHelper.type ();
  }

}
