/*
 * Packs a user name, password, CE connection URI and connection point into one encrypted string
 * token, and parses such a token back into those four values. The static GetToken overloads are
 * the entry points, and the two private constructors do the work. A static flag, set from a system
 * property or by setUseNewFormat, picks either the legacy VWFnSessShr encryptor or the XML form.
 * The legacy path falls back to XML when it yields null. The XML form puts the credentials,
 * encrypted by VWCMConvertTwo, together with cp and ceURI inside a t element, then runs the whole
 * string through VWCapsule.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWCapsule;

/**
 * 
 * This class takes the session login information and turns it into a token that all PE components can use.
 * ceURI is the connection URI to connect to CE. e.g., t3://myserver:2809/FileNet/Engine.
 * cp is the connection point.
 * 
 */

public class VWTokenHelper {
	
	/* Logger for trace purposes. */
	
	private final static Logger logger = Logger.getLogger( "filenet.pe.peorb.client.token" );
		
	private final static String m_className = "VWTokenHelper";

	/**
	 * Mask handed to each VWCMConvertTwo the helper creates, for both building and parsing.
	 */
	private final static int KEY_MASK = 0;
	
    /**
     * Subclass of VWConvertTwo that supplies the key text through getKey and forwards encoding and
     * decoding to the parent. As a non-static inner class, it can only be created from instance
     * methods of VWTokenHelper.
     */
    final class VWCMConvertTwo extends VWConvertTwo
    {
        int KEY_MASK = 0;

        protected VWCMConvertTwo(int key_mask) {
            super();
            KEY_MASK = key_mask;
        }

        protected String getKey(int mask)
        {
            return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
        }

        protected String getEString(String name, String pw) throws Exception
        {
            return super.getEString(name,pw);
        }

        protected VWAuthItem getDString(String pw) throws Exception
        {
            return super.getDString(pw);
        }
    }

	/**
	 * After building, this holds the encrypted token. After an XML parse,
	 * extractTokenFromNewFormat overwrites it with the decrypted XML text. After a legacy parse,
	 * it keeps the input unchanged.
	 */
	private String token;
	
	private String name = null;

	private String pw = null;
	
	private String ceURI = null;
	
	private String cp = null;

    /* When set, tokens are built and parsed in the XML based format */

    static private boolean newFormat = false; 

    static {
        try {
            // Any value of the property, even an empty one, turns on the XML format. If reading
            // the property throws, the flag stays false.
            newFormat = (System.getProperty("filenet.pe.new.token")!=null);
       }
        catch( Throwable t ) {
        }
    }
    
    /**
     * Selects whether tokens are built and parsed in the XML based format.
     */
    
    public static void setUseNewFormat(boolean bSet) {
    	// The flag is static, so it affects every later build and parse in the JVM. While it is
    	// set, the parse constructor skips the legacy decryptor entirely.
    	newFormat = bSet;
    }
    
    /**
     * Encrypt the original token
     */
    
    private static String EncryptToken( String token ) throws VWException {
    	// Paired with DecryptToken: VWCapsule wraps the plain text here, and setString/getString
    	// reverse it there.
    	VWCapsule vwcp = new VWCapsule( token );
    	return vwcp.getStr();
    }
    
    /**
     * Decrypt token as getString
     */
    
    private static String DecryptToken( String token ) throws VWException {
    	VWCapsule vwcp = new VWCapsule();
    	vwcp.setString(token);
    	return( vwcp.getString() );
    }
    
    /**
     * VWTokenHelper
     */
    
	private VWTokenHelper( String name, String pw, String ceURI, String cp )
		throws VWException
	{
		try {
            this.name = name;
            this.pw = pw;
            this.ceURI = ceURI;
            this.cp = cp;

            if (newFormat) {
                makeTokenForNewFormat();
            }
            else {
                /*
                 *  Use legacy encryptor
                 */
                VWFnSessShr authenticator = new VWFnSessShr();
                token = authenticator.encrypt(name,pw);

                // A null from the legacy encryptor means it could not produce a token, so the XML
                // form is built instead and the caller always gets a token string.
                if( token == null ) {
                    makeTokenForNewFormat();
                }
            }
        }
		catch( Throwable t ) {
        	// Any Throwable, including failures inside makeTokenForNewFormat, reaches the caller
        	// as a VWException.
        	throw new VWException(t);
        }
	}
	
	private VWTokenHelper( String token )
  		throws VWException
	{
        final String m_method = "ctor:" + token;

        if (newFormat) {
            extractTokenFromNewFormat( token );
        }
        else {
            this.token = token;

            VWFnSessShr authenticator = new VWFnSessShr();
            // A null result means the input is not a legacy token, so it is tried as an XML token.
            // Exceptions from that attempt propagate to the caller.
            VWAuthItem ai = authenticator.decrypt(token);
            if( ai != null ) {
                name = ai.getName();
                pw = ai.getPassword();
            }
            else {
                extractTokenFromNewFormat(token);
            }
        }
	}
	
