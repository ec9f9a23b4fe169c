/*
 * Holds an array of MileStoneDefinition in a mutable slot for CORBA out and inout parameters;
 * MileStoneDefinitionArrayHelper does the reading, writing and type code, and value stays null
 * until assigned or filled by _read.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class MileStoneDefinitionArrayHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public MileStoneDefinition value[] = null;

  public MileStoneDefinitionArrayHolder ()
  {
  }

  public MileStoneDefinitionArrayHolder (MileStoneDefinition[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = MileStoneDefinitionArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    MileStoneDefinitionArrayHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return MileStoneDefinitionArrayHelper.type ();
  }
}
