/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Crypto: symmetric encryption with a JCE cipher; for a mode that needs one, the IV goes first.
 */
package com.fentanix.apiimpl.util;

import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

public class Crypto
{
	private static boolean needsIv(String transformation)
	{
		String[] t = transformation.split("/");
		return t.length > 1 && !t[1].equalsIgnoreCase("ECB") && !t[1].equalsIgnoreCase("NONE");
	}

	public static byte[] encryptBytes(String transformation, Key key, byte[] data) throws GeneralSecurityException
	{
		Cipher c = Cipher.getInstance(transformation);
		if (!needsIv(transformation))
		{
			c.init(Cipher.ENCRYPT_MODE, key);
			return c.doFinal(data);
		}
		byte[] iv = new byte[c.getBlockSize()];
		new SecureRandom().nextBytes(iv);
		c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] enc = c.doFinal(data);
		byte[] out = Arrays.copyOf(iv, iv.length + enc.length);
		System.arraycopy(enc, 0, out, iv.length, enc.length);
		return out;
	}

	/** decrypts; a wrong key, cipher or data throws EngineRuntimeException */
	public static byte[] decryptBytes(String transformation, Key key, byte[] data)
	{
		try
		{
			Cipher c = Cipher.getInstance(transformation);
			if (!needsIv(transformation))
			{
				c.init(Cipher.DECRYPT_MODE, key);
				return c.doFinal(data);
			}
			int n = c.getBlockSize();
			c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, n));
			return c.doFinal(data, n, data.length - n);
		}
		catch (GeneralSecurityException e)
		{
			throw new EngineRuntimeException(e, ExceptionCode.E_NOT_AUTHENTICATED, new Object[] { "(undecipherable data)" });
		}
	}
}
