/*
 * Holds one IndexDefinition in a mutable slot for CORBA out and inout parameters; _read replaces
 * it with a fresh struct from IndexDefinitionHelper, and _write and _type use that helper's
 * encoding and type code.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class IndexDefinitionHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public IndexDefinition value = null;

  public IndexDefinitionHolder ()
  {
  }

  public IndexDefinitionHolder (IndexDefinition initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = IndexDefinitionHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    IndexDefinitionHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return IndexDefinitionHelper.type ();
  }

}
