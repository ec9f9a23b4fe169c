/*
 * Wraps a TableType in a mutable Streamable box for CORBA out or inout arguments. _read replaces
 * the held value, and all stream and type work is delegated to TableTypeHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.Streamable;

// Holder for the table type enum
public final class TableTypeHolder implements Streamable, Serializable
{
  public static final long serialVersionUID = 1L;
  /**
   * Null until it is assigned by a constructor, by _read or by the caller.
   */
  public filenet.pe.peorb.FileNet_PERPC.TableType value = null;

  public TableTypeHolder ()
  {
  }

  public TableTypeHolder (filenet.pe.peorb.FileNet_PERPC.TableType initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = filenet.pe.peorb.FileNet_PERPC.TableTypeHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    filenet.pe.peorb.FileNet_PERPC.TableTypeHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return filenet.pe.peorb.FileNet_PERPC.TableTypeHelper.type ();
  }

}
