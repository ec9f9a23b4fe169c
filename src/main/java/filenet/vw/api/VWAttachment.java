package filenet.vw.api;

import java.io.Serializable;

/**
 * An attachment: a reference to an object of a library (a document, a folder,
 * a stored search...) held by an attachment field of a work object or a step.
 * <p>
 * The server keeps an attachment as a string (see toString), the fields of
 * the attachment separated by '|', a '|' or '\' inside a field preceded by a
 * '\':
 * 
 * <pre>
 * name|description|type|library type|library name|id[|version]
 * </pre>
 * 
 * The type is one of the VWAttachmentType values, the library type one of the
 * VWLibraryType values. The same fields travel in the Attachment struct of
 * the server interface (id, type, library name, library type).
 */
public final class VWAttachment implements Serializable, Cloneable
{
	/**
	 * Serialized form: keep in step with the fields.
	 */
	private static final long serialVersionUID = 7460L;

	/** Separator of the fields of the string form */
	private static final char SEPARATOR = '|';

	/** Escape character of the string form */
	private static final char ESCAPE = '\\';

	/** Number of fields of the string form */
	private static final int FIELD_COUNT = 7;

	/** Name shown for the attachment */
	private String attachmentName = null;

	/** Description of the attachment */
	private String attachmentDescription = null;

	/** One of the VWAttachmentType values */
	private int type = VWAttachmentType.ATTACHMENT_TYPE_UNDEFINED;

	/** One of the VWLibraryType values */
	private int libraryType = VWLibraryType.LIBRARY_TYPE_UNDEFINED;

	/** Name of the library that holds the object */
	private String libraryName = null;

	/** Id of the object in the library */
	private String id = null;

	/** Version of the object */
	private String version = null;

	/**
	 * Creates an empty attachment.
	 */
	public VWAttachment()
	{
	}

	/**
	 * Creates an attachment from its string form (see toString).
	 * 
	 * @param theValue
	 *            the string form; null or empty gives an empty attachment
	 * @exception VWException
	 *                when the string is not an attachment
	 */
	public VWAttachment(String theValue) throws VWException
	{
		setValue(theValue);
	}

	/**
	 * Sets all the fields of the attachment from its string form (see
	 * toString).
	 * 
	 * @param theValue
	 *            the string form; null or empty gives an empty attachment
	 * @exception VWException
	 *                when the string is not an attachment
	 */
	public void setValue(String theValue) throws VWException
	{
		// Fields missing from the string stay null. Null or empty input leaves every part null,
		// giving undefined types and null strings.
		String[] parts = new String[FIELD_COUNT];
		if (theValue != null && theValue.length() > 0)
		{
			int n = 0;
			StringBuffer part = new StringBuffer();
			for (int i = 0; i < theValue.length(); i++)
			{
				char c = theValue.charAt(i);
				// An escape takes the next character literally. A '\' as the last character has
				// nothing to escape and is kept as is.
				if (c == ESCAPE && i + 1 < theValue.length())
				{
					part.append(theValue.charAt(++i));
				}
				else if (c == SEPARATOR)
				{
					// At most 6 separators, that is 7 fields; a 7th separator is rejected.
					if (n >= FIELD_COUNT - 1)
						throw badValue(theValue);
					parts[n++] = part.toString();
					part.setLength(0);
				}
				else
				{
					part.append(c);
				}
			}
			// At least 5 separators are needed, so the id field is required and the version
			// optional. "a|b|3|1|Lib|X" passes; "a|b|3|1|Lib" fails.
			if (n < FIELD_COUNT - 2)
				throw badValue(theValue);
			// The text after the last separator is the final field.
			parts[n] = part.toString();
		}

		int theType = VWAttachmentType.ATTACHMENT_TYPE_UNDEFINED;
		int theLibraryType = VWLibraryType.LIBRARY_TYPE_UNDEFINED;
		try
		{
			// An empty type or library type field means undefined. Non-numeric text is rejected as
			// a bad value.
			if (parts[2] != null && parts[2].length() > 0)
				theType = Integer.parseInt(parts[2]);
			if (parts[3] != null && parts[3].length() > 0)
				theLibraryType = Integer.parseInt(parts[3]);
		}
		catch (NumberFormatException e)
		{
			throw badValue(theValue);
		}
		// Every check comes before the first assignment, so a failing setValue leaves the
		// attachment unchanged.
		if (!VWAttachmentType.isValid(theType))
			throw new VWException("vw.api.VWAttachmentBadType", "Integer form of the attachment type is invalid: {0}",
					String.valueOf(theType));
		if (!VWLibraryType.isValid(theLibraryType))
			throw new VWException("vw.api.VWAttachmentBadLibraryType",
					"Integer form of the library type is invalid: {0}", String.valueOf(theLibraryType));

		// Empty fields are kept as null. toString writes null as empty, so a round trip gives the
		// same fields.
		attachmentName = emptyToNull(parts[0]);
		attachmentDescription = emptyToNull(parts[1]);
		type = theType;
		libraryType = theLibraryType;
		libraryName = emptyToNull(parts[4]);
		id = emptyToNull(parts[5]);
		version = emptyToNull(parts[6]);
	}

