/*
 * Holds one OperationDefinition so CORBA can pass it through an out or inout parameter; _read
 * stores whatever OperationDefinitionHelper reads, and _write and _type use that same helper's
 * encoding and type code.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class OperationDefinitionHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public OperationDefinition value = null;

  public OperationDefinitionHolder ()
  {
  }

  public OperationDefinitionHolder (OperationDefinition initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = OperationDefinitionHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    OperationDefinitionHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return OperationDefinitionHelper.type ();
  }
}
