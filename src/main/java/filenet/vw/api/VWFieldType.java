package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.expr.VWParser;
import filenet.vw.server.VWFieldUtility;

import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * VWFieldType represents a field type. This class provides methods that can be
 * used to convert between integer form and string form. The following field
 * types are supported:
 * <ul>
 * <li>Integer
 * <li>
 * String
 * <li>Boolean
 * <li>Floating point number
 * <li>Time
 * <li>Time64
 * <li>Attachment
 * <li>Participant
 * <li>XML
 * <li>Guid
 * </ul>
 */
public final class VWFieldType
{
	public static String _get_FILE_DATE()
	{
		return "$Date: 2010-11-12 00:43:28 GMT $"; //$NON-NLS-1$
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author: Sam Example;000000000;sexample@mail.example (sexample) $"; //$NON-NLS-1$
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_451_Int/PUI_460_Int/PUI_460_FP01_Int/1 $"; //$NON-NLS-1$
	}

	// FIELD TYPES
	/** integer field type */
	public static final int FIELD_TYPE_INT = 0x0001;
	/** string field type */
	public static final int FIELD_TYPE_STRING = 0x0002;
	/** boolean field type */
	public static final int FIELD_TYPE_BOOLEAN = 0x0004;
	/** floating point field type */
	public static final int FIELD_TYPE_FLOAT = 0x0008;
	/** time field type */
	public static final int FIELD_TYPE_TIME = 0x0010;
	/** attachment field type */
	public static final int FIELD_TYPE_ATTACHMENT = 0x0020;
	/** participant field type */
	public static final int FIELD_TYPE_PARTICIPANT = 0x0040;
	/** XML field type */
	public static final int FIELD_TYPE_XML = 0x0080;
	/** Time32 field definition type */
	public static final int FIELD_TYPEDEF_TIME32 = FIELD_TYPE_TIME;
	/**
	 * Time64 field definition type.
	 */
	public static final int FIELD_TYPEDEF_TIME64 = 0x0100;
	/** CEObject (raw guid) field type */
	public static final int FIELD_TYPE_GUID = 0x0200;
	/** This is the set of all fields known to be "basic" types */
	public static final int BASIC_FIELD_TYPES = FIELD_TYPE_INT | FIELD_TYPE_STRING | FIELD_TYPE_BOOLEAN
			| FIELD_TYPE_FLOAT | FIELD_TYPE_TIME;
	/** This is the set of all possible fields in the system. */
	public static final int ALL_FIELD_TYPES = BASIC_FIELD_TYPES | FIELD_TYPE_ATTACHMENT | FIELD_TYPE_PARTICIPANT
			| FIELD_TYPE_XML | FIELD_TYPE_GUID;
	/**
	 * Format of the time member type. The format of this string is defined by
	 * the class SimpleDateFormat.
	 */
	static public final String TIME_MASK = "MM/dd/yyyy HH:mm:ss"; //$NON-NLS-1$
	/**
	 * Canonical format of the time member type
	 */
	protected static final String TIME_MASK_CANONICAL = "mm/dd/yyyy hh:tt:ss"; //$NON-NLS-1$
	/** Maximum length of an identifier */
	public static final int MAX_IDENTIFIER_LENGTH = 128;

