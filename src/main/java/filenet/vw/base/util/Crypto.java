package filenet.vw.base.util;

import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of bytes with a raw key, on javax.crypto. The transformation is a JCE one,
 * such as "AES/CBC/PKCS5Padding"; its algorithm (the part before the first '/') names the key type.
 * In a mode that takes an initialisation vector, encryptBytes makes a random one and writes it in
 * front of the cipher text, and decryptBytes reads it from there.
 */
public final class Crypto
{
	private Crypto()
	{
	}

	public static byte[] encryptBytes(String transformation, byte[] key, byte[] data) throws Exception
	{
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm(transformation)));
		// Null in a mode without an IV, such as ECB; the output is then the cipher text alone.
		byte[] iv = cipher.getIV();
		byte[] body = cipher.doFinal(data);
		if (iv == null)
			return body;
		byte[] out = new byte[iv.length + body.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(body, 0, out, iv.length, body.length);
		return out;
	}

	public static byte[] decryptBytes(String transformation, byte[] key, byte[] data) throws Exception
	{
		Cipher cipher = Cipher.getInstance(transformation);
		SecretKeySpec keySpec = new SecretKeySpec(key, algorithm(transformation));
		if (!usesIV(transformation))
		{
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return cipher.doFinal(data);
		}
		// For CBC and the like the IV is one block long, e.g. 16 bytes for AES, and the cipher
		// text starts right after it.
		int n = cipher.getBlockSize();
		AlgorithmParameterSpec spec;
		if (transformation.split("/")[1].equalsIgnoreCase("GCM"))
		{
			// An encrypt init is used only to learn the IV length and tag length this provider
			// uses for GCM, which the decrypt spec must match.
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			n = cipher.getIV().length;
			spec = new GCMParameterSpec(cipher.getParameters().getParameterSpec(GCMParameterSpec.class).getTLen(), data, 0, n);
		}
		else
			spec = new IvParameterSpec(data, 0, n);
		cipher.init(Cipher.DECRYPT_MODE, keySpec, spec);
		// Skips the IV prefix; data shorter than n makes the length negative and the call throws.
		return cipher.doFinal(data, n, data.length - n);
	}

	private static String algorithm(String transformation)
	{
		int i = transformation.indexOf('/');
		return i < 0 ? transformation : transformation.substring(0, i);
	}

	private static boolean usesIV(String transformation)
	{
		String[] parts = transformation.split("/");
		return parts.length > 1 && !parts[1].equalsIgnoreCase("ECB");
	}
}
