/*
 * Holds an array of OperationDefinition in a mutable slot for CORBA out and inout parameters;
 * OperationDefinitionArrayHelper handles the wire format and type code, and _read replaces the
 * whole array reference.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class OperationDefinitionArrayHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public OperationDefinition value[] = null;

  public OperationDefinitionArrayHolder ()
  {
  }

  public OperationDefinitionArrayHolder (OperationDefinition[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = OperationDefinitionArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    OperationDefinitionArrayHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return OperationDefinitionArrayHelper.type ();
  }

}
