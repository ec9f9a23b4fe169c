package filenet.vw.api;

/**
 * A first-in first-out queue of ints (the breadth-first walk over the steps of
 * a map in VWMapDefinition). It grows when more values are put than it was
 * made for.
 */
class IntQueue
{
	/** The values, in a ring */
	private int[] values;

	/** Index of the first value */
	private int head = 0;

	/** Number of values held */
	private int count = 0;

	/**
	 * @param theCapacity
	 *            the number of values expected
	 */
	IntQueue(int theCapacity)
	{
		// A capacity of 0 or less still makes one slot, so the doubling in put never gives an
		// empty array.
		values = new int[(theCapacity > 0) ? theCapacity : 1];
	}

	/**
	 * Adds a value at the end.
	 */
	void put(int theValue)
	{
		if (count == values.length)
		{
			int[] bigger = new int[values.length * 2];
			// Values are copied in queue order from head, so after growing they start at index 0.
			for (int i = 0; i < count; i++)
				bigger[i] = values[(head + i) % values.length];
			values = bigger;
			head = 0;
		}
		values[(head + count) % values.length] = theValue;
		count++;
	}

	/**
	 * Removes and returns the first value.
	 * 
	 * @exception IllegalStateException
	 *                when the queue is empty
	 */
	int get()
	{
		if (count == 0)
			throw new IllegalStateException("The queue is empty.");
		int value = values[head];
		// The head wraps to 0 past the end of the ring.
		head = (head + 1) % values.length;
		count--;
		return value;
	}

	/**
	 * @return true when no value is held
	 */
	boolean isEmpty()
	{
		return count == 0;
	}
}