	/**
	 * @return the id of the object in its library, or null
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @return the name of the library that holds the object, or null
	 */
	public String getLibraryName()
	{
		return libraryName;
	}

	/**
	 * @return the attachment type, one of the VWAttachmentType values
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * @return the library type, one of the VWLibraryType values
	 */
	public int getLibraryType()
	{
		return libraryType;
	}

	/**
	 * Returns the string form of the attachment, which setValue and the
	 * constructor read back.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		appendPart(sb, attachmentName);
		sb.append(SEPARATOR);
		appendPart(sb, attachmentDescription);
		// The types are written as decimal integers, which never hold '|' or '\', so they need no
		// escaping.
		sb.append(SEPARATOR).append(type).append(SEPARATOR).append(libraryType).append(SEPARATOR);
		appendPart(sb, libraryName);
		sb.append(SEPARATOR);
		appendPart(sb, id);
		// The separator before the version appears only when there is a version. Without one the
		// string still has the 5 separators setValue requires.
		if (version != null)
			appendPart(sb.append(SEPARATOR), version);
		return sb.toString();
	}

	/**
	 * Appends the XML form of the attachment.
	 * 
	 * @param theBuffer
	 *            the buffer the XML is appended to
	 * @exception VWException
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		theBuffer.append("<Attachment");
		if (attachmentName != null)
			theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(attachmentName) + "\"");
		if (attachmentDescription != null)
			theBuffer.append(" Description=\"" + VWXMLHandler.toXMLString(attachmentDescription) + "\"");
		// typeToString throws for an invalid type; setValue lets only valid types reach the
		// fields.
		theBuffer.append(" Type=\"" + VWAttachmentType.typeToString(type) + "\"");
		theBuffer.append(" LibraryType=\"" + VWXMLHandler.toXMLString(VWLibraryType.typeToString(libraryType)) + "\"");
		if (libraryName != null)
			theBuffer.append(" LibraryName=\"" + VWXMLHandler.toXMLString(libraryName) + "\"");
		if (id != null)
			theBuffer.append(" Id=\"" + VWXMLHandler.toXMLString(id) + "\"");
		if (version != null)
			theBuffer.append(" Version=\"" + VWXMLHandler.toXMLString(version) + "\"");
		theBuffer.append("/>\n");
	}

	/**
	 * Null writes nothing, the same as empty. "a|b\c" is written as "a\|b\\c".
	 */
	private static void appendPart(StringBuffer sb, String part)
	{
		if (part == null)
			return;
		for (int i = 0; i < part.length(); i++)
		{
			char c = part.charAt(i);
			if (c == SEPARATOR || c == ESCAPE)
				sb.append(ESCAPE);
			sb.append(c);
		}
	}

	private static String emptyToNull(String s)
	{
		return (s == null || s.length() == 0) ? null : s;
	}

	private static VWException badValue(String theValue)
	{
		return new VWException("vw.api.VWAttachmentBadValue", "The string is not an attachment: {0}", theValue);
	}
}
