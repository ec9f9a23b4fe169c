/*
 * Wraps one VWScript operation code and, in the constructor, fixes the data type its result will
 * have. Fixed result types use VWFieldType constants; other opcodes get the negative markers
 * DTNoType or UnknownDataType. The static GetDataType admits a field type only if VWFieldType
 * accepts it or it is one of three object markers. The static checkConversion decides whether a
 * value of one data type may be converted to another, with tighter rules when the value is a
 * constant. The static methods share no state with instances, and each instance is set once at
 * construction and then only read through getOpCodeValue.
 */
package filenet.vw.base.expr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;

/**
 * Class representing a VWScript operation code.
 *
 */
public class VWOpCode {
    // these do not have corresponding functions
    public static final int DTNoType = -1;
    /**
     * UnknownDataType is both an opcode value and the result type of operations such as AddOpCode
     * or IfFuncOpCode; the constructor maps it to itself, as it does DTNoType.
     */
    public static final int UnknownDataType = -2;
    /**
     * The array markers -3 to -9 equal none of the values the constructor compares against, so
     * passing one there leaves the result type at 0.
     */
    public static final int ArrayTypeInteger = -3;
    public static final int ArrayTypeFloat = -4;
    public static final int ArrayTypeString = -5;
    public static final int ArrayTypeAttachment = -6;
    public static final int ArrayTypeParticipant = -7;
    public static final int ArrayTypeTime = -8;
    public static final int ArrayTypeBoolean = -9;
    /**
     * DTFNFolder, DTFNDocument and DTFNSelection are the three object markers that GetDataType
     * passes through and that checkConversion accepts as both source and target types; DTCurrency
     * is not among them.
     */
    public static final int DTFNFolder = -10;
    public static final int DTFNDocument = -11;
    public static final int DTCurrency = -12;
    public static final int DTFNSelection = -13;

    /**
     * Literal opcodes map to fixed result types (integer, float, string or boolean), except
     * BeginSubScriptOpCode, which maps to DTNoType.
     */
    public static final int UnsLongLitOpCode = 1;
    public static final int BeginSubScriptOpCode = 2;
    public static final int DoubleLitOpCode = 3;
    public static final int StringLitOpCode = 4;
    public static final int TrueOpCode = 5;
    public static final int FalseOpCode = 6;

