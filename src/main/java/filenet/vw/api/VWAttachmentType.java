package filenet.vw.api;

/**
 * The kinds of object an attachment (VWAttachment) refers to.
 */
public final class VWAttachmentType
{
	// ----- defines possible values for the attachment type -----
	/** not defined */
	public static final int ATTACHMENT_TYPE_UNDEFINED = 0;

	/** a library */
	public static final int ATTACHMENT_TYPE_LIBRARY = 1;

	/** a folder */
	public static final int ATTACHMENT_TYPE_FOLDER = 2;

	/** a document */
	public static final int ATTACHMENT_TYPE_DOCUMENT = 3;

	/** a stored search */
	public static final int ATTACHMENT_TYPE_STORED_SEARCH = 4;

	/** a custom object (the content handlers write 6) */
	public static final int ATTACHMENT_TYPE_CUSTOM_OBJECT = 6;

	/**
	 * The range 0..6 includes 5, which has no constant; isValid accepts it and it is written as
	 * "Undefined".
	 */
	private static final int MIN_TYPE = ATTACHMENT_TYPE_UNDEFINED;
	private static final int MAX_TYPE = ATTACHMENT_TYPE_CUSTOM_OBJECT;

	// Non-localized names, as written in XML, indexed by value - MIN_TYPE
	private static final String[] NormalStrings =
		{
		"Undefined",
		"Library",
		"Folder",
		"Document",
		"Stored Search",
		"Undefined",
		"Custom Object"
		};

	private VWAttachmentType()
	{
	}

	/**
	 * Tells whether the integer is a valid attachment type.
	 * 
	 * @param theType
	 *            the attachment type as an integer
	 * @return true if valid
	 */
	public static boolean isValid(int theType)
	{
		// ATTACHMENT_TYPE_UNDEFINED (0) counts as valid, so an empty attachment passes the check.
		return theType >= MIN_TYPE && theType <= MAX_TYPE;
	}

	/**
	 * Returns the name of the attachment type, as written in XML.
	 * 
	 * @param theType
	 *            the attachment type as an integer
	 * @return the name
	 * @exception VWException
	 *                when the value is not valid
	 */
	public static String typeToString(int theType) throws VWException
	{
		if (!isValid(theType))
			throw new VWException("vw.api.VWAttachmentTypeBadInteger", "Integer form of the attachment type is invalid: {0}",
					String.valueOf(theType));
		// MIN_TYPE is 0, so the value is the index. The "Undefined" entry at index 5 keeps "Custom
		// Object" at index 6.
		return NormalStrings[theType - MIN_TYPE];
	}
}
