/*
 * Holds one MileStoneDefinition for CORBA out and inout parameters; the no-argument constructor
 * leaves value null for _read to fill, and _read, _write and _type all delegate to
 * MileStoneDefinitionHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class MileStoneDefinitionHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
  public static final long serialVersionUID = 1L;
	public MileStoneDefinition value = null;

  public MileStoneDefinitionHolder ()
  {
  }

  public MileStoneDefinitionHolder (MileStoneDefinition initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = MileStoneDefinitionHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    MileStoneDefinitionHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return MileStoneDefinitionHelper.type ();
  }
}