	/**
	 * Array of localized strings corresponding to the field types
	 */
	private static String[] LocalizedStrings = 
		{ 
		new VWString("vw.api.VWFieldTypeInteger", "Integer").toString(), //$NON-NLS-1$ //$NON-NLS-2$
		new VWString("vw.api.VWFieldTypeString", "String").toString(), //$NON-NLS-1$ //$NON-NLS-2$
		new VWString("vw.api.VWFieldTypeBoolean", "Boolean").toString(), //$NON-NLS-1$ //$NON-NLS-2$
		new VWString("vw.api.VWFieldTypeFloat", "Float").toString(), //$NON-NLS-1$ //$NON-NLS-2$
		new VWString("vw.api.VWFieldTypeTime", "Time").toString(), //$NON-NLS-1$ //$NON-NLS-2$
		new VWString("vw.api.VWFieldTypeAttachment", "Attachment").toString(), //$NON-NLS-1$ //$NON-NLS-2$
		new VWString("vw.api.VWFieldTypeParticipant", "Participant").toString(), //$NON-NLS-1$ //$NON-NLS-2$
		new VWString("vw.api.VWFieldTypeXML", "XML").toString(), //$NON-NLS-1$ //$NON-NLS-2$
		new VWString("vw.api.VWFieldTypeTime64", "Time64").toString(), //$NON-NLS-1$ //$NON-NLS-2$
		new VWString("vw.api.VWFieldTypeGuid", "Guid").toString(), //$NON-NLS-1$ //$NON-NLS-2$
		};
	/**
	 * Localized names of the time field definition types
	 */
	private static String[] m_localizedTypeDefStrings = 
		{
		new VWString("vw.api.VWFieldTypeDefTime32", "Time32 (deprecated)").toString(), //$NON-NLS-1$ //$NON-NLS-2$
		new VWString("vw.api.VWFieldTypeDefTime64", "Time").toString() }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Given an integer field type, returns a string describing the field type.
	 * The integer forms are defined by public constants in this class.
	 * 
	 * @param theFieldType
	 *            an integer representing a field type
	 * @return a string representing a field type
	 */
	public static String getLocalizedString(int theFieldType) throws VWException
	{
		if (!isValid(theFieldType))
		{
			throw new VWException("vw.api.VWFieldTypeBadInteger", "Integer form of the field type is invalid: {0}", //$NON-NLS-1$ //$NON-NLS-2$
					String.valueOf(theFieldType));
		}

		// Each valid type constant is a single bit, so the index is its bit position, e.g.
		// FIELD_TYPE_XML 0x0080 gives 7 and FIELD_TYPEDEF_TIME64 0x0100 gives 8. The array order
		// must match the bit positions of the constants.
		return LocalizedStrings[twoPower(theFieldType)];
	}

	/**
	 * Helper function that computes the base-2 exponent of a field type, used
	 * as an index into the localized strings.
	 * 
	 * @param theFieldType
	 *            a field type
	 * @return the position of the highest set bit of the field type
	 */
	private static int twoPower(int theFieldType)
	{

		int power = 0;
		int fType = theFieldType;

		// Counts right shifts until the value is zero, giving the position of the highest set bit,
		// e.g. 0x0200 shifts nine times, so 9. An input of 0 or 1 gives 0.
		while ((fType = (fType >> 1)) != 0)
		{
			power++;
		}

		return power;
	}

	/**
	 * Given an integer field definition type, returns a localized string
	 * describing it.
	 */
	public static String getLocalizedDefinitionString(int theFieldDefinitionType) throws VWException
	{
		if (!isValid(theFieldDefinitionType))
		{
			throw new VWException("vw.api.VWFieldTypeBadInteger2", //$NON-NLS-1$
					"Integer form of the field definition type is invalid: {0}", //$NON-NLS-1$
					String.valueOf(theFieldDefinitionType));
		}

		// FIELD_TYPEDEF_TIME32 equals FIELD_TYPE_TIME, so a time type gets the "Time32
		// (deprecated)" definition name here rather than the plain "Time" field-type name.
		switch (theFieldDefinitionType)
		{
		case FIELD_TYPEDEF_TIME32:
			return m_localizedTypeDefStrings[0];
		case FIELD_TYPEDEF_TIME64:
			return m_localizedTypeDefStrings[1];
		default:
			// Every other valid type falls back to the field-type name, and getLocalizedString
			// cannot throw here because validity was already checked.
			return getLocalizedString(theFieldDefinitionType);
		}
	}

	/**
	 * Verifies that a given string can be used as a valid Process Engine field
	 * name. This is not a field definition name. It is a field name that will
	 * be used in field attributes. Thus "TempVar" is valid, but "F_TempVar1" is
	 * not.
	 * 
	 * @param theName
	 *            the field name to test
	 * @return true if the name is valid as a field name.
	 */
	public static boolean isValidName(String theName)
	{
		return isValidName(theName, true);
	}

