package filenet.vw.server;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWXMLData;

import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

//create a class encapsulating changing a VWField value.
public class VWFieldUtility
{

	private static final long serialVersionUID = 464L;
	
    public static String _get_FILE_DATE()
    {
    	return "$Date:   15 Oct 2008 19:18:58  $";
    } // _get_FILE_DATE

    public static String _get_FILE_AUTHOR()
    {
    	return "$Author:   devuser  $";
    } // _get_FILE_AUTHOR
    
    public static String _get_FILE_REVISION()
    {
    	return "$Revision:   1.6  $";
    } // _get_FILE_REVISION

	/**
	 * A null value is returned unchanged. Number and date parse failures are wrapped in a
	 * VWException that carries the field name. For an array field, a String value is parsed as an
	 * array literal.
	 */
	public static Object convertFieldValue( Object fieldValue, int fieldType, String fieldName, boolean isArray) throws VWException{
	   try{
	   	if( fieldValue != null){
			if(fieldValue.getClass().isArray()){
				if(isArray == false){
			        throw new VWException ("vw.api.VWFieldNotArray", "Attempt to set array into non-array field {0}.", 
			        							fieldName);
				}
				fieldValue = convertArray( fieldValue, fieldType);
			}else{
		        if(fieldValue instanceof String && isArray){
		            fieldValue = makeObjectFromString( (String)fieldValue, fieldType, true);
		            // A null result means the literal had no opening quote for a quoted type, or
		            // no values at all, which is reported as a non-array value.
		            if(fieldValue == null)
		            {
		                throw new VWException ("vw.api.VWFieldInvalidArrayValue", 
		                						"Attempt to set non-array value into array field {0}.", fieldName);                                    
		            }
		            fieldValue = convertArray( fieldValue, fieldType);
		        }else{
		            if(isArray){
		                throw new VWException ("vw.api.VWFieldInvalidArrayValue", 
		                						"Attempt to set non-array value into array field {0}.", fieldName);                    
		            }
		            fieldValue = convertElement( fieldValue, fieldType);
		        }
		    }
		}
   	} catch( java.lang.NumberFormatException e){
        throw new VWException("vw.api.VWTypesDontMatch", 
        						"The type for new Value {0} does not match the VWFieldType {1} for {2}.",
        						fieldValue, new Integer(fieldType), fieldName);
	} catch(java.text.ParseException pe){
		throw new VWException("vw.api.VWDateFormatParse", 
								"Date format error: {0} at {1}: {2}.", pe.getMessage(), new Integer(pe.getErrorOffset()), fieldValue);
	}
	return fieldValue;
	}


   /**
    * Converts each element to the field type. Participant, attachment, XML and GUID arrays are
    * always rebuilt as Object arrays, because convertElement may change their elements, for
    * example turning attachments into Strings.
    */
   protected static Object convertArray( Object array, int theType) 
   throws VWException, java.lang.NumberFormatException, ParseException{
        int length = Array.getLength(array);
        // An object array whose elements already have the field type is kept as it is,
        // except for participant, attachment, XML and GUID arrays, which are always rebuilt.
		if (length > 0){
			Object fieldValue = Array.get (array, 0);
			// The class-name check matches only arrays of objects, so a primitive array such as
			// int[] is always rebuilt element by element.
			if (array.getClass ().toString ().startsWith ("class [L") &&
			   (VWFieldType.getVWFieldType (fieldValue) == theType) && theType != 64 &&
			   theType != 32 && theType != 128 && theType != 512){
				return array;
			}
		}
		Object newArray[] = new Object[length];
		for (int i = 0; i < length; i += 1){
		    newArray[i] = convertElement( Array.get(array,i), theType);
		}
        return newArray;
    } // convertArray

