package filenet.vw.base.util;

/**
 * Base64 text of bytes (RFC 2045 alphabet), on java.util.Base64.
 */
public final class Base64
{
	private Base64()
	{
	}

	/**
	 * Base64 text of the bytes, on one line, with padding; null gives null.
	 */
	public static String encode(byte[] data)
	{
		if (data == null)
			return null;
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * The bytes of a Base64 text; line breaks in it are skipped. null gives null.
	 *
	 * @throws IllegalArgumentException when the text is not Base64
	 */
	public static byte[] decode(String text)
	{
		if (text == null)
			return null;
		// The MIME decoder ignores line separators and any other characters outside the alphabet,
		// so wrapped text decodes like one line.
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
