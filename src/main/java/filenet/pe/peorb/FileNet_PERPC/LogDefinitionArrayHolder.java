/*
 * Holds an array of LogDefinition in a mutable slot for CORBA out and inout parameters, handing
 * reading, writing and the type code to LogDefinitionArrayHelper; _read replaces the array
 * reference with the one read.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class LogDefinitionArrayHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public LogDefinition value[] = null;

  public LogDefinitionArrayHolder ()
  {
  }

  public LogDefinitionArrayHolder (LogDefinition[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = LogDefinitionArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    LogDefinitionArrayHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return LogDefinitionArrayHelper.type ();
  }

}
