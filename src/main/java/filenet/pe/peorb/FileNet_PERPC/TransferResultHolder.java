/*
 * Wraps a TransferResult in a mutable Streamable box for CORBA out or inout arguments. _read
 * replaces the held value, and all stream and type work is delegated to TransferResultHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.Streamable;

// Holder for the TransferResult union
public final class TransferResultHolder implements Streamable, Serializable
{
  public static final long serialVersionUID = 1L;
  /**
   * Null until set; _write on null reaches TransferResultHelper.write, which calls discriminator()
   * on it and throws NullPointerException.
   */
  public filenet.pe.peorb.FileNet_PERPC.TransferResult value = null;

  public TransferResultHolder ()
  {
  }

  public TransferResultHolder (filenet.pe.peorb.FileNet_PERPC.TransferResult initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = filenet.pe.peorb.FileNet_PERPC.TransferResultHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.TransferResultHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.TransferResultHelper.type ();
  }

}
