package filenet.vw.server;

import filenet.vw.api.VWWorkBasketDefinition;

import java.io.Serializable;

/**
 * A work basket as a server sends it: its definition, from which the API builds a VWWorkBasket on
 * its queue.
 */
public class InternalVWWorkBasket implements Serializable
{
	private static final long serialVersionUID = 475L;

	/**
	 * Public and set only by the constructor here; null when built with a null definition.
	 */
	public VWWorkBasketDefinition wbDef = null;

	public InternalVWWorkBasket(VWWorkBasketDefinition theDefinition)
	{
		wbDef = theDefinition;
	}
}
