/*
 * Holds one LogDefinition for CORBA out and inout parameters; _read, _write and _type all delegate
 * to LogDefinitionHelper, so the holder adds no encoding of its own and starts out null.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class LogDefinitionHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public LogDefinition value = null;

  public LogDefinitionHolder ()
  {
  }

  public LogDefinitionHolder (LogDefinition initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = LogDefinitionHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    LogDefinitionHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return LogDefinitionHelper.type ();
  }

}
