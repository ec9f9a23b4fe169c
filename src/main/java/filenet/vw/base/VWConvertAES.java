package filenet.vw.base;

import filenet.vw.base.util.Base64;
import filenet.vw.base.util.Crypto;
import filenet.vw.base.util.UTF8Helper;

import java.io.FileInputStream;
import java.security.Key;
import java.security.KeyStore;

/**
 * This class provides the methods for (1) encrypting a name and a password by a
 * key and (2) decrypting the encrypted base64 string by the key.
 */
public final class VWConvertAES {
    
    /**
     * Stays null when built from a key array; getDString overwrites it with any alias read from a
     * token.
     */
    private String alias = null; //keystore alias of the key
    /**
     * Either character may end the length field and the name/password field; getDString accepts
     * both.
     */
    private char[] separators = new char[] { '+', '-' }; // delimeter characters
    /**
     * getEString picks one of these at random; getDString rejects a first byte that is neither.
     */
    private char[] versions = new char[] {'1','a'}; // version markers written as the first byte

    private byte[] encodedKey = null; //cached...
    
    //alias read from the system properties (default constructor)
    public VWConvertAES() {
    	super();
    	this.alias = JVMSystemConstants.GetPrivilegedSystemProperty("filenet.pe.encryption.keystore.keyalias");
    	// With no alias property set, the key comes from VWConvertCache.getVector() and getEString
    	// writes no alias into the token.
    	this.encodedKey = getKeyFromAlias( alias );
	}
    
    //to reuse the encodedKey from above
    public VWConvertAES(byte[] encodedKey) {
    	super();
    	// The array is kept, not copied, so the clearing at the end of getEString and getDString
    	// also zeroes the caller's array.
    	this.encodedKey = encodedKey;
	}
    
    /**
     * Returns the encoded key stored under alias in the JCEKS keystore named by the system
     * properties. Any missing property, a null key or any Throwable while loading falls back to
     * VWConvertCache.getVector().
     */
    private static byte [] getKeyFromAlias( String alias ) {
    	
    	byte [] def = VWConvertCache.getVector();
    	
    	if( alias == null ) {
    		return def;	//vector is the default
    	}
    	FileInputStream inStream = null;
    	String keystorePw = null;
    	String keyPw = null;
    	String keystorePath;
    	try {
    		// get path & pw
    		keystorePath = JVMSystemConstants.GetPrivilegedSystemProperty("filenet.pe.encryption.keystore.path");
    		if( keystorePath == null ) {
	    		return def;	//vector is the default
	    	}
    		keystorePw = JVMSystemConstants.GetPrivilegedSystemProperty("filenet.pe.encryption.keystore.pw");
    		if( keystorePw == null ) {
	    		return def;	//vector is the default
	    	}
    		// The key password defaults to the keystore password when its own property is unset.
    		keyPw = JVMSystemConstants.GetPrivilegedSystemPropertyWithDefault("filenet.pe.encryption.keystore.keypw", keystorePw);
    		if( keyPw == null ) {
	    		return def;	//vector is the default
	    	}
			inStream = new java.io.FileInputStream( keystorePath );
            KeyStore keystore = KeyStore.getInstance("JCEKS");
            keystore.load(inStream, keystorePw.toCharArray());
            Key key = keystore.getKey(alias, keyPw.toCharArray());
            if( key == null ) {
            	// will use the vector as the default
            } else {
            	def = key.getEncoded();
            }
    	} catch( Throwable t ) {
    		// no-op (just return the vector as the default)
    	} finally {
    		keystorePw = null;
    		keyPw = null;
    		if( inStream != null ) {
    			try {
    				inStream.close();
    			} catch( Exception e ) {}
    		}
    	}
    	
    	return def;
    }
    
    /**
     * Loads the key stored under the given alias.
     *
     */
    public VWConvertAES(String alias) {
    	super();
    	this.alias = alias;
    	this.encodedKey = getKeyFromAlias( alias );
	}

