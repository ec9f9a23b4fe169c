package filenet.vw.base.util;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 conversion of strings.
 */
public final class UTF8Helper
{
	private UTF8Helper()
	{
	}

	/**
	 * The string whose UTF-8 encoding the bytes are; null gives null.
	 */
	public static String decodeString(byte[] utf8)
	{
		if (utf8 == null)
			return null;
		// Malformed UTF-8 sequences become replacement characters; this constructor does not throw
		// for them.
		return new String(utf8, StandardCharsets.UTF_8);
	}
}