    private void makeTokenForNewFormat()
        throws Exception, VWException
    {
        StringBuffer buf = new StringBuffer();
        // Only name and password go through VWCMConvertTwo. cp and ceURI are XML-escaped, and the
        // whole text is encrypted afterwards. For example, name a, pw b, cp CP1 and ceURI u give
        // <t><c>ENC</c><cp>CP1</cp><ce>u</ce></t>, where ENC is the output of getEString.
        String enc = (new VWCMConvertTwo(KEY_MASK)).getEString( name, pw );
        buf.append("<t>")
           .append("<c>")
           .append(enc)
           .append("</c>")
           .append("<cp>")
           .append(XMLHelper.toXMLString(cp))
           .append("</cp>")
           .append("<ce>")  
           .append(XMLHelper.toXMLString(ceURI))
           .append("</ce>")
           .append("</t>");

           String s = buf.toString();
           
           if( logger.isFinest()) logger.finest( m_className, "makeTokenForNewFormat-before", s  );

           token = EncryptToken( s );
           
           if( logger.isFinest()) logger.finest( m_className, "makeTokenForNewFormat-after", token );
    }

    private void extractTokenFromNewFormat( String token )
        throws VWException
    {
        final String m_method = "extractTokenFromNewFormat";
        VWAuthItem ai = null;
        if( logger.isFinest()) logger.finest( m_className, m_method, token );

        this.token = DecryptToken( token );
        if( logger.isFinest()) logger.finest( m_className, m_method, "AFTER=" + this.token );

        VWXMLWrapper xml = null;
      	try {
        	xml = new VWXMLWrapper( this.token );
     	}
      	catch( Throwable t ) {
     		throw new VWException(t);
     	}

        String rootName = xml.getRootNode().getLocalName();
        // The comparison uses the local name, so the root element must be exactly t, with any
        // namespace prefix ignored.
        if (!rootName.equals("t"))
        {
            throw new VWException("vw.base.tokenhelper.invalidToken","Invalid Token.");
        }

        String ex = VWXMLWrapper.getNodeValue(xml.getRootNode(), "c");
        cp = VWXMLWrapper.getNodeValue(xml.getRootNode(), "cp");
        
        ceURI = VWXMLWrapper.getNodeValue(xml.getRootNode(), "ce");

        // Both c and cp must be non-blank. ceURI may be absent or empty, so a token with only c
        // and cp still parses.
        if( ex != null && ex.trim().length() != 0 && cp != null && cp.trim().length() != 0 )
        {
            VWCMConvertTwo ct = new VWCMConvertTwo(KEY_MASK);
            try {
				ai = ct.getDString(ex);
			} catch (Exception e) {				
				throw new VWException(e);
			}
        }
        else {
           throw new VWException("vw.base.tokenhelper.invalidToken","Invalid Token.");
        }
        
        // If getDString returns null, name and pw keep their prior values, which are null for a
        // fresh parse.
        if( ai != null ) {
            this.name = ai.getName();
            this.pw = ai.getPassword();
            // A null password is also mapped to an empty string, so the pw.length() call in the
            // log line below cannot fail.
            if( pw == null || pw != null && pw.compareTo( "\"\"" ) == 0 ) 	// a quoted empty string stands for an empty password
            	pw = "";
            if( logger.isFinest()) logger.finest( m_className, m_method, name + "," + pw.length() );
        }
        
    }

    private String m_desc = null;

    public String toString() {
    	// The text is built once and cached. Fields are assigned only during construction, so the
    	// cache never goes stale. The password is left out.
    	if( m_desc == null )
    		m_desc = "n=" + name + ", cp=" + cp + ", ceURI=" + ceURI;
    	return m_desc;
    }

    public String getToken() {
    	return token;
    }

    public String getName() {
    	return name;
    }

    public String getPw() {
    	return pw;
    }

    public String getCeURI() {
    	return ceURI;
    }

    public String getCp() {
    	return cp;
    }

    /**
     * GetToken method 
     * 
     * @param name					User name or application name.
     * @param pw					Password or "" for NT security.
     * @param ceURI					Connection URI (e.g., t3://sysnam:2809/fileNet/Engine or http://sysname:9080/wsi/ce)
     * @param cp					Connection point name if using WSI
     * @return						The encrypted token.
     * @throws VWException
     */
    
	public static String GetToken( String name, String pw, String ceURI, String cp ) throws VWException
	{
		// Builds a throwaway helper and returns just the token string.
		return new VWTokenHelper( name, pw, ceURI, cp ).getToken();
	}
	
	public static VWTokenHelper GetToken( String token )
  		throws VWException
	{
		// Returns the whole helper so the caller can read name, pw, ceURI and cp through the
		// getters.
		return new VWTokenHelper( token );
	}

	/**
	 * Source control file info
	 */
	
	public static String _get_FILE_DATE()
	{
		return "$Date:   08 Oct 2007 19:53:22  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   author1  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.5  $";
	}

	
	/**
	 * Round trip: builds a token from sample values, then parses it back and prints the result of
	 * toString.
	 */
	public static void main( String[] args )
	{
		
		try {
			String name = "myName";
			String pw = "wwwwxxx";
			String cp = "myCP";
			String ceURI = "t3://host:7002/FileNet/Engine";
			String tok = VWTokenHelper.GetToken( name, pw, ceURI, cp );
			System.out.println( "tok=" + tok );
			VWTokenHelper th = VWTokenHelper.GetToken( tok );
			System.out.println( "parsing back=" + th );
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
	}
    
}
