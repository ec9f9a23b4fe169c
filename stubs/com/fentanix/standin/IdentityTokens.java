/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * IdentityTokens: the identity token a connection point's region carries, made for the calling user:
 *   byte 1 (version), then encrypted with the domain's token.cipher and token.key:
 *   CRC32-of-the-rest "," hex(region password) "," user short name "," time ":" HMAC-SHA256(region password, user:time)
 */
package com.fentanix.standin;

import com.fentanix.api.admin.IsolatedRegion;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.apiimpl.util.Crypto;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class IdentityTokens
{
	private IdentityTokens()
	{
	}

	public static SecretKeySpec domainKey(DomainStore s)
	{
		String hex = s.setting("token.key", null);
		if (hex == null)
			throw new EngineRuntimeException(ExceptionCode.E_CONNECTION_FAILED, new Object[] { "(domain file has no token.key)" });
		return new SecretKeySpec(HexFormat.of().parseHex(hex), cipher(s).split("/")[0]);
	}

	public static String cipher(DomainStore s)
	{
		return s.setting("token.cipher", "AES/ECB/PKCS5Padding");
	}

	public static byte[] make(IsolatedRegion ir, byte[] encryptedRegionPassword)
	{
		DomainStore s = ir.domainStore();
		String user = s.callerName();
		if (user == null)
			throw new EngineRuntimeException(ExceptionCode.E_NOT_AUTHENTICATED, new Object[] { "(no user logged on)" });
		try
		{
			byte[] regionPw = Crypto.decryptBytes(cipher(s), domainKey(s), encryptedRegionPassword);
			String time = Long.toString(System.currentTimeMillis());
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(regionPw, "HmacSHA256"));
			String token = time + ":" + HexFormat.of().formatHex(mac.doFinal((user + ":" + time).getBytes(StandardCharsets.UTF_8)));
			byte[] data = (HexFormat.of().formatHex(regionPw) + "," + user + "," + token).getBytes(StandardCharsets.UTF_8);
			CRC32 crc = new CRC32();
			crc.update(data);
			byte[] checksummed = (crc.getValue() + "," + new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			byte[] enc = Crypto.encryptBytes(cipher(s), domainKey(s), checksummed);
			byte[] out = new byte[enc.length + 1];
			out[0] = 1;
			System.arraycopy(enc, 0, out, 1, enc.length);
			return out;
		}
		catch (java.security.GeneralSecurityException e)
		{
			throw new EngineRuntimeException(e, ExceptionCode.E_NOT_AUTHENTICATED, new Object[] { user });
		}
	}
}
