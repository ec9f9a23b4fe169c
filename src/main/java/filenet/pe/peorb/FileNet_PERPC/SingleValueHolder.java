/*
 * Streamable holder that lets a SingleValue travel as a CORBA out or inout parameter, delegating
 * _read, _write and _type to SingleValueHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class SingleValueHolder implements Streamable, java.io.Serializable
{
  public static final long serialVersionUID = 1L;
  public SingleValue value = null;


  public SingleValueHolder()
  {
  }


  public SingleValueHolder(SingleValue initialValue)
  {
    this.value = initialValue;
  }


  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    this.value = SingleValueHelper.read(i);
  }


  /**
   * value must be non-null and initialized, since the helper calls discriminator() on it.
   */
  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    SingleValueHelper.write(o,this.value);
  }


  public TypeCode _type()
  {
    return SingleValueHelper.type();
  }
}