    /**
     * Encrypt a name and a password by the key.
     * 
     * @param  name              the name.
     * @param  password          the password.
     * @return                   the encrypted base64 string, prefixed by the version delimeter and the alias; null if name or password is null.
     * @exception Exception
     */
    public String getEString(String name, String password) throws Exception {
    	
    	try {
		
	        if (name == null || password == null)
	            return null;
	
	        // passwordUTF8Bytes holds the name's bytes and userUTF8Bytes the password's bytes; the
	        // layout below follows the values.
	        byte [] passwordUTF8Bytes = name.getBytes("UTF-8");
	        byte [] userUTF8Bytes = password.getBytes("UTF-8");
	        
	        // Only the password byte count is written; on decode the name length is what remains
	        // between the two separators.
	        String userUTF8LenS = Integer.toString(userUTF8Bytes.length);
	
	        int passwordUTF8BytesLen = passwordUTF8Bytes.length;
	        int userUTF8BytesLen = userUTF8Bytes.length;
	        int userUTF8LenSLen = userUTF8LenS.length();
	
	        // Layout is version byte, decimal password length, separator, interleaved bytes,
	        // separator, checksum digits. The 10 extra bytes cover the version byte, two
	        // separators and a checksum of at most 5 digits (65278). Unused bytes stay zero and
	        // are stripped on decode. Example: name "ab" and password "xyz" give 2+3+1+10 = 16
	        // bytes, of which at most 14 are used.
	        int thestuffLen = passwordUTF8BytesLen + userUTF8BytesLen + userUTF8LenSLen + 10;
	        byte [] thestuff = new byte[thestuffLen];
	
	        int index = 0;
	        int tmpIndex = 0;
	
	        // insert a decryptable version information ({})
	        thestuff[index++] = (byte)versions[(int)(Math.random()*2)];
	        
	        // insert length of the password utf8 bytes
	        System.arraycopy(userUTF8LenS.getBytes(), 0, thestuff, index, userUTF8LenSLen);
	        index += userUTF8LenSLen;
	
	        // insert a token delimeter {|}
	        thestuff[index++] = (byte) separators[(int)(Math.random()*2)];
	
	        //interleave the password bytes with the name bytes in reverse order
	        tmpIndex = passwordUTF8BytesLen - 1;
	        for (int i = 0; i < userUTF8BytesLen; i++) {
	            thestuff[index++] = userUTF8Bytes[i];
	            if (tmpIndex >= 0) {
	                thestuff[index++] = passwordUTF8Bytes[tmpIndex--];
	            }
	        }
	        // insert left name bytes
	        while (tmpIndex >= 0) {
	            thestuff[index++] = passwordUTF8Bytes[tmpIndex--];
	        }
	
	        // insert a token delimeter {/}
	        thestuff[index++] = (byte) separators[(int)(Math.random()*2)];
	        
	        // Covers everything up to and including the second separator, the same inclusive range
	        // checked in getDString.
	        long checksum = checkSumFromBytes(thestuff, 0, index - 1);
	        String checkSumS = Long.toString(checksum);
	        int checkSumSLen = checkSumS.length();
	        // Digits only, so the last '+' or '-' in the plaintext marks the start of the checksum
	        // even when the name or password contains one.
	        System.arraycopy(checkSumS.getBytes(), 0, thestuff, index, checkSumSLen);
	        
	        // encrypt and base64 encode it
	        String encoded = encode(thestuff, this.encodedKey);
	
	        // add version and alias
	        String encStr = VWCapsuleAES.versionDelimeter; // add version (used later to determine type of encr)
	        // The token is delimiter, alias, delimiter, base64. Without an alias only one
	        // delimiter precedes the base64, and getDString then keeps its current key.
	        if (alias != null) {
	        	// add the alias, used later to fetch the key
	            encStr += alias;
	            encStr += VWCapsuleAES.versionDelimeter;
	        }
	        encStr += encoded;
	
	        return encStr;
        
		} finally {
    		//clean
    		int n = (this.encodedKey == null ? 0 : this.encodedKey.length );
    		// Runs even when an exception is thrown. It clears the key array held by this
    		// instance, so later calls on the same instance pass the cleared array.
    		for( int i=0; i<n; i++ ) {
    			this.encodedKey[i] = 0;
    		}
		}

    } // getEString

