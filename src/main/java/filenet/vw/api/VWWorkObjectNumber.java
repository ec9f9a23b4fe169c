package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;

/**
 * This class holds a work object number.
 */

public final class VWWorkObjectNumber implements Serializable {

	private static final long serialVersionUID = 471L;
    private String workObjectNumber = null;    // String identifier of this work object

    /**
     * Static method to return date of last revision to this file.
     * 
     * @return the date of the last revision to this file
     */
    public static String _get_FILE_DATE()
    {
        return "$Date: 2010-06-07 21:39:04 GMT $";
    }

    /**
     * Static method to return author of last revision to this file.
     * 
     * @return the user id who did the last revision to this file
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author: Sample Developer;000000000;developer@mail.example (sdev) $";
    }

    /**
     * Static method to return revision of this file.
     * 
     * @return the base specific revision number for this file
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision: /main/PUI_460_Int/3 $";
    }

    /**
     * Creates an instance holding the given work object number.
     */
    public VWWorkObjectNumber(String theWorkObjectNumber) {
        workObjectNumber = theWorkObjectNumber;
    }

    public String getWorkObjectNumber() {
        return workObjectNumber;
    }

    /**
     * Convert the work object number to a string.
     * <p>
     * 
     * @return the ID as a string.
     */
    public String toString() {
        // A null number is reported with a fixed message text rather than returning null, so
        // toString never returns null.
        if (workObjectNumber != null) {
			return workObjectNumber;
		}
        return (new VWString(
        						"VW.api.VWWorkObjectNumberResultBad",
        						"Inconsistent state, no work object number")
        						.toString());
    }
}
