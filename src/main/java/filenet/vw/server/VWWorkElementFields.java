/*
 * Pairs an array of VWField values with a VWWorkObjectID in public fields that callers can
 * reassign.
 */
package filenet.vw.server;

import java.io.Serializable;

public class VWWorkElementFields implements Serializable
{
	public static String _get_FILE_DATE()	{ return "$Date:   16 Jan 2005 17:25:56  $"; }
	public static String _get_FILE_AUTHOR()	{ return "$Author:   jsample  $"; }
	public static String _get_FILE_REVISION()	{ return "$Revision:   1.3  $"; }

	private static final long serialVersionUID = 467L;
	
	public VWField fields[];
	public VWWorkObjectID workObjectId;
	public VWWorkElementFields(VWField theFields[], VWWorkObjectID id)
	{
		fields = theFields;
		workObjectId = id;
	}
};