    protected static Object convertElement( Object fieldValue, int theType) 
    	throws VWException, java.lang.NumberFormatException, ParseException{
		// A String value for a String field is not parsed, so leading and trailing
		// spaces are retained.
		if (fieldValue instanceof String && theType != 2)
			fieldValue = makeObjectFromString((String) fieldValue, theType);
		else {
			// Be laissez faire about Shorts, Floats and Longs. Change to Double and Integer.
			if (fieldValue instanceof Short)
				fieldValue = ((Short) fieldValue).intValue();
			// A Long becomes a Double, not an Integer, so large values do not overflow but may
			// lose precision beyond 2^53.
			if (fieldValue instanceof Float)
				fieldValue = new Double (((Float) fieldValue).doubleValue ());
			if (fieldValue instanceof Long)
				fieldValue = new Double (((Long) fieldValue).doubleValue ());
		
			// The value is checked against the known field types first. A value of any other class
			// is rejected instead of being converted through its toString.
			int fieldType = VWFieldType.getVWFieldType (fieldValue);
			if (!VWFieldType.isValid (fieldType))
				throw new VWException("vw.api.VWInvalidFieldTypeForObject", 
										"The type for new Value is not a valid VWFieldType type {0}.",
										 new Integer(theType));
		   
			// When the runtime type differs from the field type, the value is converted through
			// its string form. For example, Integer 5 in a Double field becomes "5" and then 5.0.
			if (theType != fieldType) // fieldValue.toString() is good enough.
				fieldValue = makeObjectFromString(fieldValue.toString (), theType);
		}

		// Attachment and XML values are stored as their string form.
		if (fieldValue instanceof VWAttachment)
			fieldValue = fieldValue.toString (); // Stick a String into it.
		if (fieldValue instanceof VWXMLData)
			fieldValue = fieldValue.toString (); // Stick a String into it.
		return fieldValue;
    } // convertElement

