/*
 * Implements single instructions of a stack-based expression evaluator. An OpCode holds an opcode
 * number and the result type that type checking can read through getOpCodeValue, while
 * checkConversion validates type conversions. At run time dispatch routes to a private do-routine
 * that pops its operands from a shared java.util.Stack and pushes one result. Operands come off in
 * reverse of the order they were pushed, so the last argument is popped first, and each routine
 * relies on the caller having pushed the right count and kinds of values. Settings such as a fixed
 * current time, a user id or a distributions object arrive through the options Hashtable.
 */
package filenet.vw.base.exprcomp;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.base.CEObjectInfo;
import filenet.vw.base.XMLHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Stack;

/**
 * Each instance is bound to one opcode number chosen at construction, and dispatch switches on it
 * on every call, so one instance can be run many times against different stacks.
 */
class OpCode
{
   /**
    * Negative pseudo-types for results that no single VWFieldType code describes. DTNoType marks
    * structural opcodes that leave no usable value, such as BeginSubScript, EndSubScript and Goto.
    * UnknownDataType marks opcodes whose result type depends on their operands.
    */
   public final static int DTNoType =            -1;
   public final static int UnknownDataType =     -2;
   /**
    * Array result markers, kept negative so they cannot collide with VWFieldType codes. In the
    * code shown only ArrayTypeString is assigned, for XmlStringArrayExprFunc.
    */
   public final static int ArrayTypeInteger =    -3;
   public final static int ArrayTypeFloat =      -4;
   public final static int ArrayTypeString =     -5;
   public final static int ArrayTypeAttachment = -6;
   public final static int ArrayTypeParticipant =-7;
   public final static int ArrayTypeTime =       -8;
   public final static int ArrayTypeBoolean =    -9;
   public final static int ArrayTypeXML =       -10;
   public final static int ArrayTypeGuid =      -11;
                        
   /**
    * Opcode numbers run from 1 to 127 without gaps and double as indexes into opCodeNames. A new
    * opcode therefore needs a name at the same position, or toString reports the wrong name.
    */
   public final static int UnsLongLitOpCode = 1;
   public final static int BeginSubScriptOpCode = 2;
   public final static int DoubleLitOpCode = 3;
   public final static int StringLitOpCode = 4;
   public final static int TrueOpCode = 5;
   public final static int FalseOpCode = 6;
   public final static int FieldDefined1FuncOpCode = 7;
   public final static int FieldDefined2FuncOpCode = 8;
   public final static int IsValidFuncOpCode = 9;
   public final static int ValueOpCode = 10;
   public final static int FNNumberLitOpCode = 11;
   public final static int IdentOpCode = 12;
   public final static int FieldOpCode = 13;
   public final static int SubScriptOpCode = 14;
   public final static int OrOpCode = 15;
   public final static int AndOpCode = 16;
   public final static int NotOpCode = 17;
   public final static int EQOpCode = 18;
   public final static int NEOpCode = 19;
   public final static int GTOpCode = 20;
   public final static int LTOpCode = 21;
   public final static int GEOpCode = 22;
   public final static int LEOpCode = 23;
   public final static int AddOpCode = 24;
   public final static int SubtractOpCode = 25;
   public final static int MultiplyOpCode = 26;
   public final static int DivideOpCode = 27;
   public final static int NegateOpCode = 28;
   public final static int IntFuncOpCode = 29;
   public final static int AbsFuncOpCode = 30;
   public final static int ModFuncOpCode = 31;
   public final static int MinFuncOpCode = 32;
   public final static int MaxFuncOpCode = 33;
   public final static int LenFuncOpCode = 34;
   public final static int StrInsFuncOpCode = 35;
   public final static int StrLocFuncOpCode = 36;
   public final static int SubStr2FuncOpCode = 37;
   public final static int TranslateFuncOpCode = 38;
   public final static int UpperFuncOpCode = 39;
   public final static int LowerFuncOpCode = 40;
   public final static int TrimFuncOpCode = 41;
   public final static int LTrimFuncOpCode = 42;
   public final static int RTrimFuncOpCode = 43;
   public final static int RepeatFuncOpCode = 44;
   public final static int InSetFuncOpCode = 45;
   public final static int SubstituteFuncOpCode = 46;
   public final static int IsNumberFuncOpCode = 47;
   public final static int IsDateFuncOpCode = 48;
   public final static int IsTimeFuncOpCode = 49;
   public final static int IsNullFuncOpCode = 50;
   public final static int ConvertOpCode = 51;
   public final static int DateToStringFuncOpCode = 52;
   public final static int StringToDateFuncOpCode = 53;
   public final static int TimeToStringFuncOpCode = 54;
   public final static int StringToTimeFuncOpCode = 55;
   public final static int NumberToStringFuncOpCode = 56;
   public final static int AddSecondsFuncOpCode = 57;
   public final static int AddMinutesFuncOpCode = 58;
   public final static int AddHoursFuncOpCode = 59;
   public final static int AddDaysFuncOpCode = 60;
   public final static int AddMonthsFuncOpCode = 61;
   public final static int AddYearsFuncOpCode = 62;
   public final static int DaysBetweenFuncOpCode = 63;
   public final static int SecondsBetweenFuncOpCode = 64;
   public final static int WeekDayFuncOpCode = 65;
   public final static int SystemDateFuncOpCode = 66;
   public final static int SystemTimeFuncOpCode = 67;
   public final static int CreateCollectionOpCode = 68;
   public final static int HexFuncOpCode = 69;
   public final static int ErrorEncodeFuncOpCode = 70;
   public final static int BitAndFuncOpCode = 71;
   public final static int BitOrFuncOpCode = 72;
   public final static int BitNotFuncOpCode = 73;
   public final static int ColorFuncOpCode = 74;
   public final static int RedFuncOpCode = 75;
   public final static int GreenFuncOpCode = 76;
   public final static int BlueFuncOpCode = 77;
   public final static int SizeOfFuncOpCode = 78;
   public final static int NullFuncOpCode = 79;
   public final static int IfFuncOpCode = 80;
   public final static int GotoOpCode = 81;
   public final static int SubStr3FuncOpCode = 82;
   public final static int AddToCollectionOpCode = 83;
   public final static int AltFieldDefinedFuncOpCode = 84;
   public final static int UserIdFuncOpCode = 85;
   public final static int RandomFuncOpCode = 86;
   public final static int Trim1FuncOpCode = 87;
   public final static int LTrim1FuncOpCode = 88;
   public final static int RTrim1FuncOpCode = 89;
   public final static int EndSubScriptOpCode = 90;
   public final static int EnvFieldFuncOpCode = 91;
   public final static int SystemEnvFieldFuncOpCode = 92;
   public final static int UserEnvFieldFuncOpCode = 93;
   public final static int DistBernoulliFuncOpCode = 94;
   public final static int DistBetaFuncOpCode = 95;
   public final static int DistBinomialFuncOpCode = 96;
   public final static int DistExponentialFuncOpCode = 97;
   public final static int DistGammaFuncOpCode = 98;
   public final static int DistGeometricFuncOpCode = 99;
   public final static int DistLognormalFuncOpCode = 100;
   public final static int DistNormalFuncOpCode = 101;
   public final static int DistPoissonFuncOpCode = 102;
   public final static int DistUniformFuncOpCode = 103;
   public final static int DistWeibullFuncOpCode = 104;
   public final static int XmlInsertBeforeFuncOpCode = 105;
   public final static int XmlInsertAfterFuncOpCode = 106;
   public final static int XmlInsertChildFirstFuncOpCode = 107;
   public final static int XmlInsertChildLastFuncOpCode = 108;
   public final static int XmlRemoveFuncOpCode = 109;
   public final static int XmlRenameFuncOpCode = 110;
   public final static int XmlBooleanExprFuncOpCode = 111;
   public final static int XmlIntegerExprFuncOpCode = 112;
   public final static int XmlFloatExprFuncOpCode = 113;
   public final static int XmlStringExprFuncOpCode = 114;
   public final static int XmlTransformFuncOpCode = 115;
   public final static int IsWellFormedFuncOpCode = 116;
   public final static int IsValidXMLFuncOpCode = 117;
   public final static int ElementCountFuncOpCode = 118;
   public final static int NextElementFuncOpCode = 119;
   public final static int AttachmentFuncOpCode = 120;
   public final static int XmlStringArrayExprFuncOpCode = 121;
   public final static int ArrayToStringFuncOpCode = 122;
   public final static int EncodeFuncOpCode = 123;
   public final static int DecodeFuncOpCode = 124;
   public final static int XmlEncodeFuncOpCode = 125;
   public final static int XmlDecodeFuncOpCode = 126;
   public final static int PropertyOpCode = 127;

   /**
    * Opcode number given to the constructor. It is read by toString for messages and by dispatch's
    * switch to pick the routine.
    */
   protected int opCode = 0;
   /**
    * Static result type set in the constructor, either a VWFieldType code or a negative
    * pseudo-type. It stays 0 for numbers that have no branch, such as FNNumberLitOpCode,
    * PropertyOpCode or any number outside the list.
    */
   private int theOpCodeValue = 0;

   /**
    * Display names indexed by opcode number, with entry 0 serving as the prefix for invalid
    * numbers. Some names differ from the constant names; for example, index 51 reads ConvertFunc
    * for ConvertOpCode.
    */
   static String opCodeNames[] = {"invalid OpCode",
                                "UnsLongLit",
                                "BeginSubScript",
                                "DoubleLit",
                                "StringLit",
                                "True",
                                "False",
                                "FieldDefined1Func",
                                "FieldDefined2Func",
                                "IsValidFunc",
                                "Value",
                                "FNNumberLit",
                                "Ident",
                                "Field",
                                "SubScript",
                                "Or",
                                "And",
                                "Not",
                                "EQ",
                                "NE",
                                "GT",
                                "LT",
                                "GE",
                                "LE",
                                "Add",
                                "Subtract",
                                "Multiply",
                                "Divide",
                                "Negate",
                                "IntFunc",
                                "AbsFunc",
                                "ModFunc",
                                "MinFunc",
                                "MaxFunc",
                                "LenFunc",
                                "StrInsFunc",
                                "StrLocFunc",
                                "SubStr2Func",
                                "TranslateFunc",
                                "UpperFunc",
                                "LowerFunc",
                                "TrimFunc",
                                "LTrimFunc",
                                "RTrimFunc",
                                "RepeatFunc",
                                "InSetFunc",
                                "SubstituteFunc",
                                "IsNumberFunc",
                                "IsDateFunc",
                                "IsTimeFunc",
                                "IsNullFunc",
                                "ConvertFunc",
                                "DateToStringFunc",
                                "StringToDateFunc",
                                "TimeToStringFunc",
                                "StringToTimeFunc",
                                "NumberToStringFunc",
                                "AddSecondsFunc",
                                "AddMinutesFunc",
                                "AddHoursFunc",
                                "AddDaysFunc",
                                "AddMonthsFunc",
                                "AddYearsFunc",
                                "DaysBetweenFunc",
                                "SecondsBetweenFunc",
                                "WeekDayFunc",
                                "SystemDateFunc",
                                "SystemTimeFunc",
                                "CreateCollection",
                                "HexFunc",
                                "ErrorEncodeFunc",
                                "BitAndFunc",
                                "BitOrFunc",
                                "BitNotFunc",
                                "ColorFunc",
                                "RedFunc",
                                "GreenFunc",
                                "BlueFunc",
                                "SizeOfFunc",
                                "NullFunc",
                                "IfFunc",
                                "Goto",
                                "SubStr3Func",
                                "AddToCollection",
                                "AltFieldDefinedFunc",
                                "UserIdFunc",
                                "RandomFunc",
                                "Trim1Func",
                                "LTrim1Func",
                                "RTrim1Func",
                                "EndSubScript",
                                "EnvFieldFunc",
                                "SystemEnvFieldFunc",
                                "UserEnvFieldFunc",
                                "DistBernoulliFunc",
                                "DistBetaFunc",
                                "DistBinomialFunc",
                                "DistExponentialFunc",
                                "DistGammaFunc",
                                "DistGeometricFunc",
                                "DistLognormalFunc",
                                "DistNormalFunc",
                                "DistPoissonFunc",
                                "DistUniformFunc",
                                "DistWeibullFunc",
                                "XmlInsertBeforeFunc",
                                "XmlInsertAfterFunc",
                                "XmlInsertChildFirstFunc",
                                "XmlInsertChildLastFunc",
                                "XmlRemoveFunc",
                                "XmlRenameFunc",
                                "XmlBooleanExprFunc",
                                "XmlIntegerExprFunc",
                                "XmlFloatExprFunc",
                                "XmlStringExprFunc",
                                "XmlTransformFunc",
                                "IsWellFormedFunc",
                                "IsValidXMLFunc",
                                "ElementCountFunc",
                                "NextElementFunc",
                                "AttachmentFunc",
                                "XmlStringArrayExprFunc",
                                "ArrayToStringFunc",
                                "EncodeFunc",
                                "DecodeFunc",
                                "XmlEncodeFunc",
                                "XmlDecodeFunc",
                                "Property",
                                };

   public String toString()
   {
      // Zero, negative numbers (the pseudo-types included) and numbers past the end of the table
      // all give the invalid text with the number appended. For example, -2 gives invalid
      // OpCode(-2), while 13 gives Field.
      if (opCode > 0 && opCode < opCodeNames.length)
         return opCodeNames[opCode];
      else
         return opCodeNames[0] + "(" + String.valueOf(opCode) + ")";
   }

