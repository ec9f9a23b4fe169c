package filenet.pe.ceutils;

import com.fentanix.apiimpl.util.Crypto;
import com.fentanix.apiimpl.util.UTF8Helper;

import filenet.pe.peorb.client.IdTypeFlagsHolder;
import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.util.zip.CRC32;

import javax.crypto.spec.SecretKeySpec;

public class IdTypeFlags
{    
    private static final byte IDENTITY_TOKEN_VERSION_NUMBER = (byte) 1;
    private static final String m_className = "IdTypeFLags";

    private static Logger logger = Logger.getLogger
        ("filenet.pe.ceutils.token");

    /**
     * Validate that we are using the expected version of the token decoder
     * by comparing the version number with our expected version.  A
     * mismatch is logged.  The data after the version number is returned
     * with the version number stripped.
     */
    private static byte[] validateVersionNumber(byte[] token)
        throws VWException
    {
        // An empty token fails with ArrayIndexOutOfBoundsException when the version byte is read.
        // A one-byte token yields an empty result.
        String m_method = "validateVersionNumber";
        // first byte of the token is the version number
        byte versionNumber = token[0];

        if (versionNumber != IDENTITY_TOKEN_VERSION_NUMBER)
        {
            VWException vwex = new VWException
                ("filenet.pe.ceutils.IdTypeFlags.version token.mismatched",
                 "Version number mismatch:  expected {0} got {1}",
                 new Object[]{
                     Byte.toString(IDENTITY_TOKEN_VERSION_NUMBER),
                     Byte.toString(versionNumber)
                 });
            logger.throwing(m_className, "validateVersionNumber", vwex);
        }

        byte[] result = new byte[token.length - 1];
        System.arraycopy(token, 1, result, 0, token.length - 1);

        return result;
    }

    /**
     * Validate the checksum of the array of bytes.
     * The checksummed data is the identity token data.
     *  The decrypted data is formatted as follows:
     * 
     * [checksum], [identity-token-data]
     * 
     * Clearly the checksum value is not checksummed.
     * 
     */
    private static byte[] validateChecksum(byte[] checksummedData)
        throws VWException
    {
        // find the comma
        int commaPos = findNthCommaPosition(1, checksummedData);

        // get the 2 components that were concatenated
        byte[] encodedChecksum = subArray(checksummedData, 0, commaPos);
        // The data runs from just after the first comma to the end, so later commas stay inside
        // the data. For example, "12,ab,x" has its comma at 2 and length 7, giving 7-2-1=4 bytes:
        // "ab,x".
        byte[] encodedData = subArray(checksummedData,
                                      commaPos + 1, checksummedData.length -
                                      commaPos - 1);
        CRC32 crc = new CRC32();
        crc.update(encodedData);  // the crc was based on the data only

        // CRC32 gives an unsigned 32-bit value held in a long (0 to 4294967295), so it is compared
        // exactly with the decoded text.
        long gottenChecksum = crc.getValue();

        // convert back into long
        String checkSumString = UTF8Helper.decodeString(encodedChecksum);
        // Long.decode accepts decimal, 0x or # hex, and leading-zero octal. Non-numeric text
        // throws NumberFormatException rather than VWException.
        long expectedCheckSum = Long.decode(checkSumString).longValue();

        // throw if the data does not match the crc, otherwise return the data
        if (expectedCheckSum != gottenChecksum)
        {
            VWException vwex = new VWException
                ("filenet.pe.ceutils.IdTypeFlags.checksum.mismatched",
                 "Checksum mismatch:  expected {0} got {1}",
                 new Object[]{
                     Long.toString(expectedCheckSum),
                     Long.toString(gottenChecksum)});
            logger.throwing(m_className, "validateChecksum", vwex);
            throw vwex;
        }

        return encodedData;
    }

    /**
     * Find the nth comma in the array
     */
    private static int findNthCommaPosition(int n, byte[] data)
        throws VWException
    {

        String m_method = "findNthCommandPosition:" + n;
        int commaPos = -1, commasFound = 0;

        // The loop stops as soon as the nth comma is seen, so the rest of the array is not
        // scanned.
        for (int i = 0; i < data.length && commasFound < n; i++)
        {
            // The byte is compared with the ASCII comma code, 44.
            if (((int) ',') == data[i])
            {
                commaPos = i;
                commasFound++;
            }
        }

        if (-1 == commaPos)
        {
            VWException vwex = new VWException
                ("filenet.pe.ceutils.IdTypeFlags.nocomma",
                 "could not find position of comma number {0}",
                 new Object[] { Integer.toString(n) });
            logger.throwing(m_className, m_method, vwex);
        }

        return commaPos;
    }

