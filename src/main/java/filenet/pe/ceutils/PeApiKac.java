package filenet.pe.ceutils;

import filenet.vw.api.VWException;

/**
 *  Cipher and key of the identity tokens that connection points carry. Neither is kept in the
 *  code: the settings filenet.pe.token.cipher (a JCE transformation, AES/ECB/PKCS5Padding if not
 *  set) and filenet.pe.token.key (the key bytes in hex) give them, and must match those of the
 *  content server that makes the tokens.
 */
class PeApiKac
{
	static String getDesc()
	{
		// The default applies only when the setting is absent.
		return System.getProperty("filenet.pe.token.cipher", "AES/ECB/PKCS5Padding");
	}

	static byte[] getVector() throws VWException
	{
		String hex = System.getProperty("filenet.pe.token.key");

		// A missing key is reported as a VWException, unlike malformed hex.
		if (hex == null)
			throw new VWException("filenet.pe.ceutils.PeApiKac.noKey",
					"The identity token key is not set (setting filenet.pe.token.key).");

		// Surrounding whitespace is trimmed. An odd number of digits or a non-hex character makes
		// parseHex throw IllegalArgumentException.
		return java.util.HexFormat.of().parseHex(hex.trim());
	}
}
