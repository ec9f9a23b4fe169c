package filenet.vw.base;

/**
 * Hexadecimal forms of bytes and chars, for dumps of encoded text.
 */
public class UnicodeFormatter
{
	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Two lowercase hex digits, for example (byte)0xC3 gives "c3".
	 */
	public static String byteToHex(byte b)
	{
		// The mask undoes sign extension, which would otherwise give negative indexes for bytes of
		// 0x80 and above.
		return new String(new char[] { HEX[(b >> 4) & 0x0f], HEX[b & 0x0f] });
	}
}