    /**
     * Parses one value. Only the first token is used, so "12 34" for an Int gives 12. An empty
     * string gives null, except for participants, which get an empty-named participant.
     */
    private static Object makeObjectFromString(String theString, int theType)
    throws VWException, java.lang.NumberFormatException, ParseException
    {
        Object retVal = null;
        String strVal;
        if (theString == null)
            return null;
        if (theString.length () == 0){
			if (theType == 64)
				return new VWParticipant ("");
			return null;
		}
        StringTokenizer iTk;
        StringTokenizer bTk;
        StringTokenizer dTk;
        StringTokenizer aTk;
        StringTokenizer fTk;
        StringTokenizer pTk;

		switch (theType){
		case 1: // Int
			iTk = new StringTokenizer (theString);
			retVal = new Integer (iTk.nextToken ());
			break;
		case 2: // String
			retVal = theString;
			break;
		case 4: // Boolean
			bTk = new StringTokenizer (theString);
			strVal = bTk.nextToken ();
			// Only TRUE or FALSE, in any letter case, is accepted. Anything else raises a parse
			// error instead of silently becoming false.
			if (theString != null && (strVal.toUpperCase (Locale.ENGLISH).equals ("TRUE") || 
									  strVal.toUpperCase (Locale.ENGLISH).equals ("FALSE")))
				retVal = Boolean.valueOf (strVal);
			else
				throw new VWException ("vw.api.VWBooleanParseError", "Invalid boolean value: {0}.", theString);
			break;
		case 16: // Time
		case 256: // DateTime
			// Quotes around a date are dropped. The text must then match MM/dd/yyyy HH:mm:ss, for
			// example 03/14/2007 09:05:00.
			theString = theString.trim ();
			dTk = new StringTokenizer (theString, "\"");
			retVal = (new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")).parse (dTk.nextToken ());
			break;
		case 32: // Attachment
			aTk = new StringTokenizer (theString, "\"");
			retVal = new VWAttachment (aTk.nextToken ());
			break;
		case 64: // Participant
			retVal = new VWParticipant ();
			pTk = new StringTokenizer (theString, "\"");
			((VWParticipant) retVal).setParticipantName (pTk.nextToken ());
			break;
		case 8: // Double
			fTk = new StringTokenizer (theString);
			retVal = new Double (fTk.nextToken ());
			break;
		case 128: // XML
			retVal = new VWXMLData();
			theString = theString.trim ();
			aTk = new StringTokenizer (theString, "\"");
			((VWXMLData) retVal).setXML("\"" + aTk.nextToken() + "\"");
			break;
		case 512: // Guid
			aTk = new StringTokenizer (theString, "\"");
			retVal = new VWGuid( aTk.nextToken());
			break;
		default:
			throw new VWException ("vw.api.VWFieldTypeInvalidType", 
			"The type passed is {0}, which is not a valid type.", String.valueOf(theType));
		}
		return retVal;
    }

    /*
     * makeObjectFromString - This method takes a String representation of a value and creates an
     *                        object of the class that the value represents. For array fields the
     *                        string holds several values, which are parsed one at a time.
     *
     *                        Arrays of Strings, Dates, Participants, Attachments, XML and Guids
     *                        hold quoted values:
     *
     *                           String is wrapped by quotes (") and any " inside the string itself are
     *                           doubled. Therefore when received, the first quotation marks separates
     *                           the prologue white space and the string. An empty string is represented by
     *                           "" and is the prologue and epilogue quote marks.
     *
     *                           Date is a String wrapped between quotes (")
     *
     *                           Participant is a String wrapped between quotes (")
     *
     *                           Attachment is a String wrapped between quotes (")
     *
     *                           XML is a String wrapped between quotes ("). Any " inside the
     *                           XML string itself are doubled.
     *
     *                        Arrays of Integer, Double and Boolean don't involve any quotation marks;
     *                        their values are separated by whitespace, commas and braces, so a string
     *                        such as "3434{" is tokenized into separate values.
     *
     *   parameter theString - the string representation to parse
     *   parameter theType - int representing the type of object represented in the string
     *   parameter isArray - specifies whether or not the object is an array object.
     *   returns Object - Object corresponding created from the String representation.
     */
    public static Object makeObjectFromString(String theString, int theType, 
                                              boolean isArray)
    throws VWException, java.lang.NumberFormatException, ParseException
    {
        Object retVal = null;

        // For arrays, the number of elements is counted first and the typed array is then filled.
        // Parsing that runs out of tokens halfway returns a partly filled array whose remaining
        // slots are null.
        if (!isArray)
            retVal = makeObjectFromString(theString, theType);
        else
        {
            String token = null;
            StringTokenizer strTk;

            // For quoted types, make sure the string contains an opening quotation mark.
            if (theType == 1 || 
                theType == 8 || theType == 4)
                // separate by }{,\n\r.
                strTk = new StringTokenizer(theString, "{}, \t\n\r", false);
            else if (theType == 16 ||
                     theType == 256 ||
                     theType == 64 || 
                     theType == 32 ||
                     theType == 512)
            {
                // Leading text before the first quote is consumed here. The loop below therefore
                // starts inside the first quoted value.
                strTk = new StringTokenizer(theString, "\"", true);
                // Ensure that we started with quotation mark.
                while (strTk.hasMoreTokens())
                {
                    token = strTk.nextToken();
                    if (token.equals("\""))
                        break;
                }
                // A string with no quote returns null, which the caller reports as a non-array
                // value.
                if (token == null || !token.equals("\""))
                    return null;
            }
            else
                strTk = new StringTokenizer(theString, "\"", true);  // Return \" as token

            int numElements = 0;
            switch (theType)
            {
            case 1: // Int
            case 8: // Double
            case 4: // Boolean
                numElements = strTk.countTokens();
                break;
            case 2: // String
            case 256: // DateTime
            case 16: // Time
            case 64: // VWParticipant
            case 32: // VWAttachment
            case 512: // Guid
            case 128: // XML
                // Doubled quotes inside a value are counted as part of that value. An unmatched
                // quote throws before any parsing starts.
                numElements = countQuotedStrings(theString);
                break;
            default:
                break;
            }

    		try{
		        if (numElements > 0)
		        {
		            switch (theType)
		            {
		            case 1: // int
		                retVal = new Integer[numElements];
		                break;
		            case 2: // String
		                retVal = new String[numElements];
		                break;
		            case 4: // Boolean
		                retVal = new Boolean[numElements];
		                break;
		            case 8: // Double
		                retVal = new Double[numElements];
		                break;
		            case 256: // Date
		            case 16: // Date
		                retVal = new Date[numElements];
		                break;
		            case 32: // Attachment
		                retVal = new VWAttachment[numElements];
		                break;
		            case 64: // Participant
		                retVal = new VWParticipant[numElements];
		                break;
                    case 128: // XML
                        retVal = new VWXMLData[numElements];
                        break;
                    case 512: // VW Guid
                        retVal = new VWGuid[numElements];
                        break;
		            default:
		                break;
		            }

		            int i = 0;
		            // now tokenize the input string and get each object from string representation.
		            while (strTk.hasMoreTokens())
		            {
		                // Guards against a token stream that yields more values than were counted,
		                // so the array index cannot go past the end.
		                if (i >= numElements)
		                    throw new VWException ("vw.api.VWFieldTypeStringParseError", 
		                    						"More than expected number of values found found, expected {0}.",
		                    						String.valueOf(numElements));
		                token = strTk.nextToken();
		                switch (theType)
		                {
		                case 1: // Int
		                    ((Integer[]) retVal)[i] = 
		                        (Integer) makeObjectFromString(token, theType);
		                    break;
		                case 8: // Double
		                    ((Double[]) retVal)[i] = 
		                        (Double) makeObjectFromString(token, theType);
		                    break;
		                case 4: // Boolean
		                    ((Boolean[]) retVal)[i] = 
		                        (Boolean) makeObjectFromString(token, theType);
		                    break;
		                case 256: // DateTime
		                case 16: // Time
		                    ((Date[]) retVal)[i] = 
		                        (Date) makeObjectFromString(token.equals("\"") ? "" : token, theType);
		                    // The closing quote must follow the value directly. The loop after
		                    // that skips separators up to the next opening quote, which is
		                    // consumed before the next element is parsed.
		                    if (!token.equals("\""))    // an empty value "" has no token of its own
		                        token = strTk.nextToken();
		                    if (!token.equals("\""))
		                        throw new VWException ("vw.api.VWFieldTypeMissingQuote", 
		                        						"Expected value to be terminated by a quote, found  <{0}>.",
		                        						token);
		                    while (true)    // skip to end quote
		                    {
		                        token = strTk.nextToken();
		                        if (token.equals("\""))
		                            break;
		                    }
		                    break;

		                // String elements keep their surrounding quotes and their doubled inner
		                // quotes. For example, "a""b" is stored as the six-character text "a""b",
		                // not as a"b.
		                case 2: // String
		                    // If the next token is not a quote then advance tokens until we have
		                    // gotten rid of potential white space.
		                    if (!token.equals("\"")){
		                        while (true)    // skip over prologue whitespace
		                        {
		                            token = strTk.nextToken();
		                            if (token.equals("\""))
		                                break;
		                        }
		                    }
		                    ((String[]) retVal)[i] = "\"";  // Note that we need to put at least one quote in there.
		                    // Build up the string from the following tokens.

		                    token = strTk.nextToken();

		                    // A quote followed by a quote is a doubled quote inside the string;
		                    // a single quote ends the string.
		                    while (true){
		                        if (token.equals("\"")){
		                            if (strTk.hasMoreTokens())
		                            {
		                                token = strTk.nextToken();
		                                if (token.equals("\""))
		                                {
		                                    ((String[]) retVal)[i] += "\"\"";
		                                    // If a doubled quote ends the input, this nextToken
		                                    // throws, and the catch below keeps the elements
		                                    // parsed so far.
		                                    token = strTk.nextToken();
		                                    continue;
		                                }
		                            }
		                            // stick in the ending quote
		                            ((String[]) retVal)[i] += "\"";
		                            break;
		                        }
		                        else
		                            ((String[]) retVal)[i] = 
		                                ((String[]) retVal)[i] + 
		                                (String) makeObjectFromString(token, theType);	// invoke StringTokenizer routine to convert.
		                        token = strTk.nextToken();
		                    }
		                    break;
		                case 64: // VWParticipant
		                    ((VWParticipant[]) retVal)[i] = 
		                        (VWParticipant) makeObjectFromString(token.equals("\"") ? "" : token, theType);
		                    if (!token.equals("\""))    // an empty value "" has no token of its own
		                        token = strTk.nextToken();
		                    if (!token.equals("\""))
		                        throw new VWException ("vw.api.VWFieldTypeMissingQuote", 
		                        						"Expected value to be terminated by a quote, found  <{0}>.",
		                        						token);
		                    while (true)    // skip to end quote
		                    {
		                        token = strTk.nextToken();
		                        if (token.equals("\""))
		                            break;
		                    }
		                    break;
		                case 32: // VWAttachment
		                    ((VWAttachment[]) retVal)[i] = 
		                        (VWAttachment) makeObjectFromString(token.equals("\"") ? "" : token, theType);
		                    if (!token.equals("\""))    // an empty value "" has no token of its own
		                        token = strTk.nextToken();
		                    if (!token.equals("\""))
		                        throw new VWException ("vw.api.VWFieldTypeMissingQuote", 
		                        						"Expected value to be terminated by a quote, found  <{0}>.",
		                        						token);
		                    while (true)    // skip to end quote
		                    {
		                        token = strTk.nextToken();
		                        if (token.equals("\""))
		                            break;
		                    }
		                    break;
                        // The inner tokens are joined in theXMLStr, keeping doubled inner quotes,
                        // and the quoted text is stored as the element.
                        case 128: // VW XML Data
                            {
                                if (!token.equals("\"")){
                                    while (true)    // skip over prologue whitespace
                                    {
                                        token = strTk.nextToken();
                                        if (token.equals("\""))
                                            break;
                                    }   
                                }
                                // Note that we need to put at least one quote in there.
                                StringBuffer theXMLStr = new StringBuffer("");
                                theXMLStr.append("\"");
        
                                token = strTk.nextToken();
                                // A quote followed by a quote is a doubled quote inside the value;
                                // a single quote ends the value.
                                while (true){
                                    if (token.equals("\"")){
                                        if (strTk.hasMoreTokens()){
                                            token = strTk.nextToken();
                                            if (token.equals("\"")){
                                                theXMLStr.append("\"\"");
                                                token = strTk.nextToken();
                                                continue;
                                            }
                                        }
                                        theXMLStr.append("\"");
                                        ((VWXMLData[]) retVal)[i] = new VWXMLData();
                                        ((VWXMLData[]) retVal)[i].setXML(theXMLStr.toString());
                                        break;
                                    }else{
                                        theXMLStr.append(token);
                                    }
                                    token = strTk.nextToken();
                                }       
                                break;
                            }
                        case 512: // VW Guid Data
                            ((VWGuid[]) retVal)[i] = 
                                (VWGuid) makeObjectFromString(token.equals("\"") ? "" : token, theType);
                            if (!token.equals("\""))    // an empty value "" has no token of its own
                                token = strTk.nextToken();
                            if (!token.equals("\""))
                                throw new VWException ("vw.api.VWFieldTypeMissingQuote", 
                                						"Expected value to be terminated by a quote, found  <{0}>.",
                                						token);
                            while (true)    // skip to end quote
                            {
                                token = strTk.nextToken();
                                if (token.equals("\""))
                                    break;
                            }
                            break;
		                default:
		                    break;
		                }
		                ++i;
		            }
		        }
			} catch( NoSuchElementException ne){
				// the input ran out of tokens; keep the values parsed so far
			}
        }
        return retVal;
    }

    // countQuotedStrings - return the count of number of strings quoted by
    //                      double quotes assuming that double quotes within literal string are
    //                      represented by double quotes, e.g. "xyz""pqr""stu" represents a single
    //                      string value =>  xyz"pqr"stu versus an empty string "" followed
    //                      by another empty string "".
    //   parameter String theString - the string from which we want to count 
    //                                the number of sub-strings with double quotes
    private static int countQuotedStrings(String theString)
    throws VWException
    {
        int quotedStringCount = 0, len = theString.length();
        for (int i = 0; i < len; i++)
        {
            char c = theString.charAt(i);
            // we found the begin quote <"> - now look for the end quote.
            if (c == '"') 
            {
                boolean foundMatch = false;
                int j;
                for (j = i+1; j < len; j++)
                {
                    c = theString.charAt(j);
                    // end quote found. Break out and start i at the next character.
                    if (c == '"') 
                    {
                        // If the end quote is not the last character in the string, then 
                        // treat the double double quotes as just literal string.
                        if ((j < len-1) && (theString.charAt(j+1) == '"'))
                        {
                            // but make sure we skip the double double quotes
                            ++j;
                            continue;
                        }
                        ++quotedStringCount;
                        foundMatch = true;
                        break;
                    }
                }
                if (!foundMatch)
                    throw new VWException("vw.api.VWFieldTypeMisMatchedQuotes", 
                    					  "String contents not properly quoted.");
                // "xyzp"   
                //     ^    
                // i was 0, finds the ending quote at this place
                // j will become length-1 and we will exit
                // i will become length
                i = j;  // start with next character, or  past the end at length.
            }
        }
        return quotedStringCount;
    }

	/**
	 * convertDateToString - Formats a date as MM/dd/yyyy HH:mm:ss; returns an
	 * empty string for anything that is not a Date.
	 */
    
    public static String convertDateToString(Object dateObject)
    {
        if (dateObject != null && dateObject instanceof Date)
            return (new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")).format(((Date) dateObject));
		
        return "";
    }
    

}
