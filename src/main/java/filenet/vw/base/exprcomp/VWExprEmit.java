package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWGuid;
import filenet.vw.base.CEObjectInfo;
import filenet.vw.base.VWString;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * <code>VWExprEmit</code> emits the op codes of compiled expressions.  Instantiates OpCode objects and invokes
 * the compiled expression to add the objects to the expression.
 */
class VWExprEmit {
   Lexer myLexer;                                   // Lexer used to tokenize the input
   IFieldCollection theFields = null;               // Used to lookup Field Names
   IFieldCollection theInheritedFields = null;      // Used to lookup Inherited Field Names
   IFieldCollection theAltFields = null;            // Used to lookup Field Names for Alternate Context
   IFieldCollection theAltInheritedFields = null;   // Used to lookup Inherited Field Names for Alternate Context
   VWCompiledExpr compExpr = null;                  // CompiledExpression which is being built
   IField lastEmittedIdentifierFD = null; // FieldDefin for last emitted identifier
   boolean bBadIdentToken = false;        // Was there a bad identifier token
   int theResultDataType;                 // Expected Data Type of Result
   boolean theResultIsArray = false;      // Does the result return as an array
   int expectedFieldType = OpCode.DTNoType; // DataType of Field if this is a field validation expression
   boolean bGotError = false;             // Used to track whether any errors have occurred
   boolean bAlreadyGotBadOperand = false; // Flag for preventing multiple Bad Operand errors
   boolean tempResultType;                // Indicates if the "resultDataType" data member was used as a temporary
   int theSubScriptDepth;                 // Track number of subscripted identifiers
   Hashtable theYaccErrors = null;                 // Hash table to hold error messages

   // Data type codes: 1 integer, 2 string, 4 boolean, 8 double, 16 time, 512 guid;
   // the negative codes -3 to -11 are the array types, -2 is the null type and
   // -1 marks an optional argument that was not given.

    /**
     * Default Constructor
     */
   protected VWExprEmit() {

   }

    /**
     * Constructor
     *
     * @param newFields            The <code>IFieldCollection</code>
     * @param newInheritedFields   The <code>IFieldCollection</code>
     * @param newAltFields         The <code>IFieldCollection</code>
     * @param newAltInheritedFields The <code>IFieldCollection</code>
     * @param theLexer             An instance of <code>Lexer</code> to use to tokenize the input.
     * @param yaccErrors           A <code>Hashtable</code> created by the <code>Yacc</code> object.
     * @param outExpr              An instance of <code>VWCompiledExpr</code> to use for the object
     */
   public VWExprEmit(IFieldCollection newFields,
                     IFieldCollection newInheritedFields,
                     IFieldCollection newAltFields,
                     IFieldCollection newAltInheritedFields,
                     Lexer theLexer,
                     Hashtable yaccErrors,
                     VWCompiledExpr outExpr)
   {
      theFields = newFields;
      theInheritedFields = newInheritedFields;
      theAltFields = newAltFields;
      theAltInheritedFields = newAltInheritedFields;
      myLexer = theLexer;
      theYaccErrors = yaccErrors;
      compExpr = outExpr;
   }// end Constructor()

    /**
     * Set <code>Lexer<code>
     *
     * @param theLexer        An instance of <code>Lexer</code> to use to tokenize the input.
     */
   public void setLexer(Lexer theLexer) {
      myLexer = theLexer;
   }

    /**
     * Set the error messages table
     *
     * @param yaccErrors      Error messages <code>Hashtable</code>.
     */
   public void setYaccErrors(Hashtable yaccErrors) {
      theYaccErrors = yaccErrors;
   }

    /**
     * Has error occurred
     *
     * @return Boolean        The status of the error flag.
     */
   public boolean gotError() {
      return bGotError;
   } // end gotError()

    /**
     * Was Identifier Token Bad
     *
     * @return Boolean        The error flag for a bad identifier token.
     */
   public boolean wasIdentTokenBad() {
      return bBadIdentToken;
   } // end wasIdentTokenBad()

    /**
     * Set this expressions result type.  This is needed for bit and convert
     * operations, some statement ops, and value coercion which is especially
     * needed by a compiled field validation expression
     *
     * @param resultType The <code>int</code> of the data type
     * @param tempDataType The <code>boolean</code> indication if used as a temporary value
     */
   public void setResultDataType(int resultType,boolean tempDataType) {
      theResultDataType = resultType;
      tempResultType = tempDataType;
      // The array flag must be taken before the switch below, because afterwards theResultDataType
      // holds only the element type; for example -5 becomes 2 with theResultIsArray true.
      theResultIsArray = isArray(resultType);

      // an array result type is stored as its element type
      switch (resultType) {//switch(resultType)
         case OpCode.ArrayTypeGuid:
            theResultDataType = VWFieldType.FIELD_TYPE_GUID;
            break;
         case OpCode.ArrayTypeXML:
            theResultDataType = VWFieldType.FIELD_TYPE_XML;
            break;
         case OpCode.ArrayTypeBoolean:
            theResultDataType = VWFieldType.FIELD_TYPE_BOOLEAN;
            break;
         case OpCode.ArrayTypeTime:
            theResultDataType = VWFieldType.FIELD_TYPE_TIME;
            break;
         case OpCode.ArrayTypeParticipant:
            theResultDataType = VWFieldType.FIELD_TYPE_PARTICIPANT;
            break;
         case OpCode.ArrayTypeAttachment:
            theResultDataType = VWFieldType.FIELD_TYPE_ATTACHMENT;
            break;
         case OpCode.ArrayTypeString:
            theResultDataType = VWFieldType.FIELD_TYPE_STRING;
            break;
         case OpCode.ArrayTypeFloat:
            theResultDataType = VWFieldType.FIELD_TYPE_FLOAT;
            break;
         case OpCode.ArrayTypeInteger:
            theResultDataType = VWFieldType.FIELD_TYPE_INT;
            break;
         default:
            // nothing to do, theResultDataType already contains the correct data type to be used
            break;
      }

   } // end setResultDataType(int resultType)

    /**
     * Get this expressions result type.
     *
     * @return The <code>int</code> of the data type
     */
   public int getResultDataType() {
      return theResultDataType;
   }

    /**
     * Get this expressions result item type.
     *
     * @return The <code>boolean</code> of the array element type
     */
   public boolean getResultIsArray() {
      return theResultIsArray;
   }

    /**
     * Return Fields
     *
     * @return IFieldCollection          Collection of <code>IField</code>
     */
   public IFieldCollection getFields() {
      return theFields;
   } // end getFields()

    /**
     * Return Inherited Fields
     *
     * @return IFieldCollection          Colllection of <code>IField</code>
     */
   public IFieldCollection getInheritedFields() {
      return theInheritedFields;
   } // end getInheritedFields()

    /**
     * Return Alternate Fields
     *
     * @return IFieldCollection          Colletion of <code>IField</code>
     */
   public IFieldCollection getAltFields() {
      return theAltFields;
   } // end getAltFields()

    /**
     * Return Alternate Inherited Fields
     *
     * @return IFieldCollection          Colletion of <code>IField</code>
     */
   public IFieldCollection getAltInheritedFields() {
      return theAltInheritedFields;
   } // end getAltInheritedFields()

