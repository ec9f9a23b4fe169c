/*
 * IDL struct wrapping a single WorkBasketDefinition; the no-argument constructor leaves it null
 * for a reader to fill in.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class WorkBasket
        implements org.omg.CORBA.portable.IDLEntity, Serializable
{
	public static final long serialVersionUID = 1L;

  public WorkBasketDefinition workBasketDef = null;

  public WorkBasket ()
  {
  } // ctor

  public WorkBasket (WorkBasketDefinition _workBasketDef)
  {
    workBasketDef = _workBasketDef;
  } // ctor

} // class WorkBasket