    /**
     * Extract a subarray from an array.
     */
    private static byte[] subArray(byte[] in, int start, int length)
    {
        // Throws if start or length run outside in. A negative length throws
        // NegativeArraySizeException.
        byte[] result = new byte[length];
        System.arraycopy(in, start, result, 0, length);
        return result;
    }

    private static SecretKeySpec decodeEncryptionKey(byte[] encodedKey)
        throws VWException
    {
        String m_method = "decodeEncryptionKey";
        SecretKeySpec ks = null;
        // decode the key
        String algorithm = PeApiKac.getDesc().split("/")[0];
        try
        {
            // SecretKeySpec rejects a null or empty key with IllegalArgumentException, which is
            // rethrown here as VWException.
            ks = new SecretKeySpec(encodedKey, algorithm);
        }
        catch (Exception e)
        {
            logger.throwing(m_className, "decodeEncryptionKey", e);
            throw new VWException(e);
        }
        return ks;
    }

    /**
     * Generic utility to decrypt the data with key
     */
    private static byte[] decrypt(byte[] encodedKey, byte[] cipherText)
        throws VWException
    {
        // The same descriptor supplies both the cipher transformation and, through
        // decodeEncryptionKey, the key algorithm.
        return Crypto.decryptBytes(PeApiKac.getDesc(),
                                   decodeEncryptionKey(encodedKey),
                                   cipherText);
    }

    private static String hexEncode( byte[] input )
    {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < input.length; i++)
        {
            // output fixed length hex 
            String oneByte = Integer.toHexString( input[i] & 0xFF );

            // padding for leading zero 
            if ( oneByte.length() == 1 )
                sb.append('0');

            sb.append( oneByte );                
        }

        return sb.toString();
    }

    private static byte [] hexDecode( byte [] in )
        throws IllegalArgumentException
    {

        if (in == null) 
            return null;

        // convert to upper-case 
        String s = new String( in ).toUpperCase(); 
        // Odd-length input returns null instead of throwing. A pair that is not hex throws
        // NumberFormatException, which is an IllegalArgumentException.
        int nBytes= s.length();

        if( (nBytes % 2) != 0 )
            return null;

        byte [] res = new byte[ nBytes/2 ];

        for(int i=0,j=0; i<nBytes; i+=2,j++)
        {
            // Each two-character pair gives one byte, for example "0A" gives 10.
            res[j] = (byte) (Integer.parseInt(s.substring(i,i+2),16) & 0xff);
        }

        return res;

    }

    /**
     * Extract the data from the byte array
     */
    public static void extract(byte[] versionedToken,
                               IdTypeFlagsHolder typeFlagHolder)
        throws VWException
    {        
        // strip off the version number and decrypt the outermost token
        byte[] encryptedToken = validateVersionNumber(versionedToken);
        // The outer layer must be decrypted with the PeApiKac.getVector() key before the checksum
        // text can be read.
        byte[] checksummedToken = decrypt(PeApiKac.getVector(), encryptedToken);

        // validate the crc
        byte[] concatenatedToken = validateChecksum(checksummedToken);

        // compute encoded username length
        int userNameCommaPos = findNthCommaPosition(1, concatenatedToken);
        // compute token length
        int TokenCommaPos = findNthCommaPosition(2, concatenatedToken);

        // extract the user name and the token from the token.
        typeFlagHolder.key = hexDecode(subArray(concatenatedToken, 0, userNameCommaPos));
        
        // The key is hex-decoded. The name, the bytes between the first and second commas, stays
        // raw.
        typeFlagHolder.name = subArray
            (concatenatedToken, userNameCommaPos + 1,
             TokenCommaPos - userNameCommaPos - 1);

        // The token takes every byte after the second comma, so it may itself contain commas.
        typeFlagHolder.token = subArray
            (concatenatedToken, TokenCommaPos + 1,
             concatenatedToken.length - TokenCommaPos - 1);
    }

    public static String _get_FILE_DATE() { return "$Date:   29 Jun 2007 01:45:24  $"; }
    public static String _get_FILE_AUTHOR() { return "$Author:   author1  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.4  $"; }

    /**
     * Runs a hexEncode/hexDecode round trip. Only exceptions are reported.
     */
    public static void main( String[] args )
    {
        try
        {
            byte[] res = { (byte)0xAC, (byte)0xDE, (byte)0xFE, (byte)0x1D };
            
            String s = hexEncode( res );
            
            byte[] back = hexDecode( s.getBytes() );
            
         }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    } 
    
    
}
