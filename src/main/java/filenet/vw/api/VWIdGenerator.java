package filenet.vw.api;

import java.io.Serializable;

/**
 * An object used to generate ids.
 */

final class VWIdGenerator implements Serializable, Cloneable
{
	private static final long serialVersionUID = 472L;

	public static String _get_FILE_DATE()
	{
		return "$Date:   09 Sep 2008 14:10:32  $"; //$NON-NLS-1$
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   sexample  $"; //$NON-NLS-1$
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.9  $"; //$NON-NLS-1$
	}

	private int id = 0; // the next free id
	private int increment = 1; // step between consecutive ids

	// Constructor
	protected VWIdGenerator()
	{
	}

	// Constructor
	protected VWIdGenerator(int theFirstId)
	{
		this.id = theFirstId;
	}

	// Constructor
	protected VWIdGenerator(int theFirstId, int theIncrement)
	{
		this.id = theFirstId;
		this.increment = theIncrement;
	}

	// returns the id one step before the next free id
	protected int getPrevId()
	{
		// Right after getNextId this is the id just returned, but it means nothing if setNextId
		// was called since.
		return this.id - this.increment;
	}

	// return the next id for this id generator
	protected int getNextId()
	{
		// Returns the id before advancing, so a generator starting at 5 with increment 2 hands out
		// 5, 7, 9.
		this.id += this.increment;
		return this.id - this.increment;
	}

	protected void setNextId(int theNextId)
	{
		this.id = theNextId;
	}

	// Returns a copy of this object
	protected Object clone()
	{
		VWIdGenerator clonedIdGtor;

		try
		{
			// Copies only the two int fields, so the clone advances independently of the original.
			clonedIdGtor = (VWIdGenerator) super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			return null;
		}

		return clonedIdGtor;
	}
}
