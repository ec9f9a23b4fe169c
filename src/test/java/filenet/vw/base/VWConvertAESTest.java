/*
 * VWCapsuleAES turns a name and password into a token that starts with its version delimiter, and
 * decrypts such a token back into a VWAuthItem. VWConvertAES decrypts tokens and returns null when
 * the version or checksum is wrong or the token is empty. Some tokens here are built by hand with
 * Crypto and Base64 under the key and vector held by VWConvertCache, so the plaintext layout can
 * be chosen freely.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import filenet.vw.base.util.Base64;
import filenet.vw.base.util.Crypto;

import org.junit.Test;

public class VWConvertAESTest
{
	@Test
	public void encryptsNameAndPasswordAndDecryptsThemBack() throws Exception
	{
		VWCapsuleAES capsule = new VWCapsuleAES();
		String token = capsule.encrypt("J\u00fcrgen", "pa+ss-w\u00f6rd");
		assertTrue(token.startsWith(VWCapsuleAES.versionDelimeter));
		VWAuthItem item = capsule.decrypt(token);
		assertEquals("J\u00fcrgen", item.getName());
		assertEquals("pa+ss-w\u00f6rd", item.getPassword());
		// a name longer than the password: its rest follows the interleave
		assertEquals("longname", capsule.decrypt(capsule.encrypt("longname", "p")).getName());
		// A null name gives a null token rather than an exception.
		assertNull(new VWConvertAES().getEString(null, "pw"));
	}

	/**
	 * Encrypts the UTF-8 bytes of a chosen body with the cached key and vector, then
	 * Base64-encodes the result after the version delimiter, so getDString can be fed any
	 * plaintext.
	 */
	private static String tokenOf(String plain) throws Exception
	{
		byte[] cipher = Crypto.encryptBytes(VWConvertCache.getDesc(), VWConvertCache.getVector(), plain.getBytes("UTF-8"));
		return VWCapsuleAES.versionDelimeter + Base64.encode(cipher);
	}

	@Test
	public void rejectsWrongChecksumAndUnknownVersion() throws Exception
	{
		// "1" version, "2" password length, '+', password "pw" interleaved with the name "n" reversed
		String body = "12+pnw-";
		byte[] b = body.getBytes("UTF-8");
		// This is a Fletcher-16 style checksum: both running sums are kept modulo 255, and the
		// value appended in decimal is sumA * 256 + sumB.
		long sumA = 0, sumB = 0;
		for (int i = 0; i < b.length; i++)
		{
			sumA = (sumA + b[i]) % 255;
			sumB = (sumA + sumB) % 255;
		}
		long sum = sumA * 256 + sumB;
		VWAuthItem ok = new VWConvertAES().getDString(tokenOf(body + sum));
		assertEquals("n", ok.getName());
		assertEquals("pw", ok.getPassword());
		assertNull(new VWConvertAES().getDString(tokenOf(body + (sum + 1))));
		// Only the version digit is changed to 9 here; the appended sum is still the one computed
		// for the body that starts with 1.
		assertNull(new VWConvertAES().getDString(tokenOf("9" + body.substring(1) + sum)));
		assertNull(new VWConvertAES().getDString(""));
	}
}
