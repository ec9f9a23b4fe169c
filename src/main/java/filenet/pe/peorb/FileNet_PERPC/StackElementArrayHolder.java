/*
 * Streamable holder wrapping a StackElement array for CORBA out and inout parameters; _read
 * replaces the array with one decoded by StackElementArrayHelper, and _write and _type delegate to
 * that helper too.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class StackElementArrayHolder implements Streamable, java.io.Serializable
{
  public static final long serialVersionUID = 1L;
  /**
   * Stays null until a constructor or _read sets it.
   */
  public StackElement value[] = null;


  public StackElementArrayHolder()
  {
  }


  public StackElementArrayHolder(StackElement[] initialValue)
  {
    this.value = initialValue;
  }


  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    this.value = StackElementArrayHelper.read(i);
  }


  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    StackElementArrayHelper.write(o,this.value);
  }


  public TypeCode _type()
  {
    return StackElementArrayHelper.type();
  }
}
