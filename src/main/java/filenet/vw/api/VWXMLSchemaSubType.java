/*
 * Maps the XML Schema built-in data types to int codes from -1 to 43 and back. The class is final
 * and all of its members are static, so it holds no instance state. isValid accepts exactly the 45
 * declared constants. typeToString and stringToType convert between a code and its XML type name,
 * and each undoes the other for every code. getLocalizedString reads text from a table that the
 * static initializer fills once when the class loads, and getVWFieldTypeForSchemaSubType sorts the
 * codes into six groups. Each method throws VWException for a code or name outside the declared
 * set, except isValid, which returns false.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

import java.util.Hashtable;

/**
 * Constants and methods having to do with valid XML Schema Sub Types.
 * In the web service model, the Base XML Schema Types are: sequence, all and
 * choice.  The Base Element Types are: simpleType, complexType.  
 * This class is concerned with the String, etc. types that actually hold the data.
 *
 */
public final class VWXMLSchemaSubType {
	/**
	 * These three accessors take no input and return fixed string literals. No other member of
	 * this class calls them.
	 */
	public static String _get_FILE_DATE() { return "$Date:   15 Oct 2008 00:48:34  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   devuser  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.4  $"; }
    /**
     * The schema does not have a sub type associated with it.  This is used internally
     * to identify invalid sub types.
     */
    public static final int SCHEMA_TYPE_UNDEFINED = -1;
    
    /**
     * A string type.
     */
    public static final int SCHEMA_TYPE_STRING = 0;
    
    /**
     * A normalized string type.
     */
    public static final int SCHEMA_TYPE_NORMALIZED_STRING = 1;
    
    /**
     * A token type. 
     */
    public static final int SCHEMA_TYPE_TOKEN = 2;
    
    /**
     * A byte type. 
     */
    public static final int SCHEMA_TYPE_BYTE = 3;
    
    /**
     * An unsigned byte type. 
     */
    public static final int SCHEMA_TYPE_UNSIGNED_BYTE = 4;

    /**
     * A base 64 binary type. 
     */
    public static final int SCHEMA_TYPE_BASE_64_BINARY = 5;

    /**
     * A hex binary type. 
     */
    public static final int SCHEMA_TYPE_HEX_BINARY = 6;

    /**
     * An integer type. 
     */
    public static final int SCHEMA_TYPE_INTEGER = 7;
    
    /**
     * A positive integer type. 
     */
    public static final int SCHEMA_TYPE_POSITIVE_INTEGER = 8;
    
    /**
     * A negative integer type. 
     */
    public static final int SCHEMA_TYPE_NEGATIVE_INTEGER = 9;
    
    /**
     * A non negative integer type. 
     */
    public static final int SCHEMA_TYPE_NON_NEGATIVE_INTEGER = 10;
    
    /**
     * A non positive integer type. 
     */
    public static final int SCHEMA_TYPE_NON_POSITIVE_INTEGER = 11;
    
    /**
     * An int type. 
     */
    public static final int SCHEMA_TYPE_INT = 12;
    
    /**
     * An unsigned int type. 
     */
    public static final int SCHEMA_TYPE_UNSIGNED_INT = 13;
    
    /**
     * A long type. 
     */
    public static final int SCHEMA_TYPE_LONG = 14;
    
    /**
     * An unsigned long type. 
     */
    public static final int SCHEMA_TYPE_UNSIGNED_LONG = 15;
    
    /**
     * A short type. 
     */
    public static final int SCHEMA_TYPE_SHORT = 16;
    
    /**
     * An unsigned short type. 
     */
    public static final int SCHEMA_TYPE_UNSIGNED_SHORT = 17;
    
    /**
     * A decimal type. 
     */
    public static final int SCHEMA_TYPE_DECIMAL = 18;
    
    /**
     * A float type. 
     */
    public static final int SCHEMA_TYPE_FLOAT = 19;
    
    /**
     * A double type. 
     */
    public static final int SCHEMA_TYPE_DOUBLE = 20;
    
    /**
     * A boolean type. 
     */
    public static final int SCHEMA_TYPE_BOOLEAN = 21;
    
    /**
     * A time type. 
     */
    public static final int SCHEMA_TYPE_TIME = 22;
    
    /**
     * A Date and Time type. 
     */
    public static final int SCHEMA_TYPE_DATE_TIME = 23;
    
    /**
     * A duration type. 
     */
    public static final int SCHEMA_TYPE_DURATION = 24;
    
    /**
     * A date type. 
     */
    public static final int SCHEMA_TYPE_DATE = 25;

    /**
     * A gMonth type. 
     */
    public static final int SCHEMA_TYPE_G_MONTH = 26;
    
    /**
     * A gYear type. 
     */
    public static final int SCHEMA_TYPE_G_YEAR = 27;
    
    /**
     * A gYearMonth type. 
     */
    public static final int SCHEMA_TYPE_G_YEAR_MONTH = 28;
    
    /**
     * A gDay type. 
     */
    public static final int SCHEMA_TYPE_G_DAY = 29;
    
    /**
     * A gMonthDay type. 
     */
    public static final int SCHEMA_TYPE_G_MONTH_DAY = 30;
    
    /**
     * A name type. 
     */
    public static final int SCHEMA_TYPE_NAME = 31;
    
    /**
     * A qName type. 
     */
    public static final int SCHEMA_TYPE_QNAME = 32;
    
    /**
     * A NCName type. 
     */
    public static final int SCHEMA_TYPE_NCNAME = 33;
    
    /**
     * An anyURI type. 
     */
    public static final int SCHEMA_TYPE_ANY_URI = 34;
    
