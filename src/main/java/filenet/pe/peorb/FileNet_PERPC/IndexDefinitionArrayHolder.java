/*
 * Holds an array of IndexDefinition in a mutable slot for CORBA out and inout parameters; element
 * encoding and type code come from IndexDefinitionArrayHelper, and _read swaps in the array that
 * helper returns.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class IndexDefinitionArrayHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public IndexDefinition value[] = null;

  public IndexDefinitionArrayHolder ()
  {
  }

  public IndexDefinitionArrayHolder (IndexDefinition[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = IndexDefinitionArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    IndexDefinitionArrayHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return IndexDefinitionArrayHelper.type ();
  }

}
