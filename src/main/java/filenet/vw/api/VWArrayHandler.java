package filenet.vw.api;

import filenet.vw.server.VWFieldUtility;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * Keeps the element count of an array that the owner holds in a field of its
 * own and grows it in steps, so that elements can be added one at a time:
 * 
 * <pre>
 * maps = (VWMapDefinition[]) mapsHandler.addElementToArray(maps, newMap);
 * VWMapDefinition[] all = (VWMapDefinition[]) mapsHandler.getElements(maps);
 * </pre>
 * 
 * The array may hold spare slots past the element count; getElements returns
 * a copy holding the elements only. Elements are found by the value of one of
 * their fields (looked up by name, in the element's class or a super class).
 */
public class VWArrayHandler implements Serializable, Cloneable
{
	private static final long serialVersionUID = 7501L;

	/** Size of a new array when no size is given */
	private static final int DEFAULT_INITIAL_SIZE = 10;

	/** Number of slots added when a full array grows, when no increment is given */
	private static final int DEFAULT_INCREMENT = 10;

	/** Number of elements held in the array */
	private int elementCount = 0;

	/** Size of the array made for the first element */
	private int initialSize = DEFAULT_INITIAL_SIZE;

	/** Number of slots added when the array is full */
	private int increment = DEFAULT_INCREMENT;

	/** Element type of the arrays made; null takes it from the array or the first element */
	private Class elementClass = null;

	/**
	 * Creates a handler that takes the element type from the array or from the
	 * first element added.
	 */
	public VWArrayHandler()
	{
	}

	/**
	 * Creates a handler with the given array size and growth step.
	 * 
	 * @param theInitialSize
	 *            size of the array made for the first element
	 * @param theIncrement
	 *            number of slots added when the array is full
	 */
	public VWArrayHandler(int theInitialSize, int theIncrement)
	{
		// Sizes of 0 or less become 1, so a new or grown array always has room for the element
		// being added.
		initialSize = (theInitialSize > 0) ? theInitialSize : 1;
		increment = (theIncrement > 0) ? theIncrement : 1;
	}

	/**
	 * Creates a handler whose arrays have the given element type (needed when
	 * the elements are of several sub classes).
	 * 
	 * @param theElementClass
	 *            element type of the arrays
	 */
	public VWArrayHandler(Class theElementClass)
	{
		elementClass = theElementClass;
	}

	/**
	 * @return the number of elements held
	 */
	public int getElementCount()
	{
		return elementCount;
	}

	/**
	 * Sets the number of elements held, for an array that was filled by the
	 * owner.
	 * 
	 * @param theCount
	 *            the element count
	 */
	public void setElementCount(int theCount)
	{
		// Negative counts become 0. The count is not checked against the array's length; the other
		// methods cap it with Math.min.
		elementCount = (theCount > 0) ? theCount : 0;
	}

	/**
	 * Adds an element after the last one, growing the array when it is full.
	 * 
	 * @param theArray
	 *            the array, or null for none yet
	 * @param theElement
	 *            the element to add
	 * @return the array holding the element (a new one when it grew)
	 */
	public Object[] addElementToArray(Object[] theArray, Object theElement)
	{
		Object[] result = theArray;
		if (result == null)
		{
			// A new array resets the count. Without a class given to the constructor, the type is
			// the first element's own class. A later element of a sibling sub class then cannot be
			// stored (ArrayStoreException), which is why that constructor is needed.
			result = (Object[]) Array.newInstance(getComponentType(null, theElement), initialSize);
			elementCount = 0;
		}
		else if (elementCount >= result.length)
		{
			// The array grows to elementCount + increment slots with the old element type. For
			// example, 10 elements with an increment of 10 give 20 slots.
			Object[] bigger = (Object[]) Array.newInstance(result.getClass().getComponentType(),
					elementCount + increment);
			System.arraycopy(result, 0, bigger, 0, result.length);
			result = bigger;
		}
		// The caller must keep the returned array, since it may be a new one.
		result[elementCount++] = theElement;
		return result;
	}

	/**
	 * Removes the element at the index; the elements after it move down by one.
	 * 
	 * @param theArray
	 *            the array
	 * @param theIndex
	 *            index of the element to remove
	 * @exception VWException
	 *                when the index holds no element
	 */
	public void deleteElementFromArray(Object[] theArray, int theIndex) throws VWException
	{
		if (theArray == null || theIndex < 0 || theIndex >= elementCount || theIndex >= theArray.length)
			throw new VWException("vw.api.VWArrayHandlerBadIndex", "No element at index {0}.",
					String.valueOf(theIndex));

		// last is the highest index holding an element. For example, with 5 elements, removing
		// index 1 moves indexes 2 to 4 down to 1 to 3 and clears slot 4.
		int last = Math.min(elementCount, theArray.length) - 1;
		System.arraycopy(theArray, theIndex + 1, theArray, theIndex, last - theIndex);
		// The slot is cleared so the array keeps no second reference to the element that moved
		// down.
		theArray[last] = null;
		elementCount--;
	}

	/**
	 * Puts an element in place of the one at the index.
	 * 
	 * @param theArray
	 *            the array
	 * @param theElement
	 *            the new element
	 * @param theIndex
	 *            index of the element to replace
	 * @exception VWException
	 *                when the index holds no element
	 */
	public void replaceElementInArray(Object[] theArray, Object theElement, int theIndex) throws VWException
	{
		if (theArray == null || theIndex < 0 || theIndex >= elementCount || theIndex >= theArray.length)
			throw new VWException("vw.api.VWArrayHandlerBadIndex", "No element at index {0}.",
					String.valueOf(theIndex));
		// Replacing an element does not change the count.
		theArray[theIndex] = theElement;
	}

	/**
	 * Returns the elements held, in an array of their own of the same type
	 * (without the spare slots).
	 * 
	 * @param theArray
	 *            the array
	 * @return the elements, or null when there are none
	 */
	public Object[] getElements(Object[] theArray)
	{
		if (theArray == null || elementCount == 0)
			return null;

		// The count is capped by the array's length in case setElementCount set it higher.
		int count = Math.min(elementCount, theArray.length);
		Object[] result = (Object[]) Array.newInstance(theArray.getClass().getComponentType(), count);
		System.arraycopy(theArray, 0, result, 0, count);
		return result;
	}

	/**
	 * Finds the first element whose field of the given name holds the string.
	 * 
	 * @param theArray
	 *            the array
	 * @param theFieldName
	 *            name of the field of the elements
	 * @param theValue
	 *            the value looked for
	 * @return the index of the element, or -1
	 */
	public int getIndexFromStringFieldValue(Object[] theArray, String theFieldName, String theValue)
	{
		if (theArray == null || theValue == null)
			return -1;

		int count = Math.min(elementCount, theArray.length);
		for (int i = 0; i < count; i++)
		{
			Object fieldValue = getFieldValue(theArray[i], theFieldName);
			// The field's toString is compared, so fields that are not strings match on their
			// string form.
			if (fieldValue != null && theValue.equals(fieldValue.toString()))
				return i;
		}
		return -1;
	}

	/**
	 * Finds the first element whose int field of the given name holds the
	 * value.
	 * 
	 * @param theArray
	 *            the array
	 * @param theFieldName
	 *            name of the field of the elements
	 * @param theValue
	 *            the value looked for
	 * @return the index of the element, or -1
	 */
	public int getIndexFromIntFieldValue(Object[] theArray, String theFieldName, int theValue)
	{
		if (theArray == null)
			return -1;

		int count = Math.min(elementCount, theArray.length);
		for (int i = 0; i < count; i++)
		{
			Object fieldValue = getFieldValue(theArray[i], theFieldName);
			// Any Number field compares by intValue. For example, a long 5 matches 5.
			if (fieldValue instanceof Number && ((Number) fieldValue).intValue() == theValue)
				return i;
		}
		return -1;
	}

	/**
	 * Returns a copy of this handler (the count and settings; the array stays
	 * with its owner).
	 */
	public Object clone()
	{
		try
		{
			// The copy is shallow: it takes the count and settings at this moment, and from then
			// on the two counts change independently.
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	/**
	 * Converts an array value to its expression form, e.g. <code>{1, 2}</code>
	 * or <code>{"a", "b"}</code>: strings, times, attachments, participants,
	 * XML and guids are quoted (a quote inside a value is doubled), times are
	 * written in the MM/dd/yyyy HH:mm:ss form.
	 * 
	 * @param theArray
	 *            the array value
	 * @return the expression form
	 * @exception VWException
	 *                when the value is not an array
	 */
	public static String convertArrayToString(Object theArray) throws VWException
	{
		if (theArray == null)
			return null;
		if (!theArray.getClass().isArray())
			throw new VWException("vw.api.VWArrayHandlerNotAnArray", "The value is a {0}, which is not an array.",
					theArray.getClass().getName());

		StringBuffer sb = new StringBuffer("{");
		int len = Array.getLength(theArray);
		for (int i = 0; i < len; i++)
		{
			if (i > 0)
				sb.append(", ");
			Object element = Array.get(theArray, i);
			if (element == null)
			{
				// A null element is written as an empty quoted string.
				sb.append("\"\"");
			}
			else if (element instanceof Number || element instanceof Boolean)
			{
				// Numbers and booleans are written without quotes, for example {1, true}.
				sb.append(element.toString());
			}
			else
			{
				String s = (element instanceof Date) ? VWFieldUtility.convertDateToString(element) : element
						.toString();
				sb.append('"');
				for (int j = 0; j < s.length(); j++)
				{
					char c = s.charAt(j);
					// A quote inside a value is doubled, so a"b is written as "a""b".
					if (c == '"')
						sb.append('"');
					sb.append(c);
				}
				sb.append('"');
			}
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Converts an array value held by a data field or a parameter to a string,
	 * in the same form as convertArrayToString.
	 * 
	 * @param theArray
	 *            the array value
	 * @return the string form
	 * @exception VWException
	 *                when the value is not an array
	 */
	public static String runtimeConvertArrayToString(Object theArray) throws VWException
	{
		return convertArrayToString(theArray);
	}

	/**
	 * Element type of a new array: the class given to the constructor, else
	 * the array's, else the element's class.
	 */
	private Class getComponentType(Object[] theArray, Object theElement)
	{
		if (elementClass != null)
			return elementClass;
		if (theArray != null)
			return theArray.getClass().getComponentType();
		if (theElement != null)
			return theElement.getClass();
		// With neither a class nor an element, a null first element makes an Object[].
		return Object.class;
	}

	/**
	 * Reads the field of the given name of the object (declared in its class or
	 * a super class); null when there is no such field.
	 */
	private static Object getFieldValue(Object theObject, String theFieldName)
	{
		if (theObject == null || theFieldName == null)
			return null;

		// The walk goes from the object's class upward, so the field declared nearest the object's
		// own class wins.
		for (Class c = theObject.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(theFieldName);
				// Access is forced so that private fields can be read.
				f.setAccessible(true);
				return f.get(theObject);
			}
			catch (NoSuchFieldException e)
			{
				// look in the super class
			}
			catch (Exception e)
			{
				// Any other failure in reading the field counts as no value.
				return null;
			}
		}
		return null;
	}
}
