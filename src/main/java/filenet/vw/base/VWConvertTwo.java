package filenet.vw.base;

/**
 * Turns a name and a password into one encrypted text and back. A subclass gives the key text in
 * getKey; the AES key is made from it (VWConvertCache.keyFromText) and the text has the layout of
 * VWConvertAES.
 */
public abstract class VWConvertTwo
{
	protected VWConvertTwo()
	{
	}

	/**
	 * The key text of this converter.
	 */
	protected abstract String getKey(int id);

	/**
	 * The encrypted text of a name and a password; null when either is null.
	 */
	protected String getEString(String name, String password) throws Exception
	{
		// The key text is always asked for with id 0, so a subclass only has to answer that one id
		// for both directions.
		return new VWConvertAES(VWConvertCache.keyFromText(getKey(0))).getEString(name, password);
	}

	/**
	 * The name and password of an encrypted text made by getEString with the same key, or null
	 * when the text cannot be decoded with this key.
	 */
	protected VWAuthItem getDString(String token) throws Exception
	{
		try
		{
			// Uses the same key id as getEString. A token made with another key id would not
			// decode here.
			return new VWConvertAES(VWConvertCache.keyFromText(getKey(0))).getDString(token);
		}
		catch (java.security.GeneralSecurityException e)
		{
			return null;
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}
}
