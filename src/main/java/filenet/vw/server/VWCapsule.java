package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.base.util.Base64;
import filenet.vw.base.util.Crypto;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/*********************************************************************
 **     VWCapsule - carries a string in encrypted form, so that a token,
 **                 a user name or a password does not travel as plain
 **                 text. new VWCapsule(plain).getStr() gives the sealed
 **                 form; setString(sealed) then getString() gives the
 **                 plain text back.
 *********************************************************************/
public class VWCapsule implements Serializable
{
	static private final long serialVersionUID = 470L;

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private String plain = null;
	private String sealed = null;

	/**
	 * Both forms stay null until setString is called.
	 */
	public VWCapsule()
	{
	}

	public VWCapsule(String theString) throws VWException
	{
		plain = theString;
		// A null string stays null in both forms and is not sealed.
		sealed = (theString == null) ? null : seal(theString);
	}

	/**
	 * The sealed form.
	 */
	public String getStr()
	{
		return sealed;
	}

	/**
	 * Takes a sealed form, as getStr gave it.
	 */
	public void setString(String theSealed) throws VWException
	{
		sealed = theSealed;
		// When unsealing fails, sealed already holds the given text while plain keeps its old
		// value.
		plain = (theSealed == null) ? null : unseal(theSealed);
	}

	/**
	 * The plain text.
	 */
	public String getString()
	{
		return plain;
	}

	/**
	 * A 128 bit key: the first 16 bytes of the SHA-256 digest of this class's name.
	 */
	private static byte[] key() throws Exception
	{
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(VWCapsule.class.getName().getBytes(StandardCharsets.UTF_8));
		byte[] key = new byte[16];
		System.arraycopy(digest, 0, key, 0, key.length);
		return key;
	}

	private static String seal(String s) throws VWException
	{
		try
		{
			// The text travels as UTF-8 bytes; unseal must use the same charset and
			// transformation.
			return Base64.encode(Crypto.encryptBytes(TRANSFORMATION, key(), s.getBytes(StandardCharsets.UTF_8)));
		}
		catch (Exception e)
		{
			VWException vwe = new VWException("vw.server.VWCapsuleSealFailed", "Cannot seal the string. {0}", e.getMessage());
			vwe.setCause(e);
			throw vwe;
		}
	}

	private static String unseal(String s) throws VWException
	{
		try
		{
			// Base64, decryption and padding failures all surface as VWCapsuleInvalid.
			return new String(Crypto.decryptBytes(TRANSFORMATION, key(), Base64.decode(s)), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			VWException vwe = new VWException("vw.server.VWCapsuleInvalid", "The string is not a valid capsule. {0}", e.getMessage());
			vwe.setCause(e);
			throw vwe;
		}
	}
}
