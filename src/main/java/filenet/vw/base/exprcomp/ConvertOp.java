package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;

import java.lang.reflect.Array;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Stack;

/**
 * <code>ConvertOp</code> converts the value on top of the stack to another field type
 * (Convert, 51), or tells whether it could be converted (IsValid, 9).
 * <p>
 * The rules, for a value of the first type converted to the second:
 * <ul>
 * <li>float to integer drops the fraction (toward zero); a value outside the integer range is an
 *     overflow error, as is a time too far from 1970 to count its seconds in an integer.</li>
 * <li>a string to integer, float or boolean must hold such a number ("12", " 2.5 ") or
 *     "true"/"false" (any case); a string to time must read "MM/dd/yyyy HH:mm:ss".</li>
 * <li>integer or float to boolean is true when not zero; a boolean to a number is 1 or 0.</li>
 * <li>a time converts to and from the number of seconds since January 1 1970 00:00:00 UTC.</li>
 * <li>anything converts to a string (a time as "MM/dd/yyyy HH:mm:ss"); the string-like types
 *     (attachment, participant, xml, guid) are kept as strings.</li>
 * <li>with dimensions above 0 each element of an array is converted.</li>
 * </ul>
 * A null value stays null.
 */
class ConvertOp extends OpCode
{
   /** Format of a time written as a string */
   static final String TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";

   /**
    * Only toString reads this flag.
    */
   private int theResultType;
   private boolean bIsConst;
   private int theDimensions;

   /**
    * @param newOpCode    ConvertOpCode (51) or IsValidFuncOpCode (9).
    * @param resultType   The field type to convert to.
    * @param isConst      true when the value converted is a constant.
    * @param dimensions   0 for a single value, above 0 for an array.
    */
   public ConvertOp(int newOpCode, int resultType, boolean isConst, int dimensions)
   {
      super(newOpCode);
      theResultType = resultType;
      bIsConst = isConst;
      theDimensions = dimensions;
   }

   public int dispatch(Stack runStack, IFieldCollection currentFields, IFieldCollection alternateFields, Hashtable options) throws Exception
   {
      Object theValue = runStack.pop();

      // IsValid discards the converted value and only notes whether convert threw a VWException;
      // any other exception still propagates.
      if (opCode == IsValidFuncOpCode) {
         boolean bValid = true;
         try {
            convertValue(theValue);
         }
         catch (VWException e) {
            bValid = false;
         }
         runStack.push(Boolean.valueOf(bValid));
      }
      else {
         runStack.push(convertValue(theValue));
      }
      // -1 tells the evaluator to go on with the next op.
      return -1;
   }

   /**
    * Converts a value (or, with dimensions, each element of an array) to the result type.
    */
   private Object convertValue(Object theValue) throws VWException
   {
      if (theValue == null)
         return null;
      // A value that is not an Object[] is converted as a single value, even when dimensions is
      // above 0.
      if (theDimensions > 0 && theValue instanceof Object[]) {
         Object[] theArray = (Object[])theValue;
         // The array's element class matches what convert returns for the target type (Integer[]
         // for integer, String[] for attachment), so the stores cannot fail; null elements stay
         // null.
         Object[] result = (Object[])Array.newInstance(classOf(theResultType), theArray.length);
         for (int i = 0; i < theArray.length; i++)
            result[i] = convert(theArray[i], theResultType);
         return result;
      }
      return convert(theValue, theResultType);
   }

   /**
    * @return The Java class of a value of the given field type.
    */
   static Class classOf(int fieldType)
   {
      switch (fieldType)
      {
         case VWFieldType.FIELD_TYPE_INT:
            return Integer.class;
         case VWFieldType.FIELD_TYPE_BOOLEAN:
            return Boolean.class;
         case VWFieldType.FIELD_TYPE_FLOAT:
            return Double.class;
         case VWFieldType.FIELD_TYPE_TIME:
            return Date.class;
         // The string-like types and any unknown type all map to String.
         default:
            return String.class;
      }
   }

