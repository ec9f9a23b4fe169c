package filenet.vw.api;

import java.io.Serializable;

/**
 * Immutable class representing an opaque GUID type.
 */
public final class VWGuid implements Serializable
{
	private static final long serialVersionUID = 471L;

	private static final String MIN_GUID_STRING_REPRESENTATION = "00000000000000000000000000000000";

	private static final int GUID_LEN = 16;
	private static final int GUID_STRING_LEN = GUID_LEN * 2; // includes no dashes

	private static final char[] GUID_STRING_DIGITS = "0123456789ABCDEF".toCharArray();

	// contains the order in which bytes in the internal byte array must be traversed in order to satisfy the byte
	// ordering of the COM GUID type
    private static final byte[] GUID_BYTE_ORDER =
    { 3, 2, 1, 0, 5, 4, 7, 6, 8, 9, 10, 11, 12, 13, 14, 15 };

	/**
	 * Clears the sign bit so the hash code is never negative.
	 */
	private static final int HASH_KEY_MASK = 0x7FFFFFFF; // mask for truncating hashKey when used as an index in a Hashtable

	private byte[] m_guidBytes = null; // canonical array of GUID's bytes
	private int m_hashCode = -1; // hash code used for quick comparisons (always >= 0)

	// ------------------------------------------------------------------------

	/**
	 * Default constructor
	 */
	public VWGuid() throws VWException
	{
		this(MIN_GUID_STRING_REPRESENTATION);
	}

	/**
	 * Creates an instance of a <code>VWGuid</code>.
	 * 
	 * @param theGuid
	 *            GUID value represented as a 32-character (GUID_STRING_LEN)
	 *            string of hexadecimal characters (ignores all characters
	 *            except digits 0-9 and letters A-F)
	 */
	public VWGuid(String theGuid) throws VWException
	{
		generateBytes(theGuid);
	}

	/**
	 * Creates an instance of a <code>VWGuid</code>.
	 * 
	 * @param inBytes
	 *            GUID value represented as a 16-byte array
	 */
	public VWGuid(byte[] inBytes) throws VWException
	{
		// A null array is reported as length 0 in the exception instead of causing a
		// NullPointerException.
		int arrayLength = ((inBytes == null) ? 0 : inBytes.length);

		// validate array length
		if (arrayLength == GUID_LEN)
		{
			m_guidBytes = new byte[arrayLength];
			// Copies the input so a later change to the caller's array cannot alter this GUID or
			// its hash code.
			System.arraycopy(inBytes, 0, m_guidBytes, 0, arrayLength);
			generateHashCode();
		}
		else
			throw new VWException("vw.api.VWGuidInvalidGuidLength", //$NON-NLS-1$
					"The GUID instance could not be created. The number of bytes specified is: \"{0}\" bytes. This is an incorrect length. " + //$NON-NLS-1$
							"Change the number of bytes to the correct length for a GUID.", //$NON-NLS-1$
					Integer.valueOf(arrayLength));
	}

	// ------------------------------------------------------------------------

	/**
	 * Compares this object to the specified object. The result is true if and
	 * only if the argument is not null and is a VWGuid object with the same GUID
	 * value byte for byte.
	 * <p>
	 * Example:
	 * 
	 * <pre>
	 * <blockquote><code>
     * VWGuid g1 = new VWGuid("01234567-012F-9B10-122E-77E502B10B5E");
     * VWGuid g2 = new VWGuid("{0123-4567-012F-9B10-12-2E-77-E5-02-B1-0B-5E}");
     * System.out.println(g1.equals(g2)); // prints "true"
     * </code></blockquote>
	 * </pre>
	 * 
	 * @param obj
	 *            the object to compare to
	 * @return <code>true</code> if the objects are the same; <code>false
	 * </code>
	 *         otherwise
	 * @see #hashCode()
	 */
	public boolean equals(Object obj)
	{
		// The exact class must match. Since the class is final, this is the same as a type check.
		if ((obj == null) || (!obj.getClass().equals(this.getClass())))
			return false;

		try
		{
			byte[] inBytes = ((VWGuid) obj).getBytes();

			// Both arrays are always GUID_LEN long, because every constructor enforces that.
			for (int i = 0; i < m_guidBytes.length; ++i)
			{
				if (inBytes[i] != m_guidBytes[i])
					return false;
			}
		}
		catch (VWException ex)
		{
			return false;
		}

		return true;
	}

	/**
	 * Returns a hash code for this <code>VWGuid</code> object.
	 * <p>
	 * Example:
	 * 
	 * <pre>
	 * <blockquote><code>
     * VWGuid g1 = new VWGuid("01234567-012F-9B10-122E-77E502B10B5E");
     * System.out.println(g1.hashCode()); </code></blockquote>
	 * </pre>
	 * 
	 * @return a hash code value for this object, always >= 0
	 * @see java.util.Hashtable
	 */
	public int hashCode()
	{
		return m_hashCode;
	}