    /**
     * Decrypt the encrypted base64 string by the key.
     * 
     * @param  theToken                      the string to decrypt.
     * @return                   the name and password extracted from the encrypted string, or null if the token is invalid.
     * @exception Exception
     */
    public VWAuthItem getDString(String theToken) throws Exception {
    	
		try {
	
	        String token = null;
	        int len = -1;
	        int nCheckSumChars;
	        long nCheckSumFromToken = 0;
	        String sCheckSum;
	        int nNameSize;
	        int nPassSize = 0;
	        int firstIndexOfSeparator = 0;
	        int lastIndexOfSeparator = -1;
	        int nNamePassSize;
	
	        // Returns null for an empty token or any layout or checksum mismatch. Exceptions from
	        // base64 decoding or decryption still propagate.
	        if (theToken == null || theToken.length() <= 0) {
	        	return null;
	        }
	        token = theToken;
	
	        /*
	         * Strip the leading {version}alias{version}.
	         * If the second version delimeter is missing, no alias is read and the current key is used.
	         */
	        if (token.startsWith(VWCapsuleAES.versionDelimeter)) {
	            token = token.substring(VWCapsuleAES.versionDelimiterLength); // remove the leading version delimeter
	            int j = token.indexOf(VWCapsuleAES.versionDelimeter); //look for the 2nd one
	            if (j != -1) {
	            	// got the alias out
	                alias = token.substring(0, j);
	                token = token.substring(alias.length() + VWCapsuleAES.versionDelimiterLength); // remove alias
	                // load the key of the alias
	                if (alias != null && alias.length() > 0) {
	                	// An empty alias between two delimiters keeps the current key.
	                	this.encodedKey = getKeyFromAlias( alias );
	                }
	            }
	        }
	
	        /*
	         * Decrypt using the encrypt style of getEString.
	         */
	
	        byte [] decodeBytes = decode(token, this.encodedKey);
	        if (decodeBytes == null) {
	        	return null;
	        }
	        len = decodeBytes.length;
	        byte ver = decodeBytes[0]; // check the version (only 2 versions for now)
	        if( ver != versions[0] && ver != versions[1] ) {
	        	return null;
	        }
	        
	        int i = 0;
	
	        // find the last separator; the checksum follows it
	        for (i = 0; i < len; i++) {
	            // Checksum digits contain no separators, so the last separator found is the one
	            // written after the interleaved bytes.
	            if (decodeBytes[i] == separators[0] || decodeBytes[i] == separators[1])
	                lastIndexOfSeparator = i;
	        }
	        if (lastIndexOfSeparator == -1) {            
	        	return null;
	        }
	        
	        //remove trailing zeros, if apply
	        for( i=len-1; i>lastIndexOfSeparator; i-- ) {
	        	if(decodeBytes[i] != 0) {
	        		break;
	        	}
	        }
	        // This is zero when nothing follows the separator; the empty string then fails
	        // parseLong and the token is rejected.
	        nCheckSumChars = (i - lastIndexOfSeparator );
	        byte [] bCheckSum = new byte[nCheckSumChars];
	        System.arraycopy(decodeBytes, lastIndexOfSeparator + 1, bCheckSum, 0, nCheckSumChars);
	        sCheckSum = new String(bCheckSum);
	
	        try {
	            nCheckSumFromToken = Long.parseLong(sCheckSum);
	        } catch (NumberFormatException nfe) {
	        	return null;
	        }
	
	        // Same inclusive range as in getEString: the checksum covers the second separator too.
	        if (nCheckSumFromToken != checkSumFromBytes(decodeBytes, 0,
	                lastIndexOfSeparator))
	        {
	        	return null;
	        }
	        
	        // find the first separator; the password length precedes it
	        for (i = 0; i < len; i++) {
	            // The version byte and the length digits are never separators, so the first one
	            // found ends the length field.
	            if (decodeBytes[i] == separators[0] || decodeBytes[i] == separators[1]) {
	                firstIndexOfSeparator = i;
	                break;
	            }
	        }
	        if (firstIndexOfSeparator == -1) {            
	        	return null;
	        }
	        
	        // The length digits lie between the version byte at index 0 and the first separator.
	        byte [] bPWLen = new byte[firstIndexOfSeparator - 1];
	        System.arraycopy(decodeBytes, 1, bPWLen, 0, firstIndexOfSeparator - 1);
	        String sPWLen = new String(bPWLen);
	        try {
	            nPassSize = Integer.parseInt(sPWLen);
	        } catch (NumberFormatException nfe) {
	        	return null;
	        }
	        // These are the bytes strictly between the two separators: password and name,
	        // interleaved.
	        nNamePassSize = lastIndexOfSeparator - firstIndexOfSeparator - 1;
	        // More password bytes than the field holds means a corrupt token.
	        if (nNamePassSize < nPassSize) {
	        	return null;
	        }
	        byte [] namePassBytes = new byte[nNamePassSize];
	        System.arraycopy(decodeBytes, firstIndexOfSeparator + 1, namePassBytes, 0, nNamePassSize);
	        nNameSize = nNamePassSize - nPassSize;
	        byte [] nameArr = new byte[nNameSize];
	        byte [] passArr = new byte[nPassSize];
	        int tmpIndex = 0;
	        // Mirrors getEString: a password byte, then a name byte while name bytes remain, then
	        // any leftover name bytes.
	        for (i = 0; i < nPassSize; i++) {
	            passArr[i] = namePassBytes[tmpIndex++];
	            if (i < nNameSize)
	                nameArr[i] = namePassBytes[tmpIndex++];
	        }
	        while (i < nNameSize) {
	            nameArr[i++] = namePassBytes[tmpIndex++];
	        }
	
	        String password = UTF8Helper.decodeString(passArr);
	
	        // the name was stored in reverse order
	        byte [] tmpArr = new byte[nNameSize];
	        // Reverses the name, which getEString wrote starting from its last byte.
	        for (tmpIndex = tmpArr.length - 1, i = 0; i < tmpArr.length; i++) {
	            tmpArr[i] = nameArr[tmpIndex--];
	        }
	        String name = UTF8Helper.decodeString(tmpArr);
	
	        return new VWAuthItem(name, password);
	        
		} finally {
    		//clean
    		int n = (this.encodedKey == null ? 0 : this.encodedKey.length );
    		for( int i=0; i<n; i++ ) {
    			this.encodedKey[i] = 0;
    		}
		}

    }// getDString

