package filenet.ws.api;

import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.Predicate;

/**
 * What WSBinding, WSPortType and WSService do alike with the array of parts each wraps.
 */
class WSParts
{
	/**
	 * Clears each slot of parts (null: none), then lets release release the part the slot held.
	 */
	static <T> void release(T[] parts, Consumer<T> release)
	{
		// A null array does nothing.
		for (int i = 0; parts != null && i < parts.length; i++)
		{
			T part = parts[i];
			// The slot is cleared before release runs, so a release that leads back into the same
			// array skips this part.
			parts[i] = null;
			if (part != null)
				release.accept(part);
		}
	}
	
	/**
	 * @return the parts that test accepts, or null when parts is null or none is accepted.
	 */
	static <T> T[] select(T[] parts, Predicate<T> test, IntFunction<T[]> newArray)
	{
		Vector<T> v = new Vector<T>();
		for (int i = 0; parts != null && i < parts.length; i++)
		{
			if (parts[i] != null && test.test(parts[i]))
				v.add(parts[i]);
		}
		return toArray(v, newArray);
	}
	
	/**
	 * @return the elements of v in a new array, or null when v is empty.
	 */
	static <T> T[] toArray(Vector<? extends T> v, IntFunction<T[]> newArray)
	{
		// For example, two accepted parts give an array of length 2. None gives null, never a
		// zero-length array.
		return v.size() > 0 ? v.toArray(newArray.apply(v.size())) : null;
	}
}
