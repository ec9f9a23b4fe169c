package filenet.vw.api;

import java.io.Serializable;

/**
 * Specialization of VWException, usually indicates some sort of server side failure.
 */
public class VWServerException extends VWException implements Serializable
{
/**
* For internal use only.
*
*
* @return a String containing the Date of the source file
*/
public static String _get_FILE_DATE()
{
    return "$Date: 2010-02-23 21:58:41 GMT $";
}

/**
* For internal use only.
*
*
* @return a String containing the Author of the source file
*/
public static String _get_FILE_AUTHOR()
{
    return "$Author: Jane Doe;000000000;jdoe@mail.example (jdoe) $";
}

/**
* For internal use only.
*
*
* @return a String containing the Revision of the source file
*/
public static String _get_FILE_REVISION()
{
    return "$Revision: /main/PUI_452_Int/PUI_460_Int/1 $";
}

    private static final long serialVersionUID=465L;
    /**
     * The tuple defaults to zero but each constructor replaces it with the argument passed, which
     * may be null.
     */
    protected Long hexTuple = new Long(0x00000000);
    /**
     * getTuple can be compared with this value to spot the matching server error; the field is
     * public and not final, so any caller can reassign it.
     */
    public static Long DB_REINIT_ERR = new Long(-714276826L);

    /**
      * Constructor for specialized VWServerException with three arguments.
      *
      * @param aKey Key that references localize error message in resource file.
      * @param defaultMessage Default message text.
      * @param aTuple The hex tuple of the error, if specified.
      */
	public VWServerException(String aKey, String defaultMessage, Long aTuple) 
	{
		super(aKey, defaultMessage);
		// The tuple is stored as given in every constructor, so getTuple returns null when the
		// caller passed null rather than the zero default.
		hexTuple = aTuple;
	}

    /**
      * Constructor for specialized VWServerException with four arguments.
      *
      * @param aKey Key that references localize error message in resource file.
      * @param defaultMessage Default message text.
      * @param aTuple The hex tuple of the error, if specified. 
      * @param arg0 First argument, substituted into message as {0}
      */
	public VWServerException(String aKey, String defaultMessage, Long aTuple, Object arg0) 
	{
		super(aKey, defaultMessage, arg0);
		hexTuple = aTuple;
	}
	
    /**
      * Constructor for specialized VWServerException with five arguments.
      *
      * @param aKey Key that references localize error message in resource file.
      * @param defaultMessage Default message text.
      * @param aTuple The hex tuple of the error, if specified. 
      * @param arg0 First argument, substituted into message as {0}
      * @param arg1 Second argument, substituted into message as {1}
      */
	public VWServerException(String aKey, String defaultMessage, Long aTuple, Object arg0, Object arg1) 
	{
		super(aKey, defaultMessage, arg0, arg1);
		hexTuple = aTuple;
	}
	
    /**
      * Constructor for specialized VWServerException with six arguments.
      *
      * @param aKey Key that references localize error message in resource file.
      * @param defaultMessage Default message text.
      * @param aTuple The hex tuple of the error, if specified. 
      * @param arg0 First argument, substituted into message as {0}
      * @param arg1 Second argument, substituted into message as {1}
      * @param arg2 Third argument, substituted into message as {2}
      */
	public VWServerException(String aKey, String defaultMessage, Long aTuple, Object arg0, Object arg1, Object arg2) 
	{
		super(aKey, defaultMessage, arg0, arg1, arg2);
		hexTuple = aTuple;
	}
		
    /**
      * Constructor for specialized VWServerException with any number of arguments.
      *
      * @param aKey Key that references localize error message in resource file.
      * @param defaultMessage Default message text.
      * @param aTuple The hex tuple of the error, if specified. 
      * @param arguments All arguments, substituted into message in order (from left to right).
      */
	public VWServerException(String aKey, String defaultMessage, Long aTuple, Object[] arguments) 
	{
		super(aKey, defaultMessage, arguments);
		hexTuple = aTuple;
	}

	/** 
	 * Retrieve the tuple value of the exception.
	 * 
	 * @return The Long tuple.
	 */
	public Long getTuple() 
	{
		// The tuple is kept apart from the message key and arguments, so callers can test for a
		// specific server error code without parsing the localized text.
		return hexTuple;
	}
	
}
