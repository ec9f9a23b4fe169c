/*
 * Holds a WorkBasketFilterDefinition array for CORBA out and inout parameters; reading, writing
 * and the type code all go through WorkBasketFilterDefinitionArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class WorkBasketFilterDefinitionArrayHolder implements org.omg.CORBA.portable.Streamable, Serializable
{
	public static final long serialVersionUID = 1L;
  /**
   * Null until the constructor sets it or _read replaces it with the array the helper reads.
   */
  public WorkBasketFilterDefinition value[] = null;

  public WorkBasketFilterDefinitionArrayHolder ()
  {
  }

  public WorkBasketFilterDefinitionArrayHolder (WorkBasketFilterDefinition[] initialValue)
  {
    this.value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    this.value = WorkBasketFilterDefinitionArrayHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    WorkBasketFilterDefinitionArrayHelper.write (o, this.value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return WorkBasketFilterDefinitionArrayHelper.type ();
  }

}
