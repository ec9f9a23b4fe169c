package filenet.pe.orbutil;

import filenet.vw.base.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import org.omg.CORBA.BooleanHolder;

/**
 * Utilities to convert CORBA-specific holders to values defined outside of CORBA.
 */
public class SerializationUtils {

	/**
	 * Conversion of CORBA holder classes (value types that are not serializable) to "pure"
	 * PE holders that *are* serializable.  Make changes in place for the array
	 * of parameters and return a null
	 * if no conversion was done.  If a conversion was done, the result 
	 * will be non-null (an array of saved objects that can be used to repopulate the
	 * original array with the non-convertible objects). 
	 */
	public static Object[] FromCORBAHolderNonSerializable2PEHolder(Object[] params)
	{
		int nParams = (params==null) ? 0 : params.length;
		// Has the same length as params. Each converted slot keeps its original BooleanHolder and
		// every other slot is null, so callers can restore by index.
		Object[] savedParams = new Object[nParams];
		boolean convertHappened = false;
		for (int i=0; i<nParams; i++)
		{
			if (params[i]!=null && params[i] instanceof BooleanHolder)
			{
				BooleanHolder b = (BooleanHolder)params[i];  // save for later reconstruction
				savedParams[i] = b;
				// Replaces the element in place, so the caller's array is modified.
				params[i]=PEBooleanHolder.fromCORBA(b);
				convertHappened = true;
			}
			else
			{
				savedParams[i] = null;
			}
		}
		// Null means nothing was converted, which includes a null or empty params.
		if (convertHappened) return savedParams;
		return null;
	}
	
	/**
	 * Conversion of PE non-CORBA holder classes to CORBA class.  Make changes in place for an
	 * array of parameters.
	 * 
	 * Reverses the conversion done in FromCORBAHolderNonSerializable2PEHolder.
	 */
	public static boolean FromPEHolder2CORBAHolderNonSerializable(Object[] params)
	{
		int nParams = (params==null) ? 0 : params.length;
		boolean convertHappened = false;
		for (int i=0; i<nParams; i++)
		{
			if (params[i]!=null && params[i] instanceof PEBooleanHolder)
			{
				PEBooleanHolder b = (PEBooleanHolder)params[i]; // non-CORBA holder
				// Builds a fresh BooleanHolder. The originals saved by the forward conversion are
				// not used here.
				params[i] = b.getCORBA();
				convertHappened = true;
			}
		}
		return convertHappened;
	}
	
	/**
	 * Serialize object to a Base64-encoded string
	 */
	public static String object2Base64EncodedString(Object params) throws IOException {
        // serialize the object and base64 encode the bytes
        ByteArrayOutputStream ostream = new ByteArrayOutputStream(256);
        try 
        {
        	// Closing the ObjectOutputStream flushes its buffer. toByteArray must come after
        	// close, or the bytes may be incomplete.
        	ObjectOutputStream os = new ObjectOutputStream(ostream);
        	os.writeObject(params);
        	os.close();
        	return Base64.encode(ostream.toByteArray());
        }
        finally
        {
        	if (null!=ostream) { try { ostream.close();} catch (Exception ex) {;}; ostream =null; }
        }
	}
	
	/**
	 * De-serialize object from a Base64-encoded string
	 */
    public static Object base64EncodedString2Object(String s) {
        try 
        {
 			// Any failure, such as bad Base64 or an unknown class, is rethrown unchecked as a
 			// RuntimeException wrapping the cause.
 			byte[] bArr=Base64.decode(s);               			                    
 			ByteArrayInputStream inByteStream = new ByteArrayInputStream(bArr);
 			ObjectInputStream is = new ObjectInputStream(inByteStream);
 			Object res = is.readObject();
 			is.close();
 			return res;
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e);
        }
    }	

    /**
     * Get server error stream, in comprehensible form
     */
    public static RuntimeException getHttpServerError(Exception e, HttpURLConnection conn) 
	{	
		BufferedReader data = null;
		String m_method = "getHttpServerError";
		try {		
			// With no connection or no error body, only the original exception is wrapped.
			InputStream errStream = (conn == null) ? null : conn.getErrorStream();
			if(errStream == null)
				return new RuntimeException(e);
        
			StringBuilder buf = new StringBuilder();
			data = new BufferedReader(new InputStreamReader(errStream, Charset.forName("UTF-8")));
        
			try {
				String line;
				// readLine drops line terminators, so a multi-line body is joined with no
				// separators.
				while((line = data.readLine()) != null) {
					buf.append(line);
				}
				
				// The server's body becomes the message, and the original exception becomes the
				// cause.
				Exception exx = new Exception(buf.toString(), e);
				
				return new RuntimeException(exx);

			} catch (Exception ex) {
				// If reading the body fails, that failure replaces the original exception.
				return new RuntimeException(ex);
			}
		} finally {
			// Closing the reader also closes the error stream beneath it.
			if(data != null)
				try { data.close(); } catch(Exception ex) {};
		}
	}
    
    /**
     * Like getHttpServerError, but expects the body to be a Base64 serialized Exception and
     * returns it directly.
     */
    public static Exception getHttpServerErrorEx(Exception e, HttpURLConnection conn) 
	{	
		BufferedReader data = null;
		String m_method = "getHttpServerError";
		try {		
			InputStream errStream = (conn == null) ? null : conn.getErrorStream();
			if(errStream == null)
				return new RuntimeException(e);
        
			StringBuilder buf = new StringBuilder();
			data = new BufferedReader(new InputStreamReader(errStream, Charset.forName("UTF-8")));
        
			try {
				String line;
				while((line = data.readLine()) != null) {
					buf.append(line);
				}
				
				// the data contained in the error stream is a BASE64 encoded string that
				// is a serialized object
				line = buf.toString();
				// A body that will not decode, or that decodes to a non-Exception, lands in the
				// catch below, and that failure is returned instead.
				Exception exx = (Exception) SerializationUtils.base64EncodedString2Object(line);
				
				return exx;

			} catch (Exception ex) {
				return ex;
			}
		} finally {
			if(data != null)
				try { data.close(); } catch(Exception ex) {};
		}
	}
}
