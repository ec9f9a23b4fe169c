/*
 * Holds a WorkBasketColumnDefinition array so it can be passed as a CORBA out or inout parameter;
 * reading, writing and the type code go through WorkBasketColumnDefinitionArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class WorkBasketColumnDefinitionArrayHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
	public static final long serialVersionUID = 1L;
  /**
   * Null until set by the constructor or by _read, which swaps in the array the helper reads.
   */
  public WorkBasketColumnDefinition value[] = null;

  public WorkBasketColumnDefinitionArrayHolder ()
  {
  }

  public WorkBasketColumnDefinitionArrayHolder (WorkBasketColumnDefinition[] initialValue)
  {
    this.value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    this.value = WorkBasketColumnDefinitionArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    WorkBasketColumnDefinitionArrayHelper.write (o, this.value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return WorkBasketColumnDefinitionArrayHelper.type ();
  }

}