	/**
	 * Gets a copy of the canonical byte array representing this GUID.
	 * <p>
	 * Example:
	 * 
	 * <pre>
	 * <blockquote><code>
     * VWGuid g1 = new VWGuid(new byte[] {0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 	0x06, 0x07, 
	 * (byte)0x80, (byte)0x90, (byte)0xA0, (byte)0xB0, (byte)0xC0, (byte)0xD0, (byte)0xE0, (byte)0xF0});
     * byte[] bytes = g1.getBytes(); 
     * </code></blockquote>
	 * </pre>
	 * 
	 * @return the GUID bytes
	 */
	public byte[] getBytes() throws VWException
	{
		// Returns a copy so callers cannot change the stored bytes, which would leave the cached
		// hash code out of step.
		byte[] outBytes = new byte[m_guidBytes.length];
		System.arraycopy(m_guidBytes, 0, outBytes, 0, m_guidBytes.length);
		return outBytes;
	}

	/**
	 * Returns true if the GUID is uninitialized (all zeroes).
	 * 
	 * @return true if the GUID is uninitialized.
	 */
	public boolean isUndefined()
	{
		for (int i = 0; i < m_guidBytes.length; ++i)
		{
			if (m_guidBytes[i] != 0)
				return false;
		}

		return true;
	}

	/**
	 * Returns a string representation of this GUID. This method returns the GUID
	 * in the canonical form of "{CB8EFDF1-C2D2-11D0-0B0D-00801FE8748F}" 
	 */
	public String toString()
	{
		StringBuilder buffer = new StringBuilder("{");

		for (int i = 0; i < GUID_LEN; i++)
		{
			// Dashes go before printed bytes 4, 6, 8 and 10, giving the 8-4-4-4-12 hex-digit
			// grouping.
			if (i == 4 || i == 6 || i == 8 || i == 10)
				buffer.append('-');

			// retrieve byte in correct byte order specified in the GUID byte ordering array
			byte b = m_guidBytes[GUID_BYTE_ORDER[i]];
			// Prints the high nibble and then the low nibble of each byte as uppercase hex.
			buffer.append(GUID_STRING_DIGITS[0x0F & (b >> 4)]);
			buffer.append(GUID_STRING_DIGITS[0x0F & b]);
		}

		buffer.append("}");
		return buffer.toString();
	}

	// ------------------------------------------------------------------------

	// generates the representative byte array from a string representation of the id
	private void generateBytes(String guidString) throws VWException
	{
		if (guidString == null)
			throw new VWException("vw.api.VWGuidNullGuid", //$NON-NLS-1$
					"A byte array for the GUID could not be generated. A null string was passed as the GUID value. " + //$NON-NLS-1$
							"Ensure the string is a valid GUID value."); //$NON-NLS-1$

		char[] charArray = new char[GUID_STRING_LEN]; // working set of chars we want to convert to binary
		int index = 0; // current index into the working set

		// filter and check all characters, ignore anything that is not a valid token 0-9, a-f, A-F
		for (int i = 0; i < guidString.length(); i++)
		{
			char c = guidString.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F'))
			{
				// Only hex digits count toward the 32-character limit, so braces, dashes and any
				// other characters are skipped and never cause this error.
				if (index >= GUID_STRING_LEN)
					throw new VWException("vw.api.VWGuidTooLong", //$NON-NLS-1$
							"A byte array for the GUID could not be generated. The specified GUID string length of \"{0}\" is too long. " + //$NON-NLS-1$
									"Ensure the GUID string is a valid length.", //$NON-NLS-1$
							guidString);

				charArray[index++] = c;
			}
		}

		// check for too few characters or try to build GUID
		if (index != GUID_STRING_LEN)
			throw new VWException("vw.api.VWGuidTooShort", //$NON-NLS-1$
					"A byte array for the GUID could not be generated. The specified GUID string length of \"{0}\" is too short. " + //$NON-NLS-1$
							"Ensure the GUID string is a valid length.", //$NON-NLS-1$
					guidString);

		m_guidBytes = new byte[GUID_LEN];

		index = 0; // traverse through pairs of characters now

		for (int i = 0; i < GUID_LEN; i++)
		{
			// Character.digit never returns -1 here, because only hex digits were copied into
			// charArray.
			byte upperByte = (byte) (Character.digit(charArray[index++], 16) << 4);
			byte lowerByte = (byte) Character.digit(charArray[index++], 16);

			// bytes must be added into the canonical array in the order imposed
			// by the COM byte ordering for GUIDs
			m_guidBytes[GUID_BYTE_ORDER[i]] = (byte) (upperByte + lowerByte);
		}

		generateHashCode();
	}

	// generates a hash code and stores the result in an instance field
	private void generateHashCode()
	{
		// merge 16 raw bytes of guidBytes into a 32-bit (4 byte) integer value
		int hc = 0;
		int tmp = 0;

		for (int i = 0, k = 0; i < 4; i++)
		{
			tmp = 0;
			for (int j = 0; j < 32; j += 8)
			{
				// Packs four bytes little-endian into one int, e.g. bytes 01 02 03 04 give
				// 0x04030201. The four ints are summed, and overflow simply wraps.
				tmp += (m_guidBytes[k] & 0x000000FF) << j;
				k++;
			}

			hc += tmp;
		}

		// mask off sign bit to ensure hash code is never negative
		m_hashCode = hc & HASH_KEY_MASK; // hash code set here
	}
}
