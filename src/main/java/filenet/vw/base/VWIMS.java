/*
 * Hashes an upper-cased user name into an eight-digit hex token. The main method prints name=token
 * for each argument, from last to first.
 */
package filenet.vw.base;

import java.util.Locale;

// VWIMS: compute an A token based on username field for IMS auth
public class VWIMS {

	public static String _get_FILE_DATE()
	{
		return "$Date:   03 Aug 2005 17:03:40  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   qdang  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.5  $";
	}

	/**
	 * Each character is shifted left by a count that falls from 24 to 0 and then starts again at
	 * 24; overflow wraps. For "A", 65 << 24 gives 0x41000000, which is "41000000". A null name
	 * throws.
	 */
	public static String getToken(String username) {
		String user_name = username.toUpperCase(Locale.ENGLISH);
		int h = 0;
		int ix = 24;
		for (int x = 0; x < user_name.length(); ++x) {
			char ch = user_name.charAt(x);
			int t = ch;
			h += (t << ix);
			if (ix == 0) {
				ix = 24;
			} else {
				ix -= 1;
			}
		}
		h &= 0xFFFFFFFF;
		String s = Integer.toHexString(h);
		// toHexString drops leading zeros, so the result is padded; an empty name gives
		// "00000000".
		int needed0s = 8 - s.length();
		if (needed0s > 0) {
			StringBuffer buf = new StringBuffer();
			for (int i=0; i < needed0s; ++i) {
				buf.append('0');
			}
			buf.append(s);
			s = buf.toString();
		}
		return s;
	}

	public static void main(String[] argv) {
		int nItems = argv == null ? 0 : argv.length;
		while (nItems-- > 0) {
			String tok = getToken(argv[nItems]);
			System.out.println(argv[nItems] + "=" + tok);
		}
	}

}
