/*
 * Holds a WorkBasketDefinition array for CORBA out and inout parameters; every stream operation
 * and the type code go through WorkBasketDefinitionArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class WorkBasketDefinitionArrayHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
	public static final long serialVersionUID = 1L;
  /**
   * Null until set by the constructor or replaced by _read.
   */
  public WorkBasketDefinition value[] = null;

  public WorkBasketDefinitionArrayHolder ()
  {
  }

  public WorkBasketDefinitionArrayHolder (WorkBasketDefinition[] initialValue)
  {
    this.value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    this.value = WorkBasketDefinitionArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    WorkBasketDefinitionArrayHelper.write (o, this.value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return WorkBasketDefinitionArrayHelper.type ();
  }

}