	/**
	 * @param data
	 * @param encodedKey
	 * @return String
	 * @throws Exception
	 */
	private static String encode(byte [] data, byte [] encodedKey) throws Exception {
		
		// encode and decode both take the transformation from VWConvertCache.getDesc(), so both
		// sides stay in step.
		String transform = VWConvertCache.getDesc();
		byte [] cipherText = Crypto.encryptBytes(transform, encodedKey, data);
		String sBase64Encoded = Base64.encode(cipherText);
		
		return sBase64Encoded;
		
	}
	
	/**
	 * @param data
	 * @param encodedKey
	 * @return byte []
	 * @throws Exception
	 */
	private static byte [] decode(String data, byte [] encodedKey) throws Exception {
		
		String transform = VWConvertCache.getDesc();
		byte [] sBase64Decoded = Base64.decode(data);
		byte [] plainText = Crypto.decryptBytes( transform, encodedKey, sBase64Decoded );
		
		return plainText;
		
	}

    /**
     * Determine a checksum
     * 
     * @param text
     * @return long
     */
    private long checksum(String text) {
        long sumA = 0;
        long sumB = 0;

        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                sumA = (sumA + text.charAt(i)) % 255;
                sumB = (sumA + sumB) % 255;
            }
        }
        return ((sumA * 256) + sumB);
    }
    
    /**
     * Determine a checksum from an array of bytes
     * 
     * @param data
     * @return long
     */
    private long checkSumFromBytes(byte [] data, int begin, int end) {
        // Fletcher-style sum over data[begin..end] inclusive. Both sums stay in 0..254, so the
        // result is at most 254*256+254 = 65278, five decimal digits.
        long sumA = 0;
        long sumB = 0;
        long value = 0;

        if (data != null) {
            for (int i = begin; i <= end; i++) {
                value = (0xFF & data[i]); // to get around byte being signed
                sumA = (sumA + value) % 255;
                sumB = (sumA + sumB) % 255;
            }
        }
        value = ((sumA * 256) + sumB);
        return value;
    }

    /**
     * trivial help message
     * 
     */
    private static String helpString = "  If a different private key is needed, then need to make sure the following is done:\n" +
	"  \n" +
	"  1.  Use the JRE (the one that will run the client)'s keytool to generate\n" +
	"  a key.  Something like this:\n  \n" +
	"  keytool -genseckey -v -alias JPESECRETALIAS -keyalg AES -keysize 128 \n" +
	"  \t\t\t-keypass JPEKEYPW -keystore JPEKEYSTORE -storepass JPEKEYPW -storetype JCEKS\n\n" +
	"To list the key: \n" +
	"\tkeytool -list -storetype JCEKS -keystore JPEKEYSTORE -keypass JPEKEYPW\n\n" +
	"2. Add the following to the client application JRE/lib/p8bpmsystems.properties\n\n" +
	"filenet.pe.encryption.keystore.path=<fully qualified>JPEKEYSTORE\n" +
	"filenet.pe.encryption.keystore.pw=JPEKEYPW\n" +
	"filenet.pe.encryption.keystore.keypw=JPEKEYPW\n" +
	"filenet.pe.encryption.keystore.keyalias=JPESECRETALIAS\n\n" +
	"3.  Use the ClientGenSeed as follows:\n\n" +
	"ClientGenSeed name pw JPESECRETALIAS\n\n" +
	"(replace the JPEXXX with the desired values)\n\n" +
	"Some example:\n" +
	"java -cp classes filenet.vw.base.util.ClientGenSeed myname mypw JPESECRETALIAS\n" +
	"!v2!JPESECRETALIAS!v2!i421VjsSvNkajk2ewCuZtL79YMS7Un9zfPukRsRe6ng=\n\n\n" +
	"then the whole value, \n" +
	"!v2!JPESECRETALIAS!v2!i421VjsSvNkajk2ewCuZtL79YMS7Un9zfPukRsRe6ng=\n" +
	"can be used as the encrypted name/pw where needed.\n" +
	"For example, Component Manager, the P8BPMWSBroker servlet?.\n\n" +
	"WARNING: must use the same JRE!!\n";

    /**
     * main method. Prints an initial/trivial help message.
     * 
     */
    public static void main(String[] args) {
        // Prints setup instructions only; nothing is encrypted.
        System.err.println(helpString);
    }

}
