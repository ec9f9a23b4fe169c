/*
 * Holds a float array in a mutable slot for CORBA out and inout parameters, leaving the wire
 * format and type code to FloatArrayHelper; _read replaces the array reference rather than filling
 * the old array.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class FloatArrayHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public float value[] = null;

  public FloatArrayHolder ()
  {
  }

  public FloatArrayHolder (float[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = FloatArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    FloatArrayHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return FloatArrayHelper.type ();
  }

}
