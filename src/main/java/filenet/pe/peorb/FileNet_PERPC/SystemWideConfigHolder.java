/*
 * Wraps a SystemWideConfig in a mutable Streamable box for CORBA out or inout use. _read swaps in
 * a newly decoded value, and _read, _write and _type all delegate to SystemWideConfigHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.Streamable;

// SystemWide Config Area definition
public final class SystemWideConfigHolder implements Streamable, Serializable
{
  public static final long serialVersionUID = 1L;
  /**
   * Null until it is assigned by a constructor, by _read or by the caller.
   */
  public filenet.pe.peorb.FileNet_PERPC.SystemWideConfig value = null;

  public SystemWideConfigHolder ()
  {
  }

  public SystemWideConfigHolder (filenet.pe.peorb.FileNet_PERPC.SystemWideConfig initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = filenet.pe.peorb.FileNet_PERPC.SystemWideConfigHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.SystemWideConfigHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.SystemWideConfigHelper.type ();
  }

}