    /**
     * A language type. 
     */
    public static final int SCHEMA_TYPE_LANGUAGE = 35;
    
    /**
     * An ID type. 
     */
    public static final int SCHEMA_TYPE_ID = 36;
    
    /**
     * An IDREF type. 
     */
    public static final int SCHEMA_TYPE_IDREF = 37;
    
    /**
     * An IDREFS type. 
     */
    public static final int SCHEMA_TYPE_IDREFS = 38;
    
    /**
     * An ENTITY type. 
     */
    public static final int SCHEMA_TYPE_ENTITY = 39;
    
    /**
     * An ENTITIES type. 
     */
    public static final int SCHEMA_TYPE_ENTITIES = 40;
    
    /**
     * A NOTATION type. 
     */
    public static final int SCHEMA_TYPE_NOTATION = 41;
    
    /**
     * An NMTOKEN type. 
     */
    public static final int SCHEMA_TYPE_NMTOKEN = 42;
    
    /**
     * An NMTOKENS type. 
     */
    public static final int SCHEMA_TYPE_NMTOKENS = 43;
    
    /**
     * Text table keyed by boxed Integer codes. A fresh new Integer finds its entry because Integer
     * keys are compared with equals and hashCode, not by identity. The static block below puts one
     * VWString for each declared code, 45 entries from -1 to 43. Nothing in this class writes to
     * the table afterwards, so once isValid has accepted a code, get always finds an entry for it.
     */
    private static Hashtable LocalizedStrings = new Hashtable();
    
