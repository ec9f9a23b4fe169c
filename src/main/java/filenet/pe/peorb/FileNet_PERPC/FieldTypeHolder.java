/*
 * Holds one FieldType in a mutable slot for CORBA out and inout parameters; reading, writing and
 * the type code all go through FieldTypeHelper, so the value moves as its int code.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class FieldTypeHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
  public static final long serialVersionUID = 1L;
  public FieldType value = null;

  public FieldTypeHolder ()
  {
  }

  public FieldTypeHolder (FieldType initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = FieldTypeHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    FieldTypeHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return FieldTypeHelper.type ();
  }

}
