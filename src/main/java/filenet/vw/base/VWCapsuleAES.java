package filenet.vw.base;

/**
 * VWCapsuleAES is a class that provides encryption and decryption.
 */
public final class VWCapsuleAES
{
	/**
	 * Version marker of the encrypted capsule and its length.
	 */
	static public String  versionDelimeter = "!v2!";
	/**
	 * Computed once at class load; changing versionDelimeter later leaves this length stale.
	 */
	static public int versionDelimiterLength = versionDelimeter.length();
    /**
     * decrypt takes the specific encrypted string and decrypts it.
     * @param encryptedString is the encrypted string to decrypt.
     * @return instance of VWAuthItem with Name and Password.
     */
     public VWAuthItem decrypt(String encryptedString) 
     throws Exception
    {
    	// A new converter is made per call, so this class keeps no state between calls.
    	return (new VWConvertAES()).getDString(encryptedString);   
    }

    /**
     * encrypt takes a name and a plain text password and
     * creates an encrypted string from them.
     *
     * @param name is a plain text userid, node, or Xntid, etc.
     * @param password is a plain text password to encrypt and return.
     * @return an encrypted string of the text strings passed in.
     */
    public String encrypt(String name, String password) 
    throws Exception
   {
   	// The result is what decrypt accepts back as a VWAuthItem with name and password.
   	return (new VWConvertAES()).getEString(name, password);   
   }  
}