   /**
    * Converts one value to the given field type, by the rules in the class comment.
    *
    * @param theValue  An Integer, Double, String, Boolean or Date (null stays null).
    * @param newType   The field type wanted.
    * @return The converted value.
    * @exception VWException when the value cannot be converted, or does not fit.
    */
   static Object convert(Object theValue, int newType) throws VWException
   {
      if (theValue == null)
         return null;

      switch (newType)
      {
         case VWFieldType.FIELD_TYPE_INT:
            if (theValue instanceof Integer)
               return theValue;
            if (theValue instanceof Double)
               return Integer.valueOf(doubleToInt(((Double)theValue).doubleValue()));
            if (theValue instanceof Boolean)
               return Integer.valueOf(((Boolean)theValue).booleanValue() ? 1 : 0);
            // Milliseconds are floored to whole seconds: -1500 ms gives -1.5, then -2. Times more
            // than about 68 years from 1970 overflow.
            if (theValue instanceof Date)
               return Integer.valueOf(doubleToInt(Math.floor(((Date)theValue).getTime() / 1000.0)));
            if (theValue instanceof String) {
               String s = ((String)theValue).trim();
               try {
                  // An exact integer is parsed as an integer first. "2.5" falls back to a double
                  // and truncates to 2; "3e9" is an overflow error.
                  return Integer.valueOf(Integer.parseInt(s));
               }
               catch (NumberFormatException e) {
                  // Double.parseDouble also accepts "NaN" and "Infinity", and doubleToInt reports
                  // both as overflow.
                  return Integer.valueOf(doubleToInt(parseDouble(s, newType)));
               }
            }
            break;

         case VWFieldType.FIELD_TYPE_FLOAT:
            if (theValue instanceof Double)
               return theValue;
            if (theValue instanceof Integer)
               return Double.valueOf(((Integer)theValue).doubleValue());
            if (theValue instanceof Boolean)
               return Double.valueOf(((Boolean)theValue).booleanValue() ? 1.0 : 0.0);
            // The milliseconds stay as a fraction: 1500 ms gives 1.5.
            if (theValue instanceof Date)
               return Double.valueOf(((Date)theValue).getTime() / 1000.0);
            if (theValue instanceof String)
               return Double.valueOf(parseDouble(((String)theValue).trim(), newType));
            break;

         case VWFieldType.FIELD_TYPE_BOOLEAN:
            if (theValue instanceof Boolean)
               return theValue;
            if (theValue instanceof Integer)
               return Boolean.valueOf(((Integer)theValue).intValue() != 0);
            // NaN != 0.0 is true, so NaN converts to true.
            if (theValue instanceof Double)
               return Boolean.valueOf(((Double)theValue).doubleValue() != 0.0);
            if (theValue instanceof String) {
               String s = ((String)theValue).trim();
               if (s.equalsIgnoreCase("true"))
                  return Boolean.TRUE;
               if (s.equalsIgnoreCase("false"))
                  return Boolean.FALSE;
               // Any other string, including "1" and "0", is an error.
               throw cannotConvert(theValue, newType);
            }
            break;

         case VWFieldType.FIELD_TYPE_TIME:
            if (theValue instanceof Date)
               return theValue;
            // The multiply is done in long, because 2147483647 * 1000 does not fit in an int.
            if (theValue instanceof Integer)
               return new Date(((Integer)theValue).longValue() * 1000L);
            if (theValue instanceof Double)
               return new Date(Math.round(((Double)theValue).doubleValue() * 1000.0));
            if (theValue instanceof String) {
               // SimpleDateFormat is not thread-safe, so each call makes its own. It parses and
               // formats in the default time zone.
               SimpleDateFormat df = new SimpleDateFormat(TIME_FORMAT);
               // Non-lenient, so a date like "13/40/2020 00:00:00" is rejected instead of rolled
               // over.
               df.setLenient(false);
               String s = ((String)theValue).trim();
               ParsePosition pos = new ParsePosition(0);
               Date d = df.parse(s, pos);
               // parse(String, ParsePosition) returns null instead of throwing. The index check
               // rejects text left over after the time.
               if (d == null || pos.getIndex() != s.length())
                  throw cannotConvert(theValue, newType);
               return d;
            }
            break;

         case VWFieldType.FIELD_TYPE_STRING:
         case VWFieldType.FIELD_TYPE_ATTACHMENT:
         case VWFieldType.FIELD_TYPE_PARTICIPANT:
         case VWFieldType.FIELD_TYPE_XML:
         case VWFieldType.FIELD_TYPE_GUID:
            // A Date is tested before the generic toString so that it reads as TIME_FORMAT, not as
            // Date.toString.
            if (theValue instanceof Date)
               return new SimpleDateFormat(TIME_FORMAT).format((Date)theValue);
            if (theValue instanceof Integer || theValue instanceof Double ||
                theValue instanceof Boolean || theValue instanceof String)
               return theValue.toString();
            break;

         default:
            break;
      }
      // Reached by every pair without a rule (a time to boolean, any value to an unknown type) and
      // by values of other classes.
      throw cannotConvert(theValue, newType);
   }

   /**
    * Drops the fraction of a double; a value that does not fit in an integer is an overflow.
    */
   static int doubleToInt(double d) throws VWException
   {
      // NaN needs its own test because every comparison with it is false. Infinity fails the
      // bounds. Anything strictly between the bounds truncates into range: 2147483647.9 gives
      // 2147483647, and -2147483648.9 gives -2147483648.
      if (Double.isNaN(d) || d >= 2147483648.0 || d <= -2147483649.0)
         throw new VWException("vw.base.ExpressionExecution.IntegerOverflow",
                               "Integer overflow: the value {0} does not fit in an integer.", String.valueOf(d));
      // The cast truncates toward zero: -2.7 gives -2.
      return (int)d;
   }

   private static double parseDouble(String s, int newType) throws VWException
   {
      try {
         return Double.parseDouble(s);
      }
      catch (NumberFormatException e) {
         // The error shows the trimmed string.
         throw cannotConvert(s, newType);
      }
   }

   private static VWException cannotConvert(Object theValue, int newType)
   {
      return new VWException("vw.base.ExpressionExecution.CannotConvert",
                             "The value \"{0}\" cannot be converted to type {1}.",
                             String.valueOf(theValue), typeName(newType));
   }

   /**
    * @return The name of a field type as the expression language writes it.
    */
   static String typeName(int fieldType)
   {
      switch (fieldType)
      {
         case VWFieldType.FIELD_TYPE_INT:
            return "integer";
         case VWFieldType.FIELD_TYPE_STRING:
            return "string";
         case VWFieldType.FIELD_TYPE_BOOLEAN:
            return "boolean";
         case VWFieldType.FIELD_TYPE_FLOAT:
            return "float";
         case VWFieldType.FIELD_TYPE_TIME:
            return "time";
         case VWFieldType.FIELD_TYPE_ATTACHMENT:
            return "attachment";
         case VWFieldType.FIELD_TYPE_PARTICIPANT:
            return "participant";
         case VWFieldType.FIELD_TYPE_XML:
            return "xml";
         case VWFieldType.FIELD_TYPE_GUID:
            return "guid";
         default:
            // An unknown type is written as its number.
            return String.valueOf(fieldType);
      }
   }

   public String toString()
   {
      // For example "...(integer[], const)".
      return super.toString() + "(" + typeName(theResultType) +
         (theDimensions > 0 ? "[]" : "") + (bIsConst ? ", const" : "") + ")";
   }
}
