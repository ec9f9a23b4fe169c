/*
 * Wraps an array of longOrVWExeption unions as a CORBA Streamable holder, handing reading, writing
 * and the type code to longOrVWExeptionArrayHelper. The array reference stays null until a
 * constructor, the caller or _read sets it.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class longOrVWExeptionArrayHolder
  implements Streamable, Serializable
{
  public static final long serialVersionUID = 1L;
  public longOrVWExeption[] value = null;

  public longOrVWExeptionArrayHolder()
  {
  }

  public longOrVWExeptionArrayHolder(longOrVWExeption[] initialValue)
  {
    this.value = initialValue;
  }

  public void _read(InputStream input)
  {
    this.value = longOrVWExeptionArrayHelper.read(input);
  }

  public void _write(OutputStream output)
  {
    longOrVWExeptionArrayHelper.write(output, this.value);
  }

  public TypeCode _type()
  {
    return longOrVWExeptionArrayHelper.type();
  }
}
