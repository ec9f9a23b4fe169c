package filenet.vw.base;

/**
 * 
 * Utility class to help with logging.
 * 
 */

public class VWTraceHelper {

	private String m_prefix = null;

	/**
	 * Source control file info
	 */
	
	public static String _get_FILE_DATE()
	{
		return "$Date:   25 Jan 2005 08:54:20  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   author2  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.2  $";
	}
	
	/**
	 * Constructor
	 * 
	 * @param prefix		The package class prefix.
	 */
	
	public VWTraceHelper( String prefix ) {
		// A colon is appended to the prefix, so "Queue" gives "Queue:" and a null prefix gives
		// "null:".
		m_prefix = prefix + ":";
	}
	
	/**
	 * Set the current prefix
	 * 
	 * @param prefix		The prefix string.
	 */
	
	public void setPrefix( String prefix )
	{
		m_prefix = prefix + ":";
	}

	/**
	 * Print the stack trace of an exception to the log.
	 * 
	 * @param locationDesc		The location or method description.
	 * @param ex				The exception to trace.
	 */
	
	public void printStackTrace( String locationDesc, Exception ex ) {
		VWTrace.printStackTrace( m_prefix + locationDesc, ex );
	}

	/**
	 * Print the stack trace of an exception to the log.
	 * 
	 * @param ex				The exception to trace.
	 */
	
	public void printStackTrace( Exception ex ) {
		// The location becomes the prefix followed by " EXCEPTION! ". VWTrace then writes
		// "EXCEPTION! at " before it.
		VWTrace.printStackTrace( m_prefix + " EXCEPTION! ", ex );
	}

	/**
	 * Print line of text to the log.
	 * 
	 * @param logLevel			The log level.
	 * @param text				The text to print to the log.
	 */
	
	public void println( int logLevel, String text ) {
		VWTrace.println( logLevel, m_prefix + text );
	}

	/**
	 * Print line of text to the log.
	 * 
	 * @param text				The text to print to the log.
	 */
	
	public void println( String text ) {
		// Goes out at VWTrace's default level, BASIC.
		VWTrace.println( m_prefix + text );
	}
}
