package filenet.vw.api;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 *  
 * VWXMLUtil - This is a helper class that contains constants and methods
 * not specific to any single object, but needed by/available to all.
 * 
 */
public final class VWXMLUtil {
    public static String _get_FILE_DATE() { return "$Date: 2010-01-08 20:36:37 GMT $"; }
    public static String _get_FILE_AUTHOR() { return "$Author: Sample Dev;000000000;sdev@corp.example (sdev) $"; }
    public static String _get_FILE_REVISION() { return "$Revision: /main/PUI_460_Int/1 $"; }
    
	/**
	 * The namespace written into the root element of every block built by makeXMLBlock.
	 */
	protected static final String NameSpace = "http://fentanix.com/namespaces/apps/eprocess/runtime/1.0";
	/**
	 * The block always starts with an XML declaration and an opening root element in NameSpace,
	 * and RtBlockTail closes that element. The two must be changed together.
	 */
	protected static final String RtBlockHeader = "<?xml version='1.0'?>\n" + "<eProcessRtXML xmlns=\"" + NameSpace + "\">\n";
	protected static final String RtBlockTail = "</eProcessRtXML>\n";
	/**
	 * Formats a date as a compact basic form with literal 'T' and 'Z' markers and no separators.
	 * The text is in UTC only while pdt stays the UTC zone.
	 */
	protected static final String UTC_ISO_DateMask = "yyyyMMdd'T'HHmmss'Z'";
	
	/**
	 * One formatter instance is shared by every caller. setDatePattern and setDateTimeZone change
	 * it for all later conversions.
	 */
	protected static final SimpleDateFormat sdf = new SimpleDateFormat(UTC_ISO_DateMask);
	
	protected static SimpleTimeZone pdt = new SimpleTimeZone(0, "UTC");
	
    /**
     * A sentinel value in milliseconds since the epoch. A Date holding exactly this value is
     * treated as "no date" and is formatted as an empty string.
     */
    private static final Long NO_DATE = new Long("-2000000000000");
    
	// Takes in an array of our objects, calls toXML() on each to get
	// the xml for each object, then concatenates all the XML.
	public static String makeXMLBlock(IVWtoXML[] apiObjects, String theGroupTag) throws VWException {

		// The header and tail are always written, so even a null or empty input produces a
		// well-formed, empty root element.
		StringBuffer tmpSBuf = new StringBuffer();

		tmpSBuf.append(RtBlockHeader);

		// A null tag leaves out the wrapper element, and the objects' XML sits directly inside the
		// root element.
		if (theGroupTag != null)
			tmpSBuf.append("<" + theGroupTag + ">\n");

		if (apiObjects != null) {
			for (int i = 0; i < apiObjects.length; i++) {
				// Null entries are skipped, and the rest are written in array order.
				if (apiObjects[i] != null)
					apiObjects[i].toXML(tmpSBuf);
			} // for i
		} // if

		if (theGroupTag != null)
			tmpSBuf.append("</" + theGroupTag + ">\n");

		tmpSBuf.append(RtBlockTail);

		return tmpSBuf.toString();
		
	} // makeXMLBlock

	// Overloaded method, version that takes a single object vs. an array.
	public static String makeXMLBlock(IVWtoXML apiObject) throws VWException {
		IVWtoXML[] tmpArr = null;

		// A null object results in a null array, which produces a block with only the header and
		// tail.
		if (apiObject != null) {
			tmpArr = new IVWtoXML[1];
			tmpArr[0] = apiObject;
		}

		return makeXMLBlock(tmpArr, null);
	} // makeXMLBlock

	// ---------------------------------------------------------------------
	// - Methods
	// ---------------------------------------------------------------------

	public static String getNameSpace() {
		return NameSpace;
	}

	/**
	 * This replaces the pattern on the shared formatter. Every later format and parse in this
	 * class uses the new pattern.
	 */
	public static void setDatePattern(String pattern) throws VWException {
		synchronized (sdf) {
			sdf.applyPattern(pattern);
		}
	}

	/**
	 * This only stores the zone. It takes effect because each conversion method sets it on the
	 * formatter just before use.
	 */
	public static void setDateTimeZone(SimpleTimeZone TZone) throws VWException {
		pdt = TZone;		
	}
	
	protected static String convertDateToUTCString(Date theDate) {
		
		// a null date or the NO_DATE marker means "never";
		// no reason to format/send it.
		if (theDate == null || (theDate.getTime() == NO_DATE.longValue()))
		    return "";	
		    
		// The zone is reapplied on every call because setDateTimeZone may have replaced pdt since
		// the previous conversion.
		synchronized (sdf) {
			sdf.setTimeZone(pdt);
			return sdf.format(theDate);
		}
	} // convertDateToUTCString
	
	protected static Date convertUTCStringToDate(String theDateStr) {
		// if the date string is null or "" then return null
		// as there is no date.
		if (theDateStr == null || theDateStr.length() == 0)
			return null;

		Date retDate = null;
		
		try
		{
			// The ParsePosition form of parse returns null on unparsable text rather than
			// throwing, so bad input gives null, the same as empty input.
			synchronized (sdf) {
				sdf.setTimeZone(pdt);
				retDate = sdf.parse(theDateStr, new ParsePosition(0));
			}

		} // try
		catch (Exception e)
		{
			
		} // catch		

		return retDate; 
	} // convertUTCStringToDate	
}