	/**
	 * Verifies that a given string can be used as a valid Process Engine
	 * parameter name. Names beginning with "F_" are rejected.
	 * 
	 * @param theName
	 *            the parameter name to test
	 * @return true if the name is valid as a parameter name.
	 */
	protected static boolean isValidParamName(String theName)
	{
		if (theName == null)
		{
			return false;
		}

		// names beginning with "F_" are not valid parameter names
		if (theName.length() > 1 && theName.startsWith("F_"))
		{
			return false;
		}

		// test the normal "identifier" rules for a field name
		return isIdentifier(theName);
	}

	/**
	 * Verifies that a given string can be used as a valid web service
	 * param name.
	 * 
	 * @param theName
	 *            the field name to test
	 * @return true if the name is valid as a field name.
	 */
	protected static boolean isValidWebServiceParamName(String theName)
	{
		if (theName == null)
		{
			return false;
		}

		// Only space, tab and colon are rejected; empty strings and other characters pass.
		if (theName.indexOf(' ') != -1)
		{
			return false;
		}

		if (theName.indexOf('\t') != -1)
		{
			return false;
		}

		if (theName.indexOf(':') != -1)
		{
			return false;
		}

		return true;
	}

	/**
	 * Checks whether a given string is a Process Engine keyword
	 * 
	 * @param theWord
	 *            the word to test
	 * @return true if the word is a keyword.
	 */
	protected static boolean isKeyWord(String theWord)
	{

		if (theWord.equals("abs") || //$NON-NLS-1$
				theWord.equals("adddays") || //$NON-NLS-1$
				theWord.equals("addhours") || //$NON-NLS-1$
				theWord.equals("addminutes") || //$NON-NLS-1$
				theWord.equals("addmonths") || //$NON-NLS-1$
				theWord.equals("addseconds") || //$NON-NLS-1$
				theWord.equals("addyears") || //$NON-NLS-1$
				theWord.equals("alt_field_defined") || //$NON-NLS-1$
				theWord.equals("and") || //$NON-NLS-1$
				theWord.equals("bitand") || //$NON-NLS-1$
				theWord.equals("bitnot") || //$NON-NLS-1$
				theWord.equals("bitor") || //$NON-NLS-1$
				theWord.equals("blue") || //$NON-NLS-1$
				theWord.equals("boolean") || //$NON-NLS-1$
				theWord.equals("color") || //$NON-NLS-1$
				theWord.equals("convert") || //$NON-NLS-1$
				theWord.equals("currency") || //$NON-NLS-1$
				theWord.equals("datetostring") || //$NON-NLS-1$
				theWord.equals("date") || //$NON-NLS-1$
				theWord.equals("days_between") || //$NON-NLS-1$
				theWord.equals("document") || //$NON-NLS-1$
				theWord.equals("envfield") || //$NON-NLS-1$
				theWord.equals("float") || //$NON-NLS-1$
				theWord.equals("err_encode") || //$NON-NLS-1$
				theWord.equals("false") || //$NON-NLS-1$
				theWord.equals("field_defined") || //$NON-NLS-1$
				theWord.equals("folder") || //$NON-NLS-1$
				theWord.equals("green") || //$NON-NLS-1$
				theWord.equals("hex") || //$NON-NLS-1$
				theWord.equals("if") || //$NON-NLS-1$
				theWord.equals("in_set") || //$NON-NLS-1$
				theWord.equals("int") || //$NON-NLS-1$
				theWord.equals("is_date") || //$NON-NLS-1$
				theWord.equals("is_null") || //$NON-NLS-1$
				theWord.equals("is_number") || //$NON-NLS-1$
				theWord.equals("is_time") || //$NON-NLS-1$
				theWord.equals("is_valid") || //$NON-NLS-1$
				theWord.equals("len") || //$NON-NLS-1$
				theWord.equals("integer") || //$NON-NLS-1$
				theWord.equals("lower") || //$NON-NLS-1$
				theWord.equals("ltrim") || //$NON-NLS-1$
				theWord.equals("max") || //$NON-NLS-1$
				theWord.equals("min") || //$NON-NLS-1$
				theWord.equals("mod") || //$NON-NLS-1$
				theWord.equals("not") || //$NON-NLS-1$
				theWord.equals("null") || //$NON-NLS-1$
				theWord.equals("numbertostring") || //$NON-NLS-1$
				theWord.equals("number") || //$NON-NLS-1$
				theWord.equals("or") || //$NON-NLS-1$
				theWord.equals("random") || //$NON-NLS-1$
				theWord.equals("red") || //$NON-NLS-1$
				theWord.equals("repeat") || //$NON-NLS-1$
				theWord.equals("rtrim") || //$NON-NLS-1$
				theWord.equals("seconds_between") || //$NON-NLS-1$
				theWord.equals("selection") || //$NON-NLS-1$
				theWord.equals("sizeof") || //$NON-NLS-1$
				theWord.equals("stringtodate") || //$NON-NLS-1$
				theWord.equals("stringtotime") || //$NON-NLS-1$
				theWord.equals("string") || //$NON-NLS-1$
				theWord.equals("strins") || //$NON-NLS-1$
				theWord.equals("strloc") || //$NON-NLS-1$
				theWord.equals("substitute") || //$NON-NLS-1$
				theWord.equals("substr") || //$NON-NLS-1$
				theWord.equals("systemdate") || //$NON-NLS-1$
				theWord.equals("systemenvfield") || //$NON-NLS-1$
				theWord.equals("systemtime") || //$NON-NLS-1$
				theWord.equals("timetostring") || //$NON-NLS-1$
				theWord.equals("time") || //$NON-NLS-1$
				theWord.equals("translate") || //$NON-NLS-1$
				theWord.equals("trim") || //$NON-NLS-1$
				theWord.equals("true") || //$NON-NLS-1$
				theWord.equals("unsigned") || //$NON-NLS-1$
				theWord.equals("upper") || //$NON-NLS-1$
				theWord.equals("userenvfield") || //$NON-NLS-1$
				theWord.equals("userid") || //$NON-NLS-1$
				theWord.equals("weekday") || //$NON-NLS-1$
				theWord.equals("dist_bernoulli") || //$NON-NLS-1$
				theWord.equals("dist_beta") || //$NON-NLS-1$
				theWord.equals("dist_binomial") || //$NON-NLS-1$
				theWord.equals("dist_exponential") || //$NON-NLS-1$
				theWord.equals("dist_gamma") || //$NON-NLS-1$
				theWord.equals("dist_geometric") || //$NON-NLS-1$
				theWord.equals("dist_lognormal") || //$NON-NLS-1$
				theWord.equals("dist_normal") || //$NON-NLS-1$
				theWord.equals("dist_poisson") || //$NON-NLS-1$
				theWord.equals("dist_uniform") || //$NON-NLS-1$
				theWord.equals("dist_weibull") || //$NON-NLS-1$
				theWord.equals("xmlinsertbefore") || //$NON-NLS-1$
				theWord.equals("xmlinsertafter") || //$NON-NLS-1$
				theWord.equals("xmlinsertchildfirst") || //$NON-NLS-1$
				theWord.equals("xmlinsertchildlast") || //$NON-NLS-1$
				theWord.equals("xmlremove") || //$NON-NLS-1$
				theWord.equals("xmlrename") || //$NON-NLS-1$
				theWord.equals("xmlbooleanexpr") || //$NON-NLS-1$
				theWord.equals("xmlintegerexpr") || //$NON-NLS-1$
				theWord.equals("xmlfloatexpr") || //$NON-NLS-1$
				theWord.equals("xmlstringexpr") || //$NON-NLS-1$
				theWord.equals("xmlstringarrayexpr") || //$NON-NLS-1$
				theWord.equals("xmltransform") || //$NON-NLS-1$
				theWord.equals("is_wellformed") || //$NON-NLS-1$
				theWord.equals("is_validxml") || //$NON-NLS-1$
				theWord.equals("elementcount") || //$NON-NLS-1$
				theWord.equals("nextelement") || //$NON-NLS-1$
				theWord.equals("attachment") || //$NON-NLS-1$
				theWord.equals("arraytostring") || //$NON-NLS-1$
				theWord.equals("encode") || //$NON-NLS-1$
				theWord.equals("decode") || //$NON-NLS-1$
				theWord.equals("xmlencode") || //$NON-NLS-1$
				theWord.equals("xmldecode")) //$NON-NLS-1$
		{
			return true;
		}
		return false;
	}