    // functions
    public static final int FieldDefined1FuncOpCode = 7;
    /**
     * FieldDefined1FuncOpCode, FieldDefined2FuncOpCode and IsValidFuncOpCode all map to boolean.
     */
    public static final int FieldDefined2FuncOpCode = 8;
    public static final int IsValidFuncOpCode = 9;
    public static final int ValueOpCode = 10;
    /**
     * FNNumberLitOpCode has no branch in the constructor, so an instance built from it keeps the
     * result type 0.
     */
    public static final int FNNumberLitOpCode = 11;
    /**
     * IdentOpCode, FieldOpCode, SubScriptOpCode and ValueOpCode map to UnknownDataType, so
     * getOpCodeValue gives no concrete type for them.
     */
    public static final int IdentOpCode = 12;
    public static final int FieldOpCode = 13;
    public static final int SubScriptOpCode = 14;
    /**
     * The logical operators and all six comparisons map to boolean whatever their operand types
     * are.
     */
    public static final int OrOpCode = 15;
    public static final int AndOpCode = 16;
    public static final int NotOpCode = 17;
    public static final int EQOpCode = 18;
    public static final int NEOpCode = 19;
    public static final int GTOpCode = 20;
    public static final int LTOpCode = 21;
    public static final int GEOpCode = 22;
    public static final int LEOpCode = 23;
    /**
     * The four arithmetic operators, NegateOpCode and IntFuncOpCode through MaxFuncOpCode map to
     * UnknownDataType rather than a numeric type.
     */
    public static final int AddOpCode = 24;
    public static final int SubtractOpCode = 25;
    public static final int MultiplyOpCode = 26;
    public static final int DivideOpCode = 27;
    public static final int NegateOpCode = 28;
    public static final int IntFuncOpCode = 29;
    public static final int AbsFuncOpCode = 30;
    public static final int ModFuncOpCode = 31;
    public static final int MinFuncOpCode = 32;
    public static final int MaxFuncOpCode = 33;
    /**
     * LenFuncOpCode and StrLocFuncOpCode give integers, InSetFuncOpCode gives boolean, and the
     * other string functions up to SubstituteFuncOpCode give strings.
     */
    public static final int LenFuncOpCode = 34;
    public static final int StrInsFuncOpCode = 35;
    public static final int StrLocFuncOpCode = 36;
    public static final int SubStr2FuncOpCode = 37;
    public static final int TranslateFuncOpCode = 38;
    public static final int UpperFuncOpCode = 39;
    public static final int LowerFuncOpCode = 40;
    public static final int TrimFuncOpCode = 41;
    public static final int LTrimFuncOpCode = 42;
    public static final int RTrimFuncOpCode = 43;
    public static final int RepeatFuncOpCode = 44;
    public static final int InSetFuncOpCode = 45;
    public static final int SubstituteFuncOpCode = 46;
    /**
     * The four Is-tests map to boolean, while ConvertOpCode maps to UnknownDataType.
     */
    public static final int IsNumberFuncOpCode = 47;
    public static final int IsDateFuncOpCode = 48;
    public static final int IsTimeFuncOpCode = 49;
    public static final int IsNullFuncOpCode = 50;
    public static final int ConvertOpCode = 51;
    /**
     * The to-string functions map to string, and StringToDate and StringToTime both map to time.
     */
    public static final int DateToStringFuncOpCode = 52;
    public static final int StringToDateFuncOpCode = 53;
    public static final int TimeToStringFuncOpCode = 54;
    public static final int StringToTimeFuncOpCode = 55;
    public static final int NumberToStringFuncOpCode = 56;
    /**
     * AddSeconds, AddMinutes and AddHours always map to time, but AddDays, AddMonths and AddYears
     * map to UnknownDataType.
     */
    public static final int AddSecondsFuncOpCode = 57;
    public static final int AddMinutesFuncOpCode = 58;
    public static final int AddHoursFuncOpCode = 59;
    public static final int AddDaysFuncOpCode = 60;
    public static final int AddMonthsFuncOpCode = 61;
    public static final int AddYearsFuncOpCode = 62;
    /**
     * DaysBetween, SecondsBetween and WeekDay map to integer.
     */
    public static final int DaysBetweenFuncOpCode = 63;
    public static final int SecondsBetweenFuncOpCode = 64;
    public static final int WeekDayFuncOpCode = 65;
    /**
     * SystemDate and SystemTime both map to the same time type.
     */
    public static final int SystemDateFuncOpCode = 66;
    public static final int SystemTimeFuncOpCode = 67;
    /**
     * CreateCollectionOpCode and AddToCollectionOpCode both map to UnknownDataType.
     */
    public static final int CreateCollectionOpCode = 68;
    public static final int HexFuncOpCode = 69;
    public static final int ErrorEncodeFuncOpCode = 70;
    /**
     * HexFuncOpCode maps to string; ErrorEncode, the three bit functions, the four colour
     * functions and SizeOf map to integer.
     */
    public static final int BitAndFuncOpCode = 71;
    public static final int BitOrFuncOpCode = 72;
    public static final int BitNotFuncOpCode = 73;
    public static final int ColorFuncOpCode = 74;
    public static final int RedFuncOpCode = 75;
    public static final int GreenFuncOpCode = 76;
    public static final int BlueFuncOpCode = 77;
    public static final int SizeOfFuncOpCode = 78;
    public static final int NullFuncOpCode = 79;
    public static final int IfFuncOpCode = 80;
    /**
     * GotoOpCode, like BeginSubScriptOpCode and EndSubScriptOpCode, maps to DTNoType.
     */
    public static final int GotoOpCode = 81;
    public static final int SubStr3FuncOpCode = 82;
    public static final int AddToCollectionOpCode = 83;
    public static final int AltFieldDefinedFuncOpCode = 84;
    /**
     * UserId maps to string, Random to integer, AltFieldDefined to boolean, and the three
     * one-argument trims to string.
     */
    public static final int UserIdFuncOpCode = 85;
    public static final int RandomFuncOpCode = 86;
    public static final int Trim1FuncOpCode = 87;
    public static final int LTrim1FuncOpCode = 88;
    public static final int RTrim1FuncOpCode = 89;
    public static final int EndSubScriptOpCode = 90;
    /**
     * The three environment-field functions map to UnknownDataType.
     */
    public static final int EnvFieldFuncOpCode = 91;
    public static final int SystemEnvFieldFuncOpCode = 92;
    public static final int UserEnvFieldFuncOpCode = 93;

    /**
     * Raw opcode as passed to the constructor; it is stored for every input, including values that
     * match no branch.
     */
    private int opCode = 0;				// the internal value
    /**
     * Stays 0 when no branch matches, for example for FNNumberLitOpCode or any int outside the
     * declared constants; 0 differs from both DTNoType and UnknownDataType, so it can be told
     * apart from them.
     */
    private int theOpCodeValue = 0;	// the result data type of the opcode

