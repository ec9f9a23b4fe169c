package filenet.vw.base;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Defaults of VWConvertAES: the cipher transformation and the key used when no key store key is
 * configured (filenet.pe.encryption.keystore.* system properties).
 */
final class VWConvertCache
{
	private static final String DESC = "AES/CBC/PKCS5Padding";

	private VWConvertCache()
	{
	}

	/**
	 * The JCE transformation of the name/password cipher.
	 */
	static String getDesc()
	{
		return DESC;
	}

	/**
	 * A fresh copy of the default 128 bit AES key (callers wipe the array after use): the first
	 * 16 bytes of the SHA-256 digest of this class's name.
	 */
	static byte[] getVector()
	{
		// The key depends on the class name: renaming or moving this class changes it, and data
		// encrypted before can no longer be read.
		return keyFromText(VWConvertCache.class.getName());
	}

	/**
	 * A 128 bit AES key made from a text: the first 16 bytes of its SHA-256 digest.
	 */
	static byte[] keyFromText(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			byte[] key = new byte[16];
			// SHA-256 gives 32 bytes; keeping the first 16 makes an AES-128 key.
			System.arraycopy(digest, 0, key, 0, key.length);
			return key;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}
