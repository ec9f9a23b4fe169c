/*
 * Holds a WorkBasket array for CORBA out and inout parameters, with stream reads, writes and the
 * type code all handed to WorkBasketArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class WorkBasketArrayHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
	public static final long serialVersionUID = 1L;
  /**
   * Null by default; _write hands the array to the helper exactly as held.
   */
  public WorkBasket value[] = null;

  public WorkBasketArrayHolder ()
  {
  }

  public WorkBasketArrayHolder (WorkBasket[] initialValue)
  {
    this.value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    this.value = WorkBasketArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    WorkBasketArrayHelper.write (o, this.value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return WorkBasketArrayHelper.type ();
  }

}
