/*
 * Converts host names and http URLs between Unicode and ASCII (Punycode) form through
 * java.net.IDN, which is located by reflection when the class loads. Every successful pass records
 * the conversion both ways in two shared synchronized maps. toASCII and toUnicode work on bare
 * host names, the URL methods extract the host, convert it with those and rebuild the string, and
 * the URI methods wrap the URL ones. Because each call stores both the forward and the reverse
 * pair, converting a result back returns the original input from cache. If IDN is absent, the
 * converters return their input unchanged.
 */
package filenet.vw.base;

import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PunycodeUtils {

	/**
	 * Cache from an input string to its ASCII form; toUnicode and toUnicodeURL also write their
	 * reverse pairs here, so bare hosts and whole URLs share one map.
	 */
	private static Map<String,String> ASCIINames   = Collections.synchronizedMap(new HashMap<String,String>(10));
	/**
	 * Mirror of ASCIINames: maps an input to its Unicode form and receives the reverse pairs
	 * written by toASCII and toASCIIURL.
	 */
	private static Map<String,String> UnicodeNames = Collections.synchronizedMap(new HashMap<String,String>(10));
	private static final String m_className = "PunycodeUtils";
	protected static Logger logger = Logger.getLogger("filenet.vw.base");  

	/**
	 * Both stay null when java.net.IDN cannot be loaded, and each converter then returns its input
	 * as given.
	 */
	private static Method UNICODE_to_ASCII_Method = null;
	private static Method ASCII_to_Unicode_Method = null;
	// java.net.IDN is looked up by reflection; both methods stay null if it is unavailable
	static {
		try {
		  Class idn = null;
		  if ( (idn = Class.forName("java.net.IDN")) != null ) {
				UNICODE_to_ASCII_Method = idn.getMethod("toASCII",new Class[]{String.class});
		      	ASCII_to_Unicode_Method = idn.getMethod("toUnicode",new Class[]{String.class}); 
		  }
		}
		catch(Throwable t) { }
	}

	public static String _get_FILE_DATE() { return "$Date:   15 Sep 2010 11:21:54  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   jdoe  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.0  $"; }
	
	/**
	 * Delegates to toASCIIURL on the URI text; if the result cannot be parsed as a URI, or
	 * anything else throws, the given URI is returned.
	 */
	public static URI toASCIIURI(URI hostURI){
		if (hostURI == null)
			return hostURI;
		try { 
		  String s = toASCIIURL(hostURI.toString());
		  return s == null?hostURI : new URI(s);
		}
		catch(Throwable t) { }
		return hostURI;
	}
	
	/**
	 * Null or empty input counts as all ASCII because the loop runs zero times. Example: "héllo"
	 * fails at index 1, since é is 0xE9.
	 */
	public static boolean allASCII(String host){
	  int len = host == null? 0 : host.length();
	  int i;
	  for (i=0; i < len; i++) {
	       // ASCII ends at 0x7F, so 0x80 and above fail the test.
	       if (host.charAt(i) >= (char) 0x80)
	           return false;
	  }
	  return true;
	}
	
	/**
	 * Diagnostic helper that prints each component java.net.URI extracts from s; a parse failure
	 * prints a stack trace instead of throwing.
	 */
	public static void parseURI(String s){
	  try {
	    URI uri = new URI(s);
	    System.out.println("uri.getScheme="+uri.getScheme());
	    System.out.println("uri.getSchemeSpecificPart="+uri.getSchemeSpecificPart()); 	  
	    System.out.println("uri.getAuthority="+uri.getAuthority());
	    System.out.println("uri.getUserInfo="+uri.getUserInfo());
	    System.out.println("uri.getHost="+uri.getHost());
	    System.out.println("uri.getPort="+uri.getPort());
	    System.out.println("uri.getPath="+uri.getPath());
	    System.out.println("uri.getQuery="+uri.getQuery());
	    System.out.println("uri.getFragment="+uri.getFragment());
	    System.out.println("uri.toASCIIString="+uri.toASCIIString());
	  }
	  catch(Throwable t) { 
		t.printStackTrace();
       }
	}
	
	/**
	 * Only strings that start with "http", which includes https, are converted, and only when IDN
	 * loaded; anything else is returned as given.
	 */
	public static String toASCIIURL(String hostURLStr){
		if ( hostURLStr != null 
			 && hostURLStr.startsWith("http") 
			 && UNICODE_to_ASCII_Method != null) {
         String key = hostURLStr;
		 // A hit may be a reverse pair stored by toUnicodeURL, in which case that call's original
		 // input comes back.
		 if (ASCIINames.containsKey(key))
			return ASCIINames.get(key);
		 String m_method = "toASCIIURL:"+hostURLStr;
		 try { 
		   URL idnURI = new URL(hostURLStr);
		   String hostName = idnURI.getHost();
		   // This early return and the unchanged-host return below both skip the caching at the
		   // end.
		   if (hostName == null)
			    return hostURLStr;
		   // toASCII URL-decodes the host first, so a percent-encoded host comes back decoded, or
		   // in its IDN encoding.
		   String newHostName = toASCII(hostName);
		   if (newHostName != null && newHostName.equals(hostName))
		       return hostURLStr;
		   String query = idnURI.getQuery();
		   hostURLStr =  idnURI.getProtocol()
	          + "://"
	          + newHostName
	          + (idnURI.getPort() == -1 ? "" : ":" + idnURI.getPort())
	          + (idnURI.getPath().startsWith("/") ? "" : "/")
	          + idnURI.getPath()
	          + (query==null?"":"?"+query);
		  }
		  catch(Throwable t) {
		    // After a failure hostURLStr still holds the input, so the input is cached as its own
		    // ASCII form and later calls do not retry it.
		    if (logger.isFinest()) 
			     logger.throwing(m_className, m_method, t);
		  }
		  // The forward pair goes into ASCIINames and the reverse pair into UnicodeNames, so
		  // toUnicodeURL on the result returns the original key.
		  ASCIINames.put(key,hostURLStr);
		  UnicodeNames.put(hostURLStr,key);
		  return hostURLStr;
		}
		return hostURLStr;
	}
	
	/**
	 * Returns the ASCII form of a host name, decoding %XX escapes as UTF-8 first. Null input, or a
	 * missing IDN, returns the input.
	 */
	public static String toASCII(String hostStr){
		if ( hostStr != null && UNICODE_to_ASCII_Method != null){
			 String key = hostStr;
			 if (ASCIINames.containsKey(key))
			     return ASCIINames.get(key);
			 String m_method = "toASCII:"+hostStr;
			 if (UNICODE_to_ASCII_Method != null) {
				 try { 
				   // URLDecoder also turns '+' into a space. Input that is plain ASCII after
				   // decoding is returned decoded and is not added to either cache.
				   hostStr = URLDecoder.decode(hostStr, "UTF-8");
				   if (allASCII(hostStr))
					    return hostStr;
				   // IDN.toASCII is static, hence the null target. If a step throws, hostStr keeps
				   // the value from the last step that succeeded, and that value is cached.
				   hostStr = (String) UNICODE_to_ASCII_Method.invoke(null,new Object[]{hostStr});
		    	 }
				 catch(Throwable t) {
					if (logger.isFinest()) 
						logger.throwing(m_className, m_method, t);
				 }
			 }
			 // The entry is keyed by the raw input from before decoding, so the same raw string
			 // hits the cache next time. The reverse pair lets toUnicode map the result back.
			 ASCIINames.put(key,hostStr);
			 UnicodeNames.put(hostStr,key);
			 return hostStr;
		}
		return hostStr;
	}
	
	/**
	 * Converts an ASCII host name to Unicode with IDN.toUnicode, using the same two caches as
	 * toASCII but in the opposite direction.
	 */
	public static String toUnicode(String hostStr){
		if ( hostStr != null && ASCII_to_Unicode_Method != null ) {
		   String key = hostStr;
		   if (UnicodeNames.containsKey(key)){
		       return UnicodeNames.get(key);
		   }
		   if (ASCII_to_Unicode_Method != null) {
		 	  // After a failure hostStr is still the input, so the input is cached as its own
		 	  // Unicode form.
		 	  try{  hostStr = (String) ASCII_to_Unicode_Method.invoke(null,new Object[]{hostStr});        }
			  catch(Throwable t) { if (logger.isFinest()) logger.throwing(m_className, "toUnicode", t); }
		   }
		   UnicodeNames.put(key,hostStr);
		   ASCIINames.put(hostStr,key);
		   return hostStr;
		}
		return hostStr;
	}
	
	/**
	 * Mirror of toASCIIURI built on toUnicodeURL; any failure is logged at finest level and the
	 * given URI is returned.
	 */
	public static URI toUnicodeURI(URI hostURI){
		if (hostURI == null)
			return hostURI;
		try {
		  String s = toUnicodeURL(hostURI.toString());
		  return s == null?hostURI : new URI(s);
		}
		catch(Throwable t) { if (logger.isFinest()) logger.throwing(m_className, "toUnicodeURI", t); }
		return hostURI;
	}
	
	/**
	 * Same flow as toASCIIURL in reverse: the host is extracted and converted with toUnicode, the
	 * URL is rebuilt, and both pairs are cached.
	 */
	public static String toUnicodeURL(String hostURLStr){
		if (hostURLStr != null 
				&& hostURLStr.startsWith("http")
				&& ASCII_to_Unicode_Method != null) {
		   String key = hostURLStr;
		   if (UnicodeNames.containsKey(key)) {
			   return UnicodeNames.get(key);
		   }
		   try {
			  URL asciiURI = new URL(hostURLStr);
			  String hostName = asciiURI.getHost();
			  if (hostName == null)
				  return hostURLStr;
			  String newHostName = toUnicode(hostName);
			  if (newHostName != null && newHostName.equals(hostName))
				 return hostURLStr;
			  // The Unicode host is percent-encoded as UTF-8 bytes before it goes back in, so the
			  // returned URL stays ASCII text; URLEncoder leaves dots, letters and digits as they
			  // are.
			  newHostName = URLEncoder.encode(newHostName,"UTF-8");
			  String query = asciiURI.getQuery();
			  hostURLStr =  asciiURI.getProtocol()
			         + "://"
			         + newHostName
			         + (asciiURI.getPort() == -1 ? "" : ":" + asciiURI.getPort())
			         + (asciiURI.getPath().startsWith("/") ? "" : "/")
			         + asciiURI.getPath()
			         + (query==null?"":"?"+query);
			  }
			  catch(Throwable t) { if (logger.isFinest()) logger.throwing(m_className, "toUnicodeURL", t); }
			  UnicodeNames.put(key,hostURLStr);
			  ASCIINames.put(hostURLStr,key);
			  return hostURLStr;
			}
			return hostURLStr;
	}

	/**
	 * Tries every resolved address in turn. A port of zero or less uses InetAddress.isReachable
	 * instead of a TCP connect, and an address that isReachable cannot reach is reported and skipped.
	 */
	public static void connectToHost(String host,int timeoutInMs,int port){
		InetAddress[] addrs = null;
		try {
			// Every address the name resolves to is probed, not only the first.
			addrs =  InetAddress.getAllByName(host);
			 if (addrs != null)
				 for (InetAddress anAddr : addrs){
						System.out.println("\n**Trying to reach "+anAddr.getCanonicalHostName()+" with timeout(ms)="+timeoutInMs);
						if (port > 0) {
						  SocketAddress socketAddr = new InetSocketAddress (anAddr, port);
						  Socket socket = new Socket();
						  // connect throws on refusal or timeout, and the IOException handler sits
						  // outside the loop, so one failed connect ends probing of the remaining
						  // addresses.
						  socket.connect(socketAddr, timeoutInMs);
						  socket.close();
						}
						else {
						  if (!anAddr.isReachable(timeoutInMs)) {
						    System.out.println(anAddr.getCanonicalHostName()+ " cannot be reached..");
						    continue;
						  }
						}
						System.out.println(anAddr.getCanonicalHostName()+ " can be reached OK..");
				 }
		 }
		 catch(UnknownHostException e){
		 	e.printStackTrace();
		 }
		 catch(IOException e){
		 	e.printStackTrace();
		 }
	}

	/**
	 * Command-line tester: /uri only parses a URI, /test sets the probe timeout (default 30000 ms)
	 * and /port the TCP port, and /2unicode and /2ascii each convert the host and then convert it
	 * back for comparison.
	 */
	public static void main(String[] args) {
		try {
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			if (c.isPresent("h") || c.isPresent("?")){
				System.out.println("PunycodeUtils /2unicode <asciiHost>");
				System.out.println("  OR /2ascii <unicodeHost> /urlencoded");
				System.out.println(" can combine with /test <timeoutInMs> [ /port <port> ]to connect to the host");
				System.out.println(" /uri <URI> for parsing the uri..");
				System.exit(0);
			}
            int timeout = -1;
            int port = -1;
            
            if (c.isPresent("uri")){
            	parseURI(c.getParameter("uri"));
            	return;
            }
            
			if (c.isPresent("test")){
				// Without /test both stay -1, so the timeout > 0 checks below skip all network
				// probes.
				timeout = c.getIntParameter("test",30000);
				port = c.getIntParameter("port",-1);
			}
			
			System.out.println("\nChecking arguments..");
			c.list(System.out);
			System.out.println("\n-----------------------");
			String host = c.getParameter("2unicode");
			if (host != null) {
				String s = toUnicode(host);
				System.out.println("Given ASCII Host:"+host);
				System.out.println("Got Unicode Host:"+s+", bytesFormat:"+StringUtils.printBytes(s,"UTF-8"));
                if (timeout > 0) {
                	System.out.println("Try the original ASCII host first:"+host);
                	connectToHost(host, timeout, port);
                	System.out.println("Try the new UNICODE host:"+s);
                	connectToHost(s, timeout, port);
                }
                // In a fresh process, toASCII finds the reverse pair that toUnicode just stored,
                // so it returns the exact original host from cache.
                String ascii = toASCII(s);
				System.out.println("-- back to ASCII: "+ascii);
				if (ascii.equals(host)){
					System.out.println("Great conversion looks good OK!!");
				}
				else {
					System.err.println("Not OK!!!");					
				}
			}
			host = c.getParameter("2ascii");
			if (host != null) {
				String s = toASCII(host);
				System.out.println("Given Unicode Host:"+host);
				System.out.println("Got ASCII Host:"+s+", bytesFormat:"+StringUtils.printBytes(s,"UTF-8"));
                if (timeout >0) {
                	// With /urlencoded, the original is decoded before probing, to match the
                	// decoding that toASCII applied.
                	boolean wasEncoded = c.isPresent("urlencoded");
                	if (wasEncoded){
                	   host = URLDecoder.decode(host, "UTF-8");
                	}
                	System.out.println("Try the original host "+(wasEncoded?"**decoded**":"")+" first:"+host);
                	connectToHost(host, timeout, port);
                	System.out.println("Try the new host:"+s);
                	connectToHost(s, timeout, port);
                }
                // toUnicode finds the reverse pair toASCII stored and returns the raw input; if
                // the input was already ASCII, toASCII cached nothing and IDN runs again.
                String uniHost = toUnicode(s);
				System.out.println("-- back to ASCII: "+uniHost);
				if (uniHost.equals(host)){
					System.out.println("Great conversion looks good OK!!");
				}
				else {
					System.err.println("Not OK!!!");					
				}
			}

			// Builds a host name from fixed UTF-8 bytes and feeds it to parseURI, once inside an
			// http URL and once inside a corbaloc string.
			byte [] b = new byte[] { (byte) 0xe5,(byte) 0x8d,(byte) 0x81,(byte) 0xe5,(byte) 0x85,(byte) 0x94,(byte) 0xe9,(byte) 0xa5,(byte) 0x85};
			host = new String(b,"UTF-8");
			String url = "http://"+host+":7001/wsi/FNCEWS40MTOM/";
			parseURI(url);
			System.out.println("----------------------------------");
            parseURI("corbaloc::"+host+":32771/,"+host+"%E5%8D%81%E5%85%94%E9%A5%85:2334/FileNet/Engine");
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