   // Result data type of each opcode (1 = long, 2 = string, 4 = boolean, 8 = double, 16 = time)
   public OpCode (int newOpCode)
   {
      // The if-chain maps each opcode to the type of value it leaves on the stack. Arithmetic, min
      // and max, field and subscript access, Convert, If, Null, the collection opcodes and
      // AddDays, AddMonths and AddYears get UnknownDataType, so a type checker must look at their
      // operands instead. UnknownDataType and DTNoType passed in as opcodes map to themselves.
      opCode = newOpCode;
      if (opCode == UnknownDataType)              // -2
         theOpCodeValue = UnknownDataType;
      else if (opCode == DTNoType)                // -1
         theOpCodeValue = DTNoType;
      else if (opCode == UnsLongLitOpCode)        // 1;
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == BeginSubScriptOpCode)    // 2;
         theOpCodeValue = DTNoType;
      else if (opCode == DoubleLitOpCode)         // 3;
         theOpCodeValue = VWFieldType.FIELD_TYPE_FLOAT;
      else if (opCode == StringLitOpCode)         // 4;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == TrueOpCode)              // 5;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == FalseOpCode)             // 6;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == FieldDefined1FuncOpCode) // 7;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == FieldDefined2FuncOpCode) // 8;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == IsValidFuncOpCode)       // 9;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == ValueOpCode)             // 10;
         theOpCodeValue = UnknownDataType;
      else if (opCode == IdentOpCode)             // 12;
         theOpCodeValue = UnknownDataType;
      else if (opCode == FieldOpCode)             // 13;
         theOpCodeValue = UnknownDataType;
      else if (opCode == SubScriptOpCode)         // 14;
         theOpCodeValue = UnknownDataType;
      else if (opCode == OrOpCode)                // 15;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == AndOpCode)               // 16;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == NotOpCode)               // 17;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == EQOpCode)                // 18;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == NEOpCode)                // 19;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == GTOpCode)                // 20;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == LTOpCode)                // 21;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == GEOpCode)                // 22;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == LEOpCode)                // 23;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == AddOpCode)               // 24;
         theOpCodeValue = UnknownDataType;
      else if (opCode == SubtractOpCode)          // 25;
         theOpCodeValue = UnknownDataType;
      else if (opCode == MultiplyOpCode)          // 26;
         theOpCodeValue = UnknownDataType;
      else if (opCode == DivideOpCode)            // 27;
         theOpCodeValue = UnknownDataType;
      else if (opCode == NegateOpCode)            // 28;
         theOpCodeValue = UnknownDataType;
      else if (opCode == IntFuncOpCode)           // 29;
         theOpCodeValue = UnknownDataType;
      else if (opCode == AbsFuncOpCode)           // 30;
         theOpCodeValue = UnknownDataType;
      else if (opCode == ModFuncOpCode)           // 31;
         theOpCodeValue = UnknownDataType;
      else if (opCode == MinFuncOpCode)           // 32;
         theOpCodeValue = UnknownDataType;
      else if (opCode == MaxFuncOpCode)           // 33;
         theOpCodeValue = UnknownDataType;
      else if (opCode == LenFuncOpCode)           // 34;
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == StrInsFuncOpCode)        // 35;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == StrLocFuncOpCode)        // 36;
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == SubStr2FuncOpCode)       // 37;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == TranslateFuncOpCode)     // 38;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == UpperFuncOpCode)         // 39;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == LowerFuncOpCode)         // 40;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == TrimFuncOpCode)          // 41;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == LTrimFuncOpCode)         // 42;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == RTrimFuncOpCode)         // 43;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == RepeatFuncOpCode)        // 44;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == InSetFuncOpCode)         // 45;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == SubstituteFuncOpCode)    // 46;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == IsNumberFuncOpCode)      // 47;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == IsDateFuncOpCode)        // 48;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == IsTimeFuncOpCode)        // 49;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == IsNullFuncOpCode)        // 50;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == ConvertOpCode)           // 51;
         theOpCodeValue = UnknownDataType;
      else if (opCode == DateToStringFuncOpCode)  // 52;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == StringToDateFuncOpCode)  // 53;
         theOpCodeValue = VWFieldType.FIELD_TYPE_TIME;
      else if (opCode == TimeToStringFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == StringToTimeFuncOpCode)  
         theOpCodeValue = VWFieldType.FIELD_TYPE_TIME;
      else if (opCode == NumberToStringFuncOpCode) // 56;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == AddSecondsFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_TIME;
      else if (opCode == AddMinutesFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_TIME;
      else if (opCode == AddHoursFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_TIME;
      else if (opCode == AddDaysFuncOpCode)
         theOpCodeValue = UnknownDataType;
      else if (opCode == AddMonthsFuncOpCode)
         theOpCodeValue = UnknownDataType;
      else if (opCode == AddYearsFuncOpCode)
         theOpCodeValue = UnknownDataType;
      else if (opCode == DaysBetweenFuncOpCode)   // 63;
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == SecondsBetweenFuncOpCode) // 64;
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == WeekDayFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == SystemDateFuncOpCode)    // 66;
         theOpCodeValue = VWFieldType.FIELD_TYPE_TIME;
      else if (opCode == SystemTimeFuncOpCode)    // 67;
         theOpCodeValue = VWFieldType.FIELD_TYPE_TIME;
      else if (opCode == CreateCollectionOpCode)
         theOpCodeValue = UnknownDataType;
      else if (opCode == HexFuncOpCode)           // 69;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == ErrorEncodeFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == BitAndFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == BitOrFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == BitNotFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == ColorFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == RedFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == GreenFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == BlueFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == SizeOfFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == NullFuncOpCode)
         theOpCodeValue = UnknownDataType;
      else if (opCode == IfFuncOpCode)
         theOpCodeValue = UnknownDataType;
      else if (opCode == GotoOpCode)
         theOpCodeValue = DTNoType;
      else if (opCode == SubStr3FuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == AddToCollectionOpCode)
         theOpCodeValue = UnknownDataType;
      else if (opCode == AltFieldDefinedFuncOpCode) // 84;
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == UserIdFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == RandomFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == Trim1FuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == LTrim1FuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == RTrim1FuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == EndSubScriptOpCode)
         theOpCodeValue = DTNoType;
      else if (opCode == EnvFieldFuncOpCode)
         theOpCodeValue = UnknownDataType;
      else if (opCode == SystemEnvFieldFuncOpCode)
         theOpCodeValue = UnknownDataType;
      else if (opCode == UserEnvFieldFuncOpCode)
         theOpCodeValue = UnknownDataType;
      else if (opCode == DistBernoulliFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == DistBetaFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_FLOAT;
      else if (opCode == DistBinomialFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == DistExponentialFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_FLOAT;
      else if (opCode == DistGammaFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_FLOAT;
      else if (opCode == DistGeometricFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == DistLognormalFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_FLOAT;
      else if (opCode == DistNormalFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_FLOAT;
      else if (opCode == DistPoissonFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == DistUniformFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_FLOAT;
      else if (opCode == DistWeibullFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_FLOAT;
      else if (opCode == XmlInsertBeforeFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == XmlInsertAfterFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == XmlInsertChildFirstFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == XmlInsertChildLastFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == XmlRemoveFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == XmlRenameFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == XmlBooleanExprFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == XmlIntegerExprFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == XmlFloatExprFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_FLOAT;
      else if (opCode == XmlStringExprFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == XmlTransformFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == IsWellFormedFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == IsValidXMLFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
      else if (opCode == ElementCountFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == NextElementFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
      else if (opCode == AttachmentFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == XmlStringArrayExprFuncOpCode)
         theOpCodeValue = ArrayTypeString;
      else if (opCode == ArrayToStringFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == EncodeFuncOpCode) // 123;
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;   
      else if (opCode == DecodeFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == XmlEncodeFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
      else if (opCode == XmlDecodeFuncOpCode)
         theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
   }

   /**
    * Returns the type chosen by the constructor; the value never changes after construction.
    */
   public int getOpCodeValue()
   {
      return theOpCodeValue;
   }

   /**
    * Returns normally when converting from oldType to newType is allowed and throws
    * VWOpCodeBadConvertType otherwise. isLiteral tightens the rules. For example, INT to STRING
    * passes for a computed value but throws for a literal, while INT to FLOAT passes either way.
    * Any oldType outside the listed VWFieldType codes throws, including the negative pseudo-types.
    */
   public static void checkConversion(int oldType, int newType, boolean isLiteral) throws VWException
   {
      switch(oldType)
        {
         // Integers can always widen to FLOAT or stay INT. STRING, BOOLEAN and TIME targets are
         // allowed only for non-literal values, and any other target type throws.
         case VWFieldType.FIELD_TYPE_INT:
            switch(newType)
              {
               case VWFieldType.FIELD_TYPE_INT:
               case VWFieldType.FIELD_TYPE_FLOAT:
                  break;

               case VWFieldType.FIELD_TYPE_STRING:
               case VWFieldType.FIELD_TYPE_BOOLEAN:
               case VWFieldType.FIELD_TYPE_TIME:
                  if (isLiteral)
                     throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
                  break;

               default:
                  throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
              }
            break;
   
         // A string can become an attachment, participant, XML or GUID value even as a literal.
         // Numeric, boolean and time targets are accepted only for non-literal strings.
         case VWFieldType.FIELD_TYPE_STRING:
            switch(newType)
              {
               case VWFieldType.FIELD_TYPE_STRING:
               case VWFieldType.FIELD_TYPE_ATTACHMENT:
               case VWFieldType.FIELD_TYPE_PARTICIPANT:
               case VWFieldType.FIELD_TYPE_XML:
               case VWFieldType.FIELD_TYPE_GUID:
                  break;

               case VWFieldType.FIELD_TYPE_INT:
               case VWFieldType.FIELD_TYPE_BOOLEAN:
               case VWFieldType.FIELD_TYPE_FLOAT:
               case VWFieldType.FIELD_TYPE_TIME:
                  if (isLiteral)
                     throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
                  break;

               default:
                  throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
              }
            break;
   
         // The literal guard runs before the switch, so a boolean literal can only stay boolean,
         // even where the switch would accept INT. A non-literal boolean may become INT, STRING or
         // FLOAT, but never TIME.
         case VWFieldType.FIELD_TYPE_BOOLEAN:
            if (isLiteral && newType != VWFieldType.FIELD_TYPE_BOOLEAN)
               throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");

            switch(newType)
              {
               case VWFieldType.FIELD_TYPE_INT:
               case VWFieldType.FIELD_TYPE_STRING:
               case VWFieldType.FIELD_TYPE_BOOLEAN:
               case VWFieldType.FIELD_TYPE_FLOAT:
                  break;

               default:
                  throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
              }
            break;
   
         // Floats follow the same table as integers: INT and FLOAT always pass, while STRING,
         // BOOLEAN and TIME pass only when the value is not a literal.
         case VWFieldType.FIELD_TYPE_FLOAT:
            switch(newType)
              {
               case VWFieldType.FIELD_TYPE_INT:
               case VWFieldType.FIELD_TYPE_FLOAT:
                  break;

               case VWFieldType.FIELD_TYPE_STRING:
               case VWFieldType.FIELD_TYPE_BOOLEAN:
               case VWFieldType.FIELD_TYPE_TIME:
                  if (isLiteral)
                     throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
                  break;

               default:
                  throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
              }
            break;
   
         // A time value may stay TIME freely. INT, STRING or FLOAT targets are allowed only for
         // non-literal times, and BOOLEAN is never allowed.
         case VWFieldType.FIELD_TYPE_TIME:
            switch(newType)
              {
               case VWFieldType.FIELD_TYPE_TIME:
                  break;

               case VWFieldType.FIELD_TYPE_INT:
               case VWFieldType.FIELD_TYPE_STRING:
               case VWFieldType.FIELD_TYPE_FLOAT:
                  if (isLiteral)
                     throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
                  break;

               default:
                  throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
              }
            break;
   
         // Attachment, participant and XML values can only become STRING or stay their own type,
         // and isLiteral makes no difference for them.
         case VWFieldType.FIELD_TYPE_ATTACHMENT:
            switch(newType)
              {
               case VWFieldType.FIELD_TYPE_STRING:
               case VWFieldType.FIELD_TYPE_ATTACHMENT:
                  break;

               default:
                  throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
              }
            break;

         case VWFieldType.FIELD_TYPE_PARTICIPANT:
            switch(newType)
              {
               case VWFieldType.FIELD_TYPE_STRING:
               case VWFieldType.FIELD_TYPE_PARTICIPANT:
                  break;

               default:
                  throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
              }
            break;

         case VWFieldType.FIELD_TYPE_XML:
            switch(newType)
              {
               case VWFieldType.FIELD_TYPE_STRING:
               case VWFieldType.FIELD_TYPE_XML:
                  break;

               default:
                  throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
              }
            break;

         // GUID values may only become STRING. Unlike the other types, GUID to GUID is not in the
         // accepted list and therefore throws.
         case VWFieldType.FIELD_TYPE_GUID:
            switch(newType)
              {
               case VWFieldType.FIELD_TYPE_STRING:
                  break;

               default:
                  throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
              }
            break;

         default:
            throw new VWException("vw.api.VWOpCodeBadConvertType", "Invalid conversion data type.");
        }
   }

   /**
    * Runs this opcode against runStack and returns -1 whenever it returns normally. options is
    * passed only to the system time and date, user id, random and distribution routines. Field
    * collections needed by Value, SizeOf and the array routines are read off the stack.
    */
   public int dispatch(Stack runStack, IFieldCollection currentFields, IFieldCollection alternateFields, java.util.Hashtable options) throws Exception
   {
      switch (opCode)
      {
         case TrueOpCode:
            doTrue(runStack);
            break;

         case FalseOpCode:
            doFalse(runStack);
            break;

         case ValueOpCode:
            doValue(runStack);
            break;

         case OrOpCode:
            doOr(runStack);
            break;

         case AndOpCode:
            doAnd(runStack);
            break;

         case NotOpCode:
            doNot(runStack);
            break;

         case EQOpCode:
            doEQ(runStack);
            break;

         case NEOpCode:
            doNE(runStack);
            break;

         case GTOpCode:
            doGT(runStack);
            break;

         case LTOpCode:
            doLT(runStack);
            break;

         case GEOpCode:
            doGE(runStack);
            break;

         case LEOpCode:
            doLE(runStack);
            break;

         case AddOpCode:
            doAdd(runStack);
            break;

         case SubtractOpCode:
            doSubtract(runStack);
            break;

         case MultiplyOpCode:
            doMultiply(runStack);
            break;

         case DivideOpCode:
            doDivide(runStack);
            break;

         case NegateOpCode:
            doNegate(runStack);
            break;

         case IntFuncOpCode:
            doIntFunc(runStack);
            break;

         case AbsFuncOpCode:
            doAbsFunc(runStack);
            break;

         case ModFuncOpCode:
            doModFunc(runStack);
            break;

         case MinFuncOpCode:
            doMinFunc(runStack);
            break;

         case MaxFuncOpCode:
            doMaxFunc(runStack);
            break;

         case LenFuncOpCode:
            doLenFunc(runStack);
            break;

         case StrInsFuncOpCode:
            doStrInsFunc(runStack);
            break;

         case StrLocFuncOpCode:
            doStrLocFunc(runStack);
            break;

         case SubStr2FuncOpCode:
            doSubStr2Func(runStack);
            break;

         case TranslateFuncOpCode:
            doTranslateFunc(runStack);
            break;

         case UpperFuncOpCode:
            doUpperFunc(runStack);
            break;

         case LowerFuncOpCode:
            doLowerFunc(runStack);
            break;

         case TrimFuncOpCode:
            doTrimFunc(runStack);
            break;

         case LTrimFuncOpCode:
            doLTrimFunc(runStack);
            break;

         case RTrimFuncOpCode:
            doRTrimFunc(runStack);
            break;

         case RepeatFuncOpCode:
            doRepeatFunc(runStack);
            break;

         case InSetFuncOpCode:
            doInSetFunc(runStack);
            break;

         case SubstituteFuncOpCode:
            doSubstituteFunc(runStack);
            break;

         case IsNumberFuncOpCode:
            doIsNumberFunc(runStack);
            break;

         // dates share the time routines
         case IsDateFuncOpCode:
         case IsTimeFuncOpCode:
            doIsTimeFunc(runStack);
            break;

         // Date and time formatting share one routine, so a date mask and a time mask both go
         // through convertDTImaskToJavaDateMask.
         case DateToStringFuncOpCode:
         case TimeToStringFuncOpCode:
            doTimeToStringFunc(runStack);
            break;

         // Date and time parsing likewise share doStringToTimeFunc, so the same strict parsing
         // applies to both.
         case StringToDateFuncOpCode:
         case StringToTimeFuncOpCode:
            doStringToTimeFunc(runStack);
            break;

         case NumberToStringFuncOpCode:
            doNumberToStringFunc(runStack);
            break;

         case AddSecondsFuncOpCode:
            doAddSecondsFunc(runStack);
            break;

         case AddMinutesFuncOpCode:
            doAddMinutesFunc(runStack);
            break;

         case AddHoursFuncOpCode:
            doAddHoursFunc(runStack);
            break;

         case AddDaysFuncOpCode:
            doAddDaysFunc(runStack);
            break;

         case AddMonthsFuncOpCode:
            doAddMonthsFunc(runStack);
            break;

         case AddYearsFuncOpCode:
            doAddYearsFunc(runStack);
            break;

         case DaysBetweenFuncOpCode:
            doDaysBetweenFunc(runStack);
            break;

         case SecondsBetweenFuncOpCode:
            doSecondsBetweenFunc(runStack);
            break;

         case WeekDayFuncOpCode:
            doWeekDayFunc(runStack);
            break;

         case SystemDateFuncOpCode:
            doSystemDateFunc(runStack, options);
            break;

         case SystemTimeFuncOpCode:
            doSystemTimeFunc(runStack, options);
            break;

         case CreateCollectionOpCode:
            doCreateCollection(runStack);
            break;

         case HexFuncOpCode:
            doHexFunc(runStack);
            break;

         case ErrorEncodeFuncOpCode:
            doErrorEncodeFunc(runStack);
            break;

         case BitAndFuncOpCode:
            doBitAndFunc(runStack);
            break;

         case BitOrFuncOpCode:
            doBitOrFunc(runStack);
            break;

         case BitNotFuncOpCode:
            doBitNotFunc(runStack);
            break;

         case SizeOfFuncOpCode:
            doSizeOfFunc(runStack);
            break;

         case SubStr3FuncOpCode:
            doSubStr3Func(runStack);
            break;

         case AddToCollectionOpCode:
            doAddToCollection(runStack);
            break;

         case UserIdFuncOpCode:
            doUserIdFunc(runStack, options);
            break;

         case RandomFuncOpCode:
            doRandomFunc(runStack, options);
            break;

         case Trim1FuncOpCode:
            doTrim1Func(runStack);
            break;

         case LTrim1FuncOpCode:
            doLTrim1Func(runStack);
            break;

         case RTrim1FuncOpCode:
            doRTrim1Func(runStack);
            break;

         case DistBernoulliFuncOpCode:
            doDistBernoulliFunc(runStack, options);
            break;

         case DistBetaFuncOpCode:
            doDistBetaFunc(runStack, options);
            break;

         case DistBinomialFuncOpCode:
            doDistBinomialFunc(runStack, options);
            break;

         case DistExponentialFuncOpCode:
            doDistExponentialFunc(runStack, options);
            break;

         case DistGammaFuncOpCode:
            doDistGammaFunc(runStack, options);
            break;

         case DistGeometricFuncOpCode:
            doDistGeometricFunc(runStack, options);
            break;

         case DistLognormalFuncOpCode:
            doDistLognormalFunc(runStack, options);
            break;

         case DistNormalFuncOpCode:
            doDistNormalFunc(runStack, options);
            break;

         case DistPoissonFuncOpCode:
            doDistPoissonFunc(runStack, options);
            break;

         case DistUniformFuncOpCode:
            doDistUniformFunc(runStack, options);
            break;

         case DistWeibullFuncOpCode:
            doDistWeibullFunc(runStack, options);
            break;

         case XmlInsertBeforeFuncOpCode:
            doXmlInsertBeforeFunc(runStack);
            break;

         case XmlInsertAfterFuncOpCode:
            doXmlInsertAfterFunc(runStack);
            break;

         case XmlInsertChildFirstFuncOpCode:
            doXmlInsertChildFirstFunc(runStack);
            break;

         case XmlInsertChildLastFuncOpCode:
            doXmlInsertChildLastFunc(runStack);
            break;

         case XmlRemoveFuncOpCode:
            doXmlRemoveFunc(runStack);
            break;

         case XmlRenameFuncOpCode:
            doXmlRenameFunc(runStack);
            break;

         case XmlBooleanExprFuncOpCode:
            doXmlBooleanExprFunc(runStack);
            break;

         case XmlIntegerExprFuncOpCode:
            doXmlIntegerExprFunc(runStack);
            break;

         case XmlFloatExprFuncOpCode:
            doXmlFloatExprFunc(runStack);
            break;

         case XmlStringExprFuncOpCode:
            doXmlStringExprFunc(runStack);
            break;

         case XmlTransformFuncOpCode:
            doXmlTransformFunc(runStack);
            break;

         case IsWellFormedFuncOpCode:
            doIsWellFormedFunc(runStack);
            break;

         case IsValidXMLFuncOpCode:
            doIsValidXMLFunc(runStack);
            break;

         case ElementCountFuncOpCode:
            doElementCountFunc(runStack);
            break;

         case NextElementFuncOpCode:
            doNextElementFunc(runStack);
            break;

         case AttachmentFuncOpCode:
            doAttachmentFunc(runStack);
            break;

         case XmlStringArrayExprFuncOpCode:
            doXmlStringArrayExprFunc(runStack);
            break;

         case ArrayToStringFuncOpCode:
            doArrayToStringFunc(runStack);
            break;

         case EncodeFuncOpCode:
            doEncodeFunc(runStack);
            break;

         case DecodeFuncOpCode:
            doDecodeFunc(runStack);
            break;

         case XmlEncodeFuncOpCode:
            doXmlEncodeFunc(runStack);
            break;

         case XmlDecodeFuncOpCode:
            doXmlDecodeFunc(runStack);
            break;

         // Opcodes with no case here land in the default and throw BadOpCode naming the opcode
         // through toString. These include the literals, Ident, Field, SubScript, Convert, If,
         // Goto, Color, FieldDefined and the env-field opcodes.
         default:
            throw new VWException("vw.base.ExpressionExecution.BadOpCode", "***Opcode ({0}) not implemented.", toString());
      }
      return -1;
   }

   //OpCode routines


   private void doValue(Stack runStack) throws Exception
   {
      // Value reads one value from one of three stack layouts, chosen by the type on top. An
      // ArrayList of property names above a field name and a field collection reads a property of
      // that field's CE object. A String above a field collection reads the field's value. An
      // Integer above an Object[] indexes into the array. Anything else throws InvalidValueStack.
      if(runStack.peek() instanceof ArrayList) {
         ArrayList theProperties = (ArrayList)runStack.pop();
         String fieldName = (String)runStack.pop();
         IFieldCollection fields = (IFieldCollection)runStack.pop();

         Object fieldValue = null;
         IField ceObjectField = fields.getField(fieldName);
         // Only the first property name in the list is used. An absent field, an empty list or
         // missing CE object info leaves the pushed result null.
         if (ceObjectField != null && theProperties.size() > 0) {
            CEObjectInfo ceObjectInfo = ceObjectField.getCEObjectInfo();
            if (ceObjectInfo != null) {
               String propertyName = (String)theProperties.get(0);
               fieldValue = ceObjectInfo.getPropertyValue(propertyName);
               // A null property value is replaced by a typed default so later operators receive a
               // value of the property's type. Unsupported property types keep null.
               if (fieldValue == null) {
                  int nFieldType = ceObjectInfo.getPropertyType(propertyName);
                  if (nFieldType != CEObjectInfo.UNSUPPORTED_PROPERTY_TYPE) 
                     fieldValue = defaultForCENullValue(nFieldType, ceObjectInfo.getPropertyIsArray(propertyName));
               }
            }
         }
         runStack.push(fieldValue); // the field value will be null if any errors were encountered.
      } else if(runStack.peek() instanceof String) {
         String fieldName = (String)runStack.pop();
         IFieldCollection fields = (IFieldCollection)runStack.pop();
         runStack.push(fields.getField(fieldName).getValue());
      } else if(runStack.peek() instanceof Integer) {
         Integer index = (Integer)runStack.pop();
         Object[] array = (Object[])runStack.pop();
         // The Integer is used as a zero-based Java index with no range check here. An index
         // outside the array therefore surfaces as ArrayIndexOutOfBoundsException.
         runStack.push(array[index.intValue()]);
      } else {
         throw new VWException("vw.base.ExpressionExecution.InvalidValueStack", "Value OpCode, bad stack");
      }
   }

    /**
     * Builds the substitute for a null CE property: zero, the empty string, false or 0.0 for
     * scalars. For arrays it returns a one-element array holding that same default. Types other
     * than INT, STRING, BOOLEAN, FLOAT and TIME throw UnexpectedType, which carries the type
     * number.
     */
    public Object defaultForCENullValue( int nFieldType, boolean bIsArray )
                                      throws VWException
      {
      switch( nFieldType )
        {
         case VWFieldType.FIELD_TYPE_INT:
           if( bIsArray )
              {
              Integer[] anVal = new Integer[1];
              anVal[0] = new Integer( 0 );
              return anVal;
              }
           else
              {
              return new Integer( 0 );
              }
         case VWFieldType.FIELD_TYPE_STRING:
           if( bIsArray )
              {
              String[] astrVal = new String[1];
              astrVal[0] = "";
              return astrVal;
              }
           else
              {
              return "";
              }

         case VWFieldType.FIELD_TYPE_BOOLEAN:
           if( bIsArray )
              {
              Boolean[] aboolVal = new Boolean[1];
              aboolVal[0] = new Boolean( false );
              return aboolVal;
              }
           else
              {
              return new Boolean( false );
              }

         case VWFieldType.FIELD_TYPE_FLOAT:
           if( bIsArray )
              {
              Double[] aflVal = new Double[1];
              aflVal[0] = new Double( 0.0 );
              return aflVal;
              }
           else
              {
              return new Double( 0.0 );
              }

         // TIME uses a Date built from a fixed negative millisecond constant rather than the
         // clock, so repeated evaluation yields the same default.
         case VWFieldType.FIELD_TYPE_TIME:
           if( bIsArray )
              {
              Date[] adateVal = new Date[1];
              adateVal[0] = new Date( Long.valueOf("-2000000000000").longValue() );
              return adateVal;
              }
           else
              {
              return new Date( Long.valueOf("-2000000000000").longValue() );
              }
         default:
           throw new VWException("vw.base.ExpressionExecution.UnexpectedType",
                                 "Unexpected type for CE property value encountered during expression evaluation, type = \"{0}\".", new Integer(nFieldType));
      }
   }

   private void doNegate(Stack runStack) throws VWException
   {
      // Integers stay Integer and doubles stay Double. Under int arithmetic, negating
      // Integer.MIN_VALUE overflows back to Integer.MIN_VALUE.
      Object jValue1 = runStack.pop();
      if(jValue1 instanceof Integer)
         runStack.push(((Integer)jValue1).intValue()*-1);
      else if(jValue1 instanceof Double)
         runStack.push(new Double(((Double)jValue1).doubleValue()*-1));
      else
         throw new VWException("vw.base.ExpressionExecution.NonNumericNegate", "Attempt to negate non-numeric value on stack");
   }

   private void doTrue(Stack runStack)
   {
      // Pushes an autoboxed Boolean, which is the form that doAnd, doOr and doNot cast back from
      // the stack.
      runStack.push(true);
   }

   private void doFalse(Stack runStack)
   {
      runStack.push(false);
   }

   private void doAnd(Stack runStack)
   {
      // Both operands were evaluated and pushed before this runs, so there is no short-circuiting
      // at this level. A non-Boolean operand fails the cast with ClassCastException.
      boolean b1 = ((Boolean)runStack.pop()).booleanValue();
      boolean b2 = ((Boolean)runStack.pop()).booleanValue();

      runStack.push(b1 && b2);
   }

   private void doOr(Stack runStack)
   {
      // Same pop-and-cast pattern as doAnd. Operand order does not matter, because OR is
      // commutative.
      boolean b1 = ((Boolean)runStack.pop()).booleanValue();
      boolean b2 = ((Boolean)runStack.pop()).booleanValue();

      runStack.push(b1 || b2);
   }

   private void doNot(Stack runStack)
   {
      boolean b1 = ((Boolean)runStack.pop()).booleanValue();

      runStack.push(!b1);
   }

   private void doEQ(Stack runStack)
   {
      // operand2 is popped first because it was pushed last. Integer and Double mix through
      // numeric comparison, so 2 == 2.0 is true. Every other pair falls back to equals, which is
      // false across types; for example, Integer 1 against String "1" gives false.
      Object operand2 = runStack.pop();
      Object operand1 = runStack.pop();

      if(operand1 instanceof Integer && operand2 instanceof Integer) {
         runStack.push(((Integer)operand1).intValue() == ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Integer && operand2 instanceof Double) {
         runStack.push(((Integer)operand1).intValue() == ((Double)operand2).doubleValue());
      }
      else if(operand1 instanceof Double && operand2 instanceof Integer) {
         runStack.push(((Double)operand1).doubleValue() == ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Double && operand2 instanceof Double) {
         runStack.push(((Double)operand1).doubleValue() == ((Double)operand2).doubleValue());
       }
      else
        runStack.push(operand1.equals(operand2));
   }

   private void doNE(Stack runStack)
   {
        // Mirrors doEQ with each comparison negated, so NE gives the inverse of EQ for the same
        // operands, NaN included.
        Object operand2 = runStack.pop();
        Object operand1 = runStack.pop();

        if(operand1 instanceof Integer && operand2 instanceof Integer) {
            runStack.push(((Integer)operand1).intValue() != ((Integer)operand2).intValue());
        }
        else if(operand1 instanceof Integer && operand2 instanceof Double) {
            runStack.push(((Integer)operand1).intValue() != ((Double)operand2).doubleValue());
        }
        else if(operand1 instanceof Double && operand2 instanceof Integer) {
            runStack.push(((Double)operand1).doubleValue() != ((Integer)operand2).intValue());
        }
        else if(operand1 instanceof Double && operand2 instanceof Double) {
            runStack.push(((Double)operand1).doubleValue() != ((Double)operand2).doubleValue());
         }
        else
            runStack.push(!operand1.equals(operand2));
    }

   /**
    * Numbers compare numerically across Integer and Double. Strings compare by String.compareTo on
    * UTF-16 code units, so "B" > "a" is false because uppercase sorts first. Dates compare
    * chronologically. Any other pairing, such as a number with a string, throws
    * InvalidOperandCombo.
    */
   private void doGT(Stack runStack) throws VWException
   {
        Object operand2 = runStack.pop();
        Object operand1 = runStack.pop();

        if(operand1 instanceof Integer && operand2 instanceof Integer) {
            runStack.push(((Integer)operand1).intValue() > ((Integer)operand2).intValue());
        }
        else if(operand1 instanceof Integer && operand2 instanceof Double) {
            runStack.push(((Integer)operand1).intValue() > ((Double)operand2).doubleValue());
        }
        else if(operand1 instanceof Double && operand2 instanceof Integer) {
            runStack.push(((Double)operand1).doubleValue() > ((Integer)operand2).intValue());
        }
        else if(operand1 instanceof Double && operand2 instanceof Double) {
            runStack.push(((Double)operand1).doubleValue() > ((Double)operand2).doubleValue());
        }
        else if(operand1 instanceof String && operand2 instanceof String) {
            runStack.push(((String)operand1).compareTo(operand2.toString()) > 0);
        }
        else if(operand1 instanceof Date && operand2 instanceof Date) {
            runStack.push(((Date)operand1).compareTo((Date)operand2) > 0);
        }
        else if(operand1 instanceof Boolean && operand2 instanceof Boolean) {
            // Booleans order false below true, so only true > false yields true.
            runStack.push(((Boolean)operand1).booleanValue() && !((Boolean)operand2).booleanValue());
        }
        else
            throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo",
                                  "Invalid operand combination for opcode {0}, {1} and {2}",
                                  toString(), operand1.getClass().toString(), operand2.getClass().toString());

    }

   /**
    * Same pairing rules as doGT with the comparison flipped. For booleans only false < true is
    * true.
    */
   private void doLT(Stack runStack) throws VWException
   {
      Object operand2 = runStack.pop();
      Object operand1 = runStack.pop();

      if(operand1 instanceof Integer && operand2 instanceof Integer) {
         runStack.push(((Integer)operand1).intValue() < ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Integer && operand2 instanceof Double) {
         runStack.push(((Integer)operand1).intValue() < ((Double)operand2).doubleValue());
      }
      else if(operand1 instanceof Double && operand2 instanceof Integer) {
         runStack.push(((Double)operand1).doubleValue() < ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Double && operand2 instanceof Double) {
         runStack.push(((Double)operand1).doubleValue() < ((Double)operand2).doubleValue());
      }
      else if(operand1 instanceof String && operand2 instanceof String) {
         runStack.push(((String)operand1).compareTo(operand2.toString()) < 0);
      }
      else if(operand1 instanceof Date && operand2 instanceof Date) {
         runStack.push(((Date)operand1).compareTo((Date)operand2) < 0);
      }
      else if(operand1 instanceof Boolean && operand2 instanceof Boolean) {
         runStack.push(!((Boolean)operand1).booleanValue() && ((Boolean)operand2).booleanValue());
      }
      else
         throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo",
                               "Invalid operand combination for opcode {0}, {1} and {2}",
                               toString(), operand1.getClass().toString(), operand2.getClass().toString());
   }

   /**
    * Same pairing rules as doGT. For booleans the result is false only for false >= true.
    */
   private void doGE(Stack runStack) throws VWException
   {
      Object operand2 = runStack.pop();
      Object operand1 = runStack.pop();

      if(operand1 instanceof Integer && operand2 instanceof Integer) {
         runStack.push(((Integer)operand1).intValue() >= ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Integer && operand2 instanceof Double) {
         runStack.push(((Integer)operand1).intValue() >= ((Double)operand2).doubleValue());
      }
      else if(operand1 instanceof Double && operand2 instanceof Integer) {
         runStack.push(((Double)operand1).doubleValue() >= ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Double && operand2 instanceof Double) {
         runStack.push(((Double)operand1).doubleValue() >= ((Double)operand2).doubleValue());
      }
      else if(operand1 instanceof String && operand2 instanceof String) {
         runStack.push(((String)operand1).compareTo(operand2.toString()) >= 0);
      }
      else if(operand1 instanceof Date && operand2 instanceof Date) {
         runStack.push(((Date)operand1).compareTo((Date)operand2) >= 0);
      }
      else if(operand1 instanceof Boolean && operand2 instanceof Boolean) {
         runStack.push(((Boolean)operand1).booleanValue() || !((Boolean)operand2).booleanValue());
      }
      else
         throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo",
                               "Invalid operand combination for opcode {0}, {1} and {2}",
                               toString(), operand1.getClass().toString(), operand2.getClass().toString());
   }

   /**
    * Same pairing rules as doGT. For booleans the result is false only for true <= false.
    */
   private void doLE(Stack runStack) throws VWException
   {
      Object operand2 = runStack.pop();
      Object operand1 = runStack.pop();

      if(operand1 instanceof Integer && operand2 instanceof Integer) {
         runStack.push(((Integer)operand1).intValue() <= ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Integer && operand2 instanceof Double) {
         runStack.push(((Integer)operand1).intValue() <= ((Double)operand2).doubleValue());
      }
      else if(operand1 instanceof Double && operand2 instanceof Integer) {
         runStack.push(((Double)operand1).doubleValue() <= ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Double && operand2 instanceof Double) {
         runStack.push(((Double)operand1).doubleValue() <= ((Double)operand2).doubleValue());
      }
      else if(operand1 instanceof String && operand2 instanceof String) {
         runStack.push(((String)operand1).compareTo(operand2.toString()) <= 0);
      }
      else if(operand1 instanceof Date && operand2 instanceof Date) {
         runStack.push(((Date)operand1).compareTo((Date)operand2) <= 0);
      }
      else if(operand1 instanceof Boolean && operand2 instanceof Boolean) {
         runStack.push(!((Boolean)operand1).booleanValue() || ((Boolean)operand2).booleanValue());
      }
      else
         throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo",
                               "Invalid operand combination for opcode {0}, {1} and {2}",
                               toString(), operand1.getClass().toString(), operand2.getClass().toString());
   }

   /**
    * Integer plus Integer stays Integer and wraps on overflow, so Integer.MAX_VALUE + 1 gives
    * Integer.MIN_VALUE. Any Double operand makes the sum a Double. Two strings concatenate in
    * argument order, so "ab" + "cd" gives "abcd". Dates, booleans and string-number mixes throw.
    */
   private void doAdd(Stack runStack) throws VWException
   {
      Object operand2 = runStack.pop();
      Object operand1 = runStack.pop();

      if(operand1 instanceof Integer && operand2 instanceof Integer) {
         runStack.push(((Integer)operand1).intValue() + ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Integer && operand2 instanceof Double) {
         runStack.push(((Integer)operand1).intValue() + ((Double)operand2).doubleValue());
      }
      else if(operand1 instanceof Double && operand2 instanceof Integer) {
         runStack.push(((Double)operand1).doubleValue() + ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Double && operand2 instanceof Double) {
         runStack.push(((Double)operand1).doubleValue() + ((Double)operand2).doubleValue());
      }
      else if(operand1 instanceof String && operand2 instanceof String) {
         runStack.push(operand1.toString() + operand2.toString());
      }
      else
         throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo",
                               "Invalid operand combination for opcode {0}, {1} and {2}",
                               toString(), operand1.getClass().toString(), operand2.getClass().toString());
   }

   /**
    * Integer minus Integer stays Integer; any Double operand yields a Double. Two Dates give their
    * difference in seconds. Strings and booleans throw InvalidOperandCombo.
    */
   private void doSubtract(Stack runStack) throws VWException
   {
      Object operand2 = runStack.pop();
      Object operand1 = runStack.pop();

      if(operand1 instanceof Integer && operand2 instanceof Integer) {
         runStack.push(((Integer)operand1).intValue() - ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Integer && operand2 instanceof Double) {
         runStack.push(new Double(((Integer)operand1).intValue() - ((Double)operand2).doubleValue()));
      }
      else if(operand1 instanceof Double && operand2 instanceof Integer) {
         runStack.push(new Double(((Double)operand1).doubleValue() - ((Integer)operand2).intValue()));
      }
      else if(operand1 instanceof Double && operand2 instanceof Double) {
         runStack.push(new Double(((Double)operand1).doubleValue() - ((Double)operand2).doubleValue()));
      }
      else if(operand1 instanceof Date && operand2 instanceof Date) {
         // Each time is truncated to whole seconds before subtracting. For example, 1900 ms minus
         // 100 ms becomes 1 - 0 = 1 second. The Long is then narrowed to int, so spans beyond
         // about 68 years wrap.
         Long difference = new Long(((Date)operand1).getTime()/1000 - ((Date)operand2).getTime()/1000);
         runStack.push(difference.intValue());
      }
      else
         throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo",
                               "Invalid operand combination for opcode {0}, {1} and {2}",
                               toString(), operand1.getClass().toString(), operand2.getClass().toString());
   }

   /**
    * Integer products wrap on overflow, and any Double operand makes a Double. Strings are not
    * accepted here; repeating a string is RepeatFunc's job.
    */
   private void doMultiply(Stack runStack) throws VWException
   {
      Object operand2 = runStack.pop();
      Object operand1 = runStack.pop();

      if(operand1 instanceof Integer && operand2 instanceof Integer) {
         runStack.push(((Integer)operand1).intValue() * ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Integer && operand2 instanceof Double) {
         runStack.push(new Double(((Integer)operand1).intValue() * ((Double)operand2).doubleValue()));
      }
      else if(operand1 instanceof Double && operand2 instanceof Integer) {
         runStack.push(new Double(((Double)operand1).doubleValue() * ((Integer)operand2).intValue()));
      }
      else if(operand1 instanceof Double && operand2 instanceof Double) {
         runStack.push(new Double(((Double)operand1).doubleValue() * ((Double)operand2).doubleValue()));
      }
      else
         throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo",
                               "Invalid operand combination for opcode {0}, {1} and {2}",
                               toString(), operand1.getClass().toString(), operand2.getClass().toString());
   }

   private void doDivide(Stack runStack) throws VWException
   {
      Object operand2 = runStack.pop();
      Object operand1 = runStack.pop();

      // The zero check runs before the type dispatch, so both 5 / 0 and 5 / 0.0 throw DivideByZero
      // instead of producing Infinity or an ArithmeticException.
      if((operand2 instanceof Integer && ((Integer)operand2).intValue() == 0) || 
         (operand2 instanceof Double && ((Double)operand2).doubleValue() == 0)) {
         throw new VWException("vw.base.ExpressionExecution.DivideByZero", "Divide by zero error.");
      }

      // Integer / Integer truncates toward zero: 7 / 2 gives 3 and -7 / 2 gives -3. A Double on
      // either side gives a fractional result.
      if(operand1 instanceof Integer && operand2 instanceof Integer) {
         runStack.push(((Integer)operand1).intValue() / ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Integer && operand2 instanceof Double) {
         runStack.push(new Double(((Integer)operand1).intValue() / ((Double)operand2).doubleValue()));
      }
      else if(operand1 instanceof Double && operand2 instanceof Integer) {
         runStack.push(new Double(((Double)operand1).doubleValue() / ((Integer)operand2).intValue()));
      }
      else if(operand1 instanceof Double && operand2 instanceof Double) {
         runStack.push(new Double(((Double)operand1).doubleValue() / ((Double)operand2).doubleValue()));
      }
      else
         throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo",
                               "Invalid operand combination for opcode {0}, {1} and {2}",
                               toString(), operand1.getClass().toString(), operand2.getClass().toString());
   }

   /**
    * A non-negative value is pushed back as the same object. Integer.MIN_VALUE has no positive int
    * counterpart, so its negation stays negative.
    */
   private void doAbsFunc(Stack runStack) throws VWException
   {
      Object operand1 = runStack.pop();

      if(operand1 instanceof Integer) {
         if(((Integer)operand1).intValue() < 0)
            operand1 = new Integer(-(((Integer)operand1).intValue()));
      }
      else if(operand1 instanceof Double) {
          if(((Double)operand1).doubleValue() < 0)
              operand1 = new Double(-((Double)operand1).doubleValue());
      }
      else
         throw new VWException("vw.base.ExpressionExecution.InvalidAbsOperand", "Invalid operand for AbsFunc, " + operand1.getClass().toString());
      runStack.push(operand1);
   }

   /**
    * A Date stored under CurrentTime in options replaces the clock, so callers can fix the current
    * time for repeatable evaluation. Without one, new Date() supplies it.
    */
   private void doSystemTimeFunc(Stack runStack, Hashtable options)
   {
      if(options != null && options.get("CurrentTime") instanceof Date)
          runStack.push((Date)options.get("CurrentTime"));
      else
          runStack.push(new Date());
   }

   /**
    * Starts from the same CurrentTime override or the clock and keeps only the calendar day. The
    * day is taken in the default time zone of Calendar.getInstance().
    */
   private void doSystemDateFunc(Stack runStack, Hashtable options)
   {
        // Set the current date with the time zeroed out
        Calendar dateNow = Calendar.getInstance();
        if(options != null && options.get("CurrentTime") instanceof Date)
            dateNow.setTime((Date)options.get("CurrentTime"));
        // Clearing MILLISECOND, SECOND, MINUTE, the 12-hour HOUR and AM_PM gives midnight.
        dateNow.set(Calendar.MILLISECOND, 0);
        dateNow.set(Calendar.SECOND, 0);
        dateNow.set(Calendar.MINUTE, 0);
        dateNow.set(Calendar.HOUR, 0);
        dateNow.set(Calendar.AM_PM, 0);

      runStack.push(dateNow.getTime());
   }

   /**
    * operand1 is the top of the stack, that is, the last argument. On ties the deeper operand is
    * pushed, so max(2, 2.0) returns the Integer 2. The result keeps the winner's own type: max(1,
    * 2.5) is a Double and max(3, 2.5) an Integer. For booleans true wins.
    */
   private void doMaxFunc(Stack runStack) throws VWException
   {
      Object operand1 = runStack.pop();
      Object operand2 = runStack.pop();

      if(operand1 instanceof Integer && operand2 instanceof Integer) {
         if(((Integer)operand1).intValue() > ((Integer)operand2).intValue())
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else if(operand1 instanceof Integer && operand2 instanceof Double) {
         if(((Integer)operand1).intValue() > ((Double)operand2).doubleValue())
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else if(operand1 instanceof Double && operand2 instanceof Integer) {
         if(((Double)operand1).doubleValue() > ((Integer)operand2).intValue())
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else if(operand1 instanceof Double && operand2 instanceof Double) {
         if(((Double)operand1).doubleValue() > ((Double)operand2).doubleValue())
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else if(operand1 instanceof String && operand2 instanceof String) {
         if(((String)operand1).compareTo(operand2.toString()) > 0)
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else if(operand1 instanceof Date && operand2 instanceof Date) {
         if(((Date)operand1).compareTo((Date)operand2) > 0)
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else if(operand1 instanceof Boolean && operand2 instanceof Boolean) {
         if(((Boolean)operand1).booleanValue())
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else
         throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo",
                               "Invalid operand combination for opcode {0}, {1} and {2}",
                               toString(), operand1.getClass().toString(), operand2.getClass().toString());
   }

   /**
    * Uses the same layout as doMaxFunc. Ties again return the first argument, and for booleans
    * false wins.
    */
   private void doMinFunc(Stack runStack) throws VWException
   {
      Object operand1 = runStack.pop();
      Object operand2 = runStack.pop();

      if(operand1 instanceof Integer && operand2 instanceof Integer) {
         if(((Integer)operand1).intValue() < ((Integer)operand2).intValue())
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else if(operand1 instanceof Integer && operand2 instanceof Double) {
         if(((Integer)operand1).intValue() < ((Double)operand2).doubleValue())
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else if(operand1 instanceof Double && operand2 instanceof Integer) {
         if(((Double)operand1).doubleValue() < ((Integer)operand2).intValue())
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else if(operand1 instanceof Double && operand2 instanceof Double) {
         if(((Double)operand1).doubleValue() < ((Double)operand2).doubleValue())
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else if(operand1 instanceof String && operand2 instanceof String) {
         if(((String)operand1).compareTo(operand2.toString()) < 0)
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else if(operand1 instanceof Date && operand2 instanceof Date) {
         if(((Date)operand1).compareTo((Date)operand2) < 0)
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else if(operand1 instanceof Boolean && operand2 instanceof Boolean) {
         if(!((Boolean)operand1).booleanValue())
            runStack.push(operand1);
         else
            runStack.push(operand2);
      }
      else
         throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo",
                               "Invalid operand combination for opcode {0}, {1} and {2}",
                               toString(), operand1.getClass().toString(), operand2.getClass().toString());
   }

   private void doSizeOfFunc(Stack runStack) throws Exception
   {
      // Requires a field name on top of a field collection, with at least two entries on the
      // stack. It pushes the length of the field's value, and a value that is not an Object[]
      // fails the cast.
      if(runStack.peek() instanceof String && runStack.size() >= 2) {
         String fieldName = (String)runStack.pop();
         IFieldCollection fields = (IFieldCollection)runStack.pop();
         runStack.push(((Object[])fields.getField(fieldName).getValue()).length);
      }
      else {
         throw new VWException("vw.base.ExpressionExecution.SizeofBadStack", "Sizeof OpCode, bad stack");
      }
   }

   /**
    * Double to int truncates toward zero and saturates: 3.7 gives 3, -3.7 gives -3, 1e12 gives
    * Integer.MAX_VALUE and NaN gives 0.
    */
   private void doIntFunc(Stack runStack) throws VWException
   {
      Object operand1 = runStack.pop();
      if(operand1 instanceof Integer)
         runStack.push(operand1);
      else if(operand1 instanceof Double)
         runStack.push(((Double)operand1).intValue());
      else
         throw new VWException("vw.base.ExpressionExecution.IntNonNumeric", "Attempt to call int() on non-numeric value on stack");
   }

   private void doModFunc(Stack runStack) throws VWException
   {
      Object operand2 = runStack.pop();
      Object operand1 = runStack.pop();

      // Java % keeps the sign of the dividend, so mod(-7, 3) gives -1 and mod(7, -3) gives 1. A
      // zero divisor throws DivideByZero before the type check.
      if((operand2 instanceof Integer && ((Integer)operand2).intValue() == 0) ||
         (operand2 instanceof Double && ((Double)operand2).doubleValue() == 0)) {
         throw new VWException("vw.base.ExpressionExecution.DivideByZero", "Divide by zero error.");
      }

      if(operand1 instanceof Integer && operand2 instanceof Integer) {
         runStack.push(((Integer)operand1).intValue() % ((Integer)operand2).intValue());
      }
      else if(operand1 instanceof Integer && operand2 instanceof Double) {
         runStack.push(new Double(((Integer)operand1).intValue() % ((Double)operand2).doubleValue()));
      }
      else if(operand1 instanceof Double && operand2 instanceof Integer) {
         runStack.push(new Double(((Double)operand1).doubleValue() % ((Integer)operand2).intValue()));
      }
      else if(operand1 instanceof Double && operand2 instanceof Double) {
         runStack.push(new Double(((Double)operand1).doubleValue() % ((Double)operand2).doubleValue()));
      }
      else
         throw new VWException("vw.base.ExpressionExecution.InvalidOperandCombo",
                               "Invalid operand combination for opcode {0}, {1} and {2}",
                               toString(), operand1.getClass().toString(), operand2.getClass().toString());
   }

   private void doCreateCollection(Stack runStack)
   {
      // Starts an empty Object[]. AddToCollection then grows it by one element per call.
      runStack.push(new Object[0]);
   }

   /**
    * Copies the array into a new one that is one element longer and whose component type is the
    * class of the added value. For example, adding Integer 5 to the empty Object[] gives an
    * Integer[] holding 5. The value must be non-null for getClass. Adding a different class, such
    * as a String after Integers, makes the copy loop throw ArrayStoreException.
    */
   private void doAddToCollection(Stack runStack)
   {
      Object value = runStack.pop();
      Object[] array = (Object[])runStack.pop();
      Object[] newArray = (Object[])Array.newInstance(value.getClass(), array.length+1);
       int i;
       for(i = 0;i < array.length;i++)
           newArray[i] = array[i];
       newArray[array.length] = value;
      runStack.push(newArray);
   }

   private void doLenFunc(Stack runStack)
   {
      // Length is counted in UTF-16 code units, so a character outside the Basic Multilingual
      // Plane counts as 2.
      String operand1 = (String)runStack.pop();
      runStack.push(operand1.length());
   }

   private void doTrim1Func(Stack runStack)
   {
      String s = (String)runStack.pop();
       // String.trim removes every leading and trailing char at or below U+0020, which includes
       // tabs, newlines and other control characters.
       String newStr = s.trim();
        
      runStack.push(newStr);
   }

   /**
    * Unlike doTrim1Func, this uses Character.isSpaceChar, which matches Unicode space separators
    * such as U+0020 and U+00A0 but not tab or newline. A leading tab therefore survives.
    */
   private void doLTrim1Func(Stack runStack)
   {
      String s = (String)runStack.pop();
      int i = 0;
      for(i = 0;i < s.length();i++)
          if(!Character.isSpaceChar(s.charAt(i)))
              break;
      // If every char is a space, the loop ends with i equal to the length and substring returns
      // the empty string.
      runStack.push((s.substring(i)));
   }

   private void doRTrim1Func(Stack runStack)
   {
      String s = (String)runStack.pop();
      int i= 0;
      // Scans back from the last char; i ending at -1 means the whole string was spaces.
      for(i = s.length()-1;i >= 0;i--)
          if(!Character.isSpaceChar(s.charAt(i)))
              break;
      if(i < 0)
          runStack.push("");
      else
          runStack.push(s.substring(0,i+1));
   }

   private void doTrimFunc(Stack runStack)
   {
      // junkChars is a set of characters to strip, not a substring. For example, trim("-x-ab-",
      // "-x") strips '-', 'x' and '-' at the front and '-' at the end, giving "ab". An empty
      // junkChars strips nothing.
      String junkChars = (String)runStack.pop();
      String s = (String)runStack.pop();
      int i = 0;
      for(i = 0;i < s.length();i++) {
          char c = s.charAt(i);
          if(junkChars.indexOf(c) == -1)
              break;
      }
      // The left trim is applied first so that the right scan works on the shortened string.
      // Without it, an all-junk string would be cut twice from stale indexes.
      s = s.substring(i);
      for(i = s.length()-1;i >= 0;i--) {
          char c = s.charAt(i);
          if(junkChars.indexOf(c) == -1)
              break;
      }
      // i below zero means every remaining char was junk, so the result is the empty string.
      if(i < 0)
          runStack.push("");
      else
          runStack.push(s.substring(0,i+1));
   }

   private void doLTrimFunc(Stack runStack)
   {
      // Strips only leading chars found in junkChars. If all chars are junk, i reaches the length
      // and the result is the empty string.
      String junkChars = (String)runStack.pop();
      String s = (String)runStack.pop();
      int i = 0;
      for(i = 0;i < s.length();i++) {
          char c = s.charAt(i);
          if(junkChars.indexOf(c) == -1)
              break;
      }
      runStack.push(s.substring(i));
   }

   private void doRTrimFunc(Stack runStack)
   {
      // Strips only trailing chars found in junkChars, scanning back until a kept char is found.
      String junkChars = (String)runStack.pop();
      String s = (String)runStack.pop();
      int i = 0;
      for(i = s.length()-1;i >= 0;i--) {
          char c = s.charAt(i);
          if(junkChars.indexOf(c) == -1)
              break;
      }
      if(i < 0)
          runStack.push("");
      else
          runStack.push(s.substring(0, i+1));
   }

   private void doUpperFunc(Stack runStack)
   {
      String operand1 = (String)runStack.pop();
      // toUpperCase with no argument uses the default locale's case rules, as does toLowerCase
      // below.
      runStack.push(operand1.toUpperCase());
   }

   private void doLowerFunc(Stack runStack)
   {
      String operand1 = (String)runStack.pop();
      runStack.push(operand1.toLowerCase());
   }

   private void doStrLocFunc(Stack runStack)
   {
      String operand2 = (String)runStack.pop();
      String operand1 = (String)runStack.pop();
      // Converts Java's zero-based indexOf into a one-based position, so a miss (-1) becomes 0.
      // For example, strloc("hello", "l") gives 3, strloc("hello", "z") gives 0, and an empty
      // search string gives 1.
      runStack.push(operand1.indexOf(operand2, 0) + 1);
   }

   private void doRepeatFunc(Stack runStack)
   {
      // The count may be Integer or Double. A Double is truncated, so 2.9 repeats twice. A count
      // of zero or below yields the empty string, and any other count type fails the Double cast.
      Object oRepCount = runStack.pop();
      String operand1 = (String)runStack.pop();
      StringBuffer result = new StringBuffer();
      int iRepCount = -1;
      if(oRepCount instanceof Integer)
         iRepCount = ((Integer)oRepCount).intValue();
      else
         iRepCount = ((Double)oRepCount).intValue();
      if(iRepCount > 0)
         for(int i = 0;i < iRepCount;i++)
            result.append(operand1);
      runStack.push(result.toString());
   }

   private void doSubStr3Func(Stack runStack) throws VWException
   {
      // Takes a one-based start and a length. substr("hello", 2, 3) maps to substring(1, 4) and
      // gives "ell". Doubles are truncated.
      Object oIndex2 = runStack.pop();
      Object oIndex1 = runStack.pop();
      String operand1 = (String)runStack.pop();
      int iIndex2 = -1;
      int iIndex1 = -1;
      if(oIndex2 instanceof Integer)
         iIndex2 = ((Integer)oIndex2).intValue();
      else
         iIndex2 = ((Double)oIndex2).intValue();
      if(oIndex1 instanceof Integer)
         iIndex1 = ((Integer)oIndex1).intValue();
      else
         iIndex1 = ((Double)oIndex1).intValue();

      // The guard requires start >= 1 and start + length - 1 not past the end. substr("hello", 4,
      // 3) needs 6 > 5 and so throws BadStringIndexOrLength.
      if(iIndex1 > 0 && iIndex1+iIndex2-1 <= operand1.length())
         runStack.push(operand1.substring(iIndex1-1, iIndex1+iIndex2-1));
      else
         throw new VWException("vw.base.ExpressionExecution.BadStringIndexOrLength", "String index [{0}], or index plus length ({1}) is out of range", String.valueOf(iIndex1), String.valueOf(iIndex2));
   }

   private void doSubStr2Func(Stack runStack) throws VWException
   {
      // Returns everything from a one-based start. A start of length + 1 is allowed, so
      // substr("abc", 4) gives "", while 5 or 0 throws BadStringIndex.
      Object oIndex = runStack.pop();
      String operand1 = (String)runStack.pop();
      int iIndex = -1;
      if(oIndex instanceof Integer)
         iIndex = ((Integer)oIndex).intValue();
      else
         iIndex = ((Double)oIndex).intValue();
      if(iIndex > 0 && iIndex <= operand1.length()+1)
         runStack.push(operand1.substring(iIndex-1));
      else
         throw new VWException("vw.base.ExpressionExecution.BadStringIndex", "String index [{0}] is out of range", String.valueOf(iIndex));
   }

   private void doTranslateFunc(Stack runStack) throws VWException
   {
      // Replaces each char found in strFrom by the char at the same position in strTo;
      // translate("abc", "ab", "xy") gives "xyc". indexOf finds the first occurrence, so a char
      // repeated in strFrom maps by its first position.
      String strTo = (String)runStack.pop();
      String strFrom = (String)runStack.pop();
      String srcStr = (String)runStack.pop();
      if(strTo.length() != strFrom.length())
         throw new VWException("vw.base.ExpressionExecution.TranslateFromToMismatch", "Translate from ({0}) and to ({1}) strings are not the same length.", strFrom, strTo);
      StringBuffer result = new StringBuffer();
      int srcLen = srcStr.length();
      int xlateIdx;
      for(int i = 0;i < srcLen;i++)
      {
         char c = srcStr.charAt(i);
         xlateIdx = strFrom.indexOf(c);
         if(xlateIdx == -1)
            result.append(c);
         else
            result.append(strTo.charAt(xlateIdx));
      }
      runStack.push(result.toString());
   }

   private void doStrInsFunc(Stack runStack) throws VWException
   {
      // Inserts before the one-based position pos, valid from 1 to length + 1. strins("abc", "X",
      // 2) gives "aXbc", and pos 4 appends to give "abcX".
      Object oPos = runStack.pop();
      String insertStr = (String)runStack.pop();
      String targetStr = (String)runStack.pop();
      int pos = -1;
      if(oPos instanceof Integer)
         pos = ((Integer)oPos).intValue();
      else
         pos = ((Double)oPos).intValue();
      if(pos > 0 && pos <= targetStr.length()+1)
      {
         StringBuffer result = new StringBuffer();
         result.append(targetStr.substring(0,pos-1)).append(insertStr).append(targetStr.substring(pos-1));
         runStack.push(result.toString());
      }
      else
         throw new VWException("vw.base.ExpressionExecution.BadStringIndex", "String index [{0}] is out of range", String.valueOf(pos));
   }

   private void doSubstituteFunc(Stack runStack)
   {
      // Replaces every non-overlapping occurrence of unwantedStr, scanning left to right, so
      // substitute("aaa", "aa", "b") gives "ba". An empty target yields the empty string because
      // the loop never runs.
      String desiredStr = (String)runStack.pop();
      String unwantedStr = (String)runStack.pop();
      String targetStr = (String)runStack.pop();
      int fromIdx = 0;
      int substIdx = 0;
      StringBuffer result = new StringBuffer();
      while(fromIdx < targetStr.length())
      {
         substIdx = targetStr.indexOf(unwantedStr, fromIdx);
         // The length test stops an empty unwantedStr from matching at every position. The target
         // is copied unchanged instead.
         if(substIdx == -1 || unwantedStr.length() == 0)
         {
            result.append(targetStr.substring(fromIdx));
            break;
         }
         else
            result.append(targetStr.substring(fromIdx, substIdx)).append(desiredStr);
         fromIdx = substIdx+unwantedStr.length();
      }
      runStack.push(result.toString());
   }

   private void doNumberToStringFunc(Stack runStack) throws VWException
   {
      // mask is a java.text.DecimalFormat pattern, and an invalid pattern makes the constructor
      // throw IllegalArgumentException. For example, 1234.5 with mask "#,##0.00" gives "1,234.50"
      // using default-locale symbols. Integers are formatted as long, so no fraction appears
      // unless the mask requires one.
      String mask = (String)runStack.pop();
      Object number = runStack.pop();
      DecimalFormat formatter = new DecimalFormat(mask);
      if(number instanceof Integer)
         runStack.push(formatter.format(((Integer)number).longValue()));
      else if(number instanceof Double)
         runStack.push(formatter.format(((Double)number).doubleValue()));
      else
         throw new VWException("vw.base.ExpressionExecution.NumberToStringNonNumeric", "Attempt to call numbertostring() on non-numeric value on stack");
   }

   private void doBitAndFunc(Stack runStack) throws VWException
   {
      // Both operands must be Integer, and Doubles fail the cast. bitand(12, 10) gives 8 (1100 &
      // 1010), and bitor(12, 10) gives 14.
      Integer operand1 = (Integer)runStack.pop();
      Integer operand2 = (Integer)runStack.pop();
      runStack.push(operand1.intValue() & operand2.intValue());
   }

   private void doBitOrFunc(Stack runStack) throws VWException
   {
      Integer operand1 = (Integer)runStack.pop();
      Integer operand2 = (Integer)runStack.pop();
      runStack.push(operand1.intValue() | operand2.intValue());

   }

   private void doBitNotFunc(Stack runStack) throws VWException
   {
      // Flips all 32 bits, so bitnot(0) gives -1 and bitnot(5) gives -6.
      Integer operand1 = (Integer)runStack.pop();
      runStack.push(~(operand1.intValue()));
   }

   private void doInSetFunc(Stack runStack)
   {
      // True when every char of srcStr occurs in cSet, so an empty srcStr is true. inset("aab",
      // "ab") is true and inset("abc", "ab") is false.
      String cSet = (String)runStack.pop();
      String srcStr = (String)runStack.pop();
      for(int i = 0;i < srcStr.length();i++)
      {
         char c = srcStr.charAt(i);
         if(cSet.indexOf(c) == -1)
         {
            runStack.push(false);
            return;
         }
      }
      runStack.push(true);
   }

   private void doIsNumberFunc(Stack runStack)
   {
      String operand1 = (String)runStack.pop();
      // Accepts anything Double.parseDouble accepts, including "1e3", "-0.5", surrounding
      // whitespace and "NaN". A null string throws inside the try and gives false.
      try {
          Double.parseDouble(operand1);
          runStack.push(true);
      }
      catch(Exception e)
      {
         runStack.push(false);
      }
   }

   private void doErrorEncodeFunc(Stack runStack)
   {
      // Arguments are pushed as module, function, error, so error comes off first. Module 1,
      // function 2 and error 5 give 5 + (2 << 16) + (1 << 24) = 5 + 131072 + 16777216 = 16908293.
      Integer error_num = (Integer)runStack.pop();
      Integer function_num = (Integer)runStack.pop();
      Integer module_num = (Integer)runStack.pop();
      runStack.push(error_num.intValue()+(function_num.intValue()<<16)+(module_num.intValue()<<24));
   }

   private void doRandomFunc(Stack runStack, Hashtable options) throws VWException
   {
      // Produces an int from 0 to max - 1 for max between 2 and 32768. Math.round can produce max
      // itself, which % folds to 0. With max 10 and a draw of 0.96, round(9.6) is 10 and 10 % 10
      // is 0. The two half-width ends together make 0 as likely as any other value.
      int max = ((Integer)runStack.pop()).intValue();
      if(max < 2 || max > 32768)
         throw new VWException("vw.base.ExpressionExecution.ValueOutOfRange", "Value out of range");
      // An IDistributions stored under SimDistributions supplies the draw instead of Math.random,
      // so a simulation can control the sequence.
      if(options != null && options.get("SimDistributions") != null &&
         options.get("SimDistributions") instanceof IDistributions)
          runStack.push((int)(Math.round(((IDistributions)options.get("SimDistributions")).random()*max)%max));
      else
          runStack.push((int)(Math.round(Math.random()*max)%max));
   }

   private void doUserIdFunc(Stack runStack, Hashtable options)
   {
      // Only a String stored under UserId is used. Otherwise the literal (NONE) is pushed, so the
      // result is never null.
      if(options != null &&
         options.get("UserId") != null &&
         options.get("UserId") instanceof String)
        runStack.push(options.get("UserId").toString());
      else
        runStack.push("(NONE)");
   }

   private void doAddSecondsFunc(Stack runStack) throws VWException
   {
      // The amount is popped first because it is the last argument, and a Double is truncated, so
      // 1.9 adds one second. Calendar.add carries into minutes, hours and days, and negative
      // amounts subtract. The same pattern applies to the add-minutes through add-years routines
      // below.
      Object addO = runStack.pop();
      int additional = 0;
      if(addO instanceof Integer)
         additional = ((Integer)addO).intValue();
      else if(addO instanceof Double)
         additional = ((Double)addO).intValue();
      else
         throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
      Date time = (Date)runStack.pop();
      // A fresh Calendar per call keeps the routine free of shared state. Fields are interpreted
      // in the default time zone.
      Calendar cal = Calendar.getInstance();
      cal.setTime(time);
      cal.add(Calendar.SECOND, additional);
      runStack.push(cal.getTime());
   }

   private void doAddMinutesFunc(Stack runStack) throws VWException
   {
      Object addO = runStack.pop();
      int additional = 0;
      if(addO instanceof Integer)
         additional = ((Integer)addO).intValue();
      else if(addO instanceof Double)
         additional = ((Double)addO).intValue();
      else
         throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
      Date time = (Date)runStack.pop();
      Calendar cal = Calendar.getInstance();
      cal.setTime(time);
      cal.add(Calendar.MINUTE, additional);
      runStack.push(cal.getTime());
   }

   private void doAddHoursFunc(Stack runStack) throws VWException
   {
      Object addO = runStack.pop();
      int additional = 0;
      if(addO instanceof Integer)
         additional = ((Integer)addO).intValue();
      else if(addO instanceof Double)
         additional = ((Double)addO).intValue();
      else
         throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
      Date time = (Date)runStack.pop();
      Calendar cal = Calendar.getInstance();
      cal.setTime(time);
      // For add, Calendar.HOUR moves by whole hours of elapsed time, the same as HOUR_OF_DAY.
      cal.add(Calendar.HOUR, additional);
      runStack.push(cal.getTime());
   }

   private void doAddDaysFunc(Stack runStack) throws VWException
   {
      Object addO = runStack.pop();
      int additional = 0;
      if(addO instanceof Integer)
         additional = ((Integer)addO).intValue();
      else if(addO instanceof Double)
         additional = ((Double)addO).intValue();
      else
         throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
      Date time = (Date)runStack.pop();
      Calendar cal = Calendar.getInstance();
      cal.setTime(time);
      // Adding days goes through the calendar, so across a daylight-saving change the wall-clock
      // time stays the same and the elapsed span is 23 or 25 hours.
      cal.add(Calendar.DAY_OF_MONTH, additional);
      runStack.push(cal.getTime());
   }

   private void doAddMonthsFunc(Stack runStack) throws VWException
   {
      Object addO = runStack.pop();
      int additional = 0;
      if(addO instanceof Integer)
         additional = ((Integer)addO).intValue();
      else if(addO instanceof Double)
         additional = ((Double)addO).intValue();
      else
         throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
      Date time = (Date)runStack.pop();
      Calendar cal = Calendar.getInstance();
      cal.setTime(time);
      // Month arithmetic clamps the day to the target month, so January 31 plus one month gives
      // the last day of February.
      cal.add(Calendar.MONTH, additional);
      runStack.push(cal.getTime());
   }

   private void doAddYearsFunc(Stack runStack) throws VWException
   {
      Object addO = runStack.pop();
      int additional = 0;
      if(addO instanceof Integer)
         additional = ((Integer)addO).intValue();
      else if(addO instanceof Double)
         additional = ((Double)addO).intValue();
      else
         throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric", "Unexpected non-numeric value on stack");
      Date time = (Date)runStack.pop();
      Calendar cal = Calendar.getInstance();
      cal.setTime(time);
      // Year arithmetic clamps as well, so February 29 plus one year gives February 28.
      cal.add(Calendar.YEAR, additional);
      runStack.push(cal.getTime());
   }

   private void doWeekDayFunc(Stack runStack)
   {
      // Maps Calendar's SUNDAY through SATURDAY onto 0 for Sunday through 6 for Saturday,
      // evaluated in the default time zone.
      Date time = (Date)runStack.pop();
      Calendar cal = Calendar.getInstance();
      cal.setTime(time);
      int weekDayNumber = -1;
      switch(cal.get(Calendar.DAY_OF_WEEK))
      {
         case Calendar.SUNDAY:
            weekDayNumber = 0;
            break;

         case Calendar.MONDAY:
            weekDayNumber = 1;
            break;

         case Calendar.TUESDAY:
            weekDayNumber = 2;
            break;

         case Calendar.WEDNESDAY:
            weekDayNumber = 3;
            break;

         case Calendar.THURSDAY:
            weekDayNumber = 4;
            break;

         case Calendar.FRIDAY:
            weekDayNumber = 5;
            break;

         case Calendar.SATURDAY:
            weekDayNumber = 6;
            break;

      }
      runStack.push(weekDayNumber);
   }

   private void doDaysBetweenFunc(Stack runStack)
   {
      // time1 is the first argument, so the result is first minus second. The millisecond
      // difference is divided by a fixed 86400000 and truncated toward zero: 36 hours apart gives
      // 1 and -36 hours gives -1. Calendar days shortened by a daylight-saving change are not
      // treated as whole days.
      Date time2 = (Date)runStack.pop();
      Date time1 = (Date)runStack.pop();
      runStack.push(new Long((time1.getTime()-time2.getTime())/(86400000L)).intValue()); // milliseconds per day
   }

   private void doSecondsBetweenFunc(Stack runStack)
   {
      // The difference truncates toward zero at whole seconds and is then narrowed to int, so
      // spans over about 68 years wrap.
      Date time2 = (Date)runStack.pop();
      Date time1 = (Date)runStack.pop();
      runStack.push(new Long((time1.getTime()-time2.getTime())/(1000L)).intValue()); // milliseconds per second
   }

   private void doHexFunc(Stack runStack) throws VWException
   {
      // Converts each pair of hex digits into one char. For "4A", '4' sits at index 8 and 'A' at
      // index 20 in hexChars; halving gives 4 and 10, and char 4 * 16 + 10 = 74, which is 'J', is
      // appended. Every output char is in the range 0 to 255.
      String val = (String)runStack.pop();
      int len = val.length();
      // Digits are consumed two at a time, so an odd length is rejected before the loop would read
      // past the end.
      if( (len & 1) == 1)
         throw new VWException("vw.base.ExpressionExecution.OddHexString",
                               "String argument to the hex function must have an even length");
      // each digit appears twice (upper and lower case), so index/2 is its value
      String hexChars = "00112233445566778899AaBbCcDdEeFf";
      char char1, char2;
      int i = 0;
      StringBuffer result = new StringBuffer("");
      while(i < len)
      {
         char1 = val.charAt(i++);
         char2 = val.charAt(i++);
         // Looking up both digits in the one table accepts either letter case. The error names
         // both chars of the failing pair.
         if(hexChars.indexOf(char1) == -1 || hexChars.indexOf(char2) == -1)
            throw new VWException("vw.base.ExpressionExecution.BadHexString",
                                  "String argument to the hex function contains a character which is not a hexadecimal digit, either {0} or {1}",
                                  String.valueOf(char1), String.valueOf(char2));
         else
            result.append((char)((hexChars.indexOf(char1)/2)*16+hexChars.indexOf(char2)/2));
      }
      runStack.push(result.toString());
   }

   private void doIsTimeFunc(Stack runStack) throws VWException
   {
      // Tests whether oper1 parses under the DTI mask oper2 once it is converted to a
      // SimpleDateFormat pattern. Non-lenient parsing rejects out-of-range fields such as month
      // 13. parse with a ParsePosition returns null on failure instead of throwing ParseException.
      // An invalid mask still throws from the mask conversion.
      String oper2 = (String)runStack.pop();
      String oper1 = (String)runStack.pop();
      SimpleDateFormat df = new SimpleDateFormat(convertDTImaskToJavaDateMask(oper2));
      df.setLenient(false);
      if(df.parse(oper1, new ParsePosition(0)) != null)
         runStack.push(true);
      else
         runStack.push(false);
   }

   private void doStringToTimeFunc(Stack runStack) throws VWException
   {
      // Parses strictly in the same way as doIsTimeFunc but throws InconsistentTimeFormat on
      // failure. The message includes both the DTI mask and its converted Java pattern to help
      // diagnose mask errors.
      String mask = (String)runStack.pop();
      String val = (String)runStack.pop();
      SimpleDateFormat df = new SimpleDateFormat(convertDTImaskToJavaDateMask(mask));
      df.setLenient(false);
      Date theTime;

      if((theTime = df.parse(val, new ParsePosition(0))) != null)
         runStack.push(theTime);
      else
         throw new VWException("vw.base.ExpressionExecution.InconsistentTimeFormat",
                               "Inconsistencies between time string ''{0}'' and mask ''{1}'' ({2}))", val, mask, convertDTImaskToJavaDateMask(mask));
   }

   private void doTimeToStringFunc(Stack runStack) throws VWException
   {
      // Formats the Date under the converted mask in the default time zone and locale. The lenient
      // flag does not affect formatting.
      String oper2 = (String)runStack.pop();
      Date date = (Date)runStack.pop();
      SimpleDateFormat df = new SimpleDateFormat(convertDTImaskToJavaDateMask(oper2));
      df.setLenient(false);
      runStack.push(df.format(date));
   }

   /**
    * Translates a DTI mask token by token into a SimpleDateFormat pattern. Matching is
    * case-sensitive, and colliding prefixes are tried longest first: ddd before dd, month before
    * mon, dayname before day. Because mm means month, minutes are written tt. For example,
    * "mm/dd/yyyy hh:tt am" becomes "MM/dd/yyyy hh:mm aa".
    */
   private String convertDTImaskToJavaDateMask(String DTI_mask) throws VWException
   {
      // Any char in this list is copied unchanged. Letters that start no listed token, including
      // any uppercase letter, throw InvalidDTIMaskComponent with the zero-based offset.
      String separators = ",./-<>?:|^;\"[]{}_=@%+()*&# \t";
      StringBuffer resMask = new StringBuffer("");

      int HH_offset = -1;
      int len = DTI_mask.length();
      int offset = 0;

      while (offset < len) {
         if( separators.indexOf(DTI_mask.charAt(offset)) != -1)
            resMask.append(DTI_mask.charAt(offset++));
         else if( DTI_mask.regionMatches(offset, "ddd", 0, 3) )
            {
            // ddd becomes DDD, the day-of-year field in SimpleDateFormat, while dd stays
            // day-of-month.
            resMask.append("DDD");
            offset += 3;
            }
         else if( DTI_mask.regionMatches(offset, "dd", 0, 2) )
            {
            resMask.append("dd");
            offset += 2;
            }
         else if( DTI_mask.regionMatches(offset, "mm", 0, 2) )
            {
            resMask.append("MM");
            offset += 2;
            }
         else if( DTI_mask.regionMatches(offset, "month", 0, 5) )
            {
            resMask.append("MMMM");
            offset += 5;
            }
         else if( DTI_mask.regionMatches(offset, "mon", 0, 3) )
            {
            resMask.append("MMM");
            offset += 3;
            }
         else if( DTI_mask.regionMatches(offset, "yy", 0, 2) )
            {
            // Each yy is mapped separately, so yyyy becomes yyyy by two matches.
            resMask.append("yy");
            offset += 2;
            }
         else if( DTI_mask.regionMatches(offset, "w", 0, 1) )
            {
            // A single w gives the abbreviated weekday name, the same output as day.
            resMask.append("EEE");
            offset++;
            }
         else if( DTI_mask.regionMatches(offset, "dayname", 0, 7) )
            {
            resMask.append("EEEE");
            offset += 7;
            }
         else if( DTI_mask.regionMatches(offset, "day", 0, 3) )
            {
            resMask.append("EEE");
            offset += 3;
            }
         else if( DTI_mask.regionMatches(offset, "hh", 0, 2) )
            {
            HH_offset = resMask.length(); // remembered so an am marker can switch the hour to 12-hour form
            resMask.append("HH");
            offset += 2;
            }
         else if( DTI_mask.regionMatches(offset, "tt", 0, 2) )
            {
            resMask.append("mm");
            offset += 2;
            }
         else if( DTI_mask.regionMatches(offset, "ss", 0, 2) )
            {
            resMask.append("ss");
            offset += 2;
            }
         else if( DTI_mask.regionMatches(offset, "am", 0, 2) )
            {
            // Only the most recent hh is remembered. If am comes before any hh, the hours stay
            // 24-hour HH and only the marker is added.
            if (HH_offset != -1) // an hour was seen earlier: use the 12-hour pattern
               {
               resMask.replace(HH_offset, HH_offset+2, "hh");
               }
            offset += 2;
            resMask.append("aa");
            }
         else
            throw new VWException("vw.base.ExpressionExecution.InvalidDTIMaskComponent",
                                  "The DTI mask ''{0}'' contains an invalid component, beginning at offset {1}. (offset is zero based)",
                                  DTI_mask, String.valueOf(offset));
      }

      return resMask.toString();
   }

   private void doDistBernoulliFunc(Stack runStack, Hashtable options) throws VWException
   {
    // Every statistical routine has the same shape. Without an IDistributions under
    // SimDistributions, nothing is popped and MissingSimDistributions is thrown. Otherwise the
    // arguments are popped last first and widened to double, or truncated to int for counts, and
    // the call's result is pushed. Exceptions from the call are wrapped in ReThrownDistException
    // with the message and the printed stack trace.
    if( options != null )
        {
        if( options.get("SimDistributions") != null && options.get("SimDistributions") instanceof IDistributions )
          {
          // Bernoulli takes one probability argument. An Integer such as 1 is widened to 1.0
          // before the call.
          Object probabilityO = runStack.pop();
          double probability = 0.0;
          if(probabilityO instanceof Integer)
            probability = ((Integer)probabilityO).doubleValue();
          else if(probabilityO instanceof Double)
            probability = ((Double)probabilityO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");
          try {
              runStack.push((((IDistributions)options.get("SimDistributions")).bernoulli(probability)));
              return;
          }
          catch(Exception e1) {
              // The stack trace is printed into a byte buffer so its text travels inside the
              // VWException message.
              ByteArrayOutputStream buf = new ByteArrayOutputStream();
              PrintStream ps = new PrintStream(buf);
              e1.printStackTrace(ps);
              throw new VWException("vw.base.ExpressionExecution.ReThrownDistException",
                                    "Exception from distribution function : {0},\n{1}", e1.getMessage(), buf.toString());
          }
          }
       }
    throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions",
                          "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
   }

   private void doDistBetaFunc(Stack runStack, Hashtable options) throws VWException
   {
    if( options != null )
        {
        if( options.get("SimDistributions") != null && options.get("SimDistributions") instanceof IDistributions )
          {
          // Pops in reverse of the argument order beta(shape1, shape2, lbound, ubound), so ubound
          // comes off first and shape1 last. An operand that is neither Integer nor Double throws
          // ValueNotNumeric, and the operands popped so far stay off the stack.
          Object uboundO = runStack.pop();
          double ubound = 0.0;
          if(uboundO instanceof Integer)
            ubound = ((Integer)uboundO).doubleValue();
          else if(uboundO instanceof Double)
            ubound = ((Double)uboundO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          Object lboundO = runStack.pop();
          double lbound = 0.0;
          if(lboundO instanceof Integer)
            lbound = ((Integer)lboundO).doubleValue();
          else if(lboundO instanceof Double)
            lbound = ((Double)lboundO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          Object shape2O = runStack.pop();
          double shape2 = 0.0;
          if(shape2O instanceof Integer)
            shape2 = ((Integer)shape2O).doubleValue();
          else if(shape2O instanceof Double)
            shape2 = ((Double)shape2O).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          Object shape1O = runStack.pop();
          double shape1 = 0.0;
          if(shape1O instanceof Integer)
            shape1 = ((Integer)shape1O).doubleValue();
          else if(shape1O instanceof Double)
            shape1 = ((Double)shape1O).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          try {
              runStack.push(new Double(((IDistributions)options.get("SimDistributions")).beta(shape1, shape2, lbound, ubound)));
              return;
          }
          catch(Exception e1) {
              ByteArrayOutputStream buf = new ByteArrayOutputStream();
              PrintStream ps = new PrintStream(buf);
              e1.printStackTrace(ps);
              throw new VWException("vw.base.ExpressionExecution.ReThrownDistException",
                                    "Exception from distribution function : {0},\n{1}", e1.getMessage(), buf.toString());
          }
          }
       }
    throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions",
                          "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
   }

   private void doDistBinomialFunc(Stack runStack, Hashtable options) throws VWException
   {
    if( options != null )
        {
        if( options.get("SimDistributions") != null && options.get("SimDistributions") instanceof IDistributions )
          {
          // Arguments are (trials, probability), so probability is popped first. The trial count
          // is truncated to int, so 10.7 trials becomes 10.
          Object probabilityO = runStack.pop();
          double probability = 0.0;
          if(probabilityO instanceof Integer)
            probability = ((Integer)probabilityO).doubleValue();
          else if(probabilityO instanceof Double)
            probability = ((Double)probabilityO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          Object trailsO = runStack.pop();
          int trails = 0;
          if(trailsO instanceof Integer)
            trails = ((Integer)trailsO).intValue();
          else if(trailsO instanceof Double)
            trails = ((Double)trailsO).intValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          try {
              runStack.push((((IDistributions)options.get("SimDistributions")).binomial(trails, probability)));
              return;
          }
          catch(Exception e1) {
              ByteArrayOutputStream buf = new ByteArrayOutputStream();
              PrintStream ps = new PrintStream(buf);
              e1.printStackTrace(ps);
              throw new VWException("vw.base.ExpressionExecution.ReThrownDistException",
                                    "Exception from distribution function : {0},\n{1}", e1.getMessage(), buf.toString());
          }
          }
       }
    throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions",
                          "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
   }

   private void doDistExponentialFunc(Stack runStack, Hashtable options) throws VWException
   {
    if( options != null )
        {
        if( options.get("SimDistributions") != null && options.get("SimDistributions") instanceof IDistributions )
          {
          // Exponential takes a single mean argument, and its result is pushed wrapped in a
          // Double.
          Object meanO = runStack.pop();
          double mean = 0.0;
          if(meanO instanceof Integer)
            mean = ((Integer)meanO).doubleValue();
          else if(meanO instanceof Double)
            mean = ((Double)meanO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          try {
              runStack.push(new Double(((IDistributions)options.get("SimDistributions")).exponential(mean)));
              return;
          }
          catch(Exception e1) {
              ByteArrayOutputStream buf = new ByteArrayOutputStream();
              PrintStream ps = new PrintStream(buf);
              e1.printStackTrace(ps);
              throw new VWException("vw.base.ExpressionExecution.ReThrownDistException",
                                    "Exception from distribution function : {0},\n{1}", e1.getMessage(), buf.toString());
          }
          }
       }
    throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions",
                          "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
   }

   private void doDistGammaFunc(Stack runStack, Hashtable options) throws VWException
   {
    if( options != null )
        {
        if( options.get("SimDistributions") != null && options.get("SimDistributions") instanceof IDistributions )
          {
          // Arguments are (shape, scale), so scale comes off first. Swapping them at the call site
          // would silently change the distribution.
          Object scaleO = runStack.pop();
          double scale = 0.0;
          if(scaleO instanceof Integer)
            scale = ((Integer)scaleO).doubleValue();
          else if(scaleO instanceof Double)
            scale = ((Double)scaleO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          Object shapeO = runStack.pop();
          double shape = 0.0;
          if(shapeO instanceof Integer)
            shape = ((Integer)shapeO).doubleValue();
          else if(shapeO instanceof Double)
            shape = ((Double)shapeO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          try {
              runStack.push(new Double(((IDistributions)options.get("SimDistributions")).gamma(shape, scale)));
              return;
          }
          catch(Exception e1) {
              ByteArrayOutputStream buf = new ByteArrayOutputStream();
              PrintStream ps = new PrintStream(buf);
              e1.printStackTrace(ps);
              throw new VWException("vw.base.ExpressionExecution.ReThrownDistException",
                                    "Exception from distribution function : {0},\n{1}", e1.getMessage(), buf.toString());
          }
          }
       }
    throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions",
                          "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
   }

   private void doDistGeometricFunc(Stack runStack, Hashtable options) throws VWException
   {
    if( options != null )
        {
        if( options.get("SimDistributions") != null && options.get("SimDistributions") instanceof IDistributions )
          {
          // Geometric takes one probability argument, popped and widened to double like
          // Bernoulli's.
          Object probabilityO = runStack.pop();
          double probability = 0.0;
          if(probabilityO instanceof Integer)
            probability = ((Integer)probabilityO).doubleValue();
          else if(probabilityO instanceof Double)
            probability = ((Double)probabilityO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          try {
              runStack.push((((IDistributions)options.get("SimDistributions")).geometric(probability)));
              return;
          }
          catch(Exception e1) {
              ByteArrayOutputStream buf = new ByteArrayOutputStream();
              PrintStream ps = new PrintStream(buf);
              e1.printStackTrace(ps);
              throw new VWException("vw.base.ExpressionExecution.ReThrownDistException",
                                    "Exception from distribution function : {0},\n{1}", e1.getMessage(), buf.toString());
          }
          }
       }
    throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions",
                          "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
   }

   private void doDistLognormalFunc(Stack runStack, Hashtable options) throws VWException
   {
    if( options != null )
        {
        if( options.get("SimDistributions") != null && options.get("SimDistributions") instanceof IDistributions )
          {
          // Arguments are (mean, variance), so variance is popped first and passed as the second
          // parameter of lognormal.
          Object varianceO = runStack.pop();
          double variance = 0.0;
          if(varianceO instanceof Integer)
            variance = ((Integer)varianceO).doubleValue();
          else if(varianceO instanceof Double)
            variance = ((Double)varianceO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          Object meanO = runStack.pop();
          double mean = 0.0;
          if(meanO instanceof Integer)
            mean = ((Integer)meanO).doubleValue();
          else if(meanO instanceof Double)
            mean = ((Double)meanO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          try {
              runStack.push(new Double(((IDistributions)options.get("SimDistributions")).lognormal(mean, variance)));
              return;
          }
          catch(Exception e1) {
              ByteArrayOutputStream buf = new ByteArrayOutputStream();
              PrintStream ps = new PrintStream(buf);
              e1.printStackTrace(ps);
              throw new VWException("vw.base.ExpressionExecution.ReThrownDistException",
                                    "Exception from distribution function : {0},\n{1}", e1.getMessage(), buf.toString());
          }
          }
       }
    throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions",
                          "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
   }

   private void doDistNormalFunc(Stack runStack, Hashtable options) throws VWException
   {
    if( options != null )
        {
        if( options.get("SimDistributions") != null && options.get("SimDistributions") instanceof IDistributions )
          {
          // Same order as lognormal: variance is popped first, and the second argument goes to the
          // parameter named variance in IDistributions.normal.
          Object varianceO = runStack.pop();
          double variance = 0.0;
          if(varianceO instanceof Integer)
            variance = ((Integer)varianceO).doubleValue();
          else if(varianceO instanceof Double)
            variance = ((Double)varianceO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          Object meanO = runStack.pop();
          double mean = 0.0;
          if(meanO instanceof Integer)
            mean = ((Integer)meanO).doubleValue();
          else if(meanO instanceof Double)
            mean = ((Double)meanO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          try {
              runStack.push(new Double(((IDistributions)options.get("SimDistributions")).normal(mean, variance)));
              return;
          }
          catch(Exception e1) {
              ByteArrayOutputStream buf = new ByteArrayOutputStream();
              PrintStream ps = new PrintStream(buf);
              e1.printStackTrace(ps);
              throw new VWException("vw.base.ExpressionExecution.ReThrownDistException",
                                    "Exception from distribution function : {0},\n{1}", e1.getMessage(), buf.toString());
          }
          }
       }
    throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions",
                          "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
   }

   private void doDistPoissonFunc(Stack runStack, Hashtable options) throws VWException
   {
    if( options != null )
        {
        if( options.get("SimDistributions") != null && options.get("SimDistributions") instanceof IDistributions )
          {
          // Poisson takes one mean argument, and the value returned by poisson is pushed as is.
          Object meanO = runStack.pop();
          double mean = 0.0;
          if(meanO instanceof Integer)
            mean = ((Integer)meanO).doubleValue();
          else if(meanO instanceof Double)
            mean = ((Double)meanO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          try {
              runStack.push(((IDistributions)options.get("SimDistributions")).poisson(mean));
              return;
          }
          catch(Exception e1) {
              ByteArrayOutputStream buf = new ByteArrayOutputStream();
              PrintStream ps = new PrintStream(buf);
              e1.printStackTrace(ps);
              throw new VWException("vw.base.ExpressionExecution.ReThrownDistException",
                                    "Exception from distribution function : {0},\n{1}", e1.getMessage(), buf.toString());
          }
          }
       }
    throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions",
                          "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
   }

   private void doDistUniformFunc(Stack runStack, Hashtable options) throws VWException
   {
    if( options != null )
        {
        if( options.get("SimDistributions") != null && options.get("SimDistributions") instanceof IDistributions )
          {
          // Arguments are (min, max), so max comes off first. The two are passed to uniform in
          // min, max order.
          Object maxO = runStack.pop();
          double max = 0.0;
          if(maxO instanceof Integer)
            max = ((Integer)maxO).doubleValue();
          else if(maxO instanceof Double)
            max = ((Double)maxO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          Object minO = runStack.pop();
          double min = 0.0;
          if(minO instanceof Integer)
            min = ((Integer)minO).doubleValue();
          else if(minO instanceof Double)
            min = ((Double)minO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          try {
              runStack.push(new Double(((IDistributions)options.get("SimDistributions")).uniform(min, max)));
              return;
          }
          catch(Exception e1) {
              ByteArrayOutputStream buf = new ByteArrayOutputStream();
              PrintStream ps = new PrintStream(buf);
              e1.printStackTrace(ps);
              throw new VWException("vw.base.ExpressionExecution.ReThrownDistException",
                                    "Exception from distribution function : {0},\n{1}", e1.getMessage(), buf.toString());
          }
          }
       }
    throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions",
                          "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
   }

   private void doDistWeibullFunc(Stack runStack, Hashtable options) throws VWException
   {
    if( options != null )
        {
        if( options.get("SimDistributions") != null && options.get("SimDistributions") instanceof IDistributions )
          {
          // Arguments are (shape, scale), popped scale first, matching the gamma routine's order.
          Object scaleO = runStack.pop();
          double scale = 0.0;
          if(scaleO instanceof Integer)
            scale = ((Integer)scaleO).doubleValue();
          else if(scaleO instanceof Double)
            scale = ((Double)scaleO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          Object shapeO = runStack.pop();
          double shape = 0.0;
          if(shapeO instanceof Integer)
            shape = ((Integer)shapeO).doubleValue();
          else if(shapeO instanceof Double)
            shape = ((Double)shapeO).doubleValue();
          else
            throw new VWException("vw.base.ExpressionExecution.ValueNotNumeric",
                                  "Unexpected non-numeric value on stack");

          try {
              runStack.push(new Double(((IDistributions)options.get("SimDistributions")).weibull(shape, scale)));
              return;
          }
          catch(Exception e1) {
              ByteArrayOutputStream buf = new ByteArrayOutputStream();
              PrintStream ps = new PrintStream(buf);
              e1.printStackTrace(ps);
              throw new VWException("vw.base.ExpressionExecution.ReThrownDistException",
                                    "Exception from distribution function : {0},\n{1}", e1.getMessage(), buf.toString());
          }
          }
       }
    throw new VWException("vw.base.ExpressionExecution.MissingSimDistributions",
                          "Attempt to call a statistical distribution function, without supplying an IDistributions implementation in the envData");
   }

   private void doXmlInsertAfterFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      runStack.pop();
      String xmlText = (String)runStack.pop();
      // Placeholder: returns the XML text unchanged
      runStack.push(xmlText);
   }

   private void doXmlInsertBeforeFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      runStack.pop();
      String xmlText = (String)runStack.pop();
      // Placeholder: returns the XML text unchanged
      runStack.push(xmlText);
   }

   private void doXmlInsertChildFirstFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      runStack.pop();
      String xmlText = (String)runStack.pop();
      // Placeholder: returns the XML text unchanged
      runStack.push(xmlText);
   }

   private void doXmlInsertChildLastFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      runStack.pop();
      String xmlText = (String)runStack.pop();
      // Placeholder: returns the XML text unchanged
      runStack.push(xmlText);
   }

   private void doXmlRemoveFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      String xmlText = (String)runStack.pop();
      // Placeholder: returns the XML text unchanged
      runStack.push(xmlText);
   }

   private void doXmlRenameFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      runStack.pop();
      String xmlText = (String)runStack.pop();
      // Placeholder: returns the XML text unchanged
      runStack.push(xmlText);
   }

   private void doXmlBooleanExprFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      runStack.pop();
      // Placeholder: returns a default value
      runStack.push(false);
   }

   private void doXmlIntegerExprFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      runStack.pop();
      // Placeholder: returns a default value
      runStack.push(new Integer(0));
   }

   private void doXmlFloatExprFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      runStack.pop();
      // Placeholder: returns a default value
      runStack.push(new Double(0));
   }

   private void doXmlStringExprFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      runStack.pop();
      // Placeholder: returns a default value
      runStack.push("");
   }

   private void doXmlStringArrayExprFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      runStack.pop();
      // Placeholder: returns a default value
      runStack.push(new String[0]);
   }

   private void doXmlTransformFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      String xmlText = (String)runStack.pop();
      // Placeholder: returns the XML text unchanged
      runStack.push(xmlText);
   }

   private void doIsWellFormedFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      // Placeholder: always reports well-formed
      runStack.push(true);
   }

   private void doIsValidXMLFunc(Stack runStack) throws VWException
   {
      runStack.pop();
      runStack.pop();
      // Placeholder: always reports valid
      runStack.push(true);
   }

   private void doElementCountFunc(Stack runStack) throws VWException
   {
      // Counts the populated elements of an array field named on top of its field collection.
      // Non-null entries count for INT, FLOAT, BOOLEAN and TIME arrays, and non-null non-empty
      // strings for PARTICIPANT, STRING and ATTACHMENT arrays. For example, {"a", "", null, "b"}
      // counts 2. A null array and other field types count 0. Any exception while reading the
      // field is wrapped in ReThrownException.
      if(runStack.peek() instanceof String && runStack.size() >= 2) {
         String arrayFieldName = (String)runStack.pop();
         IFieldCollection fields = (IFieldCollection)runStack.pop();
         int elemCount = 0;
         try {
            Object[] theArray = (Object[])(fields.getField(arrayFieldName).getValue());
            if (theArray != null) {
               int theType = fields.getField(arrayFieldName).getFieldType();
               for(int i=0;i < theArray.length;i++) {
                  if (( (theType == VWFieldType.FIELD_TYPE_INT || theType == VWFieldType.FIELD_TYPE_FLOAT || theType == VWFieldType.FIELD_TYPE_BOOLEAN || theType == VWFieldType.FIELD_TYPE_TIME) && theArray[i] != null) )
                     elemCount++;
                  else if (( (theType == VWFieldType.FIELD_TYPE_PARTICIPANT || theType == VWFieldType.FIELD_TYPE_STRING || theType == VWFieldType.FIELD_TYPE_ATTACHMENT) && theArray[i] != null && ((String)theArray[i]).equals("") == false) )
                     elemCount++;
                  else if (( theType == VWFieldType.FIELD_TYPE_ATTACHMENT && theArray[i] != null && ((String)theArray[i]).equals("") == false && ((String)theArray[i]).equals("||0|0||") == false) )
                     elemCount++;
               }
            }
            runStack.push(elemCount);
         } catch(Exception e1) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(buf);
            e1.printStackTrace(ps);
            throw new VWException("vw.base.ExpressionExecution.ReThrownException",
                                  "Exception rethrown from opcode dispatch routine : {0},\n{1}",
                                  e1.getMessage(), buf.toString());
         }
      }
      else {
         throw new VWException("vw.base.ExpressionExecution.ElementCountBadStack", "Element Count OpCode, bad stack");
      }
   }

   private void doNextElementFunc(Stack runStack) throws VWException
   {
      // Finds the index of the next populated element after start, using doElementCountFunc's
      // rules. A start of -1 begins at index 0. For {"a", "", "b"}, start 0 gives 2 and start 2
      // gives 3, the array length, because nothing follows. A start of 3 makes elemNext 4, which
      // exceeds the length and gives 0.
      if(runStack.peek() instanceof Integer && runStack.size() >= 3) {
         Integer theStart = (Integer)runStack.pop();
         String arrayFieldName = (String)runStack.pop();
         IFieldCollection fields = (IFieldCollection)runStack.pop();
         int elemNext = theStart.intValue()+1;      // Start with the first element AFTER the Start position
         try {
            Object[] theArray = (Object[])(fields.getField(arrayFieldName).getValue());
            if (theArray != null) {
               int theType = fields.getField(arrayFieldName).getFieldType();
               for(;elemNext < theArray.length;elemNext++) {  // Keep going until the end of the array or you find a non-empty element
                  if (( (theType == VWFieldType.FIELD_TYPE_INT || theType == VWFieldType.FIELD_TYPE_FLOAT || theType == VWFieldType.FIELD_TYPE_BOOLEAN || theType == VWFieldType.FIELD_TYPE_TIME) && theArray[elemNext] != null) )
                     break;
                  else if (( (theType == VWFieldType.FIELD_TYPE_PARTICIPANT || theType == VWFieldType.FIELD_TYPE_STRING || theType == VWFieldType.FIELD_TYPE_ATTACHMENT) && theArray[elemNext] != null && ((String)theArray[elemNext]).equals("") == false) )
                     break;
                  else if (( theType == VWFieldType.FIELD_TYPE_ATTACHMENT && theArray[elemNext] != null && ((String)theArray[elemNext]).equals("") == false && ((String)theArray[elemNext]).equals("||0|0||") == false) )
                     break;
               }
            }
            if (elemNext > theArray.length)    // Reset to the start of the array
               elemNext = 0;
            runStack.push(elemNext);
         } catch(Exception e1) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(buf);
            e1.printStackTrace(ps);
            throw new VWException("vw.base.ExpressionExecution.ReThrownException",
                                  "Exception rethrown from opcode dispatch routine : {0},\n{1}",
                                  e1.getMessage(), buf.toString());
         }
      }
      else {
         throw new VWException("vw.base.ExpressionExecution.NextElementBadStack", "Next Element OpCode, bad stack");
      }
   }

   private void doAttachmentFunc(Stack runStack) throws VWException
   {
      // Pops the field name and one more operand, then pushes the name wrapped between fixed begin
      // and end markers.
      String fieldName = (String)runStack.pop();
      runStack.pop(); // the second argument is not used
      runStack.push("<$FN_BEGIN_MIMEATT>PHONEY_EXPANDED_" + fieldName + "_EXPANDED_PHONEY<$FN_END_MIMEATT>");
   }

   private void doArrayToStringFunc(Stack runStack) throws VWException
   {
      // Expects, from bottom to top, a field collection, the array field name, a begin string, an
      // end string and a separator, at least five entries. The output is begin, then the elements
      // joined by the separator, then end. For example, {1, 2, 3} with "[", "]" and ", " gives
      // "[1, 2, 3]".
      if(runStack.size() >= 5) {
         String theSeparator = (String)runStack.pop();
         String theEnd = (String)runStack.pop();
         String theBegin = (String)runStack.pop();
         String arrayFieldName = (String)runStack.pop();
         IFieldCollection fields = (IFieldCollection)runStack.pop();
         try {
            Object[] theArray = (Object[])(fields.getField(arrayFieldName).getValue());
            StringBuffer result = new StringBuffer("");
            result.append(theBegin);
            // A null or empty array gives begin followed directly by end. A null element throws
            // inside the try and is rethrown as ReThrownException.
            if (theArray != null && theArray.length > 0) {
               for(int i=0;i < theArray.length-1;i++) {
                  result.append(theArray[i].toString());
                  result.append(theSeparator);
               }
               result.append(theArray[theArray.length-1].toString());
            }
            result.append(theEnd);
            runStack.push(result.toString());
         } catch(Exception e1) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(buf);
            e1.printStackTrace(ps);
            throw new VWException("vw.base.ExpressionExecution.ReThrownException",
                                  "Exception rethrown from opcode dispatch routine : {0},\n{1}",
                                  e1.getMessage(), buf.toString());
         }
      }
      else {
         throw new VWException("vw.base.ExpressionExecution.ArrayToStringBadStack", "Array To String OpCode, bad stack ");
      }
   }

   private void doEncodeFunc(Stack runStack) throws VWException
   {
   }

   private void doDecodeFunc(Stack runStack) throws VWException
   {
   }

   private void doXmlEncodeFunc(Stack runStack) throws VWException
   {
      // Delegates to XMLHelper.toXMLString. doXmlDecodeFunc below is its counterpart through
      // XMLHelper.convertXMLChars, and both take and return one String.
      String theText = (String)runStack.pop();
      String theTranslation = XMLHelper.toXMLString(theText);
      runStack.push(theTranslation);
   }

   private void doXmlDecodeFunc(Stack runStack) throws VWException
   {
      String theText = (String)runStack.pop();
      String theTranslation = XMLHelper.convertXMLChars(theText);
      runStack.push(theTranslation);
   }

}