    static   {
    	// The static block runs once during class initialization, before any static method can be
    	// called, so getLocalizedString never reads a partly filled table. Each entry pairs a key
    	// string with a default text, and only getLocalizedString uses them. Even the undefined
    	// marker -1 has an entry, so getLocalizedString(-1) returns text instead of throwing.
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_UNDEFINED),
            new VWString( "vw.api.VWSchemaSubTypeUnDefined", "UnDefined" ) );    	    	
 
       	// The entries follow the order of the constants, one per code with no gaps. If an entry
       	// were left out, a code that isValid still accepts would make getLocalizedString call
       	// toString on the null that Hashtable.get returns for a missing key.
       	LocalizedStrings.put( new Integer(SCHEMA_TYPE_STRING),
            new VWString( "vw.api.VWSchemaSubTypeString", "string" ) );    	    	
        
    	// This default text starts with a capital letter, while typeToString gives code 1 the name
    	// normalizedString. Text from getLocalizedString is therefore not a reliable input for
    	// stringToType, which compares names case-sensitively.
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_NORMALIZED_STRING),
            new VWString( "vw.api.VWSchemaSubTypeNormalizedString", "NormalizedString" ) );        

    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_TOKEN),
            new VWString( "vw.api.VWSchemaSubTypeToken", "token" ) );            
       
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_BYTE),
            new VWString( "vw.api.VWSchemaSubTypeByte", "byte" ) );   
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_UNSIGNED_BYTE),
            new VWString( "vw.api.VWSchemaSubTypeUnsignedByte", "unsignedByte" ) );  
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_BASE_64_BINARY),
            new VWString( "vw.api.VWSchemaSubTypeBase64Binary", "base64Binary" ) );  
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_HEX_BINARY),
            new VWString( "vw.api.VWSchemaSubTypeHexBinary", "hexBinary" ) ); 
    	
    	// Codes 7 to 11 are the unbounded and sign-restricted integer names.
    	// getVWFieldTypeForSchemaSubType later puts them in the same group as int and long.
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_INTEGER),
            new VWString( "vw.api.VWSchemaSubTypeINteger", "integer" ) );  
    	
		LocalizedStrings.put( new Integer(SCHEMA_TYPE_POSITIVE_INTEGER),
            new VWString( "vw.api.VWSchemaSubTypePositiveInteger", "positiveInteger" ) ); 		    	
    	
		LocalizedStrings.put( new Integer(SCHEMA_TYPE_NEGATIVE_INTEGER),
            new VWString( "vw.api.VWSchemaSubTypeNegativeInteger", "negativeInteger" ) ); 		
		
		LocalizedStrings.put( new Integer(SCHEMA_TYPE_NON_NEGATIVE_INTEGER),
            new VWString( "vw.api.VWSchemaSubTypeNonNegativeInteger", "nonNegativeInteger" ) ); 	

		LocalizedStrings.put( new Integer(SCHEMA_TYPE_NON_POSITIVE_INTEGER),
            new VWString( "vw.api.VWSchemaSubTypeNonPositiveInteger", "nonPositiveInteger" ) ); 	 
		
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_INT),
            new VWString( "vw.api.VWSchemaSubTypeInt", "int" ) );			      
    	    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_UNSIGNED_INT),
            new VWString( "vw.api.VWSchemaSubTypeUnsignedInt", "unsignedInt" ) );			
    	    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_LONG),
            new VWString( "vw.api.VWSchemaSubTypeLong", "long" ) );	
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_UNSIGNED_LONG),
            new VWString( "vw.api.VWSchemaSubTypeUnsignedLong", "unsignedLong" ) );		
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_SHORT),
            new VWString( "vw.api.VWSchemaSubTypeShort", "short" ) );  
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_UNSIGNED_SHORT),
            new VWString( "vw.api.VWSchemaSubTypeUnsignedShort", "unsignedShort" ) );  			    	    	    	    	    	    	    	  	    	    	    		

    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_DECIMAL),
            new VWString( "vw.api.VWSchemaSubTypeDecimal", "decimal" ) );   
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_FLOAT),
            new VWString( "vw.api.VWSchemaSubTypeFloat", "float" ) ); 
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_DOUBLE),
            new VWString( "vw.api.VWSchemaSubTypeDouble", "double" ) );   
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_BOOLEAN),
            new VWString("vw.api.VWSchemaSubTypeBoolean", "boolean")); 

    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_TIME),
            new VWString( "vw.api.VWSchemaSubTypeTime", "time" ) );  
    	
       	LocalizedStrings.put( new Integer(SCHEMA_TYPE_DATE_TIME),
            new VWString( "vw.api.VWSchemaSubTypeDateTime", "dateTime" ) );   
              
       	LocalizedStrings.put( new Integer(SCHEMA_TYPE_DURATION),
            new VWString( "vw.api.VWSchemaSubTypeDuration", "duration" ) );  
       	
       	LocalizedStrings.put( new Integer(SCHEMA_TYPE_DATE),
            new VWString( "vw.api.VWSchemaSubTypeDate", "date" ) );   
       	
       	// The five g-prefixed partial-date types take codes 26 to 30. Their default texts match
       	// the camel-case XML names exactly.
       	LocalizedStrings.put( new Integer(SCHEMA_TYPE_G_MONTH),
            new VWString( "vw.api.VWSchemaSubTypeGMonth", "gMonth" ) );        	        	 
       	
       	LocalizedStrings.put( new Integer(SCHEMA_TYPE_G_YEAR),
            new VWString( "vw.api.VWSchemaSubTypeGYear", "gYear" ) ); 
       	
      	LocalizedStrings.put( new Integer(SCHEMA_TYPE_G_YEAR_MONTH),
            new VWString( "vw.api.VWSchemaSubTypeGYearMonth", "gYearMonth" ) );        	
    	
       	LocalizedStrings.put( new Integer(SCHEMA_TYPE_G_DAY),
            new VWString( "vw.api.VWSchemaSubTypeGDay", "gDay" ) );       	
       	
      	LocalizedStrings.put( new Integer(SCHEMA_TYPE_G_MONTH_DAY),
            new VWString( "vw.api.VWSchemaSubTypeGMonthDay", "gMonthDay" ) );        	    			    			    	
    	    	
     	// Name, QName and NCName keep the upper-case spelling they have in XML Schema, and
     	// typeToString emits the same spelling.
     	LocalizedStrings.put( new Integer(SCHEMA_TYPE_NAME),
            new VWString( "vw.api.VWSchemaSubTypeName", "Name" ) );        	
       	
     	LocalizedStrings.put( new Integer(SCHEMA_TYPE_QNAME),
            new VWString( "vw.api.VWSchemaSubTypeQName", "QName" ) );        	
           	
       	LocalizedStrings.put( new Integer(SCHEMA_TYPE_NCNAME),
            new VWString( "vw.api.VWSchemaSubTypeNCName", "NCName" ) );         	  
       	
      	LocalizedStrings.put( new Integer(SCHEMA_TYPE_ANY_URI),
            new VWString( "vw.api.VWSchemaSubTypeAnyURI", "anyURI" ) );
      	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_LANGUAGE),
            new VWString( "vw.api.VWSchemaSubTypeLanguage", "language" ) );       	
      	

    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_ID),
            new VWString( "vw.api.VWSchemaSubTypeID", "ID" ) );
      	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_IDREF),
            new VWString( "vw.api.VWSchemaSubTypeIDREF", "IDREF" ) );      	
    		
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_IDREFS),
            new VWString( "vw.api.VWSchemaSubTypeIDREFS", "IDREFS" ) );   
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_ENTITY),
            new VWString( "vw.api.VWSchemaSubTypeENTITY", "ENTITY" ) );
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_ENTITIES),
            new VWString( "vw.api.VWSchemaSubTypeENTITIES", "ENTITIES" ) );    
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_NOTATION),
            new VWString( "vw.api.VWSchemaSubTypeNOTATION", "NOTATION" ) );    
    	
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_NMTOKEN),
            new VWString( "vw.api.VWSchemaSubTypeNMTOKEN", "NMTOKEN" ) );
    	
    	// This is the last entry, code 43. A new constant above 43 needs a put here, a case in
    	// isValid, typeToString and getVWFieldTypeForSchemaSubType, and a branch in stringToType.
    	// Otherwise these methods disagree about which codes exist, and a code that one of them
    	// accepts makes another throw or fail.
    	LocalizedStrings.put( new Integer(SCHEMA_TYPE_NMTOKENS),
            new VWString( "vw.api.VWSchemaSubTypeNMTOKENS", "NMTOKENS" ) );          	   			      	         

    } // static
    
    /**
     * Get the localized string for the integer value of the schema sub type.
     * @param schemaSubType The schema sub type.
     * @return The string representation of the schema sub type.
     */
    public static String getLocalizedString(int schemaSubType)  throws VWException
    {

    	// The validity check runs before the table lookup so the lookup always hits. For an
    	// out-of-range code such as 44, isValid returns false and a VWException is thrown, instead
    	// of a NullPointerException from calling toString on a missing entry.
    	if ( isValid(schemaSubType) == false )
        {
            // String.valueOf turns the rejected integer into text, which goes to the exception
            // with a message key and a template that holds a {0} placeholder.
            throw new VWException( "vw.api.VWSchemaSubTypeBadInteger1",
                "Integer form of the schema type is invalid: {0}",
                String.valueOf( schemaSubType ) );
        }        
    	// Boxes the code the same way the static block did, fetches the stored VWString and
    	// returns its toString. The exact text returned depends on VWString, not on this method.
    	return LocalizedStrings.get( new Integer(schemaSubType) ).toString();
    }
    
    /**
     * Is the schemaSubType valid?
     * @param schemaSubType The schema sub type.
     * @return Is the schema sub type valid?
     */
    public static boolean isValid(int schemaSubType)
    {

        // The initial true is always replaced: every listed case assigns true and the default
        // assigns false.
        boolean isvalid = true;

        // The cases list all 45 declared constants, which form the unbroken range -1 through 43.
        // The switch is therefore the same test as -1 <= schemaSubType && schemaSubType <= 43: 43
        // is valid, while 44 and -2 are not. getLocalizedString depends on this list matching the
        // keys in the table exactly.
        switch ( schemaSubType )
        {
            // The undefined marker -1 counts as valid here. A caller that needs a real data type
            // must test for SCHEMA_TYPE_UNDEFINED separately.
            case VWXMLSchemaSubType.SCHEMA_TYPE_UNDEFINED:
            case VWXMLSchemaSubType.SCHEMA_TYPE_STRING:
            case VWXMLSchemaSubType.SCHEMA_TYPE_NORMALIZED_STRING:
            case VWXMLSchemaSubType.SCHEMA_TYPE_TOKEN:       
            case VWXMLSchemaSubType.SCHEMA_TYPE_BYTE:
            case VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_BYTE:
            case VWXMLSchemaSubType.SCHEMA_TYPE_BASE_64_BINARY:
            case VWXMLSchemaSubType.SCHEMA_TYPE_HEX_BINARY:        
            case VWXMLSchemaSubType.SCHEMA_TYPE_INTEGER:
            case VWXMLSchemaSubType.SCHEMA_TYPE_POSITIVE_INTEGER:
            case VWXMLSchemaSubType.SCHEMA_TYPE_NEGATIVE_INTEGER:
            case VWXMLSchemaSubType.SCHEMA_TYPE_NON_NEGATIVE_INTEGER:
            case VWXMLSchemaSubType.SCHEMA_TYPE_NON_POSITIVE_INTEGER:      
            case VWXMLSchemaSubType.SCHEMA_TYPE_INT:
            case VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_INT:
            case VWXMLSchemaSubType.SCHEMA_TYPE_LONG:
            case VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_LONG:
            case VWXMLSchemaSubType.SCHEMA_TYPE_SHORT:
            case VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_SHORT:     
            case VWXMLSchemaSubType.SCHEMA_TYPE_DECIMAL:        
            case VWXMLSchemaSubType.SCHEMA_TYPE_FLOAT:
            case VWXMLSchemaSubType.SCHEMA_TYPE_DOUBLE:
            case VWXMLSchemaSubType.SCHEMA_TYPE_BOOLEAN:    
            case VWXMLSchemaSubType.SCHEMA_TYPE_TIME:
            case VWXMLSchemaSubType.SCHEMA_TYPE_DATE_TIME:            
            case VWXMLSchemaSubType.SCHEMA_TYPE_DURATION:            
            case VWXMLSchemaSubType.SCHEMA_TYPE_DATE:
            case VWXMLSchemaSubType.SCHEMA_TYPE_G_MONTH:
            case VWXMLSchemaSubType.SCHEMA_TYPE_G_YEAR:
            case VWXMLSchemaSubType.SCHEMA_TYPE_G_YEAR_MONTH:
            case VWXMLSchemaSubType.SCHEMA_TYPE_G_DAY:
            case VWXMLSchemaSubType.SCHEMA_TYPE_G_MONTH_DAY:
            case VWXMLSchemaSubType.SCHEMA_TYPE_NAME:
            case VWXMLSchemaSubType.SCHEMA_TYPE_QNAME:
            case VWXMLSchemaSubType.SCHEMA_TYPE_NCNAME:
            case VWXMLSchemaSubType.SCHEMA_TYPE_ANY_URI:
            case VWXMLSchemaSubType.SCHEMA_TYPE_LANGUAGE:
            case VWXMLSchemaSubType.SCHEMA_TYPE_ID:
            case VWXMLSchemaSubType.SCHEMA_TYPE_IDREF:
            case VWXMLSchemaSubType.SCHEMA_TYPE_IDREFS:
            case VWXMLSchemaSubType.SCHEMA_TYPE_ENTITY:
            case VWXMLSchemaSubType.SCHEMA_TYPE_ENTITIES:
            case VWXMLSchemaSubType.SCHEMA_TYPE_NOTATION:
            case VWXMLSchemaSubType.SCHEMA_TYPE_NMTOKEN:
            case VWXMLSchemaSubType.SCHEMA_TYPE_NMTOKENS:            
                // Every listed code falls through the empty case labels to this single assignment.
                isvalid = true;
                break;

            default:
                // Any other int reaches this branch, including all values below -1 and above 43.
                isvalid = false;
                break;
        }

        return isvalid;
    }

    /**
     * Convert the schema sub type to a string for XML. 
     * @param schemaSubType The schema sub type.
     * @return The string version of the schema sub type.
     */
    protected static String typeToString( int schemaSubType ) throws VWException
    {
        // Starts as null, but no path returns null: each case assigns a literal and the default
        // throws.
        String retval = null;

        // Each code maps to its XML Schema type name with exact capitalization; for example,
        // SCHEMA_TYPE_G_YEAR_MONTH (28) becomes "gYearMonth". stringToType reverses all 45
        // mappings, so stringToType(typeToString(x)) == x for every valid x.
        switch ( schemaSubType )
        {
	        // The undefined marker also gets a name, "UnDefined", which is not an XML Schema type.
	        // stringToType accepts it and maps it back to -1, so even -1 makes the round trip.
	        case VWXMLSchemaSubType.SCHEMA_TYPE_UNDEFINED:
	            retval = "UnDefined";
	            break; 	            
	            
            case VWXMLSchemaSubType.SCHEMA_TYPE_STRING:
                retval = "string";
                break;

            case VWXMLSchemaSubType.SCHEMA_TYPE_NORMALIZED_STRING:
                // The lower-case n matches the XML Schema spelling, and stringToType expects this
                // exact form.
                retval = "normalizedString";
                break;              

            case VWXMLSchemaSubType.SCHEMA_TYPE_TOKEN:
                retval = "token";
                break;   
                
            case VWXMLSchemaSubType.SCHEMA_TYPE_BYTE:
                retval = "byte";
                break;                
           
            case VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_BYTE:
                retval = "unsignedByte";
                break;  
                
            case VWXMLSchemaSubType.SCHEMA_TYPE_BASE_64_BINARY:
                retval = "base64Binary";
                break;   
                
            case VWXMLSchemaSubType.SCHEMA_TYPE_HEX_BINARY:
                retval = "hexBinary";
                break;                     
                                  
            case VWXMLSchemaSubType.SCHEMA_TYPE_INTEGER:
                retval = "integer";
                break; 
                
			case VWXMLSchemaSubType.SCHEMA_TYPE_POSITIVE_INTEGER:
			    retval = "positiveInteger";
			    break;
			    
            case VWXMLSchemaSubType.SCHEMA_TYPE_NEGATIVE_INTEGER:
                retval = "negativeInteger";
                break;  
	            
	

			// The sign-restricted integer names put the restriction word first in camel case; for
			// example, code 10 becomes "nonNegativeInteger".
			case VWXMLSchemaSubType.SCHEMA_TYPE_NON_NEGATIVE_INTEGER:
			    retval = "nonNegativeInteger";
			    break;
     
			case VWXMLSchemaSubType.SCHEMA_TYPE_NON_POSITIVE_INTEGER:
			    retval = "nonPositiveInteger";
			    break;                                  
  
           
            case VWXMLSchemaSubType.SCHEMA_TYPE_INT:
                retval = "int";
                break;
                
            case VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_INT:
                retval = "unsignedInt";
                break;                	          

            case VWXMLSchemaSubType.SCHEMA_TYPE_LONG:
                retval = "long";
                break;         

            case VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_LONG:
                retval = "unsignedLong";
                break;   
                
            case VWXMLSchemaSubType.SCHEMA_TYPE_SHORT:
                retval = "short";
                break;         

            case VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_SHORT:
                retval = "unsignedShort";
                break; 
	            
			// ---------------------------
    
            case VWXMLSchemaSubType.SCHEMA_TYPE_DECIMAL:
                retval = "decimal";
                break;                         

	        case VWXMLSchemaSubType.SCHEMA_TYPE_FLOAT:
	            retval = "float";
	            break;                          

            case VWXMLSchemaSubType.SCHEMA_TYPE_DOUBLE:
                retval = "double";
                break;                                         
                
			// ---------------------------                          
                     
            case VWXMLSchemaSubType.SCHEMA_TYPE_BOOLEAN:
                retval = "boolean";
                break;  
             

	        case VWXMLSchemaSubType.SCHEMA_TYPE_TIME:
	            retval = "time";
	            break;                                               

	        case VWXMLSchemaSubType.SCHEMA_TYPE_DATE_TIME:
	            retval = "dateTime";
	            break;       
              
       
	        case VWXMLSchemaSubType.SCHEMA_TYPE_DURATION:
	            retval = "duration";
	            break;         

	        case VWXMLSchemaSubType.SCHEMA_TYPE_DATE:
	            retval = "date";
	            break;       
                
			// ---------------------------
	          
	        case VWXMLSchemaSubType.SCHEMA_TYPE_G_MONTH:
	            // The g-prefixed names start with a lower-case g followed by capitals.
	            // stringToType matches them only in this exact form.
	            retval = "gMonth";
	            break; 
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_G_YEAR:
	            retval = "gYear";
	            break;     
	            
            case VWXMLSchemaSubType.SCHEMA_TYPE_G_YEAR_MONTH:
                retval = "gYearMonth";
                break;             

            case VWXMLSchemaSubType.SCHEMA_TYPE_G_DAY:
                retval = "gDay";
                break;                         

            case VWXMLSchemaSubType.SCHEMA_TYPE_G_MONTH_DAY:
                retval = "gMonthDay";
                break; 
	            
			// ---------------------------	                       
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_NAME:
	            // Name, QName, NCName and the ID, ENTITY, NOTATION and NMTOKEN names below keep
	            // their upper-case letters. This matters because stringToType compares
	            // case-sensitively.
	            retval = "Name";
	            break;     
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_QNAME:
	            retval = "QName";
	            break;  
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_NCNAME:
	            retval = "NCName";
	            break;     
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_ANY_URI:
	            retval = "anyURI";
	            break;                                  
	                       
	        case VWXMLSchemaSubType.SCHEMA_TYPE_LANGUAGE:
	            retval = "language";
	            break;             
	                                       
			// ---------------------------	                       
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_ID:
	            retval = "ID";
	            break;     
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_IDREF:
	            retval = "IDREF";
	            break;  
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_IDREFS:
	            retval = "IDREFS";
	            break;        	            
	            
			// ---------------------------	                       
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_ENTITY:
	            retval = "ENTITY";
	            break;     
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_ENTITIES:
	            retval = "ENTITIES";
	            break;
	
			case VWXMLSchemaSubType.SCHEMA_TYPE_NOTATION:
			    retval = "NOTATION";
			    break;	          	            
	            
			// ---------------------------	                       
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_NMTOKEN:
	            retval = "NMTOKEN";
	            break;     
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_NMTOKENS:
	            retval = "NMTOKENS";
	            break;                       

            // The default case is where bad integers to this call are caught.
	        default:
	            // Only codes outside -1 to 43 reach this default. Its message key differs from the
	            // keys used in getLocalizedString and getVWFieldTypeForSchemaSubType, so each
	            // failure site raises a distinct key.
	            throw new VWException( "vw.api.VWSchemaSubTypeBadInteger2",
	                "Integer form of the schema type is invalid: {0}",
	                String.valueOf( schemaSubType ) );
        }

        return retval;
    }

    /**
     * Get a schema sub type from a string.
     * @param schemaSubType The string version of the schema sub type.
     * @return schemaSubType The schema sub type.
     */
	public static int stringToType(String schemaSubType) throws VWException
	{
	    // Every branch below either assigns a code or throws, so this initial value serves only
	    // Java's definite-assignment rule.
	    int retval = VWXMLSchemaSubType.SCHEMA_TYPE_UNDEFINED;
	
	    // null or empty is rejected
	    if ( schemaSubType == null || schemaSubType.length() == 0 )
	    {
	        // Null is tested before length(), so a null argument gets this VWException rather than
	        // a NullPointerException. An empty string gets the same exception.
	        throw new VWException( "vw.api.VWSchemaSubTypeNullOrEmpty",
	            "String form of the schema sub type is null or empty" );
	    }
	    // "UnDefined", 
	    else if ( schemaSubType.equals( "UnDefined" ) == true )
	    {
	        // "UnDefined" maps back to -1, the value retval already holds. Without this branch the
	        // string would fall through to the final exception.
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_UNDEFINED;
	    }
	    // "string", 
	    else if ( schemaSubType.equals( "string" ) == true )
	    {
	        // The names are compared with String.equals, so matching is exact and case-sensitive,
	        // with no trimming: " string" and "String" both reach the final exception. The
	        // branches are tested from top to bottom, so a name late in the chain costs one failed
	        // comparison for each earlier branch.
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_STRING;
	    }
	    // "normalizedString",       
	    else if ( schemaSubType.equals( "normalizedString" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_NORMALIZED_STRING;
	    }	            
	    // "token", 
	    else if ( schemaSubType.equals( "token" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_TOKEN;
	    }
	    // "byte", 
	    else if ( schemaSubType.equals( "byte" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_BYTE;
	    }	            
	    // "unsignedByte",  
	    else if ( schemaSubType.equals( "unsignedByte" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_BYTE;
	    }	         
	    // "base64Binary", 
	    else if ( schemaSubType.equals( "base64Binary" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_BASE_64_BINARY;
	    }	            
	    // "hexBinary", 
	    else if ( schemaSubType.equals( "hexBinary" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_HEX_BINARY;
	    }
		// ------------------------
	    // "integer", 
	    else if ( schemaSubType.equals( "integer" ) == true )
	    {
	        // "integer" and its four sign-restricted variants map to codes 7 through 11, the same
	        // codes typeToString turns back into these names.
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_INTEGER;
	    }	            
	    // "positiveInteger",
		else if ( schemaSubType.equals( "positiveInteger" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_POSITIVE_INTEGER;
	    }	            
	    // "negativeInteger" ,
		else if ( schemaSubType.equals( "negativeInteger" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_NEGATIVE_INTEGER;
	    }	            	    
	    // "nonNegativeInteger" ,
		else if ( schemaSubType.equals( "nonNegativeInteger" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_NON_NEGATIVE_INTEGER;
	    }	   
	    // "nonPositiveInteger" ,
		else if ( schemaSubType.equals( "nonPositiveInteger" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_NON_POSITIVE_INTEGER;
	    }	  	    
        // -------------------------------
	    // "int", 
	    else if ( schemaSubType.equals( "int" ) == true )
	    {
	        // The sized integer names map to 12 through 17, alternating signed and unsigned; for
	        // example, "unsignedShort" returns 17.
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_INT;
	    }	            
	    // "unsignedInt",  
	    else if ( schemaSubType.equals( "unsignedInt" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_INT;
	    }	         
	    // "long", 
	    else if ( schemaSubType.equals( "long" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_LONG;
	    }	            
	    // "unsignedLong",  
	    else if ( schemaSubType.equals( "unsignedLong" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_LONG;
	    }	        	            
	    // "short", 
	    else if ( schemaSubType.equals( "short" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_SHORT;
	    }	            
	    // "unsignedShort",  
	    else if ( schemaSubType.equals( "unsignedShort" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_SHORT;
	    }	 	             	             	    	          
		// ------------------------
	    // "decimal", 
	    else if ( schemaSubType.equals( "decimal" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_DECIMAL;
	    }	            
	    // "float",  
	    else if ( schemaSubType.equals( "float" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_FLOAT;
	    }	         
	    // "double", 
	    else if ( schemaSubType.equals( "double" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_DOUBLE;
	    }	    
	    // -------------------------
	    // "boolean", 
	    else if ( schemaSubType.equals( "boolean" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_BOOLEAN;
	    }
	    // ------------------------
	    // "time", 
	    else if ( schemaSubType.equals( "time" ) == true )
	    {
	        // The time, dateTime, duration and date names map to 22 through 25. Matching is exact,
	        // so "datetime" in lower case is rejected.
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_TIME;
	    }	            
	    // "dateTime",     
	    else if ( schemaSubType.equals( "dateTime" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_DATE_TIME;
	    }	            
	    // "duration",       
	    else if ( schemaSubType.equals( "duration" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_DURATION;
	    }	                 
	    // "date", 
	    else if ( schemaSubType.equals( "date" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_DATE;
	    }	
		// ------------------------  
        // "gMonth",
	    else if ( schemaSubType.equals( "gMonth" ) == true )
	    {
	        // The g-prefixed partial-date names map to 26 through 30; for example, "gYearMonth"
	        // returns 28, and "gyearmonth" falls to the final exception.
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_G_MONTH;
	    }
        // "gYear",
	    else if ( schemaSubType.equals( "gYear" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_G_YEAR;
	    }
        // "gYearMonth",
	    else if ( schemaSubType.equals( "gYearMonth" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_G_YEAR_MONTH;
	    }	   	   	    	    	                 
        // "gDay",
	    else if ( schemaSubType.equals( "gDay" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_G_DAY;
	    }	    
        // "gMonthDay"
	    else if ( schemaSubType.equals( "gMonthDay" ) == true )
	    {
	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_G_MONTH_DAY;
	    }	        
		// --------------
        // "Name"
    	else if ( schemaSubType.equals( "Name" ) == true )
    	{
    	    // The XML name types map to 31 through 35. "Name" needs its capital N; "name" is
    	    // rejected.
    	    retval = VWXMLSchemaSubType.SCHEMA_TYPE_NAME;
    	}
        // "QName"
    	else if ( schemaSubType.equals( "QName" ) == true )
    	{
    	    retval = VWXMLSchemaSubType.SCHEMA_TYPE_QNAME;
    	}
        // "NCName"
    	else if ( schemaSubType.equals( "NCName" ) == true )
    	{
    	    retval = VWXMLSchemaSubType.SCHEMA_TYPE_NCNAME;
    	}	    	    	    	                          
        // "anyURI"
    	else if ( schemaSubType.equals( "anyURI" ) == true )
    	{
    	    retval = VWXMLSchemaSubType.SCHEMA_TYPE_ANY_URI;
    	}     
        // "language"        
    	else if ( schemaSubType.equals( "language" ) == true )
    	{
    	    retval = VWXMLSchemaSubType.SCHEMA_TYPE_LANGUAGE;
    	}    
    	// -------------------------
       // "ID"
       else if ( schemaSubType.equals( "ID" ) == true )
   	    {
   	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_ID;
   	    }                  	  
        // "IDREF",
       else if ( schemaSubType.equals( "IDREF" ) == true )
   	    {
   	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_IDREF;
   	    }	   
        // "IDREFS",
       else if ( schemaSubType.equals( "IDREFS" ) == true )
   	    {
   	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_IDREFS;
   	    }	      	    
    	// -------------------------        
        // "ENTITY",
       else if ( schemaSubType.equals( "ENTITY" ) == true )
   	    {
   	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_ENTITY;
   	    }	   
           // "ENTITIES",
       else if ( schemaSubType.equals( "ENTITIES" ) == true )
   	    {
   	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_ENTITIES;
   	    }	
    	// -------------------------                             
		// "NOTATION"
		else if ( schemaSubType.equals( "NOTATION" ) == true )
		{
		    // "NOTATION" maps to 41. The branch sits between ENTITIES and NMTOKEN to follow the
		    // numeric order of the constants. The order does not change any result, because every
		    // name in the chain is distinct.
		    retval = VWXMLSchemaSubType.SCHEMA_TYPE_NOTATION ;
		}    			     	                
    	// -------------------------                	    
        // "NMTOKEN",
       else if ( schemaSubType.equals( "NMTOKEN" ) == true )
   	    {
   	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_NMTOKEN;
   	    }	   
           // "NMTOKENS"
       else if ( schemaSubType.equals( "NMTOKENS" ) == true )
   	    {
   	        retval = VWXMLSchemaSubType.SCHEMA_TYPE_NMTOKENS;
   	    }			      	
	    // anything else is invalid
	    else
	    {
	        // All other non-empty text ends here, including valid type names written in a
	        // different case. The rejected text itself is passed to the exception.
	        throw new VWException( "vw.api.VWSchemaSubTypeBadString2",
	            "String form of the schema sub type is invalid: {0}",
	            schemaSubType );
	    }
	
	    return retval;
	}
    
    /**
     * Get the VWFieldType for a VWXMLSchemaSubType.
     */
    protected static int getVWFieldTypeForSchemaSubType(int schemaSubType ) throws VWException
    {
        // This 0 is never returned: each case assigns one of six distinct codes (1, 2, 4, 8, 16 or
        // 32) and the default throws.
        int retval = 0;

        // The cases are grouped by result, not by numeric order. Together they list all 45
        // declared codes exactly once, so only values outside -1 to 43 reach the default. A
        // constant added without a case here makes this method throw for a code that isValid
        // accepts.
        switch ( schemaSubType )
        {
	        case VWXMLSchemaSubType.SCHEMA_TYPE_UNDEFINED:	//-1
	        	// The undefined marker gets 2, the same result as the large text-like group below.
	        	// This result alone does not tell an undefined sub type apart from a string sub
	        	// type.
	        	retval = 2;
	            break; 	   
            
        	case VWXMLSchemaSubType.SCHEMA_TYPE_STRING: // 0
	        case VWXMLSchemaSubType.SCHEMA_TYPE_NORMALIZED_STRING: //1
	        case VWXMLSchemaSubType.SCHEMA_TYPE_TOKEN:  //2     
	        case VWXMLSchemaSubType.SCHEMA_TYPE_NMTOKEN: //42
	        case VWXMLSchemaSubType.SCHEMA_TYPE_NMTOKENS: //43            
        	case VWXMLSchemaSubType.SCHEMA_TYPE_NAME: //31
        	case VWXMLSchemaSubType.SCHEMA_TYPE_QNAME: //32
        	case VWXMLSchemaSubType.SCHEMA_TYPE_NCNAME: //33
        	case VWXMLSchemaSubType.SCHEMA_TYPE_ANY_URI: //34
        	case VWXMLSchemaSubType.SCHEMA_TYPE_LANGUAGE: //35	            	            	      	            
        	case VWXMLSchemaSubType.SCHEMA_TYPE_ID: //36
        	case VWXMLSchemaSubType.SCHEMA_TYPE_IDREF: //37
        	case VWXMLSchemaSubType.SCHEMA_TYPE_IDREFS: //38    
        	case VWXMLSchemaSubType.SCHEMA_TYPE_ENTITY: //39
        	case VWXMLSchemaSubType.SCHEMA_TYPE_ENTITIES:  //40
        	case VWXMLSchemaSubType.SCHEMA_TYPE_NOTATION: //41
            case VWXMLSchemaSubType.SCHEMA_TYPE_G_MONTH: //26
            case VWXMLSchemaSubType.SCHEMA_TYPE_G_YEAR: //27
            case VWXMLSchemaSubType.SCHEMA_TYPE_G_YEAR_MONTH: //28
            case VWXMLSchemaSubType.SCHEMA_TYPE_G_DAY: //29
            case VWXMLSchemaSubType.SCHEMA_TYPE_G_MONTH_DAY: //30	            
           case VWXMLSchemaSubType.SCHEMA_TYPE_DURATION: //24
	        	// String, token, name, ID, entity, notation and NMTOKEN types share 2 with the
	        	// five g-prefixed partial dates and duration. Duration is grouped here, not with
	        	// date, dateTime and time, which map to 16.
	        	retval = 2;
	            break;              	
	        	
	        
	        case VWXMLSchemaSubType.SCHEMA_TYPE_BOOLEAN:  // 21
	        	// boolean is the only sub type that maps to 4.
	        	retval = 4;
	            break;     	        
	        	
	        // The blank line and empty case labels all fall through: int, the sized signed and
	        // unsigned variants (12 to 17) and the integer family (7 to 11) reach the same
	        // assignment. For example, SCHEMA_TYPE_UNSIGNED_LONG (15) passes through the remaining
	        // labels and returns 1.
	        case VWXMLSchemaSubType.SCHEMA_TYPE_INT: // 12
	
	        case VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_INT: //13
	        case VWXMLSchemaSubType.SCHEMA_TYPE_LONG: //14
	        case VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_LONG: //15
	        case VWXMLSchemaSubType.SCHEMA_TYPE_SHORT:  //16
	        case VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_SHORT: //17
	            
	        case VWXMLSchemaSubType.SCHEMA_TYPE_INTEGER: //7
	        case VWXMLSchemaSubType.SCHEMA_TYPE_POSITIVE_INTEGER:  //8
	        case VWXMLSchemaSubType.SCHEMA_TYPE_NEGATIVE_INTEGER: //9
	        case VWXMLSchemaSubType.SCHEMA_TYPE_NON_NEGATIVE_INTEGER: //10
	        case VWXMLSchemaSubType.SCHEMA_TYPE_NON_POSITIVE_INTEGER:  //11	            
	        	retval = 1;
	            break;        	        
        
		        	                	            		            	              

	        // decimal, float and double, codes 18 to 20, share 8.
	        case VWXMLSchemaSubType.SCHEMA_TYPE_DECIMAL:  // 18
	        case VWXMLSchemaSubType.SCHEMA_TYPE_FLOAT: // 19
	        case VWXMLSchemaSubType.SCHEMA_TYPE_DOUBLE:  // 20
	        	retval = 8;
	            break;          	        

				        	            	            	            
            // byte and unsignedByte are grouped with the two binary encodings rather than with the
            // integer types. So SCHEMA_TYPE_BYTE (3) returns 32, while SCHEMA_TYPE_SHORT (16)
            // returns 1.
            case VWXMLSchemaSubType.SCHEMA_TYPE_BYTE: //3
            case VWXMLSchemaSubType.SCHEMA_TYPE_UNSIGNED_BYTE: //4             
            case VWXMLSchemaSubType.SCHEMA_TYPE_BASE_64_BINARY: //5
            case VWXMLSchemaSubType.SCHEMA_TYPE_HEX_BINARY: //6                        
	            retval = 32;
	        	break;	 
	        	
	
	        // date falls through the blank line to the time group, so codes 22, 23 and 25 all
	        // return 16.
	        case VWXMLSchemaSubType.SCHEMA_TYPE_DATE: //25
	        	
			case VWXMLSchemaSubType.SCHEMA_TYPE_DATE_TIME: //23
			case VWXMLSchemaSubType.SCHEMA_TYPE_TIME: //22
				retval = 16;
				break;


							
	        default:
	            // Only out-of-range codes, such as 44 or -2, reach this default. The rejected
	            // integer is converted with String.valueOf before it is passed to the exception.
	            throw new VWException( "vw.api.VWSchemaSubTypeBadInteger3",
	                "String form of the schema sub type is invalid: {0}",
	                String.valueOf( schemaSubType ) );
        } // end switch                        
        return retval;     
    }     
}
