/*
 * Wraps one Field in a mutable slot for CORBA out and inout parameters; _read, _write and _type
 * all hand off to FieldHelper, which owns the encoding and type code.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class FieldHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
  public static final long serialVersionUID = 1L;
  public Field value = null;

  public FieldHolder ()
  {
  }

  public FieldHolder (Field initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = FieldHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    FieldHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return FieldHelper.type ();
  }

}