    /**
     * Return Best Type
     *
     * @param type1    First data type of the test
     * @param type2    Second data type of the test
     * @return int   The best suited data type matched to the parameters
     */
   int findBestType(int type1, int type2) {
      int retVal = type1;

      // A null operand makes the result null; for example findBestType(1, -2) and findBestType(-2,
      // 1) both return -2, since when type1 is -2 retVal already starts as -2.
      if (type2 == OpCode.UnknownDataType) {
         retVal = type2;
      }// end if()

      if (type1 != type2) {// the given types are not identical
         // Null combines with any type without an error; only pairs of two non-null, different
         // types are checked.
         if ((type1 != OpCode.UnknownDataType) && (type2 != OpCode.UnknownDataType)) {// neither is a null datatype
            switch (type1)
            {//switch (type1)
               // Arrays of type -10, -7 and -6 accept a string array partner and keep their own
               // type; the string array itself accepts nothing else.
               case OpCode.ArrayTypeXML:
                     switch (type2)
                     {//switch (type2)
                        case OpCode.ArrayTypeXML:
                        case OpCode.ArrayTypeString:
                           break;
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case OpCode.ArrayTypeBoolean:
                     switch (type2)
                     {//switch (type2)
                        case OpCode.ArrayTypeBoolean:
                           break; // both are same type
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case OpCode.ArrayTypeTime:
                     switch (type2)
                     {//switch (type2)
                        case OpCode.ArrayTypeTime:
                           break; // both are same type
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case OpCode.ArrayTypeParticipant:
                     switch (type2)
                     {//switch (type2)
                        case OpCode.ArrayTypeParticipant:
                        case OpCode.ArrayTypeString:
                           break;
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case OpCode.ArrayTypeAttachment:
                     switch (type2)
                     {//switch (type2)
                        case OpCode.ArrayTypeAttachment:
                        case OpCode.ArrayTypeString:
                           break;
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case OpCode.ArrayTypeString:
                     switch (type2)
                     {//switch (type2)
                        case OpCode.ArrayTypeString:
                           break; // both are same type
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case OpCode.ArrayTypeFloat:
                     switch (type2)
                     {//switch (type2)
                        case OpCode.ArrayTypeFloat:
                        case OpCode.ArrayTypeInteger:
                           break; // numeric arrays are compatible
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case OpCode.ArrayTypeInteger:
                     switch (type2)
                     {//switch (type2)
                        // An integer array paired with a double array yields the double array, as
                        // with the scalar case below; findBestType(-3, -4) returns -4, while (-4,
                        // -3) keeps -4.
                        case OpCode.ArrayTypeFloat:
                        case OpCode.ArrayTypeInteger:
                           retVal = type2;
                           break; // numeric arrays are compatible
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               // findBestType(1, 8) returns 8 and findBestType(8, 1) keeps 8, so mixing integer
               // and double always gives double.
               case VWFieldType.FIELD_TYPE_INT:
                     switch (type2)
                     {//switch (type2)
                        case VWFieldType.FIELD_TYPE_INT:
                        case VWFieldType.FIELD_TYPE_FLOAT:
                           retVal = type2;
                           break; // integer widens to double
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case VWFieldType.FIELD_TYPE_STRING:
                     switch (type2)
                     {//switch (type2)
                        // A string paired with a guid, in either order, yields string, since the
                        // guid is treated as text.
                        case VWFieldType.FIELD_TYPE_STRING:
                        case VWFieldType.FIELD_TYPE_GUID:
                           retVal = VWFieldType.FIELD_TYPE_STRING;
                           break; // a guid is used as a string
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case VWFieldType.FIELD_TYPE_BOOLEAN:
                     switch (type2)
                     {//switch (type2)
                        case VWFieldType.FIELD_TYPE_BOOLEAN:
                           break; // both are same type
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case VWFieldType.FIELD_TYPE_FLOAT:
                     switch (type2)
                     {//switch (type2)
                        case VWFieldType.FIELD_TYPE_INT:
                        case VWFieldType.FIELD_TYPE_FLOAT:
                           break; // integer widens to double
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case VWFieldType.FIELD_TYPE_TIME:
                     switch (type2)
                     {//switch (type2)
                        case VWFieldType.FIELD_TYPE_TIME:
                           break; // both are same type
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               // Types 32, 64 and 128 accept a string partner but keep their own type as the
               // result, so the result depends on operand order: (32, 2) gives 32 while (2, 32) is
               // an error.
               case VWFieldType.FIELD_TYPE_ATTACHMENT:
                     switch (type2)
                     {//switch (type2)
                        case VWFieldType.FIELD_TYPE_STRING:
                        case VWFieldType.FIELD_TYPE_ATTACHMENT:
                           break;
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case VWFieldType.FIELD_TYPE_PARTICIPANT:
                     switch (type2)
                     {//switch (type2)
                        case VWFieldType.FIELD_TYPE_STRING:
                        case VWFieldType.FIELD_TYPE_PARTICIPANT:
                           break;
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case VWFieldType.FIELD_TYPE_XML:
                     switch (type2)
                     {//switch (type2)
                        case VWFieldType.FIELD_TYPE_STRING:
                        case VWFieldType.FIELD_TYPE_XML:
                           break;
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               case VWFieldType.FIELD_TYPE_GUID:
                     switch (type2)
                     {//switch (type2)
                        case VWFieldType.FIELD_TYPE_STRING:
                        case VWFieldType.FIELD_TYPE_GUID:
                           retVal = VWFieldType.FIELD_TYPE_STRING;
                           break; // a guid is used as a string
                        default:
                           throwBadOperandTypes();
                           break;
                     } // end switch (type2)
                     break;
               default:
                     throwBadOperandTypes();
                     break;
            } // end switch (type1)
         } // end if((type1 != OpCode.UnknownDataType) && (type2 != OpCode.UnknownDataType))
      } // end if(type1 != type2)

      return retVal;
   } // end findBestType(int type1, int type2)

    /**
     * Emit Best Type
     *
     * @param opCode   The <code>OpCode</code> Object
     * @param type1    First data type of the test
     * @param type2    Second data type of the test
     * @return int   The best suited data type for the <code>OpCode</code> matched to the parameters
     */
   int emitBestType2(OpCode opCode, int type1, int type2) {
      // The type check runs before the op is added, so an incompatible pair is recorded as an
      // error yet the op is still emitted.
      int theBestType = findBestType(type1, type2);
      compExpr.add(opCode);
      return theBestType;
   } // emitBestType2(OpCode opCode, int type1, int type2)

    /**
     * Return Best Numeric Type
     *
     * @param type1    First data type of the test
     * @param type2    Second data type of the test
     * @return int   The best suited data type matched to the parameters
     */
   int findBestNumericType(int type1, int type2) {
      // Only the first type is checked as numeric here; the second is limited only by
      // findBestType's compatibility rules.
      checkNumericType(type1);
      return findBestType(type1, type2);
   } // end findBestNumericType(int type1, int type2)

    /**
     * Emit Best Numeric Type
     *
     * @param opCode   The <code>OpCode</code> Object
     * @param type1    First data type of the test
     * @param type2    Second data type of the test
     * @return int   The best suited data type for the <code>OpCode</code> matched to the parameters
     */
   int emitBestNumericType2(OpCode opCode, int type1, int type2) {
      checkNumericType(type1);
      return emitBestType2(opCode, type1, type2);
   }// emitBestNumericType2(OpCode opCode, int type1, int type2)

    /**
     * Check & Emit Numeric Type
     *
     * @param opCode   The <code>OpCode</code> Object
     * @param type1    The data type of the test
     * @return int   The best suited data type for the <code>OpCode</code> matched to the parameters
     */
   int emitNumericType(OpCode opCode, int type1) {
      checkNumericType(type1);
      emit(opCode);
      return type1;
   } // end emitNumericType(OpCode opCode, int type1)

    /**
     * Verify and Emit <code>ADD/code> Type
     *
     * @param type1    First data type of the test
     * @param type2    Second data type of the test
     * @return int   The best suited data type for the <code>OpCode</code> matched to the parameters
     */
   int emitAdd(int type1, int type2) {
      int theBestType;
      // Strings, type 128 and null both use the add op code 24 as concatenation; if either side is
      // null the result is null, so "a" + null is typed -2.
      if (((type1 == VWFieldType.FIELD_TYPE_STRING) || (type1 == VWFieldType.FIELD_TYPE_XML) || (type1 == OpCode.UnknownDataType)) &&
         ((type2 == VWFieldType.FIELD_TYPE_STRING) || (type2 == VWFieldType.FIELD_TYPE_XML) || (type2 == OpCode.UnknownDataType))) {

         // string concatenation
         emit(new OpCode(OpCode.AddOpCode));
         if ((type1 != OpCode.UnknownDataType) && (type2 != OpCode.UnknownDataType)) {
            theBestType = VWFieldType.FIELD_TYPE_STRING;
         }
         else {
            theBestType = OpCode.UnknownDataType;
         }

      } // end if(((type1 == VWFieldType.FIELD_TYPE_STRING) || (type1 == VWFieldType.FIELD_TYPE_XML) || (type1 == OpCode.UnknownDataType)) &&
      else {
         // Both sides are checked as numeric first, so mixing a string with a number reports a bad
         // operand before the best type is computed.
         checkNumericType(type1);
         checkNumericType(type2);
         theBestType = emitBestType2(new OpCode(OpCode.AddOpCode), type1, type2);
      } // end if(((type1 == VWFieldType.FIELD_TYPE_STRING) || (type1 == VWFieldType.FIELD_TYPE_XML) || (type1 == OpCode.UnknownDataType)) &&

      return theBestType;
   } // end emitAdd(int type1, int type2)

    /**
     * Verify and Emit <code>SUBTRACT/code> Type
     *
     * @param type1    The first element data type of the test
     * @param type2    The second element data type of the test
     * @return int   The best suited data type for the <code>OpCode</code> matched to the parameters
     *
     */
   int emitSubtract(int type1, int type2) {
      int theBestType;

      // Two time values subtract to an integer, while time minus null gives the type of the first
      // operand, which is 16 or -2.
      if (((type1 == VWFieldType.FIELD_TYPE_TIME) || (type1 == OpCode.UnknownDataType)) &&
         ((type2 == VWFieldType.FIELD_TYPE_TIME) || (type2 == OpCode.UnknownDataType))) {
         emit(new OpCode(OpCode.SubtractOpCode));
         if ((type1 != OpCode.UnknownDataType) && (type2 != OpCode.UnknownDataType)) {
            theBestType = VWFieldType.FIELD_TYPE_INT;
         }
         else {
            theBestType = type1;
         }
      }  // end if( ((type1 == VWFieldType.FIELD_TYPE_TIME) || (type1 == OpCode.UnknownDataType)) &&
      else {
         checkNumericType(type1);
         checkNumericType(type2);
         theBestType = emitBestType2(new OpCode(OpCode.SubtractOpCode), type1, type2);
      }// end if( ((type1 == VWFieldType.FIELD_TYPE_TIME) || (type1 == OpCode.UnknownDataType)) &&

      return theBestType;
   } // end emitSubtract(int type1, int type2)

    /**
     * Check Numeric Type Match
     *
     * @param typeFound    Data type of the test
     */
   void checkNumericType(int typeFound) {
      // Numeric means integer or double; checkCompatibleType accepts 1, 8 and null here, and
      // anything else adds the bad operand error.
      checkCompatibleType(VWFieldType.FIELD_TYPE_INT, typeFound);
   } // end checkNumericType(int typeFound)

    /**
     * Check Compatible Type
     *
     * @param typeExpected    Data type expected from the test
     * @param typeFound       Data type encountered for the test
     *
     */
   void checkCompatibleType(int typeExpected, int typeFound) {
      // Null is compatible with every expected type; a mismatch only passes when both types are
      // numeric.
      if ((typeFound != typeExpected) && (typeFound != OpCode.UnknownDataType)) {// the given type is not an acceptable type
         switch (typeExpected)
         {//switch (typeExpected)
            case VWFieldType.FIELD_TYPE_INT:
            case VWFieldType.FIELD_TYPE_FLOAT:
                  switch (typeFound)
                  {//switch (typeFound)
                     case VWFieldType.FIELD_TYPE_INT:
                     case VWFieldType.FIELD_TYPE_FLOAT:
                        break; // integer and double are compatible
                     default:
                        throwBadOperandTypes();
                        break;
                  } // end switch (typeFound)
                  break;
            default:
                  throwBadOperandTypes();
                  break;
         } // end switch (typeExpected)
      } // end if((typeFound != typeExpected) && (typeFound != OpCode.UnknownDataType))
   } // end checkCompatibleType(int typeExpected, int typeFound)

    /**
     * Add an Error Message to the Yacc error set
     *
     * @param theMessage Error Message String
     */
   void addError(VWString theMessage) {
      bGotError = true;
      // The message key is the current table size, so messages get keys 0, 1, 2 and so on in the
      // order they were found, as long as nothing else removes entries.
      theYaccErrors.put(theYaccErrors.size(), theMessage);
   } // end addError(VWString theMessage)

    /**
     * Throw Bad Operand Operation Error
     *
     */
   void throwBadOperandTypes() {
      // Only the first bad operand error per instance is recorded, so one type mismatch that
      // spreads through a larger expression yields a single message.
      if (!bAlreadyGotBadOperand) {
         VWString theMessage = new VWString("vw.api.VWExprEmitBadOperand",
                                                         "Got a bad type for operand(s) in the expression.   Offset: {0}",
                                                         myLexer.fn_getLineOffset());
         addError(theMessage);
         bAlreadyGotBadOperand = true;
      }
   } // end throwBadOperandTypes()

    /**
     * Emit <code>OpCode</code> Object
     *
     * @param opCode An Opcode Object
     * @return int The <code>int</code> value of the <code>OpCode</code>
     */
   int emit(OpCode opCode) {
      compExpr.add(opCode);
      return opCode.getOpCodeValue();
   } // end emit(OpCode opCode)

    /**
     * Emit <code>OpCode</code> Object
     *
     * @param opCode An OpCode Object
     * @param typeExpected Expected Type
     * @param typeFound Found Type
     *
     * @return int The <code>int</code> value of the <code>OpCode</code>
     */
   int emitType(OpCode opCode, int typeExpected, int typeFound) {
      // Where a string is expected, types 32, 64, 128 and 512 are also accepted; any other
      // expected type must match exactly, and null is not exempt here.
      if (typeFound != typeExpected) {// the given types are not identical
         switch (typeExpected)
         {//switch (typeExpected)
            case VWFieldType.FIELD_TYPE_STRING:
                  if ((typeFound != VWFieldType.FIELD_TYPE_PARTICIPANT) && (typeFound != VWFieldType.FIELD_TYPE_ATTACHMENT) &&
                     (typeFound != VWFieldType.FIELD_TYPE_XML) && (typeFound != VWFieldType.FIELD_TYPE_GUID)){
                     throwBadOperandTypes();
                  }

                  break; // types 32, 64, 128 and 512 are accepted where a string is expected
            default:
                  throwBadOperandTypes();
                  break;
         } // end switch (typeExpected)

      } // end if(typeFound != typeExpected)

      compExpr.add(opCode);
      return opCode.getOpCodeValue();
   } // end emitType(OpCode opCode, int typeExpected, int typeFound)

    /**
     * Emit <code>OpCode</code> Object
     *
     * @param opCode The <code>OpCode</code> Object
     * @param typeExpected1 First Expected Type
     * @param typeFound1 First Found Type
     * @param typeExpected2 Second Expected Type
     * @param typeFound2 Second Found Type
     *
     * @return int The <code>int</code> value of the <code>OpCode</code>
     */
   int emitType2(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2) {
      // Null matches any expected type, and any two string-like types (2, 32, 64, 128, 512) count
      // as matching; errors are recorded but the op code is still added.
      if (((typeFound1 != typeExpected1) && (typeFound1 != OpCode.UnknownDataType) && !bothStrings(typeFound1, typeExpected1)) ||
         ((typeFound2 != typeExpected2) && (typeFound2 != OpCode.UnknownDataType) && !bothStrings(typeFound2, typeExpected2))) {
         
            throwBadOperandTypes();
      } // end if(((typeFound1 != typeExpected1) && (typeFound1 != OpCode.UnknownDataType)) || ((typeFound2 != typeExpected2) && (typeFound2 != OpCode.UnknownDataType)))

      compExpr.add(opCode);
      return opCode.getOpCodeValue();
   } // end emitType2(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2)

    /**
     * Check for Matched Type
     *
     * @param typeExpected Expected Type
     * @param typeFound Found Type
     *
     */
   public void checkType(int typeExpected, int typeFound) {
      if (typeFound != typeExpected) { // found type does not equal expected type
         throwBadOperandTypes();
      } // end if(typeFound != typeExpected)
   } // end checkType(int typeExpected, int typeFound)

    /**
     * Check for String Type
     *
     * @param  type1 First Type
     * @param  type2 Second Type
     * @return boolean Is it a String Type
     */
   boolean bothStrings(int type1, int type2)
   {
      // True only when both types are in the string-like set; array types and null are never
      // counted.
      if( (type1 == VWFieldType.FIELD_TYPE_STRING || type1 == VWFieldType.FIELD_TYPE_ATTACHMENT || type1 == VWFieldType.FIELD_TYPE_PARTICIPANT || type1 == VWFieldType.FIELD_TYPE_XML || type1 == VWFieldType.FIELD_TYPE_GUID) && 
         (type2 == VWFieldType.FIELD_TYPE_STRING || type2 == VWFieldType.FIELD_TYPE_ATTACHMENT || type2 == VWFieldType.FIELD_TYPE_PARTICIPANT || type2 == VWFieldType.FIELD_TYPE_XML || type2 == VWFieldType.FIELD_TYPE_GUID) )
         return true;
      else
         return false;
   }

    /**
     * Emit <code>OpCode</code> Object
     *
     * @param opCode The <code>OpCode</code> Object
     * @param typeExpected1 First Expected Type
     * @param typeFound1 First Found Type
     * @param typeExpected2 Second Expected Type
     * @param typeFound2 Second Found Type
     * @param typeExpected3 Third Expected Type
     * @param typeFound3 Third Found Type
     *
     * @return int The <code>int</code> value of the <code>OpCode</code>
     */
   int emitType3(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2,
      int typeExpected3, int typeFound3) {

      if (((typeFound1 != typeExpected1) && (typeFound1 != OpCode.UnknownDataType) && !bothStrings(typeFound1, typeExpected1)) ||
        ((typeFound2 != typeExpected2) && (typeFound2 != OpCode.UnknownDataType) && !bothStrings(typeFound2, typeExpected2)) ||
        ((typeFound3 != typeExpected3) && (typeFound3 != OpCode.UnknownDataType)  && !bothStrings(typeFound3, typeExpected3)) ) {// the given types are not identical

         throwBadOperandTypes();
 
      } // end if(((typeFound1 != typeExpected1) && (typeFound1 != OpCode.UnknownDataType)) ||
      compExpr.add(opCode);
      return opCode.getOpCodeValue();
   } // end emitType3(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2, int typeExpected3, int typeFound3)

    /**
     * Emit <code>OpCode</code> Object
     *
     * @param opCode The <code>OpCode</code> Object
     * @param typeExpected1 First Expected Type
     * @param typeFound1 First Found Type
     * @param typeExpected2 Second Expected Type
     * @param typeFound2 Second Found Type
     * @param typeExpected3 Third Expected Type
     * @param typeFound3 Third Found Type
     * @param typeExpected4 Fourth Expected Type
     * @param typeFound4 Fourth Found Type
     *
     * @return int The <code>int</code> value of the <code>OpCode</code>
     */
   int emitType4(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2,
                 int typeExpected3, int typeFound3, int typeExpected4, int typeFound4) {

      if (((typeFound1 != typeExpected1) && (typeFound1 != OpCode.UnknownDataType) && !bothStrings(typeFound1, typeExpected1)) ||
          ((typeFound2 != typeExpected2) && (typeFound2 != OpCode.UnknownDataType) && !bothStrings(typeFound2, typeExpected2)) ||
          ((typeFound3 != typeExpected3) && (typeFound3 != OpCode.UnknownDataType) && !bothStrings(typeFound3, typeExpected3)) ||
          ((typeFound4 != typeExpected4) && (typeFound4 != OpCode.UnknownDataType) && !bothStrings(typeFound4, typeExpected4))
         ) {
          // the given types are not identical
            throwBadOperandTypes();
      } // end if(((typeFound1 != typeExpected1) && (typeFound1 != OpCode.UnknownDataType)) ||

      compExpr.add(opCode);
      return opCode.getOpCodeValue();
   } // end emitType4(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2, int typeExpected3, int typeFound3, int typeExpected4, int typeFound4)

    /**
     * Emit String Literal Opcode
     *
     * @param str The <code>String</code> value of the literal
     * @return The data type of the literal
     */
   public int emitStringLit(String str) {
      emit(new StringLitOp(str));
      return VWFieldType.FIELD_TYPE_STRING;
   } // end emitStringLit(String str)

    /**
     * Emit Double Literal OpCode
     *
     * @param dbl The <code>Double</code> value of the literal
     * @return The data type of the literal
     */
   public int emitDoubleLit(Double dbl) {
      emit(new DoubleLitOp(dbl));
      return VWFieldType.FIELD_TYPE_FLOAT;
   } // end emitDoubleLit(Double dbl)

    /**
     * Emit Numeric Literal OpCode
     *
     * @param i The <code>Integer</code> value of the literal
     * @return The data type of the literal
     */
   public int emitNumberLit(Integer i) {
      emit(new NumberLitOp(i));
      return VWFieldType.FIELD_TYPE_INT;
   } // end emitNumberLit(Integer i)

    /**
     * Emit Numeric Conversion Type
     *
     * @param opCode The <code>OpCode</code> Object
     * @param typeExpected Expected as <code>int</code>
     * @param typeFound Found as <code>int</code>
     * @return Integer code of the OpCode Class
     */
   int emitNumericConvertType(OpCode opCode, int typeExpected, int typeFound) {
      // typeExpected is not used; only the found type is checked for being numeric.
      checkNumericType(typeFound);
      compExpr.add(opCode);
      return opCode.getOpCodeValue();
   } // end emitNumericConvertType(OpCode opCode, int typeExpected, int typeFound)

    /**
     * Emit Numeric Type Conversion (2)
     *
     * @param opCode The <code>OpCode</code> Object
     * @param typeExpected1 First Expected as <code>int</code>
     * @param typeFound1 First Found as <code>int</code>
     * @param typeExpected2 Second Expected as <code>int</code>
     * @param typeFound2 Second Found as <code>int</code>
     * @return Integer code of the OpCode Class
     */
   int emitNumericConvertType2(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2) {
      checkNumericType(typeFound1);
      checkNumericType(typeFound2);
      compExpr.add(opCode);
      return opCode.getOpCodeValue();
   } // end emitNumericConvertType2(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2)

    /**
     * Emit Numeric Type Conversion (3)
     *
     * @param opCode The <code>OpCode</code> Object
     * @param typeExpected1 First Expected as <code>int</code>
     * @param typeFound1 First Found as <code>int</code>
     * @param typeExpected2 Second Expected as <code>int</code>
     * @param typeFound2 Second Found as <code>int</code>
     * @param typeExpected3 Third Expected as <code>int</code>
     * @param typeFound3 Third Found as <code>int</code>
     * @return Integer code of the OpCode Class
     */
   int emitNumericConvertType3(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2,
                               int typeExpected3, int typeFound3) {
      checkNumericType(typeFound1);
      checkNumericType(typeFound2);
      checkNumericType(typeFound3);
      compExpr.add(opCode);
      return opCode.getOpCodeValue();
   } // end emitNumericConvertType3(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2, int typeExpected3, int typeFound3)

    /**
     * Emit Numeric Type Conversion (4)
     *
     * @param opCode The <code>OpCode</code> Object
     * @param typeExpected1 First Expected as <code>int</code>
     * @param typeFound1 First Found as <code>int</code>
     * @param typeExpected2 Second Expected as <code>int</code>
     * @param typeFound2 Second Found as <code>int</code>
     * @param typeExpected3 Third Expected as <code>int</code>
     * @param typeFound3 Third Found as <code>int</code>
     * @param typeExpected4 Fourth Expected as <code>int</code>
     * @param typeFound4 Fourth Found as <code>int</code>
     * @return Integer code of the OpCode Class
     */
   int emitNumericConvertType4(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2,
                               int typeExpected3, int typeFound3, int typeExpected4, int typeFound4) {
      checkNumericType(typeFound1);
      checkNumericType(typeFound2);
      checkNumericType(typeFound3);
      checkNumericType(typeFound4);
      compExpr.add(opCode);
      return opCode.getOpCodeValue();
   } // end emitNumericConvertType4(OpCode opCode, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2, int typeExpected3, int typeFound3, int typeExpected4, int typeFound4)

    /**
     * Emit Best Result Type
     *
     * @param opCode The <code>OpCode</code> Object
     * @param type1 First Found as <code>int</code>
     * @param type2 Second Found as <code>int</code>
     * @return Integer code of the OpCode Class
     */
   int emitBestResult2(OpCode opCode, int type1, int type2) {
      // The best type is computed only for its error check; the op code value is returned instead
      // of a type.
      emitBestType2(opCode, type1, type2);
      return opCode.getOpCodeValue();
   } // end emitBestResult2(OpCode opCode, int type1, int type2)

    /**
     * Emit Trim Operation Type
     *
     * @param opCodeVal1     OpCode value used when the second argument is not given
     * @param opCodeVal2     OpCode value used when the second argument is given
     * @param typeFound1     Integer type Character 1
     * @param typeFound2     Integer type Character 2
     * @return Integer code of the OpCode Class
     */
   int emitTrim(int opCodeVal1, int opCodeVal2, int typeFound1, int typeFound2) {

      if ((typeFound1 != VWFieldType.FIELD_TYPE_STRING) && (typeFound1 != VWFieldType.FIELD_TYPE_GUID) &&
         (typeFound1 != OpCode.UnknownDataType)) {
            throwBadOperandTypes();
      }
      if ((typeFound2 != VWFieldType.FIELD_TYPE_STRING) && (typeFound2 != OpCode.UnknownDataType) &&
         (typeFound2 != OpCode.DTNoType)) {
         throwBadOperandTypes();
      }

      // A second argument of -1 means it was omitted, so opCodeVal1 is used; any given value,
      // including null, selects opCodeVal2.
      OpCode opCode = new OpCode((typeFound2 == OpCode.DTNoType ? opCodeVal1 :
                                                      opCodeVal2));
      compExpr.add(opCode);
      return opCode.getOpCodeValue();
   } // end emitTrim(int opCodeVal1, int opCodeVal2, int typeFound1, int typeFound2)

    /**
     * Emit Optional Type (2)
     *
     * @param opCode1 First <code>OpCode</code> Object
     * @param opCode2 Second <code>OpCode</code> Object
     * @param typeExpected1 First Expected Type as <code>int</code>
     * @param typeFound1 First Found Type as <code>int</code>
     * @param typeExpected2 Second Expected Type as <code>int</code>
     * @param typeFound2 Second Found Type as <code>int</code>
     * @return Integer code of the OpCode Class
     */
   int emitOptType2(OpCode opCode1, OpCode opCode2, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2) {
      int opCodeVal;

      // A -1 second type means the optional argument was left out and is accepted without error.
      if (((typeFound1 != typeExpected1) && (typeFound1 != OpCode.UnknownDataType)) ||
         ((typeFound2 != typeExpected2) && (typeFound2 != OpCode.UnknownDataType) && (typeFound2 != OpCode.DTNoType))) {
         throwBadOperandTypes();
      } // end if(((typeFound1 != typeExpected1) && (typeFound1 != OpCode.UnknownDataType)) ||
      // The value returned is always that of opCode1, even when opCode2 is the one added because
      // the optional argument was omitted.
      opCodeVal = opCode1.getOpCodeValue();

      if (typeFound2 != OpCode.DTNoType) {// the optional argument was provided
         compExpr.add(opCode1);
      }
      else {
         compExpr.add(opCode2);
      } // end if(typeFound2 != OpCode.DTNoType)

      return opCodeVal;

   } // end emitOptType2(OpCode opCode1, OpCode opCode2, int typeExpected1, int typeFound1, int typeExpected2, int typeFound2)

   int emitOptTimeType2(OpCode opCode1, OpCode opCode2, int typeFound1, int typeExpected2, int typeFound2) {
      int opCodeVal;

      // The first argument may be a time, a string or null.
      if (((typeFound1 != VWFieldType.FIELD_TYPE_TIME) && (typeFound1 != OpCode.UnknownDataType) &&
         (typeFound1 != VWFieldType.FIELD_TYPE_STRING)) ||
         ((typeFound2 != typeExpected2) && (typeFound2 != OpCode.UnknownDataType) && (typeFound2 != OpCode.DTNoType))) {
         throwBadOperandTypes();
      } // end if(((typeFound1 != VWFieldType.FIELD_TYPE_TIME) && (typeFound1 != OpCode.UnknownDataType) &&

      opCodeVal = opCode1.getOpCodeValue();

      if (typeFound2 != OpCode.DTNoType) {// the optional argument was provided
         compExpr.add(opCode1);
      }
      else {
         compExpr.add(opCode2);
      } // end if(typeFound2 != OpCode.DTNoType)

      return opCodeVal;

   } // end emitOptTimeType2(OpCode opCode1, OpCode opCode2, int typeFound1, int typeExpected2, int typeFound2)

    /**
     * Emit Datetime Type (2)
     *
     * @param opCode The <code>OpCode</code> object
     * @param typeFound1 First Found Type as <code>int</code>
     * @param typeFound2 Second Found Type as <code>int</code>
     * @return Integer code of the OpCode Class
     */
   int emitTime2(OpCode opCode, int typeFound1, int typeFound2) {
      if (((typeFound1 != VWFieldType.FIELD_TYPE_TIME) && (typeFound1 != OpCode.UnknownDataType)) ||
         ((typeFound2 != VWFieldType.FIELD_TYPE_TIME) && (typeFound2 != OpCode.UnknownDataType))) {
         throwBadOperandTypes();
      } // end if(((typeFound1 != VWFieldType.FIELD_TYPE_TIME) && (typeFound1 != OpCode.UnknownDataType)) ||

      // This second check can only trigger when both are non-null, which the check above already
      // limits to 16 each, so it never adds another error.
      if ((typeFound1 != OpCode.UnknownDataType) && (typeFound2 != OpCode.UnknownDataType) && (typeFound1 != typeFound2)) {
         throwBadOperandTypes();
      }

      compExpr.add(opCode);
      return opCode.getOpCodeValue();
   } // end emitTime2(OpCode opCode, int typeFound1, int typeFound2)

     /**
     * Emit Datetime Numeric Type (2)
     *
     * @param opCode The <code>OpCode</code> object
     * @param typeFound1 First Found Type as <code>int</code>
     * @param typeFound2 Second Found Type as <code>int</code>
     * @return Integer code of the OpCode Class
     */
   int emitTimeNum2(OpCode opCode, int typeFound1, int typeFound2) {
      checkNumericType(typeFound2);

      if ((typeFound1 != VWFieldType.FIELD_TYPE_TIME) && (typeFound1 != OpCode.UnknownDataType)) {
         throwBadOperandTypes();
      } // end if((typeFound1 != VWFieldType.FIELD_TYPE_TIME) && (typeFound1 != OpCode.UnknownDataType))

      compExpr.add(opCode);
      return opCode.getOpCodeValue();
   } // end emitTimeNum2(OpCode opCode, int typeFound1, int typeFound2)

    /**
     * Emit Datetime Numeric Type (2)
     *
     * @param opCode The <code>OpCode</code> object
     * @param typeFound1 First Found Type as <code>int</code>
     * @param typeFound2 Second Found Type as <code>int</code>
     * @return The data type of the first operand
     */
   int emitDateTimeNum2(OpCode opCode, int typeFound1, int typeFound2) {
      checkNumericType(typeFound2);

      if ((typeFound1 != VWFieldType.FIELD_TYPE_TIME) && (typeFound1 != OpCode.UnknownDataType)) {
         throwBadOperandTypes();
      } // end if((typeFound1 != VWFieldType.FIELD_TYPE_TIME) && (typeFound1 != OpCode.UnknownDataType))

      compExpr.add(opCode);
      // Unlike emitTimeNum2, this returns the first operand's type, so a null date gives a null
      // result type.
      return typeFound1;
   } // end emitDateTimeNum2(OpCode opCode, int typeFound1, int typeFound2)

    /**
     * Emit Day of the Week
     *
     * @param typeFound the Day of Week Code found as <code>int</code>
     * @return The integer data type
     */
   int emitWeekDay(int typeFound) {
      if ((typeFound != VWFieldType.FIELD_TYPE_TIME) && (typeFound != OpCode.UnknownDataType)) {
         throwBadOperandTypes();
      } // end if((typeFound != VWFieldType.FIELD_TYPE_TIME) && (typeFound != OpCode.UnknownDataType))
      // Always yields integer, even when the operand is null.
      compExpr.add(new OpCode(OpCode.WeekDayFuncOpCode));
      return VWFieldType.FIELD_TYPE_INT;
   } // end emitWeekDay(int typeFound)

    /**
     * Emit String Insertion
     *
     * @param typeFound1 First Type found as an <code>int</code>
     * @param typeFound2 Second Type found as an <code>int</code>
     * @param typeFound3 Third Type found as <code>int</code>
     * @return The string data type
     */
   int emitStrIns(int typeFound1, int typeFound2, int typeFound3) {
      // The third argument must be numeric, and the first two strings, guids or null.
      checkNumericType(typeFound3);
      if (((typeFound1 != VWFieldType.FIELD_TYPE_STRING) && (typeFound1 != VWFieldType.FIELD_TYPE_GUID) && (typeFound1 != OpCode.UnknownDataType)) ||
         ((typeFound2 != VWFieldType.FIELD_TYPE_STRING) && (typeFound2 != VWFieldType.FIELD_TYPE_GUID) &&  (typeFound2 != OpCode.UnknownDataType))) {
         throwBadOperandTypes();
      } // end if(((typeFound1 != VWFieldType.FIELD_TYPE_STRING) && (typeFound1 != VWFieldType.FIELD_TYPE_GUID) && (typeFound1 != OpCode.UnknownDataType)) ||
      compExpr.add(new OpCode(OpCode.StrInsFuncOpCode));
      return VWFieldType.FIELD_TYPE_STRING;
   } // end emitStrIns(int typeFound1, int typeFound2, int typeFound3)

    /**
     * Emit SubString Extraction
     *
     * @param typeFound1 First character array as <code>int</code>
     * @param typeFound2 Second character array as <code>int</code>
     * @param typeFound3 Third character array as <code>int</code>
     * @return The string data type
     */
   int emitSubStr(int typeFound1, int typeFound2, int typeFound3) {
      checkNumericType(typeFound2);

      // it is possible for the third argument to not be provided (this is OK)
      if (typeFound3 != OpCode.DTNoType) {
         checkNumericType(typeFound3);
      } // end if(typeFound3 != OpCode.DTNoType)

      if ((typeFound1 != VWFieldType.FIELD_TYPE_STRING) && (typeFound1 != VWFieldType.FIELD_TYPE_GUID) && (typeFound1 != OpCode.UnknownDataType)) {
         throwBadOperandTypes();
      } // end if((typeFound1 != VWFieldType.FIELD_TYPE_STRING) && (typeFound1 != VWFieldType.FIELD_TYPE_GUID) && (typeFound1 != OpCode.UnknownDataType))

      // the op code depends on whether the third argument was provided
      if (typeFound3 != OpCode.DTNoType) {
         compExpr.add(new OpCode(OpCode.SubStr3FuncOpCode));
      }
      else {
         compExpr.add(new OpCode(OpCode.SubStr2FuncOpCode));
      } // end if(typeFound3 != OpCode.DTNoType)

      return VWFieldType.FIELD_TYPE_STRING;
   } // end emitSubStr(int typeFound1, int typeFound2, int typeFound3)

    /**
     * Emit Repeat Character Sequence
     *
     * @param typeFound1 Character array found as <code>int</code>
     * @param typeFound2 Character count found as <code>int</code>
     * @return The string data type
     */
   int emitRepeat(int typeFound1, int typeFound2) {
    
      checkNumericType(typeFound2);

      if ((typeFound1 != VWFieldType.FIELD_TYPE_STRING) && (typeFound1 != VWFieldType.FIELD_TYPE_GUID) && (typeFound1 != OpCode.UnknownDataType)) {
         throwBadOperandTypes();
      } // end if((typeFound1 != VWFieldType.FIELD_TYPE_STRING) && (typeFound1 != VWFieldType.FIELD_TYPE_GUID) && (typeFound1 != OpCode.UnknownDataType))

      compExpr.add(new OpCode(OpCode.RepeatFuncOpCode));
      return VWFieldType.FIELD_TYPE_STRING;
   } // end emitRepeat(int typeFound1, int typeFound2)

    /**
     * Emit Number to String
     *
     * @param typeFound1 Number type found as <code>int</code>
     * @param typeFound2 Format type found as <code>int</code>
     * @return The string data type
     */
   int emitNumberToString(int typeFound1, int typeFound2) {
      checkNumericType(typeFound1);

      // -1 means no format was given; then a plain conversion to string type 2 is emitted instead
      // of the formatting op code 56.
      if ((typeFound2 != VWFieldType.FIELD_TYPE_STRING) && (typeFound2 != OpCode.UnknownDataType) && (typeFound2 != OpCode.DTNoType)) {// we do NOT have a string
         throwBadOperandTypes();
      } // end if((typeFound2 != VWFieldType.FIELD_TYPE_STRING) && (typeFound2 != OpCode.UnknownDataType) && (typeFound2 != OpCode.DTNoType))

      if (typeFound2 != OpCode.DTNoType) {
         compExpr.add(new OpCode(OpCode.NumberToStringFuncOpCode));
      }
      else {
                // no format given, convert to the string type...
         compExpr.add(new ConvertOp(OpCode.ConvertOpCode, VWFieldType.FIELD_TYPE_STRING,false,0));
      } // end if(typeFound2 != OpCode.DTNoType)

      return VWFieldType.FIELD_TYPE_STRING;
   } // end emitNumberToString(int typeFound1, int typeFound2)

    /**
     * Get Difference Between Days
     *
     * @param typeFound1 First Date as <code>int</code>
     * @param typeFound2 Second Date as <code>int</code>
     * @return The integer data type
     */
   int emitDaysBetween(int typeFound1, int typeFound2) {
      if (((typeFound1 != VWFieldType.FIELD_TYPE_TIME) && (typeFound1 != OpCode.UnknownDataType)) ||
         ((typeFound2 != VWFieldType.FIELD_TYPE_TIME) && (typeFound2 != OpCode.UnknownDataType))) {
         throwBadOperandTypes();
      } // end if(((typeFound1 != VWFieldType.FIELD_TYPE_TIME) && (typeFound1 != OpCode.UnknownDataType)) ||
      // After the check above, this can only trigger when both are non-null and therefore both 16,
      // so it never adds a second error.
      if ((typeFound1 != OpCode.UnknownDataType) && (typeFound2 != OpCode.UnknownDataType) && (typeFound1 != typeFound2)) {
         throwBadOperandTypes();
      } // end if((typeFound1 != OpCode.UnknownDataType) && (typeFound2 != OpCode.UnknownDataType) &&

      compExpr.add(new OpCode(OpCode.DaysBetweenFuncOpCode));
      return VWFieldType.FIELD_TYPE_INT;
   } // end emitDaysBetween(int typeFound1, int typeFound2)

    /**
     * Emit If-statement <code>OpCode</code>
     *
     * @param typeFound Found data type as <code>int</code>
     * @return The offset of the emitted <code>IfOp</code>
     */
   int emitIf(int typeFound) {
      if ((typeFound != VWFieldType.FIELD_TYPE_BOOLEAN) && (typeFound != OpCode.UnknownDataType)) {
         throwBadOperandTypes();
      } // end if((typeFound != VWFieldType.FIELD_TYPE_BOOLEAN) && (typeFound != OpCode.UnknownDataType))

      // The returned offset is the index of the IfOp just added; emitGoto later uses it to point
      // that jump at the else branch.
      compExpr.add(new IfOp());
      return compExpr.opCount() - 1;
   } // end emitIf(int typeFound)

    /**
     * Emit Goto <code>OpCode</code>
     *
     * @param ifOffset offset for the <code>OpCode</code> object
     * @return int The offset of the emitted <code>GotoOp</code>
     */
   int emitGoto(int ifOffset) throws Exception {

      // The goto is added before fixing the if, so the if jumps past the goto into the else
      // branch; fixupGoto then points the goto past the else branch.
      compExpr.add(new GotoOp());
      compExpr.fixupJmp(ifOffset);// make the 'if' jump to here
      return (compExpr.opCount() - 1);
   } // end emitGoto(int ifOffset)

    /**
     * Fix up the Goto <code>OpCode</code>
     *
     * @param gotoOffset offset for the <code>OpCode</code> object value
     * @param typeFound1 First returned value as type <code>int</code>
     * @param typeFound2 Second returned value as type <code>int</code>
     * @return The best suited data type of both values
     */
   int fixupGoto(int gotoOffset, int typeFound1, int typeFound2) throws Exception {
      compExpr.fixupJmp(gotoOffset); // Fixup previous GotoOp
      // Both branches of the conditional must have compatible types; the result is their best
      // common type.
      return findBestType(typeFound1, typeFound2);
   } // end fixupGoto(int gotoOffset, int typeFound1, int typeFound2)

    /**
     * Emit Verification <code>OpCode</code> Operation
     *
     * @param opCode               The <code>OpCode</code> value
     * @param type1                First <code>OpCode</code> object type
     * @return The boolean data type
     */
   int emitFieldDefined1(int opCode, int type1) {
      if ((type1 != VWFieldType.FIELD_TYPE_STRING) && (type1 != OpCode.UnknownDataType)) {
         throwBadOperandTypes();
      } // end if((type1 != VWFieldType.FIELD_TYPE_STRING) && (type1 != OpCode.UnknownDataType))
      compExpr.add(new MiscellaneousOp(opCode));
      return VWFieldType.FIELD_TYPE_BOOLEAN;
   } // end emitFieldDefined1(int opCode, int type1)

    /**
     * Emit Verification <code>OpCode</code> Operation
     *
     * @param type1                First returned value as type <code>int</code>
     * @param type2                Second returned value as type <code>int</code>
     * @return The boolean data type
     */
   int emitFieldDefined2(int type1, int type2) {
      // The first operand must be null, and the second a string or null; no op code is emitted
      // here.
      if ((type1 != OpCode.UnknownDataType) || ((type2 != VWFieldType.FIELD_TYPE_STRING) && (type2 != OpCode.UnknownDataType))) {
         throwBadOperandTypes();
      } // end if((type1 != OpCode.UnknownDataType) || ((type2 != VWFieldType.FIELD_TYPE_STRING) && (type2 != OpCode.UnknownDataType)))

      return VWFieldType.FIELD_TYPE_BOOLEAN;
   } // end emitFieldDefined2(int type1, int type2)

    /**
     * Emit Valid Condition <code>OpCode</code> Operation
     *
     * @param type1                First returned value as type <code>int</code>
     * @param type2                Second returned value as type <code>int</code>
     * @return The boolean data type
     */
   int emitIsValid(int type1, int type2) {
      // type1 is not checked; a ConvertOp with code 9 for type2 is emitted, and the result is
      // always boolean.
      emit(new ConvertOp(OpCode.IsValidFuncOpCode, type2, false, 0));

      return VWFieldType.FIELD_TYPE_BOOLEAN;
   } // end emitIsValid(int type1, int type2)


    /**
     * Emit Full Task Names <code>OpCode</code> Operation
     *
     *
     * @param opCode               The <code>OpCode</code> value
     * @param type1      Found type of <code>OpCode</code> type
     * @param type2      Expected type of <code>OpCode</code> type
     * @return The given expected type
     */
   int emitEnvField(int opCode, int type1, int type2) {
      // Nothing is emitted here; the expected type is simply passed back.
      return type2;
   } // end emitEnvField(int opCode, int type1, int type2)

    /**
     * Emit Identifier <code>OpCode</code> Operation
     *
     * @param name                The name String of the Identifier
     * @param isAlt               The boolean expression for the Identifier
     * @param allowFieldNames     The field names allowed in this expression
     * @return The data type of the identifier
     * @exception VWException Throws an Identifier error
     */
   int emitIdent(String name, boolean isAlt, boolean allowFieldNames) throws VWException {
      IField theField;
      int returnType = OpCode.DTNoType;

      // this is the place where Identifier strings ARE looked up to replace them with
      // actual field definitions...
      if (!allowFieldNames) {// the given identifier cannot be a field name...
         bBadIdentToken = true;
            VWString theMessage = new VWString("vw.api.VWExprEmitIdentifierNotAllowed",
                                                            "The expression contains an identifier, \"{0}\", possibly an attempt to reference another field, field references are not allowed in field initialization expressions.",
                                                            name);
         addError(theMessage);
         returnType = OpCode.UnknownDataType;
      } // end if(!allowFieldNames)
      else {// the identifier is allowed to be a field name...

         try {
            theField = null;

            if (!isAlt)
            {// this is NOT an alternate field list
               theField = theFields.getField(name);

               if ((theField == null) && (theInheritedFields != null)) {// an inherited fields collection exists
                  // The inherited lookup uses the lexer's current identifier token rather than
                  // name, so it only finds the right field when the lexer has not yet moved past
                  // this identifier.
                  theField = theInheritedFields.getField(myLexer.fn_getIdentToken());
               } // end if(theField == null)
            }
            else {// this IS an alternate field list

               theField = theAltFields.getField(name);

               if ((theField == null) && (theAltInheritedFields != null)) {// an inherited fields collection exists
                  theField = theAltInheritedFields.getField(myLexer.fn_getIdentToken());
               } // end if(theField == null)
            } // end if(!isAlt)

            if (theField == null)
            {    // correlation and end point reference identifiers are strings

                // Names starting with these prefixes are typed as string without a field
                // definition, but only up to 128 characters; a longer name falls through to the
                // failing lookup below.
                if ((((myLexer.fn_getIdentToken()).startsWith("F_Corr")) ||
                        ((myLexer.fn_getIdentToken()).startsWith("F_EndPointRef")) ||
                        ((myLexer.fn_getIdentToken()).startsWith("F_MyEndPointRef"))) &&
                        ((myLexer.fn_getIdentToken()).length() <= VWFieldType.MAX_IDENTIFIER_LENGTH)) {

                    returnType = VWFieldType.FIELD_TYPE_STRING;
                } // end if((myLexer.fn_getIdentToken()).startsWith("F_

                else {
                    // the field is unknown; this fails and is reported as an invalid identifier
                    returnType = theField.getFieldType();

                    if (theField.isArray()) {// this field IS an array
                        returnType = getArrayType(returnType);
                    } // end if(theField.isArray())
                }
            }
            else {// the identifier WAS found...

               returnType = theField.getFieldType();

               if (theField.isArray()) {// this field IS an array
                  returnType = getArrayType(returnType);
               } // end if(theField.isArray())

            } // end if(theField == null)

            // save this for the Property operator...
            lastEmittedIdentifierFD = theField;

         }
         catch (Exception ex) {// a badly named identifier was encountered

            bBadIdentToken = true;
            VWString theMessage = new VWString("vw.api.VWExprEmitInvalidIdentifier",
                                     "The field \"{0}\" in the expression is an invalid field name.", name);
            addError(theMessage);
            returnType = OpCode.UnknownDataType;

         } // end try/catch

      }// end if(!allowFieldNames)

      // The IdentOp is emitted even after an error so the op stream keeps the same shape as the
      // parse; callers must check gotError before running the expression.
      emit(new IdentOp(name, isAlt));

      return returnType;

   } // end emitIdent(String name, boolean isAlt, boolean allowFieldNames)

/****************************************************************************
                    Data Convert Methods
****************************************************************************/
    /**
     * Emit a conversion of the current value to the given result type
     *
     * @param currentType   The data type of the value to convert
     * @param resultType    The data type to convert to
     * @param isConst       Whether the value is a constant
     * @param dimensions    The number of array dimensions of the conversion
     * @return The data type of the converted value
     */
   int emitConvert(int currentType, int resultType, boolean isConst, int dimensions) {
      int basicType;

      boolean displayDimensionErrror = false;
      int result = resultType;
      basicType = currentType;

      // the array dimension must match whether the current type is an array
      if ( (dimensions == 0) && (isArray(currentType)) ||
           ((dimensions > 0) && (!isArray(currentType))) ) {
         displayDimensionErrror = true;
      }

      if (displayDimensionErrror) {
        VWString theMessage = new VWString("vw.api.VWExprEmitBadConvert",
                                  "Got a bad convert type in expression.  Line: {0}  Offset: {1}",
                                            myLexer.fn_getLineNumber(), myLexer.fn_getLineOffset());
            addError(theMessage);
      }

      // For arrays the check uses element types, while the returned type is the array form; for
      // example converting -3 to 8 with one dimension checks 1 to 8 and returns -4.
      if (dimensions > 0) {//this is an array conversion
         basicType = getBasicTypeForArray(currentType);
         result = getArrayType(resultType);
      } // end if (dimensions > 0)
      
      // check for valid conversion without writing an OpCode (i.e. just a check)..
      try {// checkConversion
         // This is only a check; a bad conversion with the matching key adds an error, other keys
         // are ignored, and the ConvertOp is emitted in either case.
         OpCode.checkConversion(basicType, resultType, isConst);
      }// end checkConversion
      catch (VWException ve) {// general checkConversion error
         String theKey = ve.getKey();
         // Only the bad convert type key is reported; other conversion exceptions are swallowed
         // silently.
         if ( theKey.compareTo(VW_BAD_CONVERT_TYPE_ERROR) == 0) {// all options for a bad convert type on the same line...
            VWString theMessage = new VWString("vw.api.VWExprEmitBadConvertTypeMessage", "Invalid type: {0}", ve.getMessage());
            addError(theMessage);
         } // end if(theKey.compareTo(VW_BAD_CONVERT_TYPE_ERROR) == 0)

      }// end checkConversion
      
      // ok, write a ConvertOp...
      emit(new ConvertOp(OpCode.ConvertOpCode, resultType, isConst, dimensions));

      return result;

   } // end emitConvert(int currentType, int resultType, boolean isConst, int dimensions)


   /////////////////////////////////////////////////////////
   // Array subscript
   /////////////////////////////////////////////////////////
   boolean isArray(int elemType)
   {
      // Only -3 to -11 are array types; null (-2) and the omitted marker (-1) count as scalars.
      if ( (elemType == OpCode.ArrayTypeInteger) ||
           (elemType == OpCode.ArrayTypeBoolean) ||
           (elemType == OpCode.ArrayTypeString) ||
           (elemType == OpCode.ArrayTypeTime) ||
           (elemType == OpCode.ArrayTypeAttachment) ||
           (elemType == OpCode.ArrayTypeParticipant) ||
           (elemType == OpCode.ArrayTypeFloat) ||
           (elemType == OpCode.ArrayTypeGuid) ||
           (elemType == OpCode.ArrayTypeXML)
         ) {// the passed array type is NOT a basic single type
         return true;
      }
      else {// the passed array type is a basic single type
         return false;
      } // end if (
   } // end isArray(int elemType)

   int getArrayType(int elemType) {

      int arrayType = elemType;

      // Array types are returned unchanged, so calling this twice is harmless.
      if (isArray(arrayType)) {
         return arrayType;
      }

      switch (elemType)
      {//switch (elemType)
         case VWFieldType.FIELD_TYPE_INT:
               arrayType = OpCode.ArrayTypeInteger;
               break;
         case VWFieldType.FIELD_TYPE_STRING:
               arrayType = OpCode.ArrayTypeString;
               break;
         case VWFieldType.FIELD_TYPE_BOOLEAN:
               arrayType = OpCode.ArrayTypeBoolean;
               break;
         case VWFieldType.FIELD_TYPE_FLOAT:
               arrayType = OpCode.ArrayTypeFloat;
               break;
         case VWFieldType.FIELD_TYPE_TIME:
               arrayType = OpCode.ArrayTypeTime;
               break;
         case VWFieldType.FIELD_TYPE_ATTACHMENT:
               arrayType = OpCode.ArrayTypeAttachment;
               break;
         case VWFieldType.FIELD_TYPE_PARTICIPANT:
               arrayType = OpCode.ArrayTypeParticipant;
               break;
         case VWFieldType.FIELD_TYPE_XML:
               arrayType = OpCode.ArrayTypeXML;
               break;
         case VWFieldType.FIELD_TYPE_GUID:
               arrayType = OpCode.ArrayTypeGuid;
               break;
         // Unknown types, including -1 and -2, add an error and come back unchanged.
         default:
                  VWString theMessage = new VWString("vw.api.VWExprEmitBadType",
                           "Invalid field type.");
                  addError(theMessage);
                  break;
      }// end switch (elemType)

      return arrayType;

   } // end getArrayType(int elemType)

   int getBasicTypeForArray(int arrayType) {

      int basicType = arrayType;

      // Scalars and null are returned unchanged, so this is safe on values that are not arrays.
      if (!isArray(basicType)) {
         return basicType;
      }

      switch (arrayType)
      {//switch (arrayType)
         case OpCode.ArrayTypeGuid:
               basicType = VWFieldType.FIELD_TYPE_GUID;
               break;
         case OpCode.ArrayTypeXML:
               basicType = VWFieldType.FIELD_TYPE_XML;
               break;
         case OpCode.ArrayTypeBoolean:
               basicType = VWFieldType.FIELD_TYPE_BOOLEAN;
               break;
         case OpCode.ArrayTypeTime:
               basicType = VWFieldType.FIELD_TYPE_TIME;
               break;
         case OpCode.ArrayTypeParticipant:
               basicType = VWFieldType.FIELD_TYPE_PARTICIPANT;
               break;
         case OpCode.ArrayTypeAttachment:
               basicType = VWFieldType.FIELD_TYPE_ATTACHMENT;
               break;
         case OpCode.ArrayTypeString:
               basicType = VWFieldType.FIELD_TYPE_STRING;
               break;
         case OpCode.ArrayTypeFloat:
               basicType = VWFieldType.FIELD_TYPE_FLOAT;
               break;
         case OpCode.ArrayTypeInteger:
               basicType = VWFieldType.FIELD_TYPE_INT;
               break;

         default:
                  VWString theMessage = new VWString("vw.api.VWExprEmitBadType",
                           "Invalid field type.");
                  addError(theMessage);
                  break;
      }// end switch (arrayType)

      return basicType;

   } // end getBasicTypeForArray(int arrayType)

   /////////////////////////////////////////////////////////
   // Array Constructor
   /////////////////////////////////////////////////////////
   int emitArrayConst(int elemType) {

      // No op code is emitted; only the array type for the element type is returned.
      return        getArrayType(elemType);
   } // end emitArrayConst(int elemType)

   /////////////////////////////////////////////////////////
   // Array Subscripts
   /////////////////////////////////////////////////////////
    /**
     * Emit Begin Sub-script
     *
     */
   void emitBeginSubScript() {
      // Begin and end must be paired; theSubScriptDepth counts the subscripts that are open at the
      // moment.
      emit(new MiscellaneousOp(OpCode.BeginSubScriptOpCode)); // Save subscript
      theSubScriptDepth++;
   } // end emitBeginSubScript()

    /**
     * Emit End Sub-script
     *
     */
   void emitEndSubScript() {
      theSubScriptDepth--;
      emit(new MiscellaneousOp(OpCode.EndSubScriptOpCode));
   } // end emitEndSubScript()

    /**
     * Emit Array Sub-script
     *
     */
   int emitSubscript(int arrayType, int subDataType) {
      // A non-array is reported, but the subscript op is still emitted so parsing can continue.
      if (!isArray(arrayType)) {
        VWString theMessage = new VWString("vw.api.VWExprNotArray", "Identifier must be an array.");
        addError(theMessage);
      } // end if(!isArray(arrayType))

      // The subscript must be numeric; the result uses getArrayType, which leaves an array type
      // unchanged, so the result stays the array type.
      emitNumericConvertType(new MiscellaneousOp(OpCode.SubScriptOpCode), VWFieldType.FIELD_TYPE_INT, subDataType);
      return getArrayType(arrayType);
   } // end emitSubscript(int arrayType, int subDataType)

   ////////////////////////////////////////////////////////////////////////////
   //
   // Properties
   //
   ////////////////////////////////////////////////////////////////////////////

   // use the property list and lastEmittedIdentifierFD to find the CE object information
   // of the field, then figure out the property's type.
   int emitProperty(ArrayList props) {

      try {

          int propType;
          String fieldName;
          String propName;

          // Make sure we have an identifier to use as the root object for the property
          // lookups...
          if ((lastEmittedIdentifierFD == null) || wasIdentTokenBad()) {

              VWString theMessage = new VWString("vw.api.VWExprPropertyBadIdentifier",
                                                          "Property cannot be used with a field that is a bad identifier. Ensure the field name in the expression is correct.");
              addError(theMessage);
              return -1;

          } else if (lastEmittedIdentifierFD.getFieldType() != VWFieldType.FIELD_TYPE_GUID &&
                     (!lastEmittedIdentifierFD.isArray() || lastEmittedIdentifierFD.getFieldType() != VWFieldType.FIELD_TYPE_GUID)) {
              VWString theMessage = new VWString("vw.api.VWExprPropertyOnGuidOnly",
                      "The property was used incorrectly. This property cannot be used for a field that is not a guid type (VWFieldType.FIELD_TYPE_GUID). Ensure the relevant field is a guid.");
              addError(theMessage);
          }


          // Starts empty so that a failure in getName still leaves a non-null name for the
          // comparison and the messages below.
          fieldName = "";
          try {
              fieldName = lastEmittedIdentifierFD.getName();
          } catch (Exception e) {
          }
          propName = (String)props.get(0);

          if (!fieldName.equals("F_CaseFolder") && !fieldName.equals("F_CaseTask")) {
              VWString theMessage = new VWString("vw.api.VWExprPropertyOnTwoGuidsOnly",
                      "The property {0}.{1} was used incorrectly. Properties can only be used on the F_CaseFolder and F_CaseTask fields.",
                      fieldName, propName);
              addError(theMessage);
          }

          propType = CEObjectInfo.UNSUPPORTED_PROPERTY_TYPE;

          CEObjectInfo colObjInfo = lastEmittedIdentifierFD.getCEObjectInfo();

          if (colObjInfo != null) {

              if (!colObjInfo.hasPropertyType(propName)) {
                  VWString theMessage = new VWString("vw.api.VWExprPropertyPropertyNotFound",
                                "The property {0}.{1} does not exist in the CE object.", fieldName, propName);
                  addError(theMessage);
              } else {
                  propType = colObjInfo.getPropertyType(propName);

                  // A -1 type is left as it is so that an unsupported property type is reported
                  // below rather than passed to getArrayType, which would add a second error.
                  if (propType != CEObjectInfo.UNSUPPORTED_PROPERTY_TYPE && colObjInfo.getPropertyIsArray(propName))
                      propType = getArrayType(propType);

                  if (propType == CEObjectInfo.UNSUPPORTED_PROPERTY_TYPE) {
                      VWString theMessage = new VWString("vw.api.VWExprPropertyBadType",
                              "The property named {0}.{1} in the CE object has an unsupported data type. Only integer, sting, double, date and boolean types are allowed for properties accessed throough the PE.",
                              fieldName, propName);
                      addError(theMessage);
                  }
              }
              // The PropertyOp is emitted only when CE object information exists; without it only
              // an error is added and -1 is returned.
              emit(new PropertyOp(props));

          } else {

              VWGuid reqClass = null;
              try {
                  // Only a VWFieldDefinition can say whether a required class was set; for any
                  // other IField reqClass stays null and the no required class message is used.
                  if (lastEmittedIdentifierFD instanceof VWFieldDefinition)
                      reqClass = ((VWFieldDefinition)lastEmittedIdentifierFD).getRequiredClass();
              } catch (VWException ex) {
              }
              if (reqClass != null && !reqClass.isUndefined()) {
                  VWString theMessage = new VWString("vw.api.VWExprPropertyNoCEEngineObject",
                          "The type of the property named {0}.{1} cannot be resolved because the CE EngineObject is not available.",
                          fieldName, propName);
                  addError(theMessage);
              } else {
                  VWString theMessage = new VWString("vw.api.VWExprPropertyNoCEEngineObjectBecauseNoRequiredClass",
                          "The type of the property named {0}.{1} cannot be resolved because the required class has not been set for the field {0}.",
                          fieldName, propName);
                  addError(theMessage);
              }
          }

          return propType;

      } finally {

          // Runs on every exit, including the early error return, so the caller's property list is
          // always emptied and can be reused for the next property chain.
          if (props != null)
              props.clear();

      }

   } // end emitProperty(ArrayList props)

   // constants used for errors
   static final String VW_BAD_CONVERT_TYPE_ERROR = "vw.api.VWOpCodeBadConvertType";
}
