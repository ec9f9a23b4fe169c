package filenet.vw.base;

import filenet.vw.api.VWServerException;

import java.io.Serializable;

/**
 * This exception is thrown to indicate that an exception that could be reported
 * to the user is the result of an attempt to reference an object that cannot be
 * found.
 */
public class VWObjectNotFoundException extends VWServerException
		implements Serializable
{
	// ///////////////////////////////////////////////////////////////////
	// Constants
	// ///////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 464L;

	/**
	 * Application space object type
	 */
	public static final int OBJTYPE_APPSPACE = 0;

	/**
	 * Role object type
	 */
	public static final int OBJTYPE_ROLE = 1;

	/**
	 * Workbasket object type
	 */
	public static final int OBJTYPE_WB = 2;

	/**
	 * Queue object type
	 */
	public static final int OBJTYPE_QUEUE = 3;

	// ///////////////////////////////////////////////////////////////////
	// Data members
	// ///////////////////////////////////////////////////////////////////
	private int objType;

	// ///////////////////////////////////////////////////////////////////
	// Methods
	// ///////////////////////////////////////////////////////////////////

	/**
	 * Return the file date, author, and revision
	 */
	public static String _get_FILE_DATE()
	{
		return ("$Date:   29 Aug 2008 13:53:16  $");
	}

	public static String _get_FILE_AUTHOR()
	{
		return ("$Author:   jdoe  $");
	}

	public static String _get_FILE_REVISION()
	{
		return ("$Revision:   1.0  $");
	}

	/**
	 * Get the object type of the object that could not be found.
	 * 
	 * @return the OBJTYPE code
	 */
	public int getObjectType()
	{
		// Returns one of the OBJTYPE_* constants when the caller used them: 0 app space, 1 role, 2
		// workbasket, 3 queue.
		return (objType);
	}

	/**
	 * Constructor.
	 * 
	 * @param msg
	 * @param errTuple
	 * @param objType
	 */
	public VWObjectNotFoundException(String msg, long errTuple, int objType)
	{
		// The errTuple is boxed into a Long so it can be passed to the VWServerException
		// constructor, together with this class's resource key.
		super("base.VWObjectNotFoundException", msg, new Long(errTuple));
		// The value is stored as given and not checked, so callers may pass codes other than the
		// OBJTYPE constants and getObjectType will return them unchanged.
		this.objType = objType;
	}
}