	/**
	 * Verifies that a given string is a valid Process Engine identifier.
	 * Identifiers must be of length 1 to 128, begin with a letter and contain
	 * only letters, numbers, non-spacing marks, and/or underscores.
	 * 
	 * @param theWord
	 *            the word to test
	 * @return true if the identifier is valid.
	 */
	protected static boolean isIdentifier(String theWord)
	{
		if (theWord == null || theWord.length() == 0)
		{
			return false;
		}

		// The length can only fail here on the upper bound, because empty strings were rejected
		// above.
		if (theWord.length() < 1 || theWord.length() > MAX_IDENTIFIER_LENGTH)
		{
			return false;
		}

		// first character must be a letter
		if (!Character.isLetter(theWord.charAt(0)))
		{
			return false;
		}

		for (int nCount = 1; nCount < theWord.length(); nCount++)
		{
			char c = theWord.charAt(nCount);
			// After the first letter, digits, underscores and non-spacing marks such as combining
			// accents are allowed as well.
			if (!Character.isLetterOrDigit(c) && c != '_' && Character.getType(c) != Character.NON_SPACING_MARK)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Verifies that a given string can be used as a valid Process Engine
	 * field name
	 * 
	 * @param theName
	 *            the field name to test
	 * @param rejectF_Names
	 *            if true, then Names beginning with "F_" are rejected.
	 * @return true if the name is valid as a field name.
	 */
	protected static boolean isValidName(String theName, boolean rejectF_Names)
	{
		if (!isIdentifier(theName))
		{
			return false;
		}

		if (rejectF_Names)
		{
			// The length test is redundant with startsWith("F_"), but it keeps a one-character
			// name from being checked further here.
			if (theName.length() > 1 && theName.startsWith("F_"))
			{
				return false; // "F_xyz" is not a valid field name
			}
		}

		// The keyword check matches case-sensitively, so "Abs" is accepted while "abs" is
		// rejected.
		if (isKeyWord(theName))
		{
			return false;
		}

		return true;
	}

	/**
	 * Checks if a field type is valid.
	 * 
	 * @param fieldType
	 *            an integer field type
	 * @return true if the field type is one of the valid field types
	 */
	public static boolean isValid(int fieldType)
	{
		return ((fieldType == FIELD_TYPE_INT) || (fieldType == FIELD_TYPE_STRING) || (fieldType == FIELD_TYPE_BOOLEAN)
				|| (fieldType == FIELD_TYPE_FLOAT) || (fieldType == FIELD_TYPE_TIME)
				|| (fieldType == FIELD_TYPE_ATTACHMENT) || (fieldType == FIELD_TYPE_PARTICIPANT)
				|| (fieldType == FIELD_TYPE_XML) || (fieldType == FIELD_TYPEDEF_TIME64) || (fieldType == FIELD_TYPE_GUID));
	}

	/**
	 * Checks if a value is a valid field type.
	 * 
	 * @param theValue
	 *            any object
	 * @return true if the field type is one of the valid field types
	 */
	public static boolean isValid(Object theValue)
	{
		return isValid(getVWFieldType(theValue));
	}

	/**
	 * Determines the appropriate VW field type for an object. The value's class
	 * must match an element in the VWFieldType class table. If theValue is an
	 * array, the field type of the first element in the array is returned.
	 * 
	 * @param theValue
	 *            the value to determine the type
	 * 
	 * @return the VW field type if it can be determined, -1 on failure
	 */
	public static int getVWFieldType(Object theValue)
	{
		// Returns -1 for null and for unknown classes, and isValid(int) rejects -1.
		if (theValue == null)
		{
			return -1;
		}
		else if (theValue instanceof Integer || theValue instanceof Integer[])
		{
			return VWFieldType.FIELD_TYPE_INT;
		}
		else if (theValue instanceof String || theValue instanceof String[])
		{
			return VWFieldType.FIELD_TYPE_STRING;
		}
		else if (theValue instanceof Boolean || theValue instanceof Boolean[])
		{
			return VWFieldType.FIELD_TYPE_BOOLEAN;
		}
		else if (theValue instanceof Double || theValue instanceof Double[])
		{
			return VWFieldType.FIELD_TYPE_FLOAT;
		}
		else if (theValue instanceof Date || theValue instanceof Date[])
		{
			return VWFieldType.FIELD_TYPE_TIME;
		}
		else if (theValue instanceof VWAttachment || theValue instanceof VWAttachment[])
		{
			return VWFieldType.FIELD_TYPE_ATTACHMENT;
		}
		else if (theValue instanceof VWParticipant || theValue instanceof VWParticipant[])
		{
			return VWFieldType.FIELD_TYPE_PARTICIPANT;
		}
		else if (theValue instanceof VWXMLData || theValue instanceof VWXMLData[])
		{
			return VWFieldType.FIELD_TYPE_XML;
		}
		else if (theValue instanceof VWGuid || theValue instanceof VWGuid[])
		{
			return VWFieldType.FIELD_TYPE_GUID;
		}
		else if (theValue instanceof Object[])
		{
			// try to determine type from first element
			return getVWFieldType(((Object[]) theValue)[0]);
		}
		else
		{
			// unknown type
			return -1;
		}
	}

	/**
	 * Converts a string containing a value to an object of the specified type.
	 * Allows specifying if this is an array.
	 * 
	 * @param theString
	 *            String containing data of a certain type
	 * @param theType
	 *            integer VWAPI field type of the data
	 * @param isArray
	 *            true if the data is in an array, false if not
	 * 
	 * @return An object containing the value in theString.
	 * @throws VWException
	 *             if there is a problem converting the string
	 */
	public static Object stringToValue(String theString, int theType, boolean isArray) throws VWException
	{
		Object retVal = null;

		if (!isValid(theType))
			throw new VWException("vw.api.VWFieldTypeInvalidType", "The type passed is {0}, which is not a valid type.", //$NON-NLS-1$ //$NON-NLS-2$
					String.valueOf(theType));

		// A null or empty string gives a null result without any conversion. Other input is
		// trimmed first, so surrounding whitespace never reaches the converter.
		if (theString != null && theString.length() > 0)
		{
			theString = theString.trim();
			try
			{
				retVal = VWFieldUtility.makeObjectFromString(theString, theType, isArray);
			}
			catch (NumberFormatException e)
			{
				// Number and date parse failures are rethrown as VWException so callers see only
				// one exception type.
				throw new VWException("vw.api.VWNumberFormatError", //$NON-NLS-1$
						"The string can not be converted to field type {0}: {1}.", //$NON-NLS-1$
						getLocalizedString(theType), theString);
			}
			catch (ParseException ex)
			{
				throw new VWException("vw.api.VWDateFormatParse", "Date format error: {0} at {1}: {2}.", ex //$NON-NLS-1$ //$NON-NLS-2$
						.getMessage(), Integer.valueOf(ex.getErrorOffset()), theString);
			}
		}

		return retVal;
	}

	/**
	 * Given an integer field type, returns a string describing the field type.
	 * The integer forms are defined by public constants in this class.
	 * 
	 * @param fieldType
	 *            an integer representing a field type
	 * @return a string representing a field type
	 */
	public static String typeToString(int fieldType) throws VWException
	{
		switch (fieldType)
		{
		case FIELD_TYPE_BOOLEAN:
			return "boolean";
		case FIELD_TYPE_FLOAT:
			return "float";
		case FIELD_TYPE_INT:
			return "int";
		case FIELD_TYPE_STRING:
			return "string";
		case FIELD_TYPE_TIME:
			return "time";
		case FIELD_TYPE_XML:
			return "xml";
		case FIELD_TYPE_PARTICIPANT:
			return "participant";
		case FIELD_TYPE_ATTACHMENT:
			return "attachment";
		case FIELD_TYPEDEF_TIME64:
			return "time64";
		case FIELD_TYPE_GUID:
			return "ceobject";
		// -1, the value getVWFieldType returns on failure, maps to "unknown" instead of throwing.
		case -1:
			return "unknown";
		default:
			throw new VWException("vw.api.VWFieldTypeBadInteger", //$NON-NLS-1$
					"Integer form of the field type is invalid: {0}", String.valueOf(fieldType)); //$NON-NLS-1$
		}
	}

	/**
	 * Converts a string representation of a field type to an integer field
	 * type. The following are valid values of fieldType, and their
	 * corresponding outputs:
	 * <ul>
	 * <li> int -> FIELD_TYPE_INT
	 * <li> string or empty string -> FIELD_TYPE_STRING
	 * <li> boolean -> FIELD_TYPE_BOOLEAN
	 * <li> float -> FIELD_TYPE_FLOAT
	 * <li> time -> FIELD_TYPE_TIME
	 * <li> time64 -> FIELD_TYPEDEF_TIME64
	 * <li> attachment -> FIELD_TYPE_ATTACHMENT
	 * <li> participant -> FIELD_TYPE_PARTICIPANT
	 * <li> xml -> FIELD_TYPE_XML
	 * <li> ceobject -> FIELD_TYPE_GUID
	 * </ul>
	 * 
	 * @param fieldType
	 *            a string representation of a field type
	 * @return an integer representing a field type
	 */
	public static int stringToType(String fieldType) throws VWException
	{
		if (fieldType == null)
		{
			throw new VWException("vw.api.VWFieldTypeBadStringNull", "field type is invalid, null"); //$NON-NLS-1$
		}
		else if (fieldType.equals("int"))
		{
			return FIELD_TYPE_INT;
		}
		else if (fieldType.equals("string") || fieldType.equals(""))
		{
			return FIELD_TYPE_STRING;
		}
		else if (fieldType.equals("boolean"))
		{
			return FIELD_TYPE_BOOLEAN;
		}
		else if (fieldType.equals("float"))
		{
			return FIELD_TYPE_FLOAT;
		}
		else if (fieldType.equals("time"))
		{
			return FIELD_TYPE_TIME;
		}
		else if (fieldType.equals("attachment"))
		{
			return FIELD_TYPE_ATTACHMENT;
		}
		else if (fieldType.equals("participant"))
		{
			return FIELD_TYPE_PARTICIPANT;
		}
		else if (fieldType.equals("xml"))
		{
			return FIELD_TYPE_XML;
		}
		else if (fieldType.equals("time64"))
		{
			return FIELD_TYPEDEF_TIME64;
		}
		else if (fieldType.equals("ceobject"))
		{
			return FIELD_TYPE_GUID;
		}
		else
		{
			throw new VWException("vw.api.VWFieldTypeBadString", //$NON-NLS-1$
					"String form of the field type is invalid: {0}", fieldType); //$NON-NLS-1$
		}
	}

	/**
	 * Determines the field type of an assignment target expression. Returns 0
	 * if the expression is not a valid target, and the negated field type for
	 * an array field referenced without a subscript.
	 */
	public static int lValue(String theExpr, VWWorkflowSignature theSig, VWWorkflowDefinition theWF)
			throws VWException
	{
		if (theWF == null && theSig == null)
		{
			throw new VWException("vw.api.VWFieldTypeLValueNoSigOrWF",
					"invalid lValue call, both theSig and theWF parameters are null");
		}
		// With a signature but no workflow definition, no lookup is attempted and the expression
		// is never a valid target.
		if (theWF == null && theSig != null)
		{
			return 0;
		}

		if (theWF != null)
		{
			String tmpS = theExpr.trim();

			// filter out the field-name component
			StringTokenizer strTk = new StringTokenizer(tmpS, "[] \t\n\r", true);
			if (strTk.hasMoreTokens())
			{
				String fldName = strTk.nextToken();
				if (fldName != null)
				{
					// look in theWF first, then fall back to the signature
					VWFieldDefinition foundField = null;
					if (theWF.isExistingFieldName(fldName))
					{
						foundField = theWF.getField(fldName);
					}
					else
					{
						if (theSig != null)
						{
							foundField = theSig.findField(fldName);
						}
					}
					if (foundField != null)
					{
						if (!foundField.isArray) // a non-array field must not have trailing tokens
						{
							// For a non-array field any trailing token, even whitespace or a
							// bracket, rejects the expression as a target.
							if (strTk.hasMoreTokens())
							{
								// trailing "[" or worse (for non-array fields)
								return 0;
							}
						}
						else
						// handle the array- field case,
						{// check remainder of expression for syntactical correctness
							if (!strTk.hasMoreTokens())
							{
								// whole array referenced: return the negated field type
								return -foundField.getFieldType();
							}
							else
							{
								// The full expression is parsed with the field's type before the
								// subscript is checked on its own, and any parse error rejects it
								// as a target.
								String[] theErrorStrings = VWParser.parseVWExpr(theExpr, theWF, foundField
										.getFieldType(), false, true);
								if (theErrorStrings != null && theErrorStrings.length > 0)
								{
									return 0;
								}

								if (!tmpS.endsWith("]"))
								{
									return 0;
								}

								// The subscript runs from just after the first '[' to the last
								// ']', so "a[b[1]]" yields the inner expression "b[1]".
								int ssExprBeginIdx = tmpS.indexOf('[');
								++ssExprBeginIdx; // 1st index past the begin_bracket
								// find the last bracket
								int ssExprEndIdx = tmpS.lastIndexOf(']');

								// indexOf gives -1 when there is no '[', and the increment above
								// turns that into 0, which is what this test catches.
								if (ssExprBeginIdx == 0) // no begin-bracket, error
								{
									return 0;
								}

								String subScriptExpr = tmpS.substring(ssExprBeginIdx, ssExprEndIdx);
								if (subScriptExpr.length() == 0)
								{
									return 0; // cannot parse [] with nothing inside
								}

								theErrorStrings = null;
								// The subscript must parse as an integer expression.
								theErrorStrings = VWParser.parseVWExpr(subScriptExpr, theWF, FIELD_TYPE_INT,
										false, true);
								if (theErrorStrings != null && theErrorStrings.length > 0)
								{
									return 0;
								}
							}
						}
						// found something, return found value
						return foundField.getFieldType();
					}
				}
			}
			// fallthrough
			return 0;
		}
		return 0;
	}

	// specifies which pairs of field types are considered compatible,
	// that is whether a value of rightType can be assigned to a value of leftType
	protected static boolean isCompatibleType(int leftType, int rightType) throws VWException
	{
		// Invalid types are never compatible, so the switch below only sees valid values.
		if (!isValid(leftType) || !isValid(rightType))
		{
			return false;// invalid type
		}
		boolean isCompat = false;

		switch (leftType)
		{
		case FIELD_TYPE_INT:
		case FIELD_TYPE_FLOAT:
		{ // numeric types
			if ((rightType == FIELD_TYPE_INT) || (rightType == FIELD_TYPE_FLOAT))
			{
				isCompat = true;
			}
			break;
		}
		case FIELD_TYPE_STRING:
		case FIELD_TYPE_ATTACHMENT:
		case FIELD_TYPE_PARTICIPANT:
		case FIELD_TYPE_XML:
		case FIELD_TYPE_GUID:
		{ // string-like types
			// All string-like types can be assigned to one another in either direction.
			if ((rightType == FIELD_TYPE_STRING) || (rightType == FIELD_TYPE_ATTACHMENT)
					|| (rightType == FIELD_TYPE_PARTICIPANT) || (rightType == FIELD_TYPE_XML)
					|| (rightType == FIELD_TYPE_GUID))
			{
				isCompat = true;
			}

			break;
		}
		case FIELD_TYPE_BOOLEAN:
		{
			if (rightType == FIELD_TYPE_BOOLEAN)
			{
				isCompat = true;
			}
			break;
		}
		case FIELD_TYPE_TIME:
		{
			// A time target accepts a time or a string, while a time64 target also accepts time
			// and time64. Time32 and FIELD_TYPE_TIME share one value, so there is no separate
			// time32 case.
			if ((rightType == FIELD_TYPE_TIME) || (rightType == FIELD_TYPE_STRING))
			{
				isCompat = true;
			}
			break;
		}

		case FIELD_TYPEDEF_TIME64:
		{
			if ((rightType == FIELD_TYPE_TIME) || (rightType == FIELD_TYPEDEF_TIME64)
					|| (rightType == FIELD_TYPE_STRING))
			{
				isCompat = true;
			}
			break;
		}

		default:
		{
			break;
		}
		} // end switch (leftType)
		return isCompat;
	}
}
