/*
 * Holds an int array in a mutable slot for CORBA out and inout parameters; LongArrayHelper
 * supplies reading, writing and the type code, and _read replaces the reference with the array it
 * returns.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class LongArrayHolder implements org.omg.CORBA.portable.Streamable, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public int value[] = null;

  public LongArrayHolder ()
  {
  }

  public LongArrayHolder (int[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = LongArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    LongArrayHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return LongArrayHelper.type ();
  }

}