    /**
     * Initialize the VWOpCode.
     *
     * @param newOpCode the new opcode.
     *
     */
    public VWOpCode(int newOpCode) {
        // result data types: 1 integer, 2 string, 4 boolean, 8 float, 16 time
        opCode = newOpCode;
        // A single comparison chain decides the result type; every opcode constant is distinct, so
        // at most one branch matches and the order of the branches does not change the result.
        // Example: new VWOpCode(34) matches LenFuncOpCode and sets FIELD_TYPE_INT, while new
        // VWOpCode(27) matches DivideOpCode and sets UnknownDataType.
        if (opCode == UnknownDataType)
            theOpCodeValue = UnknownDataType;
        else if (opCode == DTNoType)
            theOpCodeValue = DTNoType;
        else if (opCode == UnsLongLitOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
        else if (opCode == BeginSubScriptOpCode)
            theOpCodeValue = DTNoType;
        else if (opCode == DoubleLitOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_FLOAT;
        else if (opCode == StringLitOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == TrueOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == FalseOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == FieldDefined1FuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == FieldDefined2FuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == IsValidFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == ValueOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == IdentOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == FieldOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == SubScriptOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == OrOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == AndOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == NotOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == EQOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == NEOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == GTOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == LTOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == GEOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == LEOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == AddOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == SubtractOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == MultiplyOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == DivideOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == NegateOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == IntFuncOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == AbsFuncOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == ModFuncOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == MinFuncOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == MaxFuncOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == LenFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
        else if (opCode == StrInsFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == StrLocFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
        else if (opCode == SubStr2FuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == TranslateFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == UpperFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == LowerFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == TrimFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == LTrimFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == RTrimFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == RepeatFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == InSetFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == SubstituteFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == IsNumberFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == IsDateFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == IsTimeFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == IsNullFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_BOOLEAN;
        else if (opCode == ConvertOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == DateToStringFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == StringToDateFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_TIME;
        else if (opCode == TimeToStringFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_STRING;
        else if (opCode == StringToTimeFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_TIME;
        else if (opCode == NumberToStringFuncOpCode)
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
            theOpCodeValue = UnknownDataType;					// return type based on input
        else if (opCode == DaysBetweenFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
        else if (opCode == SecondsBetweenFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
        else if (opCode == WeekDayFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_INT;
        else if (opCode == SystemDateFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_TIME;				// These are really different types
        else if (opCode == SystemTimeFuncOpCode)
            theOpCodeValue = VWFieldType.FIELD_TYPE_TIME;				// These are really different types
        else if (opCode == CreateCollectionOpCode)
            theOpCodeValue = UnknownDataType;
        else if (opCode == HexFuncOpCode)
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
        else if (opCode == AltFieldDefinedFuncOpCode)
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
    }// opCodes

    /**
     * Get the OpCode value.
     *
     * @return the OpCode value
     */
    public int getOpCodeValue() {
        // Returns the result data type fixed in the constructor, not the raw opcode; it may be a
        // VWFieldType constant, DTNoType, UnknownDataType or 0.
        return theOpCodeValue;
    }// getOpCodeValue

    /**
     * Get the data type.
     *
     * @param fieldType object type mask.
     * @return the mapped field type
     * @throws VWException
     */
    public static int GetDataType(int fieldType) throws VWException {
        // Every path either overwrites this initial value or throws, so DTNoType is never returned
        // merely as a default.
        int ret = DTNoType;

        // A value that VWFieldType.isValid accepts is returned unchanged, so this method never
        // remaps a field type that passes that check.
        if (VWFieldType.isValid(fieldType)) {
            ret = fieldType;
        } else {
            // Beyond what isValid accepts, only the three object markers get through, each mapped
            // to itself. Example: DTFNDocument (-11) returns -11, while DTCurrency (-12) throws
            // unless isValid accepts it.
            switch (fieldType) {
                case DTFNSelection:
                    ret = DTFNSelection;
                    break;

                case DTFNDocument:
                    ret = DTFNDocument;
                    break;

                case DTFNFolder:
                    ret = DTFNFolder;
                    break;

                default:
                    // Rejection is signalled only by this exception; no sentinel value is
                    // returned.
                    throw new VWException("vw.api.VWOpCodeBadObjectType", "Bad object type.");
            }
        }

        return ret;
    }// GetDataType

    /**
     * Check that a conversion between two data types is allowed.
     * Data types: 1 integer, 2 string, 4 boolean, 8 float, 16 time,
     * 32 attachment, 64 participant.
     *
     * @param oldDataType the old data type.
     * @param newDataType the new data type.
     * @param isConst whether the converted value is a constant.
     * @throws VWException
     */
    public static void checkConversion(int oldDataType, int newDataType,
                                       boolean isConst) throws VWException {
        // For each source type, a target is either always allowed, allowed only when isConst is
        // false, or never allowed; the method returns normally when the conversion is allowed and
        // throws otherwise. Example: checkConversion(FIELD_TYPE_INT, FIELD_TYPE_STRING, false)
        // returns, while the same call with isConst true throws. Case labels must be distinct
        // compile-time constants, so the DTFN markers and the VWFieldType constants cannot share a
        // value.
        switch (oldDataType) {
            case DTFNSelection:

                // A selection converts to itself, integer or float in all cases, to string only
                // when it is not a constant, and to no other type.
                switch (newDataType) {
                    case DTFNSelection:
                    case VWFieldType.FIELD_TYPE_INT:
                    case VWFieldType.FIELD_TYPE_FLOAT:
                        break;

                    case VWFieldType.FIELD_TYPE_STRING:
                        if (isConst)
                            throw new VWException(
                                    "vw.api.VWOpCodeBadConvertType",
                                    "Invalid conversion data type.");
                        break;

                    default:
                        throw new VWException(
                                "vw.api.VWOpCodeBadConvertType",
                                "Invalid conversion data type.");
                }
                break;

            case DTFNDocument:

                // This check runs before the switch, so for a constant document only the target
                // DTFNDocument gets past it; the switch then limits non-constants to document,
                // integer, string or float.
                if (isConst && (newDataType != DTFNDocument))
                    throw new VWException(
                            "vw.api.VWOpCodeBadConvertType",
                            "Invalid conversion data type.");

                switch (newDataType) {
                    case DTFNDocument:
                    case VWFieldType.FIELD_TYPE_INT:
                    case VWFieldType.FIELD_TYPE_STRING:
                    case VWFieldType.FIELD_TYPE_FLOAT:
                        break;

                    default:
                        throw new VWException(
                                "vw.api.VWOpCodeBadConvertType",
                                "Invalid conversion data type.");
                }
                break;

            case DTFNFolder:

                // Same rule as for documents: a constant folder may only stay a folder, and a
                // non-constant one may also become integer, string or float.
                if (isConst && (newDataType != DTFNFolder))
                    throw new VWException(
                            "vw.api.VWOpCodeBadConvertType",
                            "Invalid conversion data type.");

                switch (newDataType) {
                    case DTFNFolder:
                    case VWFieldType.FIELD_TYPE_INT:
                    case VWFieldType.FIELD_TYPE_STRING:
                    case VWFieldType.FIELD_TYPE_FLOAT:
                        break;

                    default:
                        throw new VWException(
                                "vw.api.VWOpCodeBadConvertType",
                                "Invalid conversion data type.");
                }
                break;

            case VWFieldType.FIELD_TYPE_INT:

                // An integer may become any of the three object markers, integer or float in all
                // cases; string, boolean and time need a non-constant; attachment and participant
                // reach the default and throw.
                switch (newDataType) {
                    case DTFNSelection:
                    case DTFNDocument:
                    case DTFNFolder:
                    case VWFieldType.FIELD_TYPE_INT:
                    case VWFieldType.FIELD_TYPE_FLOAT:
                        break;

                    case VWFieldType.FIELD_TYPE_STRING:
                    case VWFieldType.FIELD_TYPE_BOOLEAN:
                    case VWFieldType.FIELD_TYPE_TIME:
                        if (isConst)
                            throw new VWException(
                                    "vw.api.VWOpCodeBadConvertType",
                                    "Invalid conversion data type.");
                        break;

                    default:
                        throw new VWException(
                                "vw.api.VWOpCodeBadConvertType",
                                "Invalid conversion data type.");
                }
                break;

            case VWFieldType.FIELD_TYPE_STRING:

                // A string may become a selection, string, attachment or participant even when it
                // is a constant, but a constant string may not become a document, folder, integer,
                // boolean, float or time.
                switch (newDataType) {
                    case DTFNSelection:
                    case VWFieldType.FIELD_TYPE_STRING:
                    case VWFieldType.FIELD_TYPE_ATTACHMENT:
                    case VWFieldType.FIELD_TYPE_PARTICIPANT:
                        break;

                    case DTFNDocument:
                    case DTFNFolder:
                    case VWFieldType.FIELD_TYPE_INT:
                    case VWFieldType.FIELD_TYPE_BOOLEAN:
                    case VWFieldType.FIELD_TYPE_FLOAT:
                    case VWFieldType.FIELD_TYPE_TIME:
                        if (isConst)
                            throw new VWException(
                                    "vw.api.VWOpCodeBadConvertType",
                                    "Invalid conversion data type.");
                        break;

                    default:
                        throw new VWException(
                                "vw.api.VWOpCodeBadConvertType",
                                "Invalid conversion data type.");
                }
                break;

            case VWFieldType.FIELD_TYPE_BOOLEAN:

                // A constant boolean may only stay boolean; a non-constant one may also become
                // integer, string or float, but never time or an object marker.
                if (isConst && (newDataType != VWFieldType.FIELD_TYPE_BOOLEAN))
                    throw new VWException(
                            "vw.api.VWOpCodeBadConvertType",
                            "Invalid conversion data type.");

                switch (newDataType) {
                    case VWFieldType.FIELD_TYPE_INT:
                    case VWFieldType.FIELD_TYPE_STRING:
                    case VWFieldType.FIELD_TYPE_BOOLEAN:
                    case VWFieldType.FIELD_TYPE_FLOAT:
                        break;

                    default:
                        throw new VWException(
                                "vw.api.VWOpCodeBadConvertType",
                                "Invalid conversion data type.");
                }
                break;

            case VWFieldType.FIELD_TYPE_FLOAT:

                // A float may always become integer or float; the object markers, string, boolean
                // and time need a non-constant. Example: (FIELD_TYPE_FLOAT, DTFNFolder, true)
                // throws, while the same call with false returns.
                switch (newDataType) {
                    case DTFNSelection:
                    case DTFNDocument:
                    case DTFNFolder:
                    case VWFieldType.FIELD_TYPE_STRING:
                    case VWFieldType.FIELD_TYPE_BOOLEAN:
                    case VWFieldType.FIELD_TYPE_TIME:
                        if (isConst)
                            throw new VWException(
                                    "vw.api.VWOpCodeBadConvertType",
                                    "Invalid conversion data type.");
                        break;

                    case VWFieldType.FIELD_TYPE_INT:
                    case VWFieldType.FIELD_TYPE_FLOAT:
                        break;

                    default:
                        throw new VWException(
                                "vw.api.VWOpCodeBadConvertType",
                                "Invalid conversion data type.");
                }
                break;

            case VWFieldType.FIELD_TYPE_TIME:

                // Time may always stay time, may become integer, string or float only when it is
                // not a constant, and can never become boolean or an object marker.
                switch (newDataType) {
                    case VWFieldType.FIELD_TYPE_INT:
                    case VWFieldType.FIELD_TYPE_STRING:
                    case VWFieldType.FIELD_TYPE_FLOAT:
                        if (isConst)
                            throw new VWException(
                                    "vw.api.VWOpCodeBadConvertType",
                                    "Invalid conversion data type.");
                        break;

                    case VWFieldType.FIELD_TYPE_TIME:
                        break;

                    default:
                        throw new VWException(
                                "vw.api.VWOpCodeBadConvertType",
                                "Invalid conversion data type.");
                }
                break;

            case VWFieldType.FIELD_TYPE_ATTACHMENT:

                // Attachments convert only to string or attachment, and isConst is not consulted.
                switch (newDataType) {
                    case VWFieldType.FIELD_TYPE_STRING:
                    case VWFieldType.FIELD_TYPE_ATTACHMENT:
                        break;

                    default:
                        throw new VWException(
                                "vw.api.VWOpCodeBadConvertType",
                                "Invalid conversion data type.");
                }
                break;

            case VWFieldType.FIELD_TYPE_PARTICIPANT:

                // Participants follow the same rule as attachments, with participant in place of
                // attachment.
                switch (newDataType) {
                    case VWFieldType.FIELD_TYPE_STRING:
                    case VWFieldType.FIELD_TYPE_PARTICIPANT:
                        break;

                    default:
                        throw new VWException(
                                "vw.api.VWOpCodeBadConvertType",
                                "Invalid conversion data type.");
                }
                break;

            // Any source type without a case above throws, whatever the target and isConst.
            default:
                throw new VWException("vw.api.VWOpCodeBadConvertType",
                        "Invalid conversion data type.");
        }
    }// checkConversion
}// class VWOpCode
