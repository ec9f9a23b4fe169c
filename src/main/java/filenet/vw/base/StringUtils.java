/*
 * Static string helpers: split breaks text on delimiter characters, hexEncode and printBytes
 * render bytes as hex, and main runs split on command-line arguments.
 */
package filenet.vw.base;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This class contains string manipulation functions.
 */
public class StringUtils
{
    public static String _get_FILE_DATE()
    {
        return "$Date:   05 Sep 2006 11:21:54  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   tfrost  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.5  $";
    }

    /**
     * Returns null for null or empty input, and a one-element array holding s when delim is null
     * or never occurs in s as a whole substring; otherwise StringTokenizer treats each character
     * of delim as a separator and drops empty tokens, so split("a,,b", ",") gives {"a", "b"}.
     */
    static public String[] split(String s, String delim)
    {
        String[] res = null;

        if (s == null || s.length() == 0)
            res = null;
        else if (delim == null || s.indexOf(delim) == -1)
        {
            res = new String[1];
            res[0] = s;
        }
        else
        {
            StringTokenizer tk = new StringTokenizer(s, delim);
            ArrayList v = new ArrayList();

            while (tk.hasMoreTokens())
                v.add(tk.nextToken());

            res = (String[]) v.toArray(new String[0]);
        }

        return res;
    }
    
    /**
     * Converting a byte array to hex digits
     * @param input Input Array 
     * @return Hex digits
     */
    public static String hexEncode( byte[] input )
    {
        StringBuffer sb = new StringBuffer();
        String oneByte;
        if (input == null)
        	sb.append("null");
        else
        for( int i=0;i<input.length;i++) {
            // Masking with 0xff maps the signed byte to 0..255 before conversion, so byte -1
            // becomes "ff" rather than a sign-extended int; single digits get a leading zero, so
            // 10 becomes "0a".
            oneByte = Integer.toHexString(input[i] & 0xff);
            if( 1==oneByte.length() ) {
                sb.append('0');
            }
            sb.append(oneByte);
        }
        return sb.toString();

    }
    
    /**
     * Show the string as its bytes after specified encoding
     * 
     * @param s The unicode string
     * @param encoding Encoding format
     * @return The byte form of the string
     */
    public static String printBytes(String s, String encoding)
    {
        try
        {
            // A null encoding means UTF-8; an unknown encoding or a null s throws inside the try,
            // and the method then returns s unchanged.
            if (encoding == null)
                encoding = "UTF-8";
            byte[] b = s.getBytes(encoding);
            StringBuffer buf = new StringBuffer();
            buf.append(encoding).append(" of ").append(s).append("=");
            int k, n = (b == null) ? 0 : b.length;
            for (k = 0; k < n; k++)
            {
                buf.append(" 0x").append(UnicodeFormatter.byteToHex(b[k]));
            }
            return buf.toString();
        } catch (Exception e)
        {
            return s;
        }

    }

    // test program
    public static void main(String[] args)
    {
        if (args.length < 1)
        {
            System.out.println("Usage:  StringUtils string [delim]");
            System.exit(1);
        }

        String delim = null;
        if (args.length > 1)
            delim = args[1];

        String[] res = split(args[0], delim);

        // split returns null for an empty first argument, so nothing is printed then.
        if (res != null)
        {
            int nItems = res.length;

            for (int i = 0; i < nItems; i++)
                System.out.println(res[i]);
        }
    }
}
